/*
 * Keeps a long XOR-masked with a random per-instance key; every read unmasks and every write
 * remasks.
 */
package com.brivavan.engine.util;

// The long form of AntiCrackNum.
public class AntiCrackNumL extends SerializableBean {
	private long key = (long) (Math.random() * Long.MAX_VALUE);
	/**
	 * Starting equal to the key makes a new instance read as zero.
	 */
	private long masked = key;

	public AntiCrackNumL() {
	}

	public AntiCrackNumL(long value) {
		setValue(value);
	}

	public long getValue() {
		return masked ^ key;
	}

	public void setValue(long value) {
		masked = value ^ key;
	}

	public void addValue(long v) {
		setValue(getValue() + v);
	}

	public void subValue(long v) {
		setValue(getValue() - v);
	}
}
