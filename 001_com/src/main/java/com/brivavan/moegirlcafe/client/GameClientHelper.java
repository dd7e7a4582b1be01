/*
 * Keeps the game's server list, picks a server, sends requests and routes replies back to whoever
 * asked. isServerReady asks a login server for a server list over a short link; setServers probes
 * each entry over HTTP for load and latency; getBestServer ranks the answers; initGameClient opens
 * the long-lived gameChannel to the winner. sendRequest registers a callback in the shared
 * callbacks list before writing bytes made by requestToByteArray. arrayToResponse turns incoming
 * bytes into typed responses, and manageResponse hands each one to its matching callback or else
 * to pushHandler. All state is static and is shared by the calling threads and the worker threads
 * this class starts.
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
import com.brivavan.moegirlcafe.cmd.logic.CollectBlessResponse;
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
import com.brivavan.moegirlcafe.cmd.logic.GetServerListRequest;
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
import com.brivavan.moegirlcafe.cmd.logic.NameCafeThemeResponse;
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
import com.brivavan.moegirlcafe.cmd.logic.UnlockCafeThemeLocationResponse;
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
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;

import io.netty.channel.Channel;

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
 * Extending ProtocalNo and implementing Statics puts their constants in scope. Every member is
 * static, so all callers share one set of servers, channels and pending callbacks.
 */
public class GameClientHelper extends ProtocalNo implements Statics{

    /**
     * The server that initGameClient last chose. While it is non-null, initGameClient no longer
     * calls getBestServer and keeps retrying this one, adding to its RetryTime on each failure.
     * resetServerStatus clears it.
     */
    public static ServerDefBean lastConnectServer;


    private static long startTime = System.currentTimeMillis();

    /**
     * Rotation cursor shared by every branch of getLoginHost, so that successive short links to
     * the login server walk through a host list. The lists differ in length, so each branch takes
     * the cursor modulo the length of the list it reads.
     */
    private static int lastReturnLoginHostIndex = 0;

    /**
     * Servers that answered the HTTP probe in setServers; getBestServer ranks them later. Probe
     * threads append to it concurrently, so the writers here take the class lock. getServers hands
     * out this same live list.
     */
    private static ArrayList<ServerDefBean> servers = new ArrayList<ServerDefBean>();
    /**
     * When this is true and a fresh list holds exactly one server, setServers adds that server at
     * once with a fixed ping of 100 instead of probing it.
     */
    private static boolean forceAddServer = false;

    /**
     * Long-lived connection to the chosen game server. initGameClient opens it, and the
     * non-short-link branch of sendRequest writes on it. A null or inactive channel makes
     * initGameClient connect again; reconnect and reconnectAsync set it to null to force that.
     */
    public static Channel gameChannel = null;
    /**
     * Channel returned by the most recent short-link send in sendRequest. isServerReady reads it
     * right after sending to learn whether its send got a channel.
     */
    public static Channel serverListChannel = null;

    /**
     * Target of short links while USE_LOGIN_SERVER is false; it is paired with the logic server
     * port.
     */
    public static String SERVER_HOST = "127.0.0.1";
    /**
     * TW login hosts, rotated by getLoginHost for the user sources routed to this list and for
     * source 0 when the handler's server URL starts with tokyo.
     */
    private static String[] LOGIN_HOST_TW = { "login.tw.back.host-a.example", "login.tw.host-a.example","login.tw.back.host-b.example", "login.tw.host-b.example" };
    /**
     * CN login hosts. This array is not final because getLoginHost replaces it with a six-entry
     * list for source 17 during iOS review, and that replacement stays in place for later calls.
     */
    private static String[] LOGIN_HOST_CN = { "login.cn.back.host-b.example","login.cn.host-b.example", "login.cn.back.host-a.example", "login.cn.host-a.example" };

    /**
     * 前端保存最佳服务器
     */
    public static ServerDefBean bestServer;

    /**
     * Fallback for replies that no pending callback claims. The default only logs and drops them,
     * so such replies are lost until setPushHandler installs another handler.
     */
    public static PushHandler pushHandler = new PushHandler() {
        @Override
        public void handle(Response response) {
            System.out.println("丢弃push消息:" + response);
        }
    };

    /**
     * Running totals: bytes sent after compression, counted in requestToByteArray, and raw bytes
     * of recognised responses, counted in arrayToResponse. Both are plain int counters.
     */
    public static int totalSendBytes = 0;
    public static int totalGetBytes = 0;
    /**
     * Time of the last server-list request. isServerReady sends again only after more than 7000 ms
     * have passed. Zero lets the first call send at once.
     */
    private static long lastSendTimeMM = 0;

    /**
     * Set by the server-list callback once a non-empty list arrives. While it is true,
     * isServerReady sends no more list requests. resetServerStatus sets it back to false.
     */
    public static boolean serverInfoObtained = false;

    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCPCWLHO2CGxJCu8BDSkPmn ApsJnUMECLymLbJ4M19eAV2RJ6Fvvct0MBNBb6yAlWgDUSCMHDfLOSYP+dA0 5yafNRBbxfP6PunIA+S039W2zGXTlJlZFYzQldPLFnP8/R61NF3hIoXZJY1d UOJ4ISXrI5n1KInpbyXJ/opzCp3nlQIDAQAB";

    /**
     * Pending reply handlers, matched to responses by callbackId. sendRequest adds and prunes
     * entries and notifyCallback removes them, always under this list's monitor. A callback whose
     * reply never comes stays in the list until a later send finds it expired.
     */
    public static final ArrayList<NettyCallback> callbacks = new ArrayList<NettyCallback>();
    /**
     * Number of reconnect calls since a channel was last obtained. reconnect returns the
     * incremented value, and initGameClient sets it back to 0 whenever gameChannel is non-null at
     * its end.
     */
    public static int reconnectTime = 0;

    /**
     * Takes a server list from the login server and first drops entries already known by Host and
     * logic_port; the list passed in is changed in place. Only if no servers are known yet does it
     * probe each remaining entry over HTTP, each in its own thread. Only servers that answer are
     * appended to servers. The method returns before any probe finishes, so servers fills up over
     * the following moments. If servers is already non-empty, the deduplicated list is discarded
     * and nothing is added.
     */
    public static synchronized void setServers(ArrayList<ServerDefBean> ss) {

        // 删除重复LIST
        for (int i = 0; i < ss.size(); i++) {
            ServerDefBean bean = ss.get(i);
            for (int j = 0; j < servers.size(); j++) {
                ServerDefBean bb = servers.get(j);
                if (bb.Host.equals(bean.Host) && bb.logic_port == bean.logic_port) {
                    System.out.println("删除重复server[" + bean.Host + ":" + bean.logic_port + "]");
                    // remove(i) shifts later elements left, so i-- makes the loop revisit slot i,
                    // which now holds the next element. Example: ss = [A, B, C] with B known. At
                    // i=1 B is removed and i drops to 0; the loop's i++ then checks C at index 1.
                    ss.remove(i);
                    i--;
                    break;
                }
            }
        }

        // Only a first list, arriving while servers is empty, gets added. A later list that still
        // holds new servers is ignored by this method.
        if (servers.size() == 0) {
            for (int i = 0; i < ss.size(); i++) {
                ServerDefBean b = ss.get(i);
                System.out.println("可用服务器：" + b.Name + "\t[" + b.getServerUrl(shouldUseUrl()) + ":" + b.logic_port + "] warn_ver=" + b.warn_version);
            }
            System.out.println("----------------------------------------");
            // Short path: no probe thread runs. Setting ping to 100 gives the entry a latency for
            // getBestServer's weighting, and onlines and limit keep whatever values the bean
            // already had.
            if (ss.size() == 1 && forceAddServer) {
                ServerDefBean one = ss.get(0);
                one.ping = 100;
                servers.add(one);
                System.out.println("强制增加服务器" + one.onlines + "/" + one.limit + " ping=" + one.ping);
            } else {
                // One thread per server, so a slow or dead host does not hold up the others. Each
                // thread adds its own server when it finishes, so the list order follows the order
                // in which answers arrive.
                for (int i = 0; i < ss.size(); i++) {

                    // final so the probe thread can capture it; each thread writes onlines, limit
                    // and ping straight into this bean.
                    final ServerDefBean server = ss.get(i);

                    // 通过HTTP测试每个服务器的在线人数、上限和延迟
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // Start time for the ping, so the measured value covers
                                // connecting, sending the request and reading the whole body.
                                long prevTime = System.currentTimeMillis();

                                // The probe targets info_port, not the logic_port that the game
                                // channel uses later.
                                HttpURLConnection httpUrlConnection = connect("http://" + server.getServerUrl(shouldUseUrl()) + ":" + server.info_port + "/info");

                                // The returned stream is never written, so the POST is sent with
                                // an empty body once the response is read.
                                getDataOutputStream(httpUrlConnection);

                                // Reads the entire reply into memory before parsing begins.
                                DataInputStream dataInputStream = getDataInputStream(httpUrlConnection);

                                // available() gives the full body length here because
                                // getDataInputStream has already copied everything into a
                                // byte-array stream.
                                byte[] mm = new byte[dataInputStream.available()];
                                dataInputStream.readFully(mm);

                                // Decoded with the platform default charset; the parser only looks
                                // for the keys online and limit and their decimal values.
                                String body = new String(mm);

                                // The body is read as key=value pairs separated by ';'. Example:
                                // "online=120;limit=500" sets onlines to 120 and limit to 500, and
                                // unknown keys are skipped. A non-numeric value, or an online or
                                // limit pair with no '=', throws into the catch below, and that
                                // server is not added.
                                String[] xx = body.split(";");

                                for (int j = 0; j < xx.length; j++) {
                                    String[] yy = xx[j].split("=");
                                    if (yy[0].equals("online")) {
                                        server.onlines = Integer.parseInt(yy[1]);
                                    } else if (yy[0].equals("limit")) {
                                        server.limit = Integer.parseInt(yy[1]);
                                    }
                                }

                                // Latency in ms for the whole exchange. The logged load is
                                // onlines/(limit+1); the +1 keeps a limit of 0 from dividing by
                                // zero. Example: 120 online with limit 499 logs 0.24.
                                server.ping = (int) (System.currentTimeMillis() - prevTime);
                                System.out.println("HTTP测试，连接服务器" + server.Name + "[" + server.getServerUrl(shouldUseUrl()) + ":" + server.logic_port + "]成功：" + body + "ping=" + server.ping + ";load=" + (server.onlines / (server.limit + 1f)));
                                // Locks the class object, the same monitor that the static
                                // synchronized setServers, getBestServer and removeServer hold, so
                                // the append never interleaves with ranking or removal.
                                synchronized (GameClientHelper.class) {
                                    servers.add(server);
                                }

                            } catch (Exception e) {
                                // Any failure, from connecting to parsing, is only logged. The
                                // server is left out of the list, and nothing retries it in this
                                // method.
                                System.out.println("HTTP测试，无法连接服务器：" + server.Host);
                                e.printStackTrace();
                            }

                        }
                    }).start();


                }
            }
        }

    }

    /**
     * Opens a POST connection to the given URL with input and output enabled and returns it
     * already connected. setServers follows it with getDataOutputStream and then
     * getDataInputStream.
     */
    public static HttpURLConnection connect(String url) throws IOException {
        System.out.println("connect " + url);
        URL objUrl = new URL(url);
        // 创建HttpURLConnection实例，并设置相关参数
        HttpURLConnection httpUrlConnection = (HttpURLConnection) objUrl.openConnection();
        //申请POST请求
        httpUrlConnection.setRequestMethod("POST");
        //设置连接超时时间为10秒，超时未连接则抛出异常
        httpUrlConnection.setConnectTimeout(10000);
        //接收服务器发来的数据
        httpUrlConnection.setDoInput(true);
        //是否给服务器写数据
        httpUrlConnection.setDoOutput(true);
        // Establishes the connection now, so an unreachable host fails in this call within the 10
        // s connect timeout rather than at the first stream access.
        httpUrlConnection.connect();

        return httpUrlConnection;
    }

    /**
     * Wraps the connection's request-body stream in a DataOutputStream without adding a buffer, so
     * any bytes written go straight to the connection.
     */
    public static DataOutputStream getDataOutputStream(HttpURLConnection connection) throws IOException {
        OutputStream outputStream = connection.getOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
        return dataOutputStream;
    }

    /**
     * Reads the response body to end of stream into memory and returns a DataInputStream over that
     * copy. Because the copy is a byte-array stream, available() on the result equals the
     * remaining body length, which setServers relies on.
     */
    public static DataInputStream getDataInputStream(HttpURLConnection connection) throws IOException {
        InputStream inputStream = connection.getInputStream();
        DataInputStream tem = new DataInputStream(inputStream);

        ByteArrayOutputStream o = new ByteArrayOutputStream();
        int len = 0;
        // len starts at 0 so the loop runs at least once; it ends when read returns -1 at end of
        // stream. A new 1024-byte buffer is allocated on each pass, and only the bytes read are
        // copied out.
        while ((len != -1)) {
            byte[] buf = new byte[1024];
            len = tem.read(buf);
            if (len != -1) {
                o.write(buf, 0, len);
            }
        }
        // The caller gets a stream over the buffered bytes, not over the connection, so it can
        // read them after the connection's own stream has reached its end.
        DataInputStream s = new DataInputStream(new ByteArrayInputStream(o.toByteArray()));
        return s;
    }

    /**
     * Returns the live list, not a copy. Its size is what isServerReady reports as readiness, and
     * probe threads may still be adding to it.
     */
    public static ArrayList<ServerDefBean> getServers() {
        return servers;
    }

    public static synchronized ServerDefBean getBestServer() {
        if (bestServer != null) {
            return bestServer;
        }

        if (servers.size() == 0) {
            return null;
        }

        // 本地服务器优先
        for (int i = 0; i < servers.size(); i++) {
            ServerDefBean dd = servers.get(i);
            if (dd != null && dd.Host.equals("127.0.0.1")) {
                return dd;
            }

        }

        // Best candidate of the current pass; staying null means every server was full.
        ServerDefBean ss = null;

        // Extra headroom added to each server's limit. It grows by 100 each time a whole pass
        // finds no candidate.
        int je = 0;

        // 选择负载加权延迟最小且未满的服务器，找不到时逐步放宽人数上限
        while (ss == null) {
            // Each pass skips servers with onlines >= limit + je and keeps the one with the
            // smallest ping*onlines/(limit+1). Example: A with ping 80 and 50 online out of 99
            // scores 80*50/100 = 40; B with ping 200 and 10 out of 99 scores 200*10/100 = 20, so B
            // wins despite its higher ping.
            for (int i = 0; i < servers.size(); i++) {
                ServerDefBean s = servers.get(i);
                // Relaxation example: a server with limit 500 and 550 online is skipped at je=0
                // (500 <= 550) and accepted at je=100 (600 > 550).
                if (s.limit + je <= s.onlines) {
                    continue;
                }

                if (ss == null) {
                    ss = s;
                } else {
                    // ping*onlines is multiplied as int and only then divided as float. The strict
                    // > keeps the earlier server when two scores tie.
                    if (ss.ping * ss.onlines / (ss.limit + 1f) > s.ping * s.onlines / (s.limit + 1f)) {
                        ss = s;
                    }
                }
            }
            // At most ten passes run, with je from 0 through 900. If all fail, je reaches 1000,
            // the loop breaks with ss still null, and null is cached, so the next call ranks
            // again.
            if (ss == null) {
                je += 100;
            }
            if (je >= 1000) {
                break;
            }
        }

        if (ss != null) {
            System.out.println("best server=" + ss.Host);
        }
        // A non-null pick stays fixed until resetServerStatus clears bestServer, even if that
        // server's load changes later.
        bestServer = ss;
        return ss;
    }

    /**
     * Removes the first server with the same Host. Unlike the duplicate check in setServers, the
     * port is not compared.
     */
    private static synchronized void removeServer(ServerDefBean server) {
        for (int m = 0; m < servers.size(); m++) {
            if (servers.get(m).Host.equals(server.Host)) {
                servers.remove(m);
                break;
            }
        }
    }

    /**
     * Both this method and isGameClientActive test the same condition: gameChannel exists and is
     * active.
     */
    public static boolean isChannelConnected() {
        return gameChannel != null && gameChannel.isActive();
    }

    public static boolean isGameClientActive() {
        return gameChannel != null && gameChannel.isActive();
    }

    /**
     * Makes sure gameChannel is connected, doing nothing if it already is. With no previous server
     * it asks getBestServer; if that returns null because the list is empty, it triggers a new
     * server-list request instead. With a previous server it retries only that one, and only while
     * the client is not logged in, so a logged-in client with a dropped channel is not reconnected
     * here. reconnectTime is reset whenever a channel object exists at the end.
     */
    public static void initGameClient() {
        // 如果是没有连接
        if (!isGameClientActive()) {
            // 上一次成功的服务器地址
            if (lastConnectServer != null) {
                // 还尝试重新连接原地址
                if (!MGC2Client.instance.logined) {
                    // The retry goes to the same host and logic_port as before; a failed attempt
                    // leaves gameChannel null or inactive for the next call.
                    gameChannel = GameClient.createChannel(lastConnectServer.getServerUrl(shouldUseUrl()), lastConnectServer.logic_port);
                    if (gameChannel != null && gameChannel.isActive()) {
                        System.out.println("连接服务器：" + lastConnectServer.getServerUrl(shouldUseUrl()) + ":" + lastConnectServer.logic_port + " 成功！");
                    } else {
                        // Counts failed reconnect attempts on this server bean.
                        lastConnectServer.RetryTime++;
                    }
                }
            } else {
                // This local variable shadows the bestServer field; getBestServer fills the field
                // itself.
                ServerDefBean bestServer = getBestServer();
                if (bestServer != null) {
                    Channel bestChannel = GameClient.createChannel(bestServer.getServerUrl(shouldUseUrl()), bestServer.logic_port);
                    //如果新连接出来的链接不可用，那么就不管了
                    if (bestChannel != null && bestChannel.isActive()) {
                        //如果老的链接不可用，那么使用新链接
                        if (!isGameClientActive()) {
                            gameChannel = bestChannel;
                            System.out.println("连接最优服务器：" + bestServer.getServerUrl(shouldUseUrl()) + ":" + bestServer.logic_port + " 成功！");
                        } else {
                            // Another thread connected gameChannel while this one was connecting,
                            // so the spare channel is closed instead of replacing the live one.
                            bestChannel.close();
                            System.out.println("释放连接[" + bestChannel.hashCode() + "]");
                            if (lastConnectServer != null)
                                System.out.println("已经连接服务器[" + bestServer.getServerUrl(shouldUseUrl()) + ":" + bestServer.logic_port + "]，释放此链接[" + lastConnectServer.getServerUrl(shouldUseUrl()) + "]");
                            else {
                                System.out.println("已经连接服务器[" + bestServer.getServerUrl(shouldUseUrl()) + ":" + bestServer.logic_port + "]，释放此链接[" + "unknown" + "]");
                            }

                        }
                    }
                    // Recorded even when the new channel failed, so the next call takes the retry
                    // branch above with this same server rather than ranking again.
                    lastConnectServer = bestServer;
                } else {
                    System.out.println("服务器列表已清空，尝试重新获取");
                    // The list request runs on its own thread and at most once per 7000 ms, so
                    // this call opens no connection. A later initGameClient can connect once
                    // servers has been filled.
                    isServerReady();
                }
            }
        }
        // Tests only for null, not for activity: an inactive channel created in the retry branch
        // still resets the counter.
        if (gameChannel != null) {
            reconnectTime = 0;
        }
    }

    /**
     * Puts the client back to its pre-login state. Short links go to the login server again, the
     * cached list and best server are cleared, and the throttle is reset so the next isServerReady
     * sends at once. The old gameChannel is closed and dropped.
     */
    public static synchronized void resetServerStatus() {
        com.brivavan.restaurant.Statics.USE_LOGIN_SERVER = true;
        lastConnectServer = null;
        if (gameChannel != null) {
            gameChannel.close();
        }
        gameChannel = null;
        lastSendTimeMM = 0;
        serverInfoObtained = false;

        servers.clear();
        bestServer = null;

        MGC2Cover.state = 8;

        MGC2Cover.resCheckReturned = false;
    }

    /**
     * Triggers at most one server-list request per 7000 ms until a list has been obtained, and
     * reports whether any probed server is known. The request runs on a new thread and its answer
     * arrives through the callback, so the return value reflects earlier rounds. A first call
     * normally returns false, and later calls turn true once the probe threads in setServers have
     * added servers.
     */
    public static boolean isServerReady() {
        // Example: a call at t=10000 ms sends, because lastSendTimeMM is 0. Calls up to t=17000
        // only report the current status. A call at t=17001 may send again if serverInfoObtained
        // is still false.
        if (!serverInfoObtained && System.currentTimeMillis() - lastSendTimeMM > 7000) {
            // Stamped before the thread starts, so later calls within the window skip sending. The
            // initGameClient run inside sendRequest also finds this fresh stamp and does not start
            // a second list request.
            lastSendTimeMM = System.currentTimeMillis();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // Runs when the login server answers the list request.
                        NettyCallback callback = new NettyCallback() {
                            @Override
                            public void callback(Object response) {
                                GetServerListResponse resp = (GetServerListResponse) response;

                                // An empty list leaves serverInfoObtained false, so the next
                                // isServerReady call after 7000 ms asks again.
                                if (resp.servers.size() > 0) {
                                    setServers(resp.servers);
                                    for (int i = 0; i < resp.servers.size(); i++) {
                                        System.out.println("返回服务器：" + resp.servers.get(i).Name);
                                    }
                                    // Set once setServers returns, while its probe threads may
                                    // still be running, so servers can stay empty for a while
                                    // after this.
                                    serverInfoObtained = true;
                                } else {
                                    System.out.println("该地区没有可用的服务器");
                                }

                                // Releases the strong reference taken below once the reply has
                                // been handled.
                                removeStrongRef(this);
                            }
                        };
                        // Taken before sending, so the callback object is held for the whole round
                        // trip. addStrongRef does nothing on Android.
                        addStrongRef(callback);

                        // The stored custom_source preference, when present, overrides the source
                        // reported by the platform handler. getLoginHost reads the same
                        // preference, so the request and the host choice use the same source.
                        int versionType = Lan.TYPE;
                        int versionCode = MGC2Main.instance.handler.getVersionCode();
                        int sourceType = MGC2Main.instance.handler.getUserSource();
                        sourceType = MGC2Main.getPreferences().getInteger("custom_source", sourceType);

                        // callback.callbackId is the value notifyCallback later compares with the
                        // reply's msgId to find this callback.
                        GetServerListRequest request = new GetServerListRequest(callback.callbackId, -1, versionType, versionCode, sourceType);

                        // Sent as a short link, so it goes to a rotated login host while
                        // USE_LOGIN_SERVER is true and does not depend on gameChannel.
                        sendRequest(request, requestToByteArray(request), callback, true);
                        // A null channel means the short link failed. sendRequest has already
                        // removed the callback from callbacks, and this line drops its strong
                        // reference as well.
                        if (serverListChannel == null) {
                            removeStrongRef(callback);
                        }

                    } catch (Exception e) {
                        // Failures only log. The throttle stamp is already set, so the next
                        // attempt waits for the 7000 ms window.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        // Reports the servers known right now, not the outcome of the request just started.
        return getServers().size() > 0;
    }


    /**
     * Restarts the game connection on a new thread and returns at once with the attempt count.
     * Setting gameChannel to null makes initGameClient connect again, to lastConnectServer or to
     * the best server if there is none. The old channel is dropped here without being closed.
     */
    public static int reconnect() {
        System.out.println("GameClientHelper.reconnect()");
        // 重新连接服务器，直接连接之前的服务器，成功的话，也不用重新拉取服务器列表
        new Thread(new Runnable() {
            public void run() {
                // Without this, initGameClient would see an old but still active channel and do
                // nothing.
                gameChannel = null;
                initGameClient();
            }
        }).start();

        // Example: three calls with no channel obtained in between return 1, 2 and 3. Once
        // initGameClient ends with a non-null channel, the next call returns 1 again.
        return ++reconnectTime;
    }

    /**
     * Same reset as reconnect, but initGameClient runs on the calling thread, so this waits for
     * the connection attempt and returns nothing. reconnectTime is not incremented here.
     */
    public static void reconnectAsync() {
        System.out.println("GameClientHelper.reconnectAsync()");
        // 重新连接服务器，直接连接之前的服务器，成功的话，也不用重新拉取服务器列表
        gameChannel = null;
        // Connects to lastConnectServer only while not logged in, or to the best server when none
        // has been chosen yet.
        initGameClient();
    }

    /**
     * Long-link send: the bytes go over gameChannel with msgFlow false.
     */
    public static void sendRequest(final Request request, final byte[] bs, final NettyCallback callback) {

        sendRequest(request, bs, callback, false);
    }

    /**
     * Lets the caller choose between a short link and gameChannel; msgFlow stays false.
     */
    public static void sendRequest(final Request request, final byte[] bs, final NettyCallback callback, final boolean shortlink) {
        sendRequest(request, bs, callback, shortlink, false);
    }

    /**
     * Registers the callback, prunes null and expired ones, makes sure the game channel is up,
     * then sends bs. With shortlink, the bytes go on a fresh connection to a login host (while
     * USE_LOGIN_SERVER is true) or to SERVER_HOST, and serverListChannel records the result.
     * Otherwise GameClient.sendMsg writes them on the game connection. bs must be the output of
     * requestToByteArray; request itself is only read for msgType here.
     */
    public static void sendRequest(final Request request, final byte[] bs, final NettyCallback callback, final boolean shortlink, boolean msgFlow) {

        final int msgId = request.msgType;

        // Registered before sending so that a fast reply can already find it. The dispatch thread
        // removes answered callbacks, so the list is changed under its lock only.
        synchronized (callbacks) {
        callbacks.add(callback);

        // 清空过时的回调
        for (int i = 0; i < callbacks.size(); i++) {
            // The whole list is walked on every send, so stale entries are cleared only when
            // something is sent. The callback just added is checked too.
            NettyCallback cb = callbacks.get(i);

            if (cb == null) {
                // i-- keeps the index on the element that slid into position i after the removal.
                callbacks.remove(i);
                i--;
                continue;
            }

            // An entry expires when time + timeout < now. Example: time 10000 with timeout 5000 is
            // dropped by a send at 15001 but kept by one at 15000.
            if (cb.time + cb.timeout < System.currentTimeMillis()) {
                callbacks.remove(i);
                // Expired callbacks also give up their strong reference, matching the addStrongRef
                // that callers such as isServerReady take.
                removeStrongRef(cb);
                i--;
                continue;
            }
        }
        }

        // Runs for short links too, so a send to the login server may first try a game-server
        // connection. Its return is not checked; the send below happens either way.
        initGameClient();

        if (shortlink) {
            long timeConn = System.currentTimeMillis();
            // Host and port are chosen together from USE_LOGIN_SERVER: a login host rotated by
            // getLoginHost with LOGIN_SERVER_PORT, or SERVER_HOST with LOGIC_SERVER_PORT. Each
            // short-link send advances the login-host rotation by one.
            serverListChannel = GameClient.sendMsgShortLink(com.brivavan.restaurant.Statics.USE_LOGIN_SERVER ? GameClientHelper.getLoginHost() : GameClientHelper.SERVER_HOST, com.brivavan.restaurant.Statics.USE_LOGIN_SERVER ? com.brivavan.restaurant.Statics.LOGIN_SERVER_PORT : com.brivavan.restaurant.Statics.LOGIC_SERVER_PORT, bs);
            // On a failed short link the callback is withdrawn at once rather than left until it
            // expires. Any strong reference is left for the caller to release, as isServerReady
            // does.
            if (serverListChannel == null) {
                synchronized (callbacks) {
                    callbacks.remove(callback);
                }
            }
            // Logs the short-link send time in ms, including any connection setup done inside
            // sendMsgShortLink.
            System.out.println("连接服务器耗时=" + (System.currentTimeMillis() - timeConn));
        } else {
            // msgFlow is passed through unchanged to the long-link send.
            GameClient.sendMsg(bs, msgFlow);
        }

    }

    /**
     * Short-link send to an explicit address, for targets other than a login host or SERVER_HOST.
     * It registers and prunes callbacks like the main overload but skips initGameClient and
     * ignores the returned channel, so after a failed send the callback stays registered until it
     * expires.
     */
    public static void sendRequest(final Request request, final byte[] bs, final NettyCallback callback, String ip, int port) {
        final int msgId = request.msgType;

        synchronized (callbacks) {
        callbacks.add(callback);

        // 清空过时的回调
        for (int i = 0; i < callbacks.size(); i++) {
            NettyCallback cb = callbacks.get(i);
            if (cb == null) {
                callbacks.remove(i);
                i--;
                continue;
            }
            if (cb.time + cb.timeout < System.currentTimeMillis()) {
                callbacks.remove(i);
                removeStrongRef(cb);
                i--;
                continue;
            }
        }
        }

        GameClient.sendMsgShortLink(ip, port, bs);
    }

    /**
     * Returns the next login host for the current user source and advances the shared cursor.
     * Source 17 during iOS review rebuilds LOGIN_HOST_CN with six entries, the first two carrying
     * the version code. Source 0 picks the list by whether the handler's server URL starts with
     * tokyo. The listed sources go to the CN or TW list, and any other source uses CN.
     */
    private static String getLoginHost() {
        int sourceType = MGC2Main.instance.handler.getUserSource();
        sourceType = MGC2Main.getPreferences().getInteger("custom_source", sourceType);
        // This branch reads the entry before advancing, unlike the others: with the cursor at 0 it
        // returns entry 0 and leaves the cursor at 1. The cursor never exceeds 5, so the read
        // stays inside the six-entry list.
        if (sourceType == 17 && MGC2Client.iOSVersionInReview) {
            LOGIN_HOST_CN = new String[]{
                    "login.cn.back.v" + MGC2Main.instance.handler.getVersionCode() + ".host-a.example",
                    "login.cn.v" + MGC2Main.instance.handler.getVersionCode() + ".host-a.example",
                    "login.cn.back.host-a.example", "login.cn.host-a.example",
                    "login.cn.back.host-b.example", "login.cn.host-b.example",
            };
            // The assignment above persists, so later CN picks from the other branches also rotate
            // over these six entries.
            String ret = LOGIN_HOST_CN[lastReturnLoginHostIndex];
            lastReturnLoginHostIndex = (lastReturnLoginHostIndex + 1) % LOGIN_HOST_CN.length;
            return ret;
        }
        if (sourceType == 0) {
            // The other branches advance first and then read. With the cursor at 0, the first call
            // returns entry 1, the next entry 2, and after entry 3 of a four-entry list the cursor
            // wraps to 0.
            if (MGC2Main.instance.handler.getServerUrl().startsWith("tokyo")) {
                lastReturnLoginHostIndex = (lastReturnLoginHostIndex + 1) % LOGIN_HOST_TW.length;
                return LOGIN_HOST_TW[lastReturnLoginHostIndex];
            }
            lastReturnLoginHostIndex = (lastReturnLoginHostIndex + 1) % LOGIN_HOST_CN.length;
            return LOGIN_HOST_CN[lastReturnLoginHostIndex];
        }
        // Source 17 reaches this list only when it is not in iOS review, because the first branch
        // returns for the review case.
        if (sourceType == 17
                || sourceType == 21
                || sourceType == 6
                || sourceType == 8
                || sourceType == 12
                || sourceType == 10
                || sourceType == 3
                || sourceType == 7
                || sourceType == 5
                || sourceType == 11
                || sourceType == 9
                || sourceType == 4
                || sourceType == 28
                || sourceType == 27
                || sourceType == 25
                || sourceType == 26
                || sourceType == 29) {
            lastReturnLoginHostIndex = (lastReturnLoginHostIndex + 1) % LOGIN_HOST_CN.length;
            return LOGIN_HOST_CN[lastReturnLoginHostIndex];
        }
        // These sources rotate through the TW list; the cursor is taken modulo its length, so a
        // cursor left at 5 by the six-entry CN list becomes 2.
        if (sourceType == 1
                || sourceType == 15
                || sourceType == 16
                || sourceType == 18
                || sourceType == 2
                || sourceType == 19
                || sourceType == 20
                || sourceType == 22
                || sourceType == 23) {
            lastReturnLoginHostIndex = (lastReturnLoginHostIndex + 1) % LOGIN_HOST_TW.length;
            return LOGIN_HOST_TW[lastReturnLoginHostIndex];
        } else {
            lastReturnLoginHostIndex = (lastReturnLoginHostIndex + 1) % LOGIN_HOST_CN.length;
            return LOGIN_HOST_CN[lastReturnLoginHostIndex];
        }
    }

    /**
     * Port of lastConnectServer once a server has been chosen, otherwise the configured logic
     * port.
     */
    private static int getLogicServerPort() {
        if (lastConnectServer != null) {
            return lastConnectServer.logic_port;
        }
        return com.brivavan.restaurant.Statics.LOGIC_SERVER_PORT;
    }


    /**
     * Entry point for each decoded response: a pending callback with a matching id gets it,
     * otherwise pushHandler does. Any exception from either one, including one thrown inside a
     * callback, is caught and printed here rather than passed back to the caller.
     */
    public static void manageResponse(Response response) {
        try {
            // notifyCallback returns false only when no callback's id matched.
            if (!notifyCallback(response)) {
                System.out.println("找不到Callback!response=" + response + " msgId=" + response.msgId + " 尝试push");
                pushHandler.handle(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the handler for unclaimed responses. A null argument makes the push path throw a
     * NullPointerException, which manageResponse's catch then prints.
     */
    public static void setPushHandler(PushHandler pushHandler) {
        GameClientHelper.pushHandler = pushHandler;
    }

    /**
     * Finds the first callback whose callbackId equals the response's msgId, runs it, then removes
     * it. Because removal comes after the call, a callback that throws stays registered until
     * sendRequest prunes it as expired. A second reply with the same id arriving in the meantime
     * would reach it again.
     */
    private static boolean notifyCallback(Response response) {
        NettyCallback callback = null;
        // Looked up under the list's lock, which a sending thread holds while it adds and prunes;
        // the callback itself runs outside it, as it may send and connect.
        synchronized (callbacks) {
        // callback == null in the loop condition stops the search at the first match.
        for (int i = 0; i < callbacks.size() && callback == null; i++) {
            if (callbacks.get(i).callbackId == response.msgId) {
                callback = callbacks.get(i);
            }
        }
        }
        if (callback == null) {
            return false;
        }
        // Runs outside the lock so the callback can send further requests, which take the same
        // lock in sendRequest.
        callback.callback(response);
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
        return true;
    }

    /**
     * Turns one message into a typed response: the first int picks the class, then that instance's
     * read consumes the rest of the stream. Unlike requestToByteArray, nothing is decompressed
     * here, so bs must already be plain bytes. A type with no case yields null and is logged, and
     * only recognised messages count toward totalGetBytes.
     */
    public static Response arrayToResponse(byte[] bs) throws IOException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bs);
        DataInputStream in = new DataInputStream(inputStream);
        // The leading int selects the response class; everything after it belongs to that class's
        // read.
        int msgType = in.readInt();
        Response response = null;
        // Literal case labels (616, 301, 439 and the 11xx push group) sit beside ProtocalNo
        // constants in this one switch. Java rejects duplicate case labels at compile time, so no
        // constant used here can share a value with a literal label. Each case builds a fresh
        // instance, so no two messages share a response object.
        switch (msgType) {
            //服务器时间
            case ProtocalNo.UTIL_SERVER_TIME:
                // GetServerListResponse is the type that isServerReady's callback casts its
                // argument to, so server discovery depends on the list message reaching this case.
                response = new GetServerTimeResponse();
                break;
            //服务器列表
            case ProtocalNo.UTIL_SERVER_LIST:
                response = new GetServerListResponse();
                break;
            case ProtocalNo.UTIL_SERVER_GEN_CAPTCHA:
                response = new GetCaptchaResponse();
                break;

            //Resource
            case ProtocalNo.COMMON_CHECK_FILE:
                response = new CheckResResponse();
                break;
            case ProtocalNo.COMMON_DOWNLOAD_RES:
                response = new DownloadResResponse();
                break;
            case ProtocalNo.COMMON_GET_CHECKLIST:
                response = new GetCheckListResponse();
                break;
            case ProtocalNo.COMMON_UPLOAD_LOG:
                response = new UploadLogResponse();
                break;
            case ProtocalNo.COMMON_UPLOAD_FEEDBACK:
                response = new UploadFeedbackResponse();
                break;
            case ProtocalNo.COMMON_REC_EVENT:
                response = new RecordEventResponse();
                break;
            case ProtocalNo.COMMON_DOWNLOAD_DYNAMIC_RES:
                response = new DownloadDynamicResResponse();
                break;
            // User
            case ProtocalNo.USER_LOGIN:
                // Login and registration replies are decoded like any other message; nothing in
                // this class treats them differently.
                response = new LoginResponse();
                break;
            case ProtocalNo.USER_REGISTER:
                response = new RegisterResponse();
                break;
            case ProtocalNo.USER_FILL_USERINFO:
                response = new FillUserInfoResponse();
                break;
            case ProtocalNo.USER_UPATE_USER_DATA:
                response = new UpdateUserDataResponse();
                break;
            case ProtocalNo.USER_SET_NICKNAME:
                response = new SetNickNameResponse();
                break;
            case ProtocalNo.USER_CHANGE_AVATAR:
                response = new ChangeAvatarResponse();
                break;
            case ProtocalNo.USER_CHANGE_SIGN:
                response = new ChangeSignResponse();
                break;
            case ProtocalNo.USER_GET_AVATAR:
                response = new GetAvatarResponse();
                break;

            // Restaurant
            case ProtocalNo.USER_UPLOAD_AVATAR:
                response = new UploadAvatarResponse();
                break;
            case ProtocalNo.USER_GET_VIP_REWARD:
                response = new GetVipRewardResponse();
                break;
            case ProtocalNo.USER_DELETE_AVATAR:
                response = new DeleteAvatarResponse();
                break;
            case ProtocalNo.USER_ADD_FEVER_PROGRESS:
                response = new AddFeverProgressResponse();
                break;
            case ProtocalNo.USER_RESTAURANT_LVUP:
                response = new RestaurantLevelUpResponse();
                break;
            case ProtocalNo.USER_SET_CAFE_NAME:
                response = new SetCafeNameResponse();
                break;
            // 616 is matched as a bare number. It has to stay distinct from every ProtocalNo
            // constant in this switch, or the class will not compile.
            case 616:
                response = new GetSignBoardResponse();
                break;
            case ProtocalNo.USER_CHECKIN:
                response = new CheckInResponse();
                break;
            case ProtocalNo.USER_RE_CHECKIN:
                response = new ReCheckInResponse();
                break;
            case ProtocalNo.USER_CHECK_ACTIVITY:
                response = new CheckActivityResponse();
                break;
            case ProtocalNo.USER_CHECK_ACHIEVEMENT:
                response = new CheckAchievementResponse();
                break;
            case ProtocalNo.USER_CHECK_MISSION:
                response = new CheckMissionResponse();
                break;
            case ProtocalNo.USER_FINISH_MISSION:
                response = new FinishMissionResponse();
                break;
            case ProtocalNo.USER_SYNC_MONITOR:
                response = new MonitorResponse();
                break;
            case ProtocalNo.USER_UPDATE_SETTINGS:
                response = new UpdateSettingsResponse();
                break;
            case ProtocalNo.USER_CHECK_REDEEM_CODE:
                response = new CheckRedeemCodeResponse();
                break;
            case ProtocalNo.USER_LOGOUT:
                response = new LogoutResponse();
                break;
            case ProtocalNo.USER_UPDATE_EXTRA_INFO:
                response = new UpdateUserExtraInfoResponse();
                break;
            case ProtocalNo.USER_EXECUTE_SCRIPT:
                response = new ExecuteScriptResponse();
                break;
            case ProtocalNo.USER_ACCEPT_MISSION:
                response = new AcceptMissionResponse();
                break;
            case ProtocalNo.USER_CHECK_PAYMENT:
                response = new CheckPaymentResponse();
                break;
            case ProtocalNo.USER_SIGN_ALIPAY_ORDER:
                response = new AlipaySignOrderResponse();
                break;
            case ProtocalNo.USER_GET_NOTICE:
                response = new GetNoticeResponse();
                break;
            case ProtocalNo.USER_UPLOAD_PICTURE:
                response = new UploadPictureResponse();
                break;
            case ProtocalNo.USER_CHANGE_PICTURE:
                response = new ChangePictureResponse();
                break;
            case ProtocalNo.USER_OFFLINE_REVNUE:
                response = new OfflineRevnueResponse();
                break;
            case ProtocalNo.USER_RESET_FEVER:
                response = new ResetFeverResponse();
                break;
            case ProtocalNo.USER_ROLL_WHEEL:
                response = new RollWheelResponse();
                break;
            case ProtocalNo.USER_SET_PROFILE:
                response = new SetProfileResponse();
                break;
            case ProtocalNo.USER_GET_LEVEL_REWARD:
                response = new GetLevelRewardResponse();
                break;
            case ProtocalNo.USER_GET_DAILY_ACTIVE_REWARD:
                response = new GetDailyActiveRewardResponse();
                break;
            case ProtocalNo.USER_SET_MANAGER:
                response = new SetManagerResponse();
                break;
            case ProtocalNo.USER_GET_REVENUE_REC:
                response = new GetRevenueRecResponse();
                break;
            case ProtocalNo.USER_START_ADS:
                response = new StartAdsResponse();
                break;
            case ProtocalNo.USER_MANAGER_CHANGE_DRESS:
                response = new ManagerChangeDressResponse();
                break;
            case ProtocalNo.USER_BIND_PHONE_NUMBER:
                response = new BindPhoneNumberResponse();
                break;
            case ProtocalNo.USER_VERIFY_PHONE_NUMBER:
                response = new VerifyPhoneNumberResponse();
                break;
            case ProtocalNo.USER_CHECK_GOOGLEPLAY_ORDER:
                response = new GooglePlayVerifyOrderResponse();
                break;
            case ProtocalNo.USER_CREATE_ORDER_NO:
                response = new CreateOrderNoResponse();
                break;
            // USER_SAVE_GOOGLEPLAY_ORDER_STATE is decoded by a class from the order package.
            // Package names do not follow constant prefixes, so look a mapping up by its constant
            // when changing it.
            case ProtocalNo.USER_SAVE_GOOGLEPLAY_ORDER_STATE:
                response = new SaveGooglePlayOrderStateResponse();
                break;
            case ProtocalNo.USER_SYNC_DATA:
                response = new SyncUserDataResponse();
                break;
            case ProtocalNo.USER_LINK_SOCIAL_ACCOUNT:
                response = new LinkSocialAccountResponse();
                break;
            case ProtocalNo.USER_BIND_ACCOUNT:
                response = new BindAccountResponse();
                break;
            case ProtocalNo.USER_GET_SNAPSHOT:
                response = new GetSnapshotResponse();
                break;
            case ProtocalNo.USER_SEND_FEEDBACK:
                response = new SendFeedbackResponse();
                break;
            case ProtocalNo.USER_USE_FURNITURE:
                response = new UseFurnitureResponse();
                break;
            case ProtocalNo.USER_FOUND_SPECIAL_CUSTOMER:
                response = new FoundSpecialCustomerResponse();
                break;
            case ProtocalNo.USER_FENG_NA:
                response = new FengNaResponse();
                break;
            case ProtocalNo.USER_EXCHANGE_ITEMS:
                response = new ExchangeItemResponse();
                break;
            case ProtocalNo.USER_GET_UC_ACCOUNT:
                response = new GetUCAccountResponse();
                break;
            case ProtocalNo.USER_GET_WX_ACCOUNT:
                response = new GetWXAccountResponse();
                break;
            case ProtocalNo.USER_GET_360_ACCOUNT:
                response = new Get360AccountResponse();
                break;
            case ProtocalNo.USER_UPDATE_ANALYSE:
                response = new UpdateAnalyseResponse();
                break;
            case ProtocalNo.USER_CHANGE_ASSISTANT:
                response = new ChangeAssistantResponse();
                break;
            case ProtocalNo.USER_GET_MONTH_CARD_REWARD:
                response = new GetMonthCardRewardResponse();
                break;
            case ProtocalNo.USER_SEARCH_ACCOUNT_INFOS:
                response = new SearchAccountInfosResponse();
                break;
            case ProtocalNo.USER_UNLOCK_PARKING_PLACE:
                response = new UnlockParkingPlaceResponse();
                break;
            case ProtocalNo.USER_USE_VEHICLE:
                response = new UseVehicleResponse();
                break;
            case ProtocalNo.USER_CHANGE_OFFLINE_RULES:
                response = new ChangeOfflineRulesResponse();
                break;
            case ProtocalNo.USER_GET_VIDEO_REWARD:
                response = new GetVideoRewardResponse();
                break;
            case ProtocalNo.USER_GET_QUESTION_REWARD:
                response = new GetQuestionRewardResponse();
                break;
            case ProtocalNo.USER_UPLOAD_REC:
                response = new UploadRecResponse();
                break;
            case ProtocalNo.USER_CHANGE_PASSWORD:
                response = new ChangePasswordResponse();
                break;
            case ProtocalNo.USER_UPLOAD_WEATHER:
                response = new UploadWeatherInfoResponse();
                break;
            case ProtocalNo.USER_BOX_COMBINE_ITEM:
                response = new BoxCombineResponse();
                break;
            // The match replies use USER_ constants but decode into classes from the logic.match
            // package.
            case ProtocalNo.USER_JOIN_MATCH:
                response = new JoinMatchResponse();
                break;
            case ProtocalNo.USER_GET_MATCH_SCORE:
                response = new GetMatchScoreResponse();
                break;
            case ProtocalNo.USER_GET_MATCH_RULE:
                response = new GetMatchRuleResponse();
                break;
            case ProtocalNo.USER_GET_MATCH_RANKING_DATA:
                response = new GetMatchRankingDataResponse();
                break;
            case ProtocalNo.USER_CHANGE_MARRY_NICK:
                response = new ChangeMarryNickResponse();
                break;
            case ProtocalNo.USER_GET_MARRY_MISSION:
                response = new GetMarryMissionResponse();
                break;
            case ProtocalNo.USER_GET_MARRY_STATUS:
                response = new GetMarryStatusResponse();
                break;
            case ProtocalNo.USER_HANDLE_MARRY_REQUEST:
                response = new HandleMarryRequestResponse();
                break;
            case ProtocalNo.USER_FINISH_MARRY_MISSION:
                response = new FinishMarryMissionResponse();
                break;
            case ProtocalNo.USER_REFRESH_MARRY_MISSION:
                response = new RefreshMarryMissionResponse();
                break;
            case ProtocalNo.USER_GET_MARRY_MISSION_SCORE:
                response = new GetMarryMissionScoreResponse();
                break;
            case ProtocalNo.USER_BLESS_MARRY:
                response = new BlessMarryResponse();
                break;
            case ProtocalNo.USER_REQUEST_MARRY:
                response = new RequestMarryResponse();
                break;
            case ProtocalNo.USER_REQUEST_DIVORCE:
                response = new RequestDivorceResponse();
                break;
            case ProtocalNo.USER_UNLOCK_MARRY_DISH:
                response = new UnlockMarryDishResponse();
                break;
            case ProtocalNo.USER_CHANGE_MESSAGE_PERMISSION:
                response = new ChangeMessagePermissionResponse();
                break;
            case ProtocalNo.USER_BIND_ACCOUNT_AND_ID_NUMBER:
                response = new BindAccountAndIDNumberResponse();
                break;
            case ProtocalNo.USER_BIND_ID_NUMBER:
                response = new BindIDNumberResponse();
                break;
            case ProtocalNo.USER_GET_CROSS_PROMOTE_DATA:
                response = new GetCrossPromoteDataResponse();
                break;
            case ProtocalNo.USER_GET_CROSS_PROMOTE_REWARD:
                response = new GetCrossPromoteRewardResponse();
                break;
            case ProtocalNo.USER_DELETE_ACCOUNT:
                response = new DeleteAccountResponse();
                break;
            case ProtocalNo.USER_CHANGE_SERVER:
                response = new ChangeServerResponse();
                break;
            case ProtocalNo.USER_UNBIND_SOCIAL:
                response = new UnBindSocialResponse();
                break;
            case ProtocalNo.USER_CHECK_IOS_ORDER:
                response = new IOSVerifyOrderResponse();
                break;

            //Food
            case ProtocalNo.DISH_COOKING:
                // Dish replies. DISH_SUB_STORAGE_DISH further down decodes into
                // UpdateDishResponse, so a change to that class's read also changes how this
                // message type is parsed.
                response = new CookingResponse();
                break;
            case ProtocalNo.DISH_UPGRADE:
                response = new DishUpgradeResponse();
                break;
            case ProtocalNo.DISH_COOKING_IS_COMPLETE:
                response = new CookingIsCompleteResponse();
                break;
            case ProtocalNo.DISH_UPGRADE_IS_COMPLETE:
                response = new DishUpgradeIsCompleteResponse();
                break;
            case ProtocalNo.DISH_MOVE_DISH:
                response = new MoveDishResponse();
                break;
            case ProtocalNo.DISH_SUB_STORAGE_DISH:
                response = new UpdateDishResponse();
                break;
            case ProtocalNo.DISH_CANCEL_COOKING:
                response = new CancelCookingResponse();
                break;
            case ProtocalNo.DISH_CANCEL_DISH_GPGRADE:
                response = new CancelDishUpgradeResponse();
                break;
            case ProtocalNo.DISH_IMMEDIATELY_COMPLETE_COOKING:
                response = new ImmediatelyCompleteCookingResponse();
                break;
            case ProtocalNo.DISH_IMMEDIATELY_COMPLETE_UPGRADE:
                response = new ImmediatelyCompleteDishUpgradeResponse();
                break;
            case ProtocalNo.DISH_REMOVE_STORAGE_DISH:
                response = new RemoveStorageDishResponse();
                break;
            case ProtocalNo.DISH_IMMEDIATELY_SELL_STORAGE_DISH:
                response = new ImmediatelySellStorageDishResponse();
                break;
            case ProtocalNo.DISH_SELL_DISH:
                response = new SellDishResponse();
                break;
            case ProtocalNo.DISH_REMOVE_UPGRADE:
                response = new RemoveDishUpgradeSequenceResponse();
                break;

            // Staff
            case ProtocalNo.STAFF_RECRUIT_STAFF:
                // Staff replies. Each STAFF_ constant maps to one class, and a new staff message
                // needs its own case here, or it decodes as null and only gets logged.
                response = new RecruitResponse();
                break;
            case ProtocalNo.STAFF_CHANGE_COSTUME:
                response = new ChangeCostumeResponse();
                break;
            case ProtocalNo.STAFF_COMBINE_STAFF:
                response = new CombineStaffResponse();
                break;
            case ProtocalNo.STAFF_GET_COLLECTION_LIST:
                response = new GetCollectionResponse();
                break;
            case ProtocalNo.STAFF_TRAIN:
                response = new TrainStaffResponse();
                break;
            case ProtocalNo.STAFF_UPDATE_COLLECTION:
                response = new UpdateCollectionResponse();
                break;
            case ProtocalNo.STAFF_SERVICE:
                response = new StaffServiceResponse();
                break;
            case ProtocalNo.STAFF_CHANGEWORK:
                response = new ChangeWorkResponse();
                break;
            case ProtocalNo.STAFF_UPDATE_SINGLE_STAFFINFO:
                response = new UpdateStaffInfoResponse();
                break;
            case ProtocalNo.STAFF_GET_BORROWED:
                response = new GetBorrowedStaffResponse();
                break;
            case ProtocalNo.STAFF_CHANGE_STAFF_NAME:
                response = new ChangeStaffNameResponse();
                break;
            case ProtocalNo.STAFF_TAKEOFF_COSTUME:
                response = new TakeoffClothesResponse();
                break;
            case ProtocalNo.STAFF_UNLOCK_SP_CUSTOMER:
                response = new UnlockSPCustomerResponse();
                break;
            case ProtocalNo.STAFF_SEND_GIFT:
                response = new SendGiftResponse();
                break;
            case ProtocalNo.STAFF_SP_CUSTOEMR_EAT:
                response = new SPCustomerEatResponse();
                break;
            case ProtocalNo.STAFF_SEND_TO_WORK:
                response = new SendStaffToWorkResponse();
                break;
            case ProtocalNo.STAFF_COLLECTION_PIC_NEED_UPDATE:
                response = new CheckCollectionPictureResponse();
                break;
            case ProtocalNo.STAFF_HANDLE:
                response = new HandleStaffResponse();
                break;
            case ProtocalNo.STAFF_SYNC_WORK:
                response = new SyncStaffWorkResponse();
                break;
            case ProtocalNo.STAFF_LOCK:
                response = new LockStaffResponse();
                break;
            case ProtocalNo.STAFF_SET_FAV_STAFF:
                response = new SetFavStaffResponse();
                break;
            case ProtocalNo.STAFF_CHANGE_SKILL:
                response = new ChangeSkillResponse();
                break;
            case ProtocalNo.STAFF_CHECK_SKILL:
                response = new CheckSkillResponse();
                break;

            //Shop
            case ProtocalNo.SHOP_BUY_FURNITURE:
                // Shop replies; most decode into classes from the logic package.
                response = new BuyFurnitureResponse();
                break;
            case ProtocalNo.SHOP_BUY_CURRENCY:
                response = new BuyCurrencyResponse();
                break;
            case ProtocalNo.SHOP_BUY_EXPAND:
                response = new BuyExpandResponse();
                break;
            case ProtocalNo.SHOP_BUY_COSTUME:
                response = new BuyCostumeResponse();
                break;
            case ProtocalNo.SHOP_BUY_ITEMS:
                response = new BuyItemsResponse();
                break;
            case ProtocalNo.SHOP_BUY_GIFT_PACKAGE:
                response = new BuyGiftPackageResponse();
                break;
            case ProtocalNo.SHOP_OPEN_GIFT_PACKAGE:
                response = new OpenGiftPackageResponse();
                break;
            case ProtocalNo.SHOP_OPEN_GAME_PACKAGE:
                response = new OpenGamePackageResponse();
                break;
            case ProtocalNo.SHOP_REFRESH_MYSTIC_SHOP:
                response = new RefreshMysticShopResponse();
                break;
            case ProtocalNo.SHOP_BUY_MYSTIC_ITEM:
                response = new BuyMysticShopItemResponse();
                break;
            case ProtocalNo.SHOP_CALL_MYSTIC_SHOP:
                response = new CallMysticShopResponse();
                break;
            case ProtocalNo.SHOP_VENDING_SELL:
                response = new VendingSellResponse();
                break;
            case ProtocalNo.SHOP_ROLL_FURNITURE:
                response = new RollFurnitureResponse();
                break;
            case ProtocalNo.SHOP_BUY_MORISA_ITEM:
                response = new BuyMarisaShopItemResponse();
                break;
            case ProtocalNo.SHOP_REFRESH_MARISA_SHOP:
                response = new RefreshMarisaShopResponse();
                break;
            case ProtocalNo.SHOP_BUY_TURNIP:
                response = new BuyTurnipResponse();
                break;
            case ProtocalNo.SHOP_SELL_TURNIP:
                response = new SellTurnipResponse();
                break;

            //Items
            case ProtocalNo.STORAGE_UPDATE_FURNITURES:
                // Storage replies. STORAGE_GET_ITEMS below decodes with GetItemResponse from the
                // test command package.
                response = new UpdateFurnituresResponse();
                break;
            case ProtocalNo.STORAGE_DROP_ITEM:
                response = new DropItemResponse();
                break;
            case ProtocalNo.STORAGE_SELL_STORAGECOSTUME:
                response = new SellCostumeResponse();
                break;
            case ProtocalNo.STORAGE_SELL_STORAGEFURNITURE:
                response = new SellFurnitureResponse();
                break;
            case ProtocalNo.STORAGE_USE_POTION:
                response = new UsePotionResponse();
                break;
            case ProtocalNo.STORAGE_EXPAND_ITEM_STORAGE:
                response = new ExpandItemStorageResponse();
                break;
            case ProtocalNo.STORAGE_EXPAND_STAFF_STORAGE:
                response = new ExpandStaffStorageResponse();
                break;
            case ProtocalNo.STORAGE_EXPAND_FURNITURE_STORAGE:
                response = new ExpandFurnitureStorageResponse();
                break;
            case ProtocalNo.STORAGE_GET_ITEMS:
                response = new GetItemResponse();
                break;
            case ProtocalNo.STORAGE_USE_ITEM:
                response = new UseItemResponse();
                break;
            case ProtocalNo.STORAGE_USE_EXP_BOOK:
                response = new UseExpBookResponse();
                break;
            case ProtocalNo.STORAGE_EXCHANGE_STAFF:
                response = new ExchangeStaffResponse();
                break;
            case ProtocalNo.STORAGE_GET_REWARD:
                response = new GetRewardResponse();
                break;
            case ProtocalNo.STORAGE_EXPAND_MARKET_STORAGE:
                // The market-storage expansion reply uses a STORAGE_ constant but is decoded by a
                // class from the market package.
                response = new ExpandMarketStorageResponse();
                break;

            //Contract
            case ProtocalNo.USER_CONTRACT_PURCHAGE_LEVEL:
                // Contract replies come first, followed by apprentice and master replies that use
                // USER_ constants with classes from the master package.
                response = new ContractPurchaseLevelResoponse();
                break;
            case ProtocalNo.USER_CONTRACT_OBTAIN_REWARD:
                response = new ContractObtainRewardResponse();
                break;
            case ProtocalNo.USER_CONTRACT_FINISH_MISSION:
                response = new ContractFinishMissionResponse();
                break;
            // Apprentice and master cases run from here to USER_GET_APPRENTICE_BEAN; theme,
            // ID-check, rank and bless cases follow in the same group.
            case ProtocalNo.USER_SEND_APPRENTICE_REQUEST:
                response = new SendApprenticeRequestResponse();
                break;
            case ProtocalNo.USER_HANDLE_APPRENTICE_REQUEST:
                response = new HandleApprenticeRequestResponse();
                break;
            case ProtocalNo.USER_OBTAIN_APPRENTICE_REWARD:
                response = new ObtainApprenticeRewardResponse();
                break;
            case ProtocalNo.USER_OBTAIN_MASTER_LEVEL_REWARD:
                response = new ObtainMasterLevelRewardResponse();
                break;
            case ProtocalNo.USER_KICK_DISCIPLE:
                response = new KickApprenticeResponse();
                break;
            case ProtocalNo.USER_REBELLION_MASTER:
                response = new RebellionMasterResponse();
                break;
            case ProtocalNo.USER_GET_MASTER_INFO:
                response = new GetMasterInfoResponse();
                break;
            case ProtocalNo.USER_FINISH_MASTER_MISSION:
                response = new FinishMasterMissionResponse();
                break;
            case ProtocalNo.USER_SEND_GRADUATE_PACKAGE:
                response = new SendGraduatePackageResponse();
                break;
            case ProtocalNo.USER_ALL_APPRENTICE:
                response = new AllApprenticeResponse();
                break;
            case ProtocalNo.USER_UPDATE_MASTER_SIGN:
                response = new UpdateMasterSignResponse();
                break;
            case ProtocalNo.USER_LOCK_APPRENTICE:
                response = new LockApprenticeResponse();
                break;
            case ProtocalNo.USER_GET_APPRENTICE_BEAN:
                response = new GetApprenticeBeanResponse();
                break;
            case ProtocalNo.USER_SAVE_THEME:
                response = new SaveCafeThemeResponse();
                break;
            case ProtocalNo.USER_LOAD_THEME:
                response = new LoadCafeThemeResponse();
                break;
            case ProtocalNo.USER_PURCHASE_THEME_GRID:
                response = new PurchaseThemeGridResponse();
                break;
            case ProtocalNo.USER_BIND_ID_NUMBER_CHECK:
                response = new BindIDNumberCheckResponse();
                break;
            case ProtocalNo.USER_COLLECT_RANK:
                response = new GetCollectRankResponse();
                break;
            case ProtocalNo.USER_MY_FAMILY_COLLECT_SCORE:
                response = new GetMyFamilyCollectRankResponse();
                break;
            case ProtocalNo.USER_MASTER_BOARD_STATUS:
                response = new ChangeMasterBoardHideStatusResponse();
                break;
            case ProtocalNo.USER_ADD_MERIT:
                response = new AddMeritResponse();
                break;
            case ProtocalNo.USER_UNLOCK_THEME_LOCATION:
                response = new UnlockCafeThemeLocationResponse();
                break;
            case ProtocalNo.USER_NAME_THEME:
                response = new NameCafeThemeResponse();
                break;
            case ProtocalNo.USER_COLLECT_BLESS:
                response = new CollectBlessResponse();
                break;

            // Social
            case ProtocalNo.SOCIAL_VISIT_FRIEND:
                // SOCIAL_GET_USER_INFO and SOCIAL_FIND_USER_BY_NICK decode into user-package
                // classes, and the follow cases into friends-package classes.
                response = new VisitResponse();
                break;
            case ProtocalNo.SOCIAL_GET_USER_INFO:
                response = new GetUserInfosResponse();
                break;
            case ProtocalNo.SOCIAL_FIND_USER_BY_NICK:
                response = new FindUserByNickResponse();
                break;
            case ProtocalNo.SOCIAL_USER_ALL_FOLLOW:
                response = new AllFollowResponse();
                break;
            case ProtocalNo.SOCIAL_FOLLOW:
                response = new FollowResponse();
                break;
            case ProtocalNo.SOCIAL_CANCEL_FOLLOW:
                response = new CancelFollowResponse();
                break;
            // 301 is a bare number under the social group and decodes into UploadHandleResponse.
            // Like the other literal labels, it must not collide with a constant used in this
            // switch.
            case 301:
                response = new UploadHandleResponse();
                break;

            //Family
            case ProtocalNo.FAMILY_DONATE:
                // Family replies; every case in this group but two decodes into a family-package
                // class.
                response = new FamilyDonateResponse();
                break;
            case ProtocalNo.FAMILY_BUY_ITEM:
                response = new FamilyBuyItemResponse();
                break;
            case ProtocalNo.FAMILY_MAKE_WISH:
                response = new FamilyMakeWishResponse();
                break;
            case ProtocalNo.FAMILY_UPGRADE_FACILITY:
                response = new FamilyUpgradeFacilityResponse();
                break;
            case ProtocalNo.FAMILY_EXPAND_FAMILY:
                response = new FamilyExpandResponse();
                break;
            case ProtocalNo.FAMILY_GET_FAMILY_RANK:
                response = new FamilyGetRankResponse();
                break;
            case ProtocalNo.FAMILY_REQUEST_JOIN_FAMILY:
                response = new FamilyRequestJoinResponse();
                break;
            case ProtocalNo.FAMILY_VISIT_FAMILY:
                response = new FamilyVisitResponse();
                break;
            case ProtocalNo.FAMILY_SEARCH_FAMILY:
                response = new FamilySearchFamilyInfosResponse();
                break;
            case ProtocalNo.FAMILY_CREATE_FAMILY:
                response = new FamilyCreateResponse();
                break;
            case ProtocalNo.FAMILY_QUIT_FAMILY:
                response = new FamilyQuitResponse();
                break;
            case ProtocalNo.FAMILY_SET_FAMILY_AVATAR:
                response = new FamilySetAvatarResponse();
                break;
            case ProtocalNo.FAMILY_SET_JOIN_FAMILY_CONDITION:
                response = new FamilySetJoinConditionResponse();
                break;
            case ProtocalNo.FAMILY_HANDLE_USER_REQUEST:
                response = new FamilyHandleRequestResponse();
                break;
            case ProtocalNo.FAMILY_SET_MANAGER:
                response = new FamilySetManagerResponse();
                break;
            case ProtocalNo.FAMILY_SET_FAMILY_NOTICE:
                response = new FamilySetNoticeResponse();
                break;
            case ProtocalNo.FAMILY_SET_FAMILY_TITLES:
                response = new FamilySetTitleResponse();
                break;
            case ProtocalNo.FAMILY_DISSOLUTION_FAMILY:
                response = new FamilyDissolutionResponse();
                break;
            case ProtocalNo.FAMILY_USE_FACILITIES:
                response = new FamilyUseFacilitiesResponse();
                break;
            case ProtocalNo.FAMILY_GET_FACILITY_REWARD:
                response = new FamilyGetFacilityRewardResponse();
                break;
            case ProtocalNo.FAMILY_GET_REQUEST_MAIL:
                response = new FamilyGetRequestMailsResponse();
                break;
            case ProtocalNo.FAMILY_GET_OWN_FAMILY_DATA:
                response = new FamilyGetOwnFamilyDataResponse();
                break;
            case ProtocalNo.FAMILY_REFRESH_SHOP_ITEM:
                response = new FamilyRefreshShopItemResponse();
                break;
            case ProtocalNo.FAMILY_KICK_FAMILY:
                response = new FamilyKickResponse();
                break;
            case ProtocalNo.FAMILY_CANCEL_REQUEST:
                response = new FamilyCancelRequestResponse();
                break;
            case ProtocalNo.FAMILY_GET_MISSION_REWARD:
                response = new FamilyGetMissionRewardResponse();
                break;
            case ProtocalNo.FAMILY_GET_FRIENDSHIP:
                response = new FamilyGetFriendValueResponse();
                break;
            case ProtocalNo.FAMILY_BUY_LOTTERY:
                response = new FamilyBuyLotteryResponse();
                break;
            case ProtocalNo.FAMILY_GET_WIN_LOTTERY_REC:
                response = new FamilyGetWinLotteryRecordResponse();
                break;
            case ProtocalNo.FAMILY_SET_DONATE_NOTICE:
                response = new FamilySetDonateNoticeResponse();
                break;
            case ProtocalNo.FAMILY_GET_LOTTERY_STATUS:
                response = new FamilyGetLotteryStatusResponse();
                break;
            case ProtocalNo.FAMILY_CHANGE_OWNER:
                response = new FamilyChangeOwnerResponse();
                break;
            case ProtocalNo.FAMILY_CREATE_IMPEACHMENT:
                response = new FamilyCreateImpeachmentResponse();
                break;
            case ProtocalNo.FAMILY_SIGN_IMPEACHMENT:
                response = new FamilySignImpeachmentResponse();
                break;
            case ProtocalNo.FAMILY_CHANGE_FAMILY_NAME:
                // FAMILY_CHANGE_FAMILY_NAME is decoded by SetFamilyNameResponse from the user
                // package. The literal 439 below uses SetFamilyNoticeResponse from the same
                // package.
                response = new SetFamilyNameResponse();
                break;
            case ProtocalNo.FAMILY_BUY_LOTTERY_COINS:
                response = new FamilyBuyLotteryCoinsResponse();
                break;
            case ProtocalNo.FAMILY_GET_WIN_LOTTERY_COINS_REC:
                response = new FamilyGetWinLotteryCoinsRecordResponse();
                break;
            case ProtocalNo.FAMILY_GET_LOTTERY_COINS_STATUS:
                response = new FamilyGetLotteryCoinsStatusResponse();
                break;
            // 439 is a bare number inside the family group. It must not equal
            // FAMILY_SET_FAMILY_NOTICE or any other constant listed here.
            case 439:
                response = new SetFamilyNoticeResponse();
                break;
            case ProtocalNo.FAMILY_CHOOSE_FAMILY_MENU:
                response = new FamilyChooseMenuResponse();
                break;
            case ProtocalNo.FAMILY_UPGRADE_FAMILY_MENU:
                response = new FamilyUpgradeMenuResponse();
                break;
            case ProtocalNo.FAMILY_DONATE_GOODS:
                response = new FamilyDonateGoodsResponse();
                break;
            case ProtocalNo.FAMILY_SENDOUT_GOODS:
                response = new FamilySendoutGoodsResponse();
                break;
            case ProtocalNo.FAMILY_GET_STORAGE_REC:
                response = new FamilyGetStorageRecordResponse();
                break;
            case ProtocalNo.FAMILY_GET_STORAGE_ITEMS:
                response = new FamilyGetStorageItemsResponse();
                break;
            case ProtocalNo.FAMILY_DISH_IMMEDIATELY_COMPLETE_UPGRADE:
                response = new FamilyImmediatelyCompleteDishUpgradeResponse();
                break;
            case ProtocalNo.FAMILY_GET_FAMILY_MENU_STATUS:
                response = new FamilyGetMenuStatusResponse();
                break;

            // Push
            case 1100:
                // The 11xx cases use bare numbers rather than ProtocalNo constants and decode into
                // push-package classes. Whether such a reply reaches a callback or pushHandler
                // depends only on whether manageResponse finds a callback whose id equals its
                // msgId.
                response = new PlayerOfflineResponse();
                break;
            case 1101:
                response = new ServerBroadcastResponse();
                break;
            case 1102:
                response = new PlayerDisconnectedResponse();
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
            case 1103:
                response = new GetTapjoyCurrencyResponse();
                break;
            case 1108:
                response = new PlayerChangeServerResponse();
                break;

            //Explore
            case ProtocalNo.EXPLORE_START:
                // Explore replies decode into logic-package classes.
                response = new ExploreResponse();
                break;
            case ProtocalNo.EXPLORE_IS_COMPLETE:
                response = new ExploreIsCompleteResponse();
                break;
            case ProtocalNo.EXPLORE_GET_REWARD:
                response = new GetExploreRewardResponse();
                break;
            case ProtocalNo.EXPLORE_IMMEDIATELY_COMPLETE:
                response = new ImmediatelyCompleteExploreResponse();
                break;

            //Vicious competition
            case ProtocalNo.SOCIAL_PK:
                // PK and contest replies use SOCIAL_ constants with logic-package classes.
                response = new PKResponse();
                break;
            case ProtocalNo.SOCIAL_CAFE_CONTEST:
                response = new CafeContestResponse();
                break;

            //USER_MSG
            case ProtocalNo.SOCIAL_SEND_MAIL:
                // Mail and message replies mostly decode into classes from the msg package, mixed
                // with social, friends and user classes under SOCIAL_ constants.
                response = new SendMailResponse();
                break;
            case ProtocalNo.SOCIAL_GET_ALLMAIL:
                response = new AllMailResponse();
                break;
            case ProtocalNo.SOCIAL_UPDATE_MAIL_STATUS:
                response = new UpdateMailStatusResponse();
                break;
            case ProtocalNo.SOCIAL_SEND_MESSAGE:
                response = new SendMessageResponse();
                break;
            case ProtocalNo.SOCIAL_GET_MESSAGE:
                response = new GetMessageResponse();
                break;
            case ProtocalNo.SOCIAL_REMOVE_MESSAGE:
                response = new RemoveMessageResponse();
                break;
            case ProtocalNo.SOCIAL_GET_RECOMMEND_USERS:
                response = new GetRecommendUsersResponse();
                break;
            case ProtocalNo.SOCIAL_GET_RECENT_VISIT:
                response = new GetRecentVisitResponse();
                break;
            case ProtocalNo.SOCIAL_READ_MAILS:
                response = new ReadMailResponse();
                break;
            case ProtocalNo.SOCIAL_DELETE_FANS:
                response = new DeleteFansResponse();
                break;
            case ProtocalNo.SOCIAL_RATE_USER:
                response = new RateUserResponse();
                break;
            case ProtocalNo.SOCIAL_USER_ALLFANS:
                response = new AllFansResponse();
                break;
            case ProtocalNo.SOCIAL_RANK:
                response = new RankResponse();
                break;
            case ProtocalNo.SOCIAL_GET_DETAILED_USER_INFO:
                response = new GetDetailedUserInfoResponse();
                break;
            case ProtocalNo.SOCIAL_CANCEL_REQUEST_WORK:
                response = new CancelRequestWorkResponse();
                break;
            case ProtocalNo.SOCIAL_SEND_REQUEST_MAIL:
                response = new SendRequestWorkMailResponse();
                break;
            case ProtocalNo.SOCIAL_FINISH_WORK:
                response = new FinishWorkResponse();
                break;
            case ProtocalNo.SOCIAL_GET_MAIL_REWARD:
                response = new GetMailRewardResponse();
                break;
            case ProtocalNo.SOCIAL_CLEAR_HANDLE:
                response = new ClearHandleResponse();
                break;
            case ProtocalNo.SOCIAL_GET_NEARBY_USERS:
                response = new GetNearbyUsersResponse();
                break;
            case ProtocalNo.SOCIAL_USE_PROMO_CODE:
                response = new UsePromoCodeResponse();
                break;
            case ProtocalNo.SOCIAL_GET_FRIEND_VALUE:
                response = new GetFriendValueResponse();
                break;
            case ProtocalNo.SOCIAL_GET_USER_BY_NAME:
                response = new GetUserByNameResponse();
                break;
            case ProtocalNo.SOCIAL_ADD_CHAT_REC:
                response = new AddChatRecResponse();
                break;
            case ProtocalNo.SOCIAL_GET_CHAT_REC:
                response = new GetChatRecResponse();
                break;
            case ProtocalNo.SOCIAL_DOWNLOAD_VOICE_CHAT:
                response = new DownloadVoiceChatResponse();
                break;
            case ProtocalNo.SOCIAL_GET_BATCH_MAIL_REWARD:
                response = new BatchGetMailRewardResponse();
                break;
            case ProtocalNo.SOCIAL_BATCH_UPDATE_MAIL_STATUS:
                response = new BatchUpdateMailStatusResponse();
                break;
            case ProtocalNo.SOCIAL_CHANGE_FOLLOW_GROUP:
                response = new ChangeGroupResponse();
                break;
            case ProtocalNo.SOCIAL_LOCK_MESSAGE:
                response = new LockMessageResponse();
                break;

            //SNS
            case ProtocalNo.SOCIAL_ADD_FREINDSHIP_VALUE:
                // Friendship, wish, chat, takeout, market, hongbao and block-list replies all
                // share SOCIAL_ constants, and their classes come from the social, market, friends
                // and user packages.
                response = new AddFriendshipValueResponse();
                break;
            case ProtocalNo.SOCIAL_SEND_GIFT_TO_FRIEND:
                response = new SendGiftToFriendResponse();
                break;
            case ProtocalNo.SOCIAL_SEND_WISH_TO_FRIENDS:
                response = new SendWishToFriendsResponse();
                break;
            case ProtocalNo.SOCIAL_REMOVE_WISH:
                response = new RemoveWishResponse();
                break;
            case ProtocalNo.SOCIAL_HELP_WITH_WISH:
                response = new WishHelpResponse();
                break;
            case ProtocalNo.SOCIAL_GET_FRIENDS_WISHES:
                response = new GetFriendWishesResponse();
                break;
            case ProtocalNo.SOCIAL_ADD_WISH:
                response = new AddWishResponse();
                break;
            case ProtocalNo.SOCIAL_ADD_CHAT_SESSION:
                response = new AddChatSessionResponse();
                break;
            case ProtocalNo.SOCIAL_GET_PRIVATE_CHAT_MSG:
                response = new GetPrivateChatMessageResponse();
                break;
            case ProtocalNo.SOCIAL_HELP_WITH_RESEARCH:
                response = new HelpWithResearchResponse();
                break;
            case ProtocalNo.SOCIAL_SEND_TAKEOUT_ORDER_HELP:
                response = new SendOrderHelpResponse();
                break;
            case ProtocalNo.SOCIAL_HELP_FRIEND_TAKEOUT_ORDER:
                response = new HelpFriendOrderResponse();
                break;
            case ProtocalNo.SOCIAL_CREATE_TAKEOUT_ORDER:
                response = new CreateTakeoutOrderResponse();
                break;
            case ProtocalNo.SOCIAL_FILL_TAKEOUT_ORDER:
                response = new FillTakeoutOrderResponse();
                break;
            case ProtocalNo.SOCIAL_SEND_TAKEOUT_ORDER:
                response = new SendTakeoutOrderResponse();
                break;
            case ProtocalNo.SOCIAL_GET_TAKEOUT_ORDER_REWARD:
                response = new GetTakeoutOrderRewardResponse();
                break;
            case ProtocalNo.SOCIAL_REMOVE_FRIEND_TAKEOUT_ORDER_HELP:
                response = new RemoveFriendTakeoutOrderHelpResponse();
                break;
            case ProtocalNo.SOCIAL_REFRESH_TAKEOUT_ORDER:
                response = new RefreshTakeoutOrderResponse();
                break;
            case ProtocalNo.SOCIAL_UPDATE_ALL_TAKEOUT_ORDER:
                response = new UpdateAllTakeoutOrdersResponse();
                break;
            case ProtocalNo.SOCIAL_FINISH_TAKEOUT_ORDER:
                response = new FinishTakeoutOrdersResponse();
                break;
            case ProtocalNo.SOCIAL_GET_FRIENDS_TAKEOUT_ORDERS:
                response = new GetFriendsTakeoutOrdersResponse();
                break;
            case ProtocalNo.SOCIAL_PUBLISH_GOODS:
                response = new PublishGoodsResponse();
                break;
            case ProtocalNo.SOCIAL_UNPUBLISH_GOODS:
                response = new UnPublishGoodsResponse();
                break;
            case ProtocalNo.SOCIAL_PURCHASE_GOODS:
                response = new PurchaseGoodsResponse();
                break;
            case ProtocalNo.SOCIAL_VIEW_MARKET:
                response = new ViewMarketResponse();
                break;
            case ProtocalNo.SOCIAL_VIEW_FRIENDS_GOODS:
                response = new ViewFriendsGoodsResponse();
                break;
            case ProtocalNo.SOCIAL_GET_MY_GOODS:
                response = new GetMyGoodsResponse();
                break;
            case ProtocalNo.SOCIAL_GET_MY_REVENUE:
                response = new GetMyRevenueResponse();
                break;
            case ProtocalNo.SOCIAL_UNLOCK_PLACE:
                response = new UnlockPlaceResponse();
                break;
            case ProtocalNo.SOCIAL_SEND_MARKET_GOODS_TO_CONTAINER:
                response = new SendMarketGoodsToContainerResponse();
                break;
            case ProtocalNo.SOCIAL_DROP_MARKET_STORAGE_ITEMS:
                response = new DropMarketStorageGoodsResponse();
                break;
            case ProtocalNo.SOCIAL_SEND_HONGBAO_TO_FRIEND:
                response = new SendHongbaoToFriendResponse();
                break;
            case ProtocalNo.SOCIAL_GET_COMBINE_HONGBAO_REWARD:
                response = new GetCombineHongbaoRewardResponse();
                break;
            case ProtocalNo.SOCIAL_ADD_TO_BLOCK_LIST:
                response = new AddToBlockListResponse();
                break;
            case ProtocalNo.SOCIAL_GET_INVITE_USERS:
                response = new GetInviteUsersResponse();
                break;
            case ProtocalNo.SOCIAL_QIANGHONGBAO:
                response = new QiangHongbaoResponse();
                break;
            case ProtocalNo.SOCIAL_GET_HONGBAO_RESULT:
                response = new GetHongbaoResultResponse();
                break;
            case ProtocalNo.SOCIAL_REPORT_USER:
                response = new ReportUserResponse();
                break;
            case ProtocalNo.SOCIAL_DELETE_BLACKLIST:
                response = new DeleteBlackListResponse();
                break;
            case ProtocalNo.SOCIAL_CLEAR_UNLIKE:
                response = new ClearUnlikeResponse();
                break;

            //Garden
            case ProtocalNo.SOCIAL_WATER_FLOWER:
                // Garden replies, all decoded into social-package classes.
                response = new WaterFlowerResponse();
                break;
            case ProtocalNo.SOCIAL_HARVEST_FLOWER:
                response = new HarvestFlowerResponse();
                break;
            case ProtocalNo.SOCIAL_SOW_FLOWER:
                response = new SowFlowerSeedResponse();
                break;
            case ProtocalNo.SOCIAL_UPDATE_FLOWER:
                response = new UpdateFlowerResponse();
                break;
            case ProtocalNo.SOCIAL_AUTO_WATER:
                response = new AutoWaterResponse();
                break;
            case ProtocalNo.SOCIAL_GET_MANURE:
                response = new GetManureResponse();
                break;
            case ProtocalNo.SOCIAL_SEND_FLOWER:
                response = new SendFlowerResponse();
                break;
            case ProtocalNo.SOCIAL_DEPOSIT_FERT:
                response = new DepositeFertResponse();
                break;

            //FOOD_TRUCK
            case ProtocalNo.SOCIAL_BUY_FOODTRUCK:
                // Food-truck replies decode into foodtruck-package classes.
                response = new FTBuyFoodTruckResponse();
                break;
            case ProtocalNo.SOCIAL_FILL_INGRE:
                response = new FTFillIngreResponse();
                break;
            case ProtocalNo.SOCIAL_UPGRADE_FOODTRUCK:
                response = new FTUpgradeFoodTruckResponse();
                break;
            case ProtocalNo.SOCIAL_FOODTRUCK_START_SELL:
                response = new FTStartSellResponse();
                break;
            case ProtocalNo.SOCIAL_UNLOCK_FOODTRUCK_PARKING_PLACE:
                response = new FTUnlockFoodTruckParkingPlaceResponse();
                break;
            case ProtocalNo.SOCIAL_FOODTRUCK_START_PROMOTE:
                response = new FTStartPromoteResponse();
                break;
            case ProtocalNo.SOCIAL_GET_FOODTRUCK_REWARD:
                response = new FTGetFoodTruckRewardResponse();
                break;
            case ProtocalNo.SOCIAL_LOCK_UNLOCK_PARKING_PLACE:
                response = new LockUnlockParkingPlaceResponse();
                break;
            // SOCIAL_RATE_US_GP and SOCIAL_UPLOAD_ACTION sit among the food-truck cases but decode
            // into social-package classes.
            case ProtocalNo.SOCIAL_RATE_US_GP:
                response = new RateUsResponse();
                break;
            case ProtocalNo.SOCIAL_UPLOAD_ACTION:
                response = new UploadActionResponse();
                break;
            case ProtocalNo.SOCIAL_REFRESH_FOODTRUCK_PARKING_PLACE:
                response = new FTRefreshParkingPlaceResponse();
                break;
            case ProtocalNo.SOCIAL_SET_FOODTRUCK_PARKING_PLACE_PASSWORD:
                response = new FTSetParkingPlacePasswordResponse();
                break;
            case ProtocalNo.SOCIAL_FINISH_FOODTRUCK_UPGRADE:
                response = new FTFinishFoodTruckUpgradeImmediatelyResponse();
                break;
            case ProtocalNo.SOCIAL_GET_DETAILED_USER_INFOS:
                response = new GetDetailedUserInfosResponse();
                break;
            case ProtocalNo.SOCIAL_SET_REMARK:
                response = new SetFriendRemarkResponse();
                break;
            case ProtocalNo.SOCIAL_GET_FRIEND_REMARKS:
                response = new GetFriendRemarksResponse();
                break;
            case ProtocalNo.SOCIAL_SET_GROUP_REMARK:
                response = new SetFriendGroupRemarkResponse();
                break;
            // Order-publishing replies decode into classes from the publish package, though their
            // constants use the SOCIAL_ prefix.
            case ProtocalNo.SOCIAL_PUBLISH_ORDER:
                response = new PublishOrderResponse();
                break;
            case ProtocalNo.SOCIAL_GET_MY_PUBLISH_ORDER_LIST:
                response = new GetMyPublishedOrderResponse();
                break;
            case ProtocalNo.SOCIAL_OBTAIN_ORDER_OBJECTS:
                response = new ObtainOrderObjectsResponse();
                break;
            case ProtocalNo.SOCIAL_UNLOCK_ORDER_LEVEL:
                response = new UnlockOrderLevelResponse();
                break;
            case ProtocalNo.SOCIAL_FILL_DISH_ORDER:
                response = new FillDishOrderResponse();
                break;
            case ProtocalNo.SOCIAL_RETRIEVE_DISH_ORDER:
                response = new RetrieveOrderResponse();
                break;
            case ProtocalNo.SOCIAL_GET_ALL_DISH_ORDER:
                response = new GetAllPublishedOrderResponse();
                break;
            case ProtocalNo.SOCIAL_ACTIVE_ORDER_SYSTEM:
                response = new ActiveOrderSystemResponse();
                break;

            //GM
            case ProtocalNo.GM_KICK_ALL_PLAYERS:
                // GM replies decode into gm-package classes.
                response = new GMKickAllPlayerResponse();
                break;
            case ProtocalNo.GM_MAINTAIN_SERVER:
                response = new GMMaintainServerResponse();
                break;
            // A type with no case yields null instead of throwing, so it is logged and skipped
            // rather than stopping the decode.
            default:
                response = null;
        }

        // The type int has already been consumed, so for a null result the rest of bs goes unread
        // and the caller receives null.
        if (response == null) {
            System.out.println("=================================================================================no responser msgType=" + msgType);
        } else {
            // Counts bs.length, the size of the bytes as passed in.
            totalGetBytes += bs.length;
        }

        if (response != null) {
            // Reads from the same stream, positioned just after the type int.
            response.read(in);
        }

        // Closing these byte-array streams has no effect on bs.
        inputStream.close();
        in.close();

        return response;
    }

    /**
     * Serializes a request as its msgType int followed by whatever the request's write adds, then
     * GZip-compresses the result. totalSendBytes counts the compressed length. The argument is
     * cast to Request, so any other type throws ClassCastException. The output is the bs that
     * sendRequest expects.
     */
    public static byte[] requestToByteArray(Object request) throws Exception {

        Request r = (Request) request;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        // The type int comes first, mirroring the leading int that arrayToResponse reads from
        // replies.
        out.writeInt(r.msgType);
        r.write(out);
        // This close order loses no bytes: ByteArrayOutputStream.close does nothing, and
        // DataOutputStream writes straight through to it without a buffer of its own, so
        // toByteArray below already holds every byte.
        baos.close();
        out.close();

        // Compression happens here, after the whole message is built, so the type int is
        // compressed along with the body.
        byte[] data = GZipUtils.compress(baos.toByteArray());
        totalSendBytes += data.length;

        return data;
    }

    /**
     * Closes gameChannel but keeps the reference, so isGameClientActive turns false once the
     * channel is inactive and the next initGameClient connects again. lastConnectServer is kept,
     * so while not logged in that reconnect goes to the same server.
     */
    public static void shutDownConnect() {
        if (gameChannel != null) {
            gameChannel.close();
            System.out.println("释放连接[" + gameChannel.hashCode() + "]");
        }
    }


    /**
     * Passes the object to the platform handler's addStrong, only off Android and only when
     * MGC2Main reports that the handler has an addStrong method; null objects are ignored.
     * isServerReady pairs each add with removeStrongRef on reply or failed send, and sendRequest
     * releases it when a callback expires.
     */
    public static void addStrongRef(final Object object) {
        if (object != null && Gdx.app.getType() != Application.ApplicationType.Android) {
            if (MGC2Main.containsMethods("addStrong")) MGC2Main.instance.handler.addStrong(object);
        }
    }

    /**
     * Mirror of addStrongRef, with the same null, platform and method checks, calling the
     * handler's removeStrong.
     */
    public static void removeStrongRef(final Object object) {
        if (object != null && Gdx.app.getType() != Application.ApplicationType.Android) {
            if (MGC2Main.containsMethods("removeStrong")) MGC2Main.instance.handler.removeStrong(object);
        }
    }

    /**
     * Fixed at true, so every getServerUrl call in this class receives true as its argument.
     */
    public static boolean shouldUseUrl() {
        return true;
    }
}
