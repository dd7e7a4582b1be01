/*
 * Adds the facility usage record to Task, with no logic.
 */
package com.brivavan.restaurant.event.task;

import com.brivavan.moegirlcafe.bean.FacilityRecordBean;

/**
 * 家族设施使用任务，时间取自服务器的使用记录。
 */
public class FacilityTask extends Task {
	public FacilityRecordBean bean;
}
