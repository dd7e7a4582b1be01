/*
 * Shows the rating-up panel. The caller first passes the rewards and the new rating to setData.
 * The first paint then loads the sprites, reads the layout rectangles and builds the reward list.
 * A touch that starts in the list area goes to the list. A press and release on the OK button
 * sends code 10 through the callback and hides the dialog.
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

public class RestaurantRateUpDialog extends Notification{
	public Playerr anim;
	public CollisionArea[] area;
	public Playerr icon;
	public Playerr effect;
	
	/**
	 * Record where the current touch began. Each is set on press, read on drag and release, and
	 * reset at the end of every release.
	 */
	private boolean okPressed,listPressed;
	
	public RewardList rewardList;
	public ArrayList<RewardBean> data;
	public int rateLevel;
	
	/**
	 * setData sets step to UPGRADE_REWARD, the only value the paint and pointer code act on.
	 */
	private static final int UNLOCK_FURNITURE = 0,UNLOCK_DISH = 1,UPGRADE_REWARD = 2;
	private int step;
	
	public MGC2MapManager mm;
	public RestaurantRateUpDialog(MGC2MapManager mm){
		this.mm = mm;
		
		appear = bigPanel;
		
		SoundPlayer.play("cafe_lup");
	}
	
	public void clear(){
		super.clear();
		if(anim!=null){
			anim.clear();
			anim = null;
		}
		if(icon!=null){
			icon.clear();
			icon = null;
		}
		if(effect!=null){
			effect.clear();
			effect = null;
		}
		
		if(rewardList!=null){
			rewardList.clear();
			rewardList = null;
			// data is the same list object given to setData, so this also empties the caller's
			// list.
			data.clear();
		}
	}
	
	private void initRes(){
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Frame 90 of action 0 carries the whole layout: 0 badge, 1 level, 2 and 3 panels (3 is
		// also the list bounds), 4 title, 5 OK button.
		CollisionArea[] cas = anim.getAction(0).getFrame(90).getReformedCollisionAreas();
		area = cas;
		
		icon = new Playerr(Sys.spriteRoot + "Icon_Reward", true, true);
		effect = new Playerr(Sys.spriteRoot + "Effects", true, true);
		
		// setData must run before the first paint, because the list is built here from data.
		rewardList = new RewardList(mm, area[3].bigger(-10, -10), data);
	}
	
	public void setData(ArrayList<RewardBean> data, int rateLevel){
		this.data = data;
		this.rateLevel = rateLevel;
		step = UPGRADE_REWARD;
	}
	
	public void paint(Graphics g, float mapX, float mapY) {
		if(cleared) return;
		super.paint(g, mapX, mapY);
		// Resources load lazily on the first paint, so the pointer handlers ignore touches until a
		// frame has been drawn.
		if(anim==null){
			initRes();
		}
		
		effect.getAction(36).getFrame(0).paintFrame(g, Global.halfHUDW, Global.halfHUDH, Global.MAIN_LOOP_N, true, 1.0f, 1.0f);
		
		mm.lanRes.getAction(35).getFrame(3).paintFrame(g, area[0].centerX(), area[0].centerY(), 1.0f);
		
		// rateLevel is the frame index of action 2, so it must be within that action's frame
		// count.
		anim.getAction(2).getFrame(rateLevel).paintFrame(g, area[1].centerX(), area[1].centerY(), 1.0f);
		
		anim.getAction(1).getFrame(120).paintNinePatch(g, area[2], 0.4f);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		if(step == UPGRADE_REWARD){
			rewardList.paint(g, 0, 0);
		}
		
		mm.button.getAction(3).getFrame(okPressed?1:0).paintFrame(g, area[5]);
		
		MGC2Game.font.setSize(36);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.borrow[4][1], area[4].centerX(), area[4].centerY(), 3, 0xa6230f, 0xffffff, 2);
		mm.font.setSize(32);
		// The label sits 10 px above the button centre, or 5 px when pressed, so it drops with the
		// pressed button frame.
		mm.font.drawBorderedString(g, Lan.borrow[4][0], area[5].centerX(), area[5].centerY()+(okPressed?-5:-10), 3,0x138200,0xffffff);

		// Resetting colour and transform keeps this dialog's drawing state out of later painting.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public boolean pointerPressed(float mx, float my) {
		if(anim==null) return true;
		if(area[3].contains(mx, my)){
			listPressed = true;
			if(step == UPGRADE_REWARD){
				rewardList.pointerPressed(mx, my);
			}
		}else if(area[5].contains(mx, my)){
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(mx, my);
	}

	public boolean pointerDragged(float mx, float my) {
		if(anim==null) return true;
		if(listPressed){
			if(step == UPGRADE_REWARD){
				rewardList.pointerDragged(mx, my);
			}
		}
		return super.pointerDragged(mx, my);
	}

	public boolean pointerReleased(float mx, float my) {
		if(anim==null) return true;
		if(listPressed){
			if(step == UPGRADE_REWARD){
				rewardList.pointerReleased(mx, my);
			}
		}
		// OK fires only when both the press and the release fall inside area[5].
		if(okPressed){
			if(area[5].contains(mx, my)){
				if(step == UPGRADE_REWARD){
					mm.setActionTriggered();
					callback.callback(10);
					hide(true);
				}
			}
		}
		
		okPressed = false;
		listPressed = false;
		return super.pointerReleased(mx, my);
	}

}
