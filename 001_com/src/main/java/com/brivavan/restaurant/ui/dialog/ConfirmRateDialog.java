/*
 * Shows a localized two-button confirmation taken from one row of Lan.common, with a toggle row
 * bound to MGC2MapManager.instance.showRateBubble. The constructor loads the dialog and button
 * sprite sheets and reads the layout areas from a frame of the dialog sheet; paint and the pointer
 * handlers use those areas. Pressing arms a button, and releasing on the armed button sends 10 or
 * 11 to the callback and hides the dialog. The toggle row flips the shared flag, and instead of
 * saving the flag it saves a long under "close_rate": zero while the bubble is on, a value from
 * UserBean.getCurrTimeMM() while it is off.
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

public class ConfirmRateDialog extends Notification {
	
	public String content;
	public String[] options;
	public CollisionArea[] area;
	public Playerr anim;
	public Playerr button;
	public final static int BUTTON_TYPE_OK= 24;
	public final static int BUTTON_TYPE_CANCEL = 25;
	public int[] buttonType;
	public int[] btnOutline;

	private boolean okPressed;
	private boolean cancelPressed;
	/**
	 * Wrap width in pixels passed to the multi-line text drawer for the message.
	 */
	private final static int contentLength = 560;
	
	/**
	 * Static and replaced by each new instance, so it points at the last-built dialog's areas.
	 */
	public static CollisionArea[] latestTextMessageArea;
	
	public ConfirmRateDialog() {
		
		this.content = Lan.common[97][0];
		this.options = new String[]{Lan.common[97][1], Lan.common[97][2]};

		MGC2Game.font.setSize(24);
		int length = (int) MGC2Game.font.getWidth(this.content);
		int lineCount = length/contentLength;
		int remainder = length%contentLength;
		
		this.anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		this.button = new Playerr(Sys.spriteRoot + "UI_Buttons", true, true);
		appear = smallPanel;
		
		buttonType = new int[options.length];
		btnOutline = new int[options.length];
		// Action indices into the button sprite sheet for the two options, in option order.
		buttonType[0] = BUTTON_TYPE_OK;
		buttonType[1] = BUTTON_TYPE_CANCEL;
		
		btnOutline[0] = 0x138200;
		btnOutline[1] = 0xD72020;
		
		// Read once here; unlike some sibling dialogs, paint does not refresh it, so every frame
		// and hit test uses these same areas.
		this.area = anim.getAction(0).getFrame(99).getReformedCollisionAreas();
		latestTextMessageArea = area;
	}
	
	@Override
	public void paint(Graphics g, float transX, float transY) {
		super.paint(g, transX, transY);

		anim.getAction(1).getFrame(120).paintNinePatch(g, area[0], 0.4f);
		
		MGC2Game.font.setSize(36);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.common[0][0], area[6].centerX(), area[6].centerY(), 3, 0xA6230F, 0xffffff, 2);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[5]);

		anim.getAction(1).getFrame(29).paintNinePatchP(g, area[1].centerX(), area[1].centerY(), area[1].width-10, area[1].height-10, 0.3f);
		
		MGC2Game.font.setSize(26);
		MGC2Game.font.drawStringMultiWithColor(g, "#444444"+content, area[1].centerX(), area[1].centerY(), 3, contentLength);
		// A button shows frame 1 while armed by a press and frame 0 otherwise.
		button.getAction(buttonType[0]).frames[okPressed ? 1:0].paintFrame(g, area[2]);
		button.getAction(buttonType[1]).frames[cancelPressed ? 1:0].paintFrame(g, area[3]);
		
		MGC2Game.font.setSize(28);
		// Labels sit 40 px right of each button centre and rise 8 px when idle, so they drop with
		// the pressed frame.
		MGC2Game.font.drawBorderedStringWidth(g, options[0], area[2].centerX()+40, area[2].centerY()+(okPressed?0:-8), 3, btnOutline[0], 0xffffff, 2);
		MGC2Game.font.drawBorderedStringWidth(g, options[1], area[3].centerX()+40, area[3].centerY()+(cancelPressed?0:-8), 3, btnOutline[1], 0xffffff, 2);
		

		// Frame 44 while the rate bubble flag is set, 45 while clear.
		anim.getAction(1).frames[MGC2MapManager.instance.showRateBubble? 44:45].paintFrame(g, area[8]);
		MGC2Game.font.setSize(24);
		MGC2Game.font.drawStringMultiWithColor(g, "#444444"+Lan.common[97][3], area[9].x, area[9].centerY(), 6, 560);

		g.setColor(0xffffff);
		

		g.setTransformMatrix(com.brivavan.j2me.lcdui.Graphics.defaultTransformMatrix);

	}


	@Override
	public void clear() {
		if (anim != null)
			anim.clear();
		if (button != null)
			button.clear();
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		
		// A press on a button arms it and plays the click; the decision waits for release.
		if(area[2].contains(x,y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if(area[3].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		
		// Only a release inside the button armed by the preceding press fires; dragging off
		// cancels it.
		if(okPressed && area[2].contains(x, y)) {
			callback.callback(10);

			hide(true);
		} else if(cancelPressed && area[3].contains(x, y)) {
			
			callback.callback(11);
			
			hide(true);
		} else if(area[8].contains(x, y) || area[9].contains(x, y)) {
			// Flips the shared flag without needing a matching press on the row.
			MGC2MapManager.instance.showRateBubble= !MGC2MapManager.instance.showRateBubble;
			long wtf = 0;
			// Saves 0 when the bubble has just been turned back on and the current
			// UserBean.getCurrTimeMM() value when it has been turned off, so the stored value is
			// zero exactly when the bubble is shown.
			if(MGC2MapManager.instance.showRateBubble) {
				wtf = 0;
			} else {
				wtf = UserBean.getCurrTimeMM();
			}
			MGC2Main.getPreferences().putLong("close_rate", wtf);
			// Flush writes the preference at once rather than on some later save.
			MGC2Main.getPreferences().flush();
			System.out.println(MGC2MapManager.instance.showRateBubble);
		}
		
		// Both flags are cleared after any release so no press carries over to the next gesture.
		okPressed = false;
		cancelPressed = false;
		
		return super.pointerReleased(x, y);
	}
}
