/*
 * Shows a scrolling list of chat records, one `ChatListItem` per `ChatRecordBean`, with each
 * item's height derived from how many wrapped lines its content needs. `setData` filters an
 * incoming batch by id and passes the unseen records to `addRecord`, which builds the item,
 * scrolls to the end and keeps the bean in `beans` for later id checks. Items draw and hit-test
 * against the shared `itemArea` regions: 0 for the avatar and bubble, 1 for the name and time
 * header, 2 for the content, 3 for the voice icon, and 4 as the tap target that opens the sender's
 * info dialog.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.ui.dialog.UserInfoDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;
import java.util.Date;

public class ChatPrivateList extends List {

    public float itemHeight;
    public CollisionArea[] itemArea;
    public float lineHeight;
    public MGC2MapManager mm;
    public ArrayList<ChatRecordBean> beans;
    public float itemWidth;
    public float rectSize;

    public ChatPrivateList(MGC2MapManager mm, CollisionArea area, CollisionArea[] itemArea) {
        super(area);
        this.beans = new ArrayList<>();
        // These 45 defaults are replaced a few lines below by the font height at size 32.
        this.itemHeight = 45;
        this.lineHeight = 45;
        this.mm = mm;
        this.itemWidth = area.width;
        // The size must be set before `getHeight` so that row height matches the size-32 text that
        // `drawItem` renders.
        mm.font.setSize(32);
        itemHeight = lineHeight = mm.font.getHeight();
        // Fixed extra height added to every item on top of its text lines.
        rectSize = 70;
        this.itemArea = itemArea;
        // `beans` is still empty here, so this only clears the base list and installs an empty
        // item set.
        initData();
        toEnd();
    }

    /**
     * Adds only the records whose id is not yet in the list and returns them.
     */
    public ArrayList<ChatRecordBean> setData(ArrayList<ChatRecordBean> beans) {
        // Ids are checked only against records already in `beans`, and `beans` grows only inside
        // `addRecord` after this loop. So two entries sharing a new id in one batch are both kept,
        // while an id already held is skipped.
        ArrayList<ChatRecordBean> news = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            ChatRecordBean bean = beans.get(i);
            boolean isNew = true;
            for (int j = 0; j < this.beans.size(); j++) {
                if (bean.id == this.beans.get(j).id) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                news.add(bean);
            }
        }
        // New records are appended in the order they arrived, each one scrolling the list to its
        // end.
        for (int i = 0; i < news.size(); i++) {
            addRecord(news.get(i));
        }
        return news;
    }

    @Override
    public void initData() {
        // Rebuilds every item from `beans`, so `beans` must hold all records that should stay
        // visible.
        super.clear();
        ArrayList<ListItem> cs = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            ChatListItem item = new ChatListItem();
            ChatRecordBean bean = beans.get(i);
            item.setBean(bean);
            mm.font.setSize(32);
            // Wrap width is `itemWidth` minus 150, the same width used for regular text content
            // when drawn. With a font height of 40 and 3 lines, the item size is 70 + 40 * 3 =
            // 190.
            int line = mm.font.freeType.getLineStringMultiWithColor(bean.content, itemWidth - 150);
            item.itemSize = rectSize + itemHeight * line;
            cs.add(item);
        }
        setListItems(cs, itemHeight, 1, true);
    }

    public void addRecord(ChatRecordBean ms) {
        // The display time is formatted once, from the record's epoch milliseconds, when the
        // record is added. `initData` reuses this string for beans that were added earlier.
        ms.setTimeStr(new Date(ms.time).toLocaleString());
        ChatListItem item = new ChatListItem();
        item.setBean(ms);
        this.mm.font.setSize(32);
        int line = mm.font.freeType.getLineStringMultiWithColor(ms.content, itemWidth - 150);
        add(item);
        // Same height rule as `initData`: `rectSize` plus one `itemHeight` per wrapped content
        // line.
        item.itemSize = rectSize + itemHeight * line;
        toEnd();
        // Storing the bean here is what lets later `setData` calls recognise its id.
        beans.add(ms);
    }

    /**
     * One row of the chat list; holds its record, the sender's avatar, and the voice playback
     * state for voice records.
     */
    class ChatListItem extends ListItem {

        public ChatRecordBean bean;
        public Avatar avatar;
        /**
         * End of the voice playback animation in epoch milliseconds; while the clock is before it,
         * the playing animation is drawn.
         */
        private long soundFinishTime;
        /**
         * True from a tap on the voice icon until the download callback fires; while true, the
         * idle icon is drawn again in grey.
         */
        private boolean voiceDownloadPressed;

        @Override
        public void clear() {
            this.bean = null;
            // The avatar is released as well as dropped, so a cleared item can no longer draw,
            // since `drawItem` reads `avatar` without a null check.
            if (this.avatar != null) {
                this.avatar.clear();
                this.avatar = null;
            }
        }

        public void setBean(ChatRecordBean bean) {
            this.bean = bean;
            // The avatar is looked up from the sender's id and avatar update time.
            this.avatar = Avatar.getAvatar(bean.from_user_id, 0, bean.avatar_update_time, 0, 2, true);
        }

        @Override
        public void drawItem(Graphics g, float x, float y) {
            super.drawItem(g, x, y);
            mm.font.setSize(32);
            float halfW = mm.chatDialog.anim.getAction(1).getFrame(59).modules[0].halfW;
            Frame ca = null;
            // Placeholder frame chosen by the current user's gender: 0 gives frame 0, anything
            // else frame 1.
            Frame m0 = mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1);
            float sx = (x + itemArea[0].centerX());
            // `itemArea` coordinates are offsets from the item's top edge, taken as `y` minus half
            // of `itemSize`. `pointerReleased` uses the same mapping for taps.
            float sy = (y + itemArea[0].centerY() - itemSize * 0.5f);
            // Draws the loaded avatar if there is one; while loading, draws the placeholder plus
            // an animated icon; otherwise draws the placeholder alone.
            if (avatar.getImage() != null) {
                g.drawImage(avatar.getImage(), sx, sy, itemArea[0].width - 4, itemArea[0].height - 4, Graphics.HCENTER | Graphics.VCENTER);
            } else if (avatar.loadingAvatar()) {
                m0.paintFrame(g, sx, sy, itemArea[0].width - 4, itemArea[0].height - 4);
                Frame icon = mm.bubble.getAction(3).getFrame(0);
                // This value rises by 45 for every 15 main-loop ticks, so at tick 40 it is (40 /
                // 15) * 45 = 90.
                icon.paintFrame(g, (x + itemArea[0].centerX()),
                        (y + itemArea[0].centerY() - itemSize * 0.5f),
                        ((long) Global.MAIN_LOOP_N / 15) * 45, true, 1, 1);
            } else {
                m0.paintFrame(g, sx, sy, itemArea[0].width - 4, itemArea[0].height - 4);
            }
            // Text is coloured by inline `#RRGGBB` codes that `drawStringWithColor` reads, so the
            // time shows grey after the leading space.
            String timeStr = " #BBBBBB" + bean.getTimeStr();
            if (Statics.DEBUG_ON) {
                timeStr += "     " + bean.id;
            }
            // System messages use frame 59 as the bubble and draw the header and content in red.
            // Their content wraps at `itemWidth` minus 100, not the minus-150 width used to size
            // the item.
            if (bean.type == ChatRecordBean.TYPE_SYSTEM) {
                Frame m = mm.chatDialog.anim.getAction(1).getFrame(59);
                m.paintNinePatch(g, (x + itemArea[0].centerX()),
                        (y + itemArea[0].centerY() - itemSize * 0.5f), itemArea[0].width, itemArea[0].height);
                mm.font.drawStringWithColor(g, "#f76d6a["
                        + bean.from_user_nick + "]" + timeStr,
                        x + itemArea[1].x, (y + itemArea[1].centerY()
                        - itemSize * 0.5f), Graphics.LEFT | Graphics.VCENTER, 99999);
                mm.font.drawStringWithColor(g, "#f76d6a" + bean.content, x + itemArea[2].x,
                        (y + itemArea[2].y - itemSize * 0.5f),
                        Graphics.LEFT | Graphics.TOP, itemWidth - 100);
            } else if (bean.type == ChatRecordBean.TYPE_USER_TEXT || bean.type == ChatRecordBean.TYPE_SELL || bean.type == ChatRecordBean.TYPE_WORK) {
                // A winner's bubble is frame 59 drawn with a pink colour set, which is reset to
                // white afterward so later drawing is not tinted. Other records use frame 60 when
                // `vipLevel` is above 0, else frame 59.
                if (bean.winner) {
                    g.setColor(0xFF7FE2, g.a);
                    ca = mm.chatDialog.anim.getAction(1).getFrame(59);
                    ca.paintNinePatch(g, (x + itemArea[0].centerX()),
                            (y + itemArea[0].centerY() - itemSize * 0.5f), itemArea[0].width, itemArea[0].height);
                    g.setColor(0xFFFFFF, g.a);
                } else {
                    ca = mm.chatDialog.anim.getAction(1).getFrame((bean.vipLevel > 0) ? 60 : 59);
                    ca.paintNinePatch(g, (x + itemArea[0].centerX()),
                            (y + itemArea[0].centerY() - itemSize * 0.5f), itemArea[0].width, itemArea[0].height);
                }
                if (bean.winner) {
                    mm.font.drawStringWithColor(g,
                            "#ff7fe2["
                            + bean.from_user_nick
                            + "#ff7fe2]" + timeStr, x + itemArea[1].x,
                            (y + itemArea[1].centerY()
                            - itemSize * 0.5f), Graphics.LEFT | Graphics.VCENTER, 99999);
                } else {
                    // The current user's own name is drawn green and other senders blue, with the
                    // brackets matching the name colour.
                    mm.font.drawStringWithColor(g,
                            ((bean.from_user_id != mm.user.getUserId()) ? "#4e72ff[" : "#21ae00[")
                            + bean.from_user_nick
                            + ((bean.from_user_id == mm.user
                            .getUserId()) ? "#21ae00]" : "#4e72ff]")
                            + timeStr, x + itemArea[1].x,
                            (y + itemArea[1].centerY()
                            - itemSize * 0.5f), Graphics.LEFT | Graphics.VCENTER, 99999);
                }
                mm.font.drawStringWithColor(g, "#595959" + bean.content,
                        x + itemArea[2].x,
                        (y + itemArea[2].y - itemSize * 0.5f),
                        Graphics.LEFT | Graphics.TOP, itemWidth - 150);
            } else if (bean.type == ChatRecordBean.TYPE_USER_VOICE) {
                if (bean.winner) {
                    g.setColor(0xFF7FE2, g.a);
                    ca = mm.chatDialog.anim.getAction(1).getFrame(59);
                    ca.paintNinePatch(g, (x + itemArea[0].centerX()),
                            (y + itemArea[0].centerY() - itemSize * 0.5f), itemArea[0].width, itemArea[0].height);
                    g.setColor(0xFFFFFF, g.a);
                } else {
                    ca = mm.chatDialog.anim.getAction(1).getFrame((bean.vipLevel > 0) ? 60 : 59);
                    ca.paintNinePatch(g, (x + itemArea[0].centerX()),
                            (y + itemArea[0].centerY() - itemSize * 0.5f), itemArea[0].width, itemArea[0].height);
                }
                if (bean.winner) {
                    mm.font.drawStringWithColor(g,
                            "#ff7fe2["
                            + bean.from_user_nick
                            + "#ff7fe2]" + timeStr, x + itemArea[1].x,
                            (y + itemArea[1].centerY()
                            - itemSize * 0.5f), Graphics.LEFT | Graphics.VCENTER, 99999);
                } else {
                    mm.font.drawStringWithColor(g,
                            ((bean.from_user_id != mm.user.getUserId()) ? "#4e72ff[" : "#21ae00[")
                            + bean.from_user_nick + ((bean.from_user_id == mm.user
                            .getUserId()) ? "#21ae00]" : "#4e72ff]") + timeStr, x + itemArea[1].x,
                            (y + itemArea[1].centerY()
                            - itemSize * 0.5f), Graphics.LEFT | Graphics.VCENTER, 99999);
                }
                // Levels above 6 draw a badge frame indexed by `masterLv`. Its x position is the
                // measured width of the header text plus 70, measured with the pink-coded string
                // whatever colour was drawn.
                if (bean.masterLv > 6) {
                    Frame m1 = mm.chatDialog.anim.getAction(54).getFrame(bean.masterLv);
                    String name = "#ff7fe2["
                            + bean.from_user_nick
                            + "#ff7fe2]" + timeStr;
                    float width = mm.font.getWidth(name);
                    m1.paintFrame(g, x + itemArea[1].x + width + 70,
                            (y + itemArea[1].centerY()
                            - itemSize * 0.5f), 0.5f);
                }
                // Duration in seconds followed by two quote marks, drawn 120 to the right of the
                // content area.
                mm.font.drawStringWithColor(g, "#bbbbbb" + " " + bean.voice_sec + "''",
                        x + itemArea[2].x + 120,
                        (y + itemArea[2].centerY()
                        - itemSize * 0.5f), Graphics.LEFT | Graphics.VCENTER, itemWidth - 150);
                // The playing animation runs until `soundFinishTime`; after that, the static icon
                // from action 11 is shown.
                if (soundFinishTime - System.currentTimeMillis() > 0) {
                    mm.chatDialog.anim.playAction(10, -1);
                    mm.chatDialog.anim.paint(g, (x + itemArea[3].centerX()),
                            (y + itemArea[3].centerY() - itemSize * 0.5f));
                } else {
                    mm.chatDialog.anim.getAction(11).getFrame(0).paintFrame(g,
                            (x + itemArea[3].centerX()),
                            (y + itemArea[3].centerY() - itemSize * 0.5f));
                    if (voiceDownloadPressed) {
                        g.setColor(0x888888, g.a);
                        mm.chatDialog.anim.getAction(11).getFrame(0).paintFrame(g,
                                (x + itemArea[3].centerX()),
                                (y + itemArea[3].centerY() - itemSize * 0.5f));
                        g.setColor(0xFFFFFF, g.a);
                    }
                }

            }
        }

        @Override
        public void pointerPressed(float px, float py) {
        }

        @Override
        public void pointerReleased(float px, float py, boolean valid) {

            // Only releases flagged valid by the caller act; others are ignored.
            if (valid) {
                if (bean.type == ChatRecordBean.TYPE_USER_TEXT) {
                    // The tap is mapped to item-local coordinates: x relative to `centerX`, y
                    // measured from the item's top edge at `centerY` minus half of `itemSize`.
                    if (itemArea[4].contains((px - centerX), (py - centerY + itemSize * 0.5f))) {
                        UserInfoDialog userInfoD = new UserInfoDialog(mm);
                        userInfoD.setCallback(new Callback() {

                            @Override
                            public void callback(int code) {
                                // Result code 10 from the info dialog also hides the chat dialog.
                                if (code == 10) {
                                    mm.chatDialog.setVisible(false);
                                }
                            }
                        });
                        userInfoD.setData(bean.from_user_id);
                        MGC2MapManager.addNotification(userInfoD);
                        // Returning here means a tap on region 4 never reaches any later check.
                        return;
                    }
                } else if (bean.type == ChatRecordBean.TYPE_USER_VOICE) {
                    // Voice records get the same user-info tap as text records; sell, work and
                    // system records have no tap handling.
                    if (itemArea[4].contains((px - centerX), (py - centerY + itemSize * 0.5f))) {
                        UserInfoDialog userInfoD = new UserInfoDialog(mm);
                        userInfoD.setCallback(new Callback() {

                            @Override
                            public void callback(int code) {
                                if (code == 10) {
                                    mm.chatDialog.setVisible(false);
                                }
                            }
                        });
                        userInfoD.setData(bean.from_user_id);
                        MGC2MapManager.addNotification(userInfoD);
                        return;
                    }

                    // The pressed flag stays set until the download callback runs, whatever code
                    // it returns. The callback then starts playback timing: a 5-second clip ends 5
                    // * 1000 = 5000 ms after the callback fires.
                    if (itemArea[3].contains((px - centerX), (py - centerY + itemSize * 0.5f))) {
                        voiceDownloadPressed = true;
                        mm.client.downloadVoice(bean, new Callback() {

                            @Override
                            public void callback(int code) {
                                voiceDownloadPressed = false;
                                soundFinishTime = System.currentTimeMillis()
                                        + (bean.voice_sec * 1000);
                            }
                        });
                        return;
                    }

                }
            }
        }
    }
}
