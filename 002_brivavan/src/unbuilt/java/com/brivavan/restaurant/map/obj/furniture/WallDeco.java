/*
 * Draws and hit-tests a wall-mounted decoration, choosing its sprite sheet and definition table by
 * whether the map type is 3. updateArea turns position, direction and the definition's XTile span
 * into a four-point polygon, which contains and the debug fill then use. draw paints the frame
 * picked through animId, adding an eight-copy glow pass when selected. updateArea, getTileLength
 * and centerX all look up the definition by storageBean.id, so that id must exist in the matching
 * table.
 */
package com.brivavan.restaurant.map.obj.furniture;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_WallDecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.shader.Shaders;

public class WallDeco extends Furniture {
	/**
	 * Maps direction 0..3 to a frame index; -1 means directions 0 and 3 have no frame, so draw
	 * paints nothing for them.
	 */
	public static final int animId[] = { -1, 1, 0, -1 };

	public WallDeco(MGC2MapManager mm, Map map) {
		super(mm, map);
		type = 14;
		if (map.type == 3) {
			anim = new Playerr(Sys.spriteRoot + "Obj_fm_walldeco", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		} else {
			anim = new Playerr(Sys.spriteRoot + "Obj_WallDeco", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		}
		setHeight(240);
		// The bean's type byte 14 matches the type field set above, and the map type is stored
		// with it.
		storageBean = new StorageFurniture(0, -1L, (byte) 14, (byte) map.type, (byte) 0, (byte) 0, (byte) 0);
	}

	@Override
	public void updateArea() {
		FurnitureDefBean def = null;
		if (map.type == 3) {
			def = FM_WallDecoDef.datas.get(storageBean.id);
		} else {
			def = F_WallDecoDef.datas.get(storageBean.id);
		}
		// Example with XTile 3: width 120 and heightOffset 90, so for direction 1 the bottom edge
		// runs from (x-120, y+90) to (x+60, y) and the top edge is the same line raised by height.
		// Direction 2 mirrors this; directions 3 and 0 ignore XTile and span one 60-pixel tile.
		float width = (def.XTile - 1) * 60;
		float heightOffset = def.XTile * 30;
		float[] vertices = null;
		if (direct == 1) {
			vertices = new float[] { x - width, y + heightOffset, x + 60f, y, x + 60f, y - height, x - width, y + heightOffset - height };
		} else if (direct == 2) {
			vertices = new float[] { x + width, y + heightOffset, x - 60f, y, x - 60f, y - height, x + width, y + heightOffset - height };
		} else if (direct == 3) {
			vertices = new float[] { x - 120f, y + 30f, x - 60f, y, x - 60f, y - height, x - 120f, y + 30f - height };
		} else if (direct == 0) {
			vertices = new float[] { x, y + 30f, x - 60f, y, x - 60f, y - height, x, y + 30f - height };
		}
		area.setVertices(vertices);
		// rect is the polygon's bounding box and is refreshed together with it.
		rect.set(area.getBoundingRectangle());
	}

	@Override
	public int getTileLength() {
		FurnitureDefBean def = null;
		if (map.type == 3) {
			def = FM_WallDecoDef.datas.get(storageBean.id);
		} else {
			def = F_WallDecoDef.datas.get(storageBean.id);
		}
		return def.XTile;
	}

	@Override
	public void syncStorageBean() {
		setDirection(direct);
		// Tile coordinates are narrowed to byte, so values outside -128..127 wrap.
		storageBean.tileX = (byte) tileX;
		storageBean.tileY = (byte) tileY;
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		// Design mode 2 fades every wall decoration to 0.2, ignoring the piece's own alpha.
		if (MGC2MapManager.designMode == 2) {
			g.setAlpha(0.2f);
		} else {
			g.setAlpha(alpha);
		}
		float decoOffX = 0;
		// Directions 1 and 2 shift the sprite one tile (60 px) sideways, in opposite directions;
		// other directions draw at x.
		if (direct == 1) {
			decoOffX = 60f;
		} else if (direct == 2) {
			decoOffX = -60f;
		}
		// 选中
		if (selected && id != -1 && animId[direct] != -1) {
			g.setShader(glowColor);
			anim.getAction(id).frames[animId[direct]].paintFrame(g, x + decoOffX - glowSize, y - glowSize, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[animId[direct]].paintFrame(g, x + decoOffX - glowSize, y, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[animId[direct]].paintFrame(g, x + decoOffX - glowSize, y + glowSize, 0, true, jumpScaleX, jumpScaleY);

			anim.getAction(id).frames[animId[direct]].paintFrame(g, x + decoOffX, y - glowSize, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[animId[direct]].paintFrame(g, x + decoOffX, y + glowSize, 0, true, jumpScaleX, jumpScaleY);

			anim.getAction(id).frames[animId[direct]].paintFrame(g, x + decoOffX + glowSize, y - glowSize, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[animId[direct]].paintFrame(g, x + decoOffX + glowSize, y, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[animId[direct]].paintFrame(g, x + decoOffX + glowSize, y + glowSize, 0, true, jumpScaleX, jumpScaleY);

			g.setShader(Shaders.defaultShader);
		}
		if (id != -1 && animId[direct] != -1) {
			anim.getAction(id).frames[animId[direct]].paintFrame(g, x + decoOffX, y, 0, true, jumpScaleX, jumpScaleY);
		}
		// Alpha goes back to 1 so objects drawn later are not faded.
		g.setAlpha(1f);
		if (Statics.DEBUG_FURNITURE_AREA_ON) {
			g.setColor(1, 1, 0, 0.5f);
			g.fillPolygon(area);
			g.setColor(1, 1, 1, 1);
		}
		if (Statics.DEBUG_ON) {
			mm.font.setSize(20);
			mm.font.drawBorderedStringWidth(
					g,
					mm.user.getFurnitureDefBean(storageBean.type, storageBean.id, map.type != 3 ? false : true).Name[Lan.TYPE],
					x, y - height + 50, 3, 0, 0xFFFF00, 2);
			mm.font.setSize(12);
			mm.font.drawBorderedStringWidth(g, "id[" + storageBean.id + "]uid " + storageBean.uid + "[" + getTileX() + "," + getTileY() + "]dir[" + direct + "]", x, y - height + 70, 3, 0,
					0xFFFF00, 2);
		}
	}

	@Override
	public void drawSelect(Graphics g) {

	}

	@Override
	public boolean contains(float x, float y) {
		// The test uses the polygon, not rect, so points in the bounding box's empty corners miss.
		return area.contains(x, y);
	}

	public boolean isEmpty() {
		// An id of -1 marks a slot with no decoration; draw skips painting it.
		return id == -1;
	}
	
	@Override
	public float centerX(){
		float centerX = 0;
		FurnitureDefBean def = null;
		if (map.type == 3) {
			def = FM_WallDecoDef.datas.get(storageBean.id);
		} else {
			def = F_WallDecoDef.datas.get(storageBean.id);
		}
		// For direction 1 with XTile 3 this gives x - 60, halfway between x and x - 120;
		// directions 0 and 3 leave the result at 0.
		if(direct == 1){
			centerX  = x - ((def.XTile - 1) * 60)*0.5f;
		}else if(direct == 2){
			centerX  = x + ((def.XTile - 1) * 60)*0.5f;
		}
		return centerX;
	}
}
