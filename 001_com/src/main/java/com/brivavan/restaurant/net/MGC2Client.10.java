package com.brivavan.restaurant.net;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffGrads;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.CookingIsCompleteRequest;
import com.brivavan.moegirlcafe.cmd.logic.CookingIsCompleteResponse;
import com.brivavan.moegirlcafe.cmd.logic.CookingRequest;
import com.brivavan.moegirlcafe.cmd.logic.CookingResponse;
import com.brivavan.moegirlcafe.cmd.logic.MoveDishRequest;
import com.brivavan.moegirlcafe.cmd.logic.MoveDishResponse;
import com.brivavan.moegirlcafe.cmd.logic.SubDishRequest;
import com.brivavan.moegirlcafe.cmd.logic.UpdateDishResponse;
import com.brivavan.moegirlcafe.sequence.CookingSequence;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.event.task.CookingTask;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.map.obj.person.Cook;
import com.brivavan.restaurant.ui.dialog.NotifyMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StorageDishBean;
import java.util.ArrayList;

public class MGC2Client implements DynamicResDownloader,DynamicResLoader{

	public static MGC2Client instance;
	public MGC2MapManager mm;
	public CommonUserBean bean;
	public UserBean user;
	public MGC2DeviceHandler handler;

	public void startCook(Kitchen kitchen,DishBean dish, Cook cook, int crisper, float finalHP, boolean speedup, float worldX,float worldY, Callback callback){
		MGC2Main.instance.handler.notifyEvents("dish_cook");
		// Star levels start at 1, so a 1-star cook reads entry 0.
		final StaffGrads.StaffGradsBean starBean = StaffGrads.datas.get(cook.getStar()-1);
		// The uid starts at 0 and is replaced by the server-assigned uid on success.
		CookingSequence sequence = new CookingSequence(0L,dish.getDishId(),cook.staffBean.getUid(),kitchen.storageBean.uid,dish.getStar(),UserBean.getCurrTimeMM(),starBean.BaseEvaluate,cook.staffBean.getCook(),crisper,finalHP,speedup);
		final NettyCallback nettyCallback = new NettyCallback() {

			@Override
			public void callback(Object obj) {
				final CookingResponse res = (CookingResponse) obj;
				if(res.code==1000){
					int ap = kitchen.menu.getAPCost();
					boolean levelUp = cook.staffBean.getUserStaff().addExp(ap,false,false);
					cook.staffBean.getUserStaff().setEnergy(res.energy);
					cook.staffBean.getUserStaff().setSpeed(res.speed);
					cook.staffBean.getUserStaff().setCook(res.cook);
					cook.staffBean.getUserStaff().setCharm(res.charm);
					if(levelUp){
						cook.addAnimationBack(Animation.newObject(Sys.spriteRoot+"Effects", 21, cook.x, cook.y));
						cook.addAnimationFront(Animation.newObject(Sys.spriteRoot+"Effects", 22, cook.x, cook.y));
						cook.addAnimationFront(Animation.newObject(Sys.spriteRoot+"Effects", 24, cook.x, cook.y));
					}
					sequence.uid = res.uid;
					// When the server reports the dish as already finished, completion is checked
					// after a fixed 3000 ms instead of the dish's cook time.
					if(res.finish){
						cook.staffBean.getUserStaff().lastGT = UserBean.getCurrTimeMM();
						final CookingTask newTask = new CookingTask();
						newTask.startTime = 0;
						newTask.finishTime = UserBean.getCurrTimeMM()+3000;
						newTask.sequence = sequence;
						newTask.kitchen = kitchen;

						newTask.setFinishCallback(new Callback() {
							@Override
							public void callback(int type) {
								checkDishFinish(newTask);
							}
						});
						user.events.add(newTask);
						kitchen.cookingTask=newTask;
						MGC2MapManager.addAnimationNormal(Animation.newObject("Effects", 52, kitchen.x, kitchen.y-kitchen.height));
					}else{
						final CookingTask newTask = new CookingTask();
						newTask.startTime = UserBean.getCurrTimeMM();
						newTask.finishTime = newTask.startTime+dish.getCookTimeMM();
						newTask.sequence = sequence;
						newTask.kitchen = kitchen;

						newTask.setFinishCallback(new Callback() {
							@Override
							public void callback(int type) {
								checkDishFinish(newTask);
							}
						});
						user.events.add(newTask);
						kitchen.cookingTask=newTask;
					}
					if(res.moreDish){
						sequence.moreDish = true;
					}
					// Sequence and tasks are recorded before the caller hears success (0). Every
					// failure code reports 1.
					user.gameData.addCookSequence(sequence);
					callback.callback(0);
					user.callMonitor(15, dish.getId(), 1);//Mission
					user.callMonitor(115, cook.staffBean.getId(), cook.staffBean.getLevel());
					user.callMonitor(116, cook.staffBean.getId(), cook.staffBean.getCharm());
					user.callMonitor(117, cook.staffBean.getId(), cook.staffBean.getCook());
					user.callMonitor(118, cook.staffBean.getId(), cook.staffBean.getSpeed());
				}else{
					// Code 2 relocks the menu, codes 3 and 4 resync staff work types, and code 5
					// refreshes the cook's energy.
					if(res.code == 2){
						dish.getMenu().unlocked = false;
					}else if(res.code == 3){
						syncAllStaffWorkType();
					}else if(res.code == 4){
						syncAllStaffWorkType();
					}else if(res.code == 5){
						cook.staffBean.getUserStaff().setEnergy(res.energy);
					}else {
						int code = res.code;
					}
					callback.callback(1);
				}
				removeStrongRef(this);
			}
		};
		
		// Registered before sending and released at the end of every response path. If building or
		// sending throws, the caller's callback is not invoked.
		addStrongRef(nettyCallback);
		
		try {
			final CookingRequest request = new CookingRequest(nettyCallback.callbackId, user.getUserId(), sequence, worldX, worldY);
			byte[] data = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, data, nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server whether a cooking sequence is done. On code 0 it reschedules itself to fire
	 * after the server's remaining time (differenceTime, ms).
	 */
	public void checkDishFinish(final CookingTask task){
		final CookingSequence sequence = task.sequence;
		final NettyCallback nettyCallback = new NettyCallback() {
			
			@Override
			public void callback(Object obj) {
				CookingIsCompleteResponse res = (CookingIsCompleteResponse) obj;
				if(res.code == 1000){
					Kitchen kitchen = task.kitchen;
					// Only kitchens with useType 1 produce a stored dish. The kitchen's task is
					// cleared on success in every case.
					if(kitchen.storageBean.useType == 1){
						StorageDishBean dish = new StorageDishBean();
						dish.storageBean = res.storageDish;
						dish.dishBean = user.getDish(res.storageDish.id);
						user.addStorageDish(dish,false);
						kitchen.createDish(dish);
						
						NotifyMessage.showNotify(dish.dishBean.getSmallIcon(),1f, Lan.info[0][21].replace("{0}", dish.dishBean.getName()));
						SoundPlayer.play("dish_finish");
						mm.missionManager.notifyAction(0);
					}
					kitchen.cookingTask = null;
				}else if(res.code == 0){
					// The original start time is kept so the rescheduled task spans the whole
					// cook.
					final CookingTask newTask = new CookingTask();
					newTask.startTime = task.startTime;
					newTask.finishTime = UserBean.getCurrTimeMM()+res.differenceTime;
					newTask.sequence = sequence;
					newTask.kitchen = task.kitchen;
					newTask.setFinishCallback(new Callback() {
						@Override
						public void callback(int type) {
							mm.client.checkDishFinish(newTask);
						}
					});
					user.events.add(newTask);
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			final CookingIsCompleteRequest request = new CookingIsCompleteRequest(nettyCallback.callbackId, user.getUserId(), sequence.uid,sequence.furnitureUid);
			byte[] data = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, data, nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On success the caller receives the response object itself. On failure it receives 1.
	 */
	public void moveDishToContainer(Kitchen kitchen,DishContainer container,StorageDishBean storageDishBean,float worldX, float worldY, Callback callback){
		final Callback _callback = callback;
		final NettyCallback nettyCallback = new NettyCallback() {			
			@Override
			public void callback(Object obj) {
				MoveDishResponse res = (MoveDishResponse) obj;
				if(res.code==1000){
					callback.callback(res);
					
					// A menuExp of -1 means the food experience is left unchanged.
					if(res.menuExp!=-1){
						storageDishBean.dishBean.setFoodExp(res.menuExp);
					}
					
					// Event counters and items are only granted when the move yielded rewards.
					// Spring adds 2 per move, every other event adds 1.
					if(user.gameData.activitySakura.activityOn && res.rewards.size()>0) {
						user.gameData.activitySakura.cook+=1;
						user.gameData.addItem(38, 9, 1);	
						NotifyMessage.showNotify(mm.catIcon.getAction(9).getFrame(0), 0.5f, Lan.activity[7][3].replace("{0}", "1"));
					}
					if(user.gameData.activitySummer.activityOn && res.rewards.size()>0) {
						user.gameData.activitySummer.cook+=1;
						user.gameData.addItem(38, 10, 1);	
						NotifyMessage.showNotify(mm.catIcon.getAction(10).getFrame(0), 0.5f, Lan.activity[8][3].replace("{0}", "1"));
					}
					if(user.gameData.activityHalloween.activityOn && res.rewards.size()>0) {
						user.gameData.activityHalloween.cook+=1;
						user.gameData.addItem(38, 16, 1);	
						NotifyMessage.showNotify(mm.catIcon.getAction(16).getFrame(0), 0.5f, Lan.activity[9][3].replace("{0}", "1"));
					}
					if(user.gameData.activityXmas.activityOn && res.rewards.size()>0) {
						user.gameData.activityXmas.cook+=1;
						user.gameData.addItem(38, 19, 1);	
						NotifyMessage.showNotify(mm.catIcon.getAction(19).getFrame(0), 0.5f, Lan.activity[10][3].replace("{0}", "1"));
					}
					if(user.gameData.activitySpring.activityOn && res.rewards.size()>0) {
						user.gameData.activitySpring.cook+=2;
						user.gameData.addItem(38, 21, 2);	
						NotifyMessage.showNotify(mm.catIcon.getAction(21).getFrame(0), 0.5f, Lan.activity[11][3].replace("{0}", "2"));
					}
					if(user.gameData.activitySummer2017.activityOn && res.rewards.size()>0) {
						user.gameData.activitySummer2017.cook+=1;
						user.gameData.addItem(38, 22, 1);	
						NotifyMessage.showNotify(mm.catIcon.getAction(22).getFrame(0), 0.5f, Lan.activity[12][3].replace("{0}", "1"));
					}
					
				}else{
					_callback.callback(1);					
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			final MoveDishRequest request = new MoveDishRequest(nettyCallback.callbackId, user.getUserId(),storageDishBean.storageBean.uid, container.storageBean.uid, worldX, worldY);
			byte[] data = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, data, nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the dish from its container once the server reports none left (sum <= 0), or on code
	 * 1001 regardless of sum.
	 */
	public void subDish(DishContainer container,StorageDish storageBean,int sub,int type) {
		NettyCallback nettyCallback = new NettyCallback() {
			
			@Override
			public void callback(Object obj) {
				UpdateDishResponse res = (UpdateDishResponse) obj;
				if(res.code==1000){
					if(res.sum<=0){
						// The user-side store is only updated when the container still holds a
						// bean. The container is cleared either way.
						if(container.storageDishBean!=null){
							user.removeStorageDish(container.storageDishBean.storageBean.uid);
						}
						container.removeDish();
					}
				}else if(res.code==1001){
					if(container.storageDishBean!=null){
						user.removeStorageDish(container.storageDishBean.storageBean.uid);
					}
					container.removeDish();
				}
				removeStrongRef(this);
			}
		};
		addStrongRef(nettyCallback);
		try {
			SubDishRequest request = new SubDishRequest(nettyCallback.callbackId, user.getUserId(), storageBean.uid, sub, type);
			byte[] data = GameClientHelper.requestToByteArray(request);
			GameClientHelper.sendRequest(request, data, nettyCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pending work-type changes kept in three parallel lists. Index i in each list refers to the
	 * same staff member, so every add and remove must touch all three.
	 */
	private ArrayList<Long> staffUid = new ArrayList<Long>();
	private ArrayList<Integer> staffOldWorkType = new ArrayList<Integer>();
	private ArrayList<Integer> staffWorkType = new ArrayList<Integer>();
	public void pushWorkChange(long uid,int oldWorkType,int workType){
		for(int i = 0;i<staffUid.size();i++){
			// Each uid has at most one pending entry. If a staff member is switched back to the
			// type recorded as old, the two changes cancel and the entry is dropped. Otherwise the
			// new type is kept and the entry moves to the end, so list order follows the latest
			// change.
			if(staffUid.get(i)==uid){//已存在变动，重设	
				if(staffOldWorkType.get(i) == workType){//一来一回结果抵消
					staffUid.remove(i);
					staffOldWorkType.remove(i);
					staffWorkType.remove(i);
				}else{
					staffWorkType.set(i, workType);
					long uid_ = staffUid.remove(i);
					int oldType_ = staffOldWorkType.remove(i);
					int type_ = staffWorkType.remove(i);
					staffUid.add(uid_);
					staffOldWorkType.add(oldType_);
					staffWorkType.add(type_);
				}
				return;
			}
		}
		staffUid.add(uid);
		staffOldWorkType.add(oldWorkType);
		staffWorkType.add(workType);
	}
	/**
	 * Falls back to the index as text when names are absent, the index is out of range, or the
	 * entry is null.
	 */
	private String getStaffWorkTypeName(int index) {
		if (UserStaff.typeName != null) {
			if ((index >= 0) && (index < UserStaff.typeName.length) && (UserStaff.typeName[index] != null)) {
				return UserStaff.typeName[index];
			}
		}
		return index + "";
	}
}
