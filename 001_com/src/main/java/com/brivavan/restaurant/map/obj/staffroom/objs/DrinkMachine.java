/*
 * Draws a single-layer staff-room machine, 140 high, with one frame per facing. draw chooses
 * between the full sprite in design modes 1 and 2 and the logic tile in mode 0. drawSelect paints
 * a glow outline behind the sprite when it is selected.
 */
package com.brivavan.restaurant.map.obj.staffroom.objs;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.staffroom.RIndoor;
import com.brivavan.restaurant.shader.Shaders;

public class DrinkMachine extends RIndoor {

  public int drinkId;

  public DrinkMachine(MGC2MapManager mapMgr, Map map) {
    super(mapMgr, map);
    height = 140;
  }

  @Override
  public void draw(Graphics g) {
    // Any other design mode draws nothing here, and only drawDebug runs.
    if (MGC2MapManager.designMode == 1
      || MGC2MapManager.designMode == 2) {
      // The glow is drawn before the sprite so the sprite covers its centre.
      if (selected) {
        drawSelect(g);
      }
      // Only design mode 2 fades the machine to 0.2; the view mode is not checked here.
      if (MGC2MapManager.designMode == 2) {
        g.setAlpha(0.2f);
      }
      else {
        g.setAlpha(alpha);
      }
      // One frame per facing, indexed directly by direct, so direct 3 uses frame 3.
      anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX,
        jumpScaleY);
      // Alpha is reset to full so that later objects are unaffected.
      g.setAlpha(1.0f);

      if (Statics.DEBUG_FURNITURE_AREA_ON) {
        g.setColor(1f, 1f, 0f, 0.5f);
        g.fillPolygon(area);
        g.setColor(1, 1, 1, 1);
      }
    }
    else if (MGC2MapManager.designMode == 0) {
      drawLogicTile(g);

      // When selected in mode 0, the machine is drawn over its logic tile at half the current
      // alpha, which is then restored.
      if (selected) {
        float oldA = g.a;
        g.setAlpha(oldA * 0.5F);
        anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX,
          jumpScaleY);
        g.setAlpha(oldA);
      }
    }
    this.drawDebug(g);
  }

  @Override
  public void drawSelect(Graphics g) {
    // Paints the frame eight times in the glow shader, at every glowSize neighbour of (x, y)
    // except the centre.
    g.setShader(glowColor);
    anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + jumpOffset - glowSize, 0,
      true, jumpScaleX, jumpScaleY);
    anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + jumpOffset, 0, true,
      jumpScaleX, jumpScaleY);
    anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + jumpOffset + glowSize, 0,
      true, jumpScaleX, jumpScaleY);

    anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset - glowSize, 0, true,
      jumpScaleX, jumpScaleY);
    anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset + glowSize, 0, true,
      jumpScaleX, jumpScaleY);
    anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + jumpOffset - glowSize, 0,
      true, jumpScaleX, jumpScaleY);

    anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + jumpOffset, 0, true,
      jumpScaleX, jumpScaleY);
    anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + jumpOffset + glowSize, 0,
      true, jumpScaleX, jumpScaleY);

    // The last recorded shader is put back, or the default when none was recorded, so later
    // drawing is untinted.
    if (g.lastShader == null) {
      g.setShader(Shaders.defaultShader);
    }
    else {
      g.setShader(g.lastShader);
    }
  }
}
