package com.brivavan.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.io.IOException;

/**
 * Saves part of the screen as a PNG file on desktop.
 */
public class ScreenCapture {
	/** Extension added to a file name that has none. */
	public static String suffix = "png";

	/**
	 * Writes the w x h screen pixels whose top-left corner is (x, y), y counted from the top, to
	 * the file at path.
	 */
	public static void makeCapturePC(String path, int x, int y, int w, int h) throws IOException {
		if (path.lastIndexOf('.') <= path.lastIndexOf('/')) {
			path += "." + suffix;
		}
		Pixmap shot = Pixmap.createFromFrameBuffer(x, Gdx.graphics.getBackBufferHeight() - y - h, w, h);
		// GL rows run bottom-up; the file wants them top-down.
		Pixmap flipped = new Pixmap(w, h, shot.getFormat());
		flipped.setBlending(Pixmap.Blending.None);
		for (int row = 0; row < h; row++) {
			flipped.drawPixmap(shot, 0, row, w, 1, 0, h - 1 - row, w, 1);
		}
		shot.dispose();
		try {
			PixmapIO.writePNG(new FileHandle(path), flipped);
		} catch (RuntimeException e) {
			throw new IOException(e);
		} finally {
			flipped.dispose();
		}
	}
}
