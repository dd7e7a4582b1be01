/*
 * Holds one player's saved profile as a serializable bean: identity, currency and experience
 * counters, social tallies, flag arrays, timestamps and nested status, extra-info and statistics
 * objects. Coins and experience each live in two holders, an int-width AntiCrackNum and a
 * long-width AntiCrackNumL; the setters write both and the getters read only the long one. load
 * copies just the sign, currency, experience and status fields from another instance, leaving
 * everything else in place. Derived values, such as restaurant level, permission digits and flag
 * strings, are computed on demand from the stored fields and from the Restaurant.datas table.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.AntiCrackNum;
import com.brivavan.engine.util.AntiCrackNumL;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.Statics;

import java.util.Date;

public class UserData extends SerializableBean {

	public static final int SIGN_TYPE_TEXT = 0;
	public static final int SIGN_TYPE_VOICE = 1;

	public int userId;
	public int source = 1;
	public int version = 10000;
	public String nick_name = "";
	public String cafe_name = "";
	public String sign = "";
	/**
	 * The field starts as FEMALE, but init resets it to 0, which is MALE.
	 */
	public int gender = FEMALE;// gender 0 male , 1 female , 2 both
	/**
	 * Paired with coins2: setCoins and addCoins update both, while getCoins reads only coins2.
	 */
	public AntiCrackNum coins = new AntiCrackNum();
	public AntiCrackNumL coins2 = new AntiCrackNumL();
	public AntiCrackNum reward_crystals = new AntiCrackNum();
	public AntiCrackNum bought_crystals = new AntiCrackNum();
	public AntiCrackNum flower = new AntiCrackNum();
	public AntiCrackNum gp = new AntiCrackNum();
	public AntiCrackNum friendship = new AntiCrackNum();
	public AntiCrackNum cafeScore = new AntiCrackNum();
	public AntiCrackNum socialPt = new AntiCrackNum();
	public AntiCrackNum exp = new AntiCrackNum();
	public int masterExp;
	public AntiCrackNumL exp2 = new AntiCrackNumL();
	public AntiCrackNum vip_exp = new AntiCrackNum();

	public int follow_count;
	public int fans_count;
	public int dislike_sum;
	public int like_sum;
	public int visitor_count;
	public int vip_start_day;

	/**
	 * getVipRewardStr serializes only vip_reward_new, as exactly 30 characters.
	 */
	public boolean[] vip_reward = new boolean[20];
	public boolean[] vip_reward_new = new boolean[30];

	public UserStatus userStatus = new UserStatus();
	public UserExtraInfo userExtraInfo = new UserExtraInfo();
	public String checkin_status = "";
	public String checkin_2month = "";
	public int recheck_time;

	public String used_promo_code = "";
	public int promo_times;

	public boolean phone_bind;
	public String phone_no = "";
	public String qq = "";
	public String email = "";
	public String profile_visible = "";

	public String wishesStr = "";
	public String managerStr = "";

	public String favStaffStr = "";
	public String social_type = "";
	public String social_id = "";
	/**
	 * One flag per slot, written by setPromoReward and read back by getPromoRewardDesc and
	 * getPromoRewardStr.
	 */
	public boolean[] promoReward = new boolean[8];
	/**
	 * containsMonthCard counts any nonzero slot as present, whatever time it holds.
	 */
	public long[] monthCardExpireTime = new long[4];

	public int lan = Statics.DEFAULT_LANGUAGE;
	public String countryCode = "";
	public int avatar;
	public long last_login_time;
	public long last_logout_time;
	public int timeZone;
	private long regTime;
	public long last_modify_avatar_time;
	public long turnip_refresh_time;
	public long turnip_bought_time;
	public int turnip_price;
	public int turnip_base_price;
	public int turnip_type;

	public int familyId;
	public String familyName = "";
	public long join_family_time;
	public long quit_family_time;
	public int contribution, contri_max, contri_week, flower_week, vending_sum, like_week, dislike_week, social_week;
	/**
	 * One decimal digit per PERM_ index, read by hasPermission and getPermission; the eight
	 * default zeros let indexes 0 to 7 be read without error.
	 */
	public String permissions = "00000000";
	public long antiDislike;
	public int master_hide;
	public int age;

	public int game_version;

	public UserStatistics statistics = new UserStatistics();

	/**
	 * Recreates the statistics object when it is null, so getActiveTimeStr and other callers never
	 * dereference null.
	 */
	public UserStatistics getStatistics() {
		if (statistics == null) {
			statistics = new UserStatistics();
		}
		return statistics;
	}

	public void setRegTime(long reg_time) {
		this.regTime = reg_time;
	}

	public long getRegTime() {
		return regTime;
	}

	/**
	 * A '0' clears a slot and any other character sets it; characters past slot 7 are ignored, and
	 * slots past the string's end keep their value. For example, "101" sets slots 0 and 2, clears
	 * slot 1 and leaves slots 3 to 7 unchanged.
	 */
	public void setPromoReward(String s) {
		for (int i = 0; i < s.length() && i < promoReward.length; i++) {
			if (s.charAt(i) == '0') {
				promoReward[i] = false;
			} else {
				promoReward[i] = true;
			}
		}
	}

	public static final int MALE = 0;
	public static final int FEMALE = 1;
	public static final int BOTH = 2;

	public static final int MSG_ALL = 0;
	public static final int MSG_FOLLOWER = 1;
	public static final int MSG_NONE = 2;

	public final static int PERM_MSG = 0;
	public final static int PERM_PK = 1;
	public final static int PERM_FLOWER = 2;
	public final static int PERM_WORK = 3;
	public final static int PERM_BORROW = 4;

	/**
	 * Reads the digit at index and compares it to level. With "01000000", hasPermission(PERM_PK,
	 * 1) is true. A non-digit character throws NumberFormatException, and an index past the
	 * string's end throws StringIndexOutOfBoundsException.
	 */
	public boolean hasPermission(int index, int level) {
		return Integer.parseInt(permissions.charAt(index) + "") == level;
	}

	public static boolean hasPermission(String permissions, int index, int level) {
		return Integer.parseInt(permissions.charAt(index) + "") == level;
	}

	public static int getPermission(String permissions, int index) {
		return Integer.parseInt(permissions.charAt(index) + "");
	}

	/**
	 * Zeroes identity, currencies, experience and counters and fills checkin_status with zeros.
	 * userStatus, permissions, vip_exp and the flag arrays are left untouched. Returns this, so
	 * setNickName can be chained.
	 */
	public UserData init(int userId) {
		this.userId = userId;
		this.nick_name = "";
		this.cafe_name = "";
		this.gender = 0;
		this.avatar = 0;
		this.coins.setValue(0);
		this.coins2.setValue(0L);
		this.reward_crystals.setValue(0);
		this.bought_crystals.setValue(0);

		this.flower.setValue(0);
		this.gp.setValue(0);
		this.friendship.setValue(0);
		this.cafeScore.setValue(0);
		this.socialPt.setValue(0);
		this.sign = "";

		this.exp.setValue(0);
		this.exp2.setValue(0L);

		this.last_login_time = 0;
		this.fans_count = 0;
		this.follow_count = 0;
		this.visitor_count = 0;
		this.checkin_status = "0000000000000000000000000000000";
		recheck_time = 0;
		promo_times = 0;
		return this;
	}

	public UserData setNickName(String nickName) {
		this.nick_name = nickName;
		return this;
	}

	/**
	 * Compares day numbers for now and last_login_time, and any difference triggers a reset. It
	 * must run before last_login_time is moved to now, or the difference is zero. It also needs
	 * userStatus to be non-null, so it cannot follow clear() until load assigns a status again.
	 */
	public void resetDailyData() {
		// 是否需要重置
		if (ServerTool.mmToDay(ServerTool.getCurrTimeMM()) - ServerTool.mmToDay(last_login_time) != 0) {
			userStatus.reset();
		}
	}

	public int signType;

	/**
	 * Builds a new UserInfo from a subset of fields. Experience goes through setExp so both of its
	 * exp fields are filled, and the fields not copied keep UserInfo defaults.
	 */
	public UserInfo getUserInfo() {
		UserInfo user = new UserInfo();
		user.userId = userId;
		user.nick_name = nick_name;
		user.cafe_name = cafe_name;
		user.gender = gender;
		user.vipExp = vip_exp.getValue();
		user.setExp(getExp());
		user.vending_sum = vending_sum;
		user.followSum = follow_count;
		user.fansSum = fans_count;
		user.visitorSum = visitor_count;
		user.wishesStr = wishesStr;
		user.managerStr = managerStr;
		user.favStaffStr = favStaffStr;

		return user;
	}

	/**
	 * Leaves userStatus null; resetDailyData fails until load or a direct assignment puts a status
	 * back.
	 */
	public void clear() {
		this.userStatus = null;
	}

	/**
	 * 从服务器获取过来的数据载入到当前数据中，防止覆盖所有数据
	 * 
	 * @param userData
	 */
	public void load(UserData userData) {
		sign = userData.sign;
		signType = userData.signType;
		// Values are copied into this object's own holders, so the holder objects themselves are
		// never replaced.
		coins.setValue(userData.coins.getValue());
		coins2.setValue(userData.coins2.getValue());
		reward_crystals.setValue(userData.reward_crystals.getValue());
		bought_crystals.setValue(userData.bought_crystals.getValue());

		flower.setValue(userData.flower.getValue());
		gp.setValue(userData.gp.getValue());
		friendship.setValue(userData.friendship.getValue());
		cafeScore.setValue(userData.cafeScore.getValue());
		socialPt.setValue(userData.socialPt.getValue());

		exp.setValue(userData.exp.getValue());
		exp2.setValue(userData.exp2.getValue());
		// Unlike the numbers, the status is assigned by reference, so both UserData objects share
		// one UserStatus afterwards.
		userStatus = userData.userStatus;
	}

	/**
	 * One character per promoReward slot; getPromoRewardStr gives the same text, always padded to
	 * 8 characters.
	 */
	public String getPromoRewardDesc() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < promoReward.length; i++) {
			sb.append(promoReward[i] ? "1" : "0");
		}
		return sb.toString();
	}

	public boolean containsMonthCard() {
		for (int i = 0; i < monthCardExpireTime.length; i++) {
			if (monthCardExpireTime[i] != 0)
				return true;
		}
		return false;
	}

	/**
	 * Returns the index of the first Restaurant.datas entry, in list order, whose Exp exceeds
	 * exp2, or the list size if none does. With thresholds 0, 100 and 300, an exp of 150 gives 2
	 * and an exp of 500 gives 3.
	 */
	public int getRestaurantLevel() {
		long exp = exp2.getValue();
		for (int i = 0; i < Restaurant.datas.size(); i++) {
			if (Restaurant.datas.get(i).Exp > exp)
				return i;
		}
		return Restaurant.datas.size();
	}

	/**
	 * Always 30 characters; any slot beyond the array's length is written as '0'.
	 */
	public String getVipRewardStr() {
		String str = "";
		for (int i = 0; i < 30; i++) {
			if (i < vip_reward_new.length) {
				str += vip_reward_new[i] ? "1" : "0";
			} else {
				str += "0";
			}
		}
		return str;
	}

	public String getPromoRewardStr() {
		String str = "";
		for (int i = 0; i < 8; i++) {
			if (i < promoReward.length) {
				str += promoReward[i] ? "1" : "0";
			} else {
				str += "0";
			}
		}
		return str;
	}

	// ----------------------------get set
	// -----------------------------------------------------

	public int getUserId() {
		return userId;
	}

	public String getNickName() {
		return nick_name;
	}

	public long getCoins() {
		return coins2.getValue();
	}

	/**
	 * The int holder takes v narrowed by a cast, so a value outside the int range wraps in coins
	 * but stays whole in coins2.
	 */
	public void setCoins(long v) {
		this.coins.setValue((int) v);
		this.coins2.setValue(v);
	}

	public void addCoins(int v) {
		this.coins.addValue(v);
		this.coins2.addValue(v);
	}

	public long getExp() {
		return exp2.getValue();
	}

	public void setExp(long v) {
		this.exp.setValue((int) v);
		this.exp2.setValue(v);
	}

	/**
	 * The same narrowing applies: exp adds the int-cast amount, and exp2 adds the full long.
	 */
	public void addExp(long v) {
		this.exp.addValue((int) v);
		this.exp2.addValue(v);
	}

	public int getRewardCrystals() {
		return reward_crystals.getValue();
	}

	public int getBoughtCrystals() {
		return bought_crystals.getValue();
	}

	public AntiCrackNum getFlower() {
		return flower;
	}

	public int getVipExp() {
		return vip_exp.getValue();
	}

	/**
	 * toLocaleString formats with the JVM's default locale and time zone.
	 */
	public String getRegTimeStr() {
		return new Date(getRegTime()).toLocaleString();
	}

	public String getLastLoginTimeStsr() {
		return new Date(last_login_time).toLocaleString();
	}

	public String getActiveTimeStr() {
		return mmToTimeHHMMSS(this.getStatistics().us_total_active_time, false);
	}

	/**
	 * A negative input gives "0:00:00". Hours are not capped unless data is true, which wraps them
	 * at 24; minutes and seconds are zero-padded to two digits. For example, 3,725,000 ms gives
	 * hh=1, m=2 and s=5, so "1:02:05".
	 */
	private String mmToTimeHHMMSS(long mm, boolean data) {
		if (mm < 0) {
			return "0:00:00";
		}
		long hh = mm / (3600 * 1000);
		if (data) {
			hh = hh % 24;
		}
		long m = (mm / (60 * 1000) + 60) % 60;

		long s = (mm / 1000 + 60) % 60;
		return new StringBuffer().append(hh).append(":").append(m < 10 ? "0" + m : "" + m).append(":").append(s < 10 ? "0" + s : "" + s)
				.toString();
	}
}
