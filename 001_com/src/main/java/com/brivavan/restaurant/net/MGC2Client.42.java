package com.brivavan.restaurant.net;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.family.FamilyCancelRequestResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyCancelRequestResquest;
import com.brivavan.moegirlcafe.cmd.family.FamilyChangeOwnerRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyChangeOwnerResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyDissolutionRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyDissolutionResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyKickResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyKickResquest;
import com.brivavan.moegirlcafe.cmd.family.FamilyMakeWishRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyMakeWishResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyQuitRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyQuitResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyRefreshShopItemRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyRefreshShopItemResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilySearchFamilyInfosRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilySearchFamilyInfosResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilySetJoinConditionRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilySetJoinConditionResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilySetManagerRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilySetManagerResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilySetNoticeRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilySetNoticeResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilySetTitleRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilySetTitleResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyVisitRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyVisitResponse;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import java.util.ArrayList;

/**
 * Sends the family requests and applies their responses. Each request's callback is registered
 * with addStrongRef before sending and released with removeStrongRef once its response has been
 * handled. A response code of 1000 means success throughout.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {
	public UserBean user;
	public CommonUserBean bean;

	public static MGC2Client instance;

	private NettyCallback seachFamilyCallback = null;
	private NettyCallback setFamilyConditionCallback = null;
	private NettyCallback dissolutionFamilyCallback = null;
	private NettyCallback visitFamilyCallback = null;
	private NettyCallback sendFamilyWishCallback = null;
	private NettyCallback refreshFamilyShopCallback = null;
	private NettyCallback setPermissionCallback = null;
	private NettyCallback cancelApplyCallback = null;
	private NettyCallback kickFromFamilyCallback = null;
	private NettyCallback setFamilyTitleCallback = null;
	private NettyCallback setFamilyNoticeCallback = null;
	private NettyCallback quitFamilyCallback = null;

	public MGC2MapManager mm;

	public void SendSeachFamily(String name, final Callback callback) {
		addStrongRef(seachFamilyCallback = new NettyCallback() {

			@Override
			public void callback(Object obj) {

				// The response arrives off the render thread, so it is handed to
				// Gdx.app.postRunnable before any game state or dialog is touched.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {

						FamilySearchFamilyInfosResponse response = (FamilySearchFamilyInfosResponse) obj;
						if (response.code == 1000) {
							// Only the search tolerates a null callback.
							if (callback != null)
								callback.callback(1000);
							mm.familyListDialog.setData(response.familyInfoBeans, null);
						} else
							ToastMessage.showToast(Lan.errorCode[0][0]);
						removeStrongRef(seachFamilyCallback);
					}
				});

			}
		});
		// The request is built after the callback is assigned because it carries that callback's
		// callbackId.
		FamilySearchFamilyInfosRequest request = new FamilySearchFamilyInfosRequest(seachFamilyCallback.callbackId, user.getUserId(), name);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), seachFamilyCallback);
		} catch (Exception e) {
		}
	}

	public void sendSetFamily(final int con_level, final int con_vip) {
		addStrongRef(setFamilyConditionCallback = new NettyCallback() {

			@Override
			public void callback(Object obj) {

				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						FamilySetJoinConditionResponse response = (FamilySetJoinConditionResponse) obj;
						if (response.code == 1000) {
							// The local join conditions change only after the server accepts them.
							mm.user.getFamilyData().familyInfoBean.con_level = con_level;
							mm.user.getFamilyData().familyInfoBean.con_vip = con_vip;
							ToastMessage.showToast(Lan.family[14][2]);
						} else
							ToastMessage.showToast(Lan.errorCode[0][0]);
						removeStrongRef(setFamilyConditionCallback);
					}
				});

			}
		});
		FamilySetJoinConditionRequest request = new FamilySetJoinConditionRequest(setFamilyConditionCallback.callbackId, user.getUserId(), con_level, con_vip);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), setFamilyConditionCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendFamilyDissolution(int familyId, final Callback callback) {
		addStrongRef(dissolutionFamilyCallback = new NettyCallback() {

			@Override
			public void callback(Object obj) {

				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						FamilyDissolutionResponse response = (FamilyDissolutionResponse) obj;
						if (response.code == 1000) {
							// A successful dissolution clears the contribution counters and the
							// membership, leaving a family id of 0 and an empty name.
							user.gameData.userData.contri_max = 0;
							user.gameData.userData.contri_week = 0;
							user.gameData.userData.familyId = 0;
							user.gameData.userData.familyName = "";
							ToastMessage.showToast(Lan.family[13][1]);
							// The callback is invoked without a null check, so callers must pass
							// one. The same holds for the other methods here, except the search.
							callback.callback(1000);
						} else
							ToastMessage.showToast(Lan.errorCode[0][0]);
						removeStrongRef(dissolutionFamilyCallback);
					}
				});

			}
		});
		FamilyDissolutionRequest request = new FamilyDissolutionRequest(dissolutionFamilyCallback.callbackId, user.getUserId(), familyId);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), dissolutionFamilyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void visitFamily(final int familyId, final boolean isFamilyOwner) {

		showConnectDialog(0, 0, 5000l, true);

		System.out.println("visit " + familyId);

		addStrongRef(visitFamilyCallback = new NettyCallback() {

			@Override
			public void callback(final Object obj) {

				// This runs on the network thread, for every response code, before anything is
				// posted.
				hideConnectDialog();

				final FamilyVisitResponse response = (FamilyVisitResponse) obj;
				if (response.code == 1000) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							if (response.shouldRec)
								user.callMonitor(231, -1, 1);

							// Members are attached to the info bean before it is passed to
							// initFamilyData.
							response.bean.familyInfoBean.setMemberInfos(response.users);

							mm.showLoading(new Callback() {

								@Override
								public void callback(int paramArgs) {

									// The map type and background are set before initFamilyData,
									// and the state changes before the loading screen is hidden.
									mm.setCurrentMapType(3);
									mm.setBackgroundId(1);
									MGC2Game.instance.mm.initFamilyData(response.bean, false);
									mm.setState(38);
									mm.hideLoading();
									// On success the strong reference is held until the loading
									// callback has switched maps. On failure it is released at
									// once, with no message shown.
									removeStrongRef(visitFamilyCallback);
								}
							});
						}
					});
				} else {
					removeStrongRef(visitFamilyCallback);
				}

			}
		});

		FamilyVisitRequest request = new FamilyVisitRequest(visitFamilyCallback.callbackId, user.getUserId(), familyId);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), visitFamilyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void sendFamilyWish(final Callback callback) {
		addStrongRef(sendFamilyWishCallback = new NettyCallback() {

			@Override
			public void callback(Object obj) {

				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {

						FamilyMakeWishResponse response = (FamilyMakeWishResponse) obj;

						if (response.code == 1000) {
							user.addFurnitures(false, response.furnitures);
							user.addCostumes(response.costumes);
							user.addStaffs(response.staffs, true);

							// The dress list is refreshed only when costumes were granted.
							if (response.costumes.size() > 0)
								mm.refreshDressList();

							// Rewards of type 45 each take the next staff from the head of
							// response.staffs, so the nth such reward gets the nth staff. The
							// response must carry at least as many staffs as type-45 rewards, or
							// remove(0) throws. The staffs have already been given to the user
							// above, before the list is drained here.
							for (int i = 0; i < response.rewards.size(); i++) {
								RewardBean bean = response.rewards.get(i);
								user.addRewards(bean, false);
								if (bean.type == 45) {
									bean.setGashaponStaff(response.staffs.remove(0));
								}
							}

							// Furniture and rewards both land in storage, so either one triggers a
							// refresh.
							if (response.furnitures.size() > 0 || response.rewards.size() > 0) {
								mm.refreshStorageList();
							}

							if (response.rewards.size() > 0) {
								RewardDialog dialog = new RewardDialog(mm);
								dialog.setData(response.rewards);
								MGC2MapManager.addNotification(dialog);
							}

							// The wish time is recorded only on success.
							mm.user.gameData.lastFamilyWishTime = UserBean.getCurrTimeMM();
							user.callMonitor(241, -1, 1);
							callback.callback(0);
						} else if (response.code == 2 || response.code == 3 || response.code == 4) {
							ToastMessage.showToast(Lan.errorCode[3][response.code]);
						} else
							ToastMessage.showToast(Lan.errorCode[0][0]);

						removeStrongRef(sendFamilyWishCallback);
					}
				});
			}
		});
		FamilyMakeWishRequest request = new FamilyMakeWishRequest(sendFamilyWishCallback.callbackId, user.getUserId());
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), sendFamilyWishCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendRefreshFamilyShop(boolean cost) {
		// Nothing is sent when the user has no family, since a family id of 0 means none.
		if (user.getFamilyId() == 0) return;
		addStrongRef(refreshFamilyShopCallback = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {

						FamilyRefreshShopItemResponse response = (FamilyRefreshShopItemResponse) obj;
						// The refresh time is stored for every response code, before the success
						// check.
						mm.user.gameData.familyShopRefreshTime = response.lastRefreshTime;

						if (response.code == 1000) {
							mm.user.gameData.familyShopItem = response.itemIds;
							mm.familyMysticShopDialog.refreshItems();

							// The contribution counters are replaced with the server's values, not
							// adjusted locally.
							mm.user.gameData.userData.contribution = response.contriValue;
							mm.user.gameData.userData.contri_week = response.contriWeek;
							mm.user.gameData.userData.contri_max = response.contriMax;

						} else if (response.code == 1013) {
							ToastMessage.showToast(Lan.family[21][0]);
						} else if (response.code == 1014) {
							ToastMessage.showToast(Lan.family[21][1]);
						} else {
							ToastMessage.showToast(Lan.errorCode[0][0]);
						}
						removeStrongRef(refreshFamilyShopCallback);
					}
				});
			}
		});
		FamilyRefreshShopItemRequest request = new FamilyRefreshShopItemRequest(refreshFamilyShopCallback.callbackId, user.getUserId(), cost);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), refreshFamilyShopCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendFamilySetPermit(final int userid, final boolean isPromote, final Callback callback) {
		addStrongRef(setPermissionCallback = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						FamilySetManagerResponse response = (FamilySetManagerResponse) obj;
						if (response.code == 1000) {
							// The local vice list follows isPromote only after success. Code 5
							// gets its own message below.
							if (isPromote) {
								mm.user.gameData.getFamilyData().getFamilyInfo().addVice(userid);
							} else {
								mm.user.gameData.getFamilyData().getFamilyInfo().removeVice(userid);
							}
							callback.callback(1000);
						} else if (response.code == 5) {
							ToastMessage.showToast(Lan.family[7][6]);
						} else
							ToastMessage.showToast(Lan.errorCode[0][0]);
						removeStrongRef(setPermissionCallback);
					}
				});
			}
		});
		FamilySetManagerRequest request = new FamilySetManagerRequest(setPermissionCallback.callbackId, user.getUserId(), userid, isPromote);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), setPermissionCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void sendFameilyCancelAppaly(final int familyId, final Callback callback) {
		addStrongRef(cancelApplyCallback = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						FamilyCancelRequestResponse response = (FamilyCancelRequestResponse) obj;
						if (response.code == 1000) {
							callback.callback(response.code);
						} else if (response.code == 1) {
							ToastMessage.showToast(Lan.family[13][3]);
						}
						removeStrongRef(cancelApplyCallback);
					}
				});
			}
		});
		FamilyCancelRequestResquest resquest = new FamilyCancelRequestResquest(cancelApplyCallback.callbackId, user.getUserId(), familyId);
		try {
			GameClientHelper.sendRequest(resquest, GameClientHelper.requestToByteArray(resquest), cancelApplyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendFamilyKickResquest(final int userid, final Callback callback) {
		addStrongRef(kickFromFamilyCallback = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						FamilyKickResponse response = (FamilyKickResponse) obj;
						// The member is removed locally and the list rebuilt before the code is
						// checked, so this also happens when the kick fails.
						user.removeFamilyUser(userid);
						mm.familyMain.familyMainList.initData();
						if (response.code == 1000) {
							callback.callback(response.code);
						} else {
							ToastMessage.showToast(Lan.errorCode[0][0]);
						}

						removeStrongRef(kickFromFamilyCallback);
					}
				});
			}
		});
		FamilyKickResquest resquest = new FamilyKickResquest(kickFromFamilyCallback.callbackId, user.getUserId(), userid);
		try {
			GameClientHelper.sendRequest(resquest, GameClientHelper.requestToByteArray(resquest), kickFromFamilyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendFamilyChangeOwnerResquest(final int userid, final Callback callback) {
		NettyCallback changeOwnerCallback = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						FamilyChangeOwnerResponse response = (FamilyChangeOwnerResponse) obj;
						// As with the kick, the member is removed and the list rebuilt whatever
						// the response code.
						user.removeFamilyUser(userid);
						mm.familyMain.familyMainList.initData();

						if (response.code == 1000) {
							callback.callback(response.code);
							return;
						}

						// A time-limit rejection gets its own message, and every other failure
						// gets the generic one.
						if (response.code == FamilyChangeOwnerResponse.ERROR_TIME_LIMIT) {
							ToastMessage.showToast(Lan.info[0][145]);
							return;
						}

						ToastMessage.showToast(Lan.errorCode[0][0]);
					}
				});
			}
		};
		FamilyChangeOwnerRequest request = new FamilyChangeOwnerRequest(changeOwnerCallback.callbackId, user.getUserId(), userid);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), changeOwnerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setFamilyTitle(final ArrayList<String> titles, final Callback callback) {

		addStrongRef(setFamilyTitleCallback = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						FamilySetTitleResponse response = (FamilySetTitleResponse) obj;
						if (response.code == 1000) {
							// The titles are applied locally only on success. The same list is
							// sent in the request.
							user.getFamilyData().familyInfoBean.setTitle(titles);
							callback.callback(response.code);
						} else {
							ToastMessage.showToast(Lan.errorCode[0][0]);
						}
						removeStrongRef(setFamilyTitleCallback);
					}
				});
			}
		});
		FamilySetTitleRequest request = new FamilySetTitleRequest(setFamilyTitleCallback.callbackId, user.getUserId(), titles);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), setFamilyTitleCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void sendSetFamilyNotice(final String notice, final Callback callback) {
		addStrongRef(setFamilyNoticeCallback = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						FamilySetNoticeResponse response = (FamilySetNoticeResponse) obj;
						if (response.code == 1000) {
							// The new notice is not stored locally here, and the callback is only
							// told of success.
							callback.callback(0);
						} else
							ToastMessage.showToast(Lan.errorCode[0][0]);
						removeStrongRef(setFamilyNoticeCallback);
					}
				});
			}
		});
		FamilySetNoticeRequest request = new FamilySetNoticeRequest(setFamilyNoticeCallback.callbackId, user.getUserId(), notice);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), setFamilyNoticeCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendQuitFamily(final Callback callback) {
		addStrongRef(quitFamilyCallback = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						FamilyQuitResponse response = (FamilyQuitResponse) obj;
						if (response.code == 1000) {
							// staff working at a family facility go back to the default work type
							for (int i = 0; i < user.gameData.staffList.size(); i++) {
								UserStaff staff = user.gameData.staffList.get(i);
								if (staff.isUsingFacility()) staff.setWorkType(0);
							}
							callback.callback(0);
						} else
							ToastMessage.showToast(Lan.errorCode[0][0]);
						removeStrongRef(quitFamilyCallback);
					}
				});
			}
		});
		FamilyQuitRequest request = new FamilyQuitRequest(quitFamilyCallback.callbackId, user.getUserId());
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), quitFamilyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
