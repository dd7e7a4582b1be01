/*
 * Loads activity definitions from a binary table into the static datas list. It also turns each
 * activity's markup description into CommonContent items whose images load asynchronously. load()
 * picks a source stream by OS name and hands it to load(DataInputStream), which reads a header of
 * type bytes and then a counted run of fixed-order records. parse fills a bean's contents and
 * marks it loaded, while loadFinished reports whether every item's image is ready.
 * testActivityTime edits the beans in datas in place, so it does nothing until a load has filled
 * that list.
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

public class ActivityMainDef {
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	/**
	 * Replaced on every call to load(DataInputStream) with the header bytes, before any record is
	 * read, so a load that fails midway can leave it updated while datas keeps its old list.
	 */
	public static int[] types;
	public static final int TYPE_NEW_SERVER = 0;//新服公告
	public static final int TYPE_LONGTERM = 1;// 常驻活动
	public static final int TYPE_TIME_LIMITED = 2;//限时活动
	public static final int TYPE_FESTIVAL = 3;//节日活动
	public static final int TYPE_DYNAMIC = 4;//动态活动
	public static final int TYPE_DAILY = 5;// 每日日志

	public static final int LABEL_NONE = 0;//无标签
	public static final int LABEL_TIME_LIMIT = 1;//限时
	public static final int LABEL_HOT = 2;//热门
	public static final int LABEL_VIP = 3;//VIP
	public static class ActivityMainDefBean {
		public int ID;
		public int Order;
		public String[] Name = new String[4];
		public int DescType;
		public String[] Desc = new String[4];
		public int Label;
		public int ActivityType;
		public String StartTimeStr = "";
		public String EndTimeStr = "";
		public Date StartTime = new Date();
		public Date EndTime = new Date();
		public ArrayList<Integer> ChildID = new ArrayList<Integer>();
		public int preReportDay;
		public int VersionNo;

		/**
		 * Rebuilt by parse; getContents hands out this same list object, so callers see later
		 * re-parses.
		 */
		private ArrayList<CommonContent> contents = new ArrayList<CommonContent>();
		/**
		 * Set true at the end of parse or through setLoaded; it says nothing about whether images
		 * have arrived, which loadFinished checks.
		 */
		private boolean loaded;

		public void setLoaded(boolean b) {
			loaded = b;
		}
		public boolean isLoaded() {
			return loaded;
		}
		
		/**
		 * Set by load only when the start time string is exactly twelve zeros.
		 */
		public boolean LongTermActivity;

		public ArrayList<CommonContent> getContents() {
			return contents;
		}
		/**
		 * 解析形如 <type=img,x=690,y=580,w=205,h=90,imgUrl=xxx> 或
		 * <type=txt,x=10,y=10,w=200,h=0,txtContent=xxx> 的描述
		 * @param desc
		 */
		public void parse(String desc) {
			// Clearing first keeps a second parse of the same bean from appending duplicate items.
			contents.clear();
			// The reluctant .*? matches each <...> block on its own, so
			// "<type=txt,x=1><type=img,x=2>" yields two matches instead of one spanning both; "."
			// does not match line breaks, so a tag split across lines is not found.
			Pattern pa = Pattern.compile("\\<.*?\\>");
			Matcher mm = pa.matcher(desc);
			while (mm.find()) {
				final CommonContent noticeContent = new CommonContent();				
				String group = mm.group();
				String data = group.substring(1, group.length() - 1);
				// Pairs are separated by commas, so a value cannot hold a comma: the text after it
				// becomes a separate key=value piece.
				String[] args = data.split(",");
				for (int i = 0; i < args.length; i++) {
					String[] temp = args[i].split("=");
					temp[0] = temp[0].trim();
					// Type codes: txt is 0, img is 1, progressbar is 2, progressbar_with_scale is
					// 3; an unrecognised type leaves the CommonContent default.
					if (temp[0].equals("type")) {
						if (temp[1].equals("img")) {
							noticeContent.type = 1;
						} else if (temp[1].equals("txt")) {
							noticeContent.type = 0;
						} else if (temp[1].equals("progressbar")){
							noticeContent.type = 2;
						} else if(temp[1].equals("progressbar_with_scale")) {
							noticeContent.type = 3;
						}
					} else if (temp[0].equals("imgUrl")) { // 尝试从本地加载
						// The local copy is named by the URL's last path segment, e.g.
						// ".../a/b/banner.png" is looked up as activity_img/banner.png under the
						// external storage root.
						String imgName = temp[1].substring(temp[1].lastIndexOf("/")+1);
						final FileHandle handle = Gdx.files.external(Sys.sdCardRootSuffix + "activity_img/" + imgName);
						if (handle.exists()) {
							// postRunnable defers image creation to the libGDX render thread, so
							// img is still unset when parse returns; loadFinished is how callers
							// wait for it.
							Gdx.app.postRunnable(new Runnable() {

								@Override
								public void run() {
									try {
										Image image = Image.createImage(handle);
										noticeContent.img = image;
										noticeContent.img.setLinear();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								
							});
						} else {
							// Not cached locally: the URL is fetched with the same handle passed
							// along, and img is assigned only when the callback receives a
							// non-null Image, so a failed fetch leaves it unset.
							Tool.getImageFromUrl(temp[1], handle, new Callback() {
								@Override
								public void callback(Object obj) {
									if(obj != null) {
										noticeContent.img = (Image)obj;
										noticeContent.img.setLinear();
									}
								}
							});
						}
					} else if (temp[0].equals("txtContent")) {
						// A literal backslash followed by n in the data becomes a real line break.
						noticeContent.content = temp[1].replace("\\n", "\n");
					} else if (temp[0].equals("x")) {
						noticeContent.rect.x = Float.parseFloat(temp[1]);
					} else if (temp[0].equals("y")) {
						noticeContent.rect.y = Float.parseFloat(temp[1]);
					} else if (temp[0].equals("w")) {
						noticeContent.rect.width = Float.parseFloat(temp[1]);
					} else if (temp[0].equals("h")) {
						noticeContent.rect.height = Float.parseFloat(temp[1]);
					} else if (temp[0].equals("scale")) {
						noticeContent.scale = temp[1];
					} else if (temp[0].equals("min")) {
						noticeContent.min = Integer.parseInt(temp[1]);
					} else if (temp[0].equals("max")) {
						noticeContent.max = Integer.parseInt(temp[1]);
					} else if (temp[0].equals("split")) {
						// split may repeat within one tag; each occurrence is appended to splits
						// in the order written.
						noticeContent.splits.add(Integer.parseInt(temp[1]));
					}
				}
				// Every matched tag adds an item, even one with no recognised keys.
				contents.add(noticeContent);
			}
			loaded = true;
		}

		/**
		 * 判断资源是否全部加载完毕
		 * @return
		 */
		public boolean loadFinished() {
			// Loaded state is delegated to each CommonContent; with no contents (nothing parsed,
			// or no tags) this returns true.
			for(int i=0;i<contents.size();i++) {
				if(!contents.get(i).isLoaded()) {return false;}
			}
			return true;
		}
		
		
		@Override
		public String toString() {
			return Name[0] + " [" + StartTime + " - " + EndTime + "]"; 
		}
	}
	
	public static ArrayList<ActivityMainDefBean> datas = new ArrayList<ActivityMainDefBean>();
	
	/**
	 * Windows reads the file under Statics.resPath; any other OS reads the classpath resource. An
	 * error while opening is printed and the current datas is returned unchanged.
	 */
	public static ArrayList<ActivityMainDefBean> load() {
		try {
			DataInputStream dis;
			String mOSName = System.getProperties().getProperty("os.name");
			if (!mOSName.toLowerCase().startsWith("win")) {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/ActivityMain2.bin"));
			} else {
				File file = new File(Statics.resPath + "def/ActivityMain2.bin");
				dis = new DataInputStream(new FileInputStream(file));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return datas;
	}

	/**
	 * Record layout: ID, Order, four names, DescType, four descriptions, Label, ActivityType,
	 * start and end time strings, child ID list, preReportDay, VersionNo.
	 */
	public static ArrayList<ActivityMainDefBean> load(DataInputStream read) {
		try {
			ArrayList<ActivityMainDefBean> res = new ArrayList<ActivityMainDefBean>();
			types = new int[read.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = read.readByte();
			}
			int size = read.readInt();
			for (int i = 0; i < size; i++) {
				ActivityMainDefBean obj = new ActivityMainDefBean();
				obj.ID = read.readInt();
				obj.Order = read.readInt();
				for(int j=0;j<obj.Name.length;j++) {
					obj.Name[j] = read.readUTF();
				}
				obj.DescType = read.readInt();
				for(int j=0;j<obj.Desc.length;j++) {
					obj.Desc[j] = read.readUTF();	
				}
				
				obj.Label = read.readInt();
				obj.ActivityType = read.readInt();
				obj.StartTimeStr = read.readUTF();
				// Times are yyyyMMddHHmm read into a Date via the deprecated local-time setters.
				// Day is set to 1 before year and month so a current day like 31 cannot roll
				// February into March, then the real day is set last.
				obj.StartTime.setSeconds(0);				
				obj.StartTime.setMinutes(Integer.parseInt(obj.StartTimeStr.substring(10,12)));
				obj.StartTime.setHours(Integer.parseInt(obj.StartTimeStr.substring(8,10)));
				obj.StartTime.setDate(1);
				obj.StartTime.setYear(Integer.parseInt(obj.StartTimeStr.substring(0,4))-1900);
				obj.StartTime.setMonth(Integer.parseInt(obj.StartTimeStr.substring(4,6))-1);
				obj.StartTime.setDate(Integer.parseInt(obj.StartTimeStr.substring(6,8)));
				// The all-zero string still runs through the setters above and produces a lenient
				// far-past Date; this flag is what marks it long-term.
				if(obj.StartTimeStr.equals("000000000000")) {
					obj.LongTermActivity = true;
				}
				obj.EndTimeStr = read.readUTF();				
				obj.EndTime.setSeconds(0);				
				obj.EndTime.setMinutes(Integer.parseInt(obj.EndTimeStr.substring(10,12)));
				obj.EndTime.setHours(Integer.parseInt(obj.EndTimeStr.substring(8,10)));
				obj.EndTime.setDate(1);
				obj.EndTime.setYear(Integer.parseInt(obj.EndTimeStr.substring(0,4))-1900);
				obj.EndTime.setMonth(Integer.parseInt(obj.EndTimeStr.substring(4,6))-1);
				obj.EndTime.setDate(Integer.parseInt(obj.EndTimeStr.substring(6,8)));
				
				// Comma-separated child IDs; pieces that are not integers are skipped, so "3,x,5"
				// gives [3, 5] and an empty string gives no IDs.
				String dynamicContent = read.readUTF();
				String[] temps = dynamicContent.split(",");
				for(int k=0;k<temps.length;k++) {
					try {  
				        int numericValue = Integer.parseInt(temps[k]);  
				        obj.ChildID.add(numericValue);
				    } catch (Exception e) {
				    }  
				}
				
				obj.preReportDay = read.readInt();
				obj.VersionNo = read.readInt();
				res.add(obj);
			}
			read.close();
			// datas is replaced only after every record parses, so a read or parse failure keeps
			// the previous list.
			datas = res;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				read.close();
			} catch (Exception ignored) {
			}
		}
		return datas;
	}
	/**
	 * 遍历所有活动，如果活动的开始时间晚于设置的测试开始时间，且结束时间早于设置的测试结束时间，那就把这个活动的开始时间改为设置的测试开始时间
	 * @param start 设置的测试开始时间
	 * @param end 设置的测试结束时间
	 */
	public static void testActivityTime(Date start,Date end) {
		// Comparisons are strict, so an activity starting exactly at start or ending exactly at
		// end is left alone; matched beans all receive the same start Date object, not a copy.
		for(int i=0;i<datas.size();i++) {
			ActivityMainDefBean b = datas.get(i);
			if(b.StartTime.after(start) && b.EndTime.before(end)) {
				b.StartTime = start;
				System.out.println("客户端连接测试服务器，更改活动[" + b.Name[0] + "]时间：" + b.StartTime + " - " + b.EndTime);
			}
		}
	}
}
