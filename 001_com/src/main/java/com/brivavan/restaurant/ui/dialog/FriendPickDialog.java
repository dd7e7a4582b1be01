/*
 * Shows a dialog where the player picks up to eight friends from a grid of four per row and sends
 * them a wish, with an optional text message and voice clip. Each touch goes to the inner list
 * first, then to the dialog's own hit areas for send, close, record and the message field.
 * Selection lives in per-row boolean arrays, and after each toggle the list pushes the full
 * selected set into the dialog's friends field, which the limit check and the counter label read.
 * Recording starts on pressing the record area and stops on release, or in paint once ten seconds
 * have passed.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.WishBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class FriendPickDialog extends AbstractPanel {

 /**
  * Text typed through showInput, at most 128 characters; null or empty makes paint show the
  * placeholder hint instead.
  */
 private String msg = "";

    /**
     * Starts as a one-byte array and is replaced by each successful recording; the send request
     * passes it as it stands.
     */
    private byte[] voiceMsg = new byte[1];

    // 选中的好友
    public ArrayList<UserInfoBean> friends = new ArrayList<UserInfoBean>();

    private MGC2MapManager mm;

    public FriendsPickList list;

    public Playerr anim;
    public CollisionArea[] area;
    private boolean closePressed;
    private boolean sendPressed;
    private boolean recPressed;
    private boolean containsVoiceMsg;
    /**
     * Zero means no recording is running; otherwise it holds the millisecond time the recording
     * began, and paint and pointerReleased both reset it to zero when they stop the recording.
     */
    private long startRecTime;
    private WishBean rb;

    /**
     * The areas from frame 49 are used by index: 0 backdrop, 1 close, 2 list, 3 counter, 4 record,
     * 5 message field, 6 send, 7 title.
     */
    public FriendPickDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        area = anim.getAction(0).getFrame(49).getReformedCollisionAreas();
        list = new FriendsPickList(mm, this, area[2]);
        appear = AbstractPanel.bigPanel;
    }

    /**
     * rb must be set here before a send, because pointerReleased reads rb.send; initData rebuilds
     * every row, so earlier row selections are lost.
     */
    public void setFriendList(ArrayList<UserInfoBean> list, WishBean rb) {
        this.list.setData(list);
        this.list.initData();
        this.rb = rb;
    }

    @Override
    public void paint(Graphics g, float cx, float cy) {
        super.paint(g, cx, cy);

        // Nine-patch panels are drawn before frame 49 so the frame's artwork lands on top of them.
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0].centerX(), area[0].centerY(), area[0].width, area[0].height);
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[2].centerX(), area[2].centerY(), area[2].width, area[2].height);
        anim.getAction(1).getFrame(43).paintNinePatch(g, area[5].centerX(), area[5].centerY(), area[5].width, area[5].height);
        anim.getAction(0).getFrame(49).paintFrame(g);

        // The title is left out while the panel is hiding.
        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.wish[0][9], area[7].x + cx, area[7].centerY() + cy, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
        }
        // The close button is drawn at 0.9 scale while pressed, giving press feedback.
        anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1);

        list.paint(g, cx, cy);
        mm.font.setSize(24);
        // {0} becomes the current selection count and {1} becomes 8, the same cap that
        // getMaxAvailable returns.
        mm.font.drawString(g, Lan.wish[0][2].replace("{0}", friends.size() + "").replace("{1}", "8"), area[3].x + cx + 10, area[3].centerY() + cy, 6, 0x444444);

        mm.font.setSize(28);
        if (msg == null || msg.equals(""))
            mm.font.drawString(g, Lan.wish[0][7], area[5].x + 10 + cx, area[5].centerY() + cy, 6, 0x888888);
        else
            mm.font.drawString(g, msg, area[5].x + 10 + cx, area[5].centerY() + cy, 6, 0x444444);

        mm.button.getAction(48).getFrame(recPressed ? 1 : 0).paintFrame(g, area[4].centerX() + cx, area[4].centerY() + cy);
        mm.button.getAction(93).getFrame(sendPressed ? 1 : 0).paintFrame(g, area[6].centerX() + cx, area[6].centerY() + cy);
        mm.font.setSize(28);
        // Button labels move down by 2 pixels on the record button and 5 on send while pressed, so
        // they track the pressed button art.
        mm.font.drawBorderedStringWidth(g, Lan.wish[2][3], area[4].centerX() + cx, area[5].centerY() + cy + (recPressed ? -3 : -5), 3, 0x935400, 0xFFFFFF, 2);
        mm.font.drawBorderedStringWidth(g, Lan.wish[2][1], area[6].centerX() + cx, area[6].centerY() + cy + (sendPressed ? -5 : -10), 3, 0x138200, 0xFFFFFF, 2);

        g.setColor(0xFFFFFF);
        // The countdown overlay below is drawn at chatDialog.area[6] with the default transform
        // and without the cx, cy offset.
        g.setTransformMatrix(Graphics.defaultTransformMatrix);

        if (startRecTime != 0) {
            // Ten seconds is the cap; if the finger is still down, paint itself ends the
            // recording, and startRecTime is cleared first so pointerReleased later skips its own
            // stop.
            if ((System.currentTimeMillis() - startRecTime) > 10 * 1000) {
                mm.resumeBgm();

                startRecTime = 0;
                byte[] voice = MGC2Main.instance.handler.finishRecord();
                if (voice != null) {
                    voiceMsg = voice;
                    containsVoiceMsg = true;
                    ToastMessage.showToast(Lan.info[0][125]);
                } else {
                    return;
                }
            } else {
                anim.getAction(1).getFrame(36).paintNinePatch(g, mm.chatDialog.area[6]);

                mm.font.setSize(28);
                // Remaining whole seconds, truncated: after 3,400 ms elapsed, 6,600 ms remain and
                // 6 is shown.
                int dt = (int) (10 * 1000 - (System.currentTimeMillis() - startRecTime));

                dt = dt / 1000;
                mm.font.drawString(g, Lan.chat[0][3].replace("{0}", dt + ""), mm.chatDialog.area[6].centerX(), mm.chatDialog.area[6].centerY(), 3, 0xFFFFFF);
            }
        }
    }

    /**
     * Releases both sprite players and the list; the fields become null, so paint and touch
     * handling cannot run after this.
     */
    @Override
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        if (list != null) {
            list.clear();
            list = null;
        }
    }

    /**
     * Grid list in which each ListItem is one row holding lineSum (4) friends.
     */
    public class FriendsPickList extends List {
        public MGC2MapManager mm;
        public FriendPickDialog dialog;

        public float iconWidth = 168;
        public float iconHeight = 228;
        public ArrayList<UserInfoBean> friendList = new ArrayList<UserInfoBean>();
        public Playerr ani;
        public CollisionArea[] itemArea;
        private int lineSum = 4;

        public FriendsPickList(MGC2MapManager mm, FriendPickDialog dialog, CollisionArea uiArea) {
            super(uiArea);
            this.mm = mm;
            this.dialog = dialog;
            ani = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
            // uiArea is replaced with frame 51's areas, used as offsets for each avatar's parts (1
            // logo, 2 nickname, 3 level, 4 picture); itemArea from frame 50 gives each column's
            // hit box.
            this.uiArea = ani.getAction(0).getFrame(51).getCollisionAreas();
            itemArea = ani.getAction(0).getFrame(50).getCollisionAreas();
        }

        public void setData(ArrayList<UserInfoBean> friendList) {
            this.friendList = friendList;
        }

        @Override
        public void initData() {
            super.clear();

            // Ceiling division: 9 friends give 9/4 = 2 plus 1 for the remainder, so 3 rows; the
            // last row fills only bean[0], and its null slots are skipped in drawing and hit
            // tests.
            int sum = friendList.size() / lineSum + (friendList.size() % lineSum == 0 ? 0 : 1);
            ArrayList li = new ArrayList();
            for (int i = 0; i < sum; i++) {
                FriendsPickListItem item = new FriendsPickListItem();
                item.bean = new UserInfoBean[lineSum];
                for (int j = i * lineSum; j < (i + 1) * lineSum && j < friendList.size(); j++) {
                    item.bean[j % lineSum] = friendList.get(j);
                }
                li.add(item);
            }
            // Each row is iconHeight (228) tall.
            setListItems(li, iconHeight, 1, true);
        }

        public void paint(Graphics g, float cx, float cy) {
            super.paint(g, cx, cy);
        }

        public void clear() {
            super.clear();
            if (ani != null) {
                ani.clear();
                ani = null;
            }
        }

        /**
         * Builds a new list in row-then-column order. Only non-null slots can be true, because
         * both touch handlers skip null beans.
         */
        public ArrayList<UserInfoBean> getSelectedFriends() {
            ArrayList<UserInfoBean> friends = new ArrayList<UserInfoBean>();
            for (int i = 0; i < items.size(); i++) {
                FriendsPickListItem item = (FriendsPickListItem) items.get(i);
                for (int j = 0; j < item.selected.length; j++) {
                    if (item.selected[j]) {
                        friends.add(item.bean[j]);
                    }
                }
            }
            return friends;
        }

        class FriendsPickListItem extends ListItem {
            /**
             * A new array comes with each row item, so rebuilding rows in initData starts every
             * row unselected.
             */
            public boolean[] selected = new boolean[lineSum];
            public UserInfoBean[] bean;

            /**
             * Column hit on the last press, or -1; a release toggles only that same column, so
             * pressing one friend and releasing on another selects nothing.
             */
            private int selectedIndex = -1;

            @Override
            public void drawItem(Graphics g, float cx, float cy) {
                super.drawItem(g, cx, cy);
                for (int i = 0; i < bean.length; i++) {
                    if (bean[i] == null)
                        continue;
                    // Centers the columns around cx: with lineSum 4 and iconWidth 168, column 0
                    // sits at cx - 252 and column 3 at cx + 252.
                    float x = cx + (i - lineSum / 2) * iconWidth + iconWidth / 2;
                    // 头像背景
                    ani.getAction(1).getFrame(53).paintNinePatch(g, x, cy, iconWidth, iconHeight);

                    // 头像
                    if (bean[i].getAvatar().getImage() != null) {
                        g.drawImage(bean[i].getAvatar().getImage(), x + uiArea[4].centerX(), cy + uiArea[4].centerY(), uiArea[4].width, uiArea[4].height,
                                3);
                    } else {
                        // While the image loads, a gender placeholder is drawn with a spinner
                        // frame whose value steps by 45 every 15 main-loop ticks.
                        if (bean[i].getAvatar().loadingAvatar()) {
                            mm.bubble.getAction(2).getFrame(bean[i].getGender() == 0 ? 0:1).paintFrame(g, x + uiArea[4].centerX(), cy + uiArea[4].centerY(), uiArea[4].width, uiArea[4].height);
        
                            mm.bubble.getAction(3).getFrame(0).paintFrame(g, x + uiArea[4].centerX(), cy + uiArea[4].centerY(), (Global.MAIN_LOOP_N / 15L) * 45L, true, 1, 1);
                        } else {
                            mm.bubble.getAction(2).getFrame(bean[i].getGender() == 0 ? 0:1).paintFrame(g, x + uiArea[4].centerX(), cy + uiArea[4].centerY(), uiArea[4].width, uiArea[4].height);
                        }
                    }
                    // 头像logo
                    ani.getAction(1).getFrame(50).paintFrame(g, x + uiArea[1].centerX(), cy + uiArea[1].centerY(), true, 1);
                    // 昵称
                    mm.font.setSize(20);
                    float w = mm.font.getWidth(bean[i].getUserInfo().nick_name);
                    // Long nicknames are shrunk to fit: a 200-wide name in a 150-wide area gets
                    // scale 0.75.
                    if (w > uiArea[2].width)
                        mm.font.setScale(uiArea[2].width / w);
                    mm.font.drawString(g, bean[i].getUserInfo().nick_name, x + uiArea[2].centerX(), cy + uiArea[2].centerY(), 3, 0x444444);

                    // 等级
                    mm.friendsLvFont.drawString(g, "v" + bean[i].getUserInfo().getRestaurantLevel(), x + uiArea[3].centerX(), cy + uiArea[3].centerY(), 3);

                    // 选择角标
                    ani.getAction(1).getFrame(selected[i] ? 56:55).paintFrame(g, x, cy, true, 1);

                }
            }

            private float pressX;
            private float pressY;

            public void pointerPressed(float x, float y) {
                pressX = x;
                pressY = y;
                // itemArea is indexed in step with bean, so frame 50 must not have more areas than
                // lineSum; the test uses coordinates relative to the row's center.
                for (int i = 0; i < itemArea.length; i++) {
                    if (bean[i] == null)
                        continue;
                    if (itemArea[i].contains(x - centerX, y - centerY)) {
                        selectedIndex = i;

                        // The sound tells in advance whether the release will deselect or select.
                        if (selected[i]) {
                            SoundPlayer.play("btn_deselect");
                        } else {
                            SoundPlayer.play("btn_bubble2");
                        }
                    }
                }
            }

            public void pointerReleased(float x, float y, boolean isValidClick) {
                if (isValidClick) {
                    for (int i = 0; i < itemArea.length; i++) {
                        if (bean[i] == null)
                            continue;
                        if (itemArea[i].contains(x - centerX, y - centerY)) {
                            if (selectedIndex == i) {
                                // Adding stops once the dialog already holds 8, but deselecting is
                                // always allowed; the count comes from the friends field refreshed
                                // in the next branch.
                                if (!selected[i] && dialog.getSelectedSum() >= dialog.getMaxAvailable()) {
                                    ToastMessage.showToast(Lan.info[0][43]);
                                } else {
                                    selected[i] = !selected[i];
                                    dialog.setSelectedFriends(getSelectedFriends());
                                }
                                // Stops after the first matching column so one release toggles at
                                // most one slot.
                                break;
                            }
                        }
                    }

                }
                // Reset on every release, valid or not, so a later release cannot act on a stale
                // press.
                selectedIndex = -1;
            }
        }
    }

    public void setSelectedFriends(ArrayList<UserInfoBean> selectedFriends) {
        friends = selectedFriends;
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        // The list sees every press before the dialog's buttons; the else-if chain below means at
        // most one button registers per press.
        list.pointerPressed(x, y);

        if (area[6].contains(x, y)) {
            sendPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[1].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (area[4].contains(x, y)) {
            // Background music is paused so it does not play during the recording.
            mm.pauseBgm();
            recPressed = true;
            startRecTime = System.currentTimeMillis();
            MGC2Main.instance.handler.startRecord();
        }

        return true;
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        // The list gets the release first so a toggle made now is already in getSelectedFriends
        // when send reads it.
        list.pointerReleased(x, y);
        if (area[6].contains(x, y) && sendPressed) {
            friends = list.getSelectedFriends();

            if (friends.size() > 0) {
                    // A wish whose send flag is already true shows a toast instead of making a
                    // request.
                    if (rb.send) {
                        ToastMessage.showToast(Lan.wish[0][12]);
                    } else {
                        mm.client.sendWishToFriendsRequest(friends, rb, msg, voiceMsg, new Callback() {
    
                            @Override
                            public void callback(int result) {
                                // Only result 0 closes the dialog; any other result leaves it open
                                // with the selection kept.
                                if (result == 0) {
                                    hide(true);
                                }
                            }
                        });
                    }
                
            } else {
                ToastMessage.showToast(Lan.wish[0][8]);
            }
        } else if (area[5].contains(x, y)) {
            // Opens text input prefilled with the current message; input longer than 128
            // characters is rejected and the earlier msg stays.
            MGC2Main.instance.handler.showInput(Lan.wish[0][7], msg, new Callback() {

                @Override
                public void callback(Object obj) {

                    String in = obj.toString();
                    if (in.length() > 128) {
                        ToastMessage.showToast(Lan.info[0][54].replace("{0}", "128"));
                        return;
                    }
                    msg = in;
                }
            });
        } else if (area[1].contains(x, y) && closePressed) {
            mm.setActionTriggered();
            hide(true);
        }

        // Any release while recording stops it, wherever the finger lifts. dt is whole seconds, so
        // it must reach 2: 1,900 ms gives 1 and is rejected, while 2,000 ms is accepted.
        if (startRecTime != 0) {
            mm.resumeBgm();

            int dt = (int) (System.currentTimeMillis() - startRecTime);

            dt = dt / 1000;
            startRecTime = 0;
            if (dt > 1) {

                byte[] voice = MGC2Main.instance.handler.finishRecord();
                if (voice != null) {
                    voiceMsg = voice;
                    containsVoiceMsg = true;
                    ToastMessage.showToast(Lan.info[0][125]);
                } else {
                    System.out.println("无法获取录音");
                }
            } else {
                // A short recording is still finished to stop the recorder, and its bytes are
                // discarded.
                MGC2Main.instance.handler.finishRecord();
                ToastMessage.showToast(Lan.chat[0][5]);
            }

        }

        // Press flags are cleared on every release, so a new press is needed before a button acts
        // again.
        recPressed = false;
        sendPressed = false;
        closePressed = false;
        return true;
    }

    @Override
    public boolean pointerDragged(float x, float y) {
        list.pointerDragged(x, y);
        return true;
    }

    /**
     * Counts the dialog's friends field, which setSelectedFriends updates after each toggle.
     */
    public int getSelectedSum() {
        return friends.size();
    }

    /**
     * Matches the "8" shown in the counter label in paint.
     */
    public int getMaxAvailable() {
        return 8;
    }

}
