/*
 * Lets the player set the new total for the auto-fert deposit, starting from the stored
 * user-status value. The count can never go below the stored amount. It can never rise above the
 * cap for the user's VIP level. The amount added on top of the stored value is kept below the
 * number of item 38/18 the user holds. OK sends the total through the client and passes it to the
 * inherited callback, while Cancel passes 0. Plus and minus step once on press and then once per
 * frame while held past 500 ms.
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
import com.brivavan.restaurant.ui.Notification;

public class DepositeFertDialog extends Notification {

	public Playerr anim, icon;
	public CollisionArea[] area;

	public MGC2MapManager mm;

	private boolean okPressed, cancelPressed;
	/**
	 * The total to deposit, not the amount being added.
	 */
	public int sum;

	private boolean addPressed, subPressed;
	private long addPressTime, subPressTime;

	public DepositeFertDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Layout by use: 0 background, 1 title, 2 item icon, 3 count box, 4 description, 5 OK, 6
		// cancel, 7 minus, 8 plus, 9 inner panel.
		area = anim.getAction(0).getFrame(149).getReformedCollisionAreas();

		icon = new Playerr(Sys.spriteRoot + "Icon_Cat", true, true);

		// Starts at the stored amount, so pressing OK with no changes sends the same total back.
		sum = mm.user.getUserStatus().auto_fert_sum;
		appear = Notification.smallPanel;
	}

	@Override
	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);

		// The background nine-patch is drawn 32 px wider and taller than area 0, around the same
		// centre.
		anim.getAction(1).getFrame(120).paintNinePatchP(g, area[0].centerX(), area[0].centerY(), area[0].width+32, area[0].height+32, 0.4f);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[9]);
		anim.getAction(1).getFrame(7).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[3]);
		// 插图
		anim.getAction(0).getFrame(149).paint(g);

		anim.getAction(1).getFrame(8).paintFrame(g, area[7], subPressed ? 0.9f : 1);
		anim.getAction(1).getFrame(9).paintFrame(g, area[8], addPressed ? 0.9f : 1);

		mm.user.drawIcon(g, 38, 18, area[2].centerX(), area[2].centerY(), 1.0f);

		// okbtn
		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[5]);
		mm.button.getAction(25).frames[cancelPressed ? 1 : 0].paintFrame(g, area[6]);

		mm.font.setSize(36);
		mm.font.drawBorderedStringWidth(g, Lan.common[139][0], area[1].centerX(), area[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xA6230F, 0xffffff, 2);

		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][0], area[5].centerX() + 20, area[5].centerY() + ((okPressed) ? 0 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][1], area[6].centerX() + 20, area[6].centerY() + ((cancelPressed) ? 0 : -8), Graphics.HCENTER | Graphics.VCENTER, 0xD72020, 0xffffff, 2);

		mm.font.setSize(24);
		// The cap is read from a table indexed by the current VIP level and shown in the
		// description text.
		int maxDeposit = Statics.AUTO_FERT_SUM_PER_VIP_LEVEL[mm.user.getVipLevel()];
		mm.font.drawStringWithColor(g, "#444444" + Lan.common[139][1].replace("{0}", maxDeposit + ""), area[4].x + 20, area[4].y + 20, 20, area[4].width - 20);

		mm.font.drawString(g, sum + "", area[3].centerX(), area[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

		// Hold-repeat runs on every paint and uses the same limits as the press handler below.
		if (subPressed) {
			if (System.currentTimeMillis() - subPressTime > 500) {
				if (sum > mm.user.getUserStatus().auto_fert_sum) {
					sum -= 1;
				}
			}
		} else if (addPressed) {
			if (System.currentTimeMillis() - addPressTime > 500) {
				// sub is the amount added beyond the stored value. With 5 stored, sum 7, a cap of
				// 10 and 3 owned: sub is 2, which is under 3, so sum becomes 8. At that point sub
				// is 3 and adding stops.
				int sub = sum - mm.user.getUserStatus().auto_fert_sum;
				int maxSum = Statics.AUTO_FERT_SUM_PER_VIP_LEVEL[mm.user.getVipLevel()];
				int fertSum = mm.user.getItemSum(38, 18);
				if (sum < maxSum && sub < fertSum) {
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
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[5].contains(x, y)) {
			okPressed = true;// okbtn
			SoundPlayer.play("btn_bubble2");
		} else if (area[6].contains(x, y)) {
			cancelPressed = true;// cancel btn
			SoundPlayer.play("btn_close");
		} else if (area[7].contains(x, y)) {
			subPressTime = System.currentTimeMillis();
			subPressed = true;

			// The stored amount is the floor for sum.
			if (sum > mm.user.getUserStatus().auto_fert_sum) {
				sum -= 1;
			}
		} else if (area[8].contains(x, y)) {
			addPressTime = System.currentTimeMillis();
			addPressed = true;
			int sub = sum - mm.user.getUserStatus().auto_fert_sum;
			int maxSum = Statics.AUTO_FERT_SUM_PER_VIP_LEVEL[mm.user.getVipLevel()];
			int fertSum = mm.user.getItemSum(38, 18);
			if (sum < maxSum && sub < fertSum) {
				sum += 1;
			}
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// The caller must set callback before a release on OK or Cancel, because both paths call
		// it.
		if (okPressed && area[5].contains(x, y)) {
			mm.setActionTriggered();
			hide(true);

			// Sends the full total.
			mm.client.depositeFert(sum);

			callback.callback(sum);
		} else if (cancelPressed && area[6].contains(x, y)) {
			mm.setActionTriggered();
			hide(true);

			// A cancel reports 0 to the callback and makes no client call.
			callback.callback(0);
		}
		// Clearing the flags on every release also ends the hold-repeat.
		subPressed = addPressed = okPressed = cancelPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Hides the dialog and reports 10 to the callback, with no client call.
	 */
	public void execute() {
		hide(true);
		callback.callback(10);
	}
}
