package com.brivavan.restaurant.map.obj;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.Map;

/**
 * 停在车位上的外卖车。
 */
public class Vehicle extends CObject {
	/** 车辆存档数据 */
	public TakeoutOrderVehicle v;
	/** 正在配送的订单 */
	public TakeoutOrderBean order;
	/** 配送完成后显示可领取的气泡 */
	public boolean couldShowBubble;

	public Vehicle(MGC2MapManager mm, Map map) {
		super(mm, map);
	}

	public void setVehicleBean(TakeoutOrderVehicle v) {
		this.v = v;
	}

	public void setTakeoutOrderBean(TakeoutOrderBean order) {
		this.order = order;
	}

	@Override
	public void drawSelect(Graphics g) {
	}
}
