/*
 * Market price record for one id, with a low price default of 2500, a high price default of 10000,
 * and an average price.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class MarketPriceBean extends SerializableBean {

	public int id;

	public int low_price = 2500;

	public int high_price = 10000;

	public int avg_price;

}
