/*
 * A manual test that draws a background texture with the default shader, then draws a 128x128 icon
 * region through the circle mask shader, rebuilding the shared shaders every frame.
 */
package com.brivavan.restaurant.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.brivavan.engine.Sys;
import com.brivavan.restaurant.shader.Shaders;

/**
 * Draws a texture region through the circle mask shader with a {@link SpriteBatch}.
 */
public class CustomShaderSpriteBatchTest extends GdxTest {
	SpriteBatch batch;
	SpriteBatch batch1;
	Texture bg;
	Texture texture;
	TextureRegion region;

	public static void main(String[] argv) {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.width = 800;
		cfg.height = 480;
		// This must run before Shaders is loaded, because its static fields read shader files
		// under this prefix.
		Sys.rootSuffix = GdxTest.resPath;
		new LwjglApplication(new CustomShaderSpriteBatchTest(), cfg);
	}

	@Override
	public void create() {
		batch = new SpriteBatch(10);
		batch1 = new SpriteBatch(10);
		// With pedantic off, setting a uniform that the shader does not declare is ignored instead
		// of throwing.
		ShaderProgram.pedantic = false;
		bg = new Texture(GdxTest.resPath + "sprite/bg.png");
		texture = new Texture(GdxTest.resPath + "sprite/icon_staff_0.png");
		region = new TextureRegion(texture, 1, 1, 128, 128);
	}
	
	@Override
	public void render() {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		batch.setShader(null);
		batch.draw(bg, 0, 0);
		// Flushing draws the background with the default shader before the mask shader is swapped
		// in.
		batch.flush();
		
		// Reloading each frame picks up shader file edits live. The log and compile flag are
		// printed to check the new mask shader.
		Shaders.reload();
		
		batch.setShader(Shaders.circleMaskShader);
		System.out.println(Shaders.circleMaskShader.getLog());
		System.out.println(Shaders.circleMaskShader.isCompiled());
		region = new TextureRegion(texture, 1, 1, 128, 128);
		batch.draw(region, 200, 200);
		batch.end();
		
		batch.setShader(Shaders.defaultShader);
	}

	@Override
	public void dispose() {
		batch.dispose();
		batch1.dispose();
		bg.dispose();
		texture.dispose();
	}

	@Override
	public boolean needsGL20() {
		return true;
	}

}
