/*
 * Keeps a list of borrowed staff. Given the current time, it removes each one whose change-work
 * time is more than an hour old, printing the remaining time for the others.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.lan.Lan;

import java.util.ArrayList;

/**
 * 借调员工数据bean
 *
 */
public class BorrowedStaffs extends SerializableBean {

	/** 员工列表 */
	public ArrayList<UserStaff> staffs;

	public BorrowedStaffs() {
		staffs = new ArrayList<UserStaff>();
	}

	/** 员工更新状态是否改变
	 * @param mm 	当前时刻
	 * @return 是否有员工被移除
	 */
	public boolean removeExpiredStaffs(long mm) {
		//员工是否已经过期的标识位
		boolean isStaffUpdate = false;
		//更新员工换班时间
		for (int k = 0; k < staffs.size(); k++) {
			UserStaff s = staffs.get(k);
			// Expiry needs more than 3,600,000 ms past getChangeWorkTime. The k-- keeps the loop
			// from skipping the element that shifts into the removed slot.
			if(s.getChangeWorkTime() + 60 * 60 * 1000 < mm) {
				//大于一个小时
				//删除掉被借调一个小时以上的员工
				staffs.remove(s);
				k--;
				isStaffUpdate = true;
				
			}else {
				//剩余值，方便调试查看
				System.out.println("借用店员【" + StaffDef.datas.get(s.getId()).Name[Lan.TYPE] + "】剩余："
						+ ServerTool.mmToTimeHHMMSS(
						s.getChangeWorkTime() + 60 * 60 * 1000 - mm));

			}
		}
		return isStaffUpdate;
	}
}
