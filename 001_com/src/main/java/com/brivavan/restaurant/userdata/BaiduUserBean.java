/*
 * A plain holder with no constructor, so uid stays null until assigned.
 */
package com.brivavan.restaurant.userdata;

/**
 * 百度登录返回的用户，uid 同时作账号后缀和密码。
 */
public class BaiduUserBean {
	public String uid;
}
