/*
 * Draws and drives a contest dialog whose tab bar switches between the scoring rules for the
 * player's contest group, a leaderboard, the four reward tiers and the player's medal counts, with
 * a countdown to the contest end underneath. setInfo must be called before the first paint,
 * because paint and the reward hit test read the stored contest info without a null check. Opening
 * tab 1 asks the client for ranking data, at most once a minute. The reply is sorted by
 * ContestRankList, which numbers the entries and builds rows around the player. Touch handling
 * sets press flags in pointerPressed, reads them in pointerDragged and pointerReleased, and clears
 * them on every release.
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
import com.brivavan.moegirlcafe.bean.ContestInfoBean;
import com.brivavan.moegirlcafe.bean.ContestScoreBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserStatus;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContestDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContestRewardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;

/**
 * Layout comes from collision areas of the UI_Dialog sprite: area[0] background, area[1] title,
 * area[2] close button, area[3] tab bar, area[4] timer, area[5] content panel, area[6] rank list
 * bounds and area[7..11] the five content rows.
 */
public class ContestDialog extends Notification {

    public HTab        contestTab;
    public ContestRankList rankList;

    /**
     * Set when a press lands on the close button; the dialog hides only if the release also lands
     * there while this is still true.
     */
    private boolean    cancelPressed;

    /**
     * Set when a press lands inside the rank list bounds, so drags and releases are forwarded to
     * the list only for gestures that began there.
     */
    private boolean listPressed;

    private ContestInfoBean info;

    /**
     * Wall-clock time in milliseconds of the last ranking request; it starts at 0, so the first
     * switch to the rank tab always sends a request.
     */
    public long lastGetRankTime;

    public Playerr anim;
    /**
     * Per-slot rectangles for the tab 0 rule rows, reward rows and medal counts, read as offsets
     * from the centre of the row slot they are drawn in.
     */
    public CollisionArea[] area;
    public CollisionArea[] itemArea0;
    public CollisionArea[] itemArea1;
    public CollisionArea[] itemArea2;
    public CollisionArea[] itemArea3;
    public MGC2MapManager  mm;

    /**
     * Only ever reset to -1 on release here; no shown path sets it to another value.
     */
    private int  selectedGift = -1;

    /**
     * Reads all layout rectangles once from frames 121 to 125 of action 0, so later drawing and
     * hit tests use fixed coordinates. Loading a new Playerr per dialog means clear() must be
     * called to release it.
     */
    public ContestDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        int index = 0;
        // index is 0, so the main layout comes from frame 121, the same frame paint draws as the
        // dialog body.
        area = anim.getAction(0).getFrame(121 + index).getReformedCollisionAreas();
        itemArea0 = anim.getAction(0).getFrame(122).getCollisionAreas();
        itemArea1 = anim.getAction(0).getFrame(123).getCollisionAreas();
        itemArea2 = anim.getAction(0).getFrame(124).getCollisionAreas();
        itemArea3 = anim.getAction(0).getFrame(125).getReformedCollisionAreas();
        contestTab = new HTab(mm, area[3]);
        contestTab.setContent(Lan.contest[1], null);
        contestTab.setStyle(3);
        // The callback parameter index shadows the local of the same name; it is the newly
        // selected tab.
        contestTab.setOnChanged(new Callback() {

            @Override
            public void callback(int index) {
                // refresh the ranking at most once a minute when the rank tab is opened
                if (index == 1 && UserBean.getCurrTimeMM() - lastGetRankTime > 60 * 1000) {
                    // The time is stamped before the request goes out, so reopening the rank tab
                    // within the minute sends nothing new even if the first reply has not arrived.
                    lastGetRankTime = UserBean.getCurrTimeMM();
                    mm.client.getContestRankingData(new Callback() {

                        @Override
                        public void callback(Object data) {
                            // The reply is cast unchecked, and the list is handed on as is;
                            // setRankingData then sorts that same list in place.
                            ArrayList<ContestScoreBean> pages = (ArrayList<ContestScoreBean>) data;
                            rankList.setRankingData(pages);
                        }
                    });
                }
            }
        });
        // Only the title size changes with the language type (27 for type 3, 26 for type 2, 32
        // otherwise). Each branch sets the same content, and the tab width is the width of the
        // first tab label in the font's current size plus 90.
        if (Lan.TYPE == 3) {
            contestTab.setTitleSize(27);
            contestTab.setContent(Lan.contest[1], null);
            contestTab.showAllTabContent(true,
                    mm.font.getWidth(Lan.contest[1][0]) + 90);
        } else if (Lan.TYPE == 2) {
            contestTab.setTitleSize(26);
            contestTab.setContent(Lan.contest[1], null);
            contestTab.showAllTabContent(true,
                    mm.font.getWidth(Lan.contest[1][0]) + 90);
        } else {
            contestTab.setTitleSize(32);
            contestTab.setContent(Lan.contest[1], null);
            contestTab.showAllTabContent(true,
                    mm.font.getWidth(Lan.contest[1][0]) + 90);
        }
        // The rank list is built with the content area area[6], which is also the region
        // pointerPressed checks before flagging a list gesture.
        rankList = new ContestRankList(mm, area[6]);

        appear = smallPanel;
    }

    /**
     * Must be set before paint or a tab 2 press, since both dereference info directly.
     */
    public void setInfo(ContestInfoBean info) {
        this.info = info;
    }

    /**
     * Needs ranking data from setRankingData first, because ContestRankList.initData reads
     * data.size() without a null check.
     */
    public void initData (){
        rankList.initData();
    }

    /**
     * Gives the on-screen rectangle of list slot i, shifted by the current scroll. Example:
     * listStart 20, listPos -89, itemSize 89 and i 2 give x = 20 - 89 + 178 = 109, with the list's
     * own y and height.
     */
    public CollisionArea getNewWishArea(int i){
        List list = rankList;
        float x = list.listStart + list.listPos + list.itemSize * i;
        CollisionArea wishArea = new CollisionArea();
        wishArea.x = x;
        wishArea.y = list.bounds.y;
        wishArea.width = list.itemSize;
        wishArea.height = list.bounds.height;
        return wishArea;
    }

    /**
     * Ignores i and always returns slot 0 of the gift selection dialog's add-wish area.
     */
    public CollisionArea getAddWishArea(int i){
        return mm.selectGiftDialog.getAddWishArea(0);
    }

    /**
     * Draws in a fixed order: panel, title, close button, tab bar, timer background, then the body
     * for the current tab, then the timer text. Only the title is offset by x and y; everything
     * else uses the absolute layout rectangles.
     */
    public void paint(Graphics g, float x, float y) {
        super.paint(g, x, y);
        // Milliseconds left until the contest ends; it is negative once end_time has passed.
        long stime = info.end_time - UserBean.getCurrTimeMM();

        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        anim.getAction(0).getFrame(121).paintFrame(g);
        // The title is skipped while the dialog is hiding, so only the frame and body animate out.
        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(
                    g,
                    Lan.contest[0][0],
                    area[1].x + x,
                    area[1].centerY() + y,
                    6,
                    0x5a0808,

                    0xfffd00,
                    0xff7900, 3, true);
        }

        // closeBtn
        anim.getAction(1).getFrame(14).paintFrame(g, area[2], cancelPressed ? 0.9f : 1f);

        // The content panel background is painted before the tab bar so the tabs overlap it.
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[5]);
        contestTab.paint(g, 0, 0);

        anim.getAction(1).getFrame(51).paintNinePatch(g, area[4]);
        mm.font.setSize(28);
        if (contestTab.currTab0 == 0) {
            // After the contest has ended, the panel counts down to 24 hours after the end time.
            // Example: ended one hour ago, stime is -3600000, so 86400000 - 3600000 = 82800000 ms
            // is shown as 23:00:00.
            if (stime < 0) {
                mm.font.setSize(32);
                mm.font.drawString(g, Lan.contest[0][2].replace("{0}",
                        "" + Tool.mmToTimeHHMMSS(86400000L + stime, false)),
                        area[5].centerX(), area[5].centerY(), 3, 0x9c644b);
            } else {
                mm.font.setSize(28);
                // Rules and multipliers are parallel lists chosen by the player's contest group 0
                // to 3, and multis.get(ii) is read at the same index as rules.get(ii).
                ArrayList<Integer> rules = null;
                ArrayList<Integer> multis = null;
                if (mm.user.getContestGroup() == 0) {
                    rules = info.match_rules0;
                    multis = info.match_multi0;
                } else if (mm.user.getContestGroup() == 1) {
                    rules = info.match_rules1;
                    multis = info.match_multi1;

                } else if (mm.user.getContestGroup() == 2) {
                    rules = info.match_rules2;
                    multis = info.match_multi2;

                } else if (mm.user.getContestGroup() == 3) {
                    rules = info.match_rules3;
                    multis = info.match_multi3;

                } else {
                    rules = null;
                }

                // Five row slots: one per rule, then one row showing the qualifying line
                // match_line[2], then empty panels drawn only in high quality. Example: with three
                // rules, slots 0 to 2 are rules, slot 3 is the line and slot 4 is filler.
                for (int ii = 0; ii < 5; ii++) {
                    if (ii < rules.size()) {
                        ContestDef.ContestDefBean bean = ContestDef.getRuleById(rules.get(ii));
                        anim.getAction(1).getFrame(162).paintNinePatch(g, area[ii+7]);

                        mm.font.drawString(g, bean.Name[Lan.TYPE],
                            itemArea0[1].centerX()+ area[ii+7].centerX(),
                            (itemArea0[1].centerY()) +area[ii+7].centerY(),
                            6,
                            0x9c644b);
                        // Shown points are the rule's base value times the group multiplier; for
                        // example, base 10 with multiplier 3 prints 30.
                        mm.font.drawString(g, "" + bean.BaseValue * multis.get(ii),
                            itemArea0[2].centerX() + area[ii+7].centerX(),
                            (itemArea0[2].centerY()) + area[ii+7].centerY(),
                            6,
                            0x9c644b
                            );
                        mm.font.drawBorderedStringWidth(g,
                            Lan.contest[0][1],
                            (itemArea0[3].centerX()) +area[ii+7].centerX(),
                            (itemArea0[3].centerY()) +area[ii+7].centerY(),
                            6,
                            0xee7071,
                            0xffffff,2,true);
                    } else if(ii == rules.size()){
                        // This row appears only when fewer than five rules exist; with five rules,
                        // no slot reaches this index.
                        anim.getAction(1).getFrame(162).paintNinePatch(g, area[ii+7]);
                        mm.font.drawString(g, Lan.contest[0][5].replace("{0}", info.match_line[2] + ""),
                                itemArea0[0].centerX()+ area[ii+7].centerX(),
                                (itemArea0[0].centerY()) +area[ii+7].centerY(),
                                3,
                                0x9c644b);
                    }else{
                        // Unused slots get a blank panel only when high quality is on; otherwise
                        // they are left empty.
                        if(Statics.highQuality){
                            anim.getAction(1).getFrame(161).paintNinePatch(g, area[ii+7]);
                        }
                    }

                }


            }
        } else if (contestTab.currTab0 == 1) {
            rankList.paint(g, 0, 0);
        } else if (contestTab.currTab0 == 2) {// rewards
            mm.font.setSize(28);
            // Rows 0 to 3 are the first, gold, silver and bronze tiers in that order, each looked
            // up by its reward id in ContestRewardDef; row 4 is filler.
            for (int ii = 0; ii < 5; ii++) {
                if(ii<4){
                    anim.getAction(1).getFrame(162).paintNinePatch(g, area[ii+7]);
                    anim.getAction(35).getFrame(ii).paintFrame(g,itemArea2[1].centerX()+area[ii+7].centerX(),itemArea2[1].centerY()+area[ii+7].centerY());
                    mm.font.drawString(g, Lan.contest[2][ii], itemArea2[2].centerX()+50+area[ii+7].centerX(),itemArea2[2].centerY()+area[ii+7].centerY(), 6, 0x9c644b);
                    ArrayList<RewardBean> reward = null;
                    if(ii==0){
                        reward = ContestRewardDef.datas.get(info.first_reward).Reward;
                    }else if(ii==1){
                        reward = ContestRewardDef.datas.get(info.gold_reward).Reward;
                    }else if(ii==2){
                        reward = ContestRewardDef.datas.get(info.silver_reward).Reward;
                    }else if(ii==3){
                        reward = ContestRewardDef.datas.get(info.bronze_reward).Reward;

                    }
                    // Reward j is drawn in itemArea2[3 + j], so the number of rewards in a tier is
                    // limited by how many rectangles frame 124 defines.
                    for(int j = 0; j < reward.size(); j++){
                        RewardBean bean = reward.get(j);
                        // The staff-icon flag is switched on only around this drawIcon call and
                        // switched off right after, so other icon drawing is not affected.
                        mm.user.staffIconSpecial = true;
                        mm.user.drawIcon(g,bean.type,bean.id,itemArea2[3+j].centerX()+area[ii+7].centerX(),itemArea2[3+j].centerY()+area[ii+7].centerY(),0.5f);
                        mm.font.drawString(g, "+"+bean.getItemSum() ,itemArea2[3+j].centerX()+50+area[ii+7].centerX(),itemArea2[3+j].centerY()+area[ii+7].centerY(), 6, 0x9c644b);
                        mm.user.staffIconSpecial = false;
                    }
                }else{
                    if(Statics.highQuality){
                        anim.getAction(1).getFrame(161).paintNinePatch(g, area[ii+7]);
                    }
                }
            }
        } else if (contestTab.currTab0 == 3) {//my
            // Frame 125 supplies the medal background, and itemArea3[0..3] hold the first, gold,
            // silver and bronze counts.
            anim.getAction(0).getFrame(125).paintFrame(g);
            UserStatus user = mm.user.getUserStatus();
            // Counts above 99 have at least three digits and are drawn at 0.65 scale to fit the
            // slot.
            mm.yellowFont.drawString(g, user.match_first_sum+"", itemArea3[0].centerX(), itemArea3[0].centerY(), 3, user.match_first_sum>99?0.65f:1);
            mm.yellowFont.drawString(g, user.match_gold_sum+"", itemArea3[1].centerX(), itemArea3[1].centerY(), 3, user.match_gold_sum>99?0.65f:1);
            mm.yellowFont.drawString(g, user.match_silver_sum+"", itemArea3[2].centerX(), itemArea3[2].centerY(), 3, user.match_silver_sum>99?0.65f:1);
            mm.yellowFont.drawString(g, user.match_bronze_sum+"", itemArea3[3].centerX(), itemArea3[3].centerY(), 3, user.match_bronze_sum>99?0.65f:1);

        }

        // The countdown is drawn for every tab and with the raw stime, so after the end it formats
        // a negative value.
        mm.font.setSize(28);
        mm.font.drawString(g, Tool.mmToTimeHHMMSS(stime, false), area[4].centerX(), area[4].centerY(), 3);
        // Resets color and transform so whatever paints after the dialog starts from the default
        // state.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * Releases anim and the rank list; nulls anim so a second call does nothing.
     */
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
            rankList.clear();
        }
    }

    /**
     * The close button, tab bar and list bounds are tested in that order, and only the first hit
     * is handled. The reward hit test below runs for any press while tab 2 is shown. Every path
     * ends in the superclass handler.
     */
    public boolean pointerPressed(float xx, float yy) {
        if (area[2].contains(xx, yy)) {
            cancelPressed = true;
            SoundPlayer.play("btn_close");

        } else if(area[3].contains(xx, yy)) {
            contestTab.pointerPressed(xx, yy);

        }else if(area[6].contains(xx, yy)) {// rank
            listPressed = true;
            if(contestTab.currTab0 == 1){
                rankList.pointerPressed(xx, yy);
            }
        }

        // Rebuilds the same tier-to-reward mapping paint uses, so icon positions match what is on
        // screen.
        if (contestTab.currTab0 == 2) {
            for (int ii = 0; ii < 4; ii++) {
                ArrayList<RewardBean> reward = null;
                if(ii==0){
                    reward = ContestRewardDef.datas.get(info.first_reward).Reward;
                }else if(ii==1){
                    reward = ContestRewardDef.datas.get(info.gold_reward).Reward;
                }else if(ii==2){
                    reward = ContestRewardDef.datas.get(info.silver_reward).Reward;
                }else if(ii==3){
                    reward = ContestRewardDef.datas.get(info.bronze_reward).Reward;

                }
                for(int j = 0; j < reward.size(); j++){
                    RewardBean bean = reward.get(j);
                    // Hit test by distance, not by rectangle: a press counts if it is closer to an
                    // icon centre than half the height of itemArea2[0]. For example, with
                    // half-height 40, a press 30 px from the centre opens the tip.
                    if(Tool.getDistance(xx, yy, itemArea2[3+j].centerX()+area[ii+7].centerX(),itemArea2[3+j].centerY()+area[ii+7].centerY())<itemArea2[0].halfHeight()){
                        // Type 36 rewards with a special avatar show the staff's name and
                        // description from StaffDef; every other reward shows the generic item tip
                        // with its amount.
                        if(bean.type == 36 && bean.isSpecialAvatar()){
                            StaffDef.StaffDefBean staf = StaffDef.datas.get(bean.id);
                            mm.tip.setData(
                                    staf.SpName[Lan.TYPE],
                                    staf.简介[Lan.TYPE])
                                .setPosition(itemArea2[3+j].centerX()+area[ii+7].centerX(),itemArea2[3+j].centerY()+area[ii+7].centerY())
                                .setVisible(true);
                        }else{
                            mm.tip.setData(bean.type,bean.id,bean.getItemSum())
                            .setPosition(itemArea2[3+j].centerX()+area[ii+7].centerX(),itemArea2[3+j].centerY()+area[ii+7].centerY())
                            .setVisible(true);
                        }
                        // Returns at the first matching icon, so overlapping icons never open two
                        // tips.
                        return super.pointerPressed(xx, yy);
                    }
                }
            }
        }

        return super.pointerPressed(xx, yy);
    }

    /**
     * Drags reach the rank list only while the press started inside it and the rank tab is still
     * selected.
     */
    public boolean pointerDragged(float xx, float yy) {
        if(listPressed  && contestTab.currTab0 == 1){
            rankList.pointerDragged(xx,yy);
        }

        return super.pointerDragged(xx, yy);
    }

    public boolean pointerReleased(float xx, float yy) {
        // Closing needs both press and release on the button; a press that slides onto the button
        // and is released there does not close the dialog.
        if (area[2].contains(xx, yy)) {
            if (cancelPressed) {
                hide(false);
            }
        }

        // The list receives the release only for gestures it saw start, which keeps its own press
        // state balanced.
        if (listPressed && contestTab.currTab0 == 1) {
                rankList.pointerReleased(xx, yy);
        }

        // All press flags are cleared on every release, wherever it lands, so no gesture state
        // leaks into the next touch.
        cancelPressed = false;
        listPressed = false;

        selectedGift = -1;

        return super.pointerReleased(xx, yy);
    }

    /**
     * Leaderboard list drawn in area[6]. It holds the sorted ranking, the score lines derived from
     * it and its own sprite instance for row graphics, so clear() must release that sprite
     * separately from the dialog's.
     */
    public class ContestRankList extends List {
        public  ArrayList<ContestScoreBean> data;

        /**
         * Index 0 holds the points of the 11th entry, index 1 the points of the 31st entry, and
         * index 2 the group's qualifying line match_line[2]. The press tip shows one of these.
         */
        public int[] scoreLine = new int[3];

        public Playerr ui;
        public MGC2MapManager mm;

        /**
         * Stamped on every rebuild.
         */
        public long lastInitDataTime = 0;

        public ContestRankList(MGC2MapManager mm, CollisionArea bounds) {
            super(bounds);
            this.mm = mm;

            ui = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
            // Row sub-rectangles: [0] row background, [1] rank badge, [2] avatar, [3] nickname,
            // [4] points.
            uiArea =  ui.getAction(0).getFrame(123).getCollisionAreas();

        }

        /**
         * Sorts the list in place with a pairwise exchange sort, descending by total points, in
         * O(n²) time. Ties may change order. Example: 5, 9, 7 becomes 9, 5, 7 after the first
         * pass, then 9, 7, 5.
         */
        public void setRankingData(ArrayList<ContestScoreBean> pages) {
            this.data = pages;

            // sort by total points, descending
            for (int i = 0; i < pages.size(); i++) {
                for (int j = i + 1; j < pages.size(); j++) {
                    ContestScoreBean iItem = pages.get(i);
                    ContestScoreBean fItem = pages.get(j);
                    if (iItem.getTotalPts() < fItem.getTotalPts()) {
                        //swap
                        pages.set(i, fItem);
                        pages.set(j, iItem);
                    }
                }
            }

            // Rebuilds through the outer dialog's rankList field, which is the instance the dialog
            // created, rather than through this.
            rankList.initData();
        }

        /**
         * Numbers entries from 1 in their current order, so setRankingData must have sorted them
         * first. It then keeps the top eleven rows plus rows near the player, and replaces the
         * list items.
         */
        public void initData() {
            lastInitDataTime = System.currentTimeMillis();
            super.clear();
            // Holds the player's 1-based rank. If the player is absent it stays at data.size(),
            // which places the nearby window at the end of the list.
            int myr = data.size();
            for (int i = 0; i < data.size(); i++) {
                ContestScoreBean bean = data.get(i);
                bean.setRank(i + 1);
                if (bean.user_id == mm.user.getUserId()) {
                    myr = i + 1;
                }
                // With fewer than 11 or 31 entries, the matching score line keeps its previous
                // value.
                if(i == 10){
                    scoreLine[0] =     bean.getTotalPts();
                }else if(i == 30){
                    scoreLine[1] =     bean.getTotalPts();
                }
                // Assigned inside the loop, so an empty ranking leaves scoreLine[2] unchanged.
                scoreLine[2] = mm.user.getContestInfoBean().match_line[2];
            }
            boolean hasMy = false;
            boolean hasData = false;
            ArrayList<ListItem> newItems = new ArrayList<ListItem>();
            for (int i = 0; i < data.size(); i++) {
                // Indices 0 to 10, the first eleven entries, are always listed in full.
                if (i <= 10) {
                    RankListItem item = new RankListItem();
                    item.id = i;
                    item.bean = data.get(i);
                    item.avatar = Avatar.getAvatar(data.get(i).user_id, 0,mm.user.tryGetModifyAvatarTime(data.get(i).user_id) , 0, 2, true);
                    item.rank = 1;
                    newItems.add(item);
                    if(data.get(i).user_id == mm.user.getUserId()){
                        hasMy = true;
                    }
                }else {
                    // Player not in the top eleven: index 11 becomes either the player's own row
                    // or a placeholder row with a null bean, drawn as a "......" separator.
                    if(!hasMy){
                        if(!hasData){
                            if(data.get(i).user_id == mm.user.getUserId()){
                                hasData = true;

                                RankListItem item = new RankListItem();
                                item.id = i;
                                item.bean = data.get(i);
                                item.avatar = Avatar.getAvatar(data.get(i).user_id, 0,mm.user.tryGetModifyAvatarTime(data.get(i).user_id) , 0, 2, true);
                                item.rank = 1;
                                newItems.add(item);
                            }else{
                                RankListItem item = new RankListItem();
                                item.id = i;
                                item.bean =  null;
                                item.rank = 1;
                                newItems.add(item);
                                hasData = true;
                            }
                        }else{
                            // Keeps indices myr-3 to myr+1, which are two entries above the
                            // player, the player's row and two below. Example: rank 40 (index 39)
                            // keeps indices 37 to 41, shown as ranks 38 to 42. Entries between
                            // index 11 and that window are skipped.
                            if(i>myr - 4 && i<myr + 2){
                                RankListItem item = new RankListItem();
                                item.id = i;
                                item.bean = data.get(i);
                                item.avatar = Avatar.getAvatar(data.get(i).user_id, 0,mm.user.tryGetModifyAvatarTime(data.get(i).user_id) , 0, 2, true);
                                item.rank = 1;
                                newItems.add(item);
                            }
                            // The loop stops shortly after the window, so the rest of a long
                            // ranking is not scanned.
                            if(i>myr+5){
                                break;
                            }
                        }
                    }else{
                        // Player in the top eleven: rows continue past index 10. The row that
                        // first exceeds myr+10 is added before the break, so rank 5 lists indices
                        // 0 to 16.
                        RankListItem item = new RankListItem();
                        item.id = i;
                        item.bean = data.get(i);
                        item.avatar = Avatar.getAvatar(data.get(i).user_id, 0,mm.user.tryGetModifyAvatarTime(data.get(i).user_id) , 0, 2, true);
                        item.rank = 1;
                        newItems.add(item);
                        if(i>myr+10){
                            break;
                        }
                    }
                }
            }
            // Replaces the list items with the new rows in a single call.
            setListItems(newItems, 89, 1, true);
        }

        public void clear() {
            super.clear();
            if (ui != null) {
                ui.clear();
                ui = null;
            }
        }

        /**
         * Frees only the avatar images and keeps the Avatar objects, unlike clear(). The cast
         * holds because initData adds only RankListItem rows.
         */
        public void clearAvatar() {
            for (int i = 0; i < items.size(); i++) {
                RankListItem item = (RankListItem) items.get(i);
                item.clearAvatar();
            }
        }

        /**
         * One leaderboard row; bean is null for the separator row, and rank is always set to 1 by
         * initData.
         */
        class RankListItem extends ListItem {
            public ContestScoreBean bean;
            public Avatar avatar;
            public int rank;

            /**
             * Draws the background, a rank badge by tier, the avatar, the nickname and the points.
             * The badge reads thresholds from the enclosing dialog's info.
             */
            public void drawItem(Graphics g, float itemX, float itemY) {
                super.drawItem(g, itemX, itemY);

                // The separator row skips all of this and draws only a background and dots.
                if(bean != null){
                    ui.getAction(1).getFrame(162).paintNinePatch(g, itemX + uiArea[0].centerX(), itemY + uiArea[0].centerY(),uiArea[0].width, uiArea[0].height);
                    ui.getAction(0).getFrame(123).paintFrame(g, itemX+uiArea[0].centerX(), itemY+uiArea[0].centerY());
                    //排名
                    if(bean.getRank()-1 == 0){
                        // Rank 1. The player's own row gets a marker, a label above and a small
                        // medal with the number only if it reaches match_line[0]. Other players'
                        // rank 1 rows always get medal frame 0 behind the number, with no
                        // threshold check.
                        if(bean.user_id == mm.user.getUserId()){
                            ui.getAction(35).getFrame(4).paintFrame(g, itemX+uiArea[1].centerX()+10, itemY+uiArea[1].centerY());
                            mm.font.setSize(24);
                            mm.font.drawString(g,  ""+Lan.rank[0][1],itemX+uiArea[1].centerX(), itemY+uiArea[1].centerY()-17, 3, 0);
                            if(bean.getTotalPts()>=info.match_line[0]){
                                ui.getAction(35).getFrame(0).paintFrame(g, itemX+uiArea[1].centerX(),itemY+uiArea[1].centerY()+16,0.45f*1f);
                                mm.font.setSize(20);
                                mm.font.drawBorderedStringWidth(g,  bean.getRank() + "", itemX+uiArea[1].centerX(),itemY+uiArea[1].centerY()+20, 3,0xffffff,0x000000,1,false);
                            }else{
                                mm.font.setSize(28);
                                mm.font.drawString(g, bean.getRank()+ "", itemX+uiArea[1].centerX(),itemY+uiArea[1].centerY()+17, 3, 0);
                            }
                        }else{
                            ui.getAction(35).getFrame(0).paintFrame(g, itemX+uiArea[1].centerX(), itemY+uiArea[1].centerY());
                            mm.font.setSize(28);
                            mm.font.drawBorderedStringWidth(g,  bean.getRank() + "", itemX+uiArea[1].centerX(),itemY+uiArea[1].centerY()+10, 3,0xffffff,0x000000,1,false);
                        }
                    }else if(bean.getRank()-1 <= 10){//金
                        // Ranks 2 to 11 use medal frame 1, shown only when points reach
                        // match_line[0]; rows below the line show just the number.
                        if(bean.user_id == mm.user.getUserId()){
                            ui.getAction(35).getFrame(4).paintFrame(g, itemX+uiArea[1].centerX()+10, itemY+uiArea[1].centerY());
                            mm.font.setSize(24);
                            mm.font.drawString(g,  ""+Lan.rank[0][1],itemX+uiArea[1].centerX(), itemY+uiArea[1].centerY()-17, 3, 0);
                            //金牌
                            if(bean.getTotalPts()>=info.match_line[0]){
                                ui.getAction(35).getFrame(1).paintFrame(g, itemX+uiArea[1].centerX(),itemY+uiArea[1].centerY()+16,0.45f*1f);
                                mm.font.setSize(20);
                                mm.font.drawBorderedStringWidth(g,  bean.getRank() + "", itemX+uiArea[1].centerX(),itemY+uiArea[1].centerY()+20, 3,0xffffff,0x000000,1,false);
                            }else{
                                mm.font.setSize(28);
                                mm.font.drawString(g, bean.getRank()+ "", itemX+uiArea[1].centerX(),itemY+uiArea[1].centerY()+17, 3, 0);
                            }
                        }else{
                            // For other players, both branches draw the same bordered number, and
                            // only the medal behind it depends on the line.
                            if(bean.getTotalPts()>=info.match_line[0]){
                                ui.getAction(35).getFrame(1).paintFrame(g, itemX+uiArea[1].centerX(), itemY+uiArea[1].centerY());
                                mm.font.setSize(28);
                                mm.font.drawBorderedStringWidth(g,  bean.getRank() + "", itemX+uiArea[1].centerX(),itemY+uiArea[1].centerY()+10, 3,0xffffff,0x000000,1,false);
                            }else{
                                mm.font.setSize(28);
                                mm.font.drawBorderedStringWidth(g,  bean.getRank() + "", itemX+uiArea[1].centerX(),itemY+uiArea[1].centerY()+10, 3,0xffffff,0x000000,1,false);
                            }
                        }
                    }else if(bean.getRank()-1 <= 30){//银
                        // Ranks 12 to 31 use medal frame 2 and the threshold match_line[1].
                        if(bean.user_id == mm.user.getUserId()){
                            ui.getAction(35).getFrame(4).paintFrame(g, itemX+uiArea[1].centerX()+10, itemY+uiArea[1].centerY());
                            mm.font.setSize(24);
                            mm.font.drawString(g,  ""+Lan.rank[0][1],itemX+uiArea[1].centerX(), itemY+uiArea[1].centerY()-17, 3, 0);
                            //银牌
                            if(bean.getTotalPts()>=info.match_line[1]){
                                ui.getAction(35).getFrame(2).paintFrame(g, itemX+uiArea[1].centerX(),itemY+uiArea[1].centerY()+16,0.45f*1f);
                                mm.font.setSize(20);
                                mm.font.drawBorderedStringWidth(g,  bean.getRank() + "", itemX+uiArea[1].centerX(),itemY+uiArea[1].centerY()+20, 3,0xffffff,0x000000,1,false);
                            }else{
                                mm.font.setSize(28);
                                mm.font.drawString(g, bean.getRank()+ "", itemX+uiArea[1].centerX(),itemY+uiArea[1].centerY()+17, 3, 0);
                            }
                        }else{
                            if(bean.getTotalPts()>=info.match_line[1]){
                                ui.getAction(35).getFrame(2).paintFrame(g, itemX+uiArea[1].centerX(), itemY+uiArea[1].centerY());
                                mm.font.setSize(28);
                                mm.font.drawBorderedStringWidth(g,  bean.getRank() + "", itemX+uiArea[1].centerX(),itemY+uiArea[1].centerY()+10, 3,0xffffff,0x000000,1,false);
                            }else{
                                mm.font.setSize(28);
                                mm.font.drawBorderedStringWidth(g,  bean.getRank() + "", itemX+uiArea[1].centerX(),itemY+uiArea[1].centerY()+10, 3,0xffffff,0x000000,1,false);
                            }
                        }
                    }else{
                        // Ranks from 32 up use medal frame 3 and the threshold match_line[2].
                        if(bean.user_id == mm.user.getUserId()){
                            ui.getAction(35).getFrame(4).paintFrame(g, itemX+uiArea[1].centerX()+10, itemY+uiArea[1].centerY());
                            mm.font.setSize(24);
                            mm.font.drawString(g, "" + Lan.rank[0][1], itemX+uiArea[1].centerX(), itemY+uiArea[1].centerY() - 17, 3, 0);
                            //铜牌
                            if (bean.getTotalPts() >= info.match_line[2]) {
                                ui.getAction(35).getFrame(3).paintFrame(g, itemX + uiArea[1].centerX(), itemY + uiArea[1].centerY() + 16, 0.45f * 1f);
                                mm.font.setSize(20);
                                mm.font.drawBorderedStringWidth(g, bean.getRank() + "", itemX + uiArea[1].centerX(), itemY + uiArea[1].centerY() + 20, 3, 0xffffff, 0x000000, 1, false);

                            } else {
                                mm.font.setSize(28);
                                mm.font.drawString(g, bean.getRank() + "", itemX + uiArea[1].centerX(), itemY + uiArea[1].centerY() + 17, 3, 0);

                            }
                        }else{
                            if (bean.getTotalPts() >= info.match_line[2]) {
                                ui.getAction(35).getFrame(3).paintFrame(g, itemX+uiArea[1].centerX(), itemY+uiArea[1].centerY());
                                mm.font.setSize(28);
                                mm.font.drawBorderedStringWidth(g,  bean.getRank() + "", itemX+uiArea[1].centerX(),itemY+uiArea[1].centerY()+10, 3,0xffffff,0x000000,1,false);

                            }else{
                                mm.font.setSize(28);
                                mm.font.drawBorderedStringWidth(g,  bean.getRank() + "", itemX+uiArea[1].centerX(),itemY+uiArea[1].centerY()+10, 3,0xffffff,0x000000,1,false);

                            }
                        }
                    }
                    //头像
                    if (avatar.getImage() != null) {
                        // A loaded image is drawn scaled to the avatar slot. While loading, a
                        // placeholder and a spinner frame are drawn. Otherwise only the
                        // placeholder is drawn.
                        g.drawImage(avatar.getImage(), itemX + uiArea[2].centerX(),
                            itemY + uiArea[2].centerY(), uiArea[2].width, uiArea[2].height,
                            3);
                    }else if (avatar.loadingAvatar()) {
                        mm.bubble.getAction(2).getFrame(0).paintFrame(g, itemX + uiArea[2].centerX(), itemY + uiArea[2].centerY(),uiArea[2].width, uiArea[2].height);
                        // Integer division makes this value step by 45 once every 15 main-loop
                        // ticks. Example: MAIN_LOOP_N 47 gives 3 * 45 = 135.
                        mm.bubble.getAction(3).getFrame(0).paintFrame(g,itemX + uiArea[2].centerX(), itemY + uiArea[2].centerY(), (Global.MAIN_LOOP_N/15) * 45, true, 1.0f, 1.0f);
                    }else{
                        mm.bubble.getAction(2).getFrame(0).paintFrame(g, itemX + uiArea[2].centerX(), itemY + uiArea[2].centerY(),uiArea[2].width, uiArea[2].height);
                    }
                    //名字
                    ui.getAction(1).getFrame(163).paintFrame(g, itemX+uiArea[2].centerX(), itemY+uiArea[2].centerY());
                    // The nickname is concatenated with "", so a null nick_name prints as "null"
                    // instead of failing.
                    mm.font.setSize(28);
                    mm.font.drawString(g, bean.nick_name+ "", itemX+uiArea[3].centerX(), itemY+uiArea[3].centerY(), 3, 0x9c644b);
                    mm.font.setSize(24);
                    mm.font.drawBorderedStringWidth(g,Lan.contest[0][1],itemX+uiArea[4].x + 20,(itemY + uiArea[4].centerY()),6,0xee7071,0xffffff,2,true);
                    // Points are right-aligned 30 px inside the right edge of uiArea[4], next to
                    // the label drawn at its left.
                    mm.whiteFont.drawString(g, bean.getTotalPts()+ "", (itemX+uiArea[4].right() - 30 ), itemY + uiArea[4].centerY(), 10);

                }else{
                    // The separator row draws its dots at the row origin itself, not at a uiArea
                    // centre.
                    ui.getAction(1).getFrame(162).paintNinePatch(g, itemX + uiArea[0].centerX(), itemY + uiArea[0].centerY(),uiArea[0].width, uiArea[0].height);
                    mm.font.setSize(28);
                    mm.font.drawString(g, "......", itemX, itemY, 3, 0x9c644b);

                }

            }

            /**
             * Drops the bean and releases the avatar completely; clearAvatar frees only the image.
             */
            public void clear() {
                super.clear();
                bean = null;
                if (avatar != null) {
                    avatar.clear();
                    avatar = null;
                }
            }

            public void clearAvatar() {
                if (avatar != null) {
                    avatar.recycleImage();
                }
            }

            /**
             * Press position and flags for this row; avatarPressed links a press to the release
             * that may visit the user.
             */
            private float pressX, pressY;
            private boolean avatarPressed, buttonPressed;

            public void pointerPressed(float x, float y) {
                pressX = x;
                pressY = y;
                // Coordinates are made relative to the row centre before being tested against the
                // row-local uiArea rectangles.
                if (uiArea[2].contains(pressX - centerX, pressY - centerY)) {
                    avatarPressed = true;
                    SoundPlayer.play("btn_bubble2");
                    return;
                }

                // Chooses which score line the player's own row shows in its tip. Below 500 points
                // it is index 2, the qualifying line. From 500 points, rank above 30 uses index 1
                // and ranks 11 to 30 use index 0. Example: rank 40 with 600 points shows
                // scoreLine[1].
                int lineIdx = 2;

                if(bean != null &&  bean.user_id == mm.user.getUserId()){
                    // Ranks 1 to 10 with at least 500 points set -1, so no tip is shown for them.
                    if(bean.getTotalPts() >= 500){//铜	银	金
                        if(bean.getRank() > 30){
                            lineIdx = 1;
                        }else if(bean.getRank() > 10){
                            lineIdx = 0;
                        }else{
                            lineIdx = -1;
                        }
                    }
                    // Only the player's own row opens this tip; tapping other rows outside the
                    // avatar does nothing here.
                    if(lineIdx >= 0){
                        mm.tip.setData(Lan.contest[0][1],Lan.contest[0][4].replace("{0}",scoreLine[lineIdx]+""))
                        .setPosition(uiArea[0].centerX()+centerX,uiArea[0].centerY()+centerY)
                        .setVisible(true);
                    }
                }
            }

            /**
             * Visiting needs a click, a release inside the avatar slot and a press that also began
             * on the avatar.
             */
            public void pointerReleased(float x, float y, boolean itemClick) {
                if(itemClick){
                    // avatar
                    if(uiArea[2].contains(x - centerX, y - centerY)){
                        // Tapping your own avatar or the separator row does nothing.
                        if(avatarPressed){
                            if(bean != null && bean.user_id != mm.user.getUserId()){
                                mm.setActionTriggered();
                                // Starts a visit to that user at the release point and hides the
                                // dialog, passing true to hide().
                                mm.client.visit(bean.user_id, 16, 0, x, y, new Callback());
                                ContestDialog.this.hide(true);
                            }
                        }
                    }

                }
                // Cleared on every release so a later click cannot reuse an old avatar press.
                avatarPressed = false;

            }

        }

    }

}
