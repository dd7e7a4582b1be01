/*
 * Builds a scrollable shop list of potions, one row per visible ItemDefBean, drawing each row from
 * the UI_Item and Icon_Potion sprite sheets and handling buy taps. The constructor copies and
 * filters the given beans, then initData turns each remaining bean into a row item sized by the
 * scaled width of the row background area. Rows read the outer list's sprites, layout areas, scale
 * and fixed quantity sum. Pressing the buy button arms a row; releasing over it with a triggered
 * action opens a confirmation dialog whose confirm button buys sum potions if the user has enough
 * crystals. clear releases both sprite players.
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
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class ShopPotionList extends List {
	
	public MGC2MapManager mm;
	public ArrayList<ItemDefBean> data;
	public Playerr ui, icon;
	public float scale = 1;
	/**
	 * Quantity bought per purchase; the row shows it by the icon and multiplies the shown and
	 * checked price by it, e.g. a Price of 3 gives 30.
	 */
	public int sum = 10;
	
	public ShopPotionList(MGC2MapManager mm, CollisionArea area, ArrayList<ItemDefBean> list) {
		super(area);
		this.mm = mm;
		// Copying means removing hidden beans below leaves the caller's list unchanged.
		data = new ArrayList<ItemDefBean>(list);
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		// These collision areas lay out a row as drawn below: 0 background, 1 name, 2 effect, 3
		// description, 4 quantity, 5 icon, 6 buy button.
		uiArea = ui.getAction(3).getFrame(0).getCollisionAreas();
		icon = new Playerr(Sys.spriteRoot + "Icon_Potion", true, true);
		for (int i = 0; i < data.size(); i++) {
			ItemDefBean bean = data.get(i);
			if (!bean.Visible) {
				// The index steps back because the next bean has shifted into slot i; without
				// this, a hidden bean right after another would be kept.
				data.remove(i);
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
		super.clear();
		// On phoneType 1 rows are drawn and hit-tested 1.4 times larger, and the row width passed
		// below grows with them, e.g. a 400-wide area becomes 560.
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}
		ArrayList<ListItem> lis = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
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
			// Scaling is kept centred on the row: translating by centerX*(1-scale) leaves centerX
			// fixed, e.g. centerX 100 at scale 1.4 shifts by -40 so 100*1.4-40 is 100; the y term
			// is measured from Global.HUDHeight.
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1f);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			
			ui.getAction(0).getFrame(0).paintNinePatch(g, uiArea[0].centerX() + xx, uiArea[0].centerY() + yy, uiArea[0].width, uiArea[0].height, 110, 110);
			
			if (Lan.TYPE == 2) {
				mm.font.setSize(24);
			} else {
				mm.font.setSize(32);
			}
			mm.font.drawString(g, bean.Name[Lan.TYPE], uiArea[1].centerX() + xx, uiArea[1].centerY() + yy, 3, 0xffffff);
			
			// bean.Id selects the frame here and the icon action below, so each Id must be a valid
			// index in both sprite sheets.
			ui.getAction(3).frames[bean.Id].paintFrame(g, xx, yy);
			
			ui.getAction(0).getFrame(1).paintFrame(g, uiArea[4].centerX() + xx, uiArea[4].centerY() + yy);
			icon.getAction(bean.Id).getFrame(0).paintFrame(g, uiArea[5].centerX() + xx, uiArea[5].centerY() + yy);
			
			mm.whiteFont.drawString(g, "" + sum, uiArea[4].centerX() + xx, uiArea[4].centerY() + yy, 3, 1.0f);
			
			mm.font.setSize(24);
			mm.font.drawString(g, "+" + bean.Effect, uiArea[2].centerX() + xx + 20, uiArea[2].centerY() + yy, 3, 0);
			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
			} else {
				mm.font.setSize(20);
			}
			mm.font.drawStringMultiWithColor(g, "#444444" + bean.Desc[Lan.TYPE], uiArea[3].x + 10 + xx, uiArea[3].y + yy, 20, uiArea[3].width - 20);
			
			mm.font.setSize(28);
			mm.button.getAction(17).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[6].centerX() + xx, uiArea[6].centerY() + yy);
			mm.font.setSize(24);
			// Price and label sit 2 pixels up when pressed and 8 to 10 up otherwise, following the
			// pressed and unpressed button frames.
			mm.font.drawString(g, "" + bean.Price * sum, uiArea[6].centerX() + xx - 30, uiArea[6].centerY() + yy + (buttonPressed ? -2 : -8), 3, 0);
			mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], uiArea[6].centerX() + xx + 77, uiArea[6].centerY() + yy + (buttonPressed ? -2 : -10), 3, 0x9f278a, 0xffffff, 2);
			
			if (MGC2Main.phoneType == 1) {
				// Restores the default matrix so later drawing outside this row is not scaled.
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Touches are turned into unscaled row-local coordinates by subtracting the row centre
			// and dividing by scale, matching the scaled drawing.
			if (uiArea[6].contains((x - centerX) / scale, (y - centerY) / scale)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				mm.tip.setData(bean.Type, bean.Id, 1)
						.setPosition(uiArea[5].centerX() + centerX, uiArea[5].centerY() + centerY);
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionTriggered) {
			// A buy needs the press to have started on the button as well as the release ending on
			// it.
			if (actionTriggered && uiArea[6].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed) {
				mm.setActionTriggered();
				// Only currency type 2 opens the dialog; other currency types do nothing on
				// release.
				if (bean.CurrencyType == 2) {
					TextMessage.showTextDialog(new Callback() {
						@Override
						public void callback(int id) {
							// Button 10 confirms; crystals are checked again at that moment, and a
							// shortage shows a toast instead of calling the client.
							if (id == 10) {
								if (mm.user.getCrystals() >= bean.Price * sum) {
									mm.client.buyPotion(bean, sum);
								} else {
									ToastMessage.showToast(Lan.info[0][1]);
								}
							}
						}
					}, 
							Lan.common[87][0].replace("{0}", "" + bean.Price * 10).replace("{1}", bean.Name[Lan.TYPE]),
							Lan.common[87][1],
							Lan.common[87][2]
								);
				}
			}
			// Reset on every release, so a press that ends elsewhere does not leave the button
			// drawn pressed.
			buttonPressed = false;
		}
		
	}

}
