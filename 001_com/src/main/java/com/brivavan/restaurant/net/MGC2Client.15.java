package com.brivavan.restaurant.net;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.bean.HandleAction;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.WorkRecord;
import com.brivavan.moegirlcafe.bean.archive.UserMessageBean;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.social.VisitRequest;
import com.brivavan.moegirlcafe.cmd.social.VisitResponse;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.Vending;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.ui.dialog.ConnectingDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.StaffBean;

public class MGC2Client implements DynamicResDownloader, DynamicResLoader {
	public static MGC2Client instance;

	public static int AUTO_COLLECT_HEART_LEVEL = 5;

	public CommonUserBean bean;
	public boolean couldAutoCollectCoins;
	public int currVisitType;
	public int currVisitUserId;
	public int fromState;
	private int getFriendshipSum;
	private int getcoinsSum;
	public int sendTime;
	public UserBean user;
	public long visitFriendTime;
	public int friendKitchenSum = 1;
	public int friendStaffSum = 3;
	public boolean staffHandled = false;
	public boolean kithcenHandled = false;
	private NettyCallback visitCallback = null;
	private boolean[] connecting = new boolean[1200];
	private long[] connectFinishTime = new long[1200];
	public MGC2MapManager mm;
	public MGC2DeviceHandler handler;

	public void visit(final int visitId, int type, final int fromState, float safeX, float safeY,
			final Callback callback) {
		sendTime = 0;
		// Visiting yourself, or the friend already shown, only shows a toast and sends nothing.
		if (visitId == user.getUserId()) {
			ToastMessage.showToast(Lan.info[0][108]);
			return;
		}
		visitFriendTime = UserBean.getCurrTimeMM();
		if (mm.visit != null) {
			if (visitId == mm.visit.getUserId()) {
				ToastMessage.showToast(Lan.info[0][74]);
				return;
			}
			// Pending actions belong to the friend currently shown. They are uploaded with that
			// friend's kitchen and staff counts before mm.visit is replaced.
			if (user.tempActions.size() > 0) {
				mm.client.uploadHandleRecord(mm.visit.getUserId(), user.tempActions,
						mm.client.friendKitchenSum, mm.client.friendStaffSum);
			}
		}

		this.fromState = fromState;

		MGC2Main.instance.handler.notifyEvents("friends_visit");
		System.out.println("visit " + visitId + " from state " + fromState);

		// Opens the connecting dialog with no delay and a 15000 ms appear delay. The response
		// handler above checks this dialog's visibility.
		showConnectDialog(0, 0L, 15000, false);

		currVisitType = type;
		currVisitUserId = visitId;

		addStrongRef(visitCallback = new NettyCallback() {
			@Override
			public void callback(final Object in) {
				getFriendshipSum = 0;
				getcoinsSum = 0;
				final VisitResponse response = (VisitResponse) in;
				if (response.code == 1000) {
					// All map and dialog changes run on the render thread.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// A response that arrives after the connecting dialog has been closed
							// is dropped here, so none of the visit state below is applied.
							if (!isConnectDialogVisible())
								return;

							if (mm.familyMain != null && mm.familyMain.isVisible())
								mm.familyMain.setVisible(false);

							hideConnectDialog();

							mm.friendsDialog.panelIn = false;
							// Old actions are pruned by current time and time zone before the
							// staff and kitchen loops below replay them onto the visited map.
							user.actions.cutRec(UserBean.getCurrTimeMM(), user.getTimeZone());
							final UserBean visit = new UserBean(response.bean);

							System.out.println("好友店员="+visit.staffList.size());

							visit.gameData.setFlowerBeans(response.flowerBeans);
							visit.setFriendFamilyInfo(response.familyInfo);
							visit.setMapManager(mm);
							visit.initMaps();
							visit.addMails(response.borrowMail);
							visit.setVisitor(response.visitor.userDatas);
							mm.friendsMsgList.setData(visit.messageBean, false);
							visit.checkIsMyFollow(mm.user.follow);

							mm.showLoading(new Callback() {
								@Override
								public void callback(int param) {
									// Each numbered print logs the milliseconds spent since the
									// previous print.
									long a = System.currentTimeMillis();
									long b = System.currentTimeMillis();
									System.out.println("0-" + (b - a));
									mm.rightMenuFriend.setMode2(false);
									mm.rightMenuFriend2.setMode2(false);
									for (int i = 0; i < response.flowerBeans.size(); i++) {
										StaffFlowerBean bean = response.flowerBeans.get(i);
										if ((!bean.isWaterFull(user.getUserId(), UserBean.getCurrTimeMM(), 0)
												&& !bean.isWatered(user.getUserId(), UserBean.getCurrTimeMM(), 0))
												|| (!bean.isManured(user.getUserId(), UserBean.getCurrTimeMM(), 0)
														&& !bean.isManured(user.getUserId(), UserBean.getCurrTimeMM(),
																0))) {
											mm.rightMenuFriend.setMode2(true);
											mm.rightMenuFriend2.setMode2(true);
											break;
										}
									}
									a = b;
									b = System.currentTimeMillis();
									System.out.println("1-" + (b - a));
									// Auto-collect is allowed at friendship level 1 or above. It
									// is also allowed when the player's VIP level reaches
									// AUTO_COLLECT_HEART_LEVEL and the player follows this friend.
									couldAutoCollectCoins = user.getFriendshipPt(visit.getUserId()) >= Statics
											.FRIENDSHIP_LEVELS[1];
									if (mm.user.gameData.getVipLevel() >= AUTO_COLLECT_HEART_LEVEL
											&& user.isMyFollow(visit.getUserId())) {
										couldAutoCollectCoins = true;
									}
									mm.setBackgroundId(0);
									mm.mailDialog.setVisible(false);
									mm.friendsDialog.setVisible(false);

									// The previous visited map is cleared before mm.visit points
									// at the new one.
									if (mm.visit != null) {
										mm.visit.clearAll();
									}
									a = b;
									b = System.currentTimeMillis();
									System.out.println("2-" + (b - a));
									mm.visit = visit;
									mm.visit.isBlocked = response.isBlocked;
									mm.visit.gameData.setBlockInfo(response.block);
									mm.visit.initCustomerCreator(false);
									mm.visitOthers = true;
									mm.setState(31);
									a = b;
									b = System.currentTimeMillis();
									System.out.println("3-" + (b - a));
									mm.initRestaurantData(mm.visit.gameData);

									a = b;
									b = System.currentTimeMillis();
									System.out.println("4-" + (b - a));
									mm.initStaffRoomData(mm.visit.gameData);
									a = b;
									b = System.currentTimeMillis();
									System.out.println("5-" + (b - a));

									// These counts are kept for the next uploadHandleRecord call,
									// which happens when the player switches away from this
									// friend.
									friendKitchenSum = mm.visit.map.furnitureManager.kitchens.size();
									friendStaffSum = mm.visit.map.spriteManager.getWorkStaffSum();
									if (visit.isMyFollow() || mm.visit.isInFamily(mm.user.getFamilyId())) {
										mm.rightMenuFriend.menuOut();
										if (UserBean.isSystemAccouunt(visit.getUserId())) {
											mm.rightMenuFriend2.menuOut();
											mm.rightMenuDeveloper.menuIn();
										} else {
											mm.rightMenuFriend2.menuIn();
											mm.rightMenuDeveloper.menuOut();
										}
									} else {
										mm.rightMenuFriend.menuIn();
										mm.rightMenuFriend2.menuOut();
									}
									a = b;
									b = System.currentTimeMillis();
									System.out.println("6-" + (b - a));
									for (int i = 0; i < visit.map.spriteManager.personList.size(); i++) {
										CPerson p = visit.map.spriteManager.personList.get(i);
										if (p.type == 102 || p.type == 104 || p.type == 103) {
											p.handleBubble.playAction(29, 1);
										}
									}
									user.setFriendVendingSum(visitId, visit.gameData.vendingSum);

									for (int i = 0; i < visit.map.furnitureManager.vendings.size(); i++) {
										visit.map.furnitureManager.vendings.get(i).handleBubble.playAction(29, 1);
									}

									staffHandled = false;
									kithcenHandled = false;
									for (int i = 0; i < user.actions.staffActions.size(); i++) {
										HandleAction act = user.actions.staffActions.get(i);
										if (act.beHandledUserId == visitId) {
											mm.visit.setHandled(act);
											staffHandled = true;
										}
									}
									a = b;
									b = System.currentTimeMillis();
									System.out.println("7-" + (b - a));
									for (int i = 0; i < user.actions.kitchenActions.size(); i++) {
										HandleAction act = user.actions.kitchenActions.get(i);
										if (act.beHandledUserId == visitId) {
											mm.visit.setHandled(act);
											kithcenHandled = true;
										}
									}
									a = b;
									b = System.currentTimeMillis();
									System.out.println("8-" + (b - a));
									long workOverOpt = 0;
									// Each work record is given to the first vending not yet
									// handled. The visit expires 4 hours after the record time (4
									// * 60 * 60 * 1000 = 14,400,000 ms), and the last record
									// placed sets workOverOpt.
									for (int k = 0; k < response.workRecord.size(); k++) {
										WorkRecord wr = response.workRecord.get(k);
										for (int i = 0; i < visit.map.furnitureManager.vendings.size(); i++) {
											Vending v = visit.map.furnitureManager.vendings.get(i);
											v.tileX = 18;
											v.tileY = (byte) (18 - mm.visit.gameData.restaurantYTileSum);
											if (!v.handled) {
												v.setWorkRecord(wr);
												workOverOpt = wr.time + 1000 * 60 * 60 * 4;
												break;
											}
										}
									}
									a = b;
									b = System.currentTimeMillis();
									System.out.println("9-" + (b - a));
									// Request mails fill vendings only when there are no work
									// records at all. Each mail takes one unhandled vending, and
									// its expiry is mail time + 24 hours (86,400,000 ms).
									if (response.workRecord.size() == 0) {
										for (int k = 0; k < response.requestMail.size(); k++) {
											Mail mail = response.requestMail.get(k);
											for (int i = 0; i < visit.map.furnitureManager.vendings.size(); i++) {
												Vending v = visit.map.furnitureManager.vendings.get(i);
												if (v.handled)
													continue;
												v.handled = true;
												v.workType = 0;
												v.friendRequestTime = mail.time;
												if (v.avatar != null) {
													v.avatar.clear();
												}
												v.avatar = Avatar.getAvatar(mail.from_user_id, 0,
														user.tryGetModifyAvatarTime(mail.from_user_id), 0,
														2, true);
												workOverOpt = mail.time + 1000 * 60 * 60 * 24;
												break;
											}
										}
									}
									a = b;
									b = System.currentTimeMillis();
									System.out.println("10-" + (b - a));
									boolean staffAvailable = true;
									if (user.staffHandledTime(visitId) >= 1) {
										mm.visit.dontAllowHandleStaff();
										staffAvailable = false;
									}

									boolean kitchenAvailable = true;
									if (user.kitchenHandledTime(visitId) >= 1) {
										mm.visit.dontAllowHandleKitchen();
										kitchenAvailable = false;
									}

									// When no record or mail was placed, workOverOpt stays 0, so
									// workOver is true.
									boolean workOver = workOverOpt <= UserBean.getCurrTimeMM();
									// sss counts the staff that have no borrow mail yet. Borrowing
									// stays possible while at least one remains.
									int sss = 0;
									for (int i = 0; i < visit.staffList.size(); i++) {
										StaffBean staff = visit.staffList.get(i);
										if (mm.visit.getBorrowMail(staff.getUid()) == null) {
											sss++;
										}
									}
									boolean canBorrow = sss > 0;
									a = b;
									b = System.currentTimeMillis();
									System.out.println("11-" + (b - a));
									visit.map.spriteManager.getStaffSum();
									visit.map.furnitureManager.kitchens.size();
									user.updateFriendsListStatus(visit.getUserId(), staffAvailable, kitchenAvailable,
											canBorrow, workOver);
									// 不允许处理
									if (user.getUserStatus().handle_staff_available_sum <= 0) {
										mm.visit.dontAllowHandleStaff();
									}

									mm.mapType = 1;
									mm.visit.map.updateViewport();
									mm.visit.map.saveDepth();
									mm.centerShop(1);
									// mapType was set to 1 just above, so only the first branch
									// runs here.
									if (mm.mapType == 1) {
										mm.rightMenuFriend2.icon[4] = 76;
										mm.rightMenuFriend2.icon2[4] = 109;
									} else if (mm.mapType == 2) {
										mm.rightMenuFriend2.icon[4] = 75;
										mm.rightMenuFriend2.icon2[4] = 75;
									}
									a = b;
									b = System.currentTimeMillis();
									System.out.println("12-" + (b - a));

									a = b;
									b = System.currentTimeMillis();
									System.out.println("13-" + (b - a));

									mm.hideLoading();
									mm.danmuManager.clear();
									a = b;
									b = System.currentTimeMillis();
									System.out.println("14-" + (b - a));

									mm.startVisitTime = System.currentTimeMillis();
									// The message list and sign board load off the render thread.
									// Messages are fetched only when they are not blocked at the
									// current time, and the result is posted back to the render
									// thread before it touches UI.
									new Thread(new Runnable() {
										@Override
										public void run() {
											if (!visit.gameData.getBlockInfo().isMessageBlocked(UserBean.getCurrTimeMM())) {
												getMessageList(visitId, false, null, new Callback() {
													@Override
													public void callback(Object in) {
														if (in != null) {
															final UserMessageBean bean = (UserMessageBean) in;
															Gdx.app.postRunnable(new Runnable() {
																@Override
																public void run() {
																	mm.visit.messageBean = bean;
																	if (mm.friendsMsgList != null)
																		mm.friendsMsgList.setData(bean, false);
																	if (mm.danmuManager != null
																			&& bean.messageList != null) {
																		mm.danmuManager.init(bean.messageList,
																				false);
																	}
																}
															});
														}
													}
												});
											}

											getSignBoard(visit.getUserId(), new Callback() {
												@Override
												public void callback(Object in) {
													if (in != null) {
														visit.signBoard = (Image) in;
													}
												}
											});
										}
									}).start();

									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											mm.initWeatherType(visit.gameData.weather, false);
										}
									});

									a = b;
									b = System.currentTimeMillis();
									System.out.println("15-" + (b - a));
									if (callback != null)
										callback.callback(0);

									a = b;
									b = System.currentTimeMillis();
									System.out.println("16-" + (b - a));
								}
							});
							if (response.shouldRec) {
								user.addFriendship(visitId, 5);
								user.callMonitor(59, -1, 1);
							}
							removeStrongRef(visitCallback);
						}
					});
				} else if (response.code == 1001) {
					if (callback != null)
						callback.callback(1);

					removeStrongRef(visitCallback);
				} else if (response.code == 1012) {
					// Code 1012 shows the server-supplied time in DD:HH:MM:SS format inside the
					// localized message.
					ToastMessage.showToast(Lan.errorCode[0][7].replace("{0}", Tool.mmToTimeDDHHMMSS(response.time)));
				} else {
					handleErrorCode(response);
					if (callback != null)
						callback.callback(1);

					removeStrongRef(visitCallback);
				}
			}
		});

		try {
			// The safe position is truncated to whole ints for the request.
			VisitRequest msg = new VisitRequest(visitCallback.callbackId, user.getUserId(), visitId, (int) safeX,
					(int) safeY);
			GameClientHelper.sendRequest(msg, GameClientHelper.requestToByteArray(msg), visitCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the dialog with the localized text Lan.connecting[idx] and also registers it as a
	 * notification. Does nothing when the map manager or dialog is absent.
	 */
	public void showConnectDialog(int idx, long delay, long appearDelay, boolean canRetry) {
		if (mm == null || mm.connectingDialog == null)
			return;
		mm.connectingDialog.setContent(Lan.connecting[idx], delay, appearDelay, canRetry);
		mm.connectingDialog.setVisible(true);
		MGC2MapManager.addNotification(mm.connectingDialog);
	}

	/**
	 * Same as the index form, but with caller-supplied text and without registering a
	 * notification.
	 */
	public void showConnectDialog(String content, long delay, long appearDelay, boolean canRetry) {
		if (mm == null || mm.connectingDialog == null)
			return;
		mm.connectingDialog.setContent(content, delay, appearDelay, canRetry);
		mm.connectingDialog.setVisible(true);
	}

	public void hideConnectDialog() {
		if (mm == null || mm.connectingDialog == null)
			return;

		mm.connectingDialog.setVisible(false);
	}

	/**
	 * Returns false when there is no map manager or dialog.
	 */
	public boolean isConnectDialogVisible() {
		if (mm == null || mm.connectingDialog == null)
			return false;

		return ((ConnectingDialog) mm.connectingDialog).visible;
	}

	/**
	 * Marks slot index as busy until time milliseconds from now. index must be in 0..1199.
	 */
	private void startConnecting(long time, int index) {
		connecting[index] = true;
		connectFinishTime[index] = time + System.currentTimeMillis();
	}

	/**
	 * A slot whose finish time has passed is cleared on read, so a stale busy flag expires by
	 * itself.
	 */
	private boolean isConnecting(int index) {
		if (System.currentTimeMillis() - connectFinishTime[index] > 0)
			connecting[index] = false;

		return connecting[index];
	}

	/**
	 * Resets the finish time to 0, so later checks report the slot idle until it is started again.
	 */
	private void finishConnecting(int index) {
		connecting[index] = false;
		connectFinishTime[index] = 0;
	}

}
