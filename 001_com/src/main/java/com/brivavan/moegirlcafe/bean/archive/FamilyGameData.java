/*
 * Keeps a family's home state: owned furniture, takeout orders, a user log, a follow list, a
 * time-stamped dislike list and month-card records, on top of a FamilyInfoBean that holds level,
 * experience, coins, crystals and language. All furniture lives in one master list,
 * storageFurnitureList; setFurnitures and fillFurnitures group its entries by type code into
 * per-category lists of StorageFurnitureSet, one set per distinct id, so category views read the
 * groups while uid lookups scan the master list. init seeds a new home, drawing one UID per piece
 * from getNextUID. preLoad drops entries with no matching definition and then groups the rest.
 * Furniture limits, level experience and sale prices come from static configuration tables.
 */
package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.bean.MonthCardRecbean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageFurnitureSet;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_DecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_FloorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Lv;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_WallDecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_WallDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;

import java.util.ArrayList;

/**
 * 家园存档数据
 */
public class FamilyGameData extends SerializableBean {

    /**
     * Type codes for addFamilyLog. Crystal and coin entries get the current balance appended,
     * while staff and ingredient entries are logged as given.
     */
    public static final int LOG_TYPE_CRYSTALS		= 0;
    public static final int LOG_TYPE_MANY_COINS	= 1;
    public static final int LOG_TYPE_STAFF		= 2;
    public static final int LOG_TYPE_INGREDIENT	= 3;

    public FamilyInfoBean familyInfoBean=new FamilyInfoBean();

    /**
     * Only getNextUID increments this counter, before it is combined with the family id, so the
     * counter alone is unique only within this family.
     */
    public long uid;				// 家具UID计数
    private long lastSaveGpExpCoinsTime;

    public long lastUpdateTime;
    /**
     * Row index into FurnitureLimit.datas, read by getMaxFurnitureSum and getNextMaxFurnitureSum.
     * It must stay within that table's size or those reads throw.
     */
    public int furnitureExpandSum;
    /**
     * Master list of owned furniture. The category set lists below hold the same objects regrouped
     * by id, so removing from here alone leaves them in those sets.
     */
    public ArrayList<StorageFurniture> storageFurnitureList=new ArrayList<StorageFurniture>();
    private ArrayList<StorageFurnitureSet> kitchens=new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> containers=new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> tables=new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> chairs=new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> floors=new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> walls=new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> wallDecos=new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> decos=new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> monthcards=new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> rIndoor=new ArrayList<StorageFurnitureSet>();
    private ArrayList<StorageFurnitureSet> rOutdoor=new ArrayList<StorageFurnitureSet>();
    /**
     * addTakeoutOrder keeps at most one order per place_id, but orders.add in setTakeoutOrders and
     * direct list access do not enforce that.
     */
    public ArrayList<TakeoutOrderBean> orders=new ArrayList<TakeoutOrderBean>();
    private int exchangeTriggerId;
    private UserLogBean familyLog=new UserLogBean();
    private UserIdListBean followList=new UserIdListBean();

    // 月卡
    public MonthCardRecbean monthcardRec=new MonthCardRecbean();

    //免打扰列表
    public ArrayList<Integer> dislikes=new ArrayList<Integer>();
    /**
     * Parallel to dislikes by index. Entry i is the time, in the same milliseconds unit as
     * addMyDislike's currentTime, when dislikes entry i was added. Both lists must be changed
     * together.
     */
    public ArrayList<Long> dislikeTime=new ArrayList<Long>();

    // 外卖
    public int takeoutOrderSum;

    /**
     * Default room width of 10 tiles, changed only through setFamilyXTileSum.
     */
    public int familyRoomXTileSum = 10;
    public int familyRoomYTileSum = 10;			// 家园长宽地图块Sum

    /**
     * Returns the live list rather than a copy, like the other set getters here, so a caller's
     * changes alter this object's state directly.
     */
    public ArrayList<StorageFurnitureSet> getKitchens() {
        return kitchens;
    }

    public ArrayList<StorageFurnitureSet> getContainers() {
        return containers;
    }

    public ArrayList<StorageFurnitureSet> getTables() {
        return tables;
    }

    public ArrayList<StorageFurnitureSet> getChairs() {
        return chairs;
    }

    public ArrayList<StorageFurnitureSet> getMonthcards() {
        return monthcards;
    }

    public ArrayList<StorageFurnitureSet> getFloors() {
        return floors;
    }

    public ArrayList<StorageFurnitureSet> getWallDecos() {
        return wallDecos;
    }

    public ArrayList<StorageFurnitureSet> getWalls() {
        return walls;
    }

    public ArrayList<StorageFurnitureSet> getDecos() {
        return decos;
    }

    public MonthCardRecbean getMonthcardRec() {
        return monthcardRec;
    }

    public ArrayList<StorageFurnitureSet> getrIndoor() {
        return rIndoor;
    }

    public ArrayList<StorageFurnitureSet> getrOutdoor() {
        return rOutdoor;
    }

    /**
     * Pre-increments the counter and offsets it by familyId times 10^10. For example, family 5
     * with uid 0 moves uid to 1 and returns 50000000001. Ids from different families cannot
     * collide while uid stays below 10^10.
     */
    public long getNextUID() {
        return ++uid+getFamilyId()*10000000000L;
    }

    public int getFamilyId() {
        return familyInfoBean.getFamilyId();
    }

    // 游戏初始化
    public void init() {
        // Sets the takeout order limit that getMaxTakeoutOrderSum returns.
        takeoutOrderSum=1;
        // 默认家具
        for (int x = 0; x < 10; x++) {
            // First of 146 default pieces added below (10 + 10 + 100 + 1 + 11 + 14). Each takes
            // its own getNextUID call, so uid starts at 0 and ends at 146.
            StorageFurniture storageFurniture=new StorageFurniture(9, getNextUID(), (byte) 12, (byte) 3, (byte) (13+x), (byte) 12, (byte) 2);
            storageFurnitureList.add(storageFurniture);
        }
        for (int x = 0; x < 10; x++) {
            // Second run of 10 pieces: the fifth argument is held at 12 while the sixth steps
            // through 13–22, the transpose of the first loop.
            StorageFurniture storageFurniture=new StorageFurniture(9, getNextUID(), (byte) 12, (byte) 3, (byte) 12, (byte) (13+x), (byte) 1);
            storageFurnitureList.add(storageFurniture);
        }
        for (int x = 13; x < 23; x++) {
            for (int y = 13; y < 23; y++) {
                StorageFurniture storageFurniture;
                // Splits the 10×10 grid over 13–22. The 6×6 corner where both x and y are at least
                // 17 (36 cells) gets first argument 13, and the other 64 cells get 9.
                if (x>=17&&y>=17) {
                    storageFurniture=new StorageFurniture(13, getNextUID(), (byte) 11, (byte) 3, (byte) x, (byte) y, (byte) 0);
                } else {
                    storageFurniture=new StorageFurniture(9, getNextUID(), (byte) 11, (byte) 3, (byte) x, (byte) y, (byte) 0);
                }
                storageFurnitureList.add(storageFurniture);
            }
        }
        StorageFurniture furniture=new StorageFurniture(17, getNextUID(), (byte) 13, (byte) 3, (byte) 22, (byte) 13, (byte) 0);
        storageFurnitureList.add(furniture);
        // wallDecoX, wallDecoY and wallDecoId are read by the same index i, so all three arrays
        // must keep the same length (11 here).
        int[] wallDecoX={18, 19, 20, 21, 22, 16, 16, 16, 16, 16, 16};
        int wallDecoY[]={16, 16, 16, 16, 16, 17, 18, 19, 20, 21, 22};
        int wallDecoId[]={0, 0, 0, 0, 0, 3, 3, 3, 3, 3, 3};
        for (int i = 0; i < wallDecoId.length; i++) {
            StorageFurniture wallDecoFur=new StorageFurniture(36, getNextUID(), (byte) 13, (byte) 3, (byte) wallDecoX[i], (byte) wallDecoY[i], (byte) wallDecoId[i]);
            storageFurnitureList.add(wallDecoFur);
        }
        furniture=new StorageFurniture(31, getNextUID(), (byte) 13, (byte) 3, (byte) 17, (byte) 13, (byte) 2);
        storageFurnitureList.add(furniture);
        furniture=new StorageFurniture(19, getNextUID(), (byte) 13, (byte) 3, (byte) 14, (byte) 18, (byte) 0);
        storageFurnitureList.add(furniture);
        furniture=new StorageFurniture(27, getNextUID(), (byte) 13, (byte) 3, (byte) 13, (byte) 18, (byte) 3);
        storageFurnitureList.add(furniture);
        furniture=new StorageFurniture(27, getNextUID(), (byte) 13, (byte) 3, (byte) 14, (byte) 17, (byte) 0);
        storageFurnitureList.add(furniture);
        furniture=new StorageFurniture(12, getNextUID(), (byte) 13, (byte) 3, (byte) 13, (byte) 20, (byte) 1);
        storageFurnitureList.add(furniture);
        furniture=new StorageFurniture(18, getNextUID(), (byte) 13, (byte) 3, (byte) 17, (byte) 22, (byte) 0);
        storageFurnitureList.add(furniture);
        furniture=new StorageFurniture(4, getNextUID(), (byte) 13, (byte) 3, (byte) 18, (byte) 19, (byte) 3);
        storageFurnitureList.add(furniture);
        furniture=new StorageFurniture(0, getNextUID(), (byte) 13, (byte) 3, (byte) 22, (byte) 19, (byte) 1);
        storageFurnitureList.add(furniture);
        furniture=new StorageFurniture(8, getNextUID(), (byte) 13, (byte) 3, (byte) 22, (byte) 21, (byte) 0);
        storageFurnitureList.add(furniture);
        furniture=new StorageFurniture(10, getNextUID(), (byte) 14, (byte) 3, (byte) 12, (byte) 21, (byte) 1);
        storageFurnitureList.add(furniture);
        furniture=new StorageFurniture(8, getNextUID(), (byte) 14, (byte) 3, (byte) 12, (byte) 17, (byte) 1);
        storageFurnitureList.add(furniture);
        furniture=new StorageFurniture(7, getNextUID(), (byte) 14, (byte) 3, (byte) 12, (byte) 15, (byte) 1);
        storageFurnitureList.add(furniture);
        furniture=new StorageFurniture(2, getNextUID(), (byte) 14, (byte) 3, (byte) 17, (byte) 12, (byte) 2);
        storageFurnitureList.add(furniture);
        furniture=new StorageFurniture(11, getNextUID(), (byte) 14, (byte) 3, (byte) 20, (byte) 12, (byte) 2);
        storageFurnitureList.add(furniture);
    }

    // 结算前的预处理
    public void preLoad() {
        // 对非法家具执行删除！
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            // Whenever an entry is removed, i is decremented, so the element that shifts into slot
            // i is still checked. getFurnitureDef only finds definitions for type codes 11–14 and
            // returns null for every other code.
            StorageFurniture backFurniture=storageFurnitureList.get(i);
            if (getFurnitureDef(backFurniture.type, backFurniture.id)==null) {
                storageFurnitureList.remove(i);
                i--;
            }
        }
        // Groups only what survived the filter. The category lists are not cleared first, so
        // calling preLoad again on the same object adds each piece to its set a second time.
        setFurnitures(storageFurnitureList);
    }

    /**
     * Dispatches each piece to its category list by type code. Codes with no case are ignored, and
     * a piece goes to only one list.
     */
    private void setFurnitures(ArrayList<StorageFurniture> storageFurnitureList) {
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture storageFurniture=storageFurnitureList.get(i);
            switch (storageFurniture.type) {
                case 8:	// 厨房家居
                    fillFurnitureSet(kitchens, storageFurniture);
                    break;
                case 6:	// 桌子
                    fillFurnitureSet(tables, storageFurniture);
                    break;
                case 9:	// 容器
                    fillFurnitureSet(containers, storageFurniture);
                    break;
                case 13:	// 装饰
                    fillFurnitureSet(decos, storageFurniture);
                    break;
                case 11:	// 地板
                    fillFurnitureSet(floors, storageFurniture);
                    break;
                case 12:	// 墙
                    fillFurnitureSet(walls, storageFurniture);
                    break;
                case 14:	// 墙壁装饰
                    fillFurnitureSet(wallDecos, storageFurniture);
                    break;
                case 15:	// 室内
                    fillFurnitureSet(rIndoor, storageFurniture);
                    break;
                case 16:	// 户外
                    fillFurnitureSet(rOutdoor, storageFurniture);
                    break;
                case 7:	// 椅子
                    fillFurnitureSet(chairs, storageFurniture);
                    break;
                case 18:	// 月卡
                    fillFurnitureSet(monthcards, storageFurniture);
            }
        }
    }

    /**
     * Linear search for a set with the same id in the given category list. If found, the piece
     * joins that set. Otherwise a new set is created from it. The match is on id alone, because
     * each list already holds a single type.
     */
    private void fillFurnitureSet(ArrayList<StorageFurnitureSet> storageFurnitureSets, StorageFurniture storageFurniture) {
        for (int j = 0; j < storageFurnitureSets.size(); j++) {
            if (storageFurnitureSets.get(j).getId()==storageFurniture.id) {
                // 存在同ID.
                storageFurnitureSets.get(j).furnitures.add(storageFurniture);
                return;
            }
        }
        storageFurnitureSets.add(new StorageFurnitureSet(storageFurniture));
    }

    public FamilyInfoBean getFamilyInfo() {
        return familyInfoBean;
    }

    public void setFamilyInfoBean(FamilyInfoBean familyInfoBean) {
        this.familyInfoBean=familyInfoBean;
    }

    public ArrayList<StorageFurniture> getStorageFurnitureList() {
        return storageFurnitureList;
    }

    /**
     * Collects every master-list entry with both the given type and id into a new list. The result
     * is empty, not null, when nothing matches.
     */
    public ArrayList<StorageFurniture> getStorageFurnitureList(int type, int id) {
        ArrayList<StorageFurniture> sfList=new ArrayList<StorageFurniture>();
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture sf=storageFurnitureList.get(i);
            if (sf.type==type&&sf.id==id) {
                sfList.add(sf);
            }
        }
        return sfList;
    }

    /**
     * Returns the first entry with both the given type and id, in master-list order, or null.
     */
    public StorageFurniture getStorageFurniture(int type, int id) {
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture sf=storageFurnitureList.get(i);
            if (sf.type==type&&sf.id==id) {
                return sf;
            }
        }
        return null;
    }

    /**
     * Clears only the master list. The grouped category lists and the uid counter are left as they
     * are.
     */
    @Deprecated
    public void clear() {
        storageFurnitureList.clear();
    }

    public FurnitureDefBean getFurnitureDefBean(StorageFurniture storageFurniture) {
        return getFurnitureDefBean(storageFurniture.type, storageFurniture.id);
    }

    /**
     * Reads the definition by list position (datas.get(id)), unlike getFurnitureDef, which matches
     * the Id field. An out-of-range id throws inside the try, the stack trace is printed, and null
     * is returned. Codes other than 11–14 return null at once.
     */
    public static FurnitureDefBean getFurnitureDefBean(int type, int id) {
        FurnitureDefBean furnitureDefBean=null;
        switch (type) {
            default:
                return null;
            case 11:// 地板
                try {
                    furnitureDefBean= FM_FloorDef.datas.get(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 12:// 墙
                try {
                    furnitureDefBean= FM_WallDef.datas.get(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 13:// 装饰
                try {
                    furnitureDefBean= FM_DecoDef.datas.get(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 14:// 墙壁装饰
                try {
                    furnitureDefBean= FM_WallDecoDef.datas.get(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return furnitureDefBean;
    }

    public int getExchangeTriggerId() {
        return exchangeTriggerId;
    }

    /**
     * Linear scan of the master list for a matching uid, returning the first match or null.
     * getStorageFurniture(long) below does the same.
     */
    public StorageFurniture getFurniture(long uid) {
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture storageFurniture=storageFurnitureList.get(i);
            if (storageFurniture.uid==uid) {
                return storageFurniture;
            }
        }
        return null;
    }

    public StorageFurniture getStorageFurniture(long uid) {
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture storageFurniture=storageFurnitureList.get(i);
            if (storageFurniture.uid==uid) {
                return storageFurniture;
            }
        }
        return null;
    }

    /**
     * Removes only the first master-list entry with this uid and reports whether one was found.
     * The category set that holds the same piece is not updated here.
     */
    public boolean removeStorageFurniture(long uid) {
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture storageFurniture=storageFurnitureList.get(i);
            if (storageFurniture.uid==uid) {
                storageFurnitureList.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the new pieces to the master list and then groups only those pieces into their sets, so
     * pieces already grouped are not added again.
     */
    public void addStorageFurnitures(ArrayList<StorageFurniture> storageFurnitureList2) {
        storageFurnitureList.addAll(storageFurnitureList2);
        setFurnitures(storageFurnitureList2);
    }

    public int getFamilyLevel() {
        return familyInfoBean.getFamilyLevel();
    }

    /**
     * Maps a type code to its live category list using the same codes as setFurnitures. Any
     * unmapped code leaves the variable at null, and null is returned.
     */
    public ArrayList<StorageFurnitureSet> getFurnitureSetList(int type) {
        ArrayList<StorageFurnitureSet> storageFurnitureSetList=null;
        switch (type) {
            case 11:
                storageFurnitureSetList=floors;
                break;
            case 12:
                storageFurnitureSetList=walls;
                break;
            case 13:// 装饰
                storageFurnitureSetList=decos;
                break;
            case 14:// 墙壁装饰
                storageFurnitureSetList=wallDecos;
                break;
            case 7:
                storageFurnitureSetList=chairs;
                break;
            case 6:
                storageFurnitureSetList=tables;
                break;
            case 9:
                storageFurnitureSetList=containers;
                break;
            case 15:// 室内
                storageFurnitureSetList=rIndoor;
                break;
            case 16:// 户外
                storageFurnitureSetList=rOutdoor;
                break;
            case 8:
                storageFurnitureSetList=kitchens;
                break;
            case 18:
                storageFurnitureSetList=monthcards;
                break;
        }
        return storageFurnitureSetList;
    }

    /**
     * Counts groups with at least one available piece across ten category lists. monthcards is not
     * counted. Floors and walls with id 0 are skipped, so the default id-0 groups are never
     * counted.
     */
    public int getFurnitureSetSum() {
        int sum=0;
        // 统计有可用数量的家具组
        for (int j = 0; j < tables.size(); j++) {
            if (tables.get(j).getAvailableSum()>0) {
                sum++;
            }
        }
        for (int j = 0; j < chairs.size(); j++) {
            if (chairs.get(j).getAvailableSum()>0) {
                sum++;
            }
        }
        for (int j = 0; j < containers.size(); j++) {
            if (containers.get(j).getAvailableSum()>0) {
                sum++;
            }
        }
        for (int j = 0; j < decos.size(); j++) {
            if (decos.get(j).getAvailableSum()>0) {
                sum++;
            }
        }
        for (int j = 0; j < floors.size(); j++) {
            // 跳过ID为0的地板
            StorageFurnitureSet storageFurnitureSet=floors.get(j);
            if (storageFurnitureSet.getId()==0) {
                continue;
            }
            if (storageFurnitureSet.getAvailableSum()>0) {
                sum++;
            }
        }
        for (int j = 0; j < kitchens.size(); j++) {
            if (kitchens.get(j).getAvailableSum()>0) {
                sum++;
            }
        }
        for (int j = 0; j < walls.size(); j++) {
            StorageFurnitureSet storageFurnitureSet=walls.get(j);
            // 跳过ID为0的墙
            if (storageFurnitureSet.getId()==0) {
                continue;
            }
            if (storageFurnitureSet.getAvailableSum()>0) {
                sum++;
            }
        }
        for (int j = 0; j < wallDecos.size(); j++) {
            if (wallDecos.get(j).getAvailableSum()>0) {
                sum++;
            }
        }
        for (int j = 0; j < rIndoor.size(); j++) {
            if (rIndoor.get(j).getAvailableSum()>0) {
                sum++;
            }
        }
        for (int j = 0; j < rOutdoor.size(); j++) {
            if (rOutdoor.get(j).getAvailableSum()>0) {
                sum++;
            }
        }
        return sum;
    }

    /**
     * Returns the first order for this place_id, or null. The lookups by vehicle uid, order id and
     * staff uid below follow the same first-match-or-null scan.
     */
    public TakeoutOrderBean getTakeoutOrdersByPlaceId(int placeId) {
        for (int i = 0; i < orders.size(); i++) {
            TakeoutOrderBean bean=orders.get(i);
            if (bean.place_id==placeId) {
                return bean;
            }
        }
        return null;
    }

    public TakeoutOrderBean getTakeoutOrdersByVehicleUid(long vehicleUid) {
        for (int i = 0; i < orders.size(); i++) {
            TakeoutOrderBean bean = orders.get(i);
            if (bean.vehicle_uid == vehicleUid) {
                return bean;
            }
        }
        return null;
    }

    public TakeoutOrderBean getTakeoutOrdersByOrderId(int orderId) {
        for (int i = 0; i < orders.size(); i++) {
            TakeoutOrderBean bean = orders.get(i);
            if (bean.order_id == orderId) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Only swaps in the new order when an order already exists for placeId. The new order is
     * appended at the end rather than put in the old slot, and if nothing matches, nothing is
     * added.
     */
    public void replaceTakeoutOrders(int placeId, TakeoutOrderBean newTakeoutOrder) {
        for (int i = 0; i < orders.size(); i++) {
            TakeoutOrderBean bean = orders.get(i);
            if (bean.place_id == placeId) {
                orders.remove(i);	// delete
                orders.add(newTakeoutOrder);
                break;
            }
        }
    }

    /**
     * Removes every order at the new order's place, with i-- so shifted entries are still checked,
     * then appends the new one. Afterwards that place holds exactly one order.
     */
    public void addTakeoutOrder(TakeoutOrderBean newTakeoutOrder) {
        for (int i = 0; i < orders.size(); i++) {
            TakeoutOrderBean bean = orders.get(i);
            if (bean.place_id == newTakeoutOrder.place_id) {
                orders.remove(i);	// delete
                i--;
            }
        }
        orders.add(newTakeoutOrder);
    }

    // 外卖订单物品的奖励
    public ArrayList<RewardBean> getOrderItemReward(RewardBean itemRewardBean, boolean needRevenueBonus, boolean isBonusDisabled) {
        // Only item types 21 (looked up in MenuDef) and 42 (looked up in M_MainIngreDef) produce
        // type 1 and type 22 rewards. For any other type, coins stays 0 and the list can only gain
        // the random ticket.
        ArrayList<RewardBean> rewardBeanList=new ArrayList<RewardBean>();
        int coins = 0;		// 售价
        if (itemRewardBean.type==21) {
            MenuDef.MenuDefBean foodDef=MenuDef.datas.get(itemRewardBean.id);
            // Example: finalSum 3 and Price 10 give coins 30. The type 1 reward is 30×0.8 = 24,
            // and at family level 4 the type 22 reward is 30×0.5×4×0.1 = 6. Float results are
            // truncated by the int casts.
            coins = itemRewardBean.finalSum * foodDef.Price;
            // 售价的一部分转换成金币
            rewardBeanList.add(new RewardBean(1, -1, (int) (coins*0.8f)));
            // 部分售价被转换成了收益
            rewardBeanList.add(new RewardBean(22, -1, (int) (coins*0.5f*getFamilyLevel()*0.1f)));
        } else if (itemRewardBean.type==42) {
            ItemDefBean itemDef=M_MainIngreDef.datas.get(itemRewardBean.id);
            // Same as for menu items, but with a 0.2 factor for the type 22 reward. For example,
            // coins 30 at level 4 gives 30×0.2×4×0.1 = 2.4, which truncates to 2.
            coins = itemRewardBean.finalSum*itemDef.Price;
            // 售价的一部分转换成金币
            rewardBeanList.add(new RewardBean(1, -1, (int) (coins*0.8f)));
            // 部分售价被转换成了收益
            rewardBeanList.add(new RewardBean(22, -1, (int) (coins*0.2f*getFamilyLevel()*0.1f)));
        }
        // 随机掉落奖励
        if (!isBonusDisabled&&needRevenueBonus) {
            if (Tool.getRandomFloat()<0.1f+(coins)/(0.0001f+coins)) {

                // The drop is one type 28 reward of amount 1: ticket id 1 when the random value is
                // below 0.66667, otherwise ticket id 2, so about a two-in-three split.
                if (Tool.getRandomFloat()<0.66667f) {
                    int ticketId=1;
                    rewardBeanList.add(new RewardBean(28, ticketId, 1));
                } else {
                    int ticketId=2;
                    rewardBeanList.add(new RewardBean(28, ticketId, 1));
                }
            }
        }
        return rewardBeanList;
    }

    /**
     * Merges incoming orders by place_id. An unseen place is appended, and an existing one is
     * overwritten in place with copyFrom, which keeps the old object's identity in the list.
     */
    public void setTakeoutOrders(ArrayList<TakeoutOrderBean> takeoutOrderBeans) {
        for (int i = 0; i < takeoutOrderBeans.size(); i++) {
            TakeoutOrderBean orderBean = takeoutOrderBeans.get(i);
            TakeoutOrderBean oldBean = getTakeoutOrdersByPlaceId(orderBean.place_id);
            // 按地点查找已有订单
            if (oldBean==null) {
                orders.add(orderBean);
            } else {
                oldBean.copyFrom(orderBean);
            }
        }
    }

    public int getMaxTakeoutOrderSum() {
        return takeoutOrderSum;
    }

    public TakeoutOrderBean getTakeoutOrdersByStaffUId(long uid) {
        for (int i = 0; i < orders.size(); i++) {
            TakeoutOrderBean bean=orders.get(i);
            if (bean.staff_uid==uid) {
                return bean;
            }
        }
        return null;
    }

    public void setFamilyLog(UserLogBean userLogBean) {
        this.familyLog=userLogBean;
    }

    public UserLogBean getFamilyLog() {
        return familyLog;
    }

    // 记录用户的日志
    public void addFamilyLog(String log, int type) {
        // type : 0 钻石 1金币 2店员 3原材料
        if (type==LOG_TYPE_CRYSTALS) {
            familyLog.addLog(getFamilyId(), type, log+"\t\t\t当前钻石="+getCrystals());
        } else if (type == LOG_TYPE_MANY_COINS) {
            familyLog.addLog(getFamilyId(), type, log+"\t\t\t当前金币="+getCoins());
        } else {
            familyLog.addLog(getFamilyId(), type, log);
        }
    }

    public int getCrystals() {
        return familyInfoBean.crystals;
    }

    /**
     * The add and sub methods below change the balance with no lower or upper bound, so
     * subCrystals can drive it negative.
     */
    public void setCrystals(int crystals) {
        this.familyInfoBean.crystals = crystals;
    }

    public void addCrystals(int crystals) {
        this.familyInfoBean.crystals+= crystals;
    }

    public void subCrystals(int crystals) {
        this.familyInfoBean.crystals-= crystals;
    }

    public long getCoins() {
        return familyInfoBean.getCoins();
    }

    public void setCoins(long coins) {
        this.familyInfoBean.setCoins(coins);
    }

    public void addCoins(int coins) {
        this.familyInfoBean.addCoins(coins);
    }

    public void subCoins(int coins) {
        this.familyInfoBean.subCoins(coins);
    }

    /**
     * Returns the live static definition list for type codes 11–14. Any other code prints a
     * message and returns null, which callers such as getFurnitureDef must handle.
     */
    public static ArrayList<FurnitureDefBean> getFurnitureDefList(int category) {
        switch (category) {
            case 11:// 地板
                return FM_FloorDef.datas;
            case 12:// 墙
                return FM_WallDef.datas;
            case 13:// 装饰
                return FM_DecoDef.datas;
            case 14:// 墙壁装饰
                return FM_WallDecoDef.datas;
            default:
                System.out.println("FamilyGameData错误的类型：" + category);
        }
        return null;
    }

    /**
     * Scans for the definition whose Id field equals id, so it does not depend on list order.
     * Returns null for an unknown category or when no Id matches.
     */
    public static FurnitureDefBean getFurnitureDef(int category, int id) {
        ArrayList<FurnitureDefBean> defs = getFurnitureDefList(category);
        if (defs != null) {
            for (int i = 0; i < defs.size(); i++) {
                FurnitureDefBean defBean = defs.get(i);
                if (defBean.Id == id) {
                    return defBean;
                }
            }
        }
        return null;
    }

    public void setFollowList(UserIdListBean userIdListBean) {
        this.followList= userIdListBean;
    }

    public UserIdListBean getFollowList() {
        return followList;
    }

    public int getTimeZone() {
        return familyInfoBean.timeZone;
    }

    /**
     * Walks backwards so removing index i does not shift entries not yet visited. Only types 11–14
     * are checked, and only against the size of their definition list. Entries of other types are
     * kept.
     */
    public void trim() {
        // 删除ID超出配置范围的家具
        for (int i = storageFurnitureList.size() - 1; i > -1; i--) {
            StorageFurniture sf = storageFurnitureList.get(i);
            if (sf.type == 11 && sf.id >= FM_FloorDef.datas.size()) {
                storageFurnitureList.remove(i);
                continue;
            }
            if (sf.type == 12 && sf.id >= FM_WallDef.datas.size()) {
                storageFurnitureList.remove(i);
                continue;
            }
            if (sf.type == 14 && sf.id >= FM_WallDecoDef.datas.size()) {
                storageFurnitureList.remove(i);
                continue;
            }
            if (sf.type == 13 && sf.id >= FM_DecoDef.datas.size()) {
                storageFurnitureList.remove(i);
                continue;
            }
        }
    }

    /**
     * First master-list entry of type 18 (month-card) with this id, or null.
     */
    public StorageFurniture getMonthCardFurniture(int id) {
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture sf = storageFurnitureList.get(i);
            if (sf.type == 18 && sf.id == id) {
                return sf;
            }
        }
        return null;
    }

    /**
     * Available while now is strictly less than the stored expiry. id indexes monthCardExpireTime
     * directly, so an id outside the array throws ArrayIndexOutOfBoundsException.
     */
    public boolean isMonthcardAvailable(int id, long now) {
        return now < familyInfoBean.monthCardExpireTime[id];
    }

    public void setLastSaveGpCoinsExpTime(long lastSaveGpCoinsExpTime) {
        this.lastSaveGpExpCoinsTime = lastSaveGpCoinsExpTime;
    }

    public long getLastSaveGpCoinsExpTime() {
        return lastSaveGpExpCoinsTime;
    }

    public int getLan() {
        return familyInfoBean.lan;
    }

    public void setLan(int lan) {
        this.familyInfoBean.lan = lan;
    }

    /**
     * Entries older than 7 days (604,800,000 ms) are pruned first, from both parallel lists
     * together. With an int index, dislikes.remove(i) removes by position, not by value. Returns
     * true only when userId was not already listed after pruning.
     */
    public boolean addMyDislike(int userId, long currentTime) {
        // 先删除超过7天的记录
        for (int i = 0; i < dislikeTime.size(); i++) {
            if (dislikeTime.get(i) + 86400000*7L < currentTime) {
                dislikeTime.remove(i);
                dislikes.remove(i);
                i--;
            }
        }
        int index = dislikes.indexOf(userId);
        if (index == -1) {
            dislikes.add(userId);
            dislikeTime.add(currentTime);
            return true;
        }
        return false;
    }

    public int getMaxMemberSum() {
        return familyInfoBean.getMaxMemberSum();
    }

    public int getMaxFurnitureSum() {
        // Sum of the expansion row's base count and the current level's bonus. FM_Lv is indexed by
        // level-1, so level 1 reads row 0. Example: a row value of 50 and a level bonus of 20 give
        // 70.
        return FurnitureLimit.datas.get(furnitureExpandSum).FamilyFurnitureNumber
                + FM_Lv.datas.get(getLevel()-1).FurnitureLimit;
    }

    /**
     * Uses the next expansion row, but at the last row (index size-1) it stays on the current row,
     * so the result then equals getMaxFurnitureSum.
     */
    public int getNextMaxFurnitureSum() {
        int id=furnitureExpandSum;
        if (id >=FurnitureLimit.datas.size()-1) {
            id=furnitureExpandSum;	// 等级已达上限
        }else{
            id++;
        }
        return FurnitureLimit.datas.get(id).FamilyFurnitureNumber
                + FM_Lv.datas.get(getLevel()-1).FurnitureLimit;
    }

    public int getLevel() {
        return familyInfoBean.getFamilyLevel();
    }

    public void setFamilyXTileSum(int tileXSum) {
        this.familyRoomXTileSum = tileXSum;
    }

    public void setFamilyYTileSum(int tileYSum) {
        this.familyRoomYTileSum = tileYSum;
    }

    public void addExp(int exp) {
        // Only an upper clamp applies here: exp is capped at the last FM_Lv row's Exp. Example:
        // max 10000, exp 9900 plus 300 gives 10000. A negative argument can lower exp without
        // limit.
        familyInfoBean.exp += exp;
        // 经验不能超过最高等级的经验
        int maxExp = FM_Lv.datas.get(FM_Lv.datas.size()-1).Exp;

        if (familyInfoBean.exp > maxExp) {
            familyInfoBean.exp = maxExp;
        }
    }

    public int getActivity() {
        return familyInfoBean.activityPts;
    }
    // 填充所有家居
    public void fillFurnitures() {
        // Groups like setFurnitures, then sorts. The category lists are not cleared first, so
        // running this after preLoad or a previous fill groups every piece a second time.
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture storageFurniture=storageFurnitureList.get(i);
            switch (storageFurniture.type) {
                default:
                    break;
                case 6:	// 桌子
                    fillFurnitureSet(tables, storageFurniture);
                    break;
                case 9:	// 容器
                    fillFurnitureSet(containers, storageFurniture);
                    break;
                case 8:// 厨房家居
                    fillFurnitureSet(kitchens, storageFurniture);
                    break;
                case 13:// 装饰
                    fillFurnitureSet(decos, storageFurniture);
                    break;
                case 11:// 地板
                    fillFurnitureSet(floors, storageFurniture);
                    break;
                case 12:// 墙
                    fillFurnitureSet(walls, storageFurniture);
                    break;
                case 14:// 墙壁装饰
                    fillFurnitureSet(wallDecos, storageFurniture);
                    break;
                case 7:	// 椅子
                    fillFurnitureSet(chairs, storageFurniture);
                    break;
                case 15:// 室内
                    fillFurnitureSet(rIndoor, storageFurniture);
                    break;
                case 16:// 户外
                    fillFurnitureSet(rOutdoor, storageFurniture);
                    break;
                case 18:	// 月卡专用家具
                    fillFurnitureSet(monthcards, storageFurniture);
                    break;
            }
        }
        // 对家具进行一次排序
        sortFurnitureSet(chairs);
        sortFurnitureSet(containers);
        sortFurnitureSet(decos);
        sortFurnitureSet(floors);
        sortFurnitureSet(kitchens);
        sortFurnitureSet(tables);
        sortFurnitureSet(walls);
        sortFurnitureSet(wallDecos);
        sortFurnitureSet(rIndoor);
        sortFurnitureSet(rOutdoor);
    }

    /**
     * Exchange sort by ascending getSequenceId. For each slot i, any later set with a smaller
     * sequence id is swapped in, so slot i ends up holding the minimum of the remaining range.
     * Equal ids are never swapped.
     */
    private void sortFurnitureSet(ArrayList<StorageFurnitureSet> furnitureSets) {
        for (int i = 0; i < furnitureSets.size(); i++) {
            for (int j = i+1; j < furnitureSets.size(); j++) {
                StorageFurnitureSet furnitureSetI=furnitureSets.get(i);
                StorageFurnitureSet furnitureSetJ=furnitureSets.get(j);
                if (furnitureSetI.getSequenceId()>furnitureSetJ.getSequenceId()) {
                    furnitureSets.set(i, furnitureSetJ);
                    furnitureSets.set(j, furnitureSetI);
                }
            }
        }
    }

    public int getExp() {
        return familyInfoBean.exp;
    }

    public String getFamilyName() {
        return familyInfoBean.name;
    }

    /**
     * @return 当前等级的升级进度百分比
     */
    public int getFamilyLevelPercent() {
        // At or beyond the last configured level the result is 100.
        int level=getFamilyLevel();
        if (level>=FM_Lv.datas.size()) {
            return 100;
        }
        // Start is 0 at level 1, otherwise the Exp of row level-1, and the target is row level.
        // Example: rows 100 and 300 at level 2 with exp 200 give (200-100)×100/200 = 50, truncated
        // by integer division.
        int startExp = level<=1?0: FM_Lv.datas.get(level-1).Exp;
        int maxExp = FM_Lv.datas.get(level).Exp - startExp;
        // Guards the division when two consecutive rows have equal Exp.
        if (maxExp==0) {
            maxExp=1;
        }
        return (getExp()-startExp)*100/maxExp;
    }

    public void setExp(int exp) {
        familyInfoBean.exp = exp;
    }

    public void setActivity(int activityPts) {
        familyInfoBean.activityPts=activityPts;
    }

    public void addActivity(int activityPts) {
        familyInfoBean.activityPts+=activityPts;
    }

    /**
     * Always returns false, as does isTotalMonitor.
     */
    private boolean isSingleMonitor(int metricId) {
        return false;
    }

    private boolean isTotalMonitor(int metricId) {
        return false;
    }

    /**
     * The body is empty, so calling this changes no state.
     */
    public void refreshTotalMonitors(long currentTime) {
    }

    /**
     * Always returns 0 and ignores every argument.
     */
    public int callMonitor(int id, int category, int totalMonitor, long currentTime) {
        return 0;
    }
}
