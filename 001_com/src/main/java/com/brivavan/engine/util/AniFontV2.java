package com.brivavan.engine.util;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

// A font drawn from sprite frames: frame i of the given action is the glyph of chars[i], each
// glyph centred in a cell realWidth wide.
public class AniFontV2 {
	public Playerr ani;
	public int actionId;
	private char[] chars;
	public float realWidth;

	public AniFontV2(Playerr anim, int action, char[] chars, int charWidth) {
		this.ani = anim;
		this.actionId = action;
		this.chars = chars;
		this.realWidth = charWidth;
	}

	public void drawString(Graphics g, String s, float x, float y, int anchor) {
		drawString(g, s, x, y, anchor, 1f);
	}

	// anchor: Graphics.HCENTER or RIGHT places the text about or left of x, else it starts at x;
	// y is the glyphs' centre line
	public void drawString(Graphics g, String s, float x, float y, int anchor, float scale) {
		float cell = realWidth * scale;
		float left = x;
		if ((anchor & Graphics.HCENTER) != 0) {
			left -= s.length() * cell / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			left -= s.length() * cell;
		}
		for (int i = 0; i < s.length(); i++) {
			int f = getIndex(s.charAt(i));
			if (f >= 0) {
				ani.getAction(actionId).getFrame(f).paintFrame(g, left + cell * (i + 0.5f), y, 0, true, scale, scale);
			}
		}
	}

	public float getWidth(String s) {
		return s.length() * realWidth;
	}

	public float getCharWidth(char c) {
		return realWidth;
	}

	// Narrows (or with a negative value widens) the cell of every glyph.
	public void subWidth(int w) {
		realWidth -= w;
	}

	public int getIndex(char c) {
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == c) {
				return i;
			}
		}
		return -1;
	}

	public void clear() {
		if (ani != null) {
			ani.clear();
			ani = null;
		}
	}
}
