/*
 * Abstract base for entities placed on the restaurant map, holding each one's tile and pixel
 * position, facing, layer, selection and bubble state. setTile turns a tile into pixel coordinates
 * through map, and setPosition turns pixels back into a tile. Both refresh the bottom tile and
 * raise tileChanged only when the tile really changes. Static tables describe furniture kinds by
 * index, and the tile arrays give footprints whose row count is height and column count is width.
 * Draw order uses depth copied from map.depth by syncDepth, with y breaking ties in deeper.
 */
package com.brivavan.restaurant.map.obj;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.statics.Statics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.shader.Shaders;
import com.brivavan.restaurant.userdata.Avatar;

/** 地图实体 */
public abstract class CObject implements Statics {
	/** 物体朝向 */
	public static final int DIR_DOWN = 0;
	/**
	 * Directions run clockwise from down, so the opposite of d is always two steps away, as
	 * getOppositeDirect spells out.
	 */
	public static final int DIR_LEFT = 1;
	public static final int DIR_UP = 2;
	public static final int DIR_RIGHT = 3;

	/** 物体Type */
	public static final int TYPE_CUSTOMER = 100;// 顾客
	public static final int TYPE_REST_STAFF = 101;// 清洁
	public static final int TYPE_WAITER = 102;// 服务员

	public static final int TYPE_COOK = 103;// 厨师
	public static final int TYPE_PROMOTER = 104;// 经理
	public static final int TYPE_MANAGER = 105;// 店长
	public static final int TYPE_BUSINESSMAN = 106;// 中间商

	public static final int TYPE_SELLER = 107;// 采购
	public static final int TYPE_ASSISTANT = 108;// 助理
	public static final int TYPE_DELIVERYMAN = 109;// 配送

	public static final int TYPE_FAMILY_STAFF = 110;// 家庭成员

	/** 气泡标记 */
	public static final int BUBBLE_NO_CHAIR = 0; // 找不到椅子
	public static final int BUBBLE_NO_ENERGY = 1;// 没能量了
	public static final int BUBBLE_NO_COOK = 2;// 没厨师了
	public static final int BUBBLE_HANDLE_KITCHEN = 3;// 打理料理店
	public static final int BUBBLE_HANDLE_STAFF = 4;// 打理员工
	public static final int BUBBLE_REQUEST_WORK = 5;// 要求打理
	public static final int BUBBLE_DISH_FINISHED = 6;// 菜做好了
	public static final int BUBBLE_EMPRY = 7;

	public static final int BUBBLE_WAITING_DISH = 8; // 打理餐饮店愤怒弹框
	public static final int BUBBLE_COINS = 9; // 打理餐饮店出现可以收银的标记
	public static final int BUBBLE_GIFT = 10; // 打理餐饮店出现可以收取礼物的标记
	public static final int BUBBLE_MYSTIC_SHOP = 11; // 打理神秘商店出现可以收取带走的标记
	public static final int BUBBLE_EMPTY_EMO = 12;
	public static final int BUBBLE_MISSION = 13;
	public static final int BUBBLE_DISH_RESEARCH_FINISHED = 14;
	public static final int BUBBLE_HANDLE_KITCHEN_RESEARCH = 15;
	public static final int BUBBLE_HANDLE_MONTHCARD_CRYSTALS = 16;
	public static final int BUBBLE_HANDLE_MONTHCARD_STAFF = 17;
	public static final int BUBBLE_HANDLE_MONTHCARD_CRYSTALS_EXTRA = 18;
	public static final int BUBBLE_HANDLE_MONTHCARD_STAFF_EXTRA = 19;

	public static final int BUBBLE_FLOWER_SEED = 20; // 花田
	public static final int BUBBLE_FLOWER_WATER = 21; // 花田
	public static final int BUBBLE_FLOWER_MANURE = 22; // 花田
	public static final int BUBBLE_FLOWER_VIEW = 23; // 花田
	public static final int BUBBLE_FLOWER_AVATAR = 24; // 花田

	public static final int BUBBLE_CUSTOMER_TIP = 25; // 顾客路过可以搭话
	public static final int BUBBLE_MUYU = 29;
	public static final int BUBBLE_QUESTIONS = 111; // 是否需要新手指引
	public static final int BUBBLE_BE_HANDLED = 110; // 是否需要解决这个气泡

	public static final int BUBBLE_QTE_DAI = 101;
	public static final int BUBBLE_QTE_GIFT = 102;
	public static final int BUBBLE_QTE_DRESS = 103;

	public static final int BUBBLE_ADS = 112;
	public static final int BUBBLE_FEEDBACK = 113;

	public static final int BUBBLE_TURNIP = 114;

	/** 各家具建造上限 **/
	public static final int[] FURNITURE_MAX = { 00, 00, 00, 00, 00, 00, 99, 99, 99, 99, 99, 399, 99, 99, 99, 99, 99, 99, 99,
			99 };
	/** 各家具名称 */
	public static final String[] typeName = { "补位0", "补位0", "补位0", "补位0", "补位0", "补位0", "桌子", "椅子", "灶台", "橱柜", "贩卖机", "地板", "墙纸", "装饰", "墙饰",
			"二楼室内", "二楼室外", "货架", "月卡", "补位0" };
	/** 各家具图标名称 */
	public static final String[] typeStr = { "补位0", "补位0", "补位0", "补位0", "补位0", "补位0", "Icon_Table", "Icon_Chair", "Icon_Kitchen",
			"Icon_DishContainer", "Icon_Vending", "Icon_Floor", "Icon_Wall", "Icon_Deco2", "Icon_WallDeco2", "Icon_Indoor",
			"Icon_Outdoor", "Icon_Shelf", "Icon_MonthCard", "补位0" };
	/** 各家具图标名称 */
	public static final String[] typeFMStr = { "补位0", "补位0", "补位0", "补位0", "补位0", "补位0", "补位0", "补位0", "补位0", "补位0", "补位0",
			"Icon_fm_floor", "Icon_fm_wall", "Icon_fm_deco", "Icon_fm_walldeco", "补位0", "补位0", "补位0", "补位0", "补位0" };

	public static final boolean[] antiAlias = { true, true, true, true, true, true, true, true, true, true, true, false, false,
			true, true, true, true, true, true, true };
	public static final boolean[] couldBuffer = { true, true, true, true, true, true, true, true, true, true, true, false,
			false, true, true, true, true, true, true, true };
	public static final boolean[] isLongArray = { false, false, false, false, false, false, false, false, false, false, false,
			false, false, true, true, false, false, false, false, false };

	/**
	 * Outer length is the height in tiles and inner length is the width, so tile2x3 is two wide
	 * and three tall.
	 */
	public static final int[][] tile1x1 = { { 1 } };
	public static final int[][] tile1x2 = { { 1 }, { 1 } };
	public static final int[][] tile2x1 = { { 1, 1 } };
	public static final int[][] tile2x2 = { { 1, 1 }, { 1, 1 } };
	public static final int[][] tile1x3 = { { 1 }, { 1 }, { 1 } };
	public static final int[][] tile3x1 = { { 1, 1, 1 } };
	public static final int[][] tile1x4 = { { 1 }, { 1 }, { 1 }, { 1 } };
	public static final int[][] tile4x1 = { { 1, 1, 1, 1 } };
	public static final int[][] tile2x3 = { { 1, 1 }, { 1, 1 }, { 1, 1 } };
	public static final int[][] tile3x2 = { { 1, 1, 1 }, { 1, 1, 1 } };
	public static final int[][] tile3x3 = { { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 } };
	public static final int[][] tile2x4 = { { 1, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 } };
	public static final int[][] tile4x2 = { { 1, 1, 1, 1 }, { 1, 1, 1, 1 } };
	public static final int[][] tile4x3 = { { 1, 1, 1, 1 }, { 1, 1, 1, 1 }, { 1, 1, 1, 1 } };
	public static final int[][] tile3x4 = { { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 } };
	public static final int[][] tile4x4 = { { 1, 1, 1, 1 }, { 1, 1, 1, 1 }, { 1, 1, 1, 1 }, { 1, 1, 1, 1 } };

	public Avatar avatar;
	public int id = 0;
	public Playerr anim;

	public Playerr handleBubble;

	public int type = 12;
	/**
	 * Footprints are shared static arrays held by reference, so writing into tileSpace changes
	 * every object using that shape.
	 */
	public int[][] tileSpace = tile1x1;
	public int depth = 0;
	public int direct = 0;
	public float alpha = 1;
	/** 气泡提示类型 */
	public int bubbleType;
	public int bubbleHeight = 150;
	public Rectangle rect = new Rectangle();
	public boolean shouldDrawThisTime = true;
	/** 当TileX、TileY数据被修改都会触发该标记为true */
	public boolean tileChanged = false;
	public boolean showBubble;
	public boolean cleared;
	private boolean visible = true;
	public boolean selected = false;
	/**
	 * Reused by getFaceToTile, so callers must copy the result before the next call overwrites it.
	 */
	private int[] tmpFaceToTile = new int[2];

	public int glowSize = 3;
	public ShaderProgram glowColor = Shaders.yellowShader;

	public boolean showPerson = true;
	public int oldLayer;
	public int layer;
	public boolean bubbleClicked;
	public MGC2MapManager mm;
	public Map map;
	/** 工作气泡是否已被处理 */
	public boolean handled;
	public int minGap;

	public float x;
	public float y;
	public int tileX;
	public int tileY;
	public int btmTileX;
	public int btmTileY;
	public int state;

	public float randomDepth;

	/**
	 * Leaves mm, map and handleBubble unset; map must be assigned before setTile, setPosition or
	 * syncDepth are used.
	 */
	public CObject() {

	}

	public CObject(MGC2MapManager mm, Map map) {
		this.mm = mm;
		this.map = map;
		// Each entity gets its own bubble player, initially on the BUBBLE_MUYU action, and a
		// random depth used by getDepth.
		handleBubble = new Playerr(Sys.spriteRoot + "Effects", true, true);
		handleBubble.setAction(BUBBLE_MUYU, 1);
		randomDepth = Tool.getRandomFloat();
	}

	/**
	 * Sets both fields so no layer change appears; setLayer instead keeps the previous value, e.g.
	 * layer 1 then setLayer(2) leaves oldLayer 1 and layer 2.
	 */
	public void initLayer(int layer) {
		this.oldLayer = layer;
		this.layer = layer;
	}

	public void setLayer(int layer) {
		this.oldLayer = this.layer;
		this.layer = layer;
	}

	public void setBubbleClicked(boolean clicked) {
		bubbleClicked = clicked;
	}

	public boolean behindWall() {
		return false;
	}

	/**
	 * Pixel position is recomputed on every call, even for an unchanged tile, so calling again
	 * picks up a new map offset; tile, bottom tile and tileChanged update only on an actual move.
	 */
	public void setTile(int tx, int ty) {
		if (this.tileX != tx || this.tileY != ty) {
			this.tileX = tx;
			this.tileY = ty;
			btmTileX = getBottomTileXInt();
			btmTileY = getBottomTileYInt();
			notifyTileChanged();
		}
		this.x = map.getPaintX(tx, ty) + map.getMapOffX();
		this.y = map.getPaintY(tx, ty) + map.getMapOffY();
	}

	public void notifyTileChanged() {
		this.tileChanged = true;
	}

	/**
	 * Facing down or up gives the footprint width, facing left or right its height: tile3x1 gives
	 * 3 and 1. Any other direct value gives 1.
	 */
	public int getTileLength() {
		if (this.direct == DIR_DOWN || this.direct == DIR_UP) {
			return tileSpace[0].length;
		} else if (this.direct == DIR_LEFT || this.direct == DIR_RIGHT) {
			return tileSpace.length;
		}
		return 1;
	}

	public void setAlpha(float a) {
		alpha = a;
	}

	/**
	 * Keeps the exact pixel position and only derives the tile from it, so the object need not sit
	 * on a tile's paint point.
	 */
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
		int[] t = map.getTile(x, y);
		if (this.tileX == t[0] && this.tileY == t[1]) {

		} else {
			tileX = t[0];
			tileY = t[1];
			btmTileX = getBottomTileXInt();
			btmTileY = getBottomTileYInt();
			notifyTileChanged();
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return this.visible;
	}

	/** 判断是否要选中地图物品块 */
	public boolean contains(float px, float py) {
		return false;
	}

	public void setSelected(boolean b) {
		selected = b;
	}

	public void setState(int s) {
		state = s;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setDirection(int d) {
		direct = d;
	}

	/**
	 * Turns only when the target shares a column or row; a diagonal target leaves direct
	 * unchanged, and a target on the same tile gives DIR_UP.
	 */
	public void faceTo(CObject target) {
		if (target.getTileX() == getTileX()) {
			if (target.getTileY() > getTileY()) {
				setDirection(DIR_DOWN);
			} else {
				setDirection(DIR_UP);
			}
		} else if (target.getTileY() == getTileY()) {
			if (target.getTileX() > getTileX()) {
				setDirection(DIR_RIGHT);
			} else {
				setDirection(DIR_LEFT);
			}
		}
	}

	/**
	 * Neighbouring tile in the facing direction: at (5, 7) facing left this yields (4, 7). An
	 * unknown direct leaves the previous contents.
	 */
	public int[] getFaceToTile() {
		if (direct == DIR_DOWN) {
			tmpFaceToTile[0] = getTileX();
			tmpFaceToTile[1] = getTileY() + 1;
		} else if (direct == DIR_UP) {
			tmpFaceToTile[0] = getTileX();
			tmpFaceToTile[1] = getTileY() - 1;
		} else if (direct == DIR_LEFT) {
			tmpFaceToTile[0] = getTileX() - 1;
			tmpFaceToTile[1] = getTileY();
		} else if (direct == DIR_RIGHT) {
			tmpFaceToTile[0] = getTileX() + 1;
			tmpFaceToTile[1] = getTileY();
		}
		return tmpFaceToTile;
	}

	public boolean step() {
		return false;
	}

	/**
	 * The base draw shows only the selection outline; subclasses add their own drawing.
	 */
	public void draw(Graphics g) {
		if (selected) {

			drawSelect(g);
		}
	}

	public abstract void drawSelect(Graphics g);

	public void drawBubbles(Graphics g) {
	}

	public void drawName0(Graphics g) {
	}

	public void drawName1(Graphics g) {
	}

	public boolean inBubbleArea(float x, float y) {
		return false;
	}

	public void setGlowSize(int s) {
		this.glowSize = s;
	}

	public void setGlowColor(ShaderProgram color) {
		this.glowColor = color;
	}

	/**
	 * Releases the avatar and bubble player and nulls them, so a second clear skips both.
	 */
	public void clear() {
		this.cleared = true;
		if (avatar != null) {
			avatar.clear();
			avatar = null;
		}
		if (handleBubble != null) {
			handleBubble.clear();
			handleBubble = null;
		}
	}

	public void setTileSpace(int[][] space) {
		tileSpace = space;
	}

	public int[][] getTileSpace() {
		return tileSpace;
	}

	public int getTileX() {
		return tileX;
	}

	public int getTileY() {
		return tileY;
	}

	/**
	 * One past the last covered tile: at (4, 6) with tile2x3 this gives (6, 9). The Int variants
	 * return the same values.
	 */
	public float getBottomTileX() {
		return tileX + tileSpace[0].length;
	}

	public float getBottomTileY() {
		return tileY + tileSpace.length;
	}

	public int getBottomTileXInt() {
		return tileX + tileSpace[0].length;
	}

	public int getBottomTileYInt() {
		return tileY + tileSpace.length;
	}

	public float getDepth() {
		// For equal randomDepth, an object facing down or right ranks 0.01 higher than one facing
		// up or left.
		return randomDepth + ((direct == DIR_DOWN || direct == DIR_RIGHT) ? 0.01f : 0);
	}

	/** 取得世界的縮放比例，不小于1 */
	public static float getWorldScale() {
		// Reciprocal of the stage scale, floored at 1: scale 0.5 gives 2, while scale 2 gives 0.5
		// and is raised to 1.
		float scale = 1.0f / StageApplicationAdapter.instance.scale;
		if (scale < 1.0f) {
			scale = 1.0f;
		}
		return scale;
	}

	public int getDirect() {
		return direct;
	}

	public int getOppositeDirect() {
		if (direct == DIR_DOWN) {
			return DIR_UP;
		} else if (direct == DIR_UP) {
			return DIR_DOWN;
		} else if (direct == DIR_LEFT) {
			return DIR_RIGHT;
		} else if (direct == DIR_RIGHT) {
			return DIR_LEFT;
		}
		// An unrecognised direction maps to 0, which is DIR_DOWN.
		return 0;
	}

	public void setShowPerson(boolean show) {
		this.showPerson = show;
	}

	public void syncDepth() {
		// The first index of map.depth is tileX and the second tileY; outside the grid the old
		// depth is kept.
		if (tileX >= 0 && tileY >= 0 && map.depth.length > tileX && map.depth[0].length > tileY) {
			depth = map.depth[tileX][tileY];
		}
	}

	/** 判断当前CObject是否在另外一个CObject isDeeper为true
	 *  意味着当前对象在画的时候是在另外一个对象的上面
	 * */
	public boolean deeper(CObject compare) {
		// Higher depth draws on top; at equal depth the object lower on screen, with larger y,
		// draws on top.
		if (depth == compare.depth) {
			return y > compare.y;
		} else {
			return depth > compare.depth;
		}
	}

}
