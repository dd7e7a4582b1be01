/*
 * Holds a player's savable game state (profile data, staff, menus, stored dishes, placed
 * furniture, vehicles and unlock slots) and builds the starting layout for a new game. init fills
 * the lists with a fixed set of furniture, items, gifts and two random staff, then applies the two
 * one-time layout shifts adjust16 and adjust18. preLoad later drops furniture that getFurnitureDef
 * cannot resolve and sorts the rest into private groups keyed by furniture type. Most other
 * methods delegate straight to the shared UserData object, so replacing it through setUserData
 * redirects every profile accessor at once.
 */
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
import com.brivavan.restaurant.Statics;
import java.util.ArrayList;

/**
 * Extends SerializableBean and implements MGC2UserLogger; getNextUID, getFurnitureDef, addItem,
 * addGift and getGpLimit are called here without being declared in this class.
 */
public class GameData extends SerializableBean implements MGC2UserLogger {
    public UserData userData = new UserData();
    public ArrayList<UserStaff> staffList = new ArrayList<>();
    public ArrayList<Menu> menuList = new ArrayList<>();
    public ArrayList<StorageDish> storageDishList = new ArrayList<>();
    public ArrayList<StorageFurniture> storageFurnitureList = new ArrayList<>();
    public ArrayList<TakeoutOrderVehicle> vehicles = new ArrayList<>();
    public int restaurantXTileSum;
    public int restaurantYTileSum;
    /**
     * Ten slots each for places, parking and food-truck parking; init switches on only the leading
     * slots and the rest stay false.
     */
    public boolean[] availablePlace = new boolean[10];

    public boolean[] parkingPlace = new boolean[10];
    public boolean[] foodTruckParkingPlace = new boolean[10];
    public ArrayList<ExploreMap> exploreMapExp = new ArrayList<>();
    public int rollCardStarCurrent;
    public int feverProgress;
    /**
     * Read by adjust16 and adjust18 to decide whether an iOS user's layout is shifted.
     */
    private int versionCode;

    /**
     * Fills a fresh object; it only appends to the lists, so calling it on an object that already
     * holds data adds a second copy of the starting layout, items and staff.
     */
    public void init() {
        for (int i = 0; i < 10; i++) {
            // Ten entries, one per index 0 to 9, each starting at 0.
            exploreMapExp.add(new ExploreMap(i, 0));
        }
        //外
        int tileYSum = 7;
        int tileXSum = 7;
        int startX = 11;
        int startY = 11;
        // Outer block: a row of 7 pieces varying the fifth argument over 11 to 17 with the sixth
        // fixed at 10, then a column of 7 varying the sixth over 11 to 17 with the fifth fixed at
        // 10, then a floor grid.
        for (int i = 0; i < tileXSum; i++) {
            StorageFurniture f = new StorageFurniture(3, getNextUID(), (byte) 12, (byte) 1, (byte) (startX + i), (byte) 10, (byte) 2);
            storageFurnitureList.add(f);
        }
        for (int i = 0; i < tileYSum; i++) {
            StorageFurniture f = new StorageFurniture(3, getNextUID(), (byte) 12, (byte) 1, (byte) 10, (byte) (startY + i), (byte) 1);
            storageFurnitureList.add(f);
        }
        // Both bounds use tileXSum; because tileYSum is also 7 here, the grid is 7 by 7, 49 pieces
        // covering 11 to 17 on each axis.
        for (int i = startX; i < startX + tileXSum; i++) {
            for (int j = startY; j < startY + tileXSum; j++) {
                StorageFurniture f = new StorageFurniture(1, getNextUID(), (byte) 11, (byte) 1, (byte) i, (byte) j, (byte) 0);
                storageFurnitureList.add(f);
            }
        }

        //内
        tileYSum = 3;
        tileXSum = 3;
        startX = 7;
        startY = 7;
        // Starting at 2 with a bound of 3 makes this loop run once, adding a single piece with
        // fifth argument 9 (startX + 2), while the next loop adds three pieces at 7, 8 and 9.
        for (int i = 2; i < tileXSum; i++) {
            StorageFurniture f = new StorageFurniture(1, getNextUID(), (byte) 12, (byte) 2, (byte) (startX + i), (byte) 6, (byte) 2);
            storageFurnitureList.add(f);
        }
        for (int i = 0; i < tileYSum; i++) {
            StorageFurniture f = new StorageFurniture(1, getNextUID(), (byte) 12, (byte) 2, (byte) 6, (byte) (startY + i), (byte) 1);
            storageFurnitureList.add(f);
        }
        // A 3 by 3 grid, 9 pieces over 7 to 9 on each axis; tileYSum equals tileXSum, so using
        // tileXSum twice gives the same square.
        for (int i = startX; i < startX + tileXSum; i++) {
            for (int j = startY; j < startY + tileXSum; j++) {
                StorageFurniture f = new StorageFurniture(5, getNextUID(), (byte) 11, (byte) 2, (byte) i, (byte) j, (byte) 0);
                storageFurnitureList.add(f);
            }
        }
        rollCardStarCurrent = 2000;
        // Only the first two place slots and the first parking and food-truck slots start open,
        // alongside the single vehicle added here.
        availablePlace[0] = true;
        availablePlace[1] = true;
        vehicles.add(new TakeoutOrderVehicle(0, 0, getNextUID()));
        parkingPlace[0] = true;
        foodTruckParkingPlace[0] = true;
        //start Item
        addItem(40, 0, 2);
        addItem(40, 1, 2);
        //end Item
        feverProgress = 450;

        addGift(0);

        addGift(0);
        addGift(0);

        for (int i = 0; i < 4; i++) {
            addItem(42, i, 5);
        }

        // Runs once: picks a staff id from StaffDef.datasRollType1 at an index from Tool.getRandom
        // over the list size. The stats come from the StaffRollProp row for star 3, and its Knife
        // value feeds setCook.
        for (int i = 0; i < 1; i++) {
            int staffId;
            staffId = StaffDef.datasRollType1.get(Tool.getRandom(StaffDef.datasRollType1.size())).Id;
            int star = 3;

            StaffRollProp.StaffRollPropBean cfgStaffRoll = StaffRollProp.getProp(star);
            long staffUid = getNextUID();

            UserStaff userStaff = new UserStaff();
            userStaff.setId(staffId);
            userStaff.setUid(staffUid);
            // Experience starts at getMaxExp(0); what the two boolean flags of setExp do is
            // defined in UserStaff.
            int exp = UserStaff.getMaxExp(0);
            userStaff.setExp(exp, true, false);

            userStaff.setStar(star);
            userStaff.setRandomGiftSkill();
            userStaff.setEnergy(99999.0F);
            userStaff.setQuality(0);
            userStaff.setCharm(cfgStaffRoll.Charm);
            userStaff.setSpeed(cfgStaffRoll.Speed);
            userStaff.setCook(cfgStaffRoll.Knife);
            userStaff.setFavorabilityPoint(0);
            userStaff.setWorkType(0);

            staffList.add(userStaff);
        }
        // Same build as the block above but with star 2, so the new game starts with one 3-star
        // and one 2-star staff member, each with a randomly picked id.
        for (int i = 0; i < 1; i++) {
            int staffId;
            staffId = StaffDef.datasRollType1.get(Tool.getRandom(StaffDef.datasRollType1.size())).Id;
            int star = 2;

            StaffRollProp.StaffRollPropBean cfgStaffRoll = StaffRollProp.getProp(star);
            long staffUid = getNextUID();

            UserStaff userStaff = new UserStaff();
            userStaff.setId(staffId);
            userStaff.setUid(staffUid);
            int exp = UserStaff.getMaxExp(0);
            userStaff.setExp(exp, true, false);

            userStaff.setStar(star);
            userStaff.setRandomGiftSkill();
            userStaff.setEnergy(99999.0F);
            userStaff.setQuality(0);
            userStaff.setCharm(cfgStaffRoll.Charm);
            userStaff.setSpeed(cfgStaffRoll.Speed);
            userStaff.setCook(cfgStaffRoll.Knife);
            userStaff.setFavorabilityPoint(0);
            userStaff.setWorkType(0);

            staffList.add(userStaff);
        }


        addItem(38, 7, 10);
        addItem(38, 5, 1);
        // Fixed starter pieces are added one by one; their add order sets their order in
        // storageFurnitureList, which preLoad and setFurnitures later walk.
        StorageFurniture f = new StorageFurniture(0, getNextUID(), (byte) 8, (byte) 1, (byte) 13, (byte) 16 , (byte) 1);

        storageFurnitureList.add(f);
        f = new StorageFurniture(0, getNextUID(), (byte) 9, (byte) 1, (byte) 13, (byte) 17 , (byte) 3);
        storageFurnitureList.add(f);

        f = new StorageFurniture(0, getNextUID(), (byte) 13, (byte) 1, (byte) 11, (byte) 15 , (byte) 3);
        storageFurnitureList.add(f);
        f = new StorageFurniture(4, getNextUID(), (byte) 13, (byte) 1, (byte) 11, (byte) 16 , (byte) 3);
        storageFurnitureList.add(f);
        f = new StorageFurniture(7, getNextUID(), (byte) 13, (byte) 1, (byte) 11, (byte) 17 , (byte) 3);
        storageFurnitureList.add(f);
        f = new StorageFurniture(41, getNextUID(), (byte) 13, (byte) 1, (byte) 11, (byte) 13 , (byte) 3);
        storageFurnitureList.add(f);

        f = new StorageFurniture(17, getNextUID(), (byte) 14, (byte) 1, (byte) 10, (byte) 14 , (byte) 1);
        storageFurnitureList.add(f);

        f = new StorageFurniture(7, getNextUID(), (byte) 14, (byte) 1, (byte) 10, (byte) 12 , (byte) 1);
        storageFurnitureList.add(f);

        f = new StorageFurniture(39, getNextUID(), (byte) 14, (byte) 1, (byte) 15, (byte) 10 , (byte) 2);
        storageFurnitureList.add(f);

        f = new StorageFurniture(0, getNextUID(), (byte) 6, (byte) 1, (byte) 13, (byte) 12 , (byte) 0);
        storageFurnitureList.add(f);

        f = new StorageFurniture(0, getNextUID(), (byte) 6, (byte) 1, (byte) 14, (byte) 12 , (byte) 0);
        storageFurnitureList.add(f);

        f = new StorageFurniture(0, getNextUID(), (byte) 6, (byte) 1, (byte) 16, (byte) 15 , (byte) 0);
        storageFurnitureList.add(f);

        f = new StorageFurniture(0, getNextUID(), (byte) 7, (byte) 1, (byte) 12, (byte) 12 , (byte) 3);
        storageFurnitureList.add(f);

        f = new StorageFurniture(0, getNextUID(), (byte) 7, (byte) 1, (byte) 15, (byte) 12 , (byte) 1);
        storageFurnitureList.add(f);

        f = new StorageFurniture(0, getNextUID(), (byte) 7, (byte) 1, (byte) 16, (byte) 14 , (byte) 0);
        storageFurnitureList.add(f);

        f = new StorageFurniture(10, getNextUID(), (byte) 15, (byte) 2, (byte) 7, (byte) 9 , (byte) 3);
        storageFurnitureList.add(f);

        f = new StorageFurniture(1, getNextUID(), (byte) 15, (byte) 2, (byte) 9, (byte) 7 , (byte) 0);
        storageFurnitureList.add(f);

        // Run last so the shifts reach every piece created above; when both conditions hold, each
        // useType 2 piece moves by 4 on both axes.
        adjust16();
        adjust18();

    }

    /**
     * Set once the shift in adjust16 has run, so a later call leaves positions alone.
     */
    public boolean adjust16 = false;

    public void adjust16() {
        // Runs when not yet done and either Statics.isIOSUser reports false for the user's source
        // or versionCode is at least 13000; if neither holds, the flag stays false and a later
        // call can still apply the shift.
        if (!adjust16 && (!Statics.isIOSUser(userData.source) || versionCode >= 13000)) {
            for (int i = 0; i < storageFurnitureList.size(); i++) {
                StorageFurniture f = storageFurnitureList.get(i);
                // Only useType 2 pieces move, each by 2 tiles in x and y; for example tileX 7,
                // tileY 9 becomes 9, 11.
                if (f.useType == 2) {
                    f.tileX += 2;
                    f.tileY += 2;
                }
            }
            adjust16 = true;
        }
    }

    public boolean adjust18 = false;
    public void adjust18() {
        // Same shift as adjust16 with its own flag and a threshold of 13387; the two are
        // independent, so a piece already moved by adjust16 moves again, and tileX 7 becomes 11
        // after both.
        if (!adjust18 && (!Statics.isIOSUser(userData.source) || versionCode >= 13387)) {
            for (int i = 0; i < storageFurnitureList.size(); i++) {
                StorageFurniture f = storageFurnitureList.get(i);
                if (f.useType == 2) {
                    f.tileX += 2;
                    f.tileY += 2;
                }
            }
            adjust18 = true;
        }
    }

    /**
     * Call after the furniture list is loaded: it prunes entries whose definition lookup returns
     * null, then builds the category groups from what remains.
     */
    public void preLoad() {
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture f = storageFurnitureList.get(i);
            if (getFurnitureDef(f.type, f.id) == null) {
                // Stepping i back after removal keeps the element that slid into slot i from being
                // skipped; removing index 3 of 5 moves the old index 4 to 3, which the next pass
                // then checks.
                storageFurnitureList.remove(i);
                i--;
            }
        }
        // The groups are only appended to here, so each preLoad call adds the list's pieces to
        // them again.
        setFurnitures(storageFurnitureList);
    }

    public int getUserSource() {
        return userData.source;
    }

    //家具集
    private ArrayList<StorageFurnitureSet> kitchens = new ArrayList<>();//厨房8
    private ArrayList<StorageFurnitureSet> containers = new ArrayList<>();//容器9
    private ArrayList<StorageFurnitureSet> tables = new ArrayList<>();//桌子6
    private ArrayList<StorageFurnitureSet> chairs = new ArrayList<>();//椅子7
    private ArrayList<StorageFurnitureSet> vendings = new ArrayList<>();//自动贩卖10
    private ArrayList<StorageFurnitureSet> shelfs = new ArrayList<>();//货架17
    private ArrayList<StorageFurnitureSet> floors = new ArrayList<>();//地板11
    private ArrayList<StorageFurnitureSet> walls = new ArrayList<>();//墙面12
    private ArrayList<StorageFurnitureSet> wallDecos = new ArrayList<>();//墙面装饰14
    private ArrayList<StorageFurnitureSet> decos = new ArrayList<>();//家具装饰13
    private ArrayList<StorageFurnitureSet> monthcards = new ArrayList<>();//月卡18
    private ArrayList<StorageFurnitureSet> rIndoor = new ArrayList<>();//室内15
    private ArrayList<StorageFurnitureSet> rOutdoor = new ArrayList<>();//室外16

    private void setFurnitures(ArrayList<StorageFurniture> storageFurnitureList) {
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture f = storageFurnitureList.get(i);
            // Types without a case, anything outside 6 to 18, stay in storageFurnitureList but
            // join no group.
            switch (f.type) {
                case 6:
                    fillFurnitureSet(tables, f);
                    break;
                case 7:
                    fillFurnitureSet(chairs, f);
                    break;
                case 8:
                    fillFurnitureSet(kitchens, f);
                    break;
                case 9:
                    fillFurnitureSet(containers, f);
                    break;
                case 10:
                    fillFurnitureSet(vendings, f);
                    break;
                case 11:
                    fillFurnitureSet(floors, f);
                    break;
                case 12:
                    fillFurnitureSet(walls, f);
                    break;
                case 13:
                    fillFurnitureSet(decos, f);
                    break;
                case 14:
                    fillFurnitureSet(wallDecos, f);
                    break;
                case 15:
                    fillFurnitureSet(rIndoor, f);
                    break;
                case 16:
                    fillFurnitureSet(rOutdoor, f);
                    break;
                case 17:
                    fillFurnitureSet(shelfs, f);
                    break;
                case 18:
                    fillFurnitureSet(monthcards, f);
                    break;
            }

        }

    }

    /**
     * Groups by furniture id within one category: the first piece with a new id starts a
     * StorageFurnitureSet, and later pieces with the same id join that set's furnitures. The scan
     * is linear, so its cost grows with the number of distinct ids in the category.
     */
    private void fillFurnitureSet(ArrayList<StorageFurnitureSet> set, StorageFurniture furniture) {
        for (int i = 0; i < set.size(); i++) {
            if (set.get(i).getId() == furniture.id) {
                set.get(i).furnitures.add(furniture);
                return;
            }
        }
        set.add(new StorageFurnitureSet(furniture));
    }

    public UserData getUserData() {
        return userData;
    }

    /**
     * Replaces the whole profile object; every delegating accessor below then reads the new one,
     * and the adjust checks read its source.
     */
    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public void setUsetExtraInfo(UserExtraInfo extraInfo) {
        userData.userExtraInfo = extraInfo;
    }

    public String getNickName() {
        return userData.nick_name;
    }

    public void setNickName(String nickName) {
        userData.nick_name = nickName;
    }

    public String getCafeName() {
        return userData.cafe_name;
    }

    public void setCafeName(String cafeName) {
        userData.cafe_name = cafeName;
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

    public void setRewardCrystals(int crystals) {
        userData.reward_crystals.setValue(crystals);
    }

    public int getBoughtCrystals() {
        return userData.bought_crystals.getValue();
    }

    public void setBoughtCrystals(int crystals) {
        userData.bought_crystals.setValue(crystals);
    }

    /**
     * Sum of reward and bought crystals, read fresh from UserData on each call.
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

    public void addGp(int gp) {
        userData.gp.addValue(gp);
    }

    /**
     * Clamps into 0 to getGpLimit(): -5 stores 0, and with a limit of 100, 130 stores 100. The raw
     * value is written before the cap check, so it is briefly above the limit between the two
     * setValue calls.
     */
    public void setGp(int gp) {
        if (gp < 0) gp = 0;
        userData.gp.setValue(gp);
        int limit = getGpLimit();
        if (userData.gp.getValue() > limit) {
            userData.gp.setValue(limit);
        }
    }

    public int getFriendshipValue() {
        return userData.friendship.getValue();
    }

    public void setFriendshipValue(int friendship) {
        userData.friendship.setValue(friendship);
    }

    public void addFriendshipValue(int friendship) {
        userData.friendship.addValue(friendship);
    }

    public void subFriendshipValue(int friendship) {
        userData.friendship.subValue(friendship);
    }

    public int getSocialPt() {
        return userData.socialPt.getValue();
    }

    public void setSocialPt(int social) {
        userData.socialPt.setValue(social);
    }

    public void addSocialPt(int sum) {
        // Adds by reading and writing back through getValue and setValue, so a negative sum lowers
        // the count.
        userData.socialPt.setValue(userData.socialPt.getValue() + sum);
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
        // The incoming amount is scaled by Statics.EXP_MULTI_RATE and cast to long, which drops
        // any fraction; a rate of 1.5 would turn 5 into 7.
        userData.addExp((long) (exp * Statics.EXP_MULTI_RATE));
        // The cap is the Exp of the last Restaurant entry, so Restaurant.datas must not be empty;
        // setExp applies the same cap.
        long maxExp = Restaurant.datas.get(Restaurant.datas.size() - 1).Exp;
        if (userData.getExp() > maxExp) {
            userData.setExp(maxExp);
        }
    }

    public void setExp(long exp) {
        userData.setExp(exp);
        long maxExp = Restaurant.datas.get(Restaurant.datas.size() - 1).Exp;
        if (userData.getExp() > maxExp) {
            userData.setExp(maxExp);
        }
    }

    /**
     * The level is the index of the first Restaurant entry whose Exp exceeds the current exp: with
     * thresholds 0, 100 and 300, exp 150 returns 2, and exp below the first threshold returns 0.
     */
    public int getRestaurantLevel() {
        long cExp = userData.getExp();
        for (int i = 0; i < Restaurant.datas.size(); i++) {
            if (Restaurant.datas.get(i).Exp > cExp) {
                return i;
            }
        }
        // Reached when exp meets or passes every threshold; in the example above, 300 gives 3, the
        // list size, which is where the exp caps leave a maxed player.
        return Restaurant.datas.size();
    }

    public UserStatus getUserStatus() {
        return userData.userStatus;
    }

    public int getRestaurantYTileSum() {
        return restaurantYTileSum;
    }

    public void setRestaurantYTileSum(int areaYTileSum) {
        this.restaurantYTileSum = areaYTileSum;
    }

    public int getRestaurantXTileSum() {
        return restaurantXTileSum;
    }

    public void setRestaurantXTileSum(int areaXTileSum) {
        this.restaurantXTileSum = areaXTileSum;
    }

    public ArrayList<UserStaff> getStaffList() {
        return staffList;
    }

    /**
     * Removes only the first staff member with that uid and reports whether one was found;
     * removeStorageDish and getStorageDish scan the same way by dish uid.
     */
    public boolean removeStaff(long uid) {
        for (int i = 0; i < staffList.size(); i++) {
            UserStaff staff = staffList.get(i);
            if (staff.getUid() == uid) {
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

    public Menu getMenu(int id) {
        for (int i = 0; i < menuList.size(); i++) {
            Menu menu = menuList.get(i);
            if (menu.id == id) {
                return menu;
            }
        }
        return null;
    }

    /**
     * The id must be in menuList: getMenu returns null otherwise, and the field writes below would
     * throw a NullPointerException.
     */
    public void unlockMenu(int id) {
        Menu menu = getMenu(id);
        menu.unlocked = true;
        menu.studied = true;
        // Raises a zero star to 1 and leaves any higher star as it is.
        if (menu.star == 0) {
            menu.star = 1;
        }
    }

    public void addStorageDish(StorageDish newDish) {
        storageDishList.add(newDish);
    }

    public boolean removeStorageDish(long dishUid) {
        for (int i = 0; i < storageDishList.size(); i++) {
            StorageDish dish = storageDishList.get(i);
            if (dish.uid == dishUid) {
                storageDishList.remove(i);
                return true;
            }
        }
        return false;
    }

    public StorageDish getStorageDish(long uid) {
        for (int i = 0; i < storageDishList.size(); i++) {
            StorageDish dish = storageDishList.get(i);
            if (dish.uid == uid) {
                return dish;
            }
        }
        return null;
    }
}
