/*
 * Loads auto-exchange rules from a binary table into the static datas list, each with a monitor
 * type, ratio, one reward and a start/end window. load() chooses file or classpath by OS name and
 * load(DataInputStream) parses records in fixed order. The window is kept both as Date objects and
 * as millisecond values for direct comparison. get looks rules up by list position.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;

public class AutoExchangeRulesDef {
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;
	
	public static final int ACTIVITY_SAKURA = 0;//樱花祭
	public static final int ACTIVITY_SUMMER = 1;//夏日特嗨祭
	public static final int ACTIVITY_HALLOWEEN = 2;//万圣
	public static final int ACTIVITY_XMAS = 3;//圣诞节活动
	public static final int ACTIVITY_SPRING = 4;//春节
	public static final int ACTIVITY_SUMMER_2017 = 5;//2017年的夏日特嗨祭
	
	public static class AutoExchangeRulesDefBean {
		public int Id;
		public int MonitorType;
		public float Ratio;
		public RewardBean Reward = new RewardBean();

		public Date StartTime = new Date();
		public Date EndTime = new Date();
		public long StartTimeMM;
		public long EndTimeMM;
		
		/**
		 * Returns a new one-element list holding the bean's own Reward object.
		 */
		public ArrayList<RewardBean> getRewardListCopy() {
			ArrayList<RewardBean> result = new ArrayList<RewardBean>();
			
			result.add(Reward);
			
			return result;
		}
	}
	
	public static ArrayList<AutoExchangeRulesDefBean> datas = new ArrayList<AutoExchangeRulesDefBean>();
	
	public static ArrayList<AutoExchangeRulesDefBean> load() {
		try {
			DataInputStream dis;
			String mOSName = System.getProperties().getProperty("os.name");
			if (!mOSName.toLowerCase().startsWith("win")) {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/AutoExchangeRulesDef.bin"));
			} else {
				File file = new File(Statics.resPath + "def/AutoExchangeRulesDef.bin");
				dis = new DataInputStream(new FileInputStream(file));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return datas;
	}

	public static ArrayList<AutoExchangeRulesDefBean> load(DataInputStream read) {
		try {
			ArrayList<AutoExchangeRulesDefBean> res = new ArrayList<AutoExchangeRulesDefBean>();
			types = new int[read.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = read.readByte();
			}
			int size = read.readInt();
			for (int i = 0; i < size; i++) {
				AutoExchangeRulesDefBean obj = new AutoExchangeRulesDefBean();
				obj.Id = read.readInt();
				obj.MonitorType = read.readInt();
				obj.Ratio = read.readFloat();
				
				RewardBean reward = new RewardBean();
				// Reward is encoded as type_id_sum, e.g. "2_15_100" gives type 2, id 15, finalSum
				// 100.
				String uuid = read.readUTF();
				String[] data = uuid.split("_");
				reward.type = Integer.parseInt(data[0]);
				reward.id = Integer.parseInt(data[1]);
				reward.finalSum = Integer.parseInt(data[2]);
				obj.Reward = reward;
				
				
				String startTimeStr = read.readUTF();
				// Same yyyyMMddHHmm parse as the end time below; day is reset to 1 before year and
				// month so a current day of 31 cannot overflow a shorter target month, and the
				// real day is set last.
				obj.StartTime.setSeconds(0);				
				obj.StartTime.setMinutes(Integer.parseInt(startTimeStr.substring(10,12)));
				obj.StartTime.setHours(Integer.parseInt(startTimeStr.substring(8,10)));
				obj.StartTime.setDate(1);
				obj.StartTime.setYear(Integer.parseInt(startTimeStr.substring(0,4))-1900);
				obj.StartTime.setMonth(Integer.parseInt(startTimeStr.substring(4,6))-1);
				obj.StartTime.setDate(Integer.parseInt(startTimeStr.substring(6,8)));
				// Millisecond copy of the start so callers can compare against a long clock value
				// without a Date.
				obj.StartTimeMM = obj.StartTime.getTime();
				
				String EndTimeStr = read.readUTF();
				obj.EndTime.setSeconds(0);				
				obj.EndTime.setMinutes(Integer.parseInt(EndTimeStr.substring(10,12)));
				obj.EndTime.setHours(Integer.parseInt(EndTimeStr.substring(8,10)));
				obj.EndTime.setDate(1);
				obj.EndTime.setYear(Integer.parseInt(EndTimeStr.substring(0,4))-1900);
				obj.EndTime.setMonth(Integer.parseInt(EndTimeStr.substring(4,6))-1);
				obj.EndTime.setDate(Integer.parseInt(EndTimeStr.substring(6,8)));
				obj.EndTimeMM = obj.EndTime.getTime();
				res.add(obj);
			}
			// datas is replaced only after every record parses; a failure keeps the previous list.
			datas = res;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				read.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}
	
	/**
	 * Indexes by position in datas, not by the Id field; an index past the end returns null, while
	 * a negative one passes the check and makes get throw.
	 */
	public static AutoExchangeRulesDefBean get(int id) {
		if(datas.size() > id) {
			return datas.get(id);
		}
		return null;
	}
}
