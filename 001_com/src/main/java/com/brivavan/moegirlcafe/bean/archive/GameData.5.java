package com.brivavan.moegirlcafe.bean.archive;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.AchievementBean;
import com.brivavan.moegirlcafe.bean.ActivityBean;
import com.brivavan.moegirlcafe.bean.ContestInfoBean;
import com.brivavan.moegirlcafe.bean.ContestScoreBean;
import com.brivavan.moegirlcafe.bean.ContractBean;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.bean.MasterBean;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.bean.UserBlockStatusBean;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.cache.cfg.loader.AchievementDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveEventDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveEventDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.AutoExchangeRulesDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContestDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractTaskDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Mission;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarryActiveEventDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterTaskDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.Statics;
import java.util.ArrayList;

/**
 * Holds one user's progress lists. callMonitor feeds a single monitored event to every tracker.
 */
public class GameData extends SerializableBean implements MGC2UserLogger {

 	public ArrayList<ActivityBean> activities = new ArrayList<ActivityBean>();
 	public ArrayList<AchievementBean> achievements = new ArrayList<AchievementBean>();
 	public ArrayList<MissionBean> missions = new ArrayList<MissionBean>();
 	public ArrayList<DailyEventBean> dailyEvent = new ArrayList<DailyEventBean>();
 	public ArrayList<DailyEventBean> marryDailyEvent = new ArrayList<DailyEventBean>();
 	public ArrayList<DailyEventBean> contractDailyEvent = new ArrayList<DailyEventBean>();
 	public ArrayList<DailyEventBean> contractWeeklyEvent = new ArrayList<DailyEventBean>();
 	public ArrayList<DailyEventBean> dailyFamilyEvent = new ArrayList<DailyEventBean>();
 	public ContractBean contract = new ContractBean();
 	public MasterBean masterBean = new MasterBean();

 	private ContestScoreBean scoreBean;

 	/**所在组别 */
 	private int group=-1;
 	private ContestInfoBean contestInfoBean;

 	private UserBlockStatusBean blockBean = new UserBlockStatusBean();

 	/**刷新模块
 	 * 0x1	活动
 	 * 0x10 成就
 	 * 0x100 使命
 	 * 0x1000 每日事件
 	 * 0x10000 代币兑换活动
 	 * 0x100000 比赛排名
 	 * 0x10000000 婚戒：每日事件
 	 * 0x100000000 师徒任务
 	 * 0x1000000 家庭：每日事件
 	 * */
	public long callMonitor(int id,int type,int subID, int n,long currTime, boolean addTimezone) {
		// This is a bitmask of the modules changed by this call, using the flags listed above.
		long update = 0;
		try {
			// 是否在比赛中
			if (contestInfoBean != null && contestInfoBean.start_time<currTime&&contestInfoBean.end_time>currTime) {
				// 计算当前组别
				ArrayList<Integer> match_rules = null;
				ArrayList<Integer> match_multi = null;
				// A contest is only scored for groups 0 to 3. With any other group, match_rules
				// stays null, and the exception at the loop ends the whole call through the outer
				// catch. Every module after it is then skipped.
				if (group == 0) {
					match_rules = contestInfoBean.match_rules0;
					match_multi = contestInfoBean.match_multi0;
				} else if (group == 1) {
					match_rules = contestInfoBean.match_rules1;
					match_multi = contestInfoBean.match_multi1;
				} else if (group == 2) {
					match_rules = contestInfoBean.match_rules2;
					match_multi = contestInfoBean.match_multi2;
				} else if (group == 3) {
					match_rules = contestInfoBean.match_rules3;
					match_multi = contestInfoBean.match_multi3;
				}
				int contets_slot = -1;
				boolean f = false;
				for (int i = 0; i < match_rules.size(); i++) {
					ContestDef.ContestDefBean rule = ContestDef.getRuleById(match_rules.get(i));
					int ruleMonitorType = rule.MonitorType;
					if (ruleMonitorType == type) {
						if ((rule.MonitorId == -1 || rule.MonitorId == subID)) {
							// 监听类型137单次数值达到10及以上时不计入比赛
							if (type == 137 && n >= 10) {
							} else {
								// A blocked user gets no points, but the match still sets f. So
								// the contest bit is reported even when the score did not change.
								if(blockBean == null || !blockBean.isContestBlocked(currTime)){
									// Contest points go to the slot with the same index as the
									// rule. Example: BaseValue 2, n 3, multiplier 5 adds 30 to
									// pt[i]. While a contest runs, scoreBean must be set and pt
									// must have a slot for every rule.
									int cAdd = rule.BaseValue * n * match_multi.get(i);
									scoreBean.pt[i] += cAdd;
								}

								// Only rules at index 2 or higher are logged, and the slot logged
								// is the last one that matched. Matches at index 0 or 1 set the
								// flag without a log line.
								if (i>=2) {
									contets_slot = i;
									f = true;
								}else {
									f = true;
								}
							}
						}
					}
				}
				if (f) {
					update|= 0x100000;
					if (contets_slot>=0) {
						addUserLog("比赛分数变化["+contets_slot+"]->" + scoreBean.pt[0]+","+scoreBean.pt[1]+","+scoreBean.pt[2]+","+scoreBean.pt[3], 5, "比赛");	
					}
				}
			}
			// These are reset on every call, so they describe only the last matching exchange rule
			// in this call. Only the timezone branch records the gained amount; the other branch
			// leaves it at 0.
			exchangeTriggerId = -1;
			exchangeTriggerSum = 0;
			for (int i = 0; i < AutoExchangeRulesDef.datas.size(); i++) {
				AutoExchangeRulesDef.AutoExchangeRulesDefBean bean = AutoExchangeRulesDef.datas.get(i);
				if(addTimezone) {
					// The window is checked in the user's local time: currTime plus getTimeZone()
					// hours. Example: zone 8 adds 28,800,000 ms. Only rewards of type 38 take
					// part. The amount given is getItemSum() * n * Ratio.
					if (bean.Reward.type == 38 && 
							((bean.StartTimeMM<= (currTime+this.getTimeZone()*3600000L) && bean.EndTimeMM >= (currTime+this.getTimeZone()*3600000L)&&bean.MonitorType == type  ))) {

						int oldSum = this.getItemSum(bean.Reward.type, bean.Reward.id);
						addItemFloat(bean.Reward.type, bean.Reward.id, bean.Reward.getItemSum()*n*bean.Ratio);
						int newSum = this.getItemSum(bean.Reward.type, bean.Reward.id);
						update|=0x10000;
						exchangeTriggerId = bean.Id;
						// The difference comes from getItemSum before and after the add, so it is
						// the whole-item change seen by callers, not the float amount added.
						exchangeTriggerSum = (newSum - oldSum);

						if (bean.Reward.type == 38 && 
								bean.Reward.id==9) {
							addUserLog("消费获得樱花，总数="+this.getItemSum(38, 9), 5, "樱花");
						}

						else if (bean.Reward.type == 38 && 
								bean.Reward.id==10) {
							addUserLog("消费获得烟花，总数="+this.getItemSum(38, 10), 5, "烟花");
						}

						else if (bean.Reward.type == 38 && 
								bean.Reward.id==16) {
							addUserLog("消费获得糖果，总数="+this.getItemSum(38, 16), 5, "糖果");
						}

						else if (bean.Reward.type == 38 && 
								bean.Reward.id==19) {
							addUserLog("消费获得拐杖糖，总数="+this.getItemSum(38, 19), 5, "拐杖糖");
						}
						else if (bean.Reward.type == 38 && 
								bean.Reward.id==21) {
							addUserLog("消费获得爆竹，总数="+this.getItemSum(38, 21), 5, "爆竹");
						}
						else if (bean.Reward.type == 38 && 
								bean.Reward.id==22) {
							addUserLog("消费获得贝壳，总数="+this.getItemSum(38, 22), 5, "贝壳");
						}
					}
				}else {
					if (bean.Reward.type == 38 && 
							(bean.StartTimeMM<= currTime && bean.EndTimeMM >= currTime&&bean.MonitorType == type  )) {
						addItemFloat(bean.Reward.type, bean.Reward.id, bean.Reward.getItemSum()*n*bean.Ratio);
						update|=0x10000;
						exchangeTriggerId = bean.Id;

						if (bean.Reward.type == 38 && 
								bean.Reward.id==9) {
							addUserLog("消费获得樱花，总数="+this.getItemSum(38, 9), 5, "樱花");
						}

						else if (bean.Reward.type == 38 && 
								bean.Reward.id==10) {
							addUserLog("消费获得烟花，总数="+this.getItemSum(38, 10), 5, "烟花");
						}

						else if (bean.Reward.type == 38 && 
								bean.Reward.id==16) {
							addUserLog("消费获得糖果，总数="+this.getItemSum(38, 16), 5, "糖果");
						}

						else if (bean.Reward.type == 38 && 
								bean.Reward.id==19) {
							addUserLog("消费获得拐杖糖，总数="+this.getItemSum(38, 19), 5, "拐杖糖");
						}
						else if (bean.Reward.type == 38 && 
								bean.Reward.id==21) {
							addUserLog("消费获得爆竹，总数="+this.getItemSum(38, 21), 5, "爆竹");
						}
						else if (bean.Reward.type == 38 && 
								bean.Reward.id==22) {
							addUserLog("消费获得贝壳，总数="+this.getItemSum(38, 22), 5, "贝壳");
						}
					}
				}
			}

			// A married user advances only the marriage daily events, and any other user only the
			// ordinary ones. One call never advances both lists.
			if (isMarried()) {
				for (int i = 0; i < marryDailyEvent.size(); i++) {
					DailyEventBean bean = marryDailyEvent.get(i);
					if(bean.id>=MarryActiveEventDef.datas.size()) {
						continue;
					}
					ActiveEventDefBean defBean = MarryActiveEventDef.datas.get(bean.id);
					// Status 0 means open. Once it is 1, the event takes no more progress. The
					// value is not capped, so it can exceed finishValue.
					if(bean.status==0 && defBean.MonitorType==type) {
						if(defBean.MonitorID!=-1&&defBean.MonitorID!=subID) {
							continue;
						}

						bean.value+=n;
						if(bean.value>=bean.finishValue) {
							bean.status=1;
							bean.setNewFinishedEvent(true);
							update|=0x10000000;
							marryDailyActive+=defBean.ActivePoint;
							// Finishing an event raises a follow-up monitor call with its
							// ActivePoint. That call's return bits are not merged into update.
							callMonitor(204, -1, defBean.ActivePoint, currTime, addTimezone);
						}

					}
				}
			}else {
				for (int i = 0; i < dailyEvent.size(); i++) {
					DailyEventBean bean = dailyEvent.get(i);
					if(bean.id>=ActiveEventDef.datas.size()) {
						continue;
					}
					ActiveEventDefBean defBean = ActiveEventDef.datas.get(bean.id);
					if(bean.status==0 && defBean.MonitorType==type) {
						if(defBean.MonitorID!=-1&&defBean.MonitorID!=subID) {
							continue;
						}

						bean.value+=n;
						if(bean.value>=bean.finishValue) {
							bean.status=1;
							bean.setNewFinishedEvent(true);
							update|=0x1000;
							dailyActive+=defBean.ActivePoint;
							callMonitor(204, -1, defBean.ActivePoint, currTime, addTimezone);
						}

					}
				}
			}

			// Family events advance whether or not the user is married.
			for (int i = 0; i < dailyFamilyEvent.size(); i++) {
				DailyEventBean bean = dailyFamilyEvent.get(i);
				if(bean.id>=FM_Mission.datas.size()) {
					continue;
				}
				FM_Mission.FM_MissionDefBean defBean = FM_Mission.datas.get(bean.id);
				if(bean.status==0 && defBean.MonitorType==type) {
					if(defBean.MonitorID!=-1&&defBean.MonitorID!=subID) {
						continue;
					}

					bean.value+=n;
					if(bean.value>=bean.finishValue) {
						bean.status=1;
						bean.setNewFinishedEvent(true);
						update|=0x1000000;
						dailyFamilyActive+=defBean.getRewardPoint();
						callMonitor(210, -1, defBean.getRewardPoint(), currTime, addTimezone);
					}

				}
			}

			// contract.no must index ContractMainDef.datas. Otherwise the exception skips the
			// master, activity, achievement and mission modules.
			ContractMainDef.ContractMainDefBean conMainDefBean = ContractMainDef.datas.get(contract.no);
			if(addTimezone) {
				if(conMainDefBean.StartTime.getTime()<(currTime+this.getTimeZone()*3600000L)&&conMainDefBean.EndTime.getTime()>(currTime+this.getTimeZone()*3600000L)) {
					// Contract tasks advance only inside the contract window and while expWeek is
					// below 1000. Daily and weekly tasks both report 0x1000, the same bit as daily
					// events.
					if (contract.expWeek<1000) {
						for (int i = 0; i < contractDailyEvent.size(); i++) {
							DailyEventBean bean = contractDailyEvent.get(i);
							if(bean.id>=ContractTaskDef.datas.size()) {
								continue;
							}
							ContractTaskDef.ContractTaskDefBean defBean = ContractTaskDef.datas.get(bean.id);
							if(bean.status==0 && defBean.MonitorType==type) {
								if(defBean.MonitorID!=-1&&defBean.MonitorID!=subID) {
									continue;
								}

								bean.value+=n;
								if(bean.value>=bean.finishValue) {
									bean.status=1;
									bean.setNewFinishedEvent(true);
									update|=0x1000;
									callMonitor(262, -1, defBean.ActivePoint, currTime, addTimezone);

								}

							}
						}
						for (int i = 0; i < contractWeeklyEvent.size(); i++) {
							DailyEventBean bean = contractWeeklyEvent.get(i);
							if(bean.id>=ContractTaskDef.datas.size()) {
								continue;
							}
							ContractTaskDef.ContractTaskDefBean defBean = ContractTaskDef.datas.get(bean.id);
							if(bean.status==0 && defBean.MonitorType==type) {
								if(defBean.MonitorID!=-1&&defBean.MonitorID!=subID) {
									continue;
								}

								bean.value+=n;
								if(bean.value>=bean.finishValue) {
									bean.status=1;
									bean.setNewFinishedEvent(true);
									update|=0x1000;
									callMonitor(262, -1, defBean.ActivePoint, currTime, addTimezone);
								}

							}
						}
					}
				}
			}else {
				if(conMainDefBean.StartTime.getTime()<currTime&&conMainDefBean.EndTime.getTime()>currTime) {
					if (contract.expWeek<1000) {
						for (int i = 0; i < contractDailyEvent.size(); i++) {
							DailyEventBean bean = contractDailyEvent.get(i);
							if(bean.id>=ContractTaskDef.datas.size()) {
								continue;
							}
							ContractTaskDef.ContractTaskDefBean defBean = ContractTaskDef.datas.get(bean.id);
							if(bean.status==0 && defBean.MonitorType==type) {
								if(defBean.MonitorID!=-1&&defBean.MonitorID!=subID) {
									continue;
								}

								bean.value+=n;
								if(bean.value>=bean.finishValue) {
									bean.status=1;
									bean.setNewFinishedEvent(true);
									update|=0x1000;
									callMonitor(262, -1, defBean.ActivePoint, currTime, addTimezone);
								}

							}
						}
						for (int i = 0; i < contractWeeklyEvent.size(); i++) {
							DailyEventBean bean = contractWeeklyEvent.get(i);
							if(bean.id>=ContractTaskDef.datas.size()) {
								continue;
							}
							ContractTaskDef.ContractTaskDefBean defBean = ContractTaskDef.datas.get(bean.id);
							if(bean.status==0 && defBean.MonitorType==type) {
								if(defBean.MonitorID!=-1&&defBean.MonitorID!=subID) {
									continue;
								}

								bean.value+=n;
								if(bean.value>=bean.finishValue) {
									bean.status=1;
									bean.setNewFinishedEvent(true);
									update|=0x1000;
									callMonitor(262, -1, defBean.ActivePoint, currTime, addTimezone);
								}

							}
						}
					}
				}
			}

			for (int i = 0; i < masterBean.masterAchievements.size(); i++) {
				AchievementBean achBean = masterBean.masterAchievements.get(i);
				MasterTaskDef.MasterTaskDefBean masterDef = MasterTaskDef.datas.get(achBean.id);
				if(achBean.id>=AchievementDef.datas.size()) {
					continue;
				}
				// Type 1 tasks are skipped for masters and Type 2 tasks for non-masters.
				if(masterDef.Type==1&&masterBean.isMaster()) {
					continue;
				}
				if(masterDef.Type==2&&!masterBean.isMaster()) {
					continue;
				}

				boolean masterIdLimit = false;
				// Tasks flagged Master count only when id is the user's current apprentice (for a
				// master) or the user's own masterId (for an apprentice).
				if(masterDef.Master) {
					if(masterBean.isMaster()) {
						masterIdLimit = masterBean.isMyCurrApprentice(id);
					}else {
						masterIdLimit = masterBean.myInfo.masterId==id;
					}
				}else {
					masterIdLimit = true;
				}
				if(achBean.status==0 &&masterIdLimit&& masterDef.MonitorType==type) {
					if(masterDef.MonitorId!=-1&&masterDef.MonitorId!=subID) {
						continue;
					}
					// Single monitors keep the maximum, total monitors take the latest total, and
					// all others accumulate. Example: value 5 and n 3 give 5, 3 and 8
					// respectively.
					if (isSingleMonitor(type)) {
						if(n>achBean.value) {
							achBean.value=n;
						}
					}else if (isTotalMonitor(type)) {
						achBean.value=n;
					}else {
						achBean.value+=n;
					}
					// Progress is capped at the target. finishTime comes from the server clock,
					// not from currTime.
					if(achBean.value>=masterDef.Value) {
						achBean.value=masterDef.Value;
						achBean.status=1;
						achBean.finishTime=ServerTool.getCurrTimeMM();

						achBean.setNewFinishedAchievement(true);
					}
					// This bit is set on any progress, not only on completion.
					update|=0x100000000L;
				}
			}

			for (int i = 0; i < activities.size(); i++) {
				ActivityBean actBean = activities.get(i);
				if(actBean.id>=ActivityMainDef.datas.size()) {
					continue;
				}
				ActivityMainDef.ActivityMainDefBean mainDef = ActivityMainDef.datas.get(actBean.id);

				// Type 2 activities still take progress for 7 days (604,800,000 ms) after EndTime.
				// This step applies no time check to other activity types.
				if(mainDef.ActivityType==2&&mainDef.EndTime.getTime()+7*24*60*60*1000L<=currTime) {
					continue;
				}
				boolean childUpdate = false;
				for (int j = 0; j < mainDef.ChildID.size(); j++) {
					if(mainDef.ChildID.get(j)>=ActivityChildDef.datas.size()) {
						continue;
					}
					ActivityChildDef.ActivityChildDefBean childDef = ActivityChildDef.datas.get(mainDef.ChildID.get(j));
					// A short status list is padded with one open entry per child visited, so it
					// follows the order of ChildID.
					if(actBean.childIdStatus.size()<=j) {
						System.out.println("GameData.callMonitor(userId="+this.getUserId()+"error"+mainDef.Name[0]+"child="+j+")");
						actBean.childIdStatus.add(0);
					}
					if(actBean.childIdStatus.size()>j&&actBean.childIdStatus.get(j)==0&& childDef.MonitorType==type ) {
						if(childDef.MonitorId!=-1&&childDef.MonitorId!=subID) {
							continue;
						}
						if (isSingleMonitor(type)) {
							if(n>actBean.getChildValue(j)) {
								actBean.setChildValue(j,n);
							}
						}else if (isTotalMonitor(type)) {
							actBean.setChildValue(j, n);
						}else {
							if(Statics.TEST_SERVER) {
								System.out.println("活动"+mainDef.ID+"."+childDef.ID+"增加="+(actBean.getChildValue(j)+n));
							}
							actBean.setChildValue(j,actBean.getChildValue(j)+n);
						}
						childUpdate = true;
					}
				}
				if(childUpdate) {
					update|=0x1;
				}
				// Completion is checked in a second pass, after all values for this event are
				// written. Activity values are not capped at MonitorValue.
				for (int j = 0; j < mainDef.ChildID.size(); j++) {
					if(mainDef.ChildID.get(j)>=ActivityChildDef.datas.size()) {
						continue;
					}
					ActivityChildDef.ActivityChildDefBean childDef = ActivityChildDef.datas.get(mainDef.ChildID.get(j));
					if(actBean.childIdStatus.get(j)==0&& childDef.MonitorType==type ) {
						if(childDef.MonitorId!=-1&&childDef.MonitorId!=subID) {
							continue;
						}

						if(actBean.getChildValue(j)>=childDef.MonitorValue) {

							actBean.childIdStatus.set(j,1);
							actBean.setNewFinishedActivity(true);
						}
					}
				}
			}

			for (int i = 0; i < achievements.size(); i++) {
				AchievementBean achBean = achievements.get(i);
				if(achBean.id>=AchievementDef.datas.size()) {
					continue;
				}
				AchievementDef.AchievementDefBean achDef = AchievementDef.datas.get(achBean.id);
				if(achBean.status==0 && achDef.MonitorType==type) {
					if(achDef.MonitorId!=-1&&achDef.MonitorId!=subID) {
						continue;
					}
					if (isSingleMonitor(type)) {
						if(n>achBean.value) {
							achBean.value=n;
						}
					}else if (isTotalMonitor(type)) {
						achBean.value=n;
					}else {
						achBean.value+=n;
					}
					if(achBean.value>=achDef.Value) {
						achBean.value=achDef.Value;
						achBean.status=1;

						achBean.finishTime=ServerTool.getCurrTimeMM();
						achBean.setNewFinishedAchievement(true);

					}
					update|=0x10;
				}
			}

			for (int i = 0; i < missions.size(); i++) {
				MissionBean missionBean = missions.get(i);
				if(missionBean.id>=MissionDef.datas.size()) {
					continue;
				}
				MissionDef.MissionDefBean missionDef = MissionDef.datas.get(missionBean.id);
				// The earlier state is kept so that the new-finish flag and updateMission fire
				// only when a mission first becomes finished.
				boolean fAlreadyFinished = missionBean.isFinished();
				for (int j = 0; j < missionDef.ChildMissionID.size(); j++) {
					int childMId = missionDef.ChildMissionID.get(j);
					// childMissionStatus and childMissionValue are parallel to ChildMissionID by
					// index.
					int childMStatus = missionBean.childMissionStatus.get(j);
					if(childMId>=MissionChildDef.datas.size()) {
						continue;
					}
					MissionChildDef.MissionChildDefBean childMission = MissionChildDef.datas.get(childMId);
					if(childMStatus==0 && childMission.MonitorType==type) {
						if(childMission.MonitorId!=-1&&childMission.MonitorId!=subID) {
							continue;
						}
						int n0=missionBean.childMissionValue.get(j);
						if(isSingleMonitor(type)){
							if(n>n0) {
								n0=n;
							}
						}else if (isTotalMonitor(type)) {
							n0=n;
						}else {
							n0+=n;
						}
						// The value is capped at the child's target when it completes, and both
						// lists are written back together.
						if (n0>=childMission.Value) {
							n0=childMission.Value;
							childMStatus=1;
						}
						missionBean.childMissionValue.set(j, n0);
						missionBean.childMissionStatus.set(j, childMStatus);
						update |= 0x100;
					}

				}
				boolean f = missionBean.isFinished();
				if(!fAlreadyFinished&&f) {
					missionBean.setNewFinishedMission(true);

					updateMission(getRestaurantLevel(), getUserSource(), currTime,addTimezone);

				}
			}

			return update;
		} catch (Exception e) {
			// On any exception, the bits gathered so far are returned, and changes already made
			// stay in place.
			e.printStackTrace();
		}
		return update;
	}

	private int exchangeTriggerId,exchangeTriggerSum;
	public int dailyActive;
	public int marryDailyActive;
	public int dailyFamilyActive;

}
