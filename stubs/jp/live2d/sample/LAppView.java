// Stand-in for the Live2D sample framework (jp.live2d): no Live2D runtime here, so a character shows as a plain placeholder shape.
package jp.live2d.sample;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.badlogic.gdx.InputProcessor;

/**
 * Draws the current model as one solid rounded shape, its colour picked by the model id, inside
 * the available rectangle. It takes no input, so every event goes on to the game.
 */
public class LAppView extends View implements InputProcessor {
	private static final int[] COLORS = { 0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFD54F, 0xFFBA68C8, 0xFF4DB6AC };

	private final LAppLive2DManager manager;
	private final RectF available = new RectF();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	LAppView(Context context, LAppLive2DManager manager) {
		super(context);
		this.manager = manager;
	}

	public void setAvailableRect(float x, float y, float width, float height) {
		available.set(x, y, x + width, y + height);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A standing figure: a rounded body two thirds as wide as the rectangle, leaving a margin.
		float w = available.width(), h = available.height();
		RectF body = new RectF(available.left + w / 6, available.top + h / 10, available.right - w / 6, available.bottom);
		paint.setColor(COLORS[Math.abs(manager.modelId) % COLORS.length]);
		canvas.drawRoundRect(body, w / 3, w / 3, paint);
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
