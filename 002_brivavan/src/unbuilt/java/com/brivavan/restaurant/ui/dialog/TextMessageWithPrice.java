/*
 * Shows a modal notification with a title, a word-wrapped message and two priced buttons whose
 * look depends on a currency code. The static showTextDialog builds the dialog on the libGDX
 * render thread and hands it to whichever of the cover or map subsystem is current. The
 * constructor measures the text to choose a short or tall layout frame, whose collision areas then
 * place everything in paint and hit-test touches. A press arms a button, and a release inside that
 * same area fires the callback with 10 or 11 and hides the dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class TextMessageWithPrice extends Notification {
	
	/**
	 * Layout areas of the most recently built dialog, overwritten by every new instance.
	 */
	public static CollisionArea[] latestTextMessageArea;
	/**
	 * Wrap width in pixels at font size 24, used both for counting lines and for drawing the text.
	 */
	private static final int contentLength = 560;
	
	public String content;
	private String title;
	public Playerr anim;
	public CollisionArea area[];
	public boolean closePressed;
	private boolean okPressed;
	private boolean cancelPressed;
	public Playerr button;
	public int[] buttonType;
	public int[] btnOutline;
	public String option;
	public boolean containsCloseButton = true;

	private int price1;
	
	private int price2;
	
	public TextMessageWithPrice(String content, int currency1, int price1, int currency2, int price2, String option) {
		this.content = content;
		this.price1 = price1;
		this.price2 = price2;
		this.option = option;
		MGC2Game.font.setSize(24);
		int stringWidth = (int)MGC2Game.font.getWidth(content);
		// Ceiling division, for example a width of 1200 gives 2 full lines plus a remainder of 80,
		// so 3 lines.
		int line = stringWidth/contentLength + ( 0 != (stringWidth%contentLength) ? 1 : 0);

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Fewer than three lines uses the short layout frame 0, otherwise the tall frame 1.
		if (line < 3) {
			area = anim.getAction(0).getFrame(0).getReformedCollisionAreas();
		} else {
			area = anim.getAction(0).getFrame(1).getReformedCollisionAreas();
		}

		latestTextMessageArea = area;
		button = new Playerr(Sys.spriteRoot + "UI_Buttons", true, true);
		appear = smallPanel;
		this.buttonType = new int[2];
		this.btnOutline = new int[2];
		// Currency codes 1, 2 and 3 pick the button action and label outline colour; any other
		// code leaves both at their default of zero.
		if (currency1 == 1) {
			this.buttonType[0] = 18;
			this.btnOutline[0] = 0x138200;
		} else if (currency1 == 2) {
			this.buttonType[0] = 17;
			this.btnOutline[0] = 0x9f278a;
		} else if (currency1 == 3) {
			this.buttonType[0] = 27;
			this.btnOutline[0] = 0xaa3167;
		}
		
		if (currency2 == 1) {
			this.buttonType[1] = 18;
			this.btnOutline[1] = 0x138200;
		} else if (currency2 == 2) {
			this.buttonType[1] = 17;
			this.btnOutline[1] = 0x9f278a;
		} else if (currency2 == 3) {
			this.buttonType[1] = 27;
			this.btnOutline[1] = 0xaa3167;
		}

		this.title = Lan.common[0][0];
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public static void showTextDialog(final Callback callback, final String content, final int currency1, final int price1, final int currency2, final int price2, final String option) {
		// Runs on the render thread; if the current subsystem is neither cover nor map, the dialog
		// is built but never added.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				TextMessageWithPrice msg = new TextMessageWithPrice(content, currency1, price1, currency2, price2, option);
				msg.setCallback(callback);
				if (MGC2Game.instance.currSubSys.equals(MGC2Cover.instance))
					MGC2Cover.addNotification(msg);
				else if (MGC2Game.instance.currSubSys.equals(MGC2MapManager.instance))
					MGC2MapManager.addNotification(msg);
			}
		});
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// Area 0 is the panel, 6 the title, 5 and 1 the inner boxes, 2 and 3 the two buttons.
		anim.getAction(1).getFrame(120).paintNinePatch(g, area[0], 0.4f);
		MGC2Game.font.setSize(36);
		MGC2Game.font.drawBorderedStringWidth(g, title, area[6].centerX(), area[6].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xa6230f, 0xffffff, 2);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[5]);
		anim.getAction(1).getFrame(29).paintNinePatchP(g, area[1].centerX(), area[1].centerY(), area[1].width - 10, area[1].height - 10, 0.3f);

		MGC2Game.font.setSize(24);
		// Wraps at the same contentLength the constructor used, so the drawn line count matches
		// the chosen layout.
		MGC2Game.font.drawStringMultiWithColor(g, "#000000"+content, area[1].x + 20, area[1].y + 20, Graphics.TOP | Graphics.LEFT, contentLength);

		button.getAction(buttonType[0]).frames[okPressed ? 1 : 0].paintFrame(g, area[2]);
		button.getAction(buttonType[1]).frames[cancelPressed ? 1 : 0].paintFrame(g, area[3]);
		MGC2Game.font.setSize(24);
		// A released button draws its label 8 pixels higher; pressing drops it to the centre.
		MGC2Game.font.drawString(g, ""+price1, area[2].centerX()-35, area[2].centerY()+(okPressed?0:-8), Graphics.VCENTER | Graphics.HCENTER, 0x444444);
		MGC2Game.font.drawString(g, ""+price2, area[3].centerX()-35, area[3].centerY()+(cancelPressed?0:-8), Graphics.VCENTER | Graphics.HCENTER, 0x444444);
		
		MGC2Game.font.drawBorderedStringWidth(g, option, area[2].centerX()+75, area[2].centerY()+(okPressed?0:-8), Graphics.VCENTER | Graphics.HCENTER, btnOutline[0], 0xffffff, 2);
		MGC2Game.font.drawBorderedStringWidth(g, option, area[3].centerX()+75, area[3].centerY()+(cancelPressed?0:-8), Graphics.VCENTER | Graphics.HCENTER, btnOutline[1], 0xffffff, 2);
		// Only layouts with more than seven areas have a close button at area 7.
		if(area.length > 7 && containsCloseButton) {
			anim.getAction(1).getFrame(14).paintFrame(g, area[7], closePressed ? 0.9f : 1f);
		}

		g.setColor(0xffffff);
		// Restores the default transform so later painting is not affected by this dialog.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null)
			anim.clear();
		if(button != null)
			button.clear();
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (area == null)
			return false;
		// A close press does not stop the button checks below, so flags are armed independently.
		if(area.length > 7 && area[7].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		if(area[2].contains(x, y)) {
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
		if (area == null)
			return false;
		// Closing needs both a press and a release on area 7.
		if(area.length > 7 && area[7].contains(x, y) && closePressed) {
			hide(true);
		}
		if(okPressed && area[2].contains(x, y)) {
			MGC2MapManager.instance.setActionTriggered();
			// Clearing the callback keeps it from firing twice for one dialog.
			if (callback != null) {
				callback.callback(10);
				callback = null;
			}
			hide(true);
		} else if(cancelPressed && area[3].contains(x, y)) {
			MGC2MapManager.instance.setActionTriggered();
			if (callback != null) {
				callback.callback(11);
				callback = null;
			}
			hide(true);
		}
		// All flags reset on every release, so pressing and then dragging off a button cancels it.
		okPressed = false;
		cancelPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}
}
