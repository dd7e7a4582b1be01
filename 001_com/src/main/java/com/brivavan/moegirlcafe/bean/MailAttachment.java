package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.CatBase64;
import com.brivavan.engine.util.SerializableBean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

/**
 * What a mail carries: a staff (borrow and work mails), rewards, a voice file name and the
 * device the staff works at (0 vending machine).
 */
public class MailAttachment extends SerializableBean {
	public UserStaff staff = new UserStaff();
	public ArrayList<RewardBean> reward = new ArrayList<RewardBean>();
	public String voice;
	public int device_type;

	public MailAttachment() {
		super();
	}

	/**
	 * Base64 of the write output, as UserStaff.encode. Returns an empty string if anything throws.
	 */
	public String encode() {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(bout);
			write(dout);
			dout.close();
			return CatBase64.encode(bout.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
