package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.DishOrderBean;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.FriendMarketDialog;
import com.brivavan.restaurant.ui.dialog.MarketDialog;
import com.brivavan.restaurant.ui.dialog.MyMarketDialog;
import com.brivavan.restaurant.ui.dialog.MyOrderDialog;
import com.brivavan.restaurant.ui.dialog.PublishGoodsDialog;
import com.brivavan.restaurant.ui.dialog.PublishOrderDialog;
import com.brivavan.restaurant.ui.dialog.SetMarketPasswordDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.list.ListItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Goods between two players, from the game's start (HeadlessGame) against the game server
// stand-in, which keeps both accounts: one publishes an ingredient of its storage, the other finds
// it on the market's stalls and buys it with the coins of its check-in.
class TradeTest {

	private static HeadlessGame game;

	@BeforeAll
	static void start() throws Exception {
		game = HeadlessGame.get();
	}

	@AfterAll
	static void stop() {
		game.stop();
	}

	// the publish dialog as the stall's 上架 on place 5 opens it (it closes itself once the goods are up)
	private static PublishGoodsDialog publishOnPlace5(MGC2MapManager mm) {
		PublishGoodsDialog publish = new PublishGoodsDialog(mm, 5, 0, 0);
		publish.setCloseCallback(new Callback());
		MGC2MapManager.addNotification(publish);
		game.frame();
		return publish;
	}

	// the dialog of that class that a press on the stall's place 5 (the lower row's first: 解鎖
	// while it is locked, else 上架) opens
	private static <T> T pressPlace5(MyMarketDialog stall, Class<T> opens) throws InterruptedException {
		java.util.List<Object> before = Arrays.asList(MGC2MapManager.notifications.toArray());
		ListItem place = stall.list.items.get(0);
		float x = place.centerX + stall.list.itemArea[3].centerX(), y = place.centerY + 135 + stall.list.itemArea[3].centerY();
		stall.pointerPressed(x, y);
		stall.pointerReleased(x, y);
		AtomicReference<T> opened = new AtomicReference<T>();
		game.until("the " + opens.getSimpleName(), () -> {
			for (Object p : MGC2MapManager.notifications.toArray()) {
				if (opens.isInstance(p) && !before.contains(p)) {
					opened.set(opens.cast(p));
				}
			}
			return opened.get() != null;
		});
		// shown, as a press follows its drawing
		game.frame();
		return opened.get();
	}

	// the count that the stall's storage tab (市場倉庫) shows on an ingredient's cell (×n), 0 for none
	@SuppressWarnings("unchecked")
	private static int shownCount(MyMarketDialog stall, int id) {
		for (ListItem row : stall.list2.items) {
			try {
				Field cells = row.getClass().getField("items");
				cells.setAccessible(true);
				for (RewardBean cell : (ArrayList<RewardBean>) cells.get(row)) {
					if (cell.type == 42 && cell.id == id) {
						return cell.getItemSum();
					}
				}
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		return 0;
	}

	@Test
	void goodsPublishedByOnePlayerAreBoughtByAnother() throws Exception {
		game.register("seller1", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;
		int seller = mm.user.getUserId();
		// the stall as the shelf's tap asks it (with the market prices), and its publish dialog: the
		// storage's first ingredient a step (−) under its market price, published on the lower row's
		// first place (5), as the stall's 上架 there opens it
		mm.client.getMyMarketGoods(new Callback());
		game.until("the market prices", () -> !mm.user.priceBeans.isEmpty());
		// place 5 opened early with 解鎖 on the stall, its price confirmed: refused while the crystals
		// fall short (a new café has none), opened for its row's crystals, as rewards earned
		game.tap(pressPlace5(new MyMarketDialog(mm), TextMessage.class).area[2]);
		game.until("the refusal", () -> game.toast(Lan.errorCode[0][0]));
		assertFalse(mm.user.gameData.availablePlace[5]);
		mm.user.gameData.setRewardCrystals(Statics.unlockMarketPrice[5]);
		game.saveAccount(mm.user);
		game.tap(pressPlace5(new MyMarketDialog(mm), TextMessage.class).area[2]);
		game.until("place 5 open", () -> mm.user.gameData.availablePlace[5]);
		PublishGoodsDialog publish = publishOnPlace5(mm);
		RewardBean item = publish.selectedItem;
		int price = M_MainIngreDef.datas.get(item.id).Price - 100;
		int stored = mm.user.gameData.getItemSum(42, item.id);
		// published, taken down with 下架 on the stall's popup (place 5's, below place 0, UI_Dialog
		// action 0 frame 77, area 2), so back in the storage, and published again with the 上架 of
		// the stall opened anew
		MyMarketDialog myStall = null;
		for (int round = 0; round < 2; round++) {
			for (int button : new int[] { 17, 19 }) {
				publish.pointerPressed(publish.uiArea[button].centerX(), publish.uiArea[button].centerY());
				publish.pointerReleased(publish.uiArea[button].centerX(), publish.uiArea[button].centerY());
			}
			// the storage's count falls before the answer's callback lists the goods on the stall
			game.until("the goods on the stall", () -> mm.user.gameData.getItemSum(42, item.id) == stored - 1
					&& mm.user.gameData.getMyMarketGoods().stream().anyMatch(goods -> goods.place_id == 5));
			if (round == 0) {
				MyMarketDialog stall = new MyMarketDialog(mm);
				stall.selectedId = 0;
				stall.selectedItemId = 5;
				ListItem place = stall.list.items.get(0);
				float x = place.centerX + stall.popRight[2].centerX(), y = place.centerY + 135 + stall.popRight[2].centerY();
				stall.pointerPressed(x, y);
				stall.pointerReleased(x, y);
				game.until("the goods back in the storage", () -> mm.user.gameData.getItemSum(42, item.id) == stored
						&& mm.user.gameData.getMyMarketGoods().isEmpty());
				myStall = new MyMarketDialog(mm);
				publish = pressPlace5(myStall, PublishGoodsDialog.class);
			}
		}
		// the stall's storage tab (市場倉庫) shows the count left, as its publish dialog closes
		MyMarketDialog opened = myStall;
		game.until("the storage tab's count", () -> shownCount(opened, item.id) == stored - 1);

		game.register("buyer1", "secret1");
		int buyer = mm.user.getUserId();
		mm.client.checkIn(new Callback());
		game.until("the check-in's coins", () -> mm.user.getCoins() >= price);
		// the market's stalls, as MARKET shows them, and again at once when opened within its minute
		mm.showMarketDialog();
		MarketDialog market = (MarketDialog) MGC2MapManager.notifications.get(MGC2MapManager.notifications.size() - 1);
		game.until("the stalls", () -> !market.list.items.isEmpty() && MarketDialog.market.get(1).get(0).user_id == seller);
		market.hide(false);
		mm.showMarketDialog();
		MarketDialog again = (MarketDialog) MGC2MapManager.notifications.get(MGC2MapManager.notifications.size() - 1);
		assertFalse(again.list.items.isEmpty());
		again.hide(false);
		// after the market's own stall (its ingredients at their table prices), whose title names its owner
		assertEquals("Developers", MarketDialog.market.get(0).get(0).user_name);
		GoodsBean onSale = MarketDialog.market.get(1).get(0);
		assertEquals(seller, onSale.user_id);

		long coins = mm.user.getCoins();
		int held = mm.user.gameData.getItemSum(42, item.id);
		mm.client.purchaseMarketItem(onSale, 0, 0, new Callback());
		game.until("the goods bought", () -> mm.user.gameData.getItemSum(42, item.id) == held + 1);
		assertEquals(coins - price, mm.user.getCoins());
		// the seller's stall tells who bought them
		AtomicReference<Object> stall = new AtomicReference<Object>();
		mm.client.viewFriendMarketGoods(seller, new Callback() {
			@Override
			public void callback(Object o) {
				stall.set(o);
			}
		});
		game.until("the seller's stall", () -> stall.get() != null);
		@SuppressWarnings("unchecked")
		GoodsBean sold = ((ArrayList<GoodsBean>) stall.get()).get(0);
		assertEquals(buyer, sold.buyer_id);
		// the seller's place 5 still open at the next login, its crystals spent
		game.login("seller1", "secret1");
		assertTrue(MGC2MapManager.instance.user.gameData.availablePlace[5]);
		assertEquals(0, MGC2MapManager.instance.user.getCrystals());
	}

	// the market's own stall (its six ingredients and materials), opened as MARKET's first stall
	// opens it from the market's answer: each of its goods listed once, two a column
	@Test
	@SuppressWarnings("unchecked")
	void aStallListsEachOfItsGoodsOnce() throws Exception {
		game.register("browser1", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;
		AtomicReference<Object> answer = new AtomicReference<Object>();
		mm.client.viewMarket(3, new Callback() {
			@Override
			public void callback(Object o) {
				answer.set(o);
			}
		});
		game.until("the stalls", () -> answer.get() != null);
		ArrayList<ArrayList<GoodsBean>> market = (ArrayList<ArrayList<GoodsBean>>) answer.get();
		FriendMarketDialog stall = new FriendMarketDialog(mm, null, market, 0);
		ArrayList<GoodsBean> shown = new ArrayList<GoodsBean>();
		for (ListItem column : stall.list.items) {
			for (String slot : new String[] { "bean", "bean2" }) {
				Field f = column.getClass().getField(slot);
				f.setAccessible(true);
				if (f.get(column) != null) {
					shown.add((GoodsBean) f.get(column));
				}
			}
		}
		assertEquals(market.get(0).size(), shown.size());
		assertEquals(new HashSet<GoodsBean>(market.get(0)), new HashSet<GoodsBean>(shown));
	}

	// goods whose password was switched on, typed on its keypad and switched off again go up open
	@Test
	void goodsPublishedWithThePasswordSwitchedOffHaveNone() throws Exception {
		game.register("seller2", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;
		mm.client.getMyMarketGoods(new Callback());
		game.until("the market prices", () -> !mm.user.priceBeans.isEmpty());
		PublishGoodsDialog publish = new PublishGoodsDialog(mm, 0, 0, 0);
		publish.setCloseCallback(new Callback());
		MGC2MapManager.addNotification(publish);
		game.frame();
		game.tap(publish.uiArea[21]);
		SetMarketPasswordDialog keypad = (SetMarketPasswordDialog) game.top();
		for (int key = 8; key < 12; key++) {
			game.tap(keypad.area[key]);
		}
		game.until("the keypad closed", () -> game.top() == publish);
		game.tap(publish.uiArea[21]);
		game.tap(publish.uiArea[19]);
		game.until("the goods on the stall", () -> !mm.user.gameData.getMyMarketGoods().isEmpty());
		assertEquals("", ((GoodsBean) mm.user.gameData.getMyMarketGoods().get(0)).password);
	}

	// the order system's 釋出 of a café that has no order left for the day: its toast, not the
	// publish dialog
	@Test
	void noOrderLeftForTheDayIsNotPublished() throws Exception {
		game.register("orderer2", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;
		mm.user.gameData.enableOrder = true;
		mm.user.gameData.dailyOrderRemain = 0;
		MyOrderDialog orders = mm.myOrderDialog;
		orders.setVisible(true);
		MGC2MapManager.addNotification(orders);
		game.frame();
		game.tap(orders.uiArea[10]);
		assertTrue(game.toast(Lan.storage[27][0]));
		assertFalse(game.top() instanceof PublishOrderDialog);
		orders.hide(false);
	}

	// an order of the order system (MARKET → 我的攤位 → 出售料理) published by one player, filled by
	// another from its storage, and its goods collected (領取) by the first
	@Test
	@SuppressWarnings("unchecked")
	void anOrderPublishedByOnePlayerIsFilledByAnotherAndCollected() throws Exception {
		game.register("orderer1", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;
		mm.client.checkIn(new Callback());
		game.until("the check-in's coins", () -> mm.user.getCoins() > 0);
		// the order function switched on as its activation would, and the dialog's 訂單 tab's 釋出:
		// its publish dialog's first ingredient, one at its table price
		mm.user.gameData.enableOrder = true;
		MyOrderDialog orders = mm.myOrderDialog;
		orders.setVisible(true);
		MGC2MapManager.addNotification(orders);
		game.frame();
		game.tap(orders.uiArea[10]);
		PublishOrderDialog publish = (PublishOrderDialog) game.top();
		int id = publish.selectedItem.id, price = M_MainIngreDef.datas.get(id).Price;
		long coins = mm.user.getCoins();
		game.tap(publish.uiArea[19]);
		game.until("the order listed", () -> orders.list.beans.size() == 1);
		assertEquals(coins - price, mm.user.getCoins());
		int orderer = mm.user.getUserId();

		// another player's 供貨 tab lists it, and a fill gives the ingredient for its coins
		game.register("filler1", "secret1");
		AtomicReference<DishOrderBean> open = new AtomicReference<DishOrderBean>();
		mm.client.refreshDishOrder(new Callback() {
			@Override
			public void callback(Object o) {
				open.set(((ArrayList<DishOrderBean>) o).get(0));
			}
		});
		game.until("the open order", () -> open.get() != null);
		assertEquals(orderer, open.get().user_id);
		int held = mm.user.gameData.getItemSum(42, id);
		long coins2 = mm.user.getCoins();
		mm.client.fillDishOrder(open.get(), new Callback());
		game.until("the order filled", () -> mm.user.getCoins() == coins2 + price);
		assertEquals(held - 1, mm.user.gameData.getItemSum(42, id));

		// the orderer's 領取 brings the ingredient, and the order leaves the list
		game.login("orderer1", "secret1");
		int before = mm.user.gameData.getItemSum(42, id);
		mm.myOrderDialog.list.refresh();
		game.until("the filled order", () -> mm.myOrderDialog.list.beans.size() == 1 && mm.myOrderDialog.list.beans.get(0).status == DishOrderBean.STATUS_FILLED);
		mm.client.obtainDishOrder(mm.myOrderDialog.list.beans.get(0).id, true, new Callback());
		game.until("the ingredient", () -> mm.user.gameData.getItemSum(42, id) == before + 1);
		// kept at the next login, where the order is listed no more
		game.login("orderer1", "secret1");
		assertEquals(before + 1, mm.user.gameData.getItemSum(42, id));
		AtomicReference<Object> left = new AtomicReference<Object>();
		mm.client.getMyDishOrder(new Callback() {
			@Override
			public void callback(Object o) {
				left.set(o);
			}
		});
		game.until("the orderer's orders", () -> left.get() != null);
		assertTrue(((ArrayList<?>) left.get()).isEmpty());
	}
}
