/*
 * Shows a dialog with three theme save slots, each unlocked by a VIP level from
 * Statics.THEME_GRID_UNLOCK_VIP. The constructor loads the dialog and theme-icon sprites and fills
 * the static area array. paint, pointerPressed and pointerReleased all index that array: 0 is the
 * close button, 3 to 5 are the slot previews and 6 to 8 are the slot buttons. A press records
 * which button was hit and whether saving is allowed. The matching release calls
 * mm.client.saveTheme with the slot index and hides the dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.shader.Shaders;
import com.brivavan.restaurant.ui.Notification;

import java.util.Date;

public class SaveThemeDialog extends Notification {

	public MGC2MapManager mm;

	public Playerr anim;

	public Playerr themeAni;

	private boolean action0Pressed, action1Pressed, action2Pressed;

	private boolean closePressed;

	/**
	 * Set on every press and true only when the pressed slot button is unlocked for the user's VIP
	 * level.
	 */
	private boolean couldSave;

	/**
	 * Static, so each new dialog overwrites the areas for every instance.
	 */
	public static CollisionArea[] area;

	public SaveThemeDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(37).getReformedCollisionAreas();

		themeAni = new Playerr(Sys.spriteRoot + "Icon_Theme", true, true);
		appear = smallPanel;
	}

	@Override
	public void paint(Graphics g, float fx, float fy) {
		super.paint(g, fx, fy);
		// The two nine-patch frames are drawn before the main frame so that the frame is painted
		// over them.
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[1]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[2]);

		anim.getAction(0).getFrame(37).paintFrame(g);

		// While the dialog is hiding, the title and slot contents are skipped and only the frame,
		// buttons and labels are drawn.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.storage[22][0], area[9].x
					+ fx, area[9].centerY() + fy,
					6,
					0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}
		anim.getAction(1).getFrame(14)
				.paintFrame(g, area[0], closePressed ? 0.9f : 1f);
		// Unlocked slots use button action 11 and locked slots use action 99; frame 1 of either is
		// the pressed look.
		if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[0]) {
			mm.button.getAction(11).getFrame(action0Pressed ? 1 : 0)
					.paintFrame(g, area[6]);
		} else {
			mm.button.getAction(99).getFrame(action0Pressed ? 1 : 0)
					.paintFrame(g, area[6]);
		}
		if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[1]) {
			mm.button.getAction(11).getFrame(action1Pressed ? 1 : 0)
					.paintFrame(g, area[7]);
		} else {
			mm.button.getAction(99).getFrame(action1Pressed ? 1 : 0)
					.paintFrame(g, area[7]);
		}
		if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[2]) {
			mm.button.getAction(11).getFrame(action2Pressed ? 1 : 0)
					.paintFrame(g, area[8]);
		} else {
			mm.button.getAction(99).getFrame(action2Pressed ? 1 : 0)
					.paintFrame(g, area[8]);
		}
		if (!isHiding()) {
			for (int i = 0; i < 3; i++) {
				if (mm.user.themes[i] != null) {
					// A negative cover_id draws the generic frame 2 of the theme icon; otherwise
					// the action at that cover_id is drawn.
					if (mm.user.themes[i].cover_id < 0) {
						themeAni.getFrame(2).paintFrame(g,
								area[3 + i].centerX(),
								area[3 + i].centerY() - 20, 0.65f);
					} else {
						themeAni.getAction(mm.user.themes[i].cover_id)
								.getFrame(0)
								.paintFrame(g, area[3 + i].centerX(),
										area[3 + i].centerY() - 20, 0.65f);
					}
					// The weather icon is drawn only when the dialog sprite has more than 58
					// actions, so that action 58 exists.
					if (mm.dialog.getActionSum() > 58) {
						mm.dialog.getAction(58).getFrame(mm.user.themes[i].weather).paintFrame(g, area[3 + i].right() - 10,
								area[3 + i].top() + 40);
					}
					mm.font.setSize(24);

					// The Date constructor reads time as milliseconds since the epoch.
					mm.font.drawString(g,
							new Date(mm.user.themes[i].time).toLocaleString(),
							area[3 + i].centerX(), area[3 + i].bottom() - 30,
							3, 0x444444);
				} else {
					// An empty slot is drawn grayed, and the default shader is restored straight
					// after so later drawing is not gray.
					g.setShader(Shaders.grayShader);
					themeAni.getFrame(1).paintFrame(g, area[3 + i].centerX(),
							area[3 + i].centerY() - 20, 0.65f);
					g.setShader(Shaders.defaultShader);

					mm.font.setSize(24);
					mm.font.drawString(g, Lan.storage[26][17],
							area[3 + i].centerX(), area[3 + i].bottom() - 30,
							3, 0x444444);
				}
			}
		}
		mm.font.setSize(28);
		mm.font.drawString(g, Lan.storage[23][1], area[2].centerX(),
				area[2].centerY(), 3, 0xFFFFFF);
		// Button labels use size 22 when Lan.TYPE is 2 and size 28 otherwise.
		if (Lan.TYPE == 2) {
			mm.font.setSize(22);
		} else {
			mm.font.setSize(28);
		}
		if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[0]) {
			// A pressed label sits 3 pixels above the button centre and an unpressed one 8 pixels
			// above it, so the text moves down with the pressed frame.
			mm.font.drawBorderedStringWidth(g, Lan.storage[22][2],
					area[6].centerX(), area[6].centerY() + (action0Pressed ? -3: -8), 3, 0x935400, 0xFFFFFF, 2);
		} else {
			// The text's {0} is replaced with the required level; a requirement of 3 puts 3 into
			// the label.
			mm.font.drawBorderedStringWidth(g, Lan.storage[22][5].replace("{0}",""+Statics.THEME_GRID_UNLOCK_VIP[0]),
					area[6].centerX(), area[6].centerY() + (action0Pressed ? -3: -8), 3, 0x656565, 0xFFFFFF, 2);
		}
		if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[1]) {
			mm.font.drawBorderedStringWidth(g, Lan.storage[22][2],
					area[7].centerX(), area[7].centerY() + (action1Pressed ? -3: -8), 3, 0x935400, 0xFFFFFF, 2);
		} else {
			mm.font.drawBorderedStringWidth(g, Lan.storage[22][5].replace("{0}",""+Statics.THEME_GRID_UNLOCK_VIP[1]),
					area[7].centerX(), area[7].centerY() + (action1Pressed ? -3: -8), 3, 0x656565, 0xFFFFFF, 2);
		}
		if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[2]) {
			mm.font.drawBorderedStringWidth(g, Lan.storage[22][2],
					area[8].centerX(), area[8].centerY() + (action2Pressed ? -3: -8), 3, 0x935400, 0xFFFFFF, 2);
		} else {
			mm.font.drawBorderedStringWidth(g, Lan.storage[22][5].replace("{0}",""+Statics.THEME_GRID_UNLOCK_VIP[2]),
					area[8].centerX(), area[8].centerY() + (action2Pressed ? -3: -8), 3, 0x656565, 0xFFFFFF, 2);
		}

		// Resets the color and transform so painting after this dialog starts from defaults.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

	}

	@Override
	public void clear() {
		// The null checks let clear run twice. Once it has run, paint must not be called, because
		// anim is null.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (themeAni != null) {
			themeAni.clear();
			themeAni = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Reset on every press so an earlier press on an unlocked slot cannot enable a save from a
		// locked one.
		couldSave = false;
		// Only the first area that contains the point is handled.
		if (area[6].contains(x, y)) {
			action0Pressed = true;
			if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[0]) {
				couldSave = true;
				SoundPlayer.play("btn_bubble2");
			} else {
				ToastMessage.showToast(Lan.storage[22][5].replace("{0}",""+Statics.THEME_GRID_UNLOCK_VIP[0]));
				SoundPlayer.play("dont_allow");
			}
		} else if (area[7].contains(x, y)) {
			action1Pressed = true;
			if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[1]) {
				couldSave = true;
				SoundPlayer.play("btn_bubble2");
			} else {
				ToastMessage.showToast(Lan.storage[22][5].replace("{0}",""+Statics.THEME_GRID_UNLOCK_VIP[1]));
				SoundPlayer.play("dont_allow");
			}
		} else if (area[8].contains(x, y)) {
			action2Pressed = true;
			if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[2]) {
				couldSave = true;
				SoundPlayer.play("btn_bubble2");
			} else {
				ToastMessage.showToast(Lan.storage[22][5].replace("{0}",""+Statics.THEME_GRID_UNLOCK_VIP[2]));
				SoundPlayer.play("dont_allow");
			}
		} else if (area[0].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		int id = -1;
		// A save needs the release to land on the same button that was pressed. For example,
		// pressing slot 0 and releasing on slot 1 saves nothing, because action1Pressed is false.
		if (area[6].contains(x, y) && action0Pressed && couldSave) {
			id = 0;
		} else if (area[7].contains(x, y) && action1Pressed && couldSave) {
			id = 1;
		} else if (area[8].contains(x, y) && action2Pressed && couldSave) {
			id = 2;
		} else if (area[0].contains(x, y) && closePressed) {
			hide(true);
		}
		if (id != -1) {
			mm.client.saveTheme(id);
			hide(true);
		}
		// All press flags are cleared on every release, so each gesture starts fresh.
		action1Pressed = action0Pressed = action2Pressed = closePressed = false;
		return super.pointerReleased(x, y);
	}
}
