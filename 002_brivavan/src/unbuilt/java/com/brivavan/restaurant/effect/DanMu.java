/*
 * Text items that either scroll leftward along a line or stay fixed at the top or bottom centre
 * for a set time. Each is drawn twice: a half-alpha black copy offset by 2 pixels as a shadow,
 * then the coloured text. Instances come from a static pool: newObject reuses the first null or
 * dead slot and doubles the array when none is free. set() rewrites the fields each style relies
 * on, so a recycled item starts over.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.engine.Global;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

public class DanMu extends BaseBullet {
    public float speed;
    public float width;
    public int line;
    public int style;
    public int color;
    /**
     * Milliseconds a TOP or BOTTOM item stays on screen; set() puts it back to 3000 on every
     * reuse.
     */
    public long life = 3000;
    public long startTime;

    public String content;
    public boolean containsRect;

    public DanMu(String content, float x, int line, int style, int color) {
        set(content, x, line, style, color);
    }

    public DanMu set(String content, float x, int line, int style, int color) {
        this.content = content;
        this.x = x;
        this.line = line;
        this.style = style;
        this.color = color;
        dead = false;
        containsRect = false;
        FairyFont font = MGC2MapManager.instance.font;
        font.setSize(48);
        width = font.getWidth(content);
        if (style == ROLL) {
            // Longer text scrolls faster. A 600-pixel string moves 7.5 pixels per tick, while
            // anything narrower than 400 pixels is held at the minimum of 5.
            speed = width / 80f;
            if (speed < 5) speed = 5;
        } else {
            startTime = System.currentTimeMillis();
        }
        life = 3000;
        return this;
    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        if (dead) return;
        // An item still beyond the right edge is skipped when drawing, but logic keeps moving it
        // left.
        if (x > Global.scrWidth) return;
        FairyFont font = MGC2MapManager.instance.font;
        if (style == ROLL) {
            font.setSize(48);
            float a = g.a;
            g.setAlpha(0.5f);
            font.drawStringWithColor(g, "#000000" + content, x + 2, line * 50 + 2, 0x14, 10000f);
            g.setAlpha(a);
            font.drawStringWithColor(g, colorDef[color] + content, x, line * 50, 0x14, 10000f);
            if (containsRect) {
                g.setColor(0x00ffff);
                g.drawRect(x, line * 50 - 5, font.getWidth(content), font.getHeight() + 5);
                g.setColor(0xffffff);
            }
        } else if (style == TOP) {
            font.setSize(32);
            float a = g.a;
            g.setAlpha(0.5f);
            font.drawStringWithColor(g, "#000000" + content, Global.halfHUDW + 2, line * 34 + 2, 0x11, 10000f);
            g.setAlpha(a);
            font.drawStringWithColor(g, colorDef[color] + content, Global.halfHUDW, line * 34 + 2, 0x11, 10000f);
            if (containsRect) {
                g.setColor(0x00ffff);
                g.drawRect(Global.halfHUDW - font.getWidth(content) * 0.5f, line * 34, font.getWidth(content), font.getHeight() + 5);
                g.setColor(0xffffff);
            }
        } else if (style == BOTTOM) {
            font.setSize(32);
            int h = Global.HUDHeight - 107;
            float a = g.a;
            g.setAlpha(0.5f);
            font.drawStringWithColor(g, "#000000" + content, Global.halfHUDW + 2, h - line * 34 + 2 - 16, 0x21, 10000f);
            g.setAlpha(a);
            font.drawStringWithColor(g, colorDef[color] + content, Global.halfHUDW, h - line * 34 - 16, 0x21, 10000f);
            if (containsRect) {
                g.setColor(0x00ffff);
                g.drawRect(Global.halfHUDW - font.getWidth(content) * 0.5f, h - (line + 1) * 34 - 16 - 5, font.getWidth(content), font.getHeight());
                g.setColor(0xffffff);
            }
        }
    }

    @Override
    public void logic() {
        if (dead) return;
        if (style == ROLL) {
            x -= speed;
            // The item dies once its right edge passes x = 0, meaning it has fully left the screen
            // on the left.
            if (x + width < 0) dead = true;
        } else {
            if (System.currentTimeMillis() - startTime > life) {
                dead = true;
            }
        }
    }

    public float right() {
        return x + width;
    }

    public int deadTime() {
        int speed = 33;
        // Estimates the time left for a rolling item, taking 33 ms per tick. For x + width = 660
        // at speed 5, that is 132 ticks, or 4356. speed is set only for ROLL items.
        return (int) ((x + width) * speed / this.speed);
    }

    @Override
    public void clear() {
        dead = true;
    }

    private void release() {

    }
    public static String[] colorDef = new String[]{"#ffffff", "#000000", "#ff0000",
            "#00ff00", "#0000ff", "#ffff00", "#00ffff", "#ff00ff"
    };

    public static int[] shadow = new int[]{0x88000000, 0xff606060, 0x88000000,
            0x88000000, 0x88000000, 0x88000000, 0x88000000,
            0x88000000
    };

    public static DanMu[] nodes = new DanMu[128];
    private static int currIndex;

    public static DanMu newObject(String content, float x, int line, int style, int color) {
        // Because the scan runs from the start, the lowest free slot is filled first.
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == null) {
                nodes[i] = new DanMu(content, x, line, style, color);
                return nodes[i];
            } else if (nodes[i].dead) {
                return nodes[i].set(content, x, line, style, color);
            }
        }
        // A full pool doubles, for example from 128 to 256, keeping the existing items. The
        // recursive call then lands in the first new null slot.
        int newSize = nodes.length * 2;
        System.out.println("DanMu Pool Doble List: " + newSize);
        DanMu[] newList = new DanMu[newSize];
        for (int i = 0; i < nodes.length; i++) {
            newList[i] = nodes[i];
        }
        nodes = newList;
        return newObject(content, x, line, style, color);
    }

    /**
     * Drops every pooled item and nulls its slot. The array keeps whatever size it has grown to.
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
    public static final int ROLL = 0;
    public static final int TOP = 1;
    public static final int BOTTOM = 2;
}
