package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.j2me.lcdui.Image;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The data of one sprite file, shared by every player of it: images, modules, frames and
 * actions. The file (path, ending in ".bin") is big-endian binary:
 * <pre>
 * short images;  per image: UTF file name, in the sprite file's folder
 * short modules; per module: short schemes; per scheme: short image index, short x, y, w, h
 *                of the region in the image; then short width, height drawn
 * short frames;  per frame: short modules; per module: short module index, short x, y of its
 *                top-left corner from the origin; short areas; per area: short x, y, w, h
 * short actions; per action: short frames; per frame: short frame index, unsigned byte
 *                duration in logic frames
 * </pre>
 * The images load with the file, or, for a group with a long image array, each at its first use.
 * With tryReadFromSDCard a downloaded copy on external storage (under Sys.sdCardRootSuffix)
 * comes first. A file found nowhere is asked of the downloader; images of external storage go
 * through the loader, off the drawing thread, and become textures at their next use.
 */
public class ActionGroup {
	public static boolean tryReadFromSDCard;
	static DynamicResDownloader downloader;
	static DynamicResLoader loader;

	public String path;
	public boolean longImageArray;
	public Image[] imgSource = new Image[0];
	public Module[] modules = new Module[0];
	boolean antiAlias, useBuffer, loadImage;
	String[] imgName = new String[0];
	Action[] actions = new Action[0];

	/** Image bytes that came from the loader or downloader, waiting to become textures. */
	private byte[][] pending = new byte[0][];
	private boolean[] requested = new boolean[0];

	/** The texture format of each image, null or short for the default (see textureFormat). */
	private final Pixmap.Format[] formats;

	public ActionGroup(String path, boolean loadImage, boolean antiAlias, boolean useBuffer, boolean longImageArray,
			Pixmap.Format[] formats) {
		this.path = path;
		this.formats = formats;
		this.loadImage = loadImage;
		this.antiAlias = antiAlias;
		this.useBuffer = useBuffer;
		this.longImageArray = longImageArray;
		reload();
	}

	public static void setDownloader(DynamicResDownloader d) {
		downloader = d;
	}

	public static void setLoader(DynamicResLoader l) {
		loader = l;
	}

	/** The file's place on external storage: path with Sys.rootSuffix swapped for Sys.sdCardRootSuffix. */
	static String sdCardPath(String path) {
		String rel = path.startsWith(Sys.rootSuffix) ? path.substring(Sys.rootSuffix.length()) : path;
		return Sys.sdCardRootSuffix + rel;
	}

	static FileHandle find(String path, boolean sdCardFirst) {
		return sdCardFirst ? CatFileReader.read(sdCardPath(path), CatFileReader.SDCARD) : CatFileReader.read(path);
	}

	/** Reads the file at path again (dropping the images read before). */
	public void reload() {
		for (Image img : imgSource) {
			if (img != null) {
				img.recycle();
			}
		}
		FileHandle fh = find(path, tryReadFromSDCard);
		if (fh != null) {
			read(fh.readBytes(), !longImageArray);
		} else if (downloader != null) {
			// The images of a downloaded file load at their first use, on the drawing thread.
			downloader.download(path, new Callback() {
				@Override
				public void callback(Object obj) {
					read((byte[]) obj, false);
				}
			});
		} else {
			throw new GdxRuntimeException("No sprite file " + path);
		}
	}

	private synchronized void read(byte[] data, boolean readImages) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			String[] names = new String[in.readShort()];
			for (int i = 0; i < names.length; i++) {
				names[i] = in.readUTF();
			}
			Module[] ms = new Module[in.readShort()];
			for (int i = 0; i < ms.length; i++) {
				int[] ids = new int[in.readShort()];
				int[] clips = new int[ids.length * 4];
				for (int s = 0; s < ids.length; s++) {
					ids[s] = in.readShort();
					for (int k = 0; k < 4; k++) {
						clips[s * 4 + k] = in.readShort();
					}
				}
				ms[i] = new Module(this, i, ids, clips, in.readShort(), in.readShort());
			}
			Frame[] fs = new Frame[in.readShort()];
			for (int i = 0; i < fs.length; i++) {
				Frame f = fs[i] = new Frame();
				int n = in.readShort();
				f.modules = new Module[n];
				f.locx = new float[n];
				f.locy = new float[n];
				f.modulePosX = new float[n];
				f.modulePosY = new float[n];
				f.moduleScaleX = new float[n];
				f.moduleScaleY = new float[n];
				f.moduleTransparency = new float[n];
				f.rotate = new int[n];
				for (int j = 0; j < n; j++) {
					Module m = f.modules[j] = ms[in.readShort()];
					f.locx[j] = in.readShort();
					f.locy[j] = in.readShort();
					f.modulePosX[j] = f.locx[j] + m.halfW;
					f.modulePosY[j] = f.locy[j] + m.halfH;
					f.moduleScaleX[j] = f.moduleScaleY[j] = f.moduleTransparency[j] = 1;
				}
				f.collides = new CollisionArea[in.readShort()];
				for (int j = 0; j < f.collides.length; j++) {
					f.collides[j] = new CollisionArea(in.readShort(), in.readShort(), in.readShort(), in.readShort());
				}
			}
			Action[] as = new Action[in.readShort()];
			for (int i = 0; i < as.length; i++) {
				Frame[] af = new Frame[in.readShort()];
				int[] durations = new int[af.length];
				for (int j = 0; j < af.length; j++) {
					af[j] = fs[in.readShort()];
					durations[j] = in.readUnsignedByte();
				}
				as[i] = new Action(af, durations);
			}
			readMore(in, ms);
			imgName = names;
			imgSource = new Image[names.length];
			pending = new byte[names.length][];
			requested = new boolean[names.length];
			modules = ms;
			actions = as;
		} catch (IOException e) {
			throw new GdxRuntimeException("Bad sprite file " + path, e);
		}
		if (readImages) {
			for (Module m : modules) {
				m.getTextureRegion();
			}
		}
	}

	/** What follows the actions in a file of a subclass. */
	protected void readMore(DataInputStream in, Module[] modules) throws IOException {
	}

	private Pixmap.Format textureFormat(int i) {
		return formats != null && i < formats.length && formats[i] != null ? formats[i] : textureFormat();
	}

	protected Pixmap.Format textureFormat() {
		return Playerr.useRGBA4444 ? Pixmap.Format.RGBA4444 : Pixmap.Format.RGBA8888;
	}

	/**
	 * The image, read at its first use: from external storage when the group uses the buffer or
	 * the card and a copy is there (through the loader when there is one), else from the
	 * internal files, else asked of the downloader. Null while it is on its way or missing.
	 */
	synchronized Image getImage(int i) {
		if (!loadImage || i >= imgSource.length) {
			return null;
		}
		if (imgSource[i] == null) {
			String file = path.substring(0, path.lastIndexOf('/') + 1) + imgName[i];
			try {
				if (pending[i] != null) {
					Pixmap p = new Pixmap(pending[i], 0, pending[i].length);
					pending[i] = null;
					imgSource[i] = Image.createImage(new Texture(p, textureFormat(i), false));
					p.dispose();
				} else if (!requested[i]) {
					FileHandle fh = find(file, useBuffer || tryReadFromSDCard);
					if (fh != null && fh.type() == FileType.External && loader != null) {
						requested[i] = true;
						loader.load(fh.file(), bytesOf(i));
					} else if (fh != null) {
						imgSource[i] = Image.createImage(fh, textureFormat(i));
					} else if (downloader != null) {
						requested[i] = true;
						downloader.download(file, bytesOf(i));
					}
				}
			} catch (IOException | GdxRuntimeException e) {
				throw new GdxRuntimeException("Bad image " + file, e);
			}
			if (imgSource[i] != null) {
				imgSource[i].setLinear(antiAlias);
			}
		}
		return imgSource[i];
	}

	private Callback bytesOf(final int i) {
		final byte[][] slots = pending;
		return new Callback() {
			@Override
			public void callback(Object obj) {
				synchronized (ActionGroup.this) {
					slots[i] = (byte[]) obj;
					requested[i] = false;
				}
			}
		};
	}

	/** Sets the filter of the images read so far, and of those read later. */
	public void setLinear(boolean linear) {
		antiAlias = linear;
		for (Image img : imgSource) {
			if (img != null) {
				img.setLinear(linear);
			}
		}
	}
}
