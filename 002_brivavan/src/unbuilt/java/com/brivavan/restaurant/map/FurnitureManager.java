/*
 * Tracks the furniture placed on one map and keeps the map's occupancy grids in line with it.
 * Every placed piece sits in the master list blocks and, for most type codes, also in one per-kind
 * list. Adding or removing a piece edits both lists and then rebuilds the grids from scratch
 * through updateTile, so the grids follow the lists. createFurniture builds a piece from a storage
 * bean, addFurniture places it after checking for duplicates and free space, and refreshRelations
 * pairs chairs with adjacent tables.
 */
package com.brivavan.restaurant.map;

import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.obj.familyroom.FamilyDeco;
import com.brivavan.restaurant.map.obj.furniture.Chair;
import com.brivavan.restaurant.map.obj.furniture.Decorate;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.map.obj.furniture.Floor;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.map.obj.furniture.MonthCardDeco;
import com.brivavan.restaurant.map.obj.furniture.Shelf;
import com.brivavan.restaurant.map.obj.furniture.Table;
import com.brivavan.restaurant.map.obj.furniture.Vending;
import com.brivavan.restaurant.map.obj.furniture.Wall;
import com.brivavan.restaurant.map.obj.furniture.WallDeco;
import com.brivavan.restaurant.map.obj.staffroom.RIndoor;
import com.brivavan.restaurant.map.obj.staffroom.ROutdoor;

import java.util.ArrayList;

public class FurnitureManager {

	/**
	 * Holds every placed piece of any kind; the per-kind lists below hold the same objects again,
	 * so adding and removing must touch both.
	 */
	public ArrayList<Furniture> blocks = new ArrayList<Furniture>();
	public ArrayList<Chair> chairs = new ArrayList<Chair>();
	public ArrayList<Decorate> decos = new ArrayList<Decorate>();
	public ArrayList<MonthCardDeco> monthcards = new ArrayList<MonthCardDeco>();
	public ArrayList<DishContainer> containers = new ArrayList<DishContainer>();
	public ArrayList<Kitchen> kitchens = new ArrayList<Kitchen>();
	public ArrayList<Table> tables = new ArrayList<Table>();
	public ArrayList<Vending> vendings = new ArrayList<Vending>();
	public ArrayList<Shelf> shelfs = new ArrayList<Shelf>();
	public ArrayList<Wall> walls = new ArrayList<Wall>();
	public ArrayList<RIndoor> rIndoor = new ArrayList<RIndoor>();
	public ArrayList<ROutdoor> rOutdoor = new ArrayList<ROutdoor>();

	private int row, line;
	private String mapName;
	
	public MGC2MapManager mm;
	public Map map;
	public FurnitureManager(MGC2MapManager mm, Map m) {
		this.mm = mm;
		this.map = m;
	}
	
	/**
	 * Advances each placed piece once, in placement order.
	 */
	public void step() {
		for (int i = 0; i < blocks.size(); i++) {
			blocks.get(i).step();
		}
	}

	/**
	 * With adminFlag false, a uid that is already placed or a position that fails canAddFurniture
	 * is rejected; adminFlag true skips both checks. Type codes missing from the chain below, such
	 * as 11 and 14, get their tile set and return true but are stored in no list.
	 */
	public boolean addFurniture(Furniture furn, int tileX, int tileY, boolean adminFlag) {
		if(!adminFlag) {
			for (int i = 0; i < blocks.size(); i++) {
				if(blocks.get(i).getUid() == furn.getUid()) {
					System.out.println("重复摆放，无法添加 ！"+furn.storageBean.uid+" "+furn);
					return false;
				}
			}
			
			// The piece's own minimum gap also has to be free all around its footprint, not just
			// the footprint itself.
			boolean beginAdd = canAddFurniture(furn, tileX, tileY, furn.getMinGap());
			
			if(!beginAdd) {
				System.out.println("位置错误，无法添加 ！"+furn.storageBean.uid+" "+furn);
				return false;
			}
		}
		
		furn.setTile(tileX, tileY);
		if (furn.type == 7) {
			blocks.add(furn);
			// A chair looks for a table as soon as it is listed.
			chairs.add((Chair) furn);
			((Chair)furn).tryBindTable();
		} else if (furn.type == 13) {
			blocks.add(furn);
			decos.add((Decorate) furn);
		} else if (furn.type == 18) {
			blocks.add(furn);
			monthcards.add((MonthCardDeco) furn);
		} else if (furn.type == 9) {
			blocks.add(furn);
			containers.add((DishContainer) furn);
		} else if (furn.type == 8) {
			blocks.add(furn);
			kitchens.add((Kitchen) furn);
		} else if (furn.type == 6) {
			blocks.add(furn);
			tables.add((Table) furn);
		} else if (furn.type == 10) {
			blocks.add(furn);
			vendings.add((Vending) furn);
		} else if (furn.type == 17) {
			blocks.add(furn);
			shelfs.add((Shelf) furn);
		} else if (furn.type == 12) {
			blocks.add(furn);
			walls.add((Wall) furn);
		} else if (furn.type == 15) {
			blocks.add(furn);
			rIndoor.add((RIndoor) furn);
		} else if (furn.type == 16) {
			blocks.add(furn);
			rOutdoor.add((ROutdoor) furn);
		}
		// Rebuilding the grid marks the new footprint as blocked for later placement and pathing.
		updateTile();
		return true;
	}
	
	/**
	 * A vending machine (type 10) placed exactly on the map's vending tile passes without any
	 * check. Otherwise every cell of the footprint, widened by minGap on each side, must be inside
	 * the grid and 0. Example: a one-row, two-column footprint at (5,5) with minGap 1 scans dy
	 * -1..1 and dx -1..2, so x 4..7 and y 4..6, twelve cells.
	 */
	public boolean canAddFurniture(Furniture furn, int tileX, int tileY, int minGap) {
		boolean can = true;
		if (furn.type == 10 && tileX == map.getVendingTileX() && tileY == map.getVendingTileY()) {
		} else {
			int[][] tpDef = furn.getTileSpace();
			int direct = furn.direct;
			int[][] data = map.data;
			// Type 16 pieces live on the outdoor grid, so they are checked against dataOut.
			if(furn.type == 16) {
				data = map.dataOut;
			}
			for (int dy = 0-minGap; dy < tpDef.length+minGap; dy++) {
				// The row index is clamped into the footprint, so the gap rows above and below use
				// the width of the first or last footprint row.
				for (int dx = 0-minGap; dx < tpDef[Math.min(Math.max(dy, 0), tpDef.length - 1)].length+minGap; dx++) {
					int tx = tileX + dx;
					int ty = tileY + dy;
					if (tx < 0 || tx > data[0].length - 1 || ty < 0 || ty > data.length - 1) {
						System.out.println("摆放位置错误");
						can = false;
						break;
					}
					if (data[ty][tx] == 0) {
					} else {
						can = false;
						break;
					}
				}
				if(!can)break;
			}
		}
		return can;
	}
	
	/**
	 * null is ignored; otherwise the piece's clear runs first, then it leaves both lists and the
	 * grid is rebuilt without it.
	 */
	public void removeFurniture(Furniture furn) {
		if(furn != null) {
			furn.clear();
			blocks.remove(furn);
			if (furn.type == 7) {
				chairs.remove((Chair) furn);
			} else if (furn.type == 13) {
				decos.remove((Decorate) furn);
			} else if (furn.type == 18) {
				monthcards.remove((MonthCardDeco) furn);
			} else if (furn.type == 9) {
				containers.remove((DishContainer) furn);
			} else if (furn.type == 8) {
				kitchens.remove((Kitchen) furn);
			} else if (furn.type == 6) {
				tables.remove((Table) furn);
			} else if (furn.type == 10) {
				vendings.remove((Vending) furn);
			} else if (furn.type == 17) {
				shelfs.remove((Shelf) furn);
			} else if (furn.type == 12) {
				walls.remove((Wall) furn);
			}else if (furn.type == 15) {
				rIndoor.remove((RIndoor) furn);
			} else if (furn.type == 16) {
				rOutdoor.remove((ROutdoor) furn);
			}
			updateTile();
		}
	}

	/**
	 * Reports only whether MapUtils.getPath finds a route; a negative target gives false at once.
	 * With b true and a blocked target, the target cell is opened in map.data itself for the
	 * search and set back to 1 afterwards, so a route can end on an occupied tile.
	 */
	public boolean havePath(int fromTileX, int fromTileY, int toTileX, int toTileY, boolean b) {
		boolean havePath = true;
		if (toTileX < 0 || toTileY < 0) {
			havePath = false;
		} else {
			int[][] path;
			int[][] data = map.data;
			if (b && data[toTileY][toTileX] == 1) {
				data[toTileY][toTileX] = 0;
				path = MapUtils.getPath(fromTileX, fromTileY, toTileX, toTileY, data);
				data[toTileY][toTileX] = 1;
			} else {
				path = MapUtils.getPath(fromTileX, fromTileY, toTileX, toTileY, data);
			}
			if (path == null) {
				havePath = false;
			}
		}
		return havePath;
	}

	public ArrayList<Furniture> getFurnitures() {
		return blocks;
	}
	
	/**
	 * A uid of -1 means no piece and returns null without searching.
	 */
	public Furniture getFurniture(long uid) {
		if(uid != -1) {
			for (int i = 0; i < blocks.size(); i++) {
				Furniture f = blocks.get(i);
				if(f.storageBean.uid == uid)return f;
			}
			return null;
		}
		return null;
	}

	/**
	 * Returns the first piece in blocks whose footprint covers the tile, or null. The footprint
	 * width comes from row 0. The inner break leaves only the dx loop, and the check after the dy
	 * loop ends the search.
	 */
	public Furniture getFurniture(int tileX, int tileY) {
		Furniture re = null;
		int size = blocks.size();
		for (int i = 0; i < size; i++) {
			Furniture temp = blocks.get(i);
			int[][] furnSpace = temp.getTileSpace();
			for (int dy = 0; dy < furnSpace.length; dy++) {
				for (int dx = 0; dx < furnSpace[0].length; dx++) {
					int tx = temp.tileX + dx;
					int ty = temp.tileY + dy;
					if (tileX == tx && tileY == ty) {
						re = temp;
						break;
					}
				}
			}
			if (re != null)
				break;
		}
		return re;
	}

	/**
	 * Same search as above, but a covering piece counts only if its type code matches.
	 */
	public Furniture getFurniture(int tileX, int tileY, int type) {
		Furniture re = null;
		int size = blocks.size();
		for (int i = 0; i < size; i++) {
			Furniture temp = blocks.get(i);
			int[][] furnSpace = temp.getTileSpace();
			for (int dy = 0; dy < furnSpace.length; dy++) {
				for (int dx = 0; dx < furnSpace[0].length; dx++) {
					int tx = temp.tileX + dx;
					int ty = temp.tileY + dy;
					if (tileX == tx && tileY == ty && temp.type == type) {
						re = temp;
						break;
					}
				}
			}
			if (re != null)
				break;
		}
		return re;
	}

	/**
	 * Clears the grids, then writes 1 into every cell of each visible piece. Type 16 marks dataOut
	 * and all others mark data; cells outside the grid are skipped. A kitchen (type 8) also blocks
	 * one extra cell beside each footprint cell, on the side set by direct: 2 above, 0 below, 1
	 * left, 3 right.
	 */
	public void updateTile() {
		map.clearMapData();
		int size = blocks.size();
		for (int i = 0; i < size; i++) {
			Furniture temp = blocks.get(i);
			if (temp.isVisible()) {
				int[][] tpDef = temp.getTileSpace();
				for (int dy = 0; dy < tpDef.length; dy++) {
					for (int dx = 0; dx < tpDef[dy].length; dx++) {
						int tx = temp.tileX + dx;
						int ty = temp.tileY + dy;
						if(temp.type == 16) {
							if(ty>= 0 && ty<map.dataOut.length && tx>=0&& tx<map.dataOut[0].length) {
								map.dataOut[ty][tx] = 1;
							}
						}else {
							if(ty>= 0 && ty<map.data.length && tx>=0&& tx<map.data[0].length) {
								map.data[ty][tx] = 1;
							}
							if (temp.type == 8) {
								if (temp.direct == 2) {
									if(ty-1>=0)
									map.data[ty - 1][tx] = 1;
								} else if (temp.direct == 0){
									if(ty+1<map.data.length)
									map.data[ty + 1][tx] = 1;
								} else if (temp.direct == 1){
									if(tx-1>=0)
									map.data[ty][tx - 1] = 1;
								} else if (temp.direct == 3) {
									if(tx+1<map.data[0].length)
									map.data[ty][tx + 1] = 1;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Only vending machines change: true makes them 0.3 alpha, false makes them fully opaque.
	 */
	public void setInCafe(boolean inCafe) {
		if(inCafe) {
			for (int i = 0; i < blocks.size(); i++) {
				if (blocks.get(i).type == 10) {
					blocks.get(i).setAlpha(0.3f);
				}
			}
		}else {
			for (int i = 0; i < blocks.size(); i++) {
				if (blocks.get(i).type == 10) {
					blocks.get(i).setAlpha(1f);
				}
			}
		}
	}
	
	/**
	 * Empties every list but leaves the map grids alone; their marks stay until updateTile runs
	 * again.
	 */
	public void clearAll() {
		blocks.clear();
		chairs.clear();
		decos.clear();
		containers.clear();
		kitchens.clear();
		tables.clear();
		vendings.clear();
		walls.clear();
		monthcards.clear();
		shelfs.clear();
		rIndoor.clear();
		rOutdoor.clear();
	}

	/**
	 * Walks chairs only; each chair drops its pairing and rebinds to the table it faces.
	 */
	public void refreshAllRelations() {
		for (int i = 0; i < chairs.size(); i++) {
			Chair c = chairs.get(i);
			refreshRelations(c);
		}
	}
	/**
	 * For a table, the old chair is released and its person removed. Then up, down, left and right
	 * are tried in that order, and the first chair with no table, or already bound to this table
	 * by storage uid, is paired both ways. For a chair, the table and person are released, and the
	 * chair pairs with the table on its face tile only if that table has no chair.
	 */
	public void refreshRelations(Furniture furniture) {
		if (furniture.type == 6) {
			Table table = (Table) furniture;
			Chair chair = table.myChair;
			table.setMyChair(null);
			if(chair != null) {
				map.spriteManager.removePerson(chair.person);
				chair.setPersonOff();
				chair.setMyTable(null);
			}
			Furniture up = getFurniture(furniture.getTileX(), furniture.getTileY() - 1);
			if (up != null && up.type == 7
					&& (((Chair) up).myTable == null || ((Chair) up).myTable.storageBean.uid == table.storageBean.uid)) {
				table.setMyChair((Chair) up);
				table.myChair.setMyTable(table);
			} else {
				Furniture down = getFurniture(furniture.getTileX(), furniture.getTileY() + 1);
				if (down != null && down.type == 7
						&& (((Chair) down).myTable == null || ((Chair) down).myTable.storageBean.uid == table.storageBean.uid)) {
					table.setMyChair((Chair) down);
					table.myChair.setMyTable(table);
				} else {
					Furniture left = getFurniture(furniture.getTileX() - 1, furniture.getTileY());
					if (left != null && left.type == 7
							&& (((Chair) left).myTable == null || ((Chair) left).myTable.storageBean.uid == table.storageBean.uid)) {
						table.setMyChair((Chair) left);
						table.myChair.setMyTable(table);
					} else {
						Furniture right = getFurniture(furniture.getTileX() + 1, furniture.getTileY());
						if (right != null && right.type == 7
								&& (((Chair) right).myTable == null || ((Chair) right).myTable.storageBean.uid == table.storageBean.uid)) {
							table.setMyChair((Chair) right);
							table.myChair.setMyTable(table);
						}
					}
				}
			}
		}else if(furniture.type == 7){
			Chair chair = (Chair) furniture;
			Table table = chair.myTable;
			chair.setMyTable(null);
			map.spriteManager.removePerson(chair.person);
			chair.setPersonOff();
			if(table != null) {
				table.setMyChair(null);
			}
			int[] tile = furniture.getFaceToTile();
			Furniture face = getFurniture(tile[0], tile[1]);
			if(face != null && face.type == 6 && ((Table)face).myChair == null) {
				chair.setMyTable((Table)face);
				chair.myTable.setMyChair(chair);
			}
		}
	}

	/**
	 * Builds the object for the bean's type code and sets its id, then applies the bean and its
	 * direction. A type code outside this chain leaves furniture null, so setFurnitureBean throws
	 * NullPointerException.
	 */
	public Furniture createFurniture(StorageFurniture bean) {
		int type = bean.type;
		int id = bean.id;
		Furniture furniture = null;
		if (type == 7) {
			Chair chair = new Chair(mm,map);
			chair.setId(id);
			furniture = chair;
		} else if (type == 9) {
			DishContainer container = new DishContainer(mm,map);
			container.setId(id);
			furniture = container;
		} else if (type == 13) {
			// On a map of type 3, decorations come from FamilyDeco instead of a plain Decorate.
			if(map.type == 3) {
				Decorate decorate = FamilyDeco.getFurniture(id, mm, map);
				decorate.setId(id);
				furniture = decorate;
			}else {
				Decorate decorate = new Decorate(mm,map);
				decorate.setId(id);
				furniture = decorate;
			}
		} else if (type == 18) {
			MonthCardDeco decorate = new MonthCardDeco(mm,map);
			decorate.setId(id);
			furniture = decorate;
		} else if (type == 11) {
			Floor floor = new Floor(mm,map);
			floor.setId(id);
			furniture = floor;
		} else if (type == 8) {
			Kitchen kitchen = new Kitchen(mm,map);
			kitchen.setId(id);
			furniture = kitchen;
		} else if (type == 6) {
			Table table = new Table(mm,map);
			table.setId(id);
			furniture = table;
		} else if (type == 10) {
			Vending vending = new Vending(mm,map);
			vending.setId(id);
			furniture = vending;
		} else if (type == 17) {
			Shelf shelf = new Shelf(mm,map);
			shelf.setId(id);
			furniture = shelf;
		} else if (type == 12) {
			Wall wall = new Wall(mm,map);
			wall.setId(id);
			// A new wall starts with decorate id -1.
			wall.setDecorateId(-1);
			furniture = wall;
		} else if (type == 14) {
			WallDeco wall = new WallDeco(mm,map);
			wall.setId(id);
			furniture = wall;
		} else if (type == 15) {
			furniture = RIndoor.getRFurniture(id, mm,map);
		} else if (type == 16) {
			furniture = ROutdoor.getRPlay(bean, mm,map,map.user);
		}
		furniture.setFurnitureBean(bean);
		furniture.setDirection(bean.direct);
		return furniture;
	}

	/**
	 * Returns a new list holding the containers that report a dish to serve; the containers list
	 * itself is not changed.
	 */
	public ArrayList<DishContainer> getContainersWithDish() {
		ArrayList<DishContainer> re = new ArrayList<DishContainer>();
		for (int i = 0; i < containers.size(); i++) {
			DishContainer c = containers.get(i);
			if(c.haveDishToServe()) {
				re.add(c);
			}
		}
		return re;
	}
}
