/*
 * Shows a reward panel whose layout depends on how many rewards setData supplies. The first paint
 * loads the sprites, picks one of four layout frames and builds the reward list inside it. Each
 * paint fades in a glow behind the panel, then draws the panel, list, OK button and title.
 * Releasing on OK, or pressing and releasing outside the panel, sends code 10 through the callback
 * and hides the dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.RewardList;

import java.util.ArrayList;

public class RewardDialog extends Notification{
	public Playerr anim;
	public CollisionArea area1[];
	public CollisionArea area2[];
	public CollisionArea area3[];
	public CollisionArea area4[];
	
	CollisionArea area[] = null;
	private boolean okPressed,listPressed,outPressed;
	
	public RewardList rewardList;
	public ArrayList<RewardBean> data;
	public MGC2MapManager mm;
	/**
	 * Starts as the same title string the rating dialog uses. It is public, so a caller can
	 * replace it before painting.
	 */
	public String title;
	public RewardDialog(MGC2MapManager mm){
		this.mm = mm;
		
		appear = smallPanel;
		title = Lan.borrow[4][1];
	}
	
	public void initRes(){
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		
		area1 = anim.getAction(0).getFrame(32).getReformedCollisionAreas();
		area2 = anim.getAction(0).getFrame(15).getReformedCollisionAreas();
		area3 = anim.getAction(0).getFrame(30).getReformedCollisionAreas();
		area4 = anim.getAction(0).getFrame(31).getReformedCollisionAreas();
		
		// dialog layout depends on the number of rewards
		if(data!=null){
			if(data.size()<=1) {
				area = area1;
			}else if(data.size()<=2) {
				area = area2;
			}else if(data.size()==3) {
				area = area3;
			}else {
				area = area4;
			}
			rewardList = new RewardList(mm, area[4], data);
		}
		
		SoundPlayer.play("get_reward");
	}
	
	public void clear(){
		super.clear();
		if(anim!=null){
			anim.clear();
			anim = null;
		}

		if(rewardList!=null){
			rewardList.clear();
			rewardList = null;
			// Empties the same list object passed to setData.
			data.clear();
		}
	}
	
	public void setData(ArrayList<RewardBean> data){
		this.data = data;
	}
	
	/**
	 * The glow fade factor rises by 0.1 per paint and is capped at 1, so the glow is fully shown
	 * after about ten frames.
	 */
	private float glowAlpha = 0;
	public void paint(Graphics g, float mapX, float mapY) {
		if(cleared) return;
		super.paint(g, mapX, mapY);
		if(anim==null){
			initRes();
		}
		
		if(glowAlpha<1){
			glowAlpha += 0.1f;
			if(glowAlpha>1) glowAlpha=1;
		}
		// The glow alpha multiplies the current alpha and is restored right after, so only the
		// glow sprite fades.
		float oldAlpha = g.a;
		g.setAlpha(oldAlpha*glowAlpha);
		anim.getAction(1).getFrame(19).paintFrame(g, area[0].centerX(), area[0].centerY(), Global.MAIN_LOOP_N, false, 5.0f, 5.0f);
		g.setAlpha(oldAlpha);
		anim.getAction(1).getFrame(120).paintNinePatchP(g, area[0].centerX(), area[0].centerY(), area[0].width+32, area[0].height+32, 0.4f);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
		rewardList.paint(g, 0, 0);
		
		mm.button.getAction(3).getFrame(okPressed?1:0).paintFrame(g, area[2]);
		
		// Lan.TYPE 2 gets a smaller title size of 28; every other value uses 32.
		if(Lan.TYPE==2){
			MGC2Game.font.setSize(28);
		}else{
			MGC2Game.font.setSize(32);
		}
		MGC2Game.font.drawBorderedStringWidth(g, title, area[3].centerX(), area[3].centerY(), 3, 0xa6230f, 0xffffff, 2);
		mm.font.setSize(32);
		mm.font.drawBorderedString(g, Lan.borrow[4][0], area[2].centerX(), area[2].centerY()+(okPressed?-5:-10), 3,0x138200,0xffffff);

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public boolean pointerPressed(float mx, float my) {
		if(anim==null) return true;
		if(area[4].contains(mx, my)){
			listPressed = true;
			rewardList.pointerPressed(mx, my);
		}else if(area[2].contains(mx, my)){
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		// Apart from the checks above, any press outside area[0] arms the
		// close-by-tapping-outside.
		if(!area[0].contains(mx, my)){
			outPressed = true;
		}
		return super.pointerPressed(mx, my);
	}

	public boolean pointerDragged(float mx, float my) {
		if(anim==null) return true;
		if(listPressed){
			rewardList.pointerDragged(mx, my);
		}
		return super.pointerDragged(mx, my);
	}

	public boolean pointerReleased(float mx, float my) {
		if(anim==null) return true;
		if(listPressed){
			rewardList.pointerReleased(mx, my);
		}
		if(okPressed){
			if(area[2].contains(mx, my)){
				mm.setActionTriggered();
				hide(true);
				callback.callback(10);
			}
		}
		// Closing from outside needs both the press and the release outside area[0]. A drag that
		// starts inside and ends outside does nothing.
		if(!area[0].contains(mx, my) && outPressed){
			mm.setActionTriggered();
			hide(true);
			callback.callback(10);
		}
		
		// All flags reset on every release, so the next gesture starts unarmed.
		outPressed = false;
		okPressed = false;
		listPressed = false;
		return super.pointerReleased(mx, my);
	}

}
