/*
 * Shows the spring activity panel: a title and help text from the fifth main exchange definition,
 * the user's material count, progress counters for four tasks, and an exchange button. The
 * button's look and its tap behaviour both depend on the same test of the activity flag and the
 * current time against a fixed limit. When that test holds, a tap shows a text message; otherwise
 * it opens an exchange dialog as a new notification. Each release clears the press flags.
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

	public CollisionArea area[];

	public ActivitySpringDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Every region below is an index into this frame's collision areas.
		area = anim.getAction(0).getFrame(139).getReformedCollisionAreas();

		// 通过 Appear，Disappear的动画来实现Show和Hide
		appear = smallPanel;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[4]);

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1.0f);
		anim.getAction(0).getFrame(139).paintFrame(g);

		anim.getAction(1).getFrame(160).paintFrame(g, area[15]);

		// The title is skipped while the panel is hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, ExchangeMainDef.datas.get(4).Name[Lan.TYPE], area[2].x + offx, area[2].centerY() + offy,
					6, 5900296, 16776448, 16742656, 3, true);
		}
		// The help text is split on "|" and "#" into pieces 0–3, e.g. "A|B#C|D" gives A, B, C, D:
		// two headings, a subtitle, and a body that is wrapped.
		String[] content = ExchangeMainDef.datas.get(4).Help[Lan.TYPE].replace("|", "#").split("#");
		// Language types 2 and 3 use size 20 and the rest use 22; otherwise the drawing is the
		// same.
		if (Lan.TYPE == 2) {
			mm.font.setSize(20);
			mm.font.drawBorderedStringWidthGradual(g, content[0], area[11].x, area[11].centerY(), 6, 8406227, 4128511, 318975, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, content[1], area[12].x, area[12].centerY(), 6, 34341, 4456311, 4456311, 2, true);
		} else if (Lan.TYPE == 3) {
			mm.font.setSize(20);
			mm.font.drawBorderedStringWidthGradual(g, content[0], area[11].x, area[11].centerY(), 6, 8406227, 4128511, 318975, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, content[1], area[12].x, area[12].centerY(), 6, 34341, 4456311, 4456311, 2, true);
		} else {
			mm.font.setSize(22);
			mm.font.drawBorderedStringWidthGradual(g, content[0], area[11].x, area[11].centerY(), 6, 8406227, 4128511, 318975, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, content[1], area[12].x, area[12].centerY(), 6, 34341, 4456311, 4456311, 2, true);
		}
		mm.font.setSize(24);
		mm.font.drawBorderedStringWidthGradual(g, content[2], area[13].x, area[13].centerY(), 6, 7090943, 16449535, 3211261, 2, true);
		mm.font.setSize(20);
		ArrayList<String> cuts = mm.font.cutLine(content[3], area[14].width + 10, false);
		for (int i = 0; i < cuts.size(); i++) {
			mm.font.drawBorderedStringWidthGradual(g, cuts.get(i), area[14].x, 28 * i + area[14].y, 20, 2653423, 0xffffff, 0xffffff, 2, true);
		}

		// Same test as in pointerReleased, so the button's look matches what a tap does; the two
		// looks differ in button action (99 or 9) and text border colour.
		if (!mm.user.gameData.activitySpring.activityOn && UserBean.getCurrTimeMM() <= 1485014400883l) {
			mm.button.getAction(99).getFrame(exchangePressed ? 1 : 0).paintFrame(g, area[6]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.activity[6][3], area[6].centerX(), area[6].centerY() + (exchangePressed ? -5 : -10), 3,
					6645093, 0xffffff, 2);
		} else {
			mm.button.getAction(9).getFrame(exchangePressed ? 1 : 0).paintFrame(g, area[6]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.activity[6][3], area[6].centerX(), area[6].centerY() + (exchangePressed ? -5 : -10), 3,
					9655296, 0xffffff, 2);
		}

		mm.font.setSize(24);
		int snowAsh = mm.user.gameData.getItemSum(38, 21);
		mm.font.drawString(g, snowAsh + "", area[5].centerX(), area[5].centerY(), 3, 0x444444);

		ActivityCommonBean halloween = mm.user.gameData.activitySpring;
		mm.font.setSize(24);
		// Progress is shown against fixed targets 20, 15, 12 and 20; e.g. cook 7 shows "7/20".
		mm.font.drawBorderedStringWidthGradual(g, halloween.cook + "/" + 20, area[7].centerX(), area[7].centerY(), 3, 16085618,
				0xffffff, 16759481, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, halloween.explore + "/" + 15, area[8].centerX(), area[8].centerY(), 3, 16085618,
				0xffffff, 16759481, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, halloween.online + "/" + 12, area[9].centerX(), area[9].centerY(), 3, 16085618,
				0xffffff, 16759481, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, halloween.visit + "/" + 20, area[10].centerX(), area[10].centerY(), 3, 16085618,
				0xffffff, 16759481, 2, true);

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// The null check lets clear run more than once without failing.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	private boolean closePressed;

	private boolean exchangePressed;

	@Override
	public boolean pointerPressed(float x, float y) {
		// The exchange button is tested before close, and only one flag is set per press.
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
		// Fires only if press and release both land on the button.
		if (area[6].contains(x, y) && exchangePressed) {
			if (!mm.user.gameData.activitySpring.activityOn && UserBean.getCurrTimeMM() <= 1485014400883l) {
				TextMessage.showTextDialog(null, Lan.activity[3][2], Lan.common[1][0]);
			} else {
				// A new exchange dialog is built on every successful tap.
				ActivitySpringExchangeDialog dialog = new ActivitySpringExchangeDialog(mm);
				MGC2MapManager.addNotification(dialog);
			}
		} else if (area[1].contains(x, y) && closePressed) {
			hide(true);
		}
		exchangePressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}
}
