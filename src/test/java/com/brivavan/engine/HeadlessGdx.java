package com.brivavan.engine;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Starts libGDX's headless backend once for the engine tests, with gl() (the headless backend has
 * none), so batches, textures and fonts can be made.
 */
public class HeadlessGdx {
	public static synchronized void start() {
		if (Gdx.app == null) {
			new HeadlessApplication(new ApplicationAdapter() {
			});
		}
		if (Gdx.gl != null) {
			return;
		}
		Gdx.gl = Gdx.gl20 = gl();
	}

	/**
	 * A GL that accepts every call and draws nothing: shaders compile and link, frame buffers are
	 * complete, each object made gets the name 1, every other answer is empty.
	 */
	public static GL20 gl() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
						((IntBuffer) args[2]).put(0, 1);
					}
					if (name.equals("glCheckFramebufferStatus")) {
						return GL20.GL_FRAMEBUFFER_COMPLETE;
					}
					if (name.startsWith("glCreate") || name.startsWith("glGen") && method.getReturnType() == int.class) {
						return 1;
					}
					Class<?> t = method.getReturnType();
					if (t == int.class) return 0;
					if (t == boolean.class) return false;
					if (t == float.class) return 0f;
					if (t == String.class) return "";
					return null;
				});
	}
}
