/*
 * Holds text settings in a concurrent map. put drops null keys or values, which ConcurrentHashMap
 * would reject, and the typed getters trim and parse the text on every call.
 */
package com.brivavan.engine.util;

import java.util.concurrent.ConcurrentHashMap;

// Server-sent settings as text; each getter parses on read and falls back to its default when
// the key is missing or does not parse.
public class StaticKeyValues {
	private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<String, String>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			values.put(key, value);
		}
	}

	public String getStringValue(String key) {
		return values.get(key);
	}

	public String getStringValue(String key, String def) {
		String v = values.get(key);
		return v == null ? def : v;
	}

	public boolean getBoolean(String key, boolean def) {
		String v = values.get(key);
		if (v == null) {
			return def;
		}
		v = v.trim();
		// After trimming, true or false in any case, or 1 or 0, is accepted; anything else, such
		// as yes, gives def.
		if (v.equalsIgnoreCase("true") || v.equals("1")) {
			return true;
		}
		if (v.equalsIgnoreCase("false") || v.equals("0")) {
			return false;
		}
		return def;
	}

	public int getIntValue(String key) {
		return getIntValue(key, 0);
	}

	public int getIntValue(String key, int def) {
		try {
			// A missing key makes trim throw NullPointerException, which the broad catch turns
			// into def, like a NumberFormatException.
			return Integer.parseInt(values.get(key).trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * There is no default parameter here: a missing or unparsable value gives 0.
	 */
	public long getLongValue(String key) {
		try {
			return Long.parseLong(values.get(key).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public float getFloatValue(String key, float def) {
		try {
			return Float.parseFloat(values.get(key).trim());
		} catch (Exception e) {
			return def;
		}
	}
}
