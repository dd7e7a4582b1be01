/*
 * Counts a user's social actions of six types against per-type caps, storing each accepted
 * action's type in one list and its time in a parallel list. The static arrays are indexed by the
 * ACT_* codes 0 to 5 and give a label, a points value and the cap. add enforces the cap over
 * everything currently recorded, and cutByDay drops old entries, after which they no longer count
 * toward it.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.util.ServerTool;

import java.util.ArrayList;

public class SocialActivityRecord extends SerializableBean{
	public static final int ACT_GET_LOVE_PT = 0,
			ACT_GET_KITCHEN_PT = 1,
			ACT_BORROW_FRIENDS_STAFF = 2,
			ACT_AGREE_BORROW_MY_STAFF = 3,
			ACT_REQUEST_WORK = 4,
			ACT_AGREE_REQUEST_WORK = 5;
	public static final String[] activityStr= new String[]{"收爱心","点灶台","借店员","同意借用","申请打工","同意打工"};
	public static final int[] addPt = new int[]{3,1,20,5,20,10};
	public static final int[] maxTime = new int[]{150,600,10,120,10,12};
	
	public ArrayList<Integer> activity = new ArrayList<Integer>();
	public ArrayList<Long> time = new ArrayList<Long>();
	
	/**
	 * Returns 1 when recorded and 0 when type is above 5 or its count has reached maxTime[type];
	 * type 2 allows 10 entries, so the eleventh returns 0. A negative type passes the first check
	 * and throws on the maxTime lookup.
	 */
	public int add(int type){
		if(type > 5){
			return 0;
		}else{
			int sum = 0;
			for(int i=0;i<activity.size();i++){
				if(activity.get(i).intValue() == type){
					sum++;
				}
			}
			
			if(sum >= maxTime[type]){
				return 0;
			}
			activity.add(type);
			time.add(ServerTool.getCurrTimeMM());
			return 1;
		}
	}
	
	/**
	 * 清楚过期数据
	 * @return
	 */
	public boolean cutByDay(int day){
		// Same day rule as RateRecord.cutByDay: entries more than day days old are removed from
		// both lists at one index, stepping i back after each removal.
		boolean change = false;
		int today = ServerTool.mmToDay(ServerTool.getCurrTimeMM());
		for(int i=0;i<time.size();i++){
			int d = ServerTool.mmToDay(time.get(i));
			if(d + day < today){
				time.remove(i);
				activity.remove(i);
				i--;
				change = true;
			}
		}
		return change;
	}
}
