/*
 * Holds one map's floor tiles in floorData, indexed [tileY][tileX], and draws them. setGrid must
 * run before paint, fill, getFloor or drawDebug, since all of them index floorData. Each paint
 * first refreshes every tile's inArea flag through updateStoreArea, which recomputes only after
 * notifyUpdateArea has cleared the cached flag. It then draws the in-area tiles and, while
 * arranging, overlays marker frames from the logic sprite. swapFloor exchanges ids and storage
 * beans between two tiles, and clearAll drops the tiles and sprites.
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

public class FloorManager {

	public int tileXSum, tileYSum;
	public Floor[][] floorData;
	public Map map;
	public MGC2MapManager mm;
	/**
	 * block is the floor sprite chosen by map type in initRes, and logic supplies the marker
	 * frames painted during arrange mode.
	 */
	private Playerr block, logic;
	private String mapName;

	/**
	 * When false, the inArea flags are stale and the next updateStoreArea recomputes them.
	 */
	private boolean areaUpdated = false;

	public FloorManager(MGC2MapManager mm, Map map) {
		this.mm = mm;
		this.map = map;
		initRes();
	}

	private void initRes() {
		if (this.map.type == 3) {
			block = new Playerr(Sys.spriteRoot + "Obj_fm_floor", true, true, false, Statics.useBuffer);
		} else {
			block = new Playerr(Sys.spriteRoot + "Obj_Floor", true, true, false, Statics.useBuffer);
		}

		logic = new Playerr(Sys.spriteRoot + "Obj_LogicTile", true, true);
	}

	public void setGrid(int sx, int sy) {
		this.tileXSum = sx;
		this.tileYSum = sy;
		// Rows come first: setGrid(3, 2) builds 2 rows of 3 floors, and the floor at row 1, column
		// 2 gets setTile(2, 1), with x before y.
		floorData = new Floor[sy][sx];
		for (int i = 0; i < floorData.length; i++) {
			for (int j = 0; j < floorData[i].length; j++) {
				floorData[i][j] = new Floor(mm, map);
				floorData[i][j].setTile(j, i);
			}
		}

		// New floors start without a valid inArea flag, so the next paint must recompute it.
		notifyUpdateArea();
	}

	private void updateAllTiles() {
		Floor[][] data = new Floor[tileXSum][tileYSum];
		for (int i = 0; i < floorData.length; i++) {
			for (int j = 0; j < floorData[i].length; j++) {
				data[i][j] = new Floor(mm, map);
				data[i][j].setId(floorData[i][j].storageBean.id);
				data[i][j].storageBean = floorData[i][j].storageBean;

			}
		}
	}

	public void paint(Graphics g) {
		updateStoreArea();
		// Tiles are drawn with Nearest filtering, and the filter is set back to Linear after the
		// loop.
		if (Graphics.dynamic != null && Graphics.dynamic.texture != null) {
			Graphics.dynamic.texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		}
		for (int i = 0; i < floorData.length; i++) {
			// Using row 0's length is valid because setGrid builds a rectangular grid.
			for (int j = 0; j < floorData[0].length; j++) {
				Floor f = floorData[i][j];
				int x = 0, y = 0;
				if (f == null) {
					continue;
				}

				if (f.inArea) {

					f.draw(g);

					// Markers appear only in arrange state with designMode 1. Map type 1 marks
					// door tiles. Type 2 marks the start tile and its right neighbour, so a start
					// at (4,6) marks (4,6) and (5,6).
					if (mm.isArrangeState()&&MGC2MapManager.designMode==1) {
						x = this.map.getPaintX(j, i);
						y = this.map.getPaintY(j, i);

						// Screen position is the tile's paint position plus the map's scroll
						// offset.
						int mapX = x + map.getMapOffX();
						int mapY = y + map.getMapOffY();
						if (map.type == 1) {
							if (map.isInDoorPlace(j, i)) {
								logic.getAction(2).getFrame(1).paintFrame(g, mapX, mapY);
							}
						} else if (map.type == 2) {
							if (j == map.getStartXTile() && i == map.getStartYTile()) {
								logic.getAction(2).getFrame(1).paintFrame(g, mapX, mapY);
							} else if (j == map.getStartXTile() + 1 && i == map.getStartYTile()) {
								logic.getAction(2).getFrame(1).paintFrame(g, mapX, mapY);
							}

						}
					}

				}

			}
		}
		if (Graphics.dynamic != null && Graphics.dynamic.texture != null) {
			// Queued draws are flushed before the filter changes, so they render with Nearest in
			// effect.
			g.flush();
			Graphics.dynamic.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}

	public void notifyUpdateArea() {
		this.areaUpdated = false;
	}

	/**
	 * The loop calls inArea with the column first and the row second, the reverse of the array
	 * order.
	 */
	public void updateStoreArea() {
		if (this.areaUpdated) {
			return;
		}

		for (int i = 0; i < floorData.length; i++) {
			for (int j = 0; j < floorData[0].length; j++) {
				Floor f = floorData[i][j];
				if (map.inStoreArea(j, i, 0, false)) {
					f.inArea = true;
				} else {
					f.inArea = false;
				}
			}
		}
		this.areaUpdated = true;
	}

	/**
	 * Each debug mode tints every tile of the current map. The tint is translucent red where the
	 * cell's value is 1, otherwise green. It reads data inside the store area and dataOut outside
	 * it. Tile mode then labels each floor as "x,y(id)".
	 */
	public void drawDebug(Graphics g) {
		if (Statics.DEBUG_TILE_ON) {
			// clearAll may have released the sprites, so they are reloaded here when needed.
			if (block == null) {
				initRes();
			}
			int x, y;
			int mapX, mapY;
			for (int i = 0; i < map.tileYSum; i++) {
				for (int j = 0; j < map.tileXSum; j++) {
					x = map.getPaintX(j, i);
					y = map.getPaintY(j, i);

					mapX = x + map.getMapOffX();
					mapY = y + map.getMapOffY();
					if (map.equals(map.mm.getCurrentMap())) {
						if (map.inStoreArea(j, i)) {

							if (map.data[i][j] == 1) {
								g.setColor(0x44FF0000);
							} else {
								g.setColor(0x4400FF00);
							}
							block.getAction(0).frames[0].paintFrame(g, mapX, mapY);
							g.setColor(0xffffff);
						} else {

							if (map.dataOut[i][j] == 1) {
								g.setColor(0x44FF0000);
							} else {
								g.setColor(0x4400FF00);
							}

							block.getAction(0).frames[0].paintFrame(g, mapX, mapY);
							g.setColor(0xffffff);
						}
					}
				}
			}
			for (int i = 0; i < floorData.length; i++) {
				for (int j = 0; j < floorData[i].length; j++) {
					x = map.getPaintX(j, i);
					y = map.getPaintY(j, i);

					mapX = x + map.getMapOffX();
					mapY = y + map.getMapOffY();

					MGC2Game.font.setSize(18);
					int floorId = floorData[i][j].id;
					if (map.inStoreArea(j, i, 0, false)) {
						MGC2Game.font.drawBorderedStringRGBA(g, j + "," + i + "(" + floorId + ")", mapX, mapY, 3, 0x44000000, 0x00EEEE00);
					} else {
						MGC2Game.font.drawBorderedStringRGBA(g, j + "," + i + "(" + floorId + ")", mapX, mapY, 3, 0x44000000, 0x0000EEEE);
					}
				}
			}

		}

		if (Statics.DEBUG_DEPTH_ON) {
			if (block == null) {
				initRes();
			}
			int x, y;
			int mapX, mapY;
			for (int i = 0; i < map.tileYSum; i++) {
				for (int j = 0; j < map.tileXSum; j++) {
					x = map.getPaintX(j, i);
					y = map.getPaintY(j, i);

					mapX = x + map.getMapOffX();
					mapY = y + map.getMapOffY();
					if (map.equals(map.mm.getCurrentMap())) {
						if (map.inStoreArea(j, i)) {

							if (map.data[i][j] == 1) {
								g.setColor(0x44FF0000);
							} else {
								g.setColor(0x4400FF00);
							}
							block.getAction(0).frames[0].paintFrame(g, mapX, mapY);
							g.setColor(0xffffff);
						} else {

							if (map.dataOut[i][j] == 1) {
								g.setColor(0x44FF0000);
							} else {
								g.setColor(0x4400FF00);
							}

							block.getAction(0).frames[0].paintFrame(g, mapX, mapY);
							g.setColor(0xffffff);
						}
					}
				}
			}
			// depth numbers
			for (int i = 0; i < map.depth.length; i++) {
				// Unlike data, depth is indexed [x][y], so the outer index is bounded by tileXSum
				// and the inner one by tileYSum.
				if (i >= map.tileXSum) {
					break;
				}
				for (int j = 0; j < map.depth[i].length; j++) {
					if (j >= map.tileYSum) {
						break;
					}
					x = map.getPaintX(i, j);
					y = map.getPaintY(i, j);

					mapX = x + map.getMapOffX();
					mapY = y + map.getMapOffY();

					MGC2Game.font.setSize(18);
					if (map.inStoreArea(i, j, 0, false)) {
						MGC2Game.font.drawBorderedStringRGBA(g, map.depth[i][j] + "", mapX, mapY, 3, 0x44000000, 0x00EEEE00);
					} else {
						MGC2Game.font.drawBorderedStringRGBA(g, map.depth[i][j] + "", mapX, mapY, 3, 0x44000000, 0x0000EEEE);
					}
				}
			}
		}
	}

	/**
	 * The id is stored only when the tile lies within the grid's row and column counts and is
	 * non-null. Otherwise the call does nothing.
	 */
	public void setFloorTile(int mx, int my, int tileX, int tileY, int id) {

		if (floorData.length > tileY && floorData[0].length > tileX && floorData[tileY][tileX] != null) {
			floorData[tileY][tileX].id = id;
		}

	}

	public void drawBlock(Graphics g, int index, int direction, float x, float y) {
		if (block != null) {
			// Directions 1 and 3 use frame 1 of the action, and every other direction uses frame
			// 0.
			block.getAction(index).frames[direction == 1 || direction == 3 ? 1 : 0].paintFrame(g, x, y);
		}
	}

	/**
	 * Returns null for tiles outside the store area and for tiles whose id is -1.
	 */
	public Floor getFloor(int tileX, int tileY) {
		if (map.inStoreArea(tileX, tileY, 0, false)) {
			if (floorData[tileY][tileX].id != -1) {
				return floorData[tileY][tileX];
			}
		}

		return null;
	}

	/**
	 * Only tiles inside the store area receive the id. Tiles outside keep their current id.
	 */
	public void fill(int id) {
		for (int i = 0; i < floorData.length; i++) {
			for (int j = 0; j < floorData[i].length; j++) {
				if (map.inStoreArea(j, i, 0, false)) {
					floorData[i][j].id = id;
				}
			}
		}
	}

	/**
	 * Both beans and both ids are read before anything is written, so neither floor sees the
	 * other's new values. syncStorageBean runs only after the swap is complete on both floors.
	 */
	public void swapFloor(Floor a, Floor b) {
		int tempID = a.id;
		int temp2ID = b.id;

		StorageFurniture tempBean = a.storageBean;
		StorageFurniture temp2Bean = b.storageBean;

		a.setFurnitureBean(temp2Bean);
		b.setFurnitureBean(tempBean);

		a.setId(temp2ID);
		b.setId(tempID);

		a.syncStorageBean();
		b.syncStorageBean();
	}

	/**
	 * paint skips the null entries this leaves, and drawDebug reloads the sprites through initRes.
	 */
	public void clearAll() {
		if (floorData != null) {
			for (int i = 0; i < floorData.length; i++) {
				for (int j = 0; j < floorData[i].length; j++) {
					if (floorData[i][j] != null) {
						floorData[i][j] = null;
					}
				}
			}

			if (block != null) {
				block = null;
			}

			if (logic != null) {
				logic = null;
			}

		}

	}
}
