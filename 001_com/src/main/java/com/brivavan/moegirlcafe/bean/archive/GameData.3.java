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
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ChairDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ContainerDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_DecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_FloorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_KitchenDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ShelfDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_TableDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_VendingDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_MonthCardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_IndoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.VIP;
import com.brivavan.moegirlcafe.sequence.CookingSequence;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.restaurant.Statics;
import java.util.ArrayList;

/**
 * Per-user save state. All lookups below are linear scans over these lists.
 */
public class GameData extends SerializableBean implements MGC2UserLogger {
    public UserData userData = new UserData();
    public ArrayList<UserStaff> staffList = new ArrayList<UserStaff>();
    public ArrayList<Menu> menuList = new ArrayList<Menu>();
    public ArrayList<StaffCollectionInfo> collectionList = new ArrayList<StaffCollectionInfo>();
    public ArrayList<StorageDish> storageDishList = new ArrayList<StorageDish>();
    public ArrayList<Costume> unlockedCostumeList = new ArrayList<Costume>();
    public ArrayList<StorageCostume> storageCostumeList = new ArrayList<StorageCostume>();
    public ArrayList<StorageFurniture> storageFurnitureList = new ArrayList<StorageFurniture>();
    public ArrayList<StorageItem> storageItemList = new ArrayList<StorageItem>();
    public ArrayList<GiftBean> gifts = new ArrayList<GiftBean>();
    /**
     * 员工碎片
     */
    public ArrayList<StaffPieceBean> pieces = new ArrayList<StaffPieceBean>();
    /**
     * 烹饪队列
     */
    public ArrayList<CookingSequence> cookSequenceList = new ArrayList<CookingSequence>();

    public ArrayList<DishUpgradeSequence> dishUpgradeSequenceList = new ArrayList<DishUpgradeSequence>();
    /**
     * 探险队列
     */
    public ArrayList<ExploreSequence> exploreSequenceList = new ArrayList<ExploreSequence>();

    public ArrayList<ExploreMap> exploreMapExp = new ArrayList<ExploreMap>();

    public ArrayList<SpCustomerRecord> foundSpCustomers = new ArrayList<SpCustomerRecord>();

    public ArrayList<ActivityBean> activities = new ArrayList<ActivityBean>();

    public ArrayList<AchievementBean> achievements = new ArrayList<AchievementBean>();

    public ArrayList<MissionBean> missions = new ArrayList<MissionBean>();

    public boolean[] bonusUsed = new boolean[12];
    public ArrayList<AuxiMaterial> auxiMaterials = new ArrayList<AuxiMaterial>();

    /**
     * A value of -1 means the GP limit has not been computed yet.
     */
    private int tempGPLimit = -1;
    public int itemExpandSum;
    public int staffExpandSum;
    public int furnitureExpandSum;
    public int staffRoomXTileSum;
    public int staffRoomYTileSum;

    public void setExploreSequenceList(ArrayList<ExploreSequence> exploreSequenceList) {
        this.exploreSequenceList = exploreSequenceList;
    }

    public void addExploreSequence(ExploreSequence exploreSequence) {
        this.exploreSequenceList.add(exploreSequence);
    }


    public ArrayList<StaffCollectionInfo> getStaffCollectionList() {
        return collectionList;
    }

    /**
     * Ids are kept unique. A duplicate returns false and leaves the list unchanged.
     */
    public boolean addCollection(StaffCollectionInfo info) {
        for (int i = 0; i < collectionList.size(); i++) {
            if (collectionList.get(i).id == info.id) {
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

    /**
     * Returns the first costume with this uid, or null.
     */
    public StorageCostume getStorageCostume(long uid) {
        for (int i = 0; i < storageCostumeList.size(); i++) {
            StorageCostume sc = storageCostumeList.get(i);
            if (sc.uid == uid) {
                return sc;
            }
        }
        return null;
    }

    /**
     * Only the first match is removed. Returns false when nothing matched.
     */
    public boolean removeStorageCostume(long uid) {
        for (int i = 0; i < storageCostumeList.size(); i++) {
            if (storageCostumeList.get(i).uid == uid) {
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

    public ArrayList<StorageItem> getStorageItemList(int type) {
        ArrayList<StorageItem> result = new ArrayList<StorageItem>();
        for (int i = 0; i < storageItemList.size(); i++) {
            if (storageItemList.get(i).type == type)
                result.add(storageItemList.get(i));
        }
        return result;
    }

    public ArrayList<StorageItem> getStorageItemList(int type, int... ids) {
        ArrayList<StorageItem> result = new ArrayList<StorageItem>();
        for (int i = 0; i < storageItemList.size(); i++) {
            if (storageItemList.get(i).type == type) {
                // The break keeps an item from being added twice when ids repeats. An empty ids
                // array gives an empty result.
                for (int j = 0; j < ids.length; j++) {
                    if (ids[j] == storageItemList.get(i).id) {
                        result.add(storageItemList.get(i));
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * These Id accessors read and write the *ExpandSum fields.
     */
    public int getItemExpandId() {
        return itemExpandSum;
    }

    public void setItemExpandId(int id) {
        this.itemExpandSum = id;
    }

    public int getStaffExpandId() {
        return staffExpandSum;
    }

    public void setStaffExpandId(int id) {
        this.staffExpandSum = id;
    }

    public int getFurnitureExpandId() {
        return furnitureExpandSum;
    }

    public void setFurnitureExpandId(int id) {
        furnitureExpandSum = id;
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

    /**
     * 获取userId
     */
    public int getUserId() {
        return userData.userId;
    }

    /**
     * Removes only the first sequence with this uid. Nothing happens if none matches.
     */
    public void removeExplore(long exploreUId) {
        for (int i = 0; i < exploreSequenceList.size(); i++) {
            ExploreSequence es = exploreSequenceList.get(i);
            if (es.uid == exploreUId) {
                exploreSequenceList.remove(i);
                return;
            }
        }
    }

    /**
     * 获取指定类型和id的Item数量
     */
    public int getItemSum(int type, int id) {
        // Type 43 is counted from auxiMaterials. Every other type is counted from storageItemList,
        // and 0 means none was found.
        if (type == 43) {
            for (int i = 0; i < auxiMaterials.size(); i++) {
                AuxiMaterial am = auxiMaterials.get(i);
                if (am.id == id) return am.sum;
            }
            return 0;
        } else {
            for (int i = 0; i < storageItemList.size(); i++) {
                StorageItem temp = storageItemList.get(i);
                if (temp.type == type && temp.id == id) return temp.sum;
            }
            return 0;
        }
    }

    /**
     * 获取指定类型和id的道具
     */
    public StorageItem getItem(int type, int id) {
        for (int i = 0; i < storageItemList.size(); i++) {
            StorageItem temp = storageItemList.get(i);
            if (temp.type == type && temp.id == id) return temp;
        }
        return null;
    }

    public boolean subItem(int type, int id, int sum) {
        // The default Id of -1 only matches furniture whose uid is -1.
        return subItem(type, id, sum, -1);
    }

    /**
     * 失去道具，如果已足够，将扣除，否则返回false
     */
    public boolean subItem(int type, int id, int sum, long Id) {
        // A negative sum is refused with nothing changed. A sum of 0 passes on to the type
        // branches.
        if (sum < 0) return false;
        // Seeds are taken one at a time. The result is only that of the last subSeed call, and a
        // sum of 0 returns false without calling it.
        if (type == 54) {
            boolean f = false;
            for (int i = 0; i < sum; i++) {
                f = subSeed(id);
            }
            return f;
        } else if (type == 37) {
            StaffPieceBean pieceBean = getStaffPiece(id);
            // Pieces are deducted only when the whole amount is there. Otherwise the count is left
            // unchanged.
            if (pieceBean.sum >= sum) {
                pieceBean.sum -= sum;
                return true;
            } else {
                return false;
            }
        } else if (type == 43) {
            return subAuxiMaterials(id, sum);
        } else {
            // furniture types: removed by uid, only while in storage (useType 0)
            if (type == 11 || type == 7 || type == 9
                    || type == 13 || type == 8 || type == 6
                    || type == 12 || type == 14
                    || type == 10 || type == 15 || type == 16) {
                // For furniture the id argument is ignored. Only the first stored piece of this
                // type with uid equal to Id and useType 0 is removed, whatever sum is.
                for (int i = 0; i < storageFurnitureList.size(); i++) {
                    StorageFurniture temp = storageFurnitureList.get(i);
                    if (temp.type == type && temp.useType == 0 && temp.uid == Id) {
                        storageFurnitureList.remove(temp);
                        return true;
                    }
                }
                return false;
            } else {
                // Only the first entry of this type and id that alone holds at least sum is
                // reduced. The amount is never split across several entries, so two stacks of 3
                // cannot pay for 5.
                boolean changed = false;
                for (int i = 0; i < storageItemList.size(); i++) {
                    StorageItem temp = storageItemList.get(i);
                    if (temp.type == type && temp.id == id && temp.sum >= sum) {
                        temp.sum -= sum;
                        changed = true;
                        break;
                    }
                }
                // This sweep drops every entry whose sum is zero or below, of any type, not just
                // the one just reduced.
                for (int i = 0; i < storageItemList.size(); i++) {
                    if (storageItemList.get(i).sum <= 0) {
                        storageItemList.remove(i);
                        // Step back so the element that moved into slot i after the removal is
                        // checked too.
                        i--;
                    }
                }
                return changed;
            }
        }
    }

    public StorageItem addItem(RewardBean bean) {
        return addItem(bean.type, bean.id, bean.getItemSum());
    }

    public StorageItem addItem(int type, int id, int sum) {
        // Seeds, auxiliary materials and staff pieces have their own stores, so these branches
        // return null instead of a StorageItem.
        if (type == 54) {
            addSeed(id, sum);
            return null;
        } else if (type == 43) {
            addAuxiMaterials(id, sum);
            return null;
        } else if (type == 37) {
            addStaffPiece(id, sum);
            return null;
        }
        // A type and id already held are merged into one entry. Otherwise a new entry is appended.
        // The sum is not range-checked here.
        StorageItem temp = getItem(type, id);
        if (temp != null) {
            temp.sum += sum;
        } else {
            temp = new StorageItem(type, id, sum);
            storageItemList.add(temp);
        }
        return temp;
    }

    /**
     * Fractional gains build up in adjust. A missing entry is created at sum 0 and stays in the
     * list.
     */
    public StorageItem addItemFloat(int type, int id, float delta) {
        StorageItem temp = getItem(type, id);
        if (temp != null) {
            temp.adjust += delta;
            temp.adjust();
        } else {
            temp = new StorageItem(type, id, 0);
            temp.adjust += delta;
            temp.adjust();
            storageItemList.add(temp);
        }
        return temp;
    }

    public ArrayList<StorageFurniture> getStorageFurnitureList(int type, int id) {
        ArrayList<StorageFurniture> result = new ArrayList<StorageFurniture>();
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture temp = storageFurnitureList.get(i);
            if (temp.type == type && temp.id == id) result.add(temp);
        }
        return result;
    }

    public StorageFurniture getStorageFurniture(int type, int id) {
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture temp = storageFurnitureList.get(i);
            if (temp.type == type && temp.id == id) return temp;
        }
        return null;
    }

    public UserStaff getStaff(long uid) {
        for (int i = 0; i < staffList.size(); i++) {
            if (staffList.get(i).getUid() == uid) {
                return staffList.get(i);
            }
        }
        return null;
    }

    public void addStaffs(ArrayList<UserStaff> staffList, String from) {
        // The same objects that were added are then locked, so special avatars arrive locked in
        // this list.
        this.staffList.addAll(staffList);
        for (int i = 0; i < staffList.size(); i++) {
            UserStaff temp = staffList.get(i);
            if (temp.isSpecialAvatar()) temp.lock = true;
        }
    }

    public void addStaff(UserStaff staff, String from) {
        staffList.add(staff);
        if (staff.isSpecialAvatar()) staff.lock = true;
    }


    public int getVipExp() {
        return userData.vip_exp.getValue();
    }

    public int getVipLevel() {
        int f = getVipLevel(userData.vip_exp.getValue());
        if (f > Statics.MAX_VIP_LEVEL) f = Statics.MAX_VIP_LEVEL;
        return f;
    }

    /**
     * This is the same scan as getVipLevel(int), without the MAX_VIP_LEVEL cap.
     */
    public int getVipHideLevel() {
        int exp = userData.vip_exp.getValue();
        for (int i = 0; i < VIP.datas.size(); i++) {
            if (VIP.datas.get(i).Exp > exp) {
                return i;
            }
        }
        return VIP.datas.size();
    }

    public int getVIPPercent() {
        int level = getVipLevel();
        int s = level <= 1 ? 0 : VIP.datas.get(level - 1).Exp;
        // This needs level < VIP.datas.size(), or get(level) throws. Example with tier Exp 0, 100,
        // 300 and exp 150: level 2, s = 100, e = 200, result (150 - 100) * 100 / 200 = 25.
        int e = VIP.datas.get(level).Exp - s;
        // Two equal thresholds would make e zero. Using 1 avoids dividing by zero.
        if (e == 0) {
            e = 1;
        }
        return (getVipExp() - s) * 100 / (e);
    }

    /**
     * The level is the index of the first tier whose Exp is above exp, which is the count of tiers
     * reached. It is capped at MAX_VIP_LEVEL. With tier Exp 0, 100, 300, exp 150 gives 2 and exp
     * 500 gives 3 before the cap.
     */
    public static int getVipLevel(int exp) {
        int level = VIP.datas.size();
        for (int i = 0; i < VIP.datas.size(); i++) {
            if (VIP.datas.get(i).Exp > exp) {
                level = i;
                break;
            }
        }

        if (level > Statics.MAX_VIP_LEVEL) level = Statics.MAX_VIP_LEVEL;
        return level;
    }

    /**
     * 清空数据
     */
    @Deprecated
    public void clear() {
        // bonusUsed becomes null, so it must be reassigned before further use. The cached GP limit
        // and the expand and tile counters are left as they are.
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
        userData.clear();
        bonusUsed = null;
    }

    public FurnitureDefBean getFurnitureDefBean(StorageFurniture f) {
        return getFurnitureDefBean(f.type, f.id);
    }

    public FurnitureDefBean getFurnitureDefBean(int type, int id) {
        FurnitureDefBean bean = null;
        // Any exception thrown by a lookup is printed and returned as null. A type with no case
        // also gives null.
        try {
            switch (type) {
                case 11:
                    bean = F_FloorDef.datas.get(id);
                    break;
                case 12:
                    bean = F_WallDef.datas.get(id);
                    break;
                case 14:
                    bean = F_WallDecoDef.datas.get(id);
                    break;
                case 13:
                    bean = F_DecoDef.datas.get(id);
                    break;
                case 7:
                    bean = F_ChairDef.datas.get(id);
                    break;
                case 6:
                    bean = F_TableDef.datas.get(id);
                    break;
                case 9:
                    bean = F_ContainerDef.datas.get(id);
                    break;
                case 8:
                    bean = F_KitchenDef.datas.get(id);
                    break;
                case 10:
                    bean = F_VendingDef.datas.get(id);
                    break;
                case 17:
                    bean = F_ShelfDef.datas.get(id);
                    break;
                case 15:
                    bean = R_IndoorDef.datas.get(id);
                    break;
                case 16:
                    bean = R_OutdoorDef.datas.get(id);
                    break;
                case 18:
                    bean = P_MonthCardDef.datas.get(id);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bean;
    }

    /**
     * The value is cached until updateGpLimit is called. Placing or storing furniture, or a VIP
     * level change, does not refresh it by itself.
     */
    public int getGpLimit() {
        if (tempGPLimit != -1) return tempGPLimit;
        tempGPLimit = _getGpLimit();
        return tempGPLimit;
    }

    public void updateGpLimit() {
        tempGPLimit = _getGpLimit();
    }

    /**
     * GP is summed only over furniture with useType 1. VIP tier level-1 then adds its Popular
     * value. At level 0 nothing is added.
     */
    private int _getGpLimit() {
        int c = 0;
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture f = storageFurnitureList.get(i);
            if (f.useType == 1) {
                FurnitureDefBean d = getFurnitureDefBean(f);
                c += d.GP;
            }
        }
        //加上VIP增加的人气
        return getVipLevel() > 0 ? c + VIP.datas.get(getVipLevel() - 1).Popular : c;
    }
}
