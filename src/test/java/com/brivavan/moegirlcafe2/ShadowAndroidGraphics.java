package com.brivavan.moegirlcafe2;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.opengl.GLES20;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.ForType;

/**
 * Stands in for the device's EGL in the two places where libGDX's Android graphics asks it:
 * Robolectric cannot run EGL (its EGL10 is native code), and its GL view never gets a surface. The
 * check for OpenGL ES 2.0 answers yes, so the activity's own onCreate makes its GL view;
 * onSurfaceCreated gives libGDX its GL as on a device, leaving out the EGL context and
 * configuration. GL is the GL10 that the GL thread hands the renderer: it names OpenGL ES 2.0.
 * libGDX draws through Robolectric's GLES20, which draws nothing.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);

	@RealObject
	private AndroidGraphics graphics;

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		reflector(Graphics.class, graphics).setupGL(gl);
	}

	@ForType(AndroidGraphics.class)
	interface Graphics {
		void setupGL(GL10 gl);
	}

	/**
	 * Robolectric's GLES20 reports shaders and programs as compiled and linked through its int[]
	 * queries; libGDX asks through the IntBuffer ones, and for the extensions, of which there are
	 * none.
	 */
	@Implements(GLES20.class)
	public static class ShadowGLES20 extends org.robolectric.shadows.ShadowGLES20 {
		@Implementation
		protected static String glGetString(int name) {
			return "";
		}

		@Implementation
		protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
			params.put(params.position(), GLES20.GL_TRUE);
		}

		@Implementation
		protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
			params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
		}
	}
}
