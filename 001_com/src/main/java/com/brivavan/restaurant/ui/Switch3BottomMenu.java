/*
 * Draws a three-tab bottom bar that slides vertically in and out. One chosen tab's icon is shown
 * in full colour and the other two through a gray shader. setSelected stores which tab is chosen.
 * Each paint call advances the slide animation by one step and then draws, so the slide speed
 * depends on how often paint is called. Background, areas, icons and slide state come from
 * MainBottomMenu.
 */
package com.brivavan.restaurant.ui;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.shader.Shaders;

public class Switch3BottomMenu extends MainBottomMenu{
	/**
	 * Tab drawn without the gray shader. paint handles only 0, 1 and 2; any other value leaves
	 * just the background drawn.
	 */
	private int selectedIndex;
	public Switch3BottomMenu(MGC2MapManager mm, CollisionArea[] bg, CollisionArea[] area, int[] icon) {
		super(mm, bg, area, icon);
	}
	
	
	public Switch3BottomMenu(MGC2MapManager mm, CollisionArea bg, CollisionArea[] area, int[] icon) {
		super(mm, bg, area, icon);
	}


	public void setSelected(int i)
	{
		selectedIndex = i;
	}
	@Override
	public void paint(Graphics g,float offsetX,float offsetY){
		// Moves one step per paint toward the last menuOffset entry while shown, and back toward 0
		// while hidden. This keeps the bar drawing during the slide out until the index reaches 0.
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
		}
		
		if(menuIn || menuOffsetIndex > 0){
			// The slide offset is added to Y for the background and every icon, so the whole bar
			// moves vertically as one piece.
			anim.getAction(3).getFrame(1).paintNinePatch(g, Global.halfHUDW + bgArea[0].centerX(), Global.halfHUDH + bgArea[0].centerY() + menuOffset[menuOffsetIndex], bgArea[0].width, bgArea[0].height);
			
			// the selected tab is drawn normally, the others grayed out
			if(selectedIndex == 0){
				
				// Grayed icons are drawn first, and the shader is set back to default before the
				// chosen icon, so that icon and anything painted afterwards is not grayed. An icon
				// whose index equals selectedMenu is drawn at 0.9 scale as press feedback.
				g.setShader(Shaders.grayShader);
				mm.lanRes.getAction(0).getFrame(icon[1]).paintFrame(g, Global.halfHUDW + area[1].centerX(), Global.halfHUDH + area[1].centerY() + menuOffset[menuOffsetIndex], false, selectedMenu == 1 ? 0.9f : 1.0f);
				mm.lanRes.getAction(0).getFrame(icon[2]).paintFrame(g, Global.halfHUDW + area[2].centerX(), Global.halfHUDH + area[2].centerY() + menuOffset[menuOffsetIndex], false, selectedMenu == 2 ? 0.9f : 1.0f);
			
				g.setShader(Shaders.defaultShader);
				mm.lanRes.getAction(0).getFrame(icon[0]).paintFrame(g, Global.halfHUDW + area[0].centerX(), Global.halfHUDH + area[0].centerY() + menuOffset[menuOffsetIndex], false, selectedMenu == 0 ? 0.9f : 1.0f);
				return;
			}else if(selectedIndex == 1){
				g.setShader(Shaders.grayShader);
				mm.lanRes.getAction(0).getFrame(icon[0]).paintFrame(g, Global.halfHUDW + area[0].centerX(), Global.halfHUDH + area[0].centerY() + menuOffset[menuOffsetIndex], false, selectedMenu == 0 ? 0.9f : 1.0f);
				mm.lanRes.getAction(0).getFrame(icon[2]).paintFrame(g, Global.halfHUDW + area[2].centerX(), Global.halfHUDH + area[2].centerY() + menuOffset[menuOffsetIndex], false, selectedMenu == 2 ? 0.9f : 1.0f);
			
				g.setShader(Shaders.defaultShader);
				mm.lanRes.getAction(0).getFrame(icon[1]).paintFrame(g, Global.halfHUDW + area[1].centerX(), Global.halfHUDH + area[1].centerY() + menuOffset[menuOffsetIndex], false, selectedMenu == 1 ? 0.9f : 1.0f);
				
				return;
			}else if(selectedIndex == 2){
				g.setShader(Shaders.grayShader);
				mm.lanRes.getAction(0).getFrame(icon[0]).paintFrame(g, Global.halfHUDW + area[0].centerX(), Global.halfHUDH + area[0].centerY() + menuOffset[menuOffsetIndex], false, selectedMenu == 0 ? 0.9f : 1.0f);
				mm.lanRes.getAction(0).getFrame(icon[1]).paintFrame(g, Global.halfHUDW + area[1].centerX(), Global.halfHUDH + area[1].centerY() + menuOffset[menuOffsetIndex], false, selectedMenu == 1 ? 0.9f : 1.0f);
			
				g.setShader(Shaders.defaultShader);
				mm.lanRes.getAction(0).getFrame(icon[2]).paintFrame(g, Global.halfHUDW + area[2].centerX(), Global.halfHUDH + area[2].centerY() + menuOffset[menuOffsetIndex], false, selectedMenu == 2 ? 0.9f : 1.0f);
			
			}
			
		}
	}
}
