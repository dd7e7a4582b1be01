/*
 * Shows a scrollable shop list of potion item definitions, with each row laid out from the
 * collision areas of one sprite frame and sold in batches of sum units. The constructor copies the
 * incoming definitions and drops those not marked Visible. It then loads the UI and icon sprites
 * and calls initData, which builds one row item per remaining definition. Rows read the list's
 * uiArea, scale, sprites and sum directly, so these must be set before initData runs. Releasing a
 * press on a row's buy button opens a confirmation dialog whose callback asks the client to buy
 * the batch.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class ShopPotionList extends List {
	public MGC2MapManager mm;
	public Playerr ui;
	public Playerr icon;
	public float scale = 1;
	public ArrayList<ItemDefBean> data;
	public int sum = 10;
	public ShopPotionList(MGC2MapManager mm, CollisionArea listArea, ArrayList<ItemDefBean> orgData) {
		super(listArea);
		this.mm = mm;
		// Copying leaves the caller's list untouched while hidden entries are removed below.
		data = new ArrayList<ItemDefBean>(orgData);
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		// The collision areas of action 3, frame 0 hold the row layout: 0 background, 1 name, 2
		// effect, 3 description, 4 quantity, 5 icon, 6 buy button.
		uiArea = ui.getAction(3).getFrame(0).getCollisionAreas();
		icon = new Playerr(Sys.spriteRoot + "Icon_Potion", true, true);
		for (int i = 0; i < data.size(); i++) {
			if (!data.get(i).Visible) {
				data.remove(i);
				// Stepping i back rechecks the element that shifted into the removed slot: if
				// entries 1 and 2 are both hidden, removing 1 moves the old 2 to index 1, which is
				// then tested as well.
				i--;
			}
		}
		initData();
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public void initData() {
		// This calls the parent clear rather than this class's override, so the sprite players
		// survive a rebuild.
		super.clear();
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}
		ArrayList<ShopPotionListItem> list = new ArrayList<ShopPotionListItem>();
		for (int i = 0; i < data.size(); i++) {
			ShopPotionListItem item = new ShopPotionListItem();
			item.id = i;
			item.bean = data.get(i);
			list.add(item);
		}
		// The row width is the background width times scale, so on phoneType 1 each row is 1.4
		// times as wide.
		setListItems(list, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void clear() {
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
		// After this, rows must not be drawn, because drawItem reads ui and icon.
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

	class ShopPotionListItem extends ListItem {
		public ItemDefBean bean;
		private float pressX;
		private float pressY;
		private boolean buttonPressed;

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			if (MGC2Main.phoneType == 1) {
				// This scales about the point (centerX, Global.HUDHeight - centerY), which stays
				// fixed because centerX * scale + centerX * (1 - scale) = centerX.
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			int uiIndex = 3;
			ui.getAction(0).getFrame(0).paintNinePatch(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y, uiArea[0].width, uiArea[0].height, 110, 110);
			if (Lan.TYPE == 2) {
				// The shared font keeps its size between calls, so every text draw in this method
				// sets the size first.
				mm.font.setSize(24);
			} else {
				mm.font.setSize(32);
			}
			mm.font.drawString(g, bean.Name[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
			// The definition's Id picks both this decoration frame and the icon action, so Id must
			// be a valid index into each.
			ui.getAction(uiIndex).frames[bean.Id].paintFrame(g, x, y);
			ui.getAction(0).getFrame(1).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);
			icon.getAction(bean.Id).getFrame(0).paintFrame(g, uiArea[5].centerX() + x, uiArea[5].centerY() + y);
			mm.whiteFont.drawString(g, sum + "", x + uiArea[4].centerX(), uiArea[4].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 1.0f);
			mm.font.setSize(24);
			mm.font.drawString(g, "+" + bean.Effect, uiArea[2].centerX() + x + 20, uiArea[2].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0);
			if (Lan.TYPE==2) {
				mm.font.setSize(16);
			}else {
				mm.font.setSize(20);
			}
			mm.font.drawStringMultiWithColor(g, "#444444"+bean.Desc[Lan.TYPE], uiArea[3].x + 10 + x, uiArea[3].y + y, Graphics.LEFT | Graphics.TOP, uiArea[3].width - 20);
			mm.font.setSize(28);
			mm.button.getAction(17).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[6].centerX() + x, uiArea[6].centerY() + y);
			mm.font.setSize(24);
			// This draws the batch total, for example Price 30 with sum 10 gives 300. The pressed
			// button frame sits lower, so the text moves from -8 to -2.
			mm.font.drawString(g, bean.Price * sum + "", uiArea[6].centerX() + x - 30, uiArea[6].centerY() + y + (buttonPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0);
			mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], (uiArea[6].centerX() + x) + 77, uiArea[6].centerY() + y + (buttonPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x9f278a, 0xffffff, 2);
			if (MGC2Main.phoneType == 1) {
				// Restoring the default matrix keeps drawing after this row unscaled.
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float mx, float my) {
			this.pressX = mx;
			this.pressY = my;
			// Touch points are mapped back into unscaled layout space: with centerX 100, mx 240
			// and scale 1.4, the x coordinate becomes 100.
			if (uiArea[6].contains((mx - centerX) / scale, (my - centerY) / scale)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[5].contains((mx - centerX) / scale, (my - centerY) / scale)) {
				// A tap on the icon instead of the button places the item tip at the icon's
				// center.
				mm.tip.setData(bean.Type, bean.Id, 1).setPosition(uiArea[5].centerX() + centerX, uiArea[5].centerY() + centerY);
			}
		}

		@Override
		public void pointerReleased(float mx, float my, boolean pressed) {
			if (pressed) {
				if (uiArea[6].contains((mx - centerX) / scale, (my - centerY) / scale)) {
					if (buttonPressed) {
						// Only definitions with CurrencyType 2 go on to the purchase dialog.
						mm.setActionTriggered();
						if (bean.CurrencyType == 2) {
							com.brivavan.engine.util.Callback cb = new com.brivavan.engine.util.Callback() {
								@Override
								public void callback(int type) {
									if (type == 10) {
										// The crystal balance is checked when the dialog answers
										// with type 10, not when the button is pressed.
										if (mm.user.getCrystals() >= bean.Price * sum) {
											mm.client.buyPotion(bean, sum);
										} else {
											ToastMessage.showToast(Lan.info[0][1]);
										}
									}
								}
							};
							TextMessage.showTextDialog(cb, Lan.common[87][0].replace("{0}", bean.Price * 10 + "").replace("{1}", bean.Name[Lan.TYPE]), Lan.common[87][1], Lan.common[87][2]);
						}
					}
				}
			}
			// The flag is cleared on every release, so a drag that leaves the button does not
			// leave it drawn pressed.
			buttonPressed = false;
		}
	}
}
