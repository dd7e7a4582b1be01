// Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper): no crop screen, the centre of the image is cropped at once.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the largest centred part of the source that has the requested aspect ratio (the whole
 * image when the ratio is not fixed), scales it to the requested size, writes it as a JPEG to the
 * cache folder and returns its Uri. A failure returns CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with
 * the exception.
 */
public class CropImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		try {
			Uri source = request.getParcelableExtra(CropImage.EXTRA_SOURCE);
			Bitmap image;
			try (InputStream in = getContentResolver().openInputStream(source)) {
				image = BitmapFactory.decodeStream(in);
			}
			if (image == null) {
				throw new IllegalArgumentException("Not an image: " + source);
			}
			int w = image.getWidth(), h = image.getHeight();
			int ax = request.getIntExtra(CropImage.EXTRA_ASPECT_X, 0), ay = request.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
			if (request.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT, false) && ax > 0 && ay > 0) {
				// For a 1:1 ratio on 800x600 this keeps the centred 600x600.
				if ((long) w * ay > (long) h * ax) {
					w = h * ax / ay;
				} else {
					h = w * ay / ax;
				}
			}
			Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - w) / 2, (image.getHeight() - h) / 2, w, h);
			int rw = request.getIntExtra(CropImage.EXTRA_WIDTH, 0), rh = request.getIntExtra(CropImage.EXTRA_HEIGHT, 0);
			if (rw > 0 && rh > 0) {
				cropped = Bitmap.createScaledBitmap(cropped, rw, rh, true);
			}
			File file = new File(getCacheDir(), "cropped.jpg");
			try (OutputStream out = new FileOutputStream(file)) {
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
		} catch (Exception e) {
			setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
		}
		finish();
	}
}
