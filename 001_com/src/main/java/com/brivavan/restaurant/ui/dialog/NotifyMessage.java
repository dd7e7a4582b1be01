/*
 * A short banner that slides down from above the screen, stays a while, slides back up and
 * dismisses itself. The static showNotify methods build it on the shared map manager and register
 * it, optionally with an icon frame and scale or a start delay. paint does both the drawing and
 * the animation stepping; a step only runs while the static moved flag is false, and paint sets
 * that flag, so all banners share it. Touch handlers all return false.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.Notification;

public class NotifyMessage extends Notification {
	public Playerr anim;
	public CollisionArea[] area;

	public MGC2MapManager mm;

	private int lineWidth = 640;

	public boolean menuIn = true;
	protected int menuOffsetIndex = 0;
	/**
	 * The banner's y is 63 minus the offset, so index 0 puts it 130 px above its resting place and
	 * index 15 puts it at rest.
	 */
	protected int menuOffset[] = new int[] { 130, 120, 110, 100, 90, 80, 70, 60, 50, 40, 30, 20, 12, 8, 4, 0 };

	public String content;
	
	private int orgHeight;
	
	private int remainFrame;
	
	private Frame frame;
	
	private float scale;
	
	private int delayFrame;

	public static boolean moved;
	
	public NotifyMessage(MGC2MapManager mm, String content) {
		this.mm = mm;
		// The colour prefix is read by drawStringWithColor and is also counted in the width
		// measured in initRes.
		this.content = "#444444"+content;
		this.remainFrame = 90;
		this.menuIn = true;
		this.mode = false;
	}
	
	public static NotifyMessage showNotify(String content) {
		NotifyMessage nm = new NotifyMessage(MGC2MapManager.instance, content);
		nm.frame = null;
		MGC2MapManager.addNotification(nm);
		return nm;
	}
	
	public static NotifyMessage showNotify(String content, int delayFrame) {
		NotifyMessage nm = new NotifyMessage(MGC2MapManager.instance, content);
		nm.frame = null;
		nm.delayFrame=delayFrame;
		MGC2MapManager.addNotification(nm);
		return nm;
	}
	
	public static NotifyMessage showNotify(Frame frame, float scale, String content) {
		NotifyMessage nm = new NotifyMessage(MGC2MapManager.instance, content);
		nm.frame = frame;
		nm.scale = scale;
		MGC2MapManager.addNotification(nm);
		return nm;
	}

	private void initRes() {
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Banner height comes from the first module of frame 9 and is used as the nine-patch
		// height, with a third of it as the corner size.
		orgHeight = anim.getAction(0).getFrame(9).modules[0].height;
		
		mm.font.setSize(24);
		lineWidth = (int) mm.font.getWidth(content)+60;
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		if(cleared)return;
		if (anim == null) {
			initRes();
		}
		// While the delay lasts, the banner is neither stepped nor drawn.
		if(delayFrame > 0){
			delayFrame--;
			return;
		}
		if(!moved){
			moved=true;
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
		}
		// Once it is sliding out and back at index 0, it dismisses itself.
		if (!menuIn && menuOffsetIndex <= 0) {
			dismiss();
		}
		remainFrame--;
		}
		
		// Extra width is 120 px with an icon and 40 px without, added to the measured text width.
		anim.getAction(0).getFrame(9).paintNinePatch(g, Global.halfHUDW, 63-menuOffset[menuOffsetIndex], lineWidth+(frame!=null?120:40), orgHeight, orgHeight/3);
		if(frame!=null){
			frame.paintFrame(g, Global.halfHUDW-lineWidth/2+10, 63-menuOffset[menuOffsetIndex], 0, false, scale, scale);
			mm.font.setSize(24);
			mm.font.drawStringWithColor(g, content, Global.halfHUDW+30, 63-menuOffset[menuOffsetIndex], 3,9999);
		}else{
			mm.font.setSize(24);
			mm.font.drawStringWithColor(g, content, Global.halfHUDW, 63-menuOffset[menuOffsetIndex], 3,9999);
		}
		// When remainFrame drops below zero, the banner starts sliding out; with 90 frames it
		// begins about 91 steps after it first appears.
		if(remainFrame<0){
			menuIn=false;
		}
	}

	@Override
	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return false;
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		return false;
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		return false;
	}
}
