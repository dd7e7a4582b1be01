/*
 * Base class for HUD panels that scale in and out about the HUD center over a dimmed full-screen
 * backdrop. Each paint call advances appearIndex one step through the appear scale table, ramping
 * the backdrop alpha up to baseAlpha. Once hide() sets hiding, later paint calls step
 * disappearIndex through disappear while the alpha fades to zero. At the end of that outro, paint
 * calls setVisible(false), and also dismiss() when hide was given true. setVisible(true) resets
 * both counters' state so the intro plays again, and block() tells callers whether a visible modal
 * panel should take input.
 */
package com.brivavan.restaurant.ui;

import com.badlogic.gdx.math.Matrix4;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

public abstract class AbstractPanel {
	/**
	 * Reused on every animation frame for the scale-about-center matrix, so no new Matrix4 is made
	 * per frame.
	 */
	public Matrix4 transform;
	public Rectangle bounds;
	public Callback callback;
	public Callback visibleCallback;
	public Callback closeCallback;

	/**
	 * Scale keyframes, one per paint call; entry 0 is never drawn because paint increments
	 * appearIndex before reading it. smallPanel overshoots to 1.1 and settles at 1, while bigPanel
	 * grows more slowly with a smaller overshoot.
	 */
	public static float[] smallPanel = { 0, 0.8f, 1, 1.05f, 1.1f, 1.05f, 1.025f, 1f };
	public static float[] bigPanel = { 0, 0.6f, 0.7f, 0.8f, 0.9f, 0.95f, 1f, 1.005f,
			1.01f, 1.015f, 1.01f, 1.005f, 1f };

	public float[] appear = smallPanel;
	public int appearIndex = 0;
	/**
	 * Outro shrinks the panel from 1 to 0.93 over seven steps while the backdrop alpha falls to
	 * zero.
	 */
	public float[] disappear = { 1f, 0.99f, 0.98f, 0.97f, 0.96f, 0.95f, 0.94f,
			0.93f };
	public int disappearIndex = 0;

	public float baseAlpha = 0.3f;

	public boolean dismissed;
	/**
	 * When true, a visible panel reports itself as blocking in block().
	 */
	public boolean mode = true;
	public boolean visible;
	public boolean hiding;
	public boolean shouldDismiss;
	public boolean cleared = false;

	public long visibleTime;

	public AbstractPanel() {
		visible = true;
		bounds = new Rectangle();
		callback = new Callback();
		transform = new Matrix4();
	}

	public boolean isHiding() {
		// Still false on the frame hide() is called and becomes true once paint has taken the
		// first disappear step.
		if (hiding && disappearIndex > 0)
			return true;
		return false;
	}

	public void paint(Graphics g, float transX, float transY) {
		// With smallPanel, step 3 scales by 1.05 and sets the backdrop alpha to 0.3 * 3 / 7, about
		// 0.129.
		if (appearIndex < appear.length - 1) {
			appearIndex++;
			float s = appear[appearIndex];
			transform.setToScaling(s, s, 1);
			// A translation of (1 - s) times half the HUD size keeps the HUD center fixed while
			// scaling; at s = 1.1 the offset is -0.1 times the half width.
			transform.setTranslation((1 - s) * Global.halfHUDW, (1 - s)
					* Global.halfHUDH, 0);
			g.setTransformMatrix(transform);
			g.setColor(0x44000000, baseAlpha * appearIndex
					/ (appear.length - 1));// 全屏黑色 透明
			g.fill();
			g.setColor(0xFFFFFF);
		} else {
			// During the outro this full-alpha backdrop is skipped because the hiding branch below
			// draws a fading one.
			if (!hiding) {
				g.setColor(0x44000000, baseAlpha);
				g.fill();
				g.setColor(0xFFFFFF);
			}
		}
		if (hiding) {
			if (disappearIndex < disappear.length - 1) {
				disappearIndex++;
				float s = disappear[disappearIndex];
				transform.setToScaling(s, s, 1);
				transform.setTranslation((1 - s) * Global.halfHUDW, (1 - s)
						* Global.halfHUDH, 0);
				g.setTransformMatrix(transform);
				// Alpha falls linearly: with 8 entries, step 4 gives 0.3 - 0.3 * 4 / 7, about
				// 0.129, and step 7 gives 0.
				float alpha = baseAlpha - baseAlpha * disappearIndex
						/ (disappear.length - 1);
				g.setColor(0x44000000, alpha);
				g.fill();
				g.setColor(0xFFFFFF);
				g.setAlpha(alpha);
				// Returning leaves g's alpha at the faded value for the rest of this frame.
				return;
			} else {
				// The outro has reached its last step, so the panel hides; with shouldDismiss it
				// is also dismissed.
				if (shouldDismiss) {
					setVisible(false);
					dismiss();
				} else
					setVisible(false);
			}
			g.setAlpha(0);
		}
	}

	public abstract void clear();

	public void logic() {
	}

	public void setMode(boolean mode) {
		this.mode = mode;
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	public void setBounds(float x, float y, float w, float h) {
		this.bounds.setBounds(x, y, w, h);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setCloseCallback(Callback closeCallback) {
		this.closeCallback = closeCallback;
	}

	public void hide(boolean dismiss) {
		// Repeated calls during an outro are ignored, so the animation is not restarted and the
		// close callback fires at most once.
		if (hiding)
			return;
		if (closeCallback != null) {
			closeCallback.callback(0);
			// Cleared after firing, so later hides stay silent unless a new close callback is set.
			closeCallback = null;
		}
		hiding = true;
		shouldDismiss = dismiss;
		disappearIndex = 0;
	}

	public void setVisible(boolean visible) {
		// Unchanged values return early, so visibleCallback (0 for shown, 1 for hidden) and
		// visibleTime react only to real changes.
		if (this.visible == visible)
			return;
		this.visible = visible;
		if (visibleCallback != null) {
			visibleCallback.callback(visible ? 0 : 1);
		}
		visibleTime = System.currentTimeMillis();
		if (!visible) {
			MGC2MapManager.instance.setSceneMoveable();
		} else {
			// Showing the panel again replays the intro and cancels any outro in progress.
			appearIndex = 0;
			hiding = false;
		}
	}

	public void setVisibleCallback(Callback visibleCallback) {
		this.visibleCallback = visibleCallback;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Sets visible directly rather than through setVisible, so visibleCallback is not notified and
	 * visibleTime stays as it was.
	 */
	public void dismiss() {
		if (callback != null) {
			callback.free = true;
		}
		this.visible = false;
		this.dismissed = true;
		MGC2MapManager.instance.setSceneMoveable();
	}

	public boolean block() {
		if (visible && mode)
			return true;
		return false;
	}

	public boolean pointerPressed(float x, float y) {
		return false;
	}

	public boolean pointerDragged(float x, float y) {
		return false;
	}

	public boolean pointerReleased(float x, float y) {
		return false;
	}
}
