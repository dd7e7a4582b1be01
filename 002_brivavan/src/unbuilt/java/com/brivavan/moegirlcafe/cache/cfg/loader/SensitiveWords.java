/*
 * Loads a list of banned words from SensitiveWords.bin and screens text against it.
 * containIllegalWord reports any substring hit. replaceIllegalWord first strips spaces and common
 * ASCII and full-width punctuation, then masks each listed word with asterisks. Both read the
 * static datas list, so they see an empty list until a load has succeeded.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class SensitiveWords {
	
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;
	
	public static ArrayList<SensitiveWordsBean> datas = new ArrayList<SensitiveWordsBean>();
	
	public static ArrayList<SensitiveWordsBean> load (){
		try {
			DataInputStream din;
			String os = System.getProperties().getProperty("os.name");
			if (os.toLowerCase().startsWith("win")){
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/SensitiveWords.bin")));
			}else{
				din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/SensitiveWords.bin"));
			}
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	public static ArrayList<SensitiveWordsBean> load (DataInputStream din){
		try {
			ArrayList<SensitiveWordsBean> datas = new ArrayList<SensitiveWordsBean>();
			int len = din.readInt();
			types = new int[len];
			for (int i=0;i<types.length;i++){
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();
			datas.clear();
			for (int i=0;i<dataLen;i++){
				SensitiveWordsBean row = new SensitiveWordsBean();
				// Trimmed so padding in the table doesn't stop a substring match; an entry left
				// empty would match every input.
				row.Word = din.readUTF().trim();
				datas.add(row);
			}
			din.close();
			SensitiveWords.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * Stops at the first word found anywhere in content; words match as plain, case-sensitive
	 * substrings.
	 */
	public static boolean containIllegalWord(String content) {
		for (int i=0;i<datas.size();i++) {
			if (content.contains(datas.get(i).Word))
				return true;
		}
		return false;
	}
	
	/**
	 * A call with a single string binds to the String overload above, not here, since Java prefers
	 * the non-varargs method.
	 */
	public static boolean containIllegalWord(String... content) {
		for (int i=0;i<datas.size();i++) {
			for (int j=0;j<content.length;j++) {
				if (content[j].contains(datas.get(i).Word))
					return true;
			}
		}
		return false;
	}

	public static String replaceIllegalWord(String content) {
		// Stripping lets a word broken up by separators still match: content "a-b c" with the word
		// "abc" becomes "abc" and then "***".
		String temp = content.replace(" ", "").replace("&", "").replace("＆", "")
				.replace(".", "").replace("-", "")
				.replace("+", "").replace("=", "")
				.replace(" ", "").replace("　", "")
				.replace("#", "").replace("＃", "")
				.replace("~", "").replace("～", "")
				.replace(",", "").replace("%", "")
				.replace("％", "").replace("，", "")
				.replace("。", "").replace("（", "")
				.replace("）", "").replace("(", "")
				.replace(")", "").replace(":", "")
				.replace("：", "");
		boolean containsIllegal = false;
		for (int i = 0; i < datas.size(); i++) {
			if (temp.contains(datas.get(i).Word)) {
				// Words are replaced in list order, so a mask written for an earlier word can
				// break a later word's match.
				temp = temp.replace(datas.get(i).Word, "***");
				containsIllegal = true;
			}
		}
		// With no hit, the untouched input is returned with its punctuation and spaces; only a hit
		// returns the stripped, masked text.
		if(!containsIllegal){
			boolean handlePinYin = false;
			if(handlePinYin){
				temp = ChineseToEnglish3.getFullSpell(temp);
				for (int i = 0; i < datas.size(); i++) {
					if (temp.contains(datas.get(i).Word)) {
						return "****";
					}
				}
			}
			return content;
		}else{
			return temp;
		}
	}
	
	
	public static class SensitiveWordsBean {
		public String Word;
	}

}
