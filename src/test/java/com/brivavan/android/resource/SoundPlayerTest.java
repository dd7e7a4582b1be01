/*
 * Checks how SoundPlayer holds back repeated sounds. libGDX's audio is replaced by a proxy whose
 * sounds add their file's name to played each time play is called, so the list shows which play
 * requests reached a sound. init loads the sounds under their paths with the suffix, and each play
 * names one by its short name. The final list shows which requests the time gap, the copy count
 * and the two enable switches let through.
 */
package com.brivavan.android.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.Global;
import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.Sys;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class SoundPlayerTest {
	/** Names of the files whose sounds were played, in order. */
	final ArrayList<String> played = new ArrayList<String>();

	/**
	 * Wraps a file in a Sound whose play records the file's name; methods returning long answer 1,
	 * the id play returns, and all others answer null.
	 */
	private Object sound(FileHandle file) {
		return Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class }, (p, m, a) -> {
			if (m.getName().equals("play")) {
				played.add(file.name());
			}
			return m.getReturnType() == long.class ? 1L : null;
		});
	}

	@Test
	void playsTheSoundInitLoadedUnderThatName() {
		HeadlessGdx.start();
		Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] { Audio.class },
				(p, m, a) -> m.getName().equals("newSound") ? sound((FileHandle) a[0]) : null);
		SoundPlayer.setSuffix(".mp3");
		SoundPlayer.init(new String[] { Sys.soundRoot + "casher", Sys.soundRoot + "btn_close" });
		SoundPlayer.setSndLength(new long[] { 1000, 1000 });
		SoundPlayer.minDivide[1] = 200;

		SoundPlayer.play("btn_close");
		SoundPlayer.play("btn_close"); // within 200 ms of the last one
		SoundPlayer.play("casher");
		SoundPlayer.play("casher"); // a second copy while the first still sounds, with one allowed
		SoundPlayer.enableSound = false;
		SoundPlayer.play("casher");
		SoundPlayer.enableSound = true;
		Global.enableSound = false; // the app is in the background
		SoundPlayer.setMultiSum(0, 2);
		SoundPlayer.play("casher");
		Global.enableSound = true;
		// This call plays: Global.enableSound is on again, and setMultiSum allowed sound 0
		// (casher, first in init's list) two copies while the first copy's 1000 ms has not run
		// out.
		SoundPlayer.play("casher");
		assertEquals("[btn_close.mp3, casher.mp3, casher.mp3]", played.toString());
	}
}
