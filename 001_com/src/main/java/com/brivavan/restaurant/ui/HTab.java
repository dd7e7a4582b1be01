/*
 * Draws a horizontal strip of tabs from the "UI_Tab" sprite and turns touches into a selected tab
 * index. setContent must run first, because it allocates every per-tab array from the title count.
 * paint draws each tab as a nine-patch frame with an optional icon, its title and a count badge.
 * pointerPressed updates currTab0 and reports the change through onChanged. There are two layouts.
 * With showAllTabContent, every tab has its tabWidth. Otherwise only the selected tab is wide
 * (tabWidth plus title width), the others collapse to the base frame width, and paint animates
 * currTabSize toward those targets a step per call. The shared mm.font size is set before each
 * measurement, because measured widths depend on it.
 */
package com.brivavan.restaurant.ui;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Action;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

/**
 * 横向的标签卡
 */
public class HTab extends AbstractPanel {

    /**
     * Index of the selected tab, used directly as an array index by paint and setContent; only the
     * badge-clearing step in paint checks for -1.
     */
    public int                     currTab0;
    public Callback                onChanged;
    public String[]                title;
    public Action                  icon;
    /**
     * Badge count per tab; a badge is drawn only while its count is above zero.
     */
    public int[]                   notifySum;
    /**
     * Per-tab count of paint calls made while that tab was selected, used to clear its badge after
     * a delay when clearNotifyWhenSelect is set.
     */
    public int[]                   notifyClearelay;
    /**
     * Previous selection; setCurrTab always updates it, but pointerPressed does so only when an
     * onChanged callback exists.
     */
    public int                     lastTab;

    private boolean                showAllTabContent       = false;
    private boolean                clearNotifyWhenSelect   = false;
    /**
     * Scaled width of the icon's first module in frame 0, used to place the title to the right of
     * the icon.
     */
    public float               iconWidth               = 0;
    private int                    titleSize               = 32;

    public MGC2MapManager         mm;

    public CollisionArea           area;
    /**
     * In collapsed mode this is the padding added to the title width for the selected tab; in
     * showAll mode it is the full width of each tab.
     */
    private float[]                tabWidth;
    /**
     * Action of ui whose frame 0 draws unselected tabs and frame 1 the selected one.
     */
    private int                    styleActionNo;
    public Playerr                 ui;

    /**
     * Width each tab is currently drawn at; paint moves it step by step toward its target.
     */
    private float[]                currTabSize;
    /**
     * Badge x per tab, filled by paint and read by its second loop.
     */
    private float[]                notifyPaintX;

    public void setOnChanged(Callback onChanged) {
        this.onChanged = onChanged;
    }

    /**
     * onChanged fires before the widths below are adjusted, so the callback sees the new currTab0
     * but the old currTabSize values.
     */
    public void setCurrTab(int i) {
        lastTab = currTab0;
        currTab0 = i;

        if (onChanged != null) {
            onChanged.callback(i);
        }

        // The font size is set first, since getWidth measures at the current size.
        mm.font.setSize(titleSize);
        Action action = ui.getAction(styleActionNo);
        // bw is the collapsed width of an unselected tab: frame 0's first module width times its x
        // scale, e.g. 200 * 0.5 = 100.
        float bw = action.getFrame(0).moduleScaleX[0] * action.getFrame(0).modules[0].width;

        for (int j = 0; j < currTabSize.length; j++) {
            if (i == j) {
                float tw = tabWidth[j] + mm.font.getWidth(title[j]);
                // This raises the selected tab straight to full width, so paint's grow step does
                // nothing for a selection made in code; other tabs drop straight to bw.
                if (currTabSize[j] < tw) {
                    currTabSize[j] = tw;
                }
            } else {
                if (currTabSize[j] > bw) {
                    currTabSize[j] = bw;
                }
            }
        }
    }

    public HTab(MGC2MapManager mm, CollisionArea area) {
        this.mm = mm;
        this.area = area;
        // ui must stay non-null while the tab is in use; clear releases it and sets it to null.
        ui = new Playerr(Sys.spriteRoot + "UI_Tab", true, true, true);
    }

    /**
     * Each entry gets the same width, measured from title[0] at whatever font size is current,
     * plus 120 padding or 160 with an icon. This needs title from setContent, and currTabSize is
     * not recomputed.
     */
    public void showAllTabContent(boolean showAll) {
        showAllTabContent = showAll;
        tabWidth = new float[title.length];

        for (int i = 0; i < tabWidth.length; i++) {
            tabWidth[i] = 120 + mm.font.getWidth(title[0]);
            if (icon != null) {
                tabWidth[i] = 160 + mm.font.getWidth(title[0]);
            }
        }
    }

    public void showAllTabContent(boolean showAll, float tabWidth) {
        showAllTabContent = showAll;
        this.tabWidth = new float[title.length];

        for (int i = 0; i < this.tabWidth.length; i++) {
            this.tabWidth[i] = tabWidth;
        }
    }

    /**
     * The caller's array is kept as is and indexed per tab, so it needs at least title.length
     * entries.
     */
    public void showAllTabContent(boolean showAll, float[] tabWidth) {
        showAllTabContent = showAll;
        this.tabWidth = tabWidth;
    }

    /**
     * tabIndex must lie within the title count set by setContent.
     */
    public void setNotifySum(int tabIndex, int sum) {
        this.notifySum[tabIndex] = sum;
    }

    /**
     * Only the counts are zeroed; the delay counters in notifyClearelay keep their values.
     */
    public void clearNotify() {
        for (int i = 0; i < notifySum.length; i++) {
            notifySum[i] = 0;
        }
    }

    public void setClearNotifyWhenSelect(boolean set) {
        clearNotifyWhenSelect = set;
    }

    /**
     * All per-tab arrays are reallocated, so earlier badge counts and custom tabWidth values are
     * lost; call showAllTabContent after this. paint reads icon.frames[i] for each tab, so the
     * icon needs a frame per title.
     */
    public void setContent(String[] title, Action icon) {
        this.title = title;
        this.icon = icon;
        if (icon != null) {
            // For example, a first module 80 wide at scale 0.75 gives an iconWidth of 60.
            iconWidth = icon.getFrame(0).moduleScaleX[0] * icon.getFrame(0).modules[0].width;
        }
        tabWidth = new float[title.length];

        for (int i = 0; i < tabWidth.length; i++) {
            tabWidth[i] = 120;
            if (icon != null) {
                tabWidth[i] = 160;
            }
        }

        notifySum = new int[title.length];
        notifyClearelay = new int[title.length];

        currTabSize = new float[title.length];
        notifyPaintX = new float[title.length];

        mm.font.setSize(titleSize);

        // Initial widths: with an icon and a title measuring 80, the selected tab starts at 160 +
        // 80 = 240, and every other tab at bw.
        for (int i = 0; i < title.length; i++) {
            if (currTab0 == i) {
                int tw = 120;
                if (icon != null) tw = 160;
                float width = tw + mm.font.getWidth(title[i]);
                currTabSize[i] = width;
            } else {
                currTabSize[i] = ui.getAction(styleActionNo).getFrame(0).moduleScaleX[0] * ui.getAction(styleActionNo).getFrame(0).modules[0].width;
            }
        }
    }

    public void setStyle(int style) {
        styleActionNo = style;
    }

    public void setTitleSize(int s) {
        titleSize = s;
    }

    @Override
    public void paint(Graphics g, float x, float y) {

        // Counts the paint calls the selected tab has been shown; after 30, its badge count is set
        // to 0 on every later call.
        if (clearNotifyWhenSelect) {
            if (currTab0 != -1) {
                if (notifyClearelay[currTab0] < 30) {
                    notifyClearelay[currTab0]++;
                } else {
                    notifySum[currTab0] = 0;
                }
            }
        }

        // tx is the running left edge of the next tab, and cy is the vertical centre of the strip.
        float tx = area.x + x;
        float ty = y + 10;
        float cy = y + area.centerYInt();

        // Frames 0 and 1 differ in height, so each tab uses the height of the frame it is drawn
        // with.
        float frame0b = ui.getAction(styleActionNo).getFrame(0).moduleScaleY[0] * ui.getAction(styleActionNo).getFrame(0).modules[0].height;
        float frame1b = ui.getAction(styleActionNo).getFrame(1).moduleScaleY[0] * ui.getAction(styleActionNo).getFrame(1).modules[0].height;

        if (!showAllTabContent) {
            mm.font.setSize(titleSize);
            float bw = ui.getAction(styleActionNo).getFrame(0).moduleScaleX[0] * ui.getAction(styleActionNo).getFrame(0).modules[0].width;

            for (int i = 0; i < currTabSize.length; i++) {
                if (currTab0 == i) {
                    float tw = tabWidth[i] + mm.font.getWidth(title[i]);
                    boolean finish = true;
                    if (currTabSize[i] < tw) {
                        // Grows by an eighth of (tw - bw) per call. With tw 240 and bw 100 that is
                        // 17.5 a call, so growing from 100 takes 8 calls; the title stays hidden
                        // until the width reaches tw.
                        currTabSize[i] += (tw - bw) / 8;
                        if (currTabSize[i] >= tw) {
                            currTabSize[i] = tw;
                        } else {
                            finish = false;
                        }
                    }
                    // Centre x = tx + tw/2 - (tw - current)/2 = tx + current/2. With tw 240 and a
                    // current width of 170, dx is 35 and the centre is tx + 85.
                    float smallW = tw - currTabSize[i];
                    float dx = smallW * 0.5f;
                    Frame frame = ui.getAction(styleActionNo).getFrame(1);
                    frame.paintNinePatchP(g, tx + tw * 0.5f - dx, cy, currTabSize[i] - 5, frame1b, 0.45f);

                    notifyPaintX[i] = tx + tw - dx;
                    // Puts the badge at the right edge of the frame just drawn: its centre plus
                    // half of (width - 5).
                    notifyPaintX[i] = tx + tw * 0.5f - dx + (currTabSize[i] - 5) * 0.5f;

                    if (icon != null) {
                        Frame if0 = icon.frames[i];
                        if0.paintFrame(g, tx + 68, ty + cy);
                        // The packed colour 94<<16 | 76<<8 | 64 is the RGB triple (94, 76, 64).
                        // With an icon, the title starts 15 past the icon's right half.
                        if (finish) mm.font.drawString(g, title[i], tx + 68 + iconWidth * 0.5f + 15, ty + cy, 6, 94 << 16 | 76 << 8 | 64);
                    } else {
                        if (finish) mm.font.drawString(g, title[i], tx + tw * 0.5f - dx, ty + cy, 3, 94 << 16 | 76 << 8 | 64);
                    }
                    tx += currTabSize[i];
                } else {

                    // Shrinking always uses 160 + title width as the span, whatever tabWidth
                    // holds, and moves an eighth of (span - bw) per call, clamped at bw.
                    if (currTabSize[i] > bw) {
                        float tw = mm.font.getWidth(title[i]);
                        tw = 160 + tw;
                        currTabSize[i] -= (tw - bw) / 8;
                        if (currTabSize[i] <= bw) currTabSize[i] = bw;
                    }

                    Frame frame = ui.getAction(styleActionNo).getFrame(0);
                    frame.paintNinePatchP(g, tx + currTabSize[i] * 0.5f, cy, currTabSize[i] - 5, frame0b, 0.45f);
                    notifyPaintX[i] = tx + currTabSize[i];

                    if (icon != null) {
                        Frame if0 = icon.frames[i];
                        if0.paintFrame(g, tx + currTabSize[i] * 0.5f, ty + cy);
                    }
                    tx += currTabSize[i];
                }
            }

            // Badges are drawn in a second pass after every tab, so a badge can overlap the tab to
            // its right. Their frame and text sit 10 left of notifyPaintX and 40 above the centre.
            mm.font.setSize(26);

            for (int i = 0; i < currTabSize.length; i++) {
                if (notifySum[i] > 0) {
                    Frame frame = ui.getAction(2).getFrame(0);
                    frame.paintFrame(g, notifyPaintX[i] - 10, y + area.centerYInt() - 40);

                    mm.font.drawString(g, notifySum[i] + "", notifyPaintX[i] - 10, y + area.centerYInt() - 40, 3, 255 << 16 | 255 << 8 | 255);
                }
            }

        } else {
            // The left edge of tab i is taken as tabWidth[i] * i, not as a sum of earlier widths,
            // so tabs line up only when all widths are equal.
            mm.font.setSize(titleSize);
            for (int i = 0; i < currTabSize.length; i++) {
                Frame frame = ui.getAction(styleActionNo).getFrame(currTab0 == i ? 1 : 0);
                frame.paintNinePatchP(g, tx + tabWidth[i] * (i + 0.5f), cy, tabWidth[i] - 5, currTab0 == i ? frame1b : frame0b, 0.45f);
                if (icon != null) {
                    Frame if0 = icon.frames[i];
                    if0.paintFrame(g, tx + tabWidth[i] * i + 60, ty + cy);
                    mm.font.drawString(g, title[i], tx + tabWidth[i] * i + 100, ty + cy, 6, 94 << 16 | 76 << 8 | 64);
                } else {
                    mm.font.drawString(g, title[i], tx + tabWidth[i] * i + tabWidth[i] * 0.5f, ty + cy, 3, 94 << 16 | 76 << 8 | 64);
                }
            }

            mm.font.setSize(26);
            for (int i = 0; i < currTabSize.length; i++) {
                if (notifySum[i] > 0) {
                    Frame frame = ui.getAction(2).getFrame(0);
                    // The badge sits at the right end of tab i, 10 in from the edge and 20 above
                    // the centre.
                    frame.paintFrame(g, tx + tabWidth[i] * (i + 1) - 10, cy - 20);
                    mm.whiteFont.drawString(g, notifySum[i] + "", tx + tabWidth[i] * (i + 1) - 10, y + area.centerYInt() - 20, 3, 0.8f);
                }
            }
        }
    }

    /**
     * Uses the same layout as paint but never steps currTabSize and never clears badges. It draws
     * the widths as they stand: the selected title appears only if that tab already has full
     * width. The strip is centred on area.centerY(), and badges are drawn in white with mm.font.
     */
    public void paintCopy(Graphics g, float x, float y) {

        float tx = area.x + x;
        float ty = y + 10;
        float cy = y + area.centerY();

        float frame0b = ui.getAction(styleActionNo).getFrame(0).moduleScaleY[0] * ui.getAction(styleActionNo).getFrame(0).modules[0].height;
        float frame1b = ui.getAction(styleActionNo).getFrame(1).moduleScaleY[0] * ui.getAction(styleActionNo).getFrame(1).modules[0].height;

        if (!showAllTabContent) {
            mm.font.setSize(titleSize);
            float bw = ui.getAction(styleActionNo).getFrame(0).moduleScaleX[0] * ui.getAction(styleActionNo).getFrame(0).modules[0].width;

            for (int i = 0; i < currTabSize.length; i++) {
                if (currTab0 == i) {
                    float tw = tabWidth[i] + mm.font.getWidth(title[i]);
                    boolean finish = true;
                    if (currTabSize[i] < tw) {
                        if (currTabSize[i] >= tw) {
                            currTabSize[i] = tw;
                        } else {
                            finish = false;
                        }
                    }
                    float smallW = tw - currTabSize[i];
                    float dx = smallW * 0.5f;
                    Frame frame = ui.getAction(styleActionNo).getFrame(1);
                    frame.paintNinePatchP(g, tx + tw * 0.5f - dx, cy, currTabSize[i] - 5, frame1b, 0.45f);

                    // Here the badge x is tx + (tw + current)/2, which is tx + tw only at full
                    // width.
                    notifyPaintX[i] = tx + tw - dx;

                    if (icon != null) {
                        Frame if0 = icon.frames[i];
                        if0.paintFrame(g, tx + 68, ty + cy);
                        if (finish) mm.font.drawString(g, title[i], tx + 68 + iconWidth * 0.5f + 15, ty + cy, 6, 94 << 16 | 76 << 8 | 64);
                    } else {
                        if (finish) mm.font.drawString(g, title[i], tx + tw * 0.5f - dx, ty + cy, 3, 94 << 16 | 76 << 8 | 64);
                    }
                    tx += currTabSize[i];
                } else {

                    if (currTabSize[i] > bw) {
                        mm.font.getWidth(title[i]);
                        if (currTabSize[i] <= bw) currTabSize[i] = bw;
                    }

                    Frame frame = ui.getAction(styleActionNo).getFrame(0);
                    frame.paintNinePatchP(g, tx + currTabSize[i] * 0.5f, cy, currTabSize[i] - 5, frame0b, 0.45f);
                    notifyPaintX[i] = tx + currTabSize[i];

                    if (icon != null) {
                        Frame if0 = icon.frames[i];
                        if0.paintFrame(g, tx + currTabSize[i] * 0.5f, ty + cy);
                    }
                    tx += currTabSize[i];
                }
            }

            mm.font.setSize(26);

            for (int i = 0; i < currTabSize.length; i++) {
                if (notifySum[i] > 0) {
                    Frame frame = ui.getAction(2).getFrame(0);
                    frame.paintFrame(g, notifyPaintX[i] - 10, cy - 40);

                    mm.font.drawString(g, notifySum[i] + "", notifyPaintX[i] - 10, cy - 40, 3, 255 << 16 | 255 << 8 | 255);
                }
            }

        } else {
            mm.font.setSize(titleSize);
            for (int i = 0; i < currTabSize.length; i++) {
                Frame frame = ui.getAction(styleActionNo).getFrame(currTab0 == i ? 1 : 0);
                frame.paintNinePatchP(g, tx + tabWidth[i] * (i + 0.5f), cy, tabWidth[i] - 5, currTab0 == i ? frame1b : frame0b, 0.45f);
                if (icon != null) {
                    Frame if0 = icon.frames[i];
                    if0.paintFrame(g, tx + tabWidth[i] * i + 60, ty + cy);
                    mm.font.drawString(g, title[i], tx + tabWidth[i] * i + 100, ty + cy, 6, 94 << 16 | 76 << 8 | 64);
                } else {
                    mm.font.drawString(g, title[i], tx + tabWidth[i] * i + tabWidth[i] * 0.5f, ty + cy, 3, 94 << 16 | 76 << 8 | 64);
                }
            }

            mm.font.setSize(26);
            for (int i = 0; i < currTabSize.length; i++) {
                if (notifySum[i] > 0) {
                    Frame frame = ui.getAction(2).getFrame(0);
                    frame.paintFrame(g, tx + tabWidth[i] * (i + 1) - 10, cy - 20);
                    // 255<<16 | 255<<8 | 255 packs the RGB triple (255, 255, 255).
                    mm.font.drawString(g, notifySum[i] + "", tx + tabWidth[i] * (i + 1) - 10, cy - 20, 3, 255 << 16 | 255 << 8 | 255);
                }
            }
        }
    }

    /**
     * Same as clear; after either, any method that reads ui throws NullPointerException.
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
    }

    /**
     * Does nothing on its own; the width animation advances inside paint instead.
     */
    @Override
    public void logic() {
    }

    /**
     * Always returns false, whether or not a tab was hit; touches outside the strip's vertical
     * band are ignored.
     */
    @Override
    public boolean pointerPressed(float x, float y) {
        if (y < area.bottom() && y > area.y) {
            // A local copy taken before the loops, so the comparison at the end detects whether
            // any branch changed the selection.
            int lastTab = currTab0;
            if (showAllTabContent) {
                for (int i = 0; i < currTabSize.length; i++) {
                    // The hit box for tab i runs from area.x + tabWidth[i] * i across tabWidth[i];
                    // the bounds are strict, so a touch exactly on an edge misses.
                    float tx = area.x + tabWidth[i] * i;
                    if (x > tx && x < tx + tabWidth[i]) {
                        if (currTab0 != i) {
                            currTab0 = i;
                            mm.setActionTriggered();
                            SoundPlayer.play("btn_bubble2");
                        }
                        break;
                    }
                }
            } else {
                float tx = area.x;
                float bw = ui.getAction(styleActionNo).getFrame(0).moduleScaleX[0] * ui.getAction(styleActionNo).getFrame(0).modules[0].width;
                mm.font.setSize(titleSize);
                for (int i = 0; i < currTabSize.length; i++) {
                    if (currTab0 == i) {
                        // The hit width of the selected tab is its tabWidth plus the title width,
                        // while the others use bw. The walk is independent
                        // of the animated widths.
                        float tw = tabWidth[i] + mm.font.getWidth(title[i]);
                        if (x < tx + tw && x > tx) {
                            if (currTab0 != i) {
                                currTabSize[i] = ui.getAction(styleActionNo).getFrame(0).moduleScaleX[0] * ui.getAction(styleActionNo).getFrame(0).modules[0].width;
                                currTab0 = i;
                                mm.setActionTriggered();
                                SoundPlayer.play("btn_bubble2");
                            }
                            break;
                        }
                        tx += tw;
                    } else {
                        // An unselected tab occupies exactly bw in this walk. Touches past the
                        // last tab match nothing and keep the selection.
                        if (x < tx + bw && x > tx) {
                            if (currTab0 != i) {
                                // Resets the newly chosen tab to the collapsed width, so paint
                                // grows it from bw to full width, e.g. in 8 calls of 17.5 from 100
                                // to 240.
                                currTabSize[i] = ui.getAction(styleActionNo).getFrame(0).moduleScaleX[0] * ui.getAction(styleActionNo).getFrame(0).modules[0].width;
                                currTab0 = i;
                                mm.setActionTriggered();
                                SoundPlayer.play("btn_bubble2");
                            }
                            break;
                        }
                        tx += bw;
                    }
                }
            }
            // The callback gets the new index after the loop, and the lastTab field is updated
            // only along with it.
            if (currTab0 != lastTab) {
                if (onChanged != null) {
                    this.lastTab = lastTab;
                    onChanged.callback(currTab0);
                }
            }
        }

        return false;
    }

    /**
     * In showAll mode this uses the same box as the hit test in pointerPressed.
     */
    public CollisionArea getTabArea(int i) {
        if (showAllTabContent) {
            float tx = area.x + tabWidth[i] * i;
            return new CollisionArea(tx, area.y, tabWidth[i], area.height);
        } else {
            float tx = area.x;
            float bw = ui.getAction(styleActionNo).getFrame(0).moduleScaleX[0] * ui.getAction(styleActionNo).getFrame(0).modules[0].width;
            mm.font.setSize(titleSize);
            for (int j = 0; j < currTabSize.length; j++) {
                if (currTab0 == j) {
                    // In this walk the selected tab advances by 160 + title width, not by tabWidth
                    // plus title width. The box returned for any tab, selected or not, is bw wide.
                    float tw = 160 + mm.font.getWidth(title[j]);
                    if (i == j) return new CollisionArea(tx, area.y, bw, area.height);
                    tx += tw;
                } else {
                    if (i == j) return new CollisionArea(tx, area.y, bw, area.height);
                    tx += bw;
                }
            }
            // Reached only when i is negative or not below the tab count; tabWidth[i] then throws
            // ArrayIndexOutOfBoundsException.
            float tx1 = area.x + tabWidth[i] * i;
            return new CollisionArea(tx1, area.y, tabWidth[i], area.height);
        }
    }
}
