package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.bean.Revenue;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ChairDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_KitchenDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.LevelUpReward;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.StarChance;
import com.brivavan.moegirlcafe.cache.cfg.loader.TakeoutOrderDef;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.restaurant.effect.RewardAnim;
import com.brivavan.restaurant.event.task.DishUpgradeTask;
import com.brivavan.restaurant.event.task.TakeoutOrderTask;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.furniture.Chair;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.map.obj.furniture.Table;
import com.brivavan.restaurant.map.obj.person.Customer;
import com.brivavan.restaurant.map.obj.person.Waiter;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.dialog.GetStaffDialog;
import com.brivavan.restaurant.ui.dialog.RestaurantLevelUpDialog;
import com.brivavan.restaurant.ui.dialog.SellFurnitureDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.ui.list.impl.DishResearchList;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.IntSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// The café's own loop on a new account, from the game's start (HeadlessGame) against the game
// server stand-in: the list items and the bottom menus are pressed as their panels press them,
// the map is tapped on the kitchen's bubble. The dish's proficiency, the level-up's reward, a sold
// chair, a theme loaded over a seated customer and a take-out order follow.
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
		game.register("cafeloop1", "secret1");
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
		game.until("the research", () -> k.researchTask != null);
		// the second dish from BUSINESS → DISHES meanwhile: the only kitchen is busy, so no cook is free
		mm.setState(MGC2MapManager.STATE_DISH);
		game.frame();
		press(research, research.items.get(1), research.uiArea[14]);
		assertTrue(game.toast(Lan.dish[1][11]));
		mm.setState(MGC2MapManager.STATE_NORMAL);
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
		// the kitchen at work, tapped where its cook stands over it, opens its own menu
		java.util.function.BiPredicate<Float, Float> covered = (x, y) -> k.myCook.contains(x, y) && map.getFurniture(x, y) == k;
		com.badlogic.gdx.math.Rectangle r = k.area.getBoundingRectangle();
		Vector3 under = null;
		for (float x = r.x; under == null && x < r.x + r.width; x += 5) {
			for (float y = r.y; under == null && y < r.y + r.height; y += 5) {
				if (covered.test(x, y) && covered.test(x - 5, y - 5) && covered.test(x + 5, y + 5)) {
					under = StageApplicationAdapter.instance.camera.project(new Vector3(x, Global.scrHeight - y, 0));
				}
			}
		}
		game.tap(under.x, Gdx.graphics.getHeight() - under.y);
		assertTrue(mm.kitchenMenu.isShown());
		// its answer handled to the end, where the kitchen's task is cleared: the dish comes first, on the network's thread
		game.until("the dish made", () -> k.storageDishBean != null && k.cookingTask == null);
		// a dish made counts for the daily task that watches its monitor (ActiveEventDef row 1)
		assertEquals(1, mm.user.gameData.dailyEvent.stream().filter(e -> e.id == 1).findFirst().get().value);
		tapBubble(k);
		game.until("the dish on the counter", () -> counter.storageDishBean != null);
		StorageDish dish = counter.storageDishBean.storageBean;
		assertEquals(0, dish.id);
		assertEquals(MenuDef.datas.get(0).Number[0], dish.getSum());
		assertEquals(counter.getUid(), dish.furnitureUid);
		assertTrue(mm.user.gameData.storageDishList.contains(dish));
		// the dish's proficiency rises by the dish's exp
		game.until("the dish's proficiency", () -> mm.user.gameData.getMenu(0).exp == MenuDef.datas.get(0).EXP[0]);
	}

	@Test
	@Order(2)
	void aCounterDishIsPublishedToTheMarket() throws Exception {
		// what the publish dialog sends for half of the counter's dish: its star and count, at its price
		StorageDish dish = counter.storageDishBean.storageBean;
		int sum = dish.getSum(), half = sum / 2;
		GoodsBean goods = new GoodsBean();
		goods.item = new RewardBean(21, dish.id, Integer.parseInt("1" + half));
		goods.price = MenuDef.datas.get(dish.id).Price * half;
		AtomicReference<Object> stall = new AtomicReference<Object>();
		mm.client.publishMarketGoods(goods, 0, 0, new Callback() {
			@Override
			public void callback(Object o) {
				stall.set(o);
			}
		});
		game.until("the goods on the stall", () -> stall.get() != null);
		assertEquals(1, ((ArrayList<?>) stall.get()).size());
		// taken from the counter (its customers may eat meanwhile)
		assertTrue(dish.getSum() <= sum - half);
	}

	@Test
	@Order(2)
	void aCounterStoredWithItsDishAndUsedFromTheStorageHoldsItAgain() throws Exception {
		StorageDish dish = counter.storageDishBean.storageBean;
		toStorage(counter);
		int sum = dish.getSum();
		fromStorage(mm.storageLists[0][1]);
		game.until("the counter with its dish", () -> map.furnitureManager.containers.get(0).storageDishBean != null);
		counter = map.furnitureManager.containers.get(0);
		assertEquals(dish.uid, counter.storageDishBean.getUid());
		assertEquals(sum, counter.storageDishBean.storageBean.getSum());
		// the stove likewise: its cook goes to it again
		toStorage(map.furnitureManager.kitchens.get(0));
		fromStorage(mm.storageLists[0][0]);
		game.until("the cook at the stove", () -> map.furnitureManager.kitchens.get(0).myCook != null);
	}

	@Test
	@Order(2)
	void aCounterDishPutInTheMarketStorageIsDisplayedAgain() throws Exception {
		// what the stall's store-all sends for the counter, then its display-all for the dish stored
		mm.client.putContainerGoods(counter.storageDishBean, new Callback() {
			@Override
			public void callback(int result) {
				// on the frame, which draws the counter's dish
				Gdx.app.postRunnable(counter::removeDish);
			}
		});
		game.until("the dish in market storage", () -> counter.storageDishBean == null && mm.user.gameData.marketDishStorage.size() == 1);
		StorageDish stored = mm.user.gameData.marketDishStorage.get(0);
		AtomicReference<Integer> shown = new AtomicReference<Integer>();
		mm.client.sendMarketGoodsToContainer(counter, new RewardBean(21, stored.id, Integer.parseInt(stored.star + "" + stored.getSum())), new Callback() {
			@Override
			public void callback(int result) {
				shown.set(counter.storageDishBean.storageBean.getSum());
				mm.user.gameData.removeMyStorageGoods(stored);
			}
		});
		game.until("the dish on the counter", () -> shown.get() != null);
		assertEquals(stored.getSum(), shown.get());
		assertEquals(stored.id, counter.storageDishBean.storageBean.id);
	}

	@Test
	@Order(3)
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
		// the waiter clears a table its customer left, for the next one
		game.until("a table left", () -> map.furnitureManager.tables.stream().anyMatch(t -> t.leftoverBean != null));
		Table table = map.furnitureManager.tables.stream().filter(t -> t.leftoverBean != null).findFirst().get();
		game.until("the table cleared", () -> table.leftoverBean == null);
	}

	@Test
	@Order(3)
	void theWaiterBusyAtARestartServesAgainAndNoDishIsLostOrDoubled() throws Exception {
		// the restart that an arrangement's and an expansion's answers call, while the waiter fetches a
		// customer's dish, then while she carries one
		Waiter w = map.spriteManager.waiterList.get(0);
		restartWhile(w, () -> w.business != null && w.business.type == 0 && w.storageDishBean == null);
		restartWhile(w, () -> w.storageDishBean != null);
	}

	// she is free at once, unless she takes the dish she carries on; her customer eats within a minute
	// (1800 frames); each dish taken off the counter since, and the one carried then, reaches one customer
	private static void restartWhile(Waiter w, java.util.function.BooleanSupplier busy) throws InterruptedException {
		StorageDish dish = counter.storageDishBean.storageBean;
		game.until("the waiter busy", busy);
		Customer customer = w.business.customer;
		java.util.Set<Customer> eating = new java.util.HashSet<Customer>(), served = new java.util.HashSet<Customer>();
		eaters(eating);
		int sum = dish.getSum(), carried = w.storageDishBean != null ? 1 : 0;
		mm.adjustStaffLogicPath(true);
		assertEquals(carried == 1, w.isInService());
		for (int i = 0; i < 1800 && customer.state != Customer.STATE_EATING; i++) {
			game.frame();
			eaters(served);
		}
		assertEquals(Customer.STATE_EATING, customer.state);
		game.until("no dish carried", () -> {
			eaters(served);
			return w.storageDishBean == null;
		});
		served.removeAll(eating);
		assertEquals(sum - dish.getSum() + carried, served.size());
	}

	private static void eaters(java.util.Set<Customer> to) {
		map.spriteManager.customerList.stream().filter(c -> c.master == null && c.state == Customer.STATE_EATING).forEach(to::add);
	}

	@Test
	@Order(4)
	void aThemeLoadFreesTheSeatsItEmptiesAndBindsTheChairsItMoves() throws Exception {
		// a theme saved while arranging, as the storage's 儲存主題 does, in which two chairs change places
		mm.setState(MGC2MapManager.STATE_ARRANGE);
		mm.user.themes[0] = null;
		mm.client.saveTheme(0);
		game.until("the theme saved", () -> mm.user.themes[0] != null);
		java.util.List<StorageFurniture> chairs = mm.user.themes[0].furnitures.stream().filter(f -> f.type == 7).toList();
		StorageFurniture a = chairs.get(0), b = chairs.get(1);
		byte x = a.tileX, y = a.tileY, d = a.direct;
		a.tileX = b.tileX;
		a.tileY = b.tileY;
		a.direct = b.direct;
		b.tileX = x;
		b.tileY = y;
		b.direct = d;
		// loaded, as 讀取主題 does, while a customer eats: his seat is free again, his dish gone with him
		game.until("a customer eating", () -> map.furnitureManager.chairs.stream().anyMatch(c -> c.person != null && c.myTable != null && c.myTable.storageDishBean != null));
		Chair seated = map.furnitureManager.chairs.stream().filter(c -> c.person != null && c.myTable != null && c.myTable.storageDishBean != null).findFirst().get();
		Table table = seated.myTable;
		mm.client.loadTheme(0);
		assertTrue(seated.person == null && !seated.ordered && table.storageDishBean == null);
		// once the load is done each chair is bound to the table it faces
		game.frame();
		for (Chair c : map.furnitureManager.chairs) {
			int[] face = c.getFaceToTile();
			assertEquals(map.furnitureManager.getFurniture(face[0], face[1], 6), c.myTable);
		}
		tapMenu(mm.designMoveGroup.area[0]);
		game.untilArranged("the café again", () -> mm.state == MGC2MapManager.STATE_NORMAL);
	}

	@Test
	@Order(4)
	void aFurnitureTheStoredCoinsDoNotCoverIsRefused() throws Exception {
		// coins the server never granted: a reward shown without its sync
		RewardAnim unsynced = RewardAnim.newObject(1, 0, 0, 0, false);
		unsynced.setSum(F_ChairDef.datas.get(0).Price);
		unsynced.execute();
		long coins = mm.user.getCoins();
		int chairs = map.furnitureManager.chairs.size();
		buyChair();
		game.until("the refusal", () -> game.toast(Lan.info[0][7]));
		// nothing paid (the sales meanwhile only add)
		assertTrue(mm.user.getCoins() >= coins);
		game.until("the chair taken back", () -> map.furnitureManager.chairs.size() == chairs);
	}

	@Test
	@Order(5)
	void aFurnitureIsBoughtAndPlaced() throws Exception {
		coinsUpTo(F_ChairDef.datas.get(0).Price);
		long coins = mm.user.getCoins();
		int chairs = map.furnitureManager.chairs.size();
		buyChair();
		game.until("the chair put down", () -> mm.state == MGC2MapManager.STATE_ARRANGE && mm.designMoveGroup.isShown());
		tapMenu(mm.designMoveGroup.area[0]);
		game.untilArranged("the café again", () -> mm.state == MGC2MapManager.STATE_NORMAL);
		assertEquals(coins - F_ChairDef.datas.get(0).Price, mm.user.getCoins(), SALES);
		assertEquals(chairs + 1, map.furnitureManager.chairs.size());
		Furniture chair = map.furnitureManager.chairs.get(chairs);
		assertTrue(chair.storageBean.uid != -1L);
		assertTrue(mm.user.gameData.storageFurnitureList.contains(chair.storageBean));
	}

	@Test
	@Order(6)
	void aStaffIsRecruitedWithTheCoins() throws Exception {
		// the roll screen's first button, while the coins fall short, says so and sends nothing
		assertTrue(mm.user.getCoins() < StarChance.datas.get(0).Price);
		mm.rollMainType = 0;
		mm.setState(MGC2MapManager.STATE_ROLL);
		game.until("the shortage said", () -> {
			game.tap(mm.rollArea[0]);
			return game.toast(Lan.info[0][0]);
		});
		mm.setState(MGC2MapManager.STATE_NORMAL);
		coinsUpTo(StarChance.datas.get(0).Price);
		long coins = mm.user.getCoins();
		int staff = mm.user.staffList.size();
		// the roll screen's first button: the staff drawn joins, and is shown as a staff gained is
		mm.setState(MGC2MapManager.STATE_ROLL);
		game.tap(mm.rollArea[0]);
		game.until("the new staff", () -> mm.user.staffList.size() == staff + 1);
		assertEquals(coins - StarChance.datas.get(0).Price, mm.user.getCoins(), SALES);
		// kept as found: the answer puts its toast over it on the network's thread
		AbstractPanel[] shown = new AbstractPanel[1];
		game.until("the staff drawn shown", () -> (shown[0] = game.top()) instanceof GetStaffDialog);
		assertTrue(mm.user.staffList.get(staff).isNewRolled());
		assertEquals(mm.user.staffList.get(staff).getUserStaff(), ((GetStaffDialog) shown[0]).bean);
		game.tap(Global.halfHUDW, Global.halfHUDH);
		mm.setState(MGC2MapManager.STATE_NORMAL);
	}

	@Test
	@Order(7)
	void theCafeLevelsUpWhenItsExpPassesTheTable() throws Exception {
		assertEquals(1, mm.user.getRestaurantLevel());
		long coins = mm.user.getCoins();
		// the exp a dish brings to the café, as it lands on the level bar
		RewardAnim exp = RewardAnim.newObject(22, 0, 0, 0, false);
		exp.setSum((int) (Restaurant.datas.get(1).Exp - mm.user.getExp()));
		exp.execute();
		assertEquals(2, mm.user.getRestaurantLevel());
		game.until("the level-up dialog", () -> MGC2MapManager.notifications.stream().anyMatch(p -> p instanceof RestaurantLevelUpDialog));
		// paid as the dialog shows it: the reward row of the level left
		int rowCoins = LevelUpReward.datas.get(1).getRewardListCopy().stream().filter(r -> r.type == 1).mapToInt(r -> r.finalSum).sum();
		assertEquals(coins + rowCoins, mm.user.getCoins(), SALES);
		// its OK, page after page
		RestaurantLevelUpDialog up = (RestaurantLevelUpDialog) MGC2MapManager.notifications.stream().filter(p -> p instanceof RestaurantLevelUpDialog).findFirst().get();
		game.until("the level-up dialog closed", () -> {
			game.tap(up.area[4]);
			return !up.visible;
		});
	}

	@Test
	@Order(8)
	void aChairTakenToStorageIsSoldAtItsShownPrice() throws Exception {
		Furniture chair = map.furnitureManager.chairs.get(map.furnitureManager.chairs.size() - 1);
		StorageFurniture stored = chair.storageBean;
		// held, pressed on its back and nudged it stays where it stands and fits; dragged onto another chair it does not
		mm.setState(MGC2MapManager.STATE_ARRANGE);
		game.frame();
		mm.setSelectedFurniture(chair, MGC2MapManager.EXIST_FURNITURE);
		int x = chair.tileX, y = chair.tileY;
		drag(chair.x, chair.y - 40, chair.x + 2, chair.y - 38);
		assertTrue(chair.tileX == x && chair.tileY == y && mm.couldPlaceFurniture);
		Furniture other = map.furnitureManager.chairs.get(0);
		drag(chair.x, chair.y - 40, other.x, other.y - 40);
		assertTrue(chair.tileX == other.tileX && chair.tileY == other.tileY && !mm.couldPlaceFurniture);
		// stored so, it is sold from the storage below
		toStorage(chair);

		// the storage's chair, sold from the sell dialog
		long coins = mm.user.getCoins();
		// the sale's coins as the answer books them, apart from the meals': the revenue of items sold
		IntSupplier sold = () -> mm.user.gameData.revenueRec.revenues.stream().mapToInt(r -> r.revenue[Revenue.R_STORAGE]).sum();
		int before = sold.getAsInt();
		List chairs = mm.storageLists[0][3];
		chairs.initData();
		press(chairs, chairs.items.get(0), chairs.uiArea[5]);
		game.until("the sell dialog", () -> game.top() instanceof SellFurnitureDialog);
		game.tap(((SellFurnitureDialog) game.top()).area[5]);
		// the answer's last: the toast of what it booked
		game.until("the chair sold", () -> !mm.user.gameData.storageFurnitureList.contains(stored)
				&& game.toast(Lan.common[9][0].replace("{0}", "" + (sold.getAsInt() - before))));
		assertEquals(F_ChairDef.datas.get(0).Price / 10, sold.getAsInt() - before);
		assertEquals(coins + F_ChairDef.datas.get(0).Price / 10, mm.user.getCoins(), SALES);
		// BACK goes on to the arrangement it was opened from
		mm.back();
		assertEquals(MGC2MapManager.STATE_ARRANGE, mm.state);
		game.until("the sell dialog gone", () -> MGC2MapManager.notifications.stream().noneMatch(p -> p.block()));
		// another chair dragged onto one and cancelled leaves the shop's buy button working
		mm.setSelectedFurniture(other, MGC2MapManager.EXIST_FURNITURE);
		Furniture onto = map.furnitureManager.chairs.get(1);
		drag(other.x, other.y - 40, onto.x, onto.y - 40);
		assertTrue(!mm.couldPlaceFurniture);
		tapMenu(mm.designSelectGroup.area[1]);
		mm.setState(MGC2MapManager.STATE_SHOP);
		game.frame();
		List shop = mm.shopLists[1][3];
		press(shop, shop.items.get(0), shop.uiArea[5]);
		assertEquals(MGC2MapManager.STATE_ARRANGE_SELECTED, mm.state);
		tapMenu(mm.designSelectGroup.area[1]);
		game.until("the arrangement's buttons", () -> mm.designMoveGroup.isShown());
		tapMenu(mm.designMoveGroup.area[0]);
		game.untilArranged("the café again", () -> mm.state == MGC2MapManager.STATE_NORMAL);
	}

	@Test
	@Order(9)
	void aTakeoutOrderOfTheTableIsFilledAndSentOff() throws Exception {
		// the orders, as the take-out dialog asks for them: one for each row of the table
		mm.client.updateAllTakeoutOrders(new Callback());
		game.until("the orders", () -> mm.user.gameData.orders.size() == TakeoutOrderDef.datas.size());
		TakeoutOrderBean order = mm.user.gameData.getTakeoutOrdersByPlaceId(0);
		assertEquals(TakeoutOrderDef.datas.get(0).Reward.size(), order.rewards.size());
		// each slot filled from the stock, else with crystals, as the dialog's fill does; each pays
		long coins = mm.user.getCoins();
		for (int i = 0; i < order.items.size(); i++) {
			RewardBean item = order.items.get(i);
			int stock = item.type == 21 ? mm.user.gameData.getStorageDishSum(item.id) : mm.user.gameData.getItemSum(item.type, item.id);
			mm.client.fillTakeoutOrder(order, i, stock < item.finalSum);
		}
		game.until("the order prepared", order::isAllPrepared);
		assertTrue(mm.user.getCoins() > coins);
		// sent with the waiter on the bicycle, back after the row's delivery time
		order.setUserStaff(mm.user.staffList.get(1).getUserStaff());
		long sent = UserBean.getCurrTimeMM();
		mm.client.sendTakeoutOrder(order, mm.user.gameData.vehicles.get(0), new Callback());
		// the answer sets the order's status, then its finish time, and last, on the frame, the delivery's task
		game.until("the order on its way", () -> mm.user.events.stream().anyMatch(e -> e instanceof TakeoutOrderTask && ((TakeoutOrderTask) e).bean == order));
		assertEquals(TakeoutOrderBean.STATUS_TOTAL_SENDING, order.total_status);
		assertEquals(sent + TakeoutOrderDef.datas.get(0).BaseDeliveryTime * 60000L, order.finish_time, 5000);
		// the dialog's send then centres the café on the delivery's place, as near as the map lets it:
		// the café takes taps again
		mm.missionManager.centerShop(null, mm.bgArea[3], 1);
		game.until("the café's taps", () -> !mm.missionManager.pointerPressed(0, 0));
		// the place is by the café: its door in view; and the map is dragged from there (the fills' rewards closed)
		StageApplicationAdapter a = StageApplicationAdapter.instance;
		Vector3 door = a.camera.project(new Vector3(map.getPaintX(map.doorTileX, map.doorTileY) + map.getMapOffX(),
				Global.scrHeight - map.getPaintY(map.doorTileX, map.doorTileY) - map.getMapOffY(), 0));
		assertTrue(door.x > 0 && door.x < Gdx.graphics.getWidth() && door.y > 0 && door.y < Gdx.graphics.getHeight(), "door at " + door);
		MGC2MapManager.notifications.stream().filter(AbstractPanel::block).forEach(p -> p.hide(false));
		game.until("the dialogs closed", () -> MGC2MapManager.notifications.stream().noneMatch(AbstractPanel::block));
		float x = a.camera.position.x;
		a.touchDown(800, 450, 0, 0);
		a.touchDragged(700, 450, 0);
		a.touchUp(700, 450, 0, 0);
		assertEquals(x + 100, a.camera.position.x, 1);
	}

	@Test
	@Order(9)
	void theSentOrderFinishedNowShowsABubbleOverItsParkedVehicleWhoseTapPaysItOnce() throws Exception {
		TakeoutOrderBean order = mm.user.gameData.getTakeoutOrdersByPlaceId(0);
		// the bicycle stands at place 0, where the delivery man boards it
		com.brivavan.restaurant.map.obj.Vehicle v = map.getVehicle(order.vehicle_uid);
		assertEquals(mm.bgArea[3].centerX(), v.x);
		// finished now, for crystals saved as rewards earned
		mm.user.gameData.setRewardCrystals(mm.user.gameData.getRewardCrystals() + mm.user.gameData.getImmediatelyCompleteTakeoutCost(order.finish_time, UserBean.getCurrTimeMM()));
		game.saveAccount(mm.user);
		mm.client.finishTakeoutOrderImmediately(order, null);
		game.until("its bubble", () -> v.couldShowBubble);
		MGC2MapManager.notifications.stream().filter(AbstractPanel::block).forEach(p -> p.hide(false));
		game.until("the dialogs closed", () -> MGC2MapManager.notifications.stream().noneMatch(AbstractPanel::block));
		// its bubble tapped where the map shows it pays the order, and is gone
		Vector3 b = StageApplicationAdapter.instance.camera.project(new Vector3(v.x, Global.scrHeight - (v.y - v.bubbleHeight), 0));
		game.tap(b.x, Gdx.graphics.getHeight() - b.y);
		// the answer sets the order's status, then takes the bubble off, then the order off its vehicle
		// (its task and delivery man the finish-now took already)
		game.until("the reward", () -> order.vehicle_uid == 0);
		assertEquals(TakeoutOrderBean.STATUS_TOTAL_REWARDED, order.total_status);
		assertTrue(!v.couldShowBubble, "the bubble still up");
	}

	@Test
	@Order(9)
	void aResearchIsFinishedNowForTheCrystalsShownAndAPotionRestoresTheCook() throws Exception {
		// what the loop left open (a reward dialog) closed
		MGC2MapManager.notifications.stream().filter(AbstractPanel::block).forEach(p -> p.hide(false));
		game.until("the dialogs closed", () -> MGC2MapManager.notifications.stream().noneMatch(AbstractPanel::block));
		Kitchen k = map.furnitureManager.kitchens.get(0);
		game.until("the kitchen free", () -> k.myCook != null && k.cookingTask == null && k.storageDishBean == null && k.researchTask == null);
		mm.setState(MGC2MapManager.STATE_DISH);
		game.frame();
		DishResearchList research = mm.dishResearchList[0];
		press(research, research.items.get(1), research.uiArea[14]);
		game.until("the research", () -> k.researchTask != null);
		// what the finish-now dialog's 確定 sends: the crystals it shows are taken, the research ends
		int crystals = mm.user.getCrystals();
		int cost = mm.user.gameData.getImmediatelyCompleteResearchCost(k.researchTask.sequence, UserBean.getCurrTimeMM());
		mm.client.finishResearchImmediately(k, null);
		game.until("the crystals", () -> mm.user.getCrystals() == crystals - cost);
		assertTrue(cost > 0);
		game.until("the research finished", () -> k.researchTask.isFinished());
		// its bubble, with the café centred on the kitchen again
		mm.missionManager.centerShop(null, k.x, k.y, 1);
		game.until("the café's taps", () -> !mm.missionManager.pointerPressed(0, 0));
		tapBubble(k);
		game.until("the dish studied", () -> k.researchTask == null);
		assertTrue(mm.user.gameData.getMenu(1).isStudied());

		// the research's energy back from the first potion, as the staff's potion dialog sends it
		StaffBean cook = k.myCook.staffBean;
		float energy = cook.getEnergy();
		int potions = mm.user.getItemSum(40, 0);
		mm.client.usePotion(cook.getUserStaff(), 0, new Callback());
		game.until("the potion drunk", () -> mm.user.getItemSum(40, 0) == potions - 1);
		game.until("the energy", () -> cook.getEnergy() > energy);
	}

	@Test
	@Order(10)
	void theMaterialsOfTheResearchesStayTakenAfterALogin() throws Exception {
		int[] materials = new int[4];
		for (int i = 0; i < materials.length; i++) {
			materials[i] = mm.user.getItemSum(42, i);
		}
		game.main.logout();
		game.login("cafeloop1", "secret1");
		game.passRealNameCheck();
		for (int i = 0; i < materials.length; i++) {
			assertEquals(materials[i], MGC2MapManager.instance.user.getItemSum(42, i));
		}
	}

	@Test
	@Order(10)
	void anExplorationFinishedNowTakesTheCrystalsShownAndStaysFinishedAfterALogin() throws Exception {
		// sent as the explore screen sends one, then finished as its 加速 dialog's 確定 does
		UserBean user = MGC2MapManager.instance.user;
		ExploreSequence sent = new ExploreSequence(0L, 0, new ArrayList<UserStaff>(java.util.List.of(user.staffList.get(0).getUserStaff())),
				new ArrayList<UserStaff>(), UserBean.getCurrTimeMM());
		AtomicReference<Integer> started = new AtomicReference<Integer>();
		MGC2MapManager.instance.client.startExplore(sent, new Callback() {
			@Override
			public void callback(int result) {
				started.set(result);
			}
		});
		game.until("the exploration", () -> Integer.valueOf(0).equals(started.get()));
		int cost = user.gameData.getImmediatelyCompleteExploreCost(sent, UserBean.getCurrTimeMM());
		// the crystals it costs, as rewards earned: saved as the server saves an account
		user.gameData.setRewardCrystals(user.gameData.getRewardCrystals() + cost);
		game.saveAccount(user);
		int crystals = user.getCrystals();
		MGC2MapManager.instance.client.finishExploreImmediately(sent, null);
		game.until("the crystals", () -> user.getCrystals() == crystals - cost && sent.status == ExploreSequence.EXPLORE_DONE);
		game.main.logout();
		game.login("cafeloop1", "secret1");
		game.passRealNameCheck();
		UserBean again = MGC2MapManager.instance.user;
		assertEquals(crystals - cost, again.getCrystals());
		assertEquals(1, again.gameData.getExploreSequence(sent.uid).status);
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

	@Test
	@Order(11)
	void theTasksProgressReadsTheSameAfterALogin() throws Exception {
		// what the dishes cooked and made so far counted for the daily tasks and the missions
		String progress = progress(MGC2MapManager.instance.user);
		assertTrue(MGC2MapManager.instance.user.gameData.dailyEvent.get(0).value > 0);
		game.main.logout();
		game.login("cafeloop1", "secret1");
		game.passRealNameCheck();
		assertEquals(progress, progress(MGC2MapManager.instance.user));
	}

	private static String progress(UserBean user) {
		StringBuilder s = new StringBuilder();
		for (DailyEventBean e : user.gameData.dailyEvent) {
			s.append(e.id).append(':').append(e.value).append(' ');
		}
		for (MissionBean m : user.gameData.missions) {
			s.append(m.id).append(m.childMissionValue).append(m.rewarded).append(' ');
		}
		return s.toString();
	}

	// the piece taken in with the arrangement's store button, then the arrange bar's storage
	private static void toStorage(Furniture f) throws InterruptedException {
		if (mm.selectedFurniture != f) {
			mm.setState(MGC2MapManager.STATE_ARRANGE);
			game.frame();
			mm.setSelectedFurniture(f, MGC2MapManager.EXIST_FURNITURE);
		}
		game.until("its buttons", () -> mm.designSelectGroup.isShown());
		tapMenu(mm.designSelectGroup.area[2]);
		game.until("the arrangement's buttons", () -> mm.designMoveGroup.isShown());
		tapMenu(mm.designMoveGroup.area[1]);
		game.untilArranged("the storage", () -> mm.state == MGC2MapManager.STATE_STORAGE);
	}

	// its use button puts it down where the storage places it; OK, then DONE (the café's zoom kept)
	private static void fromStorage(List l) throws InterruptedException {
		float zoom = StageApplicationAdapter.instance.targetPinchZoom;
		l.initData();
		press(l, l.items.get(0), l.uiArea[6]);
		game.until("its buttons", () -> mm.designSelectGroup.menuOffsetIndex == mm.designSelectGroup.menuOffset.length - 1);
		tapMenu(mm.designSelectGroup.area[0]);
		game.until("the arrangement's buttons", () -> mm.designMoveGroup.menuOffsetIndex == mm.designMoveGroup.menuOffset.length - 1);
		tapMenu(mm.designMoveGroup.area[0]);
		game.untilArranged("the café again", () -> mm.state == MGC2MapManager.STATE_NORMAL);
		assertEquals(zoom, StageApplicationAdapter.instance.targetPinchZoom);
	}

	// a press on the map's point (x0, y0), dragged to (x1, y1), released, where the screen shows them
	private static void drag(float x0, float y0, float x1, float y1) {
		Vector3 a = StageApplicationAdapter.instance.camera.project(new Vector3(x0, Global.scrHeight - y0, 0));
		Vector3 b = StageApplicationAdapter.instance.camera.project(new Vector3(x1, Global.scrHeight - y1, 0));
		game.main.touchDown((int) a.x, Gdx.graphics.getHeight() - (int) a.y, 0, 0);
		game.frame();
		game.main.touchDragged((int) b.x, Gdx.graphics.getHeight() - (int) b.y, 0);
		game.frame();
		game.main.touchUp((int) b.x, Gdx.graphics.getHeight() - (int) b.y, 0, 0);
		game.frame();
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

	@Test
	@Order(12)
	void aDishWhoseFinishedResearchIsKeptIsNotResearchedAgainAndItsBubbleGivesOneStar() throws Exception {
		// the coffee's first material for a second research, as earned
		mm.user.addItem(42, 2, 2);
		game.saveAccount(mm.user);
		// a second kitchen from the shop, placed where the shop puts it, and a cook at each
		coinsUpTo(F_KitchenDef.datas.get(0).Price);
		mm.setState(MGC2MapManager.STATE_SHOP);
		game.frame();
		press(mm.shopLists[1][0], mm.shopLists[1][0].items.get(0), mm.shopLists[1][0].uiArea[5]);
		game.until("its buttons", () -> mm.designSelectGroup.isShown());
		tapMenu(mm.designSelectGroup.area[0]);
		game.until("the kitchen put down", () -> mm.state == MGC2MapManager.STATE_ARRANGE && mm.designMoveGroup.isShown());
		tapMenu(mm.designMoveGroup.area[0]);
		game.untilArranged("the café again", () -> mm.state == MGC2MapManager.STATE_NORMAL);
		game.sendToWork(1);
		game.sendToWork(1);
		java.util.List<Kitchen> kitchens = mm.getCurrentMap().furnitureManager.kitchens;
		game.until("the cooks", () -> kitchens.size() == 2 && kitchens.stream().allMatch(k -> k.myCook != null));
		// the coffee (dish 2, not yet studied) from BUSINESS → DISHES' drinks, which picks a free kitchen, finished now
		int[] materials = new int[4];
		AtomicReference<Kitchen> first = new AtomicReference<Kitchen>();
		for (int n = 0; n < 2; n++) {
			for (DishResearchList l : mm.dishResearchList) {
				l.setKitchen(null);
			}
			mm.setState(MGC2MapManager.STATE_DISH);
			mm.dishResearchTab.setCurrTab(4);
			game.frame();
			for (int i = 0; i < materials.length; i++) {
				materials[i] = mm.user.getItemSum(42, i);
			}
			press(mm.dishResearchList[4], mm.dishResearchList[4].items.get(0), mm.dishResearchList[4].uiArea[14]);
			if (n == 0) {
				game.until("the research", () -> kitchens.stream().anyMatch(k -> k.researchTask != null));
				first.set(kitchens.stream().filter(k -> k.researchTask != null).findFirst().get());
				mm.client.finishResearchImmediately(first.get(), null);
				game.until("the research finished", () -> first.get().researchTask.isFinished());
			}
		}
		// its card read 研究 again before its bubble: the research kept refuses the second, nothing taken
		game.until("the refusal", () -> game.toast(Lan.dish[4][7]));
		for (int i = 0; i < materials.length; i++) {
			assertEquals(materials[i], mm.user.getItemSum(42, i));
		}
		// the café again, its bubble
		mm.setState(MGC2MapManager.STATE_NORMAL);
		Kitchen k = first.get();
		mm.missionManager.centerShop(null, k.x, k.y, 1);
		game.until("the café's taps", () -> !mm.missionManager.pointerPressed(0, 0));
		tapBubble(k);
		game.until("the dish studied", () -> k.researchTask == null);
		assertEquals(1, mm.user.gameData.getMenu(2).star);
	}

	@Test
	@Order(3)
	void aMealIsRatedByTheChanceItsDishAndWaiterGive() throws Exception {
		// the chance of a good rate comes from the dish's base rate, its cook and the waiter's speed
		// (about 0.6 in this café); the meal is judged by it, so it is still short of sure then
		java.lang.reflect.Field rate = Customer.class.getDeclaredField("rateProb");
		rate.setAccessible(true);
		AtomicReference<Customer> judged = new AtomicReference<Customer>();
		game.until("a meal judged", () -> map.spriteManager.customerList.stream()
				.filter(c -> c.master == null && (c.body.currActionId == c.getActionByDir(36) || c.body.currActionId == c.getActionByDir(86)))
				.peek(judged::set).findFirst().isPresent());
		assertTrue(rate.getFloat(judged.get()) < 1);
	}

	@Test
	@Order(13)
	void aResearchStillRunningAtALoginIsFoundByItsFinishNow() throws Exception {
		// the coffee's proficiency full and the materials of its next star, as earned, saved as the server saves an account
		Menu coffee = mm.user.gameData.getMenu(2);
		coffee.exp = coffee.getExpLimit();
		mm.user.addItem(42, MenuDef.datas.get(2).UpgradeMainMaterial0, coffee.getUpgradeNeedSum(coffee.star, 0));
		mm.user.addItem(42, MenuDef.datas.get(2).UpgradeMainMaterial1, coffee.getUpgradeNeedSum(coffee.star, 1));
		game.saveAccount(mm.user);
		// its research from BUSINESS → DISHES' drinks
		for (DishResearchList l : mm.dishResearchList) {
			l.setKitchen(null);
		}
		mm.setState(MGC2MapManager.STATE_DISH);
		mm.dishResearchTab.setCurrTab(4);
		game.frame();
		press(mm.dishResearchList[4], mm.dishResearchList[4].items.get(0), mm.dishResearchList[4].uiArea[14]);
		game.until("the research", () -> mm.user.getResearchTaskByDishId(2) != null);
		game.main.logout();
		game.login("cafeloop1", "secret1");
		game.passRealNameCheck();
		// the task the card's finish-now looks up: the kitchen's research, still running
		UserBean again = MGC2MapManager.instance.user;
		DishUpgradeTask task = again.getResearchTaskByDishId(2);
		assertTrue(task != null && task.kitchen.researchTask == task && !task.isFinished());
	}
}
