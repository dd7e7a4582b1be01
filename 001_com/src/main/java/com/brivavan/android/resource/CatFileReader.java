package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.Sys;

import java.io.DataInputStream;

/**
 * Finds the files the engine reads. Internal files come from Gdx.files.internal, which falls back
 * to the classpath. Type SDCARD reads a file under Sys.sdCardRootSuffix from external storage,
 * where downloaded and unpacked resources go, and falls back to the same file under
 * Sys.rootSuffix when it has not been downloaded.
 */
public class CatFileReader {
	public static final int INTERNAL = 0;
	public static final int SDCARD = 1;

	/** The internal file, or null when there is none. */
	public static FileHandle read(String path) {
		FileHandle fh = Gdx.files.internal(path);
		return fh.exists() ? fh : null;
	}

	public static FileHandle read(String path, int type) {
		if (type == SDCARD) {
			if (Gdx.files.isExternalStorageAvailable()) {
				FileHandle fh = Gdx.files.external(path);
				if (fh.exists()) {
					return fh;
				}
			}
			if (path.startsWith(Sys.sdCardRootSuffix)) {
				path = Sys.rootSuffix + path.substring(Sys.sdCardRootSuffix.length());
			}
		}
		return read(path);
	}

	/** A stream over the internal file, or null when there is none; the caller closes it. */
	public static DataInputStream getStream(String path) {
		FileHandle fh = read(path);
		return fh == null ? null : new DataInputStream(fh.read());
	}
}
