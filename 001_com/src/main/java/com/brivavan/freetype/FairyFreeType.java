package com.brivavan.freetype;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

import java.util.ArrayList;

/**
 * The glyph cache of a TrueType font (libGDX FreeType): glyphs are rendered at the base size on
 * first use into a texture of the given size. When that texture is full, more textures are added
 * if the buffer may expand; otherwise the cache starts again empty.
 */
public class FairyFreeType {
	/** Wrap English text between words rather than anywhere. */
	public static boolean splitByEnglishWord = false;

	/** The first texture of the cache. */
	public Texture texture;
	final int baseSize;
	/** The size in pixels that line breaking measures at; FairyFont.setSize sets it. */
	int size;
	BitmapFont font;
	private final GlyphLayout layout = new GlyphLayout();

	private final FreeTypeFontGenerator generator;
	private final int bufWidth, bufHeight;
	private final boolean linear;
	private boolean couldExpandBuff;
	private PixmapPacker packer;

	public FairyFreeType(FileHandle file, int size, int bufWidth, int bufHeight, boolean linear) {
		this.generator = new FreeTypeFontGenerator(file);
		this.baseSize = size;
		this.size = size;
		this.bufWidth = bufWidth;
		this.bufHeight = bufHeight;
		this.linear = linear;
		create();
	}

	private void create() {
		if (font != null) {
			font.dispose();
			packer.dispose();
		}
		packer = new PixmapPacker(bufWidth, bufHeight, Pixmap.Format.RGBA8888, 2, false);
		FreeTypeFontParameter p = new FreeTypeFontParameter();
		p.size = baseSize;
		p.incremental = true;
		p.packer = packer;
		p.characters = FreeTypeFontGenerator.DEFAULT_CHARS;
		p.minFilter = p.magFilter = linear ? TextureFilter.Linear : TextureFilter.Nearest;
		font = generator.generateFont(p);
		font.setUseIntegerPositions(false);
		font.getData().markupEnabled = true;
		texture = font.getRegion(0).getTexture();
	}

	public void setCouldExpandBuff(boolean couldExpandBuff) {
		this.couldExpandBuff = couldExpandBuff;
	}

	/** Releases the font, its textures and the generator. */
	public void dispose() {
		font.dispose();
		packer.dispose();
		generator.dispose();
	}

	/** Empties the cache once it has grown past its first texture and may not. */
	void checkBuff() {
		if (!couldExpandBuff && packer.getPages().size > 1) {
			create();
		}
	}

	/** The font scaled to draw at pixelSize. */
	BitmapFont font(float pixelSize) {
		font.getData().setScale(Math.max(0.01f, pixelSize / baseSize));
		return font;
	}

	// ---- colour codes: "#RRGGBB" in a text switches the colour of what follows ----

	static boolean isCode(String s, int i) {
		if (s.charAt(i) != '#' || i + 7 > s.length()) {
			return false;
		}
		for (int k = i + 1; k < i + 7; k++) {
			if (Character.digit(s.charAt(k), 16) < 0) {
				return false;
			}
		}
		return true;
	}

	/** The text without its colour codes. */
	static String strip(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			if (isCode(s, i)) {
				i += 6;
			} else {
				b.append(s.charAt(i));
			}
		}
		return b.toString();
	}

	/** The last colour code in s, or "". */
	private static String colorAt(String s) {
		String color = "";
		for (int i = 0; i < s.length(); i++) {
			if (isCode(s, i)) {
				color = s.substring(i, i + 7);
			}
		}
		return color;
	}

	// ---- line breaking ----

	/** How many lines cutLine makes of a text with colour codes. */
	public int getLineStringMultiWithColor(String text, float width) {
		return cutLine(text, width, true).size();
	}

	/**
	 * Splits the text into lines no wider than width at the current size, at line breaks and where
	 * the width runs out: anywhere, or for English between words when splitByEnglishWord is set.
	 * withColor reads colour codes as such, and each line then starts with the colour in force
	 * where it begins.
	 */
	ArrayList<String> cutLine(String text, float width, boolean withColor) {
		ArrayList<String> lines = new ArrayList<String>();
		BitmapFont font = font(size);
		StringBuilder line = new StringBuilder();
		String lineColor = "", color = "";
		int lastSpace = -1;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (withColor && isCode(text, i)) {
				color = text.substring(i, i + 7);
				line.append(color);
				i += 6;
				continue;
			}
			if (c == '\n') {
				lines.add(lineColor + line);
				line.setLength(0);
				lineColor = color;
				lastSpace = -1;
				continue;
			}
			String plain = (withColor ? strip(line.toString()) : line.toString()) + c;
			layout.setText(font, plain.replace("[", "[["));
			if (layout.width > width && plain.length() > 1) {
				int cut = line.length();
				if (splitByEnglishWord && isWordChar(c) && lastSpace > 0) {
					cut = lastSpace + 1;
				}
				String head = line.substring(0, cut), rest = line.substring(cut);
				lines.add(lineColor + head);
				lineColor = withColor ? colorAt(lineColor + head) : "";
				line.setLength(0);
				line.append(rest);
				lastSpace = -1;
			}
			if (c == ' ') {
				lastSpace = line.length();
			}
			line.append(c);
		}
		if (line.length() > 0 || lines.isEmpty()) {
			lines.add(lineColor + line);
		}
		return lines;
	}

	private static boolean isWordChar(char c) {
		return c < 0x3000 && Character.isLetterOrDigit(c);
	}
}
