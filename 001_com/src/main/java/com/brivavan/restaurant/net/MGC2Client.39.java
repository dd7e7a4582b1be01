package com.brivavan.restaurant.net;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.GooglePlayOrderBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FortuneCatDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PotionDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.BuyItemsRequest;
import com.brivavan.moegirlcafe.cmd.logic.BuyItemsResponse;
import com.brivavan.moegirlcafe.cmd.logic.UpdateAnalyseRequest;
import com.brivavan.moegirlcafe.cmd.logic.UpdateAnalyseResponse;
import com.brivavan.moegirlcafe.cmd.order.SaveGooglePlayOrderStateRequest;
import com.brivavan.moegirlcafe.cmd.order.SaveGooglePlayOrderStateResponse;
import com.brivavan.moegirlcafe.cmd.user.ChangeAssistantRequest;
import com.brivavan.moegirlcafe.cmd.user.ChangeAssistantResponse;
import com.brivavan.moegirlcafe.cmd.user.ChangeOfflineRulesRequest;
import com.brivavan.moegirlcafe.cmd.user.Get360AccountRequest;
import com.brivavan.moegirlcafe.cmd.user.Get360AccountResponse;
import com.brivavan.moegirlcafe.cmd.user.GetMonthCardRewardRequest;
import com.brivavan.moegirlcafe.cmd.user.GetMonthCardRewardResponse;
import com.brivavan.moegirlcafe.cmd.user.GetWXAccountRequest;
import com.brivavan.moegirlcafe.cmd.user.GetWXAccountResponse;
import com.brivavan.moegirlcafe.cmd.user.SearchAccountInfosRequest;
import com.brivavan.moegirlcafe.cmd.user.SearchAccountInfosResponse;
import com.brivavan.moegirlcafe.cmd.user.UnlockParkingPlaceRequest;
import com.brivavan.moegirlcafe.cmd.user.UnlockParkingPlaceResponse;
import com.brivavan.moegirlcafe.cmd.user.UseVehicleRequest;
import com.brivavan.moegirlcafe.cmd.user.UseVehicleResponse;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.Vehicle;
import com.brivavan.restaurant.ui.dialog.GetItemDialog;
import com.brivavan.restaurant.ui.dialog.GetStaffDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.QihooUserBean;
import com.brivavan.restaurant.userdata.WXUserBean;

/**
 * Client-side wrappers for game-server requests. Each reply handler is held with addStrongRef
 * before the request is sent and released with removeStrongRef once the reply has been handled. In
 * these replies a code of 1000 means success.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader{
	public static MGC2Client instance = null;
	public String account = "";
	public String pwd = "";
	public String facebookName;
	public int defaultGender = 1;
	public String qihooUserId = "";
	public MGC2DeviceHandler handler;
	public CommonUserBean bean;
	public MGC2MapManager mm;
	public UserBean user;
	private NettyCallback getMonthcardRewardCallback = null;
	
	/**
	 * On success the callback receives a WXUserBean, and its nick and gender become the client
	 * defaults. On any other code it receives null and an error toast is shown.
	 */
	public void getWXAccount(String authCode,final Callback callback){
		NettyCallback c = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				GetWXAccountResponse rs = (GetWXAccountResponse)obj;
				if(rs.code==1000){
					WXUserBean u = new WXUserBean();
					u.id = rs.account;
					u.pwd = rs.pwd;
					u.nick = rs.nick;
					u.gender = rs.gender;
					facebookName = u.nick;
					defaultGender = u.gender;
					callback.callback(u);
					ToastMessage.showToast(Lan.info[0][113]);
				}else{
					callback.callback(null);
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		// Registered before sending, so the handler is already held if the reply arrives
		// immediately.
		addStrongRef(c);
		try{
			GetWXAccountRequest rq = new GetWXAccountRequest(c.callbackId,authCode);
			GameClientHelper.sendRequest(rq,GameClientHelper.requestToByteArray(rq),c);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void get360Account(String authCode,final Callback callback){
		NettyCallback c = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				Get360AccountResponse rs = (Get360AccountResponse)obj;
				if(rs.code==1000){
					QihooUserBean u = new QihooUserBean();
					u.id = rs.account;
					qihooUserId = rs.account;
					u.pwd = rs.pwd;
					u.nick = rs.nick;
					// A nickname starting with "360U" keeps the bean's own gender instead of the
					// one the server returned.
					if(!u.nick.startsWith("360U")){
						u.gender = rs.gender;
					}
					
					facebookName = u.nick;
					defaultGender = u.gender;
					callback.callback(u);
					ToastMessage.showToast(Lan.info[0][113]);
				}else{
					callback.callback(null);
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(c);
		try{
			Get360AccountRequest rq = new Get360AccountRequest(c.callbackId,authCode);
			GameClientHelper.sendRequest(rq,GameClientHelper.requestToByteArray(rq),c);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Only success is logged. Any other code is dropped without notice.
	 */
	public void updateAnalysis(final String name){
		NettyCallback c = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				UpdateAnalyseResponse rs = (UpdateAnalyseResponse)obj;
				if(rs.code==1000){
					System.out.println("更新"+name+"成功");
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(c);
		try{
			UpdateAnalyseRequest rq = new UpdateAnalyseRequest(c.callbackId,user.getUserId(),name);
			GameClientHelper.sendRequest(rq,GameClientHelper.requestToByteArray(rq),c);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void saveAnySdkOrderState(
			String mOrderId,         // 订单号
			String mPackageName,     // 包名       
			int mPurchaseState,               
			long mPurchaseTime,               
			String mSku,            // 商品ID
			String mDeveloperPayload,        
			String mToken,          // token
			String mSignature,      // 购买签名
			String mOriginalJson,   // 原始的订单 详细信息
			double mPrice,
			int extra,
			Callback callback) {
		
		// A null argument leaves the matching bean field at its default instead of setting it to
		// null.
		GooglePlayOrderBean b = new GooglePlayOrderBean();
		if(mOrderId!=null){
			b.mOrderId = mOrderId;
		}
		if(mPackageName!=null){
			b.mPackageName = mPackageName;
		}
		b.mPurchaseState = mPurchaseState;
		b.mPurchaseTime = mPurchaseTime;
		if(mSku!=null){
			b.mSku = mSku;
		}
		if(mDeveloperPayload!=null){
			b.mDeveloperPayload = mDeveloperPayload;
		}
		b.mDeveloperPayload = "out_trade_no";
		if(mToken!=null){
			b.mToken = mToken;
		}
		if(mSignature!=null){
			b.mSignature = mSignature;
		}
		if(mOriginalJson!=null){
			b.mOriginalJson = mOriginalJson;
		}
		b.mPrice = mPrice;
		
		NettyCallback c = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				SaveGooglePlayOrderStateResponse rs = (SaveGooglePlayOrderStateResponse)obj;
				// The callback receives 0 on success and 1 on any other code.
				if(rs.code==1000){
					callback.callback(0);
				}else{
					callback.callback(1);		
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(c);
		try{
			SaveGooglePlayOrderStateRequest rq = new SaveGooglePlayOrderStateRequest(c.callbackId,user.getUserId(),b);
			GameClientHelper.sendRequest(rq,GameClientHelper.requestToByteArray(rq),c);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * For a paid change the server's failure code is 1, not 1000. Callback values: 0 means the
	 * paid change succeeded, 1 means it failed or the change was free.
	 */
	public void setAssistant(final int id,final boolean free, final Callback callback){
		NettyCallback c = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				ChangeAssistantResponse rs = (ChangeAssistantResponse)obj;
				if(!free){
					if(rs.code==1){
						ToastMessage.showToast(Lan.info[0][140].replace("{0}",P_FortuneCatDef.datas.get(17).Name[Lan.TYPE]));
						callback.callback(1);
					}else{
						// A paid change consumes one unit of item 17 of type 38 before switching
						// the assistant.
						user.subItem(38, 17, 1);
						user.gameData.assisatntId = id;
						mm.assistant.init();
						callback.callback(0);
					}
				}else{
					user.gameData.assisatntId = id;
					mm.assistant.init();
					callback.callback(1);
				}
			}
		};
		try{
			ChangeAssistantRequest rq = new ChangeAssistantRequest(c.callbackId,user.getUserId(),id,free);
			GameClientHelper.sendRequest(rq,GameClientHelper.requestToByteArray(rq),c);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void getMonthCardReward(final int id,final int type,final boolean isOwn,final boolean isExtra,
			final Callback callback){
		
		// The handler is kept in a field so the posted Runnable can release the same object after
		// it runs.
		getMonthcardRewardCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				final GetMonthCardRewardResponse rs = (GetMonthCardRewardResponse)obj;
				// Game data and dialogs are only touched on the rendering thread, so the reply is
				// handled inside Gdx.app.postRunnable.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if(rs.code==1000){
							if(isOwn){
								if(type==0){
									// A normal pick marks the card as picked and stamps the pick
									// time. An extra pick only resets the pick counter.
									if(!isExtra){
										user.gameData.monthcardCrystalsPicked = true;
										user.gameData.monthcardRec.t0_pick_time = user.getCurrTimeMM();
										// This assumes the reply holds at least one reward. Here,
										// unlike the staff branches, an empty list throws with no
										// catch around it.
										RewardBean bean = rs.rewards.get(0);
										GetItemDialog dialog = new GetItemDialog(mm,bean.type,bean.id, bean.finalSum);
										user.addRewardCrystals(bean.finalSum);
										MGC2MapManager.addNotification(dialog);
									}else{
										user.gameData.monthcardRec.t0_pick_pt = 0;
										
										RewardBean bean = rs.rewards.get(0);
										GetItemDialog dialog = new GetItemDialog(mm,bean.type,bean.id, bean.finalSum);
										user.addRewardCrystals(bean.finalSum);
										MGC2MapManager.addNotification(dialog);
									}
								}else if(type==1){
									if(!isExtra){
										user.gameData.monthcardGashaponPicked = true;
										user.gameData.monthcardRec.t1_pick_time = user.getCurrTimeMM();
										try{
											GetStaffDialog dialog = new GetStaffDialog(mm);
											dialog.setData(rs.staffs.get(0));
											
											user.addStaff(rs.staffs.get(0),true);
											MGC2MapManager.addNotification(dialog);
										}catch(Exception e){
											e.printStackTrace();
										}
									}else{
										user.gameData.monthcardRec.t1_pick_pt = 0;
										try{
											GetStaffDialog dialog = new GetStaffDialog(mm);
											dialog.setData(rs.staffs.get(0));
											
											user.addStaff(rs.staffs.get(0),true);
											MGC2MapManager.addNotification(dialog);
										}catch(Exception e){
											e.printStackTrace();
										}
									}
									// Runs after the staff is granted, for both normal and extra
									// picks.
									user.updateStaffMonitor(15, rs.staffs, null, user.getCurrTimeMM());
								}
							}else{
								if(type==0){
									// The local crystal total grows by exactly 1. The dialog shows
									// the server's finalSum.
									user.gameData.dailyGrabCrystalsRemain--;
									user.addRewardCrystals(1);
									try{
										RewardBean bean = rs.rewards.get(0);
										MGC2MapManager.addNotification(new GetItemDialog(mm,
												bean.type,
												bean.id,
												bean.finalSum));
									}catch(Exception e2){
										e2.printStackTrace();
									}
								}else if(type==1){
									user.gameData.dailyGrabGashaponRemain--;
									try{
										GetStaffDialog dialog = new GetStaffDialog(mm);
										dialog.setData(rs.staffs.get(0));
										
										user.addStaff(rs.staffs.get(0),true);
										MGC2MapManager.addNotification(dialog);
									}catch(Exception e2){
										e2.printStackTrace();
									}
									// Same monitor update as the own-card branch, with a different
									// first argument.
									user.updateStaffMonitor(14, rs.staffs, null,user.getCurrTimeMM());
								}
							}
							callback.callback(0);
						}
						else if(rs.code==13){
							ToastMessage.showToast(Lan.monthcard[1][12]);
							callback.callback(1);
						}
						else if(rs.code == 1005){
							// Code 1005 opens the expand-staff dialog instead of a toast.
							showExpandWorkStaffDialogWhenNotEnough();
							callback.callback(1);
						}else if(rs.code==10){
							// Code 10 shows a toast but still reports 0 to the callback, the same
							// value as success.
							ToastMessage.showToast(Lan.monthcard[1][11]);
							callback.callback(0);
						}else{
							ToastMessage.showToast(Lan.errorCode[0][0]);
							callback.callback(1);
						}
						removeStrongRef(getMonthcardRewardCallback);
					}
				});
				
			}
		};
		addStrongRef(getMonthcardRewardCallback);
		try{
			GetMonthCardRewardRequest rq = new GetMonthCardRewardRequest(getMonthcardRewardCallback.callbackId,user.getUserId(),id,type,isOwn,isExtra);
			GameClientHelper.sendRequest(rq,GameClientHelper.requestToByteArray(rq),getMonthcardRewardCallback);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void searchAccountInfos(String userId,final Callback callback){
		// A null or empty id answers null at once and sends no request.
		if(userId==null || userId.equals("")){
			callback.callback(null);
			return;
		}
		
		NettyCallback c = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				SearchAccountInfosResponse rs = (SearchAccountInfosResponse)obj;
				if(rs.code==1000){
					// The callback receives {nickname, cafe name, level as text}, for example
					// {"A", "B", "12"}, or null on failure.
					String[] ss = {rs.nickName,rs.cafeName,rs.level+""};
					callback.callback(ss);
				}else{
					callback.callback(null);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(c);
		try{
			SearchAccountInfosRequest rq = new SearchAccountInfosRequest(c.callbackId,0,userId);
			GameClientHelper.sendRequest(rq,GameClientHelper.requestToByteArray(rq),c);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
    private NettyCallback buyVehicleCallback = null;
	public void buyVehicle(final ItemDefBean bean){
		
		// The slot is chosen before the request and sent with it. A value of -1 means no free
		// slot.
		final int placeId = user.gameData.getUnusedParkingPlace();
		// The event fires before the server replies, so it is recorded even when the purchase
		// fails.
		MGC2Main.instance.handler.notifyEvents("shop_buy_vehicle"+bean.Id);
    	
		buyVehicleCallback = new NettyCallback() {
			@Override
			public void callback(final Object obj) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						BuyItemsResponse rs = (BuyItemsResponse)obj;
						if(rs.code==1000){
							// The item type is looked up in P_PotionDef under the vehicle's id.
							// Crystals are deducted locally only after the server confirms.
							user.addItem(P_PotionDef.datas.get(bean.Id).Type, bean.Id, 1);
							user.subCrystals(bean.Price);
							ToastMessage.showToast(Lan.info[0][6]);
							SoundPlayer.play("get_item");
							
							
							// The vehicle is always added to game data. It appears on the map only
							// when a slot was assigned.
							TakeoutOrderVehicle v = new TakeoutOrderVehicle(bean.Id, placeId, rs.uid);
							user.gameData.vehicles.add(v);
							if(placeId!=-1){
								Vehicle vv = new Vehicle(mm, user.map);
								vv.setVehicleBean(v);
								user.map.vehicles.add(vv);
							}
						}else if(rs.code==1006){
							System.out.println("错误，无法扣除游戏币");
							ToastMessage.showToast(Lan.info[0][7]);
						}else if(rs.code==1001){
							ToastMessage.showToast(Lan.info[0][7]);
						}
						removeStrongRef(buyVehicleCallback);
					}
				});
			}
		};
		addStrongRef(buyVehicleCallback);
		try{
			BuyItemsRequest rq = new BuyItemsRequest(buyVehicleCallback.callbackId,user.getUserId(),19,bean.Id,placeId);
			GameClientHelper.sendRequest(rq,GameClientHelper.requestToByteArray(rq),buyVehicleCallback);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void unlockParkingPlace(final int price){
		
		NettyCallback c = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				UnlockParkingPlaceResponse rs = (UnlockParkingPlaceResponse)obj;
				if(rs.code==1000){
					// The price comes from the caller, not from the reply.
					user.subCrystals(price);
					// Unlocks the first locked slot. If every slot is already unlocked, nothing
					// flips, but the price is still deducted and 5 free orders are still added.
					for(int i=0;i<user.gameData.parkingPlace.length;i++){
						if(!user.gameData.parkingPlace[i]){
							user.gameData.parkingPlace[i] = true;
							break;
						}
					}
					// For example, a remaining count of 3 becomes 8.
					user.gameData.dailyFreeOrderRemain +=5;
					ToastMessage.showToast(Lan.takeout[1][26]);
				}else if(rs.code==1001){
					ToastMessage.showToast(Lan.info[0][7]);
				}else{
					ToastMessage.showToast(Lan.info[0][7]);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(c);
		try{
			UnlockParkingPlaceRequest rq = new UnlockParkingPlaceRequest(c.callbackId,user.getUserId());
			GameClientHelper.sendRequest(rq,GameClientHelper.requestToByteArray(rq),c);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
    private NettyCallback useVehicleCallback = null;
	/**
	 * A placeId of -1 parks the vehicle off the map. Any other value places it on the map.
	 */
	public void useVehicle(final long vehicleUid, final int placeId){
		useVehicleCallback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				UseVehicleResponse rs = (UseVehicleResponse)obj;
				if(rs.code==1000){
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// An unknown uid changes nothing, and the handler is still released.
							TakeoutOrderVehicle v = user.gameData.getVehicle(vehicleUid);
							if(v!=null){
								v.placeId = placeId;
								
								if(placeId!=-1){
									Vehicle vv = new Vehicle(mm, user.map);
									vv.setVehicleBean(v);
									user.map.vehicles.add(vv);
								}else{
									user.map.removeVehicle(vehicleUid);
								}
							}
							// On success the handler is released from the posted Runnable. On
							// failure it is released directly.
							removeStrongRef(useVehicleCallback);
						}
					});
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]+" code="+rs.code);	
					removeStrongRef(useVehicleCallback);
				}
			}
		};
		addStrongRef(useVehicleCallback);
		try{
			UseVehicleRequest rq = new UseVehicleRequest(useVehicleCallback.callbackId,user.getUserId(),vehicleUid,placeId);
			GameClientHelper.sendRequest(rq,GameClientHelper.requestToByteArray(rq),useVehicleCallback);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The reply content is ignored. The handler only releases itself.
	 */
	public void changeOfflineRules(final boolean offline){
		NettyCallback c = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				
				removeStrongRef(this);
			}
		};
		addStrongRef(c);
		try{
			ChangeOfflineRulesRequest rq = new ChangeOfflineRulesRequest(c.callbackId,user.getUserId(),offline);
			GameClientHelper.sendRequest(rq,GameClientHelper.requestToByteArray(rq),c);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
