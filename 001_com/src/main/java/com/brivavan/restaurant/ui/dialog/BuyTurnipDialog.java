/*
 * Shows a purchase dialog where the player picks how many of a fortune-cat item to buy. It
 * displays the item's icon and name, the chosen amount, and its cost: the user's stored turnip
 * price times that amount. Every position comes from the collision areas of one dialog sprite
 * frame, addressed by fixed slot numbers. Pointer presses set flags; paint reads them to draw
 * pressed buttons and to keep stepping the amount while plus or minus is held. A release commits
 * the purchase only if the press began and ended on confirm. setData must run before paint,
 * because it creates the icon sprite.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FortuneCatDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;

public class BuyTurnipDialog extends Notification{
	public MGC2MapManager mm;
	
	public UserBean userBean;
	
	private boolean okPressed;
	
	private boolean cancelPressed;
	
	private boolean addPressed;
	private boolean subPressed;
	public Playerr anim;
	public CollisionArea[] area;
	
	public int max;
	public int sum;
	public int itemId;
	public boolean editable;
	public Playerr icon;
	private long addPressTime;
	private long subPressTime;
	
	public BuyTurnipDialog(MGC2MapManager mm, UserBean userBean) {
		super();
		this.mm = mm;
		this.userBean = userBean;
		
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog",
				true, true);
		// Slot numbers as used below: 1 is the title, 2 the item panel, 3 the amount, 4 the price,
		// 5 confirm, 6 cancel, 7 minus and 8 plus.
		area = anim
				.getAction(0).getFrame(8)
				.getReformedCollisionAreas();
		
		appear = smallPanel;
	}
	
	/**
	 * A negative max is raised to 0. A fixed amount always equals max, and an editable one starts
	 * at 1, or at max when max is lower.
	 */
	public void setData(int itemId, int max,boolean editable) {
		if (max < 0) {
			max = 0;
		}
		this.itemId = itemId;
		this.max = max;
		this.editable = editable;
		
		if (!editable) {
			sum = max;
		}else{
			// This gives 0 when max is 0 and 1 otherwise, so the starting amount never exceeds
			// max.
			sum = Math.min(1, max);
		}
		
		icon = new Playerr(Sys.spriteRoot + "Icon_Cat", true, true, true);
	}

	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);

		// The backdrop is drawn 32 px wider and taller than slot 0.
		anim.getAction(1).getFrame(120).paintNinePatchP(g, area[0].centerX(), area[0].centerY()
				, area[0].width+32, area[0].height+32, 0.4f);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[9]);
		
		anim.getAction(1).getFrame(7).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(10).paintFrame(g, area[4]);
		anim.getAction(0).getFrame(8).paint(g);
		
		if(editable){
			anim.getAction(1).getFrame(8).paintFrame(g, area[7], subPressed?0.9f:1);
			anim.getAction(1).getFrame(9).paintFrame(g, area[8], addPressed?0.9f:1);
		}
		
		icon.getAction(itemId).getFrame(0).paintFrame(g, area[2],0,20);
		
		// Frame 1 is the pressed look and frame 0 the raised one; the labels below sit 8 px higher
		// while a button is not pressed.
		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g,
				area[5]);
		mm.button.getAction(25).frames[cancelPressed ? 1
				: 0].paintFrame(g, area[6]);
		
		//交易
		mm.font.setSize(36);
		mm.font.drawBorderedStringWidth(g, Lan.common[2][0],
				area[1].centerX(), area[1].centerY(),
				3, 0xa6230f,
				0xffffff, 2);
		
		//确认
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][0],
				area[5].centerX()+20, area[5].centerY()+(okPressed ? 0 : -8),
				3, 0x138200,
				0xffffff, 2);
		
		//取消
		mm.font.drawBorderedStringWidth(g, Lan.common[1][1],
				area[6].centerX()+20, area[6].centerY()+(cancelPressed ? 0 : -8),
				3, 0xd72020,
				0xffffff, 2);
		
		mm.font.setSize(24);
		mm.font.drawString(g, sum+"", area[3].centerX(),area[3].centerY(),  3, 0xffffff);
		
		mm.font.drawString(g, P_FortuneCatDef.datas.get(itemId).Name[Lan.TYPE], area[2].centerX(),area[2].y+20,  17, 0);
		// The cost is recomputed every frame from the current price, so it follows any change in
		// the stored price.
		mm.font.drawString(g, (userBean.getUserData().turnip_price * sum) +"", area[4].centerX()+15, area[4].centerY(),  3, 0);
		
		
		// After a 500 ms hold, each paint call steps the amount once. The step grows with the
		// amount: 1 below 100, 5 below 1000, 50 below 10000, and no change at 10000 or more.
		if(subPressed){
			if(System.currentTimeMillis()-subPressTime>500){
				if(sum>1){
					if(sum<100){
						sum--;
					}else if(sum<1000){
						sum-=5;
					}else if(sum<10000){
						sum-=50;
					}
					
				}
			}
		}else if(addPressed){
			if(System.currentTimeMillis()-addPressTime>500){
				if(sum<max){
					if(sum<100){
						sum++;
					}else if(sum<1000){
						sum+=5;
					}else if(sum<10000){
						sum+=50;
					}
				}
				// A large step can overshoot max. For example, with max 103 and sum 100, adding 5
				// gives 105, which is clamped back to 103.
				if(sum>max){
					sum = max;
				}
			}
		}
		
		g.setColor(0xffffff);
		// Restores white and the default transform so later drawing is not affected by this
		// dialog.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	


	/**
	 * Nulls each sprite after freeing it, so a second call skips it.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if(icon!=null){
			icon.clear();
			icon = null;
		}
	}

	public boolean pointerPressed(float x, float y) {
		if (area[5].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[6].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (editable && area[7].contains(x, y)) {
			// A tap steps the amount once right away; the timestamp starts the 500 ms delay before
			// repeating begins.
			subPressTime = System.currentTimeMillis();
			subPressed = true;
			if(sum>1){
				sum--;
			}
		}else if (editable && area[8].contains(x, y)) {
			addPressTime = System.currentTimeMillis();
			addPressed = true;
			if(sum<max){
				sum++;
			}
		}
		// Every press is also passed to the base notification, whether or not it hit a button.
		return super.pointerPressed(x, y);
	}
	
	public boolean pointerDragged(float x, float y) {
		return super.pointerDragged(x, y);
		
	}

	public boolean pointerReleased(float x, float y) {
		// The purchase goes out only when the release is still inside confirm. The dialog is
		// hidden first, then the current price and amount are sent.
		if (okPressed && area[5].contains(x, y)) {
			mm.setActionTriggered();
			hide(true);
			mm.client.buyTurnip(userBean.getUserId(), userBean.getUserData().turnip_price, sum);
		}else if(cancelPressed && area[6].contains(x, y)){
			mm.setActionTriggered();
			hide(true);
		}
		// All flags clear on any release, which also stops hold-repeat.
		subPressed = false;
		addPressed = false;
		
		okPressed = false;
		
		cancelPressed = false;
		
		return super.pointerReleased(x, y);
		
	}

}
