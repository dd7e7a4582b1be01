// Stand-in for Google Sign-In and Play Games (com.google.android.gms): no Google account here, so sign-in never succeeds.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class AchievementsClient {
	private final GoogleSignInAccount account;

	AchievementsClient(GoogleSignInAccount account) {
		this.account = account;
	}

	/** Play Games is not available here: nothing is unlocked. */
	public void unlock(String achievementId) {
		System.out.println("Play Games not available: achievement " + achievementId + " not unlocked (" + account + ")");
	}
}
