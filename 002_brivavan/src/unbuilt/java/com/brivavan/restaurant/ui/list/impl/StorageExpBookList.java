/*
 * Lists the user's stored exp book items as cards and lets the user spend one on a staff member.
 * initData wraps each StorageItem in a list item, and each item paints itself from the shared
 * sprites ui and icon and from the area table uiArea. Pressing the card's button and releasing
 * inside it opens a staff picker. Once a staff member is picked, a client request is sent, and a
 * zero error code rebuilds the list. clear releases both sprites, so items cannot be drawn after
 * it.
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
	
	public Playerr ui, icon;
	public float scale = 1;
	public MGC2MapManager mm;

	public StorageExpBookList(MGC2MapManager mm, CollisionArea listArea) {
		super(listArea);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_ExpBook", true, true);
		// uiArea slots as drawItem uses them: 0 card background, 1 name, 2 effect, 3 description,
		// 4 count, 5 icon, 6 button.
		uiArea = ui.getAction(6).getFrame(0).getCollisionAreas();
		initData();
	}

	@Override
	public void initData() {
		// super.clear is called rather than clear, because this class's clear would null ui and
		// icon, which the rebuilt items still need.
		super.clear();
		if (MGC2Main.phoneType == 1) {
			// The item width is scaled by the same factor drawItem uses, so a 400-wide card is
			// spaced 560 apart.
			scale = 1.4f;
		}

		ArrayList<StorageExpBookListItem> items = new ArrayList<StorageExpBookListItem>();
		ArrayList<StorageItem> data = mm.user.gameData.getStorageItemList(31);
		for (int i = 0; i < data.size(); i++) {
			StorageExpBookListItem item = new StorageExpBookListItem();
			// id is the position in the storage list, not the item definition id, which stays in
			// bean.id.
			item.id = i;
			item.bean = data.get(i);
			items.add(item);
		}

		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// With no items, a placeholder frame is drawn at the list's centre.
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

		private float pressX, pressY;

		private boolean buttonPressed;

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1);
				// The translation keeps the item's centre fixed under scaling: with centerX 100
				// and scale 1.4, the offset is -40, and 100*1.4-40 gives 100.
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}

			ItemDefBean itemBean = P_ExpBookDef.datas.get(bean.id);
			int animIndex = 6;
			ui.getAction(0).getFrame(0).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);
			mm.font.setSize(32);
			float fontWidth = mm.font.getWidth(itemBean.Name[Lan.TYPE]);
			if (fontWidth > uiArea[1].width) {
				// This local shadows the list's scale field and shrinks the name to fit: a
				// 400-wide name in a 300-wide box gets 0.75.
				float scale = uiArea[1].width / fontWidth;
				mm.font.setScale(scale);
			}

			mm.font.drawString(g, itemBean.Name[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0xffffff);
			// The frame of action 6 is chosen by the item's definition id.
			ui.getAction(animIndex).frames[bean.id].paintFrame(g, x, y);
			ui.getAction(0).getFrame(1).paintFrame(g, x + uiArea[4].centerX(), y + uiArea[4].centerY());
			icon.getAction(itemBean.Id).getFrame(0).paintFrame(g, x + uiArea[5].centerX(), y + uiArea[5].centerY());
			mm.whiteFont.drawString(g, "" + bean.sum, x + uiArea[4].centerX(), y + uiArea[4].centerY(), 3, 1.0f);
			mm.font.setSize(24);
			mm.font.drawString(g, "+" + itemBean.Effect, x + (uiArea[2].centerX() + 20), y + uiArea[2].centerY(), 3, 0);
			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
			} else if (Lan.TYPE == 3) {
				mm.font.setSize(16);
			} else {
				mm.font.setSize(20);
			}

			// The leading colour code sets the description's colour, which is wrapped to the box
			// width minus padding.
			mm.font.drawStringMultiWithColor(g, "#444444" + itemBean.Desc[Lan.TYPE], x + uiArea[3].x + 10, y + uiArea[3].y, 20, uiArea[3].width - 20);

			mm.font.setSize(28);
			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, x + uiArea[6].centerX(), y + uiArea[6].centerY());
			mm.font.drawBorderedStringWidth(g, Lan.shop[20][2], x + uiArea[6].centerX(), y + uiArea[6].centerY() + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);

			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;

			// Touch points are turned into unscaled item-local coordinates, by subtracting the
			// item centre and dividing by scale, before they are tested against uiArea.
			if (uiArea[6].contains((x - centerX) / scale, (y - centerY) / scale)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				mm.tip.setData(bean.type, bean.id, 1).setPosition(uiArea[5].centerX() + centerX, uiArea[5].centerY() + centerY);
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			// The use flow runs only when the press began on the button and the release is still
			// inside it.
			if (actionPerformed && uiArea[6].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed) {
				mm.setActionTriggered();

				StaffPickDialog dialog = new StaffPickDialog(mm);
				dialog.setTypeOnShow(104);
				dialog.orderStaffList();
				MGC2MapManager.addNotification(dialog);
				dialog.setCallback(new Callback() {
					@Override
					public void callback(Object obj) {
						if (obj != null) {
							StaffBean staffBean = (StaffBean) obj;
							mm.client.useExpBook(bean.type, bean.id, 1, staffBean.getUid(), new Callback() {
								@Override
								public void callback(int err) {
									// The list is rebuilt only on success, so a failed request
									// leaves the shown counts unchanged.
									if (err == 0) {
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
}
