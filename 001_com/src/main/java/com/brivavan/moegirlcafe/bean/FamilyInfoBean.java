/*
 * Keeps a family's state: members with their contributions, vices, impeachment signers, titles and
 * currencies. Each list is loaded from and written back to a comma-separated string. The level is
 * derived from exp against the FM_Lv.datas table, and the member cap comes from that level. Member
 * infos are kept sorted, and each sort gives every member a title level.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Lv;
import com.brivavan.restaurant.Statics;

import java.util.ArrayList;

public class FamilyInfoBean extends SerializableBean {
	public int familyId;
	public String name = "";
	public int owner;
	public String notice = "";
	public String donate_notice = "";
	/** 收集任務評分  */
	public float collectScore;
	public int exp;
	public int activityPts;
	/**
	 * members and contributions are parallel lists: contributions.get(i) belongs to
	 * members.get(i). loadMembers, addMember and removeMember always change both at the same
	 * index.
	 */
	public ArrayList<Integer> members = new ArrayList<Integer>();
	private ArrayList<UserInfo> memberInfos = new ArrayList<UserInfo>();
	public ArrayList<Integer> contributions = new ArrayList<Integer>();

	public int timeZone;
	public int extra_member;
	public int dislike;
	public int like;
	public int dislike_week;
	public int like_week;
	public int notice_day;
	public long last_modify_avatar_time;

	public int con_level;
	public int reward_week;
	public ArrayList<Integer> vice = new ArrayList<Integer>();
	public int con_vip;
	public long impeach_time;

	public int coins;
	/**
	 * coins and coins2 are changed together by setCoins, addCoins and subCoins, while getCoins
	 * reads only the long coins2.
	 */
	public long coins2;
	public int crystals;

	public long[] monthCardExpireTime = new long[4];

	public int lan = Statics.DEFAULT_LANGUAGE;

	// 使用 选举的方式 id列表
	public ArrayList<Integer> impeachUsers = new ArrayList<Integer>();
	// 上榜排名
	public int rank;

	public ArrayList<String> titles = new ArrayList<String>();

	public ArrayList<Integer> facilityLevel = new ArrayList<Integer>();

	public boolean isapply = false;
	
	public int getFamilyId(){
		return familyId;
	}

	/**
	 * Returns the index of the first FM_Lv.datas entry whose Exp is above exp, or the table size
	 * if none is. With thresholds 0, 100 and 300 and exp 150, it checks 0 and 100 and stops at
	 * 300, returning 2.
	 */
	public int getFamilyLevel() {
		for (int i = 0; i < FM_Lv.datas.size(); i++) {
			if (FM_Lv.datas.get(i).Exp > exp) {
				return i;
			}
		}
		return FM_Lv.datas.size();
	}

	/**
	 * Parses comma-separated "uid_contri" pairs, the format getMemberStr writes, and appends them
	 * without clearing the lists. Any entry that fails to split or parse is skipped, including the
	 * single empty piece an empty string produces.
	 */
	public void loadMembers(String str) {
		String[] temp = str.split(",");
		int uid;
		int contri;
		for (int i = 0; i < temp.length; i++) {
			try {
				String[] temp2 = temp[i].split("_");
				uid = Integer.parseInt(temp2[0]);
				contri = Integer.parseInt(temp2[1]);
				members.add(uid);
				contributions.add(contri);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Appends every comma-separated piece exactly as it is, without clearing; an empty string adds
	 * one empty title.
	 */
	public void loadTitle(String str) {
		String[] temp = str.split(",");
		for (int i = 0; i < temp.length; i++) {
			titles.add(temp[i]);
		}
	}

	/**
	 * Appends each piece that parses as an int and skips the rest; existing vices are kept.
	 */
	public void loadVice(String str) {
		String[] temp = str.split(",");
		int uid;
		for (int i = 0; i < temp.length; i++) {
			try {
				uid = Integer.parseInt(temp[i]);
				vice.add(uid);
			} catch (Exception e) {
			}
		}
	}

	public boolean isVice(int uid) {
		for (int i = 0; i < vice.size(); i++) {
			// uid is an int, so the Integer from the list is unboxed and compared by value.
			if (vice.get(i) == uid) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Refuses when the member count is already at getMaxMemberSum or uid is already present.
	 * Otherwise it appends uid and contri and returns true.
	 */
	public boolean addMember(int uid, int contri) {
		int familyLevel = getFamilyLevel();
		int max = getMaxMemberSum();
		if (members.size() >= max) {
			return false;
		}
		if (!members.contains(uid)) {
			members.add(uid);
			contributions.add(contri);
			return true;
		}
		return false;
	}

	/**
	 * Writes each member as uid_contri followed by a comma, so members [5,7] with contributions
	 * [10,0] give "5_10,7_0,". No members gives "".
	 */
	public String getMemberStr() {
		String result = "";
		int uid;
		int contri;
		for (int i = 0; i < members.size(); i++) {
			uid = members.get(i);
			contri = contributions.get(i);
			result += uid + "_" + contri + ",";
		}
		return result;
	}

	public void addVice(int uid) {
		if (!vice.contains(uid)) {
			vice.add(uid);
		}
	}

	public String getViceStr() {
		String result = "";
		for (int j = 0; j < vice.size(); j++) {
			result += vice.get(j) + ",";
		}
		return result;
	}

	public String getSignerStr() {
		String result = "";
		for (int j = 0; j < impeachUsers.size(); j++) {
			result += impeachUsers.get(j) + ",";
		}
		return result;
	}

	public boolean isMember(int uid) {
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i) == uid) {
				return true;
			}
		}
		return false;
	}

	public void removeVice(int uid) {
		// Wrapping uid in an Integer selects remove(Object), which removes by value instead of by
		// index.
		vice.remove(new Integer(uid));
	}

	public void setTitle(ArrayList<String> title) {
		titles = title;
	}

	public String getTitleStr() {
		String result = "";
		for (int j = 0; j < titles.size(); j++) {
			result += titles.get(j) + ",";
		}
		return result;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public boolean isOwner(int uid) {
		return owner == uid;
	}

	/**
	 * Removes at the same index in both parallel lists so they stay aligned. uid is also dropped
	 * from vice even when it is not a member; the result reports only whether it was in members.
	 */
	public boolean removeMember(int uid) {
		boolean result = false;
		int id = members.indexOf(uid);
		if (id >= 0) {
			members.remove(id);
			contributions.remove(id);
			result = true;
		}
		int v = vice.indexOf(uid);
		if (v >= 0) {
			vice.remove(v);
		}
		return result;
	}

	public void addMemberInfo(UserInfo memberInfo) {
		memberInfos.add(memberInfo);
		sortMembers();
	}

	public void setMemberInfos(ArrayList<UserInfo> memberInfos) {
		this.memberInfos = memberInfos;
		sortMembers();
	}

	/**
	 * An exchange sort orders memberInfos by contri_max, highest first. Members under 100 get
	 * title level 5, and the rest ("reputable") fill the first positions. Among those, cutoffs of
	 * 10%, 25%, 45% and 70% of the count, in integer division, assign levels 0 to 4. With 20
	 * reputable the cutoffs are 2, 5, 9 and 14: ranks 0–1 get 0, 2–4 get 1, 5–8 get 2, 9–13 get 3
	 * and 14–19 get 4. With 5 reputable the first cutoff is 0, so nobody gets level 0.
	 */
	private void sortMembers() {
		for (int i = 0; i < memberInfos.size(); i++) {
			for (int j = i + 1; j < memberInfos.size(); j++) {
				UserInfo u1 = memberInfos.get(i);
				UserInfo u2 = memberInfos.get(j);
				if (u1.contri_max < u2.contri_max) {
					memberInfos.set(i, u2);
					memberInfos.set(j, u1);
				}
			}
		}
		int reputable = 0;
		int familyTitleLevel = 5;
		for (int k = 0; k < memberInfos.size(); k++) {
			UserInfo userInfo = memberInfos.get(k);
			if (userInfo.contri_max < 100) {
				userInfo.setTitleLevel(familyTitleLevel);
			} else {
				reputable++;
			}
		}
		for (int k = 0; k < reputable; k++) {
			UserInfo userInfo = memberInfos.get(k);
			int rank = k;
			if (rank < reputable * 10 / 100) {
				userInfo.setTitleLevel(0);
			} else if (rank < reputable * 25 / 100) {
				userInfo.setTitleLevel(1);
			} else if (rank < reputable * 45 / 100) {
				userInfo.setTitleLevel(2);
			} else if (rank < reputable * 70 / 100) {
				userInfo.setTitleLevel(3);
			} else {
				userInfo.setTitleLevel(4);
			}
		}
	}

	public ArrayList<UserInfo> getMemberInfos() {
		return memberInfos;
	}

	/**
	 * An index beyond the stored list counts as level 1.
	 */
	public int getFacilityLevel(int index) {
		if (index >= facilityLevel.size()) {
			return 1;
		}
		return facilityLevel.get(index);
	}

	public int getCrystals() {
		return crystals;
	}

	public void setCrystals(int i) {
		crystals = i;
	}

	public void addCrystals(int value) {
		crystals += value;
	}

	public void subCrystals(int value) {
		crystals -= value;
	}

	public long getCoins() {
		return coins2;
	}

	public void setCoins(long coins) {
		this.coins = (int) coins;
		this.coins2 = coins;
	}

	public void addCoins(int value) {
		coins += value;
		coins2 += value;
	}

	public void subCoins(int value) {
		coins -= value;
		coins2 -= value;
	}

	public int getNumber() {
		return members.size();
	}

	public int getFamilyExp() {
		return exp;
	}

	public boolean isApply() {
		return isapply;
	}

	/**
	 * Family id 1 has a fixed cap of 999. Any other family reads FamilyLimit from the FM_Lv.datas
	 * entry one below getFamilyLevel() and adds extra_member; level 2, for example, reads entry 1.
	 */
	public int getMaxMemberSum() {
		if (familyId == 1) {
			return 999;
		}
		return FM_Lv.datas.get(getFamilyLevel() - 1).FamilyLimit + extra_member;
	}

	public int getFamilyActivity() {
		return activityPts;
	}

	public boolean isFull() {
		return members.size() >= getMaxMemberSum();
	}

	/**
	 * Adds the owner and every vice missing from members with contribution 0. changed becomes true
	 * whenever a missing uid is found, whether or not addMember accepted it.
	 */
	public boolean fixOwnerAndVice() {
		boolean changed = false;
		if (!isMember(owner)) {
			addMember(owner, 0);
			changed = true;
		}
		for (int i = 0; i < vice.size(); i++) {
			int uid = vice.get(i);
			if (!isMember(uid)) {
				addMember(uid, 0);
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * Unlike the other loaders, this one clears the list first, then keeps each comma-separated
	 * piece that parses as an int.
	 */
	public void loadImpeachUsers(String str) {
		impeachUsers.clear();
		String[] temp = str.split(",");
		int uid;
		for (int i = 0; i < temp.length; i++) {
			try {
				uid = Integer.parseInt(temp[i]);
				impeachUsers.add(uid);
			} catch (Exception e) {
			}
		}
	}

	public boolean isSigned(int uid) {
		for (int i = 0; i < impeachUsers.size(); i++) {
			if (impeachUsers.get(i) == uid) {
				return true;
			}
		}
		return false;
	}

	/**
	 * An index past the end of titles gives "".
	 */
	public String getTitle(int index) {
		if (titles.size() > index) {
			return titles.get(index);
		}
		return "";
	}
}
