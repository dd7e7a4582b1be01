/*
 * Holds one tile grid (restaurant, staff room or family room) and answers every tile question the
 * game asks of it: which tiles are walkable inside and outside the shop, where the door and
 * vending spot are, and where furniture may go. The shop is a rectangle whose bottom-right corner
 * is (shopBottomX, shopBottomY); setShopGrid derives the start corner, door and both walk grids
 * from that corner and the shop size. saveDepth merges furniture and empty-tile placeholders into
 * one draw order and writes it into depth. getPaintX/getPaintY and getTile convert between tile
 * coordinates and isometric screen points. Objects move between the behind-wall, in-cafe and
 * front-wall lists through insertObj.
 */
package com.brivavan.restaurant.map;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.SortUtilsAL;
import com.brivavan.restaurant.event.DisposableEvent;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.NullObject;
import com.brivavan.restaurant.map.obj.Vehicle;
import com.brivavan.restaurant.map.obj.furniture.Floor;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.map.obj.furniture.Vending;
import com.brivavan.restaurant.map.obj.person.FamilyRester;
import com.brivavan.restaurant.map.obj.person.Rester;
import com.brivavan.restaurant.user.UserBean;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class Map {

	/**
	 * Map kinds held in type; INCAFE also doubles as the layer value for cafeObjs in insertObj.
	 */
	public static final int INCAFE = 0;
	public static final int RESTAURANT = 1;
	public static final int STAFFROOM = 2;
	public static final int FAMILYROOM = 3;
	public MGC2MapManager mm;
	public UserBean user;
	public int type;

	public FurnitureManager furnitureManager;// 家具
	public SpriteManager spriteManager;// 精灵
	public WallManager wallManager;
	public FloorManager floorManager;

	public int mapX = 0, mapY = 0;// 地图在屏幕中的起始点
	public int mapWidth, mapHeight;// 地图实际显示宽度和高度
	/**
	 * Grid size in tiles; after expandMap tileXSum is the column count and tileYSum the row count.
	 */
	public int tileXSum, tileYSum;
	/**
	 * Outdoor walk grid indexed [tileY][tileX]; 0 means walkable, 1 blocked. Filled by
	 * setShopTileLogic.
	 */
	public int[][] dataOut;
	public int[][] blank = new int[25][25];
	/**
	 * Indoor walk grid indexed [tileY][tileX]; 0 means walkable, 1 blocked. passable only accepts
	 * 0.
	 */
	public int[][] data;
	/**
	 * Layer values kept in CObject.oldLayer; insertObj uses them to find the list an object
	 * currently sits in.
	 */
	public static final int BEHIND = -1;
	public static final int FRONT = 1;
	public ArrayList<CObject> behindWallObjs = new ArrayList<CObject>();
	public ArrayList<CObject> cafeObjs = new ArrayList<CObject>();
	public ArrayList<CObject> frontWallObjs = new ArrayList<CObject>();
	public ArrayList<Vehicle> vehicles = new ArrayList<Vehicle>();

	/**
	 * Draw order per tile, indexed [tileX][tileY], rebuilt by saveDepth; tiles never reached keep
	 * BEHIND.
	 */
	public int[][] depth = new int[25][25];
	public int shopTileXSum;
	public int shopTileYSum;
	/**
	 * Bottom-right interior tile of the shop; the shop extends shopTileXSum columns and
	 * shopTileYSum rows up-left from here.
	 */
	public int shopBottomX = 17;
	public int shopBottomY = 17;
	public int shopStartTileX;
	public int shopStartTileY;
	public int shopOutStartTileX;
	public int shopOutStartTileY;
	/**
	 * The door covers two tiles: (doorTileX, doorTileY) and (doorTileX, doorTileY - 1).
	 */
	public int doorTileX = -1;
	public int doorTileY = -1;
	/**
	 * Tiles just inside the door, one column left of it; furniture may not cover them in the
	 * restaurant.
	 */
	public int inDoorTileX;
	public int inDoorTileY;
	public int maxDepth;
	
	/**
	 * Width of the outdoor strip tested by inOutStoreArea.
	 */
	public static int OUTDOOR_TILE_SUM = 3;
	private static final int SHOP_YARD_AREA = 16;
	/**
	 * Reused by getStoreCenter, getOutStoreCenter and the getPaintLoc methods, so each call
	 * overwrites the previous result; callers must copy it before calling again.
	 */
	private int[] tempCenter = new int[2];
	private float[] tempPaint = new float[2];
	private Rectangle rect = new Rectangle();

	/**
	 * Shared by every Map: the first Map built creates a 25x25 table of NullObject placeholders,
	 * one per tile, that saveDepth sorts in place of empty tiles.
	 */
	public static CObject[][] tempObj = null;

	/**
	 * Screen offset added to tile paint positions; FAMILYROOM gives 1340, everything else 1440.
	 */
	public int getMapOffX() {
		if (type == FAMILYROOM) {
			return 670 * 2;
		} else if (type == STAFFROOM) {
			return 720 * 2;
		}
		return 720 * 2;
	}

	/**
	 * Vertical screen offset: FAMILYROOM 220, STAFFROOM 880, any other type 1120.
	 */
	public int getMapOffY() {
		if (type == FAMILYROOM) {
			return 110 * 2;
		} else if (type == STAFFROOM) {
			return 440 * 2;
		}

		return 560 * 2;
	}

	/**
	 * Managers get this Map before the grid size is known, so they must not read tileXSum in their
	 * constructors. A type other than the three handled leaves tileXSum and tileYSum at 0, giving
	 * empty data and dataOut arrays.
	 */
	public Map(MGC2MapManager m, UserBean user, int type) {
		mm = m;
		this.user = user;
		this.type = type;
		spriteManager = new SpriteManager(mm, this);
		furnitureManager = new FurnitureManager(mm, this);
		wallManager = new WallManager(mm, this);
		floorManager = new FloorManager(mm, this);
		if (type == RESTAURANT) {
			tileXSum = 25;
			tileYSum = 25;
		} else if (type == STAFFROOM) {
			tileXSum = 18;
			tileYSum = 18;
		} else if (type == FAMILYROOM) {
			tileXSum = 25;
			tileYSum = 25;
		}

		dataOut = new int[tileXSum][tileYSum];
		data = new int[tileXSum][tileYSum];
		if (tempObj == null) {
			tempObj = new CObject[25][25];
			for (int i = 0; i < tempObj.length; i++) {
				for (int j = 0; j < tempObj[i].length; j++) {
					tempObj[i][j] = new NullObject(this);
					tempObj[i][j].setTile(j, i);
				}
			}
		}
	}

	/**
	 * Linear search by uid; returns null when no vehicle matches.
	 */
	public Vehicle getVehicle(long uid) {
		Vehicle v = null;
		for (int i = 0; i < vehicles.size(); i++) {
			v = vehicles.get(i);
			if (v.v.uid == uid) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Builds the per-tile draw order. Furniture is first sorted by screen Y and its footprint
	 * tiles are marked in temp; every unmarked tile adds its NullObject placeholder, so empty
	 * floor also gets a depth slot. After MapUtils.sortAllItem, an object's index in the sorted
	 * list becomes the depth of each tile it covers. Example: if a 2x1 table ends up at index 7,
	 * both its tiles get depth 7. maxDepth is the total object count, and furniture is asked to
	 * syncDepth only after depth is complete.
	 */
	public void saveDepth() {
		for (int i = 0; i < depth.length; i++) {
			for (int j = 0; j < depth[i].length; j++) {
				depth[i][j] = BEHIND;
			}
		}
		boolean[][] temp = new boolean[tileXSum][tileYSum];
		ArrayList<Furniture> fs = furnitureManager.getFurnitures();
		ArrayList<CObject> temp1 = new ArrayList<CObject>();
		Furniture f;
		for (int i = 0; i < fs.size(); i++) {
			f = fs.get(i);
			temp1.add(f);
		}
		// With no furniture the high index passed is -1.
		temp1 = SortUtilsAL.quickSortAscScreenY(temp1, 0, fs.size() - 1);

		int temp2;
		int temp3;
		ArrayList<CObject> everything = new ArrayList<CObject>();

		for (int i = 0; i < temp1.size(); i++) {
			f = (Furniture) temp1.get(i);
			everything.add(f);
			if (!(f.tileSpace.length == 1 && f.tileSpace[0].length == 1)) {
				for (int m = 0; m < f.tileSpace.length; m++) {
					for (int n = 0; n < f.tileSpace[m].length; n++) {
						// Footprint cell (m, n) lies at column tileX + n and row tileY + m, so
						// temp is indexed [tileX][tileY].
						if (!temp[f.tileX + n][f.tileY + m]) {
							temp[f.tileX + n][f.tileY + m] = true;
						}
					}
				}
			} else {
				temp2 = f.tileX;
				temp3 = f.tileY;
				temp[temp2][temp3] = true;
			}
		}

		// empty tiles take part in the depth order as placeholder objects
		for (int i = 0; i < temp.length; i++) {
			for (int j = 0; j < temp[i].length; j++) {
				if (!temp[i][j]) {
					// temp is [tileX][tileY] while tempObj is [tileY][tileX], hence the swapped
					// indices; the placeholder carries tile (i, j).
					CObject nullObj = tempObj[j][i];
					everything.add(nullObj);
				}
			}
		}

		everything = MapUtils.sortAllItem(everything);

		CObject en;
		for (int i = 0; i < everything.size(); i++) {
			en = (CObject) everything.get(i);
			if (en.tileSpace.length == 1 && en.tileSpace[0].length == 1) {
				temp2 = en.tileX;
				temp3 = en.tileY;
				depth[temp2][temp3] = i;
			} else {
				for (int m = 0; m < en.tileSpace.length; m++) {
					for (int n = 0; n < en.tileSpace[m].length; n++) {
						temp2 = en.tileX;
						temp3 = en.tileY;
						depth[temp2 + n][temp3 + m] = i;
					}
				}
			}
		}
		maxDepth = everything.size();

		for (int i = 0; i < temp1.size(); i++) {
			f = (Furniture) temp1.get(i);
			f.syncDepth();
		}
	}

	public void setMapBottom(int tileX, int tileY) {
		shopBottomX = tileX;
		shopBottomY = tileY;
	}

	public void setType(int t) {
		type = t;
	}

	/**
	 * Derives all shop corners from shopBottomX/Y, so setMapBottom must run first when the corner
	 * is not the default 17. Example: bottom 17 and size 10 give shopStartTileX 8 and
	 * shopOutStartTileX 7. The door is placed per type and both walk grids are rebuilt at the end.
	 */
	public void setShopGrid(int sx, int sy) {
		shopTileXSum = sx;
		shopTileYSum = sy;
		shopStartTileX = shopBottomX - shopTileXSum + 1;
		shopStartTileY = shopBottomY - shopTileYSum + 1;
		shopOutStartTileX = shopBottomX - shopTileXSum;
		shopOutStartTileY = shopBottomY - shopTileYSum;

		if (type == RESTAURANT) {
			// With bottom (17,17) the restaurant door covers (18,13) and (18,12), just outside the
			// right wall.
			setDoorTile(shopBottomX + 1, shopBottomY - 4);
		} else if (type == STAFFROOM) {
			setDoorTile(getStartXTile(), getStartYTile() - 1);
		} else if (type == FAMILYROOM) {
			setDoorTile(0, 0);
		}

		setShopTileLogic();
	}

	public void initFloorAndWallGrid() {
		wallManager.setGrid(shopTileXSum, shopTileYSum);
		floorManager.setGrid(tileXSum, tileYSum);
	}

	/**
	 * Clears both grids, then marks data 1 on the wall ring and everything outside the shop
	 * interior. Example: start 8, bottom 17 leaves columns and rows 8..17 walkable in data.
	 * dataOut marks what outdoor walkers may not enter: for RESTAURANT everything up-left of the
	 * bottom corner plus the vending tiles; for STAFFROOM the edges above/left plus the shop; for
	 * FAMILYROOM only the shop interior is walkable.
	 */
	public void setShopTileLogic() {
		for (int i = 0; i < dataOut.length; i++) {
			for (int j = 0; j < dataOut[i].length; j++) {
				data[i][j] = 0;
				dataOut[i][j] = 0;
			}
		}
		for (int i = 0; i < data.length; i++) {
			// The inner bound uses data.length, so the column range equals the row count.
			for (int j = 0; j < data.length; j++) {
				if (j <= shopOutStartTileX || j > shopBottomX || i <= shopOutStartTileY || i > shopBottomY) {
					data[i][j] = 1;
				}
				if (type == RESTAURANT) {
					if (!(j <= shopBottomX && i <= shopBottomY)) {
						dataOut[i][j] = 0;
					} else {
						dataOut[i][j] = 1;
					}
					if (isVendingPlace(j, i)) {
						dataOut[i][j] = 1;
					}
				} else if (type == STAFFROOM) {
					if (j < getStartXTile() || i < getStartYTile()) {
						dataOut[i][j] = 1;
						continue;
					}
					if (j < getEndXTile() && i < getEndYTile()) {
						dataOut[i][j] = 1;
					} else {
						dataOut[i][j] = 0;
					}
				} else if (type == FAMILYROOM) {
					if (j < getStartXTile() || i < getStartYTile()) {
						dataOut[i][j] = 1;
						continue;
					}
					if (j < getEndXTile() && i < getEndYTile()) {
						dataOut[i][j] = 0;
					} else {
						dataOut[i][j] = 1;
					}
				}
			}
		}
	}

	/**
	 * Sets the camera limit rectangle and zoom per map type. The family room allows a 2800x2000
	 * area with a minimum zoom that grows with HUD height and a target zoom of 1; the others allow
	 * 2520x2850 starting at (240, 446) with zoom 0.5.
	 */
	public void updateViewport() {
		if (type == FAMILYROOM) {
			int ss;
			if (tileXSum > tileYSum) {
				ss = tileXSum;
			} else {
				ss = tileYSum;
			}
			mapX = 0;
			mapWidth = 2800;
			mapY = 0;
			mapHeight = 2000;
			setViewport(mapX, mapY, mapWidth, mapHeight, false, 0.01f + Global.HUDHeight / 2000.0f, 1f);
		} else {
			int ss;
			if (tileXSum > tileYSum) {
				ss = tileXSum;
			} else {
				ss = tileYSum;
			}
			int wHide = 120 * 2;
			mapX = wHide;
			mapWidth = 2520;
			mapY = 223 * 2;
			mapHeight = 2850;
			setViewport(mapX, mapY, mapWidth, mapHeight, false, 1 / 2f, 1 / 2f);
		}
	}

	/**
	 * With checkEq the limit is cropped to the screen aspect and centred, using the
	 * mapWidth/mapHeight fields. Example: 2520x2850 on a 1280x720 screen gives ratios 1.97 and
	 * 3.96, so height shrinks to 2520/1280*720 = 1417 and y moves down by (2850-1417)/2 = 716.
	 */
	public void setViewport(int x, int y, int width, int height, boolean checkEq, float minZoom, float targetZoom) {
		StageApplicationAdapter.instance.setEnableLimitRect(true);
		StageApplicationAdapter.instance.setLimitRect(x, y, width, height);
		if (checkEq) {
			// fit the limit rect to the screen aspect ratio
			int realWidth = mapWidth;
			int realHeight = mapHeight;
			if ((float) mapWidth / Global.scrWidth > (float) mapHeight / Global.scrHeight) {
				realWidth = (int) ((float) mapHeight / Global.scrHeight * Global.scrWidth);
			} else if ((float) mapWidth / Global.scrWidth < (float) mapHeight / Global.scrHeight) {
				realHeight = (int) ((float) mapWidth / Global.scrWidth * Global.scrHeight);
			}
			StageApplicationAdapter.instance.setLimitRect((mapWidth - realWidth) / 2 + x, (mapHeight - realHeight) / 2 + y, realWidth, realHeight);
		}
		StageApplicationAdapter.instance.setPinchZoomSettings(StageApplicationAdapter.instance.minPinchZoom, 1.5f, minZoom);
		StageApplicationAdapter.instance.targetPinchZoom = targetZoom;
	}

	/**
	 * Allocates larger grids and copies the old values into the top-left, so new cells start at 0
	 * (walkable) until setShopTileLogic runs. Rows grow by sumX and columns by sumY; tileXSum and
	 * tileYSum are then re-read from the new arrays. Vendings are re-pinned because their tile
	 * depends on the shop corner, and the viewport is recomputed.
	 */
	public void expandMap(int sumX, int sumY) {
		int lineSum = data[0].length;
		int rowSum = data.length;
		int[][] temp = new int[rowSum + sumX][lineSum + sumY];
		int[][] tempOut = new int[rowSum + sumX][lineSum + sumY];
		for (int i = 0; i < rowSum; i++) {
			for (int j = 0; j < lineSum; j++) {
				temp[i][j] = data[i][j];
				tempOut[i][j] = dataOut[i][j];
			}
		}
		data = temp;
		dataOut = tempOut;
		tileXSum = data[0].length;
		tileYSum = data.length;
		floorManager.notifyUpdateArea();

		Vending v;
		for (int i = 0; i < furnitureManager.vendings.size(); i++) {
			v = furnitureManager.vendings.get(i);
			v.setTile(getVendingTileX(), getVendingTileY());
		}
		updateViewport();
	}

	/**
	 * Zeroes data only; setShopTileLogic then rebuilds both grids from the current shop corner.
	 */
	public void clearMapData() {
		int rowSum = data.length;
		int lineSum = data[0].length;
		for (int i = 0; i < rowSum; i++) {
			for (int j = 0; j < lineSum; j++) {
				data[i][j] = 0;
			}
		}
		setShopTileLogic();
	}

	/**
	 * Also fixes the inside-door tiles one column to the left of the door.
	 */
	public void setDoorTile(int x, int y) {
		doorTileX = x;
		doorTileY = y;
		System.out.println("==============================================set door " + doorTileX + " " + doorTileY);
		inDoorTileX = x - 1;
		inDoorTileY = y;
	}

	/**
	 * Tests the outdoor strip along the shop's right and bottom sides, OUTDOOR_TILE_SUM tiles
	 * wide, widened by range on every side. Example: end tile (18,18), range 0: x 18..20 with y
	 * below 21, or y 18..20 with x below 21. With exceptDoor the two door tiles also count as
	 * inside.
	 */
	public boolean inOutStoreArea(int tileX, int tileY, int range, boolean exceptDoor) {
		if (exceptDoor) {
			if (tileX == doorTileX && (tileY == doorTileY || tileY == doorTileY - 1)) {
				return true;
			}
		}

		int startTileX = getEndXTile();
		int startTileY = getEndYTile();
		if ((tileX >= startTileX - range && tileX < startTileX + OUTDOOR_TILE_SUM + range && tileY < startTileY + OUTDOOR_TILE_SUM + range)
				|| (tileY >= startTileY - range && tileX < startTileX + OUTDOOR_TILE_SUM + range && tileY < startTileY + OUTDOOR_TILE_SUM + range)) {
			return true;
		}
		return false;
	}

	/**
	 * Shop rectangle widened by range on every side; with exceptDoor the door tiles also count.
	 */
	public boolean inStoreArea(int tileX, int tileY, int range, boolean exceptDoor) {
		if (exceptDoor) {
			if (tileX == doorTileX && (tileY == doorTileY || tileY == doorTileY - 1)) {
				return true;
			}
		}

		int startTileX = getStartXTile();
		int startTileY = getStartYTile();
		if (tileX >= startTileX - range && tileX < startTileX + shopTileXSum + range && tileY >= startTileY - range && tileY < startTileY + shopTileYSum + range) {
			return true;
		}
		return false;
	}

	public boolean inStoreArea(int tileX, int tileY) {
		int startTileX = getStartXTile();
		int startTileY = getStartYTile();
		if (tileX >= startTileX && tileX < startTileX + shopTileXSum && tileY >= startTileY && tileY < startTileY + shopTileYSum) {
			return true;
		}
		return false;
	}

	/**
	 * Widens the shop only upward and leftward by 4 tiles, covering the walls on those sides.
	 */
	public boolean inStoraAreaWithWall(int tileX, int tileY) {
		int cost = 4;
		int startTileX = getStartXTile() - cost;
		int startTileY = getStartYTile() - cost;
		if (tileX >= startTileX && tileX < startTileX + cost + shopTileXSum && tileY >= startTileY && tileY < startTileY + cost + shopTileYSum) {
			return true;
		}
		return false;
	}

	public boolean inBehindWallArea(int tileX, int tileY) {
		if (tileX <= shopOutStartTileX || tileY <= shopOutStartTileY) {
			return true;
		}
		return false;
	}

	public boolean inFrontWallArea(int tileX, int tileY) {
		if (tileX > shopBottomX || tileY > shopBottomY) {
			return true;
		}
		return false;
	}

	/**
	 * Example: end 18 and size 10 give 18 - 5 - 1 = 12 on that axis. The returned array is the
	 * shared tempCenter.
	 */
	public int[] getStoreCenter() {
		tempCenter[0] = getEndXTile() - shopTileXSum / 2 - 1;
		tempCenter[1] = getEndYTile() - shopTileYSum / 2 - 1;

		return tempCenter;
	}

	/**
	 * Same X as getStoreCenter but two rows below the shop's bottom edge, outside the building.
	 */
	public int[] getOutStoreCenter() {
		tempCenter[0] = getEndXTile() - shopTileXSum / 2 - 1;
		tempCenter[1] = getEndYTile() + 2;
		return tempCenter;
	}

	/**
	 * Equals shopStartTileX: bottom + 1 - size, e.g. 18 - 10 = 8.
	 */
	public int getStartXTile() {
		return getEndXTile() - shopTileXSum;
	}

	public int getStartYTile() {
		return getEndYTile() - shopTileYSum;
	}

	/**
	 * One past the bottom-right interior tile, so exclusive as an upper bound.
	 */
	public int getEndXTile() {
		return shopBottomX + 1;
	}

	public int getEndYTile() {
		return shopBottomY + 1;
	}

	/**
	 * Makes 20 checks of random interior tiles, each needing data 0 and no person standing on it
	 * or heading to it. Returns null when all 20 fail, so callers must handle null.
	 */
	public int[] getAvailablePts() {
		int[] temp = new int[2];

		int tileX = Tool.getRandomIn(shopStartTileX, shopBottomX);
		int tileY = Tool.getRandomIn(shopStartTileY, shopBottomY);

		boolean getResult = false;
		int n = 20;
		int i = 0;
		while (i < n) {
			if (data[tileY][tileX] == 0) {
				if (spriteManager.getPerson(tileX, tileY) == null && spriteManager.getPersonTargetTile(tileX, tileY) == null) {
					getResult = true;
					break;
				}
			}
			tileX = Tool.getRandomIn(shopStartTileX, shopBottomX);
			tileY = Tool.getRandomIn(shopStartTileY, shopBottomY);
			i++;
		}
		if (getResult) {
			temp[0] = tileX;
			temp[1] = tileY;
		} else {
			temp = null;
		}
		return temp;
	}

	/**
	 * Picks one outdoor side at random and makes up to 20 checks there against dataOut and the
	 * people on each tile; returns null if none succeeds. The left branch draws rows from
	 * getEndXTile() and the right branch columns from getEndXTile().
	 */
	public int[] getAvailablePtsOutside() {
		int[] temp = new int[2];
		int tileX = 0;
		int tileY = 0;
		int i;
		int n;
		boolean getResult = false;

		boolean left = Tool.getRandomBoolean();
		if (left) {
			n = 20;
			i = 0;
			tileX = Tool.getRandomIn(getStartXTile(), tileXSum - 1);
			tileY = Tool.getRandomIn(getEndXTile(), tileYSum - 1);
			while (i < n) {
				if (dataOut[tileY][tileX] == 0) {
					if (spriteManager.getPerson(tileX, tileY) == null && spriteManager.getPersonTargetTile(tileX, tileY) == null) {
						getResult = true;
						break;
					}
				}
				int t = Tool.getRandomIn(getStartXTile(), tileXSum - 1);
				tileX = t;
				t = Tool.getRandomIn(getEndXTile(), tileYSum - 1);
				tileY = t;
				i++;
			}
		} else {
			n = 20;
			i = 0;
			tileX = Tool.getRandomIn(getEndXTile(), tileXSum - 1);
			tileY = Tool.getRandomIn(getStartXTile(), tileYSum - 1);
			while (i < n) {
				if (dataOut[tileY][tileX] == 0) {
					if (spriteManager.getPerson(tileX, tileY) == null && spriteManager.getPersonTargetTile(tileX, tileY) == null) {
						getResult = true;
						break;
					}
				}
				int t = Tool.getRandomIn(getEndXTile(), tileXSum - 1);
				tileX = t;
				t = Tool.getRandomIn(getStartXTile(), tileYSum - 1);
				tileY = t;
				i++;
			}
		}

		if (getResult) {
			temp[0] = tileX;
			temp[1] = tileY;
		} else {
			temp = null;
		}
		return temp;
	}

	public boolean inMapArea(int tileX, int tileY) {
		if (tileX >= 0 && tileY >= 0 && tileX < tileXSum && tileY < tileYSum) {
			return true;
		}
		return false;
	}

	/**
	 * Only the restaurant has a vending spot: two tiles in the column right of the shop at the top
	 * two shop rows, plus the top-right interior tile when the shop is at least 9x9.
	 */
	public boolean isVendingPlace(int tileX, int tileY) {
		if (type == STAFFROOM || type == FAMILYROOM) {
			return false;
		}
		if ((tileX == shopBottomX + 1 && tileY == getStartYTile() + 1) || (tileX == shopBottomX + 1 && tileY == getStartYTile())
				|| (couldPlaceVending() && (tileX == shopBottomX && tileY == getStartYTile()))) {
			return true;
		}
		return false;
	}

	/**
	 * Tile a customer stands on to use the vending machine, one column right of it.
	 */
	public int getVendingStandX() {
		return getVendingTileX() + 1;
	}

	public int getVendingStandY() {
		return getVendingTileY();
	}

	public int getVendingTileX() {
		return shopBottomX + 1;
	}

	public int getVendingTileY() {
		return getStartYTile();
	}

	public boolean isInDoorPlace(int tileX, int tileY) {
		if (type == RESTAURANT && (tileX == doorTileX - 1 && (tileY == doorTileY || tileY == doorTileY - 1))) {
			return true;
		}
		return false;
	}

	/**
	 * Bounds-checked; off-grid tiles are never passable.
	 */
	public boolean passable(int tileX, int tileY) {
		if (tileX >= 0 && tileY >= 0 && tileX < tileXSum && tileY < tileYSum && data[tileY][tileX] == 0) {
			return true;
		}
		return false;
	}

	/**
	 * The door tiles are always refused so outdoor walkers do not path through the doorway.
	 */
	public boolean passableOutSide(int tileX, int tileY) {
		if (tileX >= 0 && tileY >= 0 && tileX < tileXSum && tileY < tileYSum) {
			if (tileX == doorTileX && (tileY == doorTileY || tileY == doorTileY - 1)) {
				return false;
			}
			if (dataOut[tileY][tileX] == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Footprint cells outside the map are skipped, so a footprint hanging off the grid is not
	 * rejected here.
	 */
	public boolean passable(int tileX, int tileY, int[][] tileSpace) {
		for (int i = 0; i < tileSpace.length; i++) {
			for (int j = 0; j < tileSpace[i].length; j++) {
				int tx = tileX + j;
				int ty = tileY + i;
				if (inMapArea(tx, ty)) {
					if (data[ty][tx] == 1) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Decides if furniture f fits at its current tile. Type 10 must lie wholly on vending tiles.
	 * Other types are first refused on vending or inside-door tiles (restaurant) or on the two
	 * start-corner tiles (staff room). Type 16 is checked against dataOut and the outdoor strip,
	 * other types against data and the shop interior. Type 8 also needs the tile it faces free and
	 * inside the shop.
	 */
	public boolean passable(Furniture f) {
		int[][] tileSpace = f.tileSpace;

		int[][] tempData = data;
		if (f.type == 10) {
			for (int i = 0; i < tileSpace.length; i++) {
				for (int j = 0; j < tileSpace[i].length; j++) {
					int tx = f.getTileX() + j;
					int ty = f.getTileY() + i;
					if (!isVendingPlace(tx, ty)) {
						return false;
					}
				}
			}
			return true;
		} else {

			for (int i = 0; i < tileSpace.length; i++) {
				for (int j = 0; j < tileSpace[i].length; j++) {
					int tx = f.getTileX() + j;
					int ty = f.getTileY() + i;
					if (type == RESTAURANT) {
						if (isVendingPlace(tx, ty) || isInDoorTile(tx, ty)) {
							return false;
						}
					} else if (type == STAFFROOM) {
						if (tx == getStartXTile() && ty == getStartYTile()) {
							return false;
						}
						if (tx == getStartXTile() + 1 && ty == getStartYTile()) {
							return false;
						}
					}
				}
			}

			if (f.type == 16) {
				tempData = dataOut;
			}
		}

		boolean temp = true;
		// f is hidden while furnitureManager.updateTile() runs and shown again after the loop, so
		// the grid checks run in that state; the earlier returns happen before visibility changes.
		f.setVisible(false);
		furnitureManager.updateTile();
		check: for (int i = 0; i < tileSpace.length; i++) {
			for (int j = 0; j < tileSpace[i].length; j++) {
				int tx = f.getTileX() + j;
				int ty = f.getTileY() + i;

				if (f.type == 10) {
					if (!isVendingPlace(tx, ty)) {
						temp = false;
						break check;
					}
				} else if (f.type == 8) {
					if (tempData[ty][tx] == 1 || !inStoreArea(tx, ty)) {
						temp = false;
						break check;
					}
					// the tile in front of the kitchen must be free as well
					if (f.direct == 2) {
						// Direction 2 checks the row above, 0 below, 1 the column left and 3 the
						// column right; the same mapping is used in getRandomStraightTile.
						if (ty <= 0 || tempData[ty - 1][tx] == 1 || isInDoorTile(tx, ty - 1) || !inStoreArea(tx, ty - 1)) {
							temp = false;
							break check;
						}
					} else if (f.direct == 0) {
						if (tempData[ty + 1][tx] == 1 || isInDoorTile(tx, ty + 1) || !inStoreArea(tx, ty + 1)) {
							temp = false;
							break check;
						}
					} else if (f.direct == 1) {
						if (tx <= 0 || tempData[ty][tx - 1] == 1 || isInDoorTile(tx - 1, ty) || !inStoreArea(tx - 1, ty)) {
							temp = false;
							break check;
						}
					} else if (f.direct == 3) {
						if (tempData[ty][tx + 1] == 1 || isInDoorTile(tx + 1, ty) || !inStoreArea(tx + 1, ty)) {
							temp = false;
							break check;
						}
					}
				} else if (f.type == 16) {
					if (dataOut[ty][tx] == 1) {
						temp = false;
						break check;
					}
					if (!inOutStoreArea(tx, ty, 0, false)) {
						temp = false;
						break check;
					}

				} else {
					if (tempData[ty][tx] == 1) {
						temp = false;
						break check;
					}
					if (!inStoreArea(tx, ty)) {
						temp = false;
						break check;
					}
				}
			}
		}
		f.setVisible(true);
		return temp;
	}

	private boolean isInDoorTile(int tx, int ty) {
		if (tx == inDoorTileX && (ty == inDoorTileY || ty == inDoorTileY - 1)) {
			return true;
		}
		return false;
	}

	/**
	 * Retries until a passable, non-door interior tile turns up, with no retry limit, so at least
	 * one such tile must exist or the call never returns. exceptDoor is not read.
	 */
	public int[] getRandomTileInShop(boolean exceptDoor) {
		int[] temp = new int[2];
		int r1 = Tool.getRandomIn(getStartXTile(), getEndXTile());
		int r2 = Tool.getRandomIn(getStartYTile(), getEndYTile());
		while (isDoorTile(r1, r2) || !passable(r1, r2) || !inStoreArea(r1, r2)) {
			r1 = Tool.getRandomIn(getStartXTile(), getEndXTile());
			r2 = Tool.getRandomIn(getStartYTile(), getEndYTile());
		}
		temp[0] = r1;
		temp[1] = r2;
		return temp;
	}

	/**
	 * Mutates and returns the given array, stepping row by row and wrapping to the start corner.
	 * The X bound is the exclusive end tile, so it can step one past the interior. Example: end
	 * 18, start 8: (18,5) becomes (8,6).
	 */
	public int[] getNextTileInShop(int[] tileXY) {
		int tileXS = getStartXTile();
		int tileYS = getStartYTile();
		int tileXE = getEndXTile();
		int tileYE = getEndYTile();
		if (tileXY[0] < tileXE) {
			tileXY[0]++;
		} else if (tileXY[1] < tileYE) {
			tileXY[0] = tileXS;
			tileXY[1]++;
		} else {
			tileXY[0] = tileXS;
			tileXY[1] = tileYS;
		}
		return tileXY;
	}

	/**
	 * Uses fixed ranges sized for a 25x25 grid: below the shop (rows 19..24) or right of it
	 * (columns 19..24, retries 18..24). Loops with no limit until passableOutSide accepts a tile.
	 */
	public int[] getRandomTileOutsideShop() {
		if (Tool.getRandomBoolean()) {
			int r1 = Tool.getRandomIn(3, 24);
			int r2 = Tool.getRandomIn(19, 24);
			while (!passableOutSide(r1, r2)) {
				r1 = Tool.getRandomIn(3, 24);
				r2 = Tool.getRandomIn(19, 24);
			}
			return new int[] { r1, r2 };
		} else {
			int r1 = Tool.getRandomIn(19, 24);
			int r2 = Tool.getRandomIn(3, 24);
			while (!passableOutSide(r1, r2)) {
				r1 = Tool.getRandomIn(18, 24);
				r2 = Tool.getRandomIn(3, 24);
			}
			return new int[] { r1, r2 };
		}
	}

	public int[] getRandomTileOutsideShopLeft() {
		int r1 = Tool.getRandomIn(3, 24);
		int r2 = Tool.getRandomIn(19, 24);
		while (!passableOutSide(r1, r2)) {
			r1 = Tool.getRandomIn(3, 24);
			r2 = Tool.getRandomIn(19, 24);
		}
		return new int[] { r1, r2 };
	}

	public int[] getRandomTileOutsideShopRight() {
		int r1 = Tool.getRandomIn(19, 24);
		int r2 = Tool.getRandomIn(3, 24);
		while (!passableOutSide(r1, r2)) {
			r1 = Tool.getRandomIn(18, 24);
			r2 = Tool.getRandomIn(3, 24);
		}
		return new int[] { r1, r2 };
	}

	/**
	 * Path region below the shop. Example: end 18 gives startX 4, so rows 19..23 with columns
	 * 4..23.
	 */
	public boolean inLeftDownWay(int tileX, int tileY) {
		int tileStartX = getEndXTile() - SHOP_YARD_AREA + 2;
		if (tileY >= shopBottomY + 2 && (tileX >= tileStartX && tileY < tileYSum - 1 && tileX < tileXSum - 1)) {
			return true;
		}
		return false;
	}

	/**
	 * Mirror of inLeftDownWay: columns right of the shop, from row end - 14 down to the row before
	 * the last.
	 */
	public boolean inRightDownWay(int tileX, int tileY) {
		int tileStartY = getEndYTile() - SHOP_YARD_AREA + 2;
		if (tileX >= shopBottomX + 2 && (tileY >= tileStartY && tileY < tileYSum - 1 && tileX < tileXSum - 1)) {
			return true;
		}
		return false;
	}

	public boolean inLeftUpWay(int tileX, int tileY) {
		if (tileY <= 1) {
			return true;
		}
		return false;
	}

	public boolean inRightUpWay(int tileX, int tileY) {
		if (tileX <= 2) {
			return true;
		}
		return false;
	}

	/**
	 * Picks a random step length and a random first direction, then tries each of the four
	 * directions in turn at lengths from that value down to 1. Each failed try undoes its move, so
	 * the returned tile is the input tile when nothing passable is found.
	 */
	public int[] getRandomStraightTile(int tileX, int tileY, int range) {
		int start = Tool.getRandom(4);

		int tileSum = Tool.getRandomIn(1, range);

		for (int j = 0; j < 4; j++) {
			int dir = (start + j) % 4;
			for (int i = tileSum; i > 0; i--) {
				if (dir == 2) {
					tileY -= i;
				} else if (dir == 0) {
					tileY += i;
				} else if (dir == 1) {
					tileX -= i;
				} else if (dir == 3) {
					tileX += i;
				}
				if (passableOutSide(tileX, tileY)) {
					return new int[] { tileX, tileY };
				}
				if (dir == 2) {
					tileY += i;
				} else if (dir == 0) {
					tileY -= i;
				} else if (dir == 1) {
					tileX += i;
				} else if (dir == 3) {
					tileX -= i;
				}
			}
		}
		return new int[] { tileX, tileY };
	}

	/**
	 * Finds which quarter of its tile a screen point falls in, relative to the tile's paint point.
	 * Left and up of it gives T_LEFT, left and down T_DOWN, right and up T_UP, right and down
	 * T_RIGHT; a point exactly on either axis gives T_CENTER.
	 */
	public int inTileArea(float x, float y) {
		int[] temp = getTile(x, y);
		int dtx = getPaintX(temp[0], temp[1]) + getMapOffX();
		int dty = getPaintY(temp[0], temp[1]) + getMapOffY();

		float offx = x - dtx;
		float offy = y - dty;
		if (offx < 0) {
			if (offy < 0) {
				return T_LEFT;
			} else if (offy > 0) {
				return T_DOWN;
			}
		} else if (offx > 0) {

			if (offy < 0) {
				return T_UP;
			} else if (offy > 0) {
				return T_RIGHT;
			}
		}

		return T_CENTER;
	}

	public static int T_UP = 0;
	public static int T_LEFT = 1;
	public static int T_RIGHT = 2;
	public static int T_DOWN = 3;
	public static int T_CENTER = 4;

	public int[] pt2Tile(float x, float y) {
		return MapUtils.getTile(x - getMapOffX(), y - getMapOffY());
	}

	/**
	 * Inverse of getPaintX/getPaintY for tiles 120 wide and 60 high. Example: in map-relative
	 * terms point (180,150) becomes offX 120 after subtracting 60, so tileX = (2+5)/2 = 3 and
	 * tileY = (5-2)/2 = 1. Truncation toward zero makes small negative values map to tile 0.
	 */
	public int[] getTile(float x, float y) {
		int[] tempTile = new int[2];
		float offX = x - getMapOffX();
		float offY = y - getMapOffY();
		offX -= 60;
		tempTile[0] = (int) (((offX * 2) / 120.0f + (offY * 2) / 60.0f) / 2);
		tempTile[1] = (int) (((offY * 2) / 60.0f - (offX * 2) / 120) / 2);
		return tempTile;
	}

	public float[] getTileF(float x, float y) {
		float[] tempTileF = new float[2];
		float offX = x - getMapOffX();
		float offY = y - getMapOffY();
		offX -= 60;
		tempTileF[0] = ((offX * 2) / 120.0f + (offY * 2) / 60.0f) * 0.5f;
		tempTileF[1] = ((offY * 2) / 60.0f - (offX * 2) / 120) * 0.5f;

		// Values within 0.01 of a half tile snap exactly to .5, which is the tile centre.
		if (Math.abs(tempTileF[0] - 0.5f - (int) tempTileF[0]) < 0.01f) {
			tempTileF[0] = (int) tempTileF[0] + 0.5f;
		}
		if (Math.abs(tempTileF[1] - 0.5f - (int) tempTileF[1]) < 0.01f) {
			tempTileF[1] = (int) tempTileF[1] + 0.5f;
		}
		return tempTileF;
	}

	/**
	 * Isometric projection to map-relative pixels; the +60/+30 put the point at the tile centre.
	 * Example: tile (3,1) paints at x 180, y 150.
	 */
	public int getPaintX(int tileX, int tileY) {
		return ((tileX - tileY) * 120 >> 1) + 60;
	}

	public int getPaintY(int tileX, int tileY) {
		return ((tileX + tileY) * 60 >> 1) + 30;
	}

	public float[] getPaintLoc(int tileX, int tileY) {
		tempPaint[0] = ((tileX - tileY) * 120 >> 1) + 60;
		tempPaint[1] = ((tileX + tileY) * 60 >> 1) + 30;

		return tempPaint;
	}

	public float[] getPaintLocF(float tileX, float tileY) {
		tempPaint[0] = (tileX - tileY) * 120 * 0.5f + 60;
		tempPaint[1] = (tileX + tileY) * 60 * 0.5f + 30;

		return tempPaint;
	}

	public void clearAll() {
		spriteManager.clearAll();
		furnitureManager.clearAll();
		wallManager.clearAll();
		floorManager.clearAll();
	};

	/**
	 * Returns the first type 8 furniture with no cook assigned, or null.
	 */
	public static Kitchen findFreeKitchen(Map m) {
		Kitchen k = null;
		ArrayList<Furniture> fs = m.furnitureManager.getFurnitures();
		for (int i = 0; i < fs.size(); i++) {
			Furniture f = fs.get(i);
			if (f.type == 8) {
				k = (Kitchen) f;
				if (k.myCook == null) {
					return k;
				}
			}
		}
		return null;
	}

	/**
	 * Needs a cook with energy at least energyNeed and a kitchen holding no stored dish, cooking
	 * task or research task.
	 */
	public static Kitchen findReadyKitchen(Map m, int energyNeed) {
		Kitchen k = null;
		ArrayList<Furniture> fs = m.furnitureManager.getFurnitures();
		for (int i = 0; i < fs.size(); i++) {
			Furniture f = fs.get(i);
			if (f.type == 8) {
				k = (Kitchen) f;
				if (k.myCook != null && k.myCook.staffBean.getEnergy() >= energyNeed) {
					if (k.storageDishBean == null && k.cookingTask == null && k.researchTask == null) {
						return k;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Searches the in-cafe list first, then the front-wall list, each from the end; the first
	 * furniture of a listed type covering the tile wins. Type 10 is not in this list.
	 */
	public Furniture getFurnitureInTile(int tileX, int tileY) {
		for (int i = cafeObjs.size() - 1; i > -1; i--) {
			CObject obj = cafeObjs.get(i);
			if (obj.type == 7 || obj.type == 6 || obj.type == 9 || obj.type == 13
					|| obj.type == 18 || obj.type == 8 || obj.type == 14 || obj.type == 17
					|| obj.type == 15 || obj.type == 16) {
				Furniture f = (Furniture) obj;
				if (f.inTile(tileX, tileY)) {
					return f;
				}
			}
		}
		for (int i = frontWallObjs.size() - 1; i > -1; i--) {
			CObject obj = frontWallObjs.get(i);
			if (obj.type == 7 || obj.type == 6 || obj.type == 9 || obj.type == 13
					|| obj.type == 18 || obj.type == 8 || obj.type == 14 || obj.type == 17
					|| obj.type == 15 || obj.type == 16) {
				Furniture f = (Furniture) obj;
				if (f.inTile(tileX, tileY)) {
					return f;
				}
			}
		}
		return null;
	}

	public Furniture getFurniture(float x, float y, int type) {
		for (int i = cafeObjs.size() - 1; i > -1; i--) {
			CObject obj = cafeObjs.get(i);
			if (obj.type == type) {
				Furniture f = (Furniture) obj;
				if (f.contains(x, y)) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * Same search by screen point via contains, and here type 10 is included.
	 */
	public Furniture getFurniture(float x, float y) {
		for (int i = cafeObjs.size() - 1; i > -1; i--) {
			CObject obj = cafeObjs.get(i);
			if (obj.type == 7 || obj.type == 6 || obj.type == 9 || obj.type == 13
					|| obj.type == 18 || obj.type == 8 || obj.type == 10 || obj.type == 17
					|| obj.type == 14 || obj.type == 15 || obj.type == 16) {
				Furniture f = (Furniture) obj;
				if (f.contains(x, y)) {
					return f;
				}
			}
		}
		for (int i = frontWallObjs.size() - 1; i > -1; i--) {
			CObject obj = frontWallObjs.get(i);
			if (obj.type == 7 || obj.type == 6 || obj.type == 9 || obj.type == 13
					|| obj.type == 18 || obj.type == 8 || obj.type == 10 || obj.type == 17
					|| obj.type == 14 || obj.type == 15 || obj.type == 16) {
				Furniture f = (Furniture) obj;
				if (f.contains(x, y)) {
					return f;
				}
			}
		}
		return null;
	}

	public boolean isDoorTile(int tileX, int tileY) {
		if (tileX == doorTileX && (tileY == doorTileY || tileY == doorTileY - 1)) {
			return true;
		}
		return false;
	}

	public void openDoor() {
		wallManager.openDoor();
	}

	public void closeDoor() {
		wallManager.closeDoor();
	}

	public boolean haveVending() {
		return furnitureManager.vendings.size() > 0;
	}

	public boolean couldPlaceVending() {
		return shopTileXSum >= 9 && shopTileYSum >= 9;
	}

	/**
	 * Returns the storage id of the first vending machine, or 0 when there is none.
	 */
	public int getVendingId() {
		int eId = 0;
		for (int i = 0; i < furnitureManager.vendings.size(); i++) {
			Vending v = furnitureManager.vendings.get(i);
			return v.storageBean.id;
		}
		return eId;
	}

	/**
	 * Drops every user event of type 4; i-- keeps the index on the element that shifted into the
	 * removed slot. Each rest-staff member then loses path, seat, action and service and is moved
	 * to a random walkable interior tile.
	 */
	public void resetAllRestStaff() {
		DisposableEvent e;
		for (int i = 0; i < user.events.size(); i++) {
			e = user.events.get(i);
			if (e.eventType == 4) {
				user.events.remove(e);
				i--;
			}

		}
		Rester w;
		for (int i = 0; i < spriteManager.restStaffList.size(); i++) {
			w = spriteManager.restStaffList.get(i);
			w.clearPath();
			w.setOnSeat(false, null);
			w.cancelAction();
			w.stopService();

			int[] pt = getRandomTileInShop(false);
			while (!passable(pt[0], pt[1])) {
				pt = getRandomTileInShop(false);
			}
			w.setTile(pt[0], pt[1]);
		}
	}

	/**
	 * Same as resetAllRestStaff for family rest staff and events of type 9.
	 */
	public void resetAllFamilyRestStaff() {
		DisposableEvent e;
		for (int i = 0; i < user.events.size(); i++) {
			e = user.events.get(i);
			if (e.eventType == 9) {
				user.events.remove(e);
				i--;
			}

		}
		FamilyRester w;
		for (int i = 0; i < spriteManager.familyRestStaffList.size(); i++) {
			w = spriteManager.familyRestStaffList.get(i);
			w.clearPath();
			w.setOnSeat(false, null);
			w.cancelAction();
			w.stopService();

			int[] pt = getRandomTileInShop(false);
			while (!passable(pt[0], pt[1])) {
				pt = getRandomTileInShop(false);
			}
			w.setTile(pt[0], pt[1]);
		}
	}

	/**
	 * Visible world rectangle from the camera position and zoom, with Y flipped; returns the
	 * shared rect, which the next call overwrites.
	 */
	public Rectangle getCurrentRectangle() {
		OrthographicCamera camera = StageApplicationAdapter.instance.camera;
		Vector2 baseVec = new Vector2();
		float revX = Global.halfScrW * camera.zoom;
		float revY = Global.scrHeight - Global.halfScrH * camera.zoom;
		float startX = (camera.position.x - revX);
		float startY = -(camera.position.y - revY);
		float width = Global.HUDWidth * camera.zoom;
		float height = Global.HUDHeight * camera.zoom;

		rect.set(startX, startY, width, height);
		return rect;
	};

	/**
	 * Grows the walls, then shifts the floor objects by one tile per positive axis and fills
	 * in-shop floors that have no id with the type's default floor id. Listed furniture types are
	 * moved by the same one tile so they stay on their floor. Vendings are re-pinned and the floor
	 * area refreshed. The shift is one tile whenever plusX or plusY is positive, whatever their
	 * size.
	 */
	public void expand(int plusX, int plusY) {
		wallManager.expand(plusX, plusY);
		int floorId = 0;
		if (type == RESTAURANT) {
			floorId = 1;
		} else if (type == STAFFROOM) {
			floorId = 5;
		} else if (type == FAMILYROOM) {
			floorId = 9;
		}

		if (plusX > 0) {
			for (int y = 0; y < floorManager.floorData.length; y++) {
				for (int x = 0; x < floorManager.floorData[0].length; x++) {
					if (x == floorManager.floorData[0].length - 1) {
						floorManager.floorData[y][x] = floorManager.floorData[y][0];
						floorManager.floorData[y][x].setTile(x, y);
						floorManager.floorData[y][0] = new Floor(mm, this);
						floorManager.floorData[y][0].setId(floorId);
					} else {
						floorManager.floorData[y][x] = floorManager.floorData[y][x + 1];
						floorManager.floorData[y][x].setTile(x, y);
						floorManager.floorData[y][x + 1] = new Floor(mm, this);
						floorManager.floorData[y][x + 1].setId(floorId);
					}
				}
			}

			for (int y = 0; y < floorManager.floorData.length; y++) {
				for (int x = 0; x < floorManager.floorData[0].length; x++) {
					if (inStoreArea(x, y, 0, false)) {
						if (floorManager.floorData[y][x].id <= 0) {
							floorManager.floorData[y][x].setId(floorId);
							floorManager.floorData[y][x].inArea = true;
						}
						floorManager.floorData[y][x].setTile(x, y);
					}
				}
			}

			Furniture f;
			for (int i = 0; i < furnitureManager.blocks.size(); i++) {
				f = furnitureManager.blocks.get(i);
				if (type == STAFFROOM
						&& (f.type == 13 || f.type == 18 || f.type == 15)) {
					f.setTile(f.tileX - 1, f.tileY);
				} else if (type == RESTAURANT
						&& (f.type == 13 || f.type == 18 || f.type == 6 || f.type == 7
								|| f.type == 17 || f.type == 8 || f.type == 9 || f.type == 10)) {
					f.setTile(f.tileX - 1, f.tileY);
				} else if (type == FAMILYROOM && (f.type == 13)) {
					f.setTile(f.tileX - 1, f.tileY);
				}
			}
		}
		if (plusY > 0) {
			for (int x = 0; x < floorManager.floorData[0].length; x++) {
				for (int y = 0; y < floorManager.floorData.length; y++) {
					if (y == floorManager.floorData[0].length - 1) {
						floorManager.floorData[y][x] = floorManager.floorData[0][x];
						floorManager.floorData[y][x].setTile(x, y);
						floorManager.floorData[0][x] = new Floor(mm, this);
						floorManager.floorData[0][x].setId(floorId);
					} else {
						floorManager.floorData[y][x] = floorManager.floorData[y + 1][x];
						floorManager.floorData[y][x].setTile(x, y);
						floorManager.floorData[y + 1][x] = new Floor(mm, this);
						floorManager.floorData[y + 1][x].setId(floorId);
					}
				}
			}

			for (int y = 0; y < floorManager.floorData.length; y++) {
				for (int x = 0; x < floorManager.floorData[0].length; x++) {
					if (inStoreArea(x, y, 0, false)) {
						if (floorManager.floorData[y][x].id <= 0) {
							floorManager.floorData[y][x].setId(floorId);
						}
						floorManager.floorData[y][x].setTile(x, y);
					}
				}
			}

			Furniture f;
			for (int i = 0; i < furnitureManager.blocks.size(); i++) {
				f = furnitureManager.blocks.get(i);
				if (type == STAFFROOM
						&& (f.type == 13 || f.type == 18 || f.type == 15)) {
					f.setTile(f.tileX, f.tileY - 1);
				} else if (type == RESTAURANT
						&& (f.type == 13 || f.type == 18 || f.type == 6 || f.type == 7
								|| f.type == 17 || f.type == 8 || f.type == 9 || f.type == 10)) {
					f.setTile(f.tileX, f.tileY - 1);
				} else if (type == FAMILYROOM && (f.type == 13)) {
					f.setTile(f.tileX, f.tileY - 1);
				}
			}
		}
		for (int i = 0; i < furnitureManager.vendings.size(); i++) {
			Vending v = furnitureManager.vendings.get(i);
			v.setTile(getVendingTileX(), getVendingTileY());
		}
		floorManager.notifyUpdateArea();
	}

	public void removeVehicle(long uid) {
		for (int i = 0; i < vehicles.size(); i++) {
			Vehicle v = vehicles.get(i);
			if (v.v.uid == uid) {
				v = vehicles.remove(i);
				v.clear();
				v = null;
				break;
			}
		}
	}

	/**
	 * Removes obj from the list its oldLayer names, falling back to the other lists if it was not
	 * there. It is then inserted into os before the first element for which deeper(obj) holds, or
	 * appended, so os keeps its order when it was already ordered. setLayer records newLayer on
	 * every path.
	 */
	public void insertObj(ArrayList<CObject> os, CObject obj, int newLayer) {
		boolean r = false;
		if (obj.oldLayer == BEHIND) {
			r = behindWallObjs.remove(obj);
		} else if (obj.oldLayer == INCAFE) {
			r = cafeObjs.remove(obj);
		} else if (obj.oldLayer == FRONT) {
			r = frontWallObjs.remove(obj);
		}

		if (r == false) {
			if (obj.oldLayer == BEHIND) {
				if (cafeObjs.remove(obj) == false) {
					frontWallObjs.remove(obj);
				}
			} else if (obj.oldLayer == INCAFE) {
				if (frontWallObjs.remove(obj) == false) {
					behindWallObjs.remove(obj);
				}
			} else if (obj.oldLayer == FRONT) {
				if (cafeObjs.remove(obj) == false) {
					behindWallObjs.remove(obj);
				}
			}
		}
		ArrayList<CObject> temp = os;
		for (int i = 0; i < temp.size(); i++) {
			CObject c = os.get(i);
			if (c.deeper(obj)) {
				temp.add(i, obj);
				obj.setLayer(newLayer);
				return;
			}
		}
		obj.setLayer(newLayer);
		os.add(obj);
		return;
	}
}
