/*
 * Groups owned costumes that share one type and definition id so they can be counted and handed
 * out as a single entry. The constructor seeds the group with its first costume and copies the
 * sort order from that costume's definition. A costume with staffUid -1 counts as free, while any
 * other value means a staff member is wearing it.
 */
package com.brivavan.restaurant.userdata;

import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.restaurant.lan.Lan;

import java.util.ArrayList;

public class StorageCostumeSet {
	private int id;
	private int order;
	private int type;
	public ArrayList<StorageCostume> dresses;

	public StorageCostumeSet(StorageCostume bean) {
		dresses = new ArrayList<StorageCostume>();
		dresses.add(bean);
		this.id = bean.id;
		// The definition list is chosen by costume type and then indexed by costume id.
		order = GameData.getCostomeDefList(bean.type).get(bean.id).Order;
		this.type = bean.type;
	}

	public int getId() {
		return id;
	}

	public int getOrder() {
		return order;
	}

	public int getType() {
		return type;
	}

	public int getAvailableSum() {
		int i = 0;
		for (int j = 0; j < dresses.size(); j++) {
			StorageCostume bean = dresses.get(j);
			if (bean.staffUid == -1)
				i++;
		}
		return i;
	}

	public int getSum() {
		return dresses.size();
	}

	/**
	 * Returns the first free costume, or null when every one is worn.
	 */
	public StorageCostume getAvailableStorageCostumeBean() {
		for (int j = 0; j < dresses.size(); j++) {
			StorageCostume bean = dresses.get(j);
			if (bean.staffUid == -1)
				return bean;
		}
		return null;
	}

	/**
	 * Matches by uid rather than by reference.
	 */
	public void remove(StorageCostume bean) {
		for (int i = 0; i < dresses.size(); i++) {
			StorageCostume s = dresses.get(i);
			if (s.uid == bean.uid)
				dresses.remove(s);
		}
	}

	@Override
	public String toString() {
		// Shows the definition name in the current Lan language.
		DressDefBean db = GameData.getCostomeDefList(type).get(id);
		return db.Name[Lan.TYPE];
	}
}
