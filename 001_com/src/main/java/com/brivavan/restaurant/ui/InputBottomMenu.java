/*
 * Draws the bottom input bar and maps taps on its areas to actions. area[4] is the background
 * panel, area[2] the message box showing mm.msgContent, area[0] the showDanmu toggle, area[1] the
 * configure button and area[3] the enter button. The bar slides in and out by stepping an offset
 * index on each paint, like the icon menus. A press over a button sets its pressed flag, which
 * swaps the button frame. A release over any of areas 0 to 3 calls mm.setActionTriggered and
 * passes that index to the listener, and every release then clears the flags.
 */
package com.brivavan.restaurant.ui;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;

public class InputBottomMenu extends MainBottomMenu {
	public boolean showDanmuPressed;
	public boolean configurePressed;
	public boolean enterPressed;
	/**
	 * Must be set before any release lands on areas 0 to 3, because pointerReleased calls it
	 * without a null check.
	 */
	protected ActionAdapter listener;

	public InputBottomMenu(MGC2MapManager mm, CollisionArea[] area) {
		this.mm = mm;
		this.area = area;
		anim = new Playerr(Sys.spriteRoot + "UI_Menu" + MGC2MapManager.getDeviceResStr(), true, true);
	}

	@Override
	public void setActionListener(ActionAdapter l) {
		listener = l;
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
		}
		anim = null;
		area = null;
		mm = null;
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		if (menuIn) {
			if (menuOffsetIndex < menuOffset.length - 1) {
				menuOffsetIndex++;
			}
		} else {
			if (menuOffsetIndex > 0) {
				menuOffsetIndex--;
			}
		}

		if (!menuIn && menuOffsetIndex <= 0) {
			return;
		}

		// The background nine-patch is drawn first, so the box and buttons paint on top of it.
		anim.getAction(3).getFrame(1).paintNinePatch(g, Global.halfHUDW + area[4].centerX(),
				Global.halfHUDH + area[4].centerY() + menuOffset[menuOffsetIndex], area[4].width, area[4].height);

		anim.getAction(3).getFrame(3).paintNinePatch(g, Global.halfHUDW + area[2].centerX(),
				Global.halfHUDH + area[2].centerY() + menuOffset[menuOffsetIndex], area[2].width, area[2].height);

		// message text, clipped to the input box
		mm.font.setSize(24);
		// The clip starts at the box's left edge and is 20 narrower than the box; the text starts
		// 20 in, so longer messages are cut off inside the box.
		g.setClipF(Global.halfHUDW + area[2].x, Global.halfHUDH + area[2].y + menuOffset[menuOffsetIndex],
				area[2].width - 20, area[2].height);
		mm.font.drawString(g, mm.msgContent, Global.halfHUDW + area[2].x + 20,
				Global.halfHUDH + area[2].centerY() + menuOffset[menuOffsetIndex], 6, 0x666666);
		g.resetClip();

		// Action 43 or 44 follows the global showDanmu state, and frame 1 is the pressed look.
		mm.button.getAction(MGC2MapManager.showDanmu ? 43 : 44).getFrame(showDanmuPressed ? 1 : 0).paintFrame(g,
				Global.halfHUDW + area[0].centerX(), Global.halfHUDH + area[0].centerY() + menuOffset[menuOffsetIndex]);
		mm.button.getAction(45).getFrame(configurePressed ? 1 : 0).paintFrame(g,
				Global.halfHUDW + area[1].centerX(), Global.halfHUDH + area[1].centerY() + menuOffset[menuOffsetIndex]);

		mm.button.getAction(42).getFrame(enterPressed ? 1 : 0).paintFrame(g,
				Global.halfHUDW + area[3].centerX(), Global.halfHUDH + area[3].centerY() + menuOffset[menuOffsetIndex]);
		mm.font.setSize(24);
		// The enter label sits 8 above the button centre, or only 2 while pressed, so it drops
		// with the pressed frame.
		mm.font.drawBorderedStringWidth(g, Lan.infos[9][1], Global.halfHUDW + area[3].centerX(),
				Global.halfHUDH + area[3].centerY() + menuOffset[menuOffsetIndex] + (enterPressed ? -2 : -8), 3,
				0x138200, 0xffffff, 2);
	}

	@Override
	public boolean pointerPressed(float cx, float cy) {
		// While the bar is out or sliding out, presses are not consumed.
		if (!menuIn)
			return false;
		float x = cx, y = cy;
		this.cx = x;
		this.cy = y;

		if (area[0].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			showDanmuPressed = true;
			return true;
		} else if (area[1].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			configurePressed = true;
			return true;
		} else if (area[2].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			return true;
		} else if (area[3].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			enterPressed = true;
			return true;
		}
		return false;
	}

	@Override
	public boolean pointerReleased(float cx, float cy) {
		if (!menuIn)
			return false;
		float x = cx, y = cy;
		boolean handled = true;
		// Actions follow where the pointer is released, not where it was pressed, so pressing one
		// button and releasing on another fires the second.
		if (area[0].contains(x, y)) {
			mm.setActionTriggered();
			listener.actionPerformed(0);
		} else if (area[1].contains(x, y)) {
			mm.setActionTriggered();
			listener.actionPerformed(1);
		} else if (area[2].contains(x, y)) {
			mm.setActionTriggered();
			listener.actionPerformed(2);
		} else if (area[3].contains(x, y)) {
			mm.setActionTriggered();
			listener.actionPerformed(3);
		} else {
			handled = false;
		}
		// The flags are cleared even when the release misses every area, so a button never stays
		// drawn pressed.
		showDanmuPressed = false;
		configurePressed = false;
		enterPressed = false;
		return handled;
	}

	@Override
	public void resetStatus() {
		showDanmuPressed = false;
		configurePressed = false;
		enterPressed = false;
	}

	public CollisionArea getInputArea(){
		// Area 2 is the message box that paint clips the text to.
		return area[2].reformByScreen();
	}
}
