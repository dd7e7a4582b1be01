package com.brivavan.restaurant.net;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Family;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.family.FamilyExpandRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyExpandResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyCostumeRequest;
import com.brivavan.moegirlcafe.cmd.logic.BuyCostumeResponse;
import com.brivavan.moegirlcafe.cmd.logic.ChangeCostumeRequest;
import com.brivavan.moegirlcafe.cmd.logic.ChangeCostumeResponse;
import com.brivavan.moegirlcafe.cmd.logic.CombineStaffRequest;
import com.brivavan.moegirlcafe.cmd.logic.CombineStaffResponse;
import com.brivavan.moegirlcafe.cmd.logic.DishUpgradeRequest;
import com.brivavan.moegirlcafe.cmd.logic.DishUpgradeResponse;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.effect.FavAnim;
import com.brivavan.restaurant.effect.PopRewardAnim;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.Floor;
import com.brivavan.restaurant.map.obj.furniture.Wall;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StaffBean;
import java.util.ArrayList;

/**
 * Sends game requests and applies each reply to local state. Every request holds its NettyCallback
 * via addStrongRef until the reply is handled, and reply code 1000 means success.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {
	private NettyCallback expandFamilyCallback = null;

	public CommonUserBean bean;
	public UserBean user;

	public static MGC2Client instance;
	private ArrayList<Long> staffUid = new ArrayList<Long>();
	public MGC2MapManager mm;
	public MGC2DeviceHandler handler;

	// 给员工穿衣服
	public void changeClothes(final StorageCostume costume, final StaffBean staff) {
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object data) {
				ChangeCostumeResponse response = (ChangeCostumeResponse) data;
				if (response.code == 1000) {
					mm.user.changeClothes(staff, costume);
					mm.refreshDressList();

					// The random index must stay within these four entries.
					int acts[] = { 138, 139, 140, 141 };
					mm.dressBody.setAction(acts[Tool.getRandom(4)], 1);

					ToastMessage.showToast(Lan.info[0][30]);
				} else
					if (response.code == 1001) {
						ToastMessage.showToast(Lan.info[0][29]);
					}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			ChangeCostumeRequest request = new ChangeCostumeRequest(callback.callbackId, user.getUserId(),
					staff.getUid(), costume.uid);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// dish upgrade 开始对菜谱进行研究
	public void startResearch(final StaffBean staffBean, final DishUpgradeSequence sequence, final Callback callback) {
		final DishBean dishBean = user.getDish(sequence.dishId);
		Menu menu = dishBean.getMenu();
		// The unlock event fires only for a dish not yet studied.
		if (!menu.studied) {
			MGC2Main.instance.handler.notifyEvents("dish_research_unlock");
		} else {
			menu.getStar();
		}

		showConnectDialog(5, 0, 5000, true);
		NettyCallback callback2 = new NettyCallback() {
			@Override
			public void callback(Object data) {
				hideConnectDialog();
				DishUpgradeResponse response = (DishUpgradeResponse) data;
				if (response.code == 1000) {
					// The cost is taken at the dish's current star. A second material id of -1
					// means there is none.
					mm.user.subItem(42, dishBean.getMenuDef().UpgradeMainMaterial0,
							dishBean.getUpgradeNeedSum(dishBean.getStar(), 0));
					if (dishBean.getMenuDef().UpgradeMainMaterial1 != -1) {
						mm.user.subItem(42,
								dishBean.getMenuDef().UpgradeMainMaterial1,
								dishBean.getUpgradeNeedSum(dishBean.getStar(), 1));
					}

					// The server-assigned uid is set before the sequence is stored locally.
					sequence.uid = response.uid;
					mm.user.gameData.addDishUpgradeSequence(sequence);
					staffBean.setWorkType(5);
					callback.callback(0);
				} else {
					// The reply code indexes the message table directly, so every failure code
					// needs an entry there.
					ToastMessage.showToast(Lan.dish[4][response.code]);
					callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback2);

		try {
			DishUpgradeRequest request = new DishUpgradeRequest(callback2.callbackId, user.getUserId(), sequence);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 合成员工
	public void combine(final StaffBean combineStaff, final ArrayList<StorageItem> expBooks,
			final ArrayList<StaffBean> food, final int combineType, float shop_tileX, float shop_tileY,
			final Callback callback) {
		// One event per consumed item: 2 staff and 3 books fire it 5 times.
		for (int i = 0; i < food.size() + expBooks.size(); i++) {
			MGC2Main.instance.handler.notifyEvents("staff_combine");
		}

		// Stats are taken before the request so the gain can be shown afterwards. Speed 30
		// becoming 42 gives combineAddSpeed 12.
		final int speed = combineStaff.getSpeed();
		final int cook = combineStaff.getCook();
		final int charm = combineStaff.getCharm();
		NettyCallback callback2 = new NettyCallback() {
			@Override
			public void callback(Object data) {
				// Cleared on every reply code, not only on success.
				mm.combineStarted = false;
				CombineStaffResponse response = (CombineStaffResponse) data;
				if (response.code == 1000) {
					// Costumes worn by consumed staff are unassigned so they stay in storage as
					// free items.
					for (int i = 0; i < food.size(); i++) {
						StaffBean staffBean = food.get(i);
						for (int ii = 0; ii < user.gameData.storageCostumeList.size(); ii++) {
							StorageCostume sc = user.gameData.storageCostumeList.get(ii);
							if (sc.staffUid == staffBean.getUid()) {
								sc.staffUid = -1;
							}
						}
					}

					System.out.println("合体费用：" + response.combinePrice);
					// Type 0 pays coins and any other type pays crystals. The amount comes from
					// the server.
					if (combineType == 0)
						user.subCoins(response.combinePrice);
					else
						user.subCrystals(response.combinePrice);

					mm.combineAddSpeed = response.staff.getSpeed() - speed;
					mm.combineAddCook = response.staff.getCook() - cook;
					mm.combineAddCharm = response.staff.getCharm() - charm;

					callback.callback(response.staff);
					ToastMessage.showToast(Lan.info[0][13]);

					user.callMonitor(28, response.staff.getId(), expBooks.size() + food.size());
					user.callMonitor(94, -1, food.size());
					user.callMonitor(115, -1, combineStaff.getLevel());
					user.callMonitor(115, response.staff.getId(), response.staff.getLevel());
					user.callMonitor(116, response.staff.getId(), response.staff.getCharm());
					user.callMonitor(117, response.staff.getId(), response.staff.getCook());
					user.callMonitor(118, response.staff.getId(), response.staff.getSpeed());
					int[] starSum = new int[6];
					int[][] qualitySum = new int[6][5];
					// Counts are cumulative. Quality 4, star 3 adds 1 to starSum[1..3] and to
					// qualitySum[1..3][1..4]. So qualitySum[s][q] counts staff with star >= s and
					// quality >= q. A star above 5 would run past the arrays, and quality above 4
					// is clamped.
					for (int i = 0; i < user.staffList.size(); i++) {
						UserStaff bean = user.staffList.get(i).getUserStaff();
						if (bean.getQuality() == 4) {// 统计传说员工
							for (int ii = bean.getStar(); ii > 0; ii--) {
								starSum[ii]++;
							}
						}

						for (int ii = bean.getQuality() > 4 ? 4 : bean.getQuality(); ii > 0; ii--) {
							for (int iii = bean.getStar(); iii > 0; iii--) {
								qualitySum[iii][ii]++;
							}
						}

					}

					for (int i = 1; i < 6; i++) {
						user.callMonitor(119, i, starSum[i]);
						user.callMonitor(120, i, qualitySum[i][1]);
						user.callMonitor(121, i, qualitySum[i][2]);
						user.callMonitor(122, i, qualitySum[i][3]);
						user.callMonitor(123, i, qualitySum[i][4]);
					}
					// The -1 form reports the star >= 1 totals, i.e. every counted staff.
					user.callMonitor(119, -1, starSum[1]);
					user.callMonitor(120, -1, qualitySum[1][1]);
					user.callMonitor(121, -1, qualitySum[1][2]);
					user.callMonitor(122, -1, qualitySum[1][3]);
					user.callMonitor(123, -1, qualitySum[1][4]);

					// Reported only when quality rose; 188 to 191 map to new quality 1 to 4.
					if (combineStaff.getQuality() < response.staff.getQuality()) {// 合成有突破
						if (response.staff.getQuality() == 1)
							user.callMonitor(188, response.staff.getId(), 1);
						else if (response.staff.getQuality() == 2)
							user.callMonitor(189, response.staff.getId(), 1);
						else if (response.staff.getQuality() == 3)
							user.callMonitor(190, response.staff.getId(), 1);
						else if (response.staff.getQuality() == 4)
							user.callMonitor(191, response.staff.getId(), 1);
					}
				} else
					if (response.code == 1001) {
						callback.callback(1);
						ToastMessage.showToast(Lan.info[0][5]);
					} else
						if (response.code == 1007) {
							callback.callback(1);
							ToastMessage.showToast(Lan.errorCode[0][3]);
						}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback2);
		ArrayList<Long> foodLong = new ArrayList<Long>();
		for (int i = 0; i < food.size(); i++) {
			foodLong.add(food.get(i).getUid());
		}
		try {
			CombineStaffRequest request = new CombineStaffRequest(callback2.callbackId, user.getUserId(),
					combineStaff.getUserStaff(), expBooks, foodLong, combineType, (int) shop_tileX, (int) shop_tileY);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 购买服饰
	public void buyClothes(int schemeType, final int costumeId, Staff staff, boolean discount, final Callback callback) {
		// staff must be non-null here because its staffBean is read.
		this.buyClothes(schemeType, costumeId, staff, staff.staffBean, discount, callback);
	}

	public void buyClothes(int schemeType, final int costumeId, final Staff staff, final StaffBean staffBean,
			final boolean discount, final Callback callback) {
		// The dialog is shown only for non-discount purchases, and the reply hides it under the
		// same test.
		if (!discount)
			showConnectDialog(5, 0, 5000, true);
		// unknown scheme types fall back to 33
		final int type = schemeType == 3 ? 33
				: (schemeType == 4 ? 34 : (schemeType == 5 ? 35 : 33));
		if (schemeType != 3 && schemeType != 4 && schemeType != 5)
			System.out.println("buy clothes 类型有错误 schemetype=" + schemeType);
		NettyCallback callback2 = new NettyCallback() {
			@Override
			public void callback(Object data) {
				if (!discount)
					hideConnectDialog();
				BuyCostumeResponse response = (BuyCostumeResponse) data;
				if (response.code == 1000) {
					// A discounted 999-crystal costume costs (int)799.2 = 799.
					float discountRatio = discount ? 0.8f : 1f;
					StorageCostume sc = user.addDressToStorage(type, costumeId, response.uid);
					mm.user.changeClothes(staffBean, sc);
					int exp = 0;
					
					DressDefBean costume = user.getClothes(sc);
					if (costume.CurrencyType == 1) {
						user.subCoins((int) (costume.Price * discountRatio));
						// Exp uses the full price: 5000 coins gives 0, 250 crystals gives 25.
						exp = costume.Price / 10000;
					} else if (costume.CurrencyType == 2) {
						user.subCrystals((int) (costume.Price * discountRatio));
						exp = costume.Price / 10;
					}
					ToastMessage.showToast(Lan.info[0][6]);

					// Favorability and its animations apply only to discounted purchases.
					if (discount) {
						staffBean.getUserStaff().addFavorabilityPoint(exp);
						// staff may be null when only a StaffBean is known. Map type 1 and type 2
						// use their own animation layers, and other types show nothing.
						if (staff != null) {
							Vector2 v = StageApplicationAdapter.instance.convertPt2HUD(staff.x,
									staff.y - staff.height);
							float cur_progress = staffBean.getFavorablityProgress();

							if (staff.map.type == 1) {
								PopRewardAnim anim = PopRewardAnim.newObject(20, exp, v.x, v.y);
								MGC2MapManager.addAnimationHUD(anim);

								FavAnim anim2 = new FavAnim(cur_progress, staff.x, staff.y - staff.height - 50);
								MGC2MapManager.addAnimationNormal(anim2);
							} else if (staff.map.type == 2) {
								PopRewardAnim anim = PopRewardAnim.newObject(20, exp, v.x, v.y);
								MGC2MapManager.addAnimation_SR_HUD(anim);

								FavAnim anim2 = new FavAnim(cur_progress, staff.x, staff.y - staff.height - 50);
								MGC2MapManager.addAnimation_SR_normal(anim2);
							}
						}
					}

					user.callMonitor(37,-1,1);
					if (costume.CurrencyType==2)
						user.callMonitor(229,-1,(int)(costume.Price*discountRatio));
					user.callMonitor(41,-1,1);
					if (type == 33) {
						user.callMonitor(38,costumeId,1);
						user.callMonitor(42,costumeId,1);
					} else if (type == 35) {
						user.callMonitor(40,costumeId,1);
						user.callMonitor(44,costumeId,1);
					} else if (type == 34) {
						user.callMonitor(39,costumeId,1);
						user.callMonitor(43,costumeId,1);
					}
					//衣服种类数
					user.callMonitor(92,-1,user.gameData.getStorageCostumeSum(33));
					user.callMonitor(90,-1,user.gameData.getStorageCostumeSum(35));
					user.callMonitor(91,-1,user.gameData.getStorageCostumeSum(34));
					
					callback.callback(0);
				} else
					if (response.code == 1006) {
						System.out.println("错误，无法扣除游戏币");
						ToastMessage.showToast(Lan.info[0][7]);
						callback.callback(1);
					} else
						if (response.code == 1001) {
							ToastMessage.showToast(Lan.info[0][7]);
							callback.callback(1);
						} else
							if (response.code == 1002) {
								// For discount purchases, 1002 to 1004 go back to the caller as
								// the code itself. Otherwise only a toast is shown and the
								// callback is not called.
								if (discount)
									callback.callback(response.code);
								else
									ToastMessage.showToast(Lan.info[0][0]);
							} else
								if (response.code == 1003) {
									if (discount)
										callback.callback(response.code);
									else
										ToastMessage.showToast(Lan.info[0][1]);
								} else
									if (response.code == 1004) {
										if (discount)
											callback.callback(response.code);
										else
											ToastMessage.showToast(Lan.info[0][2]);
									}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback2);

		try {
			BuyCostumeRequest request = new BuyCostumeRequest(callback2.callbackId, user.getUserId(), costumeId, type,
					staffBean.getUid(), discount);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 展开餐厅
	public void expandFamily(final Expand_Family.Expand_FamilyBean bean, final Callback callback) {
		showConnectDialog(5, 0, 5000, true);

		// Kept in a field so the posted Runnable can still reach this callback and release it.
		expandFamilyCallback = new NettyCallback() {
			@Override
			public void callback(Object data) {
				hideConnectDialog();
				final FamilyExpandResponse response = (FamilyExpandResponse) data;
				if (response.code == 1000) {
					Gdx.app.postRunnable(new Runnable() {// 網絡消息回來的地方線程不是渲染線程

								@Override
								public void run() {
									if (bean.PriceType == 51) {
										mm.user.getFamilyData().subCrystals(bean.Price);
									} else
										if (bean.PriceType == 50) {
											mm.user.getFamilyData().subCoins(bean.Price);
										}

									// Only one axis grows per reply: X if the server's X count is
									// larger, otherwise Y.
									if (mm.user.FAMap.shopTileXSum < response.tileXSum) {
										mm.expand(mm.user.FAMap, 1, 0);
									} else
										if (mm.user.FAMap.shopTileYSum < response.tileYSum) {
											mm.expand(mm.user.FAMap, 0, 1);
										}
									mm.adjustStaffLogicPath(true);
									mm.setForceSortRestaurant(true);
									mm.setForceSortStaffRoom(true);
									
									mm.user.getFamilyData().setFamilyXTileSum(mm.user.FAMap.shopTileXSum);
									mm.user.getFamilyData().setFamilyYTileSum(mm.user.FAMap.shopTileYSum);

									for (int i = 0; i < response.newAddFurnitures.size(); i++) {
										// This local bean hides the method's bean parameter.
										// Within the loop it is the new furniture, not the
										// expansion config.
										StorageFurniture bean = response.newAddFurnitures.get(i);

										// Each new item is matched against both the floor grid and
										// the wall grid by type and tile. Every matching slot
										// takes it as its storageBean.
										if (bean.useType == 3) {// 地板
											for (int iy = 0; iy < user.FAMap.floorManager.floorData.length; iy++) {
												for (int ix = 0; ix < user.FAMap.floorManager.floorData[iy].length; ix++) {
													Floor floor = user.FAMap.floorManager.floorData[iy][ix];
													if (floor.type == bean.type && floor.tileX == bean.tileX
															&& floor.tileY == bean.tileY) {
														floor.storageBean = bean;
													}
												}
											}

											for (int iy = 0; iy < user.FAMap.wallManager.walls.length; iy++) {
												for (int ix = 0; ix < user.FAMap.wallManager.walls[iy].length; ix++) {
													Wall wall = user.FAMap.wallManager.walls[iy][ix];
													if (wall.type == bean.type && wall.tileX == bean.tileX
															&& wall.tileY == bean.tileY) {
														wall.storageBean = bean;
													}
												}
											}
										}
									}

									callback.callback(0);
									// Inside the Runnable, this is the Runnable, so the stored
									// field is released here. The hold lasts until the
									// render-thread work has finished.
									removeStrongRef(expandFamilyCallback);

								}
							});

				} else
					if (response.code == 1001) {
						callback.callback(1);
						removeStrongRef(this);
					} else
						if (response.code == 1006) {
							System.out.println("错误，无法扣除游戏币");
							callback.callback(1);
							removeStrongRef(this);
						} else
							if (response.code == 1004) {
								ToastMessage.showToast(Lan.info[0][2]);
								removeStrongRef(this);
							} else
								if (response.code == 1003) {
									ToastMessage.showToast(Lan.info[0][1]);
									removeStrongRef(this);
								} else
									if (response.code == 1007) {
										ToastMessage.showToast(Lan.errorCode[0][0]);
										removeStrongRef(this);
									}
			}
		};
		addStrongRef(expandFamilyCallback);

		try {
			// Sends the current size, which the reply's tileXSum and tileYSum are compared
			// against.
			FamilyExpandRequest request = new FamilyExpandRequest(expandFamilyCallback.callbackId, user.getUserId(),
					mm.user.FAMap.shopTileXSum, mm.user.FAMap.shopTileYSum, bean.PriceType);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), expandFamilyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
