/*
 * Plays a pooled staff animation that fades in, plays an opening sequence, then flies under a
 * velocity changed every logic call until it is within one move of the target, leaving a shrinking
 * trail. It then plays a finishing action at the combine area before calling execute. logic
 * advances the step counter that paint branches on. Instances come from newObject, return to the
 * pool through clear, and lose their animations only in releasePool.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

import java.util.ArrayList;

public class CombineAnim extends BaseBullet {
	public Playerr ani;
	public CollisionArea clip;
	public int step;
	public float alpha;
	private int flashStep;
	private int index;
	private boolean inUse;
	private float vx;
	private float vy;
	private boolean top;
	public ArrayList<Float> tailX = new ArrayList<>();
	public ArrayList<Float> tailY = new ArrayList<>();
	public ArrayList<Float> tailScale = new ArrayList<>();
	private static CombineAnim[] nodes = new CombineAnim[16];
	private static int currIndex;
	private float attraction;

	/**
	 * Reuses the first instance not in use, or builds one in the first empty slot; when every slot
	 * is busy the array doubles and the call retries, so 16 busy slots grow to 32 and the new
	 * instance lands in slot 16.
	 */
	public static CombineAnim newObject(float x, float y, float tox, float toy, boolean top, int index) {
		int i = 0;
		for (int length = nodes.length; i < length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new CombineAnim(x, y, tox, toy, top, index);
				return nodes[i];
			}
			if (!nodes[i].inUse) {
				return nodes[i].set(x, y, tox, toy, top, index);
			}
		}

		int newLength = nodes.length * 2;
		System.out.println("CombineAnim Pool Doble List: " + newLength);

		CombineAnim[] t = new CombineAnim[newLength];
		int j = 0;
		for (int jj = nodes.length; j < jj; j++) {
			t[j] = nodes[j];
		}
		nodes = t;
		return newObject(x, y, tox, toy, top, index);
	}

	public CombineAnim(float x, float y, float tox, float toy, boolean top, int index) {
		ani = new Playerr(Sys.spriteRoot + "UI_Staff" + MGC2MapManager.getDeviceResStr(), true, true);

		clip = ani.getAction(15).getFrame(4).getReformedCollisionAreas()[0];
		set(x, y, tox, toy, top, index);
	}

	public CombineAnim set(float x, float y, float tox, float toy, boolean top, int index) {
		this.inUse = true;
		this.dead = false;
		this.x = x;
		this.y = y;
		this.tox = tox;
		this.toy = toy;
		this.top = top;
		this.index = index;
		this.flashStep = 0;
		this.alpha = 0.0F;
		this.step = 1;
		this.attraction = 3.0F;
		this.tailX.clear();
		this.tailY.clear();
		int rand = Tool.getRandomIn(10, 20);
		// Both axes start with the same random magnitude: with 12, top gives vx 12 and vy -12,
		// otherwise vy 12, and lineSpeed is about 16.97.
		if (top) {
			this.vy = -(this.vx = rand);
		} else {
			this.vy = (this.vx = rand);
		}
		this.lineSpeed = ((float) Math.sqrt(this.vx * this.vx + this.vy * this.vy));
		return this;
	}

	public void paint(Graphics g, float xOffset, float yOffset) {
		if (this.dead) {
			return;
		}
		g.setFilter(true);
		int i;
		float tidx;
		float tidy;
		float tscale;
		if (this.step == 1) {
			g.setAlpha(this.alpha);
			this.ani.getAction(14).getFrame(0).paintFrame(g, this.x + xOffset, this.y + yOffset);
			g.setAlpha(1.0F);
		} else if (this.step == 2) {
			this.ani.paint(g, this.x + xOffset, this.y + yOffset);
		} else if (this.step == 3) {
			g.setFilter(false);
			this.ani.paint(g, this.x + xOffset, this.y + yOffset);

			for (i = 0; i < this.tailX.size(); i++) {
				tidx = this.tailX.get(i).floatValue();
				tidy = this.tailY.get(i).floatValue();
				tscale = this.tailScale.get(i).floatValue();

				// Alpha equals the point's scale, which drops 0.1 per paint; a point is removed
				// once it falls below 0.2, so it lasts about nine paints, and i-- keeps the loop
				// on the element shifted into the freed slot.
				g.setAlpha(1.0F * tscale);
				this.ani.setScale(tscale);
				this.ani.paint(g, tidx + xOffset, tidy + yOffset);
				this.ani.setScale(1.0F);
				tscale -= 0.1F;
				if (tscale < 0.2F) {
					this.tailX.remove(i);
					this.tailY.remove(i);
					this.tailScale.remove(i);
					i--;
				} else {
					this.tailScale.set(i, Float.valueOf(tscale));
				}
			}

			g.setAlpha(1.0F);
		} else if (this.step == 4) {
			this.ani.paint(g, MGC2MapManager.instance.combineArea[0].centerX() + xOffset,
					MGC2MapManager.instance.combineArea[0].centerY() + yOffset);
		} else if (this.step == 5) {
			g.setClipF(MGC2MapManager.instance.combineArea[0]);
			g.setAlpha(0.5F);
			this.ani.getAction(16).getFrame(0).paintFrame(g, this.tox + xOffset,
					this.toy + yOffset - this.flashStep);
			g.setAlpha(1.0F);
			g.clipBack();
		} else if ((this.step == 6) || (this.step == 7)) {
			// Draws the same frame flashStep times at the target.
			for (i = 0; i < this.flashStep; i++)
				this.ani.getAction(15).getFrame(4).paintFrame(g, this.tox + xOffset, this.toy + yOffset);
		}
		g.setFilter(false);
	}

	public void logic() {
		if (this.dead) {
			return;
		}
		if (this.step == 1) {
			// Fades in by 0.05 per call, about 20 calls, then starts action 14 and hides the food
			// card at index.
			if (this.alpha < 1.0F) {
				this.alpha += 0.05F;
			}
			if (this.alpha > 1.0F) {
				this.alpha = 1.0F;
				this.step = 2;
				this.ani.setAction(14, 1);
				MGC2MapManager.instance.showFoodCard[this.index] = false;
			}
		} else if (this.step == 2) {
			this.ani.playAction(14, 1);
			if (this.ani.currentFrameID == 7) {
				this.step = 3;
			}
		} else if (this.step == 3) {
			this.ani.playAction(14, 1);
			// Attraction grows 8% per call (3, 3.24, 3.50), and calcSpeed's result is added to the
			// velocity.
			this.attraction *= 1.08F;
			float[] speeds = calcSpeed(this.x, this.y, this.tox, this.toy, this.attraction);
			this.vx += speeds[0];
			this.vy += speeds[1];
			this.lineSpeed = ((float) Math.sqrt(this.vx * this.vx + this.vy * this.vy));
			// Tail points span from the next position back to the current one: lineSpeed 17 gives
			// distNum 3 and points at 3/3, 2/3, 1/3 and 0 of the velocity, each inserted at the
			// front with scale 1.
			int distNum = (int) this.lineSpeed / 5;
			for (int i = distNum; i > -1; i--) {
				this.tailX.add(0, Float.valueOf(this.x + this.vx * i / distNum));
				this.tailY.add(0, Float.valueOf(this.y + this.vy * i / distNum));
				this.tailScale.add(0, Float.valueOf(1.0F));
			}

			this.x += this.vx;
			this.y += this.vy;
			// Switches to the finishing step once the target lies within one move plus one unit.
			if (Tool.getDistance(this.x, this.y, this.tox, this.toy) <= this.lineSpeed + 1.0F) {
				this.step = 4;
			}
		} else if (this.step == 4) {
			this.ani.playAction(15, 1);
			if (this.ani.isEnd()) {
				execute();
				SoundPlayer.play("combine_anim_end");
			}
		} else if (this.step == 5) {
			// Ends after 16 calls, when flashStep reaches 800.
			this.flashStep += 50;
			if (this.flashStep > 750)
				execute();
		} else if (this.step == 6) {
			// Climbs to 10 by one per call, then step 7 lowers it by two per call and executes
			// once it is no longer positive.
			if (this.flashStep < 10) {
				this.flashStep += 1;
			} else {
				this.step = 7;
			}
		} else if (this.step == 7)
			if (this.flashStep > 0) {
				this.flashStep -= 2;
			} else
				execute();
	}

	public void clear() {
		// Returns the instance to the pool but keeps its animation loaded; only release frees it.
		this.inUse = false;
		this.dead = true;
		this.tailX.clear();
		this.tailY.clear();
		this.tailScale.clear();
	}

	private void release() {
		this.ani.clear();
		this.ani = null;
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
