/*
 * Runs two flame particle emitters, built from particle definitions that all instances share and
 * that are loaded once. Emitters run without end until execute sets their life cycle to 0. They
 * advance on each paint call, not in logic.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.restaurant.MGC2MapManager;

import java.io.IOException;

public class PartyTimeFlame extends BaseBullet{
	
	public static ParticleSystemDef def0,def1;
	public CatParticleSystem particle0,particle1;

	public PartyTimeFlame(){
		// def0 is assigned before the reads, so a failed read is not retried by later instances.
		if(def0 == null){
			def0 = new ParticleSystemDef();
			def1 = new ParticleSystemDef();
			try {
				def0.read(Tool.getDataInputStream(Sys.particleRoot+"Flame0.par"));
				def1.read(Tool.getDataInputStream(Sys.particleRoot+"Flame1.par"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
		particle0 = def0.createParticleSystem(true);
		particle0.setDefaultSecondsElapsed(0.05f);
		// An endless life cycle keeps the flames burning until execute ends it.
		particle0.setLifeCycle(Integer.MAX_VALUE);
		particle0.setPosition(x,y);
		// One 0.1-second update before the first frame, so flames are already present when drawing
		// starts.
		particle0.onUpdate(0.1f);
		particle0.setOnParticlesDie(new CatParticleSystem.ParticleSystemDieHandler() {
			@Override
			public void handle() {
				
			}});
		
		particle1 = def1.createParticleSystem(true);
		particle1.setDefaultSecondsElapsed(0.05f);
		particle1.setLifeCycle(Integer.MAX_VALUE);
		particle1.setPosition(x,y);
		particle1.onUpdate(0.1f);
		particle1.setOnParticlesDie(new CatParticleSystem.ParticleSystemDieHandler() {
			@Override
			public void handle() {
				
			}});
	}
	
	@Override
	public void paint(Graphics g, float px, float py) {
		// The particle simulation is advanced here, so flames move only while being drawn.
		particle0.onUpdate();
		particle1.onUpdate();
		particle0.paint(g, px, py);
		particle1.paint(g, px, py);
	}

	public void setPosition(float x,float y){
		particle0.setPosition( x, y);
		particle1.setPosition( x, y);
	}


	@Override
	public void logic() {
		if(dead) return;
	}

	@Override
	public void clear() {
		particle0.clear(false);
		particle1.clear(false);
	}
	
	@Override
	public void execute() {
		// Records the time on the map manager's lastHandleTime and stops both emitters.
		MGC2MapManager.instance.lastHandleTime = System.currentTimeMillis();
		dead = true;
		particle0.setLifeCycle(0);
		particle1.setLifeCycle(0);
	}
	

}
