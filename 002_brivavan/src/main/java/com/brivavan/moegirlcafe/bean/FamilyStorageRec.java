/*
 * Serializable record of one family storage event, tagged with a REC_TYPE code, holding the time,
 * family, acting user's name, title and vip, plus a free-form data string.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class FamilyStorageRec extends SerializableBean{
	public static final int REC_TYPE_CHECKIN = 0;
	public static final int REC_TYPE_DISTRIBUTE = 1;
	public static final int REC_TYPE_DONATE = 2;
	public static final int REC_TYPE_SENDOUT = 3;
	public static final int REC_TYPE_MISSION_REWARD = 4;
	
	public long time;
	public int type;
	public int familyId;
	public int userId;
	public String name = "";
	public int title;
	public int vip;
	public String data = "";
}
