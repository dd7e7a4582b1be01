/*
 * Shows a dialog that lists chat messages, lets the user tick up to ten of them, type a note, and
 * report each ticked message's sender. The constructor reads its layout from collision areas in
 * frames 151 and 152 of the dialog sprite. initData must be called with the chat beans before the
 * list has rows. Each press records which region it hit, and the matching release acts only if it
 * lands in that same region. The close region hides the dialog, the text field opens an input box,
 * and the report button sends one report per ticked row and then hides.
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

	public ChatContentList list;
	public ArrayList<ChatContentList.ChatContentItem> items = new ArrayList<>();
	public ArrayList<ChatRecordBean> beans;

	private boolean closePressed;
	private boolean listPressed;
	private boolean reportPressed;
	private boolean txtPressed;

	public CollisionArea[] area;
	public CollisionArea[] itemArea;
	public Playerr anim;

	private String content = "";

	public ReportChatDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Indexes into area as used below: 0 background, 1 close button, 2 title, 3 list frame, 4
		// list bounds, 5 report button, 6 text field, 7 field label.
		area = anim.getAction(0).getFrame(151).getReformedCollisionAreas();
		itemArea = anim.getAction(0).getFrame(152).getCollisionAreas();
		list = new ChatContentList(mm, area[4]);
		appear = bigPanel;
	}

	/**
	 * The beans list is kept by reference and read by ChatContentList.initData, so it must not be
	 * null.
	 */
	public void initData(ArrayList<ChatRecordBean> beans) {
		this.beans = beans;
		list.initData();
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);

		{
			// content
			anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);

		}

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], 
				closePressed ? 0.9f : 1f);

		// The title is skipped while the hide animation runs.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.infos[9][4], area[2].x + offx, area[2].centerY() + offy,
					Graphics.LEFT | Graphics.VCENTER, 0x5A0808,
					0xfffd00, 0xff7900, 3, true);
		}

		mm.font.setSize(28);


		{
			mm.button.getAction(3).getFrame(reportPressed ? 1 : 0).paintFrame(g, area[5]);
			mm.font.drawBorderedStringWidth(g, Lan.infos[9][4], area[5].centerX(),
					area[5].centerY() + (reportPressed? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 3);
			
			anim.getAction(1).getFrame(43).paintNinePatch(g, area[6]);
			
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.chat[3][9], 20 + area[7].x, area[7].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x444444);
			// The note text wraps to the text field's width.
			mm.font.drawStringMulti(g, content, 20+area[6].x, area[6].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x444444, area[6].width);
		}


		list.paint(g, offx, offy);

		g.setColor(0xffffff);
		// Restores the white colour and the default transform so later drawing is not affected by
		// settings left from this paint.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	public boolean pointerPressed(float x, float y) {
		// The checks run in this order, so if regions overlap, the earlier one takes the press;
		// super is called in every case.
		if (area[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[3].contains(x, y)) {
			listPressed = true;
			list.pointerPressed(x, y);
		}  else if (area[6].contains(x, y)) {
			txtPressed = true;
		}  else if (area[5].contains(x, y)) {
			reportPressed = true;
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerDragged(float x, float y) {
		// Drags reach the list only when the press began inside its frame, so scrolling cannot
		// start from a button.
		if (listPressed) {
			list.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		// The flag and the hit test together mean a press that slides off a button does nothing
		// when it is released.
		if (area[1].contains(x, y) && closePressed) {
			hide(true);			
		} else if (area[6].contains(x, y) && txtPressed) {
			MGC2Main.instance.handler.showInput(Lan.sendGift[0][2], content, new Callback() {
				@Override
				public void callback(Object obj) {
					String txt = obj.toString();
					// Input is cut to 128 characters; a 200-character entry keeps its first 128.
					if (txt.length() > 128) {
						txt = txt.substring(0, 128);
					}
					content = txt;
				}
			});
		} else if (area[5].contains(x, y) && reportPressed) {
			// Each ticked row sends its own report, carrying the note plus a tag, the message id,
			// its local time and its text. The toast shows only if at least one report was sent,
			// but the dialog hides either way.
			int reportSum = 0;
			for (int i = 0; i < list.items.size(); i++) {
				com.brivavan.restaurant.ui.dialog.ReportChatDialog.ChatContentList.ChatContentItem item = (com.brivavan.restaurant.ui.dialog.ReportChatDialog.ChatContentList.ChatContentItem) list.items.get(i);
				if (item.selected) {
					reportSum++;
					mm.client.reportUser(item.bean.from_user_id, mm.user.getNickName(), item.bean.from_user_nick, content + " [举报不当聊天内容][" + item.bean.id + "][" + new Date(item.bean.time).toLocaleString() + "]" + item.bean.content, false);
				}
			}
			if (reportSum > 0) {
				ToastMessage.showToast(Lan.info[0][130]);
			}
			hide(true);
		}

		// The list gets the release even when the finger ends outside its frame, so a press it
		// received is always closed.
		if (listPressed) {
			list.pointerReleased(x, y);
		}

		// All press flags are cleared on every release, whether or not an action ran.
		txtPressed = closePressed = reportPressed = listPressed = false;
		return super.pointerReleased(x, y);
	}

	public class ChatContentList extends List {

		public MGC2MapManager mm;
		public int itemWidth = 100;

		public ChatContentList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			// Row layout from frame 152: 0 sets the row height, 1 the avatar, 2 the message
			// bubble, 3 the tick box.
			uiArea = anim.getAction(0).getFrame(152).getCollisionAreas();
		}

		/**
		 * Rows are built in reverse bean order; with three beans, row 0 shows bean 2 and row 2
		 * shows bean 0.
		 */
		public void initData() {
			super.clear();
			ArrayList<ChatContentItem> items = new ArrayList<ChatContentItem>();
			for (int i = 0; i < beans.size(); i++) {
				ChatContentItem item = new ChatContentItem();
				item.id = i;
				item.bean = beans.get(beans.size() - 1 - i);
				item.avatar = Avatar.getAvatar(item.bean.from_user_id, 0, item.bean.avatar_update_time,
						0, 1, true);
				items.add(item);
			}
			// The new rows also replace the outer dialog's items field.
			ReportChatDialog.this.items = items;
			setListItems(items, uiArea[0].getHeight(), 1, true);
		}

		class ChatContentItem extends ListItem {
			public boolean selected;
			public ChatRecordBean bean;
			public Avatar avatar;

			public void clear() {
				super.clear();

			}

			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);

				anim.getAction(1).getFrame(17).paintNinePatch(g, x + uiArea[2].centerX(), y + uiArea[2].centerY(), uiArea[2].width, uiArea[2].height);
				// If the avatar image is not ready, a placeholder is drawn. While the avatar
				// loads, a spinner is added whose value steps by 45 every 15 main-loop ticks; for
				// example, tick 47 gives 3 × 45 = 135.
				if (avatar.getImage() != null) {
					g.drawImage(avatar.getImage(), x + uiArea[1].centerX(), y + uiArea[1].centerY(), uiArea[1].width, uiArea[1].height, Graphics.HCENTER | Graphics.VCENTER);
				} else if (avatar.loadingAvatar()) {
					mm.bubble.getAction(2).getFrame(0).paintFrame(g, x + uiArea[1].centerX(), y + uiArea[1].centerY(), uiArea[1].width, uiArea[1].height);
					mm.bubble.getAction(3).getFrame(0).paintFrame(g, x + uiArea[1].centerX(), y + uiArea[1].centerY(), (Global.MAIN_LOOP_N / 15) * 45 , true, 1, 1);
				} else {
					mm.bubble.getAction(2).getFrame(0).paintFrame(g, x + uiArea[1].centerX(), y + uiArea[1].centerY(), uiArea[1].width, uiArea[1].height);
				}
				mm.mainui.getAction(2).getFrame(0).paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y);
				mm.font.setSize(20);
				// The '#' colour codes inside the string switch colours: grey for the name, darker
				// for the text, light for the time. The text wraps to the bubble width minus 40
				// and starts 20 pixels in.
				String s = " #BBBBBB" + bean.getTimeStr();
				if (Statics.DEBUG_ON) {
					String head = "#444444" + new Date(bean.time).toLocaleString() + " userid=" + bean.from_user_id + "\n";
					mm.font.drawStringWithColor(g, (head + "#444444" + bean.from_user_nick + ":  #595959" + bean.content + s), 20 + uiArea[2].x + x, 10
							+ uiArea[2].y + y, Graphics.LEFT | Graphics.TOP, uiArea[2].width - 40);
				} else {
					mm.font.drawStringWithColor(g, ("#444444" + bean.from_user_nick + ":  #595959" + bean.content + s), 20 + uiArea[2].x + x, 10
							+ uiArea[2].y + y, Graphics.LEFT | Graphics.TOP, uiArea[2].width - 40);

				}
				// Frame 45 draws a ticked box and frame 44 an empty one.
				mm.dialog.getAction(1).getFrame(selected ? 45 : 44).paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);

			}

			private float pressX;
			private float pressY;

			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// The tap point is made relative to the row's centre before it is tested against
				// the tick box.
				if (uiArea[3].contains(x - centerX, y - centerY)) {
					int reportSum = 0;
					for (int i = 0; i < list.items.size(); i++) {
						com.brivavan.restaurant.ui.dialog.ReportChatDialog.ChatContentList.ChatContentItem item = (com.brivavan.restaurant.ui.dialog.ReportChatDialog.ChatContentList.ChatContentItem) list.items.get(i);
						if (item.selected) {
							reportSum++;
						}
					}

					// Unticking is always allowed, but ticking needs fewer than ten rows already
					// ticked. With ten ticked, a tap on another row shows an error toast instead,
					// so at most ten reports go out. The sound plays in both cases.
					if (selected || (!selected && reportSum < 10)) {
						selected = !selected;
					} else {
						ToastMessage.showToast(Lan.errorCode[1][4]);
					}

					SoundPlayer.play("btn_bubble2");

					return;
				}

			}

			public void pointerReleased(float x, float y, boolean actionPerformed) {

			}

		}

	}
}
