/*
 * Draws and handles a family donation dialog with three donate buttons (5000 coins, 20 crystals,
 * and a big crystal amount that grows with use), the family's donate notice, and the user's
 * contribution. Every layout rectangle comes from one sprite frame's collision areas, and paint
 * positions each element against those areas. The pointer handlers pair up: pointerPressed sets a
 * flag for the area under the finger, and pointerReleased acts only when the release lands in the
 * same area with its flag set, then clears every flag. Donations and notice edits go to the server
 * through the client, and local counters change only inside the server callbacks.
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
	/**
	 * Pressed flags are set in pointerPressed, read by paint to draw the pressed frame and lower
	 * the label, and reset together at the end of pointerReleased.
	 */
	private boolean isCoinsDonatePressed = false;
	private boolean isCrystalsDonatePressed = false;
	private boolean isBigCrystalsDonatePressed = false;
	private boolean isClose = false;
	private boolean isEdit = false;

	private MGC2MapManager mm = MGC2MapManager.instance;

	private Playerr anim;
	private CollisionArea[] areas;

	public FamilyDonateDialog() {
		anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
		// Every areas index used below refers to this array, so the indices depend on how frame 22
		// of action 0 is laid out.
		areas = anim.getAction(0).getFrame(22).getReformedCollisionAreas();
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[8]);
		mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[7]);

		mm.dialog.getAction(1).getFrame(3).paintNinePatch(g, areas[6]);

		anim.getAction(1).getFrame(11).paintFrame(g, areas[6].centerX(), areas[6].centerY());

		mm.dialog.getAction(1).getFrame(3).paintNinePatch(g, areas[3].centerX(), areas[3].centerY() - 30,
				areas[3].width, areas[3].height - 60);

		mm.font.setSize(24);
		g.setColor(8145920, g.a);
		String notice;
		// An empty donate_notice falls back to the localized default text.
		if (mm.user.getFamilyData().familyInfoBean.donate_notice.equals("")) {
			notice = Lan.family[9][1];
		} else {
			notice = mm.user.getFamilyData().familyInfoBean.donate_notice;
		}
		mm.font.drawStringMulti(g, notice, 10 + areas[3].x, 20 + areas[3].y,
				20, areas[3].width - 10, 11);
		g.setColor(1f, 1f, 1f, g.a);

		// The title is skipped while the dialog is hiding.
		if (!isHiding()) {
			mm.font.setSize(36);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[8][5], areas[0].x + offx,
					areas[0].centerY() + offy, 6, 5900296, 16776448, 16742656, 3, true);
		}

		mm.lanRes.getAction(41).getFrame(0).paintFrame(g, areas[1]);

		String btnText;
		int color;

		// coins
		btnText = Lan.family[8][4];
		// While coin donations remain, the button uses the active color and button action 16.
		// Otherwise it uses the grey color and action 28.
		if (mm.user.gameData.dailyCoinsDonateTimeRemain > 0) {
			color = 1278464;
		} else {
			color = 6645093;
		}

		CollisionArea btnArea = areas[10];
		mm.button.getAction(mm.user.gameData.dailyCoinsDonateTimeRemain > 0 ? 16 : 28)
				.getFrame(isCoinsDonatePressed ? 1 : 0)
				.paintFrame(g, btnArea);

		mm.font.setSize(28);
		float fontWidth = mm.font.getWidth(btnText);
		float cardWidth = btnArea.width - 190;
		// Long labels are shrunk to fit the button width minus the space kept for the price: a
		// 400-wide button leaves 210, so a 300-wide label gets scale 0.7.
		if (fontWidth > cardWidth) {
			float scale = cardWidth / fontWidth;
			mm.font.setScale(scale);
		}

		mm.font.drawBorderedStringWidth(g, btnText,
				btnArea.centerX() + 80,
				btnArea.centerY() + (isCoinsDonatePressed ? -2 : -6), 3,
				color, 16777215, 2);
		g.setColor(0, g.a);
		mm.font.drawString(g, String.valueOf(5000),
				areas[10].centerX() - 20,
				areas[10].centerY() + (isCoinsDonatePressed ? -2 : -6), 3);
		g.setColor(1f, 1f, 1f, g.a);

		// crystals
		btnText = Lan.family[8][4];

		// The remaining count is added to the label only while it is positive, for example "(3)".
		// The narrower text budget (150 instead of 190) and the label offset (55 instead of 80)
		// apply in the same case.
		btnText = (new StringBuilder().append(Lan.family[8][4])
				.append(mm.user.gameData.dailyCrystalDonateTimeRemain > 0 ? "("
						+ mm.user.gameData.dailyCrystalDonateTimeRemain + ")"
						: "").toString());
		if (mm.user.gameData.dailyCrystalDonateTimeRemain > 0) {
			color = 11153767;
		} else {
			color = 6645093;
		}

		btnArea = areas[4];
		mm.button.getAction(mm.user.gameData.dailyCrystalDonateTimeRemain > 0 ? 121 : 29).getFrame(
				isCrystalsDonatePressed ? 1 : 0).paintFrame(g, btnArea);

		mm.font.setSize(28);
		fontWidth = mm.font.getWidth(btnText);
		cardWidth = btnArea.width
				- (mm.user.gameData.dailyCrystalDonateTimeRemain > 0 ? 150
						: 190);
		if (fontWidth > cardWidth) {
			float scale = cardWidth / fontWidth;
			mm.font.setScale(scale);
		}

		mm.font.drawBorderedStringWidth(g, btnText,
				btnArea.centerX()
						+ (mm.user.gameData.dailyCrystalDonateTimeRemain > 0 ? 55
								: 80),
				btnArea.centerY() + (isCrystalsDonatePressed ? -2 : -6), 3,
				color, 16777215, 2);

		g.setColor(0, g.a);
		mm.font.drawString(g, String.valueOf(20),
				areas[4].centerX()
						- (mm.user.gameData.dailyCrystalDonateTimeRemain > 0 ? 50
								: 30),
				areas[4].centerY() + (isCrystalsDonatePressed ? -2 : -6), 3);
		g.setColor(1f, 1f, 1f, g.a);


		// The big crystal button is active only when the VIP level is at least 4 and donations
		// remain. The label, color, sprite and offsets all follow this single flag.
		boolean enable = false;
		if (mm.user.getVipLevel() >= 4) {
			if (mm.user.gameData.dailyBigCrystalDonateTimeRemain > 0) {
				enable = true;
			}
		}
		// big crystal
		if (!enable) {
			btnText = Lan.family[8][4];
		} else {
			btnText = (new StringBuilder().append(Lan.family[8][4])
					.append(mm.user.gameData.dailyBigCrystalDonateTimeRemain > 0 ? "("
							+ mm.user.gameData.dailyBigCrystalDonateTimeRemain + ")"
							: "").toString());
		}
		if (enable) {
			color = 11153767;
		} else {
			color = 6645093;
		}

		btnArea = areas[5];
		mm.button.getAction(enable ? 121 : 29).getFrame(
				isBigCrystalsDonatePressed ? 1 : 0).paintFrame(g, btnArea);

		mm.font.setSize(28);
		fontWidth = mm.font.getWidth(btnText);
		cardWidth = btnArea.width - (enable ? 150 : 190);
		if (fontWidth > cardWidth) {
			float scale = cardWidth / fontWidth;
			mm.font.setScale(scale);
		}

		g.setColor(0, g.a);
		// The cost doubles every four donations, starting at 100. The same table is repeated in
		// pointerReleased and must stay identical to it.
		int[] sumIndex = { 
				100, 100, 100, 100,
				200, 200, 200, 200,
				400, 400, 400, 400, 
				800, 800, 800, 800, 
				1600, 1600, 1600, 1600,
				3200, 3200, 3200, 3200, 
				6400, 6400, 6400, 6400, 
				12800, 12800, 12800, 12800,
				25600, 25600, 25600, 25600,
				51200, 51200, 51200, 51200 , };
		// dailyBigCrystalDonateTime is used directly as the index, so it must be between 0 and 39.
		// For example, index 5 gives 200.
		int sum = sumIndex[mm.user.gameData.dailyBigCrystalDonateTime];
		mm.font.drawString(g, String.valueOf(sum),
				areas[5].centerX() - (enable ? 50 : 30),
				areas[5].centerY() + (isBigCrystalsDonatePressed ? -2 : -6),
				3);
		g.setColor(1f, 1f, 1f, g.a);

		mm.font.drawBorderedStringWidth(g, btnText,
				btnArea.centerX() + (enable ? 55 : 75),
				btnArea.centerY() + (isBigCrystalsDonatePressed ? -2 : -6), 3,
				color, 16777215, 2);

		anim.getAction(1).getFrame(0).paintFrame(g, areas[9], isClose ? 0.9f : 1f);

		// Only the family owner sees the edit icon, drawn 60 above the center of areas[11].
		// pointerPressed and pointerReleased therefore test y + 60 against that area.
		if (mm.user.getFamilyData().familyInfoBean.isOwner(mm.user.getUserId())) {
			mm.infos.getAction(2)
					.getFrame(19)
					.paintFrame(g, areas[11].centerX(), areas[11].centerY() - 60,
							isEdit ? 0.9f : 1f);
		}

		anim.getAction(1).getFrame(18).paintNinePatch(g, areas[12]);
		anim.getAction(1).getFrame(18).paintNinePatch(g, areas[13]);
		mm.font.drawString(g, Lan.family[8][10], areas[12].centerX(), areas[12].centerY(), 3);
		mm.font.drawString(g, Lan.family[8][11], areas[13].centerX(), areas[13].centerY(), 3);


		anim.getAction(1).getFrame(16).paintFrame(g, areas[11].centerX() - 160, areas[11].centerY() + 15);
		mm.font.setSize(24);
		if (Lan.TYPE != 2) mm.font.drawBorderedStringWidthRGBA(g, Lan.family[0][12], areas[11].centerX() - 220,
				areas[11].centerY() + 15,
				3,
				9136404, 16777215, 2);
		// The contribution background is sized from the mystic shop dialog's uiArea[3], so that
		// dialog must already exist.
		anim.getAction(1).getFrame(19).paintFrame(g, areas[11].centerX() - 45, areas[11].centerY() + 15, mm.familyMysticShopDialog.uiArea[3].width, mm.familyMysticShopDialog.uiArea[3].height);

		mm.font.drawBorderedStringWidthRGBA(g, String.valueOf(mm.user.gameData.userData.contribution),
				areas[11].centerX() - 50,
				areas[11].centerY() + 15,
				3,
				9136404, 16777215, 2);

		g.setColor(16777215, g.a);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Releases the sprite and drops the layout areas. Any pointer call after this would
	 * dereference the null areas.
	 */
	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
		}
		if (areas != null) {
			areas = null;
		}
	}

	public boolean pointerDragged(float x, float y) {
		return super.pointerDragged(x, y);
	}

	/**
	 * Pressing areas[5] counts only for VIP level 4 and above, matching the enabled state drawn in
	 * paint.
	 */
	public boolean pointerPressed(float x, float y) {
		if (areas[9].contains(x, y)) {
			isClose = true;
		}
		if (areas[4].contains(x, y)) {
			isCrystalsDonatePressed = true;
		}
		if (areas[5].contains(x, y)) {
			if (mm.user.getVipLevel() >= 4) {
				isBigCrystalsDonatePressed = true;
			}
		}
		if (areas[10].contains(x, y)) {
			isCoinsDonatePressed = true;
		}

		// The 60 offset matches the edit icon, which paint draws 60 above the center of areas[11].
		if (areas[11].contains(x, 60+y)) {
			if (mm.user.getFamilyData().familyInfoBean.isOwner(mm.user
					.getUserId())) {
				isEdit = true;
			}
		}

		return super.pointerPressed(x, y);
	}

	/**
	 * Actions fire only when the release lands in the same area that was pressed. The close button
	 * is the exception: releasing inside areas[9] hides the dialog without checking isClose.
	 */
	public boolean pointerReleased(float x, float y) {
		if (areas[11].contains(x, 60+y)) {
			if (isEdit) {
				MGC2Main.instance.handler.showInput(Lan.family[8][9],
						mm.user.gameData.getFamilyData().getFamilyInfo().donate_notice,
						new Callback() {
							public void callback(Object obj) {
								// A null input leaves the notice unchanged.
								if (obj == null) {
									return;
								}
								String input = obj.toString().trim();
								// Sensitive-word replacement runs only for users whose source is a
								// China S source, and it runs before the length check.
								if (Statics.isChinaSUser(mm.user.gameData.userData.source)) {
									input = SensitiveWords.replaceIllegalWord(input);
								}
								final String txt = input;
								// Text longer than 242 units, as measured by
								// Tool.getCharUnicodeLength, is rejected with a toast that puts
								// 242 into the message.
								if (Tool.getCharUnicodeLength(txt) > 242) {
									ToastMessage.showToast(Lan.info[0][54].replace("{0}", "242"));
								} else {
									mm.client.sendFamilyDonateNotice(
											String.valueOf(txt),
											new Callback() {

												@Override
												public void callback(int code) {
													// The local notice is updated only after the server
													// callback.
													mm.user.gameData.getFamilyData().getFamilyInfo().donate_notice = String.valueOf(txt);
												}

											});
								}
							}
						});
			}
		}
		if (areas[9].contains(x, y)) {
			hide(true);
		}
		if (areas[4].contains(x, y)) {
			if (isCrystalsDonatePressed) {
				// The balance is checked before the remaining count, so a short balance shows the
				// insufficient-crystals toast even when no donations remain.
				if (mm.user.getCrystals() < 20) {
					ToastMessage.showToast(Lan.errorCode[0][2]);
				} else {
					if (mm.user.gameData.dailyCrystalDonateTimeRemain <= 0) {
						ToastMessage.showToast(Lan.family[8][12]);
					} else {
						// Type 1 with amount 20 is the crystal donation. The remaining count drops
						// only in the server callback.
						mm.client.sendFamilyDonateRequest(mm.user.getFamilyId(), 1, 20, new Callback() {
							public void callback(int code) {
								super.callback(code);
								mm.user.gameData.dailyCrystalDonateTimeRemain--;
								ToastMessage.showToast(Lan.family[8][6]);
							}
						});
					}
				}
			}
		}
		if (areas[5].contains(x, y)) {
			if (isBigCrystalsDonatePressed) {
				int[] sumIndex = { 
						100, 100, 100, 100,
						200, 200, 200, 200,
						400, 400, 400, 400, 
						800, 800, 800, 800, 
						1600, 1600, 1600, 1600,
						3200, 3200, 3200, 3200, 
						6400, 6400, 6400, 6400, 
						12800, 12800, 12800, 12800,
						25600, 25600, 25600, 25600,
						51200, 51200, 51200, 51200 , };
				// The cost is read from the current donation count, the same way paint reads it,
				// so the amount shown matches the amount sent.
				int sum = sumIndex[mm.user.gameData.dailyBigCrystalDonateTime];
				if (mm.user.getCrystals() < sum) {
					ToastMessage.showToast(Lan.errorCode[0][2]);
				} else {
					if (mm.user.gameData.dailyBigCrystalDonateTimeRemain <= 0) {
						ToastMessage.showToast(Lan.family[8][12]);
					} else {
						mm.client.sendFamilyDonateRequest(mm.user.getFamilyId(), 2, sum, new Callback() {
							public void callback(int code) {
								super.callback(code);
								// Raising the count moves the next cost along the table: after the
								// fourth donation, the index moves from 3 to 4 and the cost from
								// 100 to 200.
								mm.user.gameData.dailyBigCrystalDonateTime ++;
								mm.user.gameData.dailyBigCrystalDonateTimeRemain--;
								ToastMessage.showToast(Lan.family[8][6]);
							}
						});
					}
				}
			}
		}
		if (areas[10].contains(x, y)) {
			if (isCoinsDonatePressed) {
				// Type 0 sends 5000 coins, checked first against the coin balance and then against
				// the daily remaining count.
				if (mm.user.getCoins() < 5000) {
					ToastMessage.showToast(Lan.errorCode[0][1]);
				} else {
					if (mm.user.gameData.dailyCoinsDonateTimeRemain <= 0) {
						ToastMessage.showToast(Lan.family[8][12]);
					} else {
						System.err.println("捐献3");
						mm.client.sendFamilyDonateRequest(mm.user.getFamilyId(), 0, 5000, new Callback() {
							public void callback(int code) {
								super.callback(code);
								mm.user.gameData.dailyCoinsDonateTimeRemain--;
								ToastMessage.showToast(Lan.family[8][6]);
							}
						});
					}
				}
			}
		}

		// All flags are cleared on every release, wherever it lands.
		isClose = false;
		isCrystalsDonatePressed = false;
		isBigCrystalsDonatePressed = false;
		isCoinsDonatePressed = false;
		isEdit = false;
		return super.pointerReleased(x, y);
	}

}
