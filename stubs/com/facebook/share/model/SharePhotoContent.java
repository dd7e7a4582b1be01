// Stand-in for the Facebook SDK login, Graph and share (com.facebook): no Facebook account or app here, so login and sharing end as cancelled.
package com.facebook.share.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent {
	final List<SharePhoto> photos;
	final Uri contentUrl;

	SharePhotoContent(List<SharePhoto> photos, Uri contentUrl) {
		this.photos = photos;
		this.contentUrl = contentUrl;
	}

	public static final class Builder {
		private final List<SharePhoto> photos = new ArrayList<SharePhoto>();
		private Uri contentUrl;

		public Builder addPhoto(SharePhoto photo) {
			photos.add(photo);
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent(new ArrayList<SharePhoto>(photos), contentUrl);
		}
	}
}
