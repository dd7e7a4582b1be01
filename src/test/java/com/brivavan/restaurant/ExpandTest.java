package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Family;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Lv;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.Floor;
import com.brivavan.restaurant.map.obj.furniture.Wall;
import com.brivavan.restaurant.map.obj.furniture.WallDeco;
import com.brivavan.restaurant.ui.dialog.FamilyBuildtDialog;
import com.brivavan.restaurant.ui.dialog.FurnitureSetDialog;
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

// A floor bought in the shop laid on the tile it is dragged to and a wallpaper dragged along the wall,
// then the café's expansion bought from the shop's 擴建 tab (ExpandRestaurantList) against the game server
// stand-in: the friendship row refused while the friendship falls short, the crystal row bought (the view
// keeping its zoom) and the bigger café found after a new login with the floor (a tile back, as the others) and the wallpaper, a
// theme of the smaller café loading them there, as the 8x7 café's theme after the next size, a theme saved and loaded leaving none of its floor bare, before and
// after that login, the shop's vending machine refused under 9x9 (its CANCEL leaving placement), held at 9x9; and the family owner's upgrade menu in the family room, whose
// facilities list raises a facility for its row's family crystals, kept, and refuses one they don't cover;
// and the family room's business column: its shop's 擴建 (ExpandFamilyList) grows the family room for the
// family's crystals, its decorations tab sells a family piece that is placed there, both kept; in a new café,
// BUY on a new floor or wallpaper laying it and holding a copy on the next tile or slot, and FILL with a floor not owned,
// refused while the coins fall short (arranging going on), then buying the café's.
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

	// the floor laid from the shop: its tile and id
	private static int floorX, floorY, floorId;
	// the wallpaper dragged to the back wall's fourth slot
	private static long wallpaper;

	// a floor bought in the shop laid on the tile it is dragged to, a wallpaper dragged along the wall
	private static void arrange() throws Exception {
		com.brivavan.restaurant.map.Map map = mm().user.map;
		// the shop's floors, their set's third: laid on the middle of the café, dragged two tiles on
		Floor held = shopFloor(2);
		floorId = held.id;
		floorX = held.tileX + 2;
		floorY = held.tileY;
		drag(held, map.floorManager.floorData[floorY][floorX]);
		game.until("its buttons", () -> mm().designSelectGroup.isShown());
		game.tapMenu(mm().designSelectGroup.area[0]);
		game.until("the floor bought", () -> mm().state == MGC2MapManager.STATE_ARRANGE);
		// a back-wall decoration picked by a tap on the middle of its frame, drawn from 60 px left of its point, then put back
		WallDeco deco = java.util.Arrays.stream(map.wallManager.walls[2]).map(w -> w.wallDeco).filter(d -> d.id != -1).findFirst().get();
		CollisionArea drawn = deco.anim.getAction(deco.id).frames[WallDeco.animId[deco.direct]].getRectangle();
		float[] q = screen(deco.x - 60 + drawn.centerX(), deco.y + drawn.centerY());
		game.tap(q[0], q[1]);
		game.until("the decoration held", () -> mm().selectedFurniture == deco);
		game.tapMenu(mm().designSelectGroup.area[1]);
		game.until("put back", () -> mm().state == MGC2MapManager.STATE_ARRANGE);
		// the left wall's first wallpaper (by the corner, where nothing stands before it) picked by a tap on
		// either half of its frame, drawn from a pixel right of its point, then put back
		Wall paper = map.wallManager.walls[1][0];
		CollisionArea plate = paper.anim.getAction(paper.id).frames[paper.direct].getRectangle();
		for (float side = 0.25f; side < 1; side += 0.5f) {
			q = screen(paper.x + 1 + plate.x + plate.width * side, paper.y + 1 + plate.centerY());
			game.tap(q[0], q[1]);
			game.until("the wallpaper held", () -> mm().selectedFurniture == paper);
			game.tapMenu(mm().designSelectGroup.area[1]);
			game.until("put back", () -> mm().state == MGC2MapManager.STATE_ARRANGE);
		}
		// the back wall's first wallpaper dragged to its fourth slot, the fourth's taking its place
		Wall first = map.wallManager.walls[2][0], fourth = map.wallManager.walls[2][3];
		long moved = first.storageBean.uid, other = fourth.storageBean.uid;
		float[] p = screen(first.centerX(), first.y - 60);
		game.tap(p[0], p[1]);
		game.until("the wallpaper held", () -> mm().selectedFurniture == first);
		drag(first, fourth);
		game.until("its buttons", () -> mm().designSelectGroup.isShown());
		game.tapMenu(mm().designSelectGroup.area[0]);
		game.until("the wallpaper put down", () -> mm().designMoveGroup.isShown());
		game.tapMenu(mm().designMoveGroup.area[0]);
		game.untilArranged("the café again", () -> mm().state == MGC2MapManager.STATE_NORMAL);
		assertTrue(floorId != 1);
		assertEquals(floorId, map.floorManager.floorData[floorY][floorX].id);
		assertTrue(map.floorManager.floorData[floorY][floorX].storageBean.uid != -1L);
		assertEquals(1, map.floorManager.floorData[floorY][floorX - 2].id);
		wallpaper = moved;
		assertEquals(moved, map.wallManager.walls[2][3].storageBean.uid);
		assertEquals(other, map.wallManager.walls[2][0].storageBean.uid);
		game.until("the café's menus", () -> mm().businessEnterMenu.isShown());
	}

	// a card's buy button, as a press on the list gives it
	private static void press(List list, int card) {
		ListItem item = list.items.get(card);
		float x = item.centerX + list.uiArea[5].centerX() * list.getScale(), y = item.centerY + list.uiArea[5].centerY() * list.getScale();
		item.pointerPressed(x, y);
		item.pointerReleased(x, y, true);
	}

	// a press on the piece, dragged to the other, released
	private static void drag(com.brivavan.restaurant.map.obj.furniture.Furniture from, com.brivavan.restaurant.map.obj.furniture.Furniture to) {
		float x0 = from.centerX(), y0 = from.y - (from.type == 11 ? 0 : 60), x1 = to.centerX(), y1 = to.y - (to.type == 11 ? 0 : 60);
		float[] p = screen(x0, y0);
		game.main.touchDown((int) p[0], (int) p[1], 0, 0);
		game.frame();
		for (int i = 1; i <= 10; i++) {
			p = screen(x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
			game.main.touchDragged((int) p[0], (int) p[1], 0);
			game.frame();
		}
		game.main.touchUp((int) p[0], (int) p[1], 0, 0);
		game.frame();
	}

	// a map point where the screen shows it
	private static float[] screen(float x, float y) {
		Vector3 v = StageApplicationAdapter.instance.camera.project(new Vector3(x, Global.scrHeight - y, 0));
		return new float[] { v.x, Gdx.graphics.getHeight() - v.y };
	}

	@Test
	@Order(1)
	void aFloorAndWallpaperLaidWhereDraggedAndABiggerCafeAreKept() throws Exception {
		Expand_Restaurant.Expand_RestaurantBean row = Expand_Restaurant.datas.get(2);
		mm().user.gameData.setCoins(1000);
		earnCrystals(row.Price);
		arrange();
		// a theme of the smaller café, loaded after the expansion
		mm().client.saveTheme(1);
		game.until("the theme saved", () -> mm().user.themes[1] != null);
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
		float zoom = StageApplicationAdapter.instance.targetPinchZoom;
		tapBuy(list, 0);
		game.until("the bigger café", () -> mm().user.map.shopTileXSum == row.AreaXTileSum);
		// the view keeps its size
		assertEquals(zoom, StageApplicationAdapter.instance.targetPinchZoom);
		assertEquals(crystals - row.Price, mm().user.getCrystals());
		// the laid floor a tile back with the café, as the others
		assertEquals(floorId, mm().user.map.floorManager.floorData[floorY][floorX - 1].id);
		assertEquals(1, mm().user.map.floorManager.floorData[floorY][floorX].id);
		themeLeavesNoBareFloor();

		game.login("expand1", "secret1");
		assertEquals(row.AreaXTileSum, mm().user.map.shopTileXSum);
		assertEquals(row.AreaYTileSum, mm().user.map.shopTileYSum);
		assertEquals(crystals - row.Price, mm().user.getCrystals());
		assertEquals(floorId, mm().user.map.floorManager.floorData[floorY][floorX - 1].id);
		assertEquals(wallpaper, mm().user.map.wallManager.walls[2][3].storageBean.uid);
		themeLeavesNoBareFloor();
		// its 讀取, past the notice that the areas differ: its pieces a tile back, as the café's
		mm().client.loadAllThemes(new Callback());
		game.until("the themes", () -> mm().user.themes[1] != null);
		mm().client._loadTheme(mm().user.themes[1]);
		assertEquals(floorId, mm().user.map.floorManager.floorData[floorY][floorX - 1].id);
		assertEquals(wallpaper, mm().user.map.wallManager.walls[2][3].storageBean.uid);
		// the 8x7 café's theme, loaded after the next size (8x8, a row along y): the floor a tile back along y
		mm().user.themes[1] = null;
		mm().client.saveTheme(1);
		game.until("the theme saved", () -> mm().user.themes[1] != null);
		Expand_Restaurant.Expand_RestaurantBean next = Expand_Restaurant.datas.get(4);
		earnCrystals(next.Price);
		mm().client.expandRestaurant(next, new Callback());
		game.until("the square café", () -> mm().user.map.shopTileYSum == next.AreaYTileSum);
		mm().client._loadTheme(mm().user.themes[1]);
		assertEquals(floorId, mm().user.map.floorManager.floorData[floorY - 1][floorX - 1].id);
		// under 9x9 (8x8) the shop's vending machine is refused with its toast and nothing held: CANCEL leaves
		// placement, nothing bought
		game.closeStartUpDialogs();
		int price = com.brivavan.moegirlcafe.cache.cfg.loader.F_VendingDef.datas.get(0).Price;
		mm().user.gameData.setCoins(price);
		mm().setState(MGC2MapManager.STATE_SHOP);
		game.frame();
		press(mm().shopLists[4][0], 0);
		assertTrue(game.toast(Lan.shop[23][2]));
		assertEquals(null, mm().selectedFurniture);
		game.until("its buttons", () -> mm().designSelectGroup.isShown());
		game.tapMenu(mm().designSelectGroup.area[1]);
		game.until("the arrangement's buttons", () -> mm().designMoveGroup.isShown() && mm().state == MGC2MapManager.STATE_ARRANGE);
		game.tapMenu(mm().designMoveGroup.area[0]);
		game.untilArranged("the café again", () -> mm().state == MGC2MapManager.STATE_NORMAL);
		assertEquals(price, mm().user.gameData.getCoins());
		// at 9x9 the shop's vending machine is held on its place past the café's corner, where it fits
		for (int i = 6; i <= 8; i += 2) {
			Expand_Restaurant.Expand_RestaurantBean r = Expand_Restaurant.datas.get(i);
			earnCrystals(r.Price);
			mm().client.expandRestaurant(r, new Callback());
			game.until("the café at " + r.AreaXTileSum + "x" + r.AreaYTileSum, () -> mm().user.map.shopTileYSum == r.AreaYTileSum && mm().user.map.shopTileXSum == r.AreaXTileSum);
		}
		mm().user.gameData.setCoins(price);
		mm().setState(MGC2MapManager.STATE_SHOP);
		game.frame();
		press(mm().shopLists[4][0], 0);
		assertEquals(MGC2MapManager.STATE_ARRANGE_SELECTED, mm().state);
		assertTrue(mm().couldPlaceFurniture);
		game.until("its buttons", () -> mm().designSelectGroup.isShown());
		game.tapMenu(mm().designSelectGroup.area[1]);
		game.until("the arrangement's buttons", () -> mm().designMoveGroup.isShown());
		game.tapMenu(mm().designMoveGroup.area[0]);
		game.untilArranged("the café again", () -> mm().state == MGC2MapManager.STATE_NORMAL);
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
		// and the day's crystal donation, which a café under level 10 has not
		mm().user.gameData.dailyCrystalDonateTimeRemain = 1;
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
		mm().user.gameData.dailyCrystalDonateTimeRemain = 1;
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
		// FADE while arranging, then DONE: the family room's pieces show whole again
		game.tapMenu(mm().designMoveGroup.area[2]);
		assertEquals(2, MGC2MapManager.designMode);
		game.tapMenu(mm().designMoveGroup.area[0]);
		game.untilArranged("the family room", () -> mm().state == MGC2MapManager.STATE_FAMILY_ROOM);
		assertEquals(1, MGC2MapManager.designMode);
		assertEquals(placed + 1, familyDecos());

		game.login("expand1", "secret1");
		assertEquals(row.AreaXTileSum, mm().user.getFamilyData().familyRoomXTileSum);
		assertEquals(placed + 1, familyDecos());
	}

	@Test
	@Order(4)
	void buyHoldsACopyOfAFloorOrWallpaperAndFillBuysAFloorNotOwned() throws Exception {
		// a new café, paid as the server saves an account
		game.register("expand2", "secret1");
		mm().user.gameData.setCoins(10000);
		game.saveAccount(mm().user);
		com.brivavan.restaurant.map.Map map = mm().user.map;
		// the floors' set's second, new from the shop: BUY lays it and holds a copy on the next tile, which OK lays
		Floor held = shopFloor(1);
		tapRound(held, -1);
		game.until("a copy held", () -> held.storageBean.uid != -1L && mm().selectedFurniture instanceof Floor && mm().selectedFurniture != held);
		Floor copy = (Floor) mm().selectedFurniture;
		assertEquals(held.id, copy.id);
		assertEquals(1, Math.abs(copy.tileX - held.tileX) + Math.abs(copy.tileY - held.tileY));
		game.tapMenu(mm().designSelectGroup.area[0]);
		game.until("the copy bought", () -> mm().state == MGC2MapManager.STATE_ARRANGE && copy.storageBean.uid != -1L);
		assertEquals(copy.id, held.id);
		// a wallpaper new from the shop: BUY likewise, its copy held on the next slot bought by OK
		Wall paper = (Wall) shopPiece(1, 0);
		tapRound(paper, -1);
		game.until("a copy held", () -> paper.storageBean.uid != -1L && mm().selectedFurniture instanceof Wall && mm().selectedFurniture != paper);
		Wall paperCopy = (Wall) mm().selectedFurniture;
		game.tapMenu(mm().designSelectGroup.area[0]);
		game.until("the copy bought", () -> mm().state == MGC2MapManager.STATE_ARRANGE && paperCopy.storageBean.uid != -1L);
		// the set's first, of which none is owned: FILL refused while the coins fall short leaves arranging as a cancel does
		int id = shopFloor(0).id;
		mm().user.gameData.setCoins(0);
		tapRound(mm().selectedFurniture, 1);
		game.until("the purchase offered", () -> game.top() instanceof com.brivavan.restaurant.ui.dialog.BuyFurnitureDialog);
		game.tap(((com.brivavan.restaurant.ui.dialog.BuyFurnitureDialog) game.top()).area[5]);
		game.until("arranging", () -> mm().designMoveGroup.isShown() && mm().state == MGC2MapManager.STATE_ARRANGE);
		// paid: FILL offers the floors the café needs, bought and laid
		mm().user.gameData.setCoins(10000);
		shopFloor(0);
		tapRound(mm().selectedFurniture, 1);
		game.until("the purchase offered", () -> game.top() instanceof com.brivavan.restaurant.ui.dialog.BuyFurnitureDialog);
		game.tap(((com.brivavan.restaurant.ui.dialog.BuyFurnitureDialog) game.top()).area[5]);
		game.until("the café's floor laid", () -> map.floorManager.floorData[map.shopStartTileY][map.shopStartTileX].id == id);
		assertEquals(id, map.floorManager.floorData[map.shopStartTileY + map.shopTileYSum - 1][map.shopStartTileX + map.shopTileXSum - 1].id);
		// arranging over (the shop's wallpaper held the map while held), the map is dragged again
		mm().setState(MGC2MapManager.STATE_NORMAL);
		mm().centerShop(1);
		StageApplicationAdapter a = StageApplicationAdapter.instance;
		game.until("the view's size", () -> a.scale == 1);
		game.until("the purchase closed", () -> MGC2MapManager.notifications.stream().noneMatch(n -> n.block()));
		float x = a.camera.position.x;
		a.touchDown(800, 450, 0, 0);
		a.touchDragged(700, 450, 0);
		a.touchUp(700, 450, 0, 0);
		assertEquals(x + 100, a.camera.position.x, 1);
	}

	// a floor of the shop's floors' set held, new on the middle of the café
	private static Floor shopFloor(int card) throws Exception {
		return (Floor) shopPiece(0, card);
	}

	// a piece of the first set of the shop's floors (0) or wallpapers (1) held, new
	private static com.brivavan.restaurant.map.obj.furniture.Furniture shopPiece(int tab, int card) throws Exception {
		mm().setState(MGC2MapManager.STATE_SHOP);
		game.frame();
		press(mm().shopLists[3][tab], 0);
		game.until("the set", () -> game.top() instanceof FurnitureSetDialog);
		press(((FurnitureSetDialog) game.top()).shopList, card);
		game.until("the set closed", () -> MGC2MapManager.notifications.stream().noneMatch(n -> n.block()));
		return mm().selectedFurniture;
	}

	// a round button below a new floor or wallpaper held, where getDesignButtonOffsets puts it: FILL right (1), BUY left (-1)
	private static void tapRound(com.brivavan.restaurant.map.obj.furniture.Furniture f, int side) {
		com.badlogic.gdx.math.Vector2 p = StageApplicationAdapter.instance.convertPt2HUD(f.x, f.y);
		float b = mm().buttonScale, s = StageApplicationAdapter.instance.scale;
		game.tap(p.x + side * 120 * b, p.y - (80 + Math.max(80, f.height) * s) * b);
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
