package com.brivavan.restaurant.user;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.AchievementBean;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.AchievementDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ChairDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ContainerDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_DecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_FloorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_KitchenDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_TableDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_VendingDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FoodTruckDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterTaskDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_MonthCardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_IndoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Cook;
import com.brivavan.restaurant.map.obj.person.Promoter;
import com.brivavan.restaurant.map.obj.person.Rester;
import com.brivavan.restaurant.map.obj.person.Waiter;
import com.brivavan.restaurant.ui.dialog.AchievementMessage;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class UserBean {
	public ArrayList<StaffBean> staffList=new ArrayList<StaffBean>();

	public Map SRMap;
	public GameData gameData;
	public MGC2MapManager mm;
	public boolean staffIconSpecial;
	private boolean isMyFollow;
	public StaffFlowerBean bean;
	public Map map;
	
	public void refreshMissionStatus(boolean alwaysRefreashUserCustomerSum){
		
		int sum=gameData.updateMission(gameData.getRestaurantLevel(),gameData.getUserSource(),getCurrTimeMM(),false);
		// Lists are rebuilt only when updateMission reports changes, unless the caller forces it.
		if(sum>0||alwaysRefreashUserCustomerSum){
			mm.missionMenu.missionIconList.initData();
			// initData rebuilds the list, so the selected index is saved first and restored after.
			int idx=mm.missionDialog.missionIconList2.getSelectedItem();
			mm.missionDialog.missionIconList2.initData();
			mm.missionDialog.missionIconList2.selectItem(idx);
			mm.missionDialog.missionList.initData();
			
			gameData.refreshTotalMonitors(getCurrTimeMM(),false);
		}
	}

	public void refreshAchievementStatus(){
		AchievementBean g=null;
		AchievementDef.AchievementDefBean bean=null;
		int count=0;
		for(int i=0;i<gameData.achievements.size();i++){
			g=gameData.achievements.get(i);
			bean=AchievementDef.datas.get(g.id);
			// The flag is cleared before the notice is shown, so each finished achievement is
			// announced once.
			if(g.isNewFinishedAchievement()){
				g.setNewFinishedAchievement(false);
				AchievementMessage.showNotify(mm.achievement.getAction(0).getFrame(bean.IconID), 1, Lan.info[0][104].replace("{0}", bean.Name[Lan.TYPE]));
			}
			// Counts achievements with status 1 whose value has reached the target. One gated by
			// UnlockID counts only once that achievement has status 2.
			if(g.status==1&&g.value>=bean.Value){
				boolean show=bean.Visible||g.value>=bean.Value;
				if(bean.UnlockID!=-1){
					if(mm.user.gameData.getAchievement(bean.UnlockID).status!=2){
						show=false;
					}
				}
				if(show){
					count++;
				}
			}
		}
		mm.businessContentMenu.setUnread(0, count);
		// The enter menu shows the content menu's total, so this must run after setUnread above.
		mm.businessEnterMenu.setUnread(0, mm.businessContentMenu.getAllUnreadSum());
	}
	public void refreshMasterAchievementStatus(){
		// With no master and a level below 50, the master badge is forced to zero.
		if(!gameData.masterBean.haveMaster()&&gameData.getRestaurantLevel()<50){
			mm.masterMenu.setUnread(0, 0);
		}else{
			AchievementBean g=null;
			MasterTaskDef.MasterTaskDefBean bean=null;
			int count=0;
			for(int i=0;i<gameData.masterBean.masterAchievements.size();i++){
				g=gameData.masterBean.masterAchievements.get(i);
				bean=MasterTaskDef.datas.get(g.id);
				if(g.status==1&&g.value>=bean.Value){
					boolean show=true;
					if(bean.UnlockID!=-1){
						if(mm.user.gameData.masterBean.getMasterAchievement(bean.UnlockID).status!=2){
							show=false;
						}
					}
					if(gameData.masterBean.isMaster()&&bean.Type!=2&&g.status==0){
						show=false;
					}
					if(!gameData.masterBean.isMaster()&&bean.Type==2&&g.status==0){
						show=false;
					}
					if(show){
						count++;
					}
				}
			}
			mm.masterMenu.setUnread(0, count);
		}
		
	}
	
	public boolean favorNotFull(int uid){
		SpCustomerRecord sp=gameData.getSpCustomerRecord(uid);
		// A customer with no record is treated as full.
		if(sp==null){
			return false;
		}
		return sp.favorability<Statics.FAVOR_MAX;
	}
	public boolean vipGiftGetted(int level){
		// Level 0 or below counts as already received. Level n reads index n-1, so level 1 reads
		// index 0.
		if(level<=0){
			return true;
		}
		if(gameData.userData.vip_reward_new[level-1]){
			return true;
		}
		return false;
	}
	
	public int getFreeFlowerSum(){
		return gameData.userData.userStatus.send_free_flower_available_sum;
	}
	
	/**
	 * 设置员工职能
	 * @param type
	 */
	public void setWorkType(long uid, int type){
		// Only the first staff with this uid is changed. An unknown uid does nothing.
		for (int i = 0; i < staffList.size(); i++) {
			StaffBean staffBean = staffList.get(i);
			if(staffBean.getUid()==uid){
				staffBean.setWorkType(type);
				return;
			}
		}
	}
	
	public boolean isMyFollow(){
		
		// A theme account is never followed, even under the developer id.
		if(isThemeAccount(getUserId())){
			return false;
		}
		
		return (isMyFollow||getUserId()==Statics.DEVELOPER_USER_ID);
	}
	
	public boolean isMyFollow(int userId){
		if(isThemeAccount(getUserId())){
			return false;
		}
		
		// The developer id always counts as followed, without a search.
		if(userId==Statics.DEVELOPER_USER_ID){
			return true;
		}
		for(int i=0;i<follow.size();i++){
			if(follow.get(i).getUserId()==userId){
				return true;
			}
		}
		
		return false;
	}
	
	public void setMyFollow(boolean isMyFollow) {
		this.isMyFollow = isMyFollow;
	}
	
	public ArrayList<UserInfoBean> follow=new ArrayList<UserInfoBean>();
	public void reload(GameData data){
		gameData.userData.load(data.userData);
		// Only dishes already held locally get their sums updated. Dishes present only in data are
		// ignored.
		for (int i = 0; i < gameData.storageDishList.size(); i++) {
			StorageDish dish=gameData.storageDishList.get(i);
			StorageDish d1=data.getStorageDish(dish.uid);
			if(d1!=null){
				dish.setSum(d1.getSum());
			}
			
		}
		for (int i = 0; i < data.staffList.size(); i++) {
			UserStaff ud1=data.staffList.get(i);
			StaffBean sb=getStaff(ud1.getUid());
			if(sb==null){
				addStaff(ud1, false);
			}else{
				// When the work type changes, the staff's sprite is removed from both maps and one
				// matching the new type is spawned. A type other than 2, 1, 5, 3 or 7 leaves the
				// staff with no sprite.
				boolean worktypeChanged=(ud1.getWorkType()!=sb.getWorkTypeOnShow());
				if(worktypeChanged){
					map.spriteManager.removeStaff(ud1.getUid());
					SRMap.spriteManager.removeStaff(ud1.getUid());
					sb.setWorkType(ud1.getWorkType());
					if(ud1.getWorkType()==2){
						Waiter waiter=new Waiter(mm, mm.user.map ,sb);
						mm.user.map.spriteManager.addPerson(waiter);
						waiter.startWorkflow();
					}else if(ud1.getWorkType()==1
							||ud1.getWorkType()==5){
						long fid=sb.getUserStaff().getFurnitureUid();
						Kitchen k=null;
						if(fid!=-1){
							Furniture f=mm.user.map.furnitureManager.getFurniture(fid);
							if(f!=null&&f instanceof Kitchen){
								k=(Kitchen) f;
							}
						}
						// The stored kitchen is reused only if it is a Kitchen with no cook.
						// Otherwise any free kitchen is taken, and if there is none, no cook is
						// spawned.
						if(k==null||k.myCook!=null){
							k=Map.findFreeKitchen(mm.user.map);
						}
						if(k!=null){
							Cook cook=new Cook(mm, mm.user.map, sb);
							mm.user.map.spriteManager.addPerson(cook);
							cook.startWorkflow(k);
						}
					}else if(ud1.getWorkType()==3){
						Promoter cook=new Promoter(mm,mm.user.map, sb);
						mm.user.map.spriteManager.addPerson(cook);
						cook.startWorkflow();
					}else if(ud1.getWorkType()==7){
						// Type 7 staff live on SRMap, not on the main map.
						Rester rester=new Rester(mm,mm.user.SRMap, sb);
						mm.user.SRMap.spriteManager.addPerson(rester);
						rester.startWorkflow();
					}
				}
				
				// The new record is loaded only after the work type compare and the kitchen
				// lookup, so the furniture uid read above is still the previous one.
				sb.getUserStaff().load(ud1);
			}
			
		}
	}
	public void drawIcon(Graphics g,int iconType,int id,float x,float y,float sc){
		drawIcon(g, iconType, id, x, y, sc, sc);
	}
	public void drawIcon(Graphics g,int iconType,int id,float x,float y,float scx,float scy){
		drawIcon(g, iconType, id, x, y, scx, scy, 0, true);
	}
	
	public void drawIcon(Graphics g,int type,int id,float x,float y,float scx,float scy,float rot,boolean ud){
		// Negative ids are clamped to 0, so the id>=0 checks below always pass.
		if(id<0){
			id=0;
		}
		
		// Every draw path sits in this try. A missing resource throws and is swallowed, so nothing
		// is drawn.
		try{
			//这些类型从mm.furnitureIcon中绘制
			int[] map_dress_relation=new int[]{6,7,8,9,10,17,11,12,13,18,14,15,16};
			//这些类型从mm.dressIcon中对应的动作绘制
			int[] map_dress_relation_type=new int[]{33,34,35};
			// Parallel to map_dress_relation_type: 33 maps to 1, 34 to 2, 35 to 3. Both arrays
			// must keep the same length.
			int[] dress_relation_type=new int[]{1,2,3};
			
			boolean isDress_map=false;
			if(id>=0){
				for (int i = 0; i < map_dress_relation.length; i++) {
					if(type==map_dress_relation[i]){
						isDress_map=true;
						break;
					}
				}
			}
			int dress_tpye=-1;
			boolean isDress_tpye=false;
			if(id>=0){
				for (int i = 0; i < map_dress_relation_type.length; i++) {
					if(type==map_dress_relation_type[i]){
						isDress_tpye=true;
						dress_tpye=dress_relation_type[i];
						break;
					}
				}
			}
			
			// Type 18 is also in map_dress_relation, but it is caught here first and uses
			// MonthCardType as the action instead of id.
			if(type==18){//MonthCard
				FurnitureDefBean fnd=P_MonthCardDef.datas.get(id);
				// Each branch checks the action or frame count before drawing, and silently draws
				// nothing when id is out of range.
				if(mm.furnitureIcon.length>type&&mm.furnitureIcon[type].getActionSum()>fnd.MonthCardType){
					mm.furnitureIcon[type].getAction(fnd.MonthCardType).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(isDress_map){
				if(mm.furnitureIcon.length>type&&mm.furnitureIcon[type].getActionSum()>id){
					mm.furnitureIcon[type].getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(isDress_tpye){
				try {
					if(mm.dressIcon.getActionSum()>dress_tpye&&mm.dressIcon.getAction(dress_tpye).frames.length>id){
						mm.dressIcon.getAction(dress_tpye).getFrame(id).paintFrame(g, x, y, rot, ud, scx, scy);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return;
			}else if(type==37){
				mm.staffIconRect.getAction(9).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				if(mm.staffIcon.getAction(0).frames.length>id){
					mm.staffIcon.getAction(0).getFrame(id).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				mm.staffIconRect.getAction(9).getFrame(1).paintFrame(g, x, y, rot, ud, scx, scy);
				return;
			}else if(type==36){
				CPerson.setEmo(mm.body,-1,false);
				// staffIconSpecial affects only the next draw. It is reset below.
				mm.body.setCurrScheme((staffIconSpecial?6:2),id);
				// Ids 86, 87 and 88 skip the gender cover.
				if(!staffIconSpecial&&id!=86&&id!=87&&id!=88){
					mm.body.coverScheme(3, StaffDef.datas.get(id).Gender);
				}
				mm.body.setScale(0.5f);
				mm.body.paint(g, x,y);
				// mm.body is shared, so its scale is reset to 1 after drawing at half size.
				mm.body.setScale(1);
				staffIconSpecial=false;
				return;
			}else if(type==32){
				if(mm.giftIcon.getActionSum()>id){
					// Gift and potion icons are drawn at 1.5 times the requested scale. Menu icons
					// are drawn at 0.8 times.
					mm.giftIcon.getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx*1.5f, scy*1.5f);
				}
				return;
			}else if(type==31){
				if(mm.expBookIcon.getActionSum()>id){
					mm.expBookIcon.getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(type==40){
				if(mm.potionIcon.getActionSum()>id){
					mm.potionIcon.getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx*1.5f, scy*1.5f);
				}
				return;
			}else if(type==19){
				if(mm.vehicleIcon.getActionSum()>id){
					mm.vehicleIcon.getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
				
			}else if(type==38){
				if(mm.catIcon.getActionSum()>id){
					mm.catIcon.getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(type==28){
				if(mm.cardIcon.getActionSum()>id){
					mm.cardIcon.getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(type==29){
				if(mm.giftPkgIcon.getActionSum()>id){
					mm.giftPkgIcon.getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(type==41||type==21){
				if(mm.menuIcon.getFrameSum()>id){
					mm.menuIcon.getFrame(id).paintFrame(g, x, y, rot, ud, scx*0.8f, scy*0.8f);
				}
				return;
			}else if(type==42){
				if(mm.mainMaterialIcon.getActionSum()>id){
					mm.mainMaterialIcon.getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(type==43){
				if(mm.auxiMaterialIcon.getActionSum()>id){
					mm.auxiMaterialIcon.getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(type==56){
				// The bound here is the FoodTruckDef count, not the frame count of action 38.
				if(FoodTruckDef.datas.size()>id){
					mm.dialog.getAction(38).getFrame(id).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(type==5){
				// Types 5 and 39 use id as the frame within action type. The fallback below always
				// uses frame 0.
				if(mm.rewardIcon.getActionSum()>type){
					mm.rewardIcon.getAction(type).getFrame(id).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(type==39){
				if(mm.rewardIcon.getActionSum()>type){
					mm.rewardIcon.getAction(type).getFrame(id).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(type==54){
				if(mm.staffIcon.getAction(0).frames.length>id){
					// The background frames are drawn at double scale around the staff face.
					mm.staffIcon.getAction(1).getFrame(0).paintFrame(g, x, y, rot, ud, scx*2, scy*2);
					mm.staffIcon.getAction(0).getFrame(id).paintFrame(g, x, y, rot, ud, scx, scy);
					mm.staffIcon.getAction(1).getFrame(1).paintFrame(g, x, y, rot, ud, scx*2, scy*2);
				}
				return;
			}else if(type==57){
				int typdx=47;
				// Language 0 uses action 47. Every other language uses action 48.
				if(Lan.TYPE!=0){
					typdx=48;
				}
				mm.dialog.getAction(typdx).getFrame(id).paintFrame(g, x, y, rot, ud, scx, scy);
				return;
			}
			
			
			//其他类型使用奖励图标
			if(mm.rewardIcon.getActionSum()>type){
				mm.rewardIcon.getAction(type).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
			}
		}catch (Exception e) {}
	}
	//0 家具 1 餐厅室内外 2 地板、装饰与墙壁
	public ArrayList<FurnitureDefBean> getNewFurnitureData(int typ){
		ArrayList<FurnitureDefBean> list=new ArrayList<FurnitureDefBean>();
		
		ArrayList<ArrayList> chainData=new ArrayList<ArrayList>();
		ArrayList d1=new ArrayList();
		d1.add(F_TableDef.datas);
		d1.add(F_ChairDef.datas);
		d1.add(F_ContainerDef.datas);
		d1.add(F_KitchenDef.datas);
		d1.add(F_VendingDef.datas);
		chainData.add(d1);
		
		ArrayList d2=new ArrayList();
		d2.add(R_IndoorDef.datas);
		d2.add(R_OutdoorDef.datas);
		chainData.add(d2);
		
		ArrayList d3=new ArrayList();
		d3.add(F_FloorDef.datas);
		d3.add(F_DecoDef.datas);
		d3.add(F_WallDef.datas);
		d3.add(F_WallDecoDef.datas);
		chainData.add(d3);
		
		
		// Results come group by group, in list order, keeping only beans with New set.
		for (int j = 0; j < chainData.get(typ).size(); j++) {
			ArrayList dd=(ArrayList) chainData.get(typ).get(j);
			for (int i = 0; i < dd.size(); i++) {
				FurnitureDefBean b=(FurnitureDefBean) dd.get(i);
				if(b.New==true){
					list.add(b);
				}
			}
		}
		return list;
	}
	
	public boolean isTutFinished(String id){
		for (int i = 0; i < gameData.finishedTut.size(); i++) {
			if(id.equals(gameData.finishedTut.get(i))){
				return true;
			}
		}
		return false;
	}

	/**
	 * The earth radius in kilometres, so getDistance returns kilometres.
	 */
	private static double EARTH_RADIUS = 6378.137;
	
	/**
     * 计算两地距离（公里）
     * @param lat1 纬度1
     * @param lon1 经度1
     * @param lat2 纬度2
     * @param lon2 经度2
     * @return
     */
    public double getDistance(double lat1,double lon1,double lat2, double lon2){    
       double radLat1 = rad(lat1);    
       double radLat2 = rad(lat2);    
       double a = radLat1 - radLat2;    
       double b = rad(lon1) - rad(lon2);    
       // Haversine formula: the angular distance in radians between the two points, from the
       // differences of latitude and longitude.
       double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2), 2)
        + Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2), 2)));    
       // Rounds to four decimal places, so 1.23456789 km becomes 12345.6789, then 12346, then
       // 1.2346.
       s = Math.round(s * EARTH_RADIUS*10000 ) / 10000.0;
       return s;
    }

    public ArrayList<StaffBean> borrowedStaffList=new ArrayList<StaffBean>();
    /**
     * Matches by uid against borrowed staff only, not staffList.
     */
    public boolean isBorrowedByMe(long uid) {
		for (int i = 0; i < borrowedStaffList.size(); i++) {
			StaffBean staffBean = borrowedStaffList.get(i);
			if(staffBean.getUid()==uid){
				return true;
			}
		}
		return false;
	}
    public StaffBean getBorrowedStaff(long uid) {
		for (int i = 0; i < borrowedStaffList.size(); i++) {
			StaffBean staffBean = borrowedStaffList.get(i);
			if(staffBean.getUid()==uid){
				return staffBean;
			}
		}
		return null;
	}
}
