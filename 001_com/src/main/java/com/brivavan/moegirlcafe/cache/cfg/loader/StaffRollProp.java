/*
 * Reads the staff roll table from def/StaffRoll.bin and files each row both in datas and in one of
 * five lists by its Star value. load() picks the file under Statics.resPath on Windows hosts or
 * the classpath resource elsewhere, and load(DataInputStream) parses and closes it. The six lists
 * are built locally and published together only after the whole stream is read, so a failed load
 * leaves all of them as they were. getPropList maps a star to its list, and getProp draws one
 * random row from that list.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class StaffRollProp {
	public static final int	BYTE	= 0;
	public static final int	SHORT	= 1;
	public static final int	INT		= 2;
	public static final int	STRING	= 3;

	public static int[]								types	= null;
	public static ArrayList<StaffRollPropBean>		datas	= new ArrayList<StaffRollPropBean>();
	/**
	 * Each starN list holds the rows whose Star equals N; rows with any other Star appear only in
	 * datas.
	 */
	public static ArrayList<StaffRollPropBean>		datasStar1	= new ArrayList<StaffRollPropBean>();
	public static ArrayList<StaffRollPropBean>		datasStar2	= new ArrayList<StaffRollPropBean>();
	public static ArrayList<StaffRollPropBean>		datasStar3	= new ArrayList<StaffRollPropBean>();
	public static ArrayList<StaffRollPropBean>		datasStar4	= new ArrayList<StaffRollPropBean>();
	public static ArrayList<StaffRollPropBean>		datasStar5	= new ArrayList<StaffRollPropBean>();

	public static ArrayList<StaffRollPropBean> load() {
		try {
			DataInputStream dis = null;
			if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/StaffRoll.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/StaffRoll.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
			return datas;
		}
	}

	public static ArrayList<StaffRollPropBean> load(DataInputStream deis) {
		try {
			DataInputStream dis = deis;
			ArrayList<StaffRollPropBean> sdatas = new ArrayList<StaffRollPropBean>();
			int it;
			it = dis.readInt();
			types = new int[it];
			for (it = 0; it < types.length; it++) {
				types[it] = dis.readByte();
			}
			// 行数
			it = dis.readInt();
			StaffRollPropBean data;
			ArrayList<StaffRollPropBean> sdatasStar1 = new ArrayList<StaffRollPropBean>();
			ArrayList<StaffRollPropBean> sdatasStar2 = new ArrayList<StaffRollPropBean>();
			ArrayList<StaffRollPropBean> sdatasStar3 = new ArrayList<StaffRollPropBean>();
			ArrayList<StaffRollPropBean> sdatasStar4 = new ArrayList<StaffRollPropBean>();
			ArrayList<StaffRollPropBean> sdatasStar5 = new ArrayList<StaffRollPropBean>();
			// Each row is five ints, read as ID, Star, Knife, Speed and Charm.
			for (int i = 0; i < it; i++) {
				data = new StaffRollPropBean();

				// ID
				data.ID = dis.readInt();
				
				data.Star = dis.readInt();
				data.Knife = dis.readInt();
				data.Speed = dis.readInt();
				data.Charm = dis.readInt();
				
				sdatas.add(data);
				// The same bean object goes into sdatas and into at most one star list, so a
				// change made through one list shows in the other.
				if (data.Star == 1){
					sdatasStar1.add(data);
				}else if (data.Star == 2){
					sdatasStar2.add(data);
				}else if (data.Star == 3){
					sdatasStar3.add(data);
				}else if (data.Star == 4){
					sdatasStar4.add(data);
				}else if (data.Star == 5){
					sdatasStar5.add(data);
				}
			}

			// All six lists are swapped in here together, after the loop has read every row.
			datas = sdatas;
			
			datasStar1 = sdatasStar1;
			datasStar2 = sdatasStar2;
			datasStar3 = sdatasStar3;
			datasStar4 = sdatasStar4;
			datasStar5 = sdatasStar5;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				deis.close();
			} catch (Exception ce) {
			}
		}
		return datas;
	}

	public static class StaffRollPropBean {
		// ID
		public int		ID;
		public int	Star;
		public int	Knife;
		public int	Speed;
		public int	Charm;
	}
	
	/**
	 * Stars 1 to 5 map to their own list; any other value, such as 0 or 6, falls back to
	 * datasStar1. The live list is returned, not a copy.
	 */
	public static ArrayList<StaffRollPropBean> getPropList(int star){
		if (star == 1){
			return datasStar1;
		}else if (star == 2){
			return datasStar2;
		}else if (star == 3){
			return datasStar3;
		}else if (star == 4){
			return datasStar4;
		}else if (star == 5){
			return datasStar5;
		}
		return datasStar1;
	}
	
	/**
	 * The index comes from ServerTool.getRandom with the list size; an out-of-range star such as 7
	 * draws from the one-star list through the fallback in getPropList.
	 */
	public static StaffRollPropBean getProp(int star){
		ArrayList<StaffRollPropBean> sList = getPropList(star);
		return sList.get(ServerTool.getRandom(sList.size()));
	}
	
}
