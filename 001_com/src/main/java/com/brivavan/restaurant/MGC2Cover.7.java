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
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MGC2Cover extends BaseSystem {
	
	private static int checkSum;
	
	public static MGC2Cover instance;
	
	public static ArrayList<AbstractPanel> notifications = new ArrayList<AbstractPanel>();
	
	public Playerr cover;
	
	public static int localVersion = 1;
	
	public String account = "";
	public String password = "";
	private boolean autoLogin;
	private int copyIndex;
	/**
	 * Desktop accepts any password. Elsewhere, the password may be at most 64 characters from the
	 * listed set, and an empty string passes.
	 */
	public static boolean pwdLegal(String pwd){
		if(Gdx.app.getType() == Application.ApplicationType.Desktop) return true;
		
		if(pwd.length() > 64){
			return false;
		}
		for(int i = 0; i < pwd.length(); i++){
			if(!"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._-,@#%*()".contains(pwd.charAt(i)+"")){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Duplicates are detected with equals, so the same panel is never queued twice.
	 */
	public static void addNotification(AbstractPanel it) {
		for (int i = 0; i < notifications.size(); i++) {
			if (notifications.get(i).equals(it)) return;
		}
		notifications.add(it);
	}

	public static void removeNotification(AbstractPanel it) {
		notifications.remove(it);
		it.clear();
	}
	
	private String[] needZipTimothy = new String[] { "models_0.png", "models_1.png" };
	
	public void copyRes(final ServerDefBean bean) {
		setState(6);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean updateRes = false;
				try {
					if (MGC2Main.containsMethods("isNeedCopyRes")) {
						if (MGC2Main.instance.handler.isNeedCopyRes()) {
							updateRes = true;
							System.out.println("发现冷更新新版本，需要强制更新资源！");
						} else {
							updateRes = false;
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				for (int i = 0; i < ResCheck.datas.size(); i++) {
					try {
						ResCheck.ResCheckBean data = ResCheck.datas.get(i);
						
						if ("game.jar".equals(data.Name)) continue;
						
						String logicalPath = Sys.rootSuffix + Statics.typePath[data.Type] + data.Name;
						String externalPath = Sys.sdCardRootSuffix + Statics.typePath[data.Type] + data.Name;
						FileHandle src = Gdx.files.internal(logicalPath);
						FileHandle dest = Gdx.files.external(externalPath);
						
						if (updateRes) {
							if (src.exists()) {
								// The copy runs on a file that is kept read-only, so it is made
								// writable first and locked again afterwards.
								if (dest.exists()) dest.file().setWritable(true);
								src.copyTo(dest);
								if (dest.exists()) dest.file().setReadOnly();
							} else if (!dest.exists()) {
								System.out.println("resource missing from apk and external: " + logicalPath);
							}
						} else {
							// Without a forced update, only files not yet present externally are
							// copied.
							if (src.exists() && !dest.exists()) {
								if (dest.exists()) dest.file().setWritable(true);
								src.copyTo(dest);
								if (dest.exists()) dest.file().setReadOnly();
							}
						}
						// This is skipped when the copy throws, so a failed entry does not raise
						// localVersion.
						localVersion = Math.max(localVersion, data.Version);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Progress counts every entry, including skipped or failed ones.
					copyIndex = i + 1;
				}
				if (updateRes) {
					if (Statics.useBuffer) _unzip(Sys.spriteRoot + "cr_sprite.zip", Sys.sdCardspriteRoot);
					if (Statics.useTimothyBuffer) _unzip(Sys.avatarRoot + "cr_timothy.zip", Sys.sdCardavatarRoot);
				}
				
				if (updateRes) unzipLowRes(null);
				if (Statics.openDynamicUpdate) {
					checkRes();
				} else {
					if (!updateRes) unzipLowRes(null);
					MGC2Main.instance.initGameData();
					// Auto-login needs a non-empty account without '#' and a non-empty password.
					// Otherwise show state 0 and try autoLogin().
					if (autoLogin && account != null && !account.equals("") && !account.contains("#") && password != null && !password.equals("")) {
						setState(1);
					} else {
						setState(0);
						autoLogin();
					}
					
				}
			}
		}).start();
		
	}
	
	static void _unzip(String srcZipFile, String destDir) {
		long start = System.currentTimeMillis();
		FileHandle srcFile = Gdx.files.internal(srcZipFile);
		if (!srcFile.exists()) {
			// If the zip is not in internal assets, look for it under the external root.
			String externalPath = toExternalResourcePath(srcZipFile);
			srcFile = Gdx.files.external(externalPath);
		}
		if (!srcFile.exists()) {
			System.out.println(srcZipFile + " not found in apk or external assets");
			return;
		}
		//-----将待解压的文件变成流-----
		ZipInputStream ZipFileStream = null;
		ZipEntry ze = null;
		BufferedInputStream sdaerF = null;
		BufferedOutputStream bos = null;
		try {
			ZipFileStream = new ZipInputStream(srcFile.read());
			sdaerF = new BufferedInputStream(ZipFileStream); // 输入源
			
			byte[] tempBuf = new byte[1024]; // 字节缓存区
			int len = 0;
			while ((ze = ZipFileStream.getNextEntry()) != null) {
				if (ze.isDirectory()) {} else {
					//------生成解压后文件的路径-----
					String name = ze.getName();
					FileHandle file = Gdx.files.external(destDir + name);
					// Entries whose canonical path leaves destDir, for example through "..", are
					// skipped.
					if (!isInsideDir(Gdx.files.external(destDir).file(), file.file())) {
						System.out.println("skip zip entry outside " + destDir + ": " + name);
						continue;
					}
					if (file.file().getParentFile() != null && !file.file().getParentFile().exists()) {
						file.file().getParentFile().mkdirs();
					}
					//-----------------------------
					bos = new BufferedOutputStream(new FileOutputStream(file.file()));
					// Reading stops at -1 at the end of the current entry, not the whole archive.
					while ((len = sdaerF.read(tempBuf, 0, 1024)) != -1) {
						bos.write(tempBuf, 0, len);
					}
					bos.close();
					//---------------------------------------
					currSmallFileUnzip = file.path();
					// This counter is static and never reset here, so the log shows the total
					// across all calls.
					smallFileUnzip++;
				}
			}
			sdaerF.close();
			ZipFileStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		long end = System.currentTimeMillis();
		System.out.println("unzip count=" + smallFileUnzip + " cost=" + (end - start) + " ms");
	}
	
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		// The trailing separator stops a sibling prefix from matching, e.g. base "/a/res" must not
		// accept "/a/res2/x".
		if (!base.endsWith(File.separator)) base += File.separator;
		return file.getCanonicalPath().startsWith(base);
	}
	
	private static String toExternalResourcePath(String path) {
		// Swap the internal root prefix for the external one. Paths outside rootSuffix are
		// returned unchanged.
		return path.startsWith(Sys.rootSuffix) ? Sys.sdCardRootSuffix + path.substring(Sys.rootSuffix.length()) : path;
	}
	
	private boolean cantDownloadRes = false;
	
	private static String currSmallFileUnzip = "";
	private static int smallFileUnzip = 0;
	
	public static boolean forceUpdate = false;
	public static boolean forceRestart = false;
	
	public void checkRes() {
		cantDownloadRes = false;
		setState(4);
		// Up to 3 attempts, each polling 100 times at 100 ms, so about 10 s per attempt and about
		// 30 s in all. Between attempts the client reconnects.
		for (int i = 0; i < 3; i++) {
			checkSum++;
			System.out.println("检查资源，尝试" + checkSum);
			_checkRes();
			
			for (int j = 0; j < 100; j++) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (resCheckReturned) {
					System.out.println("返回res耗时" + j * 100);
					break;
				}
			}
			if (resCheckReturned) break;
			System.out.println("10秒未返回，重连" + checkSum);
			GameClientHelper.reconnectAsync();
		}
		System.out.println("check finish");
		// With no reply after all attempts, move to state 1 anyway.
		if (!resCheckReturned) {
			System.out.println("强制切登录界面");
			setState(1);
		}
	}
	
	public static boolean resCheckReturned = false;
	
	private void _checkRes() {
		MGC2Client.instance.checkRes(true, new Callback() {
			@Override
			public void callback(Object obj) {
				// Only the first reply acts. Replies to earlier attempts that arrive after a retry
				// return here.
				if (resCheckReturned) { //10秒内返回了就不修改状态
					return;
				}
				resCheckReturned = true;
				final Object[] o = (Object[]) obj;
				@SuppressWarnings("unchecked")
				final ArrayList<String> resName = (ArrayList<String>) o[0];
				@SuppressWarnings("unchecked")
				final ArrayList<Integer> type = (ArrayList<Integer>) o[1];
				@SuppressWarnings("unchecked")
				final ArrayList<Integer> version = (ArrayList<Integer>) o[2];
				@SuppressWarnings("unchecked")
				final ArrayList<Integer> length = (ArrayList<Integer>) o[3];
				
				@SuppressWarnings("unchecked")
				final ArrayList<Boolean> forceUpdate = (ArrayList<Boolean>) o[4];
				@SuppressWarnings("unchecked")
				final ArrayList<Boolean> forceRestart = (ArrayList<Boolean>) o[5];
				@SuppressWarnings("unchecked")
				final ArrayList<String> resMd5 = (ArrayList<String>) o[6];
				final String msg = (String) o[7];
				try {
					if (MGC2Main.containsMethods("shouldCheckRes")) {
						if (!MGC2Main.instance.handler.shouldCheckRes()) { // 游戏是否需要检查资源
							// Clearing the names sends the flow to the no-download branch below.
							resName.clear();
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									addNotification(new TextDialogCover(MGC2Game.font, 24, "注意：本测试忽略了资源检查项，请不要发布到公开平台！", "确定"));
								}
							});
						}
						
						if (MGC2Main.containsMethods("openDinamiyUpdate")) {
							if (!MGC2Main.instance.handler.openDinamiyUpdate()) {
								resName.clear();
							}
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (resName.size() == 0) {
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							ArrayList<String> list = new ArrayList<String>();
							// High quality builds no list, so unzipLowRes gets an empty list.
							if (!Statics.highQuality) {
								for (int i = 0; i < needZipSprite.length; i++) {
									String md5 = Gdx.app.getPreferences("low_res_md5").getString(needZipSprite[i], "");
									System.out.println("low res md5 = " + md5);
									String svrMd5 = MGC2Client.resMds.get(needZipSprite[i]);
									if (svrMd5 == null) svrMd5 = "";
									
									boolean needUpdate = false;
									// Re-extract when no hash is stored or it differs from the
									// server hash. A missing server hash counts as "".
									if (md5.equals("") || !(md5.equals(svrMd5))) {
										needUpdate = true;
									}
									if (Gdx.app.getType() == Application.ApplicationType.iOS) {
										if (!Gdx.app.getPreferences("low_res").getBoolean(needZipSprite[i], false)) {
											needUpdate = true;
										}
									}
									if (needUpdate) {
										list.add(needZipSprite[i]);
									}
								}
								System.out.println("timothy");
								for (int i = 0; i < needZipTimothy.length; i++) {
									String md5 = Gdx.app.getPreferences("low_res_md5").getString(needZipTimothy[i], "");
									String svrMd5 = MGC2Client.resMds.get(needZipTimothy[i]);
									System.out.println(md5);
									System.out.println(svrMd5);
									if (svrMd5 == null) svrMd5 = "";
									boolean needUpdate = false;
									if (md5.equals("") || !(md5.equals(svrMd5))) {
										needUpdate = true;
									}
									// On iOS the low_res flag must also be set, or the file is
									// extracted again.
									if (Gdx.app.getType() == Application.ApplicationType.iOS) {
										if (!Gdx.app.getPreferences("low_res").getBoolean(needZipTimothy[i], false)) {
											needUpdate = true;
										}
									}
									if (needUpdate) {
										list.add(needZipTimothy[i]);
									}
								}
							}
							unzipLowRes(list);
							System.out.println("没有需要下载的资源~~");
							System.out.println("客户端加载数据资源~~");
							MGC2Main.instance.initGameData();
							
							if (autoLogin && account != null && !account.equals("") && !account.contains("#") && password != null && !password.equals("")) {
								setState(1);
							} else {
								setState(0);
								autoLogin();
							}
						}
					}).start();
				} else {
					
					// Reset both static flags before they are recomputed from the entries that
					// still differ.
					MGC2Cover.forceUpdate = false;
					MGC2Cover.forceRestart = false;
					final StringBuffer sb = new StringBuffer();
					
					int size = 0;
					
					sb.append(Lan.cover[5][8] + "\n");
					// Walk backwards so that remove(i) on a matching entry never shifts an index
					// that is still to be visited. All seven lists are treated as parallel and are
					// pruned together. Note that inside this callback the name forceUpdate means
					// the list, not the static flag.
					for (int i = forceUpdate.size() - 1; i > -1; i--) {
						String filePath = Sys.sdCardRootSuffix + Statics.typePath[type.get(i)] + resName.get(i);
						
						FileHandle file = Gdx.files.external(filePath);
						byte[] bytes;
						if (file.exists()) {
							bytes = file.readBytes();
						} else {
							// A missing file is hashed as a fixed 128-byte buffer, so it goes
							// through the same comparison as a present file and is normally listed
							// for download.
							bytes = new byte[128];
						}
						byte[] md5 = CatMD5.getMD5(bytes);
						String resMd5Local = CatBase64.encode(md5);
						if (!resMd5Local.equals(resMd5.get(i))) {
							// Sizes are shown as whole KB by integer division, e.g. 1536 bytes
							// shows as 1KB.
							sb.append(resName.get(i) + "[" + (length.get(i) / 1024) + "KB]\n");
							size += length.get(i);
							if (forceUpdate.get(i)) {
								MGC2Cover.forceUpdate = true;
							}
							if (forceRestart.get(i)) {
								MGC2Cover.forceRestart = true;
							}
						} else {
							resName.remove(i);
							type.remove(i);
							version.remove(i);
							length.remove(i);
							forceUpdate.remove(i);
							forceRestart.remove(i);
							resMd5.remove(i);
						}
					}

					final int total = size;
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							int limit = 0;
							int userSource = MGC2Main.instance.handler.getUserSource();
							// These sources get a 999 MB limit and all others 16 MB.
							if (userSource == 21 || userSource == 15 || userSource == 1 || userSource == 16) {
								limit = 1024 * 1024 * 999;
							} else {
								limit = 1024 * 1024 * 16;
							}
							
							// Updates below the limit that need no restart start without asking.
							if (!MGC2Cover.forceRestart && total < limit) {
								startUpdateGame(resName, type, version, length, forceUpdate, forceRestart, resMd5);
								return;
							}
							// Normalise CRLF, LFCR and a literal backslash-n to a newline.
							String msg2 = msg.replace("\r\n", "\n");
							msg2 = msg2.replace("\n\r", "\n");
							msg2 = msg2.replace("\\n", "\n");
							String str = MGC2Cover.forceUpdate ? Lan.cover[8][3] : Lan.cover[8][2];
							// Desktop always uses the non-forced button label.
							if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
								str = Lan.cover[8][2];
							}
							TextDialogCover mDialog = new TextDialogCover(MGC2Game.font, 24, msg2 + "\n\n" + sb.toString().replace("{0}", total / 1024 + "KB") + (MGC2Cover.forceUpdate ? "\n" + Lan.cover[8][0] : "") + (MGC2Cover.forceRestart ? "\n" + Lan.cover[8][4] : ""), Lan.cover[8][1], str);
							mDialog.setCallback(new Callback() {
								@Override
								public void callback(int val) {
									// 10 starts the update. 11 declines, which exits on a forced
									// update outside desktop and otherwise continues to login.
									if (val == 10) {
										startUpdateGame(resName, type, version, length, forceUpdate, forceRestart, resMd5);
									} else if (val == 11) {
										if (MGC2Cover.forceUpdate && Gdx.app.getType() != Application.ApplicationType.Desktop) {
											System.exit(0);
										} else {
											System.out.println("客户端加载数据资源...");
											MGC2Main.instance.initGameData();
											if (autoLogin && account != null && !account.equals("") && !account.contains("#") && password != null && !password.equals("")) {
												setState(1);
											} else {
												setState(0);
												autoLogin();
											}
										}
									}
								}
							});
							MGC2Cover.addNotification(mDialog);
						}
					});
				}
				
			}
		});
	}
	
}
