/*
 * Runs the in-game chat panel. It builds its layout from the collision areas of a dialog
 * animation, paints one of three tabs (public sub-channels, private sessions, family chat) and
 * routes touches to lists, buttons and the tab bar. Touches follow a press/release pattern:
 * pointerPressed records the control that was hit in a set of flags, and pointerReleased acts only
 * when the release lands on that same control, then clears every flag. Sending goes through
 * sendChat, which builds a ChatRecordBean, shows it in the matching list and hands it to mm.client
 * unless a quota, cooldown or duplicate check blocks it. Voice recording state lives in
 * startRecTime, which both paint (10-second cap) and pointerReleased (manual stop) read and reset.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.archive.ChatSessionBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.staffroom.ROutdoor;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.ChatPrivateList;
import com.brivavan.restaurant.ui.list.impl.ChatPublicList;
import com.brivavan.restaurant.ui.list.impl.ChatUserList;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hit areas are indexed positions in area and area2. Indexes 0 to 21 and 27 are read without a
 * length check, and index 28 is used only when area.length exceeds 28.
 */
public class ChatDialog extends Notification {

    /**
     * Static, so the recorder warm-up in setVisible runs once per process across all ChatDialog
     * instances, not once per dialog.
     */
    public static boolean rec_inited;

    /**
     * Of these three constants, the shown code reads only CHAT_FAMILY, comparing it with
     * bean.channel in refreshPrivateChatList.
     */
    public static final int CHAT_PUBLIC = 0;
    public static final int CHAT_PRIVATE = 1;
    public static final int CHAT_FAMILY = 2;

    public MGC2MapManager mm;
    public Playerr anim;
    /**
     * area comes from frame 144 or frame 38 of action 0, depending on the animation's frame count.
     * area2 comes from frame 52 and holds the private-tab controls: 0 is the pick-user button, 1
     * is the message list, 2 is a second panel and 3 is the user list.
     */
    public CollisionArea[] area, area2;
    /**
     * Cooldown in milliseconds for the two quick-send buttons in channels 5 and 6. The countdown
     * text in paint subtracts from a literal 10 seconds instead of reading this field.
     */
    private long minInteval = 10 * 1000;
    /**
     * Inline colour markup prepended to every outgoing message in sendChat. It uses the same
     * "#rrggbb" prefix form that paint passes to drawStringMultiWithColorMaxLine.
     */
    private String color = "#444444";
    /**
     * Text of the message being composed. It is set by the showInput callbacks or by the
     * quick-send buttons, and sendChat always resets it to "".
     */
    public String content = "";
    public UserInfoBean currChatUser;
    /**
     * Index into publicChatList and the value sent as subChannel. pointerPressed sets 0 to 5 from
     * area[13] to area[18], and 6 from area[28] when that area exists.
     */
    public int selectedChannel;
    /**
     * sendContent and sendTime are parallel lists: entry i of each belongs to the same sent public
     * message. Entries older than 300000 ms are pruned at the start of each public send.
     */
    public ArrayList<String> sendContent = new ArrayList<>();
    public ArrayList<Long> sendTime = new ArrayList<>();
    /**
     * Times of the last accepted press on the two buttons of channel 5 (sell, work) and channel 6
     * (water, fert). They start at 0, so each cooldown has already expired when the dialog is
     * created.
     */
    private long sellPressTime, workPressTime, waterPressTime, fertPressTime;
    public HTab chatTab;
    public EmojiDialog emojiDialog;
    /**
     * Each flag is set by pointerPressed when its control is touched and cleared at the end of
     * pointerReleased, so an action fires only for a press and release on the same control.
     */
    private boolean buttonPressed, recPressed, hongbaoPressed, chatPressed, closePressed, emojiPressed,
            selectUserBtnPressed, familyChatListPressed;
    /**
     * Seven lists, one per public sub-channel, matching selectedChannel values 0 to 6.
     */
    public ChatPublicList[] publicChatList;
    public ChatPublicList familyChatList;
    /**
     * Time of the last public send attempt, used to enforce a 3000 ms gap between attempts.
     */
    private long lastSendPublicChatTime;
    /**
     * Similarity above this ratio to any recent message blocks a public send. A value of exactly
     * 1.0 switches the test to exact string equality.
     */
    public static float publicChatDuplicateRatio = 0.8f;
    /**
     * Minimum length of bean.content for the duplicate check to run. The length includes the
     * 7-character colour prefix, so 13 typed characters already reach 20.
     */
    public static int publicChatDuplicateLength = 20;

    /**
     * Private message lists keyed by the other user's id. Entries are created by
     * addPrivateChatList or lazily by refreshPrivateChatList.
     */
    public HashMap<Integer, ChatPrivateList> privateChatLists = new HashMap<Integer, ChatPrivateList>();
    /**
     * Item areas from frame 57, shared by every ChatPrivateList.
     */
    public CollisionArea[] privateListItemArea;
    private boolean publicChatListPressed, privateChatListPressed, userListPressed;

    /**
     * The left-hand list of private chat partners on tab 1, placed in area2[3].
     */
    public ChatUserList userList;

    /**
     * Builds the layout once from the animation. Every list and tab is positioned from collision
     * areas, so the animation's frame layout fixes the meaning of each area index.
     */
    public ChatDialog(final MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        // An animation with more than 145 frames gives the layout from frame 144 (the only one
        // that can carry area[28]); otherwise frame 38 is used. The same test decides whether
        // emojiDialog exists.
        if (anim.getAction(0).frames.length > 145)
            area = anim.getAction(0).getFrame(144).getReformedCollisionAreas();
        else
            area = anim.getAction(0).getFrame(38).getReformedCollisionAreas();
        area2 = anim.getAction(0).getFrame(52).getReformedCollisionAreas();

        // chatTab uses area[11]; touches there are forwarded to it in pointerPressed and
        // pointerReleased.
        chatTab = new HTab(mm, area[11]);
        chatTab.setContent(Lan.chat[1], null);
        chatTab.showAllTabContent(true);
        // Choosing tab 1 (private) or tab 2 (family) clears that tab's notification count. Tab 0
        // is cleared only when the dialog is closed.
        chatTab.setCallback(new Callback() {
            @Override
            public void callback(int tab0) {
                if (tab0 == 1) {
                    chatTab.setNotifySum(1, 0);
                } else if (tab0 == 2) {
                    chatTab.setNotifySum(2, 0);
                }
            }
        });
        // These item areas from frame 56 are shared by all seven public lists and the family list.
        CollisionArea[] itemArea = anim.getAction(0).getFrame(56).getCollisionAreas();
        privateListItemArea = anim.getAction(0).getFrame(57).getCollisionAreas();

        // The array length must stay 7, because selectedChannel can reach 6 and indexes this array
        // directly.
        publicChatList = new ChatPublicList[7];
        for (int i = 0; i < publicChatList.length; i++) {
            publicChatList[i] = new ChatPublicList(mm, area[7], itemArea);
        }
        familyChatList = new ChatPublicList(mm, area[20], itemArea);
        userList = new ChatUserList(mm, area2[3]);
        if (anim.getAction(0).frames.length > 145)
            emojiDialog = new EmojiDialog(mm);
        // Sets the entry style inherited from Notification to bigPanel.
        this.appear = bigPanel;
    }

    @Override
    public void setVisible(boolean v) {
        // Applies the base visibility change before the recorder warm-up and list trimming.
        super.setVisible(v);
        // warm up the recorder once on first show
        if (v && !rec_inited) {
            rec_inited = true;
            try {
                MGC2Main.instance.handler.startRecord();
                MGC2Main.instance.handler.finishRecord();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs on both show and hide. It trims only the currently selected channel to its newest
        // 100 items by removing index 0 (the oldest) repeatedly.
        while (publicChatList[selectedChannel].items.size() > 100) {
            publicChatList[selectedChannel].remove(0);
        }
        if (v) {
            // On show, scrolls the current channel to its newest message.
            publicChatList[selectedChannel].toEnd();
        }
    }

    /**
     * Creates a fresh private list for the user, replacing any earlier list stored under that id,
     * and adds the user to userList.
     */
    public void addPrivateChatList(UserInfoBean user, ChatSessionBean bean) {
        ChatPrivateList list = new ChatPrivateList(mm, area2[1].bigger(-50, -30), privateListItemArea);
        privateChatLists.put(user.getUserId(), list);
        userList.addUser(user);
    }

    /**
     * currChatUser changes at once, so paint and sendChat target the new partner before the server
     * answers. The list is refreshed only when the session callback reports 0.
     */
    public void setCurrPrivateChatList(final UserInfoBean chatInfo) {
        this.currChatUser = chatInfo;
        mm.client.addPrivateChatSession(currChatUser.getUserId(), false, new Callback() {
            @Override
            public void callback(int param) {
                if (param == 0) {
                    // The callback may arrive off the render thread, so the refresh is posted.
                    // refreshPrivateChatList posts its own body again, so the update lands one
                    // more frame later.
                    Gdx.app.postRunnable(new Runnable() {
                        public void run() {
                            refreshPrivateChatList(chatInfo.getUserId(), false);
                        }
                    });
                }
            }
        });
    }

    /**
     * The whole body runs on the render thread through postRunnable. A message from a user with no
     * list yet creates that list here, and the user is inserted into userList if mm.user can
     * resolve them.
     */
    public void refreshPrivateChatList(final int userId, final boolean showChatMessage) {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                ChatPrivateList list = privateChatLists.get(userId);
                if (list == null) {
                    list = new ChatPrivateList(mm, area2[1].bigger(-50, -30), privateListItemArea);
                    privateChatLists.put(userId, list);
                    UserInfoBean user = mm.user.getUserInfoBean(userId);
                    if (user != null) {
                        userList.insertUser(user);
                    }
                }
                // The session key does not depend on direction. For local id 57 and partner 12,
                // the key is "p_12_57", and both sides build the same key.
                String sessionId = "p_" + Math.min(mm.user.getUserId(), userId) + "_"
                        + Math.max(mm.user.getUserId(), userId);
                ChatSessionBean chatSession = MGC2Client.privateChatRecords.get(sessionId);
                if (chatSession != null) {
                    // setData returns the records that are new to this list. Their count becomes
                    // the partner's unread badge, so a refresh with nothing new sets the badge to
                    // 0.
                    ArrayList<ChatRecordBean> diffBeans = list.setData(chatSession.records);
                    list.toEnd();
                    userList.setNewMsgSum(userId, diffBeans.size());
                    // A popup appears only when the caller asks for it, the chat dialog is hidden
                    // and at least one record is new. It shows only the last new record.
                    if (showChatMessage && !mm.chatDialog.isVisible() && diffBeans.size() > 0) {
                        ChatRecordBean bean = diffBeans.get(diffBeans.size() - 1);
                        // Message style: bean.type 1 maps to 3 and every other type maps to 2. A
                        // family-channel record always uses 2, so a type-1 family record shows as
                        // 2.
                        int type = bean.type == 1 ? 3 : 2;
                        if (bean.channel == ChatDialog.CHAT_FAMILY) {
                            type = 2;
                        }
                        // Type 2 records show the fixed text Lan.chat[0][4] after the nickname
                        // instead of their content.
                        if (bean.type == 2) {
                            ChatMessage.showMessage(type, bean.from_user_nick + ": " + Lan.chat[0][4]);
                        } else {
                            ChatMessage.showMessage(type, bean.from_user_nick + ": " + bean.content);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        super.paint(g, offx, offy);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        chatTab.paint(g, 0, 0);
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);

        anim.getAction(1).getFrame(14).paintFrame(g, area[8], closePressed ? 0.9f : 1f);

        // In channel 5, each button uses action 23 once its cooldown has passed and action 95
        // while it is cooling down. Its label shows either the action text or the remaining
        // seconds.
        if (chatTab.currTab0 == 0 && selectedChannel == 5) {
            if (System.currentTimeMillis() - sellPressTime > minInteval) {
                mm.button.getAction(23).getFrame(hongbaoPressed ? 1 : 0).paintFrame(g, area[10]);
            } else {
                mm.button.getAction(95).getFrame(hongbaoPressed ? 1 : 0).paintFrame(g, area[10]);
            }
            if (System.currentTimeMillis() - workPressTime > minInteval) {
                mm.button.getAction(23).getFrame(emojiPressed ? 1 : 0).paintFrame(g, area[9]);
            } else {
                mm.button.getAction(95).getFrame(emojiPressed ? 1 : 0).paintFrame(g, area[9]);
            }
            mm.font.setSize(28);
            if (System.currentTimeMillis() - sellPressTime > minInteval) {
                mm.font.drawBorderedStringWidth(g, Lan.chat[0][11], area[10].centerX(),
                        area[10].centerY() + (hongbaoPressed ? -2 : -8), 3, 0x935400, 0xffffff, 2);
            } else {
                // Whole seconds left, using integer division. A press 3400 ms ago gives 10 - 3 =
                // 7, shown as "7S"; at exactly 10000 ms the test above is still false, so "0S"
                // shows for that instant.
                mm.font.drawBorderedStringWidth(g,
                        (10 - (System.currentTimeMillis() - sellPressTime) / 1000) + "S",
                        area[10].centerX(), area[10].centerY() + (hongbaoPressed ? -2 : -8), 3, 0x656565, 0xffffff, 2);
            }
            if (System.currentTimeMillis() - workPressTime > minInteval) {
                mm.font.drawBorderedStringWidth(g, Lan.chat[0][12], area[9].centerX(),
                        area[9].centerY() + (emojiPressed ? -2 : -8), 3, 0x935400, 0xffffff, 2);
            } else {
                mm.font.drawBorderedStringWidth(g,
                        (10 - (System.currentTimeMillis() - workPressTime) / 1000) + "S", area[9].centerX(),
                        area[9].centerY() + (emojiPressed ? -2 : -8), 3, 0x656565, 0xffffff, 2);
            }
        } else if (chatTab.currTab0 == 0 && selectedChannel == 6) {
            if (System.currentTimeMillis() - waterPressTime > minInteval) {
                mm.button.getAction(23).getFrame(hongbaoPressed ? 1 : 0).paintFrame(g, area[10]);
            } else {
                mm.button.getAction(95).getFrame(hongbaoPressed ? 1 : 0).paintFrame(g, area[10]);
            }
            if (System.currentTimeMillis() - fertPressTime > minInteval) {
                if (mm.user.getVipLevel() >= 8) {
                    mm.button.getAction(23).getFrame(emojiPressed ? 1 : 0).paintFrame(g, area[9]);
                } else {
                    mm.button.getAction(95).getFrame(emojiPressed ? 1 : 0).paintFrame(g, area[9]);
                }
            } else {
                mm.button.getAction(95).getFrame(emojiPressed ? 1 : 0).paintFrame(g, area[9]);
            }
            mm.font.setSize(28);
            if (System.currentTimeMillis() - waterPressTime > minInteval) {
                mm.font.drawBorderedStringWidth(g, Lan.chat[0][13], area[10].centerX(),
                        area[10].centerY() + (hongbaoPressed ? -2 : -8), 3, 0x935400, 0xffffff, 2);
            } else {
                mm.font.drawBorderedStringWidth(g,
                        (10 - (System.currentTimeMillis() - waterPressTime) / 1000) + "S",
                        area[10].centerX(), area[10].centerY() + (hongbaoPressed ? -2 : -8), 3, 0x656565, 0xffffff, 2);
            }
            if (System.currentTimeMillis() - fertPressTime > minInteval) {
                if (mm.user.getVipLevel() >= 8)
                    mm.font.drawBorderedStringWidth(g, Lan.chat[0][14], area[9].centerX(),
                            area[9].centerY() + (emojiPressed ? -2 : -8), 3, 0x935400, 0xffffff, 2);
                else
                    mm.font.drawBorderedStringWidth(g, Lan.chat[0][14], area[9].centerX(),
                            area[9].centerY() + (emojiPressed ? -2 : -8), 3, 0x656565, 0xffffff, 2);
            } else {
                mm.font.drawBorderedStringWidth(g,
                        (10 - (System.currentTimeMillis() - fertPressTime) / 1000) + "S", area[9].centerX(),
                        area[9].centerY() + (emojiPressed ? -2 : -8), 3, 0x656565, 0xffffff, 2);
            }
        } else {
            // Channels 0 to 4 show area[9] as action 93 with icon frame 137, raised 8 pixels when
            // released and 2 when pressed, like every other button label here.
            mm.button.getAction(93).getFrame(emojiPressed ? 1 : 0).paintFrame(g, area[9]);
            Frame frame = anim.getAction(1).getFrame(137);
            frame.paintFrame(g, area[9].centerX(),
                    emojiPressed ? area[9].centerY() - 2 : area[9].centerY() - 8);
        }

        // The look of the send button: in channel 0 with free messages left it uses action 8; with
        // none left it uses 9 when the user has at least 1000 coins, otherwise 99. sendChat
        // applies the same 1000-coin rule.
        if (chatTab.currTab0 == 0 && selectedChannel == 0) {
            if (mm.user.gameData.dailyPublicMsgRemain > 0) {
                mm.button.getAction(8).getFrame(buttonPressed ? 1 : 0).paintFrame(g, area[4]);
            } else {
                if (mm.user.getCoins() >= 1000) {
                    mm.button.getAction(9).getFrame(buttonPressed ? 1 : 0).paintFrame(g, area[4]);
                } else {
                    mm.button.getAction(99).getFrame(buttonPressed ? 1 : 0).paintFrame(g, area[4]);
                }
            }
        } else {
            mm.button.getAction(8).getFrame(buttonPressed ? 1 : 0).paintFrame(g, area[4]);
        }
        mm.button.getAction(102).getFrame(recPressed ? 1 : 0).paintFrame(g, area[5]);
        if (chatTab.currTab0 == 0) {
            // Channel tabs: area[13] to area[18] map to channels 0 to 5, drawn with frame 129 when
            // selected and 130 otherwise.
            for (int i = 13; i <= 18; i++) {
                anim.getAction(1).getFrame((i - 13) == selectedChannel ? 129 : 130).paintFrame(g, area[i]);
            }
            if (area.length > 28) {
                anim.getAction(1).getFrame(6 == selectedChannel ? 129 : 130).paintFrame(g, area[28]);
            }
            // Language types 2 and 3 use a smaller tab label font than the others.
            if (Lan.TYPE == 2) {
                mm.font.setSize(22);
            } else if (Lan.TYPE == 3) {
                mm.font.setSize(22);
            } else {
                mm.font.setSize(26);
            }
            for (int i = 13; i <= 18; i++) {
                mm.font.drawString(g, Lan.chat[2][i - 13], area[i].centerX(), area[i].centerY(), 3,
                        (i - 13) == selectedChannel ? 0x000000 : 0xffffff);
            }
            if (area.length > 28) {
                mm.font.drawString(g, Lan.chat[2][6], area[28].centerX(), area[28].centerY(), 3,
                        6 == selectedChannel ? 0x000000 : 0xffffff);
            }
        }

        mm.font.setSize(28);
        // The channel-0 send label shows the free messages left, or the 1000-coin cost with a coin
        // icon, or a grey plain label when coins are short.
        if (chatTab.currTab0 == 0 && selectedChannel == 0) {
            if (mm.user.gameData.dailyPublicMsgRemain > 0) {
                mm.font.drawBorderedStringWidth(g,
                        Lan.chat[0][1] + "(" + mm.user.gameData.dailyPublicMsgRemain + ")", area[4].centerX(),
                        area[4].centerY() + (buttonPressed ? -2 : -8), 3, 0x138200, 0xffffff, 2);
            } else {
                if (mm.user.getCoins() >= 1000) {
                    mm.rewardIcon.getAction(1).getFrame(0).paintFrame(g, area[4].centerX() - 80,
                            area[4].centerY() + (buttonPressed ? -2 : -8), 0.5f);
                    mm.font.drawBorderedStringWidth(g,
                            Lan.chat[0][1] + "(" + 1000 + ")", 30 + area[4].centerX(),
                            area[4].centerY() + (buttonPressed ? -2 : -8), 3, 0x935400, 0xffffff, 2);
                } else {
                    mm.font.drawBorderedStringWidth(g, Lan.chat[0][1], area[4].centerX(),
                            area[4].centerY() + (buttonPressed ? -2 : -8), 3, 0x656565, 0xffffff, 2);
                }
            }
        } else {
            mm.font.drawBorderedStringWidth(g, Lan.chat[0][1], area[4].centerX(),
                    area[4].centerY() + (buttonPressed ? -2 : -8), 3, 0x138200, 0xffffff, 2);
        }
        // The "1" next to the voice button turns red when item (38, 8) is not held. pointerPressed
        // checks the same item before it starts a recording.
        if (mm.user.getItemSum(38, 8) >= 1) {
            mm.font.drawString(g, "1", area[5].centerX() - 45, area[5].centerY() + (recPressed ? -2 : -8), 3, 0x444444);
        } else {
            mm.font.drawString(g, "1", area[5].centerX() - 45, area[5].centerY() + (recPressed ? -2 : -8), 3, 0xff0000);
        }
        if (Lan.TYPE == 3) {
            mm.font.setSize(24);
        } else {
            mm.font.setSize(28);
        }

        mm.font.drawBorderedStringWidth(g, Lan.chat[0][2], 55 + area[5].centerX(),
                area[5].centerY() + (recPressed ? -2 : -8), 3, 0x935400, 0xffffff, 2);

        // The level-10 hint is drawn under the input text. Every send, input and quick action in
        // pointerReleased uses the same level-10 rule.
        if (mm.user.getRestaurantLevel() < 10) {
            mm.font.drawStringMultiWithColorMaxLine(g, "#888888" + Lan.common[106][0], area[3].x + 20,
                    area[3].centerY(), 6, area[3].width - 40, 1);
        }

        if (chatTab.currTab0 == 0) {
            anim.getAction(1).getFrame(17).paintNinePatch(g, area[2]);
            // Lists are not painted while the dialog is hiding.
            if (!isHiding()) {
                publicChatList[selectedChannel].paint(g, 0, 0);
            }
            anim.getAction(1).getFrame(43).paintNinePatch(g, area[3]);
            mm.font.setSize(28);
            mm.font.drawStringMultiWithColorMaxLine(g, "#555555" + content, area[3].x + 20, area[3].centerY(), 6,
                    area[3].width - 40, 1);
            // Channels 5 and 6 already drew their own buttons in area[10], so the action-22 button
            // is drawn only for the other channels.
            if (selectedChannel != 5 && selectedChannel != 6) {
                mm.button.getAction(22).getFrame(hongbaoPressed ? 1 : 0).paintFrame(g, area[10]);
                if (Lan.TYPE == 2) {
                    mm.font.setSize(18);
                    mm.font.drawBorderedStringWidth(g, Lan.chat[3][0], area[10].centerX(),
                            area[10].centerY() + (hongbaoPressed ? -2 : -8), 3, 0xd72020, 0xffffff, 2);
                } else {
                    mm.font.setSize(28);
                    mm.font.drawBorderedStringWidth(g, Lan.chat[3][0], area[10].centerX(),
                            area[10].centerY() + (hongbaoPressed ? -2 : -8), 3, 0xd72020, 0xffffff, 2);
                }
            }

        } else if (chatTab.currTab0 == 1) {
            // The private tab uses area[21] as its input box; a press there opens input only on
            // tab 1.
            anim.getAction(1).getFrame(43).paintNinePatch(g, area[21]);
            mm.font.setSize(28);
            mm.font.drawStringMultiWithColorMaxLine(g, "#555555" + content, area[21].x + 20, area[21].centerY(), 6,
                    area[3].width - 40, 1);
            anim.getAction(1).getFrame(17).paintNinePatch(g, area2[1]);
            anim.getAction(1).getFrame(17).paintNinePatch(g, area2[2]);
            mm.button.getAction(41).getFrame(selectUserBtnPressed ? 1 : 0).paintFrame(g, area2[0].centerX(),
                    area2[0].centerY());
            if (Lan.TYPE == 3) {
                mm.font.setSize(26);
            } else {
                mm.font.setSize(28);
            }
            mm.font.drawBorderedStringWidth(g, Lan.chat[0][8], area2[0].centerX(),
                    area2[0].centerY() + (selectUserBtnPressed ? -2 : -8), 3, 0x138200, 0xffffff, 2);
            userList.paint(g, 0, 0);
            // Nothing is shown in the message area until a partner is chosen and has a list.
            if (currChatUser != null) {
                ChatPrivateList list = privateChatLists.get(currChatUser.getUserId());
                if (list != null) {
                    if (!isHiding()) {
                        list.paint(g, 0, 0);
                    }
                }
            }

        } else if (chatTab.currTab0 == 2) {
            // The family tab reuses the public input box area[3] and the area[10] button, with its
            // list in area[19].
            anim.getAction(1).getFrame(17).paintNinePatch(g, area[19]);
            if (!isHiding()) {
                familyChatList.paint(g, 0, 0);
            }
            mm.button.getAction(22).getFrame(hongbaoPressed ? 1 : 0).paintFrame(g, area[10]);

            anim.getAction(1).getFrame(43).paintNinePatch(g, area[3]);
            mm.font.setSize(28);
            mm.font.drawStringMultiWithColorMaxLine(g, "#555555" + content, area[3].x + 20, area[3].centerY(), 6,
                    area[3].width - 40, 1);
            if (Lan.TYPE == 2) {
                mm.font.setSize(18);
                mm.font.drawBorderedStringWidth(g, Lan.chat[3][0], area[10].centerX(),
                        area[10].centerY() + (hongbaoPressed ? -2 : -8), 3, 0xd72020, 0xffffff, 2);
            } else {
                mm.font.setSize(28);
                mm.font.drawBorderedStringWidth(g, Lan.chat[3][0], area[10].centerX(),
                        area[10].centerY() + (hongbaoPressed ? -2 : -8), 3, 0xd72020, 0xffffff, 2);
            }
        }
        // The report link in area[27] is shown only for users that Statics.isChinaSUser rejects.
        // pointerReleased applies the same test before opening the report dialog.
        if (!Statics.isChinaSUser(mm.user.gameData.getUserSource())) {
            mm.font.setSize(20);
            mm.font.drawString(g, Lan.infos[9][4], area[27].centerX(), area[27].centerY(), 3, 0x888888);
        }
        g.setColor(0xffffff);
        // Resets colour and transform so the recording overlay is drawn without leftover state
        // from the calls above.
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
        // A non-zero startRecTime means a recording is running. Past 10 seconds, paint itself
        // stops it and sends the clip with length 10; otherwise it shows the seconds left, so 2500
        // ms in gives (10000 - 2500) / 1000 = 7.
        if (startRecTime != 0) {
            if (System.currentTimeMillis() - startRecTime > 10 * 1000) {
                mm.resumeBgm();
                // Resetting before finishRecord makes pointerReleased skip its own stop-and-send
                // for this recording.
                startRecTime = 0;
                byte[] buff = MGC2Main.instance.handler.finishRecord();
                if (buff != null) {
                    mm.client.sendVoice(buff, 10);
                }
            } else {
                anim.getAction(1).getFrame(36).paintNinePatch(g, mm.chatDialog.area[6]);
                mm.font.setSize(28);
                int second = (int) ((10 * 1000 - (System.currentTimeMillis() - startRecTime)) / 1000);
                mm.font.drawString(g, Lan.chat[0][3].replace("{0}", "" + second), mm.chatDialog.area[6].centerX(),
                        mm.chatDialog.area[6].centerY(), 3, 0xffffff);
            }
        }
    }

    @Override
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        if (area[8].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (area[3].contains(x, y) && (chatTab.currTab0 == 0 || chatTab.currTab0 == 2)) {
            chatPressed = true;
        } else if (area[21].contains(x, y) && chatTab.currTab0 == 1) {
            chatPressed = true;
        } else if (area[4].contains(x, y)) {
            buttonPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[5].contains(x, y)) {
            // Recording needs at least one of item (38, 8). On success the background music is
            // paused, and the start time is stored before the recorder starts.
            if (mm.user.getItemSum(38, 8) > 0) {
                mm.pauseBgm();
                recPressed = true;
                startRecTime = System.currentTimeMillis();
                MGC2Main.instance.handler.startRecord();
            } else {
                ToastMessage.showToast(Lan.chat[0][6]);
            }
        } else if (area[7].contains(x, y) && chatTab.currTab0 == 0) {
            // Forwards the press so the list can begin a scroll drag; the flag routes later drag
            // and release events to it.
            publicChatList[selectedChannel].pointerPressed(x, y);
            publicChatListPressed = true;
        } else if (area[10].contains(x, y) && (chatTab.currTab0 == 0 || chatTab.currTab0 == 2)) {
            hongbaoPressed = true;
        } else if (area[9].contains(x, y)) {
            emojiPressed = true;
        } else if (area[20].contains(x, y) && chatTab.currTab0 == 2) {
            familyChatList.pointerPressed(x, y);
            familyChatListPressed = true;
        } else if (area2[0].contains(x, y) && chatTab.currTab0 == 1) {
            selectUserBtnPressed = true;
        } else if (area2[3].contains(x, y) && chatTab.currTab0 == 1) {
            userListPressed = true;
            userList.pointerPressed(x, y);
        } else if (area2[1].contains(x, y)) {
            if (currChatUser != null) {
                ChatPrivateList list = privateChatLists.get(currChatUser.getUserId());
                if (list != null) {
                    list.pointerPressed(x, y);
                }
            }
            privateChatListPressed = true;
        } else if (area[11].contains(x, y)) {
            chatTab.pointerPressed(x, y);
        }
        // A press on a channel tab changes selectedChannel on press, not on release, so the list
        // used by the matching release already belongs to the new channel.
        if (area[13].contains(x, y)) {
            selectedChannel = 0;
        } else if (area[14].contains(x, y)) {
            selectedChannel = 1;
        } else if (area[15].contains(x, y)) {
            selectedChannel = 2;
        } else if (area[16].contains(x, y)) {
            selectedChannel = 3;
        } else if (area[17].contains(x, y)) {
            selectedChannel = 4;
        } else if (area[18].contains(x, y)) {
            selectedChannel = 5;
        } else if (area.length > 28 && area[28].contains(x, y)) {
            selectedChannel = 6;
        }
        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerDragged(float x, float y) {
        if (publicChatListPressed) {
            publicChatList[selectedChannel].pointerDragged(x, y);
        }
        if (familyChatListPressed) {
            familyChatList.pointerDragged(x, y);
        }
        if (userListPressed) {
            userList.pointerDragged(x, y);
        }
        if (privateChatListPressed) {
            if (currChatUser != null) {
                ChatPrivateList list = privateChatLists.get(currChatUser.getUserId());
                if (list != null) {
                    list.pointerDragged(x, y);
                }
            }
        }
        return super.pointerDragged(x, y);
    }

    @Override
    public void hide(boolean shouldDismiss) {
        super.hide(shouldDismiss);
    }

    /**
     * Start of the current voice recording in milliseconds, or 0 when not recording.
     */
    private long startRecTime;

    @Override
    public boolean pointerReleased(final float x, final float y) {

        // Closing clears all three tab badges and abandons any running recording. startRecTime is
        // reset before finishRecord, so the stop-and-send block further down is skipped and
        // nothing is sent.
        if (area[8].contains(x, y) && closePressed) {
            hide(false);
            chatTab.setNotifySum(0, 0);
            chatTab.setNotifySum(1, 0);
            chatTab.setNotifySum(2, 0);
            mm.resumeBgm();
            if (startRecTime != 0) {
                startRecTime = 0;
                MGC2Main.instance.handler.finishRecord();
            }
        } else if (area[10].contains(x, y) && hongbaoPressed && (chatTab.currTab0 == 0 || chatTab.currTab0 == 2)) {
            if (mm.user.getRestaurantLevel() >= 10) {
                if (chatTab.currTab0 == 0 && selectedChannel == 5) {
                    if (System.currentTimeMillis() - sellPressTime > minInteval) {
                        content = Lan.chat[0][11];
                        sendChat();
                        sellPressTime = System.currentTimeMillis();
                    }
                } else if (chatTab.currTab0 == 0 && selectedChannel == 6) {
                    if (System.currentTimeMillis() - waterPressTime > minInteval) {
                        content = Lan.chat[0][13];
                        sendChat();
                        waterPressTime = System.currentTimeMillis();
                    }
                } else {
                    SendHongBaoDialog dlg = new SendHongBaoDialog(mm);
                    mm.addNotification(dlg);
                }
            } else {
                TextMessage.showTextDialog(null, Lan.common[106][0], Lan.common[106][1]);
            }
        } else if (area[9].contains(x, y) && emojiPressed) {
            if (mm.user.getRestaurantLevel() >= 10) {
                if (chatTab.currTab0 == 0 && selectedChannel == 5) {
                    if (System.currentTimeMillis() - workPressTime > minInteval) {
                        content = Lan.chat[0][12];
                        sendChat();
                        workPressTime = System.currentTimeMillis();
                    }
                } else if (chatTab.currTab0 == 0 && selectedChannel == 6) {
                    if (System.currentTimeMillis() - fertPressTime > minInteval) {
                        if (couldFert()) {
                            content = Lan.chat[0][14];
                            sendChat();
                            fertPressTime = System.currentTimeMillis();
                        } else {
                            ToastMessage.showToast(Lan.chat[0][15]);
                        }
                    }
                } else {
                    if (emojiDialog != null) {
                        mm.addNotification(emojiDialog);
                        emojiDialog.setVisible(true);
                    }
                }
            } else {
                TextMessage.showTextDialog(null, Lan.common[106][0], Lan.common[106][1]);
            }
        } else if (area[3].contains(x, y) && chatPressed && (chatTab.currTab0 == 0 || chatTab.currTab0 == 2)) {
            if (mm.user.getRestaurantLevel() >= 10) {
                MGC2Main.instance.handler.showInput("", content, new Callback() {
                    @Override
                    public void callback(Object param) {
                        content = param.toString();
                        if (Statics.isChinaSUser(mm.user.gameData.userData.source)) {
                            content = SensitiveWords.replaceIllegalWord(content);
                        }
                    }
                });
            } else {
                TextMessage.showTextDialog(null, Lan.common[106][0], Lan.common[106][1]);
            }

        } else if (area[21].contains(x, y) && chatPressed && chatTab.currTab0 == 1) {
            if (mm.user.getRestaurantLevel() >= 10) {
                MGC2Main.instance.handler.showInput("", content, new Callback() {
                    @Override
                    public void callback(Object param) {
                        content = param.toString();
                        if (Statics.isChinaSUser(mm.user.gameData.userData.source)) {
                            content = SensitiveWords.replaceIllegalWord(content);
                        }
                    }
                });
            } else {
                TextMessage.showTextDialog(null, Lan.common[106][0], Lan.common[106][1]);
            }
        } else if (area[4].contains(x, y) && buttonPressed && content != null && !content.equals("")) {
            sendChat();
        } else if (area[5].contains(x, y) && chatPressed) {
            MGC2Main.instance.handler.startRecord();
        } else if (area[27].contains(x, y)) {
            if (!Statics.isChinaSUser(mm.user.gameData.getUserSource()) && anim.getAction(0).frames.length > 151) {
                ReportChatDialog dlg = new ReportChatDialog(mm);
                ArrayList<ChatRecordBean> beans = new ArrayList<ChatRecordBean>();
                if (chatTab.currTab0 == 0) {
                    beans.addAll(publicChatList[selectedChannel].getBeans());
                } else if (chatTab.currTab0 == 2) {
                    beans.addAll(familyChatList.getBeans());
                } else if (chatTab.currTab0 == 1) {
                    if (currChatUser != null) {
                        ChatPrivateList list = privateChatLists.get(currChatUser.getUserId());
                        if (list != null) {
                            if (!isHiding()) {
                                beans.addAll(list.beans);
                            }
                        }
                    }
                }
                dlg.initData(beans);
                mm.addNotification(dlg);
            }
        } else if (area[11].contains(x, y)) {
            chatTab.pointerReleased(x, y);
        } else if (area2[0].contains(x, y) && chatTab.currTab0 == 1) {
            if (selectUserBtnPressed) {
                if (mm.user.getRestaurantLevel() >= 10) {
                    // Offers only followed users that are friends and have no entry in userList.
                    // Choosing one inserts them into userList and makes them the current partner.
                    final FriendSinglePickDialog dialog = new FriendSinglePickDialog(mm);
                    ArrayList<UserInfoBean> list = new ArrayList<UserInfoBean>();
                    for (int i = 0; i < mm.user.follow.size(); i++) {
                        UserInfoBean temp = mm.user.follow.get(i);
                        if (temp.isFriend()) {
                            list.add(temp);
                        }
                    }
                    // drop friends that already have a private chat
                    for (int i = 0; i < userList.users.size(); i++) {
                        UserInfoBean temp = userList.users.get(i);
                        // Removes only the first matching entry for each user, then stops scanning
                        // for that user.
                        for (int j = 0; j < list.size(); j++) {
                            UserInfoBean temp2 = list.get(j);
                            if (temp2.getUserId() == temp.getUserId()) {
                                list.remove(j);
                                break;
                            }
                        }
                    }
                    dialog.setFriendList(list);
                    mm.addNotification(dialog);
                    dialog.setCallback(new Callback() {
                        @Override
                        public void callback(Object param) {
                            dialog.hide(true);
                            if (param != null) {
                                UserInfoBean chatInfo = (UserInfoBean) param;
                                userList.insertUser(chatInfo);
                                setCurrPrivateChatList(chatInfo);
                            }
                        }
                    });
                } else {
                    // The toast text has "{0}" replaced with the level-10 requirement.
                    ToastMessage.showToast(Lan.info[0][126].replace("{0}", "10"));
                }

            }
        }

        // Finishes the scroll gesture on the list of the tab now showing, if that list was
        // pressed.
        if (chatTab.currTab0 == 0) {
            if (publicChatListPressed)
                publicChatList[selectedChannel].pointerReleased(x, y);
        } else if (chatTab.currTab0 == 2) {
            if (familyChatListPressed) {
                familyChatList.pointerReleased(x, y);
            }
        } else if (chatTab.currTab0 == 1) {
            if (privateChatListPressed) {
                if (currChatUser != null) {
                    ChatPrivateList list = privateChatLists.get(currChatUser.getUserId());
                    if (list != null) {
                        list.pointerReleased(x, y);
                    }
                }
            }
        }

        if (userListPressed) {
            userList.pointerReleased(x, y);
        }

        // Stops a running recording on any release. Length is in whole seconds, so 1900 ms gives
        // 1, which is too short and shows a toast, while 2000 ms gives 2 and is sent. Buffers of
        // 100 KB or more are dropped.
        if (startRecTime != 0) {
            mm.resumeBgm();
            int len = (int) ((System.currentTimeMillis() - startRecTime) / 1000);
            startRecTime = 0;
            if (len > 1) {
                byte[] buff = MGC2Main.instance.handler.finishRecord();
                if (buff != null && buff.length < 100 * 1024) {
                    mm.client.sendVoice(buff, len);
                } else {
                    System.out.println("无法获取录音");
                }
            } else {
                MGC2Main.instance.handler.finishRecord();
                ToastMessage.showToast(Lan.chat[0][5]);
            }
        }

        // Every press flag is cleared, so no press carries over to the next gesture.
        hongbaoPressed = false;
        emojiPressed = false;
        chatPressed = false;
        closePressed = false;
        buttonPressed = false;
        publicChatListPressed = false;
        privateChatListPressed = false;
        familyChatListPressed = false;
        selectUserBtnPressed = false;
        userListPressed = false;
        recPressed = false;
        return super.pointerReleased(x, y);
    }

    /**
     * Builds one ChatRecordBean from content and the user's state. The tab decides the channel
     * (public 0, family 1, private 2). Local display happens before the server send, and content
     * is cleared at the end even when the send is blocked.
     */
    public void sendChat() {
        boolean couldSendChat = true;
        ChatRecordBean bean = new ChatRecordBean();
        bean.id = 0;
        // Local time in milliseconds; the private branch stamps it again just before queuing.
        bean.time = UserBean.getCurrTimeMM();
        bean.from_user_id = mm.user.getUserId();
        bean.from_user_nick = bean.from_user_nick + mm.user.getNickName();
        if (mm.user.gameData.isMarried()) {
            // Married users get their partner nickname appended, with the inline colour markup
            // wrapped around it.
            bean.from_user_nick = bean.from_user_nick + "#ff7fe2♡"
                    + mm.user.getMarryStatusBean().getMyNick(mm.user.getUserId()) + "#ff7fe2♡";
        }
        bean.family = mm.user.getFamilyId();
        // Adds the colour prefix, so duplicate checks and length tests below compare prefixed
        // strings.
        bean.content = "" + color + content;
        if (mm.user.getVipLevel() > 0) {
        }
        bean.type = 0;

        bean.vipLevel = mm.user.getVipLevel();

        // For public and family messages, reformTypes may change bean.type. Types 5, 6, 9 and 10
        // then attach extra data from the user's game state.
        if (chatTab.currTab0 == 0 || chatTab.currTab0 == 2) {
            bean.reformTypes(mm.user.gameData, false);
            if (bean.type == 5) {
                bean.setGoods(mm.user.gameData.getMyMarketGoods());
            } else if (bean.type == 6) {
                bean.setVendingId(mm.user.gameData.getVendingId());
            } else if (bean.type == 9) {
                // Type 9 uses the first flower that is growing and not fully watered. It appends
                // ";style=" with the id of each outdoor furniture whose uid matches the flower's
                // furniture, or ";style=20" when none matches.
                StaffFlowerBean flowerBean = null;
                ArrayList<StaffFlowerBean> flowers = mm.user.gameData.getFlowerBeans();
                for (int i = 0; i < flowers.size(); i++) {
                    StaffFlowerBean temp = flowers.get(i);
                    if (temp.isGrowing(ServerTool.getCurrTimeMM())) {
                        if (!temp.isWaterFull(0, ServerTool.getCurrTimeMM(), mm.user.gameData.getTimeZone())) {
                            flowerBean = temp;
                            break;
                        }
                    }
                }
                if (flowerBean != null) {
                    boolean find = false;
                    for (int i = 0; i < mm.user.SRMap.furnitureManager.rOutdoor.size(); i++) {
                        ROutdoor obj = mm.user.SRMap.furnitureManager.rOutdoor.get(i);
                        if (obj.storageBean.uid == flowerBean.furniture_uid) {
                            find = true;
                            bean.attach = bean.attach + ";style=" + obj.storageBean.id;
                        }
                    }
                    if (!find) {
                        bean.attach = bean.attach + ";style=20";
                    }
                }
            } else if (bean.type == 10) {
                // Type 10 uses the first growing flower that is not manure-full and whose manure
                // plus auto_fert_sum times 10 reaches qualityValue[4]. For example, manure 70 with
                // auto_fert_sum 3 gives 100, which qualifies when qualityValue[4] is at most 100.
                // This is the same test as couldFert.
                StaffFlowerBean flowerBean = null;
                ArrayList<StaffFlowerBean> flowers = mm.user.gameData.getFlowerBeans();
                for (int i = 0; i < flowers.size(); i++) {
                    StaffFlowerBean temp = flowers.get(i);
                    if (temp.isGrowing(ServerTool.getCurrTimeMM())) {
                        if (!temp.isManureFull()) {
                            if (temp.manure + mm.user.getUserStatus().auto_fert_sum
                                    * 10 >= StaffFlowerBean.qualityValue[4]) {
                                flowerBean = temp;
                                break;
                            }
                        }
                    }
                }
                if (flowerBean != null) {
                    boolean find = false;
                    for (int i = 0; i < mm.user.SRMap.furnitureManager.rOutdoor.size(); i++) {
                        ROutdoor obj = mm.user.SRMap.furnitureManager.rOutdoor.get(i);
                        if (obj.storageBean.uid == flowerBean.furniture_uid) {
                            find = true;
                            bean.attach = bean.attach + ";style=" + obj.storageBean.id;
                        }
                    }
                    if (!find) {
                        bean.attach = bean.attach + ";style=20";
                    }
                }
            }
        }

        if (chatTab.currTab0 == 0) {
            // In channel 0, once the free messages run out, a send needs at least 1000 coins and
            // marks the bean use_coins. Without the coins it is refused with a toast.
            boolean deductCoins = false;
            if (selectedChannel == 0 && mm.user.gameData.dailyPublicMsgRemain <= 0) {
                if (mm.user.getCoins() >= 1000) {
                    deductCoins = true;
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][1]);
                    couldSendChat = false;
                }
            }
            if (couldSendChat) {
                if (deductCoins) {
                    bean.use_coins = true;
                } else {
                    // Only channel 0 uses the free quota; this decrement is local, and the other
                    // channels are free.
                    if (selectedChannel == 0)
                        mm.user.gameData.dailyPublicMsgRemain--;
                }
                bean.channel = 0;
                bean.subChannel = selectedChannel;
                bean.masterLv = mm.user.gameData.getMasterLevel();
                int couldSend = 0;
                if (couldSend == 0) {
                    // The local echo depends on the server value show_share_qrcode, which defaults
                    // to true when absent.
                    if (mm.client.serverValues.getBoolean("show_share_qrcode", true)) {
                        publicChatList[selectedChannel].addRecord(bean);
                        publicChatList[selectedChannel].toEnd();
                    }
                    // forget messages sent more than five minutes ago
                    for (int i = 0; i < sendContent.size() && i < sendTime.size(); i++) {
                        long time = sendTime.get(i);
                        if (UserBean.getCurrTimeMM() - time > 300000) {
                            sendContent.remove(i);
                            sendTime.remove(i);
                            i--;
                        }
                    }
                    // Only messages of at least publicChatDuplicateLength characters, prefix
                    // included, are compared with the messages kept from the last five minutes.
                    if (bean.content.length() >= publicChatDuplicateLength) {
                        for (int i = 0; i < sendContent.size(); i++) {
                            String temp = sendContent.get(i);
                            if (publicChatDuplicateRatio == 1.0f) {
                                if (bean.content.equals(temp)) {
                                    couldSendChat = false;
                                }
                            } else {
                                if (StringDuplicateRatio.getSimilarityRatio(temp,
                                        bean.content) > publicChatDuplicateRatio) {
                                    couldSendChat = false;
                                }

                            }
                        }
                    }
                    // Attempts less than 3000 ms apart are refused. The timestamp is updated even
                    // for refused attempts, so repeated taps keep restarting the wait.
                    if (UserBean.getCurrTimeMM() - lastSendPublicChatTime < 3000) {
                        couldSendChat = false;
                        ToastMessage.showToast(Lan.chat[0][10]);
                    }
                    lastSendPublicChatTime = UserBean.getCurrTimeMM();
                    // Only sends that pass are remembered for the duplicate check.
                    if (couldSendChat) {
                        sendContent.add(bean.content);
                        sendTime.add(UserBean.getCurrTimeMM());
                    }
                }
            }
        } else if (chatTab.currTab0 == 1) {
            // A private message is added to the partner's list and to the cached session in
            // MGC2Client.privateChatRecords, under the same order-independent key as
            // refreshPrivateChatList.
            if (currChatUser != null) {
                bean.to_user_id = currChatUser.getUserId();
                bean.to_user_nick = currChatUser.getUserInfo().nick_name;
                bean.channel = 2;
                bean.time = UserBean.getCurrTimeMM();
                ChatPrivateList list = privateChatLists.get(currChatUser.getUserId());
                if (list != null) {
                    list.addRecord(bean);
                }
                String sessionId = "p_" + Math.min(mm.user.getUserId(), bean.to_user_id) + "_"
                        + Math.max(mm.user.getUserId(), bean.to_user_id);
                ChatSessionBean sessionBean = MGC2Client.privateChatRecords.get(sessionId);
                if (sessionBean != null) {
                    sessionBean.addChatRecords(bean);
                }
            } else {
                // With no partner selected, nothing is sent.
                couldSendChat = false;
            }
        } else if (chatTab.currTab0 == 2) {
            // Family messages are shown locally without any quota, cooldown or duplicate check.
            bean.channel = 1;
            familyChatList.addRecord(bean);
            familyChatList.toEnd();
        }
        // The winner flag is set only from match_first_sum when the record is actually handed to
        // the client.
        if (couldSendChat) {
            bean.winner = mm.user.gameData.getUserStatus().match_first_sum > 0;
            mm.client.addChatRecord(bean);
        }
        content = "";
    }

    /**
     * True only for VIP level 8 or higher with auto_fert on, when some growing, not manure-full
     * flower would reach qualityValue[4] after auto_fert_sum * 10 more manure, and its furniture
     * uid appears among the outdoor objects. Otherwise it returns false.
     */
    public boolean couldFert() {
        if (mm.user.getVipLevel() >= 8 && mm.user.gameData.getUserStatus().auto_fert) {
            StaffFlowerBean flowerBean = null;
            ArrayList<StaffFlowerBean> flowers = mm.user.gameData.getFlowerBeans();
            for (int i = 0; i < flowers.size(); i++) {
                StaffFlowerBean temp = flowers.get(i);
                if (temp.isGrowing(ServerTool.getCurrTimeMM())) {
                    if (!temp.isManureFull()) {
                        if (temp.manure + mm.user.getUserStatus().auto_fert_sum
                                * 10 >= StaffFlowerBean.qualityValue[4]) {
                            flowerBean = temp;
                            break;
                        }
                    }
                }
            }
            if (flowerBean != null) {
                boolean find = false;
                for (int i = 0; i < mm.user.SRMap.furnitureManager.rOutdoor.size(); i++) {
                    ROutdoor obj = mm.user.SRMap.furnitureManager.rOutdoor.get(i);
                    if (obj.storageBean.uid == flowerBean.furniture_uid) {
                        find = true;
                    }
                }
                if (find) {
                    return true;
                }
            }
        }
        return false;
    }

}
