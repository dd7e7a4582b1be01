/*
 * Pairs a map id with its accumulated experience; addExp adds the given delta, and a negative
 * value lowers it.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class ExploreMap extends SerializableBean {
	
	public int mapId;
	public int mapExp;
	
	public ExploreMap() {
	}
	
	public ExploreMap(int mapId, int mapExp) {
		this.mapId = mapId;
		this.mapExp = mapExp;
	}
	
	public void addExp(int i) {
		mapExp += i;
	}
}
