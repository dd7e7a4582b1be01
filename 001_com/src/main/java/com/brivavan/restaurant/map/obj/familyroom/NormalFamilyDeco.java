/*
 * Draws a plain family-room decoration with one sprite frame per direction, taken from the action
 * matching its id. Design modes 1 and 2 show it with a glow outline when selected. Mode 0 shows
 * its logic tiles plus a half-faded copy when selected. FamilyDeco.drawDebug runs last in every
 * mode.
 */
package com.brivavan.restaurant.map.obj.familyroom;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.shader.Shaders;

public class NormalFamilyDeco extends FamilyDeco {

	public NormalFamilyDeco(MGC2MapManager gm, Map map) {
		super(gm, map);
		// Every instance loads the same sprite set. The id selects the action and direct selects
		// the frame, starting at direction 0.
		anim = new Playerr(Sys.spriteRoot + "Obj_fm_deco", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		direct = 0;
		type = 13;
	}

	@Override
	public void setId(int id) {
		super.setId(id);
	}

	@Override
	public void draw(Graphics g) {
		if (MGC2MapManager.designMode == 2 || MGC2MapManager.designMode == 1) {
			if (selected) {
				drawSelect(g);
			}
			// Design mode 2 fades it to 0.2. Unlike the two-seat sofa, view mode is not checked.
			if(MGC2MapManager.designMode==2)g.setAlpha(0.2f);
			else g.setAlpha(alpha);
			anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			g.setAlpha(1f);
			
			if(Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1f, 1f, 0, 0.5f);
				g.fillPolygon(area);
				g.setColor(1f, 1f, 1f, 1f);
			}
		} else if (MGC2MapManager.designMode == 0) {
			drawLogicTile(g);
			if (selected) {
				// Alpha is halved from its current value and restored afterwards, so any outer
				// fading still applies.
				float alpha = g.a;
				g.setAlpha(alpha * 0.5f);
				anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
				g.setAlpha(alpha);
			}
		}
		drawDebug(g);
		
	}

	@Override
	public void drawSelect(Graphics g) {
		g.setShader(glowColor);
		// Eight copies offset by glowSize form the outline, and draw paints the real frame over
		// it. The recorded shader, or the default one, is restored afterwards.
		anim.getAction(id).frames[direct].paintFrame(g, x-glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x-glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x-glowSize, y + jumpOffset+glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset-glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset+glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x+glowSize, y + jumpOffset-glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x+glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x+glowSize, y + jumpOffset+glowSize, 0, true, jumpScaleX, jumpScaleY);
		if(g.lastShader==null) g.setShader(Shaders.defaultShader);
		else g.setShader(g.lastShader);
	}

}
