/*
 * Serializable user info carrying name, device and address strings, two experience fields and 64
 * reward flags. A static cumulative table maps experience to a level through getLevel.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class CPUserInfoBean extends SerializableBean {
	private static final long serialVersionUID = -824462556416247468L;

	public String name = "";
	public String imei = "";
	public String ip = "";
	public int exp;
	public long exp2;

	public final static int EXP_LV10 = 10200;
	public final static int EXP_LV20 = 151600;
	public final static int EXP_LV30 = 1823700;

	/**
	 * LV_EXP[0] keeps its default 0, and every later entry is larger than the one before;
	 * LV_EXP[n] is the least experience that yields level n from getLevel.
	 */
	public final static int[] LV_EXP = new int[50];
	static {
		LV_EXP[1] = 100;
		LV_EXP[2] = 300;
		LV_EXP[3] = 600;
		LV_EXP[4] = 1000;
		LV_EXP[5] = 1700;
		LV_EXP[6] = 2820;
		LV_EXP[7] = 4500;
		LV_EXP[8] = 6900;
		LV_EXP[9] = 10200;
		LV_EXP[10] = 14600;
		LV_EXP[11] = 20320;
		LV_EXP[12] = 27600;
		LV_EXP[13] = 36700;
		LV_EXP[14] = 47900;
		LV_EXP[15] = 61500;
		LV_EXP[16] = 77820;
		LV_EXP[17] = 97200;
		LV_EXP[18] = 120000;
		LV_EXP[19] = 151600;
		LV_EXP[20] = 194700;
		LV_EXP[21] = 251400;
		LV_EXP[22] = 324300;
		LV_EXP[23] = 416300;
		LV_EXP[24] = 530700;
		LV_EXP[25] = 671100;
		LV_EXP[26] = 858600;
		LV_EXP[27] = 1104200;
		LV_EXP[28] = 1420900;
		LV_EXP[29] = 1823700;
		LV_EXP[30] = 2329700;
		LV_EXP[31] = 2958200;
		LV_EXP[32] = 3731400;
		LV_EXP[33] = 4673900;
		LV_EXP[34] = 5813600;
		LV_EXP[35] = 7181200;
		LV_EXP[36] = 8811100;
		LV_EXP[37] = 10741200;
		LV_EXP[38] = 13013600;
		LV_EXP[39] = 15674300;
		LV_EXP[40] = 18773800;
		LV_EXP[41] = 22505800;
		LV_EXP[42] = 26961100;
		LV_EXP[43] = 32239800;
		LV_EXP[44] = 38451400;
		LV_EXP[45] = 45715700;
		LV_EXP[46] = 54163200;
		LV_EXP[47] = 63935500;
		LV_EXP[48] = 75185900;
		LV_EXP[49] = 88080800;
	}

	/**
	 * { 10200, 151600, 1823700 };
	 */
	public final static int[] EXP_REWARD = { EXP_LV10, EXP_LV20, EXP_LV30 };

	public boolean[] rewardStatus = new boolean[64];

	public String nekostoryUrl = "http://cafe-site.example/neko.html";

	/**
	 * Uses the argument, not the exp or exp2 fields, and returns the first index whose threshold
	 * exceeds exp. For 150, indexes 0 and 1 (0 and 100) pass and index 2 (300) stops it, giving 2.
	 * Negative input gives 0, and anything at or above 88080800 gives 50.
	 */
	public int getLevel(int exp) {
		int lv = 0;
		for (; lv < LV_EXP.length; lv++) {
			if (exp < LV_EXP[lv]) {
				break;
			}
		}
		return lv;
	}
}
