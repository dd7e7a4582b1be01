/*
 * Shows a ranking of the player's family members. refresh() fetches the player's own family data
 * and then the family collect ranking from mm.client, and passes both to the nested UserRankList,
 * which pairs each rank entry with a member record and builds one drawable row per match. paint()
 * draws the panel frames, the close button, the title and the list. The pointer methods record
 * whether a press began on the close button or inside the list, and route the matching release and
 * drags there. Other methods open confirmation dialogs for raising the order or supply limit, and
 * a length-checked text input.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.CollectUserRankBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishOrderLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishSupplyLimitDef;
import com.brivavan.moegirlcafe.cmd.user.GetMyFamilyCollectRankResponse;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;

public class FamilyCollectRankingDialog extends Notification {

    /**
     * Time in milliseconds of the last refresh() that passed its throttle check; it starts at 0,
     * so the first call always goes through.
     */
    private long lastRefreshTime;
    private boolean refreshed;

    public MGC2MapManager mm;

    /**
     * Sprite set for the dialog; its action 57 supplies the layout rectangles read in the
     * constructor.
     */
    public Playerr anim;
    public UserRankList list;
    /**
     * Layout rectangles from frame 6 of action 57. Index 0 is the panel, 1 the title anchor, 2 the
     * close button, 3 a second background and 4 the list viewport.
     */
    public CollisionArea[] uiArea;
    public CollisionArea[] itemArea;

    public static long loadAllInteval = 10000L;
    public long lastLoadAllOrderTime;

    /**
     * Set only by a press inside the close area and cleared on every release, so a release there
     * closes the dialog only if the press also started there.
     */
    private boolean closePressed;
    private boolean listPressed = false;

    /**
     * The layout areas are read before the list is built because the list is sized to uiArea[4].
     * initData() here runs with empty lists, so the dialog starts with no rows.
     */
    public FamilyCollectRankingDialog(MGC2MapManager mm) {
        this.mm = mm;

        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

        uiArea = anim.getAction(57).getFrame(6).getReformedCollisionAreas();
        itemArea = anim.getAction(57).getFrame(1).getCollisionAreas();
        list = new UserRankList(mm, uiArea[4]);

        appear = bigPanel;

        list.initData();

    }

    public FamilyGameData familyData;

    /**
     * Runs at most once per 60 seconds. A call within 60000 ms of the last accepted one does
     * nothing, for example a call 30 s after the last. The two requests are chained: the ranking
     * is requested only after family data arrives, because the rows need the member list and
     * drawItem reads familyData.
     */
    public void refresh() {
        if (System.currentTimeMillis() - lastRefreshTime >= 60000L) {
            lastRefreshTime = System.currentTimeMillis();
            // super.clear() is called, not this class's clear(), so anim and list stay alive for
            // the data that is about to arrive.
            super.clear();
            mm.client.getOwnFamilyData(new Callback() {
                @Override
                public void callback(Object msg) {
                    // A null reply leaves the current familyData and rows unchanged.
                    if (msg != null) {
                        FamilyGameData msgg = (FamilyGameData) msg;
                        // Assigned before the ranking request so that familyData is set before any
                        // row is built and drawn.
                        FamilyCollectRankingDialog.this.familyData = msgg;
                        final ArrayList<UserInfo> userInfos = msgg.getFamilyInfo().getMemberInfos();
                        mm.client.getMyFamilyCollectRankingData(new Callback() {
                            @Override
                            public void callback(Object msg) {
                                if (msg == null) {
                                    return;
                                }
                                GetMyFamilyCollectRankResponse collectRank = (GetMyFamilyCollectRankResponse) msg;
                                list.setData(userInfos, collectRank.userCollectRankList);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);


    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        super.paint(g, offx, offy);

        // Everything is placed by the layout areas, so a new sprite layout moves the UI without
        // code changes. The close button is drawn at 0.9 scale while closePressed is set, as press
        // feedback.
        anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
        anim.getAction(1).getFrame(14)
                .paintFrame(g, uiArea[2], closePressed ? 0.9f : 1f);

        // The title is skipped while the dialog is hiding.
        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.collectScore[0][1],
                    uiArea[1].x + offx,
                    uiArea[1].centerY() + offy,
                    6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
        }

        list.paint(g, offx, offy);

        // Resets the colour and transform so later drawing does not inherit the list's state.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * Releases the sprite set and the list, then nulls them. The null checks make a second call do
     * nothing. The base class's clear() is not called here.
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
     * The close button is checked first, so a point inside both areas counts as a close press. A
     * list press is forwarded at once and sets listPressed, which later gates release and drag
     * forwarding.
     */
    @Override
    public boolean pointerPressed(float x, float y) {

        if (uiArea[2].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (uiArea[4].contains(x, y)) {
            list.pointerPressed(x, y);
            listPressed = true;
            SoundPlayer.play("btn_bubble2");
        }

        return super.pointerPressed(x, y);
    }

    /**
     * The release goes to the list whenever the press began there, even if the pointer has left
     * the viewport. Both flags are reset on every release, so the next gesture starts fresh.
     */
    @Override
    public boolean pointerReleased(float x, float y) {
        if (uiArea[2].contains(x, y)) {
            if (closePressed) {
                // Hides the dialog and then resumes the map manager.
                hide(false);
                mm.resume();

            }
        }
        if (listPressed) {
            list.pointerReleased(x, y);
        }

        closePressed = false;
        listPressed = false;
        return super.pointerReleased(x, y);
    }

    /**
     * Drags reach the list only during a gesture that began inside it. The method returns true
     * without calling super, unlike the press and release handlers.
     */
    @Override
    public boolean pointerDragged(float x, float y) {
        if (listPressed) {
            list.pointerDragged(x, y);
        }
        return true;
    }

    /**
     * If the next order level is past the end of the limit table, only a toast is shown. For
     * example, with 4 entries, level 2 gives index 3 (below 4), so the dialog opens at that
     * entry's cost; level 3 gives index 4 and shows the toast.
     */
    public void showOrderExpandDialogWhenNotEnough() {
        if (mm.user.gameData.order1Level + 1 >= A_DishOrderLimitDef.datas.size()) {
            ToastMessage.showToast(Lan.storage[27][1]);
        } else {
            TextMessage.showTextDialog(new Callback() {
                @Override
                public void callback(int msg) {
                    // Only the callback value 10 goes on to the crystal check. Any other value
                    // closes without action.
                    if (msg == 10) {
                        // The cost is read from the next level's entry at the moment the user
                        // confirms, not when the dialog opened.
                        if (mm.user.getCrystals() < A_DishOrderLimitDef.datas.get(mm.user.gameData.order1Level + 1).Expend) {
                            ToastMessage.showToast(Lan.info[0][1]);
                        } else {
                            expandOrderLimit(0);
                        }
                    }
                }
            }, Lan.storage[28][0].replace("{0}", mm.user.gameData.getMaxOrderSum() + "").replace("{1}",
                    mm.user.gameData.getNextMaxOrderSum() + "").replace(
                    "{2}", A_DishOrderLimitDef.datas.get(mm.user.gameData.order1Level + 1).Expend + ""), Lan.storage[28][1],
                    Lan.storage[28][2]);
        }
    }

    /**
     * Same flow as the order version, but for the supply table. It checks coins instead of
     * crystals and sends limit type 1.
     */
    public void showSupplyExpandDialogWhenNotEnough() {
        if (mm.user.gameData.supplyLevel + 1 >= A_DishSupplyLimitDef.datas.size()) {
            ToastMessage.showToast(Lan.storage[27][1]);
        } else {
            TextMessage.showTextDialog(new Callback() {
                @Override
                public void callback(int msg) {
                    if (msg == 10) {
                        if (mm.user.getCoins() < A_DishSupplyLimitDef.datas.get(mm.user.gameData.supplyLevel + 1).Expend) {
                            ToastMessage.showToast(Lan.info[0][0]);
                        } else {
                            expandOrderLimit(1);
                        }
                    }
                }
            }, Lan.storage[29][0].replace("{0}", mm.user.gameData.getMaxSupplySum() + "").replace("{1}",
                    mm.user.gameData.getNextMaxSupplySum() + "").replace(
                    "{2}", A_DishSupplyLimitDef.datas.get(mm.user.gameData.supplyLevel + 1).Expend + ""),
                    Lan.storage[29][1], Lan.storage[29][2]);
        }
    }

    /**
     * Sends only the request to mm.client; no local level or currency value is changed here.
     */
    public void expandOrderLimit(final int limitType) {
        mm.client.expandOrderLimit(limitType);
    }

    /**
     * Opens the platform text input. Text longer than limit shows a toast and calls back with the
     * integer 1 instead of the text. For example, with limit 8, a 9-character entry yields 1, and
     * an 8-character entry is passed through.
     */
    public void input(final String title, final String orgTxt, final int limit, final Callback callback) {
        MGC2Main.instance.handler.showInput(title, orgTxt, new Callback() {
            @Override
            public void callback(Object msg) {
                String txt = msg.toString();
                if (txt.length() > limit) {
                    ToastMessage.showToast(Lan.info[0][54].replace("{0}", limit + ""));
                    callback.callback(1);
                } else {
                    callback.callback(txt);
                }
            }
        });
    }

    /**
     * A scrollable list of member rows. Rows come only from ranking entries whose user_id matches
     * a member in the family data.
     */
    public class UserRankList extends List {

        public ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
        public ArrayList<CollectUserRankBean> userCollectRankList = new ArrayList<CollectUserRankBean>();
        public MGC2MapManager mm;
        public Playerr anim, familyAnim;

        public UserRankList(MGC2MapManager mm, CollisionArea area) {
            super(area);
            this.mm = mm;
            anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
            familyAnim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
            itemArea = anim.getAction(57).getFrame(7).getCollisionAreas();
        }

        /**
         * Both lists are replaced and the rows are rebuilt at once.
         */
        public void setData(ArrayList<UserInfo> userInfos, ArrayList<CollectUserRankBean> userCollectRankList) {
            this.userInfos = userInfos;
            this.userCollectRankList = userCollectRankList;
            initData();
        }

        /**
         * Builds rows from at most the first 500 ranking entries, in ranking order. Each entry is
         * matched to a member by a linear scan of userInfos. Entries with no match, such as a
         * ranked user who has left the family, produce no row. Row height comes from itemArea[17],
         * one per line.
         */
        @Override
        public void initData() {
            // clear() runs first, before rows are added again.
            clear();
            int maxShow = 500;
            for (int i = 0; i < userCollectRankList.size(); i++) {
                if (i >= maxShow) {
                    break;
                }
                CollectUserRankBean bean = userCollectRankList.get(i);
                CollectUserRankItem item = new CollectUserRankItem();
                boolean couldAdd = false;
                for (int j = 0; j < userInfos.size(); j++) {
                    UserInfo ui = userInfos.get(j);
                    if (ui.userId == bean.user_id) {
                        item.userInfo = ui;
                        couldAdd = true;
                        break;
                    }
                }
                if (couldAdd) {
                    item.bean = bean;
                    // The avatar is requested by user id and avatarTime from the ranking entry,
                    // not from the member record.
                    item.avatar = Avatar.getAvatar(bean.user_id, 0, bean.avatarTime, 0, 2, true);
                    items.add(item);
                }
            }
            setListItems(items, itemArea[17].getIntHeight(), 1, true);
        }

        /**
         * An index at or past the end is ignored. Otherwise the row is dropped and the layout is
         * rebuilt with the same row height.
         */
        @Override
        public void remove(int index) {
            if (items.size() > index) {
                items.remove(index);
                setListItems(items, itemArea[17].getIntHeight(), 1, true);
            }
        }

        @Override
        public void clear() {
            super.clear();
        }

        /**
         * One ranking row. userInfo and bean are always set together by initData, and drawItem
         * reads both without null checks.
         */
        class CollectUserRankItem extends ListItem {

            /**
             * pressX and pressY are the screen position of the last press on this row.
             */
            private float pressX, pressY;
            private boolean tipPressed;
            public boolean retrievePressed;
            public UserInfo userInfo;
            public Avatar avatar;
            public CollectUserRankBean bean;

            @Override
            public void drawItem(Graphics g, float offx, float offy) {
                super.drawItem(g, offx, offy);

                // Draws the row background first, so the slots painted next sit on top of it.
                mm.dialog.getAction(1)
                        .getFrame(38).paintNinePatch(g, itemArea[17].centerX() + offx,
                        itemArea[17].centerY() + offy,
                        itemArea[17].width,
                        itemArea[17].height);

                // the current user's row uses a different background frame
                int bgFrameIndex = 0x15;
                // Frame 0x14 marks the current user's row; every other row uses 0x15.
                if (userInfo.userId == mm.user.getUserId()) {
                    bgFrameIndex = 0x14;
                }

                familyAnim.getAction(1).getFrame(bgFrameIndex).paintNinePatch(g, itemArea[4].centerX() + offx,
                        itemArea[4].centerY() + offy,
                        itemArea[4].width,
                        itemArea[4].height);

                familyAnim.getAction(1).getFrame(bgFrameIndex).paintNinePatch(g, itemArea[6].centerX() + offx,
                        itemArea[6].centerY() + offy,
                        itemArea[6].width,
                        itemArea[6].height);


                familyAnim.getAction(1).getFrame(bgFrameIndex).paintNinePatch(g, itemArea[9].centerX() + offx,
                        itemArea[9].centerY() + offy,
                        itemArea[9].width,
                        itemArea[9].height);

                familyAnim.getAction(1).getFrame(9).paintNinePatch(g, itemArea[12].centerX() + offx,
                        itemArea[12].centerY() + offy,
                        itemArea[12].width,
                        itemArea[12].height);

                familyAnim.getAction(1).getFrame(9).paintNinePatch(g, itemArea[15].centerX() + offx,
                        itemArea[15].centerY() + offy,
                        itemArea[15].width,
                        itemArea[15].height);

                familyAnim.getAction(1).getFrame(9).paintNinePatch(g, itemArea[16].centerX() + offx,
                        itemArea[16].centerY() + offy,
                        itemArea[15].width - 50,
                        itemArea[15].height);

                mm.font.setSize(24);
                // The colour prefix in the string sets the nickname colour.
                mm.font.drawStringWithColor(g, "#8f4a2b" + userInfo.nick_name,
                        itemArea[3].centerX() + offx,
                        itemArea[3].centerY() + offy,
                        3, 999f);

                int bgcolor = 0xffde00;
                int bordColor = 0xbf6c00;

                String str = "";
                mm.font.setSize(24);

                //是族长
                if (familyData.getFamilyInfo().isOwner(userInfo.userId)) {
                    str = Lan.family[5][0];
                    //副族长
                } else if (familyData.getFamilyInfo().isVice(userInfo.userId)) {
                    str = Lan.family[5][1];
                    bgcolor = 0xff9ee0;
                    bordColor = 0xa10062;
                } else {
                    str = Lan.family[5][3];
                    bgcolor = 0xffffff;
                    bordColor = 0x7f7f7f;
                }
                mm.font.setSize(24);
                float fontWidth = mm.font.getWidth(str);
                float nameWidth = itemArea[5].width + 25;
                // Labels wider than the slot are shrunk to fit. For example, a slot width of 75
                // gives a limit of 100, and a 150-wide label gets a scale of 100/150 ≈ 0.67.
                if (fontWidth > nameWidth) {
                    float ratio = nameWidth / fontWidth;
                    mm.font.setScale(ratio);
                }
                mm.font.drawBorderedStringWidth(g, str, itemArea[5].centerX() + offx,
                        itemArea[5].centerY() + offy, 3, bordColor, bgcolor, 3);

                //lv
                int lvColor = 0xF17272;
                int borderColor = 0xFFFFFF;
                // The displayed level is derived from the member's experience, not stored
                // directly.
                String strLv = "LV." + UserBean.getRestaurantLevel(userInfo.getExp());


                mm.font.setSize(24);
                mm.font.drawBorderedStringWidth(g, strLv, itemArea[7].centerX() + offx + 20,
                        itemArea[7].centerY() + offy,
                        3, lvColor, borderColor, 3);

                //contribution str
                mm.font.drawBorderedStringWidth(g, Lan.family[6][0], itemArea[10].centerX() + offx,
                        itemArea[10].centerY() + offy, 3, 0xF17272, 0xFFFFFF, 3);

                //contribution max
                mm.font.setSize(24);
                mm.font.drawString(g, String.valueOf(userInfo.contri_max), itemArea[11].x + offx,
                        itemArea[11].centerY() + offy, 6);

                //contribution week
                mm.font.drawBorderedStringWidth(g, Lan.family[6][1], itemArea[13].centerX() + offx,
                        itemArea[13].centerY() + offy, 3, 0xFF, 0xFFFFFF, 1);

                mm.font.setSize(24);
                mm.font.drawString(g, String.valueOf(userInfo.contri_week), itemArea[14].x + offx,
                        itemArea[14].centerY() + offy, 6);

                //score icon
                anim.getAction(57).getFrame(5).paintFrame(g,
                        itemArea[16].centerX() - 35 + offx, itemArea[16].centerY() + offy, 0.75f);


                mm.font.setSize(22);
                // Shows the ranking entry's family_score, passed through Tool.scaleNum with 2.
                mm.font.drawString(g, String.valueOf(Tool.scaleNum(2, bean.family_score)), itemArea[16].centerX()
                        + 20 + offx, itemArea[16].centerY() + offy, 3, 0xffffff);

                // While the avatar image is loading, a placeholder is drawn with a second frame
                // over it. That frame's value advances by 45 every 15 main-loop ticks through
                // integer division: tick 29 gives 45, and tick 30 gives 90. With no avatar object,
                // or a finished load without an image, only the placeholder is drawn.
                if (avatar != null && avatar.getImage() != null) {
                    g.drawImage(avatar.getImage(), itemArea[2].centerX() + offx,
                            itemArea[2].centerY() + offy, itemArea[2].width,
                            itemArea[2].height, 3);
                } else if (avatar != null && avatar.loadingAvatar()) {
                    mm.bubble.getAction(2).getFrame(0)
                            .paintFrame(g, itemArea[2].centerX() + offx,
                                    itemArea[2].centerY() + offy, itemArea[2].width,
                                    itemArea[2].height);

                    mm.bubble.getAction(3).getFrame(0)
                            .paintFrame(g, itemArea[2].centerX() + offx,
                                    itemArea[2].centerY() + offy,
                                    (Global.MAIN_LOOP_N / 15L * 45L), true, 1f, 1f);
                } else {
                    mm.bubble.getAction(2).getFrame(0)
                            .paintFrame(g, itemArea[2].centerX() + offx,
                                    itemArea[2].centerY() + offy, itemArea[2].width,
                                    itemArea[2].height);
                }

                // The frame around the avatar and the extra badge both depend only on whether the
                // VIP level is above 0.
                int vipLevel = GameData.getVipLevel(userInfo.vipExp);
                int frIndex = vipLevel > 0 ? 60 : 59;
                mm.chatDialog.anim.getAction(1).getFrame(frIndex).paintNinePatch(g,
                        itemArea[2].centerX() + offx,
                        itemArea[2].centerY() + offy,
                        itemArea[2].width + 2,
                        itemArea[2].height + 2);

                if (vipLevel > 0) {
                    mm.dialog.getAction(1).getFrame(121).paintFrame(g, itemArea[2].right() + offx + 13,
                            itemArea[2].bottom() + offy + 7, 0.5f);
                }

            }

            @Override
            public void pointerPressed(float x, float y) {
                pressX = x;
                pressY = y;

                // The press point is turned into row-local coordinates by subtracting the row
                // centre before the hit test on itemArea[6].
                if (itemArea[6].contains(x - this.centerX, y - this.centerY)) {
                    tipPressed = true;
                }

            }

            @Override
            public void pointerReleased(float x, float y, boolean onIcon) {

                if (itemArea[6].contains(x - this.centerX, y - this.centerY)) {
                }
            }
        }
    }
}
