package com.brivavan.restaurant.userdata;

/**
 * 平台定位服务返回的附近玩家：用户 id 和距离。
 */
public class UserByLocation {
	public int userId;
	public double distance;
}
