/*
 * Base for family-room decorations. A static factory maps a decoration id to a subclass, and setId
 * loads that id's height from the decoration definitions. drawDebug paints tile and name labels,
 * which subclasses call at the end of draw.
 */
package com.brivavan.restaurant.map.obj.familyroom;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_DecoDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.staffroom.RFurniture;

public abstract class FamilyDeco extends RFurniture {
	public static FamilyDeco getFurniture(int id, MGC2MapManager MM, Map map) {
		// Ids 4 and 25 become two-seat sofas, and 5, 22, 23, 27 and 28 single sofas. Any other id
		// becomes a plain decoration. setId runs on each one so its height is loaded.
		if (id == 4 || id == 25) {
			DoubleSeatSofa ds = new DoubleSeatSofa(MM, map);
			ds.setId(id);
			return ds;
		}
		else if (id == 5 || id == 22 || id == 23 || id == 27 || id == 28) {
			NormalFamilySofa n = new NormalFamilySofa(MM, map);
			n.setId(id);
			return n;
		} else {
			NormalFamilyDeco s = new NormalFamilyDeco(MM, map);
			s.setId(id);
			return s;
		}
	}

	public FamilyDeco(MGC2MapManager MM, Map map) {
		super(MM, map);
	}

	@Override
	public void setId(int id) {
		this.id = id;
		setHeight(FM_DecoDef.datas.get(id).Height);
	}
	
	public void drawDebug(Graphics g) {
		if (Statics.DEBUG_TILE_ON) {
			mm.font.setSize(18);
			mm.font.drawBorderedString(g, tileX + "," + tileY + "(" + direct + ")", x, y - 10, 3, 0, 0xff00);
			mm.font.drawBorderedString(g, btmTileX + "," + btmTileY + "(" + id + ")", x, y + 10, 3, 0, 0xff00);

			// The red block is drawn at the tile's paint position shifted by the map's scroll
			// offset.
			int ax = map.getPaintX(getTileX(), getTileY());
			int ay = map.getPaintY(getTileX(), getTileY());
			ax += map.getMapOffX();
			ay += map.getMapOffY();
			g.setColor(0x88ff0000);
			map.floorManager.drawBlock(g, 0, 0, ax, ay);
			g.setColor(0xffffff);
		}
		if (Statics.DEBUG_ON) {
			mm.font.setSize(20);
			// The name lookup passes true when the map's type is 3.
			mm.font.drawBorderedStringWidth(g, mm.user.getFurnitureDefBean(storageBean.type, storageBean.id, map.type == 3).Name[Lan.TYPE], x, y - height + 50, 3, 0, 0xffff00, 2);
			mm.font.setSize(12);
			mm.font.drawBorderedStringWidth(g, "id[" + storageBean.id + "]uid " +storageBean.uid + "[" + getTileX() + "," + getTileY() + "]dir[" + direct + "]", x, y - height + 70, 3, 0, 0xffff00, 2);
		}

	}

}
