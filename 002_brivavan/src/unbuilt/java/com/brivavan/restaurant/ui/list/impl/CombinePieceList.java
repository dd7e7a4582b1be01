/*
 * Shows the staff pieces set by setData as rows with the staff name, starIndex + 1 stars, the
 * staff body, a piece icon with its count and a button. Tapping the button hands a RewardBean(37,
 * id, 1) to the combine selection dialog's callback, hides that dialog and takes one type-37 item
 * out of storage. The button works only when dialog.level is at least 5. The constructor builds no
 * rows, so callers call setData and then initData. Sprites are released by clear(), after which
 * rows cannot be drawn.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StaffPieceBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.ui.dialog.CombineSelectItemDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class CombinePieceList extends List {

	public MGC2MapManager mm;
	public Playerr ui;
	public Playerr staff;
	public CollisionArea area;
	public CombineSelectItemDialog dialog;
	
	public float scale = 1.0f;

	public CombinePieceList(MGC2MapManager mm, CombineSelectItemDialog dialog, CollisionArea area) {
		super(area);
		this.mm = mm;
		staff = new Playerr(Sys.spriteRoot + "UI_Staff" + MGC2MapManager.getDeviceResStr(), true, true);
		ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		this.area = area;
		// These areas come from the same frame drawItem paints as each row's background, so the
		// hit boxes match the picture.
		uiArea = ui.getAction(24).getFrame(6).getCollisionAreas();
		this.dialog = dialog;
	}
	
	public float getScale() {
		return scale;
	}

	/**
	 * Stars are drawn in uiArea[3 + i] for i up to starIndex: with starIndex 2, areas 3, 4 and 5
	 * are used.
	 */
	public int starIndex;

	private ArrayList<StaffPieceBean> data;

	/**
	 * This only stores the list and star index; rows are rebuilt when initData runs.
	 */
	public void setData(ArrayList<StaffPieceBean> data, int star) {
		this.data = data;
		this.starIndex = star;
	}

	public void initData() {
		// With no data set, the old rows stay as they were.
		if (data == null) {
			return;
		}

		// Only the base clear is called, because this class's clear would also free and null the
		// sprites the rows draw with.
		super.clear();
		ArrayList<StaffPieceItem> items = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			StaffPieceItem item = new StaffPieceItem();
			item.id = i;
			item.bean = data.get(i);
			items.add(item);
		}
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	/**
	 * Frees both sprites and nulls them; the null checks let this run twice.
	 */
	public void clear() {
		super.clear();
		if (staff != null) {
			staff.clear();
			staff = null;
		}
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		if (items.size() == 0) {
			// 显示没有碎片
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	class StaffPieceItem extends ListItem {

		public StaffPieceBean bean;

		private boolean buttonPressed;

		private float pressX;

		private float pressY;

		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}

			ui.getAction(24).getFrame(6).paintFrame(g, x, y);

			if (Lan.TYPE == 2) {
				mm.font.setSize(26);
			} else {
				mm.font.setSize(32);
			}
			StaffDef.StaffDefBean def = StaffDef.datas.get(bean.id);

			mm.font.drawBorderedStringWidth(g, def.Name[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, Statics.Color.card_outline[0], 0xffffff, 2);

			for (int i = 0; i < starIndex + 1; i++) {
				staff.getAction(5).getFrame(8).paintFrame(g, uiArea[3 + i].centerX() + x, uiArea[3 + i].centerY() + y);
			}

			// mm.body is shared, so emotion visibility, scheme and scale are set again on every
			// draw. When CPerson.emoVisible is set it is turned off, module 15 is shown and module
			// 53 is hidden.
			resetEmo(mm.body);
			mm.body.setCurrScheme(2, bean.id);
			// Staff 86 to 89 keep their own scheme 3. Every other staff gets 0 for Gender 0 and 1
			// otherwise.
			if (!(bean.id == 86 || bean.id == 88 || bean.id == 89 || bean.id == 87))
				mm.body.coverScheme(3, def.Gender == 0 ? 0 : 1);
			mm.body.setScale(1f);
			mm.body.paint(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y);

			if (Lan.TYPE == 2) {
				mm.font.setSize(24);
			} else {
				mm.font.setSize(26);
			}

			// The piece icon sits 80 left of the body centre at its bottom edge, and the "×" count
			// starts 50 left of it.
			mm.user.drawIcon(g, 37, bean.id, uiArea[2].centerX() + x - 80, uiArea[2].bottom() + y, 0.30f);
			mm.font.setSize(28);
			mm.font.drawString(g, "×" + (bean.sum), uiArea[2].centerX() + x - 50, uiArea[2].bottom() + y, Graphics.VCENTER | Graphics.LEFT, 0x444444);

			mm.button.getAction(8).getFrame(buttonPressed ? 1 : 0).paintFrame(g, uiArea[8].centerX() + x, uiArea[8].centerY() + y);
			// The pressed frame moves the label from -8 to -3 so it drops with the button face.
			mm.font.drawBorderedStringWidth(g, Lan.storage[15][3], uiArea[8].centerX() + x, uiArea[8].centerY() + y + (buttonPressed ? -3 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		private void resetEmo(TPlayerr p) {
			if (CPerson.emoVisible) {
				CPerson.emoVisible = false;
				p.ag.modules[15].setVisible(true);
				p.ag.modules[53].setVisible(false);
			}
		}

		private boolean couldExchange(StaffDef.StaffDefBean def) {
			int sum = bean.sum + mm.user.getItemSum(38, 6);
			return sum >= def.Piece[starIndex];
		}

		/**
		 * Rows own no sprites; the list frees the shared ones.
		 */
		@Override
		public void clear() {
			
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Same row-local mapping as the item list: subtract the centre, divide by scale. Below
			// level 5 buttonPressed stays false and the release does nothing.
			if (uiArea[8].contains((x - centerX) / scale, (y - centerY) / scale)) {
				if (dialog.level >= 5) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				} else {
					ToastMessage.showToast(Lan.info[0][35]);	// 主人等级不足5级
					SoundPlayer.play("dont_allow");
				}
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			if (actionPerformed && uiArea[8].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed) {
				mm.setActionTriggered();
				// The reward type is always 37 here and the count is always 1, matching the
				// subItem call.
				RewardBean item = new RewardBean(37, bean.id, 1);
				((CombineSelectItemDialog) (mm.combineSelectItemDialog)).callback.callback(item);
				mm.combineSelectItemDialog.hide(false);
				mm.user.gameData.subItem(37, bean.id, 1);
			}
			buttonPressed = false;
		}

	}

}
