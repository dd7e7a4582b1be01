package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.archive.ChatSessionBean;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class ChatUserList extends List {
	public float itemWidth;
	public float itemHeight = 45;
	public float lineHeight = 45;
	public MGC2MapManager mm;
	public ArrayList<UserInfoBean> users = new ArrayList<UserInfoBean>();
	public CollisionArea[] itemArea;
	
	public ChatUserList(MGC2MapManager mm,CollisionArea uiArea) {
		super(uiArea);
		this.mm = mm;
		this.itemWidth = uiArea.width;
		this.itemHeight = 66;
		this.lineHeight = 66;
	}
	/**
	 * 初始化私聊列表
	 */
	public void initPrivateChatList(){
		for(int i=0;i<mm.user.gameData.chatList.size();i++){
			int userId = mm.user.gameData.chatList.get(i);
			for(int j=0;j<mm.user.follow.size();j++){
				UserInfoBean bean = mm.user.follow.get(j);
				if(bean.getUserId()==userId){
					addUser(bean);
					break;
				}
			}
		}
		if(users.size()>0){
			for(int i=0;i<users.size();i++){
				ChatPrivateList privateList = null;
				String key = "p_"+Math.min(mm.user.getUserId(), users.get(i).getUserId())+"_"+Math.max(mm.user.getUserId(), users.get(i).getUserId());
				ChatSessionBean session = MGC2Client.privateChatRecords.get(key);
				if(session==null){//如果内存里没有存储私聊会话记录则从存档里恢复
					FileHandle f = Gdx.files.external(Statics.mainArchivePath+mm.user.getUserId()+"/chat/private/"+key);
					if(f.exists()){
						ChatSessionBean bean = null;
						try{
							byte[] bytes = f.readBytes();
							bean = new ChatSessionBean();
							bean.read(bytes);
							bean.sortById();
							bean.trimTo(200);
						}catch(Exception e){
							e.printStackTrace();
							bean = null;
						}
						if(bean!=null){
							MGC2Client.privateChatRecords.put(key, bean);
							session = bean;
						}
					}
				}
				if(session!=null){
					privateList = new ChatPrivateList(mm,mm.chatDialog.area2[1].bigger(-50, -30),mm.chatDialog.privateListItemArea);
					privateList.setData(session.records);
					mm.chatDialog.privateChatLists.put(users.get(i).getUserId(), privateList);
				}
			}
		}
	}
	public void setNewMsgSum(int userId,int newMsgSum){
		if(mm.chatDialog.currChatUser!=null && mm.chatDialog.currChatUser.getUserId()==userId)return;
		int uI = -1;
		for(int i=0;i<users.size();i++){
			if(users.get(i).getUserId()==userId){
				uI = i;
				break;
			}
		}
		if(uI!=-1){
			ChatListItem item = (ChatListItem) items.get(uI);
			item.setUnread(newMsgSum);
		}
	}
	public int getNewMsgSum(int userId){
		if(mm.chatDialog.currChatUser!=null && mm.chatDialog.currChatUser.getUserId()==userId)return 0;
		int uI = -1;
		for(int i=0;i<users.size();i++){
			if(users.get(i).getUserId()==userId){
				uI = i;
				break;
			}
		}
		if(uI!=-1){
			ChatListItem item = (ChatListItem) items.get(uI);
			return item.getUnreadSum();
		}
		return 0;
	}
	public void addUser(UserInfoBean u) {
		boolean needAdd = true;
		for (int i=0;i<users.size();i++) {
			if(users.get(i).getUserId()==u.getUserId()){
				needAdd = false;
				break;
			}
		}
		if(needAdd){
			users.add(u);
			initData();
		}
	}
	public void insertUser(UserInfoBean u) {
		boolean needAdd = true;
		for (int i=0;i<users.size();i++) {
			if(users.get(i).getUserId()==u.getUserId()){
				needAdd = false;
				break;
			}
		}
		if(needAdd){
			if(users.size()>0){
				users.add(0, u);
			}else{
				users.add(u);
			}
			initData();
		}
	}
	@Override
	public void initData() {
		super.clear();
		itemArea = mm.chatDialog.anim.getAction(0).getFrame(53).getCollisionAreas();
		ArrayList<ListItem> contents = new ArrayList<ListItem>();
		for( int i = 0; i < users.size(); i++) {
			ChatListItem item = new ChatListItem();
			item.bean = users.get(i);
			mm.font.setSize(32);
			contents.add(item);
		}
		super.setListItems(contents, itemHeight, 1, true);
	}
	class ChatListItem extends ListItem {
		public UserInfoBean bean;
		private boolean buttonPressed;
		private int unreadSum;
		@Override
		public void clear() {
			this.bean = null;
		}
		public void setUnread(int sum){
			this.unreadSum = sum;
			if(this.unreadSum>99){
				this.unreadSum = 99;
			}
		}
		public int getUnreadSum(){
			return this.unreadSum;
		}
		public void drawItem(Graphics g, float curX, float curY) {
			super.drawItem(g, curX, curY);
			int vipLevel = GameData.getVipLevel(bean.getUserInfo().vipExp);
			//画背景
			if(mm.chatDialog.currChatUser!=null && mm.chatDialog.currChatUser.getUserId()==bean.getUserId()){
				mm.chatDialog.anim.getAction(1).getFrame(62).paintNinePatch(g, curX+itemArea[0].centerX(), curY+itemArea[0].centerY(), itemArea[0].width, itemArea[0].height);
			}else{
				if (id%2 == 0) {
					mm.chatDialog.anim.getAction(1).getFrame(61).paintNinePatch(g, curX+itemArea[0].centerX(), curY+itemArea[0].centerY(), itemArea[0].width, itemArea[0].height);
				}
			}
			if(bean.getAvatar().getImage()!=null){
				g.drawImage(bean.getAvatar().getImage(), curX+itemArea[1].centerX(), curY+itemArea[1].centerY(), itemArea[1].width-4, itemArea[1].height-4, 3);
			}else{
				if(bean.getAvatar().loadingAvatar()){
					mm.bubble.getAction(2).getFrame(mm.user.getGender()==0?0:1).paintFrame(g, curX+itemArea[1].centerX(), curY+itemArea[1].centerY(), itemArea[1].width-4, itemArea[1].height-4);
					mm.bubble.getAction(3).getFrame(0).paintFrame(g, curX+ itemArea[1].centerX(),  curY+ itemArea[1].centerY(), Global.MAIN_LOOP_N/15 * 45, true, 1.0f, 1.0f);
				}else{
					mm.bubble.getAction(2).getFrame(mm.user.getGender()==0?0:1).paintFrame(g, curX+itemArea[1].centerX(), curY+itemArea[1].centerY(), itemArea[1].width-4, itemArea[1].height-4);
				}
			}
			mm.chatDialog.anim.getAction(1).getFrame(vipLevel>0?60:59).paintNinePatch(g, curX+itemArea[1].centerX(), curY+itemArea[1].centerY(), itemArea[1].width, itemArea[1].height);
			if(vipLevel>0){
				mm.dialog.getAction(1).getFrame(121).paintFrame(g, curX+itemArea[1].right()+13, curY+itemArea[1].bottom()+7,0.5f);
			}
			mm.friendsLvFont.drawString(g, "v"+UserBean.getRestaurantLevel(bean.getUserInfo().getExp()), curX+itemArea[2].x, curY+itemArea[2].centerY(), Graphics.VCENTER|Graphics.LEFT);
			mm.font.setSize(24);
			float w = mm.font.getWidth(bean.getUserInfo().nick_name);
			if(w>itemArea[3].width){
				mm.font.setScale(itemArea[3].width/w);
			}
			mm.font.drawString(g, bean.getUserInfo().nick_name, curX+itemArea[3].x, curY+itemArea[3].centerY(), Graphics.VCENTER|Graphics.LEFT,0x9B692E);
			if(this.unreadSum >0){
				mm.chatDialog.anim.getAction(1).getFrame(65).paintFrame(g, curX+itemArea[4].centerX(), curY+itemArea[4].centerY());
				mm.font.setSize(20);
				mm.font.drawString(g, ""+this.unreadSum, curX+itemArea[4].centerX(), curY+itemArea[4].centerY(), Graphics.VCENTER|Graphics.HCENTER,0xFFFFFF);
			}
		}
		public void pointerPressed(float x, float y) {
		}
		public void pointerReleased(float x, float y, boolean inArea) {
			if (inArea) {
				this.unreadSum = 0;
				mm.chatDialog.setCurrPrivateChatList(this.bean);
			}
		}
	}
}
