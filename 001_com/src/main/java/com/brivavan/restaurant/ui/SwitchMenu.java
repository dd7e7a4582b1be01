/*
 * Draws a bottom menu whose backgrounds and icons slide horizontally, one step per paint call. A
 * numeric badge is drawn over any icon whose unread count is above zero.
 */
package com.brivavan.restaurant.ui;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

public class SwitchMenu extends MainBottomMenu {
	public SwitchMenu(MGC2MapManager mm, CollisionArea[] bg, CollisionArea[] area, int[] icon) {
		super(mm, bg, area, icon);
	}
	
	public void paint(Graphics g,float offsetX,float offsetY){
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
		}
		
		if(menuIn || menuOffsetIndex > 0){
			// One nine-patch is drawn per background area, with the slide offset added to X rather
			// than Y.
			for(int i=0;i<bgArea.length;i++){
				anim.getAction(3).getFrame(2).paintNinePatch(g, Global.halfHUDW + bgArea[i].centerX() + menuOffset[menuOffsetIndex] , Global.halfHUDH + bgArea[i].centerY(), bgArea[i].width, bgArea[i].height);
			}
			for(int i=0;i<icon.length;i++){
				mm.lanRes.getAction(0).getFrame(icon[i]).paintFrame(g, Global.halfHUDW + area[i].centerX() + menuOffset[menuOffsetIndex], Global.halfHUDH + area[i].centerY(), false, selectedMenu == i ? 0.9f : 1.0f);
				// unreadSum and area are indexed by icon position, so both need at least
				// icon.length entries. The badge sits 40 right of and 20 above the icon centre,
				// and the count text is drawn 38 right on the same row.
				if(unreadSum[i] > 0){
					anim.getAction(3).getFrame(0).paintFrame(g, Global.halfHUDW + area[i].centerX()+40 + menuOffset[menuOffsetIndex], Global.halfHUDH + area[i].centerY()-20);
					mm.font.setSize(26);
					mm.whiteFont.drawString(g, unreadSum[i]+"",  Global.halfHUDW + area[i].centerX()+38+ menuOffset[menuOffsetIndex],Global.halfHUDH+ area[i].centerY()-20,3,0x00ffffff);
				}
			}
		}
	}
}
