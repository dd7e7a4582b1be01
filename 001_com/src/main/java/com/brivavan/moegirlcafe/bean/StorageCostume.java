/*
 * Records a stored costume by config id, unique uid and type, together with the uid of the staff
 * it is linked to.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.statics.Statics;

public class StorageCostume extends SerializableBean implements Statics {

	public long	staffUid;
	public long	uid;
	public int	id;
	public int	type;

	public StorageCostume() {
		// The no-argument constructor starts staffUid at -1 rather than 0.
		staffUid = -1;
	}

	public StorageCostume(int _id, long _uid, int _type, long staffUid) {
		this.id = _id;
		this.uid = _uid;
		this.type = _type;
		this.staffUid = staffUid;
	}
}
