/*
 * Draws one dish card that slides up into place above a fixed anchor, and turns taps on its areas
 * into listener calls. Each paint call moves an index one step through a table of vertical
 * offsets, then draws the card, the dish icon, a star badge and a footer. The footer depends on
 * the type given to setData: a countdown bar with the remaining time, or a stored count. Nothing
 * beyond the slide step is drawn until setData supplies a non-null dish. clear nulls the sprites
 * and areas that paint and checkSelectedMenu read, so it must be the last call.
 */
package com.brivavan.restaurant.ui;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StorageDishBean;

public class IconMenuDish extends AbstractPanel {

	private ActionListener listener;
	protected MGC2MapManager mm;
	public CollisionArea[] bgArea;
	/**
	 * The constructor points this at the same array as bgArea, so taps are tested against the
	 * rectangles used for layout.
	 */
	public CollisionArea[] area;
	public Playerr anim;
	public Playerr star;
	
	public IconMenuDish(MGC2MapManager mm, CollisionArea[] bgArea) {
		this.mm = mm;
		this.bgArea = bgArea;
		this.area = bgArea;
		anim = new Playerr(Sys.spriteRoot + "UI_Menu" + MGC2MapManager.getDeviceResStr(), true, true);
		star = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
	}

	/**
	 * These values pick the footer in paint; any other type draws only the card, icon and stars.
	 */
	public static final int TYPE_KITCHEN_COOK = 0;
	public static final int TYPE_DISH_CONTAINER = 1;
	public static final int TYPE_KITCHEN_RESEARCH = 2;
	
	private int type;
	private StorageDishBean dish;
	/**
	 * startTime and finishTime are only read for the cook and research types, where they are
	 * compared with UserBean.getCurrTimeMM().
	 */
	private long startTime;
	private long finishTime;
	
	public void setData(int type, StorageDishBean dish, long startTime, long finishTime) {
		this.type = type;
		this.dish = dish;
		this.startTime = startTime;
		this.finishTime = finishTime;
	}

	public void setActionListener(ActionListener l) {
		listener = l;
	}

	/**
	 * Holds the index of the area under a non-click pointer check; -1 means none, and a click
	 * resets it to -1.
	 */
	public int selectedMenu = -1;
	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (star != null) {
			star.clear();
			star = null;
		}
		bgArea = null;
		area = null;
		mm = null;
	}


	protected boolean menuIn = true;
	public void menuIn() {
		menuIn = true;
	}

	public void menuOut() {
		menuIn = false;
	}

	protected int menuOffsetIndex;
	/**
	 * Pixels added to the card's y; the first entry holds it 120 below its rest position and the
	 * last entry, 0, is at rest, so a full slide-in takes 14 paint calls.
	 */
	protected int[] menuOffset = { 120, 110, 100, 90, 80, 70, 60, 50, 40, 30, 20, 12, 8, 4, 0 };

	@Override
	public void paint(Graphics g, float x, float y) {
		// One slide step per paint call, clamped to both ends of the offset table.
		if (menuIn) {
			if (menuOffsetIndex < menuOffset.length - 1) {
				menuOffsetIndex++;
			}
		}
		else {
			if (menuOffsetIndex > 0) {
				menuOffsetIndex--;
			}
		}
		
		// A fully slid-out panel draws nothing; a new panel starts at index 0 with menuIn true, so
		// the first call steps to index 1 before this test.
		if (!menuIn && menuOffsetIndex <= 0) {
			return;
		}
		
		// Position comes from the first background area in half-HUD coordinates; the y also takes
		// the slide offset and a fixed lift of 42.
		float iconX = Global.halfHUDW + bgArea[(0)].centerX();
		float iconY = Global.halfHUDH + bgArea[(0)].centerY() + menuOffset[menuOffsetIndex] - 42;
		float iScale;
		if(dish != null){
		    iScale = 0.8f;
		    mm.menuIcon.getAction(0).getFrame(0)
	              .paintFrame(g, iconX, iconY,iScale);
		    
		    star.getAction(4).getFrame(9).paintFrame(g, iconX, iconY-14, iScale);
		    dish.dishBean.drawSmallIcon(g, iconX, iconY, 1.0f);
			
		    int level = 0;
		    // A dish star of 0 falls back to the stored bean's star; if both are 0, no badge is
		    // drawn.
		    level = dish.dishBean.getStar();
		    if (level == 0 && dish.storageBean != null) {
				// fall back to the stored dish's star level
		    	level = dish.storageBean.star;
			}
		    
		    // Levels of 10 or more get an extra frame, driven by Global.MAIN_LOOP_N and drawn at
		    // 70% alpha under the badge; alpha is restored before the badge so it draws opaque.
		    if (level >= 10) {
		    	g.setAlpha(0.7f);
		    	mm.staffIconRect.getAction(5).getFrame(0).
		    	paintFrame(g, iconX-32, iconY-48, Global.MAIN_LOOP_N, false, 0.6f,0.6f);
		    	g.setAlpha(1.0f);
		    	mm.staffIconRect.getAction(5).getFrame(level).
		    	paintFrame(g, iconX-32, iconY-48,  0.8f);
			}else if(level > 0){
				mm.staffIconRect.getAction(5).getFrame(level).
		    	paintFrame(g, iconX-32, iconY-48,  0.8f);
			}
		    
		    if(type == TYPE_KITCHEN_COOK){
		    	// time is what remains and percent is the fraction left, e.g. start 0, finish
		    	// 60000, now 15000 gives time 45000 and a bar filled to 0.75.
		    	long time = finishTime - UserBean.getCurrTimeMM() ;
		    	float percent = time*1.0f/(finishTime - startTime);
				CollisionArea rect = star.getAction(4).getFrame(5).collides[0];
				star.getAction(4).getFrame(4).paintFrame(g, iconX, iconY,true, 0.8f);
				g.drawRegionPercent(star.getAction(4).getFrame(5).modules[0].getTextureRegion(), iconX+rect.centerX()*0.8f, iconY+rect.centerY()*0.8f,  0.8f, 3, percent);
				star.getAction(4).getFrame(3).paintFrame(g, iconX, iconY,true, 0.8f);
				g.setColor(0xffffff);
				
				mm.font.setSize(20);
				// Remaining times above 3600000 use the hours format, shorter ones minutes and
				// seconds; both take time cast to int.
				if (time > 3600000) {
					mm.font.drawBorderedStringWidthRGBA(g, Tool.mmToTimeHHMMSS((int)time, false), iconX+6, iconY+58, 3, 0x23333333, 0xffffff, 2);
				}else{
					mm.font.drawBorderedStringWidthRGBA(g, Tool.mmToTimeMMSS((int)time), iconX+6, iconY+58.0f, 3, 0x23333333, 0xffffff, 2);
				}
			}else if(type == TYPE_KITCHEN_RESEARCH){
				long time = finishTime - UserBean.getCurrTimeMM() ;
		    	float percent = time*1.0f/(finishTime - startTime);
				CollisionArea rect = star.getAction(4).getFrame(5).collides[0];
				star.getAction(4).getFrame(4).paintFrame(g, iconX, iconY,true, 0.8f);
				g.drawRegionPercent(star.getAction(4).getFrame(5).modules[0].getTextureRegion(), iconX+rect.centerX()*0.8f, iconY+rect.centerY()*0.8f,  0.8f, 3, percent);
				star.getAction(4).getFrame(6).paintFrame(g, iconX, iconY,true, 0.8f);
				g.setColor(0xffffff);
				
				mm.font.setSize(20);
				if (time > 3600000) {
					mm.font.drawBorderedStringWidthRGBA(g, Tool.mmToTimeHHMMSS((int)time, false), iconX+6, iconY+58, 3, 0x23333333, 0xffffff, 2);
				}else{
					mm.font.drawBorderedStringWidthRGBA(g, Tool.mmToTimeMMSS((int)time), iconX+6, iconY+58.0f, 3, 0x23333333, 0xffffff, 2);
				}
			}else if (type == TYPE_DISH_CONTAINER) {
				// The container footer shows the stored quantity as "x" plus the count, so this
				// type needs dish.storageBean to be set.
				mm.whiteFont.drawString(g, "x"+dish.storageBean.sum.getValue(), iconX, iconY+56, 3, 0.8f);
			}
		}
	}

	
	/**
	 * The first area containing the point wins and the result is true even with no listener; a
	 * click calls the listener with that index, while a hover only records selectedMenu.
	 */
	public boolean checkSelectedMenu(float cx, float cy, boolean clicked) {
		for (int i = 0; i < area.length; i++) {
			if (area[i].contains(cx, cy)) {
				selectedMenu = i;
				if (listener != null && clicked) {
					listener.actionPerformed(i);
				}
				if (clicked) {
					selectedMenu = -1;
				}
				return true;
			}
		}
		return false;
	}
	
}
