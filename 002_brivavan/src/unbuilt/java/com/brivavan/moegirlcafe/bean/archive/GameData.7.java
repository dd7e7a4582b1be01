/*
 * Holds one player's saved cafe state and computes values from it. That state covers user data,
 * staff, stored costumes and furniture, roll-card counters, expansion levels and restaurant tile
 * size. Capacity getters read static config tables, indexed by the expansion-level fields and by
 * the restaurant level, so those fields must stay inside the table sizes. The "immediately"
 * methods convert remaining minutes into a price with one shared piecewise-linear curve, scaled by
 * a per-action multiplier. Apart from the add methods, getRollComboSum also changes state: it
 * records the last 5000-point milestone it paid out.
 */
package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishOrderLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishSupplyLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.AchievementDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffLimit;
import com.brivavan.moegirlcafe.sequence.CookingSequence;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import java.util.ArrayList;

public class GameData extends SerializableBean implements MGC2UserLogger {
	/**
	 * Running roll-card total; getRollComboSum reads it to find 5000-point milestones.
	 */
	public int rollCardTotal;
	public int rollCardCurrent;
	public int rollCardStarCurrent;
	/**
	 * Highest multiple of 5000 already counted by getRollComboSum, so a milestone is counted once.
	 */
	public int rollCardLastCombo;

	public UserData				userData				= new UserData();
	public ArrayList<UserStaff> staffList				= new ArrayList<UserStaff>();
	public ArrayList<StorageCostume> storageCostumeList = new ArrayList<StorageCostume>();
	public ArrayList<StorageFurniture> storageFurnitureList = new ArrayList<StorageFurniture>();

	public int getRollComboSum() {
		int sum = 0;
		// Rounds the total down to a multiple of 5000, e.g. 23456 becomes 20000.
		int combo = rollCardTotal / 5000 * 5000;
		// Writes the new milestone before counting, so a second call at the same total returns 0.
		// Only the current milestone is scored, even if several were passed since the last call.
		if(combo > rollCardLastCombo) {
			rollCardLastCombo = combo;
			// This test always passes because combo is a multiple of 5000. So the result is 1, 2
			// for multiples of 10000, and 3 for multiples of 20000, e.g. 20000 gives 3.
			if(combo % 5000 == 0) {
				sum++;
			}
			if(combo % 10000 == 0) {
				sum++;
			}
			if(combo % 20000 == 0) {
				sum++;
			}
		}
		
		return sum;
	}
	
	/**
	 * Adds the same value to all three roll-card counters; only rollCardTotal feeds
	 * getRollComboSum.
	 */
	public void addRollCardValue(int cardValue) {
		rollCardTotal += cardValue;
		rollCardCurrent += cardValue;
		rollCardStarCurrent += cardValue;
	}
	
	public int getStorageCostumeSum(int type) {
		int sum = 0;
		for (int i = 0; i < storageCostumeList.size(); i++) {
			StorageCostume cos = storageCostumeList.get(i);
			if(cos.type == type) {
				sum++;
			}
		}
		return sum;
	}

	/**
	 * Returns the first staff member whose furniture uid matches the kitchen's uid, or null if
	 * none does.
	 */
	public UserStaff getCookOnKitchen(StorageFurniture kitchen) {
		UserStaff staff = null;
		for (int i = 0; i < staffList.size(); i++) {
			UserStaff sta = staffList.get(i);
			if(sta.getFurnitureUid() == kitchen.uid) {
				staff = sta;
				break;
			}
		}
		return staff;
	}

	/**
	 * Counts furniture entries with type 10 and useType 1; getVendingId returns the id of the
	 * first such entry, or -1.
	 */
	public int getVendingSumInCafe() {
		int sum = 0;
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture v = storageFurnitureList.get(i);
			if(v.type == 10 && v.useType == 1) {
				sum++;
			}
		}
		return sum;
	}

	public int getVendingId() {
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture v = storageFurnitureList.get(i);
			if(v.type == 10 && v.useType == 1) {
				return v.id;
			}
		}
		return -1;
	}
	
	/**
	 * The expansion-level fields below are used directly as row indexes into their limit tables in
	 * the getMax and getNextMax methods.
	 */
	public int itemExpandSum;
	public int staffExpandSum;

	public int order1Level;
	public int supplyLevel;

	public int furnitureExpandSum;

	/**
	 * Matched against Expand_Restaurant rows to choose the current expansion row.
	 */
	public int restaurantXTileSum;
	public int restaurantYTileSum;

	public void addVipExp(int add) {
		userData.vip_exp.addValue(add);
	}

	/**
	 * Returns the ID of the first achievement whose UnlockID is the given id, or -1 if none is
	 * found.
	 */
	public int getAfterAchievementId(int id) {
		int nid = -1;
		AchievementDef.AchievementDefBean def = null;
		for (int i = 0; i < AchievementDef.datas.size(); i++) {
			def = AchievementDef.datas.get(i);
			if (def.UnlockID == id) {
				nid = def.ID;
				break;
			}
		}
		return nid;
	}

	public int getImmediatelyUpgradeFoodTruckCost(long finishTime,
			long nowtime) {
		// A finish time already passed costs 0 here. The other cost methods return 1 in that case,
		// because negative minutes fall into the under-5 branch.
		if (finishTime < nowtime) {
			return 0;
		}
		// Remaining milliseconds become whole minutes, truncated, e.g. 179999 ms becomes 2.
		int stime = (int) ((finishTime - nowtime) / 60 / 1000);
		int multi = 5;

		int price = 1;
		float g = 1;
		if (stime < 5) {
			price = 1;
		} else if (stime >= 5) {
			int base = 0;
			int pp = 0;
			float cc = 0;
			// The tiers join up at their edges: 59 minutes gives 6.4 and 60 gives about 7.07, 1439
			// gives 77 and 1440 about 77.03, 10079 gives 365 and 10080 exactly 365. The price
			// therefore rises steadily across tiers.
			if (stime >= 5 && stime < 60) {
				base = 1;
				pp = 5;
				cc = 10;
			} else if (stime >= 60 && stime < 120) {
				base = 7;
				pp = 59;
				cc = 15;
			} else if (stime >= 120 && stime < 1440) {
				base = 11;
				pp = 119;
				cc = 20;
			} else if (stime >= 1440 && stime < 10080) {
				base = 77;
				pp = 1439;
				cc = 30;
			} else if (stime >= 10080) {
				base = 365;
				pp = 10080;
				cc = 35;
			}
			// Because cc is a float, the division keeps its fraction. For 30 minutes: 1 + 25/10 =
			// 3.5, times 5 = 17.5.
			g = base + (stime - pp) / cc;
			g *= multi;
			// Adding 1 and then truncating rounds up: 17.5 becomes 18.5, then 18. A whole value
			// such as 10.0 stays 10.
			if (g - (int) g > 0) {
				g += 1f;
			}
			if (g <= 0) {
				g = 1f;
			}
			price = (int) g;
		}

		return price;
	}

	public int getImmediatelyCompleteCookingCost(CookingSequence sq,
			long nowTime) {
		int multi = 2;
		// The finish time is the start time plus the dish's cook time. There is no past-finish
		// check, so an overdue sequence costs 1.
		long finishTime = sq.startTime + getMenu(sq.dishId).getCookTimeMM();
		int stime = (int) ((finishTime - nowTime) / 60 / 1000);
		int price = 1;
		float g = 1;
		if (stime < 5) {
			price = 1;
		} else if (stime >= 5) {
			int base = 0;
			int pp = 0;
			float cc = 0;
			if (stime >= 5 && stime < 60) {
				base = 1;
				pp = 5;
				cc = 10;
			} else if (stime >= 60 && stime < 120) {
				base = 7;
				pp = 59;
				cc = 15;
			} else if (stime >= 120 && stime < 1440) {
				base = 11;
				pp = 119;
				cc = 20;
			} else if (stime >= 1440 && stime < 10080) {
				base = 77;
				pp = 1439;
				cc = 30;
			} else if (stime >= 10080) {
				base = 365;
				pp = 10080;
				cc = 35;
			}
			g = base + (stime - pp) / cc;
			g *= multi;
			if (g - (int) g > 0) {
				g += 1f;
			}
			if (g <= 0) {
				g = 1f;
			}
			price = (int) g;
		}

		return price;
	}

	public int getImmediatelyCompleteResearchCost(DishUpgradeSequence sq,
			long nowTime) {
		// Any exception while looking up the menu or its research time is printed, and the price
		// falls back to 0.
		try {
			Menu m = getMenu(sq.dishId);

			long finishTime = sq.startTime + m.getResearchTimeMM();

			return getImmediatelyCompleteResearchCost(finishTime, nowTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getImmediatelyCompleteResearchCost(long finishTime,
			long nowTime) {
		// Multiplier 1, so 30 minutes costs ceil(3.5) = 4.
		int multi = 1;
		int stime = (int) ((finishTime - nowTime) / 60 / 1000);

		int price = 1;
		float g = 1;
		if (stime < 5) {
			price = 1;
		} else if (stime >= 5) {
			int base = 0;
			int pp = 0;
			float cc = 0;
			if (stime >= 5 && stime < 60) {
				base = 1;
				pp = 5;
				cc = 10;
			} else if (stime >= 60 && stime < 120) {
				base = 7;
				pp = 59;
				cc = 15;
			} else if (stime >= 120 && stime < 1440) {
				base = 11;
				pp = 119;
				cc = 20;
			} else if (stime >= 1440 && stime < 10080) {
				base = 77;
				pp = 1439;
				cc = 30;
			} else if (stime >= 10080) {
				base = 365;
				pp = 10080;
				cc = 35;
			}

			g = base + (stime - pp) / cc;
			g *= multi;
			if (g - (int) g > 0) {
				g += 1f;
			}
			if (g <= 0) {
				g = 1f;
			}
			price = (int) g;
		}

		return price;
	}

	public int getImmediatelyCompleteFamilyResearchCost(long finishTime,
			long nowTime) {
		// Ten times the research price for the same remaining time, e.g. 30 minutes gives 40.
		return getImmediatelyCompleteResearchCost(finishTime, nowTime) * 10;
	}

	public int getImmediatelyCompleteTakeoutCost(long finishTime,
			long nowTime) {
		// Multiplier 10, so 30 minutes costs 35.
		int multi = 10;
		int stime = (int) ((finishTime - nowTime) / 60 / 1000);

		int price = 1;
		float g = 1;
		if (stime < 5) {
			price = 1;
		} else if (stime >= 5) {
			int base = 0;
			int pp = 0;
			float cc = 0;
			if (stime >= 5 && stime < 60) {
				base = 1;
				pp = 5;
				cc = 10;
			} else if (stime >= 60 && stime < 120) {
				base = 7;
				pp = 59;
				cc = 15;
			} else if (stime >= 120 && stime < 1440) {
				base = 11;
				pp = 119;
				cc = 20;
			} else if (stime >= 1440 && stime < 10080) {
				base = 77;
				pp = 1439;
				cc = 30;
			} else if (stime >= 10080) {
				base = 365;
				pp = 10080;
				cc = 35;
			}

			g = base + (stime - pp) / cc;
			g *= multi;
			if (g - (int) g > 0) {
				g += 1f;
			}
			if (g <= 0) {
				g = 1f;
			}
			price = (int) g;
		}

		return price;
	}

	public int getImmediatelyRefreshMarketCost(long finishTime, long nowTime) {
		// A fractional multiplier: 30 minutes gives 3.5 × 1.5 = 5.25, which rounds up to 6.
		float multi = 1.5f;
		int stime = (int) ((finishTime - nowTime) / 60 / 1000);

		int price = 1;
		float g = 1;
		if (stime < 5) {
			price = 1;
		} else if (stime >= 5) {
			int base = 0;
			int pp = 0;
			float cc = 0;
			if (stime >= 5 && stime < 60) {
				base = 1;
				pp = 5;
				cc = 10;
			} else if (stime >= 60 && stime < 120) {
				base = 7;
				pp = 59;
				cc = 15;
			} else if (stime >= 120 && stime < 1440) {
				base = 11;
				pp = 119;
				cc = 20;
			} else if (stime >= 1440 && stime < 10080) {
				base = 77;
				pp = 1439;
				cc = 30;
			} else if (stime >= 10080) {
				base = 365;
				pp = 10080;
				cc = 35;
			}

			g = base + (stime - pp) / cc;
			g *= multi;
			if (g - (int) g > 0) {
				g += 1f;
			}
			if (g <= 0) {
				g = 1f;
			}
			price = (int) g;
		}

		return price;
	}

	public int getImmediatelySellStorageDishesCost(int allmade) {
		int multi = 1;
		// The curve input here is a dish count divided by 10, not minutes. For example, 300 dishes
		// gives 30, which costs 4.
		int stime = allmade / 10;

		int price = 1;
		float g = 1;
		if (stime < 5) {
			price = 1;
		} else if (stime >= 5) {
			int base = 0;
			int pp = 0;
			float cc = 0;
			if (stime >= 5 && stime < 60) {
				base = 1;
				pp = 5;
				cc = 10;
			} else if (stime >= 60 && stime < 120) {
				base = 7;
				pp = 59;
				cc = 15;
			} else if (stime >= 120 && stime < 1440) {
				base = 11;
				pp = 119;
				cc = 20;
			} else if (stime >= 1440 && stime < 10080) {
				base = 77;
				pp = 1439;
				cc = 30;
			} else if (stime >= 10080) {
				base = 365;
				pp = 10080;
				cc = 35;
			}

			g = base + (stime - pp) / cc;
			g *= multi;
			if (g - (int) g > 0) {
				g += 1f;
			}
			if (g <= 0) {
				g = 1f;
			}
			price = (int) g;
		}

		return price;
	}

	public int getImmediatelyCompleteExploreCost(ExploreSequence sq,
			long nowTime) {
		// Same curve with multiplier 4, e.g. 30 minutes gives 14. Any exception, including one
		// from reading the explore time, returns 0.
		try {
			float multi = 4;
			long finishTime = sq.startTime + sq.getExploreTimeMM();

			int stime = (int) ((finishTime - nowTime) / 60 / 1000);

			int price = 1;
			float g = 1;
			if (stime < 5) {
				price = 1;
			} else if (stime >= 5) {
				int base = 0;
				int pp = 0;
				float cc = 0;
				if (stime >= 5 && stime < 60) {
					base = 1;
					pp = 5;
					cc = 10;
				} else if (stime >= 60 && stime < 120) {
					base = 7;
					pp = 59;
					cc = 15;
				} else if (stime >= 120 && stime < 1440) {
					base = 11;
					pp = 119;
					cc = 20;
				} else if (stime >= 1440 && stime < 10080) {
					base = 77;
					pp = 1439;
					cc = 30;
				} else if (stime >= 10080) {
					base = 365;
					pp = 10080;
					cc = 35;
				}

				g = base + (stime - pp) / cc;
				g *= multi;
				if (g - (int) g > 0) {
					g += 1f;
				}
				if (g <= 0) {
					g = 1f;
				}
				price = (int) g;
			}

			return price;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns the first row whose tile sums equal the current restaurant size; if no row matches,
	 * it returns row 0.
	 */
	public Expand_Restaurant.Expand_RestaurantBean getCurrExpandRestaurantBean() {
		for (int i = 0; i < Expand_Restaurant.datas.size(); i++) {
			Expand_Restaurant.Expand_RestaurantBean bean = Expand_Restaurant.datas.get(i);
			if (bean.AreaXTileSum == restaurantXTileSum && bean.AreaYTileSum == restaurantYTileSum) {
				return bean;
			}
		}
		return Expand_Restaurant.datas.get(0);
	}

	/**
	 * The table's WorkStaff value plus a level bonus: +1 from level 60, rising by 1 every 10
	 * levels to +5 at level 100. For example, level 85 adds 3.
	 */
	public int getMaxWorkStaffSum() {
		Expand_Restaurant.Expand_RestaurantBean res = getCurrExpandRestaurantBean();
		int ws = res.WorkStaff;
		int sws = 0;

		if (getRestaurantLevel() >= 100) {
			sws = 5;
		} else if (getRestaurantLevel() >= 90) {
			sws = 4;
		} else if (getRestaurantLevel() >= 80) {
			sws = 3;
		} else if (getRestaurantLevel() >= 70) {
			sws = 2;
		} else if (getRestaurantLevel() >= 60) {
			sws = 1;
		}

		return ws + sws;
	}

	public int getMaxRestStaffSum() {
		Expand_Restaurant.Expand_RestaurantBean res = getCurrExpandRestaurantBean();
		int rs = res.RestStaff;
		int srs = 0;

		if (getRestaurantLevel() >= 100) {
			srs = 5;
		} else if (getRestaurantLevel() >= 90) {
			srs = 4;
		} else if (getRestaurantLevel() >= 80) {
			srs = 3;
		} else if (getRestaurantLevel() >= 70) {
			srs = 2;
		} else if (getRestaurantLevel() >= 60) {
			srs = 1;
		}

		return rs + srs;
	}

	/**
	 * Same bonus steps as staff, with one more step: level 120 and above adds 6 kitchens.
	 */
	public int getMaxKitchenSum() {
		Expand_Restaurant.Expand_RestaurantBean res = getCurrExpandRestaurantBean();
		int kk = res.Kitchen;
		int skk = 0;
		if (getRestaurantLevel() >= 120) {
			skk = 6;
		} else if (getRestaurantLevel() >= 100) {
			skk = 5;
		} else if (getRestaurantLevel() >= 90) {
			skk = 4;
		} else if (getRestaurantLevel() >= 80) {
			skk = 3;
		} else if (getRestaurantLevel() >= 70) {
			skk = 2;
		} else if (getRestaurantLevel() >= 60) {
			skk = 1;
		}

		return kk + skk;
	}

	public int getMaxFurnitureSum() {
		// The restaurant level is 1-based, so row level − 1 is read; a level of 0 or one beyond
		// the table would throw.
		int i = FurnitureLimit.datas.get(furnitureExpandSum).AddFurnitureNumber;
		int j = Restaurant.datas.get(getRestaurantLevel() - 1).FurnitureLimit;
		return i + j;
	}

	public int getNextMaxFurnitureSum() {
		int mx = furnitureExpandSum;
		// Moves to the next expansion row but stays on the last row once reached. At maximum
		// expansion, the next value equals the current one.
		if (mx < FurnitureLimit.datas.size() - 1) {
			mx += 1;
		}
		int i = FurnitureLimit.datas.get(mx).AddFurnitureNumber;
		int j = Restaurant.datas.get(getRestaurantLevel() - 1).FurnitureLimit;
		return i + j;
	}

	public int getMaxItemSum() {
		int i = ItemLimit.datas.get(itemExpandSum).AddItemsNumber;
		int j = Restaurant.datas.get(getRestaurantLevel() - 1).ItemsLimit;
		return i + j;
	}

	public int getNextMaxItemSum() {
		int mx = itemExpandSum;
		if (mx < ItemLimit.datas.size() - 1) {
			mx += 1;
		}
		int i = ItemLimit.datas.get(mx).AddItemsNumber;
		int j = Restaurant.datas.get(getRestaurantLevel() - 1).ItemsLimit;
		return i + j;
	}

	/**
	 * Order and supply capacity come only from their own tables, with no restaurant-level part.
	 */
	public int getMaxOrderSum() {
		return A_DishOrderLimitDef.datas.get(order1Level).AddDishOrderNumber;
	}

	public int getNextMaxOrderSum() {
		int mx = order1Level;
		if (mx < A_DishOrderLimitDef.datas.size() - 1) {
			mx += 1;
		}
		int i = A_DishOrderLimitDef.datas.get(mx).AddDishOrderNumber;
		return i;
	}

	public int getMaxSupplySum() {
		return A_DishSupplyLimitDef.datas.get(supplyLevel).AddDishSupplyLimit;
	}

	public int getNextMaxSupplySum() {
		int mx = supplyLevel;
		if (mx < A_DishSupplyLimitDef.datas.size() - 1) {
			mx += 1;
		}
		int i = A_DishSupplyLimitDef.datas.get(mx).AddDishSupplyLimit;
		return i;
	}

	public int getMaxStaffSum() {
		int i = StaffLimit.datas.get(staffExpandSum).AddStaffNumber;
		int j = Restaurant.datas.get(getRestaurantLevel() - 1).StaffLimit;
		int sum = i + j;
		return sum;
	}

	/**
	 * Same clamp as the other next-level getters; the restaurant-level part is unchanged, since
	 * only staffExpandSum is advanced.
	 */
	public int getNextMaxStaffSum() {
		int mx = staffExpandSum;
		if (mx < StaffLimit.datas.size() - 1) {
			mx += 1;
		}
		int i = StaffLimit.datas.get(mx).AddStaffNumber;
		int j = Restaurant.datas.get(getRestaurantLevel() - 1).StaffLimit;
		int sum = i + j;
		return sum;
	}
}
