/*
 * Shows the spring activity panel: the name and help pieces of ExchangeMainDef record 4, the held
 * count of item type 38, id 21, the four activitySpring counters against fixed targets, and an
 * exchange button. The button is drawn active, and its release opens ActivitySpringExchangeDialog,
 * when activityOn is set or UserBean.getCurrTimeMM() exceeds a fixed millisecond value. Otherwise
 * it is drawn greyed and its release shows a message. A press sets a flag, the release acts only
 * while that flag holds and the touch is still inside the area, and then both flags are reset.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ActivityCommonBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ExchangeMainDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class ActivitySpringDialog extends Notification {
	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * Areas of action 0, frame 139: 0, 3 and 4 are panels, 1 is close, 2 is the title, 5 is the
	 * count, 6 is exchange, 7 to 10 are the counters, 11 to 14 are the help text and 15 is an
	 * extra frame.
	 */
	public CollisionArea[] area;
	private boolean closePressed, exchangePressed;

	public ActivitySpringDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(139).getReformedCollisionAreas();
		appear = smallPanel;
	}

	@Override
	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[4]);

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1);
		anim.getAction(0).getFrame(139).paintFrame(g);
		anim.getAction(1).getFrame(160).paintFrame(g, area[15]);
		
		// The title is skipped while the panel is hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, ExchangeMainDef.datas.get(4).Name[Lan.TYPE], area[2].x + offX,
					area[2].centerY() + offY, 6, 0x5a0808, 0xfffd00, 0xff7900, 3,
					true);
		}

		// Split the same way as the other dialog's help; indices 0 to 3 are read, so at least four
		// pieces are needed.
		String[] helps = ExchangeMainDef.datas.get(4).Help[Lan.TYPE].replace("|", "#").split("#");
		// Lan.TYPE 2 and 3 use size 20 and every other language uses 22; the draw calls are the
		// same in all three branches.
		if (Lan.TYPE == 2) {
			mm.font.setSize(20);
			mm.font.drawBorderedStringWidthGradual(g, helps[0], area[11].x, area[11].centerY(),
					6, 0x8044d3, 0x3efeff, 0x04ddff, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, helps[1], area[12].x, area[12].centerY(),
					6, 0x8625, 0x43ff77, 0x43ff77, 2, true);
		} else if (Lan.TYPE == 3) {
			mm.font.setSize(20);
			mm.font.drawBorderedStringWidthGradual(g, helps[0], area[11].x, area[11].centerY(),
					6, 0x8044d3, 0x3efeff, 0x04ddff, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, helps[1], area[12].x, area[12].centerY(),
					6, 0x8625, 0x43ff77, 0x43ff77, 2, true);
		} else {
			mm.font.setSize(22);
			mm.font.drawBorderedStringWidthGradual(g, helps[0], area[11].x, area[11].centerY(),
					6, 0x8044d3, 0x3efeff, 0x04ddff, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, helps[1], area[12].x, area[12].centerY(),
					6, 0x8625, 0x43ff77, 0x43ff77, 2, true);
		}
		mm.font.setSize(24);
		mm.font.drawBorderedStringWidthGradual(g, helps[2], area[13].x, area[13].centerY(),
				6, 0x6c32ff, 0xfaffff, 0x30fffd, 2, true);

		mm.font.setSize(20);
		// helps[3] is wrapped to area[14].width + 10 and the lines are spaced 28 apart; e.g. three
		// lines land at y, y + 28 and y + 56.
		ArrayList<String> helpLines = mm.font.cutLine(helps[3], area[14].width + 10, false);
		for (int i = 0; i < helpLines.size(); i++) {
			mm.font.drawBorderedStringWidthGradual(g, helpLines.get(i), area[14].x, area[14].y + i * 28,
					20, 0x287cef, 0xffffff, 0xffffff, 2, true);
		}

		// This must match the test in pointerReleased, so that the button's look agrees with what
		// a tap does.
		if (mm.user.gameData.activitySpring.activityOn || UserBean.getCurrTimeMM() > 1485014400883L) {
			mm.button.getAction(9).getFrame(exchangePressed ? 1 : 0).paintFrame(g, area[6]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.activity[6][3], area[6].centerX(),
					area[6].centerY() + (exchangePressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x935400,
					0xffffff, 2);
		} else {
			mm.button.getAction(99).getFrame(exchangePressed ? 1 : 0).paintFrame(g, area[6]);

			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.activity[6][3], area[6].centerX(),
					area[6].centerY() + (exchangePressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x656565,
					0xffffff, 2);
		}


		mm.font.setSize(24);
		int sakuraNum = mm.user.gameData.getItemSum(38, 21);
		mm.font.drawString(g, "" + sakuraNum, area[5].centerX(), area[5].centerY(), Graphics.HCENTER | Graphics.VCENTER,
				0x444444);

		ActivityCommonBean activitySpring = mm.user.gameData.activitySpring;
		mm.font.setSize(24);
		// The targets 20, 15, 12 and 20 are fixed in the text, and the counters are shown as they
		// are, without clamping.
		mm.font.drawBorderedStringWidthGradual(g, activitySpring.cook + "/20", area[7].centerX(), area[7].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xf57272, 0xffffff, 0xffbab9, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, activitySpring.explore + "/15", area[8].centerX(), area[8].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xf57272, 0xffffff, 0xffbab9, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, activitySpring.online + "/12", area[9].centerX(), area[9].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xf57272, 0xffffff, 0xffbab9, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, activitySpring.visit + "/20", area[10].centerX(), area[10].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xf57272, 0xffffff, 0xffbab9, 2, true);

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// Only anim is held, so only anim is released.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Exchange is tested before close, so a press inside both sets only exchangePressed.
		if (area[6].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			exchangePressed = true;
		} else if (area[1].contains(x, y)) {
			SoundPlayer.play("btn_close");
			closePressed = true;
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (area[6].contains(x, y) && exchangePressed) {
			if (mm.user.gameData.activitySpring.activityOn || UserBean.getCurrTimeMM() > 1485014400883L) {
				// Opens the exchange dialog as a new notification; this panel is not hidden.
				MGC2MapManager.addNotification(new ActivitySpringExchangeDialog(mm));
			} else {
				TextMessage.showTextDialog(null, Lan.activity[3][2], Lan.common[1][0]);
			}

		} else if (area[1].contains(x, y) && closePressed) {
			// Cancel in the other dialog passes false here, while close in this panel passes true.
			this.hide(true);
		}
		exchangePressed = false;
		closePressed = false;

		return super.pointerReleased(x, y);
	}
}
