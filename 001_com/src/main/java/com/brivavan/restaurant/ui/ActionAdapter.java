/*
 * Empty ActionListener so subclasses override only the callbacks they need.
 */
package com.brivavan.restaurant.ui;

public abstract class ActionAdapter implements ActionListener {
	public void actionPerformed(int actionId) {
	}

	public void menuIn() {
	}

	public void menuOut() {
	}
}
