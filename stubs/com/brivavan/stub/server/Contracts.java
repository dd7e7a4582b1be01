/*
 * Stand-in for the game server's contract (契約, in the café's left column); the game server is not
 * part of this project. Every answer comes from the account's stored game data and the client's
 * tables (ContractMain, ContractTask, ContractReward): a new account's tasks, the rows of each kind
 * (daily, weekly) that start a chain, renewed at the day change (the weekly ones and the week's
 * points at a new week); the tasks counted from the monitors that the client sends (MonitorRequest),
 * by the client's own GameData.callMonitor on the stored data, as the client counts them after the
 * answer; a finished task's points (its ActivePoint) added once, the next task of its chain put in
 * its place; a level's reward row paid once the stored points reach the level, a claim with nothing
 * earned refused. A level bought is a payment: refused. No other game rule is rebuilt here.
 */
package com.brivavan.stub.server;

import com.brivavan.moegirlcafe.bean.ContractBean;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractRewardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractTaskDef;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.logic.GetServerTimeRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetServerTimeResponse;
import com.brivavan.moegirlcafe.cmd.social.MonitorRequest;
import com.brivavan.moegirlcafe.cmd.user.ContractFinishMissionRequest;
import com.brivavan.moegirlcafe.cmd.user.ContractFinishMissionResponse;
import com.brivavan.moegirlcafe.cmd.user.ContractObtainRewardRequest;
import com.brivavan.moegirlcafe.cmd.user.ContractObtainRewardResponse;
import com.brivavan.moegirlcafe.cmd.user.ContractPurchaseLevelRequest;
import com.brivavan.moegirlcafe.util.ServerTool;

import java.util.ArrayList;
import java.util.List;

public class Contracts {

	public Contracts() {
		if (ContractMainDef.datas.isEmpty()) {
			ContractMainDef.load();
		}
		if (ContractTaskDef.datas.isEmpty()) {
			ContractTaskDef.load();
		}
		if (ContractRewardDef.datas.isEmpty()) {
			ContractRewardDef.load(-1);
		}
	}

	public void newAccount(GameData data) {
		data.contractDailyEvent = tasks(ContractBean.TASK_TYPE_DAILY, data.getRestaurantLevel());
		data.contractWeeklyEvent = tasks(ContractBean.TASK_TYPE_WEEKLY, data.getRestaurantLevel());
	}

	// the tasks of one kind that start a chain, open to the café's level
	private static ArrayList<DailyEventBean> tasks(int type, int lv) {
		ArrayList<DailyEventBean> list = new ArrayList<DailyEventBean>();
		for (ContractTaskDef.ContractTaskDefBean def : ContractTaskDef.datas) {
			if (def.Type == type && def.UnlockID == -1 && def.UnlockLv <= lv) {
				list.add(event(def));
			}
		}
		return list;
	}

	private static DailyEventBean event(ContractTaskDef.ContractTaskDefBean def) {
		DailyEventBean e = new DailyEventBean();
		e.id = def.Id;
		e.finishValue = def.MonitorValue;
		return e;
	}

	// weeks from Monday (day 0 was a Thursday)
	private static int week(int day) {
		return (day + 3) / 7;
	}

	/**
	 * Answers a contract request, or counts a monitor, against the account's data; false for
	 * another request. A time sync is left to Daily, with the new day's tasks when the day changes.
	 */
	public boolean answer(Request request, Response response, GameData data) {
		if (data == null) {
			return false;
		}
		synchronized (data) {
			long now = System.currentTimeMillis();
			if (request instanceof GetServerTimeRequest) {
				int today = ServerTool.mmToDay(now);
				if (data.lastRefreshDay != today) {
					data.contractDailyEvent = tasks(ContractBean.TASK_TYPE_DAILY, data.getRestaurantLevel());
					if (week(data.lastRefreshDay) != week(today)) {
						data.contract.expWeek = 0;
						data.contractWeeklyEvent = tasks(ContractBean.TASK_TYPE_WEEKLY, data.getRestaurantLevel());
					}
					((GetServerTimeResponse) response).contractDailyEvent = data.contractDailyEvent;
					((GetServerTimeResponse) response).contractWeeklyEvent = data.contractWeeklyEvent;
				}
				return false;
			} else if (request instanceof MonitorRequest) {
				MonitorRequest r = (MonitorRequest) request;
				data.callMonitor(r.monitorType, r.monitorId, r.monitorSum, now);
			} else if (request instanceof ContractFinishMissionRequest) {
				finish((ContractFinishMissionRequest) request, (ContractFinishMissionResponse) response, data);
			} else if (request instanceof ContractObtainRewardRequest) {
				obtain((ContractObtainRewardRequest) request, (ContractObtainRewardResponse) response, data);
			} else if (request instanceof ContractPurchaseLevelRequest) {
				response.code = Response.FAILED;
			} else {
				return false;
			}
		}
		return true;
	}

	// a finished task's points, once; the next task of its chain takes its place
	private static void finish(ContractFinishMissionRequest r, ContractFinishMissionResponse response, GameData data) {
		ArrayList<DailyEventBean> list = r.type == ContractBean.TASK_TYPE_WEEKLY ? data.contractWeeklyEvent
				: r.type == ContractBean.TASK_TYPE_DAILY ? data.contractDailyEvent : null;
		DailyEventBean e = list == null || r.location < 0 || r.location >= list.size() ? null : list.get(r.location);
		if (e == null || e.status != DailyEventBean.STATUS_FINISHED) {
			response.code = ContractFinishMissionResponse.ERROR_EXP_OBTAINED_OR_NOT_FINISHED;
		} else if (data.contract.expWeek >= ContractBean.WEEK_EXP_MAX) {
			response.code = ContractFinishMissionResponse.ERROR_REACH_WEEKLY_LIMIT;
		} else {
			ContractTaskDef.ContractTaskDefBean def = ContractTaskDef.datas.get(e.id);
			data.contract.addExp(def.ActivePoint);
			e.setRewarded();
			ContractTaskDef.ContractTaskDefBean next = def.findNext(data.getRestaurantLevel());
			if (next != null) {
				e = event(next);
				list.set(r.location, e);
			}
			response.bean = e;
		}
	}

	// the rows of the levels that the stored points reach, each once; nothing earned is refused
	private static void obtain(ContractObtainRewardRequest r, ContractObtainRewardResponse response, GameData data) {
		ContractBean c = data.contract;
		ArrayList<RewardBean> rows = new ArrayList<RewardBean>();
		int levels = Math.min(ContractBean.MAX_LEVEL, ContractRewardDef.datas.size());
		for (int lv = 0; lv < levels; lv++) {
			for (int t = 0; t < 3; t++) {
				List<RewardBean> row = ContractRewardDef.datas.get(lv).getReward(t);
				if ((r.obtainAll || lv == r.level && t == r.location) && c.rewardAvailable(lv, t) && !row.isEmpty()) {
					rows.addAll(row);
					c.updateRewardStatus(lv, t);
				}
			}
		}
		if (!rows.isEmpty()) {
			Cafe.reward(data, rows, response.rewards);
		} else if (!r.obtainAll && r.level >= 0 && r.level < levels && c.couldObtain(r.level, r.location) && c.isObtained(r.level, r.location)) {
			response.code = ContractObtainRewardResponse.ERROR_ALREADY_GET_THE_REWARD;
		} else {
			response.code = ContractObtainRewardResponse.ERROR_CONDITION_NOT_FILL;
		}
	}
}
