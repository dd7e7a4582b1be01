package com.brivavan.restaurant;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.restaurant.effect.RewardAnim;
import com.brivavan.restaurant.map.obj.person.Customer;
import com.brivavan.restaurant.ui.dialog.ConfirmFollowDialog;
import com.brivavan.restaurant.ui.dialog.RestaurantLevelUpDialog;
import com.brivavan.restaurant.userdata.UserInfoBean;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

// A bubble over a customer, from the game's start (HeadlessGame) against the game server stand-in:
// another player (recommended, her café past level 3) comes as a customer with her favourite staff
// following, and shows its follow bubble once served; tapped, it asks (ConfirmFollowDialog), and the
// OK follows that player.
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
		int favourite = MGC2MapManager.instance.user.gameData.getTopFavStaff(0).getId();
		// the player's café past level 3 (the exp the client's test reward syncs), as a player customer's is
		RewardAnim.newObject(22, 0, 0, RewardAnim.R_EXP_TEST, true).execute();
		game.until("the level-ups", () -> MGC2MapManager.instance.user.getRestaurantLevel() > 3 && MGC2MapManager.notifications.stream()
				.filter(p -> p instanceof RestaurantLevelUpDialog).count() == MGC2MapManager.instance.user.getRestaurantLevel() - 1);
		game.register("bubble2", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;

		// the player, recommended to the new one, comes as a customer with her favourite staff following
		game.until("the player recommended", () -> mm.user.recommandUsers.stream().anyMatch(u -> u.getUserId() == player));
		UserInfoBean info = mm.user.recommandUsers.stream().filter(u -> u.getUserId() == player).findFirst().get();
		assertEquals(favourite, info.getFavUserStaff().getId());
		mm.user.customerCreator.refreshCusomter(info);
		Customer c = mm.user.map.spriteManager.customerList.stream().filter(p -> p.info != null && p.info.getUserId() == player).findFirst().get();
		game.until("her staff following", () -> c.follower != null);

		// served, the follow bubble up as the served player customer shows it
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
