/*
 * Shows a modal panel listing exploration rewards with a confirm button, fading in a glow behind
 * it. setData must run before the first paint, because paint lazily builds the animation, layout
 * areas and list from the reward count. Touches are tracked with press flags that pointerReleased
 * consumes and resets. Confirming reports 21 to the callback, while pressing and releasing outside
 * the panel reports 10; both hide the dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.ExploreRewardList;

import java.util.ArrayList;

public class ExploreRewardDialog extends Notification {
	
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] area;
	public CollisionArea[] area1;
	public CollisionArea[] area2;
	public CollisionArea[] area3;
	public CollisionArea[] area4;
	public ExploreRewardList list;
	
	/**
	 * Read by initRes for its size, so it must be non-null before the first paint.
	 */
	private ArrayList<RewardBean> rewards;
	private boolean okPressed,outPressed,listPressed;
	/**
	 * Glow opacity factor that climbs from 0 to 1 across paints.
	 */
	private float color=0;
	
	public ExploreRewardDialog(MGC2MapManager mm) {
		this.mm = mm;
		this.appear = Notification.smallPanel;
	}
	
	private void initRes() {
		anim = new Playerr(Sys.spriteRoot+"UI_Dialog",true,true);
		// Each frame holds a layout variant; index 0 is the panel bounds, 1 the inner nine-patch,
		// 2 the confirm button, 3 the title and 4 the list region.
		area1 = anim.getAction(0).getFrame(32).getReformedCollisionAreas();
		area2 = anim.getAction(0).getFrame(15).getReformedCollisionAreas();
		area3 = anim.getAction(0).getFrame(30).getReformedCollisionAreas();
		area4 = anim.getAction(0).getFrame(31).getReformedCollisionAreas();
		// layout depends on how many rewards are shown
		if (rewards.size()<=1){
			area = area1;
		}else if (rewards.size()<=2){
			area = area2;
		}else if(rewards.size()==3){
			area = area3;
		}else {
			area = area4;
		}
		list = new ExploreRewardList(mm, area[4], rewards);
		
		SoundPlayer.play("get_reward");
	}
	
	public void setData(ArrayList<RewardBean> rewards){
		this.rewards = rewards;
	}
	
	@Override
	public void paint(Graphics g, float x, float y) {
		if(cleared) return;
		super.paint(g, x, y);
		// Also runs again after clear, which reloads resources and replays the reward sound.
		if(anim==null) initRes();
		// fade in the glow
		if (color<1) {
			color+=0.1f;
			if (color>1) {
				color = 1;
			}
		}
		// The glow alpha is scaled from the current alpha, which is then restored for the
		// remaining drawing.
		float alp = g.a;
		g.setAlpha(alp*color);
		anim.getAction(1).getFrame(19).paintFrame(g, area[0].centerX(),area[0].centerY(), Global.MAIN_LOOP_N, false, 5,5);
		g.setAlpha(alp);
		anim.getAction(1).getFrame(120).paintNinePatchP(g,area[0].centerX(), area[0].centerY(), area[0].width+32, area[0].height+32,0.4f);
		anim.getAction(1).getFrame(13).paintNinePatch(g,area[1]);
		list.paint(g, 0, 0);
		mm.button.getAction(3).getFrame(okPressed?1:0).paintFrame(g, area[2]);//确认
		if(Lan.TYPE==2){
			mm.font.setSize(24);
		}else{
			mm.font.setSize(32);
		}
		mm.font.drawBorderedStringWidth(g, Lan.explore[3][0], area[3].centerX(), area[3].centerY(), 3, 0xa6230f, 0xffffff,2);
		// Resets the size so the button label is not affected by the smaller title size.
		mm.font.setSize(32);
		mm.font.drawBorderedString(g, Lan.explore[3][1], area[2].centerX(), area[2].centerY()+(okPressed?-5:-10), 3, 0x138200, 0xffffff);
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		super.clear();
		if(anim!=null) {
			anim.clear();anim = null;
		}
	}
	
	@Override
	public boolean pointerPressed(float x, float y) {
		// Before the first paint, input is reported as handled but does nothing.
		if(anim==null) return true;
		if(area[2].contains(x,y)){
			okPressed=true;
			SoundPlayer.play("btn_bubble2");
		}else if(area[4].contains(x,y)){
			list.pointerPressed(x, y);
			listPressed = true;
		}
		// Checked independently, so a press outside the panel is recorded even alongside the
		// checks above.
		if(!area[0].contains(x,y)){
			outPressed = true;
		}
		return super.pointerPressed(x, y);
	}
	
	@Override
	public boolean pointerDragged(float x, float y) {
		if(anim==null) return true;
		if(listPressed){
			list.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}
	
	@Override
	public boolean pointerReleased(float x, float y) {
		if(anim==null) return true;
		if(listPressed){
			list.pointerReleased(x, y);
		}else if(area[2].contains(x,y)&&okPressed){
			mm.setActionTriggered();
			hide(true);
			callback.callback(21);
		}
		if(!area[0].contains(x,y)&&outPressed){
			mm.setActionTriggered();
			hide(true);
			callback.callback(10);
		}
		// Flags reset on every release, so each gesture starts clean.
		outPressed = false;
		okPressed = false;
		listPressed = false;
		return super.pointerReleased(x, y);
	}

}
