package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * A manager avatar part the user has unlocked (see ManagerSettings): type 33 dress, 34
 * headwear, 35 facewear, 46 hair, 47 face, 48 hair colour.
 */
public class Costume extends SerializableBean {
	public int type;
	public int id;
	public long uid;

	public Costume() {
		super();
	}
}
