/*
 * Records a facility job's start and finish times and up to five staff uids; isFinished is true
 * once the time reaches finishTime, inclusive.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class FacilityRecordBean extends SerializableBean {
	
	public int id;
	public int userId;
	public int facilityType;
	public int facilityId;
	public long startTime;
	public long finishTime;
	public long[] staffUid = new long[5];
	
	public boolean isFinished(long time) {
		return time >= finishTime;
	}
}
