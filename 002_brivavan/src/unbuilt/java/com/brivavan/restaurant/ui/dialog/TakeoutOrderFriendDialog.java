/*
 * Shows the takeout orders of the friend whose map is being visited and lets the player fill one
 * item of a selected order from their own stock. setVisible fetches the friend's orders through
 * mm.client, and selectOrder and the order-slot taps switch which order's items are shown; both
 * also request profile data for contributors missing from the user-info cache. paint reads the
 * shared fields (user, selectedOrder, selectedItem, itemRewards and the pressed flags) on every
 * frame, so the screen always reflects whatever the callbacks and pointer handlers last wrote.
 * Input is handled in two steps: pointerPressed records which control was hit and changes the
 * selection, and pointerReleased performs the action for a control pressed earlier and then clears
 * every pressed flag.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderRequestBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class TakeoutOrderFriendDialog extends Notification {

	/**
	 * The order whose items fill the item cells. It is null until the fetched list contains an
	 * order at place 0 or the player taps a slot that holds an order.
	 */
	public TakeoutOrderBean selectedOrder;
	/**
	 * Taken from mm.visit when the dialog opens. Its gameData.orders holds the fetched list, and
	 * its user-info cache supplies contributor names and avatars.
	 */
	public UserBean user;
	/**
	 * Set on opening and cleared by any answer to the order request, including a refused or null
	 * one. paint shows a spinner while it is true.
	 */
	public boolean loading;
	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * uiArea is the dialog layout: index 0 is the close button, 10 to 19 are the item cells and 20
	 * to 25 are the six order slots, keyed by place_id. popRight and popLeft are reward popup
	 * layouts given relative to an item cell's center. orderArea holds offsets inside an order
	 * slot, and itemArea holds sizes inside an item cell.
	 */
	public CollisionArea[] uiArea, popRight, popLeft, orderArea, itemArea;
	/**
	 * Index into selectedOrder.items of the item whose popup is open, or -1 when no popup is open.
	 */
	public int selectedItem = -1;

	/**
	 * closePressed and fillItemPressed gate the matching actions in pointerReleased.
	 * selectOrderPressed only shrinks the selected slot to 0.9 scale until the finger lifts.
	 */
	private boolean closePressed, helpPressed, fillItemPressed, selectOrderPressed;

	private long lastUpdateTime;

	/**
	 * Rewards for the selected item. They are computed on the first paint after a selection and
	 * reused until pointerPressed resets this field to null.
	 */
	public ArrayList<RewardBean> itemRewards = null;

	public TakeoutOrderFriendDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// These areas are tested against raw touch coordinates, so they act as absolute screen
		// rectangles. The popup, slot and cell areas are instead offset by a center point at each
		// use.
		uiArea = anim.getAction(0).getFrame(70).getReformedCollisionAreas();
		popRight = anim.getAction(0).getFrame(68).getCollisionAreas();
		popLeft = anim.getAction(0).getFrame(69).getCollisionAreas();
		orderArea = anim.getAction(1).getFrame(89).getCollisionAreas();
		itemArea = anim.getAction(1).getFrame(90).getCollisionAreas();

		appear = bigPanel;
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
		if (b) {
			MGC2Main.instance.handler.notifyEvents("takeout_friend_open");
			loading = true;
			selectedOrder = null;
			// Orders are stored on the visited user. Clearing them here drops any earlier list
			// before the new request fills it.
			user = mm.visit;
			this.user.gameData.orders.clear();
			lastUpdateTime = UserBean.getCurrTimeMM();
			// The request is asynchronous. Until it answers, paint draws the spinner over an empty
			// slot grid.
			mm.client.getFriendsTakeoutOrders(user.getUserId(), new Callback() {

				@Override
				public void callback(int code) {
					// a refused request answers with its code
					loading = false;
				}

				@Override
				public void callback(Object obj) {
					if (obj == null) {
						loading = false;
					} else {
						// loading is cleared when a list arrives, and also when obj is null.
						loading = false;
						ArrayList<TakeoutOrderBean> orders = (ArrayList<TakeoutOrderBean>) obj;
						TakeoutOrderFriendDialog.this.user.gameData.orders.addAll(orders);
						selectedItem = -1;
						// The first order with place_id 0 becomes the initial selection. If no
						// order has that place, nothing is selected until the player taps a slot.
						for (int i = 0; i < user.gameData.orders.size(); i++) {
							TakeoutOrderBean order = user.gameData.orders.get(i);
							if (order.place_id == 0) {
								selectedOrder = order;
								for (int j = 0; j < order.status.size(); j++) {
									final int userId = order.status.get(j);
									// A status entry above zero is the user id of the friend who
									// filled that item. Only ids missing from the cache are
									// fetched, and each answer adds its first UserInfo to the
									// cache so later frames can show that friend's name and
									// avatar.
									if (userId > 0) {
										UserInfoBean bean = user.getUserInfoBean(userId);
										if (bean == null) {
											final UserInfoBean infoBean = new UserInfoBean();
											mm.client.getUserInfo(userId, false, new Callback() {

												@Override
												public void callback(Object obj) {
													ArrayList<UserInfo> userInfos = (ArrayList<UserInfo>) obj;
													infoBean.setUserInfo(userInfos.get(0));
													user.addToTotalUserInfos(infoBean);
												}
											});
										}
									}
								}
								// Only the first order at place 0 is used.
								break;
							}
						}
					}

				}
			});
		}
	}

	public void selectOrder(int id) {
		// id is a slot index from 0 to 5, as mapped by pointerPressed. Tapping an empty slot finds
		// no order and keeps the current selection.
		TakeoutOrderBean order = user.gameData.getTakeoutOrdersByPlaceId(id);
		if (order != null) {
			selectedOrder = order;
			// An item index from the previous order has no meaning for the new one, so the popup
			// is closed.
			selectedItem = -1;
			for (int j = 0; j < order.status.size(); j++) {
				final int userId = order.status.get(j);
				if (userId > 0) {
					UserInfoBean bean = user.getUserInfoBean(userId);
					if (bean == null) {
						final UserInfoBean infoBean = new UserInfoBean();
						mm.client.getUserInfo(userId, false, new Callback() {

							@Override
							public void callback(Object obj) {
								ArrayList<UserInfo> userInfos = (ArrayList<UserInfo>) obj;
								infoBean.setUserInfo(userInfos.get(0));
								user.addToTotalUserInfos(infoBean);
							}
						});
					}
				}
			}
		}
	}

	public void paint(Graphics g, float px, float py) {
		super.paint(g, px, py);

		// These calls run in drawing order, so each panel covers the ones drawn before it.
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[1]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[2]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, uiArea[3]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, uiArea[8]);
		// Saving and restoring the alpha limits the 45 percent fade to the panel at uiArea[4].
		// Without the restore, every later draw would be faded too.
		float aa = g.a;
		g.setAlpha(g.a * 0.45f);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[4]);
		g.setAlpha(aa);
		anim.getAction(1).getFrame(15).paintNinePatch(g, uiArea[5]);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[7]);
		anim.getAction(1).getFrame(88).paintNinePatch(g, uiArea[26]);
		anim.getAction(1).getFrame(88).paintNinePatch(g, uiArea[6]);
		anim.getAction(1).getFrame(88).paintNinePatch(g, uiArea[36]);

		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[0], closePressed ? 0.9f : 1.0f);
		anim.getAction(0).getFrame(70).paintFrame(g);

		mm.lanRes.getAction(17).getFrame(3).paintFrame(g, uiArea[37]);

		if (loading) {
			mm.bubble.getAction(3).getFrame(0).paintFrame(g, uiArea[3].centerX(), uiArea[3].centerY(),
					Global.MAIN_LOOP_N / 15 * 45, true, 1.0f, 1.0f);
		}

		long time = 0;
		// At most six orders are drawn, taken in list order. Each one is placed by its place_id
		// into uiArea[place_id + 20], so its list position and its slot position may differ.
		for (int i = 0; i < 6; i++) {
			if (i < user.gameData.orders.size()) {
				TakeoutOrderBean bean = user.gameData.orders.get(i);
				float scale = 1;
				if (selectedOrder != null && selectedOrder.place_id == bean.place_id && selectOrderPressed) {
					scale = 0.9f;
				}
				anim.getAction(1).getFrame(89).paintFrame(g, uiArea[bean.place_id + 20], scale);
				mm.missionIcon.getAction(1).getFrame(bean.customer_id).paintFrame(g,
						1 + uiArea[bean.place_id + 20].centerX(), uiArea[bean.place_id + 20].centerY() - 10, 0, true,
						scale, scale);
				// A finished order is labeled expired once more than four hours (14,400,000 ms)
				// have passed since finish_time, and done before that. An unfinished order is
				// checked in turn for total_status -3, then -4, then for a passed expire_time.
				if (bean.isFinished(UserBean.getCurrTimeMM())) {
					if (UserBean.getCurrTimeMM() > bean.finish_time + 4 * 60 * 60 * 1000) {
						// 已过期
						mm.font.setSize(20);
						mm.font.setScale(scale);
						mm.font.drawString(g, Lan.takeout[1][7], uiArea[bean.place_id + 20].centerX(),
								uiArea[bean.place_id + 20].centerY() + 52 * scale, 3, 0x444444);
					} else {
						// 完成
						mm.font.setSize(20);
						mm.font.setScale(scale);
						mm.font.drawString(g, Lan.takeout[1][5], uiArea[bean.place_id + 20].centerX(),
								uiArea[bean.place_id + 20].centerY() + 52 * scale, 3, 0x444444);
					}
				} else {
					if (bean.total_status == -3) {
						mm.font.setSize(20);
						mm.font.setScale(scale);
						mm.font.drawString(g, Lan.takeout[1][23], uiArea[bean.place_id + 20].centerX(),
								uiArea[bean.place_id + 20].centerY() + 52 * scale, 3, 0x444444);
					} else if (bean.total_status == -4) {
						// For total_status -4 the badge counts down to finish_time, not to
						// expire_time.
						Frame frame = anim.getAction(1).getFrame(97);

						frame.paintNinePatch(g, uiArea[bean.place_id + 20].centerX() + orderArea[2].centerX(),
								uiArea[bean.place_id + 20].centerY() + orderArea[2].centerY(), orderArea[2].width,
								orderArea[2].height);
						mm.font.setSize(20);
						mm.font.drawString(g, Tool.mmToTimeHHMMSS((bean.finish_time - UserBean.getCurrTimeMM()), true),
								uiArea[bean.place_id + 20].centerX() + orderArea[2].centerX(),
								uiArea[bean.place_id + 20].centerY() + orderArea[2].centerY(), 3, 0xffff00);

						mm.font.setSize(20);
						mm.font.setScale(scale);
						mm.font.drawString(g, Lan.takeout[1][15], uiArea[bean.place_id + 20].centerX(),
								uiArea[bean.place_id + 20].centerY() + 52 * scale, 3, 0x444444);
					} else if (UserBean.getCurrTimeMM() > bean.expire_time) {
						// 已过期
						mm.font.setSize(20);
						mm.font.setScale(scale);
						mm.font.drawString(g, Lan.takeout[1][14], uiArea[bean.place_id + 20].centerX(),
								uiArea[bean.place_id + 20].centerY() + 52 * scale, 3, 0x444444);
					} else {
						mm.font.setSize(20);
						mm.font.setScale(scale);
						mm.font.drawString(g, Lan.takeout[1][4], uiArea[bean.place_id + 20].centerX(),
								uiArea[bean.place_id + 20].centerY() + 52 * scale, 3, 0x444444);
						// Example: with 30 minutes left, time is 1,800,000 ms, which is below the
						// 3,600,000 ms limit, so the yellow countdown badge appears. With two
						// hours left, only the label is drawn.
						time = bean.expire_time - UserBean.getCurrTimeMM();
						if (time < 60 * 60 * 1000) {
							Frame frame = anim.getAction(1).getFrame(97);
							frame.paintNinePatch(g, uiArea[bean.place_id + 20].centerX() + orderArea[2].centerX(),
									uiArea[bean.place_id + 20].centerY() + orderArea[2].centerY(), orderArea[2].width,
									orderArea[2].height);
							mm.font.setSize(20);
							mm.font.drawString(g, Tool.mmToTimeHHMMSS(time, true),
									uiArea[bean.place_id + 20].centerX() + orderArea[2].centerX(),
									uiArea[bean.place_id + 20].centerY() + orderArea[2].centerY(), 3, 0xffff00);
						}
					}
				}
			}
		}
		// time is reused. It is reset here and then set from the selected order's expire_time
		// inside the item loop; with no selected order or no items, it stays 0 for the footer
		// timer.
		time = 0;
		if (selectedOrder != null) {
			anim.getAction(1).getFrame(95).paintFrame(g, uiArea[selectedOrder.place_id + 20].centerX(),
					uiArea[selectedOrder.place_id + 20].centerY(), 0, true, selectOrderPressed ? 0.9f : 1.0f,
					selectOrderPressed ? 0.9f : 1.0f);
			// items and status are parallel lists. Status 0, -1 and -2 choose the cell frame and
			// name color, and a value above zero is a user id looked up in the cache.
			for (int i = 0; i < selectedOrder.items.size(); i++) {
				RewardBean item = selectedOrder.items.get(i);
				int status = selectedOrder.status.get(i);
				int star = selectedOrder.getStar(i);
				mm.font.setSize(24);
				float fontWidth = (mm.font.getWidth(item.getItemName()));
				// A name wider than the cell minus 40 px is shrunk. Example: a 200 px name in a
				// 180 px cell gets scale 140/200 = 0.7.
				if (fontWidth > uiArea[i + 10].width - 40) {
					float scale = (uiArea[i + 10].width - 40) / fontWidth;
					mm.font.setScale(scale);
				}
				time = selectedOrder.expire_time - UserBean.getCurrTimeMM();
				if (status == 0) {
					anim.getAction(1).getFrame(90).paintFrame(g, uiArea[i + 10]);
					mm.font.drawString(g, item.getItemName(), uiArea[i + 10].centerX(), uiArea[i + 10].centerY() - 75, 3,
							0xb17668);
				} else if (status == -1) {
					anim.getAction(1).getFrame(91).paintFrame(g, uiArea[i + 10]);
					mm.font.drawString(g, item.getItemName(), uiArea[i + 10].centerX(), uiArea[i + 10].centerY() - 75, 3,
							0xffffff);
				} else if (status == -2) {
					anim.getAction(1).getFrame(90).paintFrame(g, uiArea[i + 10]);
					mm.font.drawString(g, item.getItemName(), uiArea[i + 10].centerX(), uiArea[i + 10].centerY() - 75, 3,
							0xb17668);
				} else if (status > 0) {
					anim.getAction(1).getFrame(91).paintFrame(g, uiArea[i + 10]);
					UserInfoBean bean = user.getUserInfoBean(status);
					if (bean != null) {
						float w = mm.font.getWidth(bean.getUserInfo().nick_name);
						if (w > uiArea[i + 10].width - 40) {
							mm.font.setScale((uiArea[i + 10].width - 40) / w);
						}
						mm.font.drawString(g, bean.getUserInfo().nick_name, uiArea[i + 10].centerX(),
								uiArea[i + 10].centerY() - 75, 3, 0xffffff);
					} else {
						mm.font.drawString(g, item.getItemName(), uiArea[i + 10].centerX(), uiArea[i + 10].centerY() - 75, 3,
								0xffffff);
					}
				}
				mm.user.drawIcon(g, item.type, item.id, uiArea[i + 10].centerX(), uiArea[i + 10].centerY(), 0.75f);
				if (item.type == 21) {
					// For type 21, stock is the dish count in storage plus the market count. An
					// item at -2 or holding a friend id is shown as complete. If the required star
					// is above the player's menu star, stock counts as 0, so the count shows red
					// even when there are enough dishes.
					int m0 = mm.user.gameData.getStorageDishSum(item.id) + mm.user.gameData.getMarketStorageSum(item.id);
					int m0Need = item.finalSum;
					if (status == -2 || status > 0) {
						m0 = m0Need;
					}
					if (star > mm.user.gameData.getMenu(item.id).getStar()) {
						m0 = 0;
					}
					if (m0 < m0Need) {
						g.setColor(0xff0000, g.a);
						// The scale fits the count text into itemArea[2] and is capped at 1, so
						// short text is never enlarged.
						float scale = itemArea[2].width / (mm.whiteFont.getWidth(m0 + "/" + m0Need));
						if (scale > 1.0f) {
							scale = 1.0f;
						}
						mm.whiteFont.drawString(g, m0 + "/" + m0Need, (uiArea[i + 10].centerX()),
								75 + uiArea[i + 10].centerY(), 3, scale);
						g.setColor(0xffffff, g.a);
						// The text is drawn again in white with one space per digit of the owned
						// count. Example: "3/10" in red, then " /10" in white, so where space and
						// digit widths match, only the owned number stays colored.
						String blankStr = "";
						for (int j = 0; j < (m0 + "").length(); j++) {
							blankStr += " ";
						}
						mm.whiteFont.drawString(g, blankStr + "/" + m0Need, (uiArea[i + 10].centerX()),
								75 + uiArea[i + 10].centerY(), 3, scale);
					} else {
						g.setColor(0x00ff00, g.a);
						float scale = itemArea[2].width / (mm.whiteFont.getWidth(m0 + "/" + m0Need));
						if (scale > 1.0f) {
							scale = 1.0f;
						}
						mm.whiteFont.drawString(g, m0 + "/" + m0Need, (uiArea[i + 10].centerX()),
								75 + uiArea[i + 10].centerY(), 3, scale);
						g.setColor(0xffffff, g.a);
						String blankStr = "";
						for (int j = 0; j < (m0 + "").length(); j++) {
							blankStr += " ";
						}
						mm.whiteFont.drawString(g, blankStr + "/" + m0Need, (uiArea[i + 10].centerX()),
								75 + uiArea[i + 10].centerY(), 3, scale);
					}
					// Stars appear only when more than 1 is required. Five empty stars are drawn
					// at offsets -40 to +40 px from the cell center, then the first star of them
					// are drawn filled on top.
					if (star > 1) {
						for (int j = 0; j < 5; j++) {
							anim.getAction(1).getFrame(20).paintFrame(g, (uiArea[i + 10].centerX()) + (j - 2) * 20,
									uiArea[i + 10].y + 75, 0.5f);
						}
						for (int j = 0; j < star; j++) {
							anim.getAction(1).getFrame(21).paintFrame(g, (uiArea[i + 10].centerX()) + (j - 2) * 20,
									uiArea[i + 10].y + 75, 0.5f);
						}
					}
				} else if (item.type == 42) {
					// Type 42 items use the plain item count and have no star check.
					int m0 = mm.user.gameData.getItemSum(item.type, item.id);
					int m0Need = item.finalSum;
					if (status == -2 || status > 0) {
						m0 = m0Need;
					}
					if (m0 < m0Need) {
						g.setColor(0xff0000, g.a);
						float scale = itemArea[2].width / (mm.whiteFont.getWidth(m0 + "/" + m0Need));
						if (scale > 1.0f) {
							scale = 1.0f;
						}
						mm.whiteFont.drawString(g, m0 + "/" + m0Need, (uiArea[i + 10].centerX()),
								75 + uiArea[i + 10].centerY(), 3, scale);
						g.setColor(0xffffff, g.a);
						String blankStr = "";
						for (int j = 0; j < (m0 + "").length(); j++) {
							blankStr += " ";
						}
						mm.whiteFont.drawString(g, blankStr + "/" + m0Need, (uiArea[i + 10].centerX()),
								75 + uiArea[i + 10].centerY(), 3, scale);
					} else {
						g.setColor(0x00ff00, g.a);
						float scale = itemArea[2].width / (mm.whiteFont.getWidth(m0 + "/" + m0Need));
						if (scale > 1.0f) {
							scale = 1.0f;
						}
						mm.whiteFont.drawString(g, m0 + "/" + m0Need, (uiArea[i + 10].centerX()),
								75 + uiArea[i + 10].centerY(), 3, scale);
						g.setColor(0xffffff, g.a);
						String blankStr = "";
						for (int j = 0; j < (m0 + "").length(); j++) {
							blankStr += " ";
						}
						mm.whiteFont.drawString(g, blankStr + "/" + m0Need, (uiArea[i + 10].centerX()),
								75 + uiArea[i + 10].centerY(), 3, scale);
					}
				}
				// Overlays by status: a bordered label for -1, a stamp frame for -2, and that
				// friend's avatar for a friend id.
				if (status == -1) {
					mm.font.setSize(20);
					mm.font.drawBorderedStringWidth(g, Lan.takeout[1][6], uiArea[i + 10].centerX(),
							uiArea[i + 10].centerY() + 45, 3, 0x444444, 0xffffff, 2);
				} else if (status == -2) {
					mm.lanRes.getAction(17).getFrame(6).paintFrame(g, uiArea[i + 10]);
				} else if (status > 0) {
					UserInfoBean bean = user.getUserInfoBean(status);

					if (bean == null || bean.getAvatar() == null) {
						// The placeholder portrait is chosen by the player's own gender from
						// mm.user. It is used while the contributor's info or avatar is not
						// available.
						mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g,
								uiArea[i + 10].centerX(), uiArea[i + 10].centerY(), itemArea[0].width, itemArea[0].height);

						mm.chatDialog.anim.getAction(1).getFrame(59).paintNinePatch(g, uiArea[i + 10].centerX(),
								uiArea[i + 10].centerY(), itemArea[0].width, itemArea[0].height);
					} else {
						// A loaded avatar is drawn 4 px smaller than the frame, so the border
						// painted afterwards stays visible. While the avatar is loading, a spinner
						// is drawn over the placeholder.
						if (bean.getAvatar().getImage() != null) {
							g.drawImage(bean.getAvatar().getImage(), uiArea[i + 10].centerX(), uiArea[i + 10].centerY(),
									itemArea[0].width - 4, itemArea[0].height - 4, 3);
						} else if (bean.getAvatar().loadingAvatar()) {
							mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g,
									uiArea[i + 10].centerX(), uiArea[i + 10].centerY(), itemArea[0].width, itemArea[0].height);
							mm.bubble
									.getAction(3)
									.getFrame(0)
									.paintFrame(g, uiArea[i + 10].centerX(), uiArea[i + 10].centerY(), Global.MAIN_LOOP_N / 15 * 45,
											true, 1.0f, 1.0f);
						} else {
							mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g,
									uiArea[i + 10].centerX(), uiArea[i + 10].centerY(), itemArea[0].width, itemArea[0].height);
						}
						int vipLevel = bean.getVipLevel();

						// VIP contributors get frame 60 and a badge near the cell's right edge;
						// everyone else gets frame 59.
						mm.chatDialog.anim.getAction(1).getFrame(vipLevel > 0 ? 60 : 59).paintNinePatch(g,
								uiArea[i + 10].centerX(), uiArea[i + 10].centerY(), itemArea[0].width, itemArea[0].height);
						if (vipLevel > 0) {
							mm.dialog.getAction(1).getFrame(121).paintFrame(g, uiArea[i + 10].right() - 23,
									uiArea[i + 10].centerY() + itemArea[0].bottom() + 6, 0.6f);
						}
					}
				}
			}
		}
		mm.font.setSize(28);
		mm.font.drawString(g, Lan.takeout[2][1], uiArea[5].centerX(), uiArea[5].centerY(), 3, 0xffffff);
		mm.font.setSize(24);
		mm.font.drawString(g, user.gameData.orderHelpLeft + "", uiArea[36].centerX(), uiArea[36].centerY(), 3, 0xffffff);
		mm.font.setSize(28);
		// && binds before ||, so the countdown shows when nothing is selected, or when the
		// selected order is neither all prepared nor in state -4. In any other case, dashes
		// replace it.
		if (selectedOrder == null || !selectedOrder.isAllPrepared() && selectedOrder.total_status != -4) {
			mm.font.drawString(g, Tool.mmToTimeHHMMSS(time, true), uiArea[6].centerX(), uiArea[6].centerY(), 3, 0xffffff);
		} else {
			mm.font.drawString(g, "--:--:--", uiArea[6].centerX(), uiArea[6].centerY(), 3, 0xffffff);
		}

		if (selectedItem != -1 && selectedOrder != null && selectedOrder.items.size() > selectedItem) {
			int status = selectedOrder.status.get(selectedItem);
			RewardBean item = selectedOrder.items.get(selectedItem);
			CollisionArea base = uiArea[selectedItem + 10];
			CollisionArea[] popArea = popRight;
			boolean isPopRight = true;
			// Cells 3, 4, 8 and 9 use the left popup layout, and all other cells use the right
			// one. The same test is repeated in both pointer handlers, so all three copies must
			// change together.
			if (selectedItem == 3 || selectedItem == 4 || selectedItem == 8 || selectedItem == 9) {
				popArea = popLeft;
				isPopRight = false;
			}
			if (isPopRight) {
				anim.getAction(1).getFrame(93).paintNinePatchP(g, base.centerX() + popArea[0].centerX(),
						base.centerY() + popArea[0].centerY(), popArea[0].width, popArea[0].height, 0.4f);
			} else {
				anim.getAction(1).getFrame(94).paintNinePatchP(g, base.centerX() + popArea[0].centerX(),
						base.centerY() + popArea[0].centerY(), popArea[0].width, popArea[0].height, 0.4f);
			}
			mm.font.setSize(24);
			if (itemRewards == null) {
				// The last argument passes whether the item requires more than one star.
				itemRewards = user.gameData.getOrderItemReward(selectedOrder.items.get(selectedItem), false, false,
						selectedOrder.getStar(selectedItem) > 1);
			}
			if (status != 0) {
				// Popup contents are drawn only for status -1, which is also the only status
				// pointerPressed allows to be selected.
				if (status == -1) {
					// At most three rewards are shown, in popup slots popArea[2] to popArea[4].
					for (int i = 0; i < itemRewards.size() && i < 3; i++) {
						RewardBean rb = itemRewards.get(i);

						mm.user.drawIcon(g, rb.type, rb.id, base.centerX() + popArea[i + 2].x + 35, base.centerY()
								+ popArea[i + 2].centerY(), 0.4f);
						mm.activityFont.drawString(g, "x" + rb.finalSum, base.centerX() + popArea[i + 2].x + 50,
								base.centerY() + popArea[i + 2].centerY() + 15, 3, 0.5f);
					}
					mm.font.setSize(24);
					if (item.type == 21) {
						mm.font.drawString(g, Lan.takeout[1][10], base.centerX() + popArea[1].centerX(),
								base.centerY() + popArea[1].centerY(), 3, 0xb46f5f);
					} else if (item.type == 42) {
						mm.font.drawString(g, Lan.takeout[1][11], base.centerX() + popArea[1].centerX(),
								base.centerY() + popArea[1].centerY(), 3, 0xb46f5f);
					}

					// The fill button sits in popArea[6]. Its pressed frame and the label's
					// smaller upward offset make it look pushed in.
					mm.button.getAction(42).getFrame(fillItemPressed ? 1 : 0)
							.paintFrame(g, base.centerX() + popArea[6].centerX(), base.centerY() + popArea[6].centerY());

					mm.font.drawBorderedStringWidth(g, Lan.takeout[1][24], base.centerX() + popArea[6].centerX(),
							base.centerY() + popArea[6].centerY() + (fillItemPressed ? -2 : -5), 3, 0x138200, 0xffffff, 2);
				}
			}
		}

		// Resets the transform so that later painters start from the default matrix.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

	}

	/**
	 * A second call does nothing, because anim is checked for null.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	public boolean pointerPressed(float x, float y) {
		if (uiArea[0].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[20].contains(x, y)) {
			// selectOrder runs on the press, so the slot switches at once.
			selectOrderPressed = true;
			selectOrder(0);
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[21].contains(x, y)) {
			selectOrderPressed = true;
			selectOrder(1);
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[22].contains(x, y)) {
			selectOrderPressed = true;
			selectOrder(2);
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[23].contains(x, y)) {
			selectOrderPressed = true;
			selectOrder(3);
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[24].contains(x, y)) {
			selectOrderPressed = true;
			selectOrder(4);
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[25].contains(x, y)) {
			selectOrderPressed = true;
			selectOrder(5);
			SoundPlayer.play("btn_bubble2");
		}

		// While a popup is open, a press inside it is consumed by the popup. The help area arms
		// only when the item's status is 0, while the fill area arms unconditionally.
		if (selectedOrder != null) {
			boolean block = false;
			if (selectedItem != -1) {
				CollisionArea base = uiArea[selectedItem + 10];
				CollisionArea[] popArea = popRight;
				if (selectedItem == 3 || selectedItem == 4 || selectedItem == 8 || selectedItem == 9) {
					popArea = popLeft;
				}
				// popArea coordinates are relative to the item cell's center, so the touch point
				// is shifted by that center before the test.
				if (popArea[0].contains(x - base.centerX(), y - base.centerY())) {
					block = true;
					if (popArea[5].contains(x - base.centerX(), y - base.centerY())) {
						int status = selectedOrder.status.get(selectedItem);
						if (status == 0) {
							helpPressed = true;
						}
					} else if (popArea[6].contains(x - base.centerX(), y - base.centerY())) {
						fillItemPressed = true;
					}
				}
			}
			if (!block) {
				int preSelect = selectedItem;
				// Only an item with status -1 can be selected. Selecting one also drops the cached
				// rewards.
				for (int i = 10; i < 20; i++) {
					if (uiArea[i].contains(x, y)) {
						if (i - 10 < selectedOrder.items.size()) {
							int status = selectedOrder.status.get(i - 10);
							if (status == -1) {
								selectedItem = i - 10;
								itemRewards = null;
							}
						}
						break;
					}
				}
				// Any unblocked press that leaves selectedItem unchanged closes an open popup.
				// Example: with item 2 open, tapping empty space, or item 2 again, makes preSelect
				// equal selectedItem (both 2), so it becomes -1. Tapping a different item with
				// status -1 switches the popup to that item.
				if (preSelect != -1) {
					if (preSelect == selectedItem) {
						selectedItem = -1;
						itemRewards = null;
					}
				}
			}
		}

		return super.pointerPressed(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		// Close acts only when the release lands on the close button and the press started there.
		if (uiArea[0].contains(x, y) && closePressed) {
			hide(false);
		}
		if (selectedOrder != null) {
			if (selectedItem != -1) {
				CollisionArea base = uiArea[selectedItem + 10];
				CollisionArea[] popArea = popRight;
				if (selectedItem == 3 || selectedItem == 4 || selectedItem == 8 || selectedItem == 9) {
					popArea = popLeft;
				}
				if (popArea[5].contains(x - base.centerX(), y - base.centerY()) && helpPressed) {

				} else if (popArea[6].contains(x - base.centerX(), y - base.centerY()) && fillItemPressed) {
					// If the item already holds a friend id, the fill button opens that friend's
					// profile. A callback code of 10 from that profile dialog also closes this
					// dialog.
					if (selectedOrder.status.get(selectedItem) > 0) {
						UserInfoDialog dialog = new UserInfoDialog(mm);
						dialog.setData(selectedOrder.status.get(selectedItem));
						dialog.setCallback(new Callback() {

							@Override
							public void callback(int code) {
								if (code == 10) {
									hide(false);
								}
							}
						});
						MGC2MapManager.addNotification(dialog);
					} else {
						RewardBean item = selectedOrder.items.get(selectedItem);
						boolean notEnough = false;
						// These checks repeat the ones paint uses for the count. Type 21 needs
						// storage plus market stock of at least finalSum and a menu star no lower
						// than the item's required star; type 42 needs an item count of at least
						// finalSum.
						if (item.type == 21) {
							int m0 = mm.user.gameData.getStorageDishSum(item.id) + mm.user.gameData.getMarketStorageSum(item.id);
							int m0Need = item.finalSum;
							if (m0 < m0Need) {
								notEnough = true;
							} else {
								int star = selectedOrder.getStar(selectedItem);
								if (star > mm.user.gameData.getMenu(item.id).getStar()) {
									notEnough = true;
								}
							}
							int i0 = MenuDef.datas.get(item.id).Price * item.finalSum;
						} else if (item.type == 42) {
							int m0 = mm.user.gameData.getItemSum(item.type, item.id);
							int m0Need = item.finalSum;
							if (m0 < m0Need) {
								notEnough = true;
							}
							int i0 = M_MainIngreDef.datas.get(item.id).Price * item.finalSum;
						}
						if (notEnough) {
							ToastMessage.showToast(Lan.takeout[0][11]);
						} else {
							// user_id and user_family come from the order's owner, friend_id from
							// the visited user, and item_id is the item's index within the order.
							TakeoutOrderRequestBean requestBean = new TakeoutOrderRequestBean();
							requestBean.user_id = selectedOrder.user_id;
							requestBean.user_family = selectedOrder.user_family;
							requestBean.friend_id = user.getUserId();
							requestBean.expire_time = selectedOrder.expire_time;
							requestBean.friend_name = selectedOrder.nick_name;
							requestBean.order_id = selectedOrder.order_id;
							requestBean.item_id = selectedItem;
							requestBean.item_bean = selectedOrder.items.get(selectedItem);
							// The final copies tie the answer to the order and item that were
							// sent. This matters because selectedItem is cleared just after the
							// call, and either field can change before the answer comes.
							final int _selectedItem = selectedItem;
							final TakeoutOrderBean _selectedOrder = selectedOrder;
							mm.client.helpFriendTakeoutOrder(requestBean, new Callback() {

								@Override
								public void callback(int code) {
									if (code == 0) {
										// On code 0, the item's status becomes the player's own
										// id, which paint then draws as filled, with the player's
										// name and avatar.
										_selectedOrder.status.set(_selectedItem, mm.user.getUserId());
									}
								}
							});
							// The popup closes at once, without waiting for the answer.
							selectedItem = -1;
						}
					}
				}
			}
		}
		// Second pass, run after any clearing above. Tapping a cell whose status is above zero
		// opens that friend's profile; a release inside a still-open popup is ignored here.
		if (selectedOrder != null) {
			boolean block = false;
			if (selectedItem != -1) {
				CollisionArea base = uiArea[selectedItem + 10];
				CollisionArea[] popArea = popRight;
				if (selectedItem == 3 || selectedItem == 4 || selectedItem == 8 || selectedItem == 9) {
					popArea = popLeft;
				}
				if (popArea[0].contains(x - base.centerX(), y - base.centerY())) {
					block = true;
				}
			}
			if (!block) {
				int preSelect = selectedItem;
				for (int i = 10; i < 20; i++) {
					if (uiArea[i].contains(x, y)) {
						if (i - 10 < selectedOrder.items.size()) {
							int status = selectedOrder.status.get(i - 10);
							if (status != -1) {
								if (status > 0) {
									UserInfoDialog dialog = new UserInfoDialog(mm);
									dialog.setData(status);
									dialog.setCallback(new Callback() {

										@Override
										public void callback(int code) {
											if (code == 10) {
												hide(false);
											}
										}
									});
									MGC2MapManager.addNotification(dialog);
								}
							}
						}
						break;
					}
				}
			}
		}

		// The flags are cleared after both passes, so each press can trigger at most one release
		// action.
		closePressed = helpPressed = fillItemPressed = selectOrderPressed = false;

		return super.pointerReleased(x, y);
	}

}
