package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_VehicleDef;
import com.brivavan.restaurant.event.task.TakeoutOrderTask;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.Vehicle;
import com.brivavan.restaurant.ui.AbstractPanel;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The shop's second take-out vehicle (the crystal-priced row) from the game's start (HeadlessGame)
// against the game server stand-in: refused without its crystals, then bought, parked at a place
// unlocked for 500 crystals, both kept at the next login; an order out with it then comes back to it,
// finished now, while the bicycle's order stays out to its own end; a free refresh stays counted.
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

		// an order sent with it (filled with crystals earned) is still out at the next login: its delivery
		// man is on the way back to it, and, the order finished now, its bubble's tap pays the order
		m.client.updateAllTakeoutOrders(new Callback());
		game.until("the orders", () -> !m.user.gameData.orders.isEmpty());
		m.user.gameData.setRewardCrystals(1000);
		game.saveAccount(m.user);
		// place 0's order refreshed free, as the take-out dialog's button does it
		int free = m.user.gameData.dailyFreeOrderRemain;
		TakeoutOrderBean first = m.user.gameData.getTakeoutOrdersByPlaceId(0);
		m.client.refreshTakeoutOrder(0, false, null);
		game.until("the new order", () -> !m.user.gameData.orders.contains(first) && m.user.gameData.getTakeoutOrdersByPlaceId(0) != null);
		TakeoutOrderBean order = m.user.gameData.getTakeoutOrdersByPlaceId(0);
		for (int i = 0; i < order.items.size(); i++) {
			m.client.fillTakeoutOrder(order, i, true);
		}
		game.until("the order prepared", order::isAllPrepared);
		order.setUserStaff(m.user.staffList.get(0).getUserStaff());
		m.client.sendTakeoutOrder(order, m.user.gameData.getVehicle(v.uid), new Callback());
		game.until("the order out", () -> order.total_status == TakeoutOrderBean.STATUS_TOTAL_SENDING);
		// and a second order out with the bicycle
		TakeoutOrderBean other = m.user.gameData.getTakeoutOrdersByPlaceId(1);
		for (int i = 0; i < other.items.size(); i++) {
			m.client.fillTakeoutOrder(other, i, true);
		}
		game.until("the second order prepared", other::isAllPrepared);
		other.setUserStaff(m.user.staffList.get(1).getUserStaff());
		m.client.sendTakeoutOrder(other, m.user.gameData.vehicles.get(0), new Callback());
		game.until("the second order out", () -> other.total_status == TakeoutOrderBean.STATUS_TOTAL_SENDING);
		game.login("wheels1", "secret1");
		MGC2MapManager n = MGC2MapManager.instance;
		assertEquals(free - 1, n.user.gameData.dailyFreeOrderRemain);
		TakeoutOrderBean out = n.user.gameData.getTakeoutOrdersByPlaceId(0);
		Vehicle w = n.user.map.getVehicle(v.uid);
		assertEquals(2, n.deliveries.size());
		n.client.finishTakeoutOrderImmediately(out, null);
		game.until("its bubble", () -> w.couldShowBubble);
		// the bicycle's order still out, to its own end
		TakeoutOrderBean still = n.user.gameData.getTakeoutOrdersByPlaceId(1);
		assertTrue(Arrays.stream(n.user.events.toArray()).anyMatch(t -> t instanceof TakeoutOrderTask && ((TakeoutOrderTask) t).finishTime == still.finish_time));
		// the login's dialogs closed (a copy of the list: the network's thread adds to it)
		game.until("the dialogs closed", () -> {
			Arrays.stream(MGC2MapManager.notifications.toArray(new AbstractPanel[0])).filter(AbstractPanel::block).forEach(p -> p.hide(false));
			return Arrays.stream(MGC2MapManager.notifications.toArray(new AbstractPanel[0])).noneMatch(AbstractPanel::block);
		});
		Vector3 b = StageApplicationAdapter.instance.camera.project(new Vector3(w.x, Global.scrHeight - (w.y - w.bubbleHeight), 0));
		game.tap(b.x, Gdx.graphics.getHeight() - b.y);
		game.until("the reward", () -> out.total_status == TakeoutOrderBean.STATUS_TOTAL_REWARDED);
	}
}
