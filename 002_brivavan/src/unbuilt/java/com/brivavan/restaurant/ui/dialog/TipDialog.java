/*
 * Shows an item tooltip: a nine-patch box with an arrow, an optional item icon, a title and up to
 * maxLine wrapped description lines near a screen point. A setData overload fills the title and
 * lines, either by looking them up in RewardBean from type and id or from strings passed in, and
 * starts the fade-in. setPosition must follow: it places and clamps the box and makes it visible.
 * paint then runs the fade each frame.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

import java.util.ArrayList;

public class TipDialog extends Notification {
	private int type, id, sum, prob;
	private String name;
	private ArrayList<String> content = new ArrayList<String>();

	private float x, y;

	/**
	 * Horizontal shifts from the centre of area[1] that centre the icon and title together as one
	 * group.
	 */
	private float iconOffset, textOffset;
	private int tipFontSize = 24;
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] area;

	/**
	 * Runs from 0 up to 3, but drawing clamps it to 1, so the part above 1 acts as a hold time at
	 * full opacity.
	 */
	private float alpha;

	private boolean alphaAdd;

	private float arrowOffX;

	private boolean upArrow = false;

	private int maxLine = 3;

	public TipDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// area[0] gives the box size, area[1] the title anchor, and area[2] the description origin
		// and wrap width.
		area = anim.getAction(0).getFrame(26).getReformedCollisionAreas();
		// area[0] x0,y0,w,h;
		setMode(false);
	}

	public TipDialog setData(int type, int id, int sum) {
		this.type = type;
		this.id = id;
		this.sum = sum;
		this.prob = 0;
		setName();
		// A description that is exactly "null" leaves the fade state unchanged, and setPosition
		// then ignores the call, so no tip appears.
		if (content.size() == 1 && content.get(0).equals("null")) {

		} else {
			alphaAdd = true;
			alpha = 0;
		}
		return this;
	}

	public TipDialog setData(int type, int id, float prob) {
		this.type = type;
		this.id = id;
		this.sum = 0;
		// The value is truncated, for example 12.7 becomes 12.
		this.prob = (int) prob;
		setName();
		if (content.size() == 1 && content.get(0).equals("null")) {

		} else {
			alphaAdd = true;
			alpha = 0;
		}
		return this;
	}

	public TipDialog setData(String name, String content) {
		this.name = name;
		setMaxLine();
		ArrayList<String> c = mm.font.cutLine(content, area[2].width - 10, false);
		boolean exceed = false;
		// Extra lines are dropped, and the last kept line loses three characters and gains "...",
		// so "abcdef" becomes "abc...". Math.max guards lines shorter than three characters.
		while (c.size() > maxLine) {
			c.remove(c.size() - 1);
			exceed = true;
		}
		if (exceed) {
			String str = c.get(c.size() - 1);
			str = str.substring(0, Math.max(0, str.length() - 3));
			str += "...";
			c.remove(c.size() - 1);
			c.add(str);
		}
		this.content = c;
		type = 0;
		id = 0;
		mm.font.setSize(32);
		float width = mm.font.getWidth(name);

		// No icon is reserved here, so the title starts half its width left of the anchor and ends
		// up centred.
		iconOffset = -width / 2;
		textOffset = iconOffset;
		alphaAdd = true;
		alpha = 0;
		return this;
	}
	
	/**
	 * Must run before cutLine, because the wrap is measured at the current font size; paint uses
	 * the same sizes.
	 */
	public void setMaxLine(){
		if(Lan.TYPE==2){
			mm.font.setSize(20);
			maxLine = 4;
		}else{
			mm.font.setSize(24);
			maxLine = 3;
		}
	}

	private void setName() {
		setMaxLine();
		name = RewardBean.getItemName(this.type, this.id);
		String content = RewardBean.getItemDesc(this.type, this.id);
		if(content==null){
			content="";
		}
		ArrayList<String> c = mm.font.cutLine(content, area[2].width - 10, false);
		boolean exceed = false;
		while (c.size() > maxLine) {
			c.remove(c.size() - 1);
			exceed = true;
		}
		if (exceed) {
			String str = c.get(c.size() - 1);
			str = str.substring(0, Math.max(0, str.length() - 3));
			str += "...";
			c.remove(c.size() - 1);
			c.add(str);
		}
		this.content = c;
		// Reserves 45 px for the icon. With a title 100 wide: width 145, iconOffset = -72.5 + 22.5
		// = -50 and textOffset = -27.5.
		float h = 45;
		// 此类型不绘制图标
		if(type==36)
			h = 0;

		mm.font.setSize(32);
		float width = mm.font.getWidth(name) + h;

		iconOffset = -width / 2 + h / 2;
		textOffset = iconOffset + h / 2;

		MGC2Main.instance.handler.hideLive2DCharacter();
		MGC2Game.instance.hideLive2DCharacter();
	}

	public TipDialog setPosition(float x, float y) {
		if (content.size() == 1 && content.get(0).equals("null")) {

		} else {
			this.x = x;
			this.y = y - area[0].height * 0.75f;
			arrowOffX = 0;
			upArrow = false;
			// Clamps the box inside the HUD while arrowOffX keeps the arrow on the original x.
			// With HUDWidth 720, half width 150 and x = 700, the box moves to 570 and arrowOffX =
			// 130.
			if (this.x + area[0].halfWidth() > Global.HUDWidth) {
				arrowOffX = x - (Global.HUDWidth - area[0].halfWidth());
				this.x = Global.HUDWidth - area[0].halfWidth();
			} else if (this.x - area[0].halfWidth() < 0) {
				arrowOffX = x - area[0].halfWidth();
				this.x = area[0].halfWidth();
			}
			if (this.y + area[0].halfHeight() > Global.HUDHeight) {
				this.y = Global.HUDHeight - area[0].halfHeight();
			} else if (this.y - area[0].halfHeight() < 0) {
				this.y = area[0].height * 0.75f + y;
				upArrow = true;
			}
			setVisible(true);
			MGC2MapManager.placeOnTop(this);
		}
		return this;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		// Rises 0.15 per frame for 20 frames. Then, only while no pointer is held, it falls from
		// 3, staying opaque for about 14 frames before fading.
		if (alphaAdd) {
			if (alpha < 3)
				alpha += 0.15f;
			if (alpha >= 3)
				alphaAdd = false;
		} else {
			if (Global.pointerPressed == false) {
				if (alpha > 0)
					alpha -= 0.15f;
				if (alpha < 0)
					alpha = 0;
			}
		}
		// Saved so that the final setColor restores the caller's alpha.
		float alp = g.a;
		float a = alpha;
		if (a > 1) {
			a = 1;
		}
		g.setAlpha(a);
		anim.getAction(1).getFrame(31).paintNinePatch(g, (int) x, (int) y, area[0].width, area[0].height);
		anim.getAction(0).getFrame(26).paintFrame(g, x, y);
		if (upArrow)
			anim.getAction(1).getFrame(33).paintFrame(g, (int) (x + arrowOffX), (int) y);
		else
			anim.getAction(1).getFrame(32).paintFrame(g, (int) (x + arrowOffX), (int) y);
		if (type != 36) {
			// An id of -1 is drawn with the icon for id 0.
			mm.user.drawIcon(g, this.type, this.id == -1 ? 0 : this.id, area[1].centerX() + iconOffset + x - Global.halfHUDW, area[1].centerY() + y - Global.halfHUDH, 0.3f);
		}

		mm.font.setSize(32);
		mm.font.drawString(g, name, area[1].centerX() + textOffset + x - Global.halfHUDW, area[1].centerY() + y - Global.halfHUDH, 6, 0x3E3E3E);

		g.setColor(0x63F4, a);
		if(Lan.TYPE==2){
			mm.font.setSize(20);
		}else{
			mm.font.setSize(24);
		}
		for (int i = 0; i < content.size(); i++) {
			// Lines stack downward by one font height each, starting at area[2].
			mm.font.drawString(g, content.get(i), area[2].x + x - Global.halfHUDW, area[2].y + y + mm.font.getHeight() * i - Global.halfHUDH, 20);
		}
		g.setColor(0xffffff, alp);
	}

	@Override
	public void clear() {
		// paint reads anim without a check, so it must not run after clear.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		return false;
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		return false;
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return false;
	}

}
