/*
 * Decodes a GIF held in a byte array into full-screen RGBA Pixmaps, one per image, plus each one's
 * display time. decode hands the bytes to read, which walks the blocks after the six-byte
 * signature. read carries the graphic-control settings (delay, transparent index, disposal) to the
 * next image, has lzw unpack that image's indices onto a shared canvas, and has toPixmap snapshot
 * the canvas. isGif only checks a file's signature and does not decode.
 */
package com.brivavan.j2me.lcdui.ext;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Reads GIF files (87a and 89a): every frame composed onto the logical screen as a viewer shows it,
 * with transparency, frame delays and the disposal methods.
 */
public class GifDecoder {
	/**
	 * Logical screen size from the header; every frame Pixmap has this size.
	 */
	public int width, height;
	public final ArrayList<Pixmap> frames = new ArrayList<Pixmap>();
	/** Display time of each frame in milliseconds. */
	public final ArrayList<Integer> delays = new ArrayList<Integer>();

	/**
	 * Read cursor into data; u8, u16, colorTable, skipBlocks and lzw all advance pos.
	 */
	private byte[] data;
	private int pos;

	public static boolean isGif(FileHandle file) {
		byte[] head = new byte[6];
		InputStream in = null;
		// Loops because read may return fewer bytes than asked; a short file or any exception
		// gives false.
		try {
			in = file.read();
			int n = 0;
			while (n < 6) {
				int r = in.read(head, n, 6 - n);
				if (r < 0) return false;
				n += r;
			}
			String s = new String(head, "ISO-8859-1");
			return s.equals("GIF87a") || s.equals("GIF89a");
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e) {
			}
		}
	}

	public static GifDecoder decode(byte[] data) {
		GifDecoder d = new GifDecoder();
		d.data = data;
		d.read();
		// Once decoded, only frames and delays are kept.
		d.data = null;
		return d;
	}

	private int u8() {
		return data[pos++] & 0xFF;
	}

	private int u16() {
		// Little-endian, so bytes 0x40 0x01 give 320.
		return u8() | (u8() << 8);
	}

	private int[] colorTable(int size) {
		int[] table = new int[size];
		for (int i = 0; i < size; i++) {
			// Each RGB triple becomes 0xRRGGBBAA with full alpha, the byte order toPixmap writes.
			table[i] = (u8() << 24) | (u8() << 16) | (u8() << 8) | 0xFF; // RGBA
		}
		return table;
	}

	private void skipBlocks() {
		int n;
		// Each data sub-block starts with its length; a zero length ends the chain.
		while ((n = u8()) != 0) {
			pos += n;
		}
	}

	private void read() {
		pos = 6;
		width = u16();
		height = u16();
		int packed = u8();
		pos += 2; // background colour index, aspect ratio
		// Table size is 2 << n, so n = 7 gives 256 entries.
		int[] global = (packed & 0x80) != 0 ? colorTable(2 << (packed & 7)) : null;
		int[] canvas = new int[width * height];
		int delay = 0, transparent = -1, disposal = 0;
		while (pos < data.length) {
			int block = u8();
			if (block == 0x21) {
				int label = u8();
				if (label == 0xF9) {
					pos++; // block size, always 4
					int p = u8();
					disposal = (p >> 2) & 7;
					// Stored in hundredths of a second; 5 becomes 50 ms.
					delay = u16() * 10;
					int t = u8();
					transparent = (p & 1) != 0 ? t : -1;
				}
				skipBlocks();
			} else if (block == 0x2C) {
				int fx = u16(), fy = u16(), fw = u16(), fh = u16();
				int p = u8();
				int[] table = (p & 0x80) != 0 ? colorTable(2 << (p & 7)) : global;
				byte[] indices = lzw(fw * fh);
				// Disposal 3 puts the canvas back as it was before this frame, so it is copied
				// before drawing.
				int[] before = disposal == 3 ? canvas.clone() : null;
				boolean interlaced = (p & 0x40) != 0;
				for (int row = 0; row < fh; row++) {
					int y = fy + (interlaced ? interlacedRow(row, fh) : row);
					for (int col = 0; col < fw; col++) {
						int x = fx + col;
						int index = indices[row * fw + col] & 0xFF;
						// Skipped pixels keep the canvas colour, so earlier frames show through
						// transparent ones.
						if (index == transparent || table == null || index >= table.length || x >= width || y >= height) {
							continue;
						}
						canvas[y * width + x] = table[index];
					}
				}
				frames.add(toPixmap(canvas));
				// A zero delay becomes 100 ms.
				delays.add(delay > 0 ? delay : 100);
				if (disposal == 2) {
					for (int y = fy; y < Math.min(height, fy + fh); y++) {
						for (int x = fx; x < Math.min(width, fx + fw); x++) {
							canvas[y * width + x] = 0;
						}
					}
				} else if (disposal == 3) {
					canvas = before;
				}
				// The control settings apply to one image only.
				delay = 0;
				transparent = -1;
				disposal = 0;
			} else {
				break; // 0x3B trailer, or damage
			}
		}
	}

	/** The image row that the row-th stored row of an interlaced image is. */
	private static int interlacedRow(int row, int h) {
		int[] start = { 0, 4, 2, 1 };
		int[] step = { 8, 8, 4, 2 };
		for (int pass = 0; pass < 4; pass++) {
			// Rows in this pass. For h = 10, stored rows 0 and 1 give image rows 0 and 8, stored
			// row 2 gives row 4, and stored row 3 gives row 2.
			int rows = (h - start[pass] + step[pass] - 1) / step[pass];
			if (row < rows) {
				return start[pass] + row * step[pass];
			}
			row -= rows;
		}
		return 0;
	}

	private byte[] lzw(int pixels) {
		int minCodeSize = u8();
		// gather the data sub-blocks
		int start = pos, total = 0, n;
		// The first pass sums the sub-block lengths and the second copies them into one buffer;
		// pos ends past the terminator.
		while ((n = u8()) != 0) {
			total += n;
			pos += n;
		}
		byte[] in = new byte[total];
		int end = pos;
		pos = start;
		int k = 0;
		while ((n = u8()) != 0) {
			System.arraycopy(data, pos, in, k, n);
			k += n;
			pos += n;
		}
		pos = end;

		byte[] out = new byte[pixels];
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		// With minCodeSize 8, clear is 256, eoi is 257, new codes start at 258 and codes are 9
		// bits wide.
		int clear = 1 << minCodeSize, eoi = clear + 1;
		int codeSize = minCodeSize + 1, mask = (1 << codeSize) - 1, next = clear + 2;
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int bits = 0, datum = 0, bi = 0, o = 0, old = -1, first = 0;
		while (o < pixels) {
			while (bits < codeSize) {
				if (bi >= in.length) {
					// When the data runs out, pixels not yet decoded stay index 0.
					return out;
				}
				datum |= (in[bi++] & 0xFF) << bits;
				bits += 8;
			}
			int code = datum & mask;
			datum >>= codeSize;
			bits -= codeSize;
			if (code == clear) {
				codeSize = minCodeSize + 1;
				mask = (1 << codeSize) - 1;
				next = clear + 2;
				old = -1;
				continue;
			}
			if (code == eoi) {
				break;
			}
			if (old == -1) {
				out[o++] = suffix[code];
				old = code;
				first = code;
				continue;
			}
			int c = code, sp = 0;
			// A code not yet in the table stands for old's string plus its own first byte.
			if (code >= next) {
				stack[sp++] = (byte) first;
				c = old;
			}
			// The prefix chain yields bytes last-first, so they are stacked and popped into out in
			// order.
			while (c >= clear) {
				stack[sp++] = suffix[c];
				c = prefix[c];
			}
			first = suffix[c] & 0xFF;
			stack[sp++] = (byte) first;
			if (next < 4096) {
				prefix[next] = (short) old;
				suffix[next] = (byte) first;
				next++;
				// The code width grows when next reaches a power of two, for example from 9 to 10
				// bits at 512, and never past 12 bits.
				if ((next & mask) == 0 && next < 4096) {
					codeSize++;
					mask = (1 << codeSize) - 1;
				}
			}
			old = code;
			while (sp > 0 && o < pixels) {
				out[o++] = stack[--sp];
			}
		}
		return out;
	}

	private Pixmap toPixmap(int[] rgba) {
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		ByteBuffer buf = pixmap.getPixels();
		buf.position(0);
		for (int c : rgba) {
			buf.put((byte) (c >>> 24)).put((byte) (c >>> 16)).put((byte) (c >>> 8)).put((byte) c);
		}
		buf.position(0);
		return pixmap;
	}
}
