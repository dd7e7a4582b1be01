package com.brivavan.restaurant.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.CatBase64;
import com.brivavan.engine.util.CatMD5;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserExtraInfo;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarisaShopDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MysticShopDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.BuyMarisaShopItemRequest;
import com.brivavan.moegirlcafe.cmd.logic.BuyMarisaShopItemResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyMysticShopItemRequest;
import com.brivavan.moegirlcafe.cmd.logic.BuyMysticShopItemResponse;
import com.brivavan.moegirlcafe.cmd.logic.CallMysticShopRequest;
import com.brivavan.moegirlcafe.cmd.logic.CallMysticShopResponse;
import com.brivavan.moegirlcafe.cmd.logic.CheckCollectionPictureRequest;
import com.brivavan.moegirlcafe.cmd.logic.CheckCollectionPictureResponse;
import com.brivavan.moegirlcafe.cmd.logic.UpdateUserExtraInfoRequest;
import com.brivavan.moegirlcafe.cmd.logic.UpdateUserExtraInfoResponse;
import com.brivavan.moegirlcafe.cmd.social.ClearHandleRequest;
import com.brivavan.moegirlcafe.cmd.social.ClearHandleResponse;
import com.brivavan.moegirlcafe.cmd.social.UsePromoCodeRequest;
import com.brivavan.moegirlcafe.cmd.social.UsePromoCodeResponse;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.Businessman;
import com.brivavan.restaurant.ui.dialog.GetDishDialog;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import java.util.ArrayList;

public class MGC2Client implements DynamicResLoader, DynamicResDownloader {

	public MGC2MapManager mm;
	public MGC2DeviceHandler handler;

	public CommonUserBean bean;
	public static MGC2Client instance;

	public UserBean user;

	public void buyMarisaShopItem(final MarisaShopDef.MarisaShopDefBean bean, final int placeId, final Callback callback) {

		// The same id, 914, must be passed to isConnecting, startConnecting and finishConnecting.
		// A second tap while the first request is pending only shows a toast.
		if (isConnecting(914)) {
			ToastMessage.showToast(Lan.connecting[7]);
			return;
		}
		// The busy flag is set for 5000 ms.
		startConnecting(1000 * 5, 914);
		MGC2Main.instance.handler.notifyEvents("marisa_buy_item_" + placeId);
		NettyCallback callback2 = new NettyCallback() {

			@Override
			public void callback(Object object) {
				finishConnecting(914);
				BuyMarisaShopItemResponse r = (BuyMarisaShopItemResponse) object;
				if (r.code == 1000) {

					// The slot is marked before the currency is charged and the items are added.
					user.gameData.marisaShopItem.set(placeId, bean.ItemID + 10000);

					int price = bean.Price;

					// Tiers are checked from the highest VIP level down, so the thresholds must
					// stay in descending order. The cast truncates: a price of 99 at level 23
					// gives 54.45, charged as 54.
					if (mm.user.getVipLevel() >= 25) {
						price = (int) ((float) price * 0.5f);
					} else if (mm.user.getVipLevel() >= 23) {
						price = (int) ((float) price * 0.55f);
					} else if (mm.user.getVipLevel() >= 20) {
						price = (int) ((float) price * 0.6f);
					} else if (mm.user.getVipLevel() >= 17) {
						price = (int) ((float) price * 0.7f);
					} else if (mm.user.getVipLevel() >= 14) {
						price = (int) ((float) price * 0.8f);
					}

					user.consumeCurrency(bean.CurrencyType, price);
					user.addFurnitures(false, r.furnitures);
					user.addCostumes(r.costumes);
					user.addStaffs(r.staffs, true);
					if (r.costumes.size() > 0) {
						mm.refreshDressList();
					}

					for (int k = 0; k < r.rewards.size(); k++) {
						RewardBean s = r.rewards.get(k);
						user.addRewards(s, false);
						if (s.type == 45) {
							// Each type-45 reward takes the next staff off the front of r.staffs,
							// after addStaffs has already added them all, so the response must
							// hold at least as many staffs as type-45 rewards, in the same order.
							s.setGashaponStaff(r.staffs.remove(0));
						}
					}

					if (r.furnitures.size() > 0 || r.rewards.size() > 0) {
						mm.refreshStorageList();
					}
					// A second pass runs so that every reward is added and the storage list is
					// refreshed once before any dialog or toast appears.
					for (int k = 0; k < r.rewards.size(); k++) {
						RewardBean s = r.rewards.get(k);

						if (s.type == 41) {
							// 用Dialog展示
							MGC2MapManager.addNotification(new GetDishDialog(mm, s.id));
						} else {
							// 用Toast提示
							ToastMessage.showToast(Lan.info[0][78].replace("{0}", s.getItemName()));
						}
					}

					callback.callback(0);
					user.callMonitor(212, bean.ItemID, 1);
				} else if (r.code == 2 || r.code == 3 || r.code == 4) {
					ToastMessage.showToast(Lan.errorCode[3][r.code]);
				} else {
					ToastMessage.showToast(Lan.info[0][7]);
				}
				// Every path of the callback ends here, releasing the reference added before the
				// request was sent.
				removeStrongRef(this);
			}
		}; // end NettyCallback

		// The callback is registered before sending, so it is in place when the response arrives.
		addStrongRef(callback2);
		try {
			BuyMarisaShopItemRequest req = new BuyMarisaShopItemRequest(callback2.callbackId, user.getUserId(),
					placeId);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), callback2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void buyMysticItem(final MysticShopDef.MysticShopDefBean bean, float posX, float posY, final Callback callback) {
		// The busy id 910 is shared by the three connecting calls in this method.
		if (isConnecting(910)) {
			ToastMessage.showToast(Lan.connecting[7]);
			return;
		}
		startConnecting(1000 * 5, 910);
		MGC2Main.instance.handler.notifyEvents("mystic_buy_item");
		// These branches only send analytics events. Type 38 sends an extra event only for ids 3
		// and 5.
		if (bean.Type == 41) {
			MGC2Main.instance.handler.notifyEvents("mystic_buy_dish");
		} else if (bean.Type == 33) {
			MGC2Main.instance.handler.notifyEvents("mystic_buy_dress");
		} else if (bean.Type == 35) {
			MGC2Main.instance.handler.notifyEvents("mystic_buy_face");
		} else if (bean.Type == 34) {
			MGC2Main.instance.handler.notifyEvents("mystic_buy_head");
		} else if (bean.Type == 37) {
			MGC2Main.instance.handler.notifyEvents("mystic_buy_pieces");
		} else if (bean.Type == 42) {
			MGC2Main.instance.handler.notifyEvents("mystic_buy_materials");
		} else if (bean.Type == 43) {
			MGC2Main.instance.handler.notifyEvents("mystic_buy_auxi_materials");
		} else if (bean.Type == 38) {
			if (bean.Id == 3) {
				MGC2Main.instance.handler.notifyEvents("mystic_buy_checkin_cat");
			} else if (bean.Id == 5) {
				MGC2Main.instance.handler.notifyEvents("mystic_buy_rename_cat");
			}
		} else if (bean.Type == 32) {
			MGC2Main.instance.handler.notifyEvents("mystic_buy_gift");
		} else if (bean.Type == 40) {
			MGC2Main.instance.handler.notifyEvents("mystic_buy_potion");
		} else if(bean.Type==19){
			MGC2Main.instance.handler.notifyEvents("mystic_buy_vehicle");
		} else if(bean.Type==31){
			MGC2Main.instance.handler.notifyEvents("mystic_buy_exp_book");
		}
		NettyCallback callback2 = new NettyCallback() {
			@Override
			public void callback(Object object) {

				finishConnecting(910);

				BuyMysticShopItemResponse r = (BuyMysticShopItemResponse) object;
				if (r.code == 1000) {

					float disc = 1.0f;

					// Tiers are checked from the highest VIP level down. Math.round is used here,
					// unlike the truncation in the Marisa shop, so a price of 100 at level 21 is
					// charged as 35.
					if (mm.user.getVipLevel() >= 24) {
						disc = 0.3f;
					} else if (mm.user.getVipLevel() >= 21) {
						disc = 0.35f;
					} else if (mm.user.getVipLevel() >= 20) {
						disc = 0.4f;
					} else if (mm.user.getVipLevel() >= 19) {
						disc = 0.5f;
					} else if (user.getVipLevel() >= 18) {
						disc = 0.6f;
					} else if (user.getVipLevel() >= 16) {
						disc = 0.7f;
					} else if (user.getVipLevel() >= 15) {
						disc = 0.8f;
					}


					// The local balance is reduced by the discounted price that the client
					// computes itself.
					user.consumeCurrency(bean.CurrencyType, Math.round(bean.Price * disc));
					user.addFurnitures(false, r.furnitures);
					user.addCostumes(r.costumes);
					user.addStaffs(r.staffs, true);

					if (r.costumes.size() > 0) {
						mm.refreshDressList();
						// Event 229 fires only when costumes came back and currency type 2 was
						// spent, with the same rounded discounted amount.
						if (bean.CurrencyType == 2) {
							user.callMonitor(229, -1, Math.round(bean.Price * disc));
						}
					}

					for (int k = 0; k < r.rewards.size(); k++) {
						RewardBean s = r.rewards.get(k);
						user.addRewards(s, false);
						if (s.type == 45) {
							s.setGashaponStaff(r.staffs.remove(0));
						}
					}

					if (r.furnitures.size() > 0 || r.rewards.size() > 0) {
						mm.refreshStorageList();
					}

					for (int k = 0; k < r.rewards.size(); k++) {
						RewardBean s = r.rewards.get(k);
						if (s.type == 41) {
							// 用Dialog展示
							MGC2MapManager.addNotification(new GetDishDialog(mm, s.id));
						} else {
							// 用Toast提示
							ToastMessage.showToast(Lan.info[0][78].replace("{0}", s.getItemName()));
						}
					}

					callback.callback(0);
					user.callMonitor(140, bean.ItemID, 1);
					// Costume totals for types 33, 35 and 34 are reported after the new costumes
					// have been added.
					user.callMonitor(92, -1, user.gameData.getStorageCostumeSum(33));
					user.callMonitor(90, -1, user.gameData.getStorageCostumeSum(35));
					user.callMonitor(91, -1, user.gameData.getStorageCostumeSum(34));

					if (bean.Type == 33) {
						user.callMonitor(38, bean.Id, 1);
					}else if (bean.Type == 35) {
						user.callMonitor(40, bean.Id, 1);
					}else if (bean.Type == 34) {
						user.callMonitor(39, bean.Id, 1);
					}

				} else if (r.code == 2 || r.code == 3 || r.code == 4) {
					ToastMessage.showToast(Lan.errorCode[3][r.code]);
				} else {
					ToastMessage.showToast(Lan.info[0][7]);
				}
				removeStrongRef(this);
			}
		}; // end NettyCallback

		addStrongRef(callback2);
		try {
			// Positions are truncated to whole numbers.
			BuyMysticShopItemRequest req = new BuyMysticShopItemRequest(callback2.callbackId, user.getUserId(), bean.Id, (int) posX, (int) posY);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), callback2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean[] connecting = new boolean[1200];

	private long lastCallMysticShopTime;
	private NettyCallback callMysticShopCallback = null;

	public void callMysticShop() {
		// Players below restaurant level 10 never call the shop.
		if(user.getRestaurantLevel() < 10){
			return;
		}
		// The timestamp is stored before the request is sent, so a request that fails or gets no
		// answer still blocks new calls for 60000 ms.
		if (lastCallMysticShopTime + 60000L > UserBean.getCurrTimeMM()) {
			return;
		}
		lastCallMysticShopTime = UserBean.getCurrTimeMM();

		callMysticShopCallback = new NettyCallback() {
			@Override
			public void callback(Object object) {
				CallMysticShopResponse r = (CallMysticShopResponse) object;
				if (r.code == 1000) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							Businessman man = new Businessman(mm, user.map);
							man.startWorkflow();
							user.map.spriteManager.addPerson(man);
							mm.mysticShopDialog.initData();
							// On success the release waits until the Businessman has been spawned
							// on the render thread. It reads the field at that moment, so it
							// releases whichever callback the field holds then.
							removeStrongRef(callMysticShopCallback);
						}
					});
				} else {
					removeStrongRef(callMysticShopCallback);
				}
				// The refresh time is copied for every response code, not only 1000.
				user.gameData.mysticShopRefreshTime = r.mysticShopRefreshTime;
			}
		}; // end NettyCallback

		addStrongRef(callMysticShopCallback);
		try {
			CallMysticShopRequest req = new CallMysticShopRequest(callMysticShopCallback.callbackId, user.getUserId());
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), callMysticShopCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private ArrayList<String> checkedAnimePic = new ArrayList<>();

	public void checkAnimePicture(final int staffId, final int picId) {

		// The local copy is named staffId_picId under the app's external data folder. writeBytes
		// with false overwrites it.
		final FileHandle file = Gdx.files.external("Android/data/" + MGC2Main.instance.handler.getPackageName()
				+ "/mgc2/anim/" + staffId + "_" + picId);
		String md5 = null;
		boolean send = true;
		if (file.exists()) {
			// The server compares this Base64 MD5 of the cached file. An empty string is sent when
			// no file exists.
			md5 = CatBase64.encode((CatMD5.getMD5(file.readBytes())));
			// A path is recorded only when the file exists. Once recorded, later calls for the
			// same picture load the local file and send nothing.
			if (checkedAnimePic.contains(file.path())) {
				send = false;
			} else {
				checkedAnimePic.add(file.path());
			}
		} else {
			md5 = "";
		}
		if (send == false) {
			// picId is 1-based, because slot picId - 1 of cgImage and cgImageLoading is filled.
			if (mm.state == 28 && mm.selectedCollection.id == staffId) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						try {
							final Image image = Image.createImage(file);
							image.setLinear();
							// The state is checked again on the render thread because the user may
							// leave the collection view before the runnable runs. If so, the new
							// image is recycled instead of stored.
							if (mm.state == 28
									&& mm.selectedCollection.id == staffId) {
								if (mm.cgImage[picId - 1] != null) {
									mm.cgImage[picId - 1].recycle();
									mm.cgImage[picId - 1] = null;
								}
								mm.cgImage[picId - 1] = image;
								mm.cgImageLoading[picId - 1] = false;
							} else {
								image.recycle();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
			return;
		}

		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object object) {
				CheckCollectionPictureResponse r = (CheckCollectionPictureResponse) object;
				if (r.code == 1000) {
					// The file is rewritten only when the server reports the cached copy is out of
					// date. Either way the picture is then loaded from the file.
					if (r.isLatest == false) {
						try {
							byte[] data = r.bytes;
							file.writeBytes(data, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (mm.state == 28
							&& mm.selectedCollection.id == staffId) {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								try {
									final Image image = Image.createImage(file, Pixmap.Format.RGB565);
									image.setLinear();
									if (mm.state == 28
											&& mm.selectedCollection.id == staffId) {
										if (mm.cgImage[picId - 1] != null) {
											mm.cgImage[picId - 1].recycle();
											mm.cgImage[picId - 1] = null;
										}
										mm.cgImage[picId - 1] = image;
										mm.cgImageLoading[picId - 1] = false;
									} else {
										image.recycle();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

					}
				}
				removeStrongRef(this);
			}
		}; // end NettyCallback

		addStrongRef(callback);
		try {
			CheckCollectionPictureRequest req = new CheckCollectionPictureRequest(callback.callbackId, user.getUserId(), staffId, picId, md5);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void clearFriendsHandle() {
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object object) {
				ClearHandleResponse r = (ClearHandleResponse) object;
				removeStrongRef(this);
			}
		}; // end NettyCallback

		addStrongRef(callback);
		try {
			ClearHandleRequest req = new ClearHandleRequest(callback.callbackId, user.getUserId());
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void uploadMyLocation(final double latitude, final double lontitude, final String cityCode, final String loc_desc) {
		// The local extra info is changed and reformed before the request is built, whatever the
		// server answers.
		UserExtraInfo userExtraInfo = user.gameData.userData.userExtraInfo;
		userExtraInfo.latitude = latitude;
		userExtraInfo.lontitude = lontitude;
		userExtraInfo.cityCode = cityCode;
		userExtraInfo.loc_desc = loc_desc;

		userExtraInfo.reform();

		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object object) {
				UpdateUserExtraInfoResponse r = (UpdateUserExtraInfoResponse) object;
				removeStrongRef(this);
			}
		}; // end NettyCallback

		addStrongRef(callback);
		try {
			UpdateUserExtraInfoRequest req = new UpdateUserExtraInfoRequest(callback.callbackId, user.getUserId(), userExtraInfo );
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void usePromoCode(final String code) {
		MGC2Main.instance.handler.notifyEvents("friends_use_code");
		// The connect dialog is hidden as soon as any response arrives.
		showConnectDialog(5, 1000l, 10000l, true);
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object object) {

				hideConnectDialog();

				UsePromoCodeResponse r = (UsePromoCodeResponse) object;

				if (r.code == 1) {
					ToastMessage.showToast(Lan.friends[11][0]);
				} else if (r.code == 3) {
					ToastMessage.showToast(Lan.friends[11][3]);
				} else if (r.code == 2) {
					ToastMessage.showToast(Lan.friends[11][1]);
				} else if (r.code == 4) {
					ToastMessage.showToast(Lan.friends[11][4]);
				} else if (r.code == 1000) {
					user.callMonitor(157, -1, 1);
					ToastMessage.showToast(Lan.friends[11][2]);
					// The used code is stored only after a successful redemption.
					user.getUserData().used_promo_code = code;
					user.addFurnitures(false, r.furnitures);
					user.addCostumes(r.costumes);
					user.addStaffs(r.staffs, true);
					if (r.costumes.size() > 0) {
						mm.refreshDressList();
					}

					for (int k = 0; k < r.rewards.size(); k++) {
						RewardBean s = r.rewards.get(k);
						user.addRewards(s, false);
						if (s.type == 45) {
							s.setGashaponStaff(r.staffs.remove(0));
						}
					}

					if (r.furnitures.size() > 0 || r.rewards.size() > 0) {
						mm.refreshStorageList();
					}

					// Rewards are shown in one dialog here, not through the per-item toasts used
					// by the shops.
					RewardDialog dialog = new RewardDialog(mm);
					dialog.setData(r.rewards);
					MGC2MapManager.addNotification(dialog);
				} else if (r.code == 1007) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		}; // end NettyCallback

		addStrongRef(callback);
		try {
			UsePromoCodeRequest req = new UsePromoCodeRequest(callback.callbackId, user.getUserId(), code);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
