/*
 * Builds a conversion-report GET URL for an ad tracking service. The query muid and conv_time is
 * signed with an MD5 of the sign key plus the encoded URL, XORed with the encrypt key, Base64
 * encoded and URL encoded into the v parameter. The plain conversion type, app type and advertiser
 * id follow it.
 */
package com.brivavan.restaurant.utils;

import com.brivavan.engine.util.CatMD5;
import com.brivavan.restaurant.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AdsFeedback {

	public static String getGdtUrl(String appid, String conv_type, String advertiser_id, String encrypt_key,
			String sign_key, String app_type, String ip, Long conv_time, String muid) {
		String logAction = "http://t.gdt.qq.com/conv/app/%s/conv?%s";
		StringBuffer tt = new StringBuffer();
		try {
			String rightcode = muid;

			String bb;
			String encrypted = "";
			bb = "muid=" + URLEncoder.encode(rightcode, "UTF-8") + "&conv_time="
					+ URLEncoder.encode(conv_time.toString(), "UTF-8");

			String signUrl = URLEncoder.encode(String.format(logAction, appid, bb), "UTF-8");
			// The signature is the lowercase MD5 of sign_key, "&GET&" and the URL-encoded full URL
			// built with the unsigned query.
			String sign = CatMD5.getMD5ofStr(sign_key + "&GET&" + signUrl).toLowerCase();

			encrypted = bb + "&sign=" + URLEncoder.encode(sign, "UTF-8");

			String finalstr = "";
			finalstr = Base64AdsGDT.encodeWithoutEmpty(SimpleXor(encrypted, encrypt_key).getBytes());
			// Line breaks are stripped before URL encoding so v stays one token.
			finalstr = finalstr.replaceAll("\r?\n", "");
			finalstr = URLEncoder.encode(finalstr, "UTF-8");
			String postStr = "conv_type=" + URLEncoder.encode(conv_type, "UTF-8") + "&app_type="
					+ URLEncoder.encode(app_type, "UTF-8") + "&advertiser_id=" + URLEncoder.encode(advertiser_id, "UTF-8");
			return tt.append(String.format(logAction, appid, "v=" + finalstr + "&" + postStr)).toString();
		} catch (Exception ex) {
		}
		// Any exception, such as a null conv_time, yields an empty string instead of a URL.
		return "";
	}

	/**
	 * Cycles through the key one char per input char; with a 3-char key, char 4 uses key[1]. An
	 * empty key throws on the first char, which getGdtUrl turns into "".
	 */
	private static String SimpleXor(String plaintext, String sKey) {
		char[] outputChars = plaintext.toCharArray();
		char[] keyChars = sKey.toCharArray();
		int i = 0;
		for (int j = 0; j < outputChars.length; j++) {
			outputChars[j] = (char) (outputChars[j] ^ keyChars[i]);
			i++;
			i %= keyChars.length;

		}

		return new String(outputChars);
	}

	/**
	 * Prints the built URL and the response of a GET request to it.
	 */
	public static void main(String[] args) throws UnsupportedEncodingException {
		String s = getGdtUrl("YOUR_APP_ID", // 推广ID
				"MOBILEAPP_ACTIVITE", // 激活事件
				"YOUR_ADVERTISER_ID", // 广告主ID
				"YOUR_ENCRYPT_KEY", // 加密密钥
				"YOUR_SIGN_KEY", // 签名密钥
				"IOS", // 操作系统
				"203.0.113.1", // IP
				1479097354L, // 转化时间
				"40c7084b4845eebce9d07b8a18a055fc"); // MUID
		System.out.println(s);
		System.out.println(HttpUtil.submitGet(s));

	}
}
