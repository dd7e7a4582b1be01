/*
 * Holds one player's saved game state as public lists and counters, and offers lookup, add and
 * remove helpers over them. Every lookup is a linear scan that returns the first match by uid, id
 * or type, or null or 0 when nothing matches. Item changes are routed by a numeric type code:
 * seeds, auxiliary materials and staff pieces go to their own handlers, furniture types go to the
 * furniture list, and all other types go to the generic storage item stacks. VIP level and
 * progress are worked out from the thresholds in VIP.datas. Getters hand out the live lists, so
 * changes a caller makes to them change the archive.
 */
package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.AchievementBean;
import com.brivavan.moegirlcafe.bean.ActivityBean;
import com.brivavan.moegirlcafe.bean.AuxiMaterial;
import com.brivavan.moegirlcafe.bean.Costume;
import com.brivavan.moegirlcafe.bean.ExploreMap;
import com.brivavan.moegirlcafe.bean.GiftBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.StaffPieceBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.VIP;
import com.brivavan.moegirlcafe.sequence.CookingSequence;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.restaurant.Statics;
import java.util.ArrayList;

/**
 * Every list field starts out empty, so the scans below never meet a null list unless a setter or
 * clear() replaces a field.
 */
public class GameData extends SerializableBean implements MGC2UserLogger{
    public UserData userData = new UserData();

    public ArrayList<UserStaff> staffList = new ArrayList<UserStaff>();
    public ArrayList<Menu> menuList = new ArrayList<Menu>();
    public ArrayList<StaffCollectionInfo> collectionList = new ArrayList<StaffCollectionInfo>();// 收集的角色

    public ArrayList<StorageDish> storageDishList = new ArrayList<StorageDish>();// 仓库中菜品
    public ArrayList<Costume> unlockedCostumeList = new ArrayList<Costume>();
    public ArrayList<StorageCostume> storageCostumeList = new ArrayList<StorageCostume>();// 仓库中服装

    public ArrayList<StorageFurniture> storageFurnitureList = new ArrayList<StorageFurniture>();// 仓库中家具
    public ArrayList<StorageItem> storageItemList = new ArrayList<StorageItem>();// 仓库中道具
    public ArrayList<GiftBean> gifts = new ArrayList<GiftBean>();// 礼包
    public ArrayList<StaffPieceBean> pieces = new ArrayList<StaffPieceBean>();// 碎片

    /**
     * These are slot totals even though their getters and setters are named ...ExpandId.
     */
    public int itemExpandSum, staffExpandSum, furnitureExpandSum;// 各类扩容槽位总数
    public int staffRoomXTileSum, staffRoomYTileSum;// 员工房扩建格子数量

    public ArrayList<CookingSequence> cookSequenceList = new ArrayList<CookingSequence>();
    public ArrayList<DishUpgradeSequence> dishUpgradeSequenceList = new ArrayList<DishUpgradeSequence>();
    public ArrayList<ExploreSequence> exploreSequenceList = new ArrayList<ExploreSequence>();// 探索序列

    public ArrayList<ExploreMap> exploreMapExp = new ArrayList<ExploreMap>();
    public ArrayList<SpCustomerRecord> foundSpCustomers = new ArrayList<SpCustomerRecord>();// 特殊客人获取记录

    public ArrayList<ActivityBean> activities = new ArrayList<ActivityBean>();// 活动
    public ArrayList<AchievementBean> achievements = new ArrayList<AchievementBean>();// 成就
    public ArrayList<MissionBean> missions = new ArrayList<MissionBean>();// 任务
    /**
     * Twelve flags, indices 0 to 11, all false at creation.
     */
    public boolean[] bonusUsed = new boolean[12];// 奖励领取状态，true表示已领取，false表示未领取

    public ArrayList<AuxiMaterial> auxiMaterials = new ArrayList<AuxiMaterial>();// 辅材

    /**
     * Returns the first dish with this id whose furniture, found through furnitureUid, exists and
     * has useType 1 and type 9. Dishes linked to any other furniture are skipped, and null comes
     * back when no dish qualifies.
     */
    public StorageDish getStorageDish(int id) {
        for (int i = 0; i < storageDishList.size(); i++) {
            StorageDish dish = storageDishList.get(i);
            if (dish.id == id) {
                StorageFurniture f = getStorageFurniture(dish.furnitureUid);
                if (f != null && f.useType == 1 && f.type == 9) {
                    return dish;
                }
            }
        }
        return null;
    }

    /**
     * Gives the largest single getSum() among the qualifying dishes, not their total. For example,
     * two qualifying stacks of 3 and 5 give 5, not 8. It gives 0 when none qualify.
     */
    public int getStorageDishSum(int id) {
        int sum = 0;

        for (int i = 0; i < storageDishList.size(); i++) {
            StorageDish dish = storageDishList.get(i);
            if (dish.id == id) {
                StorageFurniture f = getStorageFurniture(dish.furnitureUid);
                if (f != null && f.useType == 1 && f.type == 9) {
                    if (sum < dish.getSum())
                        sum = dish.getSum();
                }
            }
        }

        return sum;
    }


    public ArrayList<CookingSequence> getCookSequenceList() {
        return cookSequenceList;
    }

    public void addCookSequence(CookingSequence sq) {
        cookSequenceList.add(sq);
    }

    /**
     * Removes by index at the first uid match and stops there. Returns true only when something
     * was removed.
     */
    public boolean removeCookSequence(long sequenceUid) {
        for (int i = 0; i < cookSequenceList.size(); i++) {
            CookingSequence sequence = cookSequenceList.get(i);
            if (sequence.uid == sequenceUid) {
                cookSequenceList.remove(i);
                return true;
            }
        }
        return false;
    }

    public CookingSequence getCookingSequence(long sequenceUid) {
        for (int i = 0; i < cookSequenceList.size(); i++) {
            CookingSequence s = cookSequenceList.get(i);
            if (s.uid == sequenceUid) {
                return s;
            }
        }
        return null;
    }

    /**
     * Matches on furnitureUid and returns the first sequence found, so any later sequence on the
     * same kitchen is never returned here.
     */
    public CookingSequence getCookingSequenceByKitchen(long kitchenUid) {
        for (int i = 0; i < cookSequenceList.size(); i++) {
            CookingSequence s = cookSequenceList.get(i);
            if (s.furnitureUid == kitchenUid) {
                return s;
            }
        }
        return null;
    }

    public ArrayList<DishUpgradeSequence> getDishUpgradeSequenceList() {
        return dishUpgradeSequenceList;
    }

    public ArrayList<ExploreSequence> getExploreSequenceList() {
        return exploreSequenceList;
    }

    public ExploreSequence getExploreSequence(long uid) {
        for (int i = 0; i < exploreSequenceList.size(); i++) {
            ExploreSequence sequence = exploreSequenceList.get(i);
            if (sequence.uid == uid) {
                return sequence;
            }
        }
        return null;
    }

    /**
     * Swaps the list reference itself, so later adds, lookups and removals all work on the new
     * list.
     */
    public void setExploreSequenceList(ArrayList<ExploreSequence> exploreSequenceList) {
        this.exploreSequenceList = exploreSequenceList;
    }

    public void addExploreSequence(ExploreSequence sequence) {
        exploreSequenceList.add(sequence);
    }

    public ArrayList<StaffCollectionInfo> getStaffCollectionList() {
        return collectionList;
    }

    /**
     * Ids are kept unique. A duplicate id is refused with false and the list stays unchanged.
     */
    public boolean addCollection(StaffCollectionInfo info) {
        for (int i = 0; i < collectionList.size(); i++) {
            StaffCollectionInfo temp = collectionList.get(i);
            if (temp.id == info.id) {
                return false;
            }
        }
        collectionList.add(info);
        return true;
    }

    public ArrayList<StorageCostume> getStorageCostumeList() {
        return storageCostumeList;
    }

    public void setStorageCostumeList(ArrayList<StorageCostume> storageCostumeList) {
        this.storageCostumeList = storageCostumeList;
    }

    public StorageCostume getStorageCostume(long costumeUid) {
        for (int i = 0; i < storageCostumeList.size(); i++) {
            StorageCostume costume = storageCostumeList.get(i);
            if (costume.uid == costumeUid) {
                return costume;
            }
        }
        return null;
    }

    public boolean removeStorageCostume(long costumeUid) {
        for (int i = 0; i < storageCostumeList.size(); i++) {
            StorageCostume costume = storageCostumeList.get(i);
            if (costume.uid == costumeUid) {
                storageCostumeList.remove(i);
                return true;
            }
        }
        return false;
    }

    public ArrayList<StorageFurniture> getStorageFurnitureList() {
        return storageFurnitureList;
    }

    public ArrayList<StorageItem> getStorageItemList() {
        return storageItemList;
    }

    /**
     * The result is a new list, but its elements are the stored objects, so changing an element's
     * sum changes storage.
     */
    public ArrayList<StorageItem> getStorageItemList(int type) {
        ArrayList<StorageItem> items = new ArrayList<StorageItem>();
        for (int i = 0; i < this.storageItemList.size(); i++) {
            if (this.storageItemList.get(i).type == type)
                items.add(this.storageItemList.get(i));
        }
        return items;
    }

    /**
     * Keeps items of this type whose id appears in ids. The break adds each item at most once even
     * if ids repeats a value, so ids {3,3} still yields one stack with id 3. An empty ids gives an
     * empty list.
     */
    public ArrayList<StorageItem> getStorageItemList(int type, int... ids) {
        ArrayList<StorageItem> items = new ArrayList<StorageItem>();
        for (int i = 0; i < this.storageItemList.size(); i++) {
            if (this.storageItemList.get(i).type == type) {
                for (int j = 0; j < ids.length; j++) {
                    if (ids[j] == this.storageItemList.get(i).id) {
                        items.add(this.storageItemList.get(i));
                        break;
                    }
                }
            }
        }
        return items;
    }

    public int getItemExpandId() {
        return itemExpandSum;
    }

    public void setItemExpandId(int itemExpandSum) {
        this.itemExpandSum = itemExpandSum;
    }

    public int getStaffExpandId() {
        return staffExpandSum;
    }

    public void setStaffExpandId(int staffExpansionSum) {
        this.staffExpandSum = staffExpansionSum;
    }

    public int getFurnitureExpandId() {
        return furnitureExpandSum;
    }

    public void setFurnitureExpandId(int furnitureExpansionSum) {
        this.furnitureExpandSum = furnitureExpansionSum;
    }

    public int getStaffRoomYTileSum() {
        return staffRoomYTileSum;
    }

    public void setStaffRoomYTileSum(int staffRoomYTileSum) {
        this.staffRoomYTileSum = staffRoomYTileSum;
    }

    public int getStaffRoomXTileSum() {
        return staffRoomXTileSum;
    }

    public void setStaffRoomXTileSum(int staffRoomXTileSum) {
        this.staffRoomXTileSum = staffRoomXTileSum;
    }

    public int getUserId() {
        return userData.userId;
    }


    /**
     * Removes only the first sequence with this uid. If none matches, nothing happens.
     */
    public void removeExplore(long uid) {
        for (int i = 0; i < exploreSequenceList.size(); i++) {
            if (exploreSequenceList.get(i).uid == uid) {
                exploreSequenceList.remove(i);
                return;
            }
        }
    }

    /**
     * Type 43 is looked up only in auxiMaterials. Every other type is looked up by type and id in
     * storageItemList. Both paths give 0 when there is no match.
     */
    public int getItemSum(int type, int id) {
        if (type == 43) {// 辅材
            for (int i = 0; i < auxiMaterials.size(); i++) {
                AuxiMaterial auxiMaterial = auxiMaterials.get(i);
                if (auxiMaterial.id == id) {
                    return auxiMaterial.sum;
                }
            }
            return 0;
        }

        for (int i = 0; i < storageItemList.size(); i++) {
            StorageItem item = storageItemList.get(i);
            if (item.type == type && item.id == id)
                return item.sum;
        }
        return 0;
    }

    public StorageItem getItem(int itemType, int itemId) {
        for (int i = 0; i < storageItemList.size(); i++) {
            StorageItem item = storageItemList.get(i);
            if (item.type == itemType && item.id == itemId) {
                return item;
            }
        }
        return null;
    }

    public boolean subItem(int itemType, int itemId, int sum) {
        return subItem(itemType, itemId, sum, -1);
    }

    /**
     * A negative sum returns false with nothing changed. Otherwise the type code picks the store
     * to deduct from, and uid matters only for the furniture types.
     */
    public boolean subItem(int itemType, int itemId, int sum, long uid) {
        if (sum < 0) {
            return false;
        }
        boolean result = false;
        // subSeed runs once per unit, and the value returned is the result of the last call. A sum
        // of 0 makes no calls and returns false.
        if (itemType == 54) {// 种子
            for (int i = 0; i < sum; i++) {
                result = subSeed(itemId);
            }
            return result;
        } else if (itemType == 37) {// 员工碎片
            StaffPieceBean piece = getStaffPiece(itemId);
            // Deducts only when the piece holds enough. Otherwise the count is left as it is and
            // false is returned.
            if (piece.sum >= sum) {
                piece.sum -= sum;
                return true;
            }
            return false;
        } else if (itemType == 43) {// 辅材
            return subAuxiMaterials(itemId, sum);
        } else if (itemType == 16
                || itemType == 15
                || itemType == 7
                || itemType == 9
                || itemType == 13
                || itemType == 11
                || itemType == 8
                || itemType == 6
                || itemType == 12
                || itemType == 14
                || itemType == 10) {
            // 家具类：按uid移除仓库中未使用的家具
            for (int i = 0; i < storageFurnitureList.size(); i++) {
                // Furniture is matched by type and uid, and only among unused pieces (useType 0).
                // itemId is ignored here, and the three-argument overload passes uid -1.
                StorageFurniture f = storageFurnitureList.get(i);
                if (f.type == itemType && f.useType == 0 && f.uid == uid) {
                    // The method returns right after the removal, so the loop never runs on past
                    // the shifted list.
                    storageFurnitureList.remove(f);
                    return true;
                }
            }
            return false;
        }


        // Deducts from the first stack with this type and id that holds enough. A stack that is
        // too small is passed over, so a stack of 2 asked for 3 fails unless another matching
        // stack holds at least 3.
        for (int i = 0; i < storageItemList.size(); i++) {
            StorageItem item = storageItemList.get(i);
            if (item.type == itemType && item.id == itemId) {
                if (item.sum >= sum) {
                    item.sum -= sum;
                    result = true;
                    break;
                }
            }
        }
        // Purges every stack with sum 0 or less, of any type, on every call. The i-- re-checks the
        // index that the next element shifts into after a removal.
        for (int i = 0; i < storageItemList.size(); i++) {
            StorageItem temp = storageItemList.get(i);
            if (temp.sum <= 0) {
                storageItemList.remove(i);
                i--;
            }
        }

        return result;
    }

    /**
     * Adds getItemSum() units of the reward's type and id through the three-argument overload.
     */
    public StorageItem addItem(RewardBean item) {
        return addItem(item.type, item.id, item.getItemSum());
    }

    /**
     * Returns null for seeds, auxiliary materials and staff pieces, because those are stored
     * elsewhere. Any other type is merged into the existing stack or added as a new stack, and
     * that stack is returned.
     */
    public StorageItem addItem(int itemType, int itemId, int sum) {
        StorageItem oldItem = null;
        if (itemType == 54) {// 种子
            addSeed(itemId,sum);
        } else if (itemType == 43) {// 辅材
            addAuxiMaterials(itemId,sum);
        } else if (itemType == 37) {// 员工碎片
            addStaffPiece(itemId,sum);
        } else {
            oldItem = getItem(itemType, itemId);
            if (oldItem != null) {
                oldItem.sum += sum;
            } else {
                StorageItem item = new StorageItem(itemType, itemId, sum);
                storageItemList.add(item);
                oldItem = item;
            }
        }
        return oldItem;
    }

    /**
     * Adds to the stack's adjust field and then calls its adjust() method. A missing stack is
     * first created with sum 0. No type routing is done here, so every type code goes into
     * storageItemList.
     */
    public StorageItem addItemFloat(int itemType, int itemId, float adjust) {
        StorageItem oldItem = getItem(itemType, itemId);
        if (oldItem != null) {
            oldItem.adjust += adjust;
            oldItem.adjust();
        } else {
            StorageItem item = new StorageItem(itemType, itemId, 0);
            item.adjust += adjust;
            item.adjust();
            storageItemList.add(item);
            oldItem = item;
        }
        return oldItem;
    }

    /**
     * Gathers every furniture with this type and id into a new list. The singular overload below
     * returns only the first such match.
     */
    public ArrayList<StorageFurniture> getStorageFurnitureList(int type, int id) {
        ArrayList<StorageFurniture> list = new ArrayList<StorageFurniture>();
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture f = storageFurnitureList.get(i);
            if (f.type == type && f.id == id) {
                list.add(f);
            }
        }
        return list;
    }

    public StorageFurniture getStorageFurniture(int type, int id) {
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture f = storageFurnitureList.get(i);
            if (f.type == type && f.id == id) {
                return f;
            }
        }
        return null;
    }


    /**
     * Compares each staff member's getUid() and returns the first match, or null.
     */
    public UserStaff getStaff(long staffUid) {
        for (int i = 0; i < staffList.size(); i++) {
            if (staffList.get(i).getUid() == staffUid) {
                return staffList.get(i);
            }
        }
        return null;
    }

    /**
     * Appends the whole batch first and then sets lock on each new staff member for whom
     * isSpecialAvatar() is true.
     */
    public void addStaffs(ArrayList<UserStaff> newStaffs, String reason) {
        staffList.addAll(newStaffs);
        for (int i = 0; i < newStaffs.size(); i++) {
            UserStaff staff = newStaffs.get(i);
            if (staff.isSpecialAvatar())
                staff.lock = true;
        }
    }

    public void addStaff(UserStaff staff, String reason) {
        staffList.add(staff);
        if (staff.isSpecialAvatar())
            staff.lock = true;
    }


    public int getVipExp() {
        return userData.vip_exp.getValue();
    }

    /**
     * vipExp所对应的vip等级
     */
    public int getVipLevel() {
        int level = getVipLevel(userData.vip_exp.getValue());
        if (level > Statics.MAX_VIP_LEVEL) {
            level = Statics.MAX_VIP_LEVEL;
        }
        return level;
    }

    /**
     * Returns the index of the first VIP entry whose Exp exceeds the current experience, or
     * datas.size() when none does. Unlike getVipLevel, it is not capped at Statics.MAX_VIP_LEVEL.
     */
    public int getVipHideLevel() {
        int exp = userData.vip_exp.getValue();
        for (int i = 0; i < VIP.datas.size(); i++) {
            VIP.VIPBean vipBean = VIP.datas.get(i);
            if (vipBean.Exp > exp) {
                return i;
            }
        }
        return VIP.datas.size();
    }

    /**
     * vip经验值百分比
     */
    public int getVIPPercent() {
        // Progress is measured from the Exp of entry level-1 (0 when level is 1 or less) up to the
        // Exp of entry level. With Exp 100 at index 1 and 300 at index 2, a level-2 player with
        // 200 exp gets (200-100)*100/200 = 50. A zero span is treated as 1 so the division never
        // divides by zero.
        int level = getVipLevel();
        int sub = level <= 1 ? 0 : VIP.datas.get(level - 1).Exp;
        int percent100 = VIP.datas.get(level).Exp - sub;
        percent100 = percent100 == 0 ? 1 : percent100;
        int per = (getVipExp() - sub) * 100 / percent100;
        return per;
    }

    /**
     * The level is the index of the first entry whose Exp exceeds exp, or datas.size() when none
     * does, capped at Statics.MAX_VIP_LEVEL. With thresholds {0,100,300}, an exp of 150 first
     * fails at index 2, so the level is 2.
     */
    public static int getVipLevel(int exp) {
        int level = VIP.datas.size();
        for (int i = 0; i < VIP.datas.size(); i++) {
            VIP.VIPBean vipBean = VIP.datas.get(i);
            if (vipBean.Exp > exp) {
                level = i;
                break;
            }
        }
        if (level > Statics.MAX_VIP_LEVEL) {
            level = Statics.MAX_VIP_LEVEL;
        }

        return level;
    }

    /**
     * Empties every list and userData, and leaves bonusUsed null rather than empty, so bonusUsed
     * must be reassigned before it is indexed again.
     */
    @Deprecated
    public void clear() {
        staffList.clear();
        menuList.clear();
        collectionList.clear();
        storageDishList.clear();
        unlockedCostumeList.clear();
        storageCostumeList.clear();
        storageFurnitureList.clear();
        storageItemList.clear();
        gifts.clear();
        pieces.clear();

        cookSequenceList.clear();
        dishUpgradeSequenceList.clear();
        exploreSequenceList.clear();

        exploreMapExp.clear();
        foundSpCustomers.clear();
        activities.clear();
        achievements.clear();
        missions.clear();
        auxiMaterials.clear();


        userData.clear();
        bonusUsed = null;
    }

    /**
     * Passes the stored piece's type and id to the two-argument overload.
     */
    public FurnitureDefBean getFurnitureDefBean(StorageFurniture storageBean) {
        return getFurnitureDefBean(storageBean.type, storageBean.id);
    }


}
