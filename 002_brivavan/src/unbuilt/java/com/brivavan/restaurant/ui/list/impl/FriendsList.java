/*
 * Shows a list of other users as rows drawn from sprite frames, and turns taps on a row into
 * follow, visit, unfollow, blocked-user deletion or remark requests through mm.client. Users flow
 * from dataBean, or from one of the four team lists that setTeamFilter fills from it, through
 * orderList, which sorts the chosen list in place by orderType, into FriendsListItem rows that
 * initData hands to the base List. The uiArea rectangles taken from a friendsAni frame position
 * everything in every row, so friendsAni must be loaded before initData runs. The inner rows read
 * the outer orderType, listType, showDistance, team and editMode fields on each paint and touch.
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
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class FriendsList extends List {

	/**
	 * Supplies the shared sprites (bubble, button, dialog, staff), fonts, the current user and the
	 * network client that rows draw with and send requests through.
	 */
	public MGC2MapManager mm;

	/**
	 * Source users; setData replaces it, addData appends to it, and when no team is selected
	 * orderList sorts it in place.
	 */
	public ArrayList<UserInfoBean> dataBean;

	/**
	 * ORDER_TYPE_ORIGINAL keeps dataBean's order and ignores team; every other value selects one
	 * sort in orderList.
	 */
	public static final int ORDER_TYPE_ORIGINAL = -1;
	public static final int ORDER_TYPE_LEVEL = 0;
	public static final int ORDER_TYPE_POPULAR = 1;
	public static final int ORDER_TYPE_ACTIVITY = 2;
	public static final int ORDER_TYPE_FRIENDS = 3;
	public static final int ORDER_TYPE_NEARBY = 4;
	public static final int ORDER_TYPE_FRIENDSHIP = 5;

	/**
	 * Starts at 0, which is ORDER_TYPE_LEVEL, so a new list is sorted by experience until
	 * setOrderType changes it.
	 */
	public int orderType;
	/**
	 * When set, each row draws its distance text in area 8.
	 */
	private boolean showDistance;
	/**
	 * Compared with fixed values in drawItem and the touch handlers: 0 enables team lists, online
	 * status, remark editing and unfollow; 7 hides follow graphics and makes delete remove a
	 * blocked user; 10 shows follow icons and status even for users not followed.
	 */
	public int listType;

	/**
	 * Filled only by setTeamFilter; a user whose team is 1 to 4 goes into the matching list and
	 * any other team value goes into none.
	 */
	public ArrayList<UserInfoBean> team1 = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> team2 = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> team3 = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> team4 = new ArrayList<UserInfoBean>();

	public int anchor;

	/**
	 * A value of 1 to 4 makes orderList sort and show the matching team list; any other value uses
	 * dataBean.
	 */
	public int team;

	/**
	 * Set by a long press on the follow list; while set, taps hit the delete button (area 12) and,
	 * for listType 0, the remark button (area 13) instead of add or visit.
	 */
	public boolean editMode = false;

	/**
	 * Action 0 frame 1 of this sprite supplies the row layout areas; other frames supply row
	 * graphics.
	 */
	public Playerr friendsAni;

	public FriendsList(MGC2MapManager mm, CollisionArea listArea, ArrayList<UserInfoBean> dataBean, int listType) {
		super(listArea);
		this.mm = mm;
		this.dataBean = dataBean;
		this.listType = listType;

		friendsAni = new Playerr(Sys.spriteRoot + "UI_Friends" + MGC2MapManager.getDeviceResStr(), true, true);
		// Must run before initData, which reads uiArea[0] to lay out the rows.
		uiArea = friendsAni.getAction(0).getFrame(1).getCollisionAreas();
		initData();
	}

	public void setShowDistance(boolean showDistance) {
		this.showDistance = showDistance;
	}

	@Override
	public void initData() {
		super.clear();

		ArrayList<ListItem> items = new ArrayList<ListItem>();

		// May be dataBean or a team list, already sorted in place by the current orderType.
		ArrayList<UserInfoBean> _dataBean = orderList();

		for (int i = 0; i < _dataBean.size(); i++) {
			UserInfoBean bean = _dataBean.get(i);
			FriendsListItem item = new FriendsListItem();
			item.bean = bean;
			if (i < 7) {
				// start loading avatars of the first visible entries
				item.bean.getAvatar().getImage();
			}

			items.add(item);
		}
		setListItems(items, uiArea[0].getIntWidth(), 0, true);
	}

	@Deprecated
	public void addData(ArrayList<UserInfoBean> fansList) {

		for (int i = 0; i < fansList.size(); i++) {
			UserInfoBean fans = fansList.get(i);
			// Duplicates are judged by user id against the current rows, not against dataBean.
			if (!contains(items, fans)) {

				dataBean.add(fans);
				UserInfoBean bean = fansList.get(i);
				FriendsListItem item = new FriendsListItem();
				item.bean = bean;
				this.add(item);
			}
		}

		initData();
	}

	public void setData(ArrayList<UserInfoBean> fansList) {
		dataBean = fansList;

		initData();
	}

	/**
	 * Every entry is cast to FriendsListItem, so items must hold only those rows; ids are compared
	 * with ==.
	 */
	private boolean contains(ArrayList<ListItem> items, UserInfoBean fans) {
		for (int i = 0; i < items.size(); i++) {
			FriendsListItem item = (FriendsListItem) items.get(i);
			UserInfoBean temp = item.bean;
			if (temp.getUserId() == fans.getUserId()) {
				return true;
			}
		}
		return false;
	}

	public void recycleAvatar() {
		// Avatar images are released only on iOS; on other platforms the method returns without
		// touching them.
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			for (int i = 0; i < this.items.size(); i++) {
				FriendsListItem item = (FriendsListItem) items.get(i);
				if (item.bean != null) {
					if (item.bean.getAvatar() != null)
						item.bean.getAvatar().recycleImage();
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Only rebuilds the four team lists; it does not call initData, so setOrderType must follow to
	 * show the filter, as the unfollow callback does.
	 */
	public void setTeamFilter(int team) {
		this.team = team;
		team1.clear();
		team2.clear();
		team3.clear();
		team4.clear();

		ArrayList<UserInfoBean> list = dataBean;

		// For any other listType the team lists stay empty, so a team of 1 to 4 then yields an
		// empty list.
		if (listType == 0) {
			for (int i = 0; i < list.size(); i++) {
				UserInfoBean temp = list.get(i);
				if (temp.getUserInfo().team == 1) {
					team1.add(temp);
				} else if (temp.getUserInfo().team == 2) {
					team2.add(temp);
				} else if (temp.getUserInfo().team == 3) {
					team3.add(temp);
				} else if (temp.getUserInfo().team == 4) {
					team4.add(temp);
				}
			}
		}
	}

	private ArrayList<UserInfoBean> orderList() {
		ArrayList<UserInfoBean> dataBean = this.dataBean;
		if (orderType == ORDER_TYPE_ORIGINAL) {
			dataBean = this.dataBean;
		} else {
			ArrayList<UserInfoBean> list = this.dataBean;
			if (team == 1) {
				list = team1;
			} else if (team == 2) {
				list = team2;
			} else if (team == 3) {
				list = team3;
			} else if (team == 4) {
				list = team4;
			}

			// Each branch is an exchange sort: for each i, any later j whose key ranks higher is
			// swapped into i, so i ends with the top remaining key. Exp [5,9,7]: i=0 swaps with 9
			// giving [9,5,7]; i=1 swaps 5 and 7 giving [9,7,5].
			if (orderType == ORDER_TYPE_LEVEL) {
				for (int i = 0; i < list.size(); i++) {
					for (int j = i + 1; j < list.size(); j++) {
						UserInfoBean b0 = list.get(i);
						UserInfoBean b1 = list.get(j);
						if (b0.getUserInfo().getExp() < b1.getUserInfo().getExp()) {
							list.set(i, b1);
							list.set(j, b0);
						}
					}
				}

			} else if (orderType == ORDER_TYPE_POPULAR) {
				for (int i = 0; i < list.size(); i++) {
					for (int j = i + 1; j < list.size(); j++) {
						UserInfoBean b0 = list.get(i);
						UserInfoBean b1 = list.get(j);
						if (b0.getUserInfo().fansSum < b1.getUserInfo().fansSum) {
							list.set(i, b1);
							list.set(j, b0);
						}
					}
				}
			} else if (orderType == ORDER_TYPE_ACTIVITY) {
				for (int i = 0; i < list.size(); i++) {
					for (int j = i + 1; j < list.size(); j++) {
						UserInfoBean b0 = list.get(i);
						UserInfoBean b1 = list.get(j);
						// Most recent last_login_time first.
						long nick0 = b0.getUserInfo().last_login_time;
						long nick1 = b1.getUserInfo().last_login_time;
						if (nick0 < nick1) {
							list.set(i, b1);
							list.set(j, b0);
						}
					}
				}
			} else if (orderType == ORDER_TYPE_FRIENDS) {
				for (int i = 0; i < list.size(); i++) {
					for (int j = i + 1; j < list.size(); j++) {
						UserInfoBean b0 = list.get(i);
						UserInfoBean b1 = list.get(j);
						// A non-friend's key is pushed down by 999999999, so friends come first,
						// each group then by experience; friend exp 10 against non-friend exp 5000
						// compares 10 with -999994999.
						int nick0 = b0.getUserInfo().getExp() + (b0.isFriend() ? 0 : -999999999);
						int nick1 = b1.getUserInfo().getExp() + (b1.isFriend() ? 0 : -999999999);
						if (nick0 < nick1) {
							list.set(i, b1);
							list.set(j, b0);
						}
					}
				}
			} else if (orderType == ORDER_TYPE_NEARBY) {
				for (int i = 0; i < list.size(); i++) {
					for (int j = i + 1; j < list.size(); j++) {
						UserInfoBean b0 = list.get(i);
						UserInfoBean b1 = list.get(j);
						// Ascending here, so the smallest distance comes first.
						int nick0 = b0.getUserInfo().getDistance();
						int nick1 = b1.getUserInfo().getDistance();
						if (nick0 > nick1) {
							list.set(i, b1);
							list.set(j, b0);
						}
					}
				}
			} else if (orderType == ORDER_TYPE_FRIENDSHIP) {
				for (int i = 0; i < list.size(); i++) {
					for (int j = i + 1; j < list.size(); j++) {
						UserInfoBean b0 = list.get(i);
						UserInfoBean b1 = list.get(j);
						// Highest friendship first.
						int nick0 = b0.getUserInfo().getFriendship();
						int nick1 = b1.getUserInfo().getFriendship();
						if (nick0 < nick1) {
							list.set(i, b1);
							list.set(j, b0);
						}
					}
				}
			}
			// Returns the sorted list itself, so later sorts start from this order.
			dataBean = list;
		}
		return dataBean;
	}

	@Override
	public void remove(int friendId) {
		for (int i = 0; i < items.size(); i++) {
			FriendsListItem item = (FriendsListItem) items.get(i);
			if (item.bean.getUserId() == friendId) {
				items.remove(i);
				// Steps back so the element shifted into slot i is checked too; removing id 3 from
				// [3,3,5] drops both entries.
				i--;
			}
		}
		setListItems(items, uiArea[0].getIntWidth(), 0, true);
	}

	public void setOrderType(int type) {
		// Re-sorts with the current team and rebuilds every row.
		this.orderType = type;
		initData();
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
	}

	@Override
	public void clear() {
		super.clear();
		// After this, friendsAni is null while drawItem still paints from it, so rows must not be
		// drawn again.
		if (friendsAni != null) {
			friendsAni.clear();
			friendsAni = null;
		}
	}

	/**
	 * One row per user; its position comes from the base ListItem (centerX/centerY) and every
	 * drawing offset is added to the x,y passed in.
	 */
	class FriendsListItem extends ListItem {

		/**
		 * Both press flags are set in pointerPressed, read in pointerReleased and reset at its
		 * end.
		 */
		private boolean addFriendPressed;

		private boolean visitPressed;

		public UserInfoBean bean;

		private float pressX;
		private float pressY;

		public FriendsListItem() {

		}

		@Override
		public void clear() {
			// Only drops the user reference; recycleAvatar skips rows whose bean was cleared here.
			bean = null;
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			// The row background is a nine-patch stretched to area 0's size.
			friendsAni.getAction(2).getFrame(4).paintNinePatch(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y,
					uiArea[0].width, uiArea[0].height);

			// Without an image the placeholder frame is chosen by the current user's gender
			// (mm.user), with a loading overlay while the avatar loads.
			if (bean.getAvatar().getImage() == null) {
				if (bean.getAvatar().loadingAvatar()) {
					mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g,
							uiArea[1].centerX() + x, uiArea[1].centerY() + y, uiArea[1].width, uiArea[1].height);

					// Integer division makes the value step by 45 every 15 ticks: MAIN_LOOP_N 29
					// gives 45, 30 gives 90.
					mm.bubble.getAction(3).getFrame(0).paintFrame(g, uiArea[1].centerX() + x,
							uiArea[1].centerY() + y, Global.MAIN_LOOP_N / 15 * 45, true, 1, 1);
				} else {
					// paintGender
					mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g,
							uiArea[1].centerX() + x, uiArea[1].centerY() + y, uiArea[1].width, uiArea[1].height);
				}
			} else {
				// A loaded image is drawn only if the user has changed avatar (time above 0);
				// otherwise the placeholder is shown.
				if (bean.getUserInfo().last_modify_avatar_time > 0L) {
					g.drawImage(bean.getAvatar().getImage(), uiArea[1].centerX() + x, uiArea[1].centerY() + y,
							uiArea[1].width, uiArea[1].height, Graphics.VCENTER | Graphics.HCENTER);
				} else {
					// paintGender
					mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g,
							uiArea[1].centerX() + x, uiArea[1].centerY() + y, uiArea[1].width, uiArea[1].height);
				}
			}

			friendsAni.getAction(0).getFrame(1).paintFrame(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y);

			// vip
			int iconOffX = 15;
			// iconOffX starts at 15; a VIP badge raises it to 50, and each month-card icon then
			// sits 20 further left, so VIP with both cards draws them at right-50 and right-70.
			if (bean.getVipLevel() > 0) {// vip
				mm.dialog.getAction(1).getFrame(121).paintFrame(g, uiArea[1].right() + x + 6,
						uiArea[1].bottom() + y + 4, 0.8f);
				iconOffX = 50;
			}
			if (bean.getUserInfo().monthCardAvailable[0]) {
				friendsAni.getAction(3).getFrame(13).paintFrame(g, uiArea[1].right() + x - iconOffX,
						uiArea[1].bottom() + y - 10, 0.8f);
				iconOffX += 20;
			}

			if (bean.getUserInfo().monthCardAvailable[1]) {
				friendsAni.getAction(3).getFrame(12).paintFrame(g, uiArea[1].right() + x - iconOffX,
						uiArea[1].bottom() + y - 10, 0.8f);
				iconOffX += 20;
			}

			// Rows with listType 7 show none of the follow or add-friend graphics.
			if (!(listType == 7)) {
				if (bean.isMyFollow() || listType == 10) {
					// display
					if (bean.isFriend()) {
						friendsAni.getAction(3).getFrame(7).paintFrame(g, uiArea[3].centerX() + x - 95,
								uiArea[3].centerY() + y - 13);
					}

					// Only the first applicable action icon is drawn, in the order staff, work
					// request, borrow, kitchen.
					if (bean.couldHandleStaff()) {
						friendsAni.getAction(8).getFrame(3).paintFrame(g, uiArea[2].centerX() + x,
								uiArea[2].centerY() + y);
					} else {
						if (bean.couldRequestWork()) {
							friendsAni.getAction(8).getFrame(1).paintFrame(g, uiArea[2].centerX() + x,
									uiArea[2].centerY() + y);
						} else if (bean.couldBorrowStaff()) {
							friendsAni.getAction(8).getFrame(0).paintFrame(g, uiArea[2].centerX() + x,
									uiArea[2].centerY() + y);
						} else if (bean.couldHandleKitchen()) {
							friendsAni.getAction(8).getFrame(2).paintFrame(g, uiArea[2].centerX() + x,
									uiArea[2].centerY() + y);
						}
					}

				} else {// addFriend
					// The add-friend button is hidden for the developer account and for users
					// already followed; its label drops 3 pixels while pressed.
					if (!(bean.getUserId() == Statics.DEVELOPER_USER_ID)) {
						if (!bean.isMyFollow()) {
							mm.button.getAction(48).getFrame(addFriendPressed ? 1 : 0).paintFrame(g,
									uiArea[6].centerX() + x, uiArea[6].centerY() + y, 0.55f);

							mm.font.setSize(20);
							mm.font.drawBorderedStringWidth(g, Lan.friends[4][0], uiArea[6].centerX() + x,
									uiArea[6].centerY() + y + (addFriendPressed ? 0 : -3), Graphics.VCENTER
											| Graphics.HCENTER, 0x935400, 0xffffff, 2);
						}
					}
				}
			}

			if (bean.isFacebookLogin()) {// facebook
				mm.dialog.getAction(1).getFrame(122).paintFrame(g, uiArea[11].centerX() + x, uiArea[11].centerY() + y,
						0.8f);
			}

			if (bean.isNewUnlocked()) {
				// pannel achievement flag
				friendsAni.getAction(3).getFrame(8).paintFrame(g, x, y);
			}

			if (orderType == ORDER_TYPE_FRIENDSHIP) {
				friendsAni.getAction(3).getFrame(9).paintFrame(g, uiArea[9].centerX() + x, uiArea[9].centerY() + y);
				float scale = 1f;
				int friendship = bean.getUserInfo().getFriendship();
				// Long numbers shrink to fit: 25,000 draws at 0.7, 999 at full size.
				if (friendship >= 100000) {
					scale = 0.6f;
				} else if (friendship >= 10000) {
					scale = 0.7f;
				} else if (friendship >= 1000) {
					scale = 0.85f;
				}
				mm.friendsLvFont.drawString(g, "" + friendship, uiArea[10].x + x, uiArea[10].centerY() + y,
						Graphics.LEFT | Graphics.VCENTER, scale);
			} else {
				// Otherwise shows "v" and the restaurant level derived from experience.
				mm.friendsLvFont.drawString(g, "v" + UserBean.getRestaurantLevel(bean.getUserInfo().getExp()),
						uiArea[4].centerX() + x, uiArea[4].centerY() + y, Graphics.HCENTER | Graphics.VCENTER);
			}

			String nick;
			boolean haveRemark = true;
			// haveRemark is true only for a non-empty remark; the nickname is drawn either way and
			// the remark only chooses the colour.
			if (bean.getRemark() == null || bean.getRemark().equals("")) {
				nick = bean.getNickname();
				haveRemark = false;
			} else {
				nick = bean.getNickname();
			}

			mm.font.setSize(24);
			float width = mm.font.getWidth(nick);
			float scale = 1f;
			// A 200-wide name gets scale 0.8 so it fits 160.
			if (width > 160) {
				scale = 160f / width;
			}
			mm.font.setScale(scale);
			if (haveRemark) {
				mm.font.drawStringWithColor(g, (haveRemark ? "#ff77ad" : "#444444") + nick, uiArea[5].centerX() + x,
						uiArea[5].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 999);
			} else {
				mm.font.drawString(g, nick, uiArea[5].centerX() + x, uiArea[5].centerY() + y, Graphics.HCENTER
						| Graphics.VCENTER, haveRemark ? 0xff77ad : 0x444444);
			}

			if (showDistance) {
				mm.font.setSize(16);
				int distance = bean.getUserInfo().getDistance();

				// Below 1000 the integer is shown with template [10][0]; above it the value is
				// shown in thousandths, through Tool.scaleNum with 2 below 100,000 and with 1
				// below 1,000,000.
				if (distance < 1000) {
					mm.font.drawString(g, Lan.friends[10][0].replace("{0}", "" + distance), uiArea[8].centerX() + x,
							uiArea[8].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
				} else {
					float scaleNum;

					scaleNum = distance * 0.001f;
					if (distance < 100000) {
						scaleNum = Tool.scaleNum(2, distance * 0.001f);
					} else if (distance < 1000000) {
						scaleNum = Tool.scaleNum(1, distance * 0.001f);
					}else{
						// From 1,000,000 the fraction is cut, so 1,234,567 prints as "1234.0".
						scaleNum = (int)scaleNum;
					}

					mm.font.drawString(g, Lan.friends[10][1].replace("{0}", "" + scaleNum), uiArea[8].centerX() + x,
							uiArea[8].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
				}
			}

			// These icons match the edit-mode tap areas in pointerReleased: delete at 12, and
			// remark at 13 only for listType 0.
			if (editMode) {
				friendsAni.getAction(3).getFrame(11).paintFrame(g, uiArea[12].centerX() + x, uiArea[12].centerY() + y);
				if (listType == 0) {
					mm.staff.getAction(5).getFrame(11).paintFrame(g, uiArea[13].centerX() + x, uiArea[13].centerY() + y);
				}
			}

			if (listType == 0 || listType == 10) {
				mm.font.setSize(16);
				// display online or offline
				if (bean.getUserInfo().isOnline()) {
					mm.font.drawString(g, Lan.friends[13][5], uiArea[5].centerX() + x, uiArea[8].centerY() + y,
							Graphics.HCENTER | Graphics.VCENTER, 0xff4400);
				} else if (bean.getUserInfo().last_login_time > 0
						&& (bean.getUserInfo().last_login_time + 14 * 24 * 60 * 60 * 1000 < UserBean.getCurrTimeMM())) {
					mm.font.drawString(g, Lan.friends[13][4], uiArea[5].centerX() + x, uiArea[8].centerY() + y,
							Graphics.HCENTER | Graphics.VCENTER, 0x828282);
				} else if (bean.getUserInfo().last_login_time + 16 * 60 * 60 * 1000 > UserBean.getCurrTimeMM()) {
					mm.font.drawString(g, Lan.friends[13][3], uiArea[5].centerX() + x, uiArea[8].centerY() + y,
							Graphics.HCENTER | Graphics.VCENTER, 0xff77ad);
				}
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;

			// Taps are tested relative to the row centre; a hit on the add button only arms it,
			// and the request is sent on release.
			if (!editMode && uiArea[6].contains(x - centerX, y - centerY)
					&& !(bean.getUserId() == Statics.DEVELOPER_USER_ID) && !bean.isMyFollow()) {
				if (listType != 7) {
					addFriendPressed = true;
				}
			} else {
				// The delayed event acts only if no newer press changed MGC2MapManager.pressTime
				// and the HUD was not dragged, so only a held finger on the friends dialog's
				// follow list enters edit mode.
				long lastPressTime = MGC2MapManager.pressTime;
				DelayEvent e = new DelayEvent(1000, 3) {
					@Override
					public void doAction() {
						// a long press on the follow list switches to edit mode
						if (lastPressTime == MGC2MapManager.pressTime
								&& MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
							if (FriendsList.this.equals(mm.friendsDialog.followList)) {
								editMode = true;
							}
						}
					}
				};
				mm.user.addEvent(e, false);
			}
			// Set on every press so a release inside area 0 can visit.
			visitPressed = true;
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			// Add and visit need actionPerformed, but the edit-mode delete and remark taps below
			// are handled either way.
			if (actionPerformed) {
				if (!editMode && uiArea[6].contains(x - centerX, y - centerY) && addFriendPressed) {
					mm.client.addFollow(bean, true, new Callback());

				} else {
					if (!editMode && uiArea[0].contains(x - centerX, y - centerY)) {
						if (visitPressed) {
							boolean triggerLoadGif = false;
							// On a mobile network, a tap on area 7 of an avatar flagged
							// isJpgButHaveGif loads the gif instead of visiting; the flag is
							// cleared first, so the next tap visits.
							if (mm.user.isMobileNetwork()) {
								if (uiArea[7].contains(x - centerX, y - centerY)) {
									Avatar avatar = bean.getAvatar();
									if (avatar.isJpgButHaveGif) {
										avatar.isJpgButHaveGif = false;
										avatar.loadGif();
										triggerLoadGif = true;
									}
								}
							}

							if (!triggerLoadGif) {
								// Sends the user id, listType and tap position, then tells the
								// list's callback "visit".
								mm.client.visit(bean.getUserInfo().userId, listType, 0, x,
										y, new Callback());
								mm.setActionTriggered();
								if (FriendsList.this.callback != null)
									FriendsList.this.callback.callback("visit");
							}
						}

					}
				}
			}

			// Both delete cases ask for confirmation first, and only code 10 proceeds.
			if (editMode && uiArea[12].contains(x - centerX, y - centerY)) {// delete button
				if (listType == 0) {
					TextMessage.showTextDialog(new Callback() {

						@Override
						public void callback(int code) {
							if (code == 10) {
								try {
									mm.client.cancelFollow(bean.getUserId(), new Callback() {

										@Override
										public void callback(int code) {
											if (code == 1000) {
												// On code 1000 the team filter and sort are
												// reapplied through postRunnable, which libGDX runs
												// on its render thread, so the rows are rebuilt
												// there rather than on the callback's thread.
												Gdx.app.postRunnable(new Runnable() {
													@Override
													public void run() {
														setTeamFilter(team);
														setOrderType(orderType);
													}
												});
											}
										}
									});
								} catch (Exception e) {
								}
							}
						}
					}, Lan.common[90][0],Lan.common[90][1], Lan.common[90][2]);
				} else if (listType == 7) {
					TextMessage.showTextDialog(new Callback() {

						@Override
						public void callback(int code) {
							if (code == 10) {
								try {
									// Blocked-user deletion does not refresh the rows.
									mm.client.deleteBlockedUser(bean.getUserId(), new Callback() {

										@Override
										public void callback(int code) {
										}
									});
								} catch (Exception e) {
								}
							}
						}
					}, Lan.common[103][0], Lan.common[103][1], Lan.common[103][2]);
				}
			} else if (editMode) {

				if (listType == 0) {
					if (uiArea[13].contains(x - centerX, y - centerY)) {
						// The remark is limited to 24 characters, with an empty title and initial
						// text.
						input("", "", 24, new Callback() {
							@Override
							public void callback(Object obj) {
								if (obj != null) {
									String remark = obj.toString();
									mm.client.setRemark(bean.getUserId(), remark);
								}
							}
						});
					}
				}
			}

			// Cleared after every release so the next press starts unarmed.
			addFriendPressed = false;
			visitPressed = false;
		}
	}

	/**
	 * Wraps the platform text input: over-limit text shows a toast naming the limit and calls the
	 * int overload with 1 instead of passing the text; otherwise the text is passed on unchanged.
	 */
	public void input(String title, String orgTxt, final int limit, final Callback callback) {
		MGC2Main.instance.handler.showInput(title, orgTxt, new Callback() {
			@Override
			public void callback(Object obj) {
				String txt = obj.toString();
				if(txt.length() > limit){
					ToastMessage.showToast(Lan.info[0][54].replace("{0}", ""+limit));
					callback.callback(1);
				} else{
					callback.callback(txt);
				}
			}
		});
	}
}
