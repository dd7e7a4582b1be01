package com.brivavan.engine.animation.normal;

/** Called once when a player's action has played all its loops (see Playerr.setFinishCallback). */
public interface PlayerCallback {
	void callback();
}
