package com.brivavan.restaurant.net;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.bean.HandleAction;
import com.brivavan.moegirlcafe.bean.ManagerSettings;
import com.brivavan.moegirlcafe.bean.archive.ChatSessionBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.AdsDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.social.AddChatSessionRequest;
import com.brivavan.moegirlcafe.cmd.social.AddChatSessionResponse;
import com.brivavan.moegirlcafe.cmd.social.GetPrivateChatMessageRequest;
import com.brivavan.moegirlcafe.cmd.social.GetPrivateChatMessageResponse;
import com.brivavan.moegirlcafe.cmd.social.HelpWithResearchRequest;
import com.brivavan.moegirlcafe.cmd.social.HelpWithResearchResponse;
import com.brivavan.moegirlcafe.cmd.user.GetRevenueRecRequest;
import com.brivavan.moegirlcafe.cmd.user.GetRevenueRecResponse;
import com.brivavan.moegirlcafe.cmd.user.SetManagerRequest;
import com.brivavan.moegirlcafe.cmd.user.SetManagerResponse;
import com.brivavan.moegirlcafe.cmd.user.StartAdsRequest;
import com.brivavan.moegirlcafe.cmd.user.StartAdsResponse;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Manager;
import com.brivavan.restaurant.ui.dialog.ChatMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.StaffBean;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Client-side requests for private chat, manager setup, revenue, ads and research help; each
 * request registers a callback with a strong reference and releases it when the response is
 * handled.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

	public CommonUserBean bean;
	public MGC2MapManager mm;
	public UserBean user;
	/**
	 * Newest private message time seen from a friend; sent as the cursor with the next request so
	 * the server can return only later messages.
	 */
	private long lastPrivateMessageTime = 0;
	/**
	 * Shared by every instance and keyed by session id "p_<smaller id>_<larger id>", so both users
	 * of a pair map to the same key, e.g. users 42 and 7 give "p_7_42".
	 */
	public static HashMap<String, ChatSessionBean> privateChatRecords;
	/**
	 * Sender ids of unseen private messages, kept without duplicates.
	 */
	public static ArrayList<Integer> newPrivateChat;
	public int unreadPrivateMessage;

	/**
	 * Held in a field because the success path releases it from inside a Runnable, where "this"
	 * would be the Runnable rather than this callback.
	 */
	private NettyCallback setManagerCallback = null;

	/**
	 * With isNew false, a session saved within the last 30000 ms is answered from memory with code
	 * 0 and no request is sent; listener is called there without a null check.
	 */
	public void addPrivateChatSession(final int chatFriendId, boolean isNew, final Callback listener) {
		// 如果已经开始聊天，只补取最新的聊天信息
		final String sessionId = "p_" + (Math.min(user.getUserId(), chatFriendId) + "_" + Math.max(user.getUserId(), chatFriendId));
		ChatSessionBean lChatSession = privateChatRecords.get(sessionId);
		long lastAddRecTime = 0;
		// The last record time of a cached session is sent so the server can return only records
		// added after it.
		if (lChatSession != null) {
			lastAddRecTime = lChatSession.getLastAddRecTime();
			
			long lastSaveTime = lChatSession.getLastSaveTime();
			if(!isNew) {
				if(UserBean.getCurrTimeMM()-lastSaveTime <= 30000) {
					listener.callback(0);
					return;
				}
			}
		}
		NettyCallback callback = new NettyCallback() {

			public void callback(Object message) {
				AddChatSessionResponse response = (AddChatSessionResponse) message;
				if (response.code == 1000) {
					System.out.println("返回session：" + response.session.records.size());
					mm.user.gameData.addPrivateChatSession(chatFriendId);
					ChatSessionBean session = privateChatRecords.get(sessionId);
					FileHandle file = Gdx.files.external(Statics.mainArchivePath + user.getUserId() + "/chat/private/" + sessionId); // 找出session
					// A session missing from memory is read from disk and trimmed to 200 records;
					// it is cached only if reading succeeded, otherwise the response session is
					// used instead.
					if (session == null) {
						if (file.exists()) {
							boolean trimed = false;
							ChatSessionBean loaded = null;
							try {
								loaded = new ChatSessionBean();
								loaded.read(file.readBytes());
								loaded.trimTo(200);
								trimed = true;
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							if (trimed) {
								privateChatRecords.put(sessionId, loaded);
								session = loaded;
							}
						} else {
							// Creates the chat folder so the write after the merge can succeed.
							if (!file.file().getParentFile().exists()) {
								file.file().getParentFile().mkdirs();
							}
						}
					}
					if (session == null) {
						session = response.session;
						privateChatRecords.put(sessionId, response.session);
					}
					boolean isNewComing = session.addAllChatRecords(response.session.records);
					session.setLastSaveTime(UserBean.getCurrTimeMM());
					// Unread counters rise by one per response, however many records it holds; the
					// popup shows only its last record.
					if (isNewComing && !mm.chatDialog.isVisible() && response.session.records.size() > 0) {
						unreadPrivateMessage++;
						mm.activityMenu.setUnread(4, mm.activityMenu.getUnreadSum(4)+1);
						// 显示消息
						ChatRecordBean bean = response.session.records.get(response.session.records.size() - 1);
						// Head type defaults to 0, becomes 3 for type 1, and channel 2 overrides
						// either with 2.
						int lHeadType = 0;
						if (bean.type == 1) {
							lHeadType = 3;
						}
						if (bean.channel == 2) {
							lHeadType = 2;
						}

						// Type 2 records show a fixed localized text instead of their content.
						if (bean.type == 2) {
							ChatMessage.showMessage(lHeadType, bean.from_user_nick
									+ ": " + Lan.chat[0][4]);
						} else {
							ChatMessage.showMessage(lHeadType, bean.from_user_nick
									+ ": " + bean.content);
						}
					}
					// Overwrites the file with the whole merged session rather than appending.
					file.writeBytes(session.getData(), false);
					if (listener != null) {
						listener.callback(0);
					}
				} else {
					if (listener != null) {
						listener.callback(1);
					}
				}
				removeStrongRef(this);
			}

		};
		addStrongRef(callback);
		try {
			AddChatSessionRequest req = new AddChatSessionRequest(callback.callbackId, user.getUserId(), chatFriendId, lastAddRecTime);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), callback);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * friendId -1 asks for unread messages from all friends; any other value targets one friend.
	 */
	public void getPrivateChatMessage(final int friendId) {
		NettyCallback callback = new NettyCallback() {

			@Override
			public void callback(Object o) {
				GetPrivateChatMessageResponse response = (GetPrivateChatMessageResponse) o;

				if (response.code == 1000) {
					// With msgBySql the records come inline in beans; otherwise each sender's
					// session is fetched through addPrivateChatSession.
					if (response.msgBySql) {
						for (int i = 0; i < response.fromUsers.size(); i++) {
							mm.user.gameData.addPrivateChatSession(response.fromUsers.get(i));
						}
						ArrayList<ChatSessionBean> modifiedSession = new ArrayList<ChatSessionBean>();
						boolean showOne = false;
						for (int k = 0; k < response.fromUsers.size(); k++) {
							int myFriendId = response.fromUsers.get(k);

							final String sessionId = "p_" + (Math.min(user.getUserId(), myFriendId) + "_" + Math.max(user.getUserId(), myFriendId));
							ChatSessionBean lChatSession = privateChatRecords.get(sessionId);

							FileHandle file = Gdx.files.external(Statics.mainArchivePath + user.getUserId() + "/chat/private/"
									+ sessionId); // 找出session

							if (lChatSession == null) {
								if (file.exists()) {
									boolean trimed = false;
									ChatSessionBean loaded = null;
									try {
										loaded = new ChatSessionBean();
										loaded.read(file.readBytes());
										loaded.trimTo(200);
										trimed = true;
									} catch (Exception ex) {
										ex.printStackTrace();
									}
									if (trimed) {
										privateChatRecords.put(sessionId, loaded);
										lChatSession = loaded;
									}
								} else {
									if (!file.file().getParentFile().exists()) {
										file.file().getParentFile().mkdirs();
									}
								}
							}

							for (int i = 0; i < response.beans.size(); i++) {
								ChatRecordBean bean = response.beans.get(i);
								// Blocked senders are skipped before the cursor is advanced, so
								// their messages never create sessions, counters or popups.
								if (user.blockList.contains(bean.from_user_id)) {
									continue;
								}
								if (bean.from_user_id == myFriendId) {
									lastPrivateMessageTime = Math.max(lastPrivateMessageTime, bean.time);
									if (lChatSession == null) {
										lChatSession = new ChatSessionBean();
										lChatSession.fromUser = bean.from_user_id;
										lChatSession.fromUserName = bean.from_user_nick;
										lChatSession.toUser = user.getUserId();
										lChatSession.toUserName = user.getNickName();
										privateChatRecords.put(sessionId, lChatSession);
									}
									boolean isNewComing = lChatSession.addChatRecord(bean);
									lChatSession.setLastSaveTime(UserBean.getCurrTimeMM());
									// Each modified session is listed once so its file is written
									// once after all records are merged.
									if (!modifiedSession.contains(lChatSession)) {
										modifiedSession.add(lChatSession);
									}
									if (isNewComing && !mm.chatDialog.isVisible()) {
										unreadPrivateMessage++;
										mm.activityMenu.setUnread(4, mm.activityMenu.getUnreadSum(4) + 1);

										int lHeadType = 0;
										if (bean.type == 1) {
											lHeadType = 3;
										}
										if (bean.channel == 2) {
											lHeadType = 2;
										}
										// Only the first new message across all senders shows a
										// popup; counters still rise for every new message.
										if (!showOne) {
											showOne = true;
											if (bean.type == 2) {
												ChatMessage.showMessage(lHeadType, bean.from_user_nick + ": "
														+ Lan.chat[0][4]);
											} else {
												ChatMessage.showMessage(lHeadType, bean.from_user_nick + ": "
														+ bean.content);
											}
										}
										if (!newPrivateChat.contains(bean.from_user_id)) {
											newPrivateChat.add(bean.from_user_id);
										}
									}

								}
							}

						}
						for (int i = 0; i < modifiedSession.size(); i++) {
							ChatSessionBean session = modifiedSession.get(i);
							final String sessionId = session.getSessionId();
							FileHandle file = Gdx.files.external(Statics.mainArchivePath + user.getUserId() + "/chat/private/"
									+ sessionId); // 找出session
							if (!file.file().getParentFile().exists()) {
								file.file().getParentFile().mkdirs();
							}
							file.writeBytes(session.getData(), false);
							mm.chatDialog.refreshPrivateChatList(session.fromUser, false);
						}
					} else {
						if (response.privateChat) {
							if (friendId == -1) {
								for (int i = 0; i < response.fromUsers.size(); i++) {
									final int chatUserId = response.fromUsers.get(i);// 好友列表对我未读的消息
									// isNew true skips the 30-second reuse of recently saved
									// sessions.
									addPrivateChatSession(chatUserId, true, new Callback() {

										@Override
										public void callback(int code) {
											if (code == 0) {
												mm.chatDialog.refreshPrivateChatList(chatUserId, true);
											}
										}

									});
								}
							} else {
								addPrivateChatSession(friendId, true, new Callback() {

									@Override
									public void callback(int code) {
										if (code == 0) {
											mm.chatDialog.refreshPrivateChatList(friendId, true);
										}
									}

								});
							}
						}
					}

				}
				removeStrongRef(this);
			}

		};
		addStrongRef(callback);
		try {
			GetPrivateChatMessageRequest req = new GetPrivateChatMessageRequest(callback.callbackId, user.getUserId(),
					friendId, getMyFriendsList(), lastPrivateMessageTime);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), callback);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only followed users marked as friends are sent.
	 */
	private ArrayList<Integer> getMyFriendsList() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < user.follow.size(); i++) {
			if (user.follow.get(i).isFriend()) {
				ids.add(user.follow.get(i).getUserId());
			}
		}
		return ids;
	}

	public void setManager(final String nickname, boolean male, int hair, int hairColor, int face, int dress, boolean freeGacha,
			final Callback callback) {
		final ManagerSettings managerSettings = new ManagerSettings();
		managerSettings.inited = true;
		managerSettings.hair = hair;
		managerSettings.color = hairColor;
		managerSettings.face = face;
		managerSettings.dress = dress;

		// 0 for male, 1 for female.
		final int gender = male ? 0 : 1;
		final boolean free = freeGacha;
		setManagerCallback = new NettyCallback() {
			@Override
			public void callback(Object o) {
				SetManagerResponse response = (SetManagerResponse) o;
				if (response.code == 1000) {
					// The success work runs through Gdx.app.postRunnable on the render thread
					// because it changes user data and map sprites.
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							// The item is charged only when the request was not a free gacha.
							if (!free) {
								user.subItem(38, 5, 1);
							}
							user.gameData.managerSettings = managerSettings;
							// 设置用户的昵称性别。
							user.gameData.userData.setNickName(nickname);
							user.gameData.userData.gender = gender;
							for (int i = 0; i < user.map.spriteManager.personList.size(); i++) {
								CPerson p = user.map.spriteManager.personList.get(i);
								// Persons of type 105 are removed before the new manager is added.
								if (p.type == 105) {
									user.map.spriteManager.removePerson(p);
								}
							}

							// Setting the flag before building the manager keeps it in step with
							// the created manager.
							Statics.MANAGER_CREATED = true;
							mm.manager = new Manager(mm, user.map);
							mm.manager.setAvatar(managerSettings);
							mm.manager.startWorkflow();
							user.map.spriteManager.addPerson(mm.manager);
							callback.callback(0);
							// The strong reference is released here on success.
							removeStrongRef(setManagerCallback);
						}
					});
				} else if (response.code == 2) {
					ToastMessage.showToast(Lan.errorCode[0][4]);
					callback.callback(1);
				} else {
					callback.callback(1);
				}
			}

		};
		addStrongRef(setManagerCallback);
		try {
			SetManagerRequest req = new SetManagerRequest(setManagerCallback.callbackId, user.getUserId(), managerSettings, nickname,
					gender, freeGacha);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), setManagerCallback);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void getRevenueRec(final Callback callback) {
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object o) {
				GetRevenueRecResponse response = (GetRevenueRecResponse) o;
				if (response.code == 1000) {
					user.gameData.setRevenueRec(response.rec);
					callback.callback(0);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			GetRevenueRecRequest req = new GetRevenueRecRequest(nettyCallback.callbackId, user.getUserId());
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), nettyCallback);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void startAdvertise(final AdsDef.AdsDefBean def, final int level) {
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object o) {
				StartAdsResponse response = (StartAdsResponse) o;
				if (response.code == 1000) {
					// Currency is charged only after the server accepts; level indexes def.Price
					// and must be within its bounds, and currency types other than 1 and 2 charge
					// nothing.
					if (def.CurrencyType == 1) {
						user.subCoins(def.Price[level]);
					} else if (def.CurrencyType == 2) {
						user.subCrystals(def.Price[level]);
					}
					user.gameData.startAds(def.ID, level, response.finishTime);
					ToastMessage.showToast(Lan.manager[11][2]);
				} else if (response.code == 1002) {
					ToastMessage.showToast(Lan.errorCode[0][1]);
				} else if (response.code == 1003) {
					ToastMessage.showToast(Lan.errorCode[0][2]);
				} else if (response.code == 1007 || response.code == 1006) {
					ToastMessage.showToast(Lan.errorCode[0][3]);
				}

				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			StartAdsRequest req = new StartAdsRequest(callback.callbackId, user.getUserId(), def.ID, level);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), callback);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void helpWithResearch(final StaffBean staff, final int friendId, String researchName, long finishTime, final long kitchenUid) {
		NettyCallback callback = new NettyCallback() {

			@Override
			public void callback(Object o) {
				HelpWithResearchResponse response = (HelpWithResearchResponse) o;
				if (response.code == 1000) {
					// For work type 7 the current energy is stored as a snapshot with the work
					// type set to 0, the 100 is taken from that snapshot, and type 7 is then
					// restored.
					if (staff.getWorkType() == 7) {
						staff.getUserStaff().setEnergy(staff.getUserStaff().getEnergy(ServerTool.getCurrTimeMM()));
						staff.getUserStaff().setWorkType(0);
						staff.subEnergy(100.0F);
						staff.getUserStaff().setWorkType(7);
					} else {
						staff.subEnergy(100.0F);
					}
					// Records the help as an action of type 4 against the friend's kitchen uid.
					HandleAction action = new HandleAction();
					action.time = UserBean.getCurrTimeMM();
					action.type = 4;
					action.actionUserId = user.getUserId();
					action.beHandledUserId = friendId;
					action.uid = kitchenUid;
					user.addAction(action);
					user.callMonitor(62, -1, 1);
				} else if (response.code == 1011) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][3]);
				}
				removeStrongRef(this);
			}

		};
		addStrongRef(callback);
		try {
			HelpWithResearchRequest req = new HelpWithResearchRequest(callback.callbackId, user.getUserId(), staff.getUid(),
					friendId, researchName, finishTime, mm.visit.isBlocked);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), callback);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
