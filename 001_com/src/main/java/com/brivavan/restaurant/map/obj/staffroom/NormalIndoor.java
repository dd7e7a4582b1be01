/*
 * Draws an indoor staff-room piece with no special behaviour, using the "Obj_Indoor" sprite sheet,
 * where the action is picked by id and the frame by direct. setId fixes both the height and the
 * action used by every later paint. The static MGC2MapManager.designMode picks the drawing. Modes
 * 1 and 2 paint the full sprite, faded in mode 2, with a glow behind it when selected. Mode 0
 * paints the logic tile, plus a half-transparent sprite only when selected. Debug text is drawn
 * last in every mode.
 */
package com.brivavan.restaurant.map.obj.staffroom;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_IndoorDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.shader.Shaders;

public class NormalIndoor extends RIndoor {

	public NormalIndoor(MGC2MapManager mapManager, Map map) {
		super(mapManager, map);
		anim = new Playerr(Sys.spriteRoot + "Obj_Indoor", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		direct = 0;
		// Type 15 is the same value RIndoor sets; outdoor pieces use 16.
		type = 15;
	}

	@Override
	public void setId(int id) {
		super.setId(id);
		// The debug labels subtract this height from y so they sit above the sprite.
		setHeight(R_IndoorDef.datas.get(id).Height);
	}

	@Override
	public void draw(Graphics g) {
		if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {
			if (selected) {
				// The glow is painted before the sprite so the sprite covers its centre and only
				// the offset rim shows.
				drawSelect(g);
			}
			// Mode 2 ignores the object's own alpha and always fades to 0.2; mode 1 uses the alpha
			// field.
			if (MGC2MapManager.designMode == 2) g.setAlpha(0.2f);
			else g.setAlpha(alpha);
			anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			// Resetting to 1 keeps later draws on the same Graphics from inheriting the fade.
			g.setAlpha(1);
			if (Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1, 1, 0, 0.5f);
				g.fillPolygon(area);
				g.setColor(1, 1, 1, 1);
			}
		} else if (MGC2MapManager.designMode == 0) {
			drawLogicTile(g);
			if (selected) {
				// This local shadows the alpha field: it saves the current Graphics alpha, halves
				// it for the sprite, then restores it, e.g. 0.8 paints at 0.4 and returns to 0.8.
				float alpha = g.a;
				g.setAlpha(alpha * 0.5f);
				anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
				g.setAlpha(alpha);
			}
		}
		// Reached for any designMode, including values other than 0, 1 and 2.
		drawDebug(g);
	}

	@Override
	public void drawSelect(Graphics g) {
		// Paints the frame once at each of the eight offsets of glowSize around (x, y +
		// jumpOffset) with the glow shader, forming an outline glowSize wide once the sprite is
		// drawn on top.
		g.setShader(glowColor);
		anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
		// Restores the shader recorded before the glow, or the default shader when none was
		// recorded.
		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}
	}
}
