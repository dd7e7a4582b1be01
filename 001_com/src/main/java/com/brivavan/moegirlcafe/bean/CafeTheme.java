/*
 * Stores a saved shop theme: ids, names, time, owner, cover, area, weather and its furniture.
 * getThemeCoverId counts how many furniture pieces belong to each theme in the Theme table, and
 * also counts pieces of counted types that match no theme. It returns the theme with the highest
 * count, provided that count reaches the unmatched count; otherwise it returns -1. hasCount is
 * indexed by theme Id, so Ids must lie between 0 and the table size minus 1.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;

import java.util.ArrayList;

/**
 * 门店主题
 *
 */
public class CafeTheme extends SerializableBean {
	//门店主题ID
	public int theme_id;
	//门店主题名称
	public String name;
	//定制名称
	public String custom_name;
	//使用主题的时间点
	public long time;
	//拥有该门店风格的用户ID
	public int user_id;
	//门店气泡
	public int cover_id;
	//地图id
	public int area ;
	//天气
	public int weather;
	//门店主题中的物品
	public ArrayList<StorageFurniture> furnitures ;
	
	public CafeTheme (){
		this.name = "";
		this.custom_name = "";
		this.furnitures = new ArrayList<StorageFurniture>() ;
	}


	public int getThemeCoverId(){
		int [] hasCount = new int[Theme.datas.size()];
		/** 不属于任何主题的物品数 */
		int sc = 0;
		boolean needplus = false;
		for (int j = 0; j < furnitures.size(); j++) {
			StorageFurniture fs = furnitures.get(j);
			needplus = false;
			int i;
			for (i = 0; i < Theme.datas.size(); i++) {
				Theme.ThemeBean mBean = Theme.datas.get(i);
				// Types 6, 7, 8, 9, 13 and 14 add to a theme on a match. Floor (11) and wall (12)
				// matches end the search without counting, and their misses never set needplus, so
				// they never add to sc. Other types are ignored.
				if(fs.type == 6) {
					/** 桌子 */
					if (mBean.Table.contains(fs.id)) {
						// 这个桌子和主题相关。
						hasCount[mBean.Id]++;
						break;
					} else {
						needplus = true;
					}
				} else if (fs.type == 7) {
					/** 椅子 */
					if (mBean.Chair.contains(fs.id)) {
						hasCount[mBean.Id]++;
						break;
					} else {
						needplus = true;
					}
				} else if (fs.type == 9) {
					/** 餐具 */
					if (mBean.Container.contains(fs.id)) {
						hasCount[mBean.Id]++;
						break;
					} else {
						needplus = true;
					}
				} else if (fs.type == 8) {
					/** 厨具 */
					if (mBean.Kitchen.contains(fs.id)) {
						hasCount[mBean.Id]++;
						break;
					} else {
						needplus = true;
					}
				} else if (fs.type == 11) {
					/** 地板 */
					if (mBean.Floor.contains(fs.id)) {
						break;
					}
				} else if (fs.type == 12) {
					/** 墙壁 */
					if (mBean.Wall.contains(fs.id)) {
						break;
					}
				} else if (fs.type == 14) {
					/** 墙壁装饰品 */
					if (mBean.WallDeco.contains(fs.id)) {
						hasCount[mBean.Id]++;
						break;
					} else {
						needplus = true;
					}
				} else if (fs.type == 13) {
					/** 店内装饰品 */
					if (mBean.Deco.contains(fs.id)) {
						hasCount[mBean.Id]++;
						break;
					} else {
						needplus = true;
					}
				}
			}
			// 只统计没有匹配到任何主题的物品
			if(needplus && i >= Theme.datas.size()) {
				sc++;
			}
		}
		int maxCount = sc;
		int maxId = -1;
		for (int i = 0; i < hasCount.length; i++) {
			// Using >= lets a theme that ties sc win and lets later themes win ties: with sc of 2
			// and counts [3, 3], maxId ends at 1.
			if(hasCount[i]>=maxCount) {
				maxCount = hasCount[i];
				maxId = i;
			}
		}
		if(maxId>=Theme.datas.size()) {
			maxId = -1;
		}
		return maxId;
	}
}
