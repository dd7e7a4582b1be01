/*
 * Holds the state of a restaurant user (game data, staff, followed users, borrowed staff and
 * groups) and answers queries on it, mostly by linear scans of these lists or lookups in static
 * definition tables. reload merges a fresh GameData into the live one and moves staff sprites
 * whose work type changed between the main map and SRMap. drawIcon picks a sprite sheet from a
 * numeric item type and paints one frame of it. The rest covers unread master-achievement counts,
 * new-furniture listing, tutorial and mission checks, great-circle distance and free-roll timers.
 */
package com.brivavan.restaurant.user;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.AchievementBean;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.bean.QQGroupBean;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ChairDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ContainerDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_DecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_FloorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_KitchenDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_TableDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_VendingDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FoodTruckDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterTaskDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_MonthCardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_IndoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StarChance;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Cook;
import com.brivavan.restaurant.map.obj.person.Promoter;
import com.brivavan.restaurant.map.obj.person.Rester;
import com.brivavan.restaurant.map.obj.person.Waiter;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class UserBean {
	public MGC2MapManager mm;
	/**
	 * Main restaurant map, where reload places waiters, cooks and promoters.
	 */
	public Map map;
	/**
	 * Second map; reload puts staff of work type 7 here as Rester sprites.
	 */
	public Map SRMap;
	public StaffFlowerBean bean;
	/**
	 * One-shot flag read by the type 36 branch of drawIcon and cleared after that draw, so a
	 * caller must set it again before each special icon.
	 */
	public boolean staffIconSpecial;

	private boolean isMyFollow = false;

	public ArrayList<StaffBean> staffList = new ArrayList<StaffBean>();

	public GameData gameData;
	public ArrayList<UserInfoBean> follow = new ArrayList<UserInfoBean>();

	public ArrayList<StaffBean> borrowedStaffList = new ArrayList<StaffBean>();
	/**
	 * Sets unread slot 0 of the master menu to the number of master achievements that are in
	 * status 1, have reached their definition's Value and pass the visibility checks; the count is
	 * forced to 0 unless the user has a master or the restaurant level is at least 50.
	 */
	public void refreshMasterAchievementStatus() {
		if (gameData.masterBean.haveMaster() || gameData.getRestaurantLevel() >= 50) {
			int nrsm = 0;
			for (int i = 0; i < gameData.masterBean.masterAchievements.size(); ++i) {
				AchievementBean bean = gameData.masterBean.masterAchievements.get(i);
				MasterTaskDef.MasterTaskDefBean def = MasterTaskDef.datas.get(bean.id);
				if (bean.status == 1 && bean.value >= def.Value) {
					// master成就是否显示给当前用户
					boolean shouldShow = true;
					// UnlockID -1 means no prerequisite; otherwise the achievement counts only
					// once its prerequisite has status 2.
					if (def.UnlockID != -1) {
						AchievementBean ba = mm.user.gameData.masterBean.getMasterAchievement(def.UnlockID);
						// 被这一个压制
						if (ba.status != 2) {
							shouldShow = false;
						}
					}

					if (gameData.masterBean.isMaster() && def.Type != 2 && bean.status == 0) {
						shouldShow = false;
					}
					if (!gameData.masterBean.isMaster() && def.Type == 2 && bean.status == 0) {
						shouldShow = false;
					}
					if (shouldShow) {
						nrsm++;
					}
				}
			}
			mm.masterMenu.setUnread(0, nrsm);
		} else {
			mm.masterMenu.setUnread(0, 0);
		}
	}

	/**
	 * Returns false when the special customer has no record, so an unknown customer is never
	 * reported as having room for favour.
	 */
	public boolean favorNotFull(int customerId) {
		SpCustomerRecord record = gameData.getSpCustomerRecord(customerId);
		return record != null && record.favorability < Statics.FAVOR_MAX;

	}

	/**
	 * VIP level n reads index n-1 of the reward flags, e.g. level 1 reads index 0; levels of zero
	 * or below report the gift as already taken.
	 */
	public boolean vipGiftGetted(int vipLevel) {
		if (vipLevel <= 0) {
			return true;
		}
		return this.gameData.userData.vip_reward_new[vipLevel - 1];
	}

	public int getFreeFlowerSum() {
		return gameData.userData.userStatus.send_free_flower_available_sum;
	}

	/**
	 * Changes only the stored work type of the first staff with this uid; unlike reload, it does
	 * not move any sprite.
	 */
	public void setWorkType(long uid, int worktype) {
		for (int i = 0; i < staffList.size(); i++) {
			StaffBean s = staffList.get(i);
			if (s.getUid() == uid) {
				s.setWorkType(worktype);
				break;
			}
		}
	}

	/**
	 * 获取当前用户是否是我的关注
	 */
	public boolean isMyFollow() {
		// A theme account id is never treated as followed, even when it is the developer id.
		if (isThemeAccount(getUserId())) {
			return false;
		}
		return isMyFollow || getUserId() == Statics.DEVELOPER_USER_ID;
	}

	/**
	 * The theme-account check is on the current user's id, not on the userid argument; the
	 * developer id counts as followed before the follow list is searched.
	 */
	public boolean isMyFollow(int userid) {
		if (isThemeAccount(getUserId())) {
			return false;
		}
		boolean flag = false;
		if (userid == Statics.DEVELOPER_USER_ID) {
			// 是否是开发者
			return true;
		}
		for (int i = 0; i < follow.size(); i++) {
			if (follow.get(i).getUserId() == userid) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	public void setMyFollow(boolean bo) {
		isMyFollow = bo;
	}

	/**
	 * Merges fresh data into the live state: user data is loaded, existing storage dishes take
	 * their new sums, and each incoming staff is either added or updated in place. Storage dishes
	 * that exist only in data are not added here.
	 */
	public void reload(GameData data) {
		gameData.userData.load(data.userData);
		for (int i = 0; i < gameData.storageDishList.size(); i++) {
			StorageDish s = gameData.storageDishList.get(i);
			StorageDish s2 = data.getStorageDish(s.uid);
			if (s2 != null) {
				s.setSum(s2.getSum());
			}
		}

		for (int i = 0; i < data.staffList.size(); i++) {
			UserStaff s = data.staffList.get(i);
			StaffBean b = getStaff(s.getUid());
			if (b == null) {
				addStaff(s, false);
			} else {
				// Sprites are rebuilt only when the work type differs from the one shown. The old
				// sprite is removed from both maps before the new type is set, so a staff is never
				// drawn twice.
				if (s.getWorkType() != b.getWorkTypeOnShow()) {
					map.spriteManager.removeStaff(s.getUid());
					SRMap.spriteManager.removeStaff(s.getUid());
					b.setWorkType(s.getWorkType());
					if (s.getWorkType() == 2) {
						Waiter waiter = new Waiter(mm, mm.user.map, b);
						mm.user.map.spriteManager.addPerson(waiter);
						waiter.startWorkflow();
					} else if (s.getWorkType() == 1 || s.getWorkType() == 5) {
						long kid = b.getUserStaff().getFurnitureUid();
						Kitchen k = null;
						if (kid != -1) {
							Furniture f = mm.user.map.furnitureManager.getFurniture(kid);
							if (f != null && f instanceof Kitchen) {
								k = (Kitchen) f;
							}
						}
						if (k == null || k.myCook != null) {
							k = Map.findFreeKitchen(mm.user.map);
						}
						if (k != null) {
							Cook cook = new Cook(mm, mm.user.map, b);
							mm.user.map.spriteManager.addPerson(cook);
							cook.startWorkflow(k);
						}
					} else if (s.getWorkType() == 3) {
						Promoter promoter = new Promoter(mm, mm.user.map, b);
						mm.user.map.spriteManager.addPerson(promoter);
						promoter.startWorkflow();
					} else if (s.getWorkType() == 7) {
						Rester rester = new Rester(mm, mm.user.SRMap, b);
						mm.user.SRMap.spriteManager.addPerson(rester);
						rester.startWorkflow();
					}
				}
				// Staff data is copied after any sprite change, whether or not the work type
				// changed.
				b.getUserStaff().load(s);
			}
		}
	}

	/**
	 * Uniform scale: the same factor is used for both axes.
	 */
	public void drawIcon(Graphics g, int type, int id, float x, float y, float s) {
		drawIcon(g, type, id, x, y, s, s);
	}

	public void drawIcon(Graphics g, int type, int id, float x, float y, float sX, float sY) {
		// No rotation, rotating about the centre.
		drawIcon(g, type, id, x, y, sX, sY, 0, true);
	}

	/**
	 * Chooses a sprite sheet by type and paints one frame at (x, y). Frames are bounds-checked
	 * against the sheet where the code checks; any exception thrown while drawing is caught and
	 * ignored, so an unknown id simply draws nothing.
	 */
	public void drawIcon(Graphics g, int type, int id, float x, float y, float sX, float sY, float degree,
			boolean isCenterRotate) {
		try {
			// A negative id is clamped to 0, so the later id >= 0 tests always pass.
			if (id < 0) {
				id = 0;
			}
			int[] furnitureTypes = new int[] { 6, 7, 8, 9, 10, 17, 11, 12, 13, 18, 14, 15, 16 };
			// Dress types map by position to animation actions, e.g. type 34 uses action 2, and
			// the id then picks the frame within that action.
			int[] dressTypes = new int[] { 33, 34, 35 };
			int[] dressAnimTypes = new int[] { 1, 2, 3 };
			boolean isFur = false;
			if (id >= 0) {
				for (int i = 0; i < furnitureTypes.length; i++) {
					if (type == furnitureTypes[i]) {
						isFur = true;
						break;
					}
				}
			}
			boolean isDress = false;
			int dressIconType = -1;
			if (id >= 0) {
				for (int i = 0; i < dressTypes.length; i++) {
					if (type == dressTypes[i]) {
						isDress = true;
						dressIconType = dressAnimTypes[i];
						break;
					}
				}
			}
			// Type 18 is also in the furniture list, so it must be tested first; its action comes
			// from the month-card definition's MonthCardType, not from the id.
			if (type == 18) {
				FurnitureDefBean def = P_MonthCardDef.datas.get(id);
				if (mm.furnitureIcon.length > type && mm.furnitureIcon[type].getActionSum() > def.MonthCardType)
					mm.furnitureIcon[type].getAction(def.MonthCardType).getFrame(0).paintFrame(g, x, y, degree, isCenterRotate, sX,
							sY);

			} else if (isFur) {

				if (mm.furnitureIcon.length > type && mm.furnitureIcon[type].getActionSum() > id)
					mm.furnitureIcon[type].getAction(id).getFrame(0).paintFrame(g, x, y, degree, isCenterRotate, sX, sY);

			} else if (isDress) {
				try {
					if (mm.dressIcon.getActionSum() > dressIconType && mm.dressIcon.getAction(dressIconType).frames.length > id)
						mm.dressIcon.getAction(dressIconType).getFrame(id).paintFrame(g, x, y, degree, isCenterRotate, sX, sY);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (type == 37) {
				// The staff face frame is drawn between frame 0 and frame 1 of action 9 of the
				// rect sheet, giving a background and an overlay.
				mm.staffIconRect.getAction(9).getFrame(0).paintFrame(g, x, y, degree, isCenterRotate, sX, sY);
				if (mm.staffIcon.getAction(0).frames.length > id)
					mm.staffIcon.getAction(0).getFrame(id).paintFrame(g, x, y, degree, isCenterRotate, sX, sY);
				mm.staffIconRect.getAction(9).getFrame(1).paintFrame(g, x, y, degree, isCenterRotate, sX, sY);
			} else if (type == 36) {
				// Draws the full body at half scale and then resets the scale to 1 so later body
				// drawing is unaffected; scheme 6 is used when staffIconSpecial is set, else
				// scheme 2, and non-special ids other than 86 to 88 also apply the staff's gender
				// to scheme 3.
				CPerson.setEmo(mm.body, -1, false);
				mm.body.setCurrScheme(staffIconSpecial ? 6 : 2, id);
				if (!staffIconSpecial && id != 86 && id != 87 && id != 88) {
					mm.body.coverScheme(3, StaffDef.datas.get(id).Gender);
				}
				mm.body.setScale(0.5f);
				mm.body.paint(g, x, y);
				mm.body.setScale(1);
				staffIconSpecial = false;
			} else if (type == 32) {
				// Gift and potion icons are enlarged 1.5 times and menu icons are shrunk to 0.8 of
				// the requested scale.
				if (mm.giftIcon.getActionSum() > id)
					mm.giftIcon.getAction(id).getFrame(0).paintFrame(g, x, y, degree, isCenterRotate, sX * 1.5f, sY * 1.5f);
			} else if (type == 31) {
				if (mm.expBookIcon.getActionSum() > id)
					mm.expBookIcon.getAction(id).getFrame(0).paintFrame(g, x, y, degree, isCenterRotate, sX, sY);
			} else if (type == 40) {
				if (mm.potionIcon.getActionSum() > id)
					mm.potionIcon.getAction(id).getFrame(0).paintFrame(g, x, y, degree, isCenterRotate, sX * 1.5f, sY * 1.5f);
			} else if (type == 19) {
				if (mm.vehicleIcon.getActionSum() > id) {
					mm.vehicleIcon.getAction(id).getFrame(0).paintFrame(g, x, y, degree, isCenterRotate, sX, sY);
				}

			} else if (type == 38) {
				if (mm.catIcon.getActionSum() > id) {
					mm.catIcon.getAction(id).getFrame(0).paintFrame(g, x, y, degree, isCenterRotate, sX, sY);
				}

			} else if (type == 28) {
				if (mm.cardIcon.getActionSum() > id) {
					mm.cardIcon.getAction(id).getFrame(0).paintFrame(g, x, y, degree, isCenterRotate, sX, sY);
				}

			} else if (type == 29) {
				if (mm.giftPkgIcon.getActionSum() > id) {
					mm.giftPkgIcon.getAction(id).getFrame(0).paintFrame(g, x, y, degree, isCenterRotate, sX, sY);
				}

			} else if (type == 41 || type == 21) {
				if (mm.menuIcon.getFrameSum() > id)
					mm.menuIcon.getFrame(id).paintFrame(g, x, y, degree, isCenterRotate, sX * 0.8f, sY * 0.8f);

			} else if (type == 42) {
				if (mm.mainMaterialIcon.getActionSum() > id) {
					mm.mainMaterialIcon.getAction(id).getFrame(0).paintFrame(g, x, y, degree, isCenterRotate, sX, sY);
				}

			} else if (type == 43) {
				if (mm.auxiMaterialIcon.getActionSum() > id) {
					mm.auxiMaterialIcon.getAction(id).getFrame(0).paintFrame(g, x, y, degree, isCenterRotate, sX, sY);
				}

			} else if (type == 56) {
				// The frame count is checked against the number of food truck definitions, not
				// against the dialog sheet.
				if (FoodTruckDef.datas.size() > id) {
					mm.dialog.getAction(38).getFrame(id).paintFrame(g, x, y, degree, isCenterRotate, sX, sY);
				}

			} else if (type == 5) {
				// For types 5 and 39 the type picks the reward action and the id picks the frame;
				// the final fallback uses the type as action with frame 0.
				if (mm.rewardIcon.getActionSum() > type)
					mm.rewardIcon.getAction(type).getFrame(id).paintFrame(g, x, y, degree, isCenterRotate, sX, sY);
			} else if (type == 39) {
				if (mm.rewardIcon.getActionSum() > type)
					mm.rewardIcon.getAction(type).getFrame(id).paintFrame(g, x, y, degree, isCenterRotate, sX, sY);
			} else if (type == 54) {
				if (mm.staffIcon.getAction(0).frames.length > id) {
					// Frames 0 and 1 of action 1 are drawn at double scale behind and over the
					// staff frame.
					mm.staffIcon.getAction(1).getFrame(0).paintFrame(g, x, y, degree, isCenterRotate, sX * 2, sY * 2);
					mm.staffIcon.getAction(0).getFrame(id).paintFrame(g, x, y, degree, isCenterRotate, sX, sY);
					mm.staffIcon.getAction(1).getFrame(1).paintFrame(g, x, y, degree, isCenterRotate, sX * 2, sY * 2);
				}
			} else if (type == 57) {
				// Language type 0 uses dialog action 47; every other language uses 48.
				mm.dialog.getAction(Lan.TYPE == 0 ? 47 : 48).getFrame(id).paintFrame(g, x, y, degree, isCenterRotate, sX, sY);
			} else {
				if (mm.rewardIcon.getActionSum() > type)
					mm.rewardIcon.getAction(type).getFrame(0).paintFrame(g, x, y, degree, isCenterRotate, sX, sY);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * nf picks a category group: 0 holds tables, chairs, containers, kitchens and vending, 1 holds
	 * indoor and outdoor defs, 2 holds floor, deco, wall and wall deco. The result lists defs
	 * flagged New, in group order then table order; an nf outside 0 to 2 throws
	 * IndexOutOfBoundsException.
	 */
	public ArrayList<FurnitureDefBean> getNewFurnitureData(int nf) {
		ArrayList<FurnitureDefBean> data = new ArrayList<>();
		ArrayList<ArrayList<ArrayList<FurnitureDefBean>>> furnitureTypes = new ArrayList<>();
		ArrayList<ArrayList<FurnitureDefBean>> furnitureType = new ArrayList<>();
		furnitureType.add(F_TableDef.datas);
		furnitureType.add(F_ChairDef.datas);
		furnitureType.add(F_ContainerDef.datas);
		furnitureType.add(F_KitchenDef.datas);
		furnitureType.add(F_VendingDef.datas);
		
		furnitureTypes.add(furnitureType);
		
		ArrayList<ArrayList<FurnitureDefBean>> furnitureType1 = new ArrayList<>();
		furnitureType1.add(R_IndoorDef.datas);
		furnitureType1.add(R_OutdoorDef.datas);
		furnitureTypes.add(furnitureType1);
		
		ArrayList<ArrayList<FurnitureDefBean>> furnitureType2 = new ArrayList<>();
		furnitureType2.add(F_FloorDef.datas);
		furnitureType2.add(F_DecoDef.datas);
		furnitureType2.add(F_WallDef.datas);
		furnitureType2.add(F_WallDecoDef.datas);
		furnitureTypes.add(furnitureType2);

		for (int i = 0; i < furnitureTypes.get(nf).size(); i++) {
			ArrayList<FurnitureDefBean> defs = furnitureTypes.get(nf).get(i);
			for (int j = 0; j < defs.size(); j++) {
				FurnitureDefBean def = defs.get(j);
				if (def.New) {
					data.add(def);
				}
			}
		}
		return data;
	}

	/**
	 * Linear search by equals; tutName must not be null when any tutorial is recorded.
	 */
	public boolean isTutFinished(String tutName) {

		for (int i = 0; i < gameData.finishedTut.size(); i++) {
			if (tutName.equals(gameData.finishedTut.get(i))) {
				return true;
			}
		}
		return false;

	}

	private static double EARTH_RADIUS = 6378.137;

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * Haversine distance between (latitude 1, longitude 1) and (latitude 2, longitude 2) in
	 * degrees, scaled by an earth radius of 6378.137, which gives kilometres.
	 */
	public double getDistance(double gm_y1, double gm_x1, double gm_y, double gm_x) {

		double radLat1 = rad(gm_y1);
		double radLat2 = rad(gm_y);
		double a = radLat1 - radLat2;
		double b = rad(gm_x1) - rad(gm_x);

		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds to four decimals, e.g. 1.23456789 becomes Math.round(12345.6789) = 12346 and then
		// 1.2346.
		s = Math.round(s * 10000) / 10000.0;

		return s;
	}
	/**
	 * Matches on staff uid by a linear scan; getBorrowedStaff returns the bean itself or null.
	 */
	public boolean isBorrowedByMe(long staffuid) {
		for (int i = 0; i < borrowedStaffList.size(); i++) {
			StaffBean bean = borrowedStaffList.get(i);
			if (bean.getUid() == staffuid) {
				return true;
			}
		}
		return false;
	}

	public StaffBean getBorrowedStaff(long staffuid) {
		for (int i = 0; i < borrowedStaffList.size(); i++) {
			StaffBean bean = borrowedStaffList.get(i);
			if (bean.getUid() == staffuid) {
				return bean;
			}
		}
		return null;
	}

	public ArrayList<QQGroupBean> groups = new ArrayList<QQGroupBean>();

	/**
	 * Replaces the stored list reference rather than copying its entries.
	 */
	public void setQQGroupInfo(ArrayList<QQGroupBean> list) {
		this.groups = list;
	}


	/**
	 * 寻找一个可以被触发但没被触发的任务，要求与给定的staffid对应
	 */
	public int missionTriggerd(int customerId) {
		for (int i = 0; i < MissionDef.datas.size(); i++) {
			MissionDef.MissionDefBean def = MissionDef.datas.get(i);
			if (def.Type == 1) {
				if (def.StaffId == customerId) {
					MissionBean bean = gameData.getMission(def.Id);
					if (bean == null) {
						return def.Id;

					}
				}
			}
		}
		return -1;
	}
	public boolean isMenuUnlocked(int menuid) {
		return gameData.isMenuUnlocked(menuid);
	}
	
	public long getNextCoinRollTime() {
		// The Price of entry 10 is multiplied by 60000, the milliseconds in a minute, to give the
		// roll interval. The result is positive while waiting and zero or negative once the
		// interval since the last free coin roll has passed.
		long rollCoinsTime = StarChance.datas.get(10).Price * 60000L;
		
		long nextRollCoinTime = rollCoinsTime - (getCurrTimeMM() - getUserData().userExtraInfo.last_free_coin_roll);
		
		return nextRollCoinTime;
	}
	
	public long getNextCrystalRollTime() {
		// Same rule as the coin timer, using entry 11 and the last free crystal roll.
		long rollCrystalsTime = StarChance.datas.get(11).Price * 60000L;
		
		long nextCrystalRollTime = rollCrystalsTime - (getCurrTimeMM() - getUserData().userExtraInfo.last_free_crystal_roll);
		
		return nextCrystalRollTime;
	}
}
