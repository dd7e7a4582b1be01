/*
 * Shows an in-game panel that collects an account and password and sends them through the map
 * manager's client as a bind request. Tapping a field box opens a text-input prompt, whose
 * callback validates and stores the trimmed value for paint to draw. The close and register
 * buttons are armed in pointerPressed and act in pointerReleased only while armed, and every
 * release clears both flags.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class BindAccountDialog extends Notification {

	/**
	 * Supplies the font, button sprites, client and user that this panel draws and submits with.
	 */
	public MGC2MapManager mm;

	public Playerr anim;
	public CollisionArea[] area;

	private boolean closePressed;
	private boolean regPressed;

	private String account = "";
	private String password = "";

	public BindAccountDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

		// Layout rectangles come from frame 108. Indices up to area[8] are used, so the frame must
		// hold at least 9 areas.
		area = anim.getAction(0).getFrame(108).getReformedCollisionAreas();
		appear = smallPanel;
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[2], closePressed ? 0.9f : 1);

		// The title is skipped while hiding and is shifted by the panel offset, unlike the other
		// text.
		if (!this.isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.cover[0][1], area[8].x + x,
					area[8].centerY() + y, 6, 0x5A0808, 0xFFFD00,
					0xFF7900, 3, true);
		}

		anim.getAction(1).getFrame(43).paintNinePatch(g, area[5]);
		anim.getAction(1).getFrame(43).paintNinePatch(g, area[6]);

		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.cover[2][0], area[3].x + 30, area[3].centerY(),
				6, 0x9B562B, 0xffffff, 2);
		mm.font.drawBorderedStringWidth(g, Lan.cover[2][1], area[4].x + 30, area[4].centerY(),
				6, 0x9B562B, 0xffffff, 2);

		mm.font.setSize(28);

		// Empty fields show placeholder text in light grey; filled fields show their value in dark
		// grey.
		mm.font.drawString(g, account.equals("") ? Lan.cover[2][3] : account, area[5].x + 30,
				area[5].centerY(), 6,
				account.equals("") ? 0xAAAAAA : 0x444444);
		mm.font.drawString(g, password.equals("") ? Lan.cover[2][4] : password,
				area[6].x + 30, area[6].centerY(), 6,
				password.equals("") ? 0xAAAAAA : 0x444444);

		// The pressed frame 1 and a label drawn 5 pixels lower, at -3 instead of -8, give press
		// feedback.
		mm.button.getAction(32).getFrame(regPressed ? 1 : 0).paintFrame(g, area[7]);
		mm.font.drawBorderedStringWidth(g, Lan.cover[2][7], area[7].centerX(),
				area[7].centerY() + (regPressed ? -3 : -8), 3,
				0x138200, 0xffffff, 2);

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Only the close and register buttons arm a flag on press; the field boxes respond on
		// release alone.
		if (area[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[7].contains(x, y)) {
			regPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Close acts only if the press also began on the icon.
		if (area[2].contains(x, y) && closePressed) {
			hide(true);
		} else if (area[5].contains(x, y)) {
			input(Lan.cover[2][0], account, new Callback() {
				@Override
				public void callback(Object data) {
					String str = data.toString().trim();
					// The entry is trimmed, and a string that accLegal rejects is not stored; the
					// old account stays and a toast is shown.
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
		} else if (area[7].contains(x, y)) {
			// Submitting needs an earlier press on the button. Account is checked before password,
			// and the first empty one shows its placeholder text as a toast.
			if (regPressed) {
				if (account.equals("")) {
					ToastMessage.showToast(Lan.cover[2][3]);
				} else if (password.equals("")) {
					ToastMessage.showToast(Lan.cover[2][4]);
				} else {
					mm.client.bindAccount(account, password, new Callback() {
						@Override
						public void callback(int data) {
							// A result of 0 hides the panel, marks the account bound and calls the
							// user monitor with arguments 252, -1, 1. Other results leave the
							// panel open with its fields kept.
							if (data == 0) {
								hide(true);
								mm.user.gameData.account_bind = true;
								mm.user.callMonitor(252, -1, 1);
							}
						}
					});
				}
			}
		}
		// Both flags clear on every release, so a press that ends off the button does nothing.
		regPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Opens the main handler's text prompt prefilled with the current value, and the callback
	 * receives the entered text.
	 */
	public void input(String title, String defVal, Callback callback) {
		MGC2Main.instance.handler.showInput(title, defVal, callback);
	}
}
