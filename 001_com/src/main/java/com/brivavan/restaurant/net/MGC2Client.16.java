package com.brivavan.restaurant.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.engine.util.StaticKeyValues;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FlowerDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.social.SendFlowerRequest;
import com.brivavan.moegirlcafe.cmd.social.SendFlowerResponse;
import com.brivavan.moegirlcafe.cmd.user.ChangeAvatarRequest;
import com.brivavan.moegirlcafe.cmd.user.ChangeAvatarResponse;
import com.brivavan.moegirlcafe.cmd.user.ChangeSignRequest;
import com.brivavan.moegirlcafe.cmd.user.ChangeSignResponse;
import com.brivavan.moegirlcafe.cmd.user.DeleteAvatarRequest;
import com.brivavan.moegirlcafe.cmd.user.DeleteAvatarResponse;
import com.brivavan.moegirlcafe.cmd.user.SetFamilyNameRequest;
import com.brivavan.moegirlcafe.cmd.user.SetFamilyNameResponse;
import com.brivavan.moegirlcafe.cmd.user.SetNickNameRequest;
import com.brivavan.moegirlcafe.cmd.user.SetNickNameResponse;
import com.brivavan.moegirlcafe.cmd.user.UploadAvatarRequest;
import com.brivavan.moegirlcafe.cmd.user.UploadAvatarResponse;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;

public class MGC2Client implements DynamicResDownloader, DynamicResLoader{
	public static MGC2Client instance;
	public UserBean user;
	public MGC2MapManager mm;
	public MGC2DeviceHandler handler;
	public int fromState;
	/**
	 * Static, so one set of server values is shared by every client instance.
	 */
	public static StaticKeyValues serverValues = new StaticKeyValues();

	/**
	 * Compared in comeBack against the current time in milliseconds.
	 */
	public long visitFriendTime;
	/**
	 * Sent with the visit's action record in comeBack.
	 */
	public int friendKitchenSum = 1;
	public int friendStaffSum = 3;

	public void comeBack() {
		if (mm.visit != null) {
			// The record is uploaded only while a visit is active and actions were collected, and
			// this happens before the visited user is cleared below.
			if (user.tempActions.size() > 0) {
				mm.client.uploadHandleRecord(mm.visit
						.getUserId(), user.tempActions,
						mm.client.friendKitchenSum,
						mm.client.friendStaffSum);
			}
		}
		mm.showLoading(new Callback() {

			@Override
			public void callback(int index) {
				mm.visitOthers = false;

				// States -1, 0 and 31 all return to state 0 with the shop centred and both rooms
				// re-sorted. Other states are restored, with 3 and 43 given extra setup.
				if ((fromState == -1) || (fromState == 0) || (fromState == 31)) {
					mm.setState(0);
					mm.centerShop(1f);
					mm.setForceSortRestaurant(true);
					mm.setForceSortStaffRoom(true);
				} else if (fromState == 3) {
					mm.showThemeDialog();
				} else if (fromState == 43) {
					// The background is reset and family data re-initialised before entering state
					// 43.
					mm.setBackgroundId(-1);
					mm.family.init();
					mm.setState(43);
				} else {
					mm.setState(fromState);
				}

				mm.hideLoading();

				// The visited user is dropped only after the state switch and hideLoading.
				if (mm.visit != null) {
					mm.visit.clearAll();
					mm.visit = null;
				}

				// more than five minutes away: ask for the revenue earned meanwhile
				if (UserBean.getCurrTimeMM() - visitFriendTime > 5 * 60 * 1000) {
					// Covers the whole time away. A return after 400000 ms exceeds the 300000 ms
					// limit and asks for those 400000 ms.
					requestOfflineRevnue(visitFriendTime,
							UserBean.getCurrTimeMM());
				}

				// Posted so the weather is rebuilt on the render thread after this state switch.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						mm.initWeatherType(user.gameData.weather, true);
					}
				});
			}
		});
	}

	public void changeAvatar(final int location) {
		// copy the chosen avatar into slot 0 locally, then tell the server
		String from = Statics.mainArchivePath +  user.getUserId() + "/avatar/" + location;
		FileHandle fromFile = Gdx.files.external(from);
		if (fromFile.exists()) {
			String to = Statics.mainArchivePath + user.getUserId() + "/avatar/0";
			FileHandle toFile = Gdx.files.external(to);
			fromFile.copyTo(toFile);
		}
		
		FileHandle fromFileGif = Gdx.files.external(from+"_gif");
		if (fromFileGif.exists()) {
			String to = Statics.mainArchivePath + user.getUserId() + "/avatar/0_gif";
			FileHandle toFile = Gdx.files.external(to);
			fromFileGif.copyTo(toFile);
		}

		// The local copy into slot 0 and this clear happen before the server answers, so slot 0
		// already shows the new files even if the change is refused.
		if (user.avatarList[0] != null)
			user.avatarList[0].clear();
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object response) {
				ChangeAvatarResponse resp = (ChangeAvatarResponse) response;
				if (resp.code == 1000) {
					user.setAvatar(location);
					user.getUserData().last_modify_avatar_time = UserBean
							.getCurrTimeMM();

					// Not null-guarded like the clear above, so slot 0 must be populated by the
					// time a success reply arrives.
					user.avatarList[0].reload();
					user.callMonitor(67, -1, 1);
					// The returned images are discarded. These calls run only to load slot 0 with
					// the new modify time, once with 1 and once with 2.
					Avatar.getAvatar(user.getUserId(),
							0,
							user.getUserData().last_modify_avatar_time,
							location, 1, true)
							.getImage();
					Avatar.getAvatar(user.getUserId(),
							0,
							user.getUserData().last_modify_avatar_time,
							location, 2, true)
							.getImage();
				}
				// Each request callback is registered before sending and releases itself once it
				// has handled a reply.
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);

		try {
			ChangeAvatarRequest request = new ChangeAvatarRequest(
					callback.callbackId, user.getUserId(), location);
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private NettyCallback deleteAvatarCallback=null;
	
	
	
	public void deleteAvatar(int location) {
		final String path=user.getUserId()+"-"+location;
		// Kept in a field so the posted runnable can release the same callback that was
		// registered.
		deleteAvatarCallback = new NettyCallback() {
			@Override
			public void callback(Object response) {
				DeleteAvatarResponse resp = (DeleteAvatarResponse) response;
				if (resp.code == 1000) {
					// The file removal is posted to the render thread. The callback is released
					// only after those deletes have run.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							if (user.avatarList[location] != null) {
								user.avatarList[location].clear();
							}
							int id = user.getUserId();
							FileHandle file = Gdx.files
									.external(Statics.mainArchivePath + id
											+ "/avatar/" + location);
							if (file.exists()) {
								file.delete();
							}
							file = Gdx.files.external(Statics.mainArchivePath
									+ id + "/avatar/" + location+"m");
							if (file.exists()) {
								file.delete();
							}
							file = Gdx.files.external(Statics.mainArchivePath
									+ id + "/avatar/" + location+"s");
							if (file.exists()) {
								file.delete();
							}
							
							file = Gdx.files.external(Statics.mainArchivePath
									+ id + "/avatar/" + location+"_gif");
							if (file.exists()) {
								file.delete();
							}
							file = Gdx.files.external(Statics.mainArchivePath
									+ id + "/avatar/" + location+"m_gif");
							if (file.exists()) {
								file.delete();
							}
							file = Gdx.files.external(Statics.mainArchivePath
									+ id + "/avatar/" + location+"s_gif");
							if (file.exists()) {
								file.delete();
							}

							removeStrongRef(deleteAvatarCallback);
						}
					});
				} else if (resp.code == 1001) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					removeStrongRef(deleteAvatarCallback);
				}
			}
		};
		addStrongRef(deleteAvatarCallback);
		try {
			DeleteAvatarRequest request = new DeleteAvatarRequest(
					deleteAvatarCallback.callbackId, user.getUserId(), location);
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request),
					deleteAvatarCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void uploadAvatar(byte avatar[], final int location, boolean gif,
			final Callback callback) {
		if (user.avatarList[location] != null) {
			user.avatarList[location].clear();
		}
		int id = user.getUserId();
		// Every cached file for the slot is removed before upload: the base name plus "m" and "s",
		// each with and without "_gif". That is six files per slot.
		FileHandle file = Gdx.files.external(Statics.mainArchivePath + id
				+ "/avatar/" + location);
		if (file.exists()) {
			file.delete();
		}
		
		file = Gdx.files.external(Statics.mainArchivePath + id
				+ "/avatar/" + location+"m");
		if (file.exists()) {
			file.delete();
		}
		
		file = Gdx.files.external(Statics.mainArchivePath + id
				+ "/avatar/" + location+"s");
		if (file.exists()) {
			file.delete();
		}
		
		file = Gdx.files.external(Statics.mainArchivePath + id
				+ "/avatar/" + location+"_gif");
		if (file.exists()) {
			file.delete();
		}
		file = Gdx.files.external(Statics.mainArchivePath + id
				+ "/avatar/" + location+"m_gif");
		if (file.exists()) {
			file.delete();
		}
		file = Gdx.files.external(Statics.mainArchivePath + id
				+ "/avatar/" + location+"s_gif");
		if (file.exists()) {
			file.delete();
		}

		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object response) {
				UploadAvatarResponse resp = (UploadAvatarResponse) response;
				if (resp.code == 1000) {
					user.gameData.getUserData().last_modify_avatar_time = UserBean
							.getCurrTimeMM();

					// Only the base file is written back, from the bytes the server returns rather
					// than the bytes sent.
					Gdx.files
							.external(
									Statics.mainArchivePath + user.getUserId()
											+ "/avatar/" + location)
							.writeBytes(resp.avatar, false);

					// The caller gets 0 on success and 1 on 1001. Any other code leaves the
					// caller's callback uncalled.
					callback.callback(0);
					user.callMonitor(67, -1, 1);
				} else if (resp.code == 1001) {
					callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);

		try {
			UploadAvatarRequest request = new UploadAvatarRequest(
					nettyCallback.callbackId, user.getUserId(), 0, 0, avatar,
					location, gif);
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void uploadFamilyAvatar(byte avatar[], final int familyId,
			final Callback callback) {
		int id = user.getUserId();
		FileHandle file = Gdx.files.external(Statics.mainArchivePath + "f"
				+ familyId + "/avatar/" + 0);
		if (file.exists()) {
			file.delete();
		}
		file = Gdx.files.external(Statics.mainArchivePath + "f"
				+ familyId + "/avatar/"+0+"m");
		if (file.exists()) {
			file.delete();
		}
		
		file = Gdx.files.external(Statics.mainArchivePath + "f"
				+ familyId + "/avatar/"+0+"s");
		if (file.exists()) {
			file.delete();
		}
		
		file = Gdx.files.external(Statics.mainArchivePath + "f"
				+ familyId + "/avatar/" + 0+"_gif");
		if (file.exists()) {
			file.delete();
		}
		file = Gdx.files.external(Statics.mainArchivePath + "f"
				+ familyId + "/avatar/"+0+"m_gif");
		if (file.exists()) {
			file.delete();
		}
		file = Gdx.files.external(Statics.mainArchivePath + "f"
				+ familyId + "/avatar/"+0+"s_gif");
		if (file.exists()) {
			file.delete();
		}
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object response) {
				UploadAvatarResponse resp = (UploadAvatarResponse) response;
				if (resp.code == 1000) {
					user.gameData.getUserData().last_modify_avatar_time = UserBean
							.getCurrTimeMM();

					Gdx.files.external(Statics.mainArchivePath + "f"
							+ familyId + "/avatar/" + 0).writeBytes(
							resp.avatar, false);
					callback.callback(0);
					user.callMonitor(67, -1, 1);
				} else if (resp.code == 1001) {
					callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			// Differs from the personal upload in passing familyId and 1 instead of 0 and 0, and
			// in always targeting slot 0 with gif false. The files live under "f" plus the family
			// id.
			UploadAvatarRequest request = new UploadAvatarRequest(
					nettyCallback.callbackId, user.getUserId(), familyId, 1,
					avatar, 0, false);
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void changeSign(final String sign) {
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object response) {
				ChangeSignResponse resp = (ChangeSignResponse) response;
				if (resp.code == 1000) {
					user.getUserData().signType = 0;
					user.getUserData().sign = sign;
					user.callMonitor(68, -1, 1);

					if (user.getUserData().signType == 0) {
						if (mm.client.serverValues.getBoolean("show_share_qrcode", true)) {
						} else {
							user.getUserData().sign = resp.realContent;
						}
					}
				} else if (resp.code == 1001) {
					ToastMessage.showToast(Lan.errorCode[0][4]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			ChangeSignRequest request = new ChangeSignRequest(
					callback.callbackId, user.getUserId(), sign);
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void changeVoiceSign(final byte[] sound) {
		showConnectDialog(5, 0, 5000, true);
		NettyCallback callback = new NettyCallback() {

			@Override
			public void callback(Object response) {
				// The connect dialog is dismissed whatever code comes back.
				hideConnectDialog();
				ChangeSignResponse resp = (ChangeSignResponse) response;

				if (resp.code == 1000) {
					// The voice file is written only after the server accepts, so a failed request
					// leaves the previous recording in place.
					FileHandle voiceFolder = Gdx.files.external(Statics.mainArchivePath + "/voice/");
					if (!voiceFolder.exists()) {
						voiceFolder.mkdirs();
					}

					FileHandle file = Gdx.files.external(Statics.mainArchivePath + "/voice/voiceSign_" + user.getUserId() + ".wav");
					file.writeBytes(sound, false);
					user.getUserData().signType = 1;
					user.callMonitor(68, -1, 1);
				}
				removeStrongRef(this);
			}

		};
		addStrongRef(callback);
		try {
			ChangeSignRequest request = new ChangeSignRequest(
					callback.callbackId, user.getUserId(), sound);
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setNickname(final String nickName, final int gender,
			final boolean free, final Callback callback) {
		NettyCallback nettyCallback = new NettyCallback() {

			@Override
			public void callback(Object response) {
				SetNickNameResponse resp = (SetNickNameResponse) response;
				if (resp.code == 1000) {
					// The item is deducted locally only for a paid rename that succeeded.
					if (!free) {
						user.subItem(38, 5, 1);
					}					
					user.getUserData().nick_name = nickName;
					user.getUserData().gender = gender;
					// Codes 1, 2 and 1001 all report 1 to the caller, each with its own message.
					callback.callback(0);
				} else if (resp.code == 1) {
					TextMessage.showTextDialog(new Callback(),
							Lan.common[48][0],
							Lan.common[48][1]);
					callback.callback(1);
				} else if (resp.code == 2) {
					ToastMessage.showToast(Lan.errorCode[0][4]);
					callback.callback(1);
				} else if (resp.code == 1001) {
					callback.callback(1);
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}

		};
		addStrongRef(nettyCallback);
		try {
			SetNickNameRequest request = new SetNickNameRequest(
					nettyCallback.callbackId, user.getUserId(), nickName,
					gender, free);
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setFamilyName(final String name) {
		NettyCallback callback = new NettyCallback() {

			@Override
			public void callback(Object response) {
				SetFamilyNameResponse resp = (SetFamilyNameResponse) response;
				if (resp.code == 1000) {
					// The local crystal balance drops by 1000 only on success. Every other code
					// leaves it untouched.
					user.subCrystals(1000);
					mm.user.getFamilyData().familyInfoBean.name = name;
					ToastMessage.showToast(Lan.info[0][130]);
				} else if (resp.code == 1003) {
					ToastMessage.showToast(Lan.info[0][1]);
				} else if (resp.code == 2) {
					ToastMessage.showToast(Lan.errorCode[0][4]);
				} else if (resp.code == 1012) {
					ToastMessage.showToast(Lan.errorCode[0][10]);
				} else if (resp.code == 1001) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			SetFamilyNameRequest request = new SetFamilyNameRequest(
					callback.callbackId, user.getUserId(), name);
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void sendFlower(final int friendId, final int flowerId,
			final boolean free, final float relaX, final float relaY) {
		// Looked up before sending and used only inside the callback, so flowerId must be present
		// in P_FlowerDef.datas for a successful reply to be handled.
		final ItemDefBean flower = P_FlowerDef.datas.get(flowerId);
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object response) {
				SendFlowerResponse resp = (SendFlowerResponse) response;
				int flowersum = 1;
				if (resp.code == 1000) {
					if (!free) {
						user.subCrystals(resp.price);
						String[] evs = new String[] {
								"friends_send_flower_1",
								"friends_send_flower_6",
								"friends_send_flower_27",
								"friends_send_flower_72" };
						// Paid sends index this four-entry array by flowerId, so only ids 0 to 3
						// have an event here.
						MGC2Main.instance.handler
								.notifyEvents(evs[flowerId]);
					}

					if (free) {
						user.getUserStatus().send_free_flower_available_sum--;
						MGC2Main.instance.handler
								.notifyEvents("friends_send_flower_free");
						flowersum = 1;
						ToastMessage.showToast(Lan.info[0][79].replace("{0}",
								flowersum + ""));
						user.gameData.addSocialPt(flower.Effect * 5);
						user.callMonitor(
								89,
								-1, user.gameData.getSocialPt());
						user.callMonitor(friendId,
								65,
								-1, flowersum, UserBean.getCurrTimeMM());
					} else {
						ToastMessage.showToast(Lan.info[0][79].replace("{0}",
								flower.Effect + ""));
						user.gameData.addSocialPt(flower.Effect * 5);
						user.callMonitor(
								89,
								-1, user.gameData.getSocialPt());
						user.callMonitor(friendId,
								65,
								-1, flower.Effect, UserBean.getCurrTimeMM());
						flowersum = flower.Effect;
						user.callMonitor(
								110,
								-1, user.gameData.getFlower());
					}

					// The shown count is updated only while the same friend is being visited.
					// Otherwise it waits for the next load of that friend.
					if (mm.visitOthers) {
						if (mm.visit != null
								&& mm.visit.getUserId() == friendId) {
							mm.visit
									.setFlower(mm.visit.getFlowerSum()
											+ flowersum);
						}
					}
					user.addFriendship(friendId, flower.Effect*5);
				} else if (resp.code == 1010) {
					ToastMessage.showToast(Lan.info[0][61]);
				} else if (resp.code == 1003) {
					ToastMessage.showToast(Lan.info[0][1]);
				} else if (resp.code == 1015) {
					TextMessage.showTextDialog(null,
							Lan.errorCode[5][3],
							Lan.common[1][0]);
				} else if (resp.code == 1012) {

					// At level 25 or above this code shows no dialog at all.
					if (user.getRestaurantLevel() < 10) {
						TextMessage.showTextDialog(
								null,
								Lan.common[113][0]
										.replace("{0}", "10"),
								Lan.common[113][1]);
					} else if (user.getRestaurantLevel() < 25) {
						TextMessage.showTextDialog(
								null,
								Lan.common[113][0]
										.replace("{0}", "25"),
								Lan.common[113][1]);
					}
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			SendFlowerRequest request = new SendFlowerRequest(
					callback.callbackId, user.getUserId(), friendId, flowerId,
					free, relaX, relaY);
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
