package com.brivavan.restaurant.net;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.CatBase64;
import com.brivavan.engine.util.CatMD5;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.j2me.lcdui.ext.GifDecoder;
import com.brivavan.j2me.lcdui.ext.GifImage;
import com.brivavan.moegirlcafe.bean.ActivityPromoteBean;
import com.brivavan.moegirlcafe.bean.HandleAction;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.user.GetAvatarRequest;
import com.brivavan.moegirlcafe.cmd.user.GetAvatarResponse;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ActivityPromoteDialog2;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.CommonUserBean;
import java.io.IOException;
import java.util.ArrayList;

public class MGC2Client implements DynamicResLoader, DynamicResDownloader {

	public MGC2MapManager mm;
	public UserBean user;
	public static MGC2Client instance;
	public CommonUserBean bean;
	
	private NettyCallback getAvatarCallback = null;

	/**
	 * Shorthand that never allows a GIF and sends the request with immediately set to true.
	 */
	public void getAvatar(final Avatar avatar, final int userId, int sourceType, long timestamp, final int position, final int size,
						  final boolean forceDownload, final Callback callback) {
		getAvatar(avatar, userId, sourceType, timestamp, position, size, forceDownload, false,true,callback);
	}

	/**
	 * Local cache is tried in this order: any existing file unless forceDownload is set, then a
	 * file newer than timestamp, then a server request carrying the local file's MD5.
	 */
	public void getAvatar(final Avatar avatar, final int userId, int sourceType, long timestamp, final int position, final int size,
			final boolean forceDownload, final boolean gifAllowed,final boolean immediately, final Callback callback) {
		String path = "";
		// Only sourceType 1 gets the "f" prefix in the cache folder; every other value uses the
		// plain user id.
		if (sourceType == 1) {
			path = "f" + userId;
		} else if (sourceType == 0) {
			path = "" + userId;
		}else{
			path = "" + userId;
		}
		final String finalPath = path;
		final boolean shouldLoadGif = shouldLoadGif(userId, size, gifAllowed);
		final String fileName = userId + "-" + position + Avatar.getSuffix(shouldLoadGif, size);
		String md5 = "";
		System.out.println("----------------准备载入头像：" + userId + " " + user.tryGetNickname(userId) + "/" + position + Avatar.getSuffix(shouldLoadGif, size));
		FileHandle file = Gdx.files.external(Statics.mainArchivePath + path + "/avatar/" + position + Avatar.getSuffix(shouldLoadGif, size));
		// Without forceDownload an existing file is used whatever its age; the timestamp is not
		// checked.
		if (!forceDownload && file.exists()) {// 文件存在就直接加载
			MGC2Game.instance.postRunnable(new Runnable() {
				@Override
				public void run() {
					Image image =null;
					try {
						if(!shouldLoadGif){
							byte[] bs = file.readBytes();
							if(bs!=null){
								// Reads the first 8 and last 3 bytes, so a cached file shorter
								// than 8 bytes throws here and the callback gets null.
								byte[] head = new byte[8];
								byte[] foot = new byte[3];
								for(int i =0; i<8;i++){
									head[i] = bs[i];
								}
								for(int i =bs.length-3;i<bs.length;i++){
									foot[i-bs.length+3] = bs[i];
								}
								// A file stored under the non-GIF suffix whose bytes carry a GIF
								// marker flags the avatar.
								if(new String(head).startsWith("GIF") || new String(foot).equals("GIF")){
									avatar.isJpgButHaveGif = true;
								}
							}
						}
						image = GifImage.createImage(file);
						image.setLinear();
					} catch (Exception e) {
					}
					// The callback always runs on the game thread, with null when loading failed.
					callback.callback(image);
				}
			});
			return;
		}
		if (file.exists()) {
			long last_modefy_time = timestamp;
			// A file modified after the given timestamp counts as current, so no request is sent.
			if (last_modefy_time < file.lastModified()) {
				System.out.println("【用户不需要更新头像资源，从本地加载："+user.tryGetNickname(userId)+"/"+position+Avatar.getSuffix(shouldLoadGif, size));
				final FileHandle file1 = Gdx.files.external(Statics.mainArchivePath + path + "/avatar/" + position + Avatar.getSuffix(true, size));
				final FileHandle file2 = Gdx.files.external(Statics.mainArchivePath + path + "/avatar/" + position + Avatar.getSuffix(shouldLoadGif, size));
				// The GIF copy is preferred unless a GIF was asked for already, the avatar is the
				// user's own, or the GIF file is missing or not a real GIF.
				if (shouldLoadGif || userId==user.getUserId() || !file1.exists() || !GifDecoder.isGif(file1)) {
					MGC2Game.instance.postRunnable(new Runnable() {
						@Override
						public void run() {
							Image image =null;
							try {
								if(!shouldLoadGif){
									byte[] bs = file2.readBytes();
									if(bs!=null){
										byte[] head = new byte[8];
										byte[] foot = new byte[3];
										for(int i =0; i<8;i++){
											head[i] = bs[i];
										}
										for(int i =bs.length-3;i<bs.length;i++){
											foot[i-bs.length+3] = bs[i];
										}
										if(new String(head).startsWith("GIF") || new String(foot).equals("GIF")){
											avatar.isJpgButHaveGif = true;
										}
									}
								}
								image = GifImage.createImage(file2);
								image.setLinear();
							} catch (Exception e) {
							}
							callback.callback(image);
						}
					});
					return;
				} else {
					// 本地存在gif头像时加载gif
					MGC2Game.instance.postRunnable(new Runnable() {
						@Override
						public void run() {
							Image image =null;
							try {
								if(!shouldLoadGif){
									byte[] bs = file1.readBytes();
									if(bs!=null){
										byte[] head = new byte[8];
										byte[] foot = new byte[3];
										for(int i =0; i<8;i++){
											head[i] = bs[i];
										}
										for(int i =bs.length-3;i<bs.length;i++){
											foot[i-bs.length+3] = bs[i];
										}
										if(new String(head).startsWith("GIF") || new String(foot).equals("GIF")){
											avatar.isJpgButHaveGif = true;
										}
									}
								}
								image = GifImage.createImage(file1);
								image.setLinear();
							} catch (Exception e) {
								e.printStackTrace();
							}
							callback.callback(image);
						}
					});
					return;
				}

			}
			// Base64 of the local file's MD5 lets the server reply code 0 when the cached copy is
			// unchanged.
			md5 = CatBase64.encode(CatMD5.getMD5(file.readBytes()));
		}

		getAvatarCallback = new NettyCallback() {

			@Override
			public void callback(Object arg) {
				if(!immediately){
					finishConnecting(607);
				}
				GetAvatarResponse r = (GetAvatarResponse) arg;
				if (r.code == 1000) {// 下载到服务器的头像数据
					System.out.println("【用户"+userId+"】头像更新，从网络加载："+user.tryGetNickname(userId)+"/"+position+Avatar.getSuffix(shouldLoadGif, size));
					if(!shouldLoadGif){
						// Drops the GIF variant when a non-GIF was downloaded, so the
						// GIF-preferring branches cannot show an outdated GIF later.
						Gdx.files.external(Statics.mainArchivePath + finalPath + "/avatar/" + position + Avatar.getSuffix(true, size)).delete();		
					}
					final FileHandle file = Gdx.files.external(Statics.mainArchivePath + finalPath + "/avatar/" + position + Avatar.getSuffix(shouldLoadGif, size));
					// Overwrites rather than appends.
					file.writeBytes(r.avatar, false);

					MGC2Game.instance.postRunnable(new Runnable() {
						@Override
						public void run() {
							Image image =null;
							try {
								image = GifImage.createImage(file);
								image.setLinear();
							} catch (Exception e) {
							}
							callback.callback(image);
							removeStrongRef(getAvatarCallback);
						}
					});
					if(avatar!=null){
						avatar.isJpgButHaveGif  = r.isJpgButHaveGif;
					}
				} else if (r.code == 0) {//相同的缓存，用本地的缓存文件
					System.out.println("【用户"+userId+"】服务器没有更新头像资源，从本地加载："+user.tryGetNickname(userId)+"/"+position+Avatar.getSuffix(shouldLoadGif, size));
					final FileHandle f = Gdx.files.external(Statics.mainArchivePath + finalPath + "/avatar/" + position + Avatar.getSuffix(true, size));
					// Touches both variants so the next call's timestamp check treats the cache as
					// fresh and skips the request.
					f.file().setLastModified(System.currentTimeMillis());
					final FileHandle file2 = Gdx.files.external(Statics.mainArchivePath + finalPath + "/avatar/" + position + Avatar.getSuffix(shouldLoadGif, size));
					file2.file().setLastModified(System.currentTimeMillis());
					// Same choice between the GIF and the requested file as for the fresh-cache
					// case above.
					if(shouldLoadGif || userId==user.getUserId() || !f.exists() || !GifDecoder.isGif(f)){
						final FileHandle file=file2;
						MGC2Game.instance.postRunnable(new Runnable() {
							@Override
							public void run() {
								Image image =null;
								try {
									if(!shouldLoadGif){
										byte[] bs = file.readBytes();
										if(bs!=null){
											byte[] head = new byte[8];
											byte[] foot = new byte[3];
											for(int i =0; i<8;i++){
												head[i] = bs[i];
											}
											for(int i =bs.length-3;i<bs.length;i++){
												foot[i-bs.length+3] = bs[i];
											}
											if(new String(head).startsWith("GIF") || new String(foot).equals("GIF")){
												avatar.isJpgButHaveGif = true;
											}
										}
									}
									image = GifImage.createImage(file);
									image.setLinear();
								} catch (Exception e) {
									e.printStackTrace();
								}
								callback.callback(image);
								removeStrongRef(getAvatarCallback);
							}
						});
					}else{
						// 本地存在gif头像时加载gif
						MGC2Game.instance.postRunnable(new Runnable() {
							@Override
							public void run() {
								Image image =null;
								try {
									if(!shouldLoadGif){
										byte[] bs = f.readBytes();
										if(bs!=null){
											byte[] head = new byte[8];
											byte[] foot = new byte[3];
											for(int i =0; i<8;i++){
												head[i] = bs[i];
											}
											for(int i =bs.length-3;i<bs.length;i++){
												foot[i-bs.length+3] = bs[i];
											}
											if(new String(head).startsWith("GIF") || new String(foot).equals("GIF")){
												avatar.isJpgButHaveGif = true;
											}
										}
									}
									image = GifImage.createImage(f);
									image.setLinear();
								} catch (Exception e) {
									e.printStackTrace();
								}
								callback.callback(image);
								removeStrongRef(getAvatarCallback);
							}
						});
					}
					
				} else if(r.code==1){//未设置头像
					System.out.println("没有头像，需要删除本地的缓存头像");
					// No avatar on the server: both cached variants are removed and the caller
					// receives null.
					FileHandle f = Gdx.files.external(Statics.mainArchivePath + finalPath + "/avatar/" + position + Avatar.getSuffix(true, size));
					if(f.exists()){
						f.delete();			
					}
					f = Gdx.files.external(Statics.mainArchivePath + finalPath + "/avatar/" + position + Avatar.getSuffix(false, size));
					if(f.exists()){
						f.delete();			
					}
					//加载失败
					callback.callback(null);
					removeStrongRef(getAvatarCallback);
				}else{//加载失败
					System.out.println("【用户"+userId+"】网络无法获取头像："+user.tryGetNickname(userId)+"/"+position+Avatar.getSuffix(shouldLoadGif, size));
					callback.callback(null);
					removeStrongRef(getAvatarCallback);
				}
			}
		};
		// Holds the callback until a response branch calls removeStrongRef.
		MGC2Client.this.addStrongRef(getAvatarCallback);

		try {
			GetAvatarRequest l = new GetAvatarRequest(getAvatarCallback.callbackId, this.user.getUserId(), userId, sourceType, position, size, shouldLoadGif, md5);
			GameClientHelper.sendRequest(l, GameClientHelper.requestToByteArray(l), getAvatarCallback,false,true);
		} catch (Exception te) {
			te.printStackTrace();
			return;
		}

	}
	
	public void initialRequest(final boolean showCheckin) {
		//获取公共聊天频道聊天记录
		getPublicChatRecord(0, mm.chatDialog.selectedChannel, 0, 100, 0, 0, 0, false,true);
		//获取家族聊天记录
		int fid = user.getUserData().familyId;
		// Family chat is fetched only for a positive family id.
		if(fid>0){
			getFamilyChatRecord(fid, 0, 100, 0, 0, 0, false, true);
		}
		getSignBoard(user.getUserId(), new Callback() {
			
			@Override
			public void callback(Object arg) {
				if(arg!=null){
					user.signBoard = (Image) arg;
				}
			}
		});
		//载入好友操作信息====================================================================================
		for(int i =0;i<user.beHandleActions.kitchenActions.size();i++){
			HandleAction action = user.beHandleActions.kitchenActions.get(i);
			// Actions from blocked users are left unhandled.
			if(user.isInBlockList(action.actionUserId)){
				continue;
			}
			user.setHandled(action);
		}
		for(int i =0;i<user.beHandleActions.staffActions.size();i++){
			HandleAction action = user.beHandleActions.staffActions.get(i);
			if(user.isInBlockList(action.actionUserId)){
				continue;
			}
			user.setHandled(action);
		}
		
		//显示“新粉丝”
		mm.friendsDialog.friendsTab.setNotifySum(1, user.newFansIds.size());
		mm.friendsDialog.friendsTab.setClearNotifyWhenSelect(true);
		mm.friendMenu.setUnread(0, user.newFansIds.size());
		getNewMails(new ArrayList<>());
		
		user.setWorkRecord(user.workRecord);
		// When offline earnings are shown, the check-in dialog waits until that dialog's callback;
		// otherwise it opens at once.
		if(showCheckin && user.gameData.allowOfflineBusiness){
			user.calcOfflineBusinessRevnue(user.getUserData().last_logout_time, UserBean.getCurrTimeMM());
			// Both the money and the dish count must be positive for the offline dialog to appear.
			if(user.offlineTotalEarnedMoney>0 && user.offlineTotalSellDishSum>0){
				mm.offlineDialog.setData(user.offlineTotalSellDishSum, user.offlineTotalEarnedMoney);
				mm.offlineDialog.setVisible(true);
				mm.offlineDialog.setCallback(new Callback() {
					@Override
					public void callback(int result) {
						MGC2Client.this.showCheckinDialog();
					}
				});
			}else{
				this.showCheckinDialog();
			}
		}else if(showCheckin){
			this.showCheckinDialog();
		}
	}
	
	public void initActivityPromote(){
		// Shown only if promotions exist, the stored dismiss day is before today in the user's
		// time zone (hours to ms, e.g. 8 becomes 28,800,000) and not dismissed this session.
		if(user.promote.size()>0 
				&& MGC2Main.getPreferences().getInteger("dont_show_promote_date",0)<Tool.mmToDay(UserBean.getCurrTimeMM()+user.getTimeZone()*3600*1000L)
				&& !UserBean.dontShowPromoteToday){
			// Runs on its own thread because it sleeps while waiting for images.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final boolean[] loaded;
					FileHandle dir = Gdx.files.external(Statics.mainArchivePath+"activity_img/");
					if(!dir.exists()){
						dir.mkdirs();
					}
					
					// One flag per promotion, indexed like user.promote.
					loaded = new boolean[user.promote.size()];
					for(int i=user.promote.size()-1;i>-1;i--){
						final int index = i;
						final ActivityPromoteBean bean = user.promote.get(i);
						if(bean.getImg()!=null){
							continue;
						}
						String s = bean.url.replace("{lan}", Lan.activityImgSuffix[Lan.TYPE]);
						// Cache name is the last URL segment without its last four characters,
						// e.g. ".../p_en.png" gives "p_en".
						String fname = s.substring(s.lastIndexOf("/")+1, s.length()-4);
						final FileHandle f = Gdx.files.external(Statics.mainArchivePath+"activity_img/"+fname);
						if(f.exists()){
							// The image is built on the render thread.
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									try {
										Image image = Image.createImage(f);
										if(image!=null){
											bean.setImg(image);
											loaded[index]=true;
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							});
						}else{
							System.out.println(bean.url.replace("{lan}", Lan.activityImgSuffix[Lan.TYPE]));
							Tool.getImageFromUrl(bean.url.replace("{lan}", Lan.activityImgSuffix[Lan.TYPE]), f, new Callback() {
								@Override
								public void callback(Object arg) {
									if(arg!=null){
										bean.setImg((Image) arg);
										loaded[index]=true;
									}else{
										// A failed download still counts as done so it does not
										// hold back the dialog.
										loaded[index]=true;
										System.out.println("无法获取活动图片！");
									}
								}
							});
						}
					}
					System.out.println("======================活动公告加载完毕======================");
					// Polls once a second for at most 30 seconds; after that the dialog is not
					// shown.
					for(int i=0;i<30;i++){
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						boolean complete = true;
						for(int j=0;j<loaded.length;j++){
							if(!loaded[j]){
								complete = false;
							}
						}
						if(!complete){
							continue;
						}
						// Waits while the map is in a non-zero state or a mission script is
						// running.
						if(mm.state!=0 || mm.missionManager.isScriptRunning()){
							continue;
						}
						ActivityPromoteDialog2 promo = new ActivityPromoteDialog2(mm);
						promo.setActivityPromote(user.promote);
						MGC2MapManager.addNotification(promo);
						// Stops polling so the dialog is added only once.
						break;
					}
				}
			}).start();
		}
	}
	
	
}
