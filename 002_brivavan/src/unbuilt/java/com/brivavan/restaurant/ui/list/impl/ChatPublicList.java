/*
 * Keeps a scrolling list of public chat records, one row per record, with each row's height worked
 * out from its content and its drawing chosen by the record's numeric type. addRecord wraps a
 * ChatRecordBean in a ChatListItem, measures how many lines its text wraps to with the shared
 * font, and picks a row height by type. It then trims the list to 200 rows and scrolls to the end
 * when the chat dialog is hidden or already near the bottom. Each ChatListItem draws an avatar, a
 * name header, badges and the content, plus an extra card for types 5 to 10 whose layout comes
 * from the collision areas of frame 132. A press held on the avatar for over a second appends an
 * @mention during drawing, and the release that follows then skips opening the user info dialog.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_VendingDef;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.Decorate;
import com.brivavan.restaurant.ui.dialog.FriendMarketDialog;
import com.brivavan.restaurant.ui.dialog.MyMarketDialog;
import com.brivavan.restaurant.ui.dialog.UserInfoDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;
import java.util.Date;

public class ChatPublicList extends List {

	public MGC2MapManager mm;
	public Decorate flowerDeco;
	/**
	 * The default of 45 for lineHeight and itemHeight is replaced in the constructor by the font
	 * height at size 32.
	 */
	public float lineHeight = 45;
	public float itemHeight = 45;
	/**
	 * Content wraps at itemWidth - 100 both when addRecord measures it and when drawItem draws it,
	 * so those two widths must stay the same or rows will be sized wrongly.
	 */
	public float itemWidth;
	/**
	 * Fixed part of every row height that addRecord adds before the per-type and per-line parts.
	 */
	public float rectSize;
	/**
	 * Layout areas shared by every row, with y measured from the row's top edge. The code uses 0
	 * for the avatar frame, 1 for the name header, 2 for the content, 3 for the voice button or
	 * card anchor, 4 for the avatar press area, 5 for the type 3 card and 7 for the card button
	 * hit test.
	 */
	public CollisionArea[] itemArea;

	public ChatPublicList(MGC2MapManager mm, CollisionArea area, CollisionArea[] itemArea) {
		super(area);
		this.mm = mm;
		this.itemWidth = area.width;
		// The font is shared and other code changes its size, so it is set to 32 before reading
		// its height; itemHeight then matches the size used to measure content in addRecord.
		mm.font.setSize(32);
		itemHeight = mm.font.getHeight();
		lineHeight = itemHeight;

		rectSize = 70;

		this.itemArea = itemArea;
		// Must run after itemHeight and itemArea are set, because initData passes itemHeight to
		// setListItems.
		initData();
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);

	}

	/**
	 * Calling this drops every chat row and installs a fresh, empty item list that uses the
	 * current itemHeight.
	 */
	@Override
	public void initData() {

		super.clear();
		ArrayList<ListItem> items = new ArrayList<ListItem>();

		this.setListItems(items, itemHeight, 1, true);
	}

	/**
	 * Returns the records in list order, oldest first. Every item is cast to ChatListItem, so the
	 * list may only hold rows that addRecord created.
	 */
	public ArrayList<ChatRecordBean> getBeans() {
		ArrayList<ChatRecordBean> beans = new ArrayList<ChatRecordBean>();
		for (int i = 0; i < items.size(); i++) {
			ChatListItem item = (ChatListItem) items.get(i);
			beans.add(item.bean);
		}
		return beans;
	}

	/**
	 * Appends one record as a new row. The row height is fixed here, once, from the wrapped line
	 * count, and is never worked out again.
	 */
	public void addRecord(ChatRecordBean bean) {
		ChatListItem item;
		Date d = new Date(bean.time);
		d.getHours();
		d.getMinutes();
		d.getSeconds();
		// Only channel 1 records get a time string built here from bean.time in the default
		// locale; records from other channels keep whatever time string the bean already carries.
		if (bean.channel == 1) {
			bean.setTimeStr(d.toLocaleString());

		}
		item = new ChatListItem();
		item.setBean(bean);
		this.add(item);
		// drawItem leaves the shared font at sizes such as 20, 22 or 24, so it is reset to 32
		// before measuring; otherwise the line count would not match the drawn text.
		this.mm.font.setSize(32);
		// Number of wrapped lines at itemWidth - 100, the same width drawItem wraps content at.
		int line = this.mm.font.freeType.getLineStringMultiWithColor(bean.content, itemWidth - 100);
		// With rectSize 70 and an itemHeight of 32, a type 3 row is always 310, and a card row
		// (types 4 to 10) with 2 lines is 70 + 64 + 140 = 274. A voice row (type 2) is always 170,
		// and any other row with 2 lines is 134.
		if (bean.type == 3) {
			item.itemSize = rectSize + 240;
		} else if (bean.type == 4 || bean.type == 5 || bean.type == 6 || bean.type == 9
				|| bean.type == 10 || bean.type == 7 || bean.type == 8) {
			item.itemSize = rectSize + itemHeight * line + 140;
		} else if (bean.type == 2) {
			item.itemSize = rectSize + 100;
		} else {
			item.itemSize = rectSize + itemHeight * line;
		}
		item.line = line;

		// Caps the list at 200 rows by removing from index 0, so the oldest records go first.
		while (items.size() > 200) {
			this.remove(0);
		}
		// keep the list pinned to the newest record unless the user scrolled up
		if (!this.mm.chatDialog.isVisible() || this.getDistanceToEnd() < 300) {
			this.toEnd();
		}
	}

	/**
	 * One chat row. pressTime is set on press and consumed in drawItem; triggeredAt is set when
	 * that long press fires and is cleared on release; voiceDownloadPressed and soundFinishTime
	 * control how the voice button looks.
	 */
	class ChatListItem extends ListItem {

		public Avatar avatar;
		public ChatRecordBean bean;
		/**
		 * Wrapped content line count set by addRecord; it moves the card down both when drawing
		 * and in hit tests.
		 */
		public int line;
		/**
		 * Zero means no long press is pending.
		 */
		private long pressTime;
		/**
		 * Time in milliseconds until which the playing-voice animation is shown instead of the
		 * idle icon.
		 */
		private long soundFinishTime;
		private boolean triggeredAt;
		private boolean voiceDownloadPressed;

		public ChatListItem() {
		}

		/**
		 * Needs setBean to have been called first, since bean is dereferenced. After clear the
		 * item cannot be drawn or touched, because those methods read bean without a null check.
		 */
		@Override
		public void clear() {
			bean.clear();
			bean = null;
			if (avatar != null) {
				avatar.clear();
				avatar = null;
			}
		}

		/**
		 * The avatar is looked up by the sender id and the sender's avatar update time; the other
		 * arguments are passed on unchanged.
		 */
		public void setBean(ChatRecordBean b) {
			bean = b;
			avatar = Avatar.getAvatar(bean.from_user_id, 0, bean.avatar_update_time, 0, 2, true);
		}

		/**
		 * Every layout y subtracts half the row height from yy, so yy is treated as the row's
		 * vertical centre and itemArea y values count from its top edge. For example, with
		 * itemSize 200 and yy 500, an area at y 10 is drawn at 310.
		 */
		@Override
		public void drawItem(Graphics g, final float xx, final float yy) {
			super.drawItem(g, xx, yy);
			mm.font.setSize(32);
			float arrowWidth = mm.chatDialog.anim.getAction(1).getFrame(59).modules[0].halfW;

			// The avatar image is drawn 4 units smaller in each direction so it sits inside the
			// frame that is painted at the full itemArea[0] size.
			int SHRINK_WIDTH = 4;
			int SHRINK_HEIGHT = 4;
			// There are three avatar states. A loaded image is drawn directly. While loading, a
			// placeholder (frame 0 or 1, chosen by mm.user.getGender()) is drawn with a moving
			// frame whose argument follows Global.MAIN_LOOP_N. After loading ends without an
			// image, only the placeholder is drawn.
			if (avatar.getImage() != null) {
				g.drawImage(avatar.getImage(),
						xx + itemArea[0].centerX(),
						yy + itemArea[0].centerY() - itemSize * 0.5f,
						itemArea[0].width - SHRINK_WIDTH,
						itemArea[0].height - SHRINK_HEIGHT,
						3);
			} else {
				if (avatar.loadingAvatar()) {
					mm.bubble.getAction(2)
							.getFrame(mm.user.getGender() == 0 ? 0 : 1)
							.paintFrame(g,
									xx + itemArea[0].centerX(),
									yy + itemArea[0].centerY() - itemSize * 0.5f,
									itemArea[0].width - SHRINK_WIDTH,
									itemArea[0].height - SHRINK_HEIGHT);
					mm.bubble.getAction(3).getFrame(0).paintFrame(g, xx + itemArea[0].centerX(), yy
							+ itemArea[0].centerY() - itemSize * 0.5f,
							Global.MAIN_LOOP_N / 15 * 45, true, 1.0f, 1.0f);
				} else {
					mm.bubble.getAction(2)
							.getFrame(mm.user.getGender() == 0 ? 0 : 1)
							.paintFrame(g,
									xx + itemArea[0].centerX(),
									yy + itemArea[0].centerY() - itemSize * 0.5f,
									itemArea[0].width - SHRINK_WIDTH,
									itemArea[0].height - SHRINK_HEIGHT);
				}
			}

			// The header time text carries a colour tag; in debug builds it is replaced by the
			// full record time and the sender id.
			String timeStr = " #BBBBBB" + bean.getTimeStr();
			if (Statics.DEBUG_ON) {
				timeStr = "    " + new Date(bean.time).toLocaleString()
						+ " userid=" + bean.from_user_id;
			}
			// Type 1 draws a header and content in one fixed colour with no badges. Type 0 is
			// plain text. Types 2 and 3 go through the middle branch, and types 4 to 10 go through
			// the last branch, which adds a card. A type outside 0 to 10 also enters the middle
			// branch but matches neither 2 nor 3, so only the avatar is drawn for it.
			if (bean.type == 1) {

				mm.chatDialog.anim.getAction(1).getFrame(59).paintNinePatch(g,
						xx + itemArea[0].centerX(), yy + itemArea[0].centerY()
								- itemSize * 0.5f, itemArea[0].width,
						itemArea[0].height);
				mm.font.drawStringWithColor(
						g,
						"#f76d6a[" + bean.from_user_nick + "]" + timeStr,
						xx + itemArea[1].x,
						yy + itemArea[1].centerY() - itemSize * 0.5f,
						6,
						99999);
				mm.font.drawStringWithColor(g,
						"#f76d6a" + bean.content, xx + itemArea[2].x, yy
								+ itemArea[2].y - itemSize * 0.5f,
						20, itemWidth - 100);
			} else if (bean.type == 0) {
				// Winner rows tint the frame 59 background and then reset the colour to white, so
				// the tint does not carry into later draws on the same Graphics. Other rows use
				// frame 60 when vipLevel is above 0 and frame 59 otherwise.
				if (bean.winner) {
					g.setColor(0xff7fe2, g.a);
					mm.chatDialog.anim.getAction(1)
							.getFrame(59)
							.paintNinePatch(
									g,
									xx + itemArea[0].centerX(),
									yy + itemArea[0].centerY() - itemSize
											* 0.5f, itemArea[0].width,
									itemArea[0].height);
					g.setColor(0xffffff, g.a);
				} else {
					mm.chatDialog.anim
							.getAction(1)
							.getFrame(bean.vipLevel > 0 ? 60 : 59)
							.paintNinePatch(
									g,
									xx + itemArea[0].centerX(),
									yy + itemArea[0].centerY() - itemSize
											* 0.5f, itemArea[0].width,
									itemArea[0].height);
				}
				// The winner badge sits 20 units past the end of the header, measured on the
				// winner-styled header string at the current font size.
				if (bean.winner) {
					String fromName = "#ff7fe2[" + bean.from_user_nick
							+ "#ff7fe2]" + timeStr;
					float width = mm.font.getWidth(fromName);
					mm.chatDialog.anim
							.getAction(35)
							.getFrame(0)
							.paintFrame(
									g,
									itemArea[1].x + xx + width + 20,
									yy + itemArea[1].centerY() - itemSize
											* 0.5f,
									0.5f);
				}
				// The VIP badge is drawn at half scale just outside the bottom-right corner of the
				// avatar area.
				if (bean.vipLevel > 0) {
					mm.dialog
							.getAction(1)
							.getFrame(121)
							.paintFrame(
									g,
									itemArea[0].right() + xx + 12.5f,
									itemArea[0].bottom() - itemSize * 0.5f
											+ yy + 6, 0.5f);
				}
				if (bean.winner) {
					mm.font.drawStringWithColor(
							g,
							"#ff7fe2[" + bean.from_user_nick + "#ff7fe2]"
									+ timeStr, xx + itemArea[1].x, yy
									+ itemArea[1].centerY() - itemSize
									* 0.5f, 6, 99999);
				} else {
					// The header tag colour differs for the current user's own records and for
					// everyone else's.
					mm.font.drawStringWithColor(
							g,
							(bean.from_user_id != mm.user.getUserId() ? "#4e72ff["
									: "#21ae00[")
									+ bean.from_user_nick
									+ (bean.from_user_id != mm.user.getUserId() ? "#4e72ff]"
											: "#21ae00]") + timeStr, xx
									+ itemArea[1].x, yy + itemArea[1].centerY()
									- itemSize * 0.5f, 6, 99999);
				}
				// Levels 3 and up use action 54 at frame masterLv. It is placed 70 units past the
				// width of the winner-styled header string, and that width is used even for
				// non-winners.
				if (bean.masterLv > 2) {
					String fromName = "#ff7fe2[" + bean.from_user_nick
							+ "#ff7fe2]" + timeStr;
					float width = mm.font.getWidth(fromName);
					mm.chatDialog.anim
							.getAction(54)
							.getFrame(bean.masterLv)
							.paintFrame(
									g,
									itemArea[1].x + xx + width + 70,
									yy + itemArea[1].centerY() - itemSize
											* 0.5f,
									1.0f);
				}

				// Content wraps at itemWidth - 100, which matches the measurement in addRecord, so
				// its height fits inside itemSize.
				mm.font.drawStringWithColor(g, "#595959" + bean.content, xx
						+ itemArea[2].x, yy + itemArea[2].y - itemSize * 0.5f,
						20, itemWidth - 100);

			} else if (bean.type != 4 && bean.type != 5 && bean.type != 6 && bean.type != 9
					&& bean.type != 10 && bean.type != 7 && bean.type != 8) {
				if (bean.type == 2) {
					if (bean.winner) {
						g.setColor(0xff7fe2, g.a);
						mm.chatDialog.anim.getAction(1)
								.getFrame(59)
								.paintNinePatch(
										g,
										xx + itemArea[0].centerX(),
										yy + itemArea[0].centerY() - itemSize
												* 0.5f, itemArea[0].width,
										itemArea[0].height);
						g.setColor(0xffffff, g.a);
					} else {
						mm.chatDialog.anim
								.getAction(1)
								.getFrame(bean.vipLevel > 0 ? 60 : 59)
								.paintNinePatch(
										g,
										xx + itemArea[0].centerX(),
										yy + itemArea[0].centerY() - itemSize
												* 0.5f, itemArea[0].width,
										itemArea[0].height);
					}
					if (bean.winner) {
						String fromName = "#ff7fe2[" + bean.from_user_nick
								+ "#ff7fe2]" + timeStr;
						float width = mm.font.getWidth(fromName);
						mm.chatDialog.anim
								.getAction(35)
								.getFrame(0)
								.paintFrame(
										g,
										itemArea[1].x + xx + width + 20,
										yy + itemArea[1].centerY() - itemSize
												* 0.5f,
										0.5f);
					}
					if (bean.vipLevel > 0) {
						mm.dialog
								.getAction(1)
								.getFrame(121)
								.paintFrame(
										g,
										itemArea[0].right() + xx + 12.5f,
										itemArea[0].bottom() - itemSize * 0.5f
												+ yy + 6, 0.5f);
					}
					if (bean.masterLv > 2) {
						String fromName = "#ff7fe2[" + bean.from_user_nick
								+ "#ff7fe2]" + timeStr;
						float width = mm.font.getWidth(fromName);
						mm.chatDialog.anim.getAction(54).getFrame(bean.masterLv)
								.paintFrame(g, itemArea[1].x + xx + width + 70,
										yy + itemArea[1].centerY() - itemSize * 0.5f,
										1.0f);
					}
					if (bean.winner) {
						mm.font.drawStringWithColor(
								g,
								"#ff7fe2[" + bean.from_user_nick + "#ff7fe2]"
										+ timeStr, xx + itemArea[1].x, yy
										+ itemArea[1].centerY() - itemSize
										* 0.5f, 6, 99999);
					} else {
						mm.font.drawStringWithColor(
								g,
								(bean.from_user_id != mm.user.getUserId() ? "#4e72ff["
										: "#21ae00[")
										+ bean.from_user_nick
										+ (bean.from_user_id != mm.user.getUserId() ? "#4e72ff]"
												: "#21ae00]") + timeStr, xx
										+ itemArea[1].x, yy + itemArea[1].centerY()
										- itemSize * 0.5f, 6, 99999);
					}
					// Voice length in seconds, drawn 120 units to the right of the content area's
					// left edge.
					mm.font.drawStringWithColor(g, "#bbbbbb " + bean.voice_sec
							+ "''", 120 + (xx + itemArea[2].x), yy
							+ itemArea[2].centerY() - itemSize * 0.5f,
							6, itemWidth - 100);
					// soundFinishTime is set by the download callback in pointerReleased to the
					// callback time plus voice_sec * 1000. For a 5 second clip, the animation
					// therefore plays for 5000 ms after the download returns.
					if (soundFinishTime - System.currentTimeMillis() > 0) {
						mm.chatDialog.anim.playAction(10, -1);
						mm.chatDialog.anim.paint(g,
								xx + itemArea[3].centerX(),
								yy + itemArea[3].centerY() - itemSize * 0.5f);
					} else {
						mm.chatDialog.anim.getAction(11).getFrame(0).paintFrame(g,
								xx + itemArea[3].centerX(),
								yy + itemArea[3].centerY() - itemSize * 0.5f);
						// While a download is pending, the idle icon is drawn again in grey, then
						// the colour is reset to white.
						if (voiceDownloadPressed) {
							g.setColor(0x888888, g.a);
							mm.chatDialog.anim
									.getAction(11)
									.getFrame(0)
									.paintFrame(
											g,
											xx + itemArea[3].centerX(),
											yy + itemArea[3].centerY() - itemSize
													* 0.5f);
							g.setColor(0xffffff, g.a);
						}
					}
				} else if (bean.type == 3) {
					if (bean.winner) {
						g.setColor(0xff7fe2, g.a);
						mm.chatDialog.anim.getAction(1)
								.getFrame(59)
								.paintNinePatch(
										g,
										xx + itemArea[0].centerX(),
										yy + itemArea[0].centerY() - itemSize
												* 0.5f, itemArea[0].width,
										itemArea[0].height);
						g.setColor(0xffffff, g.a);
					} else {
						mm.chatDialog.anim
								.getAction(1)
								.getFrame(bean.vipLevel > 0 ? 60 : 59)
								.paintNinePatch(
										g,
										xx + itemArea[0].centerX(),
										yy + itemArea[0].centerY() - itemSize
												* 0.5f, itemArea[0].width,
										itemArea[0].height);
					}
					if (bean.winner) {
						String fromName = "#ff7fe2[" + bean.from_user_nick
								+ "#ff7fe2]" + timeStr;
						float width = mm.font.getWidth(fromName);
						mm.chatDialog.anim
								.getAction(35)
								.getFrame(0)
								.paintFrame(
										g,
										itemArea[1].x + xx + width + 20,
										yy + itemArea[1].centerY() - itemSize
												* 0.5f,
										0.5f);
					}
					if (bean.vipLevel > 0) {
						mm.dialog
								.getAction(1)
								.getFrame(121)
								.paintFrame(
										g,
										itemArea[0].right() + xx + 12.5f,
										itemArea[0].bottom() - itemSize * 0.5f
												+ yy + 6, 0.5f);
					}
					if (bean.winner) {
						mm.font.drawStringWithColor(
								g,
								"#ff7fe2[" + bean.from_user_nick + "#ff7fe2]"
										+ timeStr, xx + itemArea[1].x, yy
										+ itemArea[1].centerY() - itemSize
										* 0.5f, 6, 99999);
					} else {
						mm.font.drawStringWithColor(
								g,
								(bean.from_user_id != mm.user.getUserId() ? "#4e72ff["
										: "#21ae00[")
										+ bean.from_user_nick
										+ (bean.from_user_id != mm.user.getUserId() ? "#4e72ff]"
												: "#21ae00]") + timeStr, xx
										+ itemArea[1].x, yy + itemArea[1].centerY()
										- itemSize * 0.5f, 6, 99999);
					}
					if (bean.masterLv > 2) {
						String fromName = "#ff7fe2[" + bean.from_user_nick
								+ "#ff7fe2]" + timeStr;
						float width = mm.font.getWidth(fromName);
						mm.chatDialog.anim
								.getAction(54)
								.getFrame(bean.masterLv)
								.paintFrame(
										g,
										itemArea[1].x + xx + width + 70,
										yy + itemArea[1].centerY() - itemSize
												* 0.5f,
										1.0f);
					}
					// The type 3 card is drawn at itemArea[5], 120 units below its top. Its text
					// is drawn at font size 20 within width 170, and the font stays at 20 until
					// the next setSize.
					mm.chatDialog.anim.getAction(1).getFrame(136)
							.paintFrame(g, xx + itemArea[5].centerX(), yy + itemArea[5].y - itemSize * 0.5f + 120);
					mm.font.setSize(20);
					mm.font.drawStringWithColor(g, bean.content, xx
							+ itemArea[5].centerX(), 120
							+ (yy + itemArea[5].y - itemSize * 0.5f - 20),
							17, 170);
				}

			} else {
				if (bean.winner) {
					g.setColor(0xff7fe2, g.a);
					mm.chatDialog.anim.getAction(1)
							.getFrame(59)
							.paintNinePatch(
									g,
									xx + itemArea[0].centerX(),
									yy + itemArea[0].centerY() - itemSize
											* 0.5f, itemArea[0].width,
									itemArea[0].height);
					g.setColor(0xffffff, g.a);
				} else {
					mm.chatDialog.anim
							.getAction(1)
							.getFrame(bean.vipLevel > 0 ? 60 : 59)
							.paintNinePatch(
									g,
									xx + itemArea[0].centerX(),
									yy + itemArea[0].centerY() - itemSize
											* 0.5f, itemArea[0].width,
									itemArea[0].height);
				}
				if (bean.winner) {
					String fromName = "#ff7fe2[" + bean.from_user_nick
							+ "#ff7fe2]" + timeStr;
					float width = mm.font.getWidth(fromName);
					mm.chatDialog.anim
							.getAction(35)
							.getFrame(0)
							.paintFrame(
									g,
									itemArea[1].x + xx + width + 20,
									yy + itemArea[1].centerY() - itemSize
											* 0.5f,
									0.5f);
				}
				if (bean.vipLevel > 0) {
					mm.dialog
							.getAction(1)
							.getFrame(121)
							.paintFrame(
									g,
									itemArea[0].right() + xx + 12.5f,
									itemArea[0].bottom() - itemSize * 0.5f
											+ yy + 6, 0.5f);
				}
				if (bean.winner) {
					mm.font.drawStringWithColor(
							g,
							"#ff7fe2[" + bean.from_user_nick + "#ff7fe2]"
									+ timeStr, xx + itemArea[1].x, yy
									+ itemArea[1].centerY() - itemSize
									* 0.5f, 6, 99999);
				} else {
					mm.font.drawStringWithColor(
							g,
							(bean.from_user_id != mm.user.getUserId() ? "#4e72ff["
									: "#21ae00[")
									+ bean.from_user_nick
									+ (bean.from_user_id != mm.user.getUserId() ? "#4e72ff]"
											: "#21ae00]") + timeStr, xx
									+ itemArea[1].x, yy + itemArea[1].centerY()
									- itemSize * 0.5f, 6, 99999);
				}
				if (bean.masterLv > 2) {
					String fromName = "#ff7fe2[" + bean.from_user_nick
							+ "#ff7fe2]" + timeStr;
					float width = mm.font.getWidth(fromName);
					mm.chatDialog.anim
							.getAction(54)
							.getFrame(bean.masterLv)
							.paintFrame(
									g,
									itemArea[1].x + xx + width + 70,
									yy + itemArea[1].centerY() - itemSize
											* 0.5f,
									1.0f);
				}
				mm.font.drawStringWithColor(g, "#595959" + bean.content, xx
						+ itemArea[2].x, yy + itemArea[2].y - itemSize * 0.5f,
						20, itemWidth - 100);
				// layout areas of the request card
				CollisionArea aa[] = mm.chatDialog.anim.getAction(1).getFrame(132).collides;
				// Goods card. yOffset = 80 + itemHeight * (line - 1) keeps the card below the
				// content: one line gives 80, and three lines with itemHeight 32 give 144.
				if (bean.type == 5) {
					float yOffset = 80 + (itemHeight * (line - 1));
					mm.chatDialog.anim.getAction(1).getFrame(135)
							.paintNinePatch(g,
									(240 + xx + itemArea[3].centerX()),
									yy + itemArea[3].centerY() - itemSize * 0.5f
											+ yOffset,
									aa[0].width, aa[0].height);
					mm.chatDialog.anim.getAction(1).getFrame(132)
							.paintFrame(g,
									(240 + xx + itemArea[3].centerX()),
									yy + itemArea[3].centerY() - itemSize * 0.5f
											+ yOffset);

					// The first goods entry is drawn large at aa[1] with its count. Entries 1 to 5
					// follow at small scale, each 60 units further right; for example, i = 3 is
					// offset 30 + 180 = 210 from aa[1]. Goods beyond index 5 are not shown.
					if (bean.getGoods() != null && bean.getGoods().size() > 0) {
						GoodsBean gb = (GoodsBean) bean.getGoods().get(0);
						mm.chatDialog.anim.getAction(1).getFrame(90)
								.paintFrame(g, (240 + xx + itemArea[3].centerX())
										+ aa[1].centerX(), yy + itemArea[3].centerY()
										- itemSize * 0.5f + aa[1].centerY()
										+ yOffset, 0.55f);
						mm.whiteFont.drawString(g, "x" + gb.item.getItemSum(), (240 + xx + itemArea[3].centerX())
								+ aa[1].centerX(), 42 + (yy + itemArea[3].centerY()
								- itemSize * 0.5f + aa[1].centerY() + yOffset),
								3, 0.6f);
						mm.user.drawIcon(g, gb.item.type, gb.item.id, (240 + xx + itemArea[3].centerX())
								+ aa[1].centerX(), 5 + (yy + itemArea[3].centerY()
								- itemSize * 0.5f + aa[1].centerY() + yOffset), 0.45f);

						for (int i = 1; i < bean.getGoods().size() && i < 6; i++) {
							gb = (GoodsBean) bean.getGoods().get(i);
							mm.chatDialog.anim.getAction(1).getFrame(90)
									.paintFrame(g,
											(240 + xx + itemArea[3]
													.centerX())
													+ aa[1].centerX()
													+ 30 + (i) * 60,
											yy + itemArea[3].centerY()
													- itemSize * 0.5f
													+ aa[1].centerY()
													+ yOffset + 30, 0.3f);
							mm.user.drawIcon(
									g,
									gb.item.type,
									gb.item.id,
									(float) (i) * 60
											+ (240 + xx + itemArea[3]
													.centerX()
											+ aa[1].centerX() + 30),
									35 + (yy + itemArea[3].centerY()
											- itemSize * 0.5f
											+ aa[1].centerY() + yOffset), 0.25f);
						}
					}

					// Languages 0 and 1 use size 24 for the button label and all others use 22.
					// The label switches to the expired text once the record is marked expired.
					if (Lan.TYPE != 0 && Lan.TYPE != 1) {
						mm.font.setSize(22);
					} else {
						mm.font.setSize(24);
					}
					mm.font.drawBorderedStringWidth(
							g,
							bean.isExpired() ? Lan.chat[4][7] : Lan.chat[4][1],
							(240 + xx + itemArea[3].centerX())
									+ aa[3].centerX(),
							yy + itemArea[3].centerY() - itemSize * 0.5f
									+ aa[3].centerY() + yOffset,
							3, 0x138200,
							0xFFFFFF, 1);

					mm.font.drawStringMulti(g, Lan.chat[4][5], (240 + xx + itemArea[3]
							.centerX()) + aa[2].x, yy + itemArea[3].centerY() - itemSize *
							0.5f + aa[2].y + yOffset, 6,
							0x666666,
							20 + aa[2].width);

				} else if (bean.type == 6) {
					// Vending card. The label shows requested, then expired, then the default
					// text, in that order of priority, and the vending name is put into the {0}
					// placeholder.
					float yOffset = 80 + (itemHeight * (line - 1));

					mm.chatDialog.anim.getAction(1).getFrame(135).paintNinePatch(g, 240 + xx + itemArea[3].centerX(), yy
							+ itemArea[3].centerY() - itemSize * 0.5f + yOffset,
							aa[0].width, aa[0].height);
					mm.chatDialog.anim
							.getAction(1)
							.getFrame(135)
							.paintNinePatch(
									g,
									(240 + xx + itemArea[3].centerX())
											+ aa[1].centerX(),
									yy + itemArea[3].centerY() - itemSize * 0.5f
											+ aa[1].centerY() + yOffset, aa[1].width,
									aa[1].height);
					mm.chatDialog.anim.getAction(1).getFrame(133)
							.paintFrame(g, 240 + xx + itemArea[3].centerX(), yy + itemArea[3].centerY() - itemSize * 0.5f + yOffset);

					// If the vending lookup or any draw here throws, the exception is printed, and
					// the rest of drawItem, including the long-press check, still runs.
					try {
						mm.user.drawIcon(g, 10, bean.getVendingId(), (240
								+ xx + itemArea[3].centerX())
								+ aa[1].centerX(),
								yy + itemArea[3].centerY() - itemSize * 0.5f
										+ aa[1].centerY() + yOffset, 0.55f);
						mm.font.setSize(24);
						mm.font.drawBorderedStringWidth(
								g,
								bean.isRequested() ? Lan.friends[7][0]
										: bean.isExpired() ? Lan.chat[4][7]
												: Lan.chat[4][2],
								(240 + xx + itemArea[3].centerX())
										+ aa[3].centerX(),
								yy + itemArea[3].centerY() - itemSize * 0.5f
										+ aa[3].centerY() + yOffset,
								3, 0x935400,
								0xFFFFFF, 1);
						String name = F_VendingDef.datas.get(bean.getVendingId()).Name[Lan.TYPE];
						mm.font.drawStringMulti(g, Lan.chat[4][6].replace("{0}", name),
								(240 + xx + itemArea[3].centerX()) + aa[2].x, yy
										+ itemArea[3].centerY() - itemSize
										* 0.5f + aa[2].centerY() + yOffset,
								6, 0x666666,
								aa[2].width);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (bean.type == 9 || bean.type == 10) {
					// Flower card. Type 9 uses frame 133 and a brown label; type 10 uses frame 132
					// and a green label. The flower icon comes from the style id and status, and
					// any status above 1 is drawn 20 units lower.
					float yOffset = 80 + (itemHeight * (line - 1));

					mm.chatDialog.anim.getAction(1).getFrame(135).paintNinePatch(g,
							240 + xx + itemArea[3].centerX(),
							yy + itemArea[3].centerY() - itemSize * 0.5f + yOffset,
							aa[0].width, aa[0].height);
					mm.chatDialog.anim
							.getAction(1)
							.getFrame(135)
							.paintNinePatch(
									g,
									(240 + xx + itemArea[3].centerX())
											+ aa[1].centerX(),
									yy + itemArea[3].centerY() - itemSize * 0.5f
											+ aa[1].centerY() + yOffset, aa[1].width,
									aa[1].height);
					mm.chatDialog.anim.getAction(1).getFrame(bean.type == 9 ? 133 : 132)
							.paintFrame(g, 240 + xx + itemArea[3].centerX(), yy + itemArea[3].centerY() - itemSize * 0.5f + yOffset);

					try {
						mm.furnitureIcon[16].getAction(bean.getFlowerStyleId()).getFrame(bean.getFlowerStatus())
								.paintFrame(
										g,
										(240 + xx + itemArea[3].centerX())
												+ aa[1].centerX(),
										yy + itemArea[3].centerY()
												- itemSize
												* 0.5f
												+ aa[1].centerY()
												+ yOffset
												+ (bean.getFlowerStatus() > 1 ? 20 : 0),
										0, true,
										0.55f, 0.55f);
						mm.font.setSize(24);
						mm.font.drawBorderedStringWidth(
								g,
								bean.isRequested() ? Lan.chat[4][8]
										: bean.type == 9 ? Lan.chat[5][0]
												: Lan.chat[5][1],
								(240 + xx + itemArea[3].centerX())
										+ aa[3].centerX(),
								yy + itemArea[3].centerY() - itemSize * 0.5f
										+ aa[3].centerY() + yOffset,
								3, bean.type == 9 ? 0x935400 : 0x138200,
								0xFFFFFF, 1);
						mm.font.drawStringMulti(g, bean.type == 9 ? Lan.chat[5][2]
								: Lan.chat[5][3],
								(240 + xx + itemArea[3].centerX())
										+ aa[2].x, yy
										+ itemArea[3].centerY() - itemSize
										* 0.5f + aa[2].centerY() + yOffset,
								6, 0x666666,
								aa[2].width);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (bean.type == 7 || bean.type == 8) {
					// Types 7 and 8 select action 1 or 0 of furnitureIcon[18]. They use the same
					// 20 unit drop as the flower card whenever getFlowerStatus() is above 1.
					float yOffset = 80 + (itemHeight * (line - 1));

					mm.chatDialog.anim.getAction(1).getFrame(135).paintNinePatch(g, (240 + xx + itemArea[3].centerX()),
							yy + itemArea[3].centerY() - itemSize * 0.5f + yOffset,
							aa[0].width, aa[0].height);
					mm.chatDialog.anim
							.getAction(1)
							.getFrame(135)
							.paintNinePatch(
									g,
									(240 + xx + itemArea[3].centerX())
											+ aa[1].centerX(),
									yy + itemArea[3].centerY() - itemSize * 0.5f
											+ aa[1].centerY() + yOffset, aa[1].width,
									aa[1].height);
					mm.chatDialog.anim.getAction(1).getFrame(133)
							.paintFrame(g, 240 + xx + itemArea[3].centerX(), yy + itemArea[3].centerY() - itemSize * 0.5f + yOffset);

					try {
						mm.furnitureIcon[18].getAction(bean.type == 8 ? 1 : 0).getFrame(0)
								.paintFrame(
										g,
										(240 + xx + itemArea[3].centerX())
												+ aa[1].centerX(),
										yy + itemArea[3].centerY()
												- itemSize
												* 0.5f
												+ aa[1].centerY()
												+ yOffset
												+ (bean.getFlowerStatus() > 1 ? 20 : 0),
										0, true,
										0.55f, 0.55f);
						mm.font.setSize(24);
						mm.font.drawBorderedStringWidth(g, bean.isRequested() ? Lan.chat[4][8]
								: bean.type == 8 ? Lan.chat[4][4] : Lan.chat[4][3],
								(240 + xx + itemArea[3].centerX()
										+ aa[3].centerX()),
								yy + itemArea[3].centerY() - itemSize * 0.5f
										+ aa[3].centerY() + yOffset,
								3, 0x935400,
								0xFFFFFF, 1);
						mm.font.drawStringMulti(g, bean.type == 8 ? Lan.chat[5][5]
								: Lan.chat[5][4], (240
								+ xx + itemArea[3].centerX())
								+ aa[2].x, yy + itemArea[3].centerY()
								- itemSize * 0.5f + aa[2].centerY() + yOffset,
								6, 0x666666,
								aa[2].width);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// long press on the avatar inserts an @mention into the input
			if (pressTime > 0 && System.currentTimeMillis() - pressTime > 1000) {
				// Reset before appending so the mention is added only once per press. It fires on
				// the first frame drawn more than 1000 ms after the press, and only types 0, 2, 3,
				// 5 and 6 ever set pressTime.
				pressTime = 0;
				// The nickname is cut at its first '#', so any colour tag in it is left out of the
				// mention.
				if (bean.from_user_nick.indexOf("#") != -1) {
					mm.chatDialog.content = mm.chatDialog.content
							+ "#0000ff@"
							+ bean.from_user_nick.substring(0,
									bean.from_user_nick.indexOf("#"))
							+ "#444444";
				} else {
					mm.chatDialog.content = mm.chatDialog.content
							+ "#0000ff@" + bean.from_user_nick + "#444444";
				}
				// Tells the coming release not to open the user info dialog for this press.
				triggeredAt = true;
			}
		}

		/**
		 * Arms the long press only for types 0, 2, 3, 5 and 6, and only inside itemArea[4]. The
		 * point is moved into row space by subtracting centerX and centerY and adding half the row
		 * height, so a press on the row's top edge tests y 0.
		 */
		@Override
		public void pointerPressed(float xx, float yy) {
			if (bean.type == 0
					|| bean.type == 2
					|| bean.type == 3
					|| bean.type == 5
					|| bean.type == 6) {
				if (itemArea[4].contains(xx-centerX, yy-centerY+itemSize*0.5f)) {
					pressTime = System.currentTimeMillis();
				}
			}
		}

		/**
		 * Does nothing unless actionPerformed is true, but always clears pressTime and triggeredAt
		 * at the end so the next gesture starts fresh. In every branch the avatar test comes
		 * first, so a tap that hits both the avatar and another area opens the user info dialog.
		 */
		@Override
		public void pointerReleased(final float xx, final float yy,
				boolean actionPerformed) {
			if (actionPerformed) {
				if (bean.type == 0 || bean.type == 1) {
					if (triggeredAt == false && itemArea[4].contains(xx-centerX, yy-centerY+itemSize*0.5f)) {
						UserInfoDialog amd = new UserInfoDialog(mm);
						amd.setCallback(new Callback() {
							@Override
							public void callback(int code) {
								// Result code 10 from the user info dialog also hides the chat
								// dialog.
								if (code == 10) {
									mm.chatDialog.setVisible(false);
								}
							}
						});
						amd.setData(bean.from_user_id);
						MGC2MapManager.addNotification(amd);
					}
				} else if (bean.type == 2) {
					if (triggeredAt == false && itemArea[4].contains(xx-centerX, yy-centerY+itemSize*0.5f)) {
						UserInfoDialog amd = new UserInfoDialog(mm);
						amd.setCallback(new Callback() {
							@Override
							public void callback(int code) {
								if (code == 10) {
									mm.chatDialog.setVisible(false);
								}
							}
						});
						amd.setData(bean.from_user_id);
						MGC2MapManager.addNotification(amd);
					} else if (itemArea[3].contains(xx-centerX, yy-centerY+itemSize*0.5f)) {
						voiceDownloadPressed = true;
						mm.client.downloadVoice(bean, new Callback() {
							@Override
							public void callback(int code) {
								voiceDownloadPressed = false;
								soundFinishTime = System.currentTimeMillis() + bean.voice_sec * 1000;
							}
						});
					}
				} else if (bean.type == 3) {
					if (triggeredAt == false && itemArea[4].contains(xx-centerX, yy-centerY+itemSize*0.5f)) {
						UserInfoDialog amd = new UserInfoDialog(mm);
						amd.setCallback(new Callback() {
							@Override
							public void callback(int code) {
								if (code == 10) {
									mm.chatDialog.setVisible(false);
								}
							}
						});
						amd.setData(bean.from_user_id);
						MGC2MapManager.addNotification(amd);
					} else if (itemArea[5].contains(xx-centerX, yy-centerY+itemSize*0.5f)) {
						// A tap on the type 3 card passes the whole bean to
						// mm.client.qiangHongBao.
						mm.client.qiangHongBao(bean);
					}
				} else if (bean.type == 5) {
					// The card button is tested with y shifted up by 50 + itemHeight * (line - 1),
					// so the hit area follows the card as content grows; one line gives a shift of
					// 50. Expired records ignore this tap.
					float yOffset = itemHeight * (line - 1);
					if (triggeredAt == false && itemArea[4].contains(xx-centerX, yy-centerY+itemSize*0.5f)) {
						UserInfoDialog amd = new UserInfoDialog(mm);
						amd.setCallback(new Callback() {
							@Override
							public void callback(int code) {
								if (code == 10) {
									mm.chatDialog.setVisible(false);
								}
							}
						});
						amd.setData(bean.from_user_id);
						MGC2MapManager.addNotification(amd);
					} else if (itemArea[7].contains(xx-centerX, yy-centerY+itemSize*0.5f
							- 50 - yOffset) && !bean.isExpired()) {
						// For the user's own record, the check for an open MyMarketDialog runs
						// inside the fetch callback, and the dialog is created later on the render
						// thread through postRunnable. A second dialog is not added while one is
						// already listed.
						if (bean.from_user_id == mm.user.getUserId()) {
							mm.client.getMyMarketGoods(new Callback() {
								@Override
								public void callback(final Object obj) {
									boolean containsMyMarketDialog = false;
									for (int j = 0; j < MGC2MapManager.notifications.size(); j++) {
										if (MGC2MapManager.notifications.get(j) instanceof MyMarketDialog) {
											containsMyMarketDialog = true;
											break;
										}
									}
									if (!containsMyMarketDialog) {
										Gdx.app.postRunnable(new Runnable() {
											@Override
											public void run() {
												ArrayList<GoodsBean> goods = (ArrayList<GoodsBean>) obj;
												mm.user.gameData.setMyMarketGoods(goods);
												MyMarketDialog dialog = new MyMarketDialog(mm);
												dialog.setVisibleCallback(new Callback() {
													@Override
													public void callback(int code) {
													}
												});
												MGC2MapManager.addNotification(dialog);
											}
										});
									}
								}
							});
						} else {
							mm.client.viewFriendMarketGoods(bean.from_user_id, new Callback() {
								@Override
								public void callback(final Object obj) {
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											ArrayList<GoodsBean> goods = (ArrayList<GoodsBean>) obj;
											// The record is marked expired when no good has
											// buyer_id -1. An empty goods list also counts as all
											// sold, so it marks the record expired too.
											boolean allSold = true;
											for (int i = 0; i < goods.size(); i++) {
												if (goods.get(i).buyer_id == -1) {
													allSold = false;
													break;
												}
											}
											if (allSold) {
												bean.setExpired(true);
											}
											// The friend market dialog takes a list of lists, so
											// the single goods list is wrapped in one.
											ArrayList<ArrayList<GoodsBean>> market = new ArrayList<ArrayList<GoodsBean>>();
											market.add(goods);
											FriendMarketDialog dialog = new FriendMarketDialog(mm, null, market, 0,
													bean.from_user_nick);
											dialog.setDoubleConfirm(true);
											MGC2MapManager.addNotification(dialog);
										}
									});
								}
							});
						}
					}
				} else if (bean.type == 6) {
					float yOffset = itemHeight * (line - 1);
					if (triggeredAt == false && itemArea[4].contains(xx-centerX, yy-centerY+itemSize*0.5f)) {
						UserInfoDialog amd = new UserInfoDialog(mm);
						amd.setCallback(new Callback() {
							@Override
							public void callback(int code) {
								if (code == 10) {
									mm.chatDialog.setVisible(false);
								}
							}
						});
						amd.setData(bean.from_user_id);
						MGC2MapManager.addNotification(amd);
					} else if (itemArea[7].contains(xx-centerX, yy-centerY+itemSize*0.5f
							- 50 - yOffset) && !bean.isExpired()
							&& bean.from_user_id != mm.user.getUserId()) {

						// Offered only for other users' records that are not expired. Stage
						// dragging is switched off while the staff picker is open and switched
						// back on in its callback.
						mm.requestWorkDialog.setMinEnergy(0);
						mm.requestWorkDialog.setVisible(true);
						MGC2MapManager.addNotification(mm.requestWorkDialog);
						StageApplicationAdapter.instance.setEnableDrag(false);
						mm.requestWorkDialog.orderStaffList();
						mm.requestWorkDialog.setCallback(new Callback() {

							@Override
							public void callback(Object obj) {
								StageApplicationAdapter.instance.setEnableDrag(true);
								// The picker callback's object is cast to StaffBean. A server code
								// of 0 marks the record requested, and any other code marks it
								// expired.
								StaffBean staffBean = (StaffBean) obj;
								mm.client.requestWork(staffBean, bean.from_user_id, bean.family, bean.from_user_nick, false,
										new Callback() {
									@Override
									public void callback(int code) {
										if (code == 0) {
											bean.setRequested(true);
										} else {
											bean.setExpired(true);
										}
									}
								});
							}
						});
					}
				} else if (bean.type == 9) {
					float yOffset = itemHeight * (line - 1);
					if (triggeredAt == false && itemArea[4].contains(xx-centerX, yy-centerY+itemSize*0.5f)) {
						UserInfoDialog amd = new UserInfoDialog(mm);
						amd.setCallback(new Callback() {
							@Override
							public void callback(int code) {
								if (code == 10) {
									mm.chatDialog.setVisible(false);
								}
							}
						});
						amd.setData(bean.from_user_id);
						MGC2MapManager.addNotification(amd);
					} else if (itemArea[7].contains(xx-centerX, yy-centerY+itemSize*0.5f
							- 50 - yOffset) && !bean.isExpired()
							&& bean.from_user_id != mm.user.getUserId()) {
						// Takes the first flower bean that is not full of water at the current
						// server time. If every one is full, or the list is empty, fb stays null
						// and is passed on as null.
						StaffFlowerBean fb = null;
						ArrayList<StaffFlowerBean> arr = mm.user.gameData.getFlowerBeans();
						for (int i = 0; i < arr.size(); i++) {
							StaffFlowerBean fbb = arr.get(i);
							if (fbb.isWaterFull(0, ServerTool.getCurrTimeMM(), 0) == false) {
								fb = fbb;
								break;
							}
						}
						// The water amount is round(userLevel^1.3 / 10). Level 10 gives 19.95 /
						// 10, which rounds to 2; level 50 gives about 161.7 / 10, which rounds to
						// 16.
						int water = (int) Math.round(Math.pow(bean.getUserLevel(), 1.3f) / 10.0);
						mm.client.waterFlowerChat(bean.from_user_id, false, bean.autoFeedback(), water, fb, bean.getFlowerId());
						// The record is marked requested as soon as the call is made, without
						// waiting for a reply, so the button label changes at once.
						bean.setRequested(true);
					}
				} else if (bean.type == 10) {
					float yOffset = itemHeight * (line - 1);
					if (triggeredAt == false && itemArea[4].contains(xx-centerX, yy-centerY+itemSize*0.5f)) {
						UserInfoDialog amd = new UserInfoDialog(mm);
						amd.setCallback(new Callback() {
							@Override
							public void callback(int code) {
								if (code == 10) {
									mm.chatDialog.setVisible(false);
								}
							}
						});
						amd.setData(bean.from_user_id);
						MGC2MapManager.addNotification(amd);
					} else if (itemArea[7].contains(xx-centerX, yy-centerY+itemSize*0.5f
							- 50 - yOffset) && !bean.isExpired()
							&& bean.from_user_id != mm.user.getUserId()) {
						mm.client.manureFlowerChat(bean.from_user_id, false, bean.getFlowerId());
						// As with watering, the record is marked requested right away.
						bean.setRequested(true);
					}
				} else if (bean.type == 7 || bean.type == 8) {
					float yOffset = itemHeight * (line - 1);
					if (triggeredAt == false && itemArea[4].contains(xx-centerX, yy-centerY+itemSize*0.5f)) {
						UserInfoDialog amd = new UserInfoDialog(mm);
						amd.setCallback(new Callback() {
							@Override
							public void callback(int code) {
								if (code == 10) {
									mm.chatDialog.setVisible(false);
								}
							}
						});
						amd.setData(bean.from_user_id);
						MGC2MapManager.addNotification(amd);
					} else if (itemArea[7].contains(xx-centerX, yy-centerY+itemSize*0.5f
							- 50 - yOffset) && !bean.isExpired()) {
						mm.client.getMonthCardReward(bean.from_user_id, bean.type == 8 ? 1 : 0, false, false,
								new Callback());
						bean.setRequested(true);
					}
				}
			}
			// Runs whether or not an action fired, so a press that was not released as an action
			// cannot trigger a late long press.
			pressTime = 0;
			triggeredAt = false;
		}
	}

}
