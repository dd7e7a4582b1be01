package com.brivavan.restaurant.userdata;

/**
 * UC 登录换得的游戏账号，账号为 "UC#" + id。
 */
public class UCUserBean {
	public String id;
	public String pwd;
}
