/*
 * Keeps a rolling log of which user ids acted and when, in two parallel lists that share indexes.
 * add stamps each entry with the current server time. The cut methods prune old entries from both
 * lists together, and rated checks whether an id is still present.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.util.ServerTool;

import java.util.ArrayList;

public class RateRecord extends SerializableBean {
    /**
     * The users and time lists must stay the same length; every method here adds or removes at the
     * same index in both.
     */
    public ArrayList<Integer> users = new ArrayList<Integer>();
    public ArrayList<Long> time = new ArrayList<Long>();

    public void add(int user) {
        users.add(user);
        time.add(ServerTool.getCurrTimeMM());
    }

    /**
     * An entry is dropped when its day plus the day argument is still before today. With day 1 and
     * today 100, an entry from day 98 goes and one from day 99 stays.
     */
    public boolean cutByDay(int day) {
        int today = ServerTool.mmToDay(ServerTool.getCurrTimeMM());
        boolean change = false;
        for (int i = 0; i < time.size(); i++) {
            if (ServerTool.mmToDay(time.get(i)) + day < today) {
                // The int index picks the remove-by-position overload, and i-- keeps the next
                // entry from being skipped after the shift.
                time.remove(i);
                users.remove(i);
                i--;
                change = true;
            }
        }

        return change;
    }

    /**
     * Strict less-than, so an entry stamped exactly at time2cut is kept.
     */
    public boolean cutByTime(long time2cut) {
        boolean change = false;
        for (int i = 0; i < time.size(); i++) {
            if (time.get(i) < time2cut) {
                time.remove(i);
                users.remove(i);
                i--;
                change = true;
            }
        }

        return change;
    }

    public boolean rated(int user) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i) == user) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        users.clear();
        time.clear();
    }
}
