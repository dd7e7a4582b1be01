/*
 * Draws a map furniture object in one of two ways, chosen by the static MGC2MapManager.designMode.
 * In modes 1 and 2 it paints the full sprite frame for its action id and direction. In mode 0 it
 * paints the logic tile, plus a half-faded sprite while selected. drawSelect adds a glow outline,
 * and drawDebug writes the name and uid above the object.
 */
package com.brivavan.restaurant.map.obj.staffroom.unused;

import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.staffroom.ROutdoor;
import com.brivavan.restaurant.shader.Shaders;

public class NormalTV extends ROutdoor {
	public NormalTV(MGC2MapManager mapManager, Map map) {
		super(mapManager, map);
		// Only drawDebug reads this here: with 120, the name label lands at y - 70 and the uid
		// line at y - 50.
		height = 120;
	}

	@Override
	public void draw(Graphics g) {
		if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {
			// The glow is painted before the sprite so that the sprite covers its centre and only
			// the offset copies show as an outline.
			if (selected) {
				drawSelect(g);
			}
			if(MGC2MapManager.designMode == 2){
				// Mode 2 always draws at 0.2 and ignores the object's alpha. In both modes alpha
				// is then reset to 1, not to its earlier value.
				g.setAlpha(0.2F);
			}else{
				g.setAlpha(this.alpha);
			}
			anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			g.setAlpha(1F);
			if (Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1F, 1F, 0F, 0.5F);
				g.fillPolygon(area);
				g.setColor(1F, 1F, 1F, 1F);
			}
		} else if (MGC2MapManager.designMode == 0) {
			drawLogicTile(g);
			if (selected) {
				// Saves the current alpha so the faded preview, for example 1.0 drawn at 0.5, does
				// not carry into later drawing.
				float a = g.a;
				g.setAlpha(a * 0.5F);
				anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
				g.setAlpha(a);
			}
		}
		g.setColor(0x0);
		g.fillRect(x, y, 10, 10);
		g.setColor(0xffffff);
	}

	@Override
	public void drawDebug(Graphics g) {
		if (Statics.DEBUG_ON) {
			mm.font.setSize(20);
			mm.font.drawBorderedStringWidth(g,
					mm.user.getFurnitureDefBean(storageBean.type, storageBean.id, map.type == 3).Name[Lan.TYPE],
					x, y - height + 50, 3, 0, 0xffff00, 2);
			mm.font.setSize(12);
			mm.font.drawBorderedStringWidth(g,
					"uid " + storageBean.uid + "[" + getTileX() + "," + getTileY() + "]", x, y - height + 70, 3, 0,
					0xffff00, 2);
		}
	}
	
	@Override
	public void drawSelect(Graphics g) {
		g.setShader(glowColor);
		Frame frame=anim.getAction(id).frames[direct];
		// Eight copies are painted, offset by glowSize in x, y or both, with the centre skipped.
		// With glowSize 3 they sit at -3, 0 and +3 around (x, y + jumpOffset).
		frame.paintFrame(g, this.x - this.glowSize , this.y + this.jumpOffset - this.glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);
		frame.paintFrame(g, this.x - this.glowSize , this.y + this.jumpOffset, 0, true, this.jumpScaleX, this.jumpScaleY);
		frame.paintFrame(g, this.x - this.glowSize , this.y + this.jumpOffset + this.glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);
		frame.paintFrame(g, this.x , this.y + this.jumpOffset - this.glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);
		frame.paintFrame(g, this.x , this.y + this.jumpOffset + this.glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);
		frame.paintFrame(g, this.x + this.glowSize, this.y + this.jumpOffset - this.glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);
		frame.paintFrame(g, this.x + this.glowSize, this.y + this.jumpOffset, 0, true, this.jumpScaleX, this.jumpScaleY);
		frame.paintFrame(g, this.x + this.glowSize, this.y + this.jumpOffset + this.glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);
		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}
	}

}
