/*
 * Draws a bottom bar for visiting users: the avatar of the user who comes after the one being
 * visited, two icons, and tap reporting to a listener. Each paint call advances the vertical
 * slide, then works out the next user id from the list type the visit started from. It reuses a
 * cached Avatar until that id changes. pointerPressed and pointerReleased form a pair: an item
 * fires only when the same area is hit on both.
 */
package com.brivavan.restaurant.ui;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.userdata.Avatar;

public class VisitNextBottomMenu extends MainBottomMenu {

	/**
	 * Cached avatar of the next user. paint clears and replaces it whenever the computed user id
	 * differs from its own.
	 */
	public Avatar avatar;
	
	public VisitNextBottomMenu(MGC2MapManager mm, CollisionArea bg, CollisionArea[] area, int[] icon) {
		// Fields are filled here instead of through the other MainBottomMenu constructors. The
		// single background area is wrapped in a one-element array because paint reads bgArea[0].
		super();
		this.mm = mm;
		bgArea = new CollisionArea[1];
		bgArea[0] = bg;
		
		this.area = area;
		this.icon = icon;
		
		itemPressed = new boolean[area.length];
		anim = new Playerr(Sys.spriteRoot + "UI_Menu"
				+ MGC2MapManager.getDeviceResStr(), true, true);
	}
	
	public void paint(Graphics g,float offsetX,float offsetY){
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
		}
		
		if(menuIn || menuOffsetIndex > 0){
			anim.getAction(3).getFrame(1).paintNinePatch(g, Global.halfHUDW + bgArea[0].centerX(), Global.halfHUDH + bgArea[0].centerY() + menuOffset[menuOffsetIndex], bgArea[0].width, bgArea[0].height);
			// pick the next user from the list the current visit was started from
			int userId = mm.visit.getUserId();
			if (mm.client.currVisitType == 0) {
				userId = mm.user.getNextFollowUserId(mm.visit.getUserId(),mm.friendsDialog.followList.team);
			} else if (mm.client.currVisitType == 1) {
				userId = mm.user.getNextFansUserId(mm.visit.getUserId());
			} else if (mm.client.currVisitType == 2) {
				userId = mm.user.getNextVisitUserId(mm.visit.getUserId());
			} else if (mm.client.currVisitType == 4) {
				userId = mm.user.getNextTotalRankUserId(mm.visit.getUserId(),
						mm.rankType);
			} else if (mm.client.currVisitType == 3) {
				userId = mm.user.getNextRecommandUserId(mm.visit.getUserId());
			} else if (mm.client.currVisitType == 5) {
				userId = mm.user.getNextNearbyUserId(mm.visit.getUserId());
			} else if (mm.client.currVisitType == 6) {
				userId = mm.user.getNextSearchUserId(mm.visit.getUserId());
			} else if(mm.client.currVisitType == 8){
				userId = mm.user.getNextInviteUserId(mm.visit.getUserId());
			}else if(mm.client.currVisitType == 7){
				userId = mm.user.getNextBlackListUserId(mm.visit.getUserId());
			}else if(mm.client.currVisitType == 10){
				userId = mm.user.getNextFamilyListUserId(mm.visit.getUserId());
			}else if(mm.client.currVisitType == 12){
				userId = mm.user.getNextMessageListUserId(mm.visit.getUserId());
			}else if(mm.client.currVisitType == 11){
				userId = mm.user.getNextLotteryWinnerUserId(mm.visit.getUserId());
			}else if(mm.client.currVisitType == 13){
				userId = mm.user.getNextWaterUserId(mm.visit.getUserId());
			}else if(mm.client.currVisitType == 14){
				userId = mm.user.getNextManureUserId(mm.visit.getUserId());
			}else if(mm.client.currVisitType == 15){
				userId = mm.user.getNextTempUserId(mm.visit.getUserId());
			}else if(mm.client.currVisitType == 16){
				userId = mm.user.getNextContestUserId(mm.visit.getUserId());
			}else if(mm.client.currVisitType == 17){
				userId = mm.user.getNextThemeUserId(mm.visit.getUserId());
			}else if(mm.client.currVisitType == 18){
				userId = mm.user.getNextDetectiveListUserId(mm.visit.getUserId());
			}else if(mm.client.currVisitType == 19){
				userId = mm.user.getNextApprenticeListUserId(mm.visit.getUserId());
			}else if(mm.client.currVisitType == 20){
				userId = mm.user.getNextFinishApprenticeListUserId(mm.visit.getUserId());
			}
			
			// The empty branch keeps the cached avatar when it already belongs to userId, so the
			// image is not requested again on every frame.
			if(avatar != null && avatar.getUserId() == userId){
			}else{
				if(avatar != null) avatar.clear();
				avatar = Avatar.getAvatar(userId,0,mm.user.tryGetModifyAvatarTime(userId),0,1,true);
			}
			// Until an image exists, a gender-based placeholder fills area[1]: gender 0 uses frame
			// 0, any other value frame 1. While loading, a second frame is drawn over it with a
			// fourth argument of MAIN_LOOP_N/15*45 in integer math. For example, 31 gives 2*45 =
			// 90, so the value changes every 15 ticks.
			if(avatar == null || avatar.getImage() == null){
				if(avatar != null && avatar.loadingAvatar()){
					mm.bubble.getAction(2).getFrame(mm.user.getGender()==0?0:1).paintFrame(g, Global.halfHUDW + area[1].centerX(), Global.halfHUDH + area[1].centerY() + menuOffset[menuOffsetIndex],area[1].width * (selectedMenu == 0 ? 0.9f : 1.0f), area[1].height * (selectedMenu == 0 ? 0.9f : 1.0f));
					mm.bubble.getAction(3).getFrame(0).paintFrame(g, Global.halfHUDW + area[1].centerX(), Global.halfHUDH + area[1].centerY()+menuOffset[menuOffsetIndex], Global.MAIN_LOOP_N/15*45, true,1.0f, 1.0f);
				}else{
					mm.bubble.getAction(2).getFrame(mm.user.getGender()==0?0:1).paintFrame(g, Global.halfHUDW + area[1].centerX(), Global.halfHUDH + area[1].centerY() + menuOffset[menuOffsetIndex],area[1].width * (selectedMenu == 0 ? 0.9f : 1.0f), area[1].height * (selectedMenu == 0 ? 0.9f : 1.0f));
				}
			}else{
				// The avatar is sized to area[1] and shrinks to 0.9 while selectedMenu is 0, in
				// step with the icons drawn over area[0].
				g.drawImage(avatar.getImage(), Global.halfHUDW + area[1].centerX(), Global.halfHUDH + area[1].centerY() + menuOffset[menuOffsetIndex],area[1].width * (selectedMenu == 0 ? 0.9f : 1.0f), area[1].height * (selectedMenu == 0 ? 0.9f : 1.0f), 3);
			}
			mm.lanRes.getAction(0).getFrame(icon[0]).paintFrame(g, Global.halfHUDW + area[0].centerX(), Global.halfHUDH + area[0].centerY() + menuOffset[menuOffsetIndex], false, selectedMenu == 0 ? 0.9f : 1.0f);
			mm.lanRes.getAction(0).getFrame(icon[1]).paintFrame(g, Global.halfHUDW + area[0].centerX(), Global.halfHUDH + area[0].centerY() + menuOffset[menuOffsetIndex], false, selectedMenu == 0 ? 0.9f : 1.0f);
			
			for(int i=0;i<icon.length;i++){
				int iconId = icon[i];
			}
		}
	}
	
	public boolean pointerPressed(float x,float y){
		// Input is ignored once menuIn is false, even while the bar is still sliding out and
		// visible.
		if(!menuIn){
			return false;
		}
		
		cx = x;
		cy = y;
		boolean hit = false;
		// The break makes the first containing area win, so a press marks at most one item.
		for(int i=0;i<area.length;i++){
			if(area[i].contains(x, y)){
				itemPressed[i] = true;
				selectedMenu = i;
				SoundPlayer.play("btn_bubble2");
				hit = true;
				break;
			}
		}
		
		return hit;
	}
	
	public boolean pointerReleased(float x,float y,boolean execute){
		if(!menuIn){
			return false;
		}
		
		boolean hit = false;
		for(int i=0;i<area.length;i++){
			// An item fires only if it was pressed and the release is still inside its area. With
			// execute false, selectedMenu keeps the item highlighted and the listener is not
			// called. With execute true, the listener is called and selectedMenu is reset to -1.
			if(itemPressed[i] && area[i].contains(x, y)){
				selectedMenu = i;
				
				if(listener!=null && execute){
					listener.actionPerformed(selectedMenu);
				}
				
				if(execute){
					selectedMenu = -1;
				}
				
				hit = true;
			}
			// Every flag is cleared on each release, hit or not, so a press never carries into the
			// next gesture.
			itemPressed[i] = false;
		}
		
		return hit;
	}
}
