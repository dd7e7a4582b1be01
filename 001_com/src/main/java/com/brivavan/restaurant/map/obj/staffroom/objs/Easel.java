/*
 * Draws an easel on the map according to the static MGC2MapManager.designMode and tracks which
 * person is using it. In mode 0 draw shows the logic tile, and shows the current frame at half the
 * current alpha only while selected. In modes 1 and 2 it first calls drawSelect for a glow outline
 * when selected, then paints the frame on top. drawSelect leaves the shader reset afterwards.
 */
package com.brivavan.restaurant.map.obj.staffroom.objs;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.staffroom.ROutdoor;
import com.brivavan.restaurant.shader.Shaders;

/**
 * @category 画架
 * 
 */
public class Easel extends ROutdoor {
	private int seatHeight = 70;

	public Easel(MGC2MapManager m, Map map) {
		super(m, map);
		this.height = 80;
	}

	@Override
	public void draw(Graphics g) {
		switch (MGC2MapManager.designMode) {
		case 0:
			drawLogicTile(g);
			if (this.selected) {
				// The caller's alpha is saved so the preview is half of it and is restored
				// exactly; for example a = 0.8 paints at 0.4 and then returns to 0.8.
				float a = g.a;
				g.setAlpha(0.5f * a);
				this.anim.getAction(this.id).frames[this.direct].paintFrame(g, this.x, this.y + this.jumpOffset, 0, true, this.jumpScaleX,
						this.jumpScaleY);
				g.setAlpha(a);
			}
			break;
		case 1:
		case 2:
			if (this.selected) {
				drawSelect(g);
			}
			// Alpha is 0.2 whenever designMode is 2 or viewMode is 1; otherwise the object's own
			// alpha is used.
			if (MGC2MapManager.designMode != 2 && MGC2MapManager.viewMode != 1) {
				g.setAlpha(this.alpha);
			} else {
				g.setAlpha(0.2f);
			}
			this.anim.getAction(this.id).frames[this.direct].paintFrame(g, this.x, this.y + this.jumpOffset, 0, true, this.jumpScaleX, this.jumpScaleY);
			// Alpha is reset to fully opaque, not to the value that was set before draw.
			g.setAlpha(1.0f);

			if (Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1, 1, 0, 0.5f);
				g.fillPolygon(this.area);
				g.setColor(1, 1, 1, 1);
			}
			break;
		default:
			break;
		}
		drawDebug(g);
	}
	
	/**
	 * 选中效果
	 * 
	 * @param g
	 */
	@Override
	public void drawSelect(Graphics g) {
		// The frame is painted eight times with glowColor, shifted by glowSize along x, y or both,
		// and never at the centre, so a rim glowSize wide shows around the outline. draw then
		// paints the normal frame over the middle.
		g.setShader(glowColor);
		this.anim.getAction(this.id).frames[this.direct].paintFrame(g, this.x - glowSize, this.y + this.jumpOffset - glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);
		this.anim.getAction(this.id).frames[this.direct].paintFrame(g, this.x - glowSize, this.y + this.jumpOffset, 0, true, this.jumpScaleX, this.jumpScaleY);
		this.anim.getAction(this.id).frames[this.direct].paintFrame(g, this.x - glowSize, this.y + this.jumpOffset + glowSize, 0, true, this.jumpScaleX,
				this.jumpScaleY);

		this.anim.getAction(this.id).frames[this.direct].paintFrame(g, this.x, this.y + this.jumpOffset - glowSize, 0, true, this.jumpScaleX,
				this.jumpScaleY);
		this.anim.getAction(this.id).frames[this.direct].paintFrame(g, this.x, this.y + this.jumpOffset + glowSize, 0, true, this.jumpScaleX,
				this.jumpScaleY);

		this.anim.getAction(this.id).frames[this.direct].paintFrame(g, this.x + glowSize, this.y + this.jumpOffset - glowSize, 0, true, this.jumpScaleX,
				this.jumpScaleY);
		this.anim.getAction(this.id).frames[this.direct].paintFrame(g, this.x + glowSize, this.y + this.jumpOffset, 0, true, this.jumpScaleX,
				this.jumpScaleY);
		this.anim.getAction(this.id).frames[this.direct].paintFrame(g, this.x + glowSize, this.y + this.jumpOffset + glowSize, 0, true, this.jumpScaleX,
				this.jumpScaleY);
		
		// The shader is restored to g.lastShader when there is one, else to Shaders.defaultShader.
		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}
	}

	@Override
	public void setPersonOn(CPerson p) {
		// Only the occupant reference is stored and the reservation flag cleared; the person is
		// not moved, turned or marked seated here.
		person = p;
		this.ordered = false;
	}

}
