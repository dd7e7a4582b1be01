package com.brivavan.restaurant.effect;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

// The pooled effect animation: one cleared before it was ever drawn, then the same effect asked for again.
class AnimationTest {

	@Test
	void anEffectClearedBeforeItsFirstFrameIsReusedAndReleased() {
		Animation.releasePool();
		Animation first = Animation.newObject("Effects", 11, 10, 20);
		first.clear();
		Animation next = Animation.newObject("Effects", 11, 30, 40);
		assertSame(first, next);
		assertFalse(next.dead);
		Animation.releasePool();
	}
}
