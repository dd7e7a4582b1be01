package com.brivavan.restaurant.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.CatBase64;
import com.brivavan.engine.util.CatMD5;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.ChangeWorkRequest;
import com.brivavan.moegirlcafe.cmd.logic.ChangeWorkResponse;
import com.brivavan.moegirlcafe.cmd.logic.ImmediatelyCompleteExploreRequest;
import com.brivavan.moegirlcafe.cmd.logic.ImmediatelyCompleteExploreResponse;
import com.brivavan.moegirlcafe.cmd.logic.RestaurantLevelUpRequest;
import com.brivavan.moegirlcafe.cmd.logic.RestaurantLevelUpResponse;
import com.brivavan.moegirlcafe.cmd.logic.TakeoffClothesRequest;
import com.brivavan.moegirlcafe.cmd.logic.TakeoffClothesResponse;
import com.brivavan.moegirlcafe.cmd.social.CancelRequestWorkRequest;
import com.brivavan.moegirlcafe.cmd.social.CancelRequestWorkResponse;
import com.brivavan.moegirlcafe.cmd.social.FinishWorkRequest;
import com.brivavan.moegirlcafe.cmd.social.FinishWorkResponse;
import com.brivavan.moegirlcafe.cmd.user.GetSignBoardRequest;
import com.brivavan.moegirlcafe.cmd.user.GetSignBoardResponse;
import com.brivavan.moegirlcafe.cmd.user.SetCafeNameRequest;
import com.brivavan.moegirlcafe.cmd.user.SetCafeNameResponse;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.task.ExploreTask;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.Vending;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.StaffBean;
import java.util.ArrayList;

/**
 * Sends game requests and applies their responses to the local user state. Each method builds a
 * NettyCallback, registers it with addStrongRef before sending, and every branch of its response
 * handler ends in removeStrongRef. Code 1000 means success in every handler here.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

	public MGC2MapManager mm;

	public UserBean user;

	public CommonUserBean bean;

	public MGC2DeviceHandler handler;

	public static MGC2Client instance;

	private ArrayList<Long> staffUid = new ArrayList<>();

	/**
	 * Asks the server to finish an explore sequence at once. The server charges crystals and
	 * returns the price actually spent.
	 */
	public void finishExploreImmediately(final ExploreSequence sq, final Callback callback) {
		MGC2Main.instance.handler.notifyEvents("explore_speedup");
		NettyCallback cb = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				ImmediatelyCompleteExploreResponse res = (ImmediatelyCompleteExploreResponse) obj;
				if (res.code == 1000) {
					user.subCrystals(res.price);
					// Frees every staff member of the sequence. Staff no longer in the user's list
					// are skipped.
					for (int i = 0; i < sq.staffList.size(); i++) {
						UserStaff us = sq.staffList.get(i);
						StaffBean b = user.getStaff(us.getUid());
						if (b != null) {
							b.setWorkType(0);
						}
					}
					// Moves the start back by the full explore time so the sequence reads as
					// already finished. For example, with an explore time of 600, start becomes
					// now − 600, so start + time equals now.
					sq.startTime = UserBean.getCurrTimeMM() - user.getExploreTime(sq.placeId);
					sq.status = 1;
					ExploreTask t = user.getExploreTask(sq);
					user.removeEvent(t);
					if (callback != null) {
						callback.callback(0);
					}
					System.out.println("宣传立即完成，实际花费：" + res.price);
				} else if (res.code == 1003) {
					ToastMessage.showToast(Lan.info[0][1]);
				} else if (res.code == 1007) {
					ToastMessage.showToast(Lan.explore[5][1]);
				}
				// Codes other than 1000, 1003 and 1007 only release the callback.
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);
		try {
			ImmediatelyCompleteExploreRequest req = new ImmediatelyCompleteExploreRequest(cb.callbackId, user.getUserId(), sq.uid);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Level-up request. Both outcomes handled here call callback without a null check, so it must
	 * not be null.
	 */
	public void sendLevelUpRequest(long targetUserId, int count, final int costType, final Callback callback) {
		NettyCallback cb = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				RestaurantLevelUpResponse res = (RestaurantLevelUpResponse) obj;
				if (res.code == 1000) {
					if (MGC2Main.instance.handler.getUserSource() == 5) {
						MGC2Main.instance.handler.ucSdkSubmitExtendData(user.getUserId(), user.getNickName(), GameClientHelper.lastConnectServer.Name, user.getRestaurantLevel(), user.getUserData().getRegTime(), UserBean.getCurrTimeMM());
					}

					user.addFurnitures(false, res.furnitures);
					user.addCostumes(res.costumes);
					// Staffs are added to the user first. The reward loop below then takes them
					// out of res.staffs in order.
					user.addStaffs(res.staffs, true);
					if (res.costumes.size() > 0) {
						mm.refreshDressList();
					}
					for (int i = 0; i < res.rewards.size(); i++) {
						RewardBean rb = res.rewards.get(i);
						user.addRewards(rb, false);
						if (rb.type == 45) {
							// Each type-45 reward takes the next staff from the front of the list.
							// More type-45 rewards than staffs would throw here.
							rb.setGashaponStaff(res.staffs.remove(0));
						}
					}
					if (res.furnitures.size() > 0 || res.rewards.size() > 0) {
						mm.refreshStorageList();
					}
					callback.callback(0);
					// This local shadows the count parameter. It counts only menus that are both
					// studied and unlocked.
					int count = 0;
					for (int i = 0; i < user.gameData.menuList.size(); i++) {
						Menu menu = user.gameData.menuList.get(i);
						if (menu.isStudied()) {
							if (menu.isUnlocked()) {
								count++;
							}
						}
					}
					user.callMonitor(125, -1, count);
				} else if (res.code == 1001) {
					callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);
		try {
			RestaurantLevelUpRequest req = new RestaurantLevelUpRequest(cb.callbackId, user.getUserId(), targetUserId, count, costType);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes off one worn item: 33, 34 or 35 as noted below. The matching slot must not be null, or
	 * the uid lookup throws. Any other type sends uid -1, and success changes nothing.
	 */
	public void takeoffClothes(final StaffBean bean, final int type) {
		// 33=衣服 34=头饰 35=脸饰
		long uid = -1;
		if (type == 33) {
			uid = bean.clothes.uid;
		} else if (type == 35) {
			uid = bean.facewear.uid;
		} else if (type == 34) {
			uid = bean.headwear.uid;
		}
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				TakeoffClothesResponse res = (TakeoffClothesResponse) obj;
				if (res.code == 1000) {
					if (type == 33) {
						bean.clothes.staffUid = -1;
						bean.clothes = null;
						bean.getUserStaff().setClothUid(-1);
					} else if (type == 35) {
						bean.facewear.staffUid = -1;
						bean.facewear = null;
						bean.getUserStaff().setFacewearUid(-1);
					} else if (type == 34) {
						bean.headwear.staffUid = -1;
						bean.headwear = null;
						bean.getUserStaff().setHeadwearUid(-1);
					}
					mm.refreshDressList();

					int[] pose = new int[] { 138, 139, 140, 141, };
					// Shows one of four pose actions, picked at random.
					mm.dressBody.setAction(pose[Tool.getRandom(4)], 1);
					ToastMessage.showToast(Lan.info[0][30]);
					// The same staff member may appear on both maps, so each copy that exists is
					// synced.
					Staff staff = user.map.spriteManager.getStaff(bean.getUid());
					if (staff != null) {
						staff.syncClothes();
					}
					Staff sRStaff = user.SRMap.spriteManager.getStaff(bean.getUid());
					if (sRStaff != null) {
						sRStaff.syncClothes();
					}
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			TakeoffClothesRequest req = new TakeoffClothesRequest(callback.callbackId, user.getUserId(), bean.getUid(), uid);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Withdraws a staff member's work application. The shop, device type and mail uuid all come
	 * from the request mail.
	 */
	public void cancelWorkRequest(final StaffBean bean) {
		Mail mail = bean.requestMail;
		if (mail == null) {
			System.out.println("系统错误！！！！找不到申请信！！强制归位。");
			// With no request mail there is nothing to cancel. The staff member is forced back to
			// work type 0 with a sync instead.
			changeStaffWorkType(bean.getUid(), 0, 0, true);
			return;
		}

		int shopId = mail.to_user_id;
		int deviceType = mail.attachment.device_type;
		String uuid = mail.uuid;

		long staffId = bean.getUid();
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				CancelRequestWorkResponse res = (CancelRequestWorkResponse) obj;
				if (res.code == 1000) {
					System.out.println("取消申请打工成功");
					bean.setWorkType(0);
					mm.staffList.reload();
				} else if (res.code == 1) {
					// Code 1 carries the server's state. A start time of 0 means idle; otherwise
					// the staff member is set to type 11 from that time.
					if (res.startWorkTime == 0) {
						bean.setWorkType(0);
					} else {
						bean.setWorkType(11, res.startWorkTime);
					}
				} else if (res.code == 1001) {
					System.out.println("取消申请打工失败");
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			CancelRequestWorkRequest req = new CancelRequestWorkRequest(callback.callbackId, user.getUserId(), shopId, staffId, deviceType, uuid);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds only the latest callback. Each handler releases whatever this field points to when it
	 * runs.
	 */
	private NettyCallback changeStaffWorkTypeCallback = null;

	/**
	 * Changes one staff member's work type. The request always carries single-element lists.
	 */
	private void changeStaffWorkType(final long uid, final int type, long startTime, boolean needSync) {

		changeStaffWorkTypeCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				hideConnectDialog();
				ChangeWorkResponse res = (ChangeWorkResponse) obj;
				if (res.code == 1000) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// Runs through Gdx.app.postRunnable on the rendering thread. The
							// release also happens there, and the early return skips the resync
							// below.
							user.getStaff(uid).setWorkType(0);
							mm.staffList.reload();
							removeStrongRef(changeStaffWorkTypeCallback);
						}
					});
					return;
				} else if (res.code == 1) {
					System.out.println("店员不存在");
				} else if (res.code == 2) {
					System.out.println("店员锁定中");
				} else if (res.code == 3) {
					System.out.println("厨师太多");
				} else {
					System.out.println("其他原因");
				}
				// On any failure, work types are synced again for all staff.
				syncAllStaffWorkType();
				removeStrongRef(changeStaffWorkTypeCallback);
			}
		};
		addStrongRef(changeStaffWorkTypeCallback);
		try {
			ArrayList<Long> staffUids = new ArrayList<>();
			ArrayList<Integer> workTypes = new ArrayList<>();
			staffUids.add(uid);
			workTypes.add(type);
			ChangeWorkRequest req = new ChangeWorkRequest(changeStaffWorkTypeCallback.callbackId, user.getUserId(), staffUids, workTypes, false, startTime, needSync);

			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), changeStaffWorkTypeCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private NettyCallback setCafeNameCallback = null;

	/**
	 * Renames the cafe. A paid rename takes the item only after the server confirms it.
	 */
	public void setCafeName(final String name, final boolean free, final Callback callback) {
		setCafeNameCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				SetCafeNameResponse res = (SetCafeNameResponse) obj;
				if (res.code == 1000) {
					if (!free) {
						user.subItem(38, 5, 1);
					}
					if (res.data != null) {
						final FileHandle file = Gdx.files.external(Statics.mainArchivePath + user.getUserId() + "/SignBoard.png");
						// The returned sign board overwrites the file in the user's archive folder
						// before it is loaded.
						file.writeBytes(res.data, false);
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								Image image = null;
								try {
									image = Image.createImage(file);
									image.setLinear();
								} catch (Exception e) {
								}
								if (image == null) {
									System.out.println("网络无法获取招牌");
								} else {
									// swap in the new sign board and free the old one
									Image oldSignBoard = user.signBoard;
									user.signBoard = image;
									if (oldSignBoard != null) {
										oldSignBoard.recycle();
									}
								}
								removeStrongRef(setCafeNameCallback);
							}
						});
					} else {
						removeStrongRef(setCafeNameCallback);
					}
					// This runs before the posted runnable, so the new sign board may not be set
					// yet when the caller is told it succeeded.
					callback.callback(0);
				} else if (res.code == 1001) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					callback.callback(1);
					removeStrongRef(setCafeNameCallback);
				} else if (res.code == 1) {
					TextMessage.showTextDialog(new Callback(), Lan.common[48][0], Lan.common[48][1]);
					callback.callback(1);
					removeStrongRef(setCafeNameCallback);
				} else if (res.code == 2) {
					ToastMessage.showToast(Lan.errorCode[0][4]);
					callback.callback(1);
					removeStrongRef(setCafeNameCallback);
				} else {
					// Unknown codes release the callback without calling the caller back.
					removeStrongRef(setCafeNameCallback);
				}
			}
		};
		addStrongRef(setCafeNameCallback);
		try {
			SetCafeNameRequest req = new SetCafeNameRequest(setCafeNameCallback.callbackId, user.getUserId(), name, free);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), setCafeNameCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private NettyCallback getSignBoardCallback = null;

	/**
	 * Fetches a user's sign board. The MD5 of the cached file is sent so the server can reply with
	 * code 0 when the cache is current.
	 */
	public void getSignBoard(final int targetUserId, final Callback callback) {
		final FileHandle file = Gdx.files.external(Statics.mainArchivePath + targetUserId + "/SignBoard.png");
		// MD5 of the cached sign board, empty when nothing is cached
		String md5 = file.exists() ? CatBase64.encode(CatMD5.getMD5(file.readBytes())) : "";
		getSignBoardCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				GetSignBoardResponse res = (GetSignBoardResponse) obj;
				if (res.code == 1000) {
					if (res.data != null) {
						// New data replaces the cached file for that user.
						file.writeBytes(res.data, false);
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								Image image = null;
								try {
									image = Image.createImage(file);
									image.setLinear();
								} catch (Exception e) {
								}
								if (image == null) {
									System.out.println("网络无法获取招牌");
									callback.callback(null);
								} else {
									callback.callback(image);
								}
								removeStrongRef(getSignBoardCallback);
							}
						});
					} else {
						// Success without data, and any code other than 1000 or 0, never calls the
						// caller back.
						removeStrongRef(getSignBoardCallback);
					}
				} else if (res.code == 0) {
					// the cached file is used as it is
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							Image image = null;
							try {
								image = Image.createImage(file);
								image.setLinear();
							} catch (Exception e) {
							}
							if (image == null) {
								System.out.println("本地无法获取招牌");
								callback.callback(null);
							} else {
								callback.callback(image);
							}
							removeStrongRef(getSignBoardCallback);
						}
					});
				} else {
					removeStrongRef(getSignBoardCallback);
				}
			}
		};
		addStrongRef(getSignBoardCallback);
		try {
			GetSignBoardRequest req = new GetSignBoardRequest(getSignBoardCallback.callbackId, user.getUserId(), targetUserId, md5);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), getSignBoardCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private NettyCallback finishWorkCallback = null;

	/**
	 * Collects the pay for a finished work record at a vending machine. A connect dialog stays up
	 * until the response arrives.
	 */
	public void finishWork(final Vending v) {
		showConnectDialog(5, 1000, 10 * 1000, true);

		// The record id is read once, before the request is sent.
		final int recordId = v.record.id;


		finishWorkCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				// The dialog is hidden first, on every response code.
				hideConnectDialog();
				final FinishWorkResponse res = (FinishWorkResponse) obj;
				if (res.code == 1000) {
					v.handled = false;
					for (int i = 0; i < res.rewards.size(); i++) {
						RewardBean rb = res.rewards.get(i);
						// Rewards are added to the user on the callback thread. The vending update
						// and the reward dialog run later on the rendering thread.
						user.addRewards(rb, false);
					}

					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							v.finishWork();
							RewardDialog rd = new RewardDialog(mm);
							rd.setData(res.rewards);
							MGC2MapManager.addNotification(rd);
							removeStrongRef(finishWorkCallback);
						}
					});
				} else if (res.code == 1001) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					removeStrongRef(finishWorkCallback);
				} else if (res.code == 1) {
					ToastMessage.showToast(Lan.info[0][131]);
					removeStrongRef(finishWorkCallback);
				} else {
					removeStrongRef(finishWorkCallback);
				}
			}
		};
		addStrongRef(finishWorkCallback);
		try {
			FinishWorkRequest req = new FinishWorkRequest(finishWorkCallback.callbackId, user.getUserId(), recordId);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), finishWorkCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
