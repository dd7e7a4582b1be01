/*
 * Shows a short banner, optionally with an icon frame, that slides down from the top of the
 * screen, stays for a number of steps, then slides back up and dismisses itself. showNotify builds
 * it on the libGDX render thread and adds it to the map manager's notifications. A banner steps
 * only when the shared static moved flag is clear, and it never handles touches.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.Notification;

public class AchievementMessage extends Notification {
	public MGC2MapManager mm;
	public String content;
	public Playerr anim;
	private int remainFrame;

	private int delayFrame;
	private Frame frame;
	private float scale;

	private int lineWidth = 640;
	protected boolean menuIn = true;
	protected int menuOffsetIndex;
	public static boolean moved;
	public CollisionArea[] area;

	/**
	 * The banner is drawn at y = 80 minus this offset, so it moves from -80 (above the screen) to
	 * 80 over 16 steps that slow down near the end.
	 */
	protected int[] menuOffset = { 160, 140, 120, 110, 100, 90, 80, 70, 60, 50, 40, 30, 20,
			12, 8, 4, 0 };

	public AchievementMessage(MGC2MapManager mm, String content) {
		this.mm = mm;
		this.content = content;
		mm.font.setSize(24);

		// The width is the text width at size 24 plus 60 px of padding. The panel then adds 40 px
		// without an icon or 150 px with one.
		lineWidth = (int) mm.font.getWidth(this.content) + 60;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		remainFrame = 90;
		menuIn = true;

		mode = false;
	}

	@Override
	public void paint(Graphics g, float offsetX, float offsetY) {

		if (delayFrame > 0) {
			delayFrame--;
			return;
		}
		// Each step sets the static flag, so across all banners at most one step is taken until
		// the flag is cleared again.
		if (!moved) {
			moved = true;
			if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
				menuOffsetIndex++;
			} else if (!menuIn && menuOffsetIndex > 0) {
				menuOffsetIndex--;
			}
			if (!menuIn) {
				if (menuOffsetIndex <= 0) {
					dismiss();
				}
			}
			// remainFrame counts steps, not paints: after 91 steps it drops below 0 and the banner
			// starts sliding back, dismissing itself when the offset index reaches 0.
			remainFrame--;
		}
		anim.getAction(1)
				.getFrame(27)
				.paintNinePatch(g, Global.halfHUDW,
						80 - menuOffset[menuOffsetIndex], (lineWidth + (frame==null?40:150)), 160);
		if (frame != null) {
			frame.paintFrame(g, Global.halfHUDW - lineWidth / 2 + 5,
					80 - menuOffset[menuOffsetIndex], 0, false, scale, scale);
		}
		mm.font.setSize(24);
		// The text centre moves right by half the extra width (20 px or 75 px) to leave room for
		// the optional icon.
		mm.font.drawString(g, content, Global.halfHUDW + (frame==null?40:150) / 2,
				80 - menuOffset[menuOffsetIndex],
				3, 0);

		if (remainFrame < 0) {
			menuIn = false;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		return false;
	}

	public static void showNotify(final Frame frame, final float scale, final String content) {
		// postRunnable lets callers on any thread queue a banner; it is created and added on the
		// render thread.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				AchievementMessage mmm = new AchievementMessage(
						MGC2MapManager.instance, content);
				mmm.frame = frame;
				mmm.scale = scale;
				MGC2MapManager.addNotification(mmm);
				SoundPlayer.play("tip_finish");
			}
		});

	}

	@Override
	public boolean pointerReleased(float x, float y) {
		return false;
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return false;
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}
}
