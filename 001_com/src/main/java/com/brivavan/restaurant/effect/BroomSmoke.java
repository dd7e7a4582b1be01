/*
 * Shows a broom smoke particle effect. The particle definition is read once from Broom.par and
 * shared by all instances, and each instance builds its own system from it. That system runs until
 * execute ends it, is moved through setPosition, and is advanced and drawn together in paint;
 * execute also stamps the map manager's last handle time.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.restaurant.MGC2MapManager;

import java.io.IOException;

public class BroomSmoke extends BaseBullet {
	public CatParticleSystem particle0;

	public static ParticleSystemDef def0;

	public BroomSmoke() {
		// If reading fails the shared definition stays null, particle0 is never built, and the
		// next construction tries the file again.
		if (def0 == null) {
			def0 = new ParticleSystemDef();
			try {
				def0.read(Tool.getDataInputStream(Sys.particleRoot + "Broom.par"));
			} catch (IOException e) {
				e.printStackTrace();
				def0 = null;
				return;
			}
		}

		particle0 = def0.createParticleSystem(true);
		particle0.setDefaultSecondsElapsed(0.05F);
		// Integer.MAX_VALUE keeps the system alive until execute drops the life cycle to 0.
		particle0.setLifeCycle(2147483647);

		particle0.setPosition(x, y);
		particle0.onUpdate(0.1F);
		particle0.setOnParticlesDie(new CatParticleSystem.ParticleSystemDieHandler() {
			public void handle() {
			}
		});
	}

	public void paint(Graphics g, float xOffset, float yOffset) {
		if (particle0 != null) {
			// Each paint advances the system by its default elapsed time of 0.05, so the effect's
			// pace follows the paint rate.
			particle0.onUpdate();
			particle0.paint(g, xOffset, yOffset);
		}
	}

	public void setPosition(float x, float y) {
		if (particle0 != null)
			particle0.setPosition(x, y);
	}

	public void logic() {
		if (dead) {
		}
	}

	public void clear() {
		if (particle0 != null)
			particle0.clear(false);
	}

	public void execute() {
		MGC2MapManager.instance.lastHandleTime = System.currentTimeMillis();
		dead = true;
		if (particle0 != null)
			particle0.setLifeCycle(0);
	}
}
