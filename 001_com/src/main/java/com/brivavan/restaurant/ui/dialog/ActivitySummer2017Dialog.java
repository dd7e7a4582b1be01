/*
 * Shows the panel for exchange entry 5 of ExchangeMainDef, with its title and help texts, the
 * user's count of item type 38 id 22, and the cook, explore, online and visit progress of
 * activitySummer2017 against fixed targets. The exchange button is greyed while the activity is
 * off and the current time is at or before a fixed cutoff. In that state a press shows a
 * not-started message; otherwise the press opens ActivitySummerExchange2017Dialog. Press flags let
 * each button act only when it is both pressed and released on it.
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
	public CollisionArea[] area;

	private boolean closePressed, exchangePressed;

	public ActivitySummer2017Dialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Frame 126's areas: 0, 3 and 4 are backgrounds, 1 is close, 2 the title, 5 the item
		// count, 6 the exchange button, 7 to 10 the progress counters, and 11 to 14 the help
		// texts.
		area = anim.getAction(0).getFrame(126).getReformedCollisionAreas();
		appear = smallPanel;
	}

	@Override
	public void paint(Graphics g, float transX, float transY) {
		super.paint(g, transX, transY);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[4]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1f);

		anim.getAction(0).getFrame(126).paintFrame(g);
		
		// The title is skipped while hiding; transX and transY offset it.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, ExchangeMainDef.datas.get(5).Name[Lan.TYPE], area[2].x + transX, area[2].centerY() + transY, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}

		// The current language's Help string is split on | or #, so it needs at least four parts:
		// parts 0 and 1 are subtitles, 2 a heading and 3 the wrapped description.
		String[] tmp = ExchangeMainDef.datas.get(5).Help[Lan.TYPE].replace("|", "#").split("#");

		// Languages 2 and 3 draw the subtitles at size 20 and all others at size 22; the texts and
		// colours do not change.
		if (Lan.TYPE == 2) {
			mm.font.setSize(20);
			mm.font.drawBorderedStringWidthGradual(g, tmp[0], area[11].x, area[11].centerY(), 6, 0x8044d3, 0x3efeff, 0x04ddff, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, tmp[1], area[12].x, area[12].centerY(), 6, 0x008625, 0x43ff77, 0x43ff77, 2, true);
		} else if (Lan.TYPE == 3) {
			mm.font.setSize(20);
			mm.font.drawBorderedStringWidthGradual(g, tmp[0], area[11].x, area[11].centerY(), 6, 0x8044d3, 0x3efeff, 0x04ddff, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, tmp[1], area[12].x, area[12].centerY(), 6, 0x008625, 0x43ff77, 0x43ff77, 2, true);
		} else {
			mm.font.setSize(22);
			mm.font.drawBorderedStringWidthGradual(g, tmp[0], area[11].x, area[11].centerY(), 6, 0x8044d3, 0x3efeff, 0x04ddff, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, tmp[1], area[12].x, area[12].centerY(), 6, 0x008625, 0x43ff77, 0x43ff77, 2, true);
		}
		
		mm.font.setSize(24);
		mm.font.drawBorderedStringWidthGradual(g, tmp[2], area[13].x, area[13].centerY(), 6, 0x6c32ff, 0xfaffff, 0x30fffd, 2, true);
		mm.font.setSize(20);
		// The description is wrapped to 10 more than the width of area 14, and each line is drawn
		// 28 pixels below the one before it, starting at that area's top.
		ArrayList<String> descLines = mm.font.cutLine(tmp[3], area[14].width + 10, false);
		for (int i = 0; i < descLines.size(); i++) {
			mm.font.drawBorderedStringWidthGradual(g, descLines.get(i), area[14].x, i * 28 + area[14].y, 20, 0x287cef, 0xffffff, 0xffffff, 2, true);
		}

		// Grey action 99 is used while the activity is off and the time is at or before the
		// cutoff, and action 9 otherwise. pointerReleased applies the same test.
		if (!mm.user.gameData.activitySummer2017.activityOn && UserBean.getCurrTimeMM() <= 1500048000627l) {
			mm.button.getAction(99).getFrame(exchangePressed ? 1 : 0).paintFrame(g, area[6]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.activity[6][3], area[6].centerX(), area[6].centerY() + (exchangePressed ? -5 : -10), 3, 0x656565, 0xffffff, 2);
		} else {
			mm.button.getAction(9).getFrame(exchangePressed ? 1 : 0).paintFrame(g, area[6]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.activity[6][3], area[6].centerX(), area[6].centerY() + (exchangePressed ? -5 : -10), 3, 0x935400, 0xffffff, 2);
		}

		mm.font.setSize(24);
		int sum = mm.user.gameData.getItemSum(38, 22);
		mm.font.drawString(g, sum + "", area[5].centerX(), area[5].centerY(), 3, 0x444444);
		
		ActivityCommonBean activity = mm.user.gameData.activitySummer2017;
		mm.font.setSize(24);
		// Each counter shows count/target with fixed targets of 20, 15, 12 and 20. A count above
		// its target is shown unchanged.
		mm.font.drawBorderedStringWidthGradual(g, activity.cook + "/20", area[7].centerX(), area[7].centerY(), 3, 0xf57272, 0xffffff, 0xffbab9, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, activity.explore + "/15", area[8].centerX(), area[8].centerY(), 3, 0xf57272, 0xffffff, 0xffbab9, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, activity.online + "/12", area[9].centerX(), area[9].centerY(), 3, 0xf57272, 0xffffff, 0xffbab9, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, activity.visit + "/20", area[10].centerX(), area[10].centerY(), 3, 0xf57272, 0xffffff, 0xffbab9, 2, true);
		
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// anim is nulled so that a repeated clear skips it.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// The exchange button is tested before close, so a point inside both marks only exchange.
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
		// Each button acts only when it was pressed and the release is still on it. Opening the
		// exchange dialog adds a new notification without hiding this panel.
		if (area[6].contains(x, y) && exchangePressed) {
			if (!mm.user.gameData.activitySummer2017.activityOn && UserBean.getCurrTimeMM() <= 1500048000627l) {
				TextMessage.showTextDialog(null, Lan.activity[3][2], Lan.common[1][0]);
			} else {
				MGC2MapManager.addNotification(new ActivitySummerExchange2017Dialog(mm));
			}
		} else if (area[1].contains(x, y) && closePressed) {
			this.hide(true);
		}

		// Both flags are cleared on every release so that neither pressed look stays on.
		exchangePressed = false;
		closePressed = false;

		return super.pointerReleased(x, y);
	}

}
