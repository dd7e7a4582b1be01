/*
 * Reads a binary table of item limit rows, three ints each, into a shared static list. load()
 * opens a file under Statics.resPath on Windows and a classpath resource elsewhere, and load(in)
 * parses the stream.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ItemLimit {
public static int[] types;
	
	public static ArrayList<ItemLimitBean> datas = new ArrayList<ItemLimitBean>();
	
	public static final int BYTE=0;
	public static final int SHORT=1;
	public static final int INT=2;
	public static final int STRING=3;
	
	public static ArrayList<ItemLimitBean> load(){
		try {
			DataInputStream ds;
			String OSname = System.getProperties().getProperty("os.name");
			if (OSname.toLowerCase().startsWith("win")) {
				ds = new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/ItemLimit.bin")));
			} else {
				ds = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/ItemLimit.bin"));
			}
			return load(ds);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * A null stream fails at the first read and again at close. Both errors are printed and the
	 * earlier datas is returned.
	 */
	public static ArrayList<ItemLimitBean> load(DataInputStream in){
		try{//加载Type
			ArrayList<ItemLimitBean> temp=new ArrayList<ItemLimitBean>();
			
			int typesSize = in.readInt();
			int datasSize=-1;
			types=new int[typesSize];
			for(int i=0;i<types.length;i++){
				types[i]=in.readByte();
			}
			{
datasSize = in.readInt();
			
			for(int i=0;i<datasSize;i++){
				ItemLimitBean bean=new ItemLimitBean();
				bean.ID = in.readInt();
				bean.AddItemsNumber = in.readInt();
				bean.Expend = in.readInt();
				
				
				temp.add(bean);
			}
			}
			
			// The shared list is replaced only when all datasSize rows were read, so a short file
			// keeps the old list.
			datas=temp;
			
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				in.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return datas;
	}
	
	public static class ItemLimitBean{
		public int ID;
		
		public int AddItemsNumber;
		public int Expend;
		
	}
}
