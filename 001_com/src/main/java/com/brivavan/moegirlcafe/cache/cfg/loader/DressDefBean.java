package com.brivavan.moegirlcafe.cache.cfg.loader;

/**
 * One row of the dress tables (C_Dress, C_Headwear, C_Facewear, C_HairShape, C_FaceShape,
 * C_HairColor). Type is set by the loader: 33 dress, 34 headwear, 35 facewear, 46 hair shape,
 * 47 face shape, 48 hair colour.
 */
public class DressDefBean {
	public int Id;
	public String[] Name = new String[4];
	public String[] Desc = new String[4];
	public int Type;
	/** 0 male, 1 female, 2 both. */
	public int Gender;
	public int Scope;
	public int CurrencyType;
	public int Price;
	public int TimeLimit;
	public int Weight;
	public int Favor;
	public int UnlockLv;
	public int Order;
	public int StaffId;
	public boolean Visible;
	public int AnimID;
	public int Quality;
	/** C_HairColor: the colour as RGB. */
	public int HairColor;
}
