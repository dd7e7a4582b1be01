/*
 * Reads a binary table of staff definitions into beans and sorts them into static pools used for
 * random rolls. The no-argument load opens a file under Statics.resPath on Windows and a classpath
 * resource elsewhere, then hands the stream to load(DataInputStream), which reads a type-code
 * header and then one record per staff in a fixed field order, with four language slots per text
 * field. New lists are built locally and assigned to the static fields only after the whole stream
 * has been read, so a failure partway leaves the previously published lists in place.
 * getRandomWords then reads from the published datas list by position and by Lan.TYPE.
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
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	/**
	 * Header codes, one per header entry in file order; reassigned as soon as the header is read,
	 * even if the records after it fail to load.
	 */
	public static int[] types;

	/**
	 * Any exception from opening the stream is printed and the current static datas list is
	 * returned unchanged.
	 */
	public static ArrayList<StaffDefBean> load() {
		try {
			String os = System.getProperties().getProperty("os.name");
			if (os.toLowerCase().startsWith("win")) {
				return load(new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/Staff.bin"))));
			}
			// Absolute resource path, resolved through the Explore_AreaLv class rather than this
			// one.
			return load(new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Staff.bin")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * These values index the first dimension of StaffDefBean.words, which has four entries, so 0
	 * to 3 are the valid word types.
	 */
	public static final int WORD_TYPE_STANDBY = 0;
	public static final int WORD_TYPE_WORKING = 1;
	public static final int WORD_TYPE_TIRED = 2;
	public static final int WORD_TYPE_WANTGIFT = 3;

	/**
	 * One staff record; every four-element String array is indexed by language slot, the same
	 * index Lan.TYPE selects at runtime.
	 */
	public static class StaffDefBean {

		public int Id;

		public String Name[] = new String[4];

		public int Gender;

		public int Type;

		public int Character;

		public int Place;

		public int SPAnimIndex;

		public int favDish;

		/**
		 * The loader sets entries 0 and 1 to 100 and reads only entries 2 to 4 from the file.
		 */
		public int Piece[] = new int[5];

		public int Weight;

		public boolean HaveSpecialAvatar;

		public String longDesc[] = new String[4];

		public String 昵称[] = new String[4];

		public String 声优[] = new String[4];

		public String 性别[] = new String[4];

		public String 年龄[] = new String[4];

		public String 生日[] = new String[4];

		public String 星座[] = new String[4];

		public String 身高[] = new String[4];

		public String 体重[] = new String[4];

		public String 三围[] = new String[4];

		public String 血型[] = new String[4];

		public String 性格[] = new String[4];

		public String 学校[] = new String[4];

		public String 兴趣爱好[] = new String[4];

		public String 喜欢的食物[] = new String[4];

		public String 简介[] = new String[4];

		/**
		 * Indexed as [word type][language slot][variant]; the variant arrays come from splitting
		 * one stored string, so their lengths differ per entry.
		 */
		public String words[][][] = new String[4][4][];

		public String SpName[] = new String[4];

		public int multi;

		/**
		 * Both dates are overwritten by the loader from a twelve-digit local-time string; the
		 * initial current time matters only for beans built outside load.
		 */
		public Date StartTime = new Date();
		public Date EndTime = new Date();

		public boolean Lottery;

		/**
		 * The loader always reads this flag from the file, so the true default applies only to
		 * beans created elsewhere.
		 */
		public boolean HaveNormalAVatar = true;

		/**
		 * Throws ArrayIndexOutOfBoundsException if Lan.TYPE is outside 0 to 3.
		 */
		public String getName(boolean spAni) {
			if (spAni) {
				return SpName[Lan.TYPE];
			} else {
				return Name[Lan.TYPE];
			}
		}

	}

	/**
	 * datas holds each bean once in file order, so its positions are what getRandomWords takes as
	 * staffId; the roll lists hold a bean as many times as its multi value.
	 */
	public static ArrayList<StaffDefBean> datas = new ArrayList<StaffDefBean>();
	public static ArrayList<StaffDefBean> datasRollType1 = new ArrayList<StaffDefBean>();
	public static ArrayList<StaffDefBean> datasRollType2 = new ArrayList<StaffDefBean>();
	public static ArrayList<StaffDefBean> datasRollType3 = new ArrayList<StaffDefBean>();
	public static ArrayList<StaffDefBean> datasRollType4 = new ArrayList<StaffDefBean>();
	public static ArrayList<StaffDefBean> datasRollType4_2 = new ArrayList<StaffDefBean>();
	public static ArrayList<StaffDefBean> datasRollType5 = new ArrayList<StaffDefBean>();
	public static ArrayList<StaffDefBean> datasRollType5_2 = new ArrayList<StaffDefBean>();
	public static ArrayList<StaffDefBean> datasRollType6 = new ArrayList<StaffDefBean>();
	public static ArrayList<StaffDefBean> datasRollType6_2 = new ArrayList<StaffDefBean>();
	public static ArrayList<StaffDefBean> datasRollTypeLottery = new ArrayList<StaffDefBean>();

	public static ArrayList<StaffDefBean> load(DataInputStream din) {
		try {
			ArrayList<StaffDefBean> datas = new ArrayList<StaffDefBean>();
			ArrayList<StaffDefBean> datasRollType1 = new ArrayList<StaffDefBean>();
			ArrayList<StaffDefBean> datasRollType2 = new ArrayList<StaffDefBean>();
			ArrayList<StaffDefBean> datasRollType3 = new ArrayList<StaffDefBean>();
			ArrayList<StaffDefBean> datasRollType4 = new ArrayList<StaffDefBean>();
			ArrayList<StaffDefBean> datasRollType4_2 = new ArrayList<StaffDefBean>();
			ArrayList<StaffDefBean> datasRollType5 = new ArrayList<StaffDefBean>();
			ArrayList<StaffDefBean> datasRollType5_2 = new ArrayList<StaffDefBean>();
			ArrayList<StaffDefBean> datasRollType6 = new ArrayList<StaffDefBean>();
			ArrayList<StaffDefBean> datasRollType6_2 = new ArrayList<StaffDefBean>();
			ArrayList<StaffDefBean> datasRollTypeLottery = new ArrayList<StaffDefBean>();
			// Header layout: an int count followed by that many single bytes, each sign-extended
			// into an int.
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();
			for (int i = 0; i < dataLen; i++) {
				StaffDefBean f = new StaffDefBean();
				f.Id = din.readInt();
				for (int j = 0; j < f.Name.length; j++) {
					f.Name[j] = din.readUTF();
				}
				f.Gender = din.readInt();
				f.Type = din.readInt();
				f.Character = din.readInt();
				f.Place = din.readInt();
				f.SPAnimIndex = din.readInt();
				f.favDish = din.readInt();

				for (int j = 0; j < f.Piece.length; j++) {
					f.Piece[j] = 100;
				}
				f.Piece[2] = din.readInt();
				f.Piece[3] = din.readInt();
				f.Piece[4] = din.readInt();
				f.Weight = din.readInt();
				f.HaveSpecialAvatar = din.readByte() != 0;
				// Starting from an empty string keeps the later += from producing a leading "null"
				// text.
				for (int j = 0; j < f.longDesc.length; j++) {
					f.longDesc[j] = "";
				}

				// Each profile field is four UTF strings, one per language; the literal text
				// "null" marks a missing value, which is stored as null and left out of longDesc,
				// while a present value appends its label from Lan.staff[16] and a newline, e.g.
				// nickname "Mio" for slot 0 appends Lan.staff[16][0] + "Mio\n" to longDesc[0].
				for (int j = 0; j < f.昵称.length; j++) {
					f.昵称[j] = din.readUTF();
					if (f.昵称[j].equals("null")) {
						f.昵称[j] = null;
					} else {
						f.longDesc[j] += Lan.staff[16][0] + f.昵称[j] + "\n";
					}
				}
				for (int j = 0; j < f.声优.length; j++) {
					f.声优[j] = din.readUTF();
					if (f.声优[j].equals("null")) {
						f.声优[j] = null;
					} else {
						f.longDesc[j] += Lan.staff[16][1] + f.声优[j] + "\n";
					}
				}
				for (int j = 0; j < f.性别.length; j++) {
					f.性别[j] = din.readUTF();
					if (f.性别[j].equals("null")) {
						f.性别[j] = null;
					} else {
						f.longDesc[j] += Lan.staff[16][2] + f.性别[j] + "\n";
					}
				}
				for (int j = 0; j < f.年龄.length; j++) {
					f.年龄[j] = din.readUTF();
					if (f.年龄[j].equals("null")) {
						f.年龄[j] = null;
					} else {
						f.longDesc[j] += Lan.staff[16][3] + f.年龄[j] + "\n";
					}
				}
				for (int j = 0; j < f.生日.length; j++) {
					f.生日[j] = din.readUTF();
					if (f.生日[j].equals("null")) {
						f.生日[j] = null;
					} else {
						f.longDesc[j] += Lan.staff[16][4] + f.生日[j] + "\n";
					}
				}
				for (int j = 0; j < f.星座.length; j++) {
					f.星座[j] = din.readUTF();
					if (f.星座[j].equals("null")) {
						f.星座[j] = null;
					} else {
						f.longDesc[j] += Lan.staff[16][5] + f.星座[j] + "\n";
					}
				}
				for (int j = 0; j < f.身高.length; j++) {
					f.身高[j] = din.readUTF();
					if (f.身高[j].equals("null")) {
						f.身高[j] = null;
					} else {
						f.longDesc[j] += Lan.staff[16][6] + f.身高[j] + "\n";
					}
				}
				for (int j = 0; j < f.体重.length; j++) {
					f.体重[j] = din.readUTF();
					if (f.体重[j].equals("null")) {
						f.体重[j] = null;
					} else {
						f.longDesc[j] += Lan.staff[16][7] + f.体重[j] + "\n";
					}
				}
				for (int j = 0; j < f.三围.length; j++) {
					f.三围[j] = din.readUTF();
					if (f.三围[j].equals("null")) {
						f.三围[j] = null;
					} else {
						f.longDesc[j] += Lan.staff[16][8] + f.三围[j] + "\n";
					}
				}
				for (int j = 0; j < f.血型.length; j++) {
					f.血型[j] = din.readUTF();
					if (f.血型[j].equals("null")) {
						f.血型[j] = null;
					} else {
						f.longDesc[j] += Lan.staff[16][9] + f.血型[j] + "\n";
					}
				}
				for (int j = 0; j < f.性格.length; j++) {
					f.性格[j] = din.readUTF();
					if (f.性格[j].equals("null")) {
						f.性格[j] = null;
					} else {
						f.longDesc[j] += Lan.staff[16][10] + f.性格[j] + "\n";
					}
				}
				for (int j = 0; j < f.学校.length; j++) {
					f.学校[j] = din.readUTF();
					if (f.学校[j].equals("null")) {
						f.学校[j] = null;
					} else {
						f.longDesc[j] += Lan.staff[16][11] + f.学校[j] + "\n";
					}
				}
				for (int j = 0; j < f.兴趣爱好.length; j++) {
					f.兴趣爱好[j] = din.readUTF();
					if (f.兴趣爱好[j].equals("null")) {
						f.兴趣爱好[j] = null;
					} else {
						f.longDesc[j] += Lan.staff[16][12] + f.兴趣爱好[j] + "\n";
					}
				}
				for (int j = 0; j < f.喜欢的食物.length; j++) {
					f.喜欢的食物[j] = din.readUTF();
					if (f.喜欢的食物[j].equals("null")) {
						f.喜欢的食物[j] = null;
					} else {
						f.longDesc[j] += Lan.staff[16][13] + f.喜欢的食物[j] + "\n";
					}
				}
				// Unlike the fields above, a missing intro becomes an empty string rather than
				// null.
				for (int j = 0; j < f.简介.length; j++) {
					f.简介[j] = din.readUTF();
					if (f.简介[j].equals("null")) {
						f.简介[j] = "";
					} else {
						f.longDesc[j] += Lan.staff[16][14] + f.简介[j] + "\n";
					}
				}
				// Four strings are read per word type, one for each language. Both '|' and '_' act
				// as separators, so "hi|yo_ok" becomes ["hi", "yo", "ok"]; split drops trailing
				// empty pieces, and an empty input still gives a one-element array holding "".
				for (int j = 0; j < f.words.length; j++) {
					f.words[j][0] = din.readUTF().replace("|", "_").split("_");
					f.words[j][1] = din.readUTF().replace("|", "_").split("_");
					f.words[j][2] = din.readUTF().replace("|", "_").split("_");
					f.words[j][3] = din.readUTF().replace("|", "_").split("_");
				}
				for (int j = 0; j < f.SpName.length; j++) {
					f.SpName[j] = din.readUTF();
				}
				f.multi = din.readInt();
				{// 开始时间
					String time = din.readUTF();
					// Setting the day to 1 before year and month stops day overflow: if the
					// current day were 31 and the month were set to February, Date would roll
					// forward into March. "202401151230" therefore becomes 2024-01-15 12:30:00
					// local time; a string shorter than 12 characters or with non-digits throws
					// and abandons the whole load.
					f.StartTime.setDate(1);
					f.StartTime.setYear(Integer.parseInt(time.substring(0, 4)) - 1900);// 年
					f.StartTime.setMonth(Integer.parseInt(time.substring(4, 6)) - 1);// 月
					f.StartTime.setDate(Integer.parseInt(time.substring(6, 8)));// 日，
					f.StartTime.setHours(Integer.parseInt(time.substring(8, 10)));// 时
					f.StartTime.setMinutes(Integer.parseInt(time.substring(10, 12)));// 分
					f.StartTime.setSeconds(0);// 秒
				}

				{// 结束时间
					String time = din.readUTF();
					f.EndTime.setDate(1);
					f.EndTime.setYear(Integer.parseInt(time.substring(0, 4)) - 1900);// 年
					f.EndTime.setMonth(Integer.parseInt(time.substring(4, 6)) - 1);// 月
					f.EndTime.setDate(Integer.parseInt(time.substring(6, 8)));// 日，
					f.EndTime.setHours(Integer.parseInt(time.substring(8, 10)));// 时
					f.EndTime.setMinutes(Integer.parseInt(time.substring(10, 12)));// 分
					f.EndTime.setSeconds(0);// 秒
				}
				f.Lottery = din.readBoolean();
				f.HaveNormalAVatar = din.readByte() != 0;
				// Lottery beans are added once, whatever their multi value.
				if (f.Lottery) {
					datasRollTypeLottery.add(f);
				}
				datas.add(f);

				// Adding a bean multi times weights it in uniform picks; multi of zero or less
				// keeps it out of every roll list, and a Type outside 1 to 6 leaves it only in
				// datas. The _2 lists, kept for types 4 to 6 only, receive only beans with
				// HaveNormalAVatar false.
				for (int j = 0; j < f.multi; j++) {
					if (f.Type == 1) {
						datasRollType1.add(f);
					} else if (f.Type == 2) {
						datasRollType2.add(f);
					} else if (f.Type == 3) {
						datasRollType3.add(f);
					} else if (f.Type == 4) {
						datasRollType4.add(f);
						if (!f.HaveNormalAVatar) {
							datasRollType4_2.add(f);
						}
					} else if (f.Type == 5) {
						datasRollType5.add(f);
						if (!f.HaveNormalAVatar) {
							datasRollType5_2.add(f);
						}
					} else if (f.Type == 6) {
						datasRollType6.add(f);
						if (!f.HaveNormalAVatar) {
							datasRollType6_2.add(f);
						}
					}
				}
			}
			// The static lists are replaced only here, after every record has parsed, so readers
			// never see a half-filled table.
			din.close();
			StaffDef.datas = datas;
			StaffDef.datasRollType1 = datasRollType1;
			StaffDef.datasRollType2 = datasRollType2;
			StaffDef.datasRollType3 = datasRollType3;
			StaffDef.datasRollType4 = datasRollType4;
			StaffDef.datasRollType4_2 = datasRollType4_2;
			StaffDef.datasRollType5 = datasRollType5;
			StaffDef.datasRollType5_2 = datasRollType5_2;
			StaffDef.datasRollType6 = datasRollType6;
			StaffDef.datasRollType6_2 = datasRollType6_2;
			StaffDef.datasRollTypeLottery = datasRollTypeLottery;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				din.close();
			} catch (Exception ignored) {
			}
		}
		// The local lists are out of scope here, so this returns the static datas: the new list
		// after success, the previous one after failure.
		return datas;
	}

	/**
	 * @param workType
	 *            0，相当于Standby，1相当于working，2是tired
	 */
	public static String getRandomWords(int staffId, int workType) {
		// staffId is the position in datas, not the bean's Id field. Any failure, such as a
		// workType outside 0 to 3 or a bad Lan.TYPE, is swallowed and the empty string is
		// returned.
		String word = "";
		if (staffId >= 0 && staffId < datas.size()) {
			try {
				StaffDefBean staff = datas.get(staffId);
				// The variant index is drawn from ServerTool.getRandom, using the variant count
				// for this word type and language as its argument.
				word = staff.words[workType][Lan.TYPE][ServerTool.getRandom(staff.words[workType][Lan.TYPE].length)];
			} catch (Exception e) {
			}
		}
		return word;
	}
}
