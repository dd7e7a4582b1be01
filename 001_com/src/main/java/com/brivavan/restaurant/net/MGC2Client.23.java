package com.brivavan.restaurant.net;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.GiftDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.SPCustomerEatRequest;
import com.brivavan.moegirlcafe.cmd.logic.SPCustomerEatResponse;
import com.brivavan.moegirlcafe.cmd.logic.SendGiftRequest;
import com.brivavan.moegirlcafe.cmd.logic.SendGiftResponse;
import com.brivavan.moegirlcafe.cmd.logic.UnlockSPCustomerRequest;
import com.brivavan.moegirlcafe.cmd.logic.UnlockSPCustomerResponse;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.FavAnim;
import com.brivavan.restaurant.effect.PopRewardAnim;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.Customer;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.ui.dialog.GetStaffDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.StaffBean;

public class MGC2Client implements DynamicResDownloader, DynamicResLoader {
	public static MGC2Client instance;
	public CommonUserBean bean;
	public UserBean user;
	public MGC2MapManager mm;
	public MGC2DeviceHandler handler;
	
	/**
	 * Asks the server to unlock a star of a special customer and applies the result.
	 */
	public void unlockSPCustomer(int customerID, int star, int consumeGold, int consumeCrystal) {
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object data) {
				UnlockSPCustomerResponse msg = (UnlockSPCustomerResponse) data;
				// 1000 applies the unlock. 1001, 1, 2 and 1002 only show a toast. Any other code
				// changes nothing and shows nothing.
				if (msg.code == 1000) {
					// 扣钱 
					user.subCoins(consumeGold);
					user.subCrystals(consumeCrystal);
					// 统计收集信息
					UserStaff staff = msg.staff;
					StaffCollectionInfo info = new StaffCollectionInfo();
					info.id = staff.getId();
					info.star = staff.getStar();
					info.special = staff.isSpecialAvatar();
					// Monitor 195 fires only when addCollection returns true. A star already in
					// the collection does not count twice.
					boolean b = user.gameData.addCollection(info);
					if (b) {
						user.callMonitor(195, -1, 1);
					}
					user.addStaff(msg.staff, true);
					GetStaffDialog dialog = new GetStaffDialog(MGC2Client.this.mm);
					dialog.setData(msg.staff);
					MGC2MapManager.addNotification(dialog);
					
					// mark the unlocked star
					SpCustomerRecord record  = user.gameData.getSpCustomerRecord(customerID);
					// star is 1-based, so star 1 sets index 0. Star 0 or a value above the array
					// length throws here, after coins, crystals and the staff have already been
					// applied.
					record.unlockStar[star-1] = true;
					StaffDef.StaffDefBean tb = StaffDef.datas.get(msg.staff.getId());
					// Fills the {0} placeholder with the staff name in the current language
					// Lan.TYPE.
					ToastMessage.showToast(Lan.info[0][83].replace("{0}", tb.Name[Lan.TYPE]));
				} else if (msg.code == 1001) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				} else if(msg.code == 1){
					ToastMessage.showToast(Lan.staff[11][0]);
				} else if(msg.code == 2){
					ToastMessage.showToast(Lan.staff[11][1]);
				} else if(msg.code == 1002){
					ToastMessage.showToast(Lan.errorCode[0][1]);
				}

				// Runs for every response code, including codes with no branch above, so the
				// callback held by addStrongRef is always released once a response arrives.
				removeStrongRef(this);
			}
		};
		// Registered before sending so the anonymous callback stays reachable until the response
		// comes back.
		addStrongRef(callback);
		try {
			UnlockSPCustomerRequest msg = new UnlockSPCustomerRequest(callback.callbackId, user.getUserId(), customerID, star);
			GameClientHelper.sendRequest(msg, GameClientHelper.requestToByteArray(msg), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends a gift to a special customer and applies the new favorability.
	 */
	public void sendCustomerGift(final Customer customer, final int giftID, float startx, float starty) {
		MGC2Main.instance.handler.notifyEvents("qte_send_gift_finished_customer");
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object data) {
				SendGiftResponse msg = (SendGiftResponse) data;
				if (msg.code == 1000) {					
					SoundPlayer.play("handle");
					// The delta must be taken before addFavor below, while the local record still
					// holds the old value. Server total 120 with local 100 gives +20, which is
					// both added and shown in the popup.
					int crenceFavorNum = (int) (msg.favorability - user.gameData.getSpCustomerRecord(customer.getCustomerID()).favorability);  // 新好感度 - 旧好感度
					mm.user.addFavor(customer.getCustomerID(), crenceFavorNum);

					// The gift is removed locally only after the server accepts it. A failed
					// request keeps the item.
					mm.user.gameData.subGift(giftID);
					
					//统计好感值
					SpCustomerRecord record = mm.user.gameData.getSpCustomerRecord(customer.getId());
					record.sendGift(UserBean.getCurrTimeMM());
					Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(customer.x, customer.y - customer.height);
					// Read after addFavor, so it is the progress with the new favorability
					// included.
					float oldP = user.gameData.getSpCustomerRecord(customer.getCustomerID()).getFavProgress();
					// Map type 1 and type 2 use separate animation layers. Any other type plays no
					// animation.
					if (mm.getCurrentMap().type == 1) {
						MGC2MapManager.addAnimationHUD(PopRewardAnim.newObject(20, crenceFavorNum, pt.x, pt.y));
						MGC2MapManager.addAnimationNormal(new FavAnim(oldP, customer.x, customer.y - customer.height - 50));
					} else if (mm.getCurrentMap().type == 2) {
						MGC2MapManager.addAnimation_SR_HUD(PopRewardAnim.newObject(20, crenceFavorNum, pt.x, pt.y));
						MGC2MapManager.addAnimation_SR_normal(new FavAnim(oldP, customer.x, customer.y - customer.height - 50));
					}
					// Clears the customer's gift request once a gift has been accepted.
					customer.askForGiftLimit = 0;
					customer.setEmo(90, 6);
					customer.setEmoBubble(6);
					// 任务
					user.callMonitor(100, customer.getCustomerID(), 1);
					int type = GiftDef.datas.get(giftID).Quality;
					user.callMonitor(224, type, 1);
					user.callMonitor(142, customer.getCustomerID(), 1);
					// 好心
					int[] fav = new int[5];
					// Cumulative tally: fav[a] counts records at or above threshold a, so a record
					// over the top threshold is counted in every bucket. FAVOR_HEART must not have
					// more than five entries, or fav and heart overflow.
					for (int i = 0; i < user.gameData.foundSpCustomers.size(); i++) {
						SpCustomerRecord r = user.gameData.foundSpCustomers.get(i);
						for (int a = 0; a < Statics.FAVOR_HEART.length; a++) {
							if (r.favorability >= Statics.FAVOR_HEART[a]) {
								fav[a]++;
							}
						}
					}
					// Monitors 143–147 get the count for thresholds 0–4 in ascending order.
					user.callMonitor(143, -1, fav[0]);
					user.callMonitor(144, -1, fav[1]);
					user.callMonitor(145, -1, fav[2]);
					user.callMonitor(146, -1, fav[3]);
					user.callMonitor(147, -1, fav[4]);

					int[] heart = new int[] { 143, 144, 145, 146, 147 };
					// Reports each threshold this customer has reached, passing its customerId
					// instead of -1.
					for (int a = 0; a < Statics.FAVOR_HEART.length; a++) {
						if (record.favorability >= Statics.FAVOR_HEART[a]) {
							user.callMonitor(heart[a], record.customerId, 1);
						}
					}

				} else if (msg.code == 1) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					System.out.println("错误：不存在这个顾客的ID【" + customer.customerId + "】（可能尚未解锁）");
				}

				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			// Customer gifts send zeros for the last four request fields, while staff gifts send
			// giftNum, 1 and the start point truncated to int.
			SendGiftRequest msg = new SendGiftRequest(callback.callbackId, user.getUserId(), giftID, customer.getCustomerID(), 0, 0, 0, 0);
			GameClientHelper.sendRequest(msg, GameClientHelper.requestToByteArray(msg), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends a gift to a staff member on the map and applies the new favorability.
	 */
	public void sendStaffGift(final Staff staff, final int giftID, final int giftNum, final boolean isUICenter, float fromX, float fromY) {
		MGC2Main.instance.handler.notifyEvents("qte_send_gift_finished_staff");
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object data) {
				SendGiftResponse msg = (SendGiftResponse) data;
				if (msg.code == 1000) {
					SoundPlayer.play("handle");
					// Computed before addFavorabilityPoint, so it is the gain from this gift.
					// Server 350 with local 300 gives 50, which is added and shown as the popup
					// number.
					int price = (int) (msg.favorability - staff.staffBean.getUserStaff().getFavorabilityPoint());
					staff.staffBean.getUserStaff().addFavorabilityPoint(price);
					
					mm.user.gameData.subGift(giftID);
					// isUICenter places the popup at the HUD centre instead of above the staff on
					// the map.
					if (isUICenter) {
						MGC2MapManager.addAnimationUI(PopRewardAnim.newObject(20, price, Global.halfHUDW, Global.halfHUDH));
						MGC2MapManager.addAnimationUI(new FavAnim(staff.staffBean.getFavorablityProgress(), Global.halfHUDW, Global.halfHUDH));
					} else {
						Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(staff.x, staff.y - staff.height);
						if (mm.getCurrentMap().type == 1) {
							MGC2MapManager.addAnimationHUD(PopRewardAnim.newObject(20, price, pt.x, pt.y));
							MGC2MapManager.addAnimationNormal(new FavAnim(staff.staffBean.getFavorablityProgress(), staff.x, staff.y - staff.height - 50));
						} else if (mm.getCurrentMap().type == 2) {
							MGC2MapManager.addAnimation_SR_HUD(PopRewardAnim.newObject(20, price, pt.x, pt.y));
							MGC2MapManager.addAnimation_SR_normal(new FavAnim(staff.staffBean.getFavorablityProgress(), staff.x, staff.y - staff.height - 50));
						}
					}
					staff.setEmo(90, 6);
					staff.setEmoBubble(6);
					UserStaff us = staff.staffBean.getUserStaff();
					int id = us.getId();
					user.callMonitor(101, id, 1);
					int type = GiftDef.datas.get(giftID).Quality;
					user.callMonitor(225, type, 1);
					user.callMonitor(142, id, 1);
					// for 好心
					updateStaffHeart();
					int[] fav = new int[5];
					for (int i = 0; i < user.gameData.staffList.size(); i++) {
						UserStaff st = user.gameData.staffList.get(i);
						for (int a = 0; a < Statics.FAVOR_HEART.length; a++) {
							if (st.getFavorabilityPoint() >= Statics.FAVOR_HEART[a]) {
								fav[a]++;
							}
						}
					}
					// Staff tiers map the other way: 104–108 take fav[0]–fav[4], and 103 also
					// receives the top-tier count.
					user.callMonitor(103, -1, fav[4]);
					user.callMonitor(108, -1, fav[4]);
					user.callMonitor(107, -1, fav[3]);
					user.callMonitor(106, -1, fav[2]);
					user.callMonitor(105, -1, fav[1]);
					user.callMonitor(104, -1, fav[0]);

					int[] heart = new int[] { 143, 144, 145, 146, 147 };
					for (int a = 0; a < Statics.FAVOR_HEART.length; a++) {
						if (us.getFavorabilityPoint() >= Statics.FAVOR_HEART[a]) {
							user.callMonitor(heart[a], staff.getId(), 1);
						}
					}
				} else if (msg.code == 1) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					System.out.println("错误：不存在这个店员");
				}

				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			SendGiftRequest msg = new SendGiftRequest(callback.callbackId, user.getUserId(), giftID, staff.staffBean.getUid(), giftNum, 1, (int) fromX, (int) fromY);
			GameClientHelper.sendRequest(msg, GameClientHelper.requestToByteArray(msg), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Recounts, for every staff in user.staffList, how many of them reach each FAVOR_HEART
	 * threshold and reports the totals. With an empty list every count is zero.
	 */
	public void updateStaffHeart(){
		int[] fav = new int[5];
		for (int s = 0; s < user.staffList.size(); s++) {
			UserStaff st = user.staffList.get(s).getUserStaff();
			for (int a = 0; a < Statics.FAVOR_HEART.length; a++) {
				if (st.getFavorabilityPoint() >= Statics.FAVOR_HEART[a]) {
					fav[a]++;
				}
			}
			
		}
		user.callMonitor(103, -1, fav[4]);
		user.callMonitor(108, -1, fav[4]);
		user.callMonitor(107, -1, fav[3]);
		user.callMonitor(106, -1, fav[2]);
		user.callMonitor(105, -1, fav[1]);
		user.callMonitor(104, -1, fav[0]);
	}	
	public void sendStaffGift2(final StaffBean staffBean, final int giftID, final int giftNum, final boolean isUICenter, float fromX, float fromY) {
		MGC2Main.instance.handler.notifyEvents("qte_send_gift_finished_staff_in_list");
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object data) {
				SendGiftResponse msg = (SendGiftResponse) data;
				if (msg.code == 1000) {
					SoundPlayer.play("handle");
					// Same delta as in sendStaffGift: server total minus the local value before it
					// is updated.
					int price = (int) (msg.favorability - staffBean.getUserStaff().getFavorabilityPoint());
					staffBean.getUserStaff().addFavorabilityPoint(price);
					mm.user.gameData.subGift(giftID);
					if (isUICenter) {
						MGC2MapManager.addAnimationUI(PopRewardAnim.newObject(20, price, Global.halfHUDW, Global.halfHUDH));
						MGC2MapManager.addAnimationUI(new FavAnim(staffBean.getFavorablityProgress(), Global.halfHUDW,Global.halfHUDH));
					} else {
						// Outside the centred case, the list variant anchors the popup to a fixed
						// content area at a 1.5 scale, with no FavAnim.
						MGC2MapManager.addAnimationUI(PopRewardAnim.newObject(20, price, mm.staffContentArea[13].centerX(), mm.staffContentArea[13].centerY(), 1.5f));
					}
					
					UserStaff us = staffBean.getUserStaff();
					int id = us.getId();
					user.callMonitor(101, id, 1);
					int type = GiftDef.datas.get(giftID).Quality;
					user.callMonitor(225, type, 1);
					user.callMonitor(142, id, 1);
					// 好心 for staffList
					updateStaffHeart();
					int[] fav = new int[5];
					for (int i = 0; i < user.gameData.staffList.size(); i++) {
						UserStaff st = user.gameData.staffList.get(i);
						for (int a = 0; a < Statics.FAVOR_HEART.length; a++) {
							if (st.getFavorabilityPoint() >= Statics.FAVOR_HEART[a]) {
								fav[a]++;
							}
						}
					}
					user.callMonitor(103, -1, fav[4]);
					user.callMonitor(108, -1, fav[4]);
					user.callMonitor(107, -1, fav[3]);
					user.callMonitor(106, -1, fav[2]);
					user.callMonitor(105, -1, fav[1]);
					user.callMonitor(104, -1, fav[0]);

					int[] heart = new int[] { 143, 144, 145, 146, 147 };
					for (int a = 0; a < Statics.FAVOR_HEART.length; a++) {
						if (us.getFavorabilityPoint() >= Statics.FAVOR_HEART[a]) {
							user.callMonitor(heart[a], us.getId(), 1);
						}
					}
				} else if (msg.code == 1) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					System.out.println("错误：不存在这个店员");
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			SendGiftRequest msg = new SendGiftRequest(callback.callbackId, user.getUserId(), giftID, staffBean.getUid(), giftNum, 1, (int) fromX, (int) fromY);
			GameClientHelper.sendRequest(msg, GameClientHelper.requestToByteArray(msg), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reports a special customer having eaten and applies the favorability the server returns.
	 */
	public void addSPCustomerFavor(final Customer customer, int taskID) {
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object data) {
				SPCustomerEatResponse msg = (SPCustomerEatResponse) data;
				if (msg.code == 1000) {
					// Server total minus local favorability before any update. The cast to int
					// narrows the difference.
					int crenceFavorNum = (int) (msg.favorablity - user.gameData.getSpCustomerRecord(customer.getCustomerID()).favorability);
					
					// Only a gain is applied and shown. A zero or negative delta leaves the local
					// record as it is, although the heart monitors below still run.
					if (crenceFavorNum > 0) {
						mm.user.addFavor(customer.getCustomerID(), crenceFavorNum);
						Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(customer.x, customer.y - customer.height);
						MGC2MapManager.addAnimationHUD(PopRewardAnim.newObject(20, crenceFavorNum, pt.x, pt.y));
					}
					//统计好感值
					SpCustomerRecord record  =  user.gameData.getSpCustomerRecord(customer.getCustomerID());
					int[] heart = new int[] {
							143,
							144,
							145,
							146,
							147
					};
					for (int a = 0; a < Statics.FAVOR_HEART.length; a++){
						if(record.favorability >= Statics.FAVOR_HEART[a]){
							user.callMonitor(heart[a], customer.getCustomerID(), 1);
						}
					}
					int[] fav = new int[5];
					for (int i = 0; i < user.gameData.foundSpCustomers.size(); i++) {
						SpCustomerRecord r = user.gameData.foundSpCustomers.get(i);
						for (int a = 0; a < Statics.FAVOR_HEART.length; a++) {
							if (r.favorability >= Statics.FAVOR_HEART[a]) {
								fav[a]++;
							}
						}
					}
					user.callMonitor(143, -1, fav[0]);
					user.callMonitor(144, -1, fav[1]);
					user.callMonitor(145, -1, fav[2]);
					user.callMonitor(146, -1, fav[3]);
					user.callMonitor(147, -1, fav[4]);
				} else if (msg.code == 1) {
					ToastMessage.showToast(Lan.errorCode[0][0]);
					System.out.println("错误：不存在这个顾客的ID（可能尚未解锁）");
				}

				removeStrongRef(this);
			}
		};
		addStrongRef(callback);
		try {
			SPCustomerEatRequest msg = new SPCustomerEatRequest(callback.callbackId, user.getUserId(), taskID,customer.getCustomerID());
			GameClientHelper.sendRequest(msg, GameClientHelper.requestToByteArray(msg), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
