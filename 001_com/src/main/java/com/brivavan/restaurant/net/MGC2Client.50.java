package com.brivavan.restaurant.net;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.DishOrderBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishOrderLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishSupplyLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.family.FamilyBuyLotteryCoinsRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyBuyLotteryCoinsResponse;
import com.brivavan.moegirlcafe.cmd.publish.ActiveOrderSystemRequest;
import com.brivavan.moegirlcafe.cmd.publish.ActiveOrderSystemResponse;
import com.brivavan.moegirlcafe.cmd.publish.FillDishOrderRequest;
import com.brivavan.moegirlcafe.cmd.publish.FillDishOrderResponse;
import com.brivavan.moegirlcafe.cmd.publish.GetAllPublishedOrderRequest;
import com.brivavan.moegirlcafe.cmd.publish.GetAllPublishedOrderResponse;
import com.brivavan.moegirlcafe.cmd.publish.ObtainOrderObjectsRequest;
import com.brivavan.moegirlcafe.cmd.publish.ObtainOrderObjectsResponse;
import com.brivavan.moegirlcafe.cmd.publish.PublishOrderRequest;
import com.brivavan.moegirlcafe.cmd.publish.PublishOrderResponse;
import com.brivavan.moegirlcafe.cmd.publish.RetrieveOrderRequest;
import com.brivavan.moegirlcafe.cmd.publish.RetrieveOrderResponse;
import com.brivavan.moegirlcafe.cmd.publish.UnlockOrderLevelRequest;
import com.brivavan.moegirlcafe.cmd.publish.UnlockOrderLevelResponse;
import com.brivavan.moegirlcafe.cmd.user.AddMeritRequest;
import com.brivavan.moegirlcafe.cmd.user.AddMeritResponse;
import com.brivavan.moegirlcafe.cmd.user.ChangeMasterBoardHideStatusRequest;
import com.brivavan.moegirlcafe.cmd.user.ChangeMasterBoardHideStatusResponse;
import com.brivavan.moegirlcafe.cmd.user.GetCollectRankRequest;
import com.brivavan.moegirlcafe.cmd.user.GetCollectRankResponse;
import com.brivavan.moegirlcafe.cmd.user.GetMyFamilyCollectRankRequest;
import com.brivavan.moegirlcafe.cmd.user.GetMyFamilyCollectRankResponse;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;

/**
 * Every request method follows one pattern: build a NettyCallback, register it with addStrongRef,
 * serialize the request and send it. An exception while building or sending is only printed, so
 * that callback stays registered and the caller's Callback is never invoked.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {
	
	public UserBean user;
	public CommonUserBean bean;
	public MGC2MapManager mm;
	public int merit;
	public long lastSumbitTime;
	public int friendId;

	public void expandOrderLimit(int type) {
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object res) {
				UnlockOrderLevelResponse response = (UnlockOrderLevelResponse) res;
				if (response.code == 1000) {
					if (type == 0) {
						// Both table rows must be read before order1Level is incremented. The
						// remaining count then grows by the difference between the two levels: if
						// the current level gives 5 and the next gives 8, dailyOrderRemain rises
						// by 3. The cost comes from the next level's Expend.
						A_DishOrderLimitDef.A_DishOrderLimitDefBean def = A_DishOrderLimitDef.datas.get(user.gameData.order1Level);
						A_DishOrderLimitDef.A_DishOrderLimitDefBean def1 = A_DishOrderLimitDef.datas.get(user.gameData.order1Level + 1);

						user.gameData.order1Level++;
						user.gameData.dailyOrderRemain += def1.AddDishOrderNumber - def.AddDishOrderNumber;

						user.subCrystals(def1.Expend);
					} else if (type == 1) {
						// Same order as the branch above: read both rows first, then increment
						// supplyLevel. The supply branch charges coins where the order branch
						// charges crystals.
						A_DishSupplyLimitDef.A_DishSupplyLimitDefBean def = A_DishSupplyLimitDef.datas.get(user.gameData.supplyLevel);
						A_DishSupplyLimitDef.A_DishSupplyLimitDefBean def1 = A_DishSupplyLimitDef.datas.get(user.gameData.supplyLevel + 1);

						user.gameData.supplyLevel++;
						user.gameData.dailySupplyRemain += def1.AddDishSupplyLimit - def.AddDishSupplyLimit;

						user.subCoins(def1.Expend);
					}
					ToastMessage.showToast(Lan.info[0][25]);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		// The callback is registered before sending and removed as the last step of every response
		// branch.
		addStrongRef(callback);
		try {
			// callbackId ties the server response back to this callback.
			UnlockOrderLevelRequest request = new UnlockOrderLevelRequest(callback.callbackId, user.getUserId(), type);
			byte[] datas = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, datas, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void publishDishOrder(DishOrderBean order, float mapX, float mapY, final Callback callback) {
		// crystals == 0 is what selects the free daily bonus. The quota is decremented before the
		// request is sent, and no branch below restores it.
		if (order.crystals == 0 && user.gameData.dailyCrystalsOrder > 0) {
			user.gameData.dailyCrystalsOrder--;
			order.crystals = Statics.orderFreeCrystasSum[user.getVipLevel()];
			order.free_crystals = true;
		}

		NettyCallback callback2 = new NettyCallback() {
			@Override
			public void callback(Object res) {
				PublishOrderResponse response = (PublishOrderResponse) res;
				if (response.code == 1000) {
					order.id = response.id;
					user.subCoins(order.obj_price);
					user.gameData.dailyOrderRemain--;
					// Free-bonus orders charge no crystals locally. Only orders with
					// player-supplied crystals call subBoughtCrystals.
					if (order.free_crystals) {
						ToastMessage.showToast(Lan.storage[27][10].replace("{0}", "" + Statics.orderBonusOrderSum[user.getVipLevel()]).replace("{1}", "" + Statics.orderFreeCrystasSum[user.getVipLevel()]));
					} else {
						user.subBoughtCrystals(order.crystals);
						ToastMessage.showToast(Lan.storage[27][2]);
					}
					
					callback.callback(0);
				} else if (response.code == 1) {
					ToastMessage.showToast(Lan.storage[27][0]);
				} else if (response.code == 2) {
					int remainOrder = Statics.remainDishOrderSum[user.gameData.getVipLevel()];
					ToastMessage.showToast(Lan.storage[27][3].replace("{0}", "" + remainOrder));
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback2);
		try {
			// Map coordinates are truncated to int before sending.
			PublishOrderRequest request = new PublishOrderRequest(callback2.callbackId, user.getUserId(), order, (int) mapX, (int) mapY);
			byte[] datas = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, datas, callback2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refreshDishOrder(final Callback callback) {
		NettyCallback callback2 = new NettyCallback() {
			@Override
			public void callback(Object res) {
				GetAllPublishedOrderResponse response = (GetAllPublishedOrderResponse) res;
				if (response.code == 1000) {
					/** 本地过滤掉自己的单子，测试服上的测试账号除外 **/
					for (int i = 0; i < response.orders.size(); i++) {
						if (response.orders.get(i).user_id == user.getUserId()) {
							if (Statics.TEST_SERVER && (user.getUserId() == 724 || user.getUserId() == 741)) {
								// 测试账号保留自己的单子
							} else {
								// Removing while iterating forward shifts the next element into
								// slot i. The i-- makes sure that element is still checked.
								response.orders.remove(i);
								i--;
							}
						}
					}
					callback.callback(response.orders);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback2);
		try {
			GetAllPublishedOrderRequest request = new GetAllPublishedOrderRequest(callback2.callbackId, user.getUserId());
			byte[] datas = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, datas, callback2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void retrieveDishOrder(int orderId, final Callback callback) {
		NettyCallback callback2 = new NettyCallback() {
			@Override
			public void callback(Object res) {
				RetrieveOrderResponse response = (RetrieveOrderResponse) res;
				if (response.code == 1000) {
					/**同步服务器*/
					for (int j = 0; j < response.rewards.size(); j++) {
						RewardBean reward = response.rewards.get(j);
						user.addRewards(reward, false);
					}

					RewardDialog obtainDialog = new RewardDialog(mm);
					obtainDialog.setData(response.rewards);
					MGC2MapManager.addNotification(obtainDialog);
					callback.callback(0);
				} else if (response.code == 1) {
					// A code of 1 refreshes the order list instead of showing an error.
					mm.myOrderDialog.list.refresh();
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback2);
		try {
			RetrieveOrderRequest request = new RetrieveOrderRequest(callback2.callbackId, user.getUserId(), orderId);
			byte[] datas = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, datas, callback2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void obtainDishOrder(int orderId, final boolean showNotify, final Callback callback) {
		NettyCallback callback2 = new NettyCallback() {
			@Override
			public void callback(Object res) {
				ObtainOrderObjectsResponse response = (ObtainOrderObjectsResponse) res;
				if (response.code == 1000) {
					/**同步服务器，只取第一个奖励*/
					RewardBean reward = response.rewards.get(0);
					if (reward.type == 21) {
						StorageDish dish = new StorageDish();
						dish.id = reward.id;
						dish.setSum(reward.getItemSum());
						user.gameData.addToMarketStorage(dish);//收获物品都存放到市场仓库
					} else if (reward.type == 42) {
						user.gameData.addItem(reward.type, reward.id, reward.finalSum);
					}
					if (showNotify) {
						RewardDialog obtainDialog = new RewardDialog(mm);
						obtainDialog.setData(response.rewards);
						MGC2MapManager.addNotification(obtainDialog);
						callback.callback(0);
					} else {
						callback.callback(response.rewards);
					}
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback2);
		try {
			ObtainOrderObjectsRequest request = new ObtainOrderObjectsRequest(callback2.callbackId, user.getUserId(), orderId);
			byte[] datas = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, datas, callback2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void fillDishOrder(final DishOrderBean order, final Callback callback) {
		NettyCallback callback2 = new NettyCallback() {
			@Override
			public void callback(Object res) {
				FillDishOrderResponse response = (FillDishOrderResponse) res;
				if (response.code == 1000) {
					/**刷新玩家物品数量*/
					if (order.obj_type == 42) {
						// The item is deducted only when the local count covers obj_sum; otherwise
						// local stock is left unchanged.
						if (user.getItemSum(order.obj_type, order.obj_id) >= order.obj_sum) {
							user.subItem(42, order.obj_id, order.obj_sum);
						}
					} else if (order.obj_type == 21) {
						int sellDishId = order.obj_id;
						int needDishSum = order.obj_sum;
						StorageDish waitForSellDish = user.gameData.getStorageDish(sellDishId);
						int localDishSum = user.gameData.getStorageDishSum(sellDishId);
						int marketDishSum = user.gameData.getMarketStorageSum(sellDishId);
						// When local and market stock together fall short, nothing is deducted
						// locally and the mismatch is only logged.
						if (localDishSum + marketDishSum < needDishSum) {
							System.out.println("订单物品不足，本地显示错误？");
						} else if (localDishSum >= needDishSum) {
							user.gameData.getStorageDish(sellDishId).getSum();
							user.gameData.getStorageDish(sellDishId).sub(user.gameData, needDishSum);
							MenuDef.MenuDefBean dishDef = MenuDef.datas.get(sellDishId);
						} else {
							// 本地仓库不够，先清空本地仓库，剩余从市场仓库扣除
							MenuDef.MenuDefBean dishDef = MenuDef.datas.get(sellDishId);
							if (waitForSellDish != null) {
								user.gameData.getStorageDish(sellDishId).getSum();
								user.gameData.getStorageDish(sellDishId).setSum(0);
							}
							user.gameData.subMarketItems(sellDishId, needDishSum - localDishSum);
						}
					}

					/*** 本地获得订单奖励 ***/
					for (int j = 0; j < response.rewards.size(); j++) {
						RewardBean reward = response.rewards.get(j);
						if (reward.type == 1) {
							user.addCoins(reward.finalSum);
						} else if (reward.type == 2) {
							user.addRewardCrystals(reward.finalSum);
						}
					}
					RewardDialog obtainDialog = new RewardDialog(mm);
					obtainDialog.setData(response.rewards);
					MGC2MapManager.addNotification(obtainDialog);
					order.status = 1;
					// The daily supply allowance is reduced by the quantity delivered, not by one
					// per order.
					user.gameData.dailySupplyRemain -= order.obj_sum;
					callback.callback(0);
				} else if (response.code == 2) {
					callback.callback(0);
					ToastMessage.showToast(Lan.storage[27][5]);
				} else if (response.code == 4) {
					callback.callback(0);
					ToastMessage.showToast(Lan.storage[27][5]);
				} else if (response.code == 3) {
					ToastMessage.showToast(Lan.storage[27][7]);
				} else if (response.code == 1) {
					ToastMessage.showToast(Lan.storage[27][8]);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback2);
		try {
			FillDishOrderRequest request = new FillDishOrderRequest(callback2.callbackId, user.getUserId(), order.id);
			byte[] datas = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, datas, callback2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void activeOrder(final String code, final boolean enableOrder, final boolean enableSupply) {
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object res) {
				ActiveOrderSystemResponse response = (ActiveOrderSystemResponse) res;
				if (response.code == 1000) {
					if (enableOrder) {
						user.gameData.enableOrder = true;
						ToastMessage.showToast(Lan.storage[27][13]);
					} else if (enableSupply) {
						user.gameData.enableSupply = true;
						ToastMessage.showToast(Lan.storage[27][14]);
					}
				} else if (response.code == 1) {
					ToastMessage.showToast(Lan.storage[27][15]);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			ActiveOrderSystemRequest request = new ActiveOrderSystemRequest(callback.callbackId, user.getUserId(), code, enableOrder, enableSupply);
			byte[] datas = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, datas, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getCollectRank(final Callback callback) {
		NettyCallback callback2 = new NettyCallback() {
			@Override
			public void callback(Object res) {
				GetCollectRankResponse response = (GetCollectRankResponse) res;
				if (response.code == 1000) {
					callback.callback(response);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback2);
		try {
			GetCollectRankRequest request = new GetCollectRankRequest(callback2.callbackId, user.getUserId());
			byte[] datas = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, datas, callback2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getMyFamilyCollectRankingData(final Callback callback) {
		NettyCallback callback2 = new NettyCallback() {
			@Override
			public void callback(Object res) {
				GetMyFamilyCollectRankResponse response = (GetMyFamilyCollectRankResponse) res;
				if (response.code == 1000) {
					callback.callback(response);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback2);
		try {
			GetMyFamilyCollectRankRequest request = new GetMyFamilyCollectRankRequest(callback2.callbackId, user.getUserId());
			byte[] datas = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, datas, callback2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void changeMasterBoardStatus(int status, final Callback callback) {
		NettyCallback callback2 = new NettyCallback() {
			@Override
			public void callback(Object res) {
				ChangeMasterBoardHideStatusResponse response = (ChangeMasterBoardHideStatusResponse) res;
				if (response.code == 1000) {
					callback.callback(0);
					ToastMessage.showToast(Lan.rank[9][1]);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback2);
		try {
			ChangeMasterBoardHideStatusRequest request = new ChangeMasterBoardHideStatusRequest(callback2.callbackId, user.getUserId(), status);
			byte[] datas = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, datas, callback2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addMerit(int targetId, Callback callback) {
		// Switching to a different target sends the pending count at once, with the new targetId,
		// and restarts the count at 0. The tap that triggers a send is not added to the count.
		if (this.friendId != targetId) {
			_addMerit(targetId, merit, callback);
			this.friendId = targetId;
			merit = 0;
			lastSumbitTime = System.currentTimeMillis();
		} else {
			// The 10 second window is measured from the last send, not the last tap, because
			// lastSumbitTime changes only when a send happens. Example: taps on the same friend at
			// 1 s, 2 s and 3 s after a send raise merit to 3, and a tap at 12 s sends 3 and resets
			// the count.
			if (System.currentTimeMillis() - lastSumbitTime > 10000) {
				_addMerit(targetId, merit, callback);
				this.friendId = targetId;
				merit = 0;
				lastSumbitTime = System.currentTimeMillis();
			} else {
				this.friendId = targetId;
				merit++;
			}
		}
		// This runs on every tap, whether or not a request was sent. On a successful send,
		// _addMerit calls the same callback again.
		callback.callback(0);
	}

	public void _addMerit(int targetId, int sum, final Callback callback) {
		System.out.println("提交" + sum + "功德");
		NettyCallback callback2 =new NettyCallback() {
			@Override
			public void callback(Object res) {
				AddMeritResponse response = (AddMeritResponse) res;
				if (response.code == 1000) {
					// totalMerit grows by 1 per successful submission, whatever sum was sent.
					user.getUserStatus().totalMerit += 1;
					callback.callback(0);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback2);
		try {
			AddMeritRequest request = new AddMeritRequest(callback2.callbackId, user.getUserId(), targetId, sum);
			byte[] datas = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, datas, callback2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void buyLotteryCoins(final int targetId, int sum, final Callback callback) {
		NettyCallback callback2 = new NettyCallback() {
			@Override
			public void callback(Object res) {
				FamilyBuyLotteryCoinsResponse response = (FamilyBuyLotteryCoinsResponse) res;
				if (response.code == 1000) {
					System.out.println("购买成功" + response.sum + "金币");
					// The deduction uses the sum returned by the server, not the requested sum.
					user.subContriValue(response.sum);
					user.callMonitor(249, -1, 1);
					callback.callback(response);
				} else if (response.code == 0) {
					ToastMessage.showToast(Lan.family[32][7]);
				} else if (response.code == 1014) {
					ToastMessage.showToast(Lan.family[11][4]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback2);
		try {
			FamilyBuyLotteryCoinsRequest request = new FamilyBuyLotteryCoinsRequest(callback2.callbackId, user.getUserId(), targetId, sum);
			byte[] datas = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, datas, callback2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
