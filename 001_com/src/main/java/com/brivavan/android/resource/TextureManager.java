package com.brivavan.android.resource;

import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;

/**
 * Keeps the textures the engine has loaded, so that a change of quality settings can reach all of
 * them (MGC2Game.setHuazhi sets their filters).
 */
public class TextureManager {
	private static final ArrayList<Texture> textures = new ArrayList<Texture>();

	public static ArrayList<Texture> getTextures() {
		return textures;
	}

	public static void add(Texture texture) {
		textures.add(texture);
	}

	/** Forgets and disposes the texture. */
	public static void dispose(Texture texture) {
		textures.remove(texture);
		texture.dispose();
	}
}
