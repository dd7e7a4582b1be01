/*
 * Builds and draws a scrollable list of master achievement tasks, each row showing its icon,
 * progress bar, first reward and a claim button. setData stores the bean and calls initData, which
 * reorders the shared achievement list by progress, filters rows by unlock and master mode, and
 * hands them to the base list. Rows share the outer list's sprite players and the collision-area
 * layout loaded in the constructor. A press remembers which area was hit, and the matching release
 * claims the reward through the client and rebuilds the list when the server answers.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.AchievementBean;
import com.brivavan.moegirlcafe.bean.MasterBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterTaskDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class MasterMissionList extends List {

    public MGC2MapManager mm;
    public MasterBean masterBean;

    public Playerr ui;
    public Playerr icon;

    public MasterMissionList(MGC2MapManager mm, CollisionArea area) {
        super(area);

        this.mm = mm;
        this.ui = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        this.icon = new Playerr(Sys.spriteRoot + "Icon_Mission", true, true);

        // Layout boxes for every row come from one frame's collision areas: 0 row frame, 1 icon, 2
        // description, 3 progress bar, 4 reward icon, 5 reward count, 6 claim button.
        this.uiArea = this.ui.getAction(51).getFrame(7).getCollisionAreas();
    }

    public void setData(MasterBean masterBean) {
        this.masterBean = masterBean;
        initData();
    }

    @Override
    public void initData() {
        super.clear();

        // Only the mode comes from the passed bean; the rows themselves are read from the user's
        // own master data below.
        boolean isMaster = masterBean.isMaster();

        ArrayList<ListItem> items = new ArrayList<ListItem>();

        // This list is reordered in place, so the new order persists in the user's game data.
        ArrayList<AchievementBean> achievements = this.mm.user.gameData.masterBean.masterAchievements;

        //重排数组 大于0不是2优先 小于0不是2靠后  然后大于0的进度大的靠前
        //小于0的按进度高低
        for (int i = 0; i < achievements.size(); i++) {
            AchievementBean bean = achievements.get(i);

            float value = bean.value;

            // A claimed task counts as having no progress, so it is never pulled forward.
            if (bean.status == 2) {
                value = 0;
            }

            if (value > 0) {
                // Moving the bean to index 0 shifts the earlier entries one place right.
                achievements.remove(i);
                achievements.add(0, bean);
            }
        }
        // Pairwise swap sort, descending by progress ratio value / target; for example 5/5 = 1.0
        // is placed before 3/10 = 0.3.
        for (int i = 0; i < achievements.size(); i++) {
            for (int j = i + 1; j < achievements.size(); j++) {
                AchievementBean bi = achievements.get(i);
                AchievementBean bj = achievements.get(j);

                MasterTaskDef.MasterTaskDefBean di = MasterTaskDef.datas.get(bi.id);
                MasterTaskDef.MasterTaskDefBean dj = MasterTaskDef.datas.get(bj.id);

                float ii = (bi.value + 0f) / (di.Value + 0f);
                if (bi.status == 2) {
                    // Claimed tasks get -1, below any real ratio, so they sink to the end.
                    ii = -1;
                }
                float jj = (bj.value + 0f) / (dj.Value + 0f);
                if (bj.status == 2) {
                    jj = -1;
                }

                if (ii < jj) {
                    achievements.set(i, bj);
                    achievements.set(j, bi);
                }
            }
        }

        for (int k = 0; k < achievements.size(); k++) {
            AchievementBean bean = achievements.get(k);

            MasterTaskDef.MasterTaskDefBean ach = MasterTaskDef.datas.get(bean.id);

            /* not open */
            boolean b = true;
            // A task with a prerequisite stays hidden until that prerequisite has status 2.
            if (ach.UnlockID != -1) {
                AchievementBean b1 = this.mm.user.gameData.masterBean.getMasterAchievement(ach.UnlockID);
                if (b1.status != 2) {
                    b = false;
                }
            }

            // In master mode, untouched tasks of types other than 2 are hidden; outside master
            // mode, untouched type 2 tasks are hidden.
            if (isMaster && ach.Type != 2 && bean.status == 0) {
                b = false;
            }

            if (!isMaster && ach.Type == 2 && bean.status == 0) {
                b = false;
            }

            if (b) {
                MissionItem item = new MissionItem();
                // The id is the position in the sorted list, not the achievement id.
                item.id = k;
                item.def = ach;
                item.bean = bean;

                items.add(item);
            }

        }

        // Each row is as tall as the row-frame box.
        setListItems(items, uiArea[0].getHeight(), 1, true);
    }

    @Override
    public void clear() {
        super.clear();
        if (ui != null) {
            // Nulling the players after releasing them keeps a second clear from releasing them
            // again.
            ui.clear();
            ui = null;
        }
        if (icon != null) {
            icon.clear();
            icon = null;
        }
    }

    class MissionItem extends ListItem {

        public MasterTaskDef.MasterTaskDefBean def;
        public AchievementBean bean;

        /**
         * Press flags tie a release to the area that was pressed, and also pick the pressed button
         * frame.
         */
        private float pressX;
        private float pressY;
        private boolean obtainPressed;
        private boolean finishPressed;

        @Override
        public void drawItem(Graphics g, float x, float y) {
            super.drawItem(g, x, y);

            //多任务框1
            ui.getAction(1).getFrame(17).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height);

            //任务图标1
            icon.getAction(0).getFrame(def.Icon).paintFrame(g, x + uiArea[1].centerX(), y + uiArea[1].centerY(), 0.9f);

            // The bar uses the raw value, while the fraction text below caps it at the target.
            int value = bean.value;
            if (bean.value >= def.Value) {
                // A finished task either shows the claimed stamp (status 2) or the green claim
                // button; an unfinished one shows the grey button.
                if (bean.status == 2) {
                    mm.lanRes.getAction(17).getFrame(18).paintFrame(g, x + uiArea[6].centerX(), y + uiArea[6].centerY(), 0.7f);
                } else {
                    mm.button.getAction(93).getFrame(obtainPressed ? 1 : 0).paintFrame(g, x + uiArea[6].centerX(), y + uiArea[6].centerY());
                    mm.font.setSize(28);
                    // The label sits 6 pixels lower while pressed, following the pressed button
                    // frame.
                    mm.font.drawBorderedStringWidth(g, Lan.master[0][11], x + uiArea[6].centerX(), y + uiArea[6].centerY() + (obtainPressed ? -4 : -10), 3, 0x138200, 0xFFFFFF, 2);
                }
            } else {
                mm.button.getAction(95).getFrame(obtainPressed ? 1 : 0).paintFrame(g, x + uiArea[6].centerX(), y + uiArea[6].centerY());
                mm.font.setSize(28);
                mm.font.drawBorderedStringWidth(g, Lan.master[0][11], x + uiArea[6].centerX(), y + uiArea[6].centerY() + (obtainPressed ? -4 : -10), 3, 0x656565, 0xFFFFFF, 2);
            }

            //任务条背景1
            ui.getAction(1).getFrame(156).paintNinePatch(g, x + uiArea[3].centerXInt(), y + uiArea[3].centerYInt(), uiArea[3].width, uiArea[3].height);
            //任务条1
            float pp = (value + 0f) / (def.Value + 0f);
            // For example 3 of 10 gives pp = 0.3, so 30% of the bar region is drawn.
            g.drawRegionPercent(ui.getAction(49).getFrame(18).modules[0].getTextureRegion(), x + uiArea[3].centerX(), y + uiArea[3].centerYInt(), 3, pp);

            mm.font.setSize(24);
            // For example 12 of a target of 10 shows "10/10".
            String frac = "" + (bean.value >= def.Value ? def.Value : bean.value) + "/" + def.Value;
            float wf = mm.whiteFont.getWidth(frac);
            // Text wider than the bar is scaled down to fit: a 250-wide string on a 200-wide bar
            // draws at 0.8.
            mm.whiteFont.drawString(g, frac, x + uiArea[3].centerX(), y + uiArea[3].centerY(), 3, wf > uiArea[3].width ? uiArea[3].width / wf : 1f);

            //任务礼物图标1
            mm.user.drawIcon(g, def.Reward.get(0).type, def.Reward.get(0).id, x + uiArea[4].centerX(), y + uiArea[4].centerY(), 0.55f);

            mm.activityFont.drawString(g, "x" + def.Reward.get(0).getSum(), x + uiArea[5].centerX(), y + uiArea[5].centerY(), 3);

            mm.font.setSize(28);
            if(Statics.DEBUG_ON) {
                // Debug builds put the task ID in front of the description.
                mm.font.drawString(g, def.ID + "  "+ def.Desc[Lan.TYPE], x + uiArea[2].x, y + uiArea[2].centerY(), 6, 0x383838);
            }else {
                mm.font.drawString(g, def.Desc[Lan.TYPE], x + uiArea[2].x, y + uiArea[2].centerY(), 6, 0x383838);
            }
        }

        @Override
        public void pointerPressed(float x, float y) {
            pressX = x;
            pressY = y;
            // Touch points are made relative to the row centre before testing the layout boxes.
            if (uiArea[4].contains(x - centerX, y - centerY)) {
                finishPressed = true;
                SoundPlayer.play("btn_bubble2");
            } else if (uiArea[6].contains(x - centerX, y - centerY)) {
                obtainPressed = true;
                SoundPlayer.play("btn_bubble2");
            }
            for (int i = 0; i < def.Reward.size(); i++) {
                // The distance test does not depend on i, so when it passes, the first reward is
                // shown and the loop stops.
                float distance = Tool.getDistanceF(uiArea[4].centerX(), uiArea[4].centerY(), x - centerX, y - centerY);
                if (distance < uiArea[4].halfWidth()) {
                    RewardBean reward = def.Reward.get(i);
                    // Reward type 36 with a special avatar shows the staff member's name and intro
                    // text instead of the generic reward tip.
                    if (reward.type == 36 && reward.isSpecialAvatar()) {
                        StaffDef.StaffDefBean staffDef = StaffDef.datas.get(reward.id);
                        mm.tip.setData(staffDef.SpName[Lan.TYPE], staffDef.简介[Lan.TYPE]).setPosition(x, y);
                    } else {
                        mm.tip.setData(reward.type, reward.id, reward.getSum()).setPosition(x, y);
                    }
                    break;
                }
            }
        }

        @Override
        public void pointerReleased(float x, float y, boolean flag) {
            // The flag from the list gates every action; the release must also land in the same
            // area that was pressed.
            if (flag) {
                if (uiArea[4].contains(x - centerX, y - centerY) && finishPressed) {
                    //前往
                    mm.setActionTriggered();
                } else if (uiArea[6].contains(x - centerX, y - centerY) && obtainPressed) {
                    //领取
                    mm.setActionTriggered();
                    // A claim is sent only for a finished, unclaimed task.
                    if (bean.value >= def.Value && bean.status != 2) {
                        mm.client.checkMasterAchievementReward(bean.id, new Callback() {

                            @Override
                            public void callback(int value) {
                                // The server reply rebuilds the rows, so the claimed task drops to
                                // the end, and refreshes the user's achievement status.
                                initData();

                                mm.user.refreshMasterAchievementStatus();
                            }
                        });
                    }
                }
            }
            // Both flags are reset on every release, including releases outside the areas or with
            // the flag false.
            finishPressed = false;
            obtainPressed = false;
        }

    }

}
