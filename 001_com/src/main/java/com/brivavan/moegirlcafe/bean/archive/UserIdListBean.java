/*
 * Keeps a set of user ids in userDatas, with a friendship value and a team id at the same index in
 * two parallel lists. Mutating methods first call reformData, which pads the parallel lists with 0
 * so every index of userDatas has a partner. Removals delete the same index from all three lists.
 */
package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.SerializableBean;

import java.util.ArrayList;

public class UserIdListBean extends SerializableBean {
	public ArrayList<Integer> userDatas = new ArrayList<Integer>();
	/**
	 * 亲密度
	 */
	public ArrayList<Integer> userFreindship = new ArrayList<Integer>();
	/**
	 * 带队编组
	 */
	public ArrayList<Integer> team = new ArrayList<Integer>();
	
	/**
	 * A duplicate id is ignored, so an existing user keeps its friendship and team values.
	 */
	public void add(int userData, int freindship, int teamId) {
		reformData();
		for (int i = 0; i < userDatas.size(); i++) {
			if (userDatas.get(i).equals(userData)) {
				return;
			}
		}
		userDatas.add(userData);
		userFreindship.add(freindship);
		team.add(teamId);
	}
	
	/**
	 * @param userId
	 * @return true=删除成功
	 */
	public boolean remove(int userId) {
		reformData();
		for (int i = 0; i < userDatas.size(); i++) {
			if (userDatas.get(i) == userId) {
				userDatas.remove(i);
				if (userFreindship.size() > i) {
					userFreindship.remove(i);
				}
				if (team.size() > i) {
					team.remove(i);
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 对于不在owner列表中的，删除
	 * @param owner
	 * @param max
	 */
	public void cut(UserIdListBean owner, int max) {
		// Removes users missing from owner's list, scanning from the front, and stops once size
		// reaches max; users in owner are never removed, so the list can stay above max.
		reformData();
		for (int i = 0; i < userDatas.size(); i++) {
			if (userDatas.size() <= max) {
				return;
			}
			if (!owner.userDatas.contains(userDatas.get(i))) {
				userDatas.remove(i);
				if (userFreindship.size() > i) {
					userFreindship.remove(i);
				}
				if (team.size() > i) {
					team.remove(i);
				}
				i--;
			}
		}
	}
	
	/**
	 * Drops entries from the front until at most max remain.
	 */
	public void cut(int max) {
		reformData();
		for (int i = 0; i < userDatas.size(); i++) {
			if (userDatas.size() <= max) {
				return;
			}
			userDatas.remove(i);
			if (userFreindship.size() > i) {
				userFreindship.remove(i);
			}
			if (team.size() > i) {
				team.remove(i);
			}
			i--;
		}
	}
	
	/**
	 * Only pads; lists longer than userDatas are left as they are.
	 */
	public void reformData() {
		while (userFreindship.size() < userDatas.size()) {
			userFreindship.add(0);
		}
		while (team.size() < userDatas.size()) {
			team.add(0);
		}
	}
	
	public void addFriendship(int userId, int amount) {
		reformData();
		for (int i = 0; i < userDatas.size(); i++) {
			if (userDatas.get(i) == userId) {
				userFreindship.set(i, userFreindship.get(i) + amount);
			}
		}
	}
	
	public void setTeam(int empId, int teamId) {
		reformData();
		for (int i = 0; i < userDatas.size(); i++) {
			if (userDatas.get(i) == empId) {
				team.set(i, teamId);
			}
		}
	}
	
	public boolean containsUser(int userId) {
		for (int i = 0; i < userDatas.size(); i++) {
			if (userDatas.get(i) == userId) {
				return true;
			}
		}
		return false;
	}
}
