/*
 * Stand-in for the game server's match contest; the game server is not part of this project. One
 * contest runs for a week from the stand-in's start: three rules for each level band drawn from the
 * client's ContestDef table (as ContestDef.main draws them), the ContestRewardDef rows of the four
 * ranks as its rewards. An account at level 18 or more is told of it at login; JoinMatch signs it up
 * in its level's band, and its later logins give its sign-up. An account's score is the café score
 * it last sent to be rated (CafeContestRequest), and the ranking lists the signed-up accounts by
 * their scores, highest first, under their names of now. No other game rule is rebuilt here.
 */
package com.brivavan.stub.server;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.ContestInfoBean;
import com.brivavan.moegirlcafe.bean.ContestScoreBean;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContestDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContestRewardDef;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.logic.CafeContestRequest;
import com.brivavan.moegirlcafe.cmd.logic.match.GetMatchRankingDataResponse;
import com.brivavan.moegirlcafe.cmd.logic.match.GetMatchRankingDataRequest;
import com.brivavan.moegirlcafe.cmd.logic.match.GetMatchScoreRequest;
import com.brivavan.moegirlcafe.cmd.logic.match.GetMatchScoreResponse;
import com.brivavan.moegirlcafe.cmd.logic.match.JoinMatchRequest;
import com.brivavan.moegirlcafe.cmd.logic.match.JoinMatchResponse;
import com.brivavan.moegirlcafe.cmd.user.LoginResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Matches {

	// the level bands' first levels, as ContestDef.getRule takes them
	private static final int[] BANDS = { 18, 30, 40, 50 };
	private final ContestInfoBean contest = new ContestInfoBean();
	// the signed-up accounts' scores, by user id
	private final LinkedHashMap<Integer, ContestScoreBean> scores = new LinkedHashMap<Integer, ContestScoreBean>();
	// the café score each account last sent to be rated, by user id
	private final HashMap<Integer, Integer> rated = new HashMap<Integer, Integer>();
	private final Accounts accounts;

	public Matches(Accounts accounts) {
		this.accounts = accounts;
		if (ContestDef.datas.isEmpty()) {
			ContestDef.load();
		}
		if (ContestRewardDef.datas.isEmpty()) {
			ContestRewardDef.load();
		}
		contest.match_id = 1;
		contest.start_time = System.currentTimeMillis();
		contest.end_time = contest.start_time + 7 * 86400000L;
		ArrayList<ArrayList<Integer>> rules = new ArrayList<ArrayList<Integer>>();
		rules.add(contest.match_rules0);
		rules.add(contest.match_rules1);
		rules.add(contest.match_rules2);
		rules.add(contest.match_rules3);
		ArrayList<ArrayList<Integer>> multis = new ArrayList<ArrayList<Integer>>();
		multis.add(contest.match_multi0);
		multis.add(contest.match_multi1);
		multis.add(contest.match_multi2);
		multis.add(contest.match_multi3);
		for (int g = 0; g < BANDS.length; g++) {
			contest.match_group[g] = BANDS[g];
			for (int type = 1; type <= 3; type++) {
				int rule = ContestDef.getRule(BANDS[g], type);
				if (rule >= 0) {
					rules.get(g).add(rule);
					multis.get(g).add(Tool.getRandomIn(1, ContestDef.datas.get(rule).MaxMultiply));
				}
			}
		}
		// the rewards of ranks 1-4; the qualifying lines as the rank list reads them
		int[] reward = new int[4];
		for (int rank = 1; rank <= 4; rank++) {
			for (ContestRewardDef.ContestRewardDefBean row : ContestRewardDef.datas) {
				if (row.Ranking == rank) {
					reward[rank - 1] = ContestRewardDef.datas.indexOf(row);
					break;
				}
			}
		}
		contest.first_reward = reward[0];
		contest.gold_reward = reward[1];
		contest.silver_reward = reward[2];
		contest.bronze_reward = reward[3];
		contest.match_line = new int[] { 3000, 2000, 1000 };
	}

	// the band of a level: 0 for 18-29, 1 for 30-39, 2 for 40-49, 3 from 50
	private static int group(int level) {
		int g = 0;
		while (g + 1 < BANDS.length && level >= BANDS[g + 1]) {
			g++;
		}
		return g;
	}

	/** The contest at login for an account at level 18 or more, with its sign-up when it has one. */
	public synchronized void login(GameData data, LoginResponse response) {
		if (data.getRestaurantLevel() >= BANDS[0]) {
			response.contestInfo = contest;
			ContestScoreBean score = scores.get(data.getUserId());
			if (score != null) {
				response.contestScore = score;
			}
		}
	}

	/**
	 * Answers a contest request; a café rating's score is kept for a signed-up account and left to
	 * FoodTrucks to rate (false).
	 */
	public synchronized boolean answer(Request request, Response response, GameData data) {
		if (data == null) {
			return false;
		}
		if (request instanceof JoinMatchRequest) {
			ContestScoreBean score = scores.get(data.getUserId());
			if (score == null) {
				score = new ContestScoreBean();
				score.user_id = data.getUserId();
				score.nick_name = data.userData.nick_name;
				score.lan = data.getLan();
				score.match_id = contest.match_id;
				score.group = group(data.getRestaurantLevel());
				score.time = System.currentTimeMillis();
				score.pt[0] = rated.getOrDefault(score.user_id, 0);
				scores.put(score.user_id, score);
			}
			JoinMatchResponse r = (JoinMatchResponse) response;
			r.group = score.group;
			r.team = score.team;
			r.contestInfoBean = contest;
			r.scoreBean = score;
		} else if (request instanceof GetMatchScoreRequest) {
			ContestScoreBean score = scores.get(data.getUserId());
			if (score != null) {
				score.pt[0] = rated.getOrDefault(score.user_id, 0);
				((GetMatchScoreResponse) response).scoreBean = score;
			}
		} else if (request instanceof GetMatchRankingDataRequest) {
			for (ContestScoreBean score : scores.values()) {
				score.nick_name = accounts.get(score.user_id).userData.nick_name;
				score.pt[0] = rated.getOrDefault(score.user_id, 0);
			}
			ArrayList<ContestScoreBean> list = new ArrayList<ContestScoreBean>(scores.values());
			list.sort((a, b) -> b.getTotalPts() - a.getTotalPts());
			((GetMatchRankingDataResponse) response).data = list;
		} else {
			if (request instanceof CafeContestRequest) {
				rated.put(data.getUserId(), ((CafeContestRequest) request).cafeTotalScore);
			}
			return false;
		}
		return true;
	}
}
