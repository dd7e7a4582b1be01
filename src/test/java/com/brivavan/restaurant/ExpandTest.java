package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Family;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Lv;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.FamilyBuildtDialog;
import com.brivavan.restaurant.ui.list.impl.ExpandFamilyList;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.ui.list.impl.ExpandRestaurantList;
import com.brivavan.stub.server.Social;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// The café's expansion bought from the shop's 擴建 tab (ExpandRestaurantList) against the game server
// stand-in: the friendship row refused while the friendship falls short, the crystal row bought and the
// bigger café found after a new login, a theme saved and loaded leaving none of its floor bare, before and
// after that login; and the family owner's upgrade menu in the family room, whose
// facilities list raises a facility for its row's family crystals, kept, and refuses one they don't cover;
// and the family room's business column: its shop's 擴建 (ExpandFamilyList) grows the family room for the
// family's crystals, its decorations tab sells a family piece that is placed there, both kept.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ExpandTest {

	private static HeadlessGame game;

	@BeforeAll
	static void start() throws Exception {
		game = HeadlessGame.get();
		game.register("expand1", "secret1");
	}

	@AfterAll
	static void stop() {
		game.stop();
	}

	private static MGC2MapManager mm() {
		return MGC2MapManager.instance;
	}

	@Test
	@Order(1)
	void aBiggerCafeIsBoughtFromTheShopAndKept() throws Exception {
		Expand_Restaurant.Expand_RestaurantBean row = Expand_Restaurant.datas.get(2);
		earnCrystals(row.Price);
		int crystals = mm().user.getCrystals();
		game.tapMenu(mm().businessEnterMenu.area[0]);
		game.until("the business column", () -> mm().businessContentMenu.isShown());
		game.tapMenu(mm().businessContentMenu.area[2]);
		game.tap(mm().shopVTab[0].area[3]);
		assertEquals(3, mm().shopVTab[0].currTab1);
		List list = mm().shopLists[0][3];
		assertTrue(list instanceof ExpandRestaurantList);
		game.frame();
		// the next size's two rows: its crystals, and its friendship that a new café has none of
		tapBuy(list, 1);
		game.until("the refusal", () -> game.toast(Lan.info[0][2]));
		tapBuy(list, 0);
		game.until("the bigger café", () -> mm().user.map.shopTileXSum == row.AreaXTileSum);
		assertEquals(crystals - row.Price, mm().user.getCrystals());
		themeLeavesNoBareFloor();

		game.login("expand1", "secret1");
		assertEquals(row.AreaXTileSum, mm().user.map.shopTileXSum);
		assertEquals(row.AreaYTileSum, mm().user.map.shopTileYSum);
		assertEquals(crystals - row.Price, mm().user.getCrystals());
		themeLeavesNoBareFloor();
	}

	// the café's theme saved and loaded, as the storage's theme dialogs call them: no floor tile left bare
	private static void themeLeavesNoBareFloor() throws Exception {
		mm().user.themes[0] = null;
		mm().client.saveTheme(0);
		game.until("the theme saved", () -> mm().user.themes[0] != null);
		mm().client.loadTheme(0);
		com.brivavan.restaurant.map.Map map = mm().user.map;
		for (int x = map.shopStartTileX; x < map.shopStartTileX + map.shopTileXSum; x++) {
			for (int y = map.shopStartTileY; y < map.shopStartTileY + map.shopTileYSum; y++) {
				assertTrue(map.floorManager.floorData[y][x].id > 0, "a bare floor at " + x + "," + y);
			}
		}
	}

	@Test
	@Order(2)
	void theOwnerUpgradesAFacility() throws Exception {
		// a family, and the crystals given to it that raise it to level 2 and pay one upgrade
		int price = FM_Lv.datas.get(1).FacilityUpdatePrice[0];
		earnCrystals(Social.FAMILY_PRICE + price);
		AtomicInteger answer = new AtomicInteger(-1);
		mm().client.CreateFamily("Owls", null, new Callback() {
			@Override
			public void callback(int code) {
				answer.set(code);
			}
		});
		game.until("the family", () -> answer.get() != -1);
		answer.set(-1);
		mm().client.sendFamilyDonateRequest(mm().user.getFamilyId(), 1, price, new Callback() {
			@Override
			public void callback(int code) {
				answer.set(code);
			}
		});
		game.until("the donation", () -> answer.get() != -1);
		assertEquals(price, mm().user.getFamilyData().getExp());

		// the family room: the owner's upgrade menu beside the request menu opens the facilities list
		mm().missionManager.hideAllDialog();
		game.tapMenu(mm().mapSwitchMenu.area[2]);
		game.until("the family's map", () -> mm().state == MGC2MapManager.STATE_FAMILY_WORLD);
		mm().family.showFamilyHall();
		game.until("the family room", () -> mm().state == MGC2MapManager.STATE_FAMILY_ROOM && mm().familyUpgradeMenu.isShown() && game.inCafe());
		// its slide in
		for (int i = 0; i < 60; i++) {
			game.frame();
		}
		game.tapMenu(mm().familyUpgradeMenu.area[0]);
		game.until("the facilities list", () -> game.top() instanceof FamilyBuildtDialog);
		// its 升級, as the list sends it: the first facility raised for its row, the next refused
		answer.set(-1);
		mm().client.sendFamilyBuildUpLv(0, 1, new Callback() {
			@Override
			public void callback(int level) {
				answer.set(level);
			}
		});
		game.until("the facility's level", () -> answer.get() == 2);
		assertEquals(0, mm().user.getFamilyData().getCrystals());
		mm().client.sendFamilyBuildUpLv(1, 1, new Callback());
		game.until("the refusal", () -> game.toast(Lan.errorCode[0][0]));

		game.login("expand1", "secret1");
		assertEquals(price, mm().user.getFamilyData().getExp());
		assertEquals(2, mm().user.getFamilyData().getFamilyInfo().getFacilityLevel(0));
		assertEquals(1, mm().user.getFamilyData().getFamilyInfo().getFacilityLevel(1));
	}

	@Test
	@Order(3)
	void theFamilyRoomIsFurnishedFromItsShop() throws Exception {
		// crystals and coins given to the family: the next size's crystal row (rows 0 and 1 are the
		// first size) and a decoration
		Expand_Family.Expand_FamilyBean row = Expand_Family.datas.get(3);
		mm().user.gameData.setCoins(1000);
		earnCrystals(row.Price);
		game.login("expand1", "secret1");
		mm().client.sendFamilyDonateRequest(mm().user.getFamilyId(), 1, row.Price, new Callback());
		mm().client.sendFamilyDonateRequest(mm().user.getFamilyId(), 0, 1000, new Callback());
		game.until("the donations", () -> mm().user.getFamilyData().getCoins() == 1000);

		mm().missionManager.hideAllDialog();
		game.tapMenu(mm().mapSwitchMenu.area[2]);
		game.until("the family's map", () -> mm().state == MGC2MapManager.STATE_FAMILY_WORLD);
		mm().family.showFamilyHall();
		game.until("the family room's business column", () -> mm().state == MGC2MapManager.STATE_FAMILY_ROOM && mm().businessContentMenu.isShown() && game.inCafe());
		for (int i = 0; i < 60; i++) {
			game.frame();
		}
		game.tapMenu(mm().businessContentMenu.area[2]);
		game.tap(mm().shopVTab[0].area[3]);
		List list = mm().shopLists[0][3];
		assertTrue(list instanceof ExpandFamilyList);
		game.frame();
		tapBuy(list, 1);
		game.until("the bigger family room", () -> mm().user.FAMap.shopTileXSum == row.AreaXTileSum);

		// the decorations tab: a family decoration bought where it is put down, placed with DONE
		int placed = familyDecos();
		mm().shopTab.setCurrTab(1);
		mm().shopVTab[1].setCurrTab(3);
		game.frame();
		tapBuy(mm().shopLists[1][3], 0);
		game.until("its buttons", () -> mm().designSelectGroup.isShown());
		game.tapMenu(mm().designSelectGroup.area[0]);
		game.until("the arrangement's buttons", () -> mm().designMoveGroup.isShown());
		game.tapMenu(mm().designMoveGroup.area[0]);
		game.until("the family room", () -> mm().state == MGC2MapManager.STATE_FAMILY_ROOM);
		assertEquals(placed + 1, familyDecos());

		game.login("expand1", "secret1");
		assertEquals(row.AreaXTileSum, mm().user.getFamilyData().familyRoomXTileSum);
		assertEquals(placed + 1, familyDecos());
	}

	// the family's decorations standing in the family room
	private static int familyDecos() {
		int n = 0;
		for (StorageFurniture f : mm().user.getFamilyData().storageFurnitureList) {
			n += f.type == 13 && f.useType == StorageFurniture.USE_IN_FAMILYROOM ? 1 : 0;
		}
		return n;
	}

	// crystals as rewards earned: saved as the server saves an account
	private static void earnCrystals(int crystals) throws Exception {
		mm().user.gameData.setRewardCrystals(crystals);
		game.saveAccount(mm().user);
	}

	// a card's buy button, where ExpandRestaurantList draws it
	private static void tapBuy(List list, int card) {
		ListItem item = list.items.get(card);
		game.tap(item.centerX + list.uiArea[5].centerX(), item.centerY + list.uiArea[5].centerY());
	}
}
