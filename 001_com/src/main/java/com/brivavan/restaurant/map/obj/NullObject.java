/*
 * Keeps only a reference to its map, and its drawSelect override draws nothing at all.
 */
package com.brivavan.restaurant.map.obj;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.map.Map;

/**
 * 空格子占位物，只参与按格子排序的深度计算，不绘制。
 */
public class NullObject extends CObject {

	public NullObject(Map map) {
		this.map = map;
	}

	@Override
	public void drawSelect(Graphics g) {
	}
}
