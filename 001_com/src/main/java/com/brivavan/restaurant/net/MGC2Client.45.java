package com.brivavan.restaurant.net;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.ContestScoreBean;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.common.DownloadDynamicResRequest;
import com.brivavan.moegirlcafe.cmd.common.DownloadDynamicResResponse;
import com.brivavan.moegirlcafe.cmd.logic.BoxCombineRequest;
import com.brivavan.moegirlcafe.cmd.logic.BoxCombineResponse;
import com.brivavan.moegirlcafe.cmd.logic.HandleMarryRequestRequest;
import com.brivavan.moegirlcafe.cmd.logic.HandleMarryRequestResponse;
import com.brivavan.moegirlcafe.cmd.logic.RequestDivorceRequest;
import com.brivavan.moegirlcafe.cmd.logic.RequestDivorceResponse;
import com.brivavan.moegirlcafe.cmd.logic.RequestMarryRequest;
import com.brivavan.moegirlcafe.cmd.logic.RequestMarryResponse;
import com.brivavan.moegirlcafe.cmd.logic.match.GetMatchRankingDataRequest;
import com.brivavan.moegirlcafe.cmd.logic.match.GetMatchRankingDataResponse;
import com.brivavan.moegirlcafe.cmd.logic.match.GetMatchScoreRequest;
import com.brivavan.moegirlcafe.cmd.logic.match.GetMatchScoreResponse;
import com.brivavan.moegirlcafe.cmd.logic.match.JoinMatchRequest;
import com.brivavan.moegirlcafe.cmd.logic.match.JoinMatchResponse;
import com.brivavan.moegirlcafe.cmd.msg.LockMessageRequest;
import com.brivavan.moegirlcafe.cmd.msg.LockMessageResponse;
import com.brivavan.moegirlcafe.cmd.social.AutoWaterRequest;
import com.brivavan.moegirlcafe.cmd.social.AutoWaterResponse;
import com.brivavan.moegirlcafe.cmd.social.ChangeGroupRequest;
import com.brivavan.moegirlcafe.cmd.social.ChangeGroupResponse;
import com.brivavan.moegirlcafe.cmd.social.GetManureRequest;
import com.brivavan.moegirlcafe.cmd.social.GetManureResponse;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.NotifyMessage;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.ResLoaderBean;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Sends game requests through GameClientHelper and applies their responses to the user's data.
 * Each request carries the callbackId of the NettyCallback that handles its response. The class
 * also downloads dynamic resources and reads local resource files on a background thread.
 */
public class MGC2Client 
implements DynamicResDownloader,DynamicResLoader {

	public CommonUserBean bean;
	public UserBean user;
	private boolean[] connecting=new boolean[1200];
	public MGC2MapManager mm;
	
	public void changeAutoWaterSetting(final boolean auto_water,final boolean auto_fert){
		NettyCallback callback = new NettyCallback(){
			@Override
		 	public void callback(Object obj) {
		 		AutoWaterResponse response=(AutoWaterResponse)obj;
		 		// The local auto flags change only when the server returns 1000, so a failed
		 		// request leaves the previous settings in place.
		 		if(response.code==1000){
		 			mm.user.gameData.userData.userStatus.auto_water = auto_water;
		 			mm.user.gameData.userData.userStatus.auto_fert = auto_fert;
		 		}else if(response.code==1001){
		 			ToastMessage.showToast(Lan.errorCode[0][0]);
		 		}
		 		// Every handler in this class ends by passing itself to removeStrongRef, pairing
		 		// the addStrongRef made before its request was sent. This happens whatever the
		 		// response code, but only once a response arrives.
		 		removeStrongRef(this);
		 	}
		};
		addStrongRef(callback);
		AutoWaterRequest request = new AutoWaterRequest(callback.callbackId, user.getUserId(),auto_water,auto_fert);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request),callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getAutoManure(final int sum){
		NettyCallback callback = new NettyCallback(){
			@Override
		 	public void callback(Object obj) {
		 		GetManureResponse response=(GetManureResponse)obj;
		 		if(response.code==1000){
		 			// The counter drops by ten per unit the server grants, using the granted
		 			// response.sum rather than the requested sum. For example, sum 3 subtracts 30.
		 			mm.user.gameData.userData.userStatus.auto_water_sum-=response.sum*10;
		 			RewardBean reward=new RewardBean(38,18,response.sum);
		 			ArrayList<RewardBean> rewards=new ArrayList<RewardBean>();
		 			rewards.add(reward);
		 			user.addRewards(reward, false);
		 			RewardDialog rewardDialog = new RewardDialog(mm);
		 			rewardDialog.setData(rewards);
		 			MGC2MapManager.addNotification(rewardDialog);
		 		}else if(response.code==1001){
		 			ToastMessage.showToast(Lan.errorCode[0][0]);
		 		}
		 		removeStrongRef(this);
		 	}
		};
		addStrongRef(callback);
		GetManureRequest request = new GetManureRequest(callback.callbackId, user.getUserId(),sum);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request),callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setFollowerTeam(final int friendUserId,final int team){
		NettyCallback callback = new NettyCallback(){
			@Override
		 	public void callback(Object obj) {
		 		ChangeGroupResponse response=(ChangeGroupResponse)obj;
		 		if(response.code==1000){
		 			// The local team assignment changes only on code 1000.
		 			user.setFollowerTeam(friendUserId, team);
		 		}else if(response.code==1001){
		 			ToastMessage.showToast(Lan.errorCode[0][0]);
		 		}
		 		removeStrongRef(this);
		 	}
		};
		addStrongRef(callback);
		ChangeGroupRequest request = new ChangeGroupRequest(callback.callbackId, user.getUserId(),friendUserId,team);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request),callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void download(String path, final Callback callback) {
		// The root suffix is stripped so that the same relative path is sent to the server and
		// used under the external card root.
		final String finalPath = path.replace(Sys.rootSuffix, "");
		NettyCallback cll = new NettyCallback(){
			@Override
		 	public void callback(Object obj) {
		 		DownloadDynamicResResponse response=(DownloadDynamicResResponse)obj;
		 		if(response.code==1000){
		 			FileHandle handle = Gdx.files.external(Global.sdCardRootSuffix+finalPath);
		 			// The write overwrites any existing file. The caller's callback runs only for
		 			// code 1000; any other code leaves it uncalled.
		 			handle.writeBytes(response.data, false);
		 			callback.callback(response.data);
		 		}
		 		removeStrongRef(this);
		 	}
		};
		addStrongRef(cll);
		DownloadDynamicResRequest request = new DownloadDynamicResRequest(cll.callbackId, user.getUserId(),finalPath);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request),cll);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private boolean loaderThreadStarted = false;
	/**
	 * This queue is filled by load and drained from the front by the loader thread.
	 */
	private ArrayList<ResLoaderBean> fileToLoad = new ArrayList<ResLoaderBean>();
	private void startLoaderThread(){
		loaderThreadStarted = true;
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				while(true){
					// The loader thread takes one queued file per pass and sleeps 10 ms between
					// passes. It never exits once started.
					if(fileToLoad.size()>0){
						ResLoaderBean f = fileToLoad.remove(0);
						try {
							DataInputStream is = new DataInputStream(
									new FileInputStream(f.file));
							byte[] b = new byte[is.available()];
							is.readFully(b);
							// A file that fails to open or read is dropped and its callback is
							// never called. The stream is closed only after the callback returns.
							f.callback.callback(b);
							is.close();
						} catch (Exception e) {
						}
					}
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		t.start();
	}
	@Override
	public void load(File file, Callback callback) {
		// The loader thread is started lazily by the first load call.
		if(!loaderThreadStarted) startLoaderThread();
		this.fileToLoad.add(new ResLoaderBean(file, callback));
	}
	public void combineProp(final ArrayList<RewardBean> rewards, final ArrayList<Long> userProps, final Callback callback){
		// A connecting dialog is shown before the request is sent; the response handler hides it.
		showConnectDialog(Lan.connecting[7], 0, 5000, true);
		NettyCallback cll = new NettyCallback(){
			@Override
		 	public void callback(Object obj) {
				// The progress dialog is hidden before the code is checked, so it closes for every
				// response code. Only 1000 reports 0 to the caller, while 1005, 1007, 1 and 1001
				// report 1. Any other code never calls the caller's callback.
				hideConnectDialog();
		 		BoxCombineResponse response=(BoxCombineResponse)obj;
		 		if(response.code==1000){
		 			user.gameData.dailyCombineItemRemain = response.remainTime;
		 			user.gameData.combineExp = response.exp;
		 			user.addFurnitures(false, response.furnitures);
		 			user.addCostumes(response.costumes);
		 			user.addStaffs(response.staffs, true);
		 			if(response.costumes.size()>0){
		 				mm.refreshDressList();
		 			}
		 			for(int i=0;i<response.rewards.size();i++){
		 				RewardBean bean = response.rewards.get(i);
		 				user.addRewards(bean, false);
		 				
		 				if(bean.type==45){
		 					// Each type-45 reward takes the next staff from the front of
		 					// response.staffs, so the nth type-45 reward gets the nth staff. This
		 					// needs at least as many staffs as type-45 rewards, and it empties the
		 					// list only after addStaffs has already stored every staff.
		 					bean.setGashaponStaff( response.staffs.remove(0) );
		 				}
		 			}
		 			// The storage list is refreshed only when furniture or rewards arrived.
		 			if(response.furnitures.size()>0||response.rewards.size()>0){
		 				mm.refreshStorageList();
		 			}
		 			RewardDialog d = new RewardDialog(mm);
					d.setData(response.rewards);
					MGC2MapManager.addNotification(d);
		 			callback.callback(0);
		 		}else if(response.code==1005){
		 			ToastMessage.showToast(Lan.errorCode[0][8]);
		 			callback.callback(1);
		 		}else if(response.code==1007){
		 			ToastMessage.showToast(Lan.errorCode[0][3]);
		 			callback.callback(1);
		 		}else if(response.code==1){
		 			ToastMessage.showToast(Lan.storage[15][5]);
		 			callback.callback(1);
		 		}else if(response.code==1001){
		 			callback.callback(1);
		 		}
		 		removeStrongRef(this);
		 	}
		};
		addStrongRef(cll);
		BoxCombineRequest request = new BoxCombineRequest(cll.callbackId, user.getUserId(),rewards,userProps);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request),cll);
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	public void getContestInfo(final Callback callback){
		NettyCallback cll = new NettyCallback(){
			@Override
		 	public void callback(Object obj) {
		 		JoinMatchResponse response=(JoinMatchResponse)obj;
		 		if(response.code==1000){
		 			// The contest info, group, team and score are stored and passed on only for
		 			// code 1000. Any other code never calls the callback.
		 			user.setMyContestInfo(response.contestInfoBean, response.group,response.team);
		 			user.setMyContestScoreBean(response.scoreBean);
		 			callback.callback(response.contestInfoBean);
		 		}
		 		removeStrongRef(this);
		 	}
		};
		addStrongRef(cll);
		JoinMatchRequest request = new JoinMatchRequest(cll.callbackId, user.getUserId());
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request),cll);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void getContestRankingData(final Callback callback){
		NettyCallback cll = new NettyCallback(){
			@Override
		 	public void callback(Object obj) {
		 		GetMatchRankingDataResponse response=(GetMatchRankingDataResponse)obj;
		 		if(response.code==1000){
		 			ContestScoreBean c = user.getContestScoreBean();
		 			if(c!=null) {
		 				for(int i=0;i<response.data.size();i++){
		 					ContestScoreBean score = response.data.get(i);
		 					if(score.user_id==user.getUserId()){
		 						// If a local score exists, the local pt overwrites the pt the
		 						// server listed for this user. Otherwise the server's entry for
		 						// this user becomes the local score.
		 						score.pt = user.getContestScoreBean().pt;
		 						break;
		 					}
		 				}
		 			}else{
		 				for(int i=0;i<response.data.size();i++){
		 					ContestScoreBean score = response.data.get(i);
		 					if(score.user_id==user.getUserId()){
		 						user.setMyContestScoreBean(score);
		 						break;
		 					}
		 				}
		 			}
		 			//add the own entry when it is missing from the list
		 			boolean isMe = false;
		 			for(int i=0;i<response.data.size();i++){
	 					if(response.data.get(i).user_id==user.getUserId()){
	 						isMe = true;
	 						break;
	 					}
	 				}
		 			if(!isMe){
		 				ContestScoreBean mybean = new ContestScoreBean();
		 				mybean.user_id = user.getUserId();
		 				mybean.nick_name = user.getNickName();
		 				mybean.lan = user.gameData.getLan();
		 				// The own entry is appended only when contest info is known. Without it, a
		 				// missing own entry stays missing.
		 				if(user.getContestInfoBean()!=null){
		 					mybean.match_id = user.getContestInfoBean().match_id;
		 					response.data.add(mybean);
		 				}
		 			}	
		 			user.setContestUserList(response.data);
		 			callback.callback(response.data);
		 		}
		 		removeStrongRef(this);
		 	}
		};
		addStrongRef(cll);
		GetMatchRankingDataRequest request = new GetMatchRankingDataRequest(cll.callbackId, user.getUserId());
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request),cll);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private NotifyMessage scorePop;
	public void syncContestScore(){
		NettyCallback cll = new NettyCallback(){
			@Override
		 	public void callback(Object obj) {
		 		GetMatchScoreResponse response=(GetMatchScoreResponse)obj;
		 		if(response.code==1000){
		 			// A new popup is created only when none exists or the previous one has left
		 			// the notification list. Otherwise the visible popup is updated in place, so
		 			// repeated syncs never stack popups. A total of zero shows or changes nothing.
		 			if(scorePop==null||!MGC2MapManager.notifications.contains(scorePop)){
			 			if(response.scoreBean.getTotalPts()>0){
			 				scorePop = NotifyMessage.showNotify(Lan.contest[0][3].replace("{0}", response.scoreBean.getTotalPts()+""));
			 			}
		 			}else{
		 				if(response.scoreBean.getTotalPts()>0)
		 				{
		 					scorePop.menuIn = true;
		 					scorePop.content = "#444444"+Lan.contest[0][3].replace("{0}", response.scoreBean.getTotalPts()+"");
		 				}
		 			}
		 		}
		 		removeStrongRef(this);
		 	}
		};
		addStrongRef(cll);
		GetMatchScoreRequest request = new GetMatchScoreRequest(cll.callbackId, user.getUserId());
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request),cll);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void lockMessage(String messageId,boolean lock){
		NettyCallback cll = new NettyCallback(){
			@Override
		 	public void callback(Object obj) {
		 		LockMessageResponse response=(LockMessageResponse)obj;
		 		if(response.code==1000){
		 			System.out.println("lock success");
		 		}
		 		removeStrongRef(this);
		 	}
		};
		addStrongRef(cll);
		LockMessageRequest request = new LockMessageRequest(cll.callbackId, user.getUserId(),messageId,lock);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request),cll);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void requestDivorce(){
		NettyCallback cll = new NettyCallback(){
			@Override
		 	public void callback(Object obj) {
		 		RequestDivorceResponse response=(RequestDivorceResponse)obj;
		 		if(response.code==1000){
		 			ToastMessage.showToast(Lan.info[0][130]);
		 			user.subItem(38, 24, 1);
		 			// Status 3 and the item deduction are applied locally only after the server
		 			// accepts the divorce.
		 			user.gameData.marryStatus.status = 3;
		 			Gdx.app.postRunnable(new Runnable(){

						@Override
						public void run() {
							mm.activityDialog.btnList.initData();
				 			mm.storageLists[4][4].initData();
						}
		 				
		 			});
		 			
		 			mm.activityDialog.selectedBtn = 0;
		 			
		 			mm.activityDialog.setRightPanelType(1);
		 			mm.storageLists[4][4].initData();
		 		}else if(response.code==1001){
		 			ToastMessage.showToast(Lan.errorCode[0][0]);
		 		}
		 		removeStrongRef(this);
		 	}
		};
		addStrongRef(cll);
		// The partner id is read from the current marry status when the request is built, so a
		// marry status bean must already be set.
		RequestDivorceRequest request = new RequestDivorceRequest(cll.callbackId, user.getUserId(), user.getMarryStatusBean().getOtherUserId(user.getUserId()));
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request),cll);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void handleMarryRequest(MarryStatusBean bean,final boolean agree,final Mail mail,final Callback callback){
		NettyCallback cll = new NettyCallback(){
			@Override
		 	public void callback(Object obj) {
		 		HandleMarryRequestResponse response=(HandleMarryRequestResponse)obj;
		 		if(response.code==1000){
		 			ToastMessage.showToast(Lan.info[0][130]);
		 			// On success the caller is told 0 before marryStatus is replaced with the
		 			// server's bean. The mail list and activity buttons are rebuilt on the render
		 			// thread via postRunnable.
		 			user.callMonitor(253, -1, 1);
		 			callback.callback(0);
		 			user.gameData.marryStatus = response.bean;
		 			Gdx.app.postRunnable(new Runnable(){

						@Override
						public void run() {
							mm.activityDialog.btnList.initData();
							mail.status = 3;
							saveLocalMails();
							mm.mailDialog.mailList[0].initData();
							mm.mailDialog.setUnreadMail();
						}
		 			});
		 			
		 			mm.activityDialog.selectedBtn = 0;
		 			mm.activityDialog.setRightPanelType(3);
		 		}else if(response.code==1){
		 			ToastMessage.showToast(Lan.marry[2][5]);
		 			// For codes 1, 2 and 1001 the mail is marked status 3 locally only after
		 			// updateMail reports 0. Codes 1 and 2 never call the caller's callback.
		 			updateMail(mail, 3, new Callback(){

						@Override
						public void callback(int code) {
							if(code==0){
								Gdx.app.postRunnable(new Runnable(){

									@Override
									public void run() {
										mail.status = 3;
										saveLocalMails();
										mm.mailDialog.mailList[0].initData();
										mm.mailDialog.setUnreadMail();
									}
					 			});
							}
						}
		 			});
		 		}else if(response.code==2){
		 			ToastMessage.showToast(Lan.marry[2][6]);
		 			updateMail(mail, 3, new Callback(){

						@Override
						public void callback(int code) {
							if(code==0){
								Gdx.app.postRunnable(new Runnable(){

									@Override
									public void run() {
										mail.status = 3;
										saveLocalMails();
										mm.mailDialog.mailList[0].initData();
										mm.mailDialog.setUnreadMail();
									}
					 			});
							}
						}
		 			});
		 		}else if(response.code==1001){
		 			ToastMessage.showToast(Lan.errorCode[0][0]);
		 			callback.callback(1);
		 			updateMail(mail, 3, new Callback(){

						@Override
						public void callback(int code) {
							if(code==0){
								Gdx.app.postRunnable(new Runnable(){

									@Override
									public void run() {
										mail.status = 3;
										saveLocalMails();
										mm.mailDialog.mailList[0].initData();
									}
					 			});
							}
						}
		 			});
		 		}
		 		removeStrongRef(this);
		 	}
		};
		addStrongRef(cll);
		HandleMarryRequestRequest request = new HandleMarryRequestRequest(cll.callbackId, user.getUserId(),bean.id,agree,mail.uuid);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request),cll);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void requestMarry(MarryStatusBean bean){
		NettyCallback cll = new NettyCallback(){
			@Override
		 	public void callback(Object obj) {
		 		RequestMarryResponse response=(RequestMarryResponse)obj;
		 		if(response.code==1000){
		 			ToastMessage.showToast(Lan.info[0][130]);
		 			// One item (38, 23) is consumed only on acceptance. Refusal codes 1, 2 and 3
		 			// each show their own dialog, and nothing is deducted.
		 			user.subItem(38, 23, 1);
		 		}else if(response.code==1){
		 			TextMessage.showTextDialog(null, Lan.marry[2][5], Lan.common[1][0]);
		 		}else if(response.code==2){
		 			TextMessage.showTextDialog(null, Lan.marry[2][6], Lan.common[1][0]);
		 		}else if(response.code==3){
		 			TextMessage.showTextDialog(null, Lan.marry[2][7], Lan.common[1][0]);
		 		}else if(response.code==1001){
		 			ToastMessage.showToast(Lan.errorCode[0][0]);
		 		}else if(response.code==1007){
		 			ToastMessage.showToast(Lan.errorCode[0][0]);
		 		}
		 		removeStrongRef(this);
		 	}
		};
		addStrongRef(cll);
		RequestMarryRequest request = new RequestMarryRequest(cll.callbackId, user.getUserId(), bean);
		try {
			GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request),cll);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
