/*
 * Shows shop rows for vehicle definitions, reusing the potion row pattern with layout areas from
 * action 4 of the same UI sprite and no Visible filtering. Rows are locked while the restaurant
 * level is below 15: they get a dark overlay, a level badge and a grey price label, and releasing
 * the button only shows a toast. For an unlocked crystal-priced row with enough crystals, the
 * release handler counts unlocked parking places. It then either buys the vehicle directly or
 * first offers a dialog to unlock another place or to buy anyway. The buttonPressed flag links
 * pointerPressed, drawItem and pointerReleased.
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
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class ShopVehicleList extends List {
	public MGC2MapManager mm;
	public Playerr ui;
	public Playerr icon;
	public float scale = 1;
	public ArrayList<ItemDefBean> data;

	public ShopVehicleList(MGC2MapManager mm, CollisionArea listArea, ArrayList<ItemDefBean> orgData) {
		super(listArea);
		this.mm = mm;
		data = new ArrayList<ItemDefBean>(orgData);
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		// The layout areas here are 0 background, 1 name, 2 description, 4 icon and 5 buy button.
		uiArea = ui.getAction(4).getFrame(0).getCollisionAreas();
		icon = new Playerr(Sys.spriteRoot + "Icon_Vehicle", true, true);
		initData();
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public void initData() {
		// This uses the parent clear, not this class's override, so ui and icon stay loaded during
		// a rebuild.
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
		setListItems(list, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void clear() {
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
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
				transform.setToScaling(scale, scale, 1);
				// This scales about the fixed point (centerX, Global.HUDHeight - centerY), as in
				// the potion rows.
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			int uiIndex = 4;
			ui.getAction(0).getFrame(0).paintNinePatch(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y, uiArea[0].width, uiArea[0].height, 110, 110);
			// The shared font keeps its size between calls, so the size is set before each text
			// draw.
			mm.font.setSize(32);
			mm.font.drawString(g, bean.Name[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
			// The definition's Id selects both the decoration frame and the icon action.
			ui.getAction(uiIndex).frames[bean.Id].paintFrame(g, x, y);
			icon.getAction(bean.Id).getFrame(0).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);
			if (mm.user.getRestaurantLevel() < 15) {
				// The current alpha is saved so that the half-alpha black used for the overlay
				// does not carry into later drawing.
				float alpha = g.a;
				g.setColor(0x000000, g.a * 0.5f);
				mm.shop.getAction(24).getFrame(2).paintFrame(g, x, y);
				g.setColor(0xffffff, alpha);
				// The lock frame and the "Lv.15" badge are centered on the icon and use the same
				// level 15 as the gate in pointerReleased.
				mm.shop.getAction(22).getFrame(5).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);
				mm.font.setSize(20);
				String lv = "Lv.";
				mm.font.drawBoldString(g, lv + 15, uiArea[4].centerX() + x, uiArea[4].centerY() + y + 20, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
				mm.font.setSize(24);
				// The button below is drawn over this label, so the label after the button is grey
				// too on locked rows.
				mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], (uiArea[5].centerX() + x) + 77, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);
			}
			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
			} else {
				mm.font.setSize(20);
			}
			mm.font.drawStringMultiWithColor(g, "#444444" + bean.Desc[Lan.TYPE], uiArea[2].x + 10 + x, uiArea[2].y + y, Graphics.LEFT | Graphics.TOP, uiArea[2].width - 20);
			mm.font.setSize(28);
			mm.button.getAction(17).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + x, uiArea[5].centerY() + y);
			mm.font.setSize(24);
			// Vehicles are sold one at a time, so the plain Price is shown with no multiplier.
			mm.font.drawString(g, bean.Price + "", uiArea[5].centerX() + x - 30, uiArea[5].centerY() + y + (buttonPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0);
			mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], (uiArea[5].centerX() + x) + 77, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, mm.user.getRestaurantLevel() < 15 ? 0x656565 : 0x9f278a, 0xffffff, 2);
			if (MGC2Main.phoneType == 1) {
				// Restoring the default matrix keeps later drawing unscaled.
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float mx, float my) {
			this.pressX = mx;
			this.pressY = my;
			// Touch points are divided by scale to match the unscaled layout areas.
			if (uiArea[5].contains((mx - centerX) / scale, (my - centerY) / scale)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[4].contains((mx - centerX) / scale, (my - centerY) / scale)) {
			}
		}

		@Override
		public void pointerReleased(float mx, float my, boolean pressed) {
			if (pressed) {
				if (uiArea[5].contains((mx - centerX) / scale, (my - centerY) / scale)) {
					if (buttonPressed) {
						mm.setActionTriggered();
						// The level gate comes first, so locked rows never reach the crystal or
						// parking checks.
						if (mm.user.getRestaurantLevel() < 15) {
							ToastMessage.showToast(Lan.info[0][49]);
						}else if (bean.CurrencyType == 2) {
							// Only CurrencyType 2 definitions are handled here, and crystals are
							// compared with the vehicle price alone, not with any parking unlock
							// cost.
							if (mm.user.getCrystals() >= bean.Price) {
								int cnt = 0;
								// This counts the unlocked parking places, for example {true,
								// true, false} gives 2.
								for (int i = 0; i < mm.user.gameData.parkingPlace.length; i++) {
									if (mm.user.gameData.parkingPlace[i]) {
										cnt++;
									}
								}
								// The offer appears while the number of places is below the cap
								// and no greater than the number of vehicles owned, for example 2
								// places with 2 vehicles.
								if (cnt < Statics.MAX_TAKEOUT_PLACE && cnt <= mm.user.gameData.vehicles.size()) {
									// The unlock cost grows with the places already open: cnt 2
									// gives 1000.
									final int price = 500 * cnt;
									com.brivavan.engine.util.Callback cb = new com.brivavan.engine.util.Callback() {
										@Override
										public void callback(int arg) {
											// Callback 10 unlocks a place at that price, and 11
											// buys the vehicle without unlocking.
											if (arg == 10) {
												mm.client.unlockParkingPlace(price);
											} else if (arg == 11) {
												mm.client.buyVehicle(bean);
											}
										}
									};
									TextMessage.showTextDialog(cb, Lan.common[107][0].replace("{0}", price + ""), new String[] { Lan.common[107][1], Lan.common[107][2] }, new int[] { 24, 24 }, true);
									// The return skips both the direct purchase below and the
									// final reset, so the flag is cleared here.
									buttonPressed = false;
									return;
								}
								// This line is reached only when no unlock offer applies.
								mm.client.buyVehicle(bean);
							} else {
								ToastMessage.showToast(Lan.info[0][1]);
							}
						}
					}
				}
			}
			buttonPressed = false;
		}
	}
}
