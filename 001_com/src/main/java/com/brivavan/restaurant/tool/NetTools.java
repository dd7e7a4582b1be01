/*
 * A desktop tool that asks for a name and queries an image search service for wallpaper image
 * URLs. It shows each image it finds in a dialog, first up to three phone wallpapers and then one
 * full-HD wallpaper.
 */
package com.brivavan.restaurant.tool;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class NetTools {
	public static void main(String[] args) {
		try {

			String searchKeyword = JOptionPane.showInputDialog("输入人名搜索");
			String key = searchKeyword + " 手机壁纸";
			ArrayList<String> imgUrlList = getImageUrl(key, 3);

			for (int i = 0; i < imgUrlList.size(); i++) {
				JOptionPane.showMessageDialog(null,
						new ImageIcon(new URL(imgUrlList.get(i))),
						"手机壁纸",
						JOptionPane.INFORMATION_MESSAGE);
			}

			key = searchKeyword + " 全高清壁纸";
			imgUrlList = getImageUrl(key, 1);
			for (int i = 0; i < imgUrlList.size(); i++) {
				JOptionPane.showMessageDialog(null,
						new ImageIcon(new URL(imgUrlList.get(i))),
						"高清壁纸",
						JOptionPane.INFORMATION_MESSAGE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a JSON search URL from the UTF-8 encoded keyword, with imgCount as the result count
	 * starting at offset 0. It reads the whole reply into memory, decodes it as GBK and scans the
	 * text for image URLs. Any error stops the scan and returns the URLs gathered so far, possibly
	 * none.
	 */
	public static ArrayList<String> getImageUrl(String key, int imgCount) {
		ArrayList<String> imgUrlList = new ArrayList<String>();
		String path = "http://image.baidu.com/i?tn=baiduimagejson&ie=utf-8&word="
				+ URLEncoder.encode(key, StandardCharsets.UTF_8)
				+ "&rn="
				+ imgCount
				+ "&pn=0";

		System.out.println(path);

		HttpURLConnection conn = null;
		DataInputStream dis = null;
		try {
			conn = (HttpURLConnection) new URL(path)
					.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.connect();

			dis = new DataInputStream(conn.getInputStream());
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int len = 0;
			// Reads in 1 KB chunks until read returns -1 at the end of the stream.
			while (len != -1) {
				byte[] data = new byte[1024];
				len = dis.read(data);
				if (len != -1) {
					bos.write(data, 0, len);
				}
			}
			String image_page_info = new String(bos.toByteArray(), "gbk");
			String url;
			// ends when no further "objURL" is found and substring throws
			while (true) {
				// Each URL is the text between the objURL key and the following fromURL key. For
				// example, in "objURL":"u1",    "fromURL the result is u1. The text is then cut to
				// the next objURL entry.
				int beginIndex = image_page_info.indexOf("\"objURL\":\"")
						+ "\"objURL\":\"".length();
				int endIndex = image_page_info.indexOf("\",    \"fromURL");

				url = image_page_info.substring(beginIndex, endIndex);

				if(url == null) break;

				imgUrlList.add(url);

				image_page_info = image_page_info.substring(endIndex);
				int start = image_page_info.indexOf("\"objURL\":\"");

				image_page_info = image_page_info.substring(start);
				System.out.println(url);
			}
		} catch (Exception ex) {
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (Exception e) {}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		return imgUrlList;
	}
}
