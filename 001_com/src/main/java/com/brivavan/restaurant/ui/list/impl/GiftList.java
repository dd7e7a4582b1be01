/*
 * Shows the player's gifts as a list with one row per GiftBean in the supplied list. The
 * constructor loads three sprite sheets and takes the row layout from one UI frame, then builds
 * the rows. Each row draws a quality card, the gift name, its icon and a "name×count" label.
 * Pressing a row queues a delayed check that opens a gift tooltip only if the pointer is still
 * held after 300 ms without dragging. clear frees the sheets, and the rows rely on those sheets to
 * draw.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.GiftBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.GiftDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class GiftList extends List {
	public MGC2MapManager mm;
	public ArrayList<GiftBean> data;
	public Playerr icon;
	public Playerr ui;
	public Playerr card;

	public GiftList(MGC2MapManager mm, CollisionArea area, ArrayList<GiftBean> datas) {
		super(area);
		this.mm = mm;
		data = datas;
		icon = new Playerr(Sys.spriteRoot + "Icon_Gift", true, true);
		ui = new Playerr(Sys.spriteRoot + "UI_Explore", true, true);
		card = new Playerr(Sys.spriteRoot + "UI_Friends" + MGC2MapManager.getDeviceResStr(), true, true);
		// Layout slots read from this frame are 0 for the card and row width, 1 for the name and 2
		// for the count label. The slots must be set before initData, because setListItems sizes
		// rows from slot 0.
		uiArea = ui.getAction(0).getFrame(1).getCollisionAreas();
		initData();
	}

	@Override
	public void initData() {
		// Calls the List version directly, which removes old rows without running this class's
		// clear override that would free and null the sprite sheets.
		super.clear();
		GiftListItem hli;
		ArrayList<ListItem> ranks = new ArrayList<ListItem>();
		for (int i = 0; i < data.size(); i++) {
			hli = new GiftListItem();
			// The row id is its position in data. The gift itself is identified by bean.id.
			hli.id = i;
			hli.bean = data.get(i);
			ranks.add(hli);
		}
		setListItems(ranks, uiArea[0].getIntWidth(), 0, true);
	}

	class GiftListItem extends ListItem {
		public GiftBean bean;

		@Override
		public void drawItem(Graphics g, float drawX, float drawY) {
			super.drawItem(g, drawX, drawY);
			// Gift quality picks the card frame, so a Quality of 2 paints frame 2 of action 7.
			int quality = GiftDef.datas.get(bean.id).Quality;
			card.getAction(7).getFrame(quality).paintFrame(g, uiArea[0], drawX, drawY);
			mm.font.setSize(28);
			final GiftDef.GiftDefBean gift = GiftDef.datas.get(bean.id);
			String s = gift.Name[Lan.TYPE];
			mm.font.drawString(g, s, uiArea[1].centerX() + drawX, uiArea[1].centerY() + drawY, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
			// The icon sheet needs one action per gift id, because the action index is the gift
			// id.
			icon.getAction(bean.id).getFrame(0).paintFrame(g, drawX, drawY);

			mm.font.setSize(28);
			mm.font.drawString(g, gift.Name[Lan.TYPE] + "×" + bean.sum, uiArea[2].centerX() + drawX, uiArea[2].centerY() + drawY, Graphics.HCENTER | Graphics.VCENTER, 0x0);
		}

		@Override
		public void pointerPressed(float px, float py) {
			final GiftDef.GiftDefBean def = GiftDef.datas.get(bean.id);
			// doAction shows the tip only if the pointer is still down, at least 300 ms have
			// passed since the press, and the HUD was not dragged. A quick tap or a scroll
			// therefore never opens it.
			DelayEvent de = new DelayEvent(300, 2) {
				@Override
				public void doAction() {
					if (Global.pointerPressed && System.currentTimeMillis() - MGC2MapManager.pressTime >= 300 && MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
						// Slot coordinates are relative to the row, so the row's centre is added
						// to place the tip over the card.
						mm.tip.setData(32, def.ID, 1).setPosition(uiArea[0].centerX() + GiftListItem.this.centerX, uiArea[0].centerY() + GiftListItem.this.centerY);
					}
				}
			};

			mm.user.addEvent(de, false);
		}

		@Override
		public void pointerReleased(float px, float py, boolean isSelected) {
		}
	}

	/**
	 * Frees and nulls each sheet only once, so calling clear again is harmless. Rows must not be
	 * drawn afterwards.
	 */
	public void clear() {
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
		if (card != null) {
			card.clear();
			card = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}
}
