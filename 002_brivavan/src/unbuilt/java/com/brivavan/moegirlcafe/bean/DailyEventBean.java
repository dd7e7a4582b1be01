/*
 * Tracks one daily event's progress value, its target finishValue, a three-step status and a local
 * new-finished flag. isFinished and isRewarded are derived from status, and reset starts the event
 * over.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class DailyEventBean extends SerializableBean {

	public static final int STATUS_NOT_FINISH = 0;
	public static final int STATUS_FINISHED = 1;
	public static final int STATUS_REWARDED = 2;

	public int id;
	public int status;
	public int value;
	public int finishValue;
	private boolean newFinishedEvent = false;

	public void setNewFinishedEvent(boolean newFinishedEvent) {
		this.newFinishedEvent = newFinishedEvent;
	}

	public boolean isNewFinishedEvent() {
		return newFinishedEvent;
	}

	/**
	 * True for both FINISHED and REWARDED, so a rewarded event still counts as finished.
	 */
	public boolean isFinished() {
		return status != STATUS_NOT_FINISH;
	}

	public boolean isRewarded() {
		return status == STATUS_REWARDED;
	}

	public void setRewarded() {
		this.status = STATUS_REWARDED;
	}

	@Override
	public String toString() {
		// Emits the fields and derived flags as ';'-joined key=value pairs, ending in a newline.
		StringBuffer buffer = new StringBuffer();
		buffer.append("id=" + id);
		buffer.append(";");
		buffer.append("value=" + value);
		buffer.append(";");
		buffer.append("finishValue=" + finishValue);
		buffer.append(";");
		buffer.append("status=" + status);
		buffer.append(";");
		buffer.append("isNewFinishedEvent=" + isNewFinishedEvent());
		buffer.append(";");
		buffer.append("isFinished=" + isFinished());
		buffer.append(";");
		buffer.append("isRewarded=" + isRewarded());
		buffer.append("\n");
		return buffer.toString();
	}

	/**
	 * Clears progress and status only; id, finishValue and the new-finished flag keep their
	 * values.
	 */
	public void reset() {
		value = 0;
		status = STATUS_NOT_FINISH;
	}

}
