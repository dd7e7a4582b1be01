/*
 * Draws and handles a slide-in side menu whose slots show up to six feature icons, chosen anew on
 * each paint and each touch by getIndexs from the player's reward, package, contest and contract
 * state. paint steps the slide offset one frame per call and packs the visible icons into
 * consecutive areas. pointerPressed and pointerReleased form a press-then-release pair: the press
 * records the slot and the chosen menu id, and the release fires the listener only if it lands in
 * the same area. inArea reports whether a point hits a slot that would accept input.
 */
package com.brivavan.restaurant.ui;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractMainDef;
import com.brivavan.restaurant.MGC2DeviceHandlerAdapter;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class ActivityLeftMenu extends MainBottomMenu {
	/**
	 * Incremented on each getIndexs call that finds the current contract outside its display
	 * window.
	 */
	private int step;
	/**
	 * Fade level per slide step, indexed by menuOffsetIndex: step 0 is fully transparent, step 5
	 * is half, step 14 is opaque.
	 */
	protected float[] menuAlpha = {0f,0.1f,0.2f, .3f,.4f,.5f,.6f,.7f,.8f,.9f,0.91f,0.92f,0.92f,0.93f,1};
	private Playerr newbiePkg;
	public ActivityLeftMenu(MGC2MapManager mm, CollisionArea bgArea[], CollisionArea area[], int[] icon) {
		super(mm,bgArea, area, icon);
		// Sprite loaded from a language-specific path and used to animate the id 1 icon.
		newbiePkg = new Playerr(Sys.spriteRoot + "UI_Lan" + MGC2MapManager.getLanResStr(), true, true);
	}
	
	public void clear() {
		// Releases the sprite and nulls it, so the object should not be painted after clear.
		super.clear();
		if (newbiePkg != null) {
			newbiePkg.clear();
			newbiePkg = null;
		}
	}
	
	public void paint(Graphics g, float offx, float offy) {

		// Moves the slide one step per paint call toward fully shown or fully hidden, stopping at
		// either end of menuOffset.
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex += 1;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex -= 1;
		}
		// Nothing is drawn once the menu is hidden and the slide has returned to step 0.
		if (!menuIn && menuOffsetIndex <= 0)
			return;

		for (int i = 0; i < bgArea.length; i++) {
			if (!itemVisible[i])
				continue;
			Frame tempFrame = anim.getAction(3).getFrame(2);
			// The horizontal position subtracts menuOffset for the current step, so backgrounds
			// slide together with the icons.
			tempFrame.paintNinePatch(g, (Global.halfHUDW + bgArea[i].centerX() - menuOffset[menuOffsetIndex]), (Global.halfHUDH + bgArea[i].centerY()), bgArea[i].width, bgArea[i].height);
		}
		
		
		// Recomputed on every frame, so the slot layout follows state changes immediately.
		int[] indexs = getIndexs();
		// Counts drawn icons, so icons pack into area[0], area[1] and so on, and empty -1 slots
		// leave no gap.
		int index = 0;
		
		for (int i = 0; i < icon.length; i++) {
			int id = indexs[i];
			if (id == -1){
				continue;
			}
			
			if (id == 0) {
				Frame currMenu = mm.lanRes.getAction(0).getFrame(icon[id]);
				currMenu.paintFrame(g, Global.halfHUDW + area[index].centerX() - menuOffset[menuOffsetIndex],
						Global.halfHUDH + area[index].centerY(),
						false, selectedMenu == id ? 0.9f : 1f);
				// A positive unread count draws a badge 40 right and 20 up from the icon centre,
				// with the number in white at size 26.
				if (unreadSum[i]> 0) {
					anim.getAction(3).getFrame(0).paintFrame(g, Global.halfHUDW + area[index].centerX()
							+ 40-menuOffset[menuOffsetIndex], Global.halfHUDH + area[index].centerY() - 20);
					this.mm.font.setSize(26);
					this.mm.whiteFont.drawString(g, "" + unreadSum[id], Global.halfHUDW + area[index].centerX()
							+ 38 -menuOffset[menuOffsetIndex], Global.halfHUDH + area[index].centerY() - 20,
							3, .8f);
				}
				index++;
			} else if (id == 1) {
				float alpha = g.a;
				// This id and ids 2, 3 and 5 fade in with the slide through menuAlpha; the
				// caller's alpha is saved first and restored afterwards.
				g.setAlpha(menuAlpha[menuOffsetIndex]);
				// Plays action 11 of the sprite; the -1 argument is passed through to Playerr as
				// it stands.
				this.newbiePkg.playAction(11, -1);
				if (selectedMenu == index)
					newbiePkg.setScale(0.9f);
				else 
					newbiePkg.setScale(1f);
				newbiePkg.paint(g, Global.halfHUDW + area[index].centerX() - menuOffset[menuOffsetIndex],
						Global.halfHUDH + area[index].centerY());
				
				if (unreadSum[id] > 0) {
					anim.getAction(3).getFrame(0)
							.paintFrame(
									g,
									Global.halfHUDW + area[index].centerX()- menuOffset[menuOffsetIndex] + 40,
									Global.halfHUDH + area[index].centerY() - 20);
					this.mm.font.setSize(26);
					this.mm.whiteFont.drawString(g, "" + unreadSum[id],
							Global.halfHUDW + area[index].centerX()- menuOffset[menuOffsetIndex] + 38,
							Global.halfHUDH + area[index].centerY() - 20,
							3, .8f);
				}
				
				g.setAlpha(alpha);	
				index++;
			}else if(id == 2 ){
				float alpha = g.a;
				g.setAlpha(menuAlpha[menuOffsetIndex]);
				// Frame 19 of the dialog sprite is drawn twice at 0.75 scale beneath the icon,
				// once with 0 and once with Global.MAIN_LOOP as the third argument.
				Frame newRewardQuan = mm.dialog.getAction(1).getFrame(19);
				newRewardQuan.paintFrame(g, Global.halfHUDW + area[index].centerX() - menuOffset[menuOffsetIndex],
						Global.halfHUDH + area[index].centerY(),
						0, true, 0.75f, 0.75f);
				newRewardQuan = mm.dialog.getAction(1).getFrame(19);
				newRewardQuan.paintFrame(g, Global.halfHUDW + area[index].centerX() - menuOffset[menuOffsetIndex],
						Global.halfHUDH + area[index].centerY(),
						Global.MAIN_LOOP, true, 0.75f, 0.75f);
				Frame currMenu = mm.lanRes.getAction(0).getFrame(icon[id]);
				currMenu.paintFrame(g, Global.halfHUDW + area[index].centerX() - menuOffset[menuOffsetIndex],
						Global.halfHUDH + area[index].centerY(),
						false, selectedMenu == id ? 0.9f : 1f);
				if (unreadSum[id]> 0) {
					anim.getAction(3).getFrame(0)
					.paintFrame(
							g,
							Global.halfHUDW + area[index].centerX()- menuOffset[menuOffsetIndex] + 40,
							Global.halfHUDH + area[index].centerY() - 20);
					this.mm.font.setSize(26);
					this.mm.whiteFont.drawString(g, "" + unreadSum[id],
							Global.halfHUDW + area[index].centerX()- menuOffset[menuOffsetIndex] + 38,
							Global.halfHUDH + area[index].centerY() - 20,
							3,.8f);
				}
				g.setAlpha(alpha);
				index++;
			}else if(id == 3 ){
				float alpha = g.a;
				g.setAlpha(menuAlpha[menuOffsetIndex]);
				Frame currMenu = mm.lanRes.getAction(0).getFrame(icon[id]);
				currMenu.paintFrame(g, Global.halfHUDW + area[index].centerX() - menuOffset[menuOffsetIndex],
						Global.halfHUDH + area[index].centerY(),
						false, selectedMenu == id ? 0.9f : 1f);
				if (unreadSum[id]> 0) {
					anim.getAction(3).getFrame(0)
							.paintFrame(
									g,
									Global.halfHUDW + area[index].centerX()+ 40-menuOffset[menuOffsetIndex],
									Global.halfHUDH + area[index].centerY() - 20);
					this.mm.font.setSize(26);
					this.mm.whiteFont.drawString(g, "" + unreadSum[id],
							Global.halfHUDW + area[index].centerX()+ 38 -menuOffset[menuOffsetIndex],
							Global.halfHUDH + area[index].centerY() - 20,
							3, .8f);
				}
				g.setAlpha(alpha);
				index++;
			}else if (id == 4) {
				// Id 4 always ends up in slot 4 (see getIndexs), and here it is drawn at area[4]
				// rather than area[index].
				Frame currMenu = mm.lanRes.getAction(0).getFrame(icon[id]);
				currMenu.paintFrame(g, Global.halfHUDW + area[4].centerX() - menuOffset[menuOffsetIndex],
						Global.halfHUDH + area[4].centerY(),
						false, selectedMenu == id ? 0.9f : 1f);
				if (unreadSum[id]> 0) {
					anim.getAction(3).getFrame(0)
							.paintFrame(
									g,
									Global.halfHUDW + area[4].centerX()+ 40-menuOffset[menuOffsetIndex],
									Global.halfHUDH + area[4].centerY() - 20);
					this.mm.font.setSize(26);
					this.mm.whiteFont.drawString(g, "" + unreadSum[id],
							Global.halfHUDW + area[4].centerX()+ 38 -menuOffset[menuOffsetIndex],
							Global.halfHUDH + area[4].centerY() - 20,
							3, .8f);
				}
				index++;
			}else if (id == 5) {
				float alpha = g.a;
				g.setAlpha(menuAlpha[menuOffsetIndex]);
				Frame currMenu = mm.lanRes.getAction(0).getFrame(icon[id]);
				currMenu.paintFrame(g, Global.halfHUDW + area[index].centerX() - menuOffset[menuOffsetIndex],
						Global.halfHUDH + area[index].centerY(),
						false, selectedMenu == id ? 0.9f : 1f);
				if (unreadSum[id]> 0) {
					anim.getAction(3).getFrame(0)
							.paintFrame(
									g,
									Global.halfHUDW + area[index].centerX()+ 40-menuOffset[menuOffsetIndex],
									Global.halfHUDH + area[index].centerY() - 20);
					this.mm.font.setSize(26);
					this.mm.whiteFont.drawString(g, "" + unreadSum[id],
							Global.halfHUDW + area[index].centerX()+ 38 -menuOffset[menuOffsetIndex],
							Global.halfHUDH + area[index].centerY() - 20,
							3, .8f);
				}
				g.setAlpha(alpha);
				index++;
			}
		}
	}



	// Builds the menu id shown in each slot; -1 marks an empty slot
	private int[] getIndexs() {
    	boolean showContract = false;
    	int currContractNo = mm.user.gameData.contract.no;
		long time = UserBean.getCurrTimeMM();
		ContractMainDef.ContractMainDefBean serverCurrContract = ContractMainDef.datas.get(currContractNo);
		// contract started and not more than three hours past its end
		if (MGC2DeviceHandlerAdapter.DESKTOP_TEST_MODE
				|| (serverCurrContract.StartTime.getTime() < time &&
				serverCurrContract.EndTime.getTime() + 3*1000 * 60 * 60 > time)) {
			showContract = true;
			
		} else {
			step++;
		}

		int[] indexs = new int[6];
		
		ArrayList<Integer> list = new ArrayList<Integer>();

		// Id 0 always takes the first slot.
		list.add(0);
		
		// Ids 1 and 2 appear only while their reward is unclaimed and no mission script is
		// running.
		if (!mm.user.allLevelRewardGetted()&&!mm.missionManager.isScriptRunning()) {
			list.add(1);
		}
			
		if (!mm.user.gameData.packageGetted(20)&&!mm.missionManager.isScriptRunning()) {
			list.add(2);
		}
		
		// Contest needs the server flag and either restaurant level 18 or more or existing contest
		// info.
		if (UserBean.serverSettingBean.showContest
				&& (mm.user.getRestaurantLevel() >= 18||mm.user.getContestInfoBean()!=null)) {
			if (!mm.missionManager.isScriptRunning())
				list.add(3);
			
			// The list reaches exactly four only as [0,1,2,3], and id 4 is then appended as the
			// fifth entry.
			if(list.size()==4)
				list.add(4);
		}
		
		if(list.size()==4)
			list.add(4);
		
		if (!mm.missionManager.isScriptRunning()&&showContract)
			list.add(5);
		
		// Pads with empty slots so the next check always appends id 4. For example, with a script
		// running the list [0] becomes [0,-1,-1,-1,4,-1]. Across every path id 4 lands at position
		// 4.
		while(list.size()<4){
			list.add(-1);
		}
		
		if(list.size()==4)
			list.add(4);
	
		
		// Copies into the fixed six-slot array, filling any unused tail with -1. For example,
		// [0,1,2,5,4] becomes [0,1,2,5,4,-1].
		for(int i=0;i<indexs.length;i++){
			if(list.size()>i)
				indexs[i] = list.get(i);
			else
				indexs[i] = -1;
		}
		
		return indexs;
	}
	
	public boolean pointerPressed(float dx, float dy) {
		if (menuIn) {
			// Press coordinates are stored in cx and cy before any slot is tested.
			cx = dx;
			cy = dy;
			int index = 0;
			int[] indexs = getIndexs();
			for (int i = 0; i < area.length; i++) {

					if (area[i].contains(dx, dy)) {
						
						// This test uses the area position i, not the menu id. While a script
						// runs, a hit on areas 1, 2, 3 or 5 rejects the whole press and does not
						// go on to other areas.
						if((i==1||i==2||i==3||i==5) &&mm.missionManager.isScriptRunning()){
							return false;
						}
						boolean b = true;
						// Maps the area position to the menu id in that slot, which becomes
						// selectedMenu if accepted.
						index = indexs[i];
						
						if (index == 1) {
							
							if (mm.user.allLevelRewardGetted())
								b = false;
						}else if (index == 2) {
							
							if (mm.user.gameData.packageGetted(20))
								b = false;
						}else if(index == 3){
							// always pressable
						}
						else if (index == 5) {
							// Id 5 repeats the contract window check from getIndexs, using the
							// current time at the press.
							boolean tempShowFood = false;
					    	int tempCurrContractNo = mm.user.gameData.contract.no;

							ContractMainDef.ContractMainDefBean serverCurrContract = ContractMainDef.datas.get(tempCurrContractNo);

							long time = UserBean.getCurrTimeMM();
							// contract started and not more than three hours past its end
							if (MGC2DeviceHandlerAdapter.DESKTOP_TEST_MODE
									|| (serverCurrContract.StartTime.getTime() < time && 
									serverCurrContract.EndTime.getTime() + 3*1000 * 60 * 60 > time)) {
								tempShowFood = true;
							}
							if(!tempShowFood)
								b = false;
						}else if (index == -1) {
							b = false;
						}
						
						// A refused slot lets the loop test later areas, so an overlapping area
						// can still take the press.
						if(!b)
							continue;
						

						itemPressed[i] = true;
						selectedMenu = index;
						// The first accepted area marks itself pressed, plays the button sound and
						// consumes the press.
						SoundPlayer.play("btn_bubble2");
						return true;
					}
			}
		}

		return false;
	}

	public boolean pointerReleased(float dx, float dy) {
		boolean active = false;
		if (menuIn) {
			for (int i = 0; i < area.length; i++) {
				// Fires only when the release falls inside the same area that was pressed, passing
				// the id saved by pointerPressed.
				if (itemPressed[i] && area[i].contains(dx, dy)) {
					if (listener != null) {
						listener.actionPerformed(selectedMenu);
					}
					mm.setActionTriggered();
					selectedMenu = -1;
					active = true;
				}
				// Every pressed flag is cleared on release, whether it fired or not, so a drag off
				// the button cancels it.
				itemPressed[i] = false;
			}
		}

		return active;
	}
	
	public boolean inArea(float x, float y) {
		if (menuIn) {
			int[] indexs = getIndexs();
			for (int i = 0; i < area.length; i++) {
				// Returns true at the first area whose slot is usable. Ids 0 and 4, and -1 slots,
				// count as hits. Ids 1 and 2 are refused once claimed, and ids 1, 2, 3 and 5 are
				// refused while a script runs.
				if (area[i].contains(x, y)) {
					boolean b = true;
					int index = indexs[i];
					if (index == 1) {
						
						if (mm.user.allLevelRewardGetted()||mm.missionManager.isScriptRunning()) {
							b = false;
						}
					}else if (index == 2) {
						if (mm.user.gameData.packageGetted(20)||mm.missionManager.isScriptRunning())
							b = false;
					}else if(index == 3){
						
						if(mm.missionManager.isScriptRunning())
							b = false;
					}
					else if(index == 5){
						
						if(mm.missionManager.isScriptRunning())
							b = false;
					}
					
					if(b)
					return true;
				}
			}
		}
		
		return false;
	}

}
