/*
 * Stand-in for the game server's marriages; the game server is not part of this project. A
 * proposal takes the proposer's marriage certificate (item 38, 23) and reaches the friend as a
 * request mail; the friend reads it (the status asked for with the proposer's id) and answers:
 * yes marries the two (each account's stored marriage status, a copy of its own that shows the
 * blessings it holds, and a notice mail to the proposer, whose status then shows them married), no
 * turns the proposal down. A player married or with a proposal open is refused with the client's
 * codes. The friendship of each account followed is the one kept in the follower's stored data
 * (GameData's friendship list), which the follow list gives.
 * A divorce takes the player's divorce certificate (item 38, 24) and leaves the two divorced.
 * A married player's nickname in the marriage (the status dialog's pen) is kept in both accounts'
 * marriage status; a collect of blessings (the status dialog's 收取祝福) takes one blessing (item
 * 38, 29) for one collected blessing (item 38, 30), refused without one, and keeps and answers the
 * player's blessings left; a collected blessing used gives the couple 100 love points, in both
 * accounts' marriage status; the couple's score (ACTIVITY's marriage tab) is each partner's marriage
 * activity as the stored data counts it (GameData.marryDailyActive). No other game rule is rebuilt
 * here.
 */
package com.brivavan.stub.server;

import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.bean.archive.UserIdListBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.logic.ChangeMarryNickRequest;
import com.brivavan.moegirlcafe.cmd.logic.CollectBlessRequest;
import com.brivavan.moegirlcafe.cmd.logic.CollectBlessResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetMarryMissionScoreRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetMarryMissionScoreResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetMarryStatusRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetMarryStatusResponse;
import com.brivavan.moegirlcafe.cmd.logic.HandleMarryRequestRequest;
import com.brivavan.moegirlcafe.cmd.logic.HandleMarryRequestResponse;
import com.brivavan.moegirlcafe.cmd.logic.RequestMarryRequest;
import com.brivavan.moegirlcafe.cmd.logic.RequestMarryResponse;
import com.brivavan.moegirlcafe.cmd.logic.RequestDivorceRequest;
import com.brivavan.moegirlcafe.cmd.logic.UseItemRequest;

import java.util.HashMap;

public class Marriages {

	// the longest marriage nickname that the status dialog takes
	private static final int NICK_MAX = 16;

	private final Accounts accounts;
	private final Social social;
	// the proposals and marriages, by id
	private final HashMap<Integer, MarryStatusBean> marriages = new HashMap<Integer, MarryStatusBean>();

	public Marriages(Accounts accounts, Social social) {
		this.accounts = accounts;
		this.social = social;
	}

	/** The friendship of the follower with an account followed, as the follower's data keeps it. */
	static int friendship(GameData follower, int userId) {
		UserIdListBean list = follower.getFriendshipBean();
		int i = list == null ? -1 : list.userDatas.indexOf(userId);
		return i < 0 || i >= list.userFreindship.size() ? 0 : list.userFreindship.get(i);
	}

	/**
	 * Answers a marriage request against the accounts' data; false for another request.
	 */
	public synchronized boolean answer(Request request, Response response, GameData data) {
		if (data == null) {
			return false;
		}
		if (request instanceof RequestMarryRequest) {
			propose(((RequestMarryRequest) request).bean, (RequestMarryResponse) response, data);
		} else if (request instanceof HandleMarryRequestRequest) {
			HandleMarryRequestRequest r = (HandleMarryRequestRequest) request;
			MarryStatusBean m = marriages.get(r.marryId);
			GameData proposer = m == null ? null : accounts.get(m.request_user);
			if (proposer == null || m.response_user != data.getUserId() || m.status != MarryStatusBean.STATUS_REQUESTING) {
				response.code = Response.FAILED;
			} else if (proposer.isMarried()) {
				response.code = HandleMarryRequestResponse.ERROR_REQUESTER_ALREADY_MARRIED;
			} else if (data.isMarried()) {
				response.code = HandleMarryRequestResponse.ERROR_ME_ALREADY_MARRIED;
			} else {
				m.status = r.accept ? MarryStatusBean.STATUS_MARRIED : MarryStatusBean.STATUS_REFUSED;
				m.marry_time = r.accept ? System.currentTimeMillis() : 0;
				proposer.marryStatus = m;
				if (r.accept) {
					// each partner keeps its own copy: the couple's fields are written to both, the
					// blessings held (the status dialog's 收取祝福) are each one's
					data.marryStatus = new MarryStatusBean();
					data.marryStatus.read(m.getData());
					m.love_pt_collect = proposer.getItemSum(38, 29);
					data.marryStatus.love_pt_collect = data.getItemSum(38, 29);
				}
				Mail asked = social.mail(data.getUserId(), r.uuid);
				if (asked != null) {
					asked.status = Mail.STATUS_DELETED;
				}
				social.send(new Mail(r.accept ? Mail.TYPE_USER_MARRY_NOTICE : Mail.TYPE_USER_RESPONSE_MARRY, System.currentTimeMillis(),
						data.getUserId(), data.userData.nick_name, proposer.getUserId(), proposer.userData.nick_name,
						data.userData.nick_name, "", Mail.STATUS_UNREAD, null, null));
				((HandleMarryRequestResponse) response).bean = r.accept ? data.marryStatus : m;
			}
		} else if (request instanceof GetMarryStatusRequest) {
			// a proposal of that player's to this one, or that player's own marriage status
			GetMarryStatusRequest r = (GetMarryStatusRequest) request;
			GameData other = accounts.get(r.friendUserId);
			MarryStatusBean m = other == null ? null : other.marryStatus;
			if (m == null || m.status == MarryStatusBean.STATUS_NOT_MARRIED
					|| r.requestOnly && (m.status != MarryStatusBean.STATUS_REQUESTING || m.response_user != data.getUserId())) {
				response.code = GetMarryStatusResponse.ERROR_NOT_EXIST;
			} else {
				((GetMarryStatusResponse) response).bean = m;
			}
		} else if (request instanceof RequestDivorceRequest) {
			GameData other = data.isMarried() ? accounts.get(data.marryStatus.getOtherUserId(data.getUserId())) : null;
			if (other == null || !data.subItem(38, 24, 1)) {
				response.code = Response.FAILED;
			} else {
				data.marryStatus.status = MarryStatusBean.STATUS_DIVORCED;
				other.marryStatus.status = MarryStatusBean.STATUS_DIVORCED;
			}
		} else if (request instanceof ChangeMarryNickRequest) {
			ChangeMarryNickRequest r = (ChangeMarryNickRequest) request;
			GameData other = partner(data, r.marryId);
			if (other == null || r.requester != data.marryStatus.isRequest(data.getUserId()) || r.nick.length() > NICK_MAX) {
				response.code = Response.FAILED;
			} else {
				for (MarryStatusBean m : new MarryStatusBean[] { data.marryStatus, other.marryStatus }) {
					if (r.requester) {
						m.request_nick = r.nick;
					} else {
						m.response_nick = r.nick;
					}
				}
			}
		} else if (request instanceof CollectBlessRequest) {
			GameData other = partner(data, ((CollectBlessRequest) request).marryId);
			if (other == null) {
				response.code = Response.FAILED;
			} else if (!data.subItem(38, 29, 1)) {
				response.code = CollectBlessResponse.ERROR_COLLECT_PT_NOT_ENOUGH;
			} else {
				data.addItem(38, 30, 1);
				data.marryStatus.love_pt_collect = data.getItemSum(38, 29);
				((CollectBlessResponse) response).remainCollect = data.marryStatus.love_pt_collect;
			}
		} else if (request instanceof UseItemRequest && ((UseItemRequest) request).type == 38 && ((UseItemRequest) request).id == 30) {
			// a collected blessing used (the storage's 使用): the couple's 100 love points, what
			// MGC2Client.useItem adds on the answer, in both partners' status; 1001 when not married
			// or not held
			UseItemRequest r = (UseItemRequest) request;
			GameData other = partner(data, data.marryStatus.id);
			if (other == null || r.sum < 1 || !data.subItem(38, 30, r.sum)) {
				response.code = Response.FAILED;
			} else {
				data.marryStatus.love_pt += 100;
				other.marryStatus.love_pt += 100;
			}
		} else if (request instanceof GetMarryMissionScoreRequest) {
			GameData other = partner(data, ((GetMarryMissionScoreRequest) request).marryId);
			if (other == null) {
				response.code = Response.FAILED;
			} else {
				// the proposer's activity is the first score, the partner's the second
				boolean proposer = data.marryStatus.isRequest(data.getUserId());
				MarryStatusBean score = new MarryStatusBean();
				((GetMarryMissionScoreResponse) response).bean = score;
				score.active_pt1 = proposer ? data.marryDailyActive : other.marryDailyActive;
				score.active_pt2 = proposer ? other.marryDailyActive : data.marryDailyActive;
				for (MarryStatusBean m : new MarryStatusBean[] { data.marryStatus, other.marryStatus }) {
					m.active_pt1 = score.active_pt1;
					m.active_pt2 = score.active_pt2;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	// the partner of a married player whose marriage has that id, or null
	private GameData partner(GameData data, int marryId) {
		if (!data.isMarried() || data.marryStatus.id != marryId) {
			return null;
		}
		GameData other = accounts.get(data.marryStatus.getOtherUserId(data.getUserId()));
		return other != null && other.isMarried() && other.marryStatus.id == marryId ? other : null;
	}

	// the certificate taken, the proposal kept as the proposer's status and mailed to the friend
	private void propose(MarryStatusBean m, RequestMarryResponse response, GameData data) {
		GameData friend = accounts.get(m.response_user);
		if (friend == null || friend == data) {
			response.code = Response.FAILED;
		} else if (friend.isMarried()) {
			response.code = RequestMarryResponse.ERROR_OTHER_ALREADY_MARRIED;
		} else if (data.isMarried()) {
			response.code = RequestMarryResponse.ERROR_ME_ALREADY_MARRIED;
		} else if (data.marryStatus.status == MarryStatusBean.STATUS_REQUESTING) {
			response.code = RequestMarryResponse.ERROR_ME_ALREADY_REQUESTED;
		} else if (!data.subItem(38, 23, 1)) {
			response.code = Response.FAILED;
		} else {
			m.id = marriages.size() + 1;
			m.request_user = data.getUserId();
			m.status = MarryStatusBean.STATUS_REQUESTING;
			m.request_time = System.currentTimeMillis();
			side(m, data, true);
			side(m, friend, false);
			marriages.put(m.id, m);
			data.marryStatus = m;
			social.send(new Mail(Mail.TYPE_USER_REQUEST_MARRY, m.request_time, data.getUserId(), data.userData.nick_name,
					friend.getUserId(), friend.userData.nick_name, data.userData.nick_name, m.oath, Mail.STATUS_UNREAD, null, null));
		}
	}

	// what the status dialog shows of each side: name, café, gender, level, manager's look
	private static void side(MarryStatusBean m, GameData d, boolean proposer) {
		if (proposer) {
			m.request_name = d.userData.nick_name;
			m.request_cafe = d.userData.cafe_name;
			m.request_gender = d.userData.gender;
			m.request_lv = d.getRestaurantLevel();
			m.request_manager = d.userData.managerStr;
		} else {
			m.response_name = d.userData.nick_name;
			m.response_cafe = d.userData.cafe_name;
			m.response_gender = d.userData.gender;
			m.response_lv = d.getRestaurantLevel();
			m.response_manager = d.userData.managerStr;
		}
	}
}
