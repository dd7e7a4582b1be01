/*
 * Loads family menu recipe definitions from a binary table and links each one to an entry of
 * MenuDef. load() opens the table as a file on Windows or a classpath resource otherwise.
 * load(DataInputStream) reads fixed-length arrays per record, attaches each star experience table
 * to MenuDef.datas at position MenuID, and publishes the list after the last record. MenuDef must
 * therefore be loaded first, and getFromMenuId searches whatever list was last published.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FM_MenuDef {

	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;

	public static ArrayList<FM_MenuDefBean> datas = new ArrayList<FM_MenuDefBean>();

	public static int[] types;

	public static ArrayList<FM_MenuDefBean> load() {
		try {
			DataInputStream din = null;
			String sysname = System.getProperties().getProperty("os.name");
			if (sysname.toLowerCase().startsWith("win")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/" + "FM_Menu.bin")));
			} else {
				din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/FM_Menu.bin"));
			}

			return load(din);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<FM_MenuDefBean> load(DataInputStream din) {
		try {
			ArrayList<FM_MenuDefBean> datas = new ArrayList<FM_MenuDefBean>();

			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			int len2 = din.readInt();
			for (int i = 0; i < len2; i++) {
				FM_MenuDefBean bean = new FM_MenuDefBean();
				bean.Id = din.readInt();
				bean.Name[0] = din.readUTF();
				bean.Name[1] = din.readUTF();
				bean.Name[2] = din.readUTF();
				bean.Name[3] = din.readUTF();
				bean.FoodType = din.readInt();
				bean.ChildType = din.readInt();
				bean.ChildID = din.readInt();
				bean.MenuID = din.readInt();
				bean.Desc[0] = din.readUTF();
				bean.Desc[1] = din.readUTF();
				bean.Desc[2] = din.readUTF();
				bean.Desc[3] = din.readUTF();
				bean.Sequence = din.readInt();
				bean.APCost = din.readInt();
				bean.Time = din.readInt();
				bean.Price = din.readInt();
				// The EXP, Number and StarEXP loops each read as many ints as their array holds
				// (ten each), so resizing an array changes the stream layout.
				for (int j = 0; j < bean.EXP.length; j++) {
					bean.EXP[j] = din.readInt();
				}
				for (int j = 0; j < bean.Number.length; j++) {
					bean.Number[j] = din.readInt();
				}

				for (int j = 0; j < bean.StarEXP.length; j++) {
					bean.StarEXP[j] = din.readInt();
				}
				// share the star exp table with the matching menu entry
				MenuDef.MenuDefBean mb = MenuDef.datas.get(bean.MenuID);
				mb.StarEXP = bean.StarEXP;

				bean.MainIngre1 = din.readInt();
				bean.MainIngre2 = din.readInt();

				// The two upgrade ingredient counts are interleaved in the stream, ingredient 1
				// then ingredient 2 for each level.
				for (int j = 0; j < bean.UpIngre1Number.length; j++) {
					bean.UpIngre1Number[j] = din.readInt();
					bean.UpIngre2Number[j] = din.readInt();
				}

				// FmDiamondCost
				for (int j = 0; j < bean.FmDiamondCost.length; j++) {
					bean.FmDiamondCost[j] = din.readInt();
				}

				// ResearchTime
				for (int j = 0; j < bean.ResearchTime.length; j++) {
					bean.ResearchTime[j] = din.readInt();
				}
				// ResearchUnlockLv
				for (int j = 0; j < bean.ResearchUnlockLv.length; j++) {
					bean.ResearchUnlockLv[j] = din.readInt();
				}
				datas.add(bean);
			}
			FM_MenuDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream whether parsing succeeded or threw.
			try {
				din.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return FM_MenuDef.datas;
	}

	/**
	 * Linear scan that returns the first bean with that MenuID, or null when none matches or
	 * nothing has been loaded.
	 */
	public static FM_MenuDefBean getFromMenuId(int menuId) {
		for (int i = 0; i < datas.size(); i++) {
			FM_MenuDefBean bean = datas.get(i);
			if (bean.MenuID == menuId)
				return bean;
		}
		return null;
	}

	public static class FM_MenuDefBean {
		public int Id;
		public String[] Name = new String[4];
		public int FoodType;
		public int ChildType;
		public int ChildID;
		public int MenuID;
		public String[] Desc = new String[4];
		public int Sequence;
		public int APCost;
		public int Time;
		public int Price;
		public int[] EXP = new int[10];
		public int[] Number = new int[10];

		public int[] StarEXP = new int[10];
		public int MainIngre1;
		public int MainIngre2;
		public int[] UpIngre1Number = new int[10];
		public int[] UpIngre2Number = new int[10];
		public int[] FmDiamondCost = new int[10];
		public int[] ResearchTime = new int[10];
		public int[] ResearchUnlockLv = new int[10];
		/**
		 * load does not set these two fields, so they stay 0 on loaded beans.
		 */
		public int LeanNumber1;
		public int LeanNumber2;
	}
}
