/*
 * Stand-in for the game server's master and apprentice requests; the game server is not part of
 * this project. The relation is kept in each account's stored master data (GameData.masterBean),
 * which the login and GetMasterInfo hand back. A 拜師申請 reaches the master as a request mail
 * (type 22) from the apprentice; the master's 同意 makes the two master and apprentice (one entry,
 * the master's current apprentice and the apprentice's own) and tells the apprentice by the notice
 * mail on which the client asks for its master data again (Lan.serverMails[49], in the language the
 * apprentice logged in with); 拒絕 drops the request. The rest is answered from what is kept and
 * from the master tables' rows (MasterLvDef, MasterTaskDef, MasterGiftDef): the lists, the sign,
 * the pending exp and coins claimed (領取經驗; the stand-in does not count them: a try sets them in
 * the stored data), the level and task rewards, a relation ended by either side, and the free
 * graduation package (the paid ones are payments, refused). No other game rule is rebuilt here.
 */
package com.brivavan.stub.server;

import com.brivavan.moegirlcafe.bean.AchievementBean;
import com.brivavan.moegirlcafe.bean.ApprenticeBean;
import com.brivavan.moegirlcafe.bean.DetailedUserInfo;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.MasterBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterGiftDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterLvDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterTaskDef;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.master.AllApprenticeRequest;
import com.brivavan.moegirlcafe.cmd.master.AllApprenticeResponse;
import com.brivavan.moegirlcafe.cmd.master.FinishMasterMissionRequest;
import com.brivavan.moegirlcafe.cmd.master.FinishMasterMissionResponse;
import com.brivavan.moegirlcafe.cmd.master.GetApprenticeBeanRequest;
import com.brivavan.moegirlcafe.cmd.master.GetApprenticeBeanResponse;
import com.brivavan.moegirlcafe.cmd.master.GetMasterInfoRequest;
import com.brivavan.moegirlcafe.cmd.master.GetMasterInfoResponse;
import com.brivavan.moegirlcafe.cmd.master.HandleApprenticeRequestRequest;
import com.brivavan.moegirlcafe.cmd.master.HandleApprenticeRequestResponse;
import com.brivavan.moegirlcafe.cmd.master.KickApprenticeRequest;
import com.brivavan.moegirlcafe.cmd.master.LockApprenticeRequest;
import com.brivavan.moegirlcafe.cmd.master.ObtainApprenticeRewardRequest;
import com.brivavan.moegirlcafe.cmd.master.ObtainMasterLevelRewardRequest;
import com.brivavan.moegirlcafe.cmd.master.ObtainMasterLevelRewardResponse;
import com.brivavan.moegirlcafe.cmd.master.RebellionMasterRequest;
import com.brivavan.moegirlcafe.cmd.master.SendApprenticeRequestRequest;
import com.brivavan.moegirlcafe.cmd.master.SendApprenticeRequestResponse;
import com.brivavan.moegirlcafe.cmd.master.SendGraduatePackageRequest;
import com.brivavan.moegirlcafe.cmd.master.SendGraduatePackageResponse;
import com.brivavan.moegirlcafe.cmd.master.UpdateMasterSignRequest;
import com.brivavan.restaurant.lan.CN;
import com.brivavan.restaurant.lan.EN;
import com.brivavan.restaurant.lan.JA;
import com.brivavan.restaurant.lan.TW;

import java.util.ArrayList;
import java.util.List;

public class Masters {

	// the client's level to be a master (MasterBean.isMaster) and to graduate (ApprenticeList)
	private static final int MASTER_LEVEL = 50;
	// the notice title on which the client asks for its master data again, by Lan.TYPE
	private static final String[][][] NOTICE = { CN.serverMails, TW.serverMails, EN.serverMails, JA.serverMails };

	private final Accounts accounts;
	private final Social social;
	// the requests sent, as the masters' mailboxes keep them (a mail answered or deleted is gone)
	private final ArrayList<Mail> requests = new ArrayList<Mail>();

	public Masters(Accounts accounts, Social social) {
		this.accounts = accounts;
		this.social = social;
		if (MasterLvDef.datas.isEmpty()) {
			MasterLvDef.load();
			MasterTaskDef.load();
			MasterGiftDef.load();
		}
	}

	/** At login: the language the notice mails take, and the player's own entry as the client reads it. */
	public synchronized void login(GameData data, int lan) {
		data.setLan(lan);
		data.masterBean.myInfo.userId = data.getUserId();
		data.masterBean.myInfo.exp = data.getExp();
	}

	/** What a profile shows of the relation: the master exp, the master, its name and sign, the apprentices. */
	public synchronized void profile(DetailedUserInfo info, GameData data) {
		ApprenticeBean me = data.masterBean.myInfo;
		GameData master = me.masterId > 0 ? accounts.get(me.masterId) : null;
		info.masterId = master == null ? -1 : me.masterId;
		info.masterName = master == null ? "" : master.userData.nick_name;
		info.masterSign = master == null ? "" : master.masterBean.myInfo.masterSign;
		info.apprenticeSum = data.masterBean.getNotFinishApprenticeSum();
		info.masterExp = data.userData.masterExp;
	}

	/**
	 * Answers a master request against the accounts' data; false for another request.
	 */
	public synchronized boolean answer(Request request, Response response, GameData data) {
		if (data == null) {
			return false;
		}
		MasterBean mine = data.masterBean;
		if (request instanceof SendApprenticeRequestRequest) {
			ask((SendApprenticeRequestRequest) request, response, data);
		} else if (request instanceof HandleApprenticeRequestRequest) {
			handle((HandleApprenticeRequestRequest) request, response, data);
		} else if (request instanceof GetMasterInfoRequest) {
			mine.myInfo.userId = data.getUserId();
			mine.myInfo.exp = data.getExp();
			((GetMasterInfoResponse) response).masterBean = mine;
		} else if (request instanceof AllApprenticeRequest) {
			// the graduated apprentices from..to, as the lists show players
			AllApprenticeRequest r = (AllApprenticeRequest) request;
			AllApprenticeResponse all = (AllApprenticeResponse) response;
			for (int i = Math.max(0, r.from); i < r.to && i < mine.finishApprentices.size(); i++) {
				GameData a = accounts.get(mine.finishApprentices.get(i).userId);
				if (a != null) {
					all.apprenticeList.add(a.userData.getUserInfo());
				}
			}
			all.apprenticeCount = mine.finishApprentices.size();
		} else if (request instanceof GetApprenticeBeanRequest) {
			ApprenticeBean a = current(mine, ((GetApprenticeBeanRequest) request).apprenticeId);
			if (a == null) {
				response.code = GetApprenticeBeanResponse.ERROR_APPRENTICE_NOT_EXISTS;
			} else {
				((GetApprenticeBeanResponse) response).apprenticeBean = a;
			}
		} else if (request instanceof LockApprenticeRequest) {
			int id = ((LockApprenticeRequest) request).apprenticeId;
			if (current(mine, id) == null) {
				response.code = 1;
			} else {
				mine.lockApprentice = id;
			}
		} else if (request instanceof KickApprenticeRequest) {
			int id = ((KickApprenticeRequest) request).apprenticeId;
			if (current(mine, id) == null && !mine.isMyFinishApprentice(id)) {
				response.code = 1;
			} else {
				part(data, accounts.get(id), false);
			}
		} else if (request instanceof RebellionMasterRequest) {
			GameData master = accounts.get(((RebellionMasterRequest) request).masterId);
			if (master == null || mine.myInfo.masterId != master.getUserId()) {
				response.code = 1;
			} else {
				part(master, data, true);
			}
		} else if (request instanceof UpdateMasterSignRequest) {
			mine.myInfo.masterSign = ((UpdateMasterSignRequest) request).sign;
			for (ApprenticeBean a : mine.currApprentices) {
				a.masterSign = mine.myInfo.masterSign;
			}
		} else if (request instanceof ObtainApprenticeRewardRequest) {
			// the pending exp (type 1) or coins (type 0) kept for the player, at most what is kept
			ObtainApprenticeRewardRequest r = (ObtainApprenticeRewardRequest) request;
			int kept = r.type == ObtainApprenticeRewardRequest.TYPE_OBTAIN_EXP ? mine.myInfo.expReward : mine.myInfo.coinReward;
			if (r.sum <= 0 || r.sum > kept || r.type != ObtainApprenticeRewardRequest.TYPE_OBTAIN_COINS && r.type != ObtainApprenticeRewardRequest.TYPE_OBTAIN_EXP) {
				response.code = Response.FAILED;
			} else if (r.type == ObtainApprenticeRewardRequest.TYPE_OBTAIN_EXP) {
				mine.myInfo.expReward -= r.sum;
				data.addExp(r.sum);
			} else {
				mine.myInfo.coinReward -= r.sum;
				data.addCoins(r.sum);
			}
		} else if (request instanceof ObtainMasterLevelRewardRequest) {
			// the master level's row, once, from the level reached
			int level = ((ObtainMasterLevelRewardRequest) request).level;
			ObtainMasterLevelRewardResponse r = (ObtainMasterLevelRewardResponse) response;
			if (level < 0 || level >= MasterLvDef.datas.size() || level >= mine.masterRewardObtained.length) {
				response.code = Response.FAILED;
			} else if (mine.masterRewardObtained[level]) {
				response.code = ObtainMasterLevelRewardResponse.ERROR_ALREADY_OBTAINED;
			} else if (data.getMasterLevel() < level) {
				response.code = ObtainMasterLevelRewardResponse.ERROR_LEVEL_LOW;
			} else {
				mine.masterRewardObtained[level] = true;
				pay(data, MasterLvDef.datas.get(level).getRewardListCopy(), r.rewards, r.furnitures, r.costumes, r.staffs);
			}
		} else if (request instanceof FinishMasterMissionRequest) {
			// a master task finished (status 1) pays its row once (status 2)
			int id = ((FinishMasterMissionRequest) request).missionId;
			AchievementBean a = mine.getMasterAchievement(id);
			MasterTaskDef.MasterTaskDefBean row = null;
			for (MasterTaskDef.MasterTaskDefBean t : MasterTaskDef.datas) {
				row = t.ID == id ? t : row;
			}
			FinishMasterMissionResponse r = (FinishMasterMissionResponse) response;
			if (a == null || row == null || a.status == 0) {
				response.code = FinishMasterMissionResponse.ERROR_NOT_FINISH;
			} else if (a.status == 2) {
				response.code = FinishMasterMissionResponse.ERROR_REWARDED;
			} else {
				a.status = 2;
				pay(data, row.getRewardListCopy(), r.rewards, r.furnitures, r.costumes, r.staffs);
			}
		} else if (request instanceof SendGraduatePackageRequest) {
			graduate((SendGraduatePackageRequest) request, response, data);
		} else {
			return false;
		}
		return true;
	}

	// the request kept as a type-22 mail in the master's mailbox, refused with the client's codes
	private void ask(SendApprenticeRequestRequest r, Response response, GameData data) {
		GameData master = accounts.get(r.masterId);
		if (master == null || master == data || master.getRestaurantLevel() < MASTER_LEVEL) {
			// none of the codes: the client reads it as the asked player's level short (Lan.master[3][27])
			response.code = Response.FAILED;
		} else if (current(data.masterBean, r.masterId) != null) {
			response.code = SendApprenticeRequestResponse.ERROR_IS_MY_APPRENTICE;
		} else if (data.masterBean.haveMaster()) {
			response.code = SendApprenticeRequestResponse.ERROR_ALREADY_HAVE_MASTER;
		} else if (asked(master.getUserId(), data.getUserId()) != null) {
			response.code = SendApprenticeRequestResponse.ERROR_ALREADY_REQUESTED;
		} else {
			requests.add(new Mail(Mail.TYPE_USER_REQUEST_MASTER, System.currentTimeMillis(), data.getUserId(), data.userData.nick_name,
					master.getUserId(), master.userData.nick_name, data.userData.nick_name, r.content == null ? "" : r.content,
					Mail.STATUS_UNREAD, null, null));
			social.send(requests.get(requests.size() - 1));
		}
	}

	// the open request of that apprentice to that master
	private Mail asked(int masterId, int apprenticeId) {
		for (Mail m : requests) {
			if (m.to_user_id == masterId && m.from_user_id == apprenticeId && !Mail.isInVisibleStatus(m.status)) {
				return m;
			}
		}
		return null;
	}

	// the master's answer: the request mail gone; yes makes the two master and apprentice
	private void handle(HandleApprenticeRequestRequest r, Response response, GameData data) {
		GameData apprentice = accounts.get(r.apprenticeId);
		Mail m = social.mail(data.getUserId(), r.uuid);
		if (apprentice == null || m == null || m.type != Mail.TYPE_USER_REQUEST_MASTER || m.from_user_id != r.apprenticeId) {
			response.code = Response.FAILED;
			return;
		}
		if (r.agree) {
			if (apprentice == data) {
				response.code = HandleApprenticeRequestResponse.ERROR_MASTER_TO_YOURSELF;
				return;
			} else if (apprentice.masterBean.haveMaster()) {
				response.code = HandleApprenticeRequestResponse.ERROR_ALREADY_HAVE_MASTER;
				return;
			} else if (!data.couldAgreeMoreApprentice()) {
				response.code = HandleApprenticeRequestResponse.ERROR_REACH_LIMIT;
				return;
			}
			ApprenticeBean a = new ApprenticeBean();
			a.masterId = data.getUserId();
			a.userId = apprentice.getUserId();
			a.exp = apprentice.getExp();
			a.startTime = System.currentTimeMillis();
			a.status = ApprenticeBean.STATUS_NOT_FINISH;
			a.masterSign = data.masterBean.myInfo.masterSign;
			data.masterBean.addApprentice(a);
			apprentice.masterBean.myInfo = a;
			notice(apprentice, data, null);
		}
		m.status = Mail.STATUS_DELETED;
	}

	// the relation ended (kicked by the master, or left by the apprentice), each side told
	private void part(GameData master, GameData apprentice, boolean rebelled) {
		int id = apprentice == null ? -1 : apprentice.getUserId();
		master.masterBean.removeCurrApprentice(id);
		master.masterBean.removeFinishApprentice(id);
		if (master.masterBean.lockApprentice == id) {
			master.masterBean.lockApprentice = -1;
		}
		if (apprentice != null && apprentice.masterBean.myInfo.masterId == master.getUserId()) {
			ApprenticeBean me = new ApprenticeBean();
			me.userId = id;
			me.exp = apprentice.getExp();
			apprentice.masterBean.myInfo = me;
			apprentice.masterBean.rebelled |= rebelled;
			notice(rebelled ? master : apprentice, rebelled ? apprentice : master, null);
		}
	}

	// the free package (0) graduates a current apprentice of the level; the row's rewards by mail
	private void graduate(SendGraduatePackageRequest r, Response response, GameData data) {
		ApprenticeBean a = current(data.masterBean, r.apprenticeId);
		GameData apprentice = accounts.get(r.apprenticeId);
		if (a == null || apprentice == null || r.packageId != 0 || a.status != ApprenticeBean.STATUS_NOT_FINISH) {
			response.code = Response.FAILED;
		} else if (apprentice.getRestaurantLevel() < MASTER_LEVEL) {
			response.code = SendGraduatePackageResponse.ERROR_NEED_EXP;
		} else {
			MasterGiftDef.MasterGiftDefBean row = MasterGiftDef.datas.get(r.packageId);
			a.status = ApprenticeBean.STATUS_FINISH;
			a.finishTime = System.currentTimeMillis();
			a.graduatePkg = r.packageId;
			data.masterBean.removeCurrApprentice(a.userId);
			data.masterBean.finishApprentices.add(a);
			ArrayList<RewardBean> master = row.getMasterDiamondsCopy();
			master.addAll(row.getMasterRewardCopy());
			notice(data, apprentice, master);
			notice(apprentice, data, row.getPupilRewardCopy());
		}
	}

	// a mail from the other side: the notice on which the client reads its master data again, or
	// a reward mail
	private void notice(GameData to, GameData from, ArrayList<RewardBean> rewards) {
		int lan = Math.max(0, Math.min(NOTICE.length - 1, to.getLan()));
		social.send(new Mail(rewards == null ? Mail.TYPE_SYSTEM_NOTIFY : Mail.TYPE_SYSTEM_REWARD, System.currentTimeMillis(),
				from.getUserId(), from.userData.nick_name, to.getUserId(), to.userData.nick_name, NOTICE[lan][49][0],
				from.userData.nick_name, Mail.STATUS_UNREAD, null, rewards));
	}

	private static ApprenticeBean current(MasterBean bean, int userId) {
		for (ApprenticeBean a : bean.currApprentices) {
			if (a.userId == userId) {
				return a;
			}
		}
		return null;
	}

	// a row's rewards into the stored data and the answer's lists, as the client adds them
	private static void pay(GameData data, ArrayList<RewardBean> rows, List<RewardBean> rewards, List<StorageFurniture> furnitures,
			List<StorageCostume> costumes, List<UserStaff> staffs) {
		for (RewardBean rb : rows) {
			Cafe.grant(data, rb, furnitures, costumes, staffs);
			rewards.add(rb);
		}
	}
}
