package com.brivavan.restaurant.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StaffSnapshotBean;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.CafeContestRequest;
import com.brivavan.moegirlcafe.cmd.logic.CafeContestResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetSnapshotRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetSnapshotResponse;
import com.brivavan.moegirlcafe.cmd.logic.PKRequest;
import com.brivavan.moegirlcafe.cmd.logic.PKResponse;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.ui.dialog.RestaurantRateUpDialog;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.AnySdkBean;
import com.brivavan.restaurant.userdata.BaiduUserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.QihooUserBean;
import com.brivavan.restaurant.userdata.UCUserBean;
import com.brivavan.restaurant.userdata.WXUserBean;
import java.io.File;
import java.io.IOException;

public class MGC2Client implements DynamicResDownloader, DynamicResLoader {
    public MGC2MapManager mm;
    public MGC2DeviceHandler handler;
    public String baiduUid = "";
    public UserBean user;
    private NettyCallback getSnapshotCallback = null;

    public static MGC2Client instance;
    public String account = "", pwd = "";

    //登陆标记
    public boolean loginByOPPO;
    public boolean loginByLENOVO;
    public boolean loginByMZ;
    public boolean loginByUC;
    public boolean loginByBaidu;
    public boolean loginByWX;
    public boolean loginByTX;
    public boolean loginBy360;

    public CommonUserBean bean;

    /**
     * Registers "TX#" + bean.id and logs in only when register reports 0. Any other result just
     * hides the waiting dialog. The work runs on a new thread, so the caller returns at once.
     */
    public void loginWithTXAccount(final CommonUserBean bean) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                MGC2Cover.instance.account = "TX#" + bean.id;
                MGC2Cover.instance.password = bean.pwd + "";
                MGC2Client.instance.register(MGC2Main.instance.handler.getUserSource(), MGC2Cover.instance.account, MGC2Cover.instance.password, "", "", "", new Callback() {

                    public void callback(int cmd) {
                        try {
                            if (cmd == 0) {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                                MGC2Cover.instance.loading = true;
                                System.out.println("login from LOGIN_TYPE_TX");
                                // Account and password are set again right before login. This way
                                // login uses this provider's credentials even if the shared cover
                                // fields changed while register was in flight.
                                MGC2Cover.instance.account = "TX#" + bean.id;
                                MGC2Cover.instance.password = bean.pwd + "";
                                MGC2Cover.instance.login("TX");
                                loginByTX = true;
                                MGC2Main.instance.handler.recUserInfo("tx", bean.id);
                            } else {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        t.start();
    }


    public boolean isLoginByOPPO() {
        return loginByOPPO;
    }

    public void loginWithOPPOAccount(final CommonUserBean bean) {
        // Only the OPPO path keeps the bean on this client.
        this.bean = bean;
        Thread t = new Thread(new Runnable() {
            public void run() {
                MGC2Cover.instance.account = "OP#" + bean.id;
                MGC2Cover.instance.password = bean.pwd + "";
                MGC2Client.instance.register(MGC2Main.instance.handler.getUserSource(), MGC2Cover.instance.account, MGC2Cover.instance.password, "", "", "", new Callback() {

                    public void callback(int cmd) {
                        try {
                            if (cmd == 0) {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                                MGC2Cover.instance.loading = true;
                                System.out.println("login from LOGIN_TYPE_OPPO");
                                MGC2Cover.instance.account = "OP#" + bean.id;
                                MGC2Cover.instance.password = bean.pwd + "";
                                MGC2Cover.instance.login("OP");
                                loginByOPPO = true;
                                MGC2Main.instance.handler.recUserInfo("op", bean.id);
                            } else {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        t.start();
    }

    public boolean isLoginByMZ() {
        return loginByMZ;
    }

    /**
     * Same register-then-login flow as the TX path, with the "MZ#" prefix and the "MZ" login type.
     */
    public void loginWithMZAccount(final CommonUserBean bean) {

        Thread t = new Thread(new Runnable() {
            public void run() {
                MGC2Cover.instance.account = "MZ#" + bean.id;
                MGC2Cover.instance.password = bean.pwd + "";
                MGC2Client.instance.register(MGC2Main.instance.handler.getUserSource(), MGC2Cover.instance.account, MGC2Cover.instance.password, "", "", "", new Callback() {
                    public void callback(int cmd) {
                        try {
                            if (cmd == 0) {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                                MGC2Cover.instance.loading = true;
                                System.out.println("login from LOGIN_TYPE_MZ");
                                MGC2Cover.instance.account = "MZ#" + bean.id;
                                MGC2Cover.instance.password = bean.pwd + "";
                                MGC2Cover.instance.login("MZ");
                                loginByMZ = true;
                                MGC2Main.instance.handler.recUserInfo("mz", bean.id);
                            } else {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        t.start();

    }

    public boolean isLoginByLENOVO() {
        return loginByLENOVO;
    }

    /**
     * Same register-then-login flow, with the "LN#" prefix and the "LN" login type.
     */
    public void loginWithLEenovoAccount(final CommonUserBean bean) {

        Thread t = new Thread(new Runnable() {
            public void run() {
                MGC2Cover.instance.account = "LN#" + bean.id;
                MGC2Cover.instance.password = bean.pwd + "";
                MGC2Client.instance.register(MGC2Main.instance.handler.getUserSource(), MGC2Cover.instance.account, MGC2Cover.instance.password, "", "", "", new Callback() {
                    public void callback(int cmd) {
                        try {
                            if (cmd == 0) {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                                MGC2Cover.instance.loading = true;
                                System.out.println("login from LOGIN_TYPE_LENOVO");
                                MGC2Cover.instance.account = "LN#" + bean.id;
                                MGC2Cover.instance.password = bean.pwd + "";
                                MGC2Cover.instance.login("LN");
                                loginByLENOVO = true;
                                MGC2Main.instance.handler.recUserInfo("ln", bean.id);
                            } else {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        t.start();
    }

    public void loginWithOtherAccount(final AnySdkBean bean) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                // The account prefix depends on the package name: "BD#", "MI#", or "AS#" for any
                // other package. It is repeated in the callback and must match here.
                if (MGC2Main.instance.handler.getPackageName().equals("com.brivavan.moegirlcafe2.baidu")) {
                    MGC2Cover.instance.account = "BD#" + bean.id;
                } else if (MGC2Main.instance.handler.getPackageName().equals("com.brivavan.moegirlcafe2.mi")) {
                    MGC2Cover.instance.account = "MI#" + bean.id;
                } else {
                    MGC2Cover.instance.account = "AS#" + bean.id;
                }

                // The password is built only from bean.id, so the same id always produces the same
                // password. bean.pwd is not used on this path.
                MGC2Cover.instance.password = "acmegames" + bean.id + "";

                MGC2Client.instance.register(MGC2Main.instance.handler.getUserSource(), MGC2Cover.instance.account, MGC2Cover.instance.password, "", "", "", new Callback() {
                    public void callback(int cmd) {
                        try {
                            if (cmd == 0) {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                                MGC2Cover.instance.loading = true;
                                System.out.println("login from LOGIN_TYPE_ANYSDK");
                                if (MGC2Main.instance.handler.getPackageName().equals("com.brivavan.moegirlcafe2.baidu")) {
                                    MGC2Cover.instance.account = "BD#" + bean.id;
                                } else if (MGC2Main.instance.handler.getPackageName().equals("com.brivavan.moegirlcafe2.mi")) {
                                    MGC2Cover.instance.account = "MI#" + bean.id;
                                } else {
                                    MGC2Cover.instance.account = "AS#" + bean.id;
                                }
                                MGC2Cover.instance.password = "acmegames" + bean.id + "";
                                MGC2Cover.instance.login("AS");
                                MGC2Main.instance.handler.recUserInfo("as", bean.id);
                            } else {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        t.start();
    }

    public boolean isLoginByUC() {
        return loginByUC;
    }

    /**
     * Same register-then-login flow, with the "UC#" prefix and the "UC" login type.
     */
    public void loginWithUCAccount(final UCUserBean bean) {

        Thread t = new Thread(new Runnable() {
            public void run() {
                // User info is recorded before register and again after a successful login.
                MGC2Main.instance.handler.recUserInfo("uc", bean.id);
                MGC2Cover.instance.account = "UC#" + bean.id;
                MGC2Cover.instance.password = bean.pwd + "";
                MGC2Client.instance.register(MGC2Main.instance.handler.getUserSource(), MGC2Cover.instance.account, MGC2Cover.instance.password, "", "", "", new Callback() {
                    public void callback(int cmd) {
                        try {
                            if (cmd == 0) {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                                MGC2Cover.instance.loading = true;
                                System.out.println("login from LOGIN_TYPE_UC");
                                MGC2Cover.instance.account = "UC#" + bean.id;
                                MGC2Cover.instance.password = bean.pwd + "";
                                MGC2Cover.instance.login("UC");
                                MGC2Main.instance.handler.recUserInfo("uc", bean.id);
                                loginByUC = true;
                            } else {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        t.start();
    }

    public boolean isLoginByBaidu() {
        return loginByBaidu;
    }

    public void loginWithBaiduAccount(final BaiduUserBean bean) {

        Thread t = new Thread(new Runnable() {
            public void run() {
                // The Baidu uid serves as both account suffix and password, and is also kept in
                // baiduUid.
                MGC2Cover.instance.account = "BD#" + bean.uid;
                MGC2Cover.instance.password = bean.uid + "";
                baiduUid = bean.uid;
                MGC2Client.instance.register(MGC2Main.instance.handler.getUserSource(), MGC2Cover.instance.account, MGC2Cover.instance.password, "", "", "", new Callback() {
                    public void callback(int cmd) {
                        try {
                            if (cmd == 0) {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                                MGC2Cover.instance.loading = true;
                                System.out.println("login from LOGIN_TYPE_BAIDU " + MGC2Cover.instance.account);
                                MGC2Cover.instance.account = "BD#" + bean.uid;
                                MGC2Cover.instance.password = bean.uid + "";
                                MGC2Cover.instance.login("BD");
                                loginByUC = true;
                            } else {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        t.start();
    }

    public boolean isLoginByWX() {
        return loginByWX;
    }

    /**
     * Same register-then-login flow, with the "WX#" prefix. No user info is recorded on this path.
     */
    public void loginWithWXAccount(final WXUserBean bean) {

        Thread t = new Thread(new Runnable() {
            public void run() {
                MGC2Cover.instance.account = "WX#" + bean.id;
                MGC2Cover.instance.password = bean.pwd + "";
                System.out.println("register " + bean.id);
                MGC2Client.instance.register(MGC2Main.instance.handler.getUserSource(), MGC2Cover.instance.account, MGC2Cover.instance.password, "", "", "", new Callback() {
                    public void callback(int cmd) {
                        System.out.println("MGC2Client.loginWithWXAccount(...).new Runnable() {...}.run().new Callback() {...}.callback()");
                        try {
                            if (cmd == 0) {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                                MGC2Cover.instance.loading = true;
                                System.out.println("login from LOGIN_TYPE_WX");
                                MGC2Cover.instance.account = "WX#" + bean.id;
                                MGC2Cover.instance.password = bean.pwd + "";
                                MGC2Cover.instance.login("WX");
                                loginByWX = true;
                            } else {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        t.start();
    }

    public boolean isLoginBy360() {
        return loginBy360;
    }

    /**
     * Same register-then-login flow, with the "QH#" prefix and the "QH" login type. The user
     * source can be overridden here.
     */
    public void loginWith360Account(final QihooUserBean bean) {

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                MGC2Cover.instance.account = "QH#" + bean.id;
                MGC2Cover.instance.password = bean.pwd + "";
                System.out.println("register " + bean.id);
                int uSource = MGC2Main.instance.handler.getUserSource();
                // A stored "custom_source" preference overrides the handler's user source; without
                // one, the handler's value is used.
                int customSource = MGC2Main.getPreferences().getInteger("custom_source", uSource);
                MGC2Client.instance.register(customSource, MGC2Cover.instance.account, MGC2Cover.instance.password, "", "", "", new Callback() {
                    public void callback(int cmd) {
                        System.out.println("MGC2Client.loginWithWXAccount(...).new Runnable() {...}.run().new Callback() {...}.callback()");
                        try {
                            if (cmd == 0) {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                                MGC2Cover.instance.loading = true;
                                System.out.println("login from LOGIN_TYPE_360");
                                MGC2Cover.instance.account = "QH#" + bean.id;
                                MGC2Cover.instance.password = bean.pwd + "";
                                MGC2Cover.instance.login("QH");
                                MGC2Main.instance.handler.recUserInfo("qihoo", bean.id);
                                loginBy360 = true;
                            } else {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        t.start();

    }


    public void getSnapshotPicture(final StaffSnapshotBean bean) {
        // When visiting another player, the picture belongs to the visited user, and both the
        // cache path and the server path use that id. The request itself is still sent with the
        // local user's id.
        final int userId = MGC2MapManager.instance.visitOthers ? mm.visit.getUserId() : mm.user.getUserId();
        final FileHandle handle = Gdx.files.external(Statics.mainArchivePath + userId +
                "/pic/" + bean.staffId + "/" + bean.name);
        final FileHandle picFolder = Gdx.files.external(Statics.mainArchivePath + userId + "/pic/");
        // staffId and name go straight into the path, so the resolved file must stay under this
        // user's pic folder. Otherwise nothing is read, written or requested.
        if (!isInsideFolder(picFolder, handle)) {
            return;
        }
        // A cached file is used as is; no request is sent for a picture already on disk.
        if (handle.exists()) {
            // Image creation is posted to the libGDX render thread, since textures can only be
            // made where the GL context lives.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        Image img = Image.createImage(handle);
                        img.setLinear();
                        bean.setImg(img);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        final String staffPath = userId + "/" + bean.staffId + "/" + bean.name;
        // The callback is kept in a field and is also the one released in the posted runnable, so
        // a later call to this method replaces it.
        getSnapshotCallback = new NettyCallback() {
            @Override
            public void callback(Object arg) {
                GetSnapshotResponse rep = (GetSnapshotResponse) arg;
                // Only code 1000 writes the file and loads the image; any other code leaves the
                // callback registered.
                if (rep.code == 1000) {
                    // A payload of zero or one byte is not written. In that case the image is
                    // loaded from whatever file already exists at the handle.
                    if (rep.data != null && rep.data.length > 1)
                        handle.writeBytes(rep.data, false);
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Image img = Image.createImage(handle);
                                img.setLinear();
                                bean.setImg(img);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            removeStrongRef(getSnapshotCallback);
                        }
                    });
                }
            }
        };
        // Registered before sending, so the callback is held by the time a response can arrive.
        addStrongRef(getSnapshotCallback);
        try {
            GetSnapshotRequest request = new GetSnapshotRequest(getSnapshotCallback.callbackId, user.getUserId(), staffPath);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), getSnapshotCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves both paths with getCanonicalPath, so ".." segments and links are collapsed before
     * comparing. The separator is appended so that a sibling folder whose name merely starts with
     * the same text (".../pic" vs ".../picX") does not count as inside. A target equal to the
     * folder itself is rejected, and any IOException while resolving also returns false.
     */
    private static boolean isInsideFolder(FileHandle folder, FileHandle target) {
        try {
            String folderPath = folder.file().getCanonicalPath();
            String targetPath = target.file().getCanonicalPath();
            return targetPath.startsWith(folderPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void sendPKResult(final boolean win) {
        NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object req) {
                PKResponse rep = (PKResponse) req;
                if (rep.code == 1000) {
                    // Each successful result appends the visited user's id to pkRec.
                    user.gameData.pkRec.add(mm.visit.getUserId());
                    user.callMonitor(182, -1, 1);
                    // The family-specific monitors fire only when the visited player shares the
                    // user's family id and the user is in a family.
                    if (mm.visit.getFamilyId() == user.getFamilyId() &&
                            user.isInFamily())
                        user.callMonitor(236, -1, 1);
                    if (win) {
                        user.callMonitor(183, -1, 1);
                        if (mm.visit.getFamilyId() == user.getFamilyId() &&
                                user.isInFamily())
                            user.callMonitor(247, -1, 1);
                    } else
                        user.callMonitor(198, -1, 1);
                }
                // Released whatever the response code, unlike the snapshot request.
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);
        try {
            // The visited player's family id and isBlocked flag are taken from mm.visit at send
            // time, together with the user's current cafe rate level.
            PKRequest request = new PKRequest(callback.callbackId, user.getUserId(), mm.visit.getUserId(),
                    mm.visit.getFamilyId(), user.gameData.getCafeRateLevel(),
                    win, mm.visit.isBlocked);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendCafeContestResult() {
        NettyCallback cb = new NettyCallback() {
            @Override
            public void callback(Object req) {
                CafeContestResponse rep = (CafeContestResponse) req;
                if (rep.code == 1000) {
                    // The last-rated time is set only on success, so a failed contest does not
                    // update it.
                    user.gameData.setLastRateCafeTime(UserBean.getCurrTimeMM());
                    user.callMonitor(184, -1, 1);
                    user.callMonitor(199, -1, user.gameData.getCafeRateLevel());
                    user.addFurnitures(false, rep.furnitures);
                    user.addCostumes(rep.costumes);
                    user.addStaffs(rep.staffs, true);
                    // The dress list is refreshed only when costumes arrived. The storage list
                    // below is refreshed only when furniture or rewards arrived.
                    if (rep.costumes.size() > 0)
                        mm.refreshDressList();
                    for (int i = 0; i < rep.rewards.size(); i++) {
                        RewardBean bean = rep.rewards.get(i);
                        user.addRewards(bean, false);
                        // random staff reward: attach the staff received with it
                        if (bean.type == 45) {
                            // Type-45 rewards take staff from the front of rep.staffs, in reward
                            // order, so the server must send one staff per such reward in matching
                            // order. addStaffs has already run on the full list before this loop
                            // removes entries.
                            bean.setGashaponStaff(rep.staffs.remove(0));
                        }
                    }
                    if (rep.furnitures.size() > 0 ||
                            rep.rewards.size() > 0)
                        mm.refreshStorageList();
                    // The first result at a given rewardLevel flips its flag and shows the rate-up
                    // dialog. Later results at the same level only show the plain reward dialog.
                    if (!user.gameData.rateReward[rep.rewardLevel]) {
                        user.gameData.rateReward[rep.rewardLevel] = true;
                        RestaurantRateUpDialog dialog = new RestaurantRateUpDialog(MGC2MapManager.instance);
                        dialog.setData(rep.rewards, rep.rewardLevel);
                        MGC2MapManager.addNotification(dialog);
                        mm.refreshMenuStatus();
                    } else {
                        RewardDialog dialog = new RewardDialog(mm);
                        dialog.setData(rep.rewards);
                        MGC2MapManager.addNotification(dialog);
                    }
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(cb);
        try {
            // The request carries the current total cafe score; the reward level comes back in the
            // response.
            CafeContestRequest request = new CafeContestRequest(cb.callbackId, user.getUserId(),
                    user.gameData.getCafeTotalScore());
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
