/*
 * Loads the menu table from FM_Menu.bin into FM_MenuDefBean rows, each with four names, four
 * descriptions and several ten-entry int arrays. While parsing, it attaches each row's StarEXP
 * array to the MenuDef entry at index MenuID. This means MenuDef.datas must already be loaded and
 * must hold that index. getFromMenuId then looks up a row by MenuID in the loaded list.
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

	public static int[] types;
	public static ArrayList<FM_MenuDefBean> datas = new ArrayList<FM_MenuDefBean>();

	public static ArrayList<FM_MenuDefBean> load() {
		try {
			DataInputStream in;
			boolean onPC = System.getProperties().getProperty("os.name").toLowerCase().startsWith("win");
			if (onPC) {
				in = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/FM_Menu.bin")));
			} else {
				in = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/FM_Menu.bin"));
			}
			return load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<FM_MenuDefBean> load(DataInputStream in) {
		try {
			ArrayList<FM_MenuDefBean> list = new ArrayList<FM_MenuDefBean>();
			types = new int[in.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = in.readByte();
			}
			int lines = in.readInt();
			for (int line = 0; line < lines; line++) {
				FM_MenuDefBean bean = new FM_MenuDefBean();

				bean.Id = in.readInt();

				bean.Name[0] = in.readUTF();
				bean.Name[1] = in.readUTF();
				bean.Name[2] = in.readUTF();
				bean.Name[3] = in.readUTF();

				bean.FoodType = in.readInt();
				bean.ChildType = in.readInt();
				bean.ChildID = in.readInt();
				bean.MenuID = in.readInt();

				bean.Desc[0] = in.readUTF();
				bean.Desc[1] = in.readUTF();
				bean.Desc[2] = in.readUTF();
				bean.Desc[3] = in.readUTF();

				bean.Sequence = in.readInt();
				bean.APCost = in.readInt();
				bean.Time = in.readInt();
				bean.Price = in.readInt();

				for (int i = 0; i < bean.EXP.length; i++) {
					bean.EXP[i] = in.readInt();
				}
				for (int i = 0; i < bean.Number.length; i++) {
					bean.Number[i] = in.readInt();
				}
				for (int i = 0; i < bean.StarEXP.length; i++) {
					bean.StarEXP[i] = in.readInt();
				}
				// The MenuDef entry gets this same array object, not a copy, so a change through
				// either one is seen by both. A MenuID outside MenuDef.datas throws and abandons
				// the load, keeping the previous datas.
				MenuDef.datas.get(bean.MenuID).StarEXP = bean.StarEXP;
				bean.MainIngre1 = in.readInt();
				bean.MainIngre2 = in.readInt();
				// The two ingredient arrays are interleaved in the file: each step reads one value
				// for ingredient 1, then one for ingredient 2.
				for (int i = 0; i < bean.UpIngre1Number.length; i++) {
					bean.UpIngre1Number[i] = in.readInt();
					bean.UpIngre2Number[i] = in.readInt();
				}
				for (int i = 0; i < bean.FmDiamondCost.length; i++) {
					bean.FmDiamondCost[i] = in.readInt();
				}

				for (int i = 0; i < bean.ResearchTime.length; i++) {
					bean.ResearchTime[i] = in.readInt();
				}

				for (int i = 0; i < bean.ResearchUnlockLv.length; i++) {
					bean.ResearchUnlockLv[i] = in.readInt();
				}
				list.add(bean);
			}
			datas = list;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// A null stream already fails at the first read in the try block; this check keeps
				// close from throwing a second time.
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

	/**
	 * The array sizes set how many values each loop in load reads: four strings for Name and Desc,
	 * and ten ints for each int array.
	 */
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
		// 耗费钻石
		public int[] FmDiamondCost = new int[10];
		// 耗时
		public int[] ResearchTime = new int[10];
		// 解锁等级
		public int[] ResearchUnlockLv = new int[10];
		public int LeanNumber1, LeanNumber2;

	}

	/**
	 * This is a linear search that returns the first row with a matching MenuID. It returns null
	 * when no row matches, or when datas has not been filled yet.
	 */
	public static FM_MenuDefBean getFromMenuId(int menuId) {
		for (int i = 0; i < datas.size(); i++) {
			FM_MenuDefBean bean = datas.get(i);
			if (bean.MenuID == menuId) {
				return bean;
			}
		}
		return null;
	}

}
