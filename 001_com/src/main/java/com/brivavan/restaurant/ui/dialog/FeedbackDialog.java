/*
 * Feedback dialog with a text box and send and close buttons, laid out from frame 92 of the
 * UI_Dialog sprite. Tapping the text box opens the platform's text input, prefilled with the
 * current text; the callback keeps any non-null result as the new content. A press records which
 * button was touched, and a release runs send or close only if it lands on the button that was
 * pressed. Send posts the player's nickname with the content and then hides the dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class FeedbackDialog extends Notification {

	/**
	 * Set in pointerPressed, cleared on every release. They decide the pressed look and whether a
	 * release may fire.
	 */
	private boolean closePressed, sendPressed;
	/**
	 * Starts empty, so a send before any input posts an empty string.
	 */
	private String content = "";

	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] area;

	public FeedbackDialog(MGC2MapManager mm) {
		this.mm = mm;
		this.anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		this.area = anim.getAction(0).getFrame(92).getReformedCollisionAreas();
		// Uses the inherited smallPanel appear style.
		this.appear = smallPanel;
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[4]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1.0f);
		mm.font.setSize(24);
		// The colour prefix draws the text grey. It is wrapped to the box width with 20 units of
		// padding on each side.
		mm.font.drawStringMultiWithColor(g, "#888888" + content, area[4].x + 20, area[4].y + 20, 20, area[4].width - 40);
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.infos[14][13], area[2].x + x, area[2].centerY() + y, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}
		mm.button.getAction(8).getFrame(sendPressed ? 1 : 0).paintFrame(g, area[5]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.combine[2][0], area[5].centerX(), area[5].centerY() + (sendPressed ? -5 : -10), 3, 0x138200, 0xFFFFFF, 2);
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// else-if: one press arms at most one button, and send is checked first.
		if (area[5].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			sendPressed = true;
		} else if (area[1].contains(x, y)) {
			SoundPlayer.play("btn_close");
			closePressed = true;
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// The text box needs no press flag, so any release inside it opens the input.
		if (area[4].contains(x, y)) {
			MGC2Main.instance.handler.showInput(Lan.info[0][63], content, new Callback() {
				@Override
				public void callback(Object data) {
					// A null result leaves the earlier content as it was.
					if (data != null) {
						content = data.toString();
					}
				}
			});
		} else if (area[5].contains(x, y) && sendPressed) {
			mm.client.sendFeedback(mm.user.gameData.getNickName(), content);
			hide(true);
		} else if (area[1].contains(x, y) && closePressed) {
			hide(true);
		}
		sendPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}
}
