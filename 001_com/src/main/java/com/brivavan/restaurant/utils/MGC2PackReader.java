/*
 * Reads a pack file's header and then pulls named entries out of that file. The header holds an
 * entry count, one shared base offset, and then each entry's name, relative offset and length. A
 * lookup re-opens the file, skips to the base plus the relative offset, and reads that many bytes.
 * The bytes are returned raw, as a stream, or as UTF-8 text. `load` must succeed first, because
 * lookups use `handle` and the arrays it fills.
 */
package com.brivavan.restaurant.utils;

import com.badlogic.gdx.files.FileHandle;
import com.brivavan.android.resource.CatFileReader;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class MGC2PackReader {

	public String[] packPath;
	public String[] names;
	public int[] offsets, lens;
	public int[] dataOffset;

	public FileHandle handle;

	public void load(String path, int type) {
		DataInputStream dis = null;
		try {
			handle = CatFileReader.read(path, type);
			dis = new DataInputStream(handle.read());
			// `readShort` is signed, so a count above 32767 reads as negative and the array
			// creation throws, which the catch below swallows.
			int size = dis.readShort();
			packPath = new String[size];
			names = new String[size];
			offsets = new int[size];
			lens = new int[size];
			dataOffset = new int[size];
			int offset = dis.readInt();
			for (int i = 0; i < dataOffset.length; i++) {
				// Every entry shares the single base offset read just after the count.
				dataOffset[i] = offset;
			}
			for (int i = 0; i < size; i++) {
				packPath[i] = path;
				names[i] = dis.readUTF();
				offsets[i] = dis.readInt();
				lens[i] = dis.readInt();

			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public DataInputStream getDataInputStream(String name) {
		byte[] data = getData(name);
		if (data != null) {
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(in);
			return dis;
		}
		return null;
	}

	public byte[] getData(String name) {
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(handle.read());
			byte[] ff = null;
			int offset = -1;
			int len = -1;
			for (int i = 0; i < names.length; i++) {
				// The first matching name wins, so later duplicates are never returned.
				if (names[i].equals(name)) {
					// For example, base 100 and entry offset 20 mean skipping 120 bytes from the
					// file start.
					offset = dataOffset[i] + offsets[i];
					len = lens[i];
					break;
				}
			}

			if (offset != -1) {
				long remaining = offset;
				while (remaining > 0) {
					long skipped = dis.skip(remaining);
					// `skip` may return 0 before the end of the stream; reading one byte forces
					// progress, or throws at the end of the stream, so the method returns null.
					if (skipped <= 0) {
						dis.readByte();
						skipped = 1;
					}
					remaining -= skipped;
				}

				ff = new byte[len];
				dis.readFully(ff);
			} else {
				return null;
			}
			return ff;
		} catch (Exception e) {
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
				}
			}
		}
		// Any read failure, such as a file shorter than offset plus length, yields null.
		return null;
	}

	public String getString(String name) {
		byte[] data = getData(name);
		if (data != null) {
			try {
				return new String(data, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
