/*
 * Builds a scrolling panel for one activity definition: a description block followed by one reward
 * row for each child task listed in the definition. The constructor loads the panel and icon
 * sprites and their layout areas, then calls initData, which creates the rows from the definition
 * and the player's activity record. The description row turns its template text into content
 * through changeDescription and parse, and sizes itself from the parsed content. Each reward row
 * draws its reward icons and a state button, and on release it jumps to a game state, shows a
 * message, or asks the client to claim the reward. Many values are shared across rows: the outer
 * def, bean, ui sprite, layout areas and the manager mm.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ActivityBean;
import com.brivavan.moegirlcafe.bean.CommonContent;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityChildDef.ActivityChildDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityMainDef.ActivityMainDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef.StaffDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;
import java.util.Date;

/**
 * Rows are inner classes, so they read the outer def, bean, ui and layout areas directly and need
 * no references of their own.
 */
public class ActivityPanelList extends List {

    public ActivityMainDefBean def;
    public MGC2MapManager mm;
    /**
     * Looked up once in the constructor and may be null, which the rows treat as having no record
     * of this activity. Rows that read it do not look it up again.
     */
    public ActivityBean bean;
    public Playerr ui;
    /**
     * Layout rectangles read from frames 0, 1 and 2 of action 0 of the panel sprite. Element 3 of
     * uiArea gives the width of the description panel, and element 0 of item0Area gives the row
     * height.
     */
    public CollisionArea[] uiArea;
    public CollisionArea[] item0Area;
    public CollisionArea[] item1Area;
    public Playerr icon;
    /**
     * Horizontal spacing between reward icons, in pixels. drawItem and the reward hit test in
     * pointerPressed both use it, so icon positions and touch targets stay aligned.
     */
    private int itemWidth = 100;

    public ActivityPanelList(MGC2MapManager mm, CollisionArea rect, ActivityMainDefBean def) {
        super(rect);
        this.mm = mm;
        this.def = def;
        // Reading the record before initData matters, because setContent passes it to
        // changeDescription while it builds the first row.
        this.bean = mm.user.gameData.getActivity(def.ID);
        ui = new Playerr(Sys.spriteRoot + "UI_Activity", true, true);
        icon = new Playerr(Sys.spriteRoot + "Icon_Reward", true, true);
        // The three area arrays must be loaded before initData, which reads item0Area and
        // item1Area to size and lay out the reward rows.
        uiArea = ui.getAction(0).getFrame(0).getReformedCollisionAreas();
        item0Area = ui.getAction(0).getFrame(1).getCollisionAreas();
        item1Area = ui.getAction(0).getFrame(2).getCollisionAreas();

        initData();
    }

    /**
     * Clears the list, then builds a new set of rows: the description row first, then one reward
     * row per ChildID entry in list order.
     */
    @Override
    public void initData() {
        super.clear();
        ArrayList<ListItem> l = new ArrayList<ListItem>();
        ActivityPanelItem item = new ActivityPanelItem();
        item.setContent(def);
        l.add(item);

        // Each ChildID value is used as a key into ActivityChildDef.datas. The loop index becomes
        // the row id, so id 0 is the first child of this activity.
        for (int i = 0; i < def.ChildID.size(); i++) {
            ActivityChildDefBean child = ActivityChildDef.datas.get(def.ChildID.get(i).intValue());
            ActivityPanelButtonItem item1 = new ActivityPanelButtonItem();
            // Each reward row is 10 pixels taller than the row area in the layout. With a
            // 140-pixel area, for example, the row size is 150.
            item1.setSize(item0Area[0].getHeight() + 10);
            item1.id = i;
            item1.childDef = child;
            item1.itemArea = item1Area;
            l.add(item1);
        }

        // The first row was already sized by setContent. The height of the layout row area is
        // passed to the list as well.
        setListItems(l, item0Area[0].getHeight(), 1, true);
    }

    /**
     * Reparses and resizes each description row using its stored def and the bean field as they
     * are now. Any exception is printed and then ignored, so a partial refresh leaves the other
     * rows as they were.
     */
    public void refreshActivityPanel() {
        try {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof ActivityPanelItem) {
                    ActivityPanelItem item = (ActivityPanelItem) items.get(i);
                    item.setContent(item.def);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases both sprites after the base clear and sets them to null. The rows draw through ui,
     * so nothing may be drawn after this call.
     */
    @Override
    public void clear() {
        super.clear();
        if (ui != null) {
            ui.clear();
            ui = null;
        }
        if (icon != null) {
            icon.clear();
            icon = null;
        }
    }

    /**
     * The top description row. Its height comes from setContent, and drawItem walks the same
     * parsed content to place text, spacers and the progress bar.
     */
    class ActivityPanelItem extends ListItem {
        private float pressX, pressY;
        private boolean buttonPressed;
        public ActivityMainDefBean def;

        public ActivityPanelItem() {

        }

        /**
         * Paints a nine-patch background, then lays out the parsed content from top to bottom,
         * adding each block's height to yy. Nothing but the background is drawn until def reports
         * it is loaded.
         */
        @Override
        public void drawItem(Graphics g, float x, float y) {
            super.drawItem(g, x, y);

            // halfwidth holds the full width of area 3 and is used as the panel width. Text starts
            // 20 pixels in from the left edge (x minus half of it) and wraps at that width minus
            // 40.
            float halfwidth = uiArea[3].width;
            ui.getAction(1).getFrame(0).paintNinePatch(g, x, y, halfwidth, itemSize);

            if (def.isLoaded()) {
                float yy = 0;
                for (int i = 0; i < def.getContents().size(); i++) {
                    CommonContent c = def.getContents().get(i);
                    if (c.type == 0) {
                        mm.font.setSize(24);
                        // The value returned is multiplied by the font height on the next line to
                        // give the block's pixel height.
                        float height = mm.font.drawStringMultiWithColor(g, c.content, x - halfwidth * 0.5f + 20,
                                y - itemSize * 0.5f + 10, 20, halfwidth - 40);
                        height = mm.font.getHeight() * height;
                        yy += height;
                    } else if (c.type == 1) {
                        yy += c.rect.height;
                    } else if (c.type == 2) {
                        yy += 100;
                    } else if (c.type == 3) {
                        int startReward = c.min;
                        int endReward = c.max;
                        ArrayList<Integer> rewards = c.splits;
                        int py = (int) (y - itemSize * 0.5f + yy + 40);
                        float h = ui.getAction(1).getFrame(3).modules[0].height;
                        float progWidth = halfwidth - 156;
                        ui.getAction(1).getFrame(3).paintNinePatch(g, x, py, progWidth, h);

                        // Progress is the largest value among all child entries in the player's
                        // record, capped at max. With no record it stays 0.
                        ActivityBean localBean = mm.user.gameData.getActivity(def.ID);
                        int maxProgress = 0;
                        if (localBean != null) {
                            int currProgress = 0;
                            for (int j = 0; j < localBean.childValue.size(); j++) {
                                int value = localBean.getChildValue(j);
                                currProgress = Math.max(value, currProgress);
                            }
                            maxProgress = currProgress <= endReward ? currProgress : endReward;// 取比最大值小的值
                        }

                        float round = 0;
                        int index = 0;
                        float progPer = 0.f;
                        boolean found = false;
                        // Finds the first split at or above the progress value. The bar fill is
                        // then the number of whole segments before that split plus the fraction of
                        // the current segment. Example: splits 0,10,20,40 and progress 15 stop at
                        // j=2, so index is 1 and progPer is (15-10)/(20-10)=0.5.
                        for (int j = 0; j < rewards.size(); j++) {
                            int sp = rewards.get(j);
                            if (sp >= maxProgress) {
                                index = j - 1;
                                found = true;
                                // 当前进度段比上一段还小，新的一轮开始
                                if (j == 0) {
                                    index = 0;
                                    progPer = 0.f;
                                } else {
                                    progPer = (maxProgress - rewards.get(index)
                                            + round)
                                            / (float) (rewards.get(j) - rewards
                                            .get(index));

                                }
                                break;
                            }
                        }

                        // If no split reaches the progress value, the bar falls back to empty.
                        if (!found) {
                            index = 0;
                            found = true;
                            round = 0;
                            progPer = 0.f;
                        }

                        // Turns the segment position into a 0..1 fraction of the bar. Continuing
                        // the example, (1+0.5)/3 gives 0.5, so half of the fill texture is drawn.
                        float progress = (index + progPer + round) / (float) (rewards.size() - 1);
                        g.drawRegionPercent(ui.getAction(1).getFrame(4).modules[0].getTextureRegion(), x, py, 3, progress);

                        // Tick marks go only on the inner splits, because the two ends of the bar
                        // need none.
                        for (int j = 1; j < rewards.size() - 1; j++) {
                            float p = (float) j / (float) (rewards.size() - 1);
                            float ox2 = x - progWidth * 0.5f + p * progWidth;
                            ui.getAction(1).getFrame(6).paintFrame(g, ox2, py);
                        }

                        // Each split value is drawn below its position, once in black and then
                        // again in yellow at the same spot. The colour is then reset to white so
                        // later drawing is not tinted.
                        for (int j = 0; j < rewards.size(); j++) {
                            float p = (float) j / (float) (rewards.size() - 1);
                            float ox2 = x - progWidth * 0.5f + p * progWidth;
                            g.setColor(0, 0, 0, g.a);
                            mm.whiteFont.drawString(g, "" + rewards.get(j), ox2, py + 30, 3, 0.8f);
                            g.setColor(1, 1, 0, g.a);
                            mm.whiteFont.drawString(g, "" + rewards.get(j), ox2, py + 30, 3, 0.8f);
                            g.setColor(1, 1, 1, g.a);
                        }
                        // The bar block takes 120 pixels here, while setContent sets aside 100 for
                        // it.
                        yy += 120;
                    }
                }
                if (Statics.DEBUG_ON) {
                    String mainId = "#ff0000[main_id]=" + def.ID;
                    mm.font.setSize(24);
                    mm.font.drawStringMultiWithColor(g, mainId, x + halfwidth / 2 - 20, centerY + itemSize / 2 - 42, 24, halfwidth - 40);
                }
            }
        }

        /**
         * Fills the template placeholders, turns real line breaks into the two-character escape
         * backslash-n that parse reads, and parses. It then estimates the row height: a base of
         * 48, plus 24 pixels per wrapped line and 20 per text block, plus a fixed height for each
         * other block type.
         */
        public void setContent(ActivityMainDefBean def) {
            this.def = def;
            String replaced = changeDescription(def.Desc[Lan.TYPE], bean);
            // CRLF is replaced before a bare LF so that no carriage return is left in the text.
            def.parse(replaced.replaceAll("\r\n", "\\\\n").replaceAll("\n", "\\\\n"));

            float yy = 48;
            for (int i = 0; i < def.getContents().size(); i++) {
                CommonContent c = def.getContents().get(i);
                if (c.type == 0) {
                    mm.font.setSize(24);
                    ArrayList<String> lines = new ArrayList<String>();
                    try {
                        // Wraps at the same width that drawItem uses for text. If wrapping throws,
                        // the list stays empty and the block adds only 20 pixels.
                        lines = mm.font.cutLine(c.content, uiArea[3].width - 40, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    yy += lines.size() * 24 + 20;
                } else if (c.type == 1) {
                    yy += c.rect.height;
                } else if (c.type == 2) {
                    yy += 80;
                } else if (c.type == 3) {
                    yy += 100;
                }
            }

            // Must run after parse, because the height depends on the parsed content.
            setSize(yy);
        }

        @Override
        public void pointerPressed(float x, float y) {
            this.pressX = x;
            this.pressY = y;
        }

        @Override
        public void pointerReleased(float x, float y, boolean inside) {
            buttonPressed = false;
        }
    }

    /**
     * One child task row: a strip of reward icons above a state button and the task description.
     * The rewarded flag is recomputed on each draw and read by the pointer handlers, so a touch
     * acts on the state from the last frame drawn.
     */
    class ActivityPanelButtonItem extends ListItem {
        private float pressX, pressY;
        private boolean buttonPressed;
        public CollisionArea[] itemArea;
        public boolean rewarded;
        public ActivityChildDefBean childDef;

        /**
         * Draws the reward strip, chooses the button look and label from the task state, scales
         * the label down if it is too wide, then draws the task description.
         */
        @Override
        public void drawItem(Graphics g, float x, float y) {
            super.drawItem(g, x, y);

            // 绘制上部分“已获得物品”
            ui.getAction(1).getFrame(0).paintNinePatch(g, x + itemArea[0].centerX(), y + itemArea[0].centerY(), itemArea[0].width, itemArea[0].height);
            for (int j = 0; j < childDef.Reward.size(); j++) {
                RewardBean item = childDef.Reward.get(j);
                // Icons start 90 pixels from the left edge of area 0 and are itemWidth apart.
                // pointerPressed uses the same formula, so the two must change together.
                float rewardIconX = x + itemArea[0].x + 90 + itemWidth * j;
                float rewardIconY = y + itemArea[0].centerY() - 10;
                int activityItemId = item.finalSum;
                // For type 36 only the thousands digit of finalSum is used, to set the
                // special-icon flag on the shared user object. For example, finalSum 1052 gives
                // (1052/1000)%10 = 1, so the icon is drawn as special.
                if (item.type == 36) {
                    int level = item.finalSum % 10;
                    int star = (item.finalSum / 10) % 10;
                    int symbol = (item.finalSum / 100) % 10;
                    int halo = (item.finalSum / 1000) % 10;
                    boolean special = halo == 1 ? true : false;
                    mm.user.staffIconSpecial = special;
                    mm.user.drawIcon(g, item.type, item.id, rewardIconX, rewardIconY, 0.5f);
                } else if (item.type == 45) {
                    if (item.getGashaponStaff() != null) {
                        int staffId = item.finalSum;
                        int halo = (item.finalSum / 1000) % 10;
                        mm.user.staffIconSpecial = item.getGashaponStaff().isSpecialAvatar();
                        mm.user.drawIcon(g, 36, item.getGashaponStaff().getId(), rewardIconX, rewardIconY, 0.5f);
                        int star = item.getGashaponStaff().getStar();
                        mm.dialog.getAction(1).getFrame(star + 69).paintFrame(g, rewardIconX, rewardIconY + 35, 0.0f, true, 0.65f, 0.65f);
                    } else {
                        mm.user.drawIcon(g, item.type, item.id, rewardIconX, rewardIconY, 0.5f);
                    }
                } else if (item.type == 18) {
                    // Id 1 is rewritten to 2 in the reward bean itself, so the change stays in
                    // place after this draw.
                    if (item.id == 1) {
                        item.id = 2;
                    }
                    mm.user.drawIcon(g, item.type, item.id, rewardIconX, rewardIconY, 0.5f);
                } else {
                    mm.user.drawIcon(g, item.type, item.id, rewardIconX, rewardIconY, 0.5f);
                }
                // Every reward shows its count 40 pixels below its icon, whatever its type.
                mm.activityFont.drawString(g, "x" + item.getItemSum(), rewardIconX, rewardIconY + 40, 3);
            }

            // 绘制下部分
            mm.font.setSize(24);
            // The button has four states, checked in this order: no activity record, already
            // claimed, not yet finished, and finished but not claimed.
            rewarded = mm.user.activityRewarded(def.ID, childDef.ID);
            String statusText = null;
            if (bean == null) {
                statusText = Lan.activity[0][3];
            } else if (rewarded) {
                statusText = Lan.activity[0][2];
            } else if (!mm.user.activityFinished(def.ID, childDef.ID)) {
                statusText = Lan.activity[0][0];
            } else {
                statusText = Lan.activity[0][1];
            }

            // If the label is wider than the green button's module minus 20 pixels, the font scale
            // is set to maxw/w. For example, a 200-pixel label against a 160-pixel limit is scaled
            // by 0.8.
            float w = mm.font.getWidth(statusText);
            float maxw = mm.button.getAction(41).getFrame(0).modules[0].width - 20;

            if (w > maxw) {
                float sx = maxw / w;
                mm.font.setScale(sx);
            }

            if (bean == null) {
                // 绘制灰色按钮
                mm.button.getAction(100).getFrame(buttonPressed ? 1 : 0).paintFrame(g, itemArea[1].centerX() + x, itemArea[1].centerY() + y);

                // The label sits 6 pixels above the button centre, or 3 pixels above when pressed,
                // so it moves down with the pressed frame.
                mm.font.drawBorderedStringWidth(g, statusText, itemArea[1].centerX() + x,
                        buttonPressed ? -3 + itemArea[1].centerY() + y : -6 + itemArea[1].centerY() + y, 3, 0x656565, 0xffffff, 2);
            } else {
                if (rewarded) {
                    // 绘制灰色按钮
                    mm.button.getAction(100).getFrame(buttonPressed ? 1 : 0).paintFrame(g, itemArea[1].centerX() + x, itemArea[1].centerY() + y);

                    mm.font.drawBorderedStringWidth(g, statusText, itemArea[1].centerX() + x,
                            buttonPressed ? -3 + itemArea[1].centerY() + y : -6 + itemArea[1].centerY() + y, 3, 0x656565, 0xffffff, 2);
                } else if (!mm.user.activityFinished(def.ID, childDef.ID)) {
                    // 绘制绿色按钮
                    mm.button.getAction(41).getFrame(buttonPressed ? 1 : 0).paintFrame(g, itemArea[1].centerX() + x, itemArea[1].centerY() + y);

                    mm.font.drawBorderedStringWidth(g, statusText, itemArea[1].centerX() + x,
                            buttonPressed ? -3 + itemArea[1].centerY() + y : -6 + itemArea[1].centerY() + y, 3, 0x138200, 0xffffff, 2);
                } else {
                    // 绘制橙色按钮
                    mm.button.getAction(48).getFrame(buttonPressed ? 1 : 0).paintFrame(g, itemArea[1].centerX() + x, itemArea[1].centerY() + y);

                    mm.font.drawBorderedStringWidth(g, statusText, itemArea[1].centerX() + x,
                            buttonPressed ? -3 + itemArea[1].centerY() + y : -6 + itemArea[1].centerY() + y, 3, 0x935400, 0xffffff, 2);
                }
            }

            // The task description is fitted to the same width limit as the button label before it
            // is drawn in area 2.
            mm.font.setSize(24);
            float w0 = mm.font.getWidth(childDef.desc[Lan.TYPE]);
            float maxw0 = mm.button.getAction(41).getFrame(0).modules[0].width - 20;

            if (w0 > maxw0) {
                float sx = maxw0 / w0;
                mm.font.setScale(sx);
            }
            mm.font.drawString(g, childDef.desc[Lan.TYPE], itemArea[2].centerX() + x, itemArea[2].centerY() + y, 3, 0x444444);
        }

        /**
         * Coordinates are made relative to the row centre before hit testing, because the layout
         * areas are relative to the centre. A press on the button only arms it and plays a sound;
         * the action itself happens on release.
         */
        @Override
        public void pointerPressed(float x, float y) {
            this.pressX = x;
            this.pressY = y;

            if (itemArea[1].contains(x - centerX, y - centerY)) {
                buttonPressed = true;
                if (rewarded) {
                    SoundPlayer.play("dont_allow");
                } else {
                    SoundPlayer.play("btn_bubble2");
                }
            }

            // Reward tooltips use the icon centres from drawItem and a radius of itemWidth/2,
            // which is 50 pixels with integer division. Only the first icon hit shows a tooltip.
            for (int i = 0; i < childDef.Reward.size(); i++) {
                float ox_ = itemArea[0].x + 90 + itemWidth * i;
                float dis = Tool.getDistanceF(ox_, itemArea[0].centerY() - 10, x - centerX, y - centerY);
                if (dis < itemWidth / 2) {
                    RewardBean item = childDef.Reward.get(i);
                    // A type 36 reward marked as a special avatar shows the staff's name and
                    // description from StaffDef instead of the usual type, id and count tooltip.
                    if (item.type == 36 && item.isSpecialAvatar()) {
                        StaffDefBean sb = StaffDef.datas.get(item.id);
                        mm.tip.setData(sb.SpName[Lan.TYPE], sb.简介[Lan.TYPE]).setPosition(x, y);
                        return;
                    }
                    mm.tip.setData(item.type, item.id, item.getSum()).setPosition(x, y);
                    return;
                }
            }

        }

        /**
         * The action fires only if the press began on the button and the release is inside the row
         * and on the button. Every path clears buttonPressed, either at an early return or at the
         * end.
         */
        @Override
        public void pointerReleased(float x, float y, boolean inside) {
            if (inside) {
                if (itemArea[1].contains(x - centerX, y - centerY) && buttonPressed) {
                    // Called before any message or jump, so every accepted button release is
                    // reported to the manager, even ones that only show a toast.
                    mm.setActionTriggered();
                    if (bean == null) {
                        ToastMessage.showToast(Lan.activity[3][2]);
                    } else {
                        if (rewarded) {
                            ToastMessage.showToast(Lan.activity[3][0]);
                        } else if (!mm.user.activityFinished(def.ID, childDef.ID)) {
                            // A task with monitor type 250 is blocked when the last top-up
                            // happened on the same local calendar day.
                            if (childDef.MonitorType == 250) {
                                Date recentTopup = new Date(mm.user.gameData.lastTopupTime);
                                Date now = new Date(UserBean.getCurrTimeMM());
                                // Days are compared as a number built from year, month and date
                                // in local time. A top-up on the same day blocks the button.
                                int dateNumNow = (now.getYear() * 12 + now.getMonth()) * 32 + now.getDate();
                                // Month is below 12 and day below 32, so each calendar day gets
                                // its own number. For example, year field 100, month 2 and date 9
                                // give (1200+2)*32+9 = 38473.
                                int dateNumLast = (recentTopup.getYear() * 12 + recentTopup.getMonth()) * 32 + recentTopup.getDate();
                                if (dateNumNow == dateNumLast) {
                                    buttonPressed = false;
                                    ToastMessage.showToast(Lan.topup[3][0]);
                                    return;
                                }
                            }

                            // A ButtonState of -1 means the task has no state to jump to, so
                            // pressing an unfinished task does nothing more.
                            if (childDef.ButtonState != -1) {
                                // While visiting, only the dialog is shown and the jump is
                                // skipped.
                                if (mm.visitOthers) {
                                    TextMessage.showTextDialog(new Callback() {

                                        @Override
                                        public void callback(int id) {
                                            if (id == 10) {
                                                mm.client.comeBack();
                                            }
                                        }

                                    }, Lan.common[63][0], Lan.common[63][1], Lan.common[63][2]);
                                    buttonPressed = false;
                                    return;
                                }
                                // From a family state, a target that is also a family state is
                                // jumped to directly. Any other target first returns to the
                                // player's own cafe and jumps only in that callback.
                                if (mm.isFamilyState(mm.state)) {
                                    if (mm.isFamilyState(childDef.ButtonState)) {
                                        mm.jump(childDef.ButtonState, true);
                                        mm.activityDialog.hide(false);
                                    } else {
                                        mm.backToOwnCafe(new Callback() {

                                            @Override
                                            public void callback(int msg) {
                                                mm.jump(childDef.ButtonState, true);
                                                mm.activityDialog.hide(false);
                                            }

                                        });
                                    }
                                } else {
                                    mm.jump(childDef.ButtonState, true);
                                    mm.activityDialog.hide(false);
                                }
                            }
                        } else {
                            // Finished but not yet claimed: the claim is sent to the client, and
                            // this row does not change the rewarded flag itself.
                            mm.client.checkActivityReward(def.ID, childDef.ID);
                        }
                    }
                }
            }
            buttonPressed = false;
        }
    }

    /**
     * Fills three placeholders in description text. {start_time} gets the record's start and end
     * times, {time} gets the activity dates, and {value} gets the highest child progress in the
     * record. With no record, {start_time} is replaced by an empty string and {value} by 0.
     */
    public String changeDescription(String string, ActivityBean bean) {
        String activity = Lan.activity[2][0];
        String desc = "";
        if (bean != null) {
            Date st = new Date(bean.startTime);
            Date et = new Date(bean.endTime);
            // The local mm shadows the manager field inside this block and holds only the
            // formatted hour and minute text.
            String mm = "";
            String mm2 = "";
            // The hour and minute are written with fixed suffixes, the minutes only when they are
            // not zero. A midnight time gives an empty string, so {3} and {7} disappear from the
            // template.
            if (st.getMinutes() != 0) {
                mm = st.getHours() + "\u65f6" + st.getMinutes() + "\u5206";
            } else if (st.getHours() != 0) {
                mm = st.getHours() + "\u65f6";
            }

            if (et.getMinutes() != 0) {
                mm2 = et.getHours() + "\u65f6" + et.getMinutes() + "\u5206";
            } else if (et.getHours() != 0) {
                mm2 = et.getHours() + "\u65f6";
            }
            // Date years count from 1900 and months from 0, so 1900 and 1 are added to get
            // calendar numbers. All fields are read in the device's local time zone.
            desc = activity.replace("{0}", "" + (st.getYear() + 1900)).replace("{1}", "" + (st.getMonth() + 1)).replace("{2}", "" + st.getDate()).replace("{3}", mm)
                    .replace("{4}", "" + (et.getYear() + 1900)).replace("{5}", "" + (et.getMonth() + 1)).replace("{6}", "" + et.getDate()).replace("{7}", mm2);
        }
        string = string.replace("{start_time}", desc);
        // The template is reloaded because the copy above was replaced in desc and would no longer
        // contain the placeholders.
        activity = Lan.activity[2][0];
        // Activity type 4 takes its dates from the player's record, with the time slots left
        // empty. With no record, the whole {time} text becomes the no-record label.
        if (def.ActivityType == 4) {
            if (bean != null) {
                Date st = new Date(bean.startTime);
                Date et = new Date(bean.endTime);
                activity = activity.replace("{0}", "" + (st.getYear() + 1900)).replace("{1}", "" + (st.getMonth() + 1)).replace("{2}", "" + st.getDate()).replace("{3}", "")
                        .replace("{4}", "" + (et.getYear() + 1900)).replace("{5}", "" + (et.getMonth() + 1)).replace("{6}", "" + et.getDate()).replace("{7}", "");
            } else {
                activity = Lan.activity[0][3];
            }
        } else {
            if (Gdx.app.getType() != Application.ApplicationType.Android) {
                // Off Android, the dates are cut from the definition's date strings at positions
                // 0-4, 4-6 and 6-8, so the strings must be at least 8 characters long. Leading
                // zeros stay, so month 5 shows as 05, while the Android branch shows 5.
                activity = activity.replace("{0}", "" + (def.StartTimeStr.substring(0, 4))).replace("{1}", "" + (def.StartTimeStr.substring(4, 6)))
                        .replace("{2}", "" + (def.StartTimeStr.substring(6, 8))).replace("{3}", "")
                        .replace("{4}", "" + (def.EndTimeStr.substring(0, 4))).replace("{5}", "" + (def.EndTimeStr.substring(4, 6)))
                        .replace("{6}", "" + (def.EndTimeStr.substring(6, 8))).replace("{7}", "");
            } else {
                activity = activity.replace("{0}", "" + (def.StartTime.getYear() + 1900)).replace("{1}", "" + (def.StartTime.getMonth() + 1))
                        .replace("{2}", "" + def.StartTime.getDate()).replace("{3}", "").replace("{4}", "" + (def.EndTime.getYear() + 1900))
                        .replace("{5}", "" + (def.EndTime.getMonth() + 1)).replace("{6}", "" + def.EndTime.getDate()).replace("{7}", "");
            }
        }
        string = string.replace("{time}", activity);
        // The main definition is looked up by the record's own id, and each child's value is read
        // by its position in that definition's ChildID list.
        if (bean != null) {
            ActivityMainDefBean mainDef = ActivityMainDef.datas.get(bean.id);
            int value = 0;
            for (int i = 0; i < mainDef.ChildID.size(); i++) {
                ActivityChildDefBean child = ActivityChildDef.datas.get(mainDef.ChildID.get(i).intValue());
                if (bean.getChildValue(i) > value) {
                    value = bean.getChildValue(i);
                }
            }
            string = string.replace("{value}", "" + value);
        } else {
            string = string.replace("{value}", "0");
        }

        return string;
    }

}
