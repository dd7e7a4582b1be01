/*
 * Keeps the state of one growing staff flower: load fills counters, per-weekday water totals, star
 * thresholds and two friend visit logs from a database row. addWater and addManure then record at
 * most one visit per friend per weekday, and the get…Str methods turn the logs back into comma
 * lists. getStar, getQuality and getStaff turn the water and manure totals into ratings and
 * finally a new UserStaff. The weekday-based methods all derive the weekday the same way and read
 * the same parallel lists, where the newest visit sits at index 0.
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
	public int id;
	public int user_id;
	public long furniture_uid;
	public int staff_id;
	public long start_time;
	public int water;
	public int manure;
	public int special;
	/**
	 * Water added per weekday, indexed by Date.getDay (0 = Sunday through 6).
	 */
	public int[] waterPt = new int[7];
	/**
	 * wFriendIds and wdays are parallel: entry i pairs a friend id with the weekday of that
	 * friend's latest watering; mFriendsIds and mdays work the same way for manure.
	 */
	public ArrayList<Integer> wFriendIds = new ArrayList<Integer>();
	public ArrayList<Integer> wdays = new ArrayList<Integer>();
	public ArrayList<Integer> mFriendsIds = new ArrayList<Integer>();
	public ArrayList<Integer> mdays = new ArrayList<Integer>();
	public boolean harvested;
	
	/**
	 * Per-instance star thresholds in ascending order; load overwrites these defaults from the
	 * star1..star5 columns, while the quality thresholds below are static and shared by all
	 * instances.
	 */
	public int[] starValue = new int[] { 0, 150, 550, 1450, 3400 };
	public static int[] qualityValue = new int[] { 0, 80, 200, 360, 560 };
	
	public void load(ResultSet rs) throws SQLException {
		id = rs.getInt("id");
		user_id = rs.getInt("user_id");
		furniture_uid = rs.getLong("f_uid");
		staff_id = rs.getInt("staff_id");
		start_time = rs.getLong("start_time");
		water = rs.getInt("water");
		manure = rs.getInt("manure");
		special = rs.getInt("special");
		// The parse methods append to the lists without clearing them, so load is meant for a
		// freshly built bean.
		parseWater(rs.getString("w_friends"));
		parseManure(rs.getString("m_friends"));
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
	
	public void parseWater(String friendsStr) {
		// Input like "12_3,45_0," yields ids 12 and 45 with weekdays 3 and 0; pieces without
		// exactly one underscore are skipped, and non-numeric parts throw NumberFormatException.
		String[] friends = friendsStr.split(",");
		for (int i = 0; i < friends.length; i++) {
			String[] temp = friends[i].split("_");
			if (temp.length == 2) {
				wFriendIds.add(Integer.parseInt(temp[0]));
				wdays.add(Integer.parseInt(temp[1]));
			}
		}
	}
	
	public void parseManure(String friendsStr) {
		String[] friends = friendsStr.split(",");
		for (int i = 0; i < friends.length; i++) {
			String[] temp = friends[i].split("_");
			if (temp.length == 2) {
				mFriendsIds.add(Integer.parseInt(temp[0]));
				mdays.add(Integer.parseInt(temp[1]));
			}
		}
	}
	
	public boolean addWater(int userId, int sum, long time, int timeZone) {
		// The time is shifted by removing Statics.SERVER_TIMEZONE_RAWOFFSET and adding timeZone
		// hours before Date.getDay reads the weekday in the JVM default zone; every weekday-based
		// method repeats these steps.
		long tOff = time - Statics.SERVER_TIMEZONE_RAWOFFSET;
		tOff += timeZone * 3600000L;
		Date today = new Date(tOff);
		int day = today.getDay();
		// A friend already logged for today is refused; an entry from another weekday is removed,
		// so each friend keeps a single entry.
		for (int i = 0; i < wFriendIds.size(); i++) {
			if (wFriendIds.get(i) == userId) {
				if (wdays.get(i) == day) {
					return false;
				} else {
					wFriendIds.remove(i);
					wdays.remove(i);
					break;
				}
			}
		}
		// The new entry goes to the front, so getWaterStr's length cap drops the oldest visits
		// first.
		wFriendIds.add(0, userId);
		wdays.add(0, day);
		water += sum;
		// This weekday's bucket is what isWaterFull compares against its daily cap of 800.
		waterPt[day] += sum;
		return true;
	}
	
	public boolean addManure(int userId, long time, int timeZone) {
		long tOff = time - Statics.SERVER_TIMEZONE_RAWOFFSET;
		tOff += timeZone * 3600000L;
		Date today = new Date(tOff);
		int day = today.getDay();
		for (int i = 0; i < mFriendsIds.size(); i++) {
			if (mFriendsIds.get(i) == userId) {
				if (mdays.get(i) == day) {
					return false;
				} else {
					mFriendsIds.remove(i);
					mdays.remove(i);
					break;
				}
			}
		}
		mFriendsIds.add(0, userId);
		mdays.add(0, day);
		// Each accepted manuring adds a fixed 10, regardless of caller input.
		manure += 10;
		return true;
	}
	
	public String getWaterStr() {
		String ret = "";
		for (int i = 0; i < wFriendIds.size() && i < wdays.size(); i++) {
			String add = wFriendIds.get(i) + "_" + wdays.get(i) + ",";
			// Stops before the text would reach 2048 characters; for example, an entry "12_3,"
			// adds 5 characters, and any entries after the cut are dropped.
			if (ret.length() + add.length() >= 2048) {
				break;
			}
			ret += add;
		}
		return ret;
	}
	
	public String getManureStr() {
		String ret = "";
		for (int i = 0; i < mFriendsIds.size() && i < mdays.size(); i++) {
			String add = mFriendsIds.get(i) + "_" + mdays.get(i) + ",";
			if (ret.length() + add.length() >= 2048) {
				break;
			}
			ret += add;
		}
		return ret;
	}
	
	/**
	 * Interpolates within the band the water total falls in. With the defaults, water 350 lies in
	 * [150, 550), giving 2 + 200/400 = 2.5; water at or above the last threshold gives 5, and
	 * water below the first stays 1.
	 */
	public float getStar() {
		float star = 1;
		for (int i = starValue.length - 1; i > -1; i--) {
			if (water < starValue[i]) {
				continue;
			}
			if (i == starValue.length - 1) {
				star = 5;
			} else {
				star = i + 1 + ((float) water - (float) starValue[i]) / ((float) starValue[i + 1] - (float) starValue[i]);
			}
			break;
		}
		return star;
	}
	
	/**
	 * Same banding as getStar but starting at 0: manure 280 lies in [200, 360), giving 2 + 80/160
	 * = 2.5; 560 or more gives 4.
	 */
	public float getQuality() {
		float quality = 0;
		for (int i = qualityValue.length - 1; i > -1; i--) {
			if (manure < qualityValue[i]) {
				continue;
			}
			if (i == qualityValue.length - 1) {
				quality = 4;
			} else {
				quality = i + ((float) manure - (float) qualityValue[i]) / ((float) qualityValue[i + 1] - (float) qualityValue[i]);
			}
			break;
		}
		return quality;
	}
	
	/**
	 * Rounds the ratings down to whole numbers and builds a staff from them. With water 350 and
	 * manure 280 under the default thresholds, star is 2 and quality is 2, so speed, cook and
	 * charm are each 2*10 + 2*10 = 40. Only star 5 adds a random gift skill. The uid is taken from
	 * gameData.
	 */
	public UserStaff getStaff(GameData gameData) {
		UserStaff staff = new UserStaff();
		staff.setUid(gameData.getNextUID());
		staff.setId(staff_id);
		int star = 1;
		// Keeps the last threshold reached, which equals the highest only while thresholds ascend.
		for (int i = 0; i < starValue.length; i++) {
			if (water >= starValue[i]) {
				star = i + 1;
			}
		}
		staff.setStar(star);
		if(star>=5){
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
		
		int exp = UserStaff.getMaxExp(0);
		staff.setExp(exp, true, false);
		return staff;
	}
	
	/**
	 * True until seven days (604,800,000 ms) after start_time.
	 */
	public boolean isGrowing(long time) {
		return this.start_time + 1000L * 60 * 60 * 24 * 7 > time;
	}
	public boolean isWaterFull(int userId, long time, int timeZone) {
		// Full once the total reaches the top star threshold or today's weekday bucket holds 800
		// or more.
		if (this.water >= starValue[starValue.length - 1]) return true;
		long tOff = time - Statics.SERVER_TIMEZONE_RAWOFFSET;
		tOff += timeZone * 3600000L;
		Date today = new Date(tOff);
		int day = today.getDay();
		if (this.waterPt[day] >= 800) return true;
		return false;
	}
	
	public int getTodayWater(int userId, long time, int timeZone){
		long tOff = time - Statics.SERVER_TIMEZONE_RAWOFFSET;
		tOff += timeZone * 3600000L;
		Date today = new Date(tOff);
		int day = today.getDay();
		return this.waterPt[day];
	}
	public boolean isWatered(int userId, long time, int timeZone) {
		long tOff = time - Statics.SERVER_TIMEZONE_RAWOFFSET;
		tOff += timeZone * 3600000L;
		Date today = new Date(tOff);
		int day = today.getDay();
		// Stops at the first entry for userId, the only one, since addWater keeps a single entry
		// per friend.
		for (int i = 0; i < wFriendIds.size(); i++) {
			if (wFriendIds.get(i) == userId) {
				if (wdays.get(i) == day) {
					return true;
				} else {
					break;
				}
			}
		}
		return false;
	}
	
	public boolean isManureFull() {
		return this.manure >= qualityValue[qualityValue.length - 1];
	}
	
	public boolean isManured(int userId, long time, int timeZone) {
		long tOff = time - Statics.SERVER_TIMEZONE_RAWOFFSET;
		tOff += timeZone * 3600000L;
		Date today = new Date(tOff);
		int day = today.getDay();
		for (int i = 0; i < mFriendsIds.size(); i++) {
			if (mFriendsIds.get(i) == userId) {
				if (mdays.get(i) == day) {
					return true;
				} else {
					break;
				}
			}
		}
		return false;
	}

	/**
	 * 调整数值（仅在偏差允许范围内时生效）
	 */
	public boolean couldAdjustDeviation(int water, int manure) {
		// With water 300 and manure 100, arguments (315, 105) are accepted and stored, while (325,
		// 100) are rejected and leave both fields unchanged.
		boolean canAdjust = false;
		if (Math.abs(this.water-water)<=20&&Math.abs(this.manure-manure)<=10) {
			this.water = water;
			this.manure = manure;
			canAdjust = true;
		}
		return canAdjust;
	}

	public void copyFrom(StaffFlowerBean flowerBean) {
		this.water = flowerBean.water;
		this.manure = flowerBean.manure;
		this.start_time = flowerBean.start_time;
		this.special = flowerBean.special;
		this.harvested = flowerBean.harvested;
		// The lists are assigned by reference, so both beans share them afterwards; id, user_id,
		// furniture_uid, staff_id, waterPt and starValue are not copied.
		this.mFriendsIds = flowerBean.mFriendsIds;
		this.mdays = flowerBean.mdays;
		this.wFriendIds = flowerBean.wFriendIds;
		this.wdays = flowerBean.wdays;
	}
	
}
