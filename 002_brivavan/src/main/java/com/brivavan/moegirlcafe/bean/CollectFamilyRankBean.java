/*
 * Serializable record of a family's collect ranking: score, family id, date, rank and
 * reward-claimed flag.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class CollectFamilyRankBean extends SerializableBean {
	public float score;
	public int family_id;
	public int date;
	public int rank;
	public boolean family_reward;
}
