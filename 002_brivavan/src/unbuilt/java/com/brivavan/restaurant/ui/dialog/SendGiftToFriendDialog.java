/*
 * Shows a dialog for sending gifts to one friend, with up to eight gift slots, a text message, an
 * optional voice recording and a Send button that is enabled by the crystal balance. The map
 * manager calls setFriendId and, when needed, addFreeGift before showing the dialog. setFriendId
 * resets the message state and loads the friend's profile asynchronously, and paint draws whatever
 * has arrived so far. paint also records where the next empty slot is and enforces the ten-second
 * recording limit. The pointer handlers use that slot and the pressed flags to decide which action
 * a tap triggers.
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

	/**
	 * Hit regions come from frame 40 of the dialog sprite. They are loaded only by the first
	 * instance and then shared by every instance. Indices 7–14 are gift slots and 23–30 are the
	 * tap targets for removing a selected gift.
	 */
	public static CollisionArea[] area;
	/**
	 * Sub-regions of one gift cell, taken from frame 41. Their coordinates are relative to the HUD
	 * centre, so callers add a slot's centre and subtract half the HUD size to place them.
	 */
	public static CollisionArea[] itemArea;

	public Playerr anim;
	public MGC2MapManager mm;

	private boolean cancelPressed;
	private boolean buyOnePressed;
	private boolean playPressed;
	private boolean buyCrystalsPressed;
	private boolean recPressed;
	private boolean sendGiftPressed;
	private boolean txtPressed;
	public ArrayList<RewardBean> beans = new ArrayList<RewardBean>();
	public String content = "";

	private UserInfoBean info;
	private boolean containsVoiceMsg;
	/**
	 * Holds a one-byte buffer until a recording succeeds. containsVoiceMsg tells whether the
	 * buffer holds real audio.
	 */
	private byte[] voiceMsg = new byte[1];

	private int friendId;
	/**
	 * Set by paint to the first free slot, or null once all eight slots are full. Taps on "add"
	 * only work after at least one paint has run.
	 */
	private CollisionArea buyOneArea;
	private int selectedGift = -1;

	/**
	 * Recording start time in epoch milliseconds. Zero means no recording is in progress.
	 */
	private long startRecTime;
	private RewardBean freeGift;
	private Mail mail;

	private int gender;

	public SendGiftToFriendDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		if (area == null) {
			area = anim.getAction(0).getFrame(40).getReformedCollisionAreas();
		}
		itemArea = anim.getAction(0).getFrame(41).getReformedCollisionAreas();
		appear = smallPanel;
	}

	/**
	 * Clears the message, the voice note and the selected gifts so a reused dialog starts empty.
	 * The friend's profile arrives later through the callback, and until then paint draws a
	 * default avatar.
	 */
	public void setFriendId(int friendId) {
		this.friendId = friendId;
		this.voiceMsg = new byte[1];
		this.content = "";
		this.containsVoiceMsg = false;
		this.startRecTime = 0;
		this.beans.clear();
		mm.client.getUserInfo(friendId, false, new Callback() {

			@Override
			public void callback(Object obj) {
				if (obj != null) {
					ArrayList<UserInfo> userInfos = (ArrayList<UserInfo>) obj;
					// An empty or null result leaves info unset, so paint keeps using the default
					// avatar chosen by the last known gender.
					if (userInfos.size() > 0) {
						UserInfoBean bean = new UserInfoBean();
						bean.setUserInfo(userInfos.get(0));
						info = bean;
						gender = bean.getGender();
					}
				}
			}
		});
	}

	/**
	 * Must be called after setFriendId, because setFriendId clears beans. A null bean still
	 * overwrites the previous free gift and mail.
	 */
	public void addFreeGift(RewardBean bean, Mail mail) {
		this.freeGift = bean;
		this.mail = mail;
		if (bean != null) {
			beans.add(bean);
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// Panel backgrounds are drawn before any content so the items and text appear on top.
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[3]);
		{
			// 绘制标题部分
			anim.getAction(0).getFrame(40).paintFrame(g);

			if (!isHiding()) {
				mm.font.setSize(32);
				mm.font.drawBorderedStringWidthGradual(g, Lan.sendGift[0][10], area[31].x + offx, area[31].centerY() + offy, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
			}
		}

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], cancelPressed ? 0.9f : 1f);

		// 绘制拥有的水晶数量
		anim.getAction(1).getFrame(48).paintFrame(g, area[5]);
		mm.font.setSize(28);
		mm.font.drawString(g, "" + mm.user.gameData.getBoughtCrystals(), area[5].centerX(), area[5].centerY(), 3, 0x444444);

		anim.getAction(1).getFrame(47).paintFrame(g, area[4]);
		anim.getAction(1).getFrame(49).paintFrame(g, area[6], buyCrystalsPressed ? 0.9f : 1f);

		// 绘制已选中的物品
		for (int i = 0; i < beans.size(); i++) {
			RewardBean rb = beans.get(i);
			// 绘制物品背景条
			{
				anim.getAction(1).getFrame(30).paintNinePatch(g, area[i + 7], 0.4f);
			}
			// 绘制物品
			{
				CollisionArea center = area[i + 7];
				drawItem(g, rb, center.centerX() - Global.halfHUDW, center.centerY() - Global.halfHUDH);
			}
		}

		// The "add" cell always sits right after the last selected gift. For example, with 3 gifts
		// it uses area[10], and with 8 gifts there is no add cell.
		if (beans.size() < 8) {
			this.buyOneArea = area[beans.size() + 7];
			// 绘制加号
			{
				// 绘制物品背景条
				{
					anim.getAction(1).getFrame(30).paintNinePatch(g, area[beans.size() + 7], 0.4f);

					mm.font.setSize(24);
					mm.font.drawString(g, Lan.sendGift[0][8], (itemArea[1].centerX() + buyOneArea.centerX()) - Global.halfHUDW, (itemArea[1].centerY() + buyOneArea.centerY()) - Global.halfHUDH, 3, 0xffffff);
					anim.getAction(5).getFrame(7).paintFrame(g, (itemArea[4].centerX() + buyOneArea.centerX()) - Global.halfHUDW, (itemArea[4].centerY() + buyOneArea.centerY()) - Global.halfHUDH);
				}
			}
		} else {
			buyOneArea = null;
		}

		// Avatar fallback: a loaded image is drawn as is; while it is loading, a gender
		// placeholder is drawn with a spinner rotating in 45-degree steps every 15 loop ticks;
		// otherwise only the placeholder is drawn. Before the profile arrives, the last stored
		// gender picks the placeholder.
		if (info != null) {
			if (info.getAvatar().getImage() != null) {
				g.drawImage(info.getAvatar().getImage(), area[21].centerX(), area[21].centerY(), area[21].width, area[21].height, 3);
			} else {
				if (info.getAvatar().loadingAvatar()) {
					mm.bubble.getAction(2).getFrame(info.getGender() == 0 ? 0 : 1).paintFrame(g, area[21].centerX(), area[21].centerY(), area[21].width, area[21].height);
					mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[21].centerX(), area[21].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1, 1);
				} else {
					mm.bubble.getAction(2).getFrame(info.getGender() == 0 ? 0 : 1).paintFrame(g, area[21].centerX(), area[21].centerY(), area[21].width, area[21].height);
				}
			}
		} else {
			mm.bubble.getAction(2).getFrame(gender == 0 ? 0 : 1).paintFrame(g, area[21].centerX(), area[21].centerY(), area[21].width, area[21].height);
		}

		// 绘制语音提示
		{
			anim.getAction(1).getFrame(50).paintFrame(g, area[15]);
		}

		// 绘制信息框背景
		{
			anim.getAction(1).getFrame(43).paintNinePatch(g, area[18]);
		}

		{
			if (this.containsVoiceMsg) {
				anim.getAction(11).getFrame(2).paintFrame(g, area[22].centerX(), area[22].centerY());
				if (this.playPressed) {
					g.setColor(0x888888, g.a);
					anim.getAction(11).getFrame(0).paintFrame(g, area[22].centerX(), area[22].centerY());
					g.setColor(0xffffff, g.a);
				}
			}
		}

		mm.button.getAction(9).getFrame(recPressed ? 1 : 0).paintFrame(g, area[19]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.sendGift[0][3], area[19].centerX(), area[19].centerY() + (recPressed ? -5 : -10), 3, 0x935400, 0xffffff, 2);

		// 绘制发送按钮
		{
			mm.button.getAction(17).getFrame(sendGiftPressed ? 1 : 0).paintFrame(g, area[20]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.sendGift[0][4], area[20].centerX() + 77, area[20].centerY() + (sendGiftPressed ? -5 : -10), 3, 0x9f278a, 0xffffff, 2);
		}

		mm.font.setSize(24);
		// Shrinks the caption only when it is wider than the panel minus 30 pixels. It is never
		// enlarged.
		float scale = (area[3].width - 30) / mm.font.getWidth(Lan.sendGift[0][0]);
		if (scale < 1) {
			mm.font.setScale(scale);
		}
		mm.font.drawString(g, Lan.sendGift[0][0], area[3].centerX(), area[3].centerY(), 3, 0xffffff);

		mm.font.setSize(24);
		mm.font.drawString(g, Lan.sendGift[0][1], area[17].x, area[17].centerY(), 6, 0x444444);

		// 绘制留言文本，为空时显示提示
		{
			mm.font.setSize(28);
			mm.font.drawString(g, content.equals("") ? Lan.sendGift[0][2] : content, area[18].x + 20, area[18].centerY(), 6, content.equals("") ? 0x888888 : 0x444444);
		}

		// 绘制总价
		{
			mm.font.setSize(24);
			mm.font.drawString(g, "" + getTotalPrice(), area[20].centerX() - 30, area[20].centerY() + (sendGiftPressed ? -5 : -10), 3, 0x444444);
		}
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

		// 录音最长10秒，超时自动结束
		if (startRecTime != 0) {
			long duration = System.currentTimeMillis() - startRecTime;
			if (duration > 10000) {
				mm.resumeBgm();
				startRecTime = 0;
				byte[] data = MGC2Main.instance.handler.finishRecord();
				if (data != null) {
					voiceMsg = data;
					containsVoiceMsg = true;
				}
			} else {
				anim.getAction(1).getFrame(36).paintNinePatch(g, mm.chatDialog.area[6]);
				mm.font.setSize(28);
				// Whole seconds remaining, rounded down. For example, after 3400 ms elapsed,
				// (10000 − 3400) / 1000 gives 6.
				int left = (int) (10000 - (System.currentTimeMillis() - startRecTime)) / 1000;
				mm.font.drawString(g, Lan.chat[0][3].replace("{0}", left + ""), mm.chatDialog.area[6].centerX(), mm.chatDialog.area[6].centerY(), 3, 0xffffff);
			}
		}
	}

	/**
	 * Adds getPrice of every selected bean, the free gift included.
	 */
	private int getTotalPrice() {
		int sum = 0;
		for (int i = 0; i < beans.size(); i++) {
			RewardBean rb = beans.get(i);
			sum += rb.getPrice();
		}
		return sum;
	}

	/**
	 * offx/offy move the itemArea layout onto a slot. The extra overlay from frame 52 is skipped
	 * for the bean that matches the free gift.
	 */
	public void drawItem(Graphics g, RewardBean rb, float offx, float offy) {
		{
			// 绘制图标背景
			anim.getAction(5).getFrame(11).paintFrame(g, itemArea[4].centerX() + offx, itemArea[4].centerY() + offy);
			mm.user.drawIcon(g, rb.type, rb.id, itemArea[4].centerX() + offx, itemArea[4].centerY() + offy, 0.75f);
			// 绘制边框
			anim.getAction(0).getFrame(41).paintFrame(g, offx, offy);
			if (!rb.sameAs(freeGift)) {
				anim.getAction(1).getFrame(52).paintFrame(g, itemArea[5].centerX() + offx, itemArea[5].centerY() + offy);
			}

			mm.font.setSize(24);
			float fontWidth = mm.font.getWidth(rb.getItemName());
			// Long item names are scaled down to fit the name field. Short names keep their normal
			// size.
			if (fontWidth > itemArea[1].width) {
				mm.font.setScale(itemArea[1].width / fontWidth);
			}
			mm.font.drawString(g, rb.getItemName(), itemArea[1].centerX() + offx, itemArea[1].centerY() + offy, 3, 0xffffff);

			// 绘制数量背景
			{
				anim.getAction(1).getFrame(51).paintFrame(g, itemArea[3].centerX() + offx, itemArea[3].centerY() + offy);
				mm.whiteFont.drawString(g, rb.getSum() + "", itemArea[3].centerX() + offx, itemArea[3].centerY() + offy, 3, 0.8f);
			}
		}
	}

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
		// The first matching region wins, so the record button only starts recording when the tap
		// is outside every other region. Most regions only set a pressed flag, and the action
		// happens on release.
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
			// Background music is paused for the microphone and resumed when the recording ends on
			// release or by timeout in paint.
			mm.pauseBgm();
			recPressed = true;
			startRecTime = System.currentTimeMillis();
			MGC2Main.instance.handler.startRecord();
		}

		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Each action needs both the release point inside the region and the flag set by the
		// matching press. A press that slides out of its button therefore triggers nothing.
		if (area[1].contains(x, y) && cancelPressed) {
			hide(false);
		} else if (area[6].contains(x, y) && buyCrystalsPressed) {
			SelectCurrencyDialog dialog = new SelectCurrencyDialog(mm);
			MGC2MapManager.addNotification(dialog);
		} else if (buyOneArea != null && buyOneArea.contains(x, y) && buyOnePressed) {
			mm.setActionTriggered();

			mm.selectGiftDialog.setVisible(true);
			mm.selectGiftDialog.setAddBtnText(Lan.sendGift[0][5]);
			// Selected gifts are added to mm.sendGiftDialog, not to this instance. The selector
			// closes itself once that list reaches eight.
			mm.selectGiftDialog.setCallback(new Callback() {
				@Override
				public void callback(Object obj) {
					if (obj != null) {
						mm.sendGiftDialog.addItem((RewardBean) obj);
						ToastMessage.showToast(Lan.sendGift[12][0].replace("{0}", "" + mm.sendGiftDialog.beans.size()));
						if (mm.sendGiftDialog.beans.size() == 8) {
							mm.selectGiftDialog.hide(false);
						}
					}
				}
			});
			MGC2MapManager.addNotification(mm.selectGiftDialog);
		} else if (area[18].contains(x, y) && txtPressed) {
			MGC2Main.instance.handler.showInput(Lan.sendGift[0][2], content, new Callback() {
				@Override
				public void callback(Object obj) {
					String txt = obj.toString();
					// Only users whose source passes isChinaSUser get sensitive-word filtering.
					// Text longer than 128 characters after filtering is rejected, and the
					// previous content stays.
					if (Statics.isChinaSUser(mm.user.gameData.userData.source)) {
						txt = SensitiveWords.replaceIllegalWord(txt);
					}

					if (txt.length() > 128) {
						ToastMessage.showToast(Lan.info[0][54].replace("{0}", "128"));
					} else {
						content = txt;
					}
				}
			});
		} else if (area[20].contains(x, y) && sendGiftPressed) {
			// Counts the gifts that are not equal to the free gift. Sending needs at least one
			// such gift, so a free gift alone cannot be sent.
			int giftSum = 0;
			for (int i = 0; i < beans.size(); i++) {
				if (!beans.get(i).equals(freeGift)) {
					giftSum++;
				}
			}
			if (giftSum > 0) {
				if (mm.user.gameData.getBoughtCrystals() >= getTotalPrice()) {
					// The dialog closes only when the server returns code 0. Any other code leaves
					// it open with its contents unchanged.
					mm.client.sendGiftToFriend(beans, friendId, content, voiceMsg, containsVoiceMsg, mail, new Callback() {

						@Override
						public void callback(int code) {
							if (code == 0) {
								hide(false);
							}
						}
					});
				} else {
					ToastMessage.showToast(Lan.info[0][1]);
				}
			} else {
				ToastMessage.showToast(Lan.sendGift[0][10]);
			}
		} else if (!area[22].contains(x, y) || !playPressed) {
			// 点击已选物品将其移除，免费礼物不可移除
			for (int i = 23; i < beans.size() + 23 && i < 31; i++) {
				if (area[i].contains(x, y)) {
					if (freeGift != null && beans.get(i - 23).equals(freeGift)) {
						if (freeGift != null) {
							ToastMessage.showToast(Lan.sendGift[0][9]);
						}
						break;
					}
					beans.remove(i - 23);
					break;
				}
			}
		} else if (containsVoiceMsg) {
			// Plays back the recording file from external storage, not the voiceMsg bytes. When
			// playback finishes, the completion listener restores the music and disposes the
			// player.
			FileHandle voice = Gdx.files.external(Statics.mainArchivePath + "/voice/" + "tempVoice.amr");
			if (voice.exists()) {
				try {
					mm.pauseBgm();
					Music sound = Gdx.audio.newMusic(voice);
					sound.play();
					sound.setOnCompletionListener(new Music.OnCompletionListener() {

						@Override
						public void onCompletion(Music music) {
							mm.resumeBgm();
							music.dispose();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					ToastMessage.showToast(Lan.chat[0][7]);
					mm.resumeBgm();
				}

			} else {
				ToastMessage.showToast(Lan.chat[0][7]);
			}
		}

		// Any release ends an active recording, wherever the finger lifts. The length is truncated
		// to whole seconds, so it must reach at least 2 s (1.9 s becomes 1 and is rejected).
		// finishRecord is called either way to stop the recorder.
		if (startRecTime != 0) {
			mm.resumeBgm();
			int len = (int) (System.currentTimeMillis() - startRecTime) / 1000;
			startRecTime = 0;
			byte[] data = MGC2Main.instance.handler.finishRecord();
			if (len > 1) {
				if (data != null) {
					voiceMsg = data;
					containsVoiceMsg = true;
				} else {
					System.out.println("无法获取录音");
				}
			} else {
				ToastMessage.showToast(Lan.chat[0][5]);
			}
		}

		// All press flags are cleared so a later release cannot trigger an action whose press came
		// earlier.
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
	 * Appends without a size check. The eight-slot limit depends on the selector closing at eight
	 * and on paint removing the add cell.
	 */
	public void addItem(RewardBean rb) {
		beans.add(rb);
	}

}
