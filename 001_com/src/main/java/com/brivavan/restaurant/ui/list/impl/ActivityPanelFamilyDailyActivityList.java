/*
 * Builds a scrolling list of the player's family daily missions from
 * mm.user.gameData.dailyFamilyEvent and pairs each one with its FM_Mission definition by id. It
 * uses the same shared UI_Activity row layout and sprite loading as the personal daily list. Each
 * row's button has three states: already rewarded, finished and waiting for its reward, or
 * unfinished. A finished mission's button asks the client for the reward. An unfinished mission's
 * button sends the player to the mission's target state, first returning home or to the own cafe
 * when needed. clear releases both sprites.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Mission;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class ActivityPanelFamilyDailyActivityList extends List{
	public MGC2MapManager mm;
	public Playerr ui;
	public Playerr icon;
	
	public CollisionArea uiArea[];
	
	public ActivityPanelFamilyDailyActivityList(MGC2MapManager mm,CollisionArea area){
		super(area);
		
		this.mm=mm;
		icon=new Playerr(Sys.spriteRoot+"Icon_Mission",true,true);
		ui=new Playerr(Sys.spriteRoot+"UI_Activity",true,true);
		uiArea=ui.getAction(0).getFrame(5).getCollisionAreas();
		initData();
	}
	
	public void initData(){
		// Uses List.clear, not the override below, so the sprites that rows draw with stay loaded
		// across rebuilds.
		super.clear();
		ArrayList<ListItem> dataItems=new ArrayList<ListItem>();
		ListItem item;
		
		for(int i=0;i<mm.user.gameData.dailyFamilyEvent.size();i++){
			DailyEventBean bean=mm.user.gameData.dailyFamilyEvent.get(i);
			FM_Mission.FM_MissionDefBean def=FM_Mission.datas.get(bean.id);
			item=new ActivityPanelDailyItem();
			item.setSize(uiArea[0].getHeight());
			// The id is the row's position in dailyFamilyEvent.
			item.id=i;
			((ActivityPanelDailyItem)item).def=def;
			((ActivityPanelDailyItem)item).bean=bean;
			((ActivityPanelDailyItem)item).itemArea=uiArea;
			dataItems.add(item);
		}
		
		setListItems(dataItems,uiArea[0].getHeight(),1,true);
	}
	
	class ActivityPanelDailyItem extends ListItem{
		public CollisionArea itemArea[];
		public FM_Mission.FM_MissionDefBean def;
		public DailyEventBean bean;
		private float pressX;
		private float pressY;
		private boolean buttonPressed;

		@Override
		public void drawItem(Graphics g, float centerX, float centerY) {
			super.drawItem(g, centerX, centerY);
			
			ui.getAction(1).getFrame(0).paintNinePatch(g, centerX+itemArea[1].centerX(),centerY+itemArea[1].centerY(), itemArea[1].width, itemArea[1].height);
			ui.getAction(1).getFrame(15).paintNinePatch(g, centerX+itemArea[3].centerX(),centerY+itemArea[3].centerY(), itemArea[3].width, itemArea[3].height);
			
			icon.getAction(0).getFrame(def.Icon).paintFrame(g, centerX+itemArea[2].centerX(),centerY+itemArea[2].centerY(),0.75f);
			
			// The name font drops to 20 for Lan.TYPE 2 here, smaller than the 22 that the other
			// text uses.
			if (Lan.TYPE==2)
				mm.font.setSize(20);
			else
				mm.font.setSize(24);
			mm.font.drawStringWithColor(g, "#3e8eff"+def.MissionName[Lan.TYPE], itemArea[4].x+centerX, itemArea[4].centerY()+centerY, 6, 999f);
			
			ui.getAction(1).getFrame(3).paintNinePatch(g, itemArea[5].centerXInt()+centerX,itemArea[5].centerYInt()+centerY, itemArea[5].width, itemArea[5].height);
			// Float division gives the filled share of the bar; for example, 5 of 20 draws 0.25 of
			// the region.
			float percent=(bean.value+0.0f)/bean.finishValue;
			g.drawRegionPercent(ui.getAction(1).getFrame(12).modules[0].getTextureRegion(), itemArea[5].centerX()+centerX,itemArea[5].centerYInt()+centerY, 3, percent);
			mm.whiteFont.drawString(g, bean.value+"/"+bean.finishValue, itemArea[5].centerX()+centerX,itemArea[5].centerYInt()+centerY, 3,0.8f);
			
			mm.font.setSize(24);
			// Rewarded is checked before finished, so a rewarded mission shows the grey label
			// whatever its progress.
			if (bean.isRewarded()){
				mm.button.getAction(100).getFrame(buttonPressed?1:0).paintFrame(g,itemArea[6].centerX()+centerX, itemArea[6].centerY()+centerY);
				mm.font.drawBorderedStringWidth(g, Lan.activity[0][4], itemArea[6].centerX()+centerX, itemArea[6].centerY()+centerY+(buttonPressed?-3:-6), 3, 0x656565, 0xffffff, 2);
			}else{
				if (bean.isFinished()){
					mm.button.getAction(48).getFrame(buttonPressed?1:0).paintFrame(g,itemArea[6].centerX()+centerX, itemArea[6].centerY()+centerY);
					mm.font.drawBorderedStringWidth(g, Lan.activity[0][1], itemArea[6].centerX()+centerX, itemArea[6].centerY()+centerY+(buttonPressed?-3:-6), 3, 0x935400, 0xffffff, 2);
				}else{
					mm.button.getAction(41).getFrame(buttonPressed?1:0).paintFrame(g,itemArea[6].centerX()+centerX, itemArea[6].centerY()+centerY);
					mm.font.drawBorderedStringWidth(g, Lan.activity[0][0], itemArea[6].centerX()+centerX, itemArea[6].centerY()+centerY+(buttonPressed?-3:-6), 3, 0x138200, 0xffffff, 2);
				}
			}
			// The font size is set again because the button labels above left it at 24.
			if (Lan.TYPE==2)
				mm.font.setSize(22);
			else
				mm.font.setSize(24);
			// Shows the item count of the first entry in MyReward, so each mission definition
			// needs at least one reward.
			mm.font.drawStringWithColor(g, Lan.activity[4][2].replace("{0}", ""+def.MyReward.get(0).getItemSum()), itemArea[3].centerX()+centerX, itemArea[3].centerY()+centerY, 3, 999f);
		}
		
		@Override
		public void pointerPressed(float x, float y) {
			pressX=x;
			pressY=y;
			
			if (itemArea[6].contains(x-centerX, y-centerY)){
				buttonPressed=true;
				// The refusal sound plays only for a rewarded mission; a finished one still counts
				// as a valid press because it can be claimed.
				if (bean.isRewarded())SoundPlayer.play("dont_allow");
				else SoundPlayer.play("btn_bubble2");
			}
		}
		
		@Override
		public void pointerReleased(float x, float y,boolean ended) {
			if (ended){
				// Requires both a release inside area 6 and a press that armed the button.
				if (itemArea[6].contains(x-centerX, y-centerY) && buttonPressed){
					mm.setActionTriggered();
					
					if (bean==null){
						ToastMessage.showToast(Lan.activity[3][2]);
					}else{
						if (bean.isRewarded()){
							ToastMessage.showToast(Lan.activity[3][3]);
						}else{
							// A finished but unrewarded mission claims its reward through the
							// client instead of jumping anywhere.
							if (bean.isFinished()){
								mm.client.getFamilyMissionReward(bean);
							}else{
								// While visiting, only the dialog shows and no jump runs.
								if (mm.visitOthers){
									TextMessage.showTextDialog(new Callback(){
										public void callback(int value) {
											// A value of 10 is the dialog choice that leads back
											// home.
											if (value==10){
												mm.client.comeBack();
											}
										}
									},Lan.common[63][0],Lan.common[63][1],Lan.common[63][2]);
								}else if (mm.isFamilyState(mm.state)){
									// Family targets are reached directly from a family state;
									// other targets wait until backToOwnCafe calls back.
									if (mm.isFamilyState(def.TargetState)){
										mm.jump(def.TargetState,true);
										mm.activityDialog.hide(false);
									}else{
										mm.backToOwnCafe(new Callback(){

											@Override
											public void callback(int value) {
												mm.jump(def.TargetState,true);
												mm.activityDialog.hide(false);
											}
											
										});
									}
								}else{
									mm.jump(def.TargetState,true);
									mm.activityDialog.hide(false);
								}
							}
						}
					}
				}
			}
			// Always disarms the button so the next frame draws it unpressed.
			buttonPressed=false;
		}
	}
	
	@Override
	public void clear(){
		super.clear();
		// After clear, ui and icon are null, so the rows cannot be drawn until the list is
		// rebuilt.
		if (ui!=null){
			ui.clear();
			ui=null;
		}
		if (icon!=null){
			icon.clear();
			icon=null;
		}
	}
}
