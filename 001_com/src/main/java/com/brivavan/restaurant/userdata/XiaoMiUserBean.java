package com.brivavan.restaurant.userdata;

/**
 * 小米登录返回的用户：账号为 "MI#" + id，session 作密码。
 */
public class XiaoMiUserBean {
	public String id;
	public String session;
}
