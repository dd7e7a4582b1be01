/*
 * Reads the shelf definition table into a shared static list. Unlike the other furniture tables,
 * each row stores three descriptions, an optional show start time in yyyyMMddHHmm form ahead of
 * the Visible flag, and no height, which is fixed at 100 instead. load() picks the source, and
 * load(DataInputStream) parses it, assigns datas after the last row and closes the stream.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * @Desc 货架定义配置表
 */
public class F_ShelfDef {
	
	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;


	public static int[] types;
	public static ArrayList<FurnitureDefBean> datas = new ArrayList<FurnitureDefBean>();

	public static ArrayList<FurnitureDefBean> load() {
		try {
			boolean pcType = System.getProperties().getProperty("os.name")
					.toLowerCase().startsWith("win");
			DataInputStream dis = pcType ? new DataInputStream(
					new FileInputStream(new File(Statics.resPath + "def/F_Shelf.bin")))
					: new DataInputStream(Explore_AreaLv.class
							.getResourceAsStream("/def/F_Shelf.bin"));

			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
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

				FurnitureDefBean bean = new FurnitureDefBean(17);

				bean.Id = dis.readInt();
				//名称text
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
				//仅前三项有描述text,第四项为空
				bean.Desc[0] = dis.readUTF();
				bean.Desc[1] = dis.readUTF();
				bean.Desc[2] = dis.readUTF();
				// The file carries only three descriptions per row; the fourth slot gets an empty
				// string.
				bean.Desc[3] = "";
				String timeStr = dis.readUTF();
				// The text "null", in any letter case, means there is no start time; ShowStartTime
				// and ShowStartTimeMM then keep the bean's defaults.
				if (!timeStr.equalsIgnoreCase("null")) {
					bean.ShowStartTime.setSeconds(0);
					bean.ShowStartTime.setMinutes(Integer.parseInt(timeStr.substring(10, 12)));
					bean.ShowStartTime.setHours(Integer.parseInt(timeStr.substring(8, 10)));
					// Setting day 1 first stops a leftover day such as 31 from rolling into the
					// next month when the month and year change; the real day is set last.
					bean.ShowStartTime.setDate(1);
					bean.ShowStartTime.setMonth(Integer.parseInt(timeStr.substring(4, 6)) - 1);//真是很坑爹,什么都是从0开始. 通常我们都认为月是从1开始(逗比的我).
					bean.ShowStartTime.setYear(Integer.parseInt(timeStr.substring(0, 4)) - 1900);
					bean.ShowStartTime.setDate(Integer.parseInt(timeStr.substring(6, 8)));
					bean.ShowStartTimeMM = bean.ShowStartTime.getTime();
				}
				// In this table Visible follows the time string, so these two reads must stay in
				// this order.
				bean.Visible = dis.readBoolean();

				// Not stored in the file; every shelf gets this height.
				bean.Height = 100;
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
				dis.close();
			} catch (Exception e) {
			}
		}
		return datas;
	}

}
