/*
 * Shows the friends panel: a tabbed overlay that slides up, with one FriendsList per social list
 * (following, fans, recommended, nearby, search results, invitees, blocked users, family and
 * detective). It also shows an invite page with reward slots and a promo-code button. The
 * constructor builds the layout areas, the tab strip and the lists from the shared user data in
 * mm.user. paint draws only the current tab's content, picked from friendsTab.currTab0. The
 * pointer handlers set per-area pressed flags on press, forward drags only to a list pressed on
 * that tab, and act on release if the finger is still in the area. Every refresh method re-reads
 * the user data through FriendsList.initData.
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

/**
 * Tab index 6 (written as TAB_FANS + 5) is the block list. Indices 7 and 8 depend on family
 * membership: with a family, 7 is the family tab and 8 the detective tab; without one, 7 is the
 * detective tab.
 */
public class FriendsDialog extends Notification {

	/**
	 * Tab indices compared against friendsTab.currTab0; they also index friendsContentArea for the
	 * first six tabs.
	 */
	public static int			TAB_FOLLOW			= 0;
	public static int			TAB_FANS			= 1;
	public static int			TAB_RECOMMAND		= 2;
	public static int			TAB_NEARBY			= 3;
	public static int			TAB_SARCH			= 4;
	public static int			TAB_INVITE			= 5;

	/**
	 * Sprite sheet for the whole panel; paint picks actions and frames from it, and clear()
	 * releases it and sets it to null.
	 */
	public Playerr				friends;
	/**
	 * Panel-level areas from action 0 frame 0: [0] frame, [1] content panel, [2] sort dropdown
	 * background, [5] close button, [6] tab strip, [7] team dropdown background.
	 */
	public CollisionArea[]		friendsArea;
	/**
	 * Unscaled areas of the developer card (action 0 frame 1), offset at paint time by the centre
	 * of follow-layout area 4.
	 */
	public CollisionArea[]		friendCardArea;
	/**
	 * Per-tab content layouts indexed by tab number, plus a detective layout at index 9; several
	 * tabs share the same source frame.
	 */
	public CollisionArea[][]	friendsContentArea;

	/**
	 * Tab strip; its currTab0 drives which branch paint and the pointer handlers take.
	 */
	public HTab					friendsTab;

	/**
	 * Each list is bound to one of mm.user's collections and redrawn from it after initData.
	 */
	public FriendsList			followList;
	public FriendsList			fansList;
	public FriendsList			recommandList;
	public FriendsList			nearbyList;
	public FriendsList			searchList;
	public FriendsList			inviteList;
	public FriendsList			blackList;
	public FriendsList			familyList;
	public FriendsList			detectiveList;

	/**
	 * Pressed flags record a press inside an area so that release only acts on a tap that both
	 * started and ended there.
	 */
	private boolean				closePressed;
	private boolean				searchPressed;
	private boolean				followPressed;
	private boolean				fansPressed;
	private boolean				recommandPressed;
	private boolean				nearbyPressed;
	private boolean				searchListPressed;
	/**
	 * Text typed for the name search; starts empty, so paint shows the placeholder hint until
	 * input sets it.
	 */
	public String				searchName			= "";
	/**
	 * On the invite tab, switches between the reward page (false) and the invitee list (true).
	 */
	public boolean				showInviteList;
	private boolean				inviteListPressed;
	/**
	 * Set once getInviteList succeeds, so later taps show the cached list without another request.
	 */
	private boolean				inviteInited;
	private boolean				blackListPressed;
	private boolean				familyListPressed;
	private boolean				detectiveListPressed;
	private boolean				tipPressed;

	private boolean				sharePressed;
	private boolean				friendCodePressed;

	public MGC2MapManager		mm;

	/**
	 * Vertical offsets for the slide-in animation, one per frame. The panel enters from 550 below,
	 * overshoots upward by up to 30 and settles at 0; upIndex walks this array forward on open and
	 * backward on close.
	 */
	public float				upPanel[]	= { 550 + 0, 450 + 0, 350 + 0, 250 + 0, 150 + 0, 50 + 0, 0, -15, -30,
	                                                -20, -10, 0 };

	/**
	 * Current step in upPanel. It rises to upPanel.length - 1 while panelIn is true and falls to 0
	 * while false, and reaching 0 hides the dialog.
	 */
	public int					upIndex;
	/**
	 * True while the panel is opening or open; a close tap sets it false so paint plays the
	 * slide-out before setVisible(false).
	 */
	public boolean				panelIn		= true;

	/**
	 * Builds every layout, tab and list once; the lists must exist before the tab callback fires,
	 * because it reads followList and other list fields.
	 */
	public FriendsDialog(MGC2MapManager mm) {
		this.mm = mm;
		friends = new Playerr(Sys.spriteRoot + "UI_Friends" + MGC2MapManager.getDeviceResStr(), true, true);

		// getReformedCollisionAreas is used for panel and content areas. The card areas use raw
		// getCollisionAreas because paint adds the card's own offset.
		friendsArea = friends.getAction(0).getFrame(0).getReformedCollisionAreas();
		friendCardArea = friends.getAction(0).getFrame(1).getCollisionAreas();

		// Index 9 holds the detective layout; paint remaps the detective tab (7 or 8) to it.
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

		// The tab strip lives inside panel area 6.
		friendsTab = new HTab(mm, friendsArea[6]);

		// With a family the strip has nine tabs: labels 0..6, then label 10 for family at index 7
		// and label 11 for detective at index 8. Without a family there are eight tabs, with label
		// 11 at index 7, so the detective tab moves to 7.
		if (mm.user.getFamilyId() > 0) {
			String[] str = new String[9];
			for (int i = 0; i < 9; ++i) {
				str[i] = Lan.friends[0][i];
			}
			str[7] = Lan.friends[0][10];
			str[8] = Lan.friends[0][11];
			friendsTab.setContent(str, friends.getAction(9));
		} else {
			String[] str = new String[8];
			for (int i = 0; i < 8; ++i) {
				str[i] = Lan.friends[0][i];
			}
			str[7] = Lan.friends[0][11];
			friendsTab.setContent(str, friends.getAction(10));
		}
		// Runs on each tab change with the new index; the event names sent to the handler are
		// fixed strings per tab.
		friendsTab.setOnChanged(new Callback() {

			@Override
			public void callback(int data) {
				// Leaving or entering any tab drops follow-list edit mode, so edit controls never
				// persist across tabs.
				followList.editMode = false;
				if (data == 0) {
					selectedFollowType = followList.listType;
					MGC2Main.instance.handler.notifyEvents("friends_click_follow");
				} else if (data == 1) {
					selectedFollowType = fansList.listType;
					MGC2Main.instance.handler.notifyEvents("friends_click_fans");
					// Opening the fans tab clears the friend menu's unread counter.
					mm.friendMenu.setUnread(0, 0);
				} else if (data == 2) {
					selectedFollowType = recommandList.listType;
					MGC2Main.instance.handler.notifyEvents("friends_click_recommand");
				} else if (data == 3) {
					// The nearby tab starts a fresh server lookup each time it is selected; paint
					// shows a connecting hint while client.searchingNearbyUsers is true.
					mm.client.getNearbyUsers();
					MGC2Main.instance.handler.notifyEvents("friends_click_nearby");
				} else if (data == 4) {
					MGC2Main.instance.handler.notifyEvents("friends_click_search");
				} else if (data == 5) {
					// Entering the invite tab always starts on the reward page, not on the invitee
					// list.
					showInviteList = false;
					MGC2Main.instance.handler.notifyEvents("friends_click_invite");
				} else if (data == 6) {
					MGC2Main.instance.handler.notifyEvents("friends_click_blacklist");
				} else if (data == 7) {
					MGC2Main.instance.handler.notifyEvents("friends_click_family");
				}
			}
		});

		// The last argument is the list's listType, which the tab callback copies into
		// selectedFollowType for the first three tabs.
		followList = new FriendsList(mm, friendsContentArea[TAB_FOLLOW][2], mm.user.follow, 0);

		fansList = new FriendsList(mm, friendsContentArea[TAB_FANS][4], mm.user.fans, 1);
		// Fans start with order type -1, nearby users with order type 4 plus a distance column.
		fansList.setOrderType(-1);

		recommandList = new FriendsList(mm, friendsContentArea[TAB_RECOMMAND][1], mm.user.recommandUsers, 3);

		nearbyList = new FriendsList(mm, friendsContentArea[TAB_NEARBY][1], mm.user.nearbyUsers, 5);
		nearbyList.setShowDistance(true);
		nearbyList.setOrderType(4);

		searchList = new FriendsList(mm, friendsContentArea[TAB_SARCH][1], mm.user.searchUsers, 6);

		// The invite list and block list reuse the search tab's list area; the family and
		// detective lists reuse the recommended tab's area.
		inviteList = new FriendsList(mm, friendsContentArea[TAB_SARCH][1], mm.user.inviteUsers, 8);

		blackList = new FriendsList(mm, friendsContentArea[TAB_SARCH][1], mm.user.blockedUsers, 7);
		
		familyList = new FriendsList(mm, friendsContentArea[TAB_RECOMMAND][1], mm.user.familyUsers, 10);
		
	    // Fills mm.user.detectiveUsers from the saved game data before detectiveList is built from
	    // it.
	    mm.user.setDetectiveList(mm.user.gameData.detectiveList);
		detectiveList = new FriendsList(mm, friendsContentArea[TAB_RECOMMAND][1], mm.user.detectiveUsers, 18);
	}

	/**
	 * Each refresh is a null-guarded initData so the list can be called before or after
	 * construction; each reloads from its bound user collection.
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
	 * Besides reloading, clears the badge on tab 1 and the friend menu's unread count, since the
	 * fans have now been loaded.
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
	
	/**
	 * Opening starts location services when the platform handler has initLocationSDK, resets the
	 * slide-in and returns to the follow tab. Closing only leaves follow edit mode. Both paths let
	 * the scene move again through mm.setSceneMoveable.
	 */
	@Override
	public void setVisible(boolean v) {
		super.setVisible(v);
		if (v) {
			if (MGC2Main.containsMethods("initLocationSDK")) {
				MGC2Main.instance.handler.initLocationSDK();
				MGC2Main.instance.handler.startLocate();
			}
			panelIn = true;
			friendsTab.setCurrTab(TAB_FOLLOW);
			MGC2Main.instance.handler.notifyEvents("friends_enter");
		} else {
			followList.editMode = false;
		}
		mm.setSceneMoveable();
	}

	/**
	 * Dropdown state for the follow tab. selectedFollowType 0..4 picks the sort label shown, and
	 * selectedTeamType 0..4 picks the group filter, with 0 meaning no group and 1..4 mapping to
	 * friend groups 0..3.
	 */
	public boolean			showSelectFollowType;
	private boolean			developerUserPressed;
	public int				selectedFollowType	= 0;

	private boolean			showSelectTypePressed;
	private boolean			editFriendsPressed;
	public int				selectedTeamType	= 0;
	public boolean			showSelectTeamType;
	private boolean			showSelectTeamPressed;

	/**
	 * Draws the slide animation and dim layer, the frame, tabs and content panel, and then the
	 * body of the current tab. The transform is reset at the end so later drawing is not shifted.
	 */
	@Override
	public void paint(Graphics g, float dx, float dy) {
		// Opening advances upIndex before using it, so the first frame already uses upPanel[1].
		// The dim layer's alpha grows as baseAlpha * upIndex / 11; for example, at upIndex 6 it is
		// 6/11 of baseAlpha.
		if (panelIn) {
			if (upIndex < upPanel.length - 1) {
				upIndex++;
				transform.setTranslation(0, -upPanel[upIndex], 0);
				g.setTransformMatrix(transform);
				g.setColor(0x44000000, baseAlpha * upIndex / (upPanel.length - 1));
				g.fill();
				g.setColor(0xffffff);
			} else {
				g.setColor(0x44000000);
				g.fill();
				g.setColor(0xffffff);
			}
		} else {
			// Closing steps backward through the same offsets and fades the dim layer out. Once
			// upIndex hits 0 the dialog hides itself, which keeps upIndex at 0 for the next
			// opening.
			if (upIndex > 0) {
				upIndex--;
				transform.setTranslation(0, -upPanel[upIndex], 0);
				g.setTransformMatrix(transform);
				g.setColor(0x44000000, baseAlpha * upIndex / (upPanel.length - 1));
				g.fill();
				g.setColor(0xffffff);
			}
			if (upIndex <= 0) {
				setVisible(false);
			}
		}

		friends.getAction(2).getFrame(0).paintNinePatch(g, friendsArea[0]);

		friends.getAction(3).getFrame(3).paintFrame(g, friendsArea[5], closePressed ? 0.9f : 1f);

		friendsTab.paint(g, 0, 0);

		// content panel
		friends.getAction(2).getFrame(1).paintNinePatch(g, friendsArea[1]);

		// Picks the layout for the current tab; the detective tab (8 with a family, 7 without) is
		// redirected to layout 9.
		int contentTab = friendsTab.currTab0;

		if (mm.user.getFamilyId() > 0) {
			if (contentTab == 8) {
				contentTab = 9;
			}
		} else {
			if (contentTab == 7) {
				contentTab = 9;
			}
		}
		CollisionArea[] a = friendsContentArea[contentTab];

		// Follow tab: list, developer card, sort dropdown, team dropdown, edit button and header.
		if (friendsTab.currTab0 == TAB_FOLLOW) {
			friends.getAction(2).getFrame(3).paintNinePatch(g, a[3]);

			followList.paint(g, 0, 0);

			// The developer card is drawn only when the developer's info is present, placed around
			// the centre of follow-layout area 4.
			UserInfoBean dev = mm.user.developer;

			if (dev != null) {
				float dx1 = friendsContentArea[0][4].centerX();
				float dy1 = friendsContentArea[0][4].centerY();
				friends.getAction(2).getFrame(5).paintNinePatch(g, dx1 + friendCardArea[0].centerX(),
				        dy1 + friendCardArea[0].centerY(), friendCardArea[0].width, friendCardArea[0].height);
				friends.getAction(0).getFrame(1).paintFrame(g, dx1 + friendCardArea[0].centerX(), dy1 + friendCardArea[0].centerY());
				if (dev.getAvatar() != null) {
					if (dev.getAvatar().getImage() != null) {
						g.drawImage(dev.getAvatar().getImage(), dx1 + friendCardArea[1].centerX(), dy1 + friendCardArea[1].centerY(), friendCardArea[1].width,
						        friendCardArea[1].height, 3);
					} else {
						// While the avatar loads, a gender-based placeholder is drawn with a
						// spinner whose angle advances 45 degrees every 15 main-loop ticks.
						if (dev.getAvatar().loadingAvatar()) {
							mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, dx1 + friendCardArea[1].centerX(),
							        dy1 + friendCardArea[1].centerY(), friendCardArea[1].width, friendCardArea[1].height);
							mm.bubble.getAction(3)
							        .getFrame(0)
							        .paintFrame(g, dx1 + friendCardArea[1].centerX(), dy1 + friendCardArea[1].centerY(), Global.MAIN_LOOP_N / 15L * 45L,
							                true, 1, 1);
						} else {
							mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, dx1 + friendCardArea[1].centerX(),
							        dy1 + friendCardArea[1].centerY(), friendCardArea[1].width, friendCardArea[1].height);
						}
					}
				}
				if (dev.getUserInfo() != null) {
					mm.friendsLvFont.drawString(g, "v" + UserBean.getRestaurantLevel(dev.getUserInfo().getExp()),
					        friendCardArea[4].centerX() + dx1, friendCardArea[4].centerY() + dy1, 3);

					mm.font.setSize(24);
					mm.font.drawString(g, dev.getUserInfo().nick_name, friendCardArea[5].centerX() + dx1,
					        friendCardArea[5].centerY() + dy1, 3, 0xffffff);
				}
			}

			// Open dropdown: each of the five sort options is drawn with frame 5 and black text if
			// selected, otherwise frame 4 and white text. Closed: only the chosen label is drawn
			// in area 0.
			if (showSelectFollowType) {
				friends.getAction(2).getFrame(2).paintNinePatch(g, friendsArea[2]);
				friends.getAction(3)
				        .getFrame(selectedFollowType == 0 ? 5 : 4)
				        .paintFrame(g, a[0]);
				friends.getAction(3)
				        .getFrame(selectedFollowType == 1 ? 5 : 4)
				        .paintFrame(g, a[1]);
				friends.getAction(3)
				        .getFrame(selectedFollowType == 2 ? 5 : 4)
				        .paintFrame(g, a[5]);
				friends.getAction(3)
				        .getFrame(selectedFollowType == 3 ? 5 : 4)
				        .paintFrame(g, a[6]);
				friends.getAction(3)
				        .getFrame(selectedFollowType == 4 ? 5 : 4)
				        .paintFrame(g, a[7]);

				mm.font.setSize(28);

				String favStaffName = Lan.friends[1][4];

				String rand = Lan.friends[1][0];
				String intimate = Lan.friends[1][1];
				String rest_lvl = Lan.friends[1][2];
				String recent = Lan.friends[1][3];

				mm.font.drawString(g, rand + "", a[0].centerX(), a[0].centerY(), 3,
				        selectedFollowType == 0 ? 0 : 0xffffff);
				mm.font.drawString(g, intimate, a[1].centerX(), a[1].centerY(), 3,
				        selectedFollowType == 1 ? 0 : 0xffffff);
				mm.font.drawString(g, rest_lvl, a[5].centerX(), a[5].centerY(), 3,
				        selectedFollowType == 2 ? 0 : 0xffffff);
				mm.font.drawString(g, recent, a[6].centerX(), a[6].centerY(), 3,
				        selectedFollowType == 3 ? 0 : 0xffffff);
				mm.font.drawString(g, favStaffName, a[7].centerX(), a[7].centerY(), 3,
				        selectedFollowType == 4 ? 0 : 0xffffff);
			} else {
				friends.getAction(3).getFrame(5).paintFrame(g, a[0]);
				mm.font.setSize(28);

				// Lan.friends[1] is indexed directly by selectedFollowType, so its labels must
				// stay in the same 0..4 order as the open dropdown.
				mm.font.drawString(g, Lan.friends[1][selectedFollowType], a[0].centerX(), a[0].centerY(), 3, 0);
			}

			// The font size for team labels depends on Lan.TYPE (20, 24 or 28) so translated
			// labels fit.
			if (showSelectTeamType) {
				friends.getAction(2).getFrame(2).paintNinePatch(g, friendsArea[7]);

				friends.getAction(3).getFrame(selectedTeamType == 0 ? 5 : 4)
				        .paintFrame(g, a[9]);
				friends.getAction(3).getFrame(selectedTeamType == 1 ? 5 : 4)
				        .paintFrame(g, a[10]);
				friends.getAction(3).getFrame(selectedTeamType == 2 ? 5 : 4)
				        .paintFrame(g, a[11]);
				friends.getAction(3).getFrame(selectedTeamType == 3 ? 5 : 4)
				        .paintFrame(g, a[12]);
				friends.getAction(3).getFrame(selectedTeamType == 4 ? 5 : 4)
				        .paintFrame(g, a[13]);

				if (Lan.TYPE == 3) {
					mm.font.setSize(20);
				} else if (Lan.TYPE == 2) {
					mm.font.setSize(24);
				} else {
					mm.font.setSize(28);
				}

				String team0Name = Lan.friends[14][1];
				String team1Name = Lan.friends[14][2];
				String team2Name = Lan.friends[14][3];
				String team3Name = Lan.friends[14][4];

				// A non-empty custom group name replaces the default label for that group; empty
				// strings keep the default.
				if (mm.user.friendGroup != null) {
					if (!mm.user.friendGroup.g0.equals("")) {
						team0Name = mm.user.friendGroup.g0;
					}
					if (!mm.user.friendGroup.g1.equals("")) {
						team1Name = mm.user.friendGroup.g1;
					}
					if (!mm.user.friendGroup.g2.equals("")) {
						team2Name = mm.user.friendGroup.g2;
					}
					if (!mm.user.friendGroup.g3.equals("")) {
						team3Name = mm.user.friendGroup.g3;
					}
				}

				mm.font.drawString(g, Lan.friends[14][0] + "", a[9].centerX(), a[9].centerY(),
				        3, selectedTeamType == 0 ? 0 : 0xffffff);

				// Team names wider than 160 are scaled to fit. For example, a width of 200 gives
				// scale 160/200 = 0.8, and a width of 120 keeps scale 1.
				float w = mm.font.getWidth(team0Name);
				float s = w > 160 ? 160 / w : 1;
				mm.font.setScale(s);

				mm.font.drawStringWithColor(g, (selectedTeamType == 1 ? "#000000" : "#ffffff") + team0Name, a[10].centerX(),
				        a[10].centerY(), 3, 999);

				w = mm.font.getWidth(team1Name);
				s = w > 160 ? 160 / w : 1;
				mm.font.setScale(s);

				mm.font.drawStringWithColor(g, (selectedTeamType == 2 ? "#000000" : "#ffffff") + team1Name, a[11].centerX(),
				        a[11].centerY(), 3, 999);

				w = mm.font.getWidth(team2Name);
				s = w > 160 ? 160 / w : 1;
				mm.font.setScale(s);

				mm.font.drawStringWithColor(g, (selectedTeamType == 3 ? "#000000" : "#ffffff") + team2Name, a[12].centerX(),
				        a[12].centerY(), 3, 999);

				w = mm.font.getWidth(team3Name);
				s = w > 160 ? 160 / w : 1;
				mm.font.setScale(s);

				mm.font.drawStringWithColor(g, (selectedTeamType == 4 ? "#000000" : "#ffffff") + team3Name, a[13].centerX(),
				        a[13].centerY(), 3, 999);

				// Resets the scale so the following text, including other tabs' text drawn later,
				// is not shrunk.
				mm.font.setScale(1f);

				mm.staff.getAction(5).getFrame(11).paintFrame(g, a[14]);
				mm.staff.getAction(5).getFrame(11).paintFrame(g, a[15]);
				mm.staff.getAction(5).getFrame(11).paintFrame(g, a[16]);
				mm.staff.getAction(5).getFrame(11).paintFrame(g, a[17]);
			} else {
				friends.getAction(3).getFrame(5).paintFrame(g, a[9]);

				if (Lan.TYPE == 3) {
					mm.font.setSize(20);
				} else if (Lan.TYPE == 2) {
					mm.font.setSize(24);
				} else {
					mm.font.setSize(28);
				}

				// The collapsed label uses the custom name for group selectedTeamType - 1 when it
				// is set. For example, selectedTeamType 2 reads getGroupName(1), the same group
				// drawn as team1Name in the open dropdown.
				String name = Lan.friends[14][selectedTeamType];

				if (mm.user.friendGroup != null && selectedTeamType > 0 && !mm.user.friendGroup.getGroupName(selectedTeamType - 1).equals("")) {
					name = mm.user.friendGroup.getGroupName(selectedTeamType - 1);
				}

				mm.font.drawStringWithColor(g, "#000000" + name, a[9].centerX(), a[9]
				        .centerY(), 3, 999);
			}

			// The edit button text toggles between two labels according to followList.editMode;
			// the text sits 3 pixels lower while pressed.
			mm.button.getAction(41).getFrame(editFriendsPressed ? 1 : 0).paintFrame(g, a[8]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, followList.editMode ? Lan.friends[0][8] : Lan.friends[0][7], a[8].centerX(), a[8].centerY()
			        + (editFriendsPressed ? -2 : -5), 3, 0x138200, 0xffffff, 2);

			if (Lan.TYPE == 3) {
				mm.font.setSize(22);
			} else if (Lan.TYPE == 2) {
				mm.font.setSize(24);
			} else {
				mm.font.setSize(28);
			}
			mm.font.drawString(g, Lan.friends[8][0], a[3].centerX(), a[3].centerY(), 3, 0xffffff);
		} else if (friendsTab.currTab0 == TAB_FANS) {
			friends.getAction(2).getFrame(3).paintNinePatch(g, a[3]);

			fansList.paint(g, 0, 0);
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.friends[8][1], a[3].centerX(), a[3].centerY(), 3, 0xffffff);
		} else if (friendsTab.currTab0 == TAB_RECOMMAND) {
			friends.getAction(2).getFrame(3).paintNinePatch(g, a[0]);

			recommandList.paint(g, 0, 0);
			mm.font.setSize(28);
			// The recommended header uses a fallback text when the list is empty, and otherwise a
			// gender-specific one.
			if (recommandList.items.size() == 0) {
				mm.font.drawString(g, Lan.friends[8][2], a[0].centerX(), a[0].centerY(), 3, 0xffffff);
			} else {
				mm.font.drawString(g, Lan.friends[8][mm.user.getGender() == 0 ? 3 : 4], a[0].centerX(), a[0].centerY(), 3,
				        0xffffff);
			}
		} else if (friendsTab.currTab0 == TAB_NEARBY) {
			friends.getAction(2).getFrame(3).paintNinePatch(g, a[0]);

			mm.font.setSize(28);
			mm.font.drawString(g, Lan.friends[8][5], a[0].centerX(), a[0].centerY(), 3, 0xffffff);

			// The connecting hint shows while the nearby request started on tab selection is still
			// running.
			if (mm.client.searchingNearbyUsers) {
				mm.font.drawString(g, Lan.connecting[0], a[1].centerX(), a[1].centerY(), 3, 0x444444);
			}

			nearbyList.paint(g, 0, 0);
		} else if (friendsTab.currTab0 == TAB_SARCH) {
			friends.getAction(2).getFrame(3).paintNinePatch(g, a[0]);

			searchList.paint(g, 0, 0);
			// An empty result list shows a hint in the list area, whether or not a search has been
			// run.
			if (searchList.items.size() == 0) {
				mm.font.setSize(28);
				mm.font.drawString(g, Lan.friends[12][3], a[1].centerX(), a[1].centerY(), 3, 0x444444);
			}

			mm.button.getAction(41).getFrame(searchPressed ? 1 : 0).paintFrame(g, a[2]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.friends[12][1], a[2].centerX(), a[2].centerY() + (searchPressed ? -2 : -5), 3,
			        0x138200, 0xffffff, 2);

			mm.font.setSize(28);

			// Shows the typed name, or the placeholder when nothing is entered yet.
			if (searchName != null && !searchName.equals("")) {
				mm.font.drawString(g, searchName, a[0].centerX(), a[0].centerY(), 3, 0xffffff);
			} else {
				mm.font.drawString(g, Lan.friends[12][0], a[0].centerX(), a[0].centerY(), 3, 0xffffff);
			}
		} else if (friendsTab.currTab0 == TAB_INVITE) {
			// The invite tab shows either the invitee list or the reward page with share and
			// promo-code buttons.
			if (showInviteList) {
				friends.getAction(2).getFrame(3).paintNinePatch(g, a[11]);
				mm.font.setSize(28);
				mm.font.drawString(g, Lan.friends[8][1], a[11].centerX(), a[11].centerY(), 3, 0xffffff);

				inviteList.paint(g, 0, 0);
			} else {

				friends.getAction(3).getFrame(6).paintFrame(g, a[2]);
				// reward slots occupy areas 4..8
				for (int i = 4; i < 9; i++) {
					// Reward slots use areas 4..8, matching Invite.datas entries 0..4; only the
					// first reward of each entry is shown.
					Invite.InviteBean bean = Invite.datas.get(i - 4);
					friends.getAction(7).getFrame(i - 4).paintFrame(g, a[i]);

					if (Lan.TYPE == 2) {
						mm.font.setSize(24);
					} else {
						mm.font.setSize(26);
					}
					RewardBean reward = bean.Reward.get(0);

					mm.font.drawString(g, reward.getItemName(), a[i].centerX(), a[i].centerY() + 70, 3, 0xffffff);

					// Entries with GoalLv above 1 draw two lines (goal count at -85 and level at
					// -60); the others draw only the count, at -75.
					if (bean.GoalLv > 1) {
						mm.font.drawBorderedStringWidthRGBA(g, Lan.reward[1][1].replace("{0}", bean.GoalNumber + ""), a[i].centerX(),
						        a[i].centerY() - 85, 3, 0x44000000, 0xffffff, 2);

						mm.font.setSize(18);

						mm.font.drawBorderedStringWidthRGBA(g, Lan.reward[1][6].replace("{0}", bean.GoalLv + ""), a[i].centerX(),
						        a[i].centerY() - 60, 3, 0x44000000, 0xffffff, 2);
					} else {
						mm.font.drawBorderedStringWidthRGBA(g, Lan.reward[1][1].replace("{0}", bean.GoalNumber + ""), a[i].centerX(),
						        a[i].centerY() - 75, 3, 0x44000000, 0xffffff, 2);
					}

					mm.user.drawIcon(g, reward.type, reward.id, a[i].centerX(), a[i].centerY(), 0.5f);
				}

				mm.button.getAction(40).getFrame(sharePressed ? 1 : 0).paintFrame(g, a[3]);
				mm.button.getAction(94).getFrame(friendCodePressed ? 1 : 0).paintFrame(g, a[9]);
				mm.font.setSize(28);
				// Both the invite count and the user's own promo code are drawn on the reward
				// page.
				mm.font.drawStringMultiWithColor(g, Lan.reward[0][0].replace("{0}", mm.user.gameData.userData.promo_times + ""), a[0].x, a[0].y,
				        20, a[0].width);
				mm.font.setSize(36);
				mm.font.drawString(g, Lan.reward[0][1], a[1].centerX(), a[1].centerY(), 3, 0);
				mm.font.setSize(32);
				mm.font.drawString(g, mm.user.getPromoCode(), a[2]
				        .centerX(), a[2].centerY(), 3, 0xff0000);
				if (Lan.TYPE == 3) {
					mm.font.setSize(22);
				} else {
					mm.font.setSize(26);
				}
				mm.font.drawBorderedStringWidth(g, Lan.reward[1][0], 15 + a[3].centerX(), a[3].centerY() + (sharePressed ? -3 : -6), 3,
				        0x138200, 0xffffff, 2);

				// The promo-code button label follows the same three cases as its release handler:
				// above level 20 it opens the invitee list; with a code already used it shows that
				// code; otherwise it invites code entry.
				if (mm.user.getRestaurantLevel() > 20) {
					mm.font.setSize(24);
					mm.font.drawBorderedStringWidth(g, Lan.reward[1][9], a[9].centerX(), a[9].centerY()
					        + (friendCodePressed ? -3 : -6), 3, 0x935400, 0xffffff, 2);
				} else if (!mm.user.gameData.userData.used_promo_code.equals("")) {
					mm.font.setSize(24);
					mm.font.drawBorderedStringWidth(g, Lan.reward[1][7], a[9].centerX(), a[9].centerY() + (friendCodePressed ? -3 : -6) - 10,
					        3, 0x935400, 0xffffff, 2);
					mm.font.setSize(18);
					mm.font.drawString(g, Lan.reward[1][8].replace("{0}", mm.user.gameData.userData.used_promo_code), a[10].centerX(), a[10]
					        .centerY() + (friendCodePressed ? -3 : -6) + 2, 3, 0xdddddd);
				} else {
					mm.font.setSize(24);
					mm.font.drawBorderedStringWidth(g, Lan.reward[1][2], a[9].centerX(), a[9].centerY() + (friendCodePressed ? -3 : -6) - 10,
					        3, 0x935400, 0xffffff, 2);
					mm.font.setSize(18);
					mm.font.drawString(g, Lan.reward[1][3], a[10].centerX(), a[10].centerY() + (friendCodePressed ? -3 : -6) + 2, 3,
					        0xdddddd);
				}
			}
		} else if (friendsTab.currTab0 == TAB_FANS + 5) {
			// Block-list tab. It shares the search tab's area indices for the list and the edit
			// button, with its own edit-mode label.
			friends.getAction(2).getFrame(3).paintNinePatch(g, a[0]);

			blackList.paint(g, 0, 0);

			if (blackList.items.size() == 0) {
				mm.font.setSize(28);
				mm.font.drawString(g, Lan.friends[12][3], a[1].centerX(), a[1].centerY(), 3, 0x444444);
			}
			mm.button.getAction(41).getFrame(editFriendsPressed ? 1 : 0).paintFrame(g, a[2]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, blackList.editMode ? Lan.friends[0][8] : Lan.friends[0][9], a[2].centerX(), a[2].centerY()
			        + (editFriendsPressed ? -2 : -5), 3, 0x138200, 0xffffff, 2);
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.friends[8][7], a[0].centerX(), a[0].centerY(), 3, 0xffffff);
		} else if (mm.user.getFamilyId() > 0 && friendsTab.currTab0 == 7) {
			// Family tab, only reached when the user has a family and tab 7 is current; it is
			// tested before the detective check, which also accepts 7.
			friends.getAction(2).getFrame(3).paintNinePatch(g, a[0]);
			familyList.paint(g, 0, 0);
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.friends[8][8], a[0].centerX(), a[0].centerY(), 3, 0xffffff);
		} else if (isDetectiveTab(friendsTab.currTab0)) {
			// Detective tab.
			friends.getAction(2).getFrame(3).paintNinePatch(g, a[0]);
			detectiveList.paint(g, 0, 0);
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.friends[8][9], a[0].centerX(), a[0].centerY(), 3, 0xffffff);
		}

		// Precedence makes this (MAIN_LOOP % 30) * 10 == 0, true whenever MAIN_LOOP is a multiple
		// of 30. That periodically clears searching, so a search whose callback never arrives
		// cannot block new searches for long.
		if(Global.MAIN_LOOP%30l*10==0) {
			searching = false;
		}
		
		g.setColor(0xffffff);

		// Restores the default matrix that the slide animation changed.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

	}
	
	/**
	 * Returns true for 8 with a family and for 7 in all cases. Callers therefore check the family
	 * tab (7 with a family) first to keep 7 routed to the family list.
	 */
	public boolean isDetectiveTab(int index) {
		if(mm.user.getFamilyId() > 0) {
			if(index == 8) {
				return true;
			}
		}
		return index == 7;
	}

	/**
	 * Index of the detective tab in the current strip layout; it matches isDetectiveTab for users
	 * without a family and for the index 8 case.
	 */
	public int getDetectiveTab() {
		if(mm.user.getFamilyId() > 0) {
			return 8;
		}
		return 7;
	}
	/**
	 * Releases the panel sprites; after this the dialog must not be painted again, since paint
	 * uses friends without a null check.
	 */
	@Override
	public void clear() {
		if (friends != null) {
			friends.clear();
			friends = null;
		}

	}

	/**
	 * Tab index at the start of the latest press, recorded before the tab strip handles it.
	 */
	private int	prevTab;

	/**
	 * Lets the tab strip handle the press first, so a tab tap changes currTab0 before the content
	 * checks below. It then sets pressed flags for the areas hit, and forwards the press to the
	 * list under the finger so it can start scrolling.
	 */
	@Override
	public boolean pointerPressed(float px, float py) {
		prevTab = friendsTab.currTab0;
		friendsTab.pointerPressed(px, py);
		if (friendsArea[5].contains(px, py)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}

		// The developer card and the sort button are armed only while the sort dropdown is closed;
		// pointerReleased acts on them only on the follow tab.
		if (!showSelectFollowType) {
			if (friendsTab.currTab0 == TAB_FOLLOW && friendsContentArea[0][4].contains(px, py)) {
				developerUserPressed = true;
			} else if (friendsContentArea[0][0].contains(px, py)) {
				showSelectTypePressed = true;
			}
		}

		// On the follow tab, the team button and the list are blocked while the team dropdown is
		// open, so taps on the dropdown do not reach the list underneath.
		if (friendsTab.currTab0 == TAB_FOLLOW) {
			if (!showSelectTeamType && friendsContentArea[0][9].contains(px, py)) {
				showSelectTeamPressed = true;
			}

			// friendsContentArea[currTab0] is layout 0 here, because this branch runs only on the
			// follow tab.
			if (!showSelectTeamType && friendsContentArea[friendsTab.currTab0][2].contains(px, py)) {
				followList.pointerPressed(px, py);
				followPressed = true;
			}

			if (friendsContentArea[0][8].contains(px, py)) {
				editFriendsPressed = true;
			}

		} else if (friendsTab.currTab0 == TAB_FANS && friendsContentArea[1][4].contains(px, py)) {
			fansList.pointerPressed(px, py);
			fansPressed = true;
		} else if (friendsTab.currTab0 == TAB_RECOMMAND && friendsContentArea[2][1].contains(px, py)) {
			recommandList.pointerPressed(px, py);
			recommandPressed = true;
		} else if (friendsTab.currTab0 == TAB_NEARBY && friendsContentArea[3][1].contains(px, py)) {
			nearbyList.pointerPressed(px, py);
			nearbyPressed = true;
		} else if (friendsTab.currTab0 == TAB_SARCH) {
			// The search list area and the search button are tested separately. searchListPressed
			// is set on any press in this tab, so drags always go to the search list.
			if (friendsContentArea[4][1].contains(px, py)) {
				searchList.pointerPressed(px, py);
			} else if (friendsContentArea[4][2].contains(px, py)) {
				searchPressed = true;
			}
			searchListPressed = true;
		} else if (friendsTab.currTab0 == TAB_INVITE) {
			if (showInviteList) {
				if (friendsContentArea[4][1].contains(px, py)) {
					inviteList.pointerPressed(px, py);
					inviteListPressed = true;
				}
			} else {
				// Maps reward areas 4..8 to Invite.datas entries 0..4 and opens a tip for that
				// reward at the slot's centre.
				int tgt = -1;
				if (friendsContentArea[5][4].contains(px, py)) {
					tgt = 0;
				} else if (friendsContentArea[5][5].contains(px, py)) {
					tgt = 1;
				} else if (friendsContentArea[5][6].contains(px, py)) {
					tgt = 2;
				} else if (friendsContentArea[5][7].contains(px, py)) {
					tgt = 3;
				} else if (friendsContentArea[5][8].contains(px, py)) {
					tgt = 4;
				}
				if (tgt >= 0) {
					RewardBean bean = Invite.datas.get(tgt).Reward.get(0);
					tipPressed = true;
					TipDialog tip = mm.tip.setData(bean.type, bean.id, 1);
					tip.setPosition(friendsContentArea[5][tgt + 4].centerX(), friendsContentArea[5][tgt + 4].centerY());
				}
				if (friendsContentArea[5][3].contains(px, py)) {
					sharePressed = true;
					SoundPlayer.play("btn_bubble2");
				} else if (friendsContentArea[5][9].contains(px, py)) {
					friendCodePressed = true;
					// The friend-code button plays a refusal sound above restaurant level 10 and
					// the normal button sound otherwise; the action itself happens on release.
					if (mm.user.getRestaurantLevel() > 10) {
						SoundPlayer.play("dont_allow");
					} else {
						SoundPlayer.play("btn_bubble2");
					}
				}
			}
		} else if (friendsTab.currTab0 == TAB_FANS + 5) {
			// The block list uses the search tab's list area (4,1) and edit-button area (4,2).
			if (friendsContentArea[4][1].contains(px, py)) {
				blackList.pointerPressed(px, py);
			} else if (friendsContentArea[4][2].contains(px, py)) {
				editFriendsPressed =true;
			}
			blackListPressed = true;
		} else if(mm.user.getFamilyId() >0 && friendsTab.currTab0 == 7) {
			if (friendsContentArea[2][1].contains(px, py)) {
				familyList.pointerPressed(px, py);
				familyListPressed = true;
			}
		}  else if(isDetectiveTab(friendsTab.currTab0)) {
			if (friendsContentArea[2][1].contains(px, py)) {
				detectiveList.pointerPressed(px, py);
				detectiveListPressed = true;
			}
		}

		return super.pointerPressed(px, py);
	}

	/**
	 * Drags go only to the list of the current tab, and only if the press started on that list;
	 * the close area is re-armed if the drag passes over it.
	 */
	@Override
	public boolean pointerDragged(float px, float py) {
		if (friendsArea[5].contains(px, py)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}

		if (friendsTab.currTab0 == TAB_FOLLOW && followPressed) {
			followList.pointerDragged(px, py);
		} else if (friendsTab.currTab0 == TAB_FANS && fansPressed) {
			fansList.pointerDragged(px, py);
		} else if (friendsTab.currTab0 == TAB_RECOMMAND && recommandPressed) {
			recommandList.pointerDragged(px, py);
		} else if (friendsTab.currTab0 == TAB_NEARBY && nearbyPressed) {
			nearbyList.pointerDragged(px, py);
		} else if (friendsTab.currTab0 == TAB_SARCH && searchListPressed) {
			searchList.pointerDragged(px, py);
		} else if (friendsTab.currTab0 == TAB_INVITE && showInviteList && inviteListPressed) {
			inviteList.pointerDragged(px, py);
		} else if (friendsTab.currTab0 == TAB_FANS + 5 && blackListPressed) {
			blackList.pointerDragged(px, py);
		} else if(friendsTab.currTab0 == 7 && familyListPressed) {
			familyList.pointerDragged(px, py);
		} else if(isDetectiveTab(friendsTab.currTab0) && detectiveListPressed) {
			detectiveList.pointerDragged(px, py);
		}
		return super.pointerDragged(px, py);
	}

	/**
	 * Acts on taps whose press and release both hit the same area, then clears the pressed flags.
	 * The order matters: the tab strip must handle the release first so currTab0 is current.
	 */
	@Override
	public boolean pointerReleased(float px, float py) {
		friendsTab.pointerReleased(px, py);

		// Because && binds tighter than ||, the panel closes on a release over the close button
		// after pressing it, or on any release above HUDHeight - 580, outside the panel. Closing
		// skips all tab handling.
		if (friendsArea[5].contains(px, py) && closePressed || py < Global.HUDHeight - 580) {
			panelIn = false;
		}

		else if (friendsTab.currTab0 == TAB_FOLLOW) {
			if (followPressed) {
				followList.pointerReleased(px, py);
			}
			// Tapping the edit button flips follow-list edit mode; the tab callback and
			// setVisible(false) turn it back off.
			if (friendsContentArea[0][8].contains(px, py) && editFriendsPressed) {
				followList.editMode = !followList.editMode;
			}

			// With the sort dropdown closed, a card tap visits the developer's restaurant and a
			// sort-button tap opens the dropdown. With it open, tapping an option picks it and
			// closes the dropdown, while taps elsewhere leave it open.
			if (!showSelectFollowType) {
				if (friendsContentArea[0][4].contains(px, py) && developerUserPressed) {
					mm.client.visit(Statics.DEVELOPER_USER_ID, 0, 0, px, py, new Callback());
					mm.setActionTriggered();
				} else if (friendsContentArea[0][0].contains(px, py) && showSelectTypePressed) {
					showSelectFollowType = !showSelectFollowType;
					mm.setActionTriggered();
				}
			} else {
				// Area 0 serves as both the collapsed sort button and the first option of the open
				// dropdown.
				if (friendsContentArea[0][0].contains(px, py)) {
					selectedFollowType = 0;
					showSelectFollowType = false;
					followList.setOrderType(selectedFollowType);
				} else if (friendsContentArea[0][1].contains(px, py)) {
					selectedFollowType = 1;
					showSelectFollowType = false;
					followList.setOrderType(selectedFollowType);
				} else if (friendsContentArea[0][5].contains(px, py)) {
					selectedFollowType = 2;
					showSelectFollowType = false;
					followList.setOrderType(selectedFollowType);
				} else if (friendsContentArea[0][6].contains(px, py)) {
					selectedFollowType = 3;
					showSelectFollowType = false;
					followList.setOrderType(selectedFollowType);
				} else if (friendsContentArea[0][7].contains(px, py)) {
					selectedFollowType = 4;
					showSelectFollowType = false;
					// Sort option 4 maps to list order type 5, while options 0..3 pass their own
					// index.
					followList.setOrderType(5);
				}
			}

			// The team dropdown works like the sort one. Choosing a group sets the filter and then
			// re-applies the current order so the filtered list is sorted again. Areas 14..17 open
			// a rename prompt for groups 0..3 instead of choosing a group.
			if (!showSelectTeamType) {
				if (friendsContentArea[0][9].contains(px, py) && showSelectTeamPressed) {
					showSelectTeamType = !showSelectTeamType;
					mm.setActionTriggered();
				}
			} else {
				if (friendsContentArea[0][9].contains(px, py)) {
					selectedTeamType = 0;
					showSelectTeamType = false;
					followList.setTeamFilter(0);
					followList.setOrderType(followList.orderType);
				} else if (friendsContentArea[0][10].contains(px, py)) {
					selectedTeamType = 1;
					showSelectTeamType = false;
					followList.setTeamFilter(1);
					followList.setOrderType(followList.orderType);
				} else if (friendsContentArea[0][11].contains(px, py)) {
					selectedTeamType = 2;
					showSelectTeamType = false;
					followList.setTeamFilter(2);
					followList.setOrderType(followList.orderType);
				} else if (friendsContentArea[0][12].contains(px, py)) {
					selectedTeamType = 3;
					showSelectTeamType = false;
					followList.setTeamFilter(3);
					followList.setOrderType(followList.orderType);
				} else if (friendsContentArea[0][13].contains(px, py)) {
					selectedTeamType = 4;
					showSelectTeamType = false;
					followList.setTeamFilter(4);
					followList.setOrderType(followList.orderType);
				} else if (friendsContentArea[0][14].contains(px, py)) {
					// Group names are limited to 16 characters by input; only non-null results are
					// sent to the server.
					input("", "", 16, new Callback() {

						@Override
						public void callback(Object data) {
							if (data != null) {
								String name = data.toString();
								mm.client.setGroupRemark(0, name);
							}
						}
					});
				} else if (friendsContentArea[0][15].contains(px, py)) {
					input("", "", 16, new Callback() {

						@Override
						public void callback(Object data) {
							if (data != null) {
								String name = data.toString();
								mm.client.setGroupRemark(1, name);
							}
						}
					});
				} else if (friendsContentArea[0][16].contains(px, py)) {
					input("", "", 16, new Callback() {

						@Override
						public void callback(Object data) {
							if (data != null) {
								String name = data.toString();
								mm.client.setGroupRemark(2, name);
							}
						}
					});
				} else if (friendsContentArea[0][17].contains(px, py)) {
					input("", "", 16, new Callback() {

						@Override
						public void callback(Object data) {
							if (data != null) {
								String name = data.toString();
								mm.client.setGroupRemark(3, name);
							}
						}
					});
				}
			}
		} else if (friendsTab.currTab0 == TAB_FANS) {
			// A release past the bottom of the fans list asks the server for the next page of 10
			// fans.
			if (fansPressed) {
				fansList.pointerReleased(px, py);
				if (fansList.exceedDownLimit) {
					mm.client.getNextFansPage(10);
				}
			}
		} else if (friendsTab.currTab0 == TAB_RECOMMAND) {
			if (recommandPressed) {
				recommandList.pointerReleased(px, py);
			}
		} else if (friendsTab.currTab0 == TAB_NEARBY) {
			if (nearbyPressed) {
				nearbyList.pointerReleased(px, py);
			}
		} else if (friendsTab.currTab0 == TAB_SARCH) {
			if (searchListPressed) {
				searchList.pointerReleased(px, py);
			}
			// Tapping the search field opens a prompt with a 12-character limit, pre-filled with
			// the current name.
			if (friendsContentArea[4][0].contains(px, py)) {
				input(Lan.friends[12][2], searchName, 12, new Callback() {

					@Override
					public void callback(Object data) {
						if (data != null) {
							searchName = data.toString();
						}
					}
				});
			} else if (friendsContentArea[4][2].contains(px, py) && searchPressed) {
				MGC2Main.instance.handler.notifyEvents("friends_search");
				// Only one search runs at a time; a second tap while searching shows an error
				// toast instead of a new request.
				if (!searching) {
					searching = true;
					mm.client.getUsersByName(searchName, new Callback() {

						@Override
						public void callback(final Object data) {
							if (data != null) {
								// The result is applied through Gdx.app.postRunnable, so the list
								// is updated on the rendering thread rather than on the network
								// callback's thread.
								Gdx.app.postRunnable(new Runnable() {

									@Override
									public void run() {
										ArrayList list = (ArrayList) data;
										mm.user.setSearchList(list);
										searchList.initData();
									}

								});
							}
							// Cleared whether or not data came back, so a failed search does not
							// block the next one.
							searching = false;
						}
					});
				} else {
					ToastMessage.showToast(Lan.errorCode[0][11]);
				}
			}
		} else if (friendsTab.currTab0 == TAB_INVITE) {
			if (showInviteList) {
				if (inviteListPressed) {
					inviteList.pointerReleased(px, py);
				}
			} else {
				// The share button builds the share text with the user's promo code and passes it
				// to the platform invite handler.
				if (friendsContentArea[5][3].contains(px, py) && sharePressed) {
					MGC2Main.instance.handler.notifyEvents("friends_invite");
					String shareMsg = Lan.friends[9][1].replace("{0}", mm.user.getPromoCode());
					// While the version is in review, fixed download sentences are removed from
					// the share text.
					if (MGC2Client.versionInReview) {
						shareMsg = shareMsg.replace("快点击这个地址下载吧 https://m.malink.cn/s/IvEBvq", "").replace(
						        "點擊這個位址下載吧~http://at.umtrack.com/DOvWTD", "").replace(", tap here to download the game~ http://game.example/qrcode.html", "");
					}
					MGC2Main.instance.handler.inviteFriends(Lan.friends[9][0], shareMsg);
				} else if (friendsContentArea[5][9].contains(px, py) && friendCodePressed) {
					mm.setActionTriggered();
					// Above level 20 the button opens the invitee list, fetching it once.
					// showInviteList and inviteInited become true only when the request reports
					// state 0.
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
					} else if (mm.user.gameData.userData.used_promo_code.equals("")) {
						if (mm.user.getRestaurantLevel() > 20) {
							ToastMessage.showToast(Lan.reward[1][5]);
						} else {
							// With no code used yet, a native text prompt lets the user enter an
							// invite code, which is sent unchanged to the server; cancelling does
							// nothing.
							Gdx.app.getInput().getTextInput(new Input.TextInputListener() {

								@Override
								public void input(String text) {
									mm.client.usePromoCode(text);
								}

								@Override
								public void canceled() {
								}
							}, Lan.reward[1][2], "", "");
						}
					} else {
						// If a code was already used, the inviter's user id is decoded from it and
						// their restaurant is visited.
						int id = 0;
						// Platform version codes below 10604 add START_USER_ID after decoding;
						// newer ones pass it into the decoder.
						if (MGC2Main.instance.handler.getVersionCode() < 10604) {
							id = PromoCodeGenV2.getUserIdFromInviteCode(mm.user.gameData.userData.used_promo_code) + Statics.START_USER_ID;
						} else {
							id = PromoCodeGenV2.getUserIdFromInviteCode(mm.user.gameData.userData.used_promo_code, Statics.START_USER_ID);
						}
						mm.client.visit(id, 0, 0, px, py, new Callback());
					}
				}

			}
		} else if (friendsTab.currTab0 == TAB_FANS + 5) {
			if (blackListPressed) {
				blackList.pointerReleased(px, py);
			}
			// The block list's edit button uses the same pressed flag as the follow tab's.
			if (friendsContentArea[4][2].contains(px, py) && editFriendsPressed) {
				blackList.editMode = !blackList.editMode;
			}
		} else if(mm.user.getFamilyId() > 0 && friendsTab.currTab0 == 7) {
			if (familyListPressed) {
				familyList.pointerReleased(px, py);
			}
		} else if(isDetectiveTab(friendsTab.currTab0)) {
			if (detectiveListPressed) {
				detectiveList.pointerReleased(px, py);
			}
		}

		// Clears the pressed flags handled above so the next press starts fresh.
		friendCodePressed = false;
		sharePressed = false;
		closePressed = false;
		searchPressed = false;
		followPressed = false;
		fansPressed = false;
		recommandPressed = false;
		nearbyPressed = false;
		searchListPressed = false;
		developerUserPressed = false;
		showSelectTypePressed = false;
		showSelectTeamPressed = false;
		editFriendsPressed = false;
		familyListPressed = false;
		detectiveListPressed = false;
		tipPressed = false;

		return super.pointerReleased(px, py);
	}

	/**
	 * Set while a name search is in flight; cleared by its callback or by the periodic reset in
	 * paint.
	 */
	private boolean	searching;

	/**
	 * Wraps the handler's text prompt with a length check. Text longer than limit shows a toast
	 * naming the limit and passes 1 to callback; otherwise the text is passed on. For example,
	 * with limit 12, a 13-character name is rejected.
	 */
	public void input(String title, String value, final int limit, final Callback callback) {
		MGC2Main.instance.handler.showInput(title, value, new Callback() {

			@Override
			public void callback(Object data) {
				String v = data.toString();
				if (v.length() > limit) {
					ToastMessage.showToast(Lan.info[0][54].replace("{0}", limit + ""));
					callback.callback(1);
				} else {
					callback.callback(v);
				}
			}
		});
	}

	/**
	 * Exposes the tab strip's area for tab id, so other code can point at a tab.
	 */
	public CollisionArea getTabArea(int id) {
		return friendsTab.getTabArea(id);
	}

	/**
	 * Returns a new copy of panel area 2, the rectangle the sort dropdown background is drawn
	 * into, so callers cannot move the original.
	 */
	public CollisionArea getDeveloperArea() {
		return new CollisionArea(friendsArea[2].x, friendsArea[2].y, friendsArea[2].width, friendsArea[2].height);
	}

}
