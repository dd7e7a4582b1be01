/*
 * A four-digit numeric keypad for the market password, whose title depends on isSetting. Each
 * released key appends a digit, and the fourth digit sends the whole string to the callback and
 * hides the dialog. The clear button sends an empty string and hides.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class SetMarketPasswordDialog extends Notification {

	public String password = "";

	public MGC2MapManager mm;

	public Playerr anim;
	public CollisionArea[] area;

	public boolean closePressed;
	public boolean clearPressed;

	/**
	 * One flag per digit key, indexed by the digit; area[7] to area[16] hold keys 0 to 9, so flag
	 * i-7 pairs with area i.
	 */
	private boolean[] buttonPressed = new boolean[10];
	private boolean isSetting;

	public SetMarketPasswordDialog(MGC2MapManager mm, boolean isSetting) {
		this.mm = mm;
		this.isSetting = isSetting;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(117).getReformedCollisionAreas();
		appear = smallPanel;
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public void paint(Graphics g, float x, float y) {

		super.paint(g, x, y);

		// 繪製底板
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);

		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);

		// 繪製檔板
		anim.getAction(1).getFrame(151).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(151).paintNinePatch(g, area[4]);
		anim.getAction(1).getFrame(151).paintNinePatch(g, area[5]);
		anim.getAction(1).getFrame(151).paintNinePatch(g, area[6]);

		// 標題
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.market[3][isSetting ? 1 : 2], x + area[17].x, y + area[17].centerY(), 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		// 繪製按鍵
		for (int i = 7; i < 0x11; i++) {

			// 0x11 is 17, so the loop covers key areas 7 to 16.
			mm.button.getAction(13).getFrame(buttonPressed[i - 7] ? 1 : 0).paintFrame(g, area[i]);

		}

		for (int i = 7; i < 0x11; i++) {
			mm.whiteFont.drawString(g, (i - 7) + "", area[i].centerX(), area[i].centerY() + (buttonPressed[i - 7] ? -5 : -10), 3);
		}

		mm.font.setSize(24);
		for (int i = 0; i < password.length(); i++) {
			// Digit i is drawn in slot area[3+i], and the four-digit cap keeps it within the slots
			// area[3] to area[6].
			mm.font.drawString(g, password.charAt(i) + "", area[3 + i].centerX(), area[3 + i].centerY(), 3, 0x444444);
		}

		mm.button.getAction(10).getFrame(clearPressed ? 1 : 0).paintFrame(g, area[0x12]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][22], area[0x12].centerX(), area[0x12].centerY() + (clearPressed ? -5 : -10), 3, 0x138200, 0xFFFFFF, 2);

		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

	}

	@Override
	public boolean pointerPressed(float x, float y) {
		for (int i = 7; i < 0x11; i++) {
			if (area[i].contains(x, y)) {
				buttonPressed[i - 7] = true;
				SoundPlayer.play("btn_bubble2");
			}
		}

		if (area[0x12].contains(x, y)) {
			clearPressed = true;
		}

		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {

		for (int i = 7; i < 0x11; i++) {
			if (area[i].contains(x, y) && buttonPressed[i - 7]) {
				// The length check and the break mean one release adds at most one digit;
				// releasing on key 7 after "12" gives "127".
				if (password.length() < 4) {
					password += "" + (i - 7);
					if (password.length() >= 4) {
						// Reaching four digits ends input at once, with no confirm step.
						callback.callback(password);
						hide(true);
					}
				}
				break;
			}
		}

		// Clear does not empty the field; it ends the dialog and delivers "" to the callback.
		if (area[0x12].contains(x, y) && clearPressed) {
			callback.callback("");
			hide(true);
		}

		for (int i = 7; i < 0x11; i++) {
			buttonPressed[i - 7] = false;
		}
		closePressed = false;
		clearPressed = false;

		return super.pointerReleased(x, y);
	}

}
