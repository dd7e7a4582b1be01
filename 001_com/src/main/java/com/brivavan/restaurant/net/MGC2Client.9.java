package com.brivavan.restaurant.net;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.DishUpgradeIsCompleteRequest;
import com.brivavan.moegirlcafe.cmd.logic.DishUpgradeIsCompleteResponse;
import com.brivavan.moegirlcafe.cmd.logic.ExploreIsCompleteRequest;
import com.brivavan.moegirlcafe.cmd.logic.ExploreIsCompleteResponse;
import com.brivavan.moegirlcafe.cmd.logic.ExploreRequest;
import com.brivavan.moegirlcafe.cmd.logic.ExploreResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetExploreRewardRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetExploreRewardResponse;
import com.brivavan.moegirlcafe.cmd.logic.RemoveDishUpgradeSequenceRequest;
import com.brivavan.moegirlcafe.cmd.logic.RemoveDishUpgradeSequenceResponse;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.task.DishUpgradeTask;
import com.brivavan.restaurant.event.task.ExploreTask;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.ui.dialog.ExploreRewardDialog;
import com.brivavan.restaurant.ui.dialog.NotifyMessage;
import com.brivavan.restaurant.ui.dialog.SPUnlockDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.dialog.UnlockExploreAreaDialog;
import com.brivavan.restaurant.ui.list.impl.DishResearchList;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StaffBean;
import java.util.ArrayList;

/**
 * Client calls for exploring and dish research. Each sends one request and applies the server's
 * reply inside a NettyCallback. Code 1000 means success.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

    public CommonUserBean bean;

    public UserBean user;

    public MGC2DeviceHandler handler;
    public MGC2MapManager mm;

    private ArrayList<Long> staffUid = new ArrayList<>();

    public static MGC2Client instance;

    /**
     * Each request kind uses a fixed slot in this array. Slot numbers must stay below 1200.
     */
    private boolean[] connecting = new boolean[1200];

    public void startExplore(final ExploreSequence sequence, final Callback callback) {
        // Slot 500 of connecting marks an explore request in flight. A second request is refused
        // and reported as result 1 until the response clears the slot.
        if (isConnecting(500)) {
            ToastMessage.showToast(Lan.connecting[5]);
            callback.callback(1);
            return;
        }
        startConnecting(5000L, 500);

        MGC2Main.instance.handler.notifyEvents("explore_start");
        if (sequence.borrowedStaffList.size() > 0) {
            MGC2Main.instance.handler.notifyEvents("explore_start_with_borrow_staff");
        }
        NettyCallback nettyCallback = new NettyCallback() {
            @Override
            public void callback(Object obj) {
                // The slot is released before the code is checked, so both success and failure
                // unblock the next explore request.
                finishConnecting(500);
                ExploreResponse response = (ExploreResponse) obj;
                if (response.code == 1000) {
                    sequence.uid = response.uid;
                    // placeId packs city and area, five areas per city. For example, placeId 13
                    // gives city 13 / 5 = 2 and area 13 % 5 = 3.
                    Explore.ExploreBean ebean = Explore.datas.get(sequence.placeId / 5).get(sequence.placeId % 5);
                    for (int i = 0; i < sequence.staffList.size(); i++) {
                        UserStaff us = sequence.staffList.get(i);
                        user.SRMap.spriteManager.removeStaff(us.getUid());
                        StaffBean sb = user.getStaff(us.getUid());
                        // Rest energy is brought up to the current time before the AP cost is
                        // subtracted, so the cost applies to the up-to-date value.
                        sb.getUserStaff().syncRestEnergy(UserBean.getCurrTimeMM());
                        // Work type 6 marks staff sent exploring. checkExploreFinish looks for
                        // this value when releasing them.
                        sb.setWorkType(6);
                        us.subEnergy(ebean.APCost);
                        us.addExp(ebean.APCost, false, false);
                    }
                    mm.setForceSortStaffRoom(true);
                    user.SRMap.resetAllRestStaff();
                    for (int i = 0; i < sequence.borrowedStaffList.size(); i++) {
                        sequence.borrowedStaffList.get(i).setWorkType(6);
                        user.removeBorrowedStaff(sequence.borrowedStaffList.get(i));
                    }
                    user.gameData.addExploreSequence(sequence);
                    callback.callback(0);
                    user.callMonitor(56, -1, 1);
                } else {
                    // The explore was rejected, so every staff's work type is resynced.
                    syncAllStaffWorkType();
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                    callback.callback(1);
                }
                MGC2Client.this.removeStrongRef(this);
            }
        };
        // The callback is registered before the request is sent. Each response path calls
        // removeStrongRef once at its end.
        MGC2Client.this.addStrongRef(nettyCallback);
        try {
            ExploreRequest request = new ExploreRequest(nettyCallback.callbackId, user.getUserId(), sequence);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), nettyCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkExploreFinish(final ExploreSequence sequence) {
        NettyCallback nettyCallback = new NettyCallback() {
            @Override
            public void callback(Object obj) {
                ExploreIsCompleteResponse response = (ExploreIsCompleteResponse) obj;
                if (response.code == 1000) {
                    for (int i = 0; i < sequence.staffList.size(); i++) {
                        UserStaff us = sequence.staffList.get(i);
                        StaffBean sb = user.getStaff(us.getUid());
                        // Only staff still marked 6 (set when the explore started) are released. A
                        // staff that is gone or was given another work type meanwhile is left
                        // alone.
                        if (sb != null && sb.getWorkType() == 6) {
                            sb.setWorkType(0);
                        }
                    }
                    sequence.status = 1;
                    NotifyMessage.showNotify(null, 0.3f, Lan.info[0][92].replace("{0}", "[" + Explore.datasByList.get(sequence.placeId).ChildName[Lan.TYPE] + "]"));
                    SoundPlayer.play("tip_finish");
                    // The unread count of menu entry 1 goes up by one unless the map manager is in
                    // state 1.
                    if (mm.state != 1) {
                        mm.rightMenuOwn.setUnread(1, mm.rightMenuOwn.getUnreadSum(1) + 1);
                    }
                } else if (response.code == 2) {
                    ExploreTask task = new ExploreTask();
                    task.startTime = sequence.startTime;
                    task.finishTime = UserBean.getCurrTimeMM() + response.timeDifference;
                    task.setFinishCallback(new Callback() {
                        @Override
                        public void callback(int result) {
                            checkExploreFinish(sequence);
                        }
                    });
                    task.sequence = sequence;
                    user.events.add(task);
                    System.out.println("宣传地点未完成，时间差距：" + response.timeDifference);
                } else if (response.code == 1) {
                    System.out.println("宣传不存在！");
                }
                MGC2Client.this.removeStrongRef(this);
            }
        };
        MGC2Client.this.addStrongRef(nettyCallback);
        try {
            ExploreIsCompleteRequest request = new ExploreIsCompleteRequest(nettyCallback.callbackId, user.getUserId(), sequence.uid);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), nettyCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getExploreReward(final long seqUid, final Callback callback) {
        showConnectDialog(5, 0L, 10000L, true);
        NettyCallback nettyCallback = new NettyCallback() {
            @Override
            public void callback(Object obj) {
                // The connect dialog closes on every response code, before any branch runs.
                hideConnectDialog();
                GetExploreRewardResponse response = (GetExploreRewardResponse) obj;
                if (response.code == 1000) {
                    // Each type-38 reward with a matching id counts one explore for its event. The
                    // six loops differ only in the id and the counter.
                    for (int i = 0; i < response.rewards.size(); i++) {
                        RewardBean reward = response.rewards.get(i);
                        if (reward.type == 38 && reward.id == 9) {
                            user.gameData.activitySakura.explore++;
                        }
                    }
                    for (int i = 0; i < response.rewards.size(); i++) {
                        RewardBean reward = response.rewards.get(i);
                        if (reward.type == 38 && reward.id == 10) {
                            user.gameData.activitySummer.explore++;
                        }
                    }
                    for (int i = 0; i < response.rewards.size(); i++) {
                        RewardBean reward = response.rewards.get(i);
                        if (reward.type == 38 && reward.id == 16) {
                            user.gameData.activityHalloween.explore++;
                        }
                    }
                    for (int i = 0; i < response.rewards.size(); i++) {
                        RewardBean reward = response.rewards.get(i);
                        if (reward.type == 38 && reward.id == 19) {
                            user.gameData.activityXmas.explore++;
                        }
                    }
                    for (int i = 0; i < response.rewards.size(); i++) {
                        RewardBean reward = response.rewards.get(i);
                        if (reward.type == 38 && reward.id == 21) {
                            user.gameData.activitySpring.explore++;
                        }
                    }
                    for (int i = 0; i < response.rewards.size(); i++) {
                        RewardBean reward = response.rewards.get(i);
                        if (reward.type == 38 && reward.id == 22) {
                            user.gameData.activitySummer2017.explore++;
                        }
                    }
                    // The level is read before addExp so a level-up can be detected. Only the
                    // first area whose Unlock equals the new level gets a dialog, so a jump of two
                    // levels announces only the area for the final level.
                    int oldlv = user.getExploreMapLevel(response.placeId / 5);
                    Explore.ExploreBean cfg = Explore.datas.get(response.placeId / 5).get(response.placeId % 5);
                    user.gameData.getExploreMap(response.placeId / 5).addExp(cfg.Popularity);
                    int newlv = user.getExploreMapLevel(response.placeId / 5);
                    if (newlv > oldlv) {
                        ArrayList<Explore.ExploreBean> list = Explore.datas.get(response.placeId / 5);
                        for (int i = 0; i < list.size(); i++) {
                            Explore.ExploreBean ttt = list.get(i);
                            if (ttt.Unlock == newlv) {
                                UnlockExploreAreaDialog dialog = new UnlockExploreAreaDialog(mm, ttt);
                                MGC2MapManager.addNotification(dialog);
                                break;
                            }
                        }
                    }
                    // The record is created even without a new customer because the dialog
                    // callback below captures it. It is only filled and shown when newSpCustomerId
                    // is not -1.
                    final SpCustomerRecord record = new SpCustomerRecord();
                    if (response.newSpCustomerId != -1) {
                        record.customerId = response.newSpCustomerId;
                        record.placeId = response.placeId;
                        user.gameData.addNewUnlockedSpCustomer(record);
                        MGC2Main.instance.handler.notifyEvents("explore_unlock_staff");
                    }
                    user.callMonitor(126, -1, user.gameData.foundSpCustomers.size());
                    ExploreRewardDialog dialog = new ExploreRewardDialog(mm);
                    dialog.setData(response.rewards);
                    MGC2MapManager.addNotification(dialog);
                    dialog.setCallback(new Callback() {
                        @Override
                        public void callback(int result) {
                            if (result == 21) {
                                if (response.newSpCustomerId != -1) {
                                    SPUnlockDialog dialog = new SPUnlockDialog(mm);
                                    dialog.setData(record);
                                    MGC2MapManager.addNotification(dialog);
                                }
                            }
                        }
                    });
                    // The explore is removed locally before rewards are applied.
                    user.gameData.removeExplore(seqUid);
                    user.addFurnitures(false, response.furnitures);
                    user.addCostumes(response.costumes);
                    user.addStaffs(response.staffs, true);
                    if (response.costumes.size() > 0) {
                        mm.refreshDressList();
                    }
                    //add rewards
                    for (int i = 0; i < response.rewards.size(); i++) {
                        RewardBean reward = response.rewards.get(i);
                        user.addRewards(reward, false);
                        if (reward.type == 45) {
                            // Each type-45 reward takes the next entry of response.staffs, so the
                            // list must hold at least one staff per type-45 reward or remove(0)
                            // throws IndexOutOfBoundsException. This loop empties the list, so
                            // addStaffs has to run before it.
                            reward.setGashaponStaff(response.staffs.remove(0));
                        }
                        if (reward.type == 1) {
                            user.gameData.addRevenue(UserBean.getCurrTimeMM(), 1, reward.finalSum);
                        }
                    }
                    // The storage list is refreshed only when furniture or rewards arrived.
                    if (response.furnitures.size() > 0 || response.rewards.size() > 0) {
                        mm.refreshStorageList();
                    }
                    user.callMonitor(132, -1, 1);
                    int city = response.placeId / 5;
                    int elv = user.getExploreMapLevel(city);
                    user.callMonitor(133, city, elv + 1);
                    user.callMonitor(134, city, 1);
                    user.callMonitor(226, response.placeId, 1);

                    callback.callback(0);
                } else if (response.code == 0) {
                    ToastMessage.showToast(Lan.explore[5][response.code]);
                    callback.callback(1);
                } else if (response.code == 1) {
                    ToastMessage.showToast(Lan.explore[5][response.code]);
                    user.gameData.removeExplore(seqUid);
                    callback.callback(1);
                } else if (response.code == 2 || response.code == 3 || response.code == 4) {
                    ToastMessage.showToast(Lan.errorCode[3][response.code]);
                    callback.callback(1);
                }
                MGC2Client.this.removeStrongRef(this);
            }
        };
        MGC2Client.this.addStrongRef(nettyCallback);
        try {
            GetExploreRewardRequest request = new GetExploreRewardRequest(nettyCallback.callbackId, user.getUserId(), seqUid);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), nettyCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkResearchFinish(final DishUpgradeTask task, final Callback callback) {
        final DishBean bean = task.dishBean;
        final DishUpgradeSequence sequence = task.sequence;
        // The kitchen is looked up when the request is sent, not when the response arrives.
        final Kitchen kitchen = (Kitchen) user.map.furnitureManager.getFurniture(sequence.kitchenUid);
        NettyCallback nettyCallback = new NettyCallback() {
            @Override
            public void callback(Object obj) {
                DishUpgradeIsCompleteResponse response = (DishUpgradeIsCompleteResponse) obj;
                if (response.code == 1000) {
                    if (response.status == 1) {
                        // The menu entry is fetched before levelUp. Its id is used by the monitor
                        // calls below.
                        Menu mb = user.gameData.getMenu(bean.getId());
                        mm.refreshMenuStatus();

                        bean.levelUp();

                        // Only the first list item holding this dish is cleared. The flag lets the
                        // outer loop stop once it is found.
                        for (int i = 0; i < mm.dishResearchList.length; i++) {
                            boolean ok = false;
                            for (int j = 0; j < mm.dishResearchList[i].items.size(); j++) {
                                DishResearchList.DishResearchListItem item = (DishResearchList.DishResearchListItem) mm.dishResearchList[i].items.get(j);
                                if (item.dishBean.getId() == bean.getId()) {
                                    item.dishBean.finishResearchTime = 0;
                                    ok = true;
                                    break;
                                }
                            }
                            if (ok) {
                                break;
                            }
                        }
                        // Removing during the scan is fine because the loop breaks right after.
                        // Only the first sequence for the dish is removed.
                        for (int i = 0; i < mm.user.gameData.dishUpgradeSequenceList.size(); i++) {
                            DishUpgradeSequence ds = mm.user.gameData.dishUpgradeSequenceList.get(i);
                            if (ds.dishId == bean.getDishId()) {
                                mm.user.gameData.dishUpgradeSequenceList.remove(ds);
                                break;
                            }
                        }


                        // The researching staff returns to work type 1.
                        user.getStaff(task.sequence.staffUid).setWorkType(1);

                        kitchen.myCook.finishCook();

                        mm.staffList.reload();

                        // Exactly one slot of cc becomes 1. A dish also counts toward every lower
                        // star tier. For example, star 3 reports monitors 55, 17 and 18 for this
                        // menu, then the totals 0, 0, 1, 0, 0 for 55, 17, 18, 19 and 20.
                        int[] cc = new int[5];
                        if (bean.getStar() == 1) {
                            cc[0]++;
                            user.callMonitor(55, mb.id, 1);
                        } else if (bean.getStar() == 2) {
                            cc[1]++;
                            user.callMonitor(55, mb.id, 1);
                            user.callMonitor(17, mb.id, 1);
                        } else if (bean.getStar() == 3) {
                            cc[2]++;
                            user.callMonitor(55, mb.id, 1);
                            user.callMonitor(17, mb.id, 1);
                            user.callMonitor(18, mb.id, 1);
                        } else if (bean.getStar() == 4) {
                            cc[3]++;
                            user.callMonitor(55, mb.id, 1);
                            user.callMonitor(17, mb.id, 1);
                            user.callMonitor(18, mb.id, 1);
                            user.callMonitor(19, mb.id, 1);
                        } else if (bean.getStar() >= 5) {
                            cc[4]++;
                            user.callMonitor(55, mb.id, 1);
                            user.callMonitor(17, mb.id, 1);
                            user.callMonitor(18, mb.id, 1);
                            user.callMonitor(19, mb.id, 1);
                            user.callMonitor(20, mb.id, 1);
                        }
                        user.callMonitor(55, -1, cc[0]);
                        user.callMonitor(17, -1, cc[1]);
                        user.callMonitor(18, -1, cc[2]);
                        user.callMonitor(19, -1, cc[3]);
                        user.callMonitor(20, -1, cc[4]);

                        // This counts menus that are both studied and unlocked, and reports it as
                        // a total rather than an increment.
                        int unlocksp = 0;
                        for (int i = 0; i < user.gameData.menuList.size(); i++) {
                            Menu m = user.gameData.menuList.get(i);
                            if (m.isStudied() && m.isUnlocked()) {
                                unlocksp++;
                            }
                        }
                        user.callMonitor(125, -1, unlocksp);

                        NotifyMessage.showNotify(bean.getSmallIcon(), 1.0f, Lan.info[0][22].replace("{0}", bean.getName()));
                        SoundPlayer.play("tip_finish");

                        callback.callback(0);

                    } else if (response.status == 0) {
                        // The follow-up task keeps the original start time and ends after the
                        // remaining time the server reports. It replaces the kitchen's research
                        // task.
                        DishUpgradeTask newTask = new DishUpgradeTask();
                        newTask.startTime = task.startTime;
                        newTask.finishTime = UserBean.getCurrTimeMM() + response.timeDifference;
                        newTask.dishBean = task.dishBean;
                        newTask.sequence = task.sequence;
                        newTask.kitchen = task.kitchen;
                        kitchen.researchTask = newTask;
                        user.events.add(task);
                        callback.callback(1);
                    }
                } else {
                    callback.callback(1);
                }
                MGC2Client.this.removeStrongRef(this);
            }
        };
        MGC2Client.this.addStrongRef(nettyCallback);
        try {
            DishUpgradeIsCompleteRequest request = new DishUpgradeIsCompleteRequest(nettyCallback.callbackId, user.getUserId(), sequence.uid);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), nettyCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeDishResearchSequence(final Kitchen kitchen) {
        // The uid is read before sending because a successful response sets kitchen.researchTask
        // to null. kitchen.researchTask must not be null when this is called.
        final long sequenceUid = kitchen.researchTask.sequence.uid;
        NettyCallback nettyCallback = new NettyCallback() {
            @Override
            public void callback(Object obj) {
                RemoveDishUpgradeSequenceResponse response = (RemoveDishUpgradeSequenceResponse) obj;
                if (response.code == 1000) {
                    user.gameData.removeDishUpgradeSequence(sequenceUid);
                    kitchen.researchTask = null;
                    // myCook can be null here, and then the cook is not notified.
                    if (kitchen.myCook != null) {
                        kitchen.myCook.finishResearch(true);
                    }
                } else if (response.code == 1007) {
                    ToastMessage.showToast(Lan.dish[4][2]);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
                MGC2Client.this.removeStrongRef(this);
            }
        };
        MGC2Client.this.addStrongRef(nettyCallback);
        try {
            RemoveDishUpgradeSequenceRequest request = new RemoveDishUpgradeSequenceRequest(nettyCallback.callbackId, user.getUserId(), sequenceUid);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), nettyCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
