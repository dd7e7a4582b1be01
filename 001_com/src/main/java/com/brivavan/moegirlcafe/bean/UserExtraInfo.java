/*
 * Holds a user's device, location, network and identity details as a serializable bean. reform
 * normalizes it by turning every null string field into an empty string and trimming loc_desc to
 * 60 characters. setDeviceInfo overwrites only the device and location subset from another
 * instance.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class UserExtraInfo extends SerializableBean {
	public String phone_no = "";
	public String device_id = "";
	public String imei = "";
	public double latitude;
	public double lontitude;
	public String loc_desc = "";
	public String advertise_id = "";
	public int minVer;
	public String cityCode = "28760741";
	public int ping;
	public String ip = "";
	public String sig = "";
	public long last_active_time;
	public long last_free_crystal_roll, last_free_coin_roll;
	public int scu;
	public int isEmulator = 0;

	public String name = "";
	public String idNumber = "";
	public int noSameUser;

	/**
	 * The null check on loc_desc must come before the length check, since length() on null would
	 * throw. cityCode becomes empty here, not its field default.
	 */
	public void reform() {
		if (phone_no == null) {
			phone_no = "";
		}
		if (device_id == null) {
			device_id = "";
		}
		if (imei == null) {
			imei = "";
		}
		if (loc_desc == null) {
			loc_desc = "";
		}
		if (loc_desc.length() > 60) {
			loc_desc = loc_desc.substring(0, 60);
		}
		if (advertise_id == null) {
			advertise_id = "";
		}
		if (cityCode == null) {
			cityCode = "";
		}
		if (ip == null) {
			ip = "";
		}
		if (sig == null) {
			sig = "";
		}
		if (name == null) {
			name = "";
		}
		if (idNumber == null) {
			idNumber = "";
		}
	}

	/**
	 * Copies values as given, nulls included; advertise_id, cityCode, name, idNumber and the
	 * numeric counters are not touched, and only reform replaces nulls.
	 */
	public void setDeviceInfo(UserExtraInfo userExtraInfo) {
		this.phone_no = userExtraInfo.phone_no;
		this.device_id = userExtraInfo.device_id;
		this.imei = userExtraInfo.imei;
		this.latitude = userExtraInfo.latitude;
		this.lontitude = userExtraInfo.lontitude;
		this.loc_desc = userExtraInfo.loc_desc;
		this.ip = userExtraInfo.ip;
		this.sig = userExtraInfo.sig;
	}

	/**
	 * Lists only the device and location fields and leaves out name and idNumber.
	 */
	public String toString() {
		return new StringBuffer().append("phone_no=" + phone_no).append(" device_id=" + device_id).append(" imei=" + imei)
				.append(" ip=" + ip).append(" sig=" + sig).append(" latitude=" + latitude).append(" lontitude=" + lontitude)
				.append(" loc_desc=" + loc_desc).toString();

	}
}
