/*
 * Holds one player's saved game state (user data, staff, menus, costumes, furniture, furniture
 * cooldowns, rating rewards, block and follow info) and derives ratings from it. Furniture, staff
 * and dish totals are each built from static config tables, then turned into a 0–100 score as the
 * fourth root times a factor, rounded and capped at 100. The "Real" variants return the same
 * totals before that curve. Static helpers look up furniture and costume definitions by type and
 * id. checkActivity brings the player's activity records in line with ActivityMainDef for a given
 * date.
 */
package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.ActivityBean;
import com.brivavan.moegirlcafe.bean.FurnitureCDBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserBlockStatusBean;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.util.ServerTool;
import java.util.ArrayList;
import java.util.Date;

public class GameData extends SerializableBean implements MGC2UserLogger {
	/**
	 * Base points per staff star index, so getStarIndex must return 0..6 for the staff score
	 * formulas.
	 */
	public static int[] staffBaseScore = { 10, 20, 30, 90, 150, 300, 500 };
	
	public UserData userData = new UserData();
	public ArrayList<UserStaff> staffList = new ArrayList<UserStaff>();
	public ArrayList<Menu> menuList = new ArrayList<Menu>();
	public ArrayList<StorageCostume> storageCostumeList = new ArrayList<StorageCostume>();
	public ArrayList<StorageFurniture> storageFurnitureList = new ArrayList<StorageFurniture>();
	public ArrayList<FurnitureCDBean> furnitureCds = new ArrayList<FurnitureCDBean>();
	public long lastRateCafeTime;
	/**
	 * One flag per rating level, set by setRateRewardGetted, so valid levels are 0..6.
	 */
	public boolean[] rateReward = new boolean[7];
	
	private UserBlockStatusBean blockBean = new UserBlockStatusBean();
	private UserIdListBean followList = new UserIdListBean();

	/**
	 * Restaurant size in tiles per axis; each tile short of 18 on either axis excludes two
	 * Expand_Restaurant entries from the expansion score.
	 */
	public int restaurantXTileSum;
	public int restaurantYTileSum;

	/**
	 * Linear scan of the type's definition list; returns the first entry whose Id matches, or null
	 * when the list is null or has no match.
	 */
	public static FurnitureDefBean getFurnitureDef(int type, int id) {
		FurnitureDefBean def = null;
		ArrayList<FurnitureDefBean> list = getFurnitureDefList(type);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				FurnitureDefBean f = list.get(i);
				if (f.Id == id) {
					def = f;
					break;
				}
			}
		}
		return def;
	}

	/**
	 * Type 33 reads C_DressDef, 34 C_HeadwearDef and 35 C_FacewearDef; any other type yields null.
	 */
	public static ArrayList<DressDefBean> getCostomeDefList(int type) {
		ArrayList<DressDefBean> def = null;
		if (type == 33)
			def = C_DressDef.datas;
		else if (type == 35)
			def = C_FacewearDef.datas;
		else if (type == 34)
			def = C_HeadwearDef.datas;
		return def;
	}

	/**
	 * Same type mapping as getCostomeDefList, returning the entry that datas.get(id) gives, or
	 * null for an unknown type.
	 */
	public static DressDefBean getCostumeDef(int type, int id) {
		DressDefBean def = null;
		if (type == 33)
			def = C_DressDef.datas.get(id);
		else if (type == 35)
			def = C_FacewearDef.datas.get(id);
		else if (type == 34)
			def = C_HeadwearDef.datas.get(id);
		return def;
	}


	/**
	 * Sum of restaurant expansion prices plus the value of placed furniture, mapped through
	 * round(total^0.25 * 5) and capped at 100. For example, a total of 10000 gives 10 * 5 = 50;
	 * the cap is reached from a total of 160000.
	 */
	public int getFurnitureScore(){
		int furnitureScore = 0;
		int expandScore =0;
		int regionTest = 0;

		// Example: X = 16 and Y = 17 give (2 + 1) * 2 = 6, so with 20 table entries only the first
		// 14 prices are summed; start at or below zero sums nothing.
		regionTest = (18 - restaurantXTileSum + (18 - restaurantYTileSum)) * 2;
		int start = Expand_Restaurant.datas.size() - regionTest;
		for (int i = 0; i < start; i++) {
			Expand_Restaurant.Expand_RestaurantBean def = Expand_Restaurant.datas.get(i);
			expandScore += def.Price;
		}

		// Only furniture with a nonzero useType counts, and entries without a definition are
		// skipped. Gold prices are divided by 1000 with integer division (2500 gives 2), diamond
		// prices count in full, and other currency types add nothing.
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture f = storageFurnitureList.get(i);
			if(f.useType!=0){
				FurnitureDefBean def = GameData.getFurnitureDef(f.type, f.id);
				if (def == null)
					continue;
				if (def.CurrencyType == 1) // 金币
					furnitureScore += def.Price/1000;
				else if (def.CurrencyType == 2) // 钻石
					furnitureScore += def.Price;
			}
		}
		/**
		 * furnitureScore = sqrt(sqrt(FurnitureScore))*5
		 */
		int totalScore = (furnitureScore + expandScore);
		// The int total passes through a double power, so the result is rounded before the cap is
		// applied.
		totalScore = Math.min((int) (Math.round((Math.pow(totalScore, 0.25d) *5.0d))),100);
		return totalScore;
	}
	

	/**
	 * Sums the scores of the 20 best staff and the prices of up to the 20 most expensive costumes,
	 * then returns round(total^0.25 * 3.5) capped at 100. A total of 10000 gives 10 * 3.5 = 35.
	 */
	public int getStaffScore(){
		int totalStaffScore = 0;
		int totalDressScore = 0;
		
		// Shallow copy: sorting reorders only this local list, so this.staffList keeps its order,
		// while the staff objects themselves are shared.
		ArrayList<UserStaff> staffList = new ArrayList<UserStaff>();
		for (int i = 0; i < this.staffList.size(); i++) {
			staffList.add(this.staffList.get(i));
		}

		for (int i = 0; i < staffList.size(); i++) {
			UserStaff staff = staffList.get(i);
			int maxF = Math.max(Math.max(staff.getSpeed(), staff.getCook()), staff.getCharm());
			// Example: star index 2 (base 30), quality 1, 0 hearts and level 10 give (30 * 2 + 50)
			// * 10 = 1100. A prop limit of 3 adds 30. Speed 40, cook 20 and charm 10 add (70 - 40)
			// * 5 = 150, because the highest of the three attributes is left out. The total is
			// 1280, and a special avatar adds another 3500.
			int staffScore = (staffBaseScore[staff.getStarIndex()] * (staff.getQuality() + 1 + staff.getFavorabilityHeartSum()) + staff.getLevel() * 5) * 10 + staff.getPropLimit() * 10 + (staff.getSpeed() + staff.getCook() + staff.getCharm() - maxF) * 5;
			staffScore += staff.isSpecialAvatar() ? 3500 : 0;
			// Writes the score onto the shared staff object, so it stays visible on this.staffList
			// entries after the call.
			staff.setStaffScore(staffScore);
		}
		
		// Swap sort into descending staff score; staff with equal scores are not swapped.
		for (int i = 0; i < staffList.size(); i++) {
			for (int j = i + 1; j < staffList.size(); j++) {
				UserStaff staff1 = staffList.get(i);
				UserStaff staff2 = staffList.get(j);
				if (staff1.getStaffScore() < staff2.getStaffScore()) {
					staffList.set(i, staff2);
					staffList.set(j, staff1);
				}
			}
		}
		
		// A costume definition must exist for each stored costume, since its currency and price
		// are read without a null check.
		ArrayList<StorageCostume> storageCostumeList = new ArrayList<StorageCostume>();
		for (int i = 0; i < this.storageCostumeList.size(); i++) {
			storageCostumeList.add(this.storageCostumeList.get(i));
		}

		// Sorts costumes by descending converted price, using the same gold-divided-by-1000 rule,
		// so the most valuable come first.
		for (int i = 0; i < storageCostumeList.size(); i++) {
			for (int j = i + 1; j < storageCostumeList.size(); j++) {
				StorageCostume c1 = storageCostumeList.get(i);
				StorageCostume c2 = storageCostumeList.get(j);
				DressDefBean def1 = getCostumeDef(c1.type, c1.id);
				DressDefBean def2 = getCostumeDef(c2.type, c2.id);
				int price1 = 0;
				int price2 = 0;
				if (def1.CurrencyType == 1) {// 金币
					price1 = def1.Price/1000;
				} else if (def1.CurrencyType == 2) {// 钻石
					price1 = def1.Price;
				}
				if (def2.CurrencyType == 1) {// 金币
					price2 = def2.Price/1000;
				} else if (def2.CurrencyType == 2) {// 钻石
					price2 = def2.Price;
				}
				if (price1 < price2) {
					storageCostumeList.set(i, c2);
					storageCostumeList.set(j, c1);
				}
			}
		}
		
		// Recomputes each score with the same formula for the top 20 staff in sorted order; fewer
		// staff simply means fewer terms.
		for (int i = 0; i < staffList.size() && i < 20; i++) {
			UserStaff staff = staffList.get(i);
			int maxF = Math.max(Math.max(staff.getSpeed(), staff.getCook()), staff.getCharm());
			int staffScore = (staffBaseScore[staff.getStarIndex()] * (staff.getQuality() + 1 + staff.getFavorabilityHeartSum()) + staff.getLevel() * 5) * 10 + staff.getPropLimit() * 10 + (staff.getSpeed() + staff.getCook() + staff.getCharm() - maxF) * 5;
			
			staffScore += staff.isSpecialAvatar() ? 3500 : 0;
			totalStaffScore += staffScore;
			
		}
		
		// A costume with staffUid -1 is skipped but still uses one of the 20 positions, so
		// unassigned expensive costumes shrink the counted set.
		for (int i = 0; i < storageCostumeList.size() && i < 20; i++) {
			StorageCostume c = storageCostumeList.get(i);
			if (c.staffUid == -1)
				continue;
			DressDefBean def = getCostumeDef(c.type, c.id);
			if (def.CurrencyType == 1) {// 金币
				totalDressScore += def.Price/1000;
			} else if (def.CurrencyType == 2) {// 钻石
				totalDressScore += def.Price;
			}
		}
		/**
		 * staffScore = sqrt(sqrt(staffScore))*3.5
		 */
		int totalScore = (totalStaffScore + totalDressScore);
		
		// Reaching 100 requires a total of about 666000, since 100 / 3.5 is about 28.57 and its
		// fourth power is about 666000.
		double realScore = Math.pow(totalScore, 0.25d) *3.5d;
		totalScore = (int) Math.round(realScore);
		return Math.min(totalScore, 100);
	}
	
	


	/**
	 * Example: with getUnlockedMenuSum returning 5 and unlocked stars 3, 3, 2, 1, 1, the total is
	 * 50 + 24 = 74. Its fourth root is about 2.933, times 15.5 gives about 45.46, which rounds to
	 * 45. The cap of 100 is hit from a total of about 1730.
	 */
	public int getDishScore() {
		/**
		 * DishScore = sqrt(sqrt(sumDish*10 + sumStar^2))*15.5
		 */
		int unlockMenu = getUnlockedMenuSum();// 已解锁菜品数量
		int dishScore=0;
		for( int i=0;i<menuList.size();i++){
			Menu menu = menuList.get(i);
			if(menu.isUnlocked()){
				dishScore += menu.star*menu.star;
			}
		}
		
		// Stars are squared, so a single high-star dish outweighs several low-star ones.
		int totalScore = unlockMenu * 10 + dishScore;
		return Math.min((int) (Math.round((Math.pow(totalScore, 0.25d) *15.5d))),100);
	}
	
	

	
	/**
	 * Same expansion and furniture totals as getFurnitureScore, returned raw without the root
	 * curve or cap.
	 */
	public int getFurnitureScoreReal(){
		int furnitureScore = 0;
		int expandScore =0;
		int regionTest = 0;

		regionTest = (18 - restaurantXTileSum + (18 - restaurantYTileSum)) * 2;
		int start = Expand_Restaurant.datas.size() - regionTest;
		for (int i = 0; i < start; i++) {
			Expand_Restaurant.Expand_RestaurantBean def = Expand_Restaurant.datas.get(i);
			expandScore += def.Price;
		}

		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture f = storageFurnitureList.get(i);
			if(f.useType!=0){
				FurnitureDefBean def = GameData.getFurnitureDef(f.type, f.id);
				if (def == null)
					continue;
				if (def.CurrencyType == 1) // 金币
					furnitureScore += def.Price/1000;
				else if (def.CurrencyType == 2) // 钻石
					furnitureScore += def.Price;
			}
		}
		int totalScore = (furnitureScore + expandScore);
		return totalScore;
	}
	

	/**
	 * Same steps and side effect as getStaffScore, including writing staff scores onto the shared
	 * staff objects, but returns the raw total.
	 */
	public int getStaffScoreReal(){
		int totalStaffScore = 0;
		int totalDressScore = 0;
		
		ArrayList<UserStaff> staffList = new ArrayList<UserStaff>();
		for (int i = 0; i < this.staffList.size(); i++) {
			staffList.add(this.staffList.get(i));
		}

		for (int i = 0; i < staffList.size(); i++) {
			UserStaff staff = staffList.get(i);
			int maxF = Math.max(Math.max(staff.getSpeed(), staff.getCook()), staff.getCharm());
			int staffScore = (staffBaseScore[staff.getStarIndex()] * (staff.getQuality() + 1 + staff.getFavorabilityHeartSum()) + staff.getLevel() * 5) * 10 + staff.getPropLimit() * 10 + (staff.getSpeed() + staff.getCook() + staff.getCharm() - maxF) * 5;
			staffScore += staff.isSpecialAvatar() ? 3500 : 0;
			staff.setStaffScore(staffScore);
		}
		
		for (int i = 0; i < staffList.size(); i++) {
			for (int j = i + 1; j < staffList.size(); j++) {
				UserStaff staff1 = staffList.get(i);
				UserStaff staff2 = staffList.get(j);
				if (staff1.getStaffScore() < staff2.getStaffScore()) {
					staffList.set(i, staff2);
					staffList.set(j, staff1);
				}
			}
		}
		
		ArrayList<StorageCostume> storageCostumeList = new ArrayList<StorageCostume>();
		for (int i = 0; i < this.storageCostumeList.size(); i++) {
			storageCostumeList.add(this.storageCostumeList.get(i));
		}

		for (int i = 0; i < storageCostumeList.size(); i++) {
			for (int j = i + 1; j < storageCostumeList.size(); j++) {
				StorageCostume c1 = storageCostumeList.get(i);
				StorageCostume c2 = storageCostumeList.get(j);
				DressDefBean def1 = getCostumeDef(c1.type, c1.id);
				DressDefBean def2 = getCostumeDef(c2.type, c2.id);
				int price1 = 0;
				int price2 = 0;
				if (def1.CurrencyType == 1) {// 金币
					price1 = def1.Price/1000;
				} else if (def1.CurrencyType == 2) {// 钻石
					price1 = def1.Price;
				}
				if (def2.CurrencyType == 1) {// 金币
					price2 = def2.Price/1000;
				} else if (def2.CurrencyType == 2) {// 钻石
					price2 = def2.Price;
				}
				if (price1 < price2) {
					storageCostumeList.set(i, c2);
					storageCostumeList.set(j, c1);
				}
			}
		}
		
		for (int i = 0; i < staffList.size() && i < 20; i++) {
			UserStaff staff = staffList.get(i);
			int maxF = Math.max(Math.max(staff.getSpeed(), staff.getCook()), staff.getCharm());
			int staffScore = (staffBaseScore[staff.getStarIndex()] * (staff.getQuality() + 1 + staff.getFavorabilityHeartSum()) + staff.getLevel() * 5) * 10 + staff.getPropLimit() * 10 + (staff.getSpeed() + staff.getCook() + staff.getCharm() - maxF) * 5;
			
			staffScore += staff.isSpecialAvatar() ? 3500 : 0;
			totalStaffScore += staffScore;
			
		}
		
		for (int i = 0; i < storageCostumeList.size() && i < 20; i++) {
			StorageCostume c = storageCostumeList.get(i);
			if (c.staffUid == -1)
				continue;
			DressDefBean def = getCostumeDef(c.type, c.id);
			if (def.CurrencyType == 1) {// 金币
				totalDressScore += def.Price/1000;
			} else if (def.CurrencyType == 2) {// 钻石
				totalDressScore += def.Price;
			}
		}
		int totalScore = (totalStaffScore + totalDressScore);
		return totalScore;
	}
	
	
	public int getDishScoreReal() {
		int unlockMenu = getUnlockedMenuSum();// 已解锁菜品数量
		int dishScore=0;
		for( int i=0;i<menuList.size();i++){
			Menu menu = menuList.get(i);
			if(menu.isUnlocked()){
				dishScore += menu.star*menu.star;
			}
		}
		int totalScore = unlockMenu * 10 + dishScore;
		return (int) (totalScore);
	}

	/**
	 * Returns the staff at a 0-based rank after sorting a copy by descending favorability points.
	 */
	public UserStaff getTopFavStaff(int rank) {
		UserStaff staff = null;
		ArrayList<UserStaff> staffs = new ArrayList<UserStaff>();
		for (int i = 0; i < staffList.size(); i++) {
			staffs.add(staffList.get(i));
		}

		for (int i = 0; i < staffs.size(); i++) {
			for (int j = i + 1; j < staffs.size(); j++) {
				UserStaff staff1 = staffs.get(i);
				UserStaff staff2 = staffs.get(j);
				if (staff1.getFavorabilityPoint() < staff2.getFavorabilityPoint()) {
					staffs.set(i, staff2);
					staffs.set(j, staff1);
				}
			}
		}
		// Returns null when rank is not below the staff count, including when there are no staff.
		if (staffs.size() > rank)
			staff = staffs.get(rank);
		return staff;
	}

	/**
	 * Picks the unlocked menu with the most stars, breaking ties by the higher MenuDef price; on
	 * equal prices the earlier menu is kept. If no menu is unlocked, the first menu is returned;
	 * an empty list gives null.
	 */
	public Menu getBestMenu() {
		Menu menu1 = null, menu2 = null;
		MenuDef.MenuDefBean defBean1 = null, defBean2 = null;
		for (int i = 0; i < menuList.size(); i++) {
			menu2 = menuList.get(i);
			// An unlocked menu always replaces a locked pick, so locked menus are compared only
			// until the first unlocked one appears.
			if (menu1 == null || (!menu1.isUnlocked() && menu2.isUnlocked())) {
				menu1 = menu2;
			} else if (menu2.isUnlocked()) {
				if (menu1.star < menu2.star) {
					menu1 = menu2;
				} else if (menu1.star == menu2.star) {
					defBean1 = MenuDef.datas.get(menu1.id);
					defBean2 = MenuDef.datas.get(menu2.id);
					if (defBean1.Price < defBean2.Price) {
						menu1 = menu2;
					}
				}
			}
		}
		return menu1;
	}

	public void setRateRewardGetted(int rateLevel) {
		rateReward[rateLevel] = true;
	}

	public void setLastRateCafeTime(long time) {
		lastRateCafeTime = time;
	}

	/**
	 * A null argument is ignored, so getBlockInfo never returns null; setFollowList, by contrast,
	 * stores whatever it is given.
	 */
	public void setBlockInfo(UserBlockStatusBean blockBean) {
		if (blockBean != null)
			this.blockBean = blockBean;
	}

	public UserBlockStatusBean getBlockInfo() {
		return blockBean;
	}

	/**
	 * Returns the time from the first cooldown record for this furniture uid, or 0 when the uid
	 * has none.
	 */
	public long getLastUseTime(long uid) {
		long time = 0;
		for (int i = 0; i < furnitureCds.size(); i++) {
			FurnitureCDBean cd = furnitureCds.get(i);
			if (cd.uid == uid) {
				time = cd.time;
				break;
			}
		}
		return time;
	}

	/**
	 * Updates the first record with this uid, or appends a new one, so each uid keeps a single
	 * cooldown entry.
	 */
	public void useFurniture(long uid, long time) {
		boolean ready = false;
		for (int i = 0; i < furnitureCds.size(); i++) {
			FurnitureCDBean cd = furnitureCds.get(i);
			if (cd.uid == uid) {
				cd.time = time;
				ready = true;
				break;
			}
		}
		if (!ready) {
			FurnitureCDBean cd = new FurnitureCDBean();
			cd.uid = uid;
			cd.time = time;
			furnitureCds.add(cd);
		}
	}
	

	public void setFollowList(UserIdListBean followList) {
		this.followList = followList;
	}

	public UserIdListBean getFollowList() {
		return followList;
	}
	
	

	/**
	 * For each configured activity, creates or resizes the player's record returned by
	 * getActivity. The childIdStatus and childValue lists are trimmed from the end, then padded
	 * until they match the ChildID count. New status entries are 0, while padded value entries
	 * take the record's value. Activities whose end is not after the date get no changes.
	 */
	public void checkActivity(Date date) {
		for (int i = 0; i < ActivityMainDef.datas.size(); i++) {
			ActivityMainDef.ActivityMainDefBean def = ActivityMainDef.datas.get(i);
			ActivityBean actBean = getActivity(def.ID);

			// Types 1, 4 and 5 are handled whatever the date. A new record starts at the current
			// server time and lasts as long as the configured window, so each player gets an
			// individual timer.
			if (def.ActivityType == 4 || def.ActivityType == 1
					|| def.ActivityType == 5) {
				actBean = getActivity(def.ID);
				if (actBean == null) {
					actBean = new ActivityBean();
					actBean.id = def.ID;
					actBean.startTime = ServerTool.getCurrTimeMM();
					actBean.endTime = actBean.startTime
							+ (def.EndTime.getTime() - def.StartTime.getTime());

					for (int j = 0; j < def.ChildID.size(); j++) {
						actBean.childIdStatus.add(0);
					}
					for (int j = 0; j < def.ChildID.size(); j++) {
						actBean.childValue.add(0);
					}

					addActivity(actBean);

				} else {

					while (actBean.childIdStatus.size() > def.ChildID.size()) {
						actBean.childIdStatus.remove(actBean.childIdStatus
								.size() - 1);
					}

					while (actBean.childValue.size() > def.ChildID.size()) {
						actBean.childValue.remove(actBean.childValue.size() - 1);
					}

					while (actBean.childIdStatus.size() < def.ChildID.size()) {
						actBean.childIdStatus.add(0);
					}

					while (actBean.childValue.size() < def.ChildID.size()) {
						actBean.childValue.add(actBean.value);
					}
				}
			} else if (def.StartTime.before(date) && def.EndTime.after(date)) {
				// Other types are created only while the date lies strictly between StartTime and
				// EndTime.
				actBean = getActivity(def.ID);
				if (actBean == null) {
					actBean = new ActivityBean();
					actBean.id = def.ID;
					actBean.startTime = ServerTool.getCurrTimeMM();
					actBean.endTime = actBean.startTime
							+ (def.EndTime.getTime() - def.StartTime.getTime());

					for (int j = 0; j < def.ChildID.size(); j++) {
						actBean.childIdStatus.add(0);
					}
					for (int j = 0; j < def.ChildID.size(); j++) {
						actBean.childValue.add(actBean.value);
					}

					addActivity(actBean);

				} else {

					while (actBean.childIdStatus.size() > def.ChildID.size()) {
						actBean.childIdStatus.remove(actBean.childIdStatus
								.size() - 1);
					}

					while (actBean.childValue.size() > def.ChildID.size()) {
						actBean.childValue.remove(actBean.childValue.size() - 1);
					}

					while (actBean.childIdStatus.size() < def.ChildID.size()) {
						actBean.childIdStatus.add(0);
					}

					while (actBean.childValue.size() < def.ChildID.size()) {
						actBean.childValue.add(actBean.value);
					}
				}
			} else if (def.StartTime.after(date)) {
				// For an activity that has not started yet, no record is created; an existing one
				// is only resized.
				actBean = getActivity(def.ID);
				if (actBean != null) {
					while (actBean.childIdStatus.size() > def.ChildID.size()) {
						actBean.childIdStatus.remove(actBean.childIdStatus
								.size() - 1);
					}

					while (actBean.childValue.size() > def.ChildID.size()) {
						actBean.childValue.remove(actBean.childValue.size() - 1);
					}

					while (actBean.childIdStatus.size() < def.ChildID.size()) {
						actBean.childIdStatus.add(0);
					}

					while (actBean.childValue.size() < def.ChildID.size()) {
						actBean.childValue.add(actBean.value);
					}
				}
			}
		}
	}


	/**
	 * Supplies the time zone stored in userData to the MGC2UserLogger interface.
	 */
	@Override
	public int getTimeZone() {
		return userData.timeZone;
	}
}
