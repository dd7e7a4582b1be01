/*
 * Builds and draws a scrollable list of other players' profiles, and turns taps on a row into
 * follow, visit, unfollow, unblock or set-remark requests. Each rebuild runs dataBean through an
 * optional team filter and a sort chosen by orderType, then wraps each entry in a FriendsListItem.
 * setTeamFilter only refills the four team lists, so setOrderType or initData must follow it
 * before the change shows. The inner item paints its row from the collision areas of one UI frame,
 * addressed by index, and a long press can switch the whole list into editMode.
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
	 * Sprite set for the rows; the constructor takes uiArea from its action 0, frame 1, and
	 * clear() releases it and sets it to null.
	 */
	public Playerr friendsAni;
	public MGC2MapManager mm;
	public static final int ORDER_TYPE_ORIGINAL = -1;
	public static final int ORDER_TYPE_LEVEL = 0;
	public static final int ORDER_TYPE_POPULAR = 1;
	public static final int ORDER_TYPE_ACTIVITY = 2;
	public static final int ORDER_TYPE_FRIENDS = 3;
	public static final int ORDER_TYPE_NEARBY = 4;
	public static final int ORDER_TYPE_FRIENDSHIP = 5;
	/**
	 * Source list for every rebuild. orderList sorts it in place, so its order changes whenever
	 * the list is rebuilt.
	 */
	public ArrayList<UserInfoBean> dataBean;
	/**
	 * Selects per-row behaviour: team lists and remark editing exist only for 0; 7 hides follow
	 * controls and deletes blocked users; 10 draws rows as if already followed.
	 */
	public int listType;
	/**
	 * Buckets for team values 1 to 4, filled only by setTeamFilter and only when listType is 0.
	 */
	public ArrayList<UserInfoBean> team1 = new ArrayList<>();
	public ArrayList<UserInfoBean> team2 = new ArrayList<>();
	public ArrayList<UserInfoBean> team3 = new ArrayList<>();
	public ArrayList<UserInfoBean> team4 = new ArrayList<>();
	public int orderType = ORDER_TYPE_LEVEL;
	public int team = 0;
	public int anchor;
	private boolean showDistance;
	
	/**
	 * Shared by all rows, because items read the outer field. It is set by the long-press event
	 * and enables the delete and remark areas while disabling follow and visit taps.
	 */
	public boolean editMode = false;

	public FriendsList(MGC2MapManager mm, CollisionArea area, ArrayList<UserInfoBean> dataBean, int listType) {
		super(area);
		this.mm = mm;
		this.dataBean = dataBean;
		this.listType = listType;
		// Each row's layout comes from these areas: 0 is the whole row, 1 the avatar, 6 the
		// add-follow button, 12 delete and 13 remark in edit mode, and the others hold badges and
		// text.
		friendsAni = new Playerr(Sys.spriteRoot + "UI_Friends" + MGC2MapManager.getDeviceResStr(), true, true);
		uiArea = friendsAni.getAction(0).getFrame(1).getCollisionAreas();
		initData();
	}

	public void setShowDistance(boolean b) {
		showDistance = b;
	}

	/**
	 * Rebuilds every row from orderList(). The row width is taken from uiArea[0].
	 */
	public void initData() {
		super.clear();
		ArrayList<ListItem> data = new ArrayList<>();
		ArrayList<UserInfoBean> data2 = orderList();
		for (int i = 0; i < data2.size(); i++) {
			UserInfoBean bean = data2.get(i);
			FriendsListItem item = new FriendsListItem();
			item.bean = bean;
			// Only the first seven entries call getImage() here; the other avatars are requested
			// when their rows are drawn.
			if (i < 7) {
				// preload avatars of the first visible items
				item.bean.getAvatar().getImage();
			}
			data.add(item);
		}
		setListItems(data, this.uiArea[0].getIntWidth(), 0, true);
	}

	/**
	 * Duplicates are checked against the displayed items by user id, not against dataBean. The
	 * initData() call at the end rebuilds every row from dataBean anyway, so the add() calls only
	 * matter until then.
	 */
	@Deprecated
	public void addData(ArrayList<UserInfoBean> newData) {
		for (int i = 0; i < newData.size(); i++) {
			UserInfoBean bean = newData.get(i);
			if (contains(items, bean))
				continue;
			dataBean.add(bean);
			UserInfoBean bean2 = newData.get(i);
			FriendsListItem item = new FriendsListItem();
			item.bean = bean2;
			add(item);
		}
		initData();
	}

	public void setData(ArrayList<UserInfoBean> data) {
		this.dataBean = data;
		initData();
	}

	/**
	 * Compares user ids with ==, so two beans for the same user match even when they are different
	 * objects.
	 */
	private boolean contains(ArrayList<ListItem> items, UserInfoBean bean) {
		for (int i = 0; i < items.size(); i++) {
			FriendsListItem item = (FriendsListItem) items.get(i);
			if (item.bean.getUserId() == bean.getUserId())
				return true;
		}
		return false;
	}

	/**
	 * Frees avatar images only when running on iOS; on other platforms it does nothing.
	 */
	public void recycleAvatar() {
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			for (int i = 0; i < items.size(); i++) {
				FriendsListItem item = (FriendsListItem) items.get(i);
				if (item.bean != null && item.bean.getAvatar() != null) {
					item.bean.getAvatar().recycleImage();
				}
			}
		}
	}

	/**
	 * The team lists are cleared first, so calling this again with the same or a different filter
	 * never duplicates entries. Beans whose team is outside 1 to 4 land in no bucket. When
	 * listType is not 0 the buckets stay empty, so any nonzero team then yields an empty list.
	 */
	public void setTeamFilter(int filterNum) {
		team = filterNum;
		team1.clear();
		team2.clear();
		team3.clear();
		team4.clear();
		if (listType == 0) {
			for (int i = 0; i < dataBean.size(); i++) {
				UserInfoBean bean = dataBean.get(i);
				if (bean.getUserInfo().team == 1) {
					team1.add(bean);
				} else if (bean.getUserInfo().team == 2) {
					team2.add(bean);
				} else if (bean.getUserInfo().team == 3) {
					team3.add(bean);
				} else if (bean.getUserInfo().team == 4) {
					team4.add(bean);
				}
			}
		}
	}

	/**
	 * Every sort here is an in-place exchange sort over O(n²) pairs. Each pass swaps positions i
	 * and j when j should come first, so the chosen list, dataBean or a team bucket, is reordered
	 * permanently. All orders are descending except nearby, which is ascending.
	 */
	private ArrayList<UserInfoBean> orderList() {
		// The original order returns dataBean unchanged and ignores the team filter.
		if (orderType == -1) {
			return dataBean;
		}
		ArrayList<UserInfoBean> rankList = dataBean;
		// A team value other than 1 to 4, such as the default 0, keeps the full dataBean.
		if (team == 1) {
			rankList = team1;
		} else if (team == 2) {
			rankList = team2;
		} else if (team == 3) {
			rankList = team3;
		} else if (team == 4) {
			rankList = team4;
		}
		if (orderType == ORDER_TYPE_LEVEL) {
			for (int i = 0; i < rankList.size(); i++) {
				for (int j = i + 1; j < rankList.size(); j++) {
					UserInfoBean n = rankList.get(i);
					UserInfoBean nn = rankList.get(j);
					if (n.getUserInfo().getExp() < nn.getUserInfo().getExp()) {
						rankList.set(i, nn);
						rankList.set(j, n);
					}
				}
			}
		} else if (orderType == ORDER_TYPE_POPULAR) { // popular

			for (int i = 0; i < rankList.size(); i++) {
				for (int j = i + 1; j < rankList.size(); j++) {
					UserInfoBean n = rankList.get(i);
					UserInfoBean nn = rankList.get(j);
					if (n.getUserInfo().fansSum < nn.getUserInfo().fansSum) {
						rankList.set(i, nn);
						rankList.set(j, n);
					}
				}
			}
		} else if (orderType == ORDER_TYPE_ACTIVITY) {// activity
			for (int i = 0; i < rankList.size(); i++) {
				for (int j = i + 1; j < rankList.size(); j++) {
					UserInfoBean n = rankList.get(i);
					UserInfoBean nn = rankList.get(j);
					if (n.getUserInfo().last_login_time < nn.getUserInfo().last_login_time) {
						rankList.set(i, nn);
						rankList.set(j, n);
					}
				}
			}
		} else if (orderType == ORDER_TYPE_FRIENDS) {// friends first, then by level
			for (int i = 0; i < rankList.size(); i++) {
				for (int j = i + 1; j < rankList.size(); j++) {
					UserInfoBean n = rankList.get(i);
					UserInfoBean nn = rankList.get(j);
					// Non-friends lose 999999999 from their exp, so every friend sorts above every
					// non-friend. Example: a friend with exp 500 scores 500 and a non-friend with
					// exp 2000 scores -999997999, so they are swapped when the non-friend is
					// earlier.
					if (n.getUserInfo().getExp() + (n.isFriend() ? 0 : -999999999) < nn.getUserInfo().getExp() + (nn.isFriend() ? 0 : -999999999)) {
						rankList.set(i, nn);
						rankList.set(j, n);
					}
				}
			}
		} else if (orderType == ORDER_TYPE_NEARBY) {// near
			for (int i = 0; i < rankList.size(); i++) {
				for (int j = i + 1; j < rankList.size(); j++) {
					UserInfoBean n = rankList.get(i);
					UserInfoBean nn = rankList.get(j);
					// Uses > rather than <, so nearer players move to the front.
					if (n.getUserInfo().getDistance() > nn.getUserInfo().getDistance()) {
						rankList.set(i, nn);
						rankList.set(j, n);
					}
				}
			}
		} else if (orderType == ORDER_TYPE_FRIENDSHIP) {// my friendship
			for (int i = 0; i < rankList.size(); i++) {
				for (int j = i + 1; j < rankList.size(); j++) {
					UserInfoBean n = rankList.get(i);
					UserInfoBean nn = rankList.get(j);
					if (n.getUserInfo().getFriendship() < nn.getUserInfo().getFriendship()) {
						rankList.set(i, nn);
						rankList.set(j, n);
					}
				}
			}
		}
		return rankList;
	}

	/**
	 * Removes every displayed row with this id. The i-- keeps the loop from skipping the element
	 * that shifts into the freed slot. dataBean is left as it was, so a later initData brings the
	 * row back.
	 */
	public void remove(int memberId) {
		for (int i = 0; i < items.size(); i++) {
			FriendsListItem item = (FriendsListItem) items.get(i);
			if (item.bean.getUserId() == memberId) {
				items.remove(i);
				i--;
			}
		}
		setListItems(items, this.uiArea[0].getIntWidth(), 0, true);
	}

	public void setOrderType(int type) {
		this.orderType = type;
		initData();
	}

	public void paint(Graphics g, float offsetX, float offsetY) {
		super.paint(g, offsetX, offsetY);
	}

	/**
	 * One row of the list. Its press flags connect pointerPressed to pointerReleased and are reset
	 * at the end of each release.
	 */
	class FriendsListItem extends ListItem {
		private float pressX;
		private float pressY;
		public UserInfoBean bean;
		private boolean addFriendPressed;
		private boolean visitPressed;

		public void clear() {
			bean = null;
		}

		public void drawItem(Graphics g, float offsetX, float offsetY) {
			super.drawItem(g, offsetX, offsetY);

			friendsAni.getAction(2).getFrame(4).paintNinePatch(g, FriendsList.this.uiArea[0].centerX() + offsetX, FriendsList.this.uiArea[0].centerY() + offsetY, FriendsList.this.uiArea[0].width, FriendsList.this.uiArea[0].height);

			// A loaded image is drawn only if the user has ever changed the avatar; otherwise, and
			// while loading or on failure, a default frame chosen by mm.user's gender is drawn.
			// Loading also draws a second frame whose value comes from Global.MAIN_LOOP_N, so it
			// changes as the main loop runs.
			if (this.bean.getAvatar().getImage() != null) {
				if (this.bean.getUserInfo().last_modify_avatar_time > 0) {
					g.drawImage(this.bean.getAvatar().getImage(), FriendsList.this.uiArea[1].centerX() + offsetX, FriendsList.this.uiArea[1].centerY() + offsetY, FriendsList.this.uiArea[1].width, FriendsList.this.uiArea[1].height, Graphics.HCENTER | Graphics.VCENTER);
				} else {
					mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, FriendsList.this.uiArea[1].centerX() + offsetX, FriendsList.this.uiArea[1].centerY() + offsetY, FriendsList.this.uiArea[1].width, FriendsList.this.uiArea[1].height);
				}
			} else if (this.bean.getAvatar().loadingAvatar() == true) {
				mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, FriendsList.this.uiArea[1].centerX() + offsetX, FriendsList.this.uiArea[1].centerY() + offsetY, FriendsList.this.uiArea[1].width, FriendsList.this.uiArea[1].height);
				mm.bubble.getAction(3).getFrame(0).paintFrame(g, FriendsList.this.uiArea[1].centerX() + offsetX, FriendsList.this.uiArea[1].centerY() + offsetY, Global.MAIN_LOOP_N / 15 * 45,
						true, 1.0f, 1.0f);
			} else {
				mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, FriendsList.this.uiArea[1].centerX() + offsetX, FriendsList.this.uiArea[1].centerY() + offsetY, FriendsList.this.uiArea[1].width, FriendsList.this.uiArea[1].height);
			}

			friendsAni.getAction(0).getFrame(1).paintFrame(g, FriendsList.this.uiArea[0].centerX() + offsetX, FriendsList.this.uiArea[0].centerY() + offsetY);

			// Horizontal offset for the month-card icons from the avatar's right edge. A VIP badge
			// pushes it from 15 to 50, and a first month card adds 20 more so the second card does
			// not overlap it.
			int paintTeamLeft = 15;
			if (bean.getVipLevel() > 0) {
				mm.dialog.getAction(1).getFrame(121).paintFrame(g, FriendsList.this.uiArea[1].right() + 6 + offsetX, FriendsList.this.uiArea[1].bottom() + 4 + offsetY, 0.8f);
				paintTeamLeft = 50;
			}

			if (bean.getUserInfo().monthCardAvailable[0]) {
				friendsAni.getAction(3).getFrame(13).paintFrame(g, FriendsList.this.uiArea[1].right() - paintTeamLeft + offsetX, FriendsList.this.uiArea[1].bottom() - 10 + offsetY, 0.8f);
				paintTeamLeft += 20;
			}

			if (bean.getUserInfo().monthCardAvailable[1]) {
				friendsAni.getAction(3).getFrame(12).paintFrame(g, FriendsList.this.uiArea[1].right() - paintTeamLeft + offsetX, FriendsList.this.uiArea[1].bottom() - 10 + offsetY, 0.8f);
			}

			// Blocked-user lists show no follow state. Followed users, or every row when listType
			// is 10, get a friend badge and at most one staff icon, checked in the order handle
			// staff, request work, borrow staff, handle kitchen. Other users, except the developer
			// account, get the add-follow button.
			if (listType != 7) {
				if (bean.isMyFollow() || listType == 10) {
					if (bean.isFriend()) {
						friendsAni.getAction(3).getFrame(7).paintFrame(g, FriendsList.this.uiArea[3].centerX() + offsetX - 95, FriendsList.this.uiArea[3].centerY() + offsetY - 13);
					}

					if (bean.couldHandleStaff()) {
						friendsAni.getAction(8).getFrame(3).paintFrame(g, FriendsList.this.uiArea[2].centerX() + offsetX, FriendsList.this.uiArea[2].centerY() + offsetY);
					} else if (bean.couldRequestWork()) {
						friendsAni.getAction(8).getFrame(1).paintFrame(g, FriendsList.this.uiArea[2].centerX() + offsetX, FriendsList.this.uiArea[2].centerY() + offsetY);
					} else if (bean.couldBorrowStaff()) {
						friendsAni.getAction(8).getFrame(0).paintFrame(g, FriendsList.this.uiArea[2].centerX() + offsetX, FriendsList.this.uiArea[2].centerY() + offsetY);
					} else if (bean.couldHandleKitchen()) {
						friendsAni.getAction(8).getFrame(2).paintFrame(g, FriendsList.this.uiArea[2].centerX() + offsetX, FriendsList.this.uiArea[2].centerY() + offsetY);
					}
				} else if (bean.getUserId() != Statics.DEVELOPER_USER_ID) {
					if (!bean.isMyFollow()) {
						mm.button.getAction(48).getFrame(addFriendPressed ? 1 : 0).paintFrame(g, FriendsList.this.uiArea[6].centerX() + offsetX, FriendsList.this.uiArea[6].centerY() + offsetY, 0.55f);
						mm.font.setSize(20);
						mm.font.drawBorderedStringWidth(g, Lan.friends[4][0], FriendsList.this.uiArea[6].centerX() + offsetX, FriendsList.this.uiArea[6].centerY() + offsetY + (addFriendPressed ? 0 : -3), 3,
								0x935400, 0xFFFFFF, 2);
					}
				}
			}
			if (bean.isFacebookLogin()) {
				mm.dialog.getAction(1).getFrame(122).paintFrame(g, FriendsList.this.uiArea[11].centerX() + offsetX, FriendsList.this.uiArea[11].centerY() + offsetY, 0.8f);
			}

			if (bean.isNewUnlocked()) {
				friendsAni.getAction(3).getFrame(8).paintFrame(g, offsetX, offsetY);
			}

			if (orderType == ORDER_TYPE_FRIENDSHIP) {
				friendsAni.getAction(3).getFrame(9).paintFrame(g, FriendsList.this.uiArea[9].centerX() + offsetX, FriendsList.this.uiArea[9].centerY() + offsetY);
				int friendshipVal = bean.getUserInfo().getFriendship();
				float friedsScale = 1f;
				// Shrinks long friendship numbers to fit: 123456 draws at 0.6, 45000 at 0.7, 1500
				// at 0.85, and anything below 1000 at full size.
				if (friendshipVal >= 100000) {// 6
					friedsScale = 0.6f;
				} else if (friendshipVal >= 10000) {// 5
					friedsScale = 0.7f;
				} else if (friendshipVal >= 1000) {// 4
					friedsScale = 0.85f;
				}

				mm.friendsLvFont.drawString(g, friendshipVal + "", FriendsList.this.uiArea[10].x + offsetX, FriendsList.this.uiArea[10].centerY() + offsetY, Graphics.LEFT | Graphics.VCENTER, friedsScale);
			} else {
				mm.friendsLvFont.drawString(g, "v" + UserBean.getRestaurantLevel(bean.getUserInfo().getExp()), FriendsList.this.uiArea[4].centerX() + offsetX, FriendsList.this.uiArea[4].centerY() + offsetY, Graphics.HCENTER | Graphics.VCENTER);
			}

			boolean remark = bean.getRemark() != null && !bean.getRemark().equals("");
			String nickname = bean.getNickname();
			mm.font.setSize(24);
			float fontlen = mm.font.getWidth(nickname);
			// Caps the name at 160 pixels at size 24. Example: a 200-pixel name gets scale 160/200
			// = 0.8.
			float fontscale = 1;
			float max = 160;
			if (fontlen > max) {
				fontscale = max / fontlen;
			}
			mm.font.setScale(fontscale);
			// Names with a non-empty remark go through the colour-tagged drawing path with the
			// pink prefix; the others are drawn in grey.
			if (remark) {
				mm.font.drawStringWithColor(g, (remark ? "#ff77ad" : "#444444") + nickname, FriendsList.this.uiArea[5].centerX() + offsetX, FriendsList.this.uiArea[5].centerY() + offsetY,
						Graphics.HCENTER | Graphics.VCENTER, 999);
			} else {
				mm.font.drawString(g, nickname, FriendsList.this.uiArea[5].centerX() + offsetX, FriendsList.this.uiArea[5].centerY() + offsetY, Graphics.HCENTER | Graphics.VCENTER, remark ? 0xFF77AD : 0x444444);
			}

			if (showDistance) {
				mm.font.setSize(16);
				int dist = bean.getUserInfo().getDistance();
				// Distances under 1000 use the first text with the raw value. Larger ones are
				// multiplied by 0.001 and rounded with Tool.scaleNum to 2 places below 100000 and
				// to 1 place below 1000000. Larger still, they are truncated to an int; example:
				// 1500000 gives 1500.
				if (dist < 1000) {
					mm.font.drawString(g, Lan.friends[10][0].replace("{0}", dist + ""), FriendsList.this.uiArea[8].centerX() + offsetX, FriendsList.this.uiArea[8].centerY() + offsetY, Graphics.HCENTER
							| Graphics.VCENTER, 0x444444);
				} else {
					float fdist = dist * 0.001f;
					float paintdist = 0;
					if (dist < 100000) {
						paintdist = Tool.scaleNum(2, fdist);
					} else if (dist < 1000000) {
						paintdist = Tool.scaleNum(1, fdist);
					} else {
						paintdist = (int) fdist;
					}
					mm.font.drawString(g, Lan.friends[10][1].replace("{0}", paintdist + ""), FriendsList.this.uiArea[8].centerX() + offsetX, FriendsList.this.uiArea[8].centerY() + offsetY,
							Graphics.HCENTER | Graphics.VCENTER, 0x444444);
				}
			}
			
			if(editMode){
				friendsAni.getAction(3).getFrame(11).paintFrame(g, FriendsList.this.uiArea[12].centerX() + offsetX, FriendsList.this.uiArea[12].centerY() + offsetY);
				if(listType == 0){
					mm.staff.getAction(5).getFrame(11).paintFrame(g, FriendsList.this.uiArea[13].centerX() + offsetX, FriendsList.this.uiArea[13].centerY() + offsetY);
				}
			}
			// Status text sits in the name column at the distance row's height. Online wins. A
			// login more than 14 days (1209600000 ms) ago shows the second text. A login within
			// the last 16 hours (57600000 ms) shows the third. Anything in between, or a zero
			// login time, shows nothing.
			if (listType == 0 || listType == 10) {
				mm.font.setSize(16);
				if (bean.getUserInfo().isOnline()) {
					mm.font.drawString(g, Lan.friends[13][5], FriendsList.this.uiArea[5].centerX() + offsetX, FriendsList.this.uiArea[8].centerY() + offsetY, Graphics.HCENTER | Graphics.VCENTER, 0xFF4400);// 在线
				} else if (bean.getUserInfo().last_login_time > 0l && bean.getUserInfo().last_login_time + 14 * 24 * 60 * 60 * 1000L < UserBean.getCurrTimeMM()) {
					mm.font.drawString(g, Lan.friends[13][4], FriendsList.this.uiArea[5].centerX() + offsetX, FriendsList.this.uiArea[8].centerY() + offsetY, Graphics.HCENTER | Graphics.VCENTER, 0x828282);// 断网
				} else if (bean.getUserInfo().last_login_time + 16 * 60 * 60 * 1000L > UserBean.getCurrTimeMM()) {
					mm.font.drawString(g, Lan.friends[13][3], FriendsList.this.uiArea[5].centerX() + offsetX, FriendsList.this.uiArea[8].centerY() + offsetY, Graphics.HCENTER | Graphics.VCENTER, 0xFF77AD);// 暂离
				}
			}
		}

		/**
		 * Positions are tested relative to the row centre. A press on the add button of a user not
		 * yet followed only arms addFriendPressed. Any other press, and any press in edit mode,
		 * schedules a delayed check instead.
		 */
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			if (!editMode && uiArea[6].contains(pressX - centerX, pressY - centerY) && bean.getUserId() != Statics.DEVELOPER_USER_ID && !bean.isMyFollow()) {
				if (listType != 7) {
					addFriendPressed = true;
				}
			}else{
				// The delayed event enters edit mode only if no newer press has happened since
				// (pressTime unchanged), the HUD was not dragged, and this list is the dialog's
				// follow list, which makes it a long press.
				final long lastPressTime = MGC2MapManager.pressTime;
				// long press switches the follow list into edit mode
				DelayEvent delay = new DelayEvent(1000,3) {
					@Override
					public void doAction() {
						if(MGC2MapManager.pressTime == lastPressTime && MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY) && FriendsList.this.equals(mm.friendsDialog.followList)){
							editMode = true;
						}
					}
				};
				mm.user.addEvent(delay,false);
			}
			// Set on every press, so a release inside the row can visit even after an add-button
			// press that missed on release.
			visitPressed = true;
		}

		public void pointerReleased(float x, float y, boolean inBound) {
			if (inBound) {
				if (!editMode && uiArea[6].contains(x - centerX, y - centerY) && addFriendPressed) {
					// Follow requests fire only when both press and release land on the add
					// button.
					mm.client.addFollow(bean, true, new Callback() {
					});
				} else if (!editMode && uiArea[0].contains(x - centerX, y - centerY) && visitPressed) {
					// On a mobile network, a tap in area 7 on an avatar flagged isJpgButHaveGif
					// loads the GIF instead of visiting. The flag is cleared first, so the next
					// tap there visits.
					if (mm.user.isMobileNetwork() && uiArea[7].contains(x - centerX, y - centerY)) {
						Avatar a = bean.getAvatar();
						if (a.isJpgButHaveGif) {
							a.isJpgButHaveGif = false;
							a.loadGif();
						} else {
							mm.client.visit(bean.getUserInfo().userId, listType, 0, x, y, new Callback() {
							});
							mm.setActionTriggered();
							if (callback != null) {
								callback.callback("visit");
							}
						}
					} else {
						mm.client.visit(bean.getUserInfo().userId, listType, 0, x, y, new Callback() {
						});
						mm.setActionTriggered();
						if (callback != null) {
							callback.callback("visit");
						}
					}
				}
			}
			// Edit-mode actions are checked even when the release is out of bounds. The confirm
			// dialog proceeds only on status 10. For follows, a cancel reply of 1000 reposts the
			// rebuild to the rendering thread through postRunnable, and the rebuild reapplies the
			// current team filter and order.
			if(editMode && uiArea[12].contains(x - centerX, y - centerY)){
				if(listType == 0){
					TextMessage.showTextDialog(new Callback(){
						@Override
						public void callback(int status) {
							if(status == 10){
								try {
									mm.client.cancelFollow(bean.getUserId(), new Callback(){
										public void callback(int status) {
											if(status == 1000){
												Gdx.app.postRunnable(new Runnable(){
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
									// A request that throws is reported with a generic error
									// toast, and the list is not rebuilt.
									ToastMessage.showToast(Lan.errorCode[0][0]);
								}
							}
						}
					}, Lan.common[90][0], Lan.common[90][1], Lan.common[90][2]);
				}else if(listType == 7){
					TextMessage.showTextDialog(new Callback() {
					@Override
					public void callback(int status) {
						if(status == 10){
							try {
								mm.client.deleteBlockedUser(bean.getUserId(),new Callback() {
									
									@Override
									public void callback(int status) {
										
									}
								});
							} catch (Exception e) {
								ToastMessage.showToast(Lan.errorCode[0][0]);
							}
						}
					}
				}, Lan.common[103][0], Lan.common[103][1], Lan.common[103][2]);
						
				}
			}else if(editMode && listType == 0 && uiArea[13].contains(x - centerX, y - centerY)){
				// The remark is capped at 24 characters. An empty title and button label are
				// passed to the input dialog.
				input("", "", 24, new Callback() {
					public void callback(Object obj) {
						if (obj != null) {
							String text = obj.toString();
							mm.client.setRemark(bean.getUserId(), text);
						}
					}
				});
			}
			// Both flags are reset on every release, so the next gesture starts unarmed.
			addFriendPressed = false;
			visitPressed = false;
		}
	}

	/**
	 * After this the row sprites are gone, so the list must not be drawn again.
	 */
	public void clear() {
		super.clear();
		if (friendsAni != null) {
			friendsAni.clear();
			friendsAni = null;
		}
	}

	/**
	 * Text longer than limit is reported with a toast and forwarded as the int 1 through
	 * callback(int). Only text within the limit reaches callback(Object). Example: a 30-character
	 * entry with limit 24 never reaches setRemark.
	 */
	public void input(String title, String OK, final int limit, final Callback callback) {
		MGC2Main.instance.handler.showInput(title, OK, new Callback() {
			public void callback(Object obj) {
				String txt = obj.toString();
				if (txt.length() > limit) {
					ToastMessage.showToast(Lan.info[0][54].replace("{0}", "" + limit));
					callback.callback(1);
				} else
					callback.callback(txt);
			}
		});
	}

}
