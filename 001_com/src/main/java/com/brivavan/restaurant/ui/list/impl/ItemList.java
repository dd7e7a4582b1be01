/*
 * Lists buyable items from the supplied ItemDefBean list, one row each. Rows take their name and
 * price from the bean and their effect value from P_PotionDef under the same Id, and the Id also
 * picks the icon frame. Pressing inside the row's background slot arms a purchase. Releasing there
 * while selected buys one item through the client, but only for currency type 2 and only when the
 * user's crystals cover the price. Otherwise a toast is shown.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PotionDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class ItemList extends List {
	public MGC2MapManager mm;
	public ArrayList<ItemDefBean> data;
	public Playerr ui;

	public ItemList(MGC2MapManager mm, CollisionArea area, ArrayList<ItemDefBean> ranks) {
		super(area);
		this.mm = mm;
		this.data = ranks;
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		// Slot 0 is the whole row box and also sets the row width in initData. Slots 1, 3 and 5
		// place the name, effect and price.
		uiArea = ui.getAction(1).getFrame(0).getCollisionAreas();
		initData();
	}

	@Override
	public void initData() {
		// Calls the List version, not the override below, so rebuilding rows keeps the ui sheet
		// loaded.
		super.clear();
		ItemListItem hli;
		ArrayList<ListItem> ranks = new ArrayList<ListItem>();
		for (int i = 0; i < data.size(); i++) {
			hli = new ItemListItem();
			hli.id = i;
			hli.bean = data.get(i);
			ranks.add(hli);
		}
		setListItems(ranks, uiArea[0].getIntWidth(), 0, true);
	}

	class ItemListItem extends ListItem {
		public ItemDefBean bean;

		private float pressX, pressY;
		private boolean buttonPressed;

		@Override
		public void drawItem(Graphics g, float drawX, float drawY) {
			super.drawItem(g, drawX, drawY);
			// Effect is read from the potion table rather than from the bean, so every bean Id
			// must have a P_PotionDef entry.
			final ItemDefBean def = P_PotionDef.datas.get(bean.Id);
			ui.getAction(0).getFrame(0).paintNinePatch(g, drawX + uiArea[0].centerX(), drawY + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);
			mm.font.setSize(32);
			mm.font.drawString(g, bean.Name[Lan.TYPE], uiArea[1].centerX() + drawX, uiArea[1].centerY() + drawY, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
			ui.getAction(3).frames[bean.Id].paintFrame(g, drawX, drawY);

			mm.font.setSize(24);
			// The effect gets a "+" prefix, so an Effect of 50 draws "+50".
			mm.font.drawString(g, "+" + def.Effect, drawX + uiArea[3].centerX() + 20, drawY + uiArea[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0);
			mm.font.setSize(28);
			mm.font.drawString(g, "" + bean.Price, drawX + uiArea[5].centerX() + 20, drawY + uiArea[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0);
		}

		@Override
		public void pointerPressed(float px, float py) {
			pressX = px;
			pressY = py;
			// The whole background slot acts as the buy button, tested in row-local coordinates.
			if (uiArea[0].contains(px - centerX, py - centerY) == true) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		}

		@Override
		public void pointerReleased(float px, float py, boolean isSelected) {
			if (isSelected) {
				if (uiArea[0].contains(px - centerX, py - centerY) == true && buttonPressed) {
					mm.setActionTriggered();
					if (bean.CurrencyType == 2) {
						// The check uses >=, so a balance equal to the price is enough. For
						// example, 100 crystals buys an item priced 100.
						if (mm.user.getCrystals() >= bean.Price) {
							mm.client.buyPotion(bean, 1);
						} else {
							ToastMessage.showToast(Lan.info[0][1]);
						}
					}
					buttonPressed = false;
				}
			}
		}
	}

	/**
	 * Frees the ui sheet once and nulls it. Rows draw from it, so they must not be painted after
	 * this.
	 */
	public void clear() {
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}
}
