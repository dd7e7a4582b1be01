/*
 * Groups storage furniture pieces that share one config entry, seeded from a first piece.
 * sequenceId comes from the GameData furniture definition list for the piece's type, looked up by
 * its id. The availability methods count or return pieces whose useType is NOT_IN_USE.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;

import java.io.Serializable;
import java.util.ArrayList;

public class StorageFurnitureSet implements Serializable {

	public int						id;
	public int						sequenceId;
	public int						type;

	public ArrayList<StorageFurniture> furnitures;

	public StorageFurnitureSet(StorageFurniture _storageFurniture) {
		furnitures = new ArrayList<StorageFurniture>();
		furnitures.add(_storageFurniture);
		id = _storageFurniture.id;
		sequenceId = GameData.getFurnitureDefList(_storageFurniture.type).get(_storageFurniture.id).Sequence;
		type = _storageFurniture.type;
	}

	public int getId() {
		return id;
	}

	public int getSequenceId() {
		return sequenceId;
	}

	public int getType() {
		return type;
	}

	public int getAvailableSum() {
		int count = 0;
		for(int i=0;i<furnitures.size();i++){
			if(furnitures.get(i).useType == StorageFurniture.NOT_IN_USE)count ++;
		}
		return count;
	}

	public StorageFurniture getAvailableStorageFurnitureBean() {
		// Returns the first unplaced piece in list order, or null if none.
		for (int i = 0; i < furnitures.size(); i++) {
			StorageFurniture f = furnitures.get(i);
			if (f.useType == StorageFurniture.NOT_IN_USE)
				return f;
		}
		return null;
	}

	public void remove(StorageFurniture furnitureBean) {
		// Matches pieces by uid, not by object identity.
		for(int i=0;i<furnitures.size();i++){
			StorageFurniture target = furnitures.get(i);
			if(target.uid == furnitureBean.uid){
				furnitures.remove(target);
			}
		}
	}
}
