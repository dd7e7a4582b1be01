/*
 * Shows a four-digit keypad dialog. pointerPressed marks the touched key, pointerReleased appends
 * its digit, and paint draws the entry in four slots above the pad. The result goes to the
 * inherited callback: the full four-digit string, or an empty string from the clear button. The
 * dialog hides itself right after either result; isSetting only picks the title text.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class SetMarketPasswordDialog extends Notification {

	public Playerr anim;
	public CollisionArea[] area;
	public MGC2MapManager mm;

	public boolean closePressed;
	/**
	 * One flag per digit: button area i maps to flag and digit i - 7, so area 7 is 0 and area 16
	 * is 9.
	 */
	private boolean[] buttonPressed = new boolean[10];
	public boolean clearPressed;
	public String password = "";

	private boolean isSetting;

	public SetMarketPasswordDialog(MGC2MapManager mm, boolean isSetting) {
		this.mm = mm;
		this.isSetting = isSetting;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Frame 117's collision areas give the layout: 0 and 2 are backgrounds, 3 to 6 the digit
		// slots, 7 to 16 the keys, 17 the title anchor and 18 the clear button.
		area = anim.getAction(0).getFrame(117).getReformedCollisionAreas();
		this.appear = smallPanel;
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
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(151).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(151).paintNinePatch(g, area[4]);
		anim.getAction(1).getFrame(151).paintNinePatch(g, area[5]);
		anim.getAction(1).getFrame(151).paintNinePatch(g, area[6]);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.market[3][isSetting ? 1 : 2], area[17].x + offx, area[17].centerY() + offy,
			        6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		for (int i = 7; i < 17; i++) {
			mm.button.getAction(13).getFrame(buttonPressed[i - 7] ? 1 : 0).paintFrame(g, area[i]);
		}

		for (int i = 7; i < 17; i++) {
			mm.whiteFont.drawString(g, "" + (i - 7), area[i].centerX(), area[i].centerY() + (buttonPressed[i - 7] ? -5 : -10), 3);
		}

		mm.font.setSize(24);
		// Character i goes into slot area[i + 3]; the entry never exceeds four characters, so this
		// stays within areas 3 to 6.
		for (int i = 0; i < password.length(); i++) {
			String c = password.charAt(i) + "";
			mm.font.drawString(g, c, area[i + 3].centerX(), area[i + 3].centerY(), 3, 0x444444);
		}

		mm.button.getAction(10).getFrame(clearPressed ? 1 : 0).paintFrame(g, area[18]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][22], area[18].centerX(),
		        area[18].centerY() + (clearPressed ? -5 : -10), 3, 0x138200, 0xffffff, 2);

		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		for (int i = 7; i < 17; i++) {
			if (area[i].contains(x, y)) {
				buttonPressed[i - 7] = true;
				com.brivavan.android.resource.SoundPlayer.play("btn_bubble2");
			}
		}

		if (area[18].contains(x, y)) {
			clearPressed = true;
		}

		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {

		for (int i = 7; i < 17; i++) {
			// A digit is added only when press and release land on the same key. Example: "725"
			// plus a release on area 8 gives "7251", which reaches length 4, is passed to the
			// callback and hides the dialog.
			if (area[i].contains(x, y) && buttonPressed[i - 7]) {
				if (password.length() < 4) {
					password += (i - 7);
					if (password.length() >= 4) {
						callback.callback(password);
						hide(true);
					}
				}
				break;
			}
		}

		if (area[18].contains(x, y) && clearPressed) {
			callback.callback("");
			hide(true);
		}

		// Every release clears all key flags wherever it lands, so dragging off a key cancels it.
		for (int i = 7; i < 17; i++) {
			buttonPressed[i - 7] = false;
		}

		closePressed = false;
		clearPressed = false;

		return super.pointerReleased(x, y);
	}
}
