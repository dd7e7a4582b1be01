package com.brivavan.restaurant.net;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetOwnFamilyDataRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetOwnFamilyDataResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetQuestionRewardRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetQuestionRewardResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetVideoRewardRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetVideoRewardResponse;
import com.brivavan.moegirlcafe.cmd.logic.RollFurnitureRequest;
import com.brivavan.moegirlcafe.cmd.logic.RollFurnitureResponse;
import com.brivavan.moegirlcafe.cmd.user.GetHongbaoResultRequest;
import com.brivavan.moegirlcafe.cmd.user.GetHongbaoResultResponse;
import com.brivavan.moegirlcafe.cmd.user.QiangHongbaoRequest;
import com.brivavan.moegirlcafe.cmd.user.QiangHongbaoResponse;
import com.brivavan.moegirlcafe.cmd.user.UploadRecRequest;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.HongbaoRecordDialog;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.VivoUserBean;
import java.util.ArrayList;

/**
 * Client-side request layer. Each server call builds a NettyCallback, pins it with addStrongRef
 * and sends the request. The callback unpins itself once its response is handled.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

	public String account = "";
	public String pwd = "";

	private boolean admobIntegrated = false;
	private boolean tested = false;
	public static MGC2Client instance;
	public static int getHongbaoSum;

	public CommonUserBean bean;
	public UserBean user;
	public MGC2MapManager mm;
	public MGC2DeviceHandler handler;

	/**
	 * Registers on a new thread, using "VV#" plus the uid as account and the token as password.
	 * Callback id 0 continues to login with the matching "VV" tag. Any other id only hides the
	 * waiting dialog. Exceptions in the callback are printed, not rethrown.
	 */
	public void loginWithVivoAccount(final VivoUserBean bean_) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MGC2Cover.instance.account = "VV#" + bean_.uid;
                MGC2Cover.instance.password =  bean_.token;
                MGC2Client.instance.register(MGC2Main.instance.handler.getUserSource(), MGC2Cover.instance.account, MGC2Cover.instance.password, "", "", "", new Callback() {
                    @Override
                    public void callback(int id) {
                        try {
                            if (id == 0) {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                                MGC2Cover.instance.loading = true;
                                System.out.println("login from LOGIN_TYPE_VIVO");
                                MGC2Cover.instance.login("VV");
                                MGC2Main.instance.handler.recUserInfo("vivo", bean_.uid);
                            } else {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Same flow as the vivo login, with the "HW#" prefix, the bean's pwd as password and the "HW"
     * login tag.
     */
    public void loginWithHWAccount(final CommonUserBean bean_) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MGC2Cover.instance.account = "HW#" + bean_.id;
                MGC2Cover.instance.password =  bean_.pwd;
                MGC2Client.instance.register(MGC2Main.instance.handler.getUserSource(), MGC2Cover.instance.account, MGC2Cover.instance.password, "", "", "", new Callback() {
                    @Override
                    public void callback(int id) {
                        try {
                            if (id == 0) {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                                MGC2Cover.instance.loading = true;
                                System.out.println("login from LOGIN_TYPE_HUAWEI");
                                MGC2Cover.instance.login("HW");
                                MGC2Main.instance.handler.recUserInfo("hw", bean_.id);
                            } else {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Same flow with the "HN#" prefix and the "HN" login tag.
     */
    public void loginWithHonorAccount(final CommonUserBean bean_) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MGC2Cover.instance.account = "HN#" + bean_.id;
                MGC2Cover.instance.password =  bean_.pwd;
                MGC2Client.instance.register(MGC2Main.instance.handler.getUserSource(), MGC2Cover.instance.account, MGC2Cover.instance.password, "", "", "", new Callback() {
                    @Override
                    public void callback(int id) {
                        try {
                            if (id == 0) {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                                MGC2Cover.instance.loading = true;
                                System.out.println("login from LOGIN_TYPE_HONOR");
                                MGC2Cover.instance.login("HN");
                                MGC2Main.instance.handler.recUserInfo("hn", bean_.id);
                            } else {
                                MGC2Cover.instance.waitingDialog.setVisible(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

	/**
	 * The roll event is reported before the request goes out, so it fires even when the server
	 * refuses. On success the caller gets response.beans; every failure code passes null, so
	 * callers must accept null.
	 */
	public void rollThemeFurniture(final int theme, final int type, final Callback callback) {
		MGC2Main.instance.handler.notifyEvents("roll_theme_" + theme + "_" + type);

		NettyCallback cb = new NettyCallback() {
			@Override
			public void callback(Object cmd) {
				RollFurnitureResponse response = (RollFurnitureResponse) cmd;
				if (response.code == 1000) {
					user.addFurnitures(false, response.furnitures);
					callback.callback(response.beans);
                    // Monitor value is 1 for type 0 and 11 for any other type.
                    user.callMonitor(205, theme, type == 0? 1: 11);
				} else if (response.code == 1002) {
					ToastMessage.showToast(Lan.errorCode[0][1]);
					callback.callback(null);
				} else if (response.code == 1003) {
					ToastMessage.showToast(Lan.errorCode[0][2]);
					callback.callback(null);
				} else if (response.code == 1) {
					ToastMessage.showToast(Lan.errorCode[1][5]);
					callback.callback(null);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					callback.callback(null);
				}
				// Runs after every response code and releases the pin taken in addStrongRef.
				removeStrongRef(this);
			}
		};
		// Pin before sending so the callback still exists when the response arrives.
		addStrongRef(cb);
		try {
			RollFurnitureRequest r = new RollFurnitureRequest(cb.callbackId,
					user.getUserId(), theme, type);
			GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false while there is no user, and that check comes before the cache, so an early
	 * call does not fix the result. Desktop always reports true. Otherwise the method lookup runs
	 * once, and its result is cached through tested for the rest of the run, including false after
	 * an exception.
	 */
	public boolean isAdmobIntegrated() {
	    if(user == null){
	        return false;
        }
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			return true;
		}

		if (Statics.ENABLE_ADS) {
			if (tested) {
				return admobIntegrated;
			}

			try {
				if (MGC2Main.containsMethods("showInterstitialAd") &&
                        MGC2Main.containsMethods("showRewardedVideoAd")) {
					admobIntegrated = true;
				} else {
					admobIntegrated = false;
				}
			} catch (Exception e) {
				admobIntegrated = false;
			}

			tested = true;
			return admobIntegrated;
		}
		return false;
	}

	public void getVideoCrystalReward(int result) {
		NettyCallback cb = new NettyCallback() {
			@Override
			public void callback(Object cmd) {
				GetVideoRewardResponse response = (GetVideoRewardResponse) cmd;
				if (response.code == 1000) {
					user.gameData.dailyVideoRewardRemain = response.remain;
					user.gameData.lastClickAdBoardTime = UserBean.getCurrTimeMM();
					user.addRewardCrystals(response.sum);
					RewardDialog r = new RewardDialog(mm);
					ArrayList<RewardBean> beans = new ArrayList<RewardBean>();
					// A single crystal entry with type 2, id -1 and amount response.sum, matching
					// what addRewardCrystals just credited.
					RewardBean b = new RewardBean(2, -1, response.sum);
					beans.add(b);
					r.setData(beans);
					MGC2MapManager.addNotification(r);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][8]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);
		try {
			GetVideoRewardRequest r = new GetVideoRewardRequest(cb.callbackId,
					user.getUserId(), 0, 2, 0, result);
			GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int vr_type;
	private int vr_id;
	private int vr_sum;
	
	/**
	 * getVideoItemReward and getVideoActionReward both send these values, so set them first; until
	 * then all three are 0.
	 */
	public void setVideoItemReward(int type, int id, int sum) {
		vr_type = type;
		vr_id = id;
		vr_sum = sum;
	}

	/**
	 * Each video reward method sends its own value in the third request field: 0 for crystals, 1
	 * for items, 2 for actions.
	 */
	public void getVideoItemReward() {
		NettyCallback cb = new NettyCallback() {
			@Override
			public void callback(Object cmd) {
				GetVideoRewardResponse response = (GetVideoRewardResponse) cmd;
				if (response.code == 1000) {
                    user.gameData.dailyVideoItemRewardRemain = response.remain;
                    user.addFurnitures(false, response.furnitures);
                    user.addCostumes(response.costumes);
                    // The whole staff list is added before the loop below removes entries from it,
                    // so this call must stay ahead of the loop.
                    user.addStaffs(response.staffs, true);

                    if(response.costumes.size() > 0){
                        mm.refreshDressList();
                    }

                    // Type 45 rewards take staffs from the front in list order. Fewer staffs than
                    // type 45 rewards makes remove(0) throw. After the loop the list holds only
                    // staffs not tied to a reward.
                    for(int i=0;i<response.rewards.size();i++){
                        RewardBean b = response.rewards.get(i);
                        user.addRewards(b, false);
                        // gashapon rewards take the next drawn staff
                        if(b.type == 45){
							b.setGashaponStaff(response.staffs.remove(0));
						}
                    }

                    if (response.furnitures.size() > 0 || response.rewards.size() > 0) {
                        mm.refreshStorageList();
                    }

                    RewardDialog r = new RewardDialog(mm);
                    r.setData(response.rewards);
                    MGC2MapManager.addNotification(r);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][8]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);
		try {
			GetVideoRewardRequest r = new GetVideoRewardRequest(cb.callbackId,
					user.getUserId(), 1, vr_type, vr_id, vr_sum);
			GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only updates the remaining daily count; nothing is credited or shown on success.
	 */
	public void getVideoActionReward() {
		NettyCallback cb = new NettyCallback() {
			@Override
			public void callback(Object cmd) {
				GetVideoRewardResponse response = (GetVideoRewardResponse) cmd;
				if (response.code == 1000) {
                    user.gameData.dailyVideoActionRewardRemain = response.remain;
				} else {
					ToastMessage.showToast(Lan.errorCode[0][8]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);
		try {
			GetVideoRewardRequest r = new GetVideoRewardRequest(cb.callbackId,
					user.getUserId(), 2, vr_type, vr_id, vr_sum);
			GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * id indexes gameData.wiki, so it must lie within that array. The entry is marked only after a
	 * 1000 response.
	 */
	public void getRightAnswerReward(final int id) {
		NettyCallback cb = new NettyCallback() {
			@Override
			public void callback(Object cmd) {
				GetQuestionRewardResponse response = (GetQuestionRewardResponse) cmd;
				if (response.code == 1000) {
				    user.gameData.questionRewardTime = response.time;
				    user.gameData.wiki[id] = true;

                    user.addFurnitures(false, response.furnitures);
                    user.addCostumes(response.costumes);
                    user.addStaffs(response.staffs, true);

                    if(response.costumes.size() > 0){
                        mm.refreshDressList();
                    }

                    for(int i=0;i<response.rewards.size();i++){
                        RewardBean b = response.rewards.get(i);
                        user.addRewards(b, false);
						// Same pairing as the video item reward: each type 45 reward consumes the
						// first remaining staff.
						if(b.type == 45){
							b.setGashaponStaff(response.staffs.remove(0));
						}
                    }

                    if (response.furnitures.size() > 0 || response.rewards.size() > 0) {
                        mm.refreshStorageList();
                    }

                    RewardDialog r = new RewardDialog(mm);
                    r.setData(response.rewards);

                    MGC2MapManager.addNotification(r);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);
		try {
			GetQuestionRewardRequest r = new GetQuestionRewardRequest(cb.callbackId,
					user.getUserId(), id);
			GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Keeps the callback strongly referenced by the handler on non-Android platforms
	public void addStrongRef(Object object) {
		if(object == null){
			return;
		}
		// Android skips this. Elsewhere it runs only when the handler has addStrong; without it
		// nothing is pinned.
		if(Gdx.app.getType() != Application.ApplicationType.Android) {
			if (MGC2Main.containsMethods("addStrong")) {
				MGC2Main.instance.handler.addStrong(object);
			}
		}
	}

	/**
	 * Counterpart of addStrongRef with the same null, platform and method checks.
	 */
	public void removeStrongRef(Object object) {
		if(object == null){
			return;
		}
		if(Gdx.app.getType() != Application.ApplicationType.Android) {
			if (MGC2Main.containsMethods("removeStrong")) {
				MGC2Main.instance.handler.removeStrong(object);
			}
		}
	}

	/**
	 * The connect dialog is hidden first thing in the callback, whatever the code.
	 */
	public void getMyFamilyData(final Callback callback){
		showConnectDialog(0, 0, 5000, true);
		NettyCallback cb = new NettyCallback() {
			@Override
			public void callback(Object cmd) {
				hideConnectDialog();
				FamilyGetOwnFamilyDataResponse response = (FamilyGetOwnFamilyDataResponse) cmd;
				if(response.code == 1000){
					// Member infos, menu and storage are loaded before the map is entered, so the
					// map sees current family data.
					loadFamilyData(response);
                    mm.enterFamilyWorldMap(response.bean, true, callback);
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);
		try {
			FamilyGetOwnFamilyDataRequest r = new FamilyGetOwnFamilyDataRequest(cb.callbackId, user.getUserId());
			GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Attaches the member list to the family bean and copies menu and storage onto the map
	 * manager's user.
	 */
	protected void loadFamilyData(FamilyGetOwnFamilyDataResponse response) {
		response.bean.familyInfoBean.setMemberInfos(response.users);
		mm.user.familyMenu = response.familyMenu;
		mm.user.familyStorageItemList = response.storage;
	}

	/**
	 * Same request as getMyFamilyData, but hands the bean to the caller instead of entering the
	 * map. On failure the caller's callback is not called.
	 */
	public void getOwnFamilyData(final Callback callback){
		showConnectDialog(0, 0, 5000, true);
		NettyCallback cb = new NettyCallback() {
			@Override
			public void callback(Object cmd) {
				hideConnectDialog();
				FamilyGetOwnFamilyDataResponse response = (FamilyGetOwnFamilyDataResponse) cmd;
				if(response.code == 1000){
					loadFamilyData(response);
					callback.callback(response.bean);
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);
		try {
			FamilyGetOwnFamilyDataRequest r = new FamilyGetOwnFamilyDataRequest(cb.callbackId, user.getUserId());
			GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * names and values are parallel lists matched by index, so both blocks of seven add calls must
	 * keep the same order. The response is ignored; the callback only unpins itself.
	 */
	public void uploadAdsRec(final int type, final String h, final String b, final String c, final String p, final String s, final String st, final String i) {
		NettyCallback cb = new NettyCallback() {
			@Override
			public void callback(Object cmd) {
				removeStrongRef(this);
			}
		};

		addStrongRef(cb);
		try {
			ArrayList<String> names = new ArrayList<String>();
			ArrayList<String> values = new ArrayList<String>();
			names.add("headline");
			names.add("body");
			names.add("action");
			names.add("price");
			names.add("rating");
			names.add("store");
			names.add("url");

			values.add(h);
			values.add(b);
			values.add(c);
			values.add(p);
			values.add(s);
			values.add(st);
			values.add(i);
			UploadRecRequest r = new UploadRecRequest(cb.callbackId, user.getUserId(), type, names, values);
			GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends only the first image url, or an empty string when the list is null or empty.
	 */
	public void uploadInstallAdRec() {
		String i = "";
		if (MGC2Main.instance.handler.getNativeInstallAdImageUrl() != null && MGC2Main.instance.handler.getNativeInstallAdImageUrl().size() > 0) {
			i = (String) MGC2Main.instance.handler.getNativeInstallAdImageUrl().get(0);
		}
		uploadAdsRec(0, MGC2Main.instance.handler.getNativeInstallAdHeadline(),
				MGC2Main.instance.handler.getNativeInstallAdBody(),
				MGC2Main.instance.handler.getNativeInstallAdCallToAction(),
				MGC2Main.instance.handler.getNativeInstallAdPrice(),
				MGC2Main.instance.handler.getNativeInstallAdStarRating(),
				MGC2Main.instance.handler.getNativeInstallAdStore(), i);
	}

	public void uploadContentAdRec() {
		String i = "";
		if (MGC2Main.instance.handler.getNativeContentAdImageUrl() != null && MGC2Main.instance.handler.getNativeContentAdImageUrl().size() > 0) {
			i = (String) MGC2Main.instance.handler.getNativeContentAdImageUrl().get(0);
		}
		// "0" is sent for price, rating and store. Both upload methods pass type 0.
		uploadAdsRec(0, MGC2Main.instance.handler.getNativeContentAdHeadline(),
				MGC2Main.instance.handler.getNativeContentAdBody(),
				MGC2Main.instance.handler.getNativeContentAdCallToAction(), "0", "0", "0", i);
	}

	/**
	 * getHongbaoSum is static and counts successful grabs for the whole process; nothing here
	 * resets it. Code 1 hands over to getHongbaoResult, whose callback hides the connect dialog
	 * opened here.
	 */
	public void qiangHongBao(final ChatRecordBean bean_, final float x, float y) {
		showConnectDialog(5, 0, 5000, true);
		NettyCallback cb = new NettyCallback() {
			@Override
			public void callback(Object cmd) {
                QiangHongbaoResponse response = (QiangHongbaoResponse) cmd;
				if(response.code == 1000){
                    getHongbaoSum ++;
					hideConnectDialog();
                    for(int i=0;i<response.bean.size();i++){
                        RewardBean b = response.bean.get(i);
                        user.addRewards(b, false);
                    }

                    RewardDialog r = new RewardDialog(mm);
                    r.setData(response.bean);
                    MGC2MapManager.addNotification(r);
                } else if (response.code == 1) {
                    getHongbaoResult(bean_.from_user_id, bean_.from_user_nick, bean_.getHongbaoId());
                }
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);
		try {
			QiangHongbaoRequest r = new QiangHongbaoRequest(cb.callbackId, user.getUserId(), bean_.getHongbaoId(), x, y);
			byte[] bytes = GameClientHelper.requestToByteArray(r);
			// Example: after 11 successful grabs the sum is 11, so this request and every later
			// one go through the five-argument sendRequest.
			if(getHongbaoSum > 10){
				GameClientHelper.sendRequest(r, bytes, cb, false, true);
			}else {
				GameClientHelper.sendRequest(r, bytes, cb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * tag goes straight to the record dialog next to sender_id; qiangHongBao passes the sender's
	 * nick here. The connect dialog is hidden for every code.
	 */
	public void getHongbaoResult(final int sender_id,final String tag, final int id) {
		NettyCallback cb = new NettyCallback() {
			@Override
			public void callback(Object cmd) {
                hideConnectDialog();
				GetHongbaoResultResponse response = (GetHongbaoResultResponse) cmd;
				if(response.code == 1000){
                    HongbaoRecordDialog r = new HongbaoRecordDialog(mm);
					r.initData(sender_id, tag, response.rec);
					MGC2MapManager.addNotification(r);
				}else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);
		try {
			GetHongbaoResultRequest r = new GetHongbaoResultRequest(cb.callbackId, user.getUserId(), id);
			GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
