package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ChairDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.StarChance;
import com.brivavan.restaurant.effect.RewardAnim;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.dialog.RestaurantLevelUpDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.ui.list.impl.DishResearchList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// The café's own loop on a new account, from the game's start (HeadlessGame) against the game
// server stand-in: the list items and the bottom menus are pressed as their panels press them,
// the map is tapped on the kitchen's bubble.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CafeLoopTest {

	private static HeadlessGame game;
	private static MGC2MapManager mm;
	private static Map map;
	private static DishContainer counter;
	// what the café may sell meanwhile, as the customers keep eating
	private static final double SALES = 50;

	@BeforeAll
	static void start() throws Exception {
		game = HeadlessGame.get();
		game.register("cafe1", "secret1");
		mm = MGC2MapManager.instance;
		map = mm.getCurrentMap();
		counter = map.furnitureManager.containers.get(0);
	}

	@AfterAll
	static void stop() {
		game.stop();
	}

	@Test
	@Order(1)
	void aDishIsResearchedCookedAndReachesTheCounter() throws Exception {
		// the new café's two idle staff to work from the staff screen: a cook and a waiter
		game.sendToWork(1);
		game.sendToWork(2);
		Kitchen k = map.furnitureManager.kitchens.get(0);
		game.until("the cook", () -> k.myCook != null);

		// research the first dish on the kitchen, then its finished bubble
		for (DishResearchList l : mm.dishResearchList) {
			l.setKitchen(k);
		}
		mm.setState(MGC2MapManager.STATE_DISH);
		game.frame();
		DishResearchList research = mm.dishResearchList[0];
		press(research, research.items.get(0), research.uiArea[14]);
		game.until("the research", () -> k.researchTask != null && k.researchTask.isFinished());
		tapBubble(k);
		game.until("the dish studied", () -> k.researchTask == null);
		assertEquals(1, mm.user.gameData.getMenu(0).star);

		// the idle kitchen's bubble opens its dishes; the one chosen is cooked
		game.until("the kitchen's bubble", () -> k.showBubble);
		tapBubble(k);
		assertEquals(MGC2MapManager.STATE_DISH_SELECT, mm.state);
		game.frame();
		press(mm.dishSelectList[0], mm.dishSelectList[0].items.get(0), mm.dishSelectList[0].uiArea[0]);
		game.until("the cooking", () -> k.cookingTask != null);
		game.until("the dish made", () -> k.storageDishBean != null);
		tapBubble(k);
		game.until("the dish on the counter", () -> counter.storageDishBean != null);
		StorageDish dish = counter.storageDishBean.storageBean;
		assertEquals(0, dish.id);
		assertEquals(MenuDef.datas.get(0).Number[0], dish.getSum());
		assertEquals(counter.getUid(), dish.furnitureUid);
		assertTrue(mm.user.gameData.storageDishList.contains(dish));
	}

	@Test
	@Order(2)
	void aCustomerIsServedAndPays() throws Exception {
		long coins = mm.user.getCoins();
		int sum = counter.storageDishBean.storageBean.getSum();
		// customers come, sit, order; the waiter brings the dish from the counter; they eat and pay
		for (int i = 0; i < 20000 && mm.user.getCoins() < coins + MenuDef.datas.get(0).Price; i++) {
			game.frame();
		}
		assertTrue(mm.user.getCoins() >= coins + MenuDef.datas.get(0).Price);
		// the counter keeps the dishes left
		assertTrue(counter.storageDishBean.storageBean.getSum() < sum);
	}

	@Test
	@Order(3)
	void aFurnitureTheStoredCoinsDoNotCoverIsRefused() throws Exception {
		// coins the server never granted: a reward shown without its sync
		RewardAnim unsynced = RewardAnim.newObject(1, 0, 0, 0, false);
		unsynced.setSum(F_ChairDef.datas.get(0).Price);
		unsynced.execute();
		long coins = mm.user.getCoins();
		int chairs = map.furnitureManager.chairs.size();
		buyChair();
		game.until("the refusal", () -> toast(Lan.info[0][7]));
		// nothing paid (the sales meanwhile only add)
		assertTrue(mm.user.getCoins() >= coins);
		assertEquals(chairs, map.furnitureManager.chairs.size());
	}

	@Test
	@Order(4)
	void aFurnitureIsBoughtAndPlaced() throws Exception {
		coinsUpTo(F_ChairDef.datas.get(0).Price);
		long coins = mm.user.getCoins();
		int chairs = map.furnitureManager.chairs.size();
		buyChair();
		game.until("the chair put down", () -> mm.state == MGC2MapManager.STATE_ARRANGE && mm.designMoveGroup.isShown());
		tapMenu(mm.designMoveGroup.area[0]);
		game.until("the café again", () -> mm.state == MGC2MapManager.STATE_NORMAL);
		assertEquals(coins - F_ChairDef.datas.get(0).Price, mm.user.getCoins(), SALES);
		assertEquals(chairs + 1, map.furnitureManager.chairs.size());
		Furniture chair = map.furnitureManager.chairs.get(chairs);
		assertTrue(chair.storageBean.uid != -1L);
		assertTrue(mm.user.gameData.storageFurnitureList.contains(chair.storageBean));
	}

	@Test
	@Order(5)
	void aStaffIsRecruitedWithTheCoins() throws Exception {
		coinsUpTo(StarChance.datas.get(0).Price);
		long coins = mm.user.getCoins();
		int staff = mm.user.staffList.size();
		// what the roll screen's first button sends
		mm.client.rollStaff(new Callback(), 0);
		game.until("the new staff", () -> mm.user.staffList.size() == staff + 1);
		assertEquals(coins - StarChance.datas.get(0).Price, mm.user.getCoins(), SALES);
	}

	@Test
	@Order(6)
	void theCafeLevelsUpWhenItsExpPassesTheTable() throws Exception {
		assertEquals(1, mm.user.getRestaurantLevel());
		// the exp a dish brings to the café, as it lands on the level bar
		RewardAnim exp = RewardAnim.newObject(22, 0, 0, 0, false);
		exp.setSum((int) (Restaurant.datas.get(1).Exp - mm.user.getExp()));
		exp.execute();
		assertEquals(2, mm.user.getRestaurantLevel());
		game.until("the level-up dialog", () -> MGC2MapManager.notifications.stream().anyMatch(p -> p instanceof RestaurantLevelUpDialog));
	}

	// combo rewards, synced with the server (its total replaces a lower one), up to the coins asked
	private static void coinsUpTo(long target) throws InterruptedException {
		do {
			long coins = mm.user.getCoins();
			RewardAnim.newObject(1, 0, 0, RewardAnim.R_COINS_COMBO5, true).execute();
			game.until("the coins", () -> mm.user.getCoins() > coins);
		} while (mm.user.getCoins() < target);
	}

	// the shop's chair, put where the shop places it and confirmed
	private static void buyChair() throws InterruptedException {
		mm.setState(MGC2MapManager.STATE_SHOP);
		game.frame();
		List chairs = mm.shopLists[1][3];
		press(chairs, chairs.items.get(0), chairs.uiArea[5]);
		assertEquals(MGC2MapManager.STATE_ARRANGE_SELECTED, mm.state);
		game.until("its buttons", () -> mm.designSelectGroup.isShown());
		tapMenu(mm.designSelectGroup.area[0]);
	}

	private static boolean toast(String text) {
		for (AbstractPanel p : MGC2MapManager.notifications) {
			if (p instanceof ToastMessage && text.equals(((ToastMessage) p).content)) {
				return true;
			}
		}
		return false;
	}

	private static void press(List list, ListItem item, CollisionArea button) {
		float x = item.centerX + button.centerX() * list.getScale(), y = item.centerY + button.centerY() * list.getScale();
		item.pointerPressed(x, y);
		item.pointerReleased(x, y, true);
	}

	private static void tapMenu(CollisionArea a) {
		game.tap(a.centerX() + Global.halfHUDW, a.centerY() + Global.halfHUDH);
	}

	// a furniture's bubble, where the map shows it on the screen
	private static void tapBubble(Furniture f) {
		Vector3 v = StageApplicationAdapter.instance.camera.project(
				new Vector3(f.x - (f.tileSpace.length - 1) * 30, Global.scrHeight - (f.y - f.height - f.bubbleHeight), 0));
		game.tap(v.x, Gdx.graphics.getHeight() - v.y);
	}
}
