package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.util.ServerTool;

/**
 * A delivery vehicle: id indexes the vehicle table, placeId its parking place (-1 in storage),
 * status 0 idle and 1 on the way, availableTime when it is back.
 */
public class TakeoutOrderVehicle extends SerializableBean {
	public int id;
	public int placeId;
	public long uid;
	public int status;
	public long availableTime;

	public TakeoutOrderVehicle() {
		super();
	}

	public TakeoutOrderVehicle(int id, int placeId, long uid) {
		super();
		this.id = id;
		this.placeId = placeId;
		this.uid = uid;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Parked, idle and back, as GameData.getAvailableVehicles counts it.
	 */
	public boolean isAvailable() {
		return placeId != -1 && status == 0 && ServerTool.getCurrTimeMM() >= availableTime;
	}
}
