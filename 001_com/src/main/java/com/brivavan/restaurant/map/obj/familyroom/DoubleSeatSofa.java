/*
 * Models a two-seat family-room sofa with two independent slots. Each slot holds a seated person,
 * a reserving person and a reservation flag. Callers reserve a slot with setOrdered or
 * setOrdered2, seat someone with setPersonOn or setPerson2On, and test a slot with couldUse or
 * couldUse2. On every call, draw also frees any slot whose person was cleared or left state 4006.
 * Moving or resetting the sofa empties both slots.
 */
package com.brivavan.restaurant.map.obj.familyroom;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Rester;
import com.brivavan.restaurant.shader.Shaders;

public class DoubleSeatSofa extends FamilyDeco {
	/**
	 * Reservation flag for the second seat. It is set by setOrdered2 with a non-null person and
	 * cleared on seating, on leaving, or when the sofa moves.
	 */
	public boolean		ordered2;
	public CPerson		person2;
	public CPerson		orderedPerson2;

	@Override
	public void draw(Graphics g) {
		// In design modes 1 and 2 the sofa is drawn in two layers around its occupants: frame
		// direct*2 behind them and direct*2+1 in front. For direct 3 these are frames 6 and 7.
		if (MGC2MapManager.designMode == 2 || MGC2MapManager.designMode == 1) {
			if (selected) {
				drawSelect(g);
			}
			// Design mode 2 or view mode 1 fades the sofa and its occupants to 0.2. Alpha is reset
			// to 1 afterwards.
			if(MGC2MapManager.designMode==2 || MGC2MapManager.viewMode == 1)g.setAlpha(0.2f);
			else g.setAlpha(alpha);
			anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			if (person != null && showPerson) {
				person.drawOnSeat(g, 0, -65);
				if (person.selected) {
					person.drawOnSeatSelect(g, 0, -65);
				}
			}
			if (person2 != null && showPerson) {
				// The second seat's position is recomputed on every draw. Directions 1 and 3 place
				// it 60 left, 0 and 2 place it 60 right, both 30 lower. Any other direction keeps
				// the last position.
				if (direct == 1) {
					person2.setDirection(direct);
					person2.setPosition(x - 60, y + 30);
				} else if (direct == 3) {
					person2.setDirection(direct);
					person2.setPosition(x - 60, y + 30);
				}  else if (direct == 2) {
					person2.setDirection(direct);
					person2.setPosition(x + 60, y + 30);
				}  else if (direct == 0) {
					person2.setDirection(direct);
					person2.setPosition(x + 60, y + 30);
				} 
				person2.drawOnSeat(g, 0, -65);
				if (person2.selected) {
					person2.drawOnSeatSelect(g, 0, -65);
				}
			}
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			g.setAlpha(1f);
			
			if(Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1f, 1f, 0, 0.5f);
				g.fillPolygon(area);
				g.setColor(1f, 1f, 1f, 1f);
			}

		} else if (MGC2MapManager.designMode == 0) {
			drawLogicTile(g);
			if (selected) {
				float alpha = g.a;
				g.setAlpha(alpha * 0.5f);
				anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
				anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
				g.setAlpha(alpha);
			}
		}

		// <邀请你来吃饭>
		if (orderedPerson != null && (orderedPerson.cleared || orderedPerson.state != 4006)) {
			ordered = false;
			orderedPerson = null;
		}

		// <已经来吃饭>
		if (person != null && (person.cleared || person.state != 4006)) {
			// Dropping the occupant also clears the reservation flag.
			ordered = false;
			person.setOnSeat(false, this);
			person = null;
		}
		
		// <邀请你来吃饭>
		if (orderedPerson2 != null && (orderedPerson2.cleared || orderedPerson2.state != 4006)) {
			ordered2 = false;
			orderedPerson2 = null;
		}

		// <已经来吃饭>
		if (person2 != null && (person2.cleared || person2.state != 4006)) {
			ordered2 = false;
			person2.setOnSeat(false, this);
			person2 = null;
		}

		drawDebug(g);

		// Both people are cast to Rester here, so with this flag on every seated or reserving
		// person must be a Rester.
		if (Statics.DEBUG_FURNITURE_ON) {
			mm.font.setSize(12);
			mm.font.drawBorderedStringWidth(g, "p0=" + (person == null ? "null" : ((Rester) person).staffBean.getName()) + " order=" + (ordered && orderedPerson != null ? ((Rester) orderedPerson).staffBean.getName() : "null"), x, y - height + 70, 3, 0, 0xffff00, 2);
			mm.font.drawBorderedStringWidth(g, " p1=" + (person2 == null ? "null" : ((Rester) person2).staffBean.getName()) + " order2=" + (ordered2 && orderedPerson2 != null ? ((Rester) orderedPerson2).staffBean.getName() : "null"), x, y - height + 90, 3, 0, 0xffff00, 2);
		}

	}

	@Override
	public void drawSelect(Graphics g) {
		// Each layer is stamped eight times with glowColor, offset by glowSize around the true
		// position. Then the recorded shader, or the default one, is restored.
		g.setShader(glowColor);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
		if (g.lastShader == null)
			g.setShader(Shaders.defaultShader);
		else
			g.setShader(g.lastShader);

		// glowColor is set again because the shader was restored after the back layer.
		g.setShader(glowColor);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + jumpOffset - glowSize, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + jumpOffset + glowSize, 0, true, jumpScaleX, jumpScaleY);
		if (g.lastShader == null)
			g.setShader(Shaders.defaultShader);
		else
			g.setShader(g.lastShader);
	}

	public DoubleSeatSofa(MGC2MapManager mm, Map map) {
		super(mm, map);
		// The factory's setId call sets the height again from the decoration definition.
		height = 80;
	}

	@Override
	public void setPosition(float x, float y) {
		// Moving unseats both occupants and cancels both reservations.
		super.setPosition(x, y);
		if (person != null)
			person.setOnSeat(false, this);
		if (person2 != null)
			person2.setOnSeat(false, this);
		person = null;
		person2 = null;
		ordered = false;
		ordered2 = false;
		orderedPerson = null;
		orderedPerson2 = null;
	}

	@Override
	public void resetState() {
		// Unlike setPosition, this does not call setOnSeat(false, this) on the people.
		super.resetState();
		person = null;
		person2 = null;
		ordered = false;
		ordered2 = false;
		orderedPerson = null;
		orderedPerson2 = null;
	}

	@Override
	public void setPersonOn(CPerson person) {
		// The first seat sits at the sofa's own coordinates. Direction is copied only for 0 to 3,
		// and orderedPerson is kept while its flag is cleared.
		this.person = person;
		person.setPosition(x, y);
		person.setOnSeat(true, this);
		if (direct == 1) {
			person.setDirection(direct);
		} else if (direct == 3) {
			person.setDirection(direct);
		}  else if (direct == 2) {
			person.setDirection(direct);
		}  else if (direct == 0) {
			person.setDirection(direct);
		} 
		ordered = false;
	}
	
	public void setPerson2On(CPerson person2) {
		this.person2 = person2;
		// Initial spot is 120 right for directions 1 and 3 and 120 left for 0 and 2, both 60
		// lower. draw later applies its own offsets.
		if (direct == 1) {
			person2.setDirection(direct);
			person2.setPosition(x + 120, y + 60);
		} else if (direct == 3) {
			person2.setDirection(direct);
			person2.setPosition(x + 120, y + 60);
		}  else if (direct == 2) {
			person2.setDirection(direct);
			person2.setPosition(x - 120, y + 60);
		}  else if (direct == 0) {
			person2.setDirection(direct);
			person2.setPosition(x - 120, y + 60);
		} 
		person2.setOnSeat(true, this);
		ordered2 = false;
	}
	
	public void setPerson2Off() {
		if (person2 != null) {
			person2.setOnSeat(false, this);
			person2 = null;
		}
		// The flag is cleared even if the seat was empty.
		ordered2 = false;
	}

	@Override
	public void setOrdered(CPerson person) {
		super.setOrdered(person);
	}
	
	/**
	 * Passing null cancels the reservation.
	 */
	public void setOrdered2(CPerson orderedperson2) {
		this.orderedPerson2= orderedperson2;
		if (orderedperson2 != null) {
			ordered2 = true;
		} else
			ordered2 = false;
	}
	
	/**
	 * A seat is free only with no occupant and no pending reservation.
	 */
	@Override
	public boolean couldUse() {
		return person == null && !ordered;
	}
	
	public boolean couldUse2() {
		return person2 == null && !ordered2;
	}

}
