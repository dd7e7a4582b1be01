/*
 * Loads the auto-exchange rule table from AutoExchangeRulesDef.bin into the static list datas.
 * Each row's reward string becomes a RewardBean, and its two time strings become both Date objects
 * and epoch milliseconds. The no-argument load chooses the source by OS name: on Windows it reads
 * a file under Statics.resPath, and elsewhere it reads the classpath resource. It then passes the
 * stream to load(DataInputStream). That method builds a new list and assigns it to datas only
 * after every row has parsed, so a failed read leaves the earlier list in place. get then looks
 * rows up by position.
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

	/**
	 * One rule row. StartTimeMM and EndTimeMM hold the same instants as StartTime and EndTime in
	 * epoch milliseconds, and load sets each pair together.
	 */
	public static class AutoExchangeRulesDefBean {
		public int Id;
		public RewardBean Reward = new RewardBean();
		public float Ratio;//兑换系数
		public Date StartTime = new Date();//开始时间
		public Date EndTime = new Date();//结束时间
		public long StartTimeMM;//开始时间
		public long EndTimeMM;//结束时间
		public int MonitorType;//监控类型
		
		/**
		 * Builds a new one-element list on each call, but the element is this row's own Reward
		 * object.
		 */
		public ArrayList<RewardBean> getRewardListCopy(){
			ArrayList<RewardBean> re=new ArrayList<RewardBean>();
			re.add(this.Reward);
			return re;
		}
	}

	/**
	 * Column type codes from the file header, one byte per column. load only stores them, because
	 * it reads every row with a fixed field order.
	 */
	public static int[] types;
	public static ArrayList<AutoExchangeRulesDefBean> datas = new  ArrayList<AutoExchangeRulesDefBean>();

	public static final int BYTE = 0;

	public static final int SHORT = 1;

	public static final int INT = 2;

	public static final int STRING = 3;

	public static ArrayList<AutoExchangeRulesDefBean> load() {
		try { 
			DataInputStream din;
			String os = System.getProperties().getProperty("os.name");
			if(os.toLowerCase().startsWith("win")){
				din = new DataInputStream (new FileInputStream(new File(Statics.resPath + "def/AutoExchangeRulesDef.bin")));
			}else{
				din = new DataInputStream(AutoExchangeRulesDef.class.getResourceAsStream("/def/AutoExchangeRulesDef.bin"));
			}
			
			
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AutoExchangeRulesDef.datas;
	}

	public static ArrayList<AutoExchangeRulesDefBean> load(DataInputStream din) {
		try {
			ArrayList<AutoExchangeRulesDefBean> datas = new ArrayList();
			// The header is a column count followed by that many type bytes; the row count comes
			// next.
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			len = din.readInt();
			for (int i = 0; i < len; i++) {
				AutoExchangeRulesDefBean row  = new AutoExchangeRulesDefBean();
				row.Id = din.readInt();
				row.MonitorType = din.readInt();
				row.Ratio = din.readFloat();
				RewardBean bean = new RewardBean();
				// The reward is encoded as type_id_finalSum. For example, "1_2003_5" gives type 1,
				// id 2003 and finalSum 5. A string with fewer than three parts throws and aborts
				// the whole load.
				String[] attrs = din.readUTF().split("_");
				bean.type = Integer.parseInt(attrs[0]);
				bean.id = Integer.parseInt(attrs[1]);
				bean.finalSum = Integer.parseInt(attrs[2]);
				row.Reward = bean;
				String tmpTime = din.readUTF();
				// Time strings are read as yyyyMMddHHmm in the default time zone. Seconds and
				// milliseconds are zero.
				row.StartTime = new Date(Integer.parseInt(tmpTime.substring(0,4))-1900, 0, 1);
				// The month is zero-based, so "07" becomes index 6. It is set before the day:
				// starting from the 1st, setting day 31 first and then April would roll the date
				// over into May.
				row.StartTime.setMonth(Integer.parseInt(tmpTime.substring(4,6))-1);
				row.StartTime.setDate(Integer.parseInt(tmpTime.substring(6,8)));
				row.StartTime.setHours(Integer.parseInt(tmpTime.substring(8,10)));
				row.StartTime.setMinutes(Integer.parseInt(tmpTime.substring(10,12)));
				row.StartTimeMM = row.StartTime.getTime();
				tmpTime = din.readUTF();
				row.EndTime = new Date(Integer.parseInt(tmpTime.substring(0,4))-1900, 0, 1);
				row.EndTime.setMonth(Integer.parseInt(tmpTime.substring(4,6))-1);
				row.EndTime.setDate(Integer.parseInt(tmpTime.substring(6,8)));
				row.EndTime.setHours(Integer.parseInt(tmpTime.substring(8,10)));
				row.EndTime.setMinutes(Integer.parseInt(tmpTime.substring(10,12)));
				row.EndTimeMM = row.EndTime.getTime();
				datas.add(row);
			}
			din.close();
			// The list is published only after all rows have parsed, so readers never see a
			// half-filled list.
			AutoExchangeRulesDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AutoExchangeRulesDef.datas;
	}

	/**
	 * Looks up by list position, not by Id. An id at or past the size returns null, while a
	 * negative id throws.
	 */
	public static AutoExchangeRulesDefBean get(int id) {
		return AutoExchangeRulesDef.datas.size() > id ? AutoExchangeRulesDef.datas.get(id): null;
	}

	public static final int ACTIVITY_SAKURA = 0;//樱花节活动列表
	public static final int ACTIVITY_SUMMER = 1;//夏季活动列表
	public static final int ACTIVITY_HALLOWEEN = 2;//万圣夜活动列表
	public static final int ACTIVITY_XMAS = 3;//圣诞节活动列表
	public static final int ACTIVITY_SPRING = 4;//新春活动列表
	public static final int ACTIVITY_SUMMER_2017 = 5;//2017年夏季活动列表
}
