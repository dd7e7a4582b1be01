/*
 * Holds three verification codes, each with its byte data and image, in slots 0 to 2, extending
 * SerializableBean. Codes and data sit in public fields, while images live in a private array
 * reached through setImg and getImage.
 */
package com.brivavan.moegirlcafe.kaptcha;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.j2me.lcdui.Image;

public class KaptchaBean extends SerializableBean {

	public String code0 = "";
	public String code1 = "";
	public String code2 = "";
	public byte[] data0 = new byte[1], data1 = new byte[1], data2 = new byte[1];
	
	private Image[] img;
	
	public int codeTime = 0, useTime = 1;
	
	public KaptchaBean() {
		img = new Image[3];
	}
	
	public void setImg(int id, Image img) {
		this.img[id] = img;
	}
	
	public Image getImage(int id) {
		return img[id];
	}
	
	public String getCode(int id) {
		// Any id other than 1 or 2 falls back to slot 0, so an id of 5 returns code0; getData
		// below does the same.
		return id == 0 ? code0 : id == 1 ? code1 : id == 2 ? code2 : code0;
	}
	
	public byte[] getData(int id) {
		return id == 0 ? data0 : id == 1 ? data1 : id == 2 ? data2 : data0;
	}
	
}
