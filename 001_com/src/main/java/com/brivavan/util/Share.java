package com.brivavan.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Sharing through the system chooser. title is the chooser's title, subject and text fill the
 * message, and a non-empty email is put in as its recipient. A picture goes out through the
 * manifest's FileProvider (authority "<package>.fileprovider").
 */
public class Share {

	public static void shareText(Activity activity, String title, String subject, String text, String email) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		fill(intent, subject, text, email);
		activity.startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * A null file (nothing captured yet) shares the text alone.
	 */
	public static void sharePic(Activity activity, File file, String title, String subject, String text, String email) {
		if (file == null) {
			shareText(activity, title, subject, text, email);
			return;
		}
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		fill(intent, subject, text, email);
		activity.startActivity(Intent.createChooser(intent, title));
	}

	private static void fill(Intent intent, String subject, String text, String email) {
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (email != null && email.length() > 0) {
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		}
	}
}
