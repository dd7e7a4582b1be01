package com.brivavan.restaurant.userdata;

/**
 * Google Play 游戏登录取得的玩家，账号为 "GG#" + id。
 */
public class GoogleUserBean {
	public String id;
	public String name;
	public String avatarUrl;

	/**
	 * 与 FacebookUserBean 相同的生日密码；Google 玩家资料不含生日，所以与未取到生日的
	 * Facebook 账号一样为 0。
	 */
	public int getBirthdayPwd() {
		return 0;
	}
}
