package com.brivavan.restaurant.map.astar;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.brivavan.restaurant.map.MapUtils;

import org.junit.jupiter.api.Test;

// The one shared path finder, asked for a small map's path (as a staff room's) and then a bigger map's.
class AStarTest {

	@Test
	void aBiggerMapIsSearchedWholeAfterASmallerOne() {
		assertNotNull(MapUtils.getPath(0, 0, 1, 1, new int[2][2]));
		int[][] path = MapUtils.getPath(0, 0, 29, 29, new int[30][30]);
		assertNotNull(path);
		assertArrayEquals(new int[] { 29, 29 }, path[path.length - 1]);
	}
}
