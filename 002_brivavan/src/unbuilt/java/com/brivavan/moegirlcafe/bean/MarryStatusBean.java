/*
 * Marriage record between the requesting user and the responding user, with status codes from not
 * married through refused. It stores both users' nicks, role names, cafe names, genders and
 * levels, plus the oath and points. The helper methods take a user id and resolve that user's side
 * or partner.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.restaurant.lan.Lan;

public class MarryStatusBean extends SerializableBean {
	public static final int STATUS_NOT_MARRIED = 0;// 未结婚
	public static final int STATUS_REQUESTING = 1;
	public static final int STATUS_MARRIED = 2;// 已婚
	public static final int STATUS_DIVORCED = 3;// 离婚
	public static final int STATUS_REFUSED = 4;// 拒绝

	public int active_reset_day;// 活跃值和心情值的重置日期

	public int request_user;
	public int response_user;
	public String request_nick = "";
	public String response_nick = "";

	public String request_name = "新郎";
	public String response_name = "新娘";

	public long request_time;

	public long marry_time;

	public long divorce_time;

	public int id;

	public int status;

	public String oath = "";// 誓言

	public boolean oath_visible;// 誓言可见

	public String request_cafe = "我的萌娘餐厅";

	public String response_cafe = "我的萌娘餐厅";

	public int request_gender = 0;
	public int response_gender = 1;

	public int request_lv = 70;
	public int response_lv = 70;

	public int active_pt1;// 甜蜜度
	public int active_pt2;// 恒爱度

	public int love_pt;// 爱情值

	public String request_manager = "";
	public String response_manager = "";

	/**
	 * Returns the partner's id, or -1 when user_id is on neither side.
	 */
	public int getOtherUserId(int user_id) {
		if (user_id == request_user)
			return response_user;
		else if (user_id == response_user)
			return request_user;
		else
			return -1;
	}

	/**
	 * Joins the partner's role name, a localized separator from Lan.marry and the caller's own
	 * nick; for a request_user this is response_name + separator + request_nick. Any other id gets
	 * "".
	 */
	public String getMyNick(int user_id) {
		if (user_id == request_user)
			return response_name + Lan.marry[1][11] + request_nick;
		else if (user_id == response_user)
			return request_name + Lan.marry[1][11] + response_nick;
		else
			return "";
	}

	public boolean isRequest(int user_id) {
		return user_id == request_user;
	}

	/**
	 * True when user_id is either party of the record.
	 */
	public boolean isMyLove(int user_id) {
		return user_id == request_user || user_id == response_user;
	}
}
