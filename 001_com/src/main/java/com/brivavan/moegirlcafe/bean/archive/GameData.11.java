package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.Point;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.ActivityCommonBean;
import com.brivavan.moegirlcafe.bean.ActivitySummerBean;
import com.brivavan.moegirlcafe.bean.AuxiMaterial;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.bean.MasterBean;
import com.brivavan.moegirlcafe.bean.SeedBean;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.bean.ThemePoolBean;
import com.brivavan.moegirlcafe.bean.TradeBean;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.cache.cfg.loader.CombineHongBaoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterLvDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.VIP;
import com.brivavan.restaurant.Statics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class GameData extends SerializableBean implements MGC2UserLogger {
    public UserData userData=new UserData();
    public ArrayList<StorageFurniture> storageFurnitureList=new ArrayList<>();
    public ArrayList<StorageItem> storageItemList=new ArrayList<>();
    public ArrayList<UserStaff> staffList=new ArrayList<>();
    public ArrayList<TakeoutOrderVehicle> vehicles=new ArrayList<>();
    public boolean[] parkingPlace=new boolean[10];
    public ArrayList<SeedBean> seeds=new ArrayList<>();
    public ArrayList<TradeBean> dailyTrades=new ArrayList<>();
    public ArrayList<FoodTruck> foodTrucks=new ArrayList<>();
    public ArrayList<AuxiMaterial> auxiMaterials=new ArrayList<>();
    public boolean[] foodTruckParkingPlace=new boolean[10];
    public ArrayList<FoodTruck> parkingTruck=new ArrayList<>();

    public MarryStatusBean marryStatus=new MarryStatusBean();

    private boolean singled;
    private FamilyGameData familyData;
    public int totalOrderSum;
    private int kitchenSum;
    private int lastViewFriendMarketId;
    private long lastViewFriendMarketTime;
    private long expJump=0;
    private UserIdListBean friendshipBean;
    private int versionCode;
    private long cacheTime;
    private long saveTime;
    /**
     * Returns 0 when there is no staff.
     */
    public int getStaffTopFav() {
        int fav=0;
        for(int i=0;i<staffList.size();i++){
            fav=Math.max(fav, staffList.get(i).getFavorabilityHeartSum());
        }
        return fav;
    }
    /**
     * Only entries of type 18 with a matching id are returned.
     */
    public StorageFurniture getMonthCardFurniture(int fid){
        for(int i=0;i<storageFurnitureList.size();i++){
            StorageFurniture e=storageFurnitureList.get(i);
            if(e.type==18 && e.id==fid){
                return e;
            }
        }
        return null;
    }

    public int getUnlockedParkingPlaceSum(){
        int sum=0;
        for(int i=0;i<parkingPlace.length;i++){
            if(parkingPlace[i]) sum++;
        }
        return sum;
    }

    /**
     * Returns the lowest slot that is both unlocked and not held by any vehicle, or -1 if none. A
     * placeId of -1 means the vehicle holds no slot. Any other placeId must be below
     * parkingPlace.length, and Statics.MAX_TAKEOUT_PLACE must not exceed that length, or indexing
     * throws.
     */
    public int getUnusedParkingPlace() {
        boolean[] usingPlace=new boolean[parkingPlace.length];
        for (int i = 0; i < vehicles.size(); i++) {
            TakeoutOrderVehicle vehicle = vehicles.get(i);
            if (vehicle.placeId!=-1) usingPlace[vehicle.placeId]=true;
        }
        for(int i=0;i<Statics.MAX_TAKEOUT_PLACE;i++){
            if(parkingPlace[i] && !usingPlace[i]){
                return i;
            }
        }
        return -1;
    }

    /**
     * card_id indexes monthCardExpireTime directly. The card counts as active only strictly before
     * its expiry time, so curTime equal to the expiry already returns false.
     */
    public boolean isMonthcardAvailable(int card_id, long curTime) {
        return curTime<userData.monthCardExpireTime[card_id];
    }

    private long lastSaveGpExpCoinsTime;
    public void setLastSaveGpCoinsExpTime(long lastSaveGpCoinsExpTime) {
        this.lastSaveGpExpCoinsTime = lastSaveGpCoinsExpTime;
    }
    public long getLastSaveGpCoinsExpTime(){
        return lastSaveGpExpCoinsTime;
    }

    public int getLan() {
        return userData.lan;
    }

    public void setLan(int lan) {
        this.userData.lan = lan;
    }

    public String getCountryCode() {
        return userData.countryCode;
    }

    public void setCountryCode(String code) {
        userData.countryCode =code;
    }

    /**
     * This never returns null. A missing theme gets a freshly filled pool, which is appended to
     * themePool, so this getter changes the list.
     */
    public ThemePoolBean getThemePool(int themeId){
        for(int i=0;i<themePool.size();i++){
            if(themePool.get(i).themeId==themeId) return themePool.get(i);
        }
        ThemePoolBean themePoolBean=new ThemePoolBean();
        themePoolBean.themeId=themeId;
        themePoolBean.fillPool();
        themePool.add(themePoolBean);
        return themePoolBean;
    }

    /**
     * dislikes and dislikeTime are parallel lists: index i in one matches index i in the other, so
     * both must be removed together. The i-- re-checks the element shifted into slot i. 604800000
     * ms is 7 days. Expired entries are purged even when the call returns false, and a user can be
     * disliked again once their old entry expires.
     */
    public boolean addMyDislike(int toUserId, long currentTime) {
        //超过7天的记录先清除
        for(int i=0;i<dislikeTime.size();i++){
            long ll=dislikeTime.get(i);
            if(ll+604800000L<currentTime){
                dislikeTime.remove(i);
                dislikes.remove(i);
                i--;
            }
        }
        if(dislikes.indexOf(toUserId)==-1){
            dislikes.add(toUserId);
            dislikeTime.add(currentTime);
            return true;
        }
        return false;
    }

    //个人累积送信上限
    public int getMaxDonateSum(){
        return getVipExp()*4;
    }
    /**
     * The family id and name are copied into userData, which is what getFamilyId and isInFamily
     * read.
     */
    public void setFamilyData(FamilyGameData cgcgd) {
        this.familyData=cgcgd;
        userData.familyId=cgcgd.getFamilyId();
        userData.familyName=cgcgd.getFamilyName();
    }
    public FamilyGameData getFamilyData() {
        return familyData;
    }
    public int getFamilyId() {
        return userData.familyId;
    }
    public boolean isInFamily() {
        // Only positive ids count as membership.
        return userData.familyId>0;
    }

    //家族贡献
    public int getFamilyContribution() {
        return userData.contribution;
    }
    public void setContribution(int contribution) {
        userData.contribution=contribution;
    }
    /**
     * The version is kept in both this field and userData.version.
     */
    public void setVersionCode(int vc){
        versionCode=vc;
        userData.version =vc;
    }
    public int getVersionCode(){
        return versionCode;
    }
    //标记数据为只读
    private boolean readonly;
    public boolean isReadonly() {
        return readonly;
    }
    public void setReadonly(boolean b) {
        this.readonly=b;
    }
    /**
     * totalOrderSum*20 is the first argument of Tool.getProb against 100, so each counted order
     * adds 20 to it. A hit takes 5 away, which can drive the count to zero or below, for example 3
     * to -2. The >0 guard then blocks further hits until it rises again.
     */
    public boolean triggerSPOrder() {
        if(totalOrderSum>0 && Tool.getProb(totalOrderSum*20, 100)){
            totalOrderSum-=5;
            return true;
        }
        return false;
    }
    private ArrayList<StaffFlowerBean> flowerBeans=new ArrayList<>();
    public void setFlowerBeans(ArrayList<StaffFlowerBean> flowerBeans2) {
        this.flowerBeans=flowerBeans2;
    }
    public ArrayList<StaffFlowerBean> getFlowerBeans() {
        return flowerBeans;
    }
    public StaffFlowerBean getFlowerBeanByFurnitureUid(long uid) {
        for(int i=0;i<flowerBeans.size();i++){
            StaffFlowerBean fb=flowerBeans.get(i);
            if(fb.furniture_uid==uid) return fb;
        }
        return null;
    }
    public StaffFlowerBean getFlowerBean(int uid) {
        for(int i=0;i<flowerBeans.size();i++){
            StaffFlowerBean fb=flowerBeans.get(i);
            if(fb.id==uid) return fb;
        }
        return null;
    }

    /**
     * Adds to an existing entry with the same id, otherwise appends a new one, so each id appears
     * at most once.
     */
    public void addSeed(int id, int sum) {
        for(int i=0;i<seeds.size();i++){
            SeedBean sb=seeds.get(i);
            if(sb.id==id){
                sb.sum+=sum;
                return;
            }
        }
        seeds.add(new SeedBean(id, sum));
    }
    /**
     * Takes exactly one seed. It returns false when the id has no entry with at least 1, and an
     * entry that reaches 0 is dropped from the list.
     */
    public boolean subSeed(int id) {
        for(int i=0;i<seeds.size();i++){
            SeedBean sb=seeds.get(i);
            if(sb.id==id && sb.sum>=1){
                sb.sum-=1;
                if(sb.sum<=0){
                    seeds.remove(i);
                }
                return true;
            }
        }
        return false;
    }

    public void setFriendshipBean(UserIdListBean bean){
        this.friendshipBean=bean;
    }
    public UserIdListBean getFriendshipBean() {
        return friendshipBean;
    }
    /**
     * Cabinet id 125 and flower decorations cannot be sold. The same rule is repeated for the
     * definition form below, so change the two together.
     */
    public static boolean couldSell(StorageFurniture sf) {
        if(sf.type==13 && Statics.isFigmaCabinet(sf.id)) {//125号柜子不能出售
            if(sf.id==125) return false;
        }
        if(Statics.isFlowerDeco(sf.type,sf.id)) return false;
        return true;
    }
    public static boolean couldSell(FurnitureDefBean bf) {
        if(bf.Type==13 && Statics.isFigmaCabinet(bf.Id)) {//125号柜子不能出售
            if(bf.Id==125) return false;
        }
        if(Statics.isFlowerDeco(bf.Type,bf.Id)) return false;
        return true;
    }
    /**
     * A match by id is updated in place, so other holders of that object see the change. Without a
     * match, the passed object itself is stored.
     */
    public void updateFlowerBean(StaffFlowerBean fb) {
        StaffFlowerBean me=getFlowerBean(fb.id);
        if(me!=null){
            me.copyFrom(fb);
        }else{
            flowerBeans.add(fb);
        }
    }
    public int getSeedSum(int id) {
        for(int i=0;i<seeds.size();i++){
            SeedBean bean=seeds.get(i);
            if(bean.id==id) return bean.sum;
        }
        return 0;
    }
    public int getSeedSum() {
        int sum=0;
        for(int i=0;i<seeds.size();i++){
            SeedBean bean=seeds.get(i);
            sum+=bean.sum;
        }
        return sum;
    }
    public void setCacheTime(long parseLong) {
        this.cacheTime=parseLong;
    }
    public long getCacheTime() {
        return cacheTime;
    }
    /**
     * This only checks and records nothing; addTradeRec must follow. Per partner and type the cap
     * is 100, and over all partners of a type it is 200, both inclusive. For example, a partner at
     * 80 plus 30 gives 110 and is refused, while 80 plus 20 is allowed. The developer id skips
     * both caps.
     */
    public boolean couldTrade(int userId, int type, int subsum) {
        if(userId==Statics.DEVELOPER_USER_ID) return true;
        for(int i=0;i<dailyTrades.size();i++){
            TradeBean bean=dailyTrades.get(i);
            if(bean.userId==userId && bean.type==type){
                if(bean.sum+subsum>100)
                    return false;
            }
        }
        int tradeSum=getTradeSum(type);
        if(tradeSum+subsum>200){
            return false;
        }
        return true;
    }
    public void addTradeRec(int userId, int type, int subsum) {
        for(int i=0;i<dailyTrades.size();i++){
            TradeBean bean=dailyTrades.get(i);
            if(bean.userId==userId&&bean.type==type) {
                bean.sum+=subsum;
                return;
            }
        }
        TradeBean bean=new TradeBean();
        bean.userId=userId;
        bean.type=type;
        bean.sum=subsum;
        dailyTrades.add(bean);
    }
    public int getTradeSum(int type) {
        int sum=0;
        for(int i=0;i<dailyTrades.size();i++){
            TradeBean bean=dailyTrades.get(i);
            if(bean.type==type) sum+=bean.sum;
        }
        return sum;
    }
    /**
     * The level is one more than the index of the first threshold above combineExp. At or above
     * every threshold it returns a fixed 5, whatever the array length.
     */
    public int getCombinePotLevel() {
        for(int i=0;i<Statics.COMBINE_POT_EXP.length;i++){
            if(Statics.COMBINE_POT_EXP[i]>combineExp){
                return (i+1);
            }
        }
        return 5;
    }
    public int combineExp;
    public boolean isMarried(){
        return marryStatus.status==2;
    }
    public int getMikuSum() {
        int sum=0;
        for(int i=0;i<staffList.size();i++){
            if(staffList.get(i).getId()==14) sum++;
        }
        return sum;
    }
    public AuxiMaterial getAuxiMaterial(int id) {
        for (int i = 0; i < auxiMaterials.size(); i++) {
            if(auxiMaterials.get(i).id==id) return auxiMaterials.get(i);
        }
        return null;
    }
    /**
     * A new entry is created with type 43. For an existing entry, the amount is passed to its add
     * method.
     */
    private AuxiMaterial addAuxiMaterials(int id, int sum) {
        AuxiMaterial auxiMaterial = getAuxiMaterial(id);
        if (auxiMaterial == null) {
            auxiMaterial = new AuxiMaterial();
            auxiMaterial.type = 43;
            auxiMaterial.id = id;
            auxiMaterial.sum = sum;
            auxiMaterials.add(auxiMaterial);
            return auxiMaterial;
        }
        auxiMaterial.add(sum);
        return auxiMaterial;
    }
    /**
     * Returns false only when the id has no entry. Otherwise it passes the amount to sub and
     * returns true.
     */
    private boolean subAuxiMaterials(int id, int sum) {
        AuxiMaterial auxiMaterial = getAuxiMaterial(id);
        if (auxiMaterial == null) return false;
        auxiMaterial.sub(sum);
        return true;
    }

    public FoodTruck getFoodTruckById(int id) {
        for (int i = 0; i < foodTrucks.size(); i++) {
            if(foodTrucks.get(i).id==id) return foodTrucks.get(i);
        }
        return null;
    }
    public FoodTruck getFoodTruckByUid(int id) {
        for (int i = 0; i < foodTrucks.size(); i++) {
            if(foodTrucks.get(i).uid==id) return foodTrucks.get(i);
        }
        return null;
    }
    public void addFoodTruck(FoodTruck foodTruck) {
        foodTrucks.add(foodTruck);
    }
    public FoodTruck getParkingTruckByParkingPlaceId(int str) {
        for (int i = 0; i < parkingTruck.size(); i++) {
            FoodTruck t=parkingTruck.get(i);
            if(t.sell_place==str) return t;
        }
        return null;
    }
    public FoodTruck getParkingTruckByTruckUid(int truckUid) {
        for (int i = 0; i < parkingTruck.size(); i++) {
            FoodTruck t=parkingTruck.get(i);
            if(t.uid==truckUid) return t;
        }
        return null;
    }
    public boolean isFoodTruckParkingPlaceUnlocked(int place) {
        return foodTruckParkingPlace[place];
    }
    /**
     * Only the first truck on that sell_place is removed.
     */
    public void removeParkingPlaceTruck(int sell_place) {
        for (int i = 0; i < parkingTruck.size(); i++) {
            FoodTruck t=parkingTruck.get(i);
            if(t.sell_place==sell_place) {
                parkingTruck.remove(i);
                break;
            }
        }
    }
    /**
     * Only items of type 57 are touched. The j-- keeps the loop from skipping the element that
     * shifts into the removed slot.
     */
    public void clearCombineHongbao(int activeType) {
        //清除合成红包道具，activeType为-1时全部清除
        for(int j=0;j<storageItemList.size();j++){
            StorageItem si=storageItemList.get(j);
            if(si.type==57){
                if(activeType==-1){
                    storageItemList.remove(j--);
                    continue;
                }
                if(CombineHongBaoDef.datas.get(si.id).ActiveType==activeType){
                    storageItemList.remove(j--);
                }
            }
        }
    }

    public void updateSaveTime(long parseLong) {
        this.saveTime=parseLong;
    }
    public long getSaveTime() {
        return saveTime;
    }
    private Vector<String> facilityCache=new Vector<>();
    /**
     * The key joins the three ints with dashes, for example 2, 15, 7 gives "2-15-7". Adding skips
     * duplicates, so each remove clears the key fully.
     */
    public void addFacilityCache(int sumIndex,int target_id,int staff_id){
        String key=sumIndex+"-"+target_id+"-"+staff_id;
        if(!facilityCache.contains(key)) facilityCache.add(key);
    }
    public void removeFacilityCache(int sumIndex,int target_id,int staff_id){
        String key=sumIndex+"-"+target_id+"-"+staff_id;
        facilityCache.remove(key);
    }
    public boolean containsFacilityCache(int sumIndex,int target_id,int staff_id){
        String key=sumIndex+"-"+target_id+"-"+staff_id;
        if(facilityCache.contains(key)) return true;
        return false;
    }
    public void setSingled(boolean singled){
        this.singled=singled;
    }
    public boolean isSingled(){
        return singled;
    }
    public long getExpJump(){
        return expJump;
    }
    public void addExpJump(long expJmp){
        this.expJump+=expJmp;
    }
    /**
     * Returns the index of the first level whose Exp exceeds masterExp, so this can be 0. At or
     * above every threshold it returns the last index.
     */
    public int getMasterLevel() {
        int masterExp=userData.masterExp;
        for (int i = 0; i < MasterLvDef.datas.size(); i++) {
            MasterLvDef.MasterLvDefBean def=MasterLvDef.datas.get(i);
            if (masterExp < def.Exp) {
                return i;
            }
        }
        return MasterLvDef.datas.size()-1;
    }
    public boolean couldAgreeMoreApprentice() {
        if(getRestaurantLevel()<50) return false;
        int maxSum= getMaxApprenticeSum();
        return masterBean.getNotFinishApprenticeSum()<maxSum;
    }
    /**
     * A VIP level of 0 adds no bonus. Otherwise the bonus comes from VIP.datas at vipLevel-1.
     */
    public int getMaxApprenticeSum() {
        MasterLvDef.MasterLvDefBean mlb = MasterLvDef.datas.get(getMasterLevel());
        if(getVipLevel()-1==-1){
            return mlb.ApprenticeLimit;
        }
        return mlb.ApprenticeLimit+ VIP.datas.get(getVipLevel()-1).Message;
    }
    /**
     * Unlike the instance method, this overload uses vipLevel directly as the VIP.datas index with
     * no -1 shift, and it always adds a VIP bonus.
     */
    public static int getMaxApprenticeSum(int vipLevel, int masterLevel) {
        return MasterLvDef.datas.get(masterLevel).ApprenticeLimit+VIP.datas.get(vipLevel).Message;
    }

    public MasterBean masterBean=new MasterBean();

    public ArrayList<ThemePoolBean> themePool=new ArrayList<>();
    public ArrayList<Integer> dislikes=new ArrayList<>();
    public ArrayList<Long> dislikeTime=new ArrayList<>();

    public UserInfo getUserInfo() {
        return userInfo;
    }
    public void setUserInfo(UserInfo ui){
        this.userInfo=ui;
    }
    private UserInfo userInfo=new UserInfo();

    private HashMap<String, Integer> msgTemp=new HashMap<>();
    /**
     * Returns the count stored before this call, except that the first call also returns 1. The
     * same message gives 1, 1, 2, 3 on successive calls. A stored 0 is treated like an unseen
     * message.
     */
    public int msgDuplicateTime(String msg) {
        Integer integer = msgTemp.get(msg);
        if(integer==null || integer==0){
            msgTemp.put(msg, 1);
            return 1;
        }
        msgTemp.put(msg, integer+1);
        return integer;
    }

    private long tempBlockToTime;
    public void setTempBlockToTime(long l) {
        tempBlockToTime=l;
    }
    public long getTempBlockToTime() {
        return tempBlockToTime;
    }

    public int getPsct() {
        return psct;
    }
    public void setPsct(int i) {
        this.psct=i;
    }

    public int getPstt() {
        return pstt;
    }

    public int getPcct() {
        return pcct;
    }
    public void setPcct(int i) {
        this.pcct=i;
    }

    public int getPctt() {
        return pctt;
    }
    public void setPctt(int i) {
        this.pctt=i;
    }
    public void setPstt(int i) {
        this.pstt=i;
    }

    private int psct;
    private int pstt=Tool.getRandomIn(50, 100);
    private int pcct;
    private int pctt=Tool.getRandomIn(50, 100);

    public int getLastViewFriendMarketId() {
        return lastViewFriendMarketId;
    }

    public long getLastViewFriendMarketTime() {
        return lastViewFriendMarketTime;
    }

    private ArrayList<GoodsBean> lastViewFriendMarketGoods=new ArrayList<>();
    public ArrayList<GoodsBean> getLastViewFriendMarketGoods() {
        return lastViewFriendMarketGoods;
    }
    public void setLastViewFriendMarketId(int i) {
        this.lastViewFriendMarketId=i;
    }
    public void setLastViewFriendMarketTime(long l) {
        this.lastViewFriendMarketTime =l;
    }

    public void setLastViewFriendMarketGoods(ArrayList<GoodsBean> tmpBeans) {
        this.lastViewFriendMarketGoods=tmpBeans;
    }
    private ArrayList<Point> dishPts=new ArrayList<>();
    private ArrayList<Point> publishPts=new ArrayList<>();
    private ArrayList<Point> purchasePts=new ArrayList<>();
    private ArrayList<Point> mysticPts=new ArrayList<>();
    private ArrayList<Point> combinePts=new ArrayList<>();
    public ArrayList<Point> getDishPts() {
        return dishPts;
    }
    public ArrayList<Point> getMysticPts() {
        return mysticPts;
    }
    public ArrayList<Point> getPublishPts() {
        return publishPts;
    }
    public ArrayList<Point> getPurchasePts() {
        return purchasePts;
    }
    public ArrayList<Point> getCombinePts() {
        return combinePts;
    }
    public void setKitchenSum(int i) {
        this.kitchenSum=i;
    }
    public int getKitchenSum() {
        return kitchenSum;
    }
    public ActivitySummerBean activitySummer=new ActivitySummerBean();
    public ActivityCommonBean activitySpring=new ActivityCommonBean();
    public boolean isCollectActivityOn(){
        if(activitySummer.activityOn) return true;
        if(activitySpring.activityOn) return true;
        return false;
    }
    private boolean transfered;
    public void setTransfered(boolean b) {
        this.transfered=b;
    }
    public boolean isTransfered() {
        return transfered;
    }
    //是否是独立的监控资源
    private boolean isSingleMonitor(int id){
        if(id==94 || id==14 || id==73 || id==133
                || id==116 || id==117 || id==115 || id==118 || id==13){
            return true;
        }
        if(id==149 || id==267){
            return true;
        }
        return false;
    }

    //是否计入共用的监控存量上限
    private boolean isTotalMonitor(int id){
        if(id==92 ||id==70 || id==194 || id==93 || id==45 || id==90 || id==113 || id==72 || id==91 || id==110
                || id==88 || id==119 || id==89 || id==103){
            return true;
        }
        if(id==104 ||id==105 || id==106 || id==107 ||id==108 || id==124 || id==125 ||
        id==126 || id==55 || id==17 || id==18 || id==19 || id==20 || id==143 || id==144 || id==145 || id==146
        || id==147 || id==151 || id==57 || id==120 || id==121 || id==122 || id==123 || id==152
        || id==153 || id==154 || id==155 || id==156 || id==159 || id==268 || id==269
        || id==270){
            return true;
        }
        return false;
    }
}
