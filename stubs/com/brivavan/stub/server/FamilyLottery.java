/*
 * Stand-in for the game server's family lottery (the family map's lottery building,
 * FamilyLuckyDialog); the game server is not part of this project. Each family runs one round at a
 * time, kept here by the family's id: its prize, a staff of those the roll draws (StaffDef's
 * roll list) as the dialog's five-star card shows her, and each member's share, bought once a round
 * with contribution taken from the member's stored data (refused with the client's codes: 1014
 * contribution short, 2 already in this round). The shares fill the pool of 10000 that the dialog
 * counts; once full the round waits the minute the client counts down, then draws its winner by
 * the shares, who has the staff in her stored data; the result shows for a minute, and the next
 * round opens. The winners are kept as the dialog's record lists them. No other game rule is
 * rebuilt here.
 */
package com.brivavan.stub.server;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.LotteryRecordBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.family.FamilyBuyLotteryRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyBuyLotteryResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetLotteryStatusRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetLotteryStatusResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetWinLotteryRecordRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetWinLotteryRecordResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class FamilyLottery {

	// the pool that FamilyLuckyDialog fills, and the minute it counts down once full
	private static final int POOL = 10000;
	private static final long WAIT = 60 * 1000L;
	// the codes buyLottery reads: 貢獻不足, 已經參與過了; and a round not open
	private static final int ALREADY_IN = 2, NOT_OPEN = 1;
	// the star of the prize as the dialog's card draws it
	private static final int PRIZE_STAR = 5;
	// the dialog's lotteryStatus: open, full and waiting for the draw, drawn
	private static final int OPEN = 0, WAITING = 1, DRAWN = 2;

	private static class Round {
		int id, staffId, status;
		long finishTime;
		// member -> the contribution put in this round, in the order bought
		final LinkedHashMap<Integer, Integer> shares = new LinkedHashMap<Integer, Integer>();
		int winner;

		int sold() {
			return shares.values().stream().mapToInt(Integer::intValue).sum();
		}
	}

	private final Accounts accounts;
	private final HashMap<Integer, Round> rounds = new HashMap<Integer, Round>();
	private final HashMap<Integer, ArrayList<LotteryRecordBean>> winners = new HashMap<Integer, ArrayList<LotteryRecordBean>>();

	FamilyLottery(Accounts accounts) {
		this.accounts = accounts;
	}

	/** Answers a lottery request of a family's member; false for a request that is not one. */
	boolean answer(Request request, Response response, GameData data, FamilyGameData own) {
		if (!(request instanceof FamilyGetLotteryStatusRequest || request instanceof FamilyBuyLotteryRequest
				|| request instanceof FamilyGetWinLotteryRecordRequest)) {
			return false;
		}
		if (own == null) {
			response.code = Response.ERROR_NOT_IN_A_FAMILY;
			return true;
		}
		int me = data.getUserId();
		Round round = round(own.getFamilyId(), System.currentTimeMillis());
		if (request instanceof FamilyGetLotteryStatusRequest) {
			FamilyGetLotteryStatusResponse r = (FamilyGetLotteryStatusResponse) response;
			r.lotteryId = round.id;
			r.soldSum = round.sold();
			r.mySum = round.shares.getOrDefault(me, 0);
			r.staffId = round.staffId;
			r.lotteryStatus = round.status;
			r.statusFinishTime = round.finishTime;
			if (round.status == DRAWN) {
				r.winner = accounts.get(round.winner).userData.getUserInfo();
				r.winnerPaySum = round.shares.get(round.winner);
			}
		} else if (request instanceof FamilyBuyLotteryRequest) {
			FamilyBuyLotteryRequest b = (FamilyBuyLotteryRequest) request;
			FamilyBuyLotteryResponse r = (FamilyBuyLotteryResponse) response;
			int count = Math.min(b.count, POOL - round.sold());
			if (round.status != OPEN || b.lotteryId != round.id || count <= 0) {
				response.code = NOT_OPEN;
			} else if (round.shares.containsKey(me)) {
				response.code = ALREADY_IN;
			} else if (data.userData.contribution < count) {
				response.code = Response.ERROR_NO_CONTRIBUTION_VALUE;
			} else {
				data.userData.contribution -= count;
				round.shares.put(me, count);
				if (round.sold() == POOL) {
					round.status = WAITING;
					round.finishTime = System.currentTimeMillis() + WAIT;
				}
				r.sum = count;
				r.remainSum = POOL - round.sold();
			}
		} else {
			((FamilyGetWinLotteryRecordResponse) response).recordBeans = new ArrayList<LotteryRecordBean>(records(own.getFamilyId()));
		}
		return true;
	}

	/** A family ended: its lottery with it. */
	void drop(int familyId) {
		rounds.remove(familyId);
		winners.remove(familyId);
	}

	private ArrayList<LotteryRecordBean> records(int familyId) {
		return winners.computeIfAbsent(familyId, k -> new ArrayList<LotteryRecordBean>());
	}

	// the family's round as it stands now: a full pool drawn once its minute is over, a drawn round
	// followed by the next once its minute is over
	private Round round(int familyId, long now) {
		Round round = rounds.get(familyId);
		if (round != null && round.status == WAITING && now >= round.finishTime) {
			draw(familyId, round, now);
		}
		if (round == null || round.status == DRAWN && now >= round.finishTime) {
			Round next = new Round();
			next.id = round == null ? 1 : round.id + 1;
			next.staffId = StaffDef.datasRollType1.get(Tool.getRandom(StaffDef.datasRollType1.size())).Id;
			rounds.put(familyId, round = next);
		}
		return round;
	}

	// a winner drawn by the shares, given the prize in her stored data, and recorded
	private void draw(int familyId, Round round, long now) {
		int at = Tool.getRandom(POOL);
		for (int id : round.shares.keySet()) {
			round.winner = id;
			if ((at -= round.shares.get(id)) < 0) {
				break;
			}
		}
		GameData winner = accounts.get(round.winner);
		UserStaff staff = Cafe.newStaff(winner, PRIZE_STAR);
		staff.setId(round.staffId);
		winner.addStaff(staff, "lottery");
		LotteryRecordBean rec = new LotteryRecordBean();
		rec.lottery_id = round.id;
		rec.user_id = round.winner;
		rec.name = winner.userData.nick_name;
		rec.sum = round.shares.get(round.winner);
		rec.staff_id = round.staffId;
		records(familyId).add(rec);
		round.status = DRAWN;
		round.finishTime = now + WAIT;
	}
}
