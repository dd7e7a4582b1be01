/*
 * Repeatedly asks the game client for the server list and prints how many servers each reply
 * holds, together with a running count of non-empty replies. Each pass of the endless loop builds
 * a fresh callback, serializes a request that carries that callback's id, and sends it. It then
 * sleeps briefly before the next pass. An exception in a pass is printed and the loop carries on.
 */
package com.brivavan.restaurant;

import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.GetServerListRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetServerListResponse;
import com.brivavan.restaurant.lan.Lan;

public class TestLogin {
    public TestLogin() {
    }

    /**
     * Counts replies that listed at least one server; only the callback increments it, so it never
     * goes down.
     */
    public static int times = 0;

    public static void main(String args[]) {
        while (true) {
            try {
                NettyCallback getServerList = new NettyCallback() {
                    @Override
                    public void callback(Object data) {
                        GetServerListResponse res = (GetServerListResponse) data;
                        if (res.servers.size() > 0) {
                            times++;
                            System.out.println("可用服务器：" + res.servers.size() + " 连接次数：" + times);
                        } else {
                            System.out.println("该地区没有可用的服务器");
                        }
                    }
                };

                int type = Lan.TYPE;
                int version = 10953;
                int channelID = 99999;
                // The new callback's own id goes into the request, tying this request to
                // getServerList; a new callback, and so a new id, is made every pass.
                GetServerListRequest getServerListReq = new GetServerListRequest(getServerList.callbackId, -1, type,
                        version, channelID);
                byte[] buf = GameClientHelper.requestToByteArray(getServerListReq);
                GameClientHelper.sendRequest(getServerListReq, buf, getServerList, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The 30 ms pause paces the loop; without it, requests would go out back to back
                // as fast as sending returns.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }
}
