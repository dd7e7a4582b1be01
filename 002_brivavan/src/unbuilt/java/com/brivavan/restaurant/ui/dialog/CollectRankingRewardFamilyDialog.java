/*
 * Shows the family-side rewards of a collection ranking in a panel that closes from its OK or
 * close button. All layout and hit rectangles come from action 0, frame 81 of the dialog sprite.
 * paint walks the first three CollectRankRewardDefDef.datas entries and lists each one's RewardFM
 * items under a range label. A press arms a button and plays its sound, and a release inside the
 * same button marks the action triggered and hides the panel.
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

public class CollectRankingRewardFamilyDialog extends Notification {
	public Playerr				anim, icon;
	public CollisionArea[]		area;
	public MGC2MapManager		mm;
	private boolean				okPressed, closePressed;

	public CollectRankingRewardFamilyDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_GamePkg", true, true);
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

		// The title is drawn only while the panel is not hiding, and it is the only text offset by
		// offx and offy.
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

			content = content.replace("{0}", def.LowerLimit + "~" + def.UpperLimit);

			// The label background is the text width plus 20, with the height of the first module
			// of frame 54.
			float contentWidth = mm.font.getWidth(content) + 20;
			float tipHeight = anim.getAction(1).getFrame(54).modules[0].height;
			anim.getAction(1).getFrame(54).paintNinePatch(g, area[i + 8].centerX(), area[i + 8].centerY(), contentWidth, tipHeight);
			mm.font.drawString(g, content, area[i + 8].centerX(), area[i + 8].centerY(), 3, 0xffffff);
			icon.getAction(2 - i).getFrame(0).paintFrame(g, area[i + 5].centerX(), area[i + 5].centerY(), 0.9f);
			// Rows step 50 units down per reward. With two rewards, the second icon sits at y +
			// 130 of the label rectangle and its count at y + 90 of the count rectangle.
			for (int j = 0; j < def.RewardFM.size(); j++) {
				RewardBean rb = def.RewardFM.get(j);
				mm.user.drawIcon(g, rb.type, rb.id, area[i + 8].x + 20, area[i + 8].y + 80 + j * 50, 0.43f);
				mm.activityFont.drawString(g, "x" + rb.getItemSum(), area[i + 11].x + 90, area[i + 11].y + 40 + j * 50, 3);
			}
		}
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Close is checked first, so it wins when a press falls inside both button rectangles.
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
		if (area[4].contains(x, y) && closePressed) {
			mm.setActionTriggered();
			hide(true);
		} else if (area[3].contains(x, y) && okPressed) {
			mm.setActionTriggered();
			hide(true);
		}
		// Both flags are cleared after every release, so a press needs a fresh release inside its
		// own button to act.
		okPressed = false;
		closePressed = false;

		return super.pointerReleased(x, y);
	}
}
