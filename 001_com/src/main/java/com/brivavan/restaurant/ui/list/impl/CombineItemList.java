/*
 * Lists the player's fortune-cat items (storage type 38) as cards in the combine item-selection
 * dialog, leaving out the entry whose id is 20. The constructor loads the card and cat-icon
 * sprites and the card's layout rectangles, then builds the rows through initData. Each row draws
 * its card and handles its button in two steps: a press arms it only when the dialog's level is at
 * least 5. A later click on the same button sends one unit to the dialog's callback, hides the
 * dialog and subtracts that unit from storage. clear() releases both sprite sheets.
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
	public float scale = 1;
	public CombineSelectItemDialog dialog;

	public CombineItemList(MGC2MapManager mm, CombineSelectItemDialog dialog, CollisionArea area) {
		super(area);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Cat", true, true);
		// Layout rectangles, as used below: 0 card background, 1 name, 2 description, 3 count, 4
		// icon, 5 button. initData needs them already loaded.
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
		// The overridden clear() is not used here, so the sprite sheets survive a refresh.
		super.clear();
		ArrayList<ListItem> beans = new ArrayList<ListItem>();
		// storage type 38: fortune cats
		ArrayList<StorageItem> list = mm.user.gameData.getStorageItemList(38);
		for (int i = 0; i < list.size(); i++) {
			// id 20 is not offered for combining
			if (list.get(i).id == 20)
				continue;
			CombineItemItem b = new CombineItemItem();
			// Because this is the index in the full storage list, skipping id 20 leaves gaps. For
			// stored ids [5, 20, 7], the rows get ids 0 and 2.
			b.id = i;
			b.bean = list.get(i);
			beans.add(b);
		}
		setListItems(beans, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void paint(Graphics g, float px, float py) {
		super.paint(g, px, py);
		if (items.size() == 0) {
			// When every entry was skipped or storage is empty, a placeholder frame is drawn
			// centred in the list bounds.
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	class CombineItemItem extends ListItem {
		public StorageItem bean;
		public int seedSum;

		private float pressX, pressY;
		private boolean buttonPressed;

		@Override
		public void drawItem(Graphics g, float px, float py) {
			super.drawItem(g, px, py);
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1);
				// Scaling is centred on the row: x becomes scale*x + centerX*(1-scale), so the
				// centre point does not move.
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}

			ItemDefBean b = P_FortuneCatDef.datas.get(bean.id);
			ui.getAction(0).getFrame(0).paintNinePatch(g, uiArea[0].centerX() + px, uiArea[0].centerY() + py, uiArea[0].width, uiArea[0].height, 110, 110);
			mm.font.setSize(32);
			float width = mm.font.getWidth(b.Name[Lan.TYPE]);
			// The font scale is only changed when the name is wider than its area. Otherwise the
			// font keeps whatever scale it already had.
			if (width > uiArea[1].width) {
				// This local scale shadows the list's scale field. It affects only the font and
				// never the row transform.
				float scale = uiArea[1].width / width;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, b.Name[Lan.TYPE], uiArea[1].centerX() + px, uiArea[1].centerY() + py, 3, 0xFFFFFF);
			ui.getAction(7).getFrame(0).paintFrame(g, px, py);
			// The icon frame is picked by the definition's Id, while the definition itself was
			// looked up by bean.id.
			icon.getAction(b.Id).getFrame(0)
							.paintFrame(g, uiArea[4].centerX() + px, uiArea[4].centerY() + py);
			ui.getAction(0).getFrame(1).paintFrame(g, uiArea[3].centerX() + px, uiArea[3].centerY() + py);
			mm.whiteFont.drawString(g, "" + bean.sum, uiArea[3].centerX() + px, uiArea[3].centerY() + py, 3, 0.8f);

			// Language types 2 and 3 use a smaller 16 font and wrap 10 inside the area's width.
			// Others use size 20 and wrap 20 inside it.
			float max = uiArea[2].width - 20;
			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
				max = uiArea[2].width - 10;
			} else if (Lan.TYPE == 3) {
				mm.font.setSize(16);
				max = uiArea[2].width - 10;
			} else
				mm.font.setSize(20);
			mm.font.drawStringMultiWithColor(g, "#444444" + b.Desc[Lan.TYPE], uiArea[2].x + 10 + px, uiArea[2].y + py, 20, max);

			mm.font.setSize(28);
			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + px, uiArea[5].centerY() + py);
			// The label sits 2 above the button centre while pressed and 10 above otherwise,
			// giving an 8-unit pressed shift.
			mm.font.drawBorderedStringWidth(g, Lan.storage[15][3], uiArea[5].centerX() + px, uiArea[5].centerY() + py + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Touch coordinates are turned into unscaled card space, (x - centerX) / scale, before
			// the hit tests against the layout rectangles.
			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// Below dialog level 5 the button never arms. A toast and a refusal sound play
				// instead, so the release below cannot confirm.
				if (dialog.level >= 5) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				} else {
					ToastMessage.showToast(Lan.info[0][35]);
					SoundPlayer.play("dont_allow");
				}
			} else if (uiArea[4].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// The tip is only shown when the row has an item bean.
				if (bean != null) {
					mm.tip.setData(bean.type, bean.id, 1).setPosition(uiArea[4].centerX() + centerX, uiArea[4].centerY() + centerY);
				}
			}
		}

		public void pointerReleased(float x, float y, boolean isClick) {
			if (isClick) {
				// A drag that ends off the button, or a release after a refused press, leaves the
				// item unchosen.
				if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed) {
					mm.setActionTriggered();
					RewardBean bb = new RewardBean(bean.type, bean.id, 1);
					// The callback receives a one-unit RewardBean. After that the dialog is hidden
					// and one unit is taken from storage.
					mm.combineSelectItemDialog.callback.callback(bb);
					mm.combineSelectItemDialog.hide(false);
					mm.user.gameData.subItem(bean.type, bean.id, 1);
				}
			}
			// The armed state is cleared on every release so that each confirmation needs its own
			// press.
			buttonPressed = false;
		}

	}

	@Override
	public void clear() {
		// The base list is cleared first, then each sprite sheet is released and nulled once.
		// Repeated calls skip sheets that are already null.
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
