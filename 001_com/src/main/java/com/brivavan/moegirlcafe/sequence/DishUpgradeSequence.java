/*
 * Records one dish research job: which dish and star level, which staff member and kitchen, and
 * the extra materials used. The finish time comes from the MenuDef research time for that star
 * level.
 */
package com.brivavan.moegirlcafe.sequence;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;

import java.util.ArrayList;

public class DishUpgradeSequence extends SerializableBean {
	public long	uid;
	public int	dishId;
	public long	staffUid;
	public long	kitchenUid;

	public int	star;

	/**
	 * Never null after construction: both constructors create an empty list, and a null argument
	 * keeps it.
	 */
	public ArrayList<StorageItem> auxiMaterials;	// 辅助研发材料

	public long	startTime;
	public int status;
	
	public DishUpgradeSequence() {
		auxiMaterials = new ArrayList<StorageItem>();
	}

	public DishUpgradeSequence(long uid, int dishId, long staffUid, long kitchenUid, int star, ArrayList<StorageItem> auxiMats, long startTime) {
		auxiMaterials = new ArrayList<StorageItem>();
		this.uid = uid;
		this.dishId = dishId;
		this.staffUid = staffUid;
		this.kitchenUid = kitchenUid;
		this.star = star;
		if (auxiMats != null) this.auxiMaterials = auxiMats;
		this.startTime = startTime;

	}
	// ResearchTime is given in minutes
	public long getFinishTime() {
		MenuDef.MenuDefBean bean = MenuDef.datas.get(dishId);
		// Indexes ResearchTime by star, so star must be a valid index into that array; with
		// ResearchTime[2] = 30 and star 2 the job ends 1800000 ms after startTime.
		return startTime + (bean.ResearchTime[star] * 60000L);
	}
	
	public boolean isFinished(long currTimeMM) {
		// Strict comparison, matching CookingSequence: finished only once the current time is past
		// the finish time.
		return getFinishTime() < currTimeMM;
	}

}
