/*
 * A plain holder of a Facebook profile's fields; its only logic packs the three birthday fields
 * into one number.
 */
package com.brivavan.restaurant.userdata;

/**
 * Facebook 登录取得的用户资料，账号为 "FB#" + id。
 */
public class FacebookUserBean {
	public String id;
	public String name;
	public String first_name;
	public String last_name;
	public String link;
	public long location_id;
	public String location_name;
	public String locale;
	public int timezone;
	public String updated_time;
	public String verified;
	public int birthdayDay;
	public int birthdayMonth;
	public int birthdayYear;

	/**
	 * 由生日组成的密码 yyyyMMdd，如 1990 年 3 月 5 日为 19900305；未取到生日时为 0。
	 */
	public int getBirthdayPwd() {
		// A partly known birthday still packs, so year 1990, month 0, day 5 gives 19900005.
		return birthdayYear * 10000 + birthdayMonth * 100 + birthdayDay;
	}
}
