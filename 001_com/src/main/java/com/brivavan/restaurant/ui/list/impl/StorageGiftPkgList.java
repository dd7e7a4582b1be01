/*
 * Builds a scrollable storage list of gift packages and game packs, one row per stored stack from
 * storage categories 29 and 39, and lets the player open them. initData pulls both lists from the
 * user's game data and hands the rows to the List base; each GiftPkgItem draws its own row and
 * handles its open button and icon tooltip. On phoneType 1 the shared scale becomes 1.4, rows are
 * drawn through a scaling transform and pointer positions are divided by the same scale, so
 * drawing and hit-testing stay aligned. Opening goes either through a dialog or a direct client
 * request, depending on the stack count and pack type.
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
import com.brivavan.moegirlcafe.cache.cfg.loader.P_GiftPackageDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PackDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.OpenBatchPackageDialog;
import com.brivavan.restaurant.ui.dialog.PackagePickDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class StorageGiftPkgList extends List {

	public MGC2MapManager mm;
	public Playerr ui;
	public Playerr icon;

	/**
	 * Row magnification shared by drawing, row spacing and hit-testing; it stays 1 except on
	 * phoneType 1.
	 */
	public float scale = 1f;

	public StorageGiftPkgList(MGC2MapManager mm, CollisionArea bounds) {
		super(bounds);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_GiftPkg", true, true);
		// The collision areas of action 5 frame 0 lay out every row: 0 is the panel, 1 the name, 2
		// the description, 3 the count, 4 the icon and 5 the open button.
		uiArea = ui.getAction(5).getFrame(0).getCollisionAreas();
		initData();
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public void initData() {
		// Only the base list is cleared here, not this class's clear(), so the ui and icon sprites
		// stay loaded across reloads.
		super.clear();
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		ArrayList<StorageItem> item29 = mm.user.gameData.getStorageItemList(29);
		ArrayList<StorageItem> item39 = mm.user.gameData.getStorageItemList(39);

		// Category 29 rows come first, then category 39; each row id is its index within its own
		// category.
		for (int i = 0; i < item29.size(); i++) {
			GiftPkgItem item = new GiftPkgItem();
			item.id = i;
			item.bean = item29.get(i);
			items.add(item);
		}
		for (int i = 0; i < item39.size(); i++) {
			GiftPkgItem item = new GiftPkgItem();
			item.id = i;
			item.bean = item39.get(i);
			items.add(item);
		}

		// Row spacing is the panel width times scale, e.g. a 400-wide panel gives 560 on phoneType
		// 1.
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	class GiftPkgItem extends ListItem {
		public StorageItem bean;

		@Override
		public void drawItem(Graphics g, float tran_x, float tran_y) {
			super.drawItem(g, tran_x, tran_y);

			// Scales by scale about the point (centerX, HUDHeight - centerY): with centerX 100 and
			// scale 1.4 the x translation is 100 * (1 - 1.4) = -40, so the row grows in place.
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1f);
				transform.setTranslation(centerX * (1 - scale),
						(Global.HUDHeight - centerY) * (1 - scale), 0f);
				g.setTransformMatrix(transform);
			}

			ItemDefBean def = null;
			if(bean.type == 39) {
				def = P_PackDef.datas.get(bean.id);
			}else if(bean.type == 29) {
				def = P_GiftPackageDef.datas.get(bean.id);
			}
			// The definition is cached on the row because pointerReleased reads it, and it is only
			// assigned here, during drawing.
			itemDef = def;
			ui.getAction(0).getFrame(0).paintNinePatch(g,
					tran_x + uiArea[0].centerX(), tran_y + uiArea[0].centerY(),
					uiArea[0].width, uiArea[0].height, 110, 110);
			mm.font.setSize(32);
			// Shrinks long names to fit area 1: a 300-wide name in a 150-wide area draws at 0.5,
			// while shorter names are clamped to 1 and never enlarged.
			float realScale = uiArea[1].width
					/ mm.font.getWidth(def.Name[Lan.TYPE]);
			if (realScale > 1f)
				realScale = 1f;
			mm.font.setScale(realScale);
			mm.font.drawString(g, def.Name[Lan.TYPE],
					tran_x + uiArea[1].centerX(), tran_y + uiArea[1].centerY(),
					Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
			ui.getAction(5).frames[0].paintFrame(g, tran_x, tran_y);

			ui.getAction(0).getFrame(1).paintFrame(g,
					tran_x + uiArea[3].centerX(), tran_y + uiArea[3].centerY());

			mm.user.drawIcon(g, bean.type, bean.id,
					tran_x + uiArea[4].centerX(), tran_y + uiArea[4].centerY(),
					1f);

			mm.whiteFont.drawString(g, bean.sum + "", tran_x
					+ uiArea[3].centerX(), tran_y + uiArea[3].centerY(),
					Graphics.HCENTER | Graphics.VCENTER, 1f);

			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
			} else
				mm.font.setSize(20);

			mm.font.drawStringMultiWithColor(g, "#444444" + def.Desc[Lan.TYPE],
					uiArea[2].x + 10 + tran_x, uiArea[2].y + tran_y,
					Graphics.TOP | Graphics.LEFT,
					uiArea[2].width - 10 * 2);

			mm.font.setSize(28);

			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g,
					tran_x + uiArea[5].centerX(), tran_y + uiArea[5].centerY());
			// The label sits 8 pixels lower while pressed (offset -2 instead of -10), following
			// the pressed button frame.
			mm.font.drawBorderedStringWidth(g, Lan.shop[20][2],
					tran_x + uiArea[5].centerX(), tran_y + uiArea[5].centerY()
							+ (buttonPressed ? -2 : -10), Graphics.HCENTER
							| Graphics.VCENTER, 0x138200, 0xffffff, 2);

			// Restores the default matrix so that later drawing is not scaled.
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		private boolean buttonPressed;
		private float _x;
		private float _y;
		public ItemDefBean itemDef = null;

		@Override
		public void pointerPressed(float pointerX, float pointerY) {
			_x = pointerX;
			_y = pointerY;

			// Pointer offsets from the row centre are divided by scale to get back to unscaled
			// layout coordinates; e.g. x 170 with centerX 100 and scale 1.4 tests 50. The button
			// is checked first, so a press on it never opens the tooltip.
			if (uiArea[5].contains((_x - centerX) / scale,
					(_y - centerY) / scale)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
				return;
			}

			if (uiArea[4].contains((_x - centerX) / scale,
					(_y - centerY) / scale)) {
				mm.tip.setData(bean.type, bean.id, 1).setPosition(
						centerX + uiArea[4].centerX(),
						centerY + uiArea[4].centerY());
				return;
			}
		}

		@Override
		public void pointerReleased(float pointerX, float pointerY,
				boolean pressedInside) {
			// The press flag is read before it is reset, so opening needs both press and release
			// on the button; a release anywhere else just clears it.
			boolean wasPressed = buttonPressed;
			buttonPressed = false;
			if (!pressedInside)
				return;

			if (uiArea[5].contains((pointerX - centerX) / scale,
					(pointerY - centerY) / scale) && wasPressed) {
				mm.setActionTriggered();
				// Stacks of ten or more, except pack type 3, go to the batch-open dialog; the rest
				// open one at a time, and type 3 packs are opened through PackagePickDialog.
				if (bean.sum >= 10 && itemDef.GamePackType != 3) {
					OpenBatchPackageDialog dialog = new OpenBatchPackageDialog(
							mm, bean);
					dialog.setCallback(new Callback() {

						@Override
						public void callback(int o) {
						}
					});
					MGC2MapManager.addNotification(dialog);
				} else {
					if (bean.type == 39) {
						if (itemDef != null && itemDef.GamePackType == 3)
							MGC2MapManager
									.addNotification(new PackagePickDialog(
											mm,
											P_PackDef.datas
													.get(bean.id)));
						else
							mm.client.openGamePackage(bean.id);
					} else if (bean.type == 29) {
						mm.client.openGiftPackage(bean.id, 1);
					}
				}
				buttonPressed = false;
			}
		}

	}

	@Override
	public void paint(Graphics g, float tranX, float tranY) {
		super.paint(g, tranX, tranY);
		// With no rows, frame 0 of lanRes action 28 is drawn at the centre of the bounds instead.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(0)
					.paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	@Override
	public void clear() {
		super.clear();
		// Sprites are released and nulled once, so repeated clear calls do not release them twice.
		if (ui != null) {
			ui.clear();
			ui = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

}
