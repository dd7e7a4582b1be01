package com.brivavan.restaurant.ui;

/**
 * Receives the index of the item a menu fired. ActionAdapter implements it, so one adapter serves
 * both the bottom menus and the icon menus.
 */
public interface ActionListener {
	void actionPerformed(int actionId);
}
