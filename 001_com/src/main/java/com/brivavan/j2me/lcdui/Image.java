package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.android.resource.TextureManager;

import java.io.IOException;

/**
 * A picture to draw with Graphics.drawImage: a texture region with the size it is drawn at.
 * An Image made by createImage owns its texture, which recycle disposes; one made over a region of
 * a shared texture leaves the texture alone.
 */
public class Image {
	protected TextureRegion region;
	protected int width, height;
	private final boolean ownsTexture;

	public Image(TextureRegion region) {
		this(region, region.getRegionWidth(), region.getRegionHeight(), false);
	}

	protected Image(TextureRegion region, int width, int height, boolean ownsTexture) {
		this.region = region;
		this.width = width;
		this.height = height;
		this.ownsTexture = ownsTexture;
	}

	private static Image own(Texture texture, int width, int height) {
		TextureManager.add(texture);
		return new Image(new TextureRegion(texture), width, height, true);
	}

	private static Image own(Texture texture) {
		return own(texture, texture.getWidth(), texture.getHeight());
	}

	public static Image createImage(FileHandle file) throws IOException {
		try {
			return own(new Texture(file));
		} catch (GdxRuntimeException e) {
			throw new IOException(e);
		}
	}

	public static Image createImage(FileHandle file, Pixmap.Format format) {
		return own(new Texture(file, format, false));
	}

	/** An internal file (see CatFileReader.read). */
	public static Image createImage(String path) throws IOException {
		return createImage(path, CatFileReader.INTERNAL);
	}

	/** A file of the given CatFileReader type. */
	public static Image createImage(String path, int type) throws IOException {
		FileHandle fh = CatFileReader.read(path, type);
		if (fh == null) {
			throw new IOException("no image " + path);
		}
		return createImage(fh);
	}

	/** An internal file drawn at width x height. */
	public static Image createImage(String path, int width, int height) throws IOException {
		Image img = createImage(path);
		img.width = width;
		img.height = height;
		return img;
	}

	public static Image createImage(Texture texture) throws IOException {
		if (texture == null) {
			throw new IOException("no texture");
		}
		return own(texture);
	}

	public TextureRegion getTextureRegion() {
		return region;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setLinear() {
		setLinear(true);
	}

	public void setLinear(boolean linear) {
		TextureFilter f = linear ? TextureFilter.Linear : TextureFilter.Nearest;
		region.getTexture().setFilter(f, f);
	}

	/** Frees the texture this image owns. */
	public void recycle() {
		if (ownsTexture && region != null) {
			TextureManager.dispose(region.getTexture());
			region = null;
		}
	}
}
