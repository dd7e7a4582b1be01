package com.brivavan.restaurant.net;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.CatBase64;
import com.brivavan.engine.util.CatMD5;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.ActivityBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ResCheck;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.common.CheckResRequest;
import com.brivavan.moegirlcafe.cmd.common.CheckResResponse;
import com.brivavan.moegirlcafe.cmd.common.DownloadResRequest;
import com.brivavan.moegirlcafe.cmd.common.DownloadResResponse;
import com.brivavan.moegirlcafe.cmd.logic.CheckActivityRequest;
import com.brivavan.moegirlcafe.cmd.logic.CheckActivityResponse;
import com.brivavan.moegirlcafe.cmd.user.CheckInRequest;
import com.brivavan.moegirlcafe.cmd.user.CheckInResponse;
import com.brivavan.moegirlcafe.cmd.user.ReCheckInRequest;
import com.brivavan.moegirlcafe.cmd.user.ReCheckInResponse;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Client-side handlers for resource checks and part downloads, check-in, re-check-in and activity
 * reward claims. Each request carries its NettyCallback's callbackId so the response reaches that
 * callback.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

	public static int checkResStatus;
	public static HashMap<String, String> resMds;
	private static int DOWNLOAD_RES_FAILED;
	private static int DOWNLOAD_RES_SUCCESS;
	public CommonUserBean bean;
	public UserBean user;
	private int downloadResStatus = 0;
	private NettyCallback checkInCallback = null;
	public MGC2MapManager mm;
	
	/**
	 * Sends the name, configured version and content hash of every local resource to the given
	 * host and port. It returns without waiting; the response is only logged.
	 */
	public static void checkResDesktop(boolean forceCheck, int gameVersion, String host, int port) {
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				CheckResResponse response = (CheckResResponse)obj;
				if (response.code == 1000) {
					ArrayList<String> expiredRes = response.expiredRes;
					ArrayList<Integer> expiredResType = response.expiredResType;
					ArrayList<Integer> latestVersion = response.latestVersion;
					ArrayList<Integer> resLength = response.resLength;
					ArrayList<Boolean> resForceUpdate = response.resForceUpdate;
					ArrayList<Boolean> resForceRestart = response.resForceRestart;
					ArrayList<String> resMd5 = response.resMd5;
					String versionInfo = response.versionInfo;
					for (int i = 0; i < response.expiredRes.size(); i++) {
						System.out.println("\u8fc7\u671f\u8d44\u6e90\uff1a" + response.expiredRes.get(i));
					}
					if (response.expiredRes.size() == 0) {
						System.out.println("\u6ca1\u6709\u8fc7\u671f\u8d44\u6e90");
						return;
					}
				} else if (response.code == 1) {
					System.out.println("\u670d\u52a1\u5668\u8fd4\u56de\uff1a\u5927\u7248\u672c\u8fc7\u671f\u3002");
				}
			}
		};
		// These three lists run in parallel: index i in each describes the same resource, so they
		// must be appended together and in the same order.
		ArrayList<String> resNames = new ArrayList<>();
		ArrayList<Integer> resVersions = new ArrayList<>();
		ArrayList<String> resMd5s = new ArrayList<>();
		for (int i = 0; i < ResCheck.datas.size(); i++) {
			ResCheck.ResCheckBean resBean = ResCheck.datas.get(i);
			String resName = resBean.Name;
			// game.jar is never sent for checking and never gets an entry in resMds.
			if (!"game.jar".equals(resName)) {
				int version = resBean.Version;
				String homeDir = System.getProperty("user.home") + File.separator;
				// Resolved under the user's home directory; Type must be a valid index into
				// Statics.typePath.
				File file = new File(homeDir + Sys.sdCardRootSuffix + Statics.typePath[resBean.Type] + resName);
				// a missing file is hashed as 128 zero bytes, an unreadable one as null
				byte[] data;
				if (!file.exists()) {
					data = new byte[128];
				} else {
					data = null;
					try {
						DataInputStream stream = new DataInputStream(new FileInputStream(file));
						// The buffer is sized from available(), and readFully then fills exactly
						// that many bytes.
						byte[] fileData = new byte[stream.available()];
						stream.readFully(fileData);
						try {
							stream.close();
						} catch (Exception e) {
						}
						data = fileData;
					} catch (Exception e) {
					}
				}
				String md5 = CatBase64.encode(CatMD5.getMD5(data));
				resNames.add(resName);
				resVersions.add(Integer.valueOf(resBean.Version));
				resMd5s.add(md5);
				// Keyed by resource name; a repeated name in ResCheck.datas overwrites the earlier
				// hash here but is sent twice.
				resMds.put(resName, md5);
			}
		}
		try {
			CheckResRequest request = new CheckResRequest(nettyCallback.callbackId, -1, gameVersion, Lan.TYPE,
					resNames, resVersions, resMd5s, forceCheck, 0, 0, 0L, false);
			byte[] requestBytes = GameClientHelper.requestToByteArray(request);
			System.out.println("check res send " + requestBytes.length + " bytes to " + host + ":" + port);
			GameClientHelper.sendRequest(request, requestBytes, nettyCallback, host, port);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same request as checkResDesktop, but the calling thread polls every 100 ms until the
	 * callback or a send failure sets checkResStatus to 1. There is no timeout, so a response that
	 * never comes blocks forever. The method always returns true.
	 */
	public static boolean checkResDesktopAsync(boolean forceCheck, int gameVersion, String host, int port) {
		checkResStatus = 0;
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				CheckResResponse response = (CheckResResponse)obj;
				if (response.code == 1000) {
					ArrayList<String> expiredRes = response.expiredRes;
					ArrayList<Integer> expiredResType = response.expiredResType;
					ArrayList<Integer> latestVersion = response.latestVersion;
					ArrayList<Integer> resLength = response.resLength;
					ArrayList<Boolean> resForceUpdate = response.resForceUpdate;
					ArrayList<Boolean> resForceRestart = response.resForceRestart;
					ArrayList<String> resMd5 = response.resMd5;
					String versionInfo = response.versionInfo;
					for (int i = 0; i < response.expiredRes.size(); i++) {
						System.out.println("\u8fc7\u671f\u8d44\u6e90\uff1a" + response.expiredRes.get(i));
					}
					if (response.expiredRes.size() == 0) {
						System.out.println("\u6ca1\u6709\u8fc7\u671f\u8d44\u6e90");
					}
				} else if (response.code == 1) {
					System.out.println("\u670d\u52a1\u5668\u8fd4\u56de\uff1a\u5927\u7248\u672c\u8fc7\u671f\u3002");
				}
				// Set after every response code, so any answer ends the wait in
				// checkResDesktopAsync.
				MGC2Client.checkResStatus = 1;
			}
		};
		ArrayList<String> resNames = new ArrayList<>();
		ArrayList<Integer> resVersions = new ArrayList<>();
		ArrayList<String> resMd5s = new ArrayList<>();
		for (int i = 0; i < ResCheck.datas.size(); i++) {
			ResCheck.ResCheckBean resBean = ResCheck.datas.get(i);
			String resName = resBean.Name;
			if (!"game.jar".equals(resName)) {
				int version = resBean.Version;
				String homeDir = System.getProperty("user.home") + File.separator;
				File file = new File(homeDir + Sys.sdCardRootSuffix + Statics.typePath[resBean.Type] + resName);
				// a missing file is hashed as 128 zero bytes, an unreadable one as null
				byte[] data;
				if (!file.exists()) {
					data = new byte[128];
				} else {
					data = null;
					try {
						DataInputStream stream = new DataInputStream(new FileInputStream(file));
						byte[] fileData = new byte[stream.available()];
						stream.readFully(fileData);
						try {
							stream.close();
						} catch (Exception e) {
						}
						data = fileData;
					} catch (Exception e) {
					}
				}
				String md5 = CatBase64.encode(CatMD5.getMD5(data));
				resNames.add(resName);
				resVersions.add(Integer.valueOf(resBean.Version));
				resMd5s.add(md5);
				resMds.put(resName, md5);
			}
		}
		try {
			CheckResRequest request = new CheckResRequest(nettyCallback.callbackId, -1, gameVersion, Lan.TYPE,
					resNames, resVersions, resMd5s, forceCheck, 0, 0, 0L, false);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), nettyCallback,
					host, port);
		} catch (Exception e) {
			e.printStackTrace();
			// Without this, a failed send would leave the wait loop below spinning forever.
			checkResStatus = 1;
		}
		// wait until the response callback has run
		while (checkResStatus != 1) {
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	/**
	 * Fetches one part of a resource, starting at byte from and taking length bytes. Parts must
	 * arrive in order. A non-last part with from 0 truncates path_backup and later parts append to
	 * it. The last part either writes the real file directly (from 0, a single-part download) or
	 * appends to the backup and moves it over the real file.
	 */
	public boolean downloadResAsync(final boolean[] downloadFinished, final int index, final String path,
			final int type, final int from, final int length, final boolean isLastPart) {
		this.downloadResStatus = 0;
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				DownloadResResponse response = (DownloadResResponse)obj;
				if (response.code == 1000) {
					String dir = Sys.sdCardRootSuffix + Statics.typePath[type];
					System.out.println("write " + from + " " + length);
					// Files are left read-only after each write, so they are made writable before
					// being written or replaced.
					if (isLastPart) {
						if (Gdx.files.external(dir + path).exists()) {
							Gdx.files.external(dir + path).file().setWritable(true);
						}
						if (Gdx.files.external(dir + path + "_backup").exists()) {
							Gdx.files.external(dir + path + "_backup").file().setWritable(true);
						}
						if (from == 0) {
							Gdx.files.external(dir + path).writeBytes(response.data, false);
						} else {
							// earlier parts were collected in the backup file
							Gdx.files.external(dir + path + "_backup").writeBytes(response.data, true);
							// moveTo replaces the real file with the assembled backup. Both files
							// were made writable above.
							Gdx.files.external(dir + path + "_backup").moveTo(Gdx.files.external(dir + path));
						}
						if (Gdx.files.external(dir + path).exists()) {
							Gdx.files.external(dir + path).file().setReadOnly();
						}
						if (Gdx.files.external(dir + path + "_backup").exists()) {
							Gdx.files.external(dir + path + "_backup").file().setReadOnly();
						}
						System.out.println("\u8d44\u6e90\u66f4\u65b0\uff1a" + dir + path);
					} else {
						if (Gdx.files.external(dir + path + "_backup").exists()) {
							Gdx.files.external(dir + path + "_backup").file().setWritable(true);
						}
						if (from == 0) {
							Gdx.files.external(dir + path + "_backup").writeBytes(response.data, false);
						} else {
							Gdx.files.external(dir + path + "_backup").writeBytes(response.data, true);
						}
						if (Gdx.files.external(dir + path + "_backup").exists()) {
							Gdx.files.external(dir + path + "_backup").file().setReadOnly();
						}
					}
					if (isLastPart) {
						// Only the last part marks this index as finished.
						downloadFinished[index] = true;
					}
					MGC2Client.this.downloadResStatus = MGC2Client.DOWNLOAD_RES_SUCCESS;
				} else if (response.code == 1001) {
					MGC2Client.this.downloadResStatus = MGC2Client.DOWNLOAD_RES_FAILED;
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			DownloadResRequest request = new DownloadResRequest(nettyCallback.callbackId, -1, path, from, length);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// wait until the response callback has set the status
		while (true) {
			int downloadResStatus = this.downloadResStatus;
			if (downloadResStatus == DOWNLOAD_RES_SUCCESS) {
				return true;
			}
			if (downloadResStatus == DOWNLOAD_RES_FAILED) {
				return false;
			}
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Claims today's check-in. On success the user state and UI are updated on the render thread
	 * via postRunnable. The callback gets 0 on success and 1 when code 1001 is returned. Codes 2
	 * to 4 and any other code never invoke it.
	 */
	public void checkIn(final Callback callback) {
		showConnectDialog(5, 0, 1000*5, true);
		checkInCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				hideConnectDialog();
				final CheckInResponse cir = (CheckInResponse)obj;
				if (cir.code == 1000) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							user.callMonitor(3, -1, 1);
							mm.activityDialog.initData();
							user.addFurnitures(false, cir.furnitures);
							user.addCostumes(cir.costumes);
							user.addStaffs(cir.staffs, true);
							if (cir.costumes.size() > 0) {
								mm.refreshDressList();
							}
							for (int i = 0; i < cir.rewards.size(); i++) {
								RewardBean rb = cir.rewards.get(i);
								user.addRewards(rb, false);
								if (rb.type == 45) {
									// Each gashapon reward (type 45) takes the next staff from the
									// response in order, so staffs must hold at least as many
									// entries as there are type 45 rewards. The staffs were
									// already added to the user just above.
									rb.setGashaponStaff(cir.staffs.remove(0));
								}
							}
							if (cir.furnitures.size() > 0 || cir.rewards.size() > 0) {
								mm.refreshStorageList();
							}
							user.gameData.userData.checkin_status = cir.checkinStatus;
							user.setLoginRewardStatus(user.gameData.userData.checkin_status);
							RewardDialog rd = new RewardDialog(mm);
							rd.setData(cir.rewards);
							MGC2MapManager.addNotification(rd);
							callback.callback(0);
							// The field is used here because inside the Runnable this refers to
							// the Runnable, not the NettyCallback.
							removeStrongRef(checkInCallback);
						}
					});
				} else if (cir.code == 1001) {
					System.out.println("签到失败，今天已经签到过了");
					ToastMessage.showToast(Lan.loginReward[4][2]);
					callback.callback(1);
					removeStrongRef(checkInCallback);
				} else if (cir.code == 2
						|| cir.code == 3
						|| cir.code == 4) {
					// Codes 2 to 4 index the row directly, so it needs at least five entries.
					ToastMessage.showToast(Lan.errorCode[3][cir.code]);
					removeStrongRef(checkInCallback);
				} else {
					removeStrongRef(checkInCallback);
				}
			}
		};
		// Each path through the callback calls removeStrongRef to balance this call.
		addStrongRef(checkInCallback);
		try {
			CheckInRequest ir = new CheckInRequest(checkInCallback.callbackId, user.getUserId());
			GameClientHelper.sendRequest(ir, GameClientHelper.requestToByteArray(ir), checkInCallback);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike checkIn, the response is applied directly in the callback without postRunnable. The
	 * callback gets 0 on success and 1 for codes 11, 12 and 13. Codes 2 to 4 show a toast only.
	 */
	public void reCheckIn(int type, final Callback callback) {
		showConnectDialog(5, 1000, 1000*10, true);
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				hideConnectDialog();
				final ReCheckInResponse rcir = (ReCheckInResponse)obj;
				if (rcir.code == 1000) {
					user.addFurnitures(false, rcir.furnitures);
					user.addCostumes(rcir.costumes);
					user.addStaffs(rcir.staffs, true);
					if (rcir.costumes.size() > 0) {
						mm.refreshDressList();
					}
					for (int i = 0; i < rcir.rewards.size(); i++) {
						RewardBean rb = rcir.rewards.get(i);
						user.addRewards(rb, false);
						if (rb.type == 45) {
							rb.setGashaponStaff(rcir.staffs.remove(0));
						}
					}
					if (rcir.furnitures.size() > 0 || rcir.rewards.size() > 0) {
						mm.refreshStorageList();
					}
					System.out.println("cost cat = " + rcir.subCatSum + " crystals = "
							+ rcir.subCrystals);
					// Costs reported by the server are subtracted locally.
					user.subItem(38, 3, rcir.subCatSum);
					user.subCrystals(rcir.subCrystals);
					// The flag passed depends on whether any of the item was spent.
					if (rcir.subCatSum > 0) {
						user.reCheckIn(false);
					} else {
						user.reCheckIn(true);
					}
					RewardDialog rd = new RewardDialog(mm);
					rd.setData(rcir.rewards);
					MGC2MapManager.addNotification(rd);
					user.callMonitor(3, -1, 1);
					user.gameData.userData.checkin_status = rcir.checkinStatus;
					user.setLoginRewardStatus(user.gameData.userData.checkin_status);
					callback.callback(0);
				} else if (rcir.code == 12) {
					ToastMessage.showToast(Lan.loginReward[4][0]);
					callback.callback(1);
				} else if (rcir.code == 11) {
					ToastMessage.showToast(Lan.loginReward[4][1]);
					callback.callback(1);
				} else if (rcir.code == 13) {
					ToastMessage.showToast(Lan.errorCode[0][2]);
					callback.callback(1);
				} else  if (rcir.code == 2
						|| rcir.code == 3
						|| rcir.code == 4) {
					ToastMessage.showToast(Lan.errorCode[3][rcir.code]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			ReCheckInRequest ir = new ReCheckInRequest(nettyCallback.callbackId,
					user.getUserId(), type);
			GameClientHelper.sendRequest(ir, GameClientHelper.requestToByteArray(ir), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Claims the reward of one child entry of an activity and marks that entry with status 2 on
	 * success. No caller callback is involved; failures only show a toast.
	 */
	public void checkActivityReward(final int mainId, final int childId) {
		showConnectDialog(5, 1000, 1000*10, true);
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				hideConnectDialog();
				CheckActivityResponse response = (CheckActivityResponse)obj;
				if (response.code == 1000) {
					ActivityBean act = user.gameData.getActivity(mainId);
					ActivityMainDef.ActivityMainDefBean actMain = ActivityMainDef.datas.get(mainId);
					ActivityChildDef.ActivityChildDefBean actChild = ActivityChildDef.datas.get(childId);
					// childId must appear in the main definition's ChildID list; otherwise indexOf
					// returns -1 and the set below throws.
					int cp = actMain.ChildID.indexOf(childId);
					act.childIdStatus.set(cp, 2);
					mm.refreshMenuStatus();
					
					user.addFurnitures(false, response.furnitures);
					user.addCostumes(response.costumes);
					user.addStaffs(response.staffs, true);
					if (response.costumes.size() > 0) {
						mm.refreshDressList();
					}
					
					for (int i = 0; i < response.rewards.size(); i++) {
						RewardBean rb = response.rewards.get(i);
						user.addRewards(rb, false, false, true);
						if (rb.type == 45) {
							rb.setGashaponStaff(response.staffs.remove(0));
						}
						// Type 1 rewards are also recorded as revenue at the current time.
						if (rb.type == 1) {
							user.gameData.addRevenue(UserBean.getCurrTimeMM(), 8,
									rb.finalSum);
						}
					}
					if (response.furnitures.size() > 0 || response.rewards.size() > 0) {
						mm.refreshStorageList();
					}
					RewardDialog rd = new RewardDialog(mm);
					rd.setData(response.rewards);
					MGC2MapManager.addNotification(rd);
					
				} else if (response.code == 12) {
					ToastMessage.showToast(Lan.activity[3][0]);
				} else if (response.code == 11) {
					ToastMessage.showToast(Lan.activity[3][1]);
				} else if (response.code == 1001) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				} else if (response.code == 2
						|| response.code == 3
						|| response.code == 4) {
					ToastMessage.showToast(Lan.errorCode[3][response.code]);
				}
				removeStrongRef(this);
			}
		};
		
		addStrongRef(nettyCallback);
		try {
			CheckActivityRequest request = new CheckActivityRequest(nettyCallback.callbackId,
					user.getUserId(), mainId, childId);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request),
					nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
