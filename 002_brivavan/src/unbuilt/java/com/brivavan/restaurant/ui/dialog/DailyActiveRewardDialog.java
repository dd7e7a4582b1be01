/*
 * Shows the daily activity reward tiers: for each entry of ActiveRewardDef.datas it draws an
 * active-point label, a package icon and that entry's rewards with their amounts. Everything is
 * placed on areas from frame 81 of action 0. The close and OK buttons behave alike: a press marks
 * the button and plays a sound, and a release on the same button calls mm.setActionTriggered and
 * hides with true.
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

/**
 * 活跃度奖励面板
 */
public class DailyActiveRewardDialog extends Notification {

	public Playerr anim;
	public MGC2MapManager mm;
	/**
	 * 关闭按钮
	 */
	private boolean closePressed;
	public CollisionArea[] area;
	public Playerr icon;
	private boolean okPressed;

	public DailyActiveRewardDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_GamePkg", true, true);
		area = anim.getAction(0).getFrame(81).getReformedCollisionAreas();
		appear = smallPanel;
	}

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

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(28).paintNinePatch(g, area[1]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[4], closePressed ? 0.9f : 1f);
		anim.getAction(0).getFrame(81).paintFrame(g);
		
		if(!isHiding()){
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.activity[5][2], area[14].x + offx, area[14].centerY() + offy, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}
		mm.font.setSize(28);
		mm.button.getAction(3).frames[okPressed ? 1 : 0].paintFrame(g, area[3]);
		mm.font.drawBorderedStringWidth(g, Lan.activity[5][1], area[3].centerX(), area[3].centerY() + (okPressed ? -5 : -10), 3, 0x138200, 0xffffff, 2);

		mm.font.setSize(20);
		// Entry i uses area 8 + i for its label, 5 + i for its icon and 11 + i for its amounts,
		// plus action i of the icon player, so the layout needs one set of slots per entry.
		for (int i = 0; i < ActiveRewardDef.datas.size(); i++) {
			ActiveRewardDefBean def = ActiveRewardDef.datas.get(i);

			String content = Lan.activity[5][0].replace("{0}", def.ActivePoint + "");

			// The label pill is 20 px wider than the text and as tall as module 0 of frame 54.
			float stW = mm.font.getWidth(content) + 20;
			float stH = anim.getAction(1).getFrame(54).modules[0].height;

			anim.getAction(1).getFrame(54).paintNinePatch(g, area[8 + i].centerX(), area[8 + i].centerY(), stW, stH);
			mm.font.drawString(g, content, area[8 + i].centerX(), area[8 + i].centerY(), 3, 0xffffff);

			icon.getAction(i).getFrame(0).paintFrame(g, area[5 + i].centerX(), area[5 + i].centerY(), 0.9f);

			// Rewards stack downward 50 px apart: row j starts 80 + 50·j px below the top of the
			// label area, with its amount text laid out the same way from area 11 + i.
			for (int j = 0; j < def.Reward.size(); j++) {
				RewardBean r = def.Reward.get(j);
				mm.user.drawIcon(g, r.type, r.id, area[8 + i].x + 20, area[8 + i].y + 80 + j * 50, 0.43f);
				mm.activityFont.drawString(g, "x" + r.getItemSum(), area[11 + i].x + 90, area[11 + i].y + 40 + j * 50, 3);
			}
		}

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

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

	public boolean pointerReleased(float x, float y) {
		if (area[4].contains(x, y) && closePressed) {
			mm.setActionTriggered();
			hide(true);
		} else if (area[3].contains(x, y) && okPressed) {
			mm.setActionTriggered();
			hide(true);
		}
		// Both flags are cleared on every release, so a press that slid off the button is dropped.
		okPressed = closePressed = false;
		return super.pointerReleased(x, y);
	}
}
