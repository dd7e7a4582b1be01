/*
 * Stores a user's messages in one list, using each Message's uuid as its identity for removal and
 * merging. addMsg merges an incoming batch, skips any uuid already stored and returns just the
 * messages it added. removePrivateMessage drops private messages from users other than the given
 * one.
 */
package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.Message;

import java.util.ArrayList;

public class UserMessageBean extends SerializableBean {
    public ArrayList<Message> messageList = new ArrayList<Message>();

    public UserMessageBean() {
    }

    public void add(Message msg) {
        messageList.add(msg);
    }

    /**
     * Matches on uuid rather than object identity and removes only the first match.
     */
    public boolean remove(Message msg) {
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).uuid.equals(msg.uuid)) {
                messageList.remove(i);
                return true;
            }
        }
        return false;
    }

    public void removePrivateMessage(int userID) {
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).isPrivate && messageList.get(i).fromUserId != userID) {
                messageList.remove(i);
                // Stepping back re-checks the index that the following message has moved into.
                i--;
            }
        }
    }

    /**
     * Each message is appended to messageList as soon as it is accepted. A uuid repeated later in
     * the same batch then matches that copy, so only its first occurrence is added and returned.
     */
    public ArrayList<Message> addMsg(ArrayList<Message> msgList) {
        ArrayList<Message> temp = new ArrayList<Message>();
        for (int i = 0; i < msgList.size(); i++) {
            Message t1 = msgList.get(i);
            boolean same = false;
            for (int j = 0; j < messageList.size(); j++) {
                Message t2 = messageList.get(j);
                if (t2.uuid.equals(t1.uuid)) {
                    same = true;
                    break;
                }
            }
            if (!same) {
                messageList.add(t1);
                temp.add(t1);
            }
        }
        return temp;
    }
}
