/*
 * Holds one truck's level, staff, bonus values, promotion and sale details, and timestamps. sync
 * copies another instance's mutable state into this one, and the two time checks read status and
 * finish_time. resetWorkStatus and finishUpgrade each set the truck back to idle.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class FoodTruck extends SerializableBean {
	
	/**空闲 */
	public static final int STATUS_IDLE = 0;
	/**掘金行者 */
	public static final int STATUS_WORKING = 1;
	/**强化食物车 */
	public static final int STATUS_UPGRADING = 2;

	public int user_id;
	public int id;
	public int uid;
	public int level;
	public int cafe_level;
	public int ingre_sum;

	/**
	 * staff and value are parallel four-slot arrays; sync and resetWorkStatus handle each of
	 * indices 0 to 3.
	 */
	public long[] staff = new long[4];
	/**我的加成 */
	public float[] value = new float[4];

	/**宣传员工 1 */
	public long promote_staff0;
	/** 宣传员工 2 */
	public long promote_staff1;
	/** 宣传加成 1 */
	public float promo_value0;
	/** 宣传加成 2 */
	public float promo_value1;
	/** 完成时间 */
	public long finish_time;
	/** 强化完成时间 */
	public long upgrade_time;
	/** 宣传时间  */
	public long promote_time;
	/**被谁宣传 */
	public int friend_id;
	
	public int sell_user_id;
	public int sell_place;
	public String sell_name = "";
	public String sell_mail_uid = "";
	public String promo_mail_uid = "";

	public long start_time;

	public int status;

	/**
	 * Copies array elements into this instance's own arrays rather than sharing them. The identity
	 * fields user_id, id and uid are not copied.
	 */
	public void sync(FoodTruck gadget) {
		level = gadget.level;
		cafe_level = gadget.cafe_level;
		ingre_sum = gadget.ingre_sum;

		staff[0] = gadget.staff[0];
		staff[1] = gadget.staff[1];
		staff[2] = gadget.staff[2];
		staff[3] = gadget.staff[3];

		promote_staff0 = gadget.promote_staff0;
		promote_staff1 = gadget.promote_staff1;

		value[0] = gadget.value[0];
		value[1] = gadget.value[1];
		value[2] = gadget.value[2];
		value[3] = gadget.value[3];

		promo_value0 = gadget.promo_value0;
		promo_value1 = gadget.promo_value1;
		

		status = gadget.status;
		sell_user_id = gadget.sell_user_id;
		sell_place = gadget.sell_place;
		sell_name = gadget.sell_name;
		start_time = gadget.start_time;
		finish_time = gadget.finish_time;
		
		friend_id = gadget.friend_id;
		promote_time = gadget.promote_time;
		upgrade_time = gadget.upgrade_time;
		sell_mail_uid = gadget.sell_mail_uid;
		promo_mail_uid = gadget.promo_mail_uid;
	}

	/**
	 * Both checks use strict comparisons, so at time equal to finish_time neither isWorkFinished
	 * nor isWorking is true.
	 */
	public boolean isWorkFinished(long time) {
		return (status == STATUS_WORKING) && (finish_time < time);
	}

	public boolean isWorking(long time) {
		return (status == STATUS_WORKING) && (finish_time > time);
	}

	/**
	 * Leaves level, upgrade_time, the promote staff uids, the sell fields, friend_id and
	 * start_time unchanged; ingre_sum takes the given value.
	 */
	public void resetWorkStatus(int freeIngre) {
		ingre_sum = freeIngre;
		status = STATUS_IDLE;
		staff[0] = 0;
		staff[1] = 0;
		staff[2] = 0;
		staff[3] = 0;
		value[0] = 0;
		value[1] = 0;
		value[2] = 0;
		value[3] = 0;

		promo_value0 = 0;
		promo_value1 = 0;

		finish_time = 0;
		promote_time = 0;
		
		sell_mail_uid = "";
		promo_mail_uid = "";
	}

	/**
	 * Level is capped at 4: a truck already at 4 stays there, though status and upgrade_time are
	 * still reset.
	 */
	public void finishUpgrade() {
		status = STATUS_IDLE;
		if (level < 4) {
			level++;
		}
		upgrade_time = 0;
	}
	
	public int getPromoteEnergy() {
		return 0;
	}
}
