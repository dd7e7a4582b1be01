package com.brivavan.particle;

/**
 * One particle of a CatParticleSystem: position and velocity in pixels (y downward), and its age
 * and life in seconds.
 */
public class Particle {
	public float x, y;
	public float velocityX, velocityY;
	public float age, life;

	public void setVelocity(float vx, float vy) {
		velocityX = vx;
		velocityY = vy;
	}
}
