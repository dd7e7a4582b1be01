package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.Message;
import com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckSelectDialog;
import com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckSettingDialog;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.restaurant.ui.dialog.UserInfoDialog;
import com.brivavan.restaurant.ui.dialog.SendGiftToStaffDialog;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Another player's café, from the game's start (HeadlessGame) against the game server stand-in,
// which keeps both accounts: their profile opens as the café opens a profile, its Visit button
// shows their café, and the back button brings the player home; a parking place there offers the
// player's trucks to send to it; a gift to a staff there raises her favour in her owner's data.
class VisitTest {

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
	void aProfileVisitsItsCafeAndBackLeadsHome() throws Exception {
		int host = hostThenGuest("1");
		MGC2MapManager mm = MGC2MapManager.instance;
		visit(mm, host);
		assertEquals(host, mm.visit.getUserId());
		assertEquals(MGC2MapManager.STATE_VISIT, mm.state);

		// the back button, once the visit's menus are in; home again, while they slide away
		game.until("the back button", () -> mm.backMenu.menuOffsetIndex == mm.backMenu.menuOffset.length - 1);
		game.tap(mm.backMenu.area[0].centerX() + Global.halfHUDW, mm.backMenu.area[0].centerY() + Global.halfHUDH);
		game.until("the own café", () -> !mm.visitOthers && game.inCafe());
		for (int i = 0; i < 30; i++) {
			game.frame();
		}
		assertNull(mm.visit);
		assertEquals(MGC2MapManager.STATE_NORMAL, mm.state);

		// the visit counted: the host's card reads one visitor
		UserInfoDialog card = new UserInfoDialog(mm);
		card.setData(host);
		game.until("the host's card", () -> card.user != null);
		assertEquals(1, card.user.visitorSum);
	}

	// the first parking place: the trucks' setting at home, the trucks to send there at a friend's
	@Test
	void aParkingPlaceOpensTheTrucksAtHomeAndTheTrucksToSendAtAFriendsCafe() throws Exception {
		int host = hostThenGuest("2");
		MGC2MapManager mm = MGC2MapManager.instance;
		tapParkingPlace(mm);
		assertSame(FoodTruckSettingDialog.class, game.top().getClass());
		game.top().hide(true);

		visit(mm, host);
		game.until("the back button", () -> mm.backMenu.menuOffsetIndex == mm.backMenu.menuOffset.length - 1);
		tapParkingPlace(mm);
		assertSame(FoodTruckSelectDialog.class, game.top().getClass());
	}

	// messages left at the host's café, one private: the host has both (the time sync tells its
	// client to fetch them), another visitor only the public one; the host's reply, lock and delete
	// are kept over a new login
	@Test
	void messagesLeftAtACafeReachItsOwnerAndThePrivateOneNoOtherVisitor() throws Exception {
		game.register("otherguest3", "secret1");
		int host = hostThenGuest("3");
		MGC2MapManager mm = MGC2MapManager.instance;
		visit(mm, host);
		mm.client.sendMessage("hello", null, host, 0, 0, 0, false, "", false, true);
		mm.client.sendMessage("secret", null, host, 0, 0, 0, true, "", false, true);
		game.until("both sent", () -> mm.visit.messageBean.messageList.size() == 2);

		game.login("otherguest3", "secret1");
		game.passRealNameCheck();
		visit(mm, host);
		game.until("the public one", () -> mm.visit.messageBean.messageList.size() > 0);
		assertEquals(List.of("hello"), mm.visit.messageBean.messageList.stream().map(m -> m.content).toList());

		game.login("hostcafe3", "secret1");
		game.passRealNameCheck();
		ArrayList<Message> own = mm.user.messageBean.messageList;
		mm.client.syncWithServer();
		game.until("both at home", () -> own.size() == 2);
		Message secret = own.stream().filter(m -> m.isPrivate).findFirst().get();
		mm.client.sendMessage("thanks", null, secret.fromUserId, 0, 0, 0, true, secret.uuid, true, false);
		mm.client.lockMessage(secret.uuid, true);
		mm.client.removeMessage(own.stream().filter(m -> !m.isPrivate).findFirst().get().uuid, new Callback());
		game.until("the public one deleted", () -> own.size() == 1);

		game.login("hostcafe3", "secret1");
		game.passRealNameCheck();
		mm.client.syncWithServer();
		game.until("the private one at home", () -> mm.user.messageBean.messageList.size() == 1);
		Message kept = mm.user.messageBean.messageList.get(0);
		assertEquals(List.of("secret", "thanks", true), List.of(kept.content, kept.reply, kept.locked));
	}

	// the café's message board: at a friend's café the right column's message item shows the messages
	// left there; at home the own column's shows the owner's, whose writer's avatar opens the writer's card
	@Test
	void theMessageItemShowsTheCafesBoard() throws Exception {
		int host = hostThenGuest("4");
		MGC2MapManager mm = MGC2MapManager.instance;
		int guest = mm.user.getUserId();
		visit(mm, host);
		mm.client.sendMessage("hello", null, host, 0, 0, 0, false, "", false, true);
		game.until("the message item", () -> mm.visit.messageBean.messageList.size() == 1
				&& mm.rightMenuFriend.menuOffsetIndex == mm.rightMenuFriend.menuOffset.length - 1);
		game.tapMenu(mm.rightMenuFriend.area[1]);
		assertEquals(MGC2MapManager.STATE_MESSAGE, mm.state);
		assertEquals(1, mm.friendsMsgList.items.size());

		game.login("hostcafe4", "secret1");
		game.passRealNameCheck();
		mm.client.syncWithServer();
		game.until("the message at home", () -> mm.user.messageBean.messageList.size() == 1);
		game.tapMenu(mm.rightMenuOwn.area[5]);
		assertEquals(MGC2MapManager.STATE_MESSAGE, mm.state);
		game.frame();
		ListItem row = mm.msgList.items.get(0);
		CollisionArea avatar = mm.msgList.itemArea[0][6];
		game.tap(row.centerX + avatar.centerX(), row.centerY + avatar.centerY());
		assertEquals(guest, ((UserInfoDialog) game.top()).visitId);
	}

	// a gift from the bag to the host's waiter at her café (the visit's staff menu's GIFT): it leaves the
	// guest's bag and raises her favour, which the host has at the next login; one to an own staff too
	@Test
	void aGiftToAStaffRaisesHerFavourAtHerOwnersCafe() throws Exception {
		game.register("hostcafe5", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;
		int host = mm.user.getUserId();
		game.sendToWork(2);
		game.register("guest5", "secret1");
		visit(mm, host);
		StaffBean hers = giveGift(mm, mm.visit);

		game.login("hostcafe5", "secret1");
		game.passRealNameCheck();
		assertEquals(hers.getUserStaff().getFavorabilityPoint(), mm.user.getStaff(hers.getUid()).getUserStaff().getFavorabilityPoint());
		giveGift(mm, mm.user);
	}

	// the gift dialog on the first waiter of the café shown, its first gift given: that staff, her favour raised
	private static StaffBean giveGift(MGC2MapManager mm, UserBean cafe) throws InterruptedException {
		Staff staff = cafe.map.spriteManager.waiterList.get(0);
		int gifts = mm.user.gameData.gifts.stream().mapToInt(g -> g.sum).sum();
		int favour = staff.staffBean.getUserStaff().getFavorabilityPoint();
		SendGiftToStaffDialog d = new SendGiftToStaffDialog(mm);
		d.setStaff(staff);
		MGC2MapManager.addNotification(d);
		for (int i = 0; i < 30; i++) {
			game.frame();
		}
		game.tap(SendGiftToStaffDialog.area[5]);
		game.until("the gift given", () -> mm.user.gameData.gifts.stream().mapToInt(g -> g.sum).sum() == gifts - 1);
		assertTrue(staff.staffBean.getUserStaff().getFavorabilityPoint() > favour);
		return staff.staffBean;
	}

	// the host's café, visited from its profile
	// a host registered, then a guest logged in on this client: the host's id
	private static int hostThenGuest(String n) throws InterruptedException {
		game.register("hostcafe" + n, "secret1");
		int host = MGC2MapManager.instance.user.getUserId();
		game.register("guest" + n, "secret1");
		return host;
	}

	private static void visit(MGC2MapManager mm, int host) throws InterruptedException {
		UserInfoDialog profile = new UserInfoDialog(mm);
		profile.setData(host);
		MGC2MapManager.addNotification(profile);
		// Visit arms only once the profile has come; then it asks for the café and the profile closes
		game.until("the visit asked", () -> {
			game.tap(profile.area[16]);
			return profile.hiding;
		});
		game.until("the friend's café", () -> mm.visitOthers && game.inCafe());
		// the café's board, fetched on a thread of its own, has come (its scroll no longer the own café's)
		game.until("the visit's board", () -> !mm.danmuManager.isOwnCafe());
	}

	private static void tapParkingPlace(MGC2MapManager mm) {
		Vector2 p = StageApplicationAdapter.instance.convertPt2HUD(mm.bgArea[24].centerX(), mm.bgArea[24].centerY());
		game.tap(p.x, p.y);
	}
}
