/*
 * Keeps a list of user ids with a friendship value and a team per id, held as three ArrayLists
 * that share an index. Every mutating method first calls reformData, which pads the two side lists
 * with zeros so that each index in userDatas has a matching slot. add skips ids already present,
 * so each id appears at most once. Removals take the same index from all three lists. The two cut
 * methods trim the list from the front, oldest entries first.
 */
package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.SerializableBean;

import java.util.ArrayList;

public class UserIdListBean extends SerializableBean {
    public ArrayList<Integer> userDatas = new ArrayList<Integer>();
    public ArrayList<Integer> userFreindship = new ArrayList<Integer>();
    public ArrayList<Integer> team = new ArrayList<Integer>();

    public UserIdListBean() {
    }

    /**
     * Padding first keeps the new friendship and team values aligned with the new id, even if the
     * side lists were short, for example after deserialization.
     */
    public void add(int userId, int friendship, int team) {
        reformData();
        for (int i = 0; i < userDatas.size(); i++) {
            if (userDatas.get(i).equals(userId)) return;
        }
        userDatas.add(userId);
        userFreindship.add(friendship);
        this.team.add(team);
    }

    public boolean remove(int userId) {
        reformData();
        for (int i = 0; i < userDatas.size(); i++) {
            if (userDatas.get(i) == userId) {
                userDatas.remove(i);
                if (userFreindship.size() > i) userFreindship.remove(i);
                if (team.size() > i) team.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * While the size exceeds sum, drops front entries whose id is not in list. Entries found in
     * list are kept even if that leaves more than sum. For example, with ids [1,2,3,4], list
     * holding 2 and sum = 2, the method removes 1, keeps 2 and removes 3, leaving [2,4].
     */
    public void cut(UserIdListBean list, int sum) {
        reformData();
        for (int i = 0; i < userDatas.size(); i++) {
            if (userDatas.size() > sum) {
                if (!list.userDatas.contains(userDatas.get(i))) {
                    userDatas.remove(i);
                    if (userFreindship.size() > i) userFreindship.remove(i);
                    if (team.size() > i) team.remove(i);
                    // Stepping back re-examines the index that the next entry has just shifted
                    // into.
                    i--;
                }
            }
        }
    }

    /**
     * Removes from the front until only sum entries remain, which keeps the newest additions. For
     * example, ids [1,2,3,4,5] with sum = 3 lose index 0 twice, leaving [3,4,5]. A sum of 0 or
     * less empties the list.
     */
    public void cut(int sum) {
        reformData();
        for (int i = 0; i < userDatas.size(); i++) {
            if (userDatas.size() > sum) {
                userDatas.remove(i);
                if (userFreindship.size() > i) userFreindship.remove(i);
                if (team.size() > i) team.remove(i);
                i--;
            }
        }
    }

    public void reformData() {
        while (userFreindship.size() < userDatas.size()) {
            userFreindship.add(0);
        }
        while (team.size() < userDatas.size()) {
            team.add(0);
        }
    }

    /**
     * Adds to the friendship stored at the index of userId; an unknown id changes nothing.
     */
    public void addFriendship(int userId, int sum) {
        reformData();
        for (int i = 0; i < userDatas.size(); i++) {
            if (userDatas.get(i) == userId) {
                userFreindship.set(i, userFreindship.get(i) + sum);
            }
        }
    }

    public void setTeam(int userId, int teamId) {
        reformData();
        for (int i = 0; i < userDatas.size(); i++) {
            if (userDatas.get(i) == userId) team.set(i, teamId);
        }
    }

    /**
     * Only reads userDatas, so this method needs no padding first.
     */
    public boolean containsUser(int userId) {
        for (int i = 0; i < userDatas.size(); i++) {
            if (userDatas.get(i) == userId) return true;
        }
        return false;
    }
}
