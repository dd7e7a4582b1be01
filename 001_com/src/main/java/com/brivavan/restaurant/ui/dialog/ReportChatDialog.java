/*
 * Shows a dialog that lists chat records newest first, lets the user tick up to ten of them, type
 * an optional note of at most 128 characters, and report the sender of each ticked record. The
 * outer dialog owns the sprite, the layout areas and the note text, and the inner list builds one
 * item per bean when initData is called. Press handlers record which area was touched. The release
 * handler acts only when the release lands in that same area, then clears every press flag.
 * initData must run before paint, because the list reads beans.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;
import java.util.Date;

public class ReportChatDialog extends Notification {
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] area;
	public CollisionArea[] itemArea;
	public ChatContentList list;
	public ArrayList<ChatContentList.ChatContentItem> items = new ArrayList<ChatContentList.ChatContentItem>();
	private String content = "";
	public ArrayList<ChatRecordBean> beans;
	private boolean closePressed;
	private boolean listPressed;
	private boolean reportPressed;
	private boolean txtPressed;

	public ReportChatDialog(MGC2MapManager mapManager) {
		mm = mapManager;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(151).getReformedCollisionAreas();
		itemArea = anim.getAction(0).getFrame(152).getCollisionAreas();
		// The list's constructor reads anim through the outer instance, so anim must be assigned
		// first; area[4] becomes the list's viewport.
		list = new ChatContentList(mm, area[4]);
		appear = bigPanel;
	}

	/**
	 * beans must be stored before list.initData runs, because the list reads this field; every
	 * call rebuilds the list from scratch.
	 */
	public void initData(ArrayList<ChatRecordBean> beans) {
		this.beans = beans;
		list.initData();
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1.0f);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.infos[9][4], area[2].x + x, area[2].centerY() + y, 0x6, 0x5a0808, 0xfffd00, 0xff7900, 0x3, true);
		}
		mm.font.setSize(28);
		mm.button.getAction(3).getFrame(reportPressed ? 1 : 0).paintFrame(g, area[5]);
		// The label moves with the pressed button frame: it is drawn 10 pixels above centre when
		// up and 2 pixels above when pressed.
		mm.font.drawBorderedStringWidth(g, Lan.infos[9][4], area[5].centerX(), area[5].centerY() + (reportPressed ? -2 : -10), 0x3, 0x138200, 0xffffff, 0x3);

		anim.getAction(1).getFrame(43).paintNinePatch(g, area[6]);
		mm.font.setSize(28);
		mm.font.drawString(g, Lan.chat[3][9], area[7].x + 20.0f, area[7].centerY(), 0x6, 0x444444);
		mm.font.drawStringMulti(g, content, area[6].x + 20.0f, area[6].centerY(), 0x6, 0x444444, area[6].width);

		list.paint(g, x, y);

		g.setColor(0xffffff);

		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float px, float py) {
		// Only the first matching area, in the order cross, list, note, report, gets its flag, so
		// where areas overlap the earlier one wins.
		if (area[1].contains(px, py)) {// cross
			closePressed = true;
			SoundPlayer.play("btn_close");

		} else if (area[3].contains(px, py)) {// list
			listPressed = true;
			list.pointerPressed(px, py);
		} else if (area[6].contains(px, py)) {// txt
			txtPressed = true;
		} else if (area[5].contains(px, py)) {
			reportPressed = true;
		}
		return super.pointerPressed(px, py);
	}

	@Override
	public boolean pointerDragged(float px, float py) {
		// Drags scroll the list only when the press began inside the list frame.
		if (listPressed) {
			list.pointerDragged(px, py);
		}
		return super.pointerDragged(px, py);
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		// Each action needs both its press flag and a release inside the same area, so sliding off
		// a button before lifting cancels it.
		if (area[1].contains(px, py) && closePressed) {// cross
			hide(true);
		} else if (area[6].contains(px, py) && txtPressed) {
			MGC2Main.instance.handler.showInput(Lan.sendGift[0][2], content, new Callback() {
				@Override
				public void callback(Object obj) {
					// The callback runs after the input box closes; a 150-character entry is cut
					// to its first 128 characters.
					String str = obj.toString();
					if (str.length() > 128) {
						str = str.substring(0, 128);
					}
					content = str;
				}
			});
		} else if (area[5].contains(px, py) && reportPressed) {
			// Sends one reportUser call per ticked item, each carrying the note, a fixed tag, the
			// record id, its local time and the message text. The toast appears only if at least
			// one report was sent, but the dialog hides either way.
			int counts = 0;
			// 得到选中的项
			for (int i = 0; i < list.items.size(); i++) {
				ChatContentList.ChatContentItem item = (ChatContentList.ChatContentItem) list.items.get(i);
				if (item.selected) {
					counts++;
					mm.client.reportUser(item.bean.from_user_id, mm.user.getNickName(), item.bean.from_user_nick, content + " [举报不当聊天内容][" + item.bean.id + "][" + new Date(item.bean.time).toLocaleString() + "]" + item.bean.content, false);
				}
			}
			if (counts > 0) {
				ToastMessage.showToast(Lan.info[0][130]);
			}
			hide(true);
		}

		// The list gets the release after the dialog's own handling, and the flags are reset
		// afterwards so the next gesture starts clean.
		if (listPressed) {
			list.pointerReleased(px, py);
		}

		closePressed = false;
		reportPressed = false;
		txtPressed = false;
		listPressed = false;

		return super.pointerReleased(px, py);
	}

	public class ChatContentList extends List {
		public MGC2MapManager mm;
		public int itemWidth = 100;

		public ChatContentList(MGC2MapManager mapManager, CollisionArea collisionArea) {
			super(collisionArea);
			mm = mapManager;
			// Per-item layout rectangles: uiArea[0] gives the row height, [1] the avatar, [2] the
			// text bubble and [3] the check box, all relative to the item centre.
			uiArea = anim.getAction(0).getFrame(152).getCollisionAreas();
		}

		@Override
		public void initData() {
			super.clear();
			ArrayList<ChatContentItem> temp = new ArrayList<ChatContentList.ChatContentItem>();
			for (int i = 0; i < beans.size(); i++) {
				ChatContentItem item = new ChatContentItem();
				item.id = i;
				// Items are filled in reverse: with three beans, item 0 gets beans[2] and item 2
				// gets beans[0].
				item.bean = beans.get(beans.size() - 1 - i);
				item.avatar = Avatar.getAvatar(item.bean.from_user_id, 0, item.bean.avatar_update_time, 0, 1, true);

				temp.add(item);
			}
			ReportChatDialog.this.items = temp;
			setListItems(temp, uiArea[0].getHeight(), 1, true);
		}

		class ChatContentItem extends ListItem {
			public ChatRecordBean bean;
			public Avatar avatar;
			private float pressX;
			private float pressY;
			public boolean selected;

			@Override
			public void clear() {
				super.clear();
			}

			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;

				// Coordinates become item-relative by subtracting the item centre. Selection
				// toggles here on press, because release does nothing.
				if (uiArea[3].contains(x - centerX, y - centerY)) {// bt
					int sum = 0;
					for (int i = 0; i < list.items.size(); i++) {
						ChatContentItem item = (ChatContentItem) list.items.get(i);
						if (item.selected) {
							sum++;
						}
					}

					// Unticking is always allowed, but ticking is allowed only while fewer than
					// ten items are ticked. With ten already ticked, tapping an unticked item
					// shows a toast and leaves it unticked. The sound plays in both cases.
					if (selected || sum < 10) {
						selected = !selected;
					} else {
						ToastMessage.showToast(Lan.errorCode[1][4]);
					}
					SoundPlayer.play("btn_bubble2");
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean clicked) {

			}

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);

				anim.getAction(1).getFrame(17).paintNinePatch(g, x + uiArea[2].centerX(), y + uiArea[2].centerY(), uiArea[2].width, uiArea[2].height);
				// Draws the avatar image once it has loaded. While it loads, a placeholder and a
				// spinner frame are drawn; the spinner value steps by 45 every 15 ticks, so tick
				// 30 gives 90.
				if (avatar.getImage() != null) {
					g.drawImage(avatar.getImage(), x + uiArea[1].centerX(), y + uiArea[1].centerY(), uiArea[1].width, uiArea[1].height, 0x3);
				} else {
					if (avatar.loadingAvatar()) {
						mm.bubble.getAction(2).getFrame(0).paintFrame(g, x + uiArea[1].centerX(), y + uiArea[1].centerY(), uiArea[1].width, uiArea[1].height);
						mm.bubble.getAction(3).getFrame(0).paintFrame(g, x + uiArea[1].centerX(), y + uiArea[1].centerY(), ((Global.MAIN_LOOP_N / 15L) * 45L), true, 1, 1);
					} else {
						mm.bubble.getAction(2).getFrame(0).paintFrame(g, x + uiArea[1].centerX(), y + uiArea[1].centerY(), uiArea[1].width, uiArea[1].height);
					}
				}
				mm.mainui.getAction(2).getFrame(0).paintFrame(g, (uiArea[1].centerX()) + x, y + uiArea[1].centerY());
				mm.font.setSize(20);
				String timeStr = " #BBBBBB" + bean.getTimeStr();

				// Debug builds show the full local timestamp and the sender id on their own line
				// instead of the short time suffix.
				if (Statics.DEBUG_ON) {
					String boy = "#444444" + new Date(bean.time).toLocaleString() + " userid=" + bean.from_user_id + "\n";
					mm.font.drawStringWithColor(g, boy + "#444444" + bean.from_user_nick + ":  #595959" + bean.content, uiArea[2].x + x + 20.0f, y + uiArea[2].y + 10.0f, 0x14,
							uiArea[2].width - 40.0f);
				} else {
					mm.font.drawStringWithColor(g, "#444444" + bean.from_user_nick + ":  #595959" + bean.content + timeStr, uiArea[2].x + x + 20.0f, y + uiArea[2].y + 10.0f, 0x14,
							uiArea[2].width - 40.0f);
				}
				mm.dialog.getAction(1).getFrame(selected ? 45 : 44).paintFrame(g, x + uiArea[3].centerX(), y + uiArea[3].centerY());
			}
		}
	}
}
