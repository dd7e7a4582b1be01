/*
 * init fills names and musics as parallel arrays; play and stop find a track by linear name
 * search, the first match winning, and ignore unknown names.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

/**
 * Background music, loaded once by init and started and stopped by name (the file name without
 * folder and suffix). Nothing starts while enableMusic is off.
 */
public class MusicPlayer {
	public static boolean enableMusic = true;
	public static Music[] musics = new Music[0];

	private static String suffix = ".mp3";
	private static String[] names = new String[0];

	public static void setSuffix(String s) {
		suffix = s;
	}

	/**
	 * looping needs at least paths.length entries, and the suffix set before this call is
	 * appended, so "music/title" with ".mp3" loads music/title.mp3 under the name title.
	 */
	public static void init(String[] paths, boolean[] looping) {
		names = new String[paths.length];
		musics = new Music[paths.length];
		for (int i = 0; i < paths.length; i++) {
			names[i] = paths[i].substring(paths[i].lastIndexOf('/') + 1);
			FileHandle fh = CatFileReader.read(paths[i] + suffix);
			if (fh == null) {
				Gdx.app.error("MusicPlayer", "missing music " + paths[i] + suffix);
				// The name is still kept, so this null slot is what makes play and stop skip that
				// track.
				continue;
			}
			musics[i] = Gdx.audio.newMusic(fh);
			musics[i].setLooping(looping[i]);
		}
	}

	private static Music get(String name) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return musics[i];
			}
		}
		return null;
	}

	public static void play(String name) {
		Music music = get(name);
		if (enableMusic && music != null && !music.isPlaying()) {
			music.play();
		}
	}

	public static void stop(String name) {
		Music music = get(name);
		if (music != null) {
			music.stop();
		}
	}
}
