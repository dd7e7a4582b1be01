/*
 * Builds a tabbed friends panel. The constructor loads one sprite set, reads touch rectangles from
 * its frames and wires nine FriendsList views to collections held on mm.user. Each frame, paint
 * slides the panel in or out through the upPanel offsets, then draws the tab strip and the body of
 * the current tab. pointerPressed records which control or list a touch began on, pointerDragged
 * forwards moves only to that list, and pointerReleased acts on the release and then clears the
 * press flags. Tab indices depend on the family id: with a family, 7 is the family list and 8 the
 * detective list; without one, 7 is the detective list.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.PromoCodeGenV2;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cache.cfg.loader.Invite;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.FriendsList;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class FriendsDialog extends Notification {
	/**
	 * Tab indices as these fields give them. The shown code compares currTab0 with literal
	 * numbers, and index 6 is the blacklist while 7 and 8 depend on the family id.
	 */
	public static int TAB_FOLLOW = 0;
	public static int TAB_FANS = 1;
	public static int TAB_RECOMMAND = 2;
	public static int TAB_NEARBY = 3;
	public static int TAB_SARCH = 4;
	public static int TAB_INVITE = 5;

	/**
	 * Vertical offsets for the slide animation, one per frame. The panel starts 550 units away,
	 * closes in by 100 per frame, overshoots to -30 and settles at 0. The last entry has to stay
	 * 0, because once the panel is fully open paint stops applying the transform.
	 */
	public float[] upPanel = new float[] { 550, 450, 350, 250, 150, 50, 0, -15, -30, -20, -10, 0 };
	/**
	 * Current index into upPanel, from 0 to upPanel.length - 1. paint moves it one step per frame:
	 * toward the end while panelIn holds, and back toward 0 otherwise.
	 */
	public int upIndex;
	/**
	 * True while the panel is opening or open. pointerReleased sets it false to start the
	 * slide-out, and paint hides the dialog once upIndex is back at 0.
	 */
	public boolean panelIn = true;
	/**
	 * Name typed in the search tab. It is painted in the search field and sent by getUsersByName;
	 * while it is empty the field shows its placeholder text.
	 */
	public String searchName = "";
	public MGC2MapManager mm;

	public FriendsList followList;
	public FriendsList fansList;
	public FriendsList recommandList;
	public FriendsList nearbyList;
	public FriendsList searchList;
	public FriendsList inviteList;
	public FriendsList blackList;
	public FriendsList familyList;
	public FriendsList detectiveList;
	public HTab friendsTab;
	public boolean showInviteList;
	/**
	 * Sprite set for the whole panel. Action 0 holds layout rectangles, action 1 the per-tab
	 * content rectangles, and actions 2, 3, 7, 9 and 10 the pieces that are drawn.
	 */
	public Playerr friends;
	/**
	 * Panel-level rectangles from action 0 frame 0: 0 is the background, 1 the body, 5 the close
	 * button, 6 the tab strip, and 2 and 7 the backgrounds of the two drop-downs.
	 */
	public CollisionArea[] friendsArea;
	/**
	 * Developer card rectangles from action 0 frame 1. paint adds each centre to the centre of
	 * friendsContentArea[0][4] rather than using them in place.
	 */
	public CollisionArea[] friendCardArea;
	/**
	 * Content rectangles per slot. The constructor fills ten slots from five frames, and paint
	 * picks a slot by tab index, remapping the detective tab to slot 9.
	 */
	public CollisionArea[][] friendsContentArea;
	private boolean tipPressed;
	private boolean closePressed;
	private boolean sharePressed;
	private boolean friendCodePressed;
	/**
	 * Set once the invite list request succeeds, so later taps open the list without asking the
	 * server again.
	 */
	private boolean inviteInited;
	private boolean inviteListPressed;
	private boolean followPressed;
	private boolean fansPressed;
	private boolean recommandPressed;
	private boolean nearbyPressed;
	/**
	 * While the sort-order drop-down on the follow tab is open, a release on one of its five
	 * options picks an order instead of opening the developer card.
	 */
	public boolean showSelectFollowType;
	/**
	 * While the group drop-down is open, releases pick a group filter or rename a group, and the
	 * follow list stops taking presses.
	 */
	public boolean showSelectTeamType;
	private boolean developerUserPressed;
	/**
	 * Index of the chosen follow order option, 0 to 4. It also labels the closed drop-down through
	 * Lan.friends[1]; pointerReleased maps option 4 to order type 5.
	 */
	public int selectedFollowType;
	/**
	 * Chosen group filter: 0 for the default entry, 1 to 4 for the named groups, whose custom
	 * names sit at friendGroup index selectedTeamType - 1.
	 */
	public int selectedTeamType;
	private boolean showSelectTypePressed;
	private boolean showSelectTeamPressed;
	private boolean editFriendsPressed;
	private boolean familyListPressed;
	private boolean detectiveListPressed;
	private boolean blackListPressed;
	private boolean searchListPressed;
	private boolean searchPressed;
	/**
	 * Blocks a second name search while one is running. The search callback clears it, and so does
	 * paint on every 30th main loop tick, so the button cannot stay locked if no reply comes.
	 */
	private boolean searching;
	private int prevTab;

	public FriendsDialog(MGC2MapManager mm) {
		this.mm = mm;
		friends = new Playerr(Sys.spriteRoot + "UI_Friends" + MGC2MapManager.getDeviceResStr(), true, true);
		// friendCardArea uses getCollisionAreas rather than the reformed variant, because paint
		// offsets those areas from a card position instead of using them directly.
		friendsArea = friends.getAction(0).getFrame(0).getReformedCollisionAreas();
		friendCardArea = friends.getAction(0).getFrame(1).getCollisionAreas();
		// Ten slots filled from five frames, so tabs with the same layout share a frame. For
		// example, slots 2, 3, 7 and 9 all come from frame 2, and slots 4 and 6 from frame 3.
		friendsContentArea = new CollisionArea[10][];
		friendsContentArea[0] = friends.getAction(1).getFrame(0).getReformedCollisionAreas();
		friendsContentArea[1] = friends.getAction(1).getFrame(1).getReformedCollisionAreas();
		friendsContentArea[2] = friends.getAction(1).getFrame(2).getReformedCollisionAreas();
		friendsContentArea[3] = friends.getAction(1).getFrame(2).getReformedCollisionAreas();
		friendsContentArea[4] = friends.getAction(1).getFrame(3).getReformedCollisionAreas();
		friendsContentArea[5] = friends.getAction(1).getFrame(4).getReformedCollisionAreas();
		friendsContentArea[6] = friends.getAction(1).getFrame(3).getReformedCollisionAreas();
		friendsContentArea[7] = friends.getAction(1).getFrame(2).getReformedCollisionAreas();
		friendsContentArea[8] = friends.getAction(1).getFrame(1).getReformedCollisionAreas();
		friendsContentArea[9] = friends.getAction(1).getFrame(2).getReformedCollisionAreas();
		friendsTab = new HTab(mm, friendsArea[6]);
		String[] tabTitle;
		// The tab count is fixed here from the family id at construction time. With a family there
		// are nine titles, and entries 7 and 8 are replaced by Lan.friends[0][10] and [0][11].
		// Without one there are eight, and entry 7 becomes Lan.friends[0][11]. Entries 7 and 8 of
		// Lan.friends[0] serve as edit button labels in paint.
		if (mm.user.getFamilyId() > 0) {
			tabTitle = new String[9];
			for (int i = 0; i < tabTitle.length; i++) {
				tabTitle[i] = Lan.friends[0][i];
			}
			tabTitle[7] = Lan.friends[0][10];
			tabTitle[8] = Lan.friends[0][11];

			// The tab art comes from action 9 for nine tabs and from action 10 for eight.
			friendsTab.setContent(tabTitle, friends.getAction(9));
		} else {
			tabTitle = new String[8];
			for (int i = 0; i < tabTitle.length; i++) {
				tabTitle[i] = Lan.friends[0][i];
			}
			tabTitle[7] = Lan.friends[0][11];
			friendsTab.setContent(tabTitle, friends.getAction(10));
		}

		// On each tab change, this leaves follow edit mode, sends an event string through the
		// handler and prepares the new tab. Follow, fans and recommend copy their list's listType
		// into selectedFollowType, fans also clears its unread badge, nearby asks the server for
		// nearby users, and invite returns to its reward page.
		friendsTab.setOnChanged(new Callback() {

			@Override
			public void callback(int tab) {
				followList.editMode = false;
				if (tab == 0) {
					selectedFollowType = followList.listType;
					MGC2Main.instance.handler.notifyEvents("friends_click_follow");
				} else if (tab == 1) {
					selectedFollowType = fansList.listType;
					MGC2Main.instance.handler.notifyEvents("friends_click_fans");
					mm.friendMenu.setUnread(0, 0);
				} else if (tab == 2) {
					selectedFollowType = recommandList.listType;
					MGC2Main.instance.handler.notifyEvents("friends_click_recommand");
				} else if (tab == 3) {
					mm.client.getNearbyUsers();
					MGC2Main.instance.handler.notifyEvents("friends_click_nearby");
				} else if (tab == 4) {
					MGC2Main.instance.handler.notifyEvents("friends_click_search");
				} else if (tab == 5) {
					showInviteList = false;
					MGC2Main.instance.handler.notifyEvents("friends_click_invite");
				} else if (tab == 6) {
					MGC2Main.instance.handler.notifyEvents("friends_click_blacklist");
				} else if (tab == 7) {
					MGC2Main.instance.handler.notifyEvents("friends_click_family");
				}
			}
		});

		// Each list is bound to one of the user's collections and a list type number. Lists with
		// the same layout share a content rectangle: search, invite and blacklist use
		// friendsContentArea[4][1], and recommend, family and detective use [2][1].
		followList = new FriendsList(mm, friendsContentArea[0][2], mm.user.follow, 0);
		fansList = new FriendsList(mm, friendsContentArea[1][4], mm.user.fans, 1);
		// Fans start with order type -1. Nearby users start with order type 4 and show distances.
		fansList.setOrderType(-1);
		recommandList = new FriendsList(mm, friendsContentArea[2][1], mm.user.recommandUsers, 3);
		nearbyList = new FriendsList(mm, friendsContentArea[3][1], mm.user.nearbyUsers, 5);
		nearbyList.setShowDistance(true);
		nearbyList.setOrderType(4);
		searchList = new FriendsList(mm, friendsContentArea[4][1], mm.user.searchUsers, 6);
		inviteList = new FriendsList(mm, friendsContentArea[4][1], mm.user.inviteUsers, 8);
		blackList = new FriendsList(mm, friendsContentArea[4][1], mm.user.blockedUsers, 7);
		familyList = new FriendsList(mm, friendsContentArea[2][1], mm.user.familyUsers, 10);
		// Runs before the detective FriendsList is built, so mm.user has been handed
		// gameData.detectiveList when that list reads mm.user.detectiveUsers.
		mm.user.setDetectiveList(mm.user.gameData.detectiveList);
		detectiveList = new FriendsList(mm, friendsContentArea[2][1], mm.user.detectiveUsers, 18);
	}

	/**
	 * Each refresh method rebuilds one list from its bound collection through initData, and does
	 * nothing if that list is null.
	 */
	public void refreshRecommandList() {
		if (recommandList != null) {
			recommandList.initData();
		}
	}

	public void refreshFollowList() {
		if (followList != null) {
			followList.initData();
		}
	}

	/**
	 * Besides rebuilding the fans list, this zeroes the badge on tab 1 and the friend menu's
	 * unread count at (0, 0), when that menu exists.
	 */
	public void refreshFansList() {
		if (fansList != null) {
			fansList.initData();
			friendsTab.setNotifySum(1, 0);
			if (mm.friendMenu != null) {
				mm.friendMenu.setUnread(0, 0);
			}
		}
	}

	public void refreshInviteList() {
		if (inviteList != null) {
			inviteList.initData();
		}
	}

	public void refreshNearByList() {
		if (nearbyList != null) {
			nearbyList.initData();
		}
	}

	public void refreshBlackList() {
		if (blackList != null) {
			blackList.initData();
		}
	}

	public void refreshFamilyList() {
		if (familyList != null) {
			familyList.initData();
		}
	}

	public void refreshDetectiveList() {
		if (detectiveList != null) {
			detectiveList.initData();
		}
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		if (b) {
			// Location services start only when the handler reports the initLocationSDK method.
			if (MGC2Main.containsMethods("initLocationSDK")) {
				MGC2Main.instance.handler.initLocationSDK();
				MGC2Main.instance.handler.startLocate();
			}
			// Opening restarts the slide-in from the current upIndex and always shows the follow
			// tab first.
			panelIn = true;
			friendsTab.setCurrTab(0);
			MGC2Main.instance.handler.notifyEvents("friends_enter");
		} else {
			// Hiding leaves follow edit mode, so the next opening does not start in it.
			followList.editMode = false;
		}
		// Runs on both show and hide.
		mm.setSceneMoveable();
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (panelIn) {
			// Opening advances one offset per frame. From upIndex 0, the first frame draws at 450
			// and the sixth at 0. Frames 7 to 10 overshoot to -15, -30, -20 and -10, and frame 11
			// rests at 0. The dim layer's alpha is baseAlpha * upIndex / 11, which reaches
			// baseAlpha at frame 11.
			if (upIndex < upPanel.length - 1) {
				upIndex++;
				transform.setTranslation(0, -upPanel[upIndex], 0);
				g.setTransformMatrix(transform);
				float a = baseAlpha * upIndex / (upPanel.length - 1);
				g.setColor(0x44000000, a);
				g.fill();
				g.setColor(0x00ffffff);
			} else {
				g.setColor(0x44000000);
				g.fill();
				g.setColor(0x00ffffff);
			}
		} else {
			// Closing runs the same offsets backwards. When upIndex reaches 0 the dialog hides
			// itself, but the rest of this frame is still drawn.
			if (upIndex > 0) {
				upIndex--;
				transform.setTranslation(0, -upPanel[upIndex], 0);
				g.setTransformMatrix(transform);
				float a = baseAlpha * upIndex / (upPanel.length - 1);
				g.setColor(0x44000000, a);
				g.fill();
				g.setColor(0x00ffffff);
			}
			if (upIndex <= 0)
				setVisible(false);
		}

		friends.getAction(2).getFrame(0).paintNinePatch(g, friendsArea[0]);
		// The close button's last argument drops from 1.0 to 0.9 while closePressed is set.
		friends.getAction(3).getFrame(3).paintFrame(g, friendsArea[5], closePressed ? 0.9f : 1.0f);

		friendsTab.paint(g, 0, 0);

		friends.getAction(2).getFrame(1).paintNinePatch(g, friendsArea[1]);
		// the detective tab (last tab) always uses content frame 9
		int contentFrame = friendsTab.currTab0;
		// Example: without a family, currTab0 7 selects slot 9. With a family, tab 7 keeps slot 7
		// and tab 8 goes to slot 9.
		if (mm.user.getFamilyId() > 0) {
			if (contentFrame == 8)
				contentFrame = 9;
		} else {
			if (contentFrame == 7)
				contentFrame = 9;
		}
		CollisionArea[] contentAreaTemp = friendsContentArea[contentFrame];
		// The follow tab draws its list, the developer card, the order and group drop-downs, the
		// edit button and a header line.
		if (friendsTab.currTab0 == 0) {
			friends.getAction(2).getFrame(3).paintNinePatch(g, contentAreaTemp[3]);
			followList.paint(g, 0, 0);
			UserInfoBean developer = mm.user.developer;
			// The developer card is drawn only when mm.user.developer is set. Each part sits at
			// the centre of friendsContentArea[0][4] plus the centre of the matching
			// friendCardArea.
			if (developer != null) {
				float x = friendsContentArea[0][4].centerX();
				float y = friendsContentArea[0][4].centerY();
				friends.getAction(2).getFrame(5)
						.paintNinePatch(g, friendCardArea[0].centerX() + x, friendCardArea[0].centerY() + y, friendCardArea[0].width,
								friendCardArea[0].height);
				friends.getAction(0).getFrame(1).paintFrame(g, friendCardArea[0].centerX() + x, friendCardArea[0].centerY() + y);
				// The avatar has three states: a loaded image drawn into the card; a placeholder
				// with a spinner whose angle follows Global.MAIN_LOOP_N while the avatar loads; or
				// the placeholder alone. The placeholder frame is chosen by the current user's
				// gender.
				if (developer.getAvatar() != null) {
					if (developer.getAvatar().getImage() != null) {
						g.drawImage(developer.getAvatar().getImage(), friendCardArea[1].centerX() + x, friendCardArea[1].centerY() + y,
								friendCardArea[1].width, friendCardArea[1].height, Graphics.HCENTER | Graphics.VCENTER);
					} else if (developer.getAvatar().loadingAvatar()) {
						mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
								.paintFrame(g, friendCardArea[1].centerX() + x, friendCardArea[1].centerY() + y, friendCardArea[1].width,
										friendCardArea[1].height);
						mm.bubble.getAction(3).getFrame(0)
								.paintFrame(g, friendCardArea[1].centerX() + x, friendCardArea[1].centerY() + y, Global.MAIN_LOOP_N / 15 * 45, true, 1, 1);
					} else {
						mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
								.paintFrame(g, friendCardArea[1].centerX() + x, friendCardArea[1].centerY() + y, friendCardArea[1].width,
										friendCardArea[1].height);
					}
				}

				// The level and nick name need getUserInfo. The level text is "v" followed by the
				// restaurant level computed from exp.
				if (developer.getUserInfo() != null) {
					mm.friendsLvFont.drawString(g, "v" + UserBean.getRestaurantLevel(developer.getUserInfo().getExp()), friendCardArea[4].centerX() + x, friendCardArea[4].centerY() + y, Graphics.HCENTER | Graphics.VCENTER);
					mm.font.setSize(24);
					mm.font.drawString(g, developer.getUserInfo().nick_name, friendCardArea[5].centerX() + x, friendCardArea[5].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0x00ffffff);
				}
			}

			// Open order drop-down: five option slots at content areas 0, 1, 5, 6 and 7. The
			// selected one uses frame 5 with black text, and the others use frame 4 with white
			// text.
			if (showSelectFollowType) {
				friends.getAction(2).getFrame(2).paintNinePatch(g, friendsArea[2]);
				friends.getAction(3).getFrame(selectedFollowType == 0 ? 5 : 4).paintFrame(g, contentAreaTemp[0]);
				friends.getAction(3).getFrame(selectedFollowType == 1 ? 5 : 4).paintFrame(g, contentAreaTemp[1]);
				friends.getAction(3).getFrame(selectedFollowType == 2 ? 5 : 4).paintFrame(g, contentAreaTemp[5]);
				friends.getAction(3).getFrame(selectedFollowType == 3 ? 5 : 4).paintFrame(g, contentAreaTemp[6]);
				friends.getAction(3).getFrame(selectedFollowType == 4 ? 5 : 4).paintFrame(g, contentAreaTemp[7]);
				mm.font.setSize(28);
				String g0 = Lan.friends[1][1];
				String g1 = Lan.friends[1][2];
				String g2 = Lan.friends[1][3];
				String g3 = Lan.friends[1][4];

				mm.font.drawString(g, "" + Lan.friends[1][0], contentAreaTemp[0].centerX(), contentAreaTemp[0].centerY(), Graphics.HCENTER | Graphics.VCENTER, selectedFollowType == 0 ? 0 : 0x00ffffff);
				mm.font.drawString(g, g0, contentAreaTemp[1].centerX(), contentAreaTemp[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, selectedFollowType == 1 ? 0 : 0x00ffffff);
				mm.font.drawString(g, g1, contentAreaTemp[5].centerX(), contentAreaTemp[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, selectedFollowType == 2 ? 0 : 0x00ffffff);
				mm.font.drawString(g, g2, contentAreaTemp[6].centerX(), contentAreaTemp[6].centerY(), Graphics.HCENTER | Graphics.VCENTER, selectedFollowType == 3 ? 0 : 0x00ffffff);
				mm.font.drawString(g, g3, contentAreaTemp[7].centerX(), contentAreaTemp[7].centerY(), Graphics.HCENTER | Graphics.VCENTER, selectedFollowType == 4 ? 0 : 0x00ffffff);
			} else {
				// When the drop-down is closed, only slot 0 is drawn, labelled with the chosen
				// option from Lan.friends[1].
				friends.getAction(3).getFrame(5).paintFrame(g, contentAreaTemp[0]);
				mm.font.setSize(28);
				mm.font.drawString(g, Lan.friends[1][selectedFollowType], contentAreaTemp[0].centerX(), contentAreaTemp[0].centerY(),
						Graphics.HCENTER | Graphics.VCENTER, 0x00000000);
			}

			// Open group drop-down: slots 9 to 13. Names come from Lan.friends[14] unless the
			// user's friendGroup supplies a non-empty custom name.
			if (showSelectTeamType) {
				friends.getAction(2).getFrame(2).paintNinePatch(g, friendsArea[7]);
				friends.getAction(3).getFrame(selectedTeamType == 0 ? 5 : 4).paintFrame(g, contentAreaTemp[9]);
				friends.getAction(3).getFrame(selectedTeamType == 1 ? 5 : 4).paintFrame(g, contentAreaTemp[10]);
				friends.getAction(3).getFrame(selectedTeamType == 2 ? 5 : 4).paintFrame(g, contentAreaTemp[11]);
				friends.getAction(3).getFrame(selectedTeamType == 3 ? 5 : 4).paintFrame(g, contentAreaTemp[12]);
				friends.getAction(3).getFrame(selectedTeamType == 4 ? 5 : 4).paintFrame(g, contentAreaTemp[13]);
				// The font size depends on Lan.TYPE: 20 for 3, 24 for 2 and 28 otherwise.
				if(Lan.TYPE == 3)
					mm.font.setSize(20);
				else if(Lan.TYPE == 2)
					mm.font.setSize(24);
				else
					mm.font.setSize(28);
				String g0 = Lan.friends[14][1];
				String g1 = Lan.friends[14][2];
				String g2 = Lan.friends[14][3];
				String g3 = Lan.friends[14][4];
				if(mm.user.friendGroup != null){
					if(!mm.user.friendGroup.g0.equals(""))g0 = mm.user.friendGroup.g0;
					if(!mm.user.friendGroup.g1.equals(""))g1 = mm.user.friendGroup.g1;
					if(!mm.user.friendGroup.g2.equals(""))g2 = mm.user.friendGroup.g2;
					if(!mm.user.friendGroup.g3.equals(""))g3 = mm.user.friendGroup.g3;
				}
				mm.font.drawString(g, "" + Lan.friends[14][0], contentAreaTemp[9].centerX(), contentAreaTemp[9].centerY(), Graphics.HCENTER | Graphics.VCENTER, selectedTeamType == 0 ? 0 : 0x00ffffff);
				// Each group label is shrunk to fit 160 units. A name 200 wide gets scale 160/200
				// = 0.8, while one 120 wide stays at 1. The scale goes back to 1 after the last
				// label, so later text is drawn at full size.
				float len = mm.font.getWidth(g0);
				mm.font.setScale(len > 160 ? 160f/len : 1);
				mm.font.drawStringWithColor(g, (selectedTeamType == 1 ? "#000000" : "#ffffff")+ g0, contentAreaTemp[10].centerX(), contentAreaTemp[10].centerY(), Graphics.HCENTER | Graphics.VCENTER, 999);
				len = mm.font.getWidth(g1);
				mm.font.setScale(len > 160 ? 160f/len : 1);
				mm.font.drawStringWithColor(g, (selectedTeamType == 2 ? "#000000" : "#ffffff")+ g1, contentAreaTemp[11].centerX(), contentAreaTemp[11].centerY(), Graphics.HCENTER | Graphics.VCENTER, 999);
				len = mm.font.getWidth(g2);
				mm.font.setScale(len > 160 ? 160f/len : 1);
				mm.font.drawStringWithColor(g, (selectedTeamType == 3 ? "#000000" : "#ffffff")+ g2, contentAreaTemp[12].centerX(), contentAreaTemp[12].centerY(), Graphics.HCENTER | Graphics.VCENTER, 999);
				len = mm.font.getWidth(g3);
				mm.font.setScale(len > 160 ? 160f/len : 1);
				mm.font.drawStringWithColor(g, (selectedTeamType == 4 ? "#000000" : "#ffffff")+ g3, contentAreaTemp[13].centerX(), contentAreaTemp[13].centerY(), Graphics.HCENTER | Graphics.VCENTER, 999);
				mm.font.setScale(1);
				// Edit icons sit at slots 14 to 17, the same areas pointerReleased treats as
				// rename buttons for groups 0 to 3.
				mm.staff.getAction(5).getFrame(11).paintFrame(g, contentAreaTemp[14]);
				mm.staff.getAction(5).getFrame(11).paintFrame(g, contentAreaTemp[15]);
				mm.staff.getAction(5).getFrame(11).paintFrame(g, contentAreaTemp[16]);
				mm.staff.getAction(5).getFrame(11).paintFrame(g, contentAreaTemp[17]);
			} else {
				friends.getAction(3).getFrame(5).paintFrame(g, contentAreaTemp[9]);
				if(Lan.TYPE == 3)
					mm.font.setSize(20);
				else if(Lan.TYPE == 2)
					mm.font.setSize(24);
				else
					mm.font.setSize(28);
				// When the drop-down is closed, entry 0 always uses the default name. Entries 1 to
				// 4 take the custom name at index selectedTeamType - 1 when it is not empty; for
				// example, selectedTeamType 2 reads getGroupName(1).
				String g0 = Lan.friends[14][selectedTeamType];
				if(mm.user.friendGroup != null && selectedTeamType > 0){
					if(!mm.user.friendGroup.getGroupName(selectedTeamType - 1).equals("")){
						g0 = mm.user.friendGroup.getGroupName(selectedTeamType - 1);
					}
				}
				
				mm.font.drawStringWithColor(g, "#000000"+  g0, contentAreaTemp[9].centerX(),
						contentAreaTemp[9].centerY(), Graphics.HCENTER | Graphics.VCENTER, 999);
			}

			// The edit button sits in slot 8. Its label switches between Lan.friends[0][7] and
			// [0][8] with followList.editMode, and the text moves from -5 to -2 while pressed, in
			// step with the pressed button frame.
			mm.button.getAction(41).getFrame(editFriendsPressed ? 1 : 0).paintFrame(g, contentAreaTemp[8]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, followList.editMode ? Lan.friends[0][8] : Lan.friends[0][7], contentAreaTemp[8].centerX(), contentAreaTemp[8].centerY() + (editFriendsPressed ? -2 : -5), Graphics.HCENTER | Graphics.VCENTER,
					0x138200, 0x00ffffff, 2);
			if(Lan.TYPE == 3)
				mm.font.setSize(22);
			else if(Lan.TYPE == 2)
				mm.font.setSize(24);
			else
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.friends[8][0], contentAreaTemp[3].centerX(), contentAreaTemp[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x00ffffff);

		} else if (friendsTab.currTab0 == 1) {
			friends.getAction(2).getFrame(3).paintNinePatch(g, contentAreaTemp[3]);
			fansList.paint(g, 0, 0);
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.friends[8][1], contentAreaTemp[3].centerX(), contentAreaTemp[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x00ffffff);
		} else if (friendsTab.currTab0 == 2) {
			friends.getAction(2).getFrame(3).paintNinePatch(g, contentAreaTemp[0]);
			recommandList.paint(g, 0, 0);
			mm.font.setSize(28);
			// The recommend header depends on whether the list is empty and, when it is not, on
			// the user's gender.
			if (recommandList.items.size() == 0) {
				mm.font.drawString(g, Lan.friends[8][2], contentAreaTemp[0].centerX(), contentAreaTemp[0].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x00ffffff);
			} else {
				mm.font.drawString(g, Lan.friends[8][mm.user.getGender() == 0 ? 3 : 4], contentAreaTemp[0].centerX(), contentAreaTemp[0].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x00ffffff);
			}
		} else if (friendsTab.currTab0 == 3) {
			friends.getAction(2).getFrame(3).paintNinePatch(g, contentAreaTemp[0]);
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.friends[8][5], contentAreaTemp[0].centerX(), contentAreaTemp[0].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x00ffffff);
			// While the client's nearby request is running, a connecting message appears in the
			// list area beneath the list.
			if (mm.client.searchingNearbyUsers) {
				mm.font.drawString(g, Lan.connecting[0], contentAreaTemp[1].centerX(), contentAreaTemp[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x00444444);
			}
			nearbyList.paint(g, 0, 0);

		} else if (friendsTab.currTab0 == 4) {
			friends.getAction(2).getFrame(3).paintNinePatch(g, contentAreaTemp[0]);
			searchList.paint(g, 0, 0);
			// An empty result shows Lan.friends[12][3] in the list area.
			if (searchList.items.size() == 0) {
				mm.font.setSize(28);
				mm.font.drawString(g, Lan.friends[12][3], contentAreaTemp[1].centerX(), contentAreaTemp[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x00444444);
			}

			mm.button.getAction(41).getFrame(searchPressed ? 1 : 0).paintFrame(g, contentAreaTemp[2]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.friends[12][1], contentAreaTemp[2].centerX(), contentAreaTemp[2].centerY() + (searchPressed ? -2 : -5), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0x00ffffff, 2);
			mm.font.setSize(28);
			// The field shows the placeholder Lan.friends[12][0] until searchName holds text.
			if (searchName == null || searchName.equals("")) {
				mm.font.drawString(g, Lan.friends[12][0], contentAreaTemp[0].centerX(), contentAreaTemp[0].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x00ffffff);
			} else {
				mm.font.drawString(g, searchName, contentAreaTemp[0].centerX(), contentAreaTemp[0].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x00ffffff);
			}
		} else if (friendsTab.currTab0 == 5) {
			// The invite tab has two pages: the reward page, with the user's promo code and share
			// button, and the invite list once showInviteList is set.
			if (!showInviteList) {

				friends.getAction(3).getFrame(6).paintFrame(g, contentAreaTemp[2]);

				// Five reward tiles at content slots 4 to 8 read Invite.datas entries 0 to 4 and
				// the first reward of each. Invite.datas needs at least five entries, and each
				// needs a non-empty Reward list.
				for (int color = 4; color < 9; color++) {
					Invite.InviteBean tmp = Invite.datas.get(color - 4);

					friends.getAction(7).getFrame(color - 4).paintFrame(g, contentAreaTemp[color]);
					if (Lan.TYPE == 2)
						mm.font.setSize(24);
					else
						mm.font.setSize(26);
					RewardBean rewardBean = tmp.Reward.get(0);
					mm.font.drawString(g, rewardBean.getItemName(), contentAreaTemp[color].centerX(),
							contentAreaTemp[color].centerY() + 70, Graphics.HCENTER | Graphics.VCENTER, 0x00ffffff);
					// Goals above level 1 show two lines, the count at -85 and the level at -60.
					// Other goals show just the count at -75.
					if (tmp.GoalLv > 1) {
						mm.font.drawBorderedStringWidthRGBA(g, Lan.reward[1][1].replace("{0}", tmp.GoalNumber + ""), contentAreaTemp[color].centerX(),
								contentAreaTemp[color].centerY() - 85, Graphics.HCENTER | Graphics.VCENTER, 0x44000000, 0x00ffffff, 2);
						mm.font.setSize(18);
						mm.font.drawBorderedStringWidthRGBA(g, Lan.reward[1][6].replace("{0}", tmp.GoalLv + ""), contentAreaTemp[color].centerX(),
								contentAreaTemp[color].centerY() - 60, Graphics.HCENTER | Graphics.VCENTER, 0x44000000, 0x00ffffff, 2);
					} else {
						mm.font.drawBorderedStringWidthRGBA(g, Lan.reward[1][1].replace("{0}", tmp.GoalNumber + ""), contentAreaTemp[color].centerX(),
								contentAreaTemp[color].centerY() - 75, Graphics.HCENTER | Graphics.VCENTER, 0x44000000, 0x00ffffff, 2);
					}
					mm.user.drawIcon(g, rewardBean.type, rewardBean.id, contentAreaTemp[color].centerX(), contentAreaTemp[color].centerY(), 0.5f);
				}

				mm.button.getAction(40).getFrame(sharePressed ? 1 : 0).paintFrame(g, contentAreaTemp[3]);
				mm.button.getAction(94).getFrame(friendCodePressed ? 1 : 0).paintFrame(g, contentAreaTemp[9]);

				mm.font.setSize(28);
				// The description text has promo_times filled in at {0}.
				mm.font.drawStringMultiWithColor(g, Lan.reward[0][0].replace("{0}", mm.user.gameData.userData.promo_times + ""), contentAreaTemp[0].x,
						contentAreaTemp[0].y, 20, contentAreaTemp[0].width);

				mm.font.setSize(36);
				mm.font.drawString(g, Lan.reward[0][1], contentAreaTemp[1].centerX(), contentAreaTemp[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x00000000);

				mm.font.setSize(32);
				mm.font.drawString(g, mm.user.getPromoCode(), contentAreaTemp[2].centerX(), contentAreaTemp[2].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x00ff0000);

				if (Lan.TYPE == 3)
					mm.font.setSize(22);
				else
					mm.font.setSize(26);
				mm.font.drawBorderedStringWidth(g, Lan.reward[1][0], 15 + contentAreaTemp[3].centerX(), contentAreaTemp[3].centerY() + (sharePressed ? -3 : -6), Graphics.HCENTER | Graphics.VCENTER,
						0x138200, 0x00ffffff, 2);
				// Label of the friend-code button. Above level 20 it names the invite list
				// (Lan.reward[1][9]). At 20 or below it shows the used code through
				// Lan.reward[1][7] and [1][8] if one was entered, and otherwise the prompt
				// Lan.reward[1][2] and [1][3].
				if (mm.user.getRestaurantLevel() > 20) {
					mm.font.setSize(24);
					mm.font.drawBorderedStringWidth(g, Lan.reward[1][9], contentAreaTemp[9].centerX(), contentAreaTemp[9].centerY() + (friendCodePressed ? -3 : -6), Graphics.HCENTER | Graphics.VCENTER,
							0x935400, 0x00ffffff, 2);
				} else if (!mm.user.gameData.userData.used_promo_code.equals("")) {
					mm.font.setSize(24);
					mm.font.drawBorderedStringWidth(g, Lan.reward[1][7], contentAreaTemp[9].centerX(), contentAreaTemp[9].centerY() + (friendCodePressed ? -3 : -6) - 10, Graphics.HCENTER | Graphics.VCENTER,
							0x935400, 0x00ffffff, 2);
					mm.font.setSize(18);
					mm.font.drawString(g, Lan.reward[1][8].replace("{0}", mm.user.gameData.userData.used_promo_code), contentAreaTemp[10].centerX(), contentAreaTemp[10].centerY() + (friendCodePressed ? -3 : -6) + 2, Graphics.HCENTER | Graphics.VCENTER,
							0x00DDDDDD);
				} else {
					mm.font.setSize(24);
					mm.font.drawBorderedStringWidth(g, Lan.reward[1][2], contentAreaTemp[9].centerX(), contentAreaTemp[9].centerY() + (friendCodePressed ? -3 : -6) - 10, Graphics.HCENTER | Graphics.VCENTER,
							0x935400, 0x00ffffff, 2);
					mm.font.setSize(18);
					mm.font.drawString(g, Lan.reward[1][3], contentAreaTemp[10].centerX(), contentAreaTemp[10].centerY() + (friendCodePressed ? -3 : -6) + 2, Graphics.HCENTER | Graphics.VCENTER,
							0x00DDDDDD);
				}

			} else {
				friends.getAction(2).getFrame(3).paintNinePatch(g, contentAreaTemp[11]);
				mm.font.setSize(28);
				mm.font.drawString(g, Lan.friends[8][1], contentAreaTemp[11].centerX(), contentAreaTemp[11].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x00ffffff);
				inviteList.paint(g, 0, 0);
			}
		}else if(friendsTab.currTab0 == 6){
			// The blacklist tab draws its list and empty text, plus an edit toggle in slot 2
			// labelled Lan.friends[0][8] or [0][9] depending on blackList.editMode.
			friends.getAction(2).getFrame(3).paintNinePatch(g, contentAreaTemp[0]);
			blackList.paint(g, 0, 0);
			if (blackList.items.size() == 0) {
				mm.font.setSize(28);
				mm.font.drawString(g, Lan.friends[12][3], contentAreaTemp[1].centerX(), contentAreaTemp[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x00444444);
			}
			mm.button.getAction(41).getFrame(editFriendsPressed ? 1 : 0).paintFrame(g, contentAreaTemp[2]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, blackList.editMode ? Lan.friends[0][8] : Lan.friends[0][9], contentAreaTemp[2].centerX(), contentAreaTemp[2].centerY() + (editFriendsPressed ? -2 : -5), Graphics.HCENTER | Graphics.VCENTER,
					0x138200, 0x00ffffff, 2);
			
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.friends[8][7], contentAreaTemp[0].centerX(), contentAreaTemp[0].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x00ffffff);
		}else if(mm.user.getFamilyId() > 0 && friendsTab.currTab0 == 7){
			friends.getAction(2).getFrame(3).paintNinePatch(g, contentAreaTemp[0]);
			familyList.paint(g, 0, 0);
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.friends[8][8], contentAreaTemp[0].centerX(), contentAreaTemp[0].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x00ffffff);
			
		}else if(isDetectiveTab(friendsTab.currTab0)){
			friends.getAction(2).getFrame(3).paintNinePatch(g, contentAreaTemp[0]);
			detectiveList.paint(g, 0, 0);
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.friends[8][9], contentAreaTemp[0].centerX(), contentAreaTemp[0].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x00ffffff);
			
		}
		// Operator precedence makes this (MAIN_LOOP % 30) * 10 == 0, which holds when MAIN_LOOP is
		// a multiple of 30. At those ticks the search lock is released.
		if (Global.MAIN_LOOP % 30 * 10 == 0) {
			searching = false;
		}
		// Restores the colour and the default matrix, so later painters are not shifted by the
		// slide offset.
		g.setColor(0x00ffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	/**
	 * Precedence reads this as (family && i == 8) || i == 7. With a family, both 8 and 7 return
	 * true; without one, only 7 does. The callers test the family tab first, so tab 7 still
	 * reaches the family list for family members.
	 */
	public boolean isDetectiveTab(int i){
		return mm.user.getFamilyId() > 0 && i == 8 || i == 7;
	}
	
	/**
	 * The detective tab index: 8 with a family, 7 without.
	 */
	public int getDetectiveTab(){
		return mm.user.getFamilyId() > 0 ? 8 : 7;
	}

	@Override
	public void clear() {
		// Frees the sprite set and drops the reference. paint draws through friends, so it cannot
		// run after this.
		if (friends != null) {
			friends.clear();
			friends = null;
		}

	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Each press only arms a flag or forwards to a list. The action happens in
		// pointerReleased, which checks both the flag and the release point.
		prevTab = friendsTab.currTab0;
		friendsTab.pointerPressed(x, y);
		if (friendsArea[5].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		// With the order drop-down closed, a press in slot 4 on the follow tab arms the developer
		// card. Otherwise, a press in slot 0 arms the drop-down toggle.
		if (!showSelectFollowType) {
			if (friendsTab.currTab0 == 0 && friendsContentArea[0][4].contains(x, y)) {
				developerUserPressed = true;
			}
			else if (friendsContentArea[0][0].contains(x, y)) {
				showSelectTypePressed = true;
			}
		}
		if (friendsTab.currTab0 == 0) {
			// The group toggle and the follow list react only while the group drop-down is closed,
			// so presses on its options do not also press list rows.
			if(!showSelectTeamType && friendsContentArea[0][9].contains(x, y)){
                showSelectTeamPressed = true;   
			}
			if (!showSelectTeamType && friendsContentArea[friendsTab.currTab0][2].contains(x, y)) {
				followList.pointerPressed(x, y);
				followPressed = true;
			}
			// The edit button is armed even while a drop-down is open.
			if (friendsContentArea[0][8].contains(x, y)) {
				editFriendsPressed = true;
			}

		} else if (friendsTab.currTab0 == 1 && friendsContentArea[friendsTab.currTab0][4].contains(x, y)) {
			// Each list tab forwards the press only if it lands in that tab's list rectangle, and
			// records this so later drags and the release reach the same list.
			fansList.pointerPressed(x, y);
			fansPressed = true;
		} else if (friendsTab.currTab0 == 2 && friendsContentArea[friendsTab.currTab0][1].contains(x, y)) {
			recommandList.pointerPressed(x, y);
			recommandPressed = true;
		} else if (friendsTab.currTab0 == 3 && friendsContentArea[friendsTab.currTab0][1].contains(x, y)) {
			nearbyList.pointerPressed(x, y);
			nearbyPressed = true;
		} else if (friendsTab.currTab0 == 4) {
			// On the search tab, searchListPressed is set for any press on the tab, not only on
			// the list, so drags are forwarded from anywhere on it.
			if (friendsContentArea[4][1].contains(x, y)) {
				searchList.pointerPressed(x, y);
			}
			else if(friendsContentArea[4][2].contains(x, y)){
				searchPressed = true;
			}
			searchListPressed = true;
		} else if (friendsTab.currTab0 == 5) {
			if (showInviteList) {
				if (friendsContentArea[4][1].contains(x, y)) {
					inviteList.pointerPressed(x, y);
					inviteListPressed = true;
				}
			} else {
				// Maps the five reward tiles in slots 4 to 8 to 0 to 4. A hit shows the tip for
				// that tile's first reward, centred on the tile. For example, a press in slot 6
				// gives selectTipType 2 and reads Invite.datas.get(2).
				int selectTipType = -1;
				if (friendsContentArea[5][4].contains(x, y)) {
					selectTipType = 0;
				} else if (friendsContentArea[5][5].contains(x, y)) {
					selectTipType = 1;
				} else if (friendsContentArea[5][6].contains(x, y)) {
					selectTipType = 2;
				} else if (friendsContentArea[5][7].contains(x, y)) {
					selectTipType = 3;
				} else if (friendsContentArea[5][8].contains(x, y)) {
					selectTipType = 4;
				}
				if(selectTipType >= 0){
					Invite.InviteBean tmp = Invite.datas.get(selectTipType);
					RewardBean rewardBean = tmp.Reward.get(0);
					tipPressed = true;
					mm.tip.setData(rewardBean.type, rewardBean.id, 1).setPosition(friendsContentArea[5][selectTipType + 4].centerX(), friendsContentArea[5][selectTipType + 4].centerY());
				}
				// Share and friend-code buttons. The friend-code press plays the dont_allow sound
				// above level 10 and the normal button sound otherwise.
				if (friendsContentArea[5][3].contains(x, y)) {
					sharePressed = true;
					SoundPlayer.play("btn_bubble2");
				} else if(friendsContentArea[5][9].contains(x, y)){
					friendCodePressed = true;
					if(mm.user.getRestaurantLevel() > 10){
						SoundPlayer.play("dont_allow");
					}else{
						SoundPlayer.play("btn_bubble2");
					}
				}
			}

		}else if(friendsTab.currTab0 == 6){
			// Blacklist presses go to the list or arm the edit toggle in slot 2, and
			// blackListPressed is set for any press on this tab.
			if (friendsContentArea[4][1].contains(x, y)) {
				blackList.pointerPressed(x, y);
			}else if(friendsContentArea[4][2].contains(x, y)){
				editFriendsPressed = true;
			}
			blackListPressed = true;
		}else if(mm.user.getFamilyId() > 0 && friendsTab.currTab0 == 7){
			if (friendsContentArea[2][1].contains(x, y)) {
				familyList.pointerPressed(x, y);
				familyListPressed = true;
			}
		}else if(isDetectiveTab(friendsTab.currTab0)){
			if (friendsContentArea[2][1].contains(x, y)) {
				detectiveList.pointerPressed(x, y);
				detectiveListPressed = true;
			}
		}
		// The base Notification still receives the press, and its result is what this method
		// returns.
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		// Dragging into the close button arms it too, and its sound plays again on each drag event
		// inside it.
		if (friendsArea[5].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		// Moves go only to the list whose press flag is set on the current tab, so a drag that
		// began outside a list does not scroll it.
		if ((friendsTab.currTab0 == 0 && followPressed)) {
			followList.pointerDragged(x, y);
		} else if (friendsTab.currTab0 == 1 && fansPressed) {
			fansList.pointerDragged(x, y);
		} else if (friendsTab.currTab0 == 2 && recommandPressed) {
			recommandList.pointerDragged(x, y);
		} else if (friendsTab.currTab0 == 3 && nearbyPressed) {
			nearbyList.pointerDragged(x, y);
		} else if (friendsTab.currTab0 == 4 && searchListPressed) {
			searchList.pointerDragged(x, y);
		} else if (friendsTab.currTab0 == 5 && showInviteList && inviteListPressed) {
			inviteList.pointerDragged(x, y);
		} else if (friendsTab.currTab0 == 6 && blackListPressed) {
			blackList.pointerDragged(x, y);
		} else if (friendsTab.currTab0 == 7 && familyListPressed) {
			familyList.pointerDragged(x, y);
		}else if (isDetectiveTab(friendsTab.currTab0) && detectiveListPressed) {
			detectiveList.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// The branches below read currTab0 after the tab strip has handled the release.
		friendsTab.pointerReleased(x, y);
		
		// The panel closes on a release over an armed close button, or on any release above
		// HUDHeight - 580; && binds tighter than ||, so the height test stands alone. Example:
		// with HUDHeight 1280, a release at y 600 is below 700 and closes the panel.
		if (friendsArea[5].contains(x, y) && closePressed || y < Global.HUDHeight - 580) {
			panelIn = false;
		} else if (friendsTab.currTab0 == 0) {
			if (followPressed)
				followList.pointerReleased(x, y);
			// The edit toggle needs both the press and the release in slot 8.
			if(friendsContentArea[0][8].contains(x, y) && editFriendsPressed){
				followList.editMode = !followList.editMode;
			}
			if (!showSelectFollowType) {
				if (friendsContentArea[0][4].contains(x, y) && developerUserPressed) {
					// Visits the user Statics.DEVELOPER_USER_ID, passing an empty Callback.
					mm.client.visit(Statics.DEVELOPER_USER_ID,0,0,x, y,new Callback());
					mm.setActionTriggered();
				} else if (friendsContentArea[0][0].contains(x, y) && showSelectTypePressed) {
					showSelectFollowType = !showSelectFollowType;
					mm.setActionTriggered();
				}
			} else {
				// With the drop-down open, a release on an option picks it and closes the list;
				// these releases do not check a press flag. Options map to order types 0→0, 1→1,
				// 2→2, 3→3 and 4→5.
				if (friendsContentArea[0][0].contains(x, y)) {
					selectedFollowType = 0;
					showSelectFollowType = false;
					followList.setOrderType(0);
				} else if (friendsContentArea[0][1].contains(x, y)) {
					selectedFollowType = 1;
					showSelectFollowType = false;
					followList.setOrderType(1);
				} else if (friendsContentArea[0][5].contains(x, y)) {
					selectedFollowType = 2;
					showSelectFollowType = false;
					followList.setOrderType(2);
				}else if (friendsContentArea[0][6].contains(x, y)) {
					selectedFollowType = 3;
					showSelectFollowType = false;
					followList.setOrderType(3);
				}else if (friendsContentArea[0][7].contains(x, y)) {
					selectedFollowType = 4;
					showSelectFollowType = false;
					followList.setOrderType(5);
				}
			}
			
			if (!showSelectTeamType) {
				if (friendsContentArea[0][9].contains(x, y) && showSelectTeamPressed) {
					showSelectTeamType = !showSelectTeamType;
					mm.setActionTriggered();
				}
			} else {
				// Picking a group sets the filter, then passes the list's own order type back to
				// setOrderType, so the current order stays under the new filter.
				if (friendsContentArea[0][9].contains(x, y)) {
					selectedTeamType = 0;
					showSelectTeamType = false;
					followList.setTeamFilter(selectedTeamType);
					followList.setOrderType(followList.orderType);
				} else if (friendsContentArea[0][10].contains(x, y)) {
					selectedTeamType = 1;
					showSelectTeamType = false;
					followList.setTeamFilter(selectedTeamType);
					followList.setOrderType(followList.orderType);
				} else if (friendsContentArea[0][11].contains(x, y)) {
					selectedTeamType = 2;
					showSelectTeamType = false;
					followList.setTeamFilter(selectedTeamType);
					followList.setOrderType(followList.orderType);
				}else if (friendsContentArea[0][12].contains(x, y)) {
					selectedTeamType = 3;
					showSelectTeamType = false;
					followList.setTeamFilter(selectedTeamType);
					followList.setOrderType(followList.orderType);
				}else if (friendsContentArea[0][13].contains(x, y)) {
					selectedTeamType = 4;
					showSelectTeamType = false;
					followList.setTeamFilter(selectedTeamType);
					followList.setOrderType(followList.orderType);
				} else if (friendsContentArea[0][14].contains(x, y)) {
					// Slots 14 to 17 rename groups 0 to 3 through input with a 16-character limit.
					// A null result sends nothing, and the drop-down stays open.
					input("", "", 16, new Callback() {
						
						@Override
						public void callback(Object obj) {
							if(obj != null){
								String groupName = obj.toString();
								mm.client.setGroupRemark(0, groupName);
							}
						}
					});
				} else if (friendsContentArea[0][15].contains(x, y)) {
					input("", "", 16, new Callback() {
						
						@Override
						public void callback(Object obj) {
							if(obj != null){
								String groupName = obj.toString();
								mm.client.setGroupRemark(1, groupName);
							}
						}
					});
				} else if (friendsContentArea[0][16].contains(x, y)) {
					input("", "", 16, new Callback() {
						
						@Override
						public void callback(Object obj) {
							if(obj != null){
								String groupName = obj.toString();
								mm.client.setGroupRemark(2, groupName);
							}
						}
					});
				} else if (friendsContentArea[0][17].contains(x, y)) {
					input("", "", 16, new Callback() {
						
						@Override
						public void callback(Object obj) {
							if(obj != null){
								String groupName = obj.toString();
								mm.client.setGroupRemark(3, groupName);
							}
						}
					});
				}
			}
		} else if (friendsTab.currTab0 == 1) {
			if (fansPressed) {
				fansList.pointerReleased(x, y);
				// A release that leaves the fans list past its bottom limit requests the next page
				// of 10.
				if (fansList.exceedDownLimit)
					mm.client.getNextFansPage(10);
			}
		} else if (friendsTab.currTab0 == 2) {
			if (recommandPressed) {
				recommandList.pointerReleased(x, y);
			}
		} else if (friendsTab.currTab0 == 3) {
			if (nearbyPressed) {
				nearbyList.pointerReleased(x, y);
			}
		} else if (friendsTab.currTab0 == 4) {
			if (searchListPressed)
				searchList.pointerReleased(x, y);
			if (friendsContentArea[4][0].contains(x, y)) {
				// Tapping the field opens text input with a limit of 12, prefilled with
				// searchName. An over-long entry gives null, which leaves searchName as it was.
				input(Lan.friends[12][2], searchName, 12, new Callback() {
					
					@Override
					public void callback(Object obj) {
						if(obj != null){
							searchName = obj.toString();
						}
						
					}
				});
			}
			else if (friendsContentArea[4][2].contains(x, y) && searchPressed) {
				
				MGC2Main.instance.handler.notifyEvents("friends_search");
				// Only one search runs at a time. While searching is set, a toast from
				// Lan.errorCode is shown instead.
				if(!searching){
					searching = true;
					mm.client.getUsersByName(searchName, new Callback() {
						@Override
						public void callback(final Object obj) {
							if (obj != null) {
								// The list is applied through libGDX postRunnable, which runs it
								// on the render thread where paint reads searchList. searching is
								// cleared straight away, even for a null reply.
								Gdx.app.postRunnable(new Runnable() {
									@SuppressWarnings("unchecked")
									@Override
									public void run() {
										ArrayList<UserInfo> list = (ArrayList<UserInfo>) obj;
										mm.user.setSearchList(list);
										searchList.initData();
									}
								});
							}
							searching = false;
						}
					});
				}else{
					ToastMessage.showToast(Lan.errorCode[0][11]);
				}
			}
		} else if (friendsTab.currTab0 == 5) {
			if (showInviteList) {
				if (inviteListPressed)
					inviteList.pointerReleased(x, y);
			} else {
				if (friendsContentArea[5][3].contains(x, y) && sharePressed) {
					MGC2Main.instance.handler.notifyEvents("friends_invite");
					// Share substitutes the promo code into Lan.friends[9][1] and hands the title
					// and text to the platform handler.
					String content = Lan.friends[9][1].replace("{0}", mm.user.getPromoCode());
					// When this client flag is set, three fixed phrases are removed from the text
					// before it is shared.
					if(MGC2Client.versionInReview){
						content = content.replace("快点击这个地址下载吧 http://download.example/page.html", "")
								.replace("點擊這個位址下載吧~http://at.umtrack.com/DOvWTD", "")
								.replace(", tap here to download the game~ http://studio.example/qrcode.html", "");
					}
					MGC2Main.instance.handler.inviteFriends(Lan.friends[9][0], content);
				}
				else if(friendsContentArea[5][9].contains(x, y) && friendCodePressed){
					mm.setActionTriggered();
					// Above level 20 the button opens the invite list, loading it from the server
					// the first time. showInviteList is set only when the request reports state 0.
					if (mm.user.getRestaurantLevel() > 20) {
						if (!inviteInited) {
							mm.client.getInviteList(new Callback() {
								@Override
								public void callback(int state) {
									if (state == 0) {
										showInviteList = true;
										inviteInited = true;
									}
								}
							});
						} else {
							showInviteList = true;
						}
						
					} else {

						// At level 20 or below with no used code, this opens a libGDX text input
						// and sends whatever is typed to usePromoCode. Cancelling does nothing.
						if (mm.user.gameData.userData.used_promo_code.equals("")) {
							if (mm.user.getRestaurantLevel() > 20){
								ToastMessage.showToast(Lan.reward[1][5]);
							}
							else{
								Gdx.app.getInput().getTextInput(new Input.TextInputListener() {

									public void input(String txt) {
										mm.client.usePromoCode(txt);
									}

									public void canceled() {

									}

								}, Lan.reward[1][2], "", "");
							}
						} else {
							// When a code has already been used, this visits its owner. The user
							// id is decoded from the code: below version code 10604 START_USER_ID
							// is added after decoding, otherwise it is passed to the two-argument
							// decoder.
							int userid;
							if(MGC2Main.instance.handler.getVersionCode() < 10604){
								userid = PromoCodeGenV2.getUserIdFromInviteCode(mm.user.gameData.userData.used_promo_code) + Statics.START_USER_ID;
							}else{
								userid = PromoCodeGenV2.getUserIdFromInviteCode(mm.user.gameData.userData.used_promo_code, Statics.START_USER_ID);
							}
							
							mm.client.visit(userid ,0,0, x, y,new Callback());
						}

					}
				}
			}
		}else if(friendsTab.currTab0 == 6){
			if (blackListPressed)
				blackList.pointerReleased(x, y);
			// The blacklist edit toggle works like the follow one but uses slot 2 of the layout it
			// shares with search.
			if(friendsContentArea[4][2].contains(x, y) && editFriendsPressed){
				blackList.editMode = !blackList.editMode;
			}
		}else if(mm.user.getFamilyId() > 0 && friendsTab.currTab0 == 7){
			if (familyListPressed)
				familyList.pointerReleased(x, y);
		}else if (isDetectiveTab(friendsTab.currTab0) && detectiveListPressed) {
			detectiveList.pointerReleased(x, y);
		}
		// Clears the press flags named here, so the next touch starts with them unarmed.
		tipPressed = closePressed = sharePressed = friendCodePressed = recommandPressed = nearbyPressed =  searchPressed = followPressed = fansPressed = searchListPressed = developerUserPressed = showSelectTypePressed = showSelectTeamPressed = editFriendsPressed = familyListPressed = detectiveListPressed = tipPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Shows the handler's text input and checks the reply length in String.length units. With
	 * inputLimitLen 12, for example, a 13-character reply triggers the toast with {0} set to 12.
	 */
	public void input(String tip, String defValue, final int inputLimitLen, final Callback callback) {
		MGC2Main.instance.handler.showInput(tip, defValue, new Callback() {
			
			@Override
			public void callback(Object obj) {
				String res = obj.toString();
				if(res.length() > inputLimitLen){
					ToastMessage.showToast(Lan.info[0][54].replace("{0}", inputLimitLen+""));
					// Over-long text shows a toast and passes null to the callback
					// instead of the text.
					callback.callback((Object) null);
				}else{
					callback.callback(res);
				}
			}
		});
	}
	
	public CollisionArea getTabArea(int tab){
		// Rectangle lookup delegated to the tab strip.
		return friendsTab.getTabArea(tab);
	}
	
	public CollisionArea getDeveloperArea(){
		// Returns a new CollisionArea copied from friendsArea[2], so a caller changing it does not
		// move the panel's own rectangle.
		return new CollisionArea(friendsArea[2].x, friendsArea[2].y, friendsArea[2].width, friendsArea[2].height);
	}

}
