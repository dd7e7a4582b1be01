/*
 * Loads contract task rows from a binary table and splits them into the full list plus a weekly
 * list (Type 2) and a daily list (Type 1), all static. load() empties datas, opens the resource
 * file on Windows or Mac OS X or the classpath resource elsewhere, then calls
 * load(DataInputStream). That method parses every row and swaps in all three lists together once
 * the stream has been read. The bean methods search these shared lists to find a follow-up task or
 * a random replacement daily task, so they need a completed load.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ContractTaskDef {
	
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	public static int[] types;

	public static ArrayList<ContractTaskDefBean> load() {
		// Only datas is cleared; weeklyDatas and dailyDatas keep their previous contents if the
		// load fails.
		datas.clear();
		ArrayList<ContractTaskDefBean> datas = ContractTaskDef.datas;
		try {
			String plat = System.getProperties().getProperty("os.name");
			DataInputStream dis = null;
			if (plat.toLowerCase().startsWith("win") || plat.startsWith("Mac OS X")) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/ContractTask.bin")));
			} else {
				dis = new DataInputStream(ContractTaskDef.class.getResourceAsStream("/def/ContractTask.bin"));
			}
			
			datas = load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	public static ArrayList<ContractTaskDefBean> datas = new ArrayList<ContractTaskDefBean>();
	public static ArrayList<ContractTaskDefBean> weeklyDatas = new ArrayList<ContractTaskDefBean>();
	public static ArrayList<ContractTaskDefBean> dailyDatas = new ArrayList<ContractTaskDefBean>();
	
	public static class ContractTaskDefBean{
		public int Id;
		public int Type;
		public String[] Desc=new String[4];
		public int MonitorType;
		public int MonitorID;
		public int MonitorValue;
		public int State;
		public int ActivePoint;
		public boolean Refresh;
		public int UnlockID;
		public int UnlockLv;
		/**
		 * Returns the first task with the same Type and MonitorType that names this task's Id as
		 * its UnlockID and unlocks at or below lv, or null if there is none.
		 */
		public ContractTaskDefBean findNext(int lv) {
			for (int i = 0; i < datas.size(); i++) {
				ContractTaskDefBean temp =datas.get(i);
				if (temp.Type==Type&&temp.MonitorType==MonitorType&&temp.UnlockID==Id&&temp.UnlockLv<=lv) {
					return temp;
				}
			}
			return null;
		}
		
		
		public ContractTaskDefBean findRandom(ArrayList<DailyEventBean> contractDailyEvent, int contractLv) {
			// start at a random daily task and wrap around
			int ranId=Tool.getRandom(dailyDatas.size());
			for(int i=0;i<dailyDatas.size();i++){
				int id=(i+ranId)%dailyDatas.size();
				ContractTaskDefBean temp =dailyDatas.get(id);
				for(int j=0;j<contractDailyEvent.size();j++){
					DailyEventBean e=contractDailyEvent.get(j);
					// e.id is used as a position in datas, not matched against Id, so it must be a
					// valid index into datas.
					ContractTaskDefBean eventTask=datas.get(e.id);
					// A candidate is returned as soon as it matches any one event's task: same
					// Type, different MonitorType, refreshable, and unlocked at contractLv.
					if(temp.Type==eventTask.Type&&temp.MonitorType!=eventTask.MonitorType&&temp.Refresh&&temp.UnlockLv<=contractLv){
						return temp ;
					}
				}
			}	
			// Reached when no daily task qualifies, and also when dailyDatas is empty, because the
			// loop body then never runs.
			return null;
		}
	}
	
	public static ArrayList<ContractTaskDefBean> load(DataInputStream dis) {
		try {
			ArrayList<ContractTaskDefBean> datas = new ArrayList<ContractTaskDefBean>();
			ArrayList<ContractTaskDefBean> weeklyDatas = new ArrayList<ContractTaskDefBean>();
			ArrayList<ContractTaskDefBean> dailyDatas = new ArrayList<ContractTaskDefBean>();
			int fieldNums = dis.readInt();
			types = new int[fieldNums];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				ContractTaskDefBean bean = new ContractTaskDefBean();
				bean.Id = dis.readInt();
				bean.Type = dis.readInt();
				for (int k=0;k<bean.Desc.length;k++) {
					bean.Desc[k]=dis.readUTF();
				}
				bean.MonitorType= dis.readInt();
				bean.MonitorID= dis.readInt();
				bean.MonitorValue=dis.readInt();
				bean.State= dis.readInt();
				bean.ActivePoint= dis.readInt();
				bean.Refresh= dis.readBoolean();
				bean.UnlockID= dis.readInt();
				bean.UnlockLv=dis.readInt();
				datas.add(bean);
				// Tasks of any other type go only into datas.
				if (bean.Type==2) {
					weeklyDatas.add(bean);
				}else if (bean.Type==1) {
					dailyDatas.add(bean);
				}
			}
			dis.close();
			// All three lists are assigned together after a full read, so they stay consistent
			// with each other.
			ContractTaskDef.datas = datas;
			ContractTaskDef.weeklyDatas = weeklyDatas;
			ContractTaskDef.dailyDatas = dailyDatas;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ContractTaskDef.datas;
	}
}
