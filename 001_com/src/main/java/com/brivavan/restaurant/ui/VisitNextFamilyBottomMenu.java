/*
 * Draws a bottom bar for visiting families: the avatar for the id next to the visited family, two
 * icons, and tap reporting to a listener. It uses the same one-step vertical slide, cached Avatar
 * and press-then-release pairing as the user visit bar. The placeholder frame comes from its own
 * UI_Family sprites.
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

public class VisitNextFamilyBottomMenu extends MainBottomMenu {

	public Avatar avatar;
	
	public VisitNextFamilyBottomMenu(MGC2MapManager mm, CollisionArea bg, CollisionArea[] area, int[] icon) {
		super();
		this.mm = mm;
		bgArea = new CollisionArea[1];
		bgArea[0] = bg;
		
		this.area = area;
		this.icon = icon;
		
		itemPressed = new boolean[area.length];
		anim = new Playerr(Sys.spriteRoot + "UI_Menu"
				+ MGC2MapManager.getDeviceResStr(), true, true);
		// Unlike the menu sprites, this path has no device resource suffix appended.
		familyAnim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
	}
	public Playerr familyAnim;
	public void paint(Graphics g,float offsetX,float offsetY){
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
		}
		
		if(menuIn || menuOffsetIndex > 0){
			anim.getAction(3).getFrame(1).paintNinePatch(g, Global.halfHUDW + bgArea[0].centerX(), Global.halfHUDH + bgArea[0].centerY() + menuOffset[menuOffsetIndex], bgArea[0].width, bgArea[0].height);
				
			// The id comes from getFamilyNextTo for the visited family's id. The avatar is
			// requested with type 1 here, against 0 in the user bar, and is replaced only when
			// this id changes.
			int userId = mm.user.getFamilyNextTo(mm.visitFamilyData.getFamilyId(),false);
			if(avatar != null && avatar.getUserId() == userId){
			}else{
				if(avatar != null) avatar.clear();
				avatar = Avatar.getAvatar(userId,1,mm.user.tryGetModifyAvatarTime(userId),0,1,true);
			}
			if(avatar == null || avatar.getImage() == null){
				if(avatar != null && avatar.loadingAvatar()){
					// The placeholder is drawn one unit left of area[1]'s centre. While loading,
					// the mm.bubble indicator frame is drawn on top at the centre with the same
					// MAIN_LOOP_N/15*45 value.
					familyAnim.getAction(1).getFrame(4).paintFrame(g, Global.halfHUDW + area[1].centerX()-1, Global.halfHUDH + area[1].centerY() + menuOffset[menuOffsetIndex],area[1].width * (selectedMenu == 0 ? 0.9f : 1.0f), area[1].height * (selectedMenu == 0 ? 0.9f : 1.0f));
					mm.bubble.getAction(3).getFrame(0).paintFrame(g, Global.halfHUDW + area[1].centerX(), Global.halfHUDH + area[1].centerY()+menuOffset[menuOffsetIndex], Global.MAIN_LOOP_N/15*45, true,1.0f, 1.0f);
				}else{
					familyAnim.getAction(1).getFrame(4).paintFrame(g, Global.halfHUDW + area[1].centerX()-1, Global.halfHUDH + area[1].centerY() + menuOffset[menuOffsetIndex],area[1].width * (selectedMenu == 0 ? 0.9f : 1.0f), area[1].height * (selectedMenu == 0 ? 0.9f : 1.0f));
				}
			}else{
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
		if(!menuIn){
			return false;
		}
		
		cx = x;
		cy = y;
		boolean hit = false;
		// Returns true as soon as the first containing area is found. The final return is reached
		// only when no area contains the point, and hit is then still false.
		for(int i=0;i<area.length;i++){
			if(area[i].contains(x, y)){
				itemPressed[i] = true;
				selectedMenu = i;
				SoundPlayer.play("btn_bubble2");
				return true;
			}
		}
		
		return hit;
	}
	
	public boolean pointerReleased(float x,float y,boolean execute){
		if(!menuIn){
			return false;
		}
		
		boolean hit = false;
		// Same release rule as the user bar: fire only for an item both pressed and released
		// inside its area. selectedMenu is cleared to -1 only when execute is true, and every
		// pressed flag is dropped.
		for(int i=0;i<area.length;i++){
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
			itemPressed[i] = false;
		}
		
		return hit;
	}
}
