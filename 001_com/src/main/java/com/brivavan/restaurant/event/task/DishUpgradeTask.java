/*
 * Adds to Task the dish under research, its sequence and its kitchen. Its one method moves
 * finishTime to the current time, so the task counts as done at once.
 */
package com.brivavan.restaurant.event.task;

import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.DishBean;

/**
 * 菜品研发任务：灶台研发中的菜，完成后灶台显示研发好的菜。
 */
public class DishUpgradeTask extends Task {
	public DishBean dishBean;
	public DishUpgradeSequence sequence;
	public Kitchen kitchen;

	/** 立即结束研发：完成时间改为当前时间，isFinished() 随即成立 */
	public void finishTask() {
		finishTime = UserBean.getCurrTimeMM();
	}
}
