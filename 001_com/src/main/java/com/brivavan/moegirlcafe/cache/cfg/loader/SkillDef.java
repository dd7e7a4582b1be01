/*
 * Loads skill definitions from a binary table into the static datas list, laying their weights end
 * to end so one random number can pick a skill. load() opens def/Skill.bin under Statics.resPath
 * on Windows and as a classpath resource elsewhere, then passes the stream to
 * load(DataInputStream). That method parses the records, gives each bean a half-open range
 * [fromRange, toRange), and stores the total weight in maxRange. A draw in [0, maxRange) then
 * lands in one bean's inRange when all weights are non-negative.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class SkillDef {
	
	/**
	 * Sum of all weights from the last complete load; it stays 0 before any load.
	 */
	public static int maxRange = 0;
	
	public static class SkillDefBean {
		public int ID;
		public String[] Name = new String[4];
		public String[] Desc = new String[4];
		public int Switch;
		public int Type;
		public float Probability;
		public int CD;
		public int RewardType;
		public int RewardID;
		public int Number;
		public int Weight;
		public int fromRange;
		public int toRange;
		/**
		 * Half-open test. A bean with fromRange 3 and toRange 8 accepts 3 through 7, so adjacent
		 * beans never both match, and a zero weight gives an empty range.
		 */
		public boolean inRange(int random) {
			return random>=fromRange&&random<toRange;
		}
	}

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;

	public static ArrayList<SkillDefBean> datas = new ArrayList<SkillDef.SkillDefBean>();

	public static ArrayList<SkillDefBean> load() {
		try {
			DataInputStream dis;
			String OS = System.getProperties().getProperty("os.name")
					.toLowerCase();
			if (OS.startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(
						Statics.resPath + "def/Skill" + ".bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class
						.getResourceAsStream("/def/Skill.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<SkillDefBean> load(DataInputStream dis) {
		try {
			ArrayList<SkillDefBean> tmp = new ArrayList<SkillDefBean>();
			int offsetRange = 0;
			// Header: a count, then one byte per entry kept in types. It must be consumed before
			// the record count can be read.
			types = new int[dis.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int size = dis.readInt();
			for (int l = 0; l < size; l++) {
				SkillDefBean bean = new SkillDefBean();
				bean.ID = dis.readInt();
				for (int i = 0; i < bean.Name.length; i++) {
					bean.Name[i] = dis.readUTF();
				}
				for (int i = 0; i < bean.Desc.length; i++) {
					bean.Desc[i] = dis.readUTF();
				}
				bean.Switch = dis.readInt();
				bean.Type = dis.readInt();
				bean.Probability = dis.readFloat();
				// The stored value is scaled by 1000, so 5 in the file becomes 5000.
				bean.CD = dis.readInt()*1000;
				bean.RewardType = dis.readInt();
				bean.RewardID = dis.readInt();
				bean.Number = dis.readInt();
				bean.Weight = dis.readInt();
				// Ranges accumulate in file order. Weights 3 then 5 give [0,3) and [3,8), and
				// maxRange ends at 8.
				bean.fromRange = offsetRange;
				bean.toRange = bean.Weight+offsetRange;
				offsetRange += bean.Weight;
				tmp.add(bean);
			}
			// Only a complete parse replaces maxRange and datas. On any exception both keep their
			// earlier values, and the earlier datas is what gets returned.
			maxRange = offsetRange;
			datas = tmp;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs whether parsing succeeded or failed, so the stream is closed on both paths.
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}
}
