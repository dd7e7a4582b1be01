/*
 * Carries a user's device, network, identity and location details. reform replaces null strings
 * with empty ones, and setDeviceInfo refreshes the device-related subset from a newer copy.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class UserExtraInfo extends SerializableBean {

	public String phone_no = "";// 登录手机号
	public String device_id = "";
	public String imei = "";
	public String advertise_id = "";
	
	public int ping;
	public int scu;
	
	
	public int minVer;
	public int noSameUser;
	public String cityCode = "28760741";
	
	public String ip="";
	public String sig="";
	public int isEmulator=0;
	
	public String name="";
	public String idNumber="";

	public long last_active_time;// 上次记录的在线时间

	public double latitude;// 纬度
	public double lontitude;// 经度

	public String loc_desc = "";

	public long last_free_coin_roll;
	public long last_free_crystal_roll;

	/**
	 * The null checks run before the length test so that loc_desc.length() cannot throw; loc_desc
	 * is then cut to its first 60 characters.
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
		if(ip==null){
			ip="";
		}
		if(sig==null){
			sig="";
		}
		if(name==null){
			name="";
		}
		if(idNumber==null){
			idNumber="";
		}
		
	}
	

	/**
	 * Copies only phone_no, device_id, imei, the coordinates, loc_desc, ip and sig; advertise_id,
	 * cityCode, name, idNumber and the other fields keep their current values.
	 */
	public void setDeviceInfo(UserExtraInfo newExtraInfo) {
		this.phone_no = newExtraInfo.phone_no;
		this.device_id = newExtraInfo.device_id;
		this.imei = newExtraInfo.imei;

		this.latitude = newExtraInfo.latitude;
		this.lontitude = newExtraInfo.lontitude;
		this.loc_desc = newExtraInfo.loc_desc;
		
		this.ip=newExtraInfo.ip;
		this.sig=newExtraInfo.sig;
	}

	/**
	 * Space-separated key=value text of the device and location fields; a null string appears as
	 * "null".
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("phone_no=" + phone_no);
		buffer.append(" device_id=" + device_id);
		buffer.append(" imei=" + imei);
		
		buffer.append(" ip=" + ip);
		buffer.append(" sig=" + sig);
		
		buffer.append(" latitude=" + latitude);
		buffer.append(" lontitude=" + lontitude);
		buffer.append(" loc_desc=" + loc_desc);
		return buffer.toString();
	}
}
