/*
 * Loads the assistant's keyword, question and answer table from a binary file into the static
 * datas list; load() chooses the file or classpath source by OS name and load(DataInputStream)
 * parses it.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class AssistantDef {
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;
	
	public static class AssistantDefBean {
		/**
		 * Each field holds two strings, read in the order index 0 then index 1.
		 */
		public String[] Keyword = new String[2];
		public String[] Question = new String[2];
		public String[] Answer = new String[2];
	}
	
	public static ArrayList<AssistantDefBean> datas = new ArrayList<AssistantDefBean>();
	
	public static ArrayList<AssistantDefBean> load() {
		try {
			DataInputStream dis;
			String mOSName = System.getProperties().getProperty("os.name");
			if (!mOSName.toLowerCase().startsWith("win")) {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Assistant.bin"));
			} else {
				File file = new File(Statics.resPath + "def/Assistant.bin");
				dis = new DataInputStream(new FileInputStream(file));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return datas;
	}

	public static ArrayList<AssistantDefBean> load(DataInputStream read) {
		// A null stream leaves datas untouched and returns it.
		if(read == null) {
			return datas;
		}
		
		try {
			ArrayList<AssistantDefBean> res = new ArrayList<AssistantDefBean>();
			types = new int[read.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = read.readByte();
			}
			int size = read.readInt();
			for (int i = 0; i < size; i++) {
				AssistantDefBean obj = new AssistantDefBean();
				// Six strings per record in fixed order, each trimmed: both keywords, both
				// questions, both answers.
				obj.Keyword[0] = read.readUTF().trim();
				obj.Keyword[1] = read.readUTF().trim();
				obj.Question[0] = read.readUTF().trim();
				obj.Question[1] = read.readUTF().trim();
				obj.Answer[0] = read.readUTF().trim();
				obj.Answer[1] = read.readUTF().trim();
				res.add(obj);
			}
			// Published only after all records parse; a failure keeps the previous list.
			datas = res;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the stream on success and failure alike.
			try {
				read.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

}
