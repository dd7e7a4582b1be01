/*
 * Shows the player's experience-book storage as a scrollable list. initData reads storage category
 * 31, wraps each entry in a row and passes the rows to the base List. Each row draws the book's
 * name, count, effect, description and a use button. Pressing the icon shows a tooltip. Pressing
 * and then releasing on the button opens a staff picker, sends a request to use one book on the
 * chosen staff member, and reloads the list if the result is 0.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.StaffPickDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class StorageExpBookList extends List {

	public Playerr ui;
	public Playerr icon;
	public float scale = 1f;
	public MGC2MapManager mm;

	public StorageExpBookList(MGC2MapManager mm, CollisionArea c) {
		super(c);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_ExpBook", true, true);
		// Rows use the collision areas of frame 0 of action 6 by index: 0 background, 1 name, 2
		// effect, 3 description, 4 count badge, 5 icon, 6 button.
		uiArea = ui.getAction(6).getFrame(0).getCollisionAreas();
		initData();
	}

	@Override
	public void initData() {
		// This calls the base clear, not this class's override, so the rows are emptied for a
		// rebuild while the ui and icon players stay loaded.
		super.clear();
		if (MGC2Main.phoneType ==1) {
			scale = 1.4f;
		}
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		ArrayList<StorageItem> list = mm.user.gameData.getStorageItemList(31);
		for (int i = 0; i < list.size(); i++) {
			StorageExpBookListItem item = new StorageExpBookListItem();
			item.id = i;
			item.bean = list.get(i);
			items.add(item);

		}
		// The row width is the background width times scale, for example 300 becomes 420 when
		// phoneType is 1.
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void paint(Graphics g, float dx, float dy) {
		super.paint(g, dx, dy);
		// With no stored books, a placeholder frame from the language resources is centred in the
		// list bounds.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
		}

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

	class StorageExpBookListItem extends ListItem {
		public StorageItem bean;
		private float pressX;
		private float pressY;
		private boolean buttonPressed;

		@Override
		public void drawItem(Graphics g, float dx, float dy) {
			super.drawItem(g, dx, dy);
			if (MGC2Main.phoneType ==1) {
				transform.setToScaling(scale, scale, 1);
				// The translation keeps the point (centerX, HUDHeight - centerY) fixed under
				// scaling, for example centerX 100 at scale 1.4 gives an x offset of -40, so
				// scale*100 - 40 = 100.
				transform.setTranslation(centerX*(1f-scale), (Global.HUDHeight-centerY)*(1f-scale), 0);
				g.setTransformMatrix(transform);
			}

			ItemDefBean itemDef = P_ExpBookDef.datas.get(bean.id);
			ui.getAction(0).getFrame(0).paintNinePatch(g, uiArea[0].centerX() + dx, uiArea[0].centerY() + dy,
					uiArea[0].width, uiArea[0].height, 110, 110);

			mm.font.setSize(32);
			float wid = mm.font.getWidth(itemDef.Name[Lan.TYPE]);
			// A name wider than its area gets font scale area/width, for example 200/250 = 0.8.
			if (wid > uiArea[1].width) {
				float scale = uiArea[1].width / wid;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, itemDef.Name[Lan.TYPE], uiArea[1].centerX() + dx, uiArea[1].centerY() + dy,
					Graphics.VCENTER | Graphics.HCENTER, 0xffffff);

			// Frame bean.id of action 6 is drawn, so bean.id must be below that action's frame
			// count.
			ui.getAction(6).frames[bean.id].paintFrame(g, dx, dy);

			ui.getAction(0).getFrame(1).paintFrame(g, uiArea[4].centerX() + dx, uiArea[4].centerY() + dy);
			icon.getAction(itemDef.Id).getFrame(0).paintFrame(g, uiArea[5].centerX() + dx, uiArea[5].centerY() + dy);
			mm.whiteFont.drawString(g, "" + bean.sum, uiArea[4].centerX() + dx, uiArea[4].centerY() + dy,
					Graphics.VCENTER | Graphics.HCENTER, 1f);

			// effect
			mm.font.setSize(24);
			mm.font.drawString(g, "+" + itemDef.Effect, uiArea[2].centerX() + dx+20, uiArea[2].centerY() + dy,
					Graphics.VCENTER | Graphics.HCENTER, 0x000000);

			// desc
			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
			} else if (Lan.TYPE == 3) {
				mm.font.setSize(16);
			} else {
				mm.font.setSize(20);
			}

			mm.font.drawStringMultiWithColor(g, "#444444" + itemDef.Desc[Lan.TYPE], uiArea[3].x + 10 + dx, uiArea[3].y + dy, Graphics.LEFT | Graphics.TOP, uiArea[3].width - 20);

			// button
			mm.font.setSize(28);
			// Frame 1 shows the pressed state, and the label offset moves from -10 to -2 so the
			// text sinks with the button.
			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[6].centerX() + dx, uiArea[6].centerY() + dy);
			mm.font.drawBorderedStringWidth(g, Lan.shop[20][2], uiArea[6].centerX() + dx, uiArea[6].centerY() + dy+(buttonPressed ? -2 : -10),
					Graphics.VCENTER | Graphics.HCENTER, 0x138200, 0xffffff, 2);
			if (MGC2Main.phoneType ==1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Pointer coordinates are made row-local by subtracting the row centre and dividing by
			// scale, which matches the scaled drawing. Scale stays 1 unless phoneType is 1.
			if (uiArea[6].contains((x - centerX)/scale, (y - centerY)/scale)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[5].contains((x - centerX)/scale, (y - centerY)/scale)) {
				mm.tip.setData(bean.type, bean.id, 1).setPosition(centerX + uiArea[5].centerX(),
						centerY + uiArea[5].centerY());
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean t) {
			// A use needs t true, a release inside the button, and a press that also began on the
			// button.
			if (t) {
				if (uiArea[6].contains((x - centerX)/scale, (y - centerY)/scale)) {
					if (buttonPressed) {
						mm.setActionTriggered();
						StaffPickDialog dialog = new StaffPickDialog(mm);
						dialog.setTypeOnShow(104);
						dialog.orderStaffList();
						MGC2MapManager.addNotification(dialog);
						dialog.setCallback(new Callback() {
							@Override
							public void callback(Object o1) {
								// A null result means the picker closed without a choice, so no
								// request is sent.
								if (o1 != null) {
									StaffBean staff = (StaffBean) o1;

									mm.client.useExpBook(bean.type, bean.id, 1, staff.getUid(), new Callback() {
										@Override
										public void callback(int result) {
											// On result 0 the rows are rebuilt from storage so the
											// used book's count is current.
											if (result == 0) {
												initData();
											}
										}
									});
								}
							}
						});
						buttonPressed = false;
					}
				}
			}
			// The flag is cleared on every release, so sliding off the button cancels the press.
			buttonPressed = false;
		}

	}

}
