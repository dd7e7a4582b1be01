package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.ActivityLeftMenu;
import com.brivavan.restaurant.ui.dialog.FriendSinglePickDialog;
import com.brivavan.restaurant.ui.dialog.MailDialog;
import com.brivavan.restaurant.ui.dialog.MarryRequestDialog;
import com.brivavan.restaurant.ui.dialog.MarryResponseDialog;
import com.brivavan.restaurant.ui.dialog.MarryStatusDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.ui.list.impl.StorageFortuneCatList;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// A new account's contract, from the game's start (HeadlessGame) against the game server
// stand-in: the café's left column opens it while its table row runs; a message left at a friend's
// café finishes its daily task, whose points take it to level 2; the two levels' rows are paid
// (coins, the marriage certificate) and kept, and a claim with nothing earned is refused. Then the
// certificate, used from the storage on a followed friend whose gifts raised the friendship to 1000,
// kept over a new login, proposes; the friend answers from the request mail, and the proposer's
// notice mail shows them married. Each one's status shows the blessings it held before the
// marriage, and the friend's collected blessing used gives the couple's love points to the
// proposer's status too.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ContractTest {

	private static HeadlessGame game;
	private static int friend;

	@BeforeAll
	static void start() throws Exception {
		game = HeadlessGame.get();
	}

	@AfterAll
	static void stop() {
		game.stop();
	}

	@Test
	@Order(1)
	void aContractsTaskCountsAndItsLevelsArePaidOnce() throws Exception {
		game.register("friend2", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;
		friend = mm.user.getUserId();
		game.register("contract1", "secret1");

		// the left column's contract entry
		Method entries = ActivityLeftMenu.class.getDeclaredMethod("getIndexs");
		entries.setAccessible(true);
		int at = Arrays.stream((int[]) entries.invoke(mm.activityMenu)).boxed().toList().indexOf(5);
		game.tapMenu(mm.activityMenu.area[at]);
		game.until("the contract", () -> game.top() == mm.contractDialog);

		// a message left at the friend's café, as the visit's message bar sends it; the task's button
		mm.client.sendMessage("hello", null, friend, 0, 0, 0, false, "", false, true);
		DailyEventBean task = mm.user.gameData.contractDailyEvent.get(0);
		game.until("the task finished", () -> task.isFinished());
		mm.client.finishContractMission(task, 1, 0, new Callback());
		game.until("the task's points", () -> mm.user.gameData.contract.getContractLevel() == 1);

		// the two levels' rows, each once, then a claim of all with nothing left
		long coins = mm.user.getCoins();
		mm.client.getContractReward(0, 0, false, new Callback());
		game.until("the first level's coins", () -> mm.user.getCoins() == coins + 500);
		mm.client.getContractReward(1, 0, false, new Callback());
		game.until("the certificate", () -> mm.user.gameData.getItemSum(38, 23) == 1);
		mm.client.getContractReward(0, 0, true, new Callback());
		game.until("the refusal", () -> game.toast(Lan.activity[1][20]));

		// what the stand-in kept
		game.login("contract1", "secret1");
		game.passRealNameCheck();
		assertEquals(100, mm.user.gameData.contract.exp);
		assertTrue(mm.user.gameData.contract.isObtained(1, 0));
		assertEquals(1, mm.user.gameData.getItemSum(38, 23));
		assertTrue(mm.user.gameData.contractDailyEvent.get(0).isRewarded());
	}

	// a list row's button, pressed and released where it is
	private static void press(ListItem row, CollisionArea button) {
		float x = row.centerX + button.centerX(), y = row.centerY + button.centerY();
		row.pointerPressed(x, y);
		row.pointerReleased(x, y, true);
	}

	@Test
	@Order(2)
	void theCertificateProposesToAFriendWhoAnswersFromTheMail() throws Exception {
		MGC2MapManager mm = MGC2MapManager.instance;
		int me = mm.user.getUserId();
		AtomicReference<ArrayList<?>> found = new AtomicReference<ArrayList<?>>();
		mm.client.getUsersByName("friend2", new Callback() {
			@Override
			public void callback(Object users) {
				found.set((ArrayList<?>) users);
			}
		});
		game.until("the friend", () -> found.get() != null);
		UserInfoBean bean = new UserInfoBean();
		bean.setUserInfo((UserInfo) found.get().get(0));
		mm.client.addFollow(bean, false, null);
		game.until("the follow", () -> mm.user.follow.stream().anyMatch(u -> u.getUserId() == friend));
		// gifts worth 1050 crystals (seven recruits at 150) raise the friendship, kept over a new login
		mm.user.gameData.setBoughtCrystals(1050);
		mm.user.gameData.addItem(38, 29, 1);
		game.saveAccount(mm.user);
		mm.client.sendGiftToFriend(new ArrayList<RewardBean>(List.of(new RewardBean(45, 4, 7))), friend, "", null, false, null, new Callback());
		game.until("the gifts sent", () -> mm.user.getCrystals() == 0);
		game.login("contract1", "secret1");
		game.passRealNameCheck();
		game.until("the friendship kept", () -> mm.user.follow.stream().anyMatch(u -> u.getUserId() == friend && u.getUserInfo().friendship == 1050));

		// the storage's certificate, its button; the friend picked; the proposal's OK
		StorageFortuneCatList items = (StorageFortuneCatList) mm.storageLists[4][4];
		items.initData();
		ArrayList<StorageItem> held = mm.user.gameData.getStorageItemList(38);
		int at = held.indexOf(held.stream().filter(i -> i.id == 23).findFirst().get());
		press(items.items.get(at), items.uiArea[5]);
		FriendSinglePickDialog picker = (FriendSinglePickDialog) game.top();
		press(picker.list.items.get(0), picker.list.itemArea[0]);
		game.until("the proposal", () -> game.top() instanceof MarryRequestDialog);
		game.tap(((MarryRequestDialog) game.top()).area[10]);
		game.until("the certificate taken", () -> mm.user.gameData.getItemSum(38, 23) == 0);
		game.until("the certificate's card gone from the storage", () -> items.items.size() == held.size() - 1);

		// the friend's request mail, its button, the answer's yes
		game.login("friend2", "secret1");
		game.passRealNameCheck();
		// three blessings and a collected blessing held, saved as the server saves an account
		mm.user.gameData.addItem(38, 29, 3);
		mm.user.gameData.addItem(38, 30, 1);
		game.saveAccount(mm.user);
		mm.client.getMailList();
		game.until("the request mail", () -> mm.user.systemMails.stream().anyMatch(m -> m.mail.type == Mail.TYPE_USER_REQUEST_MARRY));
		mm.mailDialog.refreshMailStatus();
		MailDialog.MailList mails = mm.mailDialog.mailList[0];
		press(mails.items.get(0), mails.itemArea[0][7]);
		game.until("the answer", () -> game.top() instanceof MarryResponseDialog);
		game.tap(((MarryResponseDialog) game.top()).area[10]);
		game.until("the marriage", () -> mm.user.gameData.isMarried());

		// the proposer's notice mail, its button: the status
		game.login("contract1", "secret1");
		game.passRealNameCheck();
		assertEquals(friend, mm.user.gameData.marryStatus.getOtherUserId(me));
		mm.client.getMailList();
		game.until("the notice", () -> mm.user.systemMails.stream().anyMatch(m -> m.mail.type == Mail.TYPE_USER_MARRY_NOTICE));
		mm.mailDialog.refreshMailStatus();
		press(mm.mailDialog.mailList[0].items.get(0), mails.itemArea[0][7]);
		game.until("the status", () -> game.top() instanceof MarryStatusDialog);
	}

	@Test
	@Order(3)
	void aCollectedBlessingUsedByOnePartnerGivesBothTheLovePoints() throws Exception {
		MGC2MapManager mm = MGC2MapManager.instance;
		game.login("friend2", "secret1");
		game.passRealNameCheck();
		StorageFortuneCatList items = (StorageFortuneCatList) mm.storageLists[4][4];
		items.initData();
		ArrayList<StorageItem> held = mm.user.gameData.getStorageItemList(38);

		// the blessing's 使用: the status, whose 收取祝福 reads the three held
		press(items.items.get(held.indexOf(mm.user.gameData.getItem(38, 29))), items.uiArea[5]);
		game.until("the status", () -> game.top() instanceof MarryStatusDialog);
		assertEquals(3, ((MarryStatusDialog) game.top()).bean.love_pt_collect);
		game.top().hide(true);

		// the collected blessing's 使用, the question's OK
		press(items.items.get(held.indexOf(mm.user.gameData.getItem(38, 30))), items.uiArea[5]);
		game.until("the question", () -> game.top() instanceof TextMessage);
		game.tap(((TextMessage) game.top()).area[2]);
		game.until("the love points", () -> mm.user.getMarryStatusBean().love_pt == 100);

		// the proposer's status after a new login, from its own blessing's 使用: the couple's love
		// points, its own one blessing
		game.login("contract1", "secret1");
		game.passRealNameCheck();
		items.initData();
		press(items.items.get(mm.user.gameData.getStorageItemList(38).indexOf(mm.user.gameData.getItem(38, 29))), items.uiArea[5]);
		game.until("the proposer's status", () -> game.top() instanceof MarryStatusDialog);
		assertEquals(100, ((MarryStatusDialog) game.top()).bean.love_pt);
		assertEquals(1, ((MarryStatusDialog) game.top()).bean.love_pt_collect);
	}

	@Test
	@Order(4)
	void theDivorceCertificateUsedFromTheStorageDivorcesAndLeavesItsList() throws Exception {
		MGC2MapManager mm = MGC2MapManager.instance;
		game.top().hide(true);
		// a divorce certificate, saved as the server saves an account
		mm.user.gameData.addItem(38, 24, 1);
		game.saveAccount(mm.user);

		// the storage's divorce certificate, its second 使用, the question's OK
		StorageFortuneCatList items = (StorageFortuneCatList) mm.storageLists[4][4];
		items.initData();
		int rows = items.items.size();
		press(items.items.get(mm.user.gameData.getStorageItemList(38).indexOf(mm.user.gameData.getItem(38, 24))), items.uiArea[8]);
		game.until("the question", () -> game.top() instanceof TextMessage);
		game.tap(((TextMessage) game.top()).area[2]);
		game.until("the certificate's card gone from the storage", () -> items.items.size() == rows - 1);
		assertEquals(MarryStatusBean.STATUS_DIVORCED, mm.user.gameData.marryStatus.status);
	}

	@Test
	@Order(5)
	void aProposalSentBeforeAFriendIsPickedStaysOpen() throws Exception {
		MarryRequestDialog proposal = new MarryRequestDialog(MGC2MapManager.instance);
		MGC2MapManager.addNotification(proposal);
		game.until("the proposal", () -> game.top() == proposal);
		game.tap(proposal.area[10]);
		assertSame(proposal, game.top());
		proposal.hide(true);
	}
}
