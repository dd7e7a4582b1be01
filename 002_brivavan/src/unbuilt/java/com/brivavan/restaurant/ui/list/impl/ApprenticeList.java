/*
 * Builds a scrollable list of user rows from a list of UserInfoBean, sorted by one of several
 * keys, and draws each row with avatar, badges, level or friendship, name, distance and online
 * status. initData sorts dataBean in place through orderList, wraps each bean in a FriendsListItem
 * and hands the rows to the base List using the width of uiArea[0]. Rows share the outer
 * instance's friendsAni sprites, uiArea rectangles, editMode and orderType, so changing any of
 * these affects every row. Touch handling opens a graduation dialog, visits the user, loads a GIF
 * avatar, turns on edit mode after a long press, or asks to remove the user through masterKick.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.MasterPackagePurchaseDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class ApprenticeList extends List {
	public static final int ORDER_TYPE_ORIGINAL = -1;
	/**按等级排序*/
	public static final int ORDER_TYPE_LEVEL = 0;
	/**按人气排序*/
	public static final int ORDER_TYPE_POPULAR = 1;
	/**按粉丝活跃度排序*/
	public static final int ORDER_TYPE_ACTIVITY = 2;
	/**好友在前*/
	public static final int ORDER_TYPE_FRIENDS = 3;
	
	/**附近的人排序*/
	public static final int ORDER_TYPE_NEARBY = 4;
	/**亲密度排序*/
	public static final int ORDER_TYPE_FRIENDSHIP = 5;

	public static final int LIST_TYPE_APPRENTICE = 19;
	public static final int LIST_TYPE_FINISH_APPRENETICE = 20;
	
	/**
	 * Not read anywhere in this class.
	 */
	public int anchor;

	
	
	/**
	 * Only LIST_TYPE_APPRENTICE shows and allows the graduation button; the value is also passed
	 * to mm.client.visit.
	 */
	public int listType;
	
	
	/**
	 * Sorted in place by orderList, so the caller's list is reordered too.
	 */
	public ArrayList<UserInfoBean> dataBean;
	public MGC2MapManager mm;
	/**
	 * When true, rows draw the removal icon and ignore graduation and visit taps; a long press on
	 * a row sets it.
	 */
	public boolean editMode = false;

	public Playerr friendsAni;
	private boolean showDistance;
	
	public int orderType;
	public ApprenticeList(MGC2MapManager mm, CollisionArea listArea,
			ArrayList<UserInfoBean> dataBean,int orderType,int listType) {
		super(listArea);
		this.mm = mm;
		this.dataBean = dataBean;
		this.orderType = orderType;
		this.listType = listType;
		
		friendsAni = new Playerr(Sys.spriteRoot + "UI_Friends"
				+ MGC2MapManager.getDeviceResStr(), true, true);
		// uiArea must be set before initData, because setListItems takes its row width from
		// uiArea[0].
		uiArea = friendsAni.getAction(0).getFrame(1).getCollisionAreas();
		initData();
	}
	
	public void setShowDistance(boolean b){
		showDistance = b;
	}
	
	@Override
	public void initData(){
		super.clear();
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		
		// orderList returns the same list object as dataBean, not a sorted copy.
		ArrayList<UserInfoBean> _dataBean = orderList();
		
		for (int i = 0; i < _dataBean.size(); i++) {
			UserInfoBean bean = _dataBean.get(i);
			FriendsListItem item = new FriendsListItem();
			item.bean = bean;
			// Only the first seven rows request their avatar image now, likely the ones visible
			// first; later rows fetch it when drawItem calls getImage.
			if (i < 7) {
				item.bean.getAvatar().getImage();
			}
			items.add(item);
		}
		// Every row gets the width of uiArea[0] and the base list is rebuilt from scratch, since
		// clear ran first.
		setListItems(items, uiArea[0].getIntWidth(), 0,true);
		
		
	}
	
	/**
	 * @deprecated 谨慎修改，注意new ListItem()
	 * @param fansList
	 */
	@Deprecated
	public void addData(ArrayList<UserInfoBean> fansList){
		/*在已存在的基础上添加*/
		for (int i = 0 ; i < fansList.size(); ++i) {
			UserInfoBean fans = fansList.get(i);
			// Checks the current rows, not dataBean, for a matching user id, so users already
			// shown are not added twice.
			if (!contains(items, fans)) {
				dataBean.add(fans);
				UserInfoBean bean = fansList.get(i);
				FriendsListItem item = new FriendsListItem();
				item.bean = bean;
				add(item);
			}
		}
		// Rebuilds all rows from dataBean after the loop.
		initData();
		
	}
	/**
	 * 直接设置，不添加
	 * @param fansList
	 */
	public void setData(ArrayList<UserInfoBean> fansList){
		// Keeps the given list itself, so the sorting in initData reorders the caller's list.
		this.dataBean = fansList;
		initData();
	}
	
	
	/**
	 * Matches on user id only; the first match returns true, and an empty list gives false.
	 */
	private boolean contains(ArrayList<ListItem> items,UserInfoBean fans){
		for (int i = 0; i < items.size(); ++i) {
			FriendsListItem listItem = (FriendsListItem) items.get(i);
			UserInfoBean temp = listItem.bean;
			if (temp.getUserId() == fans.getUserId()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Frees avatar images only on iOS; rows with no bean or no avatar are skipped.
	 */
	public void recycleAvatar() {
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			for (int i = 0; i < items.size(); i++) {
				FriendsListItem item = (FriendsListItem) items.get(i);
				if (item.bean == null || item.bean.getAvatar() == null) {
					continue;
				}
				item.bean.getAvatar().recycleImage();
			}
		}
	}
	
	/**
	 * Each branch is a simple exchange sort: each later element that beats position i is swapped
	 * into i. Runtime is quadratic, and equal keys keep no guaranteed order. ORDER_TYPE_ORIGINAL
	 * and unknown types return the list untouched.
	 */
	private ArrayList<UserInfoBean> orderList(){
		UserInfoBean b0, b1;
		ArrayList<UserInfoBean> dataBean=this.dataBean;
		
		if (orderType == ORDER_TYPE_ORIGINAL) {
			dataBean = this.dataBean;
		}

		if (orderType == ORDER_TYPE_LEVEL) {
			dataBean = this.dataBean;
			// ~ 按等级从高到低
			for (int i = 0; i < dataBean.size(); i++) {
				for (int j = i + 1; j < dataBean.size(); j++) {
					b0 = dataBean.get(i);
					b1 = dataBean.get(j);
					if (b0.getUserInfo().getExp() < b1.getUserInfo().getExp()) {
						dataBean.set(i, b1);
						dataBean.set(j, b0);
					}
				}
			}

		} else if (orderType == ORDER_TYPE_POPULAR) {
			dataBean = this.dataBean;
			// 按人气从高到低
			for (int i = 0; i < dataBean.size(); i++) {
				for (int j = i + 1; j < dataBean.size(); j++) {
					b0 = dataBean.get(i);
					b1 = dataBean.get(j);
					if (b0.getUserInfo().fansSum < b1.getUserInfo().fansSum) {
						dataBean.set(i, b1);
						dataBean.set(j, b0);
					}
				}
			}

		} else if (orderType == ORDER_TYPE_ACTIVITY) {
			dataBean = this.dataBean;
			// 按粉丝活跃度从高到低
			long nick0 = 0;
			long nick1 = 0;
			for (int i = 0; i < dataBean.size(); i++) {
				for (int j = i + 1; j < dataBean.size(); j++) {
					b0 = dataBean.get(i);
					b1 = dataBean.get(j);
					// Despite the activity label, the key is last_login_time, so the most recent
					// login comes first.
					nick0 = b0.getUserInfo().last_login_time;
					nick1 = b1.getUserInfo().last_login_time;
					if (nick0 < nick1) {
						dataBean.set(i, b1);
						dataBean.set(j, b0);
					}
				}
			}
		} else if (orderType == ORDER_TYPE_FRIENDS) {
			dataBean = this.dataBean;
			// 好友在前
			for (int i = 0; i < dataBean.size(); i++) {
				for (int j = i + 1; j < dataBean.size(); j++) {
					b0 = dataBean.get(i);
					b1 = dataBean.get(j);

					// Non-friends lose 999999999 from their exp, so any friend outranks any
					// non-friend, and exp then orders within each group. Example: a friend with
					// exp 10 gives 10, and a non-friend with exp 500 gives 500 minus 999999999, so
					// the friend sorts first.
					if (b0.getUserInfo().getExp() + (b0.isFriend() ? 0 : -999999999) < b1.getUserInfo().getExp()
							+ (b1.isFriend() ? 0 : -999999999)) {
						dataBean.set(i, b1);
						dataBean.set(j, b0);
					}
				}
			}
		}else if (orderType == ORDER_TYPE_NEARBY) {
			dataBean = this.dataBean;

			// 近前
			for (int i = 0; i < dataBean.size(); i++) {
				for (int j = i + 1; j < dataBean.size(); j++) {
					b0 = dataBean.get(i);
					b1 = dataBean.get(j);
					// The only ascending sort: the smallest distance comes first.
					if (b0.getUserInfo().getDistance()>b1.getUserInfo().getDistance()) {
						dataBean.set(i, b1);
						dataBean.set(j, b0);
					}
				}
			}
		}else if (orderType == ORDER_TYPE_FRIENDSHIP) {
			dataBean = this.dataBean;
			// 按亲密度从高到低
			for (int i = 0; i < dataBean.size(); i++) {
				for (int j = i + 1; j < dataBean.size(); j++) {
					b0 = dataBean.get(i);
					b1 = dataBean.get(j);
					if (b0.getUserInfo().getFriendship()<b1.getUserInfo().getFriendship()) {
						dataBean.set(i, b1);
						dataBean.set(j, b0);
					}
				}
			}
		}
		return dataBean;
	}
	
	/**
	 * 通过UserId删除
	 * @param userId
	 */
	@Override
	public void remove(int userId){
		// Removes every row with this id, not just the first; i-- keeps the loop from skipping the
		// element that moves into slot i.
		for (int i = 0; i < items.size(); i++) {
			FriendsListItem item = (FriendsListItem) items.get(i);
			if (item.bean.getUserId()==userId) {
			    items.remove(i);
				i--;
			}
		}
		// Rebuilds the list from the trimmed items; dataBean still holds the user, so a later
		// initData brings the row back.
		setListItems(items, uiArea[0].getIntWidth(), 0,true);
	}
	
	public void setOrderType(int type) {
		// Re-sorts and rebuilds all rows; drawItem also reads orderType to choose between
		// friendship and level.
		orderType = type;
		initData();
	}
	
	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
	}
	
	@Override
	public void clear() {
		super.clear();
		// The null check lets clear run more than once; the sprites are released only on the first
		// call.
		if (friendsAni != null) {
			friendsAni.clear();
			friendsAni = null;
		}
		
	}
	
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * Draws and handles touches for one user; positions come from uiArea indices laid out in the
	 * clear comment, plus 3 and 8 to 12.
	 */
	class FriendsListItem extends ListItem {
		
		public UserInfoBean bean;
		private float pressX;
		private float pressY;

		@Override
		/*0->头像框
		* 1->头像
		* 2->回收、收养按钮 (直接借用临时工的ui)
		* 4->等级居中
		* 5->名字Y居中
		* 6->出师按钮
		* 7->点击加载动态头像的范围
		* 
		**/
		public void clear() {
			this.bean = null;
		}
		
		private boolean graduatePressed;
		private boolean visitPressed;
		
		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			
			friendsAni.getAction(2).getFrame(4)
			.paintNinePatch(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y,
					uiArea[0].width, uiArea[0].height);
			
			// A loaded image is drawn only when the user has changed their avatar
			// (last_modify_avatar_time above 0). Otherwise, while loading, or with no image, a
			// default picture chosen by the viewer's own gender is drawn.
			if (bean.getAvatar().getImage() != null) {
				if (bean.getUserInfo().last_modify_avatar_time > 0) { 
					g.drawImage(bean.getAvatar().getImage(), uiArea[1].centerX() + x, uiArea[1].centerY() + y, 
							uiArea[1].width, uiArea[1].height, 0x03);
				} else {
					mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
					.paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y,
							uiArea[1].width, uiArea[1].height);
				}
			} else if (bean.getAvatar().loadingAvatar()) {
				mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
				.paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y, 
						uiArea[1].width, uiArea[1].height);
				
				// The loading spinner's rotation follows Global.MAIN_LOOP_N: each 15 loop ticks
				// turn it 45 more.
				mm.bubble.getAction(3).getFrame(0).paintFrame(g, uiArea[1].centerX () + x, uiArea[1].centerY() + y, Global.MAIN_LOOP_N / 15L * 45L, true, 1.0f, 1.0f);
			} else {
				mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
				.paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y,
						uiArea[1].width, uiArea[1].height);
			}
			
			friendsAni.getAction(0).getFrame(1)
					.paintFrame(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y);
			// Badge icons are placed right to left from the avatar corner. The VIP icon pushes
			// them from 15 to 50 pixels left, and each month-card icon adds 20 more.
			int iconOffX = 15;
			if (bean.getVipLevel() > 0) {
				mm.dialog.getAction(1).getFrame(121).paintFrame(g, uiArea[1].right() + x + 6, uiArea[1].bottom() + y + 4, 0.8f);
				iconOffX = 50;
			}
			
			if (bean.getUserInfo().monthCardAvailable[0]) {
				friendsAni.getAction(3).getFrame(13)
				.paintFrame(g, uiArea[1].right() + x - iconOffX, uiArea[1].bottom() + y - 10, 0.8f);
				iconOffX += 20;
			}
			if (bean.getUserInfo().monthCardAvailable[1]) {
				friendsAni.getAction(3).getFrame(12)
				.paintFrame(g, uiArea[1].right() + x - iconOffX, uiArea[1].bottom() + y - 10, 0.8f);
				iconOffX += 20;
			}
			
			if(bean.isMyFollow()){
				if (bean.isFriend()) {
					friendsAni.getAction(3).getFrame(7)
							.paintFrame(g, uiArea[3].centerX() + x - 95, uiArea[3].centerY() + y - 13);
				}
				// Only the first action that applies is drawn, checked in this order: handle
				// staff, request work, borrow staff, handle kitchen.
				if (bean.couldHandleStaff()) {
					friendsAni.getAction(8).getFrame(3).paintFrame(g,
							uiArea[2].centerX() + x, uiArea[2].centerY() + y);
				} else if(bean.couldRequestWork()){
					friendsAni.getAction(8).getFrame(1).paintFrame(g,
							uiArea[2].centerX() + x, uiArea[2].centerY() + y);
				} else if (bean.couldBorrowStaff()) {
					friendsAni.getAction(8).getFrame(0).paintFrame(g,
							uiArea[2].centerX() + x, uiArea[2].centerY() + y);
				} else if (bean.couldHandleKitchen()) {
					friendsAni.getAction(8).getFrame(2).paintFrame(g,
							uiArea[2].centerX() + x, uiArea[2].centerY() + y);
				}
			}
			
			/*出师留念按钮*/
			if (listType == LIST_TYPE_APPRENTICE) {
				if (couldGraduate(bean)) {
					mm.button.getAction(48).getFrame(graduatePressed ? 1 : 0).paintFrame(g, uiArea[6].centerX() + x, uiArea[6].centerY() + y, 0.55f);	
					mm.font.setSize(20);
					mm.font.drawBorderedStringWidth(g, Lan.master[0][17], uiArea[6].centerX() + x, uiArea[6].centerY() + y+ (graduatePressed ? 0 : -3), 3, 0x935400, 0xffffff, 2);
				}	
			}
			if (bean.isFacebookLogin()) {
				mm.dialog.getAction(1).getFrame(122)
						.paintFrame(g, uiArea[11].centerX() + x, uiArea[11].centerY() + y, 0.8f);
			}
			
			if (bean.isNewUnlocked()) {
				friendsAni.getAction(3).getFrame(8).paintFrame(g, x, y);
			}
			
			if (orderType == ORDER_TYPE_FRIENDSHIP) {
				friendsAni.getAction(3).getFrame(9).paintFrame(g, uiArea[9].centerX() + x, uiArea[9].centerY() + y);
				
				float scale = 1.0f;
				int friendship = bean.getUserInfo().getFriendship();
				// Shrinks long friendship numbers so they fit the field: 123456 draws at 0.6, 5000
				// at 0.85, 999 at 1.0.
				if (friendship >= 100000) {
					scale = 0.6f;
				} else if (friendship >= 10000) {
					scale = 0.7f;
				} else if (friendship >= 1000) {
					scale = 0.85f;
				}
				
				mm.friendsLvFont.drawString(
						g,
						"" + friendship,
						uiArea[10].x + x, uiArea[10].centerY() + y, 
						6, scale);
			} else {
				mm.friendsLvFont.drawString(
						g,
						"v"
								+ UserBean
										.getRestaurantLevel(bean.getUserInfo()
												.getExp()),
						uiArea[4].centerX() + x, uiArea[4].centerY() + y, 3);
			}
			
			mm.font.setSize(24);
			
			float width = mm.font.getWidth(bean.getUserInfo().nick_name);
			float scale = 1.0f;
			// Names wider than 150 are scaled down to exactly 150; a width of 300 gives scale 0.5.
			if (width > 150) {
					scale = 150 / width;
			}
			mm.font.setScale(scale);
			
			mm.font.drawString(g, bean.getUserInfo().nick_name, uiArea[5].centerX() + x, uiArea[5].centerY() + y,
					3, 0x444444);	
			
			if (showDistance) {
				mm.font.setSize(16);
				int distance = bean.getUserInfo().getDistance();
				// Under 1000 the raw number is put into the first text template. Above that, the
				// value in thousands goes through Tool.scaleNum with 2 digits below 100000, with 1
				// below 1000000, and otherwise is cut to a whole number: 2345678 gives 2345.0.
				if (distance < 1000) {
					mm.font.drawString(
							g,
							Lan.friends[10][0].replace("{0}", "" + distance),
							uiArea[8].centerX() + x, uiArea[8].centerY() + y, 3,
							0x444444);
				} else {
					float scaleNum = distance * 0.001f;
					if (distance < 100000) {
						scaleNum = Tool.scaleNum(2, distance * 0.001f);
					} else if (distance < 1000000) {
						scaleNum = Tool.scaleNum(1, distance * 0.001f);
					} else {
						scaleNum = (int) scaleNum;
					}
					
					mm.font.drawString(
							g,
							Lan.friends[10][1].replace("{0}",
									"" + scaleNum),
							uiArea[8].centerX() + x, uiArea[8].centerY() + y, 3,
							0x444444);
				}
			}
			
			/*从师徒列表删除按鈕*/
			if (editMode) {	
				friendsAni.getAction(3).getFrame(11).paintFrame(g, uiArea[12].centerX()+x, uiArea[12].centerY()+y);
			}
			
			mm.font.setSize(16);
			if(bean.getUserInfo().isOnline()){
				mm.font.drawString(g,Lan.friends[13][5],uiArea[5].centerX()+x,uiArea[8].centerY()+y,3,0xff4400);
			}else{
				// 14*24*3600*1000l is 14 days in milliseconds, and the l suffix makes the sum
				// long. An online user shows the orange text. A user last seen over 14 days ago
				// shows grey text, and one seen within 12 hours shows pink text; anything else
				// shows nothing.
				if(bean.getUserInfo().last_login_time > 0 && bean.getUserInfo().last_login_time + 14*24*3600*1000l < UserBean.getCurrTimeMM())
					mm.font.drawString(g, Lan.friends[13][4],uiArea[5].centerX()+x,uiArea[8].centerY()+y,3,0x828282);
				else if(bean.getUserInfo().last_login_time + 12*3600*1000l > UserBean.getCurrTimeMM()){
					mm.font.drawString(g, Lan.friends[13][3],uiArea[5].centerX()+x,uiArea[8].centerY()+y,3,0xff77ad);
				}
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			this.pressX = x;
			this.pressY = y;
			
			/*判断是否按下出师按钮*/
			if (!editMode && uiArea[6].contains(x - centerX, y - centerY)
					&& listType == LIST_TYPE_APPRENTICE && couldGraduate(bean)) {
				graduatePressed = true;
			} else {
				/*长按编辑*/
				final long lastPressTime = MGC2MapManager.pressTime;
				DelayEvent e = new DelayEvent(1000, 3) {

					public void doAction() {
						if (MGC2MapManager.pressTime == lastPressTime
								&& MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
							editMode = true;
						}
					}
						};
					mm.user.addEvent(e, false);
			} 
			
			// Set on every press, so a later release over uiArea[0] can start a visit.
			visitPressed = true;
		}
		
		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			if (actionPerformed) {
				if (!editMode && uiArea[6].contains(x - centerX, y - centerY)
						&& graduatePressed) {
					MasterPackagePurchaseDialog dialog = new MasterPackagePurchaseDialog(mm);
					dialog.initData(bean.getUserId());
					MGC2MapManager.addNotification(dialog);
				} else if (!editMode && uiArea[0].contains(x - centerX, y - centerY) && visitPressed) {
					boolean triggerLoadGif = false;
					// On a mobile network, a tap on uiArea[7] for an avatar flagged as having a
					// GIF loads the GIF instead of visiting. The flag is cleared first, so the
					// next tap visits.
					if (mm.user.isMobileNetwork() && uiArea[7].contains(x - centerX, y - centerY)) {
						Avatar avatar = bean.getAvatar();
						if(avatar.isJpgButHaveGif) {
							avatar.isJpgButHaveGif = false;
							avatar.loadGif();
							triggerLoadGif = true;
						}
					}
					if (!triggerLoadGif) {
						mm.client.visit(bean.getUserInfo().userId, listType, 0, x, y, new Callback() {
							public void callback(int code) {
								super.callback(code);
								// The callback hides the master dialog whatever code the visit
								// returns.
								mm.masterDialog.setVisible(false);
							}
						});
						mm.setActionTriggered();
						if (callback != null) {
							callback.callback("visit");
						}
					}
				} 
			}
			/*移除师徒按钮*/
			if (editMode && uiArea[12].contains(x - centerX, y - centerY)) {
				// The id is copied now because the row's bean may be cleared before the server
				// replies.
				final int kickUserId = bean.getUserId();
				TextMessage.showTextDialog(new Callback() {
					public void callback(final int code) {
						// Only code 10 from the text dialog starts the removal; any other code
						// does nothing.
						if (code == 10) {
							try {
								mm.client.masterKick(kickUserId, new Callback() {
									public void callback(final int code) {
										if (code == 0) {
											// Only a server reply of 0 removes the user, from both
											// the current and the finished lists; the work is
											// posted to the app thread because the reply may
											// arrive on another thread.
											Gdx.app.postRunnable(new Runnable() {
												public void run() {
													mm.masterDialog.removeCurrApprentice(kickUserId);
													mm.masterDialog.removeFinishApprentice(kickUserId);
												}
											});
										}
									}
								});
							} catch (Exception e) {}
						}
					}
				}, Lan.master[3][13].replace("{0}", bean.getUserInfo().nick_name), Lan.master[3][14], Lan.master[3][15]);
			}
			// Reset on every release, so a new press is needed before the next graduation or
			// visit.
			graduatePressed = false;
			visitPressed = false;
		}
	}

	
	/**
	 * True at restaurant level 50 or above; this decides both whether the button is drawn and
	 * whether a press counts.
	 */
	public boolean couldGraduate(UserInfoBean bean) {
		return bean.getUserInfo().getRestaurantLevel() >= 50;
	}
}
