package com.brivavan.moegirlcafe.bean.archive;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.ActivityBean;
import com.brivavan.moegirlcafe.bean.ExchangeRecBean;
import com.brivavan.moegirlcafe.bean.FurnitureCDBean;
import com.brivavan.moegirlcafe.bean.GiftBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.StaffPieceBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FaceShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairColorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore;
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
import com.brivavan.moegirlcafe.cache.cfg.loader.GiftDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_AuxiIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_CardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FortuneCatDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_GiftPackageDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_MonthCardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PackDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PotionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_IndoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.sequence.CookingSequence;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.moegirlcafe.util.ServerTool;
import java.util.ArrayList;
import java.util.Date;

/**
 * Save-data container for the player's staff, menus, storage, furniture cooldowns,
 * activities and missions.
 */
public class GameData extends SerializableBean implements MGC2UserLogger {

	/**
	 * Holds the time zone returned by getTimeZone.
	 */
	public UserData userData = new UserData();
	/** 员工信息 */
	public ArrayList<UserStaff> staffList = new ArrayList<>();
	/** 用户菜单信息 */
	public ArrayList<Menu> menuList = new ArrayList<>();

	/** 图鉴 */
	public ArrayList<StaffCollectionInfo> collectionList = new ArrayList<>();
	/** 菜品仓库 */
	public ArrayList<StorageDish> storageDishList = new ArrayList<>();
	/** 服装仓库 */
	public ArrayList<StorageCostume> storageCostumeList = new ArrayList<>();
	/** 店长装扮 */
	public ArrayList<StorageCostume> managerDress = new ArrayList<>();
	/** 家具仓库 */
	public ArrayList<StorageFurniture> storageFurnitureList = new ArrayList<>();
	/** 杂物仓库 */
	public ArrayList<StorageItem> storageItemList = new ArrayList<>();
	/** 礼物仓库 */
	public ArrayList<GiftBean> gifts = new ArrayList<>();

	/**
	 * 员工碎片
	 */
	public ArrayList<StaffPieceBean> pieces = new ArrayList<>();

	/**
	 * Entries whose dishId falls outside MenuDef.datas are dropped by trim.
	 */
	public ArrayList<CookingSequence> cookSequenceList = new ArrayList<>();

	/**
	 * Entries whose dishId falls outside MenuDef.datas are dropped by trim.
	 */
	public ArrayList<DishUpgradeSequence> dishUpgradeSequenceList = new ArrayList<>();
	/**
	 * 派遣任务队列
	 */
	public ArrayList<ExploreSequence> exploreSequenceList = new ArrayList<>();
	/** 用户发现过的特殊顾客 */
	public ArrayList<SpCustomerRecord> foundSpCustomers = new ArrayList<>();

	/** 家具冷却时间 */
	public ArrayList<FurnitureCDBean> furnitureCds = new ArrayList<>();

	/**
	 * Each id indexes MissionDef.datas in the mission queries below.
	 */
	public ArrayList<MissionBean> missions = new ArrayList<>();
	/** 每日用钻石刷新订单的次数 */
	public int dailyCrystalRefreshOrderTime = 0;
	/** 兑换记录 */
	public ArrayList<ExchangeRecBean> exchangeRec = new ArrayList<>();

	/**
	 * Private unlike the other fields, and read and replaced only through the accessors below.
	 */
	private UserIdListBean followList = new UserIdListBean();
	/**
	 * Tile counts of the restaurant; getExpandTimes derives the number of extensions from their
	 * sum.
	 */
	public int restaurantXTileSum;
	public int restaurantYTileSum;

	/**
	 * Keeps at most one cooldown record per uid by updating in place. A new record is appended
	 * only when none matches.
	 */
	public void useFurniture(long uid, long time) {
		for (int i = 0; i < furnitureCds.size(); i++) {
			FurnitureCDBean b = furnitureCds.get(i);
			if (b.uid == uid) {
				b.time = time;
				return;
			}
		}
		FurnitureCDBean f = new FurnitureCDBean();
		f.uid = uid;
		f.time = time;
		furnitureCds.add(f);
	}

	public void setFollowList(UserIdListBean followList) {
		// Replaces the stored reference with the one given.
		this.followList = followList;
	}

	public UserIdListBean getFollowList() {
		return followList;
	}

	public void checkActivity(Date nowTime) {

		for (int i = 0; i < ActivityMainDef.datas.size(); i++) {
			ActivityMainDef.ActivityMainDefBean def = ActivityMainDef.datas.get(i);
			getActivity(def.ID);
			// Types 4, 1 and 5 are created for every player regardless of the configured dates.
			// All other types are created only while nowTime lies strictly between StartTime and
			// EndTime.
			if (def.ActivityType == 4 || def.ActivityType == 1 || def.ActivityType == 5) {
				ActivityBean activity2 = getActivity(def.ID);
				if (activity2 == null) {
					ActivityBean activityBean = new ActivityBean();
					activityBean.id = def.ID;
					activityBean.startTime = ServerTool.getCurrTimeMM();
					// The per-player window keeps the configured length but starts now. For
					// example, a config start and end 7 days apart give endTime = now +
					// 604,800,000 ms, whatever the configured dates are.
					activityBean.endTime = activityBean.startTime + (def.EndTime.getTime() - def.StartTime.getTime());
					for (int j = 0; j < def.ChildID.size(); j++) {
						activityBean.childIdStatus.add(Integer.valueOf(0));
					}
					for (int j = 0; j < def.ChildID.size(); j++) {
						activityBean.childValue.add(Integer.valueOf(0));
					}
					addActivity(activityBean);
				} else {
					// The two child lists must hold exactly one entry per def.ChildID so that
					// indexes line up. Surplus entries are dropped from the end so the earlier
					// ones keep their positions, and missing entries are appended.
					while (activity2.childIdStatus.size() > def.ChildID.size()) {
						activity2.childIdStatus.remove(activity2.childIdStatus.size() - 1);
					}
					while (activity2.childValue.size() > def.ChildID.size()) {
						activity2.childValue.remove(activity2.childValue.size() - 1);
					}
					while (activity2.childIdStatus.size() < def.ChildID.size()) {
						activity2.childIdStatus.add(Integer.valueOf(0));
					}
					while (activity2.childValue.size() < def.ChildID.size()) {
						activity2.childValue.add(Integer.valueOf(activity2.value));
					}
				}
			} else {
				// Both comparisons are strict, so at exactly StartTime or EndTime no new record is
				// created. Activities already past EndTime are left untouched.
				if (def.StartTime.before(nowTime) && def.EndTime.after(nowTime)) {

					ActivityBean activity2 = getActivity(def.ID);
					if (activity2 == null) {
						ActivityBean activityBean = new ActivityBean();
						activityBean.id = def.ID;
						activityBean.startTime = ServerTool.getCurrTimeMM();
						activityBean.endTime = activityBean.startTime + (def.EndTime.getTime() - def.StartTime.getTime());
						for (int j = 0; j < def.ChildID.size(); j++) {
							activityBean.childIdStatus.add(Integer.valueOf(0));
						}
						for (int j = 0; j < def.ChildID.size(); j++) {
							activityBean.childValue.add(Integer.valueOf(activityBean.value));
						}
						addActivity(activityBean);
					} else {
						while (activity2.childIdStatus.size() > def.ChildID.size()) {
							activity2.childIdStatus.remove(activity2.childIdStatus.size() - 1);
						}
						while (activity2.childValue.size() > def.ChildID.size()) {
							activity2.childValue.remove(activity2.childValue.size() - 1);
						}
						while (activity2.childIdStatus.size() < def.ChildID.size()) {
							activity2.childIdStatus.add(Integer.valueOf(0));
						}
						while (activity2.childValue.size() < def.ChildID.size()) {
							activity2.childValue.add(Integer.valueOf(activity2.value));
						}
					}

				} else if (def.StartTime.after(nowTime)) {
					//活动未开始
					ActivityBean activity2 = getActivity(def.ID);
					// Before the start, an existing record is only resized and never created.
					if (activity2 != null) {
						while (activity2.childIdStatus.size() > def.ChildID.size()) {
							activity2.childIdStatus.remove(activity2.childIdStatus.size() - 1);
						}
						while (activity2.childValue.size() > def.ChildID.size()) {
							activity2.childValue.remove(activity2.childValue.size() - 1);
						}
						while (activity2.childIdStatus.size() < def.ChildID.size()) {
							activity2.childIdStatus.add(Integer.valueOf(0));
						}
						while (activity2.childValue.size() < def.ChildID.size()) {
							activity2.childValue.add(Integer.valueOf(activity2.value));
						}
					}
				}
			}
		}
	}

	/**
	 * 获取时区
	 */
	public int getTimeZone() {
		return this.userData.timeZone;
	}

	public boolean couldUseFurniture(StorageFurniture furniture, UserStaff staff, long nowTime) {
		boolean isAdd = false;
		boolean isUsed = false;
		for (int i = 0; i < furnitureCds.size(); i++) {
			FurnitureCDBean b = furnitureCds.get(i);
			if (b.uid == furniture.uid) {
				isAdd = true;
				FurnitureDefBean def = GameData.getFurnitureDef(furniture.type, furniture.id);
				// CD is in seconds and the timestamps are in milliseconds. For example, CD 60 and
				// a last use at 1,000,000 allow use again from nowTime 1,060,000.
				if (def != null && b.time + (def.CD * 1000) <= nowTime) {
					isUsed = true;
					break;
				}
			}
		}
		// A furniture with no cooldown record has never been used, so it is usable. A record whose
		// def is not found leaves the result false.
		if (!isAdd)
			isUsed = true;
		return isUsed;
	}

	public boolean useFurniture(StorageFurniture furniture, UserStaff staff, long nowTime, boolean forceUse) {

		boolean isAdd = false;
		boolean isUsed = false;
		for (int i = 0; i < furnitureCds.size(); i++) {
			FurnitureCDBean b = furnitureCds.get(i);
			if (b.uid == furniture.uid) {
				isAdd = true;
				FurnitureDefBean def = GameData.getFurnitureDef(furniture.type, furniture.id);
				// forceUse skips the cooldown but still needs the def to be found. A successful
				// use restarts the cooldown from nowTime.
				if (def != null && (b.time + (def.CD * 1000) <= nowTime || forceUse)) {
					b.time = nowTime;
					isUsed = true;
					break;
				}
			}
		}
		// The first use of a furniture always succeeds and starts its record.
		if (!isAdd) {
			FurnitureCDBean f = new FurnitureCDBean();
			f.uid = furniture.uid;
			f.time = nowTime;
			furnitureCds.add(f);
			isUsed = true;
		}

		// The effect is applied once per successful use. EffectType 1 adds energy, 2 adds
		// favorability, and any other type changes nothing.
		if (isUsed) {
			FurnitureDefBean def = GameData.getFurnitureDef(furniture.type, furniture.id);
			if (def.EffectType == 1) {
				staff.addEnergy(def.EffectSum);

			} else if (def.EffectType == 2) {
				staff.addFavorabilityPoint(def.EffectSum);
			}
		}

		return isUsed;
	}

	public ArrayList<SpCustomerRecord> getUnlockedSpecialCustomers() {
		ArrayList<SpCustomerRecord> alreadyUnlocked = new ArrayList<>();
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			SpCustomerRecord spRec = foundSpCustomers.get(i);
			// Only customers 86 to 89 count here, returned in the order they were found.
			if (spRec.customerId == 87 || spRec.customerId == 86 || spRec.customerId == 88 || spRec.customerId == 89) {
				alreadyUnlocked.add(spRec);
			}
		}

		return alreadyUnlocked;
	}

	/**
	 * Customers are unique by customerId. A known customer is updated in place through loadFrom,
	 * so existing references stay valid, and a new record is appended as given.
	 */
	public void addSpCustomerRec(SpCustomerRecord spRecord) {
		boolean isNewCustomer = true;
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			SpCustomerRecord spRec = foundSpCustomers.get(i);
			if (spRec.customerId == spRecord.customerId) {
				isNewCustomer = false;
				spRec.loadFrom(spRecord);
				break;
			}
		}
		if (isNewCustomer) {
			foundSpCustomers.add(spRecord);
		}

	}

	public ExchangeRecBean getExchangeRecord(int id) {
		for (int i = 0; i < exchangeRec.size(); i++) {
			if (exchangeRec.get(i).id == id) {
				return exchangeRec.get(i);
			}
		}
		return null;
	}

	/**
	 * Appends without looking for an existing id. Since getExchangeRecord returns the first match,
	 * check it before adding.
	 */
	public ExchangeRecBean addExchangeRecord(int id) {
		ExchangeRecBean b = new ExchangeRecBean();
		b.id = id;
		exchangeRec.add(b);
		return b;
	}

	public int getRefreshTakeoutCost() {
		// Each daily refresh adds 5 to a base of 5, capped at 50. For example, 0 refreshes cost 5,
		// 3 cost 20, and 9 or more cost 50.
		int cost = dailyCrystalRefreshOrderTime * 5 + 5;
		if (cost > 50) {
			cost = 50;
		}
		return cost;
	}

	/**
	 * 裁减一下不合法的数据
	 */
	public void trim() {
		// Ids are used as indexes into the config lists, so any id at or beyond a list's size is
		// dropped. Walking backwards keeps removal by index from skipping the next element.
		for (int i = staffList.size() - 1; i > -1; i--) {
			if (staffList.get(i).getId() >= StaffDef.datas.size()) {
				staffList.remove(i);
			}
		}

		for (int i = collectionList.size() - 1; i > -1; i--) {
			if (collectionList.get(i).getId() >= StaffDef.datas.size()) {
				collectionList.remove(i);
			}
		}

		for (int i = pieces.size() - 1; i > -1; i--) {
			if (pieces.get(i).id >= StaffDef.datas.size()) {
				pieces.remove(i);
			}
		}
		for (int i = foundSpCustomers.size() - 1; i > -1; i--) {
			if (foundSpCustomers.get(i).customerId >= StaffDef.datas.size()) {
				foundSpCustomers.remove(i);
			}
		}

		for (int i = menuList.size() - 1; i > -1; i--) {
			if (menuList.get(i).id >= MenuDef.datas.size()) {
				menuList.remove(i);
			}
		}
		for (int i = cookSequenceList.size() - 1; i > -1; i--) {
			if (cookSequenceList.get(i).dishId >= MenuDef.datas.size()) {
				cookSequenceList.remove(i);
			}
		}
		for (int i = dishUpgradeSequenceList.size() - 1; i > -1; i--) {
			if (dishUpgradeSequenceList.get(i).dishId >= MenuDef.datas.size()) {
				dishUpgradeSequenceList.remove(i);
			}
		}
		for (int i = exploreSequenceList.size() - 1; i > -1; i--) {
			if (exploreSequenceList.get(i).placeId >= Explore.datasByList.size()) {
				exploreSequenceList.remove(i);
			}
		}

		for (int i = storageDishList.size() - 1; i > -1; i--) {
			if (storageDishList.get(i).id >= MenuDef.datas.size()) {
				storageDishList.remove(i);
			}
		}
		// Only costume types 33, 34 and 35 are checked here. Entries of any other type are kept.
		for (int i = storageCostumeList.size() - 1; i > -1; i--) {
			StorageCostume costume = storageCostumeList.get(i);
			if (costume.type == 33 && costume.id >= C_DressDef.datas.size()) {
				storageCostumeList.remove(i);
			} else if (costume.type == 34 && costume.id >= C_HeadwearDef.datas.size()) {
				storageCostumeList.remove(i);
			} else if (costume.type == 35 && costume.id >= C_FacewearDef.datas.size()) {
				storageCostumeList.remove(i);
			}

		}

		// The manager's dress also covers the face shape, hair shape and hair colour types 47, 46
		// and 48.
		for (int i = managerDress.size() - 1; i > -1; i--) {
			StorageCostume costume = managerDress.get(i);
			if (costume.type == 33 && costume.id >= C_DressDef.datas.size()) {
				managerDress.remove(i);
			} else if (costume.type == 34 && costume.id >= C_HeadwearDef.datas.size()) {
				managerDress.remove(i);
			} else if (costume.type == 35 && costume.id >= C_FacewearDef.datas.size()) {
				managerDress.remove(i);
			} else if (costume.type == 47 && costume.id >= C_FaceShapeDef.datas.size()) {
				managerDress.remove(i);
			} else if (costume.type == 46 && costume.id >= C_HairShapeDef.datas.size()) {
				managerDress.remove(i);
			} else if (costume.type == 48 && costume.id >= C_HairColorDef.datas.size()) {
				managerDress.remove(i);
			}
		}
		// Furniture types not listed here are kept without any check.
		for (int i = storageFurnitureList.size() - 1; i > -1; i--) {
			StorageFurniture furniture = storageFurnitureList.get(i);
			if (furniture.type == 7 && furniture.id >= F_ChairDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 6 && furniture.id >= F_TableDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 9 && furniture.id >= F_ContainerDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 8 && furniture.id >= F_KitchenDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 10 && furniture.id >= F_VendingDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 15 && furniture.id >= R_IndoorDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 16 && furniture.id >= R_OutdoorDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 17 && furniture.id >= F_ShelfDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 11 && furniture.id >= F_FloorDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 12 && furniture.id >= F_WallDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 14 && furniture.id >= F_WallDecoDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 13 && furniture.id >= F_DecoDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 18 && furniture.id >= P_MonthCardDef.datas.size()) {
				storageFurnitureList.remove(i);
			}
		}

		// Item types not listed here are kept without any check.
		for (int i = storageItemList.size() - 1; i > -1; i--) {
			StorageItem item = storageItemList.get(i);
			if (item.type == 32 && item.id >= GiftDef.datas.size()) {
				storageItemList.remove(item);
			} else if (item.type == 37 && item.id >= StaffDef.datas.size()) {
				storageItemList.remove(item);
			} else if (item.type == 42 && item.id >= M_MainIngreDef.datas.size()) {
				storageItemList.remove(item);
			} else if (item.type == 43 && item.id >= M_AuxiIngreDef.datas.size()) {
				storageItemList.remove(item);
			} else if (item.type == 40 && item.id >= P_PotionDef.datas.size()) {
				storageItemList.remove(item);
			} else if (item.type == 28 && item.id >= P_CardDef.datas.size()) {
				storageItemList.remove(item);
			} else if (item.type == 39 && item.id >= P_PackDef.datas.size()) {
				storageItemList.remove(item);
			} else if (item.type == 29 && item.id >= P_GiftPackageDef.datas.size()) {
				storageItemList.remove(item);
			} else if (item.type == 31 && item.id >= P_ExpBookDef.datas.size()) {
				storageItemList.remove(item);
			} else if (item.type == 38 && item.id >= P_FortuneCatDef.datas.size()) {
				storageItemList.remove(item);
			}

		}
		for (int i = gifts.size() - 1; i > -1; i--) {
			GiftBean item = gifts.get(i);
			if (item.id == 32 && item.id >= GiftDef.datas.size()) {
				gifts.remove(item);
			}

		}
	}

	/**
	 * 获取扩展次数
	 */
	public int getExpandTimes() {
		// Extensions are counted from a base total of 14 tiles across both axes. For example, X 8
		// plus Y 8 gives 2; a total below 14 gives a negative value.
		int result = this.restaurantXTileSum + this.restaurantYTileSum - 14;
		return result;
	}

	/**
	 * 获取当前未完成的主线任务 id，没有则返回 0
	 */
	public int getCurrentMainMissionId() {
		for (int i = 0; i < missions.size(); i++) {
			MissionBean mb = missions.get(i);
			// The mission id is used as an index into MissionDef.datas. The first unfinished Type
			// 0 mission in list order wins.
			if (MissionDef.datas.get(mb.id).Type == 0 && !mb.isFinished()) {
				return missions.get(i).id;
			}
		}
		return 0;
	}

	/**
	 * 统计特殊任务（Type 为 1）的数量
	 */
	public int getFinishedSpMissionSum() {
		int sum = 0;
		for (int i = 0; i < missions.size(); i++) {
			MissionBean mb = missions.get(i);
			if (MissionDef.datas.get(mb.id).Type == 1) {
				sum++;
			}
		}
		return sum;
	}

	/**
	 * 获取你的员工里面等级最大的那个员工的等级
	 */
	public int getStffTopLevel() {
		// Starts at 0, so an empty staff list returns 0.
		int max = 0;
		for (int i = 0; i < staffList.size(); i++) {
			UserStaff staff = staffList.get(i);
			max = Math.max(staff.getLevel(), max);
		}
		return max;
	}

	/**
	 * 获取你的员工里面品质最高的那个的品质
	 */
	public int getStaffTopQuality() {
		// Starts at 0, so an empty staff list returns 0.
		int max = 0;
		for (int i = 0; i < staffList.size(); i++) {
			UserStaff staff = staffList.get(i);
			max = Math.max(staff.getQuality(), max);
		}
		return max;
	}

	/**
	 * 获取你的特殊顾客中达成买断权限的个数
	 */
	public int getExchangeSpCustomerSum() {
		int sum = 0;
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			SpCustomerRecord spRec = foundSpCustomers.get(i);
			// A customer counts once if any of its stars is unlocked; the break stops it counting
			// again.
			for (int j = 0; j < spRec.unlockStar.length; j++) {
				if (spRec.unlockStar[j] == true) {
					sum++;
					break;
				}
			}

		}
		return sum;
	}

	/**
	 * 获取特殊顾客中最高的好感度星数
	 */
	public int getSpTopFav() {
		int topFav = 0;
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			SpCustomerRecord spRec = foundSpCustomers.get(i);
			// Progress is scaled to 5 stars and truncated. For example, 0.79 gives 3.95, which
			// becomes 3.
			topFav = Math.max((int) (spRec.getFavProgress() * 5F), topFav);
		}
		return topFav;
	}

	/**
	 * 获取你的菜谱中最高星级的菜谱星级
	 */
	public int getTopMenuStar() {
		// Starts at 0, so an empty menu list returns 0.
		int topStar = 0;
		for (int i = 0; i < menuList.size(); i++) {
			Menu menu = menuList.get(i);
			topStar = Math.max(menu.star, topStar);
		}
		return topStar;

	}

}
