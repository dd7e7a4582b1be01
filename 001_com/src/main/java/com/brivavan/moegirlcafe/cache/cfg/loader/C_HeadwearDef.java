/*
 * Parses a binary table of headwear dress records into static lists: every record, each gender
 * side, CurrencyType 2 within a side, and Favor 0 within those. load() resolves the source by
 * operating system, and load(in) reads the header, then the records. The parsed lists replace the
 * static fields only after the stream has been read to the last record and closed. Unlike the
 * loaders that use finally, this one closes the stream on both the success path and the failure
 * path itself.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class C_HeadwearDef {
	public static final int BYTE = 0;
	public static final int INT = 2;
	public static final int SHORT = 1;
	public static final int STRING = 3;
	public static ArrayList<DressDefBean> datas = new ArrayList();
	/**
	 * Replaced by each call to load(in) as soon as the header length has been read.
	 */
	public static int[] types;
    public static ArrayList<DressDefBean> datasMen = new ArrayList<DressDefBean>();
    public static ArrayList<DressDefBean> datasWomen = new ArrayList<DressDefBean>();
    
    public static ArrayList<DressDefBean> datasMenCrystals = new ArrayList<DressDefBean>();
    public static ArrayList<DressDefBean> datasWomenCrystals = new ArrayList<DressDefBean>();
    /**
     * Favor 0 subsets of the two Crystals lists, filled during the same pass over the records.
     */
    public static ArrayList<DressDefBean> datasMenCrystalsZeroFavor = new ArrayList<DressDefBean>();
    public static ArrayList<DressDefBean> datasWomenCrystalsZeroFavor = new ArrayList<DressDefBean>();
    /**
     * On Windows the table is read from a file under Statics.resPath, and elsewhere from the
     * classpath. A failure while opening is printed, and the existing datas is returned unchanged.
     */
    public static ArrayList<DressDefBean> load() {
		DataInputStream in = null;
		try {
			String osName = System.getProperties().getProperty("os.name");
			if (osName.toLowerCase().startsWith("win")) {
				in = new DataInputStream(new FileInputStream(new File(Statics.resPath +"def/C_Head.bin")));
			} else {
				in = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/C_Head.bin"));
			}
			return load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<DressDefBean> load(DataInputStream in) {
		try {
			ArrayList<DressDefBean> values = new ArrayList<DressDefBean>();
			ArrayList<DressDefBean> listMen = new ArrayList<DressDefBean>();
			ArrayList<DressDefBean> listWomen = new ArrayList<DressDefBean>();
			ArrayList<DressDefBean> listMenCrystals = new ArrayList<DressDefBean>();
			ArrayList<DressDefBean> listWomenCrystals = new ArrayList<DressDefBean>();
			ArrayList<DressDefBean> listMenCrystalsZeroFavor = new ArrayList<DressDefBean>();
			ArrayList<DressDefBean> listWomenCrystalsZeroFavor = new ArrayList<DressDefBean>();
			int len = in.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = in.readByte();
			}
			int len2 = in.readInt();
			// Each iteration consumes exactly one record in the fixed field order below. A short
			// stream throws at the first missing field, and the partial lists are then discarded.
			for (int i = 0; i < len2; i++) {
				DressDefBean data = new DressDefBean();
				data.Id = in.readInt();
				for (int j = 0; j < data.Name.length; j++) {
					data.Name[j] = in.readUTF();
				}
				data.Gender = in.readInt();
				data.Scope = in.readInt();
				// The type comes from this loader, not the stream; all records here get 34.
				data.Type = 34;
				data.CurrencyType = in.readInt();
				data.Price = in.readInt();
				data.TimeLimit = in.readInt();
				data.Weight = in.readInt();
				data.Favor = in.readInt();
				data.UnlockLv = in.readInt();
				data.Order = in.readInt();
				data.StaffId = in.readInt();
				for (int j = 0; j < data.Desc.length; j++) {
					data.Desc[j] = in.readUTF();
				}
				data.Visible = in.readBoolean();
				data.AnimID = in.readInt();
				data.Quality = in.readInt();
				values.add(data);
				// Worked example: a record with Visible false, Gender 0, CurrencyType 2 and Favor
				// 0 lands in values, listMen, listMenCrystals and listMenCrystalsZeroFavor, but in
				// no women list. With CurrencyType 1 it would stop at listMen.
				if(!data.Visible) {
					if(data.Gender ==0||data.Gender ==2 ) {
						listMen.add(data);
						if(data.CurrencyType ==2 ) {
							listMenCrystals.add(data);
							if(data.Favor == 0) {
								listMenCrystalsZeroFavor.add(data);
							}
						}
					}
					if(data.Gender ==1||data.Gender ==2 ) {
						listWomen.add(data);
						if(data.CurrencyType ==2 ) {
							listWomenCrystals.add(data);
							if(data.Favor == 0) {
								listWomenCrystalsZeroFavor.add(data);
							}
						}
					}
				}
			}
			// The stream is closed before the lists are published. If close throws, the catch
			// below runs and the new lists are not published.
			in.close();
			// All six side lists and values are swapped in together here, so a failed parse keeps
			// the previous set intact.
			datas = values;
			datasMen = listMen;
			datasMenCrystals = listMenCrystals;
			datasMenCrystalsZeroFavor = listMenCrystalsZeroFavor;
			datasWomen = listWomen;
			datasWomenCrystals = listWomenCrystals;
			datasWomenCrystalsZeroFavor = listWomenCrystalsZeroFavor;
		} catch (Exception e) {
			// On failure the stream is closed here, because there is no finally block, and errors
			// from that close are ignored.
			e.printStackTrace();
			try {
				in.close();
			} catch (Exception ex) {
			}
		}
        return datas;
	}
}
