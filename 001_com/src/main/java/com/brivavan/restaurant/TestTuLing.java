/*
 * Sends one chat message to a web API over HTTP and reads the whole reply as UTF-8 text. It prints
 * the reply and, when the reply has the success code, prints just its text field.
 */
package com.brivavan.restaurant;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class TestTuLing {

	public static void main(String[] args) throws Exception {
		String user = "741";
		String word = "菜没了";
		
		// The message is URL-encoded as UTF-8 so its non-ASCII characters fit in the query string.
		HttpURLConnection c = connect("http://www.tuling123.com/openapi/api?key=YOUR_API_KEY&info="+URLEncoder.encode(word, "UTF-8")+"&userid="+user);
		DataOutputStream dos = new DataOutputStream(c.getOutputStream());
		DataInputStream dis = new DataInputStream(c.getInputStream());
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int len = 0;
		// Reads up to 1024 bytes at a time until read returns -1, collecting the body in bos.
		while (len != -1) {
			byte[] buf = new byte[1024];
			len = dis.read(buf);
			if (len != -1) {
				bos.write(buf, 0, len);
			}
		}
		System.out.println(new String(bos.toByteArray(), "UTF-8"));
		String response = new String(bos.toByteArray(), "UTF-8");
		
		//{"code":100000,"text":"嗨~"}
		
		if (response.startsWith("{\"code\":100000")) {
			String prefix = "{\"code\":100000,\"text\":\"";
			// Cuts the fixed prefix and the closing quote and brace, so the reply shown above
			// yields 嗨~.
			String res = response.substring(prefix.length(), response.length() - "\"}".length());
			System.out.println(res);
			
		}
	}

	public static HttpURLConnection connect(String url) throws IOException {
		URL d = new URL(url);
		HttpURLConnection con = (HttpURLConnection) d.openConnection();
		con.setDoOutput(true);
		con.setDoInput(true);
		con.connect();
		return con;
	}
}
