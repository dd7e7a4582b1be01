/*
 * Pooled, fading toast bubble drawn as a nine-patch dialog frame with dark text. newObject hands
 * out an instance from a static array that doubles when full, reusing any dead slot; set resets
 * state and initRes measures the text into a line count and box width. All motion happens in
 * paint, not logic: each paint call advances a fade-in, a hold, then an upward fade-out that marks
 * the toast dead for reuse. releasePool clears every player and empties the array.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

public class StaffToastMessage extends BaseBullet{
	public static StaffToastMessage[] nodes = new StaffToastMessage[512];
	private static int currIndex;

	public CollisionArea[] area;
	public Playerr anim;

	private float messageOffY;

	public String content;
	private int lineWidth=640, lineSum;
	private float lineHeight;
	private int moveDelay=30;

	private float alpha;
	
	private long startTime;

	public StaffToastMessage(float x, float y, String content) {
		set(x, y, content);
	}

	public StaffToastMessage set(float x, float y, String content) {
		this.x = x;
		this.y = y;
		this.content = content;
		this.alpha=1f;
		moveDelay=30;
		lineWidth=640;
		this.dead = false;
		initRes();
		return this;
	}


	private void initRes(){
		MGC2MapManager.instance.font.setSize(24);
		int w=(int) MGC2MapManager.instance.font.getWidth(content);
		// Ceiling division of the text width by the line width: a 1300-pixel text gives 2, plus 1
		// for the 20-pixel remainder, so 3 lines.
		lineSum=w/lineWidth+(w%lineWidth!=0?1:0);
		lineHeight=MGC2MapManager.instance.font.size+0;
		w+=30;
		// Short text shrinks the box to its width plus 30 of padding, e.g. 200 becomes 230; set
		// restores 640 before each reuse.
		if(w < lineWidth ) {
			lineWidth = w;
		}
		anim = new Playerr(Sys.spriteRoot+"UI_Dialog", true, true);
	}

	public void paint(Graphics g, float dx, float dy) {
		// With moveDelay starting at 30, the first ten paints raise alpha from 0.1 to 0.9 while
		// the offset drops from 29 to 21; both then hold until the counter hits zero, after which
		// each paint lifts the box 5 pixels and removes 0.05 alpha, about 18 paints until dead.
		if(moveDelay > 0) {
			moveDelay--;
			if(moveDelay > 20) {
				alpha=(30-moveDelay)*0.1f;
				messageOffY=moveDelay;
			}
		} else {
			messageOffY-=5;
			alpha-=0.05f;
			if(alpha < 0) {
				alpha = 0;
				dead=true;
			}
		}
		g.setColor(0xffffff);
		MGC2MapManager.instance.font.setSize(24);
		float lh=(lineHeight * (lineSum + 1)+ (lineSum > 1? 12: 0));

		g.setAlpha(this.alpha);
		Frame ft = anim.getAction(1).getFrame(145);
		ft.paintNinePatch(g, x, y + messageOffY);
		g.setColor(0x4F4D4B, this.alpha);
		if(lineSum <= 1) {
			MGC2MapManager.instance.font.drawStringWithColor(g, content, x,y+messageOffY, Graphics.HCENTER | Graphics.VCENTER,lineWidth);
		}else {
			// Multi-line text is anchored top-left, 15 pixels in from the box's left edge and
			// raised by half the total height lh.
			MGC2MapManager.instance.font.drawStringWithColor(g, content, x-lineWidth/2+15,y-lh*0.5f+26+messageOffY, Graphics.LEFT | Graphics.TOP,lineWidth);
		}

		g.setColor(0xffffff);
	}

	@Override
	public void logic() {

	}

	public boolean pointerPressed(float x, float y) {
		return false;
	}

	public boolean pointerDragged(float x, float y) {
		return false;
	}

	public boolean pointerReleased(float x, float y) {
		return false;
	}

	public static StaffToastMessage newObject(float x, float y, String content) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new StaffToastMessage( x, y,content);
				return nodes[i];
			} else if (nodes[i].dead) {
				return nodes[i].set( x, y,content);
			}
		}

		// 扩容为2倍
		int newSize = nodes.length * 2;
		System.out.println("PopRewardAnim Pool Doble List: " + newSize);
		// When no slot is null or dead, the array doubles, e.g. 512 to 1024, and the recursive
		// call lands in the first new empty slot, here index 512.
		StaffToastMessage[] newTrain = new StaffToastMessage[newSize];

		// 复制原始数组
		for (int i = 0; i < nodes.length; i++) {
			newTrain[i] = nodes[i];
		}
		nodes = newTrain;

		// 递归调用方法
		return newObject(x,y,content);
	}

	@Override
	public void clear() {
		if (anim != null)
			anim.clear();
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

	private void release() {
		clear();
	}

}
