/*
 * Holds per-user status as a serializable bean: daily allowances, toggles, five parking slots and
 * bit constants. init sets defaults, and set copies most fields from another instance. Not every
 * field is copied by set: notify, the match counts, festival_item, used_item_sum, merit and
 * totalMerit keep their values.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class UserStatus extends SerializableBean {
	public static final int OFFLINE = 0;
	public static final int ONLINE = 1;

	/** 消息通知标记位检验tag: */
	// 邮件
	public static final int NOTIFY_MAIL = 1 << 0;
	// 留言消息
	public static final int NOTIFY_MESSAGE = 1 << 8;
	// 私聊
	public static final int NOTIFY_PRIVATE_CHAT = 1 << 4;

	/** 功能标记更新检验tag: */
	// 每日事件
	public static final int MONITOR_DAILY_EVENT_CHANGED = 1 << 12;// 4096
	/**
	 * Each constant is a distinct single bit, so several can be combined with | and tested with &;
	 * for example, NOTIFY_MAIL | NOTIFY_MESSAGE is 257.
	 */
	public static final int MONITOR_DAILY_EXCHANGE_EVENT_CHANGED = 1 << 16;// 65536
	// 赛事报名
	public static final int MONITOR_CONTEST_EVENT_CHANGED = 1 << 20;// 1048576
	// 家族每日事件
	public static final int MONITOR_FAMILY_DAILY_EVENT_CHANGED = 1 << 24;// 16777216
	public static final int MONITOR_MARRY_DAILY_EVENT_CHANGED = 1 << 28;// 268435456

	public int userId;
	public int send_free_flower_available_sum;
	public int handle_staff_available_sum;
	public int borrow_staff_available_sum;
	public int online_status;

	public int notify;
	public int request_work_available_sum;
	public long refresh_time;
	public int daily_water_sum;
	public boolean auto_water;
	public int auto_water_sum;
	public boolean auto_fert;
	public int auto_fert_sum;

	public int fert_out_sum;
	public boolean block_market;

	public int[] parking_place = new int[5];
	public long[] parking_time = new long[5];
	public String[] parking_pwd2 = new String[] { "", "", "", "", "" };
	public int match_first_sum;
	public int match_gold_sum;
	public int match_silver_sum;
	public int match_bronze_sum;
	public int festival_item;
	public int used_item_sum;
	public int merit;
	public int totalMerit;

	public UserStatus() {
	}

	public UserStatus(int userId) {
		this.userId = userId;
	}

	public void reset() {
	}

	public UserStatus init(int userId, int send_free_flower_available_sum, int borrow_staff_available_sum,
			int request_work_available_sum) {
		this.userId = userId;
		this.refresh_time = 0;
		this.send_free_flower_available_sum = send_free_flower_available_sum;
		// Set to 50 and daily_water_sum to 30 regardless of the arguments.
		this.handle_staff_available_sum = 50;
		this.borrow_staff_available_sum = borrow_staff_available_sum;
		this.request_work_available_sum = request_work_available_sum;
		this.online_status = OFFLINE;
		this.daily_water_sum = 30;
		this.auto_water = false;
		this.auto_water_sum = 0;
		this.auto_fert = false;
		this.auto_fert_sum = 0;
		this.fert_out_sum = 0;
		this.block_market = false;
		// Writes all five slots by hand; with shorter arrays these lines throw
		// ArrayIndexOutOfBoundsException, and with longer ones the extra slots keep their
		// defaults.
		parking_place[0] = -1;
		parking_place[1] = -1;
		parking_place[2] = -1;
		parking_place[3] = -1;
		parking_place[4] = -1;
		parking_time[0] = -1;
		parking_time[1] = -1;
		parking_time[2] = -1;
		parking_time[3] = -1;
		parking_time[4] = -1;
		parking_pwd2[0] = "";
		parking_pwd2[1] = "";
		parking_pwd2[2] = "";
		parking_pwd2[3] = "";
		parking_pwd2[4] = "";
		return this;
	}

	public void set(UserStatus userStatus) {
		this.userId = userStatus.userId;
		this.refresh_time = userStatus.refresh_time;
		this.send_free_flower_available_sum = userStatus.send_free_flower_available_sum;
		this.handle_staff_available_sum = userStatus.handle_staff_available_sum;
		this.borrow_staff_available_sum = userStatus.borrow_staff_available_sum;
		this.request_work_available_sum = userStatus.request_work_available_sum;
		this.online_status = userStatus.online_status;
		this.daily_water_sum = userStatus.daily_water_sum;
		this.auto_water = userStatus.auto_water;
		this.auto_water_sum = userStatus.auto_water_sum;
		this.auto_fert = userStatus.auto_fert;
		this.auto_fert_sum = userStatus.auto_fert_sum;
		this.fert_out_sum = userStatus.fert_out_sum;
		this.block_market = userStatus.block_market;
		// The arrays are shared by reference, so a later slot change shows up through both
		// objects.
		this.parking_place = userStatus.parking_place;
		this.parking_time = userStatus.parking_time;
		this.parking_pwd2 = userStatus.parking_pwd2;
	}
}
