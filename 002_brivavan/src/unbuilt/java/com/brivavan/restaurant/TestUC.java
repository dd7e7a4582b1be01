/*
 * Splits a query-style string into a key/value map, then checks that the third dash-separated
 * field of cpOrderId and the amount form one of the allowed key/value pairs. It prints "passed" on
 * a match and "cracked" otherwise.
 */
package com.brivavan.restaurant;

import java.util.HashMap;

public class TestUC {
    public TestUC() {
    }

    public static void main(String args[]) {
        String param = "accountId=ACCOUNT_ID_PLACEHOLDER&amount=6&roleId=2441612&grade=19&callbackInfo=mgc2-2441612-6-0721025914-1047&roleName=2441612&notifyUrl=http://callback.example:6002/UCCallback&cpOrderId=mgc2-2441612-6-0721025914-1047";
        String[] tmp = param.split("&");
        HashMap<String, Object> data = new HashMap<String, Object>();
        for (int i = 0; i < tmp.length; i++) {
            String[] d = tmp[i].split("=");
            // Entries without exactly one '=' are dropped, so "a=" (split gives one part) and
            // "a=b=c" never reach the map.
            if (d.length == 2) {
                data.put(d[0], d[1]);
            }
        }

        String[] key = new String[] {"6", "7", "8", "9", "10", "11", "20", "30", "32"};
        String[] value = new String[] {"6", "30", "68", "128", "328", "648", "6", "30", "68"};
        data.get("cpOrderId").toString();
        // For "mgc2-2441612-6-0721025914-1047", index 2 is "6"; with amount "6" that matches the
        // first pair, and the check passes.
        String orderId = data.get("cpOrderId").toString().split("-")[2];
        String amount = data.get("amount").toString();

        boolean passed = false;
        for (int i = 0; i < key.length; i++) {
            String k = key[i];
            String v = value[i];
            if (k.equals(orderId) && v.equals(amount)) {
                passed = true;
            }
        }
        if (passed) {
            System.out.println("passed");
        } else {
            System.out.println("cracked");
        }
    }
}
