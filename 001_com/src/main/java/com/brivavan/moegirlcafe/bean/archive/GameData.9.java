package com.brivavan.moegirlcafe.bean.archive;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.FurnitureCDBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.UserBlockStatusBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Restaurant;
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
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_MonthCardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_IndoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.RestaurantRate;
import com.brivavan.restaurant.Statics;
import java.util.ArrayList;

public class GameData extends SerializableBean implements MGC2UserLogger{


	private MGC2UserLogger logger;
	
	public ArrayList<UserStaff> staffList = new ArrayList<UserStaff>();
	public ArrayList<Menu> menuList = new ArrayList<Menu>();
	public ArrayList<StorageCostume> storageCostumeList = new ArrayList<StorageCostume>();
	//管理人员背包
	public ArrayList<StorageCostume> managerDress = new ArrayList<StorageCostume>();
	//仓库的家具数据
	public ArrayList<StorageFurniture> storageFurnitureList = new ArrayList<StorageFurniture>();
	public ArrayList<StorageItem> storageItemList = new ArrayList<StorageItem>();

	public ArrayList<FurnitureCDBean> furnitureCds = new ArrayList<FurnitureCDBean>();
	//餐厅等级奖励领取情况
	public boolean[] rateReward = new boolean[7];
	//销售收入统计
	public RevenueRecBean revenueRec = new RevenueRecBean();
	public void setRevenueRec(RevenueRecBean revenueRec) {
		
		this.revenueRec = revenueRec;
	}
	
	public StorageCostume getManagerDress(int type,int id){
		for(int i=0;i<managerDress.size();i++){
			StorageCostume cos = managerDress.get(i);
			// Returns the first match on type and id, or null.
			if(cos.type == type&&cos.id == id){
				return cos;
			}
		}
		return null;
	}

	private long beatTime;
	public void setBeatTime(long beatTime) {
		this.beatTime = beatTime;
	}
	public long getBeatTime(){
		return beatTime;
	}

	/**
	 * Indexed by getStarIndex(), so that index must be 0 to 6.
	 */
	public static int[] staffBaseScore = new int[]{10, 20, 30, 90, 150, 300, 500};
	public int restaurantXTileSum;
	public int restaurantYTileSum;

	private UserBlockStatusBean blockBean = new UserBlockStatusBean();

	@Override
	@Deprecated
	public UserLogBean getUserLog() {
		// Requires setLogger first; a null logger throws NullPointerException here, unlike
		// addUserLog.
		return logger.getUserLog();
	}
	/**
	 * 禁止使用，请用addUserLog替换
	 * @param log
	 */
	@Override
	@Deprecated
	public void setUserLog(UserLogBean log) {
		logger.setUserLog(log);
	}
	/**
	 * 禁止使用，请用addUserLog替换
	 */
	@Override
	@Deprecated
	public void commitLog() {
		logger.commitLog();		
	}
	public void setLogger(MGC2UserLogger logger){
		this.logger = logger;
	}
	public MGC2UserLogger getLogger(){
		return logger;
	}
	@Override
	public void addUserLog(String op, int mode, String note) {
		// The counters are bumped even when no logger is set. A mode outside logTypeWriteTime
		// counts only toward the total.
		Statics.logWriteTime++;
		if(mode>=0&&mode<Statics.logTypeWriteTime.length){
			Statics.logTypeWriteTime[mode]++;
		}
		// Without a logger the entry is dropped after counting.
		if(logger==null){
			return;
		}
		logger.addUserLog(op, mode, note);
	}
	public void addErrorLog(String str){

		// Errors are logged with mode 8.
		addUserLog(str,8,"异常错误");
	}

	public int getMainIngredientSum(int incId) {
		for(int i=0;i<storageItemList.size();i++){
			StorageItem storageItem = storageItemList.get(i);
			// Only storage entries of type 42 hold ingredients. Returns 0 when the id is absent.
			if(storageItem.type == 42&&
					storageItem.id == incId){
				return storageItem.sum;
			}
		}
		return 0;
	}

	public int getCafeRateLevel() {

		// Each part score is already at most 100, and integer division truncates. Example:
		// 70+80+90 gives 80.
		int cafeScore = (getDishScore()+getStaffScore()+getFurnitureScore())/3;

		if(cafeScore>100){
			cafeScore = 100;
		}
		// Returns the index of the last rate whose MinLimit the score reaches, or -1 if it is
		// below the first. When every limit is met this returns 6, while the per-part versions
		// return size()-1.
		for(int i=0;i<RestaurantRate.datas.size();i++){
			if(cafeScore<RestaurantRate.datas.get(i).MinLimit){
				return i-1;
			}
		}

		return 6;
	}
	public int getCafeTotalScore(){
		int cafeScore = (getDishScore()+getStaffScore()+getFurnitureScore())/3;

		if(cafeScore>100)return 100;
		return cafeScore;
	}
	//餐厅家具评分等级下标
	public int getCafeFurnitureRateLevel(){
		int score = getFurnitureScore();
		if(score>100){
			score = 100;
		}
		// Returns size()-1 when the score reaches every MinLimit, and -1 below the first.
		for(int i=0;i<RestaurantRate.datas.size();i++){
			if(score<RestaurantRate.datas.get(i).MinLimit){
				return i-1;
			}
		}

		return RestaurantRate.datas.size()-1;
	}
	//员工评分等级下标
	public int getStaffRateLevel(){
		int score = getStaffScore();
		if(score>100)score = 100;
		for(int i=0;i<RestaurantRate.datas.size();i++){
			if(score<RestaurantRate.datas.get(i).MinLimit){
				return i-1;
			}
		}
		return RestaurantRate.datas.size()-1;
	}
	//食物评分等级下标
	public int getDishRateLevel(){
		int score = getDishScore();
		if(score>100)score=100;
		for(int i=0;i<RestaurantRate.datas.size();i++){
			if(score<RestaurantRate.datas.get(i).MinLimit){
				return i-1;
			}
		}
		return RestaurantRate.datas.size()-1;
	}

	public int getUnlockedMenuSum() {
		int sum = 0;
		for(int i=0;i<menuList.size();i++){
			Menu menu = menuList.get(i);
			if(menu.isUnlocked()){
				sum++;
			}
		}
		return sum;
	}

	/**
	 * Type codes 6 to 18 select a definition table. Any other code prints a message and returns
	 * null.
	 */
	public static ArrayList<FurnitureDefBean> getFurnitureDefList(int type){
		ArrayList<FurnitureDefBean> defs = null;

		switch(type){
			case 6:
				defs = F_TableDef.datas;
				break;
			case 7:
				defs = F_ChairDef.datas;
				break;
			case 8:
				defs = F_KitchenDef.datas;
				break;
			case 9:
				defs = F_ContainerDef.datas;
				break;
			case 10:
				defs = F_VendingDef.datas;
				break;
			case 11:
				defs = F_FloorDef.datas;
				break;
			case 12:
				defs = F_WallDef.datas;
				break;
			case 13:
				defs = F_DecoDef.datas;
				break;
			case 14:
				defs = F_WallDecoDef.datas;
				break;
			case 15:
				defs = R_IndoorDef.datas;
				break;
			case 16:
				defs = R_OutdoorDef.datas;
				break;
			case 17:
				defs = F_ShelfDef.datas;
				break;
			case 18:
				defs = P_MonthCardDef.datas;
				break;
			default:
				System.out.println("GameData错误的类型："+type);
		}
		return defs;
	}
	/**
	 * 获取家具定义数据
	 * @param type
	 * @param id
	 * @return
	 */
	public static FurnitureDefBean getFurnitureDef(int type,int id){

		ArrayList<FurnitureDefBean> defs = getFurnitureDefList(type);

		FurnitureDefBean defBean = null;
		if(defs!=null){
			for(int i=0;i<defs.size();i++){
				defBean = defs.get(i);
				if(defBean.Id == id){
					return defBean;
				}
			}
		}
		return null;
	}
	/**
	 * 33, 34 and 35 select a table; any other type returns null.
	 */
	public static ArrayList<DressDefBean> getCostomeDefList(int type) {
		ArrayList<DressDefBean> defs = null;
		if(type == 33){
			defs = C_DressDef.datas;
		}else if(type == 35){
			defs = C_FacewearDef.datas;
		}else if(type == 34){
			defs = C_HeadwearDef.datas;
		}
		return defs;
	}
	/**
	 * 获取服装定义数据
	 * @param type
	 * @param id
	 * @return
	 */
	public static DressDefBean getCostumeDef(int type,int id){
		if(type == 33){
			// Looks up by list position, not by the Id field as getFurnitureDef does. An id
			// outside the list throws IndexOutOfBoundsException.
			return C_DressDef.datas.get(id);
		}else if(type == 35){
			return C_FacewearDef.datas.get(id);
		}else if(type == 34){
			return C_HeadwearDef.datas.get(id);
		}else return null;

	}

	//所有家具（含餐厅地板）
	public int getFurnitureScore() {
		// Example: X=15, Y=14 gives rSum 7 and freeTileLimit 14. With 30 Expand_Restaurant rows,
		// the first 16 prices are summed. When expandCount is zero or negative, nothing is added.
		int rSum =
				(18 - this.restaurantXTileSum) +
						(18 - this.restaurantYTileSum);

		int freeTileLimit = rSum * 2;

		int expandCount = Expand_Restaurant.datas.size()-freeTileLimit;

		int fScore1 = 0;
		for(int i=0;i<expandCount;i++){
			fScore1+=Expand_Restaurant.datas.get(i).Price;
		}
		int fScore2 = 0;
		for(int i=0;i<storageFurnitureList.size();i++){
			StorageFurniture furniture = storageFurnitureList.get(i);
			// Items with useType 0 add nothing to the score.
			if(furniture.useType == 0){
				continue;
			}
			FurnitureDefBean def = getFurnitureDef(furniture.type,furniture.id);
			int fScore3 = 0;
			if(def!=null){
				// Currency 1 prices count per thousand with integer division, so 2500 gives 2.
				// Currency 2 counts at face value. Any other currency is skipped.
				if(def.CurrencyType == 1){
					fScore3 = def.Price/1000;
				}else if(def.CurrencyType == 2){
					fScore3 = def.Price;
				}else continue;
				fScore2 += fScore3;
			}
		}
		int sum = fScore1+fScore2;
		// The fourth-root curve flattens large sums. A sum of 10000 scores 50, and 160000 reaches
		// the cap of 100.
		int score = (int) Math.round(5*Math.pow(sum,0.25));
		return Math.min(score, 100);
	}

	public int getStaffScore(){
		int fScore = 0;

		ArrayList<UserStaff> staffs_copy = new ArrayList<UserStaff>();

		int i = 0;
		for(i=0;i<staffList.size();i++){
			staffs_copy.add(staffList.get(i));
		}
		for(i=0;i<staffs_copy.size();i++){
			UserStaff tmpStaff1 = staffs_copy.get(i);
			int maxSkill = Math.max(Math.max(tmpStaff1.getSpeed(),tmpStaff1.getCook()), tmpStaff1.getCharm());
			tmpStaff1.setStaffScore((staffBaseScore[tmpStaff1.getStarIndex()] * (tmpStaff1.getQuality() + 1 + tmpStaff1.getFavorabilityHeartSum()) +
					(tmpStaff1.getLevel() * 5)) * 10 + 10 * tmpStaff1.getPropLimit() + 5 * (tmpStaff1.getSpeed()+tmpStaff1.getCook()+tmpStaff1.getCharm()-maxSkill)
					+ (tmpStaff1.isSpecialAvatar()? 3500:0));
		}
		for(i=0;i<staffs_copy.size();i++){
			for(int k=i+1;k<staffs_copy.size();k++){
				UserStaff sta1 = staffs_copy.get(i);
				UserStaff sta2 = staffs_copy.get(k);
				if(sta1.getStaffScore()<sta2.getStaffScore()){
					staffs_copy.set(i, sta2);
					staffs_copy.set(k, sta1);
				}
			}
		}
		ArrayList<StorageCostume> costumes_copy = new ArrayList<StorageCostume>();
		for(i=0;i<storageCostumeList.size();i++){
			costumes_copy.add(storageCostumeList.get(i));
		}
		// getCostumeDef must return a definition for every stored costume, since CurrencyType is
		// read without a null check. Costumes are sorted by price, highest first.
		for(i=0;i<costumes_copy.size();i++){
			for(int k=i+1;k<costumes_copy.size();k++){
				StorageCostume dre1 = costumes_copy.get(i);
				StorageCostume dre2 = costumes_copy.get(k);
				DressDefBean def1 = getCostumeDef(dre1.type, dre1.id);
				DressDefBean def2 = getCostumeDef(dre2.type, dre2.id);
				int sum1 = 0;
				if(def1.CurrencyType == 1){
					sum1 = def1.Price/1000;
				}else if(def1.CurrencyType == 2){
					sum1 = def1.Price;
				}
				int sum2 = 0;
				if(def2.CurrencyType == 1){
					sum2 = def2.Price/1000;
				}else if(def2.CurrencyType == 2){
					sum2 = def2.Price;
				}
				if(sum1<sum2){
					costumes_copy.set(i, dre2);
					costumes_copy.set(k, dre1);
				}
			}
		}
		int staff_Top20_Score_Sum = 0;
		// Only the 20 highest-scoring staff count.
		for(i = 0;i<staffs_copy.size();i++){
			if(i>=20)break;
			UserStaff te = staffs_copy.get(i);
			int maxSkill = Math.max(Math.max(te.getSpeed(),te.getCook()), te.getCharm());
			int value =
					(staffBaseScore[te.getStarIndex()] * (te.getQuality() + 1 + te.getFavorabilityHeartSum()) +
					(te.getLevel() * 5)) * 10 + 10 * te.getPropLimit() + 5 * (te.getSpeed()+te.getCook()+te.getCharm()-maxSkill)
					+ (te.isSpecialAvatar()? 3500:0);
			staff_Top20_Score_Sum+=value;
		}
		int cost_Top20_Score_Sum = 0;
		for(i=0;i<costumes_copy.size();i++){
			if(i>=20)break;
			StorageCostume te = costumes_copy.get(i);
			// Only worn costumes among the 20 highest-priced count. A worn costume ranked below 20
			// adds nothing.
			if(te.staffUid!=-1){
				DressDefBean def1 = getCostumeDef(te.type, te.id);
				int sum1 = 0;
				if(def1.CurrencyType == 1){
					sum1 = def1.Price/1000;
				}else if(def1.CurrencyType == 2){
					sum1 = def1.Price;
				}
				cost_Top20_Score_Sum+=sum1;
			}
		}
		// 3.5 times the fourth root: a total of 10000 gives 35, and about 666400 reaches 100.
		fScore =
				(int)Math.round(3.5*Math.pow(staff_Top20_Score_Sum+cost_Top20_Score_Sum,0.25));
		return Math.min(fScore, 100);
	}

	public int getDishScore(){
		int fScore = 0;
		int sum1 = getUnlockedMenuSum();
		int sum2 = 0;
		for(int i=0;i<menuList.size();i++){
			Menu menu = menuList.get(i);
			if(menu.isUnlocked()){
				sum2 += menu.star*menu.star;
			}
		}
		// Each unlocked menu is worth 10 plus its star squared. Example: four menus with stars
		// 1,2,2,3 give 40+18=58, which scores 43. A sum of about 1733 or more reaches 100.
		int sum = sum1*10+sum2;
		fScore = (int)Math.round(15.5*Math.pow(sum,0.25));
		return Math.min(fScore, 100);
	}


	/**
	 * Same sum as getFurnitureScore, returned before the curve and the cap.
	 */
	public int getFurnitureScoreReal() {
		int rSum =
				(18 - this.restaurantXTileSum) +
						(18 - this.restaurantYTileSum);

		int freeTileLimit = rSum * 2;

		int expandCount = Expand_Restaurant.datas.size()-freeTileLimit;

		int fScore1 = 0;
		for(int i=0;i<expandCount;i++){
			fScore1+=Expand_Restaurant.datas.get(i).Price;
		}
		int fScore2 = 0;
		for(int i=0;i<storageFurnitureList.size();i++){
			StorageFurniture furniture = storageFurnitureList.get(i);
			if(furniture.useType == 0){
				continue;
			}
			FurnitureDefBean def = getFurnitureDef(furniture.type,furniture.id);
			int fScore3 = 0;
			if(def!=null){
				if(def.CurrencyType == 1){
					fScore3 = def.Price/1000;
				}else if(def.CurrencyType == 2){
					fScore3 = def.Price;
				}else continue;
				fScore2 += fScore3;
			}
		}
		int sum = fScore1+fScore2;

		return sum;
	}

	/**
	 * Same raw total as getStaffScore, before the curve and the cap. It also rewrites each staff's
	 * stored score.
	 */
	public int getStaffScoreReal() {
		int fScore = 0;

		ArrayList<UserStaff> staffs_copy = new ArrayList<UserStaff>();

		int i = 0;
		for(i=0;i<staffList.size();i++){
			staffs_copy.add(staffList.get(i));
		}
		for(i=0;i<staffs_copy.size();i++){
			UserStaff tmpStaff1 = staffs_copy.get(i);
			int maxSkill = Math.max(Math.max(tmpStaff1.getSpeed(),tmpStaff1.getCook()), tmpStaff1.getCharm());
			tmpStaff1.setStaffScore((staffBaseScore[tmpStaff1.getStarIndex()] * (tmpStaff1.getQuality()+1+tmpStaff1.getFavorabilityHeartSum()) +
					(tmpStaff1.getLevel() * 5)) * 10 + 10 * tmpStaff1.getPropLimit() + 5 * (tmpStaff1.getSpeed()+tmpStaff1.getCook()+tmpStaff1.getCharm()-maxSkill)
					+ (tmpStaff1.isSpecialAvatar()? 3500:0));
		}
		for(i=0;i<staffs_copy.size();i++){
			for(int k=i+1;k<staffs_copy.size();k++){
				UserStaff sta1 = staffs_copy.get(i);
				UserStaff sta2 = staffs_copy.get(k);
				if(sta1.getStaffScore()<sta2.getStaffScore()){
					staffs_copy.set(i, sta2);
					staffs_copy.set(k, sta1);
				}
			}
		}
		ArrayList<StorageCostume> costumes_copy = new ArrayList<StorageCostume>();
		for(i=0;i<storageCostumeList.size();i++){
			costumes_copy.add(storageCostumeList.get(i));
		}
		for(i=0;i<costumes_copy.size();i++){
			for(int k=i+1;k<costumes_copy.size();k++){
				StorageCostume dre1 = costumes_copy.get(i);
				StorageCostume dre2 = costumes_copy.get(k);
				DressDefBean def1 = getCostumeDef(dre1.type, dre1.id);
				DressDefBean def2 = getCostumeDef(dre2.type, dre2.id);
				int sum1 = 0;
				if(def1.CurrencyType == 1){
					sum1 = def1.Price/1000;
				}else if(def1.CurrencyType == 2){
					sum1 = def1.Price;
				}
				int sum2 = 0;
				if(def2.CurrencyType == 1){
					sum2 = def2.Price/1000;
				}else if(def2.CurrencyType == 2){
					sum2 = def2.Price;
				}
				if(sum1<sum2){
					costumes_copy.set(i, dre2);
					costumes_copy.set(k, dre1);
				}
			}
		}
		int staff_Top20_Score_Sum = 0;
		for(i = 0;i<staffs_copy.size();i++){
			if(i>=20)break;
			UserStaff te = staffs_copy.get(i);
			int maxSkill = Math.max(Math.max(te.getSpeed(),te.getCook()), te.getCharm());
			int value =
					(staffBaseScore[te.getStarIndex()] * (te.getQuality() + 1 + te.getFavorabilityHeartSum()) +
							(te.getLevel() * 5)) * 10 + 10 * te.getPropLimit() + 5 * (te.getSpeed()+te.getCook()+te.getCharm()-maxSkill)
							+ (te.isSpecialAvatar()? 3500:0);
			staff_Top20_Score_Sum+=value;
		}
		int cost_Top20_Score_Sum = 0;
		for(i=0;i<costumes_copy.size();i++){
			if(i>=20)break;
			StorageCostume te = costumes_copy.get(i);
			if(te.staffUid!=-1){
				DressDefBean def1 = getCostumeDef(te.type, te.id);
				int sum1 = 0;
				if(def1.CurrencyType == 1){
					sum1 = def1.Price/1000;
				}else if(def1.CurrencyType == 2){
					sum1 = def1.Price;
				}
				cost_Top20_Score_Sum+=sum1;
			}
		}
		fScore =
				staff_Top20_Score_Sum+cost_Top20_Score_Sum;
		return fScore;
	}

	/**
	 * Raw dish sum before the curve and the cap.
	 */
	public int getDishScoreReal() {
		int fScore = 0;
		int sum1 = getUnlockedMenuSum();
		int sum2 = 0;
		for(int i=0;i<menuList.size();i++){
			Menu menu = menuList.get(i);
			if(menu.isUnlocked()){
				sum2 += menu.star*menu.star;
			}
		}
		int sum = sum1*10+sum2;
		fScore = sum;
		return fScore;
	}


	/**
	 * n is 0-based on favorability, highest first. Returns null when n is not below the staff
	 * count. staffList keeps its order.
	 */
	public UserStaff getTopFavStaff(int n) {
		ArrayList<UserStaff> stafflist = new ArrayList<UserStaff>();
		for(int i=0;i<staffList.size();i++){
			stafflist.add(staffList.get(i));
		}
		for(int i=0;i<stafflist.size();i++){
			for(int k=i+1;k<stafflist.size();k++){
				UserStaff sta1 = stafflist.get(i);
				UserStaff sta2 = stafflist.get(k);
				if(sta1.getFavorabilityPoint()<sta2.getFavorabilityPoint()){
					stafflist.set(i, sta2);
					stafflist.set(k, sta1);
				}
			}
		}
		if(stafflist.size()>n){
			return stafflist.get(n);
		}
		return null;
	}

	/**
	 * The first menu becomes the initial best whatever its lock state. Later menus are compared
	 * only while the current best is unlocked. Ties on star go to the higher MenuDef price, looked
	 * up by list position id. An empty list returns null.
	 */
	public Menu getBestMenu() {
		 Menu bestMenu = null;
		for(int i=0;i<menuList.size();i++){
			Menu fMenu = menuList.get(i);
			if(bestMenu == null){
				bestMenu = fMenu;
				continue;
			}
			if(!bestMenu.isUnlocked())continue;
			if(bestMenu.star<fMenu.star){
				bestMenu = fMenu;
			}else if(bestMenu.star == fMenu.star){
				MenuDef.MenuDefBean best = MenuDef.datas.get(bestMenu.id);
				MenuDef.MenuDefBean check = MenuDef.datas.get(fMenu.id);
				if(best.Price<check.Price){
					bestMenu = fMenu;
				}
			}
		}
		return bestMenu;
	}

	public void setRateRewardGetted(int fId) {
		// fId must be 0 to 6 to fit the seven-slot rateReward.
		rateReward[fId] = true;
	}


	public void setLastRateCafeTime(long tt2) {
		lastRateCafeTime = tt2;
	}

	public void setBlockInfo(UserBlockStatusBean userBlockStatusBean) {
		// A null argument keeps the current block bean.
		if(userBlockStatusBean!=null)
		blockBean = userBlockStatusBean;
	}
	public UserBlockStatusBean getBlockInfo(){
		return blockBean;
	}

	public long getLastUseTime(long uid) {
		for(int i=0;i<furnitureCds.size();i++){
			FurnitureCDBean bean = furnitureCds.get(i);
			if(bean.uid == uid){
				return bean.time;
			}
		}
		// 0 means there is no cooldown record for this uid.
		return 0;
	}

	public long lastRateCafeTime;

}
