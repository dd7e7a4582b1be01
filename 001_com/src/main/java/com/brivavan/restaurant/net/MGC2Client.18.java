package com.brivavan.restaurant.net;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.HandleAction;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.archive.UserBorrowedStaffs;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.GetBorrowedStaffRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetBorrowedStaffResponse;
import com.brivavan.moegirlcafe.cmd.social.GetNearbyUsersRequest;
import com.brivavan.moegirlcafe.cmd.social.GetNearbyUsersResponse;
import com.brivavan.moegirlcafe.cmd.social.GetRecommendUsersRequest;
import com.brivavan.moegirlcafe.cmd.social.GetRecommendUsersResponse;
import com.brivavan.moegirlcafe.cmd.social.UploadHandleRequest;
import com.brivavan.moegirlcafe.cmd.social.UploadHandleResponse;
import com.brivavan.moegirlcafe.cmd.user.GetDetailedUserInfoRequest;
import com.brivavan.moegirlcafe.cmd.user.GetDetailedUserInfoResponse;
import com.brivavan.moegirlcafe.cmd.user.GetUserInfosRequest;
import com.brivavan.moegirlcafe.cmd.user.GetUserInfosResponse;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.ui.dialog.SetShopManagerDialog;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.UserByLocation;
import com.brivavan.restaurant.userdata.UserInfoBean;
import java.util.ArrayList;
import java.util.Date;

/**
 * Client-side requests for social data and the login dialog chain. Each request follows the same
 * pattern: build a NettyCallback, register it with addStrongRef, send it, and release it with
 * removeStrongRef on every response branch. Keep each add paired with a remove.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {
	public static boolean isAppRunning = true;
	public static MGC2Client instance;

	public UserBean user;
	public CommonUserBean bean;

	public MGC2DeviceHandler handler;
	public MGC2MapManager mm;

	/**
	 * Starts all social requests at once. Each one completes asynchronously and in no fixed order.
	 * Callbacks that touch dialogs post to the Gdx render thread first.
	 */
	public void initDialogData() {
		loadLocalMails();
		getMailList();

		getBorrowedStaffs(user.getUserId(), new Callback() {

			@Override
			public void callback(Object o) {
				if (o != null) {
					UserBorrowedStaffs bs = (UserBorrowedStaffs) o;
					user.initBorrowedStaff(bs);
				}
			}
		});

		// getUserInfo always delivers a list, even for one id. On success this takes the first
		// entry, so a success code with an empty list would fail here.
		getUserInfo(Statics.DEVELOPER_USER_ID, false, new Callback() {

			@Override
			public void callback(Object o) {
				if (o != null) {
					ArrayList list = (ArrayList) o;
					mm.user.setDeveloperInfo((UserInfo) list.get(0));
				}
			}
		});

		getFollowList(new Callback() {

			@Override
			public void callback(final Object obj) {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						Object[] res = (Object[]) obj;
						ArrayList<UserInfoBean> follow = (ArrayList<UserInfoBean>) res[0];
						ArrayList<UserInfo> otherTalkList = (ArrayList<UserInfo>) res[1];
						user.setFollowList(follow, otherTalkList);
						mm.friendsDialog.refreshFollowList();
					}
				});
			}
		}, false);

		// The fans callback does more than store fans. After storing them it requests recommended
		// users and then Facebook friends.
		getFansList(new Callback() {

			@Override
			public void callback(final Object obj) {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						ArrayList<UserInfoBean> follow = (ArrayList<UserInfoBean>) obj;
						user.setFansList(follow);
						mm.friendsDialog.refreshFansList();
						mm.chatDialog.userList.initPrivateChatList();
						
						//获取推荐列表
						getRecommandUsers();
						
						// Marks a user with friend type 1 when their social_type is "FB" and their
						// social_id matches an id returned here. Every returned id is checked
						// against all four lists. Only entries already in those lists when this
						// runs are marked.
						MGC2Main.instance.handler.getFacebookFriends(new Callback() {
							
							@Override
							public void callback(Object arg0) {
								if(arg0 != null){
									ArrayList<String> userIds = (ArrayList<String>) arg0;
									for(int j = 0; j < userIds.size(); j++){
										String userId = userIds.get(j);
										for(int i = 0; i < user.follow.size(); i++){
											UserInfoBean tempBean = user.follow.get(i);
											if(tempBean.getUserInfo().social_type.equals("FB") && tempBean.getUserInfo().social_id.equals(userId)){
												tempBean.setFriendType(1);
											}
										}
										for(int i = 0; i < user.fans.size(); i++){
											UserInfoBean tempBean = user.fans.get(i);
											if(tempBean.getUserInfo().social_type.equals("FB") && tempBean.getUserInfo().social_id.equals(userId)){
												tempBean.setFriendType(1);
											}
										}
										for(int i = 0; i < user.recommandUsers.size(); i++){
											UserInfoBean tempBean = user.recommandUsers.get(i);
											if(tempBean.getUserInfo().social_type.equals("FB") && tempBean.getUserInfo().social_id.equals(userId)){
												tempBean.setFriendType(1);
											}
										}
										for(int i = 0; i < user.nearbyUsers.size(); i++){
											UserInfoBean tempBean = user.nearbyUsers.get(i);
											if(tempBean.getUserInfo().social_type.equals("FB") && tempBean.getUserInfo().social_id.equals(userId)){
												tempBean.setFriendType(1);
											}
										}
									}
								}
								
							}
						});
					}
				});
			}
		}, 0, lastFansTo, false);

		// A null result leaves the block list and dialog unchanged.
		getUserInfos(user.blockList, false, new Callback() {

			@Override
			public void callback(final Object obj) {
				if (obj != null) {
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							ArrayList<UserInfo> follow = (ArrayList<UserInfo>) obj;
							user.setBlackList(follow);
							mm.friendsDialog.refreshBlackList();
						}
					});
				}
			}
		});

		// Family members are fetched only when the user belongs to a family (id above 0).
		if (mm.user.getFamilyId() > 0) {
			getUserInfos(user.familyUserIdList, true, new Callback() {
				@Override
				public void callback(final Object obj) {
					if (obj != null) {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								ArrayList<UserInfo> familyList = (ArrayList<UserInfo>) obj;
								user.setFamilyList(familyList);
								mm.friendsDialog.refreshFamilyList();
							}
						});
					}
				}
			});
		}
		
	}

	private int lastFansTo = 50;
	
	
	/**
	 * First step of the login dialog chain: check-in, roll wheel, manager settings, notice, then
	 * activity. Each step opens the next one when it closes, or opens it directly when it has
	 * nothing to show.
	 */
	public void showCheckinDialog() {
		int count = 0;
		for (int i = 0; i < mm.user.loginRewarded.length; i++) {
			if (mm.user.loginRewarded[i]) {
				count++;
			}
		}
		// Counts days of this month that were not claimed. Date.getDate is the day of the month, 1
		// to 31. For example, on the 10th with 7 days claimed, exDay is 3. The check-in dialog is
		// skipped only when no reward is available and exDay is 0 or less.
		int exDay = new Date(UserBean.getCurrTimeMM()).getDate() - count;

		if (!user.loginRewardAvailable(UserBean.getCurrTimeMM()) && exDay <= 0) {
			showRollWheelDialog();
		} else {
			mm.checkinDialog.list.initData();
			mm.checkinDialog.setVisible(true);
			mm.checkinDialog.setCloseCallback(new Callback() {

				@Override
				public void callback(int status) {
					showRollWheelDialog();
				}
			});
			MGC2MapManager.addNotification(mm.checkinDialog);
		}
	}

	public void showRollWheelDialog() {
		// The wheel needs a roll left and exactly 12 items. If setData rejects the items, neither
		// the wheel nor any later dialog in the chain is shown.
		if (user.gameData.rollTime > 0 && user.gameData.wheesItem.size() == 12) {
			if (mm.rollWheelDialog.setData(user.gameData.wheesItem)) {
				mm.rollWheelDialog.setVisible(true);
				MGC2MapManager.addNotification(mm.rollWheelDialog);
				mm.rollWheelDialog.setCallback(new Callback() {

					@Override
					public void callback(int status) {
						showManagerSettings();
					}
				});
			}
		} else {
			showManagerSettings();
		}
	}

	public void showManagerSettings() {
		// While manager settings are not set up, the setup dialog ends the chain, and the notice
		// and activity dialogs are not shown.
		if (!user.gameData.getManagerSettings().inited) {
			MGC2MapManager.addNotification(new SetShopManagerDialog(mm,
					mm.client.defaultGender, true));
			return;
		} else {
			showNoticeDialog();
		}
	}

	public void showActivityDialog() {
		// Activity promotion appears only from restaurant level 5 on.
		if (mm.user.gameData.getRestaurantLevel() >= 5)
			initActivityPromote();
	}

	public void showNoticeDialog() {
		getNotice(-1, new Callback() {

			@Override
			public void callback(int status) {
				if (status == 0) {
					// A notice pops up only if it has not expired and its id is newer than the
					// last one shown. The id is stored before the dialog opens, so each notice
					// pops up once. Any status other than 0 ends the chain.
					if (mm.mailDialog.noticeBean.end_date > UserBean.getCurrTimeMM() && user.gameData.popupNoticeId < mm.mailDialog.noticeBean.id) {
						user.gameData.popupNoticeId = mm.mailDialog.noticeBean.id;
						mm.state = 15;
						mm.mailDialog.mailTab.currTab0 = 0;
						mm.mailDialog.setVisible(true);
						MGC2MapManager.addNotification(mm.mailDialog);
						mm.mailDialog.setCloseCallback(new Callback() {

							@Override
							public void callback(int status) {
								showActivityDialog();
							}
						});
					} else {
						showActivityDialog();
					}
				}
			}
		});
	}

	public void uploadHandleRecord(final int money, final ArrayList<HandleAction> actions, final int maxStaffCount, final int currUnHandle) {
		
		
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				UploadHandleResponse response = (UploadHandleResponse) obj;
				// Queued actions are cleared only on success. On any other code they stay in
				// tempActions.
				if (response.code == 1000) {
					user.tempActions.clear();
					user.gameData.getUserStatus().handle_staff_available_sum = response.staffHandleAvailable;
					user.setSocial(response.socialPt);
					user.callMonitor(89, -1, response.socialPt);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			UploadHandleRequest request = new UploadHandleRequest(callback.callbackId, user.getUserId(), money, actions, maxStaffCount, currUnHandle);
			byte[] bytes = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, bytes, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends both the caller's own id and the target id. On any code other than 1000 the callback
	 * gets null.
	 */
	public void getDetailedUserInfo(int userId, final Callback callback) {
		NettyCallback ncb = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				GetDetailedUserInfoResponse response = (GetDetailedUserInfoResponse) obj;
				if (response.code == 1000) {
					callback.callback(response.info);
				} else {
					callback.callback(null);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(ncb);
		
		try {
			GetDetailedUserInfoRequest request = new GetDetailedUserInfoRequest(ncb.callbackId, user.getUserId(), userId);
			byte[] bytes = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, bytes, ncb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps one id into a list, so the callback receives an ArrayList, not a single UserInfo.
	 */
	public void getUserInfo(int userId, boolean isDetailed, final Callback callback) {
		ArrayList<Integer> userIds = new ArrayList<>();
		userIds.add(userId);
		NettyCallback ncb = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				GetUserInfosResponse response = (GetUserInfosResponse) obj;
				if (response.code == 1000) {
					callback.callback(response.userInfos);
				} else {
					callback.callback(null);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(ncb);
		try {
			GetUserInfosRequest request = new GetUserInfosRequest(ncb.callbackId, user.getUserId(), userIds,
					-1, isDetailed);
			byte[] bytes = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, bytes, ncb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getUserInfos(ArrayList<Integer> userIds, boolean isDetailed,
			final Callback callback) {
		NettyCallback ncb = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				GetUserInfosResponse response = (GetUserInfosResponse) obj;
				if (response.code == 1000) {
					callback.callback(response.userInfos);
				} else {
					callback.callback(null);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(ncb);
		try {
			GetUserInfosRequest request = new GetUserInfosRequest(ncb.callbackId, user.getUserId(), userIds,
					-1, isDetailed);
			byte[] bytes = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, bytes, ncb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same GetUserInfosRequest as getUserInfos.
	 */
	public void getDetailedUserInfos(ArrayList<Integer> userIds,
			boolean isDetailed, final Callback callback) {
		NettyCallback ncb = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				GetUserInfosResponse response = (GetUserInfosResponse) obj;
				if (response.code == 1000) {
					callback.callback(response.userInfos);
				} else {
					callback.callback(null);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(ncb);
		try {
			GetUserInfosRequest request = new GetUserInfosRequest(ncb.callbackId, user.getUserId(), userIds,
					-1, isDetailed);
			byte[] bytes = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, bytes, ncb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private NettyCallback getRecommandUsersCallback = null;

	/**
	 * The request lists the user's own id followed by every currently followed id. On success the
	 * strong reference is released only after the posted runnable has applied the result.
	 */
	public void getRecommandUsers() {
		getRecommandUsersCallback = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				final GetRecommendUsersResponse response = (GetRecommendUsersResponse) obj;
				if (response.code == 1000) {
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							user.setRecommandUsers(response.bean);
							mm.friendsDialog.refreshRecommandList();
							removeStrongRef(getRecommandUsersCallback);
						}
					});
				} else {
					removeStrongRef(getRecommandUsersCallback);
				}
			}
		};
		addStrongRef(getRecommandUsersCallback);
		try {
			ArrayList<Integer> userIds = new ArrayList<>();
			userIds.add(user.getUserId());
			for (int i = 0; i < user.follow.size(); i++) {
				userIds.add(user.follow.get(i).getUserId());
			}
			GetRecommendUsersRequest request = new GetRecommendUsersRequest(getRecommandUsersCallback.callbackId, user.getUserId(), userIds);
			byte[] bytes = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, bytes, getRecommandUsersCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private NettyCallback getNearbyUsersCallback = null;
	private boolean nearbyUserGetted = false;
	public boolean searchingNearbyUsers = false;

	/**
	 * Asks the platform handler for users near the stored coordinates. A null result schedules
	 * another attempt after 60 seconds, with no limit on retries.
	 */
	public void _getNearbyUsers() {
		if(MGC2Main.containsMethods("initLocationSDK")){
			MGC2Main.instance.handler.initLocationSDK();;
		}
		MGC2Main.instance.handler.getNearbyUsers(user.getUserId(), user.getUserData().userExtraInfo.latitude, user.getUserData().userExtraInfo.lontitude, new Callback() {
			
			@Override
			public void callback(Object o) {
				if(o == null) {
					//60秒后继续查找周围好友
					DelayEvent delayEvent = new DelayEvent(60 * 1000, 2) {
						@Override
						public void doAction() {
							_getNearbyUsers();
						};
					};
					user.addEvent(delayEvent, false);
					return;
				}
				final ArrayList<UserByLocation> usersNearby = (ArrayList<UserByLocation>)o;
				
				NettyCallback callback = new NettyCallback() {
					@Override
					public void callback(Object obj) {
						GetUserInfosResponse response = (GetUserInfosResponse) obj;
						if (response.code == 1000) {
							
							// Server results are joined to handler results by userId. A user with
							// no match keeps its distance unchanged.
							for (int i = 0; i < response.userInfos.size(); i++) {
								UserInfo userInfo = response.userInfos.get(i);
								for (int j = 0; j < usersNearby.size(); j++){
									UserByLocation userByLocation = usersNearby.get(j);
									if (userByLocation.userId == userInfo.userId){
										userInfo.setDistance ((int)userByLocation.distance); 
									}
								}
							}
							user.setNearbyUsers(response.userInfos);
							mm.friendsDialog.refreshNearByList();
						} else {
							System.out.println("获取附近的好友失败");
						}
						removeStrongRef(this);
					}
				};
				addStrongRef(callback);
				try {
					
					ArrayList<Integer> userIds = new ArrayList<Integer>();
					for (int i = 0; i < usersNearby.size(); i++){
						userIds.add(usersNearby.get(i).userId);
					}
					System.out.println("发送" + userIds.size() + "个附近好友");
					
					GetUserInfosRequest request = new GetUserInfosRequest(callback.callbackId, user.getUserId(), userIds, 10, false);
					byte[] bytes = GameClientHelper.requestToByteArray(request);
					GameClientHelper.sendRequest(request, bytes, callback);
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Runs at most once per instance. nearbyUserGetted is set before sending, so later calls do
	 * nothing whether this attempt succeeds, fails or returns early.
	 */
	public void getNearbyUsers() {
		if (!nearbyUserGetted) {
			searchingNearbyUsers = true;
			nearbyUserGetted = true;
			System.out.println("开始获取附近的好友");
			getNearbyUsersCallback = new NettyCallback() {
				@Override
				public void callback(Object obj) {
					final GetNearbyUsersResponse response = (GetNearbyUsersResponse) obj;
					searchingNearbyUsers = false;
					if (response.code == 1000) {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								// distances is read in parallel with userInfos by index, so both
								// lists must have the same length.
								for (int i = 0; i < response.userInfos.size(); i++){
									UserInfo userInfo = response.userInfos.get(i);
									Long distance = response.distances.get(i);
									userInfo.setDistance(distance.intValue()); 
								}
								user.setNearbyUsers(response.userInfos);
								mm.friendsDialog.refreshNearByList();
								removeStrongRef(getNearbyUsersCallback);
							}
						});
					} else {
						System.out.println("获取附近的好友失败");
						removeStrongRef(getNearbyUsersCallback);
					}
				}
			};
			addStrongRef(getNearbyUsersCallback);
			try {
				double lat = user.getUserData().userExtraInfo.latitude;
				double len = user.getUserData().userExtraInfo.lontitude;
				
				// 系统定位可用时优先使用系统定位
				double[] gis = null;
				// The system location replaces the stored coordinates only if it is available and
				// both of its values are non-zero.
				if(MGC2Main.instance.handler.getVersionCode() != 13369 && isAppRunning){
					gis = MGC2Main.instance.handler.getGISLocationBySystem();
				}
				if(gis != null && gis[0] != 0 && gis[1] != 0)
				{
					lat = gis[0];
					len = gis[1];
				}
				
				// A zero in either coordinate counts as no location, and no request is sent.
				if(lat == 0 || len == 0){
					return;
				}
				
				GetNearbyUsersRequest request = new GetNearbyUsersRequest(getNearbyUsersCallback.callbackId, user.getUserId(), lat, len, 15);
				byte[] bytes = GameClientHelper.requestToByteArray(request);
				GameClientHelper.sendRequest(request, bytes, getNearbyUsersCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * On success this stores the borrowed staff on the user directly.
	 */
	public void getBorrowedStaffs(int userId, final Callback callback) {
		NettyCallback nettyCallback = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				GetBorrowedStaffResponse response = (GetBorrowedStaffResponse) obj;
				if (response.code == 1000) {
					user.initBorrowedStaff(response.bean);
				} else {
					System.out.println("无法获取借用店员列表");
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			GetBorrowedStaffRequest request = new GetBorrowedStaffRequest(nettyCallback.callbackId, user.getUserId());
			byte[] bytes = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, bytes, nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
