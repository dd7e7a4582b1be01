/*
 * Shows a reward icon with an "x" count beside it that rises 2 pixels per logic() call and fades
 * out, slowly at first and then faster. Drawing goes through the user's drawIcon and the white
 * font of MGC2MapManager.instance, sized by a per-object scale. Instances come from a static pool
 * that reuses dead slots and doubles when full; releasePool() empties it.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

public class PopRewardAnim extends BaseBullet {
    public int type;
    public int sum;
    private float alpha;
    public Playerr anim;
    public static PopRewardAnim[] nodes;
    private static int currIndex;
    private float scale;

    static {
        PopRewardAnim.nodes = new PopRewardAnim[512];
    }

    public PopRewardAnim(final int type, final int sum, final float x, final float y, final float scale) {
        this.set(type, sum, x, y, scale);
    }

    public PopRewardAnim set(final int type, final int sum, final float x, final float y, final float scale) {
        this.type = type;
        this.sum = sum;
        this.x = x;
        this.y = y;
        this.scale = scale;
        dead = false;
        alpha = 1.0f;
        return this;
    }

    public void paint(final Graphics g, final float cx, final float cy) {
        if (dead) {
            return;
        }
        // The sprite is built on first paint and kept when the object is reused.
        if (anim == null) {
            anim = new Playerr(Sys.spriteRoot + "Icon_Reward", true, true);
        }
        g.setColor(1.0f, 1.0f, 1.0f, alpha);
        // Type 26 is drawn at twice the base icon scale, type -5 as icon 5 with a second argument
        // of 1 instead of 0, and any other type as its own icon; the icon sits 15*scale left of x
        // and the count 20*scale right of it.
        if (type == 26) {
            MGC2MapManager.instance.user.drawIcon(g, type, 0, x + cx - scale * 15.0f, y + cy, 0.6f * scale);
        } else if (type == -5) {
            MGC2MapManager.instance.user.drawIcon(g, 5, 1, x + cx - scale * 15.0f, y + cy, 0.3f * scale);
        } else {
            MGC2MapManager.instance.user.drawIcon(g, type, 0, x + cx - scale * 15.0f, y + cy, 0.3f * scale);
        }
        MGC2MapManager.instance.whiteFont.drawString(g, "x" + sum, x + cx + scale * 20.0f, y + cy, 3, 0.8f * scale);
        g.setAlpha(1.0f);
    }

    public void logic() {
        if (dead) {
            return;
        }
        // Alpha drops 0.01 per call down to 0.75 (about 25 calls), then 0.05 per call (about 15
        // more), so the pop lasts about 40 calls and rises about 80 pixels.
        if (alpha > 0.75f) {
            alpha -= 0.01f;
        } else {
            alpha -= 0.05f;
        }
        y -= 2.0f;
        if (alpha < 0.0f) {
            alpha = 0.0f;
            dead = true;
        }
    }

    public void clear() {
        dead = true;
    }

    /**
     * This overload fixes scale at 1.0, including when it grows the pool and calls itself again.
     */
    public static PopRewardAnim newObject(final int type, final int sum, final float x, final float y) {
        for (int i = 0; i < PopRewardAnim.nodes.length; ++i) {
            if (PopRewardAnim.nodes[i] == null) {
                PopRewardAnim.nodes[i] = new PopRewardAnim(type, sum, x, y, 1.0f);
                return PopRewardAnim.nodes[i];
            }
            if (PopRewardAnim.nodes[i].dead) {
                return PopRewardAnim.nodes[i].set(type, sum, x, y, 1.0f);
            }
        }
        System.out.println("PopRewardAnim Pool Doble List: " + PopRewardAnim.nodes.length * 2);
        final PopRewardAnim[] tmpp = new PopRewardAnim[PopRewardAnim.nodes.length * 2];
        for (int j = 0; j < PopRewardAnim.nodes.length; ++j) {
            tmpp[j] = PopRewardAnim.nodes[j];
        }
        PopRewardAnim.nodes = tmpp;
        return newObject(type, sum, x, y);
    }

    /**
     * Same search: a new instance in the first empty slot, else reuse of the first dead one, else
     * double the array and retry with the given scale.
     */
    public static PopRewardAnim newObject(final int type, final int sum, final float x, final float y, final float scale) {
        for (int i = 0; i < PopRewardAnim.nodes.length; ++i) {
            if (PopRewardAnim.nodes[i] == null) {
                PopRewardAnim.nodes[i] = new PopRewardAnim(type, sum, x, y, scale);
                return PopRewardAnim.nodes[i];
            }
            if (PopRewardAnim.nodes[i].dead) {
                return PopRewardAnim.nodes[i].set(type, sum, x, y, scale);
            }
        }
        System.out.println("PopRewardAnim Pool Doble List: " + PopRewardAnim.nodes.length * 2);
        final PopRewardAnim[] tmpp = new PopRewardAnim[PopRewardAnim.nodes.length * 2];
        for (int j = 0; j < PopRewardAnim.nodes.length; ++j) {
            tmpp[j] = PopRewardAnim.nodes[j];
        }
        PopRewardAnim.nodes = tmpp;
        return newObject(type, sum, x, y, scale);
    }

    /**
     * release does nothing here, so this only drops references and resets currIndex; later
     * newObject calls construct new instances.
     */
    public static void releasePool() {
        PopRewardAnim.currIndex = 0;
        for (int i = 0; i < PopRewardAnim.nodes.length; ++i) {
            if (PopRewardAnim.nodes[i] != null) {
                PopRewardAnim.nodes[i].release();
                PopRewardAnim.nodes[i] = null;
            }
        }
    }

    private void release() {
    }
}
