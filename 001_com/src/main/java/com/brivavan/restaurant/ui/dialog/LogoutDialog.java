/*
 * Asks the player to confirm logging out and offers a toggle for offline business. The constructor
 * takes the layout from frame 99 of the dialog sprite and loads the button sprite. paint draws the
 * title, the wrapped message, two buttons and a checkbox with its caption. Releasing on OK or
 * Cancel passes 10 or 11 to the inherited callback and hides the dialog; releasing on the checkbox
 * or its caption flips allowOfflineBusiness and reports the new value to the client.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class LogoutDialog extends Notification {
	/**
	 * Action indices in the button sprite for the green OK and red Cancel art.
	 */
	public static final int BUTTON_TYPE_OK = 24;
	public static final int BUTTON_TYPE_CANCEL = 25;

	/**
	 * Wrap width in pixels for the multi-line text.
	 */
	private static final int contentLength = 560;

	public static CollisionArea[] latestTextMessageArea;

	public Playerr anim, button;
	public CollisionArea[] area;

	public int[] buttonType;
	public int[] btnOutline;

	private boolean okPressed;
	private boolean cancelPressed;

	public String content = Lan.common[41][0];
	/**
	 * The constructor writes slots 0 and 1, so this list needs at least two entries.
	 */
	public String[] options = Lan.common[1];

	public LogoutDialog() {
		MGC2Game.font.setSize(24);
		int contentLen = (int) MGC2Game.font.getWidth(content);

		int len = contentLen / contentLength;
		int rest = contentLen % contentLength;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

		area = anim.getAction(0).getFrame(99).getReformedCollisionAreas();

		// Exposes the layout of the most recently built dialog through a static field.
		latestTextMessageArea = area;
		button = new Playerr(Sys.spriteRoot + "UI_Buttons", true, true);

		appear = smallPanel;

		buttonType = new int[options.length];
		btnOutline = new int[options.length];
		buttonType[0] = BUTTON_TYPE_OK;
		buttonType[1] = BUTTON_TYPE_CANCEL;
		btnOutline[0] = 0x138200;
		btnOutline[1] = 0xd72020;

	}

	public void paint(Graphics g, float lt, float tp) {
		super.paint(g, lt, tp);

		anim.getAction(1).getFrame(120).paintNinePatch(g, area[0], 0.4f);

		MGC2Game.font.setSize(36);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.common[0][0], area[6].centerX(), area[6].centerY(), 3, 0xa6230f, 0xffffff, 2);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[5]);

		anim.getAction(1).getFrame(29).paintNinePatchP(g, area[1].centerX(), area[1].centerY(), area[1].width - 10, area[1].height - 10, 0.3f);
		MGC2Game.font.setSize(26);
		// The leading colour code sets the text colour for the wrapped message.
		MGC2Game.font.drawStringMultiWithColor(g, "#444444" + content, area[1].centerX(), area[1].centerY(), 3, contentLength);

		button.getAction(buttonType[0]).frames[okPressed ? 1 : 0].paintFrame(g, area[2]);

		button.getAction(buttonType[1]).frames[cancelPressed ? 1 : 0].paintFrame(g, area[3]);

		MGC2Game.font.setSize(28);
		MGC2Game.font.drawBorderedStringWidth(g, options[0], area[2].centerX() + 40, area[2].centerY() + (okPressed ? 0 : -8),
				3, btnOutline[0], 0xffffff, 2);
		MGC2Game.font.drawBorderedStringWidth(g, options[1], area[3].centerX() + 40, area[3].centerY() + (cancelPressed ? 0 : -8),
				3, btnOutline[1], 0xffffff, 2);

		// Frame 45 shows the box ticked when offline business is allowed, and frame 44 shows it
		// unticked.
		anim.getAction(1).frames[MGC2MapManager.instance.user.gameData.allowOfflineBusiness ? 44 + 1 : 44].paintFrame(g, area[8]);
		MGC2Game.font.setSize(24);
		MGC2Game.font.drawStringMultiWithColor(g, "#444444" + Lan.exit[1], area[9].x, area[9].centerY(), Graphics.LEFT | Graphics.VCENTER, contentLength);

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
		}
		if (button != null) {
			button.clear();
		}
	}

	public boolean pointerPressed(float x1, float y1) {
		if (area[2].contains(x1, y1)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[3].contains(x1, y1)) {
			cancelPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x1, y1);
	}

	public boolean pointerReleased(float x1, float y1) {

		// A button fires only when press and release both land on it; callback must be set before
		// the first release.
		if (okPressed && area[2].contains(x1, y1)) {
			callback.callback(10);
			hide(true);
		} else if (cancelPressed && area[3].contains(x1, y1)) {
			callback.callback(11);
			hide(true);
		} else if (area[8].contains(x1, y1) || area[9].contains(x1, y1)) {
			// The toggle needs no prior press: the local flag flips first, then the new value goes
			// to the client.
			MGC2MapManager.instance.user.gameData.allowOfflineBusiness = !MGC2MapManager.instance.user.gameData.allowOfflineBusiness;
			MGC2MapManager.instance.client.changeOfflineRules(MGC2MapManager.instance.user.gameData.allowOfflineBusiness);
		}
		okPressed = false;
		cancelPressed = false;

		return super.pointerReleased(x1, y1);
	}

}
