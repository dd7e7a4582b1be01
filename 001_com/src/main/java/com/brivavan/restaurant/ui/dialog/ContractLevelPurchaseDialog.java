/*
 * Shows a dialog for buying contract levels: the player picks how many levels to add, sees the
 * current and target level and the price, and confirms or cancels. Presses set a flag for the
 * touched button, and the minus and plus buttons also step the count at once. Paint draws each
 * held button smaller and, once minus or plus has been held over 500 ms, steps the count once per
 * frame. A release acts only if it lands on the button that was pressed, then clears every flag.
 * Confirming sends the purchase through the client and hides the dialog only when the client's
 * callback runs.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;

public class ContractLevelPurchaseDialog extends Notification {

	/**
	 * Source of the user, fonts, button sprite and client used by paint and the pointer handlers.
	 */
	public MGC2MapManager mm;
	public UserBean user;
	public Playerr anim, arrow;
	public CollisionArea[] mainArea;
	/**
	 * Cap for the hold-to-add repeat: sum plus the current level must stay below 99. With level 95
	 * and sum 3, 98 < 99, so sum becomes 4, and the next frame stops at 99.
	 */
	public static final int maxContractLevel = 100;

	private boolean closePressed;
	private boolean okPressed;
	private boolean cancelPressed;
	private boolean addPressed, subPressed;
	/**
	 * Press timestamps; hold-repeat starts only once more than 500 ms have passed since the press.
	 */
	private long addPressTime, subPressTime;
	/**
	 * Number of levels to buy. It starts at 1, and neither minus path lowers it below 1.
	 */
	private int sum;

	public ContractLevelPurchaseDialog(MGC2MapManager mm) {
		this.mm = mm;
		user = mm.user;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Layout comes from the collision areas of action 49, frame 2. By use below: 0 background,
		// 1 close, 2 title, 5 count box, 6 minus, 7 plus, 8 cancel, 9 OK, 10 arrow, 11 and 12 the
		// level labels.
		mainArea = anim.getAction(49).getFrame(2).getReformedCollisionAreas();
		arrow = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

		appear = Notification.smallPanel;
		sum = 1;
	}

	/**
	 * Does nothing; all state is set in the constructor.
	 */
	public void initData() {

	}

	@Override
	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);

		anim.getAction(1).getFrame(2).paintNinePatch(g, mainArea[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, mainArea[3]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, mainArea[4]);
		anim.getAction(1).getFrame(105).paintNinePatch(g, mainArea[5]);

		// Held buttons pass 0.9 instead of 1, giving visible press feedback.
		anim.getAction(1).getFrame(8).paintFrame(g, mainArea[6], subPressed ? 0.9f : 1);
		anim.getAction(1).getFrame(9).paintFrame(g, mainArea[7], addPressed ? 0.9f : 1);

		anim.getAction(1).getFrame(14).paintFrame(g, mainArea[1], closePressed ? 0.9f : 1);
		mm.whiteFont.drawString(g, "" + sum, mainArea[5].centerX(), mainArea[5].centerYInt(), Graphics.HCENTER | Graphics.VCENTER, 0.8f);

		arrow.playAction(50, -1);
		arrow.paint(g, mainArea[10].centerX(), mainArea[10].centerY());

		// The title is drawn only while the dialog is not hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.contract[5][0], mainArea[2].x + offX, mainArea[2].centerY() + offY, 6, 0x5A0808, 0xFFFD00, 0xFF7900, Graphics.HCENTER | Graphics.VCENTER, true);
		}

		// 取消按钮mainArea[8]
		mm.button.getAction(22).getFrame(cancelPressed ? 1 : 0).paintFrame(g, mainArea[8]);
		// 取消按钮文字
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.contract[6][0], mainArea[8].centerX(), mainArea[8].centerY() + ((cancelPressed) ? 0 : -8), Graphics.HCENTER | Graphics.VCENTER, 0xD72020, 0xFFFFFF, 2);

		// 确定按钮mainArea[9]
		mm.button.getAction(17).getFrame(okPressed ? 1 : 0).paintFrame(g, mainArea[9]);
		// 确定按钮文字
		mm.font.setSize(28);
		// The OK label is pushed 70 px right to make room for the price, which is drawn 30 px left
		// of centre.
		mm.font.drawBorderedStringWidth(g, Lan.contract[6][1], mainArea[9].centerX() + 70, mainArea[9].centerY() + offY + ((okPressed) ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x9F278A, 0xFFFFFF, 2);

		mm.font.setSize(24);
		// The price is recomputed every frame from the current level and sum, so it follows each
		// step of the count.
		mm.font.drawString(g, "" + user.getContractPrice(user.gameData.contract.getContractLevel(), sum), mainArea[9].centerX() - 30 + offX, mainArea[9].centerY() + offY + ((okPressed) ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x444444);

		mm.font.setSize(24);
		// The two labels show level + 1 and level + 1 + sum. With level 4 and sum 2, {0} becomes 5
		// and 7.
		mm.font.drawString(g, Lan.contract[2][5].replace("{0}", user.gameData.contract.getContractLevel() + 1 + ""), mainArea[11].centerX(), mainArea[11].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
		mm.font.drawString(g, Lan.contract[2][5].replace("{0}", user.gameData.contract.getContractLevel() + 1 + sum + ""), mainArea[12].centerX(), mainArea[12].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);

		// This runs on every paint, so once past the 500 ms delay the repeat speed follows the
		// frame rate.
		if (subPressed) {
			if (System.currentTimeMillis() - subPressTime > 500) {
				if (sum > 1) {
					sum -= 1;
				}
			}
		} else if (addPressed) {
			if (System.currentTimeMillis() - addPressTime > 500) {
				if (sum + user.gameData.contract.getContractLevel() < maxContractLevel - 1) {
					sum += 1;
				}
			}
		}

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (arrow != null) {
			arrow.clear();
			arrow = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Else-if order means only the first matching area counts as pressed: close, cancel, OK,
		// minus, then plus.
		if (mainArea[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (mainArea[8].contains(x, y)) {// 取消按钮
			SoundPlayer.play("btn_bubble2");
			cancelPressed = true;
		} else if (mainArea[9].contains(x, y)) {// 确定按钮
			SoundPlayer.play("btn_bubble2");
			okPressed = true;
		} else if (mainArea[6].contains(x, y)) {
			subPressTime = System.currentTimeMillis();
			subPressed = true;
			// Immediate step, so a short tap changes the count by one without waiting for the hold
			// delay.
			if (sum > 1) {
				sum -= 1;
			}
		} else if (mainArea[7].contains(x, y)) {
			addPressTime = System.currentTimeMillis();
			addPressed = true;
			// A single tap adds only while sum is under 100.
			if (sum < 100) {
				sum += 1;
			}
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {

		return super.pointerDragged(x, y);
	}

	@Override
	public void hide(boolean xd) {
		super.hide(xd);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Close and cancel both only hide the dialog.
		if (mainArea[1].contains(x, y) && closePressed) {
			hide(false);
		}// 取消按钮
		else if (mainArea[8].contains(x, y) && cancelPressed) {
			hide(false);
		}// 确定按钮
		else if (mainArea[9].contains(x, y) && okPressed) {
			// Sends the current level, the target level and sum × 100. With level 10 and sum 3
			// that is 10, 13 and 300.
			mm.client.purchaseContractLevel(user.gameData.contract.getContractLevel(), user.gameData.contract.getContractLevel() + sum, sum * 100, new Callback() {
				@Override
				public void callback(int id) {
					super.callback(id);
					ContractLevelPurchaseDialog.this.hide(false);
				}
			});
		}
		// Every release clears all flags, even one outside the buttons, and this also stops the
		// hold-repeat.
		closePressed = okPressed = cancelPressed = subPressed = addPressed = false;
		return super.pointerReleased(x, y);
	}

}
