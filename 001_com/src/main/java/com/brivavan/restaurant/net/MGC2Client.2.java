package com.brivavan.restaurant.net;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.engine.util.StaticKeyValues;
import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.Message;
import com.brivavan.moegirlcafe.bean.archive.UserMessageBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ServerDefBean;
import com.brivavan.moegirlcafe.client.GameClient;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.gm.GMKickAllPlayerResponse;
import com.brivavan.moegirlcafe.cmd.gm.GMMaintainServerResponse;
import com.brivavan.moegirlcafe.cmd.market.extend.ESOrderResultResponse;
import com.brivavan.moegirlcafe.cmd.push.NotifyRefreshMailResponse;
import com.brivavan.moegirlcafe.cmd.push.PlayerChangeServerResponse;
import com.brivavan.moegirlcafe.cmd.push.PlayerOfflineResponse;
import com.brivavan.moegirlcafe.cmd.push.PushDialogResponse;
import com.brivavan.moegirlcafe.cmd.push.PushReCheckRealNameDialogResponse;
import com.brivavan.moegirlcafe.cmd.push.ServerBroadcastResponse;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2DeviceHandlerAdapter;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.BindAccountAndIDNumberDialog;
import com.brivavan.restaurant.ui.dialog.BindIDNumberDialog;
import com.brivavan.restaurant.ui.dialog.BindIDNumberDialogCover;
import com.brivavan.restaurant.ui.dialog.ConnectingDialog;
import com.brivavan.restaurant.ui.dialog.ServerNotice;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;

import io.netty.channel.Channel;
import java.util.ArrayList;

public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

	public UserBean user;

	public static MGC2Client instance;

	public int maxPublicChatId;
	public static ArrayList<ChatRecordBean> chatRecord;
	public static ArrayList<ChatRecordBean> familyChatRecord;

	public static boolean flagReConnectFromCover;

	public MGC2DeviceHandler handler;
	public MGC2MapManager mm;
	public boolean logined;
	public boolean kicked;

	public int networkType;
	public String account = "";
	public String pwd = "";
	public String loginType = "";
	/**
	 * Not read anywhere in this class.
	 */
	private boolean[] connecting = new boolean[1200];

	public static boolean[] skipCoverChangeServer = new boolean[3];

	/**
	 * Starts two minutes after class load (2 * 60 * 1000 ms); once UserBean.getCurrTimeMM() passes
	 * it while logged in, the loop logs out and returns to the cover.
	 */
	public static long kickTime = System.currentTimeMillis() + 2 * 60 * 1000;// 异常时长2mins

	// true- running,false-pause
	public static boolean isAppRunning = true;// 是否在运行中

	public static long pauseTime = 0;

	public CommonUserBean bean;

	public static StaticKeyValues serverValues = new StaticKeyValues();

	/**
	 * The newest client always replaces the static instance; the polling thread starts only when
	 * change is true, so each client built with true starts another thread.
	 */
	public MGC2Client(MGC2MapManager map, boolean change) {
		mm = map;
		if (MGC2Main.instance != null) {
			handler = MGC2Main.instance.handler;
		}
		instance = this;
		if (change) {
			initNetwork();
		}
	}

	/**
	 * Runs a loop that sleeps 1000 ms per pass, so tick counts roughly seconds. Periodic work
	 * fires on tick modulo N with different offsets (10, 100, 3, 8), so requests sharing a period
	 * land on different ticks.
	 */
	private void initNetwork() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				initServer();
				int tick = 0;
				while (true) {
					tick++;

					if (isAppRunning) {
						if (mm.loadFinished) {
							if (UserBean.getCurrTimeMM() > kickTime && logined && !kicked) {
								mm.logoutGame();
								// Index 1 of skipCoverChangeServer covers this foreground timeout;
								// the background paths read index 2.
								if (skipCoverChangeServer[1])
									MGC2Cover.instance.setSkipOneCheck(true);
								MGC2Game.instance.setCurrSys(MGC2Game.instance.cover, false, false);
								MGC2Cover.instance.initAccountSetting();
								logined = false;
								kicked = false;
								flagReConnectFromCover = true;
							}
							if (!GameClientHelper.isChannelConnected() && !kicked) {
								logined = false;
								// reconnect() returns the retry count, which fills {0} in the
								// connecting text; once it exceeds the dialog's showRetryTime, the
								// re-login hint is shown.
								int tt = GameClientHelper.reconnect();
								showConnectDialog(Lan.connecting[1].replace("{0}", "" + tt), 0, Long.MAX_VALUE, false);
								ConnectingDialog dialog = null;
								if (mm != null) {
									dialog = mm.connectingDialog;
								}
								if (dialog != null && tt > dialog.showRetryTime && dialog.reLoginMessage != null) {
									dialog.reLoginMessage.setVisible(true);
								}

								if (GameClientHelper.isChannelConnected()) {
									// Even after the channel comes back, login is retried only
									// every 5th tick, so a flapping link does not send a login
									// every second.
									if (tick % 5 == 0) {
										hideAndReLogin();
									}
								}

							} else if (!logined && !kicked) {
								if (tick % 5 == 0) {
									hideAndReLogin();
								}
							} else {
								ConnectingDialog dialog = null;
								if (mm == null) {
									dialog = null;
								} else {
									dialog = mm.connectingDialog;
								}
								if (dialog != null) {
									// Connected and logged in: reset both retry counters so the
									// next outage starts counting from zero.
									dialog.setShowRetryTime(0);
								}
								GameClientHelper.reconnectTime = 0;

								if (!mm.visitOthers && tick % 300 == 100 && (user.isFamilyOwner() || user.isFamilyVice())) {
									getFamilyMailList();// 5min 请求一次
								}

								if (tick % 300 == 10) {
									getMailList();// 每5分钟一次
								}

								if (mm.chatDialog.isVisible()) {
									if (mm.chatDialog.chatTab.currTab0 == 0) {
										// Public chat is polled only after a first batch is in
										// chatRecord; an empty list means nothing is fetched here.
										if (tick % 3 == 0 && chatRecord.size() > 0) {
											getPublicChatRecord(0, mm.chatDialog.selectedChannel, 2, 0, 0, 0, maxPublicChatId, true, false);// 群聊聊天
										}
									} else if (mm.chatDialog.chatTab.currTab0 == 1) {
										if (tick % 10 == 0) {
											getPrivateChatMessage(-1);// 私聊聊天
										}
									} else if (mm.chatDialog.chatTab.currTab0 == 2) {
										if (tick % 3 == 0) {
											int familyId = user.getUserData().familyId;
											// familyId 0 or below means no family, so no family
											// chat request is sent.
											if (familyId > 0) {
												getFamilyChatRecord(familyId, 2, 0, 0, 0,
														user.gameData.lastNotifyFamilyMessageId, true, false);
											}
										}
									}
								} else {
									// 180s 请求一次
									if (tick % 180 == 100) {
										getPrivateChatMessage(-1);// 私聊聊天
									}
									if (tick % 10 == 3 && chatRecord.size() > 0) {
										getPublicChatRecord(0, mm.chatDialog.selectedChannel, 2, 0, 0, 0, maxPublicChatId, true, false);// 群聊聊天
									}
									if (tick % 10 == 8) {
										int familyId = user.getUserData().familyId;
										if (familyId > 0) {// 家族聊天
											getFamilyChatRecord(familyId, 2, 0, 0, 0,
													user.gameData.lastNotifyFamilyMessageId, true, false);
										}
									}
								}
							}
						}

						// Server sync runs every 30 ticks in both the foreground and background
						// branches, but only while logged in, not kicked and with the map loaded.
						if (!kicked && logined && mm.loadFinished && tick % 30 == 0) {
							syncWithServer();
						}
						if (tick % 300 == 0) {// 5min
							networkType = MGC2Main.instance.handler.getNetworkType();
						}
					} else {
						// is in backgroud
						if (!kicked && logined && mm.loadFinished && tick % 30 == 0) {
							syncWithServer();
						}
						// Desktop test mode stretches the background limit to 30 min (1,800,000
						// ms).
						if (Gdx.app.getType() == Application.ApplicationType.Desktop && MGC2DeviceHandlerAdapter.DESKTOP_TEST_MODE) {
							Statics.BACKGROUND_LIMIT_TIME = 30 * 60 * 1000;
						}
						// The cover switch in this branch is posted to the Gdx render thread
						// rather than run on this polling thread.
						if (System.currentTimeMillis() - pauseTime > Statics.BACKGROUND_LIMIT_TIME && logined && !kicked) {
							// logout and go back to cover
							mm.logoutGame();
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									if (skipCoverChangeServer[2])
										MGC2Cover.instance.setSkipOneCheck(true);
									MGC2Game.instance.setCurrSys(MGC2Game.instance.cover, false, false);// 后台太久
									MGC2Cover.instance.initAccountSetting();
									logined = false;
									kicked = false;
									flagReConnectFromCover = true;
								}
							});
						}
						if (UserBean.getCurrTimeMM() > kickTime && logined && !kicked) {
							mm.logoutGame();
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									if (skipCoverChangeServer[2])
										MGC2Cover.instance.setSkipOneCheck(true);
									MGC2Game.instance.setCurrSys(MGC2Game.instance.cover, false, false);
									MGC2Cover.instance.initAccountSetting();
									logined = false;
									kicked = false;
									flagReConnectFromCover = true;
								}
							});
						}

					}

					// An interrupt only prints the trace; the loop keeps running.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}

	/**
	 * Walks from the newest record back and returns the time of the latest one in subChannel; 0
	 * when none match or the list is empty.
	 */
	public long getLastChatRecTime(int subChannel) {
		for (int i = chatRecord.size() - 1; i > -1; i--) {
			ChatRecordBean bean = chatRecord.get(i);
			if (bean.subChannel != subChannel)
				continue;
			return bean.time;
		}
		return 0;
	}

	/**
	 * Returns the time of the last family record, or 0 when the list is empty.
	 */
	public long getLastFamilyChatRecTime() {
		for (int i = familyChatRecord.size() - 1; i > -1; i--) {
			ChatRecordBean bean = familyChatRecord.get(i);
			return bean.time;
		}
		return 0;
	}

	public void syncMessage() {
		// A null result or one arriving after logout is dropped; the list and danmu updates run on
		// the render thread.
		getMessageList(mm.user.getUserId(), true, user.getCurrMsgUUIDs(), new Callback() {// 消息
			@Override
			public void callback(Object bean) {
				if (bean == null)
					return;
				if (!logined) {
					return;
				}

				final UserMessageBean bb = (UserMessageBean) bean;
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						ArrayList<Message> messageList = user.addMessageList(bb);
						mm.msgList.setData(user.messageBean, true);
						if (messageList != null && messageList.size() > 0) {
							mm.danmuManager.init(messageList, true);// 消息滚动
						}
					}
				});
			}

		});
	}

	/**
	 * Does nothing once kicked or when the map screen is not current, so re-login never fires from
	 * the cover.
	 */
	private void hideAndReLogin() {
		if (!kicked) {
			if (MGC2Game.instance.currSubSys instanceof MGC2MapManager) {
				ConnectingDialog dialog = null;
				if (mm == null) {
					dialog = null;
				} else {
					dialog = mm.connectingDialog;
				}
				if (dialog != null && dialog.reLoginMessage != null) {
					dialog.reLoginMessage.setVisible(false);
				}
				showConnectDialog(3, 0, Long.MAX_VALUE, false);

				int userSource = MGC2Main.instance.handler.getUserSource();

				// A stored custom_source preference overrides the device's user source; the device
				// value is the default.
				int custom_user_source = MGC2Main.getPreferences().getInteger("custom_source", userSource);

				login(account, pwd, loginType, custom_user_source, true, true, new Callback() {
					@Override
					public void callback(int code) {
						hideConnectDialog();
						if (code == 0) {
							ToastMessage.showToast(Lan.info[0][113]);
						}
					}
				});
			}

		}
	}

	/**
	 * Only for users with an empty real name. A visible bind dialog of the same type blocks a
	 * second one, so repeated pushes do not stack dialogs.
	 */
	public void showBindIdDialog() {
		if (user.gameData.userData.userExtraInfo.name.equals("")) {
			if (MGC2Game.instance.currSubSys instanceof MGC2Cover) {
				for (int i = 0; i < MGC2Cover.notifications.size(); i++)
					if (MGC2Cover.notifications.get(i).isVisible() && MGC2Cover.notifications.get(i) instanceof BindIDNumberDialogCover)
						return;
				MGC2Cover.addNotification(new BindIDNumberDialogCover(MGC2Cover.instance));
			} else if (MGC2Game.instance.currSubSys instanceof MGC2MapManager) {
				for (int i = 0; i < MGC2MapManager.notifications.size(); i++)
					if (MGC2MapManager.notifications.get(i).isVisible() && MGC2MapManager.notifications.get(i) instanceof BindIDNumberDialog)
						return;
				MGC2MapManager.addNotification(new BindIDNumberDialog(MGC2MapManager.instance));
			}
		}
	}

	protected void handleFreeResponse(Response response) {
		// On the cover only 1107 is handled; every other push is ignored there.
		if (MGC2Game.instance.currSubSys.equals(MGC2Cover.instance)) {
			switch (response.msgType) {
			case 1107:// 手动重新显示实名认证提示框与实名认证验证不通过的提示文本框
				PushReCheckRealNameDialogResponse pushRNDialogResponse = (PushReCheckRealNameDialogResponse) response;
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (pushRNDialogResponse.type == 1) {
							ToastMessage.showToast(pushRNDialogResponse.content);
						} else if (pushRNDialogResponse.type == 0) {
							TextMessage.showTextDialog(new Callback() {
								@Override
								public void callback(int code) {
									// Code 10 opens the bind dialog at once; otherwise it opens
									// only when the push failed (result 0) and
									// force_recheck_realname is set.
									if (code == 10) {
										showBindIdDialog();
										return;
									}
									if (pushRNDialogResponse.result == 0 && serverValues.getBoolean("force_recheck_realname", false)) {
										showBindIdDialog();
									}
								}
							}, pushRNDialogResponse.content, pushRNDialogResponse.option0, pushRNDialogResponse.option1);
						}
					}
				});
				break;
			default:
				break;
			}
		} else if (MGC2Game.instance.currSubSys.equals(mm)) {
			// Pushes arriving before the map has loaded are dropped.
			if (!mm.loadFinished)
				return;

			switch (response.msgType) {
			case 1100:// 被服务器踢出来了
				System.out.println("====================================你已经被服务器踢出来了=======================");
				// kicked stays true during the switch to the cover so the polling thread does not
				// reconnect or re-login meanwhile, then is cleared.
				if (!kicked) {
					kicked = true;
					mm.logoutGame();
					MGC2Game.instance.setCurrSys(MGC2Game.instance.cover, false, false);
					MGC2Cover.instance.initAccountSetting();
					logined = false;
					kicked = false;
					PlayerOfflineResponse offlineResponse = (PlayerOfflineResponse) response;
					String contentMsg = offlineResponse.codeInfo;
					if (contentMsg.equals("")) {
						contentMsg = Lan.common[44][0];
					}
					TextMessage.showTextDialog(new Callback() {
						@Override
						public void callback(int code) {// 被踢问题
						}
					}, Lan.common[44][0], Lan.common[44][1]);
				}
				break;
			case 1205:
				new GMMaintainServerResponse();
				break;
			case 1204:
				System.out.println("====================================GM全服踢人=======================");
				// kicked stays true, blocking reconnect and re-login, until the player confirms
				// with code 10. Another button leaves the client in that state.
				if (!kicked) {
					kicked = true;
					GMKickAllPlayerResponse kickResponse = (GMKickAllPlayerResponse) response;
					TextMessage.showTextDialog(new Callback() {
						@Override
						public void callback(int code) {// 被踢问题
							if (code == 10) {
								mm.logoutGame();
								MGC2Game.instance.setCurrSys(MGC2Game.instance.cover, false, false);
								MGC2Cover.instance.initAccountSetting();
								logined = false;
								kicked = false;
							}
						}
					}, kickResponse.codeInfo, Lan.common[1][0]);
				}
				break;
			case 1102:// 重新登录
				hideAndReLogin();
				break;
			case 1103:// 刷新邮件
				if (user != null) {
					getMailList();
				}
				ToastMessage.showToast(Lan.info[0][133]);
				break;
			case 1105:// 弹窗功能

				PushDialogResponse pushDialogResponse = (PushDialogResponse) response;
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (pushDialogResponse.type == 1) {
							ToastMessage.showToast(pushDialogResponse.content);
						} else if (pushDialogResponse.type == 0) {
							TextMessage.showTextDialog(null, pushDialogResponse.content, pushDialogResponse.option0, pushDialogResponse.option1);
						}
					}
				});
				break;
			case 1107:// 手动重新显示实名认证提示框与实名认证验证不通过的提示文本框
				PushReCheckRealNameDialogResponse pushRNDialogResponse = (PushReCheckRealNameDialogResponse) response;
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (pushRNDialogResponse.type == 1) {
							ToastMessage.showToast(pushRNDialogResponse.content);
						} else if (pushRNDialogResponse.type == 0) {
							TextMessage.showTextDialog(new Callback() {
								@Override
								public void callback(int code) {
									if (code == 10) {
										// Unbound accounts get the combined account and ID dialog;
										// bound accounts get the ID dialog only when the real name
										// is still empty.
										if (!mm.user.gameData.account_bind)
											MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
										else {
											if (mm.user.gameData.userData.userExtraInfo.name.equals(""))
												MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
										}
									}
								}
							}, pushRNDialogResponse.content, pushRNDialogResponse.option0, pushRNDialogResponse.option1);
						}
						// This runs whatever the push type, so a failed check with
						// force_recheck_realname set can open a bind dialog in addition to the
						// text dialog above.
						if (pushRNDialogResponse.result == 0 && serverValues.getBoolean("force_recheck_realname", false)) {
							if (!mm.user.gameData.account_bind)
								MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
							else {
								if (mm.user.gameData.userData.userExtraInfo.name.equals(""))
									MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
							}
						}
					}
				});
				break;

			case 1104:// 你有新邮件
				NotifyRefreshMailResponse mailResponse = (NotifyRefreshMailResponse) response;
				// The single pushed mail is wrapped in a list so getNewMails can take it.
				ArrayList<Mail> mails = new ArrayList<Mail>();
				mails.add(mailResponse.mail);
				getNewMails(mails);
				break;
			case 1101:// 新公告
				ServerBroadcastResponse broadcastResponse = (ServerBroadcastResponse) response;
				ServerNotice.showServerNotice(broadcastResponse.notice, broadcastResponse.cycleTime);
				break;
			case 1108:// 改变服务器
				PlayerChangeServerResponse changeServerResponse = (PlayerChangeServerResponse) response;
				// The old channel is kept here so it can be closed only after gameChannel and
				// lastConnectServer point at the new server.
				Channel gameChannel = GameClientHelper.gameChannel;
				ServerDefBean def = changeServerResponse.def;
				GameClientHelper.lastConnectServer = def;
				GameClientHelper.gameChannel = GameClient.createChannel(def.Host, def.logic_port);
				gameChannel.close();
				break;
			case 1106:// 支付结果
				ESOrderResultResponse esOrderResultResponse = (ESOrderResultResponse) response;
				boolean orderStatus = esOrderResultResponse.goods.buyOrder;
				break;
			default:
				break;
			}
		}
	}

}
