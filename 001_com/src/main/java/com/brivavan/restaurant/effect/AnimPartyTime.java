/*
 * Plays a fever-mode overlay: a darkening shade, ten sprites that slide in from the left and hop
 * after random delays, a menu frame that slides up, and a progress bar clipped to the remaining
 * fever time with a flame at its edge. logic runs mode 0 (slide, pause, hops, slide out) and
 * switches to mode 1 once fever time is used up after the hops. Mode 1 slides the menu back, then
 * marks the object dead and resets the map manager's state and fever flag. paint advances the menu
 * index itself, so paint and logic must both run every frame.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

public class AnimPartyTime extends BaseBullet{
	
	
	public float offx = 0;
	/**
	 * Each sprite waits its own random number of frames, from Tool.getRandomIn(0, 25), before
	 * hopping.
	 */
	public int[] jumpDelay = new int[10];
	public int[] jumpStep = new int[10];
	
	/**
	 * Vertical offsets of one hop. They rise to -45 and return to 0, and jumpStep indexes into
	 * them.
	 */
	public float jump[]={0,-9,-17,-24,-30,-35,-39,-42,-44,-45,-45,-44,-42,-39,-35,-30,-24,-17,-9,0,0};
	/**
	 * Menu frame offsets per step: from 600 below its place up to 0, overshooting to -50, then
	 * settling back at 0.
	 */
	public int menuOffset[]={600,550,500,450,400,350,300,250,200,150,100,50,0,-10,-20,-30,-40,-50,-40,-30,-20,-10,0};
	private int menuIndex;
	private boolean jumpFinished;
	
	public Playerr ani;
	
	private int mode;
	/**
	 * Frames to wait after the slide-in before hops start. The constructor sets this to 10.
	 */
	private int pauseDown=20;
	
	private float shadowAlpha=0;
	
	public PartyTimeFlame flame;
	public CollisionArea[] progressArea;
	public CollisionArea[] feverArea;

	public AnimPartyTime(){
		offx = -Global.halfHUDW;
		ani =new Playerr(Sys.spriteRoot +"UI_Main"+MGC2MapManager.getDeviceResStr(),true,true);
		flame = new PartyTimeFlame();
		// progressArea[0] is the bar area and progressArea[1] the second bar frame's area.
		// feverArea needs at least ten entries, one per sprite.
		progressArea = ani.getAction(4).getFrame(0).getReformedCollisionAreas();
		feverArea = ani.getAction(4).getFrame(3).getReformedCollisionAreas();
		for(int i=0;i<jumpDelay.length;i++){
			jumpDelay[i]=Tool.getRandomIn(0, 25);
		}
		pauseDown = 10;
		menuIn = true;
	}
	
	@Override
	public void paint(Graphics g,float offX,float offY) {
		if(dead) return;
		
		// Alpha rises 0.02 per frame to about 0.4 (about 20 frames) while sprites hop, then fades
		// once they have left.
		if(!jumpFinished){
			if(shadowAlpha<0.4f){
				shadowAlpha+=0.02f;
			}
		}else{
			if(shadowAlpha>0){
				shadowAlpha-=0.02f;
			}
		}
		
		if(shadowAlpha>0){
			g.setColor(0,0,0,shadowAlpha);
			g.fill();
			g.setColor(-1);
		}

		
		// Sprites are frames 4 to 13, each placed at its area centre shifted by the slide and its
		// hop height.
		for(int i=0;i<jumpStep.length;i++){
			ani.getAction(4).getFrame(i+4).paintFrame(g,
					feverArea[i].centerX()+offx, feverArea[i].centerY()+jump[jumpStep[i]]);
		}
		
		boolean menuFinish = false;
		// One menu step per paint: in mode 0 up to index 22, in mode 1 back down to 0.
		if(menuIn){
			if(menuIndex>=menuOffset.length-1){
				menuFinish = true;
			}else{
				menuIndex++;
			}
			
		}else{
			if(menuIndex<=0){
				menuFinish = true;
			}else{
				menuIndex--;
			}
		}
		
		ani.getAction(4).getFrame(0).paintFrame(g,
				Global.halfHUDW, Global.halfHUDH+menuOffset[menuIndex]);
		
		if(menuFinish){
			// progress bar clipped to the remaining fever time
			float w = progressArea[0].width*MGC2MapManager.instance.feverRemain.getValue()/900f;
			g.setClipF(progressArea[0].x, progressArea[0].y, w, progressArea[0].height);
			ani.getAction(4).getFrame(1).paintFrame(g,
					progressArea[0],0,menuOffset[menuIndex]);
			g.clipBack();
			
			flame.setPosition(progressArea[0].x+w, progressArea[0].bottom()-10);
			flame.paint(g, offX, offY);
		}else if(this.mode==0){
			ani.getAction(4).getFrame(1).paintFrame(g,
					progressArea[0],0,menuOffset[menuIndex]);
		}
	
		ani.getAction(4).getFrame(2).paintFrame(g,
				progressArea[1],0,menuOffset[menuIndex]);		
	}

	@Override
	public void logic() {
		if(dead) return;
		
		if(mode ==0){
			// offx starts at -halfHUDW and gains 100 per frame until it turns positive.
			if(offx>0){
				if(pauseDown>0){
					pauseDown--;
					return;
				}
				for(int i=0;i<jumpDelay.length;i++){
					if(jumpDelay[i]>0){
						jumpDelay[i]--;
					}else{
						if(jumpStep[i]<jump.length-1){
							// Two steps per frame. From 0 that reaches index 20 (jump.length-1) in
							// ten frames, landing on it exactly because 20 is even.
							jumpStep[i]+=1;
							jumpStep[i]+=1;
						}
					}
				}
				boolean jumpFin = true;
				for(int i=0;i<jumpStep.length;i++){
					if(jumpStep[i]<jump.length-1){
						jumpFin=false;
						break;
					}
				}
				if(jumpFin){
					offx+=100;
					if(offx>Global.halfHUDW){
						jumpFinished = true;
					}
					// Checked on every frame after all hops end, while the sprites slide away.
					if(MGC2MapManager.instance.feverRemain.getValue()<=0){
						mode = 1;
					}
				}
			}else{offx+=100;}
		}else if(mode==1){
			menuIn = false;
			// Ends only after paint has walked the menu back to index 0.
			if(this.menuIndex==0){
				dead = true;
				MGC2MapManager.instance.setState(0);
				MGC2MapManager.instance.setFever(false);
			}
		}
		
	}
	
	

	private boolean menuIn;

	@Override
	public void clear() {
		// Players are cleared and dropped, so paint and logic must not run afterwards.
		this.dead = true;
		ani.clear();
		ani = null;
		flame.clear();
		flame = null;
	}
	

}
