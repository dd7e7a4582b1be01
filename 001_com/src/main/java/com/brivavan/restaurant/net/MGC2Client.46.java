package com.brivavan.restaurant.net;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FoodTruckDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTBuyFoodTruckRequest;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTBuyFoodTruckResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTFillIngreRequest;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTFillIngreResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTStartPromoteRequest;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTStartPromoteResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTStartSellRequest;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTStartSellResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTUnlockFoodTruckParkingPlaceRequest;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTUnlockFoodTruckParkingPlaceResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTUpgradeFoodTruckRequest;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTUpgradeFoodTruckResponse;
import com.brivavan.moegirlcafe.cmd.logic.BlessMarryRequest;
import com.brivavan.moegirlcafe.cmd.logic.BlessMarryResponse;
import com.brivavan.moegirlcafe.cmd.logic.ChangeMarryNickRequest;
import com.brivavan.moegirlcafe.cmd.logic.ChangeMarryNickResponse;
import com.brivavan.moegirlcafe.cmd.logic.ChangeMessagePermissionRequest;
import com.brivavan.moegirlcafe.cmd.logic.ChangeMessagePermissionResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetMarryMissionScoreRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetMarryMissionScoreResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetMarryStatusRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetMarryStatusResponse;
import com.brivavan.moegirlcafe.cmd.logic.UnlockMarryDishRequest;
import com.brivavan.moegirlcafe.cmd.logic.UnlockMarryDishResponse;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.GetDishDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.StaffBean;
import java.util.ArrayList;

// Handlers for marriage, mission score, message permission and food truck requests sent to the server.
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

    public CommonUserBean bean;
    public UserBean user;
    public MGC2MapManager mm;

    private long lastGetMissionScoreTime;

    /**
     * Fetches the marriage status for the given user id; ignoreCache is passed through to the
     * server. The callback receives the bean only on code 1000. mail may be null, in which case
     * code 1 only shows a toast.
     */
    public void getMarryStatusBean(int other, boolean ignoreCache, final Mail mail, final Callback callback) {
        NettyCallback netCallback = new NettyCallback() {

            @Override
            public void callback(Object t) {
                GetMarryStatusResponse response = (GetMarryStatusResponse) t;
                if (response.code == 1000) {
                    callback.callback(response.bean);
                } else if (response.code == 1001) {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                } else if (response.code == 1) {
                    // Code 1 marks the linked mail as status 3, both on the server and locally.
                    // The caller's callback is never invoked for this code or for 1001.
                    ToastMessage.showToast(Lan.marry[2][5]);
                    if (mail != null) {
                        updateMail(mail, 3, new Callback() {

                            @Override
                            public void callback(int i) {
                                if (i == 0) {
                                    // updateMail reports back outside the render thread, so the
                                    // mail status change, the save and the mail list refresh are
                                    // posted to the libGDX render thread. They run only when
                                    // updateMail reports 0.
                                    Gdx.app.postRunnable(new Runnable() {

                                        @Override
                                        public void run() {
                                            mail.status = 3;
                                            saveLocalMails();
                                            mm.mailDialog.mailList[0].initData();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
                removeStrongRef(this);
            }
        };
        // Every request follows this pattern: the callback is registered before sending and
        // deregisters itself at the end of every reply branch, including codes not handled above.
        // The request carries the callback's id.
        addStrongRef(netCallback);
        GetMarryStatusRequest request = new GetMarryStatusRequest(netCallback.callbackId, user.getUserId(), other, ignoreCache);
        try {
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), netCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports success or a generic error through toasts only. The local nickname is not changed
     * here.
     */
    public void changeMarryNick(final int marryId, final boolean isRequest, final String nick) {
        NettyCallback callback = new NettyCallback() {

            @Override
            public void callback(Object t) {
                ChangeMarryNickResponse response = (ChangeMarryNickResponse) t;
                if (response.code == 1000) {
                    ToastMessage.showToast(Lan.info[0][130]);
                } else if (response.code == 1001) {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);
        ChangeMarryNickRequest request = new ChangeMarryNickRequest(callback.callbackId, user.getUserId(), marryId, isRequest, nick);
        try {
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void blessMarry(final MarryStatusBean bean) {
        NettyCallback callback = new NettyCallback() {

            @Override
            public void callback(Object t) {
                BlessMarryResponse response = (BlessMarryResponse) t;
                if (response.code == 1000) {
                    ToastMessage.showToast(Lan.marry[2][2]);
                    // On success the blessing is applied locally: love points go up by one and the
                    // marriage id is recorded in myBless.
                    bean.love_pt++;
                    user.gameData.myBless.add(bean.id);
                    user.callMonitor(254, -1, 1);
                } else if (response.code == 1001) {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);
        BlessMarryRequest request = new BlessMarryRequest(callback.callbackId, user.getUserId(), bean.id);
        try {
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unlockMarryDish() {
        NettyCallback callback = new NettyCallback() {

            @Override
            public void callback(Object t) {
                UnlockMarryDishResponse response = (UnlockMarryDishResponse) t;
                if (response.code == 1000) {
                    // Each unlocked id is unlocked locally, refreshes both index-5 menu lists and
                    // queues its own GetDishDialog. An empty list does nothing.
                    for (int j = 0; j < response.unlockedIds.size(); j++) {
                        MenuDef.MenuDefBean bean = MenuDef.datas.get(response.unlockedIds.get(j).intValue());
                        user.gameData.unlockMenu(bean.Id);
                        mm.dishSelectList[5].initData();
                        mm.dishResearchList[5].initData();
                        MGC2MapManager.addNotification(new GetDishDialog(mm, response.unlockedIds.get(j).intValue()));
                    }
                } else if (response.code == 1001) {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);
        UnlockMarryDishRequest request = new UnlockMarryDishRequest(callback.callbackId, user.getUserId());
        try {
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores both partners' activity points from the server's reply.
     */
    public void getMarryMissionScore() {
        // ask the server at most once per second
        if (UserBean.getCurrTimeMM() - lastGetMissionScoreTime < 1 * 1000) return;
        lastGetMissionScoreTime = UserBean.getCurrTimeMM();
        NettyCallback callback = new NettyCallback() {

            @Override
            public void callback(Object t) {
                GetMarryMissionScoreResponse response = (GetMarryMissionScoreResponse) t;
                if (response.code == 1000) {
                    if (user.getMarryStatusBean().isRequest(user.getUserId())) {
                        // The requester side of the marriage takes active_pt1 as its daily
                        // activity and the other side takes active_pt2. Both raw values are still
                        // copied into marryStatus below.
                        user.gameData.marryDailyActive = response.bean.active_pt1;
                    } else {
                        user.gameData.marryDailyActive = response.bean.active_pt2;
                    }
                    user.gameData.marryStatus.active_pt1 = response.bean.active_pt1;
                    user.gameData.marryStatus.active_pt2 = response.bean.active_pt2;
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);
        GetMarryMissionScoreRequest request = new GetMarryMissionScoreRequest(callback.callbackId, user.getUserId(), user.getMarryStatusBean().id);
        try {
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeMessagePermission(final int sender) {
        // The new value is the sender digit followed by characters 1 to 7 of the old string, so
        // permissions must be at least 8 characters long. For example, sender 1 with "01101100"
        // gives "11101100". This local change is made before the request is sent and is kept
        // whatever the server replies.
        user.gameData.userData.permissions = sender + user.gameData.userData.permissions.substring(1, 8);
        NettyCallback callback = new NettyCallback() {

            @Override
            public void callback(Object t) {
                ChangeMessagePermissionResponse response = (ChangeMessagePermissionResponse) t;
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);
        ChangeMessagePermissionRequest request = new ChangeMessagePermissionRequest(callback.callbackId, user.getUserId(), sender);
        try {
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts selling with the given menu and ingredient count. On success the assigned staff are
     * marked busy and a timer claims the reward when selling ends.
     */
    public void ftStartSell(final FoodTruck truck, int sellPlace, String menuName, int ingreSum, final Callback callback) {
        NettyCallback netCallback = new NettyCallback() {

            @Override
            public void callback(Object t) {
                FTStartSellResponse response = (FTStartSellResponse) t;
                if (response.code == 1000) {
                    // The truck is synced first so that staff slots and finish_time come from the
                    // server's copy. The staff tags and the reward timer below both read these.
                    truck.sync(response.foodTruck);
                    StaffBean[] staff = new StaffBean[] { user.getStaff(truck.staff[0]), user.getStaff(truck.staff[1]), user.getStaff(truck.staff[2]),
                            user.getStaff(truck.staff[3]), };
                    // Empty staff slots resolve to null and are skipped.
                    for (int i = 0; i < staff.length; i++) {
                        if (staff[i] != null) {
                            staff[i].setWorkType(19);
                            staff[i].getUserStaff().appendExtraInfo("ft", "" + truck.uid);
                        }
                    }
                    ToastMessage.showToast(Lan.foodTruck[1][12]);
                    // Fires when selling ends: the delay is finish_time minus now in milliseconds,
                    // e.g. 90000 if the truck finishes 90 s from now. The reward is claimed for
                    // place 0 with true. The promote timer uses sell_place and false instead.
                    DelayEvent delayEvent = new DelayEvent(truck.finish_time - UserBean.getCurrTimeMM(), 3) {

                        @Override
                        public void doAction() {
                            ftGetFoodTruckReward(truck.uid, 0, true);
                        }
                    };
                    user.addGlobalEvent(delayEvent, false);
                    // The caller gets 0 only on success and 1 for codes 1, 2, 3 and 1001. Any
                    // other code never calls back.
                    callback.callback(0);
                } else if (response.code == 1) {
                    ToastMessage.showToast(Lan.foodTruck[1][7]);
                    callback.callback(1);
                } else if (response.code == 2) {
                    ToastMessage.showToast(Lan.foodTruck[1][19]);
                    callback.callback(1);
                } else if (response.code == 3) {
                    ToastMessage.showToast(Lan.foodTruck[1][20]);
                    callback.callback(1);
                } else if (response.code == 1001) {
                    callback.callback(1);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(netCallback);
        FTStartSellRequest request = new FTStartSellRequest(netCallback.callbackId, user.getUserId(), truck, sellPlace, menuName, ingreSum);
        try {
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), netCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both staff must be non-null, because their uids are read while the request is built.
     */
    public void ftStartPromote(final FoodTruck truck, final StaffBean staff0, final StaffBean staff1) {
        NettyCallback callback = new NettyCallback() {

            @Override
            public void callback(Object t) {
                FTStartPromoteResponse response = (FTStartPromoteResponse) t;
                if (response.code == 1000) {
                    staff0.setWorkType(20);
                    staff1.setWorkType(20);
                    staff0.getUserStaff().appendExtraInfo("ft", "" + truck.uid);
                    staff1.getUserStaff().appendExtraInfo("ft", "" + truck.uid);
                    // Promoting staff also get "ftt", the truck's finish time, besides the "ft"
                    // truck uid that selling staff get. finish_time here is the local value,
                    // because the promote reply carries no truck to sync.
                    staff0.getUserStaff().appendExtraInfo("ftt", "" + truck.finish_time);
                    staff1.getUserStaff().appendExtraInfo("ftt", "" + truck.finish_time);
                    truck.promote_staff0 = staff0.getUid();
                    truck.promote_staff1 = staff1.getUid();
                    truck.promote_time = response.promote_time;

                    // A second reward timer for the same truck uid, also due at finish_time.
                    DelayEvent delayEvent = new DelayEvent(truck.finish_time - UserBean.getCurrTimeMM(), 3) {

                        @Override
                        public void doAction() {
                            ftGetFoodTruckReward(truck.uid, truck.sell_place, false);
                        }
                    };
                    user.addGlobalEvent(delayEvent, false);

                    ToastMessage.showToast(Lan.info[0][130]);
                } else if (response.code == 1003) {
                    ToastMessage.showToast(Lan.info[0][1]);
                } else if (response.code == 1007) {
                    ToastMessage.showToast(Lan.errorCode[0][3]);
                } else if (response.code == 1) {
                    ToastMessage.showToast(Lan.foodTruck[1][8]);
                } else if (response.code == 1001) {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);
        FTStartPromoteRequest request = new FTStartPromoteRequest(callback.callbackId, user.getUserId(), truck.uid, staff0.getUid(),
                staff1.getUid());
        try {
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buys a food truck for the given place.
     */
    public void ftBuyFoodTruck(final int currencyType, final int price, final int place, final Callback callback) {
        NettyCallback netCallback = new NettyCallback() {

            @Override
            public void callback(Object t) {
                FTBuyFoodTruckResponse response = (FTBuyFoodTruckResponse) t;
                if (response.code == 1000) {
                    user.gameData.addFoodTruck(response.truck);
                    // Currency is deducted locally only after the server accepts. Type 2 is
                    // crystals and type 3 is friendship value; any other type deducts nothing
                    // here.
                    if (currencyType == 2) {
                        user.subCrystals(price);
                    } else if (currencyType == 3) {
                        user.subFriendshipValue(price);
                    }
                    ToastMessage.showToast(Lan.info[0][6]);
                    // The callback receives the new truck only on success. Failure codes show a
                    // toast and never call back.
                    callback.callback(response.truck);
                } else if (response.code == 1003) {
                    ToastMessage.showToast(Lan.info[0][1]);
                } else if (response.code == 1004) {
                    ToastMessage.showToast(Lan.info[0][2]);
                } else if (response.code == 1001) {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(netCallback);
        FTBuyFoodTruckRequest request = new FTBuyFoodTruckRequest(netCallback.callbackId, user.getUserId(), currencyType, price, place);
        try {
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), netCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ftUnlockParkingPlace(final int currencyType, final int price, final int parkingPlaceId) {
        NettyCallback callback = new NettyCallback() {

            @Override
            public void callback(Object t) {
                FTUnlockFoodTruckParkingPlaceResponse response = (FTUnlockFoodTruckParkingPlaceResponse) t;
                if (response.code == 1000) {
                    // parkingPlaceId indexes foodTruckParkingPlace directly, so it must be within
                    // the array.
                    user.gameData.foodTruckParkingPlace[parkingPlaceId] = true;
                    if (currencyType == 2) {
                        user.subCrystals(price);
                    } else if (currencyType == 3) {
                        user.subFriendshipValue(price);
                    }
                    ToastMessage.showToast(Lan.foodTruck[1][6]);
                } else if (response.code == 1003) {
                    ToastMessage.showToast(Lan.info[0][1]);
                } else if (response.code == 1004) {
                    ToastMessage.showToast(Lan.info[0][2]);
                } else if (response.code == 1001) {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);
        FTUnlockFoodTruckParkingPlaceRequest request = new FTUnlockFoodTruckParkingPlaceRequest(callback.callbackId, user.getUserId(),
                currencyType, price, parkingPlaceId);
        try {
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the amount of ingredients to fill; the server's ingre_sum is authoritative.
     */
    public void ftFillIngres(final FoodTruck truck, final int fillSum) {
        final FoodTruckDef.FoodTruckDefBean def = FoodTruckDef.datas.get(truck.id);
        NettyCallback callback = new NettyCallback() {

            @Override
            public void callback(Object t) {
                FTFillIngreResponse response = (FTFillIngreResponse) t;
                if (response.code == 1000) {
                    // The item to deduct is chosen by the truck's level when the reply arrives.
                    // The def itself was looked up when the request was made.
                    user.gameData.subItem(42, def.Number.get(truck.level).id, fillSum);
                    truck.ingre_sum = response.foodTruck.ingre_sum;
                } else if (response.code == 2) {
                    TextMessage.showTextDialog(new Callback() {

                        @Override
                        public void callback(int i) {
                            // Choosing option 10 in the dialog switches the map manager to state
                            // 233.
                            if (i == 10) {
                                mm.setState(233);
                            }
                        }
                    }, Lan.common[127][0], Lan.common[127][1], Lan.common[127][2]);
                    // Codes 1000, 2 and 1 all take ingre_sum from the server's truck, so the local
                    // count follows the server even on refusal. Code 1001 leaves it unchanged.
                    truck.ingre_sum = response.foodTruck.ingre_sum;
                } else if (response.code == 1) {
                    ToastMessage.showToast(Lan.errorCode[0][3]);
                    truck.ingre_sum = response.foodTruck.ingre_sum;
                } else if (response.code == 1001) {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);
        FTFillIngreRequest request = new FTFillIngreRequest(callback.callbackId, user.getUserId(), truck.uid, fillSum);
        try {
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The upgrade is paid locally with coins and materials only after the server accepts.
     */
    public void ftUpgradeFoodTruck(final FoodTruck truck, final Callback callback) {
        final FoodTruckDef.FoodTruckDefBean def = FoodTruckDef.datas.get(truck.id);
        // This material list is captured when the request is built and sent with it. The deduction
        // on success re-reads the list by truck.level at reply time.
        final ArrayList<RewardBean> rewards = def.LvUpMaterials.get(truck.level);
        NettyCallback netCallback = new NettyCallback() {

            @Override
            public void callback(Object t) {
                FTUpgradeFoodTruckResponse response = (FTUpgradeFoodTruckResponse) t;
                if (response.code == 1000) {
                    user.subCoins(def.LvUpCoins[truck.level]);
                    for (int i = 0; i < def.LvUpMaterials.get(truck.level).size(); i++) {
                        RewardBean m = def.LvUpMaterials.get(truck.level).get(i);
                        user.gameData.subItem(43, m.id, m.finalSum);
                    }
                    // Status 2 with the server's finish time. The level itself is not raised here.
                    truck.status = 2;
                    truck.upgrade_time = response.finishTime;
                    callback.callback(0);
                } else if (response.code == 1) {
                    // Code 1 only shows a toast and does not call back, unlike 1002, 1001 and
                    // unknown codes, which report 1.
                    ToastMessage.showToast(Lan.foodTruck[1][4]);
                } else if (response.code == 1002) {
                    ToastMessage.showToast(Lan.info[0][0]);
                    callback.callback(1);
                } else if (response.code == 1001) {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                    callback.callback(1);
                } else {
                    callback.callback(1);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(netCallback);
        FTUpgradeFoodTruckRequest request = new FTUpgradeFoodTruckRequest(netCallback.callbackId, user.getUserId(), rewards, truck.uid);
        try {
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), netCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
