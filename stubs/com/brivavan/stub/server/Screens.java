/*
 * Stand-in for the game server's answers to the screens that the café's own panels open: clothes
 * bought on the dress-up screen and put on or taken off in the storage, a staff's gift skill
 * changed, staff combined, clothes sold from the storage, the café's themes saved and loaded, the
 * mystic shop's items bought and its refresh paid; the storage's items sold or used, exp books
 * read, packages opened, the assistant changed, items combined in the pot and the item storage
 * expanded. The game server is not part of this project.
 * Each answer is worked out against the account's stored game data and the config tables, and the
 * stored data follows: what is paid (refused when the stored money does not cover it), the items
 * used up, the staff eaten, the themes kept, what a table row gives. No other game rule is rebuilt here.
 */
package com.brivavan.stub.server;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.CafeTheme;
import com.brivavan.moegirlcafe.bean.GiftBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.B_BoxDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.GiftDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.MysticShopDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FortuneCatDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_GiftPackageDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PackDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.SkillDef;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.logic.BoxCombineRequest;
import com.brivavan.moegirlcafe.cmd.logic.BoxCombineResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyCostumeRequest;
import com.brivavan.moegirlcafe.cmd.logic.BuyCostumeResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyMysticShopItemRequest;
import com.brivavan.moegirlcafe.cmd.logic.BuyMysticShopItemResponse;
import com.brivavan.moegirlcafe.cmd.logic.ChangeCostumeRequest;
import com.brivavan.moegirlcafe.cmd.logic.ChangeSkillRequest;
import com.brivavan.moegirlcafe.cmd.logic.ChangeSkillResponse;
import com.brivavan.moegirlcafe.cmd.logic.CombineStaffRequest;
import com.brivavan.moegirlcafe.cmd.logic.CombineStaffResponse;
import com.brivavan.moegirlcafe.cmd.logic.ExpandItemStorageRequest;
import com.brivavan.moegirlcafe.cmd.logic.LoadCafeThemeRequest;
import com.brivavan.moegirlcafe.cmd.logic.LoadCafeThemeResponse;
import com.brivavan.moegirlcafe.cmd.logic.OpenGamePackageRequest;
import com.brivavan.moegirlcafe.cmd.logic.OpenGamePackageResponse;
import com.brivavan.moegirlcafe.cmd.logic.OpenGiftPackageRequest;
import com.brivavan.moegirlcafe.cmd.logic.OpenGiftPackageResponse;
import com.brivavan.moegirlcafe.cmd.logic.RefreshMysticShopRequest;
import com.brivavan.moegirlcafe.cmd.logic.SaveCafeThemeRequest;
import com.brivavan.moegirlcafe.cmd.logic.SellCostumeRequest;
import com.brivavan.moegirlcafe.cmd.logic.SellCostumeResponse;
import com.brivavan.moegirlcafe.cmd.logic.TakeoffClothesRequest;
import com.brivavan.moegirlcafe.cmd.logic.UseExpBookRequest;
import com.brivavan.moegirlcafe.cmd.logic.UseExpBookResponse;
import com.brivavan.moegirlcafe.cmd.logic.UseItemRequest;
import com.brivavan.moegirlcafe.cmd.logic.UseItemResponse;
import com.brivavan.moegirlcafe.cmd.user.ChangeAssistantRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Screens {

	// the client's codes: clothes not covered by the coins (crystals), no item to change a skill
	public static final int COINS_SHORT = 1002, CRYSTALS_SHORT = 1003, NO_ITEM = 1008;
	// the expand dialogs' code past the table's last row; the assistant card's and the combine pot's
	// missing items, its day's combines used up (MGC2Client.setAssistant, combineProp)
	public static final int EXPAND_REFUSED = 1007, NO_CARD = 1, NO_COMBINES = 1005;
	// the combine pot's exp for a combine, which no table gives
	private static final int COMBINE_EXP = 10;

	// each account's saved themes, by slot
	private final HashMap<Integer, HashMap<Integer, CafeTheme>> themes = new HashMap<Integer, HashMap<Integer, CafeTheme>>();

	public Screens() {
		if (C_DressDef.datas.isEmpty()) {
			C_DressDef.load();
			C_HeadwearDef.load();
			C_FacewearDef.load();
			P_ExpBookDef.load();
			MysticShopDef.load();
			SkillDef.load();
		}
		if (ItemLimit.datas.isEmpty()) {
			ItemLimit.load();
			P_FortuneCatDef.load();
			P_GiftPackageDef.load();
			P_PackDef.load();
			GiftDef.load();
			B_BoxDef.load();
		}
	}

	/**
	 * Answers a request of these screens against the account's data; false for another request.
	 */
	public boolean answer(Request request, Response response, GameData data) {
		if (data == null) {
			return false;
		}
		synchronized (data) {
			if (request instanceof BuyCostumeRequest) {
				buyCostume((BuyCostumeRequest) request, (BuyCostumeResponse) response, data);
			} else if (request instanceof ChangeCostumeRequest || request instanceof TakeoffClothesRequest) {
				boolean on = request instanceof ChangeCostumeRequest;
				StorageCostume c = data.getCostume(on ? ((ChangeCostumeRequest) request).costumeUid : ((TakeoffClothesRequest) request).uid);
				if (c == null) {
					response.code = Response.FAILED;
				} else {
					wear(data, c, on ? ((ChangeCostumeRequest) request).staffUid : -1);
				}
			} else if (request instanceof SellCostumeRequest) {
				sellCostumes(((SellCostumeRequest) request).uids, (SellCostumeResponse) response, data);
			} else if (request instanceof ChangeSkillRequest) {
				UserStaff staff = data.getStaff(((ChangeSkillRequest) request).uid);
				if (staff == null || !data.subItem(38, 12, 1)) {
					response.code = NO_ITEM;
				} else {
					// a skill of the table's, other than the staff's own (the one it could trigger)
					int skill;
					do {
						skill = 1 + Tool.getRandom(SkillDef.datas.size() - 1);
					} while (staff.couldTriggerSkill(skill, Long.MAX_VALUE));
					staff.setGiftSkill(skill);
					((ChangeSkillResponse) response).skill = skill;
				}
			} else if (request instanceof CombineStaffRequest) {
				combine((CombineStaffRequest) request, (CombineStaffResponse) response, data);
			} else if (request instanceof SaveCafeThemeRequest) {
				CafeTheme theme = ((SaveCafeThemeRequest) request).theme;
				themes(request.userId).put(theme.theme_id, theme);
			} else if (request instanceof LoadCafeThemeRequest) {
				((LoadCafeThemeResponse) response).themes.addAll(themes(request.userId).values());
			} else if (request instanceof BuyMysticShopItemRequest) {
				buyMysticItem(((BuyMysticShopItemRequest) request).itemId, (BuyMysticShopItemResponse) response, data);
			} else if (request instanceof RefreshMysticShopRequest) {
				// what MGC2Client.refreshMysticShop takes: nothing from LaLa, else a refresh card (38, 4) or 20 crystals
				RefreshMysticShopRequest r = (RefreshMysticShopRequest) request;
				if (!r.fromLaLa && (r.useFortuneCat ? !data.subItem(38, 4, 1) : !Cafe.pay(data, 2, 20))) {
					response.code = r.useFortuneCat ? NO_ITEM : CRYSTALS_SHORT;
				}
			} else if (request instanceof ExpandItemStorageRequest) {
				// the next ItemLimit row for its crystals, as the expand dialog shows it
				if (data.itemExpandSum + 1 >= ItemLimit.datas.size()) {
					response.code = EXPAND_REFUSED;
				} else if (!Cafe.pay(data, 2, ItemLimit.datas.get(data.itemExpandSum + 1).Expend)) {
					response.code = CRYSTALS_SHORT;
				} else {
					data.itemExpandSum++;
				}
			} else if (request instanceof UseItemRequest && ((UseItemRequest) request).uid == -1
					&& ((UseItemRequest) request).id < P_FortuneCatDef.datas.size()) {
				// the storage's fortune-cat items, each of a row of the table (a staff's, UpgradeList, has no place)
				useItem((UseItemRequest) request, (UseItemResponse) response, data);
			} else if (request instanceof UseExpBookRequest) {
				useExpBook((UseExpBookRequest) request, (UseExpBookResponse) response, data);
			} else if (request instanceof OpenGiftPackageRequest) {
				openGiftPackage((OpenGiftPackageRequest) request, (OpenGiftPackageResponse) response, data);
			} else if (request instanceof OpenGamePackageRequest) {
				openGamePackage((OpenGamePackageRequest) request, (OpenGamePackageResponse) response, data);
			} else if (request instanceof ChangeAssistantRequest) {
				// the card (38, 17) taken for a change, none for the first choice (the tutorial's, free)
				ChangeAssistantRequest r = (ChangeAssistantRequest) request;
				if (r.free ? data.assisatntId != -1 : !data.subItem(38, 17, 1)) {
					response.code = r.free ? Response.FAILED : NO_CARD;
				} else {
					data.assisatntId = r.id;
				}
			} else if (request instanceof BoxCombineRequest) {
				combineItems((BoxCombineRequest) request, (BoxCombineResponse) response, data);
			} else {
				return false;
			}
		}
		return true;
	}

	// the costume paid at its table price, kept in storage on the staff that wears it now
	private static void buyCostume(BuyCostumeRequest request, BuyCostumeResponse response, GameData data) {
		ArrayList<DressDefBean> table = request.type == 34 ? C_HeadwearDef.datas : request.type == 35 ? C_FacewearDef.datas : C_DressDef.datas;
		DressDefBean def = null;
		for (DressDefBean d : table) {
			if (d.Id == request.costumeId) {
				def = d;
			}
		}
		if (def == null) {
			response.code = Response.FAILED;
		} else if (!Cafe.pay(data, def.CurrencyType, request.discount ? (int) (def.Price * 0.8f) : def.Price)) {
			response.code = def.CurrencyType == 1 ? COINS_SHORT : CRYSTALS_SHORT;
		} else {
			StorageCostume c = new StorageCostume(def.Id, data.getNextUID(), request.type, -1);
			wear(data, c, request.staffUid);
			data.addCostume(c);
			response.uid = c.uid;
		}
	}

	// costumes in storage that no staff wears sold at the price the sell dialog shows
	// (SellDressDialog): Price*sum/10 in coins-priced rows, Price*sum*100 in crystal-priced ones, paid in coins
	private static void sellCostumes(ArrayList<Long> uids, SellCostumeResponse response, GameData data) {
		HashMap<DressDefBean, Integer> sums = new HashMap<DressDefBean, Integer>();
		for (int i = 0; i < uids.size(); i++) {
			StorageCostume c = data.getCostume(uids.get(i));
			if (c == null || c.staffUid != -1) {
				response.code = Response.FAILED;
				return;
			}
			DressDefBean def = GameData.getCostumeDef(c.type, c.id);
			sums.put(def, sums.containsKey(def) ? sums.get(def) + 1 : 1);
		}
		int price = 0;
		for (Map.Entry<DressDefBean, Integer> e : sums.entrySet()) {
			int currency = e.getKey().CurrencyType;
			price += currency == 1 ? e.getKey().Price * e.getValue() / 10 : currency == 2 ? e.getKey().Price * e.getValue() * 100 : 0;
		}
		for (long uid : uids) {
			data.removeStorageCostume(uid);
		}
		data.addCoins(price);
		response.sellPrice = price;
	}

	// the costume kept on the staff that wears it now (-1 none), her other one of its type taken off
	private static void wear(GameData data, StorageCostume costume, long staffUid) {
		for (StorageCostume c : data.getStorageCostumeList()) {
			if (c.staffUid == staffUid && c.type == costume.type) {
				c.staffUid = -1;
			}
		}
		costume.staffUid = staffUid;
	}

	// the staff and books eaten: their exp goes to the staff (UserBean.getCombineExp), the price
	// (UserBean.getCombineCost) from the coins (type 0) or crystals
	private static void combine(CombineStaffRequest request, CombineStaffResponse response, GameData data) {
		UserStaff staff = data.getStaff(request.staff.getUid());
		int[] b1 = { 200, 300, 500, 800, 1000, 1500, 3000 };
		int[] b2 = { 300, 500, 800, 1200, 2000, 3000, 5000 };
		int staffExp = 0, exp = 0;
		for (long uid : request.staffUids) {
			UserStaff s = data.getStaff(uid);
			if (s == null || staff == null || uid == staff.getUid()) {
				response.code = Response.FAILED;
				return;
			}
			staffExp = (int) (staffExp + s.getExp() * 0.75f) + b1[s.getStar() - 1] + b2[s.getQuality()];
		}
		for (StorageItem b : request.expBooks) {
			exp += P_ExpBookDef.datas.get(b.id).Effect;
		}
		if (staff == null || !Cafe.pay(data, request.combineType == 0 ? 1 : 2, staffExp * 3)) {
			response.code = Response.FAILED;
			return;
		}
		for (long uid : request.staffUids) {
			data.removeStaff(uid);
		}
		for (StorageItem b : request.expBooks) {
			data.subItem(b.type, b.id, 1);
		}
		staff.addExp(staffExp + exp, true, true);
		response.staff = staff;
		response.combinePrice = staffExp * 3;
	}

	// the row's price paid, its goods stored: costumes, coins and crystals, items
	private static void buyMysticItem(int id, BuyMysticShopItemResponse response, GameData data) {
		response.rewards = new ArrayList<RewardBean>();
		response.staffs = new ArrayList<UserStaff>();
		response.costumes = new ArrayList<StorageCostume>();
		response.furnitures = new ArrayList<com.brivavan.moegirlcafe.bean.StorageFurniture>();
		MysticShopDef.MysticShopDefBean row = null;
		for (MysticShopDef.MysticShopDefBean r : MysticShopDef.datas) {
			if (r.Id == id) {
				row = r;
			}
		}
		if (row == null || !Cafe.pay(data, row.CurrencyType, row.Price)) {
			response.code = Response.FAILED;
		} else if (row.Type >= 33 && row.Type <= 35) {
			StorageCostume c = new StorageCostume(row.ItemID, data.getNextUID(), row.Type, -1);
			data.addCostume(c);
			response.costumes.add(c);
		} else {
			if (row.Type == 1) {
				data.addCoins(row.Sum);
			} else if (row.Type == 2) {
				data.setRewardCrystals(data.getRewardCrystals() + row.Sum);
			} else {
				data.addItem(row.Type, row.ItemID, row.Sum);
			}
			response.rewards.add(new RewardBean(row.Type, row.ItemID, row.Sum));
		}
	}

	// a fortune-cat item sold (the storage's sale) at its row's SellPrice for each, in coins (SellCurrencyType 1)
	// or crystals (2), or used: 11 takes 100 from the café's dislikes (30, a collected blessing, is
	// Marriages'); the client's code 1001 when the items are not held
	private static void useItem(UseItemRequest request, UseItemResponse response, GameData data) {
		if (request.sum < 1 || data.getItemSum(request.type, request.id) < request.sum) {
			response.code = Response.FAILED;
			return;
		}
		data.subItem(request.type, request.id, request.sum);
		if (request.type != 38) {
			return;
		}
		if (request.id == 11) {
			data.userData.dislike_sum = Math.max(0, data.userData.dislike_sum - 100);
			data.userData.dislike_week = Math.max(0, data.userData.dislike_week - 100);
		} else {
			ItemDefBean row = P_FortuneCatDef.datas.get(request.id);
			if (row.SellCurrencyType == 1) {
				data.addCoins(row.SellPrice * request.sum);
			} else if (row.SellCurrencyType == 2) {
				data.setRewardCrystals(data.getRewardCrystals() + row.SellPrice * request.sum);
			}
		}
	}

	// the book taken and its Effect given to the staff as exp, with the level-ups' stats (UserStaff.addExp),
	// which the answer carries; 1001 when the book or the staff is not held
	private static void useExpBook(UseExpBookRequest request, UseExpBookResponse response, GameData data) {
		UserStaff staff = data.getStaff(request.staffUid);
		if (staff == null || request.sum < 1 || data.getItemSum(request.type, request.id) < request.sum) {
			response.code = Response.FAILED;
			return;
		}
		data.subItem(request.type, request.id, request.sum);
		staff.addExp(P_ExpBookDef.datas.get(request.id).Effect * request.sum, true, true);
		response.speed = staff.getSpeed();
		response.cook = staff.getCook();
		response.charm = staff.getCharm();
	}

	// each gift box opened gives its row's GiftPackageTotal gifts, the i-th of a quality between the
	// row's GiftLevelMin and GiftLevelMax of slot i (the last slot's for more), drawn by weight from Gift
	private static void openGiftPackage(OpenGiftPackageRequest request, OpenGiftPackageResponse response, GameData data) {
		ItemDefBean row = request.packageId < P_GiftPackageDef.datas.size() ? P_GiftPackageDef.datas.get(request.packageId) : null;
		if (row == null || request.sum < 1 || !data.subItem(29, request.packageId, request.sum)) {
			response.code = Response.FAILED;
			return;
		}
		HashMap<Integer, GiftBean> gifts = new HashMap<Integer, GiftBean>();
		for (int n = 0; n < request.sum; n++) {
			for (int i = 0; i < row.GiftPackageTotal; i++) {
				int slot = Math.min(i, row.GiftLevelMin.length - 1);
				int quality = row.GiftLevelMin[slot] + Tool.getRandom(row.GiftLevelMax[slot] - row.GiftLevelMin[slot] + 1);
				ArrayList<GiftDef.GiftDefBean> pool = new ArrayList<GiftDef.GiftDefBean>();
				int weights = 0;
				for (GiftDef.GiftDefBean g : GiftDef.datas) {
					if (g.Quality == quality) {
						pool.add(g);
						weights += g.Weight;
					}
				}
				int pick = Tool.getRandom(weights);
				for (GiftDef.GiftDefBean g : pool) {
					pick -= g.Weight;
					if (pick < 0) {
						if (!gifts.containsKey(g.ID)) {
							gifts.put(g.ID, new GiftBean());
							gifts.get(g.ID).id = g.ID;
						}
						gifts.get(g.ID).sum++;
						break;
					}
				}
			}
		}
		for (GiftBean g : gifts.values()) {
			data.addGift(g);
			response.gifts.add(g);
		}
	}

	// each package opened gives its row's entries (P_Pack), or the one picked (selectId) from a
	// package to pick from (GamePackType 3), kept as the client takes them from the answer's lists
	private static void openGamePackage(OpenGamePackageRequest request, OpenGamePackageResponse response, GameData data) {
		ItemDefBean row = request.packageId < P_PackDef.datas.size() ? P_PackDef.datas.get(request.packageId) : null;
		boolean pick = row != null && row.GamePackType == 3;
		if (row == null || request.sum < 1 || pick && (request.selectId < 0 || request.selectId >= row.PackID.size())
				|| !data.subItem(39, request.packageId, request.sum)) {
			response.code = Response.FAILED;
			return;
		}
		for (int n = 0; n < request.sum; n++) {
			for (int i = pick ? request.selectId : 0; i < (pick ? request.selectId + 1 : row.PackID.size()); i++) {
				RewardBean r = new RewardBean(row.PackType.get(i), row.PackID.get(i), row.PackSum.get(i));
				Cafe.grant(data, r, response.furnitures, response.costumes, response.staffs);
				response.rewards.add(r);
			}
		}
	}

	// the three items taken (furniture by its uid), one of the day's combines (Daily gives them) used and the pot's exp
	// grown; a B_Box row of the pot's level or below drawn by weight, given as the client takes it
	private static void combineItems(BoxCombineRequest request, BoxCombineResponse response, GameData data) {
		if (data.dailyCombineItemRemain <= 0) {
			response.code = NO_COMBINES;
			return;
		}
		if (request.items.size() != 3 || request.uids.size() != 3) {
			response.code = NO_CARD;
			return;
		}
		HashMap<String, Integer> wanted = new HashMap<String, Integer>();
		for (int i = 0; i < request.items.size(); i++) {
			RewardBean it = request.items.get(i);
			String key = it.type + "_" + (furniture(it.type) ? request.uids.get(i) : it.id);
			wanted.put(key, wanted.containsKey(key) ? wanted.get(key) + 1 : 1);
		}
		for (int i = 0; i < request.items.size(); i++) {
			RewardBean it = request.items.get(i);
			String key = it.type + "_" + (furniture(it.type) ? request.uids.get(i) : it.id);
			if (held(data, it.type, it.id, request.uids.get(i)) < wanted.get(key)) {
				response.code = NO_CARD;
				return;
			}
		}
		for (int i = 0; i < 3; i++) {
			data.subItem(request.items.get(i).type, request.items.get(i).id, 1, request.uids.get(i));
		}
		int level = data.getCombinePotLevel();
		int weights = 0;
		for (B_BoxDef.B_BoxBean b : B_BoxDef.datas) {
			weights += b.Type <= level ? b.Weight : 0;
		}
		int pick = Tool.getRandom(weights);
		for (B_BoxDef.B_BoxBean b : B_BoxDef.datas) {
			if (b.Type <= level && (pick -= b.Weight) < 0) {
				RewardBean r = b.Item.copy();
				Cafe.grant(data, r, response.furnitures, response.costumes, response.staffs);
				response.rewards.add(r);
				break;
			}
		}
		data.dailyCombineItemRemain--;
		data.combineExp += COMBINE_EXP;
		response.remainTime = data.dailyCombineItemRemain;
		response.exp = data.combineExp;
	}

	// the types that GameData.subItem takes from the stored furniture by uid
	private static boolean furniture(int type) {
		return type >= 6 && type <= 16;
	}

	// how many of an item the account holds: a stored furniture piece by its uid, staff pieces, seeds, items
	private static int held(GameData data, int type, int id, long uid) {
		if (furniture(type)) {
			StorageFurniture f = data.getStorageFurniture(uid);
			return f != null && f.type == type && f.useType == StorageFurniture.NOT_IN_USE ? 1 : 0;
		} else if (type == 37) {
			return data.getStaffPiece(id) == null ? 0 : data.getStaffPiece(id).sum;
		} else if (type == 54) {
			return data.getSeedSum(id);
		}
		return data.getItemSum(type, id);
	}

	private HashMap<Integer, CafeTheme> themes(int userId) {
		if (!themes.containsKey(userId)) {
			themes.put(userId, new HashMap<Integer, CafeTheme>());
		}
		return themes.get(userId);
	}
}
