/*
 * Wraps one player's dish: its table id, its star level (0 to 10, where 0 means locked), its exp
 * and its studied and unlocked flags. Most values come from the MenuDef row at index id. Cook exp,
 * star exp and portions are read at star-1, research time and AP at star, with a fixed fallback
 * index when the star is out of range. The static overloads repeat these lookups for a given id
 * and star. isUnlocked, couldResearch and isStudied treat rows with UnlockType -1 differently from
 * other rows.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef.MenuDefBean;

public class Menu extends SerializableBean {
	public boolean studied;
	public boolean unlocked;// 解禁标志
	public boolean upgradeSuccess;
	public int id;
	public int exp;
	public int star;// 0阶，表示未解锁

	public Menu() {
	}

	public Menu(int id, int star, int exp) {
		this.id = id;
		this.star = star;
		this.exp = exp;
	}

	/**
	 * A zero step only clears upgradeSuccess and leaves star and exp as they are. Otherwise star
	 * rises but is capped at 10 (star 8 plus 3 gives 10), exp restarts at 0, and the dish is
	 * marked studied and unlocked.
	 */
	public void addStar(int s) {
		if (s == 0) {
			upgradeSuccess = false;
			return;
		}
		if (this.star + s <= 10)
			this.star += s;
		else
			this.star = 10;
		this.exp = 0;

		upgradeSuccess = true;
		studied = true;
		unlocked = true;
	}

	/**
	 * Raises star to 1 only if it is below 1, so a higher star is kept.
	 */
	public void unlock() {
		if (this.star < 1)
			this.star = 1;
		this.studied = true;
		this.unlocked = true;
	}

	/**
	 * Both paths return Time minutes in milliseconds, so the star does not change the result.
	 */
	public long getCookTimeMM() {
		MenuDefBean def = MenuDef.datas.get(this.id);
		long time = (long) (60000 * def.Time);
		if (this.star < 1 || this.star > 10)
			return time;
		time = (long) (60000 * def.Time);
		return time;
	}

	// 研究所需时间，单位毫秒
	public long getResearchTimeMM() {
		MenuDefBean def = MenuDef.datas.get(this.id);
		int minutes;
		// An unstudied or zero-star dish uses ResearchTime[0], star 10 or more returns 0, and any
		// other star uses ResearchTime[star]; 30 minutes at that index gives 1,800,000. The 60000L
		// factor keeps the product in long.
		if (!isStudied() || star == 0)
			minutes = def.ResearchTime[0];
		else {
			if (getStar() >= 10)
				return 0;
			minutes = def.ResearchTime[this.getStar()];
		}
		return minutes * 60000L;
	}

	public int getDishApCost() {
		MenuDefBean def = MenuDef.datas.get(this.id);
		int apCost = def.APCost;
		if (this.star < 1 || this.star > 10)
			return apCost;
		apCost = def.APCost;

		return apCost;
	}

	public int getDishPrice() {
		MenuDefBean def = MenuDef.datas.get(this.id);
		int price = def.Price;
		if (this.star < 1 || this.star > 10)
			return price;
		price = def.Price;
		return price;
	}

	public int getResearchApCost() {
		MenuDefBean def = MenuDef.datas.get(this.id);
		// An unstudied dish costs ResearchAP[0]. A studied one uses ResearchAP[star] for stars 1
		// to 9 and falls back to ResearchAP[4] otherwise, including at star 10.
		if (!this.studied)
			return def.ResearchAP[0];

		int apCost = def.ResearchAP[4];
		if (this.star < 1 || this.star >= 10)
			return apCost;
		apCost = def.ResearchAP[this.star];

		return apCost;
	}

	/**
	 * Picks the index the same way as getResearchApCost, but on ResearchTime. Unlike
	 * getResearchTimeMM, it reads the raw studied field and gives ResearchTime[4] rather than 0 at
	 * star 10.
	 */
	public long getDishUpgradeTimeMM() {
		MenuDefBean def = MenuDef.datas.get(this.id);
		long time = 60000L * def.ResearchTime[4];
		if (!this.studied) {
			time = 60000L * def.ResearchTime[0];
			return time;
		}
		if (this.star < 1 || this.star >= 10)
			return time;
		time = 60000L * def.ResearchTime[this.star];
		return time;
	}

	/**
	 * Star 1 reads StarEXP[0] and star 10 reads StarEXP[9]; stars outside 1 to 10 also read index
	 * 0.
	 */
	public int getDishStarExp() {
		MenuDefBean def = MenuDef.datas.get(this.id);
		int fullExp = def.StarEXP[0];
		if (this.star < 1 || this.star > 10)
			return fullExp;
		fullExp = def.StarEXP[this.star - 1];
		return fullExp;
	}

	public long getDishCookTimeMM() {
		MenuDefBean def = MenuDef.datas.get(this.id);
		long time = (long) (60000 * def.Time);
		if (this.star < 1 || this.star > 10)
			return time;
		time = (long) (60000 * def.Time);
		return time;
	}

	public int getDishExp() {
		MenuDefBean def = MenuDef.datas.get(this.id);
		int exp_count = def.EXP[0];
		if (this.star < 1 || this.star > 10)
			return exp_count;
		exp_count = def.EXP[this.star - 1];
		return exp_count;
	}

	public int getDishUnlockLv() {
		MenuDefBean def = MenuDef.datas.get(this.id);
		return def.UnlockLv;
	}

	public int getDishUnlockType() {
		MenuDefBean def = MenuDef.datas.get(this.id);
		return def.UnlockType;
	}

	public int getDishSum() {
		MenuDefBean def = MenuDef.datas.get(this.id);
		int sum = def.Number[0];
		if (this.star < 1 || this.star > 10)
			return sum;
		sum = def.Number[this.star - 1];
		return sum;
	}

	public int getExpLimit() {
		MenuDefBean def = MenuDef.datas.get(this.id);
		int limit = def.StarEXP[0];
		if (this.star < 1 || this.star > 10)
			return limit;
		limit = def.StarEXP[this.star - 1];
		return limit;
	}
	
	/**
	 * An unstudied dish counts as full.
	 */
	public boolean isExpFull() {
		if(!isStudied())return true;
		return this.exp >= getExpLimit();
	}
	
	/**
	 * Indexes by star directly rather than star-1; types other than 0 and 1 return 99999.
	 */
	public int getUpgradeNeedSum(int star,int type){
		MenuDefBean def = MenuDef.datas.get(this.id);
		if(type==0){
			return def.UpgradeNeedSum0[star];
		}else if(type==1){
			return def.UpgradeNeedSum1[star];
		}
		return 99999;
	}

	/**
	 * The static overloads below repeat the instance lookups for an explicit id and star, without
	 * the studied check that the instance research methods apply.
	 */
	public static int getDishApCost(int id,int star) {
		MenuDefBean def = MenuDef.datas.get(id);
		int apCost = def.APCost;
		if (star < 1 || star > 10)
			return apCost;
		apCost = def.APCost;

		return apCost;
	}

	public static int getDishPrice(int id,int star) {
		MenuDefBean def = MenuDef.datas.get(id);
		int price = def.Price;
		if (star < 1 || star > 10)
			return price;
		price = def.Price;
		return price;
	}

	public static int getDishResearchAp(int id,int star) {
		MenuDefBean def = MenuDef.datas.get(id);
		int apCost = def.ResearchAP[4];
		if (star < 1 || star >= 10)
			return apCost;
		apCost = def.ResearchAP[star];

		return apCost;
	}

	public static long getDishUpgradeTimeMM(int id,int star) {
		MenuDefBean def = MenuDef.datas.get(id);
		long time = 60000L * def.ResearchTime[4];
		if (star < 1 || star >= 10)
			return time;
		time = 60000L * def.ResearchTime[star];
		return time;
	}

	public static int getDishStarExp(int id,int star) {
		MenuDefBean def = MenuDef.datas.get(id);
		int fullExp = def.StarEXP[0];
		if (star < 1 || star > 10)
			return fullExp;
		fullExp = def.StarEXP[star - 1];
		return fullExp;
	}

	public static long getDishCookTimeMM(int id,int star) {
		MenuDefBean def = MenuDef.datas.get(id);
		long time = (long) (60000 * def.Time);
		if (star < 1 || star > 10)
			return time;
		time = (long) (60000 * def.Time);
		return time;
	}

	public static int getDishExp(int id,int star) {
		MenuDefBean def = MenuDef.datas.get(id);
		int exp_count = def.EXP[0];
		if (star < 1 || star > 10)
			return exp_count;
		exp_count = def.EXP[star - 1];
		return exp_count;
	}

	public static int getDishUnlockLv(int id) {
		MenuDefBean def = MenuDef.datas.get(id);
		return def.UnlockLv;
	}

	public static int getDishSum(int id,int star) {
		MenuDefBean def = MenuDef.datas.get(id);
		int sum = def.Number[0];
		if (star < 1 || star > 10)
			return sum;
		sum = def.Number[star - 1];
		return sum;
	}

	public int getStar() {
		return star;
	}

	public int getStarIndex() {
		return star - 1;
	}

	public boolean isUnlocked() {
		// Ids past the end of MenuDef count as locked. UnlockType -1 rows need only a star; other
		// rows also need unlocked and studied set.
		if (this.id >= MenuDef.datas.size())
			return false;
		MenuDefBean def = MenuDef.datas.get(this.id);
		if (def.UnlockType == -1) {
			/*
			 * 有星星代表解锁0级菜
			 */
			return this.star > 0;
		}

		return (this.star > 0 && this.unlocked) ? this.studied : false;
	}

	// 默认菜谱看等级，其他菜谱看是否解禁
	public boolean couldResearch(int lv) {
		if (this.id >= MenuDef.datas.size())
			return false;
		MenuDefBean def = MenuDef.datas.get(this.id);
		if (def.UnlockType == -1)
			return def.UnlockLv <= lv;
		return unlocked;
	}

	// 有没有被研发/被显示
	public boolean isStudied() {
		if (id >= MenuDef.datas.size())
			return false;
		MenuDefBean def = MenuDef.datas.get(id);
		// Any row whose UnlockType is not -1 reports studied whatever the flag holds.
		if (def.UnlockType != -1) {
			return true;
		}
		return this.studied;
	}
}
