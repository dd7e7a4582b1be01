/*
 * Reads per-level contract reward rows from a binary table, optionally keeping only one phase,
 * into the static datas list. save() writes datas back out in the same layout. Each row carries
 * three reward strings, each parsed into a RewardBean list unless it is the word null in any case.
 * The original strings are kept on the bean, and save() writes those strings rather than the
 * parsed lists.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ContractRewardDef {
	/**
	 * The Str fields hold the source text that save() writes back; the lists are parsed from them
	 * once at load time.
	 */
	public static class ContractRewardDefBean extends SerializableBean {
		public int Id;
		public int Phase;
		public int Lv;
		public String NormalRewardStr = "";
		public String ContractReward1Str = "";
		public String ContractReward2Str = "";
		public ArrayList<RewardBean> NormalReward = new ArrayList<>();
		public ArrayList<RewardBean> ContractReward1 = new ArrayList<>();
		public ArrayList<RewardBean> ContractReward2 = new ArrayList<>();
		public boolean ShowReward;

		/**
		 * Index 0 gives the normal reward, 1 the first contract reward and 2 the second; any other
		 * index returns null.
		 */
		public ArrayList<RewardBean> getReward(int index)
		{
			if (index == 0) {
				return NormalReward;
			}
			if (index == 1) {
				return ContractReward1;
			}
			if (index == 2)
				return ContractReward2;
			return null;
		}

	}

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static final int ANI = 4;
	public static final int FLOAT = 5;
	public static final int LONG = 6;
	public static final int BOOLEAN = 7;
	public static final int REWARD_BEAN = 8;
	public static final int REWARD_BEANS = 9;

	/**
	 * save() writes these codes back, so it needs an earlier load to have set them. Without that,
	 * types is null and the exception is caught, leaving an empty byte array.
	 */
	public static int[] types;

	/**
	 * Holds only the rows that passed the phase filter, so save() after a filtered load writes
	 * just that subset.
	 */
	public static ArrayList<ContractRewardDefBean> datas = new ArrayList<>();

	/**
	 * datas is not cleared first here, so a failed open returns whatever an earlier load left.
	 */
	public static ArrayList<ContractRewardDefBean> load(int phase)
	{
		try {
			String osName = System.getProperties().getProperty("os.name");
			DataInputStream data_inputstream;
			if ((osName.toLowerCase().startsWith("win")) || (osName.startsWith("Mac OS X"))) {
				data_inputstream = new DataInputStream(new FileInputStream(new File(
						Statics.resPath+"def/ContractReward.bin")));
			} else {
				data_inputstream = new DataInputStream(
						ContractRewardDef.class.getResourceAsStream("/def/ContractReward.bin"));
			}
			ArrayList<ContractRewardDefBean> result = load(phase, data_inputstream);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return datas;
		}
	}

	public static ArrayList<ContractRewardDefBean> load(int phase, DataInputStream data_inputstream)
	{
		try {
			// Phases in the data are 1-based; -1 keeps every entry
			int dataPhase = phase + 1;
			ArrayList<ContractRewardDefBean> result = new ArrayList<>();
			int i = data_inputstream.readInt();
			types = new int[i];
			for (int n = 0; n < types.length; n++) {
				types[n] = data_inputstream.readByte();
			}
			int y = data_inputstream.readInt();
			for (int r = 0; r < y; r++) {
				ContractRewardDefBean bean = new ContractRewardDefBean();
				bean.Id = data_inputstream.readInt();
				bean.Phase = data_inputstream.readInt();
				bean.Lv = data_inputstream.readInt();

				bean.NormalRewardStr = data_inputstream.readUTF();
				// "null", "NULL" and so on give an empty list; any other text must be space- or
				// '|'-separated "type_id_count" entries, such as "1_5_100".
				if (bean.NormalRewardStr.toLowerCase().equals("null") == false) {
					String t = bean.NormalRewardStr;
					t = t.replace("|", " ");
					String[] e = t.split(" ");
					for (int j = 0; j < e.length; j++) {
						RewardBean t0 = new RewardBean();
						String[] s = e[j].split("_");
						t0.type = Integer.parseInt(s[0]);
						t0.id = Integer.parseInt(s[1]);
						t0.finalSum = Integer.parseInt(s[2]);
						bean.NormalReward.add(t0);
					}
				}

				bean.ContractReward1Str = data_inputstream.readUTF();
				if (bean.ContractReward1Str.toLowerCase().equals("null") == false) {
					String t = bean.ContractReward1Str;
					t = t.replace("|", " ");
					String[] e = t.split(" ");
					for (int j = 0; j < e.length; j++) {
						RewardBean t0 = new RewardBean();
						String[] s = e[j].split("_");
						t0.type = Integer.parseInt(s[0]);
						t0.id = Integer.parseInt(s[1]);
						t0.finalSum = Integer.parseInt(s[2]);
						bean.ContractReward1.add(t0);
					}
				}

				bean.ContractReward2Str = data_inputstream.readUTF();
				if (bean.ContractReward2Str.toLowerCase().equals("null") == false) {
					String t = bean.ContractReward2Str;
					t = t.replace("|", " ");
					String[] e = t.split(" ");
					for (int j = 0; j < e.length; j++) {
						RewardBean t0 = new RewardBean();
						String[] s = e[j].split("_");
						t0.type = Integer.parseInt(s[0]);
						t0.id = Integer.parseInt(s[1]);
						t0.finalSum = Integer.parseInt(s[2]);
						bean.ContractReward2.add(t0);
					}
				}
				// ShowReward is the last field in each row.
				bean.ShowReward = data_inputstream.readBoolean();

				// Rows that fail the filter are still read in full, which keeps the stream lined
				// up with the next row.
				if ((phase == -1) || (bean.Phase == dataPhase)) {
					result.add(bean);
				}
			}
			data_inputstream.close();
			// The filtered list replaces datas only when every row has parsed.
			datas = result;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * Writes the header and the rows in the same order load reads them. Reward lists are not
	 * consulted, so a list that changes without its Str field is not saved. On an exception the
	 * bytes written so far are still returned.
	 */
	public static byte[] save()
	{
		ByteArrayOutputStream _byte = new ByteArrayOutputStream();
		try {
			DataOutputStream data_inputstream = new DataOutputStream(_byte);
			data_inputstream.writeInt(types.length);
			for (int n = 0; n < types.length; n++) {
				data_inputstream.writeByte(types[n]);
			}
			data_inputstream.writeInt(datas.size());
			for (int r = 0; r < datas.size(); r++) {
				ContractRewardDefBean bean = datas.get(r);

				data_inputstream.writeInt(bean.Id);

				data_inputstream.writeInt(bean.Phase);

				data_inputstream.writeInt(bean.Lv);

				data_inputstream.writeUTF(bean.NormalRewardStr);

				data_inputstream.writeUTF(bean.ContractReward1Str);

				data_inputstream.writeUTF(bean.ContractReward2Str);

				data_inputstream.writeBoolean(bean.ShowReward);
			}
			// Closing flushes the DataOutputStream into the byte buffer before toByteArray reads
			// it.
			data_inputstream.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return _byte.toByteArray();
	}
}
