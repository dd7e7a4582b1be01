/*
 * A one-field holder whose constructor sets the id it carries.
 */
package com.brivavan.restaurant.userdata;

/**
 * AnySDK 渠道登录返回的用户 id。
 */
public class AnySdkBean {
	public String id;

	public AnySdkBean(String id) {
		this.id = id;
	}
}
