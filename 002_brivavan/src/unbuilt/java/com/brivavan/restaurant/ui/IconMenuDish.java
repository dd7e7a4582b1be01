/*
 * Draws a small panel for one dish that slides up into place and back down, and reports touches on
 * its areas to a listener. setData picks the mode, the dish and the time span. Each paint call
 * moves the slide one step, then draws the frame, the dish icon, a star badge, and either a
 * countdown bar with time text (cook and research) or a stored count (container). clear releases
 * both sprite players and drops every reference, so paint and checkSelectedMenu can only be used
 * before it.
 */
package com.brivavan.restaurant.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StorageDishBean;

public class IconMenuDish extends AbstractPanel {
	/**
	 * Mode codes for setData. Cook and research draw the same countdown and differ only in the
	 * overlay frame (3 or 6); the container mode shows a quantity instead.
	 */
	public static final int TYPE_KITCHEN_COOK = 0,
	TYPE_DISH_CONTAINER = 1, TYPE_KITCHEN_RESEARCH = 2;
	public int selectedMenu = -1;
	private ActionListener listener;
	
	protected boolean menuIn = true;
	/**
	 * Vertical slide offsets added to the panel's y. Index 0 sits 120 below the rest position and
	 * the last index sits at 0, so a full slide in takes 14 paint calls.
	 */
	protected int[] menuOffset = new int[] { 120, 110, 100, 90, 80, 70, 60,
			50, 40, 30, 20, 12, 8, 4, 0 };
	protected int menuOffsetIndex;

	public CollisionArea[] bgArea;
	public CollisionArea[] area;

	public Playerr anim,star;
	protected MGC2MapManager mm;

	private StorageDishBean dish;
	private int type;
	private long startTime, finishTime;
	

	public IconMenuDish(MGC2MapManager mm, CollisionArea[] bgArea) {
		this.mm = mm;
		this.bgArea = bgArea;
		// Hit testing and placement share one array: paint positions the panel from bgArea[0], and
		// checkSelectedMenu tests every entry of the same array.
		this.area = bgArea;
		anim = new Playerr(Sys.spriteRoot + "UI_Menu"
				+ MGC2MapManager.getDeviceResStr(), true, true);
		star = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
	}

	public void setData(int type, StorageDishBean dish, long startTime,
			long finishTime) {
		this.type = type;
		this.dish = dish;
		this.startTime = startTime;
		this.finishTime = finishTime;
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

	public void menuIn() {
		menuIn = true;
	}

	public void menuOut() {
		menuIn = false;
	}

	public void paint(Graphics g, float x, float y) {
		// The index moves one step per frame toward the end that matches menuIn. After menuOut
		// from index 14, it takes 14 paints to reach 0.
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
		}
		// The panel keeps drawing while it slides out and stops only once the index is back at 0
		// with menuIn false.
		if (menuIn || menuOffsetIndex > 0) {
			Frame f;
			// Area coordinates are relative to the HUD centre, so half the HUD size is added to
			// get a screen position.
			float myx = Global.halfHUDW + bgArea[0].centerX();
			float myy = Global.halfHUDH + bgArea[0].centerY()
					+ menuOffset[menuOffsetIndex];

			if (dish != null) {
				myy = myy - 42;

				mm.menuIcon.getAction(0).getFrame(0).paintFrame(g, myx, myy,
						0.8f);
				
				//檔次的星星大小設為0.8
				star.getAction(4).getFrame(9).paintFrame(g, myx, myy-14,0.8f);
				
				if (dish != null) {
					dish.dishBean.drawSmallIcon(g, myx, myy, 1f);

					int dishStar = dish.dishBean.getStar();
					
					// A dish whose own star is 0 falls back to the star held by its storage bean,
					// when there is one.
					if ( dishStar == 0 && dish.storageBean != null) {
						dishStar = dish.storageBean.star;
					}
					// From 10 stars up, an animated frame 0 is drawn behind the badge at 70% alpha
					// and 0.6 scale. Alpha is then reset to 1 so later draws are opaque. The badge
					// frame index equals the star count.
					if (dishStar >= 10) {
						f = mm.staffIconRect.getAction(5).getFrame(0);
						g.setAlpha(0.7f);
						f.paintFrame(g, myx - 32, myy - 48, Global.MAIN_LOOP_N,false,0.6f,0.6f);
						g.setAlpha(1f);	
						
						f = mm.staffIconRect.getAction(5).getFrame(dishStar);
						f.paintFrame(g, myx - 32, myy - 48,0.8f);
					} else if (dishStar > 0) {
						f = mm.staffIconRect.getAction(5).getFrame(dishStar);
						f.paintFrame(g, myx - 32, myy - 48,0.8f);
					}
					
					long max;
					long leftSpeed;

					float a;
					switch (type) {
					case TYPE_KITCHEN_COOK: {
						// a is the fraction of time left. With start 0, finish 60000 and now
						// 15000, leftSpeed is 45000 and a is 0.75, so the fill is drawn at 75%.
						max = finishTime - startTime;
						leftSpeed = finishTime - UserBean
								.getCurrTimeMM();
						a = 1f * leftSpeed / max;

						CollisionArea ca = star.getAction(4).getFrame(5)
								.collides[0];

						// Draw order matters: back frame 4 first, then the fill cut from frame 5's
						// texture at that frame's collision centre (scaled 0.8), then the overlay
						// frame on top.
						f = star.getAction(4).getFrame(4);
						f.paintFrame(g, myx, myy, true, 0.8f);

						TextureRegion tr = star.getAction(4).getFrame(5).modules[0]
								.getTextureRegion();
						g.drawRegionPercent(tr, myx + ca.centerX()*0.8f, myy + ca.centerY() * 0.8f,0.8f,
								3, a);

						f = star.getAction(4).getFrame(3);
						f.paintFrame(g, myx, myy, true, 0.8f);

						g.setColor(0xFFFFFF);
						mm.font.setSize(20);
						String tip = "";
						// More than one hour left shows HH:MM:SS and anything else shows MM:SS. So
						// 3,600,000 ms still uses the shorter form.
						if (leftSpeed > 60 * 60 * 1000) {
							tip = Tool.mmToTimeHHMMSS((int) leftSpeed, false);
							mm.font.drawBorderedStringWidthRGBA(g, tip, myx + 6, myy + 58,3, 0x23333333, 0xFFFFFF, 2);
						} else {
							tip = Tool.mmToTimeMMSS((int) leftSpeed);
							mm.font.drawBorderedStringWidthRGBA(g, tip, myx + 6, myy + 58,3, 0x23333333, 0xFFFFFF, 2);
						}

					}
						break;
					case TYPE_KITCHEN_RESEARCH: {
						max = finishTime - startTime;
						leftSpeed = finishTime - UserBean
								.getCurrTimeMM();
						a = 1f * leftSpeed / max;

						CollisionArea ca = star.getAction(4).getFrame(5)
								.collides[0];

						f = star.getAction(4).getFrame(4);
						f.paintFrame(g, myx, myy, true, 0.8f);

						TextureRegion tr = star.getAction(4).getFrame(5).modules[0]
								.getTextureRegion();
						g.drawRegionPercent(tr, myx + ca.centerX()*0.8f, myy + ca.centerY() * 0.8f,0.8f,
								3, a);

						f = star.getAction(4).getFrame(6);
						f.paintFrame(g, myx, myy, true, 0.8f);

						g.setColor(0xFFFFFF);
						mm.font.setSize(20);
						String tip = "";
						if (leftSpeed > 60 * 60 * 1000) {
							tip = Tool.mmToTimeHHMMSS((int) leftSpeed, false);
							mm.font.drawBorderedStringWidthRGBA(g, tip, myx + 6, myy + 58,3, 0x23333333, 0xFFFFFF, 2);
						} else {
							tip = Tool.mmToTimeMMSS((int) leftSpeed);
							mm.font.drawBorderedStringWidthRGBA(g, tip, myx + 6, myy + 58,3, 0x23333333, 0xFFFFFF, 2);
						}
						break;
					}
					case TYPE_DISH_CONTAINER: {
						// Unlike the star fallback, this line reads storageBean without a null
						// check, so container mode needs a dish that has a storage bean.
						mm.whiteFont.drawString(g, "x"
								+ dish.storageBean.sum.getValue(), myx, myy
								+ 56, 3, 0.8f);
					}
						break;
					}
				}
			}
		}
	}

	/**
	 * The lowest-index area that contains the point wins. With tellListener the listener receives
	 * that index and selectedMenu goes back to -1. Without it the index stays in selectedMenu and
	 * no one is notified. A hit returns true either way.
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
