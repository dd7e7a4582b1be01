package com.brivavan.restaurant.net;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.HandleAction;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.StaffSnapshotBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.common.UploadLogRequest;
import com.brivavan.moegirlcafe.cmd.friends.GetFriendValueRequest;
import com.brivavan.moegirlcafe.cmd.friends.GetFriendValueResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetCheckListRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetCheckListResponse;
import com.brivavan.moegirlcafe.cmd.logic.HandleStaffRequest;
import com.brivavan.moegirlcafe.cmd.logic.HandleStaffResponse;
import com.brivavan.moegirlcafe.cmd.logic.ResetFeverRequest;
import com.brivavan.moegirlcafe.cmd.logic.ResetFeverResponse;
import com.brivavan.moegirlcafe.cmd.logic.RollWheelRequest;
import com.brivavan.moegirlcafe.cmd.logic.RollWheelResponse;
import com.brivavan.moegirlcafe.cmd.logic.VendingSellRequest;
import com.brivavan.moegirlcafe.cmd.logic.VendingSellResponse;
import com.brivavan.moegirlcafe.cmd.user.ChangePictureRequest;
import com.brivavan.moegirlcafe.cmd.user.ChangePictureResponse;
import com.brivavan.moegirlcafe.cmd.user.GetNoticeRequest;
import com.brivavan.moegirlcafe.cmd.user.GetNoticeResponse;
import com.brivavan.moegirlcafe.cmd.user.UploadPictureRequest;
import com.brivavan.moegirlcafe.cmd.user.UploadPictureResponse;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.FavAnim;
import com.brivavan.restaurant.effect.PopRewardAnim;
import com.brivavan.restaurant.effect.RewardAnim;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.ui.dialog.GetItemDialog;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import java.util.ArrayList;

/**
 * Client-side request methods: each sends one request to the game server and applies the response
 * to local user data and the UI inside a NettyCallback.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

	public static MGC2Client instance;
	public MGC2DeviceHandler handler;

	public MGC2MapManager mm;

	public UserBean user;
	public CommonUserBean bean;

	private int getFriendshipSum = 0;
	private int getcoinsSum = 0;

	/**
	 * Fills the mail dialog from the server notices, then reports 0 to the optional callback on
	 * success or 1 on any other code.
	 */
	public void getNotice(final int noticeType, final Callback callback) {
		final NettyCallback callback_ = new NettyCallback() {
			public void callback(Object obj) {
				GetNoticeResponse resp = (GetNoticeResponse) obj;
				if (resp.code == 1000) {
					mm.mailDialog.setNoticeBeanIds(resp.noticeIds);
					mm.mailDialog.setNoticeBean(resp.notice);
					if (callback != null) {
						callback.callback(0);
					}
				} else {
					if (callback != null)
						callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		// The callback is registered before the request is sent so that it is held until the
		// response arrives; every callback here releases itself as its last step.
		addStrongRef(callback_);
		try {
			GetNoticeRequest req = new GetNoticeRequest(callback_.callbackId, user.getUserId(), noticeType);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), callback_);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no instance has been set, so callers can ask for the user before the
	 * client exists.
	 */
	public static UserBean getUserBean() {
		if (instance == null) {
			return null;
		}
		return instance.user;
	}

	/**
	 * Uploads a staff snapshot image. The snapshot is recorded locally only after the server
	 * accepts it.
	 */
	public void uploadPicture(FileHandle pic, final StaffSnapshotBean bean) {
		if (!pic.exists()) {
			ToastMessage.showToast(Lan.errorCode[0][3]);
			return;
		}
		byte[] data = pic.readBytes();
		// check layer
		ArrayList<StaffSnapshotBean> snaps = user.gameData.getSnapshots(bean.staffId);
		// The new picture is stacked one layer above the last stored snapshot, e.g. last layer 2
		// gives 3. With no snapshots the layer on the bean is kept.
		if (snaps.size() > 0) {
			bean.layer = snaps.get(snaps.size() - 1).layer + 1;
		}

		showConnectDialog(6, 0L, 10000L, true);
		NettyCallback callback = new NettyCallback() {
			public void callback(Object obj) {
				// The dialog is hidden before the code is checked, so it closes on both success
				// and failure.
				hideConnectDialog();
				UploadPictureResponse resp = (UploadPictureResponse) obj;
				if (resp.code == 1000) {
					user.gameData.addSnapshot(bean);
					user.subItem(38, 7, 1);

					user.callMonitor(148, -1, 1);

					final String staffName = StaffDef.datas.get(bean.staffId).Name[Lan.TYPE];
					TextMessage.showTextDialog(new Callback() {
						@Override
						public void callback(int param) {
							if (param == 10) {
								StaffCollectionInfo info = user.getCollectionInfo(bean.staffId);
								mm.selectedCollection = info;
								mm.setState(28);
							}
						}
					}, Lan.common[53][0].replace("{0}", staffName), Lan.common[53][1], Lan.common[53][2]);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][3]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			UploadPictureRequest req = new UploadPictureRequest(callback.callbackId, user.getUserId(), data, bean);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void changePictureLoc(final StaffSnapshotBean bean, final int action, final Callback callback) {
		NettyCallback callback_ = new NettyCallback() {
			public void callback(Object obj) {
				ChangePictureResponse resp = (ChangePictureResponse) obj;
				if (resp.code == 1000) {
					// Only action 1 removes the snapshot locally; for other actions the caller is
					// only notified.
					if (action == 1) {
						user.gameData.removeSnapshot(bean);
					}
					if (callback != null) {
						callback.callback(0);
					}
				} else {
					if (callback != null)
						callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback_);
		try {
			ChangePictureRequest req = new ChangePictureRequest(callback_.callbackId, user.getUserId(), bean, action);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), callback_);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Visits a friend to collect friendship (opType 0) or coins (opType 1).
	 */
	public void getFriendValue(final int friendId, final int friendFamilyId, final int opType, final float x, final float y, final long uid) {
		// Each opType may send at most 3 requests per client instance. The counters are private,
		// are raised even when a request later fails, and are never reset in this class. Other
		// opType values are not capped.
		if (opType == 0) {
			getFriendshipSum++;
			if (getFriendshipSum > 3) {
				return;
			}
		} else if (opType == 1) {
			getcoinsSum++;
			if (getcoinsSum > 3)
				return;
		}
		NettyCallback callback = new NettyCallback() {
			public void callback(Object obj) {
				GetFriendValueResponse resp = (GetFriendValueResponse) obj;
				if (resp.code == 1000) {
					for (int i = 0; i < resp.rewards.size(); i++) {
						RewardBean rb = resp.rewards.get(i);
						MGC2MapManager.addNotification(new GetItemDialog(mm, rb.type, rb.id, rb.finalSum));
						// Type 37 rewards go to staff pieces; every other type goes to the item
						// store.
						if (rb.type == 37) {
							user.gameData.addStaffPiece(rb.id, rb.finalSum);
						} else {
							user.gameData.addItem(rb.type, rb.id, rb.finalSum);
						}

						// collection
						if (rb.type == 38 && rb.id == 9) {
							user.gameData.activitySakura.visit += 1;
						}
						if (rb.type == 38 && rb.id == 10) {
							user.gameData.activitySummer.visit += 1;
						}
						if (rb.type == 38 && rb.id == 16) {
							user.gameData.activityHalloween.visit += 1;
						}
						if (rb.type == 38 && rb.id == 19) {
							user.gameData.activityXmas.visit += 1;
						}
						if (rb.type == 38 && rb.id == 21) {
							user.gameData.activitySpring.visit += 1;
						}
						if (rb.type == 38 && rb.id == 22) {
							user.gameData.activitySummer2017.visit += 1;
						}
					}
					if (resp.coins > 0) {
						user.gameData.addRevenue(UserBean.getCurrTimeMM(), 9, 1);
						// The reward animation starts at the friend's world position, converted to
						// HUD coordinates.
						Vector2 hudPos = StageApplicationAdapter.instance.convertPt2HUD(x, y);
						MGC2MapManager.addAnimationHUD(RewardAnim.newObject(1, hudPos.x, hudPos.y, 10, false));
					}
					if (resp.friendship > 0) {
						Vector2 hudPos = StageApplicationAdapter.instance.convertPt2HUD(x, y);
						MGC2MapManager.addAnimationHUD(RewardAnim.newObject(3, hudPos.x, hudPos.y, 20, false));
					}

					if (opType == 0) {
						HandleAction action = new HandleAction();
						action.time = UserBean.getCurrTimeMM();
						// opType 0 is recorded as action type 1, and opType 1 as action type 0.
						action.type = 1;
						action.actionUserId = user.getUserId();
						action.beHandledUserId = friendId;
						action.uid = uid;
						user.addAction(action);
						user.callMonitor(61, -1, 1);
						if (user.isInFamily() && user.getFamilyId() == friendFamilyId) {
							user.callMonitor(232, -1, 1);
						}
					} else if (opType == 1) {
						HandleAction action = new HandleAction();
						action.time = UserBean.getCurrTimeMM();
						action.type = 0;
						action.actionUserId = user.getUserId();
						action.beHandledUserId = friendId;
						action.uid = uid;
						user.addAction(action);
						user.callMonitor(62, -1, 1);
					}
					// Every successful visit adds one friendship point, whichever opType was used.
					user.addFriendship(friendId, 1);

				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			GetFriendValueRequest req = new GetFriendValueRequest(callback.callbackId, user.getUserId(), friendId, friendFamilyId, opType);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Credits the coins the server returns. On failure nothing changes and no one is told.
	 */
	public void vendingSell(final int collectNum) {
		NettyCallback callback = new NettyCallback() {
			public void callback(Object obj) {
				VendingSellResponse resp = (VendingSellResponse) obj;
				if (resp.code == 1000) {
					user.addCoins(resp.coins);
					user.gameData.addRevenue(UserBean.getCurrTimeMM(), 2, resp.coins);
				}

				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			VendingSellRequest req = new VendingSellRequest(callback.callbackId, user.getUserId(), collectNum);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The callback is called without a null check, so it must not be null.
	 */
	public void resetFeverProgress(final float x, final float y, final Callback callback) {
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				ResetFeverResponse resp = (ResetFeverResponse) obj;
				if (resp.code == 1000) {
					user.callMonitor(139, -1, 1);
					callback.callback(0);
				} else {
					callback.callback(1);
				}

				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			ResetFeverRequest req = new ResetFeverRequest(nettyCallback.callbackId, user.getUserId(), x, y);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does not read user, so it can run before a user is loaded. The callback gets the server data
	 * on success or 1 on failure, and must not be null.
	 */
	public void getResCheckerList(final Callback callback) {
		NettyCallback cb = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				GetCheckListResponse resp = (GetCheckListResponse) obj;
				if (resp.code == 1000) {
					callback.callback(resp.datas);
				} else {
					callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);
		try {
			GetCheckListRequest req = new GetCheckListRequest(cb.callbackId, 0);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends the error text followed by one stack frame per line. elements must not be null.
	 */
	public void uploadLog(String error, StackTraceElement[] elements) {
		StringBuffer sb = new StringBuffer();
		sb.append(error + "\n");
		for (int i = 0, len = elements.length; i < len; i++) {
			sb.append(elements[i] + "\n");
		}
		uploadLog(sb.toString());
	}

	public void uploadLog(String error) {
		// If the device info lookup throws, the log is still sent with an empty device string.
		String deviceInfo = "";
		try {
			deviceInfo = MGC2Main.instance.handler.getDeviceInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			NettyCallback nettyCallback = new NettyCallback() {
				@Override
				public void callback(Object obj) {
					removeStrongRef(this);
				}
			};
			addStrongRef(nettyCallback);
			// -1 stands for the user id when no user is loaded yet.
			UploadLogRequest req = new UploadLogRequest(nettyCallback.callbackId, user == null ? -1 : user.getUserId(), deviceInfo, error,
					MGC2Main.instance.handler.getVersionName());
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleStaff(final Staff staff, final int handleType) {
		try {
			NettyCallback nettyCallback = new NettyCallback() {
				@Override
				public void callback(Object obj) {
					HandleStaffResponse resp = (HandleStaffResponse) obj;
					// This response reports success through a flag, not a response code. Only
					// handleType 0 has client-side effects.
					if (resp.success) {
						if (handleType == 0) {
							Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(staff.x, staff.y - staff.height);
							if (mm.getCurrentMap().type == 1) {
								MGC2MapManager.addAnimationHUD(PopRewardAnim.newObject(20, 1, pt.x, pt.y));
								// 进度条
								MGC2MapManager.addAnimationNormal(
										new FavAnim(staff.staffBean.getFavorablityProgress(), staff.x, staff.y - staff.height - 50));
							} else if (mm.getCurrentMap().type == 2) {
								MGC2MapManager.addAnimation_SR_HUD(PopRewardAnim.newObject(20, 1, pt.x, pt.y));
								// 进度条
								MGC2MapManager.addAnimation_SR_normal(
										new FavAnim(staff.staffBean.getFavorablityProgress(), staff.x, staff.y - staff.height - 50));
							}
							// The favorability bar above was created from the progress before this
							// point is added. The heart counts below already include it.
							staff.staffBean.getUserStaff().addFavorabilityPoint(1);
							// c[j] counts staff at or above heart threshold j. The counts are
							// cumulative: a staff past the third threshold counts in c[0], c[1]
							// and c[2]. Both c and conds hold 5 entries, so FAVOR_HEART must not
							// be longer.
							int[] c = new int[5];
							// 统计员工爱心数
							for (int i = 0; i < user.gameData.staffList.size(); i++) {
								UserStaff us = user.gameData.staffList.get(i);
								for (int j = 0; j < Statics.FAVOR_HEART.length; j++) {
									if (us.getFavorabilityPoint() >= Statics.FAVOR_HEART[j]) {
										c[j] ++;
									}
								}
							}
							// The top-tier count feeds two monitors.
							user.callMonitor(103, -1, c[4]);
							user.callMonitor(108, -1, c[4]);
							user.callMonitor(107, -1, c[3]);
							user.callMonitor(106, -1, c[2]);
							user.callMonitor(105, -1, c[1]);
							user.callMonitor(104, -1, c[0]);

							// Each threshold this staff has reached fires its own condition, keyed
							// by the staff id.
							int[] conds = { 143, 144, 145, 146, 147 };
							for (int i = 0; i < Statics.FAVOR_HEART.length; i++) {
								if (staff.staffBean.getUserStaff().getFavorabilityPoint() >= Statics.FAVOR_HEART[i]) {
									user.callMonitor(conds[i], staff.staffBean.getUserStaff().getId(), 1);
								}
							}

						}
					}
					removeStrongRef(this);
				}
			};
			addStrongRef(nettyCallback);
			HandleStaffRequest req = new HandleStaffRequest(nettyCallback.callbackId, user.getUserId(), staff.staffBean.getUid(), handleType);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Spins the wheel once, or uses all remaining spins when all is true. The callback must not be
	 * null.
	 */
	public void rollWheel(final boolean all, final Callback callback) {
		NettyCallback cb = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				RollWheelResponse resp = (RollWheelResponse) obj;
				if (resp.code == 1000) {
					// Spins are consumed on any successful response, even one that returns no
					// rewards.
					if (all) {
						mm.user.gameData.rollTime = 0;
					} else {
						mm.user.gameData.rollTime--;
					}
					if (resp.rewards.size() > 0) {
						// Furniture, costumes and staff are added before the rewards are applied,
						// so the refreshed lists include them.
						user.addFurnitures(false, resp.furnitures);
						user.addCostumes(resp.costumes);

						user.addStaffs(resp.staffs, true);
						if (resp.costumes.size() > 0) {
							mm.refreshDressList();
						}
						for (int i = 0; i < resp.rewards.size(); i++) {
							RewardBean bean = resp.rewards.get(i);
							user.addRewards(bean, false);
						}
						if (resp.furnitures.size() > 0 || resp.rewards.size() > 0) {
							mm.refreshStorageList();
						}
						// Only the all-spins case lists every reward in a dialog. The callback
						// always receives just the first reward.
						if (all) {
							RewardDialog dialog = new RewardDialog(mm);
							dialog.setData(resp.rewards);
							MGC2MapManager.addNotification(dialog);
						}
						callback.callback(resp.rewards.get(0));
					} else {
						callback.callback(1);
						ToastMessage.showToast(Lan.errorCode[0][0]);
					}
				} else {
					callback.callback(1);
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);
		try {
			RollWheelRequest req = new RollWheelRequest(cb.callbackId, user.getUserId(), all);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
