/*
 * Stand-in for the game server's staff-room flowers; the game server is not part of this project.
 * Each account's flowers are kept in its stored data (GameData's flower list), which its login and
 * a visit to its café give. A seed (a staff's id) is sown into one of the account's flower beds
 * (type 16, id 200 and up) that holds no flower, the seed taken; a friend waters a growing flower
 * once a day (the amount the client adds, from the waterer's level; one of the waterer's day's
 * waterings taken); the owner or a friend manures it once a day for one fertilizer (item 38, 18),
 * both kept on the flower by its own methods (StaffFlowerBean); after its seven days the owner
 * harvests the staff that its water and manure make (StaffFlowerBean.getStaff), and the bed is
 * free again. Refused with the client's codes. No table gives a watering or manuring reward, so
 * none is given. The flower dialog's VIP switches are kept in the account's status: auto-watering
 * (VIP 7) and auto-manuring (VIP 8); so is a VIP 8 player's fertilizer deposit, its new total up to
 * the VIP level's (Statics.AUTO_FERT_SUM_PER_VIP_LEVEL), the fertilizers added taken from storage
 * (1008 when they fall short). Nothing waters or manures by these here. No other game rule is
 * rebuilt here.
 */
package com.brivavan.stub.server;

import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.social.AutoWaterRequest;
import com.brivavan.moegirlcafe.cmd.social.DepositeFertRequest;
import com.brivavan.moegirlcafe.cmd.social.DepositeFertResponse;
import com.brivavan.moegirlcafe.cmd.social.HarvestFlowerRequest;
import com.brivavan.moegirlcafe.cmd.social.HarvestFlowerResponse;
import com.brivavan.moegirlcafe.cmd.social.SowFlowerSeedRequest;
import com.brivavan.moegirlcafe.cmd.social.SowFlowerSeedResponse;
import com.brivavan.moegirlcafe.cmd.social.WaterFlowerRequest;
import com.brivavan.moegirlcafe.cmd.social.WaterFlowerResponse;
import com.brivavan.restaurant.Statics;

public class Flowers {

	// the client's codes for a sowing: no such seed, the bed not the player's or not empty
	static final int NO_SEED = 1;
	static final int BED_TAKEN = 2;
	// and for a harvest: still growing, no flower (harvested)
	static final int NOT_GROWN = 1;
	static final int NO_FLOWER = 2;
	// the VIP levels of auto-watering and of auto-manuring and the fertilizer deposit (StaffFlowerDialog)
	static final int AUTO_WATER_VIP = 7, AUTO_FERT_VIP = 8;
	// fertilizers that the stored ones do not cover
	static final int NO_FERTILIZER = 1008;

	private final Accounts accounts;

	public Flowers(Accounts accounts) {
		this.accounts = accounts;
	}

	/**
	 * Answers a flower request against the accounts' data; false for another request.
	 */
	public synchronized boolean answer(Request request, Response response, GameData data) {
		if (data == null) {
			return false;
		}
		long now = System.currentTimeMillis();
		if (request instanceof SowFlowerSeedRequest) {
			SowFlowerSeedRequest r = (SowFlowerSeedRequest) request;
			StorageFurniture bed = data.getStorageFurniture(r.decoUid);
			if (data.getSeedSum(r.seedId) <= 0) {
				response.code = NO_SEED;
			} else if (bed == null || !Statics.isFlowerDeco(bed.type, bed.id) || data.getFlowerBeanByFurnitureUid(r.decoUid) != null) {
				response.code = BED_TAKEN;
			} else {
				data.subSeed(r.seedId);
				StaffFlowerBean flower = new StaffFlowerBean();
				flower.id = (int) data.getNextUID();
				flower.user_id = data.getUserId();
				flower.furniture_uid = r.decoUid;
				flower.staff_id = r.seedId;
				flower.start_time = now;
				data.getFlowerBeans().add(flower);
				((SowFlowerSeedResponse) response).newFlower = flower;
			}
		} else if (request instanceof WaterFlowerRequest) {
			WaterFlowerRequest r = (WaterFlowerRequest) request;
			GameData owner = accounts.get(r.toUserId);
			StaffFlowerBean flower = owner == null ? null : owner.getFlowerBean(r.flowerId);
			WaterFlowerResponse answer = (WaterFlowerResponse) response;
			if (flower == null || !flower.isGrowing(now)) {
				response.code = Response.FAILED;
			} else if (r.type == WaterFlowerRequest.TYPE_MANURE) {
				if (flower.isManureFull()) {
					response.code = WaterFlowerResponse.ERROR_WATER_TOO_MUCH;
				} else if (flower.isManured(data.getUserId(), now, 0)) {
					response.code = WaterFlowerResponse.ERROR_ALREADY_WATERED;
				} else if (!data.subItem(38, 18, 1)) {
					response.code = WaterFlowerResponse.ERROR_NO_MANURE;
				} else {
					flower.addManure(data.getUserId(), now, 0);
				}
			} else if (owner == data) {
				response.code = WaterFlowerResponse.ERROR_WATER_YOURSELF;
			} else if (flower.isWatered(data.getUserId(), now, 0)) {
				response.code = WaterFlowerResponse.ERROR_ALREADY_WATERED;
			} else if (flower.isWaterFull(data.getUserId(), now, 0)) {
				response.code = WaterFlowerResponse.ERROR_WATER_TOO_MUCH;
			} else if (data.dailyWaterTime <= 0) {
				// none of the day's waterings left: the client has no code of its own for it
				response.code = Response.FAILED;
			} else {
				flower.addWater(data.getUserId(), (int) Math.round(Math.pow(data.getRestaurantLevel(), 1.3f) / 10), now, 0);
				data.dailyWaterTime--;
				data.userData.userStatus.daily_water_sum = data.dailyWaterTime;
			}
			answer.waterRemain = data.dailyWaterTime;
		} else if (request instanceof HarvestFlowerRequest) {
			StaffFlowerBean flower = data.getFlowerBean(((HarvestFlowerRequest) request).flowerId);
			if (flower == null) {
				response.code = NO_FLOWER;
			} else if (flower.isGrowing(now)) {
				response.code = NOT_GROWN;
			} else {
				UserStaff staff = flower.getStaff(data);
				data.addStaff(staff, "flower");
				data.getFlowerBeans().remove(flower);
				((HarvestFlowerResponse) response).staff = staff;
			}
		} else if (request instanceof AutoWaterRequest) {
			AutoWaterRequest r = (AutoWaterRequest) request;
			int vip = data.getVipLevel();
			if (r.autoWater && vip < AUTO_WATER_VIP || r.autoFert && vip < AUTO_FERT_VIP) {
				response.code = Response.FAILED;
			} else {
				data.userData.userStatus.auto_water = r.autoWater;
				data.userData.userStatus.auto_fert = r.autoFert;
			}
		} else if (request instanceof DepositeFertRequest) {
			// the deposit's new total: the fertilizers added to it taken from storage
			int sum = ((DepositeFertRequest) request).sum;
			int added = sum - data.userData.userStatus.auto_fert_sum;
			if (data.getVipLevel() < AUTO_FERT_VIP || added < 0 || sum > Statics.AUTO_FERT_SUM_PER_VIP_LEVEL[data.getVipLevel()]) {
				response.code = Response.FAILED;
			} else if (added > 0 && !data.subItem(38, 18, added)) {
				response.code = NO_FERTILIZER;
			} else {
				data.userData.userStatus.auto_fert_sum = sum;
				((DepositeFertResponse) response).remain = data.getItemSum(38, 18);
			}
		} else {
			return false;
		}
		return true;
	}
}
