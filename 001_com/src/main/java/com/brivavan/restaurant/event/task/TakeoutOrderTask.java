/*
 * Adds to Task the takeout order bean and the vehicle carrying it, as public fields.
 */
package com.brivavan.restaurant.event.task;

import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;

/**
 * 外卖配送任务：送餐的订单和所用的车，到完成时间后配送员返回。
 */
public class TakeoutOrderTask extends Task {
	public TakeoutOrderBean bean;
	public TakeoutOrderVehicle vehicle;
}
