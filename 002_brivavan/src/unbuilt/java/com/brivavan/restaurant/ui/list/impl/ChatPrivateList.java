/*
 * Shows a scrolling list of chat records, one row per ChatRecordBean, drawing an avatar, a colored
 * name line with the time, and either the message text or voice-clip controls. setData compares an
 * incoming batch with beans by id and passes only unseen records to addRecord. addRecord sizes
 * each row from how many wrapped lines its content needs and scrolls to the end. Row layout comes
 * from the itemArea rectangles given to the constructor: 0 avatar and bubble, 1 name line, 2 body,
 * 3 voice button, 4 tap area that opens a user dialog.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.ui.dialog.UserInfoDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;
import java.util.Date;

public class ChatPrivateList extends List {
	public MGC2MapManager mm;

	/**
	 * Both start at 45, but the constructor overwrites them with the font height at size 32;
	 * itemHeight is the per-line height used when sizing rows.
	 */
	public float itemHeight = 45, lineHeight = 45;

	public ArrayList<ChatRecordBean> beans;

	/**
	 * itemWidth is the list area's width; rectSize is a fixed 70 added to each row's height on top
	 * of its text lines.
	 */
	public float itemWidth, rectSize;

	/**
	 * Rows index entries 0 to 4, so the array needs at least five rectangles.
	 */
	public CollisionArea itemArea[];

	/**
	 * Returns only records whose id is not already in beans, in received order. Each id is checked
	 * only against beans as they were before this call, so two records with the same new id in one
	 * batch are both added.
	 */
	public ArrayList<ChatRecordBean> setData(ArrayList<ChatRecordBean> received) {
		ArrayList<ChatRecordBean> added = new ArrayList<ChatRecordBean>();

		// 获取新消息的数组
		for (int i = 0; i < received.size(); i++) {
			ChatRecordBean bean = received.get(i);
			boolean exist = false;
			for (int c = 0; c < beans.size(); c++) {
				if (bean.id == beans.get(c).id) {
					exist = true;
					break;
				}
			}
			if (!exist)
				added.add(bean);
		}

		// 加新消息
		for (int i = 0; i < added.size(); i++) {
			ChatRecordBean bean = added.get(i);
			// addRecord appends to beans, so later setData calls will treat these ids as existing.
			addRecord(bean);
		}

		return added;
	}

	public ChatPrivateList(MGC2MapManager mm, CollisionArea area, CollisionArea[] itemArea) {
		super(area);
		beans = new ArrayList<ChatRecordBean>();
		this.mm = mm;
		itemWidth = area.width;
		mm.font.setSize(32);
		itemHeight = lineHeight = mm.font.getHeight();
		rectSize = 70;
		this.itemArea = itemArea;
		// beans was just created empty, so this builds an empty list before any records arrive.
		initData();
		toEnd();
	}

	class ChatListItem extends ListItem {
		public ChatRecordBean bean;
		public Avatar avatar;

		@Override
		public void clear() {
			bean = null;
			if (avatar != null) {
				avatar.clear();
				avatar = null;
			}
		}

		public void setBean(ChatRecordBean bean) {
			this.bean = bean;
			// The avatar is looked up by sender id and avatar update time.
			avatar = Avatar.getAvatar(bean.from_user_id, 0, bean.avatar_update_time, 0, 2, true);
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);

			mm.font.setSize(32);
			float halfW = mm.chatDialog.anim.getAction(1).getFrame(59).modules[0].halfW;
			// 头像占位
			CollisionArea c = itemArea[0];
			int leave = 4;
			// There are three avatar states: a ready image is drawn 4 pixels smaller than area 0;
			// while loading, a placeholder frame is drawn plus a spinner; otherwise only the
			// placeholder. The placeholder frame is chosen by mm.user's gender, not the sender's.
			// Every y here subtracts itemSize * 0.5, so y is the row's center and itemArea offsets
			// are measured from the row top (itemSize 150, y 300 gives top 225).
			if (avatar.getImage() != null) {
				g.drawImage(avatar.getImage(), x + itemArea[0].centerX(), itemArea[0].centerY() + y - itemSize * 0.5f, c.width - leave, c.height - leave, Graphics.HCENTER | Graphics.VCENTER);
			} else if (avatar.loadingAvatar()) {
				mm.bubble.getAction(2).getFrame(mm.user.getGender()==0 ? 0 : 1).paintFrame(g, x + itemArea[0].centerX(), itemArea[0].centerY() + y - itemSize * 0.5f, c.width - leave, c.height - leave);

				// rotating loading indicator
				mm.bubble.getAction(3).getFrame(0).paintFrame(g, x + itemArea[0].centerX(), 
						itemArea[0].centerY() + y - itemSize * 0.5f, Global.MAIN_LOOP_N/15*45,true,1,1);
			}else {
				mm.bubble.getAction(2).getFrame(mm.user.getGender()==0 ? 0 : 1).paintFrame(g, x + itemArea[0].centerX(), itemArea[0].centerY() + y - itemSize * 0.5f, c.width - leave, c.height - leave);
			}

			// Gray-colored time prefix that is shared by every name line below; debug builds
			// append the record id.
			String str = " #BBBBBB" + bean.getTimeStr();
			if (Statics.DEBUG_ON)
				str = str + "     " + bean.id;

			if (bean.type == 1) {

				mm.chatDialog.anim.getAction(1).getFrame(59).paintNinePatch(g, x + itemArea[0].centerX(), itemArea[0].centerY() + y - itemSize * 0.5f, c.width, c.height);
				mm.font.drawStringWithColor(g, "#f76d6a[" + bean.from_user_nick + "]" + str, 
						x + itemArea[1].x,
						itemArea[1].centerY() + y - itemSize * 0.5f, Graphics.LEFT | Graphics.VCENTER, 99999);

				mm.font.drawStringWithColor(g, "#f76d6a" + bean.content, x + itemArea[2].x,
						itemArea[2].y + y - itemSize * 0.5f, Graphics.LEFT | Graphics.TOP, itemWidth - 100);

			} else if (bean.type == 2) {
				// voice message
				if (bean.winner) {
					// Winner bubbles are tinted by setting the graphics color before painting,
					// then reset to white so later drawing is untinted.
					g.setColor(0xff7fe2, g.a);
					mm.chatDialog.anim.getAction(1).getFrame(59).paintNinePatch(g, x + itemArea[0].centerX(), itemArea[0].centerY() + y - itemSize * 0.5f, c.width, c.height);
					g.setColor(0xffffff, g.a);
				} else {
					// Frame 60 is used when vipLevel is positive, frame 59 otherwise.
					mm.chatDialog.anim.getAction(1).getFrame(bean.vipLevel > 0 ? 60 : 59).paintNinePatch(g, x + itemArea[0].centerX(), itemArea[0].centerY() + y - itemSize * 0.5f, c.width,
							c.height);
				}
				
				if (bean.winner) {
					mm.font.drawStringWithColor(g, "#ff7fe2[" + bean.from_user_nick + "#ff7fe2]" + str, x + itemArea[1].x,
							itemArea[1].centerY() + y - itemSize * 0.5f, Graphics.LEFT | Graphics.VCENTER, 99999);
				} else {
					// The name color differs depending on whether the sender is the current user.
					mm.font.drawStringWithColor(g, (bean.from_user_id != mm.user.getUserId() ? "#4e72ff[" : "#21ae00[") + bean.from_user_nick + (bean.from_user_id != mm.user.getUserId() ? "#4e72ff]" : "#21ae00]") + str, x + itemArea[1].x,
							itemArea[1].centerY() + y - itemSize * 0.5f, Graphics.LEFT | Graphics.VCENTER, 99999);
				}
				
				// When masterLv is above 6, a badge frame indexed by masterLv is drawn at half
				// scale, 70 pixels past the measured width of a name string built from the same
				// nick and time.
				if(bean.masterLv > 6) {
					String nameStr = "#ff7fe2[" + bean.from_user_nick + "#ff7fe2]" + str;
					float fontWidth = mm.font.getWidth(nameStr);
					mm.chatDialog.anim.getAction(54).getFrame(bean.masterLv).paintFrame(g, itemArea[1].x+x + fontWidth + 70, itemArea[1].centerY() + y - itemSize * 0.5f,0.5f);
				}

				mm.font.drawStringWithColor(g, "#bbbbbb " + bean.voice_sec + "''", 120 + (itemArea[2].x+x), itemArea[2].centerY() + y - itemSize * 0.5f, Graphics.LEFT | Graphics.VCENTER, itemWidth - 150);

				// While the playback window set by the download callback is open, action 10 loops;
				// afterwards the static button frame shows, grayed while a download is pending.
				long remain = soundFinishTime - System.currentTimeMillis();
				if (remain > 0) {
					mm.chatDialog.anim.playAction(10, -1);
					mm.chatDialog.anim.paint(g, itemArea[3].centerX() + x, itemArea[3].centerY() + y - itemSize * 0.5f);
				} else {
					mm.chatDialog.anim.getAction(11).getFrame(0).paintFrame(g, itemArea[3].centerX() + x, itemArea[3].centerY() + y - itemSize * 0.5f);
					if (voiceDownloadPressed) {
						g.setColor(0x888888, g.a);
						mm.chatDialog.anim.getAction(11).getFrame(0).paintFrame(g, itemArea[3].centerX() + x, itemArea[3].centerY() + y - itemSize * 0.5f);
						g.setColor(0xffffff, g.a);
					}
				}

			} else if(bean.type == 0 || bean.type == 5 || bean.type == 6) {
				if (bean.winner) {
					g.setColor(0xff7fe2, g.a);
					mm.chatDialog.anim.getAction(1).getFrame(59).paintNinePatch(g, x + itemArea[0].centerX(), itemArea[0].centerY() + y - itemSize * 0.5f, c.width, c.height);
					g.setColor(0xffffff, g.a);
				} else {
					mm.chatDialog.anim.getAction(1).getFrame(bean.vipLevel > 0 ? 60 : 59).paintNinePatch(g, x + itemArea[0].centerX(), itemArea[0].centerY() + y - itemSize * 0.5f, c.width, c.height);
				}

				if (bean.winner) {
					mm.font.drawStringWithColor(g, "#ff7fe2[" + bean.from_user_nick + "#ff7fe2]" + str, x + itemArea[1].x,
							itemArea[1].centerY() + y - itemSize * 0.5f, Graphics.LEFT | Graphics.VCENTER, 99999);
				} else {
					mm.font.drawStringWithColor(g, (bean.from_user_id != mm.user.getUserId() ? "#4e72ff[" : "#21ae00[") + bean.from_user_nick + (bean.from_user_id != mm.user.getUserId() ? "#4e72ff]" : "#21ae00]") + str, x + itemArea[1].x,
							itemArea[1].centerY() + y - itemSize * 0.5f, Graphics.LEFT | Graphics.VCENTER, 99999);
				}

				mm.font.drawStringWithColor(g, "#595959" + bean.content, x + itemArea[2].x,
						itemArea[2].y + y - itemSize * 0.5f, Graphics.LEFT | Graphics.TOP, itemWidth - 150);

			}

		}

		/**
		 * Set to now plus voice_sec * 1000 when a download finishes, e.g. a 5-second clip keeps
		 * the playing animation for 5000 ms.
		 */
		private long soundFinishTime;
		private boolean voiceDownloadPressed;

		@Override
		public void pointerPressed(float x, float y) {
		}

		@Override
		public void pointerReleased(float x, float y, boolean plusOn) {
			// Touch input is converted to row-relative coordinates by subtracting the row center
			// and adding half the row height, matching the offsets used in drawItem.
			if (plusOn) {
				if (bean.type == 0) {
					if (itemArea[4].contains(x - centerX, y - centerY + itemSize * 0.5f)) {
						UserInfoDialog dialog = new UserInfoDialog(mm);
						dialog.setCallback(new Callback() {
							@Override
							public void callback(int code) {
								// Result code 10 from the user dialog also hides the chat dialog.
								if (code == 10) {
									mm.chatDialog.setVisible(false);
								}
							}
						});
						dialog.setData(bean.from_user_id);
						mm.addNotification(dialog);
					}
				} else if (bean.type == 2) {
					if (itemArea[4].contains(x - centerX, y - centerY + itemSize * 0.5f)) {
						UserInfoDialog dialog = new UserInfoDialog(mm);
						dialog.setCallback(new Callback() {

							@Override
							public void callback(int code) {
								if (code == 10) {
									mm.chatDialog.setVisible(false);
								}
							}
						});
						dialog.setData(bean.from_user_id);
						mm.addNotification(dialog);
					} else if (itemArea[3].contains(x - centerX, y - centerY + itemSize * 0.5f)) {
						// Stays true until the download callback runs; the callback clears it and
						// starts the playback timer whatever code it receives.
						voiceDownloadPressed = true;
						mm.client.downloadVoice(bean, new Callback() {
							@Override
							public void callback(int code) {
								voiceDownloadPressed = false;
								soundFinishTime = System.currentTimeMillis() + bean.voice_sec * 1000;
							}
						});
					}
				}
			}
		}

	}

	/**
	 * Rebuilds every row from beans. Each row's height is rectSize plus itemHeight times the
	 * wrapped line count, e.g. font height 40 and 2 lines gives 70 + 80 = 150.
	 */
	public void initData() {
		clear();
		ArrayList<ChatListItem> items = new ArrayList<ChatListItem>();
		for (int i = 0; i < beans.size(); i++) {
			ChatListItem item = new ChatListItem();
			ChatRecordBean bean = beans.get(i);
			item.setBean(bean);
			// The size is set before measuring so line wrapping at itemWidth - 150 matches the
			// width used when the body is drawn.
			mm.font.setSize(32);
			int line = mm.font.freeType.getLineStringMultiWithColor(bean.content, itemWidth - 150);
			item.itemSize = rectSize + itemHeight * line;
			items.add(item);
		}
		setListItems(items, itemHeight, 1, true);
	}

	public void addRecord(ChatRecordBean bean) {
		// The display time is formatted once from the record's time value using the JVM default
		// locale.
		bean.setTimeStr(new Date(bean.time).toLocaleString());
		ChatListItem item = new ChatListItem();
		item.setBean(bean);
		mm.font.setSize(32);
		int line = mm.font.freeType.getLineStringMultiWithColor(bean.content, itemWidth - 150);
		add(item);
		item.itemSize = rectSize + itemHeight * line;
		// Scrolls after the new row's height is set, so the list ends at the newest record.
		toEnd();
		// Appended last, after the row exists, so beans stays in the same order as the list rows.
		beans.add(bean);
	}

}
