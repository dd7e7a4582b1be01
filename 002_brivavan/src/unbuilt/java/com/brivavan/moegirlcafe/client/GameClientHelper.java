/*
 * Client-side networking hub for the game: it finds and ranks game servers, keeps one persistent
 * Netty channel to the chosen server, sends serialized requests and routes decoded replies back to
 * waiting callbacks. setServers probes each listed server over HTTP on background threads and
 * fills the shared servers list; getBestServer ranks that list and caches its pick, which
 * initGameClient then connects to. sendRequest registers a NettyCallback, makes sure a connection
 * exists, and sends either over the persistent channel or over a one-off short link to a login
 * host or a fixed host. Incoming bytes are turned into a typed Response by arrayToResponse, and
 * manageResponse hands it to the callback whose id matches, or to the push handler if none does.
 * All state is static and shared between the calling thread and the probe, fetch and reconnect
 * threads started here.
 */
package com.brivavan.moegirlcafe.client;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.GZipUtils;
import com.brivavan.moegirlcafe.cache.cfg.loader.ServerDefBean;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.common.CheckResResponse;
import com.brivavan.moegirlcafe.cmd.common.DownloadDynamicResResponse;
import com.brivavan.moegirlcafe.cmd.common.DownloadResResponse;
import com.brivavan.moegirlcafe.cmd.common.UploadFeedbackResponse;
import com.brivavan.moegirlcafe.cmd.common.UploadLogResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyBuyItemResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyBuyLotteryCoinsResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyBuyLotteryResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyCancelRequestResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyChangeOwnerResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyChooseMenuResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyCreateImpeachmentResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyCreateResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyDissolutionResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyDonateGoodsResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyDonateResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyExpandResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetFacilityRewardResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetFriendValueResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetLotteryCoinsStatusResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetLotteryStatusResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetMenuStatusResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetMissionRewardResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetOwnFamilyDataResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetRankResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetRequestMailsResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetStorageItemsResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetStorageRecordResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetWinLotteryCoinsRecordResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetWinLotteryRecordResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyHandleRequestResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyImmediatelyCompleteDishUpgradeResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyKickResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyMakeWishResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyQuitResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyRefreshShopItemResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyRequestJoinResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilySearchFamilyInfosResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilySendoutGoodsResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilySetAvatarResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilySetDonateNoticeResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilySetJoinConditionResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilySetManagerResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilySetNoticeResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilySetTitleResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilySignImpeachmentResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyUpgradeFacilityResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyUpgradeMenuResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyUseFacilitiesResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyVisitResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTBuyFoodTruckResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTFillIngreResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTFinishFoodTruckUpgradeImmediatelyResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTGetFoodTruckRewardResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTRefreshParkingPlaceResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTSetParkingPlacePasswordResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTStartPromoteResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTStartSellResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTUnlockFoodTruckParkingPlaceResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTUpgradeFoodTruckResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.LockUnlockParkingPlaceResponse;
import com.brivavan.moegirlcafe.cmd.friends.AllFansResponse;
import com.brivavan.moegirlcafe.cmd.friends.AllFollowResponse;
import com.brivavan.moegirlcafe.cmd.friends.CancelFollowResponse;
import com.brivavan.moegirlcafe.cmd.friends.DeleteBlackListResponse;
import com.brivavan.moegirlcafe.cmd.friends.DeleteFansResponse;
import com.brivavan.moegirlcafe.cmd.friends.FollowResponse;
import com.brivavan.moegirlcafe.cmd.friends.GetFriendValueResponse;
import com.brivavan.moegirlcafe.cmd.friends.GetInviteUsersResponse;
import com.brivavan.moegirlcafe.cmd.friends.GetRecentVisitResponse;
import com.brivavan.moegirlcafe.cmd.friends.GetUserByNameResponse;
import com.brivavan.moegirlcafe.cmd.gm.GMKickAllPlayerResponse;
import com.brivavan.moegirlcafe.cmd.gm.GMMaintainServerResponse;
import com.brivavan.moegirlcafe.cmd.logic.AcceptMissionResponse;
import com.brivavan.moegirlcafe.cmd.logic.AddFeverProgressResponse;
import com.brivavan.moegirlcafe.cmd.logic.BlessMarryResponse;
import com.brivavan.moegirlcafe.cmd.logic.BoxCombineResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyCostumeResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyCurrencyResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyExpandResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyFurnitureResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyGiftPackageResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyItemsResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyMarisaShopItemResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyMysticShopItemResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyTurnipResponse;
import com.brivavan.moegirlcafe.cmd.logic.CafeContestResponse;
import com.brivavan.moegirlcafe.cmd.logic.CallMysticShopResponse;
import com.brivavan.moegirlcafe.cmd.logic.CancelCookingResponse;
import com.brivavan.moegirlcafe.cmd.logic.CancelDishUpgradeResponse;
import com.brivavan.moegirlcafe.cmd.logic.ChangeCostumeResponse;
import com.brivavan.moegirlcafe.cmd.logic.ChangeMarryNickResponse;
import com.brivavan.moegirlcafe.cmd.logic.ChangeMessagePermissionResponse;
import com.brivavan.moegirlcafe.cmd.logic.ChangePasswordResponse;
import com.brivavan.moegirlcafe.cmd.logic.ChangeSkillResponse;
import com.brivavan.moegirlcafe.cmd.logic.ChangeStaffNameResponse;
import com.brivavan.moegirlcafe.cmd.logic.ChangeWorkResponse;
import com.brivavan.moegirlcafe.cmd.logic.CheckAchievementResponse;
import com.brivavan.moegirlcafe.cmd.logic.CheckActivityResponse;
import com.brivavan.moegirlcafe.cmd.logic.CheckCollectionPictureResponse;
import com.brivavan.moegirlcafe.cmd.logic.CheckMissionResponse;
import com.brivavan.moegirlcafe.cmd.logic.CheckSkillResponse;
import com.brivavan.moegirlcafe.cmd.logic.ClearUnlikeResponse;
import com.brivavan.moegirlcafe.cmd.logic.CombineStaffResponse;
import com.brivavan.moegirlcafe.cmd.logic.CookingIsCompleteResponse;
import com.brivavan.moegirlcafe.cmd.logic.CookingResponse;
import com.brivavan.moegirlcafe.cmd.logic.CreateOrderNoResponse;
import com.brivavan.moegirlcafe.cmd.logic.DishUpgradeIsCompleteResponse;
import com.brivavan.moegirlcafe.cmd.logic.DishUpgradeResponse;
import com.brivavan.moegirlcafe.cmd.logic.DropItemResponse;
import com.brivavan.moegirlcafe.cmd.logic.ExchangeItemResponse;
import com.brivavan.moegirlcafe.cmd.logic.ExchangeStaffResponse;
import com.brivavan.moegirlcafe.cmd.logic.ExecuteScriptResponse;
import com.brivavan.moegirlcafe.cmd.logic.ExpandFurnitureStorageResponse;
import com.brivavan.moegirlcafe.cmd.logic.ExpandItemStorageResponse;
import com.brivavan.moegirlcafe.cmd.logic.ExpandStaffStorageResponse;
import com.brivavan.moegirlcafe.cmd.logic.ExploreIsCompleteResponse;
import com.brivavan.moegirlcafe.cmd.logic.ExploreResponse;
import com.brivavan.moegirlcafe.cmd.logic.FinishMarryMissionResponse;
import com.brivavan.moegirlcafe.cmd.logic.FinishMissionResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetBorrowedStaffResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetCaptchaResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetCheckListResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetCollectionResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetDailyActiveRewardResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetExploreRewardResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetFriendRemarksResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetLevelRewardResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetMarryMissionResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetMarryMissionScoreResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetMarryStatusResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetQuestionRewardResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetRewardResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetServerListResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetServerTimeResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetSnapshotResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetVideoRewardResponse;
import com.brivavan.moegirlcafe.cmd.logic.HandleMarryRequestResponse;
import com.brivavan.moegirlcafe.cmd.logic.HandleStaffResponse;
import com.brivavan.moegirlcafe.cmd.logic.ImmediatelyCompleteCookingResponse;
import com.brivavan.moegirlcafe.cmd.logic.ImmediatelyCompleteDishUpgradeResponse;
import com.brivavan.moegirlcafe.cmd.logic.ImmediatelyCompleteExploreResponse;
import com.brivavan.moegirlcafe.cmd.logic.ImmediatelySellStorageDishResponse;
import com.brivavan.moegirlcafe.cmd.logic.LoadCafeThemeResponse;
import com.brivavan.moegirlcafe.cmd.logic.LockStaffResponse;
import com.brivavan.moegirlcafe.cmd.logic.MoveDishResponse;
import com.brivavan.moegirlcafe.cmd.logic.OpenGamePackageResponse;
import com.brivavan.moegirlcafe.cmd.logic.OpenGiftPackageResponse;
import com.brivavan.moegirlcafe.cmd.logic.PKResponse;
import com.brivavan.moegirlcafe.cmd.logic.PurchaseThemeGridResponse;
import com.brivavan.moegirlcafe.cmd.logic.RecruitResponse;
import com.brivavan.moegirlcafe.cmd.logic.RefreshMarisaShopResponse;
import com.brivavan.moegirlcafe.cmd.logic.RefreshMarryMissionResponse;
import com.brivavan.moegirlcafe.cmd.logic.RefreshMysticShopResponse;
import com.brivavan.moegirlcafe.cmd.logic.RemoveDishUpgradeSequenceResponse;
import com.brivavan.moegirlcafe.cmd.logic.RemoveStorageDishResponse;
import com.brivavan.moegirlcafe.cmd.logic.RequestDivorceResponse;
import com.brivavan.moegirlcafe.cmd.logic.RequestMarryResponse;
import com.brivavan.moegirlcafe.cmd.logic.ResetFeverResponse;
import com.brivavan.moegirlcafe.cmd.logic.RestaurantLevelUpResponse;
import com.brivavan.moegirlcafe.cmd.logic.RollFurnitureResponse;
import com.brivavan.moegirlcafe.cmd.logic.RollWheelResponse;
import com.brivavan.moegirlcafe.cmd.logic.SPCustomerEatResponse;
import com.brivavan.moegirlcafe.cmd.logic.SaveCafeThemeResponse;
import com.brivavan.moegirlcafe.cmd.logic.SellCostumeResponse;
import com.brivavan.moegirlcafe.cmd.logic.SellDishResponse;
import com.brivavan.moegirlcafe.cmd.logic.SellFurnitureResponse;
import com.brivavan.moegirlcafe.cmd.logic.SellTurnipResponse;
import com.brivavan.moegirlcafe.cmd.logic.SendGiftResponse;
import com.brivavan.moegirlcafe.cmd.logic.SendStaffToWorkResponse;
import com.brivavan.moegirlcafe.cmd.logic.SetFavStaffResponse;
import com.brivavan.moegirlcafe.cmd.logic.SetFriendGroupRemarkResponse;
import com.brivavan.moegirlcafe.cmd.logic.SetFriendRemarkResponse;
import com.brivavan.moegirlcafe.cmd.logic.StaffServiceResponse;
import com.brivavan.moegirlcafe.cmd.logic.SyncStaffWorkResponse;
import com.brivavan.moegirlcafe.cmd.logic.SyncUserDataResponse;
import com.brivavan.moegirlcafe.cmd.logic.TakeoffClothesResponse;
import com.brivavan.moegirlcafe.cmd.logic.TrainStaffResponse;
import com.brivavan.moegirlcafe.cmd.logic.UnlockMarryDishResponse;
import com.brivavan.moegirlcafe.cmd.logic.UnlockSPCustomerResponse;
import com.brivavan.moegirlcafe.cmd.logic.UpdateAnalyseResponse;
import com.brivavan.moegirlcafe.cmd.logic.UpdateCollectionResponse;
import com.brivavan.moegirlcafe.cmd.logic.UpdateDishResponse;
import com.brivavan.moegirlcafe.cmd.logic.UpdateFurnituresResponse;
import com.brivavan.moegirlcafe.cmd.logic.UpdateStaffInfoResponse;
import com.brivavan.moegirlcafe.cmd.logic.UpdateUserDataResponse;
import com.brivavan.moegirlcafe.cmd.logic.UpdateUserExtraInfoResponse;
import com.brivavan.moegirlcafe.cmd.logic.UploadWeatherInfoResponse;
import com.brivavan.moegirlcafe.cmd.logic.UseExpBookResponse;
import com.brivavan.moegirlcafe.cmd.logic.UseItemResponse;
import com.brivavan.moegirlcafe.cmd.logic.UsePotionResponse;
import com.brivavan.moegirlcafe.cmd.logic.VendingSellResponse;
import com.brivavan.moegirlcafe.cmd.logic.match.GetMatchRankingDataResponse;
import com.brivavan.moegirlcafe.cmd.logic.match.GetMatchRuleResponse;
import com.brivavan.moegirlcafe.cmd.logic.match.GetMatchScoreResponse;
import com.brivavan.moegirlcafe.cmd.logic.match.JoinMatchResponse;
import com.brivavan.moegirlcafe.cmd.market.DropMarketStorageGoodsResponse;
import com.brivavan.moegirlcafe.cmd.market.ExpandMarketStorageResponse;
import com.brivavan.moegirlcafe.cmd.market.GetMyGoodsResponse;
import com.brivavan.moegirlcafe.cmd.market.GetMyRevenueResponse;
import com.brivavan.moegirlcafe.cmd.market.PublishGoodsResponse;
import com.brivavan.moegirlcafe.cmd.market.PurchaseGoodsResponse;
import com.brivavan.moegirlcafe.cmd.market.SendMarketGoodsToContainerResponse;
import com.brivavan.moegirlcafe.cmd.market.UnPublishGoodsResponse;
import com.brivavan.moegirlcafe.cmd.market.UnlockPlaceResponse;
import com.brivavan.moegirlcafe.cmd.market.ViewFriendsGoodsResponse;
import com.brivavan.moegirlcafe.cmd.market.ViewMarketResponse;
import com.brivavan.moegirlcafe.cmd.master.AllApprenticeResponse;
import com.brivavan.moegirlcafe.cmd.master.FinishMasterMissionResponse;
import com.brivavan.moegirlcafe.cmd.master.GetApprenticeBeanResponse;
import com.brivavan.moegirlcafe.cmd.master.GetMasterInfoResponse;
import com.brivavan.moegirlcafe.cmd.master.HandleApprenticeRequestResponse;
import com.brivavan.moegirlcafe.cmd.master.KickApprenticeResponse;
import com.brivavan.moegirlcafe.cmd.master.LockApprenticeResponse;
import com.brivavan.moegirlcafe.cmd.master.ObtainApprenticeRewardResponse;
import com.brivavan.moegirlcafe.cmd.master.ObtainMasterLevelRewardResponse;
import com.brivavan.moegirlcafe.cmd.master.RebellionMasterResponse;
import com.brivavan.moegirlcafe.cmd.master.SendApprenticeRequestResponse;
import com.brivavan.moegirlcafe.cmd.master.SendGraduatePackageResponse;
import com.brivavan.moegirlcafe.cmd.master.UpdateMasterSignResponse;
import com.brivavan.moegirlcafe.cmd.msg.AllMailResponse;
import com.brivavan.moegirlcafe.cmd.msg.BatchGetMailRewardResponse;
import com.brivavan.moegirlcafe.cmd.msg.BatchUpdateMailStatusResponse;
import com.brivavan.moegirlcafe.cmd.msg.GetMailRewardResponse;
import com.brivavan.moegirlcafe.cmd.msg.GetMessageResponse;
import com.brivavan.moegirlcafe.cmd.msg.LockMessageResponse;
import com.brivavan.moegirlcafe.cmd.msg.ReadMailResponse;
import com.brivavan.moegirlcafe.cmd.msg.RemoveMessageResponse;
import com.brivavan.moegirlcafe.cmd.msg.SendMailResponse;
import com.brivavan.moegirlcafe.cmd.msg.SendMessageResponse;
import com.brivavan.moegirlcafe.cmd.msg.SendRequestWorkMailResponse;
import com.brivavan.moegirlcafe.cmd.msg.UpdateMailStatusResponse;
import com.brivavan.moegirlcafe.cmd.order.SaveGooglePlayOrderStateResponse;
import com.brivavan.moegirlcafe.cmd.publish.ActiveOrderSystemResponse;
import com.brivavan.moegirlcafe.cmd.publish.FillDishOrderResponse;
import com.brivavan.moegirlcafe.cmd.publish.GetAllPublishedOrderResponse;
import com.brivavan.moegirlcafe.cmd.publish.GetMyPublishedOrderResponse;
import com.brivavan.moegirlcafe.cmd.publish.ObtainOrderObjectsResponse;
import com.brivavan.moegirlcafe.cmd.publish.PublishOrderResponse;
import com.brivavan.moegirlcafe.cmd.publish.RetrieveOrderResponse;
import com.brivavan.moegirlcafe.cmd.publish.UnlockOrderLevelResponse;
import com.brivavan.moegirlcafe.cmd.push.GetTapjoyCurrencyResponse;
import com.brivavan.moegirlcafe.cmd.push.NotifyRefreshMailResponse;
import com.brivavan.moegirlcafe.cmd.push.PlayerChangeServerResponse;
import com.brivavan.moegirlcafe.cmd.push.PlayerDisconnectedResponse;
import com.brivavan.moegirlcafe.cmd.push.PlayerOfflineResponse;
import com.brivavan.moegirlcafe.cmd.push.PushDialogResponse;
import com.brivavan.moegirlcafe.cmd.push.PushReCheckRealNameDialogResponse;
import com.brivavan.moegirlcafe.cmd.push.ServerBroadcastResponse;
import com.brivavan.moegirlcafe.cmd.social.AddChatRecResponse;
import com.brivavan.moegirlcafe.cmd.social.AddChatSessionResponse;
import com.brivavan.moegirlcafe.cmd.social.AddFriendshipValueResponse;
import com.brivavan.moegirlcafe.cmd.social.AddToBlockListResponse;
import com.brivavan.moegirlcafe.cmd.social.AddWishResponse;
import com.brivavan.moegirlcafe.cmd.social.AutoWaterResponse;
import com.brivavan.moegirlcafe.cmd.social.CancelRequestWorkResponse;
import com.brivavan.moegirlcafe.cmd.social.ChangeGroupResponse;
import com.brivavan.moegirlcafe.cmd.social.ClearHandleResponse;
import com.brivavan.moegirlcafe.cmd.social.CreateTakeoutOrderResponse;
import com.brivavan.moegirlcafe.cmd.social.DepositeFertResponse;
import com.brivavan.moegirlcafe.cmd.social.DownloadVoiceChatResponse;
import com.brivavan.moegirlcafe.cmd.social.FillTakeoutOrderResponse;
import com.brivavan.moegirlcafe.cmd.social.FinishTakeoutOrdersResponse;
import com.brivavan.moegirlcafe.cmd.social.FinishWorkResponse;
import com.brivavan.moegirlcafe.cmd.social.GetChatRecResponse;
import com.brivavan.moegirlcafe.cmd.social.GetCombineHongbaoRewardResponse;
import com.brivavan.moegirlcafe.cmd.social.GetFriendWishesResponse;
import com.brivavan.moegirlcafe.cmd.social.GetFriendsTakeoutOrdersResponse;
import com.brivavan.moegirlcafe.cmd.social.GetManureResponse;
import com.brivavan.moegirlcafe.cmd.social.GetNearbyUsersResponse;
import com.brivavan.moegirlcafe.cmd.social.GetPrivateChatMessageResponse;
import com.brivavan.moegirlcafe.cmd.social.GetRecommendUsersResponse;
import com.brivavan.moegirlcafe.cmd.social.GetTakeoutOrderRewardResponse;
import com.brivavan.moegirlcafe.cmd.social.HarvestFlowerResponse;
import com.brivavan.moegirlcafe.cmd.social.HelpFriendOrderResponse;
import com.brivavan.moegirlcafe.cmd.social.HelpWithResearchResponse;
import com.brivavan.moegirlcafe.cmd.social.MonitorResponse;
import com.brivavan.moegirlcafe.cmd.social.RankResponse;
import com.brivavan.moegirlcafe.cmd.social.RateUsResponse;
import com.brivavan.moegirlcafe.cmd.social.RateUserResponse;
import com.brivavan.moegirlcafe.cmd.social.RefreshTakeoutOrderResponse;
import com.brivavan.moegirlcafe.cmd.social.RemoveFriendTakeoutOrderHelpResponse;
import com.brivavan.moegirlcafe.cmd.social.RemoveWishResponse;
import com.brivavan.moegirlcafe.cmd.social.ReportUserResponse;
import com.brivavan.moegirlcafe.cmd.social.SendFlowerResponse;
import com.brivavan.moegirlcafe.cmd.social.SendGiftToFriendResponse;
import com.brivavan.moegirlcafe.cmd.social.SendHongbaoToFriendResponse;
import com.brivavan.moegirlcafe.cmd.social.SendOrderHelpResponse;
import com.brivavan.moegirlcafe.cmd.social.SendTakeoutOrderResponse;
import com.brivavan.moegirlcafe.cmd.social.SendWishToFriendsResponse;
import com.brivavan.moegirlcafe.cmd.social.SowFlowerSeedResponse;
import com.brivavan.moegirlcafe.cmd.social.UpdateAllTakeoutOrdersResponse;
import com.brivavan.moegirlcafe.cmd.social.UpdateFlowerResponse;
import com.brivavan.moegirlcafe.cmd.social.UploadActionResponse;
import com.brivavan.moegirlcafe.cmd.social.UploadHandleResponse;
import com.brivavan.moegirlcafe.cmd.social.UsePromoCodeResponse;
import com.brivavan.moegirlcafe.cmd.social.VisitResponse;
import com.brivavan.moegirlcafe.cmd.social.WaterFlowerResponse;
import com.brivavan.moegirlcafe.cmd.social.WishHelpResponse;
import com.brivavan.moegirlcafe.cmd.test.GetItemResponse;
import com.brivavan.moegirlcafe.cmd.user.AddMeritResponse;
import com.brivavan.moegirlcafe.cmd.user.AlipaySignOrderResponse;
import com.brivavan.moegirlcafe.cmd.user.BindAccountAndIDNumberResponse;
import com.brivavan.moegirlcafe.cmd.user.BindAccountResponse;
import com.brivavan.moegirlcafe.cmd.user.BindIDNumberCheckResponse;
import com.brivavan.moegirlcafe.cmd.user.BindIDNumberResponse;
import com.brivavan.moegirlcafe.cmd.user.BindPhoneNumberResponse;
import com.brivavan.moegirlcafe.cmd.user.ChangeAssistantResponse;
import com.brivavan.moegirlcafe.cmd.user.ChangeAvatarResponse;
import com.brivavan.moegirlcafe.cmd.user.ChangeMasterBoardHideStatusResponse;
import com.brivavan.moegirlcafe.cmd.user.ChangeOfflineRulesResponse;
import com.brivavan.moegirlcafe.cmd.user.ChangePictureResponse;
import com.brivavan.moegirlcafe.cmd.user.ChangeServerResponse;
import com.brivavan.moegirlcafe.cmd.user.ChangeSignResponse;
import com.brivavan.moegirlcafe.cmd.user.CheckInResponse;
import com.brivavan.moegirlcafe.cmd.user.CheckPaymentResponse;
import com.brivavan.moegirlcafe.cmd.user.CheckRedeemCodeResponse;
import com.brivavan.moegirlcafe.cmd.user.ContractFinishMissionResponse;
import com.brivavan.moegirlcafe.cmd.user.ContractObtainRewardResponse;
import com.brivavan.moegirlcafe.cmd.user.ContractPurchaseLevelResoponse;
import com.brivavan.moegirlcafe.cmd.user.DeleteAccountResponse;
import com.brivavan.moegirlcafe.cmd.user.DeleteAvatarResponse;
import com.brivavan.moegirlcafe.cmd.user.FengNaResponse;
import com.brivavan.moegirlcafe.cmd.user.FillUserInfoResponse;
import com.brivavan.moegirlcafe.cmd.user.FindUserByNickResponse;
import com.brivavan.moegirlcafe.cmd.user.FoundSpecialCustomerResponse;
import com.brivavan.moegirlcafe.cmd.user.Get360AccountResponse;
import com.brivavan.moegirlcafe.cmd.user.GetAvatarResponse;
import com.brivavan.moegirlcafe.cmd.user.GetCollectRankResponse;
import com.brivavan.moegirlcafe.cmd.user.GetCrossPromoteDataResponse;
import com.brivavan.moegirlcafe.cmd.user.GetCrossPromoteRewardResponse;
import com.brivavan.moegirlcafe.cmd.user.GetDetailedUserInfoResponse;
import com.brivavan.moegirlcafe.cmd.user.GetDetailedUserInfosResponse;
import com.brivavan.moegirlcafe.cmd.user.GetHongbaoResultResponse;
import com.brivavan.moegirlcafe.cmd.user.GetMonthCardRewardResponse;
import com.brivavan.moegirlcafe.cmd.user.GetMyFamilyCollectRankResponse;
import com.brivavan.moegirlcafe.cmd.user.GetNoticeResponse;
import com.brivavan.moegirlcafe.cmd.user.GetRevenueRecResponse;
import com.brivavan.moegirlcafe.cmd.user.GetSignBoardResponse;
import com.brivavan.moegirlcafe.cmd.user.GetUCAccountResponse;
import com.brivavan.moegirlcafe.cmd.user.GetUserInfosResponse;
import com.brivavan.moegirlcafe.cmd.user.GetVipRewardResponse;
import com.brivavan.moegirlcafe.cmd.user.GetWXAccountResponse;
import com.brivavan.moegirlcafe.cmd.user.GooglePlayVerifyOrderResponse;
import com.brivavan.moegirlcafe.cmd.user.IOSVerifyOrderResponse;
import com.brivavan.moegirlcafe.cmd.user.LinkSocialAccountResponse;
import com.brivavan.moegirlcafe.cmd.user.LoginResponse;
import com.brivavan.moegirlcafe.cmd.user.LogoutResponse;
import com.brivavan.moegirlcafe.cmd.user.ManagerChangeDressResponse;
import com.brivavan.moegirlcafe.cmd.user.OfflineRevnueResponse;
import com.brivavan.moegirlcafe.cmd.user.QiangHongbaoResponse;
import com.brivavan.moegirlcafe.cmd.user.ReCheckInResponse;
import com.brivavan.moegirlcafe.cmd.user.RecordEventResponse;
import com.brivavan.moegirlcafe.cmd.user.RegisterResponse;
import com.brivavan.moegirlcafe.cmd.user.SearchAccountInfosResponse;
import com.brivavan.moegirlcafe.cmd.user.SendFeedbackResponse;
import com.brivavan.moegirlcafe.cmd.user.SetCafeNameResponse;
import com.brivavan.moegirlcafe.cmd.user.SetFamilyNameResponse;
import com.brivavan.moegirlcafe.cmd.user.SetFamilyNoticeResponse;
import com.brivavan.moegirlcafe.cmd.user.SetManagerResponse;
import com.brivavan.moegirlcafe.cmd.user.SetNickNameResponse;
import com.brivavan.moegirlcafe.cmd.user.SetProfileResponse;
import com.brivavan.moegirlcafe.cmd.user.StartAdsResponse;
import com.brivavan.moegirlcafe.cmd.user.UnBindSocialResponse;
import com.brivavan.moegirlcafe.cmd.user.UnlockParkingPlaceResponse;
import com.brivavan.moegirlcafe.cmd.user.UpdateSettingsResponse;
import com.brivavan.moegirlcafe.cmd.user.UploadAvatarResponse;
import com.brivavan.moegirlcafe.cmd.user.UploadPictureResponse;
import com.brivavan.moegirlcafe.cmd.user.UploadRecResponse;
import com.brivavan.moegirlcafe.cmd.user.UseFurnitureResponse;
import com.brivavan.moegirlcafe.cmd.user.UseVehicleResponse;
import com.brivavan.moegirlcafe.cmd.user.VerifyPhoneNumberResponse;
import com.brivavan.moegirlcafe.statics.ProtocalNo;
import com.brivavan.moegirlcafe.statics.Statics;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.net.MGC2Client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Holds only static members, so every caller shares one server list, one game channel and one
 * callback registry; the protocol constants and statics come in through the superclass and the
 * interface.
 */
public class GameClientHelper extends ProtocalNo implements Statics {
	/**
	 * Cached result of getBestServer; while it is non-null that method returns it without
	 * re-ranking, and resetServerStatus clears it to force a fresh choice.
	 */
	public static com.brivavan.moegirlcafe.cache.cfg.loader.ServerDefBean bestServer;
	/**
	 * Time in milliseconds of the last background server-list fetch started by isServerReady, used
	 * to space fetches at least 7000 ms apart; zero means a fetch may start at once.
	 */
	private static long lastSendTimeMM;
	/**
	 * While false, isServerReady keeps starting throttled server-list fetches; resetServerStatus
	 * sets it back to false.
	 */
	public static boolean serverInfoObtained;
	/**
	 * Servers whose HTTP probe succeeded, each carrying measured ping, online count and limit;
	 * probe threads add to it while holding the list's own lock.
	 */
	private static ArrayList<ServerDefBean> servers = new ArrayList<>();
	/**
	 * Counts reconnect() calls since the last time initGameClient ended with a non-null
	 * gameChannel, which sets it back to 0.
	 */
	public static int reconnectTime;
	/**
	 * When true and setServers receives exactly one new server while the list is empty, that
	 * server is added directly with a fixed ping of 100 instead of being probed.
	 */
	private static boolean forceAddServer = false;
	/**
	 * Rotation index into the login host arrays, advanced by getLoginHost so repeated short-link
	 * attempts alternate between hosts.
	 */
	private static int lastReturnLoginHostIndex;

	/**
	 * Receives every response that no registered callback claims; the default only logs and
	 * discards it until setPushHandler installs a real handler.
	 */
	public static PushHandler pushHandler = new PushHandler() {
		public void handle(Response response) {
			System.out.println("丢弃push消息:" + response);
		}
	};
	/**
	 * Time this class was initialised, in milliseconds since the epoch.
	 */
	private static long startTime = System.currentTimeMillis();
	/**
	 * Running total of compressed bytes produced by requestToByteArray.
	 */
	public static int totalSendBytes;
	/**
	 * Running total of input array lengths for responses that arrayToResponse recognised; unknown
	 * types are not counted.
	 */
	public static int totalGetBytes;
	/**
	 * Callbacks waiting for a reply, matched by callbackId against Response.msgId; entries leave
	 * when they fire or when sendRequest finds them expired.
	 */
	final static public ArrayList<NettyCallback> callbacks = new ArrayList<>();
	/**
	 * Server the client connected to, or tried to connect to, last; initGameClient reuses it
	 * before consulting getBestServer, and getLogicServerPort takes its port.
	 */
	public static ServerDefBean lastConnectServer;
	/**
	 * The single persistent channel used for normal requests; null when no connection has been
	 * made or when a reconnect has just cleared it.
	 */
	public static io.netty.channel.Channel gameChannel = null;
	/**
	 * Channel returned by the most recent short-link send from the four-argument path; null there
	 * means the send failed.
	 */
	public static io.netty.channel.Channel serverListChannel = null;
	/**
	 * Host used for short-link sends when the login server flag is off.
	 */
	public static String SERVER_HOST = "127.0.0.1";
	public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCPCWLHO2CGxJCu8BDSkPmn ApsJnUMECLymLbJ4M19eAV2RJ6Fvvct0MBNBb6yAlWgDUSCMHDfLOSYP+dA0 5yafNRBbxfP6PunIA+S039W2zGXTlJlZFYzQldPLFnP8/R61NF3hIoXZJY1d UOJ4ISXrI5n1KInpbyXJ/opzCp3nlQIDAQAB";
	/**
	 * Two hosts cycled by getLoginHost for the first set of user sources.
	 */
	private static String[] LOGIN_HOST_TW = new String[]{"login-tw-backup.example", "login-tw.example"};
	/**
	 * Two hosts cycled by getLoginHost for the remaining sources; getLoginHost may replace this
	 * array with a longer six-entry one.
	 */
	private static String[] LOGIN_HOST_CN = new String[]{"login-cn-backup.example", "login-cn.example"};

	/**
	 * Opens a POST connection with both input and output enabled and a 10-second connect timeout,
	 * and calls connect() right away so the caller gets a live connection; a bad URL or refused
	 * connection surfaces as an IOException.
	 */
	public static HttpURLConnection connect(String sServer) throws IOException {
		System.out.println("connect " + sServer);
		URL url = new URL(sServer);
		HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
		httpUrlConnection.setRequestMethod("POST");
		httpUrlConnection.setConnectTimeout(10000);
		httpUrlConnection.setDoOutput(true);
		httpUrlConnection.setDoInput(true);
		httpUrlConnection.connect();

		return httpUrlConnection;
	}

	/**
	 * Wraps the connection's request body stream for binary writes; since connect enabled output,
	 * the stream can be obtained after connect() has run.
	 */
	public static DataOutputStream getDataOutputStream(HttpURLConnection conn) throws IOException {
		OutputStream out = conn.getOutputStream();
		DataOutputStream dos = new DataOutputStream(out);

		return dos;
	}

	/**
	 * Reads the whole response body into memory and returns a stream over that copy, so the caller
	 * sees a complete, fixed-size body rather than a live socket stream.
	 */
	public static DataInputStream getDataInputStream(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		DataInputStream din = new DataInputStream(in);
		// read starts at 0 rather than -1 so the loop body runs at least once.
		int read = 0;
		int total = 0;
		ByteArrayOutputStream bou = new ByteArrayOutputStream();
		// Reads in 1024-byte chunks until end of stream (-1); each chunk is copied only up to the
		// count actually read, so a short final read of, say, 300 bytes adds exactly 300 bytes.
		while (read != -1) {
			byte[] b = new byte[1024];
			read = din.read(b);
			if (read != -1) {
				bou.write(b, 0, read);
				total += read;
			}
		}

		// Because the returned stream sits on a byte array, available() reports the full remaining
		// body length, which the server probe relies on to size its buffer in one call.
		DataInputStream din2 = new DataInputStream(new ByteArrayInputStream(bou.toByteArray()));
		return din2;
	}

	/**
	 * Returns the live shared list itself, so callers see servers as probe threads add them.
	 */
	public static ArrayList<ServerDefBean> getServers() {
		return servers;
	}

	/**
	 * Merges a freshly fetched server list: entries already known by host and logic port are
	 * removed from the passed list, and only when the shared list is still empty are the rest
	 * probed; if any server is already known, the new ones are neither probed nor added.
	 */
	public static void setServers(ArrayList<ServerDefBean> s2) {
		int p = 0;

		// Walks the incoming list by index; the exit branch below runs once p passes the end,
		// after all duplicates have been removed.
		do {
			if (p >= s2.size()) {
				// Probing happens only for the first batch that arrives while the shared list is
				// empty; later calls only strip duplicates from the caller's list.
				if (servers.size() == 0) {
					int i;
					// Logs every candidate with its address, logic port and warn version before
					// any probing.
					for (i = 0; i < s2.size(); ++i) {
						ServerDefBean server = s2.get(i);
						System.out.println("可用服务器：" + server.Name + "\t[" + server.getServerUrl(shouldUseUrl()) + ":" + server.logic_port + "] "
								+ "warn_ver=" + server.warn_version);
					}

					System.out.println("----------------------------------------");
					// Shortcut for a single-server list when forceAddServer is set: the server is
					// added at once with ping set to 100, so getBestServer can pick it without
					// waiting for a probe.
					if (s2.size() == 1 && forceAddServer) {
						ServerDefBean server = s2.get(0);

						server.ping = 100;
						servers.add(server);
						System.out.println("强制增加服务器" + server.onlines + "/" + server.limit + " ping=" + server.ping);
						return;
					}

					// Starts one probe thread per server; the method returns at once and servers
					// appear in the shared list only as each probe finishes, so callers must poll.
					for (i = 0; i < s2.size(); ++i) {
						final ServerDefBean server = s2.get(i);

						// measures each server's ping and load over its info port
						new Thread(new Runnable() {
							// Times an HTTP request to the server's info port at path /info and
							// reads load figures from the reply; a server that fails in any step
							// is left out of the list.
							public void run() {
								try {
									// Start of the ping measurement, which includes connecting,
									// sending and reading the full body.
									long start = System.currentTimeMillis();
									HttpURLConnection httpURLConnection = connect(
											"http://" + server.getServerUrl(GameClientHelper.shouldUseUrl()) + ":" + server.info_port + "/info");
									// Obtains the request body stream without writing to it, so
									// the POST goes out with an empty body before the reply is
									// read.
									GameClientHelper.getDataOutputStream(httpURLConnection);
									DataInputStream dis = GameClientHelper.getDataInputStream(httpURLConnection);
									// available() equals the full body length because
									// getDataInputStream buffered it into a byte array.
									byte[] b = new byte[dis.available()];

									dis.readFully(b);
									String info = new String(b);
									// The reply is read as semicolon-separated key=value pairs;
									// for example "online=120;limit=500" sets onlines to 120 and
									// limit to 500, and other keys are ignored.
									String[] infos = info.split(";");

									for (int m = 0; m < infos.length; ++m) {
										String[] content = infos[m].split("=");
										if (content[0].equals("online")) {
											// A non-numeric value, or a pair without "=", throws
											// here and sends the server to the catch block, so it
											// never enters the list.
											server.onlines = Integer.parseInt(content[1]);
										} else if (content[0].equals("limit")) {
											server.limit = Integer.parseInt(content[1]);
										}
									}

									// Ping is the whole round trip in milliseconds, measured after
									// parsing so it also covers reading the body.
									server.ping = (int) (System.currentTimeMillis() - start);
									// The logged load is onlines / (1 + limit); for example 120 /
									// 501 gives about 0.24, and the added 1 keeps a limit of 0
									// from dividing by zero.
									System.out.println("HTTP测试，连接服务器" + server.Name + "["
											+ server.getServerUrl(GameClientHelper.shouldUseUrl()) + ":" + server.logic_port + "]成功：" + info + "ping="
											+ server.ping + ";" + "load=" + server.onlines / (1.0F + server.limit));
									// Adds under the list's lock because several probe threads may
									// finish at the same moment.
									synchronized (GameClientHelper.servers) {
										GameClientHelper.servers.add(server);
									}
								} catch (Exception e) {
									// Any failure, from connect timeout to parse error, only logs
									// the host; the server is just absent from the shared list.
									System.out.println("HTTP测试，无法连接服务器：" + server.Host);
									e.printStackTrace();
								}

							}
						}).start();
					}
				}
				// Ends the outer loop once the whole incoming list has been scanned and, where
				// needed, probing has started.
				break;
			}

			// Compares each incoming entry with every known server; a match needs both the same
			// host and the same logic port.
			ServerDefBean src = s2.get(p);
			boolean exist = false;

			int i;
			for (i = 0; i < servers.size(); ++i) {
				ServerDefBean tar = servers.get(i);
				if (tar.Host.equals(src.Host) && tar.logic_port == src.logic_port) {
					exist = true;
					break;
				}
			}

			// Removing at p shifts the next entry into p, so p is stepped back here and forward
			// again below to look at that entry next instead of skipping it.
			if (exist) {
				System.out.println("删除重复server[" + src.Host + ":" + src.logic_port + "]");
				s2.remove(p);
				--p;
			}

			++p;
		} while (true);
	}

	/**
	 * Picks the server to connect to and caches it in bestServer; returns null when no servers are
	 * known or none qualifies after the allowed load is widened.
	 */
	public static ServerDefBean getBestServer() {
		ServerDefBean best;
		// A cached choice wins, so a better server that arrives later is not considered until
		// bestServer is cleared.
		if (bestServer != null) {
			best = bestServer;
			return best;
		} else if (servers.size() == 0) {
			return null;
		} else {
			for (int i = 0; i < servers.size(); ++i) {
				best = servers.get(i);
				if (best != null && best.Host.equals("127.0.0.1")) {
					return best;
				}
			}

			// Ranking pass: among servers below their limit plus an allowance, the one with the
			// lowest ping * onlines / (limit + 1) wins.
			best = null;
			// Extra online count allowed above each server's limit; it grows in steps of 100 only
			// when a pass finds no candidate.
			int checkOnline = 0;

			// widens the allowed load step by step until some server qualifies
			while (best == null) {
				// Score example: A with ping 100, 50 online, limit 99 scores 100*50/100 = 50; B
				// with ping 200, 10 online, limit 99 scores 200*10/100 = 20, so B wins despite the
				// slower ping. A server with 0 online scores 0 and beats any loaded one; equal
				// scores keep the earlier entry.
				int i;
				for (i = 0; i < servers.size(); ++i) {
					ServerDefBean server = servers.get(i);
					// With allowance 0 a server must be strictly below its limit, so a full server
					// (onlines equal to limit) is skipped on the first pass.
					if (server.onlines < server.limit + checkOnline) {
						if (best == null) {
							best = server;
						} else if (best.ping * best.onlines / (best.limit + 1.0F) > server.ping * server.onlines / (server.limit + 1.0F)) {
							best = server;
						}
					}
				}

				// No candidate this pass, so the next pass tolerates 100 more players over each
				// limit.
				if (best == null) {
					checkOnline += 100;
				}

				// Passes run with allowances 0, 100, ... 900, ten in all; when the 900 pass also
				// fails the allowance reaches 1000 and the loop stops with best still null.
				if (checkOnline >= 1000) {
					break;
				}
			}

			if (best != null) {
				System.out.println("best server=" + best.Host);
			}

			// Caches the result, which may be null; a null cache does not block later ranking,
			// since only a non-null bestServer short-circuits.
			bestServer = best;
			return best;
		}
	}

	/**
	 * Removes the first known server with the given host, whatever its port; later entries with
	 * the same host stay.
	 */
	private static void removeServer(ServerDefBean server) {
		for (int i = 0; i < servers.size(); ++i) {
			if (servers.get(i).Host.equals(server.Host)) {
				servers.remove(i);
				break;
			}
		}

	}

	/**
	 * True only when a game channel exists and Netty reports it active.
	 */
	public static boolean isChannelConnected() {
		return gameChannel != null && gameChannel.isActive();
	}

	/**
	 * Same test as isChannelConnected.
	 */
	public static boolean isGameClientActive() {
		return gameChannel != null && gameChannel.isActive();
	}

	/**
	 * Makes sure a persistent game channel exists: it does nothing when the channel is active,
	 * otherwise reconnects to the last server (only before login) or connects to the best-ranked
	 * server, and when no server is known it starts a server-list fetch.
	 */
	public static void initGameClient() {
		if (isGameClientActive()) {
		} else {
			// Once a server has been used, its address is reused instead of re-ranking, so a
			// reconnect returns to the same server.
			if (lastConnectServer != null) {
				// After login this path opens nothing, so a dropped channel stays down until
				// lastConnectServer is cleared.
				if (!MGC2Client.instance.logined) {
					gameChannel = GameClient.createChannel(lastConnectServer.getServerUrl(shouldUseUrl()), lastConnectServer.logic_port);
					// A failed connect counts a retry on that server and leaves gameChannel
					// unusable; it is not swapped for another server here.
					if (gameChannel == null || !gameChannel.isActive()) {
						if (lastConnectServer != null) {
							++lastConnectServer.RetryTime;
						}
					} else {
						System.out.println(
								"连接服务器：" + lastConnectServer.getServerUrl(shouldUseUrl()) + ":" + lastConnectServer.logic_port + " 成功！");
					}
				}
			} else {
				// This local name hides the static field; getBestServer still stores its pick in
				// the field.
				ServerDefBean bestServer = getBestServer();
				if (bestServer != null) {
					// Connects into a temporary channel first, because another thread may have
					// connected while this one was blocked in createChannel.
					io.netty.channel.Channel tmp = GameClient.createChannel(bestServer.getServerUrl(shouldUseUrl()), bestServer.logic_port);
					if (tmp != null && tmp.isActive()) {
						// If a channel became active meanwhile, the new one is closed so only one
						// persistent connection is kept.
						if (isGameClientActive()) {
							// Closes the extra connection so that the one already in gameChannel
							// stays the only one.
							tmp.close();
							System.out.println("释放连接[" + tmp.hashCode() + "]");
							System.out.println("已经连接服务器[" + bestServer.getServerUrl(shouldUseUrl()) + ":" + bestServer.logic_port + "]，释放此链接["
									+ bestServer.getServerUrl(shouldUseUrl()) + "]");
						} else {
							// Otherwise the new channel becomes the shared game channel.
							gameChannel = tmp;
							System.out.println(
									"连接最优服务器：" + bestServer.getServerUrl(shouldUseUrl()) + ":" + bestServer.logic_port + " 成功！");
						}
					}

					// Recorded even when the connect failed, so the next call takes the
					// lastConnectServer branch and retries this same server.
					lastConnectServer = bestServer;
				} else {
					System.out.println("服务器列表已清空，尝试重新获取");
					// Starts a throttled background fetch of the server list; the result is
					// ignored, and a later call connects once servers are known.
					isServerReady();
				}
			}
		}

		// Any non-null channel, even an inactive one, resets the reconnect counter.
		if (gameChannel != null) {
			// Clears the count that reconnect() increments.
			reconnectTime = 0;
		}

	}

	/**
	 * Returns the client to its first-start state: short links go to the login host again, no
	 * server, channel or cached choice is remembered, and the next isServerReady call may fetch at
	 * once because lastSendTimeMM is 0.
	 */
	public static void resetServerStatus() {
		// With this flag on, sendRequest's short-link path uses getLoginHost and the login server
		// port.
		com.brivavan.restaurant.Statics.USE_LOGIN_SERVER = true;
		lastConnectServer = null;
		// Drops the reference without closing the channel.
		gameChannel = null;
		lastSendTimeMM = 0L;
		serverInfoObtained = false;
		// Emptying the list lets the next setServers call probe servers again, since probing only
		// happens while the list is empty.
		servers.clear();
		bestServer = null;
		// Puts the cover screen into state 8 and marks its resource check as not returned.
		MGC2Cover.state = 8;
		MGC2Cover.resCheckReturned = false;
	}

	/**
	 * Returns whether any probed server is known; as a side effect, while server info is not
	 * marked obtained, it starts a background server-list fetch at most once every 7000 ms.
	 */
	public static boolean isServerReady() {
		// Throttle example: a call at t=10000 starts a fetch and stores 10000; calls up to t=17000
		// start nothing, and the first call after that starts another.
		if (!serverInfoObtained && System.currentTimeMillis() - lastSendTimeMM > 7000L) {
			// Stamped before the thread starts, so calls racing in right after still see the new
			// time and do not start a second fetch.
			lastSendTimeMM = System.currentTimeMillis();
			(new Thread(new Runnable() {
				public void run() {
					// fetches the server list in the background
					MGC2Client.instance.getServerList();
				}
			})).start();
		}

		// May be false just after a fetch has started, because servers are added only as each
		// probe thread finishes.
		return getServers().size() > 0;
	}

	/**
	 * Starts a reconnect on a new thread and returns at once with the updated attempt count; the
	 * count goes back to 0 when initGameClient ends with a non-null channel.
	 */
	public static int reconnect() {
		System.out.println("GameClientHelper.reconnect()");
		(new Thread(new Runnable() {
			public void run() {
				// Clearing the channel first makes initGameClient treat the client as
				// disconnected, even if the old channel is still open.
				GameClientHelper.gameChannel = null;
				GameClientHelper.initGameClient();
			}
		})).start();
		// Incremented on the caller's thread, so the returned count does not wait for the
		// reconnect to finish.
		return ++reconnectTime;
	}

	/**
	 * Same steps as reconnect() but run on the calling thread, which blocks until the connect
	 * attempt ends, and reconnectTime is not incremented.
	 */
	public static void reconnectAsync() {
		System.out.println("GameClientHelper.reconnectAsync()");
		gameChannel = null;
		initGameClient();
	}

	/**
	 * Sends over the persistent channel at normal priority.
	 */
	public static void sendRequest(Request request, byte[] bt, NettyCallback callback) {
		sendRequest(request, bt, callback, false);
	}

	/**
	 * Chooses between the persistent channel and a short link, at normal priority.
	 */
	public static void sendRequest(Request request, byte[] bs, NettyCallback callback, boolean shortLink) {
		sendRequest(request, bs, callback, shortLink, false);
	}

	/**
	 * Registers the callback, prunes dead callbacks, makes sure a game channel exists, then sends
	 * the already serialized bytes either as a one-off short link or over the persistent channel.
	 */
	public static void sendRequest(Request request, byte[] bs, NettyCallback callback, boolean shortLink, boolean lowPriority) {
		int msgType = request.msgType;

		// Registered before sending so that a reply arriving at once can already be matched by
		// notifyCallback.
		callbacks.add(callback);

		// drops empty and timed-out callbacks
		for (int i = 0; i < callbacks.size(); i++) {
			// Pruning runs on every send, so expired entries leave the list only when new requests
			// go out.
			NettyCallback c = (NettyCallback) callbacks.get(i);
			// Removing at i shifts the next entry into i, so i is stepped back to examine it on
			// the next pass.
			if (null == c) {
				callbacks.remove(i);
				i--;
			} else if (c.time + c.timeout < System.currentTimeMillis()) {
				// A callback whose time plus timeout is already in the past is dropped; for
				// example time=1000 and timeout=5000 leaves it only once now exceeds 6000. The
				// callback just added is checked too.
				callbacks.remove(i);
				i--;
			}
		}
		// Runs even for short-link sends, so a send can block while a persistent connection is
		// opened.
		initGameClient();
		// Short link: connects to a host just for this message instead of using gameChannel.
		if (shortLink) {
			long start = System.currentTimeMillis();
			String ip;
			// With the login flag on, the host comes from getLoginHost and rotates on each call;
			// otherwise SERVER_HOST is used.
			if (com.brivavan.restaurant.Statics.USE_LOGIN_SERVER) {
				ip = getLoginHost();
			} else {
				ip = SERVER_HOST;
			}
			// Port follows the same flag: login server port with the flag on, logic server port
			// with it off.
			serverListChannel = GameClient.sendMsgShortLink(ip,
					com.brivavan.restaurant.Statics.USE_LOGIN_SERVER
							? com.brivavan.restaurant.Statics.LOGIN_SERVER_PORT
							: com.brivavan.restaurant.Statics.LOGIC_SERVER_PORT, bs);
			// No channel means the message was not sent, so the callback is removed at once
			// instead of waiting to expire.
			if (serverListChannel == null) {
				callbacks.remove(callback);
			}
			// Logs how long the short-link send took.
			System.out.println("连接服务器耗时=" + (System.currentTimeMillis() - start));
		} else {
			// Persistent-channel send; lowPriority is passed through to GameClient unchanged.
			GameClient.sendMsg(bs, lowPriority);
		}

	}

	/**
	 * Sends as a short link to an explicit host and port; it does not call initGameClient, and the
	 * callback stays registered until a reply matches it or it expires.
	 */
	public static void sendRequest(Request request, byte[] bs, NettyCallback callback, String host, int port) {
		int msgType = request.msgType;

		// Registered before sending, as in the other overload, so an early reply can be matched.
		callbacks.add(callback);

		// drops empty and timed-out callbacks
		for (int i = 0; i < callbacks.size(); i++) {
			NettyCallback c = (NettyCallback) callbacks.get(i);
			if (null == c) {
				callbacks.remove(i);
				i--;
			} else if (c.time + c.timeout < System.currentTimeMillis()) {
				callbacks.remove(i);
				i--;
			}
		}
		// The returned channel is not kept.
		GameClient.sendMsgShortLink(host, port, bs);
	}

	/**
	 * Always true, so every getServerUrl call in this class passes true.
	 */
	public static boolean shouldUseUrl() {
		return true;
	}

	/**
	 * Picks the login host for a short link from the user source, taking a stored custom_source
	 * preference over the handler's value, and rotates lastReturnLoginHostIndex so repeated calls
	 * alternate between hosts.
	 */
	private static String getLoginHost() {
		// Handler-reported source, used when no custom_source preference is stored.
		int source = MGC2Main.instance.handler.getUserSource();
		source = MGC2Main.getPreferences().getInteger("custom_source", source);
		String serverHost;
		// Source 17 with the review flag set swaps the host array for a six-entry one built from
		// the app version code.
		if (source == 17 && MGC2Client.iOSVersionInReview) {
			// The array is rebuilt on every such call; the index stays within range because it is
			// always below 6 or was computed modulo 2 before.
			LOGIN_HOST_CN = new String[]{"login-cn-backup.v" + MGC2Main.instance.handler.getVersionCode() + ".example",
					"login-cn.v" + MGC2Main.instance.handler.getVersionCode() + ".example",
					"login-cn-backup.v" + MGC2Main.instance.handler.getVersionCode() + ".example",
					"login-cn.v" + MGC2Main.instance.handler.getVersionCode() + ".example", "login-cn-backup.example",
					"login-cn.example"};
			// Unlike the other branches, this one reads the current index before advancing it;
			// starting from 0 the calls return entries 0, 1, 2 and so on, wrapping after 5.
			serverHost = LOGIN_HOST_CN[lastReturnLoginHostIndex];
			// Advances with wrap-around over the six entries.
			lastReturnLoginHostIndex = (lastReturnLoginHostIndex + 1) % LOGIN_HOST_CN.length;
		} else if (source == 0) {
			// Source 0 picks between the two arrays by whether the handler's server URL starts
			// with "jp-login"; the index is advanced first, so from 0 the first call returns entry
			// 1.
			serverHost = MGC2Main.instance.handler.getServerUrl().startsWith("jp-login")
					? LOGIN_HOST_TW[lastReturnLoginHostIndex = (lastReturnLoginHostIndex + 1) % LOGIN_HOST_TW.length]
					: LOGIN_HOST_CN[lastReturnLoginHostIndex = (lastReturnLoginHostIndex + 1) % LOGIN_HOST_CN.length];
		} else if (source != 17 && source != 21 && source != 6 && source != 8 && source != 12 && source != 10 && source != 3 && source != 7 && source != 5
				&& source != 11 && source != 9 && source != 4 && source != 28 && source != 27 && source != 25 && source != 26 && source != 29) {
			// Sources 1, 2, 15, 16, 18, 19, 20, 22 and 23 use the first array; any other source
			// not excluded above uses the second.
			if (source == 1 || source == 15 || source == 16 || source == 18 || source == 2 || source == 19 || source == 20 || source == 22 || source == 23) {
				// Pre-increment rotation: with two hosts and the index at 1, this sets it to 0 and
				// returns entry 0.
				serverHost = LOGIN_HOST_TW[lastReturnLoginHostIndex = (lastReturnLoginHostIndex + 1) % LOGIN_HOST_TW.length];
			} else {
				// Sources outside both lists fall back to the second array.
				serverHost = LOGIN_HOST_CN[lastReturnLoginHostIndex = (lastReturnLoginHostIndex + 1) % LOGIN_HOST_CN.length];
			}
		} else {
			// Excluded sources, including 17 when the review flag is off, also use the second
			// array.
			serverHost = LOGIN_HOST_CN[lastReturnLoginHostIndex = (lastReturnLoginHostIndex + 1) % LOGIN_HOST_CN.length];
		}

		return serverHost;
	}

	/**
	 * Port of the last connected server, or the default logic port when none has been used yet.
	 */
	private static int getLogicServerPort() {
		return lastConnectServer != null ? lastConnectServer.logic_port : com.brivavan.restaurant.Statics.LOGIC_SERVER_PORT;
	}

	/**
	 * Delivers a decoded response: first to the callback waiting for its msgId, otherwise to the
	 * push handler; an exception from either is printed and swallowed so the caller's receive loop
	 * keeps going.
	 */
	public static void manageResponse(Response response) {
		try {
			// Callbacks are tried first, so a response whose msgId matches a waiting callback
			// never reaches the push handler.
			boolean haveCallback = notifyCallback(response);
			if (!haveCallback) {
				// Unmatched responses are logged with their msgId before being passed on.
				System.out.println("找不到Callback!response=" + response + " msgId=" + response.msgId + " 尝试push");
				pushHandler.handle(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Replaces the handler for unmatched responses; a later call replaces it again.
	 */
	public static void setPushHandler(PushHandler pushHandler) {
		GameClientHelper.pushHandler = pushHandler;
	}

	/**
	 * Finds the first waiting callback whose callbackId equals the response's msgId, invokes it
	 * and removes it, so each callback fires at most once; returns false when none matches.
	 */
	private static boolean notifyCallback(Response response) {
		// Linear scan in registration order, so with duplicate ids the oldest callback gets the
		// reply.
		for (int i = 0; i < callbacks.size(); i++) {
			NettyCallback callback = callbacks.get(i);
			if (callback.callbackId == response.msgId) {
				// Runs on the thread that called manageResponse.
				callback.callback(response);
				// Removed only after the callback returns; if it throws, the entry stays until it
				// expires or a later response with the same id takes it.
				callbacks.remove(callback);
				return true;
			}
		}

		return false;
	}

	/**
	 * Decodes one message: the first four bytes are a big-endian type code that picks a Response
	 * subclass, whose read() then consumes the rest of the stream; returns null for an unknown
	 * code.
	 */
	public static Response arrayToResponse(byte[] bytes) throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bis);
		// The array must start with the plain type integer followed by the body, so any
		// decompression has to happen before this call.
		int msgType = dis.readInt();
		Response response = null;
		// Each code must map to the class whose read() matches the body the server writes for it;
		// a wrong pairing misreads the body and can throw an IOException at end of data.
		switch (msgType) {
		// Codes 100 to 102 cover server time, the server list and captcha replies.
		case 100:
			response = new GetServerTimeResponse();
			break;
		case 101:
			response = new GetServerListResponse();
			break;
		case 102:
			response = new GetCaptchaResponse();
			break;
		// Codes 200 to 206 cover resource checks and downloads, log and feedback uploads, and
		// event records.
		case 200:
			response = new CheckResResponse();
			break;
		case 201:
			response = new DownloadResResponse();
			break;
		case 202:
			response = new GetCheckListResponse();
			break;
		case 203:
			response = new UploadLogResponse();
			break;
		case 204:
			response = new UploadFeedbackResponse();
			break;
		case 205:
			response = new RecordEventResponse();
			break;
		case 206:
			response = new DownloadDynamicResResponse();
			break;
		// The 300 to 391 block mixes social, mail, chat, wish, takeout, market, flower and
		// block-list replies; codes missing from it, such as 317, reach the default case and give
		// null.
		case 300:
			response = new SendFlowerResponse();
			break;
		case 301:
			response = new UploadHandleResponse();
			break;
		case 306:
			response = new AddFriendshipValueResponse();
			break;
		case 307:
			response = new VisitResponse();
			break;
		case 308:
			response = new GetUserInfosResponse();
			break;
		case 309:
			response = new FindUserByNickResponse();
			break;
		case 311:
			response = new AllFollowResponse();
			break;
		case 312:
			response = new AllFansResponse();
			break;
		case 313:
			response = new FollowResponse();
			break;
		case 314:
			response = new CancelFollowResponse();
			break;
		case 315:
			response = new SendMailResponse();
			break;
		case 316:
			response = new AllMailResponse();
			break;
		case 318:
			response = new UpdateMailStatusResponse();
			break;
		case 319:
			response = new SendMessageResponse();
			break;
		case 320:
			response = new GetMessageResponse();
			break;
		case 321:
			response = new RemoveMessageResponse();
			break;
		case 322:
			response = new GetRecommendUsersResponse();
			break;
		case 323:
			response = new GetRecentVisitResponse();
			break;
		case 324:
			response = new ReadMailResponse();
			break;
		case 325:
			response = new DeleteFansResponse();
			break;
		case 326:
			response = new RateUserResponse();
			break;
		case 327:
			response = new RankResponse();
			break;
		case 328:
			response = new GetDetailedUserInfoResponse();
			break;
		case 329:
			response = new CancelRequestWorkResponse();
			break;
		case 330:
			response = new SendRequestWorkMailResponse();
			break;
		case 331:
			response = new FinishWorkResponse();
			break;
		case 332:
			response = new GetMailRewardResponse();
			break;
		case 333:
			response = new ClearHandleResponse();
			break;
		case 334:
			response = new GetNearbyUsersResponse();
			break;
		case 335:
			response = new UsePromoCodeResponse();
			break;
		case 336:
			response = new GetFriendValueResponse();
			break;
		case 337:
			response = new GetUserByNameResponse();
			break;
		case 338:
			response = new AddChatRecResponse();
			break;
		case 339:
			response = new GetChatRecResponse();
			break;
		case 340:
			response = new DownloadVoiceChatResponse();
			break;
		case 343:
			response = new SendGiftToFriendResponse();
			break;
		case 344:
			response = new SendWishToFriendsResponse();
			break;
		case 345:
			response = new RemoveWishResponse();
			break;
		case 346:
			response = new WishHelpResponse();
			break;
		case 347:
			response = new GetFriendWishesResponse();
			break;
		case 348:
			response = new AddWishResponse();
			break;
		case 349:
			response = new AddChatSessionResponse();
			break;
		case 350:
			response = new GetPrivateChatMessageResponse();
			break;
		case 351:
			response = new HelpWithResearchResponse();
			break;
		case 352:
			response = new SendOrderHelpResponse();
			break;
		case 353:
			response = new HelpFriendOrderResponse();
			break;
		case 354:
			response = new CreateTakeoutOrderResponse();
			break;
		case 355:
			response = new FillTakeoutOrderResponse();
			break;
		case 356:
			response = new SendTakeoutOrderResponse();
			break;
		case 357:
			response = new GetTakeoutOrderRewardResponse();
			break;
		case 358:
			response = new RemoveFriendTakeoutOrderHelpResponse();
			break;
		case 359:
			response = new RefreshTakeoutOrderResponse();
			break;
		case 360:
			response = new UpdateAllTakeoutOrdersResponse();
			break;
		case 361:
			response = new FinishTakeoutOrdersResponse();
			break;
		case 362:
			response = new GetFriendsTakeoutOrdersResponse();
			break;
		case 363:
			response = new PublishGoodsResponse();
			break;
		case 364:
			response = new UnPublishGoodsResponse();
			break;
		case 365:
			response = new PurchaseGoodsResponse();
			break;
		case 366:
			response = new ViewMarketResponse();
			break;
		case 367:
			response = new ViewFriendsGoodsResponse();
			break;
		case 368:
			response = new GetMyGoodsResponse();
			break;
		case 369:
			response = new GetMyRevenueResponse();
			break;
		case 370:
			response = new UnlockPlaceResponse();
			break;
		case 371:
			response = new SendMarketGoodsToContainerResponse();
			break;
		case 372:
			response = new DropMarketStorageGoodsResponse();
			break;
		case 373:
			response = new BatchGetMailRewardResponse();
			break;
		case 374:
			response = new BatchUpdateMailStatusResponse();
			break;
		case 375:
			response = new PKResponse();
			break;
		case 376:
			response = new CafeContestResponse();
			break;
		case 377:
			response = new AddToBlockListResponse();
			break;
		case 378:
			response = new ReportUserResponse();
			break;
		case 379:
			response = new DeleteBlackListResponse();
			break;
		case 380:
			response = new GetInviteUsersResponse();
			break;
		case 381:
			response = new QiangHongbaoResponse();
			break;
		case 382:
			response = new GetHongbaoResultResponse();
			break;
		case 383:
			response = new ClearUnlikeResponse();
			break;
		case 384:
			response = new WaterFlowerResponse();
			break;
		case 385:
			response = new HarvestFlowerResponse();
			break;
		case 386:
			response = new SowFlowerSeedResponse();
			break;
		case 387:
			response = new UpdateFlowerResponse();
			break;
		case 388:
			response = new AutoWaterResponse();
			break;
		case 389:
			response = new GetManureResponse();
			break;
		case 390:
			response = new ChangeGroupResponse();
			break;
		case 391:
			response = new LockMessageResponse();
			break;
		// Codes 392 to 399 are food-truck replies; three more food-truck codes appear further down
		// at 3000 to 3002.
		case 392:
			response = new FTBuyFoodTruckResponse();
			break;
		case 393:
			response = new FTUnlockFoodTruckParkingPlaceResponse();
			break;
		case 394:
			response = new FTFillIngreResponse();
			break;
		case 395:
			response = new FTUpgradeFoodTruckResponse();
			break;
		case 396:
			response = new LockUnlockParkingPlaceResponse();
			break;
		case 397:
			response = new FTStartSellResponse();
			break;
		case 398:
			response = new FTStartPromoteResponse();
			break;
		case 399:
			response = new FTGetFoodTruckRewardResponse();
			break;
		// Codes 400 to 447 are family replies, with 435 and 439 decoded by user-package classes;
		// 418 has no case and gives null.
		case 400:
			response = new FamilyDonateResponse();
			break;
		case 401:
			response = new FamilyBuyItemResponse();
			break;
		case 402:
			response = new FamilyMakeWishResponse();
			break;
		case 403:
			response = new FamilyUpgradeFacilityResponse();
			break;
		case 404:
			response = new FamilyExpandResponse();
			break;
		case 405:
			response = new FamilyGetRankResponse();
			break;
		case 406:
			response = new FamilyRequestJoinResponse();
			break;
		case 407:
			response = new FamilyVisitResponse();
			break;
		case 408:
			response = new FamilySearchFamilyInfosResponse();
			break;
		case 409:
			response = new FamilyCreateResponse();
			break;
		case 410:
			response = new FamilyQuitResponse();
			break;
		case 411:
			response = new FamilySetAvatarResponse();
			break;
		case 412:
			response = new FamilySetJoinConditionResponse();
			break;
		case 413:
			response = new FamilyHandleRequestResponse();
			break;
		case 414:
			response = new FamilySetManagerResponse();
			break;
		case 415:
			response = new FamilySetNoticeResponse();
			break;
		case 416:
			response = new FamilySetTitleResponse();
			break;
		case 417:
			response = new FamilyDissolutionResponse();
			break;
		case 419:
			response = new FamilyUseFacilitiesResponse();
			break;
		case 420:
			response = new FamilyGetFacilityRewardResponse();
			break;
		case 421:
			response = new FamilyGetRequestMailsResponse();
			break;
		case 422:
			response = new FamilyGetOwnFamilyDataResponse();
			break;
		case 423:
			response = new FamilyRefreshShopItemResponse();
			break;
		case 424:
			response = new FamilyKickResponse();
			break;
		case 425:
			response = new FamilyCancelRequestResponse();
			break;
		case 426:
			response = new FamilyGetMissionRewardResponse();
			break;
		case 427:
			response = new FamilyGetFriendValueResponse();
			break;
		case 428:
			response = new FamilyBuyLotteryResponse();
			break;
		case 429:
			response = new FamilyGetWinLotteryRecordResponse();
			break;
		case 430:
			response = new FamilySetDonateNoticeResponse();
			break;
		case 431:
			response = new FamilyGetLotteryStatusResponse();
			break;
		case 432:
			response = new FamilyChangeOwnerResponse();
			break;
		case 433:
			response = new FamilyCreateImpeachmentResponse();
			break;
		case 434:
			response = new FamilySignImpeachmentResponse();
			break;
		case 435:
			response = new SetFamilyNameResponse();
			break;
		case 436:
			response = new FamilyBuyLotteryCoinsResponse();
			break;
		case 437:
			response = new FamilyGetWinLotteryCoinsRecordResponse();
			break;
		case 438:
			response = new FamilyGetLotteryCoinsStatusResponse();
			break;
		case 439:
			response = new SetFamilyNoticeResponse();
			break;
		case 440:
			response = new FamilyChooseMenuResponse();
			break;
		case 441:
			response = new FamilyUpgradeMenuResponse();
			break;
		case 442:
			response = new FamilyDonateGoodsResponse();
			break;
		case 443:
			response = new FamilySendoutGoodsResponse();
			break;
		case 444:
			response = new FamilyGetStorageRecordResponse();
			break;
		case 445:
			response = new FamilyGetStorageItemsResponse();
			break;
		case 446:
			response = new FamilyImmediatelyCompleteDishUpgradeResponse();
			break;
		case 447:
			response = new FamilyGetMenuStatusResponse();
			break;
		// Explore codes skip 501, which therefore decodes to null.
		case 500:
			response = new ExploreResponse();
			break;
		case 502:
			response = new ExploreIsCompleteResponse();
			break;
		case 503:
			response = new GetExploreRewardResponse();
			break;
		case 504:
			response = new ImmediatelyCompleteExploreResponse();
			break;
		// Codes 600 to 699 cover login, registration, account binding, profile, payment
		// verification, marriage and match replies; 608, 609 and 631 have no case.
		case 600:
			response = new LoginResponse();
			break;
		case 601:
			response = new RegisterResponse();
			break;
		case 602:
			response = new FillUserInfoResponse();
			break;
		case 603:
			response = new UpdateUserDataResponse();
			break;
		case 604:
			response = new SetNickNameResponse();
			break;
		case 605:
			response = new ChangeAvatarResponse();
			break;
		case 606:
			response = new ChangeSignResponse();
			break;
		case 607:
			response = new GetAvatarResponse();
			break;
		case 610:
			response = new UploadAvatarResponse();
			break;
		case 611:
			response = new GetVipRewardResponse();
			break;
		case 612:
			response = new DeleteAvatarResponse();
			break;
		case 613:
			response = new AddFeverProgressResponse();
			break;
		case 614:
			response = new RestaurantLevelUpResponse();
			break;
		case 615:
			response = new SetCafeNameResponse();
			break;
		case 616:
			response = new GetSignBoardResponse();
			break;
		case 617:
			response = new CheckInResponse();
			break;
		case 618:
			response = new ReCheckInResponse();
			break;
		case 619:
			response = new CheckActivityResponse();
			break;
		case 620:
			response = new CheckAchievementResponse();
			break;
		case 621:
			response = new CheckMissionResponse();
			break;
		case 622:
			response = new FinishMissionResponse();
			break;
		case 623:
			response = new MonitorResponse();
			break;
		case 624:
			response = new UpdateSettingsResponse();
			break;
		case 625:
			response = new CheckRedeemCodeResponse();
			break;
		case 626:
			response = new LogoutResponse();
			break;
		case 627:
			response = new UpdateUserExtraInfoResponse();
			break;
		case 628:
			response = new ExecuteScriptResponse();
			break;
		case 629:
			response = new AcceptMissionResponse();
			break;
		case 630:
			response = new CheckPaymentResponse();
			break;
		case 632:
			response = new AlipaySignOrderResponse();
			break;
		case 633:
			response = new GetNoticeResponse();
			break;
		case 634:
			response = new UploadPictureResponse();
			break;
		case 635:
			response = new ChangePictureResponse();
			break;
		case 636:
			response = new OfflineRevnueResponse();
			break;
		case 637:
			response = new ResetFeverResponse();
			break;
		case 638:
			response = new RollWheelResponse();
			break;
		case 639:
			response = new SetProfileResponse();
			break;
		case 640:
			response = new GetLevelRewardResponse();
			break;
		case 641:
			response = new GetDailyActiveRewardResponse();
			break;
		case 642:
			response = new SetManagerResponse();
			break;
		case 643:
			response = new GetRevenueRecResponse();
			break;
		case 644:
			response = new StartAdsResponse();
			break;
		case 645:
			response = new ManagerChangeDressResponse();
			break;
		case 646:
			response = new BindPhoneNumberResponse();
			break;
		case 647:
			response = new VerifyPhoneNumberResponse();
			break;
		case 648:
			response = new GooglePlayVerifyOrderResponse();
			break;
		case 649:
			response = new CreateOrderNoResponse();
			break;
		case 650:
			response = new SaveGooglePlayOrderStateResponse();
			break;
		case 651:
			response = new SyncUserDataResponse();
			break;
		case 652:
			response = new LinkSocialAccountResponse();
			break;
		case 653:
			response = new BindAccountResponse();
			break;
		case 654:
			response = new GetSnapshotResponse();
			break;
		case 655:
			response = new SendFeedbackResponse();
			break;
		case 656:
			response = new UseFurnitureResponse();
			break;
		case 657:
			response = new FoundSpecialCustomerResponse();
			break;
		case 658:
			response = new FengNaResponse();
			break;
		case 659:
			response = new ExchangeItemResponse();
			break;
		case 660:
			response = new GetUCAccountResponse();
			break;
		case 661:
			response = new GetWXAccountResponse();
			break;
		case 662:
			response = new Get360AccountResponse();
			break;
		case 663:
			response = new UpdateAnalyseResponse();
			break;
		case 664:
			response = new ChangeAssistantResponse();
			break;
		case 665:
			response = new GetMonthCardRewardResponse();
			break;
		case 666:
			response = new SearchAccountInfosResponse();
			break;
		case 667:
			response = new UnlockParkingPlaceResponse();
			break;
		case 668:
			response = new UseVehicleResponse();
			break;
		case 669:
			response = new ChangeOfflineRulesResponse();
			break;
		case 670:
			response = new GetVideoRewardResponse();
			break;
		case 671:
			response = new GetQuestionRewardResponse();
			break;
		case 672:
			response = new UploadRecResponse();
			break;
		case 673:
			response = new ChangePasswordResponse();
			break;
		case 674:
			response = new UploadWeatherInfoResponse();
			break;
		case 675:
			response = new BoxCombineResponse();
			break;
		case 676:
			response = new JoinMatchResponse();
			break;
		case 677:
			response = new GetMatchScoreResponse();
			break;
		case 678:
			response = new GetMatchRuleResponse();
			break;
		case 679:
			response = new GetMatchRankingDataResponse();
			break;
		case 680:
			response = new ChangeMarryNickResponse();
			break;
		case 681:
			response = new GetMarryMissionResponse();
			break;
		case 682:
			response = new GetMarryStatusResponse();
			break;
		case 683:
			response = new HandleMarryRequestResponse();
			break;
		case 684:
			response = new FinishMarryMissionResponse();
			break;
		case 685:
			response = new RefreshMarryMissionResponse();
			break;
		case 686:
			response = new GetMarryMissionScoreResponse();
			break;
		case 687:
			response = new BlessMarryResponse();
			break;
		case 688:
			response = new RequestMarryResponse();
			break;
		case 689:
			response = new RequestDivorceResponse();
			break;
		case 690:
			response = new UnlockMarryDishResponse();
			break;
		case 691:
			response = new ChangeMessagePermissionResponse();
			break;
		case 692:
			response = new BindAccountAndIDNumberResponse();
			break;
		case 693:
			response = new BindIDNumberResponse();
			break;
		case 694:
			response = new GetCrossPromoteDataResponse();
			break;
		case 695:
			response = new GetCrossPromoteRewardResponse();
			break;
		case 696:
			response = new DeleteAccountResponse();
			break;
		case 697:
			response = new ChangeServerResponse();
			break;
		case 698:
			response = new UnBindSocialResponse();
			break;
		case 699:
			response = new IOSVerifyOrderResponse();
			break;
		// Codes 700 to 715 are cooking and dish replies; 701 and 702 have no case.
		case 700:
			response = new CookingResponse();
			break;
		case 703:
			response = new DishUpgradeResponse();
			break;
		case 704:
			response = new CookingIsCompleteResponse();
			break;
		case 705:
			response = new DishUpgradeIsCompleteResponse();
			break;
		case 706:
			response = new MoveDishResponse();
			break;
		case 707:
			response = new UpdateDishResponse();
			break;
		case 708:
			response = new CancelCookingResponse();
			break;
		case 709:
			response = new CancelDishUpgradeResponse();
			break;
		case 710:
			response = new ImmediatelyCompleteCookingResponse();
			break;
		case 711:
			response = new ImmediatelyCompleteDishUpgradeResponse();
			break;
		case 712:
			response = new RemoveStorageDishResponse();
			break;
		case 713:
			response = new ImmediatelySellStorageDishResponse();
			break;
		case 714:
			response = new SellDishResponse();
			break;
		case 715:
			response = new RemoveDishUpgradeSequenceResponse();
			break;
		// Codes 801 to 823 are staff replies; there is no case for 800.
		case 801:
			response = new RecruitResponse();
			break;
		case 802:
			response = new ChangeCostumeResponse();
			break;
		case 803:
			response = new CombineStaffResponse();
			break;
		case 804:
			response = new GetCollectionResponse();
			break;
		case 805:
			response = new TrainStaffResponse();
			break;
		case 806:
			response = new UpdateCollectionResponse();
			break;
		case 807:
			response = new StaffServiceResponse();
			break;
		case 808:
			response = new ChangeWorkResponse();
			break;
		case 809:
			response = new UpdateStaffInfoResponse();
			break;
		case 810:
			response = new GetBorrowedStaffResponse();
			break;
		case 811:
			response = new ChangeStaffNameResponse();
			break;
		case 812:
			response = new TakeoffClothesResponse();
			break;
		case 813:
			response = new UnlockSPCustomerResponse();
			break;
		case 814:
			response = new SendGiftResponse();
			break;
		case 815:
			response = new SPCustomerEatResponse();
			break;
		case 816:
			response = new SendStaffToWorkResponse();
			break;
		case 817:
			response = new CheckCollectionPictureResponse();
			break;
		case 818:
			response = new HandleStaffResponse();
			break;
		case 819:
			response = new SyncStaffWorkResponse();
			break;
		case 820:
			response = new LockStaffResponse();
			break;
		case 821:
			response = new SetFavStaffResponse();
			break;
		case 822:
			response = new ChangeSkillResponse();
			break;
		case 823:
			response = new CheckSkillResponse();
			break;
		// Codes 900 to 917 are shop and purchase replies; 901 has no case.
		case 900:
			response = new BuyFurnitureResponse();
			break;
		case 902:
			response = new BuyCurrencyResponse();
			break;
		case 903:
			response = new BuyExpandResponse();
			break;
		case 904:
			response = new BuyCostumeResponse();
			break;
		case 905:
			response = new BuyItemsResponse();
			break;
		case 906:
			response = new BuyGiftPackageResponse();
			break;
		case 907:
			response = new OpenGiftPackageResponse();
			break;
		case 908:
			response = new OpenGamePackageResponse();
			break;
		case 909:
			response = new RefreshMysticShopResponse();
			break;
		case 910:
			response = new BuyMysticShopItemResponse();
			break;
		case 911:
			response = new CallMysticShopResponse();
			break;
		case 912:
			response = new VendingSellResponse();
			break;
		case 913:
			response = new RollFurnitureResponse();
			break;
		case 914:
			response = new BuyMarisaShopItemResponse();
			break;
		case 915:
			response = new RefreshMarisaShopResponse();
			break;
		case 916:
			response = new BuyTurnipResponse();
			break;
		case 917:
			response = new SellTurnipResponse();
			break;
		// Codes 1000 to 1013 handle storage, items and furniture; 1008 is decoded by a class from
		// the test package.
		case 1000:
			response = new UpdateFurnituresResponse();
			break;
		case 1001:
			response = new DropItemResponse();
			break;
		case 1002:
			response = new SellCostumeResponse();
			break;
		case 1003:
			response = new SellFurnitureResponse();
			break;
		case 1004:
			response = new UsePotionResponse();
			break;
		case 1005:
			response = new ExpandItemStorageResponse();
			break;
		case 1006:
			response = new ExpandStaffStorageResponse();
			break;
		case 1007:
			response = new ExpandFurnitureStorageResponse();
			break;
		case 1008:
			response = new GetItemResponse();
			break;
		case 1009:
			response = new UseItemResponse();
			break;
		case 1010:
			response = new UseExpBookResponse();
			break;
		case 1011:
			response = new ExchangeStaffResponse();
			break;
		case 1012:
			response = new GetRewardResponse();
			break;
		case 1013:
			response = new ExpandMarketStorageResponse();
			break;
		// Codes 1050 to 1074 cover contract, apprentice, cafe theme, ID check and ranking replies;
		// 1052 has no case.
		case 1050:
			response = new ContractPurchaseLevelResoponse();
			break;
		case 1051:
			response = new ContractObtainRewardResponse();
			break;
		case 1053:
			response = new ContractFinishMissionResponse();
			break;
		case 1054:
			response = new SendApprenticeRequestResponse();
			break;
		case 1055:
			response = new HandleApprenticeRequestResponse();
			break;
		case 1056:
			response = new ObtainApprenticeRewardResponse();
			break;
		case 1057:
			response = new ObtainMasterLevelRewardResponse();
			break;
		case 1058:
			response = new KickApprenticeResponse();
			break;
		case 1059:
			response = new RebellionMasterResponse();
			break;
		case 1060:
			response = new GetMasterInfoResponse();
			break;
		case 1061:
			response = new FinishMasterMissionResponse();
			break;
		case 1062:
			response = new SendGraduatePackageResponse();
			break;
		case 1063:
			response = new AllApprenticeResponse();
			break;
		case 1064:
			response = new UpdateMasterSignResponse();
			break;
		case 1065:
			response = new LockApprenticeResponse();
			break;
		case 1066:
			response = new GetApprenticeBeanResponse();
			break;
		case 1067:
			response = new SaveCafeThemeResponse();
			break;
		case 1068:
			response = new LoadCafeThemeResponse();
			break;
		case 1069:
			response = new PurchaseThemeGridResponse();
			break;
		case 1070:
			response = new BindIDNumberCheckResponse();
			break;
		case 1071:
			response = new GetCollectRankResponse();
			break;
		case 1072:
			response = new GetMyFamilyCollectRankResponse();
			break;
		case 1073:
			response = new ChangeMasterBoardHideStatusResponse();
			break;
		case 1074:
			response = new AddMeritResponse();
			break;
		// Codes 1100 to 1108 are push replies from the server, decoded like any other; whether a
		// callback or the push handler takes them depends only on msgId matching in
		// notifyCallback.
		case 1100:
			response = new PlayerOfflineResponse();
			break;
		case 1101:
			response = new ServerBroadcastResponse();
			break;
		case 1102:
			response = new PlayerDisconnectedResponse();
			break;
		case 1103:
			response = new GetTapjoyCurrencyResponse();
			break;
		case 1104:
			response = new NotifyRefreshMailResponse();
			break;
		case 1105:
			response = new PushDialogResponse();
			break;
		case 1107:
			response = new PushReCheckRealNameDialogResponse();
			break;
		case 1108:
			response = new PlayerChangeServerResponse();
			break;
		// Codes 1204 and 1205 are GM replies.
		case 1204:
			response = new GMKickAllPlayerResponse();
			break;
		case 1205:
			response = new GMMaintainServerResponse();
			break;
		// Codes 3000 to 3022 hold later additions: food-truck, red packet, friend remark and
		// published-order replies; 3005 to 3007 have no case.
		case 3000:
			response = new FTFinishFoodTruckUpgradeImmediatelyResponse();
			break;
		case 3001:
			response = new FTRefreshParkingPlaceResponse();
			break;
		case 3002:
			response = new FTSetParkingPlacePasswordResponse();
			break;
		case 3003:
			response = new SendHongbaoToFriendResponse();
			break;
		case 3004:
			response = new GetCombineHongbaoRewardResponse();
			break;
		case 3008:
			response = new RateUsResponse();
			break;
		case 3009:
			response = new UploadActionResponse();
			break;
		case 3010:
			response = new GetDetailedUserInfosResponse();
			break;
		case 3011:
			response = new DepositeFertResponse();
			break;
		case 3012:
			response = new SetFriendRemarkResponse();
			break;
		case 3013:
			response = new GetFriendRemarksResponse();
			break;
		case 3014:
			response = new SetFriendGroupRemarkResponse();
			break;
		case 3015:
			response = new PublishOrderResponse();
			break;
		case 3016:
			response = new GetMyPublishedOrderResponse();
			break;
		case 3017:
			response = new ObtainOrderObjectsResponse();
			break;
		case 3018:
			response = new UnlockOrderLevelResponse();
			break;
		case 3019:
			response = new FillDishOrderResponse();
			break;
		case 3020:
			response = new RetrieveOrderResponse();
			break;
		case 3021:
			response = new GetAllPublishedOrderResponse();
			break;
		case 3022:
			response = new ActiveOrderSystemResponse();
			break;
		// Unknown codes leave response null, which is logged below and returned to the caller
		// unread.
		default:
			response = null;
			break;
		}

		// Only recognised messages add to totalGetBytes, using the length of the array passed in.
		if (response == null) {
			System.out.println(
					"=================================================================================no responser msgType=" + msgType);
		} else {
			totalGetBytes += bytes.length;
		}

		if (response != null) {
			// Reads the body from the stream positioned just after the four type bytes; a short
			// body throws an IOException out of this method.
			response.read(dis);
		}
		// Closing byte-array streams frees nothing external; the returned response already holds
		// everything it read.
		bis.close();
		dis.close();
		return response;
	}

	/**
	 * Serializes a request as its type integer followed by its body, then GZIP-compresses the
	 * whole thing and adds the compressed size to totalSendBytes.
	 */
	public static byte[] requestToByteArray(Object request) throws Exception {
		// The parameter is typed as Object, so anything that is not a Request fails here with a
		// ClassCastException.
		Request request2 = (Request) request;
		ByteArrayOutputStream baout = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baout);
		// The type goes first, as a 4-byte big-endian int, matching the layout arrayToResponse
		// reads.
		dos.writeInt(request2.msgType);
		// The request writes its own fields after the type; their order must match what the server
		// reads for that type.
		request2.write(dos);
		// DataOutputStream has no buffer of its own, so every byte is already in baout and closing
		// it in this order loses nothing.
		baout.close();
		dos.close();
		byte[] encodedData = baout.toByteArray();
		// Only the compressed form is returned; the server has to decompress before reading the
		// type.
		byte[] compressedData = GZipUtils.compress(encodedData);
		// Counts bytes after compression, so the send total is not comparable with totalGetBytes,
		// which counts the arrays passed to arrayToResponse.
		totalSendBytes += compressedData.length;
		return compressedData;
	}

	/**
	 * Closes the persistent channel but keeps the reference; once the channel is inactive,
	 * isGameClientActive reports false and the next initGameClient call opens a new connection.
	 */
	public static void shutDownConnect() {
		// Does nothing when no channel has been created.
		if (gameChannel != null) {
			gameChannel.close();
			// Logs the closed channel's hash code, the same tag initGameClient uses when it drops
			// an extra connection.
			System.out.println("释放连接[" + gameChannel.hashCode() + "]");
		}

	}

	/**
	 * Asks the platform handler to hold a strong reference to obj, but only for a non-null obj, on
	 * a non-Android backend, and when MGC2Main reports that the handler offers addStrong.
	 */
	public static void addStrongRef(Object obj) {
		// The platform and method checks run before the call, so on Android, or with a handler
		// lacking the method, this does nothing.
		if (obj != null && Gdx.app.getType() != Application.ApplicationType.Android && MGC2Main.containsMethods("addStrong")) {
			MGC2Main.instance.handler.addStrong(obj);
		}

	}

	/**
	 * Counterpart of addStrongRef: releases the handler's strong reference to obj under the same
	 * three conditions.
	 */
	public static void removeStrongRef(Object obj) {
		// Same guard as addStrongRef, checking for removeStrong instead, so a reference added
		// through one call can be released through the other on the same platform.
		if (obj != null && Gdx.app.getType() != Application.ApplicationType.Android && MGC2Main.containsMethods("removeStrong")) {
			MGC2Main.instance.handler.removeStrong(obj);
		}

	}
}
