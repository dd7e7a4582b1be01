/*
 * Draws the family donation dialog and turns touches on its buttons into donation and notice-edit
 * requests to the server. paint reads the user's daily remaining counts, VIP level and family data
 * on every frame to choose each button's look, label and price. pointerPressed marks which button
 * was touched, and pointerReleased acts only when the release lands on a button that was marked.
 * Server callbacks then update the local counts or the notice. Every layout rectangle comes from
 * the collision areas of one sprite frame, and the indices into that array are fixed throughout.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class FamilyDonateDialog extends Notification {

	// 大额水晶捐献价格，按当日已捐献次数取值
	private static final int[] BIG_DONATE_PRICES = { 100, 100, 100, 100, 200, 200, 200, 200, 400, 400, 400, 400, 800, 800, 800, 800, 1600, 1600, 1600, 1600, 3200, 3200, 3200, 3200, 6400, 6400, 6400, 6400, 12800, 12800, 12800, 12800, 25600, 25600, 25600, 25600, 51200, 51200, 51200, 51200, 51200, 51200, 51200, 51200, 51200, 51200, 51200, 51200, 102400, 102400 };

	/**
	 * Each pressed flag is set by pointerPressed when the touch lands in its button. paint draws
	 * the button's frame 1 with the label raised 2 px instead of 6 while the flag is set.
	 * pointerReleased checks the flag, so an action fires only if both press and release hit the
	 * same button.
	 */
	private boolean isCoinsDonatePressed = false;
	private boolean isCrystalsDonatePressed = false;
	private boolean isBigCrystalsDonatePressed = false;
	private boolean isClose = false;
	private boolean isEdit = false;
	private MGC2MapManager mm = MGC2MapManager.instance;
	private Playerr anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);

	/**
	 * All layout rectangles come from action 0, frame 22 of the UI_Family sprite. clear() drops
	 * this array, so the dialog must not be painted or touched after clear().
	 */
	private CollisionArea[] areas = anim.getAction(0).getFrame(22).getReformedCollisionAreas();

	public FamilyDonateDialog() {
		super();

	}

	@Override
	public void paint(Graphics g, float tox, float toy) {
		super.paint(g, tox, toy);

		//背景
		mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[8]);
		//标题背景
		mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[7]);
		//贡献背景
		mm.dialog.getAction(1).getFrame(3).paintNinePatch(g, areas[6]);
		//书本
		anim.getAction(1).getFrame(11).paintFrame(g, areas[6].centerX(), areas[6].centerY());

		//公布内容
		mm.dialog.getAction(1).getFrame(3).paintNinePatch(g, areas[3].centerX(), areas[3].centerY() - 30, areas[3].width, areas[3].height - 60);
		mm.font.setSize(24);

		// An empty family notice falls back to the default text Lan.family[9][1].
		String anouncement = mm.user.getFamilyData().familyInfoBean.donate_notice.equals("") ? Lan.family[9][1] : mm.user.getFamilyData().familyInfoBean.donate_notice;
		g.setColor(0x7C4C00, g.a);
		mm.font.drawStringMulti(g, anouncement, areas[3].x + 10, areas[3].y + 20, 20, areas[3].width - 10, 11);
		g.setColor(1f, 1f, 1f, g.a);
		// The title is the only element offset by tox/toy, and it is skipped while the dialog is
		// hiding.
		if (!isHiding()) {
			mm.font.setSize(36);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[8][5], areas[0].x + tox, areas[0].centerY() + toy, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}
		mm.lanRes.getAction(41).getFrame(0).paintFrame(g, areas[1]);

		String label = Lan.family[8][4];
		int labelColor = 0x138200;
		// With no coin donations left today, the label turns grey and the button switches from
		// action 16 to action 28.
		if (mm.user.gameData.dailyCoinsDonateTimeRemain <= 0) {
			labelColor = 0x656565;
		}
		CollisionArea area = areas[10];
		mm.button.getAction(mm.user.gameData.dailyCoinsDonateTimeRemain > 0 ? 16 : 28).getFrame(isCoinsDonatePressed ? 1 : 0).paintFrame(g, area);
		mm.font.setSize(28);
		// The label is shrunk to fit the button width minus 190 px kept for the icon and price.
		// For example, a 300 px label on a 400 px button gives a scale of 210/300 = 0.7.
		float width = mm.font.getWidth(label);
		float destWidth = area.width - 190;
		if (width > destWidth) {
			mm.font.setScale(destWidth / width);
		}
		mm.font.drawBorderedStringWidth(g, label, area.centerX() + 80, area.centerY() + (isCoinsDonatePressed ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER, labelColor, 0xFFFFFF, 2);

		g.setColor(0x000000, g.a);
		//交易单价
		mm.font.drawString(g, String.valueOf(5000), areas[10].centerX() - 20, areas[10].centerY() + (isCoinsDonatePressed ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER);

		g.setColor(1f, 1f, 1f, g.a);

		label = Lan.family[8][4];
		// While crystal donations remain, the count is appended, as in "(3)". The reserved width
		// then drops from 190 to 150, the label shifts from +80 to +55 and the price from -30 to
		// -50 so both fit.
		String labelCrystal = Lan.family[8][4] + (mm.user.gameData.dailyCrystalDonateTimeRemain > 0 ? "(" + mm.user.gameData.dailyCrystalDonateTimeRemain + ")" : "");
		labelColor = 0xAA3167;
		if (mm.user.gameData.dailyCrystalDonateTimeRemain <= 0) {
			labelColor = 0x656565;
		}
		area = areas[4];
		mm.button.getAction(mm.user.gameData.dailyCrystalDonateTimeRemain > 0 ? 121 : 29).getFrame(isCrystalsDonatePressed ? 1 : 0).paintFrame(g, area);
		mm.font.setSize(28);
		width = mm.font.getWidth(labelCrystal);
		destWidth = area.width - (mm.user.gameData.dailyCrystalDonateTimeRemain > 0 ? 150 : 190);
		if (width > destWidth) {
			mm.font.setScale(destWidth / width);
		}
		mm.font.drawBorderedStringWidth(g, labelCrystal, area.centerX() + (mm.user.gameData.dailyCrystalDonateTimeRemain > 0 ? 55 : 80), area.centerY() + (isCrystalsDonatePressed ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER, labelColor, 0xFFFFFF, 2);

		g.setColor(0x000000, g.a);
		//交易单价
		mm.font.drawString(g, String.valueOf(20), areas[4].centerX() - (mm.user.gameData.dailyCrystalDonateTimeRemain > 0 ? 50 : 30), areas[4].centerY() + (isCrystalsDonatePressed ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER);

		g.setColor(1f, 1f, 1f, g.a);

		labelColor = 0xAA3167;
		
		// The big donation is shown as available only for VIP level 4 or higher with donations
		// left. pointerPressed applies the same VIP test, and pointerReleased checks the remaining
		// count.
		boolean can = mm.user.getVipLevel() >= 4 && mm.user.gameData.dailyBigCrystalDonateTimeRemain > 0;
		
		
		labelCrystal = Lan.family[8][4] + (can ? "(" + mm.user.gameData.dailyBigCrystalDonateTimeRemain + ")" : "");
		labelColor = can ? labelColor : 0x656565;
		area = areas[5];
		mm.button.getAction(can ? 121 : 29).getFrame(isBigCrystalsDonatePressed ? 1 : 0).paintFrame(g, area);
		mm.font.setSize(28);
		width = mm.font.getWidth(labelCrystal);
		destWidth = area.width - (can ? 150 : 190);
		if (width > destWidth) {
			mm.font.setScale(destWidth / width);
		}
		
		g.setColor(0x000000, g.a);
		//交易单价
		int times = mm.user.gameData.dailyBigCrystalDonateTime;
		// The price is looked up by today's big-donation count. For example, count 0 gives 100,
		// count 4 gives 200, count 36 gives 51200 and count 48 gives 102400. pointerReleased
		// repeats the same lookup, so the shown price is the one charged.
		int bigDonatePrice = BIG_DONATE_PRICES[times];
		mm.font.drawString(g, String.valueOf(bigDonatePrice), areas[5].centerX() - (can ? 50 : 30), areas[5].centerY() + (isBigCrystalsDonatePressed ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER);

		g.setColor(1f, 1f, 1f, g.a);
		mm.font.drawBorderedStringWidth(g, labelCrystal, area.centerX() + (can ? 55 : 75), area.centerY() + (isBigCrystalsDonatePressed ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER, labelColor, 0xFFFFFF, 2);

		anim.getAction(1).getFrame(0).paintFrame(g, areas[9], isClose ? 0.9f : 1f);//关闭按钮
		
		// The edit icon is drawn only for the family owner, 60 px above the centre of areas[11].
		// This is why the press and release tests shift ty by +60.
		if(mm.user.getFamilyData().familyInfoBean.isOwner(mm.user.getUserId()))
			mm.infos.getAction(2).getFrame(19).paintFrame(g, areas[11].centerX(), areas[11].centerY() - 60, isEdit ? 0.9f : 1f);
		anim.getAction(1).getFrame(18).paintNinePatch(g, areas[12]);
		anim.getAction(1).getFrame(18).paintNinePatch(g, areas[13]);
		mm.font.drawString(g, Lan.family[8][10], areas[12].centerX(), areas[12].centerY(), Graphics.HCENTER | Graphics.VCENTER);

		mm.font.drawString(g, Lan.family[8][11], areas[13].centerX(), areas[13].centerY(), Graphics.HCENTER | Graphics.VCENTER);

		//贡献
		anim.getAction(1).getFrame(16).paintFrame(g, areas[11].centerX() - 160, areas[11].centerY() + 15);
		
		mm.font.setSize(24);
		
		// The contribution caption is left out when Lan.TYPE is 2.
		if(Lan.TYPE != 2) {
			mm.font.drawBorderedStringWidthRGBA(g, Lan.family[0][12], areas[11].centerX() - 220, areas[11].centerY() + 15, Graphics.HCENTER|Graphics.VCENTER, 0x8B6914, 0xFFFFFF, 2);
		}

		// The frame is sized from familyMysticShopDialog.uiArea[3], so that dialog must already
		// exist when this one is painted.
		anim.getAction(1).getFrame(19).paintFrame(g, areas[11].centerX() - 45, 15 + areas[11].centerY(), mm.familyMysticShopDialog.uiArea[3].width, mm.familyMysticShopDialog.uiArea[3].height);
		mm.font.drawBorderedStringWidthRGBA(g, String.valueOf(mm.user.gameData.userData.contribution), areas[11].centerX() - 50, 15 + areas[11].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x8B6914, 0xFFFFFF, 2);

		g.setColor(0xffffff, g.a);

		// The default transform is restored so later drawing does not inherit this dialog's
		// transform.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
		}
		if (areas != null) {
			areas = null;
		}
	}

	@Override
	public boolean pointerDragged(float tx, float ty) {
		return super.pointerDragged(tx, ty);
	}

	@Override
	public boolean pointerPressed(float tx, float ty) {
		// The tests are independent: every button whose area contains the point gets its flag set.
		if (areas[9].contains(tx, ty)) {
			isClose = true;
		}
		if (areas[4].contains(tx, ty)) {
			isCrystalsDonatePressed = true;
		}
		
		// Below VIP 4 the flag is never set, so the big-donation button cannot fire on release.
		if(areas[5].contains(tx, ty) && mm.user.getVipLevel() >= 4) {
			isBigCrystalsDonatePressed = true;
		}
		
		if (areas[10].contains(tx, ty)) {
			isCoinsDonatePressed = true;
		}
		// Adding 60 to ty shifts the touch down to match the icon drawn 60 px above centre. A
		// touch at centreY-60 is tested as centreY.
		if(areas[11].contains(tx, ty + 60) && mm.user.getFamilyData().familyInfoBean.isOwner(mm.user.getUserId())) {
			isEdit = true;
		}
		return super.pointerPressed(tx, ty);
	}

	@Override
	public boolean pointerReleased(float tx, float ty) {
		if(areas[11].contains(tx, ty + 60) && isEdit) {
			// The input box opens prefilled with the current notice. The local notice changes only
			// after the server callback, so a rejected or failed send leaves it as it was.
			MGC2Main.instance.handler.showInput(Lan.family[8][9], mm.user.gameData.getFamilyData().getFamilyInfo().donate_notice, new Callback() {
				
				@Override
				public void callback(Object result) {
					// The text is trimmed, filtered for sensitive words for China-source users,
					// and then length-checked against 242 with Tool.getCharUnicodeLength.
					String trimmed = result.toString().trim();
					if (Statics.isChinaSUser(mm.user.gameData.userData.source)) {
						trimmed = SensitiveWords.replaceIllegalWord(trimmed);
					}
					final String str = trimmed;
					if (Tool.getCharUnicodeLength(str) > 242) {
						ToastMessage.showToast(Lan.info[0][54].replace("{0}", "242"));
						return;
					}
					mm.client.sendFamilyDonateNotice(String.valueOf(str), new Callback() {
						public void callback(int succeed) {
							mm.user.gameData.getFamilyData().getFamilyInfo().donate_notice = String.valueOf(str);
						}
					});
				}
			});
		}
		if (areas[9].contains(tx, ty) && isClose) {
			hide(true);
		}
		// Balance is checked before the remaining count, so a user short of crystals sees the
		// crystal error even when no donations remain.
		if (areas[4].contains(tx, ty) && isCrystalsDonatePressed) {
			if (mm.user.getCrystals() < 20) {
				ToastMessage.showToast(Lan.errorCode[0][2]);
			} else if (mm.user.gameData.dailyCrystalDonateTimeRemain <= 0) {
				ToastMessage.showToast(Lan.family[8][12]);
			} else {
				mm.client.sendFamilyDonateRequest(mm.user.getFamilyId(), 1, 20, new Callback() {
					public void callback(int succeed) {
						super.callback(succeed);
						//捐献成功
						mm.user.gameData.dailyCrystalDonateTimeRemain--;
						ToastMessage.showToast(Lan.family[8][6]);
					}

				});
			}
		}
		
		if (areas[5].contains(tx, ty) && isBigCrystalsDonatePressed) {
			int times = mm.user.gameData.dailyBigCrystalDonateTime;
			int bigDonatePrice = BIG_DONATE_PRICES[times];
			
			if (mm.user.getCrystals() < bigDonatePrice) {
				ToastMessage.showToast(Lan.errorCode[0][2]);
			} else if (mm.user.gameData.dailyBigCrystalDonateTimeRemain <= 0) {
				ToastMessage.showToast(Lan.family[8][12]);
			} else {
				// The count rises and the remaining count drops only in the callback.
				// Type 2 donates the looked-up big price.
				mm.client.sendFamilyDonateRequest(mm.user.getFamilyId(), 2, bigDonatePrice, new Callback() {
					public void callback(int succeed) {
						super.callback(succeed);
						//捐献成功
						mm.user.gameData.dailyBigCrystalDonateTime++;
						mm.user.gameData.dailyBigCrystalDonateTimeRemain--;
						ToastMessage.showToast(Lan.family[8][6]);
					}

				});
			}
		}
		
		if (areas[10].contains(tx, ty) && isCoinsDonatePressed) {
			// Too few coins shows errorCode[0][1], while the crystal branches show
			// errorCode[0][2].
			if (mm.user.getCoins() < 5000) {
				ToastMessage.showToast(Lan.errorCode[0][1]);
			} else if (mm.user.gameData.dailyCoinsDonateTimeRemain <= 0) {
				ToastMessage.showToast(Lan.family[8][12]);
			} else {
				System.err.println("捐献3");
				mm.client.sendFamilyDonateRequest(mm.user.getFamilyId(), 0, 5000, new Callback() {
					public void callback(int succeed) {
						super.callback(succeed);
						//捐献成功
						mm.user.gameData.dailyCoinsDonateTimeRemain--;
						ToastMessage.showToast(Lan.family[8][6]);
					}

				});
			}
		}
		// All flags are cleared after every release, hit or not, so dragging off a button before
		// releasing cancels it.
		isClose = false;
		isCrystalsDonatePressed = false;
		isBigCrystalsDonatePressed = false;
		isCoinsDonatePressed = false;
		isEdit = false;
		return super.pointerReleased(tx, ty);
	}
}
