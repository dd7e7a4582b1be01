package com.brivavan.engine.animation.avatar;

/** One look: the scheme of each avatar module, -1 for the modules it leaves as they are. */
public class Scheme {
	public int[] schemes;
}
