package com.brivavan.restaurant.net;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderRequestBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_VehicleDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.TakeoutOrderDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.market.PurchaseGoodsRequest;
import com.brivavan.moegirlcafe.cmd.market.PurchaseGoodsResponse;
import com.brivavan.moegirlcafe.cmd.market.ViewFriendsGoodsRequest;
import com.brivavan.moegirlcafe.cmd.market.ViewFriendsGoodsResponse;
import com.brivavan.moegirlcafe.cmd.social.FinishTakeoutOrdersRequest;
import com.brivavan.moegirlcafe.cmd.social.FinishTakeoutOrdersResponse;
import com.brivavan.moegirlcafe.cmd.social.GetFriendsTakeoutOrdersRequest;
import com.brivavan.moegirlcafe.cmd.social.GetFriendsTakeoutOrdersResponse;
import com.brivavan.moegirlcafe.cmd.social.GetTakeoutOrderRewardRequest;
import com.brivavan.moegirlcafe.cmd.social.GetTakeoutOrderRewardResponse;
import com.brivavan.moegirlcafe.cmd.social.RefreshTakeoutOrderRequest;
import com.brivavan.moegirlcafe.cmd.social.RefreshTakeoutOrderResponse;
import com.brivavan.moegirlcafe.cmd.social.RemoveFriendTakeoutOrderHelpRequest;
import com.brivavan.moegirlcafe.cmd.social.RemoveFriendTakeoutOrderHelpResponse;
import com.brivavan.moegirlcafe.cmd.social.UpdateAllTakeoutOrdersRequest;
import com.brivavan.moegirlcafe.cmd.social.UpdateAllTakeoutOrdersResponse;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DisposableEvent;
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

/**
 * Client for takeout-order and market requests. Each call registers a NettyCallback, sends a
 * request carrying its callbackId, and handles the reply by its code, where 1000 means success.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

	public UserBean user;

	public MGC2MapManager mm;

	public CommonUserBean bean;

	/**
	 * Help requests added through addExcepted are filtered out of every later
	 * updateAllTakeoutOrders result whose request matches one by sameAs.
	 */
	private ArrayList<TakeoutOrderRequestBean> excepted = new ArrayList<TakeoutOrderRequestBean>();

	public void getFriendsTakeoutOrders(int another_user_id,
			final Callback callback) {

		NettyCallback _callback = new NettyCallback() {

			@Override
			public void callback(Object data) {

				GetFriendsTakeoutOrdersResponse object = (GetFriendsTakeoutOrdersResponse) data;

				if (object.code == 1000) {
					for (int i = 0; i < object.orders.size(); i++) {
						// Place ids are reassigned from list position, so the first order gets 0,
						// the second 1, and so on.
						object.orders.get(i).place_id = i;
					}
					callback.callback(object.orders);
				} else {
					callback.callback(1);
				}

				removeStrongRef(this);
			}
		};

		// Keeps the callback reachable until the reply arrives. Every reply path ends by calling
		// removeStrongRef.
		addStrongRef(_callback);

		try {

			ArrayList<Integer> fans = new ArrayList<Integer>();

			for (int i = 0; i < user.fans.size(); i++) {
				fans.add(user.fans.get(i).getUserId());
			}

			GetFriendsTakeoutOrdersRequest request = new GetFriendsTakeoutOrdersRequest(
					_callback.callbackId, user.getUserId(), another_user_id);

			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), _callback);

		} catch (Exception e) {
			// If building or sending throws, the trace is printed and the caller's callback is
			// never called.
			e.printStackTrace();
		}

	}

	public void removeFriendTakeoutOrderHelp(
			TakeoutOrderRequestBean requestBean, final Callback callback) {

		NettyCallback _callback = new NettyCallback() {

			@Override
			public void callback(Object data) {

				RemoveFriendTakeoutOrderHelpResponse object = (RemoveFriendTakeoutOrderHelpResponse) data;

				if (object.code == 1000) {

					callback.callback(0);

				} else {

					callback.callback(1);

				}

				removeStrongRef(this);
			}
		};

		addStrongRef(_callback);

		try {

			RemoveFriendTakeoutOrderHelpRequest request = new RemoveFriendTakeoutOrderHelpRequest(
					_callback.callbackId, user.getUserId(), requestBean.id);

			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), _callback);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void addExcepted(TakeoutOrderRequestBean requestBean) {
		excepted.add(requestBean);
	}

	public void updateAllTakeoutOrders(final Callback callback) {
			
		// The connect dialog uses a 5000 timeout and is hidden first thing in the reply, before
		// the code is checked.
		MGC2Client.this.showConnectDialog(0, 0, 5000, true);

		NettyCallback _callback = new NettyCallback() {

			@Override
			public void callback(Object data) {

				MGC2Client.this.hideConnectDialog();

				UpdateAllTakeoutOrdersResponse object = (UpdateAllTakeoutOrdersResponse) data;

				if (object.code == 1000) {

					user.gameData.setTakeoutOrders(object.orders);

					for (int i = 0; i < user.gameData.orders.size(); i++) {

						TakeoutOrderBean order = user.gameData.orders.get(i);

						// A vehicle_uid of 0 means no vehicle is assigned, so there is no start
						// time to rebuild.
						if (order.vehicle_uid == 0) {
							continue;
						}

						try {
							TakeoutOrderDef.TakeoutOrderDefBean def = TakeoutOrderDef.datas
									.get(order.place_id);

							TakeoutOrderVehicle takeoutOrderVehicle = user.gameData
									.getVehicle(order.vehicle_uid);

							ItemDefBean vehicleDef = P_VehicleDef.datas
									.get(takeoutOrderVehicle.id);

							// delivery time in minutes, shortened by the vehicle's effect percentage, as milliseconds
							long originTime = (long) (def.BaseDeliveryTime
									* (1 - 0.01 * vehicleDef.Effect) * 60000.0);

							// The start time is rebuilt backwards from the server's finish time.
							// With BaseDeliveryTime 30 and Effect 20, originTime is 30 * 0.8 *
							// 60000 = 1,440,000 ms, so the start is 24 minutes before finish.
							order.setStartTime(order.finish_time - originTime);

						} catch (Exception e) {
							e.printStackTrace();
							// Any lookup failure falls back to starting the order now.
							order.setStartTime(UserBean.getCurrTimeMM());
						}

					}

					ArrayList<TakeoutOrderRequestBean> requests = new ArrayList<TakeoutOrderRequestBean>();

					for (int i = 0; i < object.requests.size(); i++) {
						TakeoutOrderBean orderBean = object.requests.get(i);
						for (int j = 0; j < orderBean.status.size(); j++) {
							// Only items with status -1 can become help requests. Of those, only
							// the first one the user can supply per friend order is taken, because
							// of the break below.
							if (orderBean.status.get(j) == -1) {
								RewardBean rewardBean = orderBean.items.get(j);

								if (rewardBean.type == 21) {
									// For dishes (type 21), stock in dish storage and market
									// storage together must reach finalSum.
									if (user.gameData
											.getStorageDishSum(rewardBean.id)
											+ user.gameData
													.getMarketStorageSum(rewardBean.id) < rewardBean.finalSum) {
										continue;
									}

								} else if (rewardBean.type == 42) {
									if (user.gameData.getItemSum(
											rewardBean.type, rewardBean.id) < rewardBean.finalSum) {
										continue;
									}

								} else {
									// Reward types other than 21 and 42 never produce a help
									// request.
									continue;
								}

								TakeoutOrderRequestBean requestBean = new TakeoutOrderRequestBean();
								requestBean.user_id = orderBean.user_id;
								requestBean.user_family = orderBean.user_family;
								requestBean.friend_id = user.getUserId();
								requestBean.expire_time = orderBean.expire_time;
								requestBean.friend_name = orderBean.nick_name;
								requestBean.order_id = orderBean.order_id;
								// item_id is the item's index within the friend's order.
								requestBean.item_id = j;
								requestBean.item_bean = orderBean.items.get(j);
								requestBean.star = orderBean.getStar(j);
								requests.add(requestBean);
								break;
							}
						}
					}

					for (int i = 0; i < requests.size(); i++) {
						TakeoutOrderRequestBean requestBean = requests.get(i);
						for (int j = 0; j < excepted.size(); j++) {
							if (excepted.get(j).sameAs(requestBean)) {
								requests.remove(i);
								// Step back after removing so the element shifted into slot i is
								// still checked.
								i--;
								break;
							}
						}

					}
					user.setTakeoutRequest(requests);

					if (requests.size() == 0) {
						System.out
								.println("不存在好友帮助请求（可能是自己没有够条件的菜）");
					}

					callback.callback(0);

				} else {
					callback.callback(1);
				}

				removeStrongRef(this);
			}
		};

		addStrongRef(_callback);

		try {

			ArrayList<Integer> fans = new ArrayList<Integer>();

			// The ids sent are the followed users plus family members. Family ids already in the
			// list are not added twice.
			for (int i = 0; i < user.follow.size(); i++) {
				fans.add(user.follow.get(i).getUserId());
			}


			if (user.isInFamily()) {
				for (int i = 0; i < user.familyUsers.size(); i++) {
					int fid = user.familyUsers.get(i).getUserId();

					if (!fans.contains(fid)) {
						fans.add(fid);
					}
				}
			}
			UpdateAllTakeoutOrdersRequest request = new UpdateAllTakeoutOrdersRequest(
					_callback.callbackId, user.getUserId(), fans);

			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), _callback);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void finishTakeoutOrderImmediately(final TakeoutOrderBean order,
			final Callback callback) {

		NettyCallback _callback = new NettyCallback() {

			@Override
			public void callback(Object data) {

				FinishTakeoutOrdersResponse object = (FinishTakeoutOrdersResponse) data;

				if (object.code == 1000) {

					user.subCrystals(object.costCrystals);

					TakeoutOrderVehicle vehicle = user.gameData
							.getVehicle(order.vehicle_uid);
					vehicle.availableTime = 0;

					order.finish_time = UserBean.getCurrTimeMM() - 1000L;

					// Locates the map vehicle through vehicle.uid, so getVehicle must have
					// returned a vehicle here.
					user.map.getVehicle(vehicle.uid).couldShowBubble = true;

					for (int i = 0; i < user.events.size(); i++) {
						DisposableEvent event = user.events.get(i);
						if (event instanceof TakeoutOrderTask) {
							TakeoutOrderTask task = (TakeoutOrderTask) event;
							task.finishTime = UserBean.getCurrTimeMM();
							if (task.bean.order_id == order.order_id) {
								// Removing inside the indexed loop is fine only because the loop
								// breaks right after.
								user.events.remove(event);
								break;
							}
						}
					}

					for (int i = 0; i < mm.deliveries.size(); i++) {
						DeliveryMan man = mm.deliveries.get(i);
						if (man.order.order_id == order.order_id) {
							mm.deliveries.remove(i);
							break;
						}
					}

					order.finish_time = UserBean.getCurrTimeMM();

					// Callback is optional here, so null is allowed.
					if (callback != null)
						callback.callback(0);

				} else if (object.code == 1003) {

					ToastMessage.showToast(Lan.info[0][1]);

					if (callback != null)
						callback.callback(1);

				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					if (callback != null)
						callback.callback(1);
				}

				removeStrongRef(this);
			}
		};

		addStrongRef(_callback);

		try {

			FinishTakeoutOrdersRequest request = new FinishTakeoutOrdersRequest(
					_callback.callbackId, user.getUserId(), order.order_id);

			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), _callback);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void refreshTakeoutOrder(final int placeid,
			final boolean costCrystal, final Callback callback) {

		MGC2Client.this.showConnectDialog(0, 0, 5000, true);

		NettyCallback _callback = new NettyCallback() {

			@Override
			public void callback(Object data) {

				MGC2Client.this.hideConnectDialog();

				RefreshTakeoutOrderResponse object = (RefreshTakeoutOrderResponse) data;

				if (object.code == 1000) {

					// A paid refresh deducts the server-reported cost and counts toward the daily
					// crystal refreshes. A free refresh uses up one of the daily free refreshes.
					if (costCrystal) {
						user.subCrystals(object.cost);
						user.gameData.dailyCrystalRefreshOrderTime++;
					} else {
						user.gameData.dailyFreeOrderRemain--;
					}

					// The refreshed order replaces the one at placeid in local game data.
					user.gameData.replaceTakeoutOrders(placeid, object.order);

					if (callback != null)
						callback.callback(object.order);

				} else {
					if (callback != null)
						callback.callback(1);
				}

				removeStrongRef(this);
			}
		};

		addStrongRef(_callback);

		try {

			RefreshTakeoutOrderRequest request = new RefreshTakeoutOrderRequest(
					_callback.callbackId, user.getUserId(), placeid,
					costCrystal);

			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), _callback);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void getTakeoutOrderReward(final TakeoutOrderBean order,
			final Callback callback) {

		NettyCallback _callback = new NettyCallback() {

			@Override
			public void callback(Object data) {
				GetTakeoutOrderRewardResponse object = (GetTakeoutOrderRewardResponse) data;

				if (object.code == 1000) {

					user.addFurnitures(false, object.furnitures);
					user.addCostumes(object.costumes);
					// Staffs are added to the user before the loop below takes them off
					// object.staffs, so that removal does not drop them from the user.
					user.addStaffs(object.staffs, true);
					
					if (object.costumes.size() > 0) {
						mm.refreshDressList();
					}

					for (int i = 0; i < object.rewards.size(); i++) {

						RewardBean bean = object.rewards.get(i);

						user.addRewards(bean, false);

						if (bean.type == 45) {
							// Each gashapon reward (type 45) takes the next staff from the front
							// of the list. The server's staff order must therefore match the order
							// of the type 45 rewards.
							bean.setGashaponStaff(object.staffs.remove(0));
						}

						// 统计营收
						if (bean.type == 1)
							user.gameData.addRevenue(UserBean.getCurrTimeMM(), 4, bean.finalSum);
					}

					if (object.furnitures.size() > 0 || object.rewards.size() > 0) {
						mm.refreshStorageList();
					}

					RewardDialog dialog = new RewardDialog(mm);
					dialog.setData(object.rewards);

					MGC2MapManager.addNotification(dialog);

					StaffBean staffBean = user.getStaff(order.staff_uid);

					if (staffBean != null) {
						// Frees the staff that ran this order. The null check covers a staff that
						// is no longer present.
						staffBean.setWorkType(0);
					}

					TakeoutOrderVehicle vehicle = user.gameData
							.getVehicle(order.vehicle_uid);

					if (vehicle != null) {
						vehicle.availableTime = 0;
						vehicle.status = 0;
					}

					// Marks the order as rewarded and detaches its vehicle.
					order.total_status = -3;
					order.vehicle_uid = 0;

					Vehicle vheicleObj = mm.user.map
							.getVehicle(order.vehicle_uid);

					if (vheicleObj != null) {
						vheicleObj.couldShowBubble = false;
					}

					try {
						for (int i = 0; i < user.events.size(); i++) {
							DisposableEvent evt = user.events.get(i);
							if (evt instanceof TakeoutOrderTask) {
								if (((TakeoutOrderTask) evt).bean.order_id == order.order_id) {
									user.events.remove(evt);
									break;
								}
							}
						}
					} catch (Exception ex) {
						// failures while removing the task are ignored
					}

					try {
						for (int i = 0; i < mm.deliveries.size(); i++) {

							DeliveryMan man = mm.deliveries.get(i);

							if (man.order.order_id == order.order_id) {

								mm.deliveries.remove(man);
								man.clear();
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					if (callback != null)
						callback.callback(0);

				} else if (object.code == 10) {

					// Code 10 carries the server's current finish time and status, so the local
					// order is synced before the toast is shown.
					order.finish_time = object.finishTime;
					order.total_status = object.totalStatus;
					
					ToastMessage.showToast(Lan.errorCode[0][5]);
					
					if (callback != null)
						callback.callback(1);

				} else if (object.code == 2 || object.code == 3 || object.code == 4) {

					// Codes 2 to 4 index straight into errorCode[3], so the row needs at least
					// five entries.
					ToastMessage.showToast(Lan.errorCode[3][object.code]);

					if (callback != null)
						callback.callback(1);

				} else if (object.code == 1007) {

					ToastMessage.showToast(Lan.errorCode[0][3]);

					if (callback != null)
						callback.callback(1);

				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					if (callback != null)
						callback.callback(1);
				}

				removeStrongRef(this);
			}

		};

		addStrongRef(_callback);

		try {

			GetTakeoutOrderRewardRequest request = new GetTakeoutOrderRewardRequest(
					_callback.callbackId, user.getUserId(), order.order_id);

			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), _callback);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 以下为市场中具体的请求方法

	public void viewFriendMarketGoods(final int another_user_id,
			final Callback callback) {
		NettyCallback _callback = new NettyCallback() {

			@Override
			public void callback(Object data) {
				ViewFriendsGoodsResponse obj = (ViewFriendsGoodsResponse) data;
				if (obj.code == 1000) {
					ArrayList<GoodsBean> goods = obj.goods;
					callback.callback(goods);

				} else {
					// On failure only a toast is shown and the callback is not called.
					ToastMessage.showToast(Lan.errorCode[0][0]);

				}

				removeStrongRef(this);

			}

		};

		addStrongRef(_callback);

		try {

			ViewFriendsGoodsRequest request = new ViewFriendsGoodsRequest(
					_callback.callbackId, user.getUserId(), another_user_id);

			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), _callback);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void purchaseMarketItem(final GoodsBean bean, float longitude,
			float latitude, final Callback callback) {
		// The caller's callback is never called here. All outcomes are reported through toasts or
		// dialogs and through changes to bean.buyer_id.
		NettyCallback _cb = new NettyCallback() {
			@Override
			public void callback(Object o) {
				PurchaseGoodsResponse response = (PurchaseGoodsResponse) o;
				if (response.code == 1000) {
					user.callMonitor(179, -1, 1);
					ToastMessage.showToast(Lan.market[1][0]);
					// Coins are deducted locally using the listed price, after the server confirms
					// the purchase.
					user.subCoins(bean.price);
					// A nonzero buyer_id marks the goods as sold to this user.
					bean.buyer_id = user.getUserId();
					// goodsType 0 delivers a dish into market storage. goodsType 1 delivers an
					// item.
					if (response.goodsType == 0) {
						user.gameData.addToMarketStorage(response.dish);
					} else if (response.goodsType == 1) {
						user.gameData.addItem(response.item);
					}
				} else if (response.code == 2) {
					ToastMessage.showToast(Lan.market[1][17]);
				} else if (response.code == 1002) {
					ToastMessage.showToast(Lan.errorCode[0][1]);
				} else if (response.code == 3) {
					ToastMessage.showToast(Lan.market[3][3]);
				} else if (response.code == 1005) {
					ToastMessage.showToast(Lan.errorCode[5][4]);
				} else if (response.code == 1015) {
					TextMessage.showTextDialog(null, Lan.errorCode[5][3], Lan.common[1][0]);
				} else if (response.code == 4) {
					// Code 4 marks the goods as bought by the developer account.
					bean.buyer_id = Statics.DEVELOPER_USER_ID;
					TextMessage.showTextDialog(null,
							Lan.market[1][1], Lan.common[1][0]);
				} else if (response.code == 1) {
					// Code 1 means another buyer got it first, so the server's buyer_id is
					// recorded.
					bean.buyer_id = response.buyer_id;
					TextMessage.showTextDialog(null,
							Lan.market[1][16], Lan.common[1][0]);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);

				}
				removeStrongRef(this);
			}

		};
		addStrongRef(_cb);

		try {

			PurchaseGoodsRequest request = new PurchaseGoodsRequest(
					_cb.callbackId, user.getUserId(), bean.uid,
					bean.user_id == Statics.DEVELOPER_USER_ID,
					bean.password, longitude, latitude);

			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), _cb);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
