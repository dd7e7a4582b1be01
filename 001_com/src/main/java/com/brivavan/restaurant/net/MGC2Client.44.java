package com.brivavan.restaurant.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.SeedBean;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.SkillDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.CheckSkillRequest;
import com.brivavan.moegirlcafe.cmd.logic.CheckSkillResponse;
import com.brivavan.moegirlcafe.cmd.social.HarvestFlowerRequest;
import com.brivavan.moegirlcafe.cmd.social.HarvestFlowerResponse;
import com.brivavan.moegirlcafe.cmd.social.SowFlowerSeedRequest;
import com.brivavan.moegirlcafe.cmd.social.SowFlowerSeedResponse;
import com.brivavan.moegirlcafe.cmd.social.UpdateFlowerRequest;
import com.brivavan.moegirlcafe.cmd.social.UpdateFlowerResponse;
import com.brivavan.moegirlcafe.cmd.social.WaterFlowerRequest;
import com.brivavan.moegirlcafe.cmd.social.WaterFlowerResponse;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.effect.PopRewardAnim;
import com.brivavan.restaurant.effect.RewardAnim;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.Customer;
import com.brivavan.restaurant.map.obj.person.Promoter;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.map.obj.person.Waiter;
import com.brivavan.restaurant.map.obj.staffroom.objs.StaffFlowerDeco;
import com.brivavan.restaurant.ui.dialog.GetItemDialog;
import com.brivavan.restaurant.ui.dialog.GetStaffDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.StaffBean;
import java.util.ArrayList;

/**
 * Sends flower and staff-skill requests to the game server and applies each response to the local
 * user data, storage list and effects.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

    public CommonUserBean bean;
    public MGC2MapManager mm;
    private NettyCallback tipsCallback = null;

    public UserBean user;

    /**
     * Manures the flower on the given deco and, on success, records the manure on that flower
     * bean.
     */
    public void manureFlower(final int myUserId, boolean notifyFriend, final StaffFlowerDeco deco) {
        final StaffFlowerBean flower = deco.flowerBean;

        final NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object data) {
                WaterFlowerResponse response = (WaterFlowerResponse) data;
                if (response.code == 1000) {
                    // add flower manure

                    flower.addManure(user.getUserId(), UserBean.getCurrTimeMM(), 0);

                    // Only the first reward entry is shown and applied. Type 38 goes to items and
                    // type 54 to seeds; any other type is only shown.
                    if (response.reward.size() > 0) {
                        RewardBean reward = response.reward.get(0);
                        MGC2MapManager.addNotification(
                                new GetItemDialog(mm, reward.type, reward.id, reward.finalSum));
                        if (reward.type == 38) {
                            user.gameData.addItem(reward);
                        } else if (reward.type == 54) {
                            user.gameData.addSeed(reward.id, reward.finalSum);
                        }
                    }

                    // reduce fertilizer
                    user.gameData.subItem(38, 18, 1);

                    mm.refreshStorageList();

                    // monitor
                    user.callMonitor(myUserId, 214, -1, 1, UserBean.getCurrTimeMM());

                    // visual effect

                    MGC2MapManager.addAnimation_SR_normal(Animation.newObject(Sys.spriteRoot + "Effects",//
                            58,//
                            deco.x, deco.y - 60 - deco.bubbleHeight));
                    // For an auto fertilize, the visited user's auto_fert_sum drops by one, and
                    // one of this user's own flowers is also marked as manured.
                    if (response.autoFerted) {

                        mm.visit.getUserStatus().auto_fert_sum--;

                        ArrayList<StaffFlowerBean> flowerBeans = user.gameData.getFlowerBeans();
                        for (int i = 0; i < flowerBeans.size(); i++) {
                            StaffFlowerBean bean = flowerBeans.get(i);
                            // Only the first flower that is growing, not full of manure and not
                            // yet manured by myUserId is marked; the break stops after that one.
                            if (bean.isGrowing(ServerTool.getCurrTimeMM()) && !bean.isManureFull()
                                    && !bean.isManured(myUserId, ServerTool.getCurrTimeMM(), 0)) {
                                bean.addManure(myUserId, ServerTool.getCurrTimeMM(), 0);
                                break;
                            }
                        }

                        ToastMessage.showToast(Lan.social[0][27]);
                    } else
                        ToastMessage.showToast(Lan.social[0][15]);

                } else if (response.code == 1) {
                    ToastMessage.showToast(Lan.social[1][6]);

                } else if (response.code == 2) {

                    ToastMessage.showToast(Lan.social[1][1]);

                } else if (response.code == 3) {
                    ToastMessage.showToast(Lan.social[1][7]);

                } else if (response.code == 4) {
                    ToastMessage.showToast(Lan.social[1][8]);

                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }

                removeStrongRef(this);
            }
        };
        // The callback is held strongly before the request goes out so it is still reachable when
        // the response comes back; every response branch releases it at the end.
        addStrongRef(callback);

        // The flower and its id are sent here, while manureFlowerChat sends null with a place id.
        WaterFlowerRequest request = new WaterFlowerRequest(callback.callbackId, user.getUserId(), myUserId, notifyFriend,
                false, 0, 0, 1, flower,flower.id);
        try {
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waters by place id rather than through a deco, and can send water back to a flower in the
     * same request.
     */
    public void waterFlowerChat(final int myUserId, boolean notifyFriend, final boolean autoFeedBack, final int dailyWaterTime,
                                final StaffFlowerBean waterBackFlower, final int placeId) {

        final NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object data) {
                WaterFlowerResponse response = (WaterFlowerResponse) data;
                if (response.code == 1000) {
                    double level = user.getRestaurantLevel();

                    // Example: at restaurant level 10, 10^1.3 is about 19.95, so waterGain is
                    // about 2.0.
                    double waterGain = Math.pow(level, 1.3f) / 10;

                    if (response.reward.size() > 0) {
                        RewardBean reward = response.reward.get(0);
                        MGC2MapManager.addNotification(
                                new GetItemDialog(mm, reward.type, reward.id, reward.finalSum));
                        if (reward.type == 38) {
                            user.gameData.addItem(reward);
                            mm.refreshStorageList();
                        } else if (reward.type == 54) {
                            user.gameData.addSeed(reward.id, reward.finalSum);
                        }
                    }

                    // reduce remaining water volume
                    user.gameData.dailyWaterTime = response.waterRemain;
                    user.gameData.userData.userStatus.daily_water_sum = response.waterRemain;

                    // monitor
                    user.callMonitor(myUserId, 213, -1, 1, UserBean.getCurrTimeMM());

                    // Feedback water is added to the given flower only when one was passed in,
                    // auto feedback was asked for, and the server reports that it succeeded.
                    if (waterBackFlower != null && autoFeedBack) {
                        if (response.feedbackSuccess) {
                            waterBackFlower.addWater(myUserId, dailyWaterTime, UserBean.getCurrTimeMM(), 0);
                        }
                    }
                    ToastMessage.showToast(Lan.social[0][14]);

                } else if (response.code == 1) {
                    ToastMessage.showToast(Lan.social[1][0]);

                } else if (response.code == 2) {
                    ToastMessage.showToast(Lan.social[1][1]);

                } else if (response.code == 3) {
                    ToastMessage.showToast(Lan.social[1][7]);

                } else if (response.code == 4) {
                    ToastMessage.showToast(Lan.social[1][8]);
                } else if (response.code == 1010) {
                    ToastMessage.showToast(Lan.errorCode[0][8]);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }

                removeStrongRef(this);
            }
        };
        addStrongRef(callback);

        // When there is no flower to water back, its id is sent as 0.
        WaterFlowerRequest request = new WaterFlowerRequest(callback.callbackId, user.getUserId(), myUserId, notifyFriend,
                autoFeedBack, waterBackFlower == null ? 0 : waterBackFlower.id, dailyWaterTime, 0, null, placeId);
        try {
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Manures by place id. Unlike manureFlower, no flower bean is updated locally.
     */
    public void manureFlowerChat(final int myUserId, boolean notifyFriend, final int placeId) {

        final NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object data) {
                WaterFlowerResponse response = (WaterFlowerResponse) data;
                if (response.code == 1000) {
                    if (response.reward.size() > 0) {
                        RewardBean bean = response.reward.get(0);
                        MGC2MapManager.addNotification(
                                new GetItemDialog(mm, bean.type, bean.id, bean.finalSum));
                        if (bean.type == 38) {
                            user.gameData.addItem(bean);
                        } else if (bean.type == 54) {
                            user.gameData.addSeed(bean.id, bean.finalSum);
                        }
                    }

                    //reduce fertilizer
                    user.gameData.subItem(38, 18, 1);

                    mm.refreshStorageList();

                    // monitor
                    user.callMonitor(myUserId, 214, -1, 1, UserBean.getCurrTimeMM());

                    ToastMessage.showToast(Lan.social[0][15]);

                } else if (response.code == 1) {
                    ToastMessage.showToast(Lan.social[1][6]);

                } else if (response.code == 2) {
                    ToastMessage.showToast(Lan.social[1][1]);

                } else if (response.code == 3) {
                    ToastMessage.showToast(Lan.social[1][7]);

                } else if (response.code == 4) {
                    ToastMessage.showToast(Lan.social[1][8]);

                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }

                removeStrongRef(this);
            }
        };
        addStrongRef(callback);

        WaterFlowerRequest request = new WaterFlowerRequest(callback.callbackId, user.getUserId(), myUserId, notifyFriend,
                false, 0, 0, 1, null, placeId);
        try {
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sow(final SeedBean seedBean, final StaffFlowerDeco deco) {
        NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object data) {
                SowFlowerSeedResponse response = (SowFlowerSeedResponse) data;
                if (response.code == 1000) {
                    // On success the seed is consumed and the server's new flower is added to the
                    // list and bound to the deco. Codes not listed below show no toast.
                    user.gameData.subSeed(seedBean.id);

                    user.gameData.getFlowerBeans().add(response.newFlower);

                    deco.setFlowerBean(response.newFlower);

                    // monitor
                    user.callMonitor(218, -1, 1);
                } else if (response.code == 1) {
                    ToastMessage.showToast(Lan.social[1][2]);
                } else if (response.code == 2) {
                    ToastMessage.showToast(Lan.social[1][3]);
                } else if (response.code == 3) {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                } else if (response.code == 1001) {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }

                removeStrongRef(this);
            }
        };
        addStrongRef(callback);

        SowFlowerSeedRequest request = new SowFlowerSeedRequest(callback.callbackId, user.getUserId(), seedBean.id,
                deco.getUid());
        try {
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cb receives 0 on success and 1 on each listed failure; any other code calls neither.
     */
    public void harvestFlower(final StaffFlowerDeco deco, int staffId, int staffOrder, final Callback cb) {

        NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object data) {
                HarvestFlowerResponse response = (HarvestFlowerResponse) data;
                if (response.code == 1000) {
                    user.addStaff(response.staff, true);
                    GetStaffDialog dialog = new GetStaffDialog(mm);
                    dialog.setData(response.staff);
                    MGC2MapManager.addNotification(dialog);

                    deco.setFlowerBean(null);

                    // monitor
                    user.callMonitor(215, response.staff.getQuality(), 1);
                    user.callMonitor(216, response.staff.getStar(), 1);
                    // This extra monitor call is made only for a staff with quality 4 and 5 stars.
                    if (response.staff.getQuality() == 4 && response.staff.getStar() == 5) {
                        user.callMonitor(217, -1, 1);
                    }

                    cb.callback(0);

                } else if (response.code == 1) {
                    ToastMessage.showToast(Lan.social[1][4]);
                    cb.callback(1);
                } else if (response.code == 2) {
                    ToastMessage.showToast(Lan.social[1][5]);
                    cb.callback(1);
                } else if (response.code == 1008) {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                    cb.callback(1);
                } else if (response.code == 1005) {
                    ToastMessage.showToast(Lan.errorCode[3][4]);
                    cb.callback(1);
                } else if (response.code == 1001) {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                    cb.callback(1);
                }

                removeStrongRef(this);
            }
        };
        addStrongRef(callback);

        HarvestFlowerRequest request = new HarvestFlowerRequest(callback.callbackId, user.getUserId(), deco.getFlowerId(),
                staffId, staffOrder);
        try {
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Carries out a skill on the client without checking it, so callers go through checkSkill
     * first.
     */
    protected void performSkill(UserBean u, Staff s, Customer cur, int skillId, float x, float y) {
        final StaffBean staff = s.staffBean;
        // Skills 18, 12 and 9 show skillDef.Number as a reward animation at the HUD point
        // converted from (x, y).
        SkillDef.SkillDefBean skillDef = SkillDef.datas.get(skillId);
        // Stamping lastGT restarts the cooldown that checkSkill tests, on both the local path and
        // the server-confirmed path.
        staff.getUserStaff().lastGT = UserBean.getCurrTimeMM();
        if (skillId == 18) {
            int value = skillDef.Number;
            Vector2 v = StageApplicationAdapter.instance.convertPt2HUD(x, y);
            final RewardAnim rg = RewardAnim.newObject(1, v.x, v.y, 17, false);
            rg.setSum(value);

            MGC2MapManager.addAnimationHUD(rg);
        } else if (skillId == 13) {
            // This skill runs inside a runnable posted to the libGDX application thread, while
            // skill 11 below runs at once.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ((Promoter) s).skillSummonSP();
                }
            });
        } else if (skillId == 11) {
            ((Promoter) s).skillAllIn();
        } else if (skillId == 12) {
            int value = skillDef.Number;
            Vector2 v = StageApplicationAdapter.instance.convertPt2HUD(x, y);
            final RewardAnim rg = RewardAnim.newObject(3, v.x, v.y, 40, false);
            rg.setSum(value);

            MGC2MapManager.addAnimationHUD(rg);
        } else if (skillId == 9) {
            int value = skillDef.Number;
            Vector2 v = StageApplicationAdapter.instance.convertPt2HUD(x, y);
            final RewardAnim rg = RewardAnim.newObject(5, v.x, v.y, 40, false);
            rg.setSum(value);
            MGC2MapManager.addAnimationHUD(rg);
        } else if (skillId == 10) {
            // The waiter plays action 186 once, and the delay equals that action's length. The
            // DelayEvent then returns the waiter to state 0 and clears its customer and dish
            // container.
            final Waiter w = (Waiter) u.map.spriteManager.getStaff(staff.getUid());
            w.setActionId(186, 1);
            int delay = w.body.getActionTime();
            w.setActionDelay(delay);
            DelayEvent de = new DelayEvent(delay, 5) {
                @Override
                public void doAction() {
                    w.setState(0);
                    w.finishService();
                    w.animAfterAction();
                    w.setMyCustomer(null);
                    w.setMyDishContainer(null);
                }
            };
            w.map.user.addEvent(de, true);
            // The horn sound plays only from version 10901 onward.
            if (Statics.VERSION_NO >= 10901) {
                SoundPlayer.play("horn");
            }
            // speed up every customer who is currently eating
            for (int i = 0; i < u.map.spriteManager.customerList.size(); i++) {
                Customer c = u.map.spriteManager.customerList.get(i);
                // Only customers in state 4004 whose table holds a dish are sped up.
                if (c.state != 4004 || c.myTable.storageDishBean == null) {
                    continue;
                }
                int time = w.getEatSpeedUpTime();
                c.setActionDelay(time);
                byte action;
                // Food type 2 or dish id 53 gets action 68; every other dish gets 64.
                if (c.myTable.storageDishBean.dishBean.getFoodType() == 2 || c.myTable.storageDishBean.dishBean.getId() == 53) {
                    action = 68;
                } else {
                    action = 64;
                }
                c.setActionIdModifiedByDirect(action);
                c.setCrazyEat(true);
                c.effect.playAction(9, 1);

                c.myTable.showCountDown(time, 1, false);
                // One HUD animation is added for each sped-up customer, all at the same point.
                Vector2 v = StageApplicationAdapter.instance.convertPt2HUD(x, y);
                final RewardAnim rg = RewardAnim.newObject(26, v.x, v.y, 2, true);
                rg.setMode(1);
                rg.setRotate(true);
                MGC2MapManager.addAnimationHUD(rg);
            }

        } else if (skillId == 14) {
            int number = skillDef.Number;
            // Favor goes to the customer passed in, so cur must not be null for this skill.
            mm.user.addFavor(cur.getCustomerID(), number);
            Vector2 v = StageApplicationAdapter.instance.convertPt2HUD(cur.x, cur.y - cur.height);
            final PopRewardAnim anim = PopRewardAnim.newObject(20, number, v.x, v.y);
            MGC2MapManager.addAnimationHUD(anim);
            //grade
            SpCustomerRecord record = u.gameData.getSpCustomerRecord(cur.getCustomerID());
            // Each FAVOR_HEART threshold maps to one monitor id here, and to one slot in counts
            // below. FAVOR_HEART therefore can't have more than 5 entries.
            int[] gradeIDs = {143, 144, 145, 146, 147};
            // A monitor call is made for every tier the record has reached, not just the highest
            // one.
            for (int i = 0; i < Statics.FAVOR_HEART.length; i++) {
                if (record.favorability >= Statics.FAVOR_HEART[i]) {
                    u.callMonitor(gradeIDs[i], cur.getCustomerID(), 1);
                }
            }
            //grade sum
            int[] counts = new int[5];
            for (int i = 0; i < u.gameData.foundSpCustomers.size(); i++) {
                SpCustomerRecord rc = u.gameData.foundSpCustomers.get(i);
                // The counts add up across tiers. For example, a customer that reaches the first
                // three thresholds adds one to counts[0], counts[1] and counts[2].
                for (int j = 0; j < Statics.FAVOR_HEART.length; j++) {
                    if (rc.favorability >= Statics.FAVOR_HEART[j]) {
                        counts[j]++;
                    }
                }
            }
            u.callMonitor(143, -1, counts[0]);
            u.callMonitor(144, -1, counts[1]);
            u.callMonitor(145, -1, counts[2]);
            u.callMonitor(146, -1, counts[3]);
            u.callMonitor(147, -1, counts[4]);
        }

    }

    public void updateFlower(final StaffFlowerDeco deco, final Callback cb) {

        NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object data) {
                UpdateFlowerResponse response = (UpdateFlowerResponse) data;
                if (response.code == 1000) {
                    // A flower owned by the current user updates that user's data and
                    // auto_fert_sum. Any other flower updates the visited user's data.
                    if (deco.flowerBean.user_id == user.getUserId()) {
                        user.gameData.updateFlowerBean(response.bean);
                        user.getUserStatus().auto_fert_sum = response.depositeFertRemain;

                        // The deco is rebound to the stored bean looked up by id, not to
                        // response.bean itself.
                        deco.setFlowerBean(user.gameData.getFlowerBean(response.bean.id));

                    } else {

                        mm.visit.gameData.updateFlowerBean(response.bean);
                        deco.setFlowerBean(mm.visit.gameData.getFlowerBean(response.bean.id));
                    }

                    // cb is called only on success; code 1001 shows a toast, and any other code
                    // does nothing apart from releasing the callback.
                    cb.callback(0);

                } else if (response.code == 1001) {
                    ToastMessage.showToast(Lan.errorCode[0][0]);

                }

                removeStrongRef(this);
            }
        };
        addStrongRef(callback);

        UpdateFlowerRequest request = new UpdateFlowerRequest(callback.callbackId, user.getUserId(), deco.flowerBean.id);
        try {
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkSkill(final UserBean u, final Staff s, final Customer cur, final int skillId, final float x,
                           final float y) {

        SkillDef.SkillDefBean skillDef = SkillDef.datas.get(skillId);
        // The skill only fires when it is the staff's gift skill and its cooldown has run out, so
        // lastGT + CD must not be later than the current time.
        if (s.staffBean.getUserStaff().getGiftSkill() == skillId
                && s.staffBean.getUserStaff().lastGT + skillDef.CD <= UserBean.getCurrTimeMM()) {
            // When the user is the one being visited, the skill is performed locally with no
            // server round trip; otherwise it waits for the server's code 1000.
            if (u.equals(mm.visit)) {
                performSkill(u, s, cur, skillId, x, y);
            } else {
                // let the server confirm the skill before performing it
                NettyCallback callback = new NettyCallback() {
                    @Override
                    public void callback(Object data) {
                        CheckSkillResponse response = (CheckSkillResponse) data;
                        if (response.code == 1000) {
                            performSkill(u, s, cur, skillId, x, y);
                        }

                        removeStrongRef(tipsCallback);
                    }

                };
                // The callback is also kept in tipsCallback, and that field is what gets released
                // once the response arrives.
                tipsCallback = callback;
                addStrongRef(tipsCallback);

                CheckSkillRequest request = new CheckSkillRequest(callback.callbackId, user.getUserId(),
                        s.staffBean.getUid(), cur == null ? -1 : cur.getCustomerID(), skillId);
                try {
                    GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

}
