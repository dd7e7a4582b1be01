/*
 * Models a tea table with two seats. The inherited person, ordered and orderedPerson fields handle
 * seat one, and person2, ordered2 and orderedPerson2 mirror them for seat two. Each direction uses
 * two sprite frames, a back layer at direct*2 and a front layer at direct*2+1. The first sitter is
 * painted between the two layers, and the second sitter is painted after both. On every draw,
 * after painting, the table drops any occupant or reservation whose person has been cleared or has
 * left state 4006. setPosition and resetState empty both seats, and couldUse and couldUse2 report
 * whether a seat is free and unreserved.
 */
package com.brivavan.restaurant.map.obj.staffroom.objs;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Rester;
import com.brivavan.restaurant.map.obj.staffroom.RIndoor;
import com.brivavan.restaurant.shader.Shaders;

public class TeaTable extends RIndoor {

	/**
	 * Second seat occupant. It is placed 120 px to the side of the table by setPerson2On rather
	 * than on the table's own position.
	 */
	public CPerson person2;

	public CPerson orderedPerson2;
	public boolean ordered2;

	public TeaTable(MGC2MapManager mapManager, Map map) {
		super(mapManager, map);
		this.height = 80;
	}

	@Override
	public void draw(Graphics g) {

		switch (MGC2MapManager.designMode) {
		case 0:
			drawLogicTile(g);
			if (selected) {
				float alpha = g.a;
				g.setAlpha(0.5f * alpha);
				// Both layers are drawn for the half-alpha preview. For example, direct 2 uses
				// frames 4 and 5.
				anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
				anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX,
						jumpScaleY);
				g.setAlpha(alpha);
			}
			break;
		case 1:
		case 2:
			if (selected) {
				drawSelect(g);
			}
			// The table also turns translucent when viewMode is 1, not only in design mode 2.
			if (MGC2MapManager.designMode == 2 || MGC2MapManager.viewMode == 1) {
				g.setAlpha(0.2f);
			} else {
				g.setAlpha(this.alpha);
			}

			anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			if (person != null && showPerson) {
				float xx = 0;
				CPerson p = person;
				if (p != null) {
					// Seat one is nudged 5 px left for directions 2 and 3 and 5 px right
					// otherwise, and raised 65 px to sit on the chair.
					if (direct == 2 || direct == 3) {
						xx -= 5;
					} else {
						xx += 5;
					}
					p.drawOnSeat(g, xx, -65);
					if (p.selected) {
						p.drawOnSeatSelect(g, xx, -65);
					}
				}
			}
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			// Because person2 is painted after the front layer, it always appears in front of the
			// table.
			if (person2 != null && showPerson) {
				float xx = 0;
				CPerson p = person2;
				if (p != null) {
					p.drawOnSeat(g, xx, -65);
					if (p.selected) {
						p.drawOnSeatSelect(g, xx, -65);
					}
				}
			}
			g.setAlpha(1);
			if (Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1.0f, 1.0f, 0.0f, 0.5f);
				g.fillPolygon(area);
				g.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			}
			break;
		}
		// This cleanup runs on every draw whatever the design mode, so seats are freed even when
		// nothing is painted. setOnSeat(false) is called before the reference is dropped so that
		// the person no longer points at this table.
		if (orderedPerson != null) {
			if (orderedPerson.cleared || orderedPerson.state != 4006) {
				ordered = false;
				orderedPerson = null;
			}
		}
		if (person != null) {
			if (person.cleared || person.state != 4006) {
				ordered = false;
				person.setOnSeat(false, this);
				person = null;
			}
		}

		if (orderedPerson2 != null) {
			if (orderedPerson2.cleared || orderedPerson2.state != 4006) {
				ordered2 = false;
				orderedPerson2 = null;
			}
		}
		if (person2 != null) {
			if (person2.cleared || person2.state != 4006) {
				ordered2 = false;
				person2.setOnSeat(false, this);
				person2 = null;
			}
		}
		drawDebug(g);

		if (Statics.DEBUG_FURNITURE_ON) {
			mm.font.setSize(12);
			// The debug labels cast occupants to Rester, so with this flag on, every occupant or
			// reservation shown must be a Rester.
			mm.font.drawBorderedStringWidth(g,
					"p0=" + (this.person == null ? "null" : ((Rester) this.person).staffBean.getName()) + " order="
							+ (this.ordered ? (this.orderedPerson == null ? "null" : ((Rester) this.orderedPerson).staffBean.getName()) : "null"),
					x, y - height + 70, 3, 0, 0xffff00, 2);
			mm.font.drawBorderedStringWidth(g,
					" p1=" + (this.person2 == null ? "null" : ((Rester) this.person2).staffBean.getName()) + " order2="
							+ (this.ordered2 ? (this.orderedPerson2 == null ? "null" : ((Rester) this.orderedPerson2).staffBean.getName()) : "null"),
					x, y - height + 90, 3, 0, 0xffff00, 2);
		}
	}

	@Override
	public void drawSelect(Graphics g) {
		g.setShader(glowColor);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset - glowSize, 0, true,
				jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX,
				jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX,
				jumpScaleY);

		anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset - glowSize, 0, true, jumpScaleX,
				jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset + glowSize, 0, true, jumpScaleX,
				jumpScaleY);

		anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX,
				jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX,
				jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX,
				jumpScaleY);

		if (g.lastShader == null)
			g.setShader(Shaders.defaultShader);
		else
			g.setShader(g.lastShader);

		// The front layer gets its own glow pass after the shader has been restored, so both
		// layers are outlined.
		g.setShader(glowColor);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + jumpOffset - glowSize, 0, true,
				jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX,
				jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + jumpOffset + glowSize, 0, true,
				jumpScaleX, jumpScaleY);

		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset - glowSize, 0, true, jumpScaleX,
				jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset + glowSize, 0, true, jumpScaleX,
				jumpScaleY);

		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + jumpOffset - glowSize, 0, true,
				jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX,
				jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + jumpOffset + glowSize, 0, true,
				jumpScaleX, jumpScaleY);

		if (g.lastShader == null)
			g.setShader(Shaders.defaultShader);
		else
			g.setShader(g.lastShader);
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);

		// Moving the table empties both slots and reservations, and the occupants leave the seat.
		if (person != null)
			person.setOnSeat(false, this);
		if (person2 != null)
			person2.setOnSeat(false, this);
		// Occupants are released with setOnSeat(false) before the references are cleared, because
		// after nulling the table could no longer reach them.
		person = null;
		person2 = null;

		ordered = false;
		ordered2 = false;
		orderedPerson = null;
		orderedPerson2 = null;
	}

	@Override
	public void resetState() {
		super.resetState();

		// Unlike setPosition, this clears the seats without calling setOnSeat(false) on the people
		// who were sitting there.
		person = null;
		person2 = null;

		ordered = false;
		ordered2 = false;
		orderedPerson = null;
		orderedPerson2 = null;
	}

	@Override
	public void setPersonOn(CPerson person) {
		this.person = person;
		this.person.setPosition(x, y);
		person.setOnSeat(true, this);

		// Directions 1 and 2 make the sitter face the opposite way; directions 0 and 3 keep the
		// table's own direction.
		if (direct == 1) {
			person.setDirection(getOppositeDirect());
		} else if (direct == 3) {
			person.setDirection(direct);
		} else if (direct == 2) {
			person.setDirection(getOppositeDirect());
		} else if (direct == 0) {
			person.setDirection(direct);
		}

		// Sitting down ends the reservation flag, but orderedPerson is left as it is.
		ordered = false;
	}

	public void setPerson2On(CPerson person2) {

		this.person2 = person2;

		// Seat two faces the reverse of seat one's rule. For example, a table at (300,200) with
		// direct 2 puts person2 at (180,260) facing 2. For a direct outside 0 to 3, no position or
		// facing is set, but the person is still marked as seated.
		if (direct == 1) {
			person2.setDirection(direct);
			person2.setPosition(x + 120, y + 60);
		} else if (direct == 3) {
			person2.setDirection(getOppositeDirect());
			person2.setPosition(x + 120, y + 60);
		} else if (direct == 2) {
			person2.setDirection(direct);
			this.person2.setPosition(x - 120, y + 60);
		} else if (direct == 0) {
			person2.setDirection(getOppositeDirect());
			this.person2.setPosition(x - 120, y + 60);
		}

		person2.setOnSeat(true, this);
		ordered2 = false;
	}

	public void setPerson2Off() {
		if (person2 != null) {
			person2.setOnSeat(false, this);
			person2 = null;
		}
		// The reservation flag is cleared even when the seat was already empty.
		ordered2 = false;
	}

	@Override
	public void setOrdered(CPerson person) {
		super.setOrdered(person);
	}

	public void setOrdered2(CPerson person) {
		this.orderedPerson2 = person;
		// Passing null cancels the seat-two reservation.
		if (person != null)
			ordered2 = true;
		else
			ordered2 = false;
	}

	@Override
	public boolean couldUse() {
		// A seat counts as usable only when it is empty and no one has reserved it.
		if (this.person == null && !ordered) {
			return true;
		} else {
			return false;
		}
	}

	public boolean couldUse2() {
		if (this.person2 == null && !ordered2) {
			return true;
		} else {
			return false;
		}
	}
}
