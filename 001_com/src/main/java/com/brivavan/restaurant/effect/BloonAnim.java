/*
 * Slides one sprite frame left by one unit per logic call until its drawn position reaches the
 * horizontal centre of background area 22, then ends it through execute; until then clicked
 * hit-tests a tap against it.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;

public class BloonAnim extends BaseBullet {
	public Playerr anim;
	public CollisionArea[] area;
	private float offx;

	public BloonAnim(float x, float y) {
		this.x = x;
		this.y = y;
		anim = new Playerr(Sys.spriteRoot + "Background", true, true, Statics.highQuality);
		offx = 0.0F;
	}

	@Override
	public void paint(Graphics g, float xOffset, float yOffset) {
		if (!dead) {
			anim.getAction(5).getFrame(0).paintFrame(g, x + offx, y);
		}
	}

	public void logic() {
		// Example: x 300 and a centre of 250 take 50 moving calls, and the next call executes.
		if (x + offx > MGC2MapManager.instance.bgArea[22].centerX()) {
			offx -= 1.0F;
		} else if (!dead) {
			execute();
		}
	}

	public boolean clicked(float mx, float my) {
		if (dead) {
			return false;
		}
		// The hit box is 180 wide and 260 tall, centred on the drawn position.
		if ((Math.abs(x + offx - mx) < 90.0F && Math.abs(y - my) < 130.0F)) {
			return true;
		}
		return false;
	}

	public void execute() {
		super.execute();
		dead = true;
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}
}
