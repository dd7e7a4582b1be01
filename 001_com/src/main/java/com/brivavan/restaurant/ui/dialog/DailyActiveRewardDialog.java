/*
 * Shows the daily active-reward tiers. Each entry in ActiveRewardDef.datas gets a badge with its
 * point threshold, a tier icon and a column of reward icons with counts. It also draws a close
 * button and a receive button. A press on either button sets its flag. A release over the same
 * button marks the action as triggered and hides the dialog. Both buttons behave the same way, and
 * no reward request is made here.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveRewardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveRewardDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class DailyActiveRewardDialog extends Notification {

	public MGC2MapManager mm;
	public Playerr anim, icon;
	public CollisionArea[] area;
	private boolean closePressed, okPressed;

	public DailyActiveRewardDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_GamePkg", true, true);
		// Layout comes from action 0, frame 81. By use: 0 to 2 panels, 3 receive button, 4 close,
		// 5 and up tier icons, 8 and up badges, 11 and up reward counts, 14 title.
		area = anim.getAction(0).getFrame(81).getReformedCollisionAreas();
		appear = smallPanel;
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
	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);
		// bg
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(28).paintNinePatch(g, area[1]);
		// title panel
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[2]);
		// close
		anim.getAction(1).getFrame(14).paintFrame(g, area[4], closePressed ? 0.9f : 1);
		// Paints the layout frame itself on top of the nine-patch panels.
		anim.getAction(0).getFrame(81).paintFrame(g);
		
		if (!isHiding()) {
			// title
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.activity[5][2], area[14].x + offX, area[14].centerY() + offY, 6, 0x5A0808, 0xFFFD00, 0xFF7900,
					Graphics.HCENTER | Graphics.VCENTER, true);
		}
		// receive btn
		mm.font.setSize(28);
		mm.button.getAction(3).frames[okPressed ? 1 : 0].paintFrame(g, area[3]);
		mm.font.drawBorderedStringWidth(g, Lan.activity[5][1], area[3].centerX(), area[3].centerY() + (okPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
		// rewards
		mm.font.setSize(20);
		// Tier i uses areas i+5, i+8 and i+11 and icon action i. The groups are three apart, so a
		// fourth tier would put its badge in area 11, which tier 0 uses for its counts.
		for (int i = 0; i < ActiveRewardDef.datas.size(); i++) {
			ActiveRewardDefBean data = ActiveRewardDef.datas.get(i);
			String t = Lan.activity[5][0].replace("{0}", "" + data.ActivePoint);
			// The badge is as wide as the text plus 20 px. Its height is taken from module 0 of
			// frame 54.
			float titleW = mm.font.getWidth(t) + 20;
			float titleH = anim.getAction(1).getFrame(54).modules[0].height;
			anim.getAction(1).getFrame(54).paintNinePatch(g, area[i + 8].centerX(), area[i + 8].centerY(), titleW, titleH);
			mm.font.drawString(g, t, area[i + 8].centerX(), area[i + 8].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

			icon.getAction(i).getFrame(0).paintFrame(g, area[i + 5].centerX(), area[i + 5].centerY(), 0.9f);
			for (int j = 0; j < data.Reward.size(); j++) {
				RewardBean reward = data.Reward.get(j);
				// Rewards stack at 50 px per row below the badge. Row 0 sits at y+80 and row 1 at
				// y+130, with icons at scale 0.43.
				mm.user.drawIcon(g, reward.type, reward.id, area[i + 8].x + 20, area[i + 8].y + 80 + 50 * j, 0.43f);
				// Counts use the count area of the same tier, 90 px in and 40 + 50·j down, so they
				// line up with the icon rows.
				mm.activityFont.drawString(g, "x" + reward.getItemSum(), area[i + 11].x + 90, area[i + 11].y + 40 + 50 * j, Graphics.HCENTER | Graphics.VCENTER);
			}

		}
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[4].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[3].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Close and receive share the same handling.
		if (area[4].contains(x, y) && closePressed) {
			mm.setActionTriggered();
			hide(true);
		} else if (area[3].contains(x, y) && okPressed) {
			mm.setActionTriggered();
			hide(true);
		}
		// Flags are cleared on every release, so a press that is dragged off a button does
		// nothing.
		okPressed = closePressed = false;
		return super.pointerReleased(x, y);
	}

}
