package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_KitchenDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.Rester;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

// The game from its own start (HeadlessGame): the test runs the frames and plays the cover: taps,
// and types into the text prompts.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MGC2MainStartTest {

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
	@Order(1)
	void newAccountRegistersLogsInAndOpensTheCafe() throws Exception {
		game.register("player1", "secret1");

		MGC2MapManager mm = MGC2MapManager.instance;
		assertEquals(MGC2MapManager.STATE_NORMAL, mm.state);
		assertTrue(mm.businessEnterMenu.menuIn);
		// the new café: its staff, kitchen, tables and chairs, and the dishes of the menu table
		Map map = mm.getCurrentMap();
		assertSame(mm.user.map, map);
		assertEquals(2, mm.user.staffList.size());
		for (StaffBean s : mm.user.staffList) {
			assertTrue(s.getId() < StaffDef.datas.size());
		}
		assertFalse(map.furnitureManager.kitchens.isEmpty());
		assertFalse(map.furnitureManager.tables.isEmpty());
		assertFalse(map.furnitureManager.chairs.isEmpty());
		assertTrue(map.furnitureManager.kitchens.get(0).storageBean.id < F_KitchenDef.datas.size());
		assertEquals(MenuDef.datas.size(), mm.user.gameData.menuList.size());
		// the café runs: customers come in
		game.until("customers", () -> !map.spriteManager.customerList.isEmpty());
		// the bottom bar's business, staff and friends open what they open
		for (CollisionArea item : mm.businessEnterMenu.area) {
			game.tap(item.centerX() + Global.halfHUDW, item.centerY() + Global.halfHUDH);
			for (int i = 0; i < 30; i++) {
				game.frame();
			}
		}
		assertTrue(mm.friendsDialog.visible);
	}

	@Test
	@Order(2)
	void aDialogOnTopTakesTheTouchesUnderIt() throws Exception {
		MGC2MapManager mm = MGC2MapManager.instance;
		CollisionArea mail = mm.rightMenuOwn.area[0];
		assertTrue(mm.friendsDialog.visible);
		game.tap(mail.centerX() + Global.halfHUDW, mail.centerY() + Global.halfHUDH);
		assertFalse(mm.mailDialog.visible);
		// once it is gone, the same tap reaches the mail button
		mm.friendsDialog.setVisible(false);
		game.until("the friends dialog gone", () -> !mm.friendsDialog.block());
		game.tap(mail.centerX() + Global.halfHUDW, mail.centerY() + Global.halfHUDH);
		assertTrue(mm.mailDialog.visible);
	}

	@Test
	@Order(3)
	@Timeout(value = 3, unit = TimeUnit.MINUTES, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void aWrongPasswordIsRefusedAndTheRightOneLogsInWithAStaffAtRestAndTheExpOfAnOfflineSale() throws Exception {
		// a staff sent to rest, who lives in the staff room the login builds after the café
		MGC2MapManager.instance.mailDialog.setVisible(false);
		StaffBean rester = game.sendToWork(7);
		// a dish sold while the café was closed, as the login's offline revenue sends it: its
		// price is the café's exp too
		long exp = MGC2MapManager.instance.user.getExp();
		MGC2Client.instance.sellDish(0, 1, false, true);
		game.until("the sale's exp", () -> MGC2MapManager.instance.user.getExp() >= exp + MenuDef.datas.get(0).Price);
		long sold = MGC2MapManager.instance.user.getExp();
		game.main.logout();
		game.until("cover", () -> game.main.game.currSubSys == MGC2Cover.instance);
		MGC2Cover cover = MGC2Cover.instance;
		game.until("cover menu", () -> MGC2Cover.state == MGC2Cover.STATE_MAIN || MGC2Cover.state == MGC2Cover.STATE_LOGIN);
		if (MGC2Cover.state == MGC2Cover.STATE_LOGIN) {
			game.tap(cover.loginArea[6]);
		}
		// GUEST, and 确定 on the notice that the guest way in is closed: the guest goes no further
		game.tap(cover.mainArea[5]);
		game.until("the guest notice", () -> game.top() instanceof TextMessage);
		game.tap(((TextMessage) game.top()).area[2]);
		game.until("the notice gone", () -> MGC2Cover.notifications.stream().noneMatch(p -> p.block()));
		game.tap(cover.mainArea[2]);
		assertEquals(MGC2Cover.STATE_LOGIN, MGC2Cover.state);
		game.typed.add("player1");
		game.tap(cover.loginArea[1]);
		game.typed.add("secret2");
		game.tap(cover.loginArea[2]);
		game.tap(cover.loginArea[3]);
		game.until("the refusal", () -> game.top() instanceof ToastMessage);
		assertEquals(Lan.errorCode[1][0], ((ToastMessage) game.top()).content);
		assertSame(cover, game.main.game.currSubSys);

		game.typed.add("secret1");
		game.tap(cover.loginArea[2]);
		game.tap(cover.loginArea[3]);
		game.passRealNameCheck();
		assertEquals("player1", MGC2Client.instance.account);
		// the manager's look set at the first login is kept
		assertFalse(game.managerAsked);
		assertTrue(MGC2MapManager.instance.user.SRMap.spriteManager.getStaff(rester.getUid()) instanceof Rester);
		assertTrue(MGC2MapManager.instance.user.getExp() >= sold);
	}

	@Test
	@Order(4)
	void aWeChatSignInKeepsItsOwnAccount() throws Exception {
		int[] userIds = new int[2];
		for (int i = 0; i < userIds.length; i++) {
			game.main.logout();
			game.until("cover", () -> game.main.game.currSubSys == MGC2Cover.instance && !MGC2Client.instance.logined);
			game.until("cover menu", () -> MGC2Cover.state == MGC2Cover.STATE_MAIN || MGC2Cover.state == MGC2Cover.STATE_LOGIN);
			if (MGC2Cover.state == MGC2Cover.STATE_LOGIN) {
				game.tap(MGC2Cover.instance.loginArea[6]);
			}
			// the desktop's WeChat sign-in hands its test openid
			game.tap(MGC2Cover.instance.mainArea[8]);
			game.passRealNameCheck();
			userIds[i] = MGC2MapManager.instance.user.getUserId();
		}
		assertEquals(userIds[0], userIds[1]);
	}

	@Test
	@Order(5)
	void aNameThatIsNotSixToSixteenLettersOrDigitsIsRefused() throws Exception {
		game.sendRegister("ab", "secret1");
		game.until("the refusal", () -> game.top() instanceof ToastMessage);
		assertEquals(Lan.errorCode[2][2], ((ToastMessage) game.top()).content);
		assertEquals(MGC2Cover.STATE_REG, MGC2Cover.state);
		// back to the cover's menu, where the next test's register starts
		game.tap(MGC2Cover.instance.regArea[9]);
	}
}
