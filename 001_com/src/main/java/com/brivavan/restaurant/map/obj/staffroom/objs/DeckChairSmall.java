/*
 * Draws a smaller reclining staff-room seat in two layers for each facing, with any seated person
 * painted between the back and front frames. draw picks a layout from the global design mode, and
 * on every call it releases the reservation and the occupant once that person is cleared or leaves
 * state 4008. setPersonOn places someone on the seat, and drawSelect paints the glow outline that
 * draw uses when the seat is selected.
 */
package com.brivavan.restaurant.map.obj.staffroom.objs;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.staffroom.ROutdoor;
import com.brivavan.restaurant.shader.Shaders;

public class DeckChairSmall extends ROutdoor {

  /**
   * Lift of the occupant above the base, passed negated as the y offset; 85 places the person 85
   * units up, higher than on the larger chair.
   */
  private int seatHeight;

  public DeckChairSmall(MGC2MapManager mapMgr, Map map) {
    super(mapMgr, map);
    height = 80;
    seatHeight = 85;
  }

  @Override
  public void draw(Graphics g) {
    // Design modes 1 and 2 draw the sprite and mode 0 draws the logic tile; the release checks
    // after these branches run in every mode.
    if (MGC2MapManager.designMode == 1
      || MGC2MapManager.designMode == 2) {
      // The glow goes under the normal frames, so only its rim shows.
      if (selected) {
        drawSelect(g);
      }
      // The chair is faded to 0.2 in design mode 2 or view mode 1, and otherwise uses its own
      // alpha.
      if (MGC2MapManager.designMode != 2 && MGC2MapManager.viewMode != 1) {
        g.setAlpha(alpha);
      }
      else {
        g.setAlpha(0.2f);
      }
      // The back layer for the facing is frame direct*2; for direct 2 that is frame 4, and frame 5
      // is the front layer.
      anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX,
        jumpScaleY);
      if (person != null && showPerson) {
        // The horizontal nudge is +5, flipped to -5 for facings 2 and 3; direct 2 therefore seats
        // the person at x offset -5 and y offset -85.
        int _dc = 5;
        if (direct == 2 || direct == 3) {
          _dc = -5;
        }
        person.drawOnSeat(g, _dc, -seatHeight);
        if (person.selected) {
          person.drawOnSeatSelect(g, _dc, -seatHeight);
        }
      }
      // The front layer is drawn over the person so the seat appears to wrap around them.
      anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX,
        jumpScaleY);
      // Alpha is reset so that later objects draw at full opacity.
      g.setAlpha(1.0f);

      if (Statics.DEBUG_FURNITURE_AREA_ON) {
        g.setColor(1f, 1f, 0f, 0.5f);
        g.fillPolygon(area);
        g.setColor(1, 1, 1, 1);
      }
    }
    else if (MGC2MapManager.designMode == 0) {
      // In mode 0 a selected seat is drawn at half the current alpha, which is restored
      // afterwards.
      drawLogicTile(g);

      if (selected) {
        float oldA = g.a;
        g.setAlpha(oldA * 0.5F);
        anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset, 0, true,
          jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset, 0, true,
          jumpScaleX, jumpScaleY);
        g.setAlpha(oldA);
      }
    }
    // release the seat once its occupant is cleared or no longer in the seated state
    if (orderedPerson != null && (orderedPerson.cleared || orderedPerson.state != 4008)) {
      ordered = false;
      orderedPerson = null;
    }
    // The occupant is told via setOnSeat(false, this) that they left this seat before the field is
    // cleared.
    if (person != null && (person.cleared || person.state != 4008)) {
      ordered = false;
      person.setOnSeat(false, this);
      person = null;
    }
    this.drawDebug(g);
  }

  @Override
  public void drawSelect(Graphics g) {
    // Draws eight glow-shaded copies of the back layer, shifted by glowSize to every neighbour of
    // (x, y) except the centre.
    g.setShader(glowColor);
    anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset - glowSize, 0,
      true, jumpScaleX, jumpScaleY);
    anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset, 0, true,
      jumpScaleX, jumpScaleY);
    anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset + glowSize, 0,
      true, jumpScaleX, jumpScaleY);

    anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset - glowSize, 0, true,
      jumpScaleX, jumpScaleY);
    anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset + glowSize, 0, true,
      jumpScaleX, jumpScaleY);
    anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset - glowSize, 0,
      true, jumpScaleX, jumpScaleY);

    anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset, 0, true,
      jumpScaleX, jumpScaleY);
    anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset + glowSize, 0,
      true, jumpScaleX, jumpScaleY);

    // The last recorded shader, or the default when there is none, is restored before the
    // occupant's highlight is drawn.
    if (g.lastShader == null) {
      g.setShader(Shaders.defaultShader);
    }
    else {
      g.setShader(g.lastShader);
    }

    // The occupant's highlight is drawn between the two glow passes, at an x offset of 0.
    if (person != null) person.drawOnSeatSelect(g, 0, -seatHeight);

    // The front layer gets its own eight-offset glow so the outline also covers the occupant.
    g.setShader(glowColor);
    anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize,
      y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
    anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + jumpOffset, 0, true,
      jumpScaleX, jumpScaleY);
    anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize,
      y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);

    anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset - glowSize, 0, true,
      jumpScaleX, jumpScaleY);
    anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset + glowSize, 0, true,
      jumpScaleX, jumpScaleY);
    anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize,
      y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);

    anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + jumpOffset, 0, true,
      jumpScaleX, jumpScaleY);
    anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize,
      y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);

    // The shader is restored once more so nothing drawn later is glow-tinted.
    if (g.lastShader == null) {
      g.setShader(Shaders.defaultShader);
    }
    else {
      g.setShader(g.lastShader);
    }
  }

  @Override
  public void setPersonOn(CPerson p) {
    // p must be non-null: it is moved to the seat's position and marked as seated, and the
    // reservation flag is reset.
    this.person = p;
    person.setPosition(x, y);
    person.setOnSeat(true, this);
    ordered = false;
  }
}
