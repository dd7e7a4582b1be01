/*
 * Draws a slide-in menu of five items and handles touches on it. Items 0 and 4 keep fixed slots,
 * while items 1, 2 and 3 appear only when their conditions hold and close up into the lowest free
 * slots. paint moves menuOffsetIndex one step per frame to slide the menu in or out, and fades the
 * optional items using that same index. pointerPressed and inArea pick one of four slot-to-item
 * tables from the level-reward and package-20 state, so a touched slot resolves to the item paint
 * drew there. pointerPressed records the slot and the item, and pointerReleased reports that item
 * to the listener when the touch ends on the same slot.
 */
package com.brivavan.restaurant.ui;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

public class ActivityLeftMenuFamily extends MainBottomMenu {
    /**
     * Alpha for the optional items 1 to 3, looked up by menuOffsetIndex, so they fade in as the
     * menu slides in; a menuOffset longer than these 15 entries would index past the end.
     */
    protected float[] menuAlpha = { 0, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 0.91f, 0.92f, 0.92f, 0.93f, 1 };
    // Maps the touched slot to the menu item shown there, depending on which items are still available
    private int[] indexs0 = { 0, 1, 2, 3, 4 };
    /**
     * Used when all level rewards and package 20 are taken: only item 3 is drawn among the
     * optional ones, so it sits in slot 1, and slots 2 and 3 are empty (-1).
     */
    private int[] indexs1 = { 0, 3, -1, -1, 4 };
    /**
     * Used when level rewards are all taken but package 20 is not: paint puts item 2 in slot 1 and
     * item 3 in slot 2.
     */
    private int[] indexs2 = { 0, 2, 3, -1, 4 };
    /**
     * Used when package 20 is taken but level rewards are not: item 1 stays in slot 1 and item 3
     * moves up to slot 2.
     */
    private int[] indexs3 = { 0, 1, 3, -1, 4 };

    /**
     * Animated sprite drawn in place of a static icon for item 1; created in the constructor and
     * released in clear.
     */
    private Playerr newbiePkg;

    public ActivityLeftMenuFamily (MGC2MapManager mm, CollisionArea bgArea[], CollisionArea area[], int icon[]) {
        super(mm, bgArea, area, icon);
        // The sprite path is built from the language resource suffix, so the animation matches the
        // current language.
        newbiePkg = new Playerr(Sys.spriteRoot + "UI_Lan" + MGC2MapManager.getLanResStr(), true, true);
    }

    @Override
    public void clear () {
        super.clear();
        // The null check and reset let clear run more than once without releasing the sprite
        // twice.
        if (newbiePkg != null) {
            newbiePkg.clear();
            newbiePkg = null;
        }

    }

    @Override
    public void paint (Graphics g, float offx, float offy) {
        // Each paint call moves the slide one step, toward the last menuOffset entry while opening
        // and toward 0 while closing, so the animation speed is tied to the frame rate.
        if (menuIn && menuOffsetIndex < (menuOffset.length - 1)) {
            menuOffsetIndex++;
        } else if (!menuIn && menuOffsetIndex > 0) {
            menuOffsetIndex--;
        }
        // Once fully closed nothing is drawn; while closing, drawing continues until the index
        // reaches 0.
        if (!menuIn && menuOffsetIndex <= 0) return;

        // Backgrounds use bgArea and the item's own slot even for items 1 to 3, unlike the
        // compacted icons below.
        for (int i = 0; i < bgArea.length; i++) {
            if (!itemVisible[i]) {
                continue;
            }
            anim.getAction(3).getFrame(2).paintNinePatch(g, Global.halfHUDW + bgArea[i].centerX()
                            - menuOffset[menuOffsetIndex], Global.halfHUDH + bgArea[i].centerY(),
                    bgArea[i].width, bgArea[i].height);

        }
        // Next free slot for the optional items; it is raised before use, so the first shown
        // optional item lands in area[1]. For example, if item 1 is hidden, item 2 uses area[1]
        // and item 3 uses area[2].
        int index = 0;
        for (int i = 0; i < icon.length; i++) {
            if (!itemVisible[i]) {
                continue;
            }
            // Items 0 and 4 are always drawn at their own slot, scaled to 0.9 while pressed.
            if (i == 0 || i == 4) {
                mm.lanRes.getAction(0).getFrame(icon[i]).paintFrame(g, Global.halfHUDW + area[i].centerX()
                        - menuOffset[menuOffsetIndex], Global.halfHUDH + area[i].centerY(), false,
                        selectedMenu == i ? 0.9f : 1f);
                // Unread badge at +40,-20 from the slot centre, with the count text drawn 2 pixels
                // left of it.
                if (unreadSum[i] > 0) {
                    anim.getAction(3).getFrame(0).paintFrame(g, Global.halfHUDW + area[i].centerX()
                            + 40 - menuOffset[menuOffsetIndex], Global.halfHUDH + area[i].centerY()
                            - 20);
                    mm.font.setSize(26);
                    mm.whiteFont.drawString(g, unreadSum[i] + "", Global.halfHUDW
                            + area[i].centerX() + 38 - menuOffset[menuOffsetIndex], Global.halfHUDH
                            + area[i].centerY() - 20, 3, 0.8f);
                }
            } else if (i == 1 && !mm.user.allLevelRewardGetted() && !mm.missionManager.isScriptRunning()) {
                index++;
                float oldA = g.a;
                // The previous alpha is saved and restored afterwards so the fade does not leak
                // into items 0 and 4 or into later drawing.
                g.setAlpha(menuAlpha[menuOffsetIndex]);
                newbiePkg.playAction(11, -1);
                if (selectedMenu == i) {
                    newbiePkg.setScale(0.9f);
                } else {
                    newbiePkg.setScale(1f);
                }
                newbiePkg.paint(g, Global.halfHUDW + area[index].centerX() - menuOffset[menuOffsetIndex],
                        Global.halfHUDH + area[index].centerY());

                if (unreadSum[i] > 0) {
                    anim.getAction(3).getFrame(0).paintFrame(g, Global.halfHUDW + area[index].centerX()
                            + 40 - menuOffset[menuOffsetIndex], Global.halfHUDH + area[index].centerY()
                            - 20);
                    mm.font.setSize(26);
                    mm.whiteFont.drawString(g, unreadSum[i] + "", Global.halfHUDW
                            + area[index].centerX() + 38 - menuOffset[menuOffsetIndex], Global.halfHUDH
                            + area[index].centerY() - 20, 3, 0.8f);
                }
                g.setAlpha(oldA);
            } else if (i == 2 && !mm.user.gameData.packageGetted(20) && !mm.missionManager.isScriptRunning()) {
                index++;
                float oldA = g.a;
                g.setAlpha(menuAlpha[menuOffsetIndex]);
                // Frame 19 is drawn twice under the icon, once with 0 and once with
                // Global.MAIN_LOOP as the fourth argument, both at 0.75 scale.
                mm.dialog.getAction(1).getFrame(19).paintFrame(g, Global.halfHUDW
                                + area[index].centerX() - menuOffset[menuOffsetIndex],
                        Global.halfHUDH + area[index].centerY(), 0, true, 0.75f, 0.75f);
                mm.dialog.getAction(1).getFrame(19).paintFrame(g, Global.halfHUDW
                                + area[index].centerX() - menuOffset[menuOffsetIndex],
                        Global.halfHUDH + area[index].centerY(), Global.MAIN_LOOP, true, 0.75f,
                        0.75f);
                mm.lanRes.getAction(0).getFrame(icon[i])
                        .paintFrame(g, Global.halfHUDW + area[index].centerX()
                                - menuOffset[menuOffsetIndex], Global.halfHUDH
                                + area[index].centerY(), false, selectedMenu == i ? 0.9f : 1f);
                if (unreadSum[i] > 0) {
                    anim.getAction(3).getFrame(0).paintFrame(g, Global.halfHUDW + area[index].centerX()
                            + 40 - menuOffset[menuOffsetIndex], Global.halfHUDH + area[index].centerY()
                            - 20);
                    mm.font.setSize(26);
                    mm.whiteFont.drawString(g, unreadSum[i] + "", Global.halfHUDW
                            + area[index].centerX() + 38 - menuOffset[menuOffsetIndex], Global.halfHUDH
                            + area[index].centerY() - 20, 3, 0.8f);
                }
                g.setAlpha(oldA);
            } else if (i == 3 && !mm.missionManager.isScriptRunning()) {
                index++;
                float oldA = g.a;
                g.setAlpha(menuAlpha[menuOffsetIndex]);
                mm.lanRes.getAction(0)
                        .getFrame(icon[i])
                        .paintFrame(g,
                                Global.halfHUDW + area[index].centerX() - menuOffset[menuOffsetIndex],
                                Global.halfHUDH + area[index].centerY(), false,
                                selectedMenu == i ? 0.9f : 1f);
                g.setAlpha(oldA);
            }
        }
    }

    @Override
    public boolean pointerPressed (float x, float y) {
        if (!menuIn) return false;
        // The table is chosen with the same conditions paint uses to show items 1 and 2, so slot
        // numbers match what is on screen.
        int[] indexs = indexs0;
        if (mm.user.allLevelRewardGetted()) {
            if (mm.user.gameData.packageGetted(20)) {
                indexs = indexs1;
            } else {
                indexs = indexs2;
            }
        } else {
            if (mm.user.gameData.packageGetted(20)) {
                indexs = indexs3;
            }
        }
        boolean couldPress = true;
        for (int i = 0; i < area.length; i++) {
            if (area[i].contains(x, y)) {
                // While a script runs, paint hides items 1 to 3, so a touch on slots 1 to 3 ends
                // the search and the press is refused.
                if ((i == 1 || i == 2 || i == 3) && mm.missionManager.isScriptRunning()) {
                    break;
                }
                couldPress = true;
                // The slot is turned into an item number; -1 marks a slot left empty by
                // compaction.
                int index = indexs[i];
                if (index == 1) {
                    if (mm.user.allLevelRewardGetted()) {
                        couldPress = false;
                    }
                } else if (index == 2) {
                    if (mm.user.gameData.packageGetted(20)) {
                        couldPress = false;
                    }
                } else if (index == -1) {
                    couldPress = false;
                }
                if (couldPress) {
                    // The slot index is kept in itemPressed for the release check, while
                    // selectedMenu holds the item number, which paint uses for the 0.9 pressed
                    // scale.
                    itemPressed[i] = true;
                    selectedMenu = index;
                    SoundPlayer.play("btn_bubble2");
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean pointerReleased (float x, float y) {
        if (!menuIn) return false;
        boolean result = false;
        // Every pressed flag is cleared on release, even when the touch ends outside its slot,
        // which cancels the press.
        for (int i = 0; i < area.length; i++) {
            if (itemPressed[i] && area[i].contains(x, y)) {
                if (listener != null) {
                    // The listener receives the item number, not the slot, and selectedMenu is
                    // then reset to -1.
                    listener.actionPerformed(selectedMenu);
                }
                mm.setActionTriggered();
                selectedMenu = -1;
                result = true;
            }
            itemPressed[i] = false;
        }
        return result;
    }

    @Override
    public boolean inArea (float x, float y) {
        if (!menuIn) return false;
        boolean result = false;
        boolean couldPress = true;

        int[] indexs = indexs0;
        if (mm.user.allLevelRewardGetted()) {
            if (mm.user.gameData.packageGetted(20)) {
                indexs = indexs1;
            } else {
                indexs = indexs2;
            }
        } else {
            if (mm.user.gameData.packageGetted(20)) {
                indexs = indexs3;
            }
        }
        for (int i = 0; i < area.length; i++) {
            if (area[i].contains(x, y)) {
                couldPress = true;
                int index = indexs[i];
                if (index == 1) {
                    // Unlike pointerPressed, the script-running check here is made per item rather
                    // than per slot, and it also covers item 3.
                    if (mm.user.allLevelRewardGetted() || mm.missionManager.isScriptRunning()) {
                        couldPress = false;
                    }
                } else if (index == 2) {
                    if (mm.user.gameData.packageGetted(20) || mm.missionManager.isScriptRunning()) {
                        couldPress = false;
                    }
                } else if (index == 3) {
                    if (mm.missionManager.isScriptRunning()) {
                        couldPress = false;
                    }

                } else if (index == -1) {
                    couldPress = false;
                }
                if (couldPress) {
                    return true;
                }
            }
        }
        // Reached when no touched slot holds a pressable item.
        return result;
    }

}
