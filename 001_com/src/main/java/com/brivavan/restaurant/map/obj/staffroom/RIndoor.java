/*
 * Factory and base for indoor staff-room furniture. getRFurniture maps a definition id to a
 * subclass, calls setId on it and returns it. Any id not listed becomes a NormalIndoor. The
 * constructor loads the "Obj_Indoor" sprites and sets type 15. setId then takes the height from
 * R_IndoorDef, and the debug labels are placed using that height.
 */
package com.brivavan.restaurant.map.obj.staffroom;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_IndoorDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.staffroom.objs.ArcadeConsole;
import com.brivavan.restaurant.map.obj.staffroom.objs.CatClimb;
import com.brivavan.restaurant.map.obj.staffroom.objs.CatSofa;
import com.brivavan.restaurant.map.obj.staffroom.objs.DrinkMachine;
import com.brivavan.restaurant.map.obj.staffroom.objs.MatchTable;
import com.brivavan.restaurant.map.obj.staffroom.objs.NormalSofa;
import com.brivavan.restaurant.map.obj.staffroom.objs.SnackMachine;
import com.brivavan.restaurant.map.obj.staffroom.objs.TeaTable;

public abstract class RIndoor extends RFurniture {

	/**
	 * Chooses the subclass only from id. For example, id 20 gives a CatSofa built with 2, and id
	 * 13 gives a DrinkMachine with drinkId 14.
	 */
	public static RIndoor getRFurniture(int id, MGC2MapManager mapManager, Map map) {
		if (id == 5 || id == 22) {
			TeaTable t = new TeaTable(mapManager, map);
			t.setId(id);
			return t;
		} else if (id == 10) {
			NormalSofa s = new NormalSofa(mapManager, map);
			s.setId(id);
			return s;
		} else if (id == 23) {
			CatClimb c = new CatClimb(mapManager, map);
			c.setId(id);
			return c;
		} else if (id == 24) {
			MatchTable t = new MatchTable(mapManager, map);
			t.setId(id);
			return t;
		} else if (id == 11) {
			ArcadeConsole t = new ArcadeConsole(mapManager, map);
			t.setId(id);
			return t;
		} else if (id == 12) {
			// The CatSofa constructor argument differs per id: 12 gives 0, 20 gives 2, 21 gives 1.
			CatSofa c = new CatSofa(mapManager, map, 0);
			c.setId(id);
			return c;
		} else if (id == 20) {
			CatSofa c = new CatSofa(mapManager, map, 2);
			c.setId(id);
			return c;
		} else if (id == 21) {
			CatSofa c = new CatSofa(mapManager, map, 1);
			c.setId(id);
			return c;
		} else if (id == 2 || id == 3 || id == 13 || id == 18 || id == 19) {
			DrinkMachine d = new DrinkMachine(mapManager, map);
			d.setId(id);
			// Drink ids per machine: 13 to 14, 18 to 18, 19 to 16, 2 to 18, 3 to 20, so ids 2 and
			// 18 serve the same drink.
			if (id == 13) {
				d.drinkId = 14;
			} else if (id == 18) {
				d.drinkId = 18;
			} else if (id == 19) {
				d.drinkId = 16;
			} else if (id == 2) {
				d.drinkId = 18;
			} else if (id == 3) {
				d.drinkId = 20;
			}
			return d;
		} else if (id == 14) { // 零食机
			SnackMachine s = new SnackMachine(mapManager, map);
			s.setId(id);
			return s;
		} else {
			// Every id not matched above, including unknown ones, becomes a plain NormalIndoor.
			NormalIndoor r = new NormalIndoor(mapManager, map);
			r.setId(id);
			return r;
		}
	}

	public RIndoor(MGC2MapManager mapManager, Map map) {
		super(mapManager, map);
		anim = new Playerr(Sys.spriteRoot + "Obj_Indoor", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		direct = 0;
		type = 15;
	}

	@Override
	public void setId(int id) {
		super.setId(id);
		setHeight(R_IndoorDef.datas.get(id).Height);
	}

	public void drawDebug(Graphics g) {
		// 绘制瓦片点
		if (Statics.DEBUG_TILE_ON) {
			mm.font.setSize(18);
			// The top tile pair is drawn 10 pixels above y and the bottom tile pair 10 pixels
			// below.
			mm.font.drawBorderedString(g, tileX + "," + tileY, x, y - 10, 3, 0, 0xff00);
			mm.font.drawBorderedString(g, btmTileX + "," + btmTileY, x, y + 10, 3, 0, 0xff00);
			// These locals shadow the x and y fields only inside this block. They hold the screen
			// position of the object's tile (map paint position plus map offset), where drawBlock
			// marks the tile. The labels below use the fields again.
			int x = map.getPaintX(getTileX(), getTileY()) + map.getMapOffX();
			int y = map.getPaintY(getTileX(), getTileY()) + map.getMapOffY();
			g.setColor(0x88ff0000);
			map.floorManager.drawBlock(g, 0, 0, x, y);
			g.setColor(0xffffff);
		}
		if (Statics.DEBUG_ON) {
			mm.font.setSize(20);
			mm.font.drawBorderedStringWidth(g, mm.user.getFurnitureDefBean(storageBean.type, storageBean.id, map.type == 3).Name[Lan.TYPE], x, y - height + 50, 3, 0, 0xffff00, 2);
			mm.font.setSize(12);
			// Besides uid and tile, this line shows the definition id and the direction, which
			// helps match a sprite to its data row.
			mm.font.drawBorderedStringWidth(g, "id[" + storageBean.id + "]uid " + storageBean.uid + "[" + getTileX() + "," + getTileY() + "]dir[" + direct + "]", x, y - height + 70, 3, 0, 0xffff00, 2);
		}
		// 绘制深度
		if (Statics.DEBUG_DEPTH_ON) {
			// The depth value is drawn at the same spot as the top tile label, so with both flags
			// on the two overlap.
			mm.font.setSize(18);
			mm.font.drawBorderedString(g, "" + depth, x, y - 10, 3, 0, 0xff00);
		}
	}

}
