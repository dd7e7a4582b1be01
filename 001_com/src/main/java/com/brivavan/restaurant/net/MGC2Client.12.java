package com.brivavan.restaurant.net;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.CatMD5;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserExtraInfo;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.SellCostumeRequest;
import com.brivavan.moegirlcafe.cmd.logic.SellCostumeResponse;
import com.brivavan.moegirlcafe.cmd.logic.SellFurnitureRequest;
import com.brivavan.moegirlcafe.cmd.logic.SellFurnitureResponse;
import com.brivavan.moegirlcafe.cmd.logic.UpdateFurnituresRequest;
import com.brivavan.moegirlcafe.cmd.logic.UpdateFurnituresResponse;
import com.brivavan.moegirlcafe.cmd.user.RegisterRequest;
import com.brivavan.moegirlcafe.cmd.user.RegisterResponse;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StorageDishBean;
import java.util.ArrayList;
import java.util.UUID;

public class MGC2Client implements DynamicResDownloader, DynamicResLoader{

	public UserBean user;
	public static MGC2Client instance;
	public static boolean isAppRunning = true;
	public MGC2MapManager mm;
	public MGC2DeviceHandler handler;

	/**
	 * Snapshot of the arrangement taken before editing. updateCafeArrangement sends only the
	 * differences from it.
	 */
	public ArrayList<StorageFurniture> pre_furniture = new ArrayList<StorageFurniture>();
	private boolean prepared = false;
	public String advertiseId = "null";

	/**
	 * Sends changed furniture placements for the own cafe (type 0) or the family cafe (type 1),
	 * then reports the result through callback: 0 for success or no change, 1 for a failed update.
	 */
	public void updateCafeArrangement(final Callback callback, final int type) {
		ArrayList<StorageFurniture> updateList = new ArrayList<StorageFurniture>();

		// 找出pre_furniture中型号、位置与实际摆放家家具不相同的列表
		ArrayList<StorageFurniture> updateNetList = new ArrayList<StorageFurniture>();

		int preFloor = 0;
		int preFurniture = 0;
		// The snapshot is copied to a working list; preFloor and preFurniture feed only the log
		// line.
		for (int i = 0; i < pre_furniture.size(); i++) {
			StorageFurniture fur = pre_furniture.get(i);
			updateNetList.add(fur);
			if (pre_furniture.get(i).useType == 1) {
				if (pre_furniture.get(i).type == 11) {
					preFloor++;
				} else {
					preFurniture++;
				}
			}
		}
		System.out.println("preFloor=" + preFloor + " preFurniture=" + preFurniture);
		// Type 1 compares the family list and type 0 the user's own list. Any other type leaves
		// updateList empty and ends at 103.
		if (type == 1) {
			for (int i = 0; i < user.gameData.getFamilyData().storageFurnitureList.size(); i++) {
				StorageFurniture nFurniture = user.gameData.getFamilyData().storageFurnitureList.get(i);
				// Items absent from the snapshot count as new placements and are always sent.
				// Matched items are sent only when sameAs reports a change.
				StorageFurniture pFurniture = UserBean.getFurnitureFrom(updateNetList, nFurniture.uid);
				if (nFurniture == null || pFurniture == null) {
					if (pFurniture == null) {
						updateList.add(nFurniture);
						// 原来的摆放列表中没有这个家具则说明是新摆放家具
					}
					continue;
				} else {
					if (!nFurniture.sameAs(pFurniture)) {
						updateList.add(nFurniture);
					}
				}
			}
		} else if (type == 0) {
			for (int i = 0; i < user.gameData.storageFurnitureList.size(); i++) {
				StorageFurniture nFurniture = user.gameData.storageFurnitureList.get(i);
				StorageFurniture pFurniture = UserBean.getFurnitureFrom(updateNetList, nFurniture.uid);
				if (nFurniture == null || pFurniture == null) {
					if (pFurniture == null) {
						updateList.add(nFurniture);
						// 原来的摆放列表中没有这个家具则说明是新摆放家具
					}
					continue;
				} else {
					if (!nFurniture.sameAs(pFurniture)) {
						updateList.add(nFurniture);
					}
				}
			}
		}
		// Entries with uid -1 are dropped before sending. The i-- keeps the index on the element
		// that shifts into the freed slot.
		for (int i = 0; i < updateList.size(); i++) {
			if (updateList.get(i).uid == -1) {
				updateList.remove(i);
				i--;
				continue;
			}
		}
		// When nothing differs, the callback gets 0 without a request. pre_furniture and prepared
		// stay as they were.
		if (updateList.size() == 0) {
			callback.callback(0);
			return;
		}

		showConnectDialog(5, 0, 10000, true);
		System.out.println("共需提交" + updateList.size() + "个变化的装饰。");
		final NettyCallback callback2 = new NettyCallback() {
			@Override
			public void callback(Object o) {
				UpdateFurnituresResponse resp = (UpdateFurnituresResponse) o;
				// The caller hears success before the monitors run. The monitor pass covers the
				// own cafe (type 0) only.
				if (resp.code == 1000) {
					callback.callback(0);
					if (type == 0) {

						ArrayList<Integer> flags = new ArrayList<Integer>();
						ArrayList<String> tables = new ArrayList<String>();
						int floor = 0;
						int furniture = 0;
						for (int i = 0; i < user.gameData.storageFurnitureList.size(); i++) {
							StorageFurniture fur = user.gameData.storageFurnitureList.get(i);
							byte type = fur.type;
							int id = fur.id;
							if (fur.useType == 1) {

								if (type == 6) {
									// Builds one key per (type, id) so each kind is reported once
									// per pass; for example, type 6 with id 23 gives 60023. Keys
									// stay distinct only while id is below 10000.
									int temp = type * 10000 + id;
									if (!flags.contains(temp)) {
										user.callMonitor(74, id, 1);
										flags.add(temp);
									}
								} else if (type == 7) {
									int temp = type * 10000 + id;
									if (!flags.contains(temp)) {
										user.callMonitor(75, id, 1);
										flags.add(temp);
									}
								} else if (type == 8) {
									int temp = type * 10000 + id;
									if (!flags.contains(temp)) {
										user.callMonitor(76, id, 1);
										flags.add(temp);
									}
								} else if (type == 9) {
									int temp = type * 10000 + id;
									if (!flags.contains(temp)) {
										user.callMonitor(77, id, 1);
										flags.add(temp);
									}
								} else if (type == 12) {
									// only one of these may stay on the same tile
									String str = (int) fur.tileX + "#" + (int) fur.tileY;
									if (!tables.contains(str)) {
										tables.add(str);
									} else {
										// A second type 12 item on an already used tile is
										// switched to useType 0 locally. The check at 183 then
										// skips it, and the totals loop below no longer counts it.
										fur.setUseType((byte) 0);
									}
								}

								if (type == 11) {
									floor++;
								} else {
									furniture++;
								}
							} else if (fur.useType == 2) {
								if (type == 15) {
									int temp = type * 10000 + id;
									if (!flags.contains(temp)) {
										user.callMonitor(80, id, 1);
										flags.add(temp);
									}
									user.callMonitor(80, id, 1);
								} else if (type == 16) {
									int temp = type * 10000 + id;
									if (!flags.contains(temp)) {
										user.callMonitor(82, id, 1);
										flags.add(temp);
									}
								}
							}
							if (fur.useType != 0) {
								if (type == 11) {
									int temp = type * 10000 + id;
									if (!flags.contains(temp)) {
										user.callMonitor(78, id, 1);
										flags.add(temp);
									}
								} else if (type == 13) {
									int temp = type * 10000 + id;
									if (!flags.contains(temp)) {
										user.callMonitor(85, id, 1);
										flags.add(temp);
									}
								} else if (type == 17) {
									int temp = type * 10000 + id;
									if (!flags.contains(temp)) {
										user.callMonitor(83, id, 1);
										flags.add(temp);
									}
								} else if (type == 12) {
									int temp = type * 10000 + id;
									if (!flags.contains(temp)) {
										user.callMonitor(79, id, 1);
										flags.add(temp);
									}
								} else if (type == 14) {
									int temp = type * 10000 + id;
									if (!flags.contains(temp)) {
										user.callMonitor(87, id, 1);
										flags.add(temp);
									}
								}
							}

						}
						System.out.println("floorSum=" + floor + " furnitureSum=" + furniture);

						System.out.println("需要重新摆放" + resp.storageDishesUids.size() + "个菜品");
						// Dish and container uids are paired by index, so they are applied only
						// when both lists have the same length. A pair is skipped if either side
						// cannot be found locally.
						if (resp.storageDishesUids.size() == resp.containerUids.size()) {
							for (int i = 0; i < resp.storageDishesUids.size(); i++) {
								StorageDishBean dish = user.getStorageDishBean(resp.storageDishesUids.get(i).longValue());
								DishContainer container = (DishContainer) user.map.furnitureManager.getFurniture(resp.containerUids.get(i).longValue());
								if (container != null && dish != null) {
									container.setDish(dish);
								}
							}
						}
						user.callMonitor(73, -1, user.getGpLimit());
						int type6Sum = 0;
						int type7Sum = 0;
						int type9Sum = 0;
						int type8Sum = 0;
						int type14Sum = 0;
						int type15Sum = 0;
						int type16Sum = 0;
						for (int i = 0; i < user.gameData.storageFurnitureList.size(); i++) {
							StorageFurniture fur = user.gameData.storageFurnitureList.get(i);
							if (fur.useType == 1) {
								if (fur.type != 10) {
									if (fur.type == 6) {
										type6Sum++;
									} else if (fur.type == 7) {
										type7Sum++;
									} else if (fur.type == 9) {
										type9Sum++;
									} else if (fur.type == 8) {
										type8Sum++;
									} else if (fur.type == 14) {
										type14Sum++;
									}
								}
							} else if (fur.useType == 2) {
								if (fur.type == 15) {
									type15Sum++;
								} else if (fur.type == 16) {
									type16Sum++;
								}
							}
						}
						user.callMonitor(162, -1, type6Sum);
						user.callMonitor(163, -1, type7Sum);
						user.callMonitor(165, -1, type9Sum);
						user.callMonitor(164, -1, type8Sum);
						user.callMonitor(166, -1, type14Sum);
						user.callMonitor(167, -1, type15Sum);
						user.callMonitor(168, -1, type16Sum);
					}
					// Clearing the snapshot after success means later calls treat every placed
					// item as new until it is filled again.
					pre_furniture.clear();
					prepared = false;
				} else if (resp.code == 1001) {
					System.out.println("更新家具摆放失败");
					callback.callback(1);
					TextMessage.showTextDialog(new Callback() {
						@Override
						public void callback(int args) {
							// 10 resends with the same type and callback. 11 discards the snapshot
							// so the next call compares from an empty one.
							if (args == 10) {
								updateCafeArrangement(callback, type);
							} else if (args == 11) {
								pre_furniture.clear();
								prepared = false;
							}
						}
					}, Lan.common[5][0], Lan.common[5][1], Lan.common[5][2]);
				} else if (resp.code == 0) {
					ToastMessage.showToast(Lan.info[0][36]);
				}
				hideConnectDialog();
				removeStrongRef(this);
			}
		};
		// Holds callback2 until the response arrives. Every branch of callback2 ends by releasing
		// it at 290.
		addStrongRef(callback2);
		try {
			UpdateFurnituresRequest request = new UpdateFurnituresRequest(callback2.callbackId, user.getUserId(), updateList, type);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sellFurnitures(final boolean isFamilyFurniture, final ArrayList<Long> uids) {
		NettyCallback callback = new NettyCallback() {

			@Override
			public void callback(Object o) {
				SellFurnitureResponse sellFurnitureResp = (SellFurnitureResponse) o;
				// Items are removed locally before coins are added. Family sales credit the family
				// data and record no revenue entry.
				if (sellFurnitureResp.code == 1000) {
					for (int i = 0; i < uids.size(); i++) {
						user.removeStorageFurniture(isFamilyFurniture, uids.get(i));
					}
					if (isFamilyFurniture) {
						mm.user.getFamilyData().addCoins(sellFurnitureResp.sellPrice);
						mm.refreshFamilyStorageList();
					} else {
						user.addCoins(sellFurnitureResp.sellPrice);
						user.gameData.addRevenue(UserBean.getCurrTimeMM(), 3, sellFurnitureResp.sellPrice);
						mm.refreshStorageList();
					}
					ToastMessage.showToast(Lan.common[9][0].replace("{0}", "" + sellFurnitureResp.sellPrice));
				} else {
					int code = sellFurnitureResp.code;
				}
				removeStrongRef(this);
			}

		};
		addStrongRef(callback);
		try {
			SellFurnitureRequest request = new SellFurnitureRequest(callback.callbackId, user.getUserId(), uids, isFamilyFurniture);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sells the costumes with the given uids. Local storage and coins change only on code 1000.
	 */
	public void sellCostumes(final ArrayList<Long> uids) {
		NettyCallback callback = new NettyCallback() {

			@Override
			public void callback(Object o) {
				SellCostumeResponse resp = (SellCostumeResponse) o;
				if (resp.code == 1000) {
					for (int i = 0; i < uids.size(); i++) {
						user.removeStorageClothes(uids.get(i));
					}
					user.addCoins(resp.sellPrice);
					user.gameData.addRevenue(UserBean.getCurrTimeMM(), 3, resp.sellPrice);
					mm.refreshDressList();
					ToastMessage.showToast(Lan.common[9][0].replace("{0}", "" + resp.sellPrice));

					// Reports the remaining costume counts after the sold ones were removed.
					user.callMonitor(92, -1, user.gameData.getStorageCostumeSum(33));
					user.callMonitor(90, -1, user.gameData.getStorageCostumeSum(35));
					user.callMonitor(91, -1, user.gameData.getStorageCostumeSum(34));
				} else {
					int code = resp.code;
				}
				removeStrongRef(this);
			}

		};
		addStrongRef(callback);
		try {
			SellCostumeRequest request = new SellCostumeRequest(callback.callbackId, user.getUserId(), uids);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean firstRegisterWithFacebook = false;

	/**
	 * Registers an account. The callback receives 0 on success, the server code for 100–103, 105
	 * and 106, and 1 otherwise.
	 */
	public void register(int registerType, String loginType, String password, String nickname, String email, final String loginToken, final Callback callback) {
		System.out.println("register from LOGIN_TYPE " + loginType);

		final NettyCallback callback2 = new NettyCallback() {
			@Override
			public void callback(Object o) {
				RegisterResponse resp = (RegisterResponse) o;
				if (resp.code == 1000) {
					callback.callback(0);

					// Kept for later readers. It is set only on success.
					firstRegisterWithFacebook = resp.firstRegisterWithFacebook;
				} else if (resp.code == 100) {
					ToastMessage.showToast(Lan.errorCode[2][0]);
					callback.callback(100);
				} else if (resp.code == 101) {
					ToastMessage.showToast(Lan.errorCode[2][2]);
					callback.callback(101);
				} else if (resp.code == 102) {
					ToastMessage.showToast(Lan.errorCode[0][4]);
					callback.callback(102);
				} else if (resp.code == 106) {
					ToastMessage.showToast(Lan.errorCode[2][5]);
					callback.callback(106);
				} else if (resp.code == 103) {
					ToastMessage.showToast(Lan.errorCode[0][6]);
					callback.callback(103);
				} else if (resp.code == 105) {
					ToastMessage.showToast(Lan.errorCode[0][14]);
					callback.callback(105);
				} else if (resp.code == 104) {
					// 禁止注册
					TextMessage.showTextDialog(new Callback(), "萌娘小执事温馨提示：\n根据国家防沉迷通知的相关要求，我们已经关闭游客体验通道，请绑定账号以登入游戏。", "确定");
					callback.callback(1);
				} else {
					ToastMessage.showToast(Lan.errorCode[2][1]);
					callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback2);
		UserExtraInfo extra = new UserExtraInfo();
		try {
			extra.phone_no = MGC2Main.instance.handler.getPhoneNumber();
			extra.device_id = MGC2Main.instance.handler.getDeviceInfo();
			extra.imei = MGC2Main.instance.handler.getISubscriberId();
			// The sig is created once from a random UUID, stored and flushed, so later
			// registrations from this install send the same value.
			String sigmd5 = MGC2Main.getPreferences().getString("sig", "");
			if (sigmd5.equals("")) {
				sigmd5 = CatMD5.getMD5ofStr(UUID.randomUUID().toString());
				MGC2Main.getPreferences().putString("sig", sigmd5);
				MGC2Main.getPreferences().flush();
			}

			extra.sig = sigmd5;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Location, device description and advertiseId are attached only for version codes up to
		// 13393. Location is also skipped for 13369.
		if (MGC2Main.instance.handler.getVersionCode() <= 13393) {
			if (MGC2Main.instance.handler.getVersionCode() != 13369 && MGC2Main.containsMethods("isGisPermissionGranted") && MGC2Main.instance.handler.isGisPermissionGranted() && isAppRunning) {
				double[] loc = null;
				loc = MGC2Main.instance.handler.getGISLocationByBaidu();
				// A (0, 0) result from the first provider is treated as no fix and triggers the
				// system provider. The fallback result is used as long as it is not null.
				if (loc != null && (loc[0] != 0 || loc[1] != 0)) {
					extra.latitude = loc[0];
					extra.lontitude = loc[1];
				} else {
					loc = MGC2Main.instance.handler.getGISLocationBySystem();
					if (loc != null) {
						extra.latitude = loc[0];
						extra.lontitude = loc[1];
					}
				}
			}
			try {
				extra.loc_desc = MGC2Main.instance.handler.getDeviceInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}

			extra.advertise_id = advertiseId;
		}
		// Called after every optional field has been set or skipped.
		extra.reform();
		try {
			MGC2DeviceHandler handler = MGC2Main.instance.handler;
			// A null loginType, password, nickname or email throws here. The catch only logs, so
			// no request is sent and callback2 keeps its strong reference.
			RegisterRequest registerRequest = new RegisterRequest(callback2.callbackId, registerType, loginType.trim(), password.trim(), handler.getPackageName(), nickname.trim(), "auto@game.example", email.trim(), loginToken, extra, handler.getVersionCode());
			GameClientHelper.sendRequest(registerRequest, GameClientHelper.requestToByteArray(registerRequest), callback2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
