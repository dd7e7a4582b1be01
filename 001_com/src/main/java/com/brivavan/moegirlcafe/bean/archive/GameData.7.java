package com.brivavan.moegirlcafe.bean.archive;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.StaffSnapshotBean;
import com.brivavan.moegirlcafe.bean.StorageFurnitureSet;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishOrderLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishSupplyLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_CardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FortuneCatDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_GiftPackageDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PackDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PotionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffLimit;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import java.util.ArrayList;

/**
 * Serializable per-player game data. The level and expand counters are row indexes into the config
 * tables read below.
 */
public class GameData extends SerializableBean
		implements MGC2UserLogger {

	public int order1Level;// 订单等级

	public ArrayList<StaffCollectionInfo> collectionList = new ArrayList<StaffCollectionInfo>();

	public ArrayList<StorageItem> storageItemList = new ArrayList<StorageItem>();

	public int supplyLevel;// 供货等级

	public ArrayList<MissionBean> missions = new ArrayList<MissionBean>();

	public ArrayList<StaffSnapshotBean> snapshots = new ArrayList<StaffSnapshotBean>();

	public ArrayList<String> oneTimeRecord = new ArrayList<String>();
	public ArrayList<String> sysMailRecord = new ArrayList<String>();

	public int vendingSum;

	private ArrayList<StorageFurnitureSet> kitchens = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> containers = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> tables = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> chairs = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> vendings = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> shelfs = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> floors = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> walls = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> wallDecos = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> decos = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> monthcards = new ArrayList<StorageFurnitureSet>();
	
	private ArrayList<StorageFurnitureSet> rIndoor = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> rOutdoor = new ArrayList<StorageFurnitureSet>();

	public int itemExpandSum;
	public int staffExpandSum;// 最大员工上限等级
	public int furnitureExpandSum;
	public int restaurantXTileSum;
	public int restaurantYTileSum;

	public int getImmediatelyCompleteResearchCost(DishUpgradeSequence seq,
			long now) {
		// getMenu can return null (isMenuUnlocked allows for it). The resulting exception, like
		// any other, is caught and the price is 0.
		try {
			Menu dish = getMenu(seq.dishId);
			// The end time must be in the same milliseconds as now, because the callee divides the
			// difference by 60 and by 1000.
			int cost = getImmediatelyCompleteResearchCost(
					seq.startTime + dish.getResearchTimeMM(), now);
			return cost;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Prices finishing now from the whole minutes left, on a piecewise-linear curve. Under 5
	 * minutes it costs 1. From 5 to 59 it is 1+(left-5)/10, from 60 to 119 it is 7+(left-59)/15,
	 * and from 120 to 1439 it is 11+(left-119)/20. From 1440 to 10079 it is 77+(left-1439)/30, and
	 * from 10080 up it is 365+(left-10080)/35. The result is then multiplied by k and rounded up,
	 * so 30 minutes gives 3.5 and costs 4.
	 */
	public int getImmediatelyCompleteResearchCost(long etime, long now) {
		float min = 5;
		float max = 60;
		float cost = 0;
		float k = 1f;
		// remaining time in minutes
		int left = (int) ((etime - now) / 60 / 1000);

		// An end time at or before now gives left <= 0, which lands here and costs 1.
		if (left < min) {
			cost = 1f;
		} else if ((left >= min && left < max)) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			// Every min except the last tier's sits one below the tier's first minute (59, 119,
			// 1439). The first minute of a tier therefore already adds a fraction and rounds up a
			// step: 60 minutes gives 7+1/15, which becomes 8.
			cost = start + (left - min) / z;
		} else if (left >= max && left < 60 * 2) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		} else if (left >= 60 * 2 && left < 24 * 60) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		} else if (left >= 24 * 60) {			
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		}
		cost = cost * k;
		// Any fractional part lifts the value to the next whole number, so 3.5 becomes 4 and 8.0
		// stays 8. Cost is positive on every path here, so this acts as a ceiling.
		if (cost - (int) cost > 0) {
			cost = cost + 1;
		}
		// The floor of 1 keeps any path from producing a zero or negative price.
		return (int) (cost <= 0 ? 1 : cost);
	}

	public int getImmediatelyCompleteFamilyResearchCost(long etime, long now) {
		// Ten times the research price, including the minimum, so under 5 minutes this costs 10.
		return getImmediatelyCompleteResearchCost(etime, now) * 10;
	}
	
	/**
	 * Same curve with k = 10. Under 5 minutes it returns 1 before k is applied, so 4 minutes costs
	 * 1 while 5 minutes costs 10.
	 */
	public int getImmediatelyCompleteTakeoutCost(long etime, long now) {
		float min = 5;
		float max = 60;
		float cost = 0;
		float k = 10;
		int left = (int) ((etime - now) / 60 / 1000);

		if (left < min) {
			return 1;
		} else if ((left >= min && left < max)) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			cost = start + (left - min) / z;
		} else if (left >= max && left < 60 * 2) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		} else if (left >= 60 * 2 && left < 24 * 60) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		} else if (left >= 24 * 60) {			
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		}
		cost = cost * k;
		if (cost - (int) cost > 0) {
			cost = cost + 1;
		}
		return (int) (cost <= 0 ? 1 : cost);
	}
	
	/**
	 * Same curve with k = 1.5, and under 5 minutes it returns 1 unscaled. At 30 minutes: 3.5 × 1.5
	 * = 5.25, which becomes 6.
	 */
	public int getImmediatelyRefreshMarketCost(long etime, long now) {
		float min = 5;
		float max = 60;
		float cost = 0;
		float k = 1.5f;
		int left = (int) ((etime - now) / 60 / 1000);

		if (left < min) {
			return 1;
		} else if ((left >= min && left < max)) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			cost = start + (left - min) / z;
		} else if (left >= max && left < 60 * 2) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		} else if (left >= 60 * 2 && left < 24 * 60) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		} else if (left >= 24 * 60) {			
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		}
		cost = cost * k;
		if (cost - (int) cost > 0) {
			cost = cost + 1;
		}
		return (int) (cost <= 0 ? 1 : cost);
	}
	
	/**
	 * Reuses the time curve with num/10 in place of minutes, so each step is ten dishes. Integer
	 * division drops the remainder: 59 dishes counts as 5, and under 50 dishes costs 1. 300 dishes
	 * gives left 30, then 3.5, so the cost is 4.
	 */
	public int getImmediatelySellStorageDishesCost(int num) {
		float min = 5;
		float max = 60;
		float cost = 0;
		float k = 1f;
		int left = (num / 10);

		if (left < min) {
			cost = 1f;
		} else if ((left >= min && left < max)) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			cost = start + (left - min) / z;
		} else if (left >= max && left < 60 * 2) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		} else if (left >= 60 * 2 && left < 24 * 60) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		} else if (left >= 24 * 60) {			
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min)  / z;
		}
		cost = cost * k;
		if (cost - (int) cost > 0) {
			cost = cost + 1;
		}
		return (int) (cost <= 0 ? 1 : cost);
	}
	
	/**
	 * Same curve with k = 4, and under 5 minutes it returns 1 unscaled. At 60 minutes: (7+1/15) ×
	 * 4 = 28.27, which becomes 29.
	 */
	public int getImmediatelyCompleteExploreCost(ExploreSequence seq,
			long now) {
		int min = 5;
		int max = 60;
		float cost = 0;
		float k = 4f;
		int left = 0;
		try {
			// The subtraction runs in long arithmetic before the cast, and the division truncates
			// toward zero, so 4 min 59 s counts as 4. Any exception reading the sequence makes the
			// price 0.
			left = (int) ((seq.startTime + seq.getExploreTimeMM() - now) / 60 / 1000);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

		if (left < min) {
			return 1;
		} else if ((left >= min && left < max)) {
			int start = 1;
			min = 5;
			max = 60;
			float z = 10;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35;
			} 
			// left - min is an int, but z is a float, so the division keeps its fraction.
			cost = start + (left - min) / z;
		} else if (left >= max && left < 60 * 2) {
			int start = 1;
			min = 5;
			max = 60;
			float z = 10;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35;
			} 
			
			cost = start + (left - min) / z;
		} else if (left >= 60 * 2 && left < 24 * 60) {
			int start = 1;
			min = 5;
			max = 60;
			float z = 10;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35;
			} 
			
			cost = start + (left - min) / z;
		} else if (left >= 24 * 60) {			
			int start = 1;
			min = 5;
			max = 60;
			float z = 10;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35;
			} 
			
			cost = start + (left - min) / z;
		}
		cost = cost * k;
		if (cost - (int) cost > 0) {
			cost = cost + 1;
		}
		return (int) (cost <= 0 ? 1 : cost);
	}
	
	/**
	 * Picks the expansion row whose X and Y tile sums both match the current area. If no row
	 * matches, the first row is the default. An empty table makes get(0) throw.
	 */
	public Expand_Restaurant.Expand_RestaurantBean getCurrExpandRestaurantBean() {
		for (int i = 0; i < Expand_Restaurant.datas.size(); i++) {
			Expand_Restaurant.Expand_RestaurantBean exp = Expand_Restaurant.datas
					.get(i);
			if (exp.AreaXTileSum == restaurantXTileSum
					&& exp.AreaYTileSum == restaurantYTileSum) {
				return exp;
			}
		}

		return Expand_Restaurant.datas.get(0);
	}

	/**
	 * The expansion row's base is raised by a level bonus: +1 at 60, +1 more every 10 levels, up
	 * to +5 at 100. Level 85 adds 3.
	 */
	public int getMaxWorkStaffSum() {
		int realExtra = getCurrExpandRestaurantBean().WorkStaff
				+ (getRestaurantLevel() >= 100 ? 5 : getRestaurantLevel() >= 90 ? 4
						: getRestaurantLevel() >= 80 ? 3
								: getRestaurantLevel() >= 70 ? 2
										: getRestaurantLevel() >= 60 ? 1 : 0);
		return realExtra;
	}

	public int getMaxRestStaffSum() {
		int realExtra = getCurrExpandRestaurantBean().RestStaff
				+ (getRestaurantLevel() >= 100 ? 5 : getRestaurantLevel() >= 90 ? 4
						: getRestaurantLevel() >= 80 ? 3
								: getRestaurantLevel() >= 70 ? 2
										: getRestaurantLevel() >= 60 ? 1 : 0);
		return realExtra;
	}

	/**
	 * The kitchen bonus has one more step, +6 at level 120.
	 */
	public int getMaxKitchenSum() {
		int realExtra = getCurrExpandRestaurantBean().Kitchen
				+ (getRestaurantLevel() >= 120 ? 6 : getRestaurantLevel() >= 100 ? 5 : getRestaurantLevel() >= 90 ? 4
				: getRestaurantLevel() >= 80 ? 3 : getRestaurantLevel() >= 70 ? 2 : getRestaurantLevel() >= 60 ? 1 : 0);
		return realExtra;
	}

	/**
	 * furnitureExpandSum indexes FurnitureLimit rows directly, while Restaurant rows are indexed
	 * by level - 1. The level must be at least 1, and both indexes must be inside their tables, or
	 * get throws.
	 */
	public int getMaxFurnitureSum() {
		return FurnitureLimit.datas.get(furnitureExpandSum).AddFurnitureNumber
				+ Restaurant.datas.get(getRestaurantLevel() - 1).FurnitureLimit;
	}

	/**
	 * Clamps at the last row, so at full expansion the next value equals the current one.
	 */
	public int getNextMaxFurnitureSum() {
		int nextIndex = furnitureExpandSum < FurnitureLimit.datas.size() - 1 ? furnitureExpandSum
				+ 1
				: furnitureExpandSum;
		return FurnitureLimit.datas.get(nextIndex).AddFurnitureNumber
				+ Restaurant.datas.get(getRestaurantLevel() - 1).FurnitureLimit;
	}

	/**
	 * Same indexing rules as the furniture limit: itemExpandSum indexes directly, the level is
	 * 1-based.
	 */
	public int getMaxItemSum() {
		return ItemLimit.datas.get(itemExpandSum).AddItemsNumber
				+ Restaurant.datas.get(getRestaurantLevel() - 1).ItemsLimit;
	}

	public int getNextMaxItemSum() {
		int nextIndex = itemExpandSum < ItemLimit.datas.size() - 1 ? itemExpandSum + 1
				: itemExpandSum;
		return ItemLimit.datas.get(nextIndex).AddItemsNumber
				+ Restaurant.datas.get(getRestaurantLevel() - 1).ItemsLimit;
	}

	/**
	 * order1Level is a 0-based row index. This limit has no level-based part.
	 */
	public int getMaxOrderSum() {
		return A_DishOrderLimitDef.datas.get(order1Level).AddDishOrderNumber;
	}

	public int getNextMaxOrderSum() {
		int nextIndex = order1Level < A_DishOrderLimitDef.datas.size() - 1 ? order1Level + 1
				: order1Level;
		return A_DishOrderLimitDef.datas.get(nextIndex).AddDishOrderNumber;
	}

	public int getMaxSupplySum() {
		return A_DishSupplyLimitDef.datas.get(supplyLevel).AddDishSupplyLimit;
	}

	public int getNextMaxSupplySum() {
		int nextIndex = supplyLevel < A_DishSupplyLimitDef.datas.size() - 1 ? supplyLevel + 1
				: supplyLevel;
		return A_DishSupplyLimitDef.datas.get(nextIndex).AddDishSupplyLimit;
	}

	/**
	 * staffExpandSum indexes StaffLimit directly, plus the Restaurant row at level - 1.
	 */
	public int getMaxStaffSum() {
		return StaffLimit.datas.get(staffExpandSum).AddStaffNumber
				+ Restaurant.datas.get(getRestaurantLevel() - 1).StaffLimit;
	}

	public int getNextMaxStaffSum() {
		int nextIndex = staffExpandSum < StaffLimit.datas.size() - 1 ? staffExpandSum + 1
				: staffExpandSum;
		return StaffLimit.datas.get(nextIndex).AddStaffNumber
				+ Restaurant.datas.get(getRestaurantLevel() - 1).StaffLimit;
	}

	/**
	 * Returns true only when the value actually changes, so callers can tell whether anything
	 * moved.
	 */
	public boolean setVendingSum(int s) {
		if (vendingSum != s) {
			vendingSum = s;
			return true;
		}
		return false;
	}

	/**
	 * Keeps ids unique and returns false on a duplicate. contains is a linear scan over the list.
	 */
	public boolean addOneTimeRecord(String id) {
		if (oneTimeRecord.contains(id)) {
			return false;
		} else {
			oneTimeRecord.add(id);
			return true;
		}
	}

	public boolean addSysMailRecord(String id) {
		if (sysMailRecord.contains(id)) {
			return false;
		} else {
			sysMailRecord.add(id);
			return true;
		}
	}

	/**
	 * Removes only the first equal entry.
	 */
	public void removeOneTimeRecord(String id) {
		oneTimeRecord.remove(id);
	}

	/**
	 * Adds a mission only if its Type is 1 and it is not already held. The child value and status
	 * lists get one 0 per child mission id, so they stay index-aligned with ChildMissionID.
	 */
	public boolean acceptMission(int misId, long now, boolean errorMsg) {
		MissionDef.MissionDefBean mis = MissionDef.datas.get(misId);
		if (mis.Type == 1 && getMission(mis.Id) == null) {
			MissionBean newMis = new MissionBean();
			newMis.id = mis.Id;
			for (int k = 0; k < mis.ChildMissionID.size(); k++) {
				newMis.childMissionValue.add(0);
				newMis.childMissionStatus.add(0);
			}
			newMis.setNewOpened(true);
			missions.add(newMis);
		}
		return false;
	}

	/**
	 * Counts storage space used. Types 32, 37, 42, 43 and 57 take no space. Types 40, 39, 29, 28,
	 * 31 and 38 take their definition's Size times the count. Every other type takes one slot per
	 * unit. Three of a type-40 item with Size 2 count as 6.
	 */
	public int getItemSum() {
		int sum = 0;
		for (int i = 0; i < storageItemList.size(); i++) {
			StorageItem sItem = storageItemList.get(i);
			if (sItem.type == 32) {
				continue;
			}
			if (sItem.type == 37) {
				continue;
			}
			if (sItem.type == 42) {
				continue;
			}
			if (sItem.type == 43) {
				continue;
			}
			if (sItem.type == 40) {
				sum += P_PotionDef.datas.get(sItem.id).Size * sItem.sum;
				continue;
			}
			if (sItem.type == 39) {
				sum += P_PackDef.datas.get(sItem.id).Size * sItem.sum;
				continue;
			}
			if (sItem.type == 29) {
				sum += P_GiftPackageDef.datas.get(sItem.id).Size * sItem.sum;
				continue;
			}
			if (sItem.type == 28) {
				sum += P_CardDef.datas.get(sItem.id).Size * sItem.sum;
				continue;
			}
			if (sItem.type == 31) {
				sum += P_ExpBookDef.datas.get(sItem.id).Size * sItem.sum;
				continue;
			}
			if (sItem.type == 38) {
				sum += P_FortuneCatDef.datas.get(sItem.id).Size * sItem.sum;
				continue;
			}
			if (sItem.type == 57) {
				continue;
			}
			sum += sItem.sum;
			System.out.println("type=" + sItem.type + " id=" + sItem.id + " sum=" + sItem.sum);
		}
		return sum;
	}

	/**
	 * A dish with no Menu entry is treated as unlocked.
	 */
	public boolean isMenuUnlocked(int dishId) {
		Menu menu = getMenu(dishId);
		if (menu != null) {
			return menu.isUnlocked();
		}
		return true;
	}

	/**
	 * Returns the live list, so changes made by callers write into this data. An unknown type
	 * returns null.
	 */
	public ArrayList<StorageFurnitureSet> getFurnitureSetList(int type) {
		switch (type) {
		case 8:
			return kitchens;
		case 9:
			return containers;
		case 6:
			return tables;
		case 7:
			return chairs;
		case 10:
			return vendings;
		case 17:
			return shelfs;
		case 11:
			return floors;
		case 12:
			return walls;
		case 14:
			return wallDecos;
		case 13:
			return decos;
		case 18:
			return monthcards;
		case 15:
			return rIndoor;
		case 16:
			return rOutdoor;
		}
		return null;
	}

	/**
	 * Counts one per set that has anything available, not one per piece. Floor and wall sets with
	 * id 0 are skipped. Shelf and monthcard sets are not counted at all.
	 */
	public int getFurnitureSetSum() {
		int sum = 0;
		for (int i = 0; i < tables.size(); i++) {
			if (tables.get(i).getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < chairs.size(); i++) {
			if (chairs.get(i).getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < containers.size(); i++) {
			if (containers.get(i).getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < decos.size(); i++) {
			if (decos.get(i).getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < floors.size(); i++) {
			StorageFurnitureSet set = floors.get(i);
			if (set.getId() == 0) {
				continue;
			}
			if (set.getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < kitchens.size(); i++) {
			if (kitchens.get(i).getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < vendings.size(); i++) {
			if (vendings.get(i).getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < walls.size(); i++) {
			StorageFurnitureSet set = walls.get(i);
			if (set.getId() == 0) {
				continue;
			}
			if (set.getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < wallDecos.size(); i++) {
			if (wallDecos.get(i).getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < rIndoor.size(); i++) {
			if (rIndoor.get(i).getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < rOutdoor.size(); i++) {
			if (rOutdoor.get(i).getAvailableSum() > 0) {
				sum += 1;
			}
		}
		return sum;
	}

	/**
	 * The new layer is one above the highest layer already held for the same staff id, so the
	 * first snapshot gets 1. Existing layers 1 and 3 give 4. The passed object itself is modified
	 * and stored.
	 */
	public void addSnapshot(StaffSnapshotBean snap) {
		int layer = 0;
		for (int i = 0; i < snapshots.size(); i++) {
			if (snapshots.get(i).staffId == snap.staffId) {
				layer = Math.max(snapshots.get(i).layer, layer);
			}
		}
		layer += 1;
		snap.layer = layer;
		snapshots.add(snap);
	}

	public ArrayList<StaffSnapshotBean> getSnapshots(int staffId) {
		ArrayList<StaffSnapshotBean> result = new ArrayList<StaffSnapshotBean>();
		for (int i = 0; i < snapshots.size(); i++) {
			StaffSnapshotBean snap = snapshots.get(i);
			if (snap.staffId == staffId) {
				result.add(snap);
			}
		}
		// layer 从小排到大
		for (int i = 0; i < result.size(); i++) {
			for (int j = i + 1; j < result.size(); j++) {
				StaffSnapshotBean snap1 = result.get(i);
				StaffSnapshotBean snap2 = result.get(j);
				if (snap1.layer > snap2.layer) {
					result.set(i, snap2);
					result.set(j, snap1);
				}
			}
		}
		return result;
	}

	public int getSnapshotsSum(int staffId) {
		int sum = 0;
		for (int i = 0; i < snapshots.size(); i++) {
			if (snapshots.get(i).staffId == staffId) {
				sum += 1;
			}
		}
		return sum;
	}

	/**
	 * Returns the entry with the largest id strictly below the given id, whatever the list order.
	 * Returns null if there is none.
	 */
	public StaffCollectionInfo getPrevCollection(int id) {
		StaffCollectionInfo info = null;
		for (int i = 0; i < collectionList.size(); i++) {
			StaffCollectionInfo val = collectionList.get(i);
			if (val.id < id) {
				if (info == null || (info != null && info.id < val.id)) {
					info = val;
				}
			}
		}
		return info;
	}
}
