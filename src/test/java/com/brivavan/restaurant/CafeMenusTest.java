package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.RestaurantRate;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.DishHTab;
import com.brivavan.restaurant.ui.dialog.FamilyCreateDialog;
import com.brivavan.restaurant.ui.dialog.FeedbackDialog;
import com.brivavan.restaurant.ui.dialog.RestaurantRateUpDialog;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckHelpDialog;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.ui.list.impl.DishResearchList;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The café's menus and the screens they open, tapped on a new account (HeadlessGame).
class CafeMenusTest {

	private static HeadlessGame game;
	private static MGC2MapManager mm;

	@BeforeAll
	static void start() throws Exception {
		game = HeadlessGame.get();
		game.register("menus1", "secret1");
		mm = MGC2MapManager.instance;
	}

	@AfterAll
	static void stop() {
		game.stop();
	}

	@Test
	void aKitchenShowsOnlyItsOwnMenuWhoseResearchNeedsACook() throws Exception {
		Kitchen k = mm.user.map.furnitureManager.kitchens.get(0);
		Vector3 v = StageApplicationAdapter.instance.camera.project(new Vector3(k.x + 30, Global.scrHeight - (k.y - 40), 0));
		game.tap(v.x, 900 - v.y);
		game.until("the kitchen's menu alone", () -> mm.kitchenMenu.isShown() && !mm.friendMenu.isShown());
		// its research with no cook at work: the list keeps no kitchen, and a research says no cook is free
		game.tapMenu(mm.kitchenMenu.area[0]);
		assertEquals(MGC2MapManager.STATE_DISH, mm.state);
		DishResearchList research = mm.dishResearchList[0];
		ListItem dish = research.items.get(0);
		float x = dish.centerX + research.uiArea[14].centerX() * research.getScale(), y = dish.centerY + research.uiArea[14].centerY() * research.getScale();
		dish.pointerPressed(x, y);
		dish.pointerReleased(x, y, true);
		assertTrue(game.toast(Lan.dish[1][11]));
		mm.setState(MGC2MapManager.STATE_NORMAL);
		game.frame();
	}

	@Test
	void exploreTakesTheTapsOnItsScreen() throws Exception {
		game.tapMenu(mm.rightMenuOwn.area[1]);
		assertTrue(mm.exploreDialog.isVisible());
		game.until("the menus put away", () -> !mm.businessEnterMenu.isShown());
		// where the café's menus and map were: nothing opens
		game.tapMenu(mm.businessEnterMenu.area[1]);
		game.tap(Global.halfHUDW, Global.halfHUDH);
		assertFalse(mm.businessEnterMenu.isShown() || mm.staffEnterMenu.isShown());
		// its own close
		game.tap(mm.exploreDialog.exploreContentArea[0][2]);
		game.until("the café's menus", () -> mm.businessEnterMenu.isShown());
	}

	@Test
	void anExplorationOutAtALoginIsAskedAfterAtItsEnd() throws Exception {
		// sent as the explore screen sends one, its time run out by the next login
		ExploreSequence sent = new ExploreSequence(0L, 0, new ArrayList<UserStaff>(List.of(mm.user.staffList.get(0).getUserStaff())),
				new ArrayList<UserStaff>(), UserBean.getCurrTimeMM() - mm.user.getExploreTime(0));
		AtomicInteger started = new AtomicInteger(-1);
		mm.client.startExplore(sent, new Callback() {
			@Override
			public void callback(int result) {
				started.set(result);
			}
		});
		game.until("the exploration", () -> started.get() == 0);
		game.login("menus1", "secret1");
		game.passRealNameCheck();
		game.until("its end asked, to be collected", () -> mm.user.gameData.exploreSequenceList.get(0).status == ExploreSequence.EXPLORE_DONE);
	}

	@Test
	void theFamilyListStaysUnderItsCreateDialog() throws Exception {
		game.tapMenu(mm.mapSwitchMenu.area[2]);
		game.until("the family list", () -> game.top() == mm.familyListDialog);
		// the create button, where the list draws it; the release also asks for the list's next page
		CollisionArea[] area = new Playerr(Sys.spriteRoot + "UI_Family", true, true).getAction(0).getFrame(0).getReformedCollisionAreas();
		game.tap(area[4]);
		long answered = System.currentTimeMillis() + 1000;
		game.until("the next page's answer", () -> System.currentTimeMillis() > answered);
		assertTrue(game.top() instanceof FamilyCreateDialog);
		back();
	}

	@Test
	void aDishTabIsChosenWhereItIsDrawn() throws Exception {
		mm.setState(MGC2MapManager.STATE_DISH);
		game.frame();
		DishHTab tab = mm.dishResearchTab;
		mm.font.setSize(32);
		float selected = 160 + mm.font.getWidth(tab.title[0]);
		float collapsed = tab.ui.getAction(0).getFrame(0).modules[0].width;
		// the last tab, right of the selected first one and the collapsed ones between
		game.tap(tab.area.x + selected + (tab.title.length - 1.5f) * collapsed, tab.area.centerY());
		assertEquals(tab.title.length - 1, tab.currTab0);
		// each tab lists the dishes of the type its title names (coffee under drinks ...)
		for (int i = 0; i < tab.title.length; i++) {
			for (ListItem item : mm.dishResearchList[i].items) {
				assertEquals(tab.title[i], Lan.menuTypeName[((DishResearchList.DishResearchListItem) item).dishBean.getFoodType()]);
			}
		}
		tab.setCurrTab(0);
		mm.setState(MGC2MapManager.STATE_NORMAL);
		game.frame();
	}

	@Test
	void feedbackOpensAgainAfterItIsClosed() throws Exception {
		// the assistant's feedback bubble, tapped twice in a run: the dialog it keeps is painted again
		for (int i = 0; i < 2; i++) {
			mm.assistant.showBubble = true;
			mm.assistant.bubbleType = 113;
			mm.assistant.checkBubble();
			game.until("the feedback dialog", () -> game.top() instanceof FeedbackDialog);
			// each closed with its CLOSE
			game.until("the feedback closed", () -> {
				if (game.top() instanceof FeedbackDialog && !game.top().hiding) {
					game.tap(((FeedbackDialog) game.top()).area[1]);
				}
				return MGC2MapManager.notifications.stream().noneMatch(p -> p instanceof FeedbackDialog);
			});
		}
	}

	@Test
	void theDesktopKeysReachTheDebugHooks() throws Exception {
		game.main.keyDown(Input.Keys.E);
		assertSame(FoodTruckHelpDialog.class, game.top().getClass());
		back();
	}

	@Test
	void theContestPaysItsRateRowAndTheRateUpDialogListsIt() throws Exception {
		// the contest's result, as its dialog sends it at its summary: the score's rate row, whose
		// score reward comes at its first rating and its normal reward after
		RestaurantRate.RestaurantRateBean row = RestaurantRate.datas.get(0);
		int crystals = mm.user.gameData.getTotalCrystals();
		mm.client.sendCafeContestResult();
		game.until("the rate-up dialog", () -> game.top() instanceof RestaurantRateUpDialog);
		RewardBean reward = ((RestaurantRateUpDialog) game.top()).data.get(0);
		assertEquals(row.ScoreReward.get(0).type, reward.type);
		assertEquals(crystals + reward.getSum(), mm.user.gameData.getTotalCrystals());
		back();
		long coins = mm.user.getCoins();
		mm.client.sendCafeContestResult();
		game.until("the reward dialog", () -> game.top() instanceof RewardDialog);
		assertEquals(coins + row.NomalReward.get(0).getSum(), mm.user.getCoins());
		back();
	}

	// the dialogs shown, put away one by one with the back key
	private static void back() throws InterruptedException {
		game.until("the café", () -> {
			boolean open = MGC2MapManager.notifications.stream().anyMatch(p -> p.block());
			if (open) {
				game.main.keyDown(Input.Keys.ESCAPE);
			}
			return !open;
		});
	}
}
