package com.brivavan.engine;

/**
 * Screen and HUD sizes, pointer state, frame counters and the engine-wide switches.
 * The world is drawn at scrWidth x scrHeight and the HUD at HUDWidth x HUDHeight logical units,
 * both with y growing downward; the adapter scales them to the device size devWidth x devHeight.
 */
public class Global {
	public static int scrWidth = 800, scrHeight = 480;
	public static int halfScrW = 400, halfScrH = 240;
	public static int HUDWidth = 800, HUDHeight = 480;
	public static int halfHUDW = 400, halfHUDH = 240;
	public static int devWidth, devHeight;

	/** Logic frames since start, one per SimpleGame.logic call. */
	public static int MAIN_LOOP;
	/** Frames of frameDuration milliseconds since start, so it advances with time, not with the frame rate. */
	public static int MAIN_LOOP_N;
	public static int frameDuration = 50;

	/** True while a pointer is down; the HUD positions of the last press, drag and release. */
	public static boolean pointerPressed;
	public static float HUDpressX, HUDpressY;
	public static float HUDcurrX, HUDcurrY;
	public static float HUDReleasedX, HUDReleasedY;

	/** How many sprite modules (frameModuleLoadSum) and avatar modules (frameTModuleLoadSum) may load per frame. */
	public static int frameModuleLoadSum = 9999, frameTModuleLoadSum = 9999;
	public static int _frameModuleLoadSum = 9999, _frameTModuleLoadSum = 9999;

	/** Engine-wide sound switch; the client turns it off while the app is in the background. */
	public static boolean enableSound = true;
	public static boolean spriteAntiAlias = true;
	public static boolean avatarAntiAlias = true;
	public static float SPRITE_RES_SCALE = 1f;
	public static float AVATAR_RES_SCALE = 1f;

	public static String sdCardRootSuffix = "";

	public static void setScreenResolution(int w, int h) {
		scrWidth = w;
		scrHeight = h;
		halfScrW = w / 2;
		halfScrH = h / 2;
	}

	public static void setHUDResolution(int w, int h) {
		HUDWidth = w;
		HUDHeight = h;
		halfHUDW = w / 2;
		halfHUDH = h / 2;
	}

	public static void setDevSize(int w, int h) {
		devWidth = w;
		devHeight = h;
	}

	public static void setFrameDuration(int ms) {
		frameDuration = ms;
	}

	public static void setRootSuffix(String root) {
		Sys.rootSuffix = root;
	}

	/** External (downloaded) root: Sys.sdCardRootSuffix and the roots under it. */
	public static void setSDCardRootSuffix(String root) {
		sdCardRootSuffix = root;
		Sys.setSDCardRoots(root);
	}
}
