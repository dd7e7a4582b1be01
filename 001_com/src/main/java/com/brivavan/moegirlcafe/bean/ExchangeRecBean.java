package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * How many times an exchange has been made.
 */
public class ExchangeRecBean extends SerializableBean {
	public int id;
	public int sum;

	public ExchangeRecBean() {
		super();
	}
}
