/*
 * Records one timed cooking job: which dish, staff member and furniture, and when it started. The
 * record also keeps the multipliers behind the taste score. The finish time is not stored; it is
 * derived on each call from the dish's MenuDef entry.
 */
package com.brivavan.moegirlcafe.sequence;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;

public class CookingSequence extends SerializableBean {
	/**
	 * Values for status; the constructors leave status at 0, which is DISH_UNDONE.
	 */
	public static final int DISH_UNDONE = 0, DISH_DONE = 1;
	public long uid;
	public int	dishId;
	public long	staffUid;
	public long	furnitureUid;
	public int	star = 1;			// 料理菜单的星级
	public long	startTime;
	public float baseRate;			// 味道指数基础率
	public float cook;				// 烹饪的加乘
	public int shinningDishSum;		// 对应多少道闪光的菜被做出来了
	public float comboRate;			// 对应星级下要求的闪光的菜多少道时的加乘系数
	
	public boolean doubleDish;		// 双份
	public int status;
	public boolean moreDish;		// 一锅多菜
	
	public CookingSequence() {
		
	}
	
	// the uid argument is stored
	public CookingSequence(long uid, int dishId, long staffUid, long furnitureUid, int star, long startTime, float baseRate, float cook, int sd, float comboRate, boolean doubleDish) {
		this.uid = uid;
		this.dishId = dishId;
		this.staffUid = staffUid;
		this.furnitureUid = furnitureUid;
		this.star = star;
		this.startTime = startTime;
		this.baseRate = baseRate;
		this.cook = cook;
		this.shinningDishSum = sd;
		this.comboRate = comboRate;
		this.doubleDish = doubleDish;
	}
	
	// Time is given in minutes
	public long getFinishTime() {
		// The dish definition is looked up by dishId on each call, so the result follows the
		// currently loaded MenuDef data.
		MenuDef.MenuDefBean defBean = MenuDef.datas.get(dishId);
		// Converts to milliseconds as a float before truncating, so fractional minutes work: a
		// Time of 1.5 gives startTime + 90000.
		return startTime + (long)(defBean.Time * 60000.0F);
	}
	
	public boolean isFinished(long currTimeMM) {
		// Strict comparison: a job is not finished at exactly its finish time, only after it.
		return getFinishTime() < currTimeMM;
	}
	
}
