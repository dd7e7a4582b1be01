package com.brivavan.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SysTest {
	/** As MGC2Main.initGameSettings picks the language: the launcher's when supported, else the default. */
	private static int pick(int launcher) {
		Sys.setSupportedLanguage(0, 1, 2, 3);
		Sys.setDefaultLanguage(2);
		Sys.setLanguage(Sys.isSupported(launcher) ? launcher : Sys.getDefaultLanguage());
		return Sys.lan;
	}

	@Test
	void takesTheLauncherLanguageOrFallsBackToTheDefault() {
		assertEquals(1, pick(1));
		assertEquals(3, pick(3));
		assertEquals(2, pick(-1));
		assertEquals(2, pick(4));
	}
}
