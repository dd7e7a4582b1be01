package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brivavan.moegirlcafe.cache.cfg.loader.Currency;
import com.brivavan.restaurant.lan.Lan;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The shop's coin card (一袋金幣, the Currency row paid in crystals) from the game's start
// (HeadlessGame) against the game server stand-in: refused while the stored crystals fall short,
// then its crystals taken for its coins, as kept at the next login.
class CoinCardTest {

	private static HeadlessGame game;
	private static MGC2MapManager mm;

	@BeforeAll
	static void start() throws Exception {
		game = HeadlessGame.get();
		game.register("coins1", "secret1");
		mm = MGC2MapManager.instance;
	}

	@AfterAll
	static void stop() {
		game.stop();
	}

	@Test
	void aCoinCardTakesItsCrystalsForItsCoins() throws Exception {
		Currency.CurrencyBean card = Currency.dataCoins.get(0);
		long coins = mm.user.getCoins();
		// a new café has no crystals: the refusal's code has the client say the purchase failed
		mm.client.buyCurrency(card);
		game.until("the refusal", () -> game.toast(Lan.info[0][40]));
		assertEquals(coins, mm.user.getCoins());

		// the card's crystals, as rewards earned: saved as the server saves an account
		mm.user.gameData.setRewardCrystals((int) card.Price);
		game.saveAccount(mm.user);
		mm.client.buyCurrency(card);
		game.until("the coins", () -> mm.user.getCoins() == coins + card.GetNumber);
		assertEquals(0, mm.user.getCrystals());

		game.login("coins1", "secret1");
		assertEquals(coins + card.GetNumber, MGC2MapManager.instance.user.getCoins());
		assertEquals(0, MGC2MapManager.instance.user.getCrystals());
	}
}
