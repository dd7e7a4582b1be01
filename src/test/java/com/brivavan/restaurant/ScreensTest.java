package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.moegirlcafe.bean.CafeTheme;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.MysticShopDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffTrain;
import com.brivavan.restaurant.effect.RewardAnim;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.Businessman;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.dialog.AvatarDialog;
import com.brivavan.restaurant.ui.dialog.ChangeSkillDialog;
import com.brivavan.restaurant.ui.dialog.CombineDialog;
import com.brivavan.restaurant.ui.dialog.CombineSelectItemDialog;
import com.brivavan.restaurant.ui.dialog.ExtraSettingsDialog;
import com.brivavan.restaurant.ui.dialog.LanguageSettingsDialog;
import com.brivavan.restaurant.ui.dialog.LoadThemeDialog;
import com.brivavan.restaurant.ui.dialog.RestaurantLevelUpDialog;
import com.brivavan.restaurant.ui.dialog.SaveThemeDialog;
import com.brivavan.restaurant.ui.dialog.SelectCurrencyDialog;
import com.brivavan.restaurant.ui.dialog.SetNicknameDialog;
import com.brivavan.restaurant.ui.dialog.SetProfileDialog;
import com.brivavan.restaurant.ui.dialog.StaffMultiPickDialog;
import com.brivavan.restaurant.ui.dialog.StaffPickDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.TrainStaffDialog;
import com.brivavan.restaurant.ui.dialog.VIPDialog;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.StaffBean;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.util.ArrayList;
import java.util.List;

// The screens that the café's own panels open, from the game's start (HeadlessGame) against the
// game server stand-in: the player's card, the mystic shop's seller, the staff screen's skill,
// dress and combine, the storage's themes, a costume sold and the combine pot's picker. A new account at the mystic shop's level.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ScreensTest {

	private static HeadlessGame game;
	private static MGC2MapManager mm;

	@BeforeAll
	static void start() throws Exception {
		game = HeadlessGame.get();
		game.register("screens1", "secret1");
		mm = MGC2MapManager.instance;
		// the exp a dish brings, up to level 10, where the mystic shop's seller comes
		int levels = 10 - mm.user.getRestaurantLevel();
		RewardAnim exp = RewardAnim.newObject(22, 0, 0, 0, false);
		exp.setSum((int) (com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant.datas.get(9).Exp - mm.user.getExp()));
		exp.execute();
		assertEquals(10, mm.user.getRestaurantLevel());
		// the level-ups, one for each level's answer however late it comes, each closed as it shows
		List<AbstractPanel> closed = new ArrayList<>();
		game.until("the café", () -> {
			for (AbstractPanel p : MGC2MapManager.notifications) {
				if (p instanceof RestaurantLevelUpDialog && p.visible && !closed.contains(p)) {
					p.hide(false);
					closed.add(p);
				}
			}
			return closed.size() == levels && MGC2MapManager.notifications.stream().noneMatch(AbstractPanel::block);
		});
	}

	@AfterAll
	static void stop() {
		game.stop();
	}

	@Test
	@Order(1)
	void theCardSetsTheNicknameAndTheLanguageAndShowsTheAvatarAndVip() throws Exception {
		game.tap(mm.mainuiLeftTop0[1]);
		SetProfileDialog profile = top(SetProfileDialog.class);
		game.until("the profile", () -> profile.user != null);
		// renamed with the rename card a new café has
		game.tap(profile.area[20]);
		game.until("the confirmation", () -> top(TextMessage.class) != null);
		game.tap(top(TextMessage.class).area[2]);
		game.until("the nickname dialog", () -> top(SetNicknameDialog.class) != null);
		SetNicknameDialog nick = top(SetNicknameDialog.class);
		game.typed.add("Cafe1");
		game.tap(nick.area[4]);
		game.tap(nick.area[7]);
		game.until("the nickname", () -> "Cafe1".equals(mm.user.getNickName()));
		profile.hide(false);

		int lan = Lan.TYPE;
		dialogsClosed();
		game.tap(mm.mainuiLeftTop0[2]);
		ExtraSettingsDialog settings = top(ExtraSettingsDialog.class);
		game.tap(settings.area[5]);
		game.tap(top(LanguageSettingsDialog.class).area[6]);
		assertEquals(2, Lan.TYPE);
		// the panels' tabs take the new words (the dishes' and the shop's), MAIL's, FRIENDS' and CHAT's too
		assertEquals("Main", mm.dishSelectTab.title[0]);
		assertEquals("Crystals", mm.shopTab.title[0]);
		assertEquals("Messages", mm.mailDialog.mailTab.title[0]);
		assertEquals("Friends", mm.friendsDialog.friendsTab.title[0]);
		assertEquals("Chat", mm.chatDialog.chatTab.title[0]);
		LanguageSettingsDialog.setLanguage(lan, true, false);
		settings.hide(false);

		dialogsClosed();
		game.tap(mm.mainuiLeftTop0[0]);
		top(AvatarDialog.class).hide(false);
		dialogsClosed();
		// VIP0: the top-up, where VIP exp is earned (VIPDialog offers a level's claim)
		game.tap(mm.mainuiLeftTop0[5]);
		top(SelectCurrencyDialog.class).hide(false);
		dialogsClosed();
	}

	@Test
	@Order(2)
	void theMysticShopsSellerSellsTheSkillCard() throws Exception {
		game.until("the seller's sign", () -> seller() != null && seller().showBubble);
		Businessman b = seller();
		Vector3 v = StageApplicationAdapter.instance.camera.project(new Vector3(b.x, Global.scrHeight - (b.y - b.height - 150), 0));
		game.tap(v.x, Gdx.graphics.getHeight() - v.y);
		assertTrue(mm.mysticShopDialog.isVisible());

		// the card that changes a skill, on whichever row it came (six of the rows are drawn: again until it comes)
		coinsUpTo(2000);
		for (int draw = 0; draw < 100 && mm.user.getItemSum(38, 12) == 0; draw++, mm.mysticShopDialog.refreshItems(), game.frame())
		for (ListItem item : mm.mysticShopDialog.list.items) {
			for (int card = 0; card < 2; card++) {
				java.lang.reflect.Field f = item.getClass().getField(card == 0 ? "bean" : "bean2");
				f.setAccessible(true);
				MysticShopDef.MysticShopDefBean bean = (MysticShopDef.MysticShopDefBean) f.get(item);
				if (bean.Type == 38 && bean.ItemID == 12) {
					long coins = mm.user.getCoins();
					CollisionArea a = mm.mysticShopDialog.list.uiArea[3];
					float x = item.centerX + a.centerX(), y = item.centerY + a.centerY() + (card == 0 ? -165 : 165);
					item.pointerPressed(x, y);
					item.pointerReleased(x, y, true);
					game.until("the confirmation", () -> top(TextMessage.class) != null);
					game.tap(top(TextMessage.class).area[2]);
					game.until("the card", () -> mm.user.getItemSum(38, 12) == 1);
					assertEquals(coins - bean.Price, mm.user.getCoins());
				}
			}
		}
		assertEquals(1, mm.user.getItemSum(38, 12));
		// a refresh without a refresh card: its 20 crystals (kept: see the theme's login)
		int crystals = mm.user.getCrystals();
		game.tap(mm.mysticShopDialog.uiArea[5]);
		game.until("the confirmation", () -> top(TextMessage.class) != null);
		game.tap(top(TextMessage.class).area[2]);
		game.until("the refresh paid", () -> mm.user.getCrystals() == crystals - 20);
		mm.mysticShopDialog.hide(false);
		dialogsClosed();
	}

	@Test
	@Order(3)
	void theStaffScreenTrainsChangesASkillBuysADressAndCombines() throws Exception {
		StaffBean staff = mm.user.staffList.get(0);
		mm.setSelectedStaffBean(staff);
		// STAFF's TRAIN: the crystals' first training, paid at its row's price, raises its stat
		int crystals = mm.user.getCrystals(), speed = staff.getSpeed();
		game.tapMenu(mm.businessEnterMenu.area[1]);
		game.until("the staff row", () -> mm.staffEnterMenu.isShown());
		game.tapMenu(mm.staffEnterMenu.area[3]);
		TrainStaffDialog train = top(TrainStaffDialog.class);
		game.tap(train.trainContentArea[6]);
		game.tap(train.trainContentArea[9]);
		game.until("the training paid", () -> mm.user.getCrystals() == crystals - StaffTrain.datas.get(3).TrainCost);
		assertTrue(staff.getSpeed() > speed);
		train.hide(false);
		dialogsClosed();
		mm.setState(MGC2MapManager.STATE_STAFF);
		// the cook tab lists the new café's idle staff under none
		mm.staffTab.setCurrTab(1);
		assertEquals(0, mm.staffList.staffList.length);
		mm.staffTab.setCurrTab(0);
		assertEquals(mm.user.staffList.size(), mm.staffList.staffList.length);
		// a skill to change only at five stars, when the staff shows its gift skill
		game.tap(panelButton(mm.staffContentArea[1], 0));
		assertNull(top(ChangeSkillDialog.class));
		staff.getUserStaff().setStar(5);
		int skill = staff.getGiftSkill();
		game.tap(panelButton(mm.staffContentArea[1], 0));
		ChangeSkillDialog change = top(ChangeSkillDialog.class);
		game.tap(change.area[12]);
		game.tap(change.area[12]);
		game.until("the skill", () -> mm.user.getItemSum(38, 12) == 0);
		assertNotEquals(skill, staff.getGiftSkill());
		change.hide(false);
		dialogsClosed();
		staff.getUserStaff().setStar(1);

		// the dress picked is tried on and bought
		coinsUpTo(1000);
		long coins = mm.user.getCoins();
		mm.setState(MGC2MapManager.STATE_DRESS);
		game.frame();
		ListItem dress = mm.dressLists[0].items.get(0);
		dress.pointerPressed(dress.centerX, dress.centerY);
		dress.pointerReleased(dress.centerX, dress.centerY, true);
		game.tap(panelButton(new CollisionArea(mm.screenArea[0].x, mm.screenArea[2].y, mm.screenArea[2].x - mm.screenArea[0].x,
				mm.screenArea[2].height), 0));
		// the answer's thread stores the dress before it takes the price
		game.until("the dress paid", () -> mm.user.gameData.getStorageCostumeSum(33) == 1 && mm.user.getCoins() == coins - 1000);
		assertTrue(mm.user.gameData.storageCostumeList.stream().anyMatch(c -> c.id == mm.selectedCloth && c.staffUid == staff.getUid()));

		// the other staff put in and eaten
		int staffs = mm.user.staffList.size(), exp = staff.getExp();
		mm.setState(MGC2MapManager.STATE_COMBINE);
		game.tap(panelButton(mm.combineArea[0], 1));
		StaffMultiPickDialog pick = top(StaffMultiPickDialog.class);
		game.tap(pick.area[14]);
		assertEquals(staffs - 1, mm.food.size());
		coinsUpTo(mm.user.getCombineCost(mm.food));
		dialogsClosed();
		game.tap(panelButton(mm.combineArea[0], 0));
		// the answer takes the eaten staff off, then sets the new one, then empties the pot
		game.until("the combine", () -> mm.food.isEmpty());
		assertEquals(1, mm.user.staffList.size());
		assertTrue(staff.getExp() > exp);
		mm.setState(MGC2MapManager.STATE_NORMAL);
	}

	@Test
	@Order(4)
	void theStorageSavesAndLoadsTheCafesTheme() throws Exception {
		CollisionArea side = new CollisionArea(mm.screenArea[0].x, mm.screenArea[2].y, mm.screenArea[2].x - mm.screenArea[0].x,
				mm.screenArea[2].height);
		mm.setState(MGC2MapManager.STATE_STORAGE);
		game.tap(panelButton(side, 1));
		game.until("the save dialog", () -> top(SaveThemeDialog.class) != null);
		game.tap(SaveThemeDialog.area[6]);
		game.until("the theme saved", () -> mm.user.themes[0] != null);
		int pieces = mm.user.themes[0].furnitures.size();
		// then a chair taken into storage, arranged and done
		dialogsClosed();
		mm.setState(MGC2MapManager.STATE_ARRANGE);
		mm.setSelectedFurniture(mm.user.map.furnitureManager.chairs.get(0), MGC2MapManager.EXIST_FURNITURE);
		long chair = mm.user.map.furnitureManager.chairs.get(0).storageBean.uid;
		game.until("its buttons", () -> mm.designSelectGroup.isShown());
		game.tap(mm.designSelectGroup.area[2].centerX() + Global.halfHUDW, mm.designSelectGroup.area[2].centerY() + Global.halfHUDH);
		game.until("the arrange bar", () -> mm.designMoveGroup.isShown());
		game.tap(mm.designMoveGroup.area[0].centerX() + Global.halfHUDW, mm.designMoveGroup.area[0].centerY() + Global.halfHUDH);
		game.untilArranged("the café", () -> mm.state == MGC2MapManager.STATE_NORMAL);
		mm.setState(MGC2MapManager.STATE_STORAGE);

		// the slots as the stand-in keeps them, loaded into the café
		mm.user.themes[0] = null;
		game.tap(panelButton(side, 0));
		game.until("the slots", () -> top(LoadThemeDialog.class) != null);
		CafeTheme theme = mm.user.themes[0];
		assertNotNull(theme);
		assertEquals(pieces, theme.furnitures.size());
		game.tap(LoadThemeDialog.area[6]);
		int placed = 0;
		for (int i = 0; i < mm.user.gameData.storageFurnitureList.size(); i++) {
			placed += mm.user.gameData.storageFurnitureList.get(i).useType == 1 ? 1 : 0;
		}
		assertEquals(pieces, placed);
		// the storage's furniture cards are those still in store, none left with a count of 0
		game.frame();
		for (com.brivavan.restaurant.ui.list.List list : mm.storageLists[0]) {
			for (ListItem card : list.items) {
				java.lang.reflect.Field bean = card.getClass().getField("bean");
				bean.setAccessible(true);
				assertTrue(((com.brivavan.moegirlcafe.bean.StorageFurnitureSet) bean.get(card)).getAvailableSum() > 0);
			}
		}
		// BACK goes on to the arrangement, whose DONE sends the theme: the chair stands at the next login
		dialogsClosed();
		mm.back();
		game.until("the arrange bar", () -> mm.designMoveGroup.isShown());
		game.tap(mm.designMoveGroup.area[0].centerX() + Global.halfHUDW, mm.designMoveGroup.area[0].centerY() + Global.halfHUDH);
		game.untilArranged("the café", () -> mm.state == MGC2MapManager.STATE_NORMAL);
		// and the rename card and the crystals spent stay spent
		int cards = mm.user.getItemSum(38, 5), crystals = mm.user.getCrystals();
		game.login("screens1", "secret1");
		game.passRealNameCheck();
		assertEquals(1, MGC2MapManager.instance.user.getStorageFurniture(chair).useType);
		assertEquals(cards, MGC2MapManager.instance.user.getItemSum(38, 5));
		assertEquals(crystals, MGC2MapManager.instance.user.getCrystals());
		// and the dress bought on the staff screen is still worn
		StorageCostume dress = MGC2MapManager.instance.user.gameData.storageCostumeList.get(0);
		assertEquals(dress.id, MGC2MapManager.instance.user.getStaff(dress.staffUid).getClothesId());
		// then taken off and sold from the storage at the dialog's price, and gone at the next login
		MGC2MapManager.instance.client.takeoffClothes(MGC2MapManager.instance.user.getStaff(dress.staffUid), 33);
		game.until("the dress taken off", () -> dress.staffUid == -1);
		long coins = MGC2MapManager.instance.user.getCoins() + GameData.getCostumeDef(33, dress.id).Price / 10;
		MGC2MapManager.instance.client.sellCostumes(new ArrayList<Long>(List.of(dress.uid)));
		game.until("the dress sold", () -> MGC2MapManager.instance.user.getCoins() == coins);
		game.login("screens1", "secret1");
		game.passRealNameCheck();
		assertTrue(MGC2MapManager.instance.user.gameData.storageCostumeList.isEmpty());
		assertEquals(coins, MGC2MapManager.instance.user.getCoins());
	}

	private static void dialogsClosed() throws InterruptedException {
		game.until("the dialogs closed", () -> MGC2MapManager.notifications.stream().noneMatch(AbstractPanel::block));
	}

	@Test
	@Order(5)
	void aShelfOpensTheMarket() throws Exception {
		// a shelf bought from the shop and put down where the shop places it
		coinsUpTo(com.brivavan.moegirlcafe.cache.cfg.loader.F_ShelfDef.datas.get(0).Price);
		mm.setState(MGC2MapManager.STATE_SHOP);
		game.frame();
		com.brivavan.restaurant.ui.list.List shelves = mm.shopLists[4][1];
		ListItem item = shelves.items.get(0);
		float x = item.centerX + shelves.uiArea[5].centerX() * shelves.getScale(), y = item.centerY + shelves.uiArea[5].centerY() * shelves.getScale();
		item.pointerPressed(x, y);
		item.pointerReleased(x, y, true);
		game.until("its buttons", () -> mm.designSelectGroup.menuOffsetIndex == mm.designSelectGroup.menuOffset.length - 1);
		game.tap(mm.designSelectGroup.area[0].centerX() + Global.halfHUDW, mm.designSelectGroup.area[0].centerY() + Global.halfHUDH);
		game.until("the arrange bar", () -> mm.designMoveGroup.menuOffsetIndex == mm.designMoveGroup.menuOffset.length - 1);
		game.tap(mm.designMoveGroup.area[0].centerX() + Global.halfHUDW, mm.designMoveGroup.area[0].centerY() + Global.halfHUDH);
		game.untilArranged("the café", () -> mm.state == MGC2MapManager.STATE_NORMAL);

		com.badlogic.gdx.math.Rectangle r = mm.user.map.furnitureManager.shelfs.get(0).area.getBoundingRectangle();
		Vector3 v = StageApplicationAdapter.instance.camera.project(new Vector3(r.x + r.width / 2, Global.scrHeight - (r.y + r.height / 2), 0));
		// the stall as the server keeps it, not the goods held since login
		mm.user.gameData.getMyMarketGoods().add(new com.brivavan.moegirlcafe.bean.GoodsBean());
		// tapped again while a bubble over it opens something else (the assistant's, a customer's)
		game.until("the market", () -> {
			for (AbstractPanel p : MGC2MapManager.notifications) {
				if (p.block() && !(p instanceof com.brivavan.restaurant.ui.dialog.MyMarketDialog)) {
					p.hide(false);
				}
			}
			game.tap(v.x, Gdx.graphics.getHeight() - v.y);
			return top(com.brivavan.restaurant.ui.dialog.MyMarketDialog.class) != null;
		});
		assertTrue(mm.user.gameData.getMyMarketGoods().isEmpty());
	}

	@Test
	@Order(6)
	void theCombinePotsPickerOffersTheSideTabsThatHaveAList() throws Exception {
		// the combine pot (STORAGE, item 38 20) and its first slot's +: OTHER offers 碎片 and 花盆, no 裝飾,
		// whose list only the server's show_april_combine makes; a tap on each and where a third would be, then in the list
		MGC2MapManager.addNotification(new CombineDialog(mm));
		game.until("the pot", () -> top(CombineDialog.class) != null);
		game.until("the picker", () -> {
			if (top(CombineSelectItemDialog.class) == null) {
				game.tap(top(CombineDialog.class).area[7]);
			}
			return top(CombineSelectItemDialog.class) != null;
		});
		CombineSelectItemDialog picker = top(CombineSelectItemDialog.class);
		picker.shopTab.currTab0 = 4;
		assertEquals(2, picker.shopVTab[4].title.length);
		for (int i = 0; i < 3; i++) {
			game.tap(picker.shopVTab[4].area[i]);
			game.tap(CombineSelectItemDialog.area[11]);
			assertEquals(Math.min(i, 1), picker.shopVTab[4].currTab1);
		}
	}

	@Test
	@Order(7)
	void theStaffPickerListsEveryStaffThatNoExclusionNames() throws Exception {
		// an excluded staff that is not among the shown ones takes no one off the picker
		StaffPickDialog pick = new StaffPickDialog(mm);
		pick.setTypeOnShow(104);
		pick.addExcept(new StaffBean());
		pick.orderStaffList();
		assertEquals(mm.user.staffList.size(), pick.list.staffList.length);
	}

	@Test
	@Order(8)
	void aDressSoldIsGoneFromTheStorageAtOnce() throws Exception {
		// the staff screen's first dress bought, taken off and sold: the storage drops it without a new login
		StaffBean staff = mm.user.staffList.get(0);
		int id = com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef.datas.get(0).Id;
		coinsUpTo(GameData.getCostumeDef(33, id).Price);
		mm.client.buyClothes(3, id, null, staff, false, new com.brivavan.engine.util.Callback());
		game.until("the dress bought", () -> mm.user.gameData.getStorageCostumeSum(33) == 1);
		StorageCostume dress = mm.user.gameData.storageCostumeList.get(0);
		mm.client.takeoffClothes(staff, 33);
		game.until("the dress taken off", () -> dress.staffUid == -1);
		long coins = mm.user.getCoins() + GameData.getCostumeDef(33, id).Price / 10;
		mm.client.sellCostumes(new ArrayList<Long>(List.of(dress.uid)));
		game.until("the dress sold", () -> mm.user.getCoins() == coins);
		assertTrue(mm.user.gameData.storageCostumeList.isEmpty());
	}

	// the café's dialog of the class on top, shown and not hiding
	private static <T extends AbstractPanel> T top(Class<T> c) {
		for (int i = MGC2MapManager.notifications.size() - 1; i >= 0; i--) {
			AbstractPanel p = MGC2MapManager.notifications.get(i);
			if (c.isInstance(p) && p.visible && !p.isHiding()) {
				return c.cast(p);
			}
		}
		return null;
	}

	private static Businessman seller() {
		for (CPerson p : mm.user.map.spriteManager.personList) {
			if (p instanceof Businessman) {
				return (Businessman) p;
			}
		}
		return null;
	}

	// where MGC2MapManager puts a full-screen panel's button: the i-th from the bottom of its area
	private static CollisionArea panelButton(CollisionArea panel, int i) {
		return new CollisionArea(panel.centerX() - 95, panel.bottom() - 60 * (i + 1), 190, 50);
	}

	// combo rewards, synced with the server, up to the coins asked
	private static void coinsUpTo(long target) throws InterruptedException {
		while (mm.user.getCoins() < target) {
			long coins = mm.user.getCoins();
			RewardAnim.newObject(1, 0, 0, RewardAnim.R_COINS_COMBO5, true).execute();
			game.until("the coins", () -> mm.user.getCoins() > coins);
		}
	}
}
