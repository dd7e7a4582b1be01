/*
 * Plain serializable record holding an order's raw data, its signature, purchase date, owning user
 * id and a check result.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class OrderOriginDataBean extends SerializableBean{
	public int id,check_result,user_id;
	public String data = "",signature = "",purchase_date = "";
}
