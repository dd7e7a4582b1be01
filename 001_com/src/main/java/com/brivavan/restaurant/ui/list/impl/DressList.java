/*
 * Shows a scrollable list of dress definitions for one staff member, with each row drawn from a
 * sprite layout and each press opening a tip or choosing a dress. The constructor copies the
 * definitions, drops hidden and Scope 2 entries, and sorts them by Order. initData(StaffBean) then
 * picks the staff member, re-sorts by favor or Order, and builds rows for dresses that are within
 * level reach and match the staff gender. clear releases both sprite players, after which rows
 * stop drawing.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Action;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class DressList extends List {

	public MGC2MapManager mm;
	public Playerr ui;
	public Playerr clothAni;
	public ArrayList<DressDefBean> data;

	private StaffBean staff;

	public DressList(MGC2MapManager mm, CollisionArea area, ArrayList<DressDefBean> data) {
		super(area);
		this.mm = mm;
		clothAni = new Playerr(Sys.spriteRoot + "Icon_Dress", true, true);
		ui = new Playerr(Sys.spriteRoot + "UI_Dressup" + MGC2MapManager.getDeviceResStr(), true, true);

		Action ac = ui.getAction(2);
		// The collision areas of this frame serve as layout boxes indexed by role: 0 the row, 1
		// the name, 2 the icon, 5 the price, 8 the favor hearts.
		uiArea = ac.getFrame(0).getCollisionAreas();

		// Copying keeps the removals and sorting below from touching the caller's list; data must
		// be non-empty, since get(0) follows.
		this.data = new ArrayList<DressDefBean>(data);
		// lists of type 33 start with two entries that are not shown
		if (this.data.get(0).Type == 33) {
			this.data.remove(0);
			this.data.remove(0);
		}

		for (int i = 0; i < this.data.size(); i++) {
			if (!this.data.get(i).Visible || this.data.get(i).Scope == 2) {
				this.data.remove(i);
				// Removal shifts the next entry into slot i, so the index steps back to check it
				// again.
				i--;
			}
		}

		// 排序
		for (int i = 0; i < this.data.size(); i++) {
			for (int j = i + 1; j < this.data.size(); j++) {
				DressDefBean d1 = this.data.get(i);
				DressDefBean d2 = this.data.get(j);
				// Exchange sort: after pass i, slot i holds the lowest Order of the rest; equal
				// Orders are never swapped.
				if (d1.Order > d2.Order) {
					this.data.set(i, d2);
					this.data.set(j, d1);
				}
			}
		}
	}

	public void initData(StaffBean staffBean) {
		if (staffBean == null) {
			// The default staff is also made the selected one because drawItem reads
			// mm.selectedStaffBean for the favor check.
			staffBean = mm.user.staffList.get(0);
			mm.selectedStaffBean = staffBean;
		}
		staff = staffBean;
		initData();
	}

	@Override
	public void initData() {
		super.clear();
		ArrayList<ListItem> listData = new ArrayList<ListItem>();
		// sort by required favor, or by Order once a dress is unlocked
		for (int i = 0; i < data.size(); i++) {
			for (int j = i + 1; j < data.size(); j++) {
				DressDefBean d1 = data.get(i);
				DressDefBean d2 = data.get(j);
				int sortD1 = d1.Favor;
				// A dress one level above the restaurant still counts, and progress is scaled to
				// five steps: progress 0.5 gives 2.5, so Favor 2 uses its Order as key while Favor
				// 3 keeps Favor as key.
				if (d1.UnlockLv <= mm.user.getRestaurantLevel() + 1 && staff.getFavorablityProgress() * 5f >= d1.Favor) {
					sortD1 = d1.Order;
				}
				int sortD2 = d2.Favor;
				if (d2.UnlockLv <= mm.user.getRestaurantLevel() + 1 && staff.getFavorablityProgress() * 5f >= d2.Favor) {
					sortD2 = d2.Order;
				}
				if (sortD1 > sortD2) {
					data.set(i, d2);
					data.set(j, d1);
				}
			}
		}
		for (int i = 0; i < data.size(); i++) {
			DressDefBean d = data.get(i);
			if (d.UnlockLv <= mm.user.getRestaurantLevel() + 1) {
				if (d.Gender == staff.getGender() || d.Gender == 2) {
					DressListItem item = this.new DressListItem();
					// id is the index into the freshly sorted data list.
					item.id = i;
					item.def = data.get(i);
					listData.add(item);
				}
			}
		}
		// Each row's size comes from layout box 0.
		setListItems(listData, uiArea[0].getIntWidth(), 0, true);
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

	class DressListItem extends ListItem {

		public boolean buttonPressed;
		public DressDefBean def;

		private float pressX;
		private float pressY;

		@Override
		public void drawItem(Graphics g, float offsetX, float offsetY) {
			super.drawItem(g, offsetX, offsetY);
			if (ui == null) return;
			ui.getAction(1).getFrame(0).paintNinePatch(g, offsetX + uiArea[0].centerX(), offsetY + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);

			mm.font.setSize(32);
			float val = mm.font.getWidth(def.Name[Lan.TYPE]);
			// A name wider than its box is shrunk: width 300 in a 240 box gives scale 0.8.
			if (val > uiArea[1].width) {
				float scale = uiArea[1].width / val;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, def.Name[Lan.TYPE], offsetX + uiArea[1].centerX(), offsetY + uiArea[1].centerY(), 3, 0xffffff);
			ui.getAction(2).getFrame(0).paintFrame(g, offsetX, offsetY);
			// The action comes from the dress type and the frame from the dress Id.
			clothAni.getAction(getAnimId(def.Type)).frames[def.Id].paintFrame(g, offsetX + uiArea[2].centerX(), offsetY + uiArea[2].centerY());

			mm.lanRes.getAction(9).getFrame(def.Favor).paintFrame(g, offsetX + uiArea[8].centerX(), offsetY + uiArea[8].centerY());

			// Favor 0 skips the threshold lookup, so FAVOR_HEART is read only at index Favor-1 of
			// 0 or more; below the threshold the row is overdrawn in half-transparent black to dim
			// it.
			if (def.Favor > 0 && mm.selectedStaffBean.getFavorablityPoint() < Statics.FAVOR_HEART[def.Favor - 1]) {
				g.setColor(0f, 0f, 0f, 0.5f);
				ui.getAction(2).getFrame(0).paintFrame(g, offsetX, offsetY);
				g.setColor(0xffffff);
			}
			if (def.CurrencyType == 1) {
				ui.getAction(3).getFrame(8).paintFrame(g, offsetX + uiArea[5].centerX(), offsetY + uiArea[5].centerY());
			} else {
				ui.getAction(3).getFrame(9).paintFrame(g, offsetX + uiArea[5].centerX(), offsetY + uiArea[5].centerY());
			}
			mm.font.setSize(28);
			// The price sits 20 pixels right of the currency icon center.
			mm.font.drawString(g, def.Price + "", offsetX + uiArea[5].centerX() + 20, offsetY + uiArea[5].centerY(), 3, 0);
		}

		/**
		 * Types 33, 34 and 35 map to icon actions 1 to 3; any other type uses action 0.
		 */
		private int getAnimId(int type) {
			if (type == 33) {
				return 1;
			}
			if (type == 34) {
				return 2;
			}
			if (type == 35) {
				return 3;
			}
			return 0;
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			SoundPlayer.play("btn_bubble2");
			if (id == -1) {
				if (uiArea[5].contains(x - centerX, y - centerY)) {
					buttonPressed = true;
					return;
				}
			}
			if (uiArea[2].contains(x - centerX, y - centerY)) {
				// long press on the icon shows the cloth tip
				DelayEvent clothTip = new DelayEvent(300L, 2) {

					@Override
					public void doAction() {
						if (Global.pointerPressed && (System.currentTimeMillis() - MGC2MapManager.pressTime) >= 300L) {
							if (MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
								mm.tip.setData(def.Type, def.Id, 1).setPosition(uiArea[2].centerX() + centerX, uiArea[2].centerY() + centerY);
							}
						}
					}
				};
				mm.user.addEvent(clothTip, false);
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean btn) {
			if (btn) {
				mm.setActionTriggered();
				// Tabs 0 to 2 map to selected types 3 to 5; any other tab leaves selectedType
				// unchanged.
				if (mm.dressTab.currTab0 == 0) {
					mm.selectedType = 3;
				} else if (mm.dressTab.currTab0 == 1) {
					mm.selectedType = 4;
				} else if (mm.dressTab.currTab0 == 2) {
					mm.selectedType = 5;
				}
				mm.selectedCloth = def.Id;
				// random reaction animation of the dressed body
				int[] actList = new int[] { 138, 139, 140, 141 };
				mm.dressBody.setAction(actList[Tool.getRandom(4)], 1);
			}
			// Reset on every release, whether or not a button was hit.
			buttonPressed = false;
		}
	}
}
