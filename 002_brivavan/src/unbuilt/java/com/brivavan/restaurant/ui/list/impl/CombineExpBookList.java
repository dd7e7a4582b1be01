/*
 * Lists the items returned by getStorageItemList(31) for a combine slot and hands the chosen one
 * back to CombineSelectItemDialog. initData wraps each storage entry in a CombineExpBookItem. Each
 * row draws from the UI_Item collision areas, showing the stored count, and handles its own
 * touches. A completed tap on the select button calls the dialog's callback, hides the dialog and
 * subtracts one unit from the user's items. clear() releases and nulls the two sprite players.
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
		// Frame 0 of action 7 gives the row layout (0 panel, 1 name, 2 description, 3 count, 4
		// icon, 5 button); initData needs it through uiArea[0].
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
		// List.clear is called, not the override, so the sprites survive a rebuild.
		super.clear();
		ArrayList<CombineExpBookItem> items = new ArrayList<CombineExpBookItem>();
		ArrayList<StorageItem> data = mm.user.gameData.getStorageItemList(31);
		for (int i = 0; i < data.size(); i++) {
			CombineExpBookItem item = new CombineExpBookItem();
			// id is the row index, not the item id held in bean.
			item.id = i;
			item.bean = data.get(i);
			items.add(item);
		}
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);

	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// An empty list shows the lanRes placeholder frame at the centre of the bounds.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	class CombineExpBookItem extends ListItem {
		public StorageItem bean;

		private float pressX;
		private float pressY;
		private boolean buttonPressed;

		@Override
		public void drawItem(Graphics g, float xx, float yy) {
			super.drawItem(g, xx, yy);
			// Returns early once clear() has nulled the sprites, so a late draw paints only the
			// base row.
			if (ui == null || uiArea == null) {
				return;
			}
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1f - scale), (Global.HUDHeight - centerY) * (1f - scale), 0);
				g.setTransformMatrix(transform);
			}

			ItemDefBean itemBean = P_ExpBookDef.datas.get(bean.id);
			int adjust = 7;

			ui.getAction(0).getFrame(0).paintNinePatch(g, xx + uiArea[0].centerX(), yy + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);

			mm.font.setSize(32);
			// Here the font scale is always set and capped at 1: a 150-wide name in a 200-wide
			// area stays at 1, and a 250-wide one gets 0.8.
			float scale = uiArea[1].width / mm.font.getWidth(itemBean.Name[Lan.TYPE]);
			if (scale > 1.0f) {
				scale = 1.0f;
			}
			mm.font.setScale(scale);
			mm.font.drawString(g, itemBean.Name[Lan.TYPE], uiArea[adjust - 6].centerX() + xx, uiArea[adjust - 6].centerY() + yy, 3, 0xffffff);

			/** 绘制物品框 */
			ui.getAction(adjust).frames[0].paintFrame(g, xx, yy);
			/** 绘制数量背景 */
			ui.getAction(0).getFrame(1).paintFrame(g, uiArea[3].centerX() + xx, uiArea[3].centerY() + yy);

			/** 绘制item图标 */
			icon.getAction(itemBean.Id).getFrame(0).paintFrame(g, uiArea[4].centerX() + xx, uiArea[4].centerY() + yy);
			/** 绘制数量文本 */

			mm.whiteFont.drawString(g, bean.sum + "", xx + uiArea[3].centerX(), yy + uiArea[3].centerY(), 3, 1.0f);

			/** 绘制描述文本 */
			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
			} else {
				mm.font.setSize(20);
			}
			// Only language 2 drops to size 16; the text wraps at area width minus 20 with no line
			// cap.
			mm.font.drawStringMultiWithColor(g, "#444444" + itemBean.Desc[Lan.TYPE], xx + uiArea[2].x + 10, yy + uiArea[2].y, 20, uiArea[2].width - 20);

			/** 绘制选择按钮 */
			mm.font.setSize(28);
			// The pressed frame and a label 2 pixels above centre, instead of 10, show the press.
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
			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// This list arms the button from dialog level 2 upward; lower levels get the toast
				// and refusal sound.
				if (dialog.level >= 2) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				} else {
					ToastMessage.showToast(Lan.info[0][35]);
					SoundPlayer.play("dont_allow");
				}
			} else if (uiArea[4].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// An icon touch places the item tip at the icon centre in list coordinates.
				mm.tip.setData(bean.type, bean.id, 1).setPosition(uiArea[4].centerX() + centerX, uiArea[4].centerY() + centerY);
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			// The row only acts when actionPerformed is set, the release lands on the button and
			// this row's press armed it.
			if (actionPerformed && uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed) {
				// 选中按钮被点击
				mm.setActionTriggered();
				RewardBean item = new RewardBean(bean.type, bean.id, 1);
				((CombineSelectItemDialog) mm.combineSelectItemDialog).callback.callback(item);
				mm.combineSelectItemDialog.hide(false);

				// One unit of this type and id is subtracted after the dialog is hidden; the
				// reward carries no uid.
				mm.user.gameData.subItem(bean.type, bean.id, 1);
			}

			// Reset on every release, so a release elsewhere cancels the press.
			buttonPressed = false;
		}
	}

	@Override
	public void clear() {
		// Rows are cleared first, then each player is released and nulled, which drawItem's null
		// check relies on.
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
