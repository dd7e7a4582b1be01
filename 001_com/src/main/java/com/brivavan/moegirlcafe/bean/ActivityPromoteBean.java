package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.j2me.lcdui.Image;

/**
 * An activity promotion shown at login. url may hold "{lan}", replaced by the language suffix;
 * state is the map state to jump to, dst_url a page to open instead.
 */
public class ActivityPromoteBean extends SerializableBean {
	public int activity_id;
	public String url = "";
	public String dst_url = "";
	public int state;
	private transient Image img;

	public ActivityPromoteBean() {
		super();
	}

	public Image getImg() {
		return img;
	}

	public void setImg(Image img) {
		this.img = img;
	}
}
