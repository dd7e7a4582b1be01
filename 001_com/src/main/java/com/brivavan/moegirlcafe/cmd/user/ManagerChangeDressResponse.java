/*
 * Response to the manager changing dress, returning a result code and the StorageCostume held in
 * c.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ManagerChangeDressResponse extends Response {
	public StorageCostume c = new StorageCostume();

	public ManagerChangeDressResponse() {
		super();
	}

	public ManagerChangeDressResponse(int msgId, int code, StorageCostume costume) {
		super();
		this.msgType = ProtocalNo.USER_MANAGER_CHANGE_DRESS;
		this.msgId = msgId;
		this.code = code;
		// Without a costume, the default StorageCostume is kept with its id set to -1, so c is
		// non-null either way.
		if (costume != null) {
			this.c = costume;
		}else{
			this.c.id = -1; 
		}
	}

}
