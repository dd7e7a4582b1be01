/*
 * Serializable apprentice record holding master link, status, rewards, flowers, timestamps and
 * experience, from which getRestaurantLevel derives a level.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;

public class ApprenticeBean extends SerializableBean {
	private static final long serialVersionUID = 3065304098419462591L;

	public final static int STATUS_NOT_FINISH = 0;
	public final static int STATUS_FINISH = 1;
	public final static int STATUS_KICKED = 2;

	public int masterId = -1;
	public int userId;
	public String masterSign = "";

	public int status;

	public int expReward;
	public int coinReward;

	public int flowerFromMaster;
	public int flowerFromApp;

	public int graduatePkg;

	public long finishTime;
	public long startTime;

	public long exp;

	/**
	 * Returns the index of the first Restaurant row whose Exp exceeds exp, or the row count if
	 * none does. With rows at 0, 100, 300 and exp 150, it stops at index 2.
	 */
	public int getRestaurantLevel() {
		int lv = 0;
		for (; lv < Restaurant.datas.size(); lv++) {
			if (Restaurant.datas.get(lv).Exp > exp) {
				break;
			}
		}
		return lv;
	}
}
