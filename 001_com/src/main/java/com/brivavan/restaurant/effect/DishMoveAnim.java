/*
 * A pooled dish sprite that flies along an arc from a start point to a target and calls execute
 * when it lands. Callers get instances from newObject, which reuses a free slot in a static array
 * or doubles the array. set computes the starting velocity and a constant acceleration, and each
 * logic tick applies them until the dish is close enough to snap to the target. releasePool frees
 * all sprites and empties the slots.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.Statics;

public class DishMoveAnim extends BaseBullet {
    public Playerr ani;
    /**
     * Shared pool; a slot counts as free when inUse is false, which clear sets.
     */
    private static DishMoveAnim[] nodes = new DishMoveAnim[16];
    private static int currIndex;
    private float vx;
    private float vy;
    private boolean inUse;
    private float ax;
    private float ay;
    private int dishId;
    private int step;
    public float r;
    public float r2;

    public DishMoveAnim(int id, float x, float y, float toX, float toY, boolean test) {
        this.ani = new Playerr(Sys.spriteRoot + "Obj_Dish", true, true, Global.spriteAntiAlias, Statics.useBuffer);
        this.set(id, x, y, toX, toY, test);
    }

    /**
     * deltaDis is the number of ticks the trip would take at a speed of 10. One axis keeps a
     * constant speed. The other starts at minus half of its straight-line speed, so the dish first
     * moves away, and gets the acceleration (d - v*t)*2/t^2 so that it covers the gap in t ticks.
     * From (0,0) to (0,100) without test: t is 10, vy is -5 and ay is (100+50)*2/100 = 3.
     */
    public DishMoveAnim set(int id, float x, float y, float toX, float toY, boolean test) {
        this.inUse = true;
        this.dead = false;
        this.x = x;
        this.y = y;
        this.tox = toX;
        this.toy = toY;
        this.dishId = id;
        float deltX = toX - x;
        float deltY = toY - y;
        this.ax = 0;
        this.ay = 0;
        float initialSpeed;
        // With test the curve is on the x axis; otherwise it is on the y axis, which gives a
        // vertical toss.
        if (test) {
            initialSpeed = 10.0f;
            float deltaDis = (Tool.getDistanceF(x, y, toX, toY)) / initialSpeed;
            this.vx = deltX / deltaDis;
            this.vy = deltY / deltaDis;
            this.vx = -0.5f * this.vx;
            this.ax = (deltX - this.vx * deltaDis) * 2 / (deltaDis * deltaDis);
        } else {
            initialSpeed = 10.0f;
            float deltaDis = (Tool.getDistanceF(x, y, toX, toY)) / initialSpeed;
            this.vx = deltX / deltaDis;
            this.vy = deltY / deltaDis;
            this.vy = -0.5f * this.vy;
            this.ay = (deltY - this.vy * deltaDis) * 2 / (deltaDis * deltaDis);
        }
        this.step = 0;
        // lineSpeed is the current step length; logic uses it as the distance at which the dish
        // snaps to the target.
        lineSpeed = (float) Math.sqrt(this.vx * this.vx + this.vy * this.vy);
        return this;
    }

    @Override
    public void paint(Graphics g, float px, float py) {
        // dishId picks which frame of the dish sprite is drawn.
        this.ani.getFrame(this.dishId).paintFrame(g, this.x + px, this.y + py);
    }

    @Override
    public void logic() {
        if (this.dead) {
            return;
        }
        step++;
        // Velocity is updated before position, so the arc only roughly meets the target. The snap
        // below ends the flight.
        this.vx += this.ax;
        this.vy += this.ay;
        lineSpeed = (float) Math.sqrt(this.vx * this.vx + this.vy * this.vy);
        this.x += this.vx;
        this.y += this.vy;

        // The cap of 100 steps ends flights that would otherwise miss the snap range.
        if (step > 100 || Tool.getDistance(x, y, tox, toy) <= lineSpeed) {
            this.x = this.tox;
            this.y = this.toy;
            execute();
        }

        this.ani.playAction();
    }

    @Override
    public void clear() {
        this.inUse = false;
        this.dead = true;
    }

    /**
     * Reuses the first empty or free slot. When every slot is busy, the array is doubled and the
     * call recurses, and it then finds an empty slot at the old length. This overload always uses
     * the vertical arc.
     */
    public static DishMoveAnim newObject(int id, float x, float y, float toX, float toY) {
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == null) {
                nodes[i] = new DishMoveAnim(id, x, y, toX, toY, false);
                return nodes[i];
            } else if (!nodes[i].inUse) {
                return nodes[i].set(id, x, y, toX, toY, false);
            }
        }
        int size = nodes.length * 2;
        System.out.println("DishMoveAnim Pool Doble List: " + size);
        DishMoveAnim[] temp = new DishMoveAnim[size];
        for (int i = 0; i < nodes.length; i++) {
            temp[i] = nodes[i];
        }
        nodes = temp;
        return newObject(id, x, y, toX, toY);
    }

    /**
     * Same pooling as the other overload, but the caller picks the arc axis.
     */
    public static DishMoveAnim newObject(int id, float x, float y, float toX, float toY, boolean test) {
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == null) {
                nodes[i] = new DishMoveAnim(id, x, y, toX, toY, test);
                return nodes[i];
            } else if (!nodes[i].inUse) {
                return nodes[i].set(id, x, y, toX, toY, test);
            }
        }
        int size = nodes.length * 2;
        System.out.println("RewardAnim Pool Doble List: " + size);
        DishMoveAnim[] temp = new DishMoveAnim[size];
        for (int i = 0; i < nodes.length; i++) {
            temp[i] = nodes[i];
        }
        nodes = temp;
        return newObject(id, x, y, toX, toY, test);
    }

    private void release() {
        this.ani.clear();
        this.ani = null;
    }

    /**
     * Afterwards every slot is null, so later newObject calls build fresh sprites.
     */
    public static void releasePool() {
        DishMoveAnim.currIndex = 0;
        for (int i = 0; i < DishMoveAnim.nodes.length; ++i) {
            final DishMoveAnim node = DishMoveAnim.nodes[i];
            if (node != null) {
                node.release();
                DishMoveAnim.nodes[i] = null;
            }
        }
    }

}
