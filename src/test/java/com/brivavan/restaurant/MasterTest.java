package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.MasterBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterLvDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ConfirmJoinContestDialog;
import com.brivavan.restaurant.ui.dialog.MasterRequestDialog;
import com.brivavan.restaurant.ui.dialog.MasterRewardDialog;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.MailBean;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Master and apprentice between two accounts from the game's start (HeadlessGame) against the game
// server stand-in: the apprentice's 拜師申請 reaches the master as a type-22 mail, and the master's
// 同意 lists the apprentice in the master's data and the master in the apprentice's; the master level, read
// by the 拜師申請 dialog from the profile, and its reward, claimed from the card of the master dialog's 收穫.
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
}
