/*
 * Runs the game headless and signs two players, alice1 and bobby1, in and out in turn against one
 * server, checking after each step what both players see. The tests share state and must run in
 * their order. Test 1 registers alice, test 2 registers bob, and test 7 changes bob's password to
 * secret2, which every later bob login uses. Most steps send a request through mm().client or tap
 * a dialog area, then wait in game.until until the user model or the top dialog changes. No test
 * after the first two registers either player again.
 */
package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.bean.DetailedUserInfo;
import com.brivavan.moegirlcafe.bean.HandleAction;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderRequestBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.WishBean;
import com.brivavan.moegirlcafe.bean.archive.UserMessageBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FlowerDef;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.dialog.BindAccountAndIDNumberDialogCover;
import com.brivavan.restaurant.ui.dialog.FamilyMailDialog;
import com.brivavan.restaurant.ui.dialog.FriendsDialog;
import com.brivavan.restaurant.ui.dialog.SendGiftToFriendDialog;
import com.brivavan.restaurant.ui.dialog.TakeoutRequestDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.MailBean;
import com.brivavan.restaurant.userdata.UserInfoBean;
import com.brivavan.stub.server.Social;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Two players on the game server stand-in, from the game's start (HeadlessGame), one logged in at a
// time: the client's own requests as its dialogs send them, and what the other player sees of them.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayersTest {

	/**
	 * The one HeadlessGame for the class, got in start and stopped in stop after the last test.
	 */
	private static HeadlessGame game;
	private static int alice, bob;

	@BeforeAll
	static void start() throws Exception {
		game = HeadlessGame.get();
	}

	@AfterAll
	static void stop() {
		game.stop();
	}

	/**
	 * Reads the static MGC2MapManager.instance at each call instead of keeping a field.
	 */
	private static MGC2MapManager mm() {
		return MGC2MapManager.instance;
	}

	@Test
	@Order(1)
	void aPasswordAccountIsBoundAndItsRealNameIsNotAskedAgain() throws Exception {
		// Register leaves alice1 logged in. The id number her registration stored is captured so
		// it can be compared after a fresh login.
		game.register("alice1", "secret1");
		alice = mm().user.getUserId();
		String idNumber = mm().user.gameData.userData.userExtraInfo.idNumber;
		assertTrue(mm().user.gameData.account_bind);

		// A second login must land straight in the café, with the stored id number unchanged.
		game.login("alice1", "secret1");
		assertTrue(game.inCafe());
		assertEquals(idNumber, mm().user.gameData.userData.userExtraInfo.idNumber);
	}

	@Test
	@Order(2)
	void aPlayerIsFoundByTheNameSetAndFollowed() throws Exception {
		mm().client.setNickname("Alice", 0, true, new Callback());
		game.until("the name kept", () -> "Alice".equals(mm().user.getNickName()));
		// Captured before bob registers, because the search result must report the same exp her
		// account held.
		long exp = mm().user.getExp();
		game.register("bobby1", "secret1");

		// An AtomicReference gives the anonymous Callback a holder it can fill, which the until
		// lambda can poll; a plain local variable could not be assigned from inside the callback.
		AtomicReference<ArrayList<?>> found = new AtomicReference<ArrayList<?>>();
		mm().client.getUsersByName("Ali", new Callback() {
			@Override
			public void callback(Object users) {
				found.set((ArrayList<?>) users);
			}
		});
		game.until("the search", () -> found.get() != null);
		// The test expects alice as the first hit, and both her id and her exp must match what her
		// account held.
		UserInfo info = (UserInfo) found.get().get(0);
		assertEquals(alice, info.userId);
		assertEquals(exp, info.getExp());
		UserInfoBean bean = new UserInfoBean();
		bean.setUserInfo(info);
		// The follow is sent with a null callback. Success is seen only when alice appears in
		// bob's follow list.
		mm().client.addFollow(bean, false, null);
		game.until("the follow", () -> mm().user.follow.stream().anyMatch(u -> u.getUserId() == alice));
		// moved from one group to another, as ChangeGroupDialog's buttons send it
		mm().client.setFollowerTeam(alice, 1);
		game.until("group 1", () -> mm().user.followT1.stream().anyMatch(u -> u.getUserId() == alice));
		mm().client.setFollowerTeam(alice, 2);
		game.until("group 2", () -> mm().user.followT2.stream().anyMatch(u -> u.getUserId() == alice));
		// Once alice is in group 2, group 1 must be empty: moving a follower removes her from the
		// old group, so she is never kept in both.
		assertTrue(mm().user.followT1.isEmpty());
	}

	@Test
	@Order(3)
	void aPrivateMessageAndAMailReachTheOtherPlayer() throws Exception {
		// Sent from bob without waiting for it. Its arrival is checked only from alice's side
		// after her login.
		ChatRecordBean message = new ChatRecordBean();
		message.channel = ChatRecordBean.CHANNEL_PRIVATE;
		message.to_user_id = alice;
		message.content = "hello";
		mm().client.addChatRecord(message);
		// a staff to borrow, asked for by mail as the borrow dialog asks
		Mail mail = new Mail(UserBean.getCurrTimeMM());
		mail.type = Mail.TYPE_SYSTEM_BORROW_STAFF;
		mail.from_user_id = mm().user.getUserId();
		mail.to_user_id = alice;
		// The attachment is bob's first staff, so the mail carries a real staff of the sender.
		mail.attachment.staff = mm().user.staffList.get(0).getUserStaff();
		AtomicReference<Integer> sent = new AtomicReference<Integer>();
		mm().client.sendBorrowMail(mail, false, new Callback() {
			@Override
			public void callback(int code) {
				sent.set(code);
			}
		});
		game.until("the mail sent", () -> sent.get() != null);
		// The callback's code must be 0 before the borrow mail counts as sent.
		assertEquals(0, sent.get());

		game.login("alice1", "secret1");
		// Both fetches start before the waits below. The message may land in any conversation of
		// the static privateChatRecords map, so every conversation's records are searched.
		mm().client.getPrivateChatMessage(-1);
		mm().client.getMailList();
		game.until("the message", () -> MGC2Client.privateChatRecords.values().stream()
				.anyMatch(s -> s.records.stream().anyMatch(r -> "hello".equals(r.content))));
		game.until("the mail", () -> mm().user.borrowAndRequestMails.stream().anyMatch(m -> m.mail.uuid.equals(mail.uuid)));
		// get(0) takes the first borrow or request mail. The wait above only proved the sent mail
		// is somewhere in the list.
		MailBean got = mm().user.borrowAndRequestMails.get(0);
		ArrayList<MailBean> read = new ArrayList<MailBean>();
		read.add(got);
		mm().client.setMailStatusToRead(read);
		// Asserted straight after the call with no until, so setMailStatusToRead must mark the
		// bean read before it returns.
		assertEquals(Mail.STATUS_READ, got.mail.status);
	}

	@Test
	@Order(4)
	void aFamilyIsCreatedFoundAndJoined() throws Exception {
		// the crystals a family costs, as rewards the owner has earned: saved as the server saves an account
		mm().user.gameData.setRewardCrystals(Social.FAMILY_PRICE);
		game.saveAccount(mm().user);
		AtomicReference<Integer> created = new AtomicReference<Integer>();
		mm().client.CreateFamily("Cats", null, new Callback() {
			@Override
			public void callback(int code) {
				created.set(code);
			}
		});
		game.until("the family", () -> created.get() != null);
		// The family id is read once the callback has fired, and bob's join and the later map
		// checks use it.
		int family = mm().user.getFamilyId();
		assertTrue(mm().user.isFamilyOwner());

		game.login("bobby1", "secret1");
		mm().client.getFamilyRank(0, 20, true);
		game.until("the family list", () -> mm().user.familyBeans != null && mm().user.familyBeans.stream().anyMatch(f -> f.familyId == family));
		// The join request is sent without a wait. Its effect is checked from alice's side as a
		// mail and then as a second member.
		mm().client.SendJoinFamily(family, new Callback());

		game.login("alice1", "secret1");
		// the family shop the café opens with holds the items of its table, asked for once
		game.until("the family shop's items", () -> !mm().user.gameData.familyShopItem.isEmpty());
		// the request comes as a mail, which the family button counts before it is tapped
		mm().client.getMailList();
		// Counts exactly one unread family request before anything in the dialog is tapped.
		game.until("the family button's count of the request", () -> mm().familyRequestMenu.getUnreadSum(0) == 1);
		// the request dialog that the family room's menu opens: its tab band tapped across, then the row's accept
		FamilyMailDialog requests = new FamilyMailDialog(mm());
		// The dialog is built, filled and pushed by hand. The 30 frames let it finish opening
		// before the taps.
		requests.initData();
		MGC2MapManager.addNotification(requests);
		for (int i = 0; i < 30; i++) {
			game.frame();
		}
		// Taps every 40 pixels from 20 in, across the whole tab band. For example, a band at x 100
		// and 200 wide is tapped at 120, 160, 200, 240 and 280.
		for (float x = requests.mailArea[6].x + 20; x < requests.mailArea[6].right(); x += 40) {
			game.tap(x, requests.mailArea[6].centerY());
		}
		ListItem row = requests.mailList[0].items.get(0);
		// The accept button is found by adding the offset of itemArea[5][6] to the centre of the
		// first row.
		game.tap(row.centerX + requests.mailList[0].itemArea[5][6].centerX(), row.centerY + requests.mailList[0].itemArea[5][6].centerY());
		// Two members are alice, the owner, and bob once he is accepted. The request count must
		// also fall back to 0.
		game.until("the new member", () -> mm().user.getFamilyData().familyInfoBean.members.size() == 2);
		game.until("the family button's count of requests cleared", () -> mm().familyRequestMenu.getUnreadSum(0) == 0);

		game.login("bobby1", "secret1");
		// FAMILY takes a member whose client still knew no family nor its members (joined during its run) to the family's map
		mm().user.gameData.userData.familyId = 0;
		mm().user.familyUsers.clear();
		// The login's dialogs are closed first, because a dialog left on top would take the menu
		// tap.
		mm().missionManager.hideAllDialog();
		// FRIENDS shows the tabs of the family the client knows: none yet, then FAMILY's once it is known
		game.tapMenu(mm().businessEnterMenu.area[2]);
		game.until("the friends' tabs without FAMILY", () -> mm().friendsDialog.isVisible() && mm().friendsDialog.friendsTab.title.length == 8);
		mm().friendsDialog.setVisible(false);
		// Opening the family map has to find the family again, so the id and family data checked
		// next come from that trip, not from the cleared fields.
		game.tapMenu(mm().mapSwitchMenu.area[2]);
		game.until("the family's map", () -> mm().state == MGC2MapManager.STATE_FAMILY_WORLD);
		assertEquals(family, mm().user.getFamilyId());
		assertNotNull(mm().user.getFamilyData());
		// back() returns to the café, and the 30 frames below let its menus slide in before
		// FRIENDS is tapped.
		mm().back();
		game.until("the café", () -> mm().state == MGC2MapManager.STATE_NORMAL);
		// the café's menus sliding in
		for (int i = 0; i < 30; i++) {
			game.frame();
		}
		game.tapMenu(mm().businessEnterMenu.area[2]);
		game.until("the friends' FAMILY tab", () -> mm().friendsDialog.isVisible() && mm().friendsDialog.friendsTab.title.length == 9);
		// listing the members, fetched as the tab is built
		game.until("alice in the FAMILY tab", () -> mm().friendsDialog.familyList.items.size() == 1
				&& mm().user.familyUsers.get(0).getUserId() == alice);
	}

	@Test
	@Order(5)
	void aProfileIsKeptForTheOtherPlayerToSee() throws Exception {
		game.login("alice1", "secret1");
		mm().client.setProfile(0, 22, "13812345678", "Shanghai", "", "00000");
		game.login("bobby1", "secret1");
		AtomicReference<DetailedUserInfo> seen = new AtomicReference<DetailedUserInfo>();
		mm().client.getDetailedUserInfo(alice, new Callback() {
			@Override
			public void callback(Object info) {
				seen.set((DetailedUserInfo) info);
			}
		});
		game.until("alice's profile", () -> seen.get() != null);
		assertEquals(22, seen.get().age);
		assertEquals("13812345678", seen.get().phoneNumber);
		assertEquals("Shanghai", seen.get().qq);
	}

	@Test
	@Order(6)
	void aWishIsKeptAndAFollowerSeesIt() throws Exception {
		game.login("alice1", "secret1");
		WishBean wish = new WishBean();
		// The wished item is RewardBean(45, 0, 1). The wait shows the wish kept in alice's own
		// data before she logs out.
		wish.item = new RewardBean(45, 0, 1);
		mm().client.addMyWish(wish);
		game.until("the wish kept", () -> mm().user.gameData.myWish.size() == 1);

		game.login("bobby1", "secret1");
		// Bob has followed alice since test 2, so after his login her follow entry carries her one
		// wish.
		game.until("alice's wish", () -> mm().user.follow.stream().anyMatch(u -> u.getUserId() == alice && u.getWishes().size() == 1));
		mm().wishDialog.initData();
		// initData builds the friends' wish list from the follow entries, giving one row for
		// alice's one wish.
		assertEquals(1, mm().wishDialog.friendWishList.items.size());
	}

	@Test
	@Order(7)
	void aChangedPasswordIsTheOneThatLogsIn() throws Exception {
		AtomicReference<Integer> changed = new AtomicReference<Integer>();
		mm().client.changePassword("secret2", new Callback() {
			@Override
			public void callback(int code) {
				changed.set(code);
			}
		});
		game.until("the password changed", () -> changed.get() != null);
		game.login("bobby1", "secret2");
		assertTrue(game.inCafe());
	}

	@Test
	@Order(8)
	void aGuestBoundFromTheCoverOpensItsCafeBound() throws Exception {
		game.main.logout();
		// the logout's answer puts back the saved account, which the guest's login would else lose
		game.until("the logout", () -> !MGC2Client.instance.logined);
		game.until("cover menu", () -> MGC2Cover.state == MGC2Cover.STATE_MAIN || MGC2Cover.state == MGC2Cover.STATE_LOGIN);
		MGC2Cover cover = MGC2Cover.instance;
		// The cover may reopen in its login state. loginArea[6] takes it back to the main menu,
		// where the guest button mainArea[5] is.
		if (MGC2Cover.state == MGC2Cover.STATE_LOGIN) {
			game.tap(cover.loginArea[6]);
		}
		// the guest's login asks for an account: its second option binds one
		game.tap(cover.mainArea[5]);
		game.until("the guest's notice", () -> game.top() instanceof TextMessage);
		// The notice's area[3] is its second option, the one that opens the bind form.
		game.tap(((TextMessage) game.top()).area[3]);
		game.until("the bind form", () -> game.top() instanceof BindAccountAndIDNumberDialogCover);
		BindAccountAndIDNumberDialogCover bind = (BindAccountAndIDNumberDialogCover) game.top();
		// The four strings are queued in typed before the taps, so the text prompts those taps
		// open read them in order.
		game.typed.addAll(List.of("boundguest1", "secret1", "王小明", "11010519491231002X"));
		for (int i : new int[] { 5, 6, 11, 12, 7 }) {
			game.tap(bind.area[i]);
		}
		// The bound guest must end in its own café, logged in under the bound account name with
		// account_bind set.
		game.passRealNameCheck();
		assertEquals("boundguest1", MGC2Client.instance.account);
		assertTrue(mm().user.gameData.account_bind);
	}

	@Test
	@Order(9)
	void anItemAskedOfFriendsIsGivenFromTheHelpDialogAndCountsForTheOrder() throws Exception {
		game.login("alice1", "secret1");
		mm().client.updateAllTakeoutOrders(new Callback());
		game.until("the orders", () -> !mm().user.gameData.orders.isEmpty());
		TakeoutOrderBean order = mm().user.gameData.getTakeoutOrdersByPlaceId(0);
		// the order's ingredient (after its dishes) asked of friends, as the take-out dialog asks it
		int slot = order.items.size() - 1;
		TakeoutOrderRequestBean asked = new TakeoutOrderRequestBean();
		asked.order_id = order.order_id;
		asked.item_id = slot;
		asked.item_bean = order.items.get(slot);
		mm().client.sendTakeoutOrderHelpRequest(order, slot, new ArrayList<TakeoutOrderRequestBean>(List.of(asked)));
		// The slot's status turns to STATUS_NEED_HELP once the request is kept.
		game.until("the item asked", () -> order.status.get(slot) == TakeoutOrderBean.STATUS_NEED_HELP);

		// bob follows alice: his take-out's help dialog lists her request, and its help gives the item
		game.login("bobby1", "secret2");
		int held = mm().user.gameData.getItemSum(42, asked.item_bean.id);
		mm().client.updateAllTakeoutOrders(new Callback());
		// updateAllTakeoutOrders also fills user.requests with the friends' help requests that bob
		// sees.
		game.until("alice's request", () -> mm().user.requests != null && !mm().user.requests.isEmpty());
		TakeoutRequestDialog help = new TakeoutRequestDialog(mm());
		help.initData(mm().user.requests);
		MGC2MapManager.addNotification(help);
		for (int i = 0; i < 30; i++) {
			game.frame();
		}
		ListItem row = help.list.items.get(0);
		// The help button is itemArea[6] offset from the centre of the first row.
		game.tap(row.centerX + help.itemArea[6].centerX(), row.centerY + help.itemArea[6].centerY());
		game.until("the item given", () -> mm().user.gameData.getItemSum(42, asked.item_bean.id) == held - asked.item_bean.finalSum);
		// The first point at which bob's id is stored.
		bob = mm().user.getUserId();

		game.login("alice1", "secret1");
		mm().client.updateAllTakeoutOrders(new Callback());
		// After the help, the slot's status holds the helper's user id, which here is bob's.
		game.until("the item helped by bob", () -> mm().user.gameData.getTakeoutOrdersByPlaceId(0).status.get(slot) == bob);
	}

	@Test
	@Order(10)
	void aGiftIsChargedAtItsCardsPriceAndReachesTheFriendsMail() throws Exception {
		// the gift shop's first card (a crystal recruit) added as its button adds it, with the bought crystals the dialog asks
		ListItem card = mm().selectGiftDialog.shopLists[0][0].items.get(0);
		java.lang.reflect.Field price = card.getClass().getField("Price"), rollType = card.getClass().getField("rollType");
		price.setAccessible(true);
		rollType.setAccessible(true);
		// Reward crystals are set to 0 and bought crystals to exactly the card's price, so a
		// correct charge leaves getCrystals at 0.
		mm().user.gameData.setRewardCrystals(0);
		mm().user.gameData.setBoughtCrystals(price.getInt(card));
		game.saveAccount(mm().user);
		mm().sendGiftDialog.setFriendId(bob);
		mm().sendGiftDialog.addItem(new RewardBean(45, rollType.getInt(card), 1));
		mm().sendGiftDialog.setVisible(true);
		MGC2MapManager.addNotification(mm().sendGiftDialog);
		for (int i = 0; i < 30; i++) {
			game.frame();
		}
		// area[20] is a static array on SendGiftToFriendDialog, not a field of the instance.
		game.tap(SendGiftToFriendDialog.area[20]);
		game.until("the gift sent", () -> mm().user.getCrystals() == 0);

		// bob claims it from his mail: a staff of the roll
		game.login("bobby1", "secret2");
		mm().client.getMailList();
		game.until("the gift's mail", () -> mm().user.borrowAndRequestMails.stream().anyMatch(m -> m.mail.type == Mail.TYPE_SYSTEM_SEND_GIFT_TO_FRIEND));
		int staffs = mm().user.staffList.size();
		mm().client.getMailReward(mm().user.borrowAndRequestMails.stream().filter(m -> m.mail.type == Mail.TYPE_SYSTEM_SEND_GIFT_TO_FRIEND)
				.findFirst().get().mail, new Callback());
		// Claiming the gift mail's reward must add exactly one staff to bob's list.
		game.until("the staff", () -> mm().user.staffList.size() == staffs + 1);
		game.login("alice1", "secret1");
		// After alice logs in again her crystals are still 0, so the charge was kept on the server
		// and not only in the client.
		assertEquals(0, mm().user.getCrystals());
	}

	@Test
	@Order(11)
	void aMemberGoneHasNoFamilyAtTheNextLogin() throws Exception {
		game.login("bobby1", "secret2");
		AtomicReference<Integer> left = new AtomicReference<Integer>();
		mm().client.sendQuitFamily(new Callback() {
			@Override
			public void callback(int code) {
				left.set(code);
			}
		});
		// Only the callback's arrival is awaited. The next login checks that the quit was kept.
		game.until("bob gone", () -> left.get() != null);

		game.login("bobby1", "secret2");
		// A fresh login must find no family id and no family data, and FRIENDS must again show
		// eight tabs.
		assertEquals(0, mm().user.getFamilyId());
		assertNull(mm().user.getFamilyData());
		mm().missionManager.hideAllDialog();
		game.tapMenu(mm().businessEnterMenu.area[2]);
		game.until("the friends' tabs without FAMILY", () -> mm().friendsDialog.isVisible() && mm().friendsDialog.friendsTab.title.length == 8);
		mm().friendsDialog.setVisible(false);
	}

	@Test
	@Order(12)
	void theDaysFreeFlowerIsSpentAPaidOneTakesItsPriceAndTheFriendsFlowersRise() throws Exception {
		// the paid flower's crystals, as rewards bob has earned: saved as the server saves an account
		ItemDefBean flower = P_FlowerDef.datas.get(0);
		// Reward crystals are set to one paid flower's price, so after the paid flower getCrystals
		// must reach 0.
		mm().user.gameData.setRewardCrystals(flower.Price);
		game.saveAccount(mm().user);
		int social = mm().user.gameData.getSocialPt();
		// The first call sends the day's free flower, the second must be refused with
		// Lan.info[0][61], and the third is the paid one.
		mm().client.sendFlower(alice, 0, true, 0, 0);
		game.until("the free flower sent", () -> mm().user.getFreeFlowerSum() == 0);
		mm().client.sendFlower(alice, 0, true, 0, 0);
		game.until("the second free flower refused", () -> game.toast(Lan.info[0][61]));
		mm().client.sendFlower(alice, 0, false, 0, 0);
		game.until("the paid flower sent", () -> mm().user.getCrystals() == 0);

		game.login("bobby1", "secret2");
		assertEquals(0, mm().user.getFreeFlowerSum());
		assertEquals(0, mm().user.getCrystals());
		// Two flowers reached alice and each adds Effect times 5 social points. With Effect 2,
		// bob's points rise by 20.
		assertEquals(social + 2 * flower.Effect * 5, mm().user.gameData.getSocialPt());
		game.login("alice1", "secret1");
		// Alice's flower count is expected as 1 for the free flower plus Effect for the paid one.
		assertEquals(1 + flower.Effect, mm().user.gameData.getFlower());
	}

	@Test
	@Order(13)
	void leavingAFriendsCafeAfterABorrowKeepsTheCountsAndTheBorrow() throws Exception {
		// a cook of hers at work, whose help bubble shows at her café
		game.login("alice1", "secret1");
		game.passRealNameCheck();
		game.sendToWork(1);
		game.login("bobby1", "secret2");
		// the login's dialogs closed, so that the visit's back button is the one tapped
		game.passRealNameCheck();
		// Bob's social points and staff helps are read after his login. He must have at least one
		// help left for the day.
		int social = mm().user.gameData.getSocialPt(), staffHelps = mm().user.getUserStatus().handle_staff_available_sum;
		assertTrue(staffHelps > 0, "the day's staff helps");
		// The friendship value on bob's follow entry for alice, which the help at the visit must
		// raise by one.
		int friendship = mm().user.follow.stream().filter(u -> u.getUserId() == alice).findFirst().get().getUserInfo().friendship;
		mm().client.visit(alice, 0, 0, 0, 0, new Callback());
		game.until("alice's café", () -> mm().visitOthers && game.inCafe());
		// the café's board, fetched on a thread of its own, has come before a new login ends the visit
		game.until("the visit's board", () -> !mm().danmuManager.isOwnCafe());
		// her cook helped: the bubble tapped (once the visit's cover is gone)
		game.until("the help bubble", () -> mm().visit.map.spriteManager.personList.stream().anyMatch(p -> p instanceof Staff && p.showBubble && p.bubbleType == 110));
		// The cook is the Staff whose bubbleType is 110, the same bubble the wait above looked
		// for.
		CPerson cook = mm().visit.map.spriteManager.personList.stream().filter(p -> p instanceof Staff && p.bubbleType == 110).findFirst().get();
		// The tap is repeated inside the until until a type 1 action for alice appears. The point
		// tapped is 100 units above the cook's head, converted to HUD coordinates.
		game.until("the staff helped", () -> {
			Vector2 bubble = StageApplicationAdapter.instance.convertPt2HUD(cook.x, cook.y - cook.height - 100);
			game.tap(bubble.x, bubble.y);
			return mm().user.tempActions.stream().anyMatch(a -> a.type == 1 && a.beHandledUserId == alice);
		});
		// a staff of hers asked for, as the borrow dialog records it once its mail is sent
		HandleAction borrow = new HandleAction();
		borrow.time = UserBean.getCurrTimeMM();
		borrow.type = 2;
		borrow.actionUserId = bob;
		borrow.beHandledUserId = alice;
		borrow.uid = mm().visit.staffList.get(0).getUid();
		mm().user.addAction(borrow);
		// Waits until the back menu has slid fully in, at its last offset, so that the tap lands
		// on the button.
		game.until("the back button", () -> mm().backMenu.menuOffsetIndex == mm().backMenu.menuOffset.length - 1);
		game.tap(mm().backMenu.area[0].centerX() + Global.halfHUDW, mm().backMenu.area[0].centerY() + Global.halfHUDH);
		// the answer empties tempActions, then sets the count
		game.until("the helps uploaded", () -> mm().user.tempActions.isEmpty() && mm().user.getUserStatus().handle_staff_available_sum != staffHelps);
		// Leaving keeps bob's social points unchanged and uses exactly one staff help.
		assertEquals(social, mm().user.gameData.getSocialPt());
		assertEquals(staffHelps - 1, mm().user.getUserStatus().handle_staff_available_sum);

		game.login("bobby1", "secret2");
		assertTrue(mm().user.actions.borrowActions.stream().anyMatch(a -> a.beHandledUserId == alice));
		// After the next login the borrow is still recorded, and alice can be neither borrowed
		// from nor helped again that day.
		game.until("alice followed, not to borrow from again today", () -> mm().user.follow.stream().anyMatch(u -> u.getUserId() == alice && !u.couldBorrowStaff() && !u.couldHandleStaff()));
		// the help's friendship kept
		assertEquals(friendship + 1, mm().user.follow.stream().filter(u -> u.getUserId() == alice).findFirst().get().getUserInfo().friendship);
	}

	@Test
	@Order(14)
	void aBlockIsKeptOverANewLoginTheBlockedVisitorsVisitAnswersItAndTheBlockedTabsEditUnblocks() throws Exception {
		game.login("bobby1", "secret2");
		// Sent with a null callback. The block is seen through isInBlockList.
		mm().client.addUserToBlockList(alice, null);
		game.until("the block", () -> mm().user.isInBlockList(alice));

		game.login("bobby1", "secret2");
		assertTrue(mm().user.isInBlockList(alice));
		// The blocked entry must carry alice's nickname, set in test 2, after a fresh login.
		game.until("the blocked list's name", () -> mm().user.blockedUsers.stream().anyMatch(u -> u.getUserId() == alice && "Alice".equals(u.getNickname())));

		game.login("alice1", "secret1");
		game.passRealNameCheck();
		mm().client.visit(bob, 0, 0, 0, 0, new Callback());
		game.until("bob's café", () -> mm().visitOthers && game.inCafe());
		game.until("the visit's board", () -> !mm().danmuManager.isOwnCafe());
		// The visit to a player who blocked her is flagged isBlocked.
		assertTrue(mm().visit.isBlocked);
		// a message left there is answered as sent and kept nowhere
		mm().client.sendMessage("unseen", null, bob, 0, 0, 0, false, "", false, true);
		game.until("sent", () -> game.toast(Lan.info[0][64]));

		game.login("bobby1", "secret2");
		game.until("the blocked list", () -> mm().user.blockedUsers.size() == 1);
		AtomicReference<UserMessageBean> board = new AtomicReference<UserMessageBean>();
		mm().client.getMessageList(bob, false, null, new Callback() {
			public void callback(Object bean) {
				board.set((UserMessageBean) bean);
			}
		});
		game.until("bob's board", () -> board.get() != null);
		assertTrue(board.get().messageList.stream().noneMatch(m -> m.content.equals("unseen")));
		// FRIENDS' BLOCKED tab: 編輯 tapped, then the row's REMOVE and the question's OK
		mm().missionManager.hideAllDialog();
		game.tapMenu(mm().businessEnterMenu.area[2]);
		FriendsDialog friends = mm().friendsDialog;
		game.until("FRIENDS", () -> friends.isVisible());
		// The tab is chosen with setCurrTab instead of a tap.
		friends.friendsTab.setCurrTab(FriendsDialog.TAB_FANS + 5);
		game.tap(friends.friendsContentArea[4][2]);
		// Checked straight after the tap, so the tap switches edit mode on at once.
		assertTrue(friends.blackList.editMode);
		ListItem row = friends.blackList.items.get(0);
		// The row's REMOVE is uiArea[12] offset from the centre of the first row.
		game.tap(row.centerX + friends.blackList.uiArea[12].centerX(), row.centerY + friends.blackList.uiArea[12].centerY());
		game.until("the question", () -> game.top() instanceof TextMessage);
		game.tap(((TextMessage) game.top()).area[2]);
		// Both the user's blocked list and the dialog's list must empty.
		game.until("the unblock", () -> mm().user.blockedUsers.isEmpty() && friends.blackList.items.isEmpty());
		// The fresh login shows the unblock was kept on the server.
		game.login("bobby1", "secret2");
		assertFalse(mm().user.isInBlockList(alice));
	}
}
