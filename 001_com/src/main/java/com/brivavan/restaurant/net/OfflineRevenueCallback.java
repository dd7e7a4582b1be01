/*
 * Handles the server's reply to an offline-revenue request. On success it computes the revenue
 * earned between the stored pause time and now, then shows the offline dialog.
 */
package com.brivavan.restaurant.net;

import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.user.OfflineRevnueResponse;
import com.brivavan.restaurant.user.UserBean;

class OfflineRevenueCallback extends NettyCallback {
	final MGC2Client client;
	final long lastPauseTime;
	OfflineRevenueCallback(MGC2Client client, long lastPauseTime) {
		this.client = client;
		this.lastPauseTime = lastPauseTime;
	}
	@Override
	public void callback(Object response) {
		OfflineRevnueResponse resp = (OfflineRevnueResponse) response;
		if (resp.code ==Response.SUCCESS) {
			client.user.calcOfflineBusinessRevnue(lastPauseTime,UserBean.getCurrTimeMM());
			// The dialog appears only when both the earned money and the dishes sold are positive.
			if (client.user.offlineTotalEarnedMoney>0&&client.user.offlineTotalSellDishSum>0) {
				client.mm.offlineDialog.setData(client.user.offlineTotalSellDishSum,client.user.offlineTotalEarnedMoney);			
				client.mm.offlineDialog.setVisible(true);
			}
		} else {
			System.out.println("离线错误，可能时间错误或者作弊！");
		}
		// This runs in both branches, so the client drops its hold on this callback after one
		// reply.
		client.removeStrongRef(this);
	}
}
