/*
 * Pairs a stored dish record with its DishBean and an optional Waiter, passing uid and sum through
 * to the stored record.
 */
package com.brivavan.restaurant.userdata;

import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.restaurant.map.obj.person.Waiter;

public class StorageDishBean {
	public StorageDish storageBean;
	
	public DishBean dishBean;
	public Waiter waiter;
	
	public boolean visible = true;
	
	public long getUid() {
		return this.storageBean.uid;
	}
	
	public void setSum(int sum) {
		this.storageBean.sum.setValue(sum);
	}
	
	public boolean isDrink() {
		// Dish id 53 counts as a drink even when its food type is not 2.
		return dishBean.getFoodType()==2 || dishBean.getId()==53;
	}
	
	public int getDishId() {
		return dishBean.getDishId();
	}
	
	public int getSum() {
		return this.storageBean.getSum();
	}
}
