/*
 * Groups stored furniture pieces of one kind, created from a first piece whose id and type it
 * takes. The Sequence value comes from GameData's furniture definitions. Pieces with useType 0 are
 * counted and handed out, and pieces are removed by matching uid.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;

import java.io.Serializable;
import java.util.ArrayList;

public class StorageFurnitureSet implements Serializable{
	public int id;
	public int sequenceId;
	public int type;
	
	public ArrayList<StorageFurniture> furnitures = new ArrayList<StorageFurniture>();
	public StorageFurnitureSet(StorageFurniture furnture) {
		furnitures.add(furnture);
		this.id = furnture.id;
		// The definition is fetched with the piece's id from GameData's list for its type, then
		// cast to FurnitureDefBean to read Sequence.
		this.sequenceId = ((FurnitureDefBean)GameData.getFurnitureDefList(furnture.type).get(furnture.id)).Sequence;
		this.type = furnture.type;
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

	public int getAvailableSum(){
		int sum = 0;
		for (int i = 0; i < furnitures.size(); i++) {
			StorageFurniture furniture = furnitures.get(i);
			if (furniture.useType == 0) {
				sum++;
			}
		}
		return sum;
	}
	
	public StorageFurniture getAvailableStorageFurnitureBean(){
		for (int i = 0; i < furnitures.size(); i++) {
			StorageFurniture furnture = furnitures.get(i);
			if (furnture.useType == 0) {
				return furnture;
			}
		}
		return null;
	}
	
	public void remove(StorageFurniture f){
		for (int i = 0; i < furnitures.size(); i++) {
			StorageFurniture furnture = furnitures.get(i);
			// Matches on uid rather than object identity, so a different instance with the same
			// uid removes the stored piece.
			if (furnture.uid == f.uid) {
				furnitures.remove(furnture);
			}
		}
	}
	
}
