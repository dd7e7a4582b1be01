/*
 * Shows the panel for exchange main entry 5, laid out from UI_Dialog action 0 frame 126. Paint
 * draws the title from the entry's name, four parts split from its help text, the held count of
 * item 38/22, and four progress counters from activitySummer2017. The exchange button is drawn
 * normal when activityOn is set or the current time exceeds a fixed threshold, and grey otherwise.
 * Releasing on it under the same condition adds an ActivitySummerExchange2017Dialog; otherwise a
 * not-started message appears.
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

public class ActivitySummer2017Dialog extends Notification {

	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * Areas used: 1 close, 2 title, 5 count, 6 exchange button, 7–10 counters, 11–14 help text
	 * parts.
	 */
	public CollisionArea area[];
	private boolean exchangePressed, closePressed;

	public ActivitySummer2017Dialog(MGC2MapManager mm) {

		this.mm = mm;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(126).getReformedCollisionAreas();

		appear = smallPanel;

	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[4]);

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1f);

		anim.getAction(0).getFrame(126).paintFrame(g);

		// The title is skipped while hiding, and unlike the other text it adds offx/offy.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, ExchangeMainDef.datas.get(5).Name[Lan.TYPE], area[2].x + offx, area[2].centerY() + offy, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}

		// '|' is turned into '#' so either separator splits the text; sp[0] to sp[3] are read, so
		// at least four parts are needed.
		String[] sp = ExchangeMainDef.datas.get(5).Help[Lan.TYPE].replace("|", "#").split("#");

		// Languages 2 and 3 use size 20 and all others 22; the strings and colours are the same.
		if (Lan.TYPE == 2) {
			mm.font.setSize(20);
			mm.font.drawBorderedStringWidthGradual(g, sp[0], area[11].x, area[11].centerY(), 6, 0x8044d3, 0x3EFEFF, 0x04DDFF, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, sp[1], area[12].x, area[12].centerY(), 6, 0x8625, 0x43FF77, 0x43FF77, 2, true);

		} else if (Lan.TYPE == 3) {
			mm.font.setSize(20);
			mm.font.drawBorderedStringWidthGradual(g, sp[0], area[11].x, area[11].centerY(), 6, 0x8044d3, 0x3EFEFF, 0x04DDFF, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, sp[1], area[12].x, area[12].centerY(), 6, 0x8625, 0x43FF77, 0x43FF77, 2, true);

		} else {
			mm.font.setSize(22);
			mm.font.drawBorderedStringWidthGradual(g, sp[0], area[11].x, area[11].centerY(), 6, 0x8044d3, 0x3EFEFF, 0x04DDFF, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, sp[1], area[12].x, area[12].centerY(), 6, 0x8625, 0x43FF77, 0x43FF77, 2, true);
		}

		mm.font.setSize(24);
		mm.font.drawBorderedStringWidthGradual(g, sp[2], area[13].x, area[13].centerY(), 6, 0x6C32FF, 0xFAFFFF, 0x30FFFD, 2, true);

		mm.font.setSize(20);
		ArrayList<String> line = mm.font.cutLine(sp[3], area[14].width + 10, false);
		for (int i = 0; i < line.size(); i++) {
			mm.font.drawBorderedStringWidthGradual(g, line.get(i), area[14].x, i * 28 + area[14].y, 20, 0x287cef, 0xffffff, 0xffffff, 2, true);
		}

		// 活动开始前按钮置灰
		if (mm.user.gameData.activitySummer2017.activityOn || UserBean.getCurrTimeMM() > 1500048000627L) {
			mm.button.getAction(9).getFrame(exchangePressed ? 1 : 0).paintFrame(g, area[6]);

			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.activity[6][3], area[6].centerX(), area[6].centerY() + (exchangePressed ? -5 : -10), 3, 0x935400, 0xffffff, 2);
		} else {
			mm.button.getAction(99).getFrame(exchangePressed ? 1 : 0).paintFrame(g, area[6]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.activity[6][3], area[6].centerX(), area[6].centerY() + (exchangePressed ? -5 : -10), 3, 0x656565, 0xffffff, 2);
		}

		mm.font.setSize(24);
		// Read through gameData.getItemSum rather than user.getItemSum.
		int sum = mm.user.gameData.getItemSum(38, 22);
		mm.font.drawString(g, "" + sum, area[5].centerX(), area[5].centerY(), 3, 0x444444);

		ActivityCommonBean activity = mm.user.gameData.activitySummer2017;

		mm.font.setSize(24);
		// Counters show the stored value over a fixed total (20, 15, 12, 20) with no clamping, so
		// cook=7 shows "7/20" and 25 shows "25/20".
		mm.font.drawBorderedStringWidthGradual(g, String.valueOf(activity.cook) + "/" + 20, area[7].centerX(), area[7].centerY(), 3, 0xf57272, 0xffffff, 0xffbab9, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, String.valueOf(activity.explore) + "/" + 15, area[8].centerX(), area[8].centerY(), 3, 0xf57272, 0xffffff, 0xffbab9, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, String.valueOf(activity.online) + "/" + 12, area[9].centerX(), area[9].centerY(), 3, 0xf57272, 0xffffff, 0xffbab9, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, String.valueOf(activity.visit) + "/" + 20, area[10].centerX(), area[10].centerY(), 3, 0xf57272, 0xffffff, 0xffbab9, 2, true);

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// Guarding on anim makes repeated clear calls harmless.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// The exchange area is checked before close, so the exchange area wins where the two
		// overlap.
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
			// 兑换
			long startTime = 1500048000627L;
			// The new dialog is added through MGC2MapManager.addNotification; this panel stays
			// open behind it.
			if (mm.user.gameData.activitySummer2017.activityOn || UserBean.getCurrTimeMM() > startTime) {
				ActivitySummerExchange2017Dialog dialog = new ActivitySummerExchange2017Dialog(mm);
				MGC2MapManager.addNotification(dialog);
			} else {
				TextMessage.showTextDialog(null, Lan.activity[3][2], Lan.common[1][0]);
			}
		} else if (area[1].contains(x, y) && closePressed) {
			hide(true);
		}
		// Both flags are cleared on every release, whether or not an action fired.
		exchangePressed = closePressed = false;
		return super.pointerReleased(x, y);
	}

}
