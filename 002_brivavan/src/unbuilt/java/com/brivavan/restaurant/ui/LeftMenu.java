package com.brivavan.restaurant.ui;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

/**
 * Side menu that slides in from the left. Items below the required restaurant or VIP level are
 * hidden or greyed.
 */
public class LeftMenu extends MainBottomMenu {

	public LeftMenu(MGC2MapManager mm, CollisionArea[] bgArea,
			CollisionArea[] area, int[] icon) {
		super(mm, bgArea, area, icon);
	}

	public void paint(Graphics g, float x, float y) {
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
		}
		if (menuIn || menuOffsetIndex > 0) {
			// Visibility is recomputed every paint. When both tables are set, the VIP result
			// overrides for the indexes it covers.
			if (levels != null) {
				int level = mm.user.getRestaurantLevel();
				for (int i = 0; i < levels.length; i++) {
					if (level >= levels[i]) {
						itemVisible[i] = true;
					} else {
						itemVisible[i] = false;
					}
				}
			}
			if (vipLevels != null) {
				int level = mm.user.getVipLevel();
				for (int i = 0; i < vipLevels.length; i++) {
					if (level >= vipLevels[i]) {
						itemVisible[i] = true;
					} else {
						itemVisible[i] = false;
					}
				}
			}
			// itemVisible must be at least as long as bgArea and icon.
			for (int i = 0; i < bgArea.length; i++) {
				if (itemVisible[i]) {
					Frame f = anim.getAction(3).getFrame(2);
					f.paintNinePatch(g, bgArea[i].centerX() + Global.halfHUDW
							- menuOffset[menuOffsetIndex], bgArea[i].centerY()
							+ Global.halfHUDH, bgArea[i].width,
							bgArea[i].height);
				}
			}
			for (int i = 0; i < icon.length; i++) {
				if (!itemVisible[i]) {
					// With HIDE_TYPE_FORBIDDEN, locked items are drawn grey with a lock and the
					// required level. Any other hide type skips them.
					if (hideType == HIDE_TYPE_FORBIDDEN) {
						g.setColor(0.5f, 0.5f, 0.5f, g.a);
					} else {
						continue;
					}
					// Icons of -1 or past the end of the frame list are left out.
					if (icon[i] != -1
							&& mm.lanRes.getAction(0).frames.length > icon[i]) {
						float h = mm.lanRes.getAction(0).getFrame(icon[i]).modules[0].halfH;
						Frame f = mm.lanRes.getAction(0).getFrame(icon[i]);
						f.paintFrame(
								g,
								area[i].centerX() + Global.halfHUDW,
								area[i].centerY() + Global.halfHUDH
										+ menuOffset[menuOffsetIndex], false,
								selectedMenu == i ? 0.9f : 1f);
					}
					// The colour is reset before the lock so only the icon is greyed.
					g.setColor(1f, 1f, 1f, g.a);
					anim.getAction(3).getFrame(5)
							.paintFrame(g, Global.halfHUDW + area[i].centerX(),
									Global.halfHUDH + area[i].centerY()+ menuOffset[menuOffsetIndex]);
					mm.font.setSize(26);
					// Without levels, vipLevels must be set here.
					if (levels != null) {
						mm.font.drawString(g, "Lv." + levels[i], area[i].centerX() + Global.halfHUDW,
								Global.halfHUDH + area[i].centerY()+ menuOffset[menuOffsetIndex]+38, 	3);
					} else {
						mm.font.drawString(g, "VIP." + vipLevels[i], area[i].centerX() + Global.halfHUDW,
								Global.halfHUDH + area[i].centerY()+ menuOffset[menuOffsetIndex]+38, 	3);
					}
				} else {
					// Unlike the locked branch, this one does no bounds check, so icon[i] must be
					// a valid frame.
					Frame f = mm.lanRes.getAction(0).getFrame(icon[i]);
					f.paintFrame(g, Global.halfHUDW + area[i].centerX()
							- menuOffset[menuOffsetIndex], Global.halfHUDH
							+ area[i].centerY(), false, selectedMenu == i ? 0.9f
							: 1f);
					// The unread badge appears only for a positive count.
					if (unreadSum[i] > 0) {
						anim.getAction(3)
								.getFrame(0)
								.paintFrame(
										g,
										Global.halfHUDW + area[i].centerX() + 40
												- menuOffset[menuOffsetIndex],
										Global.halfHUDH + area[i].centerY() - 20);
						mm.font.setSize(26);
						mm.whiteFont.drawString(g, "" + unreadSum[i],
								Global.halfHUDW + area[i].centerX() + 38
										- menuOffset[menuOffsetIndex],
								Global.halfHUDH + area[i].centerY() - 20, 3,
								0.8f);
					}
				}
			}
		}
	}
}
