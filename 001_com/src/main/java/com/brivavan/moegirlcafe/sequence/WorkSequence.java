/*
 * Records one work job for a staff member, with a friend id, a furniture id, a start time and a
 * status that starts at 0.
 */
package com.brivavan.moegirlcafe.sequence;

import com.brivavan.engine.util.SerializableBean;

public class WorkSequence extends SerializableBean {
	public long uid;
	
	public int staffId;
	public int friendId;
	public int furnitureId;

	public long startTime;
	public int status;
	
	public WorkSequence() {
		
	}
	
	public WorkSequence(long uid, int friendId, int foodId, int staffId, long startTime) {
		this.uid = uid;
		this.friendId = friendId;
		// The foodId argument is stored in furnitureId; no separate food field exists.
		this.furnitureId = foodId;

		this.staffId = staffId;
		this.startTime = startTime;
	}
	
}
