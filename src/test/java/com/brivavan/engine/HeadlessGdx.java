package com.brivavan.engine;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;

/**
 * Starts libGDX's headless backend once for the engine tests, with a GL that accepts every call
 * and draws nothing (the headless backend has none), so batches, textures and fonts can be made.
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
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					Class<?> t = method.getReturnType();
					if (t == int.class) return 0;
					if (t == boolean.class) return false;
					if (t == float.class) return 0f;
					if (t == String.class) return "";
					return null;
				});
		Gdx.gl = Gdx.gl20 = gl;
	}
}
