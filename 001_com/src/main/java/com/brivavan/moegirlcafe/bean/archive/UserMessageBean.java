/*
 * Holds a user's messages, identifying them by uuid for removal and merging.
 */
package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.Message;

import java.util.ArrayList;

public class UserMessageBean extends SerializableBean {
	public ArrayList<Message> messageList = new ArrayList<Message>();
	
	public void add(Message msg) {
		messageList.add(msg);
	}
	
	public boolean remove(Message msg) {
		for (int i = 0; i < messageList.size(); i++) {
			if (messageList.get(i).uuid.equals(msg.uuid)) {
				messageList.remove(i);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Keeps public messages and private ones sent by userId; any other private message is removed,
	 * and i is decremented so the shifted element is checked.
	 */
	public void removePrivateMessage(int userId) {
		for (int i = 0; i < messageList.size(); i++) {
			if (messageList.get(i).isPrivate && messageList.get(i).fromUserId != userId) {
				messageList.remove(i);
				i--;
			}
		}
	}
	
	/**
	 * Returns only the messages that were appended; each new one joins messageList at once, so a
	 * uuid repeated within list is added only the first time.
	 */
	public ArrayList<Message> addMsg(ArrayList<Message> list) {
		ArrayList<Message> newMessages = new ArrayList<Message>();
		for (int i = 0; i < list.size(); i++) {
			Message m = list.get(i);
			boolean isNew = true;
			for (int j = 0; j < messageList.size(); j++) {
				if (messageList.get(j).uuid.equals(m.uuid)) {
					isNew = false;
					break;
				}
			}
			if (isNew) {
				messageList.add(m);
				newMessages.add(m);
			}
		}
		return newMessages;
	}
}
