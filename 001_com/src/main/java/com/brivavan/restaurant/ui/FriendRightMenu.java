/*
 * Draws a sliding menu of icon buttons whose items unlock by restaurant level, with a second set
 * of icon frames that can be swapped in. Each paint steps the slide offset, recomputes which items
 * are unlocked, then draws the backgrounds and then the icons, badges and level labels over them.
 * setMode2Icon has to supply the second set before setMode2(true) is used.
 */
package com.brivavan.restaurant.ui;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

public class FriendRightMenu extends MainBottomMenu {
    private boolean isMode2;
    /**
     * Icon frame indexes used instead of icon while mode 2 is on; paint reads its length directly,
     * so it must be set before mode 2 is enabled.
     */
    public int[] icon2;

    public FriendRightMenu(MGC2MapManager mm, CollisionArea[] bgArea, CollisionArea[] area, int[] icon) {
        super(mm, bgArea, area, icon);
    }

    public void setMode2Icon(int[] b) {
        this.icon2 = b;
    }

    public void setMode2(boolean isMode2) {
        this.isMode2 = isMode2;
    }

    public void paint(Graphics g, float x, float y) {
        // Moves one step per paint through menuOffset, toward its last index while menuIn and back
        // toward 0 otherwise, so the menu keeps drawing while it slides out.
        if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
            menuOffsetIndex++;
        } else if (!menuIn && menuOffsetIndex > 0) {
            menuOffsetIndex--;
        }
        if (menuIn || menuOffsetIndex > 0) {
            // Item i is unlocked once the restaurant level reaches levels[i]; with levels null,
            // the existing itemVisible values stand.
            if (levels != null) {
                int currLv = mm.user.getRestaurantLevel();
                for (int i = 0; i < levels.length; i++) {
                    if (currLv >= levels[i]) {
                        itemVisible[i] = true;
                    } else {
                        itemVisible[i] = false;
                    }
                }
            }

            for (int i = 0; i < bgArea.length; i++) {
                if (!itemVisible[i]) {
                    // Locked items keep their background under the forbidden hide type and draw
                    // nothing under the invisible one.
                    if (hideType == HIDE_TYPE_FORBIDDEN) {
                        anim.getAction(3).getFrame(2).paintNinePatch(g, Global.halfHUDW + bgArea[i].centerX() + menuOffset[menuOffsetIndex],
                                Global.halfHUDH + bgArea[i].centerY(), bgArea[i].width, bgArea[i].height);
                    } else if (hideType == HIDE_TYPE_INVISIBLE) {

                    }
                } else {
                    anim.getAction(3).getFrame(2).paintNinePatch(g, Global.halfHUDW + bgArea[i].centerX() + menuOffset[menuOffsetIndex],
                            Global.halfHUDH + bgArea[i].centerY(), bgArea[i].width, bgArea[i].height);
                }
            }
            // The chosen icons are matched to itemVisible, area and unreadSum by the same index,
            // so each of those arrays needs at least as many entries as theIcon.
            int[] theIcon = isMode2 ? icon2 : icon;
            for (int i = 0; i < theIcon.length; i++) {
                if (!itemVisible[i]) {
                    if (hideType == HIDE_TYPE_FORBIDDEN) {
                        // Locked icons are drawn at half brightness, then the colour is reset to
                        // white before the lock overlay and the level label.
                        g.setColor(0.5f, 0.5f, 0.5f, g.a);
                        mm.lanRes.getAction(0).getFrame(theIcon[i]).paintFrame(g, Global.halfHUDW + area[i].centerX() + menuOffset[menuOffsetIndex],
                                Global.halfHUDH + area[i].centerY(), false, selectedMenu == i ? 0.9f : 1f);
                        g.setColor(1f, 1f, 1f, g.a);
                        anim.getAction(3).getFrame(5).paintFrame(g, Global.halfHUDW + area[i].centerX() + menuOffset[menuOffsetIndex],
                                Global.halfHUDH + area[i].centerY());

                        mm.font.setSize(26);
                        mm.font.drawString(g, "Lv." + levels[i], Global.halfHUDW + area[i].centerX() + menuOffset[menuOffsetIndex],
                                Global.halfHUDH + area[i].centerY() + 38, 3);
                    } else if (hideType == HIDE_TYPE_INVISIBLE) {

                    }
                } else {
                    mm.lanRes.getAction(0).getFrame(theIcon[i]).paintFrame(g, Global.halfHUDW + area[i].centerX() + menuOffset[menuOffsetIndex],
                            Global.halfHUDH + area[i].centerY(), false, selectedMenu == i ? 0.9f : 1f);
                    // A badge with the unread count is drawn 40 px right of and 20 px above the
                    // icon's centre, only for unlocked items.
                    if (unreadSum[i] > 0) {
                        anim.getAction(3).getFrame(0).paintFrame(g, Global.halfHUDW + area[i].centerX() + 40 + menuOffset[menuOffsetIndex],
                                Global.halfHUDH + area[i].centerY() - 20);
                        mm.whiteFont.drawString(g, "" + unreadSum[i], Global.halfHUDW + area[i].centerX() + 38 + menuOffset[menuOffsetIndex],
                                Global.halfHUDH + area[i].centerY() - 20, 3, 0.8f);
                    }
                }
            }
        }
    }

}
