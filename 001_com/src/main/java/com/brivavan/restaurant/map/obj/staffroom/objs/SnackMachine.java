/*
 * Draws a snack machine as a single sprite frame per direction, with no seated person and no seat
 * release. In design modes 1 and 2 it paints an optional glow outline and then the sprite. In mode
 * 0 it paints the logic tile, plus a half-faded sprite when the machine is selected.
 */
package com.brivavan.restaurant.map.obj.staffroom.objs;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.staffroom.RIndoor;
import com.brivavan.restaurant.shader.Shaders;

public class SnackMachine extends RIndoor {
	public SnackMachine(MGC2MapManager mgc2, Map map) {
		super(mgc2, map);
		// Object height of 140, taller than the 80 the seating objects use.
		this.height = 140;
	}

	@Override
	public void draw(Graphics g) {

		if (MGC2MapManager.designMode == 1
				|| MGC2MapManager.designMode == 2) {
			if (selected) {
				drawSelect(g);
			}
			// Only design mode 2 fades the sprite to 0.2; unlike the seating objects, view mode is
			// not checked.
			if (MGC2MapManager.designMode == 2) {
				g.setAlpha(0.2F);
			} else {
				g.setAlpha(this.alpha);
			}
			// The frame is indexed by direct alone, since each direction has one frame rather than
			// a back and front pair.
			anim.getAction(id).frames[direct].paintFrame(g, this.x, this.y + this.jumpOffset, 0, true, this.jumpScaleX,
					this.jumpScaleY);
			g.setAlpha(1.0F);
			if (Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1.0F, 1.0F, 0.0F, 0.5F);
				g.fillPolygon(this.area);
				g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
			}
		} else if (MGC2MapManager.designMode == 0) {
			this.drawLogicTile(g);
			if (selected) {
				// The caller's alpha is halved for the preview and then restored.
				float a = g.a;
				g.setAlpha(a * 0.5F);
				anim.getAction(id).frames[direct].paintFrame(g, this.x, this.y + this.jumpOffset, 0, true,
						this.jumpScaleX, this.jumpScaleY);
				g.setAlpha(a);
			}
		}

		drawDebug(g);
	}

	/**
	 * Paints the single frame with the glow shader at the eight positions glowSize away around the
	 * sprite. It then restores g.lastShader, or the default shader when that is null.
	 */
	public void drawSelect(Graphics g) {
		g.setShader(glowColor);

		anim.getAction(id).frames[direct].paintFrame(g, this.x - glowSize, this.y + this.jumpOffset - glowSize, 0.0F,
				true, this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[direct].paintFrame(g, this.x - glowSize, this.y + this.jumpOffset, 0.0F, true,
				this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[direct].paintFrame(g, this.x - glowSize, this.y + this.jumpOffset + glowSize,
				0.0F, true, this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[direct].paintFrame(g, this.x, this.y + this.jumpOffset - glowSize, 0.0F, true,
				this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[direct].paintFrame(g, this.x, this.y + this.jumpOffset + glowSize, 0.0F, true,
				this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[direct].paintFrame(g, this.x + glowSize, this.y + this.jumpOffset - glowSize, 0.0F,
				true, this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[direct].paintFrame(g, this.x + glowSize, this.y + this.jumpOffset, 0.0F, true,
				this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[direct].paintFrame(g, this.x + glowSize, this.y + this.jumpOffset + glowSize,
				0.0F, true, this.jumpScaleX, this.jumpScaleY);
		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}
	}
}
