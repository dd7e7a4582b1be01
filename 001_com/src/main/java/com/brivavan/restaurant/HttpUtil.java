/*
 * Fetches a URL with a single blocking HttpURLConnection GET and hands back the whole body as a
 * string, or null when anything fails.
 */
package com.brivavan.restaurant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的 HTTP 请求（广告回调、天气查询）。
 */
public class HttpUtil {

	/**
	 * In milliseconds, applied separately to connecting and to reading.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * 以 GET 请求 url，返回 UTF-8 解码的响应正文；连接失败或状态码不是 2xx 时返回 null。
	 */
	public static String submitGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// getResponseCode sends the request; any code outside 200 to 299, such as 304 or 404,
			// is logged with the URL.
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				System.out.println("HttpUtil.submitGet " + code + " " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads 4 KB chunks until end of stream and collects all bytes before decoding, so a
			// multi-byte UTF-8 character split across chunks stays intact.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// disconnect runs on every return path, including the early null return and the
			// exception path.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
