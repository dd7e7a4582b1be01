/*
 * Static holders for a start Date and an end Date, both set to the moment the class loads, and
 * eight consecutive ids from START_OFFSET up (40 to 47).
 */
package com.brivavan.moegirlcafe.bean;

import java.util.Date;

public class TimeDef {
	public static Date TIME_SPRING_HONGBAO_START = new Date();
	public static Date TIME_SPRING_HONGBAO_END = new Date();
	public static int START_OFFSET = 40;
	/**
	 * The ids are computed once at class initialization, so changing START_OFFSET later does not
	 * shift them.
	 */
	public static int ID_2 = START_OFFSET;
	public static int ID_0 = START_OFFSET + 1;
	public static int ID_1 = START_OFFSET + 2;
	public static int ID_9 = START_OFFSET + 3;
	public static int ID_zhu = START_OFFSET + 4;
	public static int ID_nian = START_OFFSET + 5;
	public static int ID_da = START_OFFSET + 6;
	public static int ID_ji = START_OFFSET + 7;
}
