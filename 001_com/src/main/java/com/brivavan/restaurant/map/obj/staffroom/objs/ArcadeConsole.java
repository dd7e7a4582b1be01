/*
 * Draws a staff-room furniture piece whose sprite has three frames per facing direction: one idle
 * frame and two that alternate while the flag set by setPlaying is true. draw chooses its path
 * from the static MGC2MapManager.designMode. Modes 1 and 2 paint the piece, with a glow outline
 * from drawSelect when selected. Mode 0 paints the logic tile and, when selected, a
 * half-transparent idle frame. After drawing, orderedPerson is dropped and ordered cleared once
 * that person is cleared or its state is not 4007.
 */
package com.brivavan.restaurant.map.obj.staffroom.objs;

import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.staffroom.RIndoor;
import com.brivavan.restaurant.shader.Shaders;

public class ArcadeConsole extends RIndoor {

    /**
     * Only chooses between the idle frame and the two playing frames in draw; nothing else here
     * reads it.
     */
    private boolean playing;

    public ArcadeConsole(MGC2MapManager m, Map map) {
        super(m, map);
        height = 120;
    }

    @Override
    public void draw(Graphics g) {
        if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {
            if (selected) {
                drawSelect(g);
            }
            if (MGC2MapManager.designMode == 2) {
                // Mode 2 fades the piece to 20% opacity instead of using its own alpha field.
                g.setAlpha(0.2f);
            } else {
                g.setAlpha(alpha);
            }

            // The frame index is direct * 3 plus 0, 1 or 2; for example, direct 1 with MAIN_LOOP
            // 13 gives 13 % 8 = 5, which is not below 4, so frame 3 + 2 = 5 is used.
            if (playing) {
                // alternate between the two playing frames every 4 loops
                anim.getAction(id).frames[direct * 3 + (Global.MAIN_LOOP % 8 < 4 ? 1 : 2)].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
            } else {
                anim.getAction(id).frames[direct * 3].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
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
                // The current alpha is saved and restored so that the half-strength preview does
                // not change the opacity of anything drawn next.
                float a = g.a;
                g.setAlpha(a * 0.5f);
                anim.getAction(id).frames[direct * 3].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
                g.setAlpha(a);
            }
        }

        drawDebug(g);

        if (orderedPerson != null) {
            if (orderedPerson.cleared || orderedPerson.state != 4007) {
                ordered = false;
                orderedPerson = null;
            }
        }
    }

    public void setPlaying(boolean b) {
        playing = b;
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
    }

}
