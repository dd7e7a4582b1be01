package com.brivavan.restaurant.net;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterGiftDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.SellTurnipRequest;
import com.brivavan.moegirlcafe.cmd.logic.SellTurnipResponse;
import com.brivavan.moegirlcafe.cmd.master.AllApprenticeRequest;
import com.brivavan.moegirlcafe.cmd.master.AllApprenticeResponse;
import com.brivavan.moegirlcafe.cmd.master.FinishMasterMissionRequest;
import com.brivavan.moegirlcafe.cmd.master.FinishMasterMissionResponse;
import com.brivavan.moegirlcafe.cmd.master.GetMasterInfoRequest;
import com.brivavan.moegirlcafe.cmd.master.GetMasterInfoResponse;
import com.brivavan.moegirlcafe.cmd.master.HandleApprenticeRequestRequest;
import com.brivavan.moegirlcafe.cmd.master.HandleApprenticeRequestResponse;
import com.brivavan.moegirlcafe.cmd.master.KickApprenticeRequest;
import com.brivavan.moegirlcafe.cmd.master.KickApprenticeResponse;
import com.brivavan.moegirlcafe.cmd.master.LockApprenticeRequest;
import com.brivavan.moegirlcafe.cmd.master.LockApprenticeResponse;
import com.brivavan.moegirlcafe.cmd.master.ObtainApprenticeRewardRequest;
import com.brivavan.moegirlcafe.cmd.master.ObtainApprenticeRewardResponse;
import com.brivavan.moegirlcafe.cmd.master.ObtainMasterLevelRewardRequest;
import com.brivavan.moegirlcafe.cmd.master.ObtainMasterLevelRewardResponse;
import com.brivavan.moegirlcafe.cmd.master.RebellionMasterRequest;
import com.brivavan.moegirlcafe.cmd.master.RebellionMasterResponse;
import com.brivavan.moegirlcafe.cmd.master.SendApprenticeRequestRequest;
import com.brivavan.moegirlcafe.cmd.master.SendApprenticeRequestResponse;
import com.brivavan.moegirlcafe.cmd.master.SendGraduatePackageRequest;
import com.brivavan.moegirlcafe.cmd.master.SendGraduatePackageResponse;
import com.brivavan.moegirlcafe.cmd.master.UpdateMasterSignRequest;
import com.brivavan.moegirlcafe.cmd.master.UpdateMasterSignResponse;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.GetDishDialog;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.UserInfoBean;
import java.util.ArrayList;

public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

	public static int initApprentice;

	public MGC2MapManager mm;
	public UserBean user;
	public CommonUserBean bean;

	/**
	 * Taken from the static value when the client is constructed, so a later change to
	 * initApprentice does not move it.
	 */
	private int lastApprenticeTo = initApprentice;
	/**
	 * Prevents overlapping page requests. It is cleared only inside the list callback, which
	 * getApprenticeList invokes for codes 1000 and 1001.
	 */
	private boolean gettingApprenticePageData = false;

	/**
	 * Sells sum items of the given type. Coins come from the server's total, and the items are
	 * subtracted locally on success.
	 */
	public void sellTurnip(int type, int price, int sum) {
		NettyCallback cb = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				user.getCoins();
				SellTurnipResponse response = (SellTurnipResponse) obj;
				if (response.code == 1000) {
					user.setCoins(response.coins);
					user.subItem(38, 26, sum);

					// price is not sent to the server and only sets the amount shown. With price 5
					// and sum 20 the dialog shows 100. The coin total itself comes from
					// response.coins.
					int gain = price * sum;
					ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();
					rewards.add(new RewardBean(1, 0, gain));
					RewardDialog dialog = new RewardDialog(mm);
					dialog.setData(rewards);

					MGC2MapManager.addNotification(dialog);
				} else if (response.code == 1002) {
					ToastMessage.showToast(Lan.info[0][0]);
				} else if (response.code == 1001) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				} else if (response.code == 1005) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				// Every response handler ends by undoing its addStrongRef, whatever the code.
				removeStrongRef(this);
			}
		};
		// Registered before sending, so the callback is in place when the response arrives. The
		// request carries its callbackId.
		addStrongRef(cb);

		SellTurnipRequest msg = new SellTurnipRequest(cb.callbackId, user.getUserId(), type, sum);

		try {
			GameClientHelper.sendRequest(msg, GameClientHelper.requestToByteArray(msg), cb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Claims the level reward and merges furnitures, costumes, staffs and rewards into the user.
	 * The connect dialog is hidden once a response arrives.
	 */
	public void obtainMasterLevelReward(final int level, final Callback callback) {
		showConnectDialog(5, 1000L, 10000L, true);

		NettyCallback cb = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				hideConnectDialog();

				ObtainMasterLevelRewardResponse response = (ObtainMasterLevelRewardResponse) obj;
				if (response.code == 1000) {
					// level must be a valid index into masterRewardObtained.
					user.gameData.masterBean.masterRewardObtained[level] = true;
					user.addFurnitures(false, response.furnitures);
					user.addCostumes(response.costumes);
					// Staffs are added before the loop below drains response.staffs, so every
					// staff is stored even though the list ends up shorter.
					user.addStaffs(response.staffs, true);

					if (response.costumes.size() > 0) {
						mm.refreshDressList();
					}

					for (int i = 0; i < response.rewards.size(); i++) {
						RewardBean r = response.rewards.get(i);
						user.addRewards(r, false);

						if (r.type == 45) {
							// Each type-45 reward takes the next staff in order. The staff list
							// must hold at least as many entries as there are type-45 rewards.
							r.setGashaponStaff(response.staffs.remove(0));
						}
					}
					// This is checked after the loop. response.rewards and response.furnitures are
					// not shortened there, only response.staffs.
					if (response.furnitures.size() > 0 || response.rewards.size() > 0) {
						mm.refreshStorageList();
					}

					RewardDialog dialog = new RewardDialog(mm);
					dialog.setData(response.rewards);
					MGC2MapManager.addNotification(dialog);
				} else if (response.code == 1001) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				} else {
					handleErrorCode(response);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);

		try {
			ObtainMasterLevelRewardRequest request = new ObtainMasterLevelRewardRequest(cb.callbackId, user.getUserId(), level);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), cb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Claims a master achievement. callback gets 0 on success and 1 for codes 1001, 11 and 12.
	 */
	public void checkMasterAchievementReward(final int id, final Callback callback) {
		showConnectDialog(5, 1000L, 10000L, true);

		NettyCallback cb = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				hideConnectDialog();

				FinishMasterMissionResponse response = (FinishMasterMissionResponse) obj;
				if (response.code == 1000) {
					// Marks the achievement with status 2. getMasterAchievement(id) must return an
					// entry for id.
					user.gameData.masterBean.getMasterAchievement(id).status = 2;
					user.addFurnitures(false, response.furnitures);
					user.addCostumes(response.costumes);
					user.addStaffs(response.staffs, true);

					if (response.costumes.size() > 0) {
						mm.refreshDressList();
					}

					for (int i = 0; i < response.rewards.size(); i++) {
						RewardBean r = response.rewards.get(i);
						user.addRewards(r, false);

						if (r.type == 45) {
							r.setGashaponStaff(response.staffs.remove(0));
						}
						if (r.type == 1) {
							user.gameData.addRevenue(UserBean.getCurrTimeMM(), 7, r.finalSum);
						}
					}
					if (response.furnitures.size() > 0 || response.rewards.size() > 0) {
						mm.refreshStorageList();
					}

					// dish rewards get their own dialog and are taken out of the reward list
					for (int i = 0; i < response.rewards.size(); i++) {
						RewardBean r = response.rewards.get(i);
						if (r.type == 41) {
							GetDishDialog dialog = new GetDishDialog(mm, r.id);
							MGC2MapManager.addNotification(dialog);
							// Removing at i shifts the next reward into slot i, so i is stepped
							// back to check it too. For example, with two dish rewards at 0 and 1,
							// the second moves to 0 and is still found.
							response.rewards.remove(i);
							i--;
						}
					}

					// The dialog appears only if non-dish rewards remain after the removal above.
					if (response.rewards.size() > 0) {
						RewardDialog dialog = new RewardDialog(mm);
						dialog.setData(response.rewards);
						MGC2MapManager.addNotification(dialog);
					}

					// 0 reports success to the caller and 1 reports failure.
					callback.callback(0);

				} else if (response.code == 1001) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					callback.callback(1);
				} else if (response.code == 12) {
					ToastMessage.showToast(Lan.achieve[2][1]);
					callback.callback(1);
				} else if (response.code == 11) {
					ToastMessage.showToast(Lan.achieve[2][0]);
					callback.callback(1);
				} else if (response.code == 2 || response.code == 3 || response.code == 4) {
					ToastMessage.showToast(Lan.errorCode[3][response.code]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);

		try {
			FinishMasterMissionRequest request = new FinishMasterMissionRequest(cb.callbackId, user.getUserId(), id);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), cb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendApprenticeRequest(int toUserId, String text) {
		NettyCallback cb = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				SendApprenticeRequestResponse resp = (SendApprenticeRequestResponse) obj;
				if (resp.code == 1000) {
					ToastMessage.showToast(Lan.info[0][64]);
				} else if (resp.code == 1) {
					ToastMessage.showToast(Lan.master[3][20]);
				} else if (resp.code == 2) {
					ToastMessage.showToast(Lan.master[3][21]);
				} else if (resp.code == 3) {
					ToastMessage.showToast(Lan.master[3][22]);
				} else if (resp.code == 4) {
					ToastMessage.showToast(Lan.master[3][25]);
				} else if (resp.code == 5) {
					ToastMessage.showToast(Lan.master[3][29]);
				} else {
					ToastMessage.showToast(Lan.master[3][27]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);

		SendApprenticeRequestRequest request = new SendApprenticeRequestRequest(cb.callbackId, user.getUserId(), toUserId, text);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleMasterRequest(final Mail mail, boolean accept) {
		NettyCallback cb = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				HandleApprenticeRequestResponse resp = (HandleApprenticeRequestResponse) obj;
				if (resp.code == 1000) {
					// The new status is persisted before the mail list is redrawn. Master info is
					// then reloaded without graduated apprentices.
					mail.status = 3;
					saveLocalMails();
					mm.mailDialog.refreshMailStatus();
					refreshMasterInfo(false);
					ToastMessage.showToast(Lan.info[0][64]);
				} else if (resp.code == 1) {
					ToastMessage.showToast(Lan.master[3][24]);
				} else if (resp.code == 2) {
					ToastMessage.showToast(Lan.master[3][26]);
				} else if (resp.code == 3) {
					ToastMessage.showToast(Lan.master[3][28]);
				} else {
					ToastMessage.showToast(Lan.info[0][65]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);
		HandleApprenticeRequestRequest msg = new HandleApprenticeRequestRequest(cb.callbackId, user.getUserId(), mail.uuid, mail.from_user_id, accept);
		try {
			GameClientHelper.sendRequest(msg, GameClientHelper.requestToByteArray(msg), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads master data. With containsFinishApprentice set, apprentice paging restarts at 10.
	 */
	public void refreshMasterInfo(final boolean containsFinishApprentice) {
		NettyCallback cb = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				GetMasterInfoResponse resp = (GetMasterInfoResponse) obj;
				if (resp.code == 1000) {
					user.gameData.masterBean = resp.masterBean;
					// The server's masterBean replaces the local one wholesale. Its exp is then
					// overwritten with the locally held value.
					user.gameData.masterBean.myInfo.exp = user.getExp();

					if (containsFinishApprentice) {
						// initApprentice is static, so later clients also start paging from 10.
						// This instance's offset is reset to match.
						initApprentice = 10;
						lastApprenticeTo = initApprentice;
					}

					// Dialog rebuilding is posted to the libGDX render thread instead of running
					// in the network callback.
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							mm.masterDialog.initData(true);
						}
					});
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);
		GetMasterInfoRequest msg = new GetMasterInfoRequest(cb.callbackId, user.getUserId(), containsFinishApprentice);
		try {
			GameClientHelper.sendRequest(msg, GameClientHelper.requestToByteArray(msg), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the next pageSize apprentices after those already loaded and appends them to the
	 * dialog list.
	 */
	public void getNextApprenticePage(int pageSize) {
		if (gettingApprenticePageData) {
			return;
		}
		gettingApprenticePageData = true;
		Callback callback = new Callback() {

			@Override
			public void callback(Object p) {
				gettingApprenticePageData = false;
				// on failure the list request reports an error code instead of a list
				if (!(p instanceof ArrayList)) {
					return;
				}
				ArrayList<UserInfo> lst = (ArrayList<UserInfo>) p;
				// The offset advances by the number of entries actually returned. From 10 with 20
				// returned, the next page starts at 30. An empty page leaves it unchanged.
				lastApprenticeTo += lst.size();
				ArrayList<UserInfoBean> list = new ArrayList<UserInfoBean>();
				for (int i = 0; i < lst.size(); i++) {
					UserInfoBean bean = new UserInfoBean();
					bean.setUserInfo(lst.get(i));
					list.add(bean);
				}

				mm.masterDialog.finishApprenticelist.addData(list);
			}
		};
		getApprenticeList(callback, lastApprenticeTo, lastApprenticeTo + pageSize, false);
	}

	/**
	 * On 1000 callback gets the apprentice list, and on 1001 it gets 1. The not-found toast
	 * appears only when showNotFoundWarn is set.
	 */
	public void getApprenticeList(final Callback callback, int from, int to, final boolean showNotFoundWarn) {
		NettyCallback cb = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				AllApprenticeResponse resp = (AllApprenticeResponse) obj;
				if (resp.code == 1000) {
					// The caller sees the list before apprenticeCount is updated.
					callback.callback(resp.apprenticeList);
					user.gameData.masterBean.apprenticeCount = resp.apprenticeCount;
				} else if (resp.code == 1001) {
					if (showNotFoundWarn) {
						ToastMessage.showToast(Lan.info[0][19]);
					}
					// Codes other than 1000 and 1001 invoke no callback at all.
					callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);

		try {
			AllApprenticeRequest msg = new AllApprenticeRequest(cb.callbackId, user.getUserId(), from, to);
			GameClientHelper.sendRequest(msg, GameClientHelper.requestToByteArray(msg), cb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On success callback gets 0, then the gift dialog is shown. Other codes go to handleErrorCode
	 * with no callback.
	 */
	public void sendGraduatePackage(final int apprenticeId, final int packageId, final Callback callback) {
		NettyCallback cb = new NettyCallback() {

			@Override
			public void callback(Object obj) {

				SendGraduatePackageResponse response = (SendGraduatePackageResponse) obj;
				if (response.code == 1000) {
					callback.callback(0);

					// The dialog shows the locally defined gift for packageId, not data from the
					// response. packageId must exist in MasterGiftDef.datas.
					MasterGiftDef.MasterGiftDefBean def = MasterGiftDef.datas.get(packageId);
					RewardDialog dialog = new RewardDialog(mm);
					dialog.setData(def.getMasterDiamondsCopy());
					MGC2MapManager.addNotification(dialog);

					mm.user.gameData.callMonitor(263, 0, 1, ServerTool.getCurrTimeMM());
				} else {
					handleErrorCode(response);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);

		try {
			SendGraduatePackageRequest request = new SendGraduatePackageRequest(cb.callbackId, user.getUserId(), apprenticeId, packageId);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), cb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateMasterSign(String value, final Callback callback) {
		NettyCallback cb = new NettyCallback() {

			@Override
			public void callback(Object obj) {

				UpdateMasterSignResponse resp = (UpdateMasterSignResponse) obj;
				if (resp.code == 1000) {
					callback.callback(0);
				} else {
					handleErrorCode(resp);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);

		try {
			UpdateMasterSignRequest request = new UpdateMasterSignRequest(cb.callbackId, user.getUserId(), value);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), cb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * type 0 claims coins and type 1 claims exp. Local totals change only after the server
	 * accepts.
	 */
	public void obtainApprenticeReward(final Callback callback, final int type, final int sum) {
		NettyCallback cb = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				ObtainApprenticeRewardResponse resp = (ObtainApprenticeRewardResponse) obj;
				if (resp.code == 1000) {

					ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();
					// A type other than 0 or 1 grants nothing and shows an empty reward dialog.
					if (type == 0) {
						rewards.add(new RewardBean(1, 0, sum));
						user.addCoins(sum);
						// The pending reward shrinks by the claimed amount. 300 pending with 100
						// claimed leaves 200.
						user.gameData.masterBean.myInfo.coinReward -= sum;
					} else if (type == 1) {
						rewards.add(new RewardBean(22, 0, sum));
						user.gameData.masterBean.myInfo.expReward -= sum;
						user.addExp(sum);
					}

					RewardDialog dialog = new RewardDialog(mm);
					dialog.setData(rewards);
					MGC2MapManager.addNotification(dialog);
					callback.callback(0);
				} else {
					handleErrorCode(resp);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);

		try {
			ObtainApprenticeRewardRequest request = new ObtainApprenticeRewardRequest(cb.callbackId, user.getUserId(), type, sum);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), cb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaves masterId. callback gets 0 on success and 1 otherwise.
	 */
	public void rebellion(int masterId, final Callback callback) {
		NettyCallback cb = new NettyCallback() {

			@Override
			public void callback(Object msg) {
				RebellionMasterResponse resp = (RebellionMasterResponse) msg;
				if (resp.code == 1000) {
					ToastMessage.showToast(Lan.master[3][12]);
					// masterId is cleared on the render thread together with the rebuild.
					// callback(0) below may run before that.
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							user.gameData.masterBean.myInfo.masterId = -1;
							mm.masterDialog.initData(true);
						}
					});
					callback.callback(0);
				} else {
					handleErrorCode(resp);
					callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);

		try {
			RebellionMasterRequest request = new RebellionMasterRequest(cb.callbackId, user.getUserId(), masterId);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), cb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * callback gets 0 on success and 1 otherwise.
	 */
	public void masterKick(int moveId, final Callback callback) {
		NettyCallback cb = new NettyCallback() {

			@Override
			public void callback(Object msg) {
				KickApprenticeResponse resp = (KickApprenticeResponse) msg;
				if (resp.code == 1000) {
					ToastMessage.showToast(Lan.master[3][23]);
					callback.callback(0);
				} else {
					handleErrorCode(resp);
					callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);

		try {
			KickApprenticeRequest request = new KickApprenticeRequest(cb.callbackId, user.getUserId(), moveId);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), cb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * callback gets 0 on success and 1 otherwise.
	 */
	public void lockApprenticeToPurchase(int userId, final Callback callback) {
		NettyCallback cb = new NettyCallback() {

			@Override
			public void callback(Object msg) {
				LockApprenticeResponse resp = (LockApprenticeResponse) msg;
				if (resp.code == 1000) {
					callback.callback(0);
				} else {
					handleErrorCode(resp);
					callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);

		try {
			LockApprenticeRequest request = new LockApprenticeRequest(cb.callbackId, user.getUserId(), userId);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), cb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
