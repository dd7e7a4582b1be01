/*
 * Gives each new particle a velocity of length lSpeed, with its direction turning rSpeed degrees
 * further per particle, so successive particles fan out around a circle.
 */
package com.brivavan.particle.initializer;

import com.brivavan.particle.Particle;

public class DCircleInitializer extends BaseDoubleValueInitializer {

	private float pVelocityX;
	private float pVelocityY;
	
	private float lSpeed;
	private int rSpeed;
	
	private int angle;
	
	public DCircleInitializer(float lSpeed, int rSpeed) {
		super(0,0,0,0);
		
		this.lSpeed = lSpeed;
		this.rSpeed = rSpeed;
	}

	@Override
	public void onInitializeParticle(Particle p, float aX, float aY) {
		// The angle persists across calls; with rSpeed 30 it runs 30, 60, … 330, 0. Sine feeds X
		// and cosine feeds Y, so 0 degrees points along +Y.
		angle = (angle+rSpeed)%360;
		
		float d = 0;
		d = lSpeed;
		
		pVelocityX = (float)(d*Math.sin(Math.toRadians(angle)));
		pVelocityY = (float)(d*Math.cos(Math.toRadians(angle)));
		
		p.setVelocity(pVelocityX, pVelocityY);
	}
	
	
}
