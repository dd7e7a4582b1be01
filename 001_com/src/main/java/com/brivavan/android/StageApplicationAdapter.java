package com.brivavan.android;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * The libGDX ApplicationListener that desktop and Android run. It keeps two layers: the world,
 * seen through camera (dragged with one finger, zoomed by pinching towards targetPinchZoom), and
 * the HUD, fixed on the screen. Both are drawn with y growing downward from their top-left corner,
 * in Global.scrWidth x scrHeight and Global.HUDWidth x HUDHeight units. Each frame the subclass
 * paints the world with render(Graphics) and the HUD with renderHUD(Graphics); each touch goes to
 * pHUDToucDown / pHUDTouchDragged / pHUDTouchUp in HUD coordinates, then to pTouchDown /
 * pTouchDragged / pTouchUp in world coordinates, which return true when they used the touch so the
 * camera is not dragged.
 */
public abstract class StageApplicationAdapter implements ApplicationListener, InputProcessor {
	public static StageApplicationAdapter instance;
	/** Letterbox rather than stretch when the screen's shape differs from the HUD's. */
	public static boolean keepAspectRatio;

	/** The world camera; its y grows upward, so a world y is Global.scrHeight - camera y. */
	public OrthographicCamera camera;
	public Layer HUD;
	/** How much the world is enlarged now (1 / camera.zoom); it follows targetPinchZoom. */
	public float scale = 1;
	public float targetPinchZoom = 1;
	public float minPinchZoom = 0.5f, maxPinchZoom = 1.5f;

	private Layer world;
	private float pinchMin = 0.5f;
	private boolean enablePinchZoom, enableDrag = true, enableLimitRect;
	private float limitX, limitY, limitW, limitH;
	private final float[] downX = new float[2], downY = new float[2];
	private final boolean[] down = new boolean[2];
	private float pinchStartDistance, pinchStartZoom;
	private boolean pinching;
	private final Vector3 tmp = new Vector3();

	/** A camera and the Graphics that draws through it. */
	public static class Layer {
		private final OrthographicCamera camera = new OrthographicCamera();
		private final Graphics graphics;

		Layer() {
			graphics = new Graphics(4000, null);
			graphics.setCamera(camera);
		}

		/**
		 * Shows width x height units on the whole screen, stretched; or, keeping their shape, with
		 * more of the layer showing around them on the longer side of the screen.
		 */
		public void setViewport(float width, float height, boolean keepAspectRatio) {
			float vw = width, vh = height;
			float screen = Gdx.graphics.getWidth() / (float) Math.max(1, Gdx.graphics.getHeight());
			if (keepAspectRatio) {
				if (screen > width / height) {
					vw = height * screen;
				} else {
					vh = width / screen;
				}
			}
			camera.setToOrtho(false, vw, vh);
			camera.position.set(width / 2, height / 2, 0);
			camera.update();
			graphics.setScreen((int) width, (int) height);
			graphics.setViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}

		public OrthographicCamera getCamera() {
			return camera;
		}

		public Graphics getSpriteBatch() {
			return graphics;
		}

		/** Screen pixels (y down from the top) to layer units (y down from the top). */
		Vector2 unproject(float sx, float sy, Vector3 tmp) {
			camera.unproject(tmp.set(sx, sy, 0));
			return new Vector2(tmp.x, graphics.scrHeight - tmp.y);
		}
	}

	public StageApplicationAdapter() {
		instance = this;
	}

	/** Called first in create: sizes, language, roots and the other settings of the game. */
	public abstract void initGameSettings();

	public abstract void render(Graphics g);

	public abstract void renderHUD(Graphics g);

	public boolean pTouchDown(float x, float y, int pointer) {
		return false;
	}

	public boolean pTouchDragged(float x, float y, int pointer) {
		return false;
	}

	public boolean pTouchUp(float x, float y, int pointer) {
		return false;
	}

	public void pHUDToucDown(float x, float y, int pointer) {
	}

	public void pHUDTouchDragged(float x, float y, int pointer) {
	}

	public void pHUDTouchUp(float x, float y, int pointer) {
	}

	public void pKeyTyped(char character) {
	}

	public void pKeyDown(int keycode) {
	}

	public void pKeyUp(int keycode) {
	}

	public void create() {
		initGameSettings();
		world = new Layer();
		camera = world.getCamera();
		HUD = new Layer();
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		scale = targetPinchZoom;
		Gdx.input.setInputProcessor(new MultiInputProcessor(this));
	}

	public void resize(int width, int height) {
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
		float x = camera.position.x, y = camera.position.y;
		boolean placed = camera.viewportWidth > 0;
		world.setViewport(Global.scrWidth, Global.scrHeight, keepAspectRatio);
		if (placed) {
			camera.position.set(x, y, 0);
		}
		HUD.setViewport(Global.HUDWidth, Global.HUDHeight, keepAspectRatio);
	}

	public void setFps(int fps) {
		Gdx.graphics.setForegroundFPS(fps);
	}

	public void setEnablePinchZoom(boolean enable) {
		enablePinchZoom = enable;
	}

	public void setEnableDrag(boolean enable) {
		enableDrag = enable;
	}

	public void setEnableLimitRect(boolean enable) {
		enableLimitRect = enable;
	}

	/** The world rectangle (y downward) the camera may show. */
	public void setLimitRect(float x, float y, float w, float h) {
		limitX = x;
		limitY = y;
		limitW = w;
		limitH = h;
	}

	/**
	 * The zoom is kept within min and max, except that while two fingers pinch it may go down to
	 * pinchMin; it returns within the range when they let go.
	 */
	public void setPinchZoomSettings(float pinchMin, float max, float min) {
		this.pinchMin = Math.min(pinchMin, min);
		maxPinchZoom = max;
		minPinchZoom = min;
	}

	/** Centres the camera on the world point (y downward). */
	public void setCameraPos(float x, float y) {
		camera.position.set(x, Global.scrHeight - y, 0);
	}

	/** Where the world point (y downward) shows on the HUD (y downward). */
	public Vector2 convertPt2HUD(float x, float y) {
		camera.project(tmp.set(x, Global.scrHeight - y, 0));
		return HUD.unproject(tmp.x, Gdx.graphics.getHeight() - tmp.y, tmp);
	}

	public void render() {
		if (Math.abs(targetPinchZoom - scale) < 0.001f) {
			scale = targetPinchZoom;
		} else {
			scale += (targetPinchZoom - scale) * 0.3f;
		}
		camera.zoom = 1 / scale;
		limitCamera();
		camera.update();
		HUD.getCamera().update();

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		render(world.getSpriteBatch());
		renderHUD(HUD.getSpriteBatch());
	}

	/**
	 * Keeps the visible world inside the limit rectangle, centred where it is smaller. Returns
	 * whether the camera had to be moved.
	 */
	public boolean limitCamera() {
		if (!enableLimitRect) {
			return false;
		}
		float halfW = camera.viewportWidth * camera.zoom / 2, halfH = camera.viewportHeight * camera.zoom / 2;
		float top = Global.scrHeight - limitY, bottom = top - limitH;
		float x = camera.position.x, y = camera.position.y;
		camera.position.x = limitW <= halfW * 2 ? limitX + limitW / 2
				: Math.max(limitX + halfW, Math.min(limitX + limitW - halfW, camera.position.x));
		camera.position.y = limitH <= halfH * 2 ? bottom + limitH / 2
				: Math.max(bottom + halfH, Math.min(top - halfH, camera.position.y));
		return x != camera.position.x || y != camera.position.y;
	}

	private Vector2 toWorld(float sx, float sy) {
		return world.unproject(sx, sy, tmp);
	}

	public boolean touchDown(int sx, int sy, int pointer, int button) {
		Vector2 h = HUD.unproject(sx, sy, tmp);
		Global.pointerPressed = true;
		Global.HUDpressX = Global.HUDcurrX = h.x;
		Global.HUDpressY = Global.HUDcurrY = h.y;
		if (pointer < 2) {
			down[pointer] = true;
			downX[pointer] = sx;
			downY[pointer] = sy;
			if (down[0] && down[1] && enablePinchZoom) {
				pinching = true;
				pinchStartDistance = Vector2.dst(downX[0], downY[0], downX[1], downY[1]);
				pinchStartZoom = targetPinchZoom;
			}
		}
		pHUDToucDown(h.x, h.y, pointer);
		Vector2 w = toWorld(sx, sy);
		pTouchDown(w.x, w.y, pointer);
		return false;
	}

	public boolean touchDragged(int sx, int sy, int pointer) {
		Vector2 h = HUD.unproject(sx, sy, tmp);
		Global.HUDcurrX = h.x;
		Global.HUDcurrY = h.y;
		pHUDTouchDragged(h.x, h.y, pointer);
		Vector2 w = toWorld(sx, sy);
		boolean used = pTouchDragged(w.x, w.y, pointer);
		if (pointer < 2) {
			float dx = sx - downX[pointer], dy = sy - downY[pointer];
			downX[pointer] = sx;
			downY[pointer] = sy;
			if (pinching) {
				float d = Vector2.dst(downX[0], downY[0], downX[1], downY[1]);
				if (pinchStartDistance > 0) {
					targetPinchZoom = Math.max(pinchMin, Math.min(maxPinchZoom, pinchStartZoom * d / pinchStartDistance));
				}
			} else if (!used && enableDrag) {
				float unitsPerPixel = camera.viewportWidth * camera.zoom / Math.max(1, Gdx.graphics.getWidth());
				camera.translate(-dx * unitsPerPixel, dy * unitsPerPixel);
			}
		}
		return false;
	}

	public boolean touchUp(int sx, int sy, int pointer, int button) {
		Vector2 h = HUD.unproject(sx, sy, tmp);
		Global.HUDReleasedX = Global.HUDcurrX = h.x;
		Global.HUDReleasedY = Global.HUDcurrY = h.y;
		if (pointer < 2) {
			down[pointer] = false;
		}
		if (!down[0] && !down[1]) {
			Global.pointerPressed = false;
		}
		if (pinching && !(down[0] && down[1])) {
			pinching = false;
			targetPinchZoom = Math.max(minPinchZoom, Math.min(maxPinchZoom, targetPinchZoom));
		}
		pHUDTouchUp(h.x, h.y, pointer);
		Vector2 w = toWorld(sx, sy);
		pTouchUp(w.x, w.y, pointer);
		return false;
	}

	public boolean touchCancelled(int sx, int sy, int pointer, int button) {
		return touchUp(sx, sy, pointer, button);
	}

	public boolean keyDown(int keycode) {
		pKeyDown(keycode);
		return false;
	}

	public boolean keyUp(int keycode) {
		pKeyUp(keycode);
		return false;
	}

	public boolean keyTyped(char character) {
		pKeyTyped(character);
		return false;
	}

	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	public void pause() {
	}

	public void resume() {
	}

	public void dispose() {
		world.getSpriteBatch().dispose();
		HUD.getSpriteBatch().dispose();
	}
}
