/*
 * A wall decoration that, while its owner's map is being visited and the game is running, shows a
 * tap bubble. When bubble action 28 finishes, a merit request is sent for the visited user, and
 * its callback switches the bubble to action 29 and shows it again. The static addMeritAndCheck
 * keeps recent call times and sets the shared static cheating flag when calls come too quickly.
 * Once that flag is set, drawBubbles stops sending requests for every instance, and this class
 * never clears it.
 */
package com.brivavan.restaurant.map.obj.furniture.sp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_DecoDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.furniture.Decorate;
import com.brivavan.restaurant.shader.Shaders;

import java.util.ArrayList;

public class Muyu extends Decorate {

	/**
	 * Loaded once on first use and shared by all instances.
	 */
	public static Sound sound = null;
	public static boolean cheating = false;
	/**
	 * Timestamps of recent calls to addMeritAndCheck, oldest first, kept to at most 100.
	 */
	public static ArrayList<Long> muyuSpeed = new ArrayList<Long>();
	public Muyu(MGC2MapManager mm, Map map) {
		super(mm, map);
		if (map.type == 3) {
			anim = new Playerr(Sys.spriteRoot + "Obj_fm_deco", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		} else {
			// Older versions load Obj_Deco and then relabel its cache entry and path as Obj_Deco2
			// and reload it. A later request for Obj_Deco2 then finds it already loaded and takes
			// the else branch.
			if (MGC2Main.instance.handler.getVersionCode() > 13350) {
				anim = new Playerr(Sys.spriteRoot + "Obj_Deco2", true, true, Global.spriteAntiAlias, Statics.useBuffer, true);
			} else {
				if (Playerr.loadedActionFile.indexOf(Sys.spriteRoot + "Obj_Deco2" + ".bin") == -1) {
					anim = new Playerr(Sys.spriteRoot + "Obj_Deco", true, true, Global.spriteAntiAlias, Statics.useBuffer);
					int index = Playerr.loadedActionFile.indexOf(Sys.spriteRoot + "Obj_Deco" + ".bin");
					Playerr.loadedActionFile.set(index, Sys.spriteRoot + "Obj_Deco2" + ".bin");
					anim.ag.path = Sys.spriteRoot + "Obj_Deco2" + ".bin";
					anim.ag.longImageArray = true;
					anim.ag.reload();
				} else {
					anim = new Playerr(Sys.spriteRoot + "Obj_Deco2", true, true, Global.spriteAntiAlias, Statics.useBuffer);
				}
			}
			// Filled only while null, so marking entries 9, 11, 14 and 15 happens once; the array
			// length follows the F_DecoDef table size.
			if (isLamp == null) {
				isLamp = new boolean[F_DecoDef.datas.size()];
				isLamp[9] = true;
				isLamp[11] = true;
				isLamp[14] = true;
				isLamp[15] = true;
			}
		}
		// Forces direction 0 and type 13 whatever the parent constructor set.
		direct = 0;
		type = 13;
	}

	@Override
	public void setId(int id) {
		this.id = id;
		// Height always comes from F_DecoDef, even on map type 3.
		setHeight(F_DecoDef.datas.get(id).Height);
	}
	//敲击可增加功德
	@Override
	public void drawBubbles(Graphics g) {
		super.drawBubbles(g);
		// No bubble unless the game is running, the user is visiting another map and no request is
		// pending.
		if (!mm.isRunningState() || handled || !mm.visitOthers) {
			return;
		}
		showBubble = true;
		bubbleType = 29;
		float scale = getWorldScale();
		float scaleX = 1, scaleY = 1;
		if (!handleBubble.isEnd()) {
			// draw bubble
			handleBubble.setScale(scale);
			handleBubble.paint(g, x, y - height - bubbleHeight);
			// The bubble's current module scale is kept so the icon drawn at the end pulses with
			// it.
			scaleX = handleBubble.getCurrFrame().moduleScaleX[0];
			scaleY = handleBubble.getCurrFrame().moduleScaleY[0];
			handleBubble.playAction();
			if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
				// Setting handled blocks further bubbles until the server callback clears it. On
				// the cheating path nothing clears it, so the bubble stays hidden.
				handled = true;
				showBubble = false;
				
				if (!cheating) {
					mm.client.addMerit(mm.visit.getUserId(), new Callback() {
						@Override
						public void callback(int code) {
	
							handleBubble.setAction(29, 1);
							handled = false;
							showBubble = true;
						}
					});
				}else{
					System.out.println("敲太快了！");
				}
			}
		} else {
			// After the action ends, its last frame is held on screen.
			handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
		}
		if (handleBubble.currActionId == 29) {
			// Overlays frame 29 of bubble action 0, scaled by the world scale times the bubble's
			// module scale.
			bubble.getAction(0).getFrame(29).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale * scaleX, scale * scaleY);
		}

	}

	@Override
	public void draw(Graphics g) {
		if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {
			if (selected) {
				drawSelect(g);
			}
			// Design mode 2 and view mode 1 both fade the sprite to 0.2.
			if (MGC2MapManager.designMode != 2 && MGC2MapManager.viewMode != 1) {
				g.setAlpha(alpha);
			} else {
				g.setAlpha(0.2f);
			}
			anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			g.setAlpha(1f);
		} else if (MGC2MapManager.designMode == 0) {
			// In mode 0 only the logic tile is drawn, plus a half-alpha sprite when selected,
			// after which the previous alpha is restored.
			drawLogicTile(g);
			if (selected) {
				float a = g.a;
				g.setAlpha(a * 0.5f);
				anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
				g.setAlpha(a);
			}
		}
	}

	@Override
	public void drawSelect(Graphics g) {
		g.setShader(glowColor);
		// Eight copies offset by glowSize, each including jumpOffset, form the outline under the
		// sprite.
		anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);

		anim.getAction(id).frames[direct].paintFrame(g, x, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);

		anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		// restore shader
		if(g.lastShader == null){
			g.setShader(Shaders.defaultShader);
		}else{
			g.setShader(g.lastShader);
		}
		
	}
	
	public static boolean addMeritAndCheck(){
		muyuSpeed.add(System.currentTimeMillis());
		// Checking starts from the 11th call, and the oldest entry is dropped once the list passes
		// 100. Example: 20 calls over 4000 ms give 4000/20 = 200 ms, under 233, so cheating
		// becomes true.
		if(muyuSpeed.size()>10){
			if(muyuSpeed.size() > 100){
				muyuSpeed.remove(0);
			}
			long inteval = (System.currentTimeMillis() - muyuSpeed.get(0))/muyuSpeed.size();
			if(inteval < 233){
				System.out.println("inteval="+inteval);
				cheating = true;
			}
		}
		// The sound is created from external storage on first use and then replayed; once cheating
		// is true it never plays again.
		if(!cheating){
			if (sound == null) {
				sound = Gdx.audio.newSound(Gdx.files.external(Sys.sdCarddefRoot + "muyu.mp3"));
			}
			sound.play();
		}
		// Returns true when the call is accepted.
		return !cheating;
	}
}
