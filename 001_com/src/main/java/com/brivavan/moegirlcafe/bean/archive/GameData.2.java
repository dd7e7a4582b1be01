package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.ExploreMap;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageFurnitureSet;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserExtraInfo;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.UserStatus;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffRollProp;
import com.brivavan.moegirlcafe.sequence.CookingSequence;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.restaurant.Statics;
import java.util.ArrayList;

/**
 * Whole save state of one player: profile, staff, menus, stored dishes, furniture and running
 * sequences. The private per-type furniture groups are only filled by preLoad, not by init or
 * deserialization.
 */
public class GameData extends SerializableBean implements MGC2UserLogger {

    public UserData userData = new UserData();
    public ArrayList<UserStaff> staffList = new ArrayList<UserStaff>();
    public ArrayList<Menu> menuList = new ArrayList<Menu>();
    public ArrayList<StorageDish> storageDishList = new ArrayList<StorageDish>();
    public ArrayList<StorageFurniture> storageFurnitureList = new ArrayList<StorageFurniture>();
    public ArrayList<CookingSequence> cookSequenceList = new ArrayList<CookingSequence>();
    public ArrayList<DishUpgradeSequence> dishUpgradeSequenceList = new ArrayList<DishUpgradeSequence>();// 菜品升级序列
    public ArrayList<ExploreSequence> exploreSequenceList = new ArrayList<ExploreSequence>();

    /**
     * 地图探索经验
     */
    public ArrayList<ExploreMap> exploreMapExp = new ArrayList<ExploreMap>();

    /*
     * 外卖车辆
     */
    public ArrayList<TakeoutOrderVehicle> vehicles = new ArrayList<TakeoutOrderVehicle>();
    public boolean[] parkingPlace = new boolean[10];
    public boolean adjust16 = false;
    public boolean adjust18 = false;
    public boolean[] foodTruckParkingPlace = new boolean[10];

    public boolean[] availablePlace = new boolean[10];

    // 按家具类型分组的家具集合
    private ArrayList<StorageFurnitureSet> kitchens = new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> containers = new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> tables = new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> chairs = new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> vendings = new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> shelfs = new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> floors = new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> walls = new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> wallDecos = new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> decos = new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> monthcards = new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> rIndoor = new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> rOutdoor = new ArrayList<StorageFurnitureSet>();

    public int restaurantXTileSum;
    public int restaurantYTileSum;
    private int versionCode;

    public int rollCardStarCurrent;

    public int feverProgress;

    public void init() {
        // One explore entry per index 0 to 9, each starting at 0.
        for (int i = 0; i < 10; i++) {
            exploreMapExp.add(new ExploreMap(i, 0));
        }

        // Each of these pieces takes a fresh uid from getNextUID, so no two placed pieces share a
        // uid.
        for (int i = 0; i < 7; i++) {
            StorageFurniture sf = new StorageFurniture(3, getNextUID(), (byte) 12,
                    (byte) 1, (byte) (11 + i), (byte) (10), (byte) 2);
            storageFurnitureList.add(sf);
        }
        for (int i = 0; i < 7; i++) {
            StorageFurniture sf = new StorageFurniture(3, getNextUID(), (byte) 12,
                    (byte) 1, (byte) (10), (byte) (11 + i), (byte) 1);
            storageFurnitureList.add(sf);
        }

        // The nested loops cover tiles 11 to 17 on both axes, adding 49 pieces.
        for (int i = 11; i < 18; i++) {
            for (int j = 11; j < 18; j++) {
                StorageFurniture sf = new StorageFurniture(1, getNextUID(), (byte) 11,
                        (byte) 1, (byte) i, (byte) j, (byte) 0);
                storageFurnitureList.add(sf);
            }
        }
        StorageFurniture sf = new StorageFurniture(1, getNextUID(), (byte) 12, (byte) 2,
                (byte) (9), (byte) (6), (byte) 2);
        storageFurnitureList.add(sf);
        for (int i = 0; i < 3; i++) {
            sf = new StorageFurniture(1, getNextUID(), (byte) 12, (byte) 2, (byte) (6),
                    (byte) (7 + i), (byte) 1);
            storageFurnitureList.add(sf);
        }
        // 3 by 3 block over tiles 7 to 9, adding 9 pieces.
        for (int i = 7; i < 10; i++) {
            for (int j = 7; j < 10; j++) {
                sf = new StorageFurniture(5, getNextUID(), (byte) 11, (byte) 2, (byte) i,
                        (byte) j, (byte) 0);
                storageFurnitureList.add(sf);
            }
        }

        rollCardStarCurrent = 2000;

        // Only the first two entries of availablePlace start true, and the rest of the 10 stay
        // false.
        availablePlace[0] = true;
        availablePlace[1] = true;
        // A single starting vehicle goes with parking slot 0 being marked true.
        vehicles.add(new TakeoutOrderVehicle(0, 0, getNextUID()));
        parkingPlace[0] = true;

        foodTruckParkingPlace[0] = true;

        addItem(40, 0, 2);
        addItem(40, 1, 2);

        feverProgress = 450;

        // 送三个礼物
        addGift(0);
        addGift(0);
        addGift(0);

        for (int i = 0; i < 4; i++) {
            addItem(42, i, 5);
        }

        {
            // 初始员工(3星)
            int staffId = StaffDef.datasRollType1.get(Tool.getRandom(StaffDef.datasRollType1.size())).Id;
            StaffRollProp.StaffRollPropBean prop = StaffRollProp.getProp(3);
            // 将一名员工添加到员工数据中
            long uid = getNextUID();
            UserStaff staff = new UserStaff();
            staff.setId(staffId);
            staff.setUid(uid);
            // The new staff is given exactly getMaxExp(0).
            staff.setExp(UserStaff.getMaxExp(0), true, false);
            staff.setStar(3);
            staff.setRandomGiftSkill();
            staff.setEnergy(99999.0f);
            staff.setQuality(0);
            staff.setCharm(prop.Charm);
            staff.setSpeed(prop.Speed);
            staff.setCook(prop.Knife);
            staff.setFavorabilityPoint(0);
            staff.setWorkType(0);
            staffList.add(staff);
        }
        {
            // 初始员工(2星)
            int staffId = StaffDef.datasRollType1.get(Tool.getRandom(StaffDef.datasRollType1.size())).Id;
            StaffRollProp.StaffRollPropBean prop = StaffRollProp.getProp(2);
            // 将一名员工添加到员工数据中
            long uid = getNextUID();
            UserStaff staff = new UserStaff();
            staff.setId(staffId);
            staff.setUid(uid);
            staff.setExp(UserStaff.getMaxExp(0), true, false);
            staff.setStar(2);
            staff.setRandomGiftSkill();
            staff.setEnergy(99999.0f);
            staff.setQuality(0);
            staff.setCharm(prop.Charm);
            staff.setSpeed(prop.Speed);
            staff.setCook(prop.Knife);
            staff.setFavorabilityPoint(0);
            staff.setWorkType(0);
            staffList.add(staff);
        }
        addItem(38, 7, 10);
        addItem(38, 5, 1);
        StorageFurniture temp;

        {
            // 添加厨房和容器
            temp = new StorageFurniture(0, getNextUID(), (byte) 8, (byte) 1,
                    (byte) 13, (byte) 16, (byte) 1);
            storageFurnitureList.add(temp);
            temp = new StorageFurniture(0, getNextUID(), (byte) 9,
                    (byte) 1, (byte) 13, (byte) 17, (byte) 3);
            storageFurnitureList.add(temp);
            // 添加装饰
            temp = new StorageFurniture(0, getNextUID(), (byte) 13, (byte) 1,
                    (byte) 11, (byte) 15, (byte) 3);
            storageFurnitureList.add(temp);

            temp = new StorageFurniture(4, getNextUID(), (byte) 13, (byte) 1,
                    (byte) 11, (byte) 16, (byte) 3);
            storageFurnitureList.add(temp);

            temp = new StorageFurniture(7, getNextUID(), (byte) 13, (byte) 1,
                    (byte) 11, (byte) 17, (byte) 3);
            storageFurnitureList.add(temp);

            temp = new StorageFurniture(41, getNextUID(), (byte) 13, (byte) 1,
                    (byte) 11, (byte) 13, (byte) 3);
            storageFurnitureList.add(temp);

            // 添加墙面装饰
            temp = new StorageFurniture(17, getNextUID(), (byte) 14, (byte) 1,
                    (byte) 10, (byte) 14, (byte) 1);
            storageFurnitureList.add(temp);

            temp = new StorageFurniture(7, getNextUID(), (byte) 14, (byte) 1,
                    (byte) 10, (byte) 12, (byte) 1);
            storageFurnitureList.add(temp);

            temp = new StorageFurniture(39, getNextUID(), (byte) 14, (byte) 1,
                    (byte) 15, (byte) 10, (byte) 2);
            storageFurnitureList.add(temp);
        }
        {
            // 桌子
            temp = new StorageFurniture(0, getNextUID(), (byte) 6, (byte) 1,
                    (byte) 13, (byte) 12, (byte) 0);
            storageFurnitureList.add(temp);
            temp = new StorageFurniture(0, getNextUID(), (byte) 6, (byte) 1,
                    (byte) 14, (byte) 12, (byte) 0);
            storageFurnitureList.add(temp);
            temp = new StorageFurniture(0, getNextUID(), (byte) 6, (byte) 1,
                    (byte) 16, (byte) 15, (byte) 0);
            storageFurnitureList.add(temp);
            // 椅子
            temp = new StorageFurniture(0, getNextUID(), (byte) 7, (byte) 1, (byte) 12,
                    (byte) 12, (byte) 3);
            storageFurnitureList.add(temp);
            temp = new StorageFurniture(0, getNextUID(), (byte) 7, (byte) 1, (byte) 15,
                    (byte) 12, (byte) 1);
            storageFurnitureList.add(temp);
            temp = new StorageFurniture(0, getNextUID(), (byte) 7, (byte) 1, (byte) 16,
                    (byte) 14, (byte) 0);
            storageFurnitureList.add(temp);

            // 餐厅室内设施
            temp = new StorageFurniture(10, getNextUID(), (byte) 15, (byte) 2,
                    (byte) 7, (byte) (9), (byte) 3);
            storageFurnitureList.add(temp);
            temp = new StorageFurniture(1, getNextUID(), (byte) 15, (byte) 2,
                    (byte) (9), (byte) (7), (byte) (0));
            storageFurnitureList.add(temp);

        }
        // Both shifts run on the fresh layout, so any useType 2 piece created above ends up offset
        // by the shifts that apply, e.g. (9,6) becomes (13,10) when both run. The flags then stop
        // them from running again on this save.
        adjust16();
        adjust18();
    }

    // 非旧版本iOS用户时, 将useType为2的家具位置偏移一次
    public void adjust16() {
        // The flag makes the shift one-shot. Without it every call would move useType 2 furniture
        // another 2 tiles on each axis.
        if (adjust16) {
            return;
        }
        // Returns before the flag is set, so an iOS save below versionCode 13000 is left unshifted
        // and a later call can still apply the shift.
        if (Statics.isIOSUser(userData.source) && versionCode < 13000) {
            return;
        }
        // Moves every useType 2 piece by (+2, +2), e.g. tile (7,9) becomes (9,11).
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture sf = storageFurnitureList.get(i);
            if (sf.useType == 2) {
                sf.tileX += 2;
                sf.tileY += 2;
            }
        }
        adjust16 = true;
    }

    /**
     * Second one-shot shift with the same rule as adjust16, gated on versionCode 13387 for iOS
     * users. When both apply, a useType 2 piece moves (+4, +4) in total.
     */
    public void adjust18() {
        if (adjust18) {
            return;
        }
        // As in adjust16, the flag stays false here so the shift can still happen on a later call.
        if (Statics.isIOSUser(userData.source) && versionCode < 13387) {
            return;
        }
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture sf = storageFurnitureList.get(i);
            if (sf.useType == 2) {
                sf.tileX += 2;
                sf.tileY += 2;

            }
        }
        adjust18 = true;
    }

    /**
     * Drops saved furniture whose definition no longer resolves, then groups what is left by type.
     */
    public void preLoad() {
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture sf = storageFurnitureList.get(i);
            if (getFurnitureDef(sf.type, sf.id) == null) {
                storageFurnitureList.remove(i);
                // Steps back after a removal so the element that slid into index i is also
                // checked.
                i--;
            }
        }
        // Grouping appends to the type lists and does not clear them first.
        setFurnitures(storageFurnitureList);

    }

    public int getUserSource() {
        return userData.source;
    }

    /**
     * 按家具类型把家具分组到对应的集合中
     *
     * @param furnitureList
     */
    private void setFurnitures(ArrayList<StorageFurniture> furnitureList) {
        for (int i = 0; i < furnitureList.size(); i++) {
            StorageFurniture sf = furnitureList.get(i);

            // Only type codes 6 to 18 are grouped. Any other type stays in storageFurnitureList
            // but is in no group.
            switch (sf.type) {
                case 6: {
                    fillFurnitureSet(tables, sf);
                }
                break;
                case 7: {
                    fillFurnitureSet(chairs, sf);
                }
                break;
                case 8: {
                    fillFurnitureSet(kitchens, sf);
                }
                break;
                case 9: {
                    fillFurnitureSet(containers, sf);
                }
                break;
                case 10: {
                    fillFurnitureSet(vendings, sf);
                }
                break;
                case 11: {
                    fillFurnitureSet(floors, sf);
                }
                break;
                case 12: {
                    fillFurnitureSet(walls, sf);
                }
                break;
                case 13: {
                    fillFurnitureSet(decos, sf);
                }
                break;
                case 14: {
                    fillFurnitureSet(wallDecos, sf);
                }
                break;
                case 15: {
                    fillFurnitureSet(rIndoor, sf);
                }
                break;
                case 16: {
                    fillFurnitureSet(rOutdoor, sf);
                }
                break;
                case 17: {
                    fillFurnitureSet(shelfs, sf);
                }
                break;
                case 18: {
                    fillFurnitureSet(monthcards, sf);
                }
                break;
                default:
                    break;

            }
        }
    }

    /**
     * Adds sf to the set with the same id in this list, or starts a new set when none exists. One
     * set therefore holds all pieces sharing an id.
     */
    private void fillFurnitureSet(ArrayList<StorageFurnitureSet> kitchens2, StorageFurniture sf) {
        for (int j = 0; j < kitchens2.size(); j++) {
            if (kitchens2.get(j).getId() == sf.id) {
                kitchens2.get(j).furnitures.add(sf);
                return;
            }
        }
        kitchens2.add(new StorageFurnitureSet(sf));
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public void setUsetExtraInfo(UserExtraInfo extra) {
        userData.userExtraInfo = extra;
    }

    public String getNickName() {
        return userData.nick_name;
    }

    public void setNickName(String nick_name) {
        userData.nick_name = nick_name;
    }

    public String getCafeName() {
        return userData.cafe_name;
    }

    public void setCafeName(String cafe_name) {
        userData.cafe_name = cafe_name;
    }

    public int getGender() {
        return userData.gender;
    }

    public void setGender(int gender) {
        userData.gender = gender;
    }

    public long getCoins() {
        return userData.getCoins();
    }

    public void addCoins(int coins) {
        userData.addCoins(coins);
    }

    public void setCoins(long coins) {
        userData.setCoins(coins);
    }

    public int getRewardCrystals() {
        return userData.reward_crystals.getValue();
    }

    public void setRewardCrystals(int reward_crystals) {
        userData.reward_crystals.setValue(reward_crystals);
    }

    public int getBoughtCrystals() {
        return userData.bought_crystals.getValue();
    }

    public void setBoughtCrystals(int bought_crystals) {
        userData.bought_crystals.setValue(bought_crystals);
    }

    /**
     * Reward and bought crystals are stored apart. Spending code sees them as one sum here.
     */
    public int getTotalCrystals() {
        return getRewardCrystals() + getBoughtCrystals();
    }

    public int getFlower() {
        return userData.flower.getValue();
    }

    public void setFlower(int flower) {
        userData.flower.setValue(flower);
    }

    public int getAvatar() {
        return userData.avatar;
    }

    public void setAvatar(int avatar) {
        userData.avatar = avatar;
    }

    public int getGp() {
        return userData.gp.getValue();
    }

    public void addGp(int value) {
        userData.gp.addValue(value);
    }

    /**
     * 注意，设置gp是不能超过上限的,如果大于上限，会自动缩小到上限值.
     *
     * @param gp
     */
    public void setGp(int gp) {
        // Clamps to the range [0, getGpLimit()]. With a limit of 100, setGp(150) stores 100 and
        // setGp(-5) stores 0.
        if (gp < 0)
            gp = 0;
        userData.gp.setValue(gp);
        int gpLimit = getGpLimit();
        if (userData.gp.getValue() > gpLimit)
            userData.gp.setValue(gpLimit);
    }

    public int getFriendshipValue() {
        return userData.friendship.getValue();
    }

    public void setFriendshipValue(int value) {
        userData.friendship.setValue(value);
    }

    public void addFriendshipValue(int value) {
        userData.friendship.addValue(value);
    }

    public void subFriendshipValue(int value) {
        userData.friendship.subValue(value);
    }

    public int getSocialPt() {
        return userData.socialPt.getValue();
    }

    public void setSocialPt(int socialPt) {
        userData.socialPt.setValue(socialPt);
    }

    public void addSocialPt(int socialPt) {
        // Adds through get and set instead of addValue, so the value passed to setValue is the
        // plain sum.
        userData.socialPt.setValue(userData.socialPt.getValue() + socialPt);
    }

    public String getSign() {
        return userData.sign;
    }

    public void setSign(String sign) {
        userData.sign = sign;
    }

    public long getExp() {
        return userData.getExp();
    }

    public void addExp(long exp) {
        // The gain is scaled by Statics.EXP_MULTI_RATE, and the cast to long drops any fraction: 3
        // at a rate of 1.5 adds 4.
        userData.addExp((long) (exp * Statics.EXP_MULTI_RATE));
        // 检查是否超过上限
        long maxExp = Restaurant.datas.get(Restaurant.datas.size() - 1).Exp;
        if (userData.getExp() > maxExp) {
            userData.setExp(maxExp);
        }
    }

    /**
     * Unlike addExp, this applies no rate, only the same cap.
     */
    public void setExp(long exp) {
        userData.setExp(exp);
        // 检查是否超过上限
        long maxExp = Restaurant.datas.get(Restaurant.datas.size() - 1).Exp;
        if (userData.getExp() > maxExp) {
            userData.setExp(maxExp);
        }
    }

    /**
     * @return 当前等级
     */
    public int getRestaurantLevel() {
        // The level is the index of the first row whose Exp exceeds the current exp. With
        // thresholds [0, 100, 300], exp 150 gives 2. Reaching the last threshold gives
        // datas.size(), which is the highest level, since exp is capped there.
        long exp = userData.getExp();
        for (int i = 0; i < Restaurant.datas.size(); i++) {
            if (Restaurant.datas.get(i).Exp > exp) {
                return i;
            }
        }
        return Restaurant.datas.size();
    }

    public UserStatus getUserStatus() {
        return userData.userStatus;
    }

    public int getRestaurantYTileSum() {
        return restaurantYTileSum;
    }

    public void setRestaurantYTileSum(int restaurantYTileSum) {
        this.restaurantYTileSum = restaurantYTileSum;
    }

    public int getRestaurantXTileSum() {
        return restaurantXTileSum;
    }

    public void setRestaurantXTileSum(int restaurantXTileSum) {
        this.restaurantXTileSum = restaurantXTileSum;
    }

    public ArrayList<UserStaff> getStaffList() {
        return staffList;
    }

    /**
     * Removes only the first staff with this uid and reports whether one was found. The other
     * remove methods follow the same rule.
     */
    public boolean removeStaff(long uid) {
        for (int i = 0; i < staffList.size(); i++) {
            if (staffList.get(i).getUid() == uid) {
                staffList.remove(i);
                return true;
            }
        }
        return false;
    }

    public int getStaffSum() {
        return getStaffList().size();
    }

    public ArrayList<Menu> getMenuList() {
        return menuList;
    }

    public void setMenuList(ArrayList<Menu> menuList) {
        this.menuList = menuList;
    }

    public Menu getMenu(int menuId) {
        for (int i = 0; i < menuList.size(); i++) {
            Menu menu = menuList.get(i);
            if (menu.id == menuId) {
                return menu;
            }
        }
        return null;
    }

    /**
     * menuId must exist in menuList: getMenu returns null otherwise and this method dereferences
     * it. An existing star is kept and only raised from 0 to 1.
     */
    public void unlockMenu(int menuId) {
        Menu menu = getMenu(menuId);
        menu.unlocked = true;
        menu.studied = true;
        if (menu.star == 0)
            menu.star = 1;
    }

    public void addStorageDish(StorageDish dish) {
        storageDishList.add(dish);
    }

    public boolean removeStorageDish(long uid) {
        for (int i = 0; i < storageDishList.size(); i++) {
            if (storageDishList.get(i).uid == uid) {
                storageDishList.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * 根据唯一标识符查找菜品
     *
     * @param dishId
     * @return
     */
    public StorageDish getStorageDish(long dishId) {
        for (int i = 0; i < storageDishList.size(); i++) {
            StorageDish dish = storageDishList.get(i);
            if (dish.uid == dishId) {
                return dish;
            }
        }
        return null;
    }

    /**
     * 只查找放在容器中的
     *
     * @param dishId
     * @return
     */
    public StorageDish getStorageDish(int dishId) {
        // This overload matches dish.id, while the long overload matches dish.uid. An int argument
        // picks this one, so only dishes in a furniture with type 9 and useType 1 are found, and
        // the first match wins.
        for (int i = 0; i < storageDishList.size(); i++) {
            StorageDish dish = storageDishList.get(i);
            if (dish.id == dishId) {
                // A dish whose furniture uid no longer resolves is skipped rather than failing.
                StorageFurniture f = getStorageFurniture(dish.furnitureUid);
                if (f != null && f.useType == 1
                        && f.type == 9) {
                    return dish;
                }
            }
        }
        return null;
    }

    /**
     * Returns the largest single getSum() among matching dishes in type 9, useType 1 furniture,
     * not their total. Containers holding 3 and 5 give 5. It returns 0 when none match.
     */
    public int getStorageDishSum(int dishId) {
        int num = 0;
        for (int i = 0; i < storageDishList.size(); i++) {
            StorageDish dish = storageDishList.get(i);
            if (dish.id == dishId) {
                StorageFurniture f = getStorageFurniture(dish.furnitureUid);
                if (f != null && f.useType == 1
                        && f.type == 9) {
                    if (num < dish.getSum())
                        num = dish.getSum();
                }
            }
        }
        return num;
    }

    public ArrayList<CookingSequence> getCookSequenceList() {
        return cookSequenceList;
    }

    public void addCookSequence(CookingSequence cs) {
        cookSequenceList.add(cs);
    }

    public boolean removeCookSequence(long uid) {
        for (int i = 0; i < cookSequenceList.size(); i++) {
            if (cookSequenceList.get(i).uid == uid) {
                cookSequenceList.remove(i);
                return true;
            }
        }
        return false;
    }

    public CookingSequence getCookingSequence(long uid) {
        for (int i = 0; i < cookSequenceList.size(); i++) {
            CookingSequence cs = cookSequenceList.get(i);
            if (cs.uid == uid) {
                return cs;
            }
        }
        return null;
    }

    /**
     * Looks up by the kitchen's furniture uid, not the sequence uid, and returns the first
     * sequence on that furniture.
     */
    public CookingSequence getCookingSequenceByKitchen(long uid) {
        for (int i = 0; i < cookSequenceList.size(); i++) {
            CookingSequence cs = cookSequenceList.get(i);
            if (cs.furnitureUid == uid) {
                return cs;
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
            ExploreSequence cs = exploreSequenceList.get(i);
            if (cs.uid == uid) {
                return cs;
            }
        }
        return null;
    }

}
