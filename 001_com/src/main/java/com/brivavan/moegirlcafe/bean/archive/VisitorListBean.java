/*
 * Records visitors as parallel lists of user id and visit time, newest first, with one entry per
 * user because add removes the old entry before inserting at index 0. The queries read both lists
 * by index and so need equal lengths, which reform restores by trimming the longer list from its
 * end.
 */
package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.engine.util.Tool;

import java.util.ArrayList;

public class VisitorListBean extends SerializableBean {
	public ArrayList<Integer> userDatas = new ArrayList<Integer>();
	public ArrayList<Long> visitTime = new ArrayList<Long>();
	
	public void add(int userData, long mmTime) {
		
		remove(userData);
		userDatas.add(0, userData);
		visitTime.add(0, mmTime);
	}
	
	/**
	 * @param userId
	 * @return true=删除成功
	 */
	public boolean remove(int userId) {
		for (int i = 0; i < userDatas.size(); i++) {
			if (userDatas.get(i).equals(userId)) {
				userDatas.remove(i);
				visitTime.remove(i);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 一个小时内是否到访过
	 * 
	 * @param userId
	 * @param mmTime
	 * @return
	 */
	public boolean isVisitedInAnHour(int userId, long mmTime) {
		for (int i = 0; i < visitTime.size(); i++) {
			long time = visitTime.get(i).longValue();
			// A visit at 1,000,000 ms counts until mmTime 4,599,999; at 4,600,000 it no longer
			// does.
			if (userDatas.get(i).equals(userId) && time + 3600000L > mmTime) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isVisitedToday(int userId, long mmTime) {
		for (int i = 0; i < visitTime.size(); i++) {
			long time = visitTime.get(i).longValue();
			// Both times go through Tool.mmToDay with no hour offset.
			if (userDatas.get(i).equals(userId) && Tool.mmToDay(time) == Tool.mmToDay(mmTime)) {
				return true;
			}
		}
		return false;
	}
	
	public void reform() {
		while (visitTime.size() > userDatas.size()) {
			visitTime.remove(visitTime.size() - 1);
		}
		while (visitTime.size() < userDatas.size()) {
			userDatas.remove(userDatas.size() - 1);
		}
	}
	
	public void cut(long mmTime) {		
		for (int i = 0; i < visitTime.size(); i++) {
			long time = visitTime.get(i).longValue();
			if (time < mmTime) {				
				userDatas.remove(i);
				visitTime.remove(i);
				i--;
			}
		}
	}
	
	public void cut(int maxNum) {
		int cc = 0;
		// cc counts positions, so the first maxNum entries, the newest when filled by add, stay
		// and every later one is removed.
		for (int i = 0; i < visitTime.size(); i++) {
			cc++;
			if (cc > maxNum) {			
				userDatas.remove(i);
				visitTime.remove(i);
				i--;
			}
		}
	}
}
