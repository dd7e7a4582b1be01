/*
 * One dish's progress, keyed by id into MenuDef.datas, with a star level kept between 0 and 10,
 * training exp and studied and unlocked flags. Instance getters look up config arrays for the
 * current star. The static variants take id and star explicitly and skip the studied check.
 * Per-star tables such as StarEXP, EXP and Number use index star - 1, and star 0 falls back to
 * index 0. ResearchTime and ResearchAP use index star, with index 0 for unstudied dishes. A dish
 * whose UnlockType is -1 is level-gated and tracks studied; any other dish counts as studied.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef.MenuDefBean;

public class Menu extends SerializableBean {

	public int id = 0;
	public int star = 0;
	public int exp = 0;// 经验

	public boolean studied;
	public boolean unlocked;

	public boolean upgradeSuccess;// 只在升星完成后临时有效

	public Menu() {
	}

	public Menu(int id, int star, int exp) {
		this.id = id;
		this.star = star;
		this.exp = exp;
	}

	/**
	 * With m == 0 only upgradeSuccess is cleared. Otherwise the star is capped at 10 (8 plus 3
	 * gives 10), exp resets to 0 and both flags are set.
	 */
	public void addStar(int m) {
		if (m == 0) {
			upgradeSuccess = false;
		} else {
			if (star + m <= 10)
				star += m;
			else
				star = 10;

			exp = 0;

			upgradeSuccess = true;
			studied = true;
			unlocked = true;
		}
	}

	public void unlock() {
		// Raises star to at least 1 but never lowers a higher star.
		if (star < 1)
			star = 1;
		studied = true;
		unlocked = true;
	}

	public long getCookTimeMM() {
		MenuDefBean item = MenuDef.datas.get(id);
		// Time is in minutes; the result is truncated to milliseconds, so 1.5 gives 90000.
		float rel = item.Time * 60000f;
		if (star >= 1 && star <= 10)
			rel = item.Time * 60000f;
		return (long) rel;
	}

	/**
	 * An unstudied dish uses ResearchTime[0]. A studied dish at star 10 or more returns 0, and any
	 * other studied dish uses ResearchTime[star], so star 3 with a 5-minute entry gives 300000.
	 */
	public long getResearchTimeMM() {
		MenuDefBean item = MenuDef.datas.get(id);
		// 每星级研究时间
		if (!isStudied()) {
			// 1未解锁或者已经进行过升级,star为0时,使用解锁菜品的研发时间
			return item.ResearchTime[0] * 60000L;
		} else {
			// 已经解锁,但尚未研究过,使用解锁菜品的研发时间
			// 已经研究,star在1~10时使用对应星级菜品的研发时间
			if (getStar() >= 10)
				return 0;
			return item.ResearchTime[getStar()] * 60000L;
		}
	}

	// 菜消耗的体力
	public int getDishApCost() {
		MenuDefBean item = MenuDef.datas.get(id);
		int rel = item.APCost;
		if (star >= 1 && star <= 10)
			rel = item.APCost;
		return rel;
	}

	public int getDishPrice() {
		MenuDefBean item = MenuDef.datas.get(id);
		int rel = item.Price;
		if (star >= 1 && star <= 10)
			rel = item.Price;
		return rel;
	}

	// 升星需要消耗的体力值
	public int getResearchApCost() {
		MenuDefBean item = MenuDef.datas.get(id);

		// 升级需要消耗的AP
		if (!studied) {
			return item.ResearchAP[0];
		} else {

			// A studied dish whose star is 0 or 10 uses ResearchAP[4] as its fallback.
			int rel = item.ResearchAP[4];
			if (star >= 1 && star < 10)
				rel = item.ResearchAP[star];
			return rel;
		}
	}

	// 升级耗时 毫秒
	public long getDishUpgradeTimeMM() {
		MenuDefBean item = MenuDef.datas.get(id);
		if (!studied) {
			return item.ResearchTime[0] * 60000L;
		} else {
			long rel = item.ResearchTime[4] * 60000L;
			if (star >= 1 && star < 10)
				rel = item.ResearchTime[star] * 60000L;
			return rel;
		}
	}

	public int getDishStarExp() {
		MenuDefBean item = MenuDef.datas.get(id);
		// Star 3 reads StarEXP[2]; star 0 or a star outside 1 to 10 reads StarEXP[0].
		int rel = item.StarEXP[0];
		if (star >= 1 && star <= 10)
			rel = item.StarEXP[star - 1];
		return rel;
	}

	public long getDishCookTimeMM() {
		MenuDefBean item = MenuDef.datas.get(id);
		float rel = item.Time * 60000f;
		if (star >= 1 && star <= 10)
			rel = item.Time * 60000f;
		return (long) rel;
	}

	public int getDishExp() {
		MenuDefBean item = MenuDef.datas.get(id);
		int rel = item.EXP[0];
		if (star >= 1 && star <= 10)
			rel = item.EXP[star - 1];
		return rel;
	}

	public int getDishUnlockLv() {
		MenuDefBean item1 = MenuDef.datas.get(id);
		return item1.UnlockLv;
	}

	public int getDishUnlockType() {
		MenuDefBean item1 = MenuDef.datas.get(id);
		return item1.UnlockType;
	}

	public int getDishSum() {
		MenuDefBean item = MenuDef.datas.get(id);
		int sum = item.Number[0];
		if (star >= 1 && star <= 10)
			sum = item.Number[star - 1];
		return sum;
	}

	// 可培养的经验上限
	public int getExpLimit() {
		MenuDefBean item = MenuDef.datas.get(id);
		int limit = item.StarEXP[0];
		if (star >= 1 && star <= 10)
			limit = item.StarEXP[star - 1];
		return limit;
	}

	public boolean isExpFull() {
		// An unstudied dish always reports full, which blocks training it.
		return !isStudied() ? true : exp >= getExpLimit();
	}

	// 升级材料,0是低级 1是高级
	public int getUpgradeNeedSum(int idx, int type) {
		MenuDefBean item = MenuDef.datas.get(id);
		// Any type other than 0 or 1 returns 99999.
		if (type == 0)
			return item.UpgradeNeedSum0[idx];
		else if (type == 1)
			return item.UpgradeNeedSum1[idx];
		else
			return 99999;
	}

	// 消耗的体力
	public static int getDishApCost(int id, int star) {
		MenuDefBean item = MenuDef.datas.get(id);
		int rel = item.APCost;
		if (star >= 1 && star <= 10)
			rel = item.APCost;
		return rel;
	}

	public static int getDishPrice(int id, int star) {
		MenuDefBean item = MenuDef.datas.get(id);
		int rel = item.Price;
		if (star >= 1 && star <= 10)
			rel = item.Price;
		return rel;
	}

	// 升级需要消耗的体力值
	public static int getDishResearchAp(int id, int star) {
		MenuDefBean item = MenuDef.datas.get(id);
		// No studied check here, unlike the instance method, so star 0 also uses ResearchAP[4].
		int rel = item.ResearchAP[4];
		if (star >= 1 && star < 10)
			rel = item.ResearchAP[star];
		return rel;
	}

	// 升级耗时 毫秒
	public static long getDishUpgradeTimeMM(int id, int star) {
		MenuDefBean item = MenuDef.datas.get(id);
		long rel = item.ResearchTime[4] * 60000L;
		if (star >= 1 && star < 10)
			rel = item.ResearchTime[star] * 60000L;
		return rel;
	}

	public static int getDishStarExp(int id, int star) {
		MenuDefBean item = MenuDef.datas.get(id);
		int rel = item.StarEXP[0];
		if (star >= 1 && star <= 10)
			rel = item.StarEXP[star - 1];
		return rel;
	}

	public static long getDishCookTimeMM(int id, int star) {
		MenuDefBean item = MenuDef.datas.get(id);
		float rel = item.Time * 60000f;
		if (star >= 1 && star <= 10)
			rel = item.Time * 60000f;
		return (long) rel;
	}

	public static int getDishExp(int id, int star) {
		MenuDefBean item = MenuDef.datas.get(id);
		int rel = item.EXP[0];
		if (star >= 1 && star <= 10)
			rel = item.EXP[star - 1];
		return rel;
	}

	public static int getDishUnlockLv(int id) {
		MenuDefBean item1 = MenuDef.datas.get(id);
		return item1.UnlockLv;
	}

	public static int getDishSum(int id, int star) {
		MenuDefBean item = MenuDef.datas.get(id);
		int sum = item.Number[0];
		if (star >= 1 && star <= 10)
			sum = item.Number[star - 1];
		return sum;
	}

	public int getStar() {
		return star;
	}

	// 星级 1~10
	public int getStarIndex() {
		return star - 1;
	}

	public boolean isUnlocked() {
		// An id beyond the config table is never unlocked.
		if (id >= MenuDef.datas.size())
			return false;
		MenuDefBean item = MenuDef.datas.get(id);
		if (item.UnlockType == -1) {
			return star > 0;
		} else if (item.UnlockType != -1) {
			// For a non-level dish, returns studied only when star > 0 and unlocked are both true;
			// otherwise false.
			return star > 0 && unlocked ? studied : false;
		}
		return false;
	}

	public boolean couldResearch(int currLV) {
		if (id >= MenuDef.datas.size())
			return false;
		MenuDefBean item = MenuDef.datas.get(id);
		// A level-gated dish can be researched once currLV reaches UnlockLv; other dishes need the
		// unlocked flag.
		if (item.UnlockType == -1) {
			return item.UnlockLv <= currLV;
		} else if (item.UnlockType != -1) {
			return unlocked;
		}
		return false;
	}

	public boolean isStudied() {
		if (id >= MenuDef.datas.size())
			return false;
		MenuDefBean item = MenuDef.datas.get(id);
		if (item.UnlockType == -1) {// lv菜谱才有研究/未研究之分
			return studied;
		} else if (item.UnlockType != -1) {
			return true;
		}
		return false;
	}
}
