/*
 * Holds one flower bed that grows a staff member. load fills it from a JDBC ResultSet row.
 * addWater and addManure let a friend contribute once per weekday and record the contribution in
 * parallel id/day lists; getWaterStr and getManureStr write these lists as "id_day," pairs, which
 * parseWater and parseManure read back. Total water maps to a 1-5 star rating through starValue
 * and total manure to a 0-4 quality through qualityValue, and getStaff builds a new UserStaff from
 * both. Every day-based method turns serverTime into the client's weekday (0-6 from Date.getDay),
 * which also indexes waterPt.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.restaurant.Statics;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class StaffFlowerBean extends SerializableBean {

	public int					id;																																														//储存到服务器使用的ID
	public long					furniture_uid;																																												//玩家拥有的花床uid
	public int					user_id;
	public int					staff_id;
	public long					start_time;
	public int					water;
	public int					manure;
	public int					special;
	/**
	 * Water received on each weekday, indexed by the 0-6 value of Date.getDay; isWaterFull treats
	 * 800 as a day's limit.
	 */
	public int[]				waterPt	= new int[7];

	/**
	 * wFriendIds/wdays and mFriendsIds/mdays are parallel pairs: entry i means that friend acted
	 * on weekday i's stored day. New entries go to index 0, so the newest comes first.
	 */
	public ArrayList<Integer>	wFriendIds;
	public ArrayList<Integer>	wdays;
	public ArrayList<Integer>	mFriendsIds;
	public ArrayList<Integer>	mdays;

	public boolean				harvested;

	/**
	 * Water thresholds for stars 1-5, ascending; the constructor sets defaults and load overwrites
	 * them from columns star1-star5.
	 */
	public int[]				starValue;
	/**
	 * Manure thresholds for quality 0-4, shared by every bean because the array is static.
	 */
	public static int[]			qualityValue	= { 0, 80, 200, 360, 560 };

	public StaffFlowerBean() {
		wFriendIds = new ArrayList<Integer>();
		wdays = new ArrayList<Integer>();
		mFriendsIds = new ArrayList<Integer>();
		mdays = new ArrayList<Integer>();
		starValue = new int[] { 0, 150, 550, 1450, 3400 };
	}

	public void load(ResultSet rs) throws SQLException {
		id = rs.getInt("id");
		user_id = rs.getInt("user_id");
		furniture_uid = rs.getLong("f_uid");
		staff_id = rs.getInt("staff_id");
		start_time = rs.getLong("start_time");
		water = rs.getInt("water");
		manure = rs.getInt("manure");
		special = rs.getInt("special");
		String wf = rs.getString("w_friends");
		// The parse methods append to the lists instead of replacing them, so loading twice into
		// one bean would hold both sets of entries.
		parseWater(wf);
		wf = rs.getString("m_friends");
		parseManure(wf);
		// Only a finish value of 1 counts as harvested.
		harvested = rs.getInt("finish") == 1 ? true : false;

		waterPt[0] = rs.getInt("wd0");
		waterPt[1] = rs.getInt("wd1");
		waterPt[2] = rs.getInt("wd2");
		waterPt[3] = rs.getInt("wd3");
		waterPt[4] = rs.getInt("wd4");
		waterPt[5] = rs.getInt("wd5");
		waterPt[6] = rs.getInt("wd6");

		starValue[0] = rs.getInt("star1");
		starValue[1] = rs.getInt("star2");
		starValue[2] = rs.getInt("star3");
		starValue[3] = rs.getInt("star4");
		starValue[4] = rs.getInt("star5");
	}

	public void parseWater(String wf) {
		// For "12_3,45_0," split gives "12_3" and "45_0" because trailing empty pieces are
		// dropped; a piece without exactly one underscore is skipped, and a non-numeric part
		// throws NumberFormatException.
		String waterFriendsStr[] = wf.split(",");
		for (int i = 0; i < waterFriendsStr.length; i++) {
			String waterStr = waterFriendsStr[i];
			String waters[] = waterStr.split("_");
			if (waters.length == 2) {
				wFriendIds.add(Integer.parseInt(waters[0]));
				wdays.add(Integer.parseInt(waters[1]));
			}
		}
	}

	public void parseManure(String fs) {
		String waterFriendsStr[] = fs.split(",");
		for (int i = 0; i < waterFriendsStr.length; i++) {
			String waterStr = waterFriendsStr[i];
			String waters[] = waterStr.split("_");
			if (waters.length == 2) {
				mFriendsIds.add(Integer.parseInt(waters[0]));
				mdays.add(Integer.parseInt(waters[1]));
			}
		}
	}

	public boolean addWater(int friendId, int waterValue, long serverTime, int clientZoneOffset) {
		// Moves server time to the client's zone: it subtracts the server's raw offset and adds
		// clientZoneOffset hours, so an offset of 8 adds 28,800,000 ms.
		Date date = new Date(serverTime - Statics.SERVER_TIMEZONE_RAWOFFSET + (clientZoneOffset) * 3600 * 1000L);
		int day = date.getDay();

		// Only the weekday is compared, so an entry from the same weekday of an earlier week also
		// rejects the call. An entry from another day is dropped so the friend's new entry
		// replaces it.
		for (int i = 0; i < wFriendIds.size(); i++) {
			if (wFriendIds.get(i).intValue() == friendId) {
				if (wdays.get(i).intValue() == day) {
					return false;
				} else {
					wFriendIds.remove(i);
					wdays.remove(i);
					break;
				}
			}
		}

		wFriendIds.add(0, friendId);
		wdays.add(0, day);

		water += waterValue;

		// This method does not check the 800-per-day level that isWaterFull uses.
		waterPt[day] += waterValue;

		return true;
	}

	public boolean addManure(int friendId, long serverTime, int clientZoneOffset) {
		Date date = new Date(serverTime - Statics.SERVER_TIMEZONE_RAWOFFSET + (clientZoneOffset) * 3600 * 1000L);
		int day = date.getDay();

		for (int i = 0; i < mFriendsIds.size(); i++) {
			if (mFriendsIds.get(i).intValue() == friendId) {
				if (mdays.get(i).intValue() == day) {
					return false;
				} else {
					mFriendsIds.remove(i);
					mdays.remove(i);
					break;
				}
			}
		}
		mFriendsIds.add(0, friendId);
		mdays.add(0, day);

		// Each manuring adds a fixed 10, so 56 manurings reach the default top threshold of 560.
		manure += 10;

		return true;
	}

	public String getWaterStr() {
		String tmp = "";
		for (int i = 0; i < wFriendIds.size() && i < wdays.size(); i++) {
			String tmp2 = wFriendIds.get(i) + "_" + wdays.get(i) + ",";
			// Stops before the string would reach 2048 characters; because the newest entries come
			// first, the oldest are the ones dropped.
			if (tmp.length() + tmp2.length() < 2048) {
				tmp = tmp + tmp2;
			} else
				break;
		}
		return tmp;
	}

	public String getManureStr() {
		String tmp = "";
		for (int i = 0; i < mFriendsIds.size() && i < mdays.size(); i++) {
			String tmp2 = mFriendsIds.get(i) + "_" + mdays.get(i) + ",";
			if (tmp.length() + tmp2.length() < 2048) {
				tmp = tmp + tmp2;
			} else
				break;
		}
		return tmp;
	}

	//1-5
	public float getStar() {
		// Scans from the highest threshold down and interpolates to the next one. With the
		// defaults, water 850 passes 550 at i=2, giving 3 + 300/900 ≈ 3.33; water at or above
		// starValue[4] gives 5, and water below starValue[0] gives 1.
		int val = water;
		for (int i = starValue.length - 1; i > -1; i--) {
			if (val >= starValue[i]) {
				if (i == 4) {
					return 5.f;
				}
				return i + 1 + (val - 0.f - starValue[i]) / (starValue[i + 1] - starValue[i]);
			}
		}
		return 1;
	}

	//0-4
	public float getQuality() {
		// Same interpolation as getStar: manure 300 passes 200 at i=2, giving 2 + 100/160 = 2.625;
		// 560 or more gives 4.
		int val = manure;
		for (int i = qualityValue.length - 1; i > -1; i--) {
			if (val >= qualityValue[i]) {
				if (i == 4) {
					return 4;
				}
				return i + (val - 0.f - qualityValue[i]) / (qualityValue[i + 1] - qualityValue[i]);
			}
		}
		return 0;
	}

	public UserStaff getStaff(GameData gameData) {
		UserStaff staff = new UserStaff();
		staff.setUid(gameData.getNextUID());
		staff.setId(staff_id);

		// Whole-number star with no interpolation: the last threshold reached, plus 1. Water 850
		// gives 3; manure 300 gives quality 2 below, so each stat becomes 3*10 + 2*10 = 50.
		int star = 1;
		for (int i = 0; i < starValue.length; i++) {
			if (water >= starValue[i]) {
				star = i + 1;
			}
		}
		staff.setStar(star);

		// Only a 5-star staff receives a random gift skill.
		if (star >= 5) {
			staff.setRandomGiftSkill();
		}
		int quality = 0;
		for (int i = 0; i < qualityValue.length; i++) {
			if (manure >= qualityValue[i]) {
				quality = i;
			}
		}
		staff.setQuality(quality);

		staff.setSpeed(star * 10 + quality * 10);
		staff.setCook(star * 10 + quality * 10);
		staff.setCharm(star * 10 + quality * 10);

		staff.setExp(UserStaff.getMaxExp(0), true, false);
		return staff;
	}

	public boolean isGrowing(long time) {
		// The bed counts as growing for 7 days (604,800,000 ms) after start_time.
		return start_time + 7 * 24 * 3600 * 1000L > time;
	}

	public boolean isWaterFull(int friendId, long serverTime, int clientZoneOffset) {
		// Full when total water has reached the 5-star threshold, or when today's waterPt has
		// reached 800.
		if (water >= starValue[4]) {
			return true;
		}
		Date date = new Date(serverTime - Statics.SERVER_TIMEZONE_RAWOFFSET + (clientZoneOffset) * 3600 * 1000L);
		int day = date.getDay();
		if (waterPt[day] >= 800) {
			return true;
		}
		return false;
	}

	public int getTodayWater(int friendId, long serverTime, int clientZoneOffset) {
		Date date = new Date(serverTime - Statics.SERVER_TIMEZONE_RAWOFFSET + (clientZoneOffset) * 3600 * 1000L);
		int day = date.getDay();
		return waterPt[day];
	}

	public boolean isWatered(int friendId, long serverTime, int clientZoneOffset) {
		Date date = new Date(serverTime - Statics.SERVER_TIMEZONE_RAWOFFSET + (clientZoneOffset) * 3600 * 1000L);
		int day = date.getDay();
		// Only the friend's first entry is examined; the result says whether that entry's weekday
		// is today.
		for (int i = 0; i < wFriendIds.size(); i++) {
			if (wFriendIds.get(i).intValue() == friendId) {
				if (wdays.get(i).intValue() == day) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	public boolean isManureFull() {
		return manure >= qualityValue[4];
	}

	public boolean isManured(int friendId, long serverTime, int clientZoneOffset) {
		Date date = new Date(serverTime - Statics.SERVER_TIMEZONE_RAWOFFSET + (clientZoneOffset) * 3600 * 1000L);
		int day = date.getDay();
		for (int i = 0; i < mFriendsIds.size(); i++) {
			if (mFriendsIds.get(i).intValue() == friendId) {
				if (mdays.get(i).intValue() == day) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	public boolean couldAdjustDeviation(int clientWater, int clientManure) {
		// The client values are taken only if water differs by at most 20 and manure by at most
		// 10. For server 100/50, client 115/55 is accepted, while client 125 water is rejected and
		// leaves both fields unchanged.
		if (Math.abs(water - clientWater) > 20) {
			return false;
		}
		if (Math.abs(manure - clientManure) > 10) {
			return false;
		} else {
			water = clientWater;
			manure = clientManure;
			return true;
		}
	}

	/**
	 * The four lists are shared by reference, so later changes to them show in both beans; id,
	 * furniture_uid, user_id, staff_id, waterPt and starValue are not copied.
	 */
	public void copyFrom(StaffFlowerBean staffFlowerBean) {
		water = staffFlowerBean.water;
		manure = staffFlowerBean.manure;
		start_time = staffFlowerBean.start_time;
		special = staffFlowerBean.special;
		harvested = staffFlowerBean.harvested;

		mFriendsIds = staffFlowerBean.mFriendsIds;
		mdays = staffFlowerBean.mdays;

		wFriendIds = staffFlowerBean.wFriendIds;
		wdays = staffFlowerBean.wdays;
	}
}
