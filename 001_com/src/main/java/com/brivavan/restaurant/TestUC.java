/*
 * Checks a payment callback string: the amount must match the price paired with the item index
 * inside cpOrderId, else it prints cracked.
 */
package com.brivavan.restaurant;

import java.util.HashMap;

public class TestUC {

	public static void main(String[] args) {
		String msg = "accountId=0123456789abcdef0123456789abcdef&amount=6&roleId=2441612&grade=19&callbackInfo=mgc2-2441612-6-0721025914-1047&roleName=2441612&notifyUrl=http://pay.example:6002/UCCallback&cpOrderId=mgc2-2441612-6-0721025914-1047";
		String[] args2 = msg.split("&");
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < args2.length; i++) {
			// Only key=value pairs that split into exactly two parts are kept.
			String kp[] = args2[i].split("=");
			if (kp.length == 2) {
				map.put(kp[0], kp[1]);
			}
		}
		
		String cpOrderId = "";
		String indexStrs[] = {"6","7","8","9","10","11","20","30","32"};
		String indexAmounts[] = {"6","30","68","128","328","648","6","30","68"};
		
		map.get("cpOrderId").toString();
		// The third dash-separated field is the index, here 6, which pairs with amount 6 at
		// position 0, so this sample prints passed.
		cpOrderId = map.get("cpOrderId").toString().split("-")[2];
		String amount = map.get("amount").toString();
		boolean passed = false;
		for(int i=0;i<9;i++){
			String indexStr = indexStrs[i];
			String indexAmount = indexAmounts[i];
			if(indexStr.equals(cpOrderId) && indexAmount.equals(amount)){
				passed = true;
			}
		}
		
		if(passed){
			System.out.println("passed");
		}else{
			System.out.println("cracked");
		}
	}
}
