/*
 * A horizontal list of the user's stored flower decorations whose useType is 0, for the combine
 * item picker. The constructor builds the rows at once from mm.user.gameData.storageFurnitureList.
 * Each row draws a panel, the name shrunk to fit, the icon, a count of 1, the description and a
 * button. Tapping the icon opens a tip. A press arms the button only when dialog.level is at least
 * 5. A release over the armed button sends a reward carrying the item's uid to the dialog
 * callback, hides the dialog and removes that item from storage.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.CombineSelectItemDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class CombinePotList extends List {

	public float scale = 1f;

	public MGC2MapManager mm;

	/**
	 * ui supplies the panel frames and layout; icon holds one action per outdoor definition Id.
	 */
	public Playerr ui, icon;

	public CombineSelectItemDialog dialog;

	public CombinePotList(MGC2MapManager mm, CombineSelectItemDialog dialog, CollisionArea area) {
		super(area);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Outdoor", true, true);
		// The areas used are: 0 panel, 1 name, 2 description, 3 count badge, 4 icon and 5 button.
		this.uiArea = ui.getAction(7).getFrame(0).getCollisionAreas();
		this.dialog = dialog;
		// Rows are built here, so mm.user must already hold storage data.
		initData();
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public void initData() {
		super.clear();
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		ArrayList<StorageFurniture> furnitures = new ArrayList<StorageFurniture>();
		// Keeps storage order and skips any item that is not a flower decoration or has a useType
		// other than 0.
		for (int i = 0; i < mm.user.gameData.storageFurnitureList.size(); i++) {
			StorageFurniture temp = mm.user.gameData.storageFurnitureList.get(i);
			if (Statics.isFlowerDeco(temp.type, temp.id) && temp.useType == 0) {
				furnitures.add(temp);
			}
		}
		for (int i = 0; i < furnitures.size(); i++) {
			CombinePotItem item = new CombinePotItem();
			// id is the index in the filtered list, not the furniture id.
			item.id = i;
			item.bean = furnitures.get(i);
			items.add(item);
		}
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void paint(Graphics g, float screenOffX, float screenOffY) {
		super.paint(g, screenOffX, screenOffY);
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

	class CombinePotItem extends ListItem {
		public StorageFurniture bean;
		private float pressX, pressY;
		public int seedSum;

		@Override
		public void drawItem(Graphics g, float offsetX, float offsetY) {
			super.drawItem(g, offsetX, offsetY);
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			// The name and description come from R_OutdoorDef by bean.id; the icon action comes
			// from the definition's Id.
			FurnitureDefBean furnitureBean = R_OutdoorDef.datas.get(bean.id);
			ui.getAction(0).getFrame(0).paintNinePatch(g, uiArea[0].centerX() + offsetX, uiArea[0].centerY() + offsetY,
					uiArea[0].width, uiArea[0].height, 110, 110);
			mm.font.setSize(32);
			float ww = mm.font.getWidth(furnitureBean.Name[Lan.TYPE]);
			// An overlong name is scaled down: a 250-pixel name in a 200-pixel area gets 0.8. This
			// local scale shadows the list field and affects only the font.
			if (ww > uiArea[1].width) {
				float scale = uiArea[1].width / ww;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, furnitureBean.Name[Lan.TYPE], uiArea[1].centerX() + offsetX,
					uiArea[1].centerY() + offsetY, 3, 0xffffff);

			ui.getAction(7).getFrame(0).paintFrame(g, offsetX, offsetY);

			icon.getAction(furnitureBean.Id).getFrame(0).paintFrame(g, uiArea[4].centerX() + offsetX,
					uiArea[4].centerY() + offsetY);
			ui.getAction(0).getFrame(1).paintFrame(g, uiArea[3].centerX() + offsetX, uiArea[3].centerY() + offsetY);
			mm.whiteFont.drawString(g, "1", offsetX + uiArea[3].centerX(), offsetY + uiArea[3].centerY(), 3, 0.8f);

			// Language types 2 and 3 use size 16 with a 10-pixel margin; the others use size 20
			// with 20. The "#444444" prefix colours the text inline.
			float wd = uiArea[2].width - 20;
			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
				wd = uiArea[2].width - 10;
			} else if (Lan.TYPE != 3) {
				mm.font.setSize(20);
			} else {
				mm.font.setSize(16);
				wd = uiArea[2].width - 10;
			}
			mm.font.drawStringMultiWithColorMaxLine(g, "#444444" + furnitureBean.Desc[Lan.TYPE], uiArea[2].x + 10 + offsetX,
					uiArea[2].y + offsetY, 20, wd, 4);
			mm.font.setSize(28);

			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + offsetX,
					uiArea[5].centerY() + offsetY);

			mm.font.drawBorderedStringWidth(g, Lan.storage[15][3],
					uiArea[5].centerX() + offsetX, uiArea[5].centerY() + offsetY + (buttonPressed ? -2 : -10), 3,
					0x138200, 0xffffff, 2);

			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		private boolean buttonPressed;

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// The button is checked first and returns, so a single press never also opens the tip.
			if (uiArea[5].contains((pressX - centerX) / scale, (pressY - centerY) / scale)) {
				if (dialog.level >= 5) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				} else {
					ToastMessage.showToast(Lan.info[0][35]);
					SoundPlayer.play("dont_allow");
				}
				return;
			}
			if (uiArea[4].contains((pressX - centerX) / scale, (pressY - centerY) / scale)) {
				if (bean != null) {
					// The tip is placed at the icon centre plus the item centre, without the scale
					// factor.
					mm.tip.setData(bean.type, bean.id, 1).setPosition(uiArea[4].centerX() + centerX,
							uiArea[4].centerY() + centerY);
				}
				return;
			}

		}

		@Override
		public void pointerReleased(float x, float y, boolean isInArea) {
			// Fires only if the press armed the button and the release is inside the list and
			// still over it; buttonPressed is then cleared.
			if (isInArea && uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed) {
				mm.setActionTriggered();
				RewardBean reward = new RewardBean(bean.type, bean.id, 1);
				// The uid picks out this exact stored item among copies with the same type and id.
				reward.setUid(bean.uid);
				mm.combineSelectItemDialog.callback.callback(reward);
				mm.combineSelectItemDialog.hide(false);
				// The stored object is looked up by uid before the next line removes it from
				// storage.
				reward.setUserObject(mm.user.getStorageFurniture(bean.uid));
				mm.user.removeStorageFurniture(false, bean.uid);
			}
			buttonPressed = false;
		}
	}
}
