package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * One theme gashapon result: furniture type, id and sum.
 */
public class ThemeRollBean extends SerializableBean {
	public int type;
	public int id;
	public int sum;

	public ThemeRollBean() {
		super();
	}

	public ThemeRollBean(ThemeRollBean bean) {
		this.type = bean.type;
		this.id = bean.id;
		this.sum = bean.sum;
	}
}
