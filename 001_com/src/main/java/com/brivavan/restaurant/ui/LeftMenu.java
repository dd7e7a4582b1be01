package com.brivavan.restaurant.ui;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

/**
 * Side menu that slides in from the left: visible items subtract the offset on x.
 */
public class LeftMenu extends MainBottomMenu {

	public LeftMenu(MGC2MapManager mm, CollisionArea[] area, CollisionArea[] bgArea,int[] icon) {
		super(mm, area, bgArea, icon);
	}

	@Override
	public void paint(Graphics g,float x,float y){
		if (menuIn) {
			if (menuOffsetIndex < menuOffset.length -1) {
				menuOffsetIndex++;
			}
		}
		else {
			if (menuOffsetIndex > 0) {
				menuOffsetIndex--;
			}
		}
		
		if (!menuIn && menuOffsetIndex <= 0) {
			return;
		}
		// Visibility is recomputed on every paint. When vipLevels is also set, it overwrites the
		// result for the same indexes. itemVisible must be at least as long as levels, vipLevels,
		// bgArea and icon.
		if(levels != null){
			int level = mm.user.getRestaurantLevel();
			for(int i=0;i<levels.length;i++){
				if(level >= levels[i]){
					itemVisible[i] = true;
				}else{
					itemVisible[i] = false;
				}
			}
		}
		if(vipLevels != null){
			int vipLevel = mm.user.getVipLevel();
			for(int i=0;i<vipLevels.length;i++){
				if(vipLevel >= vipLevels[i]){
					itemVisible[i] = true;
				}else{
					itemVisible[i] = false;
				}
			}
		}
		
		for (int i = 0; i < bgArea.length; i++) {
			if(itemVisible[i]){
				anim.getAction(3).getFrame(2).paintNinePatch(g, Global.halfHUDW + bgArea[i].centerX() - menuOffset[menuOffsetIndex], Global.halfHUDH + bgArea[i].centerY(), bgArea[i].width, bgArea[i].height);
			}
		}
		
		for (int i = 0; i < icon.length; i++) {
			if(itemVisible[i]){
				mm.lanRes.getAction(0).getFrame(icon[i]).paintFrame(g, Global.halfHUDW + area[i].centerX() - menuOffset[menuOffsetIndex], Global.halfHUDH  + area[i].centerY(),false, selectedMenu == i ? 0.9f : 1);
				// Unread badge shown only for positive counts.
				if (unreadSum[i] > 0) {
					anim.getAction(3).getFrame(0).paintFrame(g, Global.halfHUDW + area[i].centerX() + 40 - menuOffset[menuOffsetIndex], Global.halfHUDH  + area[i].centerY() - 20);
					mm.font.setSize(26);
					mm.whiteFont.drawString(g, unreadSum[i] + "", Global.halfHUDW + area[i].centerX() + 38 - menuOffset[menuOffsetIndex], Global.halfHUDH  + area[i].centerY() - 20, 3, 0.8f);
				}
			}else if(this.hideType == HIDE_TYPE_FORBIDDEN){
				// Grey tint for the locked icon. The alpha is kept and white is restored
				// afterwards.
				g.setColor(0.5f, 0.5f, 0.5f, g.a);
				// Skips an icon of -1 or one past the frame count.
				if(icon[i] != -1 && mm.lanRes.getAction(0).frames.length > icon[i]){
					float oHalfH = mm.lanRes.getAction(0).getFrame(icon[i]).modules[0].halfH;
					mm.lanRes.getAction(0).getFrame(icon[i]).paintFrame(g, Global.halfHUDW + area[i].centerX() , Global.halfHUDH + area[i].centerY()+menuOffset[menuOffsetIndex] ,false, selectedMenu == i? 0.9f : 1);
				}
				g.setColor(1.0f, 1.0f, 1.0f, g.a);
				anim.getAction(3).getFrame(5).paintFrame(g, Global.halfHUDW + area[i].centerX(), Global.halfHUDH  + area[i].centerY()+menuOffset[menuOffsetIndex]);
				mm.font.setSize(26);
				if(levels != null){
					mm.font.drawString(g, "Lv."+ levels[i] , Global.halfHUDW + area[i].centerX(), Global.halfHUDH + area[i].centerY()+menuOffset[menuOffsetIndex] + 38, 3);
				}else{
					mm.font.drawString(g, "VIP."+ vipLevels[i] , Global.halfHUDW + area[i].centerX(), Global.halfHUDH + area[i].centerY()+menuOffset[menuOffsetIndex] + 38, 3);
				}
			}else if(this.hideType == HIDE_TYPE_INVISIBLE){
				// invisible items are not drawn
			}
		}
	}
}
