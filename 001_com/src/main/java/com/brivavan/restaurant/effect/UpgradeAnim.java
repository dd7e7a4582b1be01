/*
 * Full-screen level-up overlay that dims the HUD with translucent black and plays actions 34 and
 * 35 of one sprite resource at the same point. While it is not dead it takes every pointer event;
 * clear marks it dead and releases both players.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.AbstractPanel;

public class UpgradeAnim extends AbstractPanel{
	public Playerr ani,ani2;
	public float x;
	public float y;
	public boolean dead;
	/**
	 * 升级时动画
	 * @param res
	 * @param x
	 * @param y
	 */
	public UpgradeAnim(String res,float x,float y) {
		ani=new Playerr(res, true, true);
		ani2=new Playerr(res, true, true);
		this.x = x;
		this.y = y;
		// Both players share one position and the same offsets, so the two actions draw as layers,
		// with ani2 on top.
		ani.setAction(34, -1);
		ani2.setAction(35, -1);
	}
	
	@Override
	public boolean pointerPressed(float x, float y) {
		
		return !dead;
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		
		return !dead;
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		
		return !dead;
	}

	@Override
	public void paint(Graphics g, float dx, float dy) {
		if(!dead){
			// 0x88000000 is black at roughly half opacity, covering the whole HUD area.
			g.fillRect(0, 0, Global.HUDWidth, Global.HUDHeight, 0x88000000);
			ani.paint(g, x + dx, y + dy);
			ani2.paint(g, x + dx, y + dy);
		}
		
	}

	@Override
	public void logic() {
		if(!dead){
			ani.playAction();
			ani2.playAction();
			if(dead) MGC2MapManager.removeNotification(this);
		}
	}

	@Override
	public void clear() {
		dead=true;
		if(ani!=null){
			ani.clear();
			ani=null;
		}
		if(ani2!=null){
			ani2.clear();
			ani2=null;
		}
		
	}

}
