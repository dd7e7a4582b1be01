package com.brivavan.android;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

/**
 * The input processor the adapter installs: the game first, then every processor registered
 * later (such as a view laid over the game), each event going on until one of them uses it.
 */
public class MultiInputProcessor extends InputMultiplexer {
	public MultiInputProcessor(InputProcessor game) {
		super(game);
	}

	public void registerInputProcessor(InputProcessor processor) {
		addProcessor(processor);
	}
}
