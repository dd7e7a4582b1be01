/*
 * Draws a reclining staff-room seat in two layers for each facing: the back frame, then any seated
 * person, then the front frame, so the occupant appears inside the chair. draw picks a layout from
 * the global design mode. On every call, whatever the mode, draw also drops the reservation and
 * the occupant once that person is cleared or leaves state 4008. setPersonOn seats someone, and
 * drawSelect paints a glow outline that draw calls before the normal frames when the chair is
 * selected.
 */
package com.brivavan.restaurant.map.obj.staffroom.objs;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.staffroom.ROutdoor;
import com.brivavan.restaurant.shader.Shaders;

public class DeckChair extends ROutdoor {

  /**
   * Height above the chair's base at which the occupant is drawn; it is passed negated as the y
   * offset, so 70 draws the person 70 units up.
   */
  private int seatHeight;

  public DeckChair(MGC2MapManager mapMgr, Map map) {
    super(mapMgr, map);
    height = 80;
    seatHeight = 70;
  }

  @Override
  public void draw(Graphics g) {
    // Modes 1 and 2 draw the full sprite and mode 0 draws the logic tile; any other mode draws
    // nothing but still runs the seat release below.
    if (MGC2MapManager.designMode == 1
      || MGC2MapManager.designMode == 2) {
      // The glow is drawn first so the normal frames cover its middle and only the outer rim stays
      // visible.
      if (selected) {
        drawSelect(g);
      }
      // The chair uses its own alpha only when it is outside design mode 2 and view mode 1; either
      // of those modes fades it to 0.2.
      if (MGC2MapManager.designMode != 2 && MGC2MapManager.viewMode != 1) {
        g.setAlpha(alpha);
      }
      else {
        g.setAlpha(0.2f);
      }
      // Each facing owns two frames: direct*2 is the back layer and direct*2+1 the front layer, so
      // direct 1 uses frames 2 and 3.
      anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX,
        jumpScaleY);
      if (person != null && showPerson) {
        // The occupant shifts 5 horizontally, negated for facings 2 and 3; for example, direct 3
        // draws the person at x offset -5 and y offset -70.
        int _dc = 5;
        if (direct == 2 || direct == 3) {
          _dc = -5;
        }
        person.drawOnSeat(g, _dc, -seatHeight);
        if (person.selected) {
          person.drawOnSeatSelect(g, _dc, -seatHeight);
        }
      }
      // The front layer is painted after the person so it overlaps them.
      anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX,
        jumpScaleY);
      // Full alpha is restored so the objects drawn after this one are not faded.
      g.setAlpha(1.0f);

      if (Statics.DEBUG_FURNITURE_AREA_ON) {
        g.setColor(1f, 1f, 0f, 0.5f);
        g.fillPolygon(area);
        g.setColor(1, 1, 1, 1);
      }
    }
    else if (MGC2MapManager.designMode == 0) {
      // Only the logic tile is drawn unless the chair is selected; then both layers are drawn at
      // half the current alpha, which is saved and restored.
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
    // Before the reference is nulled, setOnSeat(false, this) tells the person they are off this
    // seat.
    if (person != null && (person.cleared || person.state != 4008)) {
      ordered = false;
      person.setOnSeat(false, this);
      person = null;
    }
    this.drawDebug(g);
  }

  @Override
  public void drawSelect(Graphics g) {
    // Paints eight copies of the back layer in the glow shader, one at each edge and corner
    // neighbour of a glowSize grid around (x, y); the centre is skipped.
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

    // The previous shader, or the default when none was recorded, is put back so the occupant's
    // highlight is not tinted by the glow.
    if (g.lastShader == null) {
      g.setShader(Shaders.defaultShader);
    }
    else {
      g.setShader(g.lastShader);
    }

    // The occupant's highlight sits between the two glow passes, with an x offset of 0.
    if (person != null) person.drawOnSeatSelect(g, 0, -seatHeight);

    // The same eight-offset glow is applied to the front layer so it outlines over the occupant.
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

    // The shader is restored again the same way so later drawing is untinted.
    if (g.lastShader == null) {
      g.setShader(Shaders.defaultShader);
    }
    else {
      g.setShader(g.lastShader);
    }
  }

  @Override
  public void setPersonOn(CPerson p) {
    // p must be non-null: it is moved to the chair's position and marked as seated on it, and the
    // reservation flag is cleared while orderedPerson is left unchanged.
    this.person = p;
    person.setPosition(x, y);
    person.setOnSeat(true, this);
    ordered = false;
  }
}
