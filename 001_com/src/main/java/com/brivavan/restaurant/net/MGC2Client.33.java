package com.brivavan.restaurant.net;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderRequestBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FaceShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairColorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.social.CreateTakeoutOrderRequest;
import com.brivavan.moegirlcafe.cmd.social.CreateTakeoutOrderResponse;
import com.brivavan.moegirlcafe.cmd.social.FillTakeoutOrderRequest;
import com.brivavan.moegirlcafe.cmd.social.FillTakeoutOrderResponse;
import com.brivavan.moegirlcafe.cmd.social.HelpFriendOrderRequest;
import com.brivavan.moegirlcafe.cmd.social.HelpFriendOrderResponse;
import com.brivavan.moegirlcafe.cmd.social.SendOrderHelpRequest;
import com.brivavan.moegirlcafe.cmd.social.SendOrderHelpResponse;
import com.brivavan.moegirlcafe.cmd.social.SendTakeoutOrderRequest;
import com.brivavan.moegirlcafe.cmd.social.SendTakeoutOrderResponse;
import com.brivavan.moegirlcafe.cmd.user.BindPhoneNumberRequest;
import com.brivavan.moegirlcafe.cmd.user.BindPhoneNumberResponse;
import com.brivavan.moegirlcafe.cmd.user.ManagerChangeDressRequest;
import com.brivavan.moegirlcafe.cmd.user.ManagerChangeDressResponse;
import com.brivavan.moegirlcafe.cmd.user.VerifyPhoneNumberRequest;
import com.brivavan.moegirlcafe.cmd.user.VerifyPhoneNumberResponse;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.task.TakeoutOrderTask;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.Vehicle;
import com.brivavan.restaurant.map.obj.person.DeliveryMan;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.StaffBean;
import java.util.ArrayList;

/*
 * Handles server requests for manager dress changes,
 * phone number binding and verification, and takeout order operations.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {
	public MGC2MapManager mm;
	private long lastSendTime;
	private static int totalSendTime;

	public ArrayList<RewardBean> cachedItems = new ArrayList<RewardBean>();

	public UserBean user;

	public CommonUserBean bean;

	private NettyCallback sendTakeoutOrderCallback = null;

	public void changeManagerDress(int pos, int id, boolean buy,
			final Callback callback) {
		NettyCallback callback1 = new NettyCallback() {

			@Override
			public void callback(Object data) {
				ManagerChangeDressResponse res = (ManagerChangeDressResponse) data;
				if (res.code == 1000) {
					StorageCostume sc = res.c;
					DressDefBean bean = null;
					// An id of -1 adds no avatar and leaves bean null, so nothing is charged.
					// Costume types other than 33–35 and 46–48 are also never charged.
					if (sc.id != -1) {
						user.gameData.managerSettings.addAvatar(user.gameData,
								sc.type, sc.id, sc.uid);
						if (sc.type == 33) {
							bean = C_DressDef.datas.get(sc.id);
						} else if (sc.type == 34) {
							bean = C_HeadwearDef.datas.get(sc.id);
						} else if (sc.type == 35) {
							bean = C_FacewearDef.datas.get(sc.id);
						} else if (sc.type == 46) {
							bean = C_HairShapeDef.datas.get(sc.id);
						} else if (sc.type == 47) {
							bean = C_FaceShapeDef.datas.get(sc.id);
						} else if (sc.type == 48) {
							bean = C_HairColorDef.datas.get(sc.id);
						}
					}
					// The price is deducted locally only for a purchase, and only in the currency
					// the definition names. Currency types other than 1 and 2 cost nothing here.
					if (buy && bean != null) {
						int price = bean.Price;
						if (bean.CurrencyType == 1) {
							user.setCoins(user.getCoins() - price);
						} else if (bean.CurrencyType == 2) {
							user.subCrystals(price);
						}
					}
					if (callback != null) {
						callback.callback(0);
					}
				} else if (res.code == 1002) {
					ToastMessage.showToast(Lan.errorCode[0][1]);
				} else if (res.code == 1003) {
					ToastMessage.showToast(Lan.errorCode[0][2]);
				} else {
					if (callback != null) {
						callback.callback(1);
					}
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}

		};
		// Each callback is held strongly from before the request until its own handler releases it
		// at the end. The request carries the callback's id.
		addStrongRef(callback1);
		try {
			ManagerChangeDressRequest req = new ManagerChangeDressRequest(
					callback1.callbackId, this.user.getUserId(), pos, id, buy);
			GameClientHelper.sendRequest(req,
					GameClientHelper.requestToByteArray(req), callback1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendVerifyCode(final String phoneNumber, final int mode) {
		// The counter is static and is raised before the check, so rejected attempts also count.
		// After five calls in this process no code is ever sent again, even when the 60-second gap
		// has passed.
		totalSendTime++;
		// lastSendTime starts at 0, so the first call always passes the time check. A second call
		// 30 s later is refused but still raises the counter to 2.
		if (System.currentTimeMillis() - lastSendTime >= 60000L
				&& totalSendTime <= 5) {
			lastSendTime = System.currentTimeMillis();

			NettyCallback callback = new NettyCallback() {

				@Override
				public void callback(Object data) {
					VerifyPhoneNumberResponse res = (VerifyPhoneNumberResponse) data;
					if (res.code == 1000) {
						ToastMessage.showToast(Lan.info[0][64]);
					} else if (res.code == 1) {
						ToastMessage.showToast(Lan.infos[18][16]);
					} else {
						if (res.binded) {
							TextMessage.showTextDialog(
									null,
									Lan.errorCode[4][5],
									Lan.common[1][0]);
						} else {
							ToastMessage.showToast(Lan.errorCode[0][0]);
						}
					}
					removeStrongRef(this);
				}

			};
			addStrongRef(callback);
			try {
				VerifyPhoneNumberRequest request = new VerifyPhoneNumberRequest(
						callback.callbackId, this.user.getUserId(),
						phoneNumber, mode);
				GameClientHelper.sendRequest(request,
						GameClientHelper.requestToByteArray(request), callback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastMessage.showToast(Lan.infos[18][12]);
		}
	}

	public void tryBindPhone(final String phoneNumber, final String verifyCode,
			final int mode, final Callback callback) {
		showConnectDialog(7, 0L, 5000L, true);

		NettyCallback callback1 = new NettyCallback() {

			@Override
			public void callback(Object data) {
				// The connect dialog opened before the request is hidden first on every response.
				hideConnectDialog();
				BindPhoneNumberResponse res = (BindPhoneNumberResponse) data;
				if (res.code == 1000) {
					// Mode 0 binds the number and records the bind time, mode 1 clears the
					// binding, and mode 2 clears the social login fields.
					if (mode == 0) {
						user.getUserData().phone_no = phoneNumber;
						user.getUserData().phone_bind = true;
						user.gameData.lastBindPhoneTime = ServerTool
								.getCurrTimeMM();
					} else if (mode == 1) {
						user.getUserData().phone_no = "";
						user.getUserData().phone_bind = false;
					} else if (mode == 2) {
						user.getUserData().social_type = "";
						user.getUserData().social_id = "";
					}
					if (callback != null) {
						callback.callback(0);
					}
				} else if (res.code == 1) {
					ToastMessage.showToast(Lan.infos[18][16]);
				} else {
					if (callback != null) {
						callback.callback(1);
					}
				}
				removeStrongRef(this);
			}

		};
		addStrongRef(callback1);
		try {
			BindPhoneNumberRequest req = new BindPhoneNumberRequest(
					callback1.callbackId, this.user.getUserId(), phoneNumber,
					verifyCode, mode);
			GameClientHelper.sendRequest(req,
					GameClientHelper.requestToByteArray(req), callback1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createTakeoutOrder(int orderId) {
		NettyCallback callback1 = new NettyCallback() {

			@Override
			public void callback(Object data) {
				CreateTakeoutOrderResponse res = (CreateTakeoutOrderResponse) data;
				if (res.code == 1000) {
					user.gameData.addTakeoutOrder(res.bean);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback1);
		try {
			CreateTakeoutOrderRequest req = new CreateTakeoutOrderRequest(
					callback1.callbackId, user.getUserId(), orderId);
			GameClientHelper.sendRequest(req,
					GameClientHelper.requestToByteArray(req), callback1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void fillTakeoutOrder(final TakeoutOrderBean order,
			final int index, final boolean useCrystals) {
		fillTakeoutOrder(order, index, useCrystals, false, null);
	}

	public void fillTakeoutOrder(final TakeoutOrderBean order,
			final int index, final boolean useCrystals,
			final boolean cacheItem, final Callback callback) {
		// A non-caching fill drops rewards gathered by earlier caching fills. A caching fill adds
		// to them and shows no reward dialog.
		if (!cacheItem) {
			cachedItems.clear();
		}
		NettyCallback callback1 = new NettyCallback() {

			@Override
			public void callback(Object data) {
				FillTakeoutOrderResponse res = (FillTakeoutOrderResponse) data;
				if (res.code == 1000) {
					user.callMonitor(174, -1, 1);
					for (int i = 0; i < res.rewards.size(); i++) {
						RewardBean item = res.rewards.get(i);
						user.addRewards(item, false);
						if (item.type == 1) {
							user.gameData.addRevenue(
									UserBean.getCurrTimeMM(), 4,
									item.finalSum);
						}
					}
					if (cacheItem) {
						cachedItems.addAll(res.rewards);
					} else {
						RewardDialog rd = new RewardDialog(mm);
						rd.setData(res.rewards);
						MGC2MapManager.addNotification(rd);
					}
					// When paying with crystals, the server-reported cost is taken and no items
					// are used up.
					if (useCrystals) {
						user.subCrystals(res.costCrystals);
					} else {
						RewardBean reward = order.items.get(index);

						if (reward.type == 21)
						{
							int haveNum = user.gameData
									.getStorageDishSum(reward.id);
							// Dishes come from storage first. If storage holds too few, storage is
							// emptied and the rest comes from market items. For example, 5 needed
							// and 3 stored leaves storage at 0 and takes 2 from the market.
							if (haveNum >= reward.finalSum) {
								user.gameData.getStorageDish(reward.id)
										.sub(reward.finalSum);
							} else {
								StorageDish d = user.gameData
										.getStorageDish(reward.id);
								// The stored dish may not exist when none is held, so it is
								// checked for null before being zeroed.
								if (d != null) {
									d.setSum(0);
								}
								user.gameData.subMarketItems(
										reward.id,
										reward.finalSum
												- haveNum);
							}
						} else if (reward.type == 42) {
							user.subItem(reward.type, reward.id,
									reward.finalSum);
						}
					}
					// -2 marks this slot as filled. Code 3 below instead copies the slot status
					// the server sends back.
					order.status.set(index, -2);

					if (callback != null) {
						callback.callback(0);
					}
				} else if (res.code == 2) {
					ToastMessage.showToast(Lan.takeout[0][4]);
				} else if (res.code == 1) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				} else if (res.code == 1003) {
					ToastMessage.showToast(Lan.info[0][1]);
				} else if (res.code == 3) {
					order.status.set(index, res.newStatus);
				} else if (res.code == 4) {
					ToastMessage.showToast(Lan.takeout[0][11]);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback1);
		try {
			FillTakeoutOrderRequest req = new FillTakeoutOrderRequest(
					callback1.callbackId, user.getUserId(), order.order_id,
					index, useCrystals);
			GameClientHelper.sendRequest(req,
					GameClientHelper.requestToByteArray(req), callback1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendTakeoutOrderHelpRequest(final TakeoutOrderBean order,
			final int itemId, final ArrayList<TakeoutOrderRequestBean> list) {
		NettyCallback callback1 = new NettyCallback() {

			@Override
			public void callback(Object data) {
				SendOrderHelpResponse res = (SendOrderHelpResponse) data;
				if (res.code == 1000) {
					ToastMessage.showToast(Lan.takeout[0][0]);
					// The remaining help-request count drops only on success. itemId is used as
					// the index into the order's slot statuses, and -1 marks the slot as sent for
					// help.
					user.gameData.orderRequestLeft--;
					order.status.set(itemId, -1);
				} else if (res.code == 1) {
					ToastMessage.showToast(Lan.takeout[0][4]);
				} else if (res.code == 2) {
					ToastMessage.showToast(Lan.takeout[0][5]);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}

		};

		addStrongRef(callback1);

		try {
			SendOrderHelpRequest req = new SendOrderHelpRequest(
					callback1.callbackId, user.getUserId(), list);
			GameClientHelper.sendRequest(req,
					GameClientHelper.requestToByteArray(req), callback1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void helpFriendTakeoutOrder(final TakeoutOrderRequestBean bean,
			final Callback callback) {
		// callback is invoked on every response path without a null check, so it must not be null.
		int userId = user.getUserId();
		int order_id = bean.order_id;
		int item_id = bean.item_id;
		int id = bean.id;
		NettyCallback callback1 = new NettyCallback() {
			@Override
			public void callback(Object data) {
				HelpFriendOrderResponse res = (HelpFriendOrderResponse) data;
				if (res.code == 1000) {
					user.callMonitor(bean.user_id, 175, -1, 1, UserBean.getCurrTimeMM());
					user.gameData.orderHelpLeft--;
					RewardBean item = bean.item_bean;
					if (item.type == 21)
					{
						// The same deduction as when filling one's own order: storage first, the
						// remaining shortfall from market items.
						int haveNum = user.gameData.getStorageDishSum(item.id);
						if (haveNum >= item.finalSum) {
							user.gameData.getStorageDish(item.id).sub(
									item.finalSum);
						} else {
							if (user.gameData.getStorageDish(item.id) != null) {
								user.gameData.getStorageDish(item.id).setSum(0);
							}
							user.gameData.subMarketItems(item.id,
									item.finalSum - haveNum);
						}
					} else if (item.type == 42) {
						user.subItem(item.type, item.id, item.finalSum);
					}
					for (int i = 0; i < res.rewards.size(); i++) {
						RewardBean r = res.rewards.get(i);
						user.addRewards(r, false);
					}
					RewardDialog rd = new RewardDialog(mm);
					rd.setData(res.rewards);
					MGC2MapManager.addNotification(rd);
					// This counts only when the user belongs to a family, since 0 or less means
					// none, and it is the requester's family.
					if (user.getFamilyId() > 0 && user.getFamilyId() == bean.user_family) {
						user.callMonitor(235, -1, 1);
					}
					callback.callback(0);
				} else if (res.code == 1) {
					ToastMessage.showToast(Lan.takeout[0][4]);
					callback.callback(1);
				} else if (res.code == 3) {
					ToastMessage.showToast(Lan.takeout[0][11]);
					callback.callback(1);
				} else if (res.code == 4) {
					ToastMessage.showToast(Lan.takeout[0][12]);
					callback.callback(1);
				} else if (res.code == 2) {
					ToastMessage.showToast(Lan.takeout[0][8]);
					callback.callback(1);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback1);
		try {
			HelpFriendOrderRequest req = new HelpFriendOrderRequest(
					callback1.callbackId, user.getUserId(), userId,
					bean.user_family, order_id, item_id, id);
			GameClientHelper.sendRequest(req,
					GameClientHelper.requestToByteArray(req), callback1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendTakeoutOrder(final TakeoutOrderBean order,
			final TakeoutOrderVehicle v, final Callback callback) {
		// The vehicle uid is written to the order before the request, and it stays set whatever
		// the server answers.
		order.vehicle_uid = v.uid;
		// The callback is stored in a field rather than a local because the posted runnable and
		// the error branches release it through that field.
		addStrongRef(sendTakeoutOrderCallback = new NettyCallback() {

			@Override
			public void callback(Object data) {
				final SendTakeoutOrderResponse res = (SendTakeoutOrderResponse) data;
				if (res.code == 1000) {
					user.callMonitor(176, -1, 1);
					// The order is marked with total status -4. The vehicle becomes available
					// again at the server's finish time.
					order.total_status = -4;
					order.setStartTime(UserBean.getCurrTimeMM());
					order.finish_time = res.finishTime;
					v.availableTime = res.finishTime;
					Vehicle vehicle = user.map.getVehicle(order.vehicle_uid);
					vehicle.setTakeoutOrderBean(order);
					vehicle.couldShowBubble = false;
					ToastMessage.showToast(Lan.takeout[0][1]);

					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							StaffBean staffBean = user
									.getStaff(order.staff_uid);
							UserStaff staff = staffBean.getUserStaff();
							user.SRMap.spriteManager.removeStaff(staff.getUid());
							staffBean.getUserStaff().syncRestEnergy(
									UserBean.getCurrTimeMM());
							staffBean.setWorkType(12);
							staff.subEnergy(order.ap_cost);
							staff.addExp(order.ap_cost,
									false, false);
							final DeliveryMan man = new DeliveryMan(mm,
									mm.user.map, staffBean);
							man.startWorkflow(order, v);
							// Either branch leaves the newest delivery man at index 0 of the list.
							if (mm.deliveries.size() == 0) {
								mm.deliveries.add(man);
							} else {
								mm.deliveries.add(0, man);
							}
							TakeoutOrderTask delivery = new TakeoutOrderTask();
							delivery.startTime = UserBean.getCurrTimeMM();
							delivery.finishTime = res.finishTime;
							delivery.vehicle = v;
							delivery.bean = order;
							// When the delivery task finishes, the delivery man heads back with
							// the same vehicle.
							delivery.setFinishCallback(new Callback() {

								@Override
								public void callback(int statusCode) {
									man.startGoBack(v);
								}
							});
							user.events.add(delivery);
							// On success the strong reference is released only here, after the
							// delivery man, sprite and task are set up on the libGDX render
							// thread, so the callback stays held until the posted runnable runs.
							removeStrongRef(sendTakeoutOrderCallback);
						}
					});
					callback.callback(0);
				} else if (res.code == 2) {
					ToastMessage.showToast(Lan.errorCode[0][3]);
					callback.callback(1);
					removeStrongRef(sendTakeoutOrderCallback);
				} else if (res.code == 3) {
					// Code 3 replaces the local order with the server's copy before reporting
					// failure.
					order.copyFrom(res.order);
					ToastMessage.showToast(Lan.takeout[0][3]);
					callback.callback(1);
					removeStrongRef(sendTakeoutOrderCallback);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					callback.callback(1);
					removeStrongRef(sendTakeoutOrderCallback);
				}
			}
		});
		try {
			SendTakeoutOrderRequest req = new SendTakeoutOrderRequest(
					sendTakeoutOrderCallback.callbackId, user.getUserId(),
					order.order_id, order.staff_uid, v.uid);
			GameClientHelper.sendRequest(req,
					GameClientHelper.requestToByteArray(req),
					sendTakeoutOrderCallback);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
