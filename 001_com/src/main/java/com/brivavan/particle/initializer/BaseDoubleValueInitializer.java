package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

/**
 * Sets up each new particle from two values, each drawn at random between its minimum and
 * maximum.
 */
public abstract class BaseDoubleValueInitializer {
	protected final float minValueA, maxValueA, minValueB, maxValueB;

	public BaseDoubleValueInitializer(float minValueA, float maxValueA, float minValueB, float maxValueB) {
		this.minValueA = minValueA;
		this.maxValueA = maxValueA;
		this.minValueB = minValueB;
		this.maxValueB = maxValueB;
	}

	public void initializeParticle(Particle p) {
		onInitializeParticle(p, MathUtils.random(minValueA, maxValueA), MathUtils.random(minValueB, maxValueB));
	}

	public abstract void onInitializeParticle(Particle p, float aX, float aY);
}
