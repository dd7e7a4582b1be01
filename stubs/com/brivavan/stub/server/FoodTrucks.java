/*
 * Stand-in for the game server's food trucks and café contest; the game server is not part of
 * this project. The trucks are kept with the account's game data, each as its FoodTruck row
 * (FoodTruckDef) asks: bought at the row's price, filled with the dry goods of its level's row
 * (the level's count three times over), sent out selling with its staff for the row's time (the
 * dry goods used up, the staff back and the truck idle when the sale ends, told to the client by
 * mail, as it reads the sale's end, the mail paying the coins and exp that the truck's card shows),
 * upgraded for the level's coins and auxiliary materials over
 * the level's time, finished early for the crystals the client shows for the time left. A
 * contest is rated by the café's score against the RestaurantRate rows and pays the row's score
 * reward at its first rating, its normal reward after. A cost that the stored currency (or
 * goods) does not cover is refused with the client's code. No other game rule is rebuilt here.
 */
package com.brivavan.stub.server;

import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.FoodTruckDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.RestaurantRate;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTBuyFoodTruckRequest;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTBuyFoodTruckResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTFillIngreRequest;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTFillIngreResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTFinishFoodTruckUpgradeImmediatelyRequest;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTGetFoodTruckRewardRequest;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTGetFoodTruckRewardResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTRefreshParkingPlaceRequest;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTRefreshParkingPlaceResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTStartPromoteRequest;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTStartPromoteResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTStartSellRequest;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTStartSellResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTUpgradeFoodTruckRequest;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTUpgradeFoodTruckResponse;
import com.brivavan.moegirlcafe.cmd.logic.CafeContestRequest;
import com.brivavan.moegirlcafe.cmd.logic.CafeContestResponse;
import com.brivavan.restaurant.lan.Lan;

import java.util.ArrayList;

public class FoodTrucks {

	// the client's codes: no such truck, dry goods short, a truck not idle (FTStartSellResponse);
	// coins, crystals short (1002, 1003, 1004 for friendship: 1001 + currency type)
	public static final int TRUCK_UNKNOWN = 1;
	public static final int TRUCK_GOODS_SHORT = 2;
	public static final int TRUCK_BUSY = 3;
	public static final int COINS_NOT_PAID = 1002;
	public static final int CRYSTALS_NOT_PAID = 1003;
	// a truck's work type for its staff while it sells (as the client sets them)
	private static final int WORK_TRUCK = 19;
	// the work type of a café's staff promoting a friend's truck parked there (as the client sets it)
	private static final int WORK_PROMOTE = 20;

	private final Social social;

	public FoodTrucks(Social social) {
		this.social = social;
		if (FoodTruckDef.datas.isEmpty()) {
			FoodTruckDef.load();
		}
		if (RestaurantRate.datas.isEmpty()) {
			RestaurantRate.load();
		}
	}

	/**
	 * Answers a food truck or contest request against the account's data (ending first the sales
	 * whose time has passed); false for a request that is not one.
	 */
	public boolean answer(Request request, Response response, GameData data) {
		if (data == null) {
			return false;
		}
		synchronized (data) {
			long now = System.currentTimeMillis();
			for (FoodTruck t : data.foodTrucks) {
				endSale(data, t, now);
			}
			// a friend's truck parked at this café ends its sale too, once its time has passed
			for (FoodTruck t : new ArrayList<FoodTruck>(data.parkingTruck)) {
				if (social.accounts.get(t.user_id) != null) {
					endSale(social.accounts.get(t.user_id), t, now);
				}
			}
			if (request instanceof FTBuyFoodTruckRequest) {
				buy(((FTBuyFoodTruckRequest) request).truckId, (FTBuyFoodTruckResponse) response, data);
			} else if (request instanceof FTFillIngreRequest) {
				// the dry goods of the truck's level, from the stored ingredients, up to three times the level's count
				FTFillIngreRequest r = (FTFillIngreRequest) request;
				FoodTruck t = data.getFoodTruckByUid(r.truckUid);
				RewardBean goods = t == null ? null : FoodTruckDef.datas.get(t.id).Number.get(t.level);
				if (t == null || r.ingreSum <= 0 || t.ingre_sum + r.ingreSum > goods.getItemSum() * 3) {
					response.code = FTFillIngreResponse.ERROR_WRONG_SUM;
				} else if (!data.subItem(42, goods.id, r.ingreSum)) {
					response.code = FTFillIngreResponse.ERROR_NEED_MORE_INGRE;
				} else {
					t.ingre_sum += r.ingreSum;
				}
				if (t != null) {
					((FTFillIngreResponse) response).foodTruck = t;
				}
			} else if (request instanceof FTStartSellRequest) {
				startSale((FTStartSellRequest) request, (FTStartSellResponse) response, data, now);
				// parked at the friend's café, whose data shows it there until the sale ends; the friend
				// told by a mail (type 21), on which its client refreshes its parking places
				GameData friend = social.accounts.get(((FTStartSellRequest) request).friendId);
				if (response.code == Response.SUCCESS && friend != null) {
					friend.parkingTruck.add(((FTStartSellResponse) response).foodTruck);
					social.send(notice(data, friend, ((FTStartSellResponse) response).foodTruck, now));
				}
			} else if (request instanceof FTRefreshParkingPlaceRequest) {
				((FTRefreshParkingPlaceResponse) response).foodTrucks.addAll(data.parkingTruck);
			} else if (request instanceof FTStartPromoteRequest) {
				// two of the café's staff promote a friend's truck parked there, once, until its sale ends
				FTStartPromoteRequest r = (FTStartPromoteRequest) request;
				FoodTruck t = data.getParkingTruckByTruckUid(r.truckUid);
				if (t == null || t.promote_time != 0) {
					response.code = FTStartPromoteResponse.ERROR_ALREADY_HELPED;
				} else {
					t.promote_staff0 = r.staff0;
					t.promote_staff1 = r.staff1;
					t.promote_time = now;
					for (long uid : new long[] { r.staff0, r.staff1 }) {
						if (data.getStaff(uid) != null) {
							data.getStaff(uid).setWorkType(WORK_PROMOTE);
						}
					}
					((FTStartPromoteResponse) response).promote_time = now;
				}
			} else if (request instanceof FTGetFoodTruckRewardRequest) {
				// the sale ended above, once its time has passed, and its mail sent; the café that
				// promoted a friend's truck asks by the truck's uid too, answered once it has left
				int uid = ((FTGetFoodTruckRewardRequest) request).truckUid;
				FoodTruck t = data.getFoodTruckByUid(uid);
				if (t == null ? data.getParkingTruckByTruckUid(uid) != null : t.status != FoodTruck.STATUS_IDLE) {
					response.code = Response.FAILED;
				} else if (t != null) {
					((FTGetFoodTruckRewardResponse) response).foodTruck = t;
				}
			} else if (request instanceof FTUpgradeFoodTruckRequest) {
				upgrade(((FTUpgradeFoodTruckRequest) request).truckUid, (FTUpgradeFoodTruckResponse) response, data, now);
			} else if (request instanceof FTFinishFoodTruckUpgradeImmediatelyRequest) {
				// the upgrade ended now, for the crystals its time left costs (nothing once it has passed)
				FoodTruck t = data.getFoodTruckByUid(((FTFinishFoodTruckUpgradeImmediatelyRequest) request).truckUid);
				if (t == null || t.status != FoodTruck.STATUS_UPGRADING) {
					response.code = Response.FAILED;
				} else if (!Cafe.pay(data, 2, data.getImmediatelyUpgradeFoodTruckCost(t.upgrade_time, now))) {
					response.code = CRYSTALS_NOT_PAID;
				} else {
					t.finishUpgrade();
				}
			} else if (request instanceof CafeContestRequest) {
				contest(((CafeContestRequest) request).cafeTotalScore, (CafeContestResponse) response, data, now);
			} else {
				return false;
			}
		}
		return true;
	}

	// a truck of the row, at the row's price, one of each row, from the row's café level
	private static void buy(int id, FTBuyFoodTruckResponse response, GameData data) {
		FoodTruckDef.FoodTruckDefBean row = id < 0 || id >= FoodTruckDef.datas.size() ? null : FoodTruckDef.datas.get(id);
		if (row == null || data.getRestaurantLevel() < row.UnlockLv) {
			response.code = Response.FAILED;
		} else if (data.getFoodTruckById(row.Id) != null) {
			response.code = FTBuyFoodTruckResponse.ERROR_ALREADY_EXISTS;
		} else if (!Cafe.pay(data, row.CurrencyType, row.Price)) {
			response.code = Response.FAILED + row.CurrencyType;
		} else {
			FoodTruck t = new FoodTruck();
			t.user_id = data.getUserId();
			t.id = row.Id;
			t.uid = (int) data.getNextUID();
			t.cafe_level = data.getRestaurantLevel();
			data.addFoodTruck(t);
			response.truck = t;
		}
	}

	// out selling with the staff the request puts on it (as many as its level seats), for the row's time
	private static void startSale(FTStartSellRequest request, FTStartSellResponse response, GameData data, long now) {
		FoodTruck t = data.getFoodTruckByUid(request.truck.uid);
		if (t == null) {
			response.code = TRUCK_UNKNOWN;
			return;
		}
		FoodTruckDef.FoodTruckDefBean row = FoodTruckDef.datas.get(t.id);
		if (t.status != FoodTruck.STATUS_IDLE) {
			response.code = TRUCK_BUSY;
		} else if (t.ingre_sum < row.Number.get(t.level).getItemSum() * 3) {
			response.code = TRUCK_GOODS_SHORT;
		} else {
			for (int i = 0; i < t.staff.length; i++) {
				UserStaff s = i < row.LvStaff[t.level] ? data.getStaff(request.truck.staff[i]) : null;
				t.staff[i] = s == null ? 0 : s.getUid();
				if (s != null) {
					s.setWorkType(WORK_TRUCK);
				}
			}
			t.status = FoodTruck.STATUS_WORKING;
			t.cafe_level = data.getRestaurantLevel();
			t.sell_user_id = request.friendId;
			t.sell_name = request.friendName;
			t.sell_place = request.parkingPlaceId;
			t.start_time = now;
			t.finish_time = now + row.time * 60000L;
		}
		response.foodTruck = t;
	}

	// a sale whose time has passed: its dry goods used, its staff back, the truck idle; the
	// client is told by a mail of the sale (its truck, the dry goods left) that pays the sale; once,
	// though the owner's and the friend's requests end it at the same time
	private synchronized void endSale(GameData data, FoodTruck t, long now) {
		if (!t.isWorkFinished(now)) {
			return;
		}
		int remain = Math.max(0, t.ingre_sum - FoodTruckDef.datas.get(t.id).Number.get(t.level).getItemSum() * 3);
		for (long uid : t.staff) {
			UserStaff s = data.getStaff(uid);
			if (s != null && s.getWorkType() == WORK_TRUCK) {
				s.setWorkType(UserStaff.TYPE_REST);
			}
		}
		Mail mail = new Mail(Mail.TYPE_SYSTEM_REWARD, now, 0, "", data.getUserId(), data.getNickName(),
				FoodTruckDef.datas.get(t.id).Name[Lan.TYPE], t.sell_name, Mail.STATUS_UNREAD, null, earnings(t, 1));
		mail.appendExtraInfo("ft-sell", "" + t.uid);
		mail.appendExtraInfo("ft-remain", "" + remain);
		social.send(mail);
		// gone from the friend's café; its promoting staff free again, the friend told by a mail (ft-pr)
		// that pays their share of the sale, or, when none promoted it, by a mail (type 21) on which
		// its client refreshes its parking places
		GameData friend = social.accounts.get(t.sell_user_id);
		boolean parked = friend != null && friend.parkingTruck.remove(t);
		if (parked && t.promote_time != 0) {
			double share = 0;
			for (long uid : new long[] { t.promote_staff0, t.promote_staff1 }) {
				UserStaff s = friend.getStaff(uid);
				if (s != null) {
					// a staff's value on a truck, as the truck's card counts it (FoodTruckPrepareDialog)
					share += (5 * s.getStar() + 0.8 + (1 + s.getQuality()) * (2 + s.getStar()) + s.getLevel() / 4.0) / 400.0;
				}
				if (s != null && s.getWorkType() == WORK_PROMOTE) {
					s.setWorkType(UserStaff.TYPE_REST);
				}
			}
			Mail promoted = new Mail(Mail.TYPE_SYSTEM_REWARD, now, 0, "", friend.getUserId(), friend.getNickName(),
					FoodTruckDef.datas.get(t.id).Name[Lan.TYPE], data.getNickName(), Mail.STATUS_UNREAD, null, earnings(t, share));
			promoted.appendExtraInfo("ft-pr", "" + t.uid);
			social.send(promoted);
		} else if (parked) {
			social.send(notice(data, friend, t, now));
		}
		t.resetWorkStatus(remain);
	}

	// the coins and exp of a sale, or the given share of them, as the truck's card shows them
	// (FoodTruckSettingDialog): 2000 coins for each of the level's dry goods, three times as many
	// dishes sold at round(8 * café level^1.5) exp each (the café's level when it set out)
	private static ArrayList<RewardBean> earnings(FoodTruck t, double share) {
		int sum = FoodTruckDef.datas.get(t.id).Number.get(t.level).getItemSum();
		ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();
		rewards.add(new RewardBean(1, 0, (int) Math.round(sum * 2000 * share)));
		rewards.add(new RewardBean(22, 0, (int) Math.round(sum * 3 * Math.round(8 * Math.pow(t.cafe_level, 1.5)) * share)));
		return rewards;
	}

	// the mail (type 21) that tells a friend's café of a truck parked there or gone: the truck, its owner
	private static Mail notice(GameData owner, GameData friend, FoodTruck t, long now) {
		return new Mail(Mail.TYPE_USER_FOODTRUCK_NOTICE, now, owner.getUserId(), owner.getNickName(), friend.getUserId(),
				friend.getNickName(), FoodTruckDef.datas.get(t.id).Name[Lan.TYPE], owner.getNickName(), Mail.STATUS_UNREAD, null, null);
	}

	// the level's coins and auxiliary materials (as the client takes them), the upgrade running for the level's time
	private static void upgrade(int uid, FTUpgradeFoodTruckResponse response, GameData data, long now) {
		FoodTruck t = data.getFoodTruckByUid(uid);
		if (t == null || t.status != FoodTruck.STATUS_IDLE || t.level >= 4) {
			response.code = Response.FAILED;
			return;
		}
		FoodTruckDef.FoodTruckDefBean row = FoodTruckDef.datas.get(t.id);
		for (RewardBean m : row.LvUpMaterials.get(t.level)) {
			if (data.getItemSum(43, m.id) < m.getItemSum()) {
				response.code = FTUpgradeFoodTruckResponse.ERROR_NEED_MORE_ITEMS;
				return;
			}
		}
		if (!Cafe.pay(data, 1, row.LvUpCoins[t.level])) {
			response.code = COINS_NOT_PAID;
			return;
		}
		for (RewardBean m : row.LvUpMaterials.get(t.level)) {
			data.subItem(43, m.id, m.getItemSum());
		}
		t.status = FoodTruck.STATUS_UPGRADING;
		t.upgrade_time = now + row.LvUpTime[t.level] * 60000L;
		response.finishTime = t.upgrade_time;
	}

	// the rate of the café's score (the last RestaurantRate row whose limit it reaches): the row's
	// score reward at its first rating, its normal reward after
	private static void contest(int score, CafeContestResponse response, GameData data, long now) {
		int level = 0;
		while (level + 1 < RestaurantRate.datas.size() && score >= RestaurantRate.datas.get(level + 1).MinLimit) {
			level++;
		}
		RestaurantRate.RestaurantRateBean row = RestaurantRate.datas.get(level);
		Cafe.reward(data, data.rateReward[level] ? row.NomalReward : row.ScoreReward, response.rewards);
		data.rateReward[level] = true;
		data.setLastRateCafeTime(now);
		response.rewardLevel = level;
	}
}
