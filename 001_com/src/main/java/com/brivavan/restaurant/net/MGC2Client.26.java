package com.brivavan.restaurant.net;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.CheckAchievementRequest;
import com.brivavan.moegirlcafe.cmd.logic.CheckAchievementResponse;
import com.brivavan.moegirlcafe.cmd.logic.CheckMissionRequest;
import com.brivavan.moegirlcafe.cmd.logic.CheckMissionResponse;
import com.brivavan.moegirlcafe.cmd.logic.FinishMissionRequest;
import com.brivavan.moegirlcafe.cmd.logic.FinishMissionResponse;
import com.brivavan.moegirlcafe.cmd.logic.RefreshMarisaShopRequest;
import com.brivavan.moegirlcafe.cmd.logic.RefreshMarisaShopResponse;
import com.brivavan.moegirlcafe.cmd.logic.RefreshMysticShopRequest;
import com.brivavan.moegirlcafe.cmd.logic.RefreshMysticShopResponse;
import com.brivavan.moegirlcafe.cmd.logic.SendStaffToWorkRequest;
import com.brivavan.moegirlcafe.cmd.logic.SendStaffToWorkResponse;
import com.brivavan.moegirlcafe.cmd.social.MonitorRequest;
import com.brivavan.moegirlcafe.cmd.social.MonitorResponse;
import com.brivavan.moegirlcafe.cmd.user.CheckRedeemCodeRequest;
import com.brivavan.moegirlcafe.cmd.user.CheckRedeemCodeResponse;
import com.brivavan.moegirlcafe.cmd.user.LogoutRequest;
import com.brivavan.moegirlcafe.cmd.user.LogoutResponse;
import com.brivavan.moegirlcafe.cmd.user.UpdateSettingsRequest;
import com.brivavan.moegirlcafe.cmd.user.UpdateSettingsResponse;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.GetDishDialog;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;

/**
 * Client-side entry point for game requests. Each request method registers a NettyCallback, sends
 * the request, and applies the server's reply to user and the map manager mm.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {
	public CommonUserBean bean;
	public boolean loginCancelled;
	
	public static MGC2Client instance;
	public boolean logined;
	public MGC2MapManager mm;
	
	public UserBean user;
	public MGC2DeviceHandler handler;

	public static boolean recordAction = false;

	private NettyCallback logoutCallback = null;
	
	public void checkAchievementReward(final int achievementId, final Callback callback) {
		showConnectDialog(5, 1000, 10000, true);
		NettyCallback messageCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				hideConnectDialog();
				CheckAchievementResponse response = (CheckAchievementResponse) obj;
				// Only 1000 applies the rewards and passes 0 to callback; 1001, 11 and 12 pass 1.
				if (response.code == 1000) {
					// The Google achievement is unlocked only for Google logins; the local status
					// below is set either way.
					if(isLoginByGoogle()) {
						MGC2Main.instance.handler.unlockGoogleAchievement(achievementId);
					}
					user.gameData.getAchievement(achievementId).status = 2;
					user.addFurnitures(false,response.furnitures);
					user.addCostumes(response.costumes);
					user.addStaffs(response.staffs, true);
					if(response.costumes.size()>0) {
						mm.refreshDressList();
					}
					for(int i=0;i<response.rewards.size();i++) {
						RewardBean r = response.rewards.get(i);
						user.addRewards(r,false);
						if(r.type==45) {
							// Each type 45 reward takes the next staff from the head of
							// response.staffs, so staffs pair with type 45 rewards in list order.
							// There must be at least as many staffs as type 45 rewards, or
							// remove(0) throws. The staffs were already passed to addStaffs above,
							// before this loop drains the list.
							r.setGashaponStaff(response.staffs.remove(0));
						}
						//成就奖励金币
						if(r.type == 1) {
							user.gameData.addRevenue(UserBean.getCurrTimeMM(), 7, r.finalSum);
						}
					}
					if(response.furnitures.size()>0 || response.rewards.size()>0) {
						mm.refreshStorageList();
					}
					// This runs as a second pass because every reward, including type 41, must
					// first be applied by addRewards in the loop above.
					for(int i=0;i<response.rewards.size();i++) {
						RewardBean r = response.rewards.get(i);
						if(r.type == 41) {
							MGC2MapManager.addNotification(new GetDishDialog(mm, r.id));
							// Type 41 rewards get their own GetDishDialog, so they are removed
							// here to keep them out of the RewardDialog.
							response.rewards.remove(i);
							// Step back because remove shifts the next reward into slot i, which
							// would otherwise be skipped.
							i--;
						}
					}
					// If every reward was type 41, the list is now empty and no RewardDialog is
					// shown.
					if(response.rewards.size()>0) {
						RewardDialog dialog = new RewardDialog(mm);
						dialog.setData(response.rewards);
						MGC2MapManager.addNotification(dialog);
					}
					user.refreshAchievementStatus();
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
				// Every reply code ends here, so the callback is unregistered whatever the
				// outcome.
				removeStrongRef(this);
			}
		};
		// The callback is registered before the request is sent, and its own id goes into the
		// request.
		addStrongRef(messageCallback);
		try {
			CheckAchievementRequest request = new CheckAchievementRequest(messageCallback.callbackId, user.getUserId(),achievementId);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), messageCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void checkMissionReward(final int missionId, final Callback callback) {
		showConnectDialog(5, 1000, 10000, true);
		NettyCallback messageCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				hideConnectDialog();
				CheckMissionResponse response = (CheckMissionResponse) obj;
				if (response.code == 1000) {
					user.gameData.getMission(missionId).rewarded = true;
					user.addFurnitures(false,response.furnitures);
					user.addCostumes(response.costumes);
					user.addStaffs(response.staffs, true);
					if(response.costumes.size()>0) {
						mm.refreshDressList();
					}
					for(int i=0;i<response.rewards.size();i++) {
						RewardBean r = response.rewards.get(i);
						user.addRewards(r,false);
						if(r.type==45) {
							r.setGashaponStaff(response.staffs.remove(0));
						}
						//任务奖励金币
						if(r.type == 1) {
							user.gameData.addRevenue(UserBean.getCurrTimeMM(), 6, r.finalSum);
						}
					}
					if(response.furnitures.size()>0 || response.rewards.size()>0) {
						mm.refreshStorageList();
					}
					RewardDialog dialog = new RewardDialog(mm);
					dialog.setData(response.rewards);
					MGC2MapManager.addNotification(dialog);
					user.refreshMissionStatus(false);
					callback.callback(0);
				} else if (response.code == 1001) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				} else if (response.code == 12) {
					ToastMessage.showToast(Lan.mission[2][1]);
				} else if (response.code == 11) {
					ToastMessage.showToast(Lan.mission[2][0]);
				} else if (response.code == 2 || response.code == 3 || response.code == 4) {
					ToastMessage.showToast(Lan.errorCode[3][response.code]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(messageCallback);
		try {
			CheckMissionRequest request = new CheckMissionRequest(messageCallback.callbackId, user.getUserId(),missionId);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), messageCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void finishMissionImmediately(final int missionId, final int childMissionId) {
		NettyCallback messageCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				FinishMissionResponse response = (FinishMissionResponse) obj;
				if (response.code == 1000) {
					MissionBean ms = user.gameData.getMission(missionId);
					MissionDef.MissionDefBean mdb = MissionDef.datas.get(missionId);
					MissionChildDef.MissionChildDefBean mcb = MissionChildDef.datas.get(childMissionId);
					// The slot comes from the position of childMissionId in the mission
					// definition's ChildMissionID list. If the child is not listed, indexOf gives
					// -1 and set throws.
					int indexOfChild = mdb.ChildMissionID.indexOf(childMissionId);
					// The child is marked complete by setting its value straight to the target
					// Value, with status 1.
					ms.childMissionValue.set(indexOfChild, mcb.Value);
					ms.childMissionStatus.set(indexOfChild, 1);
					user.refreshMissionStatus(false);
					// Crystals are deducted locally only after the server confirms with 1000.
					user.subCrystals(mcb.Price);
				} else if (response.code == 1003) {
					ToastMessage.showToast(Lan.errorCode[0][2]);
				} else if (response.code == 1001) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(messageCallback);
		try {
			FinishMissionRequest request = new FinishMissionRequest(messageCallback.callbackId, user.getUserId(),missionId,childMissionId);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), messageCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void syncMonitor(final int monitorType, final int monitorId, final int monitorSum) {
		NettyCallback msgCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				MonitorResponse response = (MonitorResponse)obj;
				if(response.code == 1000) {
					// The send below already used user, so this check covers user being cleared
					// before the reply arrives.
					if(user!= null) {
						// The local monitor is updated only after the server accepts it; 1001 is
						// only logged.
						user.callMonitor(monitorType, monitorId, monitorSum);
					}
				} else if(response.code == 1001) {
					System.out.println("同步监听失败，monitorType="+monitorType+" monitorId="+monitorId+" monitorSum="+monitorSum);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(msgCallback);
		try {
			MonitorRequest request = new MonitorRequest(msgCallback.callbackId,user.getUserId(),
					monitorType, monitorId, monitorSum);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), msgCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void logout() {
		System.out.println("MGC2Client.logout()， logined="+logined);
		// Set before the logined check, so any login still in progress is flagged as cancelled
		// even when no server logout is sent.
		loginCancelled = true;
		if(logined) {
			if(recordAction) {
				// Recorded actions are submitted before the logout request goes out.
				submitAction();
			}
			logoutCallback = new NettyCallback() {
				@Override
				public void callback(Object arg0) {
					final LogoutResponse response = (LogoutResponse) arg0;
					if (response.code == 1000) {//返回成功
						System.out.println("登出游戏返回成功");
						// Gdx.app.postRunnable runs the screen switch on the libGDX render thread.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								mm.logoutGame();
								logined = false;
								MGC2Game.instance.setCurrSys(MGC2Game.instance.cover, false, false);
								MGC2Cover.instance.initAccountSetting();
								// On success the callback is unregistered only once the posted
								// runnable has run.
								removeStrongRef(logoutCallback);
							}
						});
					} else {
						System.out.println("登出游戏返回失败");
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								mm.logoutGame();
								logined = false;
								MGC2Game.instance.setCurrSys(MGC2Game.instance.cover, false, false);
							}
						});
						removeStrongRef(logoutCallback);
					}
				}
			};
			addStrongRef(logoutCallback);
			try {
				LogoutRequest request = new LogoutRequest(logoutCallback.callbackId, user.getUserId());
				GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), logoutCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mm.logoutGame();
			this.logined = false;
			MGC2Game.instance.setCurrSys(MGC2Game.instance.cover, false, false);
			MGC2Cover.instance.initAccountSetting();
		}
	}

	public void useRedeemCode(String codeString) {
		showConnectDialog(5, 1000, 10000, true);
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object arg0) {
				hideConnectDialog();
				CheckRedeemCodeResponse response = (CheckRedeemCodeResponse)arg0;
				if (response.code == 1000) {
					user.addFurnitures(false,response.furnitures);
					user.addCostumes(response.costumes);
					user.addStaffs(response.staffs, true);
					if(response.costumes.size()>0) {
						mm.refreshDressList();
					}
					for(int i=0;i<response.rewards.size();i++) {
						RewardBean r = response.rewards.get(i);
						user.addRewards(r,false);
						if(r.type==45) {
							r.setGashaponStaff(response.staffs.remove(0));
						}
						// Redeemed type 2 rewards feed monitors 13 and 150 with the item sum.
						if(r.type == 2) {
							user.callMonitor(13, -1, r.getItemSum());
							user.callMonitor(150, -1, r.getItemSum());
						}
					}
					if(response.furnitures.size()>0 || response.rewards.size()>0) {
						mm.refreshStorageList();
					}
					RewardDialog dialog = new RewardDialog(mm);
					dialog.setData(response.rewards);
					MGC2MapManager.addNotification(dialog);
					// VIP exp is reported after all rewards have been applied by addRewards.
					user.callMonitor(194, -1, user.gameData.getVipExp());
				} else if (response.code == 1) {
					ToastMessage.showToast(Lan.info[0][96]);
				} else if (response.code == 2) {
					ToastMessage.showToast(Lan.info[0][97]);
				} else if (response.code == 1015) {
					TextMessage.showTextDialog(null, Lan.errorCode[5][3], Lan.common[1][0]);
				} 
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			CheckRedeemCodeRequest request = new CheckRedeemCodeRequest(callback.callbackId, user.getUserId(), codeString);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateSettings() {
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object arg0) {
				UpdateSettingsResponse response = (UpdateSettingsResponse)arg0;
				// The reply is not inspected; the callback only unregisters itself.
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			UpdateSettingsRequest request = new UpdateSettingsRequest(callback.callbackId, user.getUserId(), user.gameData.danmuOn,
					user.gameData.pushAPOn, user.gameData.pushCookOn,user.gameData.pushExploreOn, user.gameData.pushSellOutOn);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Codes 2 to 4 use their own error text; every other failure falls back to a single generic
	 * toast.
	 */
	public void sendBorrowedStaffToWork(final UserStaff staff, final int type) {
		showConnectDialog(5, 1000, 10000, true);
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object arg0) {
				hideConnectDialog();
				SendStaffToWorkResponse response = (SendStaffToWorkResponse)arg0;
				if (response.code == 1000) {
					user.addFurnitures(false,response.furnitures);
					user.addCostumes(response.costumes);
					user.addStaffs(response.staffs, true);
					if(response.costumes.size()>0) {
						mm.refreshDressList();
					}
					for(int i=0;i<response.rewards.size();i++) {
						RewardBean r = response.rewards.get(i);
						user.addRewards(r,false);
						if(r.type==45) {
							r.setGashaponStaff(response.staffs.remove(0));
						}
					}
					if(response.furnitures.size()>0 || response.rewards.size()>0) {
						mm.refreshStorageList();
					}
					if(response.rewards.size()>0) {
						RewardDialog dialog = new RewardDialog(mm);
						dialog.setData(response.rewards);
						MGC2MapManager.addNotification(dialog);
					}
				} else if (response.code == 2 || response.code == 3 || response.code == 4) {
					ToastMessage.showToast(Lan.errorCode[3][response.code]);
				} else {
					ToastMessage.showToast(Lan.info[0][98]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			SendStaffToWorkRequest request = new SendStaffToWorkRequest(callback.callbackId, user.getUserId(), staff.getUid(), type);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void refreshMysticShop(final boolean useFortuneCat, final boolean fromLaLa) {
		MGC2Main.instance.handler.notifyEvents("mystic_refresh_item");
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object arg0) {
				RefreshMysticShopResponse response = (RefreshMysticShopResponse)arg0;
				if (response.code == 1000) {
					mm.mysticShopDialog.refreshItems();
					// A refresh that comes from LaLa costs nothing locally. Otherwise it costs
					// either one item (38, 4) or 20 crystals, depending on useFortuneCat.
					if(!fromLaLa) {
						if(useFortuneCat) {
							user.subItem(38, 4, 1);
						}else {
							user.subCrystals(20);
						}
					}
				} else {
					ToastMessage.showToast(Lan.info[0][100]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			RefreshMysticShopRequest request = new RefreshMysticShopRequest(callback.callbackId, user.getUserId(), useFortuneCat, fromLaLa);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void refreshMarisaShop(final boolean noUpdate, final Callback callback) {
		MGC2Main.instance.handler.notifyEvents("marisa_refresh_item");
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object arg0) {
				RefreshMarisaShopResponse response = (RefreshMarisaShopResponse)arg0;
				if (response.code == 1000) {
					// With noUpdate the shop is reloaded without using up one of the remaining
					// refreshes.
					if(!noUpdate) {
						mm.user.gameData.marisaShopRefreshRemain--;
					}
					// The server's item list replaces the local one before the dialog rebuilds
					// from it.
					user.gameData.marisaShopItem = response.items;
					mm.marisaShopDialog.initData();
					// callback may be null; it is only called on success.
					if(callback!=null) {
						callback.callback(0);
					}
				} else if(response.code == 1010) {
					ToastMessage.showToast(Lan.errorCode[0][8]);
				} else {
					ToastMessage.showToast(Lan.info[0][100]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			RefreshMarisaShopRequest request = new RefreshMarisaShopRequest(nettyCallback.callbackId, user.getUserId(), noUpdate);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
