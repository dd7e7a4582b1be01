/*
 * Loads a binary table of collection-rank reward rows into a static list of nested bean objects.
 * load() first empties the shared list, then opens the table from a file or the classpath and
 * passes the stream to load(in). load(in) parses each row in a fixed field order and replaces
 * datas with the new list only after the whole stream has been read and closed.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class CollectRankRewardDefDef {
	public static final int BYTE = 0;
	public static final int INT = 2;
	public static final int SHORT = 1;
	public static final int STRING = 3;
	public static ArrayList<CollectRankRewardDefDefBean> datas = new ArrayList();
	public static int[] types;


    /**
     * The current list is cleared before the read, so a failed load returns an empty list rather
     * than the earlier rows. On Windows and on "Mac OS X", the file under Statics.resPath is used,
     * and every other system reads the classpath resource.
     */
    public static ArrayList<CollectRankRewardDefDefBean> load() {
    	datas.clear();
		DataInputStream in = null;
		try {
			String osName = System.getProperties().getProperty("os.name");

			if ((osName.toLowerCase().startsWith("win")) || (osName.startsWith("Mac OS X"))) {
				in = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/CollectRankRewardDef.bin")));
			} else {
				in = new DataInputStream(CollectRankRewardDefDef.class.getResourceAsStream("/def/CollectRankRewardDef.bin"));
			}
			return load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<CollectRankRewardDefDefBean> load(DataInputStream in) {
		try {
			ArrayList<CollectRankRewardDefDefBean> values = new ArrayList<CollectRankRewardDefDefBean>();
			int len = in.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = in.readByte();
			}
			// Each row is an int Id, four strings for name and four for name2, two limit ints,
			// then two strings passed to RewardBean.decodeList.
			int len2 = in.readInt();
			for (int i = 0; i < len2; i++) {
				CollectRankRewardDefDefBean data = new CollectRankRewardDefDefBean();
				data.Id = in.readInt();
				data.name[0] = in.readUTF();
				data.name[1] = in.readUTF();
				data.name[2] = in.readUTF();
				data.name[3] = in.readUTF();

				data.name2[0] = in.readUTF();
				data.name2[1] = in.readUTF();
				data.name2[2] = in.readUTF();
				data.name2[3] = in.readUTF();

				data.LowerLimit = in.readInt();
				data.UpperLimit = in.readInt();

				data.RewardPlayer = RewardBean.decodeList(in.readUTF());
				data.RewardFM = RewardBean.decodeList(in.readUTF());
				values.add(data);
			}
			// Closing happens before publishing, so an error from close discards the rows that
			// were just parsed.
			in.close();
			datas = values;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				in.close();
			} catch (Exception ignored) {
			}
		}
        return datas;
	}
	
	/**
	 * Holds one row of the table. Both name arrays are allocated with four slots to match the four
	 * strings read for each.
	 */
	public static class CollectRankRewardDefDefBean{
		public int Id;

		public String[] name = new String[4];
		public String[] name2 = new String[4];

		public int LowerLimit;
		public int UpperLimit;

		public ArrayList<RewardBean> RewardPlayer;
		public ArrayList<RewardBean> RewardFM;
	}
}
