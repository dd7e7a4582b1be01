package com.brivavan.restaurant.net;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.family.FamilyImmediatelyCompleteDishUpgradeRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyImmediatelyCompleteDishUpgradeResponse;
import com.brivavan.moegirlcafe.cmd.logic.ImmediatelyCompleteCookingRequest;
import com.brivavan.moegirlcafe.cmd.logic.ImmediatelyCompleteCookingResponse;
import com.brivavan.moegirlcafe.cmd.logic.ImmediatelyCompleteDishUpgradeRequest;
import com.brivavan.moegirlcafe.cmd.logic.ImmediatelyCompleteDishUpgradeResponse;
import com.brivavan.moegirlcafe.cmd.logic.ImmediatelySellStorageDishRequest;
import com.brivavan.moegirlcafe.cmd.logic.ImmediatelySellStorageDishResponse;
import com.brivavan.moegirlcafe.cmd.logic.SellDishRequest;
import com.brivavan.moegirlcafe.cmd.logic.SellDishResponse;
import com.brivavan.moegirlcafe.cmd.logic.TrainStaffRequest;
import com.brivavan.moegirlcafe.cmd.logic.TrainStaffResponse;
import com.brivavan.moegirlcafe.cmd.logic.UpdateCollectionRequest;
import com.brivavan.moegirlcafe.cmd.logic.UpdateCollectionResponse;
import com.brivavan.moegirlcafe.sequence.CookingSequence;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.task.DishUpgradeTask;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.ui.dialog.NotifyMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.StorageDishBean;
import java.util.ArrayList;

/**
 * Client-side senders for instant-finish, sell, collection and staff-training requests; each
 * response handler applies its result to the local user state, and only response code 1000 changes
 * balances or objects.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

	public static MGC2Client instance;

	public UserBean user;
	public MGC2MapManager mm;
	public MGC2DeviceHandler handler;

	public CommonUserBean bean;



	/**
	 * Charges crystals to finish a cooking sequence at once; the speedup event fires before the
	 * request, whatever the server answers.
	 */
	public void finishDishImmediately(final Kitchen kitchen, final CookingSequence sq) {
		MGC2Main.instance.handler.notifyEvents("dish_cook_speedup");
		// Both 1000 and 1001 return the map to state 0; any other code leaves the map state
		// untouched.
		final NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object o) {

				ImmediatelyCompleteCookingResponse response = (ImmediatelyCompleteCookingResponse) o;
				if (response.code == 1000) {
					user.subCrystals(response.price);
					// Only useType 1 turns the result into a stored dish on the kitchen; for other
					// kitchens only the crystals are taken and the map state reset.
					if (kitchen.storageBean.useType == 1) {
						StorageDishBean dishBean = new StorageDishBean();
						dishBean.storageBean = response.storageDish;
						// The dish definition is looked up by the id the server returned, not by
						// sq.dishId.
						dishBean.dishBean = user.getDish(response.storageDish.id);
						user.addStorageDish(dishBean, false);
						kitchen.createDish(dishBean);
						kitchen.cookingTask = null;
						// Cleared after the dish is placed, so the finished sequence is not
						// resumed later.
						user.gameData.removeCookSequence(sq.uid);

						// 弹出通知对话框
						NotifyMessage.showNotify(dishBean.dishBean.getSmallIcon(), 1f,
								Lan.info[0][21].replace("{0}", dishBean.dishBean.getName()));
						SoundPlayer.play("dish_finish");
						user.callMonitor(16, sq.dishId, 1);
						mm.missionManager.notifyAction(0);
					}
					mm.setState(0);

				} else if (response.code == 1001) {
					// On 1001 the cook animation resumes and the task is cleared, but the cooking
					// sequence stays in gameData.
					kitchen.myCook.animAfterAction();
					kitchen.cookingTask = null;
					mm.setState(0);
				}
				// Released on every response code, including ones no branch handles.
				removeStrongRef(this);

			}
		};
		// Registered before sending so the handler is in place before any response can arrive.
		addStrongRef(callback);
		try {
			ImmediatelyCompleteCookingRequest request = new ImmediatelyCompleteCookingRequest(callback.callbackId, user.getUserId(), sq.uid);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sells a whole stored stack in one request; the server returns both a crystal cost and a coin
	 * price.
	 */
	public void sellAllDishes(final DishContainer container, final StorageDish dish) {
		// Read before sending, so monitor 137 reports the quantity sold even after the container
		// is emptied.
		final int sum = dish.getSum();
		final NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object o) {

				ImmediatelySellStorageDishResponse response = (ImmediatelySellStorageDishResponse) o;
				if (response.code == 1000) {
					user.subCrystals(response.sellCost);
					user.addCoins(response.sellPrice);
					user.removeStorageDish(container.storageDishBean.storageBean.uid);
					container.removeDish();
					user.callMonitor(138, -1, response.sellPrice);
					user.callMonitor(137, -1, sum);
					user.gameData.addRevenue(UserBean.getCurrTimeMM(), 0, response.sellPrice);

				} else if (response.code == 1001) {

				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			ArrayList<Long> ids = new ArrayList<Long>();
			// The request takes a list, but only this one stack's uid is sent.
			ids.add(Long.valueOf(dish.uid));
			ImmediatelySellStorageDishRequest request = new ImmediatelySellStorageDishRequest(callback.callbackId, user.getUserId(), ids);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Coins and exp are credited here only for offline sales; online sales update only monitors
	 * and revenue.
	 */
	public void sellDish(final int dishId, final int sum, final boolean isAll, final boolean offline) {
		final NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object o) {

				SellDishResponse response = (SellDishResponse) o;
				if (response.code == 1000) {
					user.callMonitor(137, dishId, sum);
					user.callMonitor(138, -1, response.sellPrice);

					if (offline) {
						user.addCoins(response.sellPrice);
						// The same sellPrice is added as exp, e.g. a 120 coin sale gives 120 exp.
						user.addExp(response.sellPrice);
					}

					user.gameData.addRevenue(UserBean.getCurrTimeMM(), 0, response.sellPrice);

				} else if (response.code == 1001) {

				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			// -1L is sent as a fixed first id; the dish is identified by dishId.
			SellDishRequest request = new SellDishRequest(callback.callbackId, user.getUserId(), -1L, dishId,
					sum, isAll, offline);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void updateCollectionsStatus(final StaffCollectionInfo info, final boolean isWantType) {
		NettyCallback callback = new NettyCallback() {

			@Override
			public void callback(Object o) {

				UpdateCollectionResponse response = (UpdateCollectionResponse) o;
				if (response.code == 1000) {
					// Marked checked only after the server accepts the update.
					info.setChecked(true);
				} else if (response.code == 1001) {

				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			UpdateCollectionRequest request = new UpdateCollectionRequest(callback.callbackId, user.getUserId(), info.id);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The caller's callback receives 0 on success and 1 on codes 1001, 0 and 1; for any other code
	 * it is never called.
	 */
	public void trainStaff(final StaffBean staff, final int trainType, final Callback callback) {
		MGC2Main.instance.handler.notifyEvents("staff_train_finish");
		NettyCallback callback0 = new NettyCallback() {
			@Override
			public void callback(Object o) {
				TrainStaffResponse response = (TrainStaffResponse) o;
				if (response.code == 1000) {

					// Gains are computed before setUserStaff overwrites the old stats, ordered
					// speed, cook, charm; old speed 10 and new 13 gives 3.
					mm.trainStaffDialog.trainResultTemp = new int[] {
							response.staff.getSpeed() - staff.getSpeed(),
							response.staff.getCook() - staff.getCook(),
							response.staff.getCharm() - staff.getCharm() };
					// Monitors fire only for stats that rose; a zero or negative change is
					// recorded in trainResultTemp but not reported.
					if (response.staff.getSpeed() - staff.getSpeed() > 0) {
						user.callMonitor(141, 0, response.staff.getSpeed() - staff.getSpeed());
						user.callMonitor(187, -1, response.staff.getSpeed() - staff.getSpeed());
					}
					if (response.staff.getCook() - staff.getCook() > 0) {
						user.callMonitor(141, 1, response.staff.getCook() - staff.getCook());
						user.callMonitor(186, -1, response.staff.getCook() - staff.getCook());
					}
					if (response.staff.getCharm() - staff.getCharm() > 0) {
						user.callMonitor(141, 2, response.staff.getCharm() - staff.getCharm());
						user.callMonitor(185, -1, response.staff.getCharm() - staff.getCharm());
					}

					// Types 3, 4 and 5 count as crystal training, types 0, 1 and 2 as coin
					// training.
					if (trainType == 4) {
						MGC2Main.instance.handler.notifyEvents("staff_train_crystals");
						user.callMonitor(33, staff.getId(), 1);
						user.callMonitor(34, staff.getId(), 1);
					} else if (trainType == 3) {
						MGC2Main.instance.handler.notifyEvents("staff_train_crystals");
						user.callMonitor(33, staff.getId(), 1);
						user.callMonitor(35, staff.getId(), 1);
					} else if (trainType == 5) {
						MGC2Main.instance.handler.notifyEvents("staff_train_crystals");
						user.callMonitor(33, staff.getId(), 1);
						user.callMonitor(36, staff.getId(), 1);
					} else if (trainType == 0) {
						MGC2Main.instance.handler.notifyEvents("staff_train_coins");
						user.callMonitor(29, staff.getId(), 1);
						user.callMonitor(31, staff.getId(), 1);
					} else if (trainType == 2) {
						MGC2Main.instance.handler.notifyEvents("staff_train_coins");
						user.callMonitor(29, staff.getId(), 1);
						user.callMonitor(32, staff.getId(), 1);
					} else if (trainType == 1) {
						MGC2Main.instance.handler.notifyEvents("staff_train_coins");
						user.callMonitor(29, staff.getId(), 1);
						user.callMonitor(30, staff.getId(), 1);
					}

					// These still report the pre-training stats, because setUserStaff runs after
					// them.
					user.callMonitor(116, staff.getId(), staff.getCharm());
					user.callMonitor(117, staff.getId(), staff.getCook());
					user.callMonitor(118, staff.getId(), staff.getSpeed());

					staff.setUserStaff(response.staff);

					// price type 1 is coins, 2 is crystals
					if (response.priceType == 1) {
						// Coins are set directly rather than through a subtract call.
						user.setCoins(user.getCoins() - response.price);
					} else if (response.priceType == 2) {
						user.subCrystals(response.price);
					}
					callback.callback(0);
				} else if (response.code == 1001) {
					ToastMessage.showToast(Lan.errorCode[0][2]);
					callback.callback(1);
				} else if (response.code == 0) {
					ToastMessage.showToast(Lan.staff[12][0]);
					callback.callback(1);

				} else if (response.code == 1) {
					ToastMessage.showToast(Lan.staff[12][1]);
					callback.callback(1);

				}

				removeStrongRef(this);
			}
		};
		addStrongRef(callback0);
		try {
			TrainStaffRequest request = new TrainStaffRequest(callback0.callbackId, user.getUserId(), staff.getUserStaff(), trainType);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	public void finishResearchImmediately(Kitchen kitchen, final Callback callback) {
		// Task and sequence are captured now, so the response updates the task active at request
		// time even if the kitchen's researchTask changes.
		final DishUpgradeTask task = kitchen.researchTask;
		final DishUpgradeSequence sq = task.sequence;
		user.getDish(sq.dishId);

		NettyCallback callback0 = new NettyCallback() {
			@Override
			public void callback(Object o) {
				ImmediatelyCompleteDishUpgradeResponse response = (ImmediatelyCompleteDishUpgradeResponse) o;
				if (response.code == 1000) {

					// Zeroing both times marks the research as finished locally.
					task.finishTime = 0L;
					sq.startTime = 0L;
					user.subCrystals(response.price);
					ToastMessage.showToast(Lan.info[0][60].replace("{0}", "" + response.price));
					// The callback is optional and is not invoked on failure.
					if (callback != null)
						callback.callback(0);


				} else if (response.code == 1001) {

					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback0);
		try {
			ImmediatelyCompleteDishUpgradeRequest request = new ImmediatelyCompleteDishUpgradeRequest(callback0.callbackId, user.getUserId(), sq.uid);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Crystals come from the family data, not the user, and the request names the dish id rather
	 * than a sequence uid.
	 */
	public void finishResearchFamilyMenuImmediately(final DishBean dish, final Callback callback) {
		NettyCallback callback0 = new NettyCallback() {
			@Override
			public void callback(Object o) {
				FamilyImmediatelyCompleteDishUpgradeResponse response = (FamilyImmediatelyCompleteDishUpgradeResponse) o;
				if (response.code == 1000) {

					mm.user.getFamilyData().subCrystals(response.price);
					ToastMessage.showToast(Lan.info[0][60].replace("{0}", "" + response.price));
					if (callback != null)
						callback.callback(0);

				} else if (response.code == 1001) {

					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback0);
		try {
			FamilyImmediatelyCompleteDishUpgradeRequest request = new FamilyImmediatelyCompleteDishUpgradeRequest(
					callback0.callbackId, user.getUserId(), dish.getDishId());
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
