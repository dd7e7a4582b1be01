/*
 * Stand-in for the game server's café messages (the messages that visitors leave at a café, its
 * board); the game server is not part of this project. Each café's messages are kept in memory, as
 * the client sends them, for as long as the stand-in runs: a message goes to the café of its
 * toUserId (its writer, name and VIP level from the writer's stored data, its time from the
 * stand-in's clock), but one sent to a café whose owner blocked its writer (isSendToBlockedShop) is
 * answered as sent and kept nowhere; a reply (isReply, its tag the uuid of the message answered) sets that
 * message's reply in the replier's café. GetMessage answers the café of its requestPage: to its
 * owner all, to another player without the private messages that others wrote. The owner's delete
 * and lock are kept. The time sync's notify bit 0x100 tells the owner's client to fetch its
 * messages while the café holds one that it has not fetched since its login. No other game rule
 * is rebuilt here.
 */
package com.brivavan.stub.server;

import com.brivavan.moegirlcafe.bean.Message;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.bean.archive.UserMessageBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.logic.GetServerTimeResponse;
import com.brivavan.moegirlcafe.cmd.msg.GetMessageRequest;
import com.brivavan.moegirlcafe.cmd.msg.GetMessageResponse;
import com.brivavan.moegirlcafe.cmd.msg.LockMessageRequest;
import com.brivavan.moegirlcafe.cmd.msg.RemoveMessageRequest;
import com.brivavan.moegirlcafe.cmd.msg.SendMessageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class Messages {

	// the client's notify bit in the time sync: the café's messages
	public static final int NOTIFY_MESSAGE = 0x100;

	private final Accounts accounts;
	// the café's owner -> its messages, oldest first
	private final HashMap<Integer, UserMessageBean> cafes = new HashMap<Integer, UserMessageBean>();
	// the café's owner -> the messages its client has fetched since its login
	private final HashMap<Integer, HashSet<String>> fetched = new HashMap<Integer, HashSet<String>>();

	public Messages(Accounts accounts) {
		this.accounts = accounts;
	}

	/**
	 * Answers a message request; false for another request.
	 */
	public synchronized boolean answer(Request request, Response response) {
		int me = request.userId;
		if (request instanceof SendMessageRequest) {
			SendMessageRequest r = (SendMessageRequest) request;
			GameData writer = accounts.get(me);
			if (r.isReply) {
				Message answered = find(me, r.tag);
				if (answered == null) {
					response.code = Response.FAILED;
				} else {
					answered.reply = r.msg.content;
				}
			} else if (writer == null || accounts.get(r.msg.toUserId) == null) {
				response.code = Response.FAILED;
			} else if (!r.isSendToBlockedShop) {
				Message m = r.msg;
				m.fromUserId = me;
				m.fromUserName = writer.userData.nick_name;
				m.vipLevel = writer.getVipLevel();
				m.time = System.currentTimeMillis();
				m.reply = "";
				m.locked = false;
				cafe(m.toUserId).add(m);
			}
		} else if (request instanceof GetMessageRequest) {
			int owner = ((GetMessageRequest) request).requestPage;
			UserMessageBean bean = new UserMessageBean();
			bean.messageList.addAll(cafe(owner).messageList);
			if (owner == me) {
				for (Message m : bean.messageList) {
					fetched(me).add(m.uuid);
				}
			} else {
				bean.removePrivateMessage(me);
			}
			((GetMessageResponse) response).bean = bean;
		} else if (request instanceof RemoveMessageRequest) {
			Message m = find(me, ((RemoveMessageRequest) request).uuid);
			if (m == null) {
				response.code = Response.FAILED;
			} else {
				cafe(me).remove(m);
			}
		} else if (request instanceof LockMessageRequest) {
			Message m = find(me, ((LockMessageRequest) request).uuid);
			if (m == null) {
				response.code = Response.FAILED;
			} else {
				m.locked = ((LockMessageRequest) request).locked;
			}
		} else {
			return false;
		}
		return true;
	}

	// a login's client holds none of its café's messages
	public synchronized void login(int userId) {
		fetched(userId).clear();
	}

	/**
	 * Sets the time sync's bit for the café's messages while the owner's client lacks one. The
	 * client reads one bit a sync, a mail's and a private message's first, so it waits for a sync
	 * that tells nothing else.
	 */
	public synchronized void notifyBits(GetServerTimeResponse response, int userId) {
		if (response.notify == 0 && !fetched(userId).containsAll(uuids(userId))) {
			response.notify = NOTIFY_MESSAGE;
		}
	}

	private ArrayList<String> uuids(int owner) {
		ArrayList<String> list = new ArrayList<String>();
		for (Message m : cafe(owner).messageList) {
			list.add(m.uuid);
		}
		return list;
	}

	private Message find(int owner, String uuid) {
		for (Message m : cafe(owner).messageList) {
			if (m.uuid.equals(uuid)) {
				return m;
			}
		}
		return null;
	}

	private UserMessageBean cafe(int owner) {
		if (!cafes.containsKey(owner)) {
			cafes.put(owner, new UserMessageBean());
		}
		return cafes.get(owner);
	}

	private HashSet<String> fetched(int owner) {
		if (!fetched.containsKey(owner)) {
			fetched.put(owner, new HashSet<String>());
		}
		return fetched.get(owner);
	}
}
