/*
 * Repeatedly asks the game server for its server list and prints how many servers each reply
 * holds. Each pass builds a fresh callback, serializes a GetServerListRequest carrying that
 * callback's id and the Lan type, and sends it. The loop then sleeps 30 ms and never ends.
 */
package com.brivavan.restaurant;

import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.GetServerListRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetServerListResponse;
import com.brivavan.restaurant.lan.Lan;

public class TestLogin {
	
	/**
	 * Counts replies holding at least one server, across all callbacks.
	 */
	public static int times;
	
	public static void main(String[] args) {
		while (true) {
			try {
				NettyCallback c = new NettyCallback() {
					@Override
					public void callback(Object back) {
						GetServerListResponse r = (GetServerListResponse) back;
						if(r.servers.size() > 0){
							times++;
							System.out.println("可用服务器："+r.servers.size()+" 连接次数："+times);
						}else{
							System.out.println("该地区没有可用的服务器");
						}
					}
				};
				int type = Lan.TYPE;
				GetServerListRequest request = new GetServerListRequest(c.callbackId, -1, type, 10953, 99999);
				byte[] sent = GameClientHelper.requestToByteArray(request);
				GameClientHelper.sendRequest(request, sent, c, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
