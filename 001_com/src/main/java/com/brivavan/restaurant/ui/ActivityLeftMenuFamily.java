/*
 * Draws and handles touches for a slide-in activity menu with five logical items: activity, newbie
 * guide gift, cute outfit gift box, WeChat and back. Each paint moves menuOffsetIndex one step,
 * which slides the items horizontally and fades items 1 to 3. Shown items among 1 to 3 are packed
 * into consecutive slots from area[1], and the indexs tables give the same slot-to-item mapping
 * for touches. pointerPressed stores the logical item in selectedMenu, and pointerReleased passes
 * it to the listener.
 */
package com.brivavan.restaurant.ui;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

public class ActivityLeftMenuFamily extends MainBottomMenu{
	
	/**
	 * Opacity for items 1 to 3, indexed by menuOffsetIndex, so they fade in while the menu slides
	 * open and are invisible when it is fully closed.
	 */
	protected float[] menuAlpha = { 0, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f,0.91f,0.92f,0.92f,.93f,1f};
	

	/**
	 * Slot-to-item table used while both gifts remain, so each slot holds the item of the same
	 * number.
	 */
	private int indexs0[] = { 0,//活动
			1,// 新手攻略礼包
			2,// 可爱套装礼盒
			3,// 微信
			4,// 返回
	};
	
	// 已领取或已购买的项被移除，后面的项前移
	private int indexs1[] = { 0,
			3,
			-1,
			-1,
			4,
	};
	
	/**
	 * Used when level rewards are all claimed but package 20 is not: the gift box moves up to slot
	 * 1, WeChat to slot 2, and slot 3 is empty (-1).
	 */
	private int indexs2[] = { 0,
			2,
			3,
			-1,
			4,
	};
	
	/**
	 * Used while level rewards remain but package 20 is claimed: the newbie gift keeps slot 1 and
	 * WeChat moves to slot 2.
	 */
	private int indexs3[] = { 0,
			1,
			3,
			-1,
			4,
	};
	/**
	 * Animated newbie gift icon, loaded with the language resource suffix and released in clear.
	 */
	private Playerr newbiePkg;

	public ActivityLeftMenuFamily(MGC2MapManager mm, CollisionArea[] bgArea,
			CollisionArea[] area, int[] icon) {
		super(mm, bgArea, area, icon);
		newbiePkg=new Playerr(Sys.spriteRoot + "UI_Lan"+ MGC2MapManager.getLanResStr(), true, true);
	}

	
	@Override
	public void clear() {
		super.clear();
		if(newbiePkg!=null){
			newbiePkg.clear();
			newbiePkg=null;
		}
	}

	@Override
	public void paint(Graphics g, float offX, float offY) {
		// Step one frame per paint toward the end of menuOffset when opening and toward 0 when
		// closing, clamped at both ends.
		if (menuIn) {// 如果菜单打开
			if (menuOffsetIndex < menuOffset.length - 1) {
				menuOffsetIndex++;
			}
		} else {// 如果菜单关闭
			if (menuOffsetIndex > 0) {
				menuOffsetIndex--;
			}
		}

		// Keep drawing while closing so the slide-out finishes before the menu vanishes.
		if (menuIn || menuOffsetIndex > 0) {
			for (int i = 0; i < bgArea.length; i++) {
				if (itemVisible[i] == false) {
					continue;
				}
				Frame action = anim.getAction(3).getFrame(2);
				action.paintNinePatch(g, Global.halfHUDW + bgArea[i].centerX()
						- menuOffset[menuOffsetIndex],
						Global.halfHUDH + bgArea[i].centerY(),
						bgArea[i].width, bgArea[i].height);
			}			
			// k picks the slot for each shown item among 1 to 3; e.g. with level rewards claimed,
			// item 2 lands in area[1] and item 3 in area[2], matching indexs2.
			int k = 0;
			for (int i = 0; i < icon.length; i++) {
				if (itemVisible[i] == false) {
					continue;
				}
				// Activity and back keep their own slots and are not faded; the selected icon is
				// drawn at 0.9 scale as press feedback.
				if (i == 0 || i == 4) {
					mm.lanRes.getAction(0).getFrame(icon[i]).paintFrame(g,
							Global.halfHUDW + area[i].centerX()
									- menuOffset[menuOffsetIndex],
							Global.halfHUDH + area[i].centerY(), false,
							selectedMenu==i?0.9f:1f);
					
					// Badge is drawn 40 right of and 20 above the icon centre, with the count text
					// 2 units left of it.
					if (unreadSum[i] > 0) {
						anim.getAction(3)
								.getFrame(0)
								.paintFrame(
										g,
										Global.halfHUDW + area[i].centerX()
												+ 40
												- menuOffset[menuOffsetIndex],
										Global.halfHUDH + area[i].centerY()
												- 20);
						mm.font.setSize(26);
						mm.whiteFont.drawString(
								g,
								unreadSum[i] + "",
								Global.halfHUDW + area[i].centerX() + 38
										- menuOffset[menuOffsetIndex],
								Global.halfHUDH + area[i].centerY() - 20, 3, 0.8f);
					}
				} else if (i == 1
						&& !mm.user.allLevelRewardGetted()
						&& !mm.missionManager.isScriptRunning()) {// 新手攻略礼包
					k++;
					// Save the alpha so this item's fade is restored before the next item is
					// drawn.
					float a = g.a;
					g.setAlpha(menuAlpha[menuOffsetIndex]);
					
					newbiePkg.playAction(11, -1);
					if(selectedMenu==i){
						newbiePkg.setScale(0.9f);
					}else newbiePkg.setScale(1f);
					
					newbiePkg.paint(g, 	Global.halfHUDW + area[k].centerX() - menuOffset[menuOffsetIndex],
							Global.halfHUDH + area[k].centerY());
					
					if (unreadSum[i] > 0) {
						anim.getAction(3)
								.getFrame(0)
								.paintFrame(
										g,
										Global.halfHUDW + area[k].centerX()
												+ 40
												- menuOffset[menuOffsetIndex],
										Global.halfHUDH + area[k].centerY()
												- 20);
						mm.font.setSize(26);
						mm.whiteFont.drawString(
								g,
								unreadSum[i] + "",
								Global.halfHUDW + area[k].centerX() + 38
										- menuOffset[menuOffsetIndex],
								Global.halfHUDH + area[k].centerY() - 20, 3, 0.8f);
					}
					g.setAlpha(a);
				} else if(i==2&&!mm.user.gameData.packageGetted(20)&&!mm.missionManager.isScriptRunning()){//可爱套装礼包
					
					k++;
					float a = g.a;
					g.setAlpha(menuAlpha[menuOffsetIndex]);
					
					// Drawn twice at 0.75 scale behind the icon, once with 0 and once with
					// Global.MAIN_LOOP as the fourth argument.
					Frame k_flash = mm.dialog.getAction(1).getFrame(19);
					k_flash.paintFrame(g, 	Global.halfHUDW + area[k].centerX() - menuOffset[menuOffsetIndex],
							Global.halfHUDH + area[k].centerY() ,
							0,true, 0.75f, 0.75f );
					k_flash = mm.dialog.getAction(1).getFrame(19);
					k_flash.paintFrame(g, 	Global.halfHUDW + area[k].centerX() - menuOffset[menuOffsetIndex],
							Global.halfHUDH + area[k].centerY() ,
							Global.MAIN_LOOP,true, 0.75f, 0.75f );
					
					
					Frame f = mm.lanRes.getAction(0).getFrame(icon[i]);
					f.paintFrame(g, 	Global.halfHUDW + area[k].centerX() - menuOffset[menuOffsetIndex],
							Global.halfHUDH + area[k].centerY(), false,selectedMenu==i?0.9f:1f);
					if (unreadSum[i] > 0) {
						anim.getAction(3)
								.getFrame(0)
								.paintFrame(
										g,
										Global.halfHUDW + area[k].centerX()
												+ 40
												- menuOffset[menuOffsetIndex],
										Global.halfHUDH + area[k].centerY()
												- 20);
						mm.font.setSize(26);
						mm.whiteFont.drawString(
								g,
								unreadSum[i] + "",
								Global.halfHUDW + area[k].centerX() + 38
										- menuOffset[menuOffsetIndex],
								Global.halfHUDH + area[k].centerY() - 20, 3, 0.8f);
					}
					g.setAlpha(a);
				} else if (i==3&&!mm.missionManager.isScriptRunning()){//微信
					
					k++;
					float a = g.a;
					g.setAlpha(menuAlpha[menuOffsetIndex]);
					
					mm.lanRes.getAction(0).getFrame(icon[i]).paintFrame(g,
							Global.halfHUDW + area[k].centerX()
									- menuOffset[menuOffsetIndex],
							Global.halfHUDH + area[k].centerY(), false,
							selectedMenu==i?0.9f:1f);
					
					g.setAlpha(a);
				}			
			}

		}
	}			
	

	@Override
	public boolean pointerPressed(float x, float y) {
		if (menuIn == false) {
			return false;
		}
		// Pick the table matching the packing that paint uses for the current claim state.
		int[] indexs = indexs0;
		if(mm.user.allLevelRewardGetted()){
			if(mm.user.gameData.packageGetted(20)){
				indexs = indexs1;
			}else{
				indexs = indexs2;
			}
		}else{
			if(mm.user.gameData.packageGetted(20)){
				indexs = indexs3;
			}
		}

		for (int i = 0; i < area.length; i++) {
			if (area[i].contains(x, y)) {
				// While a script runs, touching slots 1 to 3 ends the search with no press.
				if ((i == 1||i==2||i==3)
						&& mm.missionManager.isScriptRunning()) {
					return false;
				}
				int index = indexs[i];
				boolean pressed = true;
				// Items 1 and 2 are rechecked against their claim flags, and -1 slots are skipped
				// so later slots are still tested.
				if(index==1){
					if(mm.user.allLevelRewardGetted()){
						pressed = false;
					}
				}else if(index==2){
					if(mm.user.gameData.packageGetted(20)){
						pressed = false;
					}
				}else if(index==3){
					pressed = true;
				}else{
					if(index==-1){
						pressed = false;
					}
				}
				if(pressed==false){
					continue;
				}
				
				// 点中并且是允许点的
				itemPressed[i] = true;
				// itemPressed is kept per slot, but selectedMenu holds the logical item id that
				// paint compares and the listener receives.
				selectedMenu = index;
				SoundPlayer.play("btn_bubble2");
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (menuIn == false) {
			return false;
		}
		boolean pressedAll = false;
		for (int i = 0; i < area.length; i++) {
			// The release must land in a pressed slot; every flag is cleared anyway, so dragging
			// off cancels the press.
			if (itemPressed[i] && (area[i].contains(x, y))) {
				if (listener != null) {
					listener.actionPerformed(selectedMenu);
				}
				mm.setActionTriggered();
				selectedMenu = -1;
				pressedAll = true;
			}
			itemPressed[i] = false;
		}
		return pressedAll;
	}

	@Override
	public boolean inArea(float x, float y) {
		if (menuIn == false) {
			return false;
		}
		int[] indexs = indexs0;
		if(mm.user.allLevelRewardGetted()){
			if(mm.user.gameData.packageGetted(20)){
				indexs = indexs1;
			}else{
				indexs = indexs2;
			}
		}else{
			if(mm.user.gameData.packageGetted(20)){
				indexs = indexs3;
			}
		}
		// Same hit test as pointerPressed without side effects, but a running script disables
		// items 1 to 3 one by one instead of ending the search.
		for (int i = 0; i < area.length; i++) {
			if (area[i].contains(x, y)) {
				int index = indexs[i];
				boolean pressed = true;
				if(index==1){
					if(mm.user.allLevelRewardGetted() || mm.missionManager.isScriptRunning()){
						pressed = false;
					}
				}else if(index==2){
					if(mm.user.gameData.packageGetted(20) || mm.missionManager.isScriptRunning()){
						pressed = false;
					}
				}else if(index==3){
					if(mm.missionManager.isScriptRunning()){
						pressed = false;
					}
				}else if(index==-1){
					pressed = false;
				}
				if(pressed==false){
					continue;
				}
				// 点中并且是允许点的
				return true;
			}
		}
		return false;
	}
}
