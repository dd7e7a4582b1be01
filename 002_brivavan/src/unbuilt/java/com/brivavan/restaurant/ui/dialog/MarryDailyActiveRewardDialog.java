/*
 * Shows the daily active-point reward tiers for the marriage feature, read from
 * MarryActiveRewardDef.datas, with a close button and an OK button that both just dismiss it.
 * paint lays out one column per tier and lists every reward in that tier. The press and release
 * handlers share closePressed and okPressed, so a button acts only when both press and release
 * land on it.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveRewardDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarryActiveRewardDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class MarryDailyActiveRewardDialog extends Notification{
	public Playerr anim;
	public Playerr icon;
	/**
	 * Layout comes from action 0 frame 81. Tier i uses area[i+5] for its gift icon, area[i+8] for
	 * its point label and reward icons, and area[i+11] for reward counts, so the frame must hold
	 * these areas for every tier in the list.
	 */
	public CollisionArea[] area;
	public MGC2MapManager mm;
	private boolean closePressed, okPressed;
	
	public MarryDailyActiveRewardDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_GamePkg", true, true);
		
		area = anim.getAction(0).getFrame(81).getReformedCollisionAreas();
		
		appear = smallPanel;
	}
	@Override
	public void clear() {
		if(anim != null){
			anim.clear();
			anim = null;
		}
		if(icon != null){
			icon.clear();
			icon = null;
		}
	}
	
	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(28).paintNinePatch(g, area[1]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[4], closePressed ? 0.9f : 1);
		anim.getAction(0).getFrame(81).paintFrame(g);
		
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.activity[5][2], area[14].x+offx, area[14].centerY()+offy, Graphics.LEFT | Graphics.VCENTER, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}
		
		mm.font.setSize(28);
		
		mm.button.getAction(3).frames[okPressed ? 1 : 0].paintFrame(g, area[3]);
		
		mm.font.drawBorderedStringWidth(g, Lan.activity[5][1], area[3].centerX(), area[3].centerY() + (okPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
		mm.font.setSize(20);
		// Each tier's label is a nine-patch tip centred on area[i+8]. Its width is the text width
		// plus 20 px and its height is that of module 0 of frame 54.
		for(int i=0; i<MarryActiveRewardDef.datas.size(); i++){
			ActiveRewardDefBean def = MarryActiveRewardDef.datas.get(i);
			String content = Lan.activity[5][0].replace("{0}", def.ActivePoint+"");
			float contentWidth = mm.font.getWidth(content)+20;
			float tipHeight = anim.getAction(1).getFrame(54).modules[0].height;
			anim.getAction(1).getFrame(54).paintNinePatch(g, area[i+8].centerX(), area[i+8].centerY(), contentWidth, tipHeight);
			mm.font.drawString(g, content, area[i+8].centerX(), area[i+8].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
			icon.getAction(i+3).getFrame(0).paintFrame(g, area[i+5].centerX(), area[i+5].centerY(), 0.9f);
			// Rewards stack 50 px apart, starting 80 px below the top of the tier area, at 43%
			// scale. For example, the third reward (j = 2) draws at y + 180, and its count at
			// area[i+11].y + 140.
			for(int j=0;j<def.Reward.size(); j++){
				RewardBean rb = def.Reward.get(j);
				mm.user.drawIcon(g, rb.type, rb.id, area[i+8].x + 20, area[i+8].y + 80 + j * 50, 0.43f);
				mm.activityFont.drawString(g, "x" + rb.getItemSum(), area[i+11].x + 90, area[i+11].y+ 40 + j * 50, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[4].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[3].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}
	@Override
	public boolean pointerReleased(float x, float y) {
		// Close and OK do the same thing here: mark an action as triggered on mm, then hide.
		if (area[4].contains(x, y) && closePressed) {
			mm.setActionTriggered();
			hide(true);
		} else if (area[3].contains(x, y) && okPressed){
			mm.setActionTriggered();
			hide(true);
		}
		// Flags clear on every release, so a press that slides off a button is dropped.
		okPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}
}
