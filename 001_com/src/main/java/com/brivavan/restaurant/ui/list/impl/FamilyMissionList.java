/*
 * Builds and draws a list of family missions, with one row for each entry in FM_Mission.datas. The
 * constructor loads the UI_Family and Icon_Mission sprites and reads the row layout slots from
 * frame 10 of action 0. initData wraps every mission bean in a FamilyMissionItem and passes them
 * to setListItems. Each item paints a background, an icon, a progress bar, a reward, the mission
 * name and a button. A pressed flag, set in pointerPressed and cleared in pointerReleased, picks
 * how the button is drawn.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Mission;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class FamilyMissionList extends List{

	private MGC2MapManager mm = MGC2MapManager.instance;
	private Playerr anim;
	private Playerr icon;
	private CollisionArea[] areas;
	private CollisionArea[] listArea;
	
	public FamilyMissionList(CollisionArea paintArea) {
		super(paintArea);
		
		anim = new Playerr(Sys.spriteRoot + "UI_Family",true,true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Mission",true,true);
		areas = anim.getAction(0).getFrame(9).getCollisionAreas();
		// Slot positions are relative to a row's origin, so drawItem adds the row's x and y to
		// every slot it uses.
		listArea = anim.getAction(0).getFrame(10).getCollisionAreas();
	}
	
	@Override
	public void initData() {
		ArrayList<ListItem> objs = new ArrayList<ListItem>();
		for(int i = 0;i<FM_Mission.datas.size();i++) {
			FM_Mission.FM_MissionDefBean data = FM_Mission.datas.get(i);
			objs.add(new FamilyMissionItem(data));
		}
		// Row height is slot 0's height plus 10, so a 120-pixel slot gives 130-pixel rows.
		setListItems(objs, listArea[0].getIntHeight()+10, 1, true);
	}
	
	class FamilyMissionItem extends ListItem{

		private FM_Mission.FM_MissionDefBean missBean;
		private float drawx;
		private float drawy;

		/**
		 * True after a press lands inside slot 1. drawItem then uses button frame 1 instead of 0
		 * and raises the label 2 pixels instead of 6.
		 */
		private boolean iDaCheng = false;
		
		public FamilyMissionItem(FM_Mission.FM_MissionDefBean ob) {
			this.missBean = ob;
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			
			// Kept so the pointer handlers can turn screen coordinates back into row-relative ones
			// for slot hit tests.
			drawx = x;
			drawy = y;
			
			mm.dialog.getAction(1).getFrame(17).paintNinePatch(g, x+listArea[0].centerX(), y+listArea[0].centerY(),listArea[0].width,listArea[0].height);
			
			//图标
			icon.getAction(0).getFrame(1).paintFrame(g, listArea[2].centerX()+x, listArea[2].centerY()+y);
			
			//进度条
			anim.getAction(1).getFrame(15).paintNinePatch(g, listArea[4].centerXInt()+x, listArea[4].centerYInt()+y,listArea[4].width,listArea[4].height);
			// The module is picked from frame 13 by the mission's Icon field, so Icon must be a
			// valid module index there.
			g.drawRegionPercent(anim.getAction(1).getFrame(13).modules[missBean.Icon].getTextureRegion(), listArea[4].centerX()+x, listArea[4].centerYInt()+y, 3, 0.5f);
			mm.font.setSize(24);
			mm.font.drawString(g, "5/10", listArea[4].centerX()+x, listArea[4].centerY()+y, 6);
			
			//基础奖励
			anim.getAction(1).getFrame(18).paintNinePatch(g, listArea[6].centerX()+x, listArea[6].centerY()+y,listArea[6].width,listArea[6].height+5);
			anim.getAction(1).getFrame(16).paintFrame(g, listArea[7].centerX()+x, listArea[7].centerY()+y);
			g.setColor(0x138200);
			mm.font.drawString(g, "+1000", listArea[8].x+x, listArea[8].centerY()+y, 6);
			g.setColor(1f, 1f, 1f, 1f);
			
			// The localized name is chosen by Lan.TYPE and prefixed with a colour code for
			// drawStringWithColor.
			String missionName = "#bf913b" + missBean.MissionName[Lan.TYPE];
			String tips = missBean.Tips;
			
			mm.font.setSize(32);
			// Measured at size 32. If the text is wider than slot 9 minus 20, the font is scaled
			// down to fit: 400 wide in a 300 slot gives a limit of 280 and a scale of 0.7.
			float w = mm.font.getWidth(missionName+tips);
			float max = listArea[9].width-20;
			if(w>max) {
				mm.font.setScale(max/w);
			}
			mm.font.drawStringWithColor(g, missionName+tips,
					listArea[9].x + x, listArea[9].centerY() + y, 6, listArea[9].width);
			
			String str5 = Lan.family[10][1];
			//我答应按钮
			mm.button.getAction(124).getFrame(iDaCheng?1:0).paintFrame(g, listArea[1].centerX()+x, listArea[1].centerY()+y, listArea[1].width, listArea[1].height);
			mm.font.setSize(28);
			w = mm.font.getWidth(str5);
			// The width limit comes from slot 1, where the label is drawn.
			max = listArea[1].width-20;
			if(w>max) mm.font.setScale(max/w);
			// The label sits 15 pixels right of the slot centre and moves 4 pixels lower while
			// pressed, following the pressed button frame.
			mm.font.drawBorderedStringWidth(g, str5, listArea[1].centerX()+x+15, listArea[1].centerY()+y+(iDaCheng?-2:-6), 3, 0x138200, 0xffffff,2);
		}

		@Override
		public void clear() {
			super.clear();
		}

		@Override
		public void pointerDragged(float xx, float yy) {
			super.pointerDragged(xx, yy);
		}

		@Override
		public void pointerPressed(float xx, float yy) {
			super.pointerPressed(xx, yy);
			
			// Hit test in row coordinates: for a row drawn at y=200, a press at y=230 tests y=30
			// against slot 1.
			if(listArea[1].contains(xx-drawx,yy-drawy)) {
				iDaCheng = true;
			}
		}

		@Override
		public void pointerReleased(float xx, float yy, boolean mouseOn) {
			super.pointerReleased(xx, yy, mouseOn);
			
			listArea[1].contains(xx-drawx,yy-drawy);
			// Cleared on every release, wherever the pointer ends up.
			iDaCheng = false;
		}
	}
}
