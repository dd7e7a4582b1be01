/*
 * Serializable chat block entry: a word, its block type and a pattern flag.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class ChatBlockBean extends SerializableBean {
	public String word = "";
	public String block_type = "";
	public boolean pattern;
	
}
