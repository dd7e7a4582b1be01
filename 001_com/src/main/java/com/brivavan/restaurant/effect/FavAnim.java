/*
 * Shows a favor bar at a fixed point that slides up into place, holds, then rises and fades before
 * marking itself dead. The UI sprite is loaded on first paint and released by clear.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.user.UserBean;

public class FavAnim extends BaseBullet{
	
	private float percent;
	private long startTime;
	private float alpha;
	public CollisionArea[] area;
	private int moveDelay = 30;
	private float messageOffY;
	public Playerr anim;
	
	public FavAnim(float percent,float x,float y){
		this.percent = percent;
		this.x = x;
		this.y = y;
		startTime = UserBean.getCurrTimeMM();
		moveDelay = 30;
		alpha = 0.1f*(30-moveDelay);
		messageOffY = moveDelay;

	}

	@Override
	public void paint(Graphics g, float px, float py) {
		// Loaded lazily, so a paint after clear loads the sprite again.
		if(anim == null) anim = new Playerr(Sys.spriteRoot + "UI_Main"+MGC2MapManager.getDeviceResStr(),true,true);
		float oldA = g.a;
		// Multiplies the caller's alpha instead of replacing it, and restores it afterwards.
		g.setAlpha(alpha * oldA);
		anim.getAction(7).getFrame(0).paintFrame(g, x, y + messageOffY);
		g.drawRegionPercent(anim.getAction(7).getFrame(1).modules[0].getTextureRegion(), x,y + messageOffY, 0x03, percent);
		g.setAlpha(oldA);
	}

	@Override
	public void logic() {
		if(moveDelay > 0){
			moveDelay--;
			if(moveDelay > 20){
				alpha = 0.1f*(30-moveDelay);
				messageOffY = moveDelay;
				return;
			}
		}else{
			messageOffY -= 5;
			alpha -=0.05f;
			if(alpha < 0){
				alpha = 0;
				execute();
			}
		}
	}
	
	@Override
	public void execute() {
		super.execute();
		dead = true;
	}

	@Override
	public void clear() {
		if(anim != null){
			anim.clear();
			anim = null;
		}
	}

}
