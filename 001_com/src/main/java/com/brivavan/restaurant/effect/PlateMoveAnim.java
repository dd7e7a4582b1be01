/*
 * Moves a plate sprite from a start point to a target along a curved path, one step per logic()
 * call, and calls execute() when it lands. set() picks a velocity covering the distance in steps
 * of 10 units, then reverses and halves one axis and adds a constant acceleration on it so the
 * path bows out and still ends at the target. Instances come from a static growable pool through
 * newObject() and go back with clear().
 */
package com.brivavan.restaurant.effect;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.Statics;

public class PlateMoveAnim extends BaseBullet {
    public int plateId;
    public Playerr ani;
    private float vx;
    private float vy;
    private float ax;
    private float ay;
    /**
     * Pool of reusable animations; a slot is handed out again only after clear() resets inUse,
     * since being dead alone does not free it.
     */
    private static PlateMoveAnim[] nodes;
    private static int currIndex;
    public float r;
    private int step;
    public float r2;
    private boolean inUse;

    static {
        PlateMoveAnim.nodes = new PlateMoveAnim[16];
    }

    public PlateMoveAnim(final float x, final float y, final float tox, final float toy, final boolean isLieDown) {
        ani = new Playerr(Sys.spriteRoot + "Obj_Plate", true, true, Global.spriteAntiAlias, Statics.useBuffer);
        this.set(x, y, tox, toy, isLieDown);
    }

    public PlateMoveAnim set(final float x, final float y, final float tox, final float toy, final boolean isLieDown) {
        this.inUse = true;
        this.dead = false;
        this.x = x;
        this.y = y;
        this.tox = tox;
        this.toy = toy;
        ax = 0.0f;
        ay = 0.0f;
        // dis is the distance counted in steps of 10 units, so the straight velocity below reaches
        // the target in dis steps; from (0,100) to (0,0) it gives dis 10 and velocity (0,-10).
        final float dis = Tool.getDistanceF(x, y, tox, toy) / 10.0f;
        final float disrv = 1.0f / dis;
        vx = (tox - x) * disrv;
        vy = (toy - y) * disrv;
        // isLieDown bends the path on x, otherwise on y: that axis speed is reversed and halved,
        // and the acceleration solves pos + v*dis + a*dis*dis/2 = target. In the example vy
        // becomes 5 and ay (0-150)*2/100 = -3, so the plate dips, then rises to the target.
        if (isLieDown) {
            vx *= -0.5f;
            ax = (tox - (x + vx * dis)) * 2.0f / (dis * dis);
        } else {
            vy *= -0.5f;
            ay = (toy - (y + vy * dis)) * 2.0f / (dis * dis);
        }
        step = 0;
        lineSpeed = (float) Math.sqrt(vx * vx + vy * vy);
        // set always resets the frame to 0, so a caller wanting another plate must assign plateId
        // after newObject.
        plateId = 0;
        return this;
    }

    public void paint(final Graphics g, final float cx, final float cy) {
        ani.getFrame(plateId).paintFrame(g, x + cx, y + cy);
    }

    public void logic() {
        if (dead) {
            return;
        }
        ++step;
        vx += ax;
        vy += ay;
        lineSpeed = (float) Math.sqrt(vx * vx + vy * vy);
        x += vx;
        y += vy;
        // Lands when the remaining distance is within one step, or after more than 100 steps as a
        // cap, snapping to the exact target.
        if (step > 100 || (Tool.getDistance(x, y, tox, toy) <= lineSpeed)) {
            x = tox;
            y = toy;
            execute();
        }
        ani.playAction();
    }

    public void clear() {
        inUse = false;
        dead = true;
    }

    public static PlateMoveAnim newObject(final float x, final float y, final float tox, final float toy) {
        // Takes the first empty slot, building a new instance, or the first slot not in use; this
        // overload always uses the upright path.
        for (int i = 0; i < PlateMoveAnim.nodes.length; ++i) {
            if (PlateMoveAnim.nodes[i] == null) {
                PlateMoveAnim.nodes[i] = new PlateMoveAnim(x, y, tox, toy, false);
                return PlateMoveAnim.nodes[i];
            }
            if (PlateMoveAnim.nodes[i].inUse) {
                continue;
            }
            return PlateMoveAnim.nodes[i].set(x, y, tox, toy, false);
        }
        // Every slot is busy: double the array, keep the old entries and retry, which lands in the
        // first new empty slot.
        System.out.println("DishMoveAnim Pool Doble List: " + PlateMoveAnim.nodes.length * 2);
        final PlateMoveAnim[] tmpp = new PlateMoveAnim[PlateMoveAnim.nodes.length * 2];
        for (int j = 0; j < PlateMoveAnim.nodes.length; ++j) {
            tmpp[j] = PlateMoveAnim.nodes[j];
        }
        PlateMoveAnim.nodes = tmpp;
        return newObject(x, y, tox, toy);
    }

    public static PlateMoveAnim newObject(final float x, final float y, final float tox, final float toy,
                                          final boolean isLieDown) {
        for (int i = 0; i < PlateMoveAnim.nodes.length; ++i) {
            if (PlateMoveAnim.nodes[i] == null) {
                PlateMoveAnim.nodes[i] = new PlateMoveAnim(x, y, tox, toy, isLieDown);
                return PlateMoveAnim.nodes[i];
            }
            if (PlateMoveAnim.nodes[i].inUse) {
                continue;
            }
            return PlateMoveAnim.nodes[i].set(x, y, tox, toy, isLieDown);
        }
        System.out.println("RewardAnim Pool Doble List: " + PlateMoveAnim.nodes.length * 2);
        final PlateMoveAnim[] tmpp = new PlateMoveAnim[PlateMoveAnim.nodes.length * 2];
        for (int j = 0; j < PlateMoveAnim.nodes.length; ++j) {
            tmpp[j] = PlateMoveAnim.nodes[j];
        }
        PlateMoveAnim.nodes = tmpp;
        return newObject(x, y, tox, toy, isLieDown);
    }

    private void release() {
        ani.clear();
        ani = null;
    }

    /**
     * Frees each sprite and nulls each slot, so later newObject calls construct fresh instances.
     */
    public static void releasePool() {
        PlateMoveAnim.currIndex = 0;
        for (int i = 0; i < PlateMoveAnim.nodes.length; ++i) {
            if (PlateMoveAnim.nodes[i] != null) {
                PlateMoveAnim.nodes[i].release();
                PlateMoveAnim.nodes[i] = null;
            }
        }
    }
}
