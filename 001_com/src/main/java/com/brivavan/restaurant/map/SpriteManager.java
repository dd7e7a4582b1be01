/*
 * Tracks every person on the map in one master list and in one list per role, advances them all
 * each frame, and unlinks customers and staff from waiters, orders, kitchens and seats when they
 * leave. addPerson files a person into personList and into the role list chosen by its type field,
 * and removePerson undoes both using the same field, so that field must match the object's class
 * for the casts to hold. Customer removal in step, removePerson and removeAllCustomers goes
 * through removeCustomer, which frees the serving waiter, cancels the order and empties the seat.
 * Which seat lists are searched depends on map.type.
 */
package com.brivavan.restaurant.map;

import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.business.Business;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.furniture.Chair;
import com.brivavan.restaurant.map.obj.person.Assistant;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Cook;
import com.brivavan.restaurant.map.obj.person.Customer;
import com.brivavan.restaurant.map.obj.person.FamilyRester;
import com.brivavan.restaurant.map.obj.person.Promoter;
import com.brivavan.restaurant.map.obj.person.Rester;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.map.obj.person.Waiter;
import com.brivavan.restaurant.map.obj.staffroom.RIndoor;
import com.brivavan.restaurant.map.obj.staffroom.ROutdoor;
import com.brivavan.restaurant.map.obj.staffroom.objs.TeaTable;

import java.util.ArrayList;

public class SpriteManager {
	/**
	 * Set by every constructor call, so it refers to the most recently built manager.
	 */
	public static SpriteManager instance;
	/**
	 * Master list of everyone added; the role lists below hold the same objects a second time.
	 */
	public ArrayList<CPerson> personList = new ArrayList<CPerson>();
	public ArrayList<Waiter> waiterList = new ArrayList<Waiter>();
	public ArrayList<Cook> cookList = new ArrayList<Cook>();
	public ArrayList<Promoter> promoterList = new ArrayList<Promoter>();
	public ArrayList<Rester> restStaffList = new ArrayList<Rester>();
	public ArrayList<FamilyRester> familyRestStaffList = new ArrayList<FamilyRester>();
	public ArrayList<Assistant> assistantList = new ArrayList<Assistant>();
	public ArrayList<Customer> customerList = new ArrayList<Customer>();
	public Map map;
	public MGC2MapManager mm;

	public SpriteManager(MGC2MapManager mm, Map map) {
		this.mm = mm;
		this.map = map;
			instance = this;
	}

	/**
	 * If a person's step throws, the trace is printed; a customer is then unlinked and dropped
	 * from both lists, and i is decremented so the next person, now shifted into slot i, is still
	 * stepped this frame. A non-customer that throws stays in the lists and is stepped again on
	 * the next call.
	 */
	public void step() {
		for (int i = 0; i < personList.size(); i++) {
			CPerson p = personList.get(i);
			try {
				p.step();
			} catch (Exception e) {
				e.printStackTrace();
				if (p.type == CObject.TYPE_CUSTOMER) {
					removeCustomer((Customer) p);
					personList.remove(p);
					customerList.remove(p);
					i--;
				}
			}
		}
	}
   /**
    * The tile is set before the person is listed, so tile lookups find it at its position straight
    * away.
    */
   public void addPerson(CPerson p,int tileX,int tileY){
	    p.setTile(tileX, tileY);
	    addPerson(p);
   }
	/**
	 * Routing compares the type field, not the class. A type with no branch here, such as
	 * TYPE_BUSINESSMAN, goes into personList only, which is where getBusinessmanSum counts it.
	 */
	public void addPerson(CPerson p) {
		personList.add(p);
		if (p.type == CObject.TYPE_WAITER) {
			waiterList.add((Waiter) p);
		} else if (p.type == CObject.TYPE_COOK) {
			cookList.add((Cook) p);
		}else if (p.type == CObject.TYPE_PROMOTER) {
			promoterList.add((Promoter) p);
		}else if (p.type == CObject.TYPE_CUSTOMER) {
			customerList.add((Customer)p);
		}else if (p.type == CObject.TYPE_REST_STAFF) {
			restStaffList.add((Rester)p);
		}else if (p.type == CObject.TYPE_FAMILY_STAFF) {
			familyRestStaffList.add((FamilyRester)p);
		}else if (p.type == CObject.TYPE_ASSISTANT) {
			assistantList.add((Assistant)p);
		}
	}

	/**
	 * A null argument is ignored. Otherwise p.clear() runs last, after the person has been
	 * unlinked from its role list and from anything it held.
	 */
	public void removePerson(CPerson p) {
		if(p == null){
			return;
		}
		personList.remove(p);
		if (p.type == CObject.TYPE_WAITER) {
			Waiter w = (Waiter)p;
			waiterList.remove(w);
			// A waiter holding an order on hold hands it back to the user's business manager
			// rather than dropping it with the waiter.
			Business b = w.getOrderOnHold();
			if(b != null)
				map.user.businessManager.addBusiness(b);
		} else if (p.type == CObject.TYPE_COOK) {
			Cook cook = ((Cook) p);
			// Clears the kitchen's link to this cook so the kitchen no longer points at a removed
			// person.
			if(cook.myKitchen != null){
				cook.myKitchen.setMyCook(null);
			}
			cookList.remove(p);
		}else if (p.type == CObject.TYPE_PROMOTER) {
			promoterList.remove(p);
		}else if (p.type == CObject.TYPE_REST_STAFF) {
			restStaffList.remove(p);
		}else if (p.type == CObject.TYPE_FAMILY_STAFF) {
			familyRestStaffList.remove(p);
		}else if (p.type == CObject.TYPE_CUSTOMER) {
			Customer c = (Customer)p;
			customerList.remove(c);
			c.setVisible(false);
			removeCustomer(c);
		}else if (p.type == CObject.TYPE_ASSISTANT) {
			assistantList.remove(p);
		}
		p.clear();
	}

	public void clearAll() {
		personList.clear();
		waiterList.clear();
		cookList.clear();
		promoterList.clear();
		customerList.clear();
		restStaffList.clear();
		familyRestStaffList.clear();
		assistantList.clear();
	}

	public ArrayList<CPerson> getPersonList() {
		return personList;
	}

	public ArrayList<Waiter> getWaiterList() {
		return waiterList;
	}

	public ArrayList<Promoter> getPromoterList() {
		return promoterList;
	}

	public ArrayList<Cook> getCookList() {
		return cookList;
	}

	/**
	 * Returns the first match in list order, or null if nobody stands on that tile.
	 */
	public CPerson getPerson(int tileX, int tileY) {
		for (int i = 0; i < personList.size(); i++) {
			CPerson p = personList.get(i);
			if (p.getTileX() == tileX && p.getTileY() == tileY) {
				return p;
			}
		}
		return null;
	}
	
	/**
	 * Matches on the tile a person is heading to, not the tile it is on now.
	 */
	public CPerson getPersonTargetTile(int tileX, int tileY) {
		for (int i = 0; i < personList.size(); i++) {
			CPerson p = personList.get(i);
			if (p.targetTileX == tileX && p.targetTileY == tileY) {
				return p;
			}
		}
		return null;
	}

	public Waiter getWaiter(int tileX, int tileY) {
		for (int i = 0; i < waiterList.size(); i++) {
			CPerson w = waiterList.get(i);
			if (w.getTileX() == tileX && w.getTileY() == tileY) {
				return (Waiter) w;
			}
		}
		return null;
	}

	public Promoter getPromoter(int tileX, int tileY) {
		for (int i = 0; i < promoterList.size(); i++) {
			CPerson p = promoterList.get(i);
			if (p.getTileX() == tileX && p.getTileY() == tileY) {
				return (Promoter) p;
			}
		}
		return null;
	}
	
	public Rester getRestStaff(int tileX, int tileY) {
		for (int i = 0; i < restStaffList.size(); i++) {
			CPerson p = restStaffList.get(i);
			if (p.getTileX() == tileX && p.getTileY() == tileY) {
				return (Rester) p;
			}
		}
		return null;
	}

	/**
	 * The index goes back one after each removal because the list shifts left. customerList is
	 * emptied in one call at the end. Unlike removePerson, clear() is not called on the removed
	 * customers.
	 */
	public void removeAllCustomers() {
		for (int i = 0; i < personList.size(); i++) {
			CPerson p = personList.get(i);
			if(p.type == CObject.TYPE_CUSTOMER){
				removeCustomer((Customer) p);
				personList.remove(p);
				i--;
			}
		}
		customerList.clear();
	}

	/**
	 * Clears the link of every waiter serving c and cancels c's order. On a type 1 map, only the
	 * first chair holding c is freed. On a type 2 map, the indoor and outdoor lists are each
	 * searched up to their first match. Other map types free no seat.
	 */
	private void removeCustomer(Customer c) {
		for (int i = 0; i < waiterList.size(); i++) {
			Waiter waiter = waiterList.get(i);
			if (c.equals(waiter.myCustomer)) {
				waiter.setMyCustomer(null);
			}
		}
		for (int i = 0; i < promoterList.size(); i++) {
			Promoter promoter = promoterList.get(i);
			if (c.equals(promoter.myCustomer)) {
				
			}
		}
		map.user.businessManager.cancelOrder(c);
		if(map.type == 1){
			for(int i = 0;i < map.furnitureManager.chairs.size(); i ++){
				Chair chair = map.furnitureManager.chairs.get(i);
				if(chair.person != null && chair.person.equals(c)){
					chair.setPersonOff();
					break;
				}
			}
		}else if(map.type == 2){
			for(int i = 0;i < map.furnitureManager.rIndoor.size(); i ++){
				RIndoor rIndoor = map.furnitureManager.rIndoor.get(i);
				// A tea table has two seats, person and person2; other indoor objects instead
				// track a seated person and a person who ordered there.
				if(rIndoor instanceof TeaTable){
					TeaTable t = (TeaTable)rIndoor;
					if(c.equals(t.person)){
						t.setPersonOff();
						break;
					} else if(c.equals(t.person2)){
						t.setPerson2Off();
						break;
					}
				}else{
					if(c.equals(rIndoor.person)){
						rIndoor.setPersonOff();
						break;
					}else if(c.equals(rIndoor.orderedPerson)){
						rIndoor.setOrdered(null);
						break;
					}
				}
			}
			for(int j = 0;j < map.furnitureManager.rOutdoor.size(); j ++){
				ROutdoor rOutdoor = map.furnitureManager.rOutdoor.get(j);
				if(c.equals(rOutdoor.person)){
					rOutdoor.setPersonOff();
					break;
				}else if(c.equals(rOutdoor.orderedPerson)){
					rOutdoor.setOrdered(null);
					break;
				}
			}
		}
	}

	/**
	 * Only waiters restart their workflow here; the other role lists are untouched.
	 */
	public void resetAllEmployees() {
		for (int i = 0; i < waiterList.size(); i++) {
			waiterList.get(i).startWorkflow();
		}
	}

	/**
	 * Searches waiters, promoters, cooks, rest staff and family rest staff in that order and
	 * returns the first uid match. Assistants are not searched.
	 */
	public Staff getStaff(long uid) {
		for (int i = 0; i < waiterList.size(); i++) {
			Staff w = (Staff)waiterList.get(i);
			if (w.staffBean.getUid() == uid) {
				return w;
			}
		}
		for (int i = 0; i < promoterList.size(); i++) {
			Staff w = (Staff)promoterList.get(i);
			if (w.staffBean.getUid() == uid) {
				return w;
			}
		}
		for (int i = 0; i < cookList.size(); i++) {
			Staff w = (Staff)cookList.get(i);
			if (w.staffBean.getUid() == uid) {
				return w;
			}
		}
		for (int i = 0; i < restStaffList.size(); i++) {
			Staff w = (Staff)restStaffList.get(i);
			if (w.staffBean.getUid() == uid) {
				return w;
			}
		}
		for (int i = 0; i < familyRestStaffList.size(); i++) {
			Staff w = (Staff)familyRestStaffList.get(i);
			if (w.staffBean.getUid() == uid) {
				return w;
			}
		}
		return null;
	}

	/**
	 * Every waiter serving this customer cancels its action and stops service, not just the first
	 * one found.
	 */
	public void cancelWaiterAction(Customer customer) {
		for (int i = 0; i < waiterList.size(); i++) {
			Waiter w = waiterList.get(i);
			if (customer.equals(w.myCustomer)) {
				w.cancelAction();
				w.stopService();
			}
		}
	}

	/**
	 * Returns true only for a customer-type entry equal to p, so a listed staff member gives
	 * false.
	 */
	public boolean contains(CPerson p) {
		for (int i = 0; i < personList.size(); i++) {
			CPerson pson = personList.get(i);
			if (pson.type == CObject.TYPE_CUSTOMER && pson.equals(p)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts only waiters, cooks and promoters.
	 */
	public int getWorkStaffSum() {
		return waiterList.size() + cookList.size() + promoterList.size();
	}

	/**
	 * Removes the first uid match from personList and from each role list, doing the same
	 * hand-back of held orders and kitchen unlinking as removePerson. If several lists match,
	 * staff ends up as the last one found, and clear() is called once on it. Returns false if no
	 * scanned list held the uid.
	 */
	public boolean removeStaff(long uid) {
		Staff staff = null;
		for (int i = 0; i < personList.size(); i++) {
			CPerson p = personList.get(i);
			if (p instanceof Staff) {
				if (((Staff)p).staffBean.getUid() == uid) {
					staff = (Staff)p;
					personList.remove(p);
					break;
				}
			}
		}
		for (int i = 0; i < waiterList.size(); i++) {
			Waiter w = waiterList.get(i);
			if (w.staffBean.getUid() == uid) {
				staff = w;
				waiterList.remove(w);
				Business b = w.getOrderOnHold();
				if(b != null)
					map.user.businessManager.addBusiness(b);
				break;
			}
		}
		for (int i = 0; i < promoterList.size(); i++) {
			Promoter p = promoterList.get(i);
			if (p.staffBean.getUid() == uid) {
				staff = p;
				promoterList.remove(p);
				break;
			}
		}
		for (int i = 0; i < cookList.size(); i++) {
			Cook c = cookList.get(i);
			if (c.staffBean.getUid() == uid) {
				staff = c;
				cookList.remove(c);
				if(c.myKitchen != null){
					c.myKitchen.setMyCook(null);
				}
				break;
			}
		}
		for (int i = 0; i < restStaffList.size(); i++) {
			Rester p = restStaffList.get(i);
			if (p.staffBean.getUid() == uid) {
				staff = p;
				restStaffList.remove(p);
				break;
			}
		}
		for (int i = 0; i < familyRestStaffList.size(); i++) {
			FamilyRester p = familyRestStaffList.get(i);
			if (p.staffBean.getUid() == uid) {
				staff = p;
				familyRestStaffList.remove(p);
				break;
			}
		}
		if (staff != null) {
			staff.clear();
			return true;
		}
		return false;
	}

	/**
	 * Hit-tests in list order and returns the first non-customer containing the point. This can
	 * include people with no role list, such as businessmen.
	 */
	public CPerson getStaff(float x, float y) {
		for (int i = 0; i < personList.size(); i++) {
			CPerson p = personList.get(i);
			if(p.type != CObject.TYPE_CUSTOMER){
				if (p.contains(x, y)) {
					return p;
				}
			}
		}
		return null;
	}

	/**
	 * Gives the same total as getWorkStaffSum.
	 */
	public int getStaffSum() {
		return cookList.size() + waiterList.size() + promoterList.size();
	}

	public int getBusinessmanSum() {
		int sum = 0;
		for (int i = 0; i < personList.size(); i++) {
			CPerson p = personList.get(i);
			if(p.type == CObject.TYPE_BUSINESSMAN){
				sum ++;
			}
		}
		return sum;
	}

	/**
	 * Resets QTE state for each role list except assistants.
	 */
	public void resetStaffQTE() {
		for (int i = 0; i < waiterList.size(); i++) {
			waiterList.get(i).resetQTE();
		}
		for (int i = 0; i < promoterList.size(); i++) {
			promoterList.get(i).resetQTE();
		}
		for (int i = 0; i < cookList.size(); i++) {
			cookList.get(i).resetQTE();
		}
		for (int i = 0; i < restStaffList.size(); i++) {
			restStaffList.get(i).resetQTE();
		}
		for (int i = 0; i < familyRestStaffList.size(); i++) {
			familyRestStaffList.get(i).resetQTE();
		}
	}
}
