/*
 * A popup dialog where the player gathers up to eight reward items, an optional text note and an
 * optional voice recording, and sends them to one friend, paying the summed item price from bought
 * crystals. setFriendId resets the per-friend state and fetches the friend's profile
 * asynchronously for the avatar. addFreeGift can then pin a free gift, tied to a mail, that the
 * player cannot remove. paint draws everything each frame, recomputes the empty "add" slot and
 * ends a recording that runs past ten seconds. pointerPressed marks the touched control;
 * pointerReleased runs a button only if the release lands on the control that was marked, then
 * clears every mark.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class SendGiftToFriendDialog extends Notification {

	// 对话框区域
	public static CollisionArea[] area;

	// 物品区域
	public static CollisionArea[] itemArea;

	// UI
	public Playerr anim;

	/**
	 * Gifts to send, in slot order: bean i is drawn in area[7 + i] and removed through hit area
	 * area[23 + i], so the layout holds at most eight.
	 */
	public ArrayList<RewardBean> beans = new ArrayList<RewardBean>();
	/**
	 * Note text sent with the gift; an empty string makes paint show the grey placeholder instead,
	 * and the input callback keeps it at 128 characters or fewer.
	 */
	public String content = "";

	public MGC2MapManager mm;

	// 对话框按钮
	/* cancel */private boolean cancelPressed;
	/* reward item,btn "buy" */private boolean buyOnePressed;
	/* buy crystals */private boolean buyCrystalsPressed;
	/* send gift */private boolean sendGiftPressed;
	/* show dialog to input the gift note */private boolean txtPressed, recPressed;
	/* btn "play",play the voice msg if have */private boolean playPressed;

	/*
	 * 开始录音的时间
	 */
	private long startRecTime;

	/*
	 * 赠送免费礼物对应的邮件
	 */
	private Mail mail;
	/**
	 * Holds a one-byte array until a recording finishes; containsVoiceMsg tells the server call
	 * and the play button whether it is a real recording.
	 */
	private byte[] voiceMsg = new byte[1];
	private boolean containsVoiceMsg;

	/**
	 * Recomputed by every paint as the first empty slot, or null when all eight slots are full;
	 * the pointer handlers use whatever the last paint stored, so it is null before the first
	 * frame.
	 */
	private CollisionArea buyOneArea;

	private int selectedGift = -1;

	private int friendId;

	/**
	 * Chooses the placeholder avatar frame while the friend's profile has not arrived yet.
	 */
	private int gender;// 好友贴图需要对应性别

	private UserInfoBean info;

	/**
	 * Kept so this item stays in beans with no remove marker and shows a toast instead of being
	 * removed when tapped.
	 */
	private RewardBean freeGift;// 赠送免费宠物专用

	public SendGiftToFriendDialog(MGC2MapManager mm) {
		this.mm = mm;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

		// area is static and loaded only for the first instance; itemArea is reloaded from frame
		// 41 on each construction.
		if (area == null)
			area = anim.getAction(0).getFrame(40).getReformedCollisionAreas();
		itemArea = anim.getAction(0).getFrame(41)
				.getReformedCollisionAreas();

		appear = smallPanel;

	}

	/**
	 * Call this before addFreeGift, because the beans.clear() here would drop a free gift added
	 * earlier; freeGift and mail themselves are not reset here.
	 */
	public void setFriendId(int friendId) {
		this.friendId = friendId;
		info = null;
		gender = 0;
		voiceMsg = new byte[1];
		content = "";
		containsVoiceMsg = false;
		startRecTime = 0;
		beans.clear();
		mm.client.getUserInfo(friendId, false, new Callback() {
			@Override
			public void callback(Object o) {
				// Only the first profile in the result is used; a null or empty result leaves info
				// null, so the gender-0 placeholder avatar stays.
				if (o != null) {
					ArrayList<UserInfo> infos = (ArrayList<UserInfo>) o;
					if (infos.size() > 0) {
						UserInfoBean b = new UserInfoBean();
						b.setUserInfo(infos.get(0));
						info = b;
						gender = b.getGender();
					}
				}
			}
		});
	}

	/**
	 * A null freeGift still overwrites the stored gift and mail, but adds nothing to beans.
	 */
	public void addFreeGift(RewardBean freeGift, Mail mail) {
		this.freeGift = freeGift;
		this.mail = mail;
		if (freeGift != null) {
			beans.add(freeGift);
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// 绘制面板
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		// 默认文字选项
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[3]);
		anim.getAction(0).getFrame(40).paintFrame(g);
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.sendGift[0][10],
					area[31].x + offx, area[31].centerY() + offy,
					6, 0x5a0808,
					0xfffd00, 0xff7900, 3, true);
		}
		// close
		anim.getAction(1).getFrame(14).paintFrame(g, area[1],
				cancelPressed ? 0.9f : 1f);

		// crystals for buy
		anim.getAction(1).getFrame(48).paintFrame(g, area[5]);
		mm.font.setSize(28);
		mm.font.drawString(g, "" + mm.user.gameData.getBoughtCrystals(),
				area[5].centerX(), area[5].centerY(),
				3, 0x444444);
		anim.getAction(1).getFrame(47).paintFrame(g, area[4]);

		// buy crystals btn
		anim.getAction(1).getFrame(49)
				.paintFrame(g, area[6], buyCrystalsPressed ? 0.9f : 1f);

		// Each slot centre is shifted by half the HUD size before drawItem adds the itemArea
		// positions to it.
		for (int i = 0; i < beans.size(); i++) {
			RewardBean bean = beans.get(i);
			anim.getAction(1).getFrame(30)
					.paintNinePatch(g, area[7 + i], 0.4f);
			drawItem(g, bean, area[7 + i].centerX() - Global.halfHUDW,
					area[7 + i].centerY() - Global.halfHUDH);
		}
		// With three beans the add slot is area[10] and its label and icon are placed relative to
		// that slot; with eight beans no add slot exists.
		if (beans.size() < 8) {
			buyOneArea = area[7 + beans.size()];
			anim.getAction(1).getFrame(30)
					.paintNinePatch(g, area[7 + beans.size()], 0.4f);
			mm.font.setSize(24);
			mm.font.drawString(g, Lan.sendGift[0][8],
					itemArea[1].centerX() + buyOneArea.centerX() - Global.halfHUDW,
					itemArea[1].centerY() + buyOneArea.centerY() - Global.halfHUDH,
					3,
					0xffffff);
			anim.getAction(5)
					.getFrame(7)
					.paintFrame(
							g,
							itemArea[4].centerX() + buyOneArea.centerX()
									- Global.halfHUDW,
							itemArea[4].centerY() + buyOneArea.centerY()
									- Global.halfHUDH);
		} else {
			buyOneArea = null;
		}
		// The avatar image is shown once loaded; while it loads, a gender frame plus a spinner is
		// drawn, otherwise just the gender frame.
		if (info != null) {
			if (info.getAvatar().getImage() != null) {
				g.drawImage(info.getAvatar().getImage(), area[21].centerX(),
						area[21].centerY(), area[21].width, area[21].height, 3);
			} else {
				// userList
				if (info.getAvatar().loadingAvatar()) {
					mm.bubble
							.getAction(2)
							.getFrame(info.getGender() == 0 ? 0 : 1)
							.paintFrame(g, area[21].centerX(),
									area[21].centerY(), area[21].width,
									area[21].height);
					// Integer division makes the spinner rotate in steps of 45, one step every 15
					// main-loop ticks.
					mm.bubble.getAction(3).getFrame(0)
							.paintFrame(g, area[21].centerX(),
									area[21].centerY(), Global.MAIN_LOOP_N / 15 * 45,
									true, 1f, 1f);
				} else {
					mm.bubble
							.getAction(2)
							.getFrame(info.getGender() == 0 ? 0 : 1)
							.paintFrame(g, area[21].centerX(),
									area[21].centerY(), area[21].width,
									area[21].height);
				}
			}
		} else {
			mm.bubble.getAction(2)
					.getFrame(gender == 0 ? 0 : 1)
					.paintFrame(g, area[21].centerX(), area[21].centerY(),
							area[21].width, area[21].height);
		}
		anim.getAction(1).getFrame(50).paintFrame(g, area[15]);

		// text select frame
		anim.getAction(1).getFrame(43).paintNinePatch(g, area[18]);
		// 声音录音播放按钮
		if (containsVoiceMsg) {
			anim.getAction(11)
					.getFrame(2)
					.paintFrame(g, area[22].centerX(), area[22].centerY());
			if (playPressed) {
				g.setColor(0x888888, g.a);
				anim.getAction(11)
						.getFrame(0)
						.paintFrame(g, area[22].centerX(), area[22].centerY());
				g.setColor(0xffffff, g.a);
			}
		}
		// rec btn
		mm.button.getAction(9).getFrame(recPressed ? 1 : 0)
				.paintFrame(g, area[19]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.sendGift[0][3],
				area[19].centerX(), area[19].centerY() + (recPressed ? -5 : -10),
				3, 0x935400,
				0xffffff, 2);

		// send gift btn
		mm.button.getAction(17).getFrame(sendGiftPressed ? 1 : 0)
				.paintFrame(g, area[20]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.sendGift[0][4],
				area[20].centerX() + 77, area[20].centerY() + (sendGiftPressed ? -5 : -10),
				3, 0x9f278a,
				0xffffff, 2);

		mm.font.setSize(24);
		// The default-text label only shrinks to fit area[3] less 30 units of padding and is never
		// enlarged.
		float s = (area[3].width - 30) / mm.font.getWidth(Lan.sendGift[0][0]);
		if (s < 1)
			mm.font.setScale(s);

		mm.font.drawString(g, Lan.sendGift[0][0], area[3].centerX(),
				area[3].centerY(), 3, 0xffffff);
		mm.font.setSize(24);
		mm.font.drawString(g, Lan.sendGift[0][1], area[17].x,
				area[17].centerY(), 6, 0x444444);

		mm.font.setSize(28);
		mm.font.drawString(g, content.equals("") ? Lan.sendGift[0][2] : content,
				area[18].x + 20, area[18].centerY(), 6, content.equals("") ? 0x888888
						: 0x444444);

		mm.font.setSize(24);
		mm.font.drawString(g, "" + getTotalPrice(),
				area[20].centerX() - 30, area[20].centerY() + (sendGiftPressed ? -5 : -10),
				3, 0x444444);

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
		// 录音倒记时
		if (startRecTime != 0) {
			if ((System.currentTimeMillis() - startRecTime) > 10000) {
				mm.resumeBgm();
				startRecTime = 0;
				byte[] voice = MGC2Main.instance.handler.finishRecord();
				if (voice != null) {
					voiceMsg = voice;
					containsVoiceMsg = true;
					return;
				}
			} else {
				// 录音倒记时
				anim.getAction(1).getFrame(36).paintNinePatch(g, mm.chatDialog.area[6]);
				mm.font.setSize(28);
				// Example: with 3400 ms elapsed, (10000 - 3400) / 1000 truncates to 6 seconds
				// shown.
				int secondsLeft = (int) (10000 - (System.currentTimeMillis() - startRecTime)) / 1000;
				mm.font.drawString(g, Lan.chat[0][3]
						.replace("{0}", secondsLeft + ""), mm.chatDialog.area[6].centerX(), mm.chatDialog.area[6]
						.centerY(), 3, 0xffffff);
			}
		}
	}

	/**
	 * Sums the prices of all beans, the free gift included; returns 0 when the list is empty.
	 */
	private int getTotalPrice() {
		int sum = 0;
		for (int i = 0; i < beans.size(); i++) {
			sum += beans.get(i).getPrice();
		}
		return sum;
	}

	public void drawItem(Graphics g, RewardBean bean, float offx, float offy) {
		anim.getAction(5).getFrame(11)
				.paintFrame(g, itemArea[4].centerX() + offx, itemArea[4].centerY() + offy);
		mm.user.drawIcon(g, bean.type, bean.id, itemArea[4].centerX()
				+ offx, itemArea[4].centerY() + offy, 0.75f);
		// item frame
		anim.getAction(0).getFrame(41).paintFrame(g, offx, offy);
		
		// The remove marker is hidden for the free gift, matching the release handler, which
		// refuses to remove it.
		if (!bean.sameAs(freeGift)) {
			// item remove frame
			anim.getAction(1).getFrame(52)
					.paintFrame(g, itemArea[5].centerX() + offx, itemArea[5].centerY() + offy);
		}
		mm.font.setSize(24);
		float w = mm.font.getWidth(bean.getItemName());
		// Long names are scaled down to itemArea[1]'s width; short names keep the normal size.
		if (w > itemArea[1].width) {
			mm.font.setScale(itemArea[1].width / w);
		}
		mm.font.drawString(g, bean.getItemName(), itemArea[1].centerX() + offx,
				itemArea[1].centerY() + offy, 3, 0xffffff);

		// item sum,lower,right
		anim.getAction(1).getFrame(51)
				.paintFrame(g, itemArea[3].centerX() + offx, itemArea[3].centerY() + offy);
		mm.whiteFont.drawString(g, bean.getSum() + "", itemArea[3].centerX()
				+ offx, itemArea[3].centerY() + offy,
				3, 0.8f);
	}

	/**
	 * Releases the animation and the friend's profile; the static area array stays for later
	 * instances.
	 */
	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (info != null) {
			info.clear();
			info = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {

		// Only the first matching control is marked, so overlapping areas resolve in this order.
		// Pressing record pauses the music and starts the clock used by paint and by the release
		// handler.
		if (area[1].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[6].contains(x, y)) {
			buyCrystalsPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[18].contains(x, y)) {
			txtPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[20].contains(x, y)) {
			sendGiftPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[22].contains(x, y)) {
			playPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (buyOneArea != null && buyOneArea.contains(x, y)) {
			buyOnePressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[19].contains(x, y)) {
			mm.pauseBgm();
			recPressed = true;
			startRecTime = System.currentTimeMillis();
			MGC2Main.instance.handler.startRecord();
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// A button runs only when both the press and the release fall on it.
		if (area[1].contains(x, y) && cancelPressed) {
			hide(false);
		} else if (area[6].contains(x, y) && buyCrystalsPressed) {
			MGC2MapManager.addNotification(new SelectCurrencyDialog(mm));
		} else if (buyOneArea != null && buyOneArea.contains(x, y)
				&& buyOnePressed) {
			mm.setActionTriggered();
			mm.selectGiftDialog.setVisible(true);
			mm.selectGiftDialog.setAddBtnText(Lan.sendGift[0][5]);
			// The picker callback adds to mm.sendGiftDialog rather than to this instance, and
			// closes the picker once eight gifts are held.
			mm.selectGiftDialog.setCallback(new Callback() {
				@Override
				public void callback(Object o) {
					if (o != null) {
						mm.sendGiftDialog.addItem((RewardBean) o);
						ToastMessage.showToast(Lan.sendGift[12][0].replace(
								"{0}", mm.sendGiftDialog.beans.size() + ""));
						if (mm.sendGiftDialog.beans.size() == 8) {
							mm.selectGiftDialog.hide(false);
						}
					}
				}
			});
			MGC2MapManager.addNotification(mm.selectGiftDialog);
		} else if (area[18].contains(x, y) && txtPressed) {
			MGC2Main.instance.handler.showInput(Lan.sendGift[0][2], content,
					new Callback() {
						@Override
						public void callback(Object o) {
							// Users for whom Statics.isChinaSUser is true get illegal words
							// replaced first. Text longer than 128 characters shows a toast and
							// leaves the old content unchanged.
							String content = o.toString();
							if (Statics.isChinaSUser(mm.user.gameData.userData.source)) {
								content = SensitiveWords
										.replaceIllegalWord(content);
							}
							if (content.length() > 128) {
								ToastMessage.showToast(Lan.info[0][54]
										.replace("{0}", 128 + ""));
							} else {
								SendGiftToFriendDialog.this.content = content;
							}
						}
					});
		} else if (area[20].contains(x, y) && sendGiftPressed) {
			// 发送
			int num = 0;
			// Counts the gifts other than the free one; if only the free gift is present, the
			// toast is shown instead and nothing is sent.
			for (int i = 0; i < beans.size(); i++) {
				RewardBean bean = beans.get(i);
				if (!bean.equals(freeGift)) {
					num++;
				}
			}
			if (num > 0) {
				if (mm.user.gameData.getBoughtCrystals() >= getTotalPrice()) {
					mm.client.sendGiftToFriend(beans, friendId, content,
							voiceMsg, containsVoiceMsg, mail, new Callback() {
								@Override
								public void callback(final int response) {
									// Only response 0 closes the dialog, so any other response
									// leaves the selection in place for another try.
									if (response == 0) {
										SendGiftToFriendDialog.this.hide(false);
									}
								}
							});
				} else {
					ToastMessage.showToast(Lan.info[0][1]);
				}
			} else {
				// 没送真正的礼物
				ToastMessage.showToast(Lan.sendGift[0][10]);
			}
		} else if (area[22].contains(x, y) && playPressed) {
			if (containsVoiceMsg) {
				// Playback reads the fixed temp file under the archive path rather than the
				// voiceMsg bytes; if that file is missing, the same error toast is shown.
				FileHandle fh = Gdx.files.external(Statics.mainArchivePath
						+ "/voice/tempVoice.amr");
				if (fh.exists()) {
					try {
						mm.pauseBgm();
						Music music = Gdx.audio.newMusic(fh);
						music.play();
						// Music is resumed either when playback completes or in the catch block,
						// so the background track is restored on both paths.
						music.setOnCompletionListener(new Music.OnCompletionListener() {
							@Override
							public void onCompletion(Music music) {
								music.dispose();
								mm.resumeBgm();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						ToastMessage.showToast(Lan.chat[0][7]);
						mm.resumeBgm();//有可能只播了一半，就出了问题，强制回复音量
					}
				} else {
					ToastMessage.showToast(Lan.chat[0][7]);
				}
			}
		} else {
			// Releases on hit areas 23 to 30 map to bean index i - 23, bounded by both the bean
			// count and the eight slots. Example: a release on area[25] removes beans.get(2)
			// unless it is the free gift.
			for (int i = 23; i < beans.size() + 23 && i < 31; i++) {
				if (area[i].contains(x, y)) {
					if (freeGift != null
							&& beans.get(i - 23).equals(freeGift)) {
						// 免费宠物
						if (freeGift != null) {
							ToastMessage.showToast(Lan.sendGift[0][9]);
						}
					} else {
						beans.remove(i - 23);
					}
					break;
				}
			}
		}
		// Releasing anywhere ends a running recording. Elapsed time is truncated to whole seconds
		// and must exceed 1, so 1900 ms gives count 1 and the recording is discarded with a toast.
		if (startRecTime != 0) {// 结束录音
			mm.resumeBgm();
			int count = (int) (System.currentTimeMillis() - startRecTime) / 1000;
			startRecTime = 0;
			if (count > 1) {
				byte[] voice = MGC2Main.instance.handler.finishRecord();
				if (voice != null) {
					voiceMsg = voice;
					containsVoiceMsg = true;
				} else {
					System.out.println("无法获取录音");
				}
			} else {
				MGC2Main.instance.handler.finishRecord();
				ToastMessage.showToast(Lan.chat[0][5]);
			}
		}

		// Clearing every flag on each release means a press followed by a release on a different
		// control does nothing.
		cancelPressed = false;
		buyOnePressed = false;
		buyCrystalsPressed = false;
		sendGiftPressed = false;
		txtPressed = false;
		recPressed = false;
		playPressed = false;
		selectedGift = -1;
		return super.pointerReleased(x, y);
	}

	/**
	 * No limit is checked here; the picker callback stops adding by hiding the picker at eight
	 * gifts.
	 */
	public void addItem(RewardBean bean) {
		beans.add(bean);
	}
}
