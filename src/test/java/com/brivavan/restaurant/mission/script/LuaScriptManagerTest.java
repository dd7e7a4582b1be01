package com.brivavan.restaurant.mission.script;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

// A script's chunk runs on the worker's thread; clearing its manager stops it.
class LuaScriptManagerTest {

	@Test
	void clearStopsAScriptThatRunsOn() throws Exception {
		LuaScriptManager lsm = new LuaScriptManager("local i = 0 while true do i = i + 1 end");
		Thread worker = lsm.luaWorker.mThread;
		// the chunk's coroutine is running
		while (lsm.luaWorker.mLuaThread == null) {
			Thread.sleep(1);
		}
		lsm.clear();
		worker.join(5000);
		assertFalse(worker.isAlive());
	}
}
