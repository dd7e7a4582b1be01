/*
 * Draws a sofa with one seat, holding at most one seated person between its two sprite layers, and
 * frees that seat once the person leaves. draw() chooses its path from the static design mode. In
 * modes 1 and 2 it paints frame direct*2, then the person, then frame direct*2+1, so the second
 * layer paints over the person. In mode 0 it draws the logic tile and, when selected, a half-alpha
 * copy of both layers. Whatever the mode, each draw call ends by dropping orderedPerson and person
 * when they are cleared or their state is no longer 4004.
 */
package com.brivavan.restaurant.map.obj.familyroom;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.shader.Shaders;

public class NormalFamilySofa extends FamilyDeco {

	/**
	 * Upward offset at which a seated person is drawn, passed as -seatHeight to drawOnSeat and
	 * drawOnSeatSelect.
	 */
	private int seatHeight;

	public NormalFamilySofa(MGC2MapManager mm, Map map) {
		super(mm, map);
		height = 80;
		seatHeight = 70;
	}

	@Override
	public void draw(Graphics g) {
		if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {
			if (selected) {
				drawSelect(g);
			}
			// Design mode 2 or view mode 1 forces 0.2 alpha and ignores the sofa's own alpha.
			if (MGC2MapManager.designMode == 2 || MGC2MapManager.viewMode == 1) {
				g.setAlpha(0.2f);
			} else {
				g.setAlpha(alpha);
			}
			// Each direction owns two consecutive frames, back then front; for example direct 1
			// uses frames 2 and 3.
			anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
			if (person != null && showPerson) {
				person.drawOnSeat(g, 0, -seatHeight);
				if (person.selected) {
					person.drawOnSeatSelect(g, 0, -seatHeight);
				}
			}
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
			// Resets alpha so the faded value does not leak into whatever is drawn next.
			g.setAlpha(1);
			if (Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1, 1, 0, 0.5f);
				g.fillPolygon(area);
				g.setColor(1, 1, 1, 1);
			}
		} else if (MGC2MapManager.designMode == 0) {
			drawLogicTile(g);
			if (selected) {
				// Halves the current alpha and restores it afterwards; for example 1.0 draws at
				// 0.5 and then returns to 1.0.
				float tempAlpha = g.a;
				g.setAlpha(tempAlpha * 0.5f);
				anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
				anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
				g.setAlpha(tempAlpha);
			}
		}

		drawDebug(g);
		// Runs on every frame in any design mode, so a person who is cleared or leaves state 4004
		// releases the seat on the next render.
		if (orderedPerson != null && (orderedPerson.cleared || orderedPerson.state != 4004)) {
			ordered = false;
			orderedPerson = null;
		}
		if (person != null && (person.cleared || person.state != 4004)) {
			ordered = false;
			// Calls setOnSeat(false, this) before nulling the field, so the person drops its link
			// to this seat as well.
			person.setOnSeat(false, this);
			person = null;
		}
	}

	@Override
	public boolean step() {
		return super.step();
	}

	@Override
	public void drawSelect(Graphics g) {

		// Fakes a glow by stamping the back layer eight times, shifted by glowSize toward each
		// neighbouring direction, under glowColor; the shader is restored before the front layer
		// gets the same treatment.
		g.setShader(glowColor);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset - glowSize, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset + glowSize, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset - glowSize, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset + glowSize, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset - glowSize, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset + glowSize, 0f, true, jumpScaleX, jumpScaleY);

		// Returns to the previous shader, or to the default one when none was recorded.
		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}

		g.setShader(glowColor);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + jumpOffset - glowSize, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + jumpOffset + glowSize, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset - glowSize, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset + glowSize, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + jumpOffset - glowSize, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + jumpOffset, 0f, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + jumpOffset + glowSize, 0f, true, jumpScaleX, jumpScaleY);
		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}
	}

	@Override
	public void setPersonOn(CPerson person) {
		// Replaces any current occupant without warning, snaps the person to the sofa's position
		// and clears the ordered flag.
		this.person = person;
		person.setPosition(x, y);
		person.setOnSeat(true, this);
		ordered = false;
	}

}
