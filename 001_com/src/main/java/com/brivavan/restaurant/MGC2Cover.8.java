package com.brivavan.restaurant;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.CatBase64;
import com.brivavan.engine.util.CatMD5;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.userdata.AnySdkBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.VivoUserBean;
import java.util.ArrayList;

public class MGC2Cover extends BaseSystem {
    public static MGC2Cover instance;
    public static int state = -1;

    public String account = "";
    public String password = "";
    public String activationCode = "";

    public Playerr cover;
    public CollisionArea mainArea[];

    private String needZipTimothy[] = {"models_0.png", "models_1.png"};
    public boolean unzipFinished[];
    public int unzipTotal;
    public int unzipIndex;
    public boolean skipOneCheck;

    private boolean autoLogin;

    public String currUnzipResName = "";

    private boolean autoLoginDelayed = false;//用于应对国内隐私协议
    private boolean autoLoginStoreAccount = true;

    private boolean cantDownloadRes = false;

    private int downloadedSize;
    private int totalSize;

    private int downloadIndex;//当前下载资源的序号

    private ArrayList<String> downloadRes = new ArrayList<String>();

    private void startUpdateGame(final ArrayList<String> reqNeedUpdate, final ArrayList<Integer> reqNeedUpdateType, final ArrayList<Integer> reqNeedUpdateVersion, final ArrayList<Integer> reqNeedUpdateLength, final ArrayList<Boolean> reqNeedUpdateForce, final ArrayList<Boolean> reqResReload, final ArrayList<String> needUpdateMd5) {
        // One flag per entry of reqNeedUpdate, shared by the download thread and the watcher
        // thread below. The watcher moves on only when every entry is true, or when
        // cantDownloadRes is set.
        final boolean[] downloadFinished = new boolean[reqNeedUpdate.size()];
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadRes.clear();
                downloadRes.addAll(reqNeedUpdate);

                setState(5);
                for (int i = 0; i < reqNeedUpdate.size(); i++) {
                    downloadIndex = i + 1;

                    String resName = reqNeedUpdate.get(i);
                    int resType = reqNeedUpdateType.get(i);
                    int latestVersion = reqNeedUpdateVersion.get(i);
                    int resLength = reqNeedUpdateLength.get(i);
                    boolean forceUpdate = reqNeedUpdateForce.get(i);
                    String md5 = needUpdateMd5.get(i);

                    String currentFilePath = Sys.sdCardRootSuffix + Statics.typePath[resType] + resName;
                    FileHandle sprFile = Gdx.files.external(currentFilePath);

                    // A missing file is hashed as a 128-byte dummy buffer. This lets the
                    // comparison with the server MD5 still run without reading a file that is not
                    // there.
                    byte[] fileStream = new byte[128];//如果文件不存在，直接以假文件的形式传入CatMD5算法
                    if (sprFile.exists()) {
                        fileStream = sprFile.readBytes();
                    }

                    String currMd5 = CatBase64.encode(CatMD5.getMD5(fileStream));
                    System.out.println(currentFilePath + " md5*base64 = " + currMd5);

                    // A resource is downloaded only when its local MD5, Base64-encoded, differs
                    // from the server value. Matching resources are skipped entirely.
                    if (!currMd5.equals(md5)) {
                        System.out.println("MD5不符，需要更新资源：" + resName + " 最新版本 = " + latestVersion + " 长度=" + resLength);
                    } else {
                        //MD5一致，无需更新
                        continue;
                    }

                    final String currentTypePath = Sys.sdCardRootSuffix + Statics.typePath[resType];

                    //大文件分段下载，每段100000字节
                    if(resLength > 100000) {
                        // downloadedSize and totalSize feed progress display. Single-request files
                        // leave totalSize at 0.
                        downloadedSize = 0;
                        totalSize = resLength;
                        int startOffset = 0;
                        // Every chunk but the last is exactly 100000 bytes and is sent with the
                        // last flag false. For 250000 bytes, chunks go at offsets 0 and 100000,
                        // then the final 50000 goes at 200000. For exactly 200000, the loop runs
                        // once and the final chunk is 100000 bytes at offset 100000.
                        while (resLength > 100000) {
                            long mTime = System.currentTimeMillis();
                            if (!MGC2Client.instance.downloadResAsync(downloadFinished, i, resName, resType, startOffset, 100000, false)) {
                                cantDownloadRes = true;
                                break;
                            }
                            resLength -= 100000;
                            startOffset += 100000;
                            downloadedSize = startOffset;
                        }

                        // The closing chunk is the only one sent with the last flag true. Its
                        // failure stops the update only when the resource is marked forceUpdate.
                        if (!MGC2Client.instance.downloadResAsync(downloadFinished, i, resName, resType, startOffset, resLength, true)) {
                            if (forceUpdate) {
                                cantDownloadRes = true;
                            }
                        } else {
                            downloadedSize = totalSize;
                            // The stored version advances only after the closing chunk succeeds.
                            MGC2Main.getPreferences().putInteger(resName, latestVersion);
                            MGC2Main.getPreferences().flush();
                        }
                    }else {
                        totalSize = 0;
                        if (!MGC2Client.instance.downloadResAsync(downloadFinished, i, resName, resType, 0, resLength, true)) {
                            cantDownloadRes = true;
                        } else {
                            MGC2Main.getPreferences().putInteger(resName, latestVersion);
                            MGC2Main.getPreferences().flush();
                        }
                    }
                }
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every 100 ms. When a download sets cantDownloadRes, the loop exits and the
                // restart dialog below is shown instead.
                while (!cantDownloadRes) {
                    boolean allFinished = true;
                    for (int i = 0; i < downloadFinished.length; i++) {
                        if (!downloadFinished[i]) {
                            allFinished = false;
                            break;
                        }
                    }
                    if (!allFinished) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    // Paths are reduced with Tool.getFileName so they can be matched against the
                    // resize lists in unzipLowRes.
                    ArrayList<String> list = new ArrayList<String>();
                    for (int j = 0; j < reqNeedUpdate.size(); j++) {
                        list.add(Tool.getFileName(reqNeedUpdate.get(j)));
                    }
                    unzipLowRes(list);

                    boolean needForceRestart = false;
                    for (int j = 0; j < reqResReload.size(); j++) {
                        if (reqResReload.get(j)) {
                            needForceRestart = true;
                            break;
                        }
                    }

                    // If any resource needs a reload, every platform except desktop requires a
                    // restart. The return skips initGameData, so no game data is loaded from the
                    // half-updated state.
                    if (needForceRestart && Gdx.app.getType() != Application.ApplicationType.Desktop) {
                        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                            MGC2Main.instance.handler.showRestartGameDialog();
                        } else {
                            TextMessage.showTextDialog(new Callback() {
                                @Override
                                public void callback(int msg) {
                                    if (msg == 10) {
                                        System.exit(0);
                                    }
                                }
                            }, Lan.cover[7][0], Lan.cover[7][1]);
                        }
                        return;
                    }

                    System.out.println("客户端加载数据资源");
                    MGC2Main.instance.initGameData();
                    // Goes straight to state 1 only with auto login on and a stored account and
                    // password, where the account contains no '#'. Otherwise it shows state 0 and
                    // tries platform auto login.
                    if (autoLogin && account != null && !account.equals("") && !account.contains("#") && password != null && !password.equals("")) {
                        setState(1);
                    } else {
                        setState(0);
                        autoLogin();
                    }
                    return;
                }
                TextMessage.showTextDialog(new Callback() {
                    @Override
                    public void callback(int msg) {
                        if (msg == 10) {
                            MGC2Main.instance.handler.restartGame();
                        }
                    }
                }, Lan.cover[6][0], Lan.cover[6][1]);
            }
        }).start();
    }

    /**
     * Builds half-size copies of the listed images, only when the handler supports resizeImage and
     * high quality is off. unzipIndex, unzipTotal and currUnzipResName expose progress while it
     * runs.
     */
    public void unzipLowRes(ArrayList<String> need) {
        if(need != null) {

            for(int i = 0; i < need.size(); i++) {
                System.out.println("need update list = " + need.get(i));
            }
        }
        if (MGC2Main.containsMethods("resizeImage") && !Statics.highQuality) {
            unzipFinished = new boolean[needZipSprite.length + needZipTimothy.length];
            unzipTotal = unzipFinished.length;
            for (int i = 0; i < needZipSprite.length; i++) {
                String oldMd5 = Gdx.app.getPreferences("low_res_md5").getString(needZipSprite[i], "");
                String newMd5 = MGC2Client.resMds.get(needZipSprite[i]);
                if(newMd5 == null) {
                    newMd5 = "";
                }

                // Regenerates unless a stored MD5 exists and equals the server's. A missing server
                // MD5 becomes "", so it never matches a stored value.
                boolean needUpdate = !(!oldMd5.equals("") && oldMd5.equals(newMd5));
                if(Gdx.app.getType() == Application.ApplicationType.iOS) {
                    //iOS上未记录缩放完成时重新生成
                    if(!Gdx.app.getPreferences("low_res").getBoolean(needZipSprite[i], false)) {
                        needUpdate = true;
                    }
                }
                if(need != null) {
                    if(need.contains(needZipSprite[i])) {
                        //存在于更新记录列表
                        needUpdate = true;
                    }
                }
                unzipIndex = i;
                currUnzipResName = needZipSprite[i];
                // A missing output file forces regeneration regardless of the MD5 checks.
                if (needUpdate || !Gdx.files.external(Sys.sdCardspriteRoot.replace("sprite", "sprite@0.5") + needZipSprite[i]).exists()) {
                    //需要生成缩小版资源
                    if (Gdx.app.getType() == Application.ApplicationType.iOS || Gdx.app.getType() == Application.ApplicationType.Android) {
                        try {
                            // The completion flag is cleared before work starts and set only after
                            // the PNG is written. An interrupted resize therefore stays marked
                            // unfinished.
                            Gdx.app.getPreferences("low_res").putBoolean(needZipSprite[i], false).flush();
                            Pixmap pixmap0 = new Pixmap(Gdx.files.external(Sys.sdCardspriteRoot + needZipSprite[i]));
                            // Integer halving, so odd sizes round down. For example, 1023x512
                            // becomes 511x256.
                            Pixmap pixmap1 = new Pixmap(pixmap0.getWidth() / 2, pixmap0.getHeight() / 2, Pixmap.Format.RGBA8888);
                            pixmap1.drawPixmap(pixmap0, 0, 0, pixmap0.getWidth(), pixmap0.getHeight(), 0, 0, pixmap1.getWidth(), pixmap1.getHeight());
                            pixmap0.dispose();
                            PixmapIO.writePNG(Gdx.files.external(Sys.sdCardspriteRoot.replace("sprite", "sprite@0.5") + needZipSprite[i]), pixmap1);
                            pixmap1.dispose();
                            Gdx.app.getPreferences("low_res").putBoolean(needZipSprite[i], true).flush();
                            // The MD5 is recorded only after a successful write. On an exception
                            // neither it nor the flag is updated.
                            Gdx.app.getPreferences("low_res_md5").putString(needZipSprite[i], newMd5).flush();
                            System.out.println("resize " + Sys.spriteRoot + needZipSprite[i] + " to " + Sys.sdCardspriteRoot.replace("sprite", "sprite@0.5") + needZipSprite[i]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Other platforms hand resizing to the handler. The MD5 is stored right
                        // after the call, and no completion flag is written.
                        System.out.println("resize " + Sys.spriteRoot + needZipSprite[i]);
                        MGC2Main.instance.handler.resizeImage(Sys.spriteRoot + needZipSprite[i], 0.5f, Sys.sdCardspriteRoot.replace("sprite", "sprite@0.5") + needZipSprite[i]);
                        Gdx.app.getPreferences("low_res_md5").putString(needZipSprite[i], newMd5).flush();
                    }
                }
                // Marked done even when resizing threw, so progress always reaches unzipTotal.
                unzipFinished[i] = true;
            }
            for (int i = 0; i < needZipTimothy.length; i++) {
                String oldMd5 = Gdx.app.getPreferences("low_res_md5").getString(needZipTimothy[i], "");
                String newMd5 = MGC2Client.resMds.get(needZipTimothy[i]);
                if(newMd5 == null) {
                    newMd5 = "";
                }

                boolean needUpdate = !(!oldMd5.equals("") && oldMd5.equals(newMd5));

                if(Gdx.app.getType() == Application.ApplicationType.iOS) {
                    //iOS上未记录缩放完成时重新生成
                    if(!Gdx.app.getPreferences("low_res").getBoolean(needZipTimothy[i], false)) {
                        needUpdate = true;
                    }
                }

                if(need != null) {
                    if(need.contains(needZipTimothy[i])) {
                        //存在于更新记录列表
                        needUpdate = true;
                    }
                }

                // Progress indices continue after the sprite entries, matching the unzipFinished
                // layout.
                unzipIndex = needZipSprite.length + i;
                currUnzipResName = needZipTimothy[i];
                if (needUpdate || !Gdx.files.external(Sys.sdCardavatarRoot.replace("timothy", "timothy@0.5") + needZipTimothy[i]).exists()) {
                    if (Gdx.app.getType() == Application.ApplicationType.iOS || Gdx.app.getType() == Application.ApplicationType.Android) {
                        try {
                            Gdx.app.getPreferences("low_res").putBoolean(needZipTimothy[i], false).flush();
                            Pixmap pixmap0 = new Pixmap(Gdx.files.external(Sys.sdCardavatarRoot + needZipTimothy[i]));
                            Pixmap pixmap1 = new Pixmap(pixmap0.getWidth() / 2, pixmap0.getHeight() / 2, Pixmap.Format.RGBA8888);
                            pixmap1.drawPixmap(pixmap0, 0, 0, pixmap0.getWidth(), pixmap0.getHeight(), 0, 0, pixmap1.getWidth(), pixmap1.getHeight());
                            pixmap0.dispose();
                            PixmapIO.writePNG(Gdx.files.external(Sys.sdCardavatarRoot.replace("timothy", "timothy@0.5") + needZipTimothy[i]), pixmap1);
                            pixmap1.dispose();
                            Gdx.app.getPreferences("low_res").putBoolean(needZipTimothy[i], true).flush();
                            Gdx.app.getPreferences("low_res_md5").putString(needZipTimothy[i], newMd5).flush();
                            System.out.println("resize " + Sys.avatarRoot + needZipTimothy[i] + " to " + Sys.sdCardavatarRoot.replace("timothy", "timothy@0.5") + needZipTimothy[i]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        System.out.println("resize " + Sys.avatarRoot + needZipTimothy[i]);
                        MGC2Main.instance.handler.resizeImage(Sys.avatarRoot + needZipTimothy[i], 0.5f, Sys.sdCardavatarRoot.replace("timothy", "timothy@0.5") + needZipTimothy[i]);
                        Gdx.app.getPreferences("low_res_md5").putString(needZipTimothy[i], newMd5).flush();
                    }
                }
                unzipFinished[needZipSprite.length + i] = true;
            }

        }

    }

    public void autoLogin() {
        // Users of the sources selected by Statics.isChinaSUser are not logged in until the
        // privacy preference is true. autoLoginDelayed records the postponed attempt.
        if(!MGC2Main.getPreferences().getBoolean("privacy", false) && Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {
            autoLoginDelayed = true;
            return;
        }
        // Source 8 turns off stored-account auto login and returns before any login call.
        if(MGC2Main.instance.handler.getUserSource() == 8) {
            autoLoginStoreAccount = false;
            return;
        }
        // Once reCheckServer clears this flag, later calls do nothing.
        if (autoLoginStoreAccount) {
            System.out.println("auto login");
            if (MGC2Main.instance.handler.getUserSource() == 4) {
                loginWithMiAccount();
            } else if (MGC2Main.instance.handler.getUserSource() == 5) {
                loginWithUCAccount();
            } else if (MGC2Main.instance.handler.getUserSource() == 6) {
                loginWith360Account();
            } else if (MGC2Main.instance.handler.getUserSource() == 8) {
                loginWithBaiduAccount();
            } else if (MGC2Main.instance.handler.getUserSource() == 10
                    || MGC2Main.instance.handler.getUserSource() == 7
                    || MGC2Main.instance.handler.getUserSource() == 25
                    || MGC2Main.instance.handler.getUserSource() == 27
                    || MGC2Main.instance.handler.getUserSource() == 26) {
                loginWithOtherAccount();
            } else if (MGC2Main.instance.handler.getUserSource() == 11) {
                loginWithVivoAccount();  //vivo登录
            }  else if (MGC2Main.instance.handler.getUserSource() == 12) {
                loginWithHWAccount();//华为登录
            } else if (MGC2Main.instance.handler.getUserSource() == 13) {
                loginWithHonorAccount();//荣耀登录
            }
        }
    }

    private void loginWithVivoAccount() {
        System.out.println("==========================vivo登录========================");
        MGC2Main.instance.handler.loginWithVivoAccount(new Callback() {
            @Override
            public void callback(Object obj) {
                // A null result means the platform login failed, and the user gets the generic
                // error toast. A non-null result must be a VivoUserBean or the cast throws.
                if (obj != null) {
                    VivoUserBean userData = (VivoUserBean) obj;
                    MGC2Client.instance.loginWithVivoAccount(userData);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
            }
        });
    }

    private void loginWithHWAccount() {
        System.out.println("==========================huawei登录========================");
        MGC2Main.instance.handler.loginWithHWAccount(new Callback() {
            @Override
            public void callback(Object obj) {
                // A non-null result must be a CommonUserBean or the cast throws.
                if (obj != null) {
                    CommonUserBean userdata = (CommonUserBean) obj;
                    MGC2Client.instance.loginWithHWAccount(userdata);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
            }
        });
    }

    private void loginWithHonorAccount() {
        System.out.println("==========================honor登录========================");
        MGC2Main.instance.handler.loginWithHonorAccount(new Callback() {
            @Override
            public void callback(Object obj) {
                if (obj != null) {
                    CommonUserBean userdata = (CommonUserBean) obj;
                    MGC2Client.instance.loginWithHonorAccount(userdata);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
            }
        });
    }

    private void loginWithOtherAccount() {
        System.out.println("==========================anySdk的登录========================");
        MGC2Main.instance.handler.loginWithOtherAccount(new Callback() {
            @Override
            public void callback(Object obj) {
                // A non-null result must be an AnySdkBean or the cast throws.
                if (obj != null) {
                    AnySdkBean userData = (AnySdkBean) obj;
                    MGC2Client.instance.loginWithOtherAccount(userData);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
            }
        });
    }

    /**
     * state is static, so this resets the shared cover state for every instance.
     */
    public void resetState() {
        activationCode = "";
        state = 0;
    }

    public void setSkipOneCheck(boolean skipOneCheck) {
        this.skipOneCheck = skipOneCheck;
    }

    /**
     * skipOneCheck suppresses exactly one server status reset and is cleared here either way.
     * Stored-account auto login is disabled after any recheck on the live server.
     */
    public void reCheckServer() {
        if (!Statics.TEST_SERVER) {
            if (!skipOneCheck) {
                GameClientHelper.resetServerStatus();
            }
            skipOneCheck = false;
            autoLoginStoreAccount = false;
        } else {
            System.out.println("MGC2Cover.reCheckServer(测试服务器不查询资源)");
        }
    }

    /**
     * Does nothing until cover is loaded. The preference custom_source overrides the handler's
     * user source.
     */
    public void reinitWechatLogin() {
        if(cover!= null) {
            int source = MGC2Main.instance.handler.getUserSource();
            source = MGC2Main.getPreferences().getInteger("custom_source", source);
            if (source == 17 && MGC2Main.instance.handler.isWeChatInstalled()) {
                if (MGC2Main.containsMethods("getIOSVersion")) {
                    // Frames 9 and 10 are used only on iOS 13 or later and only when action 3 has
                    // more than 10 frames. Otherwise frames 3 and 6 supply the touch areas.
                    if (MGC2Main.instance.handler.getIOSVersion() >= 13 && cover.getAction(3).frames.length > 10) {
                        mainArea = cover.getAction(3).getFrame(9).getReformedCollisionAreas();
                    } else {
                        mainArea = cover.getAction(3).getFrame(3).getReformedCollisionAreas();
                    }
                }else {
                    mainArea = cover.getAction(3).getFrame(3).getReformedCollisionAreas();
                }
            } else if (source == 2
                    || (source == 17 && !MGC2Main.instance.handler.isWeChatInstalled())
                    || source == 18
                    || source == 19) {
                if (MGC2Main.containsMethods("getIOSVersion")) {
                    if (MGC2Main.instance.handler.getIOSVersion() >= 13 && cover.getAction(3).frames.length > 10) {
                        mainArea = cover.getAction(3).getFrame(10).getReformedCollisionAreas();
                    } else {
                        mainArea = cover.getAction(3).getFrame(6).getReformedCollisionAreas();
                    }
                }else {
                    mainArea = cover.getAction(3).getFrame(6).getReformedCollisionAreas();
                }
            }
        }
    }
}
