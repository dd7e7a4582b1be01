/*
 * Shows the sakura event panel with the title and help text from the first exchange definition. It
 * also shows an item count, four task progress counters, an exchange button and a close button.
 * Sprites and layout areas are loaded once in the constructor from frame 96. Each button acts only
 * when both the press and the release land on it. A release on the exchange button opens an
 * exchange dialog on top without hiding this one.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ActivitySakuraBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ExchangeMainDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

import java.util.ArrayList;

public class ActivitySakuraDialog extends Notification{
	public Playerr anim;
	
	/**
	 * Index 1 is the close button, 6 the exchange button, 5 the item count, 7 to 10 the task
	 * counters, and 11 to 14 the help lines.
	 */
	public CollisionArea[] area;
	public MGC2MapManager mm;
	
	private boolean closePressed;
	private boolean exchangePressed;
	
	public ActivitySakuraDialog(MGC2MapManager mm){
		this.mm = mm;
		this.anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(96).getReformedCollisionAreas();
		appear = smallPanel;
	}
	
	@Override
	public void paint(Graphics g, float dx, float dy) {
		super.paint(g, dx, dy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[4]);
		
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed?0.9f:1f);

		anim.getAction(0).getFrame(96).paintFrame(g);
		if(!isHiding()){
			mm.font.setSize(32);
			
			mm.font.drawBorderedStringWidthGradual(g, ExchangeMainDef.datas.get(0).Name[Lan.TYPE], area[2].x + dx, area[2].centerY() + dy, Graphics.LEFT | Graphics.VCENTER, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}
		
		// Treats both '|' and '#' as separators. `"A|B#C|D"` yields four parts, and fewer than
		// four would overflow the `tip` indices below.
		String[] tip = ExchangeMainDef.datas.get(0).Help[Lan.TYPE].replace("|", "#").split("#");
		mm.font.setSize(24);
		mm.font.drawBorderedStringWidthGradual(g, tip[0], area[11].x, area[11].centerY(), Graphics.LEFT|Graphics.VCENTER, 0x8044D3, 0x3EFEFF, 0x04DDFF, 2,true);
		mm.font.drawBorderedStringWidthGradual(g, tip[1], area[12].x, area[12].centerY(), Graphics.LEFT|Graphics.VCENTER,0x8625, 0x43FF77, 0x43FF77, 2,true);
		mm.font.drawBorderedStringWidthGradual(g, tip[2], area[13].x, area[13].centerY(), Graphics.LEFT|Graphics.VCENTER,0x6C32FF, 0xFAFFFF, 0x30FFFD, 2,true);
		mm.font.setSize(20);
		// The fourth help part is wrapped to the area width plus 10, and its lines sit 28 pixels
		// apart. The third line is drawn at y + 56.
		ArrayList<String> list = mm.font.cutLine(tip[3], area[14].width+10, false);
		for(int i=0;i<list.size();i++){
			mm.font.drawBorderedStringWidthGradual(g, list.get(i), area[14].x, area[14].y+i*28, Graphics.LEFT|Graphics.TOP, 0x287CEF, 0xFFFFFF, 0xFFFFFF, 2,true);
		}
		//paint button
		mm.button.getAction(9).getFrame(exchangePressed?1:0).paintFrame(g, area[6]);
		mm.font.setSize(28);
		// The label sits 10 pixels above centre, or 5 when pressed, so it moves down with the
		// pressed button frame.
		mm.font.drawBorderedStringWidth(g, Lan.activity[6][3], area[6].centerX() , area[6].centerY()+(exchangePressed?-5:-10), Graphics.VCENTER|Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
		
		mm.font.setSize(24);
		int num = mm.user.gameData.getItemSum(38, 9);
		mm.font.drawString(g, num+ "", area[5].centerX(), area[5].centerY(), Graphics.VCENTER|Graphics.HCENTER, 0x444444);
		
		ActivitySakuraBean bean = mm.user.gameData.activitySakura;
		mm.font.setSize(24);
		// The goals 20, 15, 12 and 20 are fixed here; only the current counts come from the bean.
		mm.font.drawBorderedStringWidthGradual(g, bean.cook+"/20" , area[7].centerX(), area[7].centerY(), Graphics.VCENTER|Graphics.HCENTER, 0xF57272, 0xFFFFFF, 0xFFBAB9, 2,true);
		mm.font.drawBorderedStringWidthGradual(g, bean.explore+"/15" , area[8].centerX(), area[8].centerY(), Graphics.VCENTER|Graphics.HCENTER, 0xF57272, 0xFFFFFF, 0xFFBAB9, 2,true);
		mm.font.drawBorderedStringWidthGradual(g, bean.online+"/12" , area[9].centerX(), area[9].centerY(), Graphics.VCENTER|Graphics.HCENTER, 0xF57272, 0xFFFFFF, 0xFFBAB9, 2,true);
		mm.font.drawBorderedStringWidthGradual(g, bean.visit+"/20" , area[10].centerX(), area[10].centerY(), Graphics.VCENTER|Graphics.HCENTER, 0xF57272, 0xFFFFFF, 0xFFBAB9, 2,true);
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	@Override
	public void clear() {
		// After this, `anim` is null.
		if(anim != null){
			anim.clear();
			anim = null;
		}
	}
	
	@Override
	public boolean pointerPressed(float px, float py) {
		// The exchange button is tested before the close button, so it wins any overlap.
		if(area[6].contains(px, py)){
			SoundPlayer.play("btn_bubble2");
			exchangePressed = true;
		}else if(area[1].contains(px, py)){
			SoundPlayer.play("btn_close");
			closePressed = true;
		}
		return super.pointerPressed(px, py);
	}
	
	@Override
	public boolean pointerReleased(float px, float py) {
		if(area[6].contains(px, py)&&exchangePressed){
			mm.addNotification(new ActivitySakuraExchangeDialog(mm));
		}else if(area[1].contains(px, py)&&closePressed){
			hide(true);
		}
		// Both flags are cleared on every release, whichever branch ran.
		exchangePressed = false;
		closePressed = false;
		return super.pointerReleased(px, py);
	}
}
