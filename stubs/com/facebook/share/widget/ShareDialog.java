// Stand-in for the Facebook SDK login, Graph and share (com.facebook): no Facebook account or app here, so login and sharing end as cancelled.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;

/** No Facebook app is here to post with: a shown dialog ends as cancelled, on the main thread. */
public final class ShareDialog {
	private final Activity activity;
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public boolean canShow(SharePhotoContent content) {
		return content != null;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback, int requestCode) {
		this.callback = callback;
	}

	public void show(SharePhotoContent content) {
		final FacebookCallback<Sharer.Result> target = callback;
		if (target != null) {
			new Handler(Looper.getMainLooper()).post(target::onCancel);
		}
	}
}
