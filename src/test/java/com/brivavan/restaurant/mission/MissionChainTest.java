package com.brivavan.restaurant.mission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.restaurant.HeadlessGame;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import org.junit.jupiter.api.Test;

// A new account's first mission, from the game's start (HeadlessGame): it opens with the café, its
// icon opens the mission dialog, a cooked dish completes it, and the dialog's claim button has the
// stand-in reward it with its row's coins and exp, which brings the next mission of the chain into the
// dialog, whose finish-now price the stand-in refuses while the crystals fall short, and goes on
// counting after a new login.
class MissionChainTest {

	@Test
	void theFirstMissionOpensWithTheCafeAndItsRewardLeadsToTheNext() throws Exception {
		HeadlessGame game = HeadlessGame.get();
		try {
			game.register("mission1", "secret1");
			MGC2MapManager mm = MGC2MapManager.instance;
			// the café's script pack was read
			assertNotNull(MissionManager.reader.names);
			MissionBean first = mm.user.gameData.getMission(0);
			assertNotNull(first);
			assertNull(mm.user.gameData.getMission(1));

			game.frame();
			ListItem icon = mm.missionMenu.missionIconList.items.get(0);
			CollisionArea hit = mm.missionMenu.missionIconList.uiArea[0];
			game.tap(icon.centerX + hit.centerX(), icon.centerY + hit.centerY());
			assertTrue(mm.missionDialog.visible);
			assertSame(first, mm.missionDialog.missionList.mission);
			assertFalse(mm.missionDialog.couldGetReward());

			// what the cook's answer reports for a dish cooked
			mm.user.callMonitor(15, 0, 1);
			assertTrue(mm.missionDialog.couldGetReward());
			long coins = mm.user.getCoins(), exp = mm.user.getExp();
			int rowCoins = MissionDef.datas.get(0).Reward.stream().filter(r -> r.type == 1).mapToInt(r -> r.finalSum).sum();
			int rowExp = MissionDef.datas.get(0).Reward.stream().filter(r -> r.type == 22).mapToInt(r -> r.finalSum).sum();
			assertTrue(rowExp > 0);
			game.tap(mm.missionDialog.listArea[8]);
			// the answer's thread rebuilds the mission lists that a frame paints: it is let end without frames
			// (the dialog on the next mission, then the few calls after)
			for (int i = 0; i < 6000 && mm.missionDialog.missionList.mission == first; i++) {
				Thread.sleep(10);
			}
			Thread.sleep(200);
			game.until("the reward's coins and exp", () -> first.rewarded && mm.user.getCoins() == coins + rowCoins
					&& mm.user.getExp() == exp + rowExp);
			// the answer comes on the client's thread: the dialog turns to the next mission after
			game.until("the next mission", () -> mm.user.gameData.getMission(1) != null
					&& mm.missionDialog.missionList.mission == mm.user.gameData.getMission(1));
			// its finish-now price, its MissionChild row's crystals, more than a new café has: refused, nothing paid
			// (the account as the client holds it: the dish above was counted here only)
			game.saveAccount(mm.user);
			int crystals = mm.user.getCrystals();
			game.main.keyDown(Input.Keys.ESCAPE);
			game.until("the reward put away", () -> game.top() == mm.missionDialog);
			ListItem child = mm.missionDialog.missionList.items.get(0);
			CollisionArea finishNow = mm.missionDialog.missionList.uiArea[4];
			game.tap(child.centerX + finishNow.centerX(), child.centerY + finishNow.centerY());
			game.until("crystals short", () -> game.toast(Lan.errorCode[0][2]));
			assertEquals(crystals, mm.user.getCrystals());
			assertFalse(mm.user.gameData.getMission(1).isFinished());

			// after a new login the claimed mission stays claimed and the next one counts
			game.login("mission1", "secret1");
			UserBean user = MGC2MapManager.instance.user;
			assertTrue(user.gameData.getMission(0).rewarded);
			assertEquals(exp + rowExp, user.getExp());
			game.until("the next mission", () -> user.gameData.getMission(1) != null);
			user.callMonitor(16, 0, 1);
			assertTrue(user.gameData.getMission(1).isFinished());
		} finally {
			game.stop();
		}
	}
}
