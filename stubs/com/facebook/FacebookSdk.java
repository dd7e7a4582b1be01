// Stand-in for the Facebook SDK login, Graph and share (com.facebook): no Facebook account or app here, so login and sharing end as cancelled.
package com.facebook;

import android.content.Context;

import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {
	private static Context applicationContext;
	private static boolean autoInitEnabled;
	private static boolean debugEnabled;
	private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

	private FacebookSdk() {
	}

	public static synchronized void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}

	public static synchronized void setAutoInitEnabled(boolean enabled) {
		autoInitEnabled = enabled;
	}

	public static synchronized void fullyInitialize() {
		if (applicationContext == null) {
			throw new FacebookException("sdkInitialize must be called first");
		}
	}

	public static synchronized void setIsDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
		loggingBehaviors.add(behavior);
	}
}
