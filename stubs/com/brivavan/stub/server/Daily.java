/*
 * Stand-in for the game server's clock, a new account's tasks and the reward claims; the game
 * server is not part of this project. Every answer comes from the account's stored game data and
 * the client's own tables: its time in serverTime; the day change (the stored day, lastRefreshDay,
 * behind today's) with the new daily tasks, wheel items, spins and family donations; a new account's achievements
 * (a row each in AchievementDef: the client shows the first of each chain until its predecessor is
 * claimed), daily tasks (ActiveEventDef's rows), check-in days (its month's row in MonthReward) and
 * the missions its level opens, and a special customer's mission taken (AcceptMissionRequest),
 * counted from then on as the client counts them (Cafe's cooking);
 * the claimed row's rewards, added to the stored data, each claimed once: a mission (MissionDef,
 * kept whole, each child at its MissionChildDef target), an achievement, a VIP level's gift (its
 * VIP row, once the VIP exp reaches it), a daily-active tier (ActiveRewardDef), a check-in or a make-up check-in (the
 * month's row, one day a claim), a level gift (LvReward), the roll wheel (RollWheelData), an
 * exploration kept until its place's row (Explore) is collected, or finished now for its crystals, a
 * child mission finished now for its row's crystals (MissionChildDef), and a rewarded video's item
 * (the flower's), one of the day's item videos. A cost that the stored currency does not cover is
 * refused. No other game rule is rebuilt here.
 */
package com.brivavan.stub.server;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.AchievementBean;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.UserStatus;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.AchievementDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveEventDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveEventDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveRewardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Mission;
import com.brivavan.moegirlcafe.cache.cfg.loader.LevelRewardPkgDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MonthReward;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FortuneCatDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.RollWheelData;
import com.brivavan.moegirlcafe.cache.cfg.loader.VIP;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.logic.AcceptMissionRequest;
import com.brivavan.moegirlcafe.cmd.logic.CheckAchievementRequest;
import com.brivavan.moegirlcafe.cmd.logic.CheckAchievementResponse;
import com.brivavan.moegirlcafe.cmd.logic.CheckMissionRequest;
import com.brivavan.moegirlcafe.cmd.logic.CheckMissionResponse;
import com.brivavan.moegirlcafe.cmd.logic.ExploreRequest;
import com.brivavan.moegirlcafe.cmd.logic.ExploreResponse;
import com.brivavan.moegirlcafe.cmd.logic.FinishMissionRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetDailyActiveRewardRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetDailyActiveRewardResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetExploreRewardRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetExploreRewardResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetLevelRewardRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetLevelRewardResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetServerTimeRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetServerTimeResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetVideoRewardRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetVideoRewardResponse;
import com.brivavan.moegirlcafe.cmd.logic.ImmediatelyCompleteExploreRequest;
import com.brivavan.moegirlcafe.cmd.logic.ImmediatelyCompleteExploreResponse;
import com.brivavan.moegirlcafe.cmd.logic.RollWheelRequest;
import com.brivavan.moegirlcafe.cmd.logic.RollWheelResponse;
import com.brivavan.moegirlcafe.cmd.user.CheckInRequest;
import com.brivavan.moegirlcafe.cmd.user.CheckInResponse;
import com.brivavan.moegirlcafe.cmd.user.GetVipRewardRequest;
import com.brivavan.moegirlcafe.cmd.user.GetVipRewardResponse;
import com.brivavan.moegirlcafe.cmd.user.ReCheckInRequest;
import com.brivavan.moegirlcafe.cmd.user.ReCheckInResponse;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.moegirlcafe.util.ServerTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class Daily {

	// the client's codes: a reward not (yet) to be had, already claimed; a make-up check-in with no
	// day left to make up, or its crystals not covered
	public static final int NOT_FINISHED = 11;
	public static final int CLAIMED = 12;
	public static final int NO_DAY_LEFT = 11;
	public static final int CRYSTALS_NOT_PAID = 13;
	// the wheel shows this many slots (MGC2Client.showRollWheelDialog)
	private static final int WHEEL_SLOTS = 12;

	public Daily() {
		if (AchievementDef.datas.isEmpty()) {
			AchievementDef.load();
		}
		if (ActiveEventDef.datas.isEmpty()) {
			ActiveEventDef.load();
		}
		if (ActiveRewardDef.datas.isEmpty()) {
			ActiveRewardDef.load();
		}
		if (MissionDef.datas.isEmpty()) {
			MissionDef.load();
		}
		if (MissionChildDef.datas.isEmpty()) {
			MissionChildDef.load();
		}
		if (MonthReward.datas.isEmpty()) {
			MonthReward.load();
		}
		if (LevelRewardPkgDef.datas.isEmpty()) {
			LevelRewardPkgDef.load();
		}
		if (RollWheelData.datas.isEmpty()) {
			RollWheelData.load();
		}
		if (VIP.datas.isEmpty()) {
			VIP.load();
		}
		if (Explore.datas.isEmpty()) {
			Explore.load();
		}
		if (P_FortuneCatDef.datas.isEmpty()) {
			P_FortuneCatDef.load();
		}
	}

	// the place's row (Explore), each chance scaled by the staff sent as the client shows it
	// (UserBean.getExploreReward), drawn and added to the stored data
	private static void exploreReward(ExploreSequence sq, GetExploreRewardResponse response, GameData data) {
		// no special customer met (the client shows one that is not -1)
		response.newSpCustomerId = -1;
		if (sq == null) {
			response.code = Response.FAILED;
			return;
		}
		data.removeExplore(sq.uid);
		response.placeId = sq.placeId;
		float ratio = 0;
		for (UserStaff s : sq.staffList) {
			ratio += (0.8f + s.getStar() * 5 + (s.getQuality() + 1) * (s.getStar() + 2) + (s.getLevel() / 4)) / 30f;
		}
		ArrayList<RewardBean> rows = Explore.datas.get(sq.placeId / 5).get(sq.placeId % 5).getRewardListCopy();
		for (RewardBean r : rows) {
			if (r.type != 22) {
				r.baseProb *= ratio;
			}
		}
		Cafe.reward(data, rows, response.rewards);
	}

	// a new account's achievements, today's tasks and wheel, and this month's check-in days
	public void newAccount(GameData data) {
		for (AchievementDef.AchievementDefBean def : AchievementDef.datas) {
			AchievementBean a = new AchievementBean();
			a.id = def.ID;
			data.achievements.add(a);
		}
		data.userData.checkin_status = "0".repeat(MonthReward.datas.get(Calendar.getInstance().get(Calendar.MONTH)).Reward.length);
		newDay(data, System.currentTimeMillis());
		// the missions open at its level, kept and counted from here on as the client counts them
		data.updateMission(data.getRestaurantLevel(), data.getUserSource(), System.currentTimeMillis(), false);
	}

	// the day's tasks (one per ActiveEventDef row, its target at the café's level), wheel and spins
	private static void newDay(GameData data, long now) {
		data.lastRefreshDay = ServerTool.mmToDay(now);
		data.dailyEvent = new ArrayList<DailyEventBean>();
		for (ActiveEventDefBean def : ActiveEventDef.datas) {
			DailyEventBean e = new DailyEventBean();
			e.id = def.Id;
			e.finishValue = def.getValue(data.getRestaurantLevel());
			data.dailyEvent.add(e);
		}
		// and the family's (one per FM_Mission row, which FAMILY's log in ACTIVITY lists and Social pays)
		data.dailyFamilyEvent = new ArrayList<DailyEventBean>();
		for (FM_Mission.FM_MissionDefBean def : FM_Mission.datas) {
			DailyEventBean e = new DailyEventBean();
			e.id = def.Id;
			e.finishValue = def.getValue(data.getRestaurantLevel());
			data.dailyFamilyEvent.add(e);
		}
		data.dailyActive = 0;
		data.dailyRewardGetted = new boolean[data.dailyRewardGetted.length];
		data.wheesItem = new ArrayList<Integer>();
		for (int i = 0; i < WHEEL_SLOTS && !RollWheelData.datas.isEmpty(); i++) {
			data.wheesItem.add(RollWheelData.datas.get(i % RollWheelData.datas.size()).Id);
		}
		// the spins the client counts for the day: one, and its VIP row's more
		VIP.VIPBean vip = data.getVipLevel() > 0 ? VIP.datas.get(data.getVipLevel() - 1) : null;
		data.rollTime = 1 + (vip == null ? 0 : vip.RollWheelAdd);
		// the day's borrows, work requests, free flowers and take-out helps, as the client counts them at a day change
		data.userData.userStatus.borrow_staff_available_sum = 10 + (vip == null ? 0 : vip.Borrow);
		data.userData.userStatus.request_work_available_sum = 10 + (vip == null ? 0 : vip.Work);
		data.userData.userStatus.send_free_flower_available_sum = 1 + (vip == null ? 0 : vip.FreeFlower);
		// and the staff helped at friends' cafés, as many as a day's status starts with (UserStatus.init)
		data.userData.userStatus.handle_staff_available_sum = new UserStatus().init(0, 0, 0, 0).handle_staff_available_sum;
		data.dailyWaterTime = 30 + (vip == null ? 0 : vip.Water);
		data.userData.userStatus.daily_water_sum = data.dailyWaterTime;
		data.orderHelpLeft = 20;
		data.orderRequestLeft = 20;
		data.dailyOrderRemain = data.getMaxOrderSum(); // and the order system's orders and supplies, its level rows'
		data.dailySupplyRemain = data.getMaxSupplySum();
		// the free take-out refreshes (ten, five more for each parking place past the first) and no paid one yet
		data.dailyFreeOrderRemain = 10 + Math.max(data.getUnlockedParkingPlaceSum() - 1, 0) * 5;
		data.dailyCrystalRefreshOrderTime = 0;
		// the day's video rewards, as many as the client counts at a day change
		data.dailyVideoRewardRemain = 10;
		data.dailyVideoItemRewardRemain = 5;
		data.dailyVideoActionRewardRemain = 5;
		// and the combine pot's (CombineDialog's "/5")
		data.dailyCombineItemRemain = 5;
		// and the family donations, as the client counts them at a day change: a coin one, a crystal one
		// for each ten café levels, two big ones a VIP level, and no big one made yet
		data.dailyCoinsDonateTimeRemain = 1;
		data.dailyCrystalDonateTimeRemain = data.getRestaurantLevel() / 10;
		data.dailyBigCrystalDonateTimeRemain = data.getVipLevel() * 2;
		data.dailyBigCrystalDonateTime = 0;
	}

	/**
	 * Answers a clock or claim request against the account's data; false for a request that is
	 * not one.
	 */
	public boolean answer(Request request, Response response, GameData data) {
		if (data == null) {
			return false;
		}
		synchronized (data) {
			long now = System.currentTimeMillis();
			if (request instanceof GetServerTimeRequest) {
				GetServerTimeResponse r = (GetServerTimeResponse) response;
				r.serverTime = now;
				if (data.lastRefreshDay != ServerTool.mmToDay(now)) {
					// a new month starts its check-in days anew
					Calendar last = Calendar.getInstance();
					last.setTimeInMillis(data.lastRefreshDay * 86400000L);
					if (last.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
						data.userData.checkin_status = data.userData.checkin_status.replace('1', '0');
						data.userData.recheck_time = 0;
					}
					newDay(data, now);
					r.dayChanged = true;
					r.dailyEvent = data.dailyEvent;
					r.dailyFamilyEvent = data.dailyFamilyEvent;
					r.wheelItems = data.wheesItem;
				}
			} else if (request instanceof AcceptMissionRequest) {
				// a special customer's mission taken (Type 1), kept and counted as the client keeps it
				data.acceptMission(((AcceptMissionRequest) request).missionId, now, false);
			} else if (request instanceof CheckMissionRequest) {
				int id = ((CheckMissionRequest) request).missionId;
				MissionBean m = data.getMission(id);
				if (id < 0 || id >= MissionDef.datas.size()) {
					response.code = Response.FAILED;
				} else if (m != null && m.rewarded) {
					response.code = CLAIMED;
				} else {
					if (m == null) {
						m = new MissionBean();
						m.id = id;
						for (int child : MissionDef.datas.get(id).ChildMissionID) {
							m.childMissionValue.add(child < MissionChildDef.datas.size() ? MissionChildDef.datas.get(child).Value : 0);
							m.childMissionStatus.add(MissionBean.STATUS_FINISHED);
						}
						data.missions.add(m);
					}
					m.rewarded = true;
					Cafe.reward(data, MissionDef.datas.get(id).Reward, ((CheckMissionResponse) response).rewards);
				}
			} else if (request instanceof FinishMissionRequest) {
				finishMission((FinishMissionRequest) request, response, data, now);
			} else if (request instanceof GetVideoRewardRequest && ((GetVideoRewardRequest) request).rewardType == 1) {
				videoItem((GetVideoRewardRequest) request, (GetVideoRewardResponse) response, data);
			} else if (request instanceof CheckAchievementRequest) {
				AchievementBean a = data.getAchievement(((CheckAchievementRequest) request).achievementId);
				if (a == null) {
					response.code = Response.FAILED;
				} else if (a.status == 2) {
					response.code = CLAIMED;
				} else {
					a.status = 2;
					Cafe.reward(data, AchievementDef.datas.get(a.id).Reward, ((CheckAchievementResponse) response).rewards);
				}
			} else if (request instanceof GetDailyActiveRewardRequest) {
				GetDailyActiveRewardRequest r = (GetDailyActiveRewardRequest) request;
				if (r.type != GetDailyActiveRewardRequest.TYPE_SINGLE || r.rewardId < 0 || r.rewardId >= ActiveRewardDef.datas.size()
						|| r.rewardId >= data.dailyRewardGetted.length || data.dailyRewardGetted[r.rewardId]) {
					response.code = Response.FAILED;
				} else {
					data.dailyRewardGetted[r.rewardId] = true;
					Cafe.reward(data, ActiveRewardDef.datas.get(r.rewardId).Reward, ((GetDailyActiveRewardResponse) response).rewards);
				}
			} else if (request instanceof GetLevelRewardRequest) {
				int id = ((GetLevelRewardRequest) request).id;
				if (id < 0 || id >= LevelRewardPkgDef.datas.size() || data.isLevelRewardGetted(id)) {
					response.code = Response.FAILED;
				} else {
					data.setLevelRewardGetted(id);
					Cafe.reward(data, LevelRewardPkgDef.datas.get(id).Reward, ((GetLevelRewardResponse) response).rewards);
				}
			} else if (request instanceof GetVipRewardRequest) {
				int level = ((GetVipRewardRequest) request).vipLevel;
				if (level < 1 || level > data.getVipLevel() || level > data.userData.vip_reward_new.length
						|| data.userData.vip_reward_new[level - 1]) {
					response.code = Response.FAILED;
				} else {
					data.userData.vip_reward_new[level - 1] = true;
					Cafe.reward(data, VIP.datas.get(level - 1).Reward, ((GetVipRewardResponse) response).rewards);
				}
			} else if (request instanceof RollWheelRequest) {
				roll(((RollWheelRequest) request).all, (RollWheelResponse) response, data);
			} else if (request instanceof CheckInRequest) {
				checkIn((CheckInResponse) response, data);
			} else if (request instanceof ReCheckInRequest) {
				reCheckIn(((ReCheckInRequest) request).type, (ReCheckInResponse) response, data);
			} else if (request instanceof ExploreRequest) {
				// the exploration kept under a new uid until its reward is collected
				ExploreSequence sq = ((ExploreRequest) request).sequence;
				sq.uid = data.getNextUID();
				data.addExploreSequence(sq);
				((ExploreResponse) response).uid = sq.uid;
			} else if (request instanceof ImmediatelyCompleteExploreRequest) {
				// finished now for the crystals the explore dialog shows (GameData's price), its
				// start moved back as the client moves it
				ExploreSequence sq = data.getExploreSequence(((ImmediatelyCompleteExploreRequest) request).uid);
				int price = sq == null ? 0 : data.getImmediatelyCompleteExploreCost(sq, now);
				if (sq == null || !Cafe.pay(data, 2, price)) {
					response.code = sq == null ? Response.FAILED : Screens.CRYSTALS_SHORT;
				} else {
					sq.startTime = now - sq.getExploreTimeMM();
					sq.status = ExploreSequence.EXPLORE_DONE;
					((ImmediatelyCompleteExploreResponse) response).price = price;
				}
			} else if (request instanceof GetExploreRewardRequest) {
				exploreReward(data.getExploreSequence(((GetExploreRewardRequest) request).seqUid), (GetExploreRewardResponse) response, data);
			} else {
				return false;
			}
		}
		return true;
	}

	// a child mission finished now for its MissionChildDef row's crystals (the client reads 1003 as
	// crystals short), kept done at its target as the client marks it, with the missions that opens
	private static void finishMission(FinishMissionRequest r, Response response, GameData data, long now) {
		MissionBean m = data.getMission(r.missionId);
		int index = m == null || r.missionId >= MissionDef.datas.size() ? -1 : MissionDef.datas.get(r.missionId).ChildMissionID.indexOf(r.childMissionId);
		MissionChildDef.MissionChildDefBean def = index < 0 ? null : MissionChildDef.datas.get(r.childMissionId);
		if (def == null || def.Price <= 0 || m.rewarded || index >= m.childMissionValue.size() || m.childMissionValue.get(index) >= def.Value) {
			response.code = Response.FAILED;
		} else if (!Cafe.pay(data, 2, def.Price)) {
			response.code = Screens.CRYSTALS_SHORT;
		} else {
			m.childMissionValue.set(index, def.Value);
			m.childMissionStatus.set(index, MissionBean.STATUS_FINISHED);
			data.updateMission(data.getRestaurantLevel(), data.getUserSource(), now, false);
		}
	}

	// a rewarded video's item (the flower's: the P_FortuneCatDef row it names), one of the day's
	// item videos; none left is refused
	private static void videoItem(GetVideoRewardRequest r, GetVideoRewardResponse response, GameData data) {
		if (data.dailyVideoItemRewardRemain <= 0 || r.type != 38 || r.id < 0 || r.id >= P_FortuneCatDef.datas.size() || r.sum <= 0) {
			response.code = Response.FAILED;
			return;
		}
		data.dailyVideoItemRewardRemain--;
		response.remain = data.dailyVideoItemRewardRemain;
		Cafe.reward(data, Collections.singletonList(new RewardBean(r.type, r.id, r.sum)), response.rewards);
	}

	// one spin (or all that are left): a slot of the day's wheel, drawn by its row's weight
	private static void roll(boolean all, RollWheelResponse response, GameData data) {
		if (data.rollTime <= 0 || data.wheesItem.isEmpty()) {
			response.code = Response.FAILED;
			return;
		}
		int total = 0;
		for (int id : data.wheesItem) {
			total += RollWheelData.datas.get(id).Weight;
		}
		ArrayList<RewardBean> rows = new ArrayList<RewardBean>();
		for (int spins = all ? data.rollTime : 1; spins > 0; spins--) {
			int r = Tool.getRandom(Math.max(1, total));
			RollWheelData.RollWheelDataBean slot = null;
			for (int id : data.wheesItem) {
				slot = RollWheelData.datas.get(id);
				r -= slot.Weight;
				if (r < 0) {
					break;
				}
			}
			rows.add(new RewardBean(slot.Type, slot.ItemID, slot.Sum));
		}
		data.rollTime = all ? 0 : data.rollTime - 1;
		Cafe.reward(data, rows, response.rewards);
	}

	// today's check-in: its day marked, and the month row's reward of the next day counted
	private static void checkIn(CheckInResponse response, GameData data) {
		Calendar now = Calendar.getInstance();
		int day = now.get(Calendar.DAY_OF_MONTH) - 1;
		String days = data.userData.checkin_status;
		if (day >= days.length() || days.charAt(day) == '1') {
			response.code = Response.FAILED;
			return;
		}
		RewardBean row = MonthReward.datas.get(now.get(Calendar.MONTH)).Reward[data.getCheckInDaySum()];
		data.userData.checkin_status = days.substring(0, day) + '1' + days.substring(day + 1);
		response.checkinStatus = data.userData.checkin_status;
		Cafe.reward(data, Collections.singletonList(row), response.rewards);
	}

	// a day of this month missed before today, made up: paid with a lucky cat (type 0) or with
	// the crystals the check-in dialog shows, (make-ups so far + 1) * 20
	private static void reCheckIn(int type, ReCheckInResponse response, GameData data) {
		Calendar now = Calendar.getInstance();
		int counted = data.getCheckInDaySum();
		if (now.get(Calendar.DAY_OF_MONTH) - counted <= 0) {
			response.code = NO_DAY_LEFT;
			return;
		}
		if (type == 0) {
			if (!data.subItem(38, 3, 1)) {
				response.code = Response.FAILED;
				return;
			}
			response.subCatSum = 1;
		} else {
			int crystals = (data.userData.recheck_time + 1) * 20;
			if (!Cafe.pay(data, 2, crystals)) {
				response.code = CRYSTALS_NOT_PAID;
				return;
			}
			data.userData.recheck_time++;
			response.subCrystals = crystals;
		}
		RewardBean row = MonthReward.datas.get(now.get(Calendar.MONTH)).Reward[counted];
		data.userData.checkin_status = data.userData.checkin_status.replaceFirst("0", "1");
		response.checkinStatus = data.userData.checkin_status;
		Cafe.reward(data, Collections.singletonList(row), response.rewards);
	}
}
