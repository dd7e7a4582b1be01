/*
 * Builds and draws the scrolling list of members of the current user's family, with one row per
 * UserInfo, and handles taps on those rows. The constructor loads the members from mm.user and
 * orders them by rank and total contribution. initData reloads the members, reorders them by the
 * shared static order if one is set, and wraps each member in a FamilyMainItem handed to
 * setListItems. Each row lays itself out from the collision areas of one UI_Family frame and
 * remembers where it was last drawn, so it can hit-test presses against that layout. Releasing on
 * a header flips order and rebuilds the list; releasing on the action button opens a member dialog
 * or starts the quit or dissolve flow through MGC2Client.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.dialog.FamilyMainPermit;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.dialog.UserInfoDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FamilyMainList extends List {

    /**
     * Shared map manager singleton; every row reads user and family data, fonts, dialog, button
     * and bubble sprites through it.
     */
    private MGC2MapManager mm;

    /**
     * UI_Family sprite, loaded with the device resource suffix; action 1 supplies the cell
     * backgrounds painted in each row.
     */
    private Playerr anim;
    private ArrayList<UserInfo> userInfoList = new ArrayList<UserInfo>();

    /**
     * Layout rectangles of one row, relative to the row origin: 2 avatar, 3 nickname, 5 role, 7
     * level, 10 to 15 the two score columns and their tap headers, 16 action button, 17 row box;
     * rows add their draw position to each.
     */
    private CollisionArea areas[];
    public static final int ORDER_MAX_DESC = 0;
    public static final int ORDER_MAX_ASC = 1;
    public static final int ORDER_WEEK_DESC = 2;
    public static final int ORDER_WEEK_ASC = 3;
    /**
     * Current sort mode, one of the ORDER_ constants or -1 for none; being static, it is shared by
     * every instance and survives each rebuild of the list.
     */
    public static int order = -1;

    public FamilyMainList(CollisionArea area) {
        super(area);
        mm = MGC2MapManager.instance;
        anim = new Playerr(Sys.spriteRoot + "UI_Family"
                + MGC2MapManager.getDeviceResStr(), true, true);

        // Read once, so every row and the row height in initData use the same layout array.
        areas = anim.getAction(0).getFrame(4).getCollisionAreas();

        // Member list of the signed-in user's family, ranked below before any row is built.
        userInfoList = mm.user.getFamilyData().getFamilyInfo()
                .getMemberInfos();

        // 排序
        sortUserInfos();
    }

    /**
     * 排序
     */
    private void sortUserInfos() {
        // Ranks owners first, then vices, then everyone else by descending contri_max. Example: o1
        // a member, o2 the owner gives owner2 - owner1 = 1, a positive result, so o2 sorts ahead
        // of o1. Two vices, or two plain members, fall through to the contri_max difference.
        Comparator<UserInfo> collect = new Comparator<UserInfo>() {
            @Override
            public int compare(UserInfo o1, UserInfo o2) {
                int i = 0;
                int owner1 = mm.user.gameData.getFamilyData().getFamilyInfo().isOwner(o1.userId) ? 1
                        : 0;
                int owner2 = mm.user.gameData.getFamilyData().getFamilyInfo().isOwner(o2.userId) ? 1
                        : 0;
                // When either side is an owner, only ownership decides; two owners compare as 0.
                if (owner1 == 1 || owner2 == 1) {
                    i = owner2 - owner1;
                } else {
                    int vice1 = mm.user.gameData.getFamilyData().getFamilyInfo().isVice(o1.userId) ? 1
                            : 0;
                    int vice2 = mm.user.gameData.getFamilyData().getFamilyInfo().isVice(o2.userId) ? 1
                            : 0;
                    if (vice1 == vice2) {
                        i = o2.contri_max - o1.contri_max;
                    } else {
                        i = vice2 - vice1;
                    }
                }
                return i;
            }
        };

        // Sorts in place; Collections.sort is stable, so members equal in rank and contri_max keep
        // their incoming order.
        Collections.sort(userInfoList, collect);
    }

    @Override
    public void initData() {
        // Reloaded on every call, so a rebuild after a sort toggle reads the current members;
        // while order is -1 they stay in the order getMemberInfos returns, without the rank sort
        // the constructor applies.
        userInfoList = mm.user.getFamilyData().getFamilyInfo()
                .getMemberInfos();

        if (order != -1) {
            // In-place exchange sort: each position i is compared with every later j and swapped
            // when out of order. Example, ORDER_MAX_DESC on contri_max [3, 7, 5]: i=0, j=1 swaps
            // to [7, 3, 5]; j=2 keeps it; i=1, j=2 swaps to [7, 5, 3].
            for (int i = 0; i < userInfoList.size(); i++) {
                for (int j = i + 1; j < userInfoList.size(); j++) {
                    // Both elements are read again for every j, so after a swap the next
                    // comparison uses the new element at position i.
                    UserInfo userInfo0 = userInfoList.get(i);
                    UserInfo userInfo1 = userInfoList.get(j);
                    if (order == ORDER_MAX_DESC) {// 积分总贡献降序
                        if (userInfo0.contri_max < userInfo1.contri_max) {
                            userInfoList.set(i, userInfo1);
                            userInfoList.set(j, userInfo0);
                        }
                    } else if (order == ORDER_MAX_ASC) {// 积分总贡献升序
                        if (userInfo0.contri_max > userInfo1.contri_max) {
                            userInfoList.set(i, userInfo1);
                            userInfoList.set(j, userInfo0);
                        }
                    } else if (order == ORDER_WEEK_DESC) {// 积分周贡献降序
                        if (userInfo0.contri_week < userInfo1.contri_week) {
                            userInfoList.set(i, userInfo1);
                            userInfoList.set(j, userInfo0);
                        }
                    } else if (order == ORDER_WEEK_ASC) {// 积分周贡献升序
                        if (userInfo0.contri_week > userInfo1.contri_week) {
                            userInfoList.set(i, userInfo1);
                            userInfoList.set(j, userInfo0);
                        }
                    }
                }
            }
        }

        // Builds a fresh item per member in list order, so item ids follow the sorted order.
        ArrayList<ListItem> items = new ArrayList<ListItem>();
        for (int i = 0; i < userInfoList.size(); i++) {
            UserInfo userInfo = userInfoList.get(i);
            FamilyMainItem item = new FamilyMainItem(userInfo);
            items.add(item);
        }
        // Row height is taken from the row box, area 17.
        setListItems(items, areas[17].getIntHeight(), 1, true);
    }

    /**
     * One row for a single member. It owns that member's avatar loader, the pressed state of its
     * action button and the position it was last drawn at.
     */
    class FamilyMainItem extends ListItem {

        private UserInfo userInfo;
        private Avatar userAvatar;

        private boolean isPressed = false;
        /**
         * Screen position from the last drawItem; the pointer handlers subtract it to test touches
         * against row-relative areas, so a row never drawn tests against offset zero.
         */
        private float drawx;
        private float drawy;

        public FamilyMainItem(UserInfo userInfo) {
            this.userInfo = userInfo;

            if (userAvatar != null) {
                userAvatar.clear();
                userAvatar = null;
            }
            // Requests the avatar by userId, passing the modify time mm.user reports for that id,
            // so a changed avatar can be fetched anew.
            userAvatar = Avatar.getAvatar(userInfo.userId, 0,
                    mm.user.tryGetModifyAvatarTime(userInfo.userId), 0, 1, true);

        }

        @Override
        public void drawItem(Graphics g, float x, float y) {
            // Stored before anything else so pointer handlers can map screen coordinates back into
            // this row.
            drawx = x;
            drawy = y;
            super.drawItem(g, x, y);
            // Row background, stretched as a nine-patch over the row box, area 17.
            mm.dialog.getAction(1).getFrame(38)
                    .paintNinePatch(g, areas[17].centerX() + x, areas[17].centerY() + y,
                            areas[17].width, areas[17].height);

            // Frame 20 fills the cells of the signed-in user's own row, frame 21 those of every
            // other member; the same choice is used for areas 4, 6 and 9.
            int index = 21;
            if (this.userInfo.userId == mm.user.getUserId()) {
                index = 20;
            }
            anim.getAction(1).getFrame(index)
                    .paintNinePatch(g, areas[4].centerX() + x, areas[4].centerY() + y,
                            areas[4].width, areas[4].height);
            anim.getAction(1).getFrame(index)
                    .paintNinePatch(g, areas[6].centerX() + x, areas[6].centerY() + y,
                            areas[6].width, areas[6].height);
            anim.getAction(1).getFrame(index)
                    .paintNinePatch(g, areas[9].centerX() + x, areas[9].centerY() + y,
                            areas[9].width, areas[9].height);
            anim.getAction(1).getFrame(9)
                    .paintNinePatch(g, areas[12].centerX() + x, areas[12].centerY() + y,
                            areas[12].width, areas[12].height);
            anim.getAction(1).getFrame(9)
                    .paintNinePatch(g, areas[15].centerX() + x, areas[15].centerY() + y,
                            areas[15].width, areas[15].height);
            // Sort arrows appear only on the first row, and only when the dialog sprite has an
            // action 59 to draw them from. Frame 0 marks a descending order and frame 1 an
            // ascending one, beside the total column (area 11) or the week column (area 14).
            if (id == 0 && mm.dialog.getActionSum() > 59) {
                if (order == ORDER_MAX_DESC) {
                    mm.dialog.getAction(59).getFrame(0)
                            .paintFrame(g, areas[11].right() - 10 + x, areas[11].centerY() + y, 0.75f);
                } else if (order == ORDER_MAX_ASC) {
                    mm.dialog.getAction(59).getFrame(1)
                            .paintFrame(g, areas[11].right() - 10 + x, areas[11].centerY() + y, 0.75f);
                } else if (order == ORDER_WEEK_DESC) {
                    mm.dialog.getAction(59).getFrame(0)
                            .paintFrame(g, areas[14].right() - 10 + x, areas[11].centerY() + y, 0.75f);
                } else if (order == ORDER_WEEK_ASC) {
                    mm.dialog.getAction(59).getFrame(1)
                            .paintFrame(g, areas[14].right() - 10 + x, areas[11].centerY() + y, 0.75f);
                }
            }

            // 昵称
            mm.font.setSize(24);
            g.setColor(0x8F4A2B);
            mm.font.drawString(g, userInfo.nick_name, areas[3].centerX() + x, areas[3].centerY() + y,
                    3);
            g.setColor(1f, 1f, 1f, 1f);
            mm.font.setSize(24);

            // 职位
            int bgcolor = 0xFFDE00;
            int bordColor = 0xBF6C00;
            String str;
            if (mm.user.getFamilyData().getFamilyInfo()
                    .isOwner(userInfo.userId)) {
                str = Lan.family[5][0];
            } else if (mm.user.getFamilyData().getFamilyInfo()
                    .isVice(userInfo.userId)) {
                str = Lan.family[5][1];
                bgcolor = 0xFF9EE0;
                bordColor = 0xA10062;
            } else {
                str = Lan.family[5][3];
                bgcolor = 0xFFFFFF;
                bordColor = 0x7F7F7F;
            }

            mm.font.setSize(24);
            float fontWidth = mm.font.getWidth(str);
            float cardWidth = areas[5].width + 25;
            // Shrinks only labels wider than the role card. Example: a 150-wide label against a
            // 125-wide card gives scale 125 / 150, about 0.83.
            if (fontWidth > cardWidth) {
                float scale = cardWidth / fontWidth;
                mm.font.setScale(scale);
            }
            mm.font.drawBorderedStringWidth(g, str, areas[5].centerX() + x,
                    areas[5].centerY() + y, 3,
                    bordColor, bgcolor, 3);

            // 等级
            String strLv = "LV." + UserBean.getRestaurantLevel(userInfo.getExp());
            mm.font.setSize(24);
            mm.font.drawBorderedStringWidth(g, strLv, areas[7].centerX() + x + 20,
                    areas[7].centerY() + y,
                    3, 0xF17272, 0xFFFFFF,
                    3);

            // 积分贡献
            mm.font.drawBorderedStringWidth(g, Lan.family[6][0], areas[10]
                            .centerX() + x, areas[10].centerY() + y,
                    3, 0xF17272, 0xFFFFFF,
                    3);
            mm.font.setSize(24);
            // Values are drawn from the left edge of their area with anchor 6, while labels are
            // centred with anchor 3.
            mm.font.drawString(g, String.valueOf(userInfo.contri_max), areas[11].x + x,
                    areas[11].centerY() + y, 6);

            // 周贡献
            mm.font.drawBorderedStringWidth(g, Lan.family[6][1], areas[13]
                            .centerX() + x,
                    areas[13].centerY() + y,
                    3, 0x0000FF, 0xFFFFFF, 1);
            mm.font.setSize(24);
            mm.font.drawString(g, String.valueOf(userInfo.contri_week), areas[14].x + x,
                    areas[14].centerY() + y, 6);
            // 按钮
            int color = 0x138200;
            int but = 8;
            String str_btn = Lan.family[6][2];
            // The owner's own row shows the dissolve button.
            if (mm.user.gameData.getFamilyData().getFamilyInfo().isOwner(userInfo.userId)
                    && userInfo.userId == mm.user.getUserId()) {
                str_btn = Lan.family[6][4];
                color = 0xD72020;
                but = 49;
                //解散
                mm.button.getAction(but).getFrame(isPressed ? 1 : 0)
                        .paintFrame(g, areas[16].centerX() + x, areas[16].centerY() + y,
                                areas[16].width, areas[16].height);
                mm.font.setSize(24);
                fontWidth = mm.font.getWidth(str_btn);
                cardWidth = areas[16].width - 20;
                // Same fit rule as the role label, with 20 units of padding inside the button.
                if (fontWidth > cardWidth) {
                    float scale = cardWidth / fontWidth;
                    mm.font.setScale(scale);
                }
                // Text sits 2 units higher when pressed than the 6 when idle, so it moves down
                // with the pressed frame.
                mm.font.drawBorderedStringWidth(g, str_btn,
                        areas[16].centerX() + x,
                        areas[16].centerY() + y + (isPressed ? -2 : -6),
                        3, color, 0xFFFFFF, 2);
            } else {
                // Any other own row is a plain member or vice, who gets the quit label instead.
                if (userInfo.userId == mm.user.getUserId()) {
                    str_btn = Lan.family[6][3];
                    color = 0xD72020;
                    but = 49;
                } else if (mm.user.gameData.getFamilyData().getFamilyInfo().isVice(mm.user.getUserId())
                        && (mm.user.gameData.getFamilyData().getFamilyInfo().isOwner(userInfo.userId)
                        || mm.user.gameData.getFamilyData().getFamilyInfo().isVice(userInfo.userId))
                        || !isSelfOwner() && !isSelfVice()) {
                    str_btn = Lan.mail[3][9];
                }
                mm.button.getAction(but).getFrame(isPressed ? 1 : 0)
                        .paintFrame(g, areas[16].centerX() + x, areas[16].centerY() + y,
                                areas[16].width, areas[16].height);
                mm.font.setSize(24);
                fontWidth = mm.font.getWidth(str_btn);
                cardWidth = areas[16].width - 20;
                if (fontWidth > cardWidth) {
                    float scale = cardWidth / fontWidth;
                    mm.font.setScale(scale);
                }
                mm.font.drawBorderedStringWidth(g, str_btn,
                        areas[16].centerX() + x,
                        areas[16].centerY() + y + (isPressed ? -2 : -6),
                        3, color, 0xFFFFFF, 2);
            }
            // 头像
            if (userAvatar != null && userAvatar.getImage() != null) {
                g.drawImage(userAvatar.getImage(), areas[2].centerX() + x, areas[2].centerY()
                                + y, areas[2].width, areas[2].height,
                        3);
            } else if (userAvatar != null && userAvatar.loadingAvatar()) {
                mm.bubble.getAction(2).getFrame(0)
                        .paintFrame(g, areas[2].centerX() + x, areas[2].centerY() + y,
                                areas[2].width, areas[2].height);
                mm.bubble.getAction(3).getFrame(0)
                        .paintFrame(g, areas[2].centerX() + x, areas[2].centerY() + y,
                                45 * (Global.MAIN_LOOP_N / 15),
                                true, 1, 1);
            } else {
                mm.bubble.getAction(2).getFrame(0)
                        .paintFrame(g, areas[2].centerX() + x, areas[2].centerY() + y,
                                areas[2].width, areas[2].height);
            }

            // VIP level comes from vipExp; any level above 0 picks frame 60 for the avatar border
            // and adds a half-size badge past the bottom-right corner.
            int vipLevel = GameData.getVipLevel(userInfo.vipExp);
            mm.chatDialog.anim.getAction(1).getFrame(vipLevel > 0 ? 60 : 59)
                    .paintNinePatch(g, areas[2].centerX() + x, areas[2].centerY() + y, areas[2].width, areas[2].height);

            if (vipLevel > 0) {
                mm.dialog.getAction(1).getFrame(121)
                        .paintFrame(g, areas[2].right() + x + 13, areas[2].bottom() + y + 7,
                                0.5f);
            }

        }

        /**
         * True when the signed-in user is a vice of this family.
         */
        private boolean isSelfVice() {
            return mm.user.gameData.getFamilyData().getFamilyInfo().isVice(mm.user.getUserId());
        }

        /**
         * True when the signed-in user owns this family.
         */
        private boolean isSelfOwner() {
            return mm.user.gameData.getFamilyData().getFamilyInfo().isOwner(mm.user.getUserId());
        }

        @Override
        public void pointerDragged(float x, float y) {
            super.pointerDragged(x, y);
        }

        @Override
        public void pointerPressed(float x, float y) {
            // Arms the button only when the press lands inside area 16; pointerReleased acts on
            // the button only while armed.
            if (areas[16].contains(x - drawx, y - drawy)) {
                isPressed = true;
            }
            super.pointerPressed(x, y);
        }

        @Override
        public void clear() {
            if (userAvatar != null) {
                userAvatar.clear();
                userAvatar = null;
            }
        }

        @Override
        public void pointerReleased(float x, float y, boolean actionPerformed) {
            // Release checks run in order, so only the first matching area acts.
            super.pointerReleased(x, y, actionPerformed);
            // Tapping the avatar or nickname opens that member's profile dialog with visit type
            // 10.
            if (areas[2].contains(x - drawx, y - drawy)
                    || areas[3].contains(x - drawx, y - drawy)) {
                UserInfoDialog dialog = new UserInfoDialog(mm);
                dialog.setData(userInfo.userId);
                dialog.setVisitType(10);
                MGC2MapManager.addNotification(dialog);
            } else if (areas[12].contains(x - drawx, y - drawy)) {
                // Toggles the total column: from ORDER_MAX_DESC it goes to ascending; from any
                // other mode, including -1 or a week order, it starts at descending.
                if (order == ORDER_MAX_DESC) {
                    order = ORDER_MAX_ASC;
                } else {
                    order = ORDER_MAX_DESC;
                }
                // Rebuilds the whole outer list, so every row, not just this one, is replaced in
                // the new order.
                initData();
            } else if (areas[15].contains(x - drawx, y - drawy)) {
                if (order == ORDER_WEEK_DESC) {
                    order = ORDER_WEEK_ASC;
                } else {
                    order = ORDER_WEEK_DESC;
                }
                initData();
            } else if (areas[16].contains(x - drawx, y - drawy)) {
                // Requires a matching press in area 16, so a press elsewhere and release on the
                // button does nothing.
                if (isPressed) {
                    if (userInfo.userId == mm.user.getUserId()) {//退出或者解散
                        if (mm.user.gameData.getFamilyData().getFamilyInfo().isOwner(userInfo.userId)) {
                            TextMessage.showTextDialog(new Callback() {
                                @Override
                                public void callback(int code) {
                                    super.callback(code);
                                    // Code 10 from the confirmation dialog is taken as the user
                                    // agreeing.
                                    if (code == 10) {
                                        MGC2Client.instance.sendFamilyDissolution(mm.user.getFamilyData().getFamilyId(), new Callback() {
                                            @Override
                                            public void callback(int code) {
                                                // On the server reply, clears the local family id,
                                                // contributions and family name, then hides the
                                                // family screen.
                                                mm.user.getFamilyData().familyInfoBean.familyId = 0;
                                                mm.user.gameData.userData.contribution = 0;
                                                mm.user.gameData.userData.contri_max = 0;
                                                mm.user.gameData.userData.contri_week = 0;
                                                mm.user.gameData.userData.familyId = 0;
                                                mm.user.gameData.userData.familyName = "";
                                                mm.familyMain.setVisible(false);
                                                // The map reset runs inside the loading callback: it
                                                // clears family state, switches to map type 1,
                                                // background 0 and state 0, recentres the shop, then
                                                // hides the loading screen.
                                                mm.showLoading(new Callback() {
                                                    @Override
                                                    public void callback(int code) {
                                                        mm.family.clear();
                                                        mm.setCurrentMapType(1);
                                                        mm.setBackgroundId(0);
                                                        mm.setState(0);
                                                        mm.centerShop(1f);
                                                        mm.hideLoading();
                                                    }
                                                });
                                                // Shown right after showLoading is requested, not
                                                // after the loading callback runs.
                                                ToastMessage.showToast(Lan.family[14][4]);
                                            }
                                        });
                                    }
                                }
                            }, Lan.family[14][3], Lan.common[45][1], Lan.common[1][1]);
                        } else {
                            TextMessage.showTextDialog(new Callback() {
                                @Override
                                public void callback(int code) {
                                    super.callback(code);
                                    if (code == 10) {
                                        MGC2Client.instance.sendQuitFamily(new Callback() {
                                            @Override
                                            public void callback(int code) {
                                                super.callback(code);
                                                // Unlike the dissolve reply, the quit reply resets
                                                // local state only when it returns code 10.
                                                if (code == 10) {
                                                    mm.user.getFamilyData().familyInfoBean.familyId = 0;
                                                    mm.user.gameData.userData.contribution = 0;
                                                    mm.user.gameData.userData.contri_max = 0;
                                                    mm.user.gameData.userData.contri_week = 0;
                                                    mm.user.gameData.userData.familyId = 0;
                                                    mm.user.gameData.userData.familyName = "";
                                                    mm.familyMain.setVisible(false);
                                                    mm.showLoading(new Callback() {
                                                        @Override
                                                        public void callback(int code) {
                                                            mm.family.clear();
                                                            mm.setCurrentMapType(1);
                                                            mm.setBackgroundId(0);
                                                            mm.setState(0);
                                                            mm.centerShop(1f);
                                                            mm.hideLoading();
                                                        }
                                                    });
                                                    ToastMessage.showToast(Lan.family[14][1]);
                                                }
                                            }
                                        });
                                    }
                                }
                            }, Lan.family[14][0], Lan.common[45][1], Lan.common[1][1]);
                        }
                    } else {
                        // For another member's row, opens the permission dialog for that member.
                        FamilyMainPermit fmp = new FamilyMainPermit(
                                userInfo);
                        MGC2MapManager.addNotification(fmp);
                    }
                }
            }
            // Always disarms the button, whatever area the release landed in.
            isPressed = false;
        }

    }

}
