package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.FacilityRecordBean;
import com.brivavan.moegirlcafe.bean.FamilyMenu;
import com.brivavan.moegirlcafe.bean.FamilyStorageItem;
import com.brivavan.moegirlcafe.bean.FamilyWeeklyReward;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_DonateShop;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_FacilityeBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Ingre;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_MenuDef;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.FamilyRester;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.ui.list.impl.FamilyDishSelectList;
import com.brivavan.restaurant.ui.list.impl.FamilyMainList;
import com.brivavan.restaurant.userdata.MailBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.stub.server.Social;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// A family's buildings from the game's start (HeadlessGame) against the game server stand-in: the
// shop lists its goods once the family is made and a purchase gives its good, a workshop's 領取 pays
// its row and frees its staff, coins given past the storage's limit and dishes not held are refused and kept, a send-out
// pays the chosen member by mail (two shares claimed at once with 全部領取, still paid and claimed at
// the next login; the storage emptied then lists nothing), the day's coin donation kept spent at the next
// login and one more refused, the map's lottery sells a share of the
// amount chosen and stays open until its close is tapped, the
// owner's room opened again after a member is taken in shows both, once each, a member appointed vice
// reads the title at the next login and sends out to the owner by mail, and kicked leaves the owner's
// post free at once, and visiting the family after shows its members and leaves the member in none.
class FamilyBuildingsTest {

	private static HeadlessGame game;

	@BeforeAll
	static void start() throws Exception {
		game = HeadlessGame.get();
	}

	@AfterAll
	static void stop() {
		game.stop();
	}

	private static MGC2MapManager mm() {
		return MGC2MapManager.instance;
	}

	@Test
	void theBuildingsPayTheirRowsAndTheOwnerAppointsAVice() throws Exception {
		long start = System.currentTimeMillis();
		game.register("member2", "secret1");
		int member = mm().user.getUserId();
		// the coins the member, made vice, sends out
		mm().user.gameData.setCoins(5000);
		game.saveAccount(mm().user);
		game.register("owner2", "secret1");
		// the family's crystals, the coins given to its storage, and the week's contribution a send-out
		// asks of its members, saved as the server saves an account
		mm().user.gameData.setRewardCrystals(Social.FAMILY_PRICE);
		mm().user.gameData.setCoins(20001);
		mm().user.gameData.userData.contribution = 1000;
		mm().user.gameData.userData.contri_week = 1000;
		game.saveAccount(mm().user);
		AtomicReference<Object> done = new AtomicReference<Object>();
		Callback answered = new Callback() {
			@Override
			public void callback(int code) {
				done.set(code);
			}

			@Override
			public void callback(Object o) {
				done.set(o);
			}

			@Override
			public void callback(int code, Object o) {
				done.set(code);
			}
		};
		mm().client.CreateFamily("Dogs", null, answered);
		game.until("the family", () -> done.get() != null);
		int family = mm().user.getFamilyId();

		// the shop, made before there was a family, asks for its goods when it opens
		mm().familyMysticShopDialog.setVisible(true);
		game.until("the shop's goods", () -> !mm().user.gameData.familyShopItem.isEmpty());
		FM_DonateShop.FM_DonateShopBean good = FM_DonateShop.datas.get(mm().user.gameData.familyShopItem.get(1));
		int had = mm().user.getItemSum(good.Type, good.ItemID);
		done.set(null);
		mm().client.sendFamilyBuyItemRequest(good.Id, answered);
		game.until("the purchase", () -> done.get() != null);
		assertEquals(had + good.Number, mm().user.getItemSum(good.Type, good.ItemID));

		// a workshop's row run by a staff (its time cut to nothing here) and collected
		FM_FacilityeBean row = FM_Ingre.datas.get(0);
		int time = row.Time;
		row.Time = 0;
		StaffBean staff = mm().user.staffList.get(0);
		RewardBean pay = row.Reward.get(0);
		had = mm().user.getItemSum(pay.type, pay.id);
		done.set(null);
		mm().client.useFacility(1, row.Id, new ArrayList<StaffBean>(List.of(staff)), answered);
		game.until("the workshop", () -> done.get() != null);
		row.Time = time;
		FacilityRecordBean record = (FacilityRecordBean) done.get();
		assertEquals(staff.getUid(), record.staffUid[0]);
		done.set(null);
		mm().client.getFacilityReward(record, answered);
		game.until("the workshop's reward", () -> done.get() != null);
		assertEquals(had + pay.getItemSum(), mm().user.getItemSum(pay.type, pay.id));
		assertEquals(0, staff.getWorkType());

		// coins given to the storage and sent out to the member whose week reached 1000: the owner
		mm().client.familyDonateGoods(new FamilyStorageItem(1, 0, 10000), new Callback());
		game.until("the coins given", () -> !mm().user.familyStorageItemList.isEmpty());
		// past the storage's 20000 (facility 6 at its first level): refused, nothing taken
		mm().client.familyDonateGoods(new FamilyStorageItem(1, 0, 10001), new Callback());
		game.until("the refusal", () -> game.toast(Lan.info[0][102]));
		assertEquals(10001, mm().user.getCoins());
		assertEquals(10000, mm().user.familyStorageItemList.get(0).sum);
		// dishes the owner does not hold, sent past the dialog's own check: refused, nothing stored
		mm().client.familyDonateGoods(new FamilyStorageItem(21, mm().user.dishesList.get(0).getId(), 5), new Callback());
		game.until("the dishes refused", () -> game.toast(Lan.family[37][14]));
		assertEquals(1, mm().user.familyStorageItemList.size());
		FamilyWeeklyReward share = new FamilyWeeklyReward();
		share.reward = new RewardBean(1, 0, 5000);
		share.requirement = 1000;
		share.coverMember = 1;
		done.set(null);
		mm().client.sendoutFamilyReward(new ArrayList<FamilyWeeklyReward>(List.of(share, share)), answered);
		game.until("the send-out", () -> done.get() != null);
		assertTrue(mm().user.familyStorageItemList.isEmpty());
		mm().client.getMailList();
		game.until("the shares' mails", () -> mm().user.systemMails.stream().filter(m -> m.mail.type == Mail.TYPE_SYSTEM_REWARD).count() == 2);
		MailBean mail = mm().user.systemMails.stream().filter(m -> m.mail.type == Mail.TYPE_SYSTEM_REWARD).findFirst().get();
		assertEquals(5000, mail.mail.attachment.reward.get(0).getSum());
		// both claimed at once, at the owner's next login, with MAIL's 系統 tab's 全部領取 (MAIL opens on
		// it, the mails unread): paid, and still paid and claimed at the login after
		game.login("owner2", "secret1");
		game.closeStartUpDialogs();
		long coins = mm().user.getCoins();
		game.until("the mails", () -> mm().user.getUnreadSum(mm().user.systemMails) > 0);
		game.tapMenu(mm().rightMenuOwn.area[0]);
		assertEquals(1, mm().mailDialog.mailTab.currTab0);
		game.tap(mm().mailDialog.mailArea[3]);
		game.until("the shares paid", () -> mm().user.getCoins() == coins + 10000);
		// the day's coin donation (5000, as FamilyDonateDialog gives it)
		mm().client.sendFamilyDonateRequest(family, 0, 5000, new Callback());
		game.until("the donation", () -> mm().user.getCoins() == coins + 5000);

		// the member asks to join, is taken in and appointed vice, and reads it at its next login
		game.login("member2", "secret1");
		mm().client.SendJoinFamily(family, new Callback());
		game.login("owner2", "secret1");
		mm().client.getMailList();
		game.until("the request", () -> !mm().user.familyMails.isEmpty());
		// the day's coin donation still spent at this login: one sent past the dialog's own check is refused, nothing taken
		assertEquals(0, mm().user.gameData.dailyCoinsDonateTimeRemain);
		mm().client.sendFamilyDonateRequest(family, 0, 5000, new Callback());
		game.until("the donation refused", () -> game.toast(Lan.family[8][7]));
		assertEquals(coins + 5000, mm().user.getCoins());
		assertTrue(mm().user.systemMails.stream().noneMatch(m -> m.mail.type == Mail.TYPE_SYSTEM_REWARD));
		done.set(null);
		mm().client.updateFamilyRequestMail(new ArrayList<Mail>(List.of(mm().user.familyMails.get(0).mail)), Mail.STATUS_REQUEST_ACCEPTED, answered);
		game.until("the new member", () -> done.get() != null);
		// the owner's room, opened again in the run: the new member and the owner, each once
		int owner = mm().user.getUserId();
		mm().missionManager.hideAllDialog();
		game.tapMenu(mm().mapSwitchMenu.area[2]);
		game.until("the family's map", () -> mm().state == MGC2MapManager.STATE_FAMILY_WORLD);
		// the map's lottery: a share of 100 chosen and bought leaves it open, until its close is tapped
		int contribution = mm().user.gameData.userData.contribution;
		mm().family.showLotteryDialog();
		game.until("the lottery", () -> MGC2MapManager.notifications.contains(mm().familyLucky));
		CollisionArea[] lottery = new Playerr(Sys.spriteRoot + "UI_Family", true, true).getAction(0).getFrame(23).getReformedCollisionAreas();
		// the cloud cover of the switch to the map lifts, 8 frames, before a tap reaches the dialog
		for (int i = 0; i < 10; i++) {
			game.frame();
		}
		game.tap(lottery[20]);
		game.tap(lottery[14]);
		game.until("the share", () -> mm().user.gameData.userData.contribution == contribution - 100);
		assertFalse(mm().familyLucky.hiding);
		game.tap(lottery[0]);
		assertTrue(mm().familyLucky.hiding);
		mm().family.showFamilyHall();
		game.until("the family room", () -> mm().state == MGC2MapManager.STATE_FAMILY_ROOM);
		assertEquals(List.of(member, owner), mm().user.FAMap.spriteManager.personList.stream().filter(p -> p instanceof FamilyRester)
				.map(p -> ((FamilyRester) p).info.userId).sorted().toList());
		done.set(null);
		mm().client.sendFamilySetPermit(member, true, answered);
		game.until("the appointment", () -> done.get() != null);
		game.login("member2", "secret1");
		assertTrue(mm().user.getFamilyData().getFamilyInfo().isVice(member));
		// the vice gives coins to the storage and sends them out to the owner, whose week reached 1000
		mm().client.familyDonateGoods(new FamilyStorageItem(1, 0, 5000), new Callback());
		game.until("the vice's coins", () -> !mm().user.familyStorageItemList.isEmpty());
		mm().client.sendoutFamilyReward(new ArrayList<FamilyWeeklyReward>(List.of(share)), new Callback());
		game.until("the vice's send-out", () -> mm().user.familyStorageItemList.isEmpty());
		// each member's join time, whose date the appoint dialog shows
		for (UserInfo u : mm().user.getFamilyData().getFamilyInfo().getMemberInfos()) {
			assertTrue(u.join_family_time >= start);
		}

		// the owner kicks the vice from the family's page: the post is free for another at once
		game.login("owner2", "secret1");
		mm().client.getMailList();
		game.until("the vice's share", () -> mm().user.systemMails.stream().anyMatch(m -> m.mail.type == Mail.TYPE_SYSTEM_REWARD && m.mail.from_user_id == member));
		mm().familyMain.initData();
		done.set(null);
		mm().client.sendFamilyKickResquest(member, answered);
		game.until("the kick", () -> done.get() != null);
		assertTrue(mm().user.getFamilyData().getFamilyInfo().vice.isEmpty());

		// the kicked member visits the family: its room shows its owner, and the member is still in none
		game.login("member2", "secret1");
		mm().client.visitFamily(family, false);
		game.until("the family's room", () -> mm().state == MGC2MapManager.STATE_FAMILY_ROOM);
		assertTrue(mm().user.FAMap.spriteManager.personList.stream().anyMatch(p -> p instanceof FamilyRester && ((FamilyRester) p).info.userId == owner));
		assertEquals(0, mm().user.getFamilyId());
	}

	// the kitchen (FamilyKitchenDialog's list) offers its owner the first group's recipe; the one chosen
	// is listed, with the next group's card, and kept at the next login, its 升級 showing the family
	// crystals its upgrade takes in both sessions; its upgrade without the family's crystals is refused,
	// its star kept
	@Test
	void theOwnerChoosesAFamilyRecipeAndItIsKept() throws Exception {
		game.register("kitchen1", "secret1");
		mm().user.gameData.setRewardCrystals(Social.FAMILY_PRICE);
		game.saveAccount(mm().user);
		mm().client.CreateFamily("Cooks", null, new Callback());
		game.until("the family", () -> mm().user.getFamilyId() != 0);
		CollisionArea area = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true).getAction(60).getFrame(0).getReformedCollisionAreas()[4];
		FamilyDishSelectList kitchen = new FamilyDishSelectList(mm(), area, 7);
		kitchen.initData();
		assertEquals(List.of("FamilyNewDishListItem"), kitchen.items.stream().map(i -> i.getClass().getSimpleName()).toList());
		AtomicReference<Object> done = new AtomicReference<Object>();
		mm().client.chooseFamilyMenu(new Callback() {
			@Override
			public void callback(int code) {
				done.set(code);
			}
		}, 1);
		game.until("the recipe", () -> done.get() != null);
		kitchen.initData();
		assertEquals(List.of("FamilyDishSelectListItem", "FamilyNewDishListItem"), kitchen.items.stream().map(i -> i.getClass().getSimpleName()).toList());
		assertEquals(FM_MenuDef.datas.get(1).FmDiamondCost[1], mm().user.getDishesList(7).get(0).getResearchApCost());
		game.login("kitchen1", "secret1");
		done.set(null);
		mm().client.getFamilyMenuStatus(new Callback() {
			@Override
			public void callback(int code) {
				done.set(code);
			}
		});
		game.until("the kitchen", () -> done.get() != null);
		kitchen.initData();
		assertEquals(2, kitchen.items.size());
		assertEquals(FM_MenuDef.datas.get(1).FmDiamondCost[1], mm().user.getDishesList(7).get(0).getResearchApCost());
		FamilyMenu recipe = mm().user.familyMenu.get(0);
		mm().client.upgradeFamilyMenu(new Callback(), recipe);
		game.until("the upgrade refused", () -> game.toast(Lan.errorCode[0][0]));
		assertEquals(1, recipe.star);
	}

	// a member's 退出 on its own row of the family's page (FamilyMainList), its confirmation cancelled:
	// nothing is sent, and the member is still in the family at the next login
	@Test
	void aMembersQuitCancelledKeepsItInTheFamily() throws Exception {
		game.register("member5", "secret1");
		int member = mm().user.getUserId();
		game.register("owner5", "secret1");
		mm().user.gameData.setRewardCrystals(Social.FAMILY_PRICE);
		game.saveAccount(mm().user);
		mm().client.CreateFamily("Birds", null, new Callback());
		game.until("the family", () -> mm().user.getFamilyId() != 0);
		int family = mm().user.getFamilyId();
		game.login("member5", "secret1");
		mm().client.SendJoinFamily(family, new Callback());
		game.login("owner5", "secret1");
		mm().client.getMailList();
		game.until("the request", () -> !mm().user.familyMails.isEmpty());
		mm().client.updateFamilyRequestMail(new ArrayList<Mail>(List.of(mm().user.familyMails.get(0).mail)), Mail.STATUS_REQUEST_ACCEPTED, new Callback());
		game.until("the new member", () -> mm().user.getFamilyData().familyInfoBean.members.size() == 2);

		game.login("member5", "secret1");
		FamilyMainList page = new FamilyMainList(new CollisionArea(0, 0, 1000, 600));
		page.initData();
		List<UserInfo> members = mm().user.getFamilyData().getFamilyInfo().getMemberInfos();
		ListItem own = page.items.get(members.indexOf(members.stream().filter(u -> u.userId == member).findFirst().get()));
		CollisionArea quit = new Playerr(Sys.spriteRoot + "UI_Family" + MGC2MapManager.getDeviceResStr(), true, true).getAction(0).getFrame(4)
				.getCollisionAreas()[16];
		own.pointerPressed(quit.centerX(), quit.centerY());
		own.pointerReleased(quit.centerX(), quit.centerY(), true);
		game.until("the confirmation", () -> game.top() instanceof TextMessage);
		game.tap(((TextMessage) game.top()).area[3]);
		// time for a request the tap might have sent to be answered
		for (int i = 0; i < 30; i++) {
			game.frame();
			Thread.sleep(20);
		}
		game.login("member5", "secret1");
		assertEquals(family, mm().user.getFamilyId());
	}
}
