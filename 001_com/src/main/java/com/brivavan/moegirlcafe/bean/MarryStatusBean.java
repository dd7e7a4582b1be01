/*
 * Holds one marriage record between a requesting user and a responding user. It stores a status
 * code from the constants 0 to 4, love points, the request, marriage and divorce times, an oath,
 * and per-side display names, cafes, genders, levels and managers, each with a default. Its
 * methods compare a given user id with request_user and response_user to find the partner, build a
 * display string or check whether the user belongs to the couple.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.restaurant.lan.Lan;

public class MarryStatusBean extends SerializableBean {
	public static final int STATUS_NOT_MARRIED = 0;
	public static final int STATUS_REQUESTING = 1;
	public static final int STATUS_MARRIED = 2;
	public static final int STATUS_DIVORCED = 3;
	public static final int STATUS_REFUSED = 4;
	public int id;
	public int status;
	public int love_pt;// 爱情值
	public int love_pt_collect;
	public int request_user;// 发起人
	public int response_user;// 响应人
	public String request_nick = "";
	public String response_nick = "";
	public long request_time;
	public long marry_time;
	public long divorce_time;

	public String oath = "";
	public int active_pt1;
	public int active_pt2;
	public int active_reset_day;
	public String request_name = "新郎";
	public String response_name = "新娘";
	public String request_cafe = "我的萌娘餐厅";
	public String response_cafe = "我的萌娘餐厅";
	public int request_gender = 0;
	public int response_gender = 1;
	public int request_lv = 70;
	public int response_lv = 70;
	public String request_manager = "";
	public String response_manager = "";
	public boolean oath_visible;
	
	/**
	 * Returns the partner's id, or -1 when the id matches neither side.
	 */
	public int getOtherUserId(int myUserId) {
		if(myUserId == request_user) {
			return response_user;
		} else if(myUserId == response_user) {
			return request_user;
		} else {
			return -1;
		}
	}
	
	/**
	 * Joins the partner side's name field, the Lan.marry[1][11] text and the caller's own nick; an
	 * id outside the couple gives an empty string.
	 */
	public String getMyNick(int userId) {
		if(userId == request_user) {
			return response_name + Lan.marry[1][11] + request_nick;
		} else if(userId == response_user) {
			return request_name + Lan.marry[1][11] + response_nick;
		} else {
			return "";
		}
	}
	
	public boolean isRequest(int userId) {
		return userId == request_user;
	}
	
	/**
	 * True for either party whatever the status, so a divorced or refused record still matches.
	 */
	public boolean isMyLove(int userId) {
		if(userId == request_user) {
			return true;
		}
		if(userId == response_user) {
			return true;
		}
		
		return false;
	}
}
