/*
 * Shows a read-only list of the dishes passed in, one row per DishBean, each with its food-type
 * name, its dish name and its icon. Layout rectangles come from a dialog sprite frame, the row
 * background comes from a separate sprite chosen by device resolution, and the dish icons come
 * from a third sprite.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.DishBean;

import java.util.ArrayList;

public class DishUnlockList extends List {

	public MGC2MapManager mm;
	public Playerr ui;
	public Playerr area;
	public Playerr dishAni;
	/**
	 * Rows are built from this list by position, so changes to it appear only after initData runs
	 * again.
	 */
	public ArrayList<DishBean> data;

	public DishUnlockList(MGC2MapManager mm, CollisionArea area, ArrayList<DishBean> data) {
		super(area);
		this.mm = mm;
		this.data = data;
		ui = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// The field is assigned through this because the constructor parameter named area, the
		// list bounds, hides it.
		this.area = new Playerr(Sys.spriteRoot + "UI_Friends" + MGC2MapManager.getDeviceResStr(), true, true);
		dishAni = new Playerr(Sys.spriteRoot + "Icon_Dish", true, true, true);
		uiArea = ui.getAction(0).getFrame(18).getCollisionAreas();
		initData();
	}

	@Override
	public void initData() {
		super.clear();
		ArrayList<ListItem> listItems = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			DishUnlockListItem fi = new DishUnlockListItem();
			fi.id = i;
			fi.bean = data.get(i);
			listItems.add(fi);
		}
		setListItems(listItems, uiArea[0].getIntWidth(), 0, true);
	}

	@Override
	public void clear() {
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
		if (this.area != null) {
			this.area.clear();
			this.area = null;
		}
		if (this.dishAni != null) {
			this.dishAni.clear();
			this.dishAni = null;
		}
	}

	class DishUnlockListItem extends ListItem {
		public DishBean bean;

		@Override
		public void drawItem(Graphics g, float offsetX, float offsetY) {
			super.drawItem(g, offsetX, offsetY);
			area.getAction(7).getFrame(0).paintFrame(g, uiArea[0], offsetX, offsetY);
			mm.font.setSize(28);
			float scaleF = mm.font.getWidth(Lan.menuTypeName[bean.getFoodType()]);
			// A name wider than its slot is shrunk to fit it: a 240-wide name in a 180-wide slot
			// is drawn at 0.75.
			if (scaleF > uiArea[1].width) {
				scaleF = uiArea[1].width / scaleF;
				mm.font.setScale(scaleF);
			}
			mm.font.drawString(g, Lan.menuTypeName[bean.getFoodType()], uiArea[1].centerX() + offsetX,
					uiArea[1].centerY() + offsetY, 3, 16777215);
			mm.font.setSize(28);
			scaleF = mm.font.getWidth(bean.getName());
			if (scaleF > uiArea[2].width) {
				scaleF = uiArea[2].width / scaleF;
				mm.font.setScale(scaleF);
			}
			mm.font.drawString(g, bean.getName(), uiArea[2].centerX() + offsetX,
					uiArea[2].centerY() + offsetY, 3, 0);
			// The dish id selects the icon frame, drawn at 70% size and 10 pixels below the row
			// offset.
			dishAni.getFrame(bean.getId()).paintFrame(g, offsetX, offsetY + 10, 0.7f);
		}
		
		/**
		 * Both touch handlers are empty, so rows react to no touches.
		 */
		@Override
		public void pointerPressed(float x, float y) {
		}

		@Override
		public void pointerReleased(float x, float y, boolean pressed) {
		}

	}

}
