// Stand-in for the Facebook SDK login, Graph and share (com.facebook): no Facebook account or app here, so login and sharing end as cancelled.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

/** The Graph API cannot be reached here: every request completes, on the main thread, with no data. */
public final class GraphRequest {
	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public interface GraphJSONArrayCallback {
		void onCompleted(JSONArray array, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final GraphJSONObjectCallback objectCallback;
	private final GraphJSONArrayCallback arrayCallback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback objectCallback, GraphJSONArrayCallback arrayCallback) {
		this.accessToken = accessToken;
		this.objectCallback = objectCallback;
		this.arrayCallback = arrayCallback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback, null);
	}

	public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
		return new GraphRequest(accessToken, null, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		final GraphResponse response = new GraphResponse(new FacebookException("The Graph API is not available (fields " + parameters.getString("fields") + ")"));
		new Handler(Looper.getMainLooper()).post(() -> {
			if (objectCallback != null) {
				objectCallback.onCompleted(null, response);
			} else {
				arrayCallback.onCompleted(null, response);
			}
		});
	}
}
