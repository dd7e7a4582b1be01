package com.brivavan.engine.util;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

// A font drawn from sprite frames: frame i of the given action is the glyph of chars[i], each
// glyph centred in a cell charWidth wide.
public class AniFontV2 {
	private Playerr anim;
	private int action;
	private char[] chars;
	private int charWidth;

	public AniFontV2(Playerr anim, int action, char[] chars, int charWidth) {
		this.anim = anim;
		this.action = action;
		this.chars = chars;
		this.charWidth = charWidth;
	}

	// anchor: Graphics.HCENTER or RIGHT places the text about or left of x, else it starts at x;
	// y is the glyphs' centre line
	public void drawString(Graphics g, String s, float x, float y, int anchor, float scale) {
		float cell = charWidth * scale;
		float left = x;
		if ((anchor & Graphics.HCENTER) != 0) {
			left -= s.length() * cell / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			left -= s.length() * cell;
		}
		for (int i = 0; i < s.length(); i++) {
			int f = indexOf(s.charAt(i));
			if (f >= 0) {
				anim.getAction(action).getFrame(f).paintFrame(g, left + cell * (i + 0.5f), y, 0, true, scale, scale);
			}
		}
	}

	private int indexOf(char c) {
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == c) {
				return i;
			}
		}
		return -1;
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}
}
