/*
 * Drives SimpleGame through two frames and a screen change, using screens that log each call, to
 * check when onLoadFinish runs and how a switch hands over to the new screen.
 */
package com.brivavan.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SimpleGameTest {
	static class Screen extends BaseSystem {
		final StringBuilder log = new StringBuilder();

		public void init() {
			log.append("init ");
		}

		public void clear() {
			log.append("clear ");
		}

		public void logic() {
			log.append("logic ");
		}

		public void HUDPointerPressed(float x, float y, int pointer) {
			log.append("hud" + (int) x + "," + (int) y + " ");
		}
	}

	@Test
	void firstFrameFinishesLoadingThenRunsTheCurrentScreen() {
		final Screen cover = new Screen(), map = new Screen();
		final int[] loaded = new int[1];
		SimpleGame game = new SimpleGame() {
			public void onLoadFinish() {
				loaded[0]++;
				setCurrSys(cover, true, true);
			}
		};
		// The first frame calls onLoadFinish, which inits cover, and then runs cover's logic in
		// that same frame.
		game.logic();
		game.logic();
		assertEquals(1, loaded[0]);
		assertEquals("init logic logic ", cover.log.toString());

		// With both flags true, the old screen is cleared, the new one is inited and the old one
		// is kept as lastSubSys; touches then go to the new screen.
		game.setCurrSys(map, true, true);
		game.HUDPointerPressed(3, 4, 0);
		assertEquals("init logic logic clear ", cover.log.toString());
		assertEquals("init hud3,4 ", map.log.toString());
		assertEquals(cover, game.lastSubSys);
	}
}
