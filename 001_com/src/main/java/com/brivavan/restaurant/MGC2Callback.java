/*
 * Callback base that registers itself with the main handler when built. Whichever callback
 * overload runs marks it free and unregisters it. The constants name result codes, button indices
 * and show/hide events.
 */
package com.brivavan.restaurant;

public class MGC2Callback {

	public static final int SUCCESS = 0;
	public static final int FAILED = 1;

	public static final int BUTTON0 = 10;
	public static final int BUTTON1 = 11;
	public static final int BUTTON2 = 12;

	public static final int SHOW = 20;
	public static final int HIDE = 21;
	public static final int DISMISS = 22;
	
	public boolean free;

	public MGC2Callback() {
		MGC2Main.instance.handler.addStrong(this);
	}

	public void callback(int state) {
		free = true;
		MGC2Main.instance.handler.removeStrong(this);
	}

	public void callback(Object obj) {
		free = true;
		MGC2Main.instance.handler.removeStrong(this);
	}

	public void callback(int state, Object obj) {
		free = true;
		MGC2Main.instance.handler.removeStrong(this);
	}

}
