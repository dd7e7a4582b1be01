package com.brivavan.engine.util;

// A bean so that GameData's point lists travel with it.
public class Point extends SerializableBean {
	public int x, y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
