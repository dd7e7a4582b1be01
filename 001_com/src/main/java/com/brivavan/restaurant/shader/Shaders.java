/*
 * Holds shared libGDX shader programs that are built when the class is first loaded, and reload
 * rebuilds them. Each tint shader pairs the common default vertex shader with its own fragment
 * shader, and the circle mask uses its own pair. All paths are read as internal files under
 * Sys.rootSuffix.
 */
package com.brivavan.restaurant.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.brivavan.engine.Sys;

public class Shaders {
	/**
	 * Only this program comes from SpriteBatch's built-in source, so reload leaves it untouched.
	 */
	public static ShaderProgram defaultShader = SpriteBatch.createDefaultShader();
	/**
	 * The static initializers compile shaders, so Sys.rootSuffix must be set and a GL context must
	 * exist before any field of this class is first touched. A missing file makes the file read
	 * throw during class loading.
	 */
	public static ShaderProgram yellowShader = new ShaderProgram(Gdx.files.internal(Sys.rootSuffix+"shaders/default-vert.glsl").readString(), Gdx.files.internal(Sys.rootSuffix+"shaders/yellow-frag.glsl").readString());
	public static ShaderProgram greenShader = new ShaderProgram(Gdx.files.internal(Sys.rootSuffix+"shaders/default-vert.glsl").readString(), Gdx.files.internal(Sys.rootSuffix+"shaders/green-frag.glsl").readString());
	public static ShaderProgram redShader = new ShaderProgram(Gdx.files.internal(Sys.rootSuffix+"shaders/default-vert.glsl").readString(), Gdx.files.internal(Sys.rootSuffix+"shaders/red-frag.glsl").readString());
	public static ShaderProgram grayShader = new ShaderProgram(Gdx.files.internal(Sys.rootSuffix+"shaders/default-vert.glsl").readString(), Gdx.files.internal(Sys.rootSuffix+"shaders/gray-frag.glsl").readString());
	public static ShaderProgram lightGrayShader = new ShaderProgram(Gdx.files.internal(Sys.rootSuffix+"shaders/default-vert.glsl").readString(), Gdx.files.internal(Sys.rootSuffix+"shaders/lightgray-frag.glsl").readString());
	public static ShaderProgram darkShader = new ShaderProgram(Gdx.files.internal(Sys.rootSuffix+"shaders/default-vert.glsl").readString(), Gdx.files.internal(Sys.rootSuffix+"shaders/dark-frag.glsl").readString());
	
	public static ShaderProgram circleMaskShader = new ShaderProgram(Gdx.files.internal(Sys.rootSuffix+"shaders/circle-mask-vert.glsl").readString(), Gdx.files.internal(Sys.rootSuffix+"shaders/circle-mask-frag.glsl").readString());
	
	/**
	 * Replaces every program except defaultShader with a freshly compiled one read from disk, so
	 * edited shader files take effect. Anything that still holds an old reference keeps the old
	 * program. A shader that fails to compile does not throw, so check isCompiled and getLog
	 * afterwards.
	 */
	public static void reload() {
		yellowShader = new ShaderProgram(Gdx.files.internal(Sys.rootSuffix+"shaders/default-vert.glsl").readString(), Gdx.files.internal(Sys.rootSuffix+"shaders/yellow-frag.glsl").readString());
		greenShader = new ShaderProgram(Gdx.files.internal(Sys.rootSuffix+"shaders/default-vert.glsl").readString(), Gdx.files.internal(Sys.rootSuffix+"shaders/green-frag.glsl").readString());
		redShader = new ShaderProgram(Gdx.files.internal(Sys.rootSuffix+"shaders/default-vert.glsl").readString(), Gdx.files.internal(Sys.rootSuffix+"shaders/red-frag.glsl").readString());
		grayShader = new ShaderProgram(Gdx.files.internal(Sys.rootSuffix+"shaders/default-vert.glsl").readString(), Gdx.files.internal(Sys.rootSuffix+"shaders/gray-frag.glsl").readString());
		lightGrayShader = new ShaderProgram(Gdx.files.internal(Sys.rootSuffix+"shaders/default-vert.glsl").readString(), Gdx.files.internal(Sys.rootSuffix+"shaders/lightgray-frag.glsl").readString());
		darkShader = new ShaderProgram(Gdx.files.internal(Sys.rootSuffix+"shaders/default-vert.glsl").readString(), Gdx.files.internal(Sys.rootSuffix+"shaders/dark-frag.glsl").readString());
	
		circleMaskShader = new ShaderProgram(Gdx.files.internal(Sys.rootSuffix+"shaders/circle-mask-vert.glsl").readString(), Gdx.files.internal(Sys.rootSuffix+"shaders/circle-mask-frag.glsl").readString());
	}
}
