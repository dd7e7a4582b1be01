package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * One help given to a friend: type 0 and 4 kitchen, 1 staff, 2 borrow, 3 request work; uid is
 * the staff or kitchen handled.
 */
public class HandleAction extends SerializableBean {
	public int type;
	public int actionUserId;
	public int beHandledUserId;
	public long uid;
	public long time;

	public HandleAction() {
		super();
	}
}
