// Stand-in for Google Sign-In and Play Games (com.google.android.gms): no Google account here, so sign-in never succeeds.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public final class PlayersClient {
	private final GoogleSignInAccount account;

	PlayersClient(GoogleSignInAccount account) {
		this.account = account;
	}

	/** Play Games is not available here, so there is no current player. */
	public Task<Player> getCurrentPlayer() {
		return Task.forException(new IllegalStateException("Play Games is not available: no player for " + account));
	}
}
