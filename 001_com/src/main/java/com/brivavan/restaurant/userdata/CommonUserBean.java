package com.brivavan.restaurant.userdata;

/**
 * 第三方平台登录返回的账号（Apple、腾讯、OPPO、魅族、联想、华为、荣耀）：
 * 平台用户 id 加上前缀作游戏账号，pwd 作密码。
 */
public class CommonUserBean {
	public String id;
	public String pwd;
}
