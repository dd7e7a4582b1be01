package com.brivavan.editor.particleeditor.data;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Sys;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.particle.Particle;
import com.brivavan.particle.initializer.BaseDoubleValueInitializer;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A particle system as the particle editor saves it (a .par file). The file holds, in this order:
 * the image file name (UTF, under Sys.particleRoot); the most particles alive (int) and particles
 * emitted a second (float); particle life min and max (seconds); speed min and max (pixels a
 * second) and direction min and max (degrees, 0 to the right, 90 downward); gravity x and y
 * (pixels a second squared); emission spread x and y (pixels either side); scale at birth and at
 * death; colour at birth and at death (ARGB ints).
 */
public class ParticleSystemDef {
	public String image;
	public int max;
	public float rate, lifeMin, lifeMax, speedMin, speedMax, angleMin, angleMax;
	public float gravityX, gravityY, spreadX, spreadY, scaleStart, scaleEnd;
	public int colorStart, colorEnd;
	private TextureRegion region;

	/** Reads the definition; the stream is closed afterwards. */
	public void read(DataInputStream in) throws IOException {
		if (in == null) {
			throw new IOException("no particle file");
		}
		try {
			image = in.readUTF();
			max = in.readInt();
			rate = in.readFloat();
			lifeMin = in.readFloat();
			lifeMax = in.readFloat();
			speedMin = in.readFloat();
			speedMax = in.readFloat();
			angleMin = in.readFloat();
			angleMax = in.readFloat();
			gravityX = in.readFloat();
			gravityY = in.readFloat();
			spreadX = in.readFloat();
			spreadY = in.readFloat();
			scaleStart = in.readFloat();
			scaleEnd = in.readFloat();
			colorStart = in.readInt();
			colorEnd = in.readInt();
		} finally {
			in.close();
		}
	}

	/** A new system from this definition; additive systems brighten what lies below them. */
	public CatParticleSystem createParticleSystem(boolean additive) {
		if (region == null && image != null) {
			region = new TextureRegion(new Texture(CatFileReader.read(Sys.particleRoot + image)));
		}
		CatParticleSystem ps = new CatParticleSystem(region, additive);
		ps.setup(max, rate, lifeMin, lifeMax, gravityX, gravityY, spreadX, spreadY, scaleStart, scaleEnd, colorStart, colorEnd);
		ps.initializers.add(new BaseDoubleValueInitializer(speedMin, speedMax, angleMin, angleMax) {
			public void onInitializeParticle(Particle p, float speed, float angle) {
				p.setVelocity(speed * MathUtils.cosDeg(angle), speed * MathUtils.sinDeg(angle));
			}
		});
		return ps;
	}
}
