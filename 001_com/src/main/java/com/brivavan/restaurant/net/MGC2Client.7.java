package com.brivavan.restaurant.net;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureLimit;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.friends.GetInviteUsersRequest;
import com.brivavan.moegirlcafe.cmd.friends.GetInviteUsersResponse;
import com.brivavan.moegirlcafe.cmd.friends.GetUserByNameRequest;
import com.brivavan.moegirlcafe.cmd.friends.GetUserByNameResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyExpandRequest;
import com.brivavan.moegirlcafe.cmd.logic.BuyExpandResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyFurnitureRequest;
import com.brivavan.moegirlcafe.cmd.logic.BuyFurnitureResponse;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.furniture.Floor;
import com.brivavan.restaurant.map.obj.furniture.Wall;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;

/**
 * Each request registers its NettyCallback with addStrongRef before sending and calls
 * removeStrongRef once a recognised response code has been handled.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {
	public MGC2MapManager mm;

	public UserBean user;

	private NettyCallback getInviteListCallback = null;

	private NettyCallback buyFurnitureCallback = null;

	private NettyCallback expandCallback = null;

    public long lastSearchTime = 0;

	public void getInviteList(final Callback callback) {
		showConnectDialog(5, 0, 5000L, true);
		// The callback is stored in the field before the request is built, because the request
		// reads callbackId from it.
		addStrongRef(getInviteListCallback = new NettyCallback() {

			@Override
			public void callback(Object o) {
				hideConnectDialog();

				final GetInviteUsersResponse res = (GetInviteUsersResponse) o;
				if (res.code == 1000) {
					callback.callback(0);
					// 刷新界面
					user.setInviteList(res.userList);
					// promo_times is set to the number of invited users the server returned.
					user.getUserData().promo_times = res.userList.size();
					// The dialog refresh is posted to the render thread, and the reference is
					// released only after that refresh has run.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
                            mm.friendsDialog.refreshInviteList();
                            removeStrongRef(getInviteListCallback);
                        }
					});
				} else if (res.code == 1001) {

					callback.callback(1);
                    removeStrongRef(getInviteListCallback);
				}

			}

		});
		try {
			GetInviteUsersRequest req = new GetInviteUsersRequest(getInviteListCallback.callbackId, user.getUserId());
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), getInviteListCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void getUsersByName(String name, final Callback callback) {
        // Searches are throttled to one per 3000 ms. A throttled call shows a toast and never
        // invokes the callback.
        if (System.currentTimeMillis() - lastSearchTime < 3000) {
            ToastMessage.showToast(Lan.info[0][117]);
            return;
        }
        // An empty name answers null at once, without a request. Because lastSearchTime is set
        // only after this check, empty names do not start the cooldown.
        if (name.equals("")) {
            callback.callback(null);
            return;
        }
        showConnectDialog(5,0,15000,true);
        lastSearchTime = System.currentTimeMillis();
        NettyCallback callback2 = new NettyCallback() {
            @Override
            public void callback(Object o) {
                hideConnectDialog();
                GetUserByNameResponse response = (GetUserByNameResponse) o;
                if (response.code == 1000) {
                    callback.callback(response.users);
                } else if (response.code == 1001) {
                    callback.callback(null);
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                } else {
                    callback.callback(null);
                }
                // Unlike the other handlers, this one releases its reference for every response
                // code.
                removeStrongRef(this);
            }
        };
        addStrongRef(callback2);
        try {
            GetUserByNameRequest request = new GetUserByNameRequest(callback2.callbackId,user.getUserId(), name);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void buyFurniture(final boolean isFamilyFurniture, final FurnitureDefBean bean, final int sum,
			final Callback callback) {

		// The storage limit applies only to a kind the user does not own yet, since a new kind
		// takes one more slot. For a kind already owned, only the per-type cap applies.
		int furnitureSum = user.getFurnitureSum(isFamilyFurniture, bean.Type, bean.Id);
		if (furnitureSum == 0) {
			if (isFamilyFurniture) {
				// For example, with 20 kinds set and a maximum of 20, 20 + 1 > 20 opens the expand
				// dialog instead of buying.
				if (user.getFamilyData().getFurnitureSetSum()
								+ 1 > user.getFamilyData().getMaxFurnitureSum()) { // 超过上限，提示扩充
					TextMessage.showTextDialog(new Callback() {
						@Override
						public void callback(int paras) {
							// Only dialog result 10 proceeds. The crystal check uses the price of
							// the next tier, at index furnitureExpandSum + 1.
							if (paras == 10) {
								if (user.getCrystals() < FurnitureLimit.datas.get(user.getFamilyData().furnitureExpandSum + 1).FamilyExpend) {
									ToastMessage.showToast(Lan.info[0][1]);
									return;
								}
								expandFurnitureStorageLimit(true);
							}
						}
					}, Lan.common[16][0].replace("{0}", user.getFamilyData().getMaxFurnitureSum() + "")
							.replace("{1}", user.getFamilyData().getNextMaxFurnitureSum() + "").replace("{2}",
									FurnitureLimit.datas.get(user.getFamilyData().furnitureExpandSum + 1).FamilyExpend + ""),
							Lan.common[16][1], Lan.common[16][2]);
					// Failure is reported before the dialog is answered. Expanding storage does
					// not retry the purchase.
					callback.callback(1);
					return;
				}
			} else if (user.getFurnitureSetSum() + 1 > user.gameData.getMaxFurnitureSum()) { // 超过上限，提示扩充
				TextMessage.showTextDialog(new Callback() {
					@Override
					public void callback(int paras) {
						if (paras == 10) {
							if (user.getCrystals() < FurnitureLimit.datas.get(user.gameData.furnitureExpandSum + 1).Expend) {
								ToastMessage.showToast(Lan.info[0][1]);
								return;
							}
							expandFurnitureStorageLimit(false);
						}
					}
				}, Lan.common[16][0].replace("{0}", user.gameData.getMaxFurnitureSum() + "")
						.replace("{1}", user.gameData.getNextMaxFurnitureSum() + "").replace("{2}",
								FurnitureLimit.datas.get(user.gameData.furnitureExpandSum + 1).Expend + ""),
						Lan.common[16][1], Lan.common[16][2]);
				callback.callback(1);
				return;
			}
		} else if (furnitureSum + sum > CObject.FURNITURE_MAX[bean.Type]) {// 超过限定数量
			ToastMessage.showToast(Lan.info[0][52]);
			return;
		}

		// The total cost is Price * sum, e.g. 200 * 3 = 600. Currency 1 is coins, 2 is crystals,
		// 50 is family coins and 51 is family crystals. Any other currency type skips the balance
		// check.
		if (bean.CurrencyType == 1 && mm.user.getCoins() < bean.Price * sum) {
			ToastMessage.showToast(Lan.info[0][0]);
			callback.callback(1);
			return;
		} else if (bean.CurrencyType == 2 && mm.user.getCrystals() < bean.Price * sum) {
			ToastMessage.showToast(Lan.info[0][1]);
			callback.callback(1);
			return;
		} else if (bean.CurrencyType == 50 && mm.user.getFamilyData().getCoins() < bean.Price * sum) {
			ToastMessage.showToast(Lan.info[0][0]);
			callback.callback(1);
			return;
		} else if (bean.CurrencyType == 51 && mm.user.getFamilyData().getCrystals() < bean.Price * sum) {
			ToastMessage.showToast(Lan.info[0][1]);
			callback.callback(1);
			return;
		}
		// buyingFurniture stays true until any response arrives.
		mm.buyingFurniture = true;
		addStrongRef(buyFurnitureCallback = new NettyCallback() {

			@Override
			public void callback(Object o) {
				mm.buyingFurniture = false;
				final BuyFurnitureResponse res = (BuyFurnitureResponse) o;
				if (res.code == 1000) {
					// 更新客户端
					user.addFurnitures(isFamilyFurniture, res.newFurnitureList);
					// Experience and cost use the number of items the server actually returned,
					// not the requested sum. For example, price 100 with 2 returned deducts 200.
					mm.user.addExp(bean.EXP * res.newFurnitureList.size());

					if (bean.CurrencyType == 1) {
						mm.user.subCoins(bean.Price * res.newFurnitureList.size());
					} else if (bean.CurrencyType == 2) {
						mm.user.subCrystals(bean.Price * res.newFurnitureList.size());
					} else if (bean.CurrencyType == 50) {
						mm.user.getFamilyData().subCoins(bean.Price * res.newFurnitureList.size());
					} else if (bean.CurrencyType == 51) {
						mm.user.getFamilyData().subCrystals(bean.Price * res.newFurnitureList.size());
					}
					// Task monitors fire only for personal furniture. Types not listed here report
					// nothing.
					if (!isFamilyFurniture) {
						int type = bean.Type;
						int furnitureId = bean.Id;

						// 按家具类型通知任务监听
						if (type == 6) {
							user.callMonitor(46, furnitureId, sum);
						} else if (type == 7) {
							user.callMonitor(47, furnitureId, sum);
						} else if (type == 8) {
							user.callMonitor(48, furnitureId, sum);
						} else if (type == 9) {
							user.callMonitor(49, furnitureId, sum);
						} else if (type == 11) {
							user.callMonitor(50, furnitureId, sum);
						} else if (type == 13) {
							user.callMonitor(84, furnitureId, sum);
						} else if (type == 10) {
							user.callMonitor(53, furnitureId, sum);
						} else if (type == 17) {
							user.callMonitor(81, furnitureId, sum);
						} else if (type == 12) {
							user.callMonitor(51, furnitureId, sum);
						} else if (type == 14) {
							user.callMonitor(86, furnitureId, sum);
						} else if (type == 15) {
							user.callMonitor(52, furnitureId, sum);
						} else if (type == 16) {
							user.callMonitor(54, furnitureId, sum);
						}
					}
					// Success is delivered on the render thread. The failure branches below invoke
					// the callback directly.
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							callback.callback(res.newFurnitureList);
                            removeStrongRef(buyFurnitureCallback);
						}

					});
				} else if (res.code == 1006) {
					// The log text says the game currency could not be deducted.
					System.out.println("错误，无法扣除游戏币");
					ToastMessage.showToast(Lan.info[0][7]);
					callback.callback(1);
                    removeStrongRef(buyFurnitureCallback);
				} else if (res.code == 1001) {
					ToastMessage.showToast(Lan.info[0][7]);
					callback.callback(1);
                    removeStrongRef(buyFurnitureCallback);
				}
			}

		});

		try {
			BuyFurnitureRequest req = new BuyFurnitureRequest(buyFurnitureCallback.callbackId, user.getUserId(), bean.Id,
					(byte) bean.Type, sum, isFamilyFurniture);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), buyFurnitureCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void expandRestaurant(final Expand_Restaurant.Expand_RestaurantBean bean, final Callback callback) {
		showConnectDialog(5, 0, 5000L, true);
		addStrongRef(expandCallback = new NettyCallback() {
			@Override
			public void callback(Object o) {
				hideConnectDialog();

				final BuyExpandResponse res = (BuyExpandResponse) o;
				if (res.code == 1000) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {

							if (bean.PriceType == 2) {
								// 扣钻
								mm.user.subCrystals(bean.Price);
							} else if (bean.PriceType == 3) {
								mm.user.subFriendshipValue(bean.Price);
							}
							// 扩充餐厅区域

							if (mm.user.map.shopTileXSum < res.tileXSum) {
								mm.expand(mm.user.map, 1, 0);
							} else if (mm.user.map.shopTileYSum < res.tileYSum) {
								mm.expand(mm.user.map, 0, 1);
							}
							mm.user.map.floorManager.notifyUpdateArea();

							// 扩充员工房区域
							if (mm.user.SRMap.shopTileXSum < res.staffRoomTileXSum) {
								mm.expand(mm.user.SRMap, 1, 0);
							} else if (mm.user.SRMap.shopTileYSum < res.staffRoomTileYSum) {
								mm.expand(mm.user.SRMap, 0, 1);
							}
							mm.user.SRMap.floorManager.notifyUpdateArea();
							mm.adjustStaffLogicPath(true);
							mm.setForceSortRestaurant(true);
							mm.setForceSortStaffRoom(true);

							// 保存地图尺寸
							mm.user.gameData.setRestaurantXTileSum(mm.user.map.shopTileXSum);
							mm.user.gameData.setRestaurantYTileSum(mm.user.map.shopTileYSum);
							mm.user.gameData.setStaffRoomXTileSum(mm.user.SRMap.shopTileXSum);
							mm.user.gameData.setStaffRoomYTileSum(mm.user.SRMap.shopTileYSum);

							// 更新家具
							for (int i = 0; i < res.newAddFurnitures.size(); i++) {
								// Inside this loop, bean is the returned StorageFurniture and
								// shadows the expansion bean.
								StorageFurniture bean = res.newAddFurnitures.get(i);
								// useType 1 targets the restaurant map and useType 2 targets the
								// staff room. A floor or wall is linked when its type and tile
								// position match.
								if (bean.useType == 1) {
									for (int j = 0; j < user.map.floorManager.floorData.length; j++) {
										for (int k = 0; k < user.map.floorManager.floorData[j].length; k++) {
											Floor f = user.map.floorManager.floorData[j][k];
											if (f.type == bean.type && f.tileX == bean.tileX && f.tileY == bean.tileY) {
												f.storageBean = bean;
											}
										}
									}
									for (int j = 0; j < user.map.wallManager.walls.length; j++) {
										for (int k = 0; k < user.map.wallManager.walls[j].length; k++) {
											Wall f = user.map.wallManager.walls[j][k];
											if (f.type == bean.type && f.tileX == bean.tileX && f.tileY == bean.tileY) {
												f.storageBean = bean;
											}
										}
									}
								} else if (bean.useType == 2) {
									for (int j = 0; j < user.SRMap.floorManager.floorData.length; j++) {
										for (int k = 0; k < user.SRMap.floorManager.floorData[j].length; k++) {
											Floor f = user.SRMap.floorManager.floorData[j][k];
											if (f.type == bean.type && f.tileX == bean.tileX && f.tileY == bean.tileY) {
												f.storageBean = bean;
											}
										}
									}
									for (int j = 0; j < user.SRMap.wallManager.walls.length; j++) {
										for (int k = 0; k < user.SRMap.wallManager.walls[j].length; k++) {
											Wall f = user.SRMap.wallManager.walls[j][k];
											if (f.type == bean.type && f.tileX == bean.tileX && f.tileY == bean.tileY) {
												f.storageBean = bean;
											}
										}
									}
								}
							}

							// This counts the tiles added beyond 7 on each axis. For example, a 9
							// x 8 restaurant gives 2 + 1 = 3.
							int sum = user.gameData.restaurantXTileSum - 7 + user.gameData.restaurantYTileSum - 7;
							user.callMonitor(45, -1, sum);

							callback.callback(0);
                            removeStrongRef(expandCallback);
                        }

					});
				} else if (res.code == 1001) {
					callback.callback(1);
                    removeStrongRef(expandCallback);
				} else if (res.code == 1006) {
					// The log text says the game currency could not be deducted.
					System.out.println("错误，无法扣除游戏币");
					callback.callback(1);
                    removeStrongRef(expandCallback);
				} else if (res.code == 1004) {
					ToastMessage.showToast(Lan.info[0][2]);
                    removeStrongRef(expandCallback);
				} else if (res.code == 1003) {
					ToastMessage.showToast(Lan.info[0][1]);
                    removeStrongRef(expandCallback);
				} else if (res.code == 1007) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
                    removeStrongRef(expandCallback);
				}
			}
		});

		try {
			// The request carries both map sizes as they were before the expansion.
			BuyExpandRequest req = new BuyExpandRequest(expandCallback.callbackId, user.getUserId(), bean.Id,
					mm.user.map.shopTileXSum, mm.user.map.shopTileYSum, mm.user.SRMap.shopTileXSum,
					mm.user.SRMap.shopTileYSum);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), expandCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
