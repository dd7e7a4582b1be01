/*
 * Draws and hit-tests a horizontal row of tabs built from nine-patch frames of the UI_Tab sprite.
 * Each tab has a title, an optional avatar and an optional numeric badge. setContent must run
 * before painting or pressing, because it allocates the per-tab arrays that paint, pointerPressed
 * and getTabArea all index by tab. In the default collapsed layout only the selected tab shows its
 * title: paint animates its width toward full size while the others shrink to the style's minimum,
 * and it records the bar's right edge in tabRight, which pointerPressed uses to bound hits. The
 * full layout gives every tab the same tabWidth and shows every title.
 */
package com.brivavan.restaurant.ui;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.userdata.Avatar;

public class AvatarHTab extends AbstractPanel {

    public Playerr ui;

    /**
     * Bar bounds: x is the left edge of the first tab, y and bottom bound presses vertically, and
     * the tabs are drawn on its centre line.
     */
    public CollisionArea area;

    /**
     * Receives the new tab index from setCurrTab, and from pointerPressed when a press changes the
     * selection.
     */
    public Callback onChanged;
    public String[] title;
    public Avatar icon;
    public float iconWidth = 0;

    /**
     * Badge count per tab; a badge is drawn only when its count is above zero.
     */
    public int[] notifySum;
    /**
     * Counts paints per tab while that tab is selected and clearing is on; at 30 the tab's badge
     * count is zeroed. The counter is never reset, so a tab that already reached 30 has its badge
     * cleared on the first paint after it is selected again.
     */
    public int[] notifyClearelay;

    /**
     * Selected tab index, 0 until changed; paint skips badge clearing when it is -1.
     */
    public int currTab0;

    /**
     * Width each tab is currently drawn at in the collapsed layout; paint moves these toward their
     * targets by one step per call.
     */
    private float[] currTabSize;

    /**
     * Sprite action for the bars: frame 0 is an unselected tab and frame 1 the selected one. Frame
     * 0's first module width times its X scale is the minimum collapsed width.
     */
    private int styleActionNo;

    /**
     * Right edge of the last tab from the latest paint; pointerPressed rejects presses at or
     * beyond it, and it stays 0 until paint has run.
     */
    private float tabRight;

    public MGC2MapManager mm;

    private boolean showAllTabContent = false;

    /**
     * Slot width in the full layout; in the collapsed layout, the padding added to the selected
     * title's width.
     */
    private float tabWidth;

    /**
     * Badge x per tab, written by the collapsed branches of paint and paintCopy and read by their
     * badge loops.
     */
    private float[] notifyPaintX;

    private boolean clearNotifyWhenSelect = false;

    public void setOnChanged(Callback onChanged) {
        this.onChanged = onChanged;

    }

    /**
     * Selects a tab without animation. The callback fires even when the index is unchanged; then
     * the selected tab is widened at once to its full width if it is narrower, and every other tab
     * is cut to the minimum. The font size is set first because getWidth measures at the current
     * size.
     */
    public void setCurrTab(int currTab0) {
        this.currTab0 = currTab0;
        if (onChanged != null) onChanged.callback(currTab0);
        mm.font.setSize(32);
        // Minimum collapsed width: for example, a module 50 wide at scale 2 gives 100.
        float barmin = ui.getAction(styleActionNo).getFrame(0).modules[0].width * ui.getAction(styleActionNo).getFrame(0).moduleScaleX[0];
        for (int i = 0; i < currTabSize.length; i++) {
            if (currTab0 == i) {
                float w = mm.font.getWidth(title[i]) + tabWidth;
                if (currTabSize[i] < w) {
                    currTabSize[i] = w;
                }
            } else {
                if (currTabSize[i] > barmin) {
                    currTabSize[i] = barmin;
                }
            }
        }

    }

    public AvatarHTab(MGC2MapManager mm, CollisionArea area) {
        this.mm = mm;
        this.area = area;
        ui = new Playerr(Sys.spriteRoot + "UI_Tab", true, true, true);
    }

    /**
     * Every slot gets the padding (120, or 160 with an avatar) plus the width of the first title,
     * so a title 100 wide with an avatar gives 260. This needs setContent first, and setContent
     * resets tabWidth, so call this after it.
     */
    public void showAllTabContent(boolean f) {
        showAllTabContent = f;
        tabWidth = (icon == null ? 120 : 80 + 80);
        tabWidth += mm.font.getWidth(title[0]);
    }

    public void showAllTabContent(boolean f, float tabW) {
        showAllTabContent = f;
        tabWidth = tabW;
    }

    public void setNotifySum(int i, int sum) {
        notifySum[i] = sum;
    }

    public void setClearNotifyWhenSelect(boolean flag) {
        clearNotifyWhenSelect = flag;
    }

    /**
     * Rebuilds all per-tab arrays, so badge counts and clear counters restart at zero. The tab
     * already held in currTab0 starts fully open and the rest start at the minimum width, which is
     * read from the current style. iconW is kept only when an icon is given.
     */
    public void setContent(String[] title, Avatar icon, float iconW) {
        this.title = title;
        this.icon = icon;
        if (icon != null) iconWidth = iconW;
        tabWidth = (icon == null ? 120 : 80 + 80);
        notifySum = new int[title.length];
        notifyClearelay = new int[title.length];
        currTabSize = new float[title.length];
        notifyPaintX = new float[title.length];
        mm.font.setSize(32);
        for (int i = 0; i < title.length; i++) {
            if (currTab0 == i) {
                float w = (icon == null ? 120 : 80 + 80);
                w += mm.font.getWidth(title[i]);
                currTabSize[i] = w;
            } else {
                currTabSize[i] = ui.getAction(styleActionNo).getFrame(0).moduleScaleX[0] * ui.getAction(styleActionNo).getFrame(0).modules[0].width;
            }
        }
    }

    /**
     * Widths already stored by setContent were measured with the previous style's frames.
     */
    public void setStyle(int styleActionNo) {
        this.styleActionNo = styleActionNo;
    }

    @Override
    public void paint(Graphics g, float px, float py) {

        // Counts paints while the current tab is shown; once the count reaches 30, its badge is
        // cleared.
        if (clearNotifyWhenSelect && currTab0 != -1) {
            if (notifyClearelay[currTab0] < 30) {
                notifyClearelay[currTab0]++;
            } else {
                notifySum[currTab0] = 0;
            }

        }

        // Titles and avatars are drawn at the centre line plus tabBarY, which is 10 below the
        // centre when py is 0.
        float tabBarX = area.x + px;
        float tabBarY = 10 + py;
        float tabBarCenterY = area.centerYInt() + py;
        // Heights of unselected and selected bars, taken from frames 0 and 1.
        float barh = ui.getAction(styleActionNo).getFrame(0).modules[0].height * ui.getAction(styleActionNo).getFrame(0).moduleScaleY[0];
        float bar2h = ui.getAction(styleActionNo).getFrame(1).modules[0].height * ui.getAction(styleActionNo).getFrame(1).moduleScaleY[0];
        if (showAllTabContent) {
            mm.font.setSize(32);
            for (int i = 0; i < currTabSize.length; i++) {
                float w = tabWidth;
                // Each fixed slot is centred in its width and drawn 5 narrower, which leaves a gap
                // between neighbouring tabs.
                Frame selectedFrame = ui.getAction(styleActionNo).getFrame(currTab0 == i ? 1 : 0);
                selectedFrame.paintNinePatch(g, tabBarX + (i + 0.5f) * w, tabBarCenterY, w - 5, currTab0 == i ? bar2h : barh, 60);
                if (icon != null) {
                    // With an avatar, the icon sits 60 into the slot and the title starts at (w -
                    // 80) / 2, e.g. 90 into a 260 slot.
                    drawAvatar(g, tabBarX + i * w + 60, tabBarCenterY + tabBarY);
                    mm.font.drawString(g, title[i], tabBarX + i * w + (w - 80) * 0.5f, tabBarCenterY + tabBarY, Graphics.LEFT | Graphics.VCENTER, 6179904);
                } else {
                    mm.font.drawString(g, title[i], tabBarX + i * w + w * 0.5f, tabBarCenterY + tabBarY, Graphics.HCENTER | Graphics.VCENTER, 6179904);
                }
            }
            tabRight = tabBarX + tabWidth * currTabSize.length;
            mm.font.setSize(26);
            for (int i = 0; i < currTabSize.length; i++) {
                if (notifySum[i] > 0) {
                    // Badges sit 10 left of each slot's right edge and 20 above the centre line.
                    ui.getAction(2).getFrame(0).paintFrame(g, tabBarX + tabWidth * (i + 1) - 10, tabBarCenterY - 20);
                    mm.whiteFont.drawString(g, notifySum[i] + "", tabBarX + tabWidth * (i + 1) - 10, tabBarCenterY - 20, Graphics.HCENTER | Graphics.VCENTER, 0.8f);
                }
            }
        } else {
            mm.font.setSize(32);
            float barmin = ui.getAction(styleActionNo).getFrame(0).modules[0].width * ui.getAction(styleActionNo).getFrame(0).moduleScaleX[0];
            for (int i = 0; i < currTabSize.length; i++) {
                if (currTab0 == i) {
                    // Target width: padding plus title width at size 32.
                    float w = tabWidth + mm.font.getWidth(title[i]);
                    // The selected tab grows step by step; its title shows once it is fully open
                    boolean flag = false;
                    if (currTabSize[i] < w) {
                        // Each paint adds an eighth of the gap between target and minimum, so a
                        // tab opened from the minimum reaches full size after about 8 paints:
                        // minimum 100 and target 260 give steps of 20.
                        currTabSize[i] += (w - barmin) / 8;
                        if (currTabSize[i] >= w) {
                            currTabSize[i] = w;
                            flag = true;
                        }
                    } else {
                        flag = true;
                    }
                    // Half the shortfall; subtracting it from the target centre puts the patch
                    // centre at tabBarX plus half the current width, so the tab grows rightward
                    // from its left edge.
                    float bias = (w - currTabSize[i]) * 0.5f;
                    Frame selectedFrame = ui.getAction(styleActionNo).getFrame(1);
                    selectedFrame.paintNinePatch(g, tabBarX + w * 0.5f - bias, tabBarCenterY, currTabSize[i] - 5, bar2h, 60);
                    notifyPaintX[i] = tabBarX + w - bias;
                    // Badge x for this tab is the right edge of the drawn patch, 2.5 short of the
                    // tab's current width.
                    notifyPaintX[i] = tabBarX + w * 0.5f - bias + (currTabSize[i] - 5) * 0.5f;
                    if (icon != null) {
                        // The avatar stays 68 from the tab's left edge while the tab grows; the
                        // title follows half an icon width plus 15 to its right.
                        drawAvatar(g, tabBarX + 68, tabBarCenterY + tabBarY);
                        if (flag) mm.font.drawString(g, title[i], tabBarX + 68 + iconWidth * 0.5f + 15, tabBarCenterY + tabBarY, Graphics.LEFT | Graphics.VCENTER, 6179904);
                    } else {
                        if (flag) mm.font.drawString(g, title[i], tabBarX + w * 0.5f - bias, tabBarCenterY + tabBarY, Graphics.HCENTER | Graphics.VCENTER, 6179904);
                    }
                    tabBarX += currTabSize[i];
                } else {
                    if (currTabSize[i] > barmin) {
                        // The shrink step uses the 160 avatar padding whatever the icon setting,
                        // and stops at the minimum.
                        float w = 80 + 80 + mm.font.getWidth(title[i]);
                        currTabSize[i] -= (w - barmin) / 8;
                        if (currTabSize[i] <= barmin) {
                            currTabSize[i] = barmin;
                        }
                    }
                    Frame normalFrame = ui.getAction(styleActionNo).getFrame(0);
                    // Unselected tabs are centred in their current width, with the avatar in the
                    // middle and no title.
                    normalFrame.paintNinePatch(g, tabBarX + currTabSize[i] * 0.5f, tabBarCenterY, currTabSize[i] - 5, barh, 40);
                    notifyPaintX[i] = tabBarX + currTabSize[i];
                    if (icon != null) {
                        drawAvatar(g, tabBarX + currTabSize[i] * 0.5f, tabBarCenterY + tabBarY);
                    }
                    tabBarX += currTabSize[i];
                }
            }
            // tabRight includes the animated widths, so the press area tracks the bar as tabs grow
            // or shrink.
            tabRight = tabBarX;

            mm.font.setSize(26);
            for (int i = 0; i < currTabSize.length; i++) {
                if (notifySum[i] > 0) {
                    // Collapsed badges sit 10 left of each tab's right edge and 40 above the
                    // centre line.
                    ui.getAction(2).getFrame(0).paintFrame(g, notifyPaintX[i] - 10, tabBarCenterY - 40);
                    mm.font.drawString(g, notifySum[i] + "", notifyPaintX[i] - 10, tabBarCenterY - 40, Graphics.HCENTER | Graphics.VCENTER, 16777215);
                }

            }
        }
    }

    /**
     * Draws the avatar as an iconWidth square centred on (ax, ay). With no image yet, a
     * placeholder from the bubble sprite is chosen by the user's gender, 0 giving frame 0 and
     * anything else frame 1. While loading, a second frame is drawn over it using MAIN_LOOP_N / 15
     * * 45, so it changes with the main loop counter.
     */
    private void drawAvatar(Graphics g, float ax, float ay) {
        if (icon != null) {
            if (icon.getImage() != null) {
                g.drawImage(icon.getImage(), ax, ay, iconWidth, iconWidth, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                if (icon.loadingAvatar()) {
                    mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, ax, ay, iconWidth, iconWidth);
                    mm.bubble.getAction(3).getFrame(0).paintFrame(g, ax, ay, Global.MAIN_LOOP_N / 15 * 45, true, 1, 1);
                } else {
                    mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, ax, ay, iconWidth, iconWidth);
                }
            }
            // Overlay 2 larger than the icon, drawn whether or not the image has loaded.
            mm.dialog.getAction(1).getFrame(59).paintFrame(g, ax, ay, iconWidth + 2, iconWidth + 2);
        }
    }

    /**
     * Draws the same bar as paint from the current state without advancing it: badge counters,
     * tabRight and tab widths stay as they are, so a tab still opening keeps its width and hides
     * its title. Only notifyPaintX is rewritten. It centres on area.centerY() where paint uses
     * centerYInt(), and full-layout badges use mm.font instead of whiteFont.
     */
    public void paintCopy(Graphics g, float px, float py) {
        float tabBarX = area.x + px;
        float tabBarY = 10 + py;
        float tabBarCenterY = area.centerY() + py;
        float barh = ui.getAction(styleActionNo).getFrame(0).modules[0].height * ui.getAction(styleActionNo).getFrame(0).moduleScaleY[0];
        float bar2h = ui.getAction(styleActionNo).getFrame(1).modules[0].height * ui.getAction(styleActionNo).getFrame(1).moduleScaleY[0];
        if (showAllTabContent) {
            mm.font.setSize(32);
            for (int i = 0; i < currTabSize.length; i++) {
                float w = tabWidth;
                Frame selectedFrame = ui.getAction(styleActionNo).getFrame(currTab0 == i ? 1 : 0);
                selectedFrame.paintNinePatch(g, tabBarX + (i + 0.5f) * w, tabBarCenterY, w - 5, currTab0 == i ? bar2h : barh, 60);
                if (icon != null) {
                    drawAvatar(g, tabBarX + i * w + 60, tabBarCenterY + tabBarY);
                    mm.font.drawString(g, title[i], tabBarX + i * w + (w - 80) * 0.5f, tabBarCenterY + tabBarY, Graphics.LEFT | Graphics.VCENTER, 6179904);
                } else {
                    mm.font.drawString(g, title[i], tabBarX + i * w + w * 0.5f, tabBarCenterY + tabBarY, Graphics.HCENTER | Graphics.VCENTER, 6179904);
                }
            }
            mm.font.setSize(26);
            for (int i = 0; i < currTabSize.length; i++) {
                if (notifySum[i] > 0) {
                    ui.getAction(2).getFrame(0).paintFrame(g, tabBarX + tabWidth * (i + 1) - 10, tabBarCenterY - 20);
                    mm.font.drawString(g, notifySum[i] + "", tabBarX + tabWidth * (i + 1) - 10, tabBarCenterY - 20, Graphics.HCENTER | Graphics.VCENTER, 16777215);
                }
            }

        } else {
            mm.font.setSize(32);
            float barmin = ui.getAction(styleActionNo).getFrame(0).modules[0].width * ui.getAction(styleActionNo).getFrame(0).moduleScaleX[0];
            for (int i = 0; i < currTabSize.length; i++) {
                if (currTab0 == i) {
                    float w = tabWidth + mm.font.getWidth(title[i]);
                    boolean flag = false;
                    if (currTabSize[i] < w) {
                        if (currTabSize[i] >= w) {
                            currTabSize[i] = w;
                            flag = true;
                        }
                    } else {
                        flag = true;
                    }
                    float bias = (w - currTabSize[i]) * 0.5f;
                    Frame selectedFrame = ui.getAction(styleActionNo).getFrame(1);
                    selectedFrame.paintNinePatch(g, tabBarX + w * 0.5f - bias, tabBarCenterY, currTabSize[i] - 5, bar2h, 60);
                    // Badge x here is tabBarX plus the mean of the target and current widths.
                    notifyPaintX[i] = tabBarX + w - bias;
                    if (icon != null) {
                        drawAvatar(g, tabBarX + 68, tabBarCenterY + tabBarY);
                        if (flag) mm.font.drawString(g, title[i], tabBarX + 68 + iconWidth * 0.5f + 15, tabBarCenterY + tabBarY, Graphics.LEFT | Graphics.VCENTER, 6179904);
                    } else {
                        if (flag) mm.font.drawString(g, title[i], tabBarX + w * 0.5f - bias, tabBarCenterY + tabBarY, Graphics.HCENTER | Graphics.VCENTER, 6179904);
                    }

                    tabBarX += currTabSize[i];
                } else {
                    if (currTabSize[i] > barmin) {
                        mm.font.getWidth(title[i]);
                        if (currTabSize[i] <= barmin) {
                            currTabSize[i] = barmin;
                        }
                    }
                    Frame normalFrame = ui.getAction(styleActionNo).getFrame(0);
                    normalFrame.paintNinePatch(g, tabBarX + currTabSize[i] * 0.5f, tabBarCenterY, currTabSize[i] - 5, barh, 40);
                    notifyPaintX[i] = tabBarX + currTabSize[i];
                    if (icon != null) {
                        drawAvatar(g, tabBarX + currTabSize[i] * 0.5f, tabBarCenterY + tabBarY);
                    }
                    tabBarX += currTabSize[i];
                }
            }

            mm.font.setSize(26);
            for (int i = 0; i < currTabSize.length; i++) {
                if (notifySum[i] > 0) {
                    ui.getAction(2).getFrame(0).paintFrame(g, notifyPaintX[i] - 10, tabBarCenterY - 40);
                    mm.font.drawString(g, notifySum[i] + "", notifyPaintX[i] - 10, tabBarCenterY - 40, Graphics.HCENTER | Graphics.VCENTER, 16777215);
                }

            }
        }
    }

    /**
     * Releases the sprite and the avatar through clear.
     */
    public void doFinish() {
        clear();
    }

    @Override
    public void clear() {
        if (ui != null) {
            ui.clear();
            ui = null;
        }
        if (icon != null) icon.clear();
    }

    /**
     * No per-tick work; all width animation happens in paint.
     */
    @Override
    public void logic() {

    }

    @Override
    public boolean pointerPressed(float x, float y) {
        System.out.println(tabRight);
        // Any press inside the bar's height and between its left edge and tabRight is consumed and
        // returns true, even when it selects nothing new.
        if (y < area.bottom() && y > area.y && x > area.x && x < tabRight) {
            int oldTab = currTab0;
            if (showAllTabContent) {
                for (int i = 0; i < currTabSize.length; i++) {
                    // Full layout: tab i owns the fixed slot starting i slot widths from the bar's
                    // left edge.
                    float xx = area.x + i * tabWidth;
                    if (x > xx && x < xx + tabWidth) {
                        if (this.currTab0 != i) {
                            this.currTab0 = i;
                            mm.setActionTriggered();
                            SoundPlayer.play("btn_bubble2");
                        }
                        break;
                    }
                }
            } else {
                float xx = area.x;
                // Hit widths use the targets, not the animated sizes: the selected tab gets its
                // full width and the others the minimum. With area.x 0, minimum 100 and tab 0
                // selected at 260, a press at 300 misses tab 0 (0 to 260) and hits tab 1 (260 to
                // 360).
                float offsetW = ui.getAction(styleActionNo).getFrame(0).moduleScaleX[0] * ui.getAction(styleActionNo).getFrame(0).modules[0].width;
                mm.font.setSize(32);
                for (int i = 0; i < currTabSize.length; i++) {
                    float w = 0;
                    if (currTab0 == i) {
                        w = tabWidth + mm.font.getWidth(title[i]);
                    } else {
                        w = offsetW;
                    }
                    if (x < xx + w && x > xx) {
                        if (this.currTab0 != i) {
                            // The new tab restarts at the minimum so paint animates it open, while
                            // the old tab shrinks to the minimum over later paints.
                            currTabSize[i] = ui.getAction(styleActionNo).getFrame(0).moduleScaleX[0] * ui.getAction(styleActionNo).getFrame(0).modules[0].width;
                            this.currTab0 = i;
                            mm.setActionTriggered();
                            SoundPlayer.play("btn_bubble2");
                        }
                        break;
                    }
                    xx += w;
                }
            }
            // The callback fires once, after the loop, and only when the selection changed.
            if (oldTab != this.currTab0 && onChanged != null) onChanged.callback(this.currTab0);
            return true;
        }
        return false;
    }

    /**
     * Returns a new rectangle for tab i. In the collapsed layout x follows the same target widths
     * as pointerPressed, but the width is always the minimum; an index outside the tabs falls back
     * to the fixed-slot rectangle.
     */
    public CollisionArea getTabArea(int i) {

        if (showAllTabContent) {
            return new CollisionArea(area.x + i * tabWidth, area.y, tabWidth, area.height);
        } else {
            float xx = area.x;
            float offsetW = ui.getAction(styleActionNo).getFrame(0).moduleScaleX[0] * ui.getAction(styleActionNo).getFrame(0).modules[0].width;
            mm.font.setSize(32);
            for (int i1 = 0; i1 < currTabSize.length; i1++) {
                float w = 0;
                if (currTab0 == i1) {
                    w = tabWidth + mm.font.getWidth(title[i1]);
                } else {
                    w = offsetW;
                }
                if (i == i1) {
                    return new CollisionArea(xx, area.y, offsetW, area.height);
                }
                xx += w;
            }
            return new CollisionArea(area.x + i * tabWidth, area.y, tabWidth, area.height);
        }
    }

}
