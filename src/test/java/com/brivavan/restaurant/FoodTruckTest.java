package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FoodTruckDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_AuxiIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.restaurant.effect.RewardAnim;
import com.brivavan.restaurant.lan.Lan;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// A food truck from the game's start (HeadlessGame) against the game server stand-in: bought at
// its FoodTruck row's crystals (refused while the stored crystals fall short), filled with its level's
// dry goods and upgraded for its level's coins and auxiliary material, both bought on the
// market's own stall, and found as it was left at the next login.
class FoodTruckTest {

	private static HeadlessGame game;
	private static MGC2MapManager mm;

	@BeforeAll
	static void start() throws Exception {
		game = HeadlessGame.get();
		game.register("truck1", "secret1");
		mm = MGC2MapManager.instance;
	}

	@AfterAll
	static void stop() {
		game.stop();
	}

	@Test
	void aTruckCostsItsRowsAndIsKeptAtTheNextLogin() throws Exception {
		FoodTruckDef.FoodTruckDefBean row = FoodTruckDef.datas.get(0);
		AtomicReference<Object> bought = new AtomicReference<Object>();
		Callback buy = new Callback() {
			@Override
			public void callback(Object truck) {
				bought.set(truck);
			}
		};
		// priced in crystals, which a new café has none of: the client says so
		mm.client.ftBuyFoodTruck(row.CurrencyType, row.Price, row.Id, buy);
		game.until("the refusal", () -> game.toast(Lan.info[0][1]));
		assertNull(mm.user.gameData.getFoodTruckById(row.Id));
		// combo rewards, synced with the server, for the goods and the upgrade
		RewardBean goods = row.Number.get(0);
		RewardBean material = row.LvUpMaterials.get(0).get(0);
		int fill = goods.getItemSum() * 3;
		long spent = fill * M_MainIngreDef.datas.get(goods.id).Price + row.LvUpCoins[0] + M_AuxiIngreDef.datas.get(material.id).Price;
		do {
			long coins = mm.user.getCoins();
			RewardAnim.newObject(1, 0, 0, RewardAnim.R_COINS_COMBO5, true).execute();
			game.until("the coins", () -> mm.user.getCoins() > coins);
		} while (mm.user.getCoins() < spent);
		// the truck's crystals, as rewards earned: saved as the server saves an account
		mm.user.gameData.setRewardCrystals(row.Price);
		game.saveAccount(mm.user);
		long coins = mm.user.getCoins();
		int crystals = mm.user.getCrystals();

		// bought: its crystals leave the count shown at once
		mm.client.ftBuyFoodTruck(row.CurrencyType, row.Price, row.Id, buy);
		game.until("the truck", () -> bought.get() != null);
		assertEquals(crystals - row.Price, mm.user.getCrystals());
		FoodTruck truck = mm.user.gameData.getFoodTruckById(row.Id);

		// its level's dry goods, three times the level's count, and the level's auxiliary material
		int held = mm.user.gameData.getItemSum(42, goods.id);
		for (int i = 0; i < fill; i++) {
			buyFromTheMarket(42, goods.id);
		}
		buyFromTheMarket(43, material.id);
		mm.client.ftFillIngres(truck, fill);
		game.until("the truck filled", () -> truck.ingre_sum == fill);
		assertEquals(held, mm.user.gameData.getItemSum(42, goods.id));
		mm.client.ftUpgradeFoodTruck(truck, new Callback());
		game.until("the upgrade", () -> truck.status == FoodTruck.STATUS_UPGRADING);
		assertEquals(0, mm.user.gameData.getItemSum(43, material.id));

		game.login("truck1", "secret1");
		FoodTruck kept = MGC2MapManager.instance.user.gameData.getFoodTruckById(row.Id);
		assertEquals(fill, kept.ingre_sum);
		assertEquals(FoodTruck.STATUS_UPGRADING, kept.status);
		assertEquals(truck.upgrade_time, kept.upgrade_time);
		// the coins and crystals the client kept showing, less the truck, the goods and the upgrade
		assertEquals(coins - spent, MGC2MapManager.instance.user.getCoins());
		assertEquals(crystals - row.Price, MGC2MapManager.instance.user.getCrystals());
	}

	// the goods of the market's own stall, as the market dialog lists and buys them
	private static void buyFromTheMarket(int type, int id) throws InterruptedException {
		AtomicReference<Object> stalls = new AtomicReference<Object>();
		mm.client.viewMarket(3, new Callback() {
			@Override
			public void callback(Object o) {
				stalls.set(o);
			}
		});
		game.until("the stalls", () -> stalls.get() != null);
		@SuppressWarnings("unchecked")
		ArrayList<GoodsBean> stall = ((ArrayList<ArrayList<GoodsBean>>) stalls.get()).get(0);
		for (GoodsBean g : stall) {
			if (g.item.type == type && g.item.id == id) {
				int held = mm.user.gameData.getItemSum(type, id);
				mm.client.purchaseMarketItem(g, 0, 0, new Callback());
				game.until("the goods bought", () -> mm.user.gameData.getItemSum(type, id) == held + 1);
			}
		}
	}
}
