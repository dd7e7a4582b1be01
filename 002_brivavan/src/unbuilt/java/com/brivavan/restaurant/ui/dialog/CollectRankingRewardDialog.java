/*
 * Draws a reward panel for a collection ranking and closes it from either of its two buttons. The
 * constructor loads two sprite players and takes every layout and hit rectangle from the collision
 * areas of action 0, frame 81, so paint and the pointer handlers share one index scheme for area.
 * paint lists three tiers from the first three entries of CollectRankRewardDefDef.datas, each with
 * its RewardPlayer items. The pointer handlers arm a button on press and act on release.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.CollectRankRewardDefDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class CollectRankingRewardDialog extends Notification {
	public Playerr				anim, icon;
	public CollisionArea[]		area;
	public MGC2MapManager		mm;
	private boolean				okPressed, closePressed;

	public CollectRankingRewardDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_GamePkg", true, true);
		// Index map used below: 0 to 2 panels, 3 OK, 4 close, 5 to 7 tier icons, 8 to 10 tier
		// labels, 11 to 13 reward counts, 14 title.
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
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(28).paintNinePatch(g, area[1]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[2]);

		anim.getAction(1).getFrame(14).paintFrame(g, area[4], closePressed ? 0.9f : 1.0f);
		anim.getAction(0).getFrame(81).paintFrame(g);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.collectScore[1][2], area[14].x + offx, area[14].centerY() + offy, 6,
					0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}

		mm.font.setSize(28);
		mm.button.getAction(3).frames[okPressed ? 1 : 0].paintFrame(g, area[3]);
		mm.font.drawBorderedStringWidth(g, Lan.activity[5][1], area[3].centerX(), area[3].centerY() + (okPressed ? -5 : -10), 3, 0x138200, 0xffffff, 2);
		mm.font.setSize(20);
		for (int i = 0; i < 3; i++) {
			CollectRankRewardDefDef.CollectRankRewardDefDefBean def = CollectRankRewardDefDef.datas.get(i);

			String content = Lan.collectScore[1][3];

			// The template's {0} becomes the tier range, so LowerLimit 1 and UpperLimit 10 give
			// "1~10".
			content = content.replace("{0}", def.LowerLimit + "~" + def.UpperLimit);

			float contentWidth = mm.font.getWidth(content) + 20;
			float tipHeight = anim.getAction(1).getFrame(54).modules[0].height;
			anim.getAction(1).getFrame(54).paintNinePatch(g, area[i + 8].centerX(), area[i + 8].centerY(), contentWidth, tipHeight);
			mm.font.drawString(g, content, area[i + 8].centerX(), area[i + 8].centerY(), 3, 0xffffff);
			// Icon actions run backwards, so tier 0 uses action 2 and tier 2 uses action 0.
			icon.getAction(2 - i).getFrame(0).paintFrame(g, area[i + 5].centerX(), area[i + 5].centerY(), 0.9f);
			for (int j = 0; j < def.RewardPlayer.size(); j++) {
				RewardBean rb = def.RewardPlayer.get(j);
				mm.user.drawIcon(g, rb.type, rb.id, area[i + 8].x + 20, area[i + 8].y + 80 + j * 50, 0.43f);
				mm.activityFont.drawString(g, "x" + rb.getItemSum(), area[i + 11].x + 90, area[i + 11].y + 40 + j * 50, 3);
			}
		}
		// Resetting colour and transform keeps this panel's drawing state from carrying into
		// whatever is painted next.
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
		// A button fires only if the release lands in the same rectangle that armed it. Both flags
		// are cleared on every release, so sliding off a button cancels it.
		if (area[4].contains(x, y) && closePressed) {
			mm.setActionTriggered();
			hide(true);
		} else if (area[3].contains(x, y) && okPressed) {
			mm.setActionTriggered();
			hide(true);
		}
		okPressed = false;
		closePressed = false;

		return super.pointerReleased(x, y);
	}
}
