/*
 * Shows a scrollable list of dress gifts that the player can add to a gift selection. The
 * constructor copies the given definitions and drops the first two entries when the first one has
 * Type 33. It then removes entries that fail the visibility, currency and scope tests, and sorts
 * the rest by Order. initData builds one row for each remaining dress whose Favor does not exceed
 * the select-gift dialog's maxHeart. Each row paints itself from the shared ui and clothAni sprite
 * sheets at the uiArea slots, and a completed press on its add button passes a RewardBean with
 * count 1 to the dialog's callback.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.SelectGiftDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class GiftDressList extends List {

	public MGC2MapManager mm;

	public Playerr clothAni;
	public Playerr ui;

	public ArrayList<DressDefBean> data;

	public GiftDressList(MGC2MapManager mm, CollisionArea area, ArrayList<DressDefBean> data) {
		super(area);
		this.mm = mm;
		clothAni = new Playerr(Sys.spriteRoot + "Icon_Dress", true, true);
		ui = new Playerr(Sys.spriteRoot + "UI_Dressup" + MGC2MapManager.getDeviceResStr(), true, true);
		// These collision areas lay out every row: 0 is the background, 1 the name, 2 the icon, 4
		// the price, 5 the add button and 8 the favor badge.
		uiArea = ui.getAction(2).getFrame(4).getCollisionAreas();
		// The list is copied so that the removals and swaps below leave the caller's list
		// unchanged.
		this.data = new ArrayList<DressDefBean>(data);
		// Index 0 is read here, so data must hold at least one entry.
		if (this.data.get(0).Type == 33) {
			this.data.remove(0);
			this.data.remove(0);
		}
		for (int i = 0; i < this.data.size(); i++) {
			if (!this.data.get(i).Visible || this.data.get(i).CurrencyType != 2
					|| this.data.get(i).Scope == 2) {
				// The i-- makes the loop check index i again, which now holds the next entry;
				// without it, the entry after each removed one would be skipped.
				this.data.remove(i);
				i--;
			}
		}
		// This is an exchange sort, ascending by Order. For Orders [3,1,2], i=0 swaps to [1,3,2]
		// and i=1 swaps to [1,2,3]. Equal Orders are never swapped.
		for (int i = 0; i < this.data.size(); i++) {// 简单的排序
			for (int j = i + 1; j < this.data.size(); j++) {
				DressDefBean a = this.data.get(i);
				DressDefBean b = this.data.get(j);
				if (a.Order > b.Order) {
					this.data.set(i, b);
					this.data.set(j, a);
				}
			}
		}
	}

	@Override
	public void initData() {
		super.clear();
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		int maxHeart = mm.selectGiftDialog.maxHeart;
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).Favor<=maxHeart){
				GiftDressItem item = new GiftDressItem();
				// id is the index into data, not the position in items, so filtered dresses leave
				// gaps: Favor [0,3,1] with maxHeart 1 gives ids 0 and 2.
				item.id = i;
				item.def = data.get(i);
				items.add(item);
			}
		}

		setListItems(items, uiArea[0].getIntWidth(), 0, true);
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);
	}

	@Override
	public void clear() {
		super.clear();
		if (clothAni != null) {
			clothAni.clear();
			clothAni = null;
		}
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	class GiftDressItem extends ListItem {

		public boolean buttonPressed;

		public DressDefBean def;

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			ui.getAction(1).getFrame(0).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(),
					uiArea[0].width, uiArea[0].height, 110, 110);

			mm.font.setSize(32);
			float sc = 1;
			float w = mm.font.getWidth(def.Name[Lan.TYPE]);
			// A name wider than slot 1 is shrunk to fit; a width of 300 in a 150-wide slot gives a
			// scale of 0.5.
			if (w > uiArea[1].width) {
				sc = uiArea[1].width / w;
				mm.font.setScale(sc);
			}
			mm.font.drawString(g, def.Name[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY()
					+ y, 3, 0xffffff);

			ui.getAction(2).getFrame(0).paintFrame(g, x, y);

			// getAnimId picks the action from the Type, and def.Id picks the frame inside it; on
			// the next statement def.Favor likewise picks the badge frame.
			clothAni.getAction(getAnimId(def.Type)).frames[def.Id].paintFrame(g,
					uiArea[2].centerX() + x, uiArea[2].centerY() + y);

			mm.lanRes.getAction(9).getFrame(def.Favor)
					.paintFrame(g, uiArea[8].centerX() + x, uiArea[8].centerY() + y);

			mm.shop.getAction(22).getFrame(4).paintFrame(g, uiArea[4].centerX() + x,
					uiArea[4].centerY() + y);
			mm.shop.getAction(23).getFrame(5).paintFrame(g, uiArea[3].centerX() + x,
					uiArea[3].centerY() + y);

			mm.font.drawString(g, "" + def.Price, uiArea[4].centerX() + x, uiArea[4].centerY() + y,
					3, 0x444444);

			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX()
					+ x, uiArea[5].centerY() + y);

			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, mm.selectGiftDialog.addBtnText, uiArea[5].centerX()
					+ x, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x138200,
					0xffffff, 2);
		}

		private float pressX, pressY;

		@Override
		public void pointerPressed(float x, float y) {
			this.pressX = x;
			this.pressY = y;
			SoundPlayer.play("btn_bubble2");
			// The touch point is made relative to the row centre before the slots are hit-tested.
			if (uiArea[5].contains(x - centerX, y - centerY)) {
				this.buttonPressed = true;
				return;
			}
			if (uiArea[2].contains(x - centerX, y - centerY)) {
				// The tip appears only if, 300 ms later, the pointer is still held, at least 300
				// ms have passed since pressTime, and the HUD has not been dragged, so a quick tap
				// or a scroll shows nothing.
				DelayEvent e = new DelayEvent(300, 2) {
					@Override
					public void doAction() {
						if (Global.pointerPressed
								&& System.currentTimeMillis() - MGC2MapManager.pressTime >= 300
								&& MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
							mm.tip.setData(def.Type, def.Id, 1).setPosition(
									uiArea[2].centerX() + centerX, uiArea[2].centerY() + centerY);
						}
					}
				};
				mm.user.addEvent(e, false);
				return;
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean clicked) {
			// A bean is added only when the release is a click inside the button and the press
			// also began there. The selection holds at most 8 beans; at 8, a toast is shown
			// instead.
			if (clicked && uiArea[5].contains(x - centerX, y - centerY) && buttonPressed) {
				mm.setActionTriggered();
				if (mm.sendGiftDialog.beans.size()<8){
					RewardBean bean = new RewardBean(def.Type, def.Id, 1);
					mm.selectGiftDialog.callback.callback(bean);
				}else{
					ToastMessage.showToast(Lan.sendGift[12][1]);
				}
			}
			// The flag is reset on every release so an aborted press does not leave the button
			// drawn pressed.
			this.buttonPressed = false;
		}

		private int getAnimId(int type) {
			// Types 33, 34 and 35 map to actions 1, 2 and 3; every other type uses action 0.
			if (type == 33) {
				return 1;
			}
			if (type == 34) {
				return 2;
			}
			if (type == 35) {
				return 3;
			}
			// 衣服为0
			return 0;
		}

	}

}
