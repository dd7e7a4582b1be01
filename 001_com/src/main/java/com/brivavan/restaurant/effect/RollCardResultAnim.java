/*
 * Draws a pooled, looping highlight: one frame of the Gashapon sprite is painted inside a clip
 * area and slid upward past the panel point each tick. newObject reuses entries that are not in
 * use and doubles the pool when it is full. executeAll calls execute on every instance of this
 * class in a bullet list.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

import java.util.ArrayList;

public class RollCardResultAnim extends BaseBullet {

	private boolean inUse;

	private static RollCardResultAnim[] nodes = new RollCardResultAnim[16];;
	private static int currIndex;
	
	public Playerr ani = new Playerr(Sys.spriteRoot+"UI_Gashapon"+MGC2MapManager.getDeviceResStr(),true,true);
	
	/**
	 * Subtracted from toy when painting: it starts at -1000, so the frame begins 1000 units below
	 * the panel point, rises 50 per tick, and on exceeding 2000 (reached at 2050 on tick 61)
	 * restarts at 0, giving 41-tick cycles after that.
	 */
	private int flashStep;
	
	public CollisionArea clip;
	
	public RollCardResultAnim(float fromX,float fromY, float toPanelX,float toPanelY,CollisionArea clip) {
		this.set(fromX,fromY,toPanelX, toPanelY,clip);
	}

	public RollCardResultAnim set(float fromX,float fromY, float toPanelX,float toPanelY,CollisionArea clip) {
		this.inUse = true;
		this.dead = false;
		this.x = fromX;
		this.y = fromY;
		this.tox = toPanelX;
		this.toy = toPanelY;
		this.clip = clip;
		flashStep = -1000;
		return this;
	}

	public void paint(Graphics g, float sx, float sy) {
		if(dead)return;
		g.setFilter(true);
		// The frame is visible only inside clip while it slides, and the clip and filtering are
		// undone right after the frame is drawn.
		g.setClipF(clip);
		ani.getAction(5).getFrame(23).paintFrame(g, tox+sx, toy+sy-flashStep);
		g.clipBack();
		g.setFilter(false);
	}

	public void logic() {
		if(dead)return;
		flashStep+=50;
		if(flashStep>2000){
			flashStep = 0;
		}
	}
	
	public static void executeAll(ArrayList<BaseBullet> ammoList) {
		for (int i = 0; i < ammoList.size(); i++) {
			BaseBullet b = ammoList.get(i);
			if (b instanceof RollCardResultAnim) {
				b.execute();
			}
		}
	}
	
	/**
	 * Returns the node to the pool without releasing its sprite.
	 */
	public void clear() {
		inUse = false;
		dead = true;
	}

	/**
	 * Linear scan for an empty or unused slot; when all 16 are busy the pool grows to 32 and the
	 * recursion lands in slot 16.
	 */
	public static RollCardResultAnim newObject(float fromX,float fromY, float toPanelX,float toPanelY,CollisionArea clip) {
		for (int i = 0; i < nodes.length; i++) {
			RollCardResultAnim node = nodes[i];
			if (node == null) {
				nodes[i] = new RollCardResultAnim(fromX, fromY, toPanelX, toPanelY,clip);
				return nodes[i];
			}
			if (!node.inUse) {
				return node.set(fromX, fromY, toPanelX, toPanelY,clip);
			}
		}
		{
			int size = nodes.length*2;
			System.out.println("CombineAnim Pool Doble List: "+size);
			RollCardResultAnim[] tmp = new RollCardResultAnim[size];
			for (int i = 0; i < nodes.length; i++) {
				tmp[i] = nodes[i];
			}
			nodes = tmp;
			return newObject(fromX, fromY, toPanelX, toPanelY,clip);
		}	
	}

	private void release() {
		ani.clear();
		ani = null;
	}

	/**
	 * Releases every pooled node's sprite and empties the slots, so later requests build new
	 * instances with freshly loaded sprites.
	 */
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
