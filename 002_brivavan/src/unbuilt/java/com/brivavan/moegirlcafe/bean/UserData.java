/*
 * Holds one player's stored profile: identity and contact fields, currencies and experience
 * wrapped in AntiCrackNum and AntiCrackNumL, reward flags, social counters, and nested status,
 * extra-info and statistics objects. Coins and experience are each kept twice, as an int counter
 * and a long counter. The set and add methods update both, while getCoins and getExp read only the
 * long one. Flag arrays travel as '0'/'1' strings through setPromoReward and the getXxxStr
 * methods, and permissions is a string of single digits read by position.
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

	public int source=1;
	
	public int userId;// 用户ID
	
	public int version=10000;
	public String nick_name="";// 用户昵称
	public String cafe_name="";// 店名
	public int gender=1;// 0男 1女
	public int avatar;
	public AntiCrackNum coins=new AntiCrackNum();// 金币
	public AntiCrackNumL coins2=new AntiCrackNumL();// 扩大到long版本
	public AntiCrackNum reward_crystals=new AntiCrackNum();// 赠送的水晶
	public AntiCrackNum bought_crystals=new AntiCrackNum();// 购买的（或者充值）水晶
	
	public AntiCrackNum flower=new AntiCrackNum();
	
	public AntiCrackNum gp=new AntiCrackNum();// 通用点券
	public AntiCrackNum friendship=new AntiCrackNum();// 友情点券
	public AntiCrackNum cafeScore=new AntiCrackNum();// 咖啡厅评分
	public AntiCrackNum socialPt=new AntiCrackNum();
	public String sign="";// 签名
	public int signType;
	public AntiCrackNum exp=new AntiCrackNum();// 经验值
	public AntiCrackNumL exp2=new AntiCrackNumL();// 扩大到long的版本
	
	public AntiCrackNum vip_exp=new AntiCrackNum();// VIP经验
	public boolean[] vip_reward=new boolean[20];//20个档位
	public boolean[] vip_reward_new = new boolean[30];
	public int vip_start_day;
	
	public long last_login_time;// 上次登录的时间
	public long last_logout_time;// 上次退出的时间
	private long regTime;// 注册时间
	
	public int masterExp;
	
	public int fans_count;// 粉丝数目
	public int follow_count;// 关注数目
	public int visitor_count;// 咖啡厅最近访客数
	public UserStatus userStatus=new UserStatus();
	public UserExtraInfo userExtraInfo=new UserExtraInfo();
	public String checkin_status="";// 登录状况（着重记录连续登录了几天）
	public String checkin_2month="";// 近60天的签到情况
	public int contribution;// 家族贡献值
	public int contri_max;// 历史家族贡献值
	
	public int master_hide;
	public int social_week;
	public int contri_week;// 周贡献
	public int flower_week;
	public int like_week;
	public int dislike_week;
	public int like_sum;
	public int dislike_sum;
	
	public long antiDislike;
	
	/**签到补签次数**/
	public int recheck_time;
	
	public int age;// 年龄
	
	/**
	 * One decimal digit per position, read by hasPermission and getPermission; a non-digit
	 * character at the requested position makes those calls throw NumberFormatException.
	 */
	public String permissions="00000000";
	
	public int promo_times;
	
	public String used_promo_code="";
	
	public boolean[] promoReward=new boolean[8];
	
	public long[] monthCardExpireTime=new long[4];
	
	public String phone_no="";// 电话号码
	public String qq="";// QQ
	public String email="";// 电子邮件
	public int timeZone;// 时区
	public int lan = Statics.DEFAULT_LANGUAGE;
	public String countryCode="";// 国际电话代码
	
	public long join_family_time;
	public long quit_family_time;
	public String familyName="";
	public int familyId;
	//0:everyone
	//1:followers only
	//2:none
		public static final int MSG_ALL=0;
		public static final int MSG_FOLLOWER=1;
		public static final int MSG_NONE=2;
	public int game_version;
	public String profile_visible="";
	
	public String wishesStr="";
	public String managerStr="";
	public String favStaffStr="";
	
	
	public int vending_sum;
	
	public boolean phone_bind;
	
	public int turnip_type;
	public long turnip_bought_time;
	public int turnip_base_price;
	public int turnip_price;
	public long turnip_refresh_time;
	
	public long last_modify_avatar_time;
	
	//社交平台绑定
	public String social_type="";
	public String social_id="";
	
	//权限位
	//0=留言
	//1=PK
	//2=送花
	//3=打工
	//4=借贷
	public static final int PERM_MSG=0;
	public static final int PERM_PK=1;
	public static final int PERM_FLOWER=2;
	public static final int PERM_WORK=3;
	public static final int PERM_BORROW=4;
	
	public final static int BOTH=2;
	public final static int MALE=0;
	public final static int FEMALE=1;
	
	public final static int SIGN_TYPE_TEXT=0;
	public final static int SIGN_TYPE_VOICE=1;
	
	/**
	 * Recreates the statistics object when the field has been set to null, so getActiveTimeStr and
	 * other callers always receive a non-null instance.
	 */
	public UserStatistics getStatistics(){
		if(statistics==null)statistics=new UserStatistics();
		return statistics;
	}
	
	public UserStatistics statistics=new UserStatistics();
	

	public void setRegTime(long time){
		this.regTime=time;
	}
	
	public long getRegTime(){
		return regTime;
	}
	
	/**
	 * Maps each character to a flag: '0' gives false and any other character gives true.
	 * Characters past the 8 slots are ignored and slots past the string's end keep their old
	 * value, so "101" sets slots 0 to 2 to true, false, true and leaves slots 3 to 7 alone.
	 */
	public void setPromoReward(String str){
		for(int i=0;i<str.length();i++){
			if(i<promoReward.length){
				if(str.charAt(i)=='0')this.promoReward[i]=false;
				else this.promoReward[i]=true;				
			}
		}
	}

	/**
	 * Resets identity, currencies, counters and check-in fields for the given id and returns this,
	 * so it can be chained with setNickName.
	 */
	public UserData init(int id) {
		this.userId = id;
		this.nick_name = "";
		this.cafe_name = "";
		this.gender = 0;
		this.avatar = 0;
		coins.setValue(0);
		coins2.setValue(0L);
		reward_crystals.setValue(0);
		bought_crystals.setValue(0);
		flower.setValue(0);
		gp.setValue(0);
		friendship.setValue(0);
		this.cafeScore.setValue(0);
		socialPt.setValue(0);
		this.sign = "";
		exp.setValue(0);
		exp2.setValue(0L);
		this.last_login_time = 0;
		this.fans_count = 0;
		this.follow_count = 0;
		this.visitor_count = 0;
		this.checkin_status = "0000000000000000000000000000000";
		this.recheck_time = 0;
		this.promo_times = 0;
		return this;
	}

	public UserData setNickName(String nick_name) {
		this.nick_name = nick_name;
		return this;
	}

	/**
	 * Compares the day numbers that ServerTool.mmToDay gives for now and for last_login_time, and
	 * resets userStatus when they differ in either direction. It must run before last_login_time
	 * is set to the current login, or delta is 0 and nothing resets. After clear() userStatus is
	 * null, so this call then throws NullPointerException.
	 */
	public void resetDailyData() {
		int delta = ServerTool.mmToDay(ServerTool.getCurrTimeMM())
				- ServerTool.mmToDay(this.last_login_time);
		if (delta != 0) {
			userStatus.reset();
		}
	}

	public UserInfo getUserInfo() {
		UserInfo user = new UserInfo();
		user.userId = userId;
		user.nick_name = nick_name;
		user.cafe_name = cafe_name;
		user.gender = gender;
		user.vipExp=vip_exp.getValue();
		user.setExp(getExp());
		user.vending_sum=vending_sum;
		user.followSum=this.follow_count;
		user.fansSum=this.fans_count;
		user.visitorSum=this.visitor_count;
		user.wishesStr=this.wishesStr;
		user.managerStr=this.managerStr;
		user.favStaffStr=this.favStaffStr;
		return user;
	}
	
	
	
	public void clear(){
		userStatus=null;
	}

	/**
	 * Copies counter values into this object's own AntiCrackNum instances but assigns userStatus
	 * by reference, so both objects then share one UserStatus.
	 */
	public void load(UserData user) {
		this.sign=user.sign;
		this.signType=user.signType;
		this.coins.setValue(user.coins.getValue());
		this.coins2.setValue(user.coins2.getValue());
		this.reward_crystals.setValue(user.reward_crystals.getValue());
		this.bought_crystals.setValue(user.bought_crystals.getValue());
		this.flower.setValue(user.flower.getValue());
		this.gp.setValue(user.gp.getValue());
		this.friendship.setValue(user.friendship.getValue());
		this.cafeScore.setValue(user.cafeScore.getValue());
		this.socialPt.setValue(user.socialPt.getValue());
		
		this.exp.setValue(user.exp.getValue());
		this.exp2.setValue(user.exp2.getValue());
		
		this.userStatus=user.userStatus;
	}
	
	public String getPromoRewardDesc(){
		StringBuffer buf=new StringBuffer();
		for(int i=0;i<promoReward.length;i++){
			buf.append(promoReward[i]?"1":"0");
		}
		
		return buf.toString();
	}
	
	public boolean containsMonthCard(){
		for(int i=0;i<monthCardExpireTime.length;i++){
			if(monthCardExpireTime[i]!=0)return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the index of the first Restaurant.datas entry whose Exp exceeds the long experience.
	 * With thresholds 0, 100, 300 and exp 150, entry 2 is the first above 150, so the level is 2.
	 * With exp 500 no entry is above it, so the result is the size, 3.
	 */
	public int getRestaurantLevel(){
		long exp=exp2.getValue();
		for (int i = 0; i < Restaurant.datas.size(); ++i) {

			if (Restaurant.datas.get(i).Exp > exp) {
				
				return i;
			}
		}
		
		return Restaurant.datas.size();
	}
	
	/**
	 * Always 30 characters, padded with '0' past vip_reward_new's length; getPromoRewardStr does
	 * the same for 8 flags, while the length of getPromoRewardDesc follows the array.
	 */
	public String getVipRewardStr(){
		String re="";
		for(int i=0;i<30;i++){
			if(i<vip_reward_new.length){
				re+=vip_reward_new[i]?"1":"0";				
			}else{
				re+="0";
			}
		}
		
		return re;
	}
	
	public String getPromoRewardStr(){
		String re="";
		for(int i=0;i<8;i++){
			if(i<promoReward.length){
				re+=promoReward[i]?"1":"0";				
			}else{
				re+="0";
			}
		}
		
		return re;
	}
	
	public int getUserId(){
		return userId;
	}
	
	public String getNickName(){
		return this.nick_name;
	}
	
	public long getCoins(){
		return this.coins2.getValue();
	}
	
	/**
	 * Writes both counters. The int copy holds only what the cast to int yields, so the full
	 * amount is read back through getCoins from coins2.
	 */
	public void setCoins(long sum){
		this.coins.setValue((int)sum);
		this.coins2.setValue(sum);
	}
	
	public void addCoins(int sum){
		this.coins.addValue(sum);
		this.coins2.addValue(sum);
	}
	
	public long getExp(){
		return this.exp2.getValue();
	}
	public void setExp(long value){
		this.exp.setValue((int)value);
		this.exp2.setValue(value);
	}
	public void addExp(long value){
		this.exp.addValue((int)value);
		this.exp2.addValue(value);
	}
	
	public int getRewardCrystals(){
		return this.reward_crystals.getValue();
	}
	
	public int getBoughtCrystals(){
		return this.bought_crystals.getValue();
	}
	
	public AntiCrackNum getFlower(){
		return this.flower;
	}
	
	public int getVipExp(){
		return this.vip_exp.getValue();
	}
	
	
	public String getRegTimeStr(){
		return new Date(this.getRegTime()).toLocaleString();
	}
	
	public String getLastLoginTimeStsr(){
		return new Date(this.last_login_time).toLocaleString();
	}
	
	public String getActiveTimeStr(){
		
		return mmToTimeHHMMSS(this.getStatistics().us_total_active_time, false);
	}
	
	
	
	/**
	 * Formats a millisecond duration as H:MM:SS, with hours unbounded unless cut24hr wraps them
	 * modulo 24; a negative input gives "0:00:00". For example, 3725000 gives h 1, m (62+60)%60 =
	 * 2 and s (3725+60)%60 = 5, so "1:02:05".
	 */
	private String mmToTimeHHMMSS(long mm, boolean cut24hr) {
		if (mm < 0)
			return "0:00:00";

		long h = mm / 3600000;
		if (cut24hr) {
			h = h % 24;
		}
		long m = (mm / 60000 + 60) % 60;
		long s = (mm / 1000 + 60) % 60;
		return h + ":" + (m < 10 ? ("0" + m) : (m + "")) + ":"
				+ (s < 10 ? ("0" + s) : (s + ""));
	}
	
	/**
	 * Parses the single character at position and compares it with permCode; e.g. "01200000" at
	 * position 2 yields 2. A position at or past the string's length throws
	 * StringIndexOutOfBoundsException.
	 */
	public boolean hasPermission(int position,int permCode){
		int code=Integer.parseInt(permissions.charAt(position)+"");
		return code==permCode;
		
	}
	
	public static boolean hasPermission(String permissions,int position,int permCode){
		int code=Integer.parseInt(permissions.charAt(position)+"");
		return code==permCode;
		
	}
	
	public static int getPermission(String permissions,int position){
		int code=Integer.parseInt(permissions.charAt(position)+"");
		return code;
		
	}
}
