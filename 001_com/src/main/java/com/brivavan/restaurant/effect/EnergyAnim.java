/*
 * Shows a 0.75-scale bar over a person's head, filled to the given percent, which fades in, holds
 * and fades out before marking itself dead.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.user.UserBean;

public class EnergyAnim extends BaseBullet{
	
	private float percent;
	private long startTime;
	private float alpha;
	private CPerson person;
	private int moveDelay = 30;
	
	public EnergyAnim(float percent,CPerson p){
		this.percent = percent;
		this.person = p;
		startTime = UserBean.getCurrTimeMM();
		alpha = 1.0f;
		moveDelay = 30;
	}

	@Override
	public void paint(Graphics g, float px, float py) {
			g.setAlpha(alpha);
			// The three frames of UI action 8 are drawn 50 pixels above the person's top. The
			// middle one is clipped by percent to show the fill.
			MGC2MapManager.instance.mainui.getAction(8).getFrame(0).paintFrame(g, person.x, person.y-person.height -50, true,0.75f);
			g.drawRegionPercent(MGC2MapManager.instance.mainui.getAction(8).getFrame(1).modules[0].getTextureRegion(), person.x,person.y-person.height -50, 0.75f, 3, percent);
			MGC2MapManager.instance.mainui.getAction(8).getFrame(2).paintFrame(g, person.x, person.y-person.height -50, true,0.75f);
			g.setAlpha(1.0f);
	}

	@Override
	public void logic() {
		if(moveDelay > 0){
			moveDelay--;
			if(moveDelay > 20){
				alpha = 0.1f*(30-moveDelay);
				return;
			}
		}else{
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

	}

}
