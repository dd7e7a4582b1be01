/*
 * Builds a scrolling list of the player's daily events, with one row for each entry in
 * mm.user.gameData.dailyEvent, and pairs each entry with its ActiveEventDef definition by id. The
 * constructor loads two sprite sets and takes the collision areas of UI_Activity action 0 frame 5
 * as a row layout that every row shares. initData runs last because the rows read that layout.
 * Each row draws an icon, a name, a progress bar and an activity-point value. Its button either
 * sends the player to the event's target state or reports that the event is finished.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveEventDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveEventDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class ActivityPanelDailyActivityList extends List{
	public MGC2MapManager mm;
	public Playerr ui;
	public Playerr icon;
	
	/**
	 * Row layout shared by all items, as drawItem uses it: 0 gives the row height, 1 the
	 * background, 2 the icon, 3 the point box, 4 the name, 5 the progress bar and 6 the button.
	 */
	public CollisionArea uiArea[];
	
	public ActivityPanelDailyActivityList(MGC2MapManager mm,CollisionArea area){
		super(area);
		
		this.mm=mm;
		icon=new Playerr(Sys.spriteRoot+"Icon_Mission",true,true);
		ui=new Playerr(Sys.spriteRoot+"UI_Activity",true,true);
		uiArea=ui.getAction(0).getFrame(5).getCollisionAreas();
		initData();
	}
	
	public void initData(){
		// Calls List.clear directly rather than this class's override, so rebuilding the rows
		// keeps the ui and icon sprites loaded.
		super.clear();
		ArrayList<ListItem> dataItems=new ArrayList<ListItem>();
		ListItem item;
		
		for(int i=0;i<mm.user.gameData.dailyEvent.size();i++){
			DailyEventBean bean=mm.user.gameData.dailyEvent.get(i);
			ActiveEventDefBean def=ActiveEventDef.datas.get(bean.id);
			item=new ActivityPanelDailyItem();
			item.setSize(uiArea[0].getHeight());
			// The id is the row's index in dailyEvent, not the event's own id.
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
		public ActiveEventDefBean def;
		public DailyEventBean bean;
		private float pressX;
		private float pressY;
		private boolean buttonPressed;

		@Override
		public void drawItem(Graphics g, float centerX, float centerY) {
			super.drawItem(g, centerX, centerY);
			
			ui.getAction(1).getFrame(0).paintNinePatch(g, centerX+itemArea[1].centerX(),centerY+itemArea[1].centerY(), itemArea[1].width, itemArea[1].height);
			ui.getAction(1).getFrame(15).paintNinePatch(g, centerX+itemArea[3].centerX(),centerY+itemArea[3].centerY(), itemArea[3].width, itemArea[3].height);
			
			icon.getAction(0).getFrame(def.Icon).paintFrame(g, itemArea[2].centerX()+centerX,itemArea[2].centerY()+centerY,0.75f);
			
			// mm.font is shared, so its size is set before each text; Lan.TYPE 2 uses the smaller
			// size 22 for the name.
			if (Lan.TYPE==2)
				mm.font.setSize(22);
			else
				mm.font.setSize(24);
			mm.font.drawStringWithColor(g, "#3e8eff"+def.MissionName[Lan.TYPE], itemArea[4].x+centerX, itemArea[4].centerY()+centerY, 6, 999f);
			
			ui.getAction(1).getFrame(3).paintNinePatch(g, itemArea[5].centerXInt()+centerX,itemArea[5].centerYInt()+centerY, itemArea[5].width, itemArea[5].height);
			// Adding 0.0f forces float division: a value of 3 with a finishValue of 10 gives 0.3,
			// the share of the bar region that is drawn.
			float percent=(bean.value+0.0f)/bean.finishValue;
			g.drawRegionPercent(ui.getAction(1).getFrame(12).modules[0].getTextureRegion(), itemArea[5].centerX()+centerX,itemArea[5].centerYInt()+centerY, 3, percent);
			mm.whiteFont.drawString(g, bean.value+"/"+bean.finishValue, itemArea[5].centerX()+centerX,itemArea[5].centerYInt()+centerY, 3,0.8f);
			
			// Resets the size to 24 so the button label and point text are not drawn at the name's
			// size.
			mm.font.setSize(24);
			if (bean.isFinished()){
				mm.button.getAction(100).getFrame(buttonPressed?1:0).paintFrame(g,itemArea[6].centerX()+centerX, itemArea[6].centerY()+centerY);
				// While pressed, the label sits at -3 instead of -6, so it moves down 3 pixels
				// along with the pressed button frame.
				mm.font.drawBorderedStringWidth(g, Lan.activity[0][4], itemArea[6].centerX()+centerX, itemArea[6].centerY()+centerY+(buttonPressed?-3:-6), 3, 0x656565, 0xffffff, 2);
			}else{
				mm.button.getAction(41).getFrame(buttonPressed?1:0).paintFrame(g,itemArea[6].centerX()+centerX, itemArea[6].centerY()+centerY);
				mm.font.drawBorderedStringWidth(g, Lan.activity[0][0], itemArea[6].centerX()+centerX, itemArea[6].centerY()+centerY+(buttonPressed?-3:-6), 3, 0x138200, 0xffffff, 2);
			}
			
			mm.font.drawStringWithColor(g, Lan.activity[4][0].replace("{0}", ""+def.ActivePoint), itemArea[3].centerX()+centerX, itemArea[3].centerY()+centerY, 3, 999f);
		}
		
		@Override
		public void pointerPressed(float x, float y) {
			pressX=x;
			pressY=y;
			
			// Subtracting the item's center puts the pointer in the same frame as the layout
			// areas; only a press on area 6 arms the button, with a different sound once the event
			// is finished.
			if (itemArea[6].contains(x-centerX, y-centerY)){
				buttonPressed=true;
				
				if (bean.isFinished())SoundPlayer.play("dont_allow");
				else SoundPlayer.play("btn_bubble2");
			}
		}
		
		@Override
		public void pointerReleased(float x, float y,boolean ended) {
			if (ended){
				// Acts only when the pointer is lifted inside the button after a press that also
				// began there.
				if (itemArea[6].contains(x-centerX, y-centerY) && buttonPressed){
					mm.setActionTriggered();
					
					if (bean==null){
						ToastMessage.showToast(Lan.activity[3][2]);
					}else{
						if (bean.isFinished()){
							ToastMessage.showToast(Lan.activity[3][3]);
						}else{
							// While visiting, only the dialog shows and no jump runs.
							if (mm.visitOthers){
								TextMessage.showTextDialog(new Callback(){
									public void callback(int value) {
										// The dialog's callback gets 10 for the choice that
										// returns the player home.
										if (value==10){
											mm.client.comeBack();
										}
									}
								},Lan.common[63][0],Lan.common[63][1],Lan.common[63][2]);
							}else if (mm.isFamilyState(mm.state)){
								// From a family state, a family target is reached directly; any
								// other target first goes back to the player's own cafe and jumps
								// inside that callback.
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
			// Disarms the button on every release, including a drag that ends outside it.
			buttonPressed=false;
		}
		
	}
	
	@Override
	public void clear(){
		super.clear();
		// The null checks let clear run more than once without clearing a sprite twice.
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
