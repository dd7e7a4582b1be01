/*
 * Loads staff definitions from def/Staff.bin and sorts them into the static lists used for random
 * rolls. load(DataInputStream) reads each record in a fixed field order, builds per-language
 * longDesc text from the profile fields, and parses start and end times. It then adds the bean to
 * datas, to datasRollTypeLottery when Lottery is set, and multi times to the roll list for its
 * Type. All lists are built locally and assigned together only after the whole file parses.
 * getRandomWords() later picks a phrase from a bean's words table by its position in datas and by
 * Lan.TYPE.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;

public class StaffDef {
	public static class StaffDefBean {
		public int Id;
		public String[] Name = new String[4];
		public int Gender;

		public int Type;
		public int Character;
		public int Place;
		public int SPAnimIndex;
		public int favDish;
		
		/**
		 * After load, entries 0 and 1 are always 100; only 2 to 4 come from the file.
		 */
		public int[] Piece = new int[5];
		public int Weight;
		public int multi;

		/**
		 * Profile arrays with one entry per language slot. A stored "null" becomes Java null (简介
		 * becomes an empty string instead), and every other value adds a labelled line to
		 * longDesc.
		 */
		public String[] 昵称 = new String[4];
		public String[] 声优 = new String[4];
		public String[] 性别 = new String[4];
		public String[] 年龄 = new String[4];
		public String[] 生日 = new String[4];
		public String[] 星座 = new String[4];
		public String[] 身高 = new String[4];
		public String[] 体重 = new String[4];
		public String[] 三围 = new String[4];
		public String[] 血型 = new String[4];
		public String[] 性格 = new String[4];
		public String[] 学校 = new String[4];
		public String[] 兴趣爱好 = new String[4];
		public String[] 喜欢的食物 = new String[4];
		public String[] 简介 = new String[4];

		/**
		 * Per-language text joined from the labelled profile values, one line per non-"null"
		 * field.
		 */
		public String[] longDesc = new String[4];

		/**
		 * Indexed as [word type][language][phrase]. The first index matches the WORD_TYPE_
		 * constants, and the phrase arrays are created by load().
		 */
		public String[][][] words = new String[4][4][];

		public String[] SpName = new String[4];
		
		/**
		 * Both start at construction time, and load() overwrites them field by field.
		 */
		public Date StartTime= new Date();
		public Date EndTime= new Date();
		
		public boolean Lottery;
		
		public boolean HaveSpecialAvatar;
		/**
		 * Defaults to true until load() reads the flag. When it is false for Types 4 to 6, the
		 * bean also goes into the matching _2 roll list.
		 */
		public boolean HaveNormalAVatar = true;
		
		public StaffDefBean() {
			
		}
		
		/**
		 * Both lookups use the current Lan.TYPE as the language index.
		 */
		public String getName(boolean special) {
			if(special) return SpName[Lan.TYPE];
			
			return Name[Lan.TYPE];
		}
		
	}

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;

	public static ArrayList<StaffDefBean> datas = new ArrayList<StaffDef.StaffDefBean>();
	/**
	 * Roll lists, one per Type. A bean appears multi times in the list for its Type, so uniform
	 * picks over a list favour beans with larger multi.
	 */
	public static ArrayList<StaffDefBean> datasRollType1 = new ArrayList<StaffDef.StaffDefBean>();
	public static ArrayList<StaffDefBean> datasRollType2 = new ArrayList<StaffDef.StaffDefBean>();
	public static ArrayList<StaffDefBean> datasRollType3 = new ArrayList<StaffDef.StaffDefBean>();
	public static ArrayList<StaffDefBean> datasRollType4 = new ArrayList<StaffDef.StaffDefBean>();
	/**
	 * The _2 lists hold only beans of that Type whose HaveNormalAVatar is false, repeated multi
	 * times like the main list.
	 */
	public static ArrayList<StaffDefBean> datasRollType4_2 = new ArrayList<StaffDef.StaffDefBean>();
	public static ArrayList<StaffDefBean> datasRollType5 = new ArrayList<StaffDef.StaffDefBean>();
	public static ArrayList<StaffDefBean> datasRollType5_2 = new ArrayList<StaffDef.StaffDefBean>();
	public static ArrayList<StaffDefBean> datasRollType6 = new ArrayList<StaffDef.StaffDefBean>();
	public static ArrayList<StaffDefBean> datasRollType6_2 = new ArrayList<StaffDef.StaffDefBean>();
	/**
	 * Beans with Lottery set, each added once whatever its Type or multi.
	 */
	public static ArrayList<StaffDefBean> datasRollTypeLottery = new ArrayList<StaffDef.StaffDefBean>();

	public static ArrayList<StaffDefBean> load() {
		try {
			DataInputStream dis;
			String OS = System.getProperties().getProperty("os.name")
					.toLowerCase();
			if (OS.startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(
						Statics.resPath + "def/Staff" + ".bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class
						.getResourceAsStream("/def/Staff.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * Never throws. Errors are printed, and the lists from the previous successful load stay in
	 * place and are returned.
	 */
	public static ArrayList<StaffDefBean> load(DataInputStream dis) {
		try {
			ArrayList<StaffDefBean> tmp = new ArrayList<StaffDef.StaffDefBean>();
			ArrayList<StaffDefBean> T1 = new ArrayList<StaffDef.StaffDefBean>();
			ArrayList<StaffDefBean> T2 = new ArrayList<StaffDef.StaffDefBean>();
			ArrayList<StaffDefBean> T3 = new ArrayList<StaffDef.StaffDefBean>();
			ArrayList<StaffDefBean> T4 = new ArrayList<StaffDef.StaffDefBean>();
			ArrayList<StaffDefBean> T4_2 = new ArrayList<StaffDef.StaffDefBean>();
			ArrayList<StaffDefBean> T5 = new ArrayList<StaffDef.StaffDefBean>();
			ArrayList<StaffDefBean> T5_2 = new ArrayList<StaffDef.StaffDefBean>();
			ArrayList<StaffDefBean> T6 = new ArrayList<StaffDef.StaffDefBean>();
			ArrayList<StaffDefBean> T6_2 = new ArrayList<StaffDef.StaffDefBean>();
			
			ArrayList<StaffDefBean> TL = new ArrayList<StaffDef.StaffDefBean>();
			
			// Header: a count, then one byte per entry kept in types; it must be read before the
			// record count.
			types = new int[dis.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int size = dis.readInt();
			for (int l = 0; l < size; l++) {
				StaffDefBean bean = new StaffDefBean();
				bean.Id = dis.readInt();
				for (int i = 0; i < bean.Name.length; i++) {
					bean.Name[i] = dis.readUTF();
				}
				bean.Gender = dis.readInt();
				bean.Type = dis.readInt();
				bean.Character = dis.readInt();
				bean.Place = dis.readInt();
				bean.SPAnimIndex = dis.readInt();
				bean.favDish = dis.readInt();
				
				// Fills every slot with 100 first, so indices 0 and 1 keep this default.
				for (int i = 0; i < bean.Piece.length; i++) {
					bean.Piece[i] = 100;
				}
				
				bean.Piece[2] = dis.readInt();
				bean.Piece[3] = dis.readInt();
				bean.Piece[4] = dis.readInt();
				bean.Weight = dis.readInt();
				
				// Read as one byte; any non-zero value means true.
				bean.HaveSpecialAvatar = dis.readByte()!=0;

				// Starts each language's text as empty so the += below builds text; on a null
				// element, += would prefix the word "null".
				for (int i = 0; i < bean.longDesc.length; i++) {
					bean.longDesc[i] = "";
				}

				// Each profile field is four strings, one per language. Its label is
				// Lan.staff[16][k], where k is the field's position: 0 here, rising by one per
				// field up to 14 for 简介.
				for (int i = 0; i < bean.昵称.length; i++) {
					bean.昵称[i] = dis.readUTF();
					if (bean.昵称[i].equals("null")) {
						bean.昵称[i] = null;
					} else
						bean.longDesc[i] += Lan.staff[16][0] + bean.昵称[i]
								+ "\n";
				}
				for (int i = 0; i < bean.声优.length; i++) {
					bean.声优[i] = dis.readUTF();
					if (bean.声优[i].equals("null")) {
						bean.声优[i] = null;
					} else
						bean.longDesc[i] += Lan.staff[16][1] + bean.声优[i]
								+ "\n";
				}
				for (int i = 0; i < bean.性别.length; i++) {
					bean.性别[i] = dis.readUTF();
					if (bean.性别[i].equals("null")) {
						bean.性别[i] = null;
					} else
						bean.longDesc[i] += Lan.staff[16][2] + bean.性别[i]
								+ "\n";
				}
				for (int i = 0; i < bean.年龄.length; i++) {
					bean.年龄[i] = dis.readUTF();
					if (bean.年龄[i].equals("null")) {
						bean.年龄[i] = null;
					} else
						bean.longDesc[i] += Lan.staff[16][3] + bean.年龄[i]
								+ "\n";
				}
				for (int i = 0; i < bean.生日.length; i++) {
					bean.生日[i] = dis.readUTF();
					if (bean.生日[i].equals("null")) {
						bean.生日[i] = null;
					} else
						bean.longDesc[i] += Lan.staff[16][4] + bean.生日[i]
								+ "\n";
				}
				for (int i = 0; i < bean.星座.length; i++) {
					bean.星座[i] = dis.readUTF();
					if (bean.星座[i].equals("null")) {
						bean.星座[i] = null;
					} else
						bean.longDesc[i] += Lan.staff[16][5] + bean.星座[i]
								+ "\n";
				}
				for (int i = 0; i < bean.身高.length; i++) {
					bean.身高[i] = dis.readUTF();
					if (bean.身高[i].equals("null")) {
						bean.身高[i] = null;
					} else
						bean.longDesc[i] += Lan.staff[16][6] + bean.身高[i]
								+ "\n";
				}
				for (int i = 0; i < bean.体重.length; i++) {
					bean.体重[i] = dis.readUTF();
					if (bean.体重[i].equals("null")) {
						bean.体重[i] = null;
					} else
						bean.longDesc[i] += Lan.staff[16][7] + bean.体重[i]
								+ "\n";
				}
				for (int i = 0; i < bean.三围.length; i++) {
					bean.三围[i] = dis.readUTF();
					if (bean.三围[i].equals("null")) {
						bean.三围[i] = null;
					} else
						bean.longDesc[i] += Lan.staff[16][8] + bean.三围[i]
								+ "\n";
				}
				for (int i = 0; i < bean.血型.length; i++) {
					bean.血型[i] = dis.readUTF();
					if (bean.血型[i].equals("null")) {
						bean.血型[i] = null;
					} else
						bean.longDesc[i] += Lan.staff[16][9] + bean.血型[i]
								+ "\n";
				}
				for (int i = 0; i < bean.性格.length; i++) {
					bean.性格[i] = dis.readUTF();
					if (bean.性格[i].equals("null")) {
						bean.性格[i] = null;
					} else
						bean.longDesc[i] += Lan.staff[16][10] + bean.性格[i]
								+ "\n";
				}
				for (int i = 0; i < bean.学校.length; i++) {
					bean.学校[i] = dis.readUTF();
					if (bean.学校[i].equals("null")) {
						bean.学校[i] = null;
					} else
						bean.longDesc[i] += Lan.staff[16][11] + bean.学校[i]
								+ "\n";
				}
				for (int i = 0; i < bean.兴趣爱好.length; i++) {
					bean.兴趣爱好[i] = dis.readUTF();
					if (bean.兴趣爱好[i].equals("null")) {
						bean.兴趣爱好[i] = null;
					} else
						bean.longDesc[i] += Lan.staff[16][12] + bean.兴趣爱好[i]
								+ "\n";
				}
				for (int i = 0; i < bean.喜欢的食物.length; i++) {
					bean.喜欢的食物[i] = dis.readUTF();
					if (bean.喜欢的食物[i].equals("null")) {
						bean.喜欢的食物[i] = null;
					} else
						bean.longDesc[i] += Lan.staff[16][13] + bean.喜欢的食物[i]
								+ "\n";
				}
				// Unlike the other fields, a "null" summary is stored as an empty string rather
				// than null.
				for (int i = 0; i < bean.简介.length; i++) {
					bean.简介[i] = dis.readUTF();
					if (bean.简介[i].equals("null")) {
						bean.简介[i] = "";
					} else
						bean.longDesc[i] += Lan.staff[16][14] + bean.简介[i]
								+ "\n";
				}
				// For each word type i, four strings follow, one per language. Both '|' and '_'
				// separate phrases, so "a|b_c" yields [a, b, c], and an empty string yields one
				// empty phrase.
				for (int i = 0; i < bean.words.length; i++) {
					bean.words[i][0] = dis.readUTF().replace("|", "_")
							.split("_");
					bean.words[i][1] = dis.readUTF().replace("|", "_")
							.split("_");
					bean.words[i][2] = dis.readUTF().replace("|", "_")
							.split("_");
					bean.words[i][3] = dis.readUTF().replace("|", "_")
							.split("_");
				}
				for (int i = 0; i < bean.SpName.length; i++) {
					bean.SpName[i] = dis.readUTF();
				}
				// Number of copies used when filling the roll lists. Zero or less keeps the bean
				// out of every Type list, though it still enters datas.
				bean.multi = dis.readInt();
				
				// dates are stored as yyyyMMddHHmm
				String dateStr = dis.readUTF();
				bean.StartTime.setSeconds(0);
				bean.StartTime.setMinutes(Integer.parseInt(dateStr.substring(10, 12)));
				bean.StartTime.setHours(Integer.parseInt(dateStr.substring(8, 10)));
				// The day is set to 1 before the month and year so that a day the target month
				// lacks cannot roll the date forward. For example, day 31 with the month set to
				// February would spill into March. The real day is set last.
				bean.StartTime.setDate(1);
				// Date months are zero-based, so "03" becomes 2. setYear takes the year minus
				// 1900.
				bean.StartTime.setMonth(Integer.parseInt(dateStr.substring(4, 6))-1);
				bean.StartTime.setYear(Integer.parseInt(dateStr.substring(0, 4))-1900);
				bean.StartTime.setDate(Integer.parseInt(dateStr.substring(6, 8)));
				
				dateStr = dis.readUTF();
				bean.EndTime.setSeconds(0);
				bean.EndTime.setMinutes(Integer.parseInt(dateStr.substring(10, 12)));
				bean.EndTime.setHours(Integer.parseInt(dateStr.substring(8, 10)));
				bean.EndTime.setDate(1);
				bean.EndTime.setMonth(Integer.parseInt(dateStr.substring(4, 6))-1);
				bean.EndTime.setYear(Integer.parseInt(dateStr.substring(0, 4))-1900);
				bean.EndTime.setDate(Integer.parseInt(dateStr.substring(6, 8)));
				
				// Lottery is read with readBoolean, while the two avatar flags are read as single
				// bytes compared with zero.
				bean.Lottery = dis.readBoolean();

				bean.HaveNormalAVatar = dis.readByte()!=0;
				
				if(bean.Lottery) {
					TL.add(bean);
				}
				
				tmp.add(bean);
				// Example: Type 5, multi 2 and HaveNormalAVatar false put the bean twice in T5 and
				// twice in T5_2. A Type outside 1 to 6 only reaches datas.
				for (int i = 0; i < bean.multi; i++) {
					if (bean.Type == 1)
						T1.add(bean);
					else if (bean.Type == 2)
						T2.add(bean);
					else if (bean.Type == 3)
						T3.add(bean);
					else if (bean.Type == 4) {
						T4.add(bean);
						if (!bean.HaveNormalAVatar) {
							T4_2.add(bean);
						}
					} else if (bean.Type == 5) {
						T5.add(bean);
						if (!bean.HaveNormalAVatar) {
							T5_2.add(bean);
						}
					} else if (bean.Type == 6) {
						T6.add(bean);
						if (!bean.HaveNormalAVatar) {
							T6_2.add(bean);
						}
					}
				}
			}

			// All lists are published only after the last record. If anything before this point
			// throws, the old lists remain.
			dis.close();
			datas = tmp;
			datasRollType1 = T1;
			datasRollType2 = T2;
			datasRollType3 = T3;
			datasRollType4 = T4;
			datasRollType4_2 = T4_2;
			datasRollType5 = T5;
			datasRollType5_2 = T5_2;
			datasRollType6 = T6;
			datasRollType6_2 = T6_2;
			datasRollTypeLottery = TL;
		} catch (Exception e) {
			e.printStackTrace();
			// The stream is closed again on the failure path, and any error from that close is
			// ignored.
			try {
				dis.close();
			} catch (Exception ce) {
			}
		}
		return datas;
	}

	/**
	 * Values for the first index of words.
	 */
	public static final int WORD_TYPE_STANDBY = 0;
	public static final int WORD_TYPE_WORKING = 1;
	public static final int WORD_TYPE_TIRED = 2;
	public static final int WORD_TYPE_WANTGIFT = 3;

	/**
	 * staffId is a position in datas, not a bean Id. An out-of-range id, an invalid type, or any
	 * failure while picking returns an empty string. The phrase index comes from
	 * ServerTool.getRandom, given the phrase count for that type and language.
	 */
	public static String getRandomWords(int staffId, int type) {

		if (staffId < 0 || staffId >= datas.size())
			return "";
		try {
			StaffDefBean bean = datas.get(staffId);
			return bean.words[type][Lan.TYPE][ServerTool
					.getRandom(bean.words[type][Lan.TYPE].length)];
		} catch (Exception e) {
			return "";
		}
	}
}
