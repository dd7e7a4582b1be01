/*
 * Serializable pairing of an id, a name and an integer version.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class ReviewVersion extends SerializableBean{
	public int id;
	public String name = "";
	public int version;
}
