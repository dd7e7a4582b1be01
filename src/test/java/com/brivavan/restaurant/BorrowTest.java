package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.restaurant.ui.dialog.SendStaffToWorkDialog;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// A staff borrowed from a friend, from the game's start (HeadlessGame) against the game server
// stand-in: the owner's 同意 to the borrow mail lends her to the borrower as a rented staff (work
// type 9), whose WORK on the staff screen opens the dialog that sends her to work at the screen's edge.
class BorrowTest {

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
	void aStaffLentOnTheOwnersYesIsSentToWorkFromItsOwnDialog() throws Exception {
		game.register("lender1", "secret1");
		int owner = MGC2MapManager.instance.user.getUserId();
		UserStaff asked = MGC2MapManager.instance.user.staffList.get(0).getUserStaff();
		game.register("borrower1", "secret1");
		Mail mail = new Mail(UserBean.getCurrTimeMM());
		mail.type = Mail.TYPE_SYSTEM_BORROW_STAFF;
		mail.from_user_id = MGC2MapManager.instance.user.getUserId();
		mail.to_user_id = owner;
		mail.attachment.staff = asked;
		MGC2MapManager.instance.client.sendBorrowMail(mail, false, new Callback());

		// the owner's 同意, as the mail list sends it
		game.login("lender1", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;
		mm.client.getMailList();
		game.until("the borrow mail", () -> mm.user.borrowAndRequestMails.stream().anyMatch(m -> m.mail.uuid.equals(mail.uuid)));
		Mail got = mm.user.borrowAndRequestMails.stream().filter(m -> m.mail.uuid.equals(mail.uuid)).findFirst().get().mail;
		mm.client.updateMail(got, Mail.STATUS_BORROW_ACCEPTED, new Callback());
		game.until("the yes", () -> got.status == Mail.STATUS_BORROW_ACCEPTED);

		game.login("borrower1", "secret1");
		game.passRealNameCheck();
		MGC2MapManager home = MGC2MapManager.instance;
		game.until("the lent staff", () -> home.user.borrowedStaffList.size() == 1);
		home.client.getMailList();
		game.until("the reply mail", () -> home.user.systemMails.stream().anyMatch(m -> m.mail.type == Mail.TYPE_SYSTEM_BORROW_REPLY_ACCEPTED));
		StaffBean lent = home.user.borrowedStaffList.get(0);
		assertEquals(asked.getUid(), lent.getUid());
		assertEquals(UserStaff.TYPE_BORROWED, lent.getWorkType());

		// STAFF, STAFF, her card, WORK: her dialog; its WORK puts her to work at the screen's edge
		game.tapMenu(home.businessEnterMenu.area[1]);
		game.until("the staff row", () -> home.staffEnterMenu.isShown());
		game.tapMenu(home.staffEnterMenu.area[0]);
		assertTrue(java.util.Arrays.asList(home.staffList.staffList).contains(lent));
		home.setSelectedStaffBean(lent);
		game.tapMenu(home.staffContentMenu.area[3]);
		SendStaffToWorkDialog send = (SendStaffToWorkDialog) game.top();
		game.until("the dialog shown", () -> {
			game.tap(SendStaffToWorkDialog.area[3]);
			return !send.visible;
		});
		assertTrue(home.user.map.spriteManager.waiterList.stream().anyMatch(w -> w.isBorrowed() && w.staffBean.getUid() == asked.getUid()));
	}
}
