package com.brivavan.restaurant.net;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.bean.FacilityRecordBean;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Mission;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.family.FamilyBuyLotteryRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyBuyLotteryResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyCreateRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyCreateResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetFacilityRewardRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetFacilityRewardResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetLotteryStatusRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetLotteryStatusResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetMissionRewardRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetMissionRewardResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetRankRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetRankResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetWinLotteryRecordRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetWinLotteryRecordResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyHandleRequestRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyHandleRequestResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyRequestJoinRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyRequestJoinResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyUseFacilitiesRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyUseFacilitiesResponse;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.task.FacilityTask;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.FamilyTrainingRewardDialog;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.StaffBean;
import java.util.ArrayList;

/**
 * Sends the family requests (facilities, lottery, missions, membership, rank), each tagged with
 * its callback's callbackId. The responses update user and the map UI.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

	public CommonUserBean bean;
	public UserBean user;

	private ArrayList<Long> staffUid = new ArrayList<Long>();

	private NettyCallback getSelfFamilyRankCallback = null;

	private NettyCallback createFamilyCallback = null;

	private NettyCallback joinFamilyCallback = null;

	public MGC2MapManager mm;

	public void useFacility(final int f_type, final int facilityId, final ArrayList<StaffBean> staffs,
			final Callback callback) {
		// This list holds the uids sent to the server, in the same order as staffs.
		final ArrayList<Long> staffUid = new ArrayList<Long>();
		for (int i = 0; i < staffs.size(); i++) {
			staffUid.add(staffs.get(i).getUid());
		}
		final NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(final Object obj) {
				// Inside the Runnable below, "this" is the Runnable, so the NettyCallback is kept
				// as self for removeStrongRef.
				final NettyCallback self = this;
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						final FamilyUseFacilitiesResponse response = (FamilyUseFacilitiesResponse) obj;
						// 1000 is success in every response in this class. Codes 10 to 13 map to
						// family[21][2] to family[21][5].
						if (response.code == 1000) {
							for (int i = 0; i < staffs.size(); i++) {
								StaffBean staffBean = staffs.get(i);
								user.SRMap.spriteManager.removeStaff(staffBean.getUid());
								StaffBean staffBean2 = user.getStaff(staffBean.getUid());
								staffBean2.getUserStaff().syncRestEnergy(UserBean.getCurrTimeMM());
								// f_type 1, 2, 3 and 6 map to work types 13, 14, 15 and 16. Any
								// other f_type leaves the staff's work type unchanged.
								if (f_type == 3) {
									staffBean2.setWorkType(15);
								} else if (f_type == 1) {
									staffBean2.setWorkType(13);
								} else if (f_type == 2) {
									staffBean2.setWorkType(14);
								} else if (f_type == 3) {
									staffBean2.setWorkType(15);
								} else if (f_type == 6) {
									staffBean2.setWorkType(16);
								}
							}

							// The task takes its start and finish times from the server's record.
							FacilityTask facilityTask = new FacilityTask();
							facilityTask.bean = response.bean;
							facilityTask.startTime = response.bean.startTime;
							facilityTask.finishTime = response.bean.finishTime;
							facilityTask.setFinishCallback(new Callback() {
								@Override
								public void callback(int value) {

								}
							});
							user.addEvent(facilityTask, false);
							// The monitor event ids follow a different mapping from the work types
							// above: f_type 1, 3, 2 and 4 give 244, 243, 242 and 248, and type 6
							// gives none.
							if (f_type == 1) {
								user.callMonitor(244, -1, 1);
							} else if (f_type == 3) {
								user.callMonitor(243, -1, 1);
							} else if (f_type == 2) {
								user.callMonitor(242, -1, 1);
							} else if (f_type == 4) {
								user.callMonitor(248, -1, 1);
							}
							callback.callback(response.bean);
						} else if (response.code == 10) {
							ToastMessage.showToast(Lan.family[21][2]);
						} else if (response.code == 11) {
							ToastMessage.showToast(Lan.family[21][3]);
						} else if (response.code == 12) {
							ToastMessage.showToast(Lan.family[21][4]);
						} else if (response.code == 13) {
							ToastMessage.showToast(Lan.family[21][5]);
						} else {
							ToastMessage.showToast(Lan.errorCode[0][0]);
						}
						removeStrongRef(self);
					}
				});
			}
		};
		// Every request registers its callback here before sending. Each response handler calls
		// removeStrongRef on that same callback once it has run.
		addStrongRef(nettyCallback);
		try {
			FamilyUseFacilitiesRequest request = new FamilyUseFacilitiesRequest(nettyCallback.callbackId,
					user.getUserId(), f_type, facilityId, staffUid);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getFacilityReward(final FacilityRecordBean bean, final Callback callback) {
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object o) {
				final FamilyGetFacilityRewardResponse response = (FamilyGetFacilityRewardResponse) o;
				if (response.code == 1000) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// Staff that took part go back to work type 0 before any reward is
							// applied. Uids with no matching staff are skipped.
							for (int i = 0; i < bean.staffUid.length; i++) {
								StaffBean sbean = user.getStaff(bean.staffUid[i]);
								if (sbean != null) {
									sbean.setWorkType(0);
								}
							}
							if (bean.facilityType == 4) {
								ArrayList<StaffBean> oldStaff = new ArrayList<StaffBean>();
								for (int i = 0; i < response.staffs.size(); i++) {
									long uid = response.staffs.get(i).getUid();
									// Old staff states are looked up here, before user.addStaffs
									// runs; that only happens once the training dialog calls back,
									// so the dialog gets both the old and the new versions.
									StaffBean b = mm.user.getStaff(uid);
									oldStaff.add(b);
								}
								FamilyTrainingRewardDialog dialog = new FamilyTrainingRewardDialog(response.staffs,
										oldStaff, new Callback() {
											@Override
											public void callback(int value) {
												user.addStaffs(response.staffs, true);
												callback.callback(1000);
											}
										});
								MGC2MapManager.addNotification(dialog);
								// Reports 0 as soon as the dialog is queued. The caller gets a
								// second callback with 1000 after the dialog confirms and the
								// staffs are added.
								callback.callback(0);
							} else {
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
										// Each type 45 reward takes the next staff from the front
										// of response.staffs, in reward order, so there must be at
										// least as many staffs as type 45 rewards or remove(0)
										// throws. All staffs were already added to the user above,
										// before this removal.
										r.setGashaponStaff(response.staffs.remove(0));
									}
								}
								if (response.furnitures.size() > 0 || response.rewards.size() > 0) {
									mm.refreshStorageList();
								}

								RewardDialog dialog = new RewardDialog(mm);
								dialog.setData(response.rewards);

								MGC2MapManager.addNotification(dialog);
								callback.callback(0);
							}

							for (int i = 0; i < user.facilityRecords.size(); i++) {
								FacilityRecordBean b = user.facilityRecords.get(i);
								// Only the first record equal to bean is removed. The break keeps
								// the shifted indices from mattering.
								if (bean.equals(b)) {
									user.facilityRecords.remove(i);
									break;
								}
							}
							mm.refreshMenuStatus();
						}
					});
				} else if (response.code == 0) {
					callback.callback(response.code);
					ToastMessage.showToast(Lan.errorCode[0][0]);
				} else {
					handleErrorCode(response);
					callback.callback(response.code);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			FamilyGetFacilityRewardRequest request = new FamilyGetFacilityRewardRequest(nettyCallback.callbackId,
					user.getUserId(), bean.id);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateFamilyRequestMail(final ArrayList<Mail> mails, final int handleType, final Callback callback) {
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object o) {
				final FamilyHandleRequestResponse response = (FamilyHandleRequestResponse) o;
				if (response.code == 1000) {
					for (int i = 0; i < response.newUsers.size(); i++) {
						user.getFamilyData().getFamilyInfo().addMemberInfo(response.newUsers.get(i));
						user.getFamilyData().getFamilyInfo().addMember(response.newUsers.get(i).userId, 0);
					}

					// The member list is reinitialised only if the family screen and its list
					// exist.
					if (mm.familyMain != null && mm.familyMain.familyMainList != null) {
						mm.familyMain.familyMainList.initData();
					}

					for (int i = 0; i < mails.size(); i++) {
						mails.get(i).status = 3;
					}
					ToastMessage.showToast(Lan.info[0][130]);
					// callback may be null here; every path checks before calling it.
					if (callback != null) {
						callback.callback(0);
					}
				} else if (response.code == 1) {
					for (int i = 0; i < mails.size(); i++) {
						mails.get(i).status = 3;
					}
					ToastMessage.showToast(Lan.family[27][3]);

					if (callback != null) {
						callback.callback(1);
					}
				} else if (response.code == 2) {
					for (int i = 0; i < mails.size(); i++) {
						mails.get(i).status = 3;
					}
					ToastMessage.showToast(Lan.family[27][4]);
					if (callback != null) {
						callback.callback(1);
					}
				} else if (response.code == 3) {
					ToastMessage.showToast(Lan.family[27][5]);
					if (callback != null) {
						callback.callback(1);
					}
				} else if (response.code == 4) {
					ToastMessage.showToast(Lan.family[27][6]);
				} else if (response.code == 1008) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					if (callback != null) {
						callback.callback(1);
					}
				} else {
					if (callback != null) {
						callback.callback(1);
					}
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			ArrayList<String> uids = new ArrayList<String>();
			for (int i = 0; i < mails.size(); i++) {
				// The uuids are sent in the same order as the mails list.
				uids.add(mails.get(i).uuid);
			}
			FamilyHandleRequestRequest request = new FamilyHandleRequestRequest(nettyCallback.callbackId,
					user.getUserId(), uids, handleType);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getFamilyMissionReward(final DailyEventBean bean) {
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object o) {
				final FamilyGetMissionRewardResponse response = (FamilyGetMissionRewardResponse) o;
				if (response.code == 1000) {
					user.gameData.userData.contribution = response.contriValue;
					user.gameData.userData.contri_max = response.contriMax;
					user.gameData.userData.contri_week = response.contriWeek;
					// A zero familyExp leaves both exp and activity unchanged, even if
					// familyActivity holds a new value.
					if (user.gameData.getFamilyData() != null && response.familyExp != 0) {
						user.gameData.getFamilyData().setExp(response.familyExp);
						user.gameData.getFamilyData().setActivity(response.familyActivity);
					}
					bean.setRewarded();

					RewardDialog dialog = new RewardDialog(mm);
					dialog.setData(FM_Mission.datas.get(bean.id).getRewardListCopy());
					MGC2MapManager.addNotification(dialog);

				} else if (response.code == 3) {
					ToastMessage.showToast(Lan.mission[2][1]);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			FamilyGetMissionRewardRequest request = new FamilyGetMissionRewardRequest(nettyCallback.callbackId,
					user.getUserId(), bean.id);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getLotteryStatus(final Callback callback) {
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object o) {
				final FamilyGetLotteryStatusResponse response = (FamilyGetLotteryStatusResponse) o;
				if (response.code == 1000) {
					user.setLotteryStatus(response.lotteryId, response.soldSum, response.staffId, response.lotteryStatus,
							response.statusFinishTime);
					// callback runs only on 1000. On any other code the caller never hears back,
					// though the strong reference is still released.
					callback.callback(response);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			FamilyGetLotteryStatusRequest request = new FamilyGetLotteryStatusRequest(nettyCallback.callbackId,
					user.getUserId());
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void buyLottery(final int lotteryId, final int count, final Callback callback) {
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object o) {
				final FamilyBuyLotteryResponse response = (FamilyBuyLotteryResponse) o;
				if (response.code == 1000) {
					System.out.println("购买成功" + response.sum + "注");
					// Contribution is reduced by the sum the server reports, not by the requested
					// count.
					user.subContriValue(response.sum);
					user.callMonitor(249, -1, 1);
					callback.callback(response);
				} else if (response.code == 0) {
					ToastMessage.showToast(Lan.family[32][7]);
				} else if (response.code == 1) {
					ToastMessage.showToast(Lan.family[32][7]);
				} else if (response.code == 1014) {
					ToastMessage.showToast(Lan.family[11][4]);
				} else if (response.code == 2) {
					ToastMessage.showToast(Lan.family[32][16]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			FamilyBuyLotteryRequest request = new FamilyBuyLotteryRequest(nettyCallback.callbackId, user.getUserId(),
					lotteryId, count);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getWinLotteryRecord(final Callback callback) {
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object o) {
				final FamilyGetWinLotteryRecordResponse response = (FamilyGetWinLotteryRecordResponse) o;
				if (response.code == 1000) {
					// As with the lottery status, callback runs only on success.
					callback.callback(response.recordBeans);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			FamilyGetWinLotteryRecordRequest request = new FamilyGetWinLotteryRecordRequest(nettyCallback.callbackId,
					user.getUserId());
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getSelfRank(final Callback callbacks) {
		getSelfFamilyRankCallback = new NettyCallback() {
			@Override
			public void callback(final Object obj) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						final FamilyGetRankResponse response = (FamilyGetRankResponse) obj;
						// This always reports 1000 to the caller, whatever response.code holds.
						callbacks.callback(1000, response);
						// The field is read when this runs, not when the request was sent, so it
						// releases whichever callback the latest getSelfRank call stored there.
						removeStrongRef(getSelfFamilyRankCallback);
					}
				});
			}
		};
		addStrongRef(getSelfFamilyRankCallback);
		FamilyGetRankRequest request = new FamilyGetRankRequest(getSelfFamilyRankCallback.callbackId, user.getUserId(),
				0, 0, false);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request),
					getSelfFamilyRankCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void CreateFamily(String name, final byte[] bs, final Callback callback) {
		createFamilyCallback = new NettyCallback() {
			@Override
			public void callback(final Object obj) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						final FamilyCreateResponse response = (FamilyCreateResponse) obj;
						if (response.code == 1000) {
							user.callMonitor(211, -1, 1);
							// The local crystal balance drops by 1000 only after the server
							// confirms. The new family data is stored before getMyFamilyData is
							// called.
							user.subCrystals(1000);
							user.gameData.setFamilyData(response.data);
							getMyFamilyData(null);
							callback.callback(0);
						} else if (response.code == 1) {
							ToastMessage.showToast(Lan.family[27][0]);
						} else if (response.code == 2) {
							ToastMessage.showToast(Lan.family[27][1]);
						} else if (response.code == 3) {
							ToastMessage.showToast(Lan.family[27][2]);
						} else if (response.code == 1003) {
							ToastMessage.showToast(Lan.errorCode[0][2]);
						} else {
							ToastMessage.showToast(Lan.errorCode[0][0]);
						}
						removeStrongRef(createFamilyCallback);
					}
				});
			}
		};
		addStrongRef(createFamilyCallback);
		FamilyInfoBean bean = new FamilyInfoBean();
		bean.name = name;

		FamilyCreateRequest request = new FamilyCreateRequest(createFamilyCallback.callbackId, user.getUserId(), bean,
				bs);

		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), createFamilyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void SendJoinFamily(final int familyId, final Callback callback) {
		joinFamilyCallback = new NettyCallback() {
			@Override
			public void callback(final Object obj) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						final FamilyRequestJoinResponse response = (FamilyRequestJoinResponse) obj;
						if (response.code == 1000) {
							callback.callback(1000);
						} else if (response.code == 2) {
							// a family was left within the last 24 hours
							if (user.gameData.lastQuitFamilyTime + 24 * 60 * 60 * 1000 > UserBean.getCurrTimeMM()) {
								ToastMessage.showToast(Lan.family[34][1]);
							} else {
								ToastMessage.showToast(Lan.family[34][0]);
							}
						} else {
							ToastMessage.showToast(Lan.errorCode[0][0]);
						}
						removeStrongRef(joinFamilyCallback);
					}
				});
			}
		};
		addStrongRef(joinFamilyCallback);
		FamilyRequestJoinRequest request = new FamilyRequestJoinRequest(joinFamilyCallback.callbackId, user.getUserId(),
				familyId);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), joinFamilyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
