package com.brivavan.engine;

/**
 * Runs the current SubSys. The first logic call finishes loading (onLoadFinish), where the game
 * picks its first SubSys; each logic call then advances the frame counters and the SubSys.
 * While showLoading is set the game draws its loading screen, with loadingProgress going to 100.
 */
public class SimpleGame {
	public static boolean showLoading;
	public static int loadingProgress;
	/** Set to 100 to hold resource loading while the loading screen runs. */
	public static int loadingStop;

	public SubSys currSubSys;
	public SubSys lastSubSys;
	private boolean loadFinished;
	private long startTime = -1;

	public void onLoadFinish() {
	}

	public void logic() {
		if (!loadFinished) {
			loadFinished = true;
			onLoadFinish();
		}
		long now = System.currentTimeMillis();
		if (startTime < 0) {
			startTime = now;
		}
		Global.MAIN_LOOP++;
		Global.MAIN_LOOP_N = (int) ((now - startTime) / Math.max(1, Global.frameDuration));
		if (currSubSys != null) {
			currSubSys.logic();
		}
	}

	/**
	 * lastClearMem clears the SubSys being left, thsInit initialises the new one.
	 */
	public void setCurrSys(SubSys newSys, boolean lastClearMem, boolean thsInit) {
		lastSubSys = currSubSys;
		if (lastClearMem && lastSubSys != null) {
			lastSubSys.clear();
		}
		currSubSys = newSys;
		if (thsInit && newSys != null) {
			newSys.init();
		}
	}

	public void pointerPressed(float x, float y, int pointer) {
		if (currSubSys != null) currSubSys.pointerPressed(x, y, pointer);
	}

	public void pointerDragged(float x, float y, int pointer) {
		if (currSubSys != null) currSubSys.pointerDragged(x, y, pointer);
	}

	public void pointerReleased(float x, float y, int pointer) {
		if (currSubSys != null) currSubSys.pointerReleased(x, y, pointer);
	}

	public void HUDPointerPressed(float x, float y, int pointer) {
		if (currSubSys != null) currSubSys.HUDPointerPressed(x, y, pointer);
	}

	public void HUDPointerDragged(float x, float y, int pointer) {
		if (currSubSys != null) currSubSys.HUDPointerDragged(x, y, pointer);
	}

	public void HUDPointerReleased(float x, float y, int pointer) {
		if (currSubSys != null) currSubSys.HUDPointerReleased(x, y, pointer);
	}
}
