/*
 * Shows the stored furniture that can fill a combine slot as a scrollable list, and hands the
 * chosen piece back to CombineSelectItemDialog. initData filters the user's storage furniture and
 * wraps each match in a CombinePotItem. Each row draws itself from the collision areas of the
 * UI_Item sprite and handles its own touches. A completed tap on a row's select button passes a
 * RewardBean to the dialog's callback, hides the dialog and removes that piece from storage.
 * clear() releases and nulls both sprite players.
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
import com.brivavan.moegirlcafe.cache.cfg.loader.F_DecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.CombineSelectItemDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class CombineDecoList extends List {
	public MGC2MapManager mm;

	public Playerr ui;
	public Playerr icon;

	/**
	 * Scale is used for row width, for the phone-type-1 draw transform and for touch hit tests; at
	 * 1, touches map one to one.
	 */
	public float scale = 1;
	public CombineSelectItemDialog dialog;

	public CombineDecoList(MGC2MapManager mm, CombineSelectItemDialog dialog, CollisionArea area) {
		super(area);

		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Deco2", true, true);
		// Frame 0 of action 7 lays out every row: area 0 is the panel, 1 the name, 2 the
		// description, 3 the count badge, 4 the icon and 5 the select button. It must be read
		// before initData runs, because setListItems uses uiArea[0].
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
		// This calls List.clear rather than the override below, so a rebuild drops the old rows
		// but keeps the sprite players.
		super.clear();
		ArrayList<CombinePotItem> items = new ArrayList<CombinePotItem>();
		ArrayList<StorageFurniture> data = new ArrayList<StorageFurniture>();
		int i;
		for (i = 0; i < mm.user.gameData.storageFurnitureList.size(); i++) {
			StorageFurniture f = mm.user.gameData.storageFurnitureList.get(i);
			// only unused type-13 furniture with ids 196, 285 or 286 can be combined
			if (f.type == 13 && (f.id == 196 || f.id == 285 || f.id == 286) && f.useType == 0) {
				data.add(f);
			}
		}

		for (i = 0; i < data.size(); i++) {
			CombinePotItem item = new CombinePotItem();
			// id is the position in the filtered list, not the furniture id held in bean.
			item.id = i;
			item.bean = data.get(i);
			items.add(item);
		}
		// Each row is as wide as panel area 0 times scale; for example, a 400-wide panel at scale
		// 1 gives 400.
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// When nothing qualifies, a placeholder frame from lanRes is drawn at the centre of the
		// list bounds.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	class CombinePotItem extends ListItem {
		public StorageFurniture bean;
		public int seedSum;

		private float pressX;
		private float pressY;
		private boolean buttonPressed;

		public CombinePotItem() {

		}

		@Override
		public void drawItem(Graphics g, float xx, float yy) {
			super.drawItem(g, xx, yy);
			// On phone type 1 the row is scaled about its centre: x maps to scale*x +
			// centerX*(1-scale), which leaves centerX fixed. The Y term uses HUDHeight - centerY
			// instead. The matrix is reset at the end of drawItem.
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1f - scale), (Global.HUDHeight - centerY) * (1f - scale), 0);
				g.setTransformMatrix(transform);
			}

			FurnitureDefBean itemBean = F_DecoDef.datas.get(bean.id);
			int adjust = 7;

			ui.getAction(0).getFrame(0).paintNinePatch(g, xx + uiArea[0].centerX(), yy + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);

			mm.font.setSize(32);
			// The name shrinks only when it is too wide: a 250-wide name in a 200-wide area gets
			// font scale 0.8. The local scale hides the field of the same name.
			float fontWidth = mm.font.getWidth(itemBean.Name[Lan.TYPE]);
			if (fontWidth > uiArea[1].width) {
				float scale = uiArea[1].width / fontWidth;
				mm.font.setScale(scale);
			}
			// adjust - 6 is area 1, the name slot; adjust itself selects action 7, the same frame
			// that supplied uiArea.
			mm.font.drawString(g, itemBean.Name[Lan.TYPE], uiArea[adjust - 6].centerX() + xx, uiArea[adjust - 6].centerY() + yy, 3, 0xffffff);

			/** 绘制物品框 */
			ui.getAction(adjust).getFrame(0).paintFrame(g, xx, yy);

			/** 绘制item图标 */
			icon.getAction(itemBean.Id).getFrame(0).paintFrame(g, uiArea[4].centerX() + xx, uiArea[4].centerY() + yy);
			/** 绘制数量背景 */
			ui.getAction(0).getFrame(1).paintFrame(g, uiArea[3].centerX() + xx, uiArea[3].centerY() + yy);

			/** 绘制数量文本 */
			mm.whiteFont.drawString(g, "1", xx + uiArea[3].centerX(), yy + uiArea[3].centerY(), 3, 0.8f);

			/** 绘制描述文本 */
			float w = uiArea[2].width - 20;
			// Languages 2 and 3 use size 16 and a 10-pixel margin instead of 20; the description
			// is capped at 4 lines.
			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
				w = uiArea[2].width - 10;
			} else if (Lan.TYPE == 3) {
				mm.font.setSize(16);
				w = uiArea[2].width - 10;
			} else {
				mm.font.setSize(20);
			}
			mm.font.drawStringMultiWithColorMaxLine(g, "#444444" + itemBean.Desc[Lan.TYPE], xx + uiArea[2].x + 10, yy + uiArea[2].y, 20, w, 4);
			/** 绘制选择按钮 */
			mm.font.setSize(28);
			// Frame 1 draws the pressed button, and the label sits 2 pixels above centre instead
			// of 10, so it moves with the press.
			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + xx, uiArea[5].centerY() + yy);
			mm.font.drawBorderedStringWidth(g, Lan.storage[15][3], uiArea[5].centerX() + xx, uiArea[5].centerY() + yy + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff,
					2);

			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Touches are turned into row-local coordinates before each hit test: at scale 0.5, a
			// touch 40 px right of centerX tests at 80.
			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// The button is armed only when the dialog level is at least 5; otherwise a toast
				// and a refusal sound play and nothing is armed.
				if (dialog.level >= 5) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				} else {
					ToastMessage.showToast(Lan.info[0][35]);
					SoundPlayer.play("dont_allow");
				}
			} else if (uiArea[4].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// Touching the icon places the item tip over the icon centre.
				if (bean != null) {
					mm.tip.setData(bean.type, bean.id, 1).setPosition(uiArea[4].centerX() + centerX, uiArea[4].centerY() + centerY);
				}
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			// Selection needs three things: actionPerformed, a release over the button, and a
			// press that armed buttonPressed on this row.
			if (actionPerformed && uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed) {
				// 选中按钮被点击
				mm.setActionTriggered();
				RewardBean item = new RewardBean(bean.type, bean.id, 1);
				item.setUid(bean.uid);
				((CombineSelectItemDialog) mm.combineSelectItemDialog).callback.callback(item);
				mm.combineSelectItemDialog.hide(false);

				// The storage entry is looked up by uid and attached to the reward before
				// removeStorageFurniture runs; the callback has already been called by then.
				StorageFurniture f = mm.user.getStorageFurniture(bean.uid);
				item.setUserObject(f);

				mm.user.removeStorageFurniture(false, bean.uid);
			}

			// The flag is cleared on every release, so dragging off the button cancels without
			// selecting.
			buttonPressed = false;
		}
	}

	@Override
	public void clear() {
		// Releases the rows first, then each sprite player, nulling them so a second call skips
		// them.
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
