/*
 * Shows a dialog where the player picks several users from a scrolling grid of four per row, then
 * calls the client's addFollow once for each picked user. The outer panel draws the frame, title,
 * select-all checkbox, list and send and close buttons. It hands each pointer event to the list
 * first and then checks its own hit areas. The inner list packs user records into rows, and each
 * row item keeps a selected flag per slot. The dialog's select-all toggle writes those flags, and
 * the item's release handler reads them back to refresh the checkbox.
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
	private MGC2MapManager mm;
	/**
	 * Set on press only when the touch lands on the close button, and cleared on every release, so
	 * a close needs both press and release on the button.
	 */
	private boolean closePressed;
	public Playerr anim;// 文件
	public CollisionArea[] area;// 区域
	private boolean sendPressed;
	public FriendsMultiPickFansList list;// 列表

	/**
	 * Picks the checkbox frame; it is flipped by a tap on the checkbox or its label, and
	 * recomputed by the row items after each slot toggle.
	 */
	private boolean allSelected;

	/**
	 * Replaced by the picked users on each send or by setSelectedFriends; getSelectedSum reports
	 * its size.
	 */
	public ArrayList<UserInfoBean> friends = new ArrayList<UserInfoBean>();

	public FriendMultiPickFansDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// The layout comes from action 0 frame 58: areas 0 and 2 are backgrounds, 1 is close, 3
		// the checkbox, 4 its label, 5 send, 6 the title and 7 the list viewport.
		area = anim.getAction(0).getFrame(58).getReformedCollisionAreas();
		list = new FriendsMultiPickFansList(mm,area[7]);
		appear = bigPanel;
	}

	public void setFriendList(ArrayList<UserInfoBean> infos) {
		list.setData(infos);
		// initData rebuilds every row from the list just stored, so earlier selections are
		// dropped.
		list.initData();
	}
	
	/**
	 * Marks empty slots too; getSelectedFriends skips slots without a user, so those never reach a
	 * send.
	 */
	public void selectAll(){
		for(int i=0;i<list.items.size();i++){
			FriendsMultiPickFansList.FriendsMultiPickListFansItem item = (FriendsMultiPickFansList.FriendsMultiPickListFansItem) list.items.get(i);
			for(int j=0;j<item.selected.length;j++){
				item.selected[j] = true;
			}
		}
		allSelected = true;
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		anim.getAction(1).getFrame(2).paintNinePatch(g,
				area[0].centerX(),
				area[0].centerY(),
				area[0].width,
				area[0].height);
		anim.getAction(1).getFrame(13).paintNinePatch(g,
				area[2].centerX(),
				area[2].centerY(),
				area[2].width,
				area[2].height);

		// The title is left out while the panel is hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.friends[13][2], area[6].x + offx, area[6].centerY() + offy, Graphics.LEFT
					| Graphics.VCENTER, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1f);

		anim.getAction(1).getFrame(allSelected ? 45 : 44).paintFrame(g, area[3]);

		list.paint(g, offx, offy);

		mm.font.setSize(28);
		mm.font.drawString(g, Lan.friends[13][0], area[4].x + offx + 10, area[4].centerY() + offy, Graphics.LEFT | Graphics.VCENTER, 0x444444);

		// The send label sits 10 px above centre at rest and 5 px when pressed, so the text
		// follows the pushed-down button frame.
		mm.button.getAction(8).getFrame(sendPressed ? 1 : 0).paintFrame(g, area[5].centerX() + offx, area[5].centerY() + offy);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.friends[13][1], area[5].centerX() + offx,
				area[5].centerY() + offy + (sendPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
		
		// Restores colour and transform so later drawing starts from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * After this, anim and list are null, and paint and the pointer handlers use them unguarded,
	 * so clear has to come last.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if(list!=null){
			list.clear();
			list = null;
		}
	}

	public void setSelectedFriends(ArrayList<UserInfoBean> friends) {
		this.friends = friends;
	}

	public boolean pointerPressed(float x, float y) {
		// The list sees every press first, so slot picks and scrolling work alongside the dialog
		// buttons.
		list.pointerPressed(x, y);
		if (area[5].contains(x, y)) {
			sendPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		return true;
	}

	public boolean pointerReleased(float x, float y) {
		list.pointerReleased(x, y);

		// Send needs both press and release on area 5; with nothing picked, a toast is shown and
		// the dialog stays open.
		if (area[5].contains(x, y) && sendPressed) {
			friends = list.getSelectedFriends();
			if (friends.size() > 0) {
				for(int i=0;i<friends.size();i++){
					// Each call gets a new Callback, and the dialog hides right after the loop
					// without waiting for replies.
					mm.client.addFollow(friends.get(i), false, new Callback());
				}
				hide(true);
			} else {
				ToastMessage.showToast(Lan.wish[0][8]);
			}
		} else if (area[3].contains(x, y) || area[4].contains(x, y)) {
			allSelected = !allSelected;
			for(int i=0;i<list.items.size();i++){
				FriendsMultiPickFansList.FriendsMultiPickListFansItem item = (FriendsMultiPickFansList.FriendsMultiPickListFansItem) list.items.get(i);
				for(int j=0; j<item.selected.length; j++){
					item.selected[j] = allSelected;
				}
			}
		} else if (area[1].contains(x, y) && closePressed) {
			mm.setActionTriggered();
			hide(true);
		}

		// Cleared on every release, including ones off the buttons, so sliding off a pressed
		// button cancels it.
		sendPressed = false;
		closePressed = false;

		return true;
	}
	
	public boolean pointerDragged(float x, float y) {
		list.pointerDragged(x, y);
		return true;
	}
	
	public int getMaxAvailable() {
		return 10;
	}

	public int getSelectedSum() {
		return friends.size();
	}

	public class FriendsMultiPickFansList extends List {
		public Playerr ani;
		public MGC2MapManager mm;
		public CollisionArea[] itemArea;// 好友区域数据
		/**
		 * Slot size in pixels; iconHeight is also the row height given to setListItems.
		 */
		public float iconWidth = 168;
		public float iconHeight = 228;
		public ArrayList<UserInfoBean> friendList = new ArrayList<UserInfoBean>();
		private int lineSum = 4;

		public FriendsMultiPickFansList(MGC2MapManager mm, CollisionArea listUIArea) {
			super(listUIArea);
			this.mm = mm;
			ani = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);// 加载文件
			// uiArea from frame 51 holds offsets inside a slot (1 badge, 2 name, 3 level, 4
			// avatar); itemArea from frame 50 holds the slot hit boxes, relative to the item
			// centre.
			uiArea = ani.getAction(0).getFrame(51).getCollisionAreas();
			itemArea = ani.getAction(0).getFrame(50).getCollisionAreas();
		}

		public void setData(ArrayList<UserInfoBean> infos) {
			this.friendList = infos;
		}

		public void initData() {
			// Rows round up: 10 users give 10 / 4 = 2 plus 1 for the remainder, so 3 rows, the
			// last holding users 8 and 9 in slots 0 and 1 with null in slots 2 and 3; an empty
			// list gives no rows.
			int sum = (friendList.size() / lineSum + (friendList.size() % lineSum == 0 ? 0 : 1));
			ArrayList<FriendsMultiPickListFansItem> items = new ArrayList<FriendsMultiPickListFansItem>();
			for (int i = 0; i < sum; i++) {
				FriendsMultiPickListFansItem item = new FriendsMultiPickListFansItem();
				item.bean = new UserInfoBean[lineSum];
				for (int j = i * lineSum; j < (i + 1) * lineSum && j < friendList.size(); j++) {
					// j % lineSum turns the overall index into the slot within the row.
					item.bean[j % lineSum] = friendList.get(j);
				}
				items.add(item);
			}
			setListItems(items, iconHeight, 1,true);
		}

		public void paint(Graphics g, float offx, float offy) {
			super.paint(g, offx, offy);
		}

		public void clear() {
			super.clear();
			if (ani != null) {
				ani.clear();
				ani = null;
			}
		}

		/**
		 * Collects users row by row and slot by slot, so they come back in the order given to
		 * setData.
		 */
		public ArrayList<UserInfoBean> getSelectedFriends() {
			ArrayList<UserInfoBean> friends = new ArrayList<UserInfoBean>();
			for (int i = 0; i < items.size(); i++) {
				FriendsMultiPickListFansItem item = (FriendsMultiPickListFansItem) items.get(i);
				for (int j = 0; j < item.selected.length; j++) {
					if (item.selected[j] && item.bean[j] != null) {
						friends.add(item.bean[j]);
					}
				}
			}
			return friends;
		}

		class FriendsMultiPickListFansItem extends ListItem {
			public boolean[] selected = new boolean[lineSum];
			public UserInfoBean[] bean;
			private int selectedIndex = -1;
			private float pressX, pressY;

			public FriendsMultiPickListFansItem() {
			}

			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				for (int i = 0; i < bean.length; i++) {
					if (bean[i] != null) {
						float scale = 1f;
						// Slot centres spread around x: with width 168 and four slots, slots 0 to
						// 3 sit at x-252, x-84, x+84 and x+252.
						float xx = x + iconWidth / 2 + (i - lineSum / 2) * iconWidth;// 显示
						ani.getAction(1).getFrame(53).paintNinePatch(g,
								xx,
								y,
								iconWidth,
								iconHeight);
						// The loaded image is drawn if there is one; otherwise a gender
						// placeholder is drawn (gender 0 uses frame 0, any other frame 1), with a
						// spinner on top while the avatar is still loading.
						if (bean[i].getAvatar().getImage() != null) {
							g.drawImage(bean[i].getAvatar().getImage(),
									xx + uiArea[4].centerX(),
									y + uiArea[4].centerY(),
									uiArea[4].width,
									uiArea[4].height,
									Graphics.HCENTER | Graphics.VCENTER);
						} else if (bean[i].getAvatar().loadingAvatar()) {
							mm.bubble.getAction(2).getFrame(bean[i].getGender() == 0 ? 0 : 1).paintFrame(g, xx + uiArea[4].centerX(), y + uiArea[4].centerY(), uiArea[4].width,
									uiArea[4].height);
							mm.bubble.getAction(3).getFrame(0).paintFrame(g, xx + uiArea[4].centerX(), y + uiArea[4].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1, 1);
						} else {
							mm.bubble.getAction(2).getFrame(bean[i].getGender() == 0 ? 0 : 1).paintFrame(g, xx + uiArea[4].centerX(), y + uiArea[4].centerY(), uiArea[4].width,
									uiArea[4].height);
						}

						ani.getAction(1).getFrame(50).paintFrame(g, xx + uiArea[1].centerX(), y + uiArea[1].centerY(), true, scale);

						mm.font.setSize(20);
						float fontWidth = mm.font.getWidth(bean[i].getUserInfo().nick_name);
						// Long names shrink to fit: a 210 px name in a 168 px area is scaled by
						// 0.8.
						if (fontWidth > uiArea[2].width) {
							mm.font.setScale(uiArea[2].width / fontWidth);
						}
						mm.font.drawString(g, bean[i].getUserInfo().nick_name, xx + uiArea[2].centerX(), y + uiArea[2].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
						mm.friendsLvFont.drawString(g, "v" + bean[i].getUserInfo().getRestaurantLevel(), xx + uiArea[3].centerX(), y + uiArea[3].centerY(), Graphics.HCENTER | Graphics.VCENTER);

						ani.getAction(1).getFrame(selected[i] ? 56 : 55).paintFrame(g, xx , y , true, scale);
					}
				}

			}

			/**
			 * Remembers the slot under the press, tested relative to the item centre, so the
			 * release can check it is the same slot; only slots holding a user count.
			 */
			public void pointerPressed(float x, float y) {
				this.pressX = x;
				this.pressY = y;
				for (int i = 0; i < itemArea.length; i++) {
					if (bean[i] != null) {
						if (itemArea[i].contains(x - centerX, y - centerY)) {
							selectedIndex = i;
							if(selected[i]){
								SoundPlayer.play("btn_deselect");
							}else {
								SoundPlayer.play("btn_bubble2");
							}
						}
					}
				}
			}

			/**
			 * A slot toggles only when actionPerformed is true and the release lands on the slot
			 * that was pressed. All rows are then rescanned, skipping empty slots, to set the
			 * dialog checkbox: it is true when every user is picked, and also when there are no
			 * rows.
			 */
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				if (actionPerformed) {
					for (int i = 0; i < itemArea.length; i++) {
						if (bean[i] != null) {
							if (itemArea[i].contains(x - centerX, y - centerY)) {
								if(selectedIndex == i) {
									selected[i] = !selected[i];
									break;
								}
							}
						}
					}
					
					boolean allSelected = true;
					for(int i=0;i<list.items.size();i++){
						FriendsMultiPickFansList.FriendsMultiPickListFansItem item = (FriendsMultiPickFansList.FriendsMultiPickListFansItem) list.items.get(i);
						for(int j=0; j<item.selected.length; j++){
							if(item.bean[j]==null)continue;
							if(!item.selected[j]){
								allSelected = false;
								break;
							}
						}
					}
					
					FriendMultiPickFansDialog.this.allSelected = allSelected;
					
				}
				// Reset so a release without a matching press cannot toggle a slot.
				selectedIndex = -1;
			}
		}
	}
}
