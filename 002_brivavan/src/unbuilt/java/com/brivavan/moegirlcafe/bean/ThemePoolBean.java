/*
 * Draws furniture rewards for one theme without replacement. fillPool expands the theme's config
 * into three parallel lists with one entry per unit of each item's Total. roll removes one random
 * entry, returns it and merges a bean built from it into the rollout tally. The pool is rebuilt
 * from Theme.datas whenever it is empty or the lists fall out of step.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;

import java.util.ArrayList;

public class ThemePoolBean extends SerializableBean {
	public int themeId;
	public ArrayList<ThemeRollBean> rollout = new ArrayList<ThemeRollBean>();
	public ArrayList<Integer> types = new ArrayList<Integer>();
	public ArrayList<Integer> ids = new ArrayList<Integer>();
	public ArrayList<Integer> sums = new ArrayList<Integer>();

	public ThemeRollBean roll() {
		// Refills when the pool is empty or the three lists differ in length, so a partly drained
		// pool is reused across calls.
		if (types.size() <= 0 || types.size() != ids.size() || types.size() != sums.size()) {
			fillPool();
		}
		ThemeRollBean bean = new ThemeRollBean();
		int index = Tool.getRandom(types.size());
		// The same index is removed from all three lists, keeping them aligned.
		bean.type = types.remove(index);
		bean.id = ids.remove(index);
		bean.sum = sums.remove(index);
		// rollout gets a separate bean, because addtoRollout may keep it and later add sums into
		// it, which must not change the bean returned to the caller.
		addtoRollout(new ThemeRollBean(bean));
		return bean;
	}

	/**
	 * Merges by type and id: drawing (6, 101, 2) and then (6, 101, 3) leaves one rollout entry for
	 * type 6, id 101 with sum 5.
	 */
	public void addtoRollout(ThemeRollBean bean) {
		boolean added = false;
		for (int i = 0; i < rollout.size(); i++) {
			ThemeRollBean temp = rollout.get(i);
			if (temp.type == bean.type && temp.id == bean.id) {
				temp.sum += bean.sum;
				added = true;
				break;
			}
		}
		if (!added) {
			rollout.add(bean);
		}
	}

	/**
	 * Each category uses a fixed type code: Table 6, Chair 7, Kitchen 8, Container 9, Floor 11,
	 * Wall 12, Deco 13, WallDeco 14. For example, Table [101] with Total [3] and Roll [2] adds
	 * three entries of type 6, id 101, sum 2. Append order does not matter because roll picks at
	 * random.
	 */
	public void fillPool() {
		types.clear();
		ids.clear();
		sums.clear();
		Theme.ThemeBean bean = Theme.datas.get(themeId);
		int sum = 0;
		for (int i = 0; i < bean.Table.size(); i++) {
			// Here sum is the number of copies of this item to add, not the amount each draw
			// yields, which comes from the Roll list.
			sum = bean.Table_Total.get(i);
			int id = bean.Table.get(i);
			int rollSum = bean.Table_Roll.get(i);
			for (int j = 0; j < sum; j++) {
				types.add(6);
				ids.add(id);
				sums.add(rollSum);
			}
		}
		for (int i = 0; i < bean.Chair.size(); i++) {
			sum = bean.Chair_Total.get(i);
			int id = bean.Chair.get(i);
			int rollSum = bean.Chair_Roll.get(i);
			for (int j = 0; j < sum; j++) {
				types.add(7);
				ids.add(id);
				sums.add(rollSum);
			}
		}
		for (int i = 0; i < bean.Kitchen.size(); i++) {
			sum = bean.Kitchen_Total.get(i);
			int id = bean.Kitchen.get(i);
			int rollSum = bean.Kitchen_Roll.get(i);
			for (int j = 0; j < sum; j++) {
				types.add(8);
				ids.add(id);
				sums.add(rollSum);
			}
		}
		for (int i = 0; i < bean.Container.size(); i++) {
			sum = bean.Container_Total.get(i);
			int id = bean.Container.get(i);
			int rollSum = bean.Container_Roll.get(i);
			for (int j = 0; j < sum; j++) {
				types.add(9);
				ids.add(id);
				sums.add(rollSum);
			}
		}
		for (int i = 0; i < bean.Floor.size(); i++) {
			sum = bean.Floor_Total.get(i);
			int id = bean.Floor.get(i);
			int rollSum = bean.Floor_Roll.get(i);
			for (int j = 0; j < sum; j++) {
				types.add(11);
				ids.add(id);
				sums.add(rollSum);
			}
		}
		for (int i = 0; i < bean.Deco.size(); i++) {
			sum = bean.Deco_Total.get(i);
			int id = bean.Deco.get(i);
			int rollSum = bean.Deco_Roll.get(i);
			for (int j = 0; j < sum; j++) {
				types.add(13);
				ids.add(id);
				sums.add(rollSum);
			}
		}
		for (int i = 0; i < bean.Wall.size(); i++) {
			sum = bean.Wall_Total.get(i);
			int id = bean.Wall.get(i);
			int rollSum = bean.Wall_Roll.get(i);
			for (int j = 0; j < sum; j++) {
				types.add(12);
				ids.add(id);
				sums.add(rollSum);
			}
		}
		for (int i = 0; i < bean.WallDeco.size(); i++) {
			sum = bean.WallDeco_Total.get(i);
			int id = bean.WallDeco.get(i);
			int rollSum = bean.WallDeco_Roll.get(i);
			for (int j = 0; j < sum; j++) {
				types.add(14);
				ids.add(id);
				sums.add(rollSum);
			}
		}
	}
}
