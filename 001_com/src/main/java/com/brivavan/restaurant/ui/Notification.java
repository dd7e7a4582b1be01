package com.brivavan.restaurant.ui;

/**
 * Base of the map's dialogs. A Notification is an AbstractPanel that MGC2MapManager keeps in its
 * notifications list: the list paints the visible ones in order and offers HUD input from the last
 * one back, and a dismissed one is dropped and cleared. A dialog picks its appear curve from the
 * shared ones, Notification.smallPanel or Notification.bigPanel. A dialog in mode (modal, the
 * default) takes every touch while it is visible, so nothing under it reacts; a toast (mode false)
 * lets them through.
 */
public abstract class Notification extends AbstractPanel {

	/**
	 * Marks the panel as cleared; subclasses release their own sprites after calling this, and
	 * their paint returns early once it is set.
	 */
	@Override
	public void clear() {
		cleared = true;
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		return block();
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return block();
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		return block();
	}
}
