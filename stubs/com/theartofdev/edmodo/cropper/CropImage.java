// Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper): no crop screen, the centre of the image is cropped at once.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Only source, aspect-ratio and requested-size options are kept, as Intent extras that start hands
 * to CropImageActivity, which crops at once with no adjustable crop screen, unlike the library's
 * interactive cropper; getActivityResult reads back its Uri or exception.
 */
public final class CropImage {
	public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 1203;
	public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = Activity.RESULT_FIRST_USER;

	static final String EXTRA_SOURCE = "source";
	static final String EXTRA_RESULT = "result";
	static final String EXTRA_ERROR = "error";
	static final String EXTRA_ASPECT_X = "aspect_x";
	static final String EXTRA_ASPECT_Y = "aspect_y";
	static final String EXTRA_FIX_ASPECT = "fix_aspect";
	static final String EXTRA_WIDTH = "width";
	static final String EXTRA_HEIGHT = "height";

	private CropImage() {
	}

	public static ActivityBuilder activity(Uri uri) {
		return new ActivityBuilder(uri);
	}

	/** Null when the crop screen gave back no data (cancelled). */
	public static ActivityResult getActivityResult(Intent data) {
		if (data == null) {
			return null;
		}
		return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT), (Exception) data.getSerializableExtra(EXTRA_ERROR));
	}

	public static final class ActivityBuilder {
		private final Intent intent = new Intent();

		ActivityBuilder(Uri source) {
			intent.putExtra(EXTRA_SOURCE, source);
		}

		/** Flipping is a choice made on the crop screen, which the stand-in has not. */
		public ActivityBuilder setAllowFlipping(boolean allow) {
			return this;
		}

		public ActivityBuilder setAspectRatio(int x, int y) {
			intent.putExtra(EXTRA_ASPECT_X, x).putExtra(EXTRA_ASPECT_Y, y);
			return this;
		}

		public ActivityBuilder setRequestedSize(int width, int height) {
			intent.putExtra(EXTRA_WIDTH, width).putExtra(EXTRA_HEIGHT, height);
			return this;
		}

		public ActivityBuilder setFixAspectRatio(boolean fix) {
			intent.putExtra(EXTRA_FIX_ASPECT, fix);
			return this;
		}

		public void start(Activity activity) {
			intent.setClass(activity, CropImageActivity.class);
			activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
		}
	}

	public static final class ActivityResult {
		private final Uri uri;
		private final Exception error;

		ActivityResult(Uri uri, Exception error) {
			this.uri = uri;
			this.error = error;
		}

		public Uri getUri() {
			return uri;
		}

		public Exception getError() {
			return error;
		}
	}
}
