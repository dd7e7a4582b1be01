/*
 * Stand-in for the game server's family kitchen (the family map's kitchen, FamilyKitchenDialog); part
 * of the game server stand-in, as the game server is not part of this project. Each family's
 * recipes (FamilyMenu, by their FM_Menu row) are kept here by the family's id: the owner or a vice
 * chooses one recipe of a group (FM_Menu's ChildID; a second of the same group is refused with the
 * client's code 1), its dish added to the chooser's menus as the client adds it; a recipe's star
 * upgraded (FamilyUpgradeMenuRequest) as FamilyDishSelectList allows it, for its row's crystals
 * (FmDiamondCost) from the family's and its ingredients (MainIngre1, MainIngre2: UpIngre1Number,
 * UpIngre2Number) from the family's storage (as Social keeps it) at the star it has, ready after the
 * row's ResearchTime; refused when they are short; a research finished at once (立即完成) for the
 * family's crystals at the client's price of the time left. No other game rule is rebuilt here.
 */
package com.brivavan.stub.server;

import com.brivavan.moegirlcafe.bean.FamilyMenu;
import com.brivavan.moegirlcafe.bean.FamilyStorageItem;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_MenuDef;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.family.FamilyChooseMenuRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyChooseMenuResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetMenuStatusRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetMenuStatusResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetOwnFamilyDataRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetOwnFamilyDataResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyImmediatelyCompleteDishUpgradeRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyImmediatelyCompleteDishUpgradeResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyUpgradeMenuRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyUpgradeMenuResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class FamilyKitchen {

	// the family's kitchen (FamilyDishSelectList reads its level)
	private static final int KITCHEN = 7;

	private final Social social;
	private final HashMap<Integer, ArrayList<FamilyMenu>> menus = new HashMap<Integer, ArrayList<FamilyMenu>>();

	FamilyKitchen(Social social) {
		this.social = social;
		if (FM_MenuDef.datas.isEmpty()) {
			FM_MenuDef.load();
		}
	}

	/** Answers a kitchen request of a family's member; false for a request that is not one. */
	boolean answer(Request request, Response response, GameData data) {
		if (!(request instanceof FamilyGetMenuStatusRequest || request instanceof FamilyChooseMenuRequest
				|| request instanceof FamilyUpgradeMenuRequest || request instanceof FamilyImmediatelyCompleteDishUpgradeRequest)) {
			return false;
		}
		synchronized (social) {
			// the family and its storage as Social keeps them
			FamilyGetOwnFamilyDataResponse family = new FamilyGetOwnFamilyDataResponse();
			social.answer(new FamilyGetOwnFamilyDataRequest(0, request.userId), family);
			FamilyGameData own = family.bean;
			if (family.code == Response.FAILED) {
				response.code = Response.ERROR_NOT_IN_A_FAMILY;
				return true;
			}
			ArrayList<FamilyMenu> kept = menus.computeIfAbsent(own.getFamilyId(), k -> new ArrayList<FamilyMenu>());
			boolean manager = own.familyInfoBean.isOwner(request.userId) || own.familyInfoBean.isVice(request.userId);
			if (request instanceof FamilyGetMenuStatusRequest) {
				((FamilyGetMenuStatusResponse) response).familyMenu = kept;
			} else if (request instanceof FamilyChooseMenuRequest) {
				int id = ((FamilyChooseMenuRequest) request).fmMenuId;
				FM_MenuDef.FM_MenuDefBean row = id < 0 || id >= FM_MenuDef.datas.size() ? null : FM_MenuDef.datas.get(id);
				if (!manager || row == null || row.ResearchUnlockLv[0] > own.familyInfoBean.getFacilityLevel(KITCHEN)) {
					response.code = Response.ERROR_NO_PERMISSION;
				} else if (kept.stream().anyMatch(m -> FM_MenuDef.datas.get(m.id).ChildID == row.ChildID)) {
					response.code = FamilyChooseMenuResponse.ERROR_DUPLICATE_CHILD_ID;
				} else {
					FamilyChooseMenuResponse r = (FamilyChooseMenuResponse) response;
					r.familyMenu = new FamilyMenu(id, 1, 0);
					r.menu = new Menu(row.MenuID, 1, 0);
					r.menu.unlocked = r.menu.studied = true;
					kept.add(r.familyMenu);
					// in place of the locked row every account holds
					data.menuList.removeIf(m -> m.id == row.MenuID);
					data.menuList.add(r.menu);
				}
			} else if (request instanceof FamilyImmediatelyCompleteDishUpgradeRequest) {
				// a research finished now, for the family's crystals at the client's price of the time left
				int dish = ((FamilyImmediatelyCompleteDishUpgradeRequest) request).menuId;
				FamilyMenu m = kept.stream().filter(k -> FM_MenuDef.datas.get(k.id).MenuID == dish).findFirst().orElse(null);
				long now = System.currentTimeMillis();
				int price = m == null ? 0 : data.getImmediatelyCompleteFamilyResearchCost(m.upgradeFinishTime, now);
				if (!manager || m == null || m.upgradeFinishTime <= now) {
					response.code = Response.FAILED;
				} else if (own.getCrystals() < price) {
					response.code = Response.ERROR_NO_CRYSTALS;
				} else {
					own.familyInfoBean.subCrystals(price);
					m.upgradeFinishTime = now;
					((FamilyImmediatelyCompleteDishUpgradeResponse) response).price = price;
					((FamilyImmediatelyCompleteDishUpgradeResponse) response).success = true;
				}
			} else {
				int id = ((FamilyUpgradeMenuRequest) request).fmMenuId;
				FamilyMenu m = kept.stream().filter(k -> k.id == id).findFirst().orElse(null);
				FM_MenuDef.FM_MenuDefBean row = m == null ? null : FM_MenuDef.datas.get(id);
				ArrayList<FamilyStorageItem> storage = family.storage;
				if (!manager || m == null || m.star >= 10 || m.upgradeFinishTime > System.currentTimeMillis()) {
					response.code = Response.FAILED;
				} else if (!m.couldUpgrade(own.familyInfoBean.getFacilityLevel(KITCHEN))) {
					response.code = FamilyUpgradeMenuResponse.ERROR_NEED_UPGRADE_FACILITY;
				} else if (own.getCrystals() < row.FmDiamondCost[m.star]) {
					response.code = Response.ERROR_NO_CRYSTALS;
				} else if (sum(storage, row.MainIngre1) < row.UpIngre1Number[m.star] || sum(storage, row.MainIngre2) < row.UpIngre2Number[m.star]) {
					response.code = Response.ERROR_ITEM_NOT_ENOUGH;
				} else {
					own.familyInfoBean.subCrystals(row.FmDiamondCost[m.star]);
					take(storage, row.MainIngre1, row.UpIngre1Number[m.star]);
					take(storage, row.MainIngre2, row.UpIngre2Number[m.star]);
					m.upgradeFinishTime = System.currentTimeMillis() + row.ResearchTime[m.star] * 60000L;
					m.star++;
					((FamilyUpgradeMenuResponse) response).upgradeFinishTime = m.upgradeFinishTime;
					((FamilyUpgradeMenuResponse) response).storage = storage;
				}
			}
		}
		return true;
	}

	// an ingredient (item type 42) held in the family's storage
	private static int sum(ArrayList<FamilyStorageItem> storage, int id) {
		return storage.stream().filter(i -> i.type == 42 && i.id == id).mapToInt(i -> i.sum).sum();
	}

	// taken from the storage; an item taken in full leaves it
	private static void take(ArrayList<FamilyStorageItem> storage, int id, int count) {
		for (FamilyStorageItem i : storage) {
			if (i.type == 42 && i.id == id) {
				i.sum -= count;
			}
		}
		storage.removeIf(i -> i.sum <= 0);
	}
}
