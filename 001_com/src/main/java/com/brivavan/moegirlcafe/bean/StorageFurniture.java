/*
 * Describes one owned furniture piece: config id, uid, type, where it is placed (useType), its
 * tile position and its direction. read and write use a fixed binary order and must stay in step;
 * when type is 0, only id, uid and type are carried. typeNameDebug gives a debug label by useType
 * and type, which the constructor, copy and getDescription compute again.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.statics.Statics;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StorageFurniture extends SerializableBean implements Statics {

	/**
	 * In USE_TYPE_STR, the USE_IN_CAFE_* codes are shop first floors and the USE_IN_STAFFROOM_*
	 * codes are second floors; USE_IN_CAFE_2 is the same value as ramen (4).
	 */
	public static final byte	USE_IN_CAFE_RAMEN		= 4;
	public static final byte	USE_IN_CAFE_DAIFUKU		= 8;
	public static final byte	USE_IN_STAFFROOM_RAMEN	= 5;
	public static final byte	USE_IN_STAFFROOM_SUSHII	= 7;
	public static final byte	USE_IN_STAFFROOM_DAIFUKU= 9;

	public static final byte	USE_IN_CAFE_SUSHI		= 6;

	public static final byte	USE_IN_CAFE_TEPPANYAKI	= 10;
	public static final byte	USE_IN_STAFFROOM_TEPPANYAKI = 11;

	public static final byte	NOT_IN_USE				= 0;
	public static final byte	USE_IN_CAFE				= 1;
	public static final byte	USE_IN_CAFE_2			= USE_IN_CAFE_RAMEN;
	public static final byte	USE_IN_STAFFROOM		= 2;
	public static final byte	USE_IN_FAMILYROOM		= 3;

	/**
	 * Rows are indexed by useType (0-3) and columns by type (0-18). Columns 0-5 are placeholders.
	 * Any other useType gives no name; any other type makes the constructor, copy and
	 * getDescription throw ArrayIndexOutOfBoundsException.
	 */
	public static final String	typeNameDebug[][]		= { 
		{ "补位0", "补位0", "补位0", "补位0", "补位0", "补位0", "桌子(未使用)", "椅子(未使用)", "灶台(未使用)", "橱柜(未使用)", "贩卖机(未使用)", "地板(未使用)", "墙饰(未使用)", "装饰(未使用)", "墙纸(未使用)", "二楼室内(未使用)", "二楼室外(未使用)", "货架(未使用)","月卡装饰(未使用)" },
		{ "补位0", "补位0", "补位0", "补位0", "补位0", "补位0", "桌子(店铺)", "椅子(店铺)", "灶台(店铺)", "橱柜(店铺)", "贩卖机(店铺)", "地板(店铺)", "墙饰(店铺)", "装饰(店铺)", "墙纸(店铺)", "二楼室内(店铺)", "二楼室外(店铺)", "货架(店铺)","月卡装饰(店铺)" },
		{ "补位0", "补位0", "补位0", "补位0", "补位0", "补位0", "桌子(休息室)", "椅子(休息室)", "灶台(休息室)", "橱柜(休息室)", "贩卖机(休息室)", "地板(休息室)", "墙饰(休息室)", "装饰(休息室)", "墙纸(休息室)", "二楼室内(休息室)", "二楼室外(休息室)", "货架(休息室)" ,"月卡装饰(休息室)"},
		{ "补位0", "补位0", "补位0", "补位0", "补位0", "补位0", "桌子(家族)", "椅子(家族)", "灶台(家族)", "橱柜(家族)", "贩卖机(家族)", "地板(家族)", "墙饰(家族)", "装饰(家族)", "墙纸(家族)", "二楼室内(家族)", "二楼室外(家族)", "货架(家族)" ,"月卡装饰(家族)"}
		};

	/**
	 * 仓库 0 
	 * 主店一楼 1
	 * 主店二楼 2
	 * 家族 3 
	 * 拉面一楼 4
	 * 拉面二楼 5
	 * 寿司一楼 6
	 * 寿司二楼 7
	 * 果子一楼 8
	 * 果子二楼 9
	 * 铁板烧一楼 10
	 * 铁板烧二楼 11
	 */
	public static final String[] USE_TYPE_STR = new String[] {
			"仓库",
			"主店一楼",
			"主店二楼",
			"家族",
			"拉面一楼",
			"拉面二楼",
			"寿司一楼",
			"寿司二楼",
			"果子一楼",
			"果子二楼",
			"铁板烧一楼",
			"铁板烧二楼"
	};

	public long					uid;
	public int					id;
	public byte					type;															// 0 时不读写后续字段
	/**
	 * Settable but never written, read, copied or compared.
	 */
	private long					expireTime;
	/**
	 * Serialized only when type is not 0; copy and sameAs ignore it.
	 */
	public byte					status;
	public byte					useType;
	public byte					tileX, tileY;
	public byte					direct;
	private String typeName;

	public StorageFurniture() {

	}

	public StorageFurniture(int _id, long uid, byte type, byte useType, byte _tileX, byte _tileY, byte dir) {
		this.id = _id;
		this.uid = uid;
		this.type = type;
		this.useType = useType;
		this.tileX = _tileX;
		tileY = _tileY;
		direct = dir;
		// Only useType 0-3 has a table row; 4-11 leave typeName null.
		typeName = useType < typeNameDebug.length ? typeNameDebug[useType][type] : null; 
	}

	public String getDescription() {
		// Recomputed on every call, so a later setUseType is reflected.
		typeName = useType < typeNameDebug.length ? typeNameDebug[useType][type] : null; 
		return typeName;
	}

	public void setExpireTime(long d) {
		expireTime = d;
	}

	public void setStatus(byte _status) {
		status = _status;
	}

	/**
	 * The copy does not carry status or expireTime.
	 */
	public StorageFurniture copy() {
		StorageFurniture fur = new StorageFurniture();
		fur.id = id;
		fur.uid = uid;
		fur.type = type;
		fur.useType = useType;
		fur.tileX = tileX;
		fur.tileY = tileY;
		fur.direct = direct;
		fur.typeName = useType < typeNameDebug.length ? typeNameDebug[useType][type] : null;
		return fur;
	}

	public boolean sameAs(StorageFurniture storageFurnitureBean) {
		// Compares identity and placement fields only, so pieces differing in status or expireTime
		// still match.
		return storageFurnitureBean.id == id && storageFurnitureBean.uid == uid && storageFurnitureBean.type == type && storageFurnitureBean.useType == useType && storageFurnitureBean.tileX == tileX && storageFurnitureBean.tileY == tileY && storageFurnitureBean.direct == direct;
	}

	@Override
	public void read(DataInputStream in) {
		// On IOException the trace is printed and the fields read so far stay set; when type is 0,
		// the remaining fields keep their earlier values.
		try {
			id = in.readInt();
			uid = in.readLong();
			type = in.readByte();
			if (type != 0) {
				status = in.readByte();
				useType = in.readByte();
				tileX = in.readByte();
				tileY = in.readByte();
				direct = in.readByte();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean write(DataOutputStream out) {
		// Writes 13 bytes (int, long, byte) when type is 0, otherwise 18; returns false only when
		// an IOException occurs.
		try {
			out.writeInt(id);
			out.writeLong(uid);
			out.writeByte(type);
			if (type != 0) {
				out.writeByte(status);
				out.writeByte(useType);
				out.writeByte(tileX);
				out.writeByte(tileY);
				out.writeByte(direct);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setUseType(byte type) {
		this.useType = type;
	}
}
