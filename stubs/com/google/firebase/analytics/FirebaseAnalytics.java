// Stand-in for Firebase Analytics (com.google.firebase.analytics): nothing is sent anywhere; the user id is kept in memory.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
	private static FirebaseAnalytics instance;

	private String userId;

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
