/*
 * Builds a scrollable list of the potions in the player's storage for the combine item-selection
 * dialog and lets the player pick one. The constructor loads the item and potion-icon sprites,
 * takes the shared row layout rectangles from the item sprite, then fills the rows with initData.
 * A row's button arms only when the dialog's level is at least 1; a release still inside it passes
 * one unit to the dialog callback, hides the dialog and removes that unit from storage.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PotionDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.CombineSelectItemDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class CombinePotionList extends List {
	public MGC2MapManager mm;
	public Playerr ui;
	public Playerr icon;
	public CombineSelectItemDialog dialog;
	/**
	 * Row scale: it multiplies the row width given to setListItems, scales row drawing when
	 * phoneType is 1, and divides touch points back into unscaled layout space.
	 */
	public float scale = 1;

	public CombinePotionList(MGC2MapManager mm, CombineSelectItemDialog dialog, CollisionArea area) {
		super(area);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Potion", true, true);
		// Every row reads these rectangles, and initData needs uiArea[0] for the row width, so
		// they are set before initData runs.
		uiArea = ui.getAction(7).getFrame(0).getCollisionAreas();
		this.dialog = dialog;
		initData();
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public void initData() {
		// Only the base list is cleared, not this class's clear, so rebuilding the rows keeps the
		// ui and icon sprites loaded.
		super.clear();
		ArrayList<ListItem> listItems = new ArrayList<>();
		// 40 is the storage type of potions
		ArrayList<StorageItem> sitems = mm.user.gameData.getStorageItemList(40);
		for (int i = 0; i < sitems.size(); i++) {
			StoragePotionItem spi = new StoragePotionItem();
			spi.id = i;
			spi.bean = sitems.get(i);
			listItems.add(spi);
		}
		setListItems(listItems, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void paint(Graphics g, float offsetX, float offsetY) {
		super.paint(g, offsetX, offsetY);
		// With no potions stored, a placeholder frame from the language resources is drawn at the
		// list centre.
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

	class StoragePotionItem extends ListItem {
		public StorageItem bean;
		private boolean buttonPressed;
		private float pressX, pressY;

		@Override
		public void drawItem(Graphics g, float offsetX, float offsetY) {
			super.drawItem(g, offsetX, offsetY);
			// After clear has nulled the sprites, a row draws only its base part.
			if (ui == null || uiArea == null)
				return;
			if (MGC2Main.phoneType == 1) {
				// This reads the list's scale field, because the local scale below is not in scope
				// yet; the translation keeps the row centre fixed, e.g. scale 0.8 and centerX 100
				// shift x by 20, and 100 * 0.8 + 20 = 100.
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}

			// This local bean is the potion definition found by the storage item's id; the touch
			// handlers still use this.bean, the StorageItem.
			ItemDefBean bean = P_PotionDef.datas.get(this.bean.id);
			float scale = 1;
			ui.getAction(0).getFrame(0).paintNinePatch(g, uiArea[0].centerX() + offsetX, uiArea[0].centerY() + offsetY, uiArea[0].width,
					uiArea[0].height, 110, 110);

			mm.font.setSize(32);
			// The name only ever shrinks to fit uiArea[1]: a 200-wide slot and a 250-wide name
			// give 0.8, while a 100-wide name gives 2, which is capped to 1.
			scale = uiArea[1].width / mm.font.getWidth(bean.Name[Lan.TYPE]);
			if (scale > 1)
				scale = 1;
			mm.font.setScale(scale);
			mm.font.drawString(g, bean.Name[Lan.TYPE], uiArea[1].centerX() + offsetX, uiArea[1].centerY() + offsetY, 3,
					16777215);

			ui.getAction(7).frames[0].paintFrame(g, offsetX, offsetY);

			ui.getAction(0).getFrame(1).paintFrame(g, uiArea[3].centerX() + offsetX, uiArea[3].centerY() + offsetY);
			icon.getAction(bean.Id).getFrame(0).paintFrame(g, uiArea[4].centerX() + offsetX, uiArea[4].centerY() + offsetY);
			mm.whiteFont.drawString(g, "" + this.bean.sum, uiArea[3].centerX() + offsetX, uiArea[3].centerY() + offsetY, 3, 1f);

			if (Lan.TYPE == 2)
				mm.font.setSize(16);
			else
				mm.font.setSize(20);
			mm.font.drawStringMultiWithColor(g, "#444444" + bean.Desc[Lan.TYPE], 10 + offsetX + uiArea[2].x, offsetY + uiArea[2].y, 20,
					uiArea[2].width - 20);
			mm.font.setSize(28);
			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + offsetX, uiArea[5].centerY() + offsetY);
			mm.font.drawBorderedStringWidth(g, Lan.storage[15][3], uiArea[5].centerX() + offsetX, uiArea[5].centerY() + offsetY + (buttonPressed ? -2 : -10),
					3, 1278464, 16777215, 2);

			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Converts the touch point to row-local, unscaled coordinates so it can be tested
			// against the same rectangles used for drawing.
			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// Below level 1 the button stays unarmed, and a toast and a refusal sound are
				// shown instead.
				if (dialog.level>=1) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				}else {
					ToastMessage.showToast(Lan.info[0][35]);
					SoundPlayer.play("dont_allow");
				}
			} else if (uiArea[4].contains((x - centerX) / scale, (y - centerY) / scale)) {
				mm.tip.setData(bean.type, bean.id, 1).setPosition(uiArea[4].centerX() + centerX, uiArea[4].centerY() + centerY);
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean pressed) {
			if (pressed) {
				// A selection needs both an armed press and a release inside the button, so
				// sliding off the button cancels it.
				if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed) {
					mm.setActionTriggered();

					RewardBean reward = new RewardBean(bean.type, bean.id, 1);
					mm.combineSelectItemDialog.callback.callback(reward);
					mm.combineSelectItemDialog.hide(false);

					mm.user.gameData.subItem(bean.type, bean.id, 1);

				}
			}
			// Reset on every release, so each selection needs a fresh press.
			buttonPressed = false;
		}

	}

}
