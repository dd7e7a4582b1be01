/*
 * Keeps the texts in static fields, so the whole program reads one shared set without an instance,
 * and loading another language means running its init to overwrite them. Code indexes the arrays
 * directly: ActivityBtnList names its daily-log button with activity[0][5] and its family-log
 * button with family[0][3]. No field has an initial value, so every array is null until an init
 * runs, and reading one before that throws NullPointerException.
 */
package com.brivavan.restaurant.lan;

/**
 * The texts of the current language. CN, TW, JA and EN fill these in their init; TYPE indexes
 * the per-language columns of the config tables (0 CN, 1 TW, 2 EN, 3 JA).
 */
public class Lan {

	/**
	 * Starts at 0, so before any init it picks column 0. ActivityBtnList reads def.Name[Lan.TYPE],
	 * so a TYPE past a table's last column throws ArrayIndexOutOfBoundsException.
	 */
	public static int TYPE;

	/**
	 * The two-level arrays like this one are read with two indexes, as in activity[0][5], and an
	 * index past the end of a row throws.
	 */
	public static String[][] serverGM;
	public static String both;
	public static String privacy;
	public static String agreement;
	public static String[] tucao;
	public static String[][] serverMails;
	public static String[] activityImgSuffix;
	public static String[][] person;
	public static String[] menuTypeName;
	public static String[][] payment;
	public static String[][] levelup;
	public static String[][] roll;
	public static String[] exit;
	public static String[][] wheel;
	public static String[][] shot;
	public static String[] language;
	public static String[][] achieve;
	public static String[][] topup;
	public static String[] itemDesc;
	public static String[] itemName;
	public static String[][] rank;
	public static String[][] collectScore;
	public static String[][] mission;
	public static String[][] offline;
	public static String[][] fengNa;
	public static String[][] tips;
	public static String[][] cafeContest;
	public static String[][] dressup;
	public static String[] connecting;
	public static String[][] contest;
	public static String[][] reward;
	public static String[][] packages;
	public static String[][] borrow;
	public static String[][] loginReward;
	public static String[][] explore;
	public static String[][] turnip;
	public static String[][] assistant;
	public static String[][] nameList;
	public static String[][] sendGift;
	public static String[][] profile;
	public static String[][] wish;
	public static String[][] dish;
	public static String[][] monthcard;
	public static String[][] bindAccount;
	public static String[][] activity;
	public static String[][] chat;
	public static String[][] friends;
	public static String[][] common;
	public static String[][] cover;
	public static String[][] errorCode;
	public static String[][] family;
	public static String[][] foodTruck;
	public static String[][] info;
	public static String[][] infos;
	public static String[][] manager;
	public static String[][] mail;
	public static String[][] marry;
	public static String[][] combine;
	public static String[][] master;
	public static String[][] social;
	public static String[][] contract;
	public static String[][] staff;
	public static String[][] shop;
	public static String[][] storage;
	public static String[][] takeout;
	public static String[][] market;
}
