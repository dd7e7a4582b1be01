/*
 * Loads a particle definition from the headless assets, builds a system from it and checks its end
 * callback. The system first emits for one second with an endless life. After its life is set to
 * 0, the callback must not fire while emitted particles still live, and must fire exactly once
 * after they die.
 */
package com.brivavan.particle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.files.FileHandle;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Global;
import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.Sys;

import java.io.DataInputStream;

import org.junit.jupiter.api.Test;

class CatParticleSystemTest {
	@Test
	void stopsEmittingWhenItsLifeEndsAndReportsOnceTheLastParticleDies() throws Exception {
		// The libGDX files must be up before CatFileReader can read anything.
		HeadlessGdx.start();
		// no downloaded copy on external storage, so the file shipped under the internal root is read
		Global.setSDCardRootSuffix("Android/data/test/assets/");
		FileHandle file = CatFileReader.read(Sys.sdCardRootSuffix + Sys.particleRoot + "Broom.par", CatFileReader.SDCARD);
		ParticleSystemDef def = new ParticleSystemDef();
		def.read(new DataInputStream(file.read()));
		CatParticleSystem ps = def.createParticleSystem(true);
		final int[] died = new int[1];
		ps.setOnParticlesDie(() -> died[0]++);
		// Integer.MAX_VALUE keeps it emitting; 20 updates of 0.05 s make one second.
		ps.setLifeCycle(Integer.MAX_VALUE);
		for (int i = 0; i < 20; i++) {
			ps.onUpdate(0.05f);
		}
		ps.setLifeCycle(0);
		// Half a second after emission stops, particles of up to lifeMax seconds are still alive.
		for (int i = 0; i < 10; i++) {
			ps.onUpdate(0.05f);
		}
		assertEquals(0, died[0], "particles of up to " + def.lifeMax + " s still alive");
		// Two more seconds let the last particles die; a count of exactly 1 shows the callback
		// does not repeat on later updates.
		for (int i = 0; i < 40; i++) {
			ps.onUpdate(0.05f);
		}
		assertEquals(1, died[0]);
	}
}
