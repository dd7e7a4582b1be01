/*
 * Implements a floor tile: it picks its sprite by map type and is given its own storage record on
 * creation. updateArea fits a diamond hit area and its bounding rectangle around the tile's
 * position. Directions 1 and 3 draw frame 1 and all other directions draw frame 0, both in normal
 * drawing and in the eight-offset glow of drawSelect. swapId lets two tiles trade the sprite
 * action each one shows.
 */
package com.brivavan.restaurant.map.obj.furniture;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.shader.Shaders;

public class Floor extends Furniture {
	public boolean inArea;

	public Floor(MGC2MapManager mm, Map map) {
		super(mm, map);
		// Map type 3 uses a separate floor sprite set; every other map type uses Obj_Floor.
		if (map.type == 3) {
			anim = new Playerr(Sys.spriteRoot + "Obj_fm_floor", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		} else {
			anim = new Playerr(Sys.spriteRoot + "Obj_Floor", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		}
		type = 11;
		direct = 0;
		// The record's byte fields repeat the type code 11 and the current map type.
		storageBean = new StorageFurniture(0, -1L, (byte) 11, (byte) map.type, (byte) 0, (byte) 0, (byte) 0);
		setHeight(30);
	}

	/**
	 * Diamond 120 wide and 60 tall centred on x, y. Example: at x=100, y=200 the corners are
	 * (100,170), (40,200), (100,230), (160,200), so rect spans 40..160 by 170..230.
	 */
	public void updateArea() {
		float[] area = new float[] { x, y - 30, x - 60, y, x, y + 30, x + 60, y };
		this.area.setVertices(area);
		rect.set(this.area.getBoundingRectangle());
	}

	public void draw(Graphics g) {

		if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {
			super.draw(g);

			if (storageBean.uid == -1) {
				anim.getAction(id).frames[direct == 1 || direct == 3 ? 1 : 0].paintFrame(g, x, y);
			} else {
				anim.getAction(id).frames[direct == 1 || direct == 3 ? 1 : 0].paintFrame(g, x, y);
			}

			// Uids longer than 12 characters are shown from index 12 on; a 15-character uid shows
			// its last 3.
			if (Statics.DEBUG_ON) {

				mm.font.setSize(18);

				String uidText = "" + storageBean.uid;
				mm.font.drawBorderedString(g, uidText.length() > 12 ? uidText.substring(12) : uidText, x, y, 3, 0, 65535);
			}

		} else if (MGC2MapManager.designMode == 0) {
			drawLogicTile(g);
		}
	}

	public void drawSelect(Graphics g) {
		g.setShader(glowColor);

		anim.getAction(id).frames[direct == 1 || direct == 3 ? 1 : 0].paintFrame(g, x - glowSize, y - glowSize);
		anim.getAction(id).frames[direct == 1 || direct == 3 ? 1 : 0].paintFrame(g, x - glowSize, y);
		anim.getAction(id).frames[direct == 1 || direct == 3 ? 1 : 0].paintFrame(g, x - glowSize, y + glowSize);

		anim.getAction(id).frames[direct == 1 || direct == 3 ? 1 : 0].paintFrame(g, x, y - glowSize);
		anim.getAction(id).frames[direct == 1 || direct == 3 ? 1 : 0].paintFrame(g, x, y + glowSize);

		anim.getAction(id).frames[direct == 1 || direct == 3 ? 1 : 0].paintFrame(g, x + glowSize, y - glowSize);
		anim.getAction(id).frames[direct == 1 || direct == 3 ? 1 : 0].paintFrame(g, x + glowSize, y);
		anim.getAction(id).frames[direct == 1 || direct == 3 ? 1 : 0].paintFrame(g, x + glowSize, y + glowSize);

		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}
	}

	/**
	 * Only the action ids are exchanged; positions, directions and storage beans stay with each
	 * tile.
	 */
	public void swapId(Floor dstFloor) {
		int temp = id;
		id = dstFloor.id;
		dstFloor.id = temp;
	}
}
