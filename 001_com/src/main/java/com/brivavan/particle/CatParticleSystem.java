package com.brivavan.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.initializer.BaseDoubleValueInitializer;

import java.util.ArrayList;

/**
 * A particle emitter. While its life cycle lasts it emits rate particles a second (at most max
 * alive) around its position; the initializers set each new particle up. Particles fall with the
 * gravity and fade from the start colour and scale to the end ones over their life. When the life
 * cycle has run out and the last particle has died, the die handler is called once.
 */
public class CatParticleSystem {
	public interface ParticleSystemDieHandler {
		void handle();
	}

	public final ArrayList<BaseDoubleValueInitializer> initializers = new ArrayList<BaseDoubleValueInitializer>();
	private final TextureRegion region;
	private final boolean additive;
	private int max;
	private float rate, lifeMin, lifeMax, gravityX, gravityY, spreadX, spreadY, scaleStart, scaleEnd;
	private final Color colorStart = new Color(), colorEnd = new Color();

	private final ArrayList<Particle> particles = new ArrayList<Particle>();
	private float x, y;
	private float defaultSecondsElapsed = 1 / 30f;
	/** Remaining emission time in milliseconds. */
	private long lifeCycle;
	private float toEmit;
	private ParticleSystemDieHandler dieHandler;
	private boolean dieReported;

	public CatParticleSystem(TextureRegion region, boolean additive) {
		this.region = region;
		this.additive = additive;
	}

	/** See ParticleSystemDef for the meaning of each value; colours are ARGB. */
	public void setup(int max, float rate, float lifeMin, float lifeMax, float gravityX, float gravityY, float spreadX,
			float spreadY, float scaleStart, float scaleEnd, int colorStart, int colorEnd) {
		this.max = max;
		this.rate = rate;
		this.lifeMin = lifeMin;
		this.lifeMax = lifeMax;
		this.gravityX = gravityX;
		this.gravityY = gravityY;
		this.spreadX = spreadX;
		this.spreadY = spreadY;
		this.scaleStart = scaleStart;
		this.scaleEnd = scaleEnd;
		Color.argb8888ToColor(this.colorStart, colorStart);
		Color.argb8888ToColor(this.colorEnd, colorEnd);
	}

	public void setDefaultSecondsElapsed(float seconds) {
		defaultSecondsElapsed = seconds;
	}

	/** How long to go on emitting, in milliseconds; 0 stops emitting. */
	public void setLifeCycle(int ms) {
		lifeCycle = ms;
		if (ms > 0) {
			dieReported = false;
		}
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setOnParticlesDie(ParticleSystemDieHandler handler) {
		dieHandler = handler;
	}

	public void onUpdate() {
		onUpdate(defaultSecondsElapsed);
	}

	public void onUpdate(float seconds) {
		for (int i = particles.size() - 1; i >= 0; i--) {
			Particle p = particles.get(i);
			p.age += seconds;
			if (p.age >= p.life) {
				particles.remove(i);
				continue;
			}
			p.velocityX += gravityX * seconds;
			p.velocityY += gravityY * seconds;
			p.x += p.velocityX * seconds;
			p.y += p.velocityY * seconds;
		}
		if (lifeCycle > 0) {
			lifeCycle -= (long) (seconds * 1000);
			toEmit += rate * seconds;
			while (toEmit >= 1) {
				toEmit--;
				if (particles.size() < max) {
					emit();
				}
			}
		} else if (particles.isEmpty() && !dieReported) {
			dieReported = true;
			if (dieHandler != null) {
				dieHandler.handle();
			}
		}
	}

	private void emit() {
		Particle p = new Particle();
		p.x = x + MathUtils.random(-spreadX, spreadX);
		p.y = y + MathUtils.random(-spreadY, spreadY);
		p.life = MathUtils.random(lifeMin, lifeMax);
		for (int i = 0; i < initializers.size(); i++) {
			initializers.get(i).initializeParticle(p);
		}
		particles.add(p);
	}

	public void paint(Graphics g, float offsetX, float offsetY) {
		if (region == null || particles.isEmpty()) {
			return;
		}
		float r = g.r, gr = g.g, b = g.b, a = g.a;
		int src = g.getBlendSrcFunc(), dst = g.getBlendDstFunc();
		if (additive) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		}
		float w = region.getRegionWidth(), h = region.getRegionHeight();
		for (int i = 0; i < particles.size(); i++) {
			Particle p = particles.get(i);
			float t = p.age / p.life;
			float s = scaleStart + (scaleEnd - scaleStart) * t;
			g.setColor(colorStart.r + (colorEnd.r - colorStart.r) * t, colorStart.g + (colorEnd.g - colorStart.g) * t,
					colorStart.b + (colorEnd.b - colorStart.b) * t, (colorStart.a + (colorEnd.a - colorStart.a) * t) * a);
			g.draw(region, p.x + offsetX - w / 2, p.y + offsetY - h / 2, w / 2, h / 2, w, h, s, s, 0);
		}
		g.setBlendFunction(src, dst);
		g.setColor(r, gr, b, a);
	}

	/** Removes every particle; dispose also frees the texture. */
	public void clear(boolean dispose) {
		particles.clear();
		if (dispose && region != null) {
			region.getTexture().dispose();
		}
	}
}
