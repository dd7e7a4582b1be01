/*
 * Shows a scrolling list of the messages in a UserMessageBean, newest first, and skips any sender
 * on the user's block list. setData stores the bean and the ownership flag, and initData rebuilds
 * one MessageItem row per message from them. Each row's drawItem picks one of three collision-area
 * layouts from the UI sprite and paints the avatar, lock icon, sender, date, content, reply and
 * buttons. A press records which region was hit, and the release runs the action: delete, lock
 * toggle, profile visit, block, report, voice play or reply. Server callbacks post list changes
 * back to the render thread through Gdx.app.postRunnable.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.Message;
import com.brivavan.moegirlcafe.bean.archive.UserMessageBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.dialog.UserInfoDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;
import java.util.Date;

public class MessageList extends List {

	public Playerr ui;

	public MGC2MapManager mm;

	/**
	 * When true, rows get a delete button and a reply prompt or reply box, and rows that already
	 * have a reply are taller.
	 */
	public boolean own;
	public UserMessageBean messageBean;

	/**
	 * Three layouts, taken from frames 6, 7 and 13 of action 0: index 0 is own without a reply, 1
	 * is not own, and 2 is own with a reply.
	 */
	public CollisionArea[][] itemArea;

	public MessageList(MGC2MapManager mm, CollisionArea listArea) {
		super(listArea);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Infos" + MGC2MapManager.getDeviceResStr(), true, true);
		itemArea = new CollisionArea[3][];
		itemArea[0] = ui.getAction(0).getFrame(6).getCollisionAreas();
		itemArea[1] = ui.getAction(0).getFrame(7).getCollisionAreas();
		itemArea[2] = ui.getAction(0).getFrame(13).getCollisionAreas();
	}

	/**
	 * Only stores the values, so initData must run afterwards for the rows to change.
	 */
	public void setData(UserMessageBean bean, boolean own) {
		this.messageBean = bean;
		this.own = own;
	}

	@Override
	public void initData() {
		// With no bean, the current rows are kept untouched.
		if (messageBean == null) {
			return;
		}
		super.clear();
		ArrayList<Message> data = messageBean.messageList;
		ArrayList<MessageItem> items = new ArrayList<MessageItem>();
		if (data != null) {
			// Walks from the last message to the first, so the latest one is shown on top. item.id
			// keeps the index into messageList, and a successful delete later passes it to remove.
			for (int i = data.size() - 1; i > -1; i--) {
				Message bean = data.get(i);
				// Blocked senders get no row, so the ids of the remaining rows can have gaps.
				if (mm.user.blockList.contains(bean.fromUserId)) {
					continue;
				}
				MessageItem item = new MessageItem();
				item.id = i;
				item.bean = bean;
				// Rows are 245 high only for own messages that have a reply, and 145 in every
				// other case.
				if (own) {
					if (bean.reply.equals("")) {
						item.itemSize = 145;
					} else {
						item.itemSize = 245;
					}
				} else {
					item.itemSize = 145;
				}
				item.avatar = Avatar.getAvatar(bean.fromUserId, 0, mm.user.tryGetModifyAvatarTime(bean.fromUserId), 0, 1, true);
				item.anim = new Playerr(Sys.spriteRoot + "Effects", true, true);
				// A locked message starts on action 45 and an unlocked one on 44. setEnd(true)
				// below marks the animation as finished, so drawItem does not play it on the first
				// display.
				if (bean.locked) {
					item.anim.setAction(45, 1);
				} else {
					item.anim.setAction(44, 1);
				}

				item.anim.setEnd(true);
				item.anim.setScale(.35f);
				items.add(item);
			}
		}
		super.setListItems(items, 145, 1, true);
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);
		// The placeholder frame is drawn at the list centre whenever there are no rows, which
		// includes the case where every sender is blocked.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(1).paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	@Override
	public void clear() {
		super.clear();
		// Also releases the shared UI sprite that every row draws with.
		if (ui != null)
			ui.clear();
	}

	/**
	 * A row reads the outer list's own, itemArea, ui, mm and messageBean, so it is only valid
	 * inside this list.
	 */
	class MessageItem extends ListItem {
		public CollisionArea[] area;
		public Message bean;
		public Date date = new Date();
		public Playerr anim;
		public Avatar avatar;

		private float pressX, pressY;
		/**
		 * Set in pointerPressed and always cleared at the end of pointerReleased. Delete, visit
		 * and play check them, so those actions need the press and the release on the same region.
		 */
		private boolean buttonPressed, visitPressed, playPressed;

		@Override
		public void clear() {
			super.clear();
			if (avatar != null) {
				avatar.clear();
				avatar = null;
			}
		}

		/**
		 * The layout is chosen here on every frame, so the pointer handlers do nothing until the
		 * row has been drawn once.
		 */
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			if (own) {
				if (bean.reply.equals("")) {
					area = itemArea[0];
				} else {
					area = itemArea[2];
				}
			} else {
				area = itemArea[1];
			}
			// From their use below, the area entries are: 0 background, 1 bubble, 2 delete button,
			// 3 lock icon and name, 4 date, 5 content, 6 avatar, 7 voice button, 8 block, 9
			// report, 10 reply prompt, 11 reply box.
			ui.getAction(2).getFrame(6).paintFrame(g, area[0].centerX() + x, area[0].centerY() + y);

			// Draws a loaded avatar image. While the avatar is loading, it draws a gender
			// placeholder with a spinner whose angle is derived from the main loop counter.
			// Otherwise it draws the placeholder alone.
			if (avatar != null && avatar.getImage() != null) {
				g.drawImage(avatar.getImage(), area[6].centerX() + x, area[6].centerY() + y, area[6].width, area[6].height, Graphics.HCENTER | Graphics.VCENTER);
			} else if (avatar != null && avatar.loadingAvatar()) {
				mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, area[6].centerX() + x, area[6].centerY() + y, area[6].width, area[6].height);
				mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[6].centerX() + x, area[6].centerY() + y, (Global.MAIN_LOOP_N / 15 * 45), true, 1, 1);
			} else {
				mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, area[6].centerX() + x, area[6].centerY() + y, area[6].width, area[6].height);
			}

			if (bean.vipLevel > 0) {
				mm.dialog.getAction(1).getFrame(121).paintFrame(g, area[6].right() + x + 6.5f, area[6].bottom() + y + 4f, .8f);
			}

			// Private messages get a pink-tinted bubble and light text. setColor is reset to white
			// after the tint so later drawing is not tinted.
			if (bean.isPrivate) {
				g.setColor(0xff79bc);
				ui.getAction(1).getFrame(9).paintNinePatch(g, x + area[1].centerX(), y + area[1].centerY(), area[1].width, area[1].height, 60, 50);

				g.setColor(0xffffff);

				if (bean.locked) {
					anim.paint(g, area[3].x + x + 5, area[3].centerY() + y);
				} else {
					anim.paint(g, area[3].x + x + 5, area[3].centerY() + y);
				}
				date.setTime(bean.time);
				// The clock part is shifted by the user's timezone in hours; for example, 8 adds
				// 28,800,000 ms. The template fills {0} with the year (getYear + 1900), {1} with
				// the month (0-based, so + 1), {2} with the day and {3} with the clock string.
				String timeStr = Tool.mmToTimeHHMMSS(bean.time + mm.user.getUserData().timeZone * 3600000L, true);
				timeStr = Lan.infos[8][0].replace("{0}", (date.getYear() + 1900) + "").replace("{1}", (date.getMonth() + 1) + "").replace("{2}", date.getDate() + "").replace("{3}", timeStr);
				mm.font.setSize(20);
				mm.font.drawString(g, bean.fromUserName, 20 + area[3].x + x, y + area[3].centerY(), Graphics.LEFT | Graphics.VCENTER, 0xeeeeee);
				mm.font.drawString(g, timeStr, x + area[4].x, y + area[4].centerY(), Graphics.LEFT | Graphics.VCENTER, 0xeeeeee);
				// Type 0 shows text, capped at two lines, after a colour tag. Type 1 shows a voice
				// button that is scaled to 0.9 while pressed.
				if (bean.type == 0) {
					mm.font.drawStringMultiWithColorMaxLine(g, ("#CCFF80" + bean.content), x + area[5].x, y + area[5].y, 20, area[5].width, 2);
				} else if (bean.type == 1) {
					mm.infos.getAction(2).getFrame(17).paintFrame(g, x + area[7].centerX(), y + area[7].centerY(), playPressed ? 0.9f : 1f);
				}
				if (own) {
					if (bean.reply.equals("")) {
						mm.font.setSize(20);
						mm.font.drawString(g, Lan.infos[9][5], x + area[10].centerX(), y + area[10].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x222222);
					} else {
						// The reply box is drawn only when the layout has a twelfth area.
						if (area.length > 11) {
							g.setColor(0xff79bc);
							ui.getAction(1).getFrame(11).paintNinePatch(g, x + area[11].centerX(), y + area[11].centerY(), area[11].width, area[11].height, 55, 47);
							g.setColor(0xffffff);
							mm.font.setSize(20);
							mm.font.drawStringMultiWithColorMaxLine(g, "#a64f48" + bean.reply, 30 + area[11].x + x, y + area[11].centerY(), 6, area[5].width, 1);
						}
					}
				}

			} else {
				ui.getAction(1).getFrame(9).paintNinePatch(g, x + area[1].centerX(), y + area[1].centerY(), area[1].width, area[1].height, 60, 50);
				if (bean.locked) {
					if (!anim.isEnd()) {
						anim.paint(g, area[3].x + x + 5, area[3].centerY() + y);
					} else {
						anim.getAction(44).getLastFrame().paintFrame(g, area[3].x + x + 5, area[3].centerY() + y, .35f);
					}
				} else {
					if (!anim.isEnd()) {
						anim.paint(g, area[3].x + x + 5, area[3].centerY() + y);
					} else {
						anim.getAction(45).getLastFrame().paintFrame(g, area[3].x + x + 5, area[3].centerY() + y, .35f);
					}
				}
				date.setTime(bean.time);
				String timeStr = Tool.mmToTimeHHMMSS(bean.time + mm.user.getUserData().timeZone * 3600000L, true);
				timeStr = Lan.infos[8][0].replace("{0}", (date.getYear() + 1900) + "").replace("{1}", (date.getMonth() + 1) + "").replace("{2}", date.getDate() + "").replace("{3}", timeStr);
				mm.font.setSize(20);
				mm.font.drawString(g, bean.fromUserName, 20 + area[3].x + x, y + area[3].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x593714);
				mm.font.drawString(g, timeStr, x + area[4].x, y + area[4].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x938a69);
				if (bean.type == 0) {
					mm.font.drawStringMultiWithColorMaxLine(g, "#a64f48" + bean.content, x + area[5].x, y + area[5].y, 20, area[5].width, 2);
				} else if (bean.type == 1) {
					mm.infos.getAction(2).getFrame(17).paintFrame(g, x + area[7].centerX(), y + area[7].centerY(), playPressed ? 0.9f : 1f);
				}
				if (own) {
					if (bean.reply.equals("")) {
						mm.font.setSize(20);
						mm.font.drawString(g, Lan.infos[9][5], x + area[10].centerX(), y + area[10].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x222222);
					} else {
						if (area.length > 11) {
							ui.getAction(1).getFrame(11).paintNinePatch(g, x + area[11].centerX(), y + area[11].centerY(), area[11].width, area[11].height, 55, 47);
							mm.font.setSize(20);
							mm.font.drawStringMultiWithColorMaxLine(g, "#a64f48" + bean.reply, 30 + area[11].x + x, y + area[11].centerY(), 6, area[5].width, 1);
						}
					}
				}
			}

			// Advances the lock animation once per drawn frame until it ends.
			if (!anim.isEnd()) {
				anim.playAction();
			}

			if (own) {
				// The label moves from -10 to -2 while the button is pressed, so the button looks
				// pushed in.
				mm.button.getAction(2).getFrame(buttonPressed ? 1 : 0).paintFrame(g, area[2].centerX() + x, area[2].centerY() + y);
				mm.font.setSize(32);
				mm.font.drawBorderedStringWidth(g, Lan.infos[9][0], x + area[2].centerX(), y + area[2].centerY() + (buttonPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xd72020, 0xffffff, 2);
			}

			mm.font.setSize(20);
			mm.font.drawString(g, Lan.infos[9][3], x + area[8].centerX(), y + area[8].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x888888);

			mm.font.drawString(g, Lan.infos[9][4], x + area[9].centerX(), y + area[9].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x888888);

		}

		/**
		 * Touch points are turned into row-local coordinates by subtracting centerX and centerY.
		 * The regions are tested in this order, so an overlap resolves to the earlier one, and an
		 * exception from a missing area entry is swallowed.
		 */
		@Override
		public void pointerPressed(float x, float y) {
			if (area == null) {
				return;
			}
			pressX = x;
			pressY = y;
			try {
				if (area[2].contains(x - centerX, y - centerY)) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				} else if (area[6].contains(x - centerX, y - centerY)) {
					visitPressed = true;
					SoundPlayer.play("btn_bubble2");
				} else if ((bean.type == 1) && (area[7].contains(x - centerX, y - centerY))) {
					playPressed = true;
				}
			} catch (Exception e) {

			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			if (area == null) {
				return;
			}
			// Actions run only when the list reports an action. The press flags are reset below
			// either way.
			if (actionPerformed) {
				try {
					// Delete needs the press to have started on the button. The row is removed
					// only when the server returns code 0, and the removal is posted to the render
					// thread.
					if (area[2].contains(x - centerX, y - centerY) && buttonPressed) {
						mm.setActionTriggered();
						mm.client.removeMessage(bean.uuid, new Callback() {
							public void callback(final int code) {
								if (code == 0) {
									Gdx.app.postRunnable(new Runnable() {
										public void run() {
											remove(id);
										}
									});
								}
							}
						});
					} else if (area[3].contains(x - centerX, y - centerY)) {
						// Flips the lock flag locally at once, without waiting for the server, and
						// needs no prior press. It plays the matching animation and shows a toast.
						bean.locked = !bean.locked;
						if (bean.locked) {
							anim.playAction(44, 1);
							mm.client.lockMessage(bean.uuid, true);
							ToastMessage.showToast(Lan.info[0][141]);
						} else {
							anim.playAction(45, 1);
							mm.client.lockMessage(bean.uuid, false);
							ToastMessage.showToast(Lan.info[0][142]);
						}
					} else if (area[6].contains(x - centerX, y - centerY) && visitPressed) {
						final UserInfoDialog dialog = new UserInfoDialog(mm);
						dialog.setData(bean.fromUserId);
						dialog.setVisitType(12);
						// Hands the current message list to the user object before the profile
						// dialog opens with visit type 12.
						mm.user.setMessasgeList(messageBean.messageList);
						MGC2MapManager.addNotification(dialog);

					} else if (area[8].contains(x - centerX, y - centerY)) {
						TextMessage.showTextDialog(new Callback() {
							public void callback(int index) {
								// Blocks the sender only for choice 10. On success, initData
								// rebuilds the rows, which drops every message from that sender.
								if (index == 10) {
									mm.client.addUserToBlockList(bean.fromUserId, new Callback() {
										public void callback(int code) {
											if (code == 0) {
												Gdx.app.postRunnable(new Runnable() {
													public void run() {
														initData();
													}
												});
											}
										}
									});
								}
							}
						}, Lan.common[100][0], Lan.common[100][1], Lan.common[100][2]);
					} else if (area[9].contains(x - centerX, y - centerY)) {
						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int index) {
								if (index == 10) {
									// After choice 10, asks for report text. A null input sends
									// nothing.
									MGC2Main.instance.handler.showInput((Lan.common[101][3]), "", new Callback() {
										public void callback(Object value) {
											if (value != null) {
												String reportMsg = (value).toString();
												mm.client.reportUser(bean.fromUserId, mm.user.getNickName(), bean.fromUserName, reportMsg);
											}
										}
									});
								}
							}
						}, Lan.common[101][0], Lan.common[101][1], Lan.common[101][2]);
					} else if ((bean.type == 1) && area[7].contains(x - centerX, y - centerY) && playPressed) {
						// The message content is passed as the voice to download.
						mm.client.downloadVoice(bean.content, null);
					} else if (area[10].contains(x - centerX, y - centerY) && own && bean.reply.equals("")) {
						MGC2Main.instance.handler.showInput("", "", new Callback() {
							public void callback(final Object message) {
								if (message == null) {
									return;
								}
								String txt = (message).toString();
								// Text is filtered for sensitive words only for users whose source
								// Statics marks as China.
								if (Statics.isChinaSUser(mm.user.gameData.userData.source)) {
									txt = SensitiveWords.replaceIllegalWord(txt);
								}
								bean.reply = txt;
								// The row grows by 80, so a 145 row becomes 225. syncItems then
								// lays the list out again before the reply is sent with the
								// message uuid.
								itemSize += 80.0f;

								syncItems();
								mm.client.sendMessage(bean.reply, null, bean.fromUserId, 0, 0, 0, bean.isPrivate, bean.uuid, true, false);
							}
						});
					}
				} catch (Exception e) {

				}
			}
			buttonPressed = false;
			visitPressed = false;
			playPressed = false;
		}
	}
}
