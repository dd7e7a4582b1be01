package com.brivavan.freetype;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.ArrayList;

/**
 * Text drawn with a TrueType font at any size (setSize), placed by a Graphics anchor.
 * <p>
 * Colours are RGB ints, or ARGB when the top byte is set, and are multiplied by the Graphics
 * alpha; without a colour the Graphics colour is used. The bordered calls take the border colour
 * first, then the text colour. In the WithColor calls "#RRGGBB" inside the text switches the
 * colour of what follows, and "@NN" is the chat's emoji NN, drawn as its picture. setScale shrinks
 * or grows the next text drawn only.
 */
public class FairyFont {
	public FairyFreeType freeType;
	/** The size text is drawn at, in pixels. */
	public int size;

	private float scale = 1;
	private final GlyphLayout layout = new GlyphLayout();
	private final Color color = new Color();
	private final Color border = new Color();

	/** A font from the TrueType file at path, cached at baseSize pixels in a bufWidth x bufHeight texture. */
	public FairyFont(String path, int baseSize, int bufWidth, int bufHeight, boolean linear) {
		freeType = new FairyFreeType(Gdx.files.internal(path), baseSize, bufWidth, bufHeight, linear);
		setSize(baseSize);
	}

	public void setSize(int size) {
		this.size = size;
		freeType.size = size;
		scale = 1;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	private BitmapFont font(float s) {
		return freeType.font(size * s);
	}

	/** Width of the text at the current size, colour codes left out. */
	public float getWidth(String text) {
		layout.setText(font(1), escape(FairyFreeType.strip(text)));
		return layout.width;
	}

	/** Distance between two lines at the current size. */
	public float getHeight() {
		return font(1).getLineHeight();
	}

	private static String escape(String s) {
		return s.replace("[", "[[");
	}

	/** libGDX markup for text with colour codes. */
	private static String markup(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			if (FairyFreeType.isCode(s, i)) {
				b.append('[').append(s, i, i + 7).append(']');
				i += 6;
			} else if (s.charAt(i) == '[') {
				b.append("[[");
			} else {
				b.append(s.charAt(i));
			}
		}
		return b.toString();
	}

	private static void setColor(Color c, int rgb, float alpha) {
		int a = rgb >>> 24;
		c.set(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f, (a == 0 ? 1f : a / 255f) * alpha);
	}

	/**
	 * Splits the text into lines no wider than width at the current size (see
	 * FairyFreeType.cutLine).
	 */
	public ArrayList<String> cutLine(String text, float width, boolean withColor) {
		freeType.size = size;
		return freeType.cutLine(text, width, withColor);
	}

	// ---- drawing ----

	/**
	 * Lays out one line (libGDX markup) at the anchor, in the given colour unless the markup says
	 * otherwise, and returns the font cache holding it, ready to draw.
	 */
	private BitmapFontCache layoutLine(Graphics g, String text, float x, float y, int anchor, Color c, float s) {
		freeType.checkBuff();
		BitmapFont font = font(s);
		layout.setText(font, text, c, 0, Align.left, false);
		float capHeight = font.getCapHeight();
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= layout.width / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= layout.width;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= capHeight / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= capHeight;
		}
		BitmapFontCache cache = font.getCache();
		cache.clear();
		cache.addText(layout, x + g.getTranslateX(), g.scrHeight - (y + g.getTranslateY()));
		if (c.a != 1) {
			cache.setAlphas(c.a);
		}
		return cache;
	}

	private void line(Graphics g, String text, float x, float y, int anchor, Color c, float s) {
		layoutLine(g, text, x, y, anchor, c, s).draw(g);
	}

	/** The text with an outline of the given width: the border colour around, then the text. */
	private void bordered(Graphics g, String text, float x, float y, int anchor, Color borderColor, Color textColor,
			float width, boolean shadow, boolean codes) {
		float s = scale;
		String plain = escape(codes ? FairyFreeType.strip(text) : text);
		BitmapFontCache cache = layoutLine(g, plain, x, y, anchor, borderColor, s);
		int rings = Math.max(1, Math.round(width / 2));
		for (int k = 1; k <= rings; k++) {
			float d = width * k / rings;
			for (int i = 0; i < 8; i++) {
				double t = Math.PI * i / 4;
				// the cache lies in GL's upward y
				cache.setPosition((float) Math.cos(t) * d, -(float) Math.sin(t) * d);
				cache.draw(g);
			}
		}
		if (shadow) {
			cache.setPosition(0, -width * 2);
			cache.draw(g);
		}
		line(g, codes ? markup(text) : plain, x, y, anchor, textColor, s);
		scale = 1;
	}

	private Color textColor(Graphics g) {
		return color.set(g.r, g.g, g.b, g.a);
	}

	public void drawString(Graphics g, String text, float x, float y, int anchor) {
		line(g, escape(text), x, y, anchor, textColor(g), scale);
		scale = 1;
	}

	public void drawString(Graphics g, String text, float x, float y, int anchor, int rgb) {
		setColor(color, rgb, g.a);
		line(g, escape(text), x, y, anchor, color, scale);
		scale = 1;
	}

	/** At the given size for this text only. */
	public void drawString(Graphics g, String text, float x, float y, int anchor, int rgb, int size) {
		int old = this.size;
		this.size = size;
		drawString(g, text, x, y, anchor, rgb);
		this.size = old;
	}

	/** Drawn twice, one pixel apart, for heavier strokes. */
	public void drawBoldString(Graphics g, String text, float x, float y, int anchor, int rgb) {
		float s = scale;
		setColor(color, rgb, g.a);
		line(g, escape(text), x, y, anchor, color, s);
		line(g, escape(text), x + 1, y, anchor, color, s);
		scale = 1;
	}

	/** With colour codes and the chat's emoji codes; a text wider than maxWidth is shrunk to fit. */
	public void drawStringWithColor(Graphics g, String text, float x, float y, int anchor, float maxWidth) {
		float w = widthWithEmoji(text, 1) * scale;
		float s = w > maxWidth && w > 0 ? scale * maxWidth / w : scale;
		lineWithEmoji(g, text, x, y, anchor, textColor(g), s);
		scale = 1;
	}

	// ---- the chat's emoji ----

	/** The pictures of the chat's emoji codes, "@01" for Emoji's action 0 (EmojiDialog appends them). */
	private static Playerr emoji;

	/** Where an emoji code ("@" and two digits) starts in s at or after from, or -1. */
	private static int emojiAt(String s, int from) {
		for (int i = s.indexOf('@', from); i >= 0 && i + 3 <= s.length(); i = s.indexOf('@', i + 1)) {
			if (Character.isDigit(s.charAt(i + 1)) && Character.isDigit(s.charAt(i + 2))) {
				return i;
			}
		}
		return -1;
	}

	/** Width of the text at scale s, each emoji code as wide as its picture (the font's size). */
	private float widthWithEmoji(String text, float s) {
		float w = 0;
		for (int from = 0, e; from < text.length(); from = e + 3) {
			e = emojiAt(text, from);
			w += getWidth(text.substring(from, e < 0 ? text.length() : e)) * s;
			if (e < 0) {
				break;
			}
			w += size * s;
		}
		return w;
	}

	/** A line of coloured text with each emoji code drawn as its picture, one line high, the colour kept across it. */
	private void lineWithEmoji(Graphics g, String text, float x, float y, int anchor, Color c, float s) {
		if (emojiAt(text, 0) < 0) {
			line(g, markup(text), x, y, anchor, c, s);
			return;
		}
		if (emoji == null) {
			emoji = new Playerr(Sys.spriteRoot + "Emoji", true, true);
		}
		float w = widthWithEmoji(text, s), h = size * s, cap = font(s).getCapHeight();
		x -= (anchor & Graphics.HCENTER) != 0 ? w / 2 : (anchor & Graphics.RIGHT) != 0 ? w : 0;
		float cy = (anchor & Graphics.VCENTER) != 0 ? y : (anchor & Graphics.BOTTOM) != 0 ? y - cap / 2 : y + cap / 2;
		int v = anchor & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM);
		String colour = "";
		for (int from = 0, e; from < text.length(); from = e + 3) {
			e = emojiAt(text, from);
			String piece = text.substring(from, e < 0 ? text.length() : e);
			line(g, markup(colour + piece), x, y, Graphics.LEFT | v, c, s);
			x += getWidth(piece) * s;
			for (int i = 0; i + 7 <= piece.length(); i++) {
				if (FairyFreeType.isCode(piece, i)) {
					colour = piece.substring(i, i + 7);
				}
			}
			if (e < 0) {
				break;
			}
			int n = Integer.parseInt(text.substring(e + 1, e + 3)) - 1;
			if (n >= 0 && n < emoji.getActionSum()) {
				emoji.getAction(n).getFrame(0).paintFrame(g, x + h / 2, cy, h * 0.9f, h * 0.9f);
			}
			x += h;
		}
	}

	public void drawBorderedString(Graphics g, String text, float x, float y, int anchor, int borderRgb, int rgb) {
		drawBorderedStringWidth(g, text, x, y, anchor, borderRgb, rgb, 1);
	}

	public void drawBorderedStringRGBA(Graphics g, String text, float x, float y, int anchor, int borderArgb, int argb) {
		drawBorderedStringWidth(g, text, x, y, anchor, borderArgb, argb, 1);
	}

	public void drawBorderedStringWidthRGBA(Graphics g, String text, float x, float y, int anchor, int borderArgb, int argb, float width) {
		drawBorderedStringWidth(g, text, x, y, anchor, borderArgb, argb, width);
	}

	public void drawBorderedStringWidth(Graphics g, String text, float x, float y, int anchor, int borderRgb, int rgb, float width) {
		drawBorderedStringWidth(g, text, x, y, anchor, borderRgb, rgb, width, false);
	}

	/** shadow adds the border colour once more below the text. */
	public void drawBorderedStringWidth(Graphics g, String text, float x, float y, int anchor, int borderRgb, int rgb, float width,
			boolean shadow) {
		setColor(border, borderRgb, g.a);
		setColor(color, rgb, g.a);
		bordered(g, text, x, y, anchor, border, color, width, shadow, false);
	}

	/** Text shading from topRgb at the top of each letter to bottomRgb at its foot. */
	public void drawBorderedStringWidthGradual(Graphics g, String text, float x, float y, int anchor, int borderRgb, int topRgb,
			int bottomRgb, float width, boolean shadow) {
		float s = scale;
		setColor(border, borderRgb, g.a);
		bordered(g, text, x, y, anchor, border, border, width, shadow, false);
		BitmapFontCache cache = layoutLine(g, escape(text), x, y, anchor, Color.WHITE, s);
		setColor(color, topRgb, g.a);
		float top = color.toFloatBits();
		setColor(color, bottomRgb, g.a);
		float bottom = color.toFloatBits();
		for (int page = 0; page < freeType.font.getRegions().size; page++) {
			float[] v = cache.getVertices(page);
			int n = cache.getVertexCount(page);
			// four vertices of five floats per glyph: bottom-left, top-left, top-right, bottom-right
			for (int i = 0; i < n; i += 20) {
				v[i + 2] = bottom;
				v[i + 7] = top;
				v[i + 12] = top;
				v[i + 17] = bottom;
			}
		}
		cache.draw(g);
		scale = 1;
	}

	/** With colour codes, around an outline in the border colour. */
	public void drawBorderedStringWithColor(Graphics g, String text, float x, float y, int anchor, int borderRgb, float width,
			float maxWidth) {
		float w = getWidth(text) * scale;
		if (w > maxWidth && w > 0) {
			scale = scale * maxWidth / w;
		}
		setColor(border, borderRgb, g.a);
		bordered(g, text, x, y, anchor, border, textColor(g), width, false, true);
	}

	// ---- several lines ----

	/**
	 * Draws the lines one lineHeight apart, the block placed by the anchor, and returns how many
	 * lines there were. Only the first maxChars characters show, colour codes not counted.
	 */
	private int lines(Graphics g, ArrayList<String> lines, float x, float y, int anchor, Color c, float lineHeight,
			int maxLines, int maxChars, boolean codes, Color borderColor) {
		int n = Math.min(lines.size(), maxLines);
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= lineHeight * (n - 1) / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= lineHeight * (n - 1);
		}
		float s = scale;
		int shown = 0;
		for (int i = 0; i < n && shown < maxChars; i++) {
			String text = lines.get(i);
			int chars = FairyFreeType.strip(text).length();
			if (shown + chars > maxChars) {
				text = cut(text, maxChars - shown);
			}
			shown += chars;
			float ly = y + lineHeight * i;
			if (borderColor != null) {
				scale = s;
				bordered(g, text, x, ly, anchor, borderColor, c, 2, false, codes);
			} else if (codes) {
				lineWithEmoji(g, text, x, ly, anchor, c, s);
			} else {
				line(g, escape(text), x, ly, anchor, c, s);
			}
		}
		scale = 1;
		return lines.size();
	}

	/** The start of s holding count characters, colour codes kept. */
	private static String cut(String s, int count) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length() && count > 0; i++) {
			if (FairyFreeType.isCode(s, i)) {
				b.append(s, i, i + 7);
				i += 6;
			} else {
				b.append(s.charAt(i));
				count--;
			}
		}
		return b.toString();
	}

	public int drawStringMulti(Graphics g, String text, float x, float y, int anchor, float width) {
		return lines(g, cutLine(text, width, false), x, y, anchor, textColor(g), getHeight(), Integer.MAX_VALUE, Integer.MAX_VALUE, false, null);
	}

	public int drawStringMulti(Graphics g, String text, float x, float y, int anchor, int rgb, float width) {
		ArrayList<String> l = cutLine(text, width, false);
		setColor(color, rgb, g.a);
		return lines(g, l, x, y, anchor, color, getHeight(), Integer.MAX_VALUE, Integer.MAX_VALUE, false, null);
	}

	/** At most maxLines lines. */
	public int drawStringMulti(Graphics g, String text, float x, float y, int anchor, float width, int maxLines) {
		return lines(g, cutLine(text, width, false), x, y, anchor, textColor(g), getHeight(), maxLines, Integer.MAX_VALUE, false, null);
	}

	public int drawBorderedStringMulti(Graphics g, String text, float x, float y, int anchor, int borderRgb, int rgb, float width) {
		ArrayList<String> l = cutLine(text, width, false);
		setColor(color, rgb, g.a);
		setColor(border, borderRgb, g.a);
		return lines(g, l, x, y, anchor, color, getHeight(), Integer.MAX_VALUE, Integer.MAX_VALUE, false, border);
	}

	public int drawStringMultiWithColor(Graphics g, String text, float x, float y, int anchor, float width) {
		return drawStringMultiWithColor(g, text, x, y, anchor, width, getHeight());
	}

	public int drawStringMultiWithColor(Graphics g, String text, float x, float y, int anchor, float width, float lineHeight) {
		return lines(g, cutLine(text, width, true), x, y, anchor, textColor(g), lineHeight, Integer.MAX_VALUE, Integer.MAX_VALUE, true, null);
	}

	public int drawStringMultiWithColorMaxLine(Graphics g, String text, float x, float y, int anchor, float width, int maxLines) {
		return lines(g, cutLine(text, width, true), x, y, anchor, textColor(g), getHeight(), maxLines, Integer.MAX_VALUE, true, null);
	}

	/** Only the first showCharSum characters, as text that is being typed out. */
	public int drawStringMultiWithColorAndLength(Graphics g, String text, float x, float y, int anchor, float width, float lineHeight,
			int showCharSum) {
		return lines(g, cutLine(text, width, true), x, y, anchor, textColor(g), lineHeight, Integer.MAX_VALUE, showCharSum, true, null);
	}
}
