package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * A family lottery win: the winner, the lottery, the sum and the staff won.
 */
public class LotteryRecordBean extends SerializableBean {
	public int lottery_id;
	public int user_id;
	public String name = "";
	public int sum;
	public int staff_id;

	public LotteryRecordBean() {
		super();
	}

	public int getUserId() {
		return user_id;
	}
}
