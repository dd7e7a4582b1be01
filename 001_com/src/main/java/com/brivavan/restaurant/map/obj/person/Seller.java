/*
 * Runs a minimal staff member that marks itself as the seller type, initialises and waits in
 * stand-by, leaving stepping and drawing to Staff.
 */
package com.brivavan.restaurant.map.obj.person;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.userdata.StaffBean;

public class Seller extends Staff {

	public Seller(MGC2MapManager mm, Map map, StaffBean bean) {
		super(mm, map, bean);
		this.type = TYPE_SELLER;
		init();
		this.setState(STATE_STAND_BY);
		setActionIdModifiedByDirect(ANIM_STAND_BY);

	}
	/**
	 * Leaving the map needs no extra work for a seller.
	 */
	public void leaveMap() {
		
	}

	@Override
	public boolean step() {
		if (super.step()) {
			return true;
		}
		return false;
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
	}
}
