/*
 * Holds one family's state and its rules for membership, ranks and capacity. Members and their
 * contributions sit in two parallel lists aligned by index. Those lists, the vice list, titles and
 * impeach signers are loaded from and written back to comma-separated strings. Capacity comes from
 * the FM_Lv table, indexed by a level derived from exp. A separate list of member UserInfo objects
 * is re-sorted on every change, and each member gets a title level from their contri_max rank.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Lv;
import com.brivavan.restaurant.Statics;

import java.util.ArrayList;

public class FamilyInfoBean extends SerializableBean {
	
	public int familyId;
	public int owner;
	public ArrayList<Integer> vice = new ArrayList<Integer>();
	public ArrayList<Integer> impeachUsers = new ArrayList<Integer>();

	public String name = "";
	public String donate_notice = "";
	public String notice = "";

	public int extra_member;
	
	public int crystals;
	public int coins;

	public int exp;

	public ArrayList<Integer> members = new ArrayList<Integer>();
	/**
	 * Parallel to members: contributions.get(i) belongs to members.get(i), so every add or remove
	 * here touches both lists at the same index.
	 */
	public ArrayList<Integer> contributions = new ArrayList<Integer>();
	private ArrayList<UserInfo> memberInfos = new ArrayList<UserInfo>();

	public int timeZone;
	public long[] monthCardExpireTime = new long[4];
	public int lan = Statics.DEFAULT_LANGUAGE;

	public ArrayList<String> titles = new ArrayList<String>();
	public ArrayList<Integer> facilityLevel = new ArrayList<Integer>();
	public int rank;

	public int dislike;
	public int like;
	public int dislike_week;
	public int like_week;
	public long impeach_time;
	public int reward_week;

	public long last_modify_avatar_time;
	public int con_vip;
	public int con_level;
	
	public int notice_day;
	public float collectScore
;
	

	public int getFamilyId(){
		return familyId;
	}

	/**
	 * Returns the index of the first FM_Lv row whose Exp exceeds exp, or the row count if none
	 * does; e.g. thresholds 100, 300, 600 give 2 for exp 350 and 3 for exp 700.
	 */
	public int getFamilyLevel() {
		for (int i = 0; i < FM_Lv.datas.size(); i++) {
			if (FM_Lv.datas.get(i).Exp > exp)
				return i;
		}
		return FM_Lv.datas.size();
	}

	/**
	 * Appends id_contribution pairs from a string such as "7_30,9_0," to both lists without
	 * clearing them first; an entry with a missing or non-numeric part is skipped, as is the
	 * single empty entry of an empty string.
	 */
	public void loadMembers(String memberStr) {
		String[] temp = memberStr.split(",");
		for (int i = 0; i < temp.length; i++) {
			try {
				String[] pair = temp[i].split("_");
				int userId = Integer.parseInt(pair[0]);
				int contributionValue = Integer.parseInt(pair[1]);
				members.add(userId);
				contributions.add(contributionValue);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Appends to the existing titles without clearing them; split drops trailing empty entries, so
	 * a trailing comma adds nothing.
	 */
	public void loadTitle(String titleStr) {
		String[] temp = titleStr.split(",");
		for (int i = 0; i < temp.length; i++) {
			titles.add(temp[i]);
		}
	}
	
	public void loadVice(String viceStr) {
		String[] temp = viceStr.split(",");
		for (int i = 0; i < temp.length; i++) {
			try {
				int viceId = Integer.parseInt(temp[i]);
				vice.add(viceId);
			} catch (Exception e) {
			}
		}
	}
	
	public boolean isVice(int userId) {

		for (int i = 0; i < vice.size(); i++) {
			if (vice.get(i) == userId)
				return true;
		}

		return false;
	}

	/**
	 * Refuses when the family is at capacity or the user is already a member; otherwise the
	 * contribution is stored at the new member's index.
	 */
	public boolean addMember(int user_id, int value) {
		getFamilyLevel();
		int maxNum = getMaxMemberSum();
		boolean success = false;
		if (members.size() < maxNum) {
			if (!members.contains(user_id)) {
				members.add(user_id);
				contributions.add(value);
				success = true;
			}
		}

		return success;

	}

	/**
	 * Writes the format that loadMembers reads, with a trailing comma; e.g. members [7, 9] with
	 * contributions [30, 0] give "7_30,9_0,".
	 */
	public String getMemberStr() {
		String re = "";
		for (int i = 0; i < members.size(); i++) {
			re += members.get(i) + "_" + contributions.get(i) + ",";
		}
		return re;
	}

	public void addVice(int user_id) {
		if (!vice.contains(user_id)) {
			vice.add(user_id);
		}
	}

	public String getViceStr() {
		String re = "";
		for (int i = 0; i < vice.size(); i++) {
			re += vice.get(i) + ",";
		}
		return re;
	}

	public String getSignerStr() {
		String re = "";
		for (int i = 0; i < impeachUsers.size(); i++) {
			re += impeachUsers.get(i) + ",";
		}
		return re;
	}

	public boolean isMember(int userId) {

		for (int i = 0; i < members.size(); i++) {
			if (members.get(i) == userId)
				return true;
		}

		return false;
	}

	public void removeVice(int user_id) {
		// Boxing selects remove(Object), so the id itself is removed; remove(int) would treat it
		// as a list position.
		vice.remove(new Integer(user_id));
	}

	public void setTitle(ArrayList<String> titles) {
		this.titles = titles;
	}

	public String getTitleStr() {
		String re = "";
		for (int i = 0; i < titles.size(); i++) {
			re += titles.get(i) + ",";
		}
		return re;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public boolean isOwner(int userId) {
		return owner == userId;
	}

	/**
	 * Also drops the user from the vice list so no vice remains outside the family; the return
	 * value reports only the member removal.
	 */
	public boolean removeMember(int userId) {
		boolean success = false;
		int index = members.indexOf(userId);
		if (index >= 0) {
			members.remove(index);
			contributions.remove(index);
			success = true;
		}

		index = vice.indexOf(userId);
		if (index >= 0) {
			vice.remove(index);
		}

		return success;
	}

	public void addMemberInfo(UserInfo info) {
		memberInfos.add(info);

		sortMembers();
	}

	public void setMemberInfos(ArrayList<UserInfo> memberInfos) {
		this.memberInfos = memberInfos;
		sortMembers();
	}

	/**
	 * Sorts memberInfos by contri_max, highest first, through pairwise swaps, then assigns title
	 * levels, giving level 5 to anyone under 100.
	 */
	private void sortMembers() {
		for (int i = 0; i < memberInfos.size(); i++) {
			for (int j = i + 1; j < memberInfos.size(); j++) {
				UserInfo t0 = memberInfos.get(i);
				UserInfo t1 = memberInfos.get(j);
				if (t0.contri_max < t1.contri_max) {
					memberInfos.set(i, t1);
					memberInfos.set(j, t0);
				}
			}
		}
		// Because the list is sorted highest first, the active members (contri_max of 100 or more)
		// fill exactly the first activeSum positions.
		int activeSum = 0;
		for (int i = 0; i < memberInfos.size(); i++) {
			UserInfo t0 = memberInfos.get(i);
			if (t0.contri_max < 100) {
				t0.setTitleLevel(5);
			} else {
				activeSum++;
			}
		}

		// Cut-offs use integer division: with 20 active members, positions 0-1 get level 0, 2-4
		// level 1, 5-8 level 2, 9-13 level 3 and 14-19 level 4; with 5 active members, nobody gets
		// level 0.
		for (int i = 0; i < activeSum; i++) {
			UserInfo t0 = memberInfos.get(i);
			if (i < activeSum * 10 / 100) {
				t0.setTitleLevel(0);
			} else if (i < activeSum * 25 / 100) {
				t0.setTitleLevel(1);
			} else if (i < activeSum * 45 / 100) {
				t0.setTitleLevel(2);
			} else if (i < activeSum * 70 / 100) {
				t0.setTitleLevel(3);
			} else {
				t0.setTitleLevel(4);
			}
		}
	}

	public ArrayList<UserInfo> getMemberInfos() {
		return memberInfos;
	}

	/**
	 * An id past the end of the stored list defaults to level 1.
	 */
	public int getFacilityLevel(int id) {
		if (id >= facilityLevel.size()) {
			return 1;
		}
		return facilityLevel.get(id);
	}

	public int getCrystals() {
		return crystals;
	}

	public void setCrystals(int crystals) {
		this.crystals = crystals;
	}

	public void addCrystals(int crystals) {
		this.crystals += crystals;
	}

	public void subCrystals(int crystals) {
		this.crystals -= crystals;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public void addCoins(int coins) {
		this.coins += coins;
	}

	public void subCoins(int coins) {
		this.coins -= coins;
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
	 * Family 1 has a fixed cap of 999; any other family takes FamilyLimit from the FM_Lv row at
	 * index level minus one, plus extra_member, so level 2 reads row 1.
	 */
	public int getMaxMemberSum() {
		if (familyId==1) {
			return 999;
		}
		return FM_Lv.datas.get(getFamilyLevel() - 1).FamilyLimit + extra_member;
	}

	public boolean isapply = false;
	public int getFamilyActivity() {
		return activityPts;
	}
	public int activityPts;
	
	public boolean isFull() {
		return members.size() >= getMaxMemberSum();
	}
	
	/**
	 * Re-adds the owner and any vice leader who is missing from members, with contribution 0, and
	 * returns true if any was missing; each add still passes through addMember's capacity check.
	 */
	public boolean fixOwnerAndVice(){
		boolean isFixed = false;
		if(!isMember(owner)){
			isFixed = true;
			addMember(owner, 0);
		}
		for(int i=0;i<vice.size();i++){
			int viceId = vice.get(i);
			if(!isMember(viceId)){
				isFixed = true;
				addMember(viceId, 0);
			}
		}
		return isFixed;
	}
	
	/**
	 * Unlike the other loaders, this clears the list first, so reloading replaces the signers.
	 */
	public void loadImpeachUsers(String impeachStr) {
		impeachUsers.clear();
		String[] temp = impeachStr.split(",");
		for (int i = 0; i < temp.length; i++) {
			try {
				int userId = Integer.parseInt(temp[i]);
				impeachUsers.add(userId);
			} catch (Exception e) {
			}
		}
	}
	public boolean isSigned(int user_id){
		for(int i=0;i<impeachUsers.size();i++){
			if(impeachUsers.get(i)==user_id)
				return true;
		}
		return false;
	}
	/**
	 * Returns an empty string for an index beyond the stored titles.
	 */
	public String getTitle(int titleIdx){
		return titles.size()>titleIdx?titles.get(titleIdx):"";
	}
}
