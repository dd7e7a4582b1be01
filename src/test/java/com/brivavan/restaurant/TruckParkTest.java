package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.FoodTruckDef;
import com.brivavan.restaurant.ui.dialog.UserInfoAndPromoteDialog;
import com.brivavan.restaurant.userdata.StaffBean;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// A friend's food truck parked at the café, from the game's start (HeadlessGame) against the game
// server stand-in: a truck sent to sell at a friend's café stands in that café's data, and its
// parking place there opens the truck owner's card, which promotes it; the café is told by a mail
// (type 21) on which it refreshes its parking places; the sale's end frees the promoting staff (the
// "ft-pr" mail, which pays the promote) and pays the owner's sale as the truck's card shows it.
class TruckParkTest {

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
	void aFriendsTruckParkedAtTheCafeOpensItsOwnersCardThere() throws Exception {
		game.register("parking1", "secret1");
		int cafe = MGC2MapManager.instance.user.getUserId();
		game.register("trucker1", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;
		FoodTruckDef.FoodTruckDefBean row = FoodTruckDef.datas.get(0);
		RewardBean goods = row.Number.get(0);
		int fill = goods.getItemSum() * 3;
		// the truck's crystals and its dry goods, as rewards earned: saved as the server saves an account
		mm.user.gameData.setRewardCrystals(row.Price);
		mm.user.gameData.addItem(42, goods.id, fill);
		game.saveAccount(mm.user);
		mm.client.ftBuyFoodTruck(row.CurrencyType, row.Price, row.Id, new Callback());
		game.until("the truck", () -> mm.user.gameData.getFoodTruckById(row.Id) != null);
		FoodTruck truck = mm.user.gameData.getFoodTruckById(row.Id);
		mm.client.ftFillIngres(truck, fill);
		game.until("the truck filled", () -> truck.ingre_sum == fill);
		// sent to the friend's first parking place, as the visited café's truck list sends it
		AtomicReference<Integer> sent = new AtomicReference<Integer>();
		mm.client.ftStartSell(truck, cafe, "parking1", 0, new Callback() {
			@Override
			public void callback(int code) {
				sent.set(code);
			}
		});
		game.until("the sale", () -> sent.get() != null);
		assertEquals(0, sent.get());

		game.login("parking1", "secret1");
		game.passRealNameCheck();
		MGC2MapManager home = MGC2MapManager.instance;
		assertEquals(truck.uid, home.user.gameData.getParkingTruckByParkingPlaceId(0).uid);
		home.client.getMailList();
		game.until("the park notice", () -> home.user.systemMails.stream().anyMatch(m -> m.mail.type == Mail.TYPE_USER_FOODTRUCK_NOTICE));
		home.user.gameData.parkingTruck.clear();
		home.client.ftRefreshParkingPlace();
		game.until("the parking places", () -> home.user.gameData.getParkingTruckByParkingPlaceId(0) != null);
		Vector2 p = StageApplicationAdapter.instance.convertPt2HUD(home.bgArea[24].centerX(), home.bgArea[24].centerY());
		game.tap(p.x, p.y);
		assertSame(UserInfoAndPromoteDialog.class, game.top().getClass());

		// promoted by the café's two staff, as the card's PROMOTE sends it; once the sale's time has
		// passed (its finish time moved back, saved as the server saves an account), the sale's end
		// frees them by the "ft-pr" mail, and the truck leaves the parking place
		FoodTruck parked = home.user.gameData.getParkingTruckByParkingPlaceId(0);
		StaffBean staff0 = home.user.staffList.get(0);
		StaffBean staff1 = home.user.staffList.get(1);
		home.client.ftStartPromote(parked, staff0, staff1);
		game.until("the promote", () -> parked.promote_time != 0 && staff0.getWorkType() == UserStaff.TYPE_FOODTRUCK_PROMOTE && staff1.getWorkType() == UserStaff.TYPE_FOODTRUCK_PROMOTE);
		parked.finish_time = System.currentTimeMillis() - 1000;
		game.saveAccount(home.user);
		home.client.ftGetFoodTruckReward(parked.uid, parked.sell_place, false);
		home.client.getMailList();
		game.until("the ft-pr mail", () -> home.user.gameData.getParkingTruckByParkingPlaceId(0) == null);
		assertEquals(0, staff0.getWorkType());
		assertEquals(0, staff1.getWorkType());
		Mail promoted = home.user.systemMails.stream().filter(m -> !m.mail.getExtraInfo("ft-pr", "0").equals("0")).findFirst().get().mail;
		assertTrue(claim(home, promoted) > 0);

		// the owner's sale: its mail pays the coins and exp of the truck's card
		game.login("trucker1", "secret1");
		game.passRealNameCheck();
		MGC2MapManager owner = MGC2MapManager.instance;
		owner.client.getMailList();
		game.until("the sale's mail", () -> owner.user.systemMails.stream().anyMatch(m -> !m.mail.getExtraInfo("ft-sell", "0").equals("0")));
		Mail sale = owner.user.systemMails.stream().filter(m -> !m.mail.getExtraInfo("ft-sell", "0").equals("0")).findFirst().get().mail;
		assertEquals(goods.getItemSum() * 3 * Math.round(8 * Math.pow(owner.user.getRestaurantLevel(), 1.5)), sale.attachment.reward.get(1).getItemSum());
		assertEquals(goods.getItemSum() * 2000, claim(owner, sale));
	}

	// a reward mail's 領取, as the mail list sends it: the coins that it pays
	private static int claim(MGC2MapManager mm, Mail mail) throws Exception {
		long coins = mm.user.getCoins();
		int paid = mail.attachment.reward.get(0).getItemSum();
		mm.client.getMailReward(mail, new Callback());
		game.until("the reward", () -> mail.status == Mail.STATUS_DELETED && mm.user.getCoins() >= coins + paid);
		return paid;
	}
}
