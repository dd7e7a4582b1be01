/*
 * Shows a collection-score leaderboard with two tabs: a ranking of players and a ranking of
 * families. refresh() asks the server through mm.client for rank data. Its callback stores the
 * player's own rank bean, loads that player's avatar and hands the rows to UserRankList and
 * FamilyRankList, and each list rebuilds its ListItem rows in initData(). paint draws the shared
 * frame and then only the content of the tab selected in tab.currTab0. The pointer handlers set a
 * press flag per region, act only when the release lands in the same region, and clear every flag
 * after each release. The class also holds helpers that confirm and request order or supply limit
 * expansions, and a length-checked text input.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.CollectFamilyRankBean;
import com.brivavan.moegirlcafe.bean.CollectUserRankBean;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishOrderLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishSupplyLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.AutoExchangeRulesDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ExchangeMainDef;
import com.brivavan.moegirlcafe.cmd.user.GetCollectRankResponse;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;

/**
 * Drawn and fed input as a Notification; the lists and the family detail dialog it owns are
 * released together in clear().
 */
public class CollectRankingDialog extends Notification {

    /**
     * Shared manager that supplies the network client, fonts, user data and the shared sprite
     * players used by the dialog and both lists.
     */
    public MGC2MapManager mm;

    /**
     * Press flags: pointerPressed sets at most one region flag per touch, and pointerReleased acts
     * only when the release falls in that same region, then resets them all.
     */
    private boolean closePressed;
    private boolean rewardInfosPressed;
    private boolean listPressed = false;
    private boolean myFamilyListPressed;
    private boolean helpPressed;

    /**
     * "UI_Dialog" sprite player; action 57 holds this dialog's layout frames and row art, action 1
     * the shared panel, title, close and button frames.
     */
    public Playerr anim;

    /**
     * uiArea indices used below: 0 background, 1 tab strip, 2 close, 3 title, 4 help art, 5 help
     * button, 6 player list clip, 7 to 13 the player's own summary, 14 reward info panel, 15
     * family list clip, 16 my-family button, 17 to 19 reward info hotspots.
     */
    public CollisionArea[] uiArea, itemArea;

    public HTab tab;

    public UserRankList list;

    public FamilyRankList list2;

    public CollectUserRankBean collectUserRankBean;

    /**
     * Ten seconds in milliseconds: 10 * 1000 = 10000.
     */
    public static long loadAllInteval = 10 * 1000;

    public long lastLoadAllOrderTime;
    /**
     * Time of the last refresh() that was allowed through; used to drop calls that come less than
     * 3 seconds apart.
     */
    private long lastRefreshTime;

    /**
     * Avatar of the player's own summary row, set in the refresh callback; paint draws nothing for
     * it while it is null.
     */
    public Avatar avatar;

    /**
     * Becomes true the first time the family tab is selected, so later switches to that tab keep
     * the existing family rows instead of rebuilding them.
     */
    private boolean refreshed;

    /**
     * Family detail dialog, created once and kept hidden until the my-family button is released.
     */
    public FamilyCollectRankingDialog dialog;

    public CollectRankingDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

        // Dialog areas come from the reformed collision areas of frame 0, while row areas come
        // from the plain areas of frame 1.
        uiArea = anim.getAction(57).getFrame(0).getReformedCollisionAreas();
        itemArea = anim.getAction(57).getFrame(1).getCollisionAreas();
        // Each list is clipped to the same area that pointerPressed uses to route touches to it: 6
        // for players and 15 for families.
        list = new UserRankList(mm, uiArea[6]);
        list2 = new FamilyRankList(mm, uiArea[15]);
        this.appear = bigPanel;
        // Builds rows from the default empty data so the player list is ready before the first
        // server response.
        list.initData();

        // Registered with the map manager while hidden; setVisible(true) and a second registration
        // on release bring it up later.
        dialog = new FamilyCollectRankingDialog(mm);
        dialog.setVisible(false);
        MGC2MapManager.addNotification(dialog);

        tab = new HTab(mm, uiArea[1]);
        tab.setContent(Lan.collectScore[0], null);
        tab.showAllTabContent(true);
        // On a tab change, the newly shown list scrolls back to the top and then rebuilds its
        // rows; the family list is rebuilt only on the first switch.
        tab.setOnChanged(new Callback() {
            @Override
            public void callback(int i) {
                System.out.println("tab=" + i);
                if (i == 0) {
                    list.setListPos(0);
                } else {
                    list2.setListPos(0);
                }
                if (i == 0) {
                    list.initData();
                } else if (i == 1) {
                    if (refreshed) {
                        return;
                    }
                    refreshed = true;
                    list2.initData();
                }
            }
        });
    }

    /**
     * Throttled to one server request per 3000 ms. For example, calls at 0 ms and 2500 ms send one
     * request, and a call at 3000 ms sends another. The timestamp is stored before the request
     * goes out, so a slow response still blocks repeat calls for 3 seconds.
     */
    public void refresh() {

        if (System.currentTimeMillis() - lastRefreshTime < 3 * 1000) {
            return;
        }

        lastRefreshTime = System.currentTimeMillis();

        mm.client.getCollectRank(new Callback() {
            @Override
            public void callback(Object i) {
                // The response carries both rankings, so one request feeds both tabs.
                GetCollectRankResponse response = (GetCollectRankResponse) i;
                // Stored for paint, which reads the rank and score for the player's own summary.
                collectUserRankBean = response.collectUserRankBean;

                avatar = Avatar.getAvatar(collectUserRankBean.user_id, 0, collectUserRankBean.avatarTime, 0, 2, true);

                // setData swaps in the new data and calls initData, so the rows are rebuilt
                // immediately.
                list.setData(response.collectUserRankBean, response.userCollectRankList);
                list2.setData(response.familyRankBean, response.familyCollectRankList, response.familyInfoBeans, response.myFamilyInfoBean);
            }
        });
    }

    /**
     * Showing the dialog rebuilds both lists from the data already held; it does not fetch
     * anything, which refresh() must do.
     */
    public void setVisible(boolean b) {
        super.setVisible(b);
        if (b) {
            list.initData();
            list2.initData();
        }
    }

    /**
     * Drawing order sets the layering: panel background, tabs, title and close button first, then
     * the content of the active tab on top.
     */
    public void paint(Graphics g, float ox, float oy) {
        super.paint(g, ox, oy);
        anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);//background

        tab.paint(g, ox, oy);

        anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);//tittle
        // The close button is drawn at 0.9 scale while it is pressed, as feedback.
        anim.getAction(1).getFrame(14).paintFrame(g, uiArea[2], closePressed ? 0.9f : 1.0F);//close

        if (tab.currTab0 == 0) {
            anim.getAction(57).getFrame(2).paintNinePatch(g, uiArea[14]);//区间奖励信息
            anim.getAction(57).getFrame(0).paintFrame(g);
            anim.getAction(57).getFrame(3).paintFrame(g, uiArea[4]);//help
            anim.getAction(1).getFrame(126).paintFrame(g, uiArea[5], !helpPressed ? 1 : 0.9F);

            // Player's own rank block: a label above the centre of area 7, with the number drawn
            // 15 px below the centre.
            mm.font.drawString(g, Lan.rank[0][1], uiArea[7].centerX(), uiArea[7].centerY() - 18, 3);
            mm.font.setSize(32);
            mm.font.drawStringWithColor(g, "#9c644b" + mm.user.getNickName(), uiArea[9].centerX(), uiArea[9].centerY(), 3, 999);
            // Without data the rank counts as 10000, so "10000+" is shown. It is also shown when
            // the score is zero. For example, rank 57 with score 120 shows "57", and rank 57 with
            // score 0 shows "10000+".
            int rank = collectUserRankBean == null ? 10000 : collectUserRankBean.rank;
            if (rank < 10000 && (collectUserRankBean == null || collectUserRankBean.score != 0)) {
                mm.font.drawBorderedStringWidth(g, rank + "", uiArea[7].centerX(), uiArea[7].centerY() + 15, 3, 0xffffff, 0, 2);
            } else {
                mm.font.drawBorderedStringWidth(g, "10000+", uiArea[7].centerX(), uiArea[7].centerY() + 15, 3, 0xffffff, 0, 2);
            }

            // Avatar slot: the image once loaded; otherwise an empty bubble, plus a spinner whose
            // angle rises by 45 every 15 ticks of Global.MAIN_LOOP_N while loading.
            if (avatar != null) {
                if (avatar.getImage() != null) {
                    g.drawImage(avatar.getImage(), uiArea[8].centerX(), uiArea[8].centerY(), uiArea[8].width, uiArea[8].height, 3);
                } else if (avatar.loadingAvatar()) {
                    mm.bubble.getAction(2).getFrame(0).paintFrame(g, uiArea[8].centerX(), uiArea[8].centerY(), uiArea[8].width, uiArea[8].height);
                    mm.bubble.getAction(3).getFrame(0).paintFrame(g, uiArea[8].centerX(), uiArea[8].centerY(), (Global.MAIN_LOOP_N / 15) * 45, true, 1, 1);
                } else {
                    mm.bubble.getAction(2).getFrame(0).paintFrame(g, uiArea[8].centerX(), uiArea[8].centerY(), uiArea[8].width, uiArea[8].height);
                }
                mm.rank.getAction(2).getFrame(7).paintFrame(g, uiArea[8].centerX(), uiArea[8].centerY());
            }

            // Only the first active activity in this chain picks the icon; if none is active, no
            // icon is drawn.
            if (mm.user.gameData.activitySakura.activityOn) {
                mm.user.drawIcon(g, 38, 9, uiArea[10].centerX(), uiArea[10].centerY(), 0.75f);
            } else if (mm.user.gameData.activitySummer.activityOn) {
                mm.user.drawIcon(g, 38, 10, uiArea[10].centerX(), uiArea[10].centerY(), 0.75f);
            } else if (mm.user.gameData.activityHalloween.activityOn) {
                mm.user.drawIcon(g, 38, 16, uiArea[10].centerX(), uiArea[10].centerY(), 0.75f);
            } else if (mm.user.gameData.activityXmas.activityOn) {
                mm.user.drawIcon(g, 38, 19, uiArea[10].centerX(), uiArea[10].centerY(), 0.75f);
            } else if (mm.user.gameData.activitySpring.activityOn) {
                mm.user.drawIcon(g, 38, 21, uiArea[10].centerX(), uiArea[10].centerY(), 0.75f);
            } else if (mm.user.gameData.activitySummer2017.activityOn) {
                mm.user.drawIcon(g, 38, 22, uiArea[10].centerX(), uiArea[10].centerY(), 0.75f);
            }
            mm.font.setSize(24);
            // With no data yet, the score reads 0.
            mm.font.drawString(g, "" + (collectUserRankBean != null ? collectUserRankBean.score : 0), uiArea[11].centerX(), uiArea[11].centerY(), 3, 0x444444);
            anim.getAction(57).getFrame(5).paintFrame(g, uiArea[12].centerX(), uiArea[12].centerY());

            // Rank bonus label: rank 1 gets +10, 2 gets +5, 3 gets +3, 4 to 33 get +2, and 34 to
            // 233 get +1. A rank of 300 gets none. Without data, rank 10000 also gets none, and a
            // zero score suppresses the label entirely.
            if (collectUserRankBean == null || collectUserRankBean.score != 0) {
                if (rank == 1) {
                    mm.font.drawString(g, "+10", uiArea[13].centerX(), uiArea[13].centerY(), 3, 0x444444);
                } else if (rank == 2) {
                    mm.font.drawString(g, "+5", uiArea[13].centerX(), uiArea[13].centerY(), 3, 0x444444);
                } else if (rank == 3) {
                    mm.font.drawString(g, "+3", uiArea[13].centerX(), uiArea[13].centerY(), 3, 0x444444);
                } else if (rank <= 33) {
                    mm.font.drawString(g, "+2", uiArea[13].centerX(), uiArea[13].centerY(), 3, 0x444444);
                } else if (rank <= 233) {
                    mm.font.drawString(g, "+1", uiArea[13].centerX(), uiArea[13].centerY(), 3, 0x444444);
                }
            }

            // The player list is painted last, so its rows sit over the panel art.
            list.paint(g, ox, oy);
        } else if (tab.currTab0 == 1) {
            list2.paint(g, ox, oy);
            anim.getAction(57).getFrame(4).paintFrame(g, uiArea[4]);//help
            anim.getAction(1).getFrame(126).paintFrame(g, uiArea[5], !helpPressed ? 1 : 0.9F);
            // The my-family label is drawn only for players with a family id above zero, the same
            // test pointerPressed applies before accepting a press there.
            if (mm.user.getFamilyId() > 0) {
                mm.font.setSize(28);
                mm.font.drawBorderedString(g, Lan.collectScore[1][1], uiArea[16].right(), uiArea[16].centerY(), 10, 0x444444, 0xffffff);
            }
        }

        // Restores the white colour and the default transform so whatever paints next does not
        // inherit this dialog's state.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * Releases anim, both lists and the family dialog and nulls them. paint and the pointer
     * handlers dereference them, so the dialog must not be used after this.
     */
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        if (list != null) {
            list.clear();
            // UserRankList.clear only clears its rows through List, so the list's own sprite
            // player is released here separately.
            list.anim.clear();
            list = null;

        }
        if (list2 != null) {
            list2.clear();
            // The family list's sprite player is released and nulled only if it is still set.
            if (list2.familyAnim != null) {
                list2.familyAnim.clear();
                list2.familyAnim = null;
            }
            list2 = null;
        }
        if (dialog != null) {
            dialog.clear();
            dialog = null;
        }
    }


    public boolean pointerPressed(float x, float y) {
        // The regions are tested in this order and only the first match is marked, so the tab
        // strip and close button win over anything they overlap.
        if (uiArea[1].contains(x, y)) {
            tab.pointerPressed(x, y);
        } else if (uiArea[2].contains(x, y)) {//close
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (uiArea[tab.currTab0 == 0 ? 6 : 15].contains(x, y)) {
            if (tab.currTab0 == 0) {
                list.pointerPressed(x, y);
            } else {
                list2.pointerPressed(x, y);
            }
            // Once set, this flag keeps drags and the release routed to the list even after the
            // pointer leaves its clip.
            listPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[5].contains(x, y)) {
            helpPressed = true;
        } else if (uiArea[16].contains(x, y) && mm.user.getFamilyId() > 0 && tab.currTab0 == 1) {
            myFamilyListPressed = true;
        } else if(uiArea[17].contains(x, y)) {
            rewardInfosPressed = true;
        } else if(uiArea[18].contains(x, y)) {
            rewardInfosPressed = true;
        } else if(uiArea[19].contains(x, y)) {
            rewardInfosPressed = true;
        }
        // The result comes from Notification.pointerPressed, whatever region was hit.
        return super.pointerPressed(x, y);
    }

    public boolean pointerReleased(float x, float y) {
        // Each action below needs both the release position and the matching press flag, so a
        // press that slides off a button and is released elsewhere does nothing.
        if (uiArea[1].contains(x, y)) {
            tab.pointerReleased(x, y);
        } else if (uiArea[2].contains(x, y) && closePressed) {//close
            // Hides the dialog and resumes the map manager.
            hide(false);
            mm.resume();
        } else if (uiArea[5].contains(x, y) && helpPressed) {
            // The end of each activity window is pushed back by 7 * 24 * 3600 * 1000 = 604,800,000
            // ms, so the help text stays tied to an activity for a week after it ends. Ids 0 to 5
            // map to the same type; an id of -1 matches no case and leaves type 0.
            int activeId = getCurrentCollectActivityId(0, 7 * 24 * 3600 * 1000L, mm.user.getTimeZone());
            int type = 0;
            switch (activeId) {
                case 0:
                    type = 0;
                    break;
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
                case 3:
                    type = 3;
                    break;
                case 4:
                    type = 4;
                    break;
                case 5:
                    type = 5;
                    break;
            }

            // The help text is picked per tab (CollectHelp or CollectHelp2) from the
            // ExchangeMainDef entry for that type, in the language given by Lan.TYPE.
            if (tab.currTab0 == 0) {
                TextDialogSmall.showTextDialog(new Callback(), ExchangeMainDef.datas.get(type).CollectHelp[Lan.TYPE], Lan.common[1][0]);
            } else if (tab.currTab0 == 1) {
                TextDialogSmall.showTextDialog(new Callback(), ExchangeMainDef.datas.get(type).CollectHelp2[Lan.TYPE], Lan.common[1][0]);
            }
        } else if (myFamilyListPressed && uiArea[16].contains(x, y)) {
            // The family dialog is asked to refresh before it is shown and registered.
            dialog.refresh();
            dialog.setVisible(true);
            MGC2MapManager.addNotification(dialog);
        }else if (uiArea[17].contains(x, y) && rewardInfosPressed ||uiArea[18].contains(x, y) && rewardInfosPressed ||
                uiArea[19].contains(x, y)&& rewardInfosPressed) {
             // A new reward dialog is created on each release: the player version on tab 0, the
             // family version on tab 1.
             if (tab.currTab0 == 0) {
               MGC2MapManager.addNotification(new CollectRankingRewardDialog(mm));
            }else if(tab.currTab0 == 1){
                MGC2MapManager.addNotification(new CollectRankingRewardFamilyDialog(mm));
            }
        }

        // The list gets every release that follows a list press, wherever it lands, so its drag or
        // scroll ends cleanly.
        if (listPressed) {
            if (tab.currTab0 == 0) {
                list.pointerReleased(x, y);
            } else if (tab.currTab0 == 1) {
                list2.pointerReleased(x, y);
            }
        }
        // All press flags are cleared on every release, so a press cannot carry over to a later
        // touch.
        closePressed = false;
        helpPressed = false;
        listPressed = false;
        myFamilyListPressed=false;
        rewardInfosPressed=false;
        return super.pointerReleased(x, y);
    }

    /**
     * Returns the highest numbered rule, from 1 to 5, whose extended window StartTimeMM + offsetT
     * <= now <= EndTimeMM + endt holds; otherwise it returns 0 when rule 0 is in its window and -1
     * when it is not. Rules are checked in order and each later match overwrites the result. For
     * example, with rule 0 out of window and rule 2 in window the result is -1 then 2, so 2 is
     * returned. The current time comes from ServerTool for the given time zone.
     */
    public static int getCurrentCollectActivityId(long offsetT, long endt, int timeZone) {
        int activeId = 0;
        AutoExchangeRulesDef.AutoExchangeRulesDefBean coin = AutoExchangeRulesDef.get(0);
        if (coin == null || !(coin.StartTimeMM + offsetT <= ServerTool.getCurrTimeMM(timeZone) && coin.EndTimeMM + endt >= ServerTool.getCurrTimeMM(timeZone))) {
            activeId = -1;
        }
        AutoExchangeRulesDef.AutoExchangeRulesDefBean food = AutoExchangeRulesDef.get(1);
        if (food != null) {
            if (food.StartTimeMM + offsetT <= ServerTool.getCurrTimeMM(timeZone) && food.EndTimeMM + endt >= ServerTool.getCurrTimeMM(timeZone)) {
                activeId = 1;
            }
        }
        AutoExchangeRulesDef.AutoExchangeRulesDefBean food2 = AutoExchangeRulesDef.get(2);
        if (food2 != null) {
            if (food2.StartTimeMM + offsetT <= ServerTool.getCurrTimeMM(timeZone) && food2.EndTimeMM + endt >= ServerTool.getCurrTimeMM(timeZone)) {
                activeId = 2;
            }
        }
        AutoExchangeRulesDef.AutoExchangeRulesDefBean spec = AutoExchangeRulesDef.get(3);
        if (spec != null) {
            if (spec.StartTimeMM + offsetT <= ServerTool.getCurrTimeMM(timeZone) && spec.EndTimeMM + endt >= ServerTool.getCurrTimeMM(timeZone)) {
                activeId = 3;
            }
        }
        AutoExchangeRulesDef.AutoExchangeRulesDefBean spec2 = AutoExchangeRulesDef.get(4);
        if (spec2 != null) {
            if (spec2.StartTimeMM + offsetT <= ServerTool.getCurrTimeMM(timeZone) && spec2.EndTimeMM + endt >= ServerTool.getCurrTimeMM(timeZone)) {
                activeId = 4;
            }
        }
        AutoExchangeRulesDef.AutoExchangeRulesDefBean spec3 = AutoExchangeRulesDef.get(5);
        if (spec3 != null) {
            if (spec3.StartTimeMM + offsetT <= ServerTool.getCurrTimeMM(timeZone) && spec3.EndTimeMM + endt >= ServerTool.getCurrTimeMM(timeZone)) {
                activeId = 5;
            }
        }
        return activeId;
    }

    /**
     * Drags go to the active list only while a press that began inside it is still in progress;
     * the dialog always reports a drag as consumed.
     */
    public boolean pointerDragged(float x, float y) {
        if (listPressed) {
            if (tab.currTab0 == 0) {
                list.pointerDragged(x, y);
            } else if (tab.currTab0 == 1) {
                list2.pointerDragged(x, y);
            }
        }

        return true;
    }

    /**
     * Order limits are paid in crystals. With a table of 5 levels and order1Level 4, the next
     * index 5 is not below the size, so a toast says no further expansion is possible.
     */
    public void showOrderExpandDialogWhenNotEnough() {
        //钻石
        if (mm.user.gameData.order1Level + 1 >= A_DishOrderLimitDef.datas.size()) {//无法再扩充了
            ToastMessage.showToast(Lan.storage[27][1]);
            return;
        }
        // The confirm text fills {0} with the current maximum, {1} with the next maximum and {2}
        // with the cost of the next level. Only selection code 10 proceeds.
        TextMessage.showTextDialog(new Callback() {

            public void callback(int selected) {
                if (selected == 10) {
                    // Crystals are checked again when the player confirms; if they fall short, a
                    // toast is shown and no request is sent.
                    if (mm.user.getCrystals() < A_DishOrderLimitDef.datas.get(mm.user.gameData.order1Level + 1).Expend) {
                        ToastMessage.showToast(Lan.info[0][1]);
                        return;
                    } else {
                        expandOrderLimit(0);
                    }
                }
            }
        }, Lan.storage[28][0].replace("{0}", mm.user.gameData.getMaxOrderSum() + "").replace("{1}", mm.user.gameData.getNextMaxOrderSum() + "").replace("{2}", A_DishOrderLimitDef.datas.get(mm.user.gameData.order1Level + 1).Expend + ""), Lan.storage[28][1], Lan.storage[28][2]);
    }

    /**
     * Same flow as the order expansion, but for the supply limit, paid in coins and sent with type
     * 1.
     */
    public void showSupplyExpandDialogWhenNotEnough() {
        //金币
        if (mm.user.gameData.supplyLevel + 1 >= A_DishSupplyLimitDef.datas.size()) {//无法再扩充了
            ToastMessage.showToast(Lan.storage[27][1]);
            return;
        }
        TextMessage.showTextDialog(new Callback() {

            public void callback(int selected) {
                if (selected == 10) {
                    if (mm.user.getCoins() < A_DishSupplyLimitDef.datas.get(mm.user.gameData.supplyLevel + 1).Expend) {
                        ToastMessage.showToast(Lan.info[0][0]);
                        return;
                    } else {
                        expandOrderLimit(1);
                    }
                }
            }
        }, Lan.storage[29][0].replace("{0}", mm.user.gameData.getMaxSupplySum() + "").replace("{1}", mm.user.gameData.getNextMaxSupplySum() + "").replace("{2}", A_DishSupplyLimitDef.datas.get(mm.user.gameData.supplyLevel + 1).Expend + ""), Lan.storage[29][1], Lan.storage[29][2]);
    }

    /**
     * Sends the expansion request; the callers in this class pass 0 for orders and 1 for supplies.
     */
    public void expandOrderLimit(final int type) {
        mm.client.expandOrderLimit(type);
    }

    /**
     * Opens the platform text input. Text longer than limit shows a toast and passes the int 1 to
     * the caller's callback; otherwise the text itself is passed. For example, with limit 8, a
     * 10-character entry gets the toast and the 1.
     */
    public void input(String title, String text, final int limit, final Callback callback) {

        MGC2Main.instance.handler.showInput(title, text, new Callback() {

            public void callback(Object i) {
                String s = i.toString();
                if (s.length() > limit) {
                    ToastMessage.showToast(Lan.info[0][54].replace("{0}", limit + ""));
                    callback.callback(1);
                } else {
                    callback.callback(s);
                }
            }
        });
    }

    /**
     * Scrollable player ranking with its own "UI_Dialog" player; row geometry comes from action 57
     * frame 1.
     */
    public class UserRankList extends List {
        public MGC2MapManager mm;
        public Playerr anim;
        /**
         * Starts with an empty bean and list so initData can run before any server data arrives.
         */
        public CollectUserRankBean collectUserRankBean = new CollectUserRankBean();
        public ArrayList<CollectUserRankBean> userCollectRankList = new ArrayList<CollectUserRankBean>();

        public UserRankList(MGC2MapManager mm, CollisionArea clip) {
            super(clip);
            this.mm = mm;
            anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
            itemArea = anim.getAction(57).getFrame(1).getCollisionAreas();
        }

        public void setData(CollectUserRankBean collectUserRankBean, ArrayList<CollectUserRankBean> userCollectRankList) {
            this.collectUserRankBean = collectUserRankBean;
            this.userCollectRankList = userCollectRankList;
            initData();
        }

        /**
         * Builds at most 233 ranked rows. If the player's own rank is above 233, it adds an empty
         * row, drawn as "......", and then the player's row. For example, with 300 entries and
         * rank 412, the list holds 233 + 1 + 1 = 235 items. Row height is the height of the first
         * item area.
         */
        public void initData() {
            clear();
            for (int i = 0; i < userCollectRankList.size() && i < 233; i++) {
                CollectUserRankBean bean = userCollectRankList.get(i);
                CollectUserRankItem item = new CollectUserRankItem();
                item.bean = bean;
                item.avatar = Avatar.getAvatar(bean.user_id, 0, bean.avatarTime,
                        0, 2, true);
                items.add(item);
            }
            if (collectUserRankBean.rank > 233) {
                CollectUserRankItem item = new CollectUserRankItem();
                items.add(item);
                CollectUserRankItem item2 = new CollectUserRankItem();
                item2.bean = collectUserRankBean;
                item2.avatar = Avatar.getAvatar(collectUserRankBean.user_id, 0, collectUserRankBean.avatarTime,
                        0, 2, true);
                items.add(item2);
            }
            setListItems(items, itemArea[0].getIntHeight(), 1, true);
        }

        public void remove(int i) {
            // Out-of-range indexes are ignored; after a removal the rows are laid out again.
            if (items.size() > i) {
                items.remove(i);
                setListItems(items, itemArea[0].getIntHeight(), 1, true);
            }
        }

        public void clear() {
            super.clear();
        }


        class CollectUserRankItem extends ListItem {
            public CollectUserRankBean bean;
            public Avatar avatar;
            public boolean retrievePressed;
            private float pressX;
            private float pressY;
            private boolean tipPressed;

            /**
             * Every row draws its background first; a row with no bean is the separator and only
             * shows "......".
             */
            public void drawItem(Graphics g, float ox, float oy) {
                super.drawItem(g, ox, oy);
                //背景
                anim.getAction(1).getFrame(162).paintNinePatch(g, itemArea[0].centerX() + ox,
                        itemArea[0].centerY() + oy, itemArea[0].width, itemArea[0].height);

                if (bean == null) {
                    mm.font.setSize(28);
                    mm.font.drawString(g, "......", ox, oy, 3, 0x9c644b);
                    return;
                }

                // The badge depends on the zero-based row index: 0 to 2 get the first frame, 3 to
                // 32 the second, others the third. The frames come from the family list's sprite
                // player, so the family list must still exist.
                if (id < 3) {
                    list2.familyAnim.getAction(1).getFrame(54).paintFrame(g, itemArea[1].centerX() + ox + 20, itemArea[1].centerY() + oy);
                } else if (id < 33) {
                    list2.familyAnim.getAction(1).getFrame(55).paintFrame(g, itemArea[1].centerX() + ox + 20, itemArea[1].centerY() + oy);
                } else {
                    list2.familyAnim.getAction(1).getFrame(56).paintFrame(g, itemArea[1].centerX() + ox + 20, itemArea[1].centerY() + oy);
                }

                // Font size depends on the row count: rows 1 to 9 use scale 1, rows 10 to 99 use
                // 0.75, and later rows use 0.6. The two smaller sizes also narrow the spacing by 4
                // and restore it after drawing. For example, index 41 is row 42 and gets 0.75. The
                // number drawn is bean.rank.
                if ((id + 1) < 10) {
                    mm.activityFont.drawString(g, "" + bean.rank, itemArea[1].centerX() + ox + 20, itemArea[1].centerY() + oy + 15, 3, 1);
                } else if ((id + 1) < 100) {
                    mm.activityFont.subWidth(4);
                    mm.activityFont.drawString(g, "" + bean.rank, itemArea[1].centerX() + ox + 20, itemArea[1].centerY() + oy + 15, 3, 0.75F);
                    mm.activityFont.subWidth(-4);
                } else {
                    mm.activityFont.subWidth(4);
                    mm.activityFont.drawString(g, "" + bean.rank, itemArea[1].centerX() + ox + 20, itemArea[1].centerY() + oy + 15, 3, 0.6F);
                    mm.activityFont.subWidth(-4);
                }

                //头像
                if (avatar.getImage() != null) {
                    // Same avatar states as the header: the image, a spinning placeholder while
                    // loading, or an empty bubble. Every row with a bean has its avatar set in
                    // initData.
                    g.drawImage(avatar.getImage(), itemArea[2].centerX() + ox, itemArea[2].centerY() + oy, itemArea[2].width, itemArea[2].height, 3);
                } else if (avatar.loadingAvatar()) {
                    mm.bubble.getAction(2).getFrame(0).paintFrame(g, itemArea[2].centerX() + ox, itemArea[2].centerY() + oy, itemArea[2].width, itemArea[2].height);
                    mm.bubble.getAction(3).getFrame(0).paintFrame(g, itemArea[2].centerX() + ox, itemArea[2].centerY() + oy, (Global.MAIN_LOOP_N / 15) * 45, true, 1, 1);
                } else {
                    mm.bubble.getAction(2).getFrame(0).paintFrame(g, itemArea[2].centerX() + ox, itemArea[2].centerY() + oy, itemArea[2].width, itemArea[2].height);
                }
                mm.rank.getAction(2).getFrame(7).paintFrame(g, itemArea[2].centerX() + ox, itemArea[2].centerY() + oy);
                //名字
                mm.font.setSize(32);
                // Player name drawn in brown at size 32; the font size is set to 24 again before
                // the score.
                mm.font.drawStringWithColor(g, "#9c644b" + bean.name, itemArea[3].centerX() + ox, itemArea[3].centerY() + oy, 3, 999);


                // Activity icon chosen by the same chain as in the header.
                if (mm.user.gameData.activitySakura.activityOn) {
                    mm.user.drawIcon(g, 38, 9, itemArea[4].centerX() + ox, itemArea[4].centerY() + oy, 0.75f);
                } else if (mm.user.gameData.activitySummer.activityOn) {
                    mm.user.drawIcon(g, 38, 10, itemArea[4].centerX() + ox, itemArea[4].centerY() + oy, 0.75f);
                } else if (mm.user.gameData.activityHalloween.activityOn) {
                    mm.user.drawIcon(g, 38, 16, itemArea[4].centerX() + ox, itemArea[4].centerY() + oy, 0.75f);
                } else if (mm.user.gameData.activityXmas.activityOn) {
                    mm.user.drawIcon(g, 38, 19, itemArea[4].centerX() + ox, itemArea[4].centerY() + oy, 0.75f);
                } else if (mm.user.gameData.activitySpring.activityOn) {
                    mm.user.drawIcon(g, 38, 21, itemArea[4].centerX() + ox, itemArea[4].centerY() + oy, 0.75f);
                } else if (mm.user.gameData.activitySummer2017.activityOn) {
                    mm.user.drawIcon(g, 38, 22, itemArea[4].centerX() + ox, itemArea[4].centerY() + oy, 0.75f);
                }
                mm.font.setSize(24);
                mm.font.drawString(g, "" + bean.score, itemArea[5].centerX() + ox, itemArea[5].centerY() + oy, 3, 0x444444);

                //满意度背景条
                anim.getAction(57).getFrame(5).paintFrame(g, itemArea[6].centerX() + ox, itemArea[6].centerY() + oy);

                // The bonus follows the row index, not bean.rank: index 0 gets +10, 1 gets +5, 2
                // gets +3, below 33 gets +2, below 233 gets +1. The player's own row placed after
                // the separator, at index 234, gets none.
                if (id == 0) {
                    mm.font.drawString(g, "+10", itemArea[7].centerX() + ox, itemArea[7].centerY() + oy, 3, 0x444444);
                } else if (id == 1) {
                    mm.font.drawString(g, "+5", itemArea[7].centerX() + ox, itemArea[7].centerY() + oy, 3, 0x444444);
                } else if (id == 2) {
                    mm.font.drawString(g, "+3", itemArea[7].centerX() + ox, itemArea[7].centerY() + oy, 3, 0x444444);
                } else if (id < 33) {
                    mm.font.drawString(g, "+2", itemArea[7].centerX() + ox, itemArea[7].centerY() + oy, 3, 0x444444);
                } else if (id < 233) {
                    mm.font.drawString(g, "+1", itemArea[7].centerX() + ox, itemArea[7].centerY() + oy, 3, 0x444444);
                }
            }

            public void pointerPressed(float x, float y) {
                // Hit tests use the touch position relative to the item centre.
                this.pressX = x;
                this.pressY = y;
                if (itemArea[6].contains(x - centerX, y - centerY)) {//满意度
                    tipPressed = true;
                } else if (itemArea[2].contains(x - centerX, y - centerY)) {

                }

            }

            public void pointerReleased(float x, float y, boolean inClip) {
                if (itemArea[6].contains(x - centerX, y - centerY) && tipPressed) {

                } else if (itemArea[2].contains(x - centerX, y - centerY) && bean != null) {
                    UserInfoDialog dialog = new UserInfoDialog(mm);
                    dialog.setData(bean.user_id);
                    MGC2MapManager.addNotification(dialog);
                }
            }
        }
    }

    /**
     * Scrollable family ranking drawn with the "UI_Family" sprite; itemColl holds its row layout
     * areas.
     */
    public class FamilyRankList extends List {
        public MGC2MapManager mm;
        public FamilyInfoBean myFamilyInfoBean;
        public Playerr familyAnim;
        public CollectFamilyRankBean familyRankBean = new CollectFamilyRankBean();
        public ArrayList<CollectFamilyRankBean> familyCollectRankList = new ArrayList<CollectFamilyRankBean>();
        public ArrayList<FamilyInfoBean> familyInfoBeans = new ArrayList<>();
        private CollisionArea[] itemColl;

        public FamilyRankList(MGC2MapManager mm, CollisionArea clip) {
            super(clip);
            this.mm = mm;
            familyAnim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
            itemColl = familyAnim.getAction(0).getFrame(1).getCollisionAreas();
        }

        public void setData(CollectFamilyRankBean familyRankBean, ArrayList<CollectFamilyRankBean> familyCollectRankList, ArrayList<FamilyInfoBean> familyInfoBeans, FamilyInfoBean myFamilyInfoBean) {
            this.familyRankBean = familyRankBean;
            this.familyCollectRankList = familyCollectRankList;
            this.familyInfoBeans = familyInfoBeans;
            this.myFamilyInfoBean = myFamilyInfoBean;
            initData();
        }

        /**
         * Builds at most 33 family rows. Each is joined to its FamilyInfoBean by a linear search
         * on family id; the first match sets fb and loads the family avatar, and with no match fb
         * stays null. If the own family ranks above 33, a separator row and the own-family row are
         * appended; no avatar is loaded for that row, so it shows the placeholder. Each row is 5
         * px taller than area 14 for spacing.
         */
        public void initData() {
            clear();
            for (int i = 0; i < familyCollectRankList.size() && i < 33; i++) {
                CollectFamilyRankBean bean = familyCollectRankList.get(i);
                CollectFamilyRankItem item = new CollectFamilyRankItem();
                item.bean = bean;
                for (int j = 0; j < familyInfoBeans.size(); j++) {
                    FamilyInfoBean fb = familyInfoBeans.get(j);
                    if (fb.familyId == bean.family_id) {
                        item.fb = fb;
                        item.ownFamilyAvatar = Avatar.getAvatar(fb.getFamilyId(), 1, fb.last_modify_avatar_time, 0, 1, true);
                        break;
                    }
                }
                items.add(item);
            }
            if (familyRankBean.rank > 33) {
                CollectFamilyRankItem item = new CollectFamilyRankItem();
                items.add(item);
                CollectFamilyRankItem item2 = new CollectFamilyRankItem();
                item2.bean = familyRankBean;
                item2.fb = myFamilyInfoBean;
                items.add(item2);
            }
            setListItems(items, itemColl[14].getIntHeight() + 5, 1, true);
        }

        public void remove(int i) {
            // Out-of-range indexes are ignored; the layout uses the same row height as initData.
            if (items.size() > i) {
                items.remove(i);
                setListItems(items, itemColl[14].getIntHeight() + 5, 1, true);
            }
        }

        public void clear() {
            super.clear();
        }

        class CollectFamilyRankItem extends ListItem {
            public CollectFamilyRankBean bean;
            private FamilyInfoBean fb;
            private Avatar ownFamilyAvatar;
            public boolean tipPressed;
            private float pressX;
            private float pressY;
            private boolean isSelfFamily = false;
            private float drawx;
            private float drawy;

            public void drawItem(Graphics g, float ox, float oy) {
                super.drawItem(g, ox, oy);
                // Separator row: the same background as a normal row plus "......".
                if (bean == null) {
                    mm.dialog.getAction(1).getFrame(17).paintNinePatch(g, itemColl[14].centerX() + ox,
                            itemColl[14].centerY() + oy,
                            itemColl[14].width - 32, itemColl[14].height, 40, 20);
                    mm.font.setSize(28);
                    mm.font.drawString(g, "......", ox, oy, 3, 0x9c644b);
                    return;
                }
                super.drawItem(g, ox, oy);
                // Offsets from the most recent draw are kept on the item.
                drawx = ox;
                drawy = oy;

                mm.dialog.getAction(1).getFrame(17).paintNinePatch(g, itemColl[14].centerX() + ox,
                        itemColl[14].centerY() + oy,
                        itemColl[14].width - 32, itemColl[14].height, 40, 20);
                // The avatar is null-checked because rows without a matching info bean never load
                // one.
                if (ownFamilyAvatar != null && ownFamilyAvatar.getImage() != null) {
                    g.drawImage(ownFamilyAvatar.getImage(), itemColl[11].centerX() + ox + 15, itemColl[11].centerY() + oy, itemColl[11].width, itemColl[11].height, 3);
                } else if (ownFamilyAvatar != null && ownFamilyAvatar.loadingAvatar()) {
                    mm.bubble.getAction(2).getFrame(0).paintFrame(g, itemColl[11].centerX() + ox + 15, itemColl[11].centerY() + oy, itemColl[11].width, itemColl[11].height);
                    mm.bubble.getAction(3).getFrame(0).paintFrame(g, itemColl[11].centerX() + ox + 15, itemColl[11].centerY() + oy, (Global.MAIN_LOOP_N / 15) * 45, true, 1, 1);
                } else {
                    mm.bubble.getAction(2).getFrame(0).paintFrame(g, itemColl[11].centerX() + ox + 15, itemColl[11].centerY() + oy, itemColl[11].width, itemColl[11].height);
                }
                // Family level badge, the LV label and, when info exists, the level number, all
                // shifted 15 px right.
                familyAnim.getAction(1).getFrame(5).paintFrame(g, itemColl[12].centerX() + ox - 2 + 15, itemColl[12].centerY() + oy + 21, 0.8F);//家族等级背景

                familyAnim.getAction(1).getFrame(1).paintFrame(g, itemColl[10].x + ox + 18 + 15, itemColl[10].centerY() + oy, 0.85F);//LV
                if (fb != null) {
                    mm.familyLvFont.drawString(g, String.valueOf(fb.getFamilyLevel()), itemColl[10].x + 42 + ox + 15, itemColl[10].centerY() + oy, 3, 0.85F);//当前家族等级
                }

                // Players who belong to a family get their status panels 100 px wider. For
                // example, an area 300 wide becomes 400 wide with its centre moved 50 px right.
                int appwidth = 0;
                if (mm.user.getFamilyId() != 0) {
                    appwidth = 100;
                }

                familyAnim.getAction(1).getFrame(21).paintNinePatch(g, itemColl[13].centerX() + ox + appwidth / 2, itemColl[13].centerY() + oy, itemColl[13].width + appwidth, itemColl[13].height);//路牌背景

                mm.dialog.getAction(1).getFrame(54).paintNinePatch(g, itemColl[2].centerX() + ox + appwidth / 2, itemColl[2].centerY() + oy, itemColl[2].width, itemColl[2].height);
                // Icons inside the two small panels, offset by the same half-width shift.
                familyAnim.getAction(1).getFrame(3).paintFrame(g, itemColl[4].x + ox + 5 + appwidth / 2, itemColl[4].centerY() + oy + 1);

                mm.dialog.getAction(1).getFrame(54).paintNinePatch(g, itemColl[3].centerX() + ox + appwidth / 2, itemColl[3].centerY() + oy, itemColl[3].width, itemColl[3].height);
                familyAnim.getAction(1).getFrame(2).paintFrame(g, itemColl[5].x + ox + 5 + appwidth / 2, itemColl[5].centerY() + oy + 1);
                String showMsg;
                if (fb != null) {
                    if (fb.isApply()) {
                        showMsg = Lan.family[1][4];//申请中
                    } else if (fb.getNumber() >= fb.getMaxMemberSum()) {
                        showMsg = Lan.family[1][1];//人数已满
                    } else if (mm.user.getRestaurantLevel() < fb.con_level
                            ) {
                        showMsg = "LV " + fb.con_level;
                    } else if (mm.user.getVipLevel() < fb.con_vip) {
                        showMsg = Lan.family[1][3];
                    } else {
                        showMsg = Lan.family[1][3];
                    }

                }
                if (isSelfFamily) {
                    showMsg = Lan.family[0][16];
                } else {//不是自己的家族
                    showMsg = Lan.family[1][2];//申请加入
                }

                //排名
                if (id < 3) {
                    // Badge frame chosen by the same row-index thresholds as the player list.
                    familyAnim.getAction(1).getFrame(54).paintFrame(g, itemColl[16].centerX() + ox + 20, itemColl[16].centerY() + oy);
                } else if (id < 33) {
                    familyAnim.getAction(1).getFrame(55).paintFrame(g, itemColl[16].centerX() + ox + 20, itemColl[16].centerY() + oy);
                } else {
                    familyAnim.getAction(1).getFrame(56).paintFrame(g, itemColl[16].centerX() + ox + 20, itemColl[16].centerY() + oy);
                }

                // Same digit-count font sizing as the player rows.
                if ((id + 1) < 10) {
                    mm.activityFont.drawString(g, "" + bean.rank, itemColl[16].centerX() + ox + 20, itemColl[16].centerY() + oy + 15, 3, 1);
                } else if ((id + 1) < 100) {
                    mm.activityFont.subWidth(4);
                    mm.activityFont.drawString(g, "" + bean.rank, itemColl[16].centerX() + ox + 20, itemColl[16].centerY() + oy + 15, 3, 0.75F);
                    mm.activityFont.subWidth(-4);
                } else {
                    mm.activityFont.subWidth(4);
                    mm.activityFont.drawString(g, "" + bean.rank, itemColl[16].centerX() + ox + 20, itemColl[16].centerY() + oy + 15, 3, 0.6F);
                    mm.activityFont.subWidth(-4);
                }
                //满意度背景条
                mm.dialog.getAction(57).getFrame(5).paintFrame(g, itemColl[1].x + ox - 15, itemColl[0].centerY() + oy);
                // Score drawn at size 24 after Tool.scaleNum(2, ...) formats it.
                mm.font.setSize(24);
                mm.font.drawStringWithColor(g, String.valueOf("#444444" + Tool.scaleNum(2, bean.score)), itemColl[1].centerX() + ox , itemColl[1].centerY() + oy, 3, 9999);

                // Scale-to-fit: when the measured text is wider than the area minus 20, the font
                // is scaled by their ratio. For example, text 260 wide in an area 220 wide scales
                // by 200 / 260 ≈ 0.77.
                mm.font.setSize(28);
                float wWidth = mm.font.getWidth(showMsg);
                float wwidth = itemColl[1].width - 20;
                if (wWidth > wwidth) {
                    float scale = wwidth / wWidth;
                    mm.font.setScale(scale);
                }


                // Status for a family with known info, first match wins: an application is
                // pending, the family is full, the player's restaurant level is below the
                // requirement ("LV n"), the VIP level is below the requirement ("VIP n"), or else
                // the join label.
                if (fb != null) {
                    if (fb.isApply()) {
                        showMsg = Lan.family[1][4];//申请中
                    } else if (fb.getNumber() >= fb.getMaxMemberSum()) {
                        showMsg = Lan.family[1][1];//人数已满
                    } else if (mm.user.getRestaurantLevel() < fb.con_level) {
                        showMsg = "LV " + fb.con_level;
                    } else if (mm.user.getVipLevel() < fb.con_vip) {
                        showMsg = "VIP " + fb.con_vip;
                    } else {
                        showMsg = Lan.family[1][3];
                    }

                }

                // For a player without a family, the status text is fitted again against the width
                // of area 0.
                if (mm.user.getFamilyId() == 0) {
                    mm.font.setSize(28);
                    wWidth = mm.font.getWidth(showMsg);
                    wwidth = itemColl[0].width - 20;
                    if (wWidth > wwidth) {
                        float scale = wwidth / wWidth;
                        mm.font.setScale(scale);
                    }
                }


                // Activity, member count, name and notice are drawn only when the family's info
                // was found.
                if (fb != null) {

                    // Values above 99999 have six or more digits and are shifted 15 px left
                    // instead of 7 so they stay in the panel.
                    if (fb.getFamilyActivity() > 99999) {
                        mm.font.setSize(28);
                        mm.font.drawString(g, String.valueOf(fb.getFamilyActivity()), itemColl[7].x + ox + appwidth / 2 - 15, itemColl[7].centerY() + oy, 6);//家族活跃度
                    } else {
                        mm.font.setSize(28);
                        mm.font.drawString(g, String.valueOf(fb.getFamilyActivity()), itemColl[7].x + ox + appwidth / 2 - 7, itemColl[7].centerY() + oy, 6);//家族活跃度
                    }

                    mm.font.setSize(28);
                    // Members shown as current/maximum, for example "18/30".
                    mm.font.drawString(g, String.valueOf(fb.getNumber() + "/" + fb.getMaxMemberSum()), itemColl[6].x + ox + appwidth / 2, itemColl[6].centerY() + oy, 6);//家族人数

                    mm.font.setSize(29);
                    mm.font.drawBorderedStringWidth(g, fb.name, itemColl[8].x + ox, itemColl[8].centerY() + oy, 6, 0xd72020, 0xffffff, 2);//家族名字

                    mm.font.setSize(19);
                    g.setColor(0x656565, g.a);
                    String notice = fb.notice;

                    // The notice wraps to two lines, 100 px wider than its area for a player
                    // without a family and 180 px wider for a player in one.
                    if (mm.user.getFamilyId() == 0) {
                        mm.font.drawStringMulti(g, notice, itemColl[9].x + 3 + ox,
                                itemColl[9].y + oy - 15, 20, itemColl[9].width + 100, 2);//简介
                    } else {
                        mm.font.drawStringMulti(g, notice, itemColl[9].x + 3 + ox,
                                itemColl[9].y + oy - 15, 20, itemColl[9].width + 180, 2);//简介
                    }
                }

                // Resets the colour to white but keeps the current alpha.
                g.setColor(1f, 1f, 1f, g.a);
            }

            public void pointerPressed(float x, float y) {
                // Stores where the press began on the item.
                this.pressX = x;
                this.pressY = y;
                if (itemArea[6].contains(x - centerX, y - centerY)) {//满意度
                    tipPressed = true;
                }
            }

            public void pointerReleased(float x, float y, boolean inClip) {
                // Any release clears the tip flag.
                tipPressed = false;
            }

            public void clear() {
                // The family avatar is released before the base ListItem cleanup.
                if (ownFamilyAvatar != null) {
                    ownFamilyAvatar.clear();
                    ownFamilyAvatar = null;
                }
                super.clear();
            }
        }
    }

}
