/*
 * Shows a short banner that slides down from the top of the HUD, stays a while, slides back up and
 * dismisses itself. The showNotify factories build it with MGC2MapManager.instance and register
 * it, optionally with a start delay or an icon frame drawn at a given scale. paint advances the
 * animation one step only when the static moved flag is false, then sets it, so at most one
 * instance steps each time the flag is cleared.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.Notification;

public class NotifyMessage extends Notification {
	public String content;
	public Playerr anim;
	public CollisionArea[] area;
	public MGC2MapManager mm;
	private int remainFrame;
	private Frame frame;
	private float scale;
	private int delayFrame;
	private int orgHeight;
	private int lineWidth = 640;
	public boolean menuIn = true;
	protected int menuOffsetIndex;
	/**
	 * Vertical offsets for the slide: index 0 draws at y 63-130 = -67, and the last index draws at
	 * y 63.
	 */
	protected int[] menuOffset = new int[] { 130, 120, 110, 100, 90, 80, 70, 60, 50, 40, 30, 20, 12, 8, 4, 0 };
	public static boolean moved;

	public NotifyMessage(MGC2MapManager mm, String content) {
		this.mm = mm;
		// The content is prefixed with a grey colour code, and paint draws it with
		// drawStringWithColor.
		this.content = "#444444" + content;
		this.remainFrame = 90;
		menuIn = true;
		mode = false;
	}

	public static NotifyMessage showNotify(String content) {
		NotifyMessage notify = new NotifyMessage(MGC2MapManager.instance, content);
		notify.frame = null;
		MGC2MapManager.addNotification(notify);
		return notify;
	}

	public static NotifyMessage showNotify(String content, int delayFrame) {
		NotifyMessage notify = new NotifyMessage(MGC2MapManager.instance, content);
		notify.frame = null;
		notify.delayFrame = delayFrame;
		MGC2MapManager.addNotification(notify);
		return notify;
	}

	public static NotifyMessage showNotify(Frame frame, float scale, String content) {
		NotifyMessage notify = new NotifyMessage(MGC2MapManager.instance, content);
		notify.frame = frame;
		notify.scale = scale;
		MGC2MapManager.addNotification(notify);
		return notify;
	}

	private void initRes() {
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		orgHeight = anim.getAction(0).getFrame(9).modules[0].height;
		mm.font.setSize(24);
		int lineNeeds = (int) mm.font.getWidth(content);
		// Pads the measured text width; e.g. text 300 px wide gives lineWidth 360, and the panel
		// is 400 wide without an icon or 480 with one.
		lineWidth = 60 + lineNeeds;
	}

	public void paint(Graphics g, float offx, float offy) {
		if (cleared) {
			return;
		}
		if (anim == null) {
			initRes();
		}
		// While delayed the banner draws nothing and doesn't step its animation.
		if (delayFrame > 0) {
			delayFrame--;
			return;
		}
		if (!moved) {
			moved = true;
			if (menuIn) {
				if (menuOffsetIndex < menuOffset.length - 1) {
					menuOffsetIndex++;
				}
			} else {
				if (menuOffsetIndex > 0)
					menuOffsetIndex--;
			}
			if (!menuIn && menuOffsetIndex <= 0) {
				dismiss();
			}
			// remainFrame drops once per step, so after the 15-step slide-in the banner stays put
			// until step 91 takes it below 0; it then slides back and dismisses at index 0.
			remainFrame--;
		}
		anim.getAction(0).getFrame(9).paintNinePatch(g, Global.halfHUDW, 63 - menuOffset[menuOffsetIndex], lineWidth + (frame != null ? 120 : 40), orgHeight, orgHeight / 3);
		if (frame != null) {
			frame.paintFrame(g, Global.halfHUDW - lineWidth / 2 + 10, 63 - menuOffset[menuOffsetIndex], 0, false, scale, scale);
			mm.font.setSize(24);
			mm.font.drawStringWithColor(g, content, Global.halfHUDW + 30, 63 - menuOffset[menuOffsetIndex], 3, 9999);
		} else {
			mm.font.setSize(24);
			mm.font.drawStringWithColor(g, content, Global.halfHUDW, 63 - menuOffset[menuOffsetIndex], 3, 9999);
		}
		if (remainFrame < 0) {
			menuIn = false;
		}
	}

	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	/**
	 * Returns false for all touches, so the banner never consumes input meant for what lies
	 * beneath it.
	 */
	public boolean pointerPressed(float xp, float yp) {
		return false;
	}

	public boolean pointerDragged(float xp, float yp) {
		return false;
	}

	public boolean pointerReleased(float xp, float yp) {
		return false;
	}
}
