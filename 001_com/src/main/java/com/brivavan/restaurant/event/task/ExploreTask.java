/*
 * Adds an ExploreSequence to Task as a public field, with no logic.
 */
package com.brivavan.restaurant.event.task;

import com.brivavan.moegirlcafe.sequence.ExploreSequence;

/**
 * 探险（宣传）任务：员工外出的地点，到完成时间后由 finishCallback 向服务器确认。
 */
public class ExploreTask extends Task {
	public ExploreSequence sequence;
}
