/*
 * Builds a scrolling list of staff-piece cards, one per entry passed to setData, and lets the
 * player trade pieces for a staff member at the star level given by starIndex. setData must run
 * before initData, which turns the data into StaffPieceItem rows sized from the card frame's
 * width. Each row draws itself from the shared MGC2MapManager (font, body avatar, user inventory,
 * buttons) and the two sprite players held here. A press followed by a release on a row's button
 * checks the piece total and opens a confirm dialog that asks the client to exchange.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StaffPieceBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class StaffPieceList extends List {

	public MGC2MapManager mm;
	/**
	 * Both sprite players are created in the constructor and released in clear(); rows draw from
	 * them, so rows must not be drawn after clear().
	 */
	public Playerr staff;
	public Playerr ui;
	/**
	 * Set to 1.4 by initData when phoneType is 1, otherwise 1; it widens each row and scales
	 * drawing and touch tests.
	 */
	public float scale = 1;
	/**
	 * Keeps the area given to the constructor, since uiArea itself is replaced by the sprite
	 * frame's areas.
	 */
	public CollisionArea area;
	private ArrayList<StaffPieceBean> data;
	/**
	 * Zero-based star level: it picks the required count from bean.Piece and draws starIndex + 1
	 * stars.
	 */
	public int starIndex;

	public StaffPieceList(MGC2MapManager mm, CollisionArea uiArea) {
		super(uiArea);
		this.mm = mm;
		staff = new Playerr(Sys.spriteRoot + "UI_Staff" + MGC2MapManager.getDeviceResStr(), true, true);
		ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		this.area = uiArea;
		// Replaces the areas passed to super with the card frame's collision areas, which every
		// row uses for layout and hit tests by index (0 width, 1 name, 2 avatar, 3 onward stars, 8
		// exchange button).
		this.uiArea = ui.getAction(24).getFrame(6).getCollisionAreas();
	}

	public float getScale() {
		return scale;
	}

	public void setData(ArrayList<StaffPieceBean> data, int index) {
		this.data = data;
		this.starIndex = index;
	}

	public void initData() {
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}
		// Scale is set before this check, so it is right even when there is no data yet and the
		// list stays as it was.
		if (data == null)
			return;
		super.clear();
		ArrayList<ListItem> li = new ArrayList<ListItem>();
		for (int i = 0; i < data.size(); i++) {
			StaffPieceItem item = new StaffPieceItem();
			item.id = i;
			item.item = data.get(i);
			li.add(item);
		}
		// Row width is the card width times scale, for example 300 × 1.4 = 420 on phoneType 1.
		setListItems(li, (uiArea[0].getIntWidth()) * scale, 0, true);
	}

	public void clear() {
		super.clear();
		if (staff != null) {
			staff.clear();
			staff = null;
		}
		// Each player is nulled after clearing so a second clear() skips it.
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	public void paint(Graphics g, float ox, float oy) {
		super.paint(g, ox, oy);
		// With no rows, a placeholder frame from the language sprite is drawn in the middle of the
		// list bounds.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	class StaffPieceItem extends ListItem {
		/**
		 * Set on a press inside the exchange button and cleared on every release, so an exchange
		 * needs both press and release on the button.
		 */
		private boolean exchangeSelected;
		private float pressX;
		private float pressY;
		public StaffPieceBean item;

		public void clear() {
		}

		public void drawItem(Graphics g, float ox, float oy) {
			super.drawItem(g, ox, oy);
			if (MGC2Main.phoneType == 1) {
				// Scales about the point (centerX, HUDHeight − centerY): a translation of c·(1 −
				// s) keeps that point fixed, for example −0.4·c when s is 1.4.
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			ui.getAction(24).getFrame(6).paintFrame(g, ox, oy);
			if (Lan.TYPE == 2) {
				mm.font.setSize(26);
			} else {
				mm.font.setSize(32);
			}
			StaffDef.StaffDefBean bean = StaffDef.datas.get(item.id);
			mm.font.drawBorderedStringWidth(g, bean.Name[Lan.TYPE], uiArea[1].centerX() + ox, uiArea[1].centerY() + oy,
					3, Statics.Color.card_outline[0], 0xffffff, 2);
			// Stars go into uiArea[3] up to uiArea[3 + starIndex]; starIndex 2 draws three stars
			// in areas 3, 4 and 5.
			for (int i = 0; i < starIndex + 1; i++) {
				staff.getAction(5).getFrame(8).paintFrame(g, uiArea[i + 3].centerX() + ox, uiArea[i + 3].centerY() + oy);
			}
			// mm.body is one avatar shared by all rows, so its emotion state and schemes are reset
			// for this staff id before each paint.
			resetEmo(mm.body);
			mm.body.setCurrScheme(2, item.id);
			// These four ids keep their own scheme and skip the gender-based cover.
			if (item.id == 86 || item.id == 88 || item.id == 89 || item.id == 87) {

			} else {
				mm.body.coverScheme(3, bean.Gender == 0 ? 0 : 1);
			}
			mm.body.setScale(1);
			mm.body.paint(g, uiArea[2].centerX() + ox, uiArea[2].centerY() + oy);
			if (Lan.TYPE == 2) {
				mm.font.setSize(24);
			} else {
				mm.font.setSize(26);
			}
			// Count of inventory item (38, 6); it is added to the staff's own pieces when checking
			// whether there are enough.
			int iPCount = mm.user.getItemSum(38, 6);
			mm.user.drawIcon(g, 37, item.id, uiArea[2].centerX() + ox - 80, oy + uiArea[2].bottom(), 0.3f);
			mm.user.drawIcon(g, 38, 6, uiArea[2].centerX() + ox + 30, oy + uiArea[2].bottom(),
					0.4f);
			mm.font.setSize(28);
			mm.font.drawString(g, "×" + item.sum, uiArea[2].centerX() + ox - 50, oy + uiArea[2].bottom(),
					6, 0x444444);
			mm.font.drawString(g, "×" + iPCount, uiArea[2].centerX() + ox + 60, oy + uiArea[2].bottom(),
					6, 0x444444);
			if (couldExchange(bean)) {
				// 可以兑换
				mm.button.getAction(58).getFrame(exchangeSelected ? 1 : 0).paintFrame(g, uiArea[8].centerX() + ox,
						uiArea[8].centerY() + oy);
				mm.font.drawBorderedStringWidth(g, Lan.storage[10][4], uiArea[8].centerX() + ox + 75,
						uiArea[8].centerY() + oy + (exchangeSelected ? -6 : -8), 3,
						0x138200, 0xffffff, 2);
				int total = item.sum + mm.user.getItemSum(38, 6);
				// The count is red when short: 5 own pieces plus 3 held gives 8, and with
				// Piece[starIndex] of 10 it shows "8/10" in red.
				int color = total < bean.Piece[starIndex] ? 0xff0000 : 0;
				mm.font.drawString(g, total + "/" + bean.Piece[starIndex], uiArea[8].centerX() + ox - 25,
						uiArea[8].centerY() + oy + (exchangeSelected ? -6 : -8), 3,
						color);
			} else {
				mm.button.getAction(58).getFrame(exchangeSelected ? 1 : 0).paintFrame(g, uiArea[8].centerX() + ox,
						uiArea[8].centerY() + oy);
				mm.font.drawBorderedStringWidth(g, Lan.storage[10][4], uiArea[8].centerX() + ox + 75,
						uiArea[8].centerY() + oy + (exchangeSelected ? -6 : -8), 3,
						0x138200, 0xffffff, 2);
				int total = item.sum + mm.user.getItemSum(38, 6);
				int color = total < bean.Piece[starIndex] ? 0xff0000 : 0;
				mm.font.drawString(g, total + "/" + bean.Piece[starIndex], uiArea[8].centerX() + ox - 25,
						uiArea[8].centerY() + oy + (exchangeSelected ? -6 : -8), 3,
						color);
			}
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		private void resetEmo(TPlayerr p) {
			// Runs only while the static flag is set, and clears the flag, so the module
			// visibility is switched once and not on every row.
			if (CPerson.emoVisible) {
				CPerson.emoVisible = false;
				p.ag.modules[15].setVisible(true);
				p.ag.modules[53].setVisible(false);
			}
		}

		private boolean couldExchange(StaffDef.StaffDefBean bean) {
			int total = item.sum + mm.user.getItemSum(38, 6);
			// 是否有足够的IP
			if (total >= bean.Piece[starIndex])
				return true;
			return false;
		}

		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Touch points are turned into row-local card coordinates: a touch 140 pixels right of
			// centerX at scale 1.4 tests x = 100.
			if (uiArea[8].contains((x - centerX) / scale, (y - centerY) / scale)) {
				exchangeSelected = true;
				SoundPlayer.play("btn_bubble2");
			}
		}

		public void pointerReleased(float x, float y, boolean onSelf) {
			// onSelf together with exchangeSelected means the press and the release both fell on
			// this row's button.
			if (onSelf && uiArea[8].contains((x - centerX) / scale, (y - centerY) / scale) && exchangeSelected) {
				mm.setActionTriggered();
				StaffDef.StaffDefBean bean = StaffDef.datas.get(item.id);
				int iPCount = mm.user.getItemSum(38, 6);
				int total = item.sum + iPCount;
				// 是否有足够的IP
				if (total < bean.Piece[starIndex]) {
					ToastMessage.showToast(Lan.info[0][88]);
					exchangeSelected = false;
					return;
				}
				String msg = Lan.common[38][0].replace("{0}", bean.Piece[starIndex] + "");
				msg = msg.replace("{1}", bean.Name[Lan.TYPE]);
				// {2} gets a note only when the staff's own pieces fall short: with 5 owned and 10
				// needed, needPiece is 5.
				if (item.sum < bean.Piece[starIndex]) {
					int needPiece = bean.Piece[starIndex] - item.sum;
					msg = msg.replace("{2}", Lan.storage[11][0].replace("{0}", needPiece + ""));
				} else {
					msg = msg.replace("{2}", "");
				}
				TextMessage.showTextDialog(new Callback() {
					public void callback(int res) {
						// Only dialog result 10 sends the exchange request; any other result does
						// nothing.
						if (res == 10) {
							mm.client.exchangeStaff(item.id, starIndex);
						}
					}
				}, msg, Lan.common[38][1], Lan.common[38][2]);
			}
			// Runs on every release, including releases outside the button, so the pressed look
			// never sticks.
			this.exchangeSelected = false;
		}
	}
}
