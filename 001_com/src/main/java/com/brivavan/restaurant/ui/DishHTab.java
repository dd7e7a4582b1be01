/*
 * Draws and hit-tests a horizontal row of tabs. The selected tab widens to show its title and
 * optional icon, while the other tabs collapse to the width of the style's first frame. setContent
 * allocates every per-tab array, so it must run before paint, paintCopy or pointerPressed, and
 * setStyle should come before it because collapsed widths are read from the style action. paint
 * moves each tab's width one step toward its target on every call; paintCopy draws the same state
 * without moving it, or lays out equal-width tabs in show-all mode. Selection changes from
 * setCurrTab or pointerPressed go to onChanged, and per-tab notification counts are drawn as
 * badges.
 */
package com.brivavan.restaurant.ui;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Action;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

public class DishHTab extends AbstractPanel {
    public Playerr ui;
    public MGC2MapManager mm;
    public String[] title;
    /**
     * The width each tab is drawn at now. paint moves it toward the target width a step at a time,
     * so it trails the selection for several frames.
     */
    private float[] currTabSize;
    /**
     * Index of the selected tab; the notification-clearing step in paint skips the value -1.
     */
    public int currTab0;
    public CollisionArea area;
    public Callback onChanged;
    public Action icon;
    public boolean[] master;
    public float iconWidth = 0;
    /**
     * X of each tab's right edge, recorded while the tabs are drawn and read by the badge pass
     * that follows them.
     */
    private float[] notifyPaintX;
    public int[] notifySum;
    /**
     * Per-tab count of paints made while that tab is selected, used to delay clearing its
     * notification count.
     */
    public int[] notifyClearelay;
    private boolean showAllTabContent = false;
    private boolean clearNotifyWhenSelect = false;
    /**
     * Base width added to the selected tab's title width, or the fixed width of every tab in
     * show-all mode: 120 without an icon and 160 with one, unless a width is passed in.
     */
    private float tabWidth;
    private int styleActionNo;

    public void setOnChanged(Callback callback) {
        this.onChanged = callback;
    }

    /**
     * Clamps only from above: with three titles, setCurrTab(5) selects tab 2, while negative
     * values pass through. onChanged fires on every call, even when the tab stays the same. The
     * selected tab snaps up to its target width and any wider unselected tab snaps down to the
     * collapsed width, so no animation runs after this call.
     */
    public void setCurrTab(int tab) {
        if (tab >= title.length) {
            tab = title.length - 1;
        }
        this.currTab0 = tab;
        if (onChanged != null) {
            onChanged.callback(tab);
        }
        // Titles are measured at size 32, the size paint draws them at, so the target widths match
        // the drawn text.
        mm.font.setSize(32);

        float max = ui.getAction(styleActionNo).getFrame(0).modules[0].width;
        for (int i = 0; i < currTabSize.length; i++) {
            if (this.currTab0 == i) {

                float endSize = tabWidth + mm.font.getWidth(title[i]);
                if (currTabSize[i] < endSize) {
                    currTabSize[i] = endSize;
                }
            } else {
                if (currTabSize[i] > max) {
                    currTabSize[i] = max;
                }
            }
        }

    }

    public DishHTab(MGC2MapManager mm, CollisionArea area) {
        this.mm = mm;
        this.area = area;
        ui = new Playerr(Sys.spriteRoot + "UI_Tab", true, true, true);

    }

    /**
     * Needs setContent first. The width comes from the first title, measured at size 32, the size
     * the titles are drawn at.
     */
    public void showAllTabContent(boolean showAllTabContent) {
        this.showAllTabContent = showAllTabContent;
        mm.font.setSize(32);
        tabWidth = (icon == null ? 120 : 160) + mm.font.getWidth(title[0]);
    }

    /**
     * Sets show-all mode with an explicit per-tab width instead of deriving one from the first
     * title.
     */
    public void showAllTabContent(boolean showAllTabContent, float width) {
        this.showAllTabContent = showAllTabContent;
        this.tabWidth = width;
    }

    /**
     * idx must be below the number of titles passed to setContent.
     */
    public void setNotifySum(int idx, int sum) {
        notifySum[idx] = sum;
    }

    public void clearNotify() {
        for (int i = 0; i < notifySum.length; i++) {
            notifySum[i] = 0;
        }
    }

    public void setMasterDish(int idx, boolean flg) {
        this.master[idx] = flg;
    }

    public void setClearNotifyWhenSelect(boolean flg) {
        this.clearNotifyWhenSelect = flg;
    }

    /**
     * Replaces every per-tab array, so badge counts, master flags and sizes from earlier content
     * are lost, and tabWidth is reset, undoing an earlier showAllTabContent width. The tab at
     * currTab0 starts at full width and the others at the collapsed width of the current style.
     */
    public void setContent(String[] title, Action icon) {
        this.title = title;
        this.icon = icon;
        if (icon != null) {
            // Width of the icon's first frame, used to place the title to the right of the icon.
            iconWidth = icon.frames[0].getRectangle().width;
        }
        this.tabWidth = icon == null ? 120 : 160;
        notifySum = new int[title.length];
        notifyClearelay = new int[title.length];
        currTabSize = new float[title.length];
        notifyPaintX = new float[title.length];
        mm.font.setSize(32);

        for (int i = 0; i < title.length; i++) {
            if (currTab0 == i) {
                float endSize = (icon == null ? 120 : 160) + mm.font.getWidth(title[i]);
                currTabSize[i] = endSize;
            } else {
                currTabSize[i] = ui.getAction(styleActionNo).getFrame(0).modules[0].width;
            }
        }
        master = new boolean[title.length];
    }

    public void setStyle(int styleActionNo) {
        this.styleActionNo = styleActionNo;
    }

    public void logic() {

    }

    /**
     * Lays the tabs out from area.x + x, advancing xx by each tab's current width, then draws the
     * badges in a second pass so they sit over every tab.
     */
    public void paint(Graphics g, float x, float y) {
        // After the selected tab has been painted 30 more times, its count is zeroed. The counter
        // is kept per tab and is not reset in this class, so a tab whose counter already reached
        // 30 clears on its first paint after being selected again.
        if (clearNotifyWhenSelect && currTab0 != -1) {
            if (notifyClearelay[currTab0] < 30) {
                notifyClearelay[currTab0]++;
            } else {
                notifySum[currTab0] = 0;
            }
        }

        float xx = area.x + x;
        float yy = 10 + y;
        float ny = area.centerY() + y;
        // Frame 0 is drawn for unselected tabs and frame 1 for the selected one; their first
        // modules give the pad heights.
        float padDy = ui.getAction(styleActionNo).getFrame(0).modules[0].height;
        float padDyEx = ui.getAction(styleActionNo).getFrame(1).modules[0].height;
        mm.font.setSize(32);

        float max = ui.getAction(styleActionNo).getFrame(0).modules[0].width;

        for (int i = 0; i < currTabSize.length; i++) {

            if (this.currTab0 == i) {

                float endSize = tabWidth + mm.font.getWidth(title[i]);
                boolean contentVisible = true;
                if (currTabSize[i] < endSize) {//增长动画

                    // Grows in eight steps from the collapsed width. With max 100 and endSize 260,
                    // step is 20 and the width goes 120, 140 and so on up to 260. The title stays
                    // hidden until the target is reached, so it never spills past a half-grown
                    // pad.
                    float step = (endSize - max) / 8f;
                    currTabSize[i] += step;
                    if (currTabSize[i] >= endSize) {
                        currTabSize[i] = endSize;
                    } else {
                        //内容隐藏
                        contentVisible = false;
                    }
                }
                // mdx places the pad's centre at xx + currTabSize/2, since xx + endSize/2 -
                // (endSize - currTabSize)/2 reduces to that, so the pad's left edge stays at xx
                // while it grows.
                float mdx = (endSize - currTabSize[i]) * 0.5f;
                ui.getAction(styleActionNo).getFrame(1).paintNinePatchP(g, xx + endSize * 0.5f - mdx, ny, currTabSize[i] - 5, padDyEx, 0.45f);
                notifyPaintX[i] = xx + endSize - mdx;
                // The badge x is the pad's right edge: its centre plus half the drawn width.
                notifyPaintX[i] = xx + endSize * 0.5f - mdx + (currTabSize[i] - 5) * 0.5f;
                if (icon != null) {
                    if (master[i]) {
                        // With an icon, the icon sits a fixed 68 px from the tab's left with the
                        // title to its right. Frames are picked by tab index, so each sprite
                        // action needs one frame per tab.
                        mm.lanRes.getAction(8).frames[i].paintFrame(g, xx + 68, ny + yy);
                    } else {
                        mm.dish.getAction(2).frames[i].paintFrame(g, xx + 68, ny + yy);
                    }
                    if (contentVisible) {
                        mm.font.drawString(g, title[i], xx + 68 + iconWidth * 0.5f + 15, ny + yy, 6, 0x5E3600);
                    }
                } else {
                    if (contentVisible) {
                        mm.font.drawString(g, title[i], xx + endSize * 0.5f - mdx, ny + yy, 3, 0x5E3600);
                    }
                }
                xx += currTabSize[i];
            } else {
                // The shrink step uses the title width plus 160 whatever tabWidth is, and the
                // width is clamped at the collapsed width max.
                if (currTabSize[i] > max) { //缩小动画
                    float endSize = (mm.font.getWidth(title[i]) + 160);

                    float step = (endSize - max) / 8f;
                    currTabSize[i] -= step;
                    if (currTabSize[i] <= max) {
                        currTabSize[i] = max;
                    }
                }
                // Unselected tabs draw only their centred icon, never the title.
                ui.getAction(styleActionNo).getFrame(0).paintNinePatchP(g, xx + currTabSize[i] * 0.5f, ny, currTabSize[i] - 5, padDy, 0.45f);
                notifyPaintX[i] = xx + currTabSize[i];
                if (icon != null) {
                    if (master[i]) {
                        mm.lanRes.getAction(8).frames[i].paintFrame(g, xx + currTabSize[i] * 0.5f, ny + yy);
                    } else {
                        mm.dish.getAction(2).frames[i].paintFrame(g, xx + currTabSize[i] * 0.5f, ny + yy);
                    }
                }
                xx += currTabSize[i];
            }

        }

        // Badges use size 26 and are drawn 10 px left of, and 40 px above, each tab's right edge.
        mm.font.setSize(26);
        for (int i = 0; i < currTabSize.length; i++) {
            if (notifySum[i] > 0) {
                ui.getAction(2).getFrame(0).paintFrame(g, notifyPaintX[i] - 10, ny - 40);
                mm.font.drawString(g, notifySum[i] + "", notifyPaintX[i] - 10, ny - 40, 3, 0xffffff);
            }
        }

    }

    /**
     * Draws the same layout as paint but never changes a width, so the animation only advances
     * while paint is called. A selected tab still below its target width keeps its title hidden,
     * and notification clearing does not run here.
     */
    public void paintCopy(Graphics g, float x, float y) {
        float xx = area.x + x;
        float yy = 10 + y;
        float ny = area.centerY() + y;
        float padDy = ui.getAction(styleActionNo).getFrame(0).modules[0].height;
        float padDyEx = ui.getAction(styleActionNo).getFrame(1).modules[0].height;
        if (!showAllTabContent) {
            mm.font.setSize(32);

            float max = ui.getAction(styleActionNo).getFrame(0).modules[0].width;

            for (int i = 0; i < currTabSize.length; i++) {

                if (this.currTab0 == i) {

                    float endSize = tabWidth + mm.font.getWidth(title[i]);
                    boolean contentVisible = true;
                    if (currTabSize[i] < endSize) {//增长动画
                        if (currTabSize[i] >= endSize) {
                            currTabSize[i] = endSize;
                        } else {
                            //内容隐藏
                            contentVisible = false;
                        }
                    }

                    float mdx = (endSize - currTabSize[i]) * 0.5f;
                    ui.getAction(styleActionNo).getFrame(1).paintNinePatchP(g, xx + endSize * 0.5f - mdx, ny, currTabSize[i] - 5, padDyEx, 0.45f);
                    notifyPaintX[i] = xx + endSize - mdx;
                    if (icon != null) {
                        if (master[i]) {
                            mm.lanRes.getAction(8).frames[i].paintFrame(g, xx + 68, ny + yy);
                        } else {
                            mm.dish.getAction(2).frames[i].paintFrame(g, xx + 68, ny + yy);
                        }
                        if (contentVisible) {
                            mm.font.drawString(g, title[i], xx + 68 + iconWidth * 0.5f + 15, ny + yy, 6, 0x5E3600);
                        }
                    } else {
                        if (contentVisible) {
                            mm.font.drawString(g, title[i], xx + endSize * 0.5f - mdx, ny + yy, 3, 0x5E3600);
                        }
                    }
                    xx += currTabSize[i];
                } else {
                    if (currTabSize[i] > max) { //缩小动画
                        float endSize = (mm.font.getWidth(title[i]) + 160);

                        if (currTabSize[i] <= max) {
                            currTabSize[i] = max;
                        }
                    }
                    ui.getAction(styleActionNo).getFrame(0).paintNinePatchP(g, xx + currTabSize[i] * 0.5f, ny, currTabSize[i] - 5, padDy, 0.45f);
                    notifyPaintX[i] = xx + currTabSize[i];
                    if (icon != null) {
                        if (master[i]) {
                            mm.lanRes.getAction(8).frames[i].paintFrame(g, xx + currTabSize[i] * 0.5f, ny + yy);
                        } else {
                            mm.dish.getAction(2).frames[i].paintFrame(g, xx + currTabSize[i] * 0.5f, ny + yy);
                        }
                    }
                    xx += currTabSize[i];
                }

            }

            mm.font.setSize(26);
            for (int i = 0; i < currTabSize.length; i++) {
                if (notifySum[i] > 0) {
                    ui.getAction(2).getFrame(0).paintFrame(g, notifyPaintX[i] - 10, ny - 40);
                    mm.font.drawString(g, notifySum[i] + "", notifyPaintX[i] - 10, ny - 40, 3, 0xffffff);
                }
            }
        } else {
            // Show-all mode: every tab is tabWidth wide and shows its title, and the selected one
            // uses frame 1 and its pad height. Tab i spans i*tabWidth to (i+1)*tabWidth from
            // area.x + x, matching pointerPressed's hit test when x is 0.
            mm.font.setSize(32);
            for (int i = 0; i < currTabSize.length; i++) {

                ui.getAction(styleActionNo).getFrame(currTab0 == i ? 1 : 0).paintNinePatchP(g, xx + (i + 0.5f) * tabWidth, ny, tabWidth - 5,
                        currTab0 == i ? padDyEx : padDy, 0.45f);
                if (icon != null) {
                    if (master[i]) {
                        mm.lanRes.getAction(8).frames[i].paintFrame(g, xx + tabWidth * i + 60, ny + yy);
                    } else {
                        mm.dish.getAction(2).frames[i].paintFrame(g, xx + tabWidth * i + 60, ny + yy);
                    }
                    // With an icon, the icon sits 60 px from the tab's left and the title is
                    // centred in the tab's width minus 80.
                    mm.font.drawString(g, title[i], xx + tabWidth * i + (tabWidth - 80) * 0.5f, ny + yy, 6, 0x5E3600);
                } else {
                    mm.font.drawString(g, title[i], xx + tabWidth * i + tabWidth * 0.5f, ny + yy, 3, 0x5E3600);
                }

            }
            mm.font.setSize(26);
            for (int i = 0; i < currTabSize.length; i++) {
                if (notifySum[i] > 0) {
                    // In this mode each badge sits at the tab's right edge, 20 px above the centre
                    // line.
                    ui.getAction(2).getFrame(0).paintFrame(g, xx + tabWidth * (i + 1) - 10, ny - 20);
                    mm.font.drawString(g, notifySum[i] + "", xx + tabWidth * (i + 1) - 10, ny - 20, 3, 0xffffff);
                }
            }
        }

    }

    public void doFinish() {
        clear();
    }

    /**
     * Afterwards ui is null, so a later paint, setCurrTab or pointerPressed call would fail on it;
     * the null check only makes a second clear harmless.
     */
    public void clear() {
        if (ui != null) {
            ui.clear();
            ui = null;
        }
    }

    /**
     * x and y are compared with area directly, with no paint offset. All bounds are strict, so a
     * press exactly on a tab edge or on the area's top or bottom selects nothing. Always returns
     * false.
     */
    public boolean pointerPressed(float x, float y) {

        if (y < area.bottom() && y > area.y) {

            int prevTab = currTab0;
            if (showAllTabContent) {
                for (int i = 0; i < currTabSize.length; i++) {
                    float currTabX = area.x + this.tabWidth * i;
                    if (x > currTabX && x < currTabX + this.tabWidth) {
                        if (currTab0 != i) {
                            currTab0 = i;
                            mm.setActionTriggered();
                            SoundPlayer.play("btn_bubble2");
                        }
                        break;
                    }
                }
            } else {
                // Hit testing uses target widths (tabWidth plus the title width for the selected tab,
                // the collapsed width for the others), not the animating currTabSize.
                float nextX = area.x;
                float max = ui.getAction(styleActionNo).getFrame(0).modules[0].width;
                mm.font.setSize(32);
                for (int i = 0; i < currTabSize.length; i++) {
                    float nextXX = 0;
                    if (currTab0 == i) {
                        nextXX = nextX + tabWidth + mm.font.getWidth(title[i]);
                    } else {
                        nextXX = nextX + max;
                    }
                    if (x < nextXX && x > nextX) {
                        if (currTab0 != i) {
                            // A newly selected tab restarts from the collapsed width, so paint
                            // grows it from there.
                            currTabSize[i] = ui.getAction(styleActionNo).getFrame(0).modules[0].width;
                            currTab0 = i;
                            mm.setActionTriggered();
                            SoundPlayer.play("btn_bubble2");
                        }
                        break;
                    }
                    nextX = nextXX;
                }

            }

            // onChanged fires only when the selection actually changed, unlike in setCurrTab.
            if (currTab0 != prevTab && onChanged != null) {
                onChanged.callback(currTab0);
            }
        }
        return false;
    }

}
