/*
 * Draws an indoor sofa that a person can sit on, and keeps track of who is seated on it. In design
 * modes 1 and 2, draw paints the sofa as two sprite layers with the seated person between them. In
 * mode 0 it paints only the logic tile, plus a half-faded sprite when the sofa is selected.
 * setPersonOn places and links a person. At the end of every draw call, the sofa drops its ordered
 * or seated person once that person is cleared or leaves state 4004, so release depends on draw
 * being called each frame.
 */
package com.brivavan.restaurant.map.obj.staffroom.objs;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.staffroom.RIndoor;
import com.brivavan.restaurant.shader.Shaders;

public class NormalSofa extends RIndoor {
	/**
	 * Vertical lift for the seated person: they are drawn at y offset -seatHeight, which is -70
	 * with the constructor's value.
	 */
	private int seatHeight;

	public NormalSofa(MGC2MapManager mgc2, Map map) {
		super(mgc2, map);
		this.height = 80;
		this.seatHeight = 70;
	}

	@Override
	public void draw(Graphics g) {

		// Modes 1 and 2 paint the full sprite and mode 0 paints only the logic tile. Any other
		// mode paints no sprite but still runs the debug drawing and the seat release below.
		if (MGC2MapManager.designMode == 1
				|| MGC2MapManager.designMode == 2) {
			// The glow is painted before the sprite so that the sprite covers its centre and only
			// the outline shows.
			if (selected) {
				drawSelect(g);
			}
			// Mode 2, or view mode 1, fades the sofa to 0.2 alpha; otherwise the object's own
			// alpha is used.
			if (MGC2MapManager.designMode == 2 || MGC2MapManager.viewMode == 1) {
				g.setAlpha(0.2F);
			} else {
				g.setAlpha(this.alpha);
			}
			// Back Layer
			anim.getAction(this.id).frames[this.direct * 2].paintFrame(g, this.x, this.y + this.jumpOffset, 0.0F, true,
					this.jumpScaleX, this.jumpScaleY);
			// The person is painted between the back frame (direct*2) and the front frame
			// (direct*2+1), so the front of the sofa overlaps them. For example, direct 1 uses
			// frames 2 and 3.
			if (this.person != null && this.showPerson) {
				this.person.drawOnSeat(g, 0.0F, -this.seatHeight);
				if (this.person.selected) {
					this.person.drawOnSeatSelect(g, 0.0F, -this.seatHeight);
				}
			}
			// Front Layer
			anim.getAction(this.id).frames[this.direct * 2 + 1].paintFrame(g, this.x, this.y + this.jumpOffset, 0.0F,
					true, this.jumpScaleX, this.jumpScaleY);

			// Alpha is reset so that later drawing is not faded by this object.
			g.setAlpha(1.0F);
			if (Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1.0F, 1.0F, 0.0F, 0.5F);
				g.fillPolygon(this.area);
				g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
			}
		} else if (MGC2MapManager.designMode == 0) {
			this.drawLogicTile(g);
			if (this.selected) {
				// The caller's alpha is saved and restored, so the half-faded preview does not
				// leak into later drawing.
				float a = g.a;
				g.setAlpha(a * 0.5F);
				anim.getAction(this.id).frames[this.direct * 2].paintFrame(g, this.x, this.y + this.jumpOffset, 0.0F,
						true, this.jumpScaleX, this.jumpScaleY);

				anim.getAction(this.id).frames[this.direct * 2 + 1].paintFrame(g, this.x, this.y + this.jumpOffset,
						0.0F, true, this.jumpScaleX, this.jumpScaleY);
				g.setAlpha(a);
			}
		}

		drawDebug(g);

		// Runs at the end of every draw, in any mode. A reserving person who was cleared or is in
		// any state other than 4004 no longer holds the reservation.
		if ((this.orderedPerson != null)
				&& ((this.orderedPerson.cleared) || (this.orderedPerson.state != 4004))) {
			this.ordered = false;
			this.orderedPerson = null;
		}

		if ((this.person != null)
				&& ((this.person.cleared) || (this.person.state != 4004))) {
			this.ordered = false;
			// The person is told to leave the seat before the reference is dropped, so both sides
			// stop pointing at each other.
			this.person.setOnSeat(false, this);
			this.person = null;
		}
	}

	public boolean step() {
		return super.step();
	}

	/**
	 * Builds a glow outline by painting each layer with the glow shader at the eight positions
	 * glowSize away around the sprite. It restores g.lastShader, or the default shader when that
	 * is null, after each layer.
	 */
	public void drawSelect(Graphics g) {
		g.setShader(glowColor);
		// Back Layer
		anim.getAction(id).frames[this.direct * 2].paintFrame(g, this.x - glowSize, this.y + this.jumpOffset - glowSize,
				0.0F, true, this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[this.direct * 2].paintFrame(g, this.x - glowSize, this.y + this.jumpOffset, 0.0F,
				true, this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[this.direct * 2].paintFrame(g, this.x - glowSize, this.y + this.jumpOffset + glowSize,
				0.0F, true, this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[this.direct * 2].paintFrame(g, this.x, this.y + this.jumpOffset - glowSize, 0.0F,
				true, this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[this.direct * 2].paintFrame(g, this.x, this.y + this.jumpOffset + glowSize, 0.0F,
				true, this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[this.direct * 2].paintFrame(g, this.x + glowSize, this.y + this.jumpOffset - glowSize,
				0.0F, true, this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[this.direct * 2].paintFrame(g, this.x + glowSize, this.y + this.jumpOffset, 0.0F,
				true, this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[this.direct * 2].paintFrame(g, this.x + glowSize, this.y + this.jumpOffset + glowSize,
				0.0F, true, this.jumpScaleX, this.jumpScaleY);
		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}
		// The person's selection outline sits between the two glow layers, matching the layering
		// used in draw; it is drawn even when showPerson is false.
		if (this.person != null) {
			this.person.drawOnSeatSelect(g, 0.0F, -this.seatHeight);
		}
		g.setShader(glowColor);

		// Front Layer
		anim.getAction(id).frames[this.direct * 2 + 1].paintFrame(g, this.x - glowSize,
				this.y + this.jumpOffset - glowSize, 0.0F, true, this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[this.direct * 2 + 1].paintFrame(g, this.x - glowSize, this.y + this.jumpOffset, 0.0F,
				true, this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[this.direct * 2 + 1].paintFrame(g, this.x - glowSize, this.y + this.jumpOffset + glowSize,
				0.0F, true, this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[this.direct * 2 + 1].paintFrame(g, this.x, this.y + this.jumpOffset - glowSize, 0.0F,
				true, this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[this.direct * 2 + 1].paintFrame(g, this.x, this.y + this.jumpOffset + glowSize, 0.0F,
				true, this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[this.direct * 2 + 1].paintFrame(g, this.x + glowSize, this.y + this.jumpOffset - glowSize,
				0.0F, true, this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[this.direct * 2 + 1].paintFrame(g, this.x + glowSize, this.y + this.jumpOffset, 0.0F,
				true, this.jumpScaleX, this.jumpScaleY);

		anim.getAction(id).frames[this.direct * 2 + 1].paintFrame(g, this.x + glowSize, this.y + this.jumpOffset + glowSize,
				0.0F, true, this.jumpScaleX, this.jumpScaleY);
		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}
	}

	/**
	 * The person must be non-null. An already seated person is replaced without being told to
	 * leave the seat, and the pending order flag is cleared.
	 */
	public void setPersonOn(CPerson person) {
		this.person = person;
		this.person.setPosition(this.x, this.y);
		this.person.setOnSeat(true, this);

		this.ordered = false;
	}
}
