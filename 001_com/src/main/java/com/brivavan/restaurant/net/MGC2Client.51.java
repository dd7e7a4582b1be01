package com.brivavan.restaurant.net;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.engine.util.StaticKeyValues;
import com.brivavan.moegirlcafe.bean.CafeTheme;
import com.brivavan.moegirlcafe.bean.FamilyMenu;
import com.brivavan.moegirlcafe.bean.FamilyStorageItem;
import com.brivavan.moegirlcafe.bean.FamilyWeeklyReward;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_MenuDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.family.FamilyChooseMenuRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyChooseMenuResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyDonateGoodsRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyDonateGoodsResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetLotteryCoinsStatusRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetLotteryCoinsStatusResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetMenuStatusRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetMenuStatusResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetStorageItemsRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetStorageItemsResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetStorageRecordRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetStorageRecordResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetWinLotteryCoinsRecordRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetWinLotteryCoinsRecordResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilySendoutGoodsRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilySendoutGoodsResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyUpgradeMenuRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyUpgradeMenuResponse;
import com.brivavan.moegirlcafe.cmd.logic.CollectBlessRequest;
import com.brivavan.moegirlcafe.cmd.logic.CollectBlessResponse;
import com.brivavan.moegirlcafe.cmd.logic.NameCafeThemeRequest;
import com.brivavan.moegirlcafe.cmd.logic.NameCafeThemeResponse;
import com.brivavan.moegirlcafe.cmd.logic.UnlockCafeThemeLocationRequest;
import com.brivavan.moegirlcafe.cmd.logic.UnlockCafeThemeLocationResponse;
import com.brivavan.moegirlcafe.cmd.user.SetFamilyNoticeRequest;
import com.brivavan.moegirlcafe.cmd.user.SetFamilyNoticeResponse;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import java.util.ArrayList;

/**
 * Client for family, theme and blessing requests. Every request method follows the same pattern:
 * register the callback with addStrongRef, send, and drop the reference from inside the callback.
 * A response code of 1000 is treated as success everywhere, and local state changes only in that
 * branch.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

	/**
	 * This is static, so every instance reads the same server-supplied key/value set.
	 */
	public static StaticKeyValues serverValues = new StaticKeyValues();

	public CommonUserBean bean;

	public UserBean user;

	/**
	 * These are cached results of getRollThemeMax and getRollCardMax. They stay at 999999 until a
	 * server entry matches the user's source.
	 */
	public int dailyRollThemeMax = 999999;
	public int dailyRollCardMax = 999999;

	public MGC2MapManager mm;

	public void getLotteryCoinsStatus(Callback callback) {

		NettyCallback nettyCallback = new NettyCallback() {

			@Override
			public void callback(Object value) {
				FamilyGetLotteryCoinsStatusResponse response = (FamilyGetLotteryCoinsStatusResponse) value;
				// The caller is notified only on success. Any other code is dropped silently, with
				// no toast.
				if (response.code == 1000) {
					user.setLotteryStatus(response.lotteryId,
							response.totalSum, response.staffId,
							response.lotteryStatus, response.statusFinishTime);

					callback.callback(response);
				}

				MGC2Client.this.removeStrongRef(this);
			}

		};
		// The callback is held strongly until a reply arrives and is released in every response
		// branch. If building or sending the request throws, the exception is only printed and the
		// caller's callback is never invoked.
		addStrongRef(nettyCallback);
		try {
			FamilyGetLotteryCoinsStatusRequest request = new FamilyGetLotteryCoinsStatusRequest(
					nettyCallback.callbackId, user.getUserId());
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getWinLotteryCoinsRecord(Callback callback) {
		NettyCallback nettyCallback = new NettyCallback() {

			@Override
			public void callback(Object value) {
				FamilyGetWinLotteryCoinsRecordResponse response = (FamilyGetWinLotteryCoinsRecordResponse) value;
				if (response.code == 1000) {
					// The caller receives the record list itself, not the response.
					callback.callback(response.recordBeans);
				}

				MGC2Client.this.removeStrongRef(this);
			}

		};
		addStrongRef(nettyCallback);
		try {
			FamilyGetWinLotteryCoinsRecordRequest request = new FamilyGetWinLotteryCoinsRecordRequest(
					nettyCallback.callbackId, user.getUserId());
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setFamilyNotice(String string) {
		NettyCallback callback = new NettyCallback() {

			@Override
			public void callback(Object value) {
				SetFamilyNoticeResponse response = (SetFamilyNoticeResponse) value;
				if (response.code == 1000) {
					// Codes 2 and 1 get their own family messages, 1012 gets a specific error, and
					// every other code falls back to the generic error.
					ToastMessage.showToast(Lan.family[0][19]);
				} else if (response.code == 2) {
					ToastMessage.showToast(Lan.family[0][20]);
				} else if (response.code == 1) {
					ToastMessage.showToast(Lan.family[0][21]);
				} else if (response.code == 1012) {
					ToastMessage.showToast(Lan.errorCode[0][10]);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}

				MGC2Client.this.removeStrongRef(this);
			}

		};

		addStrongRef(callback);

		try {
			SetFamilyNoticeRequest request = new SetFamilyNoticeRequest(
					callback.callbackId, user.getUserId(), string);
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void chooseFamilyMenu(final Callback callback, int menuId) {
		NettyCallback nettyCallback = new NettyCallback() {

			@Override
			public void callback(Object value) {
				final FamilyChooseMenuResponse response = (FamilyChooseMenuResponse) value;
				if (response.code == 1000) {
					// The list updates and the caller's callback are deferred to the libGDX render
					// thread, so they run after this method returns. removeStrongRef below runs
					// first. The runnable keeps response and callback alive by itself.
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							// The same menu goes into menuList and into the dish beans, and its
							// family entry is appended to familyMenu. Compare getFamilyMenuStatus,
							// which replaces familyMenu outright.
							mm.user.gameData.menuList.add(response.menu);
							mm.user.addDishBean(response.menu);
							mm.user.familyMenu.add(response.familyMenu);
							callback.callback(0);
						}
					});

				} else if (response.code == 1) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				} else if (response.code == 2) {
					// Code 2 has its own dish message. Code 1 and all unlisted codes share the
					// generic error.
					ToastMessage.showToast(Lan.dish[1][7]);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}

				MGC2Client.this.removeStrongRef(this);
			}

		};

		addStrongRef(nettyCallback);

		try {
			FamilyChooseMenuRequest request = new FamilyChooseMenuRequest(
					nettyCallback.callbackId, user.getUserId(), menuId);
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void upgradeFamilyMenu(final Callback callback, final FamilyMenu familyMenu) {
		NettyCallback nettyCallback = new NettyCallback() {

			@Override
			public void callback(Object value) {
				FamilyUpgradeMenuResponse response = (FamilyUpgradeMenuResponse) value;
				if (response.code == 1000) {
					FM_MenuDef.FM_MenuDefBean fmbean = FM_MenuDef.datas.get(familyMenu.id);
					// The costs are read at the current star before the increment below. Moving
					// the increment earlier would charge the next level's price. For example, at
					// star 2 this reads index 2 of all three arrays, and then star becomes 3.
					int diamondCost = fmbean.FmDiamondCost[familyMenu.star];
					int number1 = fmbean.UpIngre1Number[familyMenu.star];
					int number2 = fmbean.UpIngre2Number[familyMenu.star];
					
					mm.user.getFamilyData().subCrystals(diamondCost);
					// Ingredients are taken from item type 42, the same type that
					// familyDonateGoods treats as item inventory.
					mm.user.subFamilyItem(42, fmbean.MainIngre1, number1);
					mm.user.subFamilyItem(42, fmbean.MainIngre2, number2);
					familyMenu.star += 1;
					familyMenu.upgradeFinishTime = response.upgradeFinishTime;
					// The server's storage list replaces the local one after the local deductions,
					// so it is the server's counts that remain.
					mm.user.familyStorageItemList = response.storage;
					callback.callback(0);
				} else if (response.code == 2) {
					// Code 2 has its own message. On any failure, star, costs and storage are left
					// untouched.
					ToastMessage.showToast(Lan.family[36][4]);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}

				MGC2Client.this.removeStrongRef(this);
			}

		};

		addStrongRef(nettyCallback);

		try {
			FamilyUpgradeMenuRequest request = new FamilyUpgradeMenuRequest(
					nettyCallback.callbackId, user.getUserId(), familyMenu.id);
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * fromSum and sumPerTime are passed to the server unchanged, and the raw record list is handed
	 * to the caller.
	 */
	public void getFamilyStorageRec(Callback callback, int fromSum, int sumPerTime) {
		NettyCallback nettyCallback = new NettyCallback() {

			@Override
			public void callback(Object value) {
				FamilyGetStorageRecordResponse response = (FamilyGetStorageRecordResponse) value;
				if (response.code == 1000) {
					callback.callback(response.rec);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}

				MGC2Client.this.removeStrongRef(this);
			}

		};

		addStrongRef(nettyCallback);

		try {
			FamilyGetStorageRecordRequest request = new FamilyGetStorageRecordRequest(
					nettyCallback.callbackId, user.getUserId(), fromSum,
					sumPerTime);
			
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getFamilyStorage(Callback callback) {
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object value) {
				FamilyGetStorageItemsResponse response = (FamilyGetStorageItemsResponse) value;
				if (response.code == 1000) {
					// The whole local storage list is replaced by the server's copy, not merged
					// into it.
					mm.user.familyStorageItemList = response.storage;
					callback.callback(0);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}

				MGC2Client.this.removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			FamilyGetStorageItemsRequest request = new FamilyGetStorageItemsRequest(
					nettyCallback.callbackId, user.getUserId());
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getFamilyMenuStatus(Callback callback) {
		NettyCallback nettyCallback = new NettyCallback() {
			@Override
			public void callback(Object value) {
				FamilyGetMenuStatusResponse response = (FamilyGetMenuStatusResponse) value;
				if (response.code == 1000) {
					// The whole familyMenu list is replaced by the server's copy.
					mm.user.familyMenu = response.familyMenu;
					callback.callback(0);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}

				MGC2Client.this.removeStrongRef(this);
			}

		};
		addStrongRef(nettyCallback);
		try {
			FamilyGetMenuStatusRequest request = new FamilyGetMenuStatusRequest(
					nettyCallback.callbackId, user.getUserId());
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void familyDonateGoods(final FamilyStorageItem item, final Callback callback) {
		NettyCallback nettyCallback = new NettyCallback() {

			@Override
			public void callback(Object value) {
				FamilyDonateGoodsResponse response = (FamilyDonateGoodsResponse) value;
				if (response.code == 1000) {

					if (item.type == 1) { // Coins
						// Coins use item.sum, while the inventory and market branches use
						// getItemSum(). Any other type changes nothing locally before the storage
						// list is replaced.
						user.subCoins(item.sum);

					} else if (item.type == 42) { // Item Inventory
						user.gameData.subItem(item.type, item.id, item.getItemSum());

					} else if (item.type == 21) { // Market
						// hasNum is what subMarketItems reports as still on display after the
						// deduction. Only a positive value touches the shelves.
						int hasNum = user.gameData.subMarketItems(item.id, item.getItemSum());
						
						if (hasNum > 0) {//商品上架中
							// hasNum is subtracted from every container that still holds dishes
							// and whose dish id equals item.id.
							for (int i = 0 ; i< mm.user.map.furnitureManager.containers.size() ; i ++) {
								DishContainer container = mm.user.map.furnitureManager.containers.get(i);
								if (container.getRemainDishSum() > 0) {
									if (container.storageDishBean.dishBean.getId() == item.id) {
										container.storageDishBean.storageBean.sub(hasNum);
									}
								}
							}
						}
					}
					mm.user.familyStorageItemList =response.storage;
					callback.callback(0);
				}else if(response.code == 1005) {
					// Codes 1005 and 1016 have specific messages. On any non-success code the
					// local coins, items and shelves stay untouched.
					ToastMessage.showToast(Lan.info[0][102]);
				}else if (response.code == 1016){
					ToastMessage.showToast(Lan.family[37][14]);
				}else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}

				MGC2Client.this.removeStrongRef(this);
			}

		};
		addStrongRef(nettyCallback);
		try {
			
			FamilyDonateGoodsRequest request = new FamilyDonateGoodsRequest(
					nettyCallback.callbackId, user.getUserId(), item);
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void sendoutFamilyReward(ArrayList<FamilyWeeklyReward> rewardList, final Callback callback) {
		NettyCallback nettyCallback = new NettyCallback() {

			@Override
			public void callback(Object value) {
				FamilySendoutGoodsResponse response = (FamilySendoutGoodsResponse) value;
				if (response.code == 1000) {
					
					ToastMessage.showToast(Lan.family[37][13]);
					// On success the sent rewards are not deducted locally; the server's storage
					// list replaces the local one.
					mm.user.familyStorageItemList = response.storage;
							
					callback.callback(0);
				}else if (response.code == 1016){
					ToastMessage.showToast(Lan.family[37][14]);
				}else if(response.code == 1) {
					ToastMessage.showToast(Lan.family[37][20]);		
				}else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}

				MGC2Client.this.removeStrongRef(this);
			}

		};
		addStrongRef(nettyCallback);
		try {
			FamilySendoutGoodsRequest request = new FamilySendoutGoodsRequest(
					nettyCallback.callbackId, user.getUserId(), rewardList);
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void unlockTheme(final int saveId) {
		NettyCallback callback = new NettyCallback() {

			@Override
			public void callback(Object value) {
				UnlockCafeThemeLocationResponse response = (UnlockCafeThemeLocationResponse) value;
				if (response.code == 1000) {
					ToastMessage.showToast(Lan.info[0][11]);
					// saveId indexes both themeUnlocked and THEME_GRID_UNLOCK_PRICE, so it must be
					// valid for both arrays. The crystals are charged locally only after the
					// server accepts the unlock.
					user.gameData.themeUnlocked[saveId] = true;
					user.subCrystals(Statics.THEME_GRID_UNLOCK_PRICE[saveId]);
				} else if (response.code == 1003) {
					ToastMessage.showToast(Lan.errorCode[0][2]);
				} else if (response.code == 1007) {
					ToastMessage.showToast(Lan.errorCode[0][3]);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}

				MGC2Client.this.removeStrongRef(this);

			}

		};

		addStrongRef(callback);

		try {
			UnlockCafeThemeLocationRequest request = new UnlockCafeThemeLocationRequest(
					callback.callbackId, user.getUserId(), saveId);
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void nameCafeTheme(final CafeTheme theme, int themeId,
			final String name) {
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object value) {
				NameCafeThemeResponse response = (NameCafeThemeResponse) value;
				if (response.code == 1000) {
					ToastMessage.showToast(Lan.info[0][130]);
					// The new name is applied to the given theme only on success. The caller must
					// pass the theme that matches themeId, because only themeId is sent.
					theme.custom_name = name;

				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				MGC2Client.this.removeStrongRef(this);
			}

		};
		addStrongRef(callback);
		try {
			NameCafeThemeRequest request = new NameCafeThemeRequest(
					callback.callbackId, user.getUserId(), themeId, name);
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void collectBless() {
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object value) {
				CollectBlessResponse response = (CollectBlessResponse) value;
				if (response.code == 1000){
					ArrayList<RewardBean> rewardList = new ArrayList<RewardBean>();
					// One reward of type 38, id 30 is granted here, and one of type 38, id 29 is
					// consumed below. The granted reward is shown in a RewardDialog queued through
					// addNotification.
					RewardBean bean = new RewardBean(38, 30, 1);
					rewardList.add(bean);
		
					user.addRewards(bean, false);
					RewardDialog d = new RewardDialog(mm);
					d.setData(rewardList);

					MGC2MapManager.addNotification(d);
					
					mm.user.subItem(38, 29, 1);

					// The remaining collect count comes from the server rather than being
					// decremented locally. The storage view at [4][4] is then rebuilt from the
					// updated data.
					user.getMarryStatusBean().love_pt_collect = response.remainCollect;
					mm.storageLists[4][4].initData();
		
				}else if(response.code == 1016){
					// Codes 1016 and 1 have specific messages. On failure no item is consumed or
					// granted.
					ToastMessage.showToast(Lan.errorCode[0][15]);
				}else if (response.code == 1){
					ToastMessage.showToast(Lan.errorCode[0][16]);
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				
				MGC2Client.this.removeStrongRef(this);
			}

		};
		addStrongRef(callback);
		try {
			CollectBlessRequest request = new CollectBlessRequest(callback.callbackId,
					user.getUserId(), user.getMarryStatusBean().id);
			GameClientHelper.sendRequest(request,
					GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * limit and source are parallel arrays: the first source entry equal to the user's source
	 * selects the limit at the same index. The type argument does not affect the result.
	 */
	public int getRollThemeMax(int type) {

		String string1 = serverValues.getStringValue("daily_roll_theme_max", "");
		int[] limit = Statics.getIntArray(string1, new int[0]);

		String string2 = serverValues.getStringValue("daily_roll_theme_source", "");
		int[] source = Statics.getIntArray(string2, new int[0]);

		for (int i = 0; i < source.length; i++) {
			if (user.gameData.getUserSource() == source[i]) {
				// A match is stored in the field, so later calls that find no match return this
				// remembered value instead of 999999.
				dailyRollThemeMax = limit[i];
				break;
			}
		}

		return dailyRollThemeMax;
	}

	/**
	 * This uses the same parallel-array lookup as getRollThemeMax, with the card keys. If nothing
	 * matches, the value last stored in dailyRollCardMax is returned.
	 */
	public int getRollCardMax(int type) {

		String string1 = serverValues.getStringValue("daily_roll_card_max", "");
		int[] limit = Statics.getIntArray(string1, new int[0]);

		String string2 = serverValues.getStringValue("daily_roll_card_source",
				"");
		int[] source = Statics.getIntArray(string2, new int[0]);

		for (int i = 0; i < source.length; i++) {
			if (user.gameData.getUserSource() == source[i]) {
				dailyRollCardMax = limit[i];
				break;
			}
		}

		return dailyRollCardMax;
	}

	private static boolean isEmojiCharacter(char codePoint) {
		return !((codePoint == 0x0) || (codePoint == 0x9)
				|| (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
	}

	/** Foodtruck Related **/
	public void ftSettingFoodTruck(FoodTruck ft, boolean isReset) {

	}

	private boolean shouldLoadGif(int restaurantId, int commentSum,
			boolean isSelf) {
		return true;
	}

	public void ftSelectFoodTruck(final FoodTruck ft, final int cost,
			final int restaurantId) {

	}

	public void uploadAdvertiseId(String advertiseId) {

	}

	public void setRestaurantWeather() {

	}

	public void requestOfflineRevnue(long tuitionGainId, long examGainId) {

	}

}
