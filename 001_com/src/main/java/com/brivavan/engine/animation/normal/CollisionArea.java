package com.brivavan.engine.animation.normal;

import com.brivavan.engine.Global;
import com.brivavan.engine.util.Rectangle;

/**
 * A rectangle of a frame (hit box or layout slot), y growing downward. The frame's own areas are
 * relative to the frame origin; Frame.getReformedCollisionAreas moves them to the HUD centre.
 */
public class CollisionArea implements Cloneable {
	public float x, y, width, height;

	public CollisionArea() {
	}

	public CollisionArea(float x, float y, float width, float height) {
		set(x, y, width, height);
	}

	public CollisionArea set(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		return this;
	}

	/** Moves this area by dx, dy. */
	public CollisionArea translate(float dx, float dy) {
		x += dx;
		y += dy;
		return this;
	}

	public float left() {
		return x;
	}

	public float top() {
		return y;
	}

	public float right() {
		return x + width;
	}

	public float bottom() {
		return y + height;
	}

	public float centerX() {
		return x + width / 2;
	}

	public float centerY() {
		return y + height / 2;
	}

	public int centerXInt() {
		return (int) centerX();
	}

	public int centerYInt() {
		return (int) centerY();
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public int getIntWidth() {
		return (int) width;
	}

	public int getIntHeight() {
		return (int) height;
	}

	public float halfWidth() {
		return width / 2;
	}

	public float halfHeight() {
		return height / 2;
	}

	public boolean contains(float px, float py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	public boolean intersects(float ox, float oy, int ow, int oh) {
		return ox < x + width && ox + ow > x && oy < y + height && oy + oh > y;
	}

	public boolean intersects(CollisionArea o) {
		return o.x < x + width && o.x + o.width > x && o.y < y + height && o.y + o.height > y;
	}

	public boolean intersects(Rectangle r) {
		return r.x < x + width && r.x + r.width > x && r.y < y + height && r.y + r.height > y;
	}

	/** A copy moved from coordinates about the HUD centre to HUD coordinates. */
	public CollisionArea reformByScreen() {
		return new CollisionArea(x + Global.halfHUDW, y + Global.halfHUDH, width, height);
	}

	/** A copy grown by dx on the left and right and dy on the top and bottom (negative shrinks). */
	public CollisionArea bigger(int dx, int dy) {
		return new CollisionArea(x - dx, y - dy, width + 2 * dx, height + 2 * dy);
	}

	public Rectangle getRectangle() {
		return new Rectangle(x, y, width, height);
	}

	@Override
	public CollisionArea clone() {
		return new CollisionArea(x, y, width, height);
	}
}
