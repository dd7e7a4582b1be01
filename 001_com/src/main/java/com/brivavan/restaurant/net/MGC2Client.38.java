package com.brivavan.restaurant.net;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.engine.util.StaticKeyValues;
import com.brivavan.moegirlcafe.bean.ExchangeRecBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.archive.RankListBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ExchangeChildDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.ExchangeItemRequest;
import com.brivavan.moegirlcafe.cmd.logic.ExchangeItemResponse;
import com.brivavan.moegirlcafe.cmd.social.AddToBlockListRequest;
import com.brivavan.moegirlcafe.cmd.social.AddToBlockListResponse;
import com.brivavan.moegirlcafe.cmd.social.ReportUserRequest;
import com.brivavan.moegirlcafe.cmd.social.ReportUserResponse;
import com.brivavan.moegirlcafe.cmd.user.FengNaRequest;
import com.brivavan.moegirlcafe.cmd.user.FengNaResponse;
import com.brivavan.moegirlcafe.cmd.user.FoundSpecialCustomerRequest;
import com.brivavan.moegirlcafe.cmd.user.FoundSpecialCustomerResponse;
import com.brivavan.moegirlcafe.cmd.user.GetUCAccountRequest;
import com.brivavan.moegirlcafe.cmd.user.GetUCAccountResponse;
import com.brivavan.moegirlcafe.cmd.user.IOSVerifyOrderRequest;
import com.brivavan.moegirlcafe.cmd.user.IOSVerifyOrderResponse;
import com.brivavan.moegirlcafe.cmd.user.RecordEventRequest;
import com.brivavan.moegirlcafe.cmd.user.RecordEventResponse;
import com.brivavan.moegirlcafe.cmd.user.SendFeedbackRequest;
import com.brivavan.moegirlcafe.cmd.user.SendFeedbackResponse;
import com.brivavan.moegirlcafe.cmd.user.UseFurnitureRequest;
import com.brivavan.moegirlcafe.cmd.user.UseFurnitureResponse;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.GetStaffDialog;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.UCUserBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

    public static MGC2Client instance;

    public static StaticKeyValues serverValues = new StaticKeyValues();

    public static RankListBean[] ranks;

    public CommonUserBean bean;
    public String account = "";
    public String pwd = "";
    public MGC2MapManager mm;
    public MGC2DeviceHandler handler;
    public UserBean user;

    /**
     * Result of the last checkIOSSignAsync call: -1 while pending, 0 when verified, 1 when
     * rejected. It is a single field, so a new call resets it and overwrites the previous call's
     * state.
     */
    public int checkIOSSign = -1;

    private NettyCallback foundSpecialCustomerCallback = null;

    /**
     * Blocks a user known by full info. Local lists change only on code 1000; on failure, nothing
     * is updated and the callback is not invoked.
     */
    public void addUserToBlockList(final UserInfo userInfo, final Callback callback) {
        NettyCallback nettyCallback = new NettyCallback() {

            @Override
            public void callback(Object callbackData) {
                AddToBlockListResponse e = (AddToBlockListResponse) callbackData;
                if (e.code == 1000) {
                    ToastMessage.showToast(Lan.info[0][130]);
                    user.blockList.add(userInfo.userId);
                    // From here on, the local UserInfoBean named user shadows the user field, so
                    // the field must be written as MGC2Client.this.user. The line above still
                    // refers to the field.
                    UserInfoBean user = new UserInfoBean();
                    user.setUserInfo(userInfo);
                    boolean found = false;
                    // Duplicate check by userId. Only blockedUsers and the follow removal are
                    // skipped for a known id; blockList above receives the id either way.
                    for (int i = 0; i < MGC2Client.this.user.blockedUsers.size(); i++) {
                        if (MGC2Client.this.user.blockedUsers.get(i).getUserId() == user.getUserId()) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        MGC2Client.this.user.blockedUsers.add(user);
                        MGC2Client.this.user.removeFollow(user.getUserId());
                    }
                    // The friend lists are rebuilt through postRunnable, so the UI work runs on
                    // the libGDX render thread.
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            MGC2Client.this.mm.friendsDialog.followList.initData();
                            MGC2Client.this.mm.friendsDialog.blackList.initData();
                        }
                    });
                    if (callback != null) {
                        callback.callback(0);
                    }
                }
                removeStrongRef(this);
            }
        };
        // Registered before sending, and every branch of the callback releases it with
        // removeStrongRef once the response arrives.
        addStrongRef(nettyCallback);
        try {
            AddToBlockListRequest e = new AddToBlockListRequest(nettyCallback.callbackId, user.getUserId(), userInfo.userId);
            byte[] data = GameClientHelper.requestToByteArray(e);
            GameClientHelper.sendRequest(e, data, nettyCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Overload for when only the id is known. The stored UserInfoBean wraps a UserInfo with just
     * userId set.
     */
    public void addUserToBlockList(final int userId, final Callback callback) {
        NettyCallback nettyCallback = new NettyCallback() {

            @Override
            public void callback(Object callbackData) {
                AddToBlockListResponse e = (AddToBlockListResponse) callbackData;
                if (e.code == 1000) {
                    ToastMessage.showToast(Lan.info[0][130]);
                    user.blockList.add(userId);
                    // The local user shadows the field from here on, as in the other overload.
                    UserInfoBean user = new UserInfoBean();
                    UserInfo info = new UserInfo();
                    info.userId = userId;
                    user.setUserInfo(info);
                    boolean found = false;
                    for (int i = 0; i < MGC2Client.this.user.blockedUsers.size(); i++) {
                        if (MGC2Client.this.user.blockedUsers.get(i).getUserId() == user.getUserId()) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        MGC2Client.this.user.blockedUsers.add(user);
                        MGC2Client.this.user.removeFollow(user.getUserId());
                    }

                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            MGC2Client.this.mm.friendsDialog.followList.initData();
                            MGC2Client.this.mm.friendsDialog.blackList.initData();
                        }
                    });
                    if (callback != null) {
                        callback.callback(0);
                    }
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(nettyCallback);
        try {
            AddToBlockListRequest e = new AddToBlockListRequest(nettyCallback.callbackId, user.getUserId(), userId);
            byte[] data = GameClientHelper.requestToByteArray(e);
            GameClientHelper.sendRequest(e, data, nettyCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void reportUser(int reportedUserId, String className, String content, String email) {
        reportUser(reportedUserId, className, content, email, true);
    }

    /**
     * The toast appears only on code 1000 and when alert is true. The three-argument-plus-email
     * overload passes true.
     */
    public void reportUser(int reportedUserId, String className, String content, String email, final boolean alert) {
        NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object callbackData) {
                ReportUserResponse e = (ReportUserResponse) callbackData;
                if (e.code == 1000) {
                    if (alert) {
                        ToastMessage.showToast(Lan.info[0][130]);
                    }
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);
        try {
            ReportUserRequest request = new ReportUserRequest(callback.callbackId, user.getUserId(), reportedUserId, className, content, email);
            byte[] data = GameClientHelper.requestToByteArray(request);
            GameClientHelper.sendRequest(request, data, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void sendFeedback(String content, String phoneNumber) {
        NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object callbackData) {
                SendFeedbackResponse e = (SendFeedbackResponse) callbackData;
                if (e.code == 1000) {
                    ToastMessage.showToast(Lan.info[0][64]);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);
        try {
            String deviceInfo = "";

            // A failure to read device info does not stop the feedback; it is sent with an empty
            // device string.
            try {
                deviceInfo = this.handler.getDeviceInfo();
            } catch (Exception localE) {
                localE.printStackTrace();
            }
            // Version number sent as versionCode * 10000 + localVersion. For example, versionCode
            // 12 with localVersion 34 gives "120034". This holds only while localVersion is below
            // 10000.
            String appVersion = "" + (MGC2Main.instance.handler.getVersionCode() * 10000 + MGC2Cover.localVersion);
            SendFeedbackRequest request = new SendFeedbackRequest(callback.callbackId, user.getUserId(), content, deviceInfo, phoneNumber, appVersion);
            byte[] data = GameClientHelper.requestToByteArray(request);
            GameClientHelper.sendRequest(request, data, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the receipt for server verification and then blocks the calling thread, polling every
     * 100 ms. Despite the name, it returns only once a result arrives or the time runs out. It
     * returns true only for a verified order, and false both for a rejection and for a timeout.
     */
    public boolean checkIOSSignAsync(String orderId, String receipt, Callback confirmCallback) {
        checkIOSSign = -1;
        NettyCallback callback = new NettyCallback() {

            @Override
            public void callback(Object callbackData) {
                IOSVerifyOrderResponse e = (IOSVerifyOrderResponse) callbackData;
                if (e.code == 1000) {
                    checkIOSSign = 0;
                } else {
                    checkIOSSign = 1;
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);
        try {
            IOSVerifyOrderRequest request = new IOSVerifyOrderRequest(callback.callbackId, user.getUserId(), orderId, receipt);
            byte[] data = GameClientHelper.requestToByteArray(request);
            GameClientHelper.sendRequest(request, data, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Waits up to 30 seconds for the server's verification result.
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() < start + 30000) {
            if (checkIOSSign != -1) {
                if (checkIOSSign == 0) {
                    confirmCallback.callback(receipt);
                }
                return checkIOSSign == 0;
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    public void onMyCardMissionFinish(String missionCode, int missionType, String params) {
        NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object callbackData) {
                RecordEventResponse e = (RecordEventResponse) callbackData;
                if (e.code == 1000) {
                    try {
                        // Called only when the handler exposes submitMissionComplete. Any
                        // exception is swallowed so removeStrongRef below still runs.
                        if (MGC2Main.containsMethods("submitMissionComplete")) {
                            MGC2Main.instance.handler.submitMissionComplete(serverValues.getStringValue("free_mycard_mission_key"), serverValues.getStringValue("free_mycard_secure_key"));
                        }
                    } catch (Exception ignored) {
                    }
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);
        try {
            String subscriberId = MGC2Main.instance.handler.getISubscriberId();
            // "ver=" is appended straight onto params, so the caller must end params with any
            // separator it needs.
            params += "ver=" + (MGC2Main.instance.handler.getVersionCode() * 10000 + MGC2Cover.localVersion);
            RecordEventRequest request = new RecordEventRequest(callback.callbackId, user.getUserId(), missionType, missionCode, subscriberId, params);
            byte[] data = GameClientHelper.requestToByteArray(request);
            GameClientHelper.sendRequest(request, data, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The callback is invoked on every response, so it must not be null: 0 on success, 1
     * otherwise.
     */
    public void useFurniture(final StorageFurniture furniture, final StaffBean staff, final Callback callback) {
        NettyCallback callback1 = new NettyCallback() {

            @Override
            public void callback(Object callbackData) {
                UseFurnitureResponse e = (UseFurnitureResponse) callbackData;
                if (e.code == 1000) {
                    // Success requires both the server's code 1000 and the local useFurniture
                    // applying with the server time.
                    if (user.gameData.useFurniture(furniture, staff.getUserStaff(), e.time, true)) {
                        callback.callback(0);
                    } else {
                        callback.callback(1);
                    }
                } else {
                    callback.callback(1);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback1);
        try {
            // The NettyCallback is named callback1 because the parameter already uses callback.
            UseFurnitureRequest useFurnitureRequest = new UseFurnitureRequest(callback1.callbackId, user.getUserId(), furniture.uid, staff.getUid());
            byte[] data = GameClientHelper.requestToByteArray(useFurnitureRequest);
            GameClientHelper.sendRequest(useFurnitureRequest, data, callback1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void foundSpecialCustomer(int customerId) {
        // No request is sent if this customer id is already recorded.
        for (int i = 0; i < user.gameData.foundSpCustomers.size(); i++) {
            if (user.gameData.foundSpCustomers.get(i).customerId == customerId)
                return;
        }
        // Kept in a field so the posted runnable can release this same instance. The reference is
        // released only after a success response, from the render thread.
        foundSpecialCustomerCallback = new NettyCallback() {
            @Override
            public void callback(Object callbackData) {
                FoundSpecialCustomerResponse e = (FoundSpecialCustomerResponse) callbackData;
                if (e.code == 1000) {
                    // Checked before the add, so the unread badge is set only when this is the
                    // first special customer found.
                    if (user.gameData.getUnlockedSpecialCustomers().size() == 0) {
                        user.gameData.foundSpCustomers.add(e.rec);
                        mm.staffContentMenu.setUnread(1, 1);
                    } else
                        user.gameData.foundSpCustomers.add(e.rec);
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            mm.initSpCustomerTab();
                            removeStrongRef(foundSpecialCustomerCallback);
                        }
                    });
                }
            }
        };
        addStrongRef(foundSpecialCustomerCallback);
        try {
            FoundSpecialCustomerRequest foundSpecialCustomerRequest = new FoundSpecialCustomerRequest(foundSpecialCustomerCallback.callbackId, user.getUserId(), customerId);
            byte[] data = GameClientHelper.requestToByteArray(foundSpecialCustomerRequest);
            GameClientHelper.sendRequest(foundSpecialCustomerRequest, data, foundSpecialCustomerCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * id indexes Statics.fengNaCurrency and Statics.fengNaPrice, so it must be within both arrays.
     */
    public void fengna(final int id) {
        NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object callbackData) {
                FengNaResponse e = (FengNaResponse) callbackData;
                if (e.code == 1000) {
                    MGC2Main.instance.handler.notifyEvents("NaFeng" + id);
                    user.callMonitor(203, id, 1, UserBean.getCurrTimeMM());
                    // A success with id 4 is also reported to the monitor as id 3.
                    if (id == 4)
                        user.callMonitor(203, 3, 1, UserBean.getCurrTimeMM());
                    user.gameData.addSpCustomerRec(e.rec);
                    // Currency 1 is paid in coins and uses up one daily attempt; currency 2 is
                    // paid in crystals. The price is deducted locally only after the server
                    // accepts.
                    if (Statics.fengNaCurrency[id] == 1) {
                        user.subCoins(Statics.fengNaPrice[id]);
                        mm.user.gameData.dailyFengnaTimeRemain--;
                    } else if (Statics.fengNaCurrency[id] == 2) {
                        user.subCrystals(Statics.fengNaPrice[id]);
                    }
                    user.addFurnitures(false, e.furnitures);
                    user.addCostumes(e.costumes);
                    user.addStaffs(e.staffs, true);
                    if (e.costumes.size() > 0) {
                        mm.refreshDressList();
                    }
                    for (int i = 0; i < e.rewards.size(); i++) {
                        RewardBean rb = e.rewards.get(i);
                        user.addRewards(rb, false);
                        if (rb.type == 45) {
                            // Each type 45 reward takes the next staff from e.staffs, in reward
                            // order. After this loop, e.staffs holds only the staffs not attached
                            // to a gashapon reward. addStaffs above has already stored every
                            // staff, so it must stay before this loop.
                            rb.setGashaponStaff(e.staffs.remove(0));
                        }
                    }
                    if (e.furnitures.size() > 0 || e.rewards.size() > 0) {
                        mm.refreshStorageList();
                    }
                    // This checks the staffs left over after the gashapon rewards took theirs. If
                    // any remain, a staff dialog is shown instead of the reward dialog.
                    if (e.staffs.size() > 0) {
                        GetStaffDialog diag = new GetStaffDialog(mm);
                        diag.setData(e.staffs.get(0));
                        MGC2MapManager.addNotification(diag);
                    } else if (e.rewards.size() > 0) {
                        RewardDialog diag = new RewardDialog(mm);
                        diag.setData(e.rewards);
                        diag.title = Lan.fengNa[0][5];
                        MGC2MapManager.addNotification(diag);
                    }
                    user.updateStaffMonitor(203, e.staffs, null, UserBean.getCurrTimeMM());
                    getMailList();
                } else if (e.code == 1002) {
                    ToastMessage.showToast(Lan.errorCode[0][1]);
                } else if (e.code == 1003) {
                    ToastMessage.showToast(Lan.errorCode[0][2]);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);
        try {
            FengNaRequest request = new FengNaRequest(callback.callbackId, user.getUserId(), id);
            byte[] data = GameClientHelper.requestToByteArray(request);
            GameClientHelper.sendRequest(request, data, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * ranks must be set before this call. Each entry's lastRefreshTime is set to 0.
     */
    public void resetDatas() {
        for (int i = 0; i < ranks.length; i++)
            ranks[i].lastRefreshTime = 0;
    }

    public void exchangeItems(final int exchangeId, final Callback callback) {
        showConnectDialog(5, 1000L, 5000L, true);
        NettyCallback nettyCallback = new NettyCallback() {
            @Override
            public void callback(Object callbackData) {
                // The connect dialog shown before sending is hidden for every response code, not
                // only for success.
                hideConnectDialog();
                ExchangeItemResponse e = (ExchangeItemResponse) callbackData;
                if (e.code == 1000) {
                    ExchangeChildDef.ExchangeChildDefBean excb = ExchangeChildDef.datas.get(exchangeId);
                    StorageItem material = null;
                    // Only material type 38 is deducted from local storage. For other types,
                    // nothing is deducted here.
                    if (excb.MaterialType == 38) {
                        material = user.getItem(excb.MaterialType, excb.MaterialID);
                    }
                    ExchangeRecBean excr = user.gameData.getExchangeRecord(exchangeId);
                    // The record is created on the first successful exchange of this id, so sum
                    // starts from the new record.
                    if (excr == null) {
                        excr = user.gameData.addExchangeRecord(exchangeId);
                    }

                    if (material != null) {
                        material.sum -= excb.MaterialNumber;
                    }
                    excr.sum += 1;
                    user.addFurnitures(false, e.furnitures);
                    user.addCostumes(e.costumes);
                    user.addStaffs(e.staffs, true);
                    if (e.costumes.size() > 0) {
                        mm.refreshDressList();
                    }
                    for (int i = 0; i < e.rewards.size(); i++) {
                        RewardBean rb = e.rewards.get(i);
                        user.addRewards(rb, false);
                        if (rb.type == 45) {
                            // Same rule as in fengna: type 45 rewards consume e.staffs in order,
                            // after addStaffs has stored them all.
                            rb.setGashaponStaff(e.staffs.remove(0));
                        }
                        if (rb.type == 1) {
                            // Coin rewards, type 1, are also logged as revenue under category 7.
                            user.gameData.addRevenue(UserBean.getCurrTimeMM(), 7, rb.finalSum);
                        }
                    }
                    if (e.furnitures.size() > 0 || e.rewards.size() > 0) {
                        mm.refreshStorageList();
                    }
                    if (e.rewards.size() > 0) {
                        RewardDialog diag = new RewardDialog(mm);
                        diag.setData(e.rewards);
                        MGC2MapManager.addNotification(diag);
                    }
                    if (callback != null) {
                        callback.callback(0);
                    }
                } else if (e.code == 1001) {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                    if (callback != null) {
                        callback.callback(1);
                    }
                } else if (e.code == 1005) {
                    ToastMessage.showToast(Lan.activity[7][2]);
                    if (callback != null) {
                        callback.callback(1);
                    }
                } else if (e.code == 2 || e.code == 3 || e.code == 4) {
                    // e.code is used as the column of Lan.errorCode[3]. Codes not listed in these
                    // branches show no toast and never invoke the callback.
                    ToastMessage.showToast(Lan.errorCode[3][e.code]);
                    if (callback != null) {
                        callback.callback(1);
                    }
                }

                removeStrongRef(this);
            }
        };
        addStrongRef(nettyCallback);
        try {
            ExchangeItemRequest request = new ExchangeItemRequest(nettyCallback.callbackId, user.getUserId(), exchangeId);
            byte[] data = GameClientHelper.requestToByteArray(request);
            GameClientHelper.sendRequest(request, data, nettyCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On failure, the callback receives null before the error toast is shown.
     */
    public void getUCAccount(String accountName, final Callback callback) {
        NettyCallback nettyCallback = new NettyCallback() {
            @Override
            public void callback(Object callbackData) {
                GetUCAccountResponse e = (GetUCAccountResponse) callbackData;
                if (e.code == 1000) {
                    UCUserBean ucUserBean = new UCUserBean();
                    ucUserBean.id = e.account;
                    ucUserBean.pwd = e.pwd;
                    callback.callback(ucUserBean);
                } else {
                    callback.callback(null);
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(nettyCallback);
        try {
            GetUCAccountRequest ucAccountRequest = new GetUCAccountRequest(nettyCallback.callbackId, accountName);
            byte[] data = GameClientHelper.requestToByteArray(ucAccountRequest);
            GameClientHelper.sendRequest(ucAccountRequest, data, nettyCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
