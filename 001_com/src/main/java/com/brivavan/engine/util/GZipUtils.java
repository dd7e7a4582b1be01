/*
 * Compresses and expands whole byte arrays in the gzip format, entirely in memory.
 */
package com.brivavan.engine.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtils {

	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(bos);
		gz.write(data);
		// Closing finishes the deflater and writes the gzip trailer, so bos is complete only after
		// this.
		gz.close();
		return bos.toByteArray();
	}

	public static byte[] decompress(byte[] data) throws IOException {
		GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The decompressed size is not known in advance, so the data is read in 4 KB chunks until
		// end of stream.
		byte[] buf = new byte[4096];
		int n;
		while ((n = gz.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		gz.close();
		return bos.toByteArray();
	}
}
