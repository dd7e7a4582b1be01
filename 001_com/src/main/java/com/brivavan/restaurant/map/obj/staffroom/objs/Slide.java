/*
 * Draws an outdoor slide and moves the seated person along it in three phases, driven by the
 * person's body action. Each draw call in design modes 1 or 2 advances personOffX/personOffY by
 * one step for the current phase and calls notifyFinish on the body when that phase's limit is
 * reached, so the motion speed follows the draw rate. setPersonOn and setPersonOff reset the
 * offsets to zero, so each ride starts from the same point. Like the sofa, the slide releases a
 * person who is cleared or has left Rester.STATE_FIND_SLIDE at the end of draw.
 */
package com.brivavan.restaurant.map.obj.staffroom.objs;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Rester;
import com.brivavan.restaurant.map.obj.staffroom.ROutdoor;
import com.brivavan.restaurant.shader.Shaders;

public class Slide extends ROutdoor {
	/**
	 * Accumulated offset of the person from the slide's anchor, built up one step per draw call
	 * and reset to 0 when a person gets on or off.
	 */
	private float personOffX;
	private float personOffY;
	private int seatHeight;

	public Slide(MGC2MapManager mgc2, Map map) {
		super(mgc2, map);
		this.height = 80;
		this.seatHeight = 70;
	}

	public void draw(Graphics g) {

		if (MGC2MapManager.designMode == 1
				|| MGC2MapManager.designMode == 2) {
			if (selected) {
				drawSelect(g);
			}
			if (MGC2MapManager.designMode == 2 || MGC2MapManager.viewMode == 1) {
				g.setAlpha(0.2F);
			} else {
				g.setAlpha(this.alpha);
			}

			boolean isBackDrawn = false;
			// During ANIM_PLAY_SLIDE_1 the back frame is held back and painted after the person,
			// so it covers them. In every other case it is painted before the person.
			if ((this.person == null) || (this.person.body.currActionId != CPerson.ANIM_PLAY_SLIDE_1)) {
				anim.getAction(this.id).frames[this.direct * 2].paintFrame(g, this.x, this.y + this.jumpOffset, 0.0F,
						true, this.jumpScaleX, this.jumpScaleY);
				isBackDrawn = true;
			}

			if ((this.person != null) && (showPerson)) {
				boolean flip = false;
				// Directions 1 and 3 mirror the ride: the person faces direction 3 with flipX set,
				// and every X step below takes sign +1 instead of -1.
				if ((this.direct == 1) || (this.direct == 3)) {
					flip = true;
					this.person.direct = 3;
					this.person.flipX = true;
				} else {
					this.person.direct = 0;
					this.person.flipX = false;
				}

				// Move the person along the slide according to the current body action
				if (this.person.body.currActionId == CPerson.ANIM_PLAY_SLIDE_1) {
					// Phase 1 moves 0.8 in X and -2.4 in Y per draw. Starting from 0, |X| first
					// reaches 35 after 44 draws (44*0.8 = 35.2), with Y near -105.6.
					this.personOffX += 0.8F * (flip ? 1 : -1);
					this.personOffY -= 2.4F;
					if ((this.personOffX >= 35.0F) || (this.personOffX <= -35.0F))
						this.person.body.notifyFinish();
				} else if (this.person.body.currActionId == CPerson.ANIM_PLAY_SLIDE_2) {
					// Phase 2 moves nothing until the body shows frame 17. On a draw where it
					// does, the phase finishes and the person jumps 66 in X and +27 in Y.
					if (this.person.body.currentFrameID == 17) {
						this.person.body.notifyFinish();
						this.personOffX += 66 * (flip ? 1 : -1);
						this.personOffY += 27.0F;
					}
				} else if (this.person.body.currActionId == CPerson.ANIM_PLAY_SLIDE_3) {
					// Phase 3 moves 8.7 in X and +11.4 in Y per draw. It ends once Y reaches 100,
					// and Y is then pulled back by 25; for example, from about -78.6 it takes 16
					// draws to reach about 103.8.
					this.personOffX += 8.700001F * (flip ? 1 : -1);
					this.personOffY += 11.4F;

					if (this.personOffY >= 100.0F) {
						this.person.body.notifyFinish();
						this.personOffY -= 25.0F;
					}
				}

				// The drawing point is shifted by 60 against the ride's direction and 60 upward.
				// With zero offsets it is (60, -60) unflipped or (-60, -60) flipped.
				this.person.drawOnSeat(g, this.personOffX - 60 * (flip ? 1 : -1), this.personOffY - 60.0F);
			}

			if (!isBackDrawn) {
				anim.getAction(this.id).frames[this.direct * 2].paintFrame(g, this.x, this.y + this.jumpOffset, 0.0F,
						true, this.jumpScaleX, this.jumpScaleY);
			}

			anim.getAction(this.id).frames[this.direct * 2 + 1].paintFrame(g, this.x, this.y + this.jumpOffset, 0.0F,
					true, this.jumpScaleX, this.jumpScaleY);
			g.setAlpha(1.0F);
			if (Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1.0F, 1.0F, 0.0F, 0.5F);
				g.fillPolygon(this.area);
				g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
			}
		} else if (MGC2MapManager.designMode == 0) {
			this.drawLogicTile(g);
			if (this.selected) {
				float a = g.a;
				g.setAlpha(a * 0.5F);
				anim.getAction(this.id).frames[this.direct * 2].paintFrame(g, this.x, this.y + this.jumpOffset, 0.0F,
						true, this.jumpScaleX, this.jumpScaleY);

				anim.getAction(this.id).frames[this.direct * 2 + 1].paintFrame(g, this.x, this.y + this.jumpOffset,
						0.0F, true, this.jumpScaleX, this.jumpScaleY);
				g.setAlpha(a);
			}
		}

		// The same release rule as the sofa, keyed to Rester.STATE_FIND_SLIDE. It runs before
		// drawDebug and in every design mode.
		if ((this.orderedPerson != null)
				&& ((this.orderedPerson.cleared) || (this.orderedPerson.state != Rester.STATE_FIND_SLIDE))) {
			this.ordered = false;
			this.orderedPerson = null;
		}

		if ((this.person != null)
				&& ((this.person.cleared) || (this.person.state != Rester.STATE_FIND_SLIDE))) {
			this.ordered = false;
			this.person.setOnSeat(false, this);
			this.person = null;
		}

		drawDebug(g);
	}

	/**
	 * A two-layer glow outline, with each layer painted at the eight positions glowSize away. The
	 * shader is restored between the layers and then set back to the glow shader for the front
	 * layer.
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
	 * The offsets are zeroed before seating, so the first phase starts from the anchor. The person
	 * must be non-null; any previous person is replaced without being unseated.
	 */
	public void setPersonOn(CPerson person) {
		this.personOffX = 0.0F;
		this.personOffY = 0.0F;

		this.person = person;
		this.person.setPosition(this.x, this.y);
		this.person.setOnSeat(true, this);

		this.ordered = false;
	}

	/**
	 * The offsets are cleared after the parent has released the person, so the next rider does not
	 * inherit the last position.
	 */
	public void setPersonOff() {
		super.setPersonOff();
		this.personOffX = 0.0F;
		this.personOffY = 0.0F;
	}
}
