/*
 * Turns a GIF file into an Image that animates: createImage decodes every frame, uploads each as a
 * texture registered with TextureManager, and records when each frame ends. getTextureRegion then
 * picks the frame for the time since construction, looping forever, while setLinear and recycle
 * act on every frame texture.
 */
package com.brivavan.j2me.lcdui.ext;

import java.io.IOException;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.j2me.lcdui.Image;

/**
 * An animated GIF: getTextureRegion gives the frame due at the current time, so drawing the image
 * plays the animation.
 */
public class GifImage extends Image {
	private final TextureRegion[] frames;
	/**
	 * Running total of the delays, so ends[i] is when frame i stops within one loop and the last
	 * entry is the loop length.
	 */
	private final long[] ends;
	private final long start = System.currentTimeMillis();

	private GifImage(TextureRegion[] frames, long[] ends, int width, int height) {
		super(frames[0], width, height, true);
		this.frames = frames;
		this.ends = ends;
	}

	/** A GIF file gives its animation (a still image for one frame); any other picture a plain Image. */
	public static Image createImage(FileHandle file) throws IOException {
		if (!GifDecoder.isGif(file)) {
			return Image.createImage(file);
		}
		GifDecoder gif = GifDecoder.decode(file.readBytes());
		TextureRegion[] regions = new TextureRegion[gif.frames.size()];
		long[] ends = new long[regions.length];
		long t = 0;
		for (int i = 0; i < regions.length; i++) {
			Pixmap p = gif.frames.get(i);
			Texture texture = new Texture(p);
			p.dispose();
			TextureManager.add(texture);
			regions[i] = new TextureRegion(texture);
			t += gif.delays.get(i);
			ends[i] = t;
		}
		return new GifImage(regions, ends, gif.width, gif.height);
	}

	public TextureRegion getTextureRegion() {
		if (region == null) {
			return null;
		}
		// Elapsed time folded into one loop; the scan finds the first frame ending after it. With
		// delays 100 and 200, ends is 100, 300; at 450 ms elapsed t is 150, so frame 1 shows.
		long t = (System.currentTimeMillis() - start) % ends[ends.length - 1];
		int i = 0;
		while (t >= ends[i]) {
			i++;
		}
		return frames[i];
	}

	public void setLinear(boolean linear) {
		TextureFilter f = linear ? TextureFilter.Linear : TextureFilter.Nearest;
		for (TextureRegion r : frames) {
			r.getTexture().setFilter(f, f);
		}
	}

	public void recycle() {
		if (region != null) {
			for (TextureRegion r : frames) {
				// The frame held as region is skipped here and left to super.recycle.
				if (r != region) {
					TextureManager.dispose(r.getTexture());
				}
			}
		}
		super.recycle();
	}
}
