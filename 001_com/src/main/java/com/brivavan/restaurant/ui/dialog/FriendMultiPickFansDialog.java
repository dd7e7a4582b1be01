/*
 * Shows a scrolling grid of user profiles, four to a row, lets the player tick them one at a time
 * or all at once, and on send issues one addFollow request per ticked profile and then hides. The
 * outer panel takes its layout areas from frame 58 of the UI_Dialog sprite and hit-tests the send,
 * close and select-all areas. The inner list splits the profile array into rows, and each row item
 * keeps its own selected flags. allSelected is shared: the panel flips it through the select-all
 * area, and items recompute it after each click. setFriendList must run before painting or touch
 * handling, since it builds the rows.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class FriendMultiPickFansDialog extends AbstractPanel {

	public Playerr anim;
	public FriendsMultiPickFansList list;

	public ArrayList<UserInfoBean> friends = new ArrayList<UserInfoBean>();

	private boolean allSelected;

	public CollisionArea[] area;

	private boolean closePressed, sendPressed;

	private MGC2MapManager mm;

	public FriendMultiPickFansDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Frame 58's areas lay out the dialog as this class uses them: 7 clips the list, 5 is
		// send, 1 is close, 3 and 4 are the select-all box and its label, 6 holds the title.
		area = anim.getAction(0).getFrame(58).getReformedCollisionAreas();
		list = new FriendsMultiPickFansList(mm, area[7]);
		appear = bigPanel;
	}

	/**
	 * Builds new row items each time, so any earlier tick flags are dropped.
	 */
	public void setFriendList(ArrayList<UserInfoBean> friends) {
		list.setData(friends);
		list.initData();
	}

	/**
	 * Also flags empty slots in a partial last row; getSelectedFriends skips those because it
	 * checks bean for null too.
	 */
	public void selectAll() {
		for (int i = 0; i < list.items.size(); i++) {
			FriendsMultiPickFansList.FriendsMultiPickListFansItem item = (FriendsMultiPickFansList.FriendsMultiPickListFansItem) list.items.get(i);
			for (int j = 0; j < item.selected.length; j++) {
				item.selected[j] = true;
			}
		}
		allSelected = true;
	}
	
	/**
	 * Checkbox frame 45 means all ticked and 44 means not. The close button shrinks to 0.9 while
	 * held, and the send label moves from -10 to -5 to follow the pressed button frame.
	 */
	public void paint(Graphics g, float fdx, float fdy) {
		super.paint(g, fdx, fdy);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0].centerX(), area[0].centerY(), area[0].width, area[0].height);

		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2].centerX(), area[2].centerY(), area[2].width, area[2].height);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.friends[13][2], fdx + area[6].x, fdy + area[6].centerY(), Graphics.LEFT + Graphics.VCENTER, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1);
		
		anim.getAction(1).getFrame(allSelected ? 45 : 44).paintFrame(g, area[3]);

		list.paint(g, fdx, fdy);

		mm.font.setSize(28);
		mm.font.drawString(g, Lan.friends[13][0], fdx + area[4].x + 10, fdy + area[4].centerY(), Graphics.LEFT + Graphics.VCENTER, 0x444444);

		mm.button.getAction(8).getFrame(sendPressed ? 1 : 0).paintFrame(g, fdx + area[5].centerX(), fdy + area[5].centerY());
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.friends[13][1], fdx + area[5].centerX(), fdy + area[5].centerY() + (sendPressed ? -5 : -10), Graphics.HCENTER + Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);

		// Resets colour and transform so whatever paints next starts from the defaults.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Both fields are nulled, so the panel must not be painted or touched after this.
	 */
	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}

		if (list != null) {
			list.clear();
			list = null;
		}
	}

	/**
	 * Replaces the list counted by getSelectedSum; a successful send in pointerReleased overwrites
	 * it as well.
	 */
	public void setSelectedFriends(ArrayList<UserInfoBean> friends) {
		this.friends = friends;
	}

	@Override
	public boolean pointerPressed(float pX, float pY) {
		// The list sees every press first so the row under the finger records its slot. Send is
		// tested before close, and the event is always consumed.
		list.pointerPressed(pX, pY);

		if (area[5].contains(pX, pY)) {
			sendPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[1].contains(pX, pY)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		return true;
	}

	@Override
	public boolean pointerReleased(float pX, float pY) {
		list.pointerReleased(pX, pY);

		// An action runs only if the release lands in the same area whose press set the flag. An
		// empty selection shows a toast and leaves the dialog open.
		if (area[5].contains(pX, pY) && sendPressed) {
			friends = list.getSelectedFriends();
			if (friends.size() > 0) {
				for (int i = 0; i < friends.size(); i++) {
					// Requests are fired one after another with a fresh Callback, and the dialog
					// hides without waiting for any of them.
					mm.client.addFollow(friends.get(i), false, new Callback());
				}
				hide(true);
			} else {
				ToastMessage.showToast(Lan.wish[0][8]);
			}
		} else 
			if (area[3].contains(pX, pY) || area[4].contains(pX, pY)) {
			// The select-all area toggles on release alone, with no press flag, so tapping it
			// while everything is ticked clears every slot.
			allSelected = !allSelected;
			for (int i = 0; i < list.items.size(); i++) {
				FriendsMultiPickFansList.FriendsMultiPickListFansItem item = (FriendsMultiPickFansList.FriendsMultiPickListFansItem) list.items.get(i);
				for (int j = 0; j < item.selected.length; j++) {
					item.selected[j] = allSelected;
				}
			}
		}
			else if (area[1].contains(pX, pY) && closePressed) {
			mm.setActionTriggered();
			hide(true);
		}

		// Cleared on every release, so a press that slides off its button does nothing.
		sendPressed = false;
		closePressed = false;
		return true;
	}

	@Override
	public boolean pointerDragged(float pX, float pY) {
		list.pointerDragged(pX, pY);

		return true;
	}

	public class FriendsMultiPickFansList extends List {

		public CollisionArea[] itemArea;
		public Playerr ani;

		public MGC2MapManager mm;

		/**
		 * Cell size for one profile; drawItem and the row spacing use these values.
		 */
		public float iconWidth = 168;
		public float iconHeight = 228;

		/**
		 * Profiles per row; it also sizes each item's bean and selected arrays.
		 */
		private int lineSum = 4;

		public ArrayList<UserInfoBean> friendList = new ArrayList<UserInfoBean>();

		public FriendsMultiPickFansList(MGC2MapManager mm, CollisionArea clipArea) {
			super(clipArea);
			this.mm = mm;

			ani = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			uiArea = ani.getAction(0).getFrame(51).getCollisionAreas();
			itemArea = ani.getAction(0).getFrame(50).getCollisionAreas();
		}

		public void setData(ArrayList<UserInfoBean> list) {
			friendList = list;
		}

		public void initData() {
			// Ceiling division, e.g. 10 profiles give 10/4 = 2 full rows plus 1 for the remainder,
			// so 3 rows with slots 2 and 3 of the last left null. An empty list gives 0 rows.
			int line = friendList.size() / lineSum + (friendList.size() % lineSum != 0 ? 1 : 0);

			ArrayList<FriendsMultiPickListFansItem> itemsArrayList = new ArrayList<FriendMultiPickFansDialog.FriendsMultiPickFansList.FriendsMultiPickListFansItem>();
			for (int i = 0; i < line; i++) {
				FriendsMultiPickListFansItem item = new FriendsMultiPickListFansItem();

				item.bean = new UserInfoBean[lineSum];

				// j walks the global indices of row i and stops at the list's end, and j % lineSum
				// turns them into slots: row 2 maps j = 8, 9 to slots 0, 1.
				for (int j = lineSum * i; j < lineSum * (i + 1) && j < friendList.size(); j++) {
					item.bean[j % lineSum] = friendList.get(j);
				}
				itemsArrayList.add(item);
			}
			setListItems(itemsArrayList, iconHeight, 1, true);
		}

		public void paint(Graphics g, float fdx, float fdy) {
			super.paint(g, fdx, fdy);

		}

		@Override
		public void clear() {
			super.clear();
			if (ani != null) {
				ani.clear();
				ani = null;
			}
		}

		class FriendsMultiPickListFansItem extends ListItem {
			private float pressX, pressY;

			public UserInfoBean[] bean;

			/**
			 * One flag per slot, kept in step with bean.
			 */
			public boolean selected[] = new boolean[lineSum];

			/**
			 * Slot under the last press, or -1; a release toggles a slot only if it matches.
			 */
			private int selectedIndex = -1;

			public void drawItem(Graphics g, float wx, float wy) {
				super.drawItem(g, wx, wy);

				for (int i = 0; i < bean.length; i++) {
					if (bean[i] != null) {
						// With lineSum 4, lineSum / 2 is 2, so slot centres sit at wx + 84 + (i -
						// 2) * 168: slot 0 at wx - 252 and slot 3 at wx + 252.
						float itemCenterX = wx + iconWidth / 2 + (i - lineSum / 2) * iconWidth;
						ani.getAction(1).getFrame(53).paintNinePatch(g, itemCenterX, wy, iconWidth, iconHeight);

						// Draws the loaded image if there is one, or else the gender placeholder.
						// While the avatar is loading, an extra frame is added whose argument
						// rises by 45 every 15 ticks of Global.MAIN_LOOP_N.
						if (bean[i].getAvatar().getImage() != null) {
							g.drawImage(bean[i].getAvatar().getImage(), itemCenterX + uiArea[4].centerX(), wy + uiArea[4].centerY(), uiArea[4].width, uiArea[4].height, Graphics.HCENTER | Graphics.VCENTER);
						} else if (bean[i].getAvatar().loadingAvatar()) {
							mm.bubble.getAction(2).getFrame(bean[i].getGender() == 0 ? 0 : 1).paintFrame(g, itemCenterX + uiArea[4].centerX(), wy + uiArea[4].centerY(), uiArea[4].width, uiArea[4].height);
							mm.bubble.getAction(3).getFrame(0).paintFrame(g, itemCenterX + uiArea[4].centerX(), wy + uiArea[4].centerY(), (Global.MAIN_LOOP_N / 15) * 45, true, 1, 1);
						} else {
							mm.bubble.getAction(2).getFrame(bean[i].getGender() == 0 ? 0 : 1).paintFrame(g, itemCenterX + uiArea[4].centerX(), wy + uiArea[4].centerY(), uiArea[4].width, uiArea[4].height);
						}

						ani.getAction(1).getFrame(50).paintFrame(g, itemCenterX + uiArea[1].centerX(), wy + uiArea[1].centerY(), true, 1);

						mm.font.setSize(20);
						// Long names are scaled to fit area 2, e.g. a 140-wide name in a 100-wide
						// area is scaled to about 0.71.
						float length = mm.font.getWidth(bean[i].getUserInfo().nick_name);
						if (length > uiArea[2].width) {
							mm.font.setScale(uiArea[2].width / length);
						}
						mm.font.drawString(g, bean[i].getUserInfo().nick_name, itemCenterX + uiArea[2].centerX(), wy + uiArea[2].centerY(), Graphics.HCENTER + Graphics.VCENTER, 0x444444);
						String lv = "v" + bean[i].getUserInfo().getRestaurantLevel();
						mm.friendsLvFont.drawString(g, lv, itemCenterX + uiArea[3].centerX(), wy + uiArea[3].centerY(), Graphics.HCENTER + Graphics.VCENTER);
						ani.getAction(1).getFrame(selected[i] ? 56 : 55).paintFrame(g, itemCenterX, wy, true, 1);

					}
				}
			}

			public void pointerPressed(float pX, float pY) {
				this.pressX = pX;
				this.pressY = pY;

				// Touch points are made relative to the item's centre. itemArea must have no more
				// entries than lineSum, since its length bounds the index into bean.
				for (int i = 0; i < itemArea.length; i++) {
					if (bean[i] != null) {
						if (itemArea[i].contains(pX - centerX, pY - centerY)) {
							selectedIndex = i;
							if (selected[i]) {
								SoundPlayer.play("btn_deselect");
							} else {
								SoundPlayer.play("btn_bubble2");
							}
						}
					}
				}
			}

			public void pointerReleased(float pX, float pY, boolean click) {
				if (click) {
					for (int i = 0; i < itemArea.length; i++) {
						if (bean[i] != null) {

							if (itemArea[i].contains(pX - centerX, pY - centerY)) {
								// Toggles only when press and release hit the same slot; break
								// stops at the first match.
								if (selectedIndex == i) {
									selected[i] = !selected[i];
									break;
								}
							}
						}
					}

					// Rebuilds the shared flag by scanning every row of the dialog's list and
					// skipping empty slots. Any unticked slot sets it false, and break leaves only
					// the inner loop.
					allSelected = true;

					for (int i = 0; i < list.items.size(); i++) {
						FriendsMultiPickListFansItem item = (FriendsMultiPickListFansItem) list.items.get(i);
						for (int j = 0; j < item.selected.length; j++) {
							if (item.bean[j] == null) {
							} else if (!item.selected[j]) {
								allSelected = false;
								break;
							}
						}

					}
				}
				// Reset even when click is false, so the next press starts with no slot.
				selectedIndex = -1;
			}

		}

		/**
		 * Collects ticked profiles in row order, then slot order, leaving out empty slots.
		 */
		public ArrayList<UserInfoBean> getSelectedFriends() {

			ArrayList<UserInfoBean> list = new ArrayList<UserInfoBean>();

			for (int i = 0; i < items.size(); i++) {
				FriendsMultiPickListFansItem item = (FriendsMultiPickListFansItem) items.get(i);
				for (int j = 0; j < item.selected.length; j++) {
					if (item.selected[j] && item.bean[j] != null) {
						list.add(item.bean[j]);
					}
				}
			}
			return list;
		}
	}

	/**
	 * Counts the friends field, which is refreshed on send or through setSelectedFriends, not on
	 * each live tick.
	 */
	public int getSelectedSum() {
		return friends.size();
	}
	
	/**
	 * Returns a constant; no selection code in this class reads it.
	 */
	public int getMaxAvailable() {
		return 10;
	}
}
