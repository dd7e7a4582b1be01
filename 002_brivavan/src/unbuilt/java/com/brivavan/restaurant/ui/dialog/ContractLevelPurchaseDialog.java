/*
 * Lets the player choose how many contract levels to buy, on a panel whose areas come from frame 2
 * of action 49. sum starts at 1 and is changed by the sub and add buttons: one step on press, then
 * one step per paint call while the button stays held longer than 500 ms. paint shows the current
 * level + 1 and the current level + 1 + sum, plus the price from user.getContractPrice for the
 * current level and sum. Releasing on the held OK button sends a purchase request through
 * mm.client, and the panel hides only when its callback returns; close and cancel hide at once.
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

/**
 * 提升经纪人等级购买面板
 * 
 */
public class ContractLevelPurchaseDialog extends Notification {

	public Playerr anim;
	public Playerr arrow;
	public MGC2MapManager mm;
	public UserBean user;
	public CollisionArea[] mainArea;

	public static final int maxContractLevel = 100;

	private boolean closePressed;
	private boolean okPressed;
	private boolean cancelPressed;

	private boolean addPressed;
	private boolean subPressed;

	private long addPressTime;
	private long subPressTime;

	/**
	 * Number of levels to buy; the sub paths never take it below 1.
	 */
	private int sum;

	public ContractLevelPurchaseDialog(MGC2MapManager mm) {
		this.mm = mm;
		this.user = mm.user;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		mainArea = anim.getAction(49).getFrame(2).getReformedCollisionAreas();
		arrow = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		appear = smallPanel;
		sum = 1;
	}

	public void initData() {

	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		
		anim.getAction(1).getFrame(2).paintNinePatch(g, mainArea[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, mainArea[3]);

		anim.getAction(1).getFrame(17).paintNinePatch(g, mainArea[4]);
		
		anim.getAction(1).getFrame(105).paintNinePatch(g, mainArea[5]);

		anim.getAction(1).getFrame(8).paintFrame(g, mainArea[6], subPressed ? 0.9f : 1f);
		anim.getAction(1).getFrame(9).paintFrame(g, mainArea[7], addPressed ? 0.9f : 1f);

		// 关闭按钮
		anim.getAction(1).getFrame(14).paintFrame(g, mainArea[1], closePressed ? 0.9f : 1f);
		
		mm.whiteFont.drawString(g, sum + "", mainArea[5].centerX(), mainArea[5].centerYInt(), 3, 0.8f);
		
		// Restarted on every paint with action 50 and loop value -1, then drawn at the centre of
		// area 10.
		arrow.playAction(50, -1);
		
		arrow.paint(g, mainArea[10].centerX(), mainArea[10].centerY());
		
		// The title is skipped while the panel is hiding.
		if(!isHiding()){
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.contract[5][0], mainArea[2].x + offx, mainArea[2].centerY() + offy, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}
		// 取消按钮
		mm.button.getAction(22).getFrame(cancelPressed ? 1 : 0).paintFrame(g, mainArea[8]);

		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.contract[6][0], mainArea[8].centerX(), mainArea[8].centerY() + (cancelPressed ? 0 : -8), 3, 0xd72020, 0xffffff, 2);

		mm.button.getAction(17).getFrame(okPressed ? 1 : 0).paintFrame(g, mainArea[9]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.contract[6][1], mainArea[9].centerX() + 70, mainArea[9].centerY() + offy + (okPressed ? -2 : -8), 3, 0x9f278a, 0xffffff, 2);
		mm.font.setSize(24);
		// Price for buying sum levels on top of the current level, drawn 30 px left of the OK
		// centre.
		mm.font.drawString(g, "" + user.getContractPrice(user.gameData.contract.getContractLevel(), sum), (mainArea[9].centerX() - 30) + offx, mainArea[9].centerY() + offy + (okPressed ? -2 : -8), 3, 0x444444);

		mm.font.setSize(24);

		mm.font.drawString(g, Lan.contract[2][5].replace("{0}", (user.gameData.contract.getContractLevel() + 1) + ""), mainArea[11].centerX(), mainArea[11].centerY(), 3, 0x444444);

		mm.font.drawString(g, Lan.contract[2][5].replace("{0}", (user.gameData.contract.getContractLevel() + 1 + sum) + ""), mainArea[12].centerX(), mainArea[12].centerY(), 3, 0x444444);

		// Hold-to-repeat: once the press is more than 500 ms old, each paint call steps sum once,
		// so the repeat rate follows the frame rate. Example: at level 95, add keeps raising sum
		// while sum + 95 < 99, so it stops at sum = 4.
		if (subPressed) {
			if (System.currentTimeMillis() - subPressTime > 500) {
				if (sum > 1) {
					sum--;
				}
			}
		} else if (addPressed) {
			if (System.currentTimeMillis() - addPressTime > 500) {
				if (sum + user.gameData.contract.getContractLevel() < maxContractLevel-1) {
					sum++;
				}
			}
		}

		// 绘制结束后　重置
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
			// The players are set to null here, so paint must not run after clear.
			anim = null;
		}
		if (arrow != null) {
			arrow.clear();
			arrow = null;
		}
	}

	public boolean pointerPressed(float x, float y) {
		if (mainArea[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (mainArea[8].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			cancelPressed = true;
		} else if (mainArea[9].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			okPressed = true;
		} else if (mainArea[6].contains(x, y)) {
			subPressTime = System.currentTimeMillis();
			subPressed = true;
			// The first step happens on the press itself; the repeat in paint only starts after
			// 500 ms.
			if (sum > 1) {
				sum--;
			}
		} else if (mainArea[7].contains(x, y)) {
			addPressTime = System.currentTimeMillis();
			addPressed = true;
			// A single tap checks sum only against maxContractLevel (100).
			if (sum < maxContractLevel) {
				sum++;
			}
		}

		return super.pointerPressed(x, y);
	}

	public boolean pointerDragged(float x, float y) {
		return super.pointerDragged(x, y);
	}

	public void hide(boolean shouldDismiss) {
		super.hide(shouldDismiss);
	}

	public boolean pointerReleased(float x, float y) {
		if (mainArea[1].contains(x, y) && closePressed) {
			hide(false);
		} else if (mainArea[8].contains(x, y) && cancelPressed) {
			hide(false);
		} else if (mainArea[9].contains(x, y) && okPressed) {
			// Sends the current level, the target level (current + sum) and sum * 100. For
			// example, sum 3 from level 10 sends 10, 13 and 300. The dialog hides inside the
			// callback, after the request returns.
			mm.client.purchaseContractLevel(user.gameData.contract.getContractLevel(), user.gameData.contract.getContractLevel() + sum, sum * 100, new Callback() {
				public void callback(int code) {
					super.callback(code);
					ContractLevelPurchaseDialog.this.hide(false);
				}
			});
		}

		// All flags are cleared on any release, which also ends hold-to-repeat.
		okPressed = cancelPressed = closePressed = subPressed = addPressed = false;

		return super.pointerReleased(x, y);
	}

}
