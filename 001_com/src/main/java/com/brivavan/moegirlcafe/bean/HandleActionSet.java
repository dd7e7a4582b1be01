package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.util.ServerTool;

import java.util.ArrayList;

/**
 * Today's helps, one list per kind, as HandleAction.type sorts them.
 */
public class HandleActionSet extends SerializableBean {
	public ArrayList<HandleAction> kitchenActions = new ArrayList<HandleAction>();
	public ArrayList<HandleAction> staffActions = new ArrayList<HandleAction>();
	public ArrayList<HandleAction> borrowActions = new ArrayList<HandleAction>();
	public ArrayList<HandleAction> requestActions = new ArrayList<HandleAction>();

	public HandleActionSet() {
		super();
	}

	/**
	 * Types 0 and 4 go to kitchenActions, 1 to staffActions, 2 to borrowActions and 3 to
	 * requestActions; other types are not kept.
	 */
	public void addRec(HandleAction action) {
		if (action.type == 0 || action.type == 4) {
			kitchenActions.add(action);
		} else if (action.type == 1) {
			staffActions.add(action);
		} else if (action.type == 2) {
			borrowActions.add(action);
		} else if (action.type == 3) {
			requestActions.add(action);
		}
	}

	/**
	 * Drops every action that was not made on the day of now, days counted in the given time zone
	 * (hours), so the daily limits start again each day.
	 */
	public void cutRec(long now, int timeZone) {
		long offset = timeZone * 3600000L;
		int today = ServerTool.mmToDay(now + offset);
		cutRec(kitchenActions, today, offset);
		cutRec(staffActions, today, offset);
		cutRec(borrowActions, today, offset);
		cutRec(requestActions, today, offset);
	}

	private static void cutRec(ArrayList<HandleAction> list, int today, long offset) {
		for (int i = list.size() - 1; i >= 0; i--) {
			if (ServerTool.mmToDay(list.get(i).time + offset) != today) {
				list.remove(i);
			}
		}
	}
}
