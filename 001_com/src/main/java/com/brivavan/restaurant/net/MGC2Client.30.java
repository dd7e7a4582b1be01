package com.brivavan.restaurant.net;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.engine.util.StaticKeyValues;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.bean.archive.ChatSessionBean;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.social.AddChatRecRequest;
import com.brivavan.moegirlcafe.cmd.social.AddChatRecResponse;
import com.brivavan.moegirlcafe.cmd.social.DownloadVoiceChatRequest;
import com.brivavan.moegirlcafe.cmd.social.DownloadVoiceChatResponse;
import com.brivavan.moegirlcafe.cmd.social.GetChatRecRequest;
import com.brivavan.moegirlcafe.cmd.social.GetChatRecResponse;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ChatMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Chat client: fetches and posts public, family and private chat records and fetches and plays
 * voice clips. Each network callback is held with addStrongRef until its own path calls
 * removeStrongRef.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {
	public MGC2MapManager mm;

	public UserBean user;
	public CommonUserBean bean;
	
	public static ArrayList<ChatRecordBean> chatRecord;
	public static ArrayList<ChatRecordBean> familyChatRecord;
	public static HashMap<String, ChatSessionBean> privateChatRecords;
	public static StaticKeyValues serverValues=new StaticKeyValues();
	public int maxPublicChatId;
	public long lastPublicChatGetTime;
	
	
	private NettyCallback getPublicChatRecordCallback=null;
	public void getPublicChatRecord(final int channel,final int subChannel,int startId,int endId,long bt,long et,int count,final boolean popMessage,final boolean scrollToEnd){
		// at most one request every 3 seconds
		if (lastPublicChatGetTime+3000>=UserBean.getCurrTimeMM()){
			return;
		}
		lastPublicChatGetTime=UserBean.getCurrTimeMM();
		addStrongRef(getPublicChatRecordCallback=new NettyCallback(){
			@Override
			public void callback(Object data) {
				final GetChatRecResponse res=(GetChatRecResponse) data;
				if (res.code==1000){
					Gdx.app.postRunnable(new Runnable(){
						@Override
						public void run() {
							try {
								// Read before any record is added, so the first fill of an empty
								// list always scrolls to the end.
								boolean topPosition=mm.chatDialog.publicChatList[subChannel].items.size()==0;
								for (int i=0;i<res.beans.size();i++){
									ChatRecordBean bean=res.beans.get(i);
									if (user.blockList.contains(bean.from_user_id)){
										continue;
									}
									if (bean.type==5||bean.type==6){
										bean.parseAttachInfo();
									}
									int _subChannel=bean.subChannel;
									// Updated before the duplicate check, so records already held
									// still raise the maximum.
									maxPublicChatId=Math.max(maxPublicChatId, bean.id);
									if (!containsChatRec(bean)&&couldShowChatRec(bean)){
										chatRecord.add(bean);
										mm.chatDialog.publicChatList[_subChannel].addRecord(bean);
										// Type 3 records from other sub-channels are also shown in
										// list 4, as a separate copy.
										if (bean.type==3&&_subChannel!=4){
											mm.chatDialog.publicChatList[4].addRecord(bean.makeCopy());
										}
										// Only the first record of the batch can pop a message. If
										// that record was skipped, nothing pops.
										if (i==0&&popMessage&&!mm.chatDialog.isVisible()){
											// Voice records (type 2) show the fixed voice text
											// instead of their content.
											ChatMessage.showMessage(bean.type==1?3:0, bean.from_user_nick+": "+(bean.type==2?Lan.chat[0][4]:bean.content));
										}
									}
								}
								if (topPosition||scrollToEnd){
									mm.chatDialog.publicChatList[subChannel].toEnd();
								}
							}catch (Exception e){
								e.printStackTrace();
							}
							removeStrongRef(getPublicChatRecordCallback);
						}
					});
				}else{
					removeStrongRef(getPublicChatRecordCallback);
				}
			}
			
		});
		try {
			// The subChannel argument is not sent. It only picks which list to check and scroll.
			GetChatRecRequest req=new GetChatRecRequest(getPublicChatRecordCallback.callbackId, user.getUserId(), channel, 0,startId, endId, bt, et, count);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), getPublicChatRecordCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private NettyCallback getFamilyChatRecordCallback=null;
	public void getFamilyChatRecord(int type,int startId,int endId,long bt,long et,int count,final boolean popMessage,final boolean scrollToEnd){
		// Without a family there is nothing to fetch and no callback is registered.
		if (user.getUserData().familyId==0){
			return;
		}
		addStrongRef(getFamilyChatRecordCallback=new NettyCallback(){
			@Override
			public void callback(Object data) {
				final GetChatRecResponse res=(GetChatRecResponse) data;
				if (res.code==1000){
					Gdx.app.postRunnable(new Runnable(){

						@Override
						public void run() {
							try {
								boolean topPosition=mm.chatDialog.familyChatList.items.size()==0;
								int lastNotifyMaxId=0;
								int unread=0;
								for (int i=0;i<res.beans.size();i++){
									ChatRecordBean bean=res.beans.get(i);
									if (user.blockList.contains(bean.from_user_id)){
										continue;
									}
									if (bean.type==5||bean.type==6){
										bean.parseAttachInfo();
									}
									// Counts every record that is not blocked, including ones
									// already held, so the mark moves past the whole batch.
									lastNotifyMaxId=Math.max(lastNotifyMaxId, bean.id);
									
									if (!containsFamilyChatRec(bean)&&couldShowChatRec(bean)){
										familyChatRecord.add(bean);
										mm.chatDialog.familyChatList.addRecord(bean);
										// Only records newer than the stored mark count as unread.
										if (user.gameData.lastNotifyFamilyMessageId<bean.id){
											unread++;
										}
										if (i==0&&popMessage&&!mm.chatDialog.isVisible()){
											ChatMessage.showMessage(1, bean.from_user_nick+": "+(bean.type==2?Lan.chat[0][4]:bean.content));
										}
									}
								}
								// Max keeps the mark from ever moving backwards.
								user.gameData.lastNotifyFamilyMessageId=Math.max(user.gameData.lastNotifyFamilyMessageId, lastNotifyMaxId);
								// Unread counts are only raised while the chat dialog is hidden.
								if (!mm.chatDialog.isVisible()){
									if (unread>0){
										unreadFamilyMessage+=unread;
										mm.activityMenu.setUnread(4, mm.activityMenu.getUnreadSum(4)+unread);
									}
								}
								if (topPosition||scrollToEnd){
									mm.chatDialog.familyChatList.toEnd();
								}
								
							}catch (Exception e){
								e.printStackTrace();
							}
							removeStrongRef(getFamilyChatRecordCallback);
						}
						
					});
				}else{
					removeStrongRef(getFamilyChatRecordCallback);
				}
				
			}
			
		});
		try {
			GetChatRecRequest req=new GetChatRecRequest(getFamilyChatRecordCallback.callbackId,
					user.getUserId(), 1, type, startId, endId, bt, et, count);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), getFamilyChatRecordCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean couldShowChatRec(ChatRecordBean bean){
		for (int i=0;i<user.blockedUsers.size();i++){
			if (user.blockedUsers.get(i).getUserId()==bean.from_user_id){
				return false;
			}
		}
		return true;
	}
	
	public boolean containsChatRec(ChatRecordBean bean){
		for (int i=0;i<chatRecord.size();i++){
			if (chatRecord.get(i).id==bean.id){
				return true;
			}
		}
		return false;
	}
	
	public boolean containsFamilyChatRec(ChatRecordBean bean){
		for (int i=0;i<familyChatRecord.size();i++){
			if (familyChatRecord.get(i).id==bean.id){
				return true;
			}
		}
		return false;
	}
	
	public void addChatRecord(final ChatRecordBean bean){
		filterChatEmoji(bean);
		bean.avatar_update_time=user.getUserData().last_modify_avatar_time;
		// Type 3 records are not stored locally before sending. Channel 2 records go into neither
		// list here.
		if (bean.type!=3){
			if (bean.channel==0){
				chatRecord.add(bean);
			}else if (bean.channel==1){
				familyChatRecord.add(bean);
				System.out.println("add"+bean.content);
			}
		}
		NettyCallback cb=new NettyCallback(){
			@Override
			public void callback(Object data) {
				
				AddChatRecResponse res=(AddChatRecResponse) data;
				if (res.code==1000){
					// Coins are only taken after the server accepts the record.
					if (bean.use_coins){
						user.subCoins(1000);
					}
					bean.id=res.id;
					bean.type=res.type;
					// The sub-channel is set from the type the server returns, which may differ
					// from the type sent.
					if (bean.channel==0&&(bean.type==5||bean.type==6)){
						bean.subChannel=5;
					}else if (bean.channel==0&&(bean.type==4||bean.type==9||bean.type==10||bean.type==7||bean.type==8)){
						bean.subChannel=6;
					}
					// The flag defaults to true. Only when it is false does the server's
					// realContent replace the text and the record get added to its sub-channel
					// list.
					if (!mm.client.serverValues.getBoolean("show_share_qrcode",true)){
						bean.content=res.realContent;
						mm.chatDialog.publicChatList[bean.subChannel].addRecord(bean);
						mm.chatDialog.publicChatList[bean.subChannel].toEnd();
					}
					
					if (bean.channel==2){
						// private chat: load or create the session, then persist it
						String sessionId="p_"+Math.min(user.getUserId(), bean.to_user_id)+"_"+Math.max(user.getUserId(), bean.to_user_id);
						ChatSessionBean session=privateChatRecords.get(sessionId);
						FileHandle handle=Gdx.files.external(Statics.mainArchivePath+user.getUserId()+"/chat/private/"+sessionId);
						
						boolean save=true;
						// If the file cannot be read, save stays false and no session is cached. A
						// fresh session is then made and its bytes replace the unreadable file.
						if (session==null){
							if (handle.exists()){
								ChatSessionBean loaded=null;
								try {
									loaded=new ChatSessionBean();
									loaded.read(handle.readBytes());
									// Only a session read from disk is trimmed to 200 here.
									loaded.trimTo(200);
								} catch (Exception e) {
									e.printStackTrace();
									save=false;
								}
								if (save){
									privateChatRecords.put(sessionId, loaded);
									session=loaded;
								}
							}else if (!handle.file().getParentFile().exists()){
								handle.file().getParentFile().mkdirs();
							}
						}
						
						if (session==null){
							session=new ChatSessionBean();
							session.fromUser=bean.from_user_id;
							session.fromUserName=bean.from_user_nick;
							session.toUser=user.getUserId();
							session.toUserName=user.getNickName();
							privateChatRecords.put(sessionId, session);
						}
						session.setLastSaveTime(UserBean.getCurrTimeMM());
						// false means overwrite, so the file always holds the whole current
						// session.
						handle.writeBytes(session.getData(), false);
					}
				}else if (res.code==1012){
					ToastMessage.showToast(Lan.errorCode[0][7].replace("{0}", Tool.mmToTimeDDHHMMSS(res.time)));
				}else{
					handleErrorCode(res);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);
		
		try {
			AddChatRecRequest req=new AddChatRecRequest(cb.callbackId, user.getUserId(), bean);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Changes the bean in place. The return value is the same object.
	 */
	private ChatRecordBean filterChatEmoji(ChatRecordBean bean){
		bean.content=filterEmoji(bean.content);
		bean.from_user_nick=filterEmoji(bean.from_user_nick);
		bean.to_user_nick=filterEmoji(bean.to_user_nick);
		return bean;
	}
	
	/**
	* 检测是否有emoji表情
	*/
	private static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (isEmojiCharacter(codePoint)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 过滤emoji 或者 其他非文字类型的字符
	 */
	public static String filterEmoji(String source) {
		// When nothing matches, the same String instance comes back unchanged.
		if (!containsEmoji(source)) {
			return source;// 如果不包含，直接返回
		}
		// 到这里铁定包含
		StringBuilder buf = null;

		int len = source.length();

		// Works one UTF-16 char at a time, so each half of a surrogate pair is tested on its own.
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);

			if (!isEmojiCharacter(codePoint)) {
				if (buf == null) {
					buf = new StringBuilder(source.length());
				}
				buf.append(codePoint);
			}
		}

		if (buf == null) {
			return "";// 全部都是emoji，返回空字符串
		} else {
			if (buf.length() == len) {// 这里的意义在于尽可能少的toString，因为会重新生成字符串
				return source;
			} else {
				return buf.toString();
			}
		}

	}
	
	private NettyCallback sendVoiceCallback=null;
	
	public void sendVoice(byte[] data,int sec){
		showConnectDialog(5,0,10000,true);
		final ChatRecordBean bean=new ChatRecordBean();
		// Type 2 marks a voice record. The content is a placeholder until the server returns the
		// voice name.
		bean.type=2;
		bean.channel=0;
		bean.from_user_id=user.getUserId();
		bean.from_user_nick=user.getNickName();
		bean.gender=user.getGender();
		bean.content=Lan.chat[0][4];
		bean.time=UserBean.getCurrTimeMM();
		bean.voice=data;
		bean.voice_sec=sec;
		bean.vipLevel=user.getVipLevel();
		bean.avatar_update_time=user.getUserData().last_modify_avatar_time;
		
		System.out.println("voice data len="+data.length);
		
		// Stored locally before the server assigns an id. On failure it stays in the list with no
		// id set.
		chatRecord.add(bean);
		addStrongRef(sendVoiceCallback=new NettyCallback(){
			@Override
			public void callback(Object data) {
				hideConnectDialog();
				AddChatRecResponse res=(AddChatRecResponse) data;
				if (res.code==1000){
					// The item is only used up when the upload succeeds.
					user.subItem(38, 8, 1);
					bean.id=res.id;
					// From here on the content is the voice file name that downloadVoice uses.
					bean.content=res.voiceName;
					Gdx.app.postRunnable(new Runnable(){

						@Override
						public void run() {
							// Added to the currently selected list, not to a list picked by the
							// bean.
							mm.chatDialog.publicChatList[mm.chatDialog.selectedChannel].addRecord(bean);
							removeStrongRef(sendVoiceCallback);
						}
						
					});
					user.callMonitor(158, -1, 1);
				}else{
					ToastMessage.showToast(Lan.errorCode[0][3]+res.codeInfo);
					removeStrongRef(sendVoiceCallback);
				}
			}
			
		});
		
		try {
			AddChatRecRequest req=new AddChatRecRequest(sendVoiceCallback.callbackId, user.getUserId(), bean);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), sendVoiceCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares canonical paths, so ".." segments in a name are resolved before the check. The
	 * trailing separator stops a sibling like "voice2" from matching "voice". An IOException
	 * counts as outside.
	 */
	private static boolean isInsideDir(FileHandle dir, FileHandle file){
		try {
			String base=dir.file().getCanonicalPath()+File.separator;
			return file.file().getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	public void downloadVoice(final ChatRecordBean bean,final Callback r){
		FileHandle handle=Gdx.files.external(Statics.mainArchivePath+"/voice/"+bean.content+".wav");
		// The name comes from bean.content, so the path is checked before it is played or
		// downloaded. A name that resolves outside the voice directory only gets an error toast
		// and callback(1).
		if (!isInsideDir(Gdx.files.external(Statics.mainArchivePath+"/voice/"), handle)){
			ToastMessage.showToast(Lan.errorCode[0][0]);
			r.callback(1);
			return;
		}
		// A cached clip plays without a request. The callback still gets 0 even if playback
		// throws.
		if (handle.exists()){
			try {
				mm.pauseBgm();
				Music m=Gdx.audio.newMusic(handle);
				m.setVolume(1.0f);
				m.play();
				m.setOnCompletionListener(new Music.OnCompletionListener(){
					@Override
					public void onCompletion(Music music) {
						mm.resumeBgm();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			r.callback(0);
			return;
		}
		
		showConnectDialog(5, 0, 5000, true);
		NettyCallback cb=new NettyCallback(){
			@Override
			public void callback(Object data) {
				hideConnectDialog();
				DownloadVoiceChatResponse res=(DownloadVoiceChatResponse) data;
				if (res.code==1000){
					bean.voice=res.data;
					
					FileHandle handle=Gdx.files.external(Statics.mainArchivePath+"/voice/");
					if (!handle.exists()){
						handle.mkdirs();
					}
					
					FileHandle voiceDir=handle;
					handle=Gdx.files.external(Statics.mainArchivePath+"/voice/"+bean.content+".wav");
					// The path is rebuilt here, so it is checked again before the server bytes are
					// written.
					if (!isInsideDir(voiceDir, handle)){
						ToastMessage.showToast(Lan.errorCode[0][0]);
						r.callback(1);
						removeStrongRef(this);
						return;
					}
					handle.writeBytes(res.data, false);
					
					try {
						mm.pauseBgm();
						Music m=Gdx.audio.newMusic(handle);
						m.play();
						m.setOnCompletionListener(new Music.OnCompletionListener(){
							@Override
							public void onCompletion(Music music) {
								mm.resumeBgm();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						ToastMessage.showToast(Lan.chat[0][7]);
						mm.resumeBgm();
					}
					r.callback(0);
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]);
					r.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);
		try {
			DownloadVoiceChatRequest req=new DownloadVoiceChatRequest(cb.callbackId, user.getUserId(), bean.content);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as the bean version, but r may be null and the bean's voice field is not filled.
	 */
	public void downloadVoice(final String content,final Callback r){
		FileHandle handle=Gdx.files.external(Statics.mainArchivePath+"/voice/"+content+".wav");
		if (!isInsideDir(Gdx.files.external(Statics.mainArchivePath+"/voice/"), handle)){
			ToastMessage.showToast(Lan.errorCode[0][0]);
			if (r!=null) r.callback(1);
			return;
		}
		if (handle.exists()){
			try {
				mm.pauseBgm();
				Music m=Gdx.audio.newMusic(handle);
				m.play();
				m.setOnCompletionListener(new Music.OnCompletionListener(){
					@Override
					public void onCompletion(Music music) {
						mm.resumeBgm();
					}
				});
			} catch (Exception e) {
				ToastMessage.showToast(Lan.chat[0][7]);
				mm.resumeBgm();
			}
			if (r!=null) r.callback(0);
			return;
		}
		
		NettyCallback cb=new NettyCallback(){
			@Override
			public void callback(Object data) {
				DownloadVoiceChatResponse res=(DownloadVoiceChatResponse) data;
				if (res.code==1000){
					FileHandle handle=Gdx.files.external(Statics.mainArchivePath+"/voice/");
					if (!handle.exists()){
						handle.mkdirs();
					}
					
					handle=Gdx.files.external(Statics.mainArchivePath+"/voice/"+content+".wav");
					handle.writeBytes(res.data, false);
					
					try {
						mm.pauseBgm();
						Music m=Gdx.audio.newMusic(handle);
						m.play();
						m.setOnCompletionListener(new Music.OnCompletionListener(){
							@Override
							public void onCompletion(Music music) {
								mm.resumeBgm();
							}
						});
					} catch (Exception e) {
						ToastMessage.showToast(Lan.chat[0][7]);
						mm.resumeBgm();
					}
					if (r!=null) r.callback(0);
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]);
					if (r!=null) r.callback(1);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(cb);
		try {
			DownloadVoiceChatRequest req=new DownloadVoiceChatRequest(cb.callbackId, user.getUserId(), content);
			GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Grows as hidden family messages arrive. Nothing here resets it.
	 */
	public int unreadFamilyMessage;
	
}
