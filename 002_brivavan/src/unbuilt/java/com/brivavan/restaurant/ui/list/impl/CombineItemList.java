/*
 * Shows the storage items returned by getStorageItemList(38), skipping id 20, as rows with name,
 * icon, count, description and a button. Tapping the button hands a one-unit RewardBean to the
 * combine selection dialog's callback, hides that dialog and takes one unit out of storage. The
 * button works only when dialog.level is at least 5. Pressing the icon shows a tip. Sprites are
 * loaded in the constructor and released by clear(), which nulls them, so rows must not be drawn
 * after it.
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
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FortuneCatDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.CombineSelectItemDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class CombineItemList extends List {

	public MGC2MapManager mm;
	public Playerr ui;
	public Playerr icon;
	public CombineSelectItemDialog dialog;
	
	public float scale = 1.0f;

	public CombineItemList(MGC2MapManager mm, CombineSelectItemDialog dialog, CollisionArea area) {
		super(area);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Cat", true, true);
		// The row layout comes from these areas, and initData reads uiArea[0], so this must run
		// before initData.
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
		super.clear();
		ArrayList<CombineItemItem> items = new ArrayList<>();
		ArrayList<StorageItem> data = mm.user.gameData.getStorageItemList(38);
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).id != 20) {
				CombineItemItem item = new CombineItemItem();
				// id is the position in data, not the item's id, so skipped entries leave gaps: if
				// data[1] has id 20, the rows get ids 0, 2, 3 and so on.
				item.id = i;
				item.bean = data.get(i);
				items.add(item);
			}
		}
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// An empty list still paints the base list, then this placeholder centred in bounds.
		if (items.size() == 0) {
			// 显示没有宝石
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

	class CombineItemItem extends ListItem {
		
		public StorageItem bean;
		private boolean buttonPressed;
		private float pressX;
		private float pressY;
		
		public int seedSum;

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			// On phoneType 1 rows are scaled about the row centre: with scale 0.8 and centerX 100
			// the translation is 20, so x 100 maps to 80 + 20 = 100 and stays put; the matrix is
			// reset at the end of drawItem.
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			ItemDefBean itemBean = P_FortuneCatDef.datas.get(bean.id);
			int animIndex = 7;
			ui.getAction(0).getFrame(0).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);
			mm.font.setSize(32);
			float fontWidth = mm.font.getWidth(itemBean.Name[Lan.TYPE]);
			// Long names are shrunk to fit uiArea[1]: a 250-wide name in a 200-wide area gets font
			// scale 0.8.
			if (fontWidth > uiArea[1].width) {
				float scale = uiArea[1].width / fontWidth;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, itemBean.Name[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY() + y, Graphics.VCENTER | Graphics.HCENTER, 0xffffff);
			ui.getAction(animIndex).getFrame(0).paintFrame(g, x, y);
			icon.getAction(itemBean.Id).getFrame(0).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);
			ui.getAction(0).getFrame(1).paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);
			mm.whiteFont.drawString(g, "" + bean.sum, x + uiArea[3].centerX(), y + uiArea[3].centerY(),
					Graphics.VCENTER | Graphics.HCENTER, 0.8f);
			// Description width is the area less a 20 inset, or less 10 with the smaller size 16
			// font for Lan.TYPE 2 and 3.
			float uiWidth = uiArea[2].width - 20;
			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
				uiWidth = uiArea[2].width - 10;
			} else if (Lan.TYPE == 3) {
				mm.font.setSize(16);
				uiWidth = uiArea[2].width - 10;
			} else {
				mm.font.setSize(20);
			}
			mm.font.drawStringMultiWithColor(g, "#444444" + itemBean.Desc[Lan.TYPE], uiArea[2].x + 10 + x, uiArea[2].y + y, Graphics.TOP | Graphics.LEFT, uiWidth);
			mm.font.setSize(28);
			// Frame 1 is the pressed button, and its label drops from -10 to -2 so it moves with
			// the face.
			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + x, uiArea[5].centerY() + y);
			mm.font.drawBorderedStringWidth(g, Lan.storage[15][3], uiArea[5].centerX() + x, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Pointer coordinates are made row-local by subtracting the centre and dividing by
			// scale: with scale 0.5, centerX 100 and x 140, the local x is 80. The button is
			// tested first, so it wins where it overlaps the icon.
			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				if (dialog.level >= 5) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				} else {
					ToastMessage.showToast(Lan.info[0][35]);	// 主人等级不足5级
					SoundPlayer.play("dont_allow");
				}
			} else if (uiArea[4].contains((x - centerX) / scale, (y - centerY) / scale)) {
				if (bean != null) {
					mm.tip.setData(bean.type, bean.id, 1).setPosition(centerX + uiArea[4].centerX(), centerY + uiArea[4].centerY());
				}
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			// The release must be an action, still inside the button, and come after a press that
			// began on it.
			if (actionPerformed && uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed) {
				mm.setActionTriggered();
				RewardBean item = new RewardBean(bean.type, bean.id, 1);
				((CombineSelectItemDialog) (mm.combineSelectItemDialog)).callback.callback(item);
				mm.combineSelectItemDialog.hide(false);
				mm.user.gameData.subItem(bean.type, bean.id, 1);
			}
			// Cleared on every release, so a press that slid off the button cannot fire later.
			buttonPressed = false;
		}

	}

}
