package com.brivavan.restaurant.net;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.WorkRecord;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.friends.CancelFollowRequest;
import com.brivavan.moegirlcafe.cmd.friends.CancelFollowResponse;
import com.brivavan.moegirlcafe.cmd.friends.DeleteFansRequest;
import com.brivavan.moegirlcafe.cmd.friends.DeleteFansResponse;
import com.brivavan.moegirlcafe.cmd.friends.FollowRequest;
import com.brivavan.moegirlcafe.cmd.friends.FollowResponse;
import com.brivavan.moegirlcafe.cmd.msg.BatchGetMailRewardRequest;
import com.brivavan.moegirlcafe.cmd.msg.BatchGetMailRewardResponse;
import com.brivavan.moegirlcafe.cmd.msg.BatchUpdateMailStatusRequest;
import com.brivavan.moegirlcafe.cmd.msg.BatchUpdateMailStatusResponse;
import com.brivavan.moegirlcafe.cmd.msg.GetMailRewardRequest;
import com.brivavan.moegirlcafe.cmd.msg.GetMailRewardResponse;
import com.brivavan.moegirlcafe.cmd.msg.ReadMailRequest;
import com.brivavan.moegirlcafe.cmd.msg.ReadMailResponse;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ChangeGroupDialog;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.MailBean;
import com.brivavan.restaurant.userdata.UserInfoBean;
import java.util.ArrayList;

/**
 * Client-side wrapper for the mail and follow/fan requests. Each method registers a NettyCallback,
 * sends the request, and applies the reply to the user, the map manager and the mail dialog.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {
	public static MGC2Client instance;

	/**
	 * Holds the handler of the latest updateMails call. The reply code releases its strong ref
	 * through this field, so a newer call replaces the one it releases.
	 */
	private NettyCallback updateMailsCallback = null;

	public UserBean user;
	public CommonUserBean bean;
	public MGC2MapManager mm;
	public MGC2DeviceHandler handler;

	/**
	 * 更新多封邮件
	 * 
	 * @param ArrayList
	 *            <Mail> mails 需要更新状态的邮件集合
	 * @param ArrayList
	 *            <Integer> allStatus mails状态集合
	 * @param Callback
	 *            回调
	 */
	public void updateMails(final ArrayList<Mail> mails, final ArrayList<Integer> allStatus,
			final Callback callback) {
		showConnectDialog(5, 0, 30 * 1000, true);

		// The handler is strongly referenced before the request is sent, so it is held by the time
		// a reply can arrive.
		addStrongRef(updateMailsCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				hideConnectDialog();

				final BatchUpdateMailStatusResponse response = (BatchUpdateMailStatusResponse) (obj);
				if (response.code == 1000) {
					// mails and allStatus are parallel lists. allStatus.get(i) is the new status
					// of mails.get(i), so allStatus must be at least as long as mails.
					for (int i = 0; i < mails.size(); i++) {
						int newStatus = allStatus.get(i);

						Mail mail = mails.get(i);
						mail.status = newStatus;
						if (mail.type == 3) {
							user.callMonitor(mail.from_user_id, 111, -1, 1, UserBean.getCurrTimeMM());
							if (mail.from_user_family == user.getFamilyId() && user.isInFamily()) {
								user.callMonitor(246, -1, 1);
							}
						}

						// Status 8 builds a work record for the first vending furniture, using the
						// mail attachment's staff. The mail must carry an attachment with a staff.
						if (newStatus == 8) {
							if (user.getFamilyId() > 0) {
								if (mail.from_user_family == user.getFamilyId()) {
									user.callMonitor(245, -1, 1);
								}
							}

							// The work record is set on the libGDX render thread, not inside the
							// reply handler.
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									WorkRecord workRecord = new WorkRecord();
									workRecord.id = response.workId;
									workRecord.from_user_id = mail.from_user_id;
									workRecord.to_user_id = mail.to_user_id;
									workRecord.device_type = 0;
									workRecord.staff = mail.attachment.staff;
									workRecord.staff_name = mail.attachment.staff.getName();
									workRecord.time = UserBean.getCurrTimeMM();
									workRecord.from_user_nick = mail.from_nick;
									workRecord.to_user_nick = mm.user.getNickName();

									if (mm.user.map.furnitureManager.vendings.size() > 0) {
										mm.user.map.furnitureManager.vendings.get(0).setWorkRecord(workRecord);
									}

									removeStrongRef(updateMailsCallback);

								}
							});
						}
					}

					saveLocalMails();

					callback.callback(0);
					user.setSocial(response.socialPt);
					user.callMonitor(89, -1, response.socialPt);
					// Staffs are added to the user before the reward loop, because that loop
					// removes entries from response.staffs.
					user.addFurnitures(false, response.furnitures);
					user.addCostumes(response.costumes);
					user.addStaffs(response.staffs, true);

					if (response.costumes.size() > 0) {
						mm.refreshDressList();
					}

					RewardBean rewardBean;
					for (int i = 0; i < response.rewards.size(); i++) {
						rewardBean = response.rewards.get(i);
						user.addRewards(rewardBean, false);

						// Each type 45 reward takes the next staff from response.staffs, in reward
						// order. The reply needs one staff per type 45 reward, or remove(0)
						// throws.
						if (rewardBean.type == 45) {
							rewardBean.setGashaponStaff(response.staffs.remove(0));
						}
					}

					if (response.furnitures.size() > 0 || response.rewards.size() > 0)
						mm.refreshStorageList();

					// The reward dialog is queued only when there are rewards. The single and
					// batch reward paths always queue it.
					if (response.rewards.size() > 0) {
						RewardDialog rd = new RewardDialog(mm);
						rd.setData(response.rewards);
						MGC2MapManager.addNotification(rd);
					}
				} else {
					removeStrongRef(updateMailsCallback);
				}

				mm.mailDialog.refreshMailStatus();
			}
		});

		try {
			ArrayList<String> mailsUuid = new ArrayList<String>();

			for (int i = 0; i < mails.size(); i++) {
				mailsUuid.add(mails.get(i).uuid);
			}

			// Uuids are sent in the same order as allStatus, which keeps the pairing on the server
			// side.
			BatchUpdateMailStatusRequest request = new BatchUpdateMailStatusRequest(
					updateMailsCallback.callbackId, user.getUserId(), mailsUuid, allStatus);

			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request),
					updateMailsCallback);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 领取一封邮件的奖励
	 * 
	 * @param Mail
	 *            mail 需要领取奖励的邮件
	 * @param Callback
	 *            回调
	 */
	public void getMailReward(final Mail mail, final Callback callback) {
		showConnectDialog(5, 1000, 10000, true);

		// Claimed mails become status 3 for types 2 and 16, and status 2 otherwise. The batch path
		// uses the same rule.
		int statusTemp = 2;
		if (mail.type == 2 || mail.type == 16) {
			statusTemp = 3;
		}

		final int status = statusTemp;

		NettyCallback dwCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				hideConnectDialog();

				final GetMailRewardResponse response = (GetMailRewardResponse) (obj);
				if (response.code == 1000) {

					mail.status = status;

					// A type 13 mail removes the user's wish matching the first reward in its
					// attachment.
					if (mail.type == 13) {
						user.gameData.removeMyWish(mail.attachment.reward.get(0));
					}

					user.addFurnitures(false, response.furnitures);
					user.addCostumes(response.costumes);
					user.addStaffs(response.staffs, true);

					if (response.costumes.size() > 0) {
						mm.refreshDressList();
					}

					RewardBean rewardBean;
					for (int i = 0; i < response.rewards.size(); i++) {
						rewardBean = response.rewards.get(i);
						// The reward loop works as in updateMails, but passes extra flags to
						// addRewards.
						user.addRewards(rewardBean, false, false, true);

						// The staff for each type 45 reward is taken in order from
						// response.staffs, as in updateMails.
						if (rewardBean.type == 45) {
							rewardBean.setGashaponStaff(response.staffs.remove(0));
						}

					}

					if (response.furnitures.size() > 0 || response.rewards.size() > 0)
						mm.refreshStorageList();

					RewardDialog rd = new RewardDialog(mm);
					rd.setData(response.rewards);
					MGC2MapManager.addNotification(rd);

					// The callback is called only on success. The error codes below end without
					// calling it.
					callback.callback(0);

					saveLocalMails();
				} else {
					// Code 10 still applies the claimed status locally. Code 11 always forces
					// status 3, whatever the mail type.
					if (response.code == 10) {
						mail.status = status;
						saveLocalMails();
						System.out.println(Lan.info[0][66]);
					} else if (response.code == 11) {

						if (mail.type == 4) {
							ToastMessage.showToast(Lan.info[0][66]);
						}

						mail.status = 3;
						saveLocalMails();
						System.out.println(Lan.info[0][67]);
					} else if (response.code == 1001) {
						System.out.println(Lan.info[0][65]);
						System.out.println("无法更新邮件状态");
					} else if (response.code == 2 || response.code == 3 || response.code == 4) {
						// Codes 2, 3 and 4 index into Lan.errorCode[3], so that row needs at least
						// five entries.
						ToastMessage.showToast(Lan.errorCode[3][response.code]);
					} else {
						System.out.println("错误:" + response.code);
					}
				}

				mm.mailDialog.setUnreadMail();
				removeStrongRef(this);
			}
		};

		addStrongRef(dwCallback);
		try {
			GetMailRewardRequest request = new GetMailRewardRequest(dwCallback.callbackId, user.getUserId(),
					mail.uuid, 2);

			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), dwCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 批量领取邮件奖励
	 * 
	 * @param ArrayList
	 *            <Mail> mailList 需要领取的邮件集合
	 * @param Callback
	 *            回调
	 */
	public void getBatchMailsReward(final ArrayList<Mail> mailList, final Callback callback) {
		showConnectDialog(5, 0, 30 * 1000, true);

		NettyCallback dwCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				hideConnectDialog();

				final BatchGetMailRewardResponse response = (BatchGetMailRewardResponse) (obj);
				// Every mail in the list gets its claimed status. Per-mail results are not read
				// from the reply.
				if (response.code == 1000) {
					for (int i = 0; i < mailList.size(); i++) {
						Mail mail = mailList.get(i);

						if (mail.type == 2 || mail.type == 16) {
							mail.status = 3;
						} else {
							mail.status = 2;
						}
					}

					user.addFurnitures(false, response.furnitures);
					user.addCostumes(response.costumes);
					user.addStaffs(response.staffs, true);

					if (response.costumes.size() > 0) {
						mm.refreshDressList();
					}

					RewardBean rewardBean;
					for (int i = 0; i < response.rewards.size(); i++) {
						rewardBean = response.rewards.get(i);
						user.addRewards(rewardBean, false);

						if (rewardBean.type == 45) {
							rewardBean.setGashaponStaff(response.staffs.remove(0));
						}

					}

					if (response.furnitures.size() > 0 || response.rewards.size() > 0)
						mm.refreshStorageList();

					RewardDialog rd = new RewardDialog(mm);
					rd.setData(response.rewards);
					MGC2MapManager.addNotification(rd);

					// The callback gets 0 on success and 1 for every failure code.
					callback.callback(0);
					saveLocalMails();
				} else {
					if (response.code == 1001) {
						System.out.println(Lan.info[0][65]);
						System.out.println("无法更新邮件状态");

						callback.callback(1);
					} else if (response.code == 2 || response.code == 3 || response.code == 4) {
						ToastMessage.showToast(Lan.errorCode[3][response.code]);

						callback.callback(1);
					} else {
						System.out.println("错误:" + response.code);

						callback.callback(1);
					}
				}

				mm.mailDialog.setUnreadMail();
				removeStrongRef(this);
			}
		};

		addStrongRef(dwCallback);
		try {
			ArrayList<String> mailsUuid = new ArrayList<String>();

			for (int i = 0; i < mailList.size(); i++) {
				mailsUuid.add(mailList.get(i).uuid);
			}

			BatchGetMailRewardRequest request = new BatchGetMailRewardRequest(dwCallback.callbackId,
					user.getUserId(), mailsUuid);

			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), dwCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置邮件已读
	 * 
	 * @param ArrayList
	 *            <MailBean> mails 需要设置已读的邮件集合
	 */
	public void setMailStatusToRead(ArrayList<MailBean> mails) {
		ArrayList<String> ids = new ArrayList<String>();

		int unreadMailNum = 0;
		// Only status 0 mails are counted and sent. An empty list, or one with no unread mails,
		// returns before any request.
		for (int i = 0; i < mails.size(); i++) {
			if (mails.get(i).mail.status == 0) {
				ids.add(mails.get(i).mail.uuid);
				unreadMailNum++;
			}
		}

		if (unreadMailNum == 0)
			return;

		// Mails are marked read (1) and the dialog is refreshed before the server answers. On
		// failure they stay marked locally but are not saved.
		for (int i = 0; i < mails.size(); i++) {
			if (mails.get(i).mail.status == 0)
				mails.get(i).mail.status = 1;
		}

		mm.mailDialog.refreshMailStatus();

		NettyCallback dwCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				ReadMailResponse response = (ReadMailResponse) (obj);
				if (response.code == 1000) {

					saveLocalMails();
				}

				removeStrongRef(this);
			}
		};

		addStrongRef(dwCallback);
		try {
			ReadMailRequest rMr = new ReadMailRequest(dwCallback.callbackId, user.getUserId(), ids);

			GameClientHelper.sendRequest(rMr, GameClientHelper.requestToByteArray(rMr), dwCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addFollow(final UserBean visit, final Callback callback) {
		// This overload updates the visited user's page, swaps the friend menus and always offers
		// the group dialog.
		MGC2Main.instance.handler.notifyEvents("friends_follow");

		NettyCallback dwCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				FollowResponse response = (FollowResponse) (obj);

				if (response.code == 1000) {
					final UserInfo info = visit.gameData.userData.getUserInfo();

					user.addFollow(info);
					// The local follow count is set first, then replaced by the server's
					// followCount below. The server value is the one that stays.
					user.gameData.setFollowCount(user.follow.size());
					visit.setMyFollow(true);
					ToastMessage.showToast(Lan.info[0][72]);

					user.gameData.setFollowCount(response.followCount);
					user.callMonitor(57, -1, response.followCount);

					mm.rightMenuFriend.menuOut();
					mm.rightMenuFriend2.menuIn();

					// The friend lists and the group dialog are updated on the libGDX render
					// thread.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							mm.friendsDialog.followList.initData();
							mm.friendsDialog.recommandList.remove(info.userId);

							// 显示选择好友分组
							MGC2MapManager.addNotification(new ChangeGroupDialog(mm, info.userId));
						}
					});
				} else if (response.code == 1001) {
					ToastMessage.showToast(Lan.info[0][40]);
				} else if (response.code == 1005) {
					ToastMessage.showToast(Lan.info[0][111]);
				}

				// The callback is optional and receives the raw response code, including failures.
				if (callback != null) {
					callback.callback(response.code);
				}

				removeStrongRef(this);
			}
		};

		addStrongRef(dwCallback);
		try {
			FollowRequest followRequest = new FollowRequest(dwCallback.callbackId, user.getUserId(),
					visit.getUserId());

			GameClientHelper.sendRequest(followRequest, GameClientHelper.requestToByteArray(followRequest),
					dwCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overload for a UserInfoBean. showNotify controls both the toast and the group dialog, and
	 * the visited page is left alone.
	 */
	public void addFollow(final UserInfoBean info, final boolean showNotify, final Callback callback) {
		MGC2Main.instance.handler.notifyEvents("friends_follow");

		NettyCallback dwCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				FollowResponse response = (FollowResponse) (obj);

				if (response.code == 1000) {
					user.addFollow(info.getUserInfo());
					user.gameData.setFollowCount(user.follow.size());
					info.resetStatus();

					user.gameData.setFollowCount(response.followCount);
					user.callMonitor(57, -1, response.followCount);

					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							mm.friendsDialog.followList.initData();
							mm.friendsDialog.recommandList.remove(info.getUserId());

							// 显示选择好友分组
							if (showNotify)
								MGC2MapManager.addNotification(new ChangeGroupDialog(mm, info.getUserId()));
						}
					});

					if (showNotify)
						ToastMessage.showToast(Lan.info[0][72]);
				} else if (response.code == 1001) {
					ToastMessage.showToast(Lan.info[0][40]);
				} else if (response.code == 1005) {
					ToastMessage.showToast(Lan.info[0][111]);
				}

				if (callback != null) {
					callback.callback(response.code);
				}

				removeStrongRef(this);
			}
		};

		addStrongRef(dwCallback);
		try {
			FollowRequest followRequest = new FollowRequest(dwCallback.callbackId, user.getUserId(),
					info.getUserId());

			GameClientHelper.sendRequest(followRequest, GameClientHelper.requestToByteArray(followRequest),
					dwCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancelFollow(final UserBean visit, final Callback callback) {
		MGC2Main.instance.handler.notifyEvents("friends_cancel_follow");

		NettyCallback dwCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				CancelFollowResponse response = (CancelFollowResponse) (obj);

				if (response.code == 1000) {
					user.removeFollow(visit.getUserId());
					visit.checkIsMyFollow(user.follow);
					ToastMessage.showToast(Lan.info[0][94]);

					// The first friend menu comes back only when the visited user is neither
					// followed nor in the player's family. Otherwise the second menu stays in.
					if (!visit.isMyFollow()
							&& !mm.visit.isInFamily(mm.user.getFamilyId())) {
						mm.rightMenuFriend.menuIn();
						mm.rightMenuFriend2.menuOut();
					} else {
						mm.rightMenuFriend.menuOut();
						mm.rightMenuFriend2.menuIn();
					}

					mm.friendsDialog.followList.initData();
				}

				if (callback != null) {
					callback.callback(response.code);
				}

				removeStrongRef(this);
			}
		};

		addStrongRef(dwCallback);
		try {
			CancelFollowRequest request = new CancelFollowRequest(dwCallback.callbackId, user.getUserId(),
					visit.getUserId());

			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), dwCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overload by id only. It updates the local follow list and shows a toast, without touching
	 * menus or the friends dialog.
	 */
	public void cancelFollow(final int friendId, final Callback callback) {
		MGC2Main.instance.handler.notifyEvents("friends_cancel_follow");

		NettyCallback dwCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				CancelFollowResponse response = (CancelFollowResponse) (obj);

				if (response.code == 1000) {
					user.removeFollow(friendId);
					ToastMessage.showToast(Lan.info[0][94]);

				}

				if (callback != null) {
					callback.callback(response.code);
				}

				removeStrongRef(this);
			}
		};

		addStrongRef(dwCallback);
		try {
			CancelFollowRequest request = new CancelFollowRequest(dwCallback.callbackId, user.getUserId(),
					friendId);

			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), dwCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 移除粉丝
	public void deleteFans(final UserBean visit) {
		// No caller callback. On code 1000 the fan is removed locally. On other codes the reply is
		// only released.
		NettyCallback dwCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				DeleteFansResponse response = (DeleteFansResponse) (obj);

				if (response.code == 1000) {
					user.removeFans(visit.getUserId());

				}

				removeStrongRef(this);
			}
		};

		addStrongRef(dwCallback);
		try {
			DeleteFansRequest deleteFansRequest = new DeleteFansRequest(dwCallback.callbackId,
					user.getUserId(), visit.getUserId());

			GameClientHelper.sendRequest(deleteFansRequest, GameClientHelper.requestToByteArray(deleteFansRequest),
					dwCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
