/*
 * A modal dialog where the player enters a name and an ID number and submits them for binding. Its
 * layout comes from the collision areas of frame 146 of the dialog sprite when that frame exists
 * (the v2 layout, which adds a cancel button), or of frame 108 otherwise. Presses only mark a
 * button as pressed and play a sound, while releases do the work: opening text input for a field,
 * validating the entered value, or sending both values to the client. coverCallback receives 0
 * after a successful bind and 1 on close or cancel.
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

public class BindIDNumberDialogCover extends Notification {

	public MGC2Cover mm;
	public Playerr anim;
	public boolean v2 = false;
	public CollisionArea[] area;

	private boolean bindPressed, closePressed, cancelPressed;
	private String name = "", idNumber = "";

	public Callback coverCallback = new Callback();

	public BindIDNumberDialogCover(MGC2Cover mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// More than 146 frames means index 146 exists, so the v2 layout with the cancel area is
		// used.
		if (anim.getAction(0).frames.length > 146) {
			area = anim.getAction(0).getFrame(146).getReformedCollisionAreas();
			v2 = true;
		} else {
			area = anim.getAction(0).getFrame(108).getReformedCollisionAreas();
		}
		// 复写父类的field
		appear = smallPanel;
	}

	@Override
	public void paint(Graphics g, float offsetX, float offsetY) {

		super.paint(g, offsetX, offsetY);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[2], closePressed ? 0.9f : 1f);

		// The title is skipped while the dialog is hiding.
		if (!isHiding()) {
			MGC2Game.font.setSize(32);
			MGC2Game.font.drawBorderedStringWidthGradual(g, Lan.cover[0][2], area[8].x + offsetX, area[8].centerY() + offsetY, 6, 0x5a0808, 0xfffd00,
					0xff7900, 3, true);
		}

		anim.getAction(1).getFrame(43).paintNinePatch(g, area[5]);
		anim.getAction(1).getFrame(43).paintNinePatch(g, area[6]);

		MGC2Game.font.setSize(28);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.cover[2][8], area[3].x + 30, area[3].centerY(), 6, 0x9b562b, 0xffffff, 2);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.cover[2][9], area[4].x + 30, area[4].centerY(), 6, 0x9b562b, 0xffffff, 2);

		MGC2Game.font.setSize(28);
		// The text colour is the lighter grey while the field is still empty.
		MGC2Game.font.drawString(g, name, area[5].x + 30, area[5].centerY(), 6, name.equals("") ? 0xaaaaaa : 0x444444);
		MGC2Game.font.drawString(g, idNumber, area[6].x + 30, area[6].centerY(), 6, idNumber.equals("") ? 0xaaaaaa : 0x444444);

		mm.button.getAction(8).getFrame(bindPressed ? 1 : 0).paintFrame(g, area[7]);
		// The label moves from -10 to -2 while pressed, so it follows the sunken button frame.
		MGC2Game.font.drawBorderedStringWidth(g, Lan.cover[0][4], area[7].centerX(), area[7].centerY() + (bindPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);

		if (v2) {
			mm.button.getAction(22).getFrame(cancelPressed ? 1 : 0).paintFrame(g, area[9]);
			MGC2Game.font.drawBorderedStringWidth(g, Lan.cover[8][2], area[9].centerX(), area[9].centerY() + (cancelPressed ? -2 : -10), 3, 0xd72020, 0xffffff, 2);
		}

		g.setColor(0xffffff);
		// Restores the default transform so later drawing starts from a clean state.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

	}

	@Override
	public void clear() {
		// The null check lets clear run more than once without releasing anim twice.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float px, float py) {
		// The else-if chain sets at most one pressed flag per touch, and cancel is checked only in
		// the v2 layout.
		if (area[2].contains(px, py)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[7].contains(px, py)) {
			bindPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (v2 && area[9].contains(px, py)) {
			cancelPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(px, py);
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		// Close, bind and cancel act only when the press also started on them, so sliding off a
		// button does nothing, while the two fields open on release alone.
		if (area[2].contains(px, py) && closePressed) {
			hide(true);
			coverCallback.callback(1);
		} else if (area[5].contains(px, py)) {
			input(Lan.cover[2][8], name, new Callback() {
				@Override
				public void callback(Object obj) {

					String name = obj.toString();

					// Names of one character or fewer after trimming are rejected, e.g. " a "
					// trims to "a", which has length 1.
					if (name.trim().length() <= 1) {
						ToastMessage.showToast("请输入正确的名字");
						return;
					}

					// A name with a digit or a Latin letter is not stored; both checks can fire,
					// so "Tom1" shows the toast twice.
					boolean digit = name.matches(".*\\d+.*");

					if (digit) {
						ToastMessage.showToast("请输入正确的名字");
					}

					boolean letter = name.matches(".*[a-zA-Z].*");

					if (letter) {
						ToastMessage.showToast("请输入正确的名字");
					}

					if (digit == false && letter == false) {
						BindIDNumberDialogCover.this.name = obj.toString();
					}
				}
			});
		} else if (area[6].contains(px, py)) {
			input(Lan.cover[2][9], idNumber, new Callback() {
				@Override
				public void callback(Object obj) {
					String idNumber = obj.toString();
					// Only a valid number is stored, otherwise the toast shows the text returned
					// by IDCardValidate.
					if (IDNumberVerify.isValidIDNumber(idNumber)) {
						BindIDNumberDialogCover.this.idNumber = obj.toString();
					} else {
						ToastMessage.showToast(IDNumberVerify.IDCardValidate(idNumber));
					}
				}
			});
		} else if (area[7].contains(px, py) && bindPressed) {
			// Both fields must be filled before the bind request is sent.
			if (name.equals("")) {
				ToastMessage.showToast("请输入您的名字");
			} else if (idNumber.equals("")) {
				ToastMessage.showToast("请输入身份证号码");
			} else {
				MGC2Client.instance.bindIDNumber(name, idNumber, new Callback() {
					@Override
					public void callback(int res) {
						// Only result 0 closes the dialog and reports 0; any other result leaves
						// it open.
						if (res == 0) {
							BindIDNumberDialogCover.this.hide(true);
							BindIDNumberDialogCover.this.coverCallback.callback(0);
						}
					}
				});
			}
		} else if (v2 && area[9].contains(px, py) && cancelPressed) {
			hide(true);
			coverCallback.callback(1);
		}
		// The flags are cleared on every release so an old press cannot trigger a later one.
		bindPressed = closePressed = cancelPressed = false;
		return super.pointerReleased(px, py);
	}

	/**
	 * The entered value reaches the callbacks above as an object, which they turn into text with
	 * toString.
	 */
	public void input(String title, String name, Callback callback) {
		MGC2Main.instance.handler.showInput(title, name, callback);
	}

}
