/*
 * Loads mission definitions from the Mission.bin table into MissionDefBean rows and keeps the last
 * complete list in the static datas field. The no-argument load picks the stream source by
 * operating system and passes it to load(DataInputStream). That method reads a header of column
 * types, then a fixed sequence of fields per row, turning the comma list of child missions and the
 * reward string into objects. isSourceOK then filters a row by a numeric source id against the
 * row's Source text.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MissionDef {
	
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	/**
	 * Filled from the header on each parse, one entry per column; it is replaced even when the row
	 * parse later fails.
	 */
	public static int[] types;
	
	public static final int TYPE_MAIN = 0;
	public static final int TYPE_CHARACTER = 1;
	public static final int TYPE_SUB = 2;
	
	/**
	 * Source tags matched against MissionDefBean.Source by isSourceOK, some by substring and some
	 * by exact equality.
	 */
	public static final String GAME_SOURCE_COMMON = "Common";
	public static final String GAME_SOURCE_XiaoMi = "XiaoMi";		//小米
	public static final String GAME_SOURCE_360 = "360";
	public static final String GAME_SOURCE_Baidu = "Baidu";
	public static final String GAME_SOURCE_UC = "UC";
	public static final String GAME_SOURCE_GOOGLEPLAY = "GooglePlay";
	public static final String GAME_SOURCE_CHINA = "China";
	public static final String GAME_SOURCE_IOS = "IOS";
	public static final String GAME_SOURCE_WX = "WX";
	public static final String GAME_SOURCE_Amazon = "Amazon";			//亚马逊
	public static final String GAME_SOURCE_Other = "Other";
	public static final String GAME_SOURCE_TX = "TX";
	
	/**
	 * Holds the last fully parsed list; the loaders replace it as a whole on success and never
	 * append to it.
	 */
	public static ArrayList<MissionDefBean> datas = new ArrayList<MissionDefBean>();
	
	public static ArrayList<MissionDefBean> load (){
		try {
			DataInputStream din;
			String os = System.getProperties().getProperty("os.name");
			// On Windows the table is read from disk under Statics.resPath; elsewhere it is read
			// as a classpath resource, where the leading slash makes the path absolute.
			if (os.toLowerCase().startsWith("win")){
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/Mission.bin")));
			}else{
				din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Mission.bin"));
			}
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when opening the stream throws, in which case the previous list is returned
		// unchanged.
		return datas;
	}
	
	/**
	 * Layout: an int column count, one type byte per column, an int row count, then each row's
	 * fields in the order read below. The stream is closed in every case. On a read or parse
	 * error, the rows read so far are returned while MissionDef.datas keeps its old list.
	 */
	public static ArrayList<MissionDefBean> load (DataInputStream din){
		try {
			ArrayList<MissionDefBean> datas = new ArrayList<MissionDefBean>();
			int len = din.readInt();
			types = new int[len];
			for (int i=0;i<types.length;i++){
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();
			for (int i=0;i<dataLen;i++){
				MissionDefBean row = new MissionDefBean();
				row.Id = din.readInt();
				// Exactly four UTF names are read per row, one per slot of the Name array.
				for (int j=0;j<row.Name.length;j++){
					row.Name[j] = din.readUTF();
				}
				row.Type = din.readInt();
				row.UnlockLv = din.readInt();
				row.MaxLv = din.readInt();
				row.UnlockID = din.readInt();
				// Comma-separated child ids, so "101,102" gives [101, 102]; an empty field splits
				// to one empty string, which parseInt rejects, ending the parse through the catch.
				String[] missionIds = din.readUTF().split(",");
				for (int j=0;j<missionIds.length;j++){
					row.ChildMissionID.add(Integer.parseInt(missionIds[j]));
				}
				// Entries are separated by '|' or a space, and each is type_id_sum;
				// "1_100_5|2_7_1" yields (type 1, id 100, finalSum 5) and (type 2, id 7, finalSum
				// 1).
				String[] rewardStr = din.readUTF().replace("|", " ").split(" ");
				for (int j=0;j<rewardStr.length;j++){
					RewardBean bean = new RewardBean();
					String[] attrs = rewardStr[j].split("_");
					bean.type = Integer.parseInt(attrs[0]);
					bean.id = Integer.parseInt(attrs[1]);
					bean.finalSum = Integer.parseInt(attrs[2]);
					row.Reward.add(bean);
				}
				row.Trigger = din.readUTF();
				row.Finish = din.readUTF();
				row.Icon = din.readInt();
				row.StaffId = din.readInt();
				row.Source = din.readUTF();
				datas.add(row);
			}
			din.close();
			// The shared list is swapped in only after every row parsed, so readers never see a
			// partial table.
			MissionDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				din.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The local list is scoped to the try block, so this returns the static field: the new
		// list on success, the earlier one after a failure.
		return datas;
	}
	
	public static class MissionDefBean {
		public int Id;
		public String[] Name = new String[4];
		public int Type;
		public int UnlockLv;
		public int MaxLv;
		public int UnlockID;
		public ArrayList<Integer> ChildMissionID = new ArrayList<Integer>();
		public ArrayList<RewardBean> Reward = new ArrayList<RewardBean>();
		/**
		 * Builds a new list from each entry's copy(), so adding to or removing from the result
		 * leaves Reward as it is.
		 */
		public ArrayList<RewardBean> getRewardListCopy() {
			ArrayList<RewardBean> re = new ArrayList<RewardBean>();
			for (int i=0;i<Reward.size();i++) {
				re.add(Reward.get(i).copy());
			}
			return re;
		}
		public String Trigger;
		public String Finish;
		public int Icon;
		public int StaffId;
		/**
		 * Defaults to Common, which isSourceOK accepts for any id; a parsed row overwrites it with
		 * the file's text.
		 */
		public String Source = GAME_SOURCE_COMMON;
		
		/**
		 * China, GooglePlay, IOS, XiaoMi, UC, 360 and TX match by substring, so a Source such as
		 * "China,IOS" accepts id 18 through the IOS clause; the rest need an exact match. One id
		 * can pass several clauses, e.g. 17 under China or IOS, and 7 under TX or Other.
		 */
		public boolean isSourceOK(int sourceId) {
			return (Source.contains(GAME_SOURCE_CHINA)&&(sourceId == 3 || sourceId == 0||sourceId==29
					||sourceId==17|| sourceId==21))
					||(Source.contains(GAME_SOURCE_GOOGLEPLAY)&&(sourceId == 1
							||sourceId==16||sourceId==15))
					||(Source.contains(GAME_SOURCE_IOS)&&(sourceId == 17|| sourceId == 2||sourceId==18
							||sourceId==19))
					||(Source.contains(GAME_SOURCE_XiaoMi)&&sourceId == 4)
					||(Source.contains(GAME_SOURCE_UC)&&sourceId == 5)
					||(Source.contains(GAME_SOURCE_360)&&sourceId == 6)
					||(Source.contains(GAME_SOURCE_TX)&&sourceId == 7)
					||(Source.equals(GAME_SOURCE_Baidu)&&sourceId == 8)
					||(Source.equals(GAME_SOURCE_WX)&&sourceId == 9)
					||(Source.equals(GAME_SOURCE_Other)&&(sourceId == 11||sourceId==12||sourceId==22
							||sourceId==10||sourceId==25||sourceId==26||sourceId==27||sourceId==28||sourceId==7))
					||(Source.equals(GAME_SOURCE_Amazon)&&sourceId == 20)
					||(Source.equals(GAME_SOURCE_COMMON));
		}
	}

}
