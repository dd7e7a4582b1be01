package com.brivavan.engine.util;

// A float that each step() moves by speed between min and max: with bounce it turns at the ends,
// else it starts again at min; without loop it stops at the first end.
public class CycleNumF {
	public boolean loop, bounce;
	public float min, max, speed;
	public float value;
	private int dir = 1;

	public CycleNumF(boolean loop, boolean bounce, float min, float value, float max, float speed) {
		this.loop = loop;
		this.bounce = bounce;
		this.min = min;
		this.value = value;
		this.max = max;
		this.speed = speed;
	}

	public void step() {
		value += speed * dir;
		if (value >= max && dir > 0) {
			if (!loop) {
				value = max;
				dir = 0;
			} else if (bounce) {
				value = max;
				dir = -1;
			} else {
				value = min;
			}
		} else if (value <= min && dir < 0) {
			value = min;
			dir = loop ? 1 : 0;
		}
	}
}
