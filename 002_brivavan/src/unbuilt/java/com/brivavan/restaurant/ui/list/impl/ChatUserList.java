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

/**
 * Private chat partner list. Entry i of users is drawn by the ChatListItem at index i of items,
 * and the unread lookups depend on that order.
 */
public class ChatUserList extends List {

	public CollisionArea itemArea[];
	public float itemHeight = 45;
	public float lineHeight = 45;
	public ArrayList<UserInfoBean> users = new ArrayList<UserInfoBean>();

	public MGC2MapManager mm;

	public float itemWidth;

	public ChatUserList(MGC2MapManager mm, CollisionArea listArea) {
		super(listArea);
		this.mm = mm;
		itemWidth = listArea.width;
		// Rows are 66 high here, which overrides the field defaults of 45.
		itemHeight = 66;
		lineHeight = 66;
	}

	/**
	 * Users are added in chatList order. Ids not found in follow are skipped. Each add rebuilds
	 * every row.
	 */
	public void initPrivateChatList() {
		for (int i = 0; i < mm.user.gameData.chatList.size(); i++) {
			int friendId = mm.user.gameData.chatList.get(i);
			for (int j = 0; j < mm.user.follow.size(); j++) {
				UserInfoBean bean = mm.user.follow.get(j);
				if (bean.getUserId() == friendId) {
					addUser(bean);
					break;
				}
			}
		}

		if (users.size() > 0) {
			for (int i = 0; i < users.size(); i++) {
				// The smaller id goes first so both sides of a chat share one key. For example,
				// users 12 and 7 give "p_7_12".
				String sessionId = "p_"
						+ (Math.min(mm.user.getUserId(), users.get(i).getUserId()))
						+ "_" + Math.max(mm.user.getUserId(), users.get(i).getUserId());
				ChatSessionBean localSession = MGC2Client.privateChatRecords.get(sessionId);
				// If the archive file is missing or unreadable, the session stays null and nothing
				// is cached.
				if(localSession == null){
					// fall back to the locally archived session file
					FileHandle localFile = Gdx.files.external(Statics.mainArchivePath + mm.user.getUserId() + "/chat/private/" + sessionId);
					
					if(localFile.exists()){
						boolean loadSuccess = false;
						ChatSessionBean temp = null;
						try{
							temp = new ChatSessionBean();
							temp.read(localFile.readBytes());
							// Records are sorted before trimming, so the trim to 200 works on id
							// order.
							temp.sortById();
							temp.trimTo(200);
							loadSuccess = true;
						}catch(Exception e){
							e.printStackTrace();
						}
						
						if(loadSuccess){
							localSession = temp;
							// Caching the loaded session means later calls skip the file read.
							MGC2Client.privateChatRecords.put(sessionId, localSession);
						}
					}

				}
				// Only users with a session get a ChatPrivateList.
				if (localSession != null) {
					ChatPrivateList list = new ChatPrivateList(mm, mm.chatDialog.area2[1].bigger(-50, -30), mm.chatDialog.privateListItemArea);
					list.setData(localSession.records);
					mm.chatDialog.privateChatLists.put(users.get(i).getUserId(), list);
				}
			}
		}
	}

	/**
	 * Ignored while that user's chat is the open one. Unknown ids are ignored too.
	 */
	public void setNewMsgSum(int userId, int newSum) {
		if (mm.chatDialog.currChatUser == null
				|| mm.chatDialog.currChatUser.getUserId() != userId) {
			int index = -1;
			for (int i = 0; i < users.size(); i++) {
				if (users.get(i).getUserId() == userId) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				((ChatListItem) items.get(index)).setUnread(newSum);
			}
		}
	}

	/**
	 * Returns 0 for the open chat user or an unknown id.
	 */
	public int getNewMsgSum(int userId) {
		int sum = 0;
		if (mm.chatDialog.currChatUser == null
				|| mm.chatDialog.currChatUser.getUserId() != userId) {
			int index = -1;
			for (int i = 0; i < users.size(); i++) {
				if (users.get(i).getUserId() == userId) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				sum = ((ChatListItem) items.get(index)).getUnreadSum();
			}
		}
		return sum;
	}

	/**
	 * A userId already present is a no-op. Rebuilding creates fresh rows, so every unread count
	 * starts again at 0.
	 */
	public void addUser(UserInfoBean bean) {
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).getUserId() == bean.getUserId()) {
				return;
			}
		}
		users.add(bean);
		initData();
	}

	/**
	 * Like addUser, but the new user goes to the top of the list.
	 */
	public void insertUser(UserInfoBean bean) {
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).getUserId() == bean.getUserId()) {
				return;
			}
		}
		if (users.size() > 0)
			users.add(0, bean);
		else
			users.add(bean);
		initData();
	}

	@Override
	public void initData() {
		super.clear();
		// Collision areas 0 to 4 of this frame are the row background, avatar, level, nickname and
		// unread badge.
		itemArea = mm.chatDialog.anim.getAction(0).getFrame(53).getCollisionAreas();

		ArrayList<ChatListItem> items = new ArrayList<ChatListItem>();
		for (int i = 0; i < users.size(); i++) {
			ChatListItem item = new ChatListItem();
			item.bean = users.get(i);
			mm.font.setSize(32);
			items.add(item);
		}
		setListItems(items, itemHeight, 1, true);
	}

	class ChatListItem extends ListItem {
		public UserInfoBean bean;

		private int unreadSum;

		private boolean buttonPressed;

		@Override
		public void clear() {
			bean = null;
		}

		public void setUnread(int newSum) {
			this.unreadSum = newSum;
			// The badge holds at most two digits, so 150 is shown as 99.
			if (unreadSum > 99) {
				unreadSum = 99;
			}
		}

		public int getUnreadSum() {
			return unreadSum;
		}

		@Override
		public void drawItem(Graphics g, float dx, float dy) {
			super.drawItem(g, dx, dy);

			int vipLevel = GameData.getVipLevel(bean.getUserInfo().vipExp);

			if (mm.chatDialog.currChatUser != null
					&& mm.chatDialog.currChatUser.getUserId() == bean.getUserId()) {
				mm.chatDialog.anim.getAction(1).getFrame(62)
						.paintNinePatch(g, itemArea[0].centerX() + dx,
								itemArea[0].centerY() + dy, itemArea[0].width,
								itemArea[0].height);
			} else {
				// Rows with an even id get a background stripe. The open chat row always gets the
				// highlight instead.
				if (id % 2 == 0) {
					mm.chatDialog.anim.getAction(1).getFrame(61)
							.paintNinePatch(g, itemArea[0].centerX() + dx,
									itemArea[0].centerY() + dy, itemArea[0].width,
									itemArea[0].height);
				}
			}
			// The avatar is drawn 4 px smaller than its slot so the frame drawn over it covers the
			// edge.
			final int sub = 4;
			if (bean.getAvatar().getImage() != null) {
				g.drawImage(bean.getAvatar().getImage(), itemArea[1].centerX() + dx,
						itemArea[1].centerY() + dy, itemArea[1].width - sub,
						itemArea[1].height - sub, 3);
			} else {
				if (bean.getAvatar().loadingAvatar()) {
					mm.bubble.getAction(2)
							.getFrame((mm.user.getGender() == 0) ? 0 : 1)
							.paintFrame(g, itemArea[1].centerX() + dx,
									itemArea[1].centerY() + dy, itemArea[1].width - sub,
									itemArea[1].height - sub);
					// The value passed steps by 45 every 15 main loop ticks. For example,
					// MAIN_LOOP_N 47 gives 3 * 45 = 135.
					mm.bubble.getAction(3).getFrame(0)
							.paintFrame(g, itemArea[1].centerX() + dx,
									itemArea[1].centerY() + dy, Global.MAIN_LOOP_N / 15L * 45L,
									true, 1, 1);
				} else {
					mm.bubble.getAction(2)
							.getFrame((mm.user.getGender() == 0) ? 0 : 1)
							.paintFrame(g, itemArea[1].centerX() + dx,
									itemArea[1].centerY() + dy, itemArea[1].width - sub,
									itemArea[1].height - sub);
				}
			}
			mm.chatDialog.anim.getAction(1)
					.getFrame((vipLevel > 0) ? 60 : 59)
					.paintNinePatch(g, itemArea[1].centerX() + dx,
							itemArea[1].centerY() + dy, itemArea[1].width,
							itemArea[1].height);
			if (vipLevel > 0) {
				mm.dialog.getAction(1)
						.getFrame(121)
						.paintFrame(g, itemArea[1].right() + dx + 13,
								itemArea[1].bottom() + dy + 7, 0.5f);
			}
			mm.friendsLvFont.drawString(g, "v"
					+ UserBean.getRestaurantLevel(bean.getUserInfo().getExp()),
					itemArea[2].x + dx, itemArea[2].centerY() + dy, 6);

			mm.font.setSize(24);
			float tempW = mm.font.getWidth(bean.getUserInfo().nick_name);
			// Long names are shrunk to fit. A 250 px name in a 200 px slot gets scale 0.8.
			if (tempW > itemArea[3].width) {
				mm.font.setScale(itemArea[3].width / tempW);
			}
			mm.font.drawString(g, bean.getUserInfo().nick_name, itemArea[3].x
					+ dx, itemArea[3].centerY() + dy, 6, 0x9b692e);

			if (unreadSum > 0) {
				mm.chatDialog.anim.getAction(1).getFrame(65)
						.paintFrame(g, itemArea[4].centerX() + dx,
								itemArea[4].centerY() + dy);
				mm.font.setSize(20);
				mm.font.drawString(g, "" + unreadSum, itemArea[4].centerX() + dx,
						itemArea[4].centerY() + dy, 3, 0xffffff);
			}
		}

		public void pointerPressed(float px, float py) {
		}

		public void pointerReleased(float px, float py, boolean actionPerformed) {
			if (actionPerformed) {
				// Tapping a row clears its badge and opens that chat.
				this.unreadSum = 0;
				mm.chatDialog.setCurrPrivateChatList(bean);
			}
		}

	}
}
