/*
 * Lists the player's exp books (storage type 31) as cards inside the combine item-selection
 * dialog. The constructor loads the card and icon sprites and reads the card's layout rectangles
 * into uiArea; initData then wraps each storage entry in a row. Each row draws its card, and a
 * two-step press and release on its button sends one unit of the item to the dialog's callback,
 * closes the dialog and removes one unit from storage. The button only arms when the dialog's
 * level is at least 2. clear() releases both sprite sheets.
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
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.CombineSelectItemDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class CombineExpBookList extends List {
	public MGC2MapManager mm;
	public Playerr ui;
	public Playerr icon;
	public float scale = 1;
	public CombineSelectItemDialog dialog;

	public CombineExpBookList(MGC2MapManager mm, CombineSelectItemDialog dialog, CollisionArea area) {
		super(area);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_ExpBook", true, true);
		// uiArea must be filled before initData runs, because initData sizes every row from
		// uiArea[0].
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
		// This calls super.clear() rather than the overridden clear(), so refreshing the rows
		// keeps the ui and icon sprites loaded.
		super.clear();
		ArrayList<ListItem> beans = new ArrayList<ListItem>();

		// storage type 31: exp books
		ArrayList<StorageItem> list = mm.user.gameData.getStorageItemList(31);

		for (int i = 0; i < list.size(); i++) {
			CombineExpBookItem b = new CombineExpBookItem();
			// id is the row's position in the storage list, not the item's definition id; the
			// definition id stays in bean.id.
			b.id = i;
			b.bean = list.get(i);
			beans.add(b);
		}
		setListItems(beans, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void paint(Graphics g, float px, float py) {
		super.paint(g, px, py);
		// With no exp books in storage, a placeholder frame (lanRes action 28) is drawn at the
		// centre of the list bounds instead of rows.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	class CombineExpBookItem extends ListItem {
		public StorageItem bean;

		private float pressX, pressY;
		private boolean buttonPressed;

		public CombineExpBookItem() {
		}
		
		@Override
		public void drawItem(Graphics g, float px, float py) {
			super.drawItem(g, px, py);
			// clear() nulls ui, so a row drawn after the list is cleared paints nothing beyond the
			// base item.
			if (ui == null || uiArea == null)
				return;
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1);
				// The scale is applied about the row centre: a point x maps to scale*x +
				// centerX*(1-scale), which leaves centerX fixed. The y term uses HUDHeight -
				// centerY for the same purpose on the vertical axis.
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}

			ItemDefBean b = P_ExpBookDef.datas.get(bean.id);
			ui.getAction(0).getFrame(0).paintNinePatch(g, uiArea[0].centerX() + px, uiArea[0].centerY() + py, uiArea[0].width, uiArea[0].height, 110, 110);
			mm.font.setSize(32);
			// The name shrinks to fit its rectangle but never grows: for a 200-wide area and a
			// 250-wide name, s = 0.8; for a 150-wide name, s would be 1.33 and is capped to 1.
			float s = uiArea[1].width / mm.font.getWidth(b.Name[Lan.TYPE]);
			if (s > 1)
				s = 1;
			mm.font.setScale(s);
			mm.font.drawString(g, b.Name[Lan.TYPE], uiArea[1].centerX() + px, uiArea[1].centerY() + py, 3, 0xFFFFFF);
			ui.getAction(7).getFrame(0).paintFrame(g, px, py);
			ui.getAction(0).getFrame(1).paintFrame(g, uiArea[3].centerX() + px, uiArea[3].centerY() + py);
			icon				.getAction(b.Id).getFrame(0)
							.paintFrame(g, uiArea[4].centerX() + px, uiArea[4].centerY() + py);
			mm.whiteFont.drawString(g, "" + bean.sum, uiArea[3].centerX() + px, uiArea[3].centerY() + py, 3, 1.0f);

			if (Lan.TYPE == 2)
				mm.font.setSize(16);
			else
				mm.font.setSize(20);
			mm.font.drawStringMultiWithColor(g, "#444444" + b.Desc[Lan.TYPE], uiArea[2].x + 10 + px, uiArea[2].y + py, 20, uiArea[2].width - 20);

			mm.font.setSize(28);
			// The pressed frame and a label raised by only 2 instead of 10 make the button look
			// pushed down by 8.
			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + px, uiArea[5].centerY() + py);
			mm.font.drawBorderedStringWidth(g, Lan.storage[15][3], uiArea[5].centerX() + px, uiArea[5].centerY() + py + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
			if (MGC2Main.phoneType == 1) {
				// The scaling transform is reset here so later drawing on the same Graphics is not
				// scaled.
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Touch points are mapped into the card's unscaled local space: with centerX 100,
			// scale 0.5 and x 150, the test uses 100.
			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				if (dialog.level >= 2) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				} else {
					ToastMessage.showToast(Lan.info[0][35]);
					SoundPlayer.play("dont_allow");
				}
			} else if (uiArea[4].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// Tapping the icon opens the item tip for one unit, placed at the icon's centre.
				mm.tip.setData(bean.type, bean.id, 1).setPosition(uiArea[4].centerX() + centerX, uiArea[4].centerY() + centerY);
			}
		}

		public void pointerReleased(float x, float y, boolean isClick) {
			if (isClick) {
				// A release counts only if it is a click, still lies on the button, and the press
				// armed it. A press refused by the level check never arms.
				if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed) {
					mm.setActionTriggered();
					RewardBean bb = new RewardBean(bean.type, bean.id, 1);
					// The selection is sent to the callback and the dialog is hidden before one
					// unit is subtracted from storage.
					mm.combineSelectItemDialog.callback.callback(bb);
					mm.combineSelectItemDialog.hide(false);
					mm.user.gameData.subItem(bean.type, bean.id, 1);
				}
			}
			// This is reset on every release, including drags and misses, so a later release
			// cannot confirm without a new press.
			buttonPressed = false;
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
}
