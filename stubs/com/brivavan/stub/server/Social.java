/*
 * Stand-in for the game server's keeping of what players send each other; the game server is not
 * part of this project. It keeps, in memory: the bindings, passwords and real names (through
 * Accounts), nicknames, the profile, the bound phone and the manager's look, each account's wishes
 * (a friend's list shows them), follows, the public, family and private chat records (a report of one is logged), each
 * account's mails, and the families (their members, join requests, donations and storage, with its
 * records, and each member's donations left for the day). Each answer comes from what is kept; the time sync's notify bits tell an account of new
 * mail and private messages. A cost is taken from the stored currency as the client takes it, and
 * refused with the client's code when that does not cover it. No other game rule is rebuilt here.
 * It keeps too each family's vices, and each player's workshop records, and the friendship that the
 * client adds to a followed friend for a gift, a wish helped, a flower, a like, a borrow or work
 * request mail, in the player's data (where Marriages.friendship reads it for the follow list),
 * the flowers sent (the day's free ones spent, a paid one's crystals taken, the friend's flowers
 * counted) and the helps given at a friend's café. Each player's block list is kept: a block adds
 * (and drops the follow, as the client does), an unblock removes, the login gives it back, and a
 * visit to a café whose owner has blocked the visitor answers isBlocked. A red envelope sent in the
 * chat takes its crystals from the sender's bought crystals and is kept in shares, each taken once.
 * A family's owner renames it (for crystals), hands it over or dissolves it; the owner or a vice sets
 * its join conditions and titles; a finished family daily task is claimed once for its row; the
 * family lottery is FamilyLottery's. A work request accepted puts the friend's staff to work at the
 * owner's vending machine (a work record, which the owner's login and visitors get, and the reply
 * mail that tells the friend's client), the machine's sales counted to it; once its time is over
 * the owner finishes it for the coins those sales made.
 */
package com.brivavan.stub.server;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.bean.FacilityRecordBean;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.bean.FamilyStorageItem;
import com.brivavan.moegirlcafe.bean.FamilyStorageRec;
import com.brivavan.moegirlcafe.bean.FamilyWeeklyReward;
import com.brivavan.moegirlcafe.bean.FriendGroup;
import com.brivavan.moegirlcafe.bean.HandleAction;
import com.brivavan.moegirlcafe.bean.HongbaoRecBean;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.WorkRecord;
import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.bean.archive.UserBorrowedStaffs;
import com.brivavan.moegirlcafe.bean.archive.UserIdListBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_DecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_DonateShop;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_ExpBook;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_FacilityeBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_FloorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Ingre;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Lv;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Mission;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Power;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_StorageLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Training;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_WallDecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_WallDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Wish;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_WishReward;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FlowerDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.family.FamilyBuyItemRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyBuyItemResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyCancelRequestResquest;
import com.brivavan.moegirlcafe.cmd.family.FamilyChangeOwnerRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyChangeOwnerResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyCreateRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyCreateResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyDissolutionRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyDonateGoodsRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyDonateGoodsResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyDonateRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyDonateResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetFacilityRewardRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetFacilityRewardResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetMissionRewardRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetMissionRewardResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetOwnFamilyDataRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetOwnFamilyDataResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetRankRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetRankResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetRequestMailsRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetRequestMailsResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetStorageItemsRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetStorageItemsResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetStorageRecordRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetStorageRecordResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyHandleRequestRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyHandleRequestResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyKickResquest;
import com.brivavan.moegirlcafe.cmd.family.FamilyMakeWishRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyMakeWishResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyQuitRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyRefreshShopItemRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyRefreshShopItemResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyRequestJoinRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilySearchFamilyInfosRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilySearchFamilyInfosResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilySendoutGoodsRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilySendoutGoodsResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilySetDonateNoticeRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilySetJoinConditionRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilySetManagerRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilySetNoticeRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilySetTitleRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyUseFacilitiesRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyUseFacilitiesResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyVisitRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyVisitResponse;
import com.brivavan.moegirlcafe.cmd.friends.AllFansRequest;
import com.brivavan.moegirlcafe.cmd.friends.AllFansResponse;
import com.brivavan.moegirlcafe.cmd.friends.AllFollowRequest;
import com.brivavan.moegirlcafe.cmd.friends.AllFollowResponse;
import com.brivavan.moegirlcafe.cmd.friends.CancelFollowRequest;
import com.brivavan.moegirlcafe.cmd.friends.DeleteBlackListRequest;
import com.brivavan.moegirlcafe.cmd.friends.DeleteFansRequest;
import com.brivavan.moegirlcafe.cmd.friends.FollowRequest;
import com.brivavan.moegirlcafe.cmd.friends.FollowResponse;
import com.brivavan.moegirlcafe.cmd.friends.GetFriendValueRequest;
import com.brivavan.moegirlcafe.cmd.friends.GetUserByNameRequest;
import com.brivavan.moegirlcafe.cmd.friends.GetUserByNameResponse;
import com.brivavan.moegirlcafe.cmd.logic.ChangePasswordRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetBorrowedStaffRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetBorrowedStaffResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetServerTimeResponse;
import com.brivavan.moegirlcafe.cmd.logic.SendStaffToWorkRequest;
import com.brivavan.moegirlcafe.cmd.logic.SetFriendGroupRemarkRequest;
import com.brivavan.moegirlcafe.cmd.msg.AllMailRequest;
import com.brivavan.moegirlcafe.cmd.msg.AllMailResponse;
import com.brivavan.moegirlcafe.cmd.msg.BatchGetMailRewardRequest;
import com.brivavan.moegirlcafe.cmd.msg.BatchGetMailRewardResponse;
import com.brivavan.moegirlcafe.cmd.msg.BatchUpdateMailStatusRequest;
import com.brivavan.moegirlcafe.cmd.msg.BatchUpdateMailStatusResponse;
import com.brivavan.moegirlcafe.cmd.msg.GetMailRewardRequest;
import com.brivavan.moegirlcafe.cmd.msg.GetMailRewardResponse;
import com.brivavan.moegirlcafe.cmd.msg.ReadMailRequest;
import com.brivavan.moegirlcafe.cmd.msg.SendMailRequest;
import com.brivavan.moegirlcafe.cmd.msg.SendMailResponse;
import com.brivavan.moegirlcafe.cmd.msg.SendRequestWorkMailRequest;
import com.brivavan.moegirlcafe.cmd.msg.SendRequestWorkMailResponse;
import com.brivavan.moegirlcafe.cmd.msg.UpdateMailStatusRequest;
import com.brivavan.moegirlcafe.cmd.msg.UpdateMailStatusResponse;
import com.brivavan.moegirlcafe.cmd.social.AddChatRecRequest;
import com.brivavan.moegirlcafe.cmd.social.AddChatRecResponse;
import com.brivavan.moegirlcafe.cmd.social.AddChatSessionRequest;
import com.brivavan.moegirlcafe.cmd.social.AddChatSessionResponse;
import com.brivavan.moegirlcafe.cmd.social.AddToBlockListRequest;
import com.brivavan.moegirlcafe.cmd.social.AddWishRequest;
import com.brivavan.moegirlcafe.cmd.social.AddWishResponse;
import com.brivavan.moegirlcafe.cmd.social.ChangeGroupRequest;
import com.brivavan.moegirlcafe.cmd.social.FinishWorkRequest;
import com.brivavan.moegirlcafe.cmd.social.FinishWorkResponse;
import com.brivavan.moegirlcafe.cmd.social.GetChatRecRequest;
import com.brivavan.moegirlcafe.cmd.social.GetChatRecResponse;
import com.brivavan.moegirlcafe.cmd.social.GetFriendWishesRequest;
import com.brivavan.moegirlcafe.cmd.social.GetFriendWishesResponse;
import com.brivavan.moegirlcafe.cmd.social.GetPrivateChatMessageRequest;
import com.brivavan.moegirlcafe.cmd.social.GetPrivateChatMessageResponse;
import com.brivavan.moegirlcafe.cmd.social.GetRecommendUsersRequest;
import com.brivavan.moegirlcafe.cmd.social.GetRecommendUsersResponse;
import com.brivavan.moegirlcafe.cmd.social.RateUserRequest;
import com.brivavan.moegirlcafe.cmd.social.RemoveWishRequest;
import com.brivavan.moegirlcafe.cmd.social.RemoveWishResponse;
import com.brivavan.moegirlcafe.cmd.social.ReportUserRequest;
import com.brivavan.moegirlcafe.cmd.social.SendFlowerRequest;
import com.brivavan.moegirlcafe.cmd.social.SendFlowerResponse;
import com.brivavan.moegirlcafe.cmd.social.SendGiftToFriendRequest;
import com.brivavan.moegirlcafe.cmd.social.SendWishToFriendsRequese;
import com.brivavan.moegirlcafe.cmd.social.UploadHandleRequest;
import com.brivavan.moegirlcafe.cmd.social.UploadHandleResponse;
import com.brivavan.moegirlcafe.cmd.social.WishHelpRequest;
import com.brivavan.moegirlcafe.cmd.user.BindAccountAndIDNumberRequest;
import com.brivavan.moegirlcafe.cmd.user.BindAccountRequest;
import com.brivavan.moegirlcafe.cmd.user.BindIDNumberRequest;
import com.brivavan.moegirlcafe.cmd.user.BindPhoneNumberRequest;
import com.brivavan.moegirlcafe.cmd.user.GetHongbaoResultRequest;
import com.brivavan.moegirlcafe.cmd.user.GetHongbaoResultResponse;
import com.brivavan.moegirlcafe.cmd.user.GetUserInfosRequest;
import com.brivavan.moegirlcafe.cmd.user.GetUserInfosResponse;
import com.brivavan.moegirlcafe.cmd.user.QiangHongbaoRequest;
import com.brivavan.moegirlcafe.cmd.user.QiangHongbaoResponse;
import com.brivavan.moegirlcafe.cmd.user.SetFamilyNameRequest;
import com.brivavan.moegirlcafe.cmd.user.SetManagerRequest;
import com.brivavan.moegirlcafe.cmd.user.SetNickNameRequest;
import com.brivavan.moegirlcafe.cmd.user.SetProfileRequest;
import com.brivavan.restaurant.Statics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeMap;

public class Social {

	// the client's notify bits in the time sync: new mail, new private messages
	public static final int NOTIFY_MAIL = 0x1, NOTIFY_PRIVATE_CHAT = 0x10;
	// the codes the client reads for a mail's reward already claimed, and for a mail gone
	private static final int MAIL_CLAIMED = 10, MAIL_GONE = 11;
	// the code on which qiangHongBao shows a red envelope's shares instead: none left for the player
	private static final int ENVELOPE_EMPTY = 1;
	// the code on which getFamilyMissionReward shows 獎勵已經領取過了
	private static final int TASK_CLAIMED = 3;
	// what FamilyCreateDialog shows and CreateFamily takes, in crystals
	public static final int FAMILY_PRICE = 1000;
	// what FamilyMain shows and takes for a family's new name, in crystals
	private static final int RENAME_PRICE = 1000;
	// the contribution that FamilyMysticShopDialog asks for a refresh before the free one's time
	private static final int SHOP_REFRESH_PRICE = 20;
	// family 1 is the one the client gives no member limit
	private static final int FIRST_FAMILY_ID = 2;
	// the chat records one answer lists at most
	private static final int MAX_LIST = 100;
	// the codes FamilyUseFacilities reads (family[21]): no such family, the row's conditions not met
	private static final int FACILITY_NO_FAMILY = 10, FACILITY_NOT_MET = 13;
	// the code the wish pool reads as 次數已用完 (errorCode[3][4]): its time has not come again
	private static final int WISH_TOO_SOON = 4;
	// the work type the client gives the staff of each workshop (1 ingredients, 2 potions, 3 exp books, 4 training)
	private static final int[] FACILITY_WORK = { 0, 13, 14, 15, 17 };
	// how long a friend's staff works at the vending machine (Vending.isWorkFinished: 4 hours)
	private static final long WORK_TIME = 4 * 60 * 60 * 1000L;
	// the code on which finishWork shows 工作還沒有完成
	private static final int WORK_NOT_DONE = 1;
	// the code on which sendFamilyDonateRequest shows 今天的捐獻次數已用完
	private static final int DONATIONS_USED = 1;

	final Accounts accounts;
	// follower -> the accounts followed
	private final HashMap<Integer, HashSet<Integer>> follows = new HashMap<Integer, HashSet<Integer>>();
	// player -> the players it has blocked, in the order blocked
	private final HashMap<Integer, LinkedHashSet<Integer>> blocks = new HashMap<Integer, LinkedHashSet<Integer>>();
	// follower -> the team of each account followed, and the follower's names of the teams
	private final HashMap<Integer, HashMap<Integer, Integer>> teams = new HashMap<Integer, HashMap<Integer, Integer>>();
	private final HashMap<Integer, FriendGroup> groups = new HashMap<Integer, FriendGroup>();
	private final ArrayList<ChatRecordBean> chat = new ArrayList<ChatRecordBean>();
	// a red envelope's chat record id -> its shares
	private final HashMap<Integer, ArrayList<HongbaoRecBean>> envelopes = new HashMap<Integer, ArrayList<HongbaoRecBean>>();
	private final HashMap<Integer, ArrayList<Mail>> mails = new HashMap<Integer, ArrayList<Mail>>();
	// the staff lent to each account by friends, by the borrower's id
	private final HashMap<Integer, UserBorrowedStaffs> borrowed = new HashMap<Integer, UserBorrowedStaffs>();
	private final HashMap<Integer, Integer> notify = new HashMap<Integer, Integer>();
	private final TreeMap<Integer, FamilyGameData> families = new TreeMap<Integer, FamilyGameData>();
	// player -> when it joined its family (kept here: the client's saves carry no join time)
	private final HashMap<Integer, Long> joined = new HashMap<Integer, Long>();
	private final HashMap<Integer, ArrayList<FamilyStorageItem>> storage = new HashMap<Integer, ArrayList<FamilyStorageItem>>();
	private final HashMap<Integer, ArrayList<FamilyStorageRec>> storageRecords = new HashMap<Integer, ArrayList<FamilyStorageRec>>();
	// player -> its workshops' records, running or done and not yet collected
	private final HashMap<Integer, ArrayList<FacilityRecordBean>> facilityRecords = new HashMap<Integer, ArrayList<FacilityRecordBean>>();
	private int facilityIds;
	// café owner -> the friends' staff working at its vending machine, each with the coins its sales made
	private final HashMap<Integer, ArrayList<Work>> works = new HashMap<Integer, ArrayList<Work>>();
	private int workIds;
	private final FamilyLottery lottery;

	public Social(Accounts accounts) {
		this.accounts = accounts;
		this.lottery = new FamilyLottery(accounts);
		// the family levels that tell a family's member limit, the family room's pieces, and the storage's limits
		if (FM_Lv.datas.isEmpty()) {
			FM_Lv.load();
			FM_StorageLimit.load();
			FM_FloorDef.load();
			FM_WallDef.load();
			FM_DecoDef.load();
			FM_WallDecoDef.load();
			FM_DonateShop.load();
		}
		// the workshops' rows and the wish pool's
		if (FM_Ingre.datas.isEmpty()) {
			FM_Ingre.load();
			FM_Power.load();
			FM_ExpBook.load();
			FM_Training.load();
			FM_Wish.load();
			FM_WishReward.load();
		}
		// the family's daily tasks, which Daily gives each day
		if (FM_Mission.datas.isEmpty()) {
			FM_Mission.load();
		}
		// the flowers sent to friends
		if (P_FlowerDef.datas.isEmpty()) {
			P_FlowerDef.load();
		}
	}

	/**
	 * Answers a request of the players' own (bindings, names, follows, chat, mail, families); false
	 * for a request that is not one.
	 */
	public synchronized boolean answer(Request request, Response response) {
		int me = request.userId;
		GameData data = accounts.get(me);
		if (request instanceof BindAccountRequest) {
			BindAccountRequest r = (BindAccountRequest) request;
			accounts.bind(me, r.account, r.password, null, null, response);
		} else if (request instanceof BindAccountAndIDNumberRequest) {
			BindAccountAndIDNumberRequest r = (BindAccountAndIDNumberRequest) request;
			accounts.bind(me, r.account, r.password, r.name, r.idNumber, response);
		} else if (request instanceof BindIDNumberRequest) {
			accounts.bind(me, null, null, ((BindIDNumberRequest) request).name, ((BindIDNumberRequest) request).idNumber, response);
		} else if (request instanceof ChangePasswordRequest) {
			accounts.changePassword(me, ((ChangePasswordRequest) request).password, response);
		} else if (data == null) {
			return false;
		} else if (request instanceof SetProfileRequest) {
			SetProfileRequest r = (SetProfileRequest) request;
			data.userData.gender = r.gender;
			data.userData.age = r.age;
			data.userData.phone_no = r.phone;
			data.userData.qq = r.qq;
			data.userData.email = r.email;
			data.userData.profile_visible = r.visible;
		} else if (request instanceof BindPhoneNumberRequest) {
			// the number bound (mode 0) or unbound (1), as the client keeps it; no text message is
			// sent here, so no code is checked
			BindPhoneNumberRequest r = (BindPhoneNumberRequest) request;
			if (r.mode < BindPhoneNumberRequest.MODE_UNBIND_SOCIAL) {
				data.userData.phone_bind = r.mode == BindPhoneNumberRequest.MODE_BIND;
				data.userData.phone_no = data.userData.phone_bind ? r.phone : "";
			}
		} else if (request instanceof AddWishRequest || request instanceof RemoveWishRequest || request instanceof SendWishToFriendsRequese
				|| request instanceof GetFriendWishesRequest || request instanceof WishHelpRequest) {
			wish(request, response, data);
		} else if (request instanceof SetNickNameRequest) {
			// a rename not free costs the rename card the client takes
			if (!((SetNickNameRequest) request).free && !data.subItem(38, 5, 1)) {
				response.code = Response.FAILED;
			} else {
				data.userData.nick_name = ((SetNickNameRequest) request).nickName;
				data.userData.gender = ((SetNickNameRequest) request).gender;
			}
		} else if (request instanceof SendGiftToFriendRequest) {
			gift((SendGiftToFriendRequest) request, response, data);
		} else if (request instanceof SendFlowerRequest) {
			flower((SendFlowerRequest) request, (SendFlowerResponse) response, data);
		} else if (request instanceof UploadHandleRequest) {
			// the helps given at a friend's café (a borrow, a work request, a kitchen or a staff helped),
			// uploaded as the player leaves it: kept for the day in the player's data, which the login
			// gives back, each staff helped one less of the day's; the answer's social points and staff
			// helps left as the data keeps them
			for (HandleAction a : ((UploadHandleRequest) request).actions) {
				data.myHandleAction.addRec(a);
				if (a.type == 1) {
					data.userData.userStatus.handle_staff_available_sum--;
				}
			}
			data.myHandleAction.cutRec(System.currentTimeMillis(), data.getTimeZone());
			((UploadHandleResponse) response).socialPt = data.userData.socialPt.getValue();
			((UploadHandleResponse) response).staffHandleAvailable = data.userData.userStatus.handle_staff_available_sum;
		} else if (request instanceof GetFriendValueRequest) {
			// a staff's or a kitchen's help at a friend's café: the friendship the client adds for it
			addFriendship(data, ((GetFriendValueRequest) request).friendId, 1);
		} else if (request instanceof RateUserRequest) {
			// a like: the friendship the client adds for it
			addFriendship(data, ((RateUserRequest) request).visitId, ((RateUserRequest) request).like ? 1 : 0);
		} else if (request instanceof SetManagerRequest) {
			// the manager's look, with the name and gender given beside it; a look not free costs
			// the item the client takes
			SetManagerRequest r = (SetManagerRequest) request;
			if (!r.free && !data.subItem(38, 5, 1)) {
				response.code = Response.FAILED;
			} else {
				data.managerSettings = r.settings;
				data.userData.managerStr = r.settings.hair + "_" + r.settings.color + "_" + r.settings.face + "_"
						+ r.settings.dress + "_" + r.settings.headwear + "_" + r.settings.facewear;
				data.userData.nick_name = r.nickname;
				data.userData.gender = r.gender;
			}
		} else if (request instanceof GetUserByNameRequest) {
			for (GameData d : accounts.find(((GetUserByNameRequest) request).name)) {
				((GetUserByNameResponse) response).users.add(info(d, me));
			}
		} else if (request instanceof GetRecommendUsersRequest) {
			// the accounts with a name that the player does not follow yet
			for (GameData d : accounts.find("")) {
				if (!((GetRecommendUsersRequest) request).userIds.contains(d.getUserId())) {
					((GetRecommendUsersResponse) response).bean.add(info(d, me));
				}
			}
		} else if (request instanceof GetUserInfosRequest) {
			// the accounts the stand-in keeps of those asked for, or none
			for (int id : ((GetUserInfosRequest) request).userIds) {
				if (accounts.get(id) != null) {
					((GetUserInfosResponse) response).userInfos.add(info(accounts.get(id), me));
				}
			}
			if (((GetUserInfosResponse) response).userInfos.isEmpty()) {
				response.code = Response.FAILED;
			}
		} else if (request instanceof FollowRequest || request instanceof CancelFollowRequest || request instanceof DeleteFansRequest) {
			follow(request, response, me);
		} else if (request instanceof AddToBlockListRequest) {
			// a block of an account the stand-in keeps, its follow dropped as the client drops it
			int id = ((AddToBlockListRequest) request).blockUserId;
			if (accounts.get(id) == null || id == me) {
				response.code = Response.FAILED;
			} else {
				blocks.computeIfAbsent(me, k -> new LinkedHashSet<Integer>()).add(id);
				followed(me).remove(id);
				data.userData.follow_count = followed(me).size();
				accounts.get(id).userData.fans_count = fans(id).size();
			}
		} else if (request instanceof DeleteBlackListRequest) {
			blocks.computeIfAbsent(me, k -> new LinkedHashSet<Integer>()).remove(((DeleteBlackListRequest) request).friendId);
		} else if (request instanceof ChangeGroupRequest) {
			teams.computeIfAbsent(me, k -> new HashMap<Integer, Integer>()).put(((ChangeGroupRequest) request).friendUserId,
					((ChangeGroupRequest) request).team);
		} else if (request instanceof SetFriendGroupRemarkRequest) {
			SetFriendGroupRemarkRequest r = (SetFriendGroupRemarkRequest) request;
			groups.computeIfAbsent(me, k -> new FriendGroup()).setGroupName(r.groupId, r.remark);
		} else if (request instanceof AllFollowRequest) {
			HashMap<Integer, Integer> myTeams = teams.computeIfAbsent(me, k -> new HashMap<Integer, Integer>());
			for (int id : followed(me)) {
				UserInfo u = info(accounts.get(id), me);
				u.team = myTeams.getOrDefault(id, 0);
				u.friendship = Marriages.friendship(data, id);
				((AllFollowResponse) response).followList.add(u);
			}
			((AllFollowResponse) response).fg = groups.computeIfAbsent(me, k -> new FriendGroup());
		} else if (request instanceof AllFansRequest) {
			AllFansRequest r = (AllFansRequest) request;
			List<Integer> fans = fans(me);
			((AllFansResponse) response).fansCount = fans.size();
			int from = Math.max(0, Math.min(r.sindex, fans.size()));
			for (int id : fans.subList(from, Math.max(from, Math.min(r.eindex, fans.size())))) {
				((AllFansResponse) response).fansList.add(info(accounts.get(id), me));
			}
		} else if (request instanceof AddChatRecRequest || request instanceof GetChatRecRequest || request instanceof GetPrivateChatMessageRequest
				|| request instanceof AddChatSessionRequest || request instanceof QiangHongbaoRequest || request instanceof GetHongbaoResultRequest
				|| request instanceof ReportUserRequest) {
			chat(request, response, data);
		} else if (request instanceof SendMailRequest || request instanceof SendRequestWorkMailRequest || request instanceof AllMailRequest
				|| request instanceof ReadMailRequest || request instanceof UpdateMailStatusRequest || request instanceof BatchUpdateMailStatusRequest
				|| request instanceof GetMailRewardRequest || request instanceof BatchGetMailRewardRequest) {
			mail(request, response, data);
		} else if (request instanceof GetBorrowedStaffRequest) {
			// the staff friends lent to the player (a 同意 to the player's borrow mail)
			((GetBorrowedStaffResponse) response).bean = borrowed.getOrDefault(me, new UserBorrowedStaffs());
		} else if (request instanceof SendStaffToWorkRequest) {
			// a rented staff given back (type 1): off the player's list, no longer lent by her owner
			SendStaffToWorkRequest r = (SendStaffToWorkRequest) request;
			UserStaff back = r.type != 1 || !borrowed.containsKey(me) ? null : borrowed.get(me).staffs.stream().filter(b -> b.getUid() == r.staffUid).findFirst().orElse(null);
			if (back != null) {
				borrowed.get(me).staffs.remove(back);
				UserStaff own = accounts.get(Integer.parseInt(back.getExtraInfo("userid"))).getStaff(back.getUid());
				if (own != null) {
					own.setBorrowUserId(-1);
				}
			}
		} else if (!family(request, response, data)) {
			return false;
		}
		return true;
	}

	/** At login: the account's own family as the stand-in keeps it, with its members. */
	public synchronized void ownFamily(GameData data) {
		FamilyGameData f = families.get(data.getFamilyId());
		if (f != null) {
			f.familyInfoBean.setMemberInfos(members(f, data.getUserId()));
			data.setFamilyData(f);
		}
	}

	/** At login: the players the account has blocked. */
	public synchronized ArrayList<Integer> blockList(int userId) {
		return new ArrayList<Integer>(blocks.getOrDefault(userId, new LinkedHashSet<Integer>()));
	}

	/** Whether the owner has blocked the player (a visit's isBlocked). */
	public synchronized boolean blocked(int owner, int userId) {
		return blocks.containsKey(owner) && blocks.get(owner).contains(userId);
	}

	/**
	 * The time sync's notify bits for the account, once: what came since its last sync. The client
	 * reads one a sync, a mail before a private message, so that message waits for the next sync.
	 */
	public synchronized void notifyBits(GetServerTimeResponse response, int userId) {
		Integer bits = notify.remove(userId);
		response.notify = bits == null ? 0 : bits;
		if ((response.notify & NOTIFY_MAIL) != 0 && (response.notify & NOTIFY_PRIVATE_CHAT) != 0) {
			notify.put(userId, NOTIFY_PRIVATE_CHAT);
		}
	}

	// what a list of players shows of an account, as the viewer sees it (a friend follows back)
	private UserInfo info(GameData d, int viewer) {
		UserInfo u = d.userData.getUserInfo();
		u.familyId = d.userData.familyId;
		u.familyName = d.userData.familyName;
		u.contribution = d.userData.contribution;
		u.contri_week = d.userData.contri_week;
		u.contri_max = d.userData.contri_max;
		u.join_family_time = joined.getOrDefault(u.userId, 0L);
		u.last_login_time = d.userData.last_login_time;
		u.isFriend = followed(viewer).contains(u.userId) && followed(u.userId).contains(viewer);
		// a favourite staff the player has not set (nothing here sets one): the staff she likes best,
		// as the café rating takes it, in the eight fields that a player customer's follower is read from
		UserStaff fav = d.getTopFavStaff(0);
		if (u.favStaffStr.isEmpty() && fav != null) {
			StorageCostume dress = d.getDressFor(fav.getUid()), face = d.getFaceFor(fav.getUid()), head = d.getHeadFor(fav.getUid());
			u.favStaffStr = "id=" + fav.getId() + ";sp=" + (fav.isSpecialAvatar() ? 1 : 0) + ";d=" + (dress == null ? -1 : dress.id)
					+ ";f=" + (face == null ? -1 : face.id) + ";h=" + (head == null ? -1 : head.id) + ";n="
					+ (fav.getName().equals("") ? StaffDef.datas.get(fav.getId()).getName(fav.isSpecialAvatar()) : fav.getName())
					+ ";s=" + fav.getStar() + ";q=" + fav.getQuality() + ";";
		}
		return u;
	}

	private HashSet<Integer> followed(int userId) {
		if (!follows.containsKey(userId)) {
			follows.put(userId, new HashSet<Integer>());
		}
		return follows.get(userId);
	}

	// the friendship that the client adds to a friend the player follows (UserBean.addFriendship), kept in
	// the player's data, from which the follow list gives it (Marriages.friendship)
	private void addFriendship(GameData data, int friendId, int amount) {
		if (followed(data.getUserId()).contains(friendId)) {
			if (data.getFriendshipBean() == null) {
				data.setFriendshipBean(new UserIdListBean());
			}
			data.getFriendshipBean().add(friendId, 0, 0);
			data.getFriendshipBean().addFriendship(friendId, amount);
		}
	}

	// a flower sent to a friend (its P_Flower row): the day's free one spent, refused (1010) when none is
	// left, or a paid one for the row's price in crystals, which the client takes from the answer; the
	// friend's flowers rise by what the client counts (1 a free flower, the row's Effect a paid one), the
	// sender's social points and the friendship by Effect x 5
	private void flower(SendFlowerRequest r, SendFlowerResponse response, GameData data) {
		ItemDefBean row = P_FlowerDef.datas.get(r.id);
		GameData friend = accounts.get(r.friendId);
		if (friend == null) {
			response.code = Response.FAILED;
		} else if (r.free && data.userData.userStatus.send_free_flower_available_sum <= 0) {
			response.code = Response.ERROR_NOT_AVAILABLE;
		} else if (!r.free && !Cafe.pay(data, 2, row.Price)) {
			response.code = Response.ERROR_NO_CRYSTALS;
		} else {
			if (r.free) {
				data.userData.userStatus.send_free_flower_available_sum--;
			} else {
				response.price = row.Price;
			}
			friend.setFlower(friend.getFlower() + (r.free ? 1 : row.Effect));
			data.addSocialPt(row.Effect * 5);
			addFriendship(data, r.friendId, row.Effect * 5);
		}
	}

	private List<Integer> fans(int userId) {
		ArrayList<Integer> fans = new ArrayList<Integer>();
		for (int id : follows.keySet()) {
			if (follows.get(id).contains(userId)) {
				fans.add(id);
			}
		}
		return fans;
	}

	// the player's wishes, kept with the account and in what its user info shows; a friend's wishes
	private void wish(Request request, Response response, GameData data) {
		if (request instanceof GetFriendWishesRequest) {
			GameData friend = accounts.get(((GetFriendWishesRequest) request).friendUserId);
			if (friend == null) {
				response.code = Response.FAILED;
			} else {
				((GetFriendWishesResponse) response).wishes = friend.getMyWishStr();
			}
			return;
		}
		if (request instanceof WishHelpRequest) {
			// a friend's wish fulfilled for its price in crystals (as the client shows and takes it):
			// it leaves the friend's wishes, its item goes in a wish mail (type 13) that the friend claims
			WishHelpRequest r = (WishHelpRequest) request;
			GameData friend = accounts.get(r.friendUserId);
			if (friend == null || friend.myWish.stream().noneMatch(w -> w.item.sameAs(r.rb))) {
				response.code = Response.FAILED;
			} else if (!Cafe.pay(data, 2, r.rb.getPrice())) {
				response.code = Response.ERROR_NO_CRYSTALS;
			} else {
				friend.removeMyWish(r.rb);
				addFriendship(data, friend.getUserId(), r.rb.getPrice());
				friend.userData.wishesStr = friend.getMyWishStr();
				send(new Mail(Mail.TYPE_USER_WISH_REWARD, System.currentTimeMillis(), data.getUserId(), data.userData.nick_name, friend.getUserId(),
						friend.userData.nick_name, data.userData.nick_name, "", Mail.STATUS_UNREAD, null, new ArrayList<RewardBean>(List.of(r.rb))));
			}
			return;
		}
		if (request instanceof AddWishRequest) {
			data.addWish(((AddWishRequest) request).wb);
		} else if (request instanceof RemoveWishRequest) {
			data.removeMyWish(((RemoveWishRequest) request).wb.item);
		} else {
			data.setWishSend(((SendWishToFriendsRequese) request).wb);
		}
		data.userData.wishesStr = data.getMyWishStr();
		if (response instanceof AddWishResponse) {
			((AddWishResponse) response).wishes = data.userData.wishesStr;
		} else if (response instanceof RemoveWishResponse) {
			((RemoveWishResponse) response).wish = data.userData.wishesStr;
		}
	}

	// gifts to a friend for the sum of their prices in crystals (as SendGiftToFriendDialog shows it and the
	// client takes it), in a gift mail (type 12) whose 收下 the friend claims; its extra info the sender's
	// hearts and café size, for which the friend's 回禮 offers gifts; the mail so answered marked sent back
	private void gift(SendGiftToFriendRequest r, Response response, GameData data) {
		GameData friend = accounts.get(r.friendUserId);
		int price = r.beans.stream().mapToInt(RewardBean::getPrice).sum();
		if (friend == null || r.beans.isEmpty()) {
			response.code = Response.FAILED;
		} else if (!Cafe.pay(data, 2, price)) {
			response.code = Response.ERROR_NO_CRYSTALS;
		} else {
			Mail m = new Mail(Mail.TYPE_SYSTEM_SEND_GIFT_TO_FRIEND, System.currentTimeMillis(), data.getUserId(), data.userData.nick_name,
					friend.getUserId(), friend.userData.nick_name, data.userData.nick_name, r.content, Mail.STATUS_UNREAD, null, r.beans);
			m.setExtraInfo("maxHeart=" + (1 + data.staffList.stream().mapToInt(UserStaff::getFavorabilityHeartSum).max().orElse(0)) + ";cafeX="
					+ data.getRestaurantXTileSum() + ";cafeY=" + data.getRestaurantYTileSum() + ";");
			send(m);
			addFriendship(data, friend.getUserId(), price);
			if (mail(data.getUserId(), r.mailUUID) != null) {
				mail(data.getUserId(), r.mailUUID).appendExtraInfo("sendBack", "true");
			}
		}
	}

	// follow or unfollow an account the stand-in keeps, or drop a fan; the counts a profile shows
	private void follow(Request request, Response response, int me) {
		int from = me, to;
		if (request instanceof FollowRequest) {
			to = ((FollowRequest) request).friendId;
		} else if (request instanceof CancelFollowRequest) {
			to = ((CancelFollowRequest) request).friendId;
		} else {
			from = ((DeleteFansRequest) request).friendId;
			to = me;
		}
		if (accounts.get(from) == null || accounts.get(to) == null || from == to) {
			response.code = Response.FAILED;
			return;
		}
		if (request instanceof FollowRequest) {
			followed(from).add(to);
			((FollowResponse) response).followCount = followed(from).size();
		} else {
			followed(from).remove(to);
		}
		accounts.get(from).userData.follow_count = followed(from).size();
		accounts.get(to).userData.fans_count = fans(to).size();
	}

	// chat records: public (channel 0), a family's (1) and private ones between two players (2)
	private void chat(Request request, Response response, GameData data) {
		int me = data.getUserId();
		if (request instanceof AddChatRecRequest) {
			ChatRecordBean rec = ((AddChatRecRequest) request).bean;
			if (rec.type == ChatRecordBean.TYPE_USER_HONGBAO && !redEnvelope(rec, data, response)) {
				return;
			}
			rec.id = chat.size() + 1;
			rec.time = System.currentTimeMillis();
			rec.from_user_id = me;
			rec.family = data.getFamilyId();
			chat.add(rec);
			if (rec.channel == ChatRecordBean.CHANNEL_PRIVATE) {
				addNotify(rec.to_user_id, NOTIFY_PRIVATE_CHAT);
			}
			AddChatRecResponse r = (AddChatRecResponse) response;
			r.id = rec.id;
			r.type = rec.type;
			r.time = rec.time;
			r.realContent = rec.content;
		} else if (request instanceof GetChatRecRequest) {
			// the newest records of the channel (of the player's family) after the one the client has
			GetChatRecRequest r = (GetChatRecRequest) request;
			ArrayList<ChatRecordBean> list = new ArrayList<ChatRecordBean>();
			for (ChatRecordBean rec : chat) {
				if (rec.channel == r.channel && rec.id > r.count && (r.channel == ChatRecordBean.CHANNEL_PUBLIC
						|| r.channel == ChatRecordBean.CHANNEL_FAMILY && rec.family == data.getFamilyId() && rec.family > 0)) {
					list.add(rec);
				}
			}
			((GetChatRecResponse) response).beans.addAll(list.subList(Math.max(0, list.size() - MAX_LIST), list.size()));
		} else if (request instanceof QiangHongbaoRequest) {
			// a share of a red envelope, once a player, into the stored crystals; none left (or taken
			// already) answers the code on which the client shows the envelope's shares
			QiangHongbaoRequest r = (QiangHongbaoRequest) request;
			ArrayList<HongbaoRecBean> shares = envelopes.get(r.id);
			ChatRecordBean rec = r.id > 0 && r.id <= chat.size() ? chat.get(r.id - 1) : null;
			if (shares == null || rec.channel == ChatRecordBean.CHANNEL_FAMILY && rec.family != data.getFamilyId()) {
				response.code = Response.FAILED;
			} else if (shares.stream().anyMatch(h -> h.userId == me) || shares.stream().noneMatch(h -> h.userId == -1)) {
				response.code = ENVELOPE_EMPTY;
			} else {
				List<HongbaoRecBean> left = shares.stream().filter(h -> h.userId == -1).toList();
				HongbaoRecBean share = left.get(Tool.getRandom(left.size()));
				share.userId = me;
				share.name = data.userData.nick_name;
				RewardBean rb = new RewardBean(2, 0, share.sum);
				Cafe.grant(data, rb);
				((QiangHongbaoResponse) response).bean.add(rb);
			}
		} else if (request instanceof GetHongbaoResultRequest) {
			// the envelope's shares, each with who took it (-1: still in it)
			ArrayList<HongbaoRecBean> shares = envelopes.get(((GetHongbaoResultRequest) request).id);
			if (shares == null) {
				response.code = Response.FAILED;
			} else {
				((GetHongbaoResultResponse) response).rec = new ArrayList<HongbaoRecBean>(shares);
			}
		} else if (request instanceof ReportUserRequest) {
			// a report of a chat record (ReportChatDialog): logged here, kept nowhere
			ReportUserRequest r = (ReportUserRequest) request;
			System.out.println("report by " + me + " of user " + r.reportedUserId + ": " + r.email);
		} else if (request instanceof GetPrivateChatMessageRequest) {
			// the private messages to the player after the last one it has, with their senders
			GetPrivateChatMessageResponse r = (GetPrivateChatMessageResponse) response;
			r.msgBySql = true;
			for (ChatRecordBean rec : chat) {
				if (rec.channel == ChatRecordBean.CHANNEL_PRIVATE && rec.to_user_id == me && rec.time > ((GetPrivateChatMessageRequest) request).lastPrivateMessageTime) {
					r.beans.add(rec);
					if (!r.fromUsers.contains(rec.from_user_id)) {
						r.fromUsers.add(rec.from_user_id);
					}
				}
			}
			r.privateChat = !r.beans.isEmpty();
		} else {
			// the conversation with one player after its last record the client has
			AddChatSessionRequest r = (AddChatSessionRequest) request;
			AddChatSessionResponse session = (AddChatSessionResponse) response;
			session.session.fromUser = r.chatFriendId;
			session.session.toUser = me;
			for (ChatRecordBean rec : chat) {
				if (rec.channel == ChatRecordBean.CHANNEL_PRIVATE && rec.time > r.lastAddRecTime && (rec.from_user_id == me && rec.to_user_id == r.chatFriendId
						|| rec.from_user_id == r.chatFriendId && rec.to_user_id == me)) {
					session.session.records.add(rec);
				}
			}
		}
	}

	// a red envelope sent in the world or family chat (SendHongBaoDialog): its total crystals taken from
	// the sender's bought crystals as the client takes them (1003 when short), split into its shares,
	// equal ones or, for a lucky envelope, drawn ones of at least a crystal each
	private boolean redEnvelope(ChatRecordBean rec, GameData data, Response response) {
		if (rec.hbSum <= 0 || rec.hbTC < rec.hbSum || rec.hbTC > Statics.MAX_HONGBAO_CRYSTAL_SUM || rec.hbType != ChatRecordBean.PACKAGE_LUCKY && rec.hbTC % rec.hbSum != 0) {
			response.code = Response.ERROR_WRONG_PARAM;
			return false;
		}
		if (data.getBoughtCrystals() < rec.hbTC) {
			response.code = Response.ERROR_NO_CRYSTALS;
			return false;
		}
		data.setBoughtCrystals(data.getBoughtCrystals() - rec.hbTC);
		int[] sums = new int[rec.hbSum];
		java.util.Arrays.fill(sums, rec.hbType == ChatRecordBean.PACKAGE_LUCKY ? 1 : rec.hbTC / rec.hbSum);
		for (int i = rec.hbType == ChatRecordBean.PACKAGE_LUCKY ? rec.hbSum : rec.hbTC; i < rec.hbTC; i++) {
			sums[Tool.getRandom(sums.length)]++;
		}
		ArrayList<HongbaoRecBean> shares = new ArrayList<HongbaoRecBean>();
		for (int sum : sums) {
			HongbaoRecBean share = new HongbaoRecBean();
			share.userId = -1;
			share.sum = sum;
			shares.add(share);
		}
		envelopes.put(chat.size() + 1, shares);
		return true;
	}

	private void addNotify(int userId, int bit) {
		Integer bits = notify.get(userId);
		notify.put(userId, (bits == null ? 0 : bits) | bit);
	}

	private ArrayList<Mail> mailbox(int userId) {
		if (!mails.containsKey(userId)) {
			mails.put(userId, new ArrayList<Mail>());
		}
		return mails.get(userId);
	}

	// a borrow agreed to: the owner's staff marked lent to the borrower, who has her as a rented staff
	// (work type 9) from now, for the day the client counts, the owner's id beside her, and is told by
	// a reply mail (type 5, the borrow mail's title, the owner's name), on which the client fetches her
	private void lend(Mail m, GameData owner) {
		UserStaff own = m.attachment.staff == null ? null : owner.getStaff(m.attachment.staff.getUid());
		if (own == null) {
			return;
		}
		long now = System.currentTimeMillis();
		own.setBorrowUserId(m.from_user_id);
		own.setBorrowTime(now);
		UserStaff rented = own.copy();
		rented.setWorkType(UserStaff.TYPE_BORROWED, now);
		rented.setBorrowUserId(m.from_user_id);
		rented.setBorrowTime(now);
		rented.appendExtraInfo("userid", "" + owner.getUserId());
		if (!borrowed.containsKey(m.from_user_id)) {
			borrowed.put(m.from_user_id, new UserBorrowedStaffs());
		}
		borrowed.get(m.from_user_id).staffs.add(rented);
		send(new Mail(Mail.TYPE_SYSTEM_BORROW_REPLY_ACCEPTED, now, owner.getUserId(), owner.userData.nick_name, m.from_user_id, m.from_nick,
				m.title, owner.userData.nick_name, Mail.STATUS_UNREAD, null, null));
	}

	// a work request accepted: the staff works at the owner's machine from now, kept for the owner,
	// and the friend gets the reply mail with her, which sets her to work on the friend's side
	private int work(Mail m, GameData owner) {
		long now = System.currentTimeMillis();
		WorkRecord r = new WorkRecord();
		r.id = ++workIds;
		r.device_type = m.attachment.device_type;
		r.from_user_id = m.from_user_id;
		r.from_user_nick = m.from_nick;
		r.to_user_id = owner.getUserId();
		r.to_user_nick = owner.userData.nick_name;
		r.staff = m.attachment.staff;
		r.staff_name = m.attachment.staff == null ? "" : m.attachment.staff.getName();
		r.time = now;
		works.computeIfAbsent(r.to_user_id, k -> new ArrayList<Work>()).add(new Work(r));
		send(new Mail(Mail.TYPE_SYSTEM_REQUEST_REPLY_ACCEPTED, now, owner.getUserId(), owner.userData.nick_name, m.from_user_id, m.from_nick,
				m.title, owner.userData.nick_name, Mail.STATUS_UNREAD, m.attachment.staff, null));
		return r.id;
	}

	/**
	 * The work records at the café owner's vending machine not yet finished: all of them for the
	 * owner's login (a finished one is what the owner's FinishWork takes), the running ones for a
	 * visit (a visitor's REQUEST stays shut while the machine shows a worker).
	 */
	public synchronized ArrayList<WorkRecord> workRecords(int owner, boolean running) {
		ArrayList<WorkRecord> records = new ArrayList<WorkRecord>();
		for (Work w : works.getOrDefault(owner, new ArrayList<Work>())) {
			if (!running || System.currentTimeMillis() < w.record.time + WORK_TIME) {
				records.add(w.record);
			}
		}
		return records;
	}

	/** A sale at the owner's vending machine, counted to the staff working there (the latest running work). */
	public synchronized void sold(int owner, int coins) {
		ArrayList<Work> list = works.getOrDefault(owner, new ArrayList<Work>());
		for (int i = list.size() - 1; i >= 0; i--) {
			if (System.currentTimeMillis() < list.get(i).record.time + WORK_TIME) {
				list.get(i).coins += coins;
				return;
			}
		}
	}

	// a work whose time is over finished by the owner: the coins its sales made paid again as its
	// reward (no table gives a work's reward), and the record gone; else unknown (1001) or not over (1)
	private int finishWork(int recordId, GameData data, ArrayList<RewardBean> rewards) {
		ArrayList<Work> list = works.getOrDefault(data.getUserId(), new ArrayList<Work>());
		for (Work w : list) {
			if (w.record.id == recordId) {
				if (System.currentTimeMillis() < w.record.time + WORK_TIME) {
					return WORK_NOT_DONE;
				}
				list.remove(w);
				if (w.coins > 0) {
					Cafe.reward(data, Collections.singletonList(new RewardBean(1, 0, w.coins)), rewards);
				}
				return Response.SUCCESS;
			}
		}
		return Response.FAILED;
	}

	// a friend's staff at work at a vending machine, and the coins the machine's sales made meanwhile
	private static class Work {
		final WorkRecord record;
		int coins;

		Work(WorkRecord record) {
			this.record = record;
		}
	}

	private boolean borrowAsked(Mail m, int me) {
		for (Mail o : mailbox(m.to_user_id)) {
			if (o.type == Mail.TYPE_SYSTEM_BORROW_STAFF && o.from_user_id != me && o.status != Mail.STATUS_BORROW_ACCEPTED && o.status != Mail.STATUS_BORROW_REFUSED
					&& o.status != Mail.STATUS_DELETED && o.attachment.staff != null && m.attachment.staff != null
					&& o.attachment.staff.getUid() == m.attachment.staff.getUid()) {
				return true;
			}
		}
		return false;
	}

	synchronized Mail mail(int userId, String uuid) {
		for (Mail m : mailbox(userId)) {
			if (m.uuid.equals(uuid)) {
				return m;
			}
		}
		return null;
	}

	// a mail goes to its receiver's mailbox, which keeps each mail's status
	synchronized void send(Mail mail) {
		mailbox(mail.to_user_id).add(mail);
		addNotify(mail.to_user_id, NOTIFY_MAIL);
	}

	private void mail(Request request, Response response, GameData data) {
		int me = data.getUserId();
		if (request instanceof SendMailRequest || request instanceof SendRequestWorkMailRequest) {
			Mail m = request instanceof SendMailRequest ? ((SendMailRequest) request).mail : ((SendRequestWorkMailRequest) request).mail;
			// refused (the client's code) to no one, and a borrow mail (type 3) for a staff whose owner has
			// another player's borrow mail for her still unanswered
			if (m == null || accounts.get(m.to_user_id) == null || m.type == Mail.TYPE_SYSTEM_BORROW_STAFF && borrowAsked(m, me)) {
				response.code = Response.FAILED;
				return;
			}
			m.from_user_id = me;
			send(m);
			// a borrow mail (the only mail sent so) or a work request: the friendship the client adds for it
			addFriendship(data, m.to_user_id, 2);
			if (response instanceof SendMailResponse) {
				((SendMailResponse) response).socialPt = data.userData.socialPt.getValue();
			} else {
				((SendRequestWorkMailResponse) response).socialPt = data.userData.socialPt.getValue();
			}
		} else if (request instanceof AllMailRequest) {
			// the mails the client does not have yet, and the status of each it has (3: gone)
			AllMailRequest r = (AllMailRequest) request;
			AllMailResponse all = (AllMailResponse) response;
			ArrayList<String> excepts = r.excepts == null ? new ArrayList<String>() : r.excepts;
			all.status = new int[excepts.size()];
			for (int i = 0; i < excepts.size(); i++) {
				Mail m = mail(me, excepts.get(i));
				all.status[i] = m == null ? Mail.STATUS_DELETED : m.status;
			}
			for (Mail m : mailbox(me)) {
				if (!excepts.contains(m.uuid) && !Mail.isInVisibleStatus(m.status)) {
					all.mails.add(m);
				}
			}
			all.flowers = data.userData.flower.getValue();
		} else if (request instanceof ReadMailRequest) {
			for (String uuid : ((ReadMailRequest) request).ids) {
				if (mail(me, uuid) != null) {
					mail(me, uuid).setRead();
				}
			}
		} else if (request instanceof UpdateMailStatusRequest) {
			UpdateMailStatusRequest r = (UpdateMailStatusRequest) request;
			if (mail(me, r.uuid) == null) {
				response.code = Response.FAILED;
			} else {
				Mail m = mail(me, r.uuid);
				if (r.status == Mail.STATUS_BORROW_ACCEPTED && m.type == Mail.TYPE_SYSTEM_BORROW_STAFF && m.status != r.status) {
					lend(m, data);
				} else if (r.status == Mail.STATUS_REQUEST_ACCEPTED && m.type == Mail.TYPE_SYSTEM_REQUEST_WORK && m.status != r.status) {
					((UpdateMailStatusResponse) response).workId = work(m, data);
				}
				m.status = r.status;
				((UpdateMailStatusResponse) response).socialPt = data.userData.socialPt.getValue();
			}
		} else if (request instanceof GetMailRewardRequest) {
			GetMailRewardResponse r = (GetMailRewardResponse) response;
			response.code = claim(mail(me, ((GetMailRewardRequest) request).uuid), data, r.rewards, r.furnitures, r.costumes, r.staffs);
		} else if (request instanceof BatchGetMailRewardRequest) {
			// 全部領取: each mail sent claimed as one is, all in one answer (the client marks them all claimed)
			BatchGetMailRewardResponse r = (BatchGetMailRewardResponse) response;
			for (String uuid : ((BatchGetMailRewardRequest) request).mailsUuid) {
				claim(mail(me, uuid), data, r.rewards, r.furnitures, r.costumes, r.staffs);
			}
		} else {
			BatchUpdateMailStatusRequest r = (BatchUpdateMailStatusRequest) request;
			for (int i = 0; i < r.mailsUuid.size() && i < r.allStatus.size(); i++) {
				Mail m = mail(me, r.mailsUuid.get(i));
				if (m != null && r.allStatus.get(i) == Mail.STATUS_REQUEST_ACCEPTED && m.type == Mail.TYPE_SYSTEM_REQUEST_WORK && m.status != Mail.STATUS_REQUEST_ACCEPTED) {
					((BatchUpdateMailStatusResponse) response).workId = work(m, data);
				}
				if (m != null) {
					m.status = r.allStatus.get(i);
				}
			}
		}
	}

	// a mail's rewards paid into the stored data and the answer's lists, the mail then claimed as the
	// client marks it (a reward or PK mail gone); else the client's code: unknown (1001), claimed (10)
	// or gone (11)
	private int claim(Mail m, GameData data, List<RewardBean> rewards, List<StorageFurniture> furnitures, List<StorageCostume> costumes, List<UserStaff> staffs) {
		if (m == null || m.status == Mail.STATUS_REWARD_OBTAINED || m.status == Mail.STATUS_DELETED) {
			return m == null ? Response.FAILED : m.status == Mail.STATUS_REWARD_OBTAINED ? MAIL_CLAIMED : MAIL_GONE;
		}
		for (RewardBean rb : m.attachment.reward) {
			Cafe.grant(data, rb, furnitures, costumes, staffs);
			rewards.add(rb);
		}
		m.status = m.type == Mail.TYPE_SYSTEM_REWARD || m.type == Mail.TYPE_USER_PK ? Mail.STATUS_DELETED : Mail.STATUS_REWARD_OBTAINED;
		return Response.SUCCESS;
	}

	private boolean family(Request request, Response response, GameData data) {
		int me = data.getUserId();
		FamilyGameData own = families.get(data.getFamilyId());
		if (request instanceof FamilyCreateRequest) {
			String name = ((FamilyCreateRequest) request).bean.name;
			for (FamilyGameData f : families.values()) {
				if (f.getFamilyName().equals(name)) {
					response.code = FamilyCreateResponse.ERROR_FAMILY_NAME_EXISTS;
					return true;
				}
			}
			if (own != null) {
				response.code = FamilyCreateResponse.ERROR_ALREADY_IN_FAMILY;
			} else if (!Cafe.pay(data, 2, FAMILY_PRICE)) {
				response.code = Response.ERROR_NO_CRYSTALS;
			} else {
				// the creator owns the new family, its first member; its room as the data class
				// makes it, without the pieces the family tables do not hold
				FamilyGameData f = new FamilyGameData();
				f.familyInfoBean.familyId = families.isEmpty() ? FIRST_FAMILY_ID : families.lastKey() + 1;
				f.familyInfoBean.name = name;
				f.familyInfoBean.owner = me;
				f.familyInfoBean.addMember(me, 0);
				joined.put(me, System.currentTimeMillis());
				// its facilities, each at level 1, as the facilities list raises them
				f.familyInfoBean.facilityLevel.addAll(java.util.Collections.nCopies(com.brivavan.restaurant.Statics.MAX_FAMILY_FACILITY_TYPE, 1));
				f.init();
				f.storageFurnitureList.removeIf(p -> FamilyGameData.getFurnitureDef(p.type, p.id) == null);
				families.put(f.getFamilyId(), f);
				data.setFamilyData(f);
				((FamilyCreateResponse) response).data = f;
			}
		} else if (request instanceof FamilyGetRankRequest) {
			// the families by exp, with the player's own and those it asked to join
			FamilyGetRankRequest r = (FamilyGetRankRequest) request;
			FamilyGetRankResponse rank = (FamilyGetRankResponse) response;
			ArrayList<FamilyInfoBean> list = new ArrayList<FamilyInfoBean>();
			for (FamilyGameData f : families.values()) {
				list.add(f.familyInfoBean);
				if (joinRequest(me, f.getFamilyId()) != null) {
					rank.myRequests.add(f.getFamilyId());
				}
			}
			list.sort((a, b) -> b.exp - a.exp);
			for (int i = 0; i < list.size(); i++) {
				list.get(i).rank = i + 1;
			}
			int from = Math.max(0, Math.min(r.rankFrom, list.size()));
			rank.familyBeans.addAll(list.subList(from, Math.max(from, Math.min(r.rankTo, list.size()))));
			rank.myFamilyId = own == null ? 0 : own.getFamilyId();
			rank.myFamilyName = own == null ? "" : own.getFamilyName();
		} else if (request instanceof FamilySearchFamilyInfosRequest) {
			for (FamilyGameData f : families.values()) {
				if (f.getFamilyName().contains(((FamilySearchFamilyInfosRequest) request).name)) {
					((FamilySearchFamilyInfosResponse) response).familyInfoBeans.add(f.familyInfoBean);
				}
			}
		} else if (request instanceof FamilyRequestJoinRequest) {
			// the request is a mail to the family's owner, who answers it
			FamilyGameData f = families.get(((FamilyRequestJoinRequest) request).familyId);
			if (f == null || own != null) {
				response.code = Response.FAILED;
			} else if (joinRequest(me, f.getFamilyId()) == null) {
				GameData owner = accounts.get(f.familyInfoBean.owner);
				Mail m = new Mail(Mail.TYPE_USER_REQUEST_JOIN_FAMILY, System.currentTimeMillis(), me, data.userData.nick_name, owner.getUserId(),
						owner.userData.nick_name, data.userData.nick_name, "", Mail.STATUS_UNREAD, null, null);
				m.to_user_family = f.getFamilyId();
				send(m);
			}
		} else if (request instanceof FamilyCancelRequestResquest) {
			Mail m = joinRequest(me, ((FamilyCancelRequestResquest) request).familyId);
			if (m != null) {
				m.status = Mail.STATUS_DELETED;
			}
		} else if (request instanceof FamilyGetRequestMailsRequest) {
			for (Mail m : mailbox(me)) {
				if (own != null && m.type == Mail.TYPE_USER_REQUEST_JOIN_FAMILY && m.to_user_family == own.getFamilyId() && !Mail.isInVisibleStatus(m.status)) {
					((FamilyGetRequestMailsResponse) response).mails.add(m);
				}
			}
		} else if (request instanceof FamilyHandleRequestRequest) {
			// the owner takes in (8) or turns away (7) those who asked
			FamilyHandleRequestRequest r = (FamilyHandleRequestRequest) request;
			for (String uuid : r.uids) {
				Mail m = mail(me, uuid);
				GameData who = m == null ? null : accounts.get(m.from_user_id);
				if (own == null || !own.familyInfoBean.isOwner(me) || who == null) {
					response.code = Response.FAILED;
					return true;
				}
				m.status = Mail.STATUS_DELETED;
				if (r.handleType == Mail.STATUS_REQUEST_ACCEPTED && who.getFamilyId() > 0) {
					response.code = 1;
				} else if (r.handleType == Mail.STATUS_REQUEST_ACCEPTED && own.familyInfoBean.addMember(who.getUserId(), 0)) {
					who.setFamilyData(own);
					joined.put(who.getUserId(), System.currentTimeMillis());
					((FamilyHandleRequestResponse) response).newUsers.add(info(who, me));
				}
			}
		} else if (request instanceof FamilyQuitRequest || request instanceof FamilyKickResquest) {
			// a member leaves, or the owner sends one away
			int who = request instanceof FamilyQuitRequest ? me : ((FamilyKickResquest) request).userid;
			if (own == null || who != me && !own.familyInfoBean.isOwner(me) || !own.familyInfoBean.removeMember(who)) {
				response.code = Response.FAILED;
			} else {
				accounts.get(who).userData.familyId = 0;
				accounts.get(who).userData.familyName = "";
				leaveFamily(accounts.get(who));
				accounts.get(who).lastQuitFamilyTime = System.currentTimeMillis();
			}
		} else if (request instanceof FamilyGetOwnFamilyDataRequest || request instanceof FamilyVisitRequest) {
			FamilyGameData f = request instanceof FamilyVisitRequest ? families.get(((FamilyVisitRequest) request).familyId) : own;
			if (f == null) {
				response.code = Response.FAILED;
			} else if (response instanceof FamilyVisitResponse) {
				((FamilyVisitResponse) response).bean = f;
				((FamilyVisitResponse) response).users = members(f, me);
			} else {
				FamilyGetOwnFamilyDataResponse r = (FamilyGetOwnFamilyDataResponse) response;
				r.bean = f;
				r.users = members(f, me);
				r.storage = storage(f.getFamilyId());
			}
		} else if (request instanceof FamilySetNoticeRequest || request instanceof FamilySetDonateNoticeRequest) {
			if (own == null || !own.familyInfoBean.isOwner(me) && !own.familyInfoBean.isVice(me)) {
				response.code = Response.ERROR_NO_PERMISSION;
			} else if (request instanceof FamilySetNoticeRequest) {
				own.familyInfoBean.setNotice(((FamilySetNoticeRequest) request).notice);
			} else {
				own.familyInfoBean.donate_notice = ((FamilySetDonateNoticeRequest) request).notice;
			}
		} else if (request instanceof FamilyDonateRequest) {
			donate((FamilyDonateRequest) request, (FamilyDonateResponse) response, data, own);
		} else if (request instanceof FamilyRefreshShopItemRequest) {
			// the family shop's items for the family's level, drawn from its table; a refresh
			// before the free one's time costs contribution
			FamilyRefreshShopItemResponse r = (FamilyRefreshShopItemResponse) response;
			if (own == null) {
				r.code = Response.ERROR_NOT_IN_A_FAMILY;
			} else if (!((FamilyRefreshShopItemRequest) request).cost && data.userData.contribution < SHOP_REFRESH_PRICE) {
				r.code = Response.ERROR_NO_CONTRIBUTION_VALUE;
			} else {
				if (((FamilyRefreshShopItemRequest) request).cost) {
					data.familyShopRefreshTime = System.currentTimeMillis();
				} else {
					data.userData.contribution -= SHOP_REFRESH_PRICE;
				}
				data.familyShopItem = FM_DonateShop.refreshItems(own.getLevel());
				r.itemIds = data.familyShopItem;
				r.contriValue = data.userData.contribution;
				r.contriWeek = data.userData.contri_week;
				r.contriMax = data.userData.contri_max;
			}
			r.lastRefreshTime = data.familyShopRefreshTime;
		} else if (request instanceof FamilyDonateGoodsRequest || request instanceof FamilySendoutGoodsRequest || request instanceof FamilyGetStorageItemsRequest
				|| request instanceof FamilyGetStorageRecordRequest) {
			storage(request, response, data, own);
		} else if (request instanceof FamilySetManagerRequest) {
			// the owner makes a member a vice (副族長) or takes it back, kept in the family's data
			// that each member reads at login
			FamilySetManagerRequest r = (FamilySetManagerRequest) request;
			if (own == null || !own.familyInfoBean.isOwner(me) || !own.familyInfoBean.isMember(r.userid) || own.familyInfoBean.isOwner(r.userid)) {
				response.code = Response.ERROR_NO_PERMISSION;
			} else if (r.isPromote) {
				own.familyInfoBean.addVice(r.userid);
			} else {
				own.familyInfoBean.removeVice(r.userid);
			}
		} else if (request instanceof SetFamilyNameRequest) {
			// the owner renames the family for the crystals the client shows, a name another family has refused
			String name = ((SetFamilyNameRequest) request).newName;
			if (own == null || !own.familyInfoBean.isOwner(me)) {
				response.code = Response.ERROR_NO_PERMISSION;
			} else if (families.values().stream().anyMatch(f -> f != own && f.getFamilyName().equals(name))) {
				response.code = FamilyCreateResponse.ERROR_FAMILY_NAME_EXISTS;
			} else if (!Cafe.pay(data, 2, RENAME_PRICE)) {
				response.code = Response.ERROR_NO_CRYSTALS;
			} else {
				own.familyInfoBean.name = name;
				for (int id : own.familyInfoBean.members) {
					accounts.get(id).userData.familyName = name;
				}
			}
		} else if (request instanceof FamilySetJoinConditionRequest || request instanceof FamilySetTitleRequest) {
			// the join conditions and the members' titles, set by the owner or a vice
			if (own == null || !own.familyInfoBean.isOwner(me) && !own.familyInfoBean.isVice(me)) {
				response.code = Response.ERROR_NO_PERMISSION;
			} else if (request instanceof FamilySetJoinConditionRequest) {
				own.familyInfoBean.con_level = ((FamilySetJoinConditionRequest) request).con_level;
				own.familyInfoBean.con_vip = ((FamilySetJoinConditionRequest) request).con_vip;
			} else {
				own.familyInfoBean.setTitle(new ArrayList<String>(((FamilySetTitleRequest) request).titles));
			}
		} else if (request instanceof FamilyChangeOwnerRequest) {
			// the owner hands the family to a member, no longer a vice; the old owner stays a member
			int to = ((FamilyChangeOwnerRequest) request).userid;
			if (own == null || !own.familyInfoBean.isOwner(me) || to == me || !own.familyInfoBean.isMember(to)) {
				response.code = FamilyChangeOwnerResponse.ERROR_NOT_MEMBER;
			} else {
				own.familyInfoBean.removeVice(to);
				own.familyInfoBean.owner = to;
			}
		} else if (request instanceof FamilyDissolutionRequest) {
			// the owner ends the family: each member is left in none, the owner's contribution cleared as the client clears it
			if (own == null || !own.familyInfoBean.isOwner(me) || own.getFamilyId() != ((FamilyDissolutionRequest) request).familyId) {
				response.code = Response.ERROR_NO_PERMISSION;
			} else {
				for (int id : own.familyInfoBean.members) {
					GameData member = accounts.get(id);
					member.userData.familyId = 0;
					member.userData.familyName = "";
					leaveFamily(member);
					joined.remove(id);
				}
				data.userData.contribution = 0;
				data.userData.contri_week = 0;
				data.userData.contri_max = 0;
				families.remove(own.getFamilyId());
				lottery.drop(own.getFamilyId());
				storage.remove(own.getFamilyId());
				storageRecords.remove(own.getFamilyId());
			}
		} else if (request instanceof FamilyGetMissionRewardRequest) {
			// a finished family daily task (Daily's, counted by the client's monitors on the stored data)
			// claimed once: its FM_Mission row's reward into the stored data, and its points as the
			// member's contribution and the family's exp and activity
			FamilyGetMissionRewardResponse r = (FamilyGetMissionRewardResponse) response;
			int id = ((FamilyGetMissionRewardRequest) request).id;
			DailyEventBean task = data.dailyFamilyEvent.stream().filter(e -> e.id == id).findFirst().orElse(null);
			if (own == null) {
				response.code = Response.ERROR_NOT_IN_A_FAMILY;
			} else if (task == null || !task.isFinished()) {
				response.code = Response.FAILED;
			} else if (task.isRewarded()) {
				response.code = TASK_CLAIMED;
			} else {
				task.setRewarded();
				FM_Mission.FM_MissionDefBean row = FM_Mission.datas.stream().filter(m -> m.Id == id).findFirst().get();
				for (RewardBean rb : row.getRewardListCopy()) {
					Cafe.grant(data, rb);
				}
				int points = row.getRewardPoint();
				FamilyInfoBean f = own.familyInfoBean;
				int i = f.members.indexOf(me);
				f.contributions.set(i, f.contributions.get(i) + points);
				data.userData.contribution += points;
				data.userData.contri_week += points;
				data.userData.contri_max += points;
				own.addExp(points);
				own.addActivity(points);
				r.contriValue = data.userData.contribution;
				r.contriWeek = data.userData.contri_week;
				r.contriMax = data.userData.contri_max;
				r.familyExp = own.getExp();
				r.familyActivity = own.getActivity();
			}
		} else if (lottery.answer(request, response, data, own)) {
			// the family's lottery (FamilyLottery)
		} else if (request instanceof FamilyBuyItemRequest) {
			buy((FamilyBuyItemRequest) request, (FamilyBuyItemResponse) response, data, own);
		} else if (request instanceof FamilyUseFacilitiesRequest || request instanceof FamilyGetFacilityRewardRequest || request instanceof FamilyMakeWishRequest) {
			facility(request, response, data, own);
		} else if (request instanceof FinishWorkRequest) {
			response.code = finishWork(((FinishWorkRequest) request).recordId, data, ((FinishWorkResponse) response).rewards);
		} else {
			return false;
		}
		return true;
	}

	/** At login: the player's workshop records, running or done and not yet collected. */
	public synchronized ArrayList<FacilityRecordBean> facilityRecords(int userId) {
		return facilityRecords.computeIfAbsent(userId, k -> new ArrayList<FacilityRecordBean>());
	}

	// a good of the family shop (its FM_DonateShop row) among those the player is shown, bought at
	// its price in contribution (53), coins or crystals, into the stored data, and marked bought
	private void buy(FamilyBuyItemRequest request, FamilyBuyItemResponse response, GameData data, FamilyGameData own) {
		int at = data.familyShopItem.indexOf(request.id);
		FM_DonateShop.FM_DonateShopBean row = at < 0 ? null : FM_DonateShop.datas.get(request.id);
		if (own == null) {
			response.code = Response.ERROR_NOT_IN_A_FAMILY;
		} else if (row == null) {
			response.code = Response.FAILED;
		} else if (row.CurrencyType == 53 && data.userData.contribution < row.Price) {
			response.code = Response.ERROR_NO_CONTRIBUTION_VALUE;
		} else if (row.CurrencyType != 53 && !Cafe.pay(data, row.CurrencyType, row.Price)) {
			response.code = row.CurrencyType == 1 ? Response.ERROR_NO_COINS : Response.ERROR_NO_CRYSTALS;
		} else {
			if (row.CurrencyType == 53) {
				data.userData.contribution -= row.Price;
			}
			data.familyShopItem.set(at, -request.id);
			RewardBean rb = new RewardBean(row.Type, row.ItemID, row.Number);
			Cafe.grant(data, rb, response.furnitures, response.costumes, response.staffs);
			response.rewards.add(rb);
		}
	}

	// the family's workshops (1 ingredients, 2 potions, 3 exp books, 4 training): a row of its table
	// run by the staff sent, each paying the row's energy, for the row's minutes; collected when done,
	// the row's reward once for each staff (a training: the row's TrainAdd on each one's speed, cook and
	// charm), the staff free again. The wish pool: a draw of FM_WishReward, once in its row's minutes
	private void facility(Request request, Response response, GameData data, FamilyGameData own) {
		long now = System.currentTimeMillis();
		ArrayList<FacilityRecordBean> records = facilityRecords(data.getUserId());
		if (own == null) {
			response.code = request instanceof FamilyUseFacilitiesRequest ? FACILITY_NO_FAMILY : Response.ERROR_NOT_IN_A_FAMILY;
		} else if (request instanceof FamilyUseFacilitiesRequest) {
			FamilyUseFacilitiesRequest r = (FamilyUseFacilitiesRequest) request;
			FM_FacilityeBean row = facilityRow(r.f_type, r.facilityId);
			int level = own.familyInfoBean.getFacilityLevel(r.f_type), slots = 0;
			for (int i = 1; row != null && i <= 5; i++) {
				slots += row.isUnlocked(i, level) ? 1 : 0;
			}
			boolean busy = records.stream().anyMatch(b -> b.facilityType == r.f_type && b.facilityId == r.facilityId);
			if (row == null || busy || level < row.UnlockLv || r.staffUid.isEmpty() || r.staffUid.size() > slots) {
				response.code = FACILITY_NOT_MET;
				return;
			}
			for (long uid : r.staffUid) {
				UserStaff s = data.getStaff(uid);
				if (s != null) {
					s.syncRestEnergy(now);
				}
				if (s == null || s.getEnergyWithoutRest() < row.APCost) {
					response.code = FACILITY_NOT_MET;
					return;
				}
			}
			FacilityRecordBean b = ((FamilyUseFacilitiesResponse) response).bean;
			b.id = ++facilityIds;
			b.userId = data.getUserId();
			b.facilityType = r.f_type;
			b.facilityId = r.facilityId;
			b.startTime = now;
			b.finishTime = now + row.Time * 60000L;
			for (int i = 0; i < r.staffUid.size(); i++) {
				UserStaff s = data.getStaff(r.staffUid.get(i));
				s.subEnergy(row.APCost);
				s.setWorkType(FACILITY_WORK[r.f_type]);
				b.staffUid[i] = s.getUid();
			}
			records.add(b);
		} else if (request instanceof FamilyGetFacilityRewardRequest) {
			FamilyGetFacilityRewardResponse r = (FamilyGetFacilityRewardResponse) response;
			FacilityRecordBean b = records.stream().filter(f -> f.id == ((FamilyGetFacilityRewardRequest) request).id).findFirst().orElse(null);
			if (b == null || !b.isFinished(now)) {
				response.code = Response.FAILED;
				return;
			}
			records.remove(b);
			FM_FacilityeBean row = facilityRow(b.facilityType, b.facilityId);
			int staffs = 0;
			for (long uid : b.staffUid) {
				UserStaff s = data.getStaff(uid);
				if (s != null) {
					staffs++;
					s.setWorkType(UserStaff.TYPE_REST);
					if (b.facilityType == 4) {
						s.setSpeed(s.getSpeed() + row.TrainAdd[0]);
						s.setCook(s.getCook() + row.TrainAdd[1]);
						s.setCharm(s.getCharm() + row.TrainAdd[2]);
						r.staffs.add(s);
					}
				}
			}
			for (RewardBean rb : row.getRewardListCopy(staffs)) {
				Cafe.grant(data, rb, r.furnitures, r.costumes, r.staffs);
				r.rewards.add(rb);
			}
		} else {
			FM_Wish.FM_WishBean row = FM_Wish.datas.get(Math.max(1, own.familyInfoBean.getFacilityLevel(0)) - 1);
			if (now - data.lastFamilyWishTime < row.Time * 60000L) {
				response.code = WISH_TOO_SOON;
				return;
			}
			ArrayList<RewardBean> drawn = FM_WishReward.getWishItem(own.getLevel());
			for (RewardBean rb : drawn == null ? new ArrayList<RewardBean>() : drawn) {
				FamilyMakeWishResponse r = (FamilyMakeWishResponse) response;
				Cafe.grant(data, rb, r.furnitures, r.costumes, r.staffs);
				r.rewards.add(rb);
			}
			data.lastFamilyWishTime = now;
		}
	}

	// the row of a workshop's table, or null
	private static FM_FacilityeBean facilityRow(int type, int id) {
		ArrayList<FM_FacilityeBean> rows = type == 1 ? FM_Ingre.datas : type == 2 ? FM_Power.datas : type == 3 ? FM_ExpBook.datas
				: type == 4 ? FM_Training.datas : new ArrayList<FM_FacilityeBean>();
		return rows.stream().filter(r -> r.Id == id).findFirst().orElse(null);
	}

	// the account's copy of its family, which the login gives and the client takes for its own
	// (MGC2MapManager.initFamilyData, which writes its id back): dropped as the member leaves, the
	// data class setting it only to a family
	private static void leaveFamily(GameData data) {
		try {
			Field f = GameData.class.getDeclaredField("familyData");
			f.setAccessible(true);
			f.set(data, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	// the player's join request to a family that no one has answered yet
	private Mail joinRequest(int userId, int familyId) {
		FamilyGameData f = families.get(familyId);
		for (Mail m : f == null ? new ArrayList<Mail>() : mailbox(f.familyInfoBean.owner)) {
			if (m.type == Mail.TYPE_USER_REQUEST_JOIN_FAMILY && m.from_user_id == userId && m.to_user_family == familyId && !Mail.isInVisibleStatus(m.status)) {
				return m;
			}
		}
		return null;
	}

	private ArrayList<UserInfo> members(FamilyGameData f, int viewer) {
		ArrayList<UserInfo> users = new ArrayList<UserInfo>();
		for (int id : f.familyInfoBean.members) {
			users.add(info(accounts.get(id), viewer));
		}
		return users;
	}

	private ArrayList<FamilyStorageItem> storage(int familyId) {
		if (!storage.containsKey(familyId)) {
			storage.put(familyId, new ArrayList<FamilyStorageItem>());
			storageRecords.put(familyId, new ArrayList<FamilyStorageRec>());
		}
		return storage.get(familyId);
	}

	// coins (type 0) or crystals (1, 2) go to the family's funds and exp as the client counts them
	// (a coin for each 1000, a crystal each), and count as the donor's contribution; each one of the
	// day's donations of its type, refused when none is left
	private void donate(FamilyDonateRequest request, FamilyDonateResponse response, GameData data, FamilyGameData own) {
		if (own == null || own.getFamilyId() != request.familyId) {
			response.code = Response.ERROR_NOT_IN_A_FAMILY;
			return;
		}
		boolean coins = request.donateType == 0;
		// the day's donations of the type left, as the client counts them (Daily's new day sets them)
		if ((request.donateType == 2 ? data.dailyBigCrystalDonateTimeRemain : coins ? data.dailyCoinsDonateTimeRemain : data.dailyCrystalDonateTimeRemain) <= 0) {
			response.code = DONATIONS_USED;
			return;
		}
		if (!Cafe.pay(data, coins ? 1 : 2, request.donateSum)) {
			response.code = coins ? Response.ERROR_NO_COINS : Response.ERROR_NO_CRYSTALS;
			return;
		}
		if (request.donateType == 2) {
			data.dailyBigCrystalDonateTimeRemain--;
			// the big donations made today, by which FamilyDonateDialog prices the next
			data.dailyBigCrystalDonateTime++;
		} else if (coins) {
			data.dailyCoinsDonateTimeRemain--;
		} else {
			data.dailyCrystalDonateTimeRemain--;
		}
		int exp = coins ? request.donateSum / 1000 : request.donateSum;
		if (coins) {
			own.familyInfoBean.addCoins(request.donateSum);
		} else {
			own.familyInfoBean.addCrystals(request.donateSum);
		}
		// the family's exp before this donation: the client adds the donation's exp to it
		response.familyExp = own.getExp();
		own.addExp(exp);
		FamilyInfoBean f = own.familyInfoBean;
		int i = f.members.indexOf(data.getUserId());
		f.contributions.set(i, f.contributions.get(i) + exp);
		data.userData.contribution += exp;
		data.userData.contri_week += exp;
		data.userData.contri_max += exp;
		response.contriValue = data.userData.contribution;
		response.contriWeek = data.userData.contri_week;
		response.contriMax = data.userData.contri_max;
		response.familyActivity = own.getActivity();
	}

	// the family's storage: what members give (coins, items, market goods, taken as the client takes
	// them), what the owner or a vice sends out (an item sent out in full leaves), and a record of each
	private void storage(Request request, Response response, GameData data, FamilyGameData own) {
		if (own == null) {
			response.code = Response.ERROR_NOT_IN_A_FAMILY;
			return;
		}
		ArrayList<FamilyStorageItem> items = storage(own.getFamilyId());
		ArrayList<FamilyStorageRec> records = storageRecords.get(own.getFamilyId());
		if (request instanceof FamilyDonateGoodsRequest) {
			FamilyStorageItem item = ((FamilyDonateGoodsRequest) request).item;
			// refused (1005) past the limit FamilyStorageDialog shows for the type: the FM_StorageLimit row of facility 6's level
			FM_StorageLimit.FM_StorageLimitDefBean limit = FM_StorageLimit.datas.get(own.familyInfoBean.getFacilityLevel(6));
			long total = item.sum;
			for (FamilyStorageItem kept : items) {
				total += kept.type == item.type ? kept.sum : 0;
			}
			if (total > (item.type == 1 ? limit.GoldStorage : item.type == 21 ? limit.DishStorage : item.type == 42 ? limit.FGStorage : Long.MAX_VALUE)) {
				response.code = Response.ERROR_OUT_OF_LIMIT;
				return;
			}
			boolean paid = item.type == 1 ? Cafe.pay(data, 1, item.sum)
					: item.type == 21 ? Trade.takeDishes(data, item.id, item.sum) : data.subItem(item.type, item.id, item.sum);
			if (!paid) {
				response.code = Response.ERROR_ITEM_NOT_ENOUGH;
				return;
			}
			FamilyStorageItem kept = stored(items, item.type, item.id);
			if (kept == null) {
				items.add(kept = new FamilyStorageItem(item.type, item.id, 0));
			}
			kept.sum += item.sum;
			records.add(record(FamilyStorageRec.REC_TYPE_DONATE, own, data, item.toString()));
			((FamilyDonateGoodsResponse) response).storage = items;
		} else if (request instanceof FamilySendoutGoodsRequest) {
			ArrayList<FamilyWeeklyReward> out = ((FamilySendoutGoodsRequest) request).items;
			for (FamilyWeeklyReward w : out) {
				FamilyStorageItem kept = stored(items, w.reward.type, w.reward.id);
				if (!own.familyInfoBean.isOwner(data.getUserId()) && !own.familyInfoBean.isVice(data.getUserId()) || kept == null || kept.sum < w.reward.getItemSum() * w.coverMember) {
					response.code = Response.ERROR_ITEM_NOT_ENOUGH;
					return;
				}
			}
			for (FamilyWeeklyReward w : out) {
				FamilyStorageItem kept = stored(items, w.reward.type, w.reward.id);
				if ((kept.sum -= w.reward.getItemSum() * w.coverMember) == 0) {
					items.remove(kept);
				}
				records.add(record(FamilyStorageRec.REC_TYPE_SENDOUT, own, data, w.toString()));
				sendOut(own, data, w);
			}
			((FamilySendoutGoodsResponse) response).storage = items;
		} else if (request instanceof FamilyGetStorageItemsRequest) {
			((FamilyGetStorageItemsResponse) response).storage = items;
		} else {
			FamilyGetStorageRecordRequest r = (FamilyGetStorageRecordRequest) request;
			int from = Math.min(Math.max(0, r.from), records.size());
			((FamilyGetStorageRecordResponse) response).rec = new ArrayList<FamilyStorageRec>(records.subList(from, Math.min(records.size(), from + Math.max(0, r.sum))));
		}
	}

	// the share of a send-out, in a reward mail from the owner or vice who sends it, to each member chosen
	// as the send-out dialog counts them (a week's contribution of at least the requirement), up to the
	// members it covers
	private void sendOut(FamilyGameData own, GameData by, FamilyWeeklyReward w) {
		int paid = 0;
		for (int id : own.familyInfoBean.members) {
			GameData member = accounts.get(id);
			if (paid < w.coverMember && member != null && member.userData.contri_week >= w.requirement) {
				paid++;
				send(new Mail(Mail.TYPE_SYSTEM_REWARD, System.currentTimeMillis(), by.getUserId(), by.userData.nick_name, id, member.userData.nick_name,
						own.getFamilyName(), by.userData.nick_name, Mail.STATUS_UNREAD, null,
						new ArrayList<RewardBean>(List.of(new RewardBean(w.reward.type, w.reward.id, w.reward.finalSum)))));
			}
		}
	}

	private static FamilyStorageItem stored(ArrayList<FamilyStorageItem> items, int type, int id) {
		for (FamilyStorageItem item : items) {
			if (item.type == type && item.id == id) {
				return item;
			}
		}
		return null;
	}

	private static FamilyStorageRec record(int type, FamilyGameData family, GameData by, String what) {
		FamilyStorageRec rec = new FamilyStorageRec();
		rec.time = System.currentTimeMillis();
		rec.type = type;
		rec.familyId = family.getFamilyId();
		rec.userId = by.getUserId();
		rec.name = by.userData.nick_name;
		rec.vip = by.userData.vip_exp.getValue();
		rec.data = what;
		return rec;
	}
}
