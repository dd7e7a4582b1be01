/*
 * Draws an outdoor staff-room piece with no special behaviour, using the "Obj_Outdoor" sprite
 * sheet, where the action is picked by id. Its height comes from the outdoor definition for that
 * id. Drawing follows the static designMode in the same way as the indoor piece. Modes 1 and 2
 * paint the sprite with an optional glow, and mode 2 is faded to 0.2. Mode 0 shows the logic tile,
 * plus a half-transparent sprite when selected. Unlike the indoor version, draw here does not call
 * drawDebug itself. The override prints only the name, uid and tile.
 */
package com.brivavan.restaurant.map.obj.staffroom;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.shader.Shaders;

public class NormalOutdoor extends ROutdoor {

	public NormalOutdoor(MGC2MapManager mapManager, Map map) {
		super(mapManager, map);
		anim = new Playerr(Sys.spriteRoot + "Obj_Outdoor", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		direct = 0;
		// Type 16 marks outdoor pieces, matching ROutdoor.
		type = 16;
	}

	@Override
	public void setId(int id) {
		super.setId(id);
		// Height is read from the outdoor table, not the indoor one, because ids here index
		// R_OutdoorDef.
		setHeight(R_OutdoorDef.datas.get(id).Height);
	}

	@Override
	public void draw(Graphics g) {
		if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {
			if (selected) {
				// Painted first so the sprite below covers all but the glowSize rim.
				drawSelect(g);
			}
			// Mode 2 fades every piece to 0.2 whatever its own alpha; mode 1 uses the alpha field.
			if (MGC2MapManager.designMode == 2) g.setAlpha(0.2f);
			else g.setAlpha(alpha);
			anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			g.setAlpha(1);
			if (Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1, 1, 0, 0.5f);
				g.fillPolygon(area);
				g.setColor(1, 1, 1, 1);
			}
		} else if (MGC2MapManager.designMode == 0) {
			drawLogicTile(g);
			if (selected) {
				// The saved Graphics alpha is halved for the sprite and restored afterwards, so a
				// caller's fade of 0.6 becomes 0.3 only for this paint.
				float alpha = g.a;
				g.setAlpha(alpha * 0.5f);
				anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
				g.setAlpha(alpha);
			}
		}
	}

	@Override
	public void drawDebug(Graphics g) {
		// Both font sizes are set here and never restored, so later text on the shared font uses
		// size 12.
		if (Statics.DEBUG_ON) {
			mm.font.setSize(20);
			// The name is looked up by the stored furniture type and id, in the language slot
			// Lan.TYPE, and drawn 50 pixels below the sprite top (y - height).
			mm.font.drawBorderedStringWidth(g, mm.user.getFurnitureDefBean(storageBean.type, storageBean.id, map.type == 3).Name[Lan.TYPE], x, y - height + 50, 3, 0, 0xffff00, 2);
			mm.font.setSize(12);
			mm.font.drawBorderedStringWidth(g, "uid " + storageBean.uid + "[" + getTileX() + "," + getTileY() + "]", x, y - height + 70, 3, 0, 0xffff00, 2);
		}
	}

	@Override
	public void drawSelect(Graphics g) {
		// Eight copies at the corners and edge midpoints of a square glowSize from the sprite
		// origin build the outline.
		g.setShader(glowColor);
		anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
		// Falls back to the default shader when no earlier shader was recorded.
		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}
	}
}
