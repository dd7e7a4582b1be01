// Stand-in for the Live2D sample framework (jp.live2d): no Live2D runtime here, so a character shows as a plain placeholder shape.
package jp.live2d.utils.android;

import android.content.Context;

/** Where model files would be read from: the application's assets. */
public final class FileManager {
	private static Context context;

	private FileManager() {
	}

	public static void init(Context c) {
		context = c.getApplicationContext();
	}
}
