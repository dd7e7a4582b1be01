/*
 * Shows a short message box that slides in, holds, then rises and fades before dismissing itself.
 * showToast adds it to whichever of the two subsystems is current. Fonts and sprites are set up
 * lazily on the first paint, and the timing counts paint calls rather than using startTime.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;

public class ToastMuyuMessage extends Notification {

	public FairyFont font;

	public String content;

	public Playerr anim;
	private float alpha;
	private float x, y;
	/**
	 * Wrap width; a short single line shrinks it to the text width plus 30 px of padding.
	 */
	private int lineWidth = 640;
	private float lineHeight;
	private float messageOffY;
	private int lineSum;
	public CollisionArea area[];
	private long startTime;

	private int moveDelay = 30;

	public ToastMuyuMessage(FairyFont font, String content, float x, float y) {
		this.font = font;
		this.content = content;
		startTime = UserBean.getCurrTimeMM();
		alpha = 1f;
		moveDelay = 30;
		this.x = x;
		this.y = y;
		mode = false;
	}

	private void initRes() {
		font.setSize(24);
		// lineSum is the text width divided by lineWidth, rounded up: a width of 1000 gives one
		// line plus a remainder, so 2 lines.
		int i = (int) font.getWidth(content) / lineWidth;
		int temp = (int) font.getWidth(content);
		if (temp % lineWidth != 0) {
			lineSum = i + 1;
		} else {
			lineSum = i;
		}
		lineHeight = font.size;
		// This runs after lineSum is set, so shrinking does not change the count; a text width of
		// 300 gives lineWidth 330.
		if (temp + 30 < lineWidth) {
			lineWidth = temp + 30;
		}
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
	}

	public static void showToast(String content, float x, float y) {
		// If neither subsystem is current, no toast is created.
		if (MGC2Game.instance.currSubSys.equals(MGC2MapManager.instance)) {
			ToastMuyuMessage msg = new ToastMuyuMessage(MGC2Game.font, content, x, y);
			MGC2MapManager.addNotification(msg);
		} else if (MGC2Game.instance.currSubSys.equals(MGC2Cover.instance)) {
			ToastMuyuMessage msg = new ToastMuyuMessage(MGC2Game.font,content, x, y);
			MGC2Cover.addNotification(msg);
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (cleared)
			return;
		if (anim == null) {
			initRes();
		}
		// In the first 9 paints alpha rises from 0.1 to 0.9 and the offset falls from 29 to 21,
		// then both hold for 21 paints. After that the box moves up 5 px and loses 0.05 alpha per
		// frame until alpha drops below 0.
		if (moveDelay > 0) {
			moveDelay--;
			if (moveDelay > 20) {
				alpha = (30 - moveDelay) * 0.1f;
				messageOffY = moveDelay;
			}
		} else {
			messageOffY -= 5;
			alpha -= 0.05f;
			if (alpha < 0) {
				alpha = 0;
				dismiss();
			}
		}
		g.setColor(0xffffff);
		font.setSize(24);
		// 36 px for one line plus lineHeight for each extra line; 3 lines at size 24 give 84.
		float h = lineSum > 1 ? 36 + (lineSum - 1) * lineHeight : 36;
		g.setAlpha(alpha);
		Frame frame = anim.getAction(1).getFrame(143);
		frame.paintNinePatch(g, x, y + messageOffY, lineWidth, h);
		g.setColor(0xffffff, alpha);
		// A single line is centred on x,y; several lines are drawn from a top-left anchor inset 15
		// px.
		if (lineSum <= 1)// 居中显示
		{
			font.drawStringWithColor(g, content, x, y + messageOffY, 3, lineWidth);
		} else {
			font.drawStringWithColor(g, content, x - lineWidth / 2 + 15, y - h * 0.5f + 26 + messageOffY, 20, lineWidth);
		}
		g.setColor(0xffffff);
	}

	@Override
	public void clear() {
		// Releases the sprite but keeps the reference, so a later paint does not rebuild it.
		if (anim != null)
			anim.clear();
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		return false;
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		return false;
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return false;
	}

}
