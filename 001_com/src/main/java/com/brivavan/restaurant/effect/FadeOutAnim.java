/*
 * A pooled sprite frame that grows from fromScale toward toScale while fading out, then marks
 * itself dead. newObject reuses a dead entry only if it holds the same sprite file; otherwise it
 * fills an empty slot or doubles the pool. releasePool frees every sprite and empties all slots.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

public class FadeOutAnim
        extends BaseBullet {

    public int actionId;
    public int frameId;
    public Playerr ani;
    /**
     * Shared pool; dead entries are reused, but only for the sprite path they were loaded with.
     */
    public static FadeOutAnim[] nodes = new FadeOutAnim[16];
    private static int currIndex = 0;
    public float scale;
    public float fromScale;
    public float toScale;
    public float scaleSpeed;

    public FadeOutAnim(String path, int aId, int fId, float x, float y, boolean filter, float fromScale, float toScale, float scaleSpeed) {
        this.ani = new Playerr(path, true, true);
        this.set(aId, fId, x, y, filter, fromScale, toScale, scaleSpeed);
    }

    public FadeOutAnim set(int aId, int fId, float x, float y, boolean filter, float fromScale, float toScale, float scaleSpeed) {
        this.actionId = aId;
        this.frameId = fId;
        this.x = x;
        this.y = y;
        this.filterDraw = filter;
        this.fromScale = fromScale;
        this.toScale = toScale;
        this.scaleSpeed = scaleSpeed;
        this.scale = this.fromScale;
        this.dead = false;
        return this;
    }

    @Override
    public void paint(Graphics g, float px, float py) {
        if (this.dead) {
            return;
        }
        float range = Math.abs(this.toScale - this.fromScale);
        // Alpha drops in proportion to how far scale has moved from its start. With 1 to 2 in
        // steps of 0.25, the alpha values are 1, 0.75, 0.5, 0.25 and 0. A zero range draws at full
        // alpha, and an overshoot is clamped to 0 below.
        float f = range == 0.0f ? 1.0f : 1.0f - Math.abs(this.scale - this.fromScale) / range;
        g.setAlpha(f < 0.0f ? 0.0f : f);
        this.ani.getAction(this.actionId)
                .getFrame(this.frameId)
                .paintFrame(g, this.x + px, this.y + py, this.scale);
        g.setAlpha(1.0f);
    }

    @Override
    public void logic() {
        if (this.dead) {
            return;
        }
        // If fromScale already reaches toScale, the first tick marks the object dead.
        if (this.scale < this.toScale) {
            this.scale += this.scaleSpeed;
            return;
        }
        this.dead = true;
    }

    @Override
    public void clear() {
        this.dead = true;
    }

    public static FadeOutAnim newObject(String path, int aId, int fId, float x, float y, boolean filter, float fromScale, float toScale, float scaleSpeed) {
        // Paths are normalized to end in .bin so that the path match against loaded sprites works.
        if (!path.endsWith(".bin")) {
            path += ".bin";
        }
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == null) {
                nodes[i] = new FadeOutAnim(path, aId, fId, x, y, filter, fromScale, toScale, scaleSpeed);
                return nodes[i];
            } else if (nodes[i].dead && nodes[i].ani.ag.path.equals(path)) {
                return nodes[i].set(aId, fId, x, y, filter, fromScale, toScale, scaleSpeed);
            }
        }
        // Every slot is live or holds another sprite file, so the array is doubled and the call
        // retries. The retry finds an empty slot at the old length.
        int size = nodes.length * 2;
        FadeOutAnim[] temp = new FadeOutAnim[size];
        for (int i = 0; i < nodes.length; i++) {
            temp[i] = nodes[i];
        }
        nodes = temp;
        return newObject(path, aId, fId, x, y, filter, fromScale, toScale, scaleSpeed);
    }

    private void release() {
        this.ani.clear();
        this.ani = null;
    }

    public static void releasePool() {
        FadeOutAnim.currIndex = 0;
        for (int i = 0; i < FadeOutAnim.nodes.length; ++i) {
            final FadeOutAnim node = FadeOutAnim.nodes[i];
            if (node != null) {
                node.release();
                FadeOutAnim.nodes[i] = null;
            }
        }
    }


}
