/*
 * Plain data holder for a WeChat login result: id, password, nickname and gender.
 */
package com.brivavan.restaurant.userdata;

/**
 * 微信登录换得的游戏账号，账号为 "WX#" + id。
 */
public class WXUserBean {
	public String id;
	public String pwd;
	public String nick;
	public int gender;
}
