/*
 * Tracks one daily event's progress toward finishValue and its status, which runs from not
 * finished to finished to rewarded. A separate flag marks a newly finished event.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class DailyEventBean extends SerializableBean {

    public int id;// 事件id
    public int value;// 当前进度
    public int finishValue;// 完成值
    public int status;// 状态0-未完成，1-已完成，2-已领取
    public static final int STATUS_NOT_FINISH = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_REWARDED = 2;
    private boolean newFinishedEvent = false;

    public void setNewFinishedEvent(boolean b) {
    	newFinishedEvent = b;
    }
    
    public boolean isNewFinishedEvent() {
    	return newFinishedEvent;
    }
    
    /**
     * Rewarded also counts as finished, since only status 0 returns false.
     */
    public boolean isFinished() {
    	return status != STATUS_NOT_FINISH;
    }
    
    public boolean isRewarded() {
        return status == STATUS_REWARDED;
    }

    public void setRewarded(){
        this.status=STATUS_REWARDED;
    }
    
    /**
     * Writes key=value pairs separated by ';' and ends with a newline.
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("id="+id).append(";")
    	.append("value="+value).append(";")
    	.append("finishValue="+finishValue).append(";")
    	.append("status="+status).append(";")
    	.append("isNewFinishedEvent="+isNewFinishedEvent()).append(";")
    	.append("isFinished="+isFinished()).append(";")
    	.append("isRewarded="+isRewarded()).append("\n");
    	return sb.toString();
    }
    
    /**
     * Resets progress and status only; finishValue and the newFinishedEvent flag keep their
     * values.
     */
    public void reset(){
        value = 0;
        status = STATUS_NOT_FINISH;
    }
}
