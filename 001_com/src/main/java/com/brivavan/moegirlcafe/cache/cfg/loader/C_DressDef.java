/*
 * Loads dress definitions from a binary table into datas and splits the same beans into men's and
 * women's lists, with subsets by currency type and favor. load() chooses file or classpath by OS
 * name and load(DataInputStream) parses records in fixed order. All seven static lists are swapped
 * in together once parsing succeeds.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class C_DressDef {
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;

	/**
	 * Every parsed dress, in file order; the six lists below share these same bean objects.
	 */
	public static ArrayList<DressDefBean> datas = new ArrayList<DressDefBean>();
	public static ArrayList<DressDefBean> datasMen = new ArrayList<DressDefBean>();
	public static ArrayList<DressDefBean> datasWomen = new ArrayList<DressDefBean>();
	
	/**
	 * Subsets of the gender lists whose CurrencyType is 2.
	 */
	public static ArrayList<DressDefBean> datasMenCrystals = new ArrayList<DressDefBean>();
	public static ArrayList<DressDefBean> datasWomenCrystals = new ArrayList<DressDefBean>();
	
	/**
	 * Further subsets of the currency lists whose Favor is 0.
	 */
	public static ArrayList<DressDefBean> datasMenCrystalsZeroFavor = new ArrayList<DressDefBean>();
	public static ArrayList<DressDefBean> datasWomenCrystalsZeroFavor = new ArrayList<DressDefBean>();

	public static ArrayList<DressDefBean> load() {
		try {
			DataInputStream dis;
			String mOSName = System.getProperties().getProperty("os.name");
			if (!mOSName.toLowerCase().startsWith("win")) {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/C_Dress.bin"));
			} else {
				File file = new File(Statics.resPath + "def/C_Dress.bin");
				dis = new DataInputStream(new FileInputStream(file));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return datas;
	}

	public static ArrayList<DressDefBean> load(DataInputStream read) {
		try {
			ArrayList<DressDefBean> res = new ArrayList<DressDefBean>();
			ArrayList<DressDefBean> res_man = new ArrayList<DressDefBean>();
			ArrayList<DressDefBean> res_woman = new ArrayList<DressDefBean>();
			
			ArrayList<DressDefBean> res_fb_man = new ArrayList<DressDefBean>();
			ArrayList<DressDefBean> res_fb_woman = new ArrayList<DressDefBean>();
			
			ArrayList<DressDefBean> res_fb_man_zero = new ArrayList<DressDefBean>();
			ArrayList<DressDefBean> res_fb_woman_zero = new ArrayList<DressDefBean>();
			
			types = new int[read.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = read.readByte();
			}
			int size = read.readInt();
			for (int i = 0; i < size; i++) {
				DressDefBean obj = new DressDefBean();
				obj.Id = read.readInt();
				for(int j=0;j<obj.Name.length;j++) {
					obj.Name[j] = read.readUTF();
				}
				obj.Gender = read.readInt();
				obj.Scope = read.readInt();
				// Type is fixed at 33 for every dress; it is not read from the file.
				obj.Type = 33;
				obj.CurrencyType = read.readInt();
				obj.Price = read.readInt();
				obj.TimeLimit = read.readInt();
				obj.Weight = read.readInt();
				obj.Favor = read.readInt();
				obj.UnlockLv = read.readInt();
				obj.Order = read.readInt();
				obj.StaffId = read.readInt();
				for(int j=0;j<obj.Desc.length;j++) {
					obj.Desc[j] = read.readUTF();
				}
				obj.Visible = read.readBoolean();
				obj.AnimID = read.readInt();
				obj.Quality = read.readInt();
				res.add(obj);

				// 按性别、货币类型和好感度分组
				if(!obj.Visible && (obj.Scope==0 ||obj.Scope==1)){
					if(obj.Gender==0 || obj.Gender==2)
					{
						res_man.add(obj);
						if(obj.CurrencyType == 2) {
							res_fb_man.add(obj);
							if(obj.Favor == 0) {
								res_fb_man_zero.add(obj);
							}
						}
					}
					if(obj.Gender==1 || obj.Gender==2)
					{
						res_woman.add(obj);
						if(obj.CurrencyType == 2) {
							res_fb_woman.add(obj);
							if(obj.Favor == 0) {
								res_fb_woman_zero.add(obj);
							}
						}
					}
				}
			}
			read.close();
			// The lists are published only after every record parses, so a failure keeps all seven
			// previous lists.
			datas = res;
			datasMen = res_man;

			datasMenCrystals = res_fb_man;
			datasMenCrystalsZeroFavor = res_fb_man_zero;

			datasWomen=res_woman;

			datasWomenCrystals = res_fb_woman;
			datasWomenCrystalsZeroFavor = res_fb_woman_zero;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				read.close();
			} catch (Exception ignored) {
			}
		}
		return datas;
	}
}
