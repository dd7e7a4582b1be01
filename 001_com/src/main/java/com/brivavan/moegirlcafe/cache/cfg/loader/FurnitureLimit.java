/*
 * Reads a binary table of furniture limit rows, five ints each, into a shared static list. load()
 * opens a file under Statics.resPath on Windows and a classpath resource elsewhere. load(in)
 * parses the stream and swaps the list only when every row has been read.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FurnitureLimit {
public static int[] types;
	
	public static ArrayList<FurnitureLimitBean> datas = new ArrayList<FurnitureLimitBean>();
	
	public static final int BYTE=0;
	public static final int SHORT=1;
	public static final int INT=2;
	public static final int STRING=3;
	
	public static ArrayList<FurnitureLimitBean> load(){
		try {
			DataInputStream ds;
			String OSname = System.getProperties().getProperty("os.name");
			if (OSname.toLowerCase().startsWith("win")) {
				ds = new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/FurnitureLimit.bin")));
			} else {
				ds = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/FurnitureLimit.bin"));
			}
			return load(ds);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * There is no null check here. A null stream fails at the first read, the close in finally
	 * fails too, both errors are printed, and the earlier datas is returned.
	 */
	public static ArrayList<FurnitureLimitBean> load(DataInputStream in){
		try{//加载Type
			ArrayList<FurnitureLimitBean> temp=new ArrayList<FurnitureLimitBean>();
			
			int typesSize = in.readInt();
			int datasSize=-1;
			types=new int[typesSize];
			for(int i=0;i<types.length;i++){
				types[i]=in.readByte();
			}
			{
datasSize = in.readInt();
			
			for(int i=0;i<datasSize;i++){
				// The read order must match the file's column order exactly, since a reordered
				// read shifts every later value in the row.
				FurnitureLimitBean bean=new FurnitureLimitBean();
				bean.ID = in.readInt();
				bean.AddFurnitureNumber = in.readInt();
				bean.Expend = in.readInt();
				bean.FamilyFurnitureNumber = in.readInt();
				bean.FamilyExpend = in.readInt();
				
				temp.add(bean);
			}
			}
			
			// A file that ends before datasSize rows throws first, so the old list stays in place.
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
	
	public static class FurnitureLimitBean{
		public int ID;
		public int AddFurnitureNumber;
		public int Expend;
		public int FamilyFurnitureNumber;
		public int FamilyExpend;
	}
}
