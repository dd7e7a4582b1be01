/*
 * Runs startup on the cover screen. It hashes each listed resource and compares it with the
 * server's MD5 digest. A worker thread downloads the files that differ, in 100000-byte chunks,
 * while a second thread polls until all of them are done. It then builds half-size copies of
 * selected images under the sprite and avatar roots. It may ask for a restart; if not, it loads
 * game data and either enters state 1 or enters state 0 and starts the login chosen by the
 * handler's user source. The two threads share downloadFinished and cantDownloadRes.
 */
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

	/**
	 * Starts at -1 before any flow has set it. resetState puts it back to 0.
	 */
	public static int state = -1;

	private boolean autoLogin;

	public Playerr cover;

	/**
	 * Progress of unzipLowRes. There is one slot for each needZipSprite entry followed by one for
	 * each needZipTimothy entry. unzipTotal is their sum, and unzipIndex is the slot being worked
	 * on.
	 */
	public boolean[] unzipFinished;

	public int unzipIndex;
	public int unzipTotal;
	public String currUnzipResName = "";

	private int source;

	public boolean skipOneCheck;

	/**
	 * Written by the download thread and read by the polling thread. Once true, the polling thread
	 * shows an error dialog and stops waiting.
	 */
	private boolean cantDownloadRes = false;

	private String[] needZipTimothy = { "models_0.png", "models_1.png" };
	
	/**
	 * downloadIndex is 1-based. totalSize and downloadedSize track byte progress, but only for
	 * files over 100000 bytes.
	 */
	private int downloadIndex;
	private int totalSize;
	private int downloadedSize;

	private ArrayList<String> downloadRes = new ArrayList<String>();
	
	/**
	 * The seven lists are parallel: index i of each list describes the same resource. All of them
	 * must have at least expiredRes.size() entries.
	 */
	private void startUpdateGame(final ArrayList<String> expiredRes,final ArrayList<Integer> expiredResType,
			final ArrayList<Integer> latestVersion,final ArrayList<Integer> resLength,final ArrayList<Boolean> resForceUpdate,
			final ArrayList<Boolean> resForceRestart,final ArrayList<String> resMd5) {
		// Each slot turns true once its resource is current. This method sets a slot directly only
		// when the digests match; for the other slots, the array and index are passed to
		// downloadResAsync.
		final boolean[] downloadFinished = new boolean[expiredRes.size()];
		new Thread(new Runnable() {
			public void run() {
				downloadRes.clear();
				downloadRes.addAll(expiredRes);
				setState(5);// 下载超过100K的文件时，显示已下载进度
				for (int i = 0; i < expiredRes.size(); i++) {
					downloadIndex = i + 1;
					String res = expiredRes.get(i);
					int type = expiredResType.get(i);
					int version = latestVersion.get(i);
					int length = resLength.get(i);
					boolean forceUpdate = resForceUpdate.get(i);
					String md5 = resMd5.get(i);// 获取最新下载的资源，对应的MD5码。

					// The path is built from the sd-card root, then the folder for the resource
					// type, then the resource name.
					String fileStr = Sys.sdCardRootSuffix + Statics.typePath[type] + res;
					FileHandle file = Gdx.files.external(fileStr);
					byte[] bytes;
					if (!file.exists()) {
						// A missing file is hashed from a fresh 128-byte buffer instead of file
						// contents, so the digest comparison below still runs.
						bytes = new byte[128];
					} else {
						bytes = file.readBytes();
					}
					// The local digest is Base64-encoded so it compares in the same form as the
					// server's md5 string.
					String localMd5 = CatBase64.encode(CatMD5.getMD5(bytes)); // md5
																				// base64
					System.out.println(fileStr + " md5*base64 = " + localMd5);
					if (localMd5.equals(md5)) {
						downloadFinished[i] = true;
						continue;
					}
					System.out.println("MD5不符，需要更新资源：" + res + " 最新版本 = " + version + " 长度=" + length);

					String spath = Sys.sdCardRootSuffix + Statics.typePath[type];
					// Large files are fetched in 100000-byte pieces, and the last piece carries
					// the final flag. For length 250000, pieces start at 0 and 100000, then a
					// final 50000 bytes at 200000. For exactly 200000, one piece at 0 is followed
					// by a final 100000 bytes at 100000.
					if (length > 100000) {		
						downloadedSize = 0; 		
						totalSize = length; 		
						int l = length; 		
						int K100Count = 0; 		
						while (l > 100000) { 			
							int startByte = K100Count * 100000;
							long startTime = System.currentTimeMillis();
							boolean success = MGC2Client.instance.downloadResAsync(downloadFinished,i, res, type, startByte, 100000, false);		
							// A failed piece sets cantDownloadRes and leaves the chunk loop.
							if(!success){ 			
								cantDownloadRes = true;
								break; 		
							} 		
							K100Count++;
							l -= 100000; 		
							downloadedSize = K100Count*100000; 		
						} 
		 		
						boolean success = MGC2Client.instance.downloadResAsync(downloadFinished,i, res, type, K100Count * 100000, l, true);		
						if (!success) {			
							// For large files, a failed final piece blocks startup only when the
							// resource is marked forceUpdate.
							if(forceUpdate){
								cantDownloadRes = true; 		
							}
						}else{ 			
							downloadedSize = totalSize; 		
							// The stored version is only written after a successful final piece.
							// The key is the resource name.
							MGC2Main.getPreferences().putInteger(res, version);
							MGC2Main.getPreferences().flush();	
						}
					} else {		
						totalSize = 0; // 只显示100K的进度				
						boolean success = MGC2Client.instance.downloadResAsync(downloadFinished,i, res, type, 0, length, true);		
						if (!success) {	
							cantDownloadRes = true;
						}else{		
							MGC2Main.getPreferences().putInteger(res, version);	
							MGC2Main.getPreferences().flush();	
						}
					} 					
				}

			}
		}).start();
		new Thread(new Runnable() {
			public void run() {
				// Polls every 100 ms. The loop ends on a download error, after a restart prompt,
				// or after startup continues.
				while (true) {
					if(cantDownloadRes){
						TextMessage.showTextDialog(new Callback() {

							public void callback(int message) {
								// Message 10 is the confirm button of the dialog. On confirm, the
								// handler restarts the game.
								if (message == 10) { // 点击确认按钮
									MGC2Main.instance.handler.restartGame();
								}
							}
						}, Lan.cover[6][0], Lan.cover[6][1]);
						break;
					}
					boolean finish = true;
					for (int i = 0; i < downloadFinished.length; i++) {
						if (!downloadFinished[i]) {
							finish = false;
							break;
						}
					}
					if (finish) {
						ArrayList<String> resNeedUpdate = new ArrayList<String>();
						for (int i = 0; i < expiredRes.size(); i++) {
							// Only bare file names are passed on, because unzipLowRes matches them
							// against its own name lists.
							resNeedUpdate.add(Tool.getFileName(expiredRes.get(i)));
						}
						unzipLowRes(resNeedUpdate);

						boolean resNeedRestart = false;
						for (int i = 0; i < resForceRestart.size(); i++) {// 有一个资源勾选重新启动，所有的资源下载完成后才重启
							if (resForceRestart.get(i)) {
								resNeedRestart = true;
								break;
							}
						}
						// A single resource marked forceRestart is enough to stop startup. Desktop
						// builds never stop here. iOS uses the handler's own restart dialog, and
						// other platforms exit the app on confirm.
						if (resNeedRestart && Gdx.app.getType() != Application.ApplicationType.Desktop) {
							// 更新完资源马上退出
							if (Gdx.app.getType() != Application.ApplicationType.iOS) {
								TextMessage.showTextDialog(new Callback() {
									public void callback(int message) {
										if (message == 10) { // 点击确认按钮
											Gdx.app.exit();
										}
									}
								}, Lan.cover[7][0], Lan.cover[7][1]);
							} else {
								MGC2Main.instance.handler.showRestartGameDialog();
							}
							// Returning here skips checkGameJar, game data init and login.
							return;
						}

						System.out.println("客户端加载数据资源");

						// Game data is loaded only after every download has finished and all
						// resizing is done.
						checkGameJar();

						MGC2Main.instance.initGameData();

						// Saved credentials lead to state 1 only when autoLogin is set, the
						// account is non-empty and has no '#', and the password is non-empty. Any
						// other case goes to state 0 with a platform login.
						if (autoLogin && account != null && !account.equals("") && !account.contains("#") && password != null && !password.equals("")) {
							setState(1);
						} else {
							setState(0);
							autoLogin();
						}
						break;
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public String account = "";
	public String password = "";

	public static boolean forceUpdate = false;

	public CollisionArea[] mainArea;

	public String activationCode = "";

	public void unzipLowRes(ArrayList<String> resNeedUpdate) {
		if(resNeedUpdate!=null){
			for (int i = 0; i < resNeedUpdate.size(); i++) {
				System.out.println("need update list = " + resNeedUpdate.get(i));
			}
		}
		// Does nothing when the handler lacks resizeImage or high quality is on. In that case
		// unzipFinished keeps its previous value.
		if (!MGC2Main.containsMethods("resizeImage") || Statics.highQuality) {
			return;
		}

		unzipFinished = new boolean[needZipSprite.length + needZipTimothy.length];
		unzipTotal = unzipFinished.length;

		for (int i = 0; i < needZipSprite.length; i++) {

			boolean needUpdate = false;
			String md5 = Gdx.app.getPreferences("low_res_md5").getString(needZipSprite[i], "");
			String newMd5 = MGC2Client.resMds.get(needZipSprite[i]);
			if (newMd5 == null) {
				newMd5 = "";
			}
			// A rebuild is triggered by no stored digest, or a stored digest different from the
			// server's. A file with no server digest stores an empty string, so it is rebuilt on
			// every call.
			if (md5.equals("") || !md5.equals(newMd5)) {
				needUpdate = true;
			}
			// On iOS, a low_res flag left false means an earlier resize was interrupted, so the
			// image is built again.
			if (Gdx.app.getType() == Application.ApplicationType.iOS && !Gdx.app.getPreferences("low_res").getBoolean(needZipSprite[i], false)) {
				needUpdate = true;// 如果没进行resize，退出游戏，
			}
			if (resNeedUpdate != null && resNeedUpdate.contains(needZipSprite[i])) {
				needUpdate = true;
			}

			unzipIndex = i;
			currUnzipResName = needZipSprite[i];

			// String.replace changes every "sprite" in the root path, giving the half-size output
			// folder.
			if (!needUpdate && Gdx.files.external(Sys.sdCardspriteRoot.replace("sprite", "sprite@0.5") + needZipSprite[i]).exists()) {
				unzipFinished[i] = true;
				continue;
			}

			// Platforms other than iOS and Android hand the resize to the handler. The mobile
			// branch scales the image itself with Pixmap.
			if (Gdx.app.getType() != Application.ApplicationType.iOS && Gdx.app.getType() != Application.ApplicationType.Android) {
				System.out.println("resize " + Sys.spriteRoot + needZipSprite[i]);
				MGC2Main.instance.handler.resizeImage(Sys.spriteRoot + needZipSprite[i], 0.5f, Sys.sdCardspriteRoot.replace("sprite", "sprite@0.5") + needZipSprite[i]);
				Gdx.app.getPreferences("low_res_md5").putString(needZipSprite[i], newMd5).flush();
			} else {
				try {
					// The flag is cleared before the work and set only after the PNG is written. A
					// crash in between therefore leaves it false for the iOS check above.
					Gdx.app.getPreferences("low_res").putBoolean(needZipSprite[i], false).flush();
					Pixmap pixmap = new Pixmap(Gdx.files.external(Sys.sdCardspriteRoot + needZipSprite[i]));
					// Integer halving rounds down, so 1025x513 becomes 512x256.
					Pixmap temp = new Pixmap(pixmap.getWidth() / 2, pixmap.getHeight() / 2, Pixmap.Format.RGBA8888);
					temp.drawPixmap(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight(), 0, 0, temp.getWidth(), temp.getHeight());
					pixmap.dispose();
					PixmapIO.writePNG(Gdx.files.external(Sys.sdCardspriteRoot.replace("sprite", "sprite@0.5") + needZipSprite[i]), temp);
					temp.dispose();
					Gdx.app.getPreferences("low_res").putBoolean(needZipSprite[i], true).flush();
					Gdx.app.getPreferences("low_res_md5").putString(needZipSprite[i], newMd5).flush();
					System.out.println("resize " + Sys.spriteRoot + needZipSprite[i] + " to " + Sys.sdCardspriteRoot.replace("sprite", "sprite@0.5") + needZipSprite[i]);
				} catch (Exception e) {
					// A failed resize is only printed. The slot below is still marked finished.
					e.printStackTrace();
				}
			}
			unzipFinished[i] = true;
		}

		for (int i = 0; i < needZipTimothy.length; i++) {
			boolean needUpdate = false;
			String md5 = Gdx.app.getPreferences("low_res_md5").getString(needZipTimothy[i], "");
			String newMd5 = MGC2Client.resMds.get(needZipTimothy[i]);
			if (newMd5 == null) {
				newMd5 = "";
			}
			if (md5.equals("") || !md5.equals(newMd5)) {
				needUpdate = true;
			}
			if (Gdx.app.getType() == Application.ApplicationType.iOS && !Gdx.app.getPreferences("low_res").getBoolean(needZipTimothy[i], false)) {
				needUpdate = true;// 如果没进行resize，退出游戏，
			}
			if (resNeedUpdate != null && resNeedUpdate.contains(needZipTimothy[i])) {
				needUpdate = true;
			}

			// Avatar slots follow the sprite slots, so they are offset by needZipSprite.length.
			unzipIndex = needZipSprite.length + i;
			currUnzipResName = needZipTimothy[i];

			if (!needUpdate && Gdx.files.external(Sys.sdCardavatarRoot.replace("timothy", "timothy@0.5") + needZipTimothy[i]).exists()) {
				unzipFinished[needZipSprite.length + i] = true;
				continue;
			}

			// Same choice between the handler and Pixmap as for the sprite images, but reading
			// from the avatar root.
			if (Gdx.app.getType() != Application.ApplicationType.iOS && Gdx.app.getType() != Application.ApplicationType.Android) {
				System.out.println("resize " + Sys.avatarRoot + needZipTimothy[i]);
				MGC2Main.instance.handler.resizeImage(Sys.avatarRoot + needZipTimothy[i], 0.5f, Sys.sdCardavatarRoot.replace("timothy", "timothy@0.5") + needZipTimothy[i]);
				Gdx.app.getPreferences("low_res_md5").putString(needZipTimothy[i], newMd5).flush();
			} else {
				try {
					Gdx.app.getPreferences("low_res").putBoolean(needZipTimothy[i], false).flush();
					Pixmap pixmap = new Pixmap(Gdx.files.external(Sys.sdCardavatarRoot + needZipTimothy[i]));
					Pixmap temp = new Pixmap(pixmap.getWidth() / 2, pixmap.getHeight() / 2, Pixmap.Format.RGBA8888);
					temp.drawPixmap(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight(), 0, 0, temp.getWidth(), temp.getHeight());
					pixmap.dispose();
					PixmapIO.writePNG(Gdx.files.external(Sys.sdCardavatarRoot.replace("timothy", "timothy@0.5") + needZipTimothy[i]), temp);
					temp.dispose();
					Gdx.app.getPreferences("low_res").putBoolean(needZipTimothy[i], true).flush();
					Gdx.app.getPreferences("low_res_md5").putString(needZipTimothy[i], newMd5).flush();
					System.out.println("resize " + Sys.avatarRoot + needZipTimothy[i] + " to " + Sys.sdCardavatarRoot.replace("timothy", "timothy@0.5") + needZipTimothy[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			unzipFinished[needZipSprite.length + i] = true;
		}

	}

	private boolean autoLoginDelayed = false;// 隐私协议未显示时延迟自动登陆

	private boolean autoLoginStoreAccount = true;// 为false时不再自动登陆

	public void autoLogin() {
		boolean privacyShowed = MGC2Main.getPreferences().getBoolean("privacy", false);
		// If the privacy flag has not been stored and the source counts as a China-S user, login
		// waits and only autoLoginDelayed is set.
		if (!privacyShowed && Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {
			autoLoginDelayed = true;
		} else if (MGC2Main.instance.handler.getUserSource() == 8) {
			autoLoginStoreAccount = false;
		} else if (autoLoginStoreAccount) {
			if (MGC2Main.instance.handler.getUserSource() == 4) {
				loginWithMiAccount();
			} else if (MGC2Main.instance.handler.getUserSource() == 5) {
				loginWithUCAccount();
			} else if (MGC2Main.instance.handler.getUserSource() == 6) {
				loginWith360Account();
			} else if (MGC2Main.instance.handler.getUserSource() == 8) {
				loginWithBaiduAccount();
			} else if (MGC2Main.instance.handler.getUserSource() == 10 || MGC2Main.instance.handler.getUserSource() == 7 //
					|| MGC2Main.instance.handler.getUserSource() == 25 || MGC2Main.instance.handler.getUserSource() == 27 //
					|| MGC2Main.instance.handler.getUserSource() == 26) {
				loginWithOtherAccount();
			} else if (MGC2Main.instance.handler.getUserSource() == 11) {// vivo
				loginWithVivoAccount();
			} else if (MGC2Main.instance.handler.getUserSource() == 12) {// huawei
				loginWithHWAccount();
			}
		}
	}
	
	private void loginWithVivoAccount() {
		System.out.println("==========================vivo登录========================");
		// The handler passes either a VivoUserBean or null. Null shows the first error-code toast,
		// and a bean is forwarded to MGC2Client.
		MGC2Main.instance.handler.loginWithVivoAccount(new Callback() {
			public void callback(Object obj) {
				if (obj != null) {
					VivoUserBean vivoUserBean = (VivoUserBean)obj;
					MGC2Client.instance.loginWithVivoAccount(vivoUserBean);
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]); 	
				}
			}
		});
	}
	
	private void loginWithHWAccount() {
		System.out.println("==========================huawei登录========================");
		// Same pattern as the vivo login, with a CommonUserBean passed to
		// MGC2Client.loginWithHWAccount.
		MGC2Main.instance.handler.loginWithHWAccount(new Callback() {
			public void callback(Object obj) {
				if (obj != null) {
					CommonUserBean userBean = (CommonUserBean)obj;
					MGC2Client.instance.loginWithHWAccount(userBean);
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]); 
				}
			}
		});
	}
	
	private void loginWithOtherAccount() {
		System.out.println("==========================anySdk的登录========================");
		// Same pattern, with an AnySdkBean passed to MGC2Client.loginWithOtherAccount.
		MGC2Main.instance.handler.loginWithOtherAccount(new Callback() {
			public void callback(Object obj) {
				if (obj != null) {
					AnySdkBean anySdkBean = (AnySdkBean)obj;
					MGC2Client.instance.loginWithOtherAccount(anySdkBean);
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]); 
				}
			}
		});
	}

	/**
	 * Also clears any entered activation code.
	 */
	public void resetState() {
		activationCode = "";
		state = 0;
	}

	public void setSkipOneCheck(boolean skipOneCheck) {
		this.skipOneCheck = skipOneCheck;
	}

	/**
	 * skipOneCheck is cleared on every call, so it suppresses the server status reset only once.
	 * Every call also turns off store-account auto-login.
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

	public void reinitWechatLogin() {
		if (cover != null) {
			// A stored custom_source preference overrides the handler's user source.
			int source = MGC2Main.instance.handler.getUserSource();
			source = MGC2Main.getPreferences().getInteger("custom_source", source);
			// mainArea takes its collision areas from one frame of cover action 3. Frames 9 and 10
			// are only used when iOS is 13 or later and the action has more than 10 frames, so
			// they exist. For example, iOS 12 with source 17 and isWeChatInstalled true uses frame
			// 3. Sources other than 2, 17, 18 and 19 leave mainArea unchanged.
			if (source == 17 && MGC2Main.instance.handler.isWeChatInstalled()) {
				if (MGC2Main.containsMethods("getIOSVersion")) {
					if (MGC2Main.instance.handler.getIOSVersion() >= 13 && cover.getAction(3).frames.length > 10) {
						mainArea = cover.getAction(3).getFrame(9).getReformedCollisionAreas();
					} else {
						mainArea = cover.getAction(3).getFrame(3).getReformedCollisionAreas();
					}
				} else {
					mainArea = cover.getAction(3).getFrame(3).getReformedCollisionAreas();
				}
			} else if (source == 2
					|| (source == 17 && !MGC2Main.instance.handler.isWeChatInstalled()) || source == 18
					|| source == 19) {
				// Sources 2, 18 and 19, and source 17 when isWeChatInstalled is false, use frame
				// 10 or frame 6 under the same iOS rule.
				if (MGC2Main.containsMethods("getIOSVersion")) {
					if (MGC2Main.instance.handler.getIOSVersion() >= 13 && cover.getAction(3).frames.length > 10) {
						mainArea = cover.getAction(3).getFrame(10).getReformedCollisionAreas();
					} else {
						mainArea = cover.getAction(3).getFrame(6).getReformedCollisionAreas();
					}
				} else {
					mainArea = cover.getAction(3).getFrame(6).getReformedCollisionAreas();
				}
			}
		}
	}

}
