package com.brivavan.restaurant.net;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.WishBean;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.GetDailyActiveRewardRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetDailyActiveRewardResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetLevelRewardRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetLevelRewardResponse;
import com.brivavan.moegirlcafe.cmd.social.AddWishRequest;
import com.brivavan.moegirlcafe.cmd.social.AddWishResponse;
import com.brivavan.moegirlcafe.cmd.social.GetFriendWishesRequest;
import com.brivavan.moegirlcafe.cmd.social.GetFriendWishesResponse;
import com.brivavan.moegirlcafe.cmd.social.RemoveWishRequest;
import com.brivavan.moegirlcafe.cmd.social.RemoveWishResponse;
import com.brivavan.moegirlcafe.cmd.social.SendGiftToFriendRequest;
import com.brivavan.moegirlcafe.cmd.social.SendGiftToFriendResponse;
import com.brivavan.moegirlcafe.cmd.social.SendWishToFriendsRequese;
import com.brivavan.moegirlcafe.cmd.social.SendWishToFriendsResponse;
import com.brivavan.moegirlcafe.cmd.social.WishHelpRequest;
import com.brivavan.moegirlcafe.cmd.social.WishHelpResponse;
import com.brivavan.moegirlcafe.cmd.user.SetProfileRequest;
import com.brivavan.moegirlcafe.cmd.user.SetProfileResponse;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.UserInfoBean;
import java.util.ArrayList;

/**
 * Sends profile, reward, gift and wish requests. Each method registers a NettyCallback and sends a
 * request tagged with its callbackId. Local state on user and mm changes only when the response
 * code is 1000.
 */
public class MGC2Client implements DynamicResDownloader,DynamicResLoader{

	public UserBean user;
	public MGC2MapManager mm;
	public CommonUserBean bean;
	
	public void setProfile(final int gender,final int age,final String phone,final String qq,final String email,final String visible){
		
		NettyCallback ncb = new NettyCallback(){

			@Override
			public void callback(Object data) {
				SetProfileResponse res = (SetProfileResponse) data;
				// The local profile fields are updated only after the server accepts the change.
				// Any other code leaves them untouched and shows nothing.
				if (res.code == 1000) {
					user.getUserData().gender = gender;
					user.getUserData().age = age;
					user.getUserData().phone_no = phone;
					user.getUserData().qq = qq;
					user.getUserData().email = email;
					user.getUserData().profile_visible = visible;	
				}
				removeStrongRef(this);
			}
			
		};
		// The callback is registered before the request goes out. Every path through callback()
		// ends with removeStrongRef, so the registration lasts only until a response arrives.
		addStrongRef(ncb);
		
		try {
			SetProfileRequest req = new SetProfileRequest(ncb.callbackId, user.getUserId(),gender,age,phone,qq,email,visible);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req),ncb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getLevelReward(final int id,final Callback callback){
		showConnectDialog(0, 0, 5000, true);
		NettyCallback ncb = new NettyCallback() {

			@Override
			public void callback(Object data) {
				hideConnectDialog();
				GetLevelRewardResponse glrr = (GetLevelRewardResponse) data;

				if (glrr.code == 1000) {
					user.gameData.updateMarketPosition();				
					user.setLevelRewardGetted(id);
					user.addFurnitures(false, glrr.furnitures);
					user.addCostumes(glrr.costumes);
					user.addStaffs(glrr.staffs, true);
					
					if(glrr.costumes.size()>0){
						mm.refreshDressList();
					}
					
					for (int i = 0; i < glrr.rewards.size(); i++) {
						RewardBean rb = glrr.rewards.get(i);
						user.addRewards(rb, false);
						
						if(rb.type==45){//扭蛋票中奖
							// Each type-45 reward takes the next staff from glrr.staffs in order,
							// so two type-45 rewards with staffs [A, B] get A then B. The list
							// must hold at least one staff per type-45 reward. addStaffs has
							// already run above, so removing here does not change what the user
							// receives.
							rb.setGashaponStaff(glrr.staffs.remove(0));
						}
					}
					if (glrr.furnitures.size() > 0 || glrr.rewards.size() > 0) {
						mm.refreshStorageList();
					}
					
					RewardDialog rd = new RewardDialog(mm);
					rd.setData(glrr.rewards);
					MGC2MapManager.addNotification(rd);
					callback.callback(0);
				}
				else if (glrr.code == 2) {
					ToastMessage.showToast(Lan.errorCode[3][2]);
				}
				else if (glrr.code == 3) {
					ToastMessage.showToast(Lan.errorCode[3][3]);
				}
				else if (glrr.code == 4) {
					ToastMessage.showToast(Lan.errorCode[3][4]);
				}
				else {
					callback.callback(1);
				}
				removeStrongRef(this);
			}

		};
		addStrongRef(ncb);

		try {
			GetLevelRewardRequest getLevelReward = new GetLevelRewardRequest(
					ncb.callbackId, user.getUserId(), id);
				
			GameClientHelper.sendRequest(getLevelReward, GameClientHelper.requestToByteArray(getLevelReward),ncb);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void getDailyActivityReward(final int rewardId){
		showConnectDialog(0, 0, 5000, true);
		NettyCallback ncb = new NettyCallback() {

			@Override
			public void callback(Object d) {
				hideConnectDialog();
				GetDailyActiveRewardResponse res = (GetDailyActiveRewardResponse) d;

				if (res.code == 1000) {
					// rewardId indexes dailyRewardGetted directly, so it must lie within that
					// array.
					user.gameData.dailyRewardGetted[rewardId] = true;
					user.addFurnitures(false, res.furnitures);
					user.addCostumes(res.costumes);
					user.addStaffs(res.staffs, true);
					
					if(res.costumes.size()>0){
						mm.refreshDressList();
					}
					
					for (int i = 0; i < res.rewards.size(); i++) {
						RewardBean rb = res.rewards.get(i);
						user.addRewards(rb, false);
						
						if(rb.type==45){//扭蛋票中奖
							// As in getLevelReward, each type-45 reward consumes the next entry of
							// res.staffs in order. addStaffs has already run on the full list
							// before this loop.
							rb.setGashaponStaff(res.staffs.remove(0));
						}
					}
					if (res.furnitures.size() > 0 || res.rewards.size() > 0) {
						mm.refreshStorageList();
					}
				
					RewardDialog rd = new RewardDialog(mm);
					rd.setData(res.rewards);
					MGC2MapManager.addNotification(rd);
				} else if (res.code == 2) {
					ToastMessage.showToast(Lan.errorCode[3][2]);
				}
				else if (res.code == 3) {
					ToastMessage.showToast(Lan.errorCode[3][3]);
				}
				else if (res.code == 4) {
					ToastMessage.showToast(Lan.errorCode[3][4]);
				}
				else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}

		};
		addStrongRef(ncb);

		try {
			// The last argument 0 selects the normal daily reward, and getMarryDailyActivityReward
			// sends 1.
			GetDailyActiveRewardRequest getDAR = new GetDailyActiveRewardRequest(
					ncb.callbackId, user.getUserId(),rewardId,0);
				
			GameClientHelper.sendRequest(getDAR, GameClientHelper.requestToByteArray(getDAR),ncb);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public void getMarryDailyActivityReward(final int rewardId){
		showConnectDialog(0, 0, 5000, true);
		NettyCallback ncb = new NettyCallback() {

			@Override
			public void callback(Object d) {
				hideConnectDialog();
				GetDailyActiveRewardResponse res = (GetDailyActiveRewardResponse) d;

				if (res.code == 1000) {
					// rewardId indexes marryDailyRewardGetted directly.
					user.gameData.marryDailyRewardGetted[rewardId] = true;
					user.addFurnitures(false, res.furnitures);
					user.addCostumes(res.costumes);
					user.addStaffs(res.staffs, true);
					
					if(res.costumes.size()>0){
						mm.refreshDressList();
					}
					
					for (int i = 0; i < res.rewards.size(); i++) {
						RewardBean rb = res.rewards.get(i);
						user.addRewards(rb, false);
						
						if(rb.type==45){//扭蛋票中奖
							// Same pairing rule as getDailyActivityReward: the staffs are taken
							// front to back, one per type-45 reward.
							rb.setGashaponStaff(res.staffs.remove(0));
						}
					}
					if (res.furnitures.size() > 0 || res.rewards.size() > 0) {
						mm.refreshStorageList();
					}
				
					RewardDialog rd = new RewardDialog(mm);
					rd.setData(res.rewards);
					MGC2MapManager.addNotification(rd);
				} else if (res.code == 2) {
					ToastMessage.showToast(Lan.errorCode[3][2]);
				}
				else if (res.code == 3) {
					ToastMessage.showToast(Lan.errorCode[3][3]);
				}
				else if (res.code == 4) {
					ToastMessage.showToast(Lan.errorCode[3][4]);
				}
				else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}

		};
		addStrongRef(ncb);

		try {
			GetDailyActiveRewardRequest getDAR = new GetDailyActiveRewardRequest(
					ncb.callbackId, user.getUserId(),rewardId,1);
				
			GameClientHelper.sendRequest(getDAR, GameClientHelper.requestToByteArray(getDAR),ncb);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public void sendGiftToFriend(final ArrayList<RewardBean> items, final int friendUserId, final String note, byte[] notePic, boolean stportsPublic, final Mail mail, final Callback callback){
		// With no mail the request carries an empty uuid.
		String sMuid = "";
		if(mail!=null){
			sMuid = mail.uuid;
		}
		showConnectDialog(8, 0, 5000, true);
		
		NettyCallback ncb = new NettyCallback() {
			
			@Override
			public void callback(Object data) {
				hideConnectDialog();
				SendGiftToFriendResponse sgtfr = (SendGiftToFriendResponse) data;
				if(sgtfr.code == 1000){
					int crystal = 0;
					// The crystal cost is the sum of the item prices, deducted locally only after
					// success. For example, items priced 10 and 25 subtract 35 crystals and add 35
					// friendship.
					for (int i = 0; i < items.size(); i++) {
						crystal += items.get(i).getPrice();
					}
					user.subCrystals(crystal);
					ToastMessage.showToast(Lan.sendGift[0][7]); 
					
					if(mail!=null){
						// This marks the mail being answered so it is recorded as sent back. The
						// mails are saved even when mail is null.
						mail.appendExtraInfo("sendBack", "true");
					}
					saveLocalMails();
					
					user.addFriendship(friendUserId, crystal);
					user.callMonitor(221, -1, crystal);
					
					callback.callback(0);
				}else if (sgtfr.code == 1003) {
					ToastMessage.showToast(Lan.errorCode[0][2]);
					callback.callback(1);
				}
				else{
					ToastMessage.showToast(Lan.errorCode[0][0]);
					callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(ncb);
		
		try {
			SendGiftToFriendRequest sgtfr = new SendGiftToFriendRequest(ncb.callbackId, user.getUserId(), items, friendUserId, note, notePic, stportsPublic, sMuid);
			GameClientHelper.sendRequest(sgtfr, GameClientHelper.requestToByteArray(sgtfr),ncb);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public void sendWishToFriendsRequest(final ArrayList<UserInfoBean> beans, final WishBean wb, final String note, byte[] notePic, final Callback callback){
		
		NettyCallback ncb = new NettyCallback() {
			
			@Override
			public void callback(Object data) {
				hideConnectDialog();
				SendWishToFriendsResponse swtfr = (SendWishToFriendsResponse) data;
				if(swtfr.code == 1000){
					ToastMessage.showToast(Lan.wish[0][6]);
					user.gameData.setWishSend(wb);
					callback.callback(0);
				}else if (swtfr.code == 1) {
					ToastMessage.showToast(Lan.wish[0][12]);
					callback.callback(1);
				}
				else{
					ToastMessage.showToast(Lan.errorCode[0][0]);	
					callback.callback(1);
				}
				
				removeStrongRef(this);
			}
		};
		addStrongRef(ncb);
		
		try {
			// The server takes user ids only, so the beans are reduced to their ids in list order.
			ArrayList<Integer> friendUserIds = new ArrayList<Integer>();
			for (int i = 0; i < beans.size(); i++) {
				friendUserIds.add(beans.get(i).getUserId());
			}
			SendWishToFriendsRequese swtfr = new SendWishToFriendsRequese(ncb.callbackId, user.getUserId(), wb, friendUserIds, note, notePic);
			GameClientHelper.sendRequest(swtfr, GameClientHelper.requestToByteArray(swtfr),ncb);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public void removeWish(final WishBean wb){
		
		NettyCallback ncb = new NettyCallback() {
			
			@Override
			public void callback(Object data) {
				hideConnectDialog();
				RemoveWishResponse rfwr = (RemoveWishResponse) data;
				if(rfwr.code == 1000){
					final ArrayList<WishBean> list = new ArrayList<WishBean>();
					String wl = rfwr.wish;
					// An empty string from the server still reaches setWishes, so the local wish
					// list is cleared.
					if(!wl.equals("")){
						// The wish string holds items separated by "|", and each item is
						// "type_id_sum" with an optional fourth send flag. For example,
						// "3_12_5|7_2_1_0" gives two wishes: type 3, id 12, sum 5 with send left
						// at its default, and type 7, id 2, sum 1 with send false.
						wl = wl.replace("|", " ");
						String[] items = wl.split(" ");
						for (int i = 0; i < items.length; i++) {
							RewardBean wish = new RewardBean();
							String[] itemData = items[i].split("_");
							wish.type = Integer.parseInt(itemData[0]);
							wish.id = Integer.parseInt(itemData[1]);
							wish.finalSum = Integer.parseInt(itemData[2]);
							WishBean wBean = new WishBean();
							if(itemData.length>3){
								// Any fourth field other than "0" counts as sent.
								wBean.send = !itemData[3].equals("0");
							}
							wBean.item = wish;
							list.add(wBean);
						}
					}
					user.gameData.setWishes(list);
					mm.wishDialog.myWishList.initData();
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				
				removeStrongRef(this);
			}
		};
		addStrongRef(ncb);
		
		try {
			RemoveWishRequest rfwr = new RemoveWishRequest(ncb.callbackId, user.getUserId(), wb);
			GameClientHelper.sendRequest(rfwr, GameClientHelper.requestToByteArray(rfwr),ncb);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public void wishHelp(final int friendUserId, final RewardBean rb, final Callback callback){
		
		showConnectDialog(7, 0, 3000, true);
		
		NettyCallback ncb = new NettyCallback() {
			
			@Override
			public void callback(Object data) {
				hideConnectDialog();
				WishHelpResponse whr = (WishHelpResponse) data;
				if(whr.code == 1000){
					// The crystals deducted and the friendship added both equal rb.getPrice().
					user.subCrystals(rb.getPrice());
					ToastMessage.showToast(Lan.wish[2][5]);		
					// callback may be null here, so every use of it is guarded.
					if(callback!=null)callback.callback(0);
					user.addFriendship(friendUserId, rb.getPrice());
					user.callMonitor(222, -1, rb.getPrice());
				}else if (whr.code == 1003) {
					ToastMessage.showToast(Lan.errorCode[0][2]);
					// Code 1003 is passed to the callback as-is, while other failures pass 1.
					if(callback!=null)callback.callback(1003);
				}
				else{
					ToastMessage.showToast(Lan.errorCode[0][0]);
					if(callback!=null)callback.callback(1);
				}
				
				removeStrongRef(this);
			}
		};
		addStrongRef(ncb);
		
		try {
			WishHelpRequest whr = new WishHelpRequest(ncb.callbackId, user.getUserId(), friendUserId, rb);
			GameClientHelper.sendRequest(whr, GameClientHelper.requestToByteArray(whr),ncb);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public void getFriendWishes(final UserInfoBean info, final Callback callback){
		// This is set before sending and cleared on any response, whatever its code.
		info.setRefreshingWishes(true);
		NettyCallback ncb = new NettyCallback() {
			
			@Override
			public void callback(Object data) {
				info.setRefreshingWishes(false);
				GetFriendWishesResponse fwr = (GetFriendWishesResponse) data;
				if(fwr.code == 1000){
					String wl = fwr.wishes;
					// On an empty string the friend's previous wishes are kept, but the callback
					// still reports 0.
					if(!wl.equals("")){
						wl = wl.replace("|", " ");
						String[] items = wl.split(" ");
						final ArrayList<RewardBean> list = new ArrayList<RewardBean>();
						for (int i = 0; i < items.length; i++) {
							RewardBean wish = new RewardBean();
							String[] itemData = items[i].split("_");
							wish.type = Integer.parseInt(itemData[0]);
							wish.id = Integer.parseInt(itemData[1]);
							wish.finalSum = Integer.parseInt(itemData[2]);
							list.add(wish);
						}
						info.setWishes(list);
					}
					if(callback!=null)callback.callback(0);
				}else{
					if(callback!=null)callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(ncb);
		
		try {
			GetFriendWishesRequest fwr = new GetFriendWishesRequest(ncb.callbackId, user.getUserId(), info.getUserId());
			GameClientHelper.sendRequest(fwr, GameClientHelper.requestToByteArray(fwr),ncb);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public void addMyWish(final WishBean wb){
		
		NettyCallback ncb = new NettyCallback() {
			
			@Override
			public void callback(Object data) {
				AddWishResponse awr = (AddWishResponse) data;
				if(awr.code == 1000){
					String wl = awr.wishes;
					// Same "type_id_sum[_send]" format as in removeWish, and the parsed list
					// replaces the user's wishes.
					wl = wl.replace("|", " ");
					String[] items = wl.split(" ");
					final ArrayList<WishBean> list = new ArrayList<WishBean>();
					for (int i = 0; i < items.length; i++) {
						RewardBean wish = new RewardBean();
						String[] itemData = items[i].split("_");
						wish.type = Integer.parseInt(itemData[0]);
						wish.id = Integer.parseInt(itemData[1]);
						wish.finalSum = Integer.parseInt(itemData[2]);
						WishBean wBean = new WishBean();
						if(itemData.length>3){
							wBean.send = !itemData[3].equals("0");
						}
						wBean.item = wish;
						list.add(wBean);
					}
					user.gameData.setWishes(list);
					mm.wishDialog.myWishList.initData();
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				
				removeStrongRef(this);
			}
		};
		addStrongRef(ncb);
		
		try {
			AddWishRequest awr = new AddWishRequest(ncb.callbackId, user.getUserId(), wb);
			GameClientHelper.sendRequest(awr, GameClientHelper.requestToByteArray(awr),ncb);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

}
