/*
 * Draws a slide-in panel for one staff member and reports touches on its areas to a listener,
 * using the same slide steps and hit test as the dish panel. Each paint draws a frame chosen by
 * quality, the staff avatar, a star badge, and an energy bar with "energy/limit" text. clear
 * releases both players and drops every reference, so the panel can only be used before it.
 */
package com.brivavan.restaurant.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Action;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.userdata.StaffBean;

public class IconMenuStaff extends AbstractPanel {
	public int selectedMenu = -1;
	protected ActionListener listener;
	
	protected boolean menuIn = true;
	protected int[] menuOffset = new int[] { 120, 110, 100, 90, 80, 70, 60,
			50, 40, 30, 20, 12, 8, 4, 0 };
	protected int menuOffsetIndex;

	protected CollisionArea[] bgArea;
	protected CollisionArea[] area;

	protected Playerr anim;
	public Playerr star;
	protected MGC2MapManager mm;

	private Staff staff;
	

	public IconMenuStaff(MGC2MapManager mm, CollisionArea[] bgArea) {
		this.mm = mm;
		this.bgArea = bgArea;
		this.area = bgArea;
		anim = new Playerr(Sys.spriteRoot + "UI_Menu"
				+ MGC2MapManager.getDeviceResStr(), true, true);
		star = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
	}

	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}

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

	public void menuIn() {
		menuIn = true;
	}

	public void menuOut() {
		menuIn = false;
	}

	public void paint(Graphics g, float x, float y) {
		// Moves the slide index one step per frame toward the end that matches menuIn, as in the
		// dish panel.
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
		}
		if (menuIn||menuOffsetIndex>0) {
			Action f;
			Frame frame;
			float myx = Global.halfHUDW + bgArea[0].centerX();
			float myy = Global.halfHUDH + bgArea[0].centerY()
					+ menuOffset[menuOffsetIndex];
			if (staff != null) {
				StaffBean sb = staff.staffBean;

				myy = myy - 42;

				f = mm.staffIconRect.getAction(3);
				// The frame index is the quality plus 6 for a special avatar, so quality 2 with a
				// special avatar uses frame 8.
				f.getFrame(sb.getQuality() + (sb.isSpecialAvatar() ? 6 : 0))
						.paintFrame(g, myx, myy, 0.8f);

				frame = mm.staffIcon.getAction(0).getFrame(sb.getId());
				frame.paintFrame(g, myx, myy-16, 0.8f);

				// Only a 5-star staff member gets the translucent animated backdrop behind the
				// badge, and alpha is reset to 1 afterwards.
				if (sb.getStar() == 5) {
					frame = mm.staffIconRect.getAction(5).getFrame(0);
					g.setAlpha(0.7f);
					frame.paintFrame(g, myx - 30, myy - 48, Global.MAIN_LOOP_N,false,0.6f,0.6f);
					g.setAlpha(1f);	
				}				

				frame = mm.staffIconRect.getAction(5).getFrame(sb.getStar());
				frame.paintFrame(g, myx - 30, myy - 48, 0.8f);
				
				float a;

				// Fill fraction for the energy bar: energy 30 with a limit of 120 gives 0.25, so a
				// quarter of the bar is filled.
				a = 1f * staff.staffBean.getEnergy()
						/ staff.staffBean.getEnergyLimit();

				CollisionArea ca = star.getAction(4).getFrame(2)
						.collides[0];

				frame = star.getAction(4).getFrame(1);
				frame.paintFrame(g, myx, myy, true, 0.8f);

				TextureRegion tr = star.getAction(4).getFrame(2).modules[0]
						.getTextureRegion();
				g.drawRegionPercent(tr, myx + ca.centerX(), myy + ca.centerY() * 0.8f,0.8f,
						3, a);

				frame = star.getAction(4).getFrame(0);
				frame.paintFrame(g, myx, myy, true, 0.8f);
				
				// Energy is truncated to an int for display.
				String tip = (int) sb.getEnergy() + "/" + sb.getEnergyLimit();
				
				// Longer text is drawn smaller: "30/120" (6 characters) keeps 0.65, "120/1000" (8)
				// uses 0.6, and "1000/10000" (10) uses 0.5.
				float sca = 0.65f;
				if(tip.length()>=9){
					
					sca=0.5f;
				}else if(tip.length()>=7){
					sca=0.6f;
					
				}

				mm.whiteFont.drawString(g, tip, myx + 7, myy + 56, 3,sca);
				
			}

		}
	}

	/**
	 * Same hit-test rule as the dish panel: the first matching area wins, and selectedMenu is
	 * reset to -1 only when the listener is told.
	 */
	public boolean checkSelectedMenu(float x, float y, boolean tellListener) {
		for (int i = 0; i < area.length; i++) {
			if (area[i].contains(x, y)) {
				selectedMenu = i;
				if (listener != null&&tellListener) {
					listener.actionPerformed(selectedMenu);
				}
				if(tellListener) {
					selectedMenu = -1;
				}
				return true;
			}
		}
		return false;
	}
}
