/*
 * Search node that is both a list link and a path step; set computes its cost from the parent and
 * the current target.
 */
package com.brivavan.restaurant.map.astar;

public class Node {
	public Node nextNode;
	public int totalCost, steps, heuristic, x, y;
	public Node fatherNode;
	public boolean inUsing;

	public Node(int x, int y, Node father) {
		set(x, y, father);
	}

	public Node set(int x, int y, Node father) {
		this.x = x;
		this.y = y;
		fatherNode = father;
		// Manhattan distance to the target
		heuristic = Math.abs(AStar.endy - y) + Math.abs(AStar.endx - x);

		if (father != null)
			steps = father.steps + 1;
		else
			steps = 0;
		// With target (5,2), cell (1,2) and a parent at 3 steps, the cost is 4 steps plus 4
		// heuristic, which is 8.
		totalCost = steps + heuristic;
		inUsing = true;
		return this;
	}

	public Node() {

	}

	public Node reset() {
		fatherNode = null;
		nextNode = null;
		return this;
	}
}
