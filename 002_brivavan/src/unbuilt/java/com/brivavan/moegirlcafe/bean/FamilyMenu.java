/*
 * Holds one family dish entry and derives its game values from config tables. The instance id
 * indexes FM_MenuDef, whose MenuID picks the MenuDef row that the instance getters read. The star
 * value, capped at 10, selects per-star array elements, and times stored in minutes are converted
 * to milliseconds. Static overloads compute the same values from a MenuDef id without an instance,
 * while couldResearch and couldUpgrade test the row's unlock rules against a caller-supplied
 * level.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef.MenuDefBean;

public class FamilyMenu extends SerializableBean {


	public int id;
	public int menuId;
	public int star;

	public int exp;
	public long upgradeFinishTime;
	public int lv;

	public FamilyMenu() {

	}

	/**
	 * menuId is resolved here because the instance getters read MenuDef through it, not through
	 * id.
	 */
	public FamilyMenu(int id, int star, int exp) {
		this.id = id;
		this.menuId=FM_MenuDef.datas.get(id).MenuID;
		this.star = star;
		this.exp = exp;
	}

	/**
	 * Caps at 10, so star 9 plus 3 becomes 10, and restarts progress by clearing exp and
	 * upgradeFinishTime.
	 */
	public void addStar(int star) {
		if (this.star + star <= 10)
			this.star += star;
		else
			this.star = 10;
		exp = 0;
		upgradeFinishTime = 0;
	}

	/**
	 * Raises star to 1 only when it is below 1; an already unlocked dish keeps its star.
	 */
	public void unlock() {
		if (star < 1)
			star = 1;
	}

	/**
	 * Time is in minutes, and multiplying by 60000 gives milliseconds, so 1.5 becomes 90000.
	 */
	public long getCookTimeMM() {
		MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		return (long) (menuDefBean.Time * 60000.0F);
	}

	/**
	 * Star 0 uses ResearchTime[0], stars 1-9 use the entry at their own index, and star 10 or
	 * above returns 0.
	 */
	public long getResearchTimeMM() {
		MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		if (star == 0)
			return menuDefBean.ResearchTime[0] * 60000L;
		if(getStar()<10)
			return menuDefBean.ResearchTime[getStar()] * 60000L;
		return 0;
		
	}

	public int getDishApCost() {
		MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int f = menuDefBean.APCost;
		return f;
	}

	public int getDishPrice() {
		MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int f = menuDefBean.Price;
		return f;
	}

	/**
	 * Star 0 reads ResearchAP[0] and stars 1-9 read their own index; any other star, such as 10,
	 * reads ResearchAP[4]. getDishUpgradeTimeMM applies the same rule to ResearchTime.
	 */
	public int getResearchApCost() {
		int ap = 0;
		MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		if (star == 0)
			ap = menuDefBean.ResearchAP[0];
		else {
			ap=menuDefBean.ResearchAP[4];
			if(getStar()>=1&&getStar()<10){
				ap = menuDefBean.ResearchAP[getStar()];
			}
		}
		return ap;
	}

	public long getDishUpgradeTimeMM() {
		long time = 0;
		MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		if (star == 0)
			time = menuDefBean.ResearchTime[0] * 60000L;
		else{
			time=menuDefBean.ResearchTime[4] * 60000L;
			if(getStar()>=1&&getStar()<10)
				time = menuDefBean.ResearchTime[getStar()] * 60000L;
			}
		return time;
	}


	/**
	 * StarEXP, EXP and Number are indexed by star - 1 for stars 1-10, so star 3 reads element 2;
	 * star 0 falls back to element 0.
	 */
	public int getDishStarExp() {
		MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int f = menuDefBean.StarEXP[0];
		if (star >= 1&&star<=10) {
			f=menuDefBean.StarEXP[star - 1];
		}
		return f;
	}


	/**
	 * Both branches read Time, so the result does not change with star.
	 */
	public long getDishCookTimeMM() {
		MenuDefBean menuDefBean = MenuDef.datas.get(menuId);

		float f = menuDefBean.Time;
		if(star>=1&&star<=10)
			f=menuDefBean.Time;
		return (long)(f * 60000.0F);
	}


	public int getDishExp() {
		MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
		int f = menuDefBean.EXP[0];
		if (star >= 1&&star<=10) {
			f = menuDefBean.EXP[star- 1];
		}
		
		return f;
	}


	public int getDishUnlockLv() {
		MenuDefBean menuDefBean = MenuDef.datas.get(menuId);

		return  menuDefBean.UnlockLv;
	}
	
	public int getDishUnlockType() {
		MenuDefBean menuDefBean = MenuDef.datas.get(menuId);

		return  menuDefBean.UnlockType;
	}

	public int getDishSum() {

		MenuDefBean menuDefBean = MenuDef.datas.get(menuId);

		int f = menuDefBean.Number[0];
		if (star >= 1&&star<=10) {
			f=menuDefBean.Number[star - 1];
		}
		return f;
	}

	/**
	 * Same lookup as getDishStarExp; isExpFull compares exp against it, and couldUpgrade requires
	 * it to be reached.
	 */
	public int getExpLimit() {
		MenuDefBean menuDefBean = MenuDef.datas.get(menuId);

		int f = menuDefBean.StarEXP[0];
		if (star >= 1&&star<=10) {
			f = menuDefBean.StarEXP[star - 1];
		}
		return f;
	}

	public boolean isExpFull() {
		return exp >= getExpLimit();
	}

	/**
	 * Type 0 reads UpgradeNeedSum0 and type 1 reads UpgradeNeedSum1 at the given star; any other
	 * type returns 99999.
	 */
	public int getUpgradeNeedSum(int star, int type){
		MenuDefBean menuDefBean = MenuDef.datas.get(menuId);

		if(type==0){
			return menuDefBean.UpgradeNeedSum0[star];
		}else if(type==1){
			return menuDefBean.UpgradeNeedSum1[star];
		}
		return 99999;
	}
	
	
	/**
	 * The static forms take a MenuDef id directly rather than an FM_MenuDef id; the AP cost and
	 * price forms do not use star.
	 */
	public static int getDishApCost(int id, int star) {
		MenuDefBean menuDefBean = MenuDef.datas.get(id);
		
		int f = menuDefBean.APCost;
		return f;
	}

	public static int getDishPrice(int id, int star) {
		MenuDefBean menuDefBean = MenuDef.datas.get(id);

		int f = menuDefBean.Price;
		return f;
	}
	
	
	/**
	 * Unlike the instance form, star 0 is not handled on its own and reads ResearchAP[4], like any
	 * star outside 1-9.
	 */
	public static int getDishResearchAp(int id, int star) {
		MenuDefBean menuDefBean = MenuDef.datas.get(id);

		int ap=menuDefBean.ResearchAP[4];
		if(star>=1&&star<10)
			ap = menuDefBean.ResearchAP[star];
		return ap;
	}
	
	/**
	 * Star 0 and any star outside 1-9 read ResearchTime[4]; stars 1-9 read their own index.
	 */
	public static long getDishUpgradeTimeMM(int id, int star) {
		MenuDefBean menuDefBean = MenuDef.datas.get(id);
		long time = menuDefBean.ResearchTime[4] * 60000L;
		if(star>=1&&star<10)
			time = menuDefBean.ResearchTime[star] * 60000L;
		return time;
	}

	public static int getDishStarExp(int id, int star) {
		MenuDefBean menuDefBean = MenuDef.datas.get(id);

		int f = menuDefBean.StarEXP[0];
		if ( star >= 1&&star<=10) {
			f=menuDefBean.StarEXP[star - 1];
		}
		return f;
	}

	public static long getDishCookTimeMM(int id, int star) {
		MenuDefBean menuDefBean = MenuDef.datas.get(id);

		float f = menuDefBean.Time;
		if(star>=1&&star<=10)
			f=menuDefBean.Time;
		return (long)(f * 60000.0F);
	}

	public static int getDishExp(int id, int star) {
		MenuDefBean menuDefBean = MenuDef.datas.get(id);
		int f = menuDefBean.EXP[0];
		if (star >= 1&&star<=10) {
			f = menuDefBean.EXP[star - 1];
		}
		return f;
	}

	public static int getDishUnlockLv(int id) {
		MenuDefBean menuDefBean = MenuDef.datas.get(id);

		return  menuDefBean.UnlockLv;
	}

	public static int getDishSum(int id, int star) {
		MenuDefBean menuDefBean = MenuDef.datas.get(id);

		int f = menuDefBean.Number[0];
		if (star >= 1&&star<=10) {
			f=menuDefBean.Number[star - 1];
		}
		return f;
	}
	public int getStar(){
		return star;
	}
	
	public int getStarIndex(){
		return star-1;
	}

	/**
	 * The bounds check makes an out-of-range menuId return false instead of failing; research also
	 * needs UnlockType 6 and an UnlockLv at or below level.
	 */
	public boolean couldResearch(int level){
		boolean research = false;
		if( menuId< MenuDef.datas.size()){
			MenuDefBean menuDefBean = MenuDef.datas.get(menuId);
			if (menuDefBean.UnlockType == 6 &&  menuDefBean.UnlockLv <= level) {
				research=true;
			}
		}
		return research;
	}

	/**
	 * Reads ResearchUnlockLv at the current star through id, not menuId, and does so only once exp
	 * has reached its limit.
	 */
	public boolean couldUpgrade(int level){
		boolean upgrade = false;
		if(isExpFull()){
			FM_MenuDef.FM_MenuDefBean menuDefBean = FM_MenuDef.datas.get(id);
			if(menuDefBean.ResearchUnlockLv[getStar()]<= level){
				upgrade = true;
			}
		}
		return upgrade;
	}

}
