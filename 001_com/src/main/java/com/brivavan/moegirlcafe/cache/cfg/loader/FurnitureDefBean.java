/*
 * Holds one furniture definition in public fields, with a visibility test that combines a
 * sale-start time with a flag.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import java.util.Date;

public class FurnitureDefBean {
	public static final int EFF_AP = 1;
	public static final int EFF_FAV = 2;
	public static final int EFF_FIGMA = 3;

	public String[] Name = new String[4];
	private boolean isNewUnlocked;
	public int Id;
	public int Type;// 0背景，1家具
	public int Weight;
	public String[] GroupName = new String[4];
	public int EffectType;// 1餐厅属性加成,2全员亲密度,3手办提升装饰等级UP
	public int EffectSum;
	public String[] Desc = new String[4];
	public int TypeNumber;// 一般家具4个，套加成家具8个
	public int XTile = 1;
	public int YTile = 1;
	public int Height;
	public int Price;
	public int GP;
	public float MonthCardPrice;
	public int MonthCardType;
	public int ItemPrice;
	public int EXP;
	public int Bonus;
	public int ExtraMaxPt;
	public int ExtraBonus;
	public int UnlockLv;
	public int Day;
	public int UnlockPrice;
	public int FirstBonus;
	public int CurrencyType;
	protected boolean Visible = true;
	public Date ShowStartTime = new Date();/* 出售起始时间 */
	/**
	 * isVisible reads only this millisecond value, never ShowStartTime. Left at 0, it lets any
	 * non-negative time pass.
	 */
	public long ShowStartTimeMM;/* 出售起始时间，毫秒数 */
	/**
	 * Both conditions must hold: now has reached ShowStartTimeMM and the Visible flag is still
	 * true.
	 */
	public boolean isVisible(long now){
		return now>=ShowStartTimeMM&&Visible;
	}
	public void setIsNewUnlocked(boolean isNewUnlocked){
		this.isNewUnlocked = isNewUnlocked;
	}
	public boolean isNewUnlocked(){
		return isNewUnlocked;
	}
	public int CD;
	public boolean New;
	public int Storage;// 每个角色的仓库容量
	public int GetNumber;// 1种家具可购买的数量
	public int GroupId;// 家具组合id
	public int Sequence;// 家具为1，组合家具为1~8

	/**
	 * Only Type is set here; XTile and YTile default to 1 and Visible to true.
	 */
	public FurnitureDefBean(int type) {
		this.Type = type;
	}
}
