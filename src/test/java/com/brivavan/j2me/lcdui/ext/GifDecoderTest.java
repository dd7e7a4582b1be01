/*
 * Writes a small RGB image as a GIF with ImageIO, decodes it with GifDecoder and compares every
 * pixel, then checks that isGif rejects the same image saved as PNG.
 */
package com.brivavan.j2me.lcdui.ext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.brivavan.engine.HeadlessGdx;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class GifDecoderTest {
	@Test
	void decodesTheFramePixelsOfAGif() throws Exception {
		HeadlessGdx.start();
		// Odd sizes and seven colours, well within a GIF palette, with an index that mixes x and y
		// so that neighbouring pixels differ.
		int w = 61, h = 37;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int[] colors = { 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0x00FFFF, 0xFFFFFF, 0x000000 };
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, colors[(x * 3 + y * 5 + x * y) % colors.length]);
			}
		}
		File file = File.createTempFile("test", ".gif");
		file.deleteOnExit();
		ImageIO.write(img, "gif", file);

		assertTrue(GifDecoder.isGif(new FileHandle(file)));
		GifDecoder gif = GifDecoder.decode(new FileHandle(file).readBytes());
		assertEquals(1, gif.frames.size());
		Pixmap p = gif.frames.get(0);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// getRGB gives 0xAARRGGBB; shifting left by 8 drops the alpha and OR 0xFF adds
				// opaque alpha to match the Pixmap's RGBA8888, so red 0xFFFF0000 becomes
				// 0xFF0000FF.
				assertEquals((img.getRGB(x, y) << 8) | 0xFF, p.getPixel(x, y), "pixel " + x + "," + y);
			}
		}
		File png = File.createTempFile("test", ".png");
		png.deleteOnExit();
		ImageIO.write(img, "png", png);
		assertFalse(GifDecoder.isGif(new FileHandle(png)));
	}
}
