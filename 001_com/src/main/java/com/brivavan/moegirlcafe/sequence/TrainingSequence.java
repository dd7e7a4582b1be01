/*
 * Records one staff training job by staff uid and attribute type. Unlike the other sequences, its
 * finish time is stored as given, not derived from config data.
 */
package com.brivavan.moegirlcafe.sequence;

import com.brivavan.engine.util.SerializableBean;

public class TrainingSequence extends SerializableBean {
	public long staffUid;			// 指定ID员工的训练
	public int type;				// 训练的属性
	public long startTime;
	public long finishTime;
	
	public TrainingSequence() {
		
	}
	
	public TrainingSequence(long staffUid, int type, long startTime, long finishTime) {
		this.staffUid = staffUid;
		this.type = type;
		this.startTime = startTime;
		this.finishTime = finishTime;
	}
	
	public boolean isFinished(long currTimeMM) {
		// Strict comparison: finished only once the current time passes finishTime.
		return finishTime < currTimeMM;
	}
	
}
