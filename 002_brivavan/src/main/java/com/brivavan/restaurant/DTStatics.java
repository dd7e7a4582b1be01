/*
 * Holds a game constant for staff training, and inherits the rest from Statics.
 */
package com.brivavan.restaurant;

public class DTStatics implements com.brivavan.moegirlcafe.statics.Statics {
	/** 员工最大培训次数 */
	public final static int STAFF_TRAIN_REMIAN_TIMES = 100;
}
