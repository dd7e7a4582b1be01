/*
 * Tracks a stored dish, keeping its count in an AntiCrackNum. Reads report any negative value as 0
 * and subtraction clamps at 0, but addition does not clamp. The full constructor also sets the
 * special-dish stats, and toString takes the name from MenuDef by id and Lan.TYPE.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.AntiCrackNum;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.lan.Lan;

public class StorageDish extends SerializableBean {

	public long		uid;
	public int		id;
	public long		furnitureUid	= -1;
	public AntiCrackNum sum = new AntiCrackNum();            // 当前美食数量
	public int		star = 1;

	//SpecialDish 数据
	public float	baseRate;
	public float	cook;
	public int		shinningDishSum;
	public float	comboRate;
	public boolean	doubleDish;

	public StorageDish() {

	}

	public StorageDish(int _id, long _uid, long furnitureId, int _sum, float _base, float _cook, int _shinningDishSum, float _comboRate, boolean _doubleDish) {
		this.id = _id;
		this.uid = _uid;
		this.furnitureUid = furnitureId;
		this.sum.setValue(_sum);
		this.baseRate = _base;
		this.cook = _cook;
		this.shinningDishSum = _shinningDishSum;
		this.comboRate = _comboRate;
		this.doubleDish = _doubleDish;
	}

	public int getSum() {
		// A negative stored count is reported as 0 but left unchanged.
		if(sum.getValue() < 0)
			return 0;
		return sum.getValue();
	}


	public void add(int a){
		sum.addValue(a);
	}

	public void sub(int a){
		// Clamps after subtracting: a sum of 3 minus 5 becomes -2, which is reset to 0.
		sum.subValue(a);
		if(sum.getValue() < 0){
			sum.setValue(0);
		}
	}

	/**
	 * Has the same effect as add(int); gameData is not read.
	 */
	public void add(GameData gameData, int a){
		sum.addValue(a);
	}

	public void sub(GameData gameData, int a){
		sum.subValue(a);
		if(sum.getValue() < 0){
			sum.setValue(0);
		}
	}

	public void setSum(int val){
		sum.setValue(val);
	}

	@Override
	public String toString() {
		return MenuDef.datas.get(id).Name[Lan.TYPE] + " sum=" + getSum();
	}
}
