package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.ActivityLeftMenu;
import com.brivavan.restaurant.ui.dialog.ChatDialog;
import com.brivavan.restaurant.ui.dialog.ReportChatDialog;
import com.brivavan.restaurant.ui.dialog.UserInfoDialog;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.ui.list.impl.ChatPublicList;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Public chat from the game's start (HeadlessGame) against the game server stand-in: a tap on the
// sender's name in a chat row opens the sender's card (the row's layout, UI_Dialog action 0 frame
// 56, had no area 4 and the tap threw); a tap on a private conversation keeps the public channel;
// a ticked record's 舉報 sends its report (the dialog's layouts were the bare grid: no tick took a press).
class ChatTest {

	private static HeadlessGame game;

	@BeforeAll
	static void start() throws Exception {
		game = HeadlessGame.get();
	}

	@AfterAll
	static void stop() {
		game.stop();
	}

	@Test
	void aTapOnTheSendersNameOpensTheirCard() throws Exception {
		game.register("chatter1", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;

		// the left column's chat entry, and a message sent from it
		Method entries = ActivityLeftMenu.class.getDeclaredMethod("getIndexs");
		entries.setAccessible(true);
		game.tapMenu(mm.activityMenu.area[Arrays.stream((int[]) entries.invoke(mm.activityMenu)).boxed().toList().indexOf(4)]);
		game.until("the chat", () -> game.top() == mm.chatDialog);
		// a tap on a private conversation's row, where the public tab has its channel column,
		// leaves the public channel (it chose 交易)
		UserInfoBean me = new UserInfoBean();
		me.setUserInfo(mm.user.getMyUserInfo());
		mm.chatDialog.userList.addUser(me);
		mm.chatDialog.chatTab.setCurrTab(ChatDialog.CHAT_PRIVATE);
		game.frame();
		game.tap(mm.chatDialog.userList.items.get(0).centerX, mm.chatDialog.userList.items.get(0).centerY);
		assertEquals(0, mm.chatDialog.selectedChannel);
		mm.chatDialog.chatTab.setCurrTab(ChatDialog.CHAT_PUBLIC);
		mm.chatDialog.content = "hello";
		mm.chatDialog.sendChat();
		ChatPublicList list = mm.chatDialog.publicChatList[0];
		// its row, the newest, once drawn where the list puts it
		game.until("the message", () -> list.items.size() > 0 && list.getBeans().get(list.items.size() - 1).content.endsWith("hello")
				&& list.items.get(list.items.size() - 1).centerX > 0);
		ListItem row = list.items.get(list.items.size() - 1);
		game.tap(row.centerX + list.itemArea[4].centerX(), row.centerY - row.itemSize / 2 + list.itemArea[4].centerY());
		game.until("the sender's card", () -> card() != null);
		assertEquals(mm.user.getUserId(), card().visitId);
	}

	@Test
	void aTickedRecordIsReported() throws Exception {
		if (!game.inCafe()) {
			game.register("chatter2", "secret2");
		}
		MGC2MapManager mm = MGC2MapManager.instance;
		ChatRecordBean rec = new ChatRecordBean();
		rec.from_user_id = mm.user.getUserId();
		rec.from_user_nick = "spammer";
		rec.content = "spam";
		ReportChatDialog dialog = new ReportChatDialog(mm);
		dialog.initData(new ArrayList<ChatRecordBean>(List.of(rec)));
		MGC2MapManager.addNotification(dialog);
		game.until("the report dialog", () -> game.top() == dialog);
		// the stand-in logs each report it takes
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(log, true));
		try {
			// the record's tick, where its row draws it, then 舉報
			ListItem row = dialog.list.items.get(0);
			game.tap(row.centerX + dialog.itemArea[3].centerX(), row.centerY + dialog.itemArea[3].centerY());
			game.tap(dialog.area[5]);
			assertTrue(game.toast(Lan.info[0][130]));
			game.until("the report", () -> log.toString().contains("of user " + rec.from_user_id + ": "));
		} finally {
			System.setOut(out);
		}
	}

	private static UserInfoDialog card() {
		for (Object p : MGC2MapManager.notifications.toArray()) {
			if (p instanceof UserInfoDialog) {
				return (UserInfoDialog) p;
			}
		}
		return null;
	}
}
