/*
 * Draws one staff member's card with the same slide-in stepping as the dish card, and reports taps
 * on its areas to a listener. Once setData gives a non-null Staff, paint draws a quality frame,
 * the portrait by id, a star badge, an energy bar and a "current/limit" energy label. clear nulls
 * the sprites and areas, so it must come after the last paint or hit test.
 */
package com.brivavan.restaurant.ui;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.userdata.StaffBean;

public class IconMenuStaff extends AbstractPanel {
	
	private Staff staff;
	protected ActionListener listener;
	protected MGC2MapManager mm;
	protected CollisionArea[] bgArea;
	protected CollisionArea[] area;
	protected Playerr anim;
	public Playerr star;

	public IconMenuStaff(MGC2MapManager mm, CollisionArea[] bgArea) {
		this.mm = mm;
		this.bgArea = bgArea;
		this.area = bgArea;
		anim = new Playerr(Sys.spriteRoot + "UI_Menu" + MGC2MapManager.getDeviceResStr(), true, true);
		star = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
	}

	public void setActionListener(ActionListener l) {
		listener = l;
	}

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
	

	public void setData(Staff staff) {
		this.staff = staff;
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
	 * Same 15-step offset table as the dish card: the first entry is 120 below rest and the last,
	 * 0, is at rest.
	 */
	protected int[] menuOffset = { 120, 110, 100, 90, 80, 70, 60, 50, 40, 30, 20, 12, 8, 4, 0 };
	

	@Override
	public void paint(Graphics g, float x, float y) {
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
		
		// Skips drawing only once the panel has fully slid out.
		if (!menuIn && menuOffsetIndex <= 0) {
			return;
		}
		
		float iconX = Global.halfHUDW + bgArea[(0)].centerX();
		// Unlike the dish card, the 42-pixel lift is applied in each draw call rather than folded
		// into iconY.
		float iconY = Global.halfHUDH + bgArea[(0)].centerY() + menuOffset[menuOffsetIndex];
		float iScale;
		if(staff != null){
			StaffBean bean = staff.staffBean;
		    
		    iScale = 0.8f;
		    // Special avatars use frames shifted by 6, e.g. quality 2 with a special avatar draws
		    // frame 8.
		    mm.staffIconRect.getAction(3).getFrame(bean.getQuality()+(bean.isSpecialAvatar()?6:0))
		        .paintFrame(g, iconX, iconY-42,iScale);
		    int iconId = bean.getId();
		    mm.staffIcon.getAction(0).getFrame(iconId).paintFrame(g, iconX, iconY-42-16,iScale );

			// Only a five-star staff gets the frame drawn at 70% alpha under the badge; the badge
			// frame matching the star count is drawn for every star value.
			if(bean.getStar()==5){
		    	g.setAlpha(0.7f);
		    	mm.staffIconRect.getAction(5).getFrame(0).
		    	paintFrame(g, iconX-30, iconY-42-48, Global.MAIN_LOOP_N, false, 0.6f,0.6f);
		    	g.setAlpha(1.0f);
			}
			    mm.staffIconRect.getAction(5).getFrame(bean.getStar()).
			    	paintFrame(g, iconX-30, iconY-42-48,  0.8f);
				
				// Bar fill is energy over limit, e.g. 30 of 120 fills 0.25.
				float percent = staff.staffBean.getEnergy()*1.0f/staff.staffBean.getEnergyLimit();
			    CollisionArea rect = star.getAction(4).getFrame(2).collides[0];
				star.getAction(4).getFrame(1).paintFrame(g, iconX, iconY-42,true, 0.8f);
				g.drawRegionPercent(star.getAction(4).getFrame(2).modules[0].getTextureRegion(), iconX+rect.centerX()*0.8f, iconY-42+rect.centerY()*0.8f,  0.8f, 3, percent);
				star.getAction(4).getFrame(0).paintFrame(g, iconX, iconY-42,true, 0.8f);
				
				// Longer labels shrink: "30/120" (6 characters) keeps 0.65, "150/1200" (8) gets
				// 0.6, and 9 or more gets 0.5; energy is truncated to int first.
				String level = (int) bean.getEnergy() + "/" + bean.getEnergyLimit();
				float scale = 0.65f;
				if (level.length() >= 9) {
					scale = 0.5f;
				}
				else if (level.length() >= 7) {
					scale = 0.6f;
				}
				mm.whiteFont.drawString(g, level, iconX+7, iconY-42+56, 3, scale);
		}
	}
	
	/**
	 * First containing area wins; a click fires the listener with its index and clears
	 * selectedMenu, a hover just records it.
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
