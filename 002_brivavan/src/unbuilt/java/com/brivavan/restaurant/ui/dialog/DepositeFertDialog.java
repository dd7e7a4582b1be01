/*
 * Lets the player pick a fertilizer amount to store, starting from the user's current
 * auto_fert_sum, on a panel whose areas come from frame 149 of action 0. The sub and add buttons
 * step sum by one on press, then once per paint call while held longer than 500 ms. sum cannot go
 * below the stored amount or reach past the VIP-level cap in Statics.AUTO_FERT_SUM_PER_VIP_LEVEL.
 * It also cannot add more than the user holds of item (38, 18). Releasing on OK sends
 * depositeFert(sum) and passes sum to the callback; cancel passes 0, and execute hides and passes
 * 10.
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

/**
 * 储存肥料的面板
 * 
 */
public class DepositeFertDialog extends Notification {

	public Playerr anim;
	public CollisionArea[] area;
	public Playerr icon;

	private boolean okPressed;
	private boolean cancelPressed;

	private boolean addPressed;
	private boolean subPressed;

	private long addPressTime;
	private long subPressTime;

	/**
	 * Target total rather than the amount added; the amount taken from the bag is sum minus
	 * auto_fert_sum.
	 */
	public int sum;

	public MGC2MapManager mm;

	public DepositeFertDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(149).getReformedCollisionAreas();
		icon = new Playerr(Sys.spriteRoot + "Icon_Cat", true, true);
		sum = mm.user.getUserStatus().auto_fert_sum;
		appear = smallPanel;
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(120).paintNinePatchP(g, area[0].centerX(), area[0].centerY() + 0, area[0].width + 32, area[0].height + 32, 0.4f);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[9]);
		anim.getAction(1).getFrame(7).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[3]);
		anim.getAction(0).getFrame(149).paint(g);

		anim.getAction(1).getFrame(8).paintFrame(g, area[7], subPressed ? 0.9f : 1f);
		anim.getAction(1).getFrame(9).paintFrame(g, area[8], addPressed ? 0.9f : 1f);

		mm.user.drawIcon(g, 38, 18, area[2].centerX(), area[2].centerY(), 1f);

		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[5]);
		mm.button.getAction(25).frames[cancelPressed ? 1 : 0].paintFrame(g, area[6]);
		mm.font.setSize(36);
		mm.font.drawBorderedStringWidth(g, Lan.common[139][0], area[1].centerX(), area[1].centerY(), 3, 0xa6230f, 0xffffff, 2);

		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][0], area[5].centerX() + 20, area[5].centerY() + (okPressed ? 0 : -8), 3, 0x138200, 0xffffff, 2);

		mm.font.drawBorderedStringWidth(g, Lan.common[1][1], area[6].centerX() + 20, area[6].centerY() + (cancelPressed ? 0 : -8), 3, 0xd72020, 0xffffff, 2);

		mm.font.setSize(24);
		
		// The cap is looked up by VIP level and inserted into the hint text.
		int max=Statics.AUTO_FERT_SUM_PER_VIP_LEVEL[mm.user.getVipLevel()];
		
		mm.font.drawStringWithColor(g, "#444444"+Lan.common[139][1].replace("{0}",max+""), 20+area[4].x, 20+area[4].y, 20, area[4].width - 20);

		mm.font.drawString(g, sum + "", area[3].centerX(), area[3].centerY(), 3, 0xffffff);

		// Uses the same bounds as pointerPressed, applied on every paint while the button is held
		// longer than 500 ms.
		if (subPressed) {
			if (System.currentTimeMillis() - subPressTime > 500) {
				if (sum > mm.user.getUserStatus().auto_fert_sum) {
					sum--;
				}
			}
		} else if (addPressed) {
			if (System.currentTimeMillis() - addPressTime > 500) {
				// Example: with 3 stored, 2 in the bag and a cap of 10, sum goes 3, 4, 5 and stops
				// at 5, because frt = 2 is no longer below the bag count.
				int frt = sum - mm.user.getUserStatus().auto_fert_sum;
				// 最多依赖vip等级
				int fmax = Statics.AUTO_FERT_SUM_PER_VIP_LEVEL[mm.user.getVipLevel()];
				// 用户现有的肥料数量
				int fertilizerBagSum = mm.user.getItemSum(38, 18);
				if (sum < fmax && frt < fertilizerBagSum) {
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
			// The players are set to null, so clear must follow the last paint.
			anim = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

	public boolean pointerPressed(float x, float y) {
		if (area[5].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[6].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[7].contains(x, y)) {
			subPressTime = System.currentTimeMillis();
			subPressed = true;
			if (sum > mm.user.getUserStatus().auto_fert_sum) {
				sum--;
			}
		} else if (area[8].contains(x, y)) {
			addPressTime = System.currentTimeMillis();
			addPressed = true;

			int frt = sum - mm.user.getUserStatus().auto_fert_sum;
			int fmax = Statics.AUTO_FERT_SUM_PER_VIP_LEVEL[mm.user.getVipLevel()];
			int fertilizerBagSum = mm.user.getItemSum(38, 18);
			if (sum < fmax && frt < fertilizerBagSum) {
				sum++;
			}
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		// Hides before calling the client and the callback; the callback receives the chosen
		// total.
		if (okPressed && area[5].contains(x, y)) {
			mm.setActionTriggered();
			hide(true);
			mm.client.depositeFert(sum);
			callback.callback(sum);
		} else if (cancelPressed && area[6].contains(x, y)) {
			mm.setActionTriggered();
			hide(true);
			callback.callback(0);
		}
		// Clearing every flag on release also stops the hold-to-repeat in paint.
		subPressed = addPressed = okPressed = cancelPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Closes without any button press and reports 10 to the callback.
	 */
	public void execute() {
		hide(true);
		callback.callback(10);
	}
}
