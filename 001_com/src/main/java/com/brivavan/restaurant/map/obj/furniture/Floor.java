/*
 * Models one diamond-shaped floor tile. The constructor picks the sprite set by map type and gives
 * the tile a storage record of its own. updateArea sets its area polygon and bounding rectangle.
 * draw and drawSelect paint it with frame 1 when direct is 1 or 3 and frame 0 otherwise, and
 * swapId lets two tiles trade ids.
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
		if(map.type==3){
			anim = new Playerr(Sys.spriteRoot+"Obj_fm_floor", true, true,
					Global.spriteAntiAlias, Statics.useBuffer);
		}else{
			anim = new Playerr(Sys.spriteRoot+"Obj_Floor", true, true,
					Global.spriteAntiAlias, Statics.useBuffer);
		}
		type = 11;
		direct = 0;
		// Gives the tile a storage record from the moment it is built, because draw reads
		// storageBean.uid and compares it with -1.
		storageBean = new StorageFurniture(0, -1L, (byte)11, (byte)map.type, (byte)0, (byte)0, (byte)0);
		setHeight(30);
	}

	public void updateArea() {
		// Diamond-shaped tile area around (x, y)
		float[] block = {x,y - 30.0F,x - 60.0F,y,x,y + 30.0F,x + 60.0F,y};
		area.setVertices(block);
		rect.set(area.getBoundingRectangle());
	}

	public void draw(Graphics g) {
		if (mm.designMode == 1
				|| mm.designMode == 2) {// 家装模式
			super.draw(g);
			if(storageBean.uid==-1){
				anim.getAction(id).frames[(direct == 1 || direct == 3) ? 1 : 0]
						.paintFrame(g, x, y);
			}else{
				anim.getAction(id).frames[(direct == 1 || direct == 3) ? 1 : 0]
						.paintFrame(g, x, y);
			}
			// Only tiles whose uid is not -1 get a debug label.
			if (Statics.DEBUG_ON && storageBean.uid != -1) {
				mm.font.setSize(18);
				// The label shows the uid from its 13th character on, or the whole uid when it is
				// not longer than 12 characters.
				String uid = "" + storageBean.uid;
				mm.font.drawBorderedString(g,uid.length() > 12 ? uid.substring(12) : uid,x, y,3,0,0xffff);
			}		
		} else if (mm.designMode == 0) {// 逻辑模式
			drawLogicTile(g);
		}
	}

	public void drawSelect(Graphics g) {
		// Draws the tile frame eight times around its position in the glow shader, without the
		// jump offset used by the other furniture, then restores the last or default shader.
		g.setShader(glowColor);
		anim.getAction(id).frames[(direct == 1 || direct == 3) ? 1 : 0]
				.paintFrame(g, x - glowSize, y - glowSize);
		anim.getAction(id).frames[(direct == 1 || direct == 3) ? 1 : 0]
				.paintFrame(g, x - glowSize, y);
		anim.getAction(id).frames[(direct == 1 || direct == 3) ? 1 : 0]
				.paintFrame(g, x - glowSize, y + glowSize);
		anim.getAction(id).frames[(direct == 1 || direct == 3) ? 1 : 0]
				.paintFrame(g, x, y - glowSize);
		anim.getAction(id).frames[(direct == 1 || direct == 3) ? 1 : 0]
				.paintFrame(g, x, y + glowSize);
		anim.getAction(id).frames[(direct == 1 || direct == 3) ? 1 : 0]
				.paintFrame(g, x + glowSize, y - glowSize);
		anim.getAction(id).frames[(direct == 1 || direct == 3) ? 1 : 0]
				.paintFrame(g, x + glowSize, y);
		anim.getAction(id).frames[(direct == 1 || direct == 3) ? 1 : 0]
				.paintFrame(g, x + glowSize, y + glowSize);

		
		if(g.lastShader==null){
			g.setShader(Shaders.defaultShader);
		}else{
			g.setShader(g.lastShader);
		}
	}
	
	public void swapId(Floor floor){
		// Only the ids are swapped; positions, direction and storage records stay with each tile.
		int temp = id;
		id = floor.id;
		floor.id = temp;
	}
}
