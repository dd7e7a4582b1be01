/*
 * Loads the training table into datas as FM_FacilityeBean records, reading the file FM_Train.bin
 * rather than a file named after the class. Each record holds an id, one name, an unlock level, a
 * time, an AP cost, five PUnlockLv ints and three TrainAdd ints, with no reward string. The source
 * is a disk file on Windows and a classpath resource elsewhere. datas is swapped in only after the
 * whole file parses.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 训练数值表
 */
public class FM_Training {

	public static ArrayList<FM_FacilityeBean> datas = new ArrayList<FM_FacilityeBean>();

	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;

	public static int[] types;

	public static ArrayList<FM_FacilityeBean> load() {
		try {
			DataInputStream dis;
			if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
				// The file name is FM_Train.bin, not FM_Training.bin; renaming either side breaks
				// the load.
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/FM_Train.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/FM_Train.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<FM_FacilityeBean> load(DataInputStream dis) {
		try {
			ArrayList<FM_FacilityeBean> ls = new ArrayList<FM_FacilityeBean>();
			types = new int[dis.readInt()];
			for(int i=0;i<types.length;i++){
				types[i] = dis.readByte();
			}
			int dataSum = dis.readInt();
			for (int index = 0; index < dataSum; index++) {
				FM_FacilityeBean data = new FM_FacilityeBean();
				data.Id = dis.readInt();
				data.Name = dis.readUTF();
				data.UnlockLv = dis.readInt();
				data.Time = dis.readInt();
				data.APCost = dis.readInt();
				// Five unlock levels and then three TrainAdd values follow in fixed order. An
				// extra or missing int in the file shifts every later record.
				data.PUnlockLv[0] = dis.readInt();
				data.PUnlockLv[1] = dis.readInt();
				data.PUnlockLv[2] = dis.readInt();
				data.PUnlockLv[3] = dis.readInt();
				data.PUnlockLv[4] = dis.readInt();
				data.TrainAdd[0] = dis.readInt();
				data.TrainAdd[1] = dis.readInt();
				data.TrainAdd[2] = dis.readInt();
				ls.add(data);
			}
			// Replaced only after every record has been read; on failure the previous list is
			// returned.
			datas = ls;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

}
