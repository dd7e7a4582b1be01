package com.brivavan.engine.util;

// Result hook: callers override the overload they answer with; the others do nothing.
public class Callback {
	// set once the owner is done with it (a dismissed panel); a set callback is not answered again
	public boolean free;

	public void callback(int code) {
	}

	public void callback(Object obj) {
	}

	public void callback(int code, Object obj) {
	}
}
