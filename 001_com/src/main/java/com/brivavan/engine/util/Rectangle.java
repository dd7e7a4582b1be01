package com.brivavan.engine.util;

// Axis-aligned box; y grows downward, so bottom() is y + height.
public class Rectangle {
	public float x, y, width, height;

	public Rectangle() {
	}

	public Rectangle(float x, float y, float width, float height) {
		set(x, y, width, height);
	}

	public Rectangle set(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		return this;
	}

	public Rectangle set(com.badlogic.gdx.math.Rectangle r) {
		return set(r.x, r.y, r.width, r.height);
	}

	public void setBounds(float x, float y, float width, float height) {
		set(x, y, width, height);
	}

	// a moved copy; this one stays where it is
	public Rectangle translate(float dx, float dy) {
		return new Rectangle(x + dx, y + dy, width, height);
	}

	public float centerX() {
		return x + width / 2;
	}

	public float centerY() {
		return y + height / 2;
	}

	public float right() {
		return x + width;
	}

	public float bottom() {
		return y + height;
	}
}
