package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brivavan.engine.Global;
import com.brivavan.restaurant.ui.dialog.UserInfoDialog;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Another player's café, from the game's start (HeadlessGame) against the game server stand-in,
// which keeps both accounts: their profile opens as the café opens a profile, its Visit button
// shows their café, and the back button brings the player home.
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
		game.register("host1", "secret1");
		int host = MGC2MapManager.instance.user.getUserId();
		game.register("guest1", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;

		UserInfoDialog profile = new UserInfoDialog(mm);
		profile.setData(host);
		MGC2MapManager.addNotification(profile);
		// Visit arms only once the profile has come; then it asks for the café
		game.until("the visit asked", () -> {
			game.tap(profile.area[16]);
			return mm.connectingDialog.visible;
		});
		game.until("the friend's café", () -> mm.visitOthers && game.inCafe());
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
}
