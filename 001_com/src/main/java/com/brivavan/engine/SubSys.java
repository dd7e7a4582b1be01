package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Graphics;

/**
 * One screen of the game (cover, map, ...). SimpleGame runs exactly one at a time: it calls
 * logic once a frame, paint with the world Graphics and paintHUD with the HUD Graphics, and
 * hands it the touches, in world coordinates to pointer* and in HUD coordinates to HUDPointer*.
 */
public abstract class SubSys {
	public abstract void init();

	public abstract void clear();

	public abstract void logic();

	public abstract void paint(Graphics g, float camX, float camY);

	public abstract void paintHUD(Graphics g);

	public abstract void pointerPressed(float x, float y, int pointer);

	public abstract void pointerDragged(float x, float y, int pointer);

	public abstract void pointerReleased(float x, float y, int pointer);

	public abstract void HUDPointerPressed(float x, float y, int pointer);

	public abstract void HUDPointerDragged(float x, float y, int pointer);

	public abstract void HUDPointerReleased(float x, float y, int pointer);

	public abstract void keyTyped(char character);

	public abstract void keyDown(int keycode);

	public abstract void keyUp(int keycode);
}
