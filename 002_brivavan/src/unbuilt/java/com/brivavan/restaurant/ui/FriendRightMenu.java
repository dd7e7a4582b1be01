/*
 * Slides a menu of icon items in and out and can switch between two icon sets. Each paint moves
 * menuOffsetIndex one step along menuOffset, toward its end while menuIn is set and back toward
 * zero otherwise, and draws only while in or still sliding out. Item visibility is recomputed each
 * frame from the restaurant level against levels; with the forbidden hide type a locked item shows
 * greyed with its level requirement, with the invisible type nothing is drawn.
 */
package com.brivavan.restaurant.ui;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

public class FriendRightMenu extends MainBottomMenu {

	public int[] icon2;
	/**
	 * When true, icon2 supplies the frame indices in place of icon.
	 */
	private boolean isMode2;

	public FriendRightMenu(MGC2MapManager mm, CollisionArea[] bgArea, CollisionArea[] area, int[] icon) {
		super(mm, bgArea, area, icon);
	}

	public void setMode2Icon(int[] icon2) {
		this.icon2 = icon2;
	}

	public void setMode2(boolean isMode2) {
		this.isMode2 = isMode2;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		// One step per paint, so a full slide takes as many frames as menuOffset has entries minus
		// one.
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
		}
		if (menuIn || menuOffsetIndex > 0) {
			if (levels != null) {
				// Item i is shown when the level reaches levels[i]; e.g. level 5 with levels {1,
				// 8} locks the second item.
				int level = mm.user.getRestaurantLevel();
				for (int i = 0; i < levels.length; i++) {
					if (level >= levels[i]) {
						itemVisible[i] = true;
					} else {
						itemVisible[i] = false;
					}
				}
			}
			for (int i = 0; i < bgArea.length; i++) {

				if (!itemVisible[i]) {
					if (hideType == HIDE_TYPE_FORBIDDEN) {
						anim.getAction(3).getFrame(2).paintNinePatch(g, Global.halfHUDW + bgArea[i].centerX() + menuOffset[menuOffsetIndex], Global.halfHUDH + bgArea[i].centerY(), bgArea[i].width, bgArea[i].height);
					} else if (hideType == HIDE_TYPE_INVISIBLE) {
					}
				} else {
					anim.getAction(3).getFrame(2).paintNinePatch(g, Global.halfHUDW + bgArea[i].centerX() + menuOffset[menuOffsetIndex], Global.halfHUDH + bgArea[i].centerY(), bgArea[i].width, bgArea[i].height);
				}
			}
			// In mode 2 icon2 from setMode2Icon must be set, and its length sets how many items
			// are drawn.
			int[] icon = isMode2 ? this.icon2 : this.icon;
			for (int i = 0; i < icon.length; i++) {
				if (!itemVisible[i]) {
					if (hideType == HIDE_TYPE_FORBIDDEN) {
						// locked item: grey icon with a level requirement label
						g.setColor(0.5f, 0.5f, 0.5f, g.a);
						// The selected item gets 0.9 as the last argument instead of 1.
						mm.lanRes.getAction(0).getFrame(icon[i]).paintFrame(g, Global.halfHUDW + area[i].centerX() + menuOffset[menuOffsetIndex], Global.halfHUDH + area[i].centerY(), false, selectedMenu == i ? 0.9f : 1f);
						// Restores the white tint so drawing that follows is not greyed.
						g.setColor(1f, 1f, 1f, g.a);
						anim.getAction(3).getFrame(5).paintFrame(g, Global.halfHUDW + area[i].centerX() + menuOffset[menuOffsetIndex], Global.halfHUDH + area[i].centerY());
						
						mm.font.setSize(26);
						mm.font.drawString(g, "Lv." + levels[i], Global.halfHUDW + area[i].centerX() + menuOffset[menuOffsetIndex], Global.halfHUDH + area[i].centerY() + 38, 3);
					} else if (hideType == HIDE_TYPE_INVISIBLE) {
					}
				} else {
					//画图标
					mm.lanRes.getAction(0).getFrame(icon[i]).paintFrame(g, Global.halfHUDW + area[i].centerX() + menuOffset[menuOffsetIndex], Global.halfHUDH + area[i].centerY(), false, selectedMenu == i ? 0.9f : 1f);
					// Unread badges appear only on visible items.
					if (unreadSum[i] > 0) {
						anim.getAction(3).getFrame(0).paintFrame(g, Global.halfHUDW + area[i].centerX() + 40 + menuOffset[menuOffsetIndex], Global.halfHUDH + area[i].centerY() - 20);
						mm.whiteFont.drawString(g, "" + unreadSum[i], Global.halfHUDW + area[i].centerX() + 38 + menuOffset[menuOffsetIndex], Global.halfHUDH + area[i].centerY() - 20, 3, 0.8f);
					}
				}
			}
		}
	}
}
