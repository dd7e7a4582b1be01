/*
 * Shows a confirmation panel for buying one dress item and reports the player's choice through the
 * inherited callback. The constructor loads the dialog and dress-icon sprites and takes the layout
 * rectangles from one sprite frame. setData must supply the item before paint, which reads its
 * currency, type, id, name and price. A press on OK or Cancel arms a flag, and the release fires
 * only inside the same rectangle, hiding the panel and then sending 10 for OK or 11 for Cancel.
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

public class BuyDressDialog extends Notification {

    public Playerr anim;
	/**
	 * Layout rectangles from a frame's collision areas: 1 title, 2 item box, 3 message, 4 price, 5
	 * OK, 6 Cancel, 7 background.
	 */
	public CollisionArea area[];
	public DressDefBean data;
	
	public Playerr icon;
	
	public MGC2MapManager mm;
	
	/**
	 * pointerPressed sets these and pointerReleased reads them; every release clears all four, so
	 * pressing a button and releasing elsewhere does nothing.
	 */
	private boolean addPressed,subPressed,okPressed,cancelPressed;
	
	public BuyDressDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(16).getReformedCollisionAreas();
		icon = new Playerr(Sys.spriteRoot+"Icon_Dress",true,true);
		appear = smallPanel;
	}

	@Override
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
	
	public void setData(DressDefBean data) {
		this.data = data;
	}

	@Override
	public void paint(Graphics g, float transX, float transY) {
		super.paint(g, transX, transY);
		anim.getAction(1).getFrame(120).paintNinePatchP(g, area[0].centerX(), area[0].centerY(), area[0].width + 32, area[0].height + 32, 0.4f);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[7]);
		anim.getAction(1).getFrame(16).paintFrame(g, area[2]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[3]);
		anim.getAction(0).getFrame(7).paint(g);
		// Currency types 1 and 50 draw badge frame 10, and types 2 and 51 draw frame 11; any other
		// type leaves the price area without a badge.
		if (data.CurrencyType == 1 || data.CurrencyType == 50)
			anim.getAction(1).getFrame(10).paintFrame(g, area[4]);
		else if (data.CurrencyType == 2 || data.CurrencyType == 51)
			anim.getAction(1).getFrame(11).paintFrame(g, area[4]);
		// The dress type picks the icon action through getAnimId, and the item id picks the frame
		// within it.
		icon.getAction(getAnimId(data.Type)).getFrame(data.Id).paintFrame(g, area[2], 0, 10);
		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[5]);
		mm.button.getAction(25).frames[cancelPressed ? 1 : 0].paintFrame(g, area[6]);
		mm.font.setSize(36);
		mm.font.drawBorderedStringWidth(g, Lan.common[2][0], area[1].centerX(), area[1].centerY(), Graphics.HCENTER| Graphics.VCENTER, 0xa6230f, 0xffffff, 2);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][0], area[5].centerX() + 20, area[5].centerY() + (okPressed ? 0 : -8), Graphics.HCENTER| Graphics.VCENTER, 0x138200, 0xffffff, 2);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][1], area[6].centerX() + 20, area[6].centerY() + (cancelPressed ? 0 : -8), Graphics.HCENTER| Graphics.VCENTER, 0xd72020, 0xffffff, 2);
		mm.font.setSize(24);
		mm.font.drawStringMulti(g, Lan.common[3][2].replace("{0}", data.Name[Lan.TYPE]), area[3].x + 15, area[3].y + 10, 0x14, 0,area[3].width- 20);
		float ww_ = mm.font.getWidth(data.Name[Lan.TYPE]);
		float w_ = area[2].width- 20;
		// A name wider than the item box minus 20 is scaled down: a 400-wide name against a 280
		// limit gets scale 0.7.
		if(ww_>w_){
			mm.font.setScale(w_/ww_);
		}
		mm.font.drawString(g, data.Name[Lan.TYPE], area[2].centerX(), area[2].y + 10, 0x11, 0);
		mm.font.drawString(g, data.Price + "", area[4].centerX() + 10, area[4].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0);
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public boolean pointerPressed(float xf, float yf) {
		if (area[5].contains(xf, yf)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[6].contains(xf, yf)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		}

		return super.pointerPressed(xf, yf);
	}

	@Override
	public boolean pointerReleased(float xf, float yf) {

		if (okPressed && area[5].contains(xf, yf)) {
			mm.setActionTriggered();
			hide(true);
			callback.callback(10);
		} else if (cancelPressed && area[6].contains(xf, yf)) {
			mm.setActionTriggered();
			hide(true);
			callback.callback(11);
		}

		subPressed = false;
		addPressed = false;
		okPressed = false;
		cancelPressed = false;
		return super.pointerReleased(xf, yf);
	}
	
	/**
	 * Maps dress types 33, 34 and 35 to icon actions 1, 2 and 3; any other type falls back to
	 * action 0.
	 */
	private int getAnimId(int type){
		if(type == 33) return 1;
		else if(type == 34) return 2;
		else if(type == 35) return 3;
		return 0;
	}
	
}
