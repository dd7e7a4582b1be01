/*
 * Finds a grid path with A* over a matrix indexed matrix[y][x], stepping in the four axis
 * directions into cells whose value equals the pass value. One instance is kept, and getInstance
 * swaps in a new matrix. The open and closed lists, the target and the node pool are static and
 * shared by every search. The waypoint overload chains single searches and joins their results.
 */
package com.brivavan.restaurant.map.astar;

import java.util.ArrayList;

public class AStar {
	public static final int DIR4 = 0;
	public static final int DIR8 = 1;
	public static int ASTAR_DIRECT;

	public static void setAstarDirect(int direct) {
		ASTAR_DIRECT = direct;
	}

	private int[][] matrix;
	private int tileXSum;
	private int tileYSum;

	private static final int maxStep = 2048;
	private static final int[] offsetx = { +1, -1, 0, 0 };
	private static final int[] offsety = { 0, 0, +1, -1 };
	private static final int len = offsetx.length;
	private static Node openHead = new Node();
	private static Node closedHead = new Node();
	protected static int endx, endy;
	private final static int[] moveList = new int[maxStep];
	private static AStar instance;

	private AStar(int[][] matrix) {
		instance = this;
		this.matrix = matrix;
		tileXSum = matrix[0].length;
		tileYSum = matrix.length;
	}

	public static AStar getInstance(int[][] matrix) {
		if (instance == null)
			instance = new AStar(matrix);
		else {
			instance.matrix = matrix;
			instance.tileXSum = matrix[0].length;
			instance.tileYSum = matrix.length;
		}

		return instance;
	}

	/**
	 * Each segment holds both of its end waypoints, so all but the last cell of every segment is
	 * copied and the final waypoint is added once: segments of 3 and 4 cells give 2+3+1 = 6 cells.
	 * One unreachable segment makes the whole result null.
	 */
	public final int[][] getPath(ArrayList<Integer> X, ArrayList<Integer> Y, int pass) {
		int[][][] path = new int[X.size() - 1][][];
		int length = 0;
		for (int i = 0; i < X.size() - 1; i++) {
			path[i] = getPath(X.get(i), Y.get(i), X.get(i + 1), Y.get(i + 1), pass);
			if (path[i] == null)
				return null;
			length += path[i].length - 1;
		}
		int[][] result = new int[length + 1][2];
		int p = 0;
		for (int i = 0; i < X.size() - 1; i++) {
			for (int j = 0; j < path[i].length - 1; j++) {
				result[p][0] = path[i][j][0];
				result[p][1] = path[i][j][1];
				p++;
			}
		}

		// The last waypoint closes the combined path.
		result[length][0] = X.get(X.size() - 1);
		result[length][1] = Y.get(Y.size() - 1);

		return result;
	}

	public final int[][] getPath(int startX, int startY, int endX, int endY, int pass) {
		// The target must be stored before any node is made, because Node.set reads it for the
		// heuristic.
		endx = endX;
		endy = endY;
		openHead.nextNode = null;
		closedHead.nextNode = null;
		// The start cell is not checked against the pass value.
		AddList(openHead, NodePool.newObject().set(startX, startY, null));
		Node p = null;
		while (openHead.nextNode != null) {
			p = getMiniCostList();
			if (p.x == endx && p.y == endy) {
				break;
			}
			// p is still linked into the open list's tail here; removeList then clears p.nextNode,
			// which ends the closed list at p.
			AddList(closedHead, p);
			removeList(openHead, p);
			int nearX, nearY;

			for (int i = 0; i < len; i++) {
				nearX = p.x + offsetx[i];
				nearY = p.y + offsety[i];
				if (nearX < 0 || nearX >= tileXSum || nearY < 0 || nearY >= tileYSum) // 超越边界不算
					continue;
				// A cell enters the open list at most once per search and keeps its first parent
				// and cost.
				if (!(checkNodeInOneList(nearX, nearY, openHead) || checkNodeInOneList(nearX, nearY, closedHead)))
					if (isPassType(nearX, nearY, pass)) {
						AddList(openHead, NodePool.newObject().set(nearX, nearY, p));
					}
			}
		}
		int[][] result = null;
		// The loop ends either by the break at the target or with an empty open list; only the
		// second case, with p off target, is a failure.
		if (openHead.nextNode == null && (p.x != endx || p.y != endy))
			result = null;
		else {
			// count the nodes from the target back to the start
			Node f = p;
			int step = 0;
			while (f != null) {
				f = f.fatherNode;
				step++;
			}
			result = new int[step][2];
			// Walks parent links back from the target, filling from the end so the result runs
			// from start to target.
			for (int i = 0; i < result.length; i++) {
				int r = result.length - i - 1;
				result[r][0] = p.x;
				result[r][1] = p.y;
				p = p.fatherNode;
			}
		}
		// The result holds copied coordinates, so every pool node can be released for the next
		// search.
		openHead.nextNode = null;
		closedHead.nextNode = null;
		NodePool.reset();
		return result;
	}

	private static final void AddList(Node head, Node end) {
		while (head.nextNode != null)
			head = head.nextNode;
		head.nextNode = end;
	}

	private static final void removeList(Node head, Node p) {
		Node prev = head;
		head = head.nextNode;
		while (head != null) {
			if (head == p) {
				prev.nextNode = head.nextNode;
				head.nextNode = null;
				break;
			}
			prev = head;
			head = head.nextNode;
		}
	}

	private static final boolean checkNodeInOneList(int x, int y, Node Head) {
		Head = Head.nextNode;
		while (Head != null) {
			if (Head.x == x && Head.y == y) {
				return true;
			}
			Head = Head.nextNode;
		}
		return false;
	}

	/**
	 * Scans the whole open list, and the strict comparison keeps the earliest-added node on ties.
	 * The open list must not be empty.
	 */
	private static final Node getMiniCostList() {
		Node Head = openHead.nextNode;
		Node re = Head;
		Head = Head.nextNode;
		while (Head != null) {
			if (Head.totalCost < re.totalCost)
				re = Head;
			Head = Head.nextNode;
		}
		return re;
	}

	private boolean isPassType(int x, int y, int t) {
		if (matrix.length <= y)
			return false;
		if (matrix[0].length <= x)
			return false;
		if (matrix[y][x] == t)
			return true;
		return false;
	}
}
