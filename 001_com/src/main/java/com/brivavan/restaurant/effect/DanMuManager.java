/*
 * Shows chat messages as scrolling bullet comments over the screen. init or add put Message copies
 * into a queue, each stamped with the time it should appear. Each paint call moves at most one due
 * message into the live DanMu list, picks a row for it, then runs logic and paint on every live
 * item and drops dead ones. getLine reads the live list and the map manager's font to avoid
 * crowded rows. In own-cafe mode rows are random instead.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.engine.Global;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.Message;
import com.brivavan.restaurant.MGC2MapManager;

import java.util.ArrayList;

public class DanMuManager {

    private boolean ownCafe;
    /**
     * Items now on screen, in creation order; getLine reads this list to judge how crowded each
     * row is.
     */
    private ArrayList<DanMu> danmus = new ArrayList();
    /**
     * Messages waiting for their time to come; paint takes them out in list order.
     */
    private ArrayList<Message> messageCache = new ArrayList();
    public MGC2MapManager mm;

    public DanMuManager(MGC2MapManager mm) {
        this.mm = mm;
    }

    public boolean isOwnCafe() {
        return ownCafe;
    }

    /**
     * Spreads the messages over about 30 seconds for style 0 and about 10 seconds for other
     * styles, with offsets that add up in list order. For two messages of style 0, plus is 10000,
     * so they are due 10 and 20 seconds after now. An empty list gives no entries, and the +1
     * keeps the divisor from being zero.
     */
    public void init(ArrayList<Message> messages, boolean ownCafe) {
        this.ownCafe = ownCafe;
        danmus.clear();
        messageCache.clear();
        long ct = System.currentTimeMillis();
        int plus = 30000 / (messages.size() + 1);
        int planTopPlus = 10000 / (messages.size() + 1);
        int index = 0;
        for (int i = 0; i < messages.size(); i++) {
            // Works on copies, so changing the time field leaves the caller's messages as they
            // were.
            Message bean = messages.get(i).copy();
            if (bean.style == 0) {
                index += plus;
            } else {
                index += planTopPlus;
            }
            bean.time = ct + index;
            messageCache.add(bean);
        }

    }

    /**
     * The message is stamped with the current time, so it is due on a later paint. It still waits
     * behind any earlier queued entries that are already due, because paint releases one per call.
     */
    public void add(Message msg) {
        msg.time = System.currentTimeMillis();
        messageCache.add(msg);
    }

    public void paint(Graphics g) {
        long ct = System.currentTimeMillis();
        for (int i = 0; i < messageCache.size(); i++) {
            Message bean = messageCache.get(i);
            // Only the first due entry is released per frame, so messages that fall due together
            // come out one frame apart.
            if (bean != null && bean.time < ct) {
                int line = getLine(bean.content, bean.style);
                if (ownCafe) {
                    line = Tool.getRandomIn(2, 12);
                }
                DanMu danmu = new DanMu(bean.content, Global.HUDWidth, line, bean.style, bean.color);
                // Messages sent by the logged-in user get containsRect set.
                if (bean.fromUserId == mm.user.getUserId()) {
                    danmu.containsRect = true;
                }
                if (messageCache.size() != 0) {
                    messageCache.remove(i);
                    danmus.add(danmu);
                }
                break;
            }
        }
        for (int i = 0; i < danmus.size(); i++) {
            DanMu danmu = danmus.get(i);
            danmu.logic();
            danmu.paint(g, 0, 0);
            if (danmu.dead) {
                // Removing by object shifts the rest of the list left, so i is stepped back to
                // avoid skipping the next item.
                danmus.remove(danmu);
                i--;
            }
        }
    }

    /**
     * Picks a display row for new text. Its width at font size 48 gives deadTime (at least 5), and
     * devTime is derived from it. With HUDWidth 1280 and width 800: deadTime is 10 and devTime is
     * 780*33/10 = 2574.
     */
    private int getLine(String content, int style) {
        mm.font.setSize(48);
        float w = mm.font.getWidth(content);
        float deadTime = w / 80.0f;
        if (deadTime < 5) {
            deadTime = 5.0f;
        }

        int devTime = (int) (((Global.HUDWidth - 500) * 33) / (deadTime));
        if (style == 0) {
            // Style 0 scans rows 0 to 15 and takes the first one that has no style 0 item. It also
            // accepts a row whose style 0 items all end at least 300 pixels before the screen edge
            // and whose deadTime is no greater than devTime. If no row qualifies, it picks a
            // random row.
            for (int i = 0; i < 16; i++) {
                boolean emptyLine = true;
                boolean goodLine = true;
                for (int j = 0; j < danmus.size(); j++) {
                    DanMu danmu = danmus.get(j);
                    if (danmu == null) {
                        continue;
                    }
                    if (danmu.style == 0 && danmu.line == i) {
                        emptyLine = false;
                        if (danmu.right() + 300 > Global.HUDWidth || danmu.deadTime() > devTime) {
                            goodLine = false;
                        }

                    }
                }
                if (emptyLine || goodLine) {
                    return i;
                }
            }
            return Tool.getRandom(16);
        } else if (style == 1) {
            // Counts the items of this style per row, which assumes every stored row is below 25.
            // It then returns the first row that holds 0 items, then 1, then 2, and a random row
            // if all rows are fuller.
            int[] tests = new int[25];
            for (int j = 0; j < danmus.size(); j++) {
                DanMu danmu = danmus.get(j);
                if (danmu.style == 1) {
                    tests[danmu.line]++;
                }
            }
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 25; j++) {
                    if (tests[j] == i) {
                        return j;
                    }
                }

            }
            return Tool.getRandom(16);
        } else if (style == 2) {
            int[] tests = new int[25];
            for (int j = 0; j < danmus.size(); j++) {
                DanMu danmu = danmus.get(j);
                if (danmu.style == 2) {
                    tests[danmu.line]++;
                }
            }
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 25; j++) {
                    if (tests[j] == i) {
                        return j;
                    }
                }

            }
            return Tool.getRandom(16);
        }
        return Tool.getRandom(16);
    }

    /**
     * Only the live items are removed; queued messages stay and will still appear.
     */
    public void clear() {
        danmus.clear();
    }

}
