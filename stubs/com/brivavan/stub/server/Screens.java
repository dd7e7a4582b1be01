/*
 * Stand-in for the game server's answers to the screens that the café's own panels open: clothes
 * bought on the dress-up screen and put on or taken off in the storage, a staff's gift skill
 * changed, staff combined, clothes sold from the storage, the café's themes saved and loaded, the mystic shop's items bought and its refresh paid. The game server is not part of this project.
 * Each answer is worked out against the account's stored game data and the config tables, and the
 * stored data follows: what is paid (refused when the stored money does not cover it), the items
 * used up, the staff eaten, the themes kept. No other game rule is rebuilt here.
 */
package com.brivavan.stub.server;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.CafeTheme;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MysticShopDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.SkillDef;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.logic.BuyCostumeRequest;
import com.brivavan.moegirlcafe.cmd.logic.BuyCostumeResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyMysticShopItemRequest;
import com.brivavan.moegirlcafe.cmd.logic.BuyMysticShopItemResponse;
import com.brivavan.moegirlcafe.cmd.logic.ChangeCostumeRequest;
import com.brivavan.moegirlcafe.cmd.logic.ChangeSkillRequest;
import com.brivavan.moegirlcafe.cmd.logic.ChangeSkillResponse;
import com.brivavan.moegirlcafe.cmd.logic.CombineStaffRequest;
import com.brivavan.moegirlcafe.cmd.logic.CombineStaffResponse;
import com.brivavan.moegirlcafe.cmd.logic.LoadCafeThemeRequest;
import com.brivavan.moegirlcafe.cmd.logic.LoadCafeThemeResponse;
import com.brivavan.moegirlcafe.cmd.logic.RefreshMysticShopRequest;
import com.brivavan.moegirlcafe.cmd.logic.SaveCafeThemeRequest;
import com.brivavan.moegirlcafe.cmd.logic.SellCostumeRequest;
import com.brivavan.moegirlcafe.cmd.logic.SellCostumeResponse;
import com.brivavan.moegirlcafe.cmd.logic.TakeoffClothesRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Screens {

	// the client's codes: clothes not covered by the coins (crystals), no item to change a skill
	public static final int COINS_SHORT = 1002, CRYSTALS_SHORT = 1003, NO_ITEM = 1008;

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

	private HashMap<Integer, CafeTheme> themes(int userId) {
		if (!themes.containsKey(userId)) {
			themes.put(userId, new HashMap<Integer, CafeTheme>());
		}
		return themes.get(userId);
	}
}
