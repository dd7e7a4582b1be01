/*
 * Shows a two-button confirmation panel whose message is a localized template with {0} replaced by
 * the caller's text, plus a toggle row bound to MGC2MapManager.instance.showFollowBubble. The
 * constructor loads the dialog and button sprite sheets and takes its layout rectangles from one
 * sprite frame. Paint and the pointer handlers index that same area array, so it must hold entries
 * 0 to 9. A press only arms a button; release over the armed button fires the callback, 10 for the
 * first option and 11 for the second, then hides the dialog. Tapping the toggle row flips the
 * shared flag and saves it to preferences at once.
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

public class ConfirmFollowDialog extends Notification {
	
	/**
	 * Wrap width in pixels given to the multi-line text drawer for the message body.
	 */
	private final static int contentLength = 560;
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
	 * Static, so it holds the areas of whichever of these dialogs was built last, not those of a
	 * given instance.
	 */
	public static CollisionArea[] latestTextMessageArea;
	
	public ConfirmFollowDialog(String content) {
		
		// String.replace swaps every {0} in the template, so a template with the marker twice
		// shows the caller's text twice.
		this.content = Lan.common[122][0].replace("{0}", content);
		this.options = new String[]{Lan.common[122][1], Lan.common[122][2]};
		
		MGC2Game.font.setSize(24);
		int length = (int) MGC2Game.font.getWidth(this.content);
		int lineCount = length/contentLength;
		int remainder = length%contentLength;
		
		this.anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		this.area = anim.getAction(0).getFrame(99).getReformedCollisionAreas();
		latestTextMessageArea = area;
		this.button = new Playerr(Sys.spriteRoot + "UI_Buttons", true, true);
		appear = smallPanel;
		
		buttonType = new int[options.length];
		btnOutline = new int[options.length];
		// Action indices in the button sprite sheet; only slots 0 and 1 are filled, matching the
		// two options.
		buttonType[0] = BUTTON_TYPE_OK;
		buttonType[1] = BUTTON_TYPE_CANCEL;
		
		btnOutline[0] = 0x138200;
		btnOutline[1] = 0xD72020;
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
		// Frame 1 of a button action is drawn while that button is armed, frame 0 otherwise.
		button.getAction(buttonType[0]).frames[okPressed ? 1:0].paintFrame(g, area[2]);
		button.getAction(buttonType[1]).frames[cancelPressed ? 1:0].paintFrame(g, area[3]);
		
		MGC2Game.font.setSize(28);
		// Labels sit 40 px right of the button centre and are raised 8 px while idle, so pressing
		// drops the text 8 px along with the pressed art.
		MGC2Game.font.drawBorderedStringWidth(g, options[0], area[2].centerX()+40, area[2].centerY()+(okPressed?0:-8), 3, btnOutline[0], 0xffffff, 2);
		MGC2Game.font.drawBorderedStringWidth(g, options[1], area[3].centerX()+40, area[3].centerY()+(cancelPressed?0:-8), 3, btnOutline[1], 0xffffff, 2);
		

		// Frame 44 when the follow bubble is on, 45 when off, so the toggle icon follows the
		// shared flag on every paint.
		anim.getAction(1).frames[MGC2MapManager.instance.showFollowBubble? 44:45].paintFrame(g, area[8]);
		MGC2Game.font.setSize(24);
		MGC2Game.font.drawStringMultiWithColor(g, "#444444"+Lan.common[122][3], area[9].x, area[9].centerY(), 6, 560);

		g.setColor(0xffffff);
		

		// Restores the default transform before returning, leaving the Graphics in its base state
		// for whatever paints next.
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
		
		// Only arms a button and plays the click sound; nothing is committed until release.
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
		
		// Fires only when the release lands on the button that was armed, so sliding off a button
		// before lifting cancels the tap.
		if(okPressed && area[2].contains(x, y)) {
			callback.callback(10);

			hide(true);
		} else if(cancelPressed && area[3].contains(x, y)) {
			
			callback.callback(11);
			
			hide(true);
		} else if(area[8].contains(x, y) || area[9].contains(x, y)) {

			MGC2MapManager.instance.showFollowBubble = !MGC2MapManager.instance.showFollowBubble;

			MGC2Main.getPreferences().putBoolean("follow_bubble", MGC2MapManager.instance.showFollowBubble);
			MGC2Main.getPreferences().flush();

		}
		
		// Cleared after every release, whatever it hit, so a later release cannot act on a stale
		// press.
		okPressed = false;
		cancelPressed = false;
		
		return super.pointerReleased(x, y);
	}
}
