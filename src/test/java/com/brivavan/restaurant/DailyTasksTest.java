package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.AchievementDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveEventDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MonthReward;
import com.brivavan.moegirlcafe.cache.cfg.loader.VIP;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.AchievementDialog;
import com.brivavan.restaurant.ui.dialog.CheckInDialog;
import com.brivavan.restaurant.user.UserBean;

import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// A new account's day, from the game's start (HeadlessGame) against the game server stand-in: its
// achievements and daily tasks as the client's tables give them, its clock from the stand-in's,
// the check-in dialog's reward and day, its close on the month's last day left, a make-up check-in
// that its crystals do not cover, and a VIP level's gift.
class DailyTasksTest {

	private static HeadlessGame game;
	private static MGC2MapManager mm;

	@BeforeAll
	static void start() throws Exception {
		game = HeadlessGame.get();
		game.register("tasks1", "secret1");
		mm = MGC2MapManager.instance;
	}

	@AfterAll
	static void stop() {
		game.stop();
	}

	@Test
	void theAchievementsShowTheFirstOfEachChainAndTheDailyTasksTheirTable() {
		// as the business menu and the activity menu open them
		AchievementDialog achievements = new AchievementDialog(mm);
		achievements.initData();
		assertEquals(AchievementDef.datas.stream().filter(d -> d.UnlockID == -1).count(), achievements.achieveList.items.size());
		mm.activityDialog.initData();
		assertEquals(ActiveEventDef.datas.size(), mm.activityDialog.dailyActivityList.items.size());
		assertEquals(ActiveEventDef.datas.get(0).Level10Value, mm.user.gameData.dailyEvent.get(0).finishValue);
	}

	@Test
	void theClockIsSetFromTheServersTime() throws Exception {
		UserBean.setServerTime(0);
		mm.client.syncWithServer();
		game.until("the server's time", () -> Math.abs(UserBean.getCurrTimeMM() - System.currentTimeMillis()) < 60000);
	}

	@Test
	void aMakeUpTheCrystalsDoNotCoverIsRefusedACheckInPaysItsDay() throws Exception {
		// what the make-up's confirmation sends: the crystals price, none held
		mm.client.reCheckIn(1, new Callback());
		game.until("the refusal", () -> game.toast(Lan.errorCode[0][2]));
		assertEquals(0, mm.user.gameData.getCheckInDaySum());

		// the login's check-in dialog, its button
		long coins = mm.user.getCoins();
		RewardBean day = MonthReward.datas.get(Calendar.getInstance().get(Calendar.MONTH)).Reward[0];
		mm.client.showCheckinDialog();
		CheckInDialog dialog = mm.checkinDialog;
		game.until("the check-in dialog", () -> game.top() == dialog);
		game.tap(dialog.uiArea[8]);
		game.until("the day checked in", () -> mm.user.gameData.getCheckInDaySum() == 1);
		assertEquals(coins + (day.type == 1 ? day.finalSum : 0), mm.user.getCoins());
		assertEquals('1', mm.user.gameData.userData.checkin_status.charAt(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1));
	}

	@Test
	void aCheckInOfTheMonthsLastDayLeftClosesTheDialog() throws Exception {
		// every day of the month before today checked in, saved as the server saves an account
		game.register("tasks2", "secret1");
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		mm.user.gameData.userData.checkin_status = "1".repeat(today - 1) + mm.user.gameData.userData.checkin_status.substring(today - 1);
		mm.user.setLoginRewardStatus(mm.user.gameData.userData.checkin_status);
		game.saveAccount(mm.user);
		mm.client.showCheckinDialog();
		CheckInDialog dialog = mm.checkinDialog;
		game.until("the check-in dialog", () -> game.top() == dialog);
		game.tap(dialog.uiArea[8]);
		game.until("the day checked in", () -> mm.user.gameData.getCheckInDaySum() == today);
		// no day is left to make up, so the dialog closes
		game.until("the check-in dialog closed", () -> !dialog.isVisible());
		// a new account again for the other cases
		game.register("tasks3", "secret1");
	}

	@Test
	void aVipGiftIsRefusedBeforeItsLevelAndPaysItsRowOnceReached() throws Exception {
		// what the VIP dialog's claim button sends
		mm.client.getVIPReward(1, null);
		game.until("the refusal", () -> game.toast(Lan.info[0][15]));
		assertFalse(mm.user.vipGiftGetted(1));

		// the VIP exp of level 1, saved as the server saves an account
		mm.user.gameData.addVipExp(VIP.datas.get(0).Exp);
		game.saveAccount(mm.user);
		int crystals = mm.user.getCrystals();
		mm.client.getVIPReward(1, null);
		game.until("the gift's crystals", () -> mm.user.getCrystals() == crystals + VIP.datas.get(0).Reward.get(0).finalSum);
	}
}
