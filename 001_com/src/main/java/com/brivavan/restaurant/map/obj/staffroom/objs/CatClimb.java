/*
 * Draws a climbing piece with two frames per direction that a person can occupy, together with a
 * looping effect sprite from a Playerr it owns. When a person is set and showPerson is true, draw
 * paints the second frame of the current direction and, only for person directions 3 and 0, an
 * effect action to the left or right; otherwise it paints the first frame. setPersonOn stores the
 * occupant, drawSelect outlines both frames with the person's highlight drawn between them, and
 * clear releases the effect player.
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

public class CatClimb extends RIndoor {

    /**
     * Vertical lift of 70 pixels, passed negated to the person's seated highlight in drawSelect.
     */
    private int seatHeight;
    /**
     * Owned by this piece and released in clear, which leaves it null.
     */
    public Playerr catStick = new Playerr(Sys.spriteRoot + "Effects", true, true);

    public CatClimb(MGC2MapManager m, Map map) {
        super(m, map);
        height = 80;
        seatHeight = 70;
    }

    @Override
    public void clear() {
        super.clear();
        // The null check makes a second clear call harmless.
        if (catStick != null) {
            catStick.clear();
            catStick = null;
        }
    }

    @Override
    public void draw(Graphics g) {
        if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {
            if (selected) {
                drawSelect(g);
            }
            // Mode 2, or viewMode 1, fades the piece to 20% opacity instead of using alpha.
            if (MGC2MapManager.designMode == 2
                    || MGC2MapManager.viewMode == 1) {
                g.setAlpha(0.2f);
            } else {
                g.setAlpha(alpha);
            }

            if (person != null && showPerson) {
                // Uses frame direct * 2 + 1; for direct 2 that is frame 5, while the empty piece
                // would use frame 4.
                anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
                // Effect action 63 is drawn 92 pixels left and action 62 is drawn 90 pixels right,
                // both 50 pixels above y without jumpOffset. For any other person direction, no
                // effect is drawn.
                if (person.direct == 3) {
                    catStick.playAction(63, -1);
                    catStick.paint(g, x - 92, y - 50);
                } else if (person.direct == 0) {
                    catStick.playAction(62, -1);
                    catStick.paint(g, x + 90, y - 50);
                }
            } else {
                anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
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
                // Both frames are previewed at half the current alpha, and that alpha is restored
                // afterwards.
                anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
                anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
                g.setAlpha(a);
            }
        }

        drawDebug(g);
    }

    @Override
    public boolean step() {
        return super.step();
    }

    @Override
    public void drawSelect(Graphics g) {
        g.setShader(glowColor);
        anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
        if (g.lastShader == null) {
            g.setShader(Shaders.defaultShader);
        } else {
            g.setShader(g.lastShader);
        }
        // Drawn between the two outlines so that the person's highlight sits above the first
        // frame's glow and below the second's, at offset (0, -70).
        if (person != null) {
            person.drawOnSeatSelect(g, 0, -seatHeight);
        }
        g.setShader(glowColor);
        anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
        if (g.lastShader == null) {
            g.setShader(Shaders.defaultShader);
        } else {
            g.setShader(g.lastShader);
        }
    }

    @Override
    public void setPersonOn(CPerson p) {
        // Only records p and clears ordered; unlike CatSofa.setPersonOn, it does not call
        // p.setOnSeat, so the person object is not told it is seated.
        person = p;
        ordered = false;
    }

}
