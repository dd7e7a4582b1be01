/*
 * Shows a modal dialog where the player ticks friends from a four-column grid, up to a selection
 * limit, and confirms with a send button. The outer panel draws the frame, title, close button, a
 * "selected/limit" counter and the send button, and hands each press, release and drag to the
 * nested list first. Each list row holds up to four friends with a parallel array of selected
 * flags. Tapping a cell toggles its flag and then rebuilds the outer friends list from all rows;
 * the counter and the limit check both read that list. Send passes it to the callback and hides
 * the dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class FriendMultiPickTakeoutDialog extends AbstractPanel {

	/**
	 * Current selection, rebuilt from the rows' flags after each tap; setSelectedFriends replaces
	 * it without touching those flags.
	 */
	public ArrayList<UserInfoBean> friends;

	public FriendsMultiPickTakeoutList list;

	private MGC2MapManager mm;

	public Playerr anim;
	public CollisionArea[] area;

	private String title;
	private String buttonText;

	private String selectText;
	private int selectLimit;

	public FriendMultiPickTakeoutDialog(MGC2MapManager mm, String title, String button,
			String selectText, int limit) {
		this.friends = new ArrayList<UserInfoBean>();
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Rectangles by role, as used below: 0 and 2 background panels, 1 close button, 3 counter
		// text, 5 send button, 6 title, 7 list bounds.
		area = anim.getAction(0).getFrame(58).getReformedCollisionAreas();
		list = new FriendsMultiPickTakeoutList(mm, area[7]);
		this.title = title;
		buttonText = button;
		this.selectText = selectText;
		this.selectLimit = limit;

		appear = bigPanel;
	}

	public void setFriendList(ArrayList<UserInfoBean> list) {
		this.list.setData(list);
		this.list.initData();
	}

	@Override
	public void paint(Graphics g, float ax, float ay) {
		super.paint(g, ax, ay);
		anim.getAction(1).getFrame(2)
				.paintNinePatch(g, area[0].centerX(), area[0].centerY(),
						area[0].width, area[0].height);
		anim.getAction(1).getFrame(13)
				.paintNinePatch(g, area[2].centerX(), area[2].centerY(),
						area[2].width, area[2].height);
		// The title is skipped while the hide transition runs.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, title, ax + area[6].x, ay + area[6].centerY(),
					Graphics.LEFT | Graphics.VCENTER, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1.0f);
		list.paint(g, ax, ay);

		mm.font.setSize(28);
		// With two friends picked and a limit of five, "{0}" becomes "2/5"; the text sits 5 px
		// lower while send is held, matching the pressed button frame.
		mm.font.drawString(g, selectText.replace("{0}", getSelectedSum() + "/" + selectLimit),
				ax + area[3].x, ay + area[3].centerY() + (sendPressed ? -5 : -10),
				Graphics.LEFT | Graphics.VCENTER, 0x444444);
		mm.button.getAction(8).getFrame(sendPressed ? 1 : 0)
				.paintFrame(g, area[5].centerX() + ax, area[5].centerY() + ay);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, buttonText, ax + area[5].centerX(),
				ay + area[5].centerY() + (sendPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER,
				0x138200, 0xffffff, 2);

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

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

	public void setSelectedFriends(ArrayList<UserInfoBean> friends) {
		this.friends = friends;
	}

	@Override
	public boolean pointerPressed(float px, float py) {
		// The list sees the event first, so taps on friend cells work even though the dialog
		// consumes every event by returning true.
		list.pointerPressed(px, py);

		if (area[5].contains(px, py)) {
			sendPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[1].contains(px, py)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}

		return true;
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		list.pointerReleased(px, py);

		// A button fires only when the press and the release both land on it.
		if (area[5].contains(px, py) && sendPressed) {
			mm.setActionTriggered();
			friends = list.getSelectedFriends();
			// The limit is checked again before the selection is handed to the callback; over the
			// limit a toast is shown and the dialog stays open.
			if (friends.size() <= selectLimit) {
				callback.callback(friends);
				hide(true);
			} else {
				ToastMessage.showToast(Lan.takeout[0][2]);
			}
		} else if (area[1].contains(px, py) && closePressed) {
			mm.setActionTriggered();
			this.hide(true);
		}

		// Both flags are cleared on every release, so a press released off its button cannot fire
		// later.
		sendPressed = closePressed = false;

		return true;
	}

	@Override
	public boolean pointerDragged(float px, float py) {
		list.pointerDragged(px, py);
		return true;
	}

	public int getSelectedSum() {
		return friends.size();
	}

	public int getMaxAvailable() {
		return 10;
	}

	private boolean closePressed;
	private boolean sendPressed;

	public class FriendsMultiPickTakeoutList extends List {
		public float iconWidth = 168;
		public float iconHeight = 228;

		public Playerr ani;

		public ArrayList<UserInfoBean> friendList = new ArrayList<UserInfoBean>();

		private int lineSum = 4;
		public CollisionArea[] itemArea;

		public MGC2MapManager mm;

		public FriendsMultiPickTakeoutList(MGC2MapManager mm, CollisionArea ca) {
			super(ca);
			this.mm = mm;
			ani = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			uiArea = ani.getAction(0).getFrame(51).getCollisionAreas();
			itemArea = ani.getAction(0).getFrame(50).getCollisionAreas();
		}

		public void setData(ArrayList<UserInfoBean> friendList) {
			this.friendList = friendList;
		}

		@Override
		public void initData() {
			super.clear();
			// one row per lineSum friends, rounded up
			int rowSum = friendList.size() / lineSum;
			// With 9 friends, 9 / 4 = 2 plus 1 for the remainder gives 3 rows; the last row holds
			// friend 8 in slot 0 and nulls in slots 1 to 3.
			rowSum += friendList.size() % lineSum != 0 ? 1 : 0;
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			for (int i = 0; i < rowSum; i++) {
				FriendsMultiPickListTakeoutItem item = new FriendsMultiPickListTakeoutItem();
				item.bean = new UserInfoBean[lineSum];
				for (int j = i * lineSum; j < (i + 1) * lineSum; j++) {
					if (j >= friendList.size())
						break;

					// j % lineSum turns the overall friend index into the column within this row.
					item.bean[j % lineSum] = friendList.get(j);
				}
				items.add(item);
			}

			// Each row is one icon tall.
			setListItems(items, iconHeight, 1, true);
		}

		@Override
		public void paint(Graphics g, float ax, float ay) {
			super.paint(g, ax, ay);
		}

		@Override
		public void clear() {
			super.clear();
			if (ani != null) {
				ani.clear();
				ani = null;
			}
		}

		public ArrayList<UserInfoBean> getSelectedFriends() {
			ArrayList<UserInfoBean> temp = new ArrayList<UserInfoBean>();

			// Friends are collected row by row, left to right; a flagged slot with no friend adds
			// nothing.
			for (int i = 0; i < items.size(); i++) {
				FriendsMultiPickListTakeoutItem item = (FriendsMultiPickListTakeoutItem) items.get(i);
				for (int j = 0; j < item.selected.length; j++) {
					if (item.selected[j]) {
						if (item.bean[j] != null)
							temp.add(item.bean[j]);
					}
				}
			}

			return temp;
		}

		class FriendsMultiPickListTakeoutItem extends ListItem {
			public UserInfoBean[] bean;
			private float pressX, pressY;

			public boolean[] selected;

			/**
			 * Column of the cell the current press landed on, or -1 when it landed on none.
			 */
			private int selectedIndex = -1;

			public FriendsMultiPickListTakeoutItem() {
				selected = new boolean[lineSum];
			}

			@Override
			public void drawItem(Graphics g, float ax, float ay) {
				super.drawItem(g, ax, ay);

				for (int i = 0; i < bean.length; i++) {
					if (bean[i] == null)
						continue;
					// lineSum / 2 is integer 2, so with a 168 px icon the four cell centres fall
					// at ax - 252, ax - 84, ax + 84 and ax + 252, centring the row on ax.
					float x = ax + iconWidth / 2 + (i - (lineSum / 2)) * iconWidth;
					float y = ay;
					ani.getAction(1).getFrame(53)
							.paintNinePatch(g, x, y, iconWidth, iconHeight);

					if (bean[i].getAvatar().getImage() != null) {
						g.drawImage(bean[i].getAvatar().getImage(), x + uiArea[4].centerX(),
								y + uiArea[4].centerY(), uiArea[4].width, uiArea[4].height,
								Graphics.HCENTER | Graphics.VCENTER);
					} else if (bean[i].getAvatar().loadingAvatar()) {
						// While the avatar image is still loading, a placeholder picked by gender
						// (0 gives frame 0, anything else frame 1) is drawn with a spinner over
						// it.
						mm.bubble.getAction(2).getFrame(bean[i].getGender() == 0 ? 0 : 1).paintFrame(g,
								x + uiArea[4].centerX(),
								y + uiArea[4].centerY(), uiArea[4].width, uiArea[4].height);
						// The spinner's angle comes from the main loop counter, so it turns as
						// frames advance.
						mm.bubble.getAction(3).getFrame(0).paintFrame(g, x + uiArea[4].centerX(),
								y + uiArea[4].centerY(),
								Global.MAIN_LOOP_N / 15 * 45, true, 1, 1);
					} else {
						mm.bubble.getAction(2).getFrame(bean[i].getGender() == 0 ? 0 : 1).paintFrame(g,
								x + uiArea[4].centerX(),
								y + uiArea[4].centerY(), uiArea[4].width, uiArea[4].height);
					}

					ani.getAction(1).getFrame(50).paintFrame(g, x + uiArea[1].centerX(),
							y + uiArea[1].centerY(), true, 1);

					mm.font.setSize(20);
					float sw = mm.font.getWidth(bean[i].getUserInfo().nick_name);
					// A nickname wider than its slot is scaled down to fit; at 200 px in a 100 px
					// slot the scale becomes 0.5.
					if (sw > uiArea[2].width) {
						mm.font.setScale(uiArea[2].width / sw);
					}
					mm.font.drawString(g, bean[i].getUserInfo().nick_name,
							x + uiArea[2].centerX(), y + uiArea[2].centerY(),
							Graphics.HCENTER | Graphics.VCENTER, 0x444444);

					mm.friendsLvFont.drawString(g, "v" + bean[i].getUserInfo().getRestaurantLevel(),
							x + uiArea[3].centerX(), y + uiArea[3].centerY(),
							Graphics.HCENTER | Graphics.VCENTER);

					// The tick frame is 56 for a selected friend and 55 otherwise.
					ani.getAction(1).getFrame(selected[i] ? 56 : 55).paintFrame(g, x, y, true, 1);
				}
			}

			@Override
			public void pointerPressed(float px, float py) {
				pressX = px;
				pressY = py;
				for (int i = 0; i < itemArea.length; i++) {
					if (bean[i] == null)
						continue;

					// Hit areas are relative to the row's centre, so the pointer is shifted into
					// row-local coordinates.
					if (itemArea[i].contains(px - centerX, py - centerY)) {
						selectedIndex = i;
						if (selected[i])
							SoundPlayer.play("btn_deselect");
						else
							SoundPlayer.play("btn_bubble2");
					}
				}
			}

			@Override
			public void pointerReleased(float px, float py, boolean triggered) {
				if (triggered) {
					for (int i = 0; i < itemArea.length; i++) {
						if (bean[i] == null)
							continue;

						if (itemArea[i].contains(px - centerX, py - centerY)) {
							// The cell under the release must be the one that was pressed, so
							// dragging from one cell to another toggles nothing.
							if (selectedIndex != i)
								continue;

							if (!selected[i]) {
								// Only adding is limited: with a limit of 3 and 3 already chosen,
								// 3 + 1 > 3 shows the toast and leaves the flag unset, while
								// deselecting is always allowed.
								if (friends.size() + 1 > selectLimit) {
									ToastMessage.showToast(Lan.takeout[0][2]);
									break;
								}
							}

							selected[i] = !selected[i];
							break;
						}
					}

					// The outer selection is refreshed so the counter and the next limit check see
					// this toggle.
					friends = list.getSelectedFriends();
				}
				// Reset on every release, so each toggle needs a fresh press on a cell.
				selectedIndex = -1;
			}
		}
	}
}
