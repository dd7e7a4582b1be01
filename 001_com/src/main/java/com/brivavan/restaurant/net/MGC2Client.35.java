package com.brivavan.restaurant.net;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.GooglePlayOrderBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.CreateOrderNoRequest;
import com.brivavan.moegirlcafe.cmd.logic.CreateOrderNoResponse;
import com.brivavan.moegirlcafe.cmd.logic.SyncUserDataRequest;
import com.brivavan.moegirlcafe.cmd.logic.SyncUserDataResponse;
import com.brivavan.moegirlcafe.cmd.market.DropMarketStorageGoodsRequest;
import com.brivavan.moegirlcafe.cmd.market.DropMarketStorageGoodsResponse;
import com.brivavan.moegirlcafe.cmd.market.GetMyGoodsRequest;
import com.brivavan.moegirlcafe.cmd.market.GetMyGoodsResponse;
import com.brivavan.moegirlcafe.cmd.market.GetMyRevenueRequest;
import com.brivavan.moegirlcafe.cmd.market.GetMyRevenueResponse;
import com.brivavan.moegirlcafe.cmd.market.PublishGoodsRequest;
import com.brivavan.moegirlcafe.cmd.market.PublishGoodsResponse;
import com.brivavan.moegirlcafe.cmd.market.SendMarketGoodsToContainerRequest;
import com.brivavan.moegirlcafe.cmd.market.SendMarketGoodsToContainerResponse;
import com.brivavan.moegirlcafe.cmd.market.UnPublishGoodsRequest;
import com.brivavan.moegirlcafe.cmd.market.UnPublishGoodsResponse;
import com.brivavan.moegirlcafe.cmd.market.UnlockPlaceRequest;
import com.brivavan.moegirlcafe.cmd.market.UnlockPlaceResponse;
import com.brivavan.moegirlcafe.cmd.market.ViewMarketRequest;
import com.brivavan.moegirlcafe.cmd.market.ViewMarketResponse;
import com.brivavan.moegirlcafe.cmd.order.SaveGooglePlayOrderStateRequest;
import com.brivavan.moegirlcafe.cmd.order.SaveGooglePlayOrderStateResponse;
import com.brivavan.moegirlcafe.cmd.user.GooglePlayVerifyOrderRequest;
import com.brivavan.moegirlcafe.cmd.user.GooglePlayVerifyOrderResponse;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StorageDishBean;
import java.util.ArrayList;

// This file shows only part of the MGC2Client class. This part holds the network calls for the
// market, for Google Play orders and for syncing user data, with their callbacks.
// Used here, declared in other parts:
//   public void addStrongRef(Object o)
//   public void removeStrongRef(Object o)
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

	public UserBean user;

	public MGC2MapManager mm;
	
	public void viewMarket(final int refreshType, final Callback callback) {
		NettyCallback backcall = new NettyCallback() {
			public void callback(Object out) {
				ViewMarketResponse res = (ViewMarketResponse) out;
				if (res.code == 1000) {
					mm.user.gameData.refreshMarketTime = res.refreshMarketTime;
					mm.user.gameData.refreshUserMarketTime = res.refreshUserMarketTime;
					// Only refresh type 2 deducts crystals, and it deducts the cost reported by
					// the server.
					if (refreshType == 2) {
						user.subCrystals(res.cost);
					}
					System.out.println(Lan.market[1][18]);
					// Lists are added in the fixed order system, user0 to user6, and empty ones
					// are skipped. An index into marketGoods therefore does not name a fixed
					// source. With only system and user2 non-empty, the result has two entries.
					ArrayList<Object> marketGoods = new ArrayList<Object>();

					if (res.system.size() > 0) {
						marketGoods.add(res.system);
					}
					if (res.user0.size() > 0) {
						marketGoods.add(res.user0);
					}
					if (res.user1.size() > 0) {
						marketGoods.add(res.user1);
					}
					if (res.user2.size() > 0) {
						marketGoods.add(res.user2);
					}
					if (res.user3.size() > 0) {
						marketGoods.add(res.user3);
					}
					if (res.user4.size() > 0) {
						marketGoods.add(res.user4);
					}
					if (res.user5.size() > 0) {
						marketGoods.add(res.user5);
					}
					if (res.user6.size() > 0) {
						marketGoods.add(res.user6);
					}

					
					callback.callback(marketGoods);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					// On failure the callback receives null instead of a list.
					callback.callback(null);
				}
				// Released on both the success and the failure branch, after the outcome has been
				// handled.
				removeStrongRef(this);
			}
		};
		// The callback stays strongly referenced until its reply handler releases it as its last
		// step.
		addStrongRef(backcall);
		try {
			ViewMarketRequest request = new ViewMarketRequest(
					backcall.callbackId, user.getUserId(), refreshType);
			byte[] buf = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, buf, backcall);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * x and y are truncated to int before sending, so 12.9 becomes 12.
	 */
	public void publishMarketGoods(final GoodsBean goods, float x, float y,
			final Callback callback) {
		NettyCallback backcall = new NettyCallback() {
			public void callback(Object out) {
				PublishGoodsResponse res = (PublishGoodsResponse) out;
				if (res.code == 1000) {
					RewardBean bean = goods.item;
					// Local stock is reduced only after the server accepts. Type 42 comes from the
					// item store and type 21 from market storage. Other types change nothing
					// locally.
					if (bean.type == 42) {
						user.gameData.subItem(bean.type, bean.id,
								bean.getItemSum());
					} else if (bean.type == 21) {
						// When subMarketItems returns more than zero, every container that still
						// holds dishes with the same dish id is reduced by that same amount.
						int stoSum = user.gameData.subMarketItems(bean.id,
								bean.getItemSum());
						if (stoSum > 0) {
							for (int i = 0; i < mm.user.map.furnitureManager.containers
									.size(); i++) {
								DishContainer container = mm.user.map.furnitureManager.containers
										.get(i);
								if (container.getRemainDishSum() > 0
										&& container.storageDishBean.dishBean
												.getId() == bean.id) {
									container.storageDishBean.storageBean
											.sub(stoSum);
								}
							}
						}
					}
					callback.callback(res.goods);
				} else if (res.code == 1) {
					ToastMessage.showToast(Lan.market[1][3]);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(backcall);
		try {
			PublishGoodsRequest request = new PublishGoodsRequest(
					backcall.callbackId, user.getUserId(), goods, (int) x, (int) y);
			byte[] buf = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, buf, backcall);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unPublishMarketGoods(final GoodsBean bean, final Callback callback) {
		NettyCallback backcall = new NettyCallback() {
			public void callback(Object out) {
				UnPublishGoodsResponse res = (UnPublishGoodsResponse) out;
				if (res.code == 1000) {
					// goodsType 0 returns a dish to market storage and 1 returns an item. Any
					// other type changes nothing locally.
					if (res.goodsType == 0) {
						user.gameData.addToMarketStorage(res.dish);
					} else if (res.goodsType == 1) {
						user.gameData.addItem(res.item);
					}
					// callback may be null. It receives 0 on success and 1 on every failure code.
					if (callback != null)
						callback.callback(0);
					ToastMessage.showToast(Lan.market[1][7]);
				} else if (res.code == 1) {
					ToastMessage.showToast(Lan.market[1][1]);
					if (callback != null)
						callback.callback(1);
				} else if (res.code == 2) {
					ToastMessage.showToast(Lan.market[1][17]);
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
		addStrongRef(backcall);
		try {
			UnPublishGoodsRequest request = new UnPublishGoodsRequest(
					backcall.callbackId, user.getUserId(), 0, bean.uid);
			byte[] buf = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, buf, backcall);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves a stored dish into market storage through the unpublish request with mode 1, so the
	 * reply is read as an UnPublishGoodsResponse.
	 */
	public void putContainerGoods(final StorageDishBean dishBean, final Callback callback) {
		NettyCallback backcall = new NettyCallback() {
			public void callback(Object out) {
				UnPublishGoodsResponse res = (UnPublishGoodsResponse) out;
				if (res.code == 1000) {
					// The local dish is removed by its uid before the server's copy is added to
					// market storage.
					user.removeStorageDish(dishBean.getUid());
					user.gameData.addToMarketStorage(res.dish);
					ToastMessage.showToast(Lan.market[1][6]);
					if (callback != null)
						callback.callback(0);
				} else if (res.code == 2) {
					ToastMessage.showToast(Lan.market[1][17]);
					if (callback != null)
						callback.callback(1);
				} else if (res.code == 1) {
					ToastMessage.showToast(Lan.market[1][1]);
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
		addStrongRef(backcall);
		try {
			UnPublishGoodsRequest request = new UnPublishGoodsRequest(
					backcall.callbackId, user.getUserId(), 1,
					dishBean.getUid());
			byte[] buf = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, buf, backcall);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getMyMarketGoods(final Callback callback) {
		NettyCallback backcall = new NettyCallback() {
			public void callback(Object out) {
				GetMyGoodsResponse res = (GetMyGoodsResponse) out;
				if (res.code == 1000) {
					// Price beans are stored before the callback runs, so the callback can read
					// them.
					user.setPriceBeans(res.beans);
					callback.callback(res.goods);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					// On failure the callback gets the Integer 1 instead of a goods list, so
					// callers must check the type.
					callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(backcall);
		try {
			GetMyGoodsRequest request = new GetMyGoodsRequest(
					backcall.callbackId, user.getUserId());
			byte[] buf = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, buf, backcall);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getGoodsRevenue(final GoodsBean goods, final Callback callback) {
		NettyCallback backcall = new NettyCallback() {
			public void callback(Object out) {
				GetMyRevenueResponse res = (GetMyRevenueResponse) out;
				if (res.code == 1000) {
					if (goods.item.type == 21) {
						// Types 21 and 42 both report monitor 180, and 196 or 197 then tells them
						// apart. Coins are added for every type.
						user.callMonitor(180, -1,
								1);
						user.callMonitor(196, -1, 1);
					} else if (goods.item.type == 42) {
						user.callMonitor(180, -1,
								1);
						user.callMonitor(197, -1, 1);
					}
					user.addCoins(res.coins);
					// {0} is replaced by the coin count, so 250 coins are shown as 250.
					ToastMessage.showToast(Lan.common[9][0].replace("{0}", ""
							+ res.coins));
					if (callback != null)
						callback.callback(0);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					if (callback != null)
						callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(backcall);
		try {
			GetMyRevenueRequest request = new GetMyRevenueRequest(
					backcall.callbackId, user.getUserId(), goods.uid);
			byte[] buf = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, buf, backcall);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unlockMarketPlace(final int place_id, final Callback callback) {
		NettyCallback backcall = new NettyCallback() {
			public void callback(Object out) {
				UnlockPlaceResponse res = (UnlockPlaceResponse) out;
				if (res.code == 1000) {
					// place_id must be a valid index into both Statics.unlockMarketPrice and
					// availablePlace. The crystals deducted come from the local price table, not
					// from the reply.
					user.subCrystals(Statics.unlockMarketPrice[place_id]);
					user.gameData.availablePlace[place_id] = true;
					callback.callback(0);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(backcall);
		try {
			UnlockPlaceRequest request = new UnlockPlaceRequest(
					backcall.callbackId, user.getUserId(), place_id);
			byte[] buf = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, buf, backcall);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dropMarketStorageGoods(final int goodsType,
			final StorageDish dish, final StorageItem item, final Callback callback) {
		NettyCallback backcall = new NettyCallback() {
			public void callback(Object out) {
				DropMarketStorageGoodsResponse res = (DropMarketStorageGoodsResponse) out;
				if (res.code == 1000) {
					// goodsType decides which argument is applied locally: 0 removes dish, and 1
					// subtracts item.sum of that item.
					if (goodsType == 0) {
						user.gameData.removeMyStorageGoods(dish);
					} else if (goodsType == 1) {
						user.gameData.subItem(item.type, item.id, item.sum);
					}
					ToastMessage.showToast(Lan.market[1][15]);
					callback.callback(0);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(backcall);
		try {
			DropMarketStorageGoodsRequest request = new DropMarketStorageGoodsRequest(
					backcall.callbackId, user.getUserId(), goodsType, dish,
					item);
			byte[] buf = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, buf, backcall);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendMarketGoodsToContainer(final DishContainer dishContainer,
			final RewardBean bean, final Callback callback) {
		NettyCallback backcall = new NettyCallback() {
			public void callback(Object out) {
				SendMarketGoodsToContainerResponse res = (SendMarketGoodsToContainerResponse) out;
				if (res.code == 1000) {
					// The storage entry is matched by the uid the server returns. An existing
					// entry takes the server's sum; otherwise the returned dish is added.
					StorageDish tStorageDish = user.gameData.getStorageDish(res.dish.uid);
					if (tStorageDish != null) {
						tStorageDish.setSum(res.dish.getSum());
					} else {
						user.gameData.addStorageDish(res.dish);
					}
					// An empty container gets a new StorageDishBean that wraps res.dish and the
					// dish looked up by its id. A filled container only has its sum updated.
					if (dishContainer.storageDishBean == null) {
						StorageDishBean dishBean = new StorageDishBean();
						dishBean.storageBean = res.dish;
						dishBean.dishBean = user.getDish(res.dish.id);
						user.addStorageDish(dishBean, false);
						dishContainer.setDish(dishBean);
					} else {
						if(tStorageDish != null){
							dishContainer.storageDishBean.setSum(tStorageDish.getSum());
						}else{
							dishContainer.storageDishBean.setSum(res.dish.getSum());
						}
					}
					
					ToastMessage.showToast(Lan.market[1][14]);
					callback.callback(0);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(backcall);
		try {
			SendMarketGoodsToContainerRequest request = new SendMarketGoodsToContainerRequest(
					backcall.callbackId, user.getUserId(), bean,
					dishContainer.getUid());
			byte[] buf = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, buf, backcall);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createOrderNo(final int paymentType, String userName,
			String mtn, final double price, final Callback callback) {
		NettyCallback backcall = new NettyCallback() {
			public void callback(Object out) {
				CreateOrderNoResponse res = (CreateOrderNoResponse) out;
				if (res.code == 1000) {
					// Payment type 12 receives the whole response and other types only the order
					// number. After that the callback is called again with 0. On failure it
					// receives null and then 1.
					if(paymentType==12){
						callback.callback(res);
					}else{
						callback.callback(res.orderNo);
					}				
					callback.callback(0);
				} else {
					callback.callback(null);
					ToastMessage.showToast(Lan.errorCode[0][0]);
					callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(backcall);
		try {
			CreateOrderNoRequest request = new CreateOrderNoRequest(
					backcall.callbackId, user.getUserId(), paymentType,
					userName, mtn, price);
			byte[] buf = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, buf, backcall);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 0成功 1失败 -1未结束
	public int checkGooglePlaySign = -1;
	/**
	 * Blocks the calling thread until the verify reply arrives or the wait ends, and returns true
	 * only when the server answered with code 1000. A failure reply or a timeout both return
	 * false. The field is reset to -1 first so that a result left by an earlier call is not read
	 * as this one's.
	 */
	public boolean checkGooglePlaySignAsync(String sign, String signSrc) {
		checkGooglePlaySign = -1;
		
		NettyCallback backcall = new NettyCallback() {
			public void callback(Object out) {
				GooglePlayVerifyOrderResponse res = (GooglePlayVerifyOrderResponse) out;
				if (res.code == 1000) {
					checkGooglePlaySign = 0;
				}else{
					checkGooglePlaySign = 1;
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(backcall);
		try {
			GooglePlayVerifyOrderRequest request = new GooglePlayVerifyOrderRequest(
					backcall.callbackId, user.getUserId(), sign, signSrc);
			byte[] buf = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, buf, backcall);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		long now = System.currentTimeMillis();
		// The deadline is fixed once, at 30 * 1000 = 30000 ms after the start. With 100 ms sleeps
		// that is about 300 checks. An interrupt is printed and the loop keeps waiting.
		while(System.currentTimeMillis() < now + 30 * 1000){
			if(checkGooglePlaySign != -1){
				return checkGooglePlaySign == 0;
			}
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public void saveGooglePlayOrderState(String mOrderId, String mPackageName,
			int mPurchaseState, long mPurchaseTime, String mSku,
			String mDeveloperPayload, String mToken, String mSignature,
			String mOriginJson, double mPrice, int mPriceSum, final Callback callback) {
		
		GooglePlayOrderBean bean = new GooglePlayOrderBean();
		
		// Null arguments are skipped, so those fields keep the values the bean was created with.
		if(mOrderId != null)
			bean.mOrderId = mOrderId;
		if(mPackageName != null)
			bean.mPackageName = mPackageName;
		
		bean.mPurchaseState = mPurchaseState;
		bean.mPurchaseTime = mPurchaseTime;
		
		if(mSku != null)
			bean.mSku = mSku;		
		if(mDeveloperPayload != null)
			bean.mDeveloperPayload = mDeveloperPayload;
		if(mToken != null)
			bean.mToken = mToken;
		
		if(mSignature != null)
			bean.mSignature = mSignature;
		
		if(mOriginJson != null)
			bean.mOriginalJson = mOriginJson;
		
		bean.mPrice = mPrice;
		
		NettyCallback backcall = new NettyCallback() {
			public void callback(Object out) {
				SaveGooglePlayOrderStateResponse res = (SaveGooglePlayOrderStateResponse) out;
				if (res.code == 1000) {
					callback.callback(0);
				} else {
					callback.callback(1);
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(backcall);
		try {
			SaveGooglePlayOrderStateRequest request = new SaveGooglePlayOrderStateRequest(backcall.callbackId, user.getUserId(), bean);
			byte[] buf = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, buf, backcall);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void syncUserData(final int type){
		
		NettyCallback backcall = new NettyCallback() {
			public void callback(Object out) {
				SyncUserDataResponse res = (SyncUserDataResponse) out;
				if (res.code == 1000) {
				
					// Type 2 shows the server sum minus the local crystal count; a server sum of
					// 120 against 100 local shows 20. Local crystals are not changed here.
					if(type == 2){
						int cur = user.getCrystals();
						int sync = res.sum - cur;
						ToastMessage.showToast(Lan.common[9][1].replace("{0}", ""
								+ sync));
					}
					
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(backcall);
		try {
			SyncUserDataRequest request = new SyncUserDataRequest(backcall.callbackId, user.getUserId(), type);
			byte[] buf = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, buf, backcall);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
