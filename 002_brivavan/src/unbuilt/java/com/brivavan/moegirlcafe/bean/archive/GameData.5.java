/*
 * Holds one player's periodic progress (activities, achievements, business missions, daily,
 * marriage, family and contract tasks, master/apprentice tasks, contest score) and feeds each game
 * action into all of them. Each action reaches callMonitor as a monitor type, an id and a value;
 * the method updates every tracker whose definition matches and returns a bitmask of which
 * categories changed. Trackers are matched by the bean's id, which indexes static definition
 * tables. Contest scoring depends on contestInfoBean, scoreBean and group having been set
 * beforehand. Auto-exchange results stay in two private fields until the next call.
 */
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
import java.util.ArrayList;

/**
 * 游戏数据, 保存各类活动等周期性事物
 */
public class GameData extends SerializableBean implements MGC2UserLogger {
    /**
     * 保存内容
     */
    //活动数据
    public ArrayList<ActivityBean> activities = new ArrayList<ActivityBean>();

    //成就数据
    public ArrayList<AchievementBean> achievements = new ArrayList<AchievementBean>();

    //营业目标
    public ArrayList<MissionBean> missions = new ArrayList<MissionBean>();

    //每日事件
    public ArrayList<DailyEventBean> dailyEvent = new ArrayList<DailyEventBean>();
    /**
     * Sum of ActivePoint from dailyEvent entries finished in callMonitor; it only grows there.
     */
    public int dailyActive;
    //结婚相关的
    public ArrayList<DailyEventBean> marryDailyEvent = new ArrayList<DailyEventBean>();
    /**
     * Sum of ActivePoint from marryDailyEvent entries finished in callMonitor; used instead of
     * dailyActive when isMarried() is true.
     */
    public int marryDailyActive;
    //契约任务
    public ArrayList<DailyEventBean> contractDailyEvent = new ArrayList<DailyEventBean>();
    /**
     * Weekly contract tasks are matched against the same ContractTaskDef table as
     * contractDailyEvent, and by the same rules.
     */
    public ArrayList<DailyEventBean> contractWeeklyEvent = new ArrayList<DailyEventBean>();
    //家族任务
    public ArrayList<DailyEventBean> dailyFamilyEvent = new ArrayList<DailyEventBean>();
    /**
     * Sum of getRewardPoint() from finished dailyFamilyEvent entries.
     */
    public int dailyFamilyActive;

    /**
     * contract.no indexes ContractMainDef.datas directly in callMonitor, so it must be a valid
     * index there.
     */
    public ContractBean contract = new ContractBean();
    /**
     * Holds the master/apprentice relation and the masterAchievements list that callMonitor
     * updates.
     */
    public MasterBean masterBean = new MasterBean();
    /**
     * 用以记录玩家自动兑换触发记录
     */
    private int exchangeTriggerId;
    /**
     * Reset to -1 and 0 at each callMonitor call, then set by the last matching auto-exchange
     * rule. The sum is only filled on the fromServer path.
     */
    private int exchangeTriggerSum;

    /**
     * 通用监控方法 各类行动回调至此
     */
    public long callMonitor(int userId, int type, int id, int value, long currTime, boolean fromServer) {
        // Bitmask returned to the caller: 0x100000 contest, 0x10000 auto-exchange, 0x1000 daily or
        // contract task, 0x10000000 marriage task, 0x1000000 family task, 0x100000000 master task,
        // 0x10 achievement, 0x100 mission, 1 activity. A caller with one daily finish and one
        // achievement change gets 0x1010.
        long status = 0;
        //比赛相关操作
        try {

            // With no contest info loaded, scoring is skipped entirely. Both time bounds are
            // exclusive, so an action stamped exactly at start_time or end_time scores nothing.
            if (contestInfoBean != null) {
                //比赛有效时间内才记录
                if (contestInfoBean.start_time < currTime && contestInfoBean.end_time > currTime) {
                    //从组别中得到需要比拼的规则
                    ArrayList<Integer> rules = null;
                    ArrayList<Integer> multis = null;

                    // Group selects the rule list and the multiplier list in parallel. For the
                    // default -1 or any value outside 0..3, rules stays null, so the loop below
                    // runs zero times.
                    if (group == 0) {
                        rules = contestInfoBean.match_rules0;
                        multis = contestInfoBean.match_multi0;
                    } else if (group == 1) {
                        rules = contestInfoBean.match_rules1;
                        multis = contestInfoBean.match_multi1;
                    } else if (group == 2) {
                        rules = contestInfoBean.match_rules2;
                        multis = contestInfoBean.match_multi2;
                    } else if (group == 3) {
                        rules = contestInfoBean.match_rules3;
                        multis = contestInfoBean.match_multi3;
                    }

                    // triggered records any rule match. loggingType keeps the highest matching
                    // rule index, which is 2 or more.
                    boolean triggered = false, needLogging = false;
                    int loggingType = 0;
                    // Rule index i is also the slot in scoreBean.pt and in multis. With value 3,
                    // BaseValue 2 and multiplier 5, pt[i] grows by 30. A MonitorId of -1 matches
                    // every id.
                    for (int i = 0; rules != null && i < rules.size(); i++) {
                        ContestDef.ContestDefBean rule = ContestDef.getRuleById(rules.get(i));
                        //累计点数型 评分项目
                        if (rule.MonitorType == type && (rule.MonitorId == -1 || rule.MonitorId == id)) {
                            //类型137 单次数值不小于10时不计分
                            if (type == 137 && value >= 10) {
                                // For monitor type 137, a single value of 10 or more is ignored
                                // for every rule, and that rule does not count as triggered.
                                continue;
                            }
                            //被禁赛时不计分
                            if (null == this.blockBean || this.blockBean.isContestBlocked(currTime) == false) {
                                //比赛点数
                                scoreBean.pt[i] += ((value * rule.BaseValue) * multis.get(i));
                            }
                            // A block from blockBean only stops the points from being added. The
                            // match still sets triggered and the 0x100000 bit.
                            triggered = true;
                            // Only matches on the third rule slot or later cause a log line. That
                            // line prints the first four point slots, so pt must have at least
                            // four entries.
                            if (i >= 2) {
                                loggingType = i;
                                needLogging = true;
                            }
                        }
                    }

                    if (triggered) {
                        // The contest bit is set on any match, even when no points were added.
                        status |= 0x100000L;
                        if (needLogging) {
                            addUserLog("比赛分数变化[" + loggingType + "]->" + scoreBean.pt[0] + "," + scoreBean.pt[1] + "," + scoreBean.pt[2] + "," + scoreBean.pt[3], 5, "比赛");
                        }
                    }
                }
            }

            //自动兑换内容
            exchangeTriggerId = -1;
            // Both results are cleared before the loop. After a call that matches no rule, they
            // read -1 and 0, not a stale value from an earlier call.
            exchangeTriggerSum = 0;
            // Every rule is checked, so several rules may pay out for one action.
            // exchangeTriggerId ends up holding the last one.
            for (int i = 0; i < AutoExchangeRulesDef.datas.size(); i++) {
                AutoExchangeRulesDef.AutoExchangeRulesDefBean rule = AutoExchangeRulesDef.datas.get(i);
                // Server-side calls shift currTime by getTimeZone() hours before the window check.
                // Client calls compare currTime as given.
                if (fromServer == true) {
                    // Only rules whose reward type is 38 apply. With getTimeZone() of 8, the shift
                    // is 8 × 3,600,000 = 28,800,000 ms. Both window bounds are inclusive here,
                    // unlike the contract check further down.
                    if (rule.Reward.type == 38 && rule.StartTimeMM <= currTime + ((long) getTimeZone() * 3600L * 1000L) && rule.EndTimeMM >= currTime + ((long) getTimeZone() * 3600L * 1000L)) {
                        //判断监控类型是否匹配
                        if (rule.MonitorType == type) {
                            // The item total is read before and after adding, so the difference is
                            // the whole amount actually credited after any rounding inside
                            // addItemFloat.
                            int sum = getItemSum(rule.Reward.type, rule.Reward.id);
                            // The match tests the monitor type only; the action id is not
                            // compared. value 4, reward amount 1 and Ratio 0.5f give 2.0f.
                            float finalValue = value * rule.Reward.getItemSum() * rule.Ratio;
                            addItemFloat(rule.Reward.type, rule.Reward.id, finalValue);
                            sum = getItemSum(rule.Reward.type, rule.Reward.id) - sum;
                            status |= 0x10000L;
                            //通知一下 触发ID
                            exchangeTriggerId = rule.Id;
                            // Stores the credited difference computed just above, so the sum
                            // reflects the item total and not the raw float.
                            exchangeTriggerSum = sum;
                            //特定奖励记录日志
                            if (rule.Reward.type == 38 && rule.Reward.id == 9) {
                                // A few fixed reward ids of type 38 get a labelled log line with
                                // the new total. Other ids are credited without logging.
                                addUserLog("消费获得樱花，总数=" + getItemSum(38, 9), 5, "樱花");
                            } else if (rule.Reward.type == 38 && rule.Reward.id == 10) {
                                addUserLog("消费获得烟花，总数=" + getItemSum(38, 10), 5, "烟花");
                            } else if (rule.Reward.type == 38 && rule.Reward.id == 16) {
                                addUserLog("消费获得糖果，总数=" + getItemSum(38, 16), 5, "糖果");
                            } else if (rule.Reward.type == 38 && rule.Reward.id == 19) {
                                addUserLog("消费获得拐杖糖，总数=" + getItemSum(38, 19), 5, "拐杖糖");
                            } else if (rule.Reward.type == 38 && rule.Reward.id == 21) {
                                addUserLog("消费获得爆竹，总数=" + getItemSum(38, 21), 5, "爆竹");
                            } else if (rule.Reward.type == 38 && rule.Reward.id == 22) {
                                addUserLog("消费获得贝壳，总数=" + getItemSum(38, 22), 5, "贝壳");
                            }
                        }
                    }
                } else {
                    // The client path uses the unshifted time and skips the before/after total, so
                    // exchangeTriggerSum stays 0 even on a match.
                    if (rule.Reward.type == 38 && rule.StartTimeMM <= currTime && rule.EndTimeMM >= currTime) {
                        //判断监控类型是否匹配
                        if (rule.MonitorType == type) {
                            // Same formula as the server path; only the log lines and the trigger
                            // id follow.
                            float finalValue = value * rule.Reward.getItemSum() * rule.Ratio;
                            addItemFloat(rule.Reward.type, rule.Reward.id, finalValue);
                            status |= 0x10000L;
                            //通知一下 触发ID
                            exchangeTriggerId = rule.Id;
                            //特定奖励记录日志
                            if (rule.Reward.type == 38 && rule.Reward.id == 9) {
                                addUserLog("消费获得樱花，总数=" + getItemSum(38, 9), 5, "樱花");
                            } else if (rule.Reward.type == 38 && rule.Reward.id == 10) {
                                addUserLog("消费获得烟花，总数=" + getItemSum(38, 10), 5, "烟花");
                            } else if (rule.Reward.type == 38 && rule.Reward.id == 16) {
                                addUserLog("消费获得糖果，总数=" + getItemSum(38, 16), 5, "糖果");
                            } else if (rule.Reward.type == 38 && rule.Reward.id == 19) {
                                addUserLog("消费获得拐杖糖，总数=" + getItemSum(38, 19), 5, "拐杖糖");
                            } else if (rule.Reward.type == 38 && rule.Reward.id == 21) {
                                addUserLog("消费获得爆竹，总数=" + getItemSum(38, 21), 5, "爆竹");
                            } else if (rule.Reward.type == 38 && rule.Reward.id == 22) {
                                addUserLog("消费获得贝壳，总数=" + getItemSum(38, 22), 5, "贝壳");
                            }
                        }
                    }
                }
            }

            // Marriage decides which single list is advanced. A married player's dailyEvent
            // entries get no progress from actions.
            boolean isMarried = isMarried();
            //活跃度
            if (isMarried) {
                for (int i = 0; i < marryDailyEvent.size(); i++) {
                    DailyEventBean eventBean = marryDailyEvent.get(i);
                    // Entries whose id is outside the definition table are skipped rather than
                    // failing.
                    if (eventBean.id < MarryActiveEventDef.datas.size()) {
                        ActiveEventDefBean daily = MarryActiveEventDef.datas.get(eventBean.id);
                        //当前未完成
                        if (eventBean.status == 0
                                //determine if the monitor type/id matches the def
                                && daily.MonitorType == type
                                && (daily.MonitorID == -1 || daily.MonitorID == id)) {
                            //累加
                            eventBean.value += value;
                            //判定
                            if (eventBean.value >= eventBean.finishValue) {
                                //完成
                                eventBean.status = 1;
                                // status 1 keeps a finished entry out of later matches. Its value
                                // is not clamped, so it can exceed finishValue.
                                eventBean.setNewFinishedEvent(true);
                                //标记变化类型
                                status |= 0x10000000L;
                                // The earned points are passed on as a type 204 event with id -1.
                                // The status returned by that call is discarded, so its bits do
                                // not reach this caller.
                                marryDailyActive += daily.ActivePoint;
                                //活跃点数回调
                                callMonitor(204, -1, daily.ActivePoint, currTime, fromServer);
                            }
                        }
                    }
                }
            } else {
                // Same accumulate-and-finish logic as the marriage list, but it reports through
                // bit 0x1000 and adds to dailyActive.
                for (int i = 0; i < dailyEvent.size(); i++) {
                    DailyEventBean eventBean = dailyEvent.get(i);
                    if (eventBean.id < ActiveEventDef.datas.size()) {
                        ActiveEventDefBean daily = ActiveEventDef.datas.get(eventBean.id);
                        //当前未完成
                        if (eventBean.status == 0
                                //determine if the monitor type/id matches the def
                                && daily.MonitorType == type
                                && (daily.MonitorID == -1 || daily.MonitorID == id)) {
                            //累加
                            eventBean.value += value;
                            //判定
                            if (eventBean.value >= eventBean.finishValue) {
                                //完成
                                eventBean.status = 1;
                                eventBean.setNewFinishedEvent(true);
                                //标记变化类型
                                status |= 0x1000L;
                                // A daily finish sends the same type 204 event as a marriage
                                // finish. Nested results are likewise dropped.
                                dailyActive += daily.ActivePoint;
                                //活跃点数回调
                                callMonitor(204, -1, daily.ActivePoint, currTime, fromServer);
                            }
                        }
                    }
                }
            }

            //家族的 逻辑同上
            for (int i = 0; i < dailyFamilyEvent.size(); i++) {
                // Family tasks run whatever the marriage state. A finish adds getRewardPoint() to
                // dailyFamilyActive and passes it on as a type 210 event.
                DailyEventBean eventBean = dailyFamilyEvent.get(i);
                if (eventBean.id < FM_Mission.datas.size()) {
                    FM_Mission.FM_MissionDefBean daily = FM_Mission.datas.get(eventBean.id);
                    //当前未完成
                    if (eventBean.status == 0
                            && daily.MonitorType == type
                            && (daily.MonitorID == -1 || daily.MonitorID == id)) {
                        //累加
                        eventBean.value += value;
                        //判定
                        if (eventBean.value >= eventBean.finishValue) {
                            //完成
                            eventBean.status = 1;
                            eventBean.setNewFinishedEvent(true);
                            //标记变化类型
                            status |= 0x1000000L;
                            // getRewardPoint() is called twice, once for the counter and once for
                            // the nested event.
                            dailyFamilyActive += daily.getRewardPoint();
                            //家族点数回调
                            callMonitor(210, -1, daily.getRewardPoint(), currTime, fromServer);
                        }
                    }
                }
            }

            //契约的 逻辑同上
            //判断当前契约是否在有效时间内
            boolean isCurrContract = true;
            // contract.no is used as a list index with no bounds check. An out-of-range number
            // throws, and the catch block then ends all processing for this action.
            int currContractNo = contract.no;
            ContractMainDef.ContractMainDefBean serverCurrContract = ContractMainDef.datas.get(currContractNo);
            if (fromServer == true) {
                // Same time-zone shift as the auto-exchange rules, but both bounds are exclusive
                // here.
                if (serverCurrContract.StartTime.getTime() < currTime + ((long) getTimeZone() * 3600L * 1000L) && serverCurrContract.EndTime.getTime() > currTime + ((long) getTimeZone() * 3600L * 1000L)) {
                    isCurrContract = true;
                } else {
                    isCurrContract = false;
                }
            } else {
                if (serverCurrContract.StartTime.getTime() < currTime && serverCurrContract.EndTime.getTime() > currTime) {
                    isCurrContract = true;
                } else {
                    isCurrContract = false;
                }
            }
            // Contract tasks only advance while the contract is within its window and expWeek is
            // below 1000.
            if (isCurrContract && contract.expWeek < 1000) {
                // Contract daily finishes reuse bit 0x1000 and add no counter here. The points go
                // out as a type 262 event.
                for (int i = 0; i < contractDailyEvent.size(); i++) {
                    DailyEventBean eventBean = contractDailyEvent.get(i);
                    if (eventBean.id < ContractTaskDef.datas.size()) {
                        ContractTaskDef.ContractTaskDefBean daily = ContractTaskDef.datas.get(eventBean.id);
                        //当前未完成
                        if (eventBean.status == 0
                                && daily.MonitorType == type
                                && (daily.MonitorID == -1 || daily.MonitorID == id)) {
                            //累加
                            eventBean.value += value;
                            //判定
                            if (eventBean.value >= eventBean.finishValue) {
                                //完成
                                eventBean.status = 1;
                                // A caller cannot tell a contract task finish from a normal daily
                                // finish by status alone, because both set 0x1000.
                                eventBean.setNewFinishedEvent(true);
                                //标记变化类型
                                status |= 0x1000L;
                                //注意 此处的callMonitor 是属于契约的 不是属于日挑的
                                callMonitor(262, -1, daily.ActivePoint, currTime, fromServer);
                            }
                        }
                    }
                }

                // Weekly contract tasks follow exactly the same flow as the daily ones above.
                for (int i = 0; i < contractWeeklyEvent.size(); i++) {
                    DailyEventBean eventBean = contractWeeklyEvent.get(i);
                    if (eventBean.id < ContractTaskDef.datas.size()) {
                        ContractTaskDef.ContractTaskDefBean daily = ContractTaskDef.datas.get(eventBean.id);
                        //当前未完成
                        if (eventBean.status == 0
                                //determine if the monitor type/id matches the def
                                && daily.MonitorType == type
                                && (daily.MonitorID == -1 || daily.MonitorID == id)) {
                            //累加
                            eventBean.value += value;
                            //判定
                            if (eventBean.value >= eventBean.finishValue) {
                                //完成
                                eventBean.status = 1;
                                eventBean.setNewFinishedEvent(true);
                                //标记变化类型
                                status |= 0x1000L;
                                // Type 262 carries the task's ActivePoint, the same as for daily
                                // contract tasks.
                                callMonitor(262, -1, daily.ActivePoint, currTime, fromServer);
                            }
                        }
                    }
                }
            }

            //师徒成就
            for (int i = 0; i < masterBean.masterAchievements.size(); i++) {
                AchievementBean bean = masterBean.masterAchievements.get(i);
                // The definition is fetched by bean.id before the id is checked, and the check
                // that follows compares against AchievementDef's size, not MasterTaskDef's.
                MasterTaskDef.MasterTaskDefBean def = MasterTaskDef.datas.get(bean.id);
                if (bean.id < AchievementDef.datas.size()) {
                    boolean isTriggered = false;
                    //类型1仅限徒弟 类型2仅限师傅
                    if (def.Type == 1 && masterBean.isMaster()) {
                        // Type 1 tasks apply only to apprentices and type 2 only to masters; other
                        // types apply to both.
                        continue;
                    }
                    if (def.Type == 2 && masterBean.isMaster() == false) {
                        continue;
                    }
                    if (def.Master) {
                        //是否是师傅
                        if (masterBean.isMaster()) {
                            // For a Master-flagged task, a master only progresses when userId is a
                            // current apprentice.
                            if (masterBean.isMyCurrApprentice(userId)) {
                                isTriggered = true;
                            }
                        } else {
                            // An apprentice only progresses when userId equals their recorded
                            // master id.
                            if (masterBean.myInfo.masterId == userId) {
                                isTriggered = true;
                            }
                        }
                    } else {
                        // Tasks without the Master flag count whichever user triggered the action.
                        isTriggered = true;
                    }

                    // Only unfinished tasks (status 0) with a matching type and a matching or -1
                    // id are updated.
                    if (bean.status == 0 && isTriggered && def.MonitorType == type
                            && (def.MonitorId == -1 || def.MonitorId == id)) {
                        //单次操作型 即只记录最大值
                        if (isSingleMonitor(type)) {
                            // Single-action types keep the best single value: values 5 then 3
                            // leave 5.
                            if (value > bean.value) {
                                bean.value = value;
                            }
                        }
                        //累计及总数型 只需要记录当前结果
                        else if (isTotalMonitor(type)) {
                            // Total types take the reported value as the whole current progress,
                            // so it may go down.
                            bean.value = value;
                        }
                        //累计点数型
                        else {
                            // All other types add up: values 5 then 3 give 8.
                            bean.value += value;
                        }
                        //完成值条件满足 进行下一步
                        if (bean.value >= def.Value) {
                            // Progress is capped at the target, so a finished task shows exactly
                            // def.Value.
                            bean.value = def.Value;
                            bean.status = 1;
                            // The finish time comes from ServerTool's clock, not from currTime, so
                            // the fromServer time shift does not apply to it.
                            bean.finishTime = ServerTool.getCurrTimeMM();
                            bean.setNewFinishedAchievement(true);
                        }

                        // This bit is set on every matched update, even when the task does not
                        // finish.
                        status |= 0x100000000L;
                    }
                }
            }
            // Activity children are handled in two passes: the first records progress and the
            // second marks completion.
            for (int i = 0; i < activities.size(); i++) {
                ActivityBean bean = activities.get(i);
                if (bean.id < ActivityMainDef.datas.size()) {
                    ActivityMainDef.ActivityMainDefBean def = ActivityMainDef.datas.get(bean.id);

                    // Set when any child matched. Once the first pass ends, it decides bit 1.
                    boolean isNeedSave = false;
                    // Position j in def.ChildID lines up with position j in childIdStatus and with
                    // the child values.
                    for (int j = 0; j < def.ChildID.size(); j++) {
                        if (def.ChildID.get(j) < ActivityChildDef.datas.size()) {
                            ActivityChildDef.ActivityChildDefBean childData = ActivityChildDef.datas.get(def.ChildID.get(j));
                            // A status list that is too short is padded with one 0 per missing
                            // index reached, and a message is printed.
                            if (bean.childIdStatus.size() <= j) {
                                System.out.println("GameData.callMonitor(userId=" + getUserId() + "error" + def.Name[0] + "child=" + j + ")");
                                bean.childIdStatus.add(0);
                            }
                            // If the list was more than one entry short, one pad is not enough and
                            // this child is skipped.
                            if (bean.childIdStatus.size() <= j) {
                                continue;
                            }
                            // state 0 means the child is not yet complete; completed children no
                            // longer receive progress.
                            int state = bean.childIdStatus.get(j);
                            //完成值条件满足 进行下一步
                            if (state == 0 && childData.MonitorType == type && (childData.MonitorId == -1 || childData.MonitorId == id)) {
                                //单次操作型 即只记录最大值
                                if (isSingleMonitor(type)) {
                                    if (value > bean.getChildValue(j)) {
                                        bean.setChildValue(j, value);
                                    }
                                }
                                //累计及总数型 只需要记录当前结果
                                else if (isTotalMonitor(type)) {
                                    bean.setChildValue(j, value);
                                }
                                //累计点数型
                                else {
                                    bean.setChildValue(j, bean.getChildValue(j) + value);
                                }
                                // Any matching child marks the activity as changed, even when the
                                // value did not rise.
                                isNeedSave = true;
                            }
                        }
                    }
                    if (isNeedSave) {
                        // Bit 1 reports activity progress. Completion in the next pass adds no
                        // separate bit.
                        status |= 1L;
                    }
                    // Completion is checked here with the same match condition, so only children
                    // just updated can finish. Their values are not capped.
                    for (int j = 0; j < def.ChildID.size(); j++) {
                        if (def.ChildID.get(j) < ActivityChildDef.datas.size()) {
                            ActivityChildDef.ActivityChildDefBean childData = ActivityChildDef.datas.get(def.ChildID.get(j));
                            // Unlike the first pass, this read has no length guard. A list still
                            // too short throws, and the catch block ends the call.
                            int state = bean.childIdStatus.get(j);
                            //完成值条件满足 进行下一步
                            if (state == 0 && childData.MonitorType == type && (childData.MonitorId == -1 || childData.MonitorId == id)) {
                                // Reaching MonitorValue flips the child to 1 and flags a new
                                // finish. The child then stops matching in later calls.
                                if (bean.getChildValue(j) >= childData.MonitorValue) {
                                    bean.childIdStatus.set(j, 1);
                                    bean.setNewFinishedActivity(true);
                                }
                            }
                        }
                    }

                }
            }
            // Regular achievements use the same three update modes and the same capping as the
            // master tasks, reporting through bit 0x10.
            for (int i = 0; i < achievements.size(); i++) {
                AchievementBean bean = achievements.get(i);
                if (bean.id < AchievementDef.datas.size()) {
                    AchievementDef.AchievementDefBean achData = AchievementDef.datas.get(bean.id);
                    //完成值条件满足 进行下一步
                    if (bean.status == 0 && achData.MonitorType == type && (achData.MonitorId == -1 || achData.MonitorId == id)) {
                        //单次操作型 即只记录最大值
                        if (isSingleMonitor(type)) {
                            if (value > bean.value) {
                                bean.value = value;
                            }
                        }
                        //累计及总数型 只需要记录当前结果
                        else if (isTotalMonitor(type)) {
                            bean.value = value;
                        }
                        //累计点数型
                        else {
                            bean.value += value;
                        }
                        //完成值条件满足 进行下一步
                        if (bean.value >= achData.Value) {
                            // The cap keeps an overshoot, such as 120 against a target of 100,
                            // stored as 100.
                            bean.value = achData.Value;
                            bean.status = 1;
                            bean.finishTime = ServerTool.getCurrTimeMM();
                            bean.setNewFinishedAchievement(true);
                        }

                        // Set on every matched update, finished or not.
                        status |= 0x10L;
                    }
                }
            }


            //营业目标
            for (int i = 0; i < missions.size(); i++) {
                // Each mission has parallel child lists: childMissionValue and childMissionStatus,
                // indexed like ChildMissionID.
                MissionBean bean = missions.get(i);
                if (bean.id < MissionDef.datas.size()) {
                    MissionDef.MissionDefBean achData = MissionDef.datas.get(bean.id);
                    // 遍历子目标
                    boolean isMainMissionInProgressBefore = bean.isFinished();

                    // The result of bean.isFinished() is taken before any child changes, so a
                    // mission that just finished can be told apart from one that was already done.
                    for (int j = 0; j < achData.ChildMissionID.size(); j++) {

                        int childId = achData.ChildMissionID.get(j);
                        // The status is read by index before the child id is checked against
                        // MissionChildDef.
                        int childStatus = bean.childMissionStatus.get(j);


                        // Children whose id is outside MissionChildDef are left untouched.
                        if (childId < MissionChildDef.datas.size()) {
                            MissionChildDef.MissionChildDefBean childAchData = MissionChildDef.datas.get(childId);

                            //完成值条件满足 进行下一步
                            if (childStatus == 0 && childAchData.MonitorType == type && (childAchData.MonitorId == -1 || childAchData.MonitorId == id)) {

                                //增量处理
                                int missionValue = bean.childMissionValue.get(j);
                                //单次操作型 即只记录最大值
                                if (isSingleMonitor(type)) {
                                    // Progress is built in a local copy and written back below,
                                    // after the cap is applied.
                                    if (value > missionValue) {
                                        missionValue = value;
                                    }
                                }
                                //累计及总数型 只需要记录当前结果
                                else if (isTotalMonitor(type)) {
                                    missionValue = value;
                                }
                                //累计点数型
                                else {
                                    missionValue += value;
                                }

                                //完成值条件满足 进行下一步
                                if (missionValue >= childAchData.Value) {
                                    // The value is capped at the child target and the child is
                                    // marked done. Both are stored together just below.
                                    missionValue = childAchData.Value;
                                    childStatus = 1;

                                }
                                //限制值设置
                                bean.childMissionValue.set(j, missionValue);
                                // The status is written even when it did not change, keeping the
                                // two lists consistent.
                                bean.childMissionStatus.set(j, childStatus);

                                // Bit 0x100 is set on every matched child update.
                                status |= 0x100L;
                            }
                        }
                    }

                    //任务完成
                    boolean isMainMissionInProgressAfter = bean.isFinished();
                    // Only a change from not finished to finished triggers the flag and the
                    // mission refresh. Missions that were already finished never refresh again
                    // here.
                    if (!isMainMissionInProgressBefore) {
                        if (isMainMissionInProgressAfter) {
                            // The refresh uses the current restaurant level, user source, time and
                            // fromServer flag, inside the loop over missions.
                            bean.setNewFinishedMission(true);
                            //刷新营业目标
                            updateMission(getRestaurantLevel(), getUserSource(), currTime, fromServer);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure is printed and swallowed. Trackers already updated keep their changes,
            // later ones are skipped, and the bits gathered so far are still returned.
            e.printStackTrace();
        }
        // The bits of nested callMonitor calls are not included.
        return status;
    }

    //比赛
    private ContestScoreBean scoreBean;
    /**
     * When null, contest scoring is skipped in callMonitor.
     */
    private ContestInfoBean contestInfoBean;
    /**
     * Picks which of the four rule and multiplier lists apply. Any value outside 0..3 yields no
     * contest scoring.
     */
    private int group = -1;//用户在本届竞赛的分组 -1无组别
    /**
     * Starts as an empty status object. callMonitor also treats null as not blocked.
     */
    private UserBlockStatusBean blockBean = new UserBlockStatusBean();
}
