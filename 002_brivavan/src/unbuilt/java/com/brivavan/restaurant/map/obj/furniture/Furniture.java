/*
 * Represents a piece of furniture placed on a restaurant map, keeping its on-screen state and its
 * saved storage record in step. Placement calls (setPosition, setTile, setDirection) update the
 * tile footprint and the hit polygon, then copy tile and direction into storageBean, so a bean
 * must be attached first. step plays a short squash animation after jump, and the hit polygon and
 * its bounding rect drive touch tests and the behind-wall check. Static helpers pick dish
 * containers from a list in priority order.
 */
package com.brivavan.restaurant.map.obj.furniture;

import com.badlogic.gdx.math.Polygon;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.person.CPerson;

import java.util.ArrayList;

public abstract class Furniture extends CObject {

	public StorageFurniture storageBean;

	public int height = 0;

	public boolean available = true;
	/**
	 * Starts at the last index so no squash plays until jump resets it to 0.
	 */
	public int appearIndex = appearScaleY.length - 1;
	public float jumpScaleX = 1.0f;
	public float jumpScaleY = 1.0f;
	public float jumpOffset;

	public static float appearScaleX[] = { 1.0f, 0.9f, 0.8f, 0.9f, 1f, 1.1f, 1.0f };

	public static float appearScaleY[] = { 1.0f, 1.1f, 1.2f, 1.1f, 1.0f, 0.9f, 1.0f };

	public Polygon area = new Polygon();
	public Playerr logicTile = new Playerr(Sys.spriteRoot + "Obj_LogicTile", true, true);
	public Playerr bubble = new Playerr(Sys.spriteRoot + "Effect_Bubble", true, true);
	public CPerson person;
	public Furniture(MGC2MapManager mm, Map map) {
		super(mm, map);
		bubbleHeight = 150;
	}

	public void setAvailable(boolean a) {
		this.available = a;
	}

	/**
	 * Only map types 1, 2 and 3 set useType; any other type leaves the bean's value unchanged.
	 */
	public void setFurnitureBean(StorageFurniture b) {
		this.storageBean = b;
		if (b != null) {
			if (map.type == 1) {
				b.useType = 1;
			} else if (map.type == 2) {
				b.useType = 2;
			} else if (map.type == 3) {
				b.useType = 3;
			}
			this.setId(b.id);
		}
	}

	@Override
	public void clear() {
		// References are nulled after clearing, which is why drawLogicTile checks logicTile for
		// null.
		if (logicTile != null) {
			logicTile.clear();
			logicTile = null;
		}
		if (bubble != null) {
			bubble.clear();
			bubble = null;
		}
	}

	public void jump() {
		appearIndex = 0;
	}

	@Override
	public boolean step() {
		// Runs six frames after jump. For example with height 100, frame 1 gives jumpScaleY 1.1
		// and jumpOffset 100 * (1 - 1.1) = -10. jumpScaleX stays 1 and only the Y table is read.
		if (appearIndex < appearScaleX.length - 1) {
			appearIndex++;
			jumpScaleX = 1.0f;
			jumpScaleY = appearScaleY[appearIndex];
			jumpOffset = height * (1f - jumpScaleY);
		}
		return super.step();
	}

	@Override
	public boolean behindWall() {
		if (mm.getCurrentMap().type != 1 && map.type != 2 && mm.hideObjsBedindWall) {
			for (int i = 0; i < mm.behindWallArea.length; i++) {
				// Overlapping any listed area counts as not hidden; objects are hidden only when
				// they touch none of them.
				if (mm.behindWallArea[i].intersects(rect)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
	}

	public void drawLogicTile(Graphics g) {
		for (int y = 0; y < tileSpace.length; y++) {
			for (int x = 0; x < tileSpace[y].length; x++) {
				// The column index is shifted by one before asking the map for the paint offset of
				// each footprint tile.
				float offset[] = map.getPaintLoc(x - 1, y);
				if (logicTile != null) {
					logicTile.getAction(0).getFrame(type).paintFrame(g, this.x + offset[0], this.y + offset[1]);
				}
			}
		}
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		updateArea();
		// The cast to byte keeps only the low eight bits, so tile coordinates above 127 wrap.
		storageBean.tileX = (byte) getTileX();
		storageBean.tileY = (byte) getTileY();
	}

	@Override
	public boolean inBubbleArea(float touchX, float touchY) {
		boolean inRange = false;
		if (showBubble) {
			// Moves the bubble left by half a tile width per extra row: with three rows, offx is
			// (3 - 1) * 60 * 0.5 = 60.
			float offx = (float) ((tileSpace.length - 1) * 60) * 0.5f;
			float bubbleCenterX = x - offx;
			// The bubble sits above the furniture's height plus bubbleHeight (150 from the
			// constructor); the hit radius is 50 scaled by the world scale.
			float bubbleCenterY = y - height - bubbleHeight;
			float sc = getWorldScale();
			float bubbleRadius = 50.0f * sc;
			if (Tool.getDistance(touchX, touchY, bubbleCenterX, bubbleCenterY) < bubbleRadius) {
				inRange = true;
			}
		}
		return inRange;
	}

	/**
	 * Uses the given point directly as the bubble centre, with no footprint or height offset.
	 */
	public static boolean inBubbleArea(float x, float y, float touchX, float touchY) {
		float bubbleCenterX = x;
		float bubbleCenterY = y;
		float sc = getWorldScale();
		float bubbleRadius = 50.0f * sc;
		return Tool.getDistance(touchX, touchY, bubbleCenterX, bubbleCenterY) < bubbleRadius;
	}

	public CollisionArea getBubbleArea() {
		float offx = (float) ((tileSpace.length - 1) * 60) * 0.5f;
		float bubbleCenterX = x - offx;
		float bubbleCenterY = y - height - bubbleHeight;
		float sc = getWorldScale();
		float bubbleRadius = 50.0f * sc;
		return new CollisionArea(bubbleCenterX - bubbleRadius, bubbleCenterY - bubbleRadius, bubbleRadius * 2f, bubbleRadius * 2f);
	}

	@Override
	public void setTile(int tileX, int tileY) {
		super.setTile(tileX, tileY);
		updateArea();
		storageBean.tileX = (byte) tileX;
		storageBean.tileY = (byte) tileY;
	}

	/**
	 * Builds a six-vertex outline from 60-unit horizontal and 30-unit vertical steps per tile,
	 * with the top edges raised by height. For a 1x1 footprint with height 0, the vertices are (x,
	 * y-30), (x-60, y), (x-60, y), (x, y+30), (x+60, y), (x+60, y).
	 */
	public void updateArea() {
		int yTile = tileSpace.length;
		int xTile = tileSpace[0].length;
		float[] verts = new float[] { x, y - 30 - height, x - yTile * 60, y - height + (yTile - 1) * 30, x - yTile * 60, y + (yTile - 1) * 30, x - (yTile - 1) * 60 + (xTile - 1) * 60,
				y + 30 + (yTile - 1) * 30 + (xTile - 1) * 30, x + 60 + (xTile - 1) * 60, y + (xTile - 1) * 30, x + (xTile - 1) * 60 + 60, y - height + (xTile - 1) * 30 };
		area.setVertices(verts);
		// The bounding rect is what behindWall tests against the wall areas.
		rect.set(area.getBoundingRectangle());
	}

	public int getMinGap() {
		return minGap;
	}

	@Override
	public void setDirection(int direct) {
		super.setDirection(direct);
		storageBean.direct = (byte) direct;
		// Directions 0 and 2 keep the defined footprint and directions 1 and 3 swap width and
		// depth. A size pair not listed below leaves the tile space as it was.
		FurnitureDefBean def = map.user.getFurnitureDefBean(storageBean, map.type == 3);
		if (def.XTile == 1 && def.YTile == 1) {
			setTileSpace(tile1x1);
		} else if (def.XTile == 2 && def.YTile == 1) {
			if (direct == 2 || direct == 0) {
				setTileSpace(tile2x1);
			} else {
				setTileSpace(tile1x2);
			}

			updateArea();
		} else if (def.XTile == 1 && def.YTile == 2) {
			if (direct == 2 || direct == 0) {
				setTileSpace(tile1x2);
			} else {
				setTileSpace(tile2x1);
			}
			updateArea();
		} else if (def.XTile == 2 && def.YTile == 2) {
			setTileSpace(tile2x2);
		} else if (def.XTile == 3 && def.YTile == 1) {
			if (direct == 2 || direct == 0) {
				setTileSpace(tile3x1);
			} else {
				setTileSpace(tile1x3);
			}
			updateArea();

		} else if (def.XTile == 1 && def.YTile == 3) {
			if (direct == 2 || direct == 0) {
				setTileSpace(tile1x3);
			} else {
				setTileSpace(tile3x1);
			}
			updateArea();
		} else if (def.XTile == 4 && def.YTile == 1) {
			if (direct == 2 || direct == 0) {
				setTileSpace(tile4x1);
			} else {
				setTileSpace(tile1x4);
			}
			updateArea();
		} else if (def.XTile == 1 && def.YTile == 4) {
			if (direct == 2 || direct == 0) {
				setTileSpace(tile1x4);
			} else {
				setTileSpace(tile4x1);
			}
			updateArea();
		} else if (def.XTile == 3 && def.YTile == 2) {
			if (direct == 2 || direct == 0) {
				setTileSpace(tile3x2);
			} else {
				setTileSpace(tile2x3);
			}
			updateArea();
		} else if (def.XTile == 2 && def.YTile == 3) {
			if (direct == 2 || direct == 0) {
				setTileSpace(tile2x3);
			} else {
				setTileSpace(tile3x2);
			}
			updateArea();
		} else if (def.XTile == 3 && def.YTile == 3) {
			setTileSpace(tile3x3);
		} else if (def.XTile == 2 && def.YTile == 4) {
			if (direct == 2 || direct == 0) {
				setTileSpace(tile2x4);
			} else {
				setTileSpace(tile4x2);
			}
			updateArea();
		} else if (def.XTile == 3 && def.YTile == 4) {
			if (direct == 2 || direct == 0) {
				setTileSpace(tile3x4);
			} else {
				setTileSpace(tile4x3);
			}
			updateArea();
		} else if (def.XTile == 4 && def.YTile == 4) {
			setTileSpace(tile4x4);
			updateArea();
		}

	}

	/**
	 * Searches in three passes. First, any container already holding this dish is returned without
	 * locking and without checking available. Next comes an available container already ordered
	 * for this dish. Last comes an unordered container that can take a dish, limited to available
	 * ones when vacantFirst is set. lock marks the chosen container as ordered for dishId. Returns
	 * null when all passes fail.
	 */
	public static DishContainer getFreeContainer(ArrayList<DishContainer> cs, int dishId, boolean vacantFirst, boolean lock) {

		for (int i = 0; i < cs.size(); i++) {
			DishContainer c = cs.get(i);
			if (c.storageDishBean != null) {
				if (dishId == c.storageDishBean.dishBean.getId()) {
					System.out.println(c.storageBean.uid + "拥有同样的菜");
					return c;
				}
			}
		}

		for (int i = 0; i < cs.size(); i++) {
			DishContainer c = cs.get(i);
			if (c.available && c.isOrdered() && c.orderedDishId == dishId && c.couldPlaceDish()) {
				if (lock) {
					c.setOrdered(true, dishId);
				}
				return c;
			}
		}

		for (int i = 0; i < cs.size(); i++) {
			DishContainer c = cs.get(i);
			if ((vacantFirst && c.available) || (!vacantFirst)) {
				if (!c.isOrdered() && c.couldPlaceDish()) {
					if (lock) {
						c.setOrdered(true, dishId);
					}
					return c;
				}
			}
		}

		return null;
	}

	/**
	 * Returns the first unordered container that can take a dish, whatever its available flag.
	 */
	public static DishContainer getEmptyContainer(ArrayList<DishContainer> cs) {
		for (int i = 0; i < cs.size(); i++) {
			DishContainer c = cs.get(i);
			if (!c.isOrdered() && c.couldPlaceDish()) {
				return c;
			}
		}
		return null;
	}

	@Override
	public boolean contains(float x, float y) {
		return area.contains(x, y);
	}

	public void rotate() {
		// Cycles through the four directions: 3 wraps to 0.
		int direct = (this.direct + 1) % 4;
		setDirection(direct);

	}

	public boolean inTile(int tx, int ty) {
		// Tests a half-open box: rows of tileSpace give the Y extent and columns give the X
		// extent, measured from the anchor tile.
		return tx >= tileX && ty >= tileY && tx < tileX + tileSpace[0].length && ty < tileY + tileSpace.length;
	}

	public void setInUse(boolean use) {
		if (use) {
			if (map.type == 1) {
				storageBean.useType = 1;
			} else if (map.type == 2) {
				storageBean.useType = 2;
			} else if (map.type == 3) {
				storageBean.useType = 3;
			}
		} else {
			// Zero means not in use; isInUse tests for any non-zero value.
			storageBean.useType = 0;
		}
	}

	public boolean isInUse() {
		return storageBean.useType != 0;
	}

	public void syncStorageBean() {
		// Sends the current position and direction back through the overrides, which write them
		// into storageBean.
		setPosition(x, y);
		setDirection(direct);
	}

	/**
	 * Returns the four edge neighbours of the anchor tile only, in the order left, up, right,
	 * down.
	 */
	public int[][] getAroundPts() {
		int[][] pts = new int[4][2];
		for (int i = 0; i < pts.length; i++) {
			pts[i] = new int[2];
		}
		int xTile = getTileX();
		int yTile = getTileY();

		pts[0] = new int[] { xTile - 1, yTile };
		pts[1] = new int[] { xTile, yTile - 1 };
		pts[2] = new int[] { xTile + 1, yTile };
		pts[3] = new int[] { xTile, yTile + 1 };
		return pts;
	}

	public float centerX() {
		return x;
	}

	public long getUid() {
		// Returns -1 when no storage bean is attached.
		return storageBean == null ? -1L : storageBean.uid;
	}

	public void setPersonOn(CPerson person) {
		// An existing occupant is replaced after the message is printed.
		if (this.person != null) {
			System.out.println("本来就有人！！！");
		}
		this.person = person;
		person.setOnSeat(false, this);
	}

	public void setPersonOff() {
		if (person != null) {
			person.setOnSeat(false, this);
			person = null;
		}
	}

	/**
	 * Drops the occupant reference without calling back into the person, unlike setPersonOff.
	 */
	public void resetState() {
		this.person = null;
	}

	/**
	 * Matches on the dish id of the stored dish and returns the first match, or null.
	 */
	public static DishContainer getContainerWithDish(ArrayList<DishContainer> cs, int id) {
		for (int i = 0; i < cs.size(); i++) {
			DishContainer c = cs.get(i);
			if (c.storageDishBean != null) {
				if (c.storageDishBean.getDishId() == id) {
					return c;
				}
			}
		}
		return null;
	}
}
