package com.brivavan.restaurant.test;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.InputAdapter;

/**
 * Empty defaults, so each test overrides only the callbacks it needs.
 */
public abstract class GdxTest extends InputAdapter implements ApplicationListener {
	/**
	 * Prefix for all test resource paths; it must end with "/". The system property "resPath"
	 * sets it.
	 */
	public static String resPath = System.getProperty("resPath", "G:/test_workspace/Restaurant2/");

	@Override
	public void create() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void render() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	/**
	 * False by default; subclasses that need GL20 override it to return true.
	 */
	public boolean needsGL20() {
		return false;
	}

	


}
