package com.brivavan.engine;

/**
 * Resource roots and the language choice of the engine.
 * Sprites, sounds, images, avatars and particles are read from the fixed internal roots below
 * (Gdx.files.internal, which falls back to the classpath); other internal files from rootSuffix.
 * Files downloaded or unpacked at run time live on external storage under sdCardRootSuffix, laid
 * out as rootSuffix is: sdCardRootSuffix + "def/x.bin" stands for rootSuffix + "def/x.bin".
 */
public class Sys {
	public static boolean ENABLE_LOG = false;

	public static String rootSuffix = "";
	public static String spriteRoot = "mgc2/sprite/";
	public static String soundRoot = "mgc2/sound/";
	public static String imgRoot = "mgc2/img/";
	public static String avatarRoot = "mgc2/avatar/";
	public static String particleRoot = "mgc2/particle/";
	public static String imageSuffix = ".png";

	public static String sdCardRootSuffix = "";
	public static String sdCardspriteRoot = "sprite/";
	public static String sdCardavatarRoot = "avatar/";
	public static String sdCarddefRoot = "def/";
	public static String sdCardLuaRoot = "lua/";

	/** The language in use, one of the supported ones. */
	public static int lan;
	private static int defaultLanguage;
	private static int[] supportedLanguages = new int[0];

	static void setSDCardRoots(String root) {
		sdCardRootSuffix = root;
		sdCardspriteRoot = root + "sprite/";
		sdCardavatarRoot = root + "avatar/";
		sdCarddefRoot = root + "def/";
		sdCardLuaRoot = root + "lua/";
	}

	public static void setSupportedLanguage(int... languages) {
		supportedLanguages = languages.clone();
	}

	public static boolean isSupported(int language) {
		for (int i = 0; i < supportedLanguages.length; i++) {
			if (supportedLanguages[i] == language) {
				return true;
			}
		}
		return false;
	}

	public static void setDefaultLanguage(int language) {
		defaultLanguage = language;
	}

	public static int getDefaultLanguage() {
		return defaultLanguage;
	}

	public static void setLanguage(int language) {
		lan = language;
	}
}
