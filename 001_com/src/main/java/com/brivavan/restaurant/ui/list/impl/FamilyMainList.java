/*
 * Shows the family's member roster as a scrolling list with one row per member, showing role,
 * restaurant level, total and weekly contribution, avatar, VIP frame and an action button. The
 * constructor loads the family UI animation and takes the collision areas of one frame as a layout
 * shared by every row. It then sorts the members by role and total contribution, and initData
 * rebuilds the rows, reordering by the static order field once a column has been chosen. Each row
 * keeps its last draw position so pointer events can be tested against the same areas in row-local
 * coordinates. Releasing on a row opens a profile, flips a column sort, or acts on that member,
 * which includes dissolving or leaving the family.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.dialog.FamilyMainPermit;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.dialog.UserInfoDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FamilyMainList extends List {

	public static final int ORDER_MAX_DESC = 0;
	public static final int ORDER_MAX_ASC = 1;
	public static final int ORDER_WEEK_DESC = 2;
	public static final int ORDER_WEEK_ASC = 3;
	/**
	 * Column sort shared by every instance and kept between openings of the list. -1 means no
	 * column was chosen, so initData keeps the order the member list already has; otherwise it
	 * holds one of the four ORDER constants.
	 */
	public static int order = -1;

	private ArrayList<UserInfo> userInfoList = new ArrayList<UserInfo>();
	private MGC2MapManager mapManager;
	private Playerr anim;
	/**
	 * Layout slots read from one animation frame and indexed by fixed numbers. All rows share them
	 * and add their own draw offset, so each index must match that frame's area order.
	 */
	private CollisionArea[] areas;

	public FamilyMainList(CollisionArea bound) {
		super(bound);
		mapManager = MGC2MapManager.instance;
		anim = new Playerr(Sys.spriteRoot + "UI_Family"
				+ MGC2MapManager.getDeviceResStr(), true, true);
		areas = anim.getAction(0).getFrame(4).getCollisionAreas();
		userInfoList = mapManager.user.getFamilyData().getFamilyInfo()
				.getMemberInfos();
		sortUserInfos();
	}

	private void sortUserInfos() {
		// Ranks the owner first, then vices, then ordinary members, and within one rank puts the
		// larger contri_max first. Example: an owner with 5, a vice with 2 and members with 9 and
		// 4 sort as owner, vice, 9, 4, because rank is compared before contribution.
		Comparator comp = new Comparator<UserInfo>() {
			@Override
			public int compare(UserInfo a, UserInfo b) {

				// 将团长排在最前
				int isownerA = 0;
				int isownerB = 0;
				if (mapManager.user.gameData.getFamilyData().getFamilyInfo()
						.isOwner(a.userId)) {
					isownerA = 1;
				}

				if (mapManager.user.gameData.getFamilyData().getFamilyInfo()
						.isOwner(b.userId)) {
					isownerB = 1;
				}

				// When either side is the owner this decides alone: an owner A gives -1 so A comes
				// first, an owner B gives 1, and two owners compare equal.
				if (isownerA == 1 || isownerB == 1) {
					return isownerB - isownerA;
				}

				// 将副团长排在普通成员之前
				int isviceA = 0;
				int isviceB = 0;
				if (mapManager.user.gameData.getFamilyData().getFamilyInfo()
						.isVice(a.userId)) {
					isviceA = 1;
				}

				if (mapManager.user.gameData.getFamilyData().getFamilyInfo()
						.isVice(b.userId)) {
					isviceB = 1;
				}

				// Within one rank, both vice or both ordinary, the order falls back to descending
				// contri_max by subtraction. For example, 30 against 50 gives 20, so the 50 sorts
				// first.
				if (isviceA == isviceB) {
					return b.contri_max - a.contri_max;
				}

				return isviceB - isviceA;
			}

		};

		Collections.sort(userInfoList, comp);
	}

	@Override
	public void initData() {

		// The member list is fetched again on every rebuild, so changes to the family data show
		// up. With order at -1 no reordering happens here.
		userInfoList = mapManager.user.getFamilyData().getFamilyInfo()
				.getMemberInfos();
		if (order != -1) {
			// For each position i, the inner loop swaps in any later member that should come
			// before it, so after the pass position i holds the extreme of the rest, as in a
			// selection sort. user and user2 are reread for every m, so each swap is seen by the
			// next comparison. Example with ORDER_MAX_DESC on contri_max 3, 7, 5: at i=0 the 7
			// swaps in, giving 7, 3, 5; at i=1 the 3 and 5 swap, giving 7, 5, 3.
			for (int i = 0; i < userInfoList.size(); i++) {
				for (int m = i + 1; m < userInfoList.size(); m++) {
					UserInfo user = userInfoList.get(i);
					UserInfo user2 = userInfoList.get(m);
					if (order == ORDER_MAX_DESC) {
						if (user.contri_max < user2.contri_max) {
							userInfoList.set(i, user2);
							userInfoList.set(m, user);
						}
					} else if (order == ORDER_MAX_ASC) {
						if (user.contri_max > user2.contri_max) {
							userInfoList.set(i, user2);
							userInfoList.set(m, user);
						}
					} else if (order == ORDER_WEEK_DESC) {
						if (user.contri_week < user2.contri_week) {
							userInfoList.set(i, user2);
							userInfoList.set(m, user);
						}
					} else if (order == ORDER_WEEK_ASC) {
						if (user.contri_week > user2.contri_week) {
							userInfoList.set(i, user2);
							userInfoList.set(m, user);
						}
					}
				}
			}
		}

		ArrayList<ListItem> items = new ArrayList<ListItem>();
		for (int i = 0; i < userInfoList.size(); i++) {
			UserInfo userInfo = userInfoList.get(i);
			FamilyMainItem item = new FamilyMainItem(userInfo);
			items.add(item);
		}

		// Each row is as tall as card area 17.
		setListItems(items, areas[17].getIntHeight(), 1, true);
	}

	/**
	 * One member row. Every coordinate in areas is relative to the row, so drawItem records the
	 * offset that the pointer handlers subtract.
	 */
	class FamilyMainItem extends ListItem {
		private UserInfo userInfo;
		private Avatar userAvatar;
		private float drawx;
		private float drawy;
		/**
		 * Set only by a press inside the button area and reset on every release, so the button
		 * acts only when both press and release land inside it.
		 */
		private boolean isPressed = false;

		public FamilyMainItem(UserInfo userInfo) {
			this.userInfo = userInfo;
			if (userAvatar != null) {
				userAvatar.clear();
				userAvatar = null;
			}
			// Each row fetches its avatar once here; since initData builds new rows, every rebuild
			// fetches avatars again through Avatar.getAvatar.
			userAvatar = Avatar.getAvatar(userInfo.userId, 0,
					mapManager.user.tryGetModifyAvatarTime(userInfo.userId), 0,
					1, true);
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			// Saved before drawing so the pointer handlers, which receive screen coordinates, can
			// convert them into row space.
			drawx = x;
			drawy = y;
			super.drawItem(g, x, y);
			mapManager.dialog.getAction(1).getFrame(38)
					.paintNinePatch(g, areas[17].centerX() + x,
							areas[17].centerY() + y, areas[17].width,
							areas[17].height);

			// The signed-in user's own row uses frame 20 for its three panels and every other row
			// uses frame 21, which sets the own row apart.
			int code = userInfo.userId == mapManager.user.getUserId() ? 20 : 21;
			anim.getAction(1)
					.getFrame(code)
					.paintNinePatch(g, areas[4].centerX() + x,
							areas[4].centerY() + y, areas[4].width,
							areas[4].height);
			anim.getAction(1)
					.getFrame(code)
					.paintNinePatch(g, areas[6].centerX() + x,
							areas[6].centerY() + y, areas[6].width,
							areas[6].height);
			anim.getAction(1)
					.getFrame(code)
					.paintNinePatch(g, areas[9].centerX() + x,
							areas[9].centerY() + y, areas[9].width,
							areas[9].height);
			anim.getAction(1)
					.getFrame(9)
					.paintNinePatch(g, areas[12].centerX() + x,
							areas[12].centerY() + y, areas[12].width,
							areas[12].height);
			anim.getAction(1)
					.getFrame(9)
					.paintNinePatch(g, areas[15].centerX() + x,
							areas[15].centerY() + y, areas[15].width,
							areas[15].height);

			// Sort arrows are drawn only on the row whose id is 0, and only when the dialog
			// animation has an action 59. Frame 0 marks the descending orders 0 and 2 and frame 1
			// the ascending orders 1 and 3. They sit beside the total column (area 11) or the
			// weekly column (area 14), both at area 11's height.
			if (id == 0 && mapManager.dialog.getActionSum() > 59) {
				if (order == 0) {
					mapManager.dialog.getAction(59).getFrame(0)
							.paintFrame(g, areas[11].right() - 10 + x, areas[11].centerY() + y, 0.75f);
				} else if (order == 1) {
					mapManager.dialog.getAction(59).getFrame(1)
							.paintFrame(g, areas[11].right() - 10 + x, areas[11].centerY() + y, 0.75f);
				} else if (order == 2) {
					mapManager.dialog.getAction(59).getFrame(0)
							.paintFrame(g, areas[14].right() - 10 + x, areas[11].centerY() + y, 0.75f);
				} else if (order == 3) {
					mapManager.dialog.getAction(59).getFrame(1)
							.paintFrame(g, areas[14].right() - 10 + x, areas[11].centerY() + y, 0.75f);
				}
			}

			mapManager.font.setSize(24);
			g.setColor(0x8F4A2B);
			mapManager.font.drawString(g, userInfo.nick_name,
					areas[3].centerX() + x, areas[3].centerY() + y,
					3);

			g.setColor(1.0f, 1.0f, 1.0f, 1.0f);

			mapManager.font.setSize(24);

			String userLevel;

			int borderColor = 0;
			int fillColor = 0;

			// The owner check runs before the vice check, so a member reported as both gets the
			// owner label. Anyone else gets the ordinary-member label with a grey fill.
			if (mapManager.user.getFamilyData().getFamilyInfo()
					.isOwner(userInfo.userId)) {
				userLevel = Lan.family[5][0];
				borderColor = 0xFFDE00;
				fillColor = 0xBF6C00;
			} else if (mapManager.user.getFamilyData().getFamilyInfo()
					.isVice(userInfo.userId)) {
				userLevel = Lan.family[5][1];
				borderColor = 0xFF9EE0;
				fillColor = 0xA10062;
			} else {
				userLevel = Lan.family[5][3];
				borderColor = 0xFFFFFF;
				fillColor = 0x7F7F7F;
			}

			mapManager.font.setSize(24);
			float fontWidth = mapManager.font.getWidth(userLevel);
			// Long role labels are shrunk to fit area 5 plus 25 pixels of slack. With a width of
			// 100 and a text width of 150, the scale is 125 / 150, about 0.83.
			if (fontWidth > areas[5].width + 25) {
				mapManager.font.setScale((areas[5].width + 25) / fontWidth);
			}

			mapManager.font.drawBorderedStringWidth(g, userLevel,
					areas[5].centerX() + x, areas[5].centerY() + y,
					3, fillColor,
					borderColor, 3);
			String restLv = "LV."
					+ UserBean.getRestaurantLevel(userInfo.getExp());

			mapManager.font.setSize(24);
			mapManager.font.drawBorderedStringWidth(g, restLv, areas[7]
					.centerX() + x + 20, areas[7].centerY() + y,
					3, 0xF17272, 0xFFFFFF,
					3);
			mapManager.font
					.drawBorderedStringWidth(g, Lan.family[6][0], areas[10]
							.centerX() + x, areas[10].centerY() + y,
							3, 0xF17272,
							0xFFFFFF, 3);

			mapManager.font.setSize(24);
			// Contribution numbers start at the column's left edge (areas[11].x) instead of its
			// centre, using anchor 6 where the labels use 3.
			mapManager.font.drawString(g, String.valueOf(userInfo.contri_max),
					areas[11].x + x, areas[11].centerY() + y,
					6);
			mapManager.font.drawBorderedStringWidth(g, Lan.family[6][1],
					areas[13].centerX() + x, areas[13].centerY() + y,
					3, 0xff, 0xFFFFFF, 1);

			mapManager.font.setSize(24);
			mapManager.font.drawString(g,
					String.valueOf(userInfo.contri_week), areas[14].x + x,
					areas[14].centerY() + y,
					6);

			String buttonName = Lan.family[6][2];

			// The button depends on whose row this is. On the viewer's own row an owner is offered
			// dissolving the family and anyone else is offered resigning; other members' rows get
			// the management button.
			if (mapManager.user.gameData.getFamilyData().getFamilyInfo()
					.isOwner(userInfo.userId)
					&& userInfo.userId == mapManager.user.getUserId()) {
				String name = Lan.family[6][4];// 解散
				mapManager.button.getAction(49)
						.getFrame(isPressed ? 1 : 0)
						.paintFrame(g, areas[16].centerX() + x,
								areas[16].centerY() + y, areas[16].width,
								areas[16].height);

				mapManager.font.setSize(24);
				float buttonNameWidth = mapManager.font.getWidth(name);
				if (buttonNameWidth > areas[16].width - 20) {
					mapManager.font.setScale((areas[16].width - 20)
							/ buttonNameWidth);
				}
				// The label is raised 6 pixels when idle and 2 when pressed, so it sinks together
				// with the pressed button frame.
				mapManager.font.drawBorderedStringWidth(g, name, areas[16]
						.centerX() + x, areas[16].centerY()
						+ (isPressed ? -2 : -6) + y,
						3, 0xD72020,
						0xFFFFFF, 2);

			} else if (userInfo.userId == mapManager.user.getUserId()) {
				String name = Lan.family[6][3];// 辞去职务
				mapManager.button.getAction(49)
						.getFrame(isPressed ? 1 : 0)
						.paintFrame(g, areas[16].centerX() + x,
								areas[16].centerY() + y, areas[16].width,
								areas[16].height);
				mapManager.font.setSize(24);
				float buttonNameWidth = mapManager.font.getWidth(name);
				if (buttonNameWidth > areas[16].width - 20) {
					mapManager.font.setScale((areas[16].width - 20)
							/ buttonNameWidth);
				}
				mapManager.font.drawBorderedStringWidth(g, name, areas[16]
						.centerX() + x, areas[16].centerY()
						+ (isPressed ? -2 : -6) + y,
						3, 0xD72020,
						0xFFFFFF, 2);
			} else {
				// Other members' rows start with family[6][2] and switch to mail[3][9] when the
				// viewer is a vice looking at the owner or another vice, or when the viewer holds
				// no role. So an owner viewing anyone, or a vice viewing an ordinary member, keeps
				// the first label.
				if ((mapManager.user.gameData.getFamilyData().getFamilyInfo()
						.isVice(mapManager.user.getUserId()))
						&& (mapManager.user.gameData.getFamilyData()
								.getFamilyInfo().isOwner(userInfo.userId) || mapManager.user.gameData
								.getFamilyData().getFamilyInfo()
								.isVice(userInfo.userId))) {
					buttonName = Lan.mail[3][9];
				} else if (!isSelfOwner() && !isSelfVice()) {
					buttonName = Lan.mail[3][9];
				}

				int buttonColor = 0x138200;
				int frameSid = 8;

				mapManager.button
						.getAction(frameSid)
						.getFrame(isPressed ? 1 : 0)
						.paintFrame(g, areas[16].centerX() + x,
								areas[16].centerY() + y, areas[16].width,
								areas[16].height);

				mapManager.font.setSize(24);
				float buttonNameWidth = mapManager.font.getWidth(buttonName);
				if (buttonNameWidth > areas[16].width - 20) {
					mapManager.font.setScale((areas[16].width - 20)
							/ buttonNameWidth);
				}
				mapManager.font.drawBorderedStringWidth(g, buttonName, areas[16]
						.centerX() + x, areas[16].centerY()
						+ (isPressed ? -2 : -6) + y,
						3, buttonColor,
						0xFFFFFF, 2);

			}

			// 头像
			if (userAvatar != null && userAvatar.getImage() != null) {
				// A loaded avatar is drawn scaled into area 2. Otherwise the placeholder frame is
				// drawn, with a turning indicator added while the avatar is still loading.
				g.drawImage(userAvatar.getImage(),
						areas[2].centerX() + x, areas[2].centerY() + y,
						areas[2].width, areas[2].height, 3);
			} else {
				if (userAvatar != null && userAvatar.loadingAvatar()) {
					mapManager.bubble.getAction(2).getFrame(0)
							.paintFrame(g, areas[2].centerX() + x, areas[2].centerY() + y, areas[2].width, areas[2].height);
					// The turn value grows by 45 every 15 main-loop ticks, so the indicator moves
					// in steps rather than smoothly.
					mapManager.bubble
							.getAction(3)
							.getFrame(0)
							.paintFrame(
									g,
									areas[2].centerX() + x,
									areas[2].centerY() + y,
									Global.MAIN_LOOP_N / 15L * 45L, true, 1.0f,
									1.0f);
				} else {
					mapManager.bubble.getAction(2).getFrame(0)
							.paintFrame(g, areas[2].centerX() + x, areas[2].centerY() + y, areas[2].width, areas[2].height);
				}
			}

			// A VIP level above 0 picks the VIP avatar border (frame 60 instead of 59) and adds a
			// half-scale badge at the avatar's lower right corner.
			int userVip = GameData.getVipLevel(userInfo.vipExp);
			mapManager.chatDialog.anim.getAction(1)
					.getFrame(userVip > 0 ? 60 : 59)
					.paintNinePatch(g, areas[2].centerX() + x, areas[2].centerY() + y, areas[2].width, areas[2].height);
			if (userVip > 0) {
				mapManager.dialog.getAction(1).getFrame(121)
						.paintFrame(g, areas[2].right() + x + 13, areas[2].bottom() + y + 7, 0.5f);
			}
		}

		private boolean isSelfVice() {
			return mapManager.user.gameData.getFamilyData().getFamilyInfo()
					.isVice(mapManager.user.getUserId());
		}

		private boolean isSelfOwner() {
			return mapManager.user.gameData.getFamilyData().getFamilyInfo()
					.isOwner(mapManager.user.getUserId());
		}

		@Override
		public void pointerDragged(float mx, float my) {
			super.pointerDragged(mx, my);
		}

		@Override
		public void pointerPressed(float mx, float my) {
			// Only a press in the button area arms isPressed; the position is made row-local using
			// the offset saved by the last drawItem.
			if (areas[16].contains(mx - drawx, my - drawy)) {
				isPressed = true;
			}
			super.pointerPressed(mx, my);
		}

		@Override
		public void clear() {
			// After this, userAvatar is null, so the row can only draw the placeholder frame.
			if (userAvatar != null) {
				userAvatar.clear();
				userAvatar = null;
			}
		}

		@Override
		public void pointerReleased(float mx, float my, boolean inside) {
			super.pointerReleased(mx, my, inside);
			// Tapping the avatar or the nickname opens that member's profile with visit type 10; a
			// drag of the list released on them opens nothing.
			if (inside && (areas[2].contains(mx - drawx, my - drawy)
					|| areas[3].contains(mx - drawx, my - drawy))) {
				UserInfoDialog dialog = new UserInfoDialog(mapManager);
				dialog.setData(userInfo.userId);
				dialog.setVisitType(10);
				MGC2MapManager.addNotification(dialog);
			} else if (areas[12].contains(mx - drawx, my - drawy)) {
				// 排序
				if (order == 0) {
					// The total-contribution header toggles between descending and ascending, and
					// from any other order, weekly or none, it starts at descending. The weekly
					// header below does the same with 2 and 3.
					order = 1;
				} else {
					order = 0;
				}
				// initData rebuilds every row, so this item is replaced by a new one straight
				// away.
				initData();
			} else if (areas[15].contains(mx - drawx, my - drawy)) {
				if (order == 2) {
					order = 3;
				} else {
					order = 2;
				}
				initData();
			} else if (areas[16].contains(mx - drawx, my - drawy) && isPressed) {
				// On the viewer's own row the button leaves the family: an owner dissolves it and
				// anyone else quits. Each path first asks for confirmation.
				if (this.userInfo.userId == mapManager.user.getUserId()) {
					if (mapManager.user.gameData.getFamilyData()
							.getFamilyInfo().isOwner(this.userInfo.userId)) {

						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int id) {
								super.callback(id);
								// The confirmation callback treats id 10 as the confirm answer;
								// any other id closes the dialog with nothing sent.
								if (id == 10) {
									MGC2Client.instance.sendFamilyDissolution(
											mapManager.user.getFamilyData()
													.getFamilyId(),
											new Callback() {
												@Override
												public void callback(int id) {
													// The dissolution reply clears the locally held
													// family id, contributions and family name whatever
													// id it carries.
													mapManager.user.getFamilyData().familyInfoBean.familyId = 0;
													mapManager.user.gameData.userData.contribution = 0;
													mapManager.user.gameData.userData.contri_max = 0;
													mapManager.user.gameData.userData.contri_week = 0;
													mapManager.user.gameData.userData.familyId = 0;
													mapManager.user.gameData.userData.familyName = "";

													// The roster is hidden first and the map is rebuilt
													// behind the loading screen: family data cleared,
													// map type 1 with background 0 and state 0, shop
													// centred. The loading screen is then hidden from
													// inside its own callback.
													mapManager.familyMain
															.setVisible(false);
													mapManager
															.showLoading(new Callback() {
																@Override
																public void callback(
																		int id) {
																	mapManager.family
																			.clear();
																	mapManager
																			.setCurrentMapType(1);
																	mapManager
																			.setBackgroundId(0);
																	mapManager
																			.setState(0);
																	mapManager
																			.centerShop(1.0f);
																	mapManager
																			.hideLoading();
																}
															});
													ToastMessage
															.showToast(Lan.family[14][4]);
												}
											});
								}
							}
						}, Lan.family[14][3], Lan.common[45][1],
								Lan.common[1][1]);

					} else {

						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int id) {
								super.callback(id);
								// Any answer other than confirm leaves without sending the quit
								// request.
								if (id != 10) {
									return;
								}
								MGC2Client.instance
										.sendQuitFamily(new Callback() {
											@Override
											public void callback(int id) {
												super.callback(id);
												// Leaving resets the local family data and returns
												// to the shop only when the server reply id is 10;
												// any other reply leaves the roster as it was.
												if (id == 10) {
													mapManager.user
															.getFamilyData().familyInfoBean.familyId = 0;
													mapManager.user.gameData.userData.contribution = 0;
													mapManager.user.gameData.userData.contri_max = 0;
													mapManager.user.gameData.userData.contri_week = 0;
													mapManager.user.gameData.userData.familyId = 0;
													mapManager.user.gameData.userData.familyName = "";

													mapManager.familyMain
															.setVisible(false);
													mapManager
															.showLoading(new Callback() {
																@Override
																public void callback(
																		int id) {
																	mapManager.family
																			.clear();
																	mapManager
																			.setCurrentMapType(1);
																	mapManager
																			.setBackgroundId(0);
																	mapManager
																			.setState(0);
																	mapManager
																			.centerShop(1.0f);
																	mapManager
																			.hideLoading();
																}
															});
													ToastMessage
															.showToast(Lan.family[14][1]);
												}
											}
										});
							}
						}, Lan.family[14][0], Lan.common[45][1],
								Lan.common[1][1]);
					}

				} else {
					// Any other member's row opens the permission dialog for that member, whatever
					// the viewer's role; the dialog is queued as a notification.
					FamilyMainPermit familyMainPermit = new FamilyMainPermit(userInfo);
					MGC2MapManager.addNotification(familyMainPermit);
				}

			}
			// Cleared on every release, whichever branch ran, so the next press starts unarmed.
			isPressed = false;
		}
	}

}
