package com.brivavan.engine.util;

// An int kept masked in memory so that a memory scanner cannot find the plain value; a bean,
// so it travels inside the beans that hold it.
public class AntiCrackNum extends SerializableBean {
	private int key = (int) (Math.random() * Integer.MAX_VALUE);
	private int masked = key;

	public AntiCrackNum() {
	}

	public AntiCrackNum(int value) {
		setValue(value);
	}

	public int getValue() {
		return masked ^ key;
	}

	public void setValue(int value) {
		masked = value ^ key;
	}

	public void addValue(int v) {
		setValue(getValue() + v);
	}

	public void subValue(int v) {
		setValue(getValue() - v);
	}
}
