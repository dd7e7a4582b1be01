/*
 * Shows a number that counts up from an old total to old plus added over several logic() calls
 * with a pulsing scale, then fades away. With a positive addition it fades in while rising, counts
 * in 30 equal steps, snaps to the exact total and then drops into the fade branch. Instances are
 * pooled, reusing dead slots and doubling the array when full.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

public class PopNumAnim extends BaseBullet {
    public float sum;
    public float perAdd;
    public float addSum;
    public float finalSum;
    private float alpha;
    public static PopNumAnim[] nodes;
    private static int currIndex;
    private float scale;

    static {
        PopNumAnim.nodes = new PopNumAnim[512];
    }

    public PopNumAnim(final int oldSum, final int addSum, final float x, final float y) {
        this.set(oldSum, addSum, x, y);
    }

    public PopNumAnim set(final int oldSum, final int addSum, final float x, final float y) {
        this.x = x;
        this.y = y;
        dead = false;
        sum = oldSum;
        finalSum = oldSum + addSum;
        this.addSum = addSum;
        // Example: oldSum 100 and addSum 60 give perAdd 2, so the count shows 102, 104 and so on
        // up to 160.
        perAdd = addSum / 30.0f;
        alpha = 0.0f;
        scale = 1.0f;
        return this;
    }

    public void paint(final Graphics g, final float cx, final float cy) {
        if (dead) {
            return;
        }
        g.setColor(1.0f, 1.0f, 1.0f, alpha);
        // While a count remains, the added amount is drawn in green beside the running total;
        // otherwise only the total is drawn.
        if (addSum > 0.0f) {
            MGC2MapManager.instance.dishWhiteFont.drawString(g, "" + (int) sum, x, y, 10, scale);
            MGC2MapManager.instance.dishGreenFont.drawString(g, "+" + (int) addSum, x, y, 6, scale);
        } else {
            MGC2MapManager.instance.dishWhiteFont.drawString(g, "" + (int) sum, x, y, 3, scale);
        }
        g.setAlpha(1.0f);
    }

    public void logic() {
        if (dead) {
            return;
        }
        // alpha starts at 0, so a non-positive addition ends on the first call; after a count-up
        // addSum is 0 and alpha is 1, so this fades over about 20 calls while scale shrinks from
        // 1.5 toward 1.2.
        if (addSum <= 0.0f) {
            alpha -= 0.05f;
            y -= 3.0f;
            if (alpha < 0.0f) {
                alpha = 0.0f;
                dead = true;
            }
            if (scale > 1.2f) {
                scale -= 0.05f;
            }
        } else if (alpha < 1.0f) {
            y -= 3.0f;
            alpha += 0.1f;
            if (alpha > 1.0f) {
                alpha = 1.0f;
            }
        } else {
            // Scale pulses roughly between 1.0 and 1.2 while counting.
            if (scale <= 1.0f) {
                scale = 1.2f;
            } else {
                scale -= 0.1f;
            }
            sum += perAdd;
            addSum -= perAdd;
            // Float steps can overshoot, so the final value is set exactly and the number pops to
            // 1.5 scale.
            if (addSum < 0.0f) {
                sum = finalSum;
                scale = 1.5f;
                addSum = 0.0f;
            }
        }
    }

    public void clear() {
        dead = true;
    }

    public static PopNumAnim newObject(final int oldSum, final int addSum, final float x, final float y) {
        for (int i = 0; i < PopNumAnim.nodes.length; ++i) {
            if (PopNumAnim.nodes[i] == null) {
                PopNumAnim.nodes[i] = new PopNumAnim(oldSum, addSum, x, y);
                return PopNumAnim.nodes[i];
            }
            if (PopNumAnim.nodes[i].dead) {
                return PopNumAnim.nodes[i].set(oldSum, addSum, x, y);
            }
        }
        System.out.println("PopNumAnim Pool Doble List: " + PopNumAnim.nodes.length * 2);
        final PopNumAnim[] tmpp = new PopNumAnim[PopNumAnim.nodes.length * 2];
        for (int j = 0; j < PopNumAnim.nodes.length; ++j) {
            tmpp[j] = PopNumAnim.nodes[j];
        }
        PopNumAnim.nodes = tmpp;
        return newObject(oldSum, addSum, x, y);
    }

    public static void releasePool() {
        PopNumAnim.currIndex = 0;
        for (int i = 0; i < PopNumAnim.nodes.length; ++i) {
            if (PopNumAnim.nodes[i] != null) {
                PopNumAnim.nodes[i].release();
                PopNumAnim.nodes[i] = null;
            }
        }
    }

    private void release() {
    }
}
