package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckSelectDialog;
import com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckSettingDialog;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.restaurant.ui.dialog.UserInfoDialog;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Another player's café, from the game's start (HeadlessGame) against the game server stand-in,
// which keeps both accounts: their profile opens as the café opens a profile, its Visit button
// shows their café, and the back button brings the player home; a parking place there offers the
// player's trucks to send to it.
class VisitTest {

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
	void aProfileVisitsItsCafeAndBackLeadsHome() throws Exception {
		int host = hostThenGuest("1");
		MGC2MapManager mm = MGC2MapManager.instance;
		visit(mm, host);
		assertEquals(host, mm.visit.getUserId());
		assertEquals(MGC2MapManager.STATE_VISIT, mm.state);

		// the back button, once the visit's menus are in; home again, while they slide away
		game.until("the back button", () -> mm.backMenu.menuOffsetIndex == mm.backMenu.menuOffset.length - 1);
		game.tap(mm.backMenu.area[0].centerX() + Global.halfHUDW, mm.backMenu.area[0].centerY() + Global.halfHUDH);
		game.until("the own café", () -> !mm.visitOthers && game.inCafe());
		for (int i = 0; i < 30; i++) {
			game.frame();
		}
		assertNull(mm.visit);
		assertEquals(MGC2MapManager.STATE_NORMAL, mm.state);
	}

	// the first parking place: the trucks' setting at home, the trucks to send there at a friend's
	@Test
	void aParkingPlaceOpensTheTrucksAtHomeAndTheTrucksToSendAtAFriendsCafe() throws Exception {
		int host = hostThenGuest("2");
		MGC2MapManager mm = MGC2MapManager.instance;
		tapParkingPlace(mm);
		assertSame(FoodTruckSettingDialog.class, game.top().getClass());
		game.top().hide(true);

		visit(mm, host);
		game.until("the back button", () -> mm.backMenu.menuOffsetIndex == mm.backMenu.menuOffset.length - 1);
		tapParkingPlace(mm);
		assertSame(FoodTruckSelectDialog.class, game.top().getClass());
	}

	// the host's café, visited from its profile
	// a host registered, then a guest logged in on this client: the host's id
	private static int hostThenGuest(String n) throws InterruptedException {
		game.register("hostcafe" + n, "secret1");
		int host = MGC2MapManager.instance.user.getUserId();
		game.register("guest" + n, "secret1");
		return host;
	}

	private static void visit(MGC2MapManager mm, int host) throws InterruptedException {
		UserInfoDialog profile = new UserInfoDialog(mm);
		profile.setData(host);
		MGC2MapManager.addNotification(profile);
		// Visit arms only once the profile has come; then it asks for the café
		game.until("the visit asked", () -> {
			game.tap(profile.area[16]);
			return mm.connectingDialog.visible;
		});
		game.until("the friend's café", () -> mm.visitOthers && game.inCafe());
	}

	private static void tapParkingPlace(MGC2MapManager mm) {
		Vector2 p = StageApplicationAdapter.instance.convertPt2HUD(mm.bgArea[24].centerX(), mm.bgArea[24].centerY());
		game.tap(p.x, p.y);
	}
}
