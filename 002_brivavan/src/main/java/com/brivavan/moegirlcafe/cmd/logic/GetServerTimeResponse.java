/*
 * Reply to the server time request, tagged UTIL_SERVER_TIME, holding the server clock, whether the
 * day changed, wheel item ids, and five DailyEventBean lists for daily, marriage, family, contract
 * daily and contract weekly events. It also holds a candy flag, an info string and a notify value.
 * The full constructor sets every field, but it replaces a list or info only when the argument is
 * not null.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetServerTimeResponse extends Response {
	public long serverTime;
	public boolean dayChanged;

	/**
	 * Every list starts empty, so a receiver can iterate it without a null check even when the
	 * sender passed null.
	 */
	public ArrayList<Integer> wheelItems = new ArrayList<Integer>();

	public ArrayList<DailyEventBean> dailyEvent = new ArrayList<DailyEventBean>();
	public ArrayList<DailyEventBean> marryDailyEvent = new ArrayList<DailyEventBean>();
	public ArrayList<DailyEventBean> dailyFamilyEvent = new ArrayList<DailyEventBean>();
	public ArrayList<DailyEventBean> contractDailyEvent = new ArrayList<DailyEventBean>();
	public ArrayList<DailyEventBean> contractWeeklyEvent = new ArrayList<DailyEventBean>();
	/**收集的糖果增加*/
	public boolean addCandy;
	
	public String info = "";
	public int notify;

	public GetServerTimeResponse() {
	}
	

	public GetServerTimeResponse(int msgId, int code, long serverTime, boolean dayChanged,
			ArrayList<Integer> wheelItems, ArrayList<DailyEventBean> dailyEvent,
			ArrayList<DailyEventBean> marryDailyEvent,
			ArrayList<DailyEventBean> dailyFamilyEvent,
			boolean addCandy,ArrayList<DailyEventBean> contractDailyEvent,
			ArrayList<DailyEventBean> contractWeeklyEvent,String info,int notify) {
		this.msgType = ProtocalNo.UTIL_SERVER_TIME;
		this.code = code;
		this.msgId = msgId;
		this.serverTime = serverTime;
		this.dayChanged = dayChanged;
		// A non-null list is stored by reference, not copied, so later changes by the caller show
		// up in this response.
		if (wheelItems != null) {
			this.wheelItems = wheelItems;
		}
		if (dailyEvent != null) {
			this.dailyEvent = dailyEvent;
		}
		if (marryDailyEvent != null){
			this.marryDailyEvent = marryDailyEvent;
		}
		if(dailyFamilyEvent != null){
			this.dailyFamilyEvent = dailyFamilyEvent;
		}
		this.addCandy = addCandy;
		if(contractDailyEvent != null){
			this.contractDailyEvent = contractDailyEvent;
		}
		if(contractWeeklyEvent != null){
			this.contractWeeklyEvent = contractWeeklyEvent;
		}
		// A null info keeps the empty-string default.
		if(info != null){
			this.info = info;
		}
		this.notify = notify;
	}
}
