/*
 * Adds to Task the cooking sequence and the kitchen it runs on, as public fields with no logic.
 */
package com.brivavan.restaurant.event.task;

import com.brivavan.moegirlcafe.sequence.CookingSequence;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;

/**
 * 烹饪任务：灶台上的一道菜，到完成时间后由 finishCallback 向服务器确认。
 */
public class CookingTask extends Task {
	public CookingSequence sequence;
	public Kitchen kitchen;
}
