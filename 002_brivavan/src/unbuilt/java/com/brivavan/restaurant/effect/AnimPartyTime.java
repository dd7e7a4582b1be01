/*
 * Runs the party-time overlay: a fading black shadow, ten characters that jump in turn while
 * sliding across the HUD, and a panel with a progress bar filled from
 * MGC2MapManager.instance.feverRemain. logic() moves the state along each tick. In mode 0 the row
 * slides in, jumps, then slides away; in mode 1 the panel is retracted. paint() draws that state
 * and also advances the shadow alpha and the panel slide itself. Once the panel is fully
 * retracted, the effect marks itself dead and sets the map manager back to state 0 with fever off.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

public class AnimPartyTime extends BaseBullet {

    private int menuIndex;
    private boolean menuIn;
    private int pauseDown;
    private float shadowAlpha;
    public Playerr ani;
    public float offx = 0;

    public PartyTimeFlame flame;
    public int[] jumpDelay = new int[10];
    public int[] jumpStep = new int[10];
    /**
     * Vertical offset per jump step, rising to -45 and back to 0. logic adds 2 per tick from 0, so
     * a jump visits steps 0, 2, … 20 and stops exactly on the last index.
     */
    public float[] jump = new float[]{0, -9, -17, -24, -30, -35, -39, -42, -44, -45, -45, -44, -42, -39, -35, -30, -24, -17, -9, 0, 0};
    /**
     * Slides the panel up from 600 below its place, overshoots to -50 and settles back at 0.
     * menuIndex walks forward while menuIn is true and backward once it is false.
     */
    public int[] menuOffset = new int[]{600, 550, 500, 450, 400, 350, 300, 250, 200, 150, 100, 50, 0, -10, -20, -30, -40, -50, -40, -30, -20, -10, 0};
    public CollisionArea[] progressArea;
    public CollisionArea[] feverArea;
    private int mode; // 0:跳动 1:收起
    private boolean jumpFinished;

    public AnimPartyTime() {
        pauseDown = 20;
        shadowAlpha = 0;
        ani = new Playerr(Sys.spriteRoot + "UI_Main" + MGC2MapManager.getDeviceResStr(), true, true);
        flame = new PartyTimeFlame();
        progressArea = ani.getAction(4).getFrame(0).getReformedCollisionAreas();
        feverArea = ani.getAction(4).getFrame(3).getReformedCollisionAreas();
        offx = -Global.halfHUDW;
        for (int i = 0; i < jumpDelay.length; i++) {
            // Staggers the jumps: each character waits its own random number of ticks before
            // starting.
            jumpDelay[i] = Tool.getRandomIn(0, 25);
        }
        pauseDown = 10;
        menuIn = true;
    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        if (dead) return;
        //跳动
        if (!jumpFinished) {
            // The shadow grows by 0.02 per frame up to about 0.4 while the jumps run, which takes
            // about 20 frames, and fades the same way once jumpFinished is set.
            if (shadowAlpha < 0.4f) shadowAlpha += 0.02f;
        } else {
            if (shadowAlpha > 0) shadowAlpha -= 0.02f;
        }
        if (shadowAlpha > 0) {
            g.setColor(0f, 0f, 0f, shadowAlpha);
            g.fill();
            g.setColor(-1);
        }
        for (int i = 0; i < jumpStep.length; i++) {
            // Frames 4 to 13 of action 4 are the ten characters, each drawn at the centre of its
            // matching fever area shifted by offx, so feverArea needs at least ten entries.
            ani.getAction(4).getFrame(i + 4).paintFrame(g, feverArea[i].centerX() + this.offx, feverArea[i].centerY() + jump[jumpStep[i]]);
        }
        //UI
        boolean menuStop = false;
        if (menuIn) {
            if (menuIndex < menuOffset.length - 1) menuIndex++;
            else menuStop = true;
        } else {
            if (menuIndex > 0) menuIndex--;
            else menuStop = true;
        }
        ani.getAction(4).getFrame(0).paintFrame(g, Global.halfHUDW, Global.halfHUDH + menuOffset[menuIndex]);
        if (menuStop) {
            // The bar width is proportional to feverRemain out of 900. A 200-pixel area with 450
            // remaining gives addw 100; the clip trims the bar frame to that width, and the flame
            // sits at its right end.
            float addw = progressArea[0].width * MGC2MapManager.instance.feverRemain.getValue() / 900f;
            g.setClipF(progressArea[0].x, progressArea[0].y, addw, progressArea[0].height);
            ani.getAction(4).getFrame(1).paintFrame(g, progressArea[0], 0, menuOffset[menuIndex]);
            g.clipBack();
            flame.setPosition(progressArea[0].x + addw, progressArea[0].bottom() - 10);
            flame.paint(g, offx, offy);
        } else {
            if (mode == 0) {
                ani.getAction(4).getFrame(1).paintFrame(g, progressArea[0], 0, menuOffset[menuIndex]);
            }
        }
        ani.getAction(4).getFrame(2).paintFrame(g, progressArea[1], 0, menuOffset[menuIndex]);
    }

    @Override
    public void logic() {
        if (dead) return;
        if (mode == 0) {
            if (offx > 0) {
                if (pauseDown <= 0) {
                    for (int i = 0; i < jumpDelay.length; i++) {
                        if (jumpDelay[i] > 0) jumpDelay[i]--;
                        else {
                            if (jumpStep[i] < jump.length - 1) {
                                jumpStep[i]++;
                                jumpStep[i]++;
                            }
                        }
                    }
                    boolean jumpFinsish = true;
                    for (int i = 0; i < jumpStep.length; i++) {
                        if (jumpStep[i] < jump.length - 1) {
                            jumpFinsish = false;
                            break;
                        }
                    }
                    // Once every character has landed, the row slides right by 100 per tick. Past
                    // halfHUDW, jumpFinished starts the shadow fade. Mode 1 begins only on a tick
                    // where feverRemain is zero or less.
                    if (jumpFinsish) {
                        offx += 100;
                        if (offx > Global.halfHUDW) {
                            jumpFinished = true;
                        }
                        if (MGC2MapManager.instance.feverRemain.getValue() <= 0) {
                            mode = 1;
                        }
                    }
                } else {
                    pauseDown--;
                }
            } else {
                offx += 100;
            }
        } else if (mode == 1) {
            menuIn = false;
            // Clearing menuIn makes paint step menuIndex back down; the effect ends only when it
            // reaches 0.
            if (!menuIn && menuIndex == 0) {
                dead = true;
                MGC2MapManager.instance.setState(0);
                MGC2MapManager.instance.setFever(false);
            }
        }
    }

    @Override
    public void clear() {
        dead = true;
        ani.clear();
        ani = null;
        flame.clear();
        flame = null;
    }

}
