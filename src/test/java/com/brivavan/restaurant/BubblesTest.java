package com.brivavan.restaurant;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.restaurant.map.obj.person.Customer;
import com.brivavan.restaurant.ui.dialog.ConfirmFollowDialog;
import com.brivavan.restaurant.userdata.UserInfoBean;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// A bubble over a customer, from the game's start (HeadlessGame) against the game server stand-in:
// another player come as a customer shows its follow bubble once served; tapped, it asks
// (ConfirmFollowDialog), and the OK follows that player.
class BubblesTest {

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
	void aPlayersFollowBubbleAsksAndItsOkFollowsThePlayer() throws Exception {
		game.register("bubble1", "secret1");
		int player = MGC2MapManager.instance.user.getUserId();
		UserInfoBean info = new UserInfoBean();
		info.setUserInfo(MGC2MapManager.instance.user.getMyUserInfo());
		game.register("bubble2", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;

		// the player at the café's door, the follow bubble up as a served player customer shows it
		Customer c = new Customer(mm, mm.user.map, info);
		mm.user.map.spriteManager.addPerson(c, 10, 10);
		c.showBubbleFollow = true;
		c.bubbleCountdown = 600;
		game.until("the follow asked", () -> {
			Vector2 p = StageApplicationAdapter.instance.convertPt2HUD(c.x, c.y - c.height - 80);
			game.tap(p.x, p.y);
			return game.top() instanceof ConfirmFollowDialog;
		});
		game.tap(((ConfirmFollowDialog) game.top()).area[2]);
		game.until("the follow", () -> mm.user.follow.stream().anyMatch(u -> u.getUserId() == player));
	}
}
