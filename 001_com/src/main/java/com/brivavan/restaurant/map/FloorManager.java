/*
 * Holds the floor tile grid of one Map and draws it. setGrid builds a Floor per tile. paint
 * refreshes each tile's inArea flag from the map's store area only after notifyUpdateArea marks it
 * stale, then draws only the in-area floors. In arrange mode it also draws markers on entry tiles.
 * Other methods change tile ids, swap two floors' ids and storage beans, fill the area, or draw
 * debug overlays of map data and depth.
 */
package com.brivavan.restaurant.map;

import com.badlogic.gdx.graphics.Texture;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.obj.furniture.Floor;

import java.lang.reflect.Array;

public class FloorManager {
	public MGC2MapManager mm;
	public Map map;
	
	public int tileXSum;
	public int tileYSum;

	/**
	 * Indexed [tileY][tileX] and built by setGrid, which must run before paint, fill or getFloor.
	 */
	public Floor[][] floorData;

	private String mapName;

	private Playerr block;
	/**
	 * Caches the inArea flags. It is false until updateStoreArea recomputes them, and
	 * notifyUpdateArea resets it when the store area changes.
	 */
	private boolean areaUpdated = false;
	private Playerr logic;
	

	public FloorManager(MGC2MapManager mm,Map map) {
		this.mm = mm;
		this.map = map;
		initRes();
	}

	private void initRes() {
		// Map type 3 uses a different floor sprite sheet. Every other type uses Obj_Floor.
		if (map.type == 3) {
			block = new Playerr(Sys.spriteRoot + "Obj_fm_floor", true, true,false,Statics.useBuffer);
		} else {
			block = new Playerr(Sys.spriteRoot + "Obj_Floor", true, true,false,Statics.useBuffer);
		}
		logic = new Playerr(Sys.spriteRoot + "Obj_LogicTile", true, true);
	}
	
	public void setGrid(int x , int y){
		this.tileXSum = x;
		this.tileYSum = y;
		// Rows follow tileYSum and columns tileXSum, and each Floor gets its column as x and its
		// row as y.
		floorData = (Floor[][]) Array.newInstance(Floor.class, tileYSum, tileXSum);
		for(int i = 0;i < floorData.length;i++){
			for(int j = 0;j < floorData[i].length;j++){
				floorData[i][j] = new Floor(mm,map);
				floorData[i][j].setTile(j, i);
			}
		}
		// A new grid has no inArea flags yet, so the cache is marked stale.
		notifyUpdateArea();
	}
	
	private void updateAllTiles() {
		Floor[][] swapData = (Floor[][]) Array.newInstance(Floor.class, tileXSum, tileYSum);
		for (int i = 0; i < floorData.length; i++) {
			for (int j = 0; j < floorData[i].length; j++) {
				swapData[i][j] = new Floor(mm, map);
				swapData[i][j].setId(floorData[i][j].storageBean.id);
				swapData[i][j].storageBean = floorData[i][j].storageBean;
			}
		}
	}

	public void paint(Graphics g) {
		updateStoreArea();

		// Floor tiles are drawn with Nearest filtering on the dynamic texture while this loop
		// runs.
		if(Graphics.dynamic != null && Graphics.dynamic.texture != null){
			Graphics.dynamic.texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		}
		for (int i = 0; i < floorData.length; i++) {
			// Row 0's length is used for every row, so the grid is assumed to be rectangular,
			// which setGrid ensures.
			for (int j = 0; j < floorData[0].length; j++) {
				Floor s = floorData[i][j];
				if (s != null  && s.inArea) {
					s.draw(g);
					// This runs only in arrange state with designMode 1. Type 1 maps mark each
					// door tile, and type 2 maps mark the start tile and the tile to its right.
					if (mm.isArrangeState()) {
						if (MGC2MapManager.designMode == 1) {
							int x = map.getPaintX(j, i) + map.getMapOffX();
							int y = map.getPaintY(j, i) + map.getMapOffY();
							if (map.type == 1) {
								if (map.isInDoorPlace(j, i))
									logic.getAction(2).getFrame(1)
											.paintFrame(g, x, y);
							}else if(map.type == 2){
								if(j == map.getStartXTile() && i == map.getStartYTile()){
									logic.getAction(2).getFrame(1).paintFrame(g, x, y);
								}else if(j == map.getStartXTile() + 1 && i == map.getStartYTile()){
									logic.getAction(2).getFrame(1).paintFrame(g, x, y);
								}
							}
						}
					}
				}
			}
		}
		if(Graphics.dynamic != null && Graphics.dynamic.texture != null){
			// Flushing before restoring Linear sends the floor draws already queued while Nearest
			// is still set.
			g.flush();
			Graphics.dynamic.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}

	public void notifyUpdateArea(){
		areaUpdated = false;
	}
	/**
	 * This walks the whole grid only when the cache is stale, then marks it fresh.
	 */
	public void updateStoreArea() {
		if(areaUpdated)
			return;
		for (int i = 0; i < floorData.length; i++) {
			for (int j = 0; j < floorData[0].length; j++) {
				Floor s = floorData[i][j];

				if (map.inStoreArea(j, i, 0,false)) {
					s.inArea = true;
				} else {
					s.inArea = false;
				}
			}
		}
		areaUpdated = true;
	}

	/**
	 * The tile overlay tints each tile by the map's data inside the store area and by dataOut
	 * outside it. A value of 1 is drawn red and anything else green. Each tile is then labelled
	 * x,y(id), with a different label colour inside and outside the area.
	 */
	public void drawDebug(Graphics g) {
		if (Statics.DEBUG_TILE_ON) {
			if (block == null) {
				initRes();
			}

			for (int i = 0; i < map.tileYSum; i++) {
				for (int j = 0; j < map.tileXSum; j++) {
					int ox = map.getPaintX(j, i) + map.getMapOffX();
					int oy = map.getPaintY(j, i) + map.getMapOffY();

					// Tints are drawn only while this map is the manager's current map.
					if (map.equals(map.mm.getCurrentMap())) {
						if (map.inStoreArea(j, i)) {
							if (map.data[i][j] == 1) {
								g.setColor(0x44ff0000);
							} else {
								g.setColor(0x4400ff00);
							}
							block.getAction(0).frames[0].paintFrame(g, ox, oy);
							g.setColor(0xffffff);
						} else {
							if (map.dataOut[i][j] == 1) {
								g.setColor(0x44ff0000);
							} else {
								g.setColor(0x4400ff00);
							}
							block.getAction(0).frames[0].paintFrame(g, ox, oy);
							g.setColor(0xffffff);
						}
					}
				}
			}

			for (int i = 0; i < floorData.length; i++) {
				for (int j = 0; j < floorData[i].length; j++) {
					int ox = map.getPaintX(j, i) + map.getMapOffX();
					int oy = map.getPaintY(j, i) + map.getMapOffY();
					MGC2Game.font.setSize(18);
					int id = floorData[i][j].id;
					if (map.inStoreArea(j, i,0,false)){
						MGC2Game.font.drawBorderedStringRGBA(g, "" + j + ","+i+"("+id+")", ox, oy, 3, 0x44000000, 0xeeee00);
					}else{
						MGC2Game.font.drawBorderedStringRGBA(g, "" + j + ","+i+"("+id+")", ox, oy, 3, 0x44000000, 0xeeee);
					}
				}
			}
		}
		
		if(Statics.DEBUG_DEPTH_ON){
			if (block == null) {
				initRes();
			}
			for (int i = 0; i < map.tileYSum; i++) {
				for (int j = 0; j < map.tileXSum; j++) {
					int ox = map.getPaintX(j, i) + map.getMapOffX();
					int oy = map.getPaintY(j, i) + map.getMapOffY();

					if (map.equals(map.mm.getCurrentMap())) {
						if (map.inStoreArea(j, i)) {
							if (map.data[i][j] == 1) {
								g.setColor(0x44ff0000);
							} else {
								g.setColor(0x4400ff00);
							}
							block.getAction(0).frames[0].paintFrame(g, ox, oy);
							g.setColor(0xffffff);
						} else {
							if (map.dataOut[i][j] == 1) {
								g.setColor(0x44ff0000);
							} else {
								g.setColor(0x4400ff00);
							}
							block.getAction(0).frames[0].paintFrame(g, ox, oy);
							g.setColor(0xffffff);
						}
					}
				}
			}
			// depth is indexed [tileX][tileY], the opposite of floorData. Both loop bounds are
			// clipped to the map size.
			for (int i = 0; i < map.depth.length&&i<map.tileXSum; i++) {
				for (int j = 0; j < map.depth[i].length&&j<map.tileYSum; j++) {
					int ox = map.getPaintX(i, j) + map.getMapOffX();
					int oy = map.getPaintY(i, j) + map.getMapOffY();
					MGC2Game.font.setSize(18);
					if (map.inStoreArea(i, j,0,false)){
						MGC2Game.font.drawBorderedStringRGBA(g, "" + map.depth[i][j], ox, oy, 3, 0x44000000, 0xeeee00);
					}else{
						MGC2Game.font.drawBorderedStringRGBA(g, "" + map.depth[i][j], ox, oy, 3, 0x44000000, 0xeeee);
					}
				}
			}
		}
		
	}

	/**
	 * Only the id changes, and dir and offset are not read. Positions past the grid's width or
	 * height are ignored.
	 */
	public void setFloorTile(int dir, int offset, int x, int y, int id) {
		if (floorData.length > y && floorData[0].length > x) {
			Floor f = floorData[y][x];
			if (f != null) {
				f.id = id;
			}
		}
	}

	public void drawBlock(Graphics g, int a, int f, float x, float y) {
		if (block != null) {
			// Frames are chosen by f: values 1 and 3 draw frame 1, and every other value draws
			// frame 0.
			switch (f) {
			case 1:
			case 3:
				block.getAction(a).frames[1].paintFrame(g, x, y);
				break;
			default:
				block.getAction(a).frames[0].paintFrame(g, x, y);
				break;
			}
		}
	}

	/**
	 * Returns null for tiles outside the store area and for tiles whose id is -1.
	 */
	public Floor getFloor(int x, int y) {
		if(!map.inStoreArea(x, y, 0, false))
			return null;
		if(floorData[y][x].id != -1){
			return floorData[y][x];
		}
		return null;
	}

	/**
	 * Tiles outside the store area keep their current id.
	 */
	public void fill(int id) {
		for(int i = 0;i < floorData.length;i++){
			for(int j = 0;j < floorData[i].length;j++){
				if(map.inStoreArea(j, i,0,false))
					floorData[i][j].id = id;
			}
		}
	}

	/**
	 * The storage beans are swapped first and then the ids, and each floor then syncs its bean
	 * with its new id.
	 */
	public void swapFloor(Floor floor1, Floor floor2) {
		int srcId = floor1.id;
		int destId = floor2.id;
		StorageFurniture srcStorage = floor1.storageBean;
		floor1.setFurnitureBean(floor2.storageBean);
		floor2.setFurnitureBean(srcStorage);
		floor1.setId(destId);
		floor2.setId(srcId);
		floor1.syncStorageBean();
		floor2.syncStorageBean();
	}

	/**
	 * The sprites are released only when a grid exists. drawDebug reloads block through initRes if
	 * it is needed again.
	 */
	public void clearAll() {
		if(floorData != null){
			for(int i = 0;i < floorData.length;i++){
				for(int j = 0;j < floorData[i].length;j++){
					if(floorData[i][j] != null){
						floorData[i][j] = null;
					}
				}
			}
			if(block != null){
				block = null;
			}
			if(logic != null){
				logic = null;
			}
		}
	}

}
