/*
 * Loads a TrueType font on the headless GL and checks that colour codes add no width, and how
 * lines break with colour codes and English words.
 */
package com.brivavan.freetype;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.Sys;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class FairyFontTest {
	@Test
	void wrapsTextToTheWidthAndCarriesItsColourOn() {
		HeadlessGdx.start();
		FairyFont font = new FairyFont(Sys.rootSuffix + "DroidSansFallback.ttf", 32, 512, 512, true);
		font.setSize(20);
		float w = font.getWidth("咖啡店");
		assertTrue(w > 40, "CJK glyphs have width: " + w);
		assertEquals(w, font.getWidth("#FF0000咖啡店"), 1e-3);

		// At width w + 1 three glyphs fit, so the text breaks after every three; each line starts
		// with the colour in force there, and a code in mid-line stays where it is.
		ArrayList<String> lines = font.cutLine("#FF0000咖啡店咖啡店咖#00FF00啡店", w + 1, true);
		assertEquals("[#FF0000咖啡店, #FF0000咖啡店, #FF0000咖#00FF00啡店]", lines.toString());
		assertEquals(3, font.freeType.getLineStringMultiWithColor("咖啡店咖啡店咖啡店", w + 1));

		// The flag is static, so it is turned off again afterwards to keep it out of other tests.
		FairyFreeType.splitByEnglishWord = true;
		font.setSize(32);
		assertEquals("[cafe , menu]", font.cutLine("cafe menu", font.getWidth("cafe me"), false).toString());
		FairyFreeType.splitByEnglishWord = false;
	}
}
