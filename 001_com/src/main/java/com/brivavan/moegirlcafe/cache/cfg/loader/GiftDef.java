/*
 * Reads the gift table from a binary file into a shared list and also groups the gifts by Quality
 * into six buckets. load() uses a file under Statics.resPath on Windows and a classpath resource
 * elsewhere. load(in) fills fresh copies of both structures and replaces them together, and the
 * getGiftDefs lookups read the buckets.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class GiftDef {
	
	public static int[] types;
	public static final int BYTE=0;
	public static final int SHORT=1;
	public static final int INT=2;
	public static final int STRING=3;
	
	public static ArrayList<GiftDefBean> datas = new ArrayList<GiftDefBean>();
	/**
	 * Bucket i holds the gifts whose Quality is i, so Quality must lie in 0 to 5.
	 */
	public static ArrayList[] dataByQuality = {new ArrayList(),new ArrayList(),new ArrayList(),new ArrayList(),new ArrayList(),new ArrayList()};
	public static ArrayList<GiftDefBean> load(){
		try{
			DataInputStream ds;
			String OSname = System.getProperties().getProperty("os.name");
			if (OSname.toLowerCase().startsWith("win")) {
				ds = new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/Gift.bin")));
			} else {
				ds = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Gift.bin"));
			}
			return load(ds);
		}catch(Exception e){
			e.printStackTrace();
		}
		return datas;
	}
	
	public static ArrayList<GiftDefBean> load(DataInputStream in){
		
		try{//加载Type
			ArrayList<GiftDefBean> temp=new ArrayList<GiftDefBean>();
			ArrayList[] tmpDataByQuality = {new ArrayList(),new ArrayList(),new ArrayList(),new ArrayList(),new ArrayList(),new ArrayList()};
			int typesSize = in.readInt();
			int datasSize=-1;
			types=new int[typesSize];
			for(int i=0;i<types.length;i++){
				types[i]=in.readByte();
			}
			{
datasSize = in.readInt();
			for(int i=0;i<datasSize;i++){
				GiftDefBean bean=new GiftDefBean();
				bean.ID = in.readInt();
				for (int k = 0; k < bean.Name.length; k++) {
					bean.Name[k] = in.readUTF();
				}
				bean.Quality = in.readInt();
				for (int k = 0; k < bean.Character.length; k++) {
					bean.Character[k] = in.readInt();
				}
				bean.Weight = in.readInt();
				for (int k = 0; k < bean.Desc.length; k++) {
					bean.Desc[k] = in.readUTF();
				}
				temp.add(bean);
				// A Quality outside 0 to 5 throws here, which drops the whole load and keeps both
				// earlier structures.
				tmpDataByQuality[bean.Quality].add(bean);
			}
			}
			
			datas=temp;
			dataByQuality = tmpDataByQuality;
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				in.close();
			}catch(Exception e){
			}
		}
		
		return datas;
	}

	/**
	 * Returns the shared bucket itself, so changes to it show in later calls. With a single int
	 * argument, Java picks this overload over the varargs one.
	 */
	public static ArrayList<GiftDefBean> getGiftDefs(int quality){
		return dataByQuality[quality];
	}
	
	/**
	 * Builds a new list by joining buckets in the order given. A repeated quality repeats its
	 * gifts, and no arguments give an empty list.
	 */
	public static ArrayList<GiftDefBean> getGiftDefs(int... qualities){
		ArrayList<GiftDefBean> re = new ArrayList<GiftDefBean>();
		for(int i=0;i<qualities.length;i++){
			re.addAll(dataByQuality[qualities[i]]);
		}
		return re;
	}
	
	public static class GiftDefBean{
		
		public int ID;
		public String[] Name = new String[4];
		
		public int Quality;
		public int[] Character = new int[8];
		public int Weight;
		public String[] Desc = new String[4];
	}
}
