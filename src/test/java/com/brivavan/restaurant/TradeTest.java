package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.restaurant.ui.dialog.MarketDialog;

import java.util.ArrayList;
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

	@Test
	void goodsPublishedByOnePlayerAreBoughtByAnother() throws Exception {
		game.register("seller1", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;
		int seller = mm.user.getUserId();
		// what the publish dialog sends: a flour of the storage on the first stall, at its price
		GoodsBean goods = new GoodsBean();
		goods.item = new RewardBean(42, 0, 1);
		goods.user_id = seller;
		goods.price = M_MainIngreDef.datas.get(0).Price;
		int flour = mm.user.gameData.getItemSum(42, 0);
		mm.client.publishMarketGoods(goods, 0, 0, new Callback());
		game.until("the goods on the stall", () -> mm.user.gameData.getItemSum(42, 0) == flour - 1);

		game.register("buyer1", "secret1");
		int buyer = mm.user.getUserId();
		mm.client.checkIn(new Callback());
		game.until("the check-in's coins", () -> mm.user.getCoins() >= goods.price);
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
		int held = mm.user.gameData.getItemSum(42, 0);
		mm.client.purchaseMarketItem(onSale, 0, 0, new Callback());
		game.until("the goods bought", () -> mm.user.gameData.getItemSum(42, 0) == held + 1);
		assertEquals(coins - onSale.price, mm.user.getCoins());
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
	}
}
