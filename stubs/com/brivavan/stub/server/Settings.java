/*
 * Stand-in for the game server's answers to a player's own settings; the game server is not part
 * of this project. What they change is kept, so the next login gives it back: the exit dialog's
 * offline business switch (in the account's data), the remark given to a friend (kept here, by
 * player, and added to the follow list's answer, whose friends Social gives), an invite code used
 * (only another player's code as the invite tab shows it, once: the player's data keeps it, the
 * inviter's invite count goes up and the player gets the reward of the Invite row that count
 * reaches; the invite tab's list gives the players who used the code), and, through Accounts, the account deleted and a social sign-in linked to it. No other
 * game rule is rebuilt here.
 */
package com.brivavan.stub.server;

import com.brivavan.engine.util.PromoCodeGenV2;
import com.brivavan.moegirlcafe.bean.FriendRemark;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.Invite;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.friends.AllFollowRequest;
import com.brivavan.moegirlcafe.cmd.friends.AllFollowResponse;
import com.brivavan.moegirlcafe.cmd.friends.GetInviteUsersRequest;
import com.brivavan.moegirlcafe.cmd.friends.GetInviteUsersResponse;
import com.brivavan.moegirlcafe.cmd.logic.SetFriendRemarkRequest;
import com.brivavan.moegirlcafe.cmd.social.UsePromoCodeRequest;
import com.brivavan.moegirlcafe.cmd.social.UsePromoCodeResponse;
import com.brivavan.moegirlcafe.cmd.user.ChangeOfflineRulesRequest;
import com.brivavan.moegirlcafe.cmd.user.DeleteAccountRequest;
import com.brivavan.moegirlcafe.cmd.user.LinkSocialAccountRequest;
import com.brivavan.moegirlcafe.cmd.user.LinkSocialAccountResponse;
import com.brivavan.restaurant.Statics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Settings {

	// the client's codes for an invite code that is no player's, a second code, one's own code
	public static final int CODE_UNKNOWN = 1, CODE_USED = 2, CODE_OWN = 3;

	private final Accounts accounts;
	// player -> the remark it gave each friend
	private final HashMap<Integer, HashMap<Integer, String>> remarks = new HashMap<Integer, HashMap<Integer, String>>();
	// inviter -> the players who used its code
	private final HashMap<Integer, ArrayList<Integer>> invited = new HashMap<Integer, ArrayList<Integer>>();

	public Settings(Accounts accounts) {
		this.accounts = accounts;
		if (Invite.datas.isEmpty()) {
			Invite.load();
		}
	}

	/**
	 * Answers a settings request against the account's data; false for another request. The
	 * follow list's answer gets the player's remarks and is left to Social (false).
	 */
	public boolean answer(Request request, Response response, GameData data) {
		if (data == null) {
			return false;
		}
		if (request instanceof ChangeOfflineRulesRequest) {
			data.allowOfflineBusiness = ((ChangeOfflineRulesRequest) request).offline;
		} else if (request instanceof SetFriendRemarkRequest) {
			SetFriendRemarkRequest r = (SetFriendRemarkRequest) request;
			synchronized (remarks) {
				remarks.computeIfAbsent(request.userId, k -> new HashMap<Integer, String>()).put(r.friendId, r.remark);
			}
		} else if (request instanceof AllFollowRequest) {
			synchronized (remarks) {
				for (Map.Entry<Integer, String> e : remarks.getOrDefault(request.userId, new HashMap<Integer, String>()).entrySet()) {
					FriendRemark remark = new FriendRemark();
					remark.user_id = request.userId;
					remark.follow_id = e.getKey();
					remark.remark = e.getValue();
					((AllFollowResponse) response).remarks.add(remark);
				}
			}
			return false;
		} else if (request instanceof GetInviteUsersRequest) {
			// the client counts its invites from this list (promo_times)
			synchronized (invited) {
				for (int id : invited.getOrDefault(request.userId, new ArrayList<Integer>())) {
					GameData user = accounts.get(id);
					if (user != null) {
						((GetInviteUsersResponse) response).userList.add(user.userData.getUserInfo());
					}
				}
			}
		} else if (request instanceof UsePromoCodeRequest) {
			usePromoCode(((UsePromoCodeRequest) request).code, (UsePromoCodeResponse) response, data);
		} else if (request instanceof DeleteAccountRequest) {
			accounts.delete(request.userId, response);
		} else if (request instanceof LinkSocialAccountRequest) {
			accounts.link(request.userId, (LinkSocialAccountRequest) request, (LinkSocialAccountResponse) response);
		} else {
			return false;
		}
		return true;
	}

	// the code as the inviter's invite tab shows it (UserBean.getPromoCode)
	private void usePromoCode(String code, UsePromoCodeResponse response, GameData data) {
		int owner = PromoCodeGenV2.getUserIdFromInviteCode(code, Statics.START_USER_ID);
		GameData inviter = owner < 0 ? null : accounts.get(owner);
		synchronized (data) {
			if (!data.userData.used_promo_code.isEmpty()) {
				response.code = CODE_USED;
				return;
			} else if (owner == data.getUserId()) {
				response.code = CODE_OWN;
				return;
			} else if (inviter == null || !PromoCodeGenV2.generateInviteCode(owner, Statics.START_USER_ID).equals(code)) {
				response.code = CODE_UNKNOWN;
				return;
			}
			data.userData.used_promo_code = code;
		}
		synchronized (invited) {
			invited.computeIfAbsent(owner, k -> new ArrayList<Integer>()).add(data.getUserId());
		}
		int count;
		synchronized (inviter) {
			count = ++inviter.userData.promo_times;
		}
		synchronized (data) {
			for (Invite.InviteBean row : Invite.datas) {
				if (row.GoalNumber == count) {
					for (RewardBean r : row.getRewardListCopy()) {
						r.getSum();
						Cafe.grant(data, r, response.furnitures, response.costumes, response.staffs);
						response.rewards.add(r);
					}
				}
			}
		}
	}
}
