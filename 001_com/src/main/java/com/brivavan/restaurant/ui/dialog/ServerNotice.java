/*
 * Shows a server message as a banner near the top of the HUD. The text starts at the right edge,
 * moves left 5 units per drawn frame and repeats for cycleTime passes; then the backdrop fades out
 * and the notice dismisses itself. showServerNotice posts creation to the app's render thread and
 * drops the notice when there is no map manager or no content.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.Notification;

public class ServerNotice extends Notification {
	public CollisionArea[] area;
	public MGC2MapManager mm;
	public String content;

	private float contentX;
	private int cycleTime;
	protected int menuOffsetIndex;
	protected boolean menuIn = true;
	/**
	 * Eleven fade steps, moved one per drawn frame, so fading in or out takes ten frames; the
	 * backdrop alpha is half the step value.
	 */
	protected float[] menuOffset = { 0, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1 };
	/**
	 * paint draws only while this static flag is false and sets it at once, so one frame is drawn
	 * each time the flag is cleared.
	 */
	public static boolean moved;

	public ServerNotice(MGC2MapManager mm, String str, int cycleTime) {
		this.mm = mm;
		this.content = "#ff0000" + str;
		this.cycleTime = cycleTime;

		mm.font.setSize(24);

		mm.font.getWidth(content);
		menuIn = true;
		this.mode = false;
		contentX = Global.HUDWidth;

	}

	public static void showServerNotice(final String content, final int cycleTime) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (MGC2MapManager.instance != null && content != null) {
					MGC2MapManager.addNotification(new ServerNotice(MGC2MapManager.instance, content, cycleTime));
				}
			}
		});
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		if (moved) {
			return;
		}
		moved = true;
		int offsetDt = 1;
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex += offsetDt;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex -= offsetDt;
		}

		if (!menuIn && menuOffsetIndex <= 0) {
			dismiss();
		}

		contentX -= 5f;

		g.setColor(0x000000, menuOffset[menuOffsetIndex] * 0.5f);
		g.fillRect(0f, 75f, Global.HUDWidth, 70f);

		g.setColor(0xFFFFFF);
		mm.font.setSize(32);
		mm.font.drawBorderedStringWithColor(g, content, contentX, 110f, 6, 0xFFFFFF, 3, 99999f);

		float width = mm.font.getWidth(content);

		// Once the text has fully left the screen, a cycleTime of 3 restarts it from the right
		// edge twice more; a value of 1 or less starts the fade-out.
		if (contentX + width < 0) {
			if (cycleTime > 1) {
				cycleTime--;
				contentX = Global.HUDWidth;
			} else {
				menuIn = false;
			}
		}

	}

	@Override
	public void clear() {

	}

	@Override
	public boolean pointerPressed(float x, float y) {
		return false;
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return false;
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		return false;
	}
}
