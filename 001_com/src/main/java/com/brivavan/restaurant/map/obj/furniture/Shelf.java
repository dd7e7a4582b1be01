/*
 * Shelf furniture whose sprite action follows its id and whose height comes from the shelf config
 * table. Drawing depends on the global design mode: in modes 1 and 2 the superclass draws first,
 * then the sprite at reduced or own alpha, with an optional debug fill of the area polygon; in
 * mode 0 only the logic tile and, when selected, a half-transparent sprite.
 */
package com.brivavan.restaurant.map.obj.furniture;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ShelfDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.shader.Shaders;

public class Shelf extends Furniture {

	public Shelf(MGC2MapManager mm, Map m) {
		super(mm, m);
		anim = new Playerr(Sys.spriteRoot + "Obj_Shelf", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		this.direct = 0;
		this.type = 17;
	}
	
	public void setId(int id) {
		// The superclass setter runs first, then height is read from F_ShelfDef, which must hold
		// this id.
		super.setId(id);
		this.setHeight(F_ShelfDef.datas.get(id).Height);
	}

	public void updateArea() {
		super.updateArea();
	}
	
	

	public void draw(Graphics g) {
		
		if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {
			// The superclass paints first, so the shelf sprite lands on top.
			super.draw(g);
			if (MGC2MapManager.designMode == 2 || MGC2MapManager.viewMode == 1) {
				g.setAlpha(0.2f);
			} else {
				g.setAlpha(alpha);
			}

			anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			g.setAlpha(1.0f);
			
			// The footprint polygon is filled in translucent yellow for debugging, then the color
			// is reset to opaque white.
			if (Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1, 1, 0, 0.5f);
				g.fillPolygon(this.area);
				g.setColor(1, 1, 1, 1);
			}
		} else if (MGC2MapManager.designMode == 0) {
			drawLogicTile(g);

			if (selected) {
				float alpha = g.a;
				g.setAlpha(0.5f * alpha);
				anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
				g.setAlpha(alpha);
			}
		}
	}

	/**
	 * Draw the selected glow of the furniture
	 */
	public void drawSelect(Graphics g) {
		// Same eight-offset glow outline as the month-card decoration, followed by restoring the
		// previous shader.
		g.setShader(glowColor);
		anim.getAction(id).frames[direct].paintFrame(g, x-glowSize, y-glowSize +jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x-glowSize, y +jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x-glowSize, y+glowSize +jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x, y-glowSize +jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x, y+glowSize +jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x+glowSize, y-glowSize +jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x+glowSize, y +jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x+glowSize, y+glowSize +jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		
		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}
	}
	
	
	
	

}
