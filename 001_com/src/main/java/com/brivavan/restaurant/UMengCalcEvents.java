/*
 * Reports a snapshot of one user's game state to the analytics handler held by MGC2Main.instance.
 * It covers player info and level, staff counts by star, quality and heart, owned dress items,
 * cafe area and finished missions, explore levels and currencies. Each event is sent as a name, a
 * map whose single sum or level entry holds the value as text, and the same value as a number. All
 * reporting runs in one try block, so the first exception stops every later event while earlier
 * ones stay sent, and its stack trace is printed.
 */
package com.brivavan.restaurant;

import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.HashMap;

public class UMengCalcEvents {

	public static void gameDataAnalysis(UserBean ub){
		try {
			/* 数据统计 */
			MGC2Main.instance.handler.setPlayerInfo(MGC2Client.instance.account, 0, ub.getGender(), Statics.USER_SOURCE_STR[ub.gameData.getUserSource()]);
			MGC2Main.instance.handler.setPlayerLevel(ub.getRestaurantLevel() + "");
			{
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("sum", ub.staffList.size() + "");
				// The staff count is sent here once, and again below split by star, quality and
				// heart.
				MGC2Main.instance.handler.notifyEvents("staff_sum", map, ub.staffList.size());
			}
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("sum", ub.gameData.collectionList.size() + "");
				MGC2Main.instance.handler.notifyEvents("collection_sum", map, ub.gameData.collectionList.size());				
			}
			{
				// indexed by star - 1, quality and heart level
				int[] starSum = new int[5];
				int[] qualitySum = new int[6];
				int[] heartSum = new int[6];
				int staffSpecial = 0;
				for(int i=0;i<ub.staffList.size();i++) {
					StaffBean staff = ub.staffList.get(i);
					// Star must be 1 to 5, and quality and heart 0 to 5; any other value throws
					// ArrayIndexOutOfBoundsException and ends reporting here.
					starSum[staff.getStar() - 1]++;
					qualitySum[staff.getQuality()]++;
					heartSum[staff.getFavorablityHeart()]++;
					
					if(staff.isSpecialAvatar()) {
						staffSpecial++;
					}
				}
				for(int i=0;i<5;i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("sum", starSum[i] + "");
					MGC2Main.instance.handler.notifyEvents("staff_" + (i + 1) + "star_sum", map, starSum[i]);
				}
				// Quality names are shifted by one, so quality 0 is sent as staff_1quality_sum,
				// while heart names use the raw level, as in staff_heart0_sum.
				for(int i=0;i<6;i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("sum", qualitySum[i] + "");
					MGC2Main.instance.handler.notifyEvents("staff_" + (i + 1) + "quality_sum", map, qualitySum[i]);
				}
				for(int i=0;i<6;i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("sum", heartSum[i] + "");
					MGC2Main.instance.handler.notifyEvents("staff_heart" + i + "_sum", map, heartSum[i]);
				}
				{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("sum", staffSpecial + "");
					MGC2Main.instance.handler.notifyEvents("staff_special_sum", map, staffSpecial);
				}
			}
			{
				// Each storage total adds getSum of every entry, so two entries holding 3 and 2
				// report 5.
				int cloth = 0;
				for(int i=0;i<ub.cloth.size();i++) {
					cloth += ub.cloth.get(i).getSum();
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("sum", cloth + "");
				MGC2Main.instance.handler.notifyEvents("storage_dress_sum", map, cloth);
				
				int facewear = 0;
				for(int i=0;i<ub.facewear.size();i++) {
					facewear += ub.facewear.get(i).getSum();
				}
				map = new HashMap<String, String>();
				map.put("sum", facewear + "");
				MGC2Main.instance.handler.notifyEvents("storage_face_sum", map, facewear);
				
				int headwear = 0;
				for(int i=0;i<ub.headwear.size();i++) {
					headwear += ub.headwear.get(i).getSum();
				}
				map = new HashMap<String, String>();
				map.put("sum", headwear + "");
				MGC2Main.instance.handler.notifyEvents("storage_head_sum", map, headwear);
			}
			{
				HashMap<String, String> map = new HashMap<String, String>();
				// Area is tile width times tile height, so 8 by 6 tiles gives 48.
				map.put("sum", (ub.gameData.restaurantXTileSum * ub.gameData.restaurantYTileSum) + "");
				MGC2Main.instance.handler.notifyEvents("cafe_area", map, ub.gameData.restaurantXTileSum * ub.gameData.restaurantYTileSum);
				
				int finished = 0;
				for(int i=0;i<ub.gameData.missions.size();i++) {
					if(ub.gameData.missions.get(i).isFinished()) {
						finished++;
					}
				}
				map = new HashMap<String, String>();
				map.put("sum", finished + "");
				MGC2Main.instance.handler.notifyEvents("cafe_finished_mission_sum", map, finished);
			}
			{
				HashMap<String, String> map = new HashMap<String, String>();
				// Explore maps 0 and 1 are reported as explore_level1 and explore_level2.
				map.put("level", ub.getExploreMapLevel(0) + "");
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("level", ub.getExploreMapLevel(1) + "");
				
				MGC2Main.instance.handler.notifyEvents("explore_level1", map, ub.getExploreMapLevel(0));
				MGC2Main.instance.handler.notifyEvents("explore_level2", map1, ub.getExploreMapLevel(1));
			}
			{
				// Coins, crystals, getGp and friendship are sent as totals, and the restaurant
				// level is sent a second time as cafe_level.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("sum", ub.getCoins() + "");
				MGC2Main.instance.handler.notifyEvents("user_coins_sum", map, ub.getCoins());
				
				map = new HashMap<String, String>();
				map.put("sum", ub.gameData.getTotalCrystals() + "");
				MGC2Main.instance.handler.notifyEvents("user_crystals_sum", map, ub.gameData.getTotalCrystals());
				
				map = new HashMap<String, String>();
				map.put("sum", ub.getGp() + "");
				MGC2Main.instance.handler.notifyEvents("user_gp_sum", map, ub.getGp());

				map = new HashMap<String, String>();
				map.put("sum", ub.getFriendshipValue() + "");
				MGC2Main.instance.handler.notifyEvents("user_friendship_sum", map, ub.getFriendshipValue());
				
				map = new HashMap<String, String>();
				map.put("sum", ub.getRestaurantLevel() + "");
				MGC2Main.instance.handler.notifyEvents("cafe_level", map, ub.getRestaurantLevel());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
