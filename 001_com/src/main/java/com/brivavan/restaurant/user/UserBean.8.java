package com.brivavan.restaurant.user;
import com.brivavan.moegirlcafe.bean.ActivityBean;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.WorkRecord;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveEventDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveEventDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.AutoExchangeRulesDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractTaskDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Mission;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ChairDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ContainerDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_DecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_FloorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_KitchenDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_TableDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_VendingDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarryActiveEventDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_IndoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffGrads;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DisposableEvent;
import com.brivavan.restaurant.event.task.DishUpgradeTask;
import com.brivavan.restaurant.event.task.ExploreTask;
import com.brivavan.restaurant.event.task.TakeoutOrderTask;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.person.Promoter;
import com.brivavan.restaurant.map.obj.person.Waiter;
import com.brivavan.restaurant.ui.dialog.NotifyMessage;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.StorageCostumeSet;
import com.brivavan.restaurant.userdata.StorageDishBean;

import java.util.ArrayList;
import java.util.Date;

public class UserBean {

	public MGC2MapManager mm;

	public GameData gameData;

	public Map map;

	public ArrayList<StorageCostumeSet> cloth = new ArrayList<StorageCostumeSet>();
	public ArrayList<StorageCostumeSet> headwear = new ArrayList<StorageCostumeSet>();
	public ArrayList<StorageCostumeSet> facewear = new ArrayList<StorageCostumeSet>();

	public StaffFlowerBean bean;

	public ArrayList<DishBean> dishesList = new ArrayList<DishBean>();

	public ArrayList<StorageDishBean> storageDishList = new ArrayList<StorageDishBean>();

	public ArrayList<DisposableEvent> events = new ArrayList<DisposableEvent>();

	public boolean loginRewarded[] = new boolean[31];

	private int getStorageDishOnContainerSum() {
		int sum = 0;
		for (int i = 0; i < storageDishList.size(); i++) {
			StorageDish dish = storageDishList.get(i).storageBean;
			Furniture f = map.furnitureManager.getFurniture(dish.furnitureUid);
			if (f != null) {
				// Only dishes placed on type-9 furniture are counted. A dish whose furniture uid
				// resolves to nothing is skipped.
				if (f.type == 9) {
					sum += dish.getSum();
				}
			}
		}
		return sum;
	}

	/**
	 * @return 每秒工作量，每秒外送单数
	 */
	private float getWatierRatio() {
		float waterRatio = 0;
		for (int i = 0; i < map.spriteManager.waiterList.size(); i++) {
			Waiter w = map.spriteManager.waiterList.get(i);

			// The staff star must be at least 1, since the grade table is indexed by star - 1.
			float CoolDown = StaffGrads.datas.get(w.staffBean.getStar() - 1).BaseSpeed;
			int i_CoolDown = w.staffBean.getSpeed();
			CoolDown *= (i_CoolDown * 0.15f / 555f + 1.0f + i_CoolDown / (i_CoolDown + 555) * 0.35f * 2f);

			float base = 1340.0f / CoolDown / 30f;
			{
				float workload = base + 3f;
				workload += w.getClearTableTimeSS();
				// 60f / workload / 60f equals 1 / workload, the rate for one waiter. The rates are
				// summed over all waiters, and an empty list returns 0.
				waterRatio += 60f / workload / 60f;
			}
		}
		return waterRatio;
	}

	/**
	 * 每秒客人的增长数量
	 */
	public float getCustomerPerSecond() {
		float CoolDown = 6.0f;
		{
			// Worked example: gp = 1000 gives 6 - 0.24 - 2800/6000*2 ≈ 4.83 seconds, and gp = 5000
			// gives 6 - 1.2 - 2.8 = 2.0. The floor of 2 caps the base rate at 0.5 customers per
			// second.
			CoolDown -= getGp() * 0.00024f;
			CoolDown -= getGp() * 2.8f / (getGp() + 5000f) * 2f;// GP的起始效果
			if (CoolDown < 2) {
				CoolDown = 2;
			}
		}
		float ratio = 1.0f / CoolDown;
		float ratio2 = 0;
		/* 角色魅力值对招车服数量的影响 */
		{
			{
				ratio2 = 0;
				for (int i = 0; i < map.spriteManager.promoterList.size(); i++) {
					Promoter p = map.spriteManager.promoterList.get(i);
					int v = p.staffBean.getCharm();
					// Star must be at least 1 because it indexes StaffGrads.datas at star - 1.
					// With charm v = 615 the two charm terms add 0.09 + 0.21, so the result is
					// BaseIn + 0.3.
					ratio2 += StaffGrads.datas.get(p.getStar() - 1).BaseIn + v * 0.09f / (615f) + v / (v + 615f) * 0.21f * 2f;
				}
				// The size check avoids dividing by zero when the promoter list is empty.
				if (map.spriteManager.promoterList.size() > 0) {
					ratio2 = ratio2 / map.spriteManager.promoterList.size();
				}
				// One promoter earns half the averaged bonus, and two or more earn all of it. fix3
				// never exceeds 1, so the min on the next line never changes the value.
				float fix3 = Math.min(map.spriteManager.promoterList.size(), 2) / 2.0f;
				ratio2 *= Math.min(1.0f, fix3);
			}

			// This baseline means a map with no promoters still yields 0.3 / CoolDown, for example
			// 0.3 / 6 = 0.05 customers per second at gp 0.
			ratio2 += 0.3f;
		}
		return ratio * ratio2;
	}

	/**
	 * 取得【解锁等级】在lvmin和lvmax之间的家具
	 * 
	 * @param lvMin
	 *            等级低的
	 * @param lvMax
	 *            等级高的
	 */
	public ArrayList<FurnitureDefBean> getUnlockedFurnituresBetween(int lvMin, int lvMax) {
		ArrayList<FurnitureDefBean> list = new ArrayList<FurnitureDefBean>();

		ArrayList datas = new ArrayList();
		datas.add(F_KitchenDef.datas);
		datas.add(F_ContainerDef.datas);
		datas.add(F_TableDef.datas);
		datas.add(F_ChairDef.datas);
		datas.add(F_VendingDef.datas);
		datas.add(F_FloorDef.datas);
		datas.add(F_WallDef.datas);
		datas.add(F_WallDecoDef.datas);
		datas.add(F_DecoDef.datas);
		datas.add(R_IndoorDef.datas);
		datas.add(R_OutdoorDef.datas);

		for (int i = 0; i < datas.size(); i++) {
			for (int j = 0; j < ((ArrayList) datas.get(i)).size(); j++) {
				FurnitureDefBean bean = (FurnitureDefBean) ((ArrayList) datas.get(i)).get(j);
				// The range excludes lvMin and includes lvMax, so (5, 10] covers 6 to 10 and
				// consecutive ranges never overlap.
				if (bean.UnlockLv > lvMin && bean.UnlockLv <= lvMax) {
					list.add(bean);
				}
			}
		}

		return list;
	}

	/**
	 * 取得【解锁等级】在lvmin和lvmax之间的料理
	 * 
	 * @param lvMin
	 *            等级低的
	 * @param lvMax
	 *            等级高的
	 */
	public ArrayList<DishBean> getUnlockedDishesBetween(int lvMin, int lvMax) {
		ArrayList<DishBean> list = new ArrayList<DishBean>();

		for (int i = 0; i < dishesList.size(); i++) {
			DishBean dish = dishesList.get(i);
			// Same range rule as for furniture, and only dishes whose unlock type is -1 are
			// returned.
			if (dish.getUnlockLv() > lvMin && dish.getUnlockLv() <= lvMax && dish.getUnlockType() == -1) {
				list.add(dish);
			}
		}

		return list;
	}

	/**
	 * Returns the first matching task in event order, or null when none matches.
	 */
	public DishUpgradeTask getResearchTaskByDishId(int dishId) {
		for (int i = 0; i < events.size(); i++) {
			DisposableEvent task = events.get(i);
			if (task instanceof DishUpgradeTask) {
				DishUpgradeTask u = (DishUpgradeTask) task;
				if (u.sequence.dishId == dishId) {
					return u;
				}
			}
		}

		return null;
	}

	public DishUpgradeTask getResearchTaskByStaffUid(long staffUid) {
		for (int i = 0; i < events.size(); i++) {
			DisposableEvent task = events.get(i);
			if (task instanceof DishUpgradeTask) {
				DishUpgradeTask u = (DishUpgradeTask) task;
				if (u.sequence.staffUid == staffUid) {
					return u;
				}
			}
		}

		return null;
	}

	public ExploreTask getExploreTaskByStaffUid(long staffUid) {
		for (int i = 0; i < events.size(); i++) {
			DisposableEvent task = events.get(i);
			if (task instanceof ExploreTask) {
				ExploreTask u = (ExploreTask) task;
				for (int j = 0; j < u.sequence.staffList.size(); j++) {
					if (u.sequence.staffList.get(j).getUid() == staffUid) {
						return u;
					}
				}
			}
		}

		return null;
	}

	public TakeoutOrderTask getTakeoutTaskByStaffUid(long staffUid) {
		for (int i = 0; i < events.size(); i++) {
			DisposableEvent task = events.get(i);
			if (task instanceof TakeoutOrderTask) {
				TakeoutOrderTask u = (TakeoutOrderTask) task;
				if (u.bean.staff_uid == staffUid) {
					return u;
				}
			}
		}

		return null;
	}

	public void setRequestWorkStaffStatus(ArrayList<Mail> mails) {
		for (int i = 0; i < mails.size(); i++) {
			Mail m = mails.get(i);
			StaffBean bean = getStaff(m.attachment.staff.getUid());
			// Mails whose staff cannot be found are skipped. Found staff get work type 10 and keep
			// a reference to their mail.
			if (bean != null) {
				bean.setWorkType(10);
				bean.requestMail = m;
			}
		}
	}

	public void setWorkRecord(ArrayList<WorkRecord> records) {
		for (int i = 0; i < records.size(); i++) {
			WorkRecord record = records.get(i);
			// Each type-0 record is handed to every vending machine, in list order. Records of
			// other types are ignored.
			if (record.device_type == 0) {//type=0,vending machine
				for (int j = 0; j < map.furnitureManager.vendings.size(); j++) {
					map.furnitureManager.vendings.get(j).setWorkRecord(record);
				}
			}
		}
	}

	public void addFavor(int customerId, int value) {
		for (int i = 0; i < gameData.foundSpCustomers.size(); i++) {
			SpCustomerRecord r = gameData.foundSpCustomers.get(i);
			if (customerId == r.customerId) {
				r.favorability += value;
				// Only the upper bound FAVOR_MAX is applied. Only the first record with this id is
				// changed, and an unknown id changes nothing.
				if (r.favorability > Statics.FAVOR_MAX) {
					r.favorability = Statics.FAVOR_MAX;
				}
				break;
			}
		}
	}

	/**
	 * '1' marks a day as rewarded and any other character clears it. A string longer than 31
	 * characters throws, and a shorter one leaves the remaining days unchanged.
	 */
	public void setLoginRewardStatus(String status) {
		for (int i = 0; i < status.length(); i++) {
			if (status.charAt(i) == '1') {
				loginRewarded[i] = true;
			} else {
				loginRewarded[i] = false;
			}
		}
	}

	/**
	 * 判断指定日期是否可以登录奖励，只需判断日即可
	 * 
	 * @param time
	 */
	public boolean loginRewardAvailable(long time) {
		Date date = new Date(time);
		int day = date.getDate();
		// getDate returns 1 to 31 in the default time zone, which maps to indexes 0 to 30 of the
		// 31-slot array. Only the day of month counts, so the same day in different months reads
		// the same slot.
		return !loginRewarded[day - 1];
	}

	public boolean activityFinished(int mainId, int childId) {
		ActivityBean bean = gameData.getActivity(mainId);
		if (bean != null) {
			ActivityMainDef.ActivityMainDefBean mainDef = ActivityMainDef.datas.get(mainId);
			ActivityChildDef.ActivityChildDefBean subDef = ActivityChildDef.datas.get(childId);
			for (int i = 0; i < mainDef.ChildID.size(); i++) {
				int subId = mainDef.ChildID.get(i);
				if (subId == childId) {// 找到对应ID
					// The child's progress is read at the same index its id holds in ChildID. A
					// missing activity bean returns false.
					if (bean.getChildValue(i) >= subDef.MonitorValue) {// 判断数值达标
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean activityRewarded(int mainId, int childId) {
		ActivityBean bean = gameData.getActivity(mainId);
		if (bean != null) {
			ActivityMainDef.ActivityMainDefBean def = ActivityMainDef.datas.get(mainId);
			int idx = def.ChildID.indexOf(childId);
			if (idx != -1) {
				return bean.childIdStatus.get(idx) == 2;
			} else {
				// A child id that is not listed under its main definition is logged and reported
				// as rewarded. A status of 2 means rewarded.
				System.out.println("活动配置错误，于main=" + mainId + " child=" + childId);
				return true;
			}
		}
		return false;
	}

	public void reCheckIn(boolean callMessage) {
		// The recheck counter is incremented only when callMessage is true.
		if (callMessage) {
			mm.user.gameData.userData.recheck_time++;
		}
		String checkin_status = gameData.userData.checkin_status;
		// Only the first unchecked day is marked, and a string with no '0' stays as it is. The
		// array is then resynced from the stored string.
		checkin_status = checkin_status.replaceFirst("0", "1");
		gameData.userData.checkin_status = checkin_status;
		setLoginRewardStatus(gameData.userData.checkin_status);
	}

	public void addCostumes(ArrayList<StorageCostume> list) {
		// Every costume goes into storage, but only types 33, 34 and 35 join a display set.
		// Sorting runs once, after all inserts.
		gameData.storageCostumeList.addAll(list);
		for (int i = 0; i < list.size(); i++) {
			StorageCostume c = list.get(i);
			switch (c.type) {
			case 33:
				fillCostumeSet(cloth, c);
				break;
			case 34:
				fillCostumeSet(headwear, c);
				break;
			case 35:
				fillCostumeSet(facewear, c);
				break;
			}
		}

		sortCostumeSet(cloth);
		sortCostumeSet(headwear);
		sortCostumeSet(facewear);

		// 服装相关监视
		callMonitor(92, -1, gameData.getStorageCostumeSum(33));
		callMonitor(90, -1, gameData.getStorageCostumeSum(35));
		callMonitor(91, -1, gameData.getStorageCostumeSum(34));
	}

	/**
	 * 手动监视调用
	 * 
	 * @param type     监视类型
	 * @param param    参数
	 * @param value    变动值（增量）
	 */
	public void callMonitorL(int type, int param, long value) {
		// The cast narrows the long value to int, so values outside the int range wrap around.
		callMonitor(type, param, (int) value, getCurrTimeMM());
	}

	/**
	 * 手动监视调用（参数表）
	 * 
	 * @param type     监视类型
	 * @param param    参数
	 * @param fixVal   变动值（增量）
	 */

	public void callMonitor(int type, int param, int fixVal) {
		callMonitor(type, param, fixVal, getCurrTimeMM());
	}

	/**
	 * 手动监视调用（参数表）
	 * 
	 * @param type     监视类型
	 * @param param    参数
	 * @param fixVal   变动值（增量）
	 * @param time_ms  事件毫秒数
	 */

	public void callMonitor(int type, int param, int fixVal, long time_ms) {
		// A force value of -1 is passed when the caller does not require a return type.
		callMonitor(-1, type, param, fixVal, time_ms);
	}

	/**
	 * 手动监视调用（参数表）
	 * 
	 * @param force    强制要求返回类型
	 * @param type     监视类型
	 * @param param    参数
	 * @param fixVal   变动值（增量）
	 * @param time_ms  事件毫秒数
	 */
	public void callMonitor(int force, int type, int param, int fixVal, long time_ms) {
		// 获取返回的刷新标志位
		long frame = gameData.callMonitor(force, type, param, fixVal, time_ms, false);

		// Each bit of the returned mask triggers its own refresh, so one call can run several. If
		// both 0x1000 and 0x1000000 are set, the daily refresh runs twice.
		if ((frame & 0x10L) != 0) {
			// 成就的刷新
			refreshAchievementStatus();// 成就
		}
		if ((frame & 1L) != 0) {
			// 活动的刷新
			refreshActivityStatus();// 活动红点
		}
		if ((frame & 0x100L) != 0) {
			// 任务的刷新
			refreshMissionStatus(false);// 任务红点的刷新
		}
		if ((frame & 0x1000L) != 0) {
			// 日常的刷新
			refreshDailyEventStatus();// 日常任务
			refreshContractDailyEventStatus();//经纪人签约日常任务
			refreshContractWeeklyEventStatus();//经纪人签约周常任务
		}
		
		if ((frame & 0x10000000L) != 0) {
			// 结婚日常的刷新
			refreshMarryDailyEventStatus();// 日常任务
		}
		
		if ((frame & 0x1000000L) != 0) {
			refreshDailyEventStatus();// 日常任务
		}
		if ((frame & 0x100000L) != 0) {
			// 排行榜的刷新
			mm.client.syncContestScore();// 这里不管有没有排行榜,直接刷新数据
		}
		if ((frame & 0x100000000L) != 0) {
			// 大师成就的刷新
			refreshMasterAchievementStatus();
		}

		if ((frame & 0x10000L) != 0) {
			// A trigger id of -1 means nothing was auto-exchanged.
			if (gameData.getExchangeTriggerId() != -1) {// 表示触发了能自动兑换的东西
				int reward = 0;
				AutoExchangeRulesDef.AutoExchangeRulesDefBean define = AutoExchangeRulesDef.datas.get(gameData.getExchangeTriggerId());
				// Trigger ids 0 to 5 each pair an icon action with Lan.activity rows 7 to 12. Any
				// other id shows nothing.
				if (gameData.getExchangeTriggerId() == 0) {
					// The reward is itemSum * fixVal * Ratio, truncated by the int cast. For
					// example, 2 * 5 * 0.5 = 5. A notice appears only when the result is positive.
					reward = (int) ((define.Reward.getItemSum() * fixVal) * define.Ratio);
					if (reward > 0) {
						NotifyMessage.showNotify(mm.catIcon.getAction(9).getFrame(0), .5f,
								Lan.activity[7][3].replace("{0}", "" + reward));
					}
				}
				if (gameData.getExchangeTriggerId() == 1) {
					reward = (int) ((define.Reward.getItemSum() * fixVal) * define.Ratio);
					if (reward > 0) {
						NotifyMessage.showNotify(mm.catIcon.getAction(10).getFrame(0), .5f,
								Lan.activity[8][3].replace("{0}", "" + reward));
					}
				}
				if (gameData.getExchangeTriggerId() == 2) {
					reward = (int) ((define.Reward.getItemSum() * fixVal) * define.Ratio);
					if (reward > 0) {
						NotifyMessage.showNotify(mm.catIcon.getAction(16).getFrame(0), .5f,
								Lan.activity[9][3].replace("{0}", "" + reward));
					}
				}
				if (gameData.getExchangeTriggerId() == 3) {
					reward = (int) ((define.Reward.getItemSum() * fixVal) * define.Ratio);
					if (reward > 0) {
						NotifyMessage.showNotify(mm.catIcon.getAction(19).getFrame(0), .5f,
								Lan.activity[10][3].replace("{0}", "" + reward));
					}
				}
				if (gameData.getExchangeTriggerId() == 4) {
					reward = (int) ((define.Reward.getItemSum() * fixVal) * define.Ratio);
					if (reward > 0) {
						NotifyMessage.showNotify(mm.catIcon.getAction(21).getFrame(0), .5f,
								Lan.activity[11][3].replace("{0}", "" + reward));
					}
				}
				if (gameData.getExchangeTriggerId() == 5) {
					reward = (int) ((define.Reward.getItemSum() * fixVal) * define.Ratio);
					if (reward > 0) {
						NotifyMessage.showNotify(mm.catIcon.getAction(22).getFrame(0), .5f,
								Lan.activity[12][3].replace("{0}", "" + reward));
					}
				}
			}
		}
	}

	/**
	 * 刷新活动界面信息
	 */
	public void refreshActivityStatus() {
		mm.activityMenu.setUnread(0, mm.activityDialog.getRewardableSum());
	}

	/**
	 * 刷新【活动日常】界面信息
	 */
	public void refreshDailyEventStatus() {
		for (int i = 0; i < gameData.dailyEvent.size(); i++) {
			DailyEventBean bean = gameData.dailyEvent.get(i);
			// The flag is cleared after notifying, so repeated refreshes announce each finished
			// event only once.
			if (bean.isNewFinishedEvent()) {
				ActiveEventDefBean define = ActiveEventDef.datas.get(bean.id);
				NotifyMessage.showNotify(Lan.activity[4][1]
						.replace("{0}", "" + define.ActivePoint));

				bean.setNewFinishedEvent(false);
			}
		}
		mm.activityMenu.setUnread(0, mm.activityDialog.getRewardableSum());
	}
	
	/**
	 * 刷新【结婚日常】界面信息
	 */
	public void refreshMarryDailyEventStatus() {
		for (int i = 0; i < gameData.marryDailyEvent.size(); i++) {
			DailyEventBean bean = gameData.marryDailyEvent.get(i);
			if (bean.isNewFinishedEvent()) {
				ActiveEventDefBean define = MarryActiveEventDef.datas.get(bean.id);
				NotifyMessage.showNotify(Lan.activity[4][1]
						.replace("{0}", "" + define.ActivePoint));

				bean.setNewFinishedEvent(false);
			}
		}
		mm.activityMenu.setUnread(0, mm.activityDialog.getRewardableSum());
	}
	
	/**
	 * 刷新【家族日常】界面信息
	 */
	public void refreshFamilyDailyEventStatus() {
		for (int i = 0; i < gameData.dailyFamilyEvent.size(); i++) {
			DailyEventBean bean = gameData.dailyFamilyEvent.get(i);
			if (bean.isNewFinishedEvent()) {
				FM_Mission.FM_MissionDefBean define = FM_Mission.datas.get(bean.id);
				// The shown reward is the first MyReward entry, so that list must not be empty.
				NotifyMessage.showNotify(Lan.activity[4][3]
						.replace("{0}", "" + define.MyReward.get(0).getItemSum()));

				bean.setNewFinishedEvent(false);
			}
		}
		
		mm.activityMenu.setUnread(0, mm.activityDialog.getRewardableSum());
	}

	/**
	 * 刷新【经纪人签约日常】界面信息
	 */
	public void refreshContractDailyEventStatus() {
		for (int i = 0; i < gameData.contractDailyEvent.size(); i++) {
			DailyEventBean bean = gameData.contractDailyEvent.get(i);
			if (bean.isNewFinishedEvent()) {
				ContractTaskDef.ContractTaskDefBean define = ContractTaskDef.datas.get(bean.id);
				NotifyMessage.showNotify(Lan.contract[7][0]
						.replace("{0}", "" + define.ActivePoint));

				bean.setNewFinishedEvent(false);
			}
		}
		mm.refreshContractMenuStatus();
	}
	
	/**
	 * 刷新【经纪人签约周常】界面信息
	 */
	public void refreshContractWeeklyEventStatus() {
		boolean needCallNotify = false;
		for (int i = 0; i < gameData.contractWeeklyEvent.size(); i++) {
			DailyEventBean bean = gameData.contractWeeklyEvent.get(i);
			if (bean.isNewFinishedEvent()) {
				ContractTaskDef.ContractTaskDefBean define = ContractTaskDef.datas.get(bean.id);
				NotifyMessage.showNotify(Lan.contract[7][0]
						.replace("{0}", "" + define.ActivePoint));
				bean.setNewFinishedEvent(false);
				needCallNotify = true;
			}
		}
		
		// The general menu refresh runs only if some weekly event newly finished. The contract
		// menu is refreshed every time.
		if(needCallNotify) {
			mm.refreshMenuStatus();
		}
		mm.refreshContractMenuStatus();
	}
}
