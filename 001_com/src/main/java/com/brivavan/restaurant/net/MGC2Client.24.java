package com.brivavan.restaurant.net;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.GiftDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FortuneCatDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.common.CheckResRequest;
import com.brivavan.moegirlcafe.cmd.common.CheckResResponse;
import com.brivavan.moegirlcafe.cmd.logic.ExchangeStaffRequest;
import com.brivavan.moegirlcafe.cmd.logic.ExchangeStaffResponse;
import com.brivavan.moegirlcafe.cmd.logic.OpenGamePackageRequest;
import com.brivavan.moegirlcafe.cmd.logic.OpenGamePackageResponse;
import com.brivavan.moegirlcafe.cmd.logic.OpenGiftPackageRequest;
import com.brivavan.moegirlcafe.cmd.logic.OpenGiftPackageResponse;
import com.brivavan.moegirlcafe.cmd.logic.UseExpBookRequest;
import com.brivavan.moegirlcafe.cmd.logic.UseExpBookResponse;
import com.brivavan.moegirlcafe.cmd.logic.UseItemRequest;
import com.brivavan.moegirlcafe.cmd.logic.UseItemResponse;
import com.brivavan.moegirlcafe.cmd.test.GetItemRequest;
import com.brivavan.moegirlcafe.cmd.test.GetItemResponse;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.ui.dialog.GetStaffDialog;
import com.brivavan.restaurant.ui.dialog.OpenGiftPkgDialog;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each request method registers a NettyCallback with addStrongRef before sending and releases it
 * with removeStrongRef as the callback's last step, so the callback stays held until its response
 * arrives.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {
    public static MGC2Client instance;
    public static HashMap<String, String> resMds;
    public CommonUserBean bean;
    public UserBean user;
    public MGC2MapManager mm;
    public MGC2DeviceHandler handler;

    public void openGiftPackage(final int packageId, final int sum) {
        NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object o) {
                OpenGiftPackageResponse response = (OpenGiftPackageResponse) o;
                // Code 1000 is success and 1001 shows the generic error toast; any other code only
                // releases the callback.
                if (response.code == 1000) {
                    // The opened packages (item type 29) are subtracted only after the server
                    // confirms, so local inventory never runs ahead of the server.
                    MGC2Client.this.user.subItem(29, packageId, sum);
                    for (int i = 0; i < response.gifts.size(); i++) {
                        MGC2Client.this.user.gameData.addGift(response.gifts.get(i));
                        System.out.println("得到：" + GiftDef.datas.get(response.gifts.get(i).id).Name[com.brivavan.restaurant.lan.Lan.TYPE] + "×" + response.gifts.get(i).sum);
                    }
                    OpenGiftPkgDialog d = new OpenGiftPkgDialog(MGC2Client.this.mm);
                    d.setData(response.gifts);
                    MGC2MapManager.addNotification(d);
                    MGC2Client.this.mm.storageLists[4][2].initData();
                } else if (response.code == 1001) {
                    ToastMessage.showToast(com.brivavan.restaurant.lan.Lan.errorCode[0][0]);
                }
                // Reached for every response code, so the callback is released whether or not the
                // request succeeded.
                MGC2Client.this.removeStrongRef(this);
            }
        };

        addStrongRef(callback);
        try {
            OpenGiftPackageRequest r = new OpenGiftPackageRequest(callback.callbackId, this.user.getUserId(), packageId, sum);
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openGamePackage(int packageId) {
        // Opens one package with kind -1.
        openGamePackage(packageId, -1, 1);
    }

    public void openGamePackage(final int packageId, final int kind, final int sum) {
        // Shown before the request; the callback hides it first, whatever code comes back.
        showConnectDialog(5, 1000L, 10000L, true);
        NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object o) {
                MGC2Client.this.hideConnectDialog();
                OpenGamePackageResponse response = (OpenGamePackageResponse) o;
                if (response.code == 1000) {
                    MGC2Client.this.user.subItem(39, packageId, sum);
                    MGC2Client.this.user.addFurnitures(false, response.furnitures);
                    MGC2Client.this.user.addCostumes(response.costumes);
                    // Must run before the reward loop, because that loop removes entries from
                    // response.staffs.
                    MGC2Client.this.user.addStaffs(response.staffs, true);
                    if (response.costumes.size() > 0) {
                        MGC2Client.this.mm.refreshDressList();
                    }
                    for (int i = 0; i < response.rewards.size(); i++) {
                        RewardBean reward = response.rewards.get(i);
                        MGC2Client.this.user.addRewards(reward, false);
                        // Each type-45 reward takes the next staff from the front of
                        // response.staffs, so the Nth type-45 reward pairs with the Nth staff. If
                        // there are fewer staffs than type-45 rewards, remove(0) throws
                        // IndexOutOfBoundsException.
                        if (reward.type == 45) {
                            reward.setGashaponStaff(response.staffs.remove(0));
                        }
                    }
                    // The storage list is refreshed only when furniture or rewards arrived;
                    // costumes alone refresh only the dress list above.
                    if (response.furnitures.size() > 0 || response.rewards.size() > 0) {
                        MGC2Client.this.mm.refreshStorageList();
                    }
                    RewardDialog d = new RewardDialog(MGC2Client.this.mm);
                    d.setData(response.rewards);
                    MGC2MapManager.addNotification(d);
                    MGC2Client.this.mm.storageLists[4][2].initData();
                } else if (response.code == 1001) {
                    ToastMessage.showToast(com.brivavan.restaurant.lan.Lan.errorCode[0][0]);
                }
                MGC2Client.this.removeStrongRef(this);
            }
        };

        addStrongRef(callback);
        try {
            OpenGamePackageRequest r = new OpenGamePackageRequest(callback.callbackId, this.user.getUserId(), packageId, kind, sum);
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getItem(final int itemType, final int itemId, final int sum) {
        NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object o) {
                GetItemResponse response = (GetItemResponse) o;
                if (response.code == 1000) {
                    // Type 32 adds gifts one at a time, sum times, and adds none when sum is 0 or
                    // negative. Type 37 adds staff pieces as one count. Every other type goes to
                    // the general inventory.
                    switch (itemType) {
                        case 32:
                            for (int i = 0; i < sum; i++) {
                                MGC2Client.this.user.gameData.addGift(itemId);
                            }
                            break;
                        case 37:
                            MGC2Client.this.user.gameData.addStaffPiece(itemId, sum);
                            break;
                        default:
                            MGC2Client.this.user.addItem(itemType, itemId, sum);
                            break;
                    }
                } else if (response.code == 1001) {
                    ToastMessage.showToast(com.brivavan.restaurant.lan.Lan.errorCode[0][0]);
                }
                MGC2Client.this.removeStrongRef(this);
            }
        };

        addStrongRef(callback);
        try {
            GetItemRequest r = new GetItemRequest(callback.callbackId, this.user.getUserId(), itemType, itemId, sum);
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void useItem(final int type, final int id, final int sum, final long uid, final Callback callback) {
        NettyCallback callback_ = new NettyCallback() {
            @Override
            public void callback(Object o) {
                final UseItemResponse response = (UseItemResponse) o;
                if (response.code == 1000) {
                    // Success handling runs later on the render thread. removeStrongRef and the
                    // event notifications below therefore run before these state changes, and
                    // callback.callback(0) runs only after them.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (type == 38) {
                                if (id == 11) {
                                    // Lowers both dislike counters by 100, clamped at zero: 60
                                    // becomes -40, then 0.
                                    MGC2Client.this.user.getUserData().dislike_sum -= 100;
                                    MGC2Client.this.user.getUserData().dislike_week -= 100;
                                    if (MGC2Client.this.user.getUserData().dislike_sum < 0) {
                                        MGC2Client.this.user.getUserData().dislike_sum = 0;
                                    }
                                    if (MGC2Client.this.user.getUserData().dislike_week < 0) {
                                        MGC2Client.this.user.getUserData().dislike_week = 0;
                                    }
                                    ToastMessage.showToast(com.brivavan.restaurant.lan.Lan.info[0][139]);
                                } else if (id == 14 && uid != -1) {
                                    // Star (id 14) and quality (id 13) look the staff up by the
                                    // uid the server returns, and id 15 by the uid that was sent.
                                    // All three are skipped when uid is -1.
                                    UserStaff staff = MGC2Client.this.user.gameData.getStaff(response.staff.getUid());
                                    staff.setStar(staff.getStar() + 1);
                                } else if (id == 13 && uid != -1) {
                                    UserStaff userStaff = MGC2Client.this.user.gameData.getStaff(response.staff.getUid());
                                    userStaff.setQuality(userStaff.getQuality() + 1);
                                } else if (id == 15 && uid != -1) {
                                    UserStaff userStaff2 = MGC2Client.this.user.gameData.getStaff(uid);
                                    userStaff2.load(response.staff);
                                    userStaff2.setSpecialAvatar(true);
                                    // The avatar is refreshed on whichever map holds the sprite,
                                    // checking map before SRMap.
                                    Staff ss = MGC2Client.this.user.map.spriteManager.getStaff(userStaff2.getUid());
                                    if (ss != null) {
                                        ss.updateAvatar();
                                    } else {
                                        Staff ss2 = MGC2Client.this.user.SRMap.spriteManager.getStaff(userStaff2.getUid());
                                        if (ss2 != null) {
                                            ss2.updateAvatar();
                                        }
                                    }
                                } else if (id == 25) {
                                    MGC2Client.this.mm.user.setDetectiveList(response.infos);
                                    MGC2Client.this.mm.friendsDialog.detectiveList.setData(MGC2Client.this.mm.user.detectiveUsers);
                                } else if (id == 28) {
                                    // 604800000 ms is seven days (7 × 24 × 3600 × 1000), so
                                    // antiDislike ends one week from now.
                                    long day = 604800000;
                                    MGC2Client.this.mm.user.getUserData().antiDislike = UserBean.getCurrTimeMM() + day;
                                    ToastMessage.showToast(com.brivavan.restaurant.lan.Lan.info[0][150]);
                                } else if (id == 30) {
                                    MGC2Client.this.mm.user.getMarryStatusBean().love_pt += 100;
                                    ToastMessage.showToast(com.brivavan.restaurant.lan.Lan.marry[2][9]);
                                } else {
                                    // any other item is sold for its fortune-cat price
                                    ItemDefBean def2 = P_FortuneCatDef.datas.get(id);
                                    // Credit is SellPrice × sum: a price of 50 with sum 3 gives
                                    // 150. Currency 1 adds coins and records revenue under
                                    // category 3, currency 2 adds crystals, and any other currency
                                    // credits nothing while the item is still subtracted below.
                                    if (def2.SellCurrencyType == 1) {
                                        MGC2Client.this.user.addCoins(def2.SellPrice * sum);
                                        MGC2Client.this.user.gameData.addRevenue(UserBean.getCurrTimeMM(), 3, def2.SellPrice * sum);
                                        ToastMessage.showToast(com.brivavan.restaurant.lan.Lan.common[9][0].replace("{0}", "" + (def2.SellPrice * sum)));
                                    } else if (def2.SellCurrencyType == 2) {
                                        MGC2Client.this.user.addRewardCrystals(def2.SellPrice * sum);
                                        ToastMessage.showToast(com.brivavan.restaurant.lan.Lan.common[9][1].replace("{0}", "" + (def2.SellPrice * sum)));
                                    }
                                }
                            }
                            // Runs for every item type, not only 38, and before the caller is told
                            // of success.
                            MGC2Client.this.user.subItem(type, id, sum);
                            callback.callback(0);
                        }
                    });
                    // These notifications fire on the network callback thread, before the posted
                    // runnable has applied the star, quality or avatar change.
                    if (type == 38) {
                        if (id == 14) {
                            if (uid != -1) {
                                try {
                                    MGC2Main.instance.handler.notifyEvents("UseAddStar");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (id == 13) {
                            if (uid != -1) {
                                try {
                                    MGC2Main.instance.handler.notifyEvents("UseAddQuality");
                                } catch (Exception e2) {
                                }
                            }
                        } else if (id == 15 && uid != -1) {
                            try {
                                MGC2Main.instance.handler.notifyEvents("UseAddSpecial");
                            } catch (Exception e3) {
                            }
                        }
                    }
                } else if (response.code == 1001) {
                    // The failure toast is shown only for type 38, but the caller gets callback(1)
                    // for every type. For codes other than 1000 and 1001 the caller's callback is
                    // never invoked.
                    if (type == 38) {
                        ToastMessage.showToast(com.brivavan.restaurant.lan.Lan.info[0][90]);
                    }
                    callback.callback(1);
                }
                MGC2Client.this.removeStrongRef(this);
            }
        };

        addStrongRef(callback_);
        try {
            UseItemRequest r = new UseItemRequest(callback_.callbackId, this.user.getUserId(), type, id, sum, uid);
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback_);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void useExpBook(final int type, final int id, final int sum, final long staffUid, final Callback callback) {
        NettyCallback callback_ = new NettyCallback() {
            @Override
            public void callback(Object o) {
                UseExpBookResponse response = (UseExpBookResponse) o;
                if (response.code == 1000) {
                    // Experience grows by the book's Effect. Speed, cook and charm are then
                    // overwritten with the server's values rather than computed locally.
                    ItemDefBean def = P_ExpBookDef.datas.get(id);
                    MGC2Client.this.user.subItem(type, id, sum);
                    UserStaff staff = MGC2Client.this.user.gameData.getStaff(staffUid);
                    staff.addExp(def.Effect, false, false);
                    staff.setSpeed(response.speed);
                    staff.setCook(response.cook);
                    staff.setCharm(response.charm);
                    ToastMessage.showToast(com.brivavan.restaurant.lan.Lan.info[0][85].replace("{0}", staff.getName() + "").replace("{1}", def.Effect + ""));
                    // Monitors 115–118 are called after the stats are set, so they report the new
                    // level, charm, cook and speed.
                    MGC2Client.this.user.callMonitor(115, staff.getId(), staff.getLevel());
                    MGC2Client.this.user.callMonitor(116, staff.getId(), staff.getCharm());
                    MGC2Client.this.user.callMonitor(117, staff.getId(), staff.getCook());
                    MGC2Client.this.user.callMonitor(118, staff.getId(), staff.getSpeed());
                    callback.callback(0);
                } else if (response.code == 1001) {
                    ToastMessage.showToast(com.brivavan.restaurant.lan.Lan.info[0][28]);
                    callback.callback(1);
                } else if (response.code == 1007) {
                    ToastMessage.showToast(com.brivavan.restaurant.lan.Lan.info[0][28]);
                    callback.callback(1);
                }
                MGC2Client.this.removeStrongRef(this);
            }
        };

        addStrongRef(callback_);
        try {
            UseExpBookRequest r = new UseExpBookRequest(callback_.callbackId, this.user.getUserId(), type, id, sum, staffUid);
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback_);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exchangeStaff(final int staffId, final int exchangeNum) {
        NettyCallback callback_ = new NettyCallback() {
            @Override
            public void callback(Object o) {
                ExchangeStaffResponse response = (ExchangeStaffResponse) o;
                if (response.code == 1000) {
                    MGC2Client.this.user.addStaff(response.staff, true);
                    // Piece count and the item 38/6 count are set to the server's absolute values,
                    // not decremented. The item count is updated only if the player already holds
                    // that item.
                    MGC2Client.this.user.gameData.getStaffPiece(response.piece.id).sum = response.piece.sum;
                    StorageItem si = MGC2Client.this.user.getItem(38, 6);
                    if (si != null) {
                        si.sum = response.pieceCatSum;
                    }
                    GetStaffDialog d = new GetStaffDialog(MGC2Client.this.mm);
                    d.setData(response.staff);
                    MGC2MapManager.addNotification(d);
                    StaffDef.StaffDefBean staffDef = StaffDef.datas.get(response.staff.getId());
                    ToastMessage.showToast(com.brivavan.restaurant.lan.Lan.info[0][78].replace("{0}", staffDef.Name[com.brivavan.restaurant.lan.Lan.TYPE]));
                } else if (response.code == 1001) {
                    ToastMessage.showToast(com.brivavan.restaurant.lan.Lan.info[0][87]);
                } else if (response.code == 1) {
                    ToastMessage.showToast(com.brivavan.restaurant.lan.Lan.info[0][87]);
                    System.out.println("店员碎片不足！");
                }
                MGC2Client.this.removeStrongRef(this);
            }
        };

        addStrongRef(callback_);
        try {
            ExchangeStaffRequest r = new ExchangeStaffRequest(callback_.callbackId, this.user.getUserId(), staffId, exchangeNum);
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback_);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkRes(boolean friendlyMsg, final Callback callback) {
        // Cleared when the check starts, before any response, so stale entries never survive a new
        // check.
        resMds.clear();
        NettyCallback callback_ = new NettyCallback() {
            @Override
            public void callback(Object o) {
                final CheckResResponse response = (CheckResResponse) o;
                if (response.code == 1000) {
                    // Only slots 0–7 are filled; 8 and 9 stay null.
                    Object[] data = new Object[10];
                    // expiredRes and the six lists after it are parallel by index. The same index
                    // must be removed from all seven, or the entries after it would pair with the
                    // wrong file. indexOf finds only the first "game.jar".
                    int idx = response.expiredRes.indexOf("game.jar");
                    if (idx != -1) {
                        response.expiredRes.remove(idx);
                        response.expiredResType.remove(idx);
                        response.latestVersion.remove(idx);
                        response.resLength.remove(idx);
                        response.resForceUpdate.remove(idx);
                        response.resForceRestart.remove(idx);
                        response.resMd5.remove(idx);
                    }
                    if (MGC2Main.instance.handler.getUserSource() == 17 || MGC2Main.instance.handler.getUserSource() == 18 || MGC2Main.instance.handler.getUserSource() == 2 || MGC2Main.instance.handler.getUserSource() == 19) {
                        // The first removal has already run, so this finds only a second
                        // "game.jar" entry, if the list held two.
                        int idx2 = response.expiredRes.indexOf("game.jar");
                        if (idx2 != -1) {
                            response.expiredRes.remove(idx2);
                            response.expiredResType.remove(idx2);
                            response.latestVersion.remove(idx2);
                            response.resLength.remove(idx2);
                            response.resForceUpdate.remove(idx2);
                            response.resForceRestart.remove(idx2);
                            response.resMd5.remove(idx2);
                        }
                    }
                    data[0] = response.expiredRes;
                    data[1] = response.expiredResType;
                    data[2] = response.latestVersion;
                    data[3] = response.resLength;
                    data[4] = response.resForceUpdate;
                    data[5] = response.resForceRestart;
                    data[6] = response.resMd5;
                    data[7] = response.versionInfo;
                    System.out.println("MGC2Client.checkRes() returns res sum = " + response.expiredRes.size());
                    callback.callback(data);
                } else if (response.code == 1) {
                    // On code 1, any dialog button opens newVersionUrl and then ends the process;
                    // the caller's callback is never invoked.
                    TextMessage.showTextDialog(new Callback() {
                        @Override
                        public void callback(int cmd) {
                            MGC2Main.instance.handler.openUrl(response.newVersionUrl);
                            System.exit(0);
                        }
                    }, com.brivavan.restaurant.lan.Lan.common[72][0], com.brivavan.restaurant.lan.Lan.common[72][1]);
                }
                MGC2Client.this.removeStrongRef(this);
            }
        };

        addStrongRef(callback_);
        // These lists are sent empty.
        ArrayList<String> nextBagResFileNames = new ArrayList<>();
        ArrayList<Integer> nextBagResTypes = new ArrayList<>();
        ArrayList<String> nextBagResMd5s = new ArrayList<>();
        try {
            long gameVer = 0;
            int versionCode = MGC2Main.instance.handler.getVersionCode();
            int userSource = MGC2Main.instance.handler.getUserSource();
            Application.ApplicationType applicationType = Gdx.app.getType();
            boolean isIOS = applicationType == Application.ApplicationType.iOS;
            // 1 for iOS, 0 for every other platform.
            int os = isIOS ? 1 : 0;
            Application.ApplicationType applicationType2 = Gdx.app.getType();
            Application.ApplicationType applicationType3 = Application.ApplicationType.Android;
            // Only Android reads res_version, from preferences named package name + "mgc2" with a
            // default of 0. Desktop forces 0, and every other platform keeps 0, so a nonzero
            // version is sent only from Android.
            long gameVer2 = 0;
            if (applicationType2 == applicationType3) {
                gameVer2 = Gdx.app.getPreferences(this.handler.getPackageName() + "mgc2").getLong("res_version", 0L);
            }
            if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
                gameVer = gameVer2;
            }
            System.out.println("MGC2Client.checkRes() gameVer = " + gameVer);
            // Sent with user id -1 instead of the user's id.
            CheckResRequest r = new CheckResRequest(callback_.callbackId, -1, versionCode, com.brivavan.restaurant.lan.Lan.TYPE, nextBagResFileNames, nextBagResTypes, nextBagResMd5s, friendlyMsg, userSource, os, gameVer, true);
            byte[] content = GameClientHelper.requestToByteArray(r);
            System.out.println("check res send " + content.length + " bytes");
            GameClientHelper.sendRequest(r, content, callback_);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
