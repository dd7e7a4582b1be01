/*
 * Shows a confirmation panel for selling a dress in a chosen quantity, with its icon, name, sum
 * and total price. setData must run before the first paint, because paint reads data and the icon
 * sprite that setData loads. The layout comes from the collision areas of frame 8 of action 0 in
 * the UI_Dialog sprite, and indexes 0 to 9 of that array place every element. pointerPressed marks
 * one button and may step sum. pointerReleased clears all marks; it hides the panel on OK or
 * cancel, and on OK it also calls the callback with 10.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class SellDressDialog extends Notification
{
	public Playerr anim;//ui diag
	public Playerr icon;
	public MGC2MapManager mm;
	public DressDefBean data;
	/**
	 * Sub only steps while sum is above 1 and add only while it is below max. Each tap moves sum
	 * by at most one, because this class keeps no hold timing.
	 */
	public int sum;
	public int max;
	/**
	 * When false, sum is fixed at max and the selector buttons are neither drawn nor hit-tested.
	 */
	public boolean editable;
	public CollisionArea[] area;
	
	private boolean addPressed;
	private boolean subPressed;
	private boolean okPressed;
	private boolean cancelPressed;
	
	public SellDressDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(8).getReformedCollisionAreas();
		appear = smallPanel;
	}
	
	/**
	 * Resets sum on every call, to max when not editable and to 1 otherwise, and loads the dress
	 * icon sprite that paint needs.
	 */
	public void setData(DressDefBean data, int max, boolean editable) {
		this.data = data;
		this.max = max;
		this.editable = editable;
		if (!editable) {
			sum = max;
		}else {
			sum = 1;
		}
		icon = new Playerr(Sys.spriteRoot + "Icon_Dress", true,true);
	}
	public void paint(Graphics g,float mx,float my) {
		super.paint(g, mx, my);
		//dialog rectangle
		anim.getAction(1).getFrame(120).paintNinePatchP(g, area[0].centerX(), area[0].centerY(), area[0].width + 32, area[0].height + 32, 0.4f);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[9]);
		anim.getAction(1).getFrame(7).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(10).paintFrame(g, area[4]);
		
		//dialog logo
		anim.getAction(0).getFrame(8).paint(g);

		if (editable) {
			//sum selector
			anim.getAction(1).getFrame(8).paintFrame(g, area[7], subPressed ? 0.9f : 1);
			anim.getAction(1).getFrame(9).paintFrame(g, area[8], addPressed ? 0.9f : 1);
		}
		// The icon action comes from the dress type through getAnimId and the frame from the dress
		// Id, so Id must be a valid frame index in that action.
		icon.getAction(getAnimId(data.Type)).getFrame(data.Id).paintFrame(g, area[2], 0, 20);
		
		//ok && cancel button
		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[5]);
		mm.button.getAction(25).frames[cancelPressed ? 1 : 0].paintFrame(g, area[6]);
		
		// mm.font is shared, so its size is set before each group of text and is left at 24 when
		// paint returns.
		mm.font.setSize(36);
		
		mm.font.drawBorderedStringWidth(g, Lan.common[2][2], area[1].centerX(), area[1].centerY(),3,
				0xA6230F, 0xffffff,2);

		
		mm.font.setSize(28);
		// Labels sit 20 px right of the button centre and 8 px higher while unpressed, dropping
		// back to centre while the button is held.
		mm.font.drawBorderedStringWidth(g, Lan.common[1][0], area[5].centerX()+20, area[5].centerY()+(okPressed?0:-8),3,
				0x138200, 0xffffff,2);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][1], area[6].centerX()+20, area[6].centerY()+(cancelPressed?0:-8),3,
				0xD72020, 0xffffff,2);
		mm.font.setSize(24);
		mm.font.drawString(g,""+sum,area[3].centerX(),area[3].centerY(),3, 0xffffff);
		mm.font.drawString(g,data.Name[Lan.TYPE],area[2].centerX(),area[2].y+20,17, 0x000000);
		
		// Integer arithmetic: for code 1, a price of 25 with sum 3 shows 75/10 = 7; for code 2, a
		// price of 2 with sum 3 shows 600; any other code shows no price.
		if (data.CurrencyType == 1) {
			mm.font.drawString(g,""+data.Price*sum/10,area[4].centerX()+15,area[4].centerY(),3, 0x000000);
		}else if (data.CurrencyType == 2) {
			mm.font.drawString(g,""+data.Price*sum*100,area[4].centerX()+15,area[4].centerY(),3, 0x000000);
		}
		
		// Restores the default colour and transform before returning.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}


	public boolean pointerPressed(float mx,float my) {
		
		// Tests run in order, so one press marks only the first matching area.
		if (area[5].contains(mx, my)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		}else if (area[6].contains(mx, my)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		}else if (editable && area[7].contains(mx, my)) {
			subPressed = true;
			if (sum > 1) {
				sum--;
			}
		}else if (editable && area[8].contains(mx, my)) {
			addPressed = true;
			if (sum < max) {
				sum++;
			}
		}
		return super.pointerPressed(mx, my);
	}

	public boolean pointerReleased(float mx,float my) {
		// OK and cancel act only when the release lands inside the same button the press marked; a
		// release elsewhere just clears the marks.
		if (okPressed && area[5].contains(mx, my)) {
			mm.setActionTriggered();
			hide(true);
			callback.callback(10);
		}else if (cancelPressed && area[6].contains(mx, my)) {
			mm.setActionTriggered();
			hide(true);
		}
		subPressed = false;
		addPressed = false;
		okPressed = false;
		cancelPressed = false;
		return super.pointerReleased(mx, my);
	}
	
	// maps a dress type to its action in the dress icon sprite
	private int getAnimId(int Type){
		
		// Types 33, 34 and 35 select actions 1 to 3, and any other type falls back to action 0.
		if (Type == 33) {
			return 1;
		}
		if (Type == 34) {
			return 2;
		}
		if (Type == 35) {
			return 3;
		}
		return 0;
	}
	
}
