/*
 * Gives every abstract SubSys callback except init and clear an empty body, so a subclass writes
 * only those two and the callbacks it needs.
 */
package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Graphics;

/**
 * A SubSys that ignores whatever its subclass does not handle.
 */
public abstract class BaseSystem extends SubSys {
	/**
	 * With logic empty, a system that reacts only to touches needs no per-frame code.
	 */
	public void logic() {
	}

	public void paint(Graphics g, float camX, float camY) {
	}

	public void paintHUD(Graphics g) {
	}

	public void pointerPressed(float x, float y, int pointer) {
	}

	public void pointerDragged(float x, float y, int pointer) {
	}

	public void pointerReleased(float x, float y, int pointer) {
	}

	public void HUDPointerPressed(float x, float y, int pointer) {
	}

	public void HUDPointerDragged(float x, float y, int pointer) {
	}

	public void HUDPointerReleased(float x, float y, int pointer) {
	}

	public void keyTyped(char character) {
	}

	public void keyDown(int keycode) {
	}

	public void keyUp(int keycode) {
	}
}
