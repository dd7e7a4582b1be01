/*
 * Draws a chair-type ROutdoor piece, choosing its path from the global design mode. Modes 1 and 2
 * paint the sprite after an optional selection glow, faded to 0.2 in mode 2 or to its own alpha in
 * mode 1. Mode 0 shows the logic tile and, for a selected piece, a half-faded sprite. Rotation is
 * not overridden here.
 */
package com.brivavan.restaurant.map.obj.staffroom.unused;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.staffroom.ROutdoor;
import com.brivavan.restaurant.shader.Shaders;

public class NormalChair extends ROutdoor {
	
	/**
	 * Height 100 places the drawDebug labels at y - 50 and y - 30.
	 */
	public NormalChair(MGC2MapManager mapManager, Map map) {
		super(mapManager, map);
		height = 100;
	}

	@Override
	public void draw(Graphics g) {
		if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {
			
			// The glow must come first so the normal sprite draws on top of it.
			if (selected)
				drawSelect(g);
			
			if (MGC2MapManager.designMode == 2) {
				g.setAlpha(0.2f);
			} else {
				g.setAlpha(alpha);
			}
			
			anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0,
					true, jumpScaleX,jumpScaleY);
			
			// Alpha is reset to full so following draws are unaffected.
			g.setAlpha(1);
			
			if (Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1f, 1f, 0f, 0.5f);
				g.fillPolygon(area);
				g.setColor(1f, 1f, 1f, 1f);
			}
		} else if (MGC2MapManager.designMode == 0) {
			drawLogicTile(g);
			if(selected){
				// Keeps the existing graphics alpha, draws at half of it (0.6 gives 0.3), then
				// puts it back.
				float alpha = g.a;
				g.setAlpha(alpha*0.5f);
				anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0,
						true, jumpScaleX,jumpScaleY);
				g.setAlpha(alpha);
			}
		}

		// This marker is drawn in every mode, including values other than 0, 1 and 2.
		g.setColor(0);
		g.fillRect(x, y, 10, 10);
		g.setColor(0xffffff);
	}
	
	@Override
	public void drawDebug(Graphics g) {
		if(Statics.DEBUG_ON){
			mm.font.setSize(20);
			// The definition is fetched with map.type == 3 as its flag, and Lan.TYPE picks the
			// name entry.
			mm.font.drawBorderedStringWidth(g, mm.user.getFurnitureDefBean(storageBean.type, storageBean.id,map.type==3)
					.Name[Lan.TYPE], x, y-height + 50, 3, 0, 0xffff00, 2);
			
			mm.font.setSize(12);
			mm.font.drawBorderedStringWidth(g, "uid " + storageBean.uid+"["+getTileX()+","+getTileY()+"]", x, y-height + 70, 3, 0, 0xffff00, 2);
		}
	}

	@Override
	public void drawSelect(Graphics g) {
		// Paints the frame eight times around the sprite, offset by glowSize, under the glow
		// shader.
		g.setShader(glowColor);

		anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX,jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX,jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX,jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset - glowSize, 0, true, jumpScaleX,jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset + glowSize, 0, true, jumpScaleX,jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX,jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX,jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX,jumpScaleY);

		// Restores the recorded shader, falling back to the default when none is set.
		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else
			g.setShader(g.lastShader);
	}

}
