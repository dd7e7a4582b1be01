/*
 * Loads contract rows from a binary table into the static datas list; each row has localized
 * texts, two purchasable reward packs and a start/end time window. load() empties datas, opens the
 * resource file on Windows or Mac OS X or the classpath resource elsewhere, and passes the stream
 * to load(DataInputStream). That method reads a type-code header, then reads each row in a fixed
 * field order, turning reward strings into RewardBean lists and time strings into Date fields. The
 * parsed list replaces datas only once the whole stream has been read.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;

public class ContractMainDef {

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	public static int[] types;

	public static ArrayList<ContractMainDefBean> load() {
		// Clearing first means that if opening or parsing fails, callers get an empty list rather
		// than rows from an earlier load.
		datas.clear();
		ArrayList<ContractMainDefBean> datas = ContractMainDef.datas;
		try {
			String plat = System.getProperties().getProperty("os.name");
			DataInputStream dis = null;
			if (plat.toLowerCase().startsWith("win") || plat.startsWith("Mac OS X")) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/ContractMain.bin")));
			} else {
				dis = new DataInputStream(ContractMainDef.class.getResourceAsStream("/def/ContractMain.bin"));
			}

			datas = load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<ContractMainDefBean> datas = new ArrayList<ContractMainDefBean>();

	public static class ContractMainDefBean {
		public int Id;
		public int Phase;

		/**
		 * Each text field holds four strings read in order, so the file must supply exactly four
		 * UTF strings for each field of every row.
		 */
		public String[] Name = new String[4];
		public String[] Desc = new String[4];
		public String[] Descnormal = new String[4];
		public String[] DescBuy1 = new String[4];
		public String[] DescBuy2 = new String[4];

		public ArrayList<RewardBean> Buy1Pack = new ArrayList<RewardBean>();
		public ArrayList<RewardBean> Buy2Pack = new ArrayList<RewardBean>();

		public String StartTimeStr = "";
		public String EndTimeStr = "";
		public Date PreviewTime = new Date();//預覽時間-9小時
		public Date StartTime = new Date();
		public Date EndTime = new Date();
	}

	public static ArrayList<ContractMainDefBean> load(DataInputStream dis) {
		try {
			ArrayList<ContractMainDefBean> datas = new ArrayList<ContractMainDefBean>();

			// Header: a field count, then one type code byte per field, kept in types; the row
			// fields below are read in a fixed order regardless of the codes.
			int fieldNums = dis.readInt();
			types = new int[fieldNums];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				ContractMainDefBean bean = new ContractMainDefBean();
				bean.Id = dis.readInt();
				bean.Phase = dis.readInt();
				for (int k = 0; k < bean.Name.length; k++) {
					String key = dis.readUTF();
					bean.Name[k] = key;
				}
				for (int k = 0; k < bean.Desc.length; k++) {
					String key = dis.readUTF();
					bean.Desc[k] = key;
				}
				for (int k = 0; k < bean.Descnormal.length; k++) {
					String key = dis.readUTF();
					bean.Descnormal[k] = key;
				}
				for (int k = 0; k < bean.DescBuy1.length; k++) {
					String key = dis.readUTF();
					bean.DescBuy1[k] = key;
				}
				for (int k = 0; k < bean.DescBuy2.length; k++) {
					String key = dis.readUTF();
					bean.DescBuy2[k] = key;
				}
				String rewardStr = dis.readUTF();
				// Splitting on "|" directly would need regex escaping, so the separator is turned
				// into a space first; "1_100_5|2_30_1" yields two RewardBeans, type 1 id 100
				// finalSum 5 and type 2 id 30 finalSum 1.
				rewardStr=rewardStr.replace("|", " ");
				String[] rewardArr = rewardStr.split(" ");
				for (int k = 0; k < rewardArr.length; k++) {
					RewardBean reward = new RewardBean();
					String[] tempS = rewardArr[k].split("_");
					reward.type = Integer.parseInt(tempS[0]);
					reward.id = Integer.parseInt(tempS[1]);
					reward.finalSum = Integer.parseInt(tempS[2]);
					bean.Buy1Pack.add(reward);
				}
				// The second pack uses the same format and fills Buy2Pack.
				rewardStr = dis.readUTF();
				rewardStr=rewardStr.replace("|", " ");
				rewardArr = rewardStr.split(" ");
				for (int k = 0; k < rewardArr.length; k++) {
					RewardBean reward = new RewardBean();
					String[] tempS = rewardArr[k].split("_");
					reward.type = Integer.parseInt(tempS[0]);
					reward.id = Integer.parseInt(tempS[1]);
					reward.finalSum = Integer.parseInt(tempS[2]);
					bean.Buy2Pack.add(reward);
				}

				// times are stored as "yyyyMMddHHmm"
				bean.StartTimeStr = dis.readUTF();
				// The day is set to 1 before the year and month because the Date starts at the
				// current time; if today were the 31st, switching to a 30-day month first would
				// roll over into the following month.
				bean.StartTime.setDate(1);
				// For "202403150930" this gives year 124 (2024 minus 1900), month 2 (March,
				// zero-based), day 15 and 09:30:00 in the default time zone.
				bean.StartTime.setYear(Integer.parseInt(bean.StartTimeStr.substring(0, 4)) - 1900);
				bean.StartTime.setMonth(Integer.parseInt(bean.StartTimeStr.substring(4, 6)) - 1);
				bean.StartTime.setDate(Integer.parseInt(bean.StartTimeStr.substring(6, 8)));
				bean.StartTime.setHours(Integer.parseInt(bean.StartTimeStr.substring(8, 10)));
				bean.StartTime.setMinutes(Integer.parseInt(bean.StartTimeStr.substring(10, 12)));
				bean.StartTime.setSeconds(0);
				
				bean.PreviewTime.setDate(1);
				bean.PreviewTime.setYear(Integer.parseInt(bean.StartTimeStr.substring(0, 4)) - 1900);
				bean.PreviewTime.setMonth(Integer.parseInt(bean.StartTimeStr.substring(4, 6)) - 1);
				bean.PreviewTime.setDate(Integer.parseInt(bean.StartTimeStr.substring(6, 8)));
				// Subtracting 9 from the hour relies on the lenient Date setters: a start at 05:00
				// gives a preview at 20:00 on the previous day.
				bean.PreviewTime.setHours(Integer.parseInt(bean.StartTimeStr.substring(8, 10))-9);
				bean.PreviewTime.setMinutes(Integer.parseInt(bean.StartTimeStr.substring(10, 12)));
				bean.PreviewTime.setSeconds(0);

				// The end time is parsed with the same steps; a string shorter than 12 characters
				// throws and aborts the whole load.
				bean.EndTimeStr = dis.readUTF();
				bean.EndTime.setDate(1);
				bean.EndTime.setYear(Integer.parseInt(bean.EndTimeStr.substring(0, 4)) - 1900);
				bean.EndTime.setMonth(Integer.parseInt(bean.EndTimeStr.substring(4, 6)) - 1);
				bean.EndTime.setDate(Integer.parseInt(bean.EndTimeStr.substring(6, 8)));
				bean.EndTime.setHours(Integer.parseInt(bean.EndTimeStr.substring(8, 10)));
				bean.EndTime.setMinutes(Integer.parseInt(bean.EndTimeStr.substring(10, 12)));
				bean.EndTime.setSeconds(0);
				datas.add(bean);
			}
			dis.close();
			// Assigned only after every row is read, so a partial parse never becomes visible.
			ContractMainDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ContractMainDef.datas;
	}

}
