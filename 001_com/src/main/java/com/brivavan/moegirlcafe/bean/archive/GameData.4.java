package com.brivavan.moegirlcafe.bean.archive;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.ActivityBean;
import com.brivavan.moegirlcafe.bean.ContestInfoBean;
import com.brivavan.moegirlcafe.bean.ContestScoreBean;
import com.brivavan.moegirlcafe.bean.ExploreMap;
import com.brivavan.moegirlcafe.bean.GiftBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.StaffPieceBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.UserStatus;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore_AreaLv;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;
import com.brivavan.restaurant.Statics;
import java.util.ArrayList;

public class GameData extends SerializableBean implements MGC2UserLogger {

	public UserData userData = new UserData();
	public ArrayList<UserStaff> staffList = new ArrayList<UserStaff>();
	public ArrayList<Menu> menuList = new ArrayList<Menu>();

	private int[] staffStarScore = new int[] { 10, 20, 30, 90, 150, 300, 500 };


	public ArrayList<StorageCostume> storageCostumeList = new ArrayList<StorageCostume>();
	public ArrayList<StorageFurniture> storageFurnitureList = new ArrayList<StorageFurniture>();
	public ArrayList<GiftBean> gifts = new ArrayList<GiftBean>();
	public ArrayList<StaffPieceBean> pieces = new ArrayList<StaffPieceBean>();

	/** 探索 **/
	public ArrayList<ExploreMap> exploreMapExp = new ArrayList<ExploreMap>();
	/** 已知的特殊顾客 **/
	public ArrayList<SpCustomerRecord> foundSpCustomers = new ArrayList<SpCustomerRecord>();
	/** 活动 **/
	public ArrayList<ActivityBean> activities = new ArrayList<ActivityBean>();
	private int exchangeTriggerId;
	private int exchangeTriggerSum;

	private boolean[] collected = new boolean[0x200];

	/**
	 * Group and team stay -1 until setMyContestInfo is called.
	 */
	private int group = -1;
	private int team = -1;
	private ContestInfoBean contestInfoBean;
	/** My score **/
	private ContestScoreBean scoreBean;

	public int getRestaurantScore() {
	    int staffScore = 0 ;
	    int specialStaff = 0 ;
	    int specialStaffScore = 0 ;
	    int collectionSum = 0;
	    int costumeScore = 0;
	    int menuScore = 0;
	    int furnitureScore = 0;
	    int themeScore = 0;
	    
	    // Sorting works on this copy so staffList keeps its order, though setStaffScore still
	    // writes to the shared staff objects.
	    ArrayList<UserStaff> sl = new ArrayList<UserStaff>();
	    sl.addAll(staffList);
	    
	    // collected is a field reused on every call, so it is cleared first; stale flags from an
	    // earlier call would otherwise inflate the collection count.
	    for(int i = 0; i < collected.length; ++i)
	    	collected [i] = false;
	    	    
	    for(int i = 0; i < sl.size(); ++i) {
	      UserStaff s = sl.get(i) ;
	      // Star must be 1 to 7 to index staffStarScore, or this throws. Example: star 3, quality
	      // 2, hearts 1, level 10 gives (30 * 4 + 10) * 10 = 1300.
	      s.setStaffScore((staffStarScore[s.getStar() - 1 ] *(1 + s.getQuality() + s.getFavorabilityHeartSum()) + s.getLevel()) * 10) ;
	      if(s.isSpecialAvatar()) {
	        ++specialStaff ;
	        // A special staff id must be below 512, the array size. Two special staff with the
	        // same id each add to specialStaff but count once in the collection.
	        collected[s.getId()] = true;
	      }
	    }
	    
	    int collectSum = 0 ;
	    for(int i = 0; i < collected.length; ++i) {
	      if(collected[i]) {
	        ++collectSum ;
	      }
	    }
	    // Counts beyond the table are clamped to its last entry, so collectPts must not be empty.
	    collectionSum = collectSum >= Statics.collectPts.length? Statics.collectPts[Statics.collectPts.length - 1] : Statics.collectPts[collectSum] ;
	    
	    // sort staff by score, highest first
	    for(int i = 0; i < sl.size(); ++i) {
	      for(int j = i + 1; j < sl.size(); ++j) {
	        UserStaff si = sl.get(i) ;
	        UserStaff sj = sl.get(j) ;
	        if(si.getStaffScore() < sj.getStaffScore()) {
	          sl.set(i, sj) ;
	          sl.set(j, si) ;
	        }
	      }
	    }
	    
	    // Only the 50 highest-scored staff count.
	    for(int i = 0; i < sl.size() && i < 50; ++i) {
	      staffScore += sl.get(i).getStaffScore() ;
	    }
	    
	    specialStaffScore = specialStaff * 3500 ;
	    staffScore += specialStaffScore + collectionSum * 2;
	    
	    ArrayList<StorageCostume> scl = new ArrayList<StorageCostume>();
	    for(int i = 0; i < storageCostumeList.size(); ++i) {
	      scl.add(storageCostumeList.get(i)) ;
	    }
	    
	    // sort costumes by price value, highest first
	    for(int i = 0; i < scl.size(); ++i) {
	      for(int j = i + 1; j < scl.size(); ++j) {
	        StorageCostume csi = scl.get(i) ;
	        StorageCostume csj = scl.get(j) ;
	        DressDefBean ci = getCostumeDef(csi.type, csi.id);
	        DressDefBean cj = getCostumeDef(csj.type, csj.id);
	        // Currency 1 prices are divided by 1000 (25000 becomes 25), currency 2 counts in full,
	        // and any other currency counts as 0.
	        int crmbi = ci.CurrencyType==1?ci.Price / 1000 : ci.CurrencyType==2?ci.Price:0;
	        int crmbj = cj.CurrencyType==1?cj.Price / 1000 : cj.CurrencyType==2?cj.Price:0;
	        if(crmbi < crmbj) {
	          scl.set(i, csj);
	          scl.set(j, csi);
	        }
	      }
	    }
	    
	    
	    // Unworn costumes (staffUid -1) still take one of the 50 top-priced slots but add nothing.
	    for(int i = 0; i < scl.size() && i < 50; ++i) {
	      StorageCostume sci = scl.get(i) ;
	      if(sci.staffUid != -1) {
	        DressDefBean ci = getCostumeDef(sci.type, sci.id);
	        if(ci.CurrencyType==1) {
	        	costumeScore += ci.Price / 1000;
	        }
	        else if(ci.CurrencyType==2) {
	        	costumeScore += ci.Price;
	        }
	      }
	    }
	    
	    for(int i = 0; i < menuList.size(); ++i) {
	      Menu m = menuList.get(i);
	      if(m.isUnlocked() ) {
	        menuScore += 1000 + m.star * 800;
	      }
	    }
	    
	    
	    for(int i = 0; i < storageFurnitureList.size(); ++i) {
	      StorageFurniture sf = storageFurnitureList.get(i);
	      // Furniture with useType 0 adds nothing.
	      if(sf.useType == 0){
	    	  continue;
	      }

	      // Type 18 is scored from MonthCardPrice rounded and times 120; other types use the same
	      // currency rule as costumes, but currency 2 counts double.
	      if(sf.type != 18){
	    	  FurnitureDefBean fd = getFurnitureDefBean(sf);
		    	  
			  if(fd.CurrencyType == 2) {
				  furnitureScore += fd.Price * 2;
			  }
			  else if(fd.CurrencyType == 1)
				  furnitureScore += fd.Price / 1000;
	      }else{
	    	  FurnitureDefBean fd = getFurnitureDefBean(sf);
	    	  furnitureScore += Math.round(fd.MonthCardPrice) * 120;
	      }
	    }
		
	    
	    int ml = getMasterLevel();
	    // Master level 5 gives 6 * 5 * 10000 = 300000.
	    int masterScore = (ml + 1) * ml * 10000;
	    
	    themeScore = Theme.getThemeCollectionSum(this) *15000 ;
	    
	    int vip = getVipLevel();

	    
	    // vip is cast before dividing, so vip 3 gives a factor of 1.6 rather than 1.
	    float vc = 1f + (float)vip / 5;
	    
	    // Each part is cut to int on its own, so the total can be a few points below scaling the
	    // sum once.
	    return (int)(staffScore * vc * 0.55f) + (int)(costumeScore * vc * 0.55f) + (int)(menuScore * vc * 0.55f) + (int)(furnitureScore * vc * 0.55f)
	            + (int)(masterScore * vc * 0.55f) + (int)( themeScore * vc * 0.55f) ;
	}

	public StorageCostume getCostume(long uid) {
		for (int i = 0; i < storageCostumeList.size(); i++) {
			StorageCostume c = storageCostumeList.get(i);
			if (c.uid == uid) {
				return c;
			}
		}
		return null;
	}

	public void addCostume(StorageCostume c) {
		storageCostumeList.add(c);
	}

	public void addCostumes(ArrayList<StorageCostume> list) {
		storageCostumeList.addAll(list);
	}


	public void setUserStats(UserStatus us) {
		userData.userStatus = us;
	}

	/**
	 * Unlike getExploreMapExp, this adds and returns a new zero-exp entry when the area is absent.
	 */
	public ExploreMap getExploreMap(int areaId) {
		for (int i = 0; i < exploreMapExp.size(); i++) {
			ExploreMap m = exploreMapExp.get(i);
			if (m.mapId == areaId) {
				return m;
			}
		}
		ExploreMap m = new ExploreMap(areaId, 0);
		exploreMapExp.add(m);
		return m;
	}

	public int getExploreMapLevel(int areaId) {
		return getExploreMapLevelFromExp(areaId, getExploreMapExp(areaId));
	}

	public int getExploreMapExp(int areaId) {
		for (int i = 0; i < exploreMapExp.size(); i++) {
			ExploreMap m = exploreMapExp.get(i);
			if (m.mapId == areaId) {
				return m.mapExp;
			}
		}
		return 0;
	}

	/**
	 * Returns the first level whose AreaEXP threshold for this area exceeds exp; areaId must index
	 * AreaEXP, and an empty table returns -1.
	 */
	public int getExploreMapLevelFromExp(int areaId, int exp) {
		for (int i = 0; i < Explore_AreaLv.datas.size(); i++) {
			if (exp < Explore_AreaLv.datas.get(i).AreaEXP[areaId]) {
				return i;
			}
		}
		return Explore_AreaLv.datas.size() - 1;
	}

	public ArrayList<SpCustomerRecord> getUnlockedSpCustomer(int placeId) {
		ArrayList<SpCustomerRecord> ret = new ArrayList<SpCustomerRecord>();
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			if (foundSpCustomers.get(i).placeId == placeId) {
				ret.add(foundSpCustomers.get(i));
			}
		}
		return ret;
	}

	public void addNewUnlockedSpCustomer(SpCustomerRecord uspc) {
		foundSpCustomers.add(uspc);
	}

	public ArrayList<SpCustomerRecord> getUnlockedSpCustomers() {
		ArrayList<SpCustomerRecord> ret = new ArrayList<SpCustomerRecord>();
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			SpCustomerRecord r = foundSpCustomers.get(i);
			if (r.isUnlocked()) {
				// Customers 86 to 89 are left out even when unlocked.
				if (r.customerId == 86 || r.customerId == 87 || r.customerId == 88 || r.customerId == 89) {
					continue;
				}
				ret.add(r);
			}

		}
		return ret;
	}

	public SpCustomerRecord getSpCustomerRecord(int customerId) {
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			if (foundSpCustomers.get(i).customerId == customerId) {
				return foundSpCustomers.get(i);
			}
		}
		return null;
	}

	public SpCustomerRecord getSpCustomerRecordByAnim(int animId) {
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			// Every stored customerId must be a valid index into StaffDef.datas.
			if (StaffDef.datas.get(foundSpCustomers.get(i).customerId).SPAnimIndex == animId) {
				return foundSpCustomers.get(i);
			}
		}
		return null;
	}

	public GiftBean getGift(int id) {
		for (int i = 0; i < gifts.size(); i++) {
			GiftBean g = gifts.get(i);
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	/**
	 * Amounts merge by id; a new entry copies id and sum, so the passed bean is never stored.
	 */
	public void addGift(GiftBean gift) {
		for (int i = 0; i < gifts.size(); i++) {
			GiftBean g = gifts.get(i);
			if (g.id == gift.id) {
				g.sum += gift.sum;
				return;
			}
		}
		GiftBean g = new GiftBean();
		g.id = gift.id;
		g.sum = gift.sum;
		gifts.add(g);
	}

	public void addGift(int giftId) {
		for (int i = 0; i < gifts.size(); i++) {
			GiftBean g = gifts.get(i);
			if (g.id == giftId) {
				g.sum++;
				return;
			}
		}
		GiftBean g = new GiftBean();
		g.id = giftId;
		g.sum = 1;
		gifts.add(g);
	}

	/**
	 * Returns false when the gift is absent or already at zero; an entry is removed once it
	 * reaches zero.
	 */
	public boolean subGift(int giftId) {
		for (int i = 0; i < gifts.size(); i++) {
			GiftBean g = gifts.get(i);
			if (g.id == giftId && g.sum > 0) {
				g.sum--;
				if (g.sum <= 0) {
					gifts.remove(i);
				}
				return true;
			}
		}
		return false;
	}

	public void addStaffPiece(int staffId, int sum) {
		// Ids past the staff table are ignored silently; negative ids are not checked.
		if (staffId >= StaffDef.datas.size()) {
			return;
		}
		for (int i = 0; i < pieces.size(); i++) {
			StaffPieceBean p = pieces.get(i);
			if (p.id == staffId) {
				p.sum += sum;
				return;
			}
		}
		pieces.add(new StaffPieceBean(staffId, sum));
	}

	public StaffPieceBean getStaffPiece(int staffId) {
		for (int i = 0; i < pieces.size(); i++) {
			StaffPieceBean p = pieces.get(i);
			if (p.id == staffId) {
				return p;
			}
		}
		return null;
	}

	public int getCheckInDaySum() {
		int i = 0;
		// Counts '1' characters only; checkin_status must not be null.
		for (int s = 0; s < userData.checkin_status.length(); s++) {
			if (userData.checkin_status.charAt(s) == '1') {
				i++;
			}
		}
		return i;
	}

	public ActivityBean getActivity(int id) {
		for (int i = 0; i < activities.size(); i++) {
			if (activities.get(i).id == id) {
				return activities.get(i);
			}
		}
		return null;
	}

	/**
	 * A duplicate activity id is rejected with a message on stderr and the list is left unchanged.
	 */
	public void addActivity(ActivityBean activityBean) {
		for (int i = 0; i < activities.size(); i++) {
			if (activities.get(i).id == activityBean.id) {
				System.err.println("此活动已经领取了！！不可重复领取！！");
				return;
			}
		}
		activities.add(activityBean);
	}

	public int getExchangeTriggerId() {
		return exchangeTriggerId;
	}

	public int getExchangeTriggerSum() {
		return exchangeTriggerSum;
	}

	public void setMyContestInfo(ContestInfoBean cof, int group, int team) {
		this.contestInfoBean = cof;
		this.group = group;
		this.team = team;
	}

	public int getContestGroup() {
		return group;
	}

	public int getContestTeam() {
		return team;
	}

	public ContestInfoBean getContestInfoBean() {
		return contestInfoBean;
	}

	public void setMyContestScoreBean(ContestScoreBean csb) {
		this.scoreBean = csb;
	}

	public ContestScoreBean getContestScoreBean() {
		return scoreBean;
	}
	
	public long callMonitorL(int type, int payType, int payValue, long value) {
		return callMonitorL(type, payType, payValue, value, false);
	}
	
	public long callMonitor(int type, int payType, int payValue, long value) {
		return callMonitor(type, payType, payValue, value, false );
	}
	
	/**
	 * payValue is narrowed to int, so values outside int range lose their high bits.
	 */
	public long callMonitorL(int type, int payType, long payValue, long value, boolean bivable) {
		return callMonitor(type, payType, (int)payValue, value, bivable);
	}
	
	public long callMonitor(int type, int payType, int payValue, long value, boolean bivable) {
		return callMonitor(-1, type, payType, payValue, value, bivable);
	}
}
