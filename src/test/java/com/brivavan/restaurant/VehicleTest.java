package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_VehicleDef;
import com.brivavan.restaurant.lan.Lan;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The shop's second take-out vehicle (the crystal-priced row) from the game's start (HeadlessGame)
// against the game server stand-in: refused without its crystals, then bought, parked at a place
// unlocked for 500 crystals, both kept at the next login.
class VehicleTest {

	private static HeadlessGame game;
	private static MGC2MapManager mm;

	@BeforeAll
	static void start() throws Exception {
		game = HeadlessGame.get();
		game.register("wheels1", "secret1");
		mm = MGC2MapManager.instance;
	}

	@AfterAll
	static void stop() {
		game.stop();
	}

	@Test
	void aVehicleBoughtIsParkedAtAPlaceUnlockedAndKept() throws Exception {
		ItemDefBean row = P_VehicleDef.datas.get(1);
		// a new café has no crystals: refused, and no vehicle added
		mm.client.buyVehicle(row);
		game.until("the refusal", () -> game.toast(Lan.info[0][7]));
		assertEquals(1, mm.user.gameData.vehicles.size());

		// the vehicle's and the place's crystals, as rewards earned: bought into storage (its place 0 taken)
		mm.user.gameData.setRewardCrystals(row.Price + 500);
		game.saveAccount(mm.user);
		mm.client.buyVehicle(row);
		game.until("the vehicle", () -> mm.user.gameData.vehicles.size() == 2);
		TakeoutOrderVehicle v = mm.user.gameData.vehicles.get(1);
		assertTrue(v.uid != 0 && v.placeId == -1);
		mm.client.unlockParkingPlace(500);
		game.until("the place", () -> game.toast(Lan.takeout[1][26]));
		mm.client.useVehicle(v.uid, mm.user.gameData.getUnusedParkingPlace());
		game.until("parked", () -> v.placeId == 1);

		game.login("wheels1", "secret1");
		MGC2MapManager m = MGC2MapManager.instance;
		assertEquals(0, m.user.getCrystals());
		assertTrue(m.user.gameData.parkingPlace[1]);
		assertEquals(1, m.user.gameData.getVehicle(v.uid).placeId);
	}
}
