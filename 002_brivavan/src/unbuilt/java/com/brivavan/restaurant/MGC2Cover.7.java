/*
 * Runs the start-up resource sequence on background threads. copyRes copies each entry listed by
 * ResCheck from the internal package to external storage, raising localVersion as it goes, and
 * unzips bundled archives on a cold update. With dynamic update on, checkRes asks the server
 * through _checkRes and polls the static resCheckReturned flag, retrying after a reconnect. The
 * reply callback compares server MD5s with local files and then either starts the update or shows
 * a dialog. The paths that skip downloading finish with checkGameJar, initGameData and a state
 * chosen from the stored account and password.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.CatBase64;
import com.brivavan.engine.util.CatMD5;
import com.brivavan.moegirlcafe.cache.cfg.loader.ResCheck;
import com.brivavan.moegirlcafe.cache.cfg.loader.ServerDefBean;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.dialog.TextDialogCover;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MGC2Cover extends BaseSystem {

    public static MGC2Cover instance;

    public Playerr cover;

    /**
     * Count of ResCheck entries handled so far, written by the copy thread after every entry,
     * including entries whose copy threw.
     */
    private int copyIndex;

    /**
     * The auto-login check treats null, empty, or an account containing '#' as unusable, and falls
     * back to setState(0) plus autoLogin().
     */
    public String account = "";
    public String password = "";

    /**
     * When this is true and the credentials pass the checks, each continuation goes straight to
     * setState(1) instead of calling autoLogin().
     */
    private boolean autoLogin;

    /**
     * Static, so every instance shares one list; addNotification keeps it free of equal
     * duplicates.
     */
    public static ArrayList<AbstractPanel> notifications = new ArrayList<AbstractPanel>();


    /**
     * Low-res archive names checked against the "low_res_md5" preferences alongside needZipSprite
     * when quality is not high.
     */
    private String[] needZipTimothy = {"models_0.png", "models_1.png"};

    public void input(String title, String orgTxt, Callback callback) {
        MGC2Main.instance.handler.showInput(title, orgTxt, callback);
    }

    /**
     * Desktop accepts any input. Elsewhere the trimmed text must be 1 to 64 characters, all from
     * the allowed set. For example, " ab@c " trims to "ab@c" and passes, while "a b" fails on the
     * space. Trimming only affects the check, not the caller's string.
     */
    public static boolean accLegal(String string) {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) return true;
        string = string.trim();
        if (string.length() > 64) return false;
        if (string.length() < 1) return false;
        String pwdLib = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._-@";
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            // Wrapping the char in a one-character string lets String.contains test membership in
            // the allowed set.
            if (!pwdLib.contains("" + c)) return false;
        }
        return true;
    }

    /**
     * Unlike accLegal there is no trim and no minimum length, so an empty password passes. "p(1)"
     * passes because parentheses are allowed here but not in accounts.
     */
    public static boolean pwdLegal(String string) {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) return true;
        if (string.length() > 64) return false;
        String pwdLib = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._-,@#%*()";
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (!pwdLib.contains("" + c)) return false;
        }
        return true;
    }

    public static void addNotification(AbstractPanel at) {
        for (int i = 0; i < notifications.size(); i++) {
            // Equality uses equals, so a panel that is already present is ignored rather than
            // added twice.
            if (notifications.get(i).equals(at)) {
                return;
            }
        }
        notifications.add(at);
    }

    public static void removeNotification(AbstractPanel at) {
        notifications.remove(at);
        // clear() runs even when the panel was not in the list.
        at.clear();
    }

    private boolean cantDownloadRes = false;

    /**
     * The copy runs on a new thread after setState(6). Depending on the mode, that thread either
     * hands off to checkRes or finishes start-up itself.
     */
    public void copyRes(ServerDefBean def) {
        setState(6);
        new Thread(new Runnable() {

            public void run() {

                // This local flag shadows the static forceUpdate. It marks a cold update from the
                // handler, while the static one holds per-file server flags.
                boolean forceUpdate=false;//冷更新标记

                try {
            // The handler is only asked when containsMethods reports the method. Any exception is
            // printed and leaves forceUpdate false.
            if(MGC2Main.containsMethods("isNeedCopyRes")){
                if(MGC2Main.instance.handler.isNeedCopyRes()){
                    forceUpdate=true;
                    System.out.println("发现冷更新新版本，需要强制更新资源！");
                }
            }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < ResCheck.datas.size(); i++) {
                    try {
                        ResCheck.ResCheckBean bean = ResCheck.datas.get(i);
                        // Source and destination share the relative path typePath[Type] + Name,
                        // under rootSuffix internally and sdCardRootSuffix externally.
                        String dstPath = Sys.sdCardRootSuffix + Statics.typePath[bean.Type] + bean.Name;
                        // A forced copy overwrites unconditionally. Otherwise a file is copied
                        // only when it is bundled and not yet present outside, so existing
                        // external files are kept.
                        if (forceUpdate) {
                            Gdx.files.internal(Sys.rootSuffix + Statics.typePath[bean.Type] + bean.Name).copyTo(Gdx.files.external(dstPath));
                        } else {
                            if (Gdx.files.internal(Sys.rootSuffix + Statics.typePath[bean.Type] + bean.Name).exists()) {
                                if (!Gdx.files.external(dstPath).exists()) {
                                    Gdx.files.internal(Sys.rootSuffix + Statics.typePath[bean.Type] + bean.Name).copyTo(Gdx.files.external(dstPath));
                                }
                            }
                        }
                        // localVersion ends as the highest Version among the entries, never below
                        // its initial 1. An entry whose copy throws skips this update.
                        localVersion = Math.max(localVersion, bean.Version);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Kept outside the try so progress still advances past an entry that failed.
                    copyIndex = i + 1;
                }

                //解压包内的立绘资源
                if (forceUpdate) {
                    if (Statics.useBuffer) {
                        _unzip(Sys.spriteRoot + "cr_sprite.zip", Sys.sdCardspriteRoot);
                    }

                    if (Statics.useTimothyBuffer) {
                        _unzip(Sys.avatarRoot + "cr_timothy.zip", Sys.sdCardavatarRoot);
                    }
                }

                //解压包内的低清资源
                if (forceUpdate) {
                    // In non-dynamic mode, unzipLowRes(null) runs once, either here on a forced
                    // update or in the branch below. In dynamic mode without force, the reply
                    // callback calls it with a list instead.
                    unzipLowRes(null);
                }

                if (Statics.openDynamicUpdate) {
                    // checkRes blocks this worker thread while it polls for the server reply.
                    checkRes();
                } else {
                    if (!forceUpdate) {
                        //解压包内的低清资源
                        unzipLowRes(null);
                    }
                    checkGameJar();
                    MGC2Main.instance.initGameData();
                    if (MGC2Cover.this.autoLogin && account != null && !account.equals("") && !account.contains("#") && password != null && !password.equals("")) {
                        setState(1);
                    } else {
                        setState(0);
                        autoLogin();
                    }
                }
            }
        }).start();
    }


    /**
     * Each non-directory entry is written to dstPath + entry name, creating parent folders first.
     * Reads go through a buffer over the ZipInputStream, and -1 ends the current entry, after
     * which getNextEntry moves on.
     */
    static void _unzip(String srcPath, String dstPath) {
        long start = System.currentTimeMillis();
        if (Gdx.files.internal(srcPath).exists()) {//解压包中有这个文件
            ZipInputStream zin = new ZipInputStream(Gdx.files.internal(srcPath).read());
            BufferedInputStream bin = new BufferedInputStream(zin);
            BufferedOutputStream bout = null;
            try {
                ZipEntry entry;
                byte[] data = new byte[1024];
                while ((entry = zin.getNextEntry()) != null) {
                    if (entry.isDirectory()) continue;
                    String fileName = entry.getName();
                    FileHandle file = Gdx.files.external(dstPath + fileName);
                    file.parent().mkdirs();
                    bout = new BufferedOutputStream(new FileOutputStream(file.file()));
                    while (true) {
                        int count = bin.read(data, 0, 1024);
                        if (count == -1)
                            break;
                        bout.write(data, 0, count);
                    }
                    bout.close();
                    // smallFileUnzip is static and not reset here, so the logged count is
                    // cumulative. For example, 30 sprite entries followed by 20 avatar entries
                    // logs 50 on the second call.
                    currSmallFileUnzip = file.path();
                    smallFileUnzip++;
                }
                bin.close();
                zin.close();
            } catch (IOException e) {
                // After an IOException the remaining entries are skipped; the streams are closed
                // with their own close errors ignored.
                e.printStackTrace();
                try {
                    if (bout != null) bout.close();
                } catch (IOException ignored) {
                }
                try {
                    bin.close();
                } catch (IOException ignored) {
                }
            }
            long end = System.currentTimeMillis();
            System.out.println("解压数量"+smallFileUnzip+"耗费时间： " + (end - start) + " ms");
        } else {
            // A missing archive is only logged, and nothing is written.
            System.out.println(srcPath + "不存在");
        }
    }



    public static int localVersion = 1;
    private static String currSmallFileUnzip = "";
    private static int smallFileUnzip = 0;

    /**
     * Set by the reply callback from the per-file flags of files whose MD5 differs, then read by
     * the update dialog on the render thread.
     */
    public static boolean forceUpdate = false;
    public static boolean forceRestart = false;

    /**
     * Set once by the first server reply. The polling loop in checkRes reads it, and any later
     * reply sees it and returns at once.
     */
    public static boolean resCheckReturned = false;
    private static int checkSum = 0;


    /**
     * Makes up to 3 attempts, each polling every 100 ms for up to 100 rounds, about 10 s. A
     * timed-out attempt triggers reconnectAsync, even the last one. After about 30 s with no
     * reply, it forces setState(1).
     */
    public void checkRes() {
        cantDownloadRes = false;

        setState(4);
        int retry = 3;
        while (retry > 0) {
            retry--;
            checkSum++;//本次游戏 检查res调用次数总计
            System.out.println("检查资源，尝试" + MGC2Cover.checkSum);
            _checkRes();

            //检查线程是异步的，需要等待...
            //全局 返回结果供查询
            for (int i = 0; i < 100; i++) {//检查10秒，若服务器返回为true，退出
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (resCheckReturned) {//服务器返回了
                    // The logged time is the polling round times 100 ms, so it is only accurate to
                    // the poll interval.
                    System.out.println("返回res耗时" + i * 100);
                    break;
                }
            }
            if (resCheckReturned) {//服务器返回了 retry退出
                break;
            } else {//未能获取返回，服务器尝试重连
                System.out.println("10秒未返回，重连" + MGC2Cover.checkSum);
                GameClientHelper.reconnectAsync();
            }
        }

        System.out.println("check finish");
        if (!resCheckReturned) {
            System.out.println("强制切登录界面");
            setState(1);
        }
    }

    private void _checkRes() {
        // The reply is an Object[] of eight items: seven parallel lists indexed per file, plus the
        // update text.
        MGC2Client.instance.checkRes(true, new Callback() {

            public void callback(Object _obj) {
                if (resCheckReturned) {
                    return;
                }
                resCheckReturned = true;
                Object[] obj = (Object[]) _obj;

                final ArrayList<String> expiredRes = (ArrayList<String>) obj[0];
                final ArrayList<Integer> expiredResType = (ArrayList<Integer>) obj[1];
                final ArrayList<Integer> latestVersion = (ArrayList<Integer>) obj[2];
                final ArrayList<Integer> resLength = (ArrayList<Integer>) obj[3];
                final ArrayList<Boolean> resForceUpdate = (ArrayList<Boolean>) obj[4];
                final ArrayList<Boolean> resForceRestart = (ArrayList<Boolean>) obj[5];
                final ArrayList<String> resMd5 = (ArrayList<String>) obj[6];
                final String updateInfo = (String) obj[7];

                try {
                    // The openDinamiyUpdate hook is nested inside the shouldCheckRes check, so it
                    // is only consulted when the handler has both. Clearing expiredRes sends the
                    // flow to the no-download branch below.
                    if (MGC2Main.containsMethods("shouldCheckRes")) {
                            if (!MGC2Main.instance.handler.shouldCheckRes()) {
                                expiredRes.clear();
                                Gdx.app.postRunnable(new Runnable() {
                                    public void run() {
                                        TextDialogCover msg = new TextDialogCover(MGC2Game.font, 24, "注意：本测试忽略了资源检查项，请不要发布到公开平台！", "确定");
                                        addNotification(msg);
                                    }
                                });
                            }

                        if (MGC2Main.containsMethods("openDinamiyUpdate")) {
                            if (!MGC2Main.instance.handler.openDinamiyUpdate()) {
                                expiredRes.clear();
                            }
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }


                if (expiredRes.size() != 0) {
                    forceUpdate = false;
                    forceRestart = false;
                    StringBuffer diffRes = new StringBuffer();
                    int _total = 0;
                    diffRes.append(Lan.cover[5][8] + "\n");

                    // The loop walks backward so remove(i) never shifts indexes not yet visited.
                    // With size 3, i runs 2, 1, 0, and removing index 1 leaves index 0 in place.
                    // All seven lists must have the same length.
                    for (int i = resForceUpdate.size() - 1; i > -1; i--) {

                        String fileStr = Sys.sdCardRootSuffix + Statics.typePath[expiredResType.get(i)] + expiredRes.get(i);
                        byte[] bytes = null;
                        FileHandle file = Gdx.files.external(fileStr);

                        if (!file.exists()) {
                            // A missing local file still gets a hash, from a fresh 128-byte array,
                            // so it goes through the same comparison as a present file.
                            bytes = new byte[128];
                        } else {
                            bytes = file.readBytes();

                        }
                        // Base64 of the MD5 digest is the form compared against the server's
                        // resMd5 entry.
                        String localMd5 = CatBase64.encode(CatMD5.getMD5(bytes));
                        if (!localMd5.equals(resMd5.get(i))) {
                            // Sizes are shown in whole KB by integer division, so 2500 bytes
                            // appears as 2KB. The exact byte total accumulates in _total.
                            diffRes.append(expiredRes.get(i) + "[" + (resLength.get(i) / 1024) + "KB]\n");
                            _total += resLength.get(i);
                            if (resForceUpdate.get(i)) {
                                forceUpdate = true;
                            }
                            if (resForceRestart.get(i)) {
                                forceRestart = true;
                            }
                        } else {//一致的文件排除出去
                            expiredRes.remove(i);
                            expiredResType.remove(i);
                            latestVersion.remove(i);
                            resLength.remove(i);
                            resForceUpdate.remove(i);
                            resForceRestart.remove(i);
                            resMd5.remove(i);
                        }

                    }

                    // Copied into a final local because the posted Runnable cannot capture the
                    // reassigned _total.
                    final int total = _total;

                    Gdx.app.postRunnable(new Runnable() {
                        public void run() {
                            // The limit is 10485760 bytes, raised to 999 MiB for the listed user
                            // sources. For example, 5 MB with no restart flag updates silently,
                            // while 12 MB opens the dialog.
                            int maxUpdateSize = 10 * 1024 * 1024;//10M
                            if (MGC2Main.instance.handler.getUserSource() == 21
                                    || MGC2Main.instance.handler.getUserSource() == 15
                                    || MGC2Main.instance.handler.getUserSource() == 1
                                    || MGC2Main.instance.handler.getUserSource() == 16
                            ) {
                                maxUpdateSize = 999*1024*1024;
                            }

                            if (!forceRestart && total < maxUpdateSize) {
                                startUpdateGame(expiredRes, expiredResType, latestVersion, resLength, resForceUpdate, resForceRestart, resMd5);
                            } else {
                                // Normalizes CRLF, LFCR and literal backslash-n sequences in the
                                // server text to real newlines.
                                String _updateInfo = updateInfo.replace("\r\n", "\n").replace("\n\r", "\n").replace("\\n", "\n");
                                String btn2Content = null;

                                if (forceUpdate) {
                                    btn2Content = Lan.cover[8][3];
                                } else {
                                    btn2Content = Lan.cover[8][2];
                                }

                                // On desktop the second button always uses the same label as a
                                // non-forced update.
                                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                                    btn2Content = Lan.cover[8][2];
                                }

                                // The "{0}" in the header line is replaced by the total size in
                                // KB.
                                TextDialogCover msg = new TextDialogCover(MGC2Game.font, 24, _updateInfo+"\n\n"+diffRes.toString().replace("{0}", total / 1024 + "KB")
                                        + (forceUpdate ? "\n" + Lan.cover[8][0] : "")
                                        + (forceRestart ? "\n" + Lan.cover[8][4] : "")
                                        , Lan.cover[8][1], btn2Content);
                                msg.setCallback(new Callback() {
                                    public void callback(int result) {
                                        // Result 10 starts the update. Result 11 exits the app if
                                        // the update is forced and the platform is not desktop;
                                        // otherwise it continues start-up without downloading.
                                        if (result == 10) {
                                            startUpdateGame(expiredRes, expiredResType, latestVersion, resLength, resForceUpdate, resForceRestart, resMd5);
                                        } else if (result == 11) {
                                            if (forceUpdate && Gdx.app.getType() != Application.ApplicationType.Desktop) {
                                                Gdx.app.exit();
                                                return;
                                            }
                                            System.out.println("客户端加载数据资源...");

                                            checkGameJar();

                                            MGC2Main.instance.initGameData();
                                            if (MGC2Cover.this.autoLogin && account != null && !account.equals("") && !account.contains("#") && password != null && !password.equals("")) {
                                                setState(1);
                                            } else {
                                                setState(0);
                                                autoLogin();
                                            }
                                        }
                                    }
                                });
                                addNotification(msg);

                            }
                        }
                    });
                    // Returning here keeps the no-download thread below from also starting.
                    return;
                }

                // Reached when nothing differs or the list was cleared. Start-up continues on its
                // own thread.
                new Thread(new Runnable() {
                    public void run() {

                        ArrayList<String> needUpdateRes = new ArrayList<String>();

                        // A low-res archive needs unpacking when its stored MD5 is empty or
                        // differs from MGC2Client.resMds. On iOS it also needs unpacking when its
                        // "low_res" flag is not true. With high quality on, the list stays empty.
                        if (!Statics.highQuality) {
                            for (int i = 0; i < needZipSprite.length; i++) {
                                String md5 = Gdx.app.getPreferences("low_res_md5").getString(needZipSprite[i], "");

                                System.out.println("low res md5 = " + md5);
                                String localMd5 = MGC2Client.resMds.get(needZipSprite[i]);
                                if (localMd5 == null) {
                                    localMd5 = "";
                                }
                                boolean needUpdate = false;

                                // An empty stored value forces an update even when resMds has no
                                // entry, because null is first turned into "" as well.
                                if (md5.equals("") || !md5.equals(localMd5)) {
                                    needUpdate = true;
                                }
                                if (Gdx.app.getType() == Application.ApplicationType.iOS) {//客户端上显示的低清差异
                                    if (!Gdx.app.getPreferences("low_res").getBoolean(needZipSprite[i], false)) {
                                        needUpdate = true;
                                    }
                                }

                                if (needUpdate) {
                                    needUpdateRes.add(needZipSprite[i]);
                                }

                            }

                            System.out.println("timothy");

                            for (int i = 0; i < needZipTimothy.length; i++) {
                                String md5 = Gdx.app.getPreferences("low_res_md5").getString(needZipTimothy[i], "");
                                String localMd5 = MGC2Client.resMds.get(needZipTimothy[i]);
                                System.out.println(md5);
                                System.out.println(localMd5);
                                if (localMd5 == null) {
                                    localMd5 = "";
                                }
                                boolean needUpdate = false;

                                if (md5.equals("") || !md5.equals(localMd5)) {
                                    needUpdate = true;
                                }

                                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                                    if (!Gdx.app.getPreferences("low_res").getBoolean(needZipTimothy[i], false)) {
                                        needUpdate = true;
                                    }
                                }

                                if (needUpdate) {
                                    needUpdateRes.add(needZipTimothy[i]);
                                }
                            }
                        }

                        unzipLowRes(needUpdateRes);

                        System.out.println("没有需要下载的资源~~");
                        System.out.println("客户端加载数据资源~~");
                        checkGameJar();
                        MGC2Main.instance.initGameData();
                        if (MGC2Cover.this.autoLogin && account != null && !account.equals("") && !account.contains("#") && password != null && !password.equals("")) {
                            setState(1);
                        } else {
                            setState(0);
                            autoLogin();
                        }

                    }
                }).start();
            }
        });
    }

    private void checkGameJar() {
        // Skipped on iOS and for iOS user sources. Elsewhere, the MD5 of add/game.jar is compared
        // with the copy under the package's Android/data folder.
        if (Gdx.app.getType() == Application.ApplicationType.iOS || Statics.isIOSUser(MGC2Main.instance.handler.getUserSource())) {
            return;//iOS 环境不拷贝
        } else {
            //判断当前数据时候是新的
            System.out.println("MGC2Cover.checkGameJar() 开始！");
            FileHandle localFile = Gdx.files.external(Sys.sdCardRootSuffix + "add/game.jar");
            FileHandle sdcardFile = Gdx.files.external("Android/data/" + MGC2Main.instance.handler.getPackageName() + "/game.jar");//对应外包的game.jar

            byte[] bytes = null;
            byte[] bytes2 = null;
            // Bytes are read only when the source exists; a missing file leaves its array null.
            if (localFile.exists()) {
                bytes = localFile.readBytes();
                if (sdcardFile.exists()) bytes2 = sdcardFile.readBytes();
            }

            // A missing add/game.jar hashes to "" on both sides, so nothing is copied. If it
            // exists but the other copy is missing, "" differs from its hash, so it is copied.
            String md5Str = bytes == null ? "" : CatBase64.encode(CatMD5.getMD5(bytes));
            String md5Str2 = bytes2 == null ? "" : CatBase64.encode(CatMD5.getMD5(bytes2));
            if (!md5Str.equals(md5Str2)) {
                localFile.copyTo(sdcardFile);
                System.out.println("MGC2Cover.checkGameJar() md5不符，拷贝新版game.jar");
            }
        }
    }
}
