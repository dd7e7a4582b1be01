package com.brivavan.restaurant;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.util.Callback;
import com.brivavan.restaurant.mission.ui.NpcDialog;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.effect.RewardAnim;
import com.brivavan.restaurant.map.obj.person.Customer;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.restaurant.ui.dialog.BuyDressDiscountDialog;
import com.brivavan.restaurant.ui.dialog.ConfirmFollowDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.ui.dialog.RestaurantLevelUpDialog;
import com.brivavan.restaurant.userdata.UserInfoBean;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

// A bubble over a customer, from the game's start (HeadlessGame) against the game server stand-in:
// another player (recommended, her café past level 3; an account still without a name is not, nor found by a search) comes as a customer with her favourite staff
// following, and shows its follow bubble once served; tapped, it asks (ConfirmFollowDialog), and the
// OK follows that player; a mystery guest served its favourite dish shows its mission bubble, whose
// tap takes the mission and runs its script (the guest's talk); the mission is kept after a new
// login, the dish it asks for finishes it and its reward is claimed.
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
		// an account registered as the cover registers it, its name not chosen yet
		boolean[] unnamed = {false};
		MGC2Client.instance.register(MGC2Main.instance.handler.getUserSource(), "bubble0", "secret1", "", "", "", new Callback() {
			@Override
			public void callback(int code) {
				unnamed[0] = code == 0;
			}
		});
		game.until("the unnamed account", () -> unnamed[0]);
		game.register("bubble2", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;

		// the player, recommended to the new one, comes as a customer with her favourite staff following;
		// the account without a name is not recommended
		game.until("the player recommended", () -> mm.user.recommandUsers.stream().anyMatch(u -> u.getUserId() == player));
		assertTrue(mm.user.recommandUsers.stream().noneMatch(u -> u.getNickname().isEmpty()));
		// nor found by a search of its account name
		Object[] found = {null};
		mm.client.getUsersByName("bubble0", new Callback() {
			@Override
			public void callback(Object users) {
				found[0] = users;
			}
		});
		game.until("the search", () -> found[0] != null);
		assertTrue(((List<?>) found[0]).isEmpty());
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

	@Test
	void aMysteryGuestsMissionBubbleTakesItsMissionAndItsScriptTalks() throws Exception {
		game.register("bubble3", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;
		// the mystery guest of scheme 4 (88), served its favourite dish: the mission the 20% chance gives
		Customer c = new Customer(mm, mm.user.map, 0, true, 4);
		mm.user.map.spriteManager.addPerson(c, 10, 10);
		c.triggerMissionId = mm.user.missionTriggerd(c.customerId);
		assertTrue(c.triggerMissionId > 0);
		c.showBubbleMission = true;
		c.bubbleCountdown = 600;
		Vector2 p = StageApplicationAdapter.instance.convertPt2HUD(c.x, c.y - c.height - 80);
		game.tap(p.x, p.y);
		NpcDialog talk = mm.missionManager.npcDialog;
		game.until("the mission taken and its script's talk", () -> mm.user.gameData.getMission(c.triggerMissionId) != null && talk.visible);
		// each line tapped whole, then on, to the script's end
		game.until("the talk's end", () -> {
			game.tap(talk.missionArea[0]);
			return !talk.visible;
		});

		// kept after a new login, and not offered again
		game.login("bubble3", "secret1");
		game.passRealNameCheck();
		MGC2MapManager mm2 = MGC2MapManager.instance;
		MissionBean m = mm2.user.gameData.getMission(c.triggerMissionId);
		assertFalse(m.rewarded);
		assertEquals(-1, mm2.user.missionTriggerd(c.customerId));
		// in the MISSION list after the café's first mission (weighed above it): its icon opens it
		game.frame();
		ListItem icon = mm2.missionMenu.missionIconList.items.get(1);
		CollisionArea hit = mm2.missionMenu.missionIconList.uiArea[0];
		game.tap(icon.centerX + hit.centerX(), icon.centerY + hit.centerY());
		assertSame(m, mm2.missionDialog.missionList.mission);
		// the dish it asks for, cooked as often as its child asks (the cook's answer reports each)
		for (int i = 0; i < 3; i++) {
			assertFalse(mm2.missionDialog.couldGetReward());
			mm2.user.callMonitor(15, StaffDef.datas.get(88).favDish, 1);
		}
		assertTrue(mm2.missionDialog.couldGetReward());
		long coins = mm2.user.getCoins();
		game.tap(mm2.missionDialog.listArea[8]);
		game.until("the reward", () -> m.rewarded && mm2.user.getCoins() > coins);
	}

	@Test
	void aStaffsDressBubbleOffersTheTablesLastDressAndItsBuyDressesHer() throws Exception {
		game.register("bubble4", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;
		// crystals saved as rewards earned
		mm.user.gameData.setRewardCrystals(mm.user.gameData.getRewardCrystals() + 100);
		game.saveAccount(mm.user);
		StaffBean bean = game.sendToWork(2);
		Staff s = mm.user.map.spriteManager.getStaff(bean.getUid());
		// her dress bubble as Waiter.java sets it, tapped over her head
		game.until("the dress offer", () -> {
			s.bubbleType = 103;
			s.QTECountDownLimit = s.QTECountDown = 300;
			Vector2 p = StageApplicationAdapter.instance.convertPt2HUD(s.x, s.y - s.height - 100);
			game.tap(p.x, p.y);
			return game.top() instanceof BuyDressDiscountDialog;
		});
		BuyDressDiscountDialog offer = (BuyDressDiscountDialog) game.top();
		offer.setData(C_DressDef.datas.get(C_DressDef.datas.size() - 1), s);
		game.frame();
		int crystals = mm.user.getCrystals();
		game.tap(offer.area[6]);
		game.tap(((TextMessage) game.top()).area[2]);
		// the answer dresses her, then takes the crystals
		game.until("the dress worn and paid for", () -> bean.getClothesId() == offer.data.Id && mm.user.getCrystals() != crystals);
		assertEquals(crystals - (int) (offer.data.Price * 0.8f), mm.user.getCrystals());
	}
}
