/*
 * Stores log lines with their server timestamps in two parallel lists, capped at 10,000 entries by
 * removing the oldest first.
 */
package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.util.ServerTool;

import java.util.ArrayList;

public class UserLogBean extends SerializableBean {
	
	/*
	 * 记录1万条日志以内的数据。
	 */
	// 日志内容
	public ArrayList<String> logContent = new ArrayList<String>();
	// 时间
	public ArrayList<Long> logTime = new ArrayList<Long>();
	// 货币1变化
	public ArrayList<String> attrCoins = new ArrayList<String>();
	// 货币2变化
	public ArrayList<String> attrRewardCrystals = new ArrayList<String>();
	// 货币2变化
	public ArrayList<String> attrBoughtCrystals = new ArrayList<String>();
	// 经验变化
	public ArrayList<String> attrExp = new ArrayList<String>();
	// 在职员工数量变化
	public ArrayList<String> attrStaffSum = new ArrayList<String>();
	
	public void addLog(int attr, int amount, String content) {
		// A null content adds neither text nor time, keeping logContent and logTime the same
		// length; trim still runs.
		if (content != null) {
			logContent.add(content);
			logTime.add(ServerTool.getCurrTimeMM());
		}
		trim();
	}
	
	public void trim() {
		// Removes from both lists together so index i still pairs a line with its time.
		while (logContent.size() > 10000) {
			logContent.remove(0);
			logTime.remove(0);
		}
	}
}
