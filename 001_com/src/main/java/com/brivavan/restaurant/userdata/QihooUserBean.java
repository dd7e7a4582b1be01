package com.brivavan.restaurant.userdata;

/**
 * 360 登录换得的游戏账号，账号为 "QH#" + id。
 */
public class QihooUserBean {
	public String id;
	public String pwd;
	public String nick;
	/** 与 MGC2Client.defaultGender 的初值相同；系统生成的昵称（360U 开头）不采用服务器的性别 */
	public int gender = 1;
}
