/*
 * Shows a dialog offering several paid options as list rows, each with a price button, plus a
 * close button and a second button that opens an exchange dialog for customer record 89. Pressing
 * a row button runs checks on currency, a daily allowance and staff capacity. If they pass, a
 * 60-frame avatar animation plays over the dialog, and when it ends the chosen option id is sent
 * to the client. Press flags link each pointerPressed to the following pointerReleased. Every
 * layout rectangle comes from collision areas of frames 93 and 94 of the UI sprite.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ManagerSettings;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.ListItem;

public class FengNaDialog extends Notification {
	public Playerr anim;
	/**
	 * Layout rectangles from frame 93; paint and the pointer handlers use indices 0 to 10.
	 */
	public CollisionArea[] area;
	private FengNaList list;
	public MGC2MapManager mm;

	/**
	 * Set on press and cleared on every release, so a release only acts on a press that began in
	 * the same place.
	 */
	private boolean listPressed;
	private boolean closePressed;
	private boolean btnPressed;

	public TPlayerr body;

	/**
	 * Module indices tinted with hairColor while the animation avatar is painted.
	 */
	public static final int[] hairModules = { 4, 5, 10, 33, 34, 39 };
	private int hairColor;

	/**
	 * Counts down by one per paint call; while it is above zero the avatar overlay is drawn.
	 */
	public int trainAnimTime;
	/**
	 * Option chosen on the last valid button release; sent to the client when the countdown
	 * reaches zero.
	 */
	public int fengnaId;

	public FengNaDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(93).getReformedCollisionAreas();
		body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath,
				Statics.useTimothyBuffer);
		// The list is bounded by area[5], but its rows lay themselves out with frame 94 areas.
		list = new FengNaList(area[5]);
		list.setScrollable(false);
		list.initData();
		appear = smallPanel;
	}

	public void paint(Graphics g, float px, float py) {
		super.paint(g, px, py);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[4]);

		anim.getAction(1).getFrame(88).paintNinePatch(g, area[6]);
		anim.getAction(1).getFrame(88).paintNinePatch(g, area[6]);

		anim.getAction(1).getFrame(14)
				.paintFrame(g, area[1], closePressed ? 0.9f : 1.0f);
		anim.getAction(0).getFrame(93).paintFrame(g);

		// The bar is clipped to a fraction of area[8], e.g. progress 0.5 on a 200 px area shows
		// the left 100 px.
		SpCustomerRecord scre = mm.user.gameData.getSpCustomerRecord(89);
		if (scre != null) {
			float f = scre.getFavProgress();
			g.setClipF(area[8].x, 0, area[8].width * f, Global.HUDHeight);
			anim.getAction(1).getFrame(123)
					.paintFrame(g, area[8].centerXInt(), area[8].centerYInt());
			g.clipBack();
		}

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.fengNa[0][0], px
					+ area[3].x, py + area[3].centerY(), 6, 0x5A0808,
					0xFFFD00, 0xFF7900, 3, true);
		}

		mm.button.getAction(23)
				.getFrame(btnPressed ? 1 : 0)
				.paintFrame(g, area[10].centerX(), area[10].centerY());
		
		mm.font.setSize(24);
		mm.font.drawBorderedStringWidth(g, Lan.fengNa[0][3],
				area[10].centerX(), area[10].centerY() + (btnPressed ? -2 : -10), 3, 0x935400, 0xFFFFFF, 2);

		mm.font.setSize(22);
		mm.font.drawString(g, Lan.fengNa[0][2], area[9].centerX() + px, area[9]
				.centerY() + py, 3, 0xFFFFFF);

		mm.font.setSize(28);
		// Shrinks long text to fit with a 50 px margin, e.g. area width 250 and text width 300
		// give scale 200/300 ≈ 0.67; text that already fits is never enlarged.
		float scale = (area[4].width - 50) / mm.font.getWidth(Lan.fengNa[0][4]);
		if (scale < 1) {
			mm.font.setScale(scale);
		}

		mm.font.drawString(g, Lan.fengNa[0][4], area[4].centerX() + px, area[4]
				.centerY()
				+ py, 3, 0xFFFFFF);

		list.paint(g, 0, 0);

		if (trainAnimTime > 0) {
			g.setColor(0x44000000);
			g.fill();
			g.setColor(0xFFFFFF);
			mm.train.getAction(1).getFrame(2)
					.paintNinePatch(g, Global.halfHUDW, Global.halfHUDH, Global.HUDWidth, 300, 0, 9);
			resetEmo(body);
			// Tint applies only to this paint and is reset to null right after, so later paints of
			// the shared frame are not tinted.
			body.getCurrFrame().setColor(hairModules, hairColor);
			body.paint(g, Global.halfHUDW, Global.halfHUDH);
			body.playAction();
			body.getCurrFrame().setColor(null, 0);

			trainAnimTime--;

			// The client call fires once, on the paint where the counter goes from 1 to 0.
			if (trainAnimTime == 0) {
				mm.client.fengna(fengnaId);
			}
		}
		// Resets color and transform so whatever paints next starts from defaults.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	/**
	 * Clears a static flag shared through CPerson, then shows module 15 and hides module 53 on the
	 * given avatar; it does nothing when the flag is already off.
	 */
	public void resetEmo(TPlayerr body) {
		// 取消激动表情
		if (CPerson.emoVisible) {
			CPerson.emoVisible = false;
			body.ag.modules[15].setVisible(true);
			body.ag.modules[53].setVisible(false);
		}
	}

	/**
	 * Fields are nulled after release, so the dialog must not be painted again.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}

		if (body != null) {
			body.clear();
			body = null;
		}
	}

	@Override
	public boolean pointerPressed(float px, float py) {
		// Close is tested first, then the exchange button, then the list, so overlapping areas
		// resolve in that order.
		if (area[1].contains(px, py)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[10].contains(px, py)) {
			btnPressed = true;
			SoundPlayer.play("btn_bubble");
		} else if (area[5].contains(px, py)) {
			listPressed = true;
			list.pointerPressed(px, py);
		}
		return super.pointerPressed(px, py);
	}

	@Override
	public boolean pointerDragged(float px, float py) {
		if (listPressed) {
			list.pointerDragged(px, py);
		}
		return super.pointerDragged(px, py);
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		// Closing only needs the release to land inside area[1], and it returns the map manager to
		// state 0.
		if (area[1].contains(px, py)) {
			hide(false);
			mm.setState(0);
		} else if (area[10].contains(px, py) && btnPressed) {
			ExchangeStaffDialog exchangeStaffDialog = new ExchangeStaffDialog(mm);
			StaffDef.StaffDefBean sdb = StaffDef.datas.get(89);
			SpCustomerRecord scr = mm.user.gameData.getSpCustomerRecord(89);
			// With no record yet, a fresh one with id 89 is passed so the exchange dialog still
			// gets data.
			if(scr == null){
				scr = new SpCustomerRecord();
				scr.customerId = 89;
			}
			exchangeStaffDialog.setData(sdb, scr);
			MGC2MapManager.addNotification(exchangeStaffDialog);
		}

		// Release is forwarded to the list only when the press started inside it.
		if (listPressed) {
			list.pointerReleased(px, py);
		}
		listPressed = false;
		btnPressed = false;
		closePressed = false;
		return super.pointerReleased(px, py);
	}
	
	/**
	 * Checks run in order and stop at the first failure with a toast; currency 1 is compared with
	 * coins and the daily count, currency 2 with total crystals.
	 */
	public void startFengNa(final int i) {
		if (Statics.fengNaCurrency[i] == 1
				&& mm.user.getCoins() < Statics.fengNaPrice[i]) {
			ToastMessage.showToast(Lan.errorCode[0][1]);
			return;
		} else if (Statics.fengNaCurrency[i] == 1
				&& mm.user.gameData.dailyFengnaTimeRemain <= 0) {
			ToastMessage.showToast(Lan.errorCode[0][8]);
			return;
		} else if (Statics.fengNaCurrency[i] == 2
				&& mm.user.getTotalCrystalsSum() < Statics.fengNaPrice[i]) {
			ToastMessage.showToast(Lan.errorCode[0][2]);
			return;
		}
		
		// Options 3 and 4 need room for one more staff, e.g. 10 staff with a maximum of 10 gives
		// 11 > 10 and opens the expand dialog instead.
		if ((i == 3 || i == 4)
				&& mm.user.getStaffSum(104) + 1 > mm.user.gameData.getMaxStaffSum()) {
			mm.client.showExpandWorkStaffDialogWhenNotEnough();
			return;
		}
		
		// The avatar is prepared before the counter is set, so the first overlay frame already
		// shows the manager's look.
		body.setAction(CPerson.ANIM_MANAGER_FENGNA, 1);
		setAvatar(mm.manager.settings);
		body.coverScheme(11, 3);
		trainAnimTime = 60;
	}

	class FengNaList extends com.brivavan.restaurant.ui.list.List {

		public FengNaList(CollisionArea uiArea) {
			super(uiArea);
			// Row areas: 0 background, 1 description, 2 price button, 5 label image, 6 row width.
			this.uiArea = anim.getAction(0).getFrame(94).getCollisionAreas();
		}

		public void initData() {
			super.clear();
			// Row id is the position 0 to 3 and selects the text and label image; itemId selects
			// the price and currency, so the last row uses option 4.
			int[] fengnas = { 0, 1, 2, 4 };
			for (int i = 0; i < fengnas.length; i++) {
				FengNaItem item = new FengNaItem();
				item.id = i;
				item.itemId = fengnas[i];
				items.add(item);
			}
			setListItems(items, uiArea[6].width - 6, 0, false);
		}

		class FengNaItem extends ListItem {

			public int itemId;
			private boolean btnPressed;
			private float pressX, pressY;

			public void drawItem(Graphics g, float px, float py) {
				super.drawItem(g, px, py);
				anim.getAction(1).getFrame(53)
						.paintNinePatch(g, uiArea[0].centerX() + px,
								uiArea[0].centerY() + py, uiArea[0].width,
								uiArea[0].height);
				anim.getAction(1).getFrame(39)
						.paintNinePatch(g, uiArea[1].centerX() + px,
								uiArea[1].centerY() + py, uiArea[1].width,
								uiArea[1].height);

				mm.lanRes.getAction(17).getFrame(22 + id).paintFrame(g, uiArea[5].centerX() + px, uiArea[5].centerY() + py);
				// Language type 2 uses a smaller font and tighter margins.
				if (Lan.TYPE == 2) {
					mm.font.setSize(17);
					mm.font.drawStringMultiWithColor(g, Lan.fengNa[1][id],
							uiArea[1].x + 5 + px, uiArea[1].y + py, 20,
							uiArea[1].width - 10);
				} else {
					mm.font.setSize(20);
					mm.font.drawStringMultiWithColor(g, Lan.fengNa[1][id],
							uiArea[1].x + 10 + px, uiArea[1].y + 5 + py, 20,
							uiArea[1].width - 20);
				}

				mm.button
						.getAction(
								Statics.fengNaCurrency[itemId] == 1 ? 120
										: 17)
						.getFrame(btnPressed ? 1 : 0)
						.paintFrame(g, uiArea[2].centerX() + px,
								uiArea[2].centerY() + py);
				mm.font.setSize(24);
				// Price text shifts left by 45 px for currency 1 and by 30 px otherwise, and drops
				// when pressed.
				mm.font.drawString(g, "" + Statics.fengNaPrice[itemId],
						uiArea[2].centerX() + px
								+ (Statics.fengNaCurrency[itemId] == 1 ? -45 : -30),
						uiArea[2].centerY() + py + (btnPressed ? -2 : -8), 3,
						0x000000);

				mm.font.setSize(24);
				// Currency 1 rows show the remaining daily count, in green while it is above zero
				// and gray at zero.
				if(Statics.fengNaCurrency[itemId] == 1){
					if(mm.user.gameData.dailyFengnaTimeRemain > 0){
						mm.font.drawBorderedStringWidth(g, Lan.fengNa[0][1]+"("+mm.user.gameData.dailyFengnaTimeRemain+")",
								uiArea[2].centerX() + px
										+ 60,
										uiArea[2].centerY() + py + (btnPressed ? -2 : -8), 3,
										0x138200, 0xFFFFFF, 2);
					} else {
						mm.font.drawBorderedStringWidth(g, Lan.fengNa[0][1]+"("+mm.user.gameData.dailyFengnaTimeRemain+")",
								uiArea[2].centerX() + px
										+ 60,
										uiArea[2].centerY() + py + (btnPressed ? -2 : -8), 3,
										0x656565, 0xFFFFFF, 2);
					}
				} else {
					mm.font.drawBorderedStringWidth(g, Lan.fengNa[0][1],
							uiArea[2].centerX() + px
							+ 75,
							uiArea[2].centerY() + py + (btnPressed ? -2 : -8), 3,
							Statics.fengNaCurrency[itemId] == 1 ? 0x138200 : 0x9F278A, 0xFFFFFF, 2);
				}
			}

			public void pointerPressed(float px, float py) {
				// Hit tests use row-local coordinates by subtracting the row center.
				if (uiArea[2].contains(px - centerX, py - centerY)) {
					btnPressed = true;
				}
			}

			public void pointerReleased(float px, float py, boolean hit) {
				// Acts only if the list reports a hit, the release is on the button and the press
				// began there.
				if (hit
						&& uiArea[2].contains(px - centerX, py - centerY)
						&& btnPressed) {
					fengnaId = itemId;
					// Currency 2 first asks for confirmation with the price put in place of {0};
					// startFengNa runs only when the callback gets code 10.
					if(Statics.fengNaCurrency[itemId] == 2){
						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int code) {
								if (code == 10) {
									startFengNa(itemId);
								}
							}
						}, Lan.common[115][0].replace("{0}", "" + Statics.fengNaPrice[itemId]), Lan.common[115][1], Lan.common[115][2]);
					} else {
						startFengNa(itemId);
					}
				}
				btnPressed = false;
			}
		}
	}

	public void setAvatar(ManagerSettings ms) {
		// Gender 0 gives g = 1 and scheme 1 ^ 1 = 0; any other gender gives scheme 1.
		int g = mm.user.getGender() == 0 ? 1 : 0;
		body.setCurrScheme(0, g ^ 1);

		// 头发
		body.coverScheme(8, ms.hair);
		// Hair color is kept for the tint in paint rather than set as a scheme.
		hairColor = ms.getHairColor();
		// 脸
		body.coverScheme(9, ms.face);
		// 衣服
		body.coverScheme(3, ms.getClothesAnim());
		// 眼镜
		body.coverScheme(5, ms.getFacewearAnim());
		// 帽子
		body.coverScheme(4, ms.getHeadwearAnim());
	}
}
