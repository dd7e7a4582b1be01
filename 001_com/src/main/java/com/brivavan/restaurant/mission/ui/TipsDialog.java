/*
 * Shows a tip box that fades in and out, drawn from the UI_Mission sprite as an icon frame, a
 * nine-patch background and multi-line text. Its two layouts come from frames 3 and 4 of action 8,
 * and paint uses the second when the caller's highlight area overlaps the first. setContent sets
 * the text and highlight, show starts the fade-in and hide starts the fade-out.
 */
package com.brivavan.restaurant.mission.ui;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.Notification;

public class TipsDialog extends Notification {

	public Playerr mission;
	public MGC2MapManager mm;
	private float alpha = 0;
	private String content;
	private boolean alphaAdd = false;
	public CollisionArea[] tipsArea0;
	public CollisionArea[] tipsArea1;
	//需要高亮的区域事先传进来
	private CollisionArea highLightArea;

	public TipsDialog(MGC2MapManager mm) {
		this.mm = mm;
		mission = new Playerr(Sys.spriteRoot + "UI_Mission"
				+ MGC2MapManager.getDeviceResStr(), true, true);

		//0 - tips
		//1 - tipsBg
		//2 - tipsText
		//3 - tips 高亮区域
		tipsArea0 = mission.getAction(8).getFrame(3).getReformedCollisionAreas();
		tipsArea1 = mission.getAction(8).getFrame(4).getReformedCollisionAreas();
	}

	public void setContent(String content, CollisionArea highLightArea) {
		// The text is stored behind the "#444444" color prefix, so the color-aware draw call
		// renders it in that color.
		this.content = "#444444" + content;
		this.highLightArea = highLightArea;
	}

	@Override
	public void paint(Graphics g, float transX, float transY) {
		// Alpha moves by 0.1 per paint call, so a fade from 0 to 1 takes about ten frames. Once it
		// drops below 0 it is clamped and the dialog hides itself, so hide only needs to flip the
		// direction.
		if (alphaAdd) {
			alpha += 0.1f;
			if (alpha > 1)
				alpha = 1;
		} else {
			alpha -= 0.1f;
			if (alpha < 0) {
				alpha = 0;
				setVisible(false);
			}
		}
		
		CollisionArea[] tempTipsArea = tipsArea0;
		//需要高亮的区域与原来的提示区域重叠：改用另一组区域
		if(highLightArea!=null && tipsArea0[3].intersects(highLightArea)) {
			tempTipsArea = tipsArea1;
		}

		// The graphics alpha is saved here and restored after drawing so the fade does not carry
		// into later drawing.
		float alphaCache = g.a;
		g.setAlpha(alpha);
		{
			// The icon frame depends on the assistant id: frame 4 for id 1, frame 3 otherwise.
			mission.getAction(8).getFrame(mm.user.getAssistantId()==1?4:3)
					.paintFrame(g,tempTipsArea[0]);
			mission.getAction(1)
					.getFrame(6)
					.paintNinePatch(g, 
					tempTipsArea[1].centerX(), 
					tempTipsArea[1].centerY(), 
					tempTipsArea[1].width,
					tempTipsArea[1].height, 70, 70);
			mm.font.setSize(30);
			mm.font.drawStringMultiWithColor(g, content,
					tempTipsArea[2].x,
					tempTipsArea[2].y, 20, tempTipsArea[2].width, 36.0f);
		}
		g.setAlpha(alphaCache);
	}

	@Override
	public void clear() {
		if (mission != null) {
			mission.clear();
			mission = null;
		}
	}

	public void show() {
		this.setVisible(true);
		alphaAdd = true;
	}

	public void hide() {
		alphaAdd = false;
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
