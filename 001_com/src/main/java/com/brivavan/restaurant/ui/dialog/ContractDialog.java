/*
 * Runs the contract panel, which has two tabs: a scrolling list of milestone rewards, and separate
 * weekly and daily mission lists. The constructor reads layout rectangles from one sprite sheet,
 * builds the tab strip and the three lists, and sets the tab badge counts. Paint draws the header,
 * the experience bar, the current tab, the buttons and the date range. Each press only records
 * which control was hit, and the release acts only if it lands in the same area; claims and
 * purchases go through mm.client, and their callbacks recount the badges. The reward list items
 * write nextShowLevel while they draw; paint reads it for the highlighted milestone preview, and
 * release reads it to claim that preview.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ContractBean;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractRewardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractTaskDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

/**
 * A modal Notification. All of its state comes from the user's game data and the static contract
 * config tables, and it is redrawn from that state on every frame.
 */
public class ContractDialog extends Notification {
    /**
     * Shared manager that supplies the user, the fonts, the sprite sheets, the network client and
     * the notification queue used throughout this panel.
     */
    public MGC2MapManager mm;

    public UserBean user;
    /**
     * Set once in the constructor. If gameData.contract is later replaced by a new object, this
     * field keeps pointing at the old one.
     */
    public ContractBean contract;

    /**
     * Panel sprite sheet. Action 49 holds the contract-specific frames and layouts, and action 1
     * holds the generic dialog pieces.
     */
    public Playerr anim;

    /**
     * Layout rectangles from action 49 frame 0, as used below: 1 close, 4 collect-all, 5 purchase,
     * 11 tab strip, 14 help, 26/28/29 the three preview slots, 30 the reward list.
     */
    public CollisionArea[] mainArea;
    /**
     * Layout rectangles from action 49 frame 1 for the mission tab. Index 20 holds the weekly list
     * and index 21 the daily list.
     */
    public CollisionArea[] missionArea;

    public HTab tab;
    public ContractRewardList rewardList;

    public ContractMissionList weeklyList;
    public ContractMissionList dailyList;

    public ContractDialog(MGC2MapManager mm) {
        this.mm = mm;

        this.user = mm.user;
        this.contract = user.gameData.contract;

        // The layout arrays must be read before the tab and the lists are built, because each of
        // them is handed one of these rectangles as its bounds.
        anim = new Playerr("" + Sys.spriteRoot + "UI_Dialog", true, true);
        mainArea = anim.getAction(49).getFrame(0).getReformedCollisionAreas();
        missionArea = anim.getAction(49).getFrame(1).getReformedCollisionAreas();

        tab = new HTab(mm, mainArea[11]);
        tab.setStyle(3);
        tab.setTitleSize(28);
        tab.setContent(Lan.contract[1], null);
        // Every tab gets the same width: the pixel width of the first title in the current font,
        // plus 80 of padding.
        tab.showAllTabContent(true, mm.font.getWidth(Lan.contract[1][0]) + 80);

        rewardList = new ContractRewardList(mm, mainArea[30]);
        // One list row per milestone definition in the static config, so row id equals the index
        // into ContractRewardDef.datas.
        rewardList.setData(ContractRewardDef.datas);
        rewardList.initData();

        weeklyList = new ContractMissionList(mm, missionArea[20], 0);
        weeklyList.setData(user.gameData.contractWeeklyEvent);
        weeklyList.initData();
        dailyList = new ContractMissionList(mm, missionArea[21], 1);
        dailyList.setData(user.gameData.contractDailyEvent);
        dailyList.initData();

        // Badge 0 is the number of claimable milestone rewards. Badge 1 is the number of missions
        // in both lists that are finished but not yet rewarded. refreshContractNotify repeats this
        // count and also updates the main menu.
        int sum = contract.getAvailableRewardsSum();
        tab.setNotifySum(0, sum);
        int missionNotify = 0;
        for (int i = 0; i < user.gameData.contractWeeklyEvent.size(); i++) {
            DailyEventBean bean = user.gameData.contractWeeklyEvent.get(i);
            if (bean.isFinished() && !bean.isRewarded()) {
                missionNotify++;
            }
        }
        for (int i = 0; i < user.gameData.contractDailyEvent.size(); i++) {
            DailyEventBean bean = user.gameData.contractDailyEvent.get(i);
            if (bean.isFinished() && !bean.isRewarded()) {
                missionNotify++;
            }
        }
        tab.setNotifySum(1, missionNotify);

        appear = bigPanel;
    }

    /**
     * Rebinds both mission lists to the lists currently held in gameData and rebuilds their rows.
     * Call it after those lists are replaced, because setData only stores a reference. The reward
     * list is left untouched.
     */
    public void initData() {
        weeklyList.setData(user.gameData.contractWeeklyEvent);
        weeklyList.initData();
        dailyList.setData(user.gameData.contractDailyEvent);
        dailyList.initData();
    }

    /**
     * Draws the whole panel for one frame. Before it draws the preview, it also recomputes the
     * three preview availability flags that the pointer handlers read.
     */
    @Override
    public void paint(Graphics g, float offsetX, float offsetY) {
        // If the contract number has no main definition, the panel hides itself and draws nothing,
        // so an unknown contract closes the dialog on the next frame.
        ContractMainDef.ContractMainDefBean cBean = MGC2MapManager.getContractMainDef(contract.no);
        if (cBean == null) {
            setVisible(false);
            return;
        }
        super.paint(g, offsetX, offsetY);
        anim.getAction(1).getFrame(2).paintNinePatch(g, mainArea[0]);

        anim.getAction(1).getFrame(17).paintNinePatch(g, mainArea[3]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, mainArea[12]);
        anim.getAction(1).getFrame(15).paintNinePatch(g, mainArea[13]);

        if (user.getContractType() == 0) {
            anim.getAction(49).getFrame(9).paintFrame(g, mainArea[6]);
        } else {
            anim.getAction(49).getFrame(10).paintFrame(g, mainArea[6]);
        }

        anim.getAction(49).getFrame(6).paintFrame(g, mainArea[7]);

        anim.getAction(1).getFrame(156).paintNinePatch(g, mainArea[10].centerXInt(), mainArea[10].centerYInt(), mainArea[10].width, mainArea[10].height);
        // Progress within the current level is exp modulo 100. For example, exp 1234 gives 34,
        // which is a bar fraction of 0.34 and the label "34/100". At level 99 or above, the bar is
        // forced full and the label is fixed to "100/100".
        float p = ((contract.exp % 100) + 0f) / 100;

        int lv = contract.getContractLevel();
        if (lv >= 99) {
            p = 1;
        }

        g.drawRegionPercent(anim.getAction(49).getFrame(18).modules[0].getTextureRegion(), mainArea[10].centerX(), mainArea[10].centerYInt(), 3, p);
        if (lv >= 99) {
            mm.whiteFont.drawString(g, "100/100", mainArea[10].centerX(), mainArea[10].centerYInt(), 3, 0.8f);
        } else {
            mm.whiteFont.drawString(g, "" + (contract.exp % 100) + "/100", mainArea[10].centerX(), mainArea[10].centerYInt(), 3, 0.8f);
        }

        // Tab 0 shows the milestone rewards and tab 1 shows the missions. The header, buttons and
        // dates after this block are drawn on both tabs.
        if (tab.currTab0 == 0) {
            // 里程碑
            anim.getAction(49).getFrame(24).paintNinePatch(g, mainArea[30]);
            // Its draw call comes after rewardList.paint, which has already written nextShowLevel
            // for this frame through its items' drawItem.
            anim.getAction(49).getFrame(22).paintNinePatch(g, mainArea[27]);
            anim.getAction(49).getFrame(21).paintFrame(g, mainArea[31]);

            rewardList.paint(g, offsetX, offsetY);

            // 一键收集
            anim.getAction(49).getFrame(11).paintFrame(g, mainArea[4].centerX(), mainArea[4].centerY());

            // 特殊里程碑奖励tip
            anim.getAction(1).getFrame(96).paintFrame(g, mainArea[26]);
            anim.getAction(1).getFrame(96).paintFrame(g, mainArea[28]);
            anim.getAction(1).getFrame(96).paintFrame(g, mainArea[29]);
            anim.getAction(49).getFrame(11).paintFrame(g, mainArea[25]);

            // Zero means that no reward row has drawn yet, so the preview falls back to level 5.
            if (nextShowLevel == 0) {
                nextShowLevel = 5;
            }

            // Milestone definitions are read at index level minus one; for example, nextShowLevel
            // 10 reads index 9. The three preview slots below then show the first reward of the
            // normal, first contract and second contract reward lists.
            ContractRewardDef.ContractRewardDefBean bean = ContractRewardDef.datas.get(nextShowLevel - 1);

            // Each availability flag is cleared every frame. It becomes true only when its slot
            // has a reward, contract.type is 1 or higher, and isObtained is false for that level
            // and slot. The contract level is not checked here.
            nextGoodReward0Available = false;
            if (bean.NormalReward.size() > 0) {
                RewardBean reward = bean.NormalReward.get(0);
                anim.getAction(1).getFrame(96).paintFrame(g, mainArea[26].centerX(), mainArea[26].centerY());
                // Type 36 rewards pack digits into finalSum: ones is staffRarity, tens is
                // staffLevel, hundreds is staffstar and thousands equal to 1 means special. For
                // example, 1203 gives rarity 3, level 0, star 2 and special true. Here only the
                // level (frame 69+level) and the special flag are used.
                if (reward.type == 36) {
                    int staffRarity = reward.finalSum % 10;
                    int staffLevel = reward.finalSum / 10 % 10;
                    int staffstar = reward.finalSum / 100 % 10;
                    boolean staffIsSpecial = reward.finalSum / 1000 % 10 == 1;
                    // staffIconSpecial is a field on the shared user that drawIcon reads, so it
                    // has to be set right before each staff icon is drawn.
                    mm.user.staffIconSpecial = staffIsSpecial;
                    mm.user.drawIcon(g, reward.type, reward.id, mainArea[26].centerX(), mainArea[26].centerY(), 0.5f);
                    mm.dialog.getAction(1).getFrame(69 + staffLevel).paintFrame(g, mainArea[26].centerX(), mainArea[26].centerY() + 80, 0f, true, 0.65f, 0.65f);
                } else {
                    mm.user.drawIcon(g, reward.type, reward.id, mainArea[26].centerX(), mainArea[26].centerY(), 0.5f);
                    // Non-staff rewards get a count badge 35 px left of and 24 px above the slot's
                    // bottom-right corner.
                    anim.getAction(1).getFrame(51).paintFrame(g, mainArea[26].right() - 35, mainArea[26].bottom() - 24, 0.8f);
                    mm.whiteFont.drawString(g, "" + reward.getItemSum(), mainArea[26].right() - 35, mainArea[26].bottom() - 24, 3, 0.7f);
                }
                // With contract.type below 1, a half-transparent black copy of the slot frame dims
                // the reward, and the slot is never marked available. The previous alpha is put
                // back with a white color afterwards.
                if (contract.type < 1) {
                    float defaultAlpha = g.a;
                    g.setColor(0, 0.5f);
                    anim.getAction(1).getFrame(96).paintFrame(g, mainArea[26].centerX(), mainArea[26].centerY());
                    g.setColor(0xffffff, defaultAlpha);
                } else {
                    // Already claimed rewards get the obtained stamp from lanRes. All other
                    // rewards become claimable through the flag that pointerPressed and
                    // pointerReleased check.
                    if (contract.isObtained(nextShowLevel - 1, 0)) {
                        mm.lanRes.getAction(17).getFrame(26).paintFrame(g, mainArea[26].centerX(), mainArea[26].centerY());
                    } else {
                        nextGoodReward0Available = true;
                    }
                }
            }
            nextGoodReward1Available = false;
            if (bean.ContractReward1.size() > 0) {
                RewardBean reward = bean.ContractReward1.get(0);
                anim.getAction(1).getFrame(96).paintFrame(g, mainArea[28].centerX(), mainArea[28].centerY());
                if (reward.type == 36) {
                    int staffRarity = reward.finalSum % 10;
                    int staffLevel = reward.finalSum / 10 % 10;
                    int staffstar = reward.finalSum / 100 % 10;
                    boolean staffIsSpecial = reward.finalSum / 1000 % 10 == 1;
                    mm.user.staffIconSpecial = staffIsSpecial;
                    mm.user.drawIcon(g, reward.type, reward.id, mainArea[28].centerX(), mainArea[28].centerY(), 0.5f);
                    mm.dialog.getAction(1).getFrame(69 + staffLevel).paintFrame(g, mainArea[28].centerX(), mainArea[28].centerY() + 50, 0f, true, 0.65f, 0.65f);
                } else {
                    mm.user.drawIcon(g, reward.type, reward.id, mainArea[28].centerX(), mainArea[28].centerY(), 0.5f);
                    anim.getAction(1).getFrame(51).paintFrame(g, mainArea[28].right() - 35, mainArea[28].bottom() - 24, 0.8f);
                    mm.whiteFont.drawString(g, "" + reward.getItemSum(), mainArea[28].right() - 35, mainArea[28].bottom() - 24, 3, 0.7f);
                }
                if (contract.type < 1) {
                    float defaultAlpha = g.a;
                    g.setColor(0, 0.5f);
                    anim.getAction(1).getFrame(96).paintFrame(g, mainArea[28].centerX(), mainArea[28].centerY());
                    g.setColor(0xffffff, defaultAlpha);
                } else {
                    if (contract.isObtained(nextShowLevel - 1, 1)) {
                        mm.lanRes.getAction(17).getFrame(26).paintFrame(g, mainArea[28].centerX(), mainArea[28].centerY());
                    } else {
                        nextGoodReward1Available = true;
                    }
                }
            }
            nextGoodReward2Available = false;
            if (bean.ContractReward2.size() > 0) {
                RewardBean reward = bean.ContractReward2.get(0);
                anim.getAction(1).getFrame(96).paintFrame(g, mainArea[29].centerX(), mainArea[29].centerY());
                if (reward.type == 36) {
                    int staffRarity = reward.finalSum % 10;
                    int staffLevel = reward.finalSum / 10 % 10;
                    int staffstar = reward.finalSum / 100 % 10;
                    boolean staffIsSpecial = reward.finalSum / 1000 % 10 == 1;
                    mm.user.staffIconSpecial = staffIsSpecial;
                    mm.user.drawIcon(g, reward.type, reward.id, mainArea[29].centerX(), mainArea[29].centerY(), 0.5f);
                    mm.dialog.getAction(1).getFrame(69 + staffLevel).paintFrame(g, mainArea[29].centerX(), mainArea[29].centerY() + 50, 0f, true, 0.65f, 0.65f);
                } else {
                    mm.user.drawIcon(g, reward.type, reward.id, mainArea[29].centerX(), mainArea[29].centerY(), 0.5f);
                    anim.getAction(1).getFrame(51).paintFrame(g, mainArea[29].right() - 35, mainArea[29].bottom() - 24, 0.8f);
                    mm.whiteFont.drawString(g, "" + reward.getItemSum(), mainArea[29].right() - 35, mainArea[29].bottom() - 24, 3, 0.7f);
                }
                if (contract.type < 1) {
                    float defaultAlpha = g.a;
                    g.setColor(0, 0.5f);
                    anim.getAction(1).getFrame(96).paintFrame(g, mainArea[29].centerX(), mainArea[29].centerY());
                    g.setColor(0xffffff, defaultAlpha);
                } else {
                    if (contract.isObtained(nextShowLevel - 1, 2)) {
                        mm.lanRes.getAction(17).getFrame(26).paintFrame(g, mainArea[29].centerX(), mainArea[29].centerY());
                    } else {
                        nextGoodReward2Available = true;
                    }
                }
            }
            mm.font.setSize(24);
            // Captions the preview with the milestone's own level taken from its definition.
            mm.font.drawString(g, Lan.contract[2][6].replace("{0}", "" + bean.Lv), mainArea[25].centerX(), mainArea[25].centerY(), 3, 0x444444);

            anim.getAction(49).getFrame(9).paintFrame(g, mainArea[19]);
            anim.getAction(49).getFrame(10).paintFrame(g, mainArea[20]);

        } else if (tab.currTab0 == 1) {
            // Mission tab: two list backgrounds, the weekly experience frame and the headers. The
            // lists draw their own rows.
            anim.getAction(1).getFrame(39).paintNinePatch(g, missionArea[20]);
            anim.getAction(1).getFrame(39).paintNinePatch(g, missionArea[21]);
            anim.getAction(49).getFrame(17).paintNinePatch(g, missionArea[17]);
            anim.getAction(49).getFrame(7).paintFrame(g, missionArea[15]);
            anim.getAction(49).getFrame(8).paintFrame(g, missionArea[19]);
            anim.getAction(49).getFrame(16).paintFrame(g, missionArea[18]);

            mm.font.setSize(24);
            mm.font.drawString(g, Lan.contract[3][0], missionArea[15].centerX(), missionArea[15].centerY(), 3, 0xffffff);
            mm.font.drawString(g, Lan.contract[3][1], missionArea[19].centerX(), missionArea[19].centerY(), 3, 0xffffff);
            mm.font.drawString(g, Lan.contract[3][2], missionArea[16].centerX(), missionArea[16].centerY(), 3, 0x444444);
            // Weekly experience is shown against a fixed cap of 1000, the same threshold the
            // mission callbacks use to show their cap toast.
            mm.font.drawString(g, "" + contract.expWeek + "/1000", missionArea[17].centerX(), missionArea[17].centerY(), 3, 0x444444);

            weeklyList.paint(g, offsetX, offsetY);
            dailyList.paint(g, offsetX, offsetY);

        }

        // The close button is drawn at 0.9 scale while it is held, which gives press feedback.
        anim.getAction(1).getFrame(14).paintFrame(g, mainArea[1], closePressed ? 0.9f : 1.0f);

        // The title is drawn at the offsets passed in, unlike the other elements, and is skipped
        // while the hide animation runs.
        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.contract[0][0], mainArea[2].x + offsetX, mainArea[2].centerY() + offsetY, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
        }

        int pNo = mm.user.gameData.contract.no;
        long timeMM = UserBean.getCurrTimeMM();
        ContractMainDef.ContractMainDefBean pBean = MGC2MapManager.getContractMainDef(pNo);
        // The purchase button depends on the contract type. With type 0 it offers buying the
        // contract, but only while the current time is strictly between StartTime and EndTime.
        // With other types it offers level purchase, and the window ends 3*60*60*1000 = 10,800,000
        // ms (three hours) after EndTime. Outside these windows no button is drawn.
        if (user.getContractType() == 0) {
            // 还没有买boss月卡
            if (pBean != null && pBean.StartTime.getTime() < timeMM && pBean.EndTime.getTime() > timeMM) {
                mm.button.getAction(11).getFrame(purchaseContractPressed ? 1 : 0).paintFrame(g, mainArea[5]);
                mm.font.setSize(28);
                mm.font.drawBorderedStringWidth(g, Lan.contract[2][1], mainArea[5].centerX(), mainArea[5].centerY() + (purchaseContractPressed ? -2 : -8), 3, 0x935400, 0xffffff, 2);
            }
        } else {
            // 等级
            if (pBean.StartTime.getTime() < timeMM && pBean.EndTime.getTime() + 3 * 60 * 60 * 1000 > timeMM) {
                mm.button.getAction(11).getFrame(purchaseContractPressed ? 1 : 0).paintFrame(g, mainArea[5]);
                mm.font.setSize(28);
                mm.font.drawBorderedStringWidth(g, Lan.contract[2][7], mainArea[5].centerX(), mainArea[5].centerY() + (purchaseContractPressed ? -2 : -8), 3, 0x935400, 0xffffff, 2);
            }
        }
        // The collect-all button is drawn on both tabs, whether or not anything is claimable.
        mm.button.getAction(3).getFrame(obtainAllRewardPressed ? 1 : 0).paintFrame(g, mainArea[4]);
        mm.font.setSize(28);
        mm.font.drawBorderedStringWidth(g, Lan.contract[2][2], mainArea[4].centerX(), mainArea[4].centerY() + (obtainAllRewardPressed ? -2 : -8), 3, 0x138200, 0xffffff, 2);
        // Config text arrays are indexed by the current language, Lan.TYPE.
        mm.font.drawString(g, cBean.Desc[Lan.TYPE], mainArea[13].centerX(), mainArea[13].centerY(), 3, 0xffffff);

        mm.font.setSize(24);
        // The contract number and the level are stored from zero and shown from one. For example,
        // contract level 0 is displayed as 1.
        mm.font.drawString(g, Lan.contract[2][0].replace("{0}", "" + (user.getCurrContractNo() + 1)), mainArea[7].centerX() - 10, mainArea[7].centerY(), 3, 0xffffff);
        mm.font.drawString(g, Lan.contract[2][5].replace("{0}", "" + (contract.getContractLevel() + 1)), mainArea[9].x, mainArea[9].centerY(), 6, 0x444444);
        String startTime = "";
        String EndTime = "";
        // On Android the dates come from Date objects: the deprecated getYear counts from 1900 and
        // getMonth from 0, and the numbers are not zero-padded. Other platforms cut the first
        // eight characters of the time strings into 4-2-2 digit groups, which keeps their padding.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            startTime = (cBean.StartTime.getYear() + 1900) + "." + (cBean.StartTime.getMonth() + 1) + "." + cBean.StartTime.getDate();
            EndTime = (cBean.EndTime.getYear() + 1900) + "." + (cBean.EndTime.getMonth() + 1) + "." + cBean.EndTime.getDate();
        } else {
            startTime = cBean.StartTimeStr.substring(0, 4) + "." + cBean.StartTimeStr.substring(4, 6) + "." + cBean.StartTimeStr.substring(6, 8);
            EndTime = cBean.EndTimeStr.substring(0, 4) + "." + cBean.EndTimeStr.substring(4, 6) + "." + cBean.EndTimeStr.substring(6, 8);
        }
        mm.font.drawString(g, Lan.contract[2][4].replace("{0}", startTime).replace("{1}", EndTime), mainArea[8].centerX(), mainArea[8].centerY(), 3, 0x444444);

        // The help icon is tinted grey while held. The color is reset to white straight afterwards
        // so the tint does not leak into later drawing.
        if (helpPressed) {
            g.setColor(0x888888);
            anim.getAction(1).getFrame(126).paintFrame(g, mainArea[14]);
            g.setColor(0xffffff);
        } else {
            anim.getAction(1).getFrame(126).paintFrame(g, mainArea[14]);
        }

        // The tab strip is drawn last so its headers and badges sit on top of the panel.
        tab.paint(g, 0, 0);

        g.setColor(0xffffff);
        // Restores white and the default transform so that drawing after this dialog is not
        // affected.
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    // 清理资源
    public void clear() {
        // Call only when the panel will not be painted again. Paint and the mission rows
        // dereference anim, which this sets to null. The lists release their own sprite copies.
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        rewardList.clear();
        weeklyList.clear();
        dailyList.clear();
    }

    /**
     * Works out which control a touch started on. The first chain picks at most one button in a
     * fixed priority order, with close first. The preview slots respond only when the last paint
     * marked them available. The press flags set here are checked and cleared in pointerReleased.
     */
    @Override
    public boolean pointerPressed(float x, float y) {
        if (mainArea[1].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (mainArea[4].contains(x, y)) {
            // 一键收集
            SoundPlayer.play("btn_bubble2");
            obtainAllRewardPressed = true;
        } else if (mainArea[5].contains(x, y)) {
            // 购买契约
            SoundPlayer.play("btn_bubble2");
            purchaseContractPressed = true;
        } else if (mainArea[11].contains(x, y)) {
            // tab
            SoundPlayer.play("btn_bubble2");
            tab.pointerPressed(x, y);
        } else if (mainArea[14].contains(x, y)) {
            // 说明
            SoundPlayer.play("btn_bubble2");
            helpPressed = true;
        } else if (mainArea[26].contains(x, y) && nextGoodReward0Available) {
            SoundPlayer.play("btn_bubble2");
            nextGoodReward0Pressed = true;
        } else if (mainArea[28].contains(x, y) && nextGoodReward1Available) {
            SoundPlayer.play("btn_bubble2");
            nextGoodReward1Pressed = true;
        } else if (mainArea[29].contains(x, y) && nextGoodReward2Available) {
            SoundPlayer.play("btn_bubble2");
            nextGoodReward2Pressed = true;
        }

        // Runs separately from the chain above, so a press inside the visible list's area reaches
        // that list even if it also matched a button. Weekly is tested before daily.
        if (tab.currTab0 == 0) {
            if (mainArea[30].contains(x, y)) {
                rewardListAreaPressed = true;
                rewardList.pointerPressed(x, y);
                SoundPlayer.play("btn_bubble2");
            }
        } else if (tab.currTab0 == 1) {
            if (missionArea[20].contains(x, y)) {
                weeklyList.pointerPressed(x, y);
                weeklyMissionListAreaPressed = true;
                SoundPlayer.play("btn_bubble2");
            } else if (missionArea[21].contains(x, y)) {
                dailyList.pointerPressed(x, y);
                dailyMissionListAreaPressed = true;
                SoundPlayer.play("btn_bubble2");
            }
        }
        return super.pointerPressed(x, y);
    }

    /**
     * Press flags: each is set on press and cleared on every release, and its action fires only if
     * the release lands in the same area.
     */
    private boolean closePressed;
    private boolean obtainAllRewardPressed;

    /**
     * These remember which list got the press, so that drags and the release go to that list even
     * after the finger leaves its area.
     */
    private boolean rewardListAreaPressed;
    private boolean weeklyMissionListAreaPressed;
    private boolean dailyMissionListAreaPressed;

    private boolean nextGoodReward0Pressed;
    private boolean nextGoodReward1Pressed;
    private boolean nextGoodReward2Pressed;

    /**
     * Written by paint each frame. They gate both the press and the release on the preview slots.
     */
    private boolean nextGoodReward0Available;
    private boolean nextGoodReward1Available;
    private boolean nextGoodReward2Available;

    private boolean purchaseContractPressed;
    private boolean helpPressed;

    /**
     * Milestone level shown in the preview. Reward rows write it from the scroll position while
     * drawing, and paint and pointerReleased read it. Zero means not yet set.
     */
    public int nextShowLevel;

    /**
     * Only the list that received the press gets drag events, which keeps scrolling tied to the
     * list where the touch began.
     */
    @Override
    public boolean pointerDragged(float x, float y) {
        if (rewardListAreaPressed) {
            rewardList.pointerDragged(x, y);
        } else if (weeklyMissionListAreaPressed) {
            weeklyList.pointerDragged(x, y);
        } else if (dailyMissionListAreaPressed) {
            dailyList.pointerDragged(x, y);
        }
        return super.pointerDragged(x, y);
    }

    @Override
    public void hide(boolean dismiss) {
        super.hide(dismiss);
    }

    /**
     * Fires the action for the control that was both pressed and released on, then forwards the
     * release to the pressed list and clears every press flag.
     */
    @Override
    public boolean pointerReleased(float x, float y) {
        if (mainArea[1].contains(x, y) && closePressed) {
            hide(false);
        } else if (mainArea[4].contains(x, y) && obtainAllRewardPressed) {
            // The request is sent only if some reward can be claimed. The callback updates the
            // local reward state before recounting the badges, so the badges show the result of
            // the claim.
            if (contract.couldObtainAny()) {
                mm.client.getContractReward(0, 0, true, new Callback() {
                    @Override
                    public void callback(int result) {
                        super.callback(result);
                        contract.updateAllAvailableRewards();
                        refreshContractNotify();
                    }
                });
            }
        } else if (mainArea[5].contains(x, y) && purchaseContractPressed) {
            // Repeats the same time windows that paint uses, so a tap where no button was drawn
            // does nothing. Level purchase is refused with a toast once the level reaches 99.
            int pNo = mm.user.gameData.contract.no;
            long timeMM = UserBean.getCurrTimeMM();
            ContractMainDef.ContractMainDefBean pBean = MGC2MapManager.getContractMainDef(pNo);
            if (user.getContractType() == 0) {
                if (pBean != null && pBean.StartTime.getTime() < timeMM && pBean.EndTime.getTime() > timeMM) {

                    MGC2MapManager.addNotification(new ContractTypePurchaseDialog(mm));

                }
            } else {
                if (pBean != null && pBean.StartTime.getTime() < timeMM && pBean.EndTime.getTime() + 3 * 60 * 60 * 1000 > timeMM) {
                    if (contract.getContractLevel() < 99) {
                        MGC2MapManager.addNotification(new ContractLevelPurchaseDialog(mm));
                    } else {
                        ToastMessage.showToast(Lan.contract[6][2]);
                    }
                }
            }
        } else if (mainArea[14].contains(x, y) && helpPressed) {
            // String.split takes a regular expression, in which a bare "|" would match the empty
            // string. The text is therefore split on "#" instead, and the fourth segment is shown.
            TextDialogSmall.showTextDialog(null, Lan.contract[2][3].replace("|", "#").split("#")[3], Lan.common[1][0]);
        } else if (mainArea[26].contains(x, y) && nextGoodReward0Pressed && nextGoodReward0Available && tab.currTab0 == 0) {
            mm.client.getContractReward(nextShowLevel - 1, 0, false, new Callback() {
                @Override
                public void callback(int result) {
                    super.callback(result);
                }
            });
        } else if (mainArea[28].contains(x, y) && nextGoodReward1Pressed && nextGoodReward1Available && tab.currTab0 == 0) {
            mm.client.getContractReward(nextShowLevel - 1, 1, false, new Callback() {
                @Override
                public void callback(int result) {
                    super.callback(result);
                }
            });
        } else if (mainArea[29].contains(x, y) && nextGoodReward2Pressed && nextGoodReward2Available && tab.currTab0 == 0) {
            mm.client.getContractReward(nextShowLevel - 1, 2, false, new Callback() {
                @Override
                public void callback(int result) {
                    super.callback(result);
                }
            });
        }

        // The release is forwarded to the list that got the press even when it lands outside that
        // list, so the list can end its scroll.
        if (rewardListAreaPressed) {
            rewardList.pointerReleased(x, y);
        } else if (weeklyMissionListAreaPressed) {
            weeklyList.pointerReleased(x, y);
        } else if (dailyMissionListAreaPressed) {
            dailyList.pointerReleased(x, y);
        }

        // Every flag is cleared on every release, so a press that ended elsewhere cannot fire an
        // action on a later release.
        closePressed = false;
        rewardListAreaPressed = false;
        weeklyMissionListAreaPressed = false;
        dailyMissionListAreaPressed = false;
        obtainAllRewardPressed = false;
        purchaseContractPressed = false;
        nextGoodReward0Pressed = false;
        nextGoodReward1Pressed = false;
        nextGoodReward2Pressed = false;
        helpPressed = false;
        return super.pointerReleased(x, y);
    }

    /**
     * Recounts both tab badges exactly as the constructor does and then asks the manager to
     * refresh the contract menu status. Every claim callback in this panel calls it except the
     * preview-slot claims.
     */
    public void refreshContractNotify() {
        int sum = contract.getAvailableRewardsSum();
        tab.setNotifySum(0, sum);
        int missionNotify = 0;
        for (int i = 0; i < user.gameData.contractWeeklyEvent.size(); i++) {
            DailyEventBean bean = user.gameData.contractWeeklyEvent.get(i);
            if (bean.isFinished() && !bean.isRewarded()) {
                missionNotify++;
            }
        }
        for (int i = 0; i < user.gameData.contractDailyEvent.size(); i++) {
            DailyEventBean bean = user.gameData.contractDailyEvent.get(i);
            if (bean.isFinished() && !bean.isRewarded()) {
                missionNotify++;
            }
        }
        tab.setNotifySum(1, missionNotify);
        mm.refreshContractMenuStatus();
    }

    /**
     * A scrolling list of mission rows. listType 0 (weekly) or 1 (daily) chooses the mission code
     * passed to finishContractMission, 2 or 1, and the gameData list a row is reloaded from after
     * a claim.
     */
    public class ContractMissionList extends List {
        public MGC2MapManager mm;
        public Playerr ui;
        public CollisionArea[] itemArea;

        public static final int LIST_TYPE_WEEKLY = 0;
        public static final int LIST_TYPE_DAILY = 1;

        public int listType;
        public boolean containsNotReceivedReward;

        public ContractMissionList(MGC2MapManager mm, CollisionArea aArea, int type) {
            super(aArea);
            this.mm = mm;
            listType = type;
            // Each list loads its own copy of the sprite sheet, which clear releases.
            ui = new Playerr("" + Sys.spriteRoot + "UI_Dialog", true, true);
            // Row-relative rectangles: 0 background, 1 description, 2 progress bar, 4 activity
            // icon, 5 points, 6 action button. Touch points are made row-relative by subtracting
            // the item centre.
            itemArea = ui.getAction(49).getFrame(5).getCollisionAreas();
        }

        public ArrayList<DailyEventBean> data;

        /**
         * Stores the reference only. Rows are built from it by initData, so call initData after
         * setData.
         */
        public void setData(ArrayList<DailyEventBean> data) {
            this.data = data;
        }

        /**
         * Rebuilds the rows from data. Each row's id is its index, and the claim callbacks later
         * use that index to fetch the replacement bean from the same position in gameData.
         */
        @Override
        public void initData() {
            super.clear();
            ArrayList<ListItem> datas = new ArrayList<ListItem>();
            for (int i = 0; i < data.size(); i++) {
                MissionListItem item = new MissionListItem();
                item.id = i;
                item.bean = data.get(i);
                datas.add(item);
            }
            setListItems(datas, 88, 1, true);
        }

        /**
         * One mission row. When a claim returns 0, the row fades out, swaps in nextBean, then
         * fades back in, all driven by drawItem.
         */
        class MissionListItem extends ListItem {
            public DailyEventBean bean;
            public boolean sub;
            public DailyEventBean nextBean;
            public float alpha = 1;

            /**
             * Draws one row: the fade step, the background, the progress bar, the activity points,
             * the action button or stamp, and the description.
             */
            @Override
            public void drawItem(Graphics g, float offsetX, float offsetY) {
                super.drawItem(g, offsetX, offsetY);
                float defaultAlpha = g.a;
                // Alpha moves by 0.1 per frame (two steps of 0.05), so each direction takes
                // roughly ten frames. The bean swap happens only once alpha has reached zero, so
                // the change is never visible at full opacity.
                if (sub) {
                    if (alpha > 0f) {
                        alpha -= 0.05f;
                        alpha -= 0.05f;
                    } else {
                        alpha = 0f;
                        sub = false;
                        if (nextBean != null) {
                            this.bean = nextBean;
                        }
                    }
                } else {
                    if (alpha < 1f) {
                        alpha += 0.05f;
                        alpha += 0.05f;
                    } else {
                        alpha = 1f;
                    }
                }
                // Multiplying by the incoming alpha keeps any fade applied by the list or dialog.
                // The original alpha is put back at the end of the row.
                g.setAlpha(alpha * g.a);
                ui.getAction(1).getFrame(17).paintNinePatch(g, offsetX + itemArea[0].centerX(), offsetY + itemArea[0].centerY(), itemArea[0].width, itemArea[0].height);
                ui.getAction(1).getFrame(88).paintNinePatch(g, offsetX + itemArea[3].centerX(), offsetY + itemArea[3].centerY(), itemArea[3].width, itemArea[3].height);
                // 进度条
                ui.getAction(1).getFrame(156).paintNinePatch(g, itemArea[2].centerXInt() + offsetX, itemArea[2].centerYInt() + offsetY, itemArea[2].width, itemArea[2].height);
                // Float division gives the bar fraction; for example, value 3 and finishValue 5
                // give 0.6 and the label "3/5". The bar frame comes from the outer dialog's anim,
                // not from this list's ui.
                float p = ((bean.value + 0f) / bean.finishValue);
                g.drawRegionPercent(ContractDialog.this.anim.getAction(49).getFrame(19).modules[0].getTextureRegion(), itemArea[2].centerX() + offsetX, itemArea[2].centerYInt() + offsetY, 3, p);
                mm.whiteFont.drawString(g, (bean.value) + "/" + bean.finishValue, itemArea[2].centerX() + offsetX, itemArea[2].centerYInt() + offsetY, 3, 0.8f);

                // 活跃度
                ui.getAction(49).getFrame(16).paintFrame(g, offsetX + itemArea[4].centerX(), offsetY + itemArea[4].centerY());

                // The mission's config is found by using bean.id as an index into
                // ContractTaskDef.datas.
                ContractTaskDef.ContractTaskDefBean cdb = ContractTaskDef.datas.get(bean.id);
                mm.whiteFont.drawString(g, "" + cdb.ActivePoint, itemArea[5].centerX() + offsetX, itemArea[5].centerYInt() + offsetY, 3, 1f);

                // This local shadows the row's nextBean field. If the mission has no successor at
                // the current restaurant level and is rewarded, the stamp is drawn at 0.6 scale. A
                // rewarded mission that has a successor gets a full-size stamp. Otherwise the row
                // shows a claim button when the mission is finished and a go-to button when it is
                // not.
                ContractTaskDef.ContractTaskDefBean nextBean = cdb.findNext(mm.user.getRestaurantLevel());
                if (nextBean == null && bean.isRewarded()) {
                    mm.lanRes.getAction(17).getFrame(18).paintFrame(g, offsetX + itemArea[6].centerX(), offsetY + itemArea[6].centerY(), 0.6f);
                } else if (bean.isRewarded()) {
                    mm.lanRes.getAction(17).getFrame(18).paintFrame(g, offsetX + itemArea[6].centerX(), offsetY + itemArea[6].centerY());
                } else {
                    if (bean.isFinished()) {
                        // 完成
                        mm.button.getAction(50).getFrame(gotoPressed ? 1 : 0).paintFrame(g, offsetX + itemArea[6].centerX(), offsetY + itemArea[6].centerY());
                        // Button labels are scaled to fit 80 px. For example, a label 100 px wide
                        // is scaled by 0.8.
                        mm.font.setSize(24);
                        float w1 = mm.font.getWidth(Lan.contract[3][4]);
                        if (w1 > 80f) {
                            mm.font.setScale(80f / w1);
                        }
                        mm.font.drawBorderedStringWidth(g, Lan.contract[3][4], itemArea[6].centerX() + offsetX, itemArea[6].centerY() + offsetY + ((!gotoPressed) ? -6 : -2), 3, 0x935400, 0xffffff, 2);
                    } else {
                        // 前往
                        mm.button.getAction(42).getFrame(gotoPressed ? 1 : 0).paintFrame(g, offsetX + itemArea[6].centerX(), offsetY + itemArea[6].centerY());
                        mm.font.setSize(24);
                        float w1 = mm.font.getWidth(Lan.contract[3][3]);
                        if (w1 > 80f) {
                            mm.font.setScale(80f / w1);
                        }
                        mm.font.drawBorderedStringWidth(g, Lan.contract[3][3], itemArea[6].centerX() + offsetX, itemArea[6].centerY() + offsetY + ((!gotoPressed) ? -6 : -2), 3, 0x138200, 0xffffff, 2);
                    }
                }

                // 描述
                mm.font.setSize(24);
                // Long descriptions shrink the font size in proportion. For example, a 200 px area
                // and 250 px text give size (int)(0.8*24) = 19.
                float w1 = itemArea[1].width;
                float w2 = mm.font.getWidth(cdb.Desc[Lan.TYPE]);
                if (w2 > w1) {
                    mm.font.setSize((int) (w1 / w2 * 24));
                }
                // Debug builds prefix the description with the mission config id in red.
                if (Statics.DEBUG_ON) {
                    mm.font.drawStringWithColor(g, "#ff0000[" + cdb.Id + "]#444444" + cdb.Desc[Lan.TYPE], offsetX + itemArea[1].x, offsetY + itemArea[1].centerY(), 6, 1000f);
                } else {
                    mm.font.drawString(g, cdb.Desc[Lan.TYPE], offsetX + itemArea[1].x, offsetY + itemArea[1].centerY(), 6, 0x444444);
                }
                g.setAlpha(defaultAlpha);
            }

            private float pressX;
            private float pressY;

            /**
             * Records the press and arms the row's button flag only when the touch, made relative
             * to the row centre, falls inside the button rectangle.
             */
            @Override
            public void pointerPressed(float x, float y) {
                pressX = x;
                pressY = y;
                if (itemArea[6].contains(x - centerX, y - centerY)) {
                    gotoPressed = true;
                    SoundPlayer.play("btn_bubble2");
                }
            }

            /**
             * Acts only when the release is on this row, inside the button, and the press began on
             * the button. A finished, unrewarded mission is claimed; any other mission closes the
             * dialog and jumps to the mission's target state.
             */
            @Override
            public void pointerReleased(float x, float y, boolean aOnItem) {
                if (aOnItem) {
                    if (itemArea[6].contains(x - centerX, y - centerY)) {
                        if (gotoPressed) {
                            if (bean.isFinished() && !bean.isRewarded()) {
                                // 领取
                                if (listType == LIST_TYPE_WEEKLY) {
                                    // Weekly result 1 marks the bean rewarded locally. Result 0
                                    // fetches the bean now stored at this row's index and starts
                                    // the fade swap. Both callbacks show a toast once weekly
                                    // experience reaches 1000 and then recount the badges.
                                    mm.client.finishContractMission(bean, 2, id, new Callback() {
                                        @Override
                                        public void callback(int result) {
                                            super.callback(result);
                                            if (result == 1) {
                                                bean.setRewarded();
                                            } else if (result == 0) {
                                                nextBean = user.gameData.contractWeeklyEvent.get(id);
                                                sub = true;
                                            }
                                            if (contract.expWeek >= 1000) {
                                                ToastMessage.showToast(Lan.contract[7][1]);
                                            }
                                            refreshContractNotify();
                                        }
                                    });
                                } else if (listType == LIST_TYPE_DAILY) {
                                    // The daily callback handles only result 0, the fade-swap
                                    // case. No other result changes the row locally.
                                    mm.client.finishContractMission(bean, 1, id, new Callback() {
                                        @Override
                                        public void callback(int result) {
                                            super.callback(result);
                                            if (result == 0) {
                                                nextBean = user.gameData.contractDailyEvent.get(id);
                                                sub = true;
                                            }
                                            if (contract.expWeek >= 1000) {
                                                ToastMessage.showToast(Lan.contract[7][1]);
                                            }
                                            refreshContractNotify();
                                        }
                                    });
                                }
                            } else {
                                // 前往
                                mm.contractDialog.hide(false);
                                // The jump target is the config's State, looked up by bean.id
                                // after the dialog has been asked to hide.
                                ContractTaskDef.ContractTaskDefBean cdb = ContractTaskDef.datas.get(bean.id);
                                mm.jump(cdb.State, true);
                            }
                        }
                    }
                }
                // Cleared on every release, so a press that was dragged off the button cannot fire
                // later.
                gotoPressed = false;
            }

            private boolean gotoPressed;

            /**
             * Rows own no resources. The sprite sheet belongs to the list and is released in the
             * list's clear.
             */
            @Override
            public void clear() {

            }
        }

        @Override
        public void paint(Graphics g, float offsetX, float offsetY) {
            super.paint(g, offsetX, offsetY);
        }

        /**
         * Clears the rows through the parent class, then releases this list's own sprite copy.
         */
        public void clear() {
            super.clear();
            if (ui != null) {
                ui.clear();
                ui = null;
            }
        }
    }

    /**
     * Scrolling list with one row per milestone definition. A row's id is its index, which is
     * compared with the contract level to decide whether its rewards are reached.
     */
    public class ContractRewardList extends List {
        public MGC2MapManager mm;
        public Playerr ui;
        public CollisionArea[] itemArea;

        public ArrayList<ContractRewardDef.ContractRewardDefBean> data;

        public ContractRewardList(MGC2MapManager mm, CollisionArea aArea) {
            super(aArea);
            this.mm = mm;
            ui = new Playerr("" + Sys.spriteRoot + "UI_Dialog", true, true);
            // Row-relative rectangles from action 49 frame 4: 0 background, 1 to 3 the normal,
            // first contract and second contract reward slots, 4 level box.
            itemArea = ui.getAction(49).getFrame(4).getCollisionAreas();
        }

        public void setData(ArrayList<ContractRewardDef.ContractRewardDefBean> data) {
            this.data = data;
        }

        /**
         * Rebuilds the rows from data. Row id equals the milestone index, which rewardAvailable
         * and isObtained receive as the level.
         */
        @Override
        public void initData() {
            super.clear();
            ArrayList<ListItem> datas = new ArrayList<ListItem>();
            for (int i = 0; i < data.size(); i++) {
                ContractRewardDef.ContractRewardDefBean bean = data.get(i);
                CRewardListItem item = new CRewardListItem();
                item.id = i;
                item.bean = bean;
                datas.add(item);
            }
            setListItems(datas, 162, 0, true);
        }

        /**
         * One milestone row showing up to three rewards. Drawing it also publishes the preview
         * level to the dialog.
         */
        class CRewardListItem extends ListItem {

            public ContractRewardDef.ContractRewardDefBean bean;

            @Override
            public void drawItem(Graphics g, float offsetX, float offsetY) {
                super.drawItem(g, offsetX, offsetY);
                // 根据列表滚动位置推算下一个展示的里程碑等级
                int l = (int) -((listPos - 435f + 106.4f) / 152);
                // The scroll offset has just been turned into a row count, which is now rounded
                // down to a multiple of 5 and raised by 10. For example, listPos 0 gives
                // -(-328.6/152) = 2.16, cast to 2, then 0 + 10 = 10. listPos -1000 gives 8.74,
                // cast to 8, then 5 + 10 = 15. Every visible row computes the same value, and only
                // an upper clamp to the table size is applied.
                l = l / 5 * 5 + 10;
                nextShowLevel = l;
                if (nextShowLevel > ContractRewardDef.datas.size()) {
                    nextShowLevel = ContractRewardDef.datas.size();
                }
                int _id = id;
                // 底灰
                ui.getAction(49).getFrame(23).paintFrame(g, offsetX + itemArea[0].centerX(), offsetY + itemArea[0].centerY());
                // 等级框
                ui.getAction(49).getFrame(11).paintFrame(g, offsetX + itemArea[4].centerX(), offsetY + itemArea[4].centerY());

                if (bean.NormalReward.size() > 0) {
                    RewardBean reward = bean.NormalReward.get(0);
                    ui.getAction(1).getFrame(96).paintFrame(g, offsetX + itemArea[1].centerX(), offsetY + itemArea[1].centerY());
                    if (reward.type == 36) {
                        int staffRarity = reward.finalSum % 10;
                        int staffLevel = reward.finalSum / 10 % 10;
                        int staffstar = reward.finalSum / 100 % 10;
                        boolean staffIsSpecial = reward.finalSum / 1000 % 10 == 1;
                        mm.user.staffIconSpecial = staffIsSpecial;
                        mm.user.drawIcon(g, reward.type, reward.id, offsetX + itemArea[1].centerX(), offsetY + itemArea[1].centerY(), 0.5f);
                        mm.dialog.getAction(1).getFrame(69 + staffLevel).paintFrame(g, offsetX + itemArea[1].centerX(), offsetY + itemArea[1].centerY() + 80, 0f, true, 0.65f, 0.65f);
                    } else {
                        mm.user.drawIcon(g, reward.type, reward.id, offsetX + itemArea[1].centerX(), offsetY + itemArea[1].centerY(), 0.5f);
                        ui.getAction(1).getFrame(51).paintFrame(g, offsetX + itemArea[1].right() - 35, offsetY + itemArea[1].bottom() - 24, 0.8f);
                        mm.whiteFont.drawString(g, "" + reward.getItemSum(), offsetX + itemArea[1].right() - 35, offsetY + itemArea[1].bottom() - 24, 3, 0.7f);
                    }
                    // The normal reward is dimmed while the contract level is below the row index.
                    // For example, at level 4, rows 0 to 4 are shown plainly and row 5 is dimmed.
                    // Reached rewards that were already claimed get the obtained stamp.
                    if (contract.getContractLevel() < id) {
                        float defaultAlpha = g.a;
                        // Halving the current alpha rather than using a fixed value keeps the
                        // overlay in step with any fade on the list.
                        g.setColor(0, g.a * 0.5f);
                        ui.getAction(1).getFrame(96).paintFrame(g, offsetX + itemArea[1].centerX(), offsetY + itemArea[1].centerY());
                        g.setColor(0xffffff, defaultAlpha);
                    } else {
                        if (contract.isObtained(_id, 0)) {
                            mm.lanRes.getAction(17).getFrame(26).paintFrame(g, offsetX + itemArea[1].centerX(), offsetY + itemArea[1].centerY());
                        }
                    }
                }

                if (bean.ContractReward1.size() > 0) {
                    RewardBean reward = bean.ContractReward1.get(0);
                    ui.getAction(1).getFrame(96).paintFrame(g, offsetX + itemArea[2].centerX(), offsetY + itemArea[2].centerY());
                    if (reward.type == 36) {
                        int staffRarity = reward.finalSum % 10;
                        int staffLevel = reward.finalSum / 10 % 10;
                        int staffstar = reward.finalSum / 100 % 10;
                        boolean staffIsSpecial = reward.finalSum / 1000 % 10 == 1;
                        mm.user.staffIconSpecial = staffIsSpecial;
                        mm.user.drawIcon(g, reward.type, reward.id, offsetX + itemArea[2].centerX(), offsetY + itemArea[2].centerY(), 0.5f);
                        mm.dialog.getAction(1).getFrame(69 + staffLevel).paintFrame(g, offsetX + itemArea[2].centerX(), offsetY + itemArea[2].centerY() + 80, 0f, true, 0.65f, 0.65f);
                    } else {
                        mm.user.drawIcon(g, reward.type, reward.id, offsetX + itemArea[2].centerX(), offsetY + itemArea[2].centerY(), 0.5f);
                        ui.getAction(1).getFrame(51).paintFrame(g, offsetX + itemArea[2].right() - 35, offsetY + itemArea[2].bottom() - 24, 0.8f);
                        mm.whiteFont.drawString(g, "" + reward.getItemSum(), offsetX + itemArea[2].right() - 35, offsetY + itemArea[2].bottom() - 24, 3, 0.7f);
                    }
                    // Contract rewards are also dimmed while contract.type is below 1, no matter
                    // what the level is.
                    if (contract.getContractLevel() < id || contract.type < 1) {
                        float defaultAlpha = g.a;
                        g.setColor(0, g.a * 0.5f);
                        ui.getAction(1).getFrame(96).paintFrame(g, offsetX + itemArea[2].centerX(), offsetY + itemArea[2].centerY());
                        g.setColor(0xffffff, defaultAlpha);
                    } else {
                        if (contract.isObtained(_id, 1)) {
                            mm.lanRes.getAction(17).getFrame(26).paintFrame(g, offsetX + itemArea[2].centerX(), offsetY + itemArea[2].centerY());
                        }
                    }
                }
                if (bean.ContractReward2.size() > 0) {
                    RewardBean reward = bean.ContractReward2.get(0);
                    ui.getAction(1).getFrame(96).paintFrame(g, offsetX + itemArea[3].centerX(), offsetY + itemArea[3].centerY());
                    if (reward.type == 36) {
                        int staffRarity = reward.finalSum % 10;
                        int staffLevel = reward.finalSum / 10 % 10;
                        int staffstar = reward.finalSum / 100 % 10;
                        boolean staffIsSpecial = reward.finalSum / 1000 % 10 == 1;
                        mm.user.staffIconSpecial = staffIsSpecial;
                        mm.user.drawIcon(g, reward.type, reward.id, offsetX + itemArea[3].centerX(), offsetY + itemArea[3].centerY(), 0.5f);
                        mm.dialog.getAction(1).getFrame(69 + staffLevel).paintFrame(g, offsetX + itemArea[3].centerX(), offsetY + itemArea[3].centerY() + 80, 0f, true, 0.65f, 0.65f);
                    } else {
                        mm.user.drawIcon(g, reward.type, reward.id, offsetX + itemArea[3].centerX(), offsetY + itemArea[3].centerY(), 0.5f);
                        ui.getAction(1).getFrame(51).paintFrame(g, offsetX + itemArea[3].right() - 35, offsetY + itemArea[3].bottom() - 24, 0.8f);
                        mm.whiteFont.drawString(g, "" + reward.getItemSum(), offsetX + itemArea[3].right() - 35, offsetY + itemArea[3].bottom() - 24, 3, 0.7f);
                    }
                    if (contract.getContractLevel() < id || contract.type < 1) {
                        float defaultAlpha = g.a;
                        g.setColor(0, g.a * 0.5f);
                        ui.getAction(1).getFrame(96).paintFrame(g, offsetX + itemArea[3].centerX(), offsetY + itemArea[3].centerY());
                        g.setColor(0xffffff, defaultAlpha);
                    } else {
                        if (contract.isObtained(_id, 2)) {
                            mm.lanRes.getAction(17).getFrame(26).paintFrame(g, offsetX + itemArea[3].centerX(), offsetY + itemArea[3].centerY());
                        }
                    }
                }

                mm.font.setSize(24);
                mm.font.drawString(g, Lan.contract[2][6].replace("{0}", "" + bean.Lv), offsetX + itemArea[4].centerX(), offsetY + itemArea[4].centerY(), 3, 0x444444);
            }

            private float pressX;
            private float pressY;

            /**
             * Plays the press sound only for claimable slots. A slot that has a reward but cannot
             * be claimed instead gets a delayed event that shows its item tip if the press turns
             * into a hold.
             */
            @Override
            public void pointerPressed(float x, float y) {
                pressX = x;
                pressY = y;
                if (itemArea[1].contains(x - centerX, y - centerY) && contract.rewardAvailable(id, 0) && bean.NormalReward.size() > 0) {
                    SoundPlayer.play("btn_bubble2");
                } else if (itemArea[2].contains(x - centerX, y - centerY) && contract.rewardAvailable(id, 1) && bean.ContractReward1.size() > 0) {
                    SoundPlayer.play("btn_bubble2");
                } else if (itemArea[3].contains(x - centerX, y - centerY) && contract.rewardAvailable(id, 2) && bean.ContractReward2.size() > 0) {
                    SoundPlayer.play("btn_bubble2");
                }

                DelayEvent ev = null;
                if (itemArea[1].contains(x - centerX, y - centerY)) {
                    if (bean.NormalReward.size() > 0) {
                        if (!contract.rewardAvailable(id, 0)) {
                            ev = new DelayEvent(300, 2) {
                                @Override
                                public void doAction() {
                                    // The tip appears only if the pointer is still down at least
                                    // 300 ms after the press and the HUD has not been dragged, so
                                    // scrolling the list does not open tips.
                                    if (Global.pointerPressed) {
                                        long t = System.currentTimeMillis();
                                        if (t - MGC2MapManager.pressTime >= 300 && MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
                                            RewardBean reward = bean.NormalReward.get(0);
                                            // The slot centre is turned back into list coordinates
                                            // by adding the row centre before the tip is placed.
                                            mm.tip.setData(reward.type, reward.id, 1).setPosition(itemArea[1].centerX() + centerX, itemArea[1].centerY() + centerY);
                                        }
                                    }
                                }
                            };
                            mm.user.addEvent(ev, false);
                        }
                    }
                }

                if (itemArea[2].contains(x - centerX, y - centerY)) {
                    if (bean.ContractReward1.size() > 0) {
                        if (!contract.rewardAvailable(id, 1)) {
                            ev = new DelayEvent(300, 2) {
                                @Override
                                public void doAction() {
                                    if (Global.pointerPressed) {
                                        long t = System.currentTimeMillis();
                                        if (t - MGC2MapManager.pressTime >= 300 && MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
                                            RewardBean reward = bean.ContractReward1.get(0);
                                            mm.tip.setData(reward.type, reward.id, 1).setPosition(itemArea[2].centerX() + centerX, itemArea[2].centerY() + centerY);
                                        }
                                    }
                                }
                            };
                            mm.user.addEvent(ev, false);
                        }
                    }
                }

                if (itemArea[3].contains(x - centerX, y - centerY)) {
                    if (bean.ContractReward2.size() > 0) {
                        if (!contract.rewardAvailable(id, 2)) {
                            ev = new DelayEvent(300, 2) {
                                @Override
                                public void doAction() {
                                    if (Global.pointerPressed) {
                                        long t = System.currentTimeMillis();
                                        if (t - MGC2MapManager.pressTime >= 300 && MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
                                            RewardBean reward = bean.ContractReward2.get(0);
                                            mm.tip.setData(reward.type, reward.id, 1).setPosition(itemArea[3].centerX() + centerX, itemArea[3].centerY() + centerY);
                                        }
                                    }
                                }
                            };
                            mm.user.addEvent(ev, false);
                        }
                    }
                }
            }

            /**
             * Claims the first claimable slot under the release and returns, so one release sends
             * at most one request. Unlike mission rows, no press flag is needed: releasing on the
             * row is enough. Each callback recounts the badges.
             */
            @Override
            public void pointerReleased(float x, float y, boolean aOnItem) {
                if (aOnItem) {
                    if (itemArea[1].contains(x - centerX, y - centerY) && contract.rewardAvailable(id, 0) && bean.NormalReward.size() > 0) {
                        mm.client.getContractReward(id, 0, false, new Callback() {
                            @Override
                            public void callback(int result) {
                                super.callback(result);
                                refreshContractNotify();
                            }
                        });
                        return;
                    }
                    if (itemArea[2].contains(x - centerX, y - centerY) && contract.rewardAvailable(id, 1) && bean.ContractReward1.size() > 0) {
                        mm.client.getContractReward(id, 1, false, new Callback() {
                            @Override
                            public void callback(int result) {
                                super.callback(result);
                                refreshContractNotify();
                            }
                        });
                        return;
                    }
                    if (itemArea[3].contains(x - centerX, y - centerY) && contract.rewardAvailable(id, 2) && bean.ContractReward2.size() > 0) {
                        mm.client.getContractReward(id, 2, false, new Callback() {
                            @Override
                            public void callback(int result) {
                                super.callback(result);
                                refreshContractNotify();
                            }
                        });
                    }
                }
            }

            /**
             * Rows hold no resources of their own.
             */
            @Override
            public void clear() {

            }
        }

        @Override
        public void paint(Graphics g, float offsetX, float offsetY) {
            super.paint(g, offsetX, offsetY);
        }

        /**
         * Clears the rows through the parent class, then releases this list's sprite copy. It must
         * be called before the list is dropped.
         */
        public void clear() {
            super.clear();
            if (ui != null) {
                ui.clear();
                ui = null;
            }
        }
    }
}
