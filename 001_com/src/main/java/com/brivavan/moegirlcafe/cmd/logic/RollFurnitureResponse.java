/*
 * Response tagged SHOP_ROLL_FURNITURE returning the drawn StorageFurniture items together with
 * ThemeRollBean entries; code may be ERROR_OUT_OF_DAILY_ROLL_LIMIT (1), and both lists start empty
 * in the no-argument constructor.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.ThemeRollBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class RollFurnitureResponse extends Response {
	public static final int ERROR_OUT_OF_DAILY_ROLL_LIMIT = 1;
	/** 收集度变化 */
	public ArrayList<ThemeRollBean> beans;
	/** 抽出的家具 */
	public ArrayList<StorageFurniture> furnitures;

	public RollFurnitureResponse() {
		super();
		this.beans = new ArrayList<ThemeRollBean>();
		furnitures = new ArrayList<StorageFurniture>();
	}

	public RollFurnitureResponse(int msgId, int code, ArrayList<ThemeRollBean> beans,
			ArrayList<StorageFurniture> furnitures) {
		super();
		this.beans = new ArrayList<ThemeRollBean>();
		this.furnitures = new ArrayList<StorageFurniture>();
		this.msgType = ProtocalNo.SHOP_ROLL_FURNITURE;
		this.msgId = msgId;
		this.code = code;
		this.beans = beans;
		// A null furnitures argument keeps the empty list created above, so the caller can pass
		// null when nothing was drawn.
		if (furnitures != null)
			this.furnitures = furnitures;
	}
}
