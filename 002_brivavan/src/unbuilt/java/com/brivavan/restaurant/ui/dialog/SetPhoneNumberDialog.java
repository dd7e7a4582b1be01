/*
 * Sends a phone number and SMS code to the server in one of three modes; the mode picks the title,
 * the success message and what the number box allows. The number is kept in a static field, loaded
 * from user data when a phone is already bound, so it carries over between dialog instances. The
 * send-code button issues a request and starts a 60-second cooldown, kept in a static timestamp
 * that paint shows as a countdown. OK checks the number and code, then calls tryBindPhone and
 * hides the dialog only on a zero result.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;

public class SetPhoneNumberDialog extends Notification {

	public Playerr anim;
	public CollisionArea[] area;
	public MGC2MapManager mm;

	private boolean okPressed;
	/**
	 * Static, so it is shared by every instance and kept after the dialog closes.
	 */
	public static String phoneNumber = "";
	public String code = "";
	public boolean closePressed;
	/**
	 * Time of the last send request, in the milliseconds the 60 * 1000 comparisons assume. Because
	 * it is static, the cooldown also lasts across closing and reopening the dialog.
	 */
	private static long lastSendVerifyTime;
	private boolean sendCodePressed;

	/**
	 * Only mode 0 lets the player type a number; modes 1 and 2 use the stored one. The mode also
	 * picks the title and the success toast.
	 */
	public int mode;

	public SetPhoneNumberDialog(MGC2MapManager mm, int mode) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(64).getReformedCollisionAreas();
		this.appear = smallPanel;
		// Without a bound phone, the static value left by any earlier dialog stays.
		if (mm.user.gameData.userData.phone_bind) {
			phoneNumber = mm.user.gameData.userData.phone_no;
		}
		this.mode = mode;
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);

		// The number box frame is drawn only in mode 0, the mode where the number can be edited.
		if (mode == 0) {
			anim.getAction(1).getFrame(43).paintNinePatch(g, area[4]);
		}

		anim.getAction(1).getFrame(43).paintNinePatch(g, area[5]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[9], closePressed ? .9f : 1f);

		if (!isHiding()) {
			// mainTitle
			mm.font.setSize(32);
			if (mode == 0) {
				mm.font.drawBorderedStringWidthGradual(g, Lan.infos[20][2], area[8].x + offx, area[8].centerY() + offy,
				        6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
			} else if (mode == 1) {
				mm.font.drawBorderedStringWidthGradual(g, Lan.infos[20][6], area[8].x + offx, area[8].centerY() + offy,
				        6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
			} else if (mode == 2) {
				mm.font.drawBorderedStringWidthGradual(g, Lan.infos[20][7], area[8].x + offx, area[8].centerY() + offy,
				        6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
			}
		}

		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[7]);

		mm.font.setSize(32);
		mm.font.drawBorderedStringWidth(g, Lan.infos[18][9], area[2].x, area[2].centerY(), 6, 0xAF663E, 0xFFFFFF, 2);
		mm.font.drawBorderedStringWidth(g, Lan.infos[18][10], area[3].x, area[3].centerY(), 6, 0xAF663E, 0xFFFFFF, 2);
		
		// phone number show
		mm.font.setSize(32);
		if (phoneNumber != null && !phoneNumber.equals("")) {
			float width = mm.font.getWidth(phoneNumber);
			if (width > area[4].width - 40) {
				mm.font.setScale((area[4].width - 40) / width);
			}

			// Mode 1 masks characters 3 to 6, so "13812345678" becomes "138****5678"; mode 2 draws
			// no number here.
			if (mode == 0) {
				mm.font.drawString(g, phoneNumber, area[4].centerX(), area[4].centerY(), 3, 0x444444);
			} else if (mode == 1) {
				mm.font.drawString(g, phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7), area[4].centerX(),
				        area[4].centerY(), 3, 0x444444);
			}

		} else {
			mm.font.drawString(g, Lan.infos[18][4], area[4].centerX(), area[4].centerY(), 3, 0x939393);
		}

		// code
		mm.font.drawString(g, code, area[5].centerX(), area[5].centerY(), 3, 0x444444);

		mm.font.setSize(32);
		mm.font.drawBorderedStringWidth(g, Lan.infos[18][2], 20 + area[7].centerX(), area[7].centerY() + (okPressed ? 0 : -8),
		        3, 0x138200, 0xffffff, 2);

		// Remaining cooldown in whole seconds: 60000 minus the elapsed ms, divided by 1000 in
		// integer arithmetic. With 45500 ms elapsed this gives 14500 / 1000 = 14. From 59001 ms on
		// it drops to 0 and the send button comes back.
		if ((1 * 60 * 1000 - UserBean.getCurrTimeMM() + lastSendVerifyTime) / 1000 > 0) {
			mm.button.getAction(95).getFrame(sendCodePressed ? 1 : 0).paintFrame(g, area[6]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, ("" + (1 * 60 * 1000 - UserBean.getCurrTimeMM() + lastSendVerifyTime) / 1000), area[6].centerX(),
			        area[6].centerY() + (sendCodePressed ? -2 : -8), 3, 0x656565, 0xffffff, 2);
		} else {
			mm.button.getAction(93).getFrame(sendCodePressed ? 1 : 0).paintFrame(g, area[6]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.infos[18][11], area[6].centerX(),
			        area[6].centerY() + (sendCodePressed ? -2 : -8), 3, 0x138200, 0xffffff, 2);
		}

		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[7].contains(x, y)) {
			okPressed = true;
			com.brivavan.android.resource.SoundPlayer.play("btn_bubble2");
		} else if (area[9].contains(x, y)) {
			closePressed = true;
			com.brivavan.android.resource.SoundPlayer.play("btn_close");
		} else if (area[6].contains(x, y)) {
			sendCodePressed = true;
			com.brivavan.android.resource.SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Only mode 0 opens number input; the code box can be edited in every mode.
		if (area[4].contains(x, y)) {
			if (mode == 0) {
				inputPhoneNumber(phoneNumber);
			}
		} else if (area[5].contains(x, y)) {
			inputCode(code);
		} else if (area[6].contains(x, y) && sendCodePressed) {
			// Mode 0 requires 11 characters once "+86" is removed ("+8613812345678" passes) and a
			// number different from the bound one, then applies the cooldown. The request still
			// sends the number with its prefix.
			if (mode == 0) {
				String temp = phoneNumber.replace("+86", "");
				if (temp.length() != 11) {
					ToastMessage.showToast("请输入正确的手机号码");
				} else if (temp.equals(mm.user.gameData.userData.phone_no)) {
					ToastMessage.showToast("本手机号码已经绑定此账号");
				} else if (UserBean.getCurrTimeMM() - lastSendVerifyTime > 1 * 60 * 1000) {
					// The timestamp is set before the request is issued, so the cooldown starts
					// whatever the server answers.
					lastSendVerifyTime = UserBean.getCurrTimeMM();
					mm.client.sendVerifyCode(phoneNumber, mode);
				} else {
					ToastMessage.showToast(
					        "请于" + ((1 * 60 * 1000 - UserBean.getCurrTimeMM() + lastSendVerifyTime) / 1000) + "秒后再尝试获取");
				}
			} else {
				// Other modes skip the number checks and send the stored number once the cooldown
				// has passed.
				if (UserBean.getCurrTimeMM() - lastSendVerifyTime > 1 * 60 * 1000) {
					lastSendVerifyTime = UserBean.getCurrTimeMM();
					mm.client.sendVerifyCode(phoneNumber, mode);
				} else {
					ToastMessage.showToast(
					        "请于" + ((1 * 60 * 1000 - UserBean.getCurrTimeMM() + lastSendVerifyTime) / 1000) + "秒后再尝试获取");
				}
			}
		} else if (area[9].contains(x, y) && closePressed) {
			hide(true);
		} else if (area[7].contains(x, y) && okPressed) {
			// OK needs a non-empty number of exactly 11 characters and a non-empty code. Here the
			// length is checked after removing "+86".
			if (phoneNumber.equals("")) {
				ToastMessage.showToast(Lan.infos[18][4]);
			} else if (phoneNumber.replace("+86", "").length() != 11) {
				ToastMessage.showToast(Lan.infos[18][5]);
			} else if (code.equals("")) {
				ToastMessage.showToast(Lan.infos[18][6]);
			} else {
				mm.setActionTriggered();
				// The mode goes with the request. A zero result shows that mode's success toast
				// and hides the dialog; anything else shows the failure toast and keeps the dialog
				// open.
				mm.client.tryBindPhone(phoneNumber, code, this.mode, new Callback() {
					@Override
					public void callback(int valu) {
						if (valu == 0) {
							if (mode == 0) {
								ToastMessage.showToast(Lan.infos[18][7]);
							} else if (mode == 1) {
								ToastMessage.showToast(Lan.infos[18][15]);
							} else if (mode == 2) {
								ToastMessage.showToast(Lan.infos[18][17]);
							}
							hide(true);
						} else {
							ToastMessage.showToast(Lan.infos[18][8]);
						}
					}
				});
			}
		}

		// Press flags are cleared after every release, so a press that ends outside its button
		// does nothing.
		okPressed = false;
		closePressed = false;
		sendCodePressed = false;

		return super.pointerReleased(x, y);
	}

	private void inputPhoneNumber(String txt) {
		MGC2Main.instance.handler.showInput(txt, phoneNumber, new Callback() {
			@Override
			public void callback(Object content) {
				// A null result keeps the current number. Text is stored as entered; it is checked
				// only when a code is sent or OK is pressed.
				if (content != null) {
					phoneNumber = content.toString();
				}
			}
		});
	}

	private void inputCode(String txt) {
		MGC2Main.instance.handler.showInput(txt, code, new Callback() {
			@Override
			public void callback(Object content) {
				// A null result keeps the current code; the text is checked only for emptiness,
				// when OK is pressed.
				if (content != null) {
					code = content.toString();
				}
			}
		});
	}
}
