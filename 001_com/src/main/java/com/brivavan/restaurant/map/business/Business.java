package com.brivavan.restaurant.map.business;

import com.brivavan.restaurant.map.obj.person.Customer;
import com.brivavan.restaurant.map.obj.person.Waiter;

/**
 * 前台工单，由 BusinessManager 排队并分派给空闲的服务员。
 */
public class Business {
	/** 工单类型名称，下标即 type */
	public static final String[] businessType = { "取菜", "清盘", "降低怒气", "催促吃饭", "点单" };

	/** 0 取菜，1 清盘，2 降低怒气，3 催促吃饭，4 点单 */
	public int type;
	public Customer customer;
	public Waiter waiter;
	/** 清盘工单对应的桌子 uid */
	public long furinitureUid;

	public Business(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return businessType[type];
	}
}
