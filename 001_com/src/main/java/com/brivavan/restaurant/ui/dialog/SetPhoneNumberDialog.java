/*
 * Shows a dialog for binding a phone number with a verification code, in one of three modes given
 * by the caller that pick the title, the success toast and whether the number can be edited. Mode
 * 0 lets the player type a number; other modes use whatever phoneNumber holds, which the
 * constructor sets from the account when a number is bound, and mode 1 shows it masked. The send
 * button asks the client for a code at most once per 60 seconds. OK checks the number and code,
 * then calls tryBindPhone and hides on a zero result.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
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

	public String code = "";
	/**
	 * Static, so a number typed in one dialog is still there in the next; the constructor replaces
	 * it only when the account has a bound number.
	 */
	public static String phoneNumber = "";

	private boolean okPressed;
	public boolean closePressed;
	private boolean sendCodePressed;
	public int mode;

	public MGC2MapManager mm;

	public Playerr anim;

	public CollisionArea[] area;

	/**
	 * Shared by every instance, so the cooldown carries across dialogs; at 0 the first send is
	 * accepted.
	 */
	private static long lastSendVerifyTime = 0;

	public SetPhoneNumberDialog(MGC2MapManager mm, int _mode) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

		area = anim.getAction(0).getFrame(64).getReformedCollisionAreas();
		appear = smallPanel;

		if (mm.user.gameData.userData.phone_bind) {
			phoneNumber = mm.user.gameData.userData.phone_no;
		}

		mode = _mode;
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
		// The number field background is drawn only in mode 0, the only mode whose release handler
		// opens number input.
		if (mode == 0) {
			anim.getAction(1).getFrame(43).paintNinePatch(g, area[4]);
		}
		anim.getAction(1).getFrame(43).paintNinePatch(g, area[5]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[9], closePressed ? 0.9f : 1.0f);

		if (!isHiding()) {
			mm.font.setSize(32);
			// A mode outside 0 to 2 gets no title.
			if (mode == 0)
				mm.font.drawBorderedStringWidthGradual(g, Lan.infos[20][2], area[8].x + offx,
						area[8].centerY() + offy, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3,
						true);
			else if (mode == 1)
				mm.font.drawBorderedStringWidthGradual(g, Lan.infos[20][6], area[8].x + offx,
						area[8].centerY() + offy, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3,
						true);
			else if (mode == 2)
				mm.font.drawBorderedStringWidthGradual(g, Lan.infos[20][7], area[8].x + offx,
						area[8].centerY() + offy, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3,
						true);
		}

		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[7]);

		mm.font.setSize(32);
		mm.font.drawBorderedStringWidth(g, Lan.infos[18][9], area[2].x, area[2].centerY(),
				6, 0xAF663E, 0xFFFFFF, 2);
		mm.font.drawBorderedStringWidth(g, Lan.infos[18][10], area[3].x, area[3].centerY(),
				6, 0xAF663E, 0xFFFFFF, 2);
		mm.font.setSize(32);
		if (phoneNumber == null || phoneNumber.equals("")) {
			mm.font.drawString(g, Lan.infos[18][4], area[4].centerX(), area[4].centerY(),
					3, 0x939393);
		} else {
			// Long numbers are shrunk to fit with a 40 unit margin, e.g. a 240 wide field and a
			// 250 wide number give scale 200 / 250 = 0.8.
			float priceW = mm.font.getWidth(phoneNumber);
			if (priceW > area[4].width - 40) {
				mm.font.setScale((area[4].width - 40) / priceW);
			}
			if (mode == 0) {
				mm.font.drawString(g, phoneNumber, area[4].centerX(), area[4].centerY(),
						3, 0x444444);
			} else if (mode == 1) {
				// middle digits of an already bound number are masked
				mm.font.drawString(g,
						phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length()),
						area[4].centerX(), area[4].centerY(), 3, 0x444444);
			}
		}

		mm.font.drawString(g, code, area[5].centerX(), area[5].centerY(), 3,
				0x444444);

		mm.font.setSize(32);
		mm.font.drawBorderedStringWidth(g, Lan.infos[18][2], area[7].centerX() + 20,
				area[7].centerY() + (okPressed ? 0 : -8), 3, 0x138200, 0xFFFFFF, 2);

		// while the 60 second resend cooldown runs, show the remaining seconds instead of the send label
		if (60000 - UserBean.getCurrTimeMM() + lastSendVerifyTime >= 0) {
			// The remainder is rounded up to whole seconds, and the send label returns only once
			// sends are accepted.
			mm.button.getAction(95).getFrame(sendCodePressed ? 1 : 0).paintFrame(g, area[6]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g,
					"" + (60000 - UserBean.getCurrTimeMM() + lastSendVerifyTime + 999) / 1000, area[6].centerX(),
					area[6].centerY() + (sendCodePressed ? -2 : -8), 3, 0x656565,
					0xFFFFFF, 2);
		} else {
			mm.button.getAction(93).getFrame(sendCodePressed ? 1 : 0).paintFrame(g, area[6]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.infos[18][11], area[6].centerX(),
					area[6].centerY() + (sendCodePressed ? -2 : -8), 3, 0x138200,
					0xFFFFFF, 2);
		}

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[7].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[9].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[6].contains(x, y)) {
			sendCodePressed = true;
			SoundPlayer.play("btn_bubble2");
		}

		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// The number field reacts only in mode 0, while the code field opens input in every mode.
		if (area[4].contains(x, y)) {
			if (mode == 0)
				inputPhoneNumber(phoneNumber);
		} else if (area[5].contains(x, y)) {
			inputCode(code);
		} else if (area[6].contains(x, y) && sendCodePressed) {
			if (mode == 0) {
				// The "+86" prefix is dropped before counting, so a 14 character entry with that
				// prefix counts as 11 and passes.
				String num = phoneNumber.replace("+86", "");
				if (num.length() != 11) {
					ToastMessage.showToast("请输入正确的手机号码");
				} else if (num.equals(mm.user.gameData.userData.phone_no)) {
					ToastMessage.showToast("本手机号码已经绑定此账号");
				} else {
					// The timestamp is set before the request, so the cooldown starts whatever the
					// send's outcome. At 45 s elapsed the toast shows (15000 + 999) / 1000 = 15.
					if (UserBean.getCurrTimeMM() - lastSendVerifyTime > 60000) {
						lastSendVerifyTime = UserBean.getCurrTimeMM();
						mm.client.sendVerifyCode(phoneNumber, mode);
					} else {
						ToastMessage.showToast("请于"
								+ (60000 - UserBean.getCurrTimeMM() + lastSendVerifyTime + 999) / 1000 + "秒后再尝试获取");
					}

				}
			} else {
				// Modes other than 0 skip the length and already-bound checks and send for the
				// current phoneNumber.
				if (UserBean.getCurrTimeMM() - lastSendVerifyTime > 60000) {
					lastSendVerifyTime = UserBean.getCurrTimeMM();
					mm.client.sendVerifyCode(phoneNumber, mode);
				} else {
					ToastMessage.showToast("请于"
							+ (60000 - UserBean.getCurrTimeMM() + lastSendVerifyTime + 999) / 1000 + "秒后再尝试获取");
				}
			}
		} else if (area[9].contains(x, y) && closePressed) {
			hide(true);
		} else if (area[7].contains(x, y) && okPressed) {
			// Checks run in order, empty number, length after stripping the prefix, then empty
			// code; the first failure shows its toast and nothing is sent.
			if (phoneNumber.equals("")) {
				ToastMessage.showToast(Lan.infos[18][4]);
			} else if (phoneNumber.replace("+86", "").length() != 11) {
				ToastMessage.showToast(Lan.infos[18][5]);
			} else if (code.equals("")) {
				ToastMessage.showToast(Lan.infos[18][6]);
			} else {
				mm.setActionTriggered();
				// A zero result shows the mode's success toast and hides the dialog. Any other
				// result shows a failure toast and leaves the dialog open for another try.
				mm.client.tryBindPhone(phoneNumber, code, mode, new Callback() {
					@Override
					public void callback(int res) {
						if (res == 0) {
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
		// All held flags are cleared on every release, wherever it lands.
		okPressed = false;
		closePressed = false;
		sendCodePressed = false;
		return super.pointerReleased(x, y);
	}

	private void inputPhoneNumber(String defaultText) {
		MGC2Main.instance.handler.showInput(defaultText, phoneNumber, new Callback() {

			@Override
			public void callback(Object _obj) {
				if (_obj != null) {
					// Stored as entered, with no trimming or format check; the number is checked
					// only when sending a code or pressing OK.
					phoneNumber = _obj.toString();
				}
			}
		});
	}
	private void inputCode(String defaultText) {
		MGC2Main.instance.handler.showInput(defaultText, code, new Callback() {

			@Override
			public void callback(Object _obj) {
				if (_obj != null) {
					// The code is stored as entered; OK only checks that it is not empty.
					code = _obj.toString();
				}
			}
		});
	}
}
