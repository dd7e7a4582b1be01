/*
 * Shows a dish frame that drifts up 3 pixels and fades by 0.05 alpha on each logic() call, ending
 * as dead after about 20 calls. Instances live in a static pool that newObject() fills or grows,
 * reusing any dead slot; releasePool() frees the sprites and empties it.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.Statics;

public class PopDishAnim extends BaseBullet {
    public Playerr ani;
    private float alpha;
    public static PopDishAnim[] nodes;
    private static int currIndex;
    public int dishId;

    static {
        PopDishAnim.nodes = new PopDishAnim[512];
    }

    public PopDishAnim(final int dishId, final float x, final float y) {
        ani = new Playerr(Sys.spriteRoot + "Obj_Plate", true, true, Global.spriteAntiAlias, Statics.useBuffer);
        this.set(dishId, x, y);
    }

    public PopDishAnim set(final int dishId, final float x, final float y) {
        this.x = x;
        this.y = y;
        dead = false;
        this.dishId = dishId;
        alpha = 1.0f;
        return this;
    }

    public void paint(final Graphics g, final float cx, final float cy) {
        if (dead) {
            return;
        }
        // Tints the frame with the current alpha, then restores full alpha so later drawing is
        // unaffected.
        g.setColor(1.0f, 1.0f, 1.0f, alpha);
        ani.getFrame(dishId).paintFrame(g, x + cx, y + cy);
        g.setAlpha(1.0f);
    }

    public void logic() {
        if (dead) {
            return;
        }
        alpha -= 0.05f;
        y -= 3.0f;
        // Starting from 1.0 at 0.05 per call, alpha falls below 0 after about 20 calls, about 60
        // pixels above the start.
        if (alpha < 0.0f) {
            alpha = 0.0f;
            dead = true;
        }
    }

    public void clear() {
        dead = true;
    }

    public static PopDishAnim newObject(final int dishId, final float x, final float y) {
        // The first empty slot gets a new instance and the first dead slot is reset; when none is
        // free the array doubles and the call repeats.
        for (int i = 0; i < PopDishAnim.nodes.length; ++i) {
            if (PopDishAnim.nodes[i] == null) {
                PopDishAnim.nodes[i] = new PopDishAnim(dishId, x, y);
                return PopDishAnim.nodes[i];
            }
            if (PopDishAnim.nodes[i].dead) {
                return PopDishAnim.nodes[i].set(dishId, x, y);
            }
        }
        System.out.println("PopDishAnim Pool Doble List: " + PopDishAnim.nodes.length * 2);
        final PopDishAnim[] tmpp = new PopDishAnim[PopDishAnim.nodes.length * 2];
        for (int j = 0; j < PopDishAnim.nodes.length; ++j) {
            tmpp[j] = PopDishAnim.nodes[j];
        }
        PopDishAnim.nodes = tmpp;
        return newObject(dishId, x, y);
    }

    private void release() {
        ani.clear();
        ani = null;
    }

    /**
     * Clears each sprite and nulls each slot so the next newObject builds fresh objects.
     */
    public static void releasePool() {
        PopDishAnim.currIndex = 0;
        for (int i = 0; i < PopDishAnim.nodes.length; ++i) {
            if (PopDishAnim.nodes[i] != null) {
                PopDishAnim.nodes[i].release();
                PopDishAnim.nodes[i] = null;
            }
        }
    }
}
