package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * A player group shown in the group list: groupStatus indexes Lan.infos[17], groupIcon the
 * icon frame; number and groupKeyAndroid are handed to the handler to join it.
 */
public class QQGroupBean extends SerializableBean {
	public String name = "";
	public int number;
	public String groupKeyAndroid = "";
	public int groupIcon;
	public int groupStatus;
	public String info = "";

	public QQGroupBean() {
		super();
	}
}
