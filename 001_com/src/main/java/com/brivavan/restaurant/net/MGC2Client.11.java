package com.brivavan.restaurant.net;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.ChangeWorkRequest;
import com.brivavan.moegirlcafe.cmd.logic.ChangeWorkResponse;
import com.brivavan.moegirlcafe.cmd.logic.SyncStaffWorkRequest;
import com.brivavan.moegirlcafe.cmd.logic.SyncStaffWorkResponse;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.map.obj.person.Cook;
import com.brivavan.restaurant.map.obj.person.Promoter;
import com.brivavan.restaurant.map.obj.person.Rester;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.map.obj.person.Waiter;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.StaffBean;
import java.util.ArrayList;

/**
 * Holds staff job changes waiting to be sent as three lists read together by index (uid, old type,
 * new type). Also holds a furniture snapshot taken before the cafe is rearranged.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

	public CommonUserBean bean;
	public UserBean user;

	/**
	 * Index i of staffUid, staffOldWorkType and staffWorkType describes one staff.
	 * changeStaffWorkType clears all three whenever it reports a result to its callback.
	 */
	private ArrayList<Long> staffUid = new ArrayList<Long>();
	private ArrayList<Integer> staffOldWorkType = new ArrayList<Integer>();
	private ArrayList<Integer> staffWorkType = new ArrayList<Integer>();
	private NettyCallback changeStaffWorkCallback = null;

	/**
	 * 餐厅重新编排界面前保存的家具列表，关闭之前进行比较
	 */
	public ArrayList<StorageFurniture> pre_furniture = new ArrayList<StorageFurniture>();
	private boolean prepared = false;
	public boolean furnitureMoved = false;

	public MGC2MapManager mm;

	/**
	 * Sends the pending job changes to the server and rebuilds the affected sprites on success.
	 * The callback gets 0 when there is nothing to send or after a full rebuild, and 1 on failure.
	 * changeType 0 shows a wait dialog, 1 sends inseat=true and sends staff back, and 2 starts
	 * work with an effect.
	 */
	public void changeStaffWorkType(Callback callback, boolean showDialog, int changeType, final Kitchen makeFoodKitchen) {
		if (callback == null) {
			callback = new Callback();
		}

		final Callback cb = callback;

		final long kitId = makeFoodKitchen == null ? -1 : makeFoodKitchen.getUid();
		// With nothing pending, the server is not contacted and 0 is reported.
		if (staffUid.size() == 0 || staffWorkType.size() == 0) {
			cb.callback(0);
			return;
		}

		if (changeType == 0) {
			// 显示等待
			showConnectDialog(5, 0, 5000, false);
		}

		final ArrayList<Long> uids = new ArrayList<Long>();
		final ArrayList<Integer> toTypes = new ArrayList<Integer>();

		// 修改职业数据
		System.out.println("更换职业数量：" + staffUid.size() + " 详情：");
		// Only the range common to both lists is used, so with 3 uids and 2 types at most 2
		// changes are sent.
		int size = Math.min(staffUid.size(), staffWorkType.size());
		if (size != staffUid.size() || staffOldWorkType.size() != staffUid.size()) {
			System.out.println("changeStaffWorkType pending work list size mismatch");
		}
		for (int i = 0; i < size; i++) {
			Long uid = staffUid.get(i);
			Integer toType = staffWorkType.get(i);
			if (uid == null || toType == null) {
				continue;
			}
			long safeUid = uid.longValue();
			int safeToType = toType.intValue();
			// Staff unknown locally are left out, so uids and toTypes stay aligned with each
			// other.
			StaffBean sStaff = user == null ? null : user.getStaff(safeUid);
			if (sStaff == null) {
				System.out.println("changeStaffWorkType skip missing staff uid=" + safeUid);
				continue;
			}
			uids.add(Long.valueOf(safeUid));
			toTypes.add(Integer.valueOf(safeToType));
			System.out.println("[" + sStaff.getName() + "]从" + getStaffWorkTypeName(sStaff.getWorkType()) + "到" + getStaffWorkTypeName(safeToType) + "灶台=" + kitId);
		}

		// Every entry was skipped, so the pending lists are dropped and 0 is reported without a
		// request.
		if (uids.size() == 0) {
			staffUid.clear();
			staffOldWorkType.clear();
			staffWorkType.clear();
			cb.callback(0);
			return;
		}

		// 请求服务器改变职业
		final boolean showToast = showDialog;

		// Kept in a field so the posted runnable can release the same object that addStrongRef
		// registered.
		changeStaffWorkCallback = new NettyCallback() {

			@Override
			public void callback(Object response) {
				// The wait dialog is hidden for every response, including a null one.
				hideConnectDialog();

				if (response != null) {
					final ChangeWorkResponse rsp = (ChangeWorkResponse) response;
					if (rsp.code == 1000) {
						// 修改职业成功
						staffUid.clear();
						staffOldWorkType.clear();
						staffWorkType.clear();
						// Sprite and map changes are posted with Gdx.app.postRunnable so they run
						// on the rendering thread.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								// 更新职业数据
								if (user == null || mm == null || mm.user == null) {
									// The server accepted the change but there is no local map to
									// update, so 1 is reported, the same code as a failure.
									cb.callback(1);
									removeStrongRef(changeStaffWorkCallback);
									return;
								}
								ArrayList<UserStaff> changedStaffs = rsp.changedStaffs == null ? new ArrayList<UserStaff>() : rsp.changedStaffs;

								// The server's changed staff are applied to the user data before
								// monitors fire and sprites are rebuilt.
								user.syncUserStaffs(changedStaffs);

								for (int i = 0; i < changedStaffs.size(); i++) {
									UserStaff userStaff = changedStaffs.get(i);
									if (userStaff != null) {
										System.out.println("[" + StaffDef.datas.get(userStaff.getId()).getName(userStaff.isSpecialAvatar()) + "]" + getStaffWorkTypeName(userStaff.getWorkType()));
									}
								}

								// 修改职业特殊处理
								for (int i = 0; i < changedStaffs.size(); i++) {
									UserStaff userStaff = changedStaffs.get(i);
									if (userStaff == null) {
										continue;
									}
									// Monitor 21 fires for every changed staff, then one of 22 to
									// 26 depending on the new type. Other types fire only 21.
									user.callMonitor(21, userStaff.getId(), 1);
									if (userStaff.getWorkType() == 1) {
										user.callMonitor(22, userStaff.getId(), 1);
									} else if (userStaff.getWorkType() == 2) {
										user.callMonitor(23, userStaff.getId(), 1);
									} else if (userStaff.getWorkType() == 3) {
										user.callMonitor(24, userStaff.getId(), 1);
									} else if (userStaff.getWorkType() == 7) {
										user.callMonitor(25, userStaff.getId(), 1);
									} else if (userStaff.getWorkType() == 0) {
										user.callMonitor(26, userStaff.getId(), 1);
									}
								}

								// 删除当前后台数据
								for (int i = 0; i < uids.size(); i++) {
									mm.user.getStaff(uids.get(i));
									int toType = toTypes.get(i);
									// 删除之前岗位数据
									if (user.map != null && user.map.spriteManager != null) {
										Staff sf = user.map.spriteManager.getStaff(uids.get(i));
										if (sf != null) {
											user.map.spriteManager.removePerson(sf);
											mm.setForceSortRestaurant(true);
										}
									}
									if (user.SRMap != null && user.SRMap.spriteManager != null) {
										Staff sf = user.SRMap.spriteManager.getStaff(uids.get(i));
										if (sf != null) {
											user.SRMap.spriteManager.removePerson(sf);
											mm.setForceSortStaffRoom(true);
										}
									}
								}

								// 新建更换后数据
								for (int i = 0; i < uids.size(); i++) {
									StaffBean sf = mm.user.getStaff(uids.get(i));
									int toType = toTypes.get(i);

									if (sf != null) {
										// The type comes from the requested toTypes, not from the
										// response.
										sf.setWorkType(toType);
										// Only types 2, 1, 3 and 7 get a new sprite. A staff of
										// any other type stays removed from both maps.
										if (sf.getWorkType() == 2 && mm.user.map != null && mm.user.map.spriteManager != null) {
											Waiter w = new Waiter(mm, mm.user.map, sf);
											mm.user.map.spriteManager.addPerson(w);
											if (changeType == 1) {
												// 后台操作
												w.goBackToRestaurant();
											} else if (changeType == 2) {
												// 前台操作
												w.startWorkflow();
												w.addAnimationFront(Animation.newObject(Sys.spriteRoot + "Effects", 11, w.x, w.y));
											} else {
												// 初始化中
												w.startWorkflow();
											}
										} else if (sf.getWorkType() == 1 && mm.user.map != null && mm.user.map.spriteManager != null) {
											// A cook first tries the stored furniture if it is a
											// Kitchen that is not held by a different cook.
											// Otherwise any free kitchen is used, and with none
											// free no Cook is created.
											long wantFUid = sf.getUserStaff() == null ? -1 : sf.getUserStaff().getFurnitureUid();
											Kitchen k = null;
											if (wantFUid != -1 && mm.user.map.furnitureManager != null) {
												Furniture f = mm.user.map.furnitureManager.getFurniture(wantFUid);
												if (f != null && f instanceof Kitchen) {
													k = (Kitchen) f;
												}
											}
											if (k != null) {
												// 免抢灶台：如果已经有人用过了，就找其他灶台
												if (k.myCook == null || (k.myCook != null && k.myCook.staffBean.getUid() == sf.getUid())) {
												} else {
													k = Map.findFreeKitchen(mm.user.map);
												}
											} else {
												k = Map.findFreeKitchen(mm.user.map);
											}
											if (k != null) {
												Cook w = new Cook(mm, mm.user.map, sf);
												mm.user.map.spriteManager.addPerson(w);
												// A background change adds the cook without starting
												// its workflow.
												if (changeType == 1) {
													// 后台操作
												} else if (changeType == 2) {
													// 前台操作
													w.startWorkflow(k);
													w.addAnimationFront(Animation.newObject(Sys.spriteRoot + "Effects", 11, w.x, w.y));
												} else {
													// 初始化中
													w.startWorkflow(k);
												}
											}
										} else if (sf.getWorkType() == 3 && mm.user.map != null && mm.user.map.spriteManager != null) {
											Promoter w = new Promoter(mm, mm.user.map, sf);
											mm.user.map.spriteManager.addPerson(w);

											if (changeType == 1) {
												// 后台操作
												w.goBackToRestaurant();
											} else if (changeType == 2) {
												// 前台操作
												w.startWorkflow();
												w.addAnimationFront(Animation.newObject(Sys.spriteRoot + "Effects", 11, w.x, w.y));
											} else {
												// 初始化中
												w.startWorkflow();
											}
										} else if (sf.getWorkType() == 7 && mm.user.SRMap != null && mm.user.SRMap.spriteManager != null) {
											Rester r = new Rester(mm, mm.user.SRMap, sf);
											mm.user.SRMap.spriteManager.addPerson(r);

											if (changeType == 1) {
												// 后台操作
												r.walkIntoStaffRoom();
											} else if (changeType == 2) {
												// 前台操作
												r.startWorkflow();
												r.addAnimationFront(Animation.newObject(Sys.spriteRoot + "Effects", 11, r.x, r.y));
											} else {
												// 初始化中
												r.startWorkflow();
											}
										}
									}
								}

								// Depth order is saved after all new sprites are added.
								if (mm.user.map != null)
									mm.user.map.saveDepth();

								cb.callback(0);
								if (showToast) {
									ToastMessage.showToast(Lan.info[0][45]);
								}
								// The callback is released only after the runnable has finished
								// using it.
								removeStrongRef(changeStaffWorkCallback);
							}
						});
						// Skips the failure handling below, which would otherwise resync and
						// report 1.
						return;
					} else if (rsp.code == 1) {
						// 店员不存在
						System.out.println("店员不存在");
					} else if (rsp.code == 2) {
						// 店员锁定中
						System.out.println("店员锁定中");
					} else if (rsp.code == 3) {
						// 厨师太多
						System.out.println("厨师太多");
					} else {
						System.out.println("其他原因");
					}
				} else {
					System.out.println("其他原因");
				}

				// 修改职业失败
				syncAllStaffWorkType();
				staffUid.clear();
				staffOldWorkType.clear();
				staffWorkType.clear();
				cb.callback(1);
				removeStrongRef(changeStaffWorkCallback);
			}
		};
		// Registered before sending so the callback stays reachable until the response arrives.
		// Every branch of the callback releases it.
		addStrongRef(changeStaffWorkCallback);
		try {
			// inseat is true only for background changes.
			boolean inseat = changeType == 1;
			ArrayList<Integer> toTypes2 = toTypes;
			ChangeWorkRequest request = new ChangeWorkRequest(changeStaffWorkCallback.callbackId, user.getUserId(), uids, toTypes2, inseat, kitId, false);
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), changeStaffWorkCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches every staff uid and job from the server, removes local staff the server no longer
	 * has, and rebuilds sprites whose job differs.
	 */
	public void syncAllStaffWorkType() {
		NettyCallback callback = new NettyCallback() {

			@Override
			public void callback(Object response) {
				SyncStaffWorkResponse rsp = (SyncStaffWorkResponse) response;
				if (rsp.code == 1000) {
					// 删除服务器上已没有的店员
					if (user.staffList.size() > rsp.staffUids.size()) {
						for (int i = 0; i < user.staffList.size(); i++) {
							long uid = user.staffList.get(i).getUid();
							boolean hasIt = false;
							for (int j = 0; j < rsp.staffUids.size(); j++) {
								if (rsp.staffUids.get(j).longValue() == uid) {
									hasIt = true;
								}
							}

							if (!hasIt) {
								// 删除
								user.map.spriteManager.removeStaff(uid);
								user.SRMap.spriteManager.removeStaff(uid);
								user.staffList.remove(i);
								user.gameData.removeStaff(uid);
								// Stepping back after remove(i) rechecks the element that shifted
								// into slot i.
								i--;
							}
						}
					}

					for (int i = 0; i < rsp.staffUids.size(); i++) {
						long uid = rsp.staffUids.get(i).longValue();
					}

					// 更换职业
					for (int i = 0; i < rsp.staffUids.size(); i++) {
						long uid = rsp.staffUids.get(i).longValue();
						// staffUids and workTypes are read as parallel lists.
						int workType = rsp.workTypes.get(i).intValue();
						StaffBean s = user.getStaff(uid);

						// A staff is changed only when the server type differs from both the shown
						// type and the stored type.
						if (s != null && s.getWorkTypeOnShow() != workType && s.getWorkType() != workType) {
							// 职业转换
							user.map.spriteManager.removeStaff(uid);
							user.SRMap.spriteManager.removeStaff(uid);

							s.setWorkType(workType);
							if (workType == 2) {
								Waiter w = new Waiter(mm, mm.user.map, s);
								mm.user.map.spriteManager.addPerson(w);
								w.startWorkflow();
							} else if (workType == 1 || workType == 5) {
								Kitchen k = null;
								long wantFUid = s.getUserStaff().getFurnitureUid();
								if (wantFUid != -1) {
									Furniture f = mm.user.map.furnitureManager.getFurniture(wantFUid);
									if (f != null && f instanceof Kitchen) {
										k = (Kitchen) f;
									}
								}
								k = Map.findFreeKitchen(mm.user.map);

								if (k != null) {
									Cook w = new Cook(mm, mm.user.map, s);
									mm.user.map.spriteManager.addPerson(w);
									w.startWorkflow(k);
								}
							} else if (workType == 3) {
								Promoter w = new Promoter(mm, mm.user.map, s);
								mm.user.map.spriteManager.addPerson(w);
								w.startWorkflow();
							} else if (workType == 7) {
								Rester r = new Rester(mm, mm.user.SRMap, s);
								mm.user.SRMap.spriteManager.addPerson(r);
								r.startWorkflow();
							}
						}
					}
				}
				// Released for every response code, not only 1000.
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			SyncStaffWorkRequest request = new SyncStaffWorkRequest(callback.callbackId, user.getUserId());
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Skipped while prepared is set. Entries are stored through copy() rather than as the live
	 * objects compared later.
	 */
	public void prepareDataBeforeCafeArrangement(boolean isSecondFloor) {
		if (prepared)
			return;
		System.out.println("保存场景状态！");
		if (isSecondFloor) {
			for (int i = 0; i < user.gameData.getFamilyData().storageFurnitureList.size(); i++) {
				pre_furniture.add(user.gameData.getFamilyData().storageFurnitureList.get(i).copy());
			}
		} else {
			for (int i = 0; i < user.gameData.storageFurnitureList.size(); i++) {
				pre_furniture.add(user.gameData.storageFurnitureList.get(i).copy());
			}
		}
		prepared = true;
		// A new snapshot starts with no recorded moves.
		furnitureMoved = false;
	}

	public void setFurnitureMoved(boolean b) {
		this.furnitureMoved = b;
	}

	/**
	 * True if a move was flagged, or if any current furniture is missing from the snapshot or
	 * differs by sameAs. Entries with uid -1 never count.
	 */
	public boolean needUpdateArrangement(boolean isSecondFloor) {
		if (furnitureMoved)
			return true;
		// 比较各个家具是否有变化
		ArrayList<StorageFurniture> pre = new ArrayList<StorageFurniture>();
		ArrayList<StorageFurniture> changed = new ArrayList<StorageFurniture>();

		for (int i = 0; i < pre_furniture.size(); i++) {
			pre.add(pre_furniture.get(i));
		}

		if (isSecondFloor) {
			for (int i = 0; i < user.gameData.getFamilyData().storageFurnitureList.size(); i++) {
				StorageFurniture sf = user.gameData.getFamilyData().storageFurnitureList.get(i);
				StorageFurniture sf2 = UserBean.getFurnitureFrom(pre, sf.uid);
				if (sf == null || sf2 == null) {
					if (sf2 == null) {
						changed.add(sf);
					}
					continue;
				}
				if (!sf.sameAs(sf2))
					changed.add(sf);
			}
		} else {
			for (int i = 0; i < user.gameData.storageFurnitureList.size(); i++) {
				StorageFurniture sf = user.gameData.storageFurnitureList.get(i);
				StorageFurniture sf2 = UserBean.getFurnitureFrom(pre, sf.uid);
				if (sf == null || sf2 == null) {
					if (sf2 == null) {
						changed.add(sf);
					}
					continue;
				}
				if (!sf.sameAs(sf2))
					changed.add(sf);
			}
		}

		// Stepping back after remove(i) checks the element that shifted into slot i.
		for (int i = 0; i < changed.size(); i++) {
			if (changed.get(i).uid == -1) {
				changed.remove(i);
				i--;

			}
		}

		return changed.size() != 0;
	}

}
