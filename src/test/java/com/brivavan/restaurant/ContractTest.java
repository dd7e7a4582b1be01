package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.ActivityLeftMenu;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// A new account's contract, from the game's start (HeadlessGame) against the game server
// stand-in: the café's left column opens it while its table row runs; a message left at a friend's
// café finishes its daily task, whose points take it to level 2; the two levels' rows are paid
// (coins, the marriage certificate) and kept, and a claim with nothing earned is refused.
class ContractTest {

	private static HeadlessGame game;

	@BeforeAll
	static void start() throws Exception {
		game = HeadlessGame.get();
	}

	@AfterAll
	static void stop() {
		game.stop();
	}

	@Test
	void aContractsTaskCountsAndItsLevelsArePaidOnce() throws Exception {
		game.register("friend2", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;
		int friend = mm.user.getUserId();
		game.register("contract1", "secret1");

		// the left column's contract entry
		Method entries = ActivityLeftMenu.class.getDeclaredMethod("getIndexs");
		entries.setAccessible(true);
		int at = Arrays.stream((int[]) entries.invoke(mm.activityMenu)).boxed().toList().indexOf(5);
		game.tapMenu(mm.activityMenu.area[at]);
		game.until("the contract", () -> game.top() == mm.contractDialog);

		// a message left at the friend's café, as the visit's message bar sends it; the task's button
		mm.client.sendMessage("hello", null, friend, 0, 0, 0, false, "", false, true);
		DailyEventBean task = mm.user.gameData.contractDailyEvent.get(0);
		game.until("the task finished", () -> task.isFinished());
		mm.client.finishContractMission(task, 1, 0, new Callback());
		game.until("the task's points", () -> mm.user.gameData.contract.getContractLevel() == 1);

		// the two levels' rows, each once, then a claim of all with nothing left
		long coins = mm.user.getCoins();
		mm.client.getContractReward(0, 0, false, new Callback());
		game.until("the first level's coins", () -> mm.user.getCoins() == coins + 500);
		mm.client.getContractReward(1, 0, false, new Callback());
		game.until("the certificate", () -> mm.user.gameData.getItemSum(38, 23) == 1);
		mm.client.getContractReward(0, 0, true, new Callback());
		game.until("the refusal", () -> game.toast(Lan.activity[1][20]));

		// what the stand-in kept
		game.login("contract1", "secret1");
		game.passRealNameCheck();
		assertEquals(100, mm.user.gameData.contract.exp);
		assertTrue(mm.user.gameData.contract.isObtained(1, 0));
		assertEquals(1, mm.user.gameData.getItemSum(38, 23));
		assertTrue(mm.user.gameData.contractDailyEvent.get(0).isRewarded());
	}
}
