package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.Global;

/**
 * Sound effects, loaded once by init and played by name (the file name without folder and
 * suffix). A play is dropped while sound is off, within minDivide ms of the last play of the same
 * sound, when multiSum copies of it are still sounding, or when maxSndSum sounds are; a sound
 * counts as sounding for its sndLength ms.
 */
public class SoundPlayer {
	public static boolean enableSound = true;
	public static long[] minDivide = new long[0];

	private static String suffix = ".mp3";
	private static String[] names = new String[0];
	private static Sound[] sounds = new Sound[0];
	private static long[] sndLength = new long[0];
	private static int[] multiSum = new int[0];
	private static int maxSndSum = Integer.MAX_VALUE;
	private static long[] lastPlay = new long[0];
	/** Start times of the copies that may still sound, per sound. */
	private static long[][] starts = new long[0][];

	public static void setSuffix(String s) {
		suffix = s;
	}

	public static void init(String[] paths) {
		int n = paths.length;
		names = new String[n];
		sounds = new Sound[n];
		sndLength = new long[n];
		minDivide = new long[n];
		multiSum = new int[n];
		lastPlay = new long[n];
		starts = new long[n][];
		for (int i = 0; i < n; i++) {
			names[i] = paths[i].substring(paths[i].lastIndexOf('/') + 1);
			multiSum[i] = 1;
			lastPlay[i] = Long.MIN_VALUE / 2;
			FileHandle fh = CatFileReader.read(paths[i] + suffix);
			if (fh == null) {
				Gdx.app.error("SoundPlayer", "missing sound " + paths[i] + suffix);
				continue;
			}
			sounds[i] = Gdx.audio.newSound(fh);
		}
		setStarts();
	}

	public static void setSndLength(long[] lengths) {
		System.arraycopy(lengths, 0, sndLength, 0, Math.min(lengths.length, sndLength.length));
	}

	public static void setMaxSndSum(int sum) {
		maxSndSum = sum;
	}

	public static void setMultiSum(int index, int sum) {
		multiSum[index] = sum;
		starts[index] = new long[sum];
		java.util.Arrays.fill(starts[index], Long.MIN_VALUE / 2);
	}

	private static void setStarts() {
		for (int i = 0; i < starts.length; i++) {
			setMultiSum(i, multiSum[i]);
		}
	}

	public static void play(String name) {
		if (!enableSound || !Global.enableSound) {
			return;
		}
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				play(i);
				return;
			}
		}
	}

	private static void play(int index) {
		if (sounds[index] == null) {
			return;
		}
		long now = System.currentTimeMillis();
		if (now - lastPlay[index] < minDivide[index]) {
			return;
		}
		int sounding = 0;
		int free = -1;
		for (int i = 0; i < starts.length; i++) {
			for (int j = 0; j < starts[i].length; j++) {
				if (now - starts[i][j] < sndLength[i]) {
					sounding++;
				} else if (i == index) {
					free = j;
				}
			}
		}
		if (free < 0 || sounding >= maxSndSum) {
			return;
		}
		starts[index][free] = now;
		lastPlay[index] = now;
		sounds[index].play();
	}
}
