/*
 * Builds a scrollable shop list of vehicles, one row per ItemDefBean, drawn from the UI_Item and
 * Icon_Vehicle sprite sheets with the row layout taken from action 4. The constructor copies the
 * beans and calls initData, which creates a row item per bean at the scaled background width. Rows
 * are locked while the restaurant level is below 15: they are drawn dimmed with a lock and
 * "Lv.15", and tapping buy only shows a toast. Otherwise a crystal purchase counts the set
 * parkingPlace flags and either offers, in a dialog, to unlock a parking place or buy the vehicle,
 * or buys it directly.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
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
	public ArrayList<ItemDefBean> data;
	public Playerr ui, icon;
	public float scale = 1;
	
	public ShopVehicleList(MGC2MapManager mm, CollisionArea area, ArrayList<ItemDefBean> list) {
		super(area);
		this.mm = mm;
		// Unlike the potion list, beans are not filtered by Visible, so every bean gets a row.
		data = new ArrayList<ItemDefBean>(list);
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		// Row layout areas as used below: 0 background, 1 name, 2 description, 4 icon, 5 buy
		// button.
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
		super.clear();
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}
		ArrayList<ListItem> lis = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			// This row class is declared inside this list, so it uses this list's sprites, layout
			// areas and scale despite its name.
			ShopPotionListItem li = new ShopPotionListItem();
			li.id = i;
			li.bean = data.get(i);
			lis.add(li);
		}
		setListItems(lis, uiArea[0].getIntWidth() * scale, 0, true);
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
		
		private boolean buttonPressed;
		private float pressX, pressY;

		@Override
		public void drawItem(Graphics g, float xx, float yy) {
			super.drawItem(g, xx, yy);
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1f);
				// Same centred scaling as in the potion list: centerX stays fixed while the row
				// grows by scale.
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			
			ui.getAction(0).getFrame(0).paintNinePatch(g, uiArea[0].centerX() + xx, uiArea[0].centerY() + yy, uiArea[0].width, uiArea[0].height, 110, 110);
			
			mm.font.setSize(32);
			mm.font.drawString(g, bean.Name[Lan.TYPE], uiArea[1].centerX() + xx, uiArea[1].centerY() + yy, 3, 0xffffff);
			
			// bean.Id selects both this frame and the icon action, so it must be valid in both
			// sheets.
			ui.getAction(4).frames[bean.Id].paintFrame(g, xx, yy);
			
			icon.getAction(bean.Id).getFrame(0).paintFrame(g, uiArea[4].centerX() + xx, uiArea[4].centerY() + yy);
			
			if (mm.user.getRestaurantLevel() < 15) {
				// The current alpha is saved so the half-alpha black overlay can be drawn and then
				// white restored at the original alpha; without the restore the rest of the row
				// would be darkened.
				float a = g.a;
				g.setColor(0, a * 0.5f);
				mm.shop.getAction(24).getFrame(2).paintFrame(g, xx, yy);
				g.setColor(0xffffff, a);
				
				mm.shop.getAction(22).getFrame(5).paintFrame(g, uiArea[4].centerX() + xx, uiArea[4].centerY() + yy);
				mm.font.setSize(20);
				mm.font.drawBoldString(g, "Lv.15", uiArea[4].centerX() + xx, uiArea[4].centerY() + yy + 20, 3, 0x444444);
				
				mm.font.setSize(24);
				mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], uiArea[5].centerX() + xx + 77, uiArea[5].centerY() + yy + (buttonPressed ? -2 : -10), 3, 0x656565, 0xffffff, 2);
			}
			
			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
			} else {
				mm.font.setSize(20);
			}
			mm.font.drawStringMultiWithColor(g, "#444444" + bean.Desc[Lan.TYPE], uiArea[2].x + 10 + xx, uiArea[2].y + yy, 20, uiArea[2].width - 20);
			
			mm.font.setSize(28);
			mm.button.getAction(17).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + xx, uiArea[5].centerY() + yy);
			mm.font.setSize(24);
			// The vehicle price is shown as is, with no quantity multiplier.
			mm.font.drawString(g, "" + bean.Price, uiArea[5].centerX() + xx - 30, uiArea[5].centerY() + yy + (buttonPressed ? -2 : -8), 3, 0);
			// grey on locked rows, as the button is drawn over the grey label above
			mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], uiArea[5].centerX() + xx + 77, uiArea[5].centerY() + yy + (buttonPressed ? -2 : -10), 3, mm.user.getRestaurantLevel() < 15 ? 0x656565 : 0x9f278a, 0xffffff, 2);
			
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Hit tests use unscaled row-local coordinates, as in the potion list; only the button
			// area arms the row.
			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[4].contains((x - centerX) / scale, (y - centerY) / scale)) {
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionTriggered) {
			if (actionTriggered && uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed) {
				mm.setActionTriggered();
				// The level check comes before the currency check, so a locked row never reaches
				// purchase.
				if (mm.user.getRestaurantLevel() < 15) {
					ToastMessage.showToast(Lan.info[0][49]);
				} else if (bean.CurrencyType == 2) {
					// Crystals are checked once against the single price before any dialog or
					// client call.
					if (mm.user.getCrystals() >= bean.Price) {
						int sum = 0;
						// Counts how many entries of parkingPlace are true.
						for (int i = 0; i < mm.user.gameData.parkingPlace.length; i++) {
							if (mm.user.gameData.parkingPlace[i]) {
								sum++;
							}
						}
						// The dialog appears only while that count is below
						// Statics.MAX_TAKEOUT_PLACE and not above the number of owned vehicles;
						// otherwise the vehicle is bought directly.
						if (sum < Statics.MAX_TAKEOUT_PLACE && sum <= mm.user.gameData.vehicles.size()) {
							// Unlock cost is 500 per true flag, e.g. 2 flags give 1000; it is
							// final so the callback can capture it.
							final int price = sum * 500;
							TextMessage.showTextDialog(new Callback() {
								@Override
								public void callback(int id) {
									// Button 10 unlocks a parking place at that price, button 11
									// buys the vehicle, and any other id does nothing.
									if (id == 10) {
										mm.client.unlockParkingPlace(price);
									} else if (id == 11) {
										mm.client.buyVehicle(bean);
									}
								}
							}, 
									Lan.common[107][0].replace("{0}", price + ""),
									new String[]{Lan.common[107][1], Lan.common[107][2]},
									new int[]{24, 24},
									true
										);
						} else {
							mm.client.buyVehicle(bean);
						}
					} else {
						ToastMessage.showToast(Lan.info[0][1]);
					}
				}
			}
			// Cleared on every release so the button never stays drawn pressed after a drag away.
			buttonPressed = false;
		}
		
	}

}
