/*
 * Shows a rate-confirmation panel with a message, an OK and a cancel button, and a checkbox, all
 * laid out on collision areas read once in the constructor from frame 99 of action 0. Press
 * handlers only mark a button as held and play a sound. Release handlers act only when the release
 * lands on the same held button: they fire the callback with 10 for OK or 11 for cancel, then
 * hide. Tapping the checkbox or its label flips the shared showRateBubble flag and saves a
 * close_rate time. paint redraws everything on each call from the pressed flags and that flag.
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
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;

/**
 * 评分确认面板
 */
public class ConfirmRateDialog extends Notification {

	public String content = Lan.common[97][0];// 提示面板的字串
	public String[] options = { Lan.common[97][1],  Lan.common[97][2] };// 选项

	public Playerr anim;
	public Playerr button;

	public CollisionArea[] area;
	/**
	 * Static, so it holds the areas of whichever instance was built last; each constructor
	 * overwrites it.
	 */
	public static CollisionArea[] latestTextMessageArea;

	private boolean okPressed;
	private boolean cancelPressed;

	private static final int contentLength = 560;

	/** 按钮类型 0 为 确定 1 为 取消 **/
	public static final int BUTTON_TYPE_OK = 24;
	public static final int BUTTON_TYPE_CANCEL = 25;

	public int[] buttonType;
	public int[] btnOutline;

	public ConfirmRateDialog() {
		// The size must be set before getWidth, because the measured width depends on the current
		// font size.
		MGC2Game.font.setSize(24);
		int stringWidth = (int) MGC2Game.font.getWidth(content);
		int lineCount = stringWidth / contentLength + ((stringWidth % contentLength != 0) ? 1 : 0);
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(99).getReformedCollisionAreas();
		latestTextMessageArea = area;
		button = new Playerr(Sys.spriteRoot + "UI_Buttons", true, true);
		appear = smallPanel;
		buttonType = new int[options.length];
		btnOutline = new int[options.length];
		// Both arrays use index 0 for OK and 1 for cancel, matching the two entries of options.
		buttonType[0] = BUTTON_TYPE_OK;
		buttonType[1] = BUTTON_TYPE_CANCEL;
		btnOutline[0] = 0x138200;// 绿色
		btnOutline[1] = 0xd72020;// 红色
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(120).paintNinePatch(g, area[0], 0.4f);
		MGC2Game.font.setSize(36);			
		MGC2Game.font.drawBorderedStringWidth(g, Lan.common[0][0], area[6].centerX(), area[6].centerY(), 3, 0xa6230f, 0xffffff, 2);
		// 绘制关闭按钮
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[5]);

		anim.getAction(1).getFrame(29).paintNinePatchP(g, area[1].centerX(), area[1].centerY(), area[1].width - 10, area[1].height - 10, 0.3f);

		MGC2Game.font.setSize(26);
		// 绘制提示面板的文字
		MGC2Game.font.drawStringMultiWithColor(g, "#444444" + content, area[1].centerX(), area[1].centerY(), 3, contentLength);

		// 绘制按钮
		button.getAction(buttonType[0]).frames[okPressed ? 1 : 0].paintFrame(g, area[2]);
		button.getAction(buttonType[1]).frames[cancelPressed ? 1 : 0].paintFrame(g, area[3]);
		// 绘制按钮上的文字
		MGC2Game.font.setSize(28);
		
		// Labels sit 40 px right of the button centre and 8 px higher while the button is not
		// held, so a held button shows its label 8 px lower.
		MGC2Game.font.drawBorderedStringWidth(g, options[0], area[2].centerX() + 40, area[2].centerY() + (okPressed ? 0 : -8), 3, btnOutline[0], 0xffffff, 2);
		MGC2Game.font.drawBorderedStringWidth(g, options[1], area[3].centerX() + 40, area[3].centerY() + (cancelPressed ? 0 : -8), 3, btnOutline[1], 0xffffff, 2);

		// 绘制checkbox
		anim.getAction(1).frames[MGC2MapManager.instance.showRateBubble ? 44 : 45].paintFrame(g, area[8]);
		MGC2Game.font.setSize(24);
		// 绘制checkbox的文字
		MGC2Game.font.drawStringMultiWithColor(g, "#444444" + Lan.common[97][3], area[9].x, area[9].centerY(), 6, contentLength);

		// Resets the colour and transform so that drawing after this panel starts from the
		// defaults.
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

	public boolean pointerPressed(float x, float y) {
		if (area[2].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[3].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		// Acts only if the press also started on this button; a press that slid off before release
		// does nothing.
		if (okPressed && area[2].contains(x, y)) {
			callback.callback(10);
			hide(true);
		} else if (cancelPressed && area[3].contains(x, y)) {
			callback.callback(11);
			hide(true);
		} else if (area[8].contains(x, y) || area[9].contains(x, y)) {// 点了checkbox或者文字
			MGC2MapManager.instance.showRateBubble = !MGC2MapManager.instance.showRateBubble;
			// Turning the flag on stores 0, and turning it off stores the current time from
			// UserBean; flush writes the preference out at once.
			long lastCloseRateTime = MGC2MapManager.instance.showRateBubble ? 0 : UserBean.getCurrTimeMM();
			MGC2Main.getPreferences().putLong("close_rate", lastCloseRateTime);
			MGC2Main.getPreferences().flush();
			System.out.println(MGC2MapManager.instance.showRateBubble);
		}
		// Both flags are cleared on every release, wherever it lands.
		okPressed = cancelPressed = false;
		return super.pointerReleased(x, y);
	}

}
