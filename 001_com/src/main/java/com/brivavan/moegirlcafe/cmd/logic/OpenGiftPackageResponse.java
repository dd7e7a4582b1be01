package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.GiftBean;
import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class OpenGiftPackageResponse extends Response {
	public ArrayList<GiftBean> gifts;

	public OpenGiftPackageResponse() {
		super();
		this.msgType = 907;
		gifts = new ArrayList<GiftBean>();
	}
}
