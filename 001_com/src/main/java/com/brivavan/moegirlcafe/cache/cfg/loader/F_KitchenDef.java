/*
 * Reads the kitchen furniture table into a shared static list. load() chooses between a file and a
 * classpath resource and passes the stream to load(DataInputStream). That method reads a header of
 * column type bytes, a row count and then each row field by field, and assigns datas only after
 * all rows have parsed.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * @Desc 厨房家具定义配置表
 */
public class F_KitchenDef {
	
	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;


	public static int[] types;
	/**
	 * Replaced as a whole by each successful load; callers holding the old list keep the old rows.
	 */
	public static ArrayList<FurnitureDefBean> datas = new ArrayList<FurnitureDefBean>();

	public static ArrayList<FurnitureDefBean> load() {
		try {
			boolean pcType = System.getProperties().getProperty("os.name")
					.toLowerCase().startsWith("win");
			DataInputStream dis = pcType ? new DataInputStream(
					new FileInputStream(new File(Statics.resPath + "def/F_Kitchen.bin")))
					: new DataInputStream(Explore_AreaLv.class
							.getResourceAsStream("/def/F_Kitchen.bin"));

			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached if opening the source fails; returns whatever list was loaded before, which is
		// empty at start.
		return datas;
	}

	public static ArrayList<FurnitureDefBean> load(DataInputStream dis) {
		try {
			ArrayList<FurnitureDefBean> tmp = new ArrayList<FurnitureDefBean>();
			types = new int[dis.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int length = dis.readInt();
			for (int i = 0; i < length; i++) {

				// The field reads below must keep the file's order; inserting or dropping one
				// misreads every field after it.
				FurnitureDefBean bean = new FurnitureDefBean(8);

				bean.Id = dis.readInt();
				for (int x = 0;x<bean.Name.length;x++) {
					bean.Name[x] = dis.readUTF();
				}
				bean.UnlockLv = dis.readInt();
				bean.UnlockPrice = dis.readInt();
				bean.CurrencyType = dis.readInt();
				bean.Price = dis.readInt();
				bean.GP = dis.readInt();
				bean.EXP = dis.readInt();
				bean.Sequence = dis.readInt();
				bean.XTile = dis.readInt();
				bean.YTile = dis.readInt();
				bean.Weight = dis.readInt();
				bean.GroupId = dis.readInt();
				for (int x = 0;x<bean.GroupName.length;x++) {
					bean.GroupName[x] = dis.readUTF();
				}
				bean.New = dis.readInt() == 0 ? false : true;
				for (int x = 0;x<bean.Desc.length;x++) {
					bean.Desc[x] = dis.readUTF();
				}
				bean.Visible = dis.readBoolean();
				bean.CD = dis.readInt();
				bean.EffectType = dis.readInt();
				bean.EffectSum = dis.readInt();

				tmp.add(bean);
			}
			datas = tmp;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// This close runs after success and failure alike, and the stream cannot be reused
				// afterwards.
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

}
