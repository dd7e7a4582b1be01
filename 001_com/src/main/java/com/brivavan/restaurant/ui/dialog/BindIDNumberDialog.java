/*
 * Shows an in-game panel that collects a real name and ID number and sends them through the map
 * manager's client as an ID bind request. Tapping a field box opens a text-input prompt, and its
 * callback stores the entry for paint to draw. The close and bind buttons are armed on press and
 * act on release only while armed, and both flags clear on every release.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.IDNumberVerify;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class BindIDNumberDialog extends Notification {

	public MGC2MapManager mm;

	public Playerr anim;
	public CollisionArea[] area;

	private boolean closePressed;
	private boolean bindPressed;

	private String name = "";
	private String idNumber = "";

	public BindIDNumberDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

		// Uses the same frame 108 layout as the account bind panel. Here area[5] and area[6] hold
		// the name and ID number boxes, and area[8] must exist for the title.
		area = anim.getAction(0).getFrame(108).getReformedCollisionAreas();
		appear = smallPanel;
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[2], closePressed ? 0.9f : 1);

		// The title is drawn only while not hiding, offset by the panel position.
		if (!this.isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.cover[0][2], area[8].x + x,
					area[8].centerY() + y, 6, 0x5A0808, 0xFFFD00,
					0xFF7900, 3, true);
		}

		anim.getAction(1).getFrame(43).paintNinePatch(g, area[5]);
		anim.getAction(1).getFrame(43).paintNinePatch(g, area[6]);

		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.cover[2][8], area[3].x + 30, area[3].centerY(),
				6, 0x9B562B, 0xffffff, 2);
		mm.font.drawBorderedStringWidth(g, Lan.cover[2][9], area[4].x + 30, area[4].centerY(),
				6, 0x9B562B, 0xffffff, 2);

		mm.font.setSize(28);

		// Neither field has a placeholder, so an empty field leaves its box blank in light grey.
		mm.font.drawString(g, name, area[5].x + 30,
				area[5].centerY(), 6,
				name.equals("") ? 0xAAAAAA : 0x444444);
		mm.font.drawString(g, idNumber, area[6].x + 30, area[6].centerY(),
				6,
				idNumber.equals("") ? 0xAAAAAA : 0x444444);

		// Frame 1 is the pressed button image, and the label is drawn 5 pixels lower while
		// pressed.
		mm.button.getAction(32).getFrame(bindPressed ? 1 : 0).paintFrame(g, area[7]);
		mm.font.drawBorderedStringWidth(g, Lan.cover[0][4], area[7].centerX(),
				area[7].centerY() + (bindPressed ? -3 : -8), 3,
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
		// Only close and bind arm a flag and play a click; the field boxes act on release.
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
		// Hiding needs a matching press on the close icon.
		if (area[2].contains(x, y) && closePressed) {
			hide(true);
		} else if (area[5].contains(x, y)) {
			input(Lan.cover[2][8], name, new Callback() {
				@Override
				public void callback(Object data) {
					data.toString();
					// The name is stored exactly as entered, with no trimming or validation.
					name = data.toString();
				}
			});
		} else if (area[6].contains(x, y)) {
			input(Lan.cover[2][9], idNumber, new Callback() {
				@Override
				public void callback(Object data) {
					String str = data.toString();
					// Only a string that isValidIDNumber accepts is stored. Otherwise the previous
					// value is kept and IDCardValidate's message is shown as a toast.
					if (IDNumberVerify.isValidIDNumber(str)) {
						idNumber = data.toString();
					} else {
						ToastMessage.showToast(IDNumberVerify.IDCardValidate(str));
					}

				}
			});
		} else if (area[7].contains(x, y)) {
			// The name is checked before the ID number; the first empty one shows a fixed toast
			// and nothing is sent.
			if (bindPressed) {
				if (name.equals("")) {
					ToastMessage.showToast("请输入您的名字");
				} else if (idNumber.equals("")) {
					ToastMessage.showToast("请输入身份证号码");
				} else {
					mm.client.bindIDNumber(name, idNumber, new Callback() {
						@Override
						public void callback(int data) {
							// A result of 0 only hides the panel; any other value leaves it open
							// with its fields kept.
							if (data == 0) {
								hide(true);
							}
						}
					});
				}
			}
		}

		// The flags reset on every release, so releasing away from a button cancels the press.
		bindPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Opens the main handler's text prompt, prefilled with the current value.
	 */
	public void input(String title, String defVal, Callback callback) {
		MGC2Main.instance.handler.showInput(title, defVal, callback);
	}

}
