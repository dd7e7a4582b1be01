/*
 * A horizontal list of the player's staff pieces for the combine item picker, filled by setData
 * and then initData. Each row draws a card with the staff name, starIndex+1 stars, the shared body
 * avatar, the piece icon with its count, and a button. A press arms the button only when
 * dialog.level is at least 5. A release over the armed button hands a type-37 reward for that
 * staff id to the dialog callback, hides the dialog and takes one piece from game data.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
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
	/**
	 * Row width is multiplied by this value and touch points are divided by it; when phoneType is
	 * 1 it also scales the drawing.
	 */
	public float scale = 1f;

	public MGC2MapManager mm;

	public Playerr staff, ui;

	public CollisionArea area;

	private ArrayList<StaffPieceBean> data;

	public CombineSelectItemDialog dialog;

	/**
	 * Sets how many stars each row draws (starIndex + 1, placed at uiArea[3 + m]).
	 */
	public int starIndex;

	public CombinePieceList(MGC2MapManager mm, CombineSelectItemDialog dialog, CollisionArea area) {
		super(area);
		this.mm = mm;
		staff = new Playerr(Sys.spriteRoot + "UI_Staff" + MGC2MapManager.getDeviceResStr(), true, true);
		ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		this.area = area;
		// These collision areas lay out every row: 0 gives the row width, 1 the name, 2 the
		// avatar, 3 onward the stars and 8 the button.
		this.uiArea = ui.getAction(24).getFrame(6).getCollisionAreas();
		this.dialog = dialog;
	}

	@Override
	public float getScale() {
		return scale;
	}

	/**
	 * Stores the list as passed; rows change only on the next initData call.
	 */
	public void setData(ArrayList<StaffPieceBean> data, int starIndex) {
		this.data = data;
		this.starIndex = starIndex;
	}

	@Override
	public void initData() {
		// With no data set, the current rows are left in place.
		if (data == null) {
			return;
		}
		super.clear();
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		for (int i = 0; i < data.size(); i++) {
			StaffPieceItem item = new StaffPieceItem();
			// id is the position in data; the staff id is bean.id.
			item.id = i;
			item.bean = data.get(i);
			items.add(item);
		}
		// A uiArea[0] width of 300 at scale 0.8 gives 240-pixel rows.
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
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

	@Override
	public void paint(Graphics g, float screenOffX, float screenOffY) {
		super.paint(g, screenOffX, screenOffY);
		// An empty list draws a placeholder frame at the centre of its bounds.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	class StaffPieceItem extends ListItem {
		public StaffPieceBean bean;
		private float pressX, pressY;

		@Override
		public void drawItem(Graphics g, float offsetX, float offsetY) {
			super.drawItem(g, offsetX, offsetY);
			if (MGC2Main.phoneType == 1) {
				// Scaling is about the item centre: with scale 0.5 and centerX 400 the shift is
				// 200, so x 400 maps to 400*0.5+200 = 400.
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			ui.getAction(24).getFrame(6).paintFrame(g, offsetX, offsetY);

			if (Lan.TYPE == 2) {
				mm.font.setSize(26);
			} else {
				mm.font.setSize(32);
			}

			StaffDef.StaffDefBean staffBean = StaffDef.datas.get(bean.id);

			mm.font.drawBorderedStringWidth(g, staffBean.Name[Lan.TYPE],
					uiArea[1].centerX() + offsetX, uiArea[1].centerY() + offsetY, 3, Statics.Color.card_outline[0],
					0xffffff, 2);

			// With starIndex 2 this draws three stars.
			for (int m = 0; m < starIndex + 1; m++) {
				Frame frame = staff.getAction(5).getFrame(8);
				frame.paintFrame(g, uiArea[3 + m].centerX() + offsetX,
						uiArea[3 + m].centerY() + offsetY);
			}

			// One mm.body avatar is drawn for every row, so its emotion and schemes are reset
			// before each draw.
			resetEmo(mm.body);
			mm.body.setCurrScheme(2, bean.id);
			// For these four ids the gender cover scheme is skipped, and only scheme 2 is set.
			if (bean.id == 86 || bean.id == 88 || bean.id == 89 || bean.id == 87) {
			} else {
				mm.body.coverScheme(3, staffBean.Gender == 0 ? 0 : 1);
			}

			mm.body.setScale(1f);
			mm.body.paint(g, uiArea[2].centerX() + offsetX, uiArea[2].centerY() + offsetY);

			if (Lan.TYPE == 2) {
				mm.font.setSize(24);
			} else {
				mm.font.setSize(26);
			}
			mm.user.drawIcon(g, 37, bean.id, uiArea[2].centerX() + offsetX - 80, uiArea[2].bottom() + offsetY, 0.3f);
			mm.font.setSize(28);
			mm.font.drawString(g, "×" + bean.sum, uiArea[2].centerX() + offsetX - 50, uiArea[2].bottom() + offsetY, 6,
					0x444444);

			// Frame 1 is the pressed art; the label sits 3 pixels up instead of 8 to match it.
			mm.button.getAction(8).getFrame(buttonPressed ? 1 : 0).paintFrame(g, uiArea[8].centerX() + offsetX,
					uiArea[8].centerY() + offsetY);

			mm.font.drawBorderedStringWidth(g, Lan.storage[15][3],
					uiArea[8].centerX() + offsetX, uiArea[8].centerY() + offsetY + (buttonPressed ? -3 : -8), 3,
					0x138200, 0xffffff, 2);
			// Restores the default matrix so later drawing is not scaled.
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		private void resetEmo(TPlayerr body) {
			if (CPerson.emoVisible) {
				CPerson.emoVisible = false;
				body.ag.modules[15].setVisible(true);
				body.ag.modules[53].setVisible(false);
			}
		}

		private boolean buttonPressed;

		/**
		 * True when owned pieces plus the (38, 6) item count reach the star's piece cost, e.g. 3 +
		 * 2 >= 5.
		 */
		private boolean couldExchange(StaffDef.StaffDefBean staffBean) {
			return bean.sum + mm.user.getItemSum(38, 6) >= staffBean.Piece[starIndex];
		}

		@Override
		public void clear() {
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Screen points become item-local: x 460, centerX 400, scale 0.5 gives 120.
			if (uiArea[8].contains((pressX - centerX) / scale, (pressY - centerY) / scale)) {
				if (dialog.level >= 5) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				} else {
					ToastMessage.showToast(Lan.info[0][35]);
					SoundPlayer.play("dont_allow");
				}
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean isInArea) {
			// Fires only if the press armed the button and the release is inside the list and
			// still over it; buttonPressed is cleared in every case.
			if (isInArea && uiArea[8].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed) {
				mm.setActionTriggered();
				RewardBean reward = new RewardBean(37, bean.id, 1);
				mm.combineSelectItemDialog.callback.callback(reward);
				mm.combineSelectItemDialog.hide(false);
				mm.user.gameData.subItem(37, bean.id, 1);
			}
			buttonPressed = false;
		}
	}
}
