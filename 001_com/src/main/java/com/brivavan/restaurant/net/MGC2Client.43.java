package com.brivavan.restaurant.net;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Lv;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.family.FamilyBuyItemRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyBuyItemResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyDonateRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyDonateResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetRankRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetRankResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilySetDonateNoticeRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilySetDonateNoticeResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyUpgradeFacilityRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyUpgradeFacilityResponse;
import com.brivavan.moegirlcafe.cmd.logic.ChangePasswordRequest;
import com.brivavan.moegirlcafe.cmd.logic.ChangePasswordResponse;
import com.brivavan.moegirlcafe.cmd.logic.ChangeSkillRequest;
import com.brivavan.moegirlcafe.cmd.logic.ChangeSkillResponse;
import com.brivavan.moegirlcafe.cmd.logic.LockStaffRequest;
import com.brivavan.moegirlcafe.cmd.logic.LockStaffResponse;
import com.brivavan.moegirlcafe.cmd.logic.SetFavStaffRequest;
import com.brivavan.moegirlcafe.cmd.logic.SetFavStaffResponse;
import com.brivavan.moegirlcafe.cmd.logic.UploadWeatherInfoRequest;
import com.brivavan.moegirlcafe.cmd.logic.UploadWeatherInfoResponse;
import com.brivavan.moegirlcafe.cmd.social.WaterFlowerRequest;
import com.brivavan.moegirlcafe.cmd.social.WaterFlowerResponse;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.staffroom.objs.StaffFlowerDeco;
import com.brivavan.restaurant.ui.dialog.GetItemDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.StaffBean;

/**
 * Client for family, account, staff and social requests. Each method builds a NettyCallback,
 * passes it to addStrongRef and sends the request with its callbackId. The response handler
 * applies the result locally and passes the callback to removeStrongRef. Code 1000 means success
 * throughout.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {
	
	public CommonUserBean bean;
	public UserBean user;
	public MGC2MapManager mm;
	
	/**
	 * Each field holds the callback of the latest request of its kind, so the handler can pass it
	 * to removeStrongRef.
	 */
	private NettyCallback familyRankCallback;
	private NettyCallback familyDonateCallback = null;
	private NettyCallback buyFamilyItemCallback = null;
	private NettyCallback upgradeFamilyBuildingCallback = null;
	private NettyCallback changeDonateNoticeCallback = null;
	private NettyCallback changePasswordCallback = null;
	private NettyCallback uploadWeatherInfoCallback = null;
	private NettyCallback changeSkillCallback = null;

	// 家族相关的 send
	// 0-金币 1,2-钻石
	public void sendFamilyDonateRequest(final int familyId, final int donateType, final int donateSum, final Callback callback) {
		familyDonateCallback = new NettyCallback() {
			@Override
			public void callback(final Object obj) {
				// postRunnable defers the handling to the libGDX application thread, where the UI
				// and user data below are touched.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						FamilyDonateResponse response = (FamilyDonateResponse) obj;
						if (response.code == 1000) {
							// The caller is told of success before the local values below are
							// updated in the same run.
							callback.callback(1000);
							mm.user.gameData.userData.contribution = response.contriValue;
							mm.user.gameData.userData.contri_week = response.contriWeek;
							mm.user.gameData.userData.contri_max = response.contriMax;
							user.gameData.getFamilyData().setExp(response.familyExp);
							user.gameData.getFamilyData().setActivity(response.familyActivity);
							// 家族金库+x
							if (donateType == 0) {
								// Coin donations give one exp per 1000 coins with integer
								// division: 25000 gives 25, 999 gives 0. Crystal donations below
								// give exp one to one. Any other donateType only takes the
								// server's contribution and family values.
								user.gameData.getFamilyData().addCoins(donateSum);
								// 自己金币减少
								mm.user.subCoins(donateSum);
								// 经验+x
								mm.user.getFamilyData().addExp(donateSum / 1000);
								// 捐赠金币家族工会成功X次
								user.callMonitor(238, -1, 1);
							} else if (donateType == 1 || donateType == 2) {
								// 家族宝库+x
								user.gameData.getFamilyData().addCrystals(donateSum);
								// 自己钻石减少
								mm.user.subCrystals(donateSum);
								// 经验+x
								mm.user.getFamilyData().addExp(donateSum);
								// 捐赠钻石家族工会成功X次
								user.callMonitor(239, -1, 1);
							}
						} else if (response.code == 1) {
							// Codes 1 and 2 show their own messages, and other codes go to
							// handleErrorCode. In none of these cases is callback called.
							ToastMessage.showToast(Lan.family[8][7]);
						} else if (response.code == 2) {
							ToastMessage.showToast(Lan.family[8][8]);
						} else {
							handleErrorCode(response);
						}
						removeStrongRef(familyDonateCallback);
					}
				});
			}
		};
		addStrongRef(familyDonateCallback);
		FamilyDonateRequest req = new FamilyDonateRequest(familyDonateCallback.callbackId, user.getUserId(), familyId, donateType, donateSum);
		try {
			// If building or sending throws, the exception is only printed and callback never
			// runs.
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), familyDonateCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendFamilyBuyItemRequest(final int id, final Callback callback) {
		buyFamilyItemCallback = new NettyCallback() {
			@Override
			public void callback(final Object obj) {
				FamilyBuyItemResponse response = (FamilyBuyItemResponse) obj;
				if (response.code == 1000) {
					user.addFurnitures(false, response.furnitures);
					user.addCostumes(response.costumes);
					user.addStaffs(response.staffs, true);
					// The dress list is refreshed only when costumes arrived.
					if (response.costumes.size() > 0) {
						mm.refreshDressList();
					}
					for (int i = 0; i < response.rewards.size(); i++) {
						RewardBean r = response.rewards.get(i);
						user.addRewards(r, false);
						if (r.type == 45) {
							// Rewards of type 45 take staff from the front of response.staffs in
							// order, so the server must list one staff per such reward in the same
							// order. The staff were already added to the user above, and this
							// shortens the list.
							r.setGashaponStaff(response.staffs.remove(0));
						}
					}
					if (response.furnitures.size() > 0 || response.rewards.size() > 0) {
						mm.refreshStorageList();
					}

					user.callMonitor(240, id, 1);

					// Success reports 1000 with the rewards; every failure reports 1001.
					callback.callback(1000, response.rewards);
				} else if (response.code == 1013) {
					ToastMessage.showToast(Lan.family[21][0]);
					callback.callback(1001, response.rewards);
				} else if (response.code == 1014) {
					ToastMessage.showToast(Lan.family[21][1]);
					callback.callback(1001, response.rewards);
				} else {
					handleErrorCode(response);
					callback.callback(1001, response.rewards);
				}
				removeStrongRef(buyFamilyItemCallback);
			}
		};
		addStrongRef(buyFamilyItemCallback);
		FamilyBuyItemRequest req = new FamilyBuyItemRequest(buyFamilyItemCallback.callbackId, user.getUserId(), id);
		try {
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), buyFamilyItemCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private int lastRankTo;

	public void getNextFamilyPage(int pageSize) {
		// Pages continue from the upper bound of the last request. After getFamilyRank(0, 20,
		// true), getNextFamilyPage(20) asks for 20 to 40 and appends.
		getFamilyRank(lastRankTo, lastRankTo + pageSize, false);
	}

	public void getFamilyRank(int rankFrom, int rankTo, final boolean newList) {
		// Stored before sending, so getNextFamilyPage follows on even before this response
		// arrives.
		this.lastRankTo = rankTo;
		familyRankCallback = new NettyCallback() {
			@Override
			public void callback(final Object obj) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						FamilyGetRankResponse response = (FamilyGetRankResponse) obj;
						mm.user.gameData.userData.familyId = response.myFamilyId;
						mm.user.gameData.userData.familyName = response.myFamilyName;
						if (newList) {
							mm.user.setFamilyRankListData(response.familyBeans);
							mm.familyListDialog.setData(response.familyBeans, response.myRequests);
						} else {
							mm.user.addFamilyRankListData(response.familyBeans);
							mm.familyListDialog.addData(response.familyBeans, response.myRequests);
						}
						mm.familyListDialog.setVisible(true);
						MGC2MapManager.addNotification(mm.familyListDialog);
						removeStrongRef(familyRankCallback);
						// Uses the family id just copied from the response. A user found to have
						// no family has every staff on a facility set back to work type 0.
						if (mm.user.getFamilyId() == 0) {
							// 检查职员是否在当前没有家族，但是设施工作的情况
							for (int i = 0; i < mm.user.staffList.size(); i++) {
								StaffBean staffBean = mm.user.staffList.get(i);
								if (staffBean.isUsingFacility()) {
									staffBean.setWorkType(0);
								}
							}
						}
					}
				});
			}
		};
		addStrongRef(familyRankCallback);

		// The last argument is true only when the user currently has no family.
		FamilyGetRankRequest req = new FamilyGetRankRequest(familyRankCallback.callbackId, user.getUserId(), rankFrom, rankTo, mm.user.gameData.getFamilyId() == 0);
		try {
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), familyRankCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设施升级
	public void sendFamilyBuildUpLv(final int type/* 设施类型 */, final int lv/* 设施当前等级 */, final Callback callback) {
		upgradeFamilyBuildingCallback = new NettyCallback() {
			@Override
			public void callback(final Object obj) {
				FamilyUpgradeFacilityResponse response = (FamilyUpgradeFacilityResponse) obj;
				if (response.code == 1000) {
					// The price comes from the local level table at the level passed in, not at
					// response.currLevel, and is taken from the family crystals. The callback gets
					// the server's new level.
					int price = FM_Lv.datas.get(lv).FacilityUpdatePrice[type];
					mm.user.getFamilyData().subCrystals(price);
					callback.callback(response.currLevel);
					ToastMessage.showToast(Lan.info[0][25]);
				} else {
					// Any failure shows the generic error and leaves the family crystals
					// unchanged.
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}

				removeStrongRef(upgradeFamilyBuildingCallback);
			}
		};
		addStrongRef(upgradeFamilyBuildingCallback);
		FamilyUpgradeFacilityRequest req = new FamilyUpgradeFacilityRequest(upgradeFamilyBuildingCallback.callbackId, user.getUserId(), type, lv);
		try {
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), upgradeFamilyBuildingCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置家族捐献公告
	public void sendFamilyDonateNotice(final String notice, final Callback callback) {
		changeDonateNoticeCallback = new NettyCallback() {
			@Override
			public void callback(final Object obj) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						FamilySetDonateNoticeResponse response = (FamilySetDonateNoticeResponse) obj;
						if (response.code == 1000) {
							callback.callback(response.code);
						} else {
							ToastMessage.showToast(Lan.errorCode[0][0]);
						}
						removeStrongRef(changeDonateNoticeCallback);
					}
				});

			}
		};
		addStrongRef(changeDonateNoticeCallback);
		FamilySetDonateNoticeRequest req = new FamilySetDonateNoticeRequest(changeDonateNoticeCallback.callbackId, user.getUserId(), notice);
		try {
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), changeDonateNoticeCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void changePassword(final String password, final Callback callback) {
		changePasswordCallback = new NettyCallback() {
			@Override
			public void callback(final Object obj) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						ChangePasswordResponse response = (ChangePasswordResponse) obj;
						if (response.code == 1000) {
							// Success is reported as 0, not as the response code.
							callback.callback(0);
						} else if (response.code == 1) {
							ToastMessage.showToast(Lan.errorCode[6][0]);
						} else {
							ToastMessage.showToast(Lan.errorCode[0][0]);
						}
						removeStrongRef(changePasswordCallback);
					}
				});

			}
		};
		addStrongRef(changePasswordCallback);
		ChangePasswordRequest req = new ChangePasswordRequest(changePasswordCallback.callbackId, user.getUserId(), password);
		try {
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), changePasswordCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private NettyCallback lockStaffCallback;

	// 锁定/解锁 staff
	public void lockStaff(final long staffUid, final boolean isLocked, final Callback callback) {
		lockStaffCallback = new NettyCallback() {
			@Override
			public void callback(final Object obj) {
				LockStaffResponse response = (LockStaffResponse) obj;
				if (response.code == 1000) {
					callback.callback(0);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(lockStaffCallback);
			}
		};
		addStrongRef(lockStaffCallback);
		LockStaffRequest req = new LockStaffRequest(lockStaffCallback.callbackId, user.getUserId(), staffUid, isLocked);
		try {
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), lockStaffCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private NettyCallback setFavStaffCallback;

	// 设置 收藏的staff
	public void setFavStaff(final long uid) {
		setFavStaffCallback = new NettyCallback() {
			@Override
			public void callback(final Object obj) {
				SetFavStaffResponse response = (SetFavStaffResponse) obj;
				if (response.code == 1000) {
					UserStaff us = user.gameData.getStaff(uid);
					if (us != null) {
						// Builds a key=value; string, e.g.
						// "id=3;uid=77;sp=0;d=-1;f=-1;h=-1;n=Name;s=2;q=1;". -1 marks a slot with
						// no costume. If the staff is not found locally, the old string is kept.
						String favStaffStr = "";
						// 皮肤就-1吧
						favStaffStr += "id=" + us.getId() + ";";
						favStaffStr += "uid=" + us.getUid() + ";";
						favStaffStr += "sp=" + (us.isSpecialAvatar() ? 1 : 0) + ";";

						StorageCostume dress = user.gameData.getDressFor(us.getUid());
						StorageCostume head = user.gameData.getHeadFor(us.getUid());
						StorageCostume face = user.gameData.getFaceFor(us.getUid());
						favStaffStr += "d=" + (dress == null ? -1 : dress.id) + ";";
						favStaffStr += "f=" + (face == null ? -1 : face.id) + ";";
						favStaffStr += "h=" + (head == null ? -1 : head.id) + ";";

						// An empty custom name falls back to the StaffDef name for this staff id
						// and avatar kind.
						if (us.getName().equals("")) {
							favStaffStr += "n=" + StaffDef.datas.get(us.getId()).getName(us.isSpecialAvatar()) + ";";
						} else {
							favStaffStr += "n=" + us.getName() + ";";
						}
						favStaffStr += "s=" + us.getStar() + ";";
						favStaffStr += "q=" + us.getQuality() + ";";

						user.gameData.userData.favStaffStr = favStaffStr;
					}

					
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(setFavStaffCallback);
			}
		};
		addStrongRef(setFavStaffCallback);
		SetFavStaffRequest req = new SetFavStaffRequest(setFavStaffCallback.callbackId, user.getUserId(), uid);
		try {
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), setFavStaffCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void uploadWeatherInfo(final int weather, final boolean custom) {

		uploadWeatherInfoCallback = new NettyCallback() {
			@Override
			public void callback(final Object obj) {
				UploadWeatherInfoResponse response = (UploadWeatherInfoResponse) obj;
				if (response.code == 1000) {
					// Weather is stored locally only after the server accepts it. Failures change
					// nothing and show no message.
					user.gameData.weather = weather;
					user.gameData.customWeather = custom;
					System.out.println("上传天气=" + weather);
				}
				removeStrongRef(uploadWeatherInfoCallback);
			}
		};
		addStrongRef(uploadWeatherInfoCallback);
		UploadWeatherInfoRequest req = new UploadWeatherInfoRequest(uploadWeatherInfoCallback.callbackId, user.getUserId(), weather, custom);
		try {
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), uploadWeatherInfoCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void changeSkill(final long uid, final Callback callback) {
		changeSkillCallback = new NettyCallback() {
			@Override
			public void callback(final Object obj) {
				ChangeSkillResponse response = (ChangeSkillResponse) obj;
				if (response.code == 1000) {
					StaffBean sb = user.getStaff(uid);
					
					// The item below is deducted on every success, even when the staff is not
					// found locally.
					if (sb != null) {
						sb.getUserStaff().setGiftSkill(response.skill);
					}
					// 扣除物品
					user.subItem(38, 12, 1);
					// 回调...
					callback.callback(0);
				} else if (response.code == 1007) {
					// 1007 has its own message; 1008 and any other code share the generic one.
					ToastMessage.showToast(Lan.info[0][80]);
				} else if (response.code == 1008) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(changeSkillCallback);
			}
		};
		addStrongRef(changeSkillCallback);
		ChangeSkillRequest req = new ChangeSkillRequest(changeSkillCallback.callbackId, user.getUserId(), uid);
		try {
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), changeSkillCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void waterFlower(final int friendUid, boolean readFriendInfoOnly, final boolean canBeFeedback, final int flowerHasfriendWaterSum, final StaffFlowerBean myDeco, final StaffFlowerDeco friendDeco) {
		// friendDeco is read at once, so it must not be null.
		final StaffFlowerBean friendFlower = friendDeco.flowerBean;
		NettyCallback cb = new NettyCallback() {
			@Override
			public void callback(final Object obj) {

				WaterFlowerResponse response = (WaterFlowerResponse) obj;

				if (response.code == 1000) {
					// Water added grows with restaurant level as round(level^1.3 / 10): level 10
					// gives 19.95/10, so 2; level 50 gives about 161.7/10, so 16; levels 1 to 3
					// round down to 0.
					int calcWater = (int) Math.round(Math.pow(user.getRestaurantLevel(), 1.3f) / 10);
					friendFlower.addWater(user.getUserId(), calcWater, UserBean.getCurrTimeMM(), 0);

					// Only the first reward is shown and applied. Type 38 goes to items and
					// refreshes storage, type 54 goes to seeds, and other types are only shown.
					if (response.reward.size() > 0) {
						RewardBean r = response.reward.get(0);
						MGC2MapManager.addNotification(new GetItemDialog(mm, r.type, r.id, r.finalSum));
						if (r.type == 38) {
							user.gameData.addItem(r);

							mm.refreshStorageList();
						} else if (r.type == 54) {
							user.gameData.addSeed(r.id, r.finalSum);
						}
					}
					
					// Both daily counters take the server's remaining count.
					user.gameData.dailyWaterTime = response.waterRemain;
					user.gameData.userData.userStatus.daily_water_sum = response.waterRemain;

					user.callMonitor(friendUid, 213, -1, 1, UserBean.getCurrTimeMM());
					MGC2MapManager.addAnimation_SR_normal(Animation.newObject(Sys.spriteRoot + "Effects", 57, friendDeco.x + 80, (float) (friendDeco.y - 60 - friendDeco.bubbleHeight)));

					// Feedback water goes back to my own flower only when a flower was given, the
					// caller allowed it and the server confirms. The amount is the caller's
					// flowerHasfriendWaterSum, not calcWater.
					if (myDeco != null) {
						if (canBeFeedback == true && response.feedbackSuccess) {
							myDeco.addWater(friendUid, flowerHasfriendWaterSum, UserBean.getCurrTimeMM(), 0);
						}
						
					}

					ToastMessage.showToast(Lan.social[0][14]);
					
				} else if (response.code == 1) {
					ToastMessage.showToast(Lan.social[1][0]);
				} else if (response.code == 2) {
					ToastMessage.showToast(Lan.social[1][1]);
				} else if (response.code == 3) {
					ToastMessage.showToast(Lan.social[1][7]);
				} else if (response.code == 4) {
					ToastMessage.showToast(Lan.social[1][8]);
				} else if (response.code == 1010) {
					ToastMessage.showToast(Lan.errorCode[0][8]);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				
				// this is the anonymous callback itself; unlike the other requests, no field holds
				// it.
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);

		// A missing own flower is sent as id 0.
		WaterFlowerRequest req = new WaterFlowerRequest(cb.callbackId, user.getUserId(), friendUid, readFriendInfoOnly, canBeFeedback, myDeco == null ? 0 : myDeco.id, flowerHasfriendWaterSum, 0, friendFlower, friendFlower.id);
		try {
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), cb);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
