/*
 * Builds and draws indoor staff-room furniture. The static factory maps a furniture id to a
 * concrete subclass and constructs it with the map manager and map. It then calls setId, so the id
 * and the height from the indoor definition table are set before the object is used. The
 * constructor gives every subclass the shared indoor sprite sheet and type 15. drawDebug overlays
 * tile, name and depth information when the matching debug flags are on.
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
	 * Ids that match no branch fall through to NormalIndoor, so an unknown id still yields an
	 * object. Each branch calls setId(id) itself; for example, id 20 builds a CatSofa with
	 * constructor argument 2 and then sets id 20.
	 */
	public static RIndoor getRFurniture(int id, MGC2MapManager mm, Map m) {
		RIndoor out;
		if (id == 5 || id == 22) {
			out = new TeaTable(mm, m);
			out.setId(id);
		} else if (id == 10) {
			out = new NormalSofa(mm, m);
			out.setId(id);
		} else if (id == 23) {
			out = new CatClimb(mm, m);
			out.setId(id);
		} else if (id == 24) {
			out = new MatchTable(mm, m);
			out.setId(id);
		} else if (id == 11) {
			out = new ArcadeConsole(mm, m);
			out.setId(id);
		} else if (id == 12) {
			out = new CatSofa(mm, m, 0);
			out.setId(id);
		} else if (id == 20) {
			out = new CatSofa(mm, m, 2);
			out.setId(id);
		} else if (id == 21) {
			out = new CatSofa(mm, m, 1);
			out.setId(id);
		} else if (id == 2 || id == 3 || id == 13 || id == 18 || id == 19) {
			out = new DrinkMachine(mm, m);
			out.setId(id);
			if (id == 13) {
				((DrinkMachine)out).drinkId = 14;
			}else if (id==18){
				((DrinkMachine)out).drinkId = 18;
			} else if (id==19){
				((DrinkMachine)out).drinkId = 16;
			} else if (id==2){
				((DrinkMachine)out).drinkId = 18;
			} else if (id==3){
				((DrinkMachine)out).drinkId = 20;
			}
		}else if (id == 14) {
			// 零食机
			out = new SnackMachine(mm, m);
			out.setId(id);
		} else {
			out = new NormalIndoor(mm, m);
			out.setId(id);
		}
		return out;
	}

	public RIndoor(MGC2MapManager mm, Map m) {
		super(mm, m);

		anim = new Playerr(Sys.spriteRoot + "Obj_Indoor", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		direct = 0;
		type = 15;
	}

	@Override
	public void setId(int id) {
		super.setId(id);
		this.setHeight(R_IndoorDef.datas.get(id).Height);

	}

	public void drawDebug(Graphics g) {
		if (Statics.DEBUG_TILE_ON) {
			mm.font.setSize(18);
			mm.font.drawBorderedString(g, "" + tileX + "," + tileY, x, y - 10, 3, 0, 0x00ff00);
			mm.font.drawBorderedString(g, "" + btmTileX + "," + btmTileY, x, y + 10, 3, 0, 0x00ff00);
			// Adds the map scroll offset to the painted tile position, so the debug block lands on
			// the object's tile at the current scroll.
			int tx = map.getPaintX(getTileX(), getTileY()) + map.getMapOffX();
			int ty = map.getPaintY(getTileX(), getTileY()) + map.getMapOffY();
			g.setColor(0x88ff0000);
			map.floorManager.drawBlock(g, 0, 0, tx, ty);
			g.setColor(0xffffff);
		}
		if (Statics.DEBUG_ON) {
			mm.font.setSize(20);
			mm.font.drawBorderedStringWidth(g,
					mm.user.getFurnitureDefBean(storageBean.type, storageBean.id, map.type == 3)
							.Name[Lan.TYPE],
					x, y - height + 50, 3, 0, 0xffff00, 2);
			mm.font.setSize(12);
			mm.font.drawBorderedStringWidth(g, "id[" + storageBean.id + "]uid " + storageBean.uid + "[" + getTileX()
					+ "," + getTileY() + "]" + "dir[" + direct + "]", x, y - height + 70, 3, 0, 0xffff00, 2);
		}
		
		// Depth is drawn at the same spot as the tile coordinates, so the two overlap when both
		// debug flags are on.
		if (Statics.DEBUG_DEPTH_ON){
			mm.font.setSize(18);
			mm.font.drawBorderedString(g, ""+depth, x, y - 10, 3, 0, 0x00ff00);
		}
	}

}
