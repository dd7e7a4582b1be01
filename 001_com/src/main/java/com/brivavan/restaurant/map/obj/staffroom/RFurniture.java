/*
 * Base for staff-room furniture that adds a reservation to the occupant tracked by Decorate.
 * setOrdered reserves the piece for a person or clears it. couldUse is true only when the piece
 * has no occupant and no reservation. Seating someone or removing the occupant clears the
 * reservation flag.
 */
package com.brivavan.restaurant.map.obj.staffroom;

import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.furniture.Decorate;
import com.brivavan.restaurant.map.obj.person.CPerson;

public abstract class RFurniture extends Decorate {

	public boolean ordered;
	public CPerson orderedPerson;

	public RFurniture(MGC2MapManager mapManager, Map map) {
		super(mapManager, map);
	}

	@Override
	public void setPersonOn(CPerson p) {
		super.setPersonOn(p);
		// Taking the seat uses up the reservation; orderedPerson itself is left as it was.
		ordered = false;
	}

	@Override
	public void setPersonOff() {
		super.setPersonOff();
		ordered = false;
	}

	public void setOrdered(CPerson p) {
		orderedPerson = p;
		// Passing null releases the reservation.
		if (p != null) {
			ordered = true;
		} else {
			ordered = false;
		}
	}

	public boolean couldUse() {
		return person == null && ordered == false;
	}

	@Override
	public boolean behindWall() {
		return false;
	}
}
