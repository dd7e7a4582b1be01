/*
 * Reads contract definitions from a binary table into beans kept in the static datas list. load()
 * opens the table and passes the stream to load(DataInputStream). That method reads a header of
 * type codes and a row count, then each row's fields in a fixed order. It turns two reward strings
 * into RewardBean lists and turns start and end time strings into Date fields. If anything throws,
 * the stack trace is printed and datas is returned without the new rows.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;

public class ContractMainDef
{
	/**
	 * Every four-slot String array is filled from four UTF strings that follow each other in the
	 * row. The Date fields start at the current time and are then overwritten field by field
	 * during parsing.
	 */
	public static class ContractMainDefBean
	{
		public int Id;
		public String[] Name = new String[4];
		public int Phase;
		public String[] Desc = new String[4];
		public String[] Descnormal = new String[4];
		public String[] DescBuy1 = new String[4];
		public String[] DescBuy2 = new String[4];
		public ArrayList<RewardBean> Buy1Pack = new ArrayList<>();
		public ArrayList<RewardBean> Buy2Pack = new ArrayList<>();
		public String StartTimeStr = "";
		public String EndTimeStr = "";
		public Date PreviewTime = new Date();
		public Date StartTime = new Date();
		public Date EndTime = new Date();
	}

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	/**
	 * Column type codes from the header, one byte each; parsing the rows here does not consult
	 * them.
	 */
	public static int[] types;

	/**
	 * Replaced by the newly built list only after every row has parsed.
	 */
	public static ArrayList<ContractMainDefBean> datas = new ArrayList<>();

	public static ArrayList<ContractMainDefBean> load()
	{
		// Because datas is cleared first, a failed open or parse returns an empty list, not the
		// rows from an earlier load.
		datas.clear();
		try {
			String osName = System.getProperties().getProperty("os.name");
			DataInputStream data_inputstream;
			// Windows (in any case) and Mac OS X read from disk under Statics.resPath; other
			// systems read the classpath resource at /def/ContractMain.bin.
			if ((osName.toLowerCase().startsWith("win")) || (osName.startsWith("Mac OS X"))) {
				data_inputstream = new DataInputStream(new FileInputStream(new File(
						Statics.resPath+"def/ContractMain.bin")));
			} else {
				data_inputstream = new DataInputStream(
						ContractMainDef.class.getResourceAsStream("/def/ContractMain.bin"));
			}
			ArrayList<ContractMainDefBean> result = load(data_inputstream);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * Row layout is Id, Phase, then four strings each of Name, Desc, Descnormal, DescBuy1 and
	 * DescBuy2, then two reward strings, then the start and end time strings. The stream is closed
	 * on both the success and the failure path.
	 */
	public static ArrayList<ContractMainDefBean> load(DataInputStream data_inputstream)
	{
		try
		{
			ArrayList<ContractMainDefBean> result = new ArrayList<>();
			// The header is an int count followed by that many single-byte type codes.
			int i = data_inputstream.readInt();
			types = new int[i];
			for (int n = 0; n < types.length; n++)
			{
				types[n] = data_inputstream.readByte();
			}
			int y = data_inputstream.readInt();
			for (int r = 0; r < y; r++)
			{
				ContractMainDefBean bean = new ContractMainDefBean();
				bean.Id = data_inputstream.readInt();
				// In the file, Phase comes before the names, which is not the order in which the
				// fields are declared.
				bean.Phase = data_inputstream.readInt();
				for (int m = 0; m < bean.Name.length; m++)
				{
					bean.Name[m] = data_inputstream.readUTF();
				}
				for (int m = 0; m < bean.Desc.length; m++)
				{
					bean.Desc[m] = data_inputstream.readUTF();
				}
				for (int m = 0; m < bean.Descnormal.length; m++)
				{
					bean.Descnormal[m] = data_inputstream.readUTF();
				}
				for (int m = 0; m < bean.DescBuy1.length; m++)
				{
					bean.DescBuy1[m] = data_inputstream.readUTF();
				}
				for (int m = 0; m < bean.DescBuy2.length; m++)
				{
					bean.DescBuy2[m] = data_inputstream.readUTF();
				}
				// Rewards are "type_id_count" entries separated by '|' or ' '
				{
					String t = data_inputstream.readUTF();
					// Turning '|' into a space lets both separators share one split. For example,
					// "1_1001_5|2_3_10" gives two rewards: type 1, id 1001, finalSum 5, and type
					// 2, id 3, finalSum 10. Every entry needs three numeric parts, otherwise
					// parseInt or the array index throws and the whole load is abandoned.
					t = t.replace("|", " ");
					String[] e = t.split(" ");
					for (int m = 0; m < e.length; m++) {
						RewardBean t0 = new RewardBean();
						String[] s = e[m].split("_");
						t0.type = Integer.parseInt(s[0]);
						t0.id = Integer.parseInt(s[1]);
						t0.finalSum = Integer.parseInt(s[2]);
						bean.Buy1Pack.add(t0);
					}
				}
				{
					// The second pack string uses the same "type_id_count" format as the first.
					String t = data_inputstream.readUTF();
					t = t.replace("|", " ");
					String[] e = t.split(" ");
					for (int m = 0; m < e.length; m++) {
						RewardBean t0 = new RewardBean();
						String[] s = e[m].split("_");
						t0.type = Integer.parseInt(s[0]);
						t0.id = Integer.parseInt(s[1]);
						t0.finalSum = Integer.parseInt(s[2]);
						bean.Buy2Pack.add(t0);
					}
				}
				bean.StartTimeStr = data_inputstream.readUTF();
				// The deprecated Date setters work in the local time zone. The day is set to 1
				// before the month, so a current day such as the 31st cannot roll the new month
				// into the next one. The real day is set once year and month are in place. For
				// example, "202403151230" gives 15 March 2024, 12:30:00; the string needs at least
				// 12 characters.
				bean.StartTime.setSeconds(00);
				bean.StartTime.setMinutes(Integer.parseInt(bean.StartTimeStr.substring(10, 12)));
				bean.StartTime.setDate(1);
				bean.StartTime.setMonth(Integer.parseInt(bean.StartTimeStr.substring(4, 6)) - 1);
				bean.StartTime.setYear(Integer.parseInt(bean.StartTimeStr.substring(0, 4)) - 1900);
				bean.StartTime.setDate(Integer.parseInt(bean.StartTimeStr.substring(6, 8)));
				bean.StartTime.setHours(Integer.parseInt(bean.StartTimeStr.substring(8, 10)));
				bean.PreviewTime.setSeconds(00);
				bean.PreviewTime.setMinutes(Integer.parseInt(bean.StartTimeStr.substring(10, 12)));
				bean.PreviewTime.setDate(1);
				bean.PreviewTime.setMonth(Integer.parseInt(bean.StartTimeStr.substring(4, 6)) - 1);
				bean.PreviewTime.setYear(Integer.parseInt(bean.StartTimeStr.substring(0, 4)) - 1900);
				bean.PreviewTime.setDate(Integer.parseInt(bean.StartTimeStr.substring(6, 8)));
				// PreviewTime is StartTime moved back nine hours. Date is lenient, so a start hour
				// of 05 becomes setHours(-4), which is 20:00 on the day before.
				bean.PreviewTime.setHours(Integer.parseInt(bean.StartTimeStr.substring(8, 10)) - 9);
				// EndTime is built from its own string with the same digit positions.
				bean.EndTimeStr = data_inputstream.readUTF();
				bean.EndTime.setSeconds(00);
				bean.EndTime.setMinutes(Integer.parseInt(bean.EndTimeStr.substring(10, 12)));
				bean.EndTime.setDate(1);
				bean.EndTime.setMonth(Integer.parseInt(bean.EndTimeStr.substring(4, 6)) - 1);
				bean.EndTime.setYear(Integer.parseInt(bean.EndTimeStr.substring(0, 4)) - 1900);
				bean.EndTime.setDate(Integer.parseInt(bean.EndTimeStr.substring(6, 8)));
				bean.EndTime.setHours(Integer.parseInt(bean.EndTimeStr.substring(8, 10)));
				result.add(bean);
			}
			data_inputstream.close();
			// The new list is published only after all rows are read, so a failure part-way leaves
			// datas as it was.
			datas = result;
		}
		catch (Exception e) {
			e.printStackTrace();
			try {
				data_inputstream.close();
			} catch (Exception ignored) {
			}
		}
		// Returns the new list on success, or the list datas held before on failure.
		return datas;
	}
}
