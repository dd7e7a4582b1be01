package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.ApprenticeBean;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.MasterBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterLvDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ConfirmJoinContestDialog;
import com.brivavan.restaurant.ui.dialog.ContractTypePurchaseDialog;
import com.brivavan.restaurant.ui.dialog.MasterPackagePurchaseDialog;
import com.brivavan.restaurant.ui.dialog.MasterRequestDialog;
import com.brivavan.restaurant.ui.dialog.MasterRewardDialog;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.UserInfoDialog;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.MailBean;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Master and apprentice between two accounts from the game's start (HeadlessGame) against the game
// server stand-in: the apprentice's 拜師申請 reaches the master as a type-22 mail, and the master's
// 同意 lists the apprentice in the master's data and the master in the apprentice's; the master level, read
// by the 拜師申請 dialog from the profile, and its reward, claimed from the card of the master dialog's 收穫; the graduate's
// and the contract's package offers, their parts apart and uncovered.
class MasterTest {

	private static HeadlessGame game;
	private static int master, novice;

	@BeforeAll
	static void start() throws Exception {
		game = HeadlessGame.get();
		game.register("master1", "secret1");
		master = mm().user.getUserId();
		// a master's café level (MasterBean.isMaster), saved as the server saves an account
		mm().user.gameData.setExp(Restaurant.datas.get(50).Exp);
		game.saveAccount(mm().user);
		game.register("novice1", "secret1");
		novice = mm().user.getUserId();
		game.register("pupil1", "secret1");
	}

	@AfterAll
	static void stop() {
		game.stop();
	}

	private static MGC2MapManager mm() {
		return MGC2MapManager.instance;
	}

	@Test
	void anAcceptedRequestMakesMasterAndApprentice() throws Exception {
		int pupil = mm().user.getUserId();
		// a player below the master level refused: the words tell the level short
		mm().client.sendApprenticeRequest(novice, "teach me");
		game.until("the level refused", () -> game.toast("對方等級不足，還不能收徒"));
		mm().client.sendApprenticeRequest(master, "teach me");
		game.until("the request sent", () -> game.toast(Lan.info[0][64]));

		game.login("master1", "secret1");
		mm().client.getMailList();
		game.until("the request", () -> mm().user.systemMails.stream().anyMatch(m -> m.mail.type == Mail.TYPE_USER_REQUEST_MASTER));
		MailBean request = mm().user.systemMails.stream().filter(m -> m.mail.type == Mail.TYPE_USER_REQUEST_MASTER).findFirst().get();
		assertEquals(pupil, request.mail.from_user_id);
		mm().client.handleMasterRequest(request.mail, true);
		game.until("the apprentice", () -> mm().user.gameData.masterBean.isMyCurrApprentice(pupil));
		assertTrue(mm().user.gameData.masterBean.isMaster());

		game.login("pupil1", "secret1");
		assertEquals(master, mm().user.gameData.masterBean.myInfo.masterId);
		// asked again while having a master (ERROR_ALREADY_HAVE_MASTER): the words say so
		mm().client.sendApprenticeRequest(master, "teach me");
		game.until("the request refused", () -> game.toast("你已經有師傅了"));
	}

	// a player under level 50 with no master, on the profile of a novice, who can take no apprentice: the
	// master button is greyed, and a tap on it asks nothing
	@Test
	void theGreyedMasterButtonOfAProfileAsksNothing() throws Exception {
		game.register("seeker1", "secret1");
		UserInfoDialog profile = new UserInfoDialog(mm());
		profile.setData(novice);
		MGC2MapManager.addNotification(profile);
		game.until("the novice's profile", () -> profile.user != null);
		for (int i = 0; i < 30; i++) {
			game.frame();
		}
		game.tap(profile.area[28]);
		game.frame();
		assertSame(profile, game.top());
	}

	@Test
	void aMasterLevelsRewardIsClaimedFromItsCard() throws Exception {
		game.login("master1", "secret1");
		// a new master is level 1 with its row's apprentice limit; level 2 is reached at level 1's Exp
		assertEquals(0, mm().user.gameData.getMasterLevel());
		assertEquals(MasterLvDef.datas.get(0).ApprenticeLimit, mm().user.gameData.getMaxApprenticeSum());
		mm().user.gameData.userData.masterExp = MasterLvDef.datas.get(0).Exp;
		game.saveAccount(mm().user);
		game.login("master1", "secret1");
		assertEquals(1, mm().user.gameData.getMasterLevel());
		// the 拜師申請 dialog reads that level from the master's profile
		MasterRequestDialog asked = new MasterRequestDialog(mm());
		asked.setData(master);
		game.until("the master's profile", () -> asked.user != null);
		assertEquals(1, MasterBean.getMasterLevel(asked.user.masterExp));
		int crystals = mm().user.getTotalCrystalsSum();
		// the contest's sign-up that a login at this level asks first, declined, and the login's dialogs; then MASTER, its 收穫 and the card's 領取
		game.until("the contest's sign-up", () -> game.top() instanceof ConfirmJoinContestDialog);
		game.tap(((ConfirmJoinContestDialog) game.top()).area[3]);
		game.closeStartUpDialogs();
		game.tapMenu(mm().masterMenu.area[0]);
		game.until("the master dialog", () -> game.top() == mm().masterDialog);
		game.tap(mm().masterDialog.area[11]);
		game.until("收穫", () -> game.top() instanceof MasterRewardDialog);
		MasterRewardDialog harvest = (MasterRewardDialog) game.top();
		for (int i = 0; i < 30; i++) {
			game.frame();
		}
		ListItem card = harvest.list.items.get(0);
		game.tap(card.centerX + harvest.list.uiArea[2].centerX(), card.centerY + harvest.list.uiArea[2].centerY());
		game.until("the reward paid", () -> game.top() instanceof RewardDialog);
		assertTrue(mm().user.gameData.masterBean.masterRewardObtained[1]);
		assertEquals(crystals + MasterLvDef.datas.get(1).Reward.get(0).getSum(), mm().user.getTotalCrystalsSum());
	}

	// a graduate kicked from the master dialog's list of graduates, as its edit mode kicks (the kick, then the removal
	// from both lists that it posts): the master's data keeps the graduate no more
	@Test
	void aKickedGraduateLeavesTheMastersData() throws Exception {
		game.login("master1", "secret1");
		ApprenticeBean graduate = new ApprenticeBean();
		graduate.masterId = master;
		graduate.userId = novice;
		graduate.status = ApprenticeBean.STATUS_FINISH;
		mm().user.gameData.masterBean.finishApprentices.add(graduate);
		game.saveAccount(mm().user);
		game.login("master1", "secret1");
		game.until("the contest's sign-up", () -> game.top() instanceof ConfirmJoinContestDialog);
		game.tap(((ConfirmJoinContestDialog) game.top()).area[3]);
		game.closeStartUpDialogs();
		game.tapMenu(mm().masterMenu.area[0]);
		game.until("the graduate listed", () -> mm().masterDialog.finishApprenticelist != null && mm().masterDialog.finishApprenticelist.items.size() == 1);
		mm().client.masterKick(novice, new Callback());
		game.until("the kick", () -> game.toast(Lan.master[3][23]));
		mm().masterDialog.removeCurrApprentice(novice);
		mm().masterDialog.removeFinishApprentice(novice);
		assertTrue(mm().masterDialog.finishApprenticelist.items.isEmpty());
		assertFalse(mm().user.gameData.masterBean.isMyFinishApprentice(novice));
	}

	// the graduate's packages (MasterPackagePurchaseDialog) and the contract's (ContractTypePurchaseDialog) paint their
	// parts at their frame's areas, then the frame: close, title, labels, descriptions and buttons lie in the panel,
	// apart, and no art of the frame over them
	@Test
	void thePackageOffersShowTheirPartsApart() {
		MasterPackagePurchaseDialog pack = new MasterPackagePurchaseDialog(mm());
		apart(pack.mainArea, pack.anim.getAction(51).getFrame(11), 1, 2, 10, 11, 12, 13, 14, 15, 16, 17, 18, 20, 21, 23, 24, 25, 26, 27, 28);
		ContractTypePurchaseDialog contract = new ContractTypePurchaseDialog(mm());
		apart(contract.mainArea, contract.anim.getAction(49).getFrame(3), 1, 2, 10, 11, 12, 13, 14, 15, 16, 17, 18);
	}

	private static void apart(CollisionArea[] a, Frame over, int... parts) {
		for (int i : parts) {
			assertTrue(a[0].contains(a[i].x, a[i].y) && a[0].contains(a[i].right() - 1, a[i].bottom() - 1), "area " + i);
			for (int j : parts) {
				assertTrue(j >= i || !a[i].intersects(a[j]), "areas " + j + " and " + i);
			}
			for (int k = 0; k < over.modules.length; k++) {
				assertFalse(a[i].intersects(over.locx[k] + Global.halfHUDW, over.locy[k] + Global.halfHUDH, over.modules[k].width,
						over.modules[k].height), "the frame's art over area " + i);
			}
		}
	}
}
