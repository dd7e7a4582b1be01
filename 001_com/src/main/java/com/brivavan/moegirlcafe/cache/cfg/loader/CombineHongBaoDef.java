/*
 * Loads one row per entry from a binary table: an id, four Name, four Desc and four ActiveDesc
 * strings, ActiveType, an exchange reward, its exchange count, a display flag, Quality and
 * Storage. Loading follows the same pattern as the other loaders here: choose a file or a
 * classpath resource by OS, read the column type header, build the rows in a local list and
 * publish it to the static datas. Each bean can also turn a tagged markup string into
 * CommonContent items through parse. For image tags, parse loads the picture from external storage
 * on the app thread, or fetches it from its URL when it is not stored there.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.bean.CommonContent;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CombineHongBaoDef {

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	/**
	 * One code per column from the header, replaced on every load.
	 */
	public static int[] types;

	public static ArrayList<CombineHongbaoDefBean> datas = new ArrayList<CombineHongBaoDef.CombineHongbaoDefBean>();

	public static ArrayList<CombineHongbaoDefBean> load() {
		DataInputStream dis;
		try {
			if (System.getProperties().getProperty("os.name")
					.toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(
						Statics.resPath + "def/CombineHongBao.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class
						.getResourceAsStream("/def/CombineHongBao.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<CombineHongbaoDefBean> load(DataInputStream dis) {
		// A null stream returns null rather than the current list, so direct callers must handle
		// null.
		if (dis == null) {
			return null;
		}
		try {
			// The static list is swapped only after all rows are read; an exception leaves the
			// previous list in place.
			ArrayList<CombineHongbaoDefBean> datas = new ArrayList<CombineHongBaoDef.CombineHongbaoDefBean>();

			int dlen = dis.readInt();
			types = new int[dlen];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int len = dis.readInt();
			for (int i = 0; i < len; i++) {
				CombineHongbaoDefBean bean = new CombineHongbaoDefBean();
				bean.Id = dis.readInt();
				bean.Name[0] = dis.readUTF();
				bean.Name[1] = dis.readUTF();
				bean.Name[2] = dis.readUTF();
				bean.Name[3] = dis.readUTF();

				bean.Desc[0] = dis.readUTF();
				bean.Desc[1] = dis.readUTF();
				bean.Desc[2] = dis.readUTF();
				bean.Desc[3] = dis.readUTF();

				bean.ActiveDesc[0] = dis.readUTF();
				bean.ActiveDesc[1] = dis.readUTF();
				bean.ActiveDesc[2] = dis.readUTF();
				bean.ActiveDesc[3] = dis.readUTF();

				bean.ActiveType = dis.readInt();

				String reward = dis.readUTF();
				// The field must have the form "type_id_sum" with integer parts: "2_15_100" gives
				// RewardBean(2, 15, 100). Extra parts are ignored. Fewer parts, or a non-numeric
				// part, throws and aborts the whole load.
				String[] reward1 = reward.split("_");
				int type = Integer.parseInt(reward1[0]);
				int id = Integer.parseInt(reward1[1]);
				int finalSum = Integer.parseInt(reward1[2]);
				bean.Exchange = new RewardBean(type, id, finalSum);
				bean.ExchangeTimes = dis.readInt();

				bean.Display = dis.readBoolean();
				bean.Quality = dis.readInt();
				bean.Storage = dis.readInt();

				datas.add(bean);
			}

			CombineHongBaoDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns the static field: the new list on success, the previous one on failure.
		return datas;
	}

	public static class CombineHongbaoDefBean {
		public int Id;
		public String[] Name = new String[4];
		public String[] Desc = new String[4];
		public String[] ActiveDesc = new String[4];
		public RewardBean Exchange = new RewardBean();
		public int ActiveType;
		public int ExchangeTimes;
		public boolean Display;
		public int Quality;
		public int Storage;

		/**
		 * One list per bean, reused by every call to parse; it is cleared on each call, so a list
		 * returned earlier is emptied and refilled.
		 */
		private ArrayList<CommonContent> contents = new ArrayList<CommonContent>();

		public ArrayList<CommonContent> getContents() {
			return contents;
		}

		/**
		 * Each <...> segment becomes one CommonContent, and the match is non-greedy, so
		 * "<a=1><b=2>" gives two segments. Inside a segment, pairs are separated by ',' and split
		 * on '='; keys are trimmed but values are not. A value that itself holds '=' is cut at
		 * that sign. Unknown keys are ignored. A known key with no '=' throws out of parse and
		 * leaves contents partly filled.
		 */
		public ArrayList<CommonContent> parse(String str) {
			contents.clear();

			Pattern p = Pattern.compile("\\<.*?\\>");
			Matcher m = p.matcher(str);
			while (m.find()) {
				// 起一个容器装截取的数据之便于分析
				final CommonContent noticeContent = new CommonContent();
				String arrgroup = m.group();
				// Drops the enclosing angle brackets.
				arrgroup = arrgroup.substring(1, arrgroup.length() - 1);
				String[] arrValue = arrgroup.split(",");
				for (int i = 0; i < arrValue.length; i++) {
					String[] values = arrValue[i].split("=");
					values[0] = values[0].trim();
					// Maps txt to 0, img to 1, progressbar to 2 and progressbar_with_scale to 3;
					// any other value leaves type at its default.
					if (values[0].equals("type")) {
						if (values[1].equals("img")) {
							noticeContent.type = 1;
						} else if (values[1].equals("txt")) {
							noticeContent.type = 0;
						} else if (values[1].equals("progressbar")) {
							noticeContent.type = 2;
						} else if (values[1].equals("progressbar_with_scale")) {
							noticeContent.type = 3;
						}
					} else if (values[0].equals("imgUrl")) {
						// Only the last path segment of the URL is kept as the cached file name,
						// so ".../a/b.png" is looked up as activity_img/b.png.
						String str1 = values[1].substring(values[1]
								.lastIndexOf("/") + 1);
						final FileHandle handle = Gdx.files.external(Sys.sdCardRootSuffix + "activity_img/" + str1);
						if (handle.exists()) {
							// The image is created inside a posted runnable, so img is still unset
							// when parse returns and is filled in later on the app thread.
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									try {
										Image wu_img = Image.createImage(handle);
										noticeContent.img = wu_img;
										noticeContent.img.setLinear();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							});
						} else {
							// When there is no local file, the full URL and the handle go to
							// Tool.getImageFromUrl; img is set only if the callback receives
							// non-null data.
							Tool.getImageFromUrl(values[1], handle, new Callback() {
								@Override
								public void callback(Object data) {
									if (data != null) {
										noticeContent.img = (Image) data;
										noticeContent.img.setLinear();
									}
								}
							});
						}
					} else if (values[0].equals("txtContent")) {
						// Turns the two-character sequence backslash-n into a real newline.
						noticeContent.content = values[1].replace("\\n", "\n");
					} else if (values[0].equals("x")) {
						noticeContent.rect.x = Float
								.parseFloat(values[1]);
					} else if (values[0].equals("y")) {
						noticeContent.rect.y = Float
								.parseFloat(values[1]);
					} else if (values[0].equals("w")) {
						noticeContent.rect.width = Float
								.parseFloat(values[1]);
					} else if (values[0].equals("h")) {
						noticeContent.rect.height = Float
								.parseFloat(values[1]);
					} else if (values[0].equals("scale")) {
						noticeContent.scale = values[1];
					} else if (values[0].equals("min")) {
						noticeContent.min = Integer.parseInt(values[1]);
					} else if (values[0].equals("max")) {
						noticeContent.max = Integer.parseInt(values[1]);
					} else if (values[0].equals("split")) {
						// split may appear several times in a segment; each one is appended.
						noticeContent.splits.add(Integer.parseInt(values[1]));
					}
				}
				contents.add(noticeContent);
			}
			return contents;
		}
	}

}
