/*
 * Loads exchange event definitions from a binary table: localized names, help and tip strings,
 * child ids, and a start and end time per entry. load() picks a file on Windows or a classpath
 * resource elsewhere. load(DataInputStream) splits each tip string into two help texts, plus a
 * collect count for the first language only. It publishes the list once every record has parsed,
 * and on failure closes the stream and returns the previous list.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;

public class ExchangeMainDef {

	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;

	public static ArrayList<ExchangeMainDefBean> datas = new ArrayList<ExchangeMainDef.ExchangeMainDefBean>();

	public static int[] types;

	public static ArrayList<ExchangeMainDefBean> load() {
		try {
			DataInputStream din = null;
			String sysname = System.getProperties().getProperty("os.name");

			if (sysname.toLowerCase().startsWith("win")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/" + "ExchangeMain.bin")));
			} else {
				din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/ExchangeMain.bin"));
			}
			return load(din);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<ExchangeMainDefBean> load(DataInputStream din) {
		try {
			ArrayList<ExchangeMainDefBean> datas = new ArrayList<ExchangeMainDefBean>();

			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			int len2 = din.readInt();
			for (int i = 0; i < len2; i++) {
				ExchangeMainDefBean bean = new ExchangeMainDefBean();
				bean.Id = din.readInt();
				bean.Name[0] = din.readUTF();
				bean.Name[1] = din.readUTF();
				bean.Name[2] = din.readUTF();
				bean.Name[3] = din.readUTF();
				bean.Help[0] = din.readUTF();
				bean.Help[1] = din.readUTF();
				bean.Help[2] = din.readUTF();
				bean.Help[3] = din.readUTF();

				bean.Tips[0] = din.readUTF();
				bean.Tips[1] = din.readUTF();
				bean.Tips[2] = din.readUTF();
				bean.Tips[3] = din.readUTF();

				// split takes a regex in which | is special, so each | is first turned into ###; a
				// literal ### in the text therefore splits too.
				String tips_cn[] = bean.Tips[0].replace("|", "###").split("###");
				String tips_tw[] = bean.Tips[1].replace("|", "###").split("###");
				String tips_en[] = bean.Tips[2].replace("|", "###").split("###");
				String tips_ja[] = bean.Tips[3].replace("|", "###").split("###");

				// Tips[0] needs at least three parts with an integer third, and the other tips
				// need at least two parts. For "A|B|5" this gives CollectHelp "A", CollectHelp2
				// "B" and collectSum 5. A shorter string throws, and the whole load keeps the
				// previous list.
				bean.CollectHelp[0] = tips_cn[0];
				bean.CollectHelp2[0] = tips_cn[1];
				bean.collectSum = Integer.parseInt(tips_cn[2]);
				bean.CollectHelp[1] = tips_tw[0];
				bean.CollectHelp2[1] = tips_tw[1];
				bean.CollectHelp[2] = tips_en[0];
				bean.CollectHelp2[2] = tips_en[1];
				bean.CollectHelp[3] = tips_ja[0];
				bean.CollectHelp2[3] = tips_ja[1];

				// An empty child id string splits to one empty token, which parseInt rejects,
				// failing the load.
				String childIds[] = din.readUTF().split(",");
				for (int j = 0; j < childIds.length; j++)
					bean.ChildID.add(Integer.parseInt(childIds[j]));
				// Start and end use yyyyMMddHHmm. StartTime has its seconds zeroed. EndTime has
				// its seconds and milliseconds zeroed.
				String startDate = din.readUTF();				
				// The day is set to 1 first, so an earlier day of month cannot roll the month
				// forward when the year and month are applied.
				bean.StartTime.setDate(1);
				bean.StartTime.setYear(Integer.parseInt(startDate.substring(0, 4))-1900);
				bean.StartTime.setMonth(Integer.parseInt(startDate.substring(4, 6))-1);
				bean.StartTime.setDate(Integer.parseInt(startDate.substring(6, 8)));	
				bean.StartTime.setHours(Integer.parseInt(startDate.substring(8, 10)));	
				bean.StartTime.setMinutes(Integer.parseInt(startDate.substring(10, 12)));
				bean.StartTime.setSeconds(0);	
				
				startDate = din.readUTF();			
				bean.EndTime.setDate(1);
				bean.EndTime.setYear(Integer.parseInt(startDate.substring(0, 4))-1900);
				bean.EndTime.setMonth(Integer.parseInt(startDate.substring(4, 6))-1);
				bean.EndTime.setDate(Integer.parseInt(startDate.substring(6, 8)));	
				bean.EndTime.setHours(Integer.parseInt(startDate.substring(8, 10)));	
				bean.EndTime.setMinutes(Integer.parseInt(startDate.substring(10, 12)));
				bean.EndTime.setSeconds(0);
				bean.EndTime.setTime(bean.EndTime.getTime() / 1000 * 1000);
			
				
				datas.add(bean);
			}
			din.close();
			ExchangeMainDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// The successful path closed the stream above; this covers the path where parsing
				// threw.
				din.close();
			} catch (Exception e2) {
			}
		}

		return ExchangeMainDef.datas;
	}

	public static class ExchangeMainDefBean {
		public int Id;
		public String[] Name = new String[4];
		public String[] Help = new String[4];
		public String[] Tips = new String[4];
		public String[] CollectHelp = new String[4];
		public String[] CollectHelp2 = new String[4];
		public int collectSum;
		public ArrayList<Integer> ChildID = new ArrayList<Integer>();
		public Date StartTime = new Date();
		public Date EndTime = new Date();
	}
}
