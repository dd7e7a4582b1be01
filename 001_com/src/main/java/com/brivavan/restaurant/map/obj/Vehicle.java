package com.brivavan.restaurant.map.obj;

import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.Map;

/**
 * 停在车位上的外卖车。
 */
public class Vehicle extends CObject {
	/** the background's area of each place, where the delivery man boards (DeliveryMan.areaIndex0) */
	private static final int[] PLACE_AREA = { 3, 4, 5, 29, 30 };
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
		x = mm.bgArea[PLACE_AREA[v.placeId]].centerX();
		y = mm.bgArea[PLACE_AREA[v.placeId]].centerY();
	}

	public void setTakeoutOrderBean(TakeoutOrderBean order) {
		this.order = order;
	}

	/** Its icon at its place, unless the delivery man is out on it; the reward's bubble over it. */
	@Override
	public void draw(Graphics g) {
		if (v.status == 0 || couldShowBubble) {
			mm.user.drawIcon(g, 19, v.id, x, y, 1f);
		}
		if (couldShowBubble) {
			mm.bubble.getAction(0).getFrame(BUBBLE_GIFT).paintFrame(g, x, y - bubbleHeight, 0, true, getWorldScale(), getWorldScale());
		}
	}

	@Override
	public boolean inBubbleArea(float px, float py) {
		return Tool.getDistance(px, py, x, y - bubbleHeight) < 50 * getWorldScale();
	}

	@Override
	public void drawSelect(Graphics g) {
	}
}
