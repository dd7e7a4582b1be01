/*
 * Describes one game server entry: addresses and ports, client version bounds, download links,
 * maintenance state and the source ids it accepts. available checks a client source id against
 * source, and getServerUrl picks the address by platform. clear releases the string fields and the
 * id list, and getClone builds a field-by-field duplicate.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.restaurant.Statics;

import java.util.ArrayList;

public class ServerDefBean extends SerializableBean {
	
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_UNDER_MAINTAIN = 1;
	
	public static int DYNAMIC_UPDATE_OPEN = 0;
	public static int DYNAMIC_UPDATE_CLOSE = 1;
	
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
	public int warn_version = 10953;			//警报值
	public int max_version = 9999999;
	public String newVersionUrl = "http://www.game.example/download.html";
	public int lan_type = 1;
	public int lan_range = -1;
	public int logic_port = Statics.LOGIC_SERVER_PORT;
	@Deprecated
	public int internal_port = Statics.INTERNAL_SERVER_PORT;
	public int info_port = Statics.HTTP_SERVER_PORT;
	public String new_version_android_own = "http://www.game.example/download.html";
	public String new_version_ios = "http://itunes.apple.com/app/idYOUR_APP_ID";
	public ArrayList<Integer> source = new ArrayList<Integer>();
	public int status;
	public int team;
	public int group;
	public long maintain_time;
	public long reinstate_time;
	public boolean open = true;
	/**
	 * An id of -1 is accepted by every server; any other id must appear in source, so an empty
	 * source list rejects every id except -1.
	 */
	public boolean available(int id) {
		if(id!=-1){
			for (int i=0;i<source.size();i++) {
				if (id == source.get(i)) {
					return true;
				}
			}
			return false;
		}else
			return true;
	}
	@Deprecated
	public int dynamic_update = 0;
	
	public String getServerUrl(boolean isIOS) {
		// iOS clients get server_url and all others get Host; both start as 127.0.0.1.
		return isIOS ? server_url : Host;
	}
	
	public void clear() {
		Name = null;
		Info = null;
		server_url = null;
		Host = null;
		notice = null;
		newVersionUrl = null;
		new_version_android_own = null;
		new_version_ios = null;
		// source is emptied in place, so a duplicate made with getClone loses its ids as well.
		source.clear();
	}

	public ServerDefBean getClone() {
		ServerDefBean def = new ServerDefBean();
		def.Id = this.Id;
		def.Name = this.Name;
		// Info is reset to an empty string rather than taken from this object.
		def.Info = "";
		def.server_url = this.server_url;
		def.Host = this.Host;
		def.Port = this.Port;
		def.RetryTime = this.RetryTime;
		def.single = this.single;
		def.ping = this.ping;
		def.onlines = this.onlines;
		def.limit = this.limit;
		def.notice = this.notice;
		def.min_version = this.min_version;
		def.warn_version = this.warn_version;
		def.max_version = this.max_version;
		def.newVersionUrl = this.newVersionUrl;
		def.lan_type = this.lan_type;
		def.lan_range = this.lan_range;
		def.logic_port = this.logic_port;
		def.internal_port = this.internal_port;
		def.info_port = this.info_port;
		def.new_version_android_own = this.new_version_android_own;
		def.new_version_ios = this.new_version_ios;
		// The same list object is assigned, so a change to one server's source shows in the other.
		def.source = this.source;
		def.status = this.status;
		def.team = this.team;
		def.group = this.group;
		def.maintain_time = this.maintain_time;
		def.reinstate_time = this.reinstate_time;
		def.open = this.open;
		def.dynamic_update = this.dynamic_update;
		return def;
	}

}
