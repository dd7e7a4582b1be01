package com.brivavan.restaurant.net;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarketStorageLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PotionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffLimit;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.BuyItemsRequest;
import com.brivavan.moegirlcafe.cmd.logic.BuyItemsResponse;
import com.brivavan.moegirlcafe.cmd.logic.CancelCookingRequest;
import com.brivavan.moegirlcafe.cmd.logic.CancelCookingResponse;
import com.brivavan.moegirlcafe.cmd.logic.CancelDishUpgradeRequest;
import com.brivavan.moegirlcafe.cmd.logic.CancelDishUpgradeResponse;
import com.brivavan.moegirlcafe.cmd.logic.ChangeStaffNameRequest;
import com.brivavan.moegirlcafe.cmd.logic.ChangeStaffNameResponse;
import com.brivavan.moegirlcafe.cmd.logic.ExpandFurnitureStorageRequest;
import com.brivavan.moegirlcafe.cmd.logic.ExpandFurnitureStorageResponse;
import com.brivavan.moegirlcafe.cmd.logic.ExpandItemStorageRequest;
import com.brivavan.moegirlcafe.cmd.logic.ExpandItemStorageResponse;
import com.brivavan.moegirlcafe.cmd.logic.ExpandStaffStorageRequest;
import com.brivavan.moegirlcafe.cmd.logic.ExpandStaffStorageResponse;
import com.brivavan.moegirlcafe.cmd.logic.RemoveStorageDishRequest;
import com.brivavan.moegirlcafe.cmd.logic.RemoveStorageDishResponse;
import com.brivavan.moegirlcafe.cmd.logic.StaffServiceRequest;
import com.brivavan.moegirlcafe.cmd.logic.StaffServiceResponse;
import com.brivavan.moegirlcafe.cmd.logic.UsePotionRequest;
import com.brivavan.moegirlcafe.cmd.logic.UsePotionResponse;
import com.brivavan.moegirlcafe.cmd.market.ExpandMarketStorageRequest;
import com.brivavan.moegirlcafe.cmd.market.ExpandMarketStorageResponse;
import com.brivavan.moegirlcafe.sequence.CookingSequence;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.event.task.DishUpgradeTask;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;

/**
 * 客户端：在需要时向服务端发送请求
 *
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

	public static MGC2Client instance;

	public UserBean user;

	public MGC2MapManager mm;

	public MGC2DeviceHandler handler;

	/**
	 * Event names indexed by potion id, seven entries for ids 0 to 6.
	 */
	private String[] buyPotionEvents = new String[] { "shop_buy_potion1", "shop_buy_potion2", "shop_buy_potion3",
			"shop_buy_potion4", "shop_buy_potion5", "shop_buy_potion6", "shop_buy_potion7", };

	/**
	 * Indexed by potion id in the same way as buyPotionEvents.
	 */
	private String[] usePotionEvents = new String[] { "staff_drink_potion1", "staff_drink_potion2",
			"staff_drink_potion3", "staff_drink_potion4", "staff_drink_potion5", "staff_drink_potion6",
			"staff_drink_potion7", };

	public void uploadStaffService(final StaffBean bean, final int actionType) {
		// A negative id means no request is sent and nothing changes.
		if (bean.getId() < 0)
			return;
		NettyCallback callback = new NettyCallback() {

			@Override
			public void callback(Object result) {
				StaffServiceResponse response = (StaffServiceResponse) result;
				if (response.code == 1000) {
					UserStaff userStaff = bean.getUserStaff();
					int exp = StaffServiceRequest.actionExp[actionType];
					// Energy is taken at the current time and then reduced by the action's cost.
					// actionType must be a valid index into both actionExp and actionEnergy.
					userStaff.setEnergy(userStaff.getEnergy(UserBean.getCurrTimeMM())
							- StaffServiceRequest.actionEnergy[actionType]);
					// Read before addExp so that a level-up caused by this exp can be detected by
					// comparing the two levels.
					int level = bean.getLevel();
					userStaff.addExp(exp, false, false);
					int newLevel = bean.getLevel();
					// Stats come from the server response and are not recomputed locally. They are
					// set before the monitors below, so the monitors report the new values.
					userStaff.setSpeed(response.speed);
					userStaff.setCook(response.cook);
					userStaff.setCharm(response.charm);

					if (newLevel > level) {
						Staff staff = MGC2Client.this.mm.user.map.spriteManager.getStaff(bean.getUid());
						if (staff != null) {
							staff.addAnimationBack(
									Animation.newObject(Sys.spriteRoot + "Effects", 21, staff.x, staff.y));
							staff.addAnimationFront(
									Animation.newObject(Sys.spriteRoot + "Effects", 22, staff.x, staff.y));
							staff.addAnimationFront(
									Animation.newObject(Sys.spriteRoot + "Effects", 24, staff.x, staff.y));
						}
					}

					MGC2Client.this.user.callMonitor(115, -1, bean.getLevel());
					MGC2Client.this.user.callMonitor(116, -1, bean.getCharm());
					MGC2Client.this.user.callMonitor(117, -1, bean.getCook());
					MGC2Client.this.user.callMonitor(118, -1, bean.getSpeed());
				}
				MGC2Client.this.removeStrongRef(this);
			}
		};
		// Registered before the request is sent. Every response path in callback() ends in
		// removeStrongRef, whatever the code, so the callback is held only until its response is
		// handled.
		this.addStrongRef(callback);
		try {
			StaffServiceRequest request = new StaffServiceRequest(callback.callbackId, user.getUserId(), bean.getUid(),
					actionType);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 改变单个店员名称 **/
	public void changeStaffName(final StaffBean staff) {
		NettyCallback callback = new NettyCallback() {

			@Override
			public void callback(Object result) {
				ChangeStaffNameResponse response = (ChangeStaffNameResponse) result;
				if (response.code == 1000) {
					// The name sent is the one already set on the UserStaff. updateName runs only
					// after the server accepts it.
					staff.updateName();
					System.out.println("单个店员信息更新成功");
				} else if (response.code == 1001) {
					System.out.println("更新单个店员信息：未知错误！");
				}
				MGC2Client.this.removeStrongRef(this);
			}
		};
		this.addStrongRef(callback);
		try {
			ChangeStaffNameRequest request = new ChangeStaffNameRequest(callback.callbackId, user.getUserId(),
					staff.getUid(), staff.getUserStaff().getName());
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void buyPotion(final ItemDefBean bean, final int sum) {
		// bean.Id indexes buyPotionEvents, so only ids 0 to 6 are valid. The event fires even when
		// the capacity check below stops the purchase.
		MGC2Main.instance.handler.notifyEvents(buyPotionEvents[bean.Id]);
		// The capacity check runs before any request. If it fails, the dialog offers an
		// item-storage expansion, and nothing is bought.
		if (user.getItemSum() + sum > user.gameData.getMaxItemSum()) {
			TextMessage.showTextDialog(new Callback() {
				@Override
				public void callback(int data) {
					// 10 is the dialog's confirm result. Crystals are checked against the next
					// expansion's cost before any request is sent.
					if (data == 10) {
						if (user.getCrystals() < ItemLimit.datas.get(user.gameData.itemExpandSum + 1).Expend) {
							ToastMessage.showToast(Lan.info[0][1]);
							return;
						}
						MGC2Client.this.expandPropLimit();
					}
				}
			}, Lan.common[17][0].replace("{0}", user.gameData.getMaxItemSum() + "")
					.replace("{1}", user.gameData.getNextMaxItemSum() + "")
					.replace("{2}", ItemLimit.datas.get(user.gameData.itemExpandSum + 1).Expend + ""), Lan.common[17][1],
					Lan.common[17][2]);
			return;
		}

		NettyCallback callback = new NettyCallback() {

			@Override
			public void callback(Object result) {
				BuyItemsResponse response = (BuyItemsResponse) result;
				if (response.code == 1000) {
					// On success, sum items are added and Price * sum crystals are charged.
					// Example: Price 5 and sum 3 cost 15 crystals.
					MGC2Client.this.user.addItem(P_PotionDef.datas.get(bean.Id).Type, bean.Id, sum);
					MGC2Client.this.user.subCrystals(bean.Price * sum);
					ToastMessage.showToast(Lan.info[0][6]);
					SoundPlayer.play("get_item");
				} else if (response.code == 1006) {
					System.out.println("错误，无法扣除游戏币");
					ToastMessage.showToast(Lan.info[0][7]);
				} else if (response.code == 1001) {
					ToastMessage.showToast(Lan.info[0][7]);
				}

				MGC2Client.this.removeStrongRef(this);
			}
		};
		this.addStrongRef(callback);
		try {
			BuyItemsRequest request = new BuyItemsRequest(callback.callbackId, user.getUserId(),
					40, bean.Id, -1);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * callback is invoked without a null check, so it must not be null. It gets 0 on success and 1
	 * on codes 1001, 1007 and 1. Other codes do not invoke it.
	 */
	public void usePotion(final UserStaff staff, final int potionId, final Callback callback) {
		// potionId indexes usePotionEvents, so only ids 0 to 6 are valid.
		MGC2Main.instance.handler.notifyEvents(usePotionEvents[potionId]);
		NettyCallback nettyCallback = new NettyCallback() {

			@Override
			public void callback(Object result) {
				UsePotionResponse response = (UsePotionResponse) result;
				if (response.code == 1000) {
					SoundPlayer.play("use_potion");
					ItemDefBean bean = P_PotionDef.datas.get(potionId);
					MGC2Client.this.user.subItem(40, potionId, 1);

					// staffUids and staffEnergy are parallel lists. Every staff member listed by
					// the server gets its energy, not only the one that drank the potion.
					for (int i = 0; i < response.staffUids.size(); i++) {
						MGC2Client.this.user.getStaff(response.staffUids.get(i).longValue()).getUserStaff()
								.setEnergy(response.staffEnergy.get(i).floatValue());
					}
					callback.callback(0);
					MGC2Client.this.user.callMonitor(27, staff.getId(), 1);
					MGC2Client.this.user.callMonitor(227, potionId, 1);
				} else if (response.code == 1001) {
					callback.callback(1);
					ToastMessage.showToast(Lan.info[0][28]);
				} else if (response.code == 1007) {
					callback.callback(1);
					ToastMessage.showToast(Lan.info[0][28]);
				} else if (response.code == 1) {
					callback.callback(1);
					ToastMessage.showToast(Lan.info[0][84]);
				}
				MGC2Client.this.removeStrongRef(this);
			}
		};
		this.addStrongRef(nettyCallback);
		try {
			UsePotionRequest request = new UsePotionRequest(nettyCallback.callbackId, user.getUserId(), staff.getUid(),
					staff.getEnergyWithoutRest(), potionId);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void expandStaffLimit() {
		// The level is read once here and reused in the response, so the crystal cost and new
		// count match the level at request time, not whatever gameData holds when the response
		// arrives. Example: staffExpandSum 2 charges StaffLimit.datas.get(3).Expend and sets the
		// sum to 3.
		final int fromExpandId = user.gameData.staffExpandSum;
		NettyCallback callback = new NettyCallback() {

			@Override
			public void callback(Object result) {
				ExpandStaffStorageResponse response = (ExpandStaffStorageResponse) result;
				if (response.code == 1000) {
					MGC2Client.this.user.subCrystals(StaffLimit.datas.get(fromExpandId + 1).Expend);
					MGC2Client.this.user.gameData.staffExpandSum = fromExpandId + 1;
					ToastMessage.showToast(Lan.info[0][25]);
				} else if (response.code == 1007) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				} else if (response.code == 1003) {
					ToastMessage.showToast(Lan.info[0][1]);
				}

				MGC2Client.this.removeStrongRef(this);
			}
		};

		this.addStrongRef(callback);
		try {
			ExpandStaffStorageRequest request = new ExpandStaffStorageRequest(callback.callbackId, user.getUserId(),
					fromExpandId);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void expandFurnitureStorageLimit(final boolean isFamily) {
		// Read before sending so the response charges and bumps the same store, family or
		// personal, whose count went into the request.
		final int furnitureExpandSum;
		if (isFamily) {
			furnitureExpandSum = user.getFamilyData().furnitureExpandSum;
		} else {
			furnitureExpandSum = user.gameData.furnitureExpandSum;
		}

		NettyCallback callback = new NettyCallback() {

			@Override
			public void callback(Object result) {
				ExpandFurnitureStorageResponse response = (ExpandFurnitureStorageResponse) result;
				if (response.code == 1000) {
					// A family expansion charges FamilyExpend from the family's balance. A
					// personal one charges Expend from the user.
					if (isFamily) {
						// 家族
						MGC2Client.this.user.getFamilyData()
								.subCrystals(FurnitureLimit.datas.get(furnitureExpandSum + 1).FamilyExpend);
						MGC2Client.this.user.getFamilyData().furnitureExpandSum = furnitureExpandSum + 1;
					} else {
						// 个人
						MGC2Client.this.user.subCrystals(FurnitureLimit.datas.get(furnitureExpandSum + 1).Expend);
						MGC2Client.this.user.gameData.furnitureExpandSum = furnitureExpandSum + 1;
					}
					ToastMessage.showToast(Lan.info[0][25]);
				} else if (response.code == 1007) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				} else if (response.code == 1003) {
					ToastMessage.showToast(Lan.info[0][1]);
				}
				MGC2Client.this.removeStrongRef(this);
			}
		};

		this.addStrongRef(callback);
		try {
			ExpandFurnitureStorageRequest request = new ExpandFurnitureStorageRequest(callback.callbackId,
					user.getUserId(), furnitureExpandSum, isFamily);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void expandMarketStorageLimit() {
		// Unlike the other expand calls, the new count is taken from response.currentExpandId. The
		// local id is only used to look up the cost and to tell the server which level the client
		// is expanding from.
		final int currentExpandId = user.gameData.marketStorageExpandSum;

		NettyCallback callback = new NettyCallback() {

			@Override
			public void callback(Object result) {
				ExpandMarketStorageResponse response = (ExpandMarketStorageResponse) result;

				if (response.code == 1000) {
					MGC2Client.this.user.subCrystals(MarketStorageLimit.datas.get(currentExpandId + 1).Expend);
					MGC2Client.this.user.gameData.marketStorageExpandSum = response.currentExpandId;
					ToastMessage.showToast(Lan.info[0][25]);
				} else if (response.code == 1007) {
					// 失败时仍以服务端返回的扩充数为准
					MGC2Client.this.user.gameData.marketStorageExpandSum = response.currentExpandId;
					ToastMessage.showToast(Lan.errorCode[0][0]);
				} else if (response.code == 1003) {
					ToastMessage.showToast(Lan.info[0][1]);
				}
				MGC2Client.this.removeStrongRef(this);
			}
		};

		this.addStrongRef(callback);
		try {
			ExpandMarketStorageRequest request = new ExpandMarketStorageRequest(callback.callbackId, user.getUserId(),
					currentExpandId);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void expandPropLimit() {
		// Captured before sending for the same reason as in expandStaffLimit. Example:
		// itemExpandSum 1 charges ItemLimit.datas.get(2).Expend and sets the sum to 2.
		final int fromExpandId = user.gameData.itemExpandSum;
		NettyCallback callback = new NettyCallback() {

			@Override
			public void callback(Object result) {
				ExpandItemStorageResponse response = (ExpandItemStorageResponse) result;
				if (response.code == 1000) {
					MGC2Client.this.user.subCrystals(ItemLimit.datas.get(fromExpandId + 1).Expend);
					MGC2Client.this.user.gameData.itemExpandSum = fromExpandId + 1;
					ToastMessage.showToast(Lan.info[0][25]);
				} else if (response.code == 1007) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				} else if (response.code == 1003) {
					ToastMessage.showToast(Lan.info[0][1]);
				}

				MGC2Client.this.removeStrongRef(this);
			}
		};

		this.addStrongRef(callback);
		try {
			ExpandItemStorageRequest request = new ExpandItemStorageRequest(callback.callbackId, user.getUserId(),
					fromExpandId);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeCookingDish(final Kitchen kitchen, final CookingSequence sq, final Callback callback) {
		NettyCallback nettyCallback = new NettyCallback() {

			@Override
			public void callback(Object result) {
				CancelCookingResponse response = (CancelCookingResponse) result;
				if (response.code == 1000) {
					// callback is optional here. It gets 0 on success and 1 on code 1001.
					MGC2Client.this.user.callMonitor(15, sq.dishId, -1);
					kitchen.cookingTask = null;
					if (callback != null) {
						callback.callback(0);
					}
				} else if (response.code == 1001) {
					System.out.println("丢弃失败");
					if (callback != null) {
						callback.callback(1);
					}
				}
				MGC2Client.this.removeStrongRef(this);
			}
		};

		this.addStrongRef(nettyCallback);
		try {
			CancelCookingRequest request = new CancelCookingRequest(nettyCallback.callbackId, user.getUserId(),
					sq.uid);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancelResearchDish(final Kitchen kitchen, final Callback callback) {
		// kitchen.researchTask must be non-null when this is called, because its sequence is read
		// at once.
		final DishUpgradeTask task = kitchen.researchTask;
		final DishUpgradeSequence sq = task.sequence;
		NettyCallback nettyCallback = new NettyCallback() {

			@Override
			public void callback(Object result) {
				CancelDishUpgradeResponse response = (CancelDishUpgradeResponse) result;
				if (response.code == 1000) {
					// Research is stopped on the dish, then the task event and its upgrade
					// sequence are removed, all before the kitchen is reset.
					MGC2Client.this.user.getDish(sq.dishId).stopResearch();
					MGC2Client.this.user.removeEvent(task);
					MGC2Client.this.user.gameData.removeDishUpgradeSequence(task.sequence.uid);
					// 恢复店员状态
					kitchen.myCook.staffBean.setWorkType(1);
					kitchen.researchTask = null;
					kitchen.myCook.startWorkflow(kitchen);
					if (callback != null) {
						callback.callback(0);
					}
				} else if (response.code == 1001) {
					System.out.println("丢弃失败");
					if (callback != null) {
						callback.callback(1);
					}
				}
				MGC2Client.this.removeStrongRef(this);
			}
		};

		this.addStrongRef(nettyCallback);
		try {
			CancelDishUpgradeRequest request = new CancelDishUpgradeRequest(nettyCallback.callbackId, user.getUserId(),
					sq.uid);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeDish(final DishContainer container, final StorageDish data) {
		NettyCallback callback = new NettyCallback() {

			@Override
			public void callback(Object result) {
				RemoveStorageDishResponse response = (RemoveStorageDishResponse) result;
				if (response.code == 1000) {
					// Local state changes only when a container is given. On 1001 the container is
					// emptied, but the user's stored dish is kept.
					if (container != null) {
						MGC2Client.this.user.removeStorageDish(data.uid);
						container.storageDishBean = null;
					}
				} else if (response.code == 1001) {
					System.out.println("丢弃失败");
					if (container != null) {
						container.storageDishBean = null;
					}
				}
				MGC2Client.this.removeStrongRef(this);
			}
		};

		this.addStrongRef(callback);
		try {
			RemoveStorageDishRequest request = new RemoveStorageDishRequest(callback.callbackId, user.getUserId(),
					data.uid);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
