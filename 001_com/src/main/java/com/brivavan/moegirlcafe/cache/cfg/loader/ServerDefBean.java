/*
 * Holds one server's definition: addresses, ports, version bounds, capacity, status and the list
 * of accepted source ids, with defaults describing a local server. available() tests a client
 * source against the source list, and getServerUrl() picks between server_url and Host by a flag.
 * getClone() copies the fields into a fresh bean and clear() drops the string fields and empties
 * the source list. These last two share state, because a clone reuses the original's source list
 * object.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.restaurant.Statics;

import java.util.ArrayList;

public class ServerDefBean extends SerializableBean {
	public int Id = 1;
	public String Name = "MGC2-EP-LOCAL";
	public String Info = "";
	public String server_url = "127.0.0.1";
	public String Host = "127.0.0.1";
	@Deprecated
	public int Port = Statics.LOGIC_SERVER_PORT;

	public int RetryTime;
	public boolean single;

	public int ping = 9999;
	public int onlines;
	public int limit = 500;
	public String notice = "";
	
	public int min_version = 0;
	public int warn_version = 10953;
	public int max_version = 9999999;
	public String newVersionUrl = "https://download.example/latest";
	
	public int lan_type = 1;
	public int lan_range = -1;

	public int logic_port = Statics.LOGIC_SERVER_PORT;
	@Deprecated
	public int internal_port = Statics.INTERNAL_SERVER_PORT;
	public int info_port = Statics.HTTP_SERVER_PORT;
	
	public String new_version_android_own = "https://download.example/latest";
	public String new_version_ios= "http://itunes.apple.com/app/idYOUR_APP_ID";
	
	/**
	 * Source ids this server accepts. available() scans it in order, and getClone() gives the copy
	 * this same list object rather than a new one.
	 */
	public ArrayList<Integer> source = new ArrayList<Integer>();
	
	public boolean open = true;
	
	public int group;
	public int team;
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_UNDER_MAINTAIN = 1;
	public int status;
	
	
	public static int DYNAMIC_UPDATE_CLOSE = 1;
	public static int DYNAMIC_UPDATE_OPEN = 0;
	
	@Deprecated
	public int dynamic_update = 0;
	
	public long maintain_time;
	public long reinstate_time;

	public ServerDefBean() {

	}

	/**
	 * Returns true for -1 or when the id appears in source. With an empty source list only -1
	 * passes. Example: with source [2, 5], 5 is accepted and 3 is rejected.
	 */
	public boolean available(int source_in_server) {
		// -1 means any source is accepted
		if(source_in_server==-1) {
			return true;
		}
		for (int i = 0; i < source.size(); i++) {
			if (source_in_server == source.get(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A true flag returns server_url and false returns Host. The two default to the same address
	 * but are set separately.
	 */
	public String getServerUrl(boolean isNginx) {

		if(isNginx) return server_url;
		
		return Host;
	}
	
	/**
	 * Clones share the source list, so calling this on any of them also empties the list seen by
	 * the bean it was cloned from or copied to.
	 */
	public void clear() {
		Name = null;
		Info = null;
		notice = null;
		newVersionUrl = null;
		server_url = null;
		Host = null;
		new_version_android_own = null;
		new_version_ios = null;
		source.clear();
	}
	
	/**
	 * Fields are copied one by one, except Info, which is reset to an empty string. source is the
	 * same list object, so adding to or clearing it later shows in both beans.
	 */
	public ServerDefBean getClone() {
		ServerDefBean s = new ServerDefBean();
		s.Id = Id;
		s.Name = Name;
		s.Info = "";
		s.server_url = server_url;
		s.Host = Host;
		s.Port = Port;
		s.RetryTime = RetryTime;
		s.single = single;
		s.ping = ping;
		s.onlines = onlines;
		s.limit = limit;
		s.notice = notice;
		s.min_version = min_version;
		s.warn_version = warn_version;
		s.max_version = max_version;
		s.newVersionUrl = newVersionUrl;
		s.lan_type = lan_type;
		s.lan_range = lan_range;
		s.logic_port = logic_port;
		s.internal_port = internal_port;
		s.info_port = info_port;
		s.new_version_android_own = new_version_android_own;
		s.new_version_ios = new_version_ios;
		s.source = source;
		s.status = status;
		s.team = team;
		s.group = group;
		s.maintain_time = maintain_time;
		s.reinstate_time = reinstate_time;
		s.open = open;
		s.dynamic_update = dynamic_update;
		return s;
	}
	
	
}
