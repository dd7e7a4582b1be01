/*
 * Shows a dialog for choosing how many of one item to sell, and sends the sale at the user's
 * current turnip price. setData must run before the first paint, because it chooses the amount and
 * creates the icon player that paint draws. paint draws the panel and the running total, and also
 * repeats the minus or plus step while either button is held. pointerPressed records which button
 * is down and makes the first step. pointerReleased sends the sale or closes the dialog, then
 * clears every press flag.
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

public class SellTurnipDialog extends Notification {
	
	/**
	 * Created in setData, not in the constructor, so it stays null until setData is called.
	 */
	public Playerr icon;
	public Playerr anim;
	public MGC2MapManager mm;
	public CollisionArea[] area;
	private boolean okPressed;
	private boolean cancelPressed;
	/**南瓜的itemId*/
	public int itemId;
	/** 拥有的数量*/
	public int max;
	/** 可选择的出售数量*/
	public int sum;
	/** 可编辑*/
	public boolean editable;
	
	public UserBean userBean;
	private long subPressTime;
	private boolean subPressed;
	private long addPressTime;
	private boolean addPressed;
	
	public SellTurnipDialog(MGC2MapManager mm,UserBean userBean) {
		this.mm = mm;
		this.userBean = userBean;
		
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(8).getReformedCollisionAreas();
		
		appear = smallPanel;
	}
	
	/**
	 * 
	 * @param itemId
	 * @param max
	 * @param editable 为true可更改出售的数量，为false使用全部数量
	 */
	public void setData(int itemId, int max, boolean editable){
		if(max<0){
			max=0;
		}
		this.itemId = itemId;
		this.max = max;
		this.editable = editable;
		if(!editable){
			this.sum = max;
		}else{
			sum = 1;
		}
		if(sum > max){
			sum = max;
		}
		this.icon = new Playerr(Sys.spriteRoot + "Icon_Cat", true, true, true);
	}
	
	@Override
	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);
		
		anim.getAction(1).getFrame(120).paintNinePatchP(g, area[0].centerX(), area[0].centerY(), area[0].width+32, area[0].height+32, 0.4f);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[9]);
		anim.getAction(1).getFrame(7).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(10).paintFrame(g, area[4]);
		
		anim.getAction(0).getFrame(8).paint(g);
		
		if(editable){
			anim.getAction(1).getFrame(8).paintFrame(g, area[7], subPressed?0.9f:1);
			anim.getAction(1).getFrame(9).paintFrame(g, area[8], addPressed?0.9f:1);
		}
		
		icon.getAction(itemId).getFrame(0).paintFrame(g, area[2], 0, 20);
		
		mm.button.getAction(24).frames[okPressed?1:0].paintFrame(g, area[5]);
		mm.button.getAction(25).frames[cancelPressed?1:0].paintFrame(g, area[6]);
		
		// The font object is shared through mm, so its size is set again before each group of
		// strings.
		mm.font.setSize(36);
		mm.font.drawBorderedStringWidth(g, Lan.common[2][2], area[1].centerX(), area[1].centerY(), 3,0xA6230F,0xFFFFFF,2);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][0], area[5].centerX()+20, area[5].centerY()+(okPressed?0:-8), 3,0x138200,0xFFFFFF,2);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][1], area[6].centerX()+20, area[6].centerY()+(cancelPressed?0:-8), 3,0xD72020,0xFFFFFF,2);
		mm.font.setSize(24);

		mm.font.drawString(g, sum+"", area[3].centerX(), area[3].centerY(), 3, 0xFFFFFF);
		mm.font.drawString(g, P_FortuneCatDef.datas.get(itemId).Name[Lan.TYPE], area[2].centerX(), area[2].y+20, 17, 0);
		// The total is price times amount; for example, a price of 90 with sum 4 shows 360.
		mm.font.drawString(g, userBean.getUserData().turnip_price * sum+"", 15+area[4].centerX(), area[4].centerY(), 3, 0);
		
		// holding a button changes the amount faster the larger it is
		if(subPressed){
			if(System.currentTimeMillis() - subPressTime > 500){
				if(sum > 1){
					if(sum < 100){
						sum--;
					}else if(sum < 1000){
						sum -=5;
					}else if(sum < 10000){
						sum -=50;
					}
				}
			}
		}else{
			if(addPressed){
				if(System.currentTimeMillis() - addPressTime > 500){
					if(sum < max){
						if(sum < 100){
							sum++;
						}else if(sum < 1000){
							sum +=5;
						}else if(sum < 10000){
							sum +=50;
						}
					}
					// A step of 5 or 50 can pass max, so the result is cut back to max.
					if(sum>max){
						sum = max;
					}
				}
			}
		}
		
		// Colour and transform go back to their defaults so later painting is not tinted or
		// shifted.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		// icon stays null if setData was never called.
		if(icon !=null){
			icon.clear();
			icon = null;
		}
	}
	
	@Override
	public boolean pointerPressed(float x, float y) {
		if(area[5].contains(x, y)){
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		}else if(area[6].contains(x, y)){
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		}else if(editable && area[7].contains(x, y)){
			subPressTime = System.currentTimeMillis();
			subPressed = true;
			if(sum > 1){
				sum--;
			}
		}else if(editable && area[8].contains(x, y)){
			addPressTime = System.currentTimeMillis();
			addPressed = true;
			if(sum < max){
				sum++;
			}
		}
		return super.pointerPressed(x, y);
	}
	
	@Override
	public boolean pointerDragged(float x, float y) {
		return super.pointerDragged(x, y);
	}
	
	@Override
	public boolean pointerReleased(float x, float y) {
		// OK only acts when both the press and the release land on the button. A sum of 0 closes
		// the dialog without sending a sale.
		if(okPressed && area[5].contains(x, y)){
			mm.setActionTriggered();
			hide(true);
			//出售
			if(sum>0){
				mm.client.sellTurnip(userBean.getUserId(), userBean.getUserData().turnip_price, sum);
			}
		}else if(cancelPressed && area[6].contains(x, y)){
			mm.setActionTriggered();
			hide(true);
		}
		// The flags are cleared wherever the pointer is released, which also stops the hold repeat
		// in paint.
		subPressed = false;
		addPressed = false;
		okPressed = false;
		cancelPressed = false;
		return super.pointerReleased(x, y);
	}
}
