/*
 * Models one room of an isometric restaurant scene as tile grids: `data` marks indoor tiles a
 * person may walk on (0) or not (1), `dataOut` does the same for the outdoor area, and `depth`
 * holds a per-tile draw order built by `saveDepth`. The shop is a rectangle whose far corner is
 * `shopBottomX`/`shopBottomY` and whose size is `shopTileXSum`/`shopTileYSum`. The usual setup
 * order is `setMapBottom`, then `setShopGrid`, which derives the start tiles and door and rebuilds
 * both grids through `setShopTileLogic`. The rest converts between screen points and tiles, checks
 * furniture placement, picks random walkable tiles, grows the map, and keeps the three draw-layer
 * lists ordered through `insertObj`.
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
import com.brivavan.restaurant.map.obj.person.FamilyRester;
import com.brivavan.restaurant.map.obj.person.Rester;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class Map{
	
	/**
	 * Layer codes compared with `CObject.oldLayer` in `insertObj` to pick `behindWallObjs` (-1),
	 * `cafeObjs` (0) or `frontWallObjs` (1).
	 */
	public static final int INCAFE=0,BEHIND=-1,FRONT=1;
	/**
	 * Room kinds. The value fixes the grid size in the constructor, the door position in
	 * `setShopGrid`, the outdoor grid rules and the viewport.
	 */
	public static final int RESTAURANT = 1,STAFFROOM = 2,FAMILYROOM=3;
	private static final int SHOP_YARD_AREA=16;
	
	/**
	 * Width in tiles of the outdoor band along the shop's two front sides, used by
	 * `inOutStoreArea`.
	 */
	public static int OUTDOOR_TILE_SUM = 3;
	
	/**
	 * Isometric projection constants: each tile is a 120x60 diamond (2:1), and tile (0,0) is
	 * painted at (SPACE_X, SPACE_Y) before the per-type map offset is added.
	 */
	private static final int SPACE_X 				= 60;
    private static final int SPACE_Y 				= 30; 
    private static final int TILE_WIDTH 			= 120;
    private static final int TILE_HEIGHT 			= TILE_WIDTH/2;
	
	/**
	 * Quadrant codes returned by `inTileArea` for where a point lies relative to its tile's paint
	 * anchor.
	 */
	public static int T_RIGHT=2,T_DOWN=3,T_LEFT=1,T_CENTER=4,T_UP=0;
	
	 public WallManager wallManager;
	public FloorManager floorManager;
	
	/**
	 * Outdoor blocking grid indexed `[tileY][tileX]`; 0 is walkable for `passableOutSide`. The
	 * constructor replaces it with one sized by the room type.
	 */
	public int[][] dataOut = new int[25][25];
	public int[][] blank = new int[25][25];
	
	/**
	 * Indoor blocking grid indexed `[tileY][tileX]`. `setShopTileLogic` sets every tile outside
	 * the shop rectangle to 1, so indoor movement is confined to the shop.
	 */
	public int[][] data = new int[25][25];
	/**
	 * Draw-order lists; `insertObj` keeps each one sorted by `CObject.deeper`, and lookups walk
	 * them from the end.
	 */
	public ArrayList<CObject> behindWallObjs = new ArrayList<CObject>();
	public ArrayList<CObject> cafeObjs = new ArrayList<CObject>();
	public ArrayList<CObject> frontWallObjs = new ArrayList<CObject>();
	
	public ArrayList<Vehicle> vehicles=new ArrayList<Vehicle>();
	
	public SpriteManager spriteManager;
	public FurnitureManager furnitureManager;
	
	public int tileXSum,tileYSum;
	public int mapX = 0,mapY = 0;
	public int mapWidth,mapHeight;
	
	/**
	 * Draw order per tile, indexed `[tileX][tileY]`, which is the reverse of `data`. `saveDepth`
	 * fills it, and tiles not yet written hold -1.
	 */
	public int[][] depth = new int[25][25];
	public int shopTileXSum,shopTileYSum;
	public int maxDepth;
	/**
	 * Last shop tile on each axis, inclusive. The start tile on each axis is bottom - size + 1;
	 * for example, a bottom of 17 and a size of 10 give start 8.
	 */
	public int shopStartTileX,shopStartTileY,shopBottomX = 17 ,shopBottomY = 17;
	/**
	 * One tile before the shop start, used as an exclusive lower bound in `setShopTileLogic` and
	 * `inBehindWallArea`.
	 */
	public int shopOutStartTileX,shopOutStartTileY;
	/**
	 * Tile just inside the door, one column lower in X than the door; `setDoorTile` sets it.
	 */
	public int inDoorTileX,inDoorTileY;
	
	/**
	 * The door covers two tiles, (doorTileX, doorTileY) and (doorTileX, doorTileY-1). Both stay -1
	 * until `setDoorTile` runs.
	 */
	public int doorTileX = -1,doorTileY = -1;

	/**
	 * Reused result buffer for `getStoreCenter` and `getOutStoreCenter`, so each call overwrites
	 * the array returned by the previous one.
	 */
	private int[] tempCenter = new int[2];
	
	/**
	 * Reused result buffer for `getPaintLoc`/`getPaintLocF`; callers must copy the values before
	 * the next call.
	 */
	private float[] tempPaint = new float[2];
	
	public UserBean user;
	
	public MGC2MapManager mm;
	
	/**
	 * Static 25x25 grid of placeholder objects, one per tile, shared by every `Map`. `saveDepth`
	 * puts them into the draw ordering for tiles that no furniture covers.
	 */
	public static CObject[][] tempObj;
	
	public int type;
	
	/**
	 * Reused by `getCurrentRectangle`; the same instance is returned on every call.
	 */
	private Rectangle rect=new Rectangle();

	/**
	 * Builds the four managers with this map as their owner and sizes the grids by room type. Any
	 * other type value leaves both sums at 0, so `data` and `dataOut` become empty arrays.
	 */
	public Map(MGC2MapManager mm,UserBean user,int type) {
		this.mm=mm;
		this.user = user;
		this.type = type;
		
		this.spriteManager = new SpriteManager(mm,this);
		this.furnitureManager = new FurnitureManager(mm,this);
		this.wallManager = new WallManager(mm,this);
		this.floorManager = new FloorManager(mm,this);

		if (type==RESTAURANT){
			this.tileXSum = 25;
			this.tileYSum = 25;
		}else if (type==STAFFROOM){
			this.tileXSum = 18;
			this.tileYSum = 18;
		}else if (type==FAMILYROOM){
			this.tileXSum = 25;
			this.tileYSum = 25;
		}
		// Every type gets a square grid, so the `[tileXSum][tileYSum]` order here agrees with the
		// `[tileY][tileX]` indexing used elsewhere.
		this.dataOut = new int[tileXSum][tileYSum];
		this.data = new int[tileXSum][tileYSum];
		
		// Only the first `Map` built creates the placeholders. Each one sits in `tempObj[y][x]`
		// and is tagged with tile (x, y).
		if (tempObj==null){
			tempObj = new CObject[25][25];
			for (int y=0;y<tempObj.length;y++){
				for (int x=0;x<tempObj[y].length;x++){
					tempObj[y][x]=new NullObject(this);
					tempObj[y][x].setTile(x, y);
				}
			}
		}
	}
	
	/**
	 * Linear search by the vehicle's `v.uid`; returns null when no vehicle matches.
	 */
	public Vehicle getVehicle(long uid){
		for (int i=0;i<vehicles.size();i++){
			Vehicle v=vehicles.get(i);
			if (v.v.uid==uid){
				return v;
			}
		}
		return null;
	}
	
	/**
	 * Rebuilds the whole depth table. First it marks which tiles furniture covers, then it adds a
	 * placeholder for every free tile, sorts all of them into draw order, and writes each object's
	 * position in that order onto every tile it covers.
	 */
	public void saveDepth(){
		for (int r=0;r<depth.length;r++){
			for (int c=0;c<depth[r].length;c++){
				depth[r][c]=-1;
			}
		}
		// Indexed `[tileX][tileY]`. Furniture whose footprint reaches past `tileXSum`/`tileYSum`
		// would index outside this table.
		boolean[][] spaceTable = new boolean[tileXSum][tileYSum];
		ArrayList<Furniture> furnitures = furnitureManager.getFurnitures();
		
		ArrayList<CObject> list=new ArrayList<CObject>();
		for (int j=0;j<furnitures.size();j++){
			list.add(furnitures.get(j));
		}
		// Furniture is visited in ascending screen Y before it goes into `orderTmp`.
		ArrayList<CObject> allFurniture = SortUtilsAL.quickSortAscScreenY(list, 0, furnitures.size()-1);
		ArrayList<CObject> orderTmp = new ArrayList<CObject>();
		for (int i=0;i<allFurniture.size();i++){
			CObject obj = allFurniture.get(i);
			orderTmp.add(obj);
			// Single-tile footprint shortcut; larger footprints map `tileSpace` rows to Y offsets
			// and columns to X offsets.
			if (obj.tileSpace.length==1 && obj.tileSpace[0].length==1){
				spaceTable[obj.tileX][obj.tileY] = true;
			}else{
				for (int r=0;r<obj.tileSpace.length;r++){
					for (int c=0;c<obj.tileSpace[r].length;c++){
						if (!spaceTable[c+obj.tileX][r+obj.tileY]){
							spaceTable[c+obj.tileX][r+obj.tileY] = true;
						}
					}
				}
			}
			
			
		}
		
		
		
		// tiles not covered by furniture are filled with placeholder objects
		for (int r=0;r<spaceTable.length;r++){
			for (int c=0;c<spaceTable[r].length;c++){
				// Here `r` is the X index of `spaceTable`, and `tempObj` is `[y][x]`, so
				// `tempObj[c][r]` is the placeholder for tile (r, c).
				if (!spaceTable[r][c]){
					orderTmp.add(tempObj[c][r]);
				}
			}
		}
		// The final draw order. For example, 3 pieces of furniture covering 5 of 625 tiles give
		// 620 placeholders plus 3 objects, so depths run 0..622 and `maxDepth` becomes 623.
		ArrayList<CObject> orderedList = MapUtils.sortAllItem(orderTmp);
		for (int i=0;i<orderedList.size();i++){
			CObject o = orderedList.get(i);
			if (o.tileSpace.length==1 && o.tileSpace[0].length==1){
				// Every tile under one object gets the same depth, namely that object's index in
				// the sorted list.
				depth[o.tileX][o.tileY] = i;
			}else{
				for (int r=0;r<o.tileSpace.length;r++){
					for (int c=0;c<o.tileSpace[r].length;c++){
						depth[c+o.tileX][r+o.tileY] = i;
					}
				}
			}
		}
		maxDepth = orderedList.size();
		for (int x=0;x<allFurniture.size();x++){
			CObject co = allFurniture.get(x);
			// Furniture syncs only after the table is complete, so each piece reads final values
			// for all its tiles.
			co.syncDepth();
		}
	}
	
	/**
	 * Must run before `setShopGrid`, because the start tiles and door position are derived from
	 * this corner.
	 */
	public void setMapBottom(int tileX,int tileY){
		shopBottomX = tileX;
		shopBottomY = tileY;
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	/**
	 * Derives the shop rectangle from the bottom corner and the size, places the door, and
	 * rebuilds the grids. For a bottom of (17,17) and a size of 10x10: start is (8,8) and
	 * out-start is (7,7). A restaurant door lands at (18,13), a staff room door at (8,7), and a
	 * family room door is fixed at (0,0).
	 */
	public void setShopGrid(int xSum,int ySum){
		this.shopTileXSum = xSum;
		this.shopTileYSum = ySum;
		
		
		
		this.shopStartTileX = shopBottomX - shopTileXSum+1;
		this.shopStartTileY = shopBottomY - shopTileYSum+1;
		this.shopOutStartTileX = shopBottomX - shopTileXSum;
		this.shopOutStartTileY = shopBottomY - shopTileYSum;
		if (type==RESTAURANT){
			this.setDoorTile(getEndXTile(),shopBottomY-4);
		}else if (type==STAFFROOM){
			this.setDoorTile(getStartXTile(), getStartYTile()-1);
		}else if (type==FAMILYROOM){
			
			 
			this.setDoorTile(0, 0);
		}
		

		setShopTileLogic();
	}
	
	/**
	 * Walls are sized to the shop, while floors cover the whole map.
	 */
	public void initFloorAndWallGrid(){
		this.wallManager.setGrid(shopTileXSum, shopTileYSum);
		this.floorManager.setGrid(tileXSum, tileYSum);
	}
	
	/**
	 * Recomputes `data` and `dataOut` from the shop geometry alone. Any other marks in them are
	 * lost.
	 */
	public void setShopTileLogic(){
		for (int r=0;r<dataOut.length;r++){
			for (int c=0;c<dataOut[r].length;c++){
				data[r][c] = 0;
				dataOut[r][c] = 0;
			}
		}
		for (int r=0;r<data.length;r++){
			for (int c=0;c<data[r].length;c++){
				// Inside the shop means outStart < coordinate <= bottom on both axes; these tiles
				// keep 0, and all others become 1.
				if (c > shopOutStartTileX && c <= shopBottomX && r > shopOutStartTileY && r <= shopBottomY){
					
				}else{
					data[r][c] = 1;
				}
				
				// Restaurant: every tile up to the bottom corner on both axes is blocked outdoors,
				// and so are the vending places. With a bottom of (17,17), (10,10) is blocked,
				// while (18,5) stays open unless it is a vending place.
				if (type==RESTAURANT){
					if (c <= shopBottomX && r <= shopBottomY){
						dataOut[r][c] = 1;
					}else{
						dataOut[r][c] = 0;
					}
					
					if (this.isVendingPlace(c, r)){
						dataOut[r][c] = 1;
					}
				}else if (type==STAFFROOM){
					if (c >= this.getStartXTile()&& r >= this.getStartYTile()){
						if (c < this.getEndXTile() && r < this.getEndYTile()){
							dataOut[r][c] = 1;
						}else{
							dataOut[r][c] = 0;
						}
					}else{
						dataOut[r][c] = 1;
					}
				}else if (type==FAMILYROOM){
					if (c >= this.getStartXTile()&& r >= this.getStartYTile()){
						if (c < this.getEndXTile() && r < this.getEndYTile()){
							dataOut[r][c] = 0;
						}else{
							dataOut[r][c] = 1;
						}
					}else{
						dataOut[r][c] = 1;
					}
				}
			}
		}
		
	}
	
	/**
	 * Sets both the map bounds used by `setViewport` and the camera limits. The family room allows
	 * the whole 2800x2000 area with a minimum zoom derived from the HUD height; the other rooms
	 * use a fixed rectangle with 0.5 as both minimum and target zoom.
	 */
	public void updateViewport(){
		
		if (type==FAMILYROOM){
			mapX=0;
			mapWidth=2800;
			mapY=0;
			mapHeight=2000;
			setViewport(0, 0, 2800, 2000, false, 0.01f+Global.HUDHeight/2000f,1.0f);
		}else{
			mapX=240;
			mapWidth=2520;
	
			mapY=446;
			mapHeight=2850;
			setViewport(240, 446, 2520, 2850, false,0.5f,0.5f);
		}
	}
	
	/**
	 * Limits the shared stage camera to the given rectangle. When `fitToStartSize` is true, one
	 * side is shrunk to the screen's aspect ratio and the result is centred. This reads the
	 * `mapWidth`/`mapHeight` fields rather than `width`/`height`, so those fields must be set
	 * first.
	 */
	public void setViewport(int x,int y,int width, int height, boolean fitToStartSize,float minScale,float targetScale){
		StageApplicationAdapter.instance.setEnableLimitRect(true);
		StageApplicationAdapter.instance.setLimitRect(x, y, width, height);
		
		if (fitToStartSize){
			int w=mapWidth;
			int h=mapHeight;
			float m=(float)mapWidth/(float)Global.scrWidth;
			float n=(float)mapHeight/(float)Global.scrHeight;
			// Example: a 2520x2850 map on a 1280x720 screen gives m≈1.97 and n≈3.96. Since m < n,
			// h becomes 1417 and my becomes 716, so the limit is (240, 1162, 2520, 1417).
			if (m>n){
				w=(int)((float)mapHeight/(float)Global.scrHeight*Global.scrWidth);
			}else if (m<n){
				h=(int)((float)mapWidth/(float)Global.scrWidth*Global.scrHeight);
			}
			int mx=(mapWidth-w)/2;
			int my=(mapHeight-h)/2;
			StageApplicationAdapter.instance.setLimitRect(x+mx, y+my, w, h);
		}
		// Passes the adapter's current `minPinchZoom` back unchanged, together with 1.5 and the
		// caller's `minScale`.
		StageApplicationAdapter.instance.setPinchZoomSettings(StageApplicationAdapter.instance.minPinchZoom, 1.5f, minScale);
		StageApplicationAdapter.instance.targetPinchZoom=targetScale;
	}
	
	/**
	 * Screen offset added to painted tile positions and subtracted from points in
	 * `getTile`/`pt2Tile`. It depends only on the room type.
	 */
	public int getMapOffX(){
		if (type==FAMILYROOM){
			return 1340;
		}
		return 1440;
	}
	
	public int getMapOffY(){
		if (type==FAMILYROOM){
			return 220;
		}
		if (type==STAFFROOM){
			return 880;
		}
		return 1120;
	}

	
	/**
	 * Grows the grids by `ySum` rows and `xSum` columns, keeping old values at their old indices.
	 * New `data` and `dataOut` cells are 0, which means walkable. `depth` is replaced by a zeroed
	 * array, so `saveDepth` must run again before drawing. Vending machines are re-snapped because
	 * their tile depends on the shop geometry.
	 */
	public void expandMap(int xSum,int ySum){
		int[][] newData = new int[data.length+ySum][data[0].length+xSum];

		for (int y=0;y<data.length;y++){
			for (int x=0;x<data[y].length;x++){
				newData[y][x] = data[y][x];
			}
		}
		data = newData;
		this.tileXSum = data[0].length;
		this.tileYSum = data.length;
		int[][] newDataOut = new int[data.length][data[0].length];
		for (int y=0;y<dataOut.length;y++){
			for (int x=0;x<dataOut[y].length;x++){
				newDataOut[y][x] = dataOut[y][x];
			}
		}
		dataOut = newDataOut;
		depth = new int[Math.max(depth.length, tileXSum)][Math.max(depth[0].length, tileYSum)];
		floorManager.notifyUpdateArea();
		for (int i=0;i<furnitureManager.vendings.size();i++){
			furnitureManager.vendings.get(i).setTile(getVendingTileX(),getVendingTileY());
		}
		updateViewport();
	}
	
	/**
	 * Zeroing first and then calling `setShopTileLogic` leaves only the marks derived from the
	 * shop rectangle.
	 */
	public void clearMapData(){
		int h = this.data.length;
		int w = this.data[0].length;

		for (int y=0;y<h;y++){
			for (int x=0;x<w;x++){
				data[y][x] = 0;
			}
		}
		setShopTileLogic();
	}
	
	/**
	 * Example: a door at (18,13) covers (18,13) and (18,12), and the inner door tiles become
	 * (17,13) and (17,12).
	 */
	public void setDoorTile(int tileX,int tileY){
		this.doorTileX = tileX;
		this.doorTileY = tileY;
		
		System.out.println("==============================================set door "+doorTileX+" "+doorTileY);
		
		this.inDoorTileX = tileX-1;
		this.inDoorTileY = tileY;
	}
	
	/**
	 * Checks an L-shaped outdoor band `OUTDOOR_TILE_SUM` tiles wide along the shop's two
	 * high-coordinate sides, widened by `outArea`. Despite their names, both locals hold the end
	 * tiles. With an end of (18,18) and `outArea` 0, the first test accepts x in 18..20 with y <
	 * 21, and the second accepts y in 18..20 with x < 21.
	 */
	public boolean inOutStoreArea(int tileX,int tileY,int outArea,boolean doorTile){
		if (doorTile){
			if (tileX == doorTileX && (tileY == doorTileY || tileY == doorTileY-1)){
				return true;
			}
		}
		int startXTile = getEndXTile(),startYTile = getEndYTile();
		if (tileX >= startXTile-outArea && tileX < (startXTile+OUTDOOR_TILE_SUM+outArea) && tileY < (startYTile+OUTDOOR_TILE_SUM+outArea)){
			return true;
		}
		if (tileY >= startYTile-outArea && tileX < (startXTile+OUTDOOR_TILE_SUM+outArea) && tileY < (startYTile+OUTDOOR_TILE_SUM+outArea)){
			return true;
		}
		return false;
		
	}
	
	/**
	 * The shop rectangle grown by `outArea` on every side, optionally counting the two door tiles
	 * as inside.
	 */
	public boolean inStoreArea(int tileX,int tileY,int outArea,boolean doorTile){
		if (doorTile){
			if (tileX == doorTileX && (tileY == doorTileY || tileY == doorTileY-1)){
				return true;
			}
		}
		int startXTile = getStartXTile(),startYTile = getStartYTile();
		if (tileX >= startXTile-outArea && tileX < (startXTile+shopTileXSum+outArea) && tileY >= startYTile-outArea && tileY < (startYTile+shopTileYSum+outArea)){
			return true;
		}
		return false;
		
	}
	
	public boolean inStoreArea(int tileX,int tileY){
		int startXTile = getStartXTile(),startYTile = getStartYTile();
		if (tileX >= startXTile && tileX < (startXTile+shopTileXSum) && tileY >= startYTile && tileY < (startYTile+shopTileYSum)){
			return true;
		}
		return false;
		
	}
	
	/**
	 * Moves the lower bounds back 4 tiles while keeping the upper bounds, so only the back-wall
	 * sides are extended. With a start of 8 and a size of 10, X covers 4..17.
	 */
	public boolean inStoraAreaWithWall(int tileX,int tileY){
		int startXTile = getStartXTile()-4,startYTile = getStartYTile()-4;
		if (tileX >= startXTile && tileX < (startXTile+shopTileXSum+4) && tileY >= startYTile && tileY < (startYTile+shopTileYSum+4)){
			return true;
		}
		return false;
		
	}
	
	/**
	 * True for any tile at or before the out-start row or column, meaning on the far side of
	 * either back wall.
	 */
	public boolean inBehindWallArea(int tileX,int tileY){
		if (tileX > shopOutStartTileX && tileY > shopOutStartTileY){
			return false;
		}
		return true;
	}
	
	/**
	 * True for any tile past the bottom corner on either axis.
	 */
	public boolean inFrontWallArea(int tileX,int tileY){
		if (tileX > shopBottomX || tileY > shopBottomY){
			return true;
		}
		return false;
	}
	
	/**
	 * Integer middle of the shop. With an end of 18 and a size of 10, the result is 12 (tiles
	 * 8..17); with a size of 9, it is 13 (tiles 9..17). The returned array is the shared buffer.
	 */
	public int[] getStoreCenter(){
		tempCenter[0] = getEndXTile()-shopTileXSum/2-1;
		tempCenter[1] = getEndYTile() - shopTileYSum/2-1;
		return tempCenter;
	}
	
	/**
	 * Same X as the shop centre, and a Y two tiles past the end, which puts the point in the
	 * outdoor area below the shop.
	 */
	public int[] getOutStoreCenter(){
		tempCenter[0] = getEndXTile()-shopTileXSum/2-1;
		tempCenter[1] = getEndYTile()+2;
		return tempCenter;
	}
	
	public int getStartXTile(){
		return (getEndXTile() - shopTileXSum);
	}
	
	public int getStartYTile(){
		return (getEndYTile() - shopTileYSum);
	}
	
	/**
	 * End tiles are exclusive, one past the bottom corner. `getStartXTile` therefore always equals
	 * `shopStartTileX`.
	 */
	public int getEndXTile(){
		return shopBottomX + 1;
	}
	
	public int getEndYTile(){
		return shopBottomY + 1;
	}
	
	/**
	 * Makes 20 random attempts for an indoor tile that is walkable, occupied by no person, and not
	 * any person's target. Returns null if all 20 fail, and a new array otherwise.
	 */
	public int[] getAvailablePts(){
		int x = Tool.getRandomIn(shopStartTileX, shopBottomX);
		int y = Tool.getRandomIn(shopStartTileY, shopBottomY);
		for (int i=0;i<20;i++){
			if (data[y][x]==0 && spriteManager.getPerson(x, y)==null && spriteManager.getPersonTargetTile(x, y)==null){
				return new int[]{x,y};
			}
			x = Tool.getRandomIn(shopStartTileX, shopBottomX);
			y = Tool.getRandomIn(shopStartTileY, shopBottomY);
		}
		return null;
	}
	
	/**
	 * Randomly samples either the region beyond the shop in Y or the region beyond it in X. The Y
	 * lower bound of the first branch is `getEndXTile()`. Each branch makes 20 attempts against
	 * `dataOut` and the sprite checks, and returns null when none passes.
	 */
	public int[] getAvailablePtsOutside(){
		boolean b=Tool.getRandomBoolean();
		int x=0,y=0;
		boolean found=false;
		if (b){
			x=Tool.getRandomIn(getStartXTile(), tileXSum-1);
			y=Tool.getRandomIn(getEndXTile(), tileYSum-1);
			for (int i=0;i<20;i++){
				if (dataOut[y][x]==0 && spriteManager.getPerson(x, y)==null && spriteManager.getPersonTargetTile(x, y)==null){
					found=true;
					break;
				}
				x=Tool.getRandomIn(getStartXTile(), tileXSum-1);
				y=Tool.getRandomIn(getEndXTile(), tileYSum-1);
			}
		}else{
			x=Tool.getRandomIn(getEndXTile(), tileXSum-1);
			y=Tool.getRandomIn(getStartXTile(), tileYSum-1);
			for (int i=0;i<20;i++){
				if (dataOut[y][x]==0 && spriteManager.getPerson(x, y)==null && spriteManager.getPersonTargetTile(x, y)==null){
					found=true;
					break;
				}
				x=Tool.getRandomIn(getEndXTile(), tileXSum-1);
				y=Tool.getRandomIn(getStartXTile(), tileYSum-1);			
			}
		}
		if (found){
			return new int[]{x,y};
		}
		return null;
	}
	
	public boolean inMapArea(int tileX,int tileY){
		return (tileX >= 0 && tileY >= 0 && tileX < (tileXSum) && tileY < (tileYSum));
	}
	
	/**
	 * Only a restaurant has vending places: the two tiles in the column just past the bottom X at
	 * the shop's first two rows. A shop at least 9x9 also gets (bottomX, startY). With a bottom of
	 * 17 and a size of 10, these are (18,8), (18,9) and (17,8).
	 */
	public boolean isVendingPlace(int tileX, int tileY){
		if (type==STAFFROOM || type==FAMILYROOM){
			return false;
		}
		if (tileX == shopBottomX+1 && tileY == getStartYTile()+1){
			return true;
		}			
		if (tileX == shopBottomX+1 && tileY == getStartYTile()){
			return true;
		}
		if (couldPlaceVending()){
			if (tileX == shopBottomX && tileY == getStartYTile()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Tile where a customer stands to use the machine, one column past the machine.
	 */
	public int getVendingStandX(){
		return getVendingTileX()+1;
	}
	
	public int  getVendingStandY(){
		return getVendingTileY();
	}
	
	public int getVendingTileX(){
		return shopBottomX+1;
	}
	
	public int getVendingTileY(){
		return getStartYTile();
	}
	
	/**
	 * Restaurant only. These are the same two tiles as `isInDoorTile`, but they are computed from
	 * the door position at call time.
	 */
	public boolean isInDoorPlace(int tileX,int tileY){
		if (type==RESTAURANT && tileX == doorTileX-1 && (tileY == doorTileY || tileY == doorTileY-1)){
			return true;
		}
		return false;
	}
	
	public boolean passable(int tileX,int tileY){
		return (tileX >= 0 && tileY >= 0 && tileX < (tileXSum) && tileY < (tileYSum))&& data[tileY][tileX]==0;
	}
	
	/**
	 * The two door tiles are never walkable outdoors, whatever `dataOut` holds.
	 */
	public boolean passableOutSide(int tileX,int tileY){
		if (tileX >= 0 && tileY >= 0 && tileX < (tileXSum) && tileY < (tileYSum)){
			if (tileX==doorTileX && (tileY == doorTileY || tileY == doorTileY-1)){
				return false;
			}
			if (dataOut[tileY][tileX]==0){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Tests a footprint whose rows are Y offsets and whose columns are X offsets. Tiles off the
	 * map are skipped rather than rejected, so only a marked in-map tile fails the test.
	 */
	public boolean passable(int tileX,int tileY,int[][] space){
		for (int r=0;r<space.length;r++){
			for (int c=0;c<space[r].length;c++){
				if (inMapArea(tileX+c, tileY+r)&&data[tileY+r][tileX+c]==1){
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Decides whether furniture may stay at its current tile. Type 10 must sit entirely on vending
	 * places. Every other type must first avoid reserved tiles: vending places and inner door
	 * tiles in a restaurant, or the staff room's first two start-row tiles. It is then checked
	 * against the blocking grid with itself hidden.
	 */
	public boolean passable(Furniture obj){
		int[][] furnitureTile = obj.tileSpace;
		if(obj.type == 10){
			for (int r=0;r<furnitureTile.length;r++){
				for (int c=0;c<furnitureTile[r].length;c++){
					if (!isVendingPlace(obj.getTileX()+c,obj.getTileY()+r)){
						return false;
					}
				}
			}
			return true;
		}else{
			for (int r=0;r<furnitureTile.length;r++){
				for (int c=0;c<furnitureTile[r].length;c++){
					int tileX=obj.getTileX()+c;
					int tileY=obj.getTileY()+r;
					
					if (type==RESTAURANT){
						if (isVendingPlace(tileX, tileY)){
							return false;
						}
						if (isInDoorTile(tileX, tileY)){
							return false;
						}
					}else if (type==STAFFROOM){
						if (tileX==getStartXTile() && tileY==getStartYTile()){
							return false;
						}else if (tileX==getStartXTile()+1 && tileY==getStartYTile()){
							return false;
						}
					}
					
				}
			}
			
			boolean isLegal = true;
			int[][] tmpData = data;
			// Type 16 is judged against the outdoor grid and the outdoor band; every other type is
			// judged against the indoor grid and the shop rectangle.
			if (obj.type == 16){
				tmpData = dataOut;
			}
			// hide the furniture so its own tiles do not block the check
			obj.setVisible(false);
			// Rebuilds the tile marks while the object is hidden, so the checks below see only the
			// other furniture.
			furnitureManager.updateTile();
			outer:
			for (int r=0;r<furnitureTile.length;r++){
				for (int c=0;c<furnitureTile[r].length;c++){
					int tileX=obj.getTileX()+c;
					int tileY=obj.getTileY()+r;
					if (obj.type == 10){
						if (!isVendingPlace(tileX, tileY)){
							isLegal = false;
							break outer;
						}
						continue;
					}
					// Type 8 must be inside the shop and must also have its neighbour in the
					// facing direction free: direction 2 checks y-1, 0 checks y+1, 1 checks x-1,
					// and 3 checks x+1. For example, a piece at (10,10) facing 2 also checks
					// (10,9). Directions 2 and 1 reject a footprint on row or column 0 before
					// stepping back.
					if (obj.type == 8){
						if (tmpData[tileY][tileX]==1 || (!inStoreArea(tileX, tileY))){
							isLegal = false;
							break outer;
						}
						// the tile in front of the kitchen must be free as well
						if (obj.direct == 2){
							if (tileY<=0){
								isLegal = false;
								break outer;
							}
							tileY--;
							if (tmpData[tileY][tileX]==1 || (isInDoorTile(tileX, tileY)) || (!inStoreArea(tileX, tileY))){
								isLegal = false;
								break outer;
							}
						}else if (obj.direct == 0){
							tileY++;
							if (tmpData[tileY][tileX]==1 || (isInDoorTile(tileX, tileY))|| (!inStoreArea(tileX, tileY))){
								isLegal = false;
								break outer;
							}
						}else if (obj.direct == 1){
							if (tileX<=0){
								isLegal = false;
								break outer;
							}
							tileX--;
							if (tmpData[tileY][tileX]==1 || (isInDoorTile(tileX, tileY)) || (!inStoreArea(tileX, tileY))){
								isLegal = false;
								break outer;
							}
						}else if (obj.direct == 3){
							tileX++;
							if (tmpData[tileY][tileX]==1 || (isInDoorTile(tileX, tileY))|| (!inStoreArea(tileX, tileY))){
								isLegal = false;
								break outer;
							}
						}
						continue;
					}
					
					if (obj.type == 16){
						if (tmpData[tileY][tileX]==1 || (!inOutStoreArea(tileX, tileY,0,false))){
							isLegal = false;
							break outer;
						}
					}else{
						if (tmpData[tileY][tileX]==1 || (!inStoreArea(tileX, tileY))){
							isLegal = false;
							break outer;
						}
					}
					
					
				}
			}
			// Visibility is restored on every path, because each rejection breaks out of the outer
			// loop instead of returning.
			obj.setVisible(true);
			
			return isLegal;

		}
	}
	
	private boolean isInDoorTile(int tileX,int tileY){
		if (tileX == inDoorTileX && (tileY == inDoorTileY || tileY == inDoorTileY-1)){
			return true;
		}
		return false;
	}
	
	/**
	 * Resamples indefinitely until it finds a non-door, walkable tile inside the shop. The caller
	 * must ensure such a tile exists, or the loop never ends.
	 */
	public int[] getRandomTileInShop(boolean inShopOnly){
		int x = Tool.getRandomIn(getStartXTile(), getEndXTile());
		int y = Tool.getRandomIn(getStartYTile(), getEndYTile());
		while (isDoorTile(x, y)||!passable(x, y) || !inStoreArea(x,y)){
			x = Tool.getRandomIn(getStartXTile(), getEndXTile());
			y = Tool.getRandomIn(getStartYTile(), getEndYTile());
		}
		return new int[]{x,y};
	}
	
	/**
	 * Advances the given array in place through the shop, row by row. X runs up to the exclusive
	 * end value and then wraps. With tiles 8..18, (18,5) becomes (8,6), and (18,18) wraps to
	 * (8,8).
	 */
	public int[] getNextTileInShop(int[] tile){
		int minX = getStartXTile();
		int minY = getStartYTile();
		int maxX = getEndXTile();
		int maxY = getEndYTile();
		if (tile[0]<maxX){
			tile[0]+=1;
		}else if (tile[1]<maxY){
			tile[0]=minX;
			tile[1]+=1;
		}else {
			tile[0]=minX;
			tile[1]=minY;
		}
		return tile;
	}
	
	/**
	 * Uses fixed ranges that assume a 25x25 grid: either the strip with Y in 19..24 or the strip
	 * with X in 18..24. It retries indefinitely until `passableOutSide` accepts a tile.
	 */
	public int[] getRandomTileOutsideShop(){
		boolean left = Tool.getRandomBoolean();
		int x,y;
		if (left){
			x = Tool.getRandomIn(3, 24);
			y = Tool.getRandomIn(19, 24);
			while (!passableOutSide(x,y)){
				x = Tool.getRandomIn(3, 24);
				y = Tool.getRandomIn(19, 24);
			}
		}else{
			x = Tool.getRandomIn(19, 24);
			y = Tool.getRandomIn(3, 24);
			while (!passableOutSide(x,y)){
				x = Tool.getRandomIn(18, 24);
				y = Tool.getRandomIn(3, 24);
			}
		}
		return new int[]{x,y};
	}
	
	public int[] getRandomTileOutsideShopLeft(){
		int x,y;

			x = Tool.getRandomIn(3, 24);
			y = Tool.getRandomIn(19, 24);
			while (!passableOutSide(x,y)){
				x = Tool.getRandomIn(3, 24);
				y = Tool.getRandomIn(19, 24);
			}
		
		return new int[]{x,y};
	}
	
	public int[] getRandomTileOutsideShopRight(){
		int x,y;

			x = Tool.getRandomIn(19, 24);
			y = Tool.getRandomIn(3, 24);
			while (!passableOutSide(x,y)){
				x = Tool.getRandomIn(18, 24);
				y = Tool.getRandomIn(3, 24);
			}
		return new int[]{x,y};
	}
	
	/**
	 * Street tiles at least two rows past the bottom Y, no further than 14 columns before the end
	 * X, and not on the last row or column.
	 */
	public boolean inLeftDownWay(int tileX,int tileY){
		return tileY>=shopBottomY+2 && tileX>=getEndXTile()-14 && tileY<tileYSum-1 && tileX<tileXSum-1;
	}
	
	public boolean inRightDownWay(int tileX,int tileY){
		return tileX>=shopBottomX+2 && tileY>=getEndYTile()-14 && tileY<tileYSum-1 && tileX<tileXSum-1;
	}
	
	/**
	 * Picks a random start direction and a random step length, then tries all four directions in
	 * turn, shrinking the step from `size` down to 1. It returns the first straight-line endpoint
	 * accepted by `passableOutSide`; tiles in between are not checked. If nothing fits, it returns
	 * the original tile. Direction 0 increases Y, 1 decreases X, 2 decreases Y, and 3 increases X.
	 */
	public int[] getRandomStraightTile(int tileX,int tileY,int maxSize){
		int i=Tool.getRandom(4);
		int size=Tool.getRandomIn(1, maxSize);
		// try each direction, shrinking the step until a passable tile is found
		for (int j=0;j<4;j++){
			int k=(i+j)%4;
			for (int x=size;x>0;x--){
				int tempX=tileX,tempY=tileY;
				if (k==2){
					tempY-=x;
				}else if (k==0){
					tempY+=x;
				}else if (k==1){
					tempX-=x;
				}else if (k==3){
					tempX+=x;
				}
				if (passableOutSide(tempX, tempY)){
					tileX=tempX;
					tileY=tempY;
					return new int[]{tileX,tileY};
				}else{
					if (k==2){
						tempY+=x;
					}else if (k==0){
						tempY-=x;
					}else if (k==1){
						tempX+=x;
					}else if (k==3){
						tempX-=x;
					}
				}
			}
		}
		return new int[]{tileX,tileY};
	}
	
	/**
	 * Finds which quadrant of the tile's paint anchor the point lies in. If the point shares the
	 * anchor's exact X or Y, the result is `T_CENTER`.
	 */
	public int inTileArea(float x,float y){
		int[] tile=getTile(x,y);
		int a=getPaintX(tile[0], tile[1])+getMapOffX();
		int b=getPaintY(tile[0], tile[1])+getMapOffY();
		float x1=x-a;
		float y1=y-b;
		if (x1<0){
			if (y1<0){
				return T_LEFT;
			}else if (y1>0){
				return T_DOWN;
			}
		}else if (x1>0){
			if (y1<0){
				return T_UP;
			}else if (y1>0){
				return T_RIGHT;
			}
		}
		return T_CENTER;
	}
	
	public int[] pt2Tile(float ptX,float ptY){
		return MapUtils.getTile(ptX-getMapOffX(), ptY-getMapOffY());
	}
	
	/**
	 * Inverts the projection in `getPaintX`/`getPaintY`: tempX becomes tileX - tileY and tempY
	 * becomes tileX + tileY. For example, a relative point (180, 90) gives tempX 2 and tempY 3, so
	 * the tile is (2, 0). The int cast truncates toward zero, so coordinates in (-1, 0) also map
	 * to 0.
	 */
	public int[] getTile(float ptX,float ptY){
		int x=0,y=0;
		float tempX = ptX - this.getMapOffX();
		float tempY = ptY - this.getMapOffY();
		tempX = (tempX - SPACE_X)*2/(float)TILE_WIDTH;
		tempY = tempY*2/(float)TILE_HEIGHT;
		x = (int)((tempX+tempY)/2);
		y = (int)((tempY-tempX)/2);
		return new int[]{x,y};
	}
	
	/**
	 * Same inversion without truncation, snapping any value within 0.01 of a half to exactly .5.
	 * For example, 2.495 becomes 2.5.
	 */
	public float[] getTileF(float ptX,float ptY){
		float x=0,y=0;
		float tempX = ptX - this.getMapOffX();
		float tempY = ptY - this.getMapOffY();
		tempX = (tempX - SPACE_X)*2/(float)TILE_WIDTH;
		tempY = tempY*2/(float)TILE_HEIGHT;
		x = (tempX+tempY)/2;
		y = (tempY-tempX)/2;
		if (Math.abs(x-0.5f-(int)x)<0.01f){
			x=((int)x)+0.5f;
		}
		if (Math.abs(y-0.5f-(int)y)<0.01f){
			y=((int)y)+0.5f;
		}
		return new  float[]{x,y};
	}
	
	/**
	 * Integer arithmetic happens before the float store; it is exact because the tile sizes are
	 * even. Tile (3,1) paints at (180, 150). The returned array is the shared buffer.
	 */
	public float[] getPaintLoc(int tileX,int tileY){
		tempPaint[0]=TILE_WIDTH*(tileX-tileY)/2+SPACE_X;
		tempPaint[1]=TILE_HEIGHT*(tileX+tileY)/2+SPACE_Y;
		return tempPaint;
	}
	
	public float[] getPaintLocF(float tileX,float tileY){
		tempPaint[0]=TILE_WIDTH*(tileX-tileY)/2+SPACE_X;
		tempPaint[1]=TILE_HEIGHT*(tileX+tileY)/2+SPACE_Y;
		return tempPaint;
	}
	
	public int getPaintX(int tileX,int tileY){
		return TILE_WIDTH*(tileX-tileY)/2+SPACE_X;
	}
	
	public int getPaintY(int tileX,int tileY){
		return TILE_HEIGHT*(tileX+tileY)/2+SPACE_Y;
	}
	
	public void clearAll(){
		spriteManager.clearAll();
		furnitureManager.clearAll();
		wallManager.clearAll();
		floorManager.clearAll();
	}
	
	/**
	 * Returns the first type-8 furniture that has no cook assigned, or null.
	 */
	public static Kitchen findFreeKitchen(Map m){
		ArrayList<Furniture> fts=m.furnitureManager.getFurnitures();
		for (int i=0;i<fts.size();i++){
			Furniture f=fts.get(i);
			if (f.type==8){
				Kitchen k=(Kitchen) f;
				if (k.myCook==null){
					return k;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the first type-8 furniture whose cook has at least `cookingLv` energy and which
	 * holds no stored dish, cooking task or research task.
	 */
	public static Kitchen findReadyKitchen(Map m,int cookingLv){
		ArrayList<Furniture> fts=m.furnitureManager.getFurnitures();
		for (int i=0;i<fts.size();i++){
			Furniture f=fts.get(i);
			if (f.type==8){
				Kitchen k=(Kitchen) f;
				if (k.myCook!=null && k.myCook.staffBean.getEnergy()>=cookingLv && k.storageDishBean==null && k.cookingTask==null && k.researchTask==null){
					return k;
				}
			}
		}
		return null;
	}
	
	/**
	 * Walks `cafeObjs` and then `frontWallObjs` from their ends, so the last-ordered object wins.
	 * Only the listed furniture types match, by tile. Objects behind the wall are never searched.
	 */
	public Furniture getFurnitureInTile(int tileX,int tileY){
		CObject obj;
		for (int i=cafeObjs.size()-1;i>-1;i--){
			obj = cafeObjs.get(i);
			if (obj.type==7 || obj.type==6
					|| obj.type==9
					|| obj.type==13
					|| obj.type==18
					|| obj.type==8
					|| obj.type==14
					|| obj.type==17
					|| obj.type==15
					|| obj.type==16){ 
				Furniture f=(Furniture)obj;
				if (f.inTile(tileX, tileY)){
					return f;
				}
			}
		}
		for (int i=frontWallObjs.size()-1;i>-1;i--){
			obj = frontWallObjs.get(i);
			if (obj.type==7 || obj.type==6||
					obj.type==9
					|| obj.type==13
					|| obj.type==18
					|| obj.type==8 
					|| obj.type==14
					|| obj.type==17
					|| obj.type==15
					|| obj.type==16){ 
				Furniture f=(Furniture)obj;
				if (f.inTile(tileX, tileY)){
					return f;
				}
			}
		}
		return null;
	}
	
	/**
	 * Only `cafeObjs` is searched, with a screen-point hit test against the one requested type.
	 */
	public Furniture getFurniture(float x,float y,int type){
		CObject obj;
		for (int i=cafeObjs.size()-1;i>-1;i--){
			obj = cafeObjs.get(i);
			if (obj.type==type){ 
				Furniture f=(Furniture)obj;
				if (f.contains(x, y)){
					return f;
				}
			}
		}
		return null;
	}
	
	/**
	 * Point hit test over the same lists as `getFurnitureInTile`. This type list also includes 10,
	 * so vending machines can be picked here.
	 */
	public Furniture getFurniture(float x,float y){
		CObject obj;
		for (int i=cafeObjs.size()-1;i>-1;i--){
			obj = cafeObjs.get(i);
			if (obj.type==7 || obj.type==6
					|| obj.type==9
					|| obj.type==13
					|| obj.type==18
					|| obj.type==8
					|| obj.type==10
					|| obj.type==17
					|| obj.type==14
					|| obj.type==15
					|| obj.type==16){ 
				Furniture f=(Furniture)obj;
				if (f.contains(x, y)){
					return f;
				}
			}
		}
		for (int i=frontWallObjs.size()-1;i>-1;i--){
			obj = frontWallObjs.get(i);
			if (obj.type==7 || obj.type==6||
					obj.type==9
					|| obj.type==13
					|| obj.type==18
					|| obj.type==8 
					|| obj.type==10
					|| obj.type==17
					|| obj.type==14
					|| obj.type==15
					|| obj.type==16){ 
				Furniture f=(Furniture)obj;
				if (f.contains(x, y)){
					return f;
				}
			}
		}
		return null;
	}
	public boolean isDoorTile(int tileX,int tileY){
		if (tileX == doorTileX && (tileY == doorTileY || tileY == doorTileY-1)){
			return true;
		}
		return false;
	}
	
	public void openDoor(){
		wallManager.openDoor();
	}
	
	public void closeDoor(){
		wallManager.closeDoor();
	}
	
	public boolean haveVending(){
		return furnitureManager.vendings.size()>0;
	}
	
	public boolean couldPlaceVending(){
		return (shopTileXSum>=9 && shopTileYSum>=9);
	}
	
	/**
	 * Reports the first vending machine's storage id, or 0 when there is none.
	 */
	public int getVendingId(){
		if (furnitureManager.vendings.size()>0){
			return furnitureManager.vendings.get(0).storageBean.id;
		}
		
		return 0;
	}
	
	/**
	 * Drops every pending event of type 4, stepping `i` back after each removal so the shifted
	 * element is not skipped. Each rester then has its path, seat, action and service cleared and
	 * is moved to a random free tile in the shop.
	 */
	public void resetAllRestStaff(){
		for (int i=0;i<user.events.size();i++){
			DisposableEvent event = user.events.get(i);
			if (event.eventType==4){
				user.events.remove(event);
				i--;
			}
			
		}
		for (int i=0;i<this.spriteManager.restStaffList.size();i++){
			Rester su = spriteManager.restStaffList.get(i);
			su.clearPath();
			su.setOnSeat(false,null);
			su.cancelAction();
			su.stopService();
			int[] pt = getRandomTileInShop(false);
			while (!passable(pt[0], pt[1])){
				pt = getRandomTileInShop(false);
			}
			su.setTile(pt[0], pt[1]);
		}
	}
	
	/**
	 * Same reset as `resetAllRestStaff`, but it applies to type-9 events and the family rester
	 * list.
	 */
	public void resetAllFamilyRestStaff(){
		for (int i=0;i<user.events.size();i++){
			DisposableEvent event = user.events.get(i);
			if (event.eventType==9){
				user.events.remove(event);
				i--;
			}
			
		}
		for (int i=0;i<this.spriteManager.familyRestStaffList.size();i++){
			FamilyRester su = spriteManager.familyRestStaffList.get(i);
			su.clearPath();
			su.setOnSeat(false,null);
			su.cancelAction();
			su.stopService();
			int[] pt = getRandomTileInShop(false);
			while (!passable(pt[0], pt[1])){
				pt = getRandomTileInShop(false);
			}
			su.setTile(pt[0], pt[1]);
		}
	}
	
	
	/**
	 * Converts the camera's centre and zoom into the visible world rectangle, with Y flipped.
	 * Width and height are the HUD size scaled by the zoom. The shared `rect` is returned.
	 */
	public Rectangle getCurrentRectangle(){
		OrthographicCamera cam  = StageApplicationAdapter.instance.camera;
		Vector2 pos=new Vector2();
		float hw=Global.halfScrW*cam.zoom;
		float hh=Global.scrHeight-Global.halfScrH*cam.zoom;
		float x=cam.position.x-hw;
		float y=-(cam.position.y-hh);
		float width=Global.HUDWidth*cam.zoom;
		float height=Global.HUDHeight*cam.zoom;
		rect.set(x, y, width, height);
		return rect;
	}
	
	/**
	 * Grows the walls, then shifts the floor grid and selected furniture so the existing room
	 * moves one tile toward lower coordinates. Each new in-shop floor with no id gets this room
	 * type's default id: 1, 5 or 9.
	 */
	public void expand(int xSum,int ySum){
		wallManager.expand(xSum, ySum);
		int fid=0;
		if (this.type==RESTAURANT){
			fid=1;
		}else if (this.type==STAFFROOM){
			fid=5;
		}else if (this.type==FAMILYROOM){
			fid=9;
		}
		
		if (xSum>0){
			// Each row rotates one column toward x=0, and the old column-0 floor wraps to the last
			// column. Each `Floor` created at x+1 is replaced on the next step, so only the shift
			// remains. The shift is one column whatever `xSum` is.
			for (int y=0;y<floorManager.floorData.length;y++){
				Floor first=floorManager.floorData[y][0];
				for (int x=0;x<floorManager.floorData[0].length;x++){
					if (x==floorManager.floorData[0].length-1){
						floorManager.floorData[y][x]=first;
						floorManager.floorData[y][x].setTile(x,y);
					}else{
						floorManager.floorData[y][x]=floorManager.floorData[y][x+1];
						floorManager.floorData[y][x].setTile(x,y);
						floorManager.floorData[y][x+1]=new Floor(mm,this);
						floorManager.floorData[y][x+1].setId(fid);
					}
				}
			}
			for (int y=0;y<floorManager.floorData.length;y++){
				for (int x=0;x<floorManager.floorData[0].length;x++){
					if (this.inStoreArea(x, y, 0, false)){
						if (floorManager.floorData[y][x].id<=0){
							floorManager.floorData[y][x].setId(fid);
							floorManager.floorData[y][x].inArea=true;
						}
						floorManager.floorData[y][x].setTile(x,y);
					}
				}
			}
			// Only these furniture types, chosen per room type, move with the floor. Vending
			// machines are re-snapped after both axes are done.
			for (int i=0;i<furnitureManager.blocks.size();i++){
				Furniture ft=furnitureManager.blocks.get(i);
				if (this.type==STAFFROOM && (ft.type==13 || ft.type==18
						|| ft.type==15)){
					ft.setTile(ft.tileX-1, ft.tileY);
				}else if (this.type==RESTAURANT && (ft.type==13 || ft.type==18
						|| ft.type==6 || ft.type==7
						|| ft.type==17 
						|| ft.type==8
						|| ft.type==9
						|| ft.type==10)){
					ft.setTile(ft.tileX-1, ft.tileY);
				}else if (this.type==FAMILYROOM && ft.type==13){
					ft.setTile(ft.tileX-1, ft.tileY);
				}
			}
		}
		if (ySum>0){
			// Same one-step rotation as above, applied along each column toward y=0.
			for (int x=0;x<floorManager.floorData[0].length;x++){
				Floor first=floorManager.floorData[0][x];
				for (int y=0;y<floorManager.floorData.length;y++){
					if (y==floorManager.floorData[0].length-1){
						floorManager.floorData[y][x]=first;
						floorManager.floorData[y][x].setTile(x,y);
					}else{
						floorManager.floorData[y][x]=floorManager.floorData[y+1][x];
						floorManager.floorData[y][x].setTile(x,y);
						floorManager.floorData[y+1][x]=new Floor(mm,this);
						floorManager.floorData[y+1][x].setId(fid);
					}
				}
			}
			for (int y=0;y<floorManager.floorData.length;y++){
				for (int x=0;x<floorManager.floorData[0].length;x++){
					if (this.inStoreArea(x, y, 0, false)){
						if (floorManager.floorData[y][x].id<=0){
							floorManager.floorData[y][x].setId(fid);
						}
						floorManager.floorData[y][x].setTile(x,y);
					}
				}
			}
			for (int i=0;i<furnitureManager.blocks.size();i++){
				Furniture ft=furnitureManager.blocks.get(i);
				if (this.type==STAFFROOM && (ft.type==13 || ft.type==18
						|| ft.type==15)){
					ft.setTile(ft.tileX, ft.tileY-1);
				}else if (this.type==RESTAURANT && (ft.type==13 || ft.type==18
						|| ft.type==6 || ft.type==7
						|| ft.type==17 
						|| ft.type==8
						|| ft.type==9
						|| ft.type==10)){
					ft.setTile(ft.tileX, ft.tileY-1);
				}else if (this.type==FAMILYROOM && ft.type==13){
					ft.setTile(ft.tileX, ft.tileY-1);
				}
			}
		}
		for (int i=0;i<furnitureManager.vendings.size();i++){
			furnitureManager.vendings.get(i).setTile(getVendingTileX(),getVendingTileY());
		}
		floorManager.notifyUpdateArea();
	}

	/**
	 * Removes only the first vehicle with this uid, and calls `clear()` on it.
	 */
	public void removeVehicle(long uid){
		for (int i=0;i<vehicles.size();i++){
			Vehicle v1=vehicles.get(i);
			if (v1.v.uid==uid){
				vehicles.remove(i).clear();
				break;
			}
		}
	}
	
	/**
	 * Takes `o` out of whichever list it was last in, then inserts it into `objs` before the first
	 * element that is deeper than it, or appends it. `objs` is expected to be the list matching
	 * `obj_layer`.
	 */
	public void insertObj(ArrayList<CObject> objs, CObject o, int obj_layer) {
		// remove from the previous layer list, falling back to the other lists
		boolean removed = false;
		if (o.oldLayer == BEHIND) {
			removed = behindWallObjs.remove(o);
		}else if (o.oldLayer == INCAFE) {
			removed = cafeObjs.remove(o);
		}else if (o.oldLayer == FRONT) {
			removed = frontWallObjs.remove(o);
		}   
		
		// If `o` was not in the list its `oldLayer` names, the other two lists are tried in turn.
		// An `oldLayer` outside the three codes removes nothing.
		if (!removed) {
			if (o.oldLayer == BEHIND) {
				if(!cafeObjs.remove(o))frontWallObjs.remove(o);
			}else if (o.oldLayer == INCAFE) {
				if(!frontWallObjs.remove(o))behindWallObjs.remove(o);
			}else if (o.oldLayer == FRONT) {
				if(!cafeObjs.remove(o))behindWallObjs.remove(o);
			} 
		}

		

		for (int i = 0; i < objs.size(); i++) {
	        CObject oTemp = objs.get(i);
	        if (oTemp.deeper(o)) {
	            objs.add(i, o);
	            o.setLayer(obj_layer);
	            return;
	        }
	    }
	    o.setLayer(obj_layer);
	    objs.add(o);
}
}
