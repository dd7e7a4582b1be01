package com.brivavan.restaurant.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.bean.CafeTheme;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.GetCaptchaRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetCaptchaResponse;
import com.brivavan.moegirlcafe.cmd.logic.LoadCafeThemeRequest;
import com.brivavan.moegirlcafe.cmd.logic.LoadCafeThemeResponse;
import com.brivavan.moegirlcafe.cmd.logic.SaveCafeThemeRequest;
import com.brivavan.moegirlcafe.cmd.logic.SaveCafeThemeResponse;
import com.brivavan.moegirlcafe.cmd.logic.SetFriendGroupRemarkRequest;
import com.brivavan.moegirlcafe.cmd.logic.SetFriendGroupRemarkResponse;
import com.brivavan.moegirlcafe.cmd.logic.SetFriendRemarkRequest;
import com.brivavan.moegirlcafe.cmd.logic.SetFriendRemarkResponse;
import com.brivavan.moegirlcafe.cmd.master.GetApprenticeBeanRequest;
import com.brivavan.moegirlcafe.cmd.master.GetApprenticeBeanResponse;
import com.brivavan.moegirlcafe.cmd.publish.GetMyPublishedOrderRequest;
import com.brivavan.moegirlcafe.cmd.publish.GetMyPublishedOrderResponse;
import com.brivavan.moegirlcafe.cmd.social.DepositeFertRequest;
import com.brivavan.moegirlcafe.cmd.social.DepositeFertResponse;
import com.brivavan.moegirlcafe.cmd.user.DeleteAccountRequest;
import com.brivavan.moegirlcafe.cmd.user.DeleteAccountResponse;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.task.CookingTask;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.FurnitureManager;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.map.obj.furniture.Floor;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.map.obj.furniture.Wall;
import com.brivavan.restaurant.map.obj.furniture.WallDeco;
import com.brivavan.restaurant.map.obj.person.Cook;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.StorageDishBean;
import com.brivavan.restaurant.userdata.UserInfoBean;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MGC2Client implements DynamicResDownloader,DynamicResLoader{ 
	public String account="";
	public UserBean user;
	public CommonUserBean bean;
	
	public MGC2MapManager mm;
	
	public boolean logined;
	
	public static MGC2Client instance;
	
	public void getApprenticeBean(final int uid,final Callback callback){
		NettyCallback back=new NettyCallback() {
			@Override
			public void callback(Object obj) {
				GetApprenticeBeanResponse result= ((GetApprenticeBeanResponse)obj);
				if (result.code == 1000) {
					callback.callback(result.apprenticeBean);
				} else {
					MGC2Client.this.handleErrorCode(result);
				}
				// Runs after both the success and the error branch, so the callback is released
				// whatever code the server returns.
				MGC2Client.this.removeStrongRef(this);
			}
		};
		// The callback is registered before sending and is released inside the callback on both
		// the success and the error branch.
		addStrongRef(back);
		try {
			GetApprenticeBeanRequest req=
						new GetApprenticeBeanRequest(back.callbackId,user.getUserId(),uid);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), back);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void deleteAccount(final String pass){
		NettyCallback back=new NettyCallback() {
			@Override
			public void callback(Object obj) {
				DeleteAccountResponse result= ((DeleteAccountResponse)obj);
				// On success the session ends and the saved account and password are blanked both
				// on the cover screen and in preferences. flush writes the preferences out.
				if (result.code == 1000) {
					mm.logoutGame();
					logined=false;
					MGC2Game.instance.setCurrSys(MGC2Game.instance.cover, false, false);
					MGC2Cover.instance.initAccountSetting();
					MGC2Cover.instance.account="";
					MGC2Cover.instance.password="";
					MGC2Main.getPreferences().putString("account","");
					MGC2Main.getPreferences().putString("password","");
					MGC2Main.getPreferences().flush();
				} else {
					MGC2Client.this.handleErrorCode(result);
				}
				MGC2Client.this.removeStrongRef(this);
			}
		};
		addStrongRef(back);
		try {
			DeleteAccountRequest req=
						new DeleteAccountRequest(back.callbackId,user.getUserId(),pass);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), back);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void depositeFert(final int sum){
		NettyCallback back=new NettyCallback() {
			@Override
			public void callback(Object obj) {
				DepositeFertResponse result= ((DepositeFertResponse)obj);
				if (result.code == 1000) {
					// dif is the new total minus the old auto_fert_sum, for example 12 - 5 = 7. It
					// is negative when the deposit total is lowered. The stored sum is only
					// updated after the server returns 1000.
					int dif=sum- user.getUserStatus().auto_fert_sum;
					user.getUserStatus().auto_fert_sum=sum;
					mm.user.subItem(38, 18, dif);
					mm.refreshStorageList();
					ToastMessage.showToast(Lan.info[0][130]);
				} else {
					MGC2Client.this.handleErrorCode(result);
				}
				MGC2Client.this.removeStrongRef(this);
			}
		};
		addStrongRef(back);
		try {
			DepositeFertRequest req=
						new DepositeFertRequest(back.callbackId,user.getUserId(),sum);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), back);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getRegCaptcha(){
		NettyCallback back=new NettyCallback() {
			@Override
			public void callback(Object obj) {
				final GetCaptchaResponse  response=(GetCaptchaResponse) obj;
				if(response.code==1000){
					MGC2Cover.instance.regKb=response.bean;
					// The captcha file is written and the image created on the render thread.
					// regKb is assigned before that, so image slot 0 is filled only once the
					// runnable has run.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							FileHandle h= Gdx.files.external(Statics.mainArchivePath+"regcha.jpg");
							h.writeBytes(response.bean.getData(0), false);
							try {
								Image img=Image.createImage(h);
								response.bean.setImg(0, img);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					});
				}else{
					// Any non-1000 reply turns captcha use off on the cover screen.
					MGC2Cover.instance.useKaptcha=false;
				}
				MGC2Client.this.removeStrongRef(this);
			}
		};
		addStrongRef(back);
		try {
			GetCaptchaRequest req=
						new GetCaptchaRequest(back.callbackId);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), back);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setRemark(final int friendId,final String remark){
		NettyCallback back=new NettyCallback() {
			@Override
			public void callback(Object obj) {
				SetFriendRemarkResponse result= ((SetFriendRemarkResponse)obj);
				if (result.code == 1000) {
					UserInfoBean bean=user.getUserInfoBean(friendId);
					// A friend missing from the local list is ignored. The server-side remark
					// still stands.
					if(bean!=null){
						bean.setRemark(remark);
					}
				} else {
					// Remark failures show the generic error text and do not go through
					// handleErrorCode.
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				MGC2Client.this.removeStrongRef(this);
			}
		};
		addStrongRef(back);
		try {
			SetFriendRemarkRequest req=
						new SetFriendRemarkRequest(back.callbackId,user.getUserId(),friendId,remark);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), back);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setGroupRemark(final int groupId,final String remark){
		NettyCallback back=new NettyCallback() {
			@Override
			public void callback(Object obj) {
				SetFriendGroupRemarkResponse result= ((SetFriendGroupRemarkResponse)obj);
				if (result.code == 1000) {
					user.friendGroup.setGroupName(groupId, remark);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				MGC2Client.this.removeStrongRef(this);
			}
		};
		addStrongRef(back);
		try {
			SetFriendGroupRemarkRequest req=
						new SetFriendGroupRemarkRequest(back.callbackId,user.getUserId(),groupId,remark);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), back);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void loadAllThemes(final Callback callback){
		NettyCallback back=new NettyCallback() {
			@Override
			public void callback(Object obj) {
				LoadCafeThemeResponse result= ((LoadCafeThemeResponse)obj);
				if (result.code == 1000) {
					for(int i=0;i<result.themes.size();i++){
						user.setTheme(result.themes.get(i).theme_id, result.themes.get(i));
					}
					callback.callback(0);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				MGC2Client.this.removeStrongRef(this);
			}
		};
		addStrongRef(back);
		try {
			LoadCafeThemeRequest req=
						new LoadCafeThemeRequest(back.callbackId,user.getUserId(),-1);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), back);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void loadTheme(int index){
		// index must be within user.themes. An empty slot shows a toast instead.
		final CafeTheme theme=this.user.themes[index];
		if(theme!=null){
			// When the shop area differs from the theme's area, the load goes ahead only if the
			// dialog returns rcode 10. When the areas are equal, it loads straight away.
			if(user.map.shopTileXSum*user.map.shopTileYSum!=theme.area){
	    		TextMessage.showTextDialog(new Callback() {
	    			@Override
	    			public void callback(int rcode) {
	    				if(rcode==10){
	    					_loadTheme(theme);
	    				}
	    			}
	    		},Lan.common[148][0],Lan.common[148][1],Lan.common[148][2]);
			}else{
				_loadTheme(theme);
			}
		}else{
			ToastMessage.showToast(Lan.storage[27][6]);
		}
	}
	
	public void _loadTheme(CafeTheme theme){
		int xOff=0,yOff=0;
		if(user.map.shopTileXSum*user.map.shopTileYSum!=theme.area){
			xOff=0;
			yOff=0;
			// Shrinks the shop alternately in x and then y until the shrunk area equals
			// theme.area. For a 10x10 shop and a theme area of 72: 9x10=90, then 9x9=81, then
			// 8x9=72, which stops with xOff=2 and yOff=1. It runs at most shopTileXSum-7 rounds,
			// and if no size matches, the offsets simply end at their last values.
			for (int i = user.map.shopTileXSum; i > 7; i--) {
				xOff+=1;
				if((user.map.shopTileXSum-xOff)*(user.map.shopTileYSum-yOff)==theme.area){
					break;
				}
				yOff+=1;
				if((user.map.shopTileXSum-xOff)*(user.map.shopTileYSum-yOff)==theme.area){
					break;
				}
			}
		}

		// This changes the theme's own StorageFurniture entries in place: tileX is reduced by yOff
		// and tileY by xOff.
		for(int i=0;i<theme.furnitures.size();i++){
			StorageFurniture sf=theme.furnitures.get(i);
			sf.tileX-=yOff;
			sf.tileY-=xOff;
		}

		List<Cook> myCooks=new ArrayList<Cook>();
		List<CookingTask> cookingTasks=new ArrayList<CookingTask>();
		List<StorageDishBean> dishes=new ArrayList<StorageDishBean>();
		

		//取下墙纸
		for(int i=0;i<user.map.wallManager.walls[1].length;i++){
			WallDeco wd=user.map.wallManager.walls[1][i].wallDeco;
			if(wd.id!=-1){
				mm.takeInFurnitureToStorage(wd, false);
			}
		}

		//取下墙裙
		for(int i=0;i<user.map.wallManager.walls[2].length;i++){
			WallDeco wd=user.map.wallManager.walls[2][i].wallDeco;
			if(wd.id!=-1){
				mm.takeInFurnitureToStorage(wd, false);
			}
		}


		//取下地板
		for(int i=0;i<user.map.floorManager.floorData.length;i++){
			for(int j=0;j<user.map.floorManager.floorData[i].length;j++){
				Floor f=user.map.floorManager.floorData[i][j];
				if(f.id!=-1){
					mm.takeInFurnitureToStorage(f, false);
				}
			}
		}

		FurnitureManager furnitureManager=user.map.furnitureManager;

		for(int j=0;j<furnitureManager.blocks.size();j++){
			Furniture f=furnitureManager.blocks.get(j);
			boolean needTakeIn=false;
			// Types 12, 11 and 10 are not touched in this pass. The placement loop below rebuilds
			// them through their own wall, floor and vending paths.
			if(f.type==12||f.type==11
					||f.type==10){
				continue;
			}
			if(f.type==9){
				if(((DishContainer)f).storageDishBean!=null){
				dishes.add(((DishContainer)f).storageDishBean);
				}
				needTakeIn=true;
			}else if(f.type==8){
				Kitchen kitchen=((Kitchen)f);
				if(kitchen.cookingTask!=null){
				cookingTasks.add(kitchen.cookingTask);
				}
				needTakeIn=true;
				// A kitchen that also appears in the theme is moved in place instead of being
				// taken in, so its cook and cooking task stay attached.
				for(int k=0;k<theme.furnitures.size();k++){
					StorageFurniture sf=theme.furnitures.get(k);
					if(sf.type==8&&sf.uid==kitchen.getUid()){
						kitchen.setTile(sf.tileX, sf.tileY);
						kitchen.setDirection(sf.direct);
						needTakeIn=false;
						break;
					}
				}
				
				if(needTakeIn){
					if(kitchen.myCook!=null){
						myCooks.add(kitchen.myCook);
					}
					if(kitchen.cookingTask!=null){
					cookingTasks.add(kitchen.cookingTask);
					}
				}
			}else{
				needTakeIn=true;
				for(int k=0;k<theme.furnitures.size();k++){
					StorageFurniture sf=theme.furnitures.get(k);
					if(sf.uid==f.getUid()){
						f.setTile(sf.tileX, sf.tileY);
						f.setDirection(sf.direct);
						needTakeIn=false;
						break;
					}
				}
			}
			if(needTakeIn){
				mm.takeInFurniture(f);
				// The index is stepped back after takeInFurniture so the same slot of blocks is
				// checked again. This relies on the taken-in furniture no longer sitting at index
				// j.
				j--;
			}
		}
		
		
		List<Kitchen> currKitchens=new ArrayList<Kitchen>();
		for(int i=0;i<theme.furnitures.size();i++){
			StorageFurniture sf=theme.furnitures.get(i);
			// Theme entries with no matching storage furniture are skipped. The live storage bean
			// is updated from the theme and then used to build the furniture.
			StorageFurniture realSf=user.getStorageFurniture(sf.uid);
			if(realSf!=null){
				realSf.direct=sf.direct;
				realSf.status=sf.status;
				realSf.tileX=sf.tileX;
				realSf.tileY=sf.tileY;
				realSf.useType=sf.useType;
				Furniture f=user.map.furnitureManager.createFurniture(realSf);
				f.setFurnitureBean(realSf);
				f.setDirection(realSf.direct);
				
				f.setTile(realSf.tileX, realSf.tileY);
				if(f.type==12){
					Wall w=user.map.wallManager.getWallFromTile(f.tileX, f.tileY);
					if(w!=null){
						user.map.wallManager.swapWall((Wall)f, w);
					}
				}else if(f.type==14){
					Wall w=user.map.wallManager.getWallFromTile(realSf.tileX,realSf.tileY);
					if(w!=null){
						w.setDecorateId(realSf.id);
						w.wallDeco.storageBean=realSf;
						w.syncStorageBean();
					}
				}else if(f.type==11){
					Floor r=new Floor(mm,user.map);
					r.setId(realSf.id);
					r.storageBean=realSf;
					r.setTile(realSf.tileX, realSf.tileY);
					Floor oldFloor=user.map.floorManager.getFloor(r.tileX, r.tileY);
					user.map.floorManager.swapFloor(r, oldFloor);
				}else if(f.type==10){
					// Type 10 always faces direction 3 and is put at the vending tile, whatever
					// tile the theme saved for it.
					f.setDirection(3);
					mm.createNewFurnitureFromStorage(f, mm.user.map.getVendingTileX(), mm.user.map.getVendingTileY(), MGC2MapManager.NEW_FURNITURE_SHOP);
				}else{
					user.map.furnitureManager.addFurniture(f, realSf.tileX, realSf.tileY,false);
					if(realSf.type==8){
						Kitchen k=(Kitchen) f;
						currKitchens.add(k);
					}
					if(realSf.type==9){
						// Dishes taken off removed containers are put back on the new container
						// whose uid matches the dish's furnitureUid.
						for(int j=0;j<dishes.size();j++){
							StorageDishBean sdb=dishes.get(j);
							if(sdb.storageBean.furnitureUid==realSf.uid){
								((DishContainer)f).setDish(sdb);
							}
						}
					}
				}
			}
		}

		for(int i=0;i<myCooks.size();i++){
			Cook cook=myCooks.get(i);
			taskLoop:
			for(int j=0;j<cookingTasks.size();j++){
				CookingTask task=cookingTasks.get(j);
				// A task belongs to a cook when its staffUid matches, and to a kitchen when its
				// furnitureUid matches. Only kitchens placed from this theme are candidates.
				if(task.sequence.staffUid==cook.staffBean.getUid()){
					for(int k=0;k<currKitchens.size();k++){
						Kitchen kitchen=currKitchens.get(k);
						if(kitchen.getUid()==task.sequence.furnitureUid){
							kitchen.cookingTask=task;
							cook.setMyKitchen(kitchen);
							kitchen.setMyCook(cook);
							this.pushWorkChange(cook.staffBean.getUid(), cook.staffBean.getWorkType(), 1);
							myCooks.remove(cook);
							// The matched cook was removed at index i, so i is stepped back. The
							// labelled break stops the search at the first task and kitchen that
							// match.
							currKitchens.remove(cook.myKitchen);
							i--;
							break taskLoop;
						}
					}
				}
			}
		}

		for(int i=0;i<myCooks.size();i++){
			Cook cook=myCooks.get(i);
			if(currKitchens.size()>0){
				Kitchen kitchen=currKitchens.remove(0);
				this.pushWorkChange(cook.staffBean.getUid(), cook.staffBean.getWorkType(), 1);
			}
		}
		// Forces a re-sort and switches to design mode after the layout has been rebuilt.
		mm.setForceSortRestaurant(true);
		MGC2MapManager.designMode=1;
	}


	
	
	public void saveTheme(final int index){
		final CafeTheme theme=new CafeTheme();
		theme.user_id=this.user.getUserId();
		theme.theme_id=index;
		theme.area=user.map.shopTileXSum*user.map.shopTileYSum;
		for(int i=0;i<this.user.gameData.storageFurnitureList.size();i++){
			// Only storage furniture with useType 1 goes into the saved theme.
			if(this.user.gameData.storageFurnitureList.get(i).useType==1){
				theme.furnitures.add(this.user.gameData.storageFurnitureList.get(i).copy());
			}
		}
		
		theme.cover_id=theme.getThemeCoverId();
		// A cover id of -1 gets the fixed mixed-theme name. Any other id takes its name from
		// Theme.datas in the current language.
		if(theme.cover_id==-1){
			theme.name="混合主题";
		}else{
			theme.name=Theme.datas.get(theme.cover_id).Name[Lan.TYPE];
		}
		theme.weather=this.user.gameData.weather;
		theme.time=System.currentTimeMillis();
		
		NettyCallback back=new NettyCallback() {
			@Override
			public void callback(Object obj) {
				SaveCafeThemeResponse result= ((SaveCafeThemeResponse)obj);
				if (result.code == 1000) {
					// The theme is stored locally only after the server accepts it.
					user.setTheme(index, theme);
					ToastMessage.showToast(Lan.info[0][146]);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				MGC2Client.this.removeStrongRef(this);
			}
		};
		addStrongRef(back);
		try {
			SaveCafeThemeRequest req=
						new SaveCafeThemeRequest(back.callbackId,user.getUserId(),theme);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), back);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getMyDishOrder(final Callback callback){
		NettyCallback back=new NettyCallback() {
			@Override
			public void callback(Object obj) {
				GetMyPublishedOrderResponse  result=((GetMyPublishedOrderResponse) obj);
				if (result.code == 1000) {
					// The caller receives the orders before the price beans are updated.
					callback.callback(result.myOrders);
					user.setPriceBeans(result.beans);
				} else {
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
				MGC2Client.this.removeStrongRef(this);
			}
		};
		addStrongRef(back);
		try {
			GetMyPublishedOrderRequest req=
						new GetMyPublishedOrderRequest(back.callbackId,user.getUserId());
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), back);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
