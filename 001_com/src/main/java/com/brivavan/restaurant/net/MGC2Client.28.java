package com.brivavan.restaurant.net;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.Currency;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_VendingDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.AcceptMissionRequest;
import com.brivavan.moegirlcafe.cmd.logic.AcceptMissionResponse;
import com.brivavan.moegirlcafe.cmd.logic.ExecuteScriptRequest;
import com.brivavan.moegirlcafe.cmd.logic.ExecuteScriptResponse;
import com.brivavan.moegirlcafe.cmd.user.AlipaySignOrderRequest;
import com.brivavan.moegirlcafe.cmd.user.AlipaySignOrderResponse;
import com.brivavan.moegirlcafe.cmd.user.CheckPaymentRequest;
import com.brivavan.moegirlcafe.cmd.user.CheckPaymentResponse;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.Cook;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.dialog.VIPDialog;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import java.util.ArrayList;
import java.util.Date;

public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

	public static MGC2Client instance;
	public UserBean user;
	public CommonUserBean bean;

	public MGC2DeviceHandler handler;

	public MGC2MapManager mm;

	
	
	public void executeScript(final String scriptName) {
		long id = -1;
		final Cook cook;
		// Only tut_train_staff sends a staff uid; every other script, or a missing cook, sends -1.
		if (scriptName.equals("tut_train_staff")) {
			cook = mm.missionManager.getCook();
			if (cook != null) {
				id = cook.staffBean.getUid();
			}
		} else {
			cook = null;
		}
		
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				ExecuteScriptResponse response = (ExecuteScriptResponse) obj;
				if (scriptName.equals("tut_sp_gift")) {
					user.gameData.addGift(0);//HARD CODE 					
				} else if (scriptName.equals("tut_buy_vending")) {
					user.addCoins(F_VendingDef.datas.get(0).Price);
				}else if(scriptName.equals("tut_train_staff")){
					// The cook was captured when the request was sent, so a null cook skips the
					// energy grant but still adds the item.
					if(cook!=null)
					cook.staffBean.addEnergy(99999f);
					user.addItem(40, 0, 2);
				}
				
				removeStrongRef(this);
			}
		};
		// Held strongly from before the send until the response handler finishes, where it is
		// released again.
		addStrongRef(nettyCallback);
		try {
			ExecuteScriptRequest req = new ExecuteScriptRequest(nettyCallback.callbackId, user.getUserId(), scriptName, id);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void acceptMission(final int missionId) {
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				AcceptMissionResponse response = (AcceptMissionResponse) obj;
				user.gameData.acceptMission(missionId, UserBean.getCurrTimeMM(),
						false);
				user.refreshMissionStatus(true);
				// missionId is used directly as an index into MissionDef.datas.
				mm.missionManager.startMission(MissionDef.datas
						.get(missionId).Trigger);
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			AcceptMissionRequest req = new AcceptMissionRequest(nettyCallback.callbackId, user.getUserId(), missionId);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void signOrder(String orderId, final Callback callback) {
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				AlipaySignOrderResponse response = (AlipaySignOrderResponse) obj;
				// Only code 1000 passes the signature on; any other code passes null, so the
				// callback has to handle null.
				if(response.code==1000)
					callback.callback(response.sign);
				else
					callback.callback(null);
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			AlipaySignOrderRequest req = new AlipaySignOrderRequest(nettyCallback.callbackId, user.getUserId(), orderId);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the check on a new thread and never shows the single-reward dialog for plain crystal
	 * purchases.
	 */
	public void checkPayment(final String out_trade_no, final int retryTime) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				checkPayment(out_trade_no, retryTime,false);
			}
		});
		thread.start();
	}
	
	public void checkPayment(final String out_trade_no, final int retryTime, final boolean showRewardDialog) {
		System.out.println("checkpayment " + retryTime);
		// Shown again on every attempt, retries included; hidden on success or after the last
		// failed retry.
		showConnectDialog(4, 0L, 10000L, true);
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				final CheckPaymentResponse response = (CheckPaymentResponse) obj;
				if (response.code == 1000) {
					// Everything after a confirmed payment touches dialogs, sounds and user state,
					// so it is posted to the libGDX render thread instead of running on the
					// network callback's thread.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							MGC2Main.instance.handler.notifyEvents("user_crystals_finish");
							
							if (isConnectDialogVisible()) {
								hideConnectDialog();
							}
							final int currencyId = response.currencyId;
							// currencyId ranges pick the handler: below 20 a row of the Currency
							// table, 20 to 29 a package, 30 to 39 a month card, anything else a
							// plain crystal sum.
							if (currencyId < 20) {
								Currency.CurrencyBean cur = Currency.datas.get(currencyId);
								// Marks the bonus for this Currency row as used; indexed by the
								// row's Id, not by currencyId.
								user.gameData.bonusUsed[cur.Id] = true;
								user.addBoughtCrystals(response.sum);

								// The VIP level is read before and after adding exp; only an
								// increase shows the VIPDialog, so the exp must be added between
								// the two reads.
								int oldVipLevel = user.getVipLevel();

								user.gameData.addVipExp(response.vipExpAdd);

								int currLevel = user.getVipLevel();
								if (currLevel > oldVipLevel) {
									MGC2MapManager.addNotification(new VIPDialog(mm, currLevel));
									SoundPlayer.play("cafe_lup");
								}

								if (showRewardDialog) {
									RewardDialog rewardDialog = new RewardDialog(mm);

									RewardBean reward = new RewardBean(2, 0, response.sum);
									ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();
									rewards.add(reward);

									rewardDialog.setData(rewards);

									MGC2MapManager.addNotification(rewardDialog);
								}
								ToastMessage.showToast(Lan.info[0][6]);
								
								SoundPlayer.play("pay_success");
								user.callMonitor(13, -1, cur.GetNumber);
								user.callMonitor(149, -1, Math.round(cur.Price));
								user.callMonitor(1, -1, Math.round(cur.Price));
								user.callMonitor(150, -1, cur.GetNumber);
								Date lastTime = new Date(user.gameData.lastTopupTime);
								Date currTime = new Date(UserBean.getCurrTimeMM());
								// The day key is day-of-month plus month*30 in local time; event
								// 250 fires only when it differs from the last top-up.
								// lastTopupTime is overwritten only after this check.
								if (currTime.getDate() + currTime.getMonth() * 30 != lastTime.getDate() + lastTime.getMonth() * 30)
									user.callMonitor(250, currencyId, 1, UserBean.getCurrTimeMM());
								user.callMonitor(251, currencyId, 1, UserBean.getCurrTimeMM());
								user.gameData.lastTopupTime = ServerTool.getCurrTimeMM();

								MGC2Main.instance.handler.pay(cur.Price, cur.Name[Lan.TYPE], response.sum, cur.Price, 2);
								
								ToastMessage.showToast(Lan.payment[0][2]);
							} else if (currencyId <= 29) {
								user.gameData.bonusPackage[currencyId] = true;
								if (currencyId == 21) {
									user.gameData.contract.type = 1;
								} else if (currencyId == 22) {
									user.gameData.contract.type = 2;
								} else if (currencyId == 24) {
									// Ids 24, 25 and 26 share the same handling: refresh master
									// info, close the purchase view and report event 263.
									mm.client.refreshMasterInfo(true);
									mm.masterDialog.hidePurchase();
									mm.user.gameData.callMonitor(263, 0, 1, ServerTool.getCurrTimeMM());
								} else if (currencyId == 25) {
									mm.client.refreshMasterInfo(true);
									mm.masterDialog.hidePurchase();
									mm.user.gameData.callMonitor(263, 0, 1, ServerTool.getCurrTimeMM());
								} else if (currencyId == 26) {
									mm.client.refreshMasterInfo(true);
									mm.masterDialog.hidePurchase();
									mm.user.gameData.callMonitor(263, 0, 1, ServerTool.getCurrTimeMM());
								}
								user.addFurnitures(false, response.furnitures);
								user.addCostumes(response.costumes);
								user.addStaffs(response.staffs,true);

								if (response.costumes.size() > 0) {
									mm.refreshDressList();
								}

								for (int i = 0; i < response.rewards.size(); i++) {
									RewardBean reward = response.rewards.get(i);
									// Rewards are applied before the dialog is built so storage
									// and dress lists refresh with them included.
									user.addRewards(reward, false, true, false);

									if (reward.type == 45) {
										// Each type-45 reward takes the next staff from the front
										// of response.staffs, so staffs must be listed in the same
										// order as those rewards, with at least one per such
										// reward. addStaffs above has already added them before
										// they are removed here.
										reward.setGashaponStaff(response.staffs.remove(0));
									}
								}

								// The storage list is refreshed only when furniture or rewards
								// arrived; costumes refresh the dress list above.
								if (response.furnitures.size() > 0 || response.rewards.size() > 0) {
									mm.refreshStorageList();
								}
								RewardDialog rewardDialog = new RewardDialog(mm);
								rewardDialog.setData(response.rewards);

								MGC2MapManager.addNotification(rewardDialog);
								
								// Runs when the reward dialog closes; for currencyId 20 it opens
								// every stored type-39 item with id 35.
								rewardDialog.setCloseCallback(new Callback() {
									@Override
									public void callback(int value) {
										// currencyId is 30 to 39 in this branch, so this condition
										// is never true.
										if (currencyId == 20) {
											for (int k = 0; k < user.gameData.storageItemList.size(); k++) {
												StorageItem tmp = user.gameData.storageItemList.get(k);
												if (tmp.type == 39) {
													if (tmp.id == 35) {
														mm.client.openGamePackage(tmp.id);
													}
												}
											}
										}
									}
								});

								int oldVipLevel = user.getVipLevel();

								user.gameData.addVipExp(response.vipExpAdd);

								int currLevel = user.getVipLevel();
								if (currLevel > oldVipLevel) {
									MGC2MapManager.addNotification(new VIPDialog(mm, currLevel));
									SoundPlayer.play("cafe_lup");
								}
								
								SoundPlayer.play("pay_success");
								user.callMonitor(13, -1, response.vipExpAdd);
								user.callMonitor(150, -1, response.vipExpAdd);
								user.callMonitor(149, -1, (int) Math.round(Statics.packagePrice[currencyId]));
								user.callMonitor(1, -1, (int) Math.round(Statics.packagePrice[currencyId]));
								user.callMonitor(194, -1, user.gameData.getVipExp());
								Date lastTime = new Date(user.gameData.lastTopupTime);
								Date currTime = new Date(UserBean.getCurrTimeMM());
								if (currTime.getDate() + currTime.getMonth() * 30 != lastTime.getDate() + lastTime.getMonth() * 30)
									user.callMonitor(250, currencyId, 1, UserBean.getCurrTimeMM());
								user.callMonitor(251, currencyId, 1, UserBean.getCurrTimeMM());
								user.gameData.lastTopupTime = ServerTool.getCurrTimeMM();

								
								
								MGC2Main.instance.handler.pay(Statics.packagePrice[currencyId], Statics.packageSku[currencyId], response.sum, Statics.getExchangedPrice(Statics.packagePrice[currencyId], 1), 2);
								
								ToastMessage.showToast(Lan.payment[0][2]);
							} else if(currencyId<=39){
								long time = 0;
								int card=0;
								// an expired card is extended from now, an active one from its expiry
								if (currencyId == 30) {
									card = 0;
									time = (user.getUserData().monthCardExpireTime[card] < UserBean.getCurrTimeMM() ? ServerTool.getCurrTimeMM()
											: user.getUserData().monthCardExpireTime[card]) + 31 * 24 * 3600 * 1000l;
									user.gameData.monthcardRec.addMonthcardExp(1500);
								} else if (currencyId == 31) {
									card = 0;
									time = (user.getUserData().monthCardExpireTime[card] < UserBean.getCurrTimeMM() ? ServerTool.getCurrTimeMM()
											: user.getUserData().monthCardExpireTime[card]) + 316224000000L;
								} else if (currencyId == 32) {
									card = 1;
									time = (user.getUserData().monthCardExpireTime[card] < UserBean.getCurrTimeMM() ? ServerTool.getCurrTimeMM()
											: user.getUserData().monthCardExpireTime[card]) + 31 * 24 * 3600 * 1000l;
									user.gameData.monthcardRec.addGashaponExp(750);
								} else if (currencyId == 33) {
									card = 1;
									time = (user.getUserData().monthCardExpireTime[card] < UserBean.getCurrTimeMM() ? ServerTool.getCurrTimeMM()
											: user.getUserData().monthCardExpireTime[card]) + 316224000000L;
								}
								
								// For ids 34 to 39, card stays 0 and time stays 0 because no
								// branch above sets them.
								user.getUserData().monthCardExpireTime[card] = time;
								user.addFurnitures(false, response.furnitures);
								user.addCostumes(response.costumes);
								user.addStaffs(response.staffs,true);

								if (response.costumes.size() > 0) {
									mm.refreshDressList();
								}

								for (int i = 0; i < response.rewards.size(); i++) {
									RewardBean reward = response.rewards.get(i);
									user.addRewards(reward, false, true, false);

									if (reward.type == 45) {
										reward.setGashaponStaff(response.staffs.remove(0));
									}
								}

								if (response.furnitures.size() > 0 || response.rewards.size() > 0) {
									mm.refreshStorageList();
								}
								RewardDialog rewardDialog = new RewardDialog(mm);
								rewardDialog.setData(response.rewards);

								MGC2MapManager.addNotification(rewardDialog);
								
								rewardDialog.setCloseCallback(new Callback() {
									@Override
									public void callback(int value) {
										if (currencyId == 20) {
											for (int k = 0; k < user.gameData.storageItemList.size(); k++) {
												StorageItem tmp = user.gameData.storageItemList.get(k);
												if (tmp.type == 39) {
													mm.client.openGamePackage(tmp.id);
												}
											}
										}
									}
								});

								int oldVipLevel = user.getVipLevel();

								user.gameData.addVipExp(response.vipExpAdd);

								int currLevel = user.getVipLevel();
								if (currLevel > oldVipLevel) {
									MGC2MapManager.addNotification(new VIPDialog(mm, currLevel));
									SoundPlayer.play("cafe_lup");
								}
								
								SoundPlayer.play("pay_success");
								user.callMonitor(13, -1, response.vipExpAdd);
								user.callMonitor(150, -1, response.vipExpAdd);
								user.callMonitor(149, -1, (int) Math.round(Statics.packagePrice[currencyId]));
								user.callMonitor(1, -1, (int) Math.round(Statics.packagePrice[currencyId]));
								user.callMonitor(194, -1, user.gameData.getVipExp());
								Date lastTime = new Date(user.gameData.lastTopupTime);
								Date currTime = new Date(UserBean.getCurrTimeMM());
								if (currTime.getDate() + currTime.getMonth() * 30 != lastTime.getDate() + lastTime.getMonth() * 30)
									user.callMonitor(250, currencyId, 1, UserBean.getCurrTimeMM());
								user.callMonitor(251, currencyId, 1, UserBean.getCurrTimeMM());
								user.gameData.lastTopupTime = ServerTool.getCurrTimeMM();

								try {
									MGC2Main.instance.handler.pay(Statics.packagePrice[currencyId], Statics.packageSku[currencyId], response.sum, Statics.getExchangedPrice(Statics.packagePrice[currencyId], 1), 2);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								ToastMessage.showToast(Lan.payment[0][2]);
								
							}else {
								user.addBoughtCrystals(response.sum);

								int oldVipLevel = user.getVipLevel();

								user.gameData.addVipExp(response.sum);

								int currLevel = user.getVipLevel();
								if (currLevel > oldVipLevel) {
									MGC2MapManager.addNotification(new VIPDialog(mm,currLevel));
									SoundPlayer.play("cafe_lup");
								}

								if (showRewardDialog) {
									RewardDialog rewardDialog = new RewardDialog(mm);

									RewardBean reward = new RewardBean(2, 0, response.sum);
									ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();
									rewards.add(reward);

									rewardDialog.setData(rewards);

									MGC2MapManager.addNotification(rewardDialog);
								}
								ToastMessage.showToast(Lan.info[0][6]);
								SoundPlayer.play("pay_success");
								user.callMonitor(13, -1, response.sum);
								// Integer division happens before rounding, so a sum of 650
								// reports 10.
								user.callMonitor(149, -1, Math.round(response.sum / 60));
								user.callMonitor(1, -1, Math.round(response.sum / 60));
								user.callMonitor(150, -1, response.sum);
								Date lastTime = new Date(user.gameData.lastTopupTime);
								Date currTime = new Date(UserBean.getCurrTimeMM());
								if (currTime.getDate() + currTime.getMonth() * 30 != lastTime.getDate() + lastTime.getMonth() * 30)
									user.callMonitor(250, currencyId, 1, UserBean.getCurrTimeMM());
								user.callMonitor(251, currencyId, 1, UserBean.getCurrTimeMM());
								user.gameData.lastTopupTime = ServerTool.getCurrTimeMM();
								// Price is the crystal sum at 60 per unit, e.g. 600 crystals give
								// 10.0.
								MGC2Main.instance.handler.pay(response.sum / 60.F, "钻石", response.sum, response.sum / 60.F, 2);
								
								ToastMessage.showToast(Lan.payment[0][2]);
								
							}
							// Runs after every successful branch so mail and the gp limit reflect
							// the purchase.
							getMailList();
							user.updateGpLimit();
						}
					});
				} else if (response.code == 1) {
					ToastMessage.showToast(Lan.info[0][26]);
				} else {
					// Any code other than 1000 or 1 is retried after 3 s on a fresh thread, so a
					// check started at retryTime 0 makes at most four requests before the failure
					// toast.
					if (retryTime < 3) {
						new Thread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(3000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								checkPayment(out_trade_no, retryTime + 1, showRewardDialog);
							}
						}).start();
					} else {
						if (isConnectDialogVisible()) {
							hideConnectDialog();
						}
						ToastMessage.showToast(Lan.payment[0][1]);
					}
				}
				// Released on every outcome, including the path that schedules a retry, which
				// registers a new callback of its own.
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			CheckPaymentRequest req = new CheckPaymentRequest(nettyCallback.callbackId, user.getUserId(), out_trade_no);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
