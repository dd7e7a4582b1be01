package com.brivavan.restaurant.userdata;

/**
 * vivo 登录返回的用户：账号为 "VV#" + uid，token 作密码。
 */
public class VivoUserBean {
	public String uid;
	public String token;
}
