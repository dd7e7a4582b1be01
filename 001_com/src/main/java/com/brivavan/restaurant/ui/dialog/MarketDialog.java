/*
 * Runs a market dialog that shows up to eight goods listings, two per list row, and keeps them
 * refreshed against the client. Data arrives through mm.client.viewMarket callbacks, is stored in
 * the static market list, and initData rebuilds MarketList and moves a one-minute refresh clock
 * forward. While the dialog is shown on tab 0, paint requests a new market whenever that clock
 * runs out. When it is hidden, setVisible schedules a DelayEvent to do the same in the background.
 * The static refreshingMarket flag is shared by both paths so only one timed request is pending at
 * a time, and the refresh button adds a free or crystal-paid refresh on a separate four-hour
 * clock.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;

/**
 * A Notification subclass: the close button calls the inherited hide(true), and every pointer
 * event is still passed on to the superclass after the dialog's own handling.
 */
public class MarketDialog extends Notification {

    /**
     * Sprite source for the dialog's panels, frames and layout areas; clear releases it and sets
     * it to null.
     */
    public Playerr anim;
    /**
     * Layout areas from frame 147 of action 0, read once and shared by every instance. By use: 0
     * is the close button, 1 to 4 are panels (3 holds the title, 4 the countdown), 5 is the list
     * region, 6 the refresh button and 7 the tab strip.
     */
    public static CollisionArea[] uiArea;
    /**
     * Per-slot areas from frame 74. By use: 0 is the slot panel and hit box, 1 the name, 2 the
     * icon, 3 the price, 4 the avatar and 5 the count badge.
     */
    public static CollisionArea[] itemArea;
    /**
     * Listings shared by all instances, one inner list per stall; only the first GoodsBean of each
     * inner list is shown. MarketList reads index i for a row's top slot and i + 4 for its bottom
     * slot.
     */
    public static ArrayList<ArrayList<GoodsBean>> market = new ArrayList<ArrayList<GoodsBean>>();
    public HTab tab;
    /**
     * Each flag records that a press began on its control, so a release only acts when press and
     * release hit the same control.
     */
    private boolean closePressed;
    private boolean listPressed = false;
    private boolean refreshPressed;
    public MarketList list;
    public MGC2MapManager mm;
    /**
     * Set by the background refresh callback and cleared by the next tab-0 paint, which rebuilds
     * the list at that point.
     */
    private boolean needReLoad;

    /**
     * The pending background refresh, if any; static so a later instance can still find it and
     * cancel it.
     */
    private static DelayEvent refreshEvent;
    private static long hideTimeRemain;
    /**
     * True while a timed viewMarket(3) request is scheduled or in flight; paint and setVisible
     * both check it before starting another.
     */
    public static boolean refreshingMarket;
    /**
     * Vertical distance of each slot from its row's centre: the top slot is drawn offset above it
     * and the bottom slot offset below.
     */
    public static float offset = 165;

    /**
     * Builds the sprite, the two-label tab strip at uiArea[7] and the market list in the uiArea[5]
     * region. Later calls that depend on uiArea and itemArea need this constructor to have run
     * once.
     */
    public MarketDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        // The layout areas are static, so only the first instance reads them from the sprite.
        if (uiArea == null || itemArea == null) {
            uiArea = anim.getAction(0).getFrame(147).getReformedCollisionAreas();
            itemArea = anim.getAction(0).getFrame(74).getReformedCollisionAreas();
        }

        tab = new HTab(mm, uiArea[7]);
        tab.setContent(new String[]{"市场", "求购"}, null);
        tab.showAllTabContent(true);

        // The list is built here but stays empty until initData or refreshItems fills it from
        // market.
        list = new MarketList(mm, uiArea[5]);
        appear = bigPanel;
    }

    /**
     * Top slot area in dialog coordinates: the first row's centre (half a row right of the list
     * region's left edge, at its middle) plus itemArea[0], moved up by offset.
     */
    public static CollisionArea getMarketItemArea(int id) {
        // Uses the same row pitch, itemArea[0] width minus 18, that MarketList passes to
        // setListItems.
        return new CollisionArea(uiArea[5].x + (itemArea[0].getIntWidth() - 18) / 2 + itemArea[0].x, uiArea[5].centerY() - offset + itemArea[0].y, itemArea[0].width, itemArea[0].height);
    }

    /**
     * Stores new listings, rebuilds the list and aligns the one-minute refresh clock. Nothing
     * beyond the assignment happens if list is null, which is the case after clear.
     */
    public void initData(ArrayList<ArrayList<GoodsBean>> marketItems) {
        market = marketItems;
        if (list != null) {
            list.initData();
            // A zero time counts as never set, so the first load starts the one-minute countdown
            // from now.
            if (mm.user.gameData.refreshUserMarketTime == 0) {
                mm.user.gameData.refreshUserMarketTime = UserBean.getCurrTimeMM();
            } else {
                // Moves the stored time forward in whole minutes until it is at most one minute in
                // the past. Example: stored 100000, now 250000 steps to 160000 and then 220000 and
                // stops there, so the countdown shows 220000 - 250000 + 60000 = 30000 ms.
                while (mm.user.gameData.refreshUserMarketTime + (1000 * 60) < UserBean.getCurrTimeMM()) {
                    mm.user.gameData.refreshUserMarketTime += (1000 * 60);
                }
            }
            // New data makes any scheduled background refresh redundant, so it is removed and the
            // guard is reset.
            if (refreshEvent != null) {
                refreshingMarket = false;
                mm.user.removeEvent(refreshEvent);
                refreshEvent = null;
                System.out.println("移除自动刷新事件");
            }
        }
    }

    /**
     * Rebuilds the rows from the current market without touching the refresh clock.
     */
    public void refreshItems() {
        list.initData();
    }

    /**
     * Showing the dialog hands timed refreshing to paint; hiding it hands it to a background
     * DelayEvent.
     */
    @Override
    public void setVisible(boolean v) {
        super.setVisible(v);
        if (v) {
            // Other code is told the market was opened through the handler's "market_open" event.
            MGC2Main.instance.handler.notifyEvents("market_open");
            // Resetting the guard and dropping the pending event lets paint's countdown start the
            // next request itself.
            refreshingMarket = false;
            if (refreshEvent != null) {
                mm.user.removeEvent(refreshEvent);
                refreshEvent = null;
                System.out.println("移除自动刷新事件");
            }
        } else {
            // If a timed request is already scheduled or in flight, hiding schedules no second
            // one.
            if (!refreshingMarket) {
                // Time left until the refresh clock's next minute, at least one second. Example:
                // refreshUserMarketTime 220000 and now 250000 give 30000 ms; a clock already past
                // its minute gives a negative value that is raised to 1000.
                long delay = (mm.user.gameData.refreshUserMarketTime) - UserBean.getCurrTimeMM() + (1000 * 60);
                if (delay < 1000) {
                    delay = 1000;
                }
                if (refreshEvent != null) {
                    refreshingMarket = false;
                    mm.user.removeEvent(refreshEvent);
                    refreshEvent = null;
                    System.out.println("移除旧的自动刷新事件");
                }
                refreshingMarket = true;
                // When the delay runs out, doAction asks the client for the market with mode 3,
                // the same mode paint uses for its timed refresh.
                refreshEvent = new DelayEvent(delay, 3) {
                    @Override
                    public void doAction() {
                        System.out.println("后台自动刷新市场");
                        mm.client.viewMarket(3, new Callback() {
                            @Override
                            public void callback(final Object obj) {
                                // The guard is cleared when any reply arrives, including a null
                                // one, so the next hide or paint can try again.
                                refreshingMarket = false;
                                if (obj != null) {
                                    // The result is stored on the render thread through
                                    // postRunnable, and initData moves the refresh clock on.
                                    // needReLoad makes the next paint of tab 0 rebuild the list
                                    // from it.
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            market = (ArrayList<ArrayList<GoodsBean>>) obj;
                                            refreshEvent = null;
                                            initData(market);
                                            needReLoad = true;
                                        }
                                    });
                                }
                            }
                        });
                    }
                };
                // The event is handed to the user object, which is also where setVisible and
                // initData remove it.
                mm.user.addEvent(refreshEvent, false);
            }
        }
    }

    /**
     * Draws the frame, the close button (scaled to 0.9 while pressed) and, on tab 0 only, the
     * list, title and refresh countdown, then may start a timed refresh.
     */
    @Override
    public void paint(Graphics g, float xDraw, float yDraw) {
        super.paint(g, xDraw, yDraw);
        anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[1]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[2]);
        anim.getAction(1).getFrame(14).paintFrame(g, uiArea[0], closePressed ? .9f : 1f);
        // Tab 0 is the only tab whose content this paint draws.
        if (tab.currTab0 == 0) {
            anim.getAction(1).getFrame(15).paintNinePatch(g, uiArea[3]);
            anim.getAction(1).getFrame(88).paintNinePatch(g, uiArea[4]);
            anim.getAction(0).getFrame(73).paintFrame(g);

            mm.lanRes.getAction(17).getFrame(4).paintFrame(g, uiArea[7]);
            // Rebuilding here runs the list update inside the paint pass, after the background
            // callback has posted its data.
            if (needReLoad) {
                refreshItems();
                needReLoad = false;
            }
            list.paint(g, xDraw, yDraw);

            // The title font is 25 when Lan.TYPE is 3 and 28 otherwise.
            if (Lan.TYPE == 3) {
                mm.font.setSize(25);
            } else {
                mm.font.setSize(28);
            }
            mm.font.drawString(g, Lan.market[0][0], uiArea[3].centerX(), uiArea[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);

            // Same one-minute countdown as setVisible, clamped at zero so the display stops at
            // zero until new data arrives.
            long time = (mm.user.gameData.refreshUserMarketTime) - UserBean.getCurrTimeMM() + (1000 * 60);
            if (time < 0) {
                time = 0;
            }
            mm.font.setSize(28);
            mm.font.drawString(g, Tool.mmToTimeHHMMSS((int) time, true), uiArea[4].centerX(), uiArea[4].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);
        }

        g.setColor(0xFFFFFF);
        // Resets the transform to the default matrix after the list and texts have been drawn.
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
        if (tab.currTab0 == 0) {
            // Fires once the countdown reaches zero; refreshingMarket stops the next frames from
            // sending more requests until the reply comes.
            if (((mm.user.gameData.refreshUserMarketTime) - UserBean.getCurrTimeMM() + (1000 * 60)) <= 0 && !refreshingMarket) {
                refreshingMarket = true;
                System.out.println("自动刷新市场");
                mm.client.viewMarket(3, new Callback() {
                    @Override
                    public void callback(final Object o) {
                        refreshingMarket = false;
                        if (o != null) {
                            // The reply is stored in market inside the callback, and the list
                            // rebuild is posted to the render thread.
                            market = (ArrayList<ArrayList<GoodsBean>>) o;

                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    if (market != null) {
                                        // initData moves refreshUserMarketTime on, which restarts
                                        // the countdown for the next cycle.
                                        initData(market);  //刷新界面
                                    } else {
                                        System.out.println("exception！！！ market return null");
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Frees the sprite and the list and nulls both; the dialog must not be painted or touched
     * afterwards, as paint and the pointer handlers use list and anim directly.
     */
    @Override
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        list.clear();
        list = null;
    }

    /**
     * Scrolling list of up to four rows, each row holding two stalls from market, drawn one above
     * and one below the row centre.
     */
    public class MarketList extends List {
        public MGC2MapManager mm;

        /**
         * Builds its own copy of the dialog sprite and reads the slot areas of frame 74 without
         * the reforming the dialog constructor applies.
         */
        public MarketList(MGC2MapManager mm, CollisionArea rect) {
            super(rect);
            this.mm = mm;
            anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
            itemArea = anim.getAction(0).getFrame(74).getCollisionAreas();
        }

        /**
         * Clears the previous rows, then adds one MarketItem per row while at least one of its two
         * stalls exists.
         */
        @Override
        public void initData() {
            super.clear();
            // Row i gets market[i] as its top slot and market[i + 4] as its bottom slot. Example
            // with six stalls: rows 0 and 1 get both, rows 2 and 3 get only a top slot. Indexes
            // from 8 on are never shown.
            for (int i = 0; i < 4; i++) {
                MarketItem item = new MarketItem();
                item.id = i;

                boolean validItem = false;
                if (i < market.size()) {
                    item.bean = market.get(i);
                    // Each inner list must hold at least one GoodsBean, since its first entry
                    // supplies the seller whose avatar is loaded.
                    item.user = Avatar.getAvatar(item.bean.get(0).user_id, 0, mm.user.tryGetModifyAvatarTime(item.bean.get(0).user_id), 0, 2, true);
                    validItem = true;
                }
                int j = i + 4;
                if (j < market.size()) {
                    item.bean2 = market.get(j);
                    item.user2 = Avatar.getAvatar(item.bean2.get(0).user_id, 0, mm.user.tryGetModifyAvatarTime(item.bean2.get(0).user_id), 0, 2, true);
                    validItem = true;
                }
                // A row with neither slot ends the loop, and since the top index is filled first,
                // no later row could have data either.
                if (!validItem) {
                    break;
                }
                items.add(item);
            }
            // The second argument, itemArea[0] width minus 18, is the same step getMarketItemArea
            // uses for the row pitch.
            setListItems(items, itemArea[0].getIntWidth() - 18, 0, false);
        }

        @Override
        public void clear() {
            super.clear();
        }

        /**
         * One list row with up to two stalls; bean and user belong to the top slot, bean2 and
         * user2 to the bottom one.
         */
        class MarketItem extends ListItem {
            public ArrayList<GoodsBean> bean;
            public ArrayList<GoodsBean> bean2;
            private float pressX;
            private float pressY;
            private boolean button0Pressed;
            private boolean button1Pressed;
            public Avatar user;
            public Avatar user2;

            @Override
            public void clear() {
                super.clear();
                if (user != null) {
                    user.clear();
                    user = null;
                }
                if (user2 != null) {
                    user2.clear();
                    user2 = null;
                }
            }

            /**
             * Draws each present slot in turn, shifting the graphics by offset before and
             * restoring it after, so both halves share the same itemArea coordinates.
             */
            @Override
            public void drawItem(Graphics g, float xDraw, float yDraw) {
                super.drawItem(g, xDraw, yDraw);

                if (bean != null) {
                    // The top slot is moved up by offset, and the matching translate at the end of
                    // this block undoes it before the bottom slot is drawn.
                    g.translate(0, -offset);
                    GoodsBean goods = bean.get(0);
                    Avatar user = this.user;

                    anim.getAction(1).getFrame(30).paintNinePatch(g, xDraw + itemArea[0].centerX(), yDraw + itemArea[0].centerY(), itemArea[0].width, itemArea[0].height, 80, 80);
                    anim.getAction(0).getFrame(74).paintFrame(g, xDraw, yDraw);

                    // Item icon drawn at 0.75 scale in the icon area.
                    mm.user.drawIcon(g, goods.item.type, goods.item.id, xDraw + itemArea[2].centerX(), yDraw + itemArea[2].centerY(), .75f);

                    // Shows the seller's image once loaded; while it loads, a gender-based
                    // placeholder and a loading frame driven by the main loop counter; otherwise
                    // the placeholder alone.
                    if (user.getImage() != null) {
                        g.drawImage(user.getImage(), xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), itemArea[4].width, itemArea[4].height, 3);
                    } else if (user.loadingAvatar()) {
                        mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), itemArea[4].width, itemArea[4].height);
                        mm.bubble.getAction(3).getFrame(0).paintFrame(g, xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1f, 1f);
                    } else {
                        mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), itemArea[4].width, itemArea[4].height);
                    }
                    anim.getAction(1).getFrame(59).paintNinePatch(g, xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), itemArea[4].width + 4, itemArea[4].height + 4);

                    anim.getAction(1).getFrame(51).paintFrame(g, xDraw + itemArea[5].centerX(), yDraw + itemArea[5].centerY());
                    // Counts of 1000 or more are drawn at 0.8 scale so more digits fit the badge.
                    if (goods.item.getItemSum() >= 1000) {
                        mm.whiteFont.drawString(g, "" + goods.item.getItemSum(), xDraw + itemArea[5].centerX(), yDraw + itemArea[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, .8f);
                    } else {
                        mm.whiteFont.drawString(g, "" + goods.item.getItemSum(), xDraw + itemArea[5].centerX(), yDraw + itemArea[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, 1f);
                    }
                    String name = RewardBean.getItemName(goods.item.type, goods.item.id);
                    mm.font.setSize(28);
                    mm.font.drawString(g, "" + goods.price, xDraw + itemArea[3].centerX() + 10, yDraw + itemArea[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
                    // Only the top slot of the first row shows the four-hour countdown on
                    // refreshMarketTime, the same clock the refresh button checks.
                    if (id == 0) {
                        long time = (mm.user.gameData.refreshMarketTime) - UserBean.getCurrTimeMM() + (4 * 60 * 60 * 1000);
                        if (time < 0) {
                            time = 0;
                        }
                        mm.font.setSize(28);
                        mm.font.drawString(g, Tool.mmToTimeHHMMSS((int) time, true), xDraw + itemArea[5].centerX() + 10 - 100, yDraw + itemArea[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
                    }
                    // Fits the name to its area: area width 200 and text width 250 give scale 0.8,
                    // while a narrower text keeps the current scale.
                    float scl = itemArea[1].width / mm.font.getWidth(name);
                    if (scl < 1) {
                        mm.font.setScale(scl);
                    }
                    mm.font.drawString(g, name, xDraw + itemArea[1].centerX(), yDraw + itemArea[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);
                    g.translate(0, offset);
                }

                if (bean2 != null) {
                    // The bottom slot is moved down by offset and moved back at the end of the
                    // block.
                    g.translate(0, offset);
                    GoodsBean goods = bean2.get(0);
                    Avatar user = this.user2;

                    anim.getAction(1).getFrame(30).paintNinePatch(g, xDraw + itemArea[0].centerX(), yDraw + itemArea[0].centerY(), itemArea[0].width, itemArea[0].height, 80, 80);
                    anim.getAction(0).getFrame(74).paintFrame(g, xDraw, yDraw);

                    mm.user.drawIcon(g, goods.item.type, goods.item.id, xDraw + itemArea[2].centerX(), yDraw + itemArea[2].centerY(), .75f);

                    if (user.getImage() != null) {
                        g.drawImage(user.getImage(), xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), itemArea[4].width, itemArea[4].height, 3);
                    } else if (user.loadingAvatar()) {
                        mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), itemArea[4].width, itemArea[4].height);
                        mm.bubble.getAction(3).getFrame(0).paintFrame(g, xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1f, 1f);
                    } else {
                        mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), itemArea[4].width, itemArea[4].height);
                    }
                    anim.getAction(1).getFrame(59).paintNinePatch(g, xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), itemArea[4].width + 4, itemArea[4].height + 4);

                    anim.getAction(1).getFrame(51).paintFrame(g, xDraw + itemArea[5].centerX(), yDraw + itemArea[5].centerY());
                    // The bottom slot shrinks counts of 1000 or more to 0.85, not the 0.8 of the
                    // top slot.
                    if (goods.item.getItemSum() >= 1000) {
                        mm.whiteFont.drawString(g, "" + goods.item.getItemSum(), xDraw + itemArea[5].centerX(), yDraw + itemArea[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, .85f);
                    } else {
                        mm.whiteFont.drawString(g, "" + goods.item.getItemSum(), xDraw + itemArea[5].centerX(), yDraw + itemArea[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, 1f);
                    }
                    String name = RewardBean.getItemName(goods.item.type, goods.item.id);
                    mm.font.setSize(28);
                    mm.font.drawString(g, "" + goods.price, xDraw + itemArea[3].centerX() + 10, yDraw + itemArea[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
                    float scl = itemArea[1].width / mm.font.getWidth(name);
                    if (scl < 1) {
                        mm.font.setScale(scl);
                    }
                    mm.font.drawString(g, name, xDraw + itemArea[1].centerX(), yDraw + itemArea[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);
                    g.translate(0, -offset);
                }

            }

            /**
             * Hit-tests the pointer against the slot panel in item-centre coordinates, moving y by
             * offset in the direction opposite to each slot's drawing shift.
             */
            @Override
            public void pointerPressed(float xDraw, float yDraw) {
                pressX = xDraw;
                pressY = yDraw;
                // Example with offset 165: a press 165 above the row centre gives y - centerY =
                // -165, and adding offset maps it to 0, inside the top slot's panel.
                if (itemArea[0].contains(xDraw - centerX, yDraw - centerY + offset) && bean != null) {
                    button0Pressed = true;
                    SoundPlayer.play("btn_bubble2");
                } else if (itemArea[0].contains(xDraw - centerX, yDraw - centerY - offset) && bean2 != null) {
                    button1Pressed = true;
                    SoundPlayer.play("btn_bubble2");
                }
            }

            @Override
            public void pointerReleased(float xDraw, float yDraw, boolean clicked) {
                // clicked gates the action, and both press flags are cleared on every release.
                if (clicked) {
                    if (itemArea[0].contains(xDraw - centerX, yDraw - centerY + offset) && button0Pressed) {
                        mm.setActionTriggered();
                        // The top slot opens the details dialog for market index id, matching the
                        // i pairing in initData.
                        FriendMarketDialog info = new FriendMarketDialog(mm, MarketDialog.this, market, id);
                        info.setMarketDialog(MarketDialog.this);
                        MGC2MapManager.addNotification(info);
                    } else if (itemArea[0].contains(xDraw - centerX, yDraw - centerY - offset) && button1Pressed) {
                        mm.setActionTriggered();
                        // The bottom slot uses index id + 4, the same pairing initData used to
                        // fill bean2.
                        FriendMarketDialog info = new FriendMarketDialog(mm, MarketDialog.this, market, id + 4);
                        info.setMarketDialog(MarketDialog.this);
                        MGC2MapManager.addNotification(info);
                    }

                }
                button0Pressed = false;
                button1Pressed = false;
            }

        }

    }

    /**
     * Same two-per-row list as MarketList, with identical drawing and input code, except that its
     * constructor reads the item areas from frame 147.
     */
    public class MarketOrderList extends List {
        public MGC2MapManager mm;

        public MarketOrderList(MGC2MapManager mm, CollisionArea rect) {
            super(rect);
            this.mm = mm;
            anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
            // Frame 147 is the frame whose reformed areas the dialog uses as uiArea.
            itemArea = anim.getAction(0).getFrame(147).getCollisionAreas();
        }

        /**
         * Fills rows from market exactly as MarketList.initData does: top slot i, bottom slot i +
         * 4, stopping at the first empty row.
         */
        @Override
        public void initData() {
            super.clear();
            for (int i = 0; i < 4; i++) {
                MarketOrderItem item = new MarketOrderItem();
                item.id = i;

                boolean validItem = false;
                if (i < market.size()) {
                    item.bean = market.get(i);
                    item.user = Avatar.getAvatar(item.bean.get(0).user_id, 0, mm.user.tryGetModifyAvatarTime(item.bean.get(0).user_id), 0, 2, true);
                    validItem = true;
                }
                int j = i + 4;
                if (j < market.size()) {
                    item.bean2 = market.get(j);
                    item.user2 = Avatar.getAvatar(item.bean2.get(0).user_id, 0, mm.user.tryGetModifyAvatarTime(item.bean2.get(0).user_id), 0, 2, true);
                    validItem = true;
                }
                if (!validItem) {
                    break;
                }
                items.add(item);
            }
            setListItems(items, itemArea[0].getIntWidth() - 18, 0, false);
        }

        @Override
        public void clear() {
            super.clear();
        }

        /**
         * Row type for MarketOrderList; its fields and drawing match MarketItem.
         */
        class MarketOrderItem extends ListItem {
            public ArrayList<GoodsBean> bean;
            public ArrayList<GoodsBean> bean2;
            private float pressX;
            private float pressY;
            private boolean button0Pressed;
            private boolean button1Pressed;
            public Avatar user;
            public Avatar user2;

            @Override
            public void clear() {
                super.clear();
                if (user != null) {
                    user.clear();
                    user = null;
                }
                if (user2 != null) {
                    user2.clear();
                    user2 = null;
                }
            }

            /**
             * Draws the top slot shifted up by offset and the bottom slot shifted down, each shift
             * undone within its own block.
             */
            @Override
            public void drawItem(Graphics g, float xDraw, float yDraw) {
                super.drawItem(g, xDraw, yDraw);

                if (bean != null) {
                    g.translate(0, -offset);
                    GoodsBean goods = bean.get(0);
                    Avatar user = this.user;

                    anim.getAction(1).getFrame(30).paintNinePatch(g, xDraw + itemArea[0].centerX(), yDraw + itemArea[0].centerY(), itemArea[0].width, itemArea[0].height, 80, 80);
                    anim.getAction(0).getFrame(74).paintFrame(g, xDraw, yDraw);

                    mm.user.drawIcon(g, goods.item.type, goods.item.id, xDraw + itemArea[2].centerX(), yDraw + itemArea[2].centerY(), .75f);

                    if (user.getImage() != null) {
                        g.drawImage(user.getImage(), xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), itemArea[4].width, itemArea[4].height, 3);
                    } else if (user.loadingAvatar()) {
                        mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), itemArea[4].width, itemArea[4].height);
                        mm.bubble.getAction(3).getFrame(0).paintFrame(g, xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1f, 1f);
                    } else {
                        mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), itemArea[4].width, itemArea[4].height);
                    }
                    anim.getAction(1).getFrame(59).paintNinePatch(g, xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), itemArea[4].width + 4, itemArea[4].height + 4);

                    anim.getAction(1).getFrame(51).paintFrame(g, xDraw + itemArea[5].centerX(), yDraw + itemArea[5].centerY());
                    if (goods.item.getItemSum() >= 1000) {
                        mm.whiteFont.drawString(g, "" + goods.item.getItemSum(), xDraw + itemArea[5].centerX(), yDraw + itemArea[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, .8f);
                    } else {
                        mm.whiteFont.drawString(g, "" + goods.item.getItemSum(), xDraw + itemArea[5].centerX(), yDraw + itemArea[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, 1f);
                    }
                    String name = RewardBean.getItemName(goods.item.type, goods.item.id);
                    mm.font.setSize(28);
                    mm.font.drawString(g, "" + goods.price, xDraw + itemArea[3].centerX() + 10, yDraw + itemArea[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
                    // As in MarketItem, only row 0's top slot shows the four-hour refresh
                    // countdown.
                    if (id == 0) {
                        long time = (mm.user.gameData.refreshMarketTime) - UserBean.getCurrTimeMM() + (4 * 60 * 60 * 1000);
                        if (time < 0) {
                            time = 0;
                        }
                        mm.font.setSize(28);
                        mm.font.drawString(g, Tool.mmToTimeHHMMSS((int) time, true), xDraw + itemArea[5].centerX() + 10 - 100, yDraw + itemArea[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
                    }
                    float scl = itemArea[1].width / mm.font.getWidth(name);
                    if (scl < 1) {
                        mm.font.setScale(scl);
                    }
                    mm.font.drawString(g, name, xDraw + itemArea[1].centerX(), yDraw + itemArea[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);
                    g.translate(0, offset);
                }

                if (bean2 != null) {
                    g.translate(0, offset);
                    GoodsBean goods = bean2.get(0);
                    Avatar user = this.user2;

                    anim.getAction(1).getFrame(30).paintNinePatch(g, xDraw + itemArea[0].centerX(), yDraw + itemArea[0].centerY(), itemArea[0].width, itemArea[0].height, 80, 80);
                    anim.getAction(0).getFrame(74).paintFrame(g, xDraw, yDraw);

                    mm.user.drawIcon(g, goods.item.type, goods.item.id, xDraw + itemArea[2].centerX(), yDraw + itemArea[2].centerY(), .75f);

                    if (user.getImage() != null) {
                        g.drawImage(user.getImage(), xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), itemArea[4].width, itemArea[4].height, 3);
                    } else if (user.loadingAvatar()) {
                        mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), itemArea[4].width, itemArea[4].height);
                        mm.bubble.getAction(3).getFrame(0).paintFrame(g, xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1f, 1f);
                    } else {
                        mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), itemArea[4].width, itemArea[4].height);
                    }
                    anim.getAction(1).getFrame(59).paintNinePatch(g, xDraw + itemArea[4].centerX(), yDraw + itemArea[4].centerY(), itemArea[4].width + 4, itemArea[4].height + 4);

                    anim.getAction(1).getFrame(51).paintFrame(g, xDraw + itemArea[5].centerX(), yDraw + itemArea[5].centerY());
                    if (goods.item.getItemSum() >= 1000) {
                        mm.whiteFont.drawString(g, "" + goods.item.getItemSum(), xDraw + itemArea[5].centerX(), yDraw + itemArea[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, .85f);
                    } else {
                        mm.whiteFont.drawString(g, "" + goods.item.getItemSum(), xDraw + itemArea[5].centerX(), yDraw + itemArea[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, 1f);
                    }
                    String name = RewardBean.getItemName(goods.item.type, goods.item.id);
                    mm.font.setSize(28);
                    mm.font.drawString(g, "" + goods.price, xDraw + itemArea[3].centerX() + 10, yDraw + itemArea[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
                    float scl = itemArea[1].width / mm.font.getWidth(name);
                    if (scl < 1) {
                        mm.font.setScale(scl);
                    }
                    mm.font.drawString(g, name, xDraw + itemArea[1].centerX(), yDraw + itemArea[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);
                    g.translate(0, -offset);
                }

            }

            /**
             * Same offset-shifted hit test as MarketItem: +offset for the top slot, -offset for
             * the bottom slot.
             */
            @Override
            public void pointerPressed(float xDraw, float yDraw) {
                pressX = xDraw;
                pressY = yDraw;
                if (itemArea[0].contains(xDraw - centerX, yDraw - centerY + offset) && bean != null) {
                    button0Pressed = true;
                    SoundPlayer.play("btn_bubble2");
                } else if (itemArea[0].contains(xDraw - centerX, yDraw - centerY - offset) && bean2 != null) {
                    button1Pressed = true;
                    SoundPlayer.play("btn_bubble2");
                }
            }

            /**
             * Opens the details dialog for index id or id + 4 only when the release is a click on
             * the slot that was pressed, and clears both flags on every release.
             */
            @Override
            public void pointerReleased(float xDraw, float yDraw, boolean clicked) {
                if (clicked) {
                    if (itemArea[0].contains(xDraw - centerX, yDraw - centerY + offset) && button0Pressed) {
                        mm.setActionTriggered();
                        FriendMarketDialog info = new FriendMarketDialog(mm, MarketDialog.this, market, id);
                        info.setMarketDialog(MarketDialog.this);
                        MGC2MapManager.addNotification(info);
                    } else if (itemArea[0].contains(xDraw - centerX, yDraw - centerY - offset) && button1Pressed) {
                        mm.setActionTriggered();
                        FriendMarketDialog info = new FriendMarketDialog(mm, MarketDialog.this, market, id + 4);
                        info.setMarketDialog(MarketDialog.this);
                        MGC2MapManager.addNotification(info);
                    }

                }
                button0Pressed = false;
                button1Pressed = false;
            }

        }

    }

    /**
     * Checks the close button first, then the refresh button, then the list; the list only takes
     * presses while tab 0 is selected.
     */
    @Override
    public boolean pointerPressed(float xDraw, float yDraw) {
        if (uiArea[0].contains(xDraw, yDraw)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (uiArea[6].contains(xDraw, yDraw)) {
            refreshPressed = true;
        } else if (uiArea[5].contains(xDraw, yDraw) && tab.currTab0 == 0) {
            list.pointerPressed(xDraw, yDraw);
            listPressed = true;
        }
        // The superclass sees every press, whether or not a control here took it.
        return super.pointerPressed(xDraw, yDraw);
    }

    /**
     * Acts only when the release lands on the control where the press began, then resets all press
     * flags.
     */
    @Override
    public boolean pointerReleased(float xDraw, float yDraw) {
        if (uiArea[0].contains(xDraw, yDraw) && closePressed) {
            hide(true);
        } else if (uiArea[6].contains(xDraw, yDraw) && refreshPressed) {
            mm.setActionTriggered();
            // Time left on the four-hour refresh clock; a negative value means the cooldown has
            // passed and a free refresh is allowed.
            long time = mm.user.gameData.refreshMarketTime - UserBean.getCurrTimeMM() + (4 * 60 * 60 * 1000);
            // After the cooldown the market is requested with mode 1 and no cost; the reply is
            // posted to the render thread and loaded through initData.
            if (time < 0) {
                // 发送协议
                mm.client.viewMarket(1, new Callback() {
                    @Override
                    public void callback(final Object o) {
                        if (o != null) {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    market = (ArrayList<ArrayList<GoodsBean>>) o;
                                    initData(market);
                                }
                            });
                        }
                    }
                });
            } else {
                // The crystal cost is computed from the cooldown's end (now + time, that is
                // refreshMarketTime + 4 h) and the current time.
                final int cost = mm.user.gameData.getImmediatelyRefreshMarketCost(UserBean.getCurrTimeMM() + time, UserBean.getCurrTimeMM());
                // Asks for confirmation in a text dialog whose message has the cost placed into
                // its "{0}" slot.
                TextMessage.showTextDialog(new Callback() {
                    @Override
                    public void callback(int key) {
                        // Only key 10 from the dialog goes on; any other key does nothing.
                        if (key == 10) {
                            // 发送协议
                            if (mm.user.getCrystals() >= cost) {
                                mm.client.viewMarket(2, new Callback() {
                                    @Override
                                    public void callback(final Object o) {
                                        if (o != null) {
                                            Gdx.app.postRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    market = (ArrayList<ArrayList<GoodsBean>>) o;
                                                    initData(market);
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                // With too few crystals, no request is sent and a toast shows
                                // instead.
                                ToastMessage.showToast(Lan.info[0][1]);
                            }
                        }
                    }
                }, Lan.common[81][0].replace("{0}", "" + cost), Lan.common[81][1], Lan.common[81][2]);

            }
        }
        // The list only gets the release if the press started inside it.
        if (listPressed) {
            list.pointerReleased(xDraw, yDraw);
        }
        // Cleared after the checks above, so a later release without a new press can't trigger an
        // action.
        closePressed = false;
        refreshPressed = false;
        listPressed = false;
        return super.pointerReleased(xDraw, yDraw);
    }

    /**
     * Drags go to the list only while a press that began in it is active.
     */
    @Override
    public boolean pointerDragged(float xDraw, float yDraw) {
        if (listPressed) {
            list.pointerDragged(xDraw, yDraw);
        }
        // Always reports the drag as handled, whether or not the list took it.
        return true;
    }

}
