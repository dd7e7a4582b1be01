/*
 * Describes one family dish. id indexes FM_MenuDef.datas, which supplies menuId, and menuId
 * indexes MenuDef.datas, which holds the per-star values. Star runs from 0 to 10. EXP, StarEXP and
 * Number are read at star-1, with star 0 sharing index 0. ResearchAP and ResearchTime are read at
 * star itself, with star 0 handled on its own. The static overloads repeat these lookups for an
 * explicit menuId and star without an instance.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;

public class FamilyMenu extends SerializableBean {
	
	public int id;
	
	public int menuId;
	
	public int star;
	
	public int exp;
	
	public int lv;
	
	public long upgradeFinishTime;

	public FamilyMenu() {
		
	}
	
	/**
	 * id must be a valid index into FM_MenuDef.datas, because menuId is looked up from it here.
	 */
	public FamilyMenu(int id, int star, int exp) {
		this.id = id;
		this.menuId = FM_MenuDef.datas.get(id).MenuID;
		this.star = star;
		this.exp = exp;
	}
	
	/** 增星，经验重置0 */
	public void addStar(int value){
		// Star is capped at 10, so 8 plus 3 gives 10; upgradeFinishTime is cleared along with exp.
		if (star+value <= 10) {
			star+=value;
		} else {
			star = 10;
		}
		exp = 0;
		upgradeFinishTime = 0;
	}
	
	/**
	 * Raises star to at least 1 and leaves any higher star unchanged.
	 */
	public void unlock() {
		if (star < 1) {
			star = 1;
		}
	}

	/**
	 * Converts Time, in minutes, to milliseconds by a float multiply and truncation; the value is
	 * the same for every star. Time 1.5 gives 90000.
	 */
	public long getCookTimeMM() {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		long time = (long) (menuDefBean.Time*60000.0F);
		if ((star >= 1) && (star <= 10)) {
			time = (long) (menuDefBean.Time*60000.0F);
		}
		return time;
	}
	
	/**
	 * Star 0 uses ResearchTime[0], stars 1 to 9 use ResearchTime[star], and star 10 gives 0.
	 */
	public long getResearchTimeMM() {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		long time = 0;
		if (star == 0) {
			time = menuDefBean.ResearchTime[0] * 60000L;
		} else if (getStar() < 10){
			time = menuDefBean.ResearchTime[getStar()] * 60000L;
		}
		return time;
	}
	
	public int getDishApCost() {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int apCost = menuDefBean.APCost;
		if ((star >= 1) && (star <= 10)) {
			apCost = menuDefBean.APCost;
		}
		return apCost;
	}
	
	public int getDishPrice() {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int price = menuDefBean.Price;
		if ((star >= 1) && (star <= 10)) {
			price = menuDefBean.Price;
		}
		return price;
	}
	
	/**
	 * Star 0 reads ResearchAP[0], stars 1 to 9 read ResearchAP[star], and any other star, 10
	 * included, reads ResearchAP[4].
	 */
	public int getResearchApCost() {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		if (star == 0) {
			return menuDefBean.ResearchAP[0];
		}
		int cost = menuDefBean.ResearchAP[4];
		if ((star >= 1) && (star < 10)) {
			cost = menuDefBean.ResearchAP[star];
		}
		return cost;
	}
	
	/**
	 * Picks its index like getResearchApCost but on ResearchTime, so star 10 gives ResearchTime[4]
	 * here, while getResearchTimeMM gives 0.
	 */
	public long getDishUpgradeTimeMM() {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		if (star == 0) {
			return menuDefBean.ResearchTime[0] * 60000L;
		}
		long time = menuDefBean.ResearchTime[4] * 60000L;
		if ((star >= 1) && (star < 10)) {
			time = menuDefBean.ResearchTime[star] * 60000L;
		}
		return time;
	}
	
	/**
	 * Star 0 and star 1 both read StarEXP[0].
	 */
	public int getDishStarExp() {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int dishExp = menuDefBean.StarEXP[0];
		if ((star >= 1) && (star <= 10)) {
			dishExp = menuDefBean.StarEXP[star - 1];
		}
		return dishExp;
	}
	
	public long getDishCookTimeMM() {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		long time = (long) (menuDefBean.Time*60000.0F);
		if ((star >= 1) && (star <= 10)) {
			time = (long) (menuDefBean.Time*60000.0F);
		}
		return time;
	}
	
	public int getDishExp() {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int dishExp = menuDefBean.EXP[0];
		if ((star >= 1) && (star <= 10)) {
			dishExp = menuDefBean.EXP[star - 1];
		}
		return dishExp;
	}
	
	public int getDishUnlockLv() {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int lv = menuDefBean.UnlockLv;
		return lv;
	}
	
	public int getDishUnlockType() {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int dishUnlockLv = menuDefBean.UnlockType;
		return dishUnlockLv;
	}
	
	public int getDishSum() {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int dishSum = menuDefBean.Number[0];
		if ((star >= 1) && (star <= 10)) {
			dishSum = menuDefBean.Number[star-1];
		}
		return dishSum;
	}
	
	/**
	 * Returns the same value as getDishStarExp; isExpFull compares exp against it.
	 */
	public int getExpLimit() {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int expLimit = menuDefBean.StarEXP[0];
		if ((star >= 1) && (star <= 10)) {
			expLimit = menuDefBean.StarEXP[star-1];
		}
		return expLimit;
	}
	
	public boolean isExpFull() {
		return exp >= getExpLimit();
	}
	
	/**
	 * Type 0 reads UpgradeNeedSum0 and type 1 reads UpgradeNeedSum1; any other type gives 99999.
	 */
	public int getUpgradeNeedSum(int index, int type) {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		if (type == 0) {
			return menuDefBean.UpgradeNeedSum0[index];
		} else if (type == 1) {
			return menuDefBean.UpgradeNeedSum1[index];
		}
		return 99999;
	}
	
	public static int getDishApCost(int menuId, int star) {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int apCost = menuDefBean.APCost;
		if ((star >= 1) && (star <= 10)) {
			apCost = menuDefBean.APCost;
		}
		return apCost;
	}
	

	public static int getDishPrice(int menuId, int star) {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int price = menuDefBean.Price;
		if ((star >= 1) && (star <= 10)) {
			price = menuDefBean.Price;
		}
		return price;
	}
	
	/**
	 * Has no star-0 branch, unlike getResearchApCost, so star 0 falls to ResearchAP[4]; the static
	 * getDishUpgradeTimeMM does the same with ResearchTime[4].
	 */
	public static int getDishResearchAp(int menuId, int star) {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int apCost = menuDefBean.ResearchAP[4];
		if ((star >= 1) && (star < 10)) {
			apCost = menuDefBean.ResearchAP[star];
		}
		return apCost;
	}
	
	public static long getDishUpgradeTimeMM(int menuId, int star) {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		long time = menuDefBean.ResearchTime[4] * 60000L;
		if ((star >= 1) && (star < 10)) {
			time = menuDefBean.ResearchTime[star] * 60000L;
		}
		return time;
	}
	
	public static int getDishStarExp(int menuId, int star) {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int dishExp = menuDefBean.StarEXP[0];
		if ((star >= 1) && (star <= 10)) {
			dishExp = menuDefBean.StarEXP[star - 1];
		}
		return dishExp;
	}
	
	public static long getDishCookTimeMM(int menuId, int star) {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		long time = (long) (menuDefBean.Time*60000.0F);
		if ((star >= 1) && (star <= 10)) {
			time = (long) (menuDefBean.Time*60000.0F);
		}
		return time;
	}
	
	public static int getDishExp(int menuId, int star) {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int dishExp = menuDefBean.EXP[0];
		if ((star >= 1) && (star <= 10)) {
			dishExp = menuDefBean.EXP[star - 1];
		}
		return dishExp;
	}
	
	public static int getDishUnlockLv(int menuId) {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int dishUnlockLv = menuDefBean.UnlockLv;
		return dishUnlockLv;
	}
	
	public static int getDishSum(int menuId, int star) {
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int dishSum = menuDefBean.Number[0];
		if ((star >= 1) && (star <= 10)) {
			dishSum = menuDefBean.Number[star - 1];
		}
		return dishSum;
	}

	public int getStar() {
		return star;
	}
	
	/**
	 * Gives -1 at star 0.
	 */
	public int getStarIndex(){
		return star - 1;
	}

	/**
	 * Returns false when menuId is beyond MenuDef.datas; otherwise it is true only when UnlockType
	 * is 6 and UnlockLv is at most mapId.
	 */
	public boolean couldResearch(int mapId) {
		if (menuId >= MenuDef.datas.size()) {
			return false;
		}
		MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int unlockLv = menuDefBean.UnlockLv;
		int unlockType = menuDefBean.UnlockType;
		return (unlockType == 6) && (unlockLv <= mapId);
	}

	/**
	 * Needs full exp first, then compares mapLevel with the FM_MenuDef ResearchUnlockLv entry at
	 * the current star.
	 */
	public boolean couldUpgrade(int mapLevel) {
		if (!isExpFull()) {
			return false;
		}
		int unlockLv = FM_MenuDef.datas.get(id).ResearchUnlockLv[getStar()];
		return unlockLv <= mapLevel;
	}
}
