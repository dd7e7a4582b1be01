/*
 * Chat line shown briefly in the chat panel: its text has markers stripped, then it fades in,
 * holds, fades out and is dismissed. showMessage queues it on the render thread, and paint both
 * advances the fade and draws the text.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.Notification;

public class ChatMessage extends Notification {

	public int msgType;
	public String content;
	private float alpha;
	private int lineWidth = 640;

	public final static int MSG_PUBLIC = 0;
	public final static int MSG_FAMILY = 1;
	public final static int MSG_PRIVATE = 2;
	public final static int MSG_SYSTEM = 3;

	public final static int[] msgColor = { 0x000cff, 0xff8800, 0xff5792, 0xff0000 };
	private int moveDelay = 30;
	/**
	 * Shared by all messages: the first message to paint sets it and draws; the others skip
	 * drawing and fading until it is false again.
	 */
	public static boolean moved;

	public ChatMessage(int type, String content) {
		this.msgType = type;
		StringBuffer sb = new StringBuffer();
		char[] chars = content.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char ch = chars[i];
			// A '#' and the six characters after it are dropped, so '#123456Hi' becomes 'Hi'.
			if (ch == '#') {
				i += 6;
				continue;
			}
			sb.append(ch);
		}
		this.content = sb.toString();
		alpha = 1;
		moveDelay = 30;
		mode = false;
	}

	public static void showMessage(final int type, final String content) {
		// Posting to the application thread means the notification is added from the render loop,
		// not the calling thread.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				MGC2MapManager.addNotification(new ChatMessage(type, content));
			}
		});
	}

	@Override
	public void paint(Graphics g, float transX, float transY) {
		if (!moved) {
			moved = true;
			if (moveDelay > 0) {
				--moveDelay;
				// Fade-in: moveDelay 29 gives alpha 0.1, rising to 1.0 at 20. Alpha then holds for
				// 20 more frames before dropping by 0.05 per frame.
				if (moveDelay >= 20) {
					alpha = (30 - moveDelay) * .1f;
				}
			} else {

				alpha -= 0.05f;
				if (alpha < 0) {
					alpha = 0;
					dismiss();
				}
			}
			MGC2MapManager map = MGC2MapManager.instance;
			g.storeColor();
			g.setAlpha(alpha);
			map.chatDialog.anim.getAction(1).getFrame(66).paintNinePatch(g, map.chatDialog.area[12]);
			map.font.setSize(22);
			char[] cs = content.toCharArray();
			float lineSize = map.chatDialog.area[12].x + 100f;
			// Characters are drawn one at a time, starting 100 pixels past the panel's x. Drawing
			// stops once the pen passes width minus 40, and an ellipsis follows.
			for (int i = 0; i < cs.length; i++) {
				map.font.drawString(g, "" + cs[i], lineSize, map.chatDialog.area[12].centerY(), 6,
						msgColor[msgType]);
				lineSize += (map.font.getWidth("" + cs[i]));
				if (lineSize > map.chatDialog.area[12].width - 40)
					break;
			}
			if (lineSize > map.chatDialog.area[12].width - 40) {
				map.font.drawString(g, "...", lineSize, map.chatDialog.area[12].centerY(), 6,
						msgColor[msgType]);
			}
			g.setStoredColor();
		}
	}

	@Override
	public void clear() {
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return false;
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		return false;
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		return false;
	}

}
