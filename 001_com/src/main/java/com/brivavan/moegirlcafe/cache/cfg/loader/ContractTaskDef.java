/*
 * Reads task definitions from a binary table into the static datas list and sorts them into
 * weeklyDatas (Type 2) and dailyDatas (Type 1). The bean methods findNext and findRandom search
 * these static lists, so a load must have run before they are called. load() clears all three
 * lists, opens the table, and lets load(DataInputStream) fill and publish them together.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ContractTaskDef
{
	public static class ContractTaskDefBean
	{
		public int Id;
		public int Type;
		public String[] Desc = new String[4];
		public int MonitorType;
		public int MonitorID;
		public int MonitorValue;
		public int State;
		public int ActivePoint;
		public boolean Refresh;
		public int UnlockID;
		public int UnlockLv;

		/**
		 * Scans datas in file order and returns the first task that has this task's Type and
		 * MonitorType, names this task's Id as its UnlockID, and has an UnlockLv no higher than
		 * lv. Returns null if there is none.
		 */
		public ContractTaskDefBean findNext(int lv)
		{
			for (int i = 0; i < datas.size(); i++) {
				ContractTaskDefBean t = datas.get(i);
				if ((t.Type == this.Type) && (t.MonitorType == this.MonitorType) && (t.UnlockID == this.Id) && (t.UnlockLv <= lv))
				{
					return t;
				}
			}
			return null;
		}

		/**
		 * Begins at a random position in dailyDatas and wraps around, so each daily task is looked
		 * at once; with 5 tasks and a start of 3 the order is 3, 4, 0, 1, 2. The first task found
		 * is returned if it has Refresh set, is unlocked at lv, and shares its Type with some
		 * previous task but not its MonitorType. Each previous bean's id is used as a position in
		 * datas, not as an Id value. An empty prevBeans gives null.
		 */
		public ContractTaskDefBean findRandom(ArrayList<DailyEventBean> prevBeans, int lv)
		{
			int startIndex = Tool.getRandom(dailyDatas.size());
			for (int i = 0; i < dailyDatas.size(); i++) {
				int index = (i + startIndex) % dailyDatas.size();
				ContractTaskDefBean task = dailyDatas.get(index);
				for (int m = 0; m < prevBeans.size(); m++) {
					DailyEventBean t = prevBeans.get(m);
					ContractTaskDefBean task_temp = datas.get(t.id);
					if ((task.Type == task_temp.Type) && (task.MonitorType != task_temp.MonitorType) && (task.Refresh)
							&& (task.UnlockLv <= lv)) {
						return task;
					}
				}
			}

			return null;
		}
	}

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	public static int[] types;

	public static ArrayList<ContractTaskDefBean> datas = new ArrayList<>();
	public static ArrayList<ContractTaskDefBean> weeklyDatas = new ArrayList<>();
	public static ArrayList<ContractTaskDefBean> dailyDatas = new ArrayList<>();

	public static ArrayList<ContractTaskDefBean> load()
	{
		// Clearing all three first means a failed load leaves empty lists, not stale ones.
		datas.clear();
		weeklyDatas.clear();
		dailyDatas.clear();
		try {
			String osName = System.getProperties().getProperty("os.name");
			DataInputStream data_inputstream;
			if ((osName.toLowerCase().startsWith("win")) || (osName.startsWith("Mac OS X")))
				data_inputstream = new DataInputStream(new FileInputStream(new File(
						Statics.resPath + "def/ContractTask.bin")));
			else {
				data_inputstream = new DataInputStream(
						ContractTaskDef.class.getResourceAsStream("/def/ContractTask.bin"));
			}
			ArrayList<ContractTaskDefBean> result = load(data_inputstream);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * Row layout is Id, Type, four Desc strings, MonitorType, MonitorID, MonitorValue, State,
	 * ActivePoint, Refresh, UnlockID, UnlockLv.
	 */
	public static ArrayList<ContractTaskDefBean> load(DataInputStream data_inputstream)
	{
		try
		{
			ArrayList<ContractTaskDefBean> result = new ArrayList<>();
			ArrayList<ContractTaskDefBean> result_weekly = new ArrayList<>();
			ArrayList<ContractTaskDefBean> result_daily = new ArrayList<>();
			int i = data_inputstream.readInt();
			types = new int[i];
			for (int n = 0; n < types.length; n++)
			{
				types[n] = data_inputstream.readByte();
			}
			int y = data_inputstream.readInt();
			for (int r = 0; r < y; r++)
			{
				ContractTaskDefBean bean = new ContractTaskDefBean();
				bean.Id = data_inputstream.readInt();
				bean.Type = data_inputstream.readInt();
				for (int m = 0; m < bean.Desc.length; m++)
				{
					bean.Desc[m] = data_inputstream.readUTF();
				}
				bean.MonitorType = data_inputstream.readInt();
				bean.MonitorID = data_inputstream.readInt();
				bean.MonitorValue = data_inputstream.readInt();
				bean.State = data_inputstream.readInt();
				bean.ActivePoint = data_inputstream.readInt();
				bean.Refresh = data_inputstream.readBoolean();
				bean.UnlockID = data_inputstream.readInt();
				bean.UnlockLv = data_inputstream.readInt();

				result.add(bean);
				// Tasks of any other Type appear only in datas.
				if (bean.Type == 2) {
					result_weekly.add(bean);
				}
				else if (bean.Type == 1) {
					result_daily.add(bean);
				}
			}
			// All three lists are replaced together and only after a full parse, so they always
			// come from the same read.
			datas = result;
			weeklyDatas = result_weekly;
			dailyDatas = result_daily;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// The finally block closes the stream whether parsing succeeds or fails.
			try {
				data_inputstream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}
}
