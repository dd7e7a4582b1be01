/*
 * Holds one player's live state: the map manager, the map, costume sets per slot, game data,
 * dishes, pending timed events and per-day login reward flags. Lookup methods scan the events list
 * by task type to find the task bound to a dish or a staff uid. Progress is reported through
 * callMonitor, which passes it to gameData.callMonitor and reads the returned bit mask to decide
 * which badges, notices and menus to refresh. mm, map and gameData must be set before most methods
 * run, since nearly all of them dereference these fields.
 */
package com.brivavan.restaurant.user;
import com.brivavan.moegirlcafe.bean.AchievementBean;
import com.brivavan.moegirlcafe.bean.ActivityBean;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.WorkRecord;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.AchievementDef;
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
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DisposableEvent;
import com.brivavan.restaurant.event.task.DishUpgradeTask;
import com.brivavan.restaurant.event.task.ExploreTask;
import com.brivavan.restaurant.event.task.TakeoutOrderTask;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.furniture.Vending;
import com.brivavan.restaurant.ui.dialog.AchievementMessage;
import com.brivavan.restaurant.ui.dialog.NotifyMessage;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.StorageCostumeSet;

import java.util.ArrayList;
import java.util.Date;

public class UserBean {

	/**
	 * Gives access to menus, dialogs, icon sheets and the client; the refresh methods go through
	 * it to update badges and sync scores.
	 */
	public MGC2MapManager mm;
	public Map map;
	/**
	 * Costume sets per slot, filled by addCostumes through fillCostumeSet and re-sorted after
	 * every batch.
	 */
	public ArrayList<StorageCostumeSet> cloth = new ArrayList<StorageCostumeSet>();
	public ArrayList<StorageCostumeSet> headwear = new ArrayList<StorageCostumeSet>();
	public ArrayList<StorageCostumeSet> facewear = new ArrayList<StorageCostumeSet>();
	public GameData gameData;
	public StaffFlowerBean bean;
	public ArrayList<DishBean> dishesList = new ArrayList<DishBean>();
	/**
	 * Pending tasks of mixed types; the lookup methods filter by instanceof and return the first
	 * match in list order.
	 */
	public ArrayList<DisposableEvent> events = new ArrayList<DisposableEvent>();
	/**
	 * One flag per day of the month: index day-1 holds day day's reward state, so 31 slots cover
	 * the longest month.
	 */
	public boolean[] loginRewarded = new boolean[31];

	/**
	 * Returns definitions whose UnlockLv lies in the half-open range (levelOld, levelNew]. For
	 * levelOld 3 and levelNew 5, items unlocking at 4 and 5 are returned and those at 3 are not.
	 * If levelNew is not above levelOld the result is empty. Results follow the order of the lists
	 * added below.
	 */
	public ArrayList<FurnitureDefBean> getUnlockedFurnituresBetween(int levelOld, int levelNew) {
		ArrayList<FurnitureDefBean> rs = new ArrayList<FurnitureDefBean>();

		// The wildcard element type lets every definition list be scanned in one loop as
		// FurnitureDefBean.
		ArrayList<ArrayList<? extends FurnitureDefBean>> alls = new ArrayList<ArrayList<? extends FurnitureDefBean>>();
		alls.add(F_KitchenDef.datas);
		alls.add(F_ContainerDef.datas);
		alls.add(F_TableDef.datas);
		alls.add(F_ChairDef.datas);
		alls.add(F_VendingDef.datas);
		alls.add(F_FloorDef.datas);
		alls.add(F_WallDef.datas);
		alls.add(F_WallDecoDef.datas);

		alls.add(F_DecoDef.datas);
		alls.add(R_IndoorDef.datas);
		alls.add(R_OutdoorDef.datas);

		for (int i = 0; i < alls.size(); i++) {
			for (int j = 0; j < alls.get(i).size(); j++) {
				FurnitureDefBean b = alls.get(i).get(j);
				if (b.UnlockLv > levelOld && b.UnlockLv <= levelNew) rs.add(b);
			}
		}

		return rs;
	}

	/**
	 * Uses the same (levelOld, levelNew] range as the furniture query, but also keeps only dishes
	 * whose unlock type is -1, so dishes unlocked some other way are never returned whatever their
	 * level.
	 */
	public ArrayList<DishBean> getUnlockedDishesBetween(int levelOld, int levelNew) {
		ArrayList<DishBean> rs = new ArrayList<DishBean>();

		for (int i = 0; i < dishesList.size(); i++) {
			DishBean b = dishesList.get(i);
			if (b.getUnlockLv() > levelOld && b.getUnlockLv() <= levelNew && b.getUnlockType() == -1) rs.add(b);
		}
		return rs;
	}

	/**
	 * Returns the first DishUpgradeTask whose sequence targets dishId, or null when no such task
	 * is pending.
	 */
	public DishUpgradeTask getResearchTaskByDishId(int dishId) {

		for (int i = 0; i < events.size(); i++) {
			DisposableEvent event = events.get(i);
			if (event instanceof DishUpgradeTask) {
				DishUpgradeTask task = (DishUpgradeTask) event;
				if (task.sequence.dishId == dishId) return task;
			}
		}

		return null;
	}

	/**
	 * Like the dish lookup, but matches the staff uid stored on the task's sequence.
	 */
	public DishUpgradeTask getResearchTaskByStaffUid(long staffUid) {

		for (int i = 0; i < events.size(); i++) {
			DisposableEvent event = events.get(i);
			if (event instanceof DishUpgradeTask) {
				DishUpgradeTask task = (DishUpgradeTask) event;
				if (task.sequence.staffUid == staffUid) return task;
			}
		}

		return null;
	}

	/**
	 * An explore task can carry several staff, so each member of its staff list is checked; the
	 * first task containing the uid is returned.
	 */
	public ExploreTask getExploreTaskByStaffUid(long staffUid) {

		for (int i = 0; i < events.size(); i++) {
			DisposableEvent event = events.get(i);
			if (event instanceof ExploreTask) {
				ExploreTask task = (ExploreTask) event;
				for (int j = 0; j < task.sequence.staffList.size(); j++) {
					StaffBean staff = task.sequence.staffList.get(j);
					if (staff.getUid() == staffUid) return task;
				}
			}
		}

		return null;
	}

	/**
	 * Matches against the staff_uid on the task's bean rather than on a sequence.
	 */
	public TakeoutOrderTask getTakeoutTaskByStaffUid(long staffUid) {

		for (int i = 0; i < events.size(); i++) {
			DisposableEvent event = events.get(i);
			if (event instanceof TakeoutOrderTask) {
				TakeoutOrderTask task = (TakeoutOrderTask) event;
				if (task.bean.staff_uid == staffUid) return task;
			}
		}

		return null;
	}

	/**
	 * Each mail's attached staff is looked up by uid through getStaff; mails whose staff is not
	 * found are skipped. A found staff gets work type 10 and keeps a reference to the mail. Every
	 * mail must carry an attachment with a staff, or the uid read fails.
	 */
	public void setRequestWorkStaffStatus(ArrayList<Mail> mails) {
		for (int i = 0; i < mails.size(); i++) {
			Mail m = mails.get(i);

			long pkgUid = m.attachment.staff.getUid();
			StaffBean staff = getStaff(pkgUid);
			if (staff != null) {
				staff.setWorkType(10);
				staff.requestMail = m;
			}
		}
	}

	/**
	 * Only records with device_type 0 are applied, and each such record is handed to every vending
	 * machine in the map's furniture manager, so map must be set before this is called.
	 */
	public void setWorkRecord(ArrayList<WorkRecord> records) {
		for (int i = 0; i < records.size(); i++) {
			WorkRecord r = records.get(i);
			if (r.device_type == 0) {
				for (int j = 0; j < map.furnitureManager.vendings.size(); j++) {
					Vending v = map.furnitureManager.vendings.get(j);
					v.setWorkRecord(r);
				}
			}
		}
	}

	/**
	 * Raises favor on the first found special customer with a matching id and caps it at
	 * Statics.FAVOR_MAX; if the cap were 100, 95 plus 10 would store 100. There is no lower clamp,
	 * so a negative amount can push it below zero. An unknown id changes nothing.
	 */
	public void addFavor(int customerId, int addFavor) {
		for (int i = 0; i < gameData.foundSpCustomers.size(); i++) {
			SpCustomerRecord record = gameData.foundSpCustomers.get(i);
			if (customerId == record.customerId) {
				record.favorability += addFavor;
				if (record.favorability > Statics.FAVOR_MAX) record.favorability = Statics.FAVOR_MAX;
				break;
			}
		}
	}

	/**
	 * A '1' marks the day rewarded and any other character clears it, with character i mapping to
	 * day i+1: "101" sets days 1 and 3 and clears day 2. Days past the string's length keep their
	 * old flags, and a string longer than 31 characters overruns the array.
	 */
	public void setLoginRewardStatus(String status) {
		for (int i = 0; i < status.length(); i++) {
			char s = status.charAt(i);
			if (s == '1') loginRewarded[i] = true;
			else loginRewarded[i] = false;
		}
	}

	/**
	 * Date.getDate gives the day of month (1 to 31) in the default time zone, so a time on the 5th
	 * checks loginRewarded[4].
	 */
	public boolean loginRewardAvailable(long currTime) {
		Date date = new Date(currTime);
		int day = date.getDate();
		return !loginRewarded[day - 1];
	}

	/**
	 * Finds where child sits in the main activity's ChildID list and compares the progress stored
	 * at that position with the child's MonitorValue. If the child appears more than once, any
	 * position reaching the target counts. Returns false when the player has no record for main.
	 */
	public boolean activityFinished(int main, int child) {
		ActivityBean ab = gameData.getActivity(main);
		if (ab != null) {
			ActivityMainDef.ActivityMainDefBean mainDef = ActivityMainDef.datas.get(main);
			ActivityChildDef.ActivityChildDefBean childDef = ActivityChildDef.datas.get(child);
			for (int i = 0; i < mainDef.ChildID.size(); i++) {
				int childId = mainDef.ChildID.get(i);
				if (childId == child) {
					if (ab.getChildValue(i) >= childDef.MonitorValue) return true;
				}
			}
		}

		return false;
	}

	/**
	 * A status of 2 at the child's position means its reward was claimed. A child missing from the
	 * main activity's config is logged and reported as rewarded, so it can never be claimed. No
	 * activity record gives false.
	 */
	public boolean activityRewarded(int main, int child) {
		ActivityBean ab = gameData.getActivity(main);
		if (ab != null) {
			ActivityMainDef.ActivityMainDefBean mainDef = ActivityMainDef.datas.get(main);
			int id = mainDef.ChildID.indexOf(child);
			if (id != -1) {
				if (ab.childIdStatus.get(id).intValue() == 2) return true;
			} else {
				System.out.println("活动配置错误，于main=" + main + " child=" + child);
				return true;
			}
		}

		return false;
	}

	/**
	 * Turns the first '0' in the check-in string into '1', the earliest missed day, then reloads
	 * the flags from it: "1101" becomes "1111". With no '0' the string is left as it is. The
	 * ticket counter rises only when consumeTicket is true.
	 */
	public void reCheckIn(boolean consumeTicket) {
		if (consumeTicket) mm.user.gameData.userData.recheck_time++;
		String checkinStatus = gameData.userData.checkin_status;
		gameData.userData.checkin_status = checkinStatus.replaceFirst("0", "1");
		setLoginRewardStatus(gameData.userData.checkin_status);
	}

	public void addCostumes(ArrayList<StorageCostume> costumes) {
		// Storage is extended before the monitors below are called, so the totals they report
		// include this batch.
		gameData.storageCostumeList.addAll(costumes);

		for (int i = 0; i < costumes.size(); i++) {
			StorageCostume c = costumes.get(i);
			// Types 33, 34 and 35 fill the cloth, headwear and facewear sets; any other type is
			// only added to storage.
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

		// Sorting once after all inserts avoids re-sorting per costume.
		sortCostumeSet(cloth);
		sortCostumeSet(headwear);
		sortCostumeSet(facewear);

		// The monitor ids are not in type order: 92 takes the type 33 total, 90 the type 35 total
		// and 91 the type 34 total.
		callMonitor(92, -1, gameData.getStorageCostumeSum(33));
		callMonitor(90, -1, gameData.getStorageCostumeSum(35));
		callMonitor(91, -1, gameData.getStorageCostumeSum(34));

	}

	/**
	 * The cast keeps only the low 32 bits, so values outside int range wrap.
	 */
	public void callMonitorL(int type, int id, long value) {
		callMonitor(type, id, (int) value, getCurrTimeMM());
	}

	public void callMonitor(int type, int id, int value) {
		callMonitor(type, id, value, getCurrTimeMM());
	}

	/**
	 * A userId of -1 is passed when no user is given.
	 */
	public void callMonitor(int type, int id, int value, long timeMM) {
		callMonitor(-1, type, id, value, timeMM);
	}

	public void callMonitor(int userId, int type, int id, int value, long timeMM) {
		// each bit of the returned code selects a status to refresh
		long refresh = gameData.callMonitor(userId, type, id, value, timeMM, false);

		// Several bits can be set at once, so more than one refresh may run in one call. If both
		// 0x1000 and 0x1000000 are set, the daily event refresh runs twice.
		if ((refresh & 0x10L) != 0) {
			refreshAchievementStatus();
		}
		if ((refresh & 0x1L) != 0) {
			refreshActivityStatus();
		}
		if ((refresh & 0x100L) != 0) {
			refreshMissionStatus(false);
		}
		if ((refresh & 0x1000L) != 0) {
			refreshDailyEventStatus();
			refreshContractDailyEventStatus();
			refreshContractWeeklyEventStatus();
		}
		if ((refresh & 0x10000000L) != 0) {
			refreshMarryDailyEventStatus();
		}
		if ((refresh & 0x1000000L) != 0) {
			refreshDailyEventStatus();
		}
		if ((refresh & 0x100000L) != 0) {
			mm.client.syncContestScore();
		}
		if ((refresh & 0x100000000L) != 0) {
			refreshMasterAchievementStatus();
		}
		// Exchange notices run only with bit 0x10000 set and a trigger id other than -1; the rule
		// bean is looked up by that id.
		if ((refresh & 0x10000L) != 0
				&& gameData.getExchangeTriggerId() != -1) {
			AutoExchangeRulesDef.AutoExchangeRulesDefBean bean = AutoExchangeRulesDef.datas.get(gameData.getExchangeTriggerId());
			if (gameData.getExchangeTriggerId() == 0) {
				// The amount is the reward's item sum times value times Ratio, truncated to int: a
				// sum of 2, value 3 and ratio 0.5 give 3. Trigger ids 0 to 5 each use their own
				// icon frame and text row (activity rows 7 to 12), and nothing is shown when the
				// amount is not positive or the id is another value.
				int g = (int) ((bean.Reward.getItemSum()) * value * bean.Ratio);
				if (g > 0) NotifyMessage.showNotify(mm.catIcon.getAction(9).getFrame(0), 0.5f, Lan.activity[7][3].replace("{0}", "" + g));
			}
			if (gameData.getExchangeTriggerId() == 1) {
				int g = (int) ((bean.Reward.getItemSum()) * value * bean.Ratio);
				if (g > 0) NotifyMessage.showNotify(mm.catIcon.getAction(10).getFrame(0), 0.5f, Lan.activity[8][3].replace("{0}", "" + g));
			}
			if (gameData.getExchangeTriggerId() == 2) {
				int g = (int) ((bean.Reward.getItemSum()) * value * bean.Ratio);
				if (g > 0) NotifyMessage.showNotify(mm.catIcon.getAction(16).getFrame(0), 0.5f, Lan.activity[9][3].replace("{0}", "" + g));
			}
			if (gameData.getExchangeTriggerId() == 3) {
				int g = (int) ((bean.Reward.getItemSum()) * value * bean.Ratio);
				if (g > 0) NotifyMessage.showNotify(mm.catIcon.getAction(19).getFrame(0), 0.5f, Lan.activity[10][3].replace("{0}", "" + g));
			}
			if (gameData.getExchangeTriggerId() == 4) {
				int g = (int) ((bean.Reward.getItemSum()) * value * bean.Ratio);
				if (g > 0) NotifyMessage.showNotify(mm.catIcon.getAction(21).getFrame(0), 0.5f, Lan.activity[11][3].replace("{0}", "" + g));
			}
			if (gameData.getExchangeTriggerId() == 5) {
				int g = (int) ((bean.Reward.getItemSum()) * value * bean.Ratio);
				if (g > 0) NotifyMessage.showNotify(mm.catIcon.getAction(22).getFrame(0), 0.5f, Lan.activity[12][3].replace("{0}", "" + g));
			}
		}

	}

	public void refreshActivityStatus() {
		// Sets badge 0 of the activity menu to the number of rewards the activity dialog can hand
		// out.
		mm.activityMenu.setUnread(0, mm.activityDialog.getRewardableSum());
	}

	/**
	 * Shows a points notice once for each newly finished daily event, then clears its flag so
	 * later refreshes don't repeat it, and finally updates the activity badge.
	 */
	public void refreshDailyEventStatus() {
		for (int i = 0; i < gameData.dailyEvent.size(); i++) {
			DailyEventBean bean = gameData.dailyEvent.get(i);
			if (bean.isNewFinishedEvent()) {
				ActiveEventDefBean def = ActiveEventDef.datas.get(bean.id);

				NotifyMessage.showNotify(Lan.activity[4][1].replace("{0}", "" + def.ActivePoint));
				bean.setNewFinishedEvent(false);
			}
		}
		mm.activityMenu.setUnread(0, mm.activityDialog.getRewardableSum());
	}

	/**
	 * Same as the daily refresh, but looks up the points in the marry event table.
	 */
	public void refreshMarryDailyEventStatus() {
		for (int i = 0; i < gameData.marryDailyEvent.size(); i++) {
			DailyEventBean bean = gameData.marryDailyEvent.get(i);
			if (bean.isNewFinishedEvent()) {
				ActiveEventDefBean def = MarryActiveEventDef.datas.get(bean.id);

				NotifyMessage.showNotify(Lan.activity[4][1].replace("{0}", "" + def.ActivePoint));
				bean.setNewFinishedEvent(false);
			}
		}
		mm.activityMenu.setUnread(0, mm.activityDialog.getRewardableSum());
	}

	/**
	 * Shows the item sum of the first reward in the mission's MyReward list, which must not be
	 * empty.
	 */
	public void refreshFamilyDailyEventStatus() {
		for (int i = 0; i < gameData.dailyFamilyEvent.size(); i++) {
			DailyEventBean bean = gameData.dailyFamilyEvent.get(i);
			if (bean.isNewFinishedEvent()) {
				FM_Mission.FM_MissionDefBean def = FM_Mission.datas.get(bean.id);
				NotifyMessage.showNotify(Lan.activity[4][3].replace("{0}", "" + def.MyReward.get(0).getItemSum()));
				bean.setNewFinishedEvent(false);
			}
		}
		mm.activityMenu.setUnread(0, mm.activityDialog.getRewardableSum());
	}

	public void refreshContractDailyEventStatus() {
		for (int i = 0; i < gameData.contractDailyEvent.size(); i++) {
			DailyEventBean bean = gameData.contractDailyEvent.get(i);
			if (bean.isNewFinishedEvent()) {
				ContractTaskDef.ContractTaskDefBean def = ContractTaskDef.datas.get(bean.id);

				NotifyMessage.showNotify(Lan.contract[7][0].replace("{0}", "" + def.ActivePoint));
				bean.setNewFinishedEvent(false);
			}
		}
		mm.refreshContractMenuStatus();
	}

	/**
	 * The wider menu refresh runs only if at least one weekly event was newly finished; the
	 * contract menu is refreshed every time.
	 */
	public void refreshContractWeeklyEventStatus() {
		boolean refreshRP = false;

		for (int i = 0; i < gameData.contractWeeklyEvent.size(); i++) {
			DailyEventBean bean = gameData.contractWeeklyEvent.get(i);
			if (bean.isNewFinishedEvent()) {
				ContractTaskDef.ContractTaskDefBean def = ContractTaskDef.datas.get(bean.id);

				NotifyMessage.showNotify(Lan.contract[7][0].replace("{0}", "" + def.ActivePoint));
				bean.setNewFinishedEvent(false);
				refreshRP = true;
			}
		}
		if (refreshRP) {
			mm.refreshMenuStatus();
		}
		mm.refreshContractMenuStatus();
	}

	public void refreshMissionStatus(boolean forceRefresh) {
		int level = gameData.getRestaurantLevel();
		int source = gameData.getUserSource();
		// updateMission returns how many missions changed; the UI is rebuilt only when that is
		// above zero or a refresh is forced.
		int updated = gameData.updateMission(level, source, getCurrTimeMM(), false);
		if (updated > 0 || forceRefresh) {
			MGC2MapManager.instance.missionMenu.missionIconList.initData();
			// The selected index is saved before initData and restored after, so rebuilding the
			// list keeps the player's selection.
			int c = MGC2MapManager.instance.missionDialog.missionIconList2.getSelectedItem();
			MGC2MapManager.instance.missionDialog.missionIconList2.initData();
			MGC2MapManager.instance.missionDialog.missionIconList2.selectItem(c);

			MGC2MapManager.instance.missionDialog.missionList.initData();
			gameData.refreshTotalMonitors(getCurrTimeMM(), false);
		}
	}

	/**
	 * Counts achievements with status 1 whose value reaches the target, leaving out any whose
	 * prerequisite (UnlockID other than -1) is not at status 2; that prerequisite must exist in
	 * game data. The finish notice is shown even for achievements that are not counted. The count
	 * sets the business content badge, and the enter menu then shows that menu's total unread.
	 */
	public void refreshAchievementStatus() {
		int rewardize = 0;
		for (int i = 0; i < gameData.achievements.size(); i++) {
			AchievementBean ab = gameData.achievements.get(i);

			AchievementDef.AchievementDefBean def = AchievementDef.datas.get(ab.id);

			if (ab.isNewFinishedAchievement()) {
				ab.setNewFinishedAchievement(false);
				AchievementMessage.showNotify(mm.achievement.getAction(0).getFrame(def.IconID), 1f, Lan.info[0][104].replace("{0}", def.Name[Lan.TYPE]));
			}

			if (ab.status == 1 && ab.value >= def.Value) {
				boolean cond1 = true;

				if (def.Visible == false && ab.value < def.Value) {
					cond1 = false;
				}

				if (def.UnlockID != -1) {
					AchievementBean preAchi = mm.user.gameData.getAchievement(def.UnlockID);
					if (preAchi.status != 2) {
						cond1 = false;
					}
				}

				if (cond1) rewardize++;
			}
		}
		mm.businessContentMenu.setUnread(0, rewardize);
		mm.businessEnterMenu.setUnread(0, mm.businessContentMenu.getAllUnreadSum());
	}

}
