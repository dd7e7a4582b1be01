/*
 * Shows a panel on the cover screen that collects an account, password, real name and ID number,
 * then sends all four in one bind request through the shared client. Tapping a field box opens a
 * text-input prompt. The prompt's callback validates and stores the trimmed value, which paint
 * draws on later frames. The close and bind buttons act on a press-then-release pair:
 * pointerPressed arms a flag, pointerReleased acts only while that flag is set, and every release
 * clears both flags.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.IDNumberVerify;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.Notification;

public class BindAccountAndIDNumberDialogCover extends Notification {

	/**
	 * Owner screen; this panel uses only its button sprite sheet, for the bind button frames.
	 */
	public MGC2Cover mm;

	public Playerr anim;
	public CollisionArea[] area;

	private boolean closePressed;
	private boolean bindPressed;

	private String account = "";
	private String password = "";

	private String name = "";
	private String idNumber = "";

	public BindAccountAndIDNumberDialogCover(MGC2Cover mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

		// Frame 137 supplies every rectangle the panel uses. Paint and the pointer handlers index
		// up to area[12], so this frame must hold at least 13 areas.
		area = anim.getAction(0).getFrame(137).getReformedCollisionAreas();
		appear = smallPanel;
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
		// The close icon is drawn at 90% scale while closePressed is set, as press feedback.
		anim.getAction(1).getFrame(14).paintFrame(g, area[2], closePressed ? 0.9f : 1);

		// The title is skipped while the panel is hiding. Unlike the labels below, it is shifted
		// by the panel offset x,y.
		if (!this.isHiding()) {
			MGC2Game.font.setSize(32);
			MGC2Game.font.drawBorderedStringWidthGradual(g, Lan.cover[0][3], area[8].x + x,
					area[8].centerY() + y, 6, 0x5A0808, 0xFFFD00,
					0xFF7900, 3, true);
		}

		anim.getAction(1).getFrame(43).paintNinePatch(g, area[5]);
		anim.getAction(1).getFrame(43).paintNinePatch(g, area[6]);
		anim.getAction(1).getFrame(43).paintNinePatch(g, area[11]);
		anim.getAction(1).getFrame(43).paintNinePatch(g, area[12]);

		MGC2Game.font.setSize(28);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.cover[2][0], area[3].x + 30, area[3].centerY(),
				6, 0x9B562B, 0xffffff, 2);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.cover[2][1], area[4].x + 30, area[4].centerY(),
				6, 0x9B562B, 0xffffff, 2);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.cover[2][8], area[9].x + 30, area[9].centerY(),
				6, 0x9B562B, 0xffffff, 2);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.cover[2][9], area[10].x + 30,
				area[10].centerY(), 6, 0x9B562B, 0xffffff, 2);

		MGC2Game.font.setSize(28);

		// An empty account or password field shows a placeholder string in light grey 0xAAAAAA.
		// Once filled, the stored value is drawn in dark grey 0x444444.
		MGC2Game.font.drawString(g, account.equals("") ? Lan.cover[2][3] : account, area[5].x + 30,
				area[5].centerY(), 6,
				account.equals("") ? 0xAAAAAA : 0x444444);

		MGC2Game.font.drawString(g, password.equals("") ? Lan.cover[2][4] : password,
				area[6].x + 30, area[6].centerY(), 6,
				password.equals("") ? 0xAAAAAA : 0x444444);

		// Name and ID number have no placeholder, so an empty field draws an empty string and the
		// box stays blank.
		MGC2Game.font.drawString(g, name, area[11].x + 30, area[11].centerY(),
				6, name.equals("") ? 0xAAAAAA : 0x444444);

		MGC2Game.font.drawString(g, idNumber, area[12].x + 30, area[12].centerY(),
				6, idNumber.equals("") ? 0xAAAAAA : 0x444444);

		// Frame 1 of action 32 is the pressed button image. The label offset changes from -8 to
		// -3, so the text sits 5 pixels lower while pressed.
		mm.button.getAction(32).getFrame(bindPressed ? 1 : 0).paintFrame(g, area[7]);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.cover[0][5], area[7].centerX(),
				area[7].centerY() + (bindPressed ? -3 : -8), 3,
				0x138200, 0xffffff, 2);

		g.setColor(0xffffff);
		// Resets the colour and transform so later drawing does not inherit this panel's state.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// The null check lets clear run twice without harm. Paint dereferences anim, so paint must
		// not run after clear.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Only the close and bind buttons arm a flag and play a sound on press; the field boxes
		// react only on release.
		if (area[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[7].contains(x, y)) {
			bindPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Closing needs the press to have started on the close icon as well. Closing also sets the
		// shared client's logined flag to false.
		if (area[2].contains(x, y) && closePressed) {
			hide(true);
			MGC2Client.instance.logined = false;
		} else if (area[5].contains(x, y)) {
			input(Lan.cover[2][0], account, new Callback() {
				@Override
				public void callback(Object data) {
					// The value is trimmed first. If accLegal rejects it, the previous account
					// stays and a toast is shown, so account holds only an accepted string or the
					// initial empty one.
					String str = data.toString().trim();
					if (MGC2Cover.accLegal(str))
						account = str;
					else
						ToastMessage.showToast(Lan.cover[3][0]);
				}
			});
		} else if (area[6].contains(x, y)) {
			input(Lan.cover[2][1], password, new Callback() {
				@Override
				public void callback(Object data) {
					String str = data.toString().trim();
					if (MGC2Cover.pwdLegal(str))
						password = str;
					else
						ToastMessage.showToast(Lan.cover[3][1]);
				}
			});
		} else if (area[11].contains(x, y)) {
			input(Lan.cover[2][8], name, new Callback() {
				@Override
				public void callback(Object data) {
					String str = data.toString().trim();
					// The name is trimmed with no other check, so an all-blank entry becomes empty
					// and later blocks the bind step.
					name = str;
				}
			});
		} else if (area[12].contains(x, y)) {
			input(Lan.cover[2][9], idNumber, new Callback() {
				@Override
				public void callback(Object data) {
					String str = data.toString().trim();
					// A rejected ID number leaves the old value in place and shows whatever
					// message IDCardValidate returns for that string.
					if (IDNumberVerify.isValidIDNumber(str)) {
						idNumber = str;
					} else {
						ToastMessage.showToast(IDNumberVerify.IDCardValidate(str));
					}

				}
			});
		} else if (area[7].contains(x, y)) {
			// Fields are checked in the order account, password, name, ID number, and the first
			// empty one produces a toast with nothing sent. Example: with the name empty and the
			// other three filled, only the name toast appears.
			if (bindPressed) {
				if (account.equals("")) {
					ToastMessage.showToast(Lan.cover[2][3]);
				} else if (password.equals("")) {
					ToastMessage.showToast(Lan.cover[2][4]);
				} else if (name.equals("")) {
					ToastMessage.showToast("请输入您的名字");
				} else if (idNumber.equals("")) {
					ToastMessage.showToast("请输入身份证号码");
				} else {
					MGC2Client.instance.bindAccountAndIDNumber(account, password, name, idNumber,
							new Callback() {
								@Override
								public void callback(int data) {
									// A result of 0 hides the panel, marks the bind locally and
									// passes 0 to the panel's callback. Any other result leaves
									// the panel and its fields unchanged.
									if (data == 0) {
										hide(true);
										MGC2Client.instance.user.gameData.account_bind = true;
										// Qualified to reach the panel's callback (setCallback)
										// from inside the anonymous Callback.
										BindAccountAndIDNumberDialogCover.this.callback.callback(0);
									}
								}
							});
				}
			}
		}

		// Both flags reset on every release, wherever it lands, so dragging off a button before
		// releasing cancels it.
		bindPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Opens the main handler's text prompt, prefilled with the field's current value; the given
	 * callback receives the entered text.
	 */
	public void input(String title, String defVal, Callback callback) {
		MGC2Main.instance.handler.showInput(title, defVal, callback);
	}

}
