/*
 * Quit confirmation panel: confirming logs out, may register push notifications, and ends the
 * process; cancelling only hides the panel. It also draws a checkbox from allowOfflineBusiness,
 * and toggling it updates the local flag and sends the new value to the server through the map
 * manager's client. Press handlers record which button is held, paint shows that pressed state,
 * and a release acts only when it lands on the button that was pressed.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class ExitDialog extends Notification {

	public Playerr anim, button;
	/** 按钮编号数组 **/
	public int buttonType[], btnOutline[];
	/** 文本信息以及 选项按钮的名称们 **/
	public String content = Lan.exit[0], options[] = Lan.common[1];

	public CollisionArea[] area;

	/** 常量们 **/
	private static final int contentLength = 560/* 自动换行的长度 */;
	public static final int BUTTON_TYPE_OK = 24, BUTTON_TYPE_CANCEL = 25;

	private boolean okPressed, cancelPressed;

	/**
	 * Static copy of the most recently constructed dialog's layout, assigned in the constructor.
	 */
	public static CollisionArea[] latestTextMessageArea;

	public ExitDialog() {
		MGC2Game.font.setSize(24);
		int tsw = (int) MGC2Game.font.getWidth(content);
		// 计算行数
		int lineNumber = tsw / contentLength;
		int remainder = tsw % contentLength;

		anim = new Playerr(com.brivavan.engine.Sys.spriteRoot + "UI_Dialog", true, true);
		// Layout from frame 99: 0 panel, 1 message box, 2 OK, 3 Cancel, 5 and 6 title plate and
		// text, 8 checkbox, 9 its caption.
		area = anim.getAction(0).getFrame(99).getReformedCollisionAreas();

		latestTextMessageArea = area;

		button = new Playerr(com.brivavan.engine.Sys.spriteRoot + "UI_Buttons", true, true);
		appear = smallPanel;
		// Both arrays take their size from options, but only slots 0 and 1 are filled, so options
		// needs at least two entries.
		buttonType = new int[options.length];
		btnOutline = new int[options.length];
		btnOutline[0] = 0x138200;
		btnOutline[1] = 0xD72020;

		/** 分别对应 确定 和 取消 **/
		buttonType[0] = BUTTON_TYPE_OK;
		buttonType[1] = BUTTON_TYPE_CANCEL;
	}

	public void paint(Graphics g, float ax, float ay) {
		super.paint(g, ax, ay);

		// backdrop

		anim.getAction(1).getFrame(120).paintNinePatch(g, area[0], 0.40f);

		MGC2Game.font.setSize(36);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.common[0][0], area[6].centerX(), area[6].centerY(), 3, 0xA6230F, 0xFFFFFF, 2);

		anim.getAction(1).getFrame(13).paintNinePatch(g, area[5]);

		anim.getAction(1).getFrame(29).paintNinePatchP(g, area[1].centerX(), area[1].centerY(), area[1].width - 10, area[1].height - 10, 0.30f);

		MGC2Game.font.setSize(26);
		MGC2Game.font.drawStringMultiWithColor(g, "#444444" + content, area[1].centerX(), area[1].centerY(), 3, contentLength);

		// Frame 1 is the pressed look; the labels sit 40 px right of each button's centre and 8 px
		// higher while not pressed.
		button.getAction(buttonType[0]).frames[okPressed ? 1 : 0].paintFrame(g, area[2]);
		button.getAction(buttonType[1]).frames[cancelPressed ? 1 : 0].paintFrame(g, area[3]);

		MGC2Game.font.setSize(28);
		MGC2Game.font.drawBorderedStringWidth(g, options[0], area[2].centerX() + 40, area[2].centerY() + (okPressed ? 0 : -8), 3, btnOutline[0], 0xFFFFFF, 2);
		MGC2Game.font.drawBorderedStringWidth(g, options[1], area[3].centerX() + 40, area[3].centerY() + (cancelPressed ? 0 : -8), 3, btnOutline[1], 0xFFFFFF, 2);

		// Frame 45 shows the option on; frame 44 shows it off.
		anim.getAction(1).frames[MGC2MapManager.instance.user.gameData.allowOfflineBusiness ? 45 : 44].paintFrame(g, area[8]);

		MGC2Game.font.setSize(24);
		MGC2Game.font.drawStringMultiWithColor(g, "#444444" + Lan.exit[1], area[9].x, area[9].centerY(), 6, contentLength);

		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public void clear() {
		if (anim != null)
			anim.clear();
		if (button != null)
			button.clear();
	}

	public boolean pointerPressed(float ax, float ay) {
		if (area[2].contains(ax, ay)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[3].contains(ax, ay)) {
			cancelPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(ax, ay);
	}

	public boolean pointerReleased(float ax, float ay) {
		if (okPressed && area[2].contains(ax, ay)) {
			MGC2Main.instance.logout();
			// Push registration runs only when the handler exposes that method and the feature
			// flag is on.
			if (MGC2Main.containsMethods("registerPushNotification") && Statics.ENABLE_PUSH_NOTIFICATION) {
				MGC2Main.instance.handler.registerPushNotification();
			}
			hide(true);
			// Ends the whole process, so nothing placed after this line runs.
			System.exit(0);
		} else if (cancelPressed && area[3].contains(ax, ay)) {
			hide(true);
		} else if (area[8].contains(ax, ay) || area[9].contains(ax, ay)) {
			MGC2MapManager.instance.user.gameData.allowOfflineBusiness = !MGC2MapManager.instance.user.gameData.allowOfflineBusiness;
			MGC2MapManager.instance.client.changeOfflineRules(MGC2MapManager.instance.user.gameData.allowOfflineBusiness);
		}
		// Both flags are reset on every release, so dragging off a button cancels it.
		okPressed = false;
		cancelPressed = false;
		return super.pointerReleased(ax, ay);
	}

}
