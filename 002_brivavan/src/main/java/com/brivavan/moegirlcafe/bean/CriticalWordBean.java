/*
 * Serializable record pairing a word string with an id, a type and a score.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class CriticalWordBean extends SerializableBean {
	public int id;
	public String word = "";
	public int type;
	public int score;
}
