/*
 * Shows the Christmas activity panel driven by the exchange definition at index 3 of
 * ExchangeMainDef.datas. It paints the definition's name, four segments of its help text, the
 * owned count of item (38, 19) and the progress counters in gameData.activityXmas. The exchange
 * button opens an ActivityXmasExchangeDialog as a new notification, and the close button hides
 * this dialog. Each acts only when the release lands on the button where the press began.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ActivityXmasBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ExchangeMainDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

import java.util.ArrayList;

public class ActivityXmasDialog extends Notification {
	public Playerr anim;
	public CollisionArea[] area;

	public MGC2MapManager mm;

	private boolean closePressed;
	private boolean exchangePressed;

	public ActivityXmasDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Index 1 is close, 2 the title, 5 the item count, 6 the exchange button, 7 to 10 the
		// counters and 11 to 14 the help lines.
		area = anim.getAction(0).getFrame(138).getReformedCollisionAreas();
		appear = smallPanel;
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[4]);

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1f);

		anim.getAction(0).getFrame(138).paintFrame(g);
		anim.getAction(1).getFrame(154).paintFrame(g, area[15]);

		// The title is skipped while hiding; unlike the other text, it is offset by x and y.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, ExchangeMainDef.datas.get(3).Name[Lan.TYPE], area[2].x + x,
					area[2].centerY() + y, Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}

		String help = ExchangeMainDef.datas.get(3).Help[Lan.TYPE];
		// The help text needs at least four segments, since "|" and "#" both act as separators and
		// indexes 0 to 3 are read.
		String[] texts = help.replace("|", "#").split("#");
		// Language types 2 and 3 draw the first two segments at size 20, and all others at 22; the
		// colours are the same.
		if (Lan.TYPE == 2) {
			mm.font.setSize(20);
			mm.font.drawBorderedStringWidthGradual(g, texts[0], area[11].x, area[11].centerY(),
					Graphics.LEFT | Graphics.VCENTER, 0x8044d3, 0x3efeff, 0x04ddff, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, texts[1], area[12].x, area[12].centerY(),
					Graphics.LEFT | Graphics.VCENTER, 0x8625, 0x43ff77, 0x43ff77, 2, true);
		} else if (Lan.TYPE == 3) {
			mm.font.setSize(20);
			mm.font.drawBorderedStringWidthGradual(g, texts[0], area[11].x, area[11].centerY(),
					Graphics.LEFT | Graphics.VCENTER, 0x8044d3, 0x3efeff, 0x04ddff, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, texts[1], area[12].x, area[12].centerY(),
					Graphics.LEFT | Graphics.VCENTER, 0x8625, 0x43ff77, 0x43ff77, 2, true);
		} else {
			mm.font.setSize(22);
			mm.font.drawBorderedStringWidthGradual(g, texts[0], area[11].x, area[11].centerY(),
					Graphics.LEFT | Graphics.VCENTER, 0x8044d3, 0x3efeff, 0x04ddff, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, texts[1], area[12].x, area[12].centerY(),
					Graphics.LEFT | Graphics.VCENTER, 0x8625, 0x43ff77, 0x43ff77, 2, true);
		}

		mm.font.setSize(24);
		mm.font.drawBorderedStringWidthGradual(g, texts[2], area[13].x, area[13].centerY(), Graphics.LEFT
				| Graphics.VCENTER, 0x6c32ff, 0xfaffff, 0x30fffd, 2, true);

		mm.font.setSize(20);
		// Segment 3 is wrapped to area[14].width + 10, and each line sits 28 below the last, so
		// three lines start at y, y + 28 and y + 56.
		ArrayList<String> tmp = mm.font.cutLine(texts[3], area[14].width + 10, false);
		for (int i = 0; i < tmp.size(); i++) {

			mm.font.drawBorderedStringWidthGradual(g, tmp.get(i), area[14].x, area[14].y + 28 * i, 20, 0x287cef, 0xffffff,
					0xffffff, 2, true);
		}

		// The exchange button uses frame 1 while held, and its label moves down from -10 to -5.
		mm.button.getAction(9).getFrame(exchangePressed ? 1 : 0).paintFrame(g, area[6]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.activity[6][3], area[6].centerX(), area[6].centerY()
				+ (exchangePressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xffffff, 2);

		mm.font.setSize(24);
		// Shows the owned count of item type 38, id 19.
		int itemSum = mm.user.gameData.getItemSum(38, 19);
		mm.font.drawString(g, itemSum + "", area[5].centerX(), area[5].centerY(), Graphics.HCENTER | Graphics.VCENTER,
				0x444444);

		ActivityXmasBean bean = mm.user.gameData.activityXmas;
		mm.font.setSize(24);
		// Each counter is shown against its fixed target: cook 20, explore 15, online 12 and visit
		// 20.
		mm.font.drawBorderedStringWidthGradual(g, bean.cook + "/20", area[7].centerX(), area[7].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xf57272, 0xffffff, 0xffbab9, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, bean.explore + "/15", area[8].centerX(), area[8].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xf57272, 0xffffff, 0xffbab9, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, bean.online + "/12", area[9].centerX(), area[9].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xf57272, 0xffffff, 0xffbab9, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, bean.visit + "/20", area[10].centerX(), area[10].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xf57272, 0xffffff, 0xffbab9, 2, true);

		// Colour and transform are reset so later painting starts from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// The null check makes a second clear a no-op.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// The exchange button is tested before close, so a press sets at most one flag.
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
			// The exchange dialog is added on top, and this dialog stays open beneath it.
			MGC2MapManager.addNotification(new ActivityXmasExchangeDialog(mm));
		} else if (area[1].contains(x, y) && closePressed) {
			hide(true);
		}
		// Both flags are cleared on every release, so a new press is needed to act again.
		exchangePressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}

}
