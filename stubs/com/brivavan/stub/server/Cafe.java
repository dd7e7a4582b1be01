/*
 * Stand-in for the game server's café requests; the game server is not part of this project. Each
 * answer is worked out from what the request asks against the account's stored game data, with
 * the shared data classes' own methods and the config tables, and the stored data follows what
 * the client does: staff jobs and service, research and cooking sequences (and their stop from
 * the work ring), the dishes they make (each cooked and made counted for the tasks and missions, as
 * the client counts them), the counters, sales (an offline sale's price is the café's
 * exp too), the coins/gp/exp syncs, the fever bar's points, a player customer's friendship bubble
 * (its RewardAnim.friendPt points), the special customers met, the shop's
 * furniture, vehicles and recruiting, the take-out parking places and the vehicles parked there,
 * furniture sold at the price the client shows, a dish's proficiency as
 * it is cooked, a research's materials and its finish for crystals, a staff's training
 * (StaffTrain) and potions (P_Potion), the storages grown by their Limit tables' rows, the café and
 * the family room grown by their Expand tables' rows, a family facility raised by its FM_Lv row, a
 * level-up's reward row (LevelUpReward) and the time the player leaves. A purchase that the
 * stored coins (crystals, friendship, items) do not cover is refused with the client's code. No
 * other game rule is rebuilt here.
 */
package com.brivavan.stub.server;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.GiftBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.Currency;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ChairDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ContainerDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_DecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_FloorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_KitchenDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ShelfDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_TableDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_VendingDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.LevelUpReward;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarketStorageLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PotionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_VehicleDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_IndoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.GiftDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffRollProp;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffTrain;
import com.brivavan.moegirlcafe.cache.cfg.loader.StarChance;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.logic.AddFeverProgressRequest;
import com.brivavan.moegirlcafe.cmd.logic.BuyFurnitureRequest;
import com.brivavan.moegirlcafe.cmd.logic.CancelCookingRequest;
import com.brivavan.moegirlcafe.cmd.logic.CancelDishUpgradeRequest;
import com.brivavan.moegirlcafe.cmd.logic.ExpandFurnitureStorageRequest;
import com.brivavan.moegirlcafe.cmd.logic.ExpandStaffStorageRequest;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Family;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Lv;
import com.brivavan.moegirlcafe.cmd.family.FamilyExpandRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyExpandResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyUpgradeFacilityRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyUpgradeFacilityResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyExpandRequest;
import com.brivavan.moegirlcafe.cmd.logic.BuyExpandResponse;
import com.brivavan.moegirlcafe.cmd.logic.ResetFeverRequest;
import com.brivavan.moegirlcafe.cmd.logic.SendGiftRequest;
import com.brivavan.moegirlcafe.cmd.logic.SendGiftResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyItemsRequest;
import com.brivavan.moegirlcafe.cmd.logic.BuyItemsResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyCurrencyRequest;
import com.brivavan.moegirlcafe.cmd.logic.BuyCurrencyResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyFurnitureResponse;
import com.brivavan.moegirlcafe.cmd.logic.ChangeWorkRequest;
import com.brivavan.moegirlcafe.cmd.logic.CookingIsCompleteRequest;
import com.brivavan.moegirlcafe.cmd.logic.CookingIsCompleteResponse;
import com.brivavan.moegirlcafe.cmd.logic.CookingRequest;
import com.brivavan.moegirlcafe.cmd.logic.CookingResponse;
import com.brivavan.moegirlcafe.cmd.logic.DishUpgradeIsCompleteRequest;
import com.brivavan.moegirlcafe.cmd.logic.DishUpgradeIsCompleteResponse;
import com.brivavan.moegirlcafe.cmd.logic.DishUpgradeRequest;
import com.brivavan.moegirlcafe.cmd.logic.DishUpgradeResponse;
import com.brivavan.moegirlcafe.cmd.logic.ImmediatelyCompleteDishUpgradeRequest;
import com.brivavan.moegirlcafe.cmd.logic.ImmediatelyCompleteDishUpgradeResponse;
import com.brivavan.moegirlcafe.cmd.logic.MoveDishRequest;
import com.brivavan.moegirlcafe.cmd.logic.MoveDishResponse;
import com.brivavan.moegirlcafe.cmd.logic.RecruitRequest;
import com.brivavan.moegirlcafe.cmd.logic.RecruitResponse;
import com.brivavan.moegirlcafe.cmd.logic.RestaurantLevelUpRequest;
import com.brivavan.moegirlcafe.cmd.logic.RestaurantLevelUpResponse;
import com.brivavan.moegirlcafe.cmd.logic.SellFurnitureRequest;
import com.brivavan.moegirlcafe.cmd.logic.SellFurnitureResponse;
import com.brivavan.moegirlcafe.cmd.logic.SellDishRequest;
import com.brivavan.moegirlcafe.cmd.logic.SellDishResponse;
import com.brivavan.moegirlcafe.cmd.logic.StaffServiceRequest;
import com.brivavan.moegirlcafe.cmd.logic.StaffServiceResponse;
import com.brivavan.moegirlcafe.cmd.logic.SubDishRequest;
import com.brivavan.moegirlcafe.cmd.logic.TrainStaffRequest;
import com.brivavan.moegirlcafe.cmd.logic.TrainStaffResponse;
import com.brivavan.moegirlcafe.cmd.logic.UpdateDishResponse;
import com.brivavan.moegirlcafe.cmd.logic.UpdateFurnituresRequest;
import com.brivavan.moegirlcafe.cmd.logic.UpdateFurnituresResponse;
import com.brivavan.moegirlcafe.cmd.logic.UpdateUserDataRequest;
import com.brivavan.moegirlcafe.cmd.logic.UpdateUserDataResponse;
import com.brivavan.moegirlcafe.cmd.logic.UsePotionRequest;
import com.brivavan.moegirlcafe.cmd.logic.UsePotionResponse;
import com.brivavan.moegirlcafe.cmd.market.ExpandMarketStorageRequest;
import com.brivavan.moegirlcafe.cmd.market.ExpandMarketStorageResponse;
import com.brivavan.moegirlcafe.cmd.social.AddFriendshipValueRequest;
import com.brivavan.moegirlcafe.cmd.user.FoundSpecialCustomerRequest;
import com.brivavan.moegirlcafe.cmd.user.FoundSpecialCustomerResponse;
import com.brivavan.moegirlcafe.cmd.user.LogoutRequest;
import com.brivavan.moegirlcafe.cmd.user.UnlockParkingPlaceRequest;
import com.brivavan.moegirlcafe.cmd.user.UseVehicleRequest;
import com.brivavan.moegirlcafe.sequence.CookingSequence;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.RewardAnim;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntUnaryOperator;

public class Cafe {

	// the client's codes: a furniture or a recruit that the stored money does not cover (the
	// recruit's code has the client take the stored balances back), a research without its
	// materials or of a dish with one kept (Lan.dish[4]'s index), a training without its
	// crystals, a potion not held
	public static final int FURNITURE_NOT_PAID = 1006;
	public static final int RECRUIT_NOT_PAID = 1001;
	// a coin card whose crystals the stored ones do not cover (the client's 水晶不足 for it)
	public static final int CURRENCY_NOT_PAID = 1001;
	public static final int NO_MATERIALS = 0, RESEARCH_FAILED = 6, RESEARCH_KEPT = 7, TRAIN_NO_CRYSTALS = 1001, NO_POTION = 1;
	// a storage's expansion past its table's last row
	public static final int EXPAND_REFUSED = 1007;
	// staff a recruit type brings (the client's rollStaffSum)
	private static final int[] RECRUIT_SUM = { 1, 11, 1, 11, 1, 11, 1, 1, 1, 1, 1, 1, 1 };

	private final Accounts accounts;

	public Cafe(Accounts accounts) {
		this.accounts = accounts;
		// the tables the answers read: prices, the café's levels, the furniture, recruiting, gifts
		if (StarChance.datas.isEmpty()) {
			StarChance.load();
		}
		if (Restaurant.datas.isEmpty()) {
			Restaurant.load();
		}
		if (LevelUpReward.datas.isEmpty()) {
			LevelUpReward.load();
		}
		if (P_PotionDef.datas.isEmpty()) {
			P_PotionDef.load();
		}
		if (P_VehicleDef.datas.isEmpty()) {
			P_VehicleDef.load();
		}
		if (StaffTrain.datas.isEmpty()) {
			StaffTrain.load();
		}
		if (StaffLimit.datas.isEmpty()) {
			StaffLimit.load();
			FurnitureLimit.load();
			MarketStorageLimit.load();
		}
		if (GiftDef.datas.isEmpty()) {
			GiftDef.load();
		}
		if (Currency.datas.isEmpty()) {
			Currency.load();
		}
		if (F_FloorDef.datas.isEmpty()) {
			F_FloorDef.load();
			F_WallDef.load();
			F_WallDecoDef.load();
			F_DecoDef.load();
			F_ChairDef.load();
			F_TableDef.load();
			F_ContainerDef.load();
			F_KitchenDef.load();
			F_VendingDef.load();
			F_ShelfDef.load();
			R_IndoorDef.load();
			R_OutdoorDef.load();
		}
		if (Expand_Restaurant.datas.isEmpty()) {
			Expand_Restaurant.load();
			Expand_Family.load();
		}
	}

	/**
	 * Answers a café request against the account's data; false for a request that is not one.
	 */
	public boolean answer(Request request, Response response, GameData data) {
		if (data == null) {
			return false;
		}
		synchronized (data) {
			long now = System.currentTimeMillis();
			if (request instanceof ChangeWorkRequest) {
				// the staff's new jobs are kept
				ChangeWorkRequest r = (ChangeWorkRequest) request;
				for (int i = 0; i < r.uids.size() && i < r.workTypes.size(); i++) {
					UserStaff s = data.getStaff(r.uids.get(i));
					if (s != null) {
						s.setWorkType(r.workTypes.get(i));
					}
				}
			} else if (request instanceof StaffServiceRequest) {
				// a staff's service: its energy and exp as the request's tables give them, its stats
				StaffServiceRequest r = (StaffServiceRequest) request;
				UserStaff s = data.getStaff(r.staffUid);
				if (s == null) {
					response.code = Response.FAILED;
				} else {
					s.subEnergy(StaffServiceRequest.actionEnergy[r.actionType]);
					s.addExp(StaffServiceRequest.actionExp[r.actionType], false, false);
					((StaffServiceResponse) response).speed = s.getSpeed();
					((StaffServiceResponse) response).cook = s.getCook();
					((StaffServiceResponse) response).charm = s.getCharm();
				}
			} else if (request instanceof TrainStaffRequest) {
				train((TrainStaffRequest) request, (TrainStaffResponse) response, data, now);
			} else if (request instanceof UsePotionRequest) {
				usePotion((UsePotionRequest) request, (UsePotionResponse) response, data);
			} else if (request instanceof SendGiftRequest && ((SendGiftRequest) request).type == SendGiftRequest.TYPE_STAFF) {
				// a gift to a staff leaves the bag and raises her favour by the gift's row for her character,
				// in her owner's data: the giver's or, at a friend's café, the friend's, whose user id
				// leads the staff's uid (GameData.getNextUID)
				SendGiftRequest r = (SendGiftRequest) request;
				GameData owner = accounts.get((int) (r.personId / 10000000000L));
				UserStaff s = owner == null ? null : owner.getStaff(r.personId);
				if (s == null) {
					response.code = 1;
				} else if (r.giftId < 0 || r.giftId >= GiftDef.datas.size() || !data.subGift(r.giftId)) {
					response.code = Response.FAILED;
				} else {
					int[] favour = GiftDef.datas.get(r.giftId).Character;
					int character = StaffDef.datas.get(s.getId()).Character;
					s.addFavorabilityPoint(character >= 0 && character < favour.length ? favour[character] : 0);
					((SendGiftResponse) response).favorability = s.getFavorabilityPoint();
				}
			} else if (request instanceof DishUpgradeRequest) {
				// the research sequence is kept under a new uid; the researcher spends the dish's AP,
				// the café the materials of the dish's star, as the client takes them
				DishUpgradeSequence sq = ((DishUpgradeRequest) request).sequence;
				UserStaff s = data.getStaff(sq.staffUid);
				Menu menu = data.getMenu(sq.dishId);
				if (s == null || menu == null) {
					response.code = RESEARCH_FAILED;
					return true;
				}
				// one research of a dish at a time: a kept one, finished or not, gives its star at its bubble
				if (data.getDishUpgradeSequenceByDishId(sq.dishId) != null) {
					response.code = RESEARCH_KEPT;
					return true;
				}
				MenuDef.MenuDefBean def = MenuDef.datas.get(sq.dishId);
				int need0 = menu.getUpgradeNeedSum(menu.star, 0);
				int need1 = def.UpgradeMainMaterial1 == -1 ? 0 : menu.getUpgradeNeedSum(menu.star, 1);
				if (data.getItemSum(42, def.UpgradeMainMaterial0) < need0 || data.getItemSum(42, def.UpgradeMainMaterial1) < need1) {
					response.code = NO_MATERIALS;
					return true;
				}
				data.subItem(42, def.UpgradeMainMaterial0, need0);
				data.subItem(42, def.UpgradeMainMaterial1, need1);
				int ap = menu.getResearchApCost();
				s.subEnergy(ap);
				s.addExp(ap, false, false);
				sq.uid = data.getNextUID();
				data.addDishUpgradeSequence(sq);
				((DishUpgradeResponse) response).uid = sq.uid;
			} else if (request instanceof ImmediatelyCompleteDishUpgradeRequest) {
				finishResearchNow(((ImmediatelyCompleteDishUpgradeRequest) request).uid, (ImmediatelyCompleteDishUpgradeResponse) response, data, now);
			} else if (request instanceof DishUpgradeIsCompleteRequest) {
				researchDone(((DishUpgradeIsCompleteRequest) request).uid, (DishUpgradeIsCompleteResponse) response, data, now);
			} else if (request instanceof CancelDishUpgradeRequest) {
				// a research stopped from the work ring is dropped; its materials stay spent, as the client keeps them
				if (!data.removeDishUpgradeSequence(((CancelDishUpgradeRequest) request).uid)) {
					response.code = Response.FAILED;
				}
			} else if (request instanceof CancelCookingRequest) {
				// a cooking stopped from the work ring (or by a potion's rest) is dropped
				if (!data.removeCookSequence(((CancelCookingRequest) request).uid)) {
					response.code = Response.FAILED;
				}
			} else if (request instanceof CookingRequest) {
				cook((CookingRequest) request, (CookingResponse) response, data);
			} else if (request instanceof CookingIsCompleteRequest) {
				cookDone(((CookingIsCompleteRequest) request).uid, (CookingIsCompleteResponse) response, data, now);
			} else if (request instanceof MoveDishRequest) {
				moveDish((MoveDishRequest) request, (MoveDishResponse) response, data);
			} else if (request instanceof SubDishRequest) {
				// the dishes left on the counter; 1001 when it holds none
				SubDishRequest r = (SubDishRequest) request;
				StorageDish dish = data.getStorageDish(r.uid);
				if (dish == null) {
					response.code = Response.FAILED;
				} else {
					dish.sub(r.sub);
					((UpdateDishResponse) response).sum = dish.getSum();
					if (dish.getSum() <= 0) {
						data.removeStorageDish(dish.uid);
					}
				}
			} else if (request instanceof SellDishRequest) {
				// a dish eaten is paid at its menu price; sold offline, the price is the café's exp too
				SellDishRequest r = (SellDishRequest) request;
				Menu menu = data.getMenu(r.dishId);
				int price = Menu.getDishPrice(r.dishId, menu == null ? 1 : menu.star) * r.sum;
				data.addCoins(price);
				if (r.offline) {
					data.addExp(price);
				}
				((SellDishResponse) response).sellPrice = price;
			} else if (request instanceof AddFeverProgressRequest) {
				// the fever bar's points of the request's type, within the client's 0..500
				int add = AddFeverProgressRequest.partyPt[((AddFeverProgressRequest) request).type];
				data.feverProgress = Math.max(0, Math.min(500, data.feverProgress + add));
			} else if (request instanceof ResetFeverRequest) {
				// the party time started: the bar empties, as the client empties it
				data.feverProgress = 0;
			} else if (request instanceof AddFriendshipValueRequest) {
				// a player customer's friendship bubble: the points of the request's type, as the client adds them
				int type = ((AddFriendshipValueRequest) request).type;
				if (type < 0 || type >= RewardAnim.friendPt.length) {
					response.code = Response.FAILED;
				} else {
					data.addFriendshipValue(RewardAnim.friendPt[type]);
				}
			} else if (request instanceof ExpandStaffStorageRequest) {
				data.staffExpandSum = expand(data.staffExpandSum, StaffLimit.datas.size(), i -> StaffLimit.datas.get(i).Expend, data, response);
			} else if (request instanceof ExpandFurnitureStorageRequest && !((ExpandFurnitureStorageRequest) request).isFamily) {
				data.furnitureExpandSum = expand(data.furnitureExpandSum, FurnitureLimit.datas.size(), i -> FurnitureLimit.datas.get(i).Expend, data, response);
			} else if (request instanceof ExpandFurnitureStorageRequest && data.getFamilyData() != null) {
				// the family's furniture storage: the next FurnitureLimit row's FamilyExpend in the family's
				// crystals, as the client takes them (1007 past the last row, 1003 when short)
				FamilyGameData family = data.getFamilyData();
				if (family.furnitureExpandSum + 1 >= FurnitureLimit.datas.size()) {
					response.code = EXPAND_REFUSED;
				} else if (family.getCrystals() < FurnitureLimit.datas.get(family.furnitureExpandSum + 1).FamilyExpend) {
					response.code = Screens.CRYSTALS_SHORT;
				} else {
					family.subCrystals(FurnitureLimit.datas.get(++family.furnitureExpandSum).FamilyExpend);
				}
			} else if (request instanceof ExpandMarketStorageRequest) {
				data.marketStorageExpandSum = expand(data.marketStorageExpandSum, MarketStorageLimit.datas.size(), i -> MarketStorageLimit.datas.get(i).Expend, data, response);
				((ExpandMarketStorageResponse) response).currentExpandId = data.marketStorageExpandSum;
			} else if (request instanceof BuyExpandRequest || request instanceof FamilyExpandRequest || request instanceof FamilyUpgradeFacilityRequest) {
				expandRoom(request, response, data);
			} else if (request instanceof UpdateUserDataRequest) {
				syncUserData(((UpdateUserDataRequest) request).type, (UpdateUserDataResponse) response, data);
			} else if (request instanceof BuyFurnitureRequest) {
				buyFurniture((BuyFurnitureRequest) request, (BuyFurnitureResponse) response, data);
			} else if (request instanceof BuyItemsRequest && ((BuyItemsRequest) request).type == 40) {
				// the shop's potion bundle (ShopPotionList's sum of 10), paid in the row's currency
				ItemDefBean row = P_PotionDef.datas.get(((BuyItemsRequest) request).id);
				if (!pay(data, row.CurrencyType, row.Price * 10)) {
					response.code = FURNITURE_NOT_PAID;
				} else {
					data.addItem(row.Type, row.Id, 10);
				}
			} else if (request instanceof BuyItemsRequest && ((BuyItemsRequest) request).type == 19) {
				// a take-out vehicle (ShopVehicleList's row), paid in the row's currency, kept under a new
				// uid at the place the client sent (-1: in storage)
				BuyItemsRequest r = (BuyItemsRequest) request;
				ItemDefBean row = P_VehicleDef.datas.get(r.id);
				if (!pay(data, row.CurrencyType, row.Price)) {
					response.code = FURNITURE_NOT_PAID;
				} else {
					TakeoutOrderVehicle v = new TakeoutOrderVehicle(row.Id, r.placeId, data.getNextUID());
					data.vehicles.add(v);
					((BuyItemsResponse) response).uid = v.uid;
				}
			} else if (request instanceof UnlockParkingPlaceRequest) {
				// the next parking place for 500 crystals a place already open, as the shop and the storage
				// offer it, and five more free orders, as the client adds them
				int open = data.getUnlockedParkingPlaceSum();
				if (open >= Statics.MAX_TAKEOUT_PLACE || !pay(data, 2, open * 500)) {
					response.code = Response.FAILED;
				} else {
					data.parkingPlace[open] = true;
					data.dailyFreeOrderRemain += 5;
				}
			} else if (request instanceof UseVehicleRequest) {
				// a vehicle parked at an open place, or taken off its place (-1)
				UseVehicleRequest r = (UseVehicleRequest) request;
				TakeoutOrderVehicle v = data.getVehicle(r.vehicleUid);
				if (v == null || r.placeId != -1 && !data.parkingPlace[r.placeId]) {
					response.code = Response.FAILED;
				} else {
					v.placeId = r.placeId;
				}
			} else if (request instanceof BuyCurrencyRequest) {
				// a coin card (a Currency row of CurrencyType 2): its crystals for its coins, as the client adds them
				Currency.CurrencyBean row = Currency.datas.get(((BuyCurrencyRequest) request).id);
				if (row.CurrencyType != 2 || !pay(data, 2, (int) row.Price)) {
					response.code = CURRENCY_NOT_PAID;
				} else {
					data.addCoins(row.GetNumber);
					((BuyCurrencyResponse) response).sum = row.GetNumber;
				}
			} else if (request instanceof UpdateFurnituresRequest) {
				// the café's arrangement (type 0), or the family room's (1) in the family's pieces: each piece
				// sent replaces the stored one of its uid. A counter back in use from storage is named with
				// each dish kept on it, paired by index, for the client to put them back
				UpdateFurnituresRequest r = (UpdateFurnituresRequest) request;
				FamilyGameData family = data.getFamilyData();
				ArrayList<StorageFurniture> pieces = r.type == 1 && family != null ? family.storageFurnitureList : r.type == 0 ? data.storageFurnitureList : null;
				for (int i = 0; pieces != null && r.updateList != null && i < r.updateList.size(); i++) {
					StorageFurniture f = r.updateList.get(i);
					StorageFurniture before = data.getStorageFurniture(f.uid);
					if (r.type == 0 && f.type == 9 && f.useType != StorageFurniture.NOT_IN_USE
							&& (before == null || before.useType == StorageFurniture.NOT_IN_USE)) {
						for (StorageDish d : data.storageDishList) {
							if (d.furnitureUid == f.uid) {
								((UpdateFurnituresResponse) response).storageDishesUids.add(d.uid);
								((UpdateFurnituresResponse) response).containerUids.add(f.uid);
							}
						}
					}
					pieces.removeIf(old -> old.uid == f.uid);
					pieces.add(f);
				}
			} else if (request instanceof FoundSpecialCustomerRequest) {
				// the record of the special customer met, at the place its table row names
				SpCustomerRecord rec = new SpCustomerRecord();
				rec.customerId = ((FoundSpecialCustomerRequest) request).custumerId;
				rec.placeId = StaffDef.datas.get(rec.customerId).Place;
				data.addSpCustomerRec(rec);
				((FoundSpecialCustomerResponse) response).rec = rec;
			} else if (request instanceof RecruitRequest) {
				recruit(((RecruitRequest) request).type, (RecruitResponse) response, data);
			} else if (request instanceof SellFurnitureRequest) {
				sellFurniture((SellFurnitureRequest) request, (SellFurnitureResponse) response, data);
			} else if (request instanceof RestaurantLevelUpRequest) {
				// each level's reward row once: LevelUpReward's row of the level left, as the dialog shows it
				RestaurantLevelUpRequest r = (RestaurantLevelUpRequest) request;
				if (r.thisLevel <= data.lastRewardLevel) {
					response.code = Response.FAILED;
				} else {
					data.lastRewardLevel = r.thisLevel;
					if (r.lastLevel >= 0 && r.lastLevel < LevelUpReward.datas.size()) {
						reward(data, LevelUpReward.datas.get(r.lastLevel).getRewardListCopy(), ((RestaurantLevelUpResponse) response).rewards);
					}
				}
			} else if (request instanceof LogoutRequest) {
				leave(data);
			} else {
				return false;
			}
		}
		return true;
	}

	// a storage grown by its Limit table's next row for the row's crystals, as the expand dialog shows
	// it: the new count, or the stored one with 1007 past the last row, 1003 when the crystals are short
	private static int expand(int sum, int rows, IntUnaryOperator expend, GameData data, Response response) {
		if (sum + 1 >= rows) {
			response.code = EXPAND_REFUSED;
			return sum;
		}
		if (!pay(data, 2, expend.applyAsInt(sum + 1))) {
			response.code = Screens.CRYSTALS_SHORT;
			return sum;
		}
		return sum + 1;
	}

	/**
	 * A room grown a tile, along x first, as the client grows it (MGC2Client.expandRestaurant, Map.expand,
	 * WallManager.expand): its stored floors, walls with their decorations and furniture move a tile back (not
	 * the café's vending machine, which keeps its tile, nor the yard's outdoor pieces), and the new wall (the
	 * room's 3 or 1) and the new row's floors (1 or 5) are stored at the room's far end (tile 17 in the café, 13
	 * in the staff room, as UserBean sets the maps), where the client lays them and links them to the answer's.
	 */
	private static void grow(GameData data, byte useType, int x, int y, int newX, int newY, ArrayList<StorageFurniture> added) {
		boolean alongX = newX > x, cafe = useType == StorageFurniture.USE_IN_CAFE;
		int end = cafe ? 17 : 13, across = alongX ? y : x;
		if (!alongX && newY <= y) {
			return;
		}
		for (StorageFurniture sf : data.storageFurnitureList) {
			if (sf.useType == useType && sf.type != 10 && sf.type != 16) {
				sf.tileX -= alongX ? 1 : 0;
				sf.tileY -= alongX ? 0 : 1;
			}
		}
		for (int i = end - across; i <= end; i++) {
			boolean wall = i == end - across;
			StorageFurniture sf = new StorageFurniture(wall ? (cafe ? 3 : 1) : (cafe ? 1 : 5), data.getNextUID(), (byte) (wall ? 12 : 11), useType,
					(byte) (alongX ? end : i), (byte) (alongX ? i : end), (byte) (wall ? (alongX ? 2 : 1) : 0));
			added.add(sf);
			data.storageFurnitureList.add(sf);
		}
	}

	/**
	 * The café and its staff room grown to the sizes of the Expand_Restaurant row bought, for its crystals
	 * or friendship (1003, 1004 when short); the family room to the next size's Expand_Family row of the
	 * price type asked (the first that the shop's list offers), for the family's coins or crystals (1001,
	 * 1003 when short); a family facility raised a level by its owner for its FM_Lv row's price in the
	 * family's crystals, as the facilities list shows it. Kept, and answered with the new sizes (level).
	 */
	private static void expandRoom(Request request, Response response, GameData data) {
		FamilyGameData family = data.getFamilyData();
		if (request instanceof BuyExpandRequest) {
			Expand_Restaurant.Expand_RestaurantBean row = null;
			for (Expand_Restaurant.Expand_RestaurantBean r : Expand_Restaurant.datas) {
				row = r.Id == ((BuyExpandRequest) request).id ? r : row;
			}
			if (row == null) {
				response.code = Response.ERROR_WRONG_PARAM;
			} else if (!pay(data, row.PriceType, row.Price)) {
				response.code = row.PriceType == 3 ? Response.ERROR_NO_FRIENDSHIP : Response.ERROR_NO_CRYSTALS;
			} else {
				BuyExpandResponse r = (BuyExpandResponse) response;
				grow(data, StorageFurniture.USE_IN_CAFE, data.getRestaurantXTileSum(), data.getRestaurantYTileSum(), row.AreaXTileSum, row.AreaYTileSum, r.newAddFurnitures);
				grow(data, StorageFurniture.USE_IN_STAFFROOM, data.getStaffRoomXTileSum(), data.getStaffRoomYTileSum(), row.StaffRoomAreaXTileSum,
						row.StaffRoomAreaYTileSum, r.newAddFurnitures);
				data.setRestaurantXTileSum(r.tileXSum = row.AreaXTileSum);
				data.setRestaurantYTileSum(r.tileYSum = row.AreaYTileSum);
				data.setStaffRoomXTileSum(r.staffRoomTileXSum = row.StaffRoomAreaXTileSum);
				data.setStaffRoomYTileSum(r.staffRoomTileYSum = row.StaffRoomAreaYTileSum);
			}
		} else if (family == null) {
			response.code = Response.ERROR_NOT_IN_A_FAMILY;
		} else if (request instanceof FamilyExpandRequest) {
			// the rows still open are the last two per tile short of 20 on each axis, as ExpandFamilyList counts them
			int type = ((FamilyExpandRequest) request).priceType;
			int from = Expand_Family.datas.size() - (40 - family.familyRoomXTileSum - family.familyRoomYTileSum) * 2;
			Expand_Family.Expand_FamilyBean row = null;
			for (int i = Math.max(0, from); row == null && i < Expand_Family.datas.size(); i++) {
				row = Expand_Family.datas.get(i).PriceType == type ? Expand_Family.datas.get(i) : null;
			}
			if (row == null || family.getFamilyLevel() < row.UnlockLv) {
				response.code = Response.FAILED;
			} else if ((type == 51 ? family.getCrystals() : family.getCoins()) < row.Price) {
				response.code = type == 51 ? Response.ERROR_NO_CRYSTALS : Response.FAILED;
			} else {
				if (type == 51) {
					family.subCrystals(row.Price);
				} else {
					family.subCoins(row.Price);
				}
				family.setFamilyXTileSum(((FamilyExpandResponse) response).tileXSum = row.AreaXTileSum);
				family.setFamilyYTileSum(((FamilyExpandResponse) response).tileYSum = row.AreaYTileSum);
			}
		} else {
			FamilyUpgradeFacilityRequest r = (FamilyUpgradeFacilityRequest) request;
			FamilyInfoBean info = family.familyInfoBean;
			if (!info.isOwner(data.getUserId())) {
				response.code = Response.ERROR_NO_PERMISSION;
			} else if (r.type < 0 || r.type >= info.facilityLevel.size() || r.lv != info.getFacilityLevel(r.type) || r.lv >= family.getFamilyLevel()
					|| family.getCrystals() < FM_Lv.datas.get(r.lv).FacilityUpdatePrice[r.type]) {
				response.code = Response.FAILED;
			} else {
				family.subCrystals(FM_Lv.datas.get(r.lv).FacilityUpdatePrice[r.type]);
				info.facilityLevel.set(r.type, ((FamilyUpgradeFacilityResponse) response).currLevel = r.lv + 1);
			}
		}
	}

	// the crystals the client shows for the time left (GameData's price), and the research ended
	// as the client ends it: its start time zero, so that its completion is answered
	private static void finishResearchNow(long uid, ImmediatelyCompleteDishUpgradeResponse response, GameData data, long now) {
		DishUpgradeSequence sq = null;
		for (DishUpgradeSequence s : data.getDishUpgradeSequenceList()) {
			if (s.uid == uid) {
				sq = s;
			}
		}
		int price = sq == null ? 0 : data.getImmediatelyCompleteResearchCost(sq, now);
		if (sq == null || !pay(data, 2, price)) {
			response.code = Response.FAILED;
		} else {
			sq.startTime = 0L;
			response.price = price;
		}
	}

	// a training at its StaffTrain row: the price and the energy the dialog shows, the row's stat
	// up by TrainAdd (Critmultiple times at CritOdds percent); a coins training, whose other stats
	// the dialog marks down (its +2 against -1), takes half the gain from each of them
	private static void train(TrainStaffRequest request, TrainStaffResponse response, GameData data, long now) {
		UserStaff s = data.getStaff(request.staff.getUid());
		if (s == null) {
			response.code = 0;
			return;
		}
		StaffTrain.StaffTrainBean row = StaffTrain.datas.get(request.trainType);
		boolean crystals = row.CurrencyType == 2;
		int price = crystals ? s.getTrainCrystalsCost(request.trainType, row.Affect) : s.getTrainCoinCost(request.trainType, row.Affect);
		int ap = s.getTrainApCost(row.Affect, crystals);
		s.syncRestEnergy(now);
		if (s.getEnergyWithoutRest() < ap) {
			response.code = Response.ERROR_NO_AP;
		} else if (!pay(data, row.CurrencyType, price)) {
			response.code = crystals ? TRAIN_NO_CRYSTALS : Response.ERROR_NO_COINS;
		} else {
			s.subEnergy(ap);
			int gain = row.TrainAdd * (Tool.getRandom(100) < row.CritOdds ? row.Critmultiple : 1);
			int[] stats = { s.getSpeed(), s.getCook(), s.getCharm() };
			for (int i = 0; i < 3; i++) {
				stats[i] = i == row.Affect ? stats[i] + gain : crystals ? stats[i] : Math.max(0, stats[i] - gain / 2);
			}
			s.setSpeed(stats[0]);
			s.setCook(stats[1]);
			s.setCharm(stats[2]);
			response.staff = s;
			response.priceType = row.CurrencyType;
			response.price = price;
		}
	}

	// the potion used up: its Effect in energy for the staff that drinks it, or (EffectType 1) for
	// every staff at work in the café and in the staff room
	private static void usePotion(UsePotionRequest request, UsePotionResponse response, GameData data) {
		ItemDefBean row = P_PotionDef.datas.get(request.potionId);
		if (data.getStaff(request.staffUid) == null) {
			response.code = Response.FAILED;
		} else if (!data.subItem(40, request.potionId, 1)) {
			response.code = NO_POTION;
		} else {
			for (UserStaff s : data.getStaffList()) {
				int w = s.getWorkType();
				if (s.getUid() == request.staffUid || row.EffectType == 1 && (w == UserStaff.TYPE_COOK || w == UserStaff.TYPE_WAITER
						|| w == UserStaff.TYPE_PROMOTER || w == UserStaff.TYPE_STAFFROOM)) {
					s.addEnergy(row.Effect);
					response.staffUids.add(s.getUid());
					response.staffEnergy.add(s.getEnergyWithoutRest());
				}
			}
		}
	}

	// status 1 and the dish a star up once the sequence's time has passed, else the time left
	private static void researchDone(long uid, DishUpgradeIsCompleteResponse response, GameData data, long now) {
		DishUpgradeSequence sq = null;
		for (DishUpgradeSequence s : data.getDishUpgradeSequenceList()) {
			if (s.uid == uid) {
				sq = s;
			}
		}
		if (sq == null) {
			response.code = Response.FAILED;
		} else if (!sq.isFinished(now)) {
			response.timeDifference = sq.getFinishTime() - now;
		} else {
			data.removeDishUpgradeSequence(uid);
			data.getMenu(sq.dishId).addStar(1);
			response.status = 1;
		}
	}

	// the cooking sequence is kept under a new uid; the cook's stats and energy after the dish's AP
	private static void cook(CookingRequest request, CookingResponse response, GameData data) {
		CookingSequence sq = request.sequence;
		UserStaff cook = data.getStaff(sq.staffUid);
		if (cook == null) {
			response.code = CookingResponse.ERROR_NO_STAFF;
			return;
		}
		sq.uid = data.getNextUID();
		data.addCookSequence(sq);
		cook.subEnergy(Menu.getDishApCost(sq.dishId, sq.star));
		cook.addExp(Menu.getDishApCost(sq.dishId, sq.star), false, false);
		response.uid = sq.uid;
		// a dish cooked counts for the tasks that watch it, as the client counts it after this answer
		data.callMonitor(15, sq.dishId, 1, System.currentTimeMillis());
		response.energy = cook.getEnergyWithoutRest();
		response.speed = cook.getSpeed();
		response.cook = cook.getCook();
		response.charm = cook.getCharm();
	}

	// once the sequence's time has passed, the dishes it made go to storage on its kitchen
	private static void cookDone(long uid, CookingIsCompleteResponse response, GameData data, long now) {
		CookingSequence sq = data.getCookingSequence(uid);
		if (sq == null) {
			response.code = Response.FAILED;
		} else if (!sq.isFinished(now)) {
			response.code = 0;
			response.differenceTime = sq.getFinishTime() - now;
		} else {
			data.removeCookSequence(uid);
			StorageDish dish = new StorageDish(sq.dishId, data.getNextUID(), sq.furnitureUid,
					Menu.getDishSum(sq.dishId, sq.star), sq.baseRate, sq.cook, sq.shinningDishSum, sq.comboRate, sq.doubleDish);
			dish.star = sq.star;
			data.addStorageDish(dish);
			response.storageDish = dish;
			// and a dish made, as the client counts it when it takes the dish
			data.callMonitor(16, sq.dishId, 1, now);
		}
	}

	// the dishes go onto the counter, joining the same dish there; the café gains the dish's exp
	private static void moveDish(MoveDishRequest request, MoveDishResponse response, GameData data) {
		StorageDish dish = data.getStorageDish(request.dishUid);
		if (dish == null || data.getStorageFurniture(request.furnitureUid) == null) {
			response.code = Response.FAILED;
			return;
		}
		StorageDish into = dish;
		for (StorageDish d : data.storageDishList) {
			if (d != dish && d.id == dish.id && d.furnitureUid == request.furnitureUid) {
				into = d;
			}
		}
		if (into != dish) {
			into.add(dish.getSum());
			data.removeStorageDish(dish.uid);
		}
		into.furnitureUid = request.furnitureUid;
		data.addExp(Menu.getDishExp(dish.id, dish.star));
		response.dish = into;
		response.addSum = dish.getSum();
		response.newSum = into.getSum();
		// the dish's proficiency grows by the dish's exp, up to its star's limit
		Menu menu = data.getMenu(dish.id);
		menu.exp = Math.min(menu.exp + Menu.getDishExp(dish.id, dish.star), menu.getExpLimit());
		response.menuExp = menu.exp;
	}

	// pieces in storage (not in use) sold at the price the sell dialog shows: Price/10 a piece in
	// coins-priced rows, Price*100 in crystal-priced ones, paid in coins (the family's pieces from
	// the family's storage, into the family's coins, as the client adds them)
	private static void sellFurniture(SellFurnitureRequest request, SellFurnitureResponse response, GameData data) {
		LinkedHashMap<FurnitureDefBean, Integer> sums = new LinkedHashMap<FurnitureDefBean, Integer>();
		FamilyGameData family = request.isFamilyFurniture ? data.getFamilyData() : null;
		for (int i = 0; request.uids != null && i < request.uids.size(); i++) {
			StorageFurniture f = family != null ? family.getStorageFurniture(request.uids.get(i)) : data.getStorageFurniture(request.uids.get(i));
			if (request.isFamilyFurniture && family == null || f == null || f.useType != StorageFurniture.NOT_IN_USE) {
				response.code = Response.FAILED;
				return;
			}
			FurnitureDefBean def = family != null ? family.getFurnitureDefBean(f) : data.getFurnitureDefBean(f);
			sums.put(def, sums.containsKey(def) ? sums.get(def) + 1 : 1);
		}
		int price = 0;
		for (Map.Entry<FurnitureDefBean, Integer> e : sums.entrySet()) {
			int currency = e.getKey().CurrencyType;
			if (currency == 1 || currency == 50) {
				price += e.getKey().Price * e.getValue() / 10;
			} else if (currency == 2 || currency == 51) {
				price += e.getKey().Price * e.getValue() * 100;
			}
		}
		for (long uid : request.uids) {
			if (family != null) {
				family.removeStorageFurniture(uid);
			} else {
				data.removeStorageFurniture(uid);
			}
		}
		if (family != null) {
			family.addCoins(price);
		} else {
			data.addCoins(price);
		}
		response.sellPrice = price;
	}

	// the player leaves: the time the client works the offline revenue out from
	public static void leave(GameData data) {
		if (data != null) {
			data.userData.last_logout_time = System.currentTimeMillis();
		}
	}

	// each row (copied, its sum drawn once) is added to the stored data and to the answer's list
	static void reward(GameData data, List<RewardBean> rows, ArrayList<RewardBean> into) {
		for (RewardBean row : rows) {
			RewardBean r = row.copy();
			r.getSum();
			grant(data, r);
			into.add(r);
		}
	}

	// a reward added to the stored data the way the client adds it (UserBean.addRewards)
	static void grant(GameData data, RewardBean r) {
		int sum = r.getSum();
		switch (r.type) {
		case 1:
			data.addCoins(sum);
			break;
		case 2:
			data.setRewardCrystals(data.getRewardCrystals() + sum);
			break;
		case 3:
			data.addFriendshipValue(sum);
			break;
		case 5:
			data.setGp(data.getGp() + sum);
			break;
		case 22:
			data.addExp(sum);
			break;
		case 28: case 29: case 31: case 38: case 39: case 40: case 42: case 43:
			data.addItem(r.type, r.id, sum);
			break;
		case 32:
			GiftBean gift = new GiftBean();
			gift.id = r.id;
			gift.sum = sum;
			data.addGift(gift);
			break;
		case 37:
			data.addStaffPiece(r.id, sum);
			break;
		case 41:
			data.unlockMenu(r.id);
			data.getMenu(r.id).star = Math.max(1, Math.min(5, r.finalSum));
			break;
		case 44:
			data.addVipExp(sum);
			break;
		default:
			break;
		}
	}

	// a reward whose goods the client takes from the answer's lists (MGC2Client.getMailReward):
	// furniture (types 6-17) and costumes (33-35) to storage, a roll (45) as a staff of a star its
	// row draws, the rest as grant adds it
	static void grant(GameData data, RewardBean r, List<StorageFurniture> furnitures, List<StorageCostume> costumes, List<UserStaff> staffs) {
		if (r.type >= 6 && r.type <= 17) {
			for (int i = 0; i < r.getItemSum(); i++) {
				furnitures.add(new StorageFurniture(r.id, data.getNextUID(), (byte) r.type, StorageFurniture.NOT_IN_USE, (byte) 0, (byte) 0, (byte) 0));
				data.storageFurnitureList.add(furnitures.get(furnitures.size() - 1));
			}
		} else if (r.type >= 33 && r.type <= 35) {
			costumes.add(new StorageCostume(r.id, data.getNextUID(), r.type, -1));
			data.addCostume(costumes.get(costumes.size() - 1));
		} else if (r.type == 45) {
			staffs.add(newStaff(data, star(StarChance.datas.get(r.id))));
			data.addStaff(staffs.get(staffs.size() - 1), "recruit");
		} else {
			grant(data, r);
		}
	}

	// the amounts of the request's type (the client's tables); the reward of the kind the type
	// names (RewardAnim's R_COINS_*, R_EXP_*, R_GP_*) is kept and its stored total sent back
	private static void syncUserData(int type, UpdateUserDataResponse response, GameData data) {
		response.coins = UpdateUserDataRequest.coinsPt[type];
		response.gp = UpdateUserDataRequest.gpPt[type];
		response.exp = UpdateUserDataRequest.expPt[type];
		if (type >= RewardAnim.R_COINS_CLICK && type < RewardAnim.R_FRIEND_CLICK) {
			data.addCoins(response.coins);
			response.cu = true;
			response.coins2 = data.getCoins();
		} else if (type >= RewardAnim.R_EXP_EATING && type <= RewardAnim.R_EXP_TEST) {
			data.addExp(response.exp);
			response.eu = true;
			response.exp2 = data.getExp();
		} else if (type >= RewardAnim.R_GP_RATE) {
			data.setGp(data.getGp() + response.gp);
			response.gu = true;
			response.gp = data.getGp();
		}
	}

	// the pieces bought go to storage, paid at the table price; the family's (the family tables'
	// rows) to the family's storage, paid in the family's coins (50) or crystals (51)
	private static void buyFurniture(BuyFurnitureRequest request, BuyFurnitureResponse response, GameData data) {
		FamilyGameData family = request.isFamilyFurniture ? data.getFamilyData() : null;
		FurnitureDefBean def = family != null ? FamilyGameData.getFurnitureDefBean(request.type, request.id) : data.getFurnitureDefBean(request.type, request.id);
		if (def == null || request.isFamilyFurniture && family == null) {
			response.code = Response.FAILED;
			return;
		}
		int cost = def.Price * request.sum;
		if (family != null ? (def.CurrencyType == 51 ? family.getCrystals() : family.getCoins()) < cost : !pay(data, def.CurrencyType, cost)) {
			response.code = FURNITURE_NOT_PAID;
			return;
		} else if (family != null && def.CurrencyType == 51) {
			family.subCrystals(cost);
		} else if (family != null) {
			family.subCoins(cost);
		}
		for (int i = 0; i < request.sum; i++) {
			StorageFurniture f = new StorageFurniture(def.Id, family != null ? family.getNextUID() : data.getNextUID(), request.type, StorageFurniture.NOT_IN_USE, (byte) 0, (byte) 0, (byte) 0);
			(family != null ? family.storageFurnitureList : data.storageFurnitureList).add(f);
			response.newFurnitureList.add(f);
		}
		data.addExp(def.EXP * request.sum);
	}

	// new staff paid at the StarChance row's price, each of a star drawn by the row's chances
	private static void recruit(int type, RecruitResponse response, GameData data) {
		StarChance.StarChanceBean row = StarChance.datas.get(type);
		boolean free = type >= 7 && type <= 11;
		if (!free && !pay(data, row.CurrencyType, row.Price)) {
			response.code = RECRUIT_NOT_PAID;
		} else {
			for (int n = 0; n < RECRUIT_SUM[type]; n++) {
				UserStaff staff = newStaff(data, star(row));
				data.addStaff(staff, "recruit");
				response.userStaff.add(staff);
			}
		}
		response.coins = (int) data.getCoins();
		response.coins2 = data.getCoins();
		response.boughtCrystals = data.getBoughtCrystals();
		response.rewardCrystals = data.getRewardCrystals();
		response.friendship = data.getFriendshipValue();
	}

	// a star drawn by the StarChance row's chances
	private static int star(StarChance.StarChanceBean row) {
		int[] chance = { row.Star1, row.Star2, row.Star3, row.Star4, row.Star5 };
		int total = 0;
		for (int c : chance) {
			total += c;
		}
		int r = Tool.getRandom(Math.max(1, total)), star = 1;
		while (star < chance.length && r >= chance[star - 1]) {
			r -= chance[star - 1];
			star++;
		}
		return star;
	}

	// a staff made the way a new café's first staff are (GameData.init)
	static UserStaff newStaff(GameData data, int star) {
		StaffRollProp.StaffRollPropBean prop = StaffRollProp.getProp(star);
		UserStaff staff = new UserStaff();
		staff.setId(StaffDef.datasRollType1.get(Tool.getRandom(StaffDef.datasRollType1.size())).Id);
		staff.setUid(data.getNextUID());
		staff.setExp(UserStaff.getMaxExp(0), true, false);
		staff.setStar(star);
		staff.setRandomGiftSkill();
		staff.setEnergy(99999.0f);
		staff.setCharm(prop.Charm);
		staff.setSpeed(prop.Speed);
		staff.setCook(prop.Knife);
		return staff;
	}

	// takes the cost from the stored coins (1), crystals (2, reward ones first) or friendship (3)
	static boolean pay(GameData data, int currencyType, int cost) {
		if (currencyType == 1) {
			if (data.getCoins() < cost) {
				return false;
			}
			data.setCoins(data.getCoins() - cost);
		} else if (currencyType == 2) {
			if (data.getTotalCrystals() < cost) {
				return false;
			}
			int reward = Math.min(cost, data.getRewardCrystals());
			data.setRewardCrystals(data.getRewardCrystals() - reward);
			data.setBoughtCrystals(data.getBoughtCrystals() - (cost - reward));
		} else if (currencyType == 3) {
			if (data.getFriendshipValue() < cost) {
				return false;
			}
			data.subFriendshipValue(cost);
		}
		return true;
	}
}
