/*
 * Moving or fixed on-screen text messages, handed out from a shared static pool. newObject fills
 * an empty slot or re-initialises a dead one through set, which measures the text at font size 48
 * and then either picks a scroll speed or records a start time. Each frame, logic moves a ROLL
 * message left or expires a TOP or BOTTOM one after life milliseconds. paint draws a half-alpha
 * black copy two pixels off, then the coloured text over it. releasePool empties every slot.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.engine.Global;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

public class DanMu extends BaseBullet {
	public static String[] colorDef = { "#ffffff", "#000000", "#ff0000", "#00ff00", "#0000ff", "#ffff00", "#00ffff",
			"#ff00ff" };
	public static int[] shadow = { 0x88000000, 0xff606060, 0x88000000, 0x88000000, 0x88000000, 0x88000000, 0x88000000,
			0x88000000, };

	public static final int ROLL = 0;
	public static final int TOP = 1;
	public static final int BOTTOM = 2;
	public String content;
	public float width;
	public int line;
	public float speed;
	public int style;
	public int color;
	public boolean containsRect;

	public long life = 3000;
	public long startTime;

	public DanMu(String content, float x, int line, int style, int color) {
		set(content, x, line, style, color);
	}

	public DanMu set(String content, float x, int line, int style, int color) {
		this.content = content;
		this.x = x;
		this.line = line;
		this.style = style;
		this.color = color;
		this.dead = false;
		containsRect = false;
		FairyFont ff = MGC2MapManager.instance.font;
		ff.setSize(48);
		this.width = ff.getWidth(content);
		if (this.style == ROLL) {
			// Speed grows with text width but never drops below 5: a 600-wide message moves 7.5
			// per logic call, while a 200-wide one would get 2.5 and is raised to 5.
			speed = width / 80;
			if (speed < 5) {
				speed = 5;
			}
		} else {
			startTime = System.currentTimeMillis();
		}
		// life is reset on every reuse, but only TOP and BOTTOM messages read it, together with
		// the startTime set just above.
		life = 3000;
		return this;
	}

	@Override
	public void paint(Graphics g, float x1, float y1) {

		// Nothing is drawn while dead or while x lies past the right screen edge, whatever the
		// style.
		if (dead || x > Global.scrWidth) {
			return;
		}
		FairyFont ff = MGC2MapManager.instance.font;

		if (style == ROLL) {
			ff.setSize(48);
			float a = g.a;
			g.setAlpha(0.5f);
			ff.drawStringWithColor(g, "#000000" + content, x + 2, (line) * 50 + 2, 20, 10000);
			g.setAlpha(a);
			// The colorDef string is prepended to the content, so color must index one of its
			// eight entries.
			ff.drawStringWithColor(g, colorDef[color] + content, x, (line) * 50, 20, 10000);
			if (containsRect) {
				g.setColor(0x00ffff);
				g.drawRect(x, (line) * 50 - 5, ff.getWidth(content), ff.getHeight() + 5);
				g.setColor(0xffffff);
			}
		} else if (style == TOP) {
			ff.setSize(32);
			float a = g.a;
			g.setAlpha(0.5f);
			ff.drawStringWithColor(g, "#000000" + content, Global.halfHUDW + 2, line * 34 + 2, 17, 10000);
			g.setAlpha(a);
			ff.drawStringWithColor(g, colorDef[color] + content, Global.halfHUDW, line * 34 + 2, 17, 10000);
			if (containsRect) {
				g.setColor(0x00ffff);
				g.drawRect(Global.halfHUDW - ff.getWidth(content) * 0.5f, line * 34, ff.getWidth(content),
						ff.getHeight() + 5);
				g.setColor(0xffffff);
			}
		} else if (style == BOTTOM) {
			ff.setSize(32);

			int btm = Global.HUDHeight - 107;

			float a = g.a;
			g.setAlpha(0.5f);
			ff.drawStringWithColor(g, "#000000" + content, Global.halfHUDW + 2, btm - (line) * 34 - 14, 33,
					10000);
			g.setAlpha(a);
			ff.drawStringWithColor(g, colorDef[color] + content, Global.halfHUDW, btm - (line) * 34 - 16, 33, 10000);
			if (containsRect) {
				g.setColor(0x00ffff);
				g.drawRect(Global.halfHUDW - ff.getWidth(content) * 0.5f, btm - (line + 1) * 34 - 21, ff.getWidth(content),
						ff.getHeight());
				g.setColor(0xffffff);
			}
		}
	}

	@Override
	public void logic() {
		if (dead) {
			return;
		}

		if (style == ROLL) {
			x -= speed;
			// Dies only once its right edge, not its left, has passed the left screen edge.
			if (x + width < 0) {
				dead = true;
				return;
			}
		} else {
			if (System.currentTimeMillis() - startTime > life) {
				dead = true;
			}
		}

	}

	public float right() {
		return x + width;
	}

	public int deadTime() {
		// Remaining logic calls until the right edge reaches zero, (x + width) / speed, scaled by
		// 33: x 1000, width 320, speed 5 gives 1320 * 33 / 5 = 8712.
		return (int) ((x + width) * 33 / speed);
	}

	@Override
	public void clear() {
		dead = true;
	}

	private void release() {

	}

	private static int currIndex = 0;
	public static DanMu[] nodes = new DanMu[128];

	/**
	 * Takes the first slot in index order that is either null or dead. When every slot holds a
	 * live message, the array is doubled (128 becomes 256), old entries are copied, and the
	 * recursive call lands in the first new null slot.
	 */
	public static DanMu newObject(String content, float x, int line, int style, int color) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new DanMu(content, x, line, style, color);
				return nodes[i];
			} else if (nodes[i].dead) {
				return nodes[i].set(content, x, line, style, color);
			}
		}
		{
			// pool is full: double its size and retry
			int dbSize = nodes.length * 2;
			System.out.println("DanMu Pool Doble List: " + dbSize);
			DanMu[] newArr = new DanMu[dbSize];
			for (int i = 0; i < nodes.length; i++) {
				newArr[i] = nodes[i];
			}
			nodes = newArr;
			return newObject(content, x, line, style, color);
		}
	}

	/**
	 * Drops every pooled message, live or dead, so instances handed out earlier are no longer
	 * reused by newObject.
	 */
	public static void releasePool() {
		currIndex = 0;
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i].release();
				nodes[i] = null;
			}
		}
	}
}
