package com.brivavan.restaurant.user;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.FamilyStorageItem;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageFurnitureSet;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.LevelUpReward;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.dialog.RestaurantLevelUpDialog;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.StorageCostumeSet;
import com.brivavan.restaurant.userdata.StorageDishBean;

import java.util.ArrayList;

public class UserBean {
    public GameData gameData;
    public StaffFlowerBean bean;

    public ArrayList<StorageFurnitureSet> kitchens = new ArrayList();
    public ArrayList<StorageFurnitureSet> containers = new ArrayList();
    public ArrayList<StorageFurnitureSet> tables = new ArrayList();
    public ArrayList<StorageFurnitureSet> chairs = new ArrayList();
    public ArrayList<StorageFurnitureSet> vendings = new ArrayList();
    public ArrayList<StorageFurnitureSet> floors = new ArrayList();
    public ArrayList<StorageFurnitureSet> walls = new ArrayList();
    public ArrayList<StorageFurnitureSet> wallDecos = new ArrayList();
    public ArrayList<StorageFurnitureSet> decos = new ArrayList();
    public ArrayList<StorageFurnitureSet> rIndoor = new ArrayList();
    public ArrayList<StorageFurnitureSet> rOutdoor = new ArrayList();

    public ArrayList<StorageCostumeSet> cloth = new ArrayList();
    public ArrayList<StorageCostumeSet> headwear = new ArrayList();
    public ArrayList<StorageCostumeSet> facewear = new ArrayList();

    public ArrayList<StaffBean> staffList = new ArrayList();
    public ArrayList<StorageDishBean> storageDishList = new ArrayList();
    public ArrayList<FamilyStorageItem> familyStorageItemList = new ArrayList();

    public MGC2MapManager mm;

    public void setGp(int sum) {
        gameData.setGp(sum);

    }

    /**
     * Unlike setGp, this reports the new total to the monitor.
     */
    public void addGp(int sum) {
        gameData.setGp(gameData.getGp() + sum);
        callMonitor(72, -1, gameData.getGp());
    }

    public int getSocial() {
        return gameData.getSocialPt();
    }

    public int getWeekSocial() {
        return gameData.userData.social_week;
    }

    public void setSocial(int s) {
        gameData.setSocialPt(s);
    }

    public String getSign() {
        return gameData.userData.sign;
    }

    public void setSign(String sign) {
        gameData.userData.sign = sign;
    }

    public long getExp() {
        return gameData.userData.getExp();
    }

    /**
     * Captures the level before the exp is added, so every level crossed by this one gain is
     * reported. For example, going from level 3 to 5 sends two requests (3→4 and 4→5) and queues
     * two dialogs.
     */
    public void addExp(long addExp) {
        final int lastLevel = getRestaurantLevel();
        gameData.addExp(addExp);
        callMonitorL(255, -1, addExp);
        // Reports the new level right away. Each accepted level-up request reports it again in its
        // callback.
        callMonitor(88, -1, getRestaurantLevel());
        final int thisLevel = getRestaurantLevel();
        // Requests go out only for the bean that MGC2MapManager.instance.user points to. Other
        // UserBean instances update exp and monitors but never contact the server.
        if (equals(MGC2MapManager.instance.user) && thisLevel > lastLevel) {
            // one level-up request per level gained
            for (int i = lastLevel; i < thisLevel; i++) {
                // A per-iteration copy is needed because the anonymous Callback and Runnable can
                // only capture effectively final locals, and i changes.
                final int currentLevel = i;
                // getExp() is read when each request is sent, so every request carries the total
                // after this gain, not the exp at that intermediate level.
                mm.client.sendLevelUpRequest(getExp(), i, currentLevel + 1, new Callback() {
                    @Override
                    public void callback(int errorCode) {
                        // A failed request is dropped silently. Its dialog is never shown and the
                        // request is not retried.
                        if (errorCode != 0) {
                            return;
                        }

                        callMonitor(88, -1, thisLevel);

                        // UI work is posted to the libGDX render thread, since this callback may
                        // arrive on another thread.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                refreshMissionStatus(false);
                                RestaurantLevelUpDialog dialog = new RestaurantLevelUpDialog(MGC2MapManager.instance);
                                // The reward is looked up by the level being left, while the
                                // dialog shows the level reached. For 3→4, it uses reward entry 3
                                // and displays 4.
                                dialog.setData(LevelUpReward.datas.get(currentLevel).getRewardListCopy(), currentLevel + 1);
                                MGC2MapManager.addNotification(dialog);
                                mm.refreshMenuStatus();
                            }
                        });
                    }
                });
            }
        }
    }


    /**
     * With sumable false, the dish is always appended, even if an entry with the same id exists.
     */
    public void addStorageDish(StorageDishBean dishBean, boolean sumable) {
        if (sumable) {// 考虑堆叠
            StorageDish stDish = null;
            for (int i = 0; i < gameData.storageDishList.size(); i++) {
                if (gameData.storageDishList.get(i).id == dishBean.getDishId()) {
                    stDish = gameData.storageDishList.get(i);
                    break;
                }
            }
            if (stDish == null) {
                gameData.storageDishList.add(dishBean.storageBean);
                storageDishList.add(dishBean);
            } else {
                // Stacking merges into the existing storage entry by dish id. dishBean itself is
                // then not added to storageDishList, so only new entries are wrapped.
                stDish.add(dishBean.storageBean.getSum());
            }
        } else {
            gameData.storageDishList.add(dishBean.storageBean);
            storageDishList.add(dishBean);
        }
    }

    /**
     * Linear search by uid. Returns null when no staff matches.
     */
    public StaffBean getStaff(long uid) {
        for (int i = 0; i < staffList.size(); i++) {
            if (staffList.get(i).getUserStaff().getUid() == uid) {
                return staffList.get(i);
            }
        }
        return null;
    }

    public StorageFurniture getStorageFurniture(long uid) {
        for (int i = 0; i < gameData.storageFurnitureList.size(); i++) {
            StorageFurniture s = gameData.storageFurnitureList.get(i);
            if (s.uid == uid) {
                return s;
            }
        }
        return null;
    }

    public static StorageFurniture getFurnitureFrom(ArrayList<StorageFurniture> list, long uid) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).uid == uid) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * Types 33, 34 and 35 select cloth, headwear and facewear. Any other type gives null.
     */
    public ArrayList<StorageCostumeSet> getCostumeSetList(int type) {
        switch (type) {
            case 33:
                return cloth;
            case 34:
                return headwear;
            case 35:
                return facewear;
        }
        return null;
    }

    private static long serverTimeAdjust;

    /**
     * Local clock shifted by the last offset given to setServerTime. The offset is static, so it
     * is shared by all instances.
     */
    public static long getCurrTimeMM() {
        return System.currentTimeMillis() + serverTimeAdjust;
    }

    public static void setServerTime(long serverTime) {
        // Example: if the server reports 1,000,500 while the local clock reads 1,000,000, the
        // adjust is +500. getCurrTimeMM then runs 500 ms ahead of local time.
        serverTimeAdjust = (serverTime - System.currentTimeMillis());
    }

    public FurnitureDefBean getFurnitureDefBean(StorageFurniture stFurniture, boolean isFml) {
        if (isFml) {
            return FamilyGameData.getFurnitureDefBean(stFurniture.type, stFurniture.id);
        }
        return gameData.getFurnitureDefBean(stFurniture.type, stFurniture.id);
    }

    public FurnitureDefBean getFurnitureDefBean(int type, int id, boolean isFml) {
        if (isFml) {
            return FamilyGameData.getFurnitureDefBean(type, id);
        }
        return gameData.getFurnitureDefBean(type, id);
    }

    public ArrayList<StorageFurniture> getFurnitures(boolean isFml, int type, int id) {
        ArrayList<StorageFurnitureSet> list = getFurnitureSetList(isFml, type);
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return list.get(i).furnitures;
            }
        }
        return null;
    }

    public StorageFurnitureSet getFurnitureSet(boolean isFml, int type, int id) {
        // The list is not null-checked here, so type must map to a set list.
        ArrayList<StorageFurnitureSet> list = getFurnitureSetList(isFml, type);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * Every piece of this type whose useType equals usetype is switched to bean, across all sets
     * of the type.
     */
    public void setAllStatus(boolean isFml, int type, byte usetype, byte bean) {
        ArrayList<StorageFurnitureSet> list = getFurnitureSetList(isFml, type);
        for (int i = 0; i < list.size(); i++) {
            ArrayList<StorageFurniture> temp = list.get(i).furnitures;
            for (int m = 0; m < temp.size(); m++) {
                if (temp.get(m).useType == usetype) {
                    temp.get(m).useType = bean;
                }
            }
        }
    }

    /**
     * uid must exist in the chosen storage, or stFurniture is null. The piece is removed from its
     * set first, then from the flat storage list.
     */
    public void removeStorageFurniture(boolean isFml, long uid) {
        StorageFurniture stFurniture = (isFml ? gameData.getFamilyData().getStorageFurniture(uid) : getStorageFurniture(uid));
        StorageFurnitureSet set = getFurnitureSet(isFml, stFurniture.type, stFurniture.id);
        set.remove(stFurniture);

        if (isFml) {
            gameData.getFamilyData().storageFurnitureList.remove(stFurniture);

        } else {
            gameData.storageFurnitureList.remove(stFurniture);
        }

    }

    public void removeStorageDish(long uid) {
        // Removes every entry with this uid. i-- re-checks the index after remove() shifts later
        // elements down.
        for (int i = 0; i < gameData.storageDishList.size(); i++) {
            if (gameData.storageDishList.get(i).uid == uid) {
                gameData.storageDishList.remove(i);
                i--;
            }
        }
        for (int i = 0; i < storageDishList.size(); i++) {
            if (storageDishList.get(i).storageBean.uid == uid) {
                storageDishList.remove(i);
                i--;
            }
        }

    }

    public void removeStorageClothes(long uid) {
        StorageCostume cloth = getstorageClothes(uid);
        StorageCostumeSet costumeSet = getCostumeSet(cloth.type, cloth.id);
        costumeSet.remove(cloth);
        gameData.storageFurnitureList.remove(cloth);
    }

    public StorageCostume getstorageClothes(long uid) {
        for (int i = 0; i < gameData.storageCostumeList.size(); i++) {
            StorageCostume s = gameData.storageCostumeList.get(i);
            if (s.uid == uid) {
                return s;
            }
        }
        return null;
    }

    /**
     * Returns what gameData.subItem reports.
     */
    public boolean subItem(int type, int id, int sum) {
        return gameData.subItem(type, id, sum);
    }

    public StorageItem addItem(int type, int id, int sum) {
        return gameData.addItem(type, id, sum);
    }

    /**
     * Returns a new list, but its elements are the storage entries themselves.
     */
    public ArrayList<StorageItem> getItems(int type) {
        ArrayList<StorageItem> items = new ArrayList<StorageItem>();
        for (int i = 0; i < gameData.storageItemList.size(); i++) {
            StorageItem item = gameData.storageItemList.get(i);
            if (item.type == type) {
                items.add(item);
            }
        }
        return items;
    }

    public StorageItem getItem(int type, int id) {
        for (int i = 0; i < gameData.storageItemList.size(); i++) {
            StorageItem item = gameData.storageItemList.get(i);
            if (item.type == type) {
                if (item.id == id) {
                    return item;
                }
            }
        }

        return null;
    }

    public boolean subFamilyItem(int type, int id, int sum) {
        // A negative sum is rejected, so subtraction can never increase a stack.
        if (sum < 0) {
            return false;
        }
        boolean sub = false;
        for (int i = 0; i < familyStorageItemList.size(); i++) {
            FamilyStorageItem item = familyStorageItemList.get(i);
            // Only the first matching entry that holds at least sum is reduced. A matching entry
            // with too few is passed over without change.
            if (item.type == type && item.id == id) {
                if (item.sum >= sum) {
                    item.sum -= sum;
                    sub = true;
                    break;
                }
            }
        }
        // Entries at zero or below are purged afterwards. This runs even when nothing was
        // subtracted.
        for (int i = 0; i < familyStorageItemList.size(); i++) {
            if (familyStorageItemList.get(i).sum <= 0) {
                familyStorageItemList.remove(i);
                i--;
            }
        }
        return sub;
    }

    /**
     * Adds to the existing stack for type and id, or creates one. sum is not checked here.
     */
    public FamilyStorageItem addFamilyItem(int type, int id, int sum) {
        FamilyStorageItem item = getFamilyStorageItem(type, id);
        if (item != null) {
            item.sum += sum;
            return item;
        } else {
            item = new FamilyStorageItem(type, id, sum);
            familyStorageItemList.add(item);
            return item;
        }

    }

    public ArrayList<FamilyStorageItem> getFamilyStorageItems(int type) {
        ArrayList<FamilyStorageItem> items = new ArrayList<FamilyStorageItem>();
        for (int i = 0; i < familyStorageItemList.size(); i++) {
            FamilyStorageItem item = familyStorageItemList.get(i);
            if (item.type == type) {
                items.add(item);
            }
        }
        return items;
    }

    public FamilyStorageItem getFamilyStorageItem(int type, int id) {
        for (int i = 0; i < familyStorageItemList.size(); i++) {
            FamilyStorageItem item = familyStorageItemList.get(i);
            if (item.type == type) {
                if (item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }

    public int getStorageFurnitureSum() {
        int furnitureSum = 0;
        for (int i = 0; i < gameData.storageFurnitureList.size(); i++) {
            if (gameData.storageFurnitureList.get(i).useType == 0) {
                furnitureSum++;
            }
        }
        return furnitureSum;
    }

    /**
     * Counts sets that have at least one available piece, not the pieces themselves.
     */
    public int getFurnitureSetSum() {
        int furSetSum = 0;

        for (int i = 0; i < tables.size(); i++) {
            if (tables.get(i).getAvailableSum() > 0) {
                furSetSum++;
            }
        }
        for (int i = 0; i < chairs.size(); i++) {
            if (chairs.get(i).getAvailableSum() > 0) {
                furSetSum++;
            }
        }
        for (int i = 0; i < containers.size(); i++) {
            if (containers.get(i).getAvailableSum() > 0) {
                furSetSum++;
            }
        }
        for (int i = 0; i < decos.size(); i++) {
            if (decos.get(i).getAvailableSum() > 0) {
                furSetSum++;
            }
        }
        // id 0 is the default floor
        for (int i = 0; i < floors.size(); i++) {
            if (floors.get(i).getId() != 0) {
                if (floors.get(i).getAvailableSum() > 0) furSetSum++;
            }
        }
        for (int i = 0; i < kitchens.size(); i++) {
            if (kitchens.get(i).getAvailableSum() > 0) {
                furSetSum++;
            }
        }
        for (int i = 0; i < vendings.size(); i++) {
            if (vendings.get(i).getAvailableSum() > 0) {
                furSetSum++;
            }
        }
        // id 0 is the default wall
        for (int i = 0; i < walls.size(); i++) {
            if (walls.get(i).getId() != 0) {
                if (walls.get(i).getAvailableSum() > 0) furSetSum++;
            }
        }
        for (int i = 0; i < wallDecos.size(); i++) {
            if (wallDecos.get(i).getAvailableSum() > 0) {
                furSetSum++;
            }
        }
        for (int i = 0; i < rIndoor.size(); i++) {
            if (rIndoor.get(i).getAvailableSum() > 0) {
                furSetSum++;
            }
        }
        for (int i = 0; i < rOutdoor.size(); i++) {
            if (rOutdoor.get(i).getAvailableSum() > 0) {
                furSetSum++;
            }
        }
        return furSetSum;
    }

    public int getItemSum() {
        return gameData.getItemSum();
    }

    /**
     * Returns the first matching entry's sum, or 0 when the item is not held.
     */
    public int getItemSum(int type, int id) {
        for (int i = 0; i < gameData.storageItemList.size(); i++) {
            StorageItem item = gameData.storageItemList.get(i);
            if (type == item.type && id == item.id) {
                return item.sum;
            }
        }
        return 0;
    }

    public int getFamilyItemSum(int type, int id) {
        for (int i = 0; i < familyStorageItemList.size(); i++) {
            FamilyStorageItem item = familyStorageItemList.get(i);
            if (type == item.type && id == item.id) {
                return item.sum;
            }
        }
        return 0;
    }

    public ArrayList<StorageItem> getPotionList() {
        ArrayList<StorageItem> list = new ArrayList<StorageItem>();
        for (int i = 0; i < gameData.storageItemList.size(); i++) {
            if (gameData.storageItemList.get(i).type == 40) {
                list.add(gameData.storageItemList.get(i));
            }
        }
        return list;
    }

    /**
     * Each StaffBean adds 75% of its exp plus star and quality bonuses, and the total is tripled.
     * Example: exp 1000, star 2, quality 1 gives 750 + 300 + 500 = 1550, so the cost is 4650. star
     * must be 1..7 and quality 0..6, or the array index fails. Other objects add nothing.
     */
    public int getCombineCost(ArrayList<Object> items) {
        int totalBasic = 0;
        int[] b1 = {200, 300, 500, 800, 1000, 1500, 3000};
        int[] b2 = {300, 500, 800, 1200, 2000, 3000, 5000};
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof StaffBean) {
                StaffBean s = (StaffBean) o;
                // The truncation to int applies to the running sum plus the float exp share, not
                // to the exp share alone.
                totalBasic = (int) (totalBasic + s.getExp() * 0.75f) + b1[s.getStar() - 1] + b2[s.getQuality()];
            }
        }
        return totalBasic * 3;
    }

    /**
     * Uses the same staff formula as getCombineCost but without the ×3. StorageItem entries add
     * their exp book Effect, looked up by item id.
     */
    public int getCombineExp(ArrayList<Object> items) {
        int totalExp = 0;
        int[] b1 = {200, 300, 500, 800, 1000, 1500, 3000};
        int[] b2 = {300, 500, 800, 1200, 2000, 3000, 5000};
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof StaffBean) {
                StaffBean s = (StaffBean) o;
                int star = s.getStar();
                totalExp = (int) (totalExp + s.getExp() * 0.75f) + b1[star - 1] + b2[s.getQuality()];
            } else if (o instanceof StorageItem) {
                StorageItem s = (StorageItem) o;
                totalExp += P_ExpBookDef.datas.get(s.id).Effect;
            }
        }
        return totalExp;
    }

    public StorageFurniture createTempFurniture(FurnitureDefBean bean) {
        // Builds a piece with uid -1L and zeroed status bytes from the definition's id and type.
        StorageFurniture stFurniture = new StorageFurniture(bean.Id, -1L, (byte) bean.Type, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        return stFurniture;
    }

    public int getGpLimit() {
        return gameData.getGpLimit();
    }

    public DressDefBean getClothes(StorageCostume stClothes) {

        switch (stClothes.type) {
            case 33:
                return C_DressDef.datas.get(stClothes.id);
            case 34:
                return C_HeadwearDef.datas.get(stClothes.id);
            case 35:
                return C_FacewearDef.datas.get(stClothes.id);
            default:
                return null;
        }

    }

    /**
     * Default floor, wall and wall deco use id 0 with types 11, 12 and 14. getFurnitureSetSum
     * skips id 0 for floors and walls.
     */
    public StorageFurniture createDefaultFloorStorageBean() {
        return new StorageFurniture(0, -1L, (byte) 11, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
    }

    public StorageFurniture createDefaultWallStorageBean() {
        return new StorageFurniture(0, -1L, (byte) 12, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
    }

    public StorageFurniture createDefaultWallDecoStorageBean() {
        return new StorageFurniture(0, -1L, (byte) 14, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
    }


    /**
     * Every uid in staffs must already be in staffList, or getStaff returns null. The shown work
     * type is reset to the freshly loaded one.
     */
    public void syncUserStaffs(ArrayList<UserStaff> staffs) {
        for (int i = 0; i < staffs.size(); i++) {
            UserStaff us = staffs.get(i);
            StaffBean bean = getStaff(us.getUid());
            bean.getUserStaff().load(us);
            bean.setWorkTypeOnShow(bean.getWorkType());
        }
    }

    public StaffCollectionInfo getCollectionInfo(int collectionId) {
        for (int i = 0; i < gameData.collectionList.size(); i++) {
            StaffCollectionInfo info = gameData.collectionList.get(i);
            if (info.id == collectionId)
                return info;
        }
        return null;
    }


}
