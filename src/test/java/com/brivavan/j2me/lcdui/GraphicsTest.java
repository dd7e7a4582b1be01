/*
 * Exercises Graphics on the headless backend's GL, which does nothing: nested clips under
 * translation, the vertices a region draw leaves in the batch, and how int and float colours set
 * alpha and the kept colour. A single Graphics on an 800 by 480 screen is shared by every test, so
 * each test undoes its own translations.
 */
package com.brivavan.j2me.lcdui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.brivavan.engine.HeadlessGdx;

import java.lang.reflect.Field;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GraphicsTest {
	static Graphics g;

	@BeforeAll
	static void setUp() {
		HeadlessGdx.start();
		g = new Graphics(100, new ShaderProgram("", ""));
		g.setScreen(800, 480);
	}

	@Test
	void clipsNestWithinEachOtherAndFollowTheTranslation() {
		g.translate(100, 20);
		g.clipRectF(0, 0, 50, 50); // 100,20 - 150,70 on screen
		g.clipRectF(25, 25, 100, 100); // cut to 125,45 - 150,70
		g.translate(-100, -20);
		// Once the translation is undone, queries use screen coordinates: 130,50 lies inside the
		// cut rectangle, while 105,25 lies only inside the outer one.
		assertTrue(g.inClipArea(130, 50, 5, 5));
		assertFalse(g.inClipArea(105, 25, 10, 10));
		// Each clipBack pops one clip, so the outer rectangle returns first and then the full
		// screen.
		g.clipBack();
		assertTrue(g.inClipArea(105, 25, 10, 10));
		assertFalse(g.inClipArea(0, 0, 50, 50));
		g.clipBack();
		assertTrue(g.inClipArea(0, 0, 50, 50));
		g.setClipF(0, 0, 10, 10);
		// resetClip drops the set clip, so any point on the 800x480 screen passes again.
		g.resetClip();
		assertTrue(g.inClipArea(500, 300, 1, 1));
	}

	@Test
	void drawsRegionsWithYDownwardFromTheTranslatedOrigin() throws Exception {
		Texture t = new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888));
		g.begin();
		g.translate(5, 0);
		g.draw(new TextureRegion(t), 10, 20, 30, 40);
		g.translate(-5, 0);
		// Graphics is a PolygonSpriteBatch, so its private vertex array is read by reflection to
		// see where the draw landed; x is 10 plus the translation of 5.
		Field f = PolygonSpriteBatch.class.getDeclaredField("vertices");
		f.setAccessible(true);
		float[] v = (float[]) f.get(g);
		// first vertex: left, bottom edge in GL's upward y = 480 - 20 - 40
		assertEquals(15, v[0], 1e-4);
		assertEquals(420, v[1], 1e-4);
		g.end();
	}

	@Test
	void intColoursAreOpaqueUnlessTheyCarryAnAlphaByte() {
		// 0x44 in the top byte gives alpha 0x44/255; 0xFFFFFF has a zero top byte and is taken as
		// opaque.
		g.setColor(0x44000000);
		assertEquals(0x44 / 255f, g.a, 1e-4);
		assertEquals(0, g.r, 1e-4);
		g.setColor(0xFFFFFF);
		assertEquals(1, g.a, 1e-4);
		g.setColor(0x102030, 0.5f);
		g.begin();
		// fillRect with its own colour must leave the colour set before it, alpha included, in
		// place after the batch ends.
		g.fillRect(0, 0, 10, 10, 0x88000000);
		g.end();
		assertEquals(0.5f, g.a, 1e-4);
		assertEquals(0x10 / 255f, g.r, 1e-4);
		assertEquals(0x102030, g.hexColor);
		// a colour set from floats is the one kept and set again (the family storage's records)
		g.setColor(1f, 1f, 1f, 1f);
		assertEquals(0xFFFFFF, g.hexColor);
	}
}
