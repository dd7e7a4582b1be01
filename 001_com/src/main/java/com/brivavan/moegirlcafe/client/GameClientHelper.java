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
 * Static hub for the client connection. It holds the server list and best-server choice, the
 * persistent game channel, short-link sends, request encoding, and response dispatch to callbacks
 * or the push handler.
 */
public class GameClientHelper extends ProtocalNo implements Statics{

    /**
     * Server that initGameClient last chose. It is kept even when that connection failed, so it
     * gets retried.
     */
    public static ServerDefBean lastConnectServer;


    private static long startTime = System.currentTimeMillis();

    /**
     * One rotation index shared by the TW and CN host lists. Each use takes it modulo the length
     * of the list in use.
     */
    private static int lastReturnLoginHostIndex = 0;

    /**
     * Filled asynchronously by the probe threads in setServers. It only holds servers that
     * answered the HTTP info probe, or the single forced one.
     */
    private static ArrayList<ServerDefBean> servers = new ArrayList<ServerDefBean>();
    private static boolean forceAddServer = false;

    /**
     * Persistent logic-server connection. null or inactive means initGameClient will try to
     * connect.
     */
    public static Channel gameChannel = null;
    /**
     * Channel of the most recent short-link send. It is null when that send failed.
     */
    public static Channel serverListChannel = null;

    /**
     * Short-link target when USE_LOGIN_SERVER is false.
     */
    public static String SERVER_HOST = "127.0.0.1";
    /**
     * Rotation order of the TW login hosts.
     */
    private static String[] LOGIN_HOST_TW = { "login.tw.back.host-a.example", "login.tw.host-a.example","login.tw.back.host-b.example", "login.tw.host-b.example" };
    private static String[] LOGIN_HOST_CN = { "login.cn.back.host-b.example","login.cn.host-b.example", "login.cn.back.host-a.example", "login.cn.host-a.example" };

    /**
     * 前端保存最佳服务器
     */
    public static ServerDefBean bestServer;

    /**
     * Default handler for unmatched responses. It prints them and drops them.
     */
    public static PushHandler pushHandler = new PushHandler() {
        @Override
        public void handle(Response response) {
            System.out.println("丢弃push消息:" + response);
        }
    };

    /**
     * Running byte counters: compressed bytes sent, and raw frame bytes of recognised responses
     * received.
     */
    public static int totalSendBytes = 0;
    public static int totalGetBytes = 0;
    /**
     * Time of the last server-list request, used for the 7000 ms throttle in isServerReady. 0 lets
     * the next call send at once.
     */
    private static long lastSendTimeMM = 0;

    public static boolean serverInfoObtained = false;

    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCPCWLHO2CGxJCu8BDSkPmn ApsJnUMECLymLbJ4M19eAV2RJ6Fvvct0MBNBb6yAlWgDUSCMHDfLOSYP+dA0 5yafNRBbxfP6PunIA+S039W2zGXTlJlZFYzQldPLFnP8/R61NF3hIoXZJY1d UOJ4ISXrI5n1KInpbyXJ/opzCp3nlQIDAQAB";

    /**
     * Pending one-shot callbacks waiting for a response with the same callbackId.
     */
    public static final ArrayList<NettyCallback> callbacks = new ArrayList<NettyCallback>();
    /**
     * Count of reconnect calls since a channel object was last set.
     */
    public static int reconnectTime = 0;

    /**
     * Merges a fetched server list. Entries that duplicate known servers are removed from ss. When
     * no servers are known yet, each remaining entry is probed over HTTP on its own thread, and
     * only servers that respond are added.
     */
    public static synchronized void setServers(ArrayList<ServerDefBean> ss) {

        // 删除重复LIST
        for (int i = 0; i < ss.size(); i++) {
            ServerDefBean bean = ss.get(i);
            for (int j = 0; j < servers.size(); j++) {
                ServerDefBean bb = servers.get(j);
                // Duplicates are matched on both Host and logic_port. Entries are removed from the
                // caller's list itself, so the caller sees the pruned list afterwards, and
                // isServerReady prints that pruned list. Entries inside ss are not compared with
                // each other.
                if (bb.Host.equals(bean.Host) && bb.logic_port == bean.logic_port) {
                    System.out.println("删除重复server[" + bean.Host + ":" + bean.logic_port + "]");
                    ss.remove(i);
                    i--;
                    break;
                }
            }
        }

        // New servers are probed and added only while the list is empty. When servers already has
        // entries, this call only prunes ss.
        if (servers.size() == 0) {
            for (int i = 0; i < ss.size(); i++) {
                ServerDefBean b = ss.get(i);
                System.out.println("可用服务器：" + b.Name + "\t[" + b.getServerUrl(shouldUseUrl()) + ":" + b.logic_port + "] warn_ver=" + b.warn_version);
            }
            System.out.println("----------------------------------------");
            // The forced path skips the HTTP probe. ping is fixed at 100 and onlines and limit
            // stay as received. Nothing in this class sets forceAddServer.
            if (ss.size() == 1 && forceAddServer) {
                ServerDefBean one = ss.get(0);
                one.ping = 100;
                servers.add(one);
                System.out.println("强制增加服务器" + one.onlines + "/" + one.limit + " ping=" + one.ping);
            } else {
                for (int i = 0; i < ss.size(); i++) {

                    final ServerDefBean server = ss.get(i);

                    // 通过HTTP测试每个服务器的在线人数、上限和延迟
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                long prevTime = System.currentTimeMillis();

                                // The probe uses info_port. The game channel uses logic_port.
                                HttpURLConnection httpUrlConnection = connect("http://" + server.getServerUrl(shouldUseUrl()) + ":" + server.info_port + "/info");

                                // This only opens the request body. Nothing is written, so the
                                // POST goes out with an empty body.
                                getDataOutputStream(httpUrlConnection);

                                DataInputStream dataInputStream = getDataInputStream(httpUrlConnection);

                                // available() gives the whole body length here only because
                                // getDataInputStream has already read the full response into a
                                // byte array. On a live network stream it can report less than the
                                // body.
                                byte[] mm = new byte[dataInputStream.available()];
                                dataInputStream.readFully(mm);

                                // The body is decoded with the platform default charset.
                                String body = new String(mm);

                                // The body is expected in the form "online=120;limit=500", which
                                // gives onlines 120 and limit 500. Other keys are ignored. A
                                // matched key with no value or a non-numeric value throws, the
                                // catch below handles it, and the server is not added.
                                String[] xx = body.split(";");

                                for (int j = 0; j < xx.length; j++) {
                                    String[] yy = xx[j].split("=");
                                    if (yy[0].equals("online")) {
                                        server.onlines = Integer.parseInt(yy[1]);
                                    } else if (yy[0].equals("limit")) {
                                        server.limit = Integer.parseInt(yy[1]);
                                    }
                                }

                                // ping covers connect, request and the full body read. A server
                                // that takes 35 ms to connect and 20 ms to answer shows about 55.
                                server.ping = (int) (System.currentTimeMillis() - prevTime);
                                // The printed load is onlines / (limit + 1). For example, 250 /
                                // (499 + 1) = 0.5.
                                System.out.println("HTTP测试，连接服务器" + server.Name + "[" + server.getServerUrl(shouldUseUrl()) + ":" + server.logic_port + "]成功：" + body + "ping=" + server.ping + ";load=" + (server.onlines / (server.limit + 1f)));
                                synchronized (GameClientHelper.class) {
                                    servers.add(server);
                                }

                            } catch (Exception e) {
                                // A failed probe leaves the server out of the list. Nothing here
                                // retries it.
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
     * Opens a POST connection that is already connected. Only the connect phase is bounded at 10
     * s; reads use the connection's default read timeout.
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
        // Connecting here makes an unreachable host fail in this call, within the timeout, rather
        // than at the first stream access.
        httpUrlConnection.connect();

        return httpUrlConnection;
    }

    public static DataOutputStream getDataOutputStream(HttpURLConnection connection) throws IOException {
        OutputStream outputStream = connection.getOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
        return dataOutputStream;
    }

    /**
     * Reads the entire body into memory before returning and blocks until the server ends it. The
     * returned stream is backed by that byte array.
     */
    public static DataInputStream getDataInputStream(HttpURLConnection connection) throws IOException {
        InputStream inputStream = connection.getInputStream();
        DataInputStream tem = new DataInputStream(inputStream);

        ByteArrayOutputStream o = new ByteArrayOutputStream();
        int len = 0;
        while ((len != -1)) {
            byte[] buf = new byte[1024];
            len = tem.read(buf);
            if (len != -1) {
                o.write(buf, 0, len);
            }
        }
        DataInputStream s = new DataInputStream(new ByteArrayInputStream(o.toByteArray()));
        return s;
    }

    /**
     * Returns the live list, not a copy. Probe threads may still be adding to it.
     */
    public static ArrayList<ServerDefBean> getServers() {
        return servers;
    }

    public static synchronized ServerDefBean getBestServer() {
        // The cached result is returned even if that server has since stopped answering. Only
        // resetServerStatus clears it.
        if (bestServer != null) {
            return bestServer;
        }

        // An empty list usually means the probes have not finished yet or none of them answered.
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

        ServerDefBean ss = null;

        int je = 0;

        // 选择负载加权延迟最小且未满的服务器，找不到时逐步放宽人数上限
        while (ss == null) {
            for (int i = 0; i < servers.size(); i++) {
                ServerDefBean s = servers.get(i);
                // A server counts as full when onlines >= limit + je. With limit 1000 and onlines
                // 1050 it is skipped while je = 0 (1000 <= 1050) and becomes eligible at je = 100
                // (1100 > 1050).
                if (s.limit + je <= s.onlines) {
                    continue;
                }

                if (ss == null) {
                    ss = s;
                } else {
                    // The score is ping * onlines / (limit + 1), and the lowest score wins. For
                    // example, ping 80, onlines 500, limit 999 gives 80 * 500 / 1000 = 40. The +1
                    // keeps a limit of 0 from dividing by zero, and the float keeps the fraction.
                    if (ss.ping * ss.onlines / (ss.limit + 1f) > s.ping * s.onlines / (s.limit + 1f)) {
                        ss = s;
                    }
                }
            }
            if (ss == null) {
                je += 100;
            }
            // Passes run with je = 0, 100, ..., 900. After ten passes with no candidate, je
            // reaches 1000 and the loop stops with ss null. bestServer is then stored as null, so
            // the next call searches again.
            if (je >= 1000) {
                break;
            }
        }

        if (ss != null) {
            System.out.println("best server=" + ss.Host);
        }
        bestServer = ss;
        return ss;
    }

    /**
     * Matches on Host only, ignoring logic_port, and removes just the first match.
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
     * True only while a channel object exists and reports itself active.
     */
    public static boolean isChannelConnected() {
        return gameChannel != null && gameChannel.isActive();
    }

    public static boolean isGameClientActive() {
        return gameChannel != null && gameChannel.isActive();
    }

    /**
     * Makes sure a game channel exists. If a server was used before and the user is not logged in,
     * it retries that server and counts failures in RetryTime. Otherwise it connects to
     * getBestServer. If there is no server at all, it asks for the list again through the
     * throttled isServerReady.
     */
    public static void initGameClient() {
        // 如果是没有连接
        if (!isGameClientActive()) {
            // 上一次成功的服务器地址
            if (lastConnectServer != null) {
                // 还尝试重新连接原地址
                if (!MGC2Client.instance.logined) {
                    // This retry only runs while not logged in. A logged-in client with an
                    // inactive channel gets no new connection from this call.
                    gameChannel = GameClient.createChannel(lastConnectServer.getServerUrl(shouldUseUrl()), lastConnectServer.logic_port);
                    if (gameChannel != null && gameChannel.isActive()) {
                        System.out.println("连接服务器：" + lastConnectServer.getServerUrl(shouldUseUrl()) + ":" + lastConnectServer.logic_port + " 成功！");
                    } else {
                        lastConnectServer.RetryTime++;
                    }
                }
            } else {
                // This local hides the static bestServer field. getBestServer has already cached
                // the same object there.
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
                            bestChannel.close();
                            System.out.println("释放连接[" + bestChannel.hashCode() + "]");
                            if (lastConnectServer != null)
                                System.out.println("已经连接服务器[" + bestServer.getServerUrl(shouldUseUrl()) + ":" + bestServer.logic_port + "]，释放此链接[" + lastConnectServer.getServerUrl(shouldUseUrl()) + "]");
                            else {
                                System.out.println("已经连接服务器[" + bestServer.getServerUrl(shouldUseUrl()) + ":" + bestServer.logic_port + "]，释放此链接[" + "unknown" + "]");
                            }

                        }
                    }
                    // lastConnectServer is set even when bestChannel failed to open, so every
                    // later call takes the retry branch above for this same server and does not
                    // pick again. Only resetServerStatus clears it and lets getBestServer run
                    // again.
                    lastConnectServer = bestServer;
                } else {
                    System.out.println("服务器列表已清空，尝试重新获取");
                    isServerReady();
                }
            }
        }
        // reconnectTime resets whenever a channel object exists, whether it is active or not.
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
     * Starts a throttled background request for the server list and returns at once, reporting
     * whether any probed server is known yet.
     */
    public static boolean isServerReady() {
        // At most one server-list request is sent per 7000 ms while serverInfoObtained is false.
        // For example, calls at 0, 3000 and 7500 send requests at 0 and 7500. Once a list has been
        // obtained, no more requests go out until resetServerStatus.
        if (!serverInfoObtained && System.currentTimeMillis() - lastSendTimeMM > 7000) {
            lastSendTimeMM = System.currentTimeMillis();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        NettyCallback callback = new NettyCallback() {
                            @Override
                            public void callback(Object response) {
                                GetServerListResponse resp = (GetServerListResponse) response;

                                // An empty reply leaves serverInfoObtained false, so the next call
                                // after 7 s asks again.
                                if (resp.servers.size() > 0) {
                                    setServers(resp.servers);
                                    for (int i = 0; i < resp.servers.size(); i++) {
                                        System.out.println("返回服务器：" + resp.servers.get(i).Name);
                                    }
                                    // This flag is set once probing has started, not when it
                                    // finishes. getServers() can still be empty for a while after
                                    // it becomes true.
                                    serverInfoObtained = true;
                                } else {
                                    System.out.println("该地区没有可用的服务器");
                                }

                                // Pairs with addStrongRef below. It only runs when a reply reaches
                                // this callback.
                                removeStrongRef(this);
                            }
                        };
                        addStrongRef(callback);

                        int versionType = Lan.TYPE;
                        int versionCode = MGC2Main.instance.handler.getVersionCode();
                        int sourceType = MGC2Main.instance.handler.getUserSource();
                        // The stored "custom_source" preference overrides the handler's source.
                        // getLoginHost applies the same override so both agree.
                        sourceType = MGC2Main.getPreferences().getInteger("custom_source", sourceType);

                        GetServerListRequest request = new GetServerListRequest(callback.callbackId, -1, versionType, versionCode, sourceType);

                        // This is sent as a short link, so while USE_LOGIN_SERVER is true it goes
                        // to a rotated login host.
                        sendRequest(request, requestToByteArray(request), callback, true);
                        if (serverListChannel == null) {
                            removeStrongRef(callback);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        // Reports the list as it stands now. The request above completes later.
        return getServers().size() > 0;
    }


    /**
     * Reconnects on a new thread and returns at once with the incremented attempt count.
     * initGameClient sets the count back to 0 once a channel object exists, so the returned value
     * can be reset shortly after.
     */
    public static int reconnect() {
        System.out.println("GameClientHelper.reconnect()");
        // 重新连接服务器，直接连接之前的服务器，成功的话，也不用重新拉取服务器列表
        new Thread(new Runnable() {
            public void run() {
                // Clearing gameChannel forces initGameClient past its active check. The previous
                // channel object is dropped, not closed.
                gameChannel = null;
                initGameClient();
            }
        }).start();

        return ++reconnectTime;
    }

    /**
     * Runs on the calling thread and blocks for the whole connect attempt.
     */
    public static void reconnectAsync() {
        System.out.println("GameClientHelper.reconnectAsync()");
        // 重新连接服务器，直接连接之前的服务器，成功的话，也不用重新拉取服务器列表
        gameChannel = null;
        initGameClient();
    }

    public static void sendRequest(final Request request, final byte[] bs, final NettyCallback callback) {

        sendRequest(request, bs, callback, false);
    }

    public static void sendRequest(final Request request, final byte[] bs, final NettyCallback callback, final boolean shortlink) {
        sendRequest(request, bs, callback, shortlink, false);
    }

    /**
     * Registers the callback, prunes null and expired callbacks, ensures a game channel, then
     * sends either through a one-off short link or over the game channel.
     */
    public static void sendRequest(final Request request, final byte[] bs, final NettyCallback callback, final boolean shortlink, boolean msgFlow) {

        final int msgId = request.msgType;

        // Registered before sending so that a fast reply can already find it. The dispatch thread
        // removes answered callbacks, so the list is changed under its lock only.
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

            // A callback has expired when time + timeout is earlier than now. For example, time
            // 10000 with timeout 5000 expires after 15000. An expired callback never fires, so a
            // late reply goes to pushHandler. Pruning only happens on a send, so expired entries
            // stay in the list until the next request. The callback just added is pruned too if it
            // is already expired, and a null callback is added above and removed here.
            if (cb.time + cb.timeout < System.currentTimeMillis()) {
                callbacks.remove(i);
                removeStrongRef(cb);
                i--;
                continue;
            }
        }
        }

        // Called on both paths, so a short-link request can also open the game channel.
        initGameClient();

        if (shortlink) {
            long timeConn = System.currentTimeMillis();
            // When USE_LOGIN_SERVER is true, every call advances the login host rotation, so a
            // repeated request tries the next host.
            serverListChannel = GameClient.sendMsgShortLink(com.brivavan.restaurant.Statics.USE_LOGIN_SERVER ? GameClientHelper.getLoginHost() : GameClientHelper.SERVER_HOST, com.brivavan.restaurant.Statics.USE_LOGIN_SERVER ? com.brivavan.restaurant.Statics.LOGIN_SERVER_PORT : com.brivavan.restaurant.Statics.LOGIC_SERVER_PORT, bs);
            // A null channel means the short-link send failed. The callback is removed so it is
            // not left waiting until expiry. The caller gets no error.
            if (serverListChannel == null) {
                synchronized (callbacks) {
                    callbacks.remove(callback);
                }
            }
            System.out.println("连接服务器耗时=" + (System.currentTimeMillis() - timeConn));
        } else {
            GameClient.sendMsg(bs, msgFlow);
        }

    }

    /**
     * Sends to an explicit address. This variant skips initGameClient and keeps the callback even
     * when the send fails, so the callback waits until it expires.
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
     * Picks the next login host. The source comes from "custom_source" or the handler. Source 17
     * during iOS review uses the versioned CN list. Source 0 uses TW when the server URL starts
     * with "tokyo" and CN otherwise. The listed sources map to CN or TW, and any other value gets
     * CN.
     */
    private static String getLoginHost() {
        int sourceType = MGC2Main.instance.handler.getUserSource();
        sourceType = MGC2Main.getPreferences().getInteger("custom_source", sourceType);
        if (sourceType == 17 && MGC2Client.iOSVersionInReview) {
            // The list is rebuilt on every call in this branch, and the replacement stays in
            // LOGIN_HOST_CN. Later CN lookups from the other branches then rotate over these six
            // entries instead of the original four. The first two entries contain the current
            // version code.
            LOGIN_HOST_CN = new String[]{
                    "login.cn.back.v" + MGC2Main.instance.handler.getVersionCode() + ".host-a.example",
                    "login.cn.v" + MGC2Main.instance.handler.getVersionCode() + ".host-a.example",
                    "login.cn.back.host-a.example", "login.cn.host-a.example",
                    "login.cn.back.host-b.example", "login.cn.host-b.example",
            };
            // This branch returns the current entry and then advances the index. The other
            // branches advance first. With the index at 0, this branch returns entry 0 and the
            // others return entry 1. An index left over from a 4-entry list is below 4, so it is
            // always in range for this 6-entry list.
            String ret = LOGIN_HOST_CN[lastReturnLoginHostIndex];
            lastReturnLoginHostIndex = (lastReturnLoginHostIndex + 1) % LOGIN_HOST_CN.length;
            return ret;
        }
        if (sourceType == 0) {
            if (MGC2Main.instance.handler.getServerUrl().startsWith("tokyo")) {
                // For example, index 3 with 4 TW hosts becomes (3 + 1) % 4 = 0.
                lastReturnLoginHostIndex = (lastReturnLoginHostIndex + 1) % LOGIN_HOST_TW.length;
                return LOGIN_HOST_TW[lastReturnLoginHostIndex];
            }
            lastReturnLoginHostIndex = (lastReturnLoginHostIndex + 1) % LOGIN_HOST_CN.length;
            return LOGIN_HOST_CN[lastReturnLoginHostIndex];
        }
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
     * Port of the last chosen server, or the configured logic port before any server has been
     * chosen.
     */
    private static int getLogicServerPort() {
        if (lastConnectServer != null) {
            return lastConnectServer.logic_port;
        }
        return com.brivavan.restaurant.Statics.LOGIC_SERVER_PORT;
    }


    /**
     * Responses without a matching callback go to pushHandler. That includes server pushes and
     * replies whose callback has already expired.
     */
    public static void manageResponse(Response response) {
        try {
            if (!notifyCallback(response)) {
                System.out.println("找不到Callback!response=" + response + " msgId=" + response.msgId + " 尝试push");
                pushHandler.handle(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the handler for all later unmatched responses. A null handler turns each unmatched
     * response into a caught, printed exception.
     */
    public static void setPushHandler(PushHandler pushHandler) {
        GameClientHelper.pushHandler = pushHandler;
    }

    private static boolean notifyCallback(Response response) {
        NettyCallback callback = null;
        // Looked up under the list's lock, which a sending thread holds while it adds and prunes;
        // the callback itself runs outside it, as it may send and connect.
        synchronized (callbacks) {
        for (int i = 0; i < callbacks.size() && callback == null; i++) {
            // Callbacks are matched by callbackId against response.msgId, and only the first match
            // is used. The callback runs before it is removed, so if it throws (manageResponse
            // catches it) it stays in the list until it expires.
            if (callbacks.get(i).callbackId == response.msgId) {
                callback = callbacks.get(i);
            }
        }
        }
        if (callback == null) {
            return false;
        }
        callback.callback(response);
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
        return true;
    }

    /**
     * Layout is a 4-byte big-endian message type followed by a body that the chosen Response reads
     * itself. Nothing is decompressed here, so bs must already be the plain frame.
     */
    public static Response arrayToResponse(byte[] bs) throws IOException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bs);
        DataInputStream in = new DataInputStream(inputStream);
        int msgType = in.readInt();
        Response response = null;
        // Case numbers must equal the msgType the server writes. Each new response type needs its
        // own case here. The order of the cases does not matter.
        switch (msgType) {
            //服务器时间
            case 100:
                response = new GetServerTimeResponse();
                break;
            //服务器列表
            case 101:
                response = new GetServerListResponse();
                break;
            case 102:
                response = new GetCaptchaResponse();
                break;

            //Resource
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
            // User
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

            // Restaurant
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

            //Food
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

            // Staff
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

            //Shop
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

            //Items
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

            //Contract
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
            case 1075:
                response = new UnlockCafeThemeLocationResponse();
                break;
            case 1076:
                response = new NameCafeThemeResponse();
                break;
            case 1077:
                response = new CollectBlessResponse();
                break;

            // Social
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
            case 313:
                response = new FollowResponse();
                break;
            case 314:
                response = new CancelFollowResponse();
                break;
            case 301:
                response = new UploadHandleResponse();
                break;

            //Family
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

            // Push
            case 1100:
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

            //Vicious competition
            case 375:
                response = new PKResponse();
                break;
            case 376:
                response = new CafeContestResponse();
                break;

            //USER_MSG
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
            case 312:
                response = new AllFansResponse();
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
            case 373:
                response = new BatchGetMailRewardResponse();
                break;
            case 374:
                response = new BatchUpdateMailStatusResponse();
                break;
            case 390:
                response = new ChangeGroupResponse();
                break;
            case 391:
                response = new LockMessageResponse();
                break;

            //SNS
            case 306:
                response = new AddFriendshipValueResponse();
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
            case 3003:
                response = new SendHongbaoToFriendResponse();
                break;
            case 3004:
                response = new GetCombineHongbaoRewardResponse();
                break;
            case 377:
                response = new AddToBlockListResponse();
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
            case 378:
                response = new ReportUserResponse();
                break;
            case 379:
                response = new DeleteBlackListResponse();
                break;
            case 383:
                response = new ClearUnlikeResponse();
                break;

            //Garden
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
            case 300:
                response = new SendFlowerResponse();
                break;
            case 3011:
                response = new DepositeFertResponse();
                break;

            //FOOD_TRUCK
            case 392:
                response = new FTBuyFoodTruckResponse();
                break;
            case 394:
                response = new FTFillIngreResponse();
                break;
            case 395:
                response = new FTUpgradeFoodTruckResponse();
                break;
            case 397:
                response = new FTStartSellResponse();
                break;
            case 393:
                response = new FTUnlockFoodTruckParkingPlaceResponse();
                break;
            case 398:
                response = new FTStartPromoteResponse();
                break;
            case 399:
                response = new FTGetFoodTruckRewardResponse();
                break;
            case 396:
                response = new LockUnlockParkingPlaceResponse();
                break;
            case 3008:
                response = new RateUsResponse();
                break;
            case 3009:
                response = new UploadActionResponse();
                break;
            case 3001:
                response = new FTRefreshParkingPlaceResponse();
                break;
            case 3002:
                response = new FTSetParkingPlacePasswordResponse();
                break;
            case 3000:
                response = new FTFinishFoodTruckUpgradeImmediatelyResponse();
                break;
            case 3010:
                response = new GetDetailedUserInfosResponse();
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

            //GM
            case 1204:
                response = new GMKickAllPlayerResponse();
                break;
            case 1205:
                response = new GMMaintainServerResponse();
                break;
            default:
                response = null;
        }

        if (response == null) {
            System.out.println("=================================================================================no responser msgType=" + msgType);
        } else {
            // totalGetBytes counts the length of the bytes passed in, and only for recognised
            // types.
            totalGetBytes += bs.length;
        }

        if (response != null) {
            response.read(in);
        }

        inputStream.close();
        in.close();

        return response;
    }

    public static byte[] requestToByteArray(Object request) throws Exception {

        // Any object that is not a Request throws ClassCastException here.
        Request r = (Request) request;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        // This mirrors arrayToResponse: an int type first, then the request's own fields.
        out.writeInt(r.msgType);
        r.write(out);
        // DataOutputStream writes straight through to the ByteArrayOutputStream with no buffering
        // of its own, so the close order loses no bytes. toByteArray still works after close.
        baos.close();
        out.close();

        // The whole frame, type included, is GZip-compressed. totalSendBytes counts the compressed
        // size.
        byte[] data = GZipUtils.compress(baos.toByteArray());
        totalSendBytes += data.length;

        return data;
    }

    /**
     * Closes the channel but keeps the reference. isGameClientActive turns false once the close
     * completes, and initGameClient then connects again.
     */
    public static void shutDownConnect() {
        if (gameChannel != null) {
            gameChannel.close();
            System.out.println("释放连接[" + gameChannel.hashCode() + "]");
        }
    }


    /**
     * Registers the object with the platform handler. This does nothing on Android, for null, or
     * when the handler has no addStrong. Each call should be matched by removeStrongRef.
     */
    public static void addStrongRef(final Object object) {
        if (object != null && Gdx.app.getType() != Application.ApplicationType.Android) {
            if (MGC2Main.containsMethods("addStrong")) MGC2Main.instance.handler.addStrong(object);
        }
    }

    public static void removeStrongRef(final Object object) {
        if (object != null && Gdx.app.getType() != Application.ApplicationType.Android) {
            if (MGC2Main.containsMethods("removeStrong")) MGC2Main.instance.handler.removeStrong(object);
        }
    }

    /**
     * Fixed to true, so every getServerUrl call in this class passes true.
     */
    public static boolean shouldUseUrl() {
        return true;
    }
}
