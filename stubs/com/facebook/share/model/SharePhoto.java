// Stand-in for the Facebook SDK login, Graph and share (com.facebook): no Facebook account or app here, so login and sharing end as cancelled.
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {
	final Bitmap bitmap;

	SharePhoto(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static final class Builder {
		private Bitmap bitmap;

		public Builder setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			return this;
		}

		public SharePhoto build() {
			return new SharePhoto(bitmap);
		}
	}
}
