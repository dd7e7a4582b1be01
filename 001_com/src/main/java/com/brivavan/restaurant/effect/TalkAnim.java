/*
 * Pooled speech bubble that follows a CPerson, with a nine-patch frame sized by how many lines the
 * text wraps to. set replaces the cafe-name placeholders with the cafe name of the visited user
 * while visiting, otherwise of the player's own user, and restarts the fade. logic runs the fade
 * each tick, paint draws with the alpha clamped, and newObject reuses dead instances from a static
 * array that doubles when full. clear only marks the bubble dead so its slot can be reused.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.user.UserBean;

public class TalkAnim extends BaseBullet{
	private static int currIndex;
	public static TalkAnim[] nodes = new TalkAnim[16];
	
	private CollisionArea[] area;
	private Playerr anim;
	
	private CPerson person;
	
	private float alpha;
	private boolean alphaAdd;
	
	private String content;
	
	
	public TalkAnim( String msg,CPerson person) {
		this.anim = new Playerr(Sys.spriteRoot+"Effect_Bubble", true, true, true);
		// The collision areas of action 4 frame 1 give one bubble box per line count; paint
		// indexes them by lines minus one, so four are needed.
		this.area=anim.getAction(4).getFrame(1).getCollisionAreas();
		
		set(msg, person);
	}
	
	public TalkAnim set(String msg,CPerson person) {
		dead= false;
		content = format(msg);
		this.person = person;
		this.alpha=0;
		this.alphaAdd=true;
		return this;
	}
	
	private String format(String msg) {
		UserBean user;
		if(MGC2MapManager.instance.visitOthers) {
			user = MGC2MapManager.instance.visit;
		}else {
			user = MGC2MapManager.instance.user;
		}
		msg=msg.replace("{cafename}", user.gameData.getCafeName()).replace("{cafeName}", user.gameData.getCafeName());
		return msg;
	}
	
	@Override
	public void paint(Graphics g, float dx, float dy) {
		if(dead) return;
		float oldAlpha = g.a;
		// Alpha climbs to about 5 in logic, so clamping it to 1 keeps the bubble fully opaque for
		// most of its life before it fades.
		float alpha = this.alpha;
		if(alpha > 1f) alpha = 1f;
		if(alpha <= 0) return;
		g.setColor(1f, 1f, 1f, alpha);
		
		int w = anim.getAction(4).getFrame(0).modules[0].width;
		int h=anim.getAction(4).getFrame(0).modules[0].height;
		
		MGC2MapManager.instance.font.setSize(24);
		float contentWidth=MGC2MapManager.instance.font.getWidth(content);
		// Text wraps at 250 pixels, the same width passed to drawStringMulti; more than four lines
		// reuse the four-line box.
		int line = MGC2MapManager.instance.font.cutLine(content, 250, false).size();
		if(line > 4) line = 4;
		
		Frame frame = anim.getAction(4).getFrame(0);
		frame.paintNinePatch(g, person.x + area[line - 1].centerX(),person.y + area[line - 1].centerY(),area[line-1].width,area[line-1].height);
		g.setColor(0xE37876, alpha);
		MGC2MapManager.instance.font.drawStringMulti(g, content,person.x + area[line - 1].x+15, person.y + area[line - 1].y+8 , Graphics.LEFT | Graphics.TOP, 250);
		
		g.setColor(0xffffff, oldAlpha);
	}
	
	@Override
	public void logic() {
		if(dead) return;
		if(alphaAdd) {
			// Rising 0.1 per tick from 0 to about 5 takes about 50 ticks, and falling back takes
			// about 50 more; only the ticks with alpha below 1 look faded, about 10 at each end.
			if(alpha < 5) {
				alpha += 0.1f;
			}else {
				alphaAdd=false;
			}
		}else {
			if(alpha > 0) {
				alpha -= 0.1f;
			}else {
				dead=true;
			}
		}
	}

	@Override
	public void clear() {
		dead = true;
	}

	public static TalkAnim newObject(String msg, CPerson person) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new TalkAnim(msg, person);
				return nodes[i];
			} else if (nodes[i].dead) {
				return nodes[i].set(msg, person);
			}
		}

		// 扩容为2倍
		int newSize = nodes.length * 2;
		System.out.println("TalkAnim Pool Doble List: " + newSize);
		TalkAnim[] newTList = new TalkAnim[newSize];

		// 复制原始数组
		for (int i = 0; i < nodes.length; i++) {
			newTList[i] = nodes[i];
		}
		nodes = newTList;

		// 递归调用方法
		return newObject(msg, person);
	}

	private void release() {
		this.anim.clear();
		this.anim = null;
	}

	public static void releasePool() {
		currIndex = 0;
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i].release();
				nodes[i] = null;
			}
		}
	}
}
