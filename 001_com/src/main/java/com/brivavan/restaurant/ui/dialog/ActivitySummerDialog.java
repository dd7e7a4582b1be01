/*
 * Shows a summer-activity panel: background nine-patches, a title and help lines taken from the
 * exchange definition with key 1, the owned count of item (38, 10), and the cook, explore, online
 * and visit counters from the user's activitySummer bean. Painting uses the collision areas of
 * action 0, frame 101 as its layout. A touch on area 6 or area 1 only arms a flag. The matching
 * release inside the same area then opens the exchange dialog (area 6) or hides this panel (area
 * 1).
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ActivitySummerBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ExchangeMainDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

import java.util.ArrayList;

public class ActivitySummerDialog extends Notification {

	public MGC2MapManager mm;

	public Playerr anim;
	public CollisionArea[] area;

	private boolean closePressed, exchangePressed;

	public ActivitySummerDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// The area indices used below follow this frame's collision-area order, so every later
		// area[i] depends on that layout.
		area = anim.getAction(0).getFrame(101).getReformedCollisionAreas();
		appear = smallPanel;
	}

	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[4]);

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1);

		anim.getAction(0).getFrame(101).paintFrame(g);
		// Only the title is shifted by offX/offY; the other texts use the raw area coordinates.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, ExchangeMainDef.datas.get(1).Name[Lan.TYPE], area[2].x + offX, area[2].centerY() + offY, Graphics.LEFT | Graphics.VCENTER,
					0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}

		// Both "|" and "#" act as separators, so "a|b#c|d" gives [a, b, c, d]. At least four
		// pieces are needed, because help[0] to help[3] are read.
		String[] help = ExchangeMainDef.datas.get(1).Help[Lan.TYPE].replace("|", "#").split("#");
		mm.font.setSize(24);
		mm.font.drawBorderedStringWidthGradual(g, help[0], area[11].x, area[11].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x8044d3, 0x3efeff, 0x04ddff, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, help[1], area[12].x, area[12].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x008625, 0x43ff77, 0x43ff77, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, help[2], area[13].x, area[13].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x6c32ff, 0xfaffff, 0x30fffd, 2, true);

		mm.font.setSize(20);
		// help[3] is wrapped to area 14's width plus 10, and each wrapped line is drawn 28 px
		// below the last, so the third line sits at area[14].y + 56.
		ArrayList<String> strings = mm.font.cutLine(help[3], area[14].width + 10, false);
		for (int i = 0; i < strings.size(); i++) {
			String s = strings.get(i);
			mm.font.drawBorderedStringWidthGradual(g, s, area[14].x, i * 28 + area[14].y, 20, 0x287cef, 0xffffff, 0xffffff, 2, true);
		}

		mm.button.getAction(9).getFrame(exchangePressed ? 1 : 0).paintFrame(g, area[6]);
		mm.font.setSize(28);
		// The label is lifted 5 px instead of 10 when pressed, so it moves down together with the
		// pressed button frame.
		mm.font.drawBorderedStringWidth(g, Lan.activity[6][3], area[6].centerX(), area[6].centerY() + (exchangePressed ? -5 : -10), 3, 0x935400, 0xffffff, 2);

		mm.font.setSize(24);
		int num = mm.user.gameData.getItemSum(38, 10);
		mm.font.drawString(g, num + "", area[5].centerX(), area[5].centerY(), 3, 0x444444);
		ActivitySummerBean bean = mm.user.gameData.activitySummer;

		mm.font.setSize(24);
		mm.font.drawBorderedStringWidthGradual(g, bean.cook + "", area[7].centerX(), area[7].centerY(), 3, 0xf57272, 0xffffff, 0xffbab9, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, bean.explore + "", area[8].centerX(), area[8].centerY(), 3, 0xf57272, 0xffffff, 0xffbab9, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, bean.online + "", area[9].centerX(), area[9].centerY(), 3, 0xf57272, 0xffffff, 0xffbab9, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, bean.visit + "", area[10].centerX(), area[10].centerY(), 3, 0xf57272, 0xffffff, 0xffbab9, 2, true);

		// Colour and transform are reset after drawing, so whatever paints next starts from the
		// defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public void clear() {
		// The null guard makes a second call to clear() do nothing.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	public boolean pointerPressed(float x, float y) {
		if (area[6].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			exchangePressed = true;
		} else if (area[1].contains(x, y)) {
			SoundPlayer.play("btn_close");
			closePressed = true;
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		// An action needs both a press that began on the control and a release inside it. The
		// flags are cleared afterwards, so releasing elsewhere cancels the press.
		if (area[6].contains(x, y) && exchangePressed) {
			MGC2MapManager.addNotification(new ActivitySummerExchangeDialog(mm));
		} else if (area[1].contains(x, y) && closePressed) {
			hide(true);
		}
		exchangePressed = false;
		closePressed = false;

		return super.pointerReleased(x, y);
	}

}
