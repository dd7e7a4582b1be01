// Stand-in for the Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk): no ad service here, so every load fails with "no ad".
package com.google.android.libraries.ads.mobile.sdk.initialization;

public final class InitializationConfig {
	final String applicationId;

	InitializationConfig(String applicationId) {
		this.applicationId = applicationId;
	}

	public static final class Builder {
		private final String applicationId;

		public Builder(String applicationId) {
			this.applicationId = applicationId;
		}

		public InitializationConfig build() {
			return new InitializationConfig(applicationId);
		}
	}
}
