/*
 * Holds one private conversation between two users as a list of chat records kept in ascending id
 * order and capped at 200 entries. Each add path appends, re-sorts the whole list by id with an
 * exchange sort, trims from the front, then stores the newest record's time in lastAddRecTime. A
 * record whose id is already present only has its time refreshed.
 */
package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.ChatRecordBean;

import java.util.ArrayList;

public class ChatSessionBean extends SerializableBean {
	
	public String name = "";
	public ArrayList<ChatRecordBean> records = new ArrayList<ChatRecordBean>();
	public int fromUser;
	public int toUser;
	public String fromUserName = "";
	public String toUserName = "";
	
	/**
	 * Swaps every out-of-order pair so the last element has the largest id, and its time becomes
	 * lastAddRecTime.
	 */
	public void sortById() {
		if (records.size() > 0) {
			for (int i = 0; i < records.size(); i++) {
				for (int j = i + 1; j < records.size(); j++) {
					ChatRecordBean a = records.get(i);
					ChatRecordBean b = records.get(j);
					if (a.id > b.id) {
						records.set(i, b);
						records.set(j, a);
					}
				}
			}
			lastAddRecTime = records.get(records.size() - 1).time;
		}
	}
	
	/**
	 * The smaller id goes first, so users 7 and 3 give "p_3_7" whichever of them is fromUser.
	 */
	public String getSessionId() {
		// 排序一下数字 p_min_max
		return "p_" + Math.min(fromUser, toUser) + "_" + Math.max(fromUser, toUser);
	}
	
	public int addChatRecords(ChatRecordBean newRec) {
		int id = 0;
		if (records.size() > 0) {
			// The last record holds the largest id only while records stays sorted; an empty
			// session gives the new record id 1.
			id = records.get(records.size() - 1).id;
		}
		newRec.id = id + 1;
		
		records.add(newRec);
		for (int i = 0; i < records.size(); i++) {
			for (int j = i + 1; j < records.size(); j++) {
				ChatRecordBean a = records.get(i);
				ChatRecordBean b = records.get(j);
				if (a.id > b.id) {
					records.set(i, b);
					records.set(j, a);
				}
			}
		}
		
		// Removes from index 0, the lowest ids, so with 200 records already stored the new one
		// pushes out the oldest.
		trimTo(200);
		lastAddRecTime = records.get(records.size() - 1).time;
		return newRec.id;
	}
	
	/**
	 * A matching id only gets its time overwritten; sorting and trimming run only when something
	 * was appended, and the return says whether that happened.
	 */
	public boolean addAllChatRecords(ArrayList<ChatRecordBean> rec) {
		boolean add = false;
		for (int i = 0; i < rec.size(); i++) {
			boolean find = false;
			for (int j = 0; j < records.size(); j++) {
				if (records.get(j).id == rec.get(i).id) {
					find = true;
					records.get(j).time = rec.get(i).time;
					break;
				}
			}
			if (!find) {
				add = true;
				records.add(rec.get(i));
			}
		}
		if (add) {
			for (int i = 0; i < records.size(); i++) {
				for (int j = i + 1; j < records.size(); j++) {
					ChatRecordBean a = records.get(i);
					ChatRecordBean b = records.get(j);
					if (a.id > b.id) {
						records.set(i, b);
						records.set(j, a);
					}
				}
			}
			
			trimTo(200);
			// Reached only when add is true, so records is non-empty here.
			lastAddRecTime = records.get(records.size() - 1).time;
		}
		return add;
	}
	
	// 返回是否是新的消息
	public boolean addChatRecord(ChatRecordBean newRec) {
		boolean find = false;
		for (int i = 0; i < records.size(); i++) {
			if (records.get(i).id == newRec.id) {
				records.get(i).time = newRec.time;
				find = true;
				break;
			}
		}
		if (!find) {
			records.add(newRec);
			for (int i = 0; i < records.size(); i++) {
				for (int j = i + 1; j < records.size(); j++) {
					ChatRecordBean a = records.get(i);
					ChatRecordBean b = records.get(j);
					if (a.id > b.id) {
						records.set(i, b);
						records.set(j, a);
					}
				}
			}
			
			trimTo(200);
			lastAddRecTime = records.get(records.size() - 1).time;
			return true;
		}
		return false;
	}
	
	private long lastAddRecTime;
	private long lastSaveTime;
	
	public long getLastAddRecTime() {
		return lastAddRecTime;
	}
	
	public void setLastSaveTime(long mm) {
		lastSaveTime = mm;
	}
	
	public long getLastSaveTime() {
		return lastSaveTime;
	}
	
	/**
	 * Decrementing i after a removal re-checks the element that shifted into slot i;
	 * lastAddRecTime is not changed.
	 */
	public void removeRecBefore(long mm) {
		for (int i = 0; i < records.size(); i++) {
			ChatRecordBean bean = records.get(i);
			if (bean.time < mm) {
				records.remove(i);
				i--;
			}
		}
	}
	
	/**
	 * The copy gets its own list but shares the record objects; lastAddRecTime and lastSaveTime
	 * keep their defaults.
	 */
	public ChatSessionBean makeCopy() {
		ChatSessionBean csb = new ChatSessionBean();
		csb.name = name;
		csb.fromUser = fromUser;
		csb.toUser = toUser;
		csb.fromUserName = fromUserName;
		csb.toUserName = toUserName;
		csb.records.addAll(records);
		return csb;
	}
	
	/**
	 * 剪切到xx条
	 * 
	 * @param sum
	 */
	public void trimTo(int sum) {
		while (records.size() > sum) {
			records.remove(0);
		}
	}
	
	@Override
	public String toString() {
		return "chat sum = " + records.size();
	}
}
