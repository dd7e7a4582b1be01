package com.brivavan.moegirlcafe.cache.cfg.loader;

import java.util.ArrayList;

/**
 * One item row of the item tables (P_Potion, P_ExpBook, P_Card, P_Flower, P_FortuneCat,
 * P_GiftPkg, P_Pack, P_Vehicle, M_MainIngre, M_AuxiIngre). Each loader fills the columns its
 * file has and sets Type to the item type of its table.
 */
public class ItemDefBean {
	public int Id;
	public String[] Name = new String[4];
	public String[] Desc = new String[4];
	public int Type;
	public int CurrencyType;
	public int Price;
	public int Weight;
	public boolean Visible = true;
	public int Quality;
	public int Size;
	public int EffectType;
	public int Effect;
	public int SellCurrencyType;
	public int SellPrice;
	/** P_GiftPkg: total and the level range of each slot (slot_min_max). */
	public int GiftPackageTotal;
	public int[] GiftLevelMin = new int[5];
	public int[] GiftLevelMax = new int[5];
	/** P_Pack: weight and the parallel type, id and sum of each entry. */
	public int PackWeight;
	public ArrayList<Integer> PackType = new ArrayList<Integer>();
	public ArrayList<Integer> PackID = new ArrayList<Integer>();
	public ArrayList<Integer> PackSum = new ArrayList<Integer>();
	public int GamePackType;
}
