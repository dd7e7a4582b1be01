/*
 * Shows a modal panel that ranks the player's family members by collect score, with a close button
 * and a scrolling list of member rows. refresh fetches the player's own family and then the rank
 * list, and the nested callbacks pass both to the inner list, which pairs each rank entry with a
 * member by user id. Touch events go either to the close button or to the list, and press flags
 * carry that choice through drag and release. The class also holds helpers that prompt to raise
 * the order or supply limit and that ask for text input of bounded length.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.CollectUserRankBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishOrderLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishSupplyLimitDef;
import com.brivavan.moegirlcafe.cmd.user.GetMyFamilyCollectRankResponse;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;

public class FamilyCollectRankingDialog extends Notification {
	public MGC2MapManager mm;
	public Playerr anim;

	public CollisionArea[] uiArea;
	public CollisionArea[] itemArea;
	public UserRankList list;
	public FamilyGameData familyData;
	private boolean closePressed;

	public FamilyCollectRankingDialog(final MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Layout comes from frame 6 of action 57: index 0 and 3 are background nine-patches, 1
		// anchors the title, 2 is the close button and 4 bounds the list and its touch zone.
		uiArea = anim.getAction(57).getFrame(6).getReformedCollisionAreas();
		itemArea = anim.getAction(57).getFrame(1).getCollisionAreas();

		list = new UserRankList(mm, uiArea[4]);
		appear = bigPanel;

		// Builds the list from its initial empty collections, so it can be painted before any
		// server data arrives.
		list.initData();
	}

	private long lastRefreshTime;
	private boolean refreshed;

	public void refresh() {
		// Calls closer than 60000 ms apart are ignored; the first call passes because
		// lastRefreshTime starts at 0. A call 30 s after a run is skipped and one 61 s after runs.
		if (System.currentTimeMillis() - lastRefreshTime < 60 * 1000) {
			return;
		}
		// The time is stored before the requests are sent, so a failed request still blocks
		// another try for a minute.
		lastRefreshTime = System.currentTimeMillis();
		// Calls the parent's clear, not this class's override, so anim and list survive a refresh.
		super.clear();
		//刷新自己的军团
		mm.client.getOwnFamilyData(new Callback() {
			public void callback(Object obj) {
				if (obj != null) {
					FamilyGameData tempData = (FamilyGameData) obj;
					// Every row's drawItem reads this for the owner and vice checks, and rows are
					// built only after it is set, through setData below.
					familyData = tempData;
					final ArrayList userInfos = tempData.getFamilyInfo().getMemberInfos();
					mm.client.getMyFamilyCollectRankingData(new Callback() {
						public void callback(Object obj) {
							GetMyFamilyCollectRankResponse resp = (GetMyFamilyCollectRankResponse) obj;
							// A null response keeps the rows already shown.
							if (resp != null) {
								list.setData(userInfos, resp.userCollectRankList);
							}
						}
					});
				}
			}
		});
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	/**
	 * Backgrounds are drawn first and the list last, so rows sit on top; the close button shrinks
	 * to 0.9 while pressed and the title is skipped while hiding.
	 */
	public void paint(Graphics graphics, float offX, float offY) {
		super.paint(graphics, offX, offY);

		anim.getAction(1).getFrame(2).paintNinePatch(graphics, uiArea[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(graphics, uiArea[3]);

		anim.getAction(1).getFrame(14).paintFrame(graphics, uiArea[2], (closePressed ? 0.9f : 1f));
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(graphics, Lan.collectScore[0][1], uiArea[1].x + offX, uiArea[1].centerY() + offY, Graphics.VCENTER | Graphics.LEFT,
					0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}

		list.paint(graphics, offX, offY);

		// Resets colour and transform so drawing done after this panel is not affected by the
		// list's state.
		graphics.setColor(0xffffff);
		graphics.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Frees the panel sprite and both sprite players of the list, then nulls them; no paint or
	 * pointer call should follow, since both fields are then null.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (list != null) {
			list.clear();
			list.anim.clear();
			list.familyAnim.clear();
			list = null;
		}
	}

	/**
	 * Set when a press lands in the list, so drag and release reach the list even if the finger
	 * leaves its area.
	 */
	private boolean listPressed = false;

	public boolean pointerPressed(float hitx, float hity) {
		// The close button is tested first, so where it overlaps the list area the press goes to
		// the button.
		if (uiArea[2].contains(hitx, hity)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[4].contains(hitx, hity)) {
			list.pointerPressed(hitx, hity);
			listPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(hitx, hity);
	}

	public boolean pointerReleased(float hitx, float hity) {
		// Closing needs both the press and the release inside the close area; both flags are
		// cleared after every release.
		if (uiArea[2].contains(hitx, hity) && closePressed) {
			hide(false);
			mm.resume();
		}
		if (listPressed) {
			list.pointerReleased(hitx, hity);
		}
		closePressed = listPressed = false;
		return super.pointerReleased(hitx, hity);
	}

	public boolean pointerDragged(float hitx, float hity) {
		if (listPressed) {
			list.pointerDragged(hitx, hity);
		}
		// Always returns true and does not call the parent's drag handler.
		return true;
	}

	public class UserRankList extends List {

		public MGC2MapManager mm;
		public Playerr anim, familyAnim;
		public ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
		public ArrayList<CollectUserRankBean> userCollectRankList = new ArrayList<CollectUserRankBean>();

		public UserRankList(MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;
			this.anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			this.familyAnim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
			// Frame 7 of action 57 lays out one row; its index 17 gives the row height used by
			// every setListItems call.
			itemArea = anim.getAction(57).getFrame(7).getCollisionAreas();
		}

		public void setData(ArrayList<UserInfo> userInfos, ArrayList<CollectUserRankBean> userCollectRankList) {
			// Stores the given lists themselves, not copies, then rebuilds the rows.
			this.userInfos = userInfos;
			this.userCollectRankList = userCollectRankList;
			initData();
		}

		public void initData() {
			clear();

			// Takes at most the first 500 rank entries. For each one, the member list is scanned
			// for the same user id, and entries with no match are dropped. Ranks [A,B,C] with
			// members [C,A] give rows A then C, in rank order.
			for (int i = 0; i < userCollectRankList.size() && i < 500; i++) {
				CollectUserRankBean bean = userCollectRankList.get(i);
				CollectUserRankItem item = new CollectUserRankItem();
				for (int j = 0; j < userInfos.size(); j++) {
					UserInfo userInfo = userInfos.get(j);
					if (userInfo.userId == bean.user_id) {
						item.userInfo = userInfo;
						item.bean = bean;
						// Starts the avatar fetch as the row is built, so drawItem can show a
						// placeholder until the image is ready.
						item.avatar = Avatar.getAvatar(bean.user_id, 0, bean.avatarTime, 0, 2, true);
						items.add(item);
						break;
					}
				}
			}

			setListItems(items, itemArea[17].getIntHeight(), 1, true);
		}

		public void remove(int index) {
			// Indexes past the end are ignored; after removal the list layout is rebuilt.
			if (items.size() > index) {
				items.remove(index);
				setListItems(items, itemArea[17].getIntHeight(), 1, true);
			}
		}

		public void clear() {
			super.clear();
		}

		class CollectUserRankItem extends ListItem {

			public UserInfo userInfo;
			public CollectUserRankBean bean;

			public Avatar avatar;
			private float pressX;
			private float pressY;
			private boolean tipPressed;
			public boolean retrievePressed;

			public void drawItem(Graphics g, float offX, float offY) {
				super.drawItem(g, offX, offY);

				mm.dialog.getAction(1).getFrame(38).paintNinePatch(g, itemArea[17].centerX() + offX, itemArea[17].centerY() + offY, itemArea[17].width, itemArea[17].height);

				// The player's own row uses frame 20 for its three background boxes and other
				// members use frame 21.
				int flag = userInfo.userId == mm.user.getUserId() ? 20 : 21;
				familyAnim.getAction(1).getFrame(flag).paintNinePatch(g, itemArea[4].centerX() + offX, itemArea[4].centerY() + offY, itemArea[4].width, itemArea[4].height);
				familyAnim.getAction(1).getFrame(flag).paintNinePatch(g, itemArea[6].centerX() + offX, itemArea[6].centerY() + offY, itemArea[6].width, itemArea[6].height);
				familyAnim.getAction(1).getFrame(flag).paintNinePatch(g, itemArea[9].centerX() + offX, itemArea[9].centerY() + offY, itemArea[9].width, itemArea[9].height);

				familyAnim.getAction(1).getFrame(9).paintNinePatch(g, itemArea[12].centerX() + offX, itemArea[12].centerY() + offY, itemArea[12].width, itemArea[12].height);
				familyAnim.getAction(1).getFrame(9).paintNinePatch(g, itemArea[15].centerX() + offX, itemArea[15].centerY() + offY, itemArea[15].width, itemArea[15].height);

				// Centred on area 16 but sized from area 15, 50 units narrower, so it backs the
				// score icon and number drawn there.
				familyAnim.getAction(1).getFrame(9).paintNinePatch(g, itemArea[16].centerX() + offX, itemArea[16].centerY() + offY, itemArea[15].width - 50, itemArea[15].height);

				mm.font.setSize(24);
				mm.font.drawStringWithColor(g, "#8f4a2b" + userInfo.nick_name, itemArea[3].centerX() + offX, itemArea[3].centerY() + offY, Graphics.VCENTER | Graphics.HCENTER, 999);

				String title = "";
				int bgColor = 0, borderColor = 0;
				mm.font.setSize(24);
				// 等级
				if (familyData.getFamilyInfo().isOwner(userInfo.userId)) {//团长
					title = Lan.family[5][0];
					bgColor = 0xffde00;
					borderColor = 0xbf6c00;

				} else if (familyData.getFamilyInfo().isVice(userInfo.userId)) {//副团长
					title = Lan.family[5][1];
					bgColor = 0xff9ee0;
					borderColor = 0xa10062;

				} else {//普通
					title = Lan.family[5][3];
					bgColor = 0xffffff;
					borderColor = 0x7f7f7f;

				}

				mm.font.setSize(24);
				float titleWidth = mm.font.getWidth(title);
				float width = itemArea[5].width + 25;
				String str = title;
				// A title wider than area 5 plus 25 units is scaled down to fit. A 150-wide title
				// in a 100-wide box is drawn at 100/150, about 0.67.
				if (titleWidth > width) {
					mm.font.setScale(width / titleWidth);
				}
				mm.font.drawBorderedStringWidth(g, str, itemArea[5].centerX() + offX, itemArea[5].centerY() + offY, Graphics.VCENTER | Graphics.HCENTER, borderColor, bgColor, 3);

				// The level shown is derived from the member's experience, not stored directly.
				String level = "LV." + UserBean.getRestaurantLevel(userInfo.getExp());
				mm.font.setSize(24);
				mm.font.drawBorderedStringWidth(g, level, itemArea[7].centerX() + offX + 20, itemArea[7].centerY() + offY, Graphics.VCENTER | Graphics.HCENTER, 0xF17272, 0xFFFFFF, 3);

				mm.font.drawBorderedStringWidth(g, Lan.family[6][0], itemArea[10].centerX() + offX, itemArea[10].centerY() + offY, Graphics.VCENTER | Graphics.HCENTER, 0xF17272, 0xFFFFFF, 3);

				mm.font.setSize(24);
				mm.font.drawString(g, String.valueOf(userInfo.contri_max), itemArea[11].x + offX, itemArea[11].centerY() + offY, Graphics.VCENTER | Graphics.LEFT);

				mm.font.drawBorderedStringWidth(g, Lan.family[6][1], itemArea[13].centerX() + offX, itemArea[13].centerY() + offY, Graphics.VCENTER | Graphics.HCENTER, 0x0000FF, 0xFFFFFF, 1);

				mm.font.setSize(24);
				mm.font.drawString(g, String.valueOf(userInfo.contri_week), itemArea[14].x + offX, itemArea[14].centerY() + offY, Graphics.VCENTER | Graphics.LEFT);

				anim.getAction(57).getFrame(5).paintFrame(g, itemArea[16].centerX() - 35 + offX, itemArea[16].centerY() + offY, 0.75f);
				mm.font.setSize(22);
				mm.font.drawString(g, String.valueOf(Tool.scaleNum(2, bean.family_score)), itemArea[16].centerX() + 20 + offX, itemArea[16].centerY() + offY, 3, 0xffffff);

				// The avatar image is used once loaded. Otherwise a placeholder frame is drawn,
				// with a second frame on top while loading whose value grows by 45 every 15
				// main-loop ticks (tick 30 gives 90).
				if (avatar != null && avatar.getImage() != null) {
					g.drawImage(avatar.getImage(), itemArea[2].centerX() + offX, itemArea[2].centerY() + offY, itemArea[2].width, itemArea[2].height, Graphics.HCENTER | Graphics.VCENTER);
				} else {
					if (avatar != null && avatar.loadingAvatar()) {
						mm.bubble.getAction(2).getFrame(0).paintFrame(g, itemArea[2].centerX() + offX, itemArea[2].centerY() + offY, itemArea[2].width, itemArea[2].height);
						mm.bubble.getAction(3).getFrame(0).paintFrame(g, itemArea[2].centerX() + offX, itemArea[2].centerY() + offY, Global.MAIN_LOOP_N / 15 * 45, true, 1, 1);
					} else {
						mm.bubble.getAction(2).getFrame(0).paintFrame(g, itemArea[2].centerX() + offX, itemArea[2].centerY() + offY, itemArea[2].width, itemArea[2].height);
					}
				}

				// VIP level 0 picks frame 59 for the avatar border; any higher level picks frame
				// 60 and adds the badge at the bottom-right corner.
				int level_ = GameData.getVipLevel(userInfo.vipExp);

				mm.chatDialog.anim.getAction(1).getFrame(level_ > 0 ? 60 : 59).paintNinePatch(g, itemArea[2].centerX() + offX, itemArea[2].centerY() + offY, itemArea[2].width + 2, itemArea[2].height + 2);

				//画VIP信息
				if (level_ > 0) {
					mm.dialog.getAction(1).getFrame(121).paintFrame(g, itemArea[2].right() + offX + 13, itemArea[2].bottom() + offY + 7, 0.5f);
				}

			}

			public void pointerPressed(float hitx, float hity) {
				pressX = hitx;
				pressY = hity;
				// Hit coordinates are made relative to the row by subtracting its centre before
				// testing area 6.
				if (itemArea[6].contains(hitx - centerX, hity - centerY)) {
					tipPressed = true;
				}
			}

			public void pointerReleased(float hitx, float hity, boolean clicked) {
				itemArea[6].contains(hitx - centerX, hity - centerY);
			}
		}

	}

	public static long loadAllInteval = 10000L;

	public long lastLoadAllOrderTime;

	public void showOrderExpandDialogWhenNotEnough() {
		// When the next order level is past the end of the limit table, only a toast is shown.
		if (mm.user.gameData.order1Level + 1 >= A_DishOrderLimitDef.datas.size()) {
			ToastMessage.showToast(Lan.storage[27][1]);
			return;
		}
		TextMessage.showTextDialog(new Callback() {
			public void callback(int value) {
				switch (value) {
					case 10: {
						// Choice 10 confirms; crystals below the next level's cost give a toast
						// instead of a request.
						if (mm.user.getCrystals() < A_DishOrderLimitDef.datas.get(mm.user.gameData.order1Level + 1).Expend) {
							ToastMessage.showToast(Lan.info[0][1]);
							return;
						}
						expandOrderLimit(0);
					}
						break;
				}
			}
		}, Lan.storage[28][0].replace("{0}", "" + mm.user.gameData.getMaxOrderSum()).replace("{1}", "" + mm.user.gameData.getNextMaxOrderSum()).replace("{2}",
				"" + A_DishOrderLimitDef.datas.get(mm.user.gameData.order1Level + 1).Expend), Lan.storage[28][1], Lan.storage[28][2]);
	}

	public void showSupplyExpandDialogWhenNotEnough() {
		// Works like the order prompt but reads the supply table, checks coins and sends type 1.
		if (mm.user.gameData.supplyLevel + 1 >= A_DishSupplyLimitDef.datas.size()) {
			ToastMessage.showToast(Lan.storage[27][1]);
			return;
		}
		TextMessage.showTextDialog(new Callback() {
			public void callback(int value) {
				switch (value) {
					case 10: {
						if (mm.user.getCoins() < A_DishSupplyLimitDef.datas.get(mm.user.gameData.supplyLevel + 1).Expend) {
							ToastMessage.showToast(Lan.info[0][0]);
							return;
						}
						expandOrderLimit(1);
					}
						break;
				}
			}
		}, Lan.storage[29][0].replace("{0}", "" + mm.user.gameData.getMaxSupplySum()).replace("{1}", "" + mm.user.gameData.getNextMaxSupplySum()).replace("{2}",
				"" + A_DishSupplyLimitDef.datas.get(mm.user.gameData.supplyLevel + 1).Expend), Lan.storage[29][1], Lan.storage[29][2]);
	}

	public void expandOrderLimit(int type) {
		// Type 0 is passed for the order limit and 1 for the supply limit.
		mm.client.expandOrderLimit(type);
	}

	public void input(String title, String value, final int limit, final Callback callback) {
		MGC2Main.instance.handler.showInput(title, value, new Callback() {
			public void callback(Object obj) {
				String str = obj.toString();
				// Text longer than limit shows a toast and passes the Integer 1 instead of a
				// String, so callers must check the type. With limit 8, "abcdefghij" has length 10
				// and gives 1.
				if (str.length() > limit) {
					ToastMessage.showToast(Lan.info[0][54].replace("{0}", "" + limit));
					callback.callback(1);
				} else {
					callback.callback(str);
				}

			}
		});
	}

}
