/*
 * Shows a confirmation panel for selling furniture in a chosen quantity. setData picks the icon
 * sprite file from one of two name tables indexed by the furniture Type, and it must run before
 * paint. paint draws the panel from the collision areas of frame 8 of action 0 in UI_Dialog
 * (indexes 0 to 9), followed by the icon, sum and total price. pointerPressed marks one button and
 * steps sum, and paint keeps stepping a held selector after 500 ms. pointerReleased clears the
 * marks, hides the panel, and calls back with 10 when OK is both pressed and released.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.ui.Notification;

public class SellFurnitureDialog extends Notification
{
	public Playerr anim;//ui diag
	public Playerr icon;
	public MGC2MapManager mm;
	public FurnitureDefBean data;
	public int sum;
	public int max;
	public boolean editable;
	public CollisionArea[] area;
	
	private boolean addPressed;
	private boolean subPressed;
	private boolean okPressed;
	private boolean cancelPressed;

	private long addPressTime, subPressTime;
	public SellFurnitureDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(8).getReformedCollisionAreas();
		appear = smallPanel;
	}
	
	/**
	 * When isFm is true, the sprite name comes from typeFMStr and is loaded with five arguments;
	 * otherwise it comes from typeStr and the isLongArray entry is passed too. Type must be a
	 * valid index into every table used.
	 */
	public void setData(FurnitureDefBean data, int max, boolean editable,boolean isFm) {
		this.data = data;
		this.max = max;
		this.editable = editable;
		if (!editable) {
			sum = max;
		}else {
			sum = 1;
		}
		if(isFm){
			// Sum starts at max when not editable and at 1 otherwise.
			icon = new Playerr(Sys.spriteRoot + CObject.typeFMStr[data.Type], true, true,CObject.antiAlias[data.Type],Statics.useBuffer);
		}else{
			icon = new Playerr(Sys.spriteRoot + CObject.typeStr[data.Type], true, true,CObject.antiAlias[data.Type],Statics.useBuffer,CObject.isLongArray[data.Type]);
		}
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
			anim.getAction(1).getFrame(8).paintFrame(g, area[7],subPressed ? 0.9f : 1);
			anim.getAction(1).getFrame(9).paintFrame(g, area[8],addPressed ? 0.9f : 1);
		}

		// The icon action is the furniture Id, and frame 0 of it is drawn inside area 2 with
		// offsets 0 and 20.
		icon.getAction(data.Id).getFrame(0).paintFrame(g, area[2], 0, 20);
		//ok && cancel button
		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[5]);
		mm.button.getAction(25).frames[cancelPressed ? 1 : 0].paintFrame(g, area[6]);
		
		mm.font.setSize(36);
		
		mm.font.drawBorderedStringWidth(g, Lan.common[2][2], area[1].centerX(), area[1].centerY(),3,
				0xA6230F, 0xffffff,2);

		
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][0], area[5].centerX()+20, area[5].centerY()+(okPressed?0:-8),3,
				0x138200, 0xffffff,2);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][1], area[6].centerX()+20, area[6].centerY()+(cancelPressed?0:-8),3,
				0xD72020, 0xffffff,2);
		// Font size lives on the shared mm.font and stays at 24 after paint.
		mm.font.setSize(24);
		mm.font.drawString(g,""+sum,area[3].centerX(),area[3].centerY(),3, 0xffffff);
		mm.font.drawString(g,data.Name[Lan.TYPE],area[2].centerX(),area[2].y+20,17, 0x000000);
		
		// Codes 1 and 50 divide by 10 and codes 2 and 51 multiply by 100, all in int: a price of
		// 25 with sum 3 shows 7 or 7500, and any other code shows no price.
		if (data.CurrencyType == 1 || data.CurrencyType == 50) {
			mm.font.drawString(g,""+data.Price*sum/10,area[4].centerX()+15,area[4].centerY(),3, 0x000000);
		}else if (data.CurrencyType == 2 || data.CurrencyType == 51) {
			mm.font.drawString(g,""+data.Price*sum*100,area[4].centerX()+15,area[4].centerY(),3, 0x000000);
		}
		// holding a selector button for over 500 ms keeps changing the sum
		if (subPressed) {
			// The repeat steps once per paint call. With sum 5 and sub held past 500 ms, sum drops
			// by one each frame and stops at 1.
			if (System.currentTimeMillis() - subPressTime > 500 && sum > 1) {
				sum--;
			}
		}else if (addPressed && System.currentTimeMillis() - addPressTime > 500 && sum < max) {
			sum++;
		}
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Frees both sprites, nulling each one so a second call skips it.
	 */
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
		
		// Tests stop at the first match. The selectors are tested only when editable, and a press
		// outside every button marks nothing.
		if (area[5].contains(mx, my)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		}else if (area[6].contains(mx, my)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		}else if (editable && area[7].contains(mx, my)) {
			subPressTime = System.currentTimeMillis();
			subPressed = true;
			if (sum > 1) {
				sum--;
			}
		}else if (editable && area[8].contains(mx, my)) {
			addPressTime = System.currentTimeMillis();
			addPressed = true;
			if (sum < max) {
				sum++;
			}
		}
		return super.pointerPressed(mx, my);
	}
	/**
	 * Dragging leaves the marks set, so a held selector keeps repeating even after the pointer
	 * leaves it.
	 */
	public boolean pointerDragged(float mx, float my){
		
		return super.pointerDragged(mx, my);
	}
	public boolean pointerReleased(float mx,float my) {
		// Confirmation needs press and release on the same button; hide runs before the callback
		// with 10, while cancel hides without any callback.
		if (okPressed && area[5].contains(mx, my)) {
			mm.setActionTriggered();
			hide(true);
			callback.callback(10);
		}else if (cancelPressed && area[6].contains(mx, my)) {
			mm.setActionTriggered();
			hide(true);
		}
		// All marks are cleared on every release, which ends any repeat in paint.
		subPressed = false;
		addPressed = false;
		okPressed = false;
		cancelPressed = false;

		return super.pointerReleased(mx, my);
	}
}
