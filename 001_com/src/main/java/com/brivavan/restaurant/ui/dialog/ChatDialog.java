/*
 * Draws and drives a modal chat panel with three tabs (public channels, private conversations and
 * family chat), plus voice recording and quick-action buttons. Touches are split in two:
 * pointerPressed records which control was hit in a set of pressed flags, and pointerReleased acts
 * only when the release lands on a control whose flag was set, then clears every flag. paint and
 * pointerReleased share startRecTime as the only recording state. sendChat builds a ChatRecordBean
 * from the shared content draft, checks it for the current tab and hands valid records to the
 * client. Private conversation lists are kept per partner user id, created on demand and filled
 * from cached session records on the render thread.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.archive.ChatSessionBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.staffroom.ROutdoor;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.ChatPrivateList;
import com.brivavan.restaurant.ui.list.impl.ChatPublicList;
import com.brivavan.restaurant.ui.list.impl.ChatUserList;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends Notification, whose setVisible, hide, isHiding, paint and pointer methods are called
 * through super so the base panel keeps its own state; appear is an inherited field set in the
 * constructor.
 */
public class ChatDialog extends Notification {

	/**
	 * Sprite sheet for the panel: frames of action 0 supply layout collision areas and frames of
	 * action 1 are the painted pieces. clear sets it to null, and paint, pointerReleased and the
	 * layout lookups all read it, so nothing may use the dialog after clear.
	 */
	public Playerr anim;
	/**
	 * Main layout boxes. Indices 13 to 18 are the channel buttons for channels 0 to 5, and index
	 * 28 is the seventh channel button, which every use guards with a length check because smaller
	 * layouts lack it.
	 */
	public CollisionArea[] area;
	/**
	 * Pressed flags are set by pointerPressed and read by pointerReleased, so a control fires only
	 * if the touch both started and ended on it; every flag is reset at the end of each release.
	 */
	private boolean closePressed;

	private boolean buttonPressed;
	private boolean chatPressed;
	private boolean recPressed;
	private boolean publicChatListPressed;
	private boolean privateChatListPressed, familyChatListPressed;
	private boolean userListPressed;
	public MGC2MapManager mm;

	/**
	 * Private-tab layout from frame 52: index 0 is the pick-friend button, 1 the conversation
	 * pane, 2 a second background panel and 3 the user list.
	 */
	public CollisionArea[] area2;
	/**
	 * Item layout boxes passed to every ChatPrivateList this class creates.
	 */
	public CollisionArea[] privateListItemArea;
	private boolean selectUserBtnPressed;
	/**
	 * Partner of the private conversation on screen; null until one is picked, and every
	 * private-tab path checks it before use.
	 */
	public UserInfoBean currChatUser;
	public ChatUserList userList;

	/**
	 * One conversation list per partner user id, filled by refreshPrivateChatList or
	 * addPrivateChatList; a second put for the same id replaces the list and drops what it held.
	 */
	public HashMap<Integer, ChatPrivateList> privateChatLists = new HashMap<Integer, ChatPrivateList>();

	/**
	 * Badge indices passed to chatTab.setNotifySum; they line up with the tab numbers read from
	 * chatTab.currTab0.
	 */
	public static final int CHAT_PUBLIC = 0;
	public static final int CHAT_PRIVATE = 1;
	public static final int CHAT_FAMILY = 2;

	public HTab chatTab;

	/**
	 * Static, so the start/finish record cycle in setVisible runs once per process rather than
	 * once per dialog instance.
	 */
	public static boolean rec_inited;
	private boolean emojiPressed;
	private boolean hongbaoPressed;

	/**
	 * Cooldown in milliseconds shared by the four quick-action buttons; the countdown text in
	 * paint uses a literal 10 seconds that matches this value.
	 */
	private long minInteval = 10 * 1000;
	/**
	 * Last press time of each quick action, compared with minInteval; they start at zero, so every
	 * button is ready at once.
	 */
	private long sellPressTime;
	private long workPressTime;
	private long waterPressTime;
	private long fertPressTime;

	/**
	 * Public channel index from 0 to 6, used to index publicChatList; it only changes while the
	 * public tab is open.
	 */
	public int selectedChannel;

	/**
	 * Seven public channel lists that share area[7]; only the selected one is painted, scrolled,
	 * trimmed or given input.
	 */
	public ChatPublicList[] publicChatList;

	public ChatPublicList familyChatList;

	/**
	 * Wall-clock start of a voice recording, or 0 when none is running; paint stops it after 10
	 * seconds and pointerReleased stops it on any release.
	 */
	private long startRecTime;

	/**
	 * Created only for the larger layout, so it can stay null; the release handler checks for that
	 * before opening it.
	 */
	public EmojiDialog emojiDialog;

	public ChatDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

		// Layouts with more than 145 frames take their areas from frame 144 and older ones from
		// frame 38; the same test decides whether the emoji dialog is built.
		if (anim.getAction(0).frames.length > 145) {
			area = anim.getAction(0).getFrame(144).getReformedCollisionAreas();
		} else {
			area = anim.getAction(0).getFrame(38).getReformedCollisionAreas();
		}
		area2 = anim.getAction(0).getFrame(52).getReformedCollisionAreas();
		chatTab = new HTab(mm, area[11]);
		chatTab.setContent(Lan.chat[1], null);
		chatTab.showAllTabContent(true);
		// Opening the private (1) or family (2) tab clears that tab's badge; the public badge is
		// cleared only when the dialog is closed.
		chatTab.setCallback(new Callback() {


			@Override
			public void callback(int i) {

				if (i == 1) {
					chatTab.setNotifySum(CHAT_PRIVATE, 0);
				} else if (i == 2) {
					chatTab.setNotifySum(CHAT_FAMILY, 0);
				}
			}
		});

		CollisionArea[] familyListArea = anim.getAction(0).getFrame(56).getCollisionAreas();
		privateListItemArea = anim.getAction(0).getFrame(57).getCollisionAreas();
		// One list per public channel 0 to 6, all placed in area[7] with familyListArea as their
		// item layout.
		publicChatList = new ChatPublicList[7];
		for (int i = 0; i < publicChatList.length; i++) {
			publicChatList[i] = new ChatPublicList(mm, area[7], familyListArea);
		}
		familyChatList = new ChatPublicList(mm, area[20], familyListArea);

		userList = new ChatUserList(mm, area2[3]);
		if (anim.getAction(0).frames.length > 145) {
			emojiDialog = new EmojiDialog(mm);
		}

		appear = bigPanel;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// The first time the dialog is shown in the process, this runs one start/finish record
		// cycle through the platform handler; exceptions are only printed and do not stop the
		// dialog opening.
		if (visible && !rec_inited) {
			rec_inited = true;
			try {
				MGC2Main.instance.handler.startRecord();
				MGC2Main.instance.handler.finishRecord();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Runs on hide as well as show. It drops the oldest records from index 0 of the selected
		// channel until at most 100 remain, so 130 items lose their first 30. Other channels are
		// not trimmed here.
		while (publicChatList[selectedChannel].items.size() > 100) {
			publicChatList[selectedChannel].remove(0);
		}

		if (visible) {
			// Scrolls to the newest message each time the dialog opens.
			publicChatList[selectedChannel].toEnd();
		}

	}

	/**
	 * Registers a new, empty conversation for the user and appends them to the user list,
	 * replacing any list already stored for that id.
	 */
	public void addPrivateChatList(UserInfoBean user, ChatSessionBean session) {
		ChatPrivateList list = new ChatPrivateList(mm, area2[1].bigger(-50, -30), privateListItemArea);
		this.privateChatLists.put(user.getUserId(), list);
		userList.addUser(user);
	}

	/**
	 * Sets the partner at once so paint and sendChat target them, then asks the client to open the
	 * session; only result code 0 triggers a refresh, and that refresh is posted through
	 * Gdx.app.postRunnable.
	 */
	public void setCurrPrivateChatList(final UserInfoBean user) {
		currChatUser = user;
		mm.client.addPrivateChatSession(user.getUserId(), false, new Callback() {
			@Override
			public void callback(int success) {
				if (success == 0) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							refreshPrivateChatList(user.getUserId(), false);
						}
					});
				}
			}
		});
	}

	/**
	 * The body always runs through Gdx.app.postRunnable, so client callbacks can call this
	 * directly. It creates the list, and the user-list row when the user's info is known, if they
	 * are missing, then loads the cached session records.
	 */
	public void refreshPrivateChatList(final int userId, final boolean showChatMsg) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				ChatPrivateList list = privateChatLists.get(userId);
				if (list == null) {
					list = new ChatPrivateList(mm, area2[1].bigger(-50, -30), privateListItemArea);
					privateChatLists.put(userId, list);
					UserInfoBean fuser = mm.user.getUserInfoBean(userId);
					if (fuser != null) {
						userList.insertUser(fuser);
					}
				}
				// The key puts the smaller id first, so both partners map to the same session: ids
				// 42 and 7 give p_7_42.
				String except = "p_" + Math.min(mm.user.getUserId(), userId) + "_" + Math.max(mm.user.getUserId(), userId);
				ChatSessionBean session = MGC2Client.privateChatRecords.get(except);
				if (session != null) {
					// setData returns only the records the list did not yet hold, so the unread
					// count and the popup reflect just those.
					ArrayList<ChatRecordBean> newData = list.setData(session.records);
					list.toEnd();
					userList.setNewMsgSum(userId, newData.size());
					// A popup appears only when the caller asks for it, the chat dialog is closed
					// and something new arrived; it shows the latest new record.
					if (showChatMsg && !mm.chatDialog.isVisible() && newData.size() > 0) {
						ChatRecordBean b = newData.get(newData.size() - 1);
						// Popup style is 3 for system records and 2 otherwise, and always 2 for
						// private-channel records, so a system record on the private channel still
						// shows as 2.
						int channel = b.type == ChatRecordBean.TYPE_SYSTEM ? 3 : 2;
						if(b.channel == ChatRecordBean.CHANNEL_PRIVATE){
							channel = 2;
						}
						// Voice records show a fixed label in place of their content.
						if (b.type == ChatRecordBean.TYPE_USER_VOICE) {
							ChatMessage.showMessage(channel, b.from_user_nick + ": " + Lan.chat[0][4]);
						} else {
							ChatMessage.showMessage(channel, b.from_user_nick + ": " + b.content);
						}

					}

				}
			}
		});
	}

	/**
	 * Paints from the bottom up: frame, tabs, close button, quick-action buttons, send and record
	 * buttons, channel buttons, then the active tab's content, and last the recording overlay,
	 * which also ends a recording that reached 10 seconds. Coins, quota and cooldown clocks are
	 * read fresh each frame, so the buttons update without any event.
	 */
	@Override
	public void paint(Graphics g, float xOffset, float yOffset) {
		super.paint(g, xOffset, yOffset);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);

		chatTab.paint(g, 0, 0);

		anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[8], closePressed ? 0.9f : 1f);

		// On channel 5, area[10] and area[9] become two quick-action buttons, each with its own
		// cooldown clock; button action 23 is the ready look and 95 the cooling-down look.
		if (chatTab.currTab0 == 0 && selectedChannel == 5) {
			if (System.currentTimeMillis() - sellPressTime > minInteval) {
				mm.button.getAction(23).getFrame(hongbaoPressed ? 1 : 0).paintFrame(g, area[10]);
			} else {
				mm.button.getAction(95).getFrame(hongbaoPressed ? 1 : 0).paintFrame(g, area[10]);
			}

			if (System.currentTimeMillis() - workPressTime > minInteval) {
				mm.button.getAction(23).getFrame(emojiPressed ? 1 : 0).paintFrame(g, area[9]);
			} else {
				mm.button.getAction(95).getFrame(emojiPressed ? 1 : 0).paintFrame(g, area[9]);
			}

			mm.font.setSize(28);
			if (System.currentTimeMillis() - sellPressTime > minInteval) {
				mm.font.drawBorderedStringWidth(g, Lan.chat[0][11], area[10].centerX(), area[10].centerY() + (hongbaoPressed ? -2 : -8), 3, 0x935400, 0xffffff, 2);
			} else {
				// The countdown uses whole seconds: 3400 ms since the press gives 10 - 3 = 7,
				// drawn as 7S.
				mm.font.drawBorderedStringWidth(g, (10 - (System.currentTimeMillis() - sellPressTime)/1000) + "S", area[10].centerX(), area[10].centerY() + (hongbaoPressed ? -2 : -8), 3, 0x656565, 0xffffff, 2);
			}

			if (System.currentTimeMillis() - workPressTime > minInteval) {
				mm.font.drawBorderedStringWidth(g, Lan.chat[0][12], area[9].centerX(), area[9].centerY() + (emojiPressed ? -2 : -8), 3, 0x935400, 0xffffff, 2);
			} else {
				mm.font.drawBorderedStringWidth(g, (10 - (System.currentTimeMillis() - workPressTime)/1000) + "S", area[9].centerX(), area[9].centerY() + (emojiPressed ? -2 : -8), 3, 0x656565, 0xffffff, 2);
			}
		} else if (chatTab.currTab0 == 0 && selectedChannel == 6) {
			if (System.currentTimeMillis() - waterPressTime > minInteval) {
				mm.button.getAction(23).getFrame(hongbaoPressed ? 1 : 0).paintFrame(g, area[10]);
			} else {
				mm.button.getAction(95).getFrame(hongbaoPressed ? 1 : 0).paintFrame(g, area[10]);
			}

			// The second channel-6 button also needs VIP level 8 to look ready, matching the VIP
			// check inside couldFert, which gates the actual press.
			if (System.currentTimeMillis() - fertPressTime > minInteval) {
				if(mm.user.getVipLevel() >= 8){				
					mm.button.getAction(23).getFrame(emojiPressed ? 1 : 0).paintFrame(g, area[9]);
				}else{
					mm.button.getAction(95).getFrame(emojiPressed ? 1 : 0).paintFrame(g, area[9]);
				}
			} else {
				mm.button.getAction(95).getFrame(emojiPressed ? 1 : 0).paintFrame(g, area[9]);
			}

			mm.font.setSize(28);
			if (System.currentTimeMillis() - waterPressTime > minInteval) {
				mm.font.drawBorderedStringWidth(g, Lan.chat[0][13], area[10].centerX(), area[10].centerY() + (hongbaoPressed ? -2 : -8), 3, 0x935400, 0xffffff, 2);
			} else {
				mm.font.drawBorderedStringWidth(g, (10 - (System.currentTimeMillis() - waterPressTime)/1000) + "S", area[10].centerX(), area[10].centerY() + (hongbaoPressed ? -2 : -8), 3, 0x656565, 0xffffff, 2);
			}

			if (System.currentTimeMillis() - fertPressTime > minInteval) {
				if(mm.user.getVipLevel() >= 8){				
					mm.font.drawBorderedStringWidth(g, Lan.chat[0][14], area[9].centerX(), area[9].centerY() + (emojiPressed ? -2 : -8), 3, 0x935400, 0xffffff, 2);
				}else{
					mm.font.drawBorderedStringWidth(g, Lan.chat[0][14], area[9].centerX(), area[9].centerY() + (emojiPressed ? -2 : -8), 3, 0x656565, 0xffffff, 2);
				}
			} else {
				mm.font.drawBorderedStringWidth(g, (10 - (System.currentTimeMillis() - fertPressTime)/1000) + "S", area[9].centerX(), area[9].centerY() + (emojiPressed ? -2 : -8), 3, 0x656565, 0xffffff, 2);
			}
		} else {
			// Outside channels 5 and 6, area[9] is the emoji button.
			mm.button.getAction(93).getFrame(emojiPressed ? 1 : 0).paintFrame(g, area[9]);
			anim.getAction(1).getFrame(137).paintFrame(g, area[9].centerX(), area[9].centerY() + (emojiPressed ? -2 : -8));
		}

		// On channel 0 the send button shows the free daily count while any remain. Once the quota
		// is spent it shows a 1000-coin price if the user can pay, and a grey label if not;
		// sendChat applies the same rule.
		if (chatTab.currTab0 == 0 && selectedChannel == 0) {
			if (mm.user.gameData.dailyPublicMsgRemain > 0) {
				mm.button.getAction(8).getFrame(buttonPressed ? 1 : 0).paintFrame(g, area[4]);
			} else {
				if (mm.user.getCoins() >= 1000) {
					mm.button.getAction(9).getFrame(buttonPressed ? 1 : 0).paintFrame(g, area[4]);
				} else {
					mm.button.getAction(99).getFrame(buttonPressed ? 1 : 0).paintFrame(g, area[4]);
				}
			}
		} else {
			mm.button.getAction(8).getFrame(buttonPressed ? 1 : 0).paintFrame(g, area[4]);
		}

		mm.button.getAction(102).getFrame(recPressed ? 1 : 0).paintFrame(g, area[5]);

		if (chatTab.currTab0 == 0) {
			for (int i = 13; i <= 18; i++) {

				// i - 13 gives the channel index, so area[13] is channel 0; the selected channel
				// uses frame 129 and black text, the others frame 130 and white text.
				anim.getAction(1).getFrame((i - 13) == selectedChannel ? 129 : 130).paintFrame(g, area[i]);
			}
			if (area.length > 28) {
				anim.getAction(1).getFrame(6 == selectedChannel ? 129 : 130).paintFrame(g, area[28]);
			}

			if (Lan.TYPE == 2) {
				mm.font.setSize(22);
			} else if (Lan.TYPE == 3) {
				mm.font.setSize(22);
			} else {
				mm.font.setSize(26);
			}
			for (int i = 13; i <= 18; i++) {

				mm.font.drawString(g, Lan.chat[2][i - 13], area[i].centerX(), area[i].centerY(), 3, (i - 13) == selectedChannel ? 0 : 0xffffff);

			}

			if (area.length > 28) {
				mm.font.drawString(g, Lan.chat[2][6], area[28].centerX(), area[28].centerY(), 3, 6 == selectedChannel ? 0 : 0xffffff);
			}

		}

		mm.font.setSize(28);
		if (chatTab.currTab0 == 0 && selectedChannel == 0) {
			if (mm.user.gameData.dailyPublicMsgRemain > 0) {
				mm.font.drawBorderedStringWidth(g, Lan.chat[0][1] + "(" + mm.user.gameData.dailyPublicMsgRemain + ")", area[4].centerX(), area[4].centerY() + (buttonPressed ? -2 : -8), 3, 0x138200, 0xffffff, 2);
			} else {
				if (mm.user.getCoins() >= 1000) {
					mm.rewardIcon.getAction(1).getFrame(0).paintFrame(g, area[4].centerX() - 80, area[4].centerY() + (buttonPressed ? -2 : -8), 0.5f);
					mm.font.drawBorderedStringWidth(g, Lan.chat[0][1] + "(1000)", area[4].centerX() + 30, area[4].centerY() + (buttonPressed ? -2 : -8), 3, 0x935400, 0xffffff, 2);
				} else {
					mm.font.drawBorderedStringWidth(g, Lan.chat[0][1], area[4].centerX(), area[4].centerY() + (buttonPressed ? -2 : -8), 3, 0x656565, 0xffffff, 2);
				}
			}
		} else {

			mm.font.drawBorderedStringWidth(g, Lan.chat[0][1], area[4].centerX(), area[4].centerY() + (buttonPressed ? -2 : -8), 3, 0x138200, 0xffffff, 2);
		}

		// The record cost of 1 turns red when the user holds none of item (38, 8), which
		// pointerPressed requires before it starts recording.
		if (mm.user.getItemSum(38, 8) >= 1) {
			mm.font.drawString(g, "1", area[5].centerX() - 45, area[5].centerY() + (recPressed ? -2 : -8), 3, 0x444444);
		} else {
			mm.font.drawString(g, "1", area[5].centerX() - 45, area[5].centerY() + (recPressed ? -2 : -8), 3, 0xff0000);
		}

		if (Lan.TYPE == 3) {
			mm.font.setSize(24);
		} else {
			mm.font.setSize(28);
		}
		mm.font.drawBorderedStringWidth(g, Lan.chat[0][2], 55 + area[5].centerX(), area[5].centerY() + (recPressed ? -2 : -8), 3, 0x935400, 0xffffff, 2);

		// Below restaurant level 10 a hint is drawn in the input box; the input, area[10] and
		// area[9] actions refuse at that level too.
		if (mm.user.getRestaurantLevel() < 10) {
			mm.font.drawStringMultiWithColorMaxLine(g, "#888888" + Lan.common[106][0], area[3].x + 20, area[3].centerY(), 6, area[3].width - 40, 1);
		}
		if (chatTab.currTab0 == 0) {
			anim.getAction(1).getFrame(17).paintNinePatch(g, area[2]);

			// Conversation lists are skipped while the panel is hiding.
			if (!isHiding()) {
				publicChatList[selectedChannel].paint(g, 0, 0);
			}

			anim.getAction(1).getFrame(43).paintNinePatch(g, area[3]);

			mm.font.setSize(28);
			mm.font.drawStringMultiWithColorMaxLine(g, "#555555" + content, area[3].x + 20, area[3].centerY(), 6, area[3].width - 40, 1);

			// Channels 5 and 6 already use area[10] for a quick action, so the SendHongBaoDialog
			// button is drawn only on the other channels.
			if (!(selectedChannel == 5 || selectedChannel == 6)) {
				mm.button.getAction(22).getFrame(hongbaoPressed ? 1 : 0).paintFrame(g, area[10]);
				if (Lan.TYPE == 2) {
					mm.font.setSize(18);
					mm.font.drawBorderedStringWidth(g, Lan.chat[3][0], area[10].centerX(), area[10].centerY() + (hongbaoPressed ? -2 : -8), 3, 0xd72020, 0xffffff, 2);
				} else {
					mm.font.setSize(28);
					mm.font.drawBorderedStringWidth(g, Lan.chat[3][0], area[10].centerX(), area[10].centerY() + (hongbaoPressed ? -2 : -8), 3, 0xd72020, 0xffffff, 2);
				}
			}

		} else if (chatTab.currTab0 == 1) {
			anim.getAction(1).getFrame(43).paintNinePatch(g, area[21]);

			mm.font.setSize(28);
			// The private-tab input box is area[21], but its text width comes from area[3].
			mm.font.drawStringMultiWithColorMaxLine(g, "#555555" + content, area[21].x + 20, area[21].centerY(), 6, area[3].width - 40, 1);

			anim.getAction(1).getFrame(17).paintNinePatch(g, area2[1]);
			anim.getAction(1).getFrame(17).paintNinePatch(g, area2[2]);

			mm.button.getAction(41).getFrame(selectUserBtnPressed ? 1 : 0).paintFrame(g, area2[0].centerX(), area2[0].centerY());
			if (Lan.TYPE == 3) {
				mm.font.setSize(26);
			} else {
				mm.font.setSize(28);
			}
			mm.font.drawBorderedStringWidth(g, Lan.chat[0][8], area2[0].centerX(), area2[0].centerY() + (selectUserBtnPressed ? -2 : -8), 3, 0x138200, 0xffffff, 2);

			userList.paint(g, 0, 0);

			if (currChatUser != null) {
				ChatPrivateList currChatList = privateChatLists.get(currChatUser.getUserId());
				if (currChatList != null && !isHiding()) {
					currChatList.paint(g, 0, 0);
				}
			}

		} else if (chatTab.currTab0 == 2) {
			anim.getAction(1).getFrame(17).paintNinePatch(g, area[19]);

			if (!isHiding()) {
				familyChatList.paint(g, 0, 0);
			}
			mm.button.getAction(22).getFrame(hongbaoPressed ? 1 : 0).paintFrame(g, area[10]);

			anim.getAction(1).getFrame(43).paintNinePatch(g, area[3]);

			mm.font.setSize(28);
			mm.font.drawStringMultiWithColorMaxLine(g, "#555555" + content, area[3].x + 20, area[3].centerY(), 6, area[3].width - 40, 1);
			if (Lan.TYPE == 2) {
				mm.font.setSize(18);
				mm.font.drawBorderedStringWidth(g, Lan.chat[3][0], area[10].centerX(), area[10].centerY() + (hongbaoPressed ? -2 : -8), 3, 0xd72020, 0xffffff, 2);
			} else {
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.chat[3][0], area[10].centerX(), area[10].centerY() + (hongbaoPressed ? -2 : -8), 3, 0xd72020, 0xffffff, 2);
			}

		}

		// The report link in area[27] is drawn only when Statics.isChinaSUser is false, the same
		// condition pointerReleased checks before opening the report dialog.
		if (!Statics.isChinaSUser(mm.user.gameData.getUserSource())) {
			mm.font.setSize(20);
			mm.font.drawString(g, Lan.infos[9][4], area[27].centerX(), area[27].centerY(), 3, 0x888888);
		}

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

		// A recording that passes 10 s is finished here and sent with duration 10, so holding the
		// button cannot make it longer. Clearing startRecTime first keeps the release handler from
		// finishing it again. Otherwise the overlay shows the remaining whole seconds: 3400 ms
		// elapsed gives 6.
		if (startRecTime != 0) {
			if (System.currentTimeMillis() - startRecTime > 10 * 1000) {
				mm.resumeBgm();
				startRecTime = 0;
				byte[] data = MGC2Main.instance.handler.finishRecord();

				if (data != null) {
					mm.client.sendVoice(data, 10);
				}
			} else {
				anim.getAction(1).getFrame(36).paintNinePatch(g, mm.chatDialog.area[6]);

				mm.font.setSize(28);
				int sec = (int) ((10 * 1000 - (System.currentTimeMillis() - startRecTime))) / 1000;
				mm.font.drawString(g, Lan.chat[0][3].replace("{0}", "" + sec), mm.chatDialog.area[6].centerX(), mm.chatDialog.area[6].centerY(), 3, 0xffffff);
			}
		}

	}

	/**
	 * Frees the sprite and nulls it; this must be the last call, since drawing and layout lookups
	 * read anim.
	 */
	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}

	}

	/**
	 * A single if-else chain, so only the first matching area is marked, and order matters where
	 * boxes overlap: the close box wins over every other box. Channel selection is a separate
	 * chain, and the base class always receives the event.
	 */
	@Override
	public boolean pointerPressed(float x, float y) {

		if (area[8].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[3].contains(x, y) && (chatTab.currTab0 == 0 || chatTab.currTab0 == 2)) {
			chatPressed = true;
		} else if (area[21].contains(x, y) && chatTab.currTab0 == 1) {
			chatPressed = true;
		} else if (area[4].contains(x, y)) {
			buttonPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[5].contains(x, y)) {

			// Recording needs at least one of item (38, 8). It pauses background music and stamps
			// startRecTime, which is the only flag the other handlers test.
			if (mm.user.getItemSum(38, 8) > 0) {
				mm.pauseBgm();
				recPressed = true;
				startRecTime = System.currentTimeMillis();
				MGC2Main.instance.handler.startRecord();
			} else {
				ToastMessage.showToast(Lan.chat[0][6]);
			}

		} else if (area[7].contains(x, y) && chatTab.currTab0 == 0) {
			// Forwarded at once so the list can follow a drag from its starting point.
			publicChatList[selectedChannel].pointerPressed(x, y);
			publicChatListPressed = true;
		} else if (area[10].contains(x, y) && (chatTab.currTab0 == 0 || chatTab.currTab0 == 2)) {
			hongbaoPressed = true;
		} else if (area[9].contains(x, y)) {
			emojiPressed = true;
		} else if (area[20].contains(x, y) && chatTab.currTab0 == 2) {
			familyChatList.pointerPressed(x, y);
			familyChatListPressed = true;
		} else if (area2[0].contains(x, y) && chatTab.currTab0 == 1) {
			selectUserBtnPressed = true;
		} else if (area2[3].contains(x, y) && chatTab.currTab0 == 1) {
			userListPressed = true;
			userList.pointerPressed(x, y);
		} else if (area2[1].contains(x, y)) {
			if (currChatUser != null) {
				ChatPrivateList currChatList = privateChatLists.get(currChatUser.getUserId());
				if (currChatList != null) {
					currChatList.pointerPressed(x, y);
				}
			}
			privateChatListPressed = true;
		} else if (area[11].contains(x, y)) {
			chatTab.pointerPressed(x, y);

		}

		// Channel selection runs separately from the chain above, on the public tab only, where the
		// channel column is drawn (the private tab's list lies over it). area[13] to area[18] map to
		// channels 0 to 5, and area[28] maps to channel 6 only when the layout has more than 28 areas.
		if (chatTab.currTab0 != 0) {
		} else if (area[13].contains(x, y)) {
			this.selectedChannel = 0;
		} else if (area[14].contains(x, y)) {
			this.selectedChannel = 1;
		} else if (area[15].contains(x, y)) {
			this.selectedChannel = 2;
		} else if (area[16].contains(x, y)) {
			this.selectedChannel = 3;
		} else if (area[17].contains(x, y)) {
			this.selectedChannel = 4;
		} else if (area[18].contains(x, y)) {
			this.selectedChannel = 5;
		} else if (area.length > 28 && area[28].contains(x, y)) {
			this.selectedChannel = 6;
		}

		return super.pointerPressed(x, y);
	}

	/**
	 * Only lists whose press flag was set get scrolled, so a drag that began outside every list
	 * scrolls none of them.
	 */
	@Override
	public boolean pointerDragged(float x, float y) {
		if (publicChatListPressed) {
			publicChatList[selectedChannel].pointerDragged(x, y);
		}
		if (familyChatListPressed) {
			familyChatList.pointerDragged(x, y);
		}
		if (userListPressed) {
			userList.pointerDragged(x, y);
		}
		if (privateChatListPressed) {
			if (currChatUser != null) {
				ChatPrivateList currChatList = privateChatLists.get(currChatUser.getUserId());
				if (currChatList != null) {
					currChatList.pointerDragged(x, y);
				}
			}
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public void hide(boolean dismiss) {
		super.hide(dismiss);
	}

	/**
	 * Acts on the first matching area whose pressed flag is set. It then forwards the release to
	 * the list that was pressed, finishes any running recording and clears every flag; the base
	 * class receives the event last.
	 */
	@Override
	public boolean pointerReleased(float x, float y) {

		// Closing clears all three badges, resumes music and discards a running recording without
		// sending it.
		if (area[8].contains(x, y) && closePressed) {
			hide(false);
			chatTab.setNotifySum(CHAT_PUBLIC, 0);
			chatTab.setNotifySum(CHAT_PRIVATE, 0);
			chatTab.setNotifySum(CHAT_FAMILY, 0);
			mm.resumeBgm();
			if (startRecTime != 0) {
				startRecTime = 0;
				MGC2Main.instance.handler.finishRecord();
			}
		} else if (area[10].contains(x, y) && hongbaoPressed && (chatTab.currTab0 == 0 || chatTab.currTab0 == 2)) {
			// Quick actions, SendHongBaoDialog and the emoji dialog all require restaurant level
			// 10; below that a text dialog is shown instead.
			if (mm.user.getRestaurantLevel() >= 10) {

				if (chatTab.currTab0 == 0 && selectedChannel == 5) {
					// sellPressTime is stamped after sendChat even when sendChat rejects the
					// message, so a rejected quick action still starts the 10 s cooldown; taps
					// during the cooldown do nothing.
					if (System.currentTimeMillis() - sellPressTime > minInteval) {
						content = Lan.chat[0][11];
						sendChat();
						sellPressTime = System.currentTimeMillis();
					}
				} else if (chatTab.currTab0 == 0 && selectedChannel == 6) {
					if (System.currentTimeMillis() - waterPressTime > minInteval) {
						content = Lan.chat[0][13];
						sendChat();
						waterPressTime = System.currentTimeMillis();
					}
				} else {
					MGC2MapManager.addNotification(new SendHongBaoDialog(mm));
				}
			} else {
				TextMessage.showTextDialog(null, Lan.common[106][0], Lan.common[106][1]);
			}
		} else if (area[9].contains(x, y) && emojiPressed) {

			if (mm.user.getRestaurantLevel() >= 10) {

				if (chatTab.currTab0 == 0 && selectedChannel == 5) {
					if (System.currentTimeMillis() - workPressTime > minInteval) {
						content = Lan.chat[0][12];
						sendChat();
						workPressTime = System.currentTimeMillis();
					}
				} else if (chatTab.currTab0 == 0 && selectedChannel == 6) {
					if (System.currentTimeMillis() - fertPressTime > minInteval) {
						// couldFert must hold, or a toast is shown and fertPressTime stays
						// unchanged, so the user can retry at once.
						if(couldFert()){
							content = Lan.chat[0][14];
							sendChat();
							fertPressTime = System.currentTimeMillis();
						}else{
							ToastMessage.showToast(Lan.chat[0][15]);
						}
					}
				} else {
					if (emojiDialog != null) {
						MGC2MapManager.addNotification(emojiDialog);
						emojiDialog.setVisible(true);
					}
				}
			} else {
				TextMessage.showTextDialog(null, Lan.common[106][0], Lan.common[106][1]);
			}
		} else if (area[3].contains(x, y) && chatPressed && (chatTab.currTab0 == 0 || chatTab.currTab0 == 2)) {

			if (mm.user.getRestaurantLevel() >= 10) {
				// Opens the platform text input prefilled with the draft. The callback replaces
				// content and, when Statics.isChinaSUser holds for the user, filters it through
				// SensitiveWords first.
				MGC2Main.instance.handler.showInput("", content, new Callback() {

					@Override
					public void callback(Object result) {
						content = result.toString();
						if (Statics.isChinaSUser(mm.user.gameData.userData.source)) {
							content = SensitiveWords.replaceIllegalWord(content);
						}
					}
				});
			} else {
				TextMessage.showTextDialog(null, Lan.common[106][0], Lan.common[106][1]);
			}

		} else if (area[21].contains(x, y) && chatPressed && chatTab.currTab0 == 1) {
			if (mm.user.getRestaurantLevel() >= 10) {
				MGC2Main.instance.handler.showInput("", content, new Callback() {

					@Override
					public void callback(Object result) {
						content = result.toString();
						if (Statics.isChinaSUser(mm.user.gameData.userData.source)) {
							content = SensitiveWords.replaceIllegalWord(content);
						}
					}
				});
			} else {
				TextMessage.showTextDialog(null, Lan.common[106][0], Lan.common[106][1]);
			}

		} else if (area[4].contains(x, y) && buttonPressed && content != null && !content.equals("")) {
			sendChat();
		} else if (area[5].contains(x, y) && chatPressed) {
			MGC2Main.instance.handler.startRecord();
		} else if (area[27].contains(x, y)) {

			if (!Statics.isChinaSUser(mm.user.gameData.getUserSource())) {
				// Reporting needs the newer layout (more than 151 frames) and copies the records
				// of the visible tab, or of the current private conversation, into the report
				// dialog.
				if (anim.getAction(0).frames.length > 151) {
					ReportChatDialog reportDialog = new ReportChatDialog(mm);
					ArrayList<ChatRecordBean> chatRecords = new ArrayList<ChatRecordBean>();
					if (chatTab.currTab0 == 0) {
						chatRecords.addAll(publicChatList[selectedChannel].getBeans());
					} else if (chatTab.currTab0 == 2) {
						chatRecords.addAll(familyChatList.getBeans());
					} else if (chatTab.currTab0 == 1) {
						if (currChatUser != null) {
							ChatPrivateList currChatList = privateChatLists.get(currChatUser.getUserId());
							if (currChatList != null && !isHiding()) {
								chatRecords.addAll(currChatList.beans);
							}
						}
					}
					reportDialog.initData(chatRecords);
					MGC2MapManager.addNotification(reportDialog);
				}
			}

		} else if (area[11].contains(x, y)) {
			chatTab.pointerReleased(x, y);
		} else if (area2[0].contains(x, y) && chatTab.currTab0 == 1 && selectUserBtnPressed) {
			if (mm.user.getRestaurantLevel() >= 10) {
				// Offers friends from the follow list who are not already in the conversation
				// list; each conversation removes at most one match. With followed friends A, B
				// and C and an existing conversation with B, the picker offers A and C.
				final FriendSinglePickDialog dialog = new FriendSinglePickDialog(mm);
				ArrayList<UserInfoBean> friendList = new ArrayList<UserInfoBean>();
				for (int i = 0; i < mm.user.follow.size(); i++) {
					UserInfoBean fuser = mm.user.follow.get(i);
					if (fuser.isFriend()) {
						friendList.add(fuser);
					}
				}
				for (int i = 0; i < userList.users.size(); i++) {
					UserInfoBean user = userList.users.get(i);
					for (int j = 0; j < friendList.size(); j++) {
						if (friendList.get(j).getUserId() == user.getUserId()) {
							friendList.remove(j);
							break;
						}
					}
				}
				dialog.setFriendList(friendList);
				MGC2MapManager.addNotification(dialog);
				dialog.setCallback(new Callback() {
					@Override
					public void callback(Object result) {
						// Picking a friend adds them to the user list and opens the session
						// through setCurrPrivateChatList; a null result only closes the picker.
						dialog.hide(true);
						if (result != null) {
							UserInfoBean user = (UserInfoBean) result;

							userList.insertUser(user);
							setCurrPrivateChatList(user);
						}
					}
				});
			} else {
				// The {0} placeholder is filled with the required level of 10.
				ToastMessage.showToast(Lan.info[0][126].replace("{0}", "" + 10));
			}

		}

		// The release reaches a list only on its own tab and only if the press started on it,
		// matching the drag forwarding.
		if (chatTab.currTab0 == 0) {
			if (publicChatListPressed) {
				publicChatList[selectedChannel].pointerReleased(x, y);
			}
		} else if (chatTab.currTab0 == 2) {
			if (familyChatListPressed) {
				familyChatList.pointerReleased(x, y);
			}
		} else if (chatTab.currTab0 == 1) {
			if (privateChatListPressed) {
				if (currChatUser != null) {
					ChatPrivateList currChatList = privateChatLists.get(currChatUser.getUserId());
					if (currChatList != null) {
						currChatList.pointerReleased(x, y);
					}
				}
			}
		}

		if (userListPressed) {
			userList.pointerReleased(x, y);
		}

		// Releasing anywhere ends a running recording, measured in whole seconds. 2500 ms gives 2
		// and is sent if the data is under 100 KiB; 1800 ms gives 1 and is discarded with a
		// too-short toast.
		if (startRecTime != 0) {
			mm.resumeBgm();
			int time = (int) (System.currentTimeMillis() - startRecTime) / 1000;
			startRecTime = 0;
			if (time > 1) {
				byte[] data = MGC2Main.instance.handler.finishRecord();
				if (data != null && data.length < 100 * 1024) {
					mm.client.sendVoice(data, time);
				} else {
					// 失败
					System.out.println("无法获取录音");
				}
			} else {
				MGC2Main.instance.handler.finishRecord();
				ToastMessage.showToast(Lan.chat[0][5]);
			}
		}

		// Every flag is reset so the next gesture starts clean.
		emojiPressed = false;
		hongbaoPressed = false;
		chatPressed = false;
		closePressed = false;
		buttonPressed = false;
		publicChatListPressed = false;
		privateChatListPressed = false;
		familyChatListPressed = false;
		selectUserBtnPressed = false;
		userListPressed = false;
		recPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Colour code put in front of every outgoing text; it counts toward the duplicate-check
	 * length.
	 */
	private String color = "#444444";
	/**
	 * Draft text shared by the input callbacks, the quick actions and sendChat.
	 */
	public String content = "";
	/**
	 * Parallel lists of recent public messages and their send times, kept aligned by index;
	 * sendChat prunes entries older than 5 minutes.
	 */
	public ArrayList<String> sendContent = new ArrayList<String>();
	public ArrayList<Long> sendTime = new ArrayList<Long>();

	/**
	 * Time of the last public send attempt, whether valid or not, used for the 3-second throttle.
	 */
	private long lastSendPublicChatTime;

	/**
	 * Messages at least this long, colour prefix included, are compared with recent ones.
	 */
	public static int publicChatDuplicateLength = 20;

	/**
	 * A similarity above this blocks the send; a value of exactly 1 switches to an equality test.
	 */
	public static float publicChatDuplicateRatio = 0.8f;

	/**
	 * Builds a record from content, fills in fields for the current tab and decides sendValid;
	 * only valid records go to mm.client.addChatRecord. content is reset to empty at the end in
	 * every case.
	 */
	public void sendChat() {
		ChatRecordBean b = new ChatRecordBean();
		b.id = 0;
		b.time = UserBean.getCurrTimeMM();
		b.from_user_id = mm.user.getUserId();
		// The nick is appended to the bean's initial value, and married users get the partner's
		// nick between heart marks.
		b.from_user_nick += mm.user.getNickName();
		if (mm.user.gameData.isMarried()) {
			String name1 = mm.user.getMarryStatusBean().getMyNick(mm.user.getUserId());
			b.from_user_nick += "#ff7fe2\u2661" + name1 + "#ff7fe2\u2661";
		}
		b.family = mm.user.getFamilyId();
		b.content = color + content;

		int vipLevel = mm.user.getVipLevel();

		b.type = ChatRecordBean.TYPE_USER_TEXT;
		b.vipLevel = mm.user.getVipLevel();

		// On the public and family tabs, reformTypes may turn the text into a typed record, and
		// each type then attaches its own data: market goods, vending id or flower style.
		if (chatTab.currTab0 == 0 || chatTab.currTab0 == 2) {
			b.reformTypes(mm.user.gameData, false);
			if (b.type == ChatRecordBean.TYPE_SELL) {
				b.setGoods(mm.user.gameData.getMyMarketGoods());
			} else if (b.type == ChatRecordBean.TYPE_WORK) {
				b.setVendingId(mm.user.gameData.getVendingId());
			} else if (b.type == ChatRecordBean.TYPE_FLOWER_WATER) {
				// Picks the first growing flower that still needs water, then appends the style id
				// of each outdoor furniture whose uid matches it, or style 20 when none matches;
				// several matches append several style entries.
				StaffFlowerBean flower = null;
				ArrayList<StaffFlowerBean> flowerBeans = mm.user.gameData.getFlowerBeans();
				for (int i = 0; i < flowerBeans.size(); i++) {
					StaffFlowerBean fb = flowerBeans.get(i);
					if (fb.isGrowing(ServerTool.getCurrTimeMM()) && !fb.isWaterFull(0, ServerTool.getCurrTimeMM(), mm.user.gameData.getTimeZone())) {
						flower = fb;
						break;
					}
				}

				if (flower != null) {
					boolean hasStyle = false;
					for (int i = 0; i < mm.user.SRMap.furnitureManager.rOutdoor.size(); i++) {
						ROutdoor o = mm.user.SRMap.furnitureManager.rOutdoor.get(i);
						if (o.storageBean.uid == flower.furniture_uid) {
							b.attach += ";style=" + o.storageBean.id;
							hasStyle = true;
						}
					}
					if (!hasStyle) {
						b.attach += ";style=" + 20;
					}
				}

			} else if (b.type == ChatRecordBean.TYPE_FLOWER_FERT) {
				StaffFlowerBean flower = null;
				ArrayList<StaffFlowerBean> flowerBeans = mm.user.gameData.getFlowerBeans();
				for (int i = 0; i < flowerBeans.size(); i++) {
					StaffFlowerBean fb = flowerBeans.get(i);
					// A flower qualifies when it is growing, not fully manured, and manure plus
					// auto_fert_sum * 10 reaches qualityValue[4]; for example, 5 auto-fertilises
					// add 50.
					if (fb.isGrowing(ServerTool.getCurrTimeMM()) && !fb.isManureFull() && (fb.manure + mm.user.getUserStatus().auto_fert_sum * 10) >= StaffFlowerBean.qualityValue[4] ) {
						flower = fb;
						break;
					}
				}

				if (flower != null) {
					boolean hasStyle = false;
					for (int i = 0; i < mm.user.SRMap.furnitureManager.rOutdoor.size(); i++) {
						ROutdoor o = mm.user.SRMap.furnitureManager.rOutdoor.get(i);
						if (o.storageBean.uid == flower.furniture_uid) {
							b.attach += ";style=" + o.storageBean.id;
							hasStyle = true;
						}
					}
					if (!hasStyle) {
						b.attach += ";style=" + 20;
					}
				}
			}
		}

		boolean sendValid = true;
		boolean needPayCoin = false;
		// Channel 0 has a free daily quota. With none left, having 1000 coins makes the send valid
		// and sets use_coins; otherwise a toast appears and nothing is sent. The quota is only
		// decremented locally, and only for free sends.
		if (chatTab.currTab0 == 0) {
			if (selectedChannel == 0 && mm.user.gameData.dailyPublicMsgRemain <= 0) {
				sendValid = false;
				if (mm.user.getCoins() >= 1000) {
					sendValid = true;
					needPayCoin = true;
				} else {
					ToastMessage.showToast(Lan.errorCode[0][1]);
				}
			}

			if (sendValid) {
				if (needPayCoin) {
					b.use_coins = true;
				} else {
					if (selectedChannel == 0) {
						mm.user.gameData.dailyPublicMsgRemain--;
					}
				}
				b.channel = ChatRecordBean.CHANNEL_PUBLIC;
				b.subChannel = selectedChannel;
				b.masterLv = mm.user.gameData.getMasterLevel();
				// The local echo into the channel list happens only when server value
				// show_share_qrcode is true (default true), and before the duplicate and throttle
				// checks below.
				if (MGC2Client.serverValues.getBoolean("show_share_qrcode", true)) {
					publicChatList[selectedChannel].addRecord(b);
					publicChatList[selectedChannel].toEnd();
				}

				// Drops entries older than 5 minutes; i-- re-reads the same index after a removal
				// shifts the lists.
				for (int i = 0; i < sendContent.size() && i < sendTime.size(); i++) {
					long time = sendTime.get(i);
					if (UserBean.getCurrTimeMM() - time > 5 * 60 * 1000) {
						sendContent.remove(i);
						sendTime.remove(i);
						i--;
					}
				}
				// For example, content hello becomes #444444hello, which is 12 characters, below
				// 20, so it skips the check.
				if (b.content.length() >= publicChatDuplicateLength) {
					for (int i = 0; i < sendContent.size(); i++) {
						String c = sendContent.get(i);
						if (publicChatDuplicateRatio == 1) {
							if (b.content.equals(c)) {
								sendValid = false;
							}
						} else {
							float ratio = StringDuplicateRatio.getSimilarityRatio(c, b.content);
							if (ratio > publicChatDuplicateRatio) {
								sendValid = false;
							}
						}

					}
				}


				// A second attempt within 3000 ms is refused. The time is stamped even on refusal,
				// so repeated taps keep pushing the window back.
				if (UserBean.getCurrTimeMM() - lastSendPublicChatTime < 3000) {
					ToastMessage.showToast(Lan.chat[0][10]);
					sendValid = false;
				}
				lastSendPublicChatTime = UserBean.getCurrTimeMM();
				// Only valid sends join the duplicate history.
				if (sendValid) {
					sendContent.add(b.content);
					sendTime.add(UserBean.getCurrTimeMM());
				}

			}
		} else if (chatTab.currTab0 == 1) {
			// A private send needs a partner; the record is added to that partner's list and to
			// the cached session under the same p_min_max key that refreshPrivateChatList reads.
			if (currChatUser == null) {
				sendValid = false;
			} else {
				b.to_user_id = currChatUser.getUserId();
				b.to_user_nick = currChatUser.getUserInfo().nick_name;
				b.channel = ChatRecordBean.CHANNEL_PRIVATE;
				b.time = UserBean.getCurrTimeMM();

				ChatPrivateList currChatList = privateChatLists.get(currChatUser.getUserId());
				if (currChatList != null) {
					currChatList.addRecord(b);
				}
				String except = "p_" + Math.min(mm.user.getUserId(), b.to_user_id) + "_" + Math.max(mm.user.getUserId(), b.to_user_id);
				ChatSessionBean session = MGC2Client.privateChatRecords.get(except);
				if (session != null) {
					session.addChatRecords(b);
				}

			}

		} else if (chatTab.currTab0 == 2) {
			// Family messages are echoed locally with no quota, duplicate or throttle check.
			b.channel = ChatRecordBean.CHANNEL_FAMILY;
			familyChatList.addRecord(b);
			familyChatList.toEnd();
		}

		if (sendValid) {
			// winner is set from match_first_sum just before the record is handed to the client.
			b.winner = mm.user.gameData.getUserStatus().match_first_sum > 0;

			mm.client.addChatRecord(b);
		}

		content = "";
	}

	/**
	 * True only for VIP level 8 or higher with auto_fert on, a flower passing the same fertilise
	 * test as sendChat, and an outdoor furniture whose uid matches that flower; unlike sendChat,
	 * there is no style-20 fallback here.
	 */
	public boolean couldFert(){
		if(mm.user.getVipLevel() >= 8 && mm.user.gameData.getUserStatus().auto_fert){
			StaffFlowerBean flower = null;
			ArrayList<StaffFlowerBean> flowerBeans = mm.user.gameData.getFlowerBeans();
			for (int i = 0; i < flowerBeans.size(); i++) {
				StaffFlowerBean fb = flowerBeans.get(i);
				if (fb.isGrowing(ServerTool.getCurrTimeMM()) && !fb.isManureFull() && (fb.manure + mm.user.getUserStatus().auto_fert_sum * 10) >= StaffFlowerBean.qualityValue[4] ) {
					flower = fb;
					break;
				}
			}

			if (flower != null) {
				boolean hasStyle = false;
				for (int i = 0; i < mm.user.SRMap.furnitureManager.rOutdoor.size(); i++) {
					ROutdoor o = mm.user.SRMap.furnitureManager.rOutdoor.get(i);
					if (o.storageBean.uid == flower.furniture_uid) {
						hasStyle = true;
					}
				}
				if(hasStyle){
					return true;
				}
			}
		}
		return false;
	}
}
