/*
 * Saved cafe layout of furniture plus theme metadata. getThemeCoverId picks the theme that the
 * most furniture belongs to, using the Theme config table.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;

import java.util.ArrayList;

public class CafeTheme  extends SerializableBean{
	public int user_id;
	public int theme_id;
	public String name = "";
	public long time;
	
	public int area;
	public int weather;
	
	public int cover_id;
	
	public ArrayList<StorageFurniture> furnitures = new ArrayList<>();
	
	/**
	 * Tallies, per theme Id, the furniture of types 6, 7, 8, 9, 13 and 14 found in that theme's
	 * lists. Floor (11) and wall (12) matches add nothing, and unmatched items of those two types
	 * are not counted. A theme wins only if its tally is at least the running max. Example: two
	 * tables in theme 2 plus one unmatched chair give max 1, then covers[2]=2 wins. With no
	 * furniture, every zero tally passes, so the last index, size + 9, is returned. If no tally
	 * reaches max, the result stays -1.
	 */
	public int getThemeCoverId(){
		int max = 0;
		int id = -1;
		// Indexed by theme Id, not list position, so each Id must be below the list size plus 10.
		int[] covers = new int[Theme.datas.size() + 10];
		
		for(int i = 0;i < furnitures.size();i++){
			StorageFurniture sf = furnitures.get(i);
			boolean needZero = false;
			boolean found = false;
			for(int j = 0;j < Theme.datas.size();j++){
				Theme.ThemeBean tb = Theme.datas.get(j);
				if(sf.type == 6){
					needZero = true;
					if(tb.Table.contains(sf.id)){
						covers[tb.Id]++;
						found = true;
						break;
					}
				}else if(sf.type == 7){
					needZero = true;
					if(tb.Chair.contains(sf.id)){
						covers[tb.Id]++;
						found = true;
						break;
					}
				}else if(sf.type == 9){
					needZero = true;
					if(tb.Container.contains(sf.id)){
						covers[tb.Id]++;
						found = true;
						break;
					}
				}else if(sf.type == 8){
					needZero = true;
					if(tb.Kitchen.contains(sf.id)){
						covers[tb.Id]++;
						found = true;
						break;
					}
				}else if(sf.type == 11){
					if(tb.Floor.contains(sf.id)){
						found = true;
						break;
					}
				}else if(sf.type == 12){
					if(tb.Wall.contains(sf.id)){
						found = true;
						break;
					}
				}else if(sf.type == 14){
					needZero = true;
					if(tb.WallDeco.contains(sf.id)){
						covers[tb.Id]++;
						found = true;
						break;
					}
				}else if(sf.type == 13){
					needZero = true;
					if(tb.Deco.contains(sf.id)){
						covers[tb.Id]++;
						found = true;
						break;
					}
				}
			}
			// furniture that belongs to no theme counts against every theme
			if(!found && needZero)max ++;
		}
		
		// Uses >= so ties go to the higher Id, and max grows as winners are found.
		for(int i = 0;i < covers.length;i++){
			if(covers[i] >= max){
				max = covers[i];
				id = i;
			}
		}
		
		return id;
	}
}
