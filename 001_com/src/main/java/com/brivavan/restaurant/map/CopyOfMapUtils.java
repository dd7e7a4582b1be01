/*
 * Provides static map helpers. It orders map objects for drawing by tile position, finds A* paths
 * through AStar, and maps a pixel position to a diamond tile on a 120x60 grid. getTile first picks
 * the rectangular cell, then uses four corner triangles to move the result into a neighbouring
 * tile. It records in the shared P_LOC which corner was hit. All helpers share static scratch
 * Points and P_LOC, so their results depend on call order.
 */
package com.brivavan.restaurant.map;

import com.brivavan.engine.util.Point;
import com.brivavan.engine.util.Tool;
import com.brivavan.restaurant.map.astar.AStar;
import com.brivavan.restaurant.map.obj.CObject;

import java.util.ArrayList;

/**实用方法
 */
public class CopyOfMapUtils {

	/**
	 * Each pair gives a corner triangle of a 120x60 cell: the first array holds the x values and
	 * the second the y values. For example, LT is (0,0),(60,0),(0,30).
	 */
	public static int[] LT1 = { 0, 60, 0 }, LT2 = { 0, 0, 30 };// left top
																// triangle
	public static int[] RT1 = { 60, 120, 120 }, RT2 = { 0, 0, 30 };// right top
																	// triangle
	public static int[] RB1 = { 120, 120, 60 }, RB2 = { 30, 60, 60 };// right
																		// bottom
																		// triangle
	public static int[] LB1 = { 0, 60, 0 }, LB2 = { 30, 60, 60 };// left bottom
																	// triangle

	public static int P_UP = 0;
	public static int P_LEFT = 1;
	public static int P_RIGHT = 2;
	public static int P_DOWN = 3;
	/**
	 * Overwritten by each getTile call whose point falls in a corner triangle. Otherwise it keeps
	 * its previous value.
	 */
	public static int P_LOC = P_UP;
	/**
	 * These scratch points are reused by every transToTilePos call instead of being allocated each
	 * time.
	 */
	private static Point point = new Point();
	private static Point corner1 = new Point(), corner2 = new Point(),
			corner3 = new Point();

	/**
	 * Builds the order by insertion first, then makes a pairwise pass that moves an object behind
	 * any later object whose bottom tile is smaller on either axis.
	 */
	public static ArrayList<CObject> sortAllItem(ArrayList<CObject> al) {
		ArrayList<CObject> tempAL = new ArrayList<CObject>();

		for (int i = 0; i < al.size(); i++) {
			insert(tempAL, al.get(i));
		}

		CObject a;
		CObject b;

		float aX, aY, bX, bY;

		for (int i = 0; i < tempAL.size(); i++) {
			for (int j = i + 1; j < tempAL.size(); j++) {
				a = tempAL.get(i);
				b = tempAL.get(j);

				aX = a.getBottomTileX();
				aY = a.getBottomTileY();
				bX = b.getBottomTileX();
				bY = b.getBottomTileY();

				// The test is OR, so a pair swaps when a lies further on either axis, even if it
				// lies nearer on the other.
				if (aX > bX || aY > bY) {
					tempAL.set(i, b);
					tempAL.set(j, a);
				}
			}
		}
		return tempAL;
	}

	/**
	 * 向已有的物件列表插入物件
	 */
	public static void insert(ArrayList<CObject> al, CObject s) {
		CObject temp;

		int[][] Items;

		boolean flag = false;

		for (int i = 0; i < al.size(); i++) {
			flag = false;
			temp = al.get(i);

			// s goes before the first element that is lower on the map and overlaps it
			// horizontally. Ties on tileY are broken by tileX, then y, then depth.
			if (temp.tileY > s.tileY) {
				// ALL .data is i*j array,so i is data.length while j is
				// data[0].length
				Items = s.getTileSpace();

				if (s.tileX + Items[0].length > temp.tileX) {
					al.add(i, s);
					flag = true;
				}
			} else if (temp.tileY == s.tileY) {
				if (temp.tileX < s.tileX) {
					al.add(i, s);
					flag = true;
				} else if (temp.tileX == s.tileX) {
					if (temp.y < s.y) {
						al.add(i, s);
						flag = true;
					} else if (temp.y == s.y) {
						if (temp.depth < s.depth) {
							al.add(i, s);

							flag = true;
						}
					}
				}
			} else {
				// The current element is lower in tileY here. s goes before it when s starts at or
				// past its right edge but above its bottom edge.
				Items = temp.getTileSpace();

				float tempX = temp.tileX + Items[0].length;
				float tempY = temp.tileY + Items.length;

				float objX = s.tileX;
				float objY = s.tileY;

				if (objX >= tempX && objY < tempY) {
					al.add(i, s);
					flag = true;
				}
			}

			if (flag) {
				return;
			}
		}

		// No element matched, so s is appended to the end, which also covers an empty list.
		al.add(s);
	}

	/**
	 * 用A*算法在给定的地图数据上计算从当前格到目标格的路径
	 */
	public static int[][] getPath(int curx, int cury, int tox, int toy,
			int[][] data) {
		return AStar.getInstance(data).getPath(curx, cury, tox, toy, 0);
	}

	public static int[] getTile(float x, float y) {
		return getTile((int) x, (int) y);
	}

	/**
	 * Worked example: (130,70) gives cell (1,1) and tile (2,0) with in-cell (10,10). Since 10/60 +
	 * 10/30 is under 1, the point is in LT, so the result is (1,0) and P_LOC is P_RIGHT.
	 */
	public static int[] getTile(int x, int y) {
		int[] tile = new int[2];
		int xx = (x / 120);
		int yy = (y / 60);

		// Integer division rounds toward zero, so a negative coordinate is moved down one cell.
		// For example, x = -10 gives xx = -1.
		if (x < 0) {
			xx -= 1;
		}
		if (y < 0) {
			yy -= 1;
		}

		// The cell indices are rotated into diamond tile coordinates. The centre diamond of cell
		// (xx,yy) is tile (xx+yy, yy-xx).
		tile[0] = xx + yy;
		tile[1] = yy - xx;

		// 格子内的相对坐标
		int px = x % 120;
		int py = y % 60;
		if (xx < 0) {
			// This recomputes the in-cell offset from the adjusted cell. For example, x = -10 with
			// xx = -1 gives px = 110, whereas % would give -10.
			px = x - xx * 120;
		}
		if (yy < 0) {
			py = y - yy * 60;
		}

		System.out.println(tile[0] + " " + tile[1]);

		if (transToTilePos(px, py, LT1, LT2)) {
			tile[0] -= 1;
			P_LOC = P_RIGHT;
		} else if (transToTilePos(px, py, RT1, RT2)) {
			tile[1] -= 1;
			P_LOC = P_DOWN;
		} else if (transToTilePos(px, py, RB1, RB2)) {
			tile[0] += 1;
			P_LOC = P_LEFT;
		} else if (transToTilePos(px, py, LB1, LB2)) {
			tile[1] += 1;
			P_LOC = P_UP;
		}

		System.out.println("P_LOC=" + P_LOC);

		return tile;
	}

	/**
	 * Builds a triangle from paired corner arrays, x values from left and y values from bad, and
	 * tests the in-cell point against it.
	 */
	public static boolean transToTilePos(int x, int y, int[] left, int[] bad) {
		point.setPosition(x, y);
		corner1.setPosition(left[0], bad[0]);
		corner2.setPosition(left[1], bad[1]);
		corner3.setPosition(left[2], bad[2]);

		return Tool.inTriangle(point, corner1, corner2, corner3);
	}
}
