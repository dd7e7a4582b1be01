/*
 * Sends a request to an image-search endpoint and reads the whole response. It decodes the
 * response as GBK text and prints each objURL value that plain string searching finds, one per
 * line.
 */
package com.brivavan.restaurant;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class Main {
    public static void main(String[] args) {
        // The single-argument encode uses the platform default charset. rn and pn are sent as
        // fixed query parameters.
        String url = "http://image.baidu.com/i?tn=baiduimagejson&ie=utf-8&word=" + URLEncoder.encode("\u4e9a\u4e1d\u5a1c")
                + "&rn=5&pn=0";
        System.out.println(url);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            DataInputStream in = new DataInputStream(inputStream);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int read = 0;
            // Reads 1024-byte chunks until read returns -1 at end of stream. Only the bytes
            // actually read are written, so a short last chunk adds no padding.
            while (read != -1) {
                byte[] buffer = new byte[1024];
                read = in.read(buffer);
                if (read != -1) {
                    out.write(buffer, 0, read);
                }
            }
            byte[] data = out.toByteArray();
            // If the response used a different charset, the decoded text and the marker positions
            // would differ.
            String json = new String(data, "gbk");
            ArrayList list = new ArrayList<>();
            // collect every "objURL" value; ends when no further match can be cut out
            while (true) {
                // start points just past the key and its opening quote. end is the first fromURL
                // marker in the current text.
                int start = json.indexOf("\"objURL\":\"") + "\"objURL\":\"".length();
                int end = json.indexOf("\",    \"fromURL");
                String objUrl = json.substring(start, end);
                if (objUrl == null) {
                    return;
                }
                list.add(objUrl);
                System.out.println(objUrl);
                // The next search starts from the end marker and jumps to the following objURL
                // key; when none is left, the run ends.
                String rest = json.substring(end);
                int next = rest.indexOf("\"objURL\":\"");
                if (next == -1) {
                    return;
                }
                json = rest.substring(next);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
