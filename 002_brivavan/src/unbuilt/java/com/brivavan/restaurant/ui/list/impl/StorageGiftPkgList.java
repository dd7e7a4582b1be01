/*
 * Shows the player's stored gift packages as a scrolling list of cards and opens a package when
 * its button is tapped. The constructor loads the card and icon sprites, reads the card regions
 * into uiArea, then calls initData, which builds one GiftPkgItem for each stored item of type 29
 * and then of type 39. Each item draws its card through drawItem and handles touches through
 * pointerPressed and pointerReleased. The items share the outer list's uiArea, scale, sprites and
 * mm. An open request goes to a batch dialog, a pick dialog or a direct client call.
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

public class StorageGiftPkgList
		extends List {

	// 背景动画
	public Playerr ui;
	public Playerr icon;
	public MGC2MapManager mm;
	public float scale = 1.0f;

	/**
	 * uiArea must be read before initData runs, because initData sizes every item from uiArea[0].
	 */
	public StorageGiftPkgList(MGC2MapManager mm, CollisionArea area) {
		super(area);
		this.mm = mm;

		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_GiftPkg", true, true);

		// Card regions as drawItem uses them: 0 background, 1 name, 2 description, 3 count badge,
		// 4 icon, 5 open button.
		uiArea = ui.getAction(5).getFrame(0).getCollisionAreas();

		initData();
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public void initData() {
		// Calls the base clear only, so the sprites this class releases in its own clear stay
		// loaded while the list is rebuilt.
		super.clear();

		// The enlarged scale sets item width here and is used by drawItem and the touch tests.
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}

		ArrayList<ListItem> items = new ArrayList<ListItem>();
		var data = mm.user.gameData.getStorageItemList(29);
		var data2 = mm.user.gameData.getStorageItemList(39);
		// Type 29 entries come before type 39 entries, and id restarts at 0 for each source list.
		for (int i = 0; i < data.size(); i++) {
			GiftPkgItem gi = new GiftPkgItem();
			gi.id = i;
			gi.bean = data.get(i);

			items.add(gi);
		}

		for (int i = 0; i < data2.size(); i++) {
			GiftPkgItem gi = new GiftPkgItem();
			gi.id = i;
			gi.bean = data2.get(i);

			items.add(gi);
		}
		// For example, a uiArea[0] width of 500 gives items 700 wide on phone type 1 and 500 wide
		// otherwise.
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		// With no items, the empty-state frame is drawn at the list's centre.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	@Override
	public void clear() {
		super.clear();

		// The null checks let clear run more than once.
		if (ui != null) {
			ui.clear();
			ui = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

	class GiftPkgItem
			extends ListItem {

		public StorageItem bean;

		private float pressX, pressY;
		private boolean buttonPressed;

		public ItemDefBean itemDef = null;

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);

			// 缩放变换为UI
			if (MGC2Main.phoneType == 1) {
				// Scales about the item centre. With centerX 200 and scale 1.4 the x translation
				// is -80, so 200 * 1.4 - 80 = 200 stays in place. Y uses HUDHeight - centerY,
				// which measures y from the other edge.
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}

			// The definition comes from a different table depending on the stored item's type.
			if (bean.type == 39) {
				itemDef = P_PackDef.datas.get(bean.id);
			} else if (bean.type == 29) {
				itemDef = P_GiftPackageDef.datas.get(bean.id);
			}
			int an = 5;

			ui.getAction(0).getFrame(0).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(),
					uiArea[0].width, uiArea[0].height, 110, 110);

			mm.font.setSize(32);
			// This only shrinks long names. An area 200 wide and a name 250 wide give 0.8, while a
			// shorter name is capped at 1.
			float scale = uiArea[1].width / mm.font.getWidth(itemDef.Name[Lan.TYPE]);
			if (scale > 1.0f)
				scale = 1.0f;

			mm.font.setScale(scale);
			mm.font.drawString(g, itemDef.Name[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY() + y,
					3, 0xffffff);

			ui.getAction(an).frames[0].paintFrame(g, x, y);
			ui.getAction(0).getFrame(1).paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);

			mm.user.drawIcon(g, bean.type, bean.id, x + uiArea[4].centerX(), y + uiArea[4].centerY(), 1.0f);

			mm.whiteFont.drawString(g, "" + bean.sum, x + uiArea[3].centerX(), y + uiArea[3].centerY(), 3,
					1.0f);

			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
			} else {
				mm.font.setSize(20);
			}

			// The colour tag is put in front of the description, which wraps inside the region
			// less 20 pixels of padding.
			mm.font.drawStringMultiWithColor(g, "#444444" + itemDef.Desc[Lan.TYPE], uiArea[2].x + 10 + x,
					uiArea[2].y + y, 20, uiArea[2].width - 20);

			mm.font.setSize(28);

			// Frame 1 is the pressed look, and the label drops from -10 to -2 so it moves with the
			// button.
			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + x,
					uiArea[5].centerY() + y);

			mm.font.drawBorderedStringWidth(g, Lan.shop[20][2], uiArea[5].centerX() + x,
					uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);

			// Restores the default matrix so later drawing is not scaled.
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Turns the screen point into unscaled card space. With centerX 300, x 440 and scale
			// 1.4, this gives 100.
			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[4].contains((x - centerX) / scale, (y - centerY) / scale)) {
				mm.tip.setData(bean.type, bean.id, 1).setPosition(uiArea[4].centerX() + centerX,
						uiArea[4].centerY() + centerY);
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean isInToListItemArea) {
			if (isInToListItemArea) {
				if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
					if (buttonPressed) {
						mm.setActionTriggered();
						// Twelve of a package whose GamePackType is not 3 open the batch dialog.
						// Three of a type 29 package call openGiftPackage with a count of 1. Type
						// 39 packs of GamePackType 3 open the pick dialog.
						if (bean.sum >= 10 && itemDef.GamePackType != 3) {
							OpenBatchPackageDialog d = new OpenBatchPackageDialog(mm, bean);
							d.setCallback(new Callback() {

								@Override
								public void callback(int code) {
								}
							});
							MGC2MapManager.addNotification(d);
						} else {
							if (bean.type == 39) {
								if (itemDef != null && itemDef.GamePackType == 3) {
									PackagePickDialog d = new PackagePickDialog(mm, P_PackDef.datas.get(bean.id));
									MGC2MapManager.addNotification(d);
								} else {
									mm.client.openGamePackage(bean.id);
								}
							} else if (bean.type == 29) {
								mm.client.openGiftPackage(bean.id, 1);
							}
						}
					}
				}
			}
			// Cleared on every release, so pressing and releasing must both land on the button.
			buttonPressed = false;
		}
	}
}
