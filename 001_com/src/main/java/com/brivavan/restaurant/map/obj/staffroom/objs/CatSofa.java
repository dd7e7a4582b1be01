/*
 * Draws a sofa with three frames per direction that a person can sit on, plus a cat-tail effect
 * sprite whose animation is chosen by the constructor's cat argument. With no occupant, draw
 * paints the whole frame. With an occupant, it paints the back frame, then the seated person and
 * the tail, then the front frame, so the person appears inside the sofa. setPersonOn links the
 * person both ways through setOnSeat. After drawing, each draw call undoes that link once the
 * person is cleared or its state is not 4005. drawSelect outlines the whole frame and the front
 * frame, with the person's highlight between them.
 */
package com.brivavan.restaurant.map.obj.staffroom.objs;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.staffroom.RIndoor;
import com.brivavan.restaurant.shader.Shaders;

public class CatSofa extends RIndoor {

    private int seatHeight = 0;
    /**
     * Tail action ids indexed by tailId. The cat argument must be 0, 1 or 2, or the lookup in draw
     * fails once a seated, shown person is drawn at sofa direction 3 or 0.
     */
    public int[] effectAnimId = {18, 39, 40};
    /**
     * Owned by this sofa; clear releases it and sets it to null.
     */
    public Playerr catTail = new Playerr(Sys.spriteRoot + "Effects", true, true);
    public int tailId;

    public CatSofa(MGC2MapManager m, Map map, int cat) {
        super(m, map);
        height = 80;
        // Lifts the seated person and their highlight 80 pixels above the sofa's position.
        seatHeight = 80;
        tailId = cat;
    }

    @Override
    public void clear() {
        super.clear();
        if (catTail != null) {
            catTail.clear();
            catTail = null;
        }
    }

    @Override
    public void draw(Graphics g) {
        if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {
            if (selected) {
                drawSelect(g);
            }
            // Mode 2, or viewMode 1, fades the sofa to 20% opacity instead of using alpha.
            if (MGC2MapManager.designMode == 2 || MGC2MapManager.viewMode == 1) {
                g.setAlpha(0.2f);
            } else {
                g.setAlpha(alpha);
            }
            if (person == null) {
                anim.getAction(id).frames[direct * 3].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
            } else {
                // back part of the sofa, then the seated person, then the front part
                anim.getAction(id).frames[direct * 3 + 1].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);

                if (person != null && showPerson) {
                    // Shifts the person and tail sideways by sofa direction: directions 2 and 3
                    // move them 10 pixels left, and any other direction moves them 10 pixels
                    // right.
                    float off = 0;
                    if (direct == 2 || direct == 3) {
                        off = -10;
                    } else {
                        off = 10;
                    }

                    person.drawOnSeat(g, off, -seatHeight);
                    if (person.selected) {
                        person.drawOnSeatSelect(g, off, -seatHeight);
                    }
                    // Direction 3 mirrors the tail at x + 55 + off, which is x + 45 with off -10.
                    // Direction 0 draws it unmirrored at x - 55 + off, which is x - 45 with off
                    // +10. Other directions draw no tail.
                    if (direct == 3) {
                        catTail.playAction(effectAnimId[tailId], -1);
                        catTail.paintFlipX(g, x + 55 + off, y - 35);
                    } else if (direct == 0) {
                        catTail.playAction(effectAnimId[tailId], -1);
                        catTail.paint(g, x - 55 + off, y - 35);
                    }
                }

                // The front frame is drawn even when showPerson is false, so with an occupant the
                // back and front frames always replace the whole frame.
                anim.getAction(id).frames[direct * 3 + 2].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
            }

            g.setAlpha(1);
            if (Statics.DEBUG_FURNITURE_AREA_ON) {
                g.setColor(1f, 1f, 0f, 0.5f);
                g.fillPolygon(area);
                g.setColor(1f, 1f, 1f, 1f);
            }
        } else if (MGC2MapManager.designMode == 0) {
            drawLogicTile(g);
            if (selected) {
                float a = g.a;
                g.setAlpha(a * 0.5f);
                anim.getAction(id).frames[direct * 3].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
                g.setAlpha(a);
            }
        }

        // These checks run after drawing in every design mode, so a person who is cleared or no
        // longer in state 4005 is unseated on the next draw rather than at once.
        if (orderedPerson != null && (orderedPerson.cleared || orderedPerson.state != 4005)) {
            ordered = false;
            orderedPerson = null;
        }
        if (person != null) {
            if (person.cleared || person.state != 4005) {
                ordered = false;
                // Must come before person is set to null, because the call needs the person
                // reference to undo the link made in setPersonOn.
                person.setOnSeat(false, this);
                person = null;
            }
        }
        drawDebug(g);
    }

    @Override
    public void drawSelect(Graphics g) {
        g.setShader(glowColor);
        anim.getAction(id).frames[direct * 3].paintFrame(g, x - glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 3].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 3].paintFrame(g, x - glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 3].paintFrame(g, x, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 3].paintFrame(g, x, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 3].paintFrame(g, x + glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 3].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 3].paintFrame(g, x + glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
        if (g.lastShader == null) {
            g.setShader(Shaders.defaultShader);
        } else {
            g.setShader(g.lastShader);
        }
        // The person's highlight is drawn between the outlines of the whole frame and the front
        // frame, at offset 0 and lifted by seatHeight, 80 pixels.
        if (person != null) {
            person.drawOnSeatSelect(g, 0, -seatHeight);
        }
        g.setShader(glowColor);
        anim.getAction(id).frames[direct * 3 + 2].paintFrame(g, x - glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 3 + 2].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 3 + 2].paintFrame(g, x - glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 3 + 2].paintFrame(g, x, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 3 + 2].paintFrame(g, x, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 3 + 2].paintFrame(g, x + glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 3 + 2].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 3 + 2].paintFrame(g, x + glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
        if (g.lastShader == null) {
            g.setShader(Shaders.defaultShader);
        } else {
            g.setShader(g.lastShader);
        }
    }

    @Override
    public void setPersonOn(CPerson p) {
        person = p;
        // p must be non-null, since setOnSeat is called on it to mark the person as seated on this
        // sofa.
        p.setOnSeat(true, this);
        ordered = false;
    }

}
