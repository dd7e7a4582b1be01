/*
 * Loads ActivityFamilyMain.bin into the static datas list and gives each activity a parser for
 * tag-based display content. load() picks a Windows file or a classpath resource.
 * load(DataInputStream) reads the records, turning twelve-digit time strings into Date fields and
 * a comma list into child ids. Separately, parse(String) turns "<key=value,...>" tags into
 * CommonContent items and starts their image loads asynchronously. isLoaded reports that parsing
 * ran, while loadFinished checks the items themselves.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.bean.CommonContent;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FamilyActivityMainDef {

	public static ArrayList<FamilyActivityMainDefBean> datas = new ArrayList<FamilyActivityMainDefBean>();

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;

	public static final int LABEL_NONE = 0;
	public static final int LABEL_TIME_LIMIT = 1;
	public static final int LABEL_HOT = 2;
	public static final int LABEL_VIP = 3;

	public static final int TYPE_NEW_SERVER = 0;
	public static final int TYPE_LONGTERM = 1;
	public static final int TYPE_TIME_LIMITED = 2;
	public static final int TYPE_FESTIVAL = 3;
	public static final int TYPE_DYNAMIC = 4;

	/**
	 * StartTime and EndTime begin as the current time, and load then overwrites them field by
	 * field.
	 */
	public static class FamilyActivityMainDefBean {
		public int ID;
		public int Order;
		public String[] Name = new String[4];
		public int DescType;
		public String[] Desc = new String[4];
		public int Label;
		public int ActivityType;
		public Date StartTime = new Date();
		public Date EndTime = new Date();
		public ArrayList<Integer> ChildID = new ArrayList<Integer>();
		public int preReportDay;

		/**
		 * This is set only when the start string is all zeros; otherwise it stays false.
		 */
		public boolean LongTermActivity;// 长期活动

		/**
		 * parse sets this once all tags are converted, before any image has arrived. setLoaded
		 * lets callers reset it.
		 */
		private boolean loaded;

		public void setLoaded(boolean b) {
			loaded = b;
		}

		public boolean isLoaded() {
			return loaded;
		}

		private ArrayList<CommonContent> contents = new ArrayList<CommonContent>();

		public ArrayList<CommonContent> getContents() {
			return contents;
		}

		/**
		 * Clears earlier items first, so calling parse again replaces the content instead of
		 * appending to it.
		 */
		public void parse(String text) {
			contents.clear();
			// The match is non-greedy, so "<type=txt,x=1><type=img>" yields two tags instead of
			// one match spanning both.
			Matcher m = Pattern.compile("\\<.*?\\>").matcher(text);
			while (m.find()) {
				final CommonContent noticeContent = new CommonContent();
				String s = m.group();
				s = s.substring(1, s.length() - 1);
				// Keys are trimmed but values are not. A value cannot contain ',', and only the
				// text between the first and second '=' is kept. Unknown keys are skipped, but a
				// recognized key with no '=' throws ArrayIndexOutOfBoundsException out of parse.
				String[] s2 = s.split(",");
				for (int i = 0; i < s2.length; i++) {
					String[] s3 = s2[i].split("=");
					s3[0] = s3[0].trim();
					// Maps txt to 0, img to 1, progressbar to 2 and progressbar_with_scale to 3.
					// Any other value leaves the default type.
					if (s3[0].equals("type")) {
						if (s3[1].equals("img")) {
							noticeContent.type = 1;
						} else if (s3[1].equals("txt")) {
							noticeContent.type = 0;
						} else if (s3[1].equals("progressbar")) {
							noticeContent.type = 2;
						} else if (s3[1].equals("progressbar_with_scale")) {
							noticeContent.type = 3;
						}
					} else if (s3[0].equals("imgUrl")) {
						String imgUrl = s3[1];
						// Only the last path segment names the local copy, so a value ending in
						// "/a/b.png" is looked up as activity_img/b.png under
						// Sys.sdCardRootSuffix.
						imgUrl = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
						final FileHandle handle = Gdx.files.external(Sys.sdCardRootSuffix + "activity_img/" + imgUrl);
						if (handle.exists()) {
							// A local file is turned into an Image inside a runnable posted to the
							// libGDX application loop. The image is therefore not yet set when
							// parse returns.
							Gdx.app.postRunnable(new Runnable() {

								@Override
								public void run() {
									try {
										noticeContent.img = Image.createImage(handle);
										noticeContent.img.setLinear();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							});
						} else {
							// With no local file, the full value rather than the trimmed name goes
							// to Tool.getImageFromUrl along with the handle. The callback stores
							// the image only when it receives a non-null object.
							Tool.getImageFromUrl(s3[1], handle, new Callback() {

								@Override
								public void callback(Object o) {
									if (o != null) {
										noticeContent.img = (Image) o;
										noticeContent.img.setLinear();
									}
								}
							});
						}
					} else if (s3[0].equals("txtContent")) {
						// Turns the two characters backslash and n into a real line break.
						noticeContent.content = s3[1].replace("\\n", "\n");
					} else if (s3[0].equals("x")) {
						noticeContent.rect.x = Float.parseFloat(s3[1]);
					} else if (s3[0].equals("y")) {
						noticeContent.rect.y = Float.parseFloat(s3[1]);
					} else if (s3[0].equals("w")) {
						noticeContent.rect.width = Float.parseFloat(s3[1]);
					} else if (s3[0].equals("h")) {
						noticeContent.rect.height = Float.parseFloat(s3[1]);
					} else if (s3[0].equals("scale")) {
						noticeContent.scale = s3[1];
					} else if (s3[0].equals("min")) {
						noticeContent.min = Integer.parseInt(s3[1]);
					} else if (s3[0].equals("max")) {
						noticeContent.max = Integer.parseInt(s3[1]);
					} else if (s3[0].equals("split")) {
						// split may repeat, and values are appended in order, so
						// "split=30,split=60" gives [30, 60].
						noticeContent.splits.add(Integer.parseInt(s3[1]));
					}
				}
				contents.add(noticeContent);
			}
			loaded = true;
		}

		/**
		 * Relies on each CommonContent's own isLoaded. With no items it returns true at once.
		 */
		public boolean loadFinished() {
			for (int i = 0; i < contents.size(); i++) {
				if (!contents.get(i).isLoaded()) {
					return false;
				}
			}
			return true;
		}

		@Override
		public String toString() {
			return Name[0] + " [" + StartTime + " - " + EndTime + "]";
		}

	}

	/**
	 * If opening the file or resource throws, returns the current datas unchanged.
	 */
	public static ArrayList<FamilyActivityMainDefBean> load() {
		try {
			if(System.getProperties().getProperty("os.name").toLowerCase()
                    .startsWith("win")){
				return load(new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/ActivityFamilyMain.bin"))));
			}else{
				return load(new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/ActivityFamilyMain.bin")));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return datas;
		}
	}

	public static ArrayList<FamilyActivityMainDefBean> load(DataInputStream in) {
		try {
			ArrayList<FamilyActivityMainDefBean> temp = new ArrayList<FamilyActivityMainDefBean>();
			types = new int[in.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = in.readByte();
			}
			String[] ss1;
			int len = in.readInt();
			for (int i = 0; i < len; i++) {
				FamilyActivityMainDefBean t = new FamilyActivityMainDefBean();
				t.ID = in.readInt();
				t.Order = in.readInt();
				for (int j = 0; j < t.Name.length; j++) {
					t.Name[j] = in.readUTF();
				}
				t.DescType = in.readInt();
				for (int j = 0; j < t.Desc.length; j++) {
					t.Desc[j] = in.readUTF();
				}
				t.Label = in.readInt();
				t.ActivityType = in.readInt();

				// times are stored as yyyyMMddHHmm
				String stringTime = in.readUTF();
				// Fields are set smallest first, and the day is parked at 1 before the year and
				// month change. Date is lenient, so a current day of 31 with a 30-day target month
				// would otherwise roll into the next month before the real day is set.
				t.StartTime.setSeconds(0);
				t.StartTime.setMinutes(Integer.parseInt(stringTime.substring(10, 12)));
				t.StartTime.setHours(Integer.parseInt(stringTime.substring(8, 10)));
				t.StartTime.setDate(1);
				// Characters 0 to 3 hold the year, stored as an offset from 1900. Characters 4 and
				// 5 hold the month, made zero-based, so 12 becomes 11.
				t.StartTime.setYear(Integer.parseInt(stringTime.substring(0, 4)) - 1900);
				t.StartTime.setMonth(Integer.parseInt(stringTime.substring(4, 6)) - 1);
				t.StartTime.setDate(Integer.parseInt(stringTime.substring(6, 8)));

				// An all-zero start string marks a long-term activity. The Date fields are still
				// filled from those zeros.
				if (stringTime.equals("000000000000")) {
					t.LongTermActivity = true;
				}

				// The end string uses the same layout. A string shorter than twelve characters
				// throws, which aborts the whole load and keeps the old datas.
				stringTime = in.readUTF();
				t.EndTime.setSeconds(0);
				t.EndTime.setMinutes(Integer.parseInt(stringTime.substring(10, 12)));
				t.EndTime.setHours(Integer.parseInt(stringTime.substring(8, 10)));
				t.EndTime.setDate(1);
				t.EndTime.setYear(Integer.parseInt(stringTime.substring(0, 4)) - 1900);
				t.EndTime.setMonth(Integer.parseInt(stringTime.substring(4, 6)) - 1);
				t.EndTime.setDate(Integer.parseInt(stringTime.substring(6, 8)));

				String txt = in.readUTF();
				// Tokens that fail to parse are skipped, including empty ones and ones with
				// spaces. So "101,102,,x" gives [101, 102], and an empty string gives no ids.
				ss1 = txt.split(",");
				for (int j = 0; j < ss1.length; j++) {
					try {
						int id = Integer.parseInt(ss1[j]);
						t.ChildID.add(id);
					} catch (Exception ex) {

					}
				}
				t.preReportDay = in.readInt();

				temp.add(t);
			}
			// datas changes only after every record parses.
			datas = temp;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception ignored) {
			}
		}
		return datas;
	}
}
