// Stand-in for Google Sign-In and Play Games (com.google.android.gms): no Google account here, so sign-in never succeeds.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class LeaderboardsClient {
	private final GoogleSignInAccount account;

	LeaderboardsClient(GoogleSignInAccount account) {
		this.account = account;
	}

	/** Play Games is not available here: the score goes nowhere. */
	public void submitScore(String leaderboardId, long score) {
		System.out.println("Play Games not available: score " + score + " for " + leaderboardId + " not submitted (" + account + ")");
	}
}
