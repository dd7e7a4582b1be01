package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivavan.moegirlcafe.bean.ContestScoreBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;
import com.brivavan.restaurant.effect.RewardAnim;
import com.brivavan.restaurant.ui.dialog.ConfirmJoinContestDialog;
import com.brivavan.restaurant.ui.dialog.ContestDialog;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The match contest from the game's start (HeadlessGame) against the game server stand-in: a café
// at level 18, rated, is asked at its next login to sign up; the sign-up's OK opens the contest,
// whose ranking lists the players signed up, by the café score each last sent to be rated.
class ContestTest {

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
	void aRatedCafeSignsUpAtLoginAndTheRankingListsTheSignedUp() throws Exception {
		int first = signUp("contest1");
		int second = signUp("contest2");
		ContestDialog contest = (ContestDialog) game.top();
		contest.contestTab.setCurrTab(1);
		game.until("the ranking", () -> contest.rankList.data != null);
		Set<Integer> ranked = contest.rankList.data.stream().map(s -> s.user_id).collect(Collectors.toSet());
		assertEquals(Set.of(first, second), ranked);
		for (ContestScoreBean s : contest.rankList.data) {
			assertTrue(s.getTotalPts() > 0, "rated");
		}
	}

	private static int signUp(String account) throws Exception {
		game.register(account, "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;
		// level 18: the exp a dish brings to the café, as it lands on the level bar, saved as the server saves an account
		RewardAnim exp = RewardAnim.newObject(22, 0, 0, 0, false);
		exp.setSum((int) (Restaurant.datas.get(17).Exp - mm.user.getExp()));
		exp.execute();
		game.saveAccount(mm.user);
		mm.client.sendCafeContestResult();
		game.until("the rating", () -> mm.user.gameData.lastRateCafeTime > 0);
		game.main.logout();
		game.login(account, "secret1");
		game.until("the sign-up", () -> game.top() instanceof ConfirmJoinContestDialog);
		game.tap(((ConfirmJoinContestDialog) game.top()).area[2]);
		game.until("the contest", () -> game.top() instanceof ContestDialog);
		return MGC2MapManager.instance.user.getUserId();
	}
}
