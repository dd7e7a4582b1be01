/*
 * Shows a green "+sum" label over a bar end frame that drifts upward while fading in, holding and
 * fading out.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.user.UserBean;

public class EnergyNumAnim extends BaseBullet{
	
	private int sum;
	private long startTime;
	private float alpha;
	private CPerson person;
	private int moveDelay = 30;
	
	public EnergyNumAnim(int sum,float x,float y){
		this.sum = sum;
		this.x = x;
		this.y = y;
		startTime = UserBean.getCurrTimeMM();
		alpha = 1.0f;
		moveDelay = 30;
	}

	@Override
	public void paint(Graphics g, float px, float py) {
			// Alpha is 1.0 until the first logic tick sets it to 0.1.
			g.setAlpha(alpha);
			MGC2MapManager.instance.mainui.getAction(8).getFrame(2).paintFrame(g, x,y, true,0.75f);
			MGC2MapManager.instance.greenFont.drawString(g, "+" + sum, x, y, 0x03);
			g.setAlpha(1.0f);
	}

	@Override
	public void logic() {
		if(moveDelay > 0){
			moveDelay--;
			if(moveDelay > 20){
				alpha = 0.1f*(30-moveDelay);
			}
		}else{
			alpha -=0.05f;
			if(alpha < 0){
				alpha = 0;
				execute();
			}
		}
		y-= 2;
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
